/*
 * Taps the world map screen through HueyDriver and checks which world each spot selects. It also
 * checks that locked worlds keep the map up, that the status pages chain forward and back, and
 * what the bottom and top buttons open. Each test starts a fresh driver with a new WorldMapScreen
 * current. bronzeTimeStars() sets every level's time-star flags, renders one frame and reads the
 * sprite count of the map's batcher, so a text change shows up as one glyph more or less.
 */
package com.quatelix.huey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quatelix.huey.WorldMapScreen.MenuState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldMapScreenTest {
    HueyDriver d;
    WorldMapScreen map;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
        map = d.go(new WorldMapScreen(d.game));
    }

    @After
    public void end() {
        d.close();
    }

    @Test
    public void selectsEachWorldWhoseHitAreaStaysPutAndALockedWorldStaysClosed() throws Exception {
        // The spots map in order to world indices 1, 2, 3, 4 and then 0; selectedMode is always
        // the index plus one. Seven frames are stepped after each tap before checking.
        float[][] spots = { { 400, 270 }, { 420, 50 }, { 80, 50 }, { 240, 140 }, { 80, 270 } };
        int[] worlds = { 1, 2, 3, 4, 0 };
        for (int i = 0; i < 5; i++) {
            d.tap(spots[i][0], spots[i][1]);
            d.frames(7);
            assertEquals(worlds[i], GameProgress.currentWorld);
            assertEquals(worlds[i] + 1, GameProgress.selectedMode);
            if (worlds[i] != 0) {
                // In a fresh game the other worlds are locked, so the level map button leaves the
                // same map screen current; the first world is not tried here.
                d.tap(309, 23); // the level map button
                assertSame(map, d.screen());
            }
        }
        // the cursor bobbed over each world, whose hit area stays where it was
        assertEquals(220, map.bottomRightBounds.lowerLeft.y, 0);
        assertEquals(0, map.topRightBounds.lowerLeft.y, 0);
        assertEquals(80, map.bottomCenterBounds.lowerLeft.y, 0);
    }

    @Test
    public void entersTheLevelMapOfAnUnlockedWorld() throws Exception {
        // Unlocking world index 1 makes the same tap and button sequence replace the map with that
        // world's level map.
        GameProgress.worldProgress[1].unlocked = true;
        d.tap(400, 270);
        d.tap(309, 23);
        assertTrue(d.screen() instanceof LevelMapScreen);
        assertEquals(1, GameProgress.currentWorld);
    }

    @Test
    public void statusPagesChainForwardAndBack() throws Exception {
        // 240,23 opens the first status page, 457,23 moves forward and 23,23 moves back, ending in
        // Running after two steps back.
        d.tap(240, 23);
        assertEquals(MenuState.Statusscreen1, map.state);
        d.tap(457, 23);
        assertEquals(MenuState.Statusscreen2, map.state);
        // every level's time star bronze: "0 bronze stars" becomes "40 bronze stars", silver stays 0
        int glyphs = bronzeTimeStars(false);
        try {
            assertEquals(glyphs + 1, bronzeTimeStars(true));
        } finally {
            bronzeTimeStars(false);
        }
        d.tap(23, 23);
        assertEquals(MenuState.Statusscreen1, map.state);
        d.tap(23, 23);
        assertEquals(MenuState.Running, map.state);
    }

    /** The sprites of the status page's text batch after a frame with every time star bronze, or none. */
    int bronzeTimeStars(boolean on) throws Exception {
        for (WorldProgress world : GameProgress.worldProgress)
            for (LevelProgress level : world.levelprogress) {
                level.timestar = on;
                // Type 2 is the bronze kind; the existing note expects the silver count to stay 0.
                level.timestartype = 2;
            }
        // One frame is rendered so the batcher's count reflects the flags just set.
        d.frame(1 / 60f);
        return HueyDriver.<Integer>get(map.spriteBatcher, "numSprites");
    }

    @Test
    public void menuButtonAndTheShooterOnlyOnceUnlocked() throws Exception {
        // Before shooterUnlocked the bottom button does nothing. After the flag is set and a frame
        // passes, the same tap opens the shooter's GameScreen.
        d.tap(241, 297);
        assertSame(map, d.screen());
        GameProgress.shooterUnlocked = true;
        d.frame(1 / 60f);
        d.tap(241, 297);
        assertTrue(d.screen() instanceof com.quatelix.shooter.GameScreen);
        // The shooter replaced the map, so a new map is put up before testing the menu button at
        // 167,23.
        d.go(new WorldMapScreen(d.game));
        d.tap(167, 23);
        assertTrue(d.screen() instanceof MenuScreen);
    }
}
