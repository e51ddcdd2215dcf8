/*
 * Drives GameScreen through a HueyDriver that supplies the game, the frames, the touches and
 * reflective field reads. The tests check the play controls, the pause menu, the tutorial, saving
 * and level routing after a win. They also check the move into the boss part, game over and how
 * textures are reloaded and freed. Buttons are tapped at screen coordinates: 96, 32 moves right,
 * 32, 32 left, 384, 32 jumps, 240, 32 pauses, and 310, 160 resumes or goes to the next level.
 * GameProgress is static, so each test sets the fields it relies on before play.
 */
package com.quatelix.huey;

import static com.quatelix.huey.HueyDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import com.quatelix.huey.GameScreen.GameState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Screen;
import unnamed.SpriteBatcher;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    HueyDriver d;
    GameScreen g;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
        // Tests start with the tutorial off, and the tutorial tests turn it on themselves.
        GameProgress.tutorialOn = false;
    }

    @After
    public void end() {
        d.close();
    }

    /** The level as the level map starts it, after the fade-in. */
    GameScreen play(int world, int level) throws Exception {
        GameProgress.currentWorld = world;
        // The selected mode is the world index plus one, as the level map sets it.
        GameProgress.selectedMode = world + 1;
        GameProgress.currentLevel = level;
        g = d.go(new GameScreen(d.game));
        d.frames(102);
        return g;
    }

    void until(GameState s, int frames, float dt) throws Exception {
        // Stops early once the state is reached or the driver has moved to another screen, then
        // asserts. So a timeout or a screen change fails, naming the state it was left in.
        for (int i = 0; i < frames && g.state != s && d.screen() == g; i++) d.frame(dt);
        assertEquals(s, g.state);
    }

    /** Holds the right button over the coin to the exit, then waits out the fade and the tally. */
    void finishLevel() throws Exception {
        d.touch(MotionEvent.ACTION_DOWN, 96, 32);
        // Holding right carries Huey over the coin into the exit, and the Outro state shows the
        // exit was reached.
        until(GameState.Outro, 300, 1 / 60f);
        d.touch(MotionEvent.ACTION_UP, 96, 32);
        until(GameState.LevelComplete, 120, 1 / 60f);
        // The tally is stepped in 0.1 s frames, up to 10 s, until player.finished is set.
        for (int i = 0; i < 100 && !g.hero.player.finished; i++) d.frame(0.1f);
    }

    /** The pixel x in its 512-wide sheet of the 46x46 icon that the batch just drawn put at x, y. */
    static float iconX(SpriteBatcher b, float x, float y) throws Exception {
        float[] v = get(b, "verticesBuffer");
        // Each sprite holds 16 floats, x, y, u, v for four corners, and the first corner of a
        // 46-wide icon is at x - 23, y - 23. Its u times 512 is the icon's pixel x in the sheet,
        // and -1 means nothing was drawn there.
        for (int i = 0; i < (int) get(b, "numSprites") * 16; i += 16)
            if (v[i] == x - 23 && v[i + 1] == y - 23) return v[i + 2] * 512;
        return -1;
    }

    /** The result panel of a finished level, as the Outro hands it on. */
    void results() {
        // Skips straight to the result panel by setting the state and the finished flag the panel
        // waits for.
        g.state = GameState.LevelComplete;
        g.hero.player.finished = true;
    }

    @Test
    public void playMovesJumpsActsAndPauses() throws Exception {
        play(0, 0);
        assertEquals(GameState.Running, g.state);
        Hero hero = g.hero;
        d.touch(MotionEvent.ACTION_DOWN, 96, 32);
        d.frames(10);
        d.touch(MotionEvent.ACTION_UP, 96, 32);
        float x = hero.position.x;
        assertTrue(x > 50);
        d.touch(MotionEvent.ACTION_DOWN, 32, 32);
        d.frames(5);
        d.touch(MotionEvent.ACTION_UP, 32, 32);
        assertTrue(hero.position.x < x);
        d.tap(448, 32);
        d.frames(3);
        // Within three frames of the tap at 448, 32, Huey must be hurt and below y 252. Sixty
        // frames later the hurt flag must have cleared.
        assertTrue(hero.hurt && hero.position.y < 252);
        d.frames(60);
        assertFalse(hero.hurt);
        d.tap(384, 32);
        assertTrue(hero.jumping);
        d.frames(30);
        d.tap(240, 32);
        assertEquals(GameState.Paused, g.state);
        assertTrue(d.banner());
        assertEquals(1, iconX(g.spriteBatcher, 33, 30), 0); // the music toggle shows music
        assertEquals(48, iconX(g.spriteBatcher, 88, 30), 0); // and the sound toggle sound
    }

    @Test
    public void pauseTogglesSaveResumeAndRestartIsRefusedInTheBossPartAndCostsALifeWhenSkipped() throws Exception {
        play(0, 0);
        d.tap(240, 32);
        // In the pause menu, 32, 32 and 96, 32 turn music and sound off. loadOptions reading both
        // back as off shows the change was saved.
        d.tap(32, 32);
        d.tap(96, 32);
        GameProgress.musicOn = GameProgress.soundOn = true;
        GameProgress.loadOptions();
        assertFalse(GameProgress.musicOn || GameProgress.soundOn);
        // 310, 160 resumes play and hides the banner.
        d.tap(310, 160);
        assertEquals(GameState.Running, g.state);
        assertFalse(d.banner());
        d.tap(240, 32);
        GameProgress.bossStage = true;
        // 240, 160 is restart. In the boss part it is refused and the game stays paused, while a
        // skipped level restarts at the cost of a life, leaving 2.
        d.tap(240, 160);
        assertEquals(GameState.Paused, g.state);
        GameProgress.bossStage = false;
        g.hero.player.wasSkipped = true;
        d.tap(240, 160);
        assertEquals(GameState.Loading, g.state);
        assertEquals(2, GameProgress.lives);
        // The new screen takes over only on the next frame.
        d.frame(1 / 60f);
        assertNotSame(g, d.screen());
    }

    @Test
    public void pauseMenuGoesToTheLevelOnTheMapOrToTheTutorialNode() throws Exception {
        GameProgress.worldProgress[0].levelprogress[2].unlocked = true;
        play(0, 2);
        d.tap(240, 32);
        // 170, 160 leaves for the level map with the current level still selected.
        d.tap(170, 160);
        assertTrue(d.screen() instanceof LevelMapScreen);
        assertEquals(2, GameProgress.currentLevel);
        // With tutorialSelected set, level 0 opens in the Tutorial state, and leaving it keeps the
        // flag set.
        GameProgress.tutorialSelected = true;
        play(0, 0);
        assertEquals(GameState.Tutorial, g.state);
        d.tap(240, 32);
        d.tap(170, 160);
        assertTrue(d.screen() instanceof LevelMapScreen);
        assertTrue(GameProgress.tutorialSelected);
    }

    @Test
    public void tutorialHintsFollowHueyAndTheEndSavesItOffAndLoadsTheFirstLevel() throws Exception {
        GameProgress.tutorialOn = true;
        play(0, 3);
        assertEquals(GameState.Tutorial, g.state);
        assertEquals(0, g.tutorialIndex);
        float x = g.hero.position.x;
        g.hero.position.x = 601; // past the second hint's trigger
        // render alone advances tutorialIndex by Huey's x, without any update.
        g.render();
        assertEquals(1, g.tutorialIndex);
        g.hero.position.x = x;
        d.touch(MotionEvent.ACTION_DOWN, 96, 32);
        until(GameState.Outro, 300, 1 / 60f);
        d.touch(MotionEvent.ACTION_UP, 96, 32);
        // Finishing the tutorial level must switch screens within 120 frames, set level 0 and
        // clear both tutorial flags. loadGame reading tutorialOn back as false shows this was
        // saved.
        for (int i = 0; i < 120 && d.screen() == g; i++) d.frame(1 / 60f);
        assertNotSame(g, d.screen());
        assertEquals(0, GameProgress.currentLevel);
        assertFalse(GameProgress.tutorialOn || GameProgress.tutorialSelected);
        GameProgress.tutorialOn = true;
        GameProgress.loadGame();
        assertFalse(GameProgress.tutorialOn);
    }

    @Test
    public void levelCompleteSavesAndNextOpensTheNextLevel() throws Exception {
        play(0, 0);
        finishLevel();
        // Winning level 0 unlocks level 1 and writes the save file. Next then selects level 1, and
        // the screen changes on the following frame.
        assertTrue(GameProgress.worldProgress[0].levelprogress[1].unlocked);
        assertTrue(new File(SerializableData.SAVE_GAME_FILE).exists());
        d.tap(310, 160);
        assertEquals(1, GameProgress.currentLevel);
        d.frame(1 / 60f);
        assertNotSame(g, d.screen());
    }

    @Test
    public void nextTakesAFoundSecretToLevelSevenOrEightAndThoseBackToTheMap() throws Exception {
        // Each pair is a level played and where next goes when a secret was found: 1 goes to 6,
        // and 4 goes to 7.
        int[][] cases = { { 1, 6 }, { 4, 7 } };
        for (int[] c : cases) {
            play(0, c[0]);
            results();
            g.hero.player.secretUnlocked = true;
            d.tap(310, 160);
            assertEquals(c[1], GameProgress.currentLevel);
        }
        // Next from level 6 with no secret returns to the level map.
        play(0, 6);
        results();
        d.tap(310, 160);
        assertTrue(d.screen() instanceof LevelMapScreen);
    }

    @Test
    public void resultPanelRestartMenuAndShop() throws Exception {
        play(0, 2);
        results();
        // On the result panel, 240, 160 restarts the same level, 170, 160 goes to the level map
        // and 448, 32 opens the shop.
        d.tap(240, 160);
        assertEquals(GameState.Loading, g.state);
        assertEquals(2, GameProgress.currentLevel);
        play(0, 2);
        results();
        d.tap(170, 160);
        assertTrue(d.screen() instanceof LevelMapScreen);
        play(0, 2);
        results();
        d.tap(448, 32);
        assertTrue(d.screen() instanceof Shop);
    }

    @Test
    public void leavingTheSixthLevelWithTheBossAliveKeepsItsCoinsAndFullHealthIntoTheBossPart() throws Exception {
        play(0, 5);
        g.hero.player.hitPoints = 3; // a purple fruit over the two hit points
        d.touch(MotionEvent.ACTION_DOWN, 96, 32);
        until(GameState.Outro, 300, 1 / 60f);
        d.touch(MotionEvent.ACTION_UP, 96, 32);
        // Banked coins plus pending coins must come through unchanged into the boss part, which is
        // a new screen read back from the driver.
        int coins = GameProgress.coins + g.hero.player.pendingCoins;
        assertTrue(coins > 0);
        until(GameState.BossTransition, 120, 1 / 60f);
        d.frame(1 / 60f);
        assertTrue(GameProgress.bossStage);
        g = d.screen();
        assertEquals(coins, GameProgress.coins + g.hero.player.pendingCoins); // the coins come along
        assertEquals(3, g.hero.player.hitPoints); // and so does the full health
        // After its fade-in, the boss part must be in the Boss state with an active boss, and
        // still be in it 30 frames later.
        d.frames(102);
        assertEquals(GameState.Boss, g.state);
        assertTrue(g.levelManager.boss.active);
        d.frames(30);
        assertEquals(GameState.Boss, g.state);
    }

    @Test
    public void gameOverTapEndsTheRunSavesAndReturnsToTheMenu() throws Exception {
        play(0, 0);
        // With no lives left, the game-over flag makes the next frame show GameOver. A tap then
        // resets lives to 3, saves and returns to the menu.
        GameProgress.lives = 0;
        g.hero.player.gameOver = true;
        d.frame(1 / 60f);
        assertEquals(GameState.GameOver, g.state);
        d.tap(240, 160);
        assertEquals(3, GameProgress.lives);
        assertTrue(new File(SerializableData.SAVE_GAME_FILE).exists());
        assertTrue(d.screen() instanceof MenuScreen);
    }

    @Test
    public void worldEndPlaysTheEndingsOrOpensTheNextWorld() throws Exception {
        // Next after level 5 of worlds 3 and 4 opens a screen whose mode is the world index minus
        // one. After world 0, it opens world 1's level map with mode 2.
        int[] worlds = { 3, 4 };
        for (int w : worlds) {
            play(w, 5);
            results();
            d.tap(310, 160);
            assertEquals(w - 1, (int) get(d.screen(), "mode"));
        }
        play(0, 5);
        results();
        d.tap(310, 160);
        assertTrue(d.screen() instanceof LevelMapScreen);
        assertEquals(1, GameProgress.currentWorld);
        assertEquals(2, GameProgress.selectedMode);
    }

    @Test
    public void screensReloadTheirTexturesOnResumeAndFreeThemOnDispose() throws Exception {
        play(0, 0);
        int made = d.gl.count("glGenTextures");
        d.pauseAndResume();
        // A pause and resume must generate at least five textures again, since the old GL context
        // and its textures may be gone.
        assertTrue(d.gl.count("glGenTextures") >= made + 5);
        Screen[] next = { new MenuScreen(d.game), new WorldMapScreen(d.game), new Shop(d.game),
                new LevelIntroScreen(d.game, "maps/cutscenes/intro.json", 1), new LevelMapScreen(d.game, 0) };
        for (Screen s : next) {
            made = d.gl.count("glGenTextures");
            int freed = d.gl.count("glDeleteTextures");
            d.go(s);
            // Each switch must free at least two textures of the outgoing screen and generate at
            // least two for the incoming one.
            if (d.gl.count("glDeleteTextures") < freed + 2) fail("not freed before " + s);
            if (d.gl.count("glGenTextures") < made + 2) fail("not reloaded: " + s);
        }
    }
}
