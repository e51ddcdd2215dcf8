/*
 * Pooled enemy that moves by one of four modes, flashes after a hit and flags the ship on contact.
 * EnemyManager revives it with spawn, then calls update each frame while active and takeHit on
 * bullet overlap. draw skips it while update leaves flashing set.
 */
package com.quatelix.shooter;

import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.Level;

import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class Enemy extends GameObject {
	public boolean active = false;
	public int spriteIndex;
	public boolean invulnerable;
	public int health, moveMode;
	// circle
	public int radius;
	public float angle;
	public static int MOVE_STATIC = 0;
	public static int MOVE_LINEAR = 1;
	public static int MOVE_SINE = 2;
	public static int MOVE_CIRCLE = 3;
	// flash
	public boolean flashing;
	public float flashTimer;
	Vector2 origin;
	private float drawX, drawY;

	public Enemy() {
		super(0, 0, 0, 0);
	}

	/**
	 * Health starts at 3 in spawn, so the third hit deactivates the enemy. Invulnerable enemies
	 * neither lose health nor flash.
	 */
	public final void takeHit() {
		if (invulnerable)
			return;

		health--;
		flashTimer = 5.0f;

		if (health == 0)
			active = false;
	}

	public final void update(float deltaTime, AnimatedSprite ship) {
		if (moveMode == MOVE_LINEAR) {
			position.add(velocity);
		} else if (moveMode == MOVE_SINE) {
			// Velocity is ignored here: x falls 2 per frame and y swings by 2*sin(angle), so one
			// full swing takes about 209 frames (2π / 0.03).
			position.y += (float) Math.sin(angle) * 2;
			angle += 0.03f;
			position.x -= 2;
		} else if (moveMode == MOVE_CIRCLE) {
			// Position is rebuilt each frame as origin plus the radius offset, truncated to int,
			// and then origin drifts by velocity. With radius 0 the enemy simply follows origin.
			position.x = (int) (radius * Math.cos(angle));
			position.y = (int) (radius * Math.sin(angle));
			position.add(origin);
			origin.add(velocity);
			angle += 0.03f;
		}

		// Update the flashTimer
		if (flashTimer > 0) {
			// From 5, at deltaTime 1/60 the timer drops about 0.133 a frame and reaches 0 in about
			// 38 frames.
			flashTimer -= 8f * deltaTime;
			flashing = false;
			// Hidden on odd ticks of the timer
			if ((int) flashTimer % 2 == 1)
				flashing = true;
		}

		// Off screen?
		if (position.x + width < 0)
			active = false;
		// Only the left edge retires an enemy in x, so waves may start past the right edge; y gets
		// a 100-unit margin either side.
		if (position.y < -100 || position.y > Level.screenHeight + 100)
			active = false;

		// Collision with player
		if (position.x + width > ship.position.x
				&& position.x < ship.position.x + ship.width
				&& position.y + height > ship.position.y
				&& position.y < ship.position.y + ship.height)
			ship.hit = true;
	}

	public final void spawn(int spriteIndex, int x, int y, int width, int height, int velocityY, int radius, float angle, int moveMode, boolean invulnerable) {
		position.set(x, y);
		this.width = width;
		this.height = height;
		// velocity.x is always -1; velocityY is the vertical speed.
		velocity.set(-1f, velocityY);
		health = 3;
		this.moveMode = moveMode;
		this.radius = radius;
		this.angle = angle;
		this.spriteIndex = spriteIndex;
		flashTimer = 0f;
		flashing = false;
		this.invulnerable = invulnerable;
		origin = new Vector2(position);
		active = true;
	}

	public final void draw(SpriteBatcher renderer, TextureRegion sprite) {
		if (!flashing) {
			drawX = position.x;
			drawX += width / 2;
			drawY = Level.screenHeight - position.y;
			drawY -= height / 2;
			renderer.drawSprite(drawX, drawY, width, height, sprite);
		}
	}
}
