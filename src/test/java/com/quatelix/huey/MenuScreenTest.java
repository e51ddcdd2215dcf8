/*
 * Tests the main menu, the screen the game opens on, through HueyDriver: the logo, the sliding
 * main menu, the options pages, credits scrolling, editing the control layout, HUD toggles and
 * erasing the save. Helpers bring the menu to a known state with frames of set length. Checks read
 * public state, private fields by reflection, the ad banner, started intents, and saved files
 * reloaded through GameProgress.
 */
package com.quatelix.huey;

import static com.quatelix.huey.HueyDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.MenuScreen.MenuState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    HueyDriver d;
    MenuScreen menu;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
        // The driver leaves the game on this menu, so the current screen is the MenuScreen under
        // test.
        menu = d.screen();
    }

    @After
    public void end() {
        d.close();
    }

    /** From the logo to the idle main menu. */
    void mainMenu() throws Exception {
        // A 2.1 second frame gets past the two second logo, and 21 frames of 1/60 second let the
        // panel finish sliding in, so later taps count.
        d.frame(2.1f);
        d.frames(21);
    }

    void options() throws Exception {
        mainMenu();
        // The bottom-left button opens options; 41 frames cover the transition before the state
        // reads Options.
        d.tap(23, 23);
        d.frames(41);
        assertEquals(MenuState.Options, menu.state);
    }

    @Test
    public void logoShowsTwoSecondsThenTheMenuSlidesIn() throws Exception {
        d.frame(1.5f);
        assertEquals(MenuState.LogoScreen, menu.state);
        assertTrue(d.gl.count("glDrawElements") > 0);
        d.frame(0.6f);
        assertEquals(MenuState.MainMenu, menu.state);
        // The first pass through the logo clears showIntro, so a menu built afterwards starts in
        // MainMenu.
        assertFalse(GameProgress.showIntro);
        // the next menu skips the logo
        assertEquals(MenuState.MainMenu, d.go(new MenuScreen(d.game)).state);
    }

    @Test
    public void menuTapsCountWhenIdleAndPlayLoadsTheSaveIntoTheIntro() throws Exception {
        GameProgress.coins = 1234;
        // The save holds 1234 coins while memory is zeroed, so finding 1234 after Play shows that
        // Play loads the save.
        GameProgress.saveGame();
        GameProgress.coins = 0;
        d.frame(2.1f);
        d.tap(240, 160); // panel still sliding in: ignored
        d.frames(20);
        assertEquals(0, (int) get(menu, "phase"));
        // When the purchase does not go through, the badge tap leaves phase at 0 and unusedFlagF
        // false; with unusedFlagF set, the next test shows the same tap moving phase to 3.
        d.tap(430, 270); // the no-ads badge starts the purchase, which the stand-in refuses
        assertEquals(0, (int) get(menu, "phase"));
        assertFalse(GameProgress.unusedFlagF);
        d.tap(240, 160);
        d.frames(40);
        assertTrue(d.screen() instanceof LevelIntroScreen);
        assertEquals(1234, GameProgress.coins);
    }

    @Test
    public void theBadgeIsAPlainTapOnceAdsAreRemoved() throws Exception {
        mainMenu();
        GameProgress.unusedFlagF = true;
        d.tap(430, 270);
        assertEquals(3, (int) get(menu, "phase"));
    }

    @Test
    public void optionsTogglesPagesLinksAndBackSavesTheOptions() throws Exception {
        options();
        assertTrue(d.banner());
        assertEquals(1, GameScreenTest.iconX(menu.batcher, 110, 160), 0); // the music toggle shows music
        assertEquals(48, GameScreenTest.iconX(menu.batcher, 170, 160), 0); // and the sound toggle sound
        d.tap(110, 160);
        d.tap(170, 160);
        assertFalse(GameProgress.musicOn);
        assertFalse(GameProgress.soundOn);
        d.tap(180, 32);
        assertEquals("android.intent.action.VIEW http://www.brightloop.example/facebook", d.openedUrl());
        d.tap(224, 32);
        assertTrue(d.openedUrl().endsWith("/twitter"));
        d.tap(288, 32);
        assertTrue(d.openedUrl().endsWith("/youtube"));
        // Each row gives the button that opens a page, then that page's back button: controls is
        // left at the top left, the other three at the bottom left.
        float[][] pages = { { 210, 160, 23, 297 }, { 270, 160, 23, 23 }, { 457, 23, 23, 23 }, { 330, 160, 23, 23 } };
        MenuState[] states = { MenuState.Controls, MenuState.Hud, MenuState.Credits, MenuState.Data };
        for (int i = 0; i < 4; i++) {
            d.tap(pages[i][0], pages[i][1]);
            assertEquals(states[i], menu.state);
            d.tap(pages[i][2], pages[i][3]);
            assertEquals(MenuState.Options, menu.state);
        }
        d.tap(23, 23);
        assertEquals(MenuState.MainMenu, menu.state);
        assertFalse(d.banner());
        // Memory is set back to on before loadOptions, so reading false proves the back tap wrote
        // the options file.
        GameProgress.musicOn = GameProgress.soundOn = true;
        GameProgress.loadOptions();
        assertFalse(GameProgress.musicOn);
        assertFalse(GameProgress.soundOn);
    }

    @Test
    public void creditsScrollByThemselvesAndByDragWrappingAtTheStart() throws Exception {
        options();
        d.tap(457, 23);
        assertFalse(d.banner());
        d.frames(10);
        // Credits scroll one unit per 1/60 second frame, so 10 frames give 10.
        assertEquals(10, (int) get(menu, "creditsScroll"));
        d.touch(MotionEvent.ACTION_DOWN, 240, 100);
        d.touch(MotionEvent.ACTION_MOVE, 240, 130);
        d.frame(1 / 60f);
        // Dragging 30 units up adds 30 to the scroll: 10 + 30 = 40, within 1.
        assertEquals(40, (int) get(menu, "creditsScroll"), 1);
        d.frames(5); // no scrolling while held
        assertEquals(40, (int) get(menu, "creditsScroll"), 1);
        d.touch(MotionEvent.ACTION_MOVE, 240, 30);
        d.frame(1 / 60f);
        // A drag past the start, from 40 back by 100, wraps the scroll round to 32 * 10 + 320 =
        // 640.
        assertEquals(32 * 10 + 320, (int) get(menu, "creditsScroll"));
        d.tap(23, 23);
        assertEquals(MenuState.Options, menu.state);
        assertTrue(d.banner());
    }

    @Test
    public void controlsToggleResetAndDragOnAGridAndTheBackStepsSaveThePositions() throws Exception {
        options();
        d.tap(210, 160);
        assertEquals(MenuState.Controls, menu.state);
        d.tap(240, 297);
        assertFalse(GameProgress.displayOsc);
        d.touch(MotionEvent.ACTION_DOWN, 32, 32);
        // Dropped at 133.7,101, the left button is expected at 128,96 rather than at the raw
        // point, because drops are placed on a grid.
        d.touch(MotionEvent.ACTION_MOVE, 133.7f, 101);
        d.touch(MotionEvent.ACTION_UP, 133.7f, 101);
        d.frame(1 / 60f);
        assertEquals("128.0,96.0", GameProgress.buttonLeft.x + "," + GameProgress.buttonLeft.y);
        // Reset at the top right puts the left button back at x 32.
        d.tap(457, 297);
        assertEquals(32, GameProgress.buttonLeft.x, 0);
        d.touch(MotionEvent.ACTION_DOWN, 448, 32); // the jump button
        d.touch(MotionEvent.ACTION_MOVE, 300, 200);
        d.touch(MotionEvent.ACTION_UP, 300, 200);
        d.frame(1 / 60f);
        // Two back steps, controls to options and options to the main menu; the later loadOptions
        // shows the jump position and the controls toggle were saved.
        d.tap(23, 297);
        d.tap(23, 23);
        GameProgress.buttonJump = new Vector2();
        GameProgress.displayOsc = true;
        GameProgress.loadOptions();
        assertEquals("296.0,200.0", GameProgress.buttonJump.x + "," + GameProgress.buttonJump.y);
        assertFalse(GameProgress.displayOsc);
    }

    @Test
    public void hudPageTogglesTheHudAndTheParallaxBackground() throws Exception {
        options();
        d.tap(270, 160);
        // The two toggles on the HUD page switch their flags off; a Background built afterwards
        // reads showBackground and comes out with layout 0.
        d.tap(200, 160);
        d.tap(260, 160);
        assertFalse(GameProgress.alwaysDisplayHud);
        assertFalse(GameProgress.showBackground);
        assertEquals(0, (int) get(new Background(d.game, 1), "layout"));
        d.tap(23, 23);
        assertEquals(MenuState.Options, menu.state);
    }

    @Test
    public void eraseAsksFirstAndOnlyYesAfterTheQuestionErasesAndNoKeepsTheSave() throws Exception {
        GameProgress.coins = 500;
        GameProgress.tutorialOn = false;
        GameProgress.saveGame();
        File save = new File(SerializableData.SAVE_GAME_FILE);
        assertTrue(save.exists());
        options();
        d.tap(330, 160);
        d.tap(200, 160); // where yes will be, before the question
        assertFalse(get(menu, "dataErased"));
        assertTrue(save.exists());
        d.tap(240, 160);
        assertTrue(get(menu, "confirmErase"));
        d.tap(280, 160); // no
        assertFalse(get(menu, "confirmErase"));
        assertEquals(500, GameProgress.coins);
        // Only a yes after a fresh question erases: the file goes, coins return to 0 and
        // tutorialOn returns to true.
        d.tap(240, 160);
        d.tap(200, 160); // yes
        assertTrue(get(menu, "dataErased"));
        assertFalse(save.exists());
        assertEquals(0, GameProgress.coins);
        assertTrue(GameProgress.tutorialOn);
        d.tap(23, 23);
        assertEquals(MenuState.Options, menu.state);
        // Leaving the data page clears both erase flags and opens no browser.
        assertFalse(get(menu, "dataErased"));
        assertFalse(get(menu, "confirmErase"));
        assertNull(d.openedUrl());
    }
}
