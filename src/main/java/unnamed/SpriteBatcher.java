package unnamed;

import com.quatelix.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers quads of one texture between beginBatch and endBatch and draws them with one
 * glDrawElements call. Sprites beyond maxSprites in one batch are dropped.
 */
public final class SpriteBatcher {
	final GLGraphics glGraphics;
	final int maxSprites;
	// x, y, u, v for each of the 4 corners of each sprite
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		// 16 floats per sprite: 4 corners of x, y, u, v. 100 sprites take 1600 floats, 6400 bytes.
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// 6 indices of 2 bytes per sprite; read as unsigned shorts, so up to 16384 sprites (vertex
		// 65535) index correctly.
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4)
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), (short) j });
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		// Every sprite until endBatch draws with this texture; a region's own texture is not
		// consulted.
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		if (numSprites == 0)
			return;
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		// Each pointer takes the buffer's current position: 0 for x, y and 2 for u, v, both with a
		// 16-byte stride of one corner.
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Adds a quad centred on (x, y); a negative width or height mirrors the region.
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		// Sprites past the limit are dropped silently, not flushed.
		if (numSprites == maxSprites)
			return;
		float x1 = x - width / 2, y1 = y - height / 2;
		float x2 = x + width / 2, y2 = y + height / 2;
		// v runs down the image, so the bottom edge y1 takes v2.
		put(x1, y1, region.u1, region.v2);
		put(x2, y1, region.u2, region.v2);
		put(x2, y2, region.u2, region.v1);
		put(x1, y2, region.u1, region.v1);
		numSprites++;
	}

	public void drawSprite(float x, float y, TextureRegion region) {
		drawSprite(x, y, region.width, region.height, region);
	}

	/**
	 * A 46x46 button centred at (x, 30).
	 */
	public void drawButton(float x, TextureRegion region) {
		// Spans y 7 to 53.
		drawSprite(x, 30, 46, 46, region);
	}

	private void put(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
