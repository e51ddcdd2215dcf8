package com.quatelix.shooter;

import com.quatelix.huey.Level;

import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

/**
 * Pooled projectile; active marks whether the slot is in use.
 */
public final class Bullet extends GameObject {
	public boolean active = false;
	public int owner, spriteIndex;
	public static int OWNER_PLAYER = 1;
	public static int OWNER_ENEMY = 2;
	private float drawX, drawY;

	public Bullet() {
		super(0, 0, 0, 0);
	}

	public final void update() {
		// Only player bullets move; enemy-owned ones stay where fired.
		if (owner == OWNER_PLAYER)
			position.add(velocity);

		// Off screen?
		if (position.x + width < 0 || position.x > Level.screenWidth)
			active = false;
		if (position.y + height < 0 || position.y > Level.screenHeight)
			active = false;
	}

	public final void fire(int x, int y, int velocityY, int owner, int spriteIndex) {
		position.set(x, y);
		width = 13;
		height = 8;
		this.owner = owner;
		this.spriteIndex = spriteIndex;
		// Horizontal speed is fixed at 4 per frame; velocityY is the vertical speed per
		// frame.
		velocity.set(4f, velocityY);
		active = true;
	}

	public final void draw(SpriteBatcher renderer, TextureRegion sprite) {
		drawX = position.x;
		// Integer division floors the half size; y is flipped because world y grows upward from the
		// bottom in draw space.
		drawX += width / 2;
		drawY = Level.screenHeight - position.y;
		drawY -= height / 2;
		renderer.drawSprite(drawX, drawY, width, height, sprite);
	}
}
