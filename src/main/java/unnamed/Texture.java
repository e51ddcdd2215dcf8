package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A PNG asset loaded into a GL texture. Built, reloaded and disposed on the GL thread.
 */
public final class Texture {
	final GLGraphics glGraphics;
	final FileStorage fileIO;
	final String fileName;
	int textureId;
	int width, height;

	public Texture(AndroidGame glGame, String fileName) {
		this.glGraphics = glGame.getGraphics();
		this.fileIO = glGame.getFileIO();
		this.fileName = fileName;
		load();
	}

	public void load() {
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		// A fresh name each time, so after reload() textureId refers to the new texture.
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		try (InputStream in = fileIO.openStream(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// No mipmaps are uploaded; the GL default min filter needs them, and without this the
			// texture would not sample.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			// Read before recycle(); TextureRegion divides by these, so regions need a loaded
			// texture.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			bitmap.recycle();
		} catch (IOException e) {
			// Unchecked, so the constructor and reload() need no throws clause.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	/**
	 * Loads the image again; after a pause the GL context, and with it the old texture, may be gone.
	 */
	public void reload() {
		load();
	}

	public void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}

	void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
