package unnamed;

import com.quatelix.framework.impl.GLGraphics;
import com.quatelix.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public final class Camera {
	final GLGraphics glGraphics;

	public final float frustumWidth;

	public final float frustumHeight;

	public final Vector2 position;

	public float zoom;

	/**
	 * @param frustumWidth
	 *            the frustum width in world coordinates
	 * @param frustumHeight
	 *            the frustum height in world coordinates
	 */
	public Camera(final GLGraphics glGraphics, final float frustumWidth,
			final float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		// Starts centred, so at zoom 1 the view spans 0 to frustumWidth and 0 to frustumHeight.
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
		this.zoom = 1.0f;
	}

	/**
	 * Sets up the GL viewport as well as the projection and modelview matrix for this camera.
	 */
	public final void setViewportAndMatrices() {
		final GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The visible area is the frustum scaled by zoom around position; zoom 2 shows twice the
		// width and height.
		gl.glOrthof(this.position.x - this.frustumWidth * this.zoom / 2,
				this.position.x + this.frustumWidth * this.zoom / 2,
				this.position.y - this.frustumHeight * this.zoom / 2,
				this.position.y + this.frustumHeight * this.zoom / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Transforms a point in screen coordinates to world coordinates based on this camera's properties.
	 * 
	 * @param screenPoint
	 *            the point to convert
	 */
	public final void touchToWorld(final Vector2 screenPoint) {
		// Converts in place: on a 480x800 screen with a 320x480 frustum, zoom 1 and the camera
		// centred, a touch at (240, 200) becomes (160, 360).
		screenPoint.x = screenPoint.x / glGraphics.getWidth()
				* this.frustumWidth * this.zoom;
		// Screen y grows downward and world y upward, hence the flip.
		screenPoint.y = (1
		- (screenPoint.y / glGraphics.getHeight())) * this.frustumHeight
				* this.zoom;
		screenPoint.add(this.position).subtract(
				this.frustumWidth * this.zoom / 2,
				this.frustumHeight * this.zoom / 2);
	}
}
