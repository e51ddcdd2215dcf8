/*
 * Runs the shooter mini-game as a two-state screen. In the Running state, update spawns a wave
 * every five seconds, reads touch input, moves and fires the ship, and then calls
 * EnemyManager.update, which can set ship.hit and end the run. In Paused, it only reads the three
 * menu buttons. render follows the same state, drawing the full scene while Running and just the
 * pause HUD while Paused.
 */
package com.quatelix.shooter;

import com.quatelix.framework.impl.Screen;
import com.quatelix.framework.math.Collision;
import com.quatelix.framework.math.Rectangle;
import com.quatelix.framework.math.Vector2;
import com.quatelix.huey.GameProgress;
import com.quatelix.huey.Level;
import com.quatelix.huey.WorldMapScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Camera;
import unnamed.Game;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TouchEvent;

public final class GameScreen extends Screen {
	GameState state = GameState.Running;
	Texture spriteSheet;
	Camera camera;
	Vector2 touchPoint;
	SpriteBatcher renderer;
	AnimatedSprite ship; 
	Hud hud;
	EnemyManager enemies;
	Rectangle moveUpButton;
	Rectangle moveDownButton;
	Rectangle fireButton;
	Rectangle pauseButton;
	Rectangle menuButton;
	Rectangle restartButton;
	Rectangle resumeButton;
	int wave = 0;
	float waveTimer = 0;
	float fireCooldown;
	
	public GameScreen(Game game) {
		super(game);

		spriteSheet = new Texture(glGame, "gfx/shooter.png");
		// Touch points are mapped through this camera into Level.screenWidth by Level.screenHeight world
		// units, so every button rectangle below is in world units, not pixels.
		camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
		touchPoint = new Vector2();
		renderer = new SpriteBatcher(glGraphics, 250);
		ship = new AnimatedSprite(spriteSheet, Level.screenHeight / 2);
		hud = new Hud(spriteSheet);
		enemies = new EnemyManager(spriteSheet);

		// The up and down rectangles sit above and below GameProgress.buttonLeft, and fire is
		// offset from GameProgress.buttonJump; each is 64 units square.
		moveUpButton = new Rectangle(GameProgress.buttonLeft.x-32, GameProgress.buttonLeft.y+32, 64, 64);
		moveDownButton = new Rectangle(GameProgress.buttonLeft.x-32, GameProgress.buttonLeft.y-32, 64, 64);
		fireButton = new Rectangle(GameProgress.buttonJump.x-32, GameProgress.buttonJump.y-32, 64, 64);
		
		pauseButton = new Rectangle(Level.screenWidth/2-32,0,64,64);
		// The menu rectangles span x 138 to 202, 208 to 272 and 278 to 342. Their centres, 170,
		// 240 and 310, match where Hud.drawHud places the left, middle and right button sprites.
		menuButton = new Rectangle(138,Level.screenHeight/2-32,64,64);
		restartButton = new Rectangle(208,Level.screenHeight/2-32,64,64);
		resumeButton = new Rectangle(278,Level.screenHeight/2-32,64,64);
	}

	@Override
	public void render() {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Any state other than Running and Paused renders only the cleared screen.
		switch (state) {
		case Running:
			renderer.beginBatch(spriteSheet);
			enemies.draw(renderer);
			ship.draw(renderer);
			hud.drawHudWithScore(renderer, ship);
			renderer.endBatch();
			break;
		case Paused:
			renderer.beginBatch(spriteSheet);
			hud.drawHud(renderer);
			renderer.endBatch();
			break;
		}

		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void update(float deltaTime) {
		switch (state) {
		case Running:
			// fireCooldown and waveTimer count seconds of deltaTime. fireCooldown starts at 0 and
			// goes negative on the first frame, so the first press fires at once.
			fireCooldown -= deltaTime;
			waveTimer += deltaTime;
			// A new wave every 5 seconds; wave is pre-incremented, so waves run 1..7 and then
			// restart at 1 (wave 6 and 7 both take the default layout).
			if (waveTimer > 5f) {
				waveTimer = 0;
				enemies.spawnWave(++wave);
				if (wave > 6)
					wave = 0;
			}

			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			game.getInput().getKeyEvents();
			int i = 0, len = touchEvents.size();
			while (i < len) {
				TouchEvent event = touchEvents.get(i);
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// Touch down
				if (event.type == 0) {
					if (Collision.pointInRectangle(pauseButton, touchPoint))
						state = GameState.Paused;
				}
				
				i++;
			}

			// Held buttons are polled for pointers 0 to 2 every frame. Up and down therefore move
			// the ship by ship.velocity.y per frame, not per second, and two fingers on one button
			// move it twice.
			for (i = 0; i < 3; i++) {
				if (game.getInput().isTouchDown(i)) {
					float touchX = game.getInput().getTouchX(i);
					float touchY = game.getInput().getTouchY(i);
					touchPoint.set(touchX, touchY);
					camera.touchToWorld(touchPoint);

					// Did I press on Up button?
					if (Collision.pointInRectangle(moveUpButton, touchPoint))
						ship.position.y += ship.velocity.y;

					// Did I press on Down button?
					if (Collision.pointInRectangle(moveDownButton, touchPoint))
						ship.position.y -= ship.velocity.y;

					// Did I press on Fire button?
					if (Collision.pointInRectangle(fireButton, touchPoint)) {
						// The 0.30 s cooldown limits volleys to about three per second, however
						// many pointers press fire.
						if (fireCooldown < 0) {
							// Three bullets: straight, down and up
							enemies.fireBullet((int) ship.position.x + ship.width, (int) ship.position.y + ship.width / 2, 0, EnemyManager.BULLET_SPRITE_WIDE);
							enemies.fireBullet((int) ship.position.x + ship.width, (int) ship.position.y + ship.width / 2, -4, EnemyManager.BULLET_SPRITE_ROUND);
							enemies.fireBullet((int) ship.position.x + ship.width, (int) ship.position.y + ship.width / 2, 4, EnemyManager.BULLET_SPRITE_SQUARE);
							fireCooldown = 0.30f;
						}
					}
				}
			}

			// The ship advances before enemies update, so enemy contact is tested against its new
			// position.
			ship.advance(deltaTime);
			enemies.update(deltaTime, ship);

			// ship.hit is set by an enemy touching the ship, so here it ends the run: the score
			// is stored and the world map is shown.
			if (ship.hit) {
				GameProgress.shooterPoints = ship.score;
				game.setScreen(new WorldMapScreen(this.game));
			}
			break;
		case Paused:
			// In Paused, only touch-down events on the three menu rectangles act. Restart builds a
			// fresh GameScreen, and menu returns to WorldMapScreen.
			touchEvents = game.getInput().getTouchEvents();
			game.getInput().getKeyEvents();
			i = 0;
			len = touchEvents.size();
			while (i < len && i < touchEvents.size()) {
				TouchEvent event = touchEvents.get(i);
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
				// Touch down
				if (event.type == 0) {
					if (Collision.pointInRectangle(resumeButton, touchPoint)) {
						state = GameState.Running;
						i++;
						continue;
					}
					if (Collision.pointInRectangle(restartButton, touchPoint)) {
						// Restart game
						game.setScreen(new GameScreen(game));
						i++;
						continue;
					}
					if (Collision.pointInRectangle(menuButton, touchPoint)) {
						// go back to the world map
						game.setScreen(new WorldMapScreen(game));
						i++;
						continue;
					}
				}
				i++;
			}
			break;
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		spriteSheet.reload();
	}

	@Override
	public void dispose() {
		spriteSheet.dispose();
	}
}
