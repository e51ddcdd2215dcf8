package com.quatelix.shooter;

import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.Level;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class Crosshair {

	Vector2 position = new Vector2(0, 0);
	Vector2 screenPos = new Vector2(0, 0);
	float time;
	boolean active = false;
	private int width;
	private int height;
	boolean finished;

	/**
	 * Also resets the animation clock and fixes the sprite size at 61x56, so each placement
	 * restarts the animation from its first frame.
	 */
	public final void setPosition(int x, int y) {
		position.set(x, y);
		width = 61;
		height = 56;
		time = 0;
		active = true;
	}

	public final void draw(SpriteBatcher batcher, Animation animation) {
		TextureRegion keyFrame = animation.getKeyFrame(time, 0);

		// Level coordinates grow upwards, screen coordinates downwards
		screenPos.x = position.x;
		// Integer division: 61 / 2 adds 30, not 30.5.
		screenPos.x += width / 2;
		// Flips y against the screen height; with Level.screenHeight 320 and position.y 100 this gives
		// 220, then minus 28 gives 192.
		screenPos.y = Level.screenHeight - position.y;
		screenPos.y -= height / 2;
		batcher.drawSprite(screenPos.x, screenPos.y, width, height, keyFrame);
	}

}
