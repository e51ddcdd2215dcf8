/*
 * Drives the shop screen through HueyDriver taps and frame steps, then checks coins and the static
 * GameProgress fields each entry changes. Each test sets GameProgress before open(), which puts a
 * new Shop on the driver and steps 130 frames so the shop reaches Running. index() scans the entry
 * labels to find one. buy() steps the selection to an entry with the arrow, taps the buy button
 * and waits 70 frames for the coins to count off. The driver is closed after each test.
 */
package com.quatelix.huey;

import static com.quatelix.huey.HueyDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    HueyDriver d;
    Shop shop;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
        // The tutorial flag is static; it is cleared here, before any test opens the shop.
        GameProgress.tutorialOn = false;
    }

    @After
    public void end() {
        // @After runs even when a test fails, so the driver is always closed.
        d.close();
    }

    /** The shop as the level map opens it, after the walk in. */
    void open() throws Exception {
        shop = d.go(new Shop(d.game));
        d.frames(130);
        assertEquals(ShopState.Running, shop.state);
    }

    int index(String label) throws Exception {
        // itemCount is the last valid index, not the size, which is why the loop bound is
        // inclusive and buy() adds one.
        int last = get(shop, "itemCount");
        for (int i = 0; i <= last; i++)
            if (shop.entries[i].label.equals(label)) return i;
        return -1;
    }

    /** Browses to the entry with the lower arrow, buys it and lets the coins run off. */
    void buy(String label) throws Exception {
        // n is the entry count. Adding n before % keeps the step count non-negative, since Java's
        // % keeps the dividend's sign. For example, with 16 entries, selection 14 and target 1, (1
        // - 14 + 16) % 16 = 3 forward taps: 14, 15, 0, 1.
        int i = index(label), at = get(shop, "selectedIndex"), n = (int) get(shop, "itemCount") + 1;
        for (int k = (i - at + n) % n; k > 0; k--) d.tap(32, 32);
        assertEquals(label, shop.entries[(int) get(shop, "selectedIndex")].label);
        // 448,32 is the buy button; the assert above makes sure the right entry is selected before
        // paying.
        d.tap(448, 32);
        d.frames(70);
    }

    @Test
    public void livesCostTheirPriceStepByStepAndStopAtTheCap() throws Exception {
        GameProgress.coins = 400;
        GameProgress.lives = 98;
        open();
        buy("buy 3 lives"); // 98 + 3 passes 99
        assertEquals(98, GameProgress.lives);
        assertEquals(400, GameProgress.coins);
        for (int k = 0; k < 3; k++) d.tap(32, 96); // back up the list, wrapping
        assertEquals(14, (int) get(shop, "selectedIndex"));
        buy("buy 1 life");
        assertEquals(99, GameProgress.lives);
        assertEquals(250, GameProgress.coins);
        buy("buy 1 life");
        assertEquals(250, GameProgress.coins);
        // Lowering lives by hand lifts the cap. The selection still rests on buy 1 life, so one
        // forward tap reaches buy 3 lives.
        GameProgress.lives = 3;
        d.tap(32, 32);
        d.tap(448, 32); // buy 3 lives
        // The tap switches the shop to Buy at once; the coins come off over the following frames.
        assertEquals(ShopState.Buy, shop.state);
        d.frames(10); // 250 coins go 10 per update
        assertEquals(150, GameProgress.coins);
        d.frames(60);
        assertEquals(0, GameProgress.coins);
        assertEquals(6, GameProgress.lives);
        buy("buy 1 life"); // no coins left
        assertEquals(6, GameProgress.lives);
    }

    @Test
    public void unlocksDropOutOfTheListAndTheTempleNeedsFourBosses() throws Exception {
        // The sum is every price in buy order: 1500, 7500, 300, 10000, 200000, 700. If the first
        // temple attempt were charged, the 700 check and the final 0 would fail.
        GameProgress.coins = 1500 + 7500 + 300 + 10000 + 200000 + 700;
        // Three bosses fall short of the four the temple needs, so the first temple buy changes
        // neither coins nor the flag.
        GameProgress.bossesDefeated = 3;
        open();
        buy("start with 5 lives");
        buy("full health bar");
        buy("skip next level");
        buy("unlock spaceshooter");
        assertTrue(GameProgress.fiveLivesUnlocked && GameProgress.healthUnlocked && GameProgress.shooterUnlocked);
        assertEquals(3, GameProgress.maxHitPoints);
        // Skip next level unlocks level index 1 of world index 0. One-time unlocks also leave the
        // list, which index() reports as -1.
        assertTrue(GameProgress.worldProgress[0].levelprogress[1].unlocked);
        assertEquals(-1, index("start with 5 lives"));
        assertEquals(-1, index("unlock spaceshooter"));
        buy("unlock temple");
        assertFalse(GameProgress.templeUnlocked);
        GameProgress.bossesDefeated = 4;
        buy("unlock temple");
        assertTrue(GameProgress.templeUnlocked && GameProgress.worldProgress[4].unlocked);
        assertEquals(700, GameProgress.coins);
        buy("skip objective");
        // Skip objective opens a sub-choice. One forward tap and buy pick the next option, which
        // sets star1 of the first level, spends the last 700 coins and returns to Running.
        assertEquals(ShopState.SkipObjective, shop.state);
        d.tap(32, 32);
        d.tap(448, 32); // "all eggs"
        d.frames(70);
        assertTrue(GameProgress.worldProgress[0].levelprogress[0].star1);
        assertEquals(0, GameProgress.coins);
        assertEquals(ShopState.Running, shop.state);
    }

    @Test
    public void freeEntriesUnpaidAdsAndTheExitSavesAndWalksOut() throws Exception {
        open();
        buy("watch video"); // no ad from the stand-in: no coins
        assertEquals(0, GameProgress.coins);
        assertFalse(shop.videoRewarded);
        buy("like on facebook");
        // The like entry opens a URL through the driver; only its ending is checked.
        assertTrue(d.openedUrl().endsWith("facebook.com/examplestudio"));
        buy("follow on twitter");
        buy("subscribe on youtube");
        buy("rate game");
        assertEquals(150 + 100 + 100 + 500, GameProgress.coins);
        assertEquals(-1, index("like on facebook"));
        // An unpaid purchase keeps coins at 850 and unusedFlagF false, and the entry stays listed.
        buy("remove ads"); // the billing stand-in answers unpaid
        assertEquals(850, GameProgress.coins);
        assertFalse(GameProgress.unusedFlagF);
        assertTrue(index("remove ads") > 0);
        buy("exit shop");
        assertEquals(ShopState.Exit, shop.state);
        // The save file already exists right after the exit tap, before the 100 frames of walking
        // out end on the level map.
        assertTrue(new File(SerializableData.SAVE_GAME_FILE).exists());
        d.frames(100);
        assertTrue(d.screen() instanceof LevelMapScreen);
        // With the flag set before reopening, the newly built list leaves out remove ads.
        GameProgress.unusedFlagF = true;
        open();
        assertEquals(-1, index("remove ads"));
    }
}
