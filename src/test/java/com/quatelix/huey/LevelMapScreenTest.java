/*
 * Tests the level map of world 0 through HueyDriver, starting with the tutorial off: which nodes a
 * tap can select, the status panel, the play, map and shop buttons, and the textures freed on
 * leaving. Checks read GameProgress statics and the screen's public state rather than what is
 * drawn.
 */
package com.quatelix.huey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quatelix.huey.LevelMapScreen.MenuState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelMapScreenTest {
    HueyDriver d;
    LevelProgress[] levels;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
        // Off so that a new map does not force the tutorial node; the first test turns it on at
        // its end to check exactly that.
        GameProgress.tutorialOn = false;
        // levels refers to the static array itself, so flags set on it are what the next map and
        // the next tap see.
        levels = GameProgress.worldProgress[0].levelprogress;
    }

    @After
    public void end() {
        d.close();
    }

    @Test
    public void selectsUnlockedNodesTheHighestFirstAndTheTutorialNode() throws Exception {
        levels[2].unlocked = levels[7].unlocked = true;
        GameProgress.coins = 300;
        // Built with -1 while levels 2 and 7 are unlocked, the map picks level 2; building it also
        // sets ItemPrice.affordableCount from the 300 coins.
        d.go(new LevelMapScreen(d.game, -1));
        assertEquals(2, GameProgress.currentLevel);
        assertEquals(3, ItemPrice.affordableCount); // 1 life, 3 lives, skip level
        d.tap(192, 107); // node 1, locked
        assertEquals(2, GameProgress.currentLevel);
        // Unlocking level 1 after the failed tap makes the same tap succeed, so the lock is
        // checked when the tap arrives, not only when the map is built.
        levels[1].unlocked = true;
        d.tap(192, 107);
        assertEquals(1, GameProgress.currentLevel);
        d.tap(40, 260); // tutorial node
        assertEquals(0, GameProgress.currentLevel);
        assertTrue(GameProgress.tutorialSelected);
        d.tap(302, 172); // node 3, locked: the tutorial stays selected
        assertTrue(GameProgress.tutorialSelected);
        d.tap(257, 290); // node 7
        assertEquals(7, GameProgress.currentLevel);
        assertFalse(GameProgress.tutorialSelected);
        GameProgress.tutorialOn = true; // forced onto the tutorial node
        d.go(new LevelMapScreen(d.game, 7));
        assertEquals(0, GameProgress.currentLevel);
        assertTrue(GameProgress.tutorialSelected);
    }

    @Test
    public void statusShowsTheStarsUntilATapButNotForTheTutorial() throws Exception {
        levels[0].star1 = levels[0].timestar = true;
        LevelMapScreen m = d.go(new LevelMapScreen(d.game, 0));
        d.tap(240, 15);
        assertEquals(MenuState.Status, m.state);
        d.tap(100, 300);
        assertEquals(MenuState.Running, m.state);
        d.tap(40, 260);
        d.tap(240, 15);
        assertEquals(MenuState.Running, m.state);
    }

    @Test
    public void playShowsOneLoadingFrameThenTheLevelAndTheMapAndShopButtonsLeave() throws Exception {
        LevelMapScreen m = d.go(new LevelMapScreen(d.game, 0));
        d.tap(457, 23);
        assertEquals(MenuState.Loading, m.state);
        d.frame(1 / 60f);
        assertTrue(d.screen() instanceof GameScreen);
        m = d.go(new LevelMapScreen(d.game, 0));
        d.tap(23, 23);
        assertTrue(d.screen() instanceof WorldMapScreen);
        GameProgress.tutorialOn = true;
        m = d.go(new LevelMapScreen(d.game, 0));
        d.tap(397, 23);
        assertSame(m, d.screen());
        GameProgress.tutorialOn = false;
        d.tap(397, 23);
        assertTrue(d.screen() instanceof Shop);
    }

    @Test
    public void leavingTheMapFreesBothItsTextures() throws Exception {
        d.go(new LevelMapScreen(d.game, 0));
        // The count is taken after the map is shown, so the difference measures only what leaving
        // it frees: two glDeleteTextures calls.
        int freed = d.gl.count("glDeleteTextures");
        d.go(new WorldMapScreen(d.game));
        assertEquals(freed + 2, d.gl.count("glDeleteTextures"));
    }
}
