/*
 * A non-animated game object whose size, horizontal speed and frameIndex are fixed at
 * construction. The caller picks the TextureRegion, presumably by frameIndex, and passes it to
 * draw. draw uses the same y-flip and half-size offset as the other sprites.
 */
package com.quatelix.shooter;

import com.quatelix.huey.Level;

import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class StaticSprite extends GameObject {

	public int frameIndex;
	private float drawX;
	private float drawY;

	public StaticSprite(float x, float y, int width, int height,
		int velocityX, int frameIndex) {
		super(x, y, width, height);
		this.width = width;
		this.height = height;
		this.frameIndex = frameIndex;
		// The vertical velocity is set to zero, so only velocityX carries motion.
		velocity.set(velocityX, 0);
	}

	public final void draw(SpriteBatcher batcher, TextureRegion reg) {
		drawX = position.x;
		drawX += width / 2;
		drawY = Level.screenHeight - position.y;
		drawY -= height / 2;
		batcher.drawSprite(drawX, drawY, width, height, reg);
	}

}
