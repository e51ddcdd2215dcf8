package unnamed;

/**
 * A rectangle of a texture, given in pixels from the image's top left corner.
 */
public final class TextureRegion {
	final Texture texture;
	final float u1, v1, u2, v2;
	final float width, height;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		// Pixels to 0..1 coordinates: x 32 in a 128-wide texture gives u1 0.25.
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = u1 + width / texture.width;
		this.v2 = v1 + height / texture.height;
		this.width = width;
		this.height = height;
	}

	/**
	 * Truncates: 45.9 gives 45.
	 */
	public int getWidth() {
		return (int) width;
	}

	public int getHeight() {
		return (int) height;
	}
}
