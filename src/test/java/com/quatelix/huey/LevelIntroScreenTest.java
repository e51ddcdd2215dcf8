/*
 * Tests the cutscene screen through HueyDriver. Each test shows a LevelIntroScreen built from a
 * cutscene file and an index, drives it with taps at the skip corner and frames of chosen length,
 * reads its private stage field by reflection, and checks which screen follows.
 */
package com.quatelix.huey;

import static com.quatelix.huey.HueyDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.HapticFeedbackConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelIntroScreenTest {
    HueyDriver d;

    @Before
    public void start() throws Exception {
        d = new HueyDriver();
    }

    @After
    public void end() {
        d.close();
    }

    @Test
    public void introSkipsFromStageOneOnIntoTheWorldMap() throws Exception {
        LevelIntroScreen intro = d.go(new LevelIntroScreen(d.game, "maps/cutscenes/intro.json", 1));
        // The constructor's index decides GameProgress.currentWorld as these tests assert: 1 keeps
        // it at 0, 2 gives 3 and 3 gives 4.
        assertEquals(0, GameProgress.currentWorld);
        d.tap(430, 32); // stage 0: click and haptic click, no skip yet
        assertSame(intro, d.screen());
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(d.view).lastHapticFeedbackPerformed());
        // One 1.9 second frame carries the cutscene from stage 0 to stage 1, after which the same
        // tap at the corner leaves for the world map.
        d.frame(1.9f);
        assertEquals(1, (int) get(intro, "stage"));
        d.tap(430, 32);
        assertTrue(d.screen() instanceof WorldMapScreen);
    }

    @Test
    public void endingWaitsOnTheEndForTheSkipAndTheSecondEndingRunsOut() throws Exception {
        LevelIntroScreen ending = d.go(new LevelIntroScreen(d.game, "maps/cutscenes/ending.json", 2));
        assertEquals(3, GameProgress.currentWorld);
        // Frames of 1/60 second around one 2.1 second frame bring the ending to stage 3, where it
        // stays on screen until a tap.
        d.frames(300);
        d.frame(2.1f);
        d.frames(300);
        assertEquals(3, (int) get(ending, "stage"));
        assertSame(ending, d.screen());
        d.tap(430, 32);
        assertTrue(d.screen() instanceof MenuScreen);
        d.go(new LevelIntroScreen(d.game, "maps/cutscenes/ending2.json", 3));
        assertEquals(4, GameProgress.currentWorld);
        d.frames(400);
        assertTrue(d.screen() instanceof MenuScreen);
    }
}
