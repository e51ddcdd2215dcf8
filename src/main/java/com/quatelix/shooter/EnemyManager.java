/*
 * Owns fixed pools of bullets, enemies and explosions plus a field of scrolling debris, all cut
 * from one sprite sheet. GameScreen calls spawnWave and fireBullet to revive free pool entries,
 * and update once a frame to move everything, age explosions and resolve bullet hits; draw then
 * renders the pools. Nothing is added to or removed from a pool after construction. An entry is
 * reused once its active flag is false, and a spawn request that finds no free entry is dropped.
 */
package com.quatelix.shooter;

import com.quatelix.huey.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class EnemyManager {
	private static int ENEMY_POOL_SIZE = 30;
	private static int EXPLOSION_POOL_SIZE = 30;
	private static int BULLET_POOL_SIZE = 50;
	private static int DEBRIS_COUNT = 50;
	public static int BULLET_SPRITE_WIDE = 0;
	public static int BULLET_SPRITE_ROUND = 1;
	public static int BULLET_SPRITE_SQUARE = 2;
	public static int DEBRIS_SPRITE_1 = 0;
	public static int DEBRIS_SPRITE_2 = 1;
	public static int DEBRIS_SPRITE_3 = 2;
	public static int DEBRIS_SPRITE_4 = 3;
	public static int DEBRIS_SPRITE_5 = 4;
	public static int ENEMY_SPRITE_ORB = 0;
	public static int ENEMY_SPRITE_TALL_1 = 1;
	public static int ENEMY_SPRITE_TALL_2 = 2;
	public static int ENEMY_SPRITE_TALL_3 = 3;
	public static int EXPLOSION_ANIM = 0;
	TextureRegion[] bulletSprites;
	TextureRegion[] debrisSprites;
	TextureRegion[] enemySprites;
	Animation[] explosionAnims;
	List<Bullet> bullets;
	List<StaticSprite> debris;
	List<Enemy> enemies;
	List<Crosshair> explosions;
	Random random;
	HitBox bulletBounds;
	HitBox enemyBounds;

	/**
	 * The sprite arrays are indexed by the public constants above, so every Enemy.spriteIndex and
	 * Bullet.spriteIndex must hold one of those values.
	 */
	public EnemyManager(Texture spriteSheet) {
		bulletSprites = new TextureRegion[3];
		bulletSprites[BULLET_SPRITE_WIDE] = new TextureRegion(spriteSheet, 29, 60, 13, 8);
		bulletSprites[BULLET_SPRITE_ROUND] = new TextureRegion(spriteSheet, 54, 60, 10, 10);
		bulletSprites[BULLET_SPRITE_SQUARE] = new TextureRegion(spriteSheet, 43, 60, 10, 10);

		debrisSprites = new TextureRegion[5];
		debrisSprites[DEBRIS_SPRITE_1] = new TextureRegion(spriteSheet, 29, 98, 3, 3);
		debrisSprites[DEBRIS_SPRITE_2] = new TextureRegion(spriteSheet, 33, 98, 3, 3);
		debrisSprites[DEBRIS_SPRITE_3] = new TextureRegion(spriteSheet, 37, 98, 3, 3);
		debrisSprites[DEBRIS_SPRITE_4] = new TextureRegion(spriteSheet, 41, 96, 5, 5);
		debrisSprites[DEBRIS_SPRITE_5] = new TextureRegion(spriteSheet, 47, 92, 9, 9);

		enemySprites = new TextureRegion[4];
		enemySprites[ENEMY_SPRITE_ORB] = new TextureRegion(spriteSheet, 130, 34, 23, 23);
		enemySprites[ENEMY_SPRITE_TALL_1] = new TextureRegion(spriteSheet, 34, 300, 32, 64);
		enemySprites[ENEMY_SPRITE_TALL_2] = new TextureRegion(spriteSheet, 67, 300, 32, 64);
		enemySprites[ENEMY_SPRITE_TALL_3] = new TextureRegion(spriteSheet, 1, 300, 32, 64);

		explosionAnims = new Animation[1];
		explosionAnims[EXPLOSION_ANIM] = new Animation(0.06f,
				new TextureRegion(spriteSheet, 197, 102, 61, 56),
				new TextureRegion(spriteSheet, 259, 102, 61, 56),
				new TextureRegion(spriteSheet, 321, 102, 61, 56),
				new TextureRegion(spriteSheet, 383, 102, 61, 56),
				new TextureRegion(spriteSheet, 445, 102, 61, 56));

		bullets = new ArrayList<Bullet>();
		for (int i = 0; i < BULLET_POOL_SIZE; i++)
			bullets.add(new Bullet());

		debris = new ArrayList<StaticSprite>();
		// random must exist before spawnDebris runs, because every debris position and speed comes
		// from it.
		random = new Random();
		spawnDebris();

		enemies = new ArrayList<Enemy>();
		for (int i = 0; i < ENEMY_POOL_SIZE; i++)
			enemies.add(new Enemy());

		explosions = new ArrayList<Crosshair>();
		for (int i = 0; i < EXPLOSION_POOL_SIZE; i++) {
			explosions.add(new Crosshair());
		}

		bulletBounds = new HitBox();
		enemyBounds = new HitBox();
	}

	private void spawnDebris() {
		int width, height, x, y, speed, index;
		for (int i = 0; i < DEBRIS_COUNT; i++) {
			// Debris starts anywhere on screen with a leftward speed of 1 to 3 per frame.
			// nextInt(4) picks indexes 0 to 3, so the 9x9 DEBRIS_SPRITE_5 is never chosen here.
			x = random.nextInt(Level.screenWidth);
			y = random.nextInt(Level.screenHeight);
			speed = random.nextInt(3) + 1;

			index = random.nextInt(4);
			width = debrisSprites[index].getWidth();
			height = debrisSprites[index].getHeight();
			debris.add(new StaticSprite(x, y, width, height, -speed, index));
		}
	}

	/**
	 * Revives the first inactive enemy and passes speed on as its vertical velocity. When all 30
	 * are active the request is dropped, so a crowded wave can come out incomplete.
	 */
	private void spawnEnemy(int spriteIndex, int x, int y, int width, int height, int speed, int radius, float angle, int moveMode, boolean invulnerable) {
		// Find the first non-active enemy and spawn it there
		int len = enemies.size();
		for (int i = 0; i < len; i++) {
			Enemy enemy = enemies.get(i);
			if (!enemy.active) {
				enemy.spawn(spriteIndex, x, y, width, height, speed, radius, angle, moveMode, invulnerable);
				break;
			}
		}
	}

	/**
	 * Steps the frame in a fixed order: bullets move, debris scrolls, enemies move and test the
	 * ship, explosions age, and only then are hits resolved. Because of this order, collisions use
	 * this frame's positions.
	 */
	public final void update(float deltaTime, AnimatedSprite ship) {
		int i = 0;
		int len = bullets.size();
		Bullet bullet;
		while (i < len) {
			bullet = bullets.get(i);
			if (bullet.active)
				bullet.update();
			i++;
		}

		i = 0;
		len = debris.size();
		StaticSprite d;
		while (i < len) {
			d = debris.get(i);
			// Debris wraps to the right edge once x drops below 0, so the field loops forever and
			// never needs respawning.
			d.position.add(d.velocity);
			if (d.position.x < 0)
				d.position.x = Level.screenWidth;
			i++;
		}

		i = 0;
		len = enemies.size();
		Enemy enemy;
		while (i < len) {
			enemy = enemies.get(i);
			if (enemy.active) {
				enemy.update(deltaTime, ship);
			}
			i++;
		}

		i = 0;
		len = explosions.size();
		Crosshair explosion;
		Animation explosionAnim = explosionAnims[EXPLOSION_ANIM];
		while (i < len) {
			explosion = explosions.get(i);
			if (explosion.active) {
				explosion.time += deltaTime;
				// finished is true once the animation has played out, and that is what frees the slot
				// here.
				explosion.finished = explosionAnim.isFinished(explosion.time);
				if (explosion.finished) {
					// This explosion is over, make it available
					explosion.active = false;
				}
			}
			i++;
		}

		// Check bullets against enemies
		i = 0;
		int j = 0;
		int len1 = bullets.size();
		int len2 = enemies.size();
		// Each active bullet is tested against enemies until it hits one, because the inner loop
		// also checks bullet.active. This means one bullet damages at most one enemy. Positions
		// are truncated to int for the boxes.
		while (i < len1) {
			bullet = bullets.get(i);
			if (bullet.active) {
				bulletBounds.set((int) bullet.position.x, (int) bullet.position.y, bullet.width, bullet.height);
				j = 0;
				while (j < len2 && bullet.active) {
					enemy = enemies.get(j);
					if (enemy.active) {
						enemyBounds.set((int) enemy.position.x, (int) enemy.position.y, enemy.width, enemy.height);

						// Collision detection between bullet and enemy
						boolean overlapX = false;
						boolean overlapY = false;
						// Quick bounds check on the X axis
						if (bulletBounds.x + bulletBounds.width > enemyBounds.x
								&& bulletBounds.x < enemyBounds.x + enemyBounds.width)
							overlapX = true;
						// Quick bounds check on the Y axis
						if (bulletBounds.y + bulletBounds.height > enemyBounds.y
								&& bulletBounds.y < enemyBounds.y + enemyBounds.height)
							overlapY = true;
						// The bullet is spent even on an invulnerable enemy, whose takeHit changes
						// nothing, so such enemies block shots.
						if (overlapX && overlapY) {
							// Got a hit
							bullet.active = false;
							enemy.takeHit();
							// Spawn explosion
							if (!enemy.active) {
								ship.score += 25;
								int explosionX = (int) enemy.position.x - 25;
								int explosionY = (int) enemy.position.y - 20;
								int explosionLength = explosions.size();
								int k = 0;
								while (k < explosionLength) {
									explosion = explosions.get(k);
									if (!explosion.active) {
										explosion.setPosition(explosionX, explosionY);
										break;
									}
									k++;
								}
							}
						}
					}
					j++;
				}
			}
			i++;
		}
	}

	/**
	 * Lays out a wave by its number; any number other than 1 to 5 gets the default column.
	 */
	public final void spawnWave(int wave) {
		if (wave == 1) {
			float angle = 0;
			// x = 480, 510, 540, 570 and 600 gives five sine orbs. Each starts 0.3 rad further
			// along the wave, so they ripple rather than move in step.
			for (int x = 480; x < 630; x += 30) {
				spawnEnemy(ENEMY_SPRITE_ORB, x, 150, 26, 26, 0, 0, angle, Enemy.MOVE_SINE, false);
				angle += 0.3f;
			}
		} else if (wave == 2) {
			// Five circling orbs at radii 0, 25, 50, 75 and 100 share the origin (480, 100) and
			// angle 0. They start spread along x from 480 to 580 and turn together.
			for (int radius = 0; radius < 125; radius += 25) {
				spawnEnemy(ENEMY_SPRITE_ORB, 480, 100, 26, 26, 0, radius, 0, Enemy.MOVE_CIRCLE, false);
			}
		} else if (wave == 3) {
			// Five orbs are placed on a rising diagonal, each moving (-1, -2) per frame because
			// spawn fixes the x speed at -1.
			spawnEnemy(ENEMY_SPRITE_ORB, 250, 340, 26, 26, -2, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_ORB, 300, 360, 26, 26, -2, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_ORB, 350, 380, 26, 26, -2, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_ORB, 400, 400, 26, 26, -2, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_ORB, 450, 420, 26, 26, -2, 0, 0, Enemy.MOVE_LINEAR, false);
		} else if (wave == 4) {
			float angle = 0;
			// Same pattern as wave 1, but x runs from 480 to 720, giving nine orbs.
			for (int x = 480; x < 750; x += 30) {
				spawnEnemy(ENEMY_SPRITE_ORB, x, 100, 26, 26, 0, 0, angle, Enemy.MOVE_SINE, false);
				angle += 0.3f;
			}
		} else if (wave == 5) {
			// Four invulnerable tall enemies and two orbs drift left at 1 per frame; only the orbs
			// can be destroyed.
			spawnEnemy(ENEMY_SPRITE_TALL_1, 512, 32, 32, 64, 0, 0, 0, Enemy.MOVE_LINEAR, true);
			spawnEnemy(ENEMY_SPRITE_TALL_3, 512, 96, 32, 64, 0, 0, 0, Enemy.MOVE_LINEAR, true);
			spawnEnemy(ENEMY_SPRITE_ORB, 512, 192, 26, 26, 0, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_ORB, 512, 236, 26, 26, 0, 0, 0, Enemy.MOVE_LINEAR, false);
			spawnEnemy(ENEMY_SPRITE_TALL_1, 640, 256, 32, 64, 0, 0, 0, Enemy.MOVE_LINEAR, true);
			spawnEnemy(ENEMY_SPRITE_TALL_2, 640, 192, 32, 64, 0, 0, 0, Enemy.MOVE_LINEAR, true);
		} else {
			// y = 100, 130, 160 and 190 gives four orbs that drift left with no vertical motion.
			for (int y = 100; y < 200; y += 30)
				spawnEnemy(ENEMY_SPRITE_ORB, 480, y, 26, 26, 0, 0, 0, Enemy.MOVE_LINEAR, false);
		}
	}

	/**
	 * Every bullet is fired as OWNER_PLAYER, the only owner whose bullets Bullet.update moves.
	 * With all 50 bullets in flight, the shot is dropped.
	 */
	public final void fireBullet(int x, int y, int velocityY, int spriteIndex) {
		// Find the first non-active bullet and fire it
		int i = 0, len = bullets.size();
		while (i < len) {
			Bullet bullet = bullets.get(i);
			if (!bullet.active) {
				bullet.fire(x, y, velocityY, Bullet.OWNER_PLAYER, spriteIndex);
				break;
			}
			i++;
		}
	}

	/**
	 * Debris is drawn without an active check because it never deactivates. The other pools draw
	 * only their active entries, in the order debris, enemies, bullets, explosions.
	 */
	public final void draw(SpriteBatcher renderer) {
		// Draw the debris
		int i = 0;
		int len = debris.size();
		StaticSprite d;
		while (i < len) {
			d = debris.get(i);
			d.draw(renderer, debrisSprites[d.frameIndex]);
			i++;
		}

		// Draw the enemies
		i = 0;
		len = enemies.size();
		Enemy enemy;
		while (i < len) {
			enemy = enemies.get(i);
			if (enemy.active)
				enemy.draw(renderer, enemySprites[enemy.spriteIndex]);
			i++;
		}

		// Draw any active bullets
		i = 0;
		len = bullets.size();
		Bullet bullet;
		while (i < len) {
			bullet = bullets.get(i);
			if (bullet.active)
				bullet.draw(renderer, bulletSprites[bullet.spriteIndex]);
			i++;
		}

		// Draw any explosions
		i = 0;
		len = explosions.size();
		Crosshair explosion;
		while (i < len) {
			explosion = explosions.get(i);
			if (explosion.active)
				explosion.draw(renderer, explosionAnims[EXPLOSION_ANIM]);
			i++;
		}
	}
}
