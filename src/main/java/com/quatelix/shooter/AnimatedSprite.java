/*
 * A moving game object drawn as an 8-frame looping animation. advance accumulates elapsed time,
 * and draw picks the frame for that time. The object's position is converted to screen coordinates
 * centred on the sprite.
 */
package com.quatelix.shooter;

import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.Level;

import unnamed.Animation;
import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class AnimatedSprite extends GameObject {

	private float frameTime;
	public boolean hit;
	public int mode;
	public int phase;
	public int score;
	Vector2 screenPos = new Vector2(0,0);
	Animation animation;

	public AnimatedSprite(Texture mTexture, int startY) {
		// The bounds passed to super are 27×38, but the width and height used for drawing are then
		// overwritten to 54×41.
		super(80, startY, 27, 38);
		velocity.y = 4;

		width = 54;
		height = 41;
		hit = false;
		// The frames sit side by side on texture row 258, each 54 px wide with a 1 px gap. Each x
		// step is therefore 55: 1, 56, …, 386. Each frame shows for 0.08 s.
		animation = new Animation(0.08f,
			new TextureRegion(mTexture, 1, 258, width, height),
			new TextureRegion(mTexture, 56, 258, width, height),
			new TextureRegion(mTexture, 111, 258, width, height),
			new TextureRegion(mTexture, 166, 258, width, height),
			new TextureRegion(mTexture, 221, 258, width, height),
			new TextureRegion(mTexture, 276, 258, width, height),
			new TextureRegion(mTexture, 331, 258, width, height),
			new TextureRegion(mTexture, 386, 258, width, height));
		this.mode = 3;
		this.phase = 0;
		this.score = 0;
	}

	/**
	 * frameTime only grows, so draw depends on advance being called every tick.
	 */
	public final void advance(float deltaTime) {
		frameTime += deltaTime;
	}

	public final void draw(SpriteBatcher batcher) {
		// With width 54, screen x is position.x + 27. Screen y is flipped against
		// Level.screenHeight, then lowered by half the height.
		screenPos.x = position.x;
		screenPos.x += width / 2;
		screenPos.y = Level.screenHeight - position.y;
		screenPos.y -= height / 2;
		final TextureRegion keyFrame = animation.getKeyFrame(frameTime, 1);
		batcher.drawSprite(screenPos.x, screenPos.y, width, height, keyFrame);
	}

}
