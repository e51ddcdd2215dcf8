/*
 * Draws the game's overlay from one sprite sheet. drawHud serves the pause screen with the panel,
 * life icon, digit row and three pause menu buttons. drawHudWithScore serves the running game with
 * the panel, life icon, touch pads, digit row and score text. Top-row items use Level.screenHeight
 * - 20, so they keep the same distance from that edge on any screen height.
 */
package com.quatelix.shooter;

import com.quatelix.huey.BitmapFont;
import com.quatelix.huey.Level;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class Hud {
	// Constants for HUD sprite frames
	private static int SPRITE_PANEL = 0;
	private static int SPRITE_LIFE_ICON = 1;
	private static int SPRITE_PAD_LEFT = 2;
	private static int SPRITE_PAD_RIGHT = 3;
	private static int SPRITE_PAD_CENTER = 4;
	private static int SPRITE_BUTTON_LEFT = 5;
	private static int SPRITE_BUTTON_MIDDLE = 6;
	private static int SPRITE_BUTTON_RIGHT = 7;
	private static int ANIM_DIGITS = 0;

	// 0 - Top panel
	// 1 - Life icon
	// 2 - Left button pad
	// 3 - Right button pad
	// 4 - Center button
	// 5 - Left button
	// 6 - Middle button
	// 7 - Right button
	TextureRegion[] sprites;
	StringBuilder scoreText = new StringBuilder();

	// Animations are: 0 - Digits
	Animation[] animations;
	BitmapFont font;

	public Hud(Texture spriteSheet) {
		sprites = new TextureRegion[8];
		sprites[SPRITE_PANEL] = new TextureRegion(spriteSheet, 1, 1, 207, 32);
		sprites[SPRITE_LIFE_ICON] = new TextureRegion(spriteSheet, 1, 34, 20, 28);
		sprites[SPRITE_PAD_LEFT] = new TextureRegion(spriteSheet, 1, 102, 64, 64);
		sprites[SPRITE_PAD_RIGHT] = new TextureRegion(spriteSheet, 66, 102, 64, 64);
		sprites[SPRITE_PAD_CENTER] = new TextureRegion(spriteSheet, 132, 102, 64, 64);
		sprites[SPRITE_BUTTON_LEFT] = new TextureRegion(spriteSheet, 1, 167, 46, 46);
		sprites[SPRITE_BUTTON_MIDDLE] = new TextureRegion(spriteSheet, 48, 167, 46, 46);
		sprites[SPRITE_BUTTON_RIGHT] = new TextureRegion(spriteSheet, 95, 167, 46, 46);

		animations = new Animation[1];
		animations[ANIM_DIGITS] = new Animation(0.15f,
				new TextureRegion(spriteSheet, 22, 34, 26, 25),
				new TextureRegion(spriteSheet, 49, 34, 26, 25),
				new TextureRegion(spriteSheet, 76, 34, 26, 25),
				new TextureRegion(spriteSheet, 103, 34, 26, 25));

		font = new BitmapFont(spriteSheet, 1, 214);
	}

	public final void drawHud(SpriteBatcher renderer) {
		// Top panel
		renderer.drawSprite(110, Level.screenHeight - 20, 207, 32,
				sprites[SPRITE_PANEL]);

		// Lives
		renderer.drawSprite(40, Level.screenHeight - 20, 20, 28,
				sprites[SPRITE_LIFE_ICON]);
		// Only frame 0 of the digits animation is used, so the five slots 30 units apart all show
		// the same image and the 0.15 s frame time has no effect here.
		TextureRegion currentNumber = animations[ANIM_DIGITS].getFrame(0);
		renderer.drawSprite(70, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(100, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(130, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(160, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(190, Level.screenHeight - 20, 26, 25, currentNumber);

		// Pause menu buttons
		renderer.drawSprite(170, Level.screenHeight / 2, 46, 46, sprites[SPRITE_BUTTON_LEFT]);
		renderer.drawSprite(240, Level.screenHeight / 2, 46, 46, sprites[SPRITE_BUTTON_MIDDLE]);
		renderer.drawSprite(310, Level.screenHeight / 2, 46, 46, sprites[SPRITE_BUTTON_RIGHT]);
	}

	public final void drawHudWithScore(SpriteBatcher renderer, AnimatedSprite ship) {
		// Top panel
		renderer.drawSprite(110, Level.screenHeight - 20, 207, 32,
				sprites[SPRITE_PANEL]);

		// Lives
		renderer.drawSprite(40, Level.screenHeight - 20, 20, 28,
				sprites[SPRITE_LIFE_ICON]);

		// Pads
		renderer.drawSprite(32, 32, 64, -64, sprites[SPRITE_PAD_LEFT]);
		renderer.drawSprite(32, 96, 64, 64, sprites[SPRITE_PAD_LEFT]);
		// Right pad and centre pad stay anchored to the screen's right edge and centre as
		// Level.screenWidth changes.
		renderer.drawSprite(Level.screenWidth - 32, 32, 64, 64, sprites[SPRITE_PAD_RIGHT]);
		// The centre pad's 64-unit box at x Level.screenWidth / 2 lines up with the rectangle
		// GameScreen tests as its pause button, which starts 32 units left of that centre.
		renderer.drawSprite(Level.screenWidth / 2, 32, 64, 64, sprites[SPRITE_PAD_CENTER]);

		// Lives
		TextureRegion currentNumber = animations[ANIM_DIGITS].getFrame(0);
		renderer.drawSprite(70, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(100, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(130, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(160, Level.screenHeight - 20, 26, 25, currentNumber);
		renderer.drawSprite(190, Level.screenHeight - 20, 26, 25, currentNumber);

		// The shared builder is cleared before appending, so a shorter score never keeps digits
		// left over from the previous frame.
		scoreText.setLength(0);
		scoreText.append(ship.score);
		font.drawText(renderer, scoreText.toString(),
				Level.screenWidth - 60,
				Level.screenHeight - 20);
	}
}
