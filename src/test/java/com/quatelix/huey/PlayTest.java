/*
 * Runs the example play script through Play, with an unknown line put first, and checks the
 * printed transcript. It expects the unknown line to be reported and skipped, the launcher's start
 * action to run, and a tap that pauses world 1 level 1. The transcript must end on a running level
 * map followed by a positive GL draw-call count.
 */
package com.quatelix.huey;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the example script goes from the launcher into a level and back to the map. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void exampleScriptPlaysFromTheLauncherIntoALevelAndBack() throws Exception {
        List<String> script = new ArrayList<>(Files.readAllLines(Paths.get("play/example.txt")));
        // Index 0 puts the unknown line ahead of every real script line, so its skip message is
        // checked before any play happens.
        script.add(0, "jump 1 2");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // An autoflushing PrintStream over a byte buffer captures everything Play prints, so the
        // checks below read the whole output.
        new Play(new PrintStream(bytes, true)).run(script, null);
        String out = bytes.toString();
        assertTrue(out, out.contains("unknown line, skipped: jump 1 2"));
        assertTrue(out, out.contains("started: ptsdk.action.ORIGINAL_MAIN"));
        assertTrue(out, out.contains("> tap 240 32 | HueyGame | huey.GameScreen state Paused | world 1 level 1"));
        // (?s) lets .* cross newlines, and the trimmed output must end with the draw-call line;
        // [1-9]\d* accepts only a positive count without a leading zero.
        assertTrue(out, out.trim().matches("(?s).*> frames 10 \\| HueyGame \\| huey.LevelMapScreen state Running.*\nGL draw calls: [1-9]\\d*"));
    }
}
