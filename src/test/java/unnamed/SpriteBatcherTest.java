/*
 * Checks, under Robolectric with a recording GL, that a texture loads through the expected GL
 * calls and that a sprite batch issues one draw per non-empty batch, writing x, y, u, v for each
 * corner.
 */
package unnamed;

import static org.junit.Assert.*;

import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.framework.impl.AndroidGameTest;

import glhost.RecordingGL;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatcherTest {
	@Test public void textureLoadsAndBatchDrawsCentredMirroredQuads() {
		AndroidGame game = Robolectric.buildActivity(AndroidGameTest.TestGame.class).setup().get();
		RecordingGL gl = new RecordingGL();
		game.onSurfaceCreated(gl.gl, null);
		// Drops the calls made while the surface was created, so the checks below count only
		// texture and batch work.
		gl.clear();
		Texture texture = new Texture(game, "gfx/hud.png");
		assertEquals(512, texture.width);
		assertEquals(512, texture.height);
		assertTrue(gl.calls().containsAll(Arrays.asList("glGenTextures", "glBindTexture", "glTexParameterf")));
		TextureRegion region = new TextureRegion(texture, 0, 256, 64, 128);
		SpriteBatcher batcher = new SpriteBatcher(game.getGraphics(), 1);
		batcher.beginBatch(texture);
		batcher.endBatch();
		// A batch with no sprites issues no draw.
		assertEquals(0, gl.count("glDrawElements"));
		batcher.beginBatch(texture);
		batcher.drawSprite(240, 160, -64, 128, region);
		batcher.drawSprite(0, 0, region);
		batcher.endBatch();
		assertEquals(1, gl.count("glDrawElements"));
		// On the 512-pixel texture the region gives u 0 to 0.125 and v 0.5 to 0.75. Width -64
		// gives a half-width of -32, so x runs from 272 to 208 and the quad is mirrored, while y
		// is 160 ± 64.
		assertArrayEquals(new float[] { 272, 96, 0, 0.75f, 208, 96, 0.125f, 0.75f, 208, 224, 0.125f, 0.5f, 272, 224, 0, 0.5f },
				Arrays.copyOf(batcher.verticesBuffer, 16), 0);
		texture.dispose();
		assertEquals(1, gl.count("glDeleteTextures"));
		game.getAudio().Dispose();
	}

	/**
	 * Alpha going from 255 to 0 at fraction 0.5 is 127.5, and the test expects 0x80, so the blend
	 * rounds it up.
	 */
	@Test public void argbEvaluatorBlendsAlphaToo() {
		// opaque white halfway to transparent white
		assertEquals(0x80ffffff, new ArgbEvaluator().evaluate(0.5f, 0xffffffff, 0x00ffffff));
	}
}
