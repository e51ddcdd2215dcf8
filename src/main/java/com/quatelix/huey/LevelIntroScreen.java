/*
 * Plays one of three scripted scenes over a loaded level, chosen by sceneId, then hands control to
 * another screen. The constructor cuts sprites and animations from one cutscene sheet, sets
 * GameProgress.currentWorld, loads the level and places the actors for that scene. Each update
 * advances three timers, checks the skip button area and steps a per-scene stage counter that
 * moves the actors. render reads the same mode and stage to choose what to draw. Once finished is
 * set, scene 1 goes to the world map and the other scenes go to the menu.
 */
package com.quatelix.huey;

import com.quatelix.framework.impl.Screen;
import com.quatelix.framework.math.Collision;
import com.quatelix.framework.math.Rectangle;
import com.quatelix.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Animation;
import unnamed.Camera;
import unnamed.Game;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;
import unnamed.TouchEvent;

public final class LevelIntroScreen extends Screen {
	Texture worldTexture;

	Texture cutsceneTexture;

	/**
	 * Indices into sprites; the draw sizes used in render match each region's width and height.
	 */
	private int SPRITE_TOWER = 0;

	private int SPRITE_CLOUD = 1;

	private int SPRITE_BANNER = 2;

	TextureRegion[] sprites;

	/**
	 * Indices into animations; each set is cut at a pitch one pixel wider than its frames, e.g.
	 * walk frames are 27 px wide at a 28 px step.
	 */
	private int ANIM_HUEY_WALK = 0;

	private int ANIM_HUEY_JUMP = 1;

	private int ANIM_COMPANION_A = 2;

	private int ANIM_COMPANION_B = 3;

	private int ANIM_SPARKLE = 4;

	private int ANIM_FLYER = 5;

	/**
	 * Seconds since construction, never reset; every character animation reads it, so poses keep
	 * their phase across stage changes.
	 */
	private float animTime;

	Animation[] animations;

	BitmapFont font;

	Camera camera;

	/**
	 * Used only by the sparkle; mode 2 zeroes it on entering stage 3 so the sparkle starts from
	 * its first frame.
	 */
	private float sceneTime;

	Vector2 touchPoint;

	SpriteBatcher batcher;

	Background worldRenderer;

	Level level;

	/**
	 * Seconds since the last timed stage change; the timed waits in update compare it and reset it
	 * to 0 when they advance.
	 */
	private float stateTime;

	/**
	 * A 100 by 64 area against the right edge of the screen at y 0; only taps inside it, in world
	 * coordinates, can end the scene early.
	 */
	Rectangle menuButtonBounds;

	/**
	 * Start point of the scene 3 flyer; scenes 1 and 2 never move or draw it.
	 */
	Vector2 flyerPos;

	/**
	 * Copy of sceneId; render and update branch on it for the values 1, 2 and 3.
	 */
	private int mode;

	Vector2 hueyPos;

	Vector2 companionPos;

	Vector2 towerPos;

	TextureRegion currentFrame;

	/**
	 * Step of the current scene's script; it starts at 0 and update only ever raises it by 1, and
	 * render also picks sprites by it.
	 */
	private int stage;

	/**
	 * Set by the last step of scenes 1 and 3 or by a tap on the button; update switches screen at
	 * the end of the same call.
	 */
	private boolean finished;

	public LevelIntroScreen(Game game, String levelName, int sceneId) {
		super(game);
		// The level tile sheet follows sceneId: 1 and 2 have their own files, and any other value,
		// including 3, falls to the last one.
		if (sceneId == 1) {
			this.worldTexture = new Texture(glGame, "gfx/world1.png");
		} else if (sceneId == 2) {
			this.worldTexture = new Texture(glGame, "gfx/world4.png");
		} else {
			this.worldTexture = new Texture(glGame, "gfx/world5.png");
		}
		this.cutsceneTexture = new Texture(glGame, "gfx/cutscene.png");
		// Three still regions, given as x, y, width and height in pixels on the cutscene sheet.
		this.sprites = new TextureRegion[3];
		this.sprites[this.SPRITE_TOWER] = new TextureRegion(this.cutsceneTexture,
				309.0f, 1.0f, 76.0f, 193.0f);
		this.sprites[this.SPRITE_CLOUD] = new TextureRegion(this.cutsceneTexture,
				386.0f, 1.0f, 54.0f, 41.0f);
		this.sprites[this.SPRITE_BANNER] = new TextureRegion(this.cutsceneTexture,
				199.0f, 155.0f, 89.0f, 34.0f);
		this.animations = new Animation[6];
		// Eleven walking frames, 0.16 s apart, from the sheet's top row.
		this.animations[this.ANIM_HUEY_WALK] = new Animation(0.16f,
				new TextureRegion(this.cutsceneTexture, 1.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 29.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 57.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 85.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 113.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 141.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 169.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 197.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 225.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 253.0f, 1.0f, 27.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 281.0f, 1.0f, 27.0f,
						38.0f));
		// Eight jump frames at a faster 0.07 s step, on the row below the walk frames.
		this.animations[this.ANIM_HUEY_JUMP] = new Animation(0.07f,
				new TextureRegion(this.cutsceneTexture, 1.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 33.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 65.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 97.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 129.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 161.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 193.0f, 40.0f, 31.0f,
						38.0f),
				new TextureRegion(this.cutsceneTexture, 225.0f, 40.0f, 31.0f,
						38.0f));
		// Twelve frames that wrap from row 79 onto row 117; the second companion set carries on
		// along row 117.
		this.animations[this.ANIM_COMPANION_A] = new Animation(0.16f,
				new TextureRegion(this.cutsceneTexture, 1.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 34.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 67.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 100.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 133.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 166.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 199.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 232.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 265.0f, 79.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 1.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 34.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 67.0f, 117.0f, 32.0f,
						37.0f));
		// Thirteen frames; the region at 265, 117 is listed twice, so that pose fills two slots in
		// a row.
		this.animations[this.ANIM_COMPANION_B] = new Animation(0.16f,
				new TextureRegion(this.cutsceneTexture, 100.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 133.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 166.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 199.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 232.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 265.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 265.0f, 117.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 1.0f, 155.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 34.0f, 155.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 67.0f, 155.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 100.0f, 155.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 133.0f, 155.0f, 32.0f,
						37.0f),
				new TextureRegion(this.cutsceneTexture, 166.0f, 155.0f, 32.0f,
						37.0f));
		// Seventeen distinct regions 17 px apart, with the last one repeated twice more, giving
		// nineteen slots of 0.1 s.
		this.animations[this.ANIM_SPARKLE] = new Animation(0.1f, new TextureRegion(
				this.cutsceneTexture, 152.0f, 362.0f, 16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 169.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 186.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 203.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 220.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 237.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 254.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 271.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 288.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 305.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 322.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 339.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 356.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 373.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 390.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 407.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 424.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 424.0f, 362.0f,
						16.0f, 14.0f),
				new TextureRegion(this.cutsceneTexture, 424.0f, 362.0f,
						16.0f, 14.0f));
		this.animations[this.ANIM_FLYER] = new Animation(0.16f,
				new TextureRegion(this.cutsceneTexture, 1.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 56.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 111.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 166.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 221.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 276.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 331.0f, 195.0f, 54.0f,
						41.0f),
				new TextureRegion(this.cutsceneTexture, 386.0f, 195.0f, 54.0f,
						41.0f));
		// Glyphs come from the same cutscene sheet, which lets render draw text inside the
		// cutsceneTexture batch without switching textures.
		this.font = new BitmapFont(this.cutsceneTexture, 386, 43);
		this.camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
		this.touchPoint = new Vector2();
		this.batcher = new SpriteBatcher(glGraphics, 350);
		int backgroundId = 0;
		// Records which world is current and picks the Background id; a sceneId other than 1, 2 or
		// 3 changes neither, and the id stays 0.
		switch (sceneId) {
		case 1: {
			GameProgress.currentWorld = 0;
			backgroundId = 1;
			break;
		}
		case 2: {
			GameProgress.currentWorld = 3;
			backgroundId = 4;
			break;
		}
		case 3: {
			GameProgress.currentWorld = 4;
			backgroundId = 5;
			break;
		}
		}
		this.worldRenderer = new Background(glGame, backgroundId);
		this.level = new Level();
		// The level must be loaded with worldTexture, because render draws its back and front
		// layers in batches bound to that texture.
		this.level.load(game.getFileIO(), this.worldTexture, levelName);
		this.menuButtonBounds = new Rectangle(Level.screenWidth - 100, 0.0f, 100.0f, 64.0f);
		this.flyerPos = new Vector2(240.0f, 116.0f);
		// Resets the static offsets held by com.quatelix.huey.Camera, which is a different class
		// from the unnamed.Camera stored in camera.
		com.quatelix.huey.Camera.cameraY = 0;
		com.quatelix.huey.Camera.cameraX = 0;
		this.mode = sceneId;
		// Start spots per scene: scene 1 starts the tower at y 420 and moves it to 223 in stage 1,
		// while scenes 2 and 3 start Huey at x 10 and walk him right.
		if (sceneId == 1) {
			this.hueyPos = new Vector2(315.0f, 146.0f);
			this.companionPos = new Vector2(385.0f, 146.0f);
			this.towerPos = new Vector2(380.0f, 420.0f);
		} else if (sceneId == 2) {
			this.hueyPos = new Vector2(10.0f, 114.0f);
			this.companionPos = new Vector2(245.0f, 115.0f);
			this.towerPos = new Vector2(240.0f, 192.0f);
		} else if (sceneId == 3) {
			this.hueyPos = new Vector2(10.0f, 114.0f);
			this.companionPos = new Vector2(238.0f, 115.0f);
			this.towerPos = new Vector2(240.0f, 192.0f);
		}
		this.stage = 0;
		this.finished = false;
	}

	@Override
	public final void render() {
		GL10 gl = glGraphics.getGL();
		// Clear the colour buffer, enable texturing and blending, and
		// blend with premultiplied alpha (ONE, ONE_MINUS_SRC_ALPHA).
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this.camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Each scene draws four layers: background, the level's back tiles, the cutscene sprites,
		// then the level's front tiles, so front tiles are painted over the actors.
		if (this.mode == 1) {
			this.worldRenderer.draw(this.batcher);
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawBack(this.batcher);
			this.batcher.endBatch();
			this.batcher.beginBatch(this.cutsceneTexture);
			// The banner appears from stage 1 on, the same stage from which a tap on the button is
			// accepted in update.
			if (this.stage > 0) {
				this.batcher.drawSprite(Level.screenWidth - 60, 25.0f, 89.0f, 34.0f, this.sprites[this.SPRITE_BANNER]);
			}
			// The companion changes animation once the tower has finished its stage 1 move; it is
			// drawn with the region's width negated.
			if (this.stage < 2) {
				this.currentFrame = this.animations[this.ANIM_COMPANION_A].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.companionPos.x, this.companionPos.y, -32.0f,
						37.0f, this.currentFrame);
			} else {
				this.currentFrame = this.animations[this.ANIM_COMPANION_B].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.companionPos.x, this.companionPos.y, -32.0f,
						37.0f, this.currentFrame);
			}
			this.batcher.drawSprite(this.towerPos.x, this.towerPos.y, 76.0f, 193.0f, this.sprites[this.SPRITE_TOWER]);
			// Huey plays the jump frames only in stage 5, the stage in which update moves him
			// right.
			if (this.stage == 5) {
				this.currentFrame = this.animations[this.ANIM_HUEY_JUMP].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.hueyPos.x, this.hueyPos.y, 31.0f,
						38.0f, this.currentFrame);
			} else {
				this.currentFrame = this.animations[this.ANIM_HUEY_WALK].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.hueyPos.x, this.hueyPos.y, 27.0f,
						38.0f, this.currentFrame);
			}
			this.batcher.endBatch();
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawFront(this.batcher);
			this.batcher.endBatch();
		} else if (this.mode == 2) {
			this.worldRenderer.draw(this.batcher);
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawBack(this.batcher);
			this.batcher.endBatch();
			this.batcher.beginBatch(this.cutsceneTexture);
			if (this.stage > 0) {
				this.batcher.drawSprite(Level.screenWidth - 60, 25.0f, 89.0f, 34.0f, this.sprites[this.SPRITE_BANNER]);
			}
			// In stage 0 the companion uses the second companion set and Huey the jump frames
			// while he moves in; from stage 1 on they switch to the first set and the walk frames.
			if (this.stage == 0) {
				this.currentFrame = this.animations[this.ANIM_COMPANION_B].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.companionPos.x, this.companionPos.y, -32.0f,
						37.0f, this.currentFrame);
				this.currentFrame = this.animations[this.ANIM_HUEY_JUMP].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.hueyPos.x, this.hueyPos.y, 31.0f,
						38.0f, this.currentFrame);
			} else {
				this.currentFrame = this.animations[this.ANIM_COMPANION_A].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.companionPos.x, this.companionPos.y, -32.0f,
						37.0f, this.currentFrame);
				this.currentFrame = this.animations[this.ANIM_HUEY_WALK].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.hueyPos.x, this.hueyPos.y, 27.0f,
						38.0f, this.currentFrame);
			}
			this.batcher.drawSprite(this.towerPos.x, this.towerPos.y, 76.0f, 194.0f, this.sprites[this.SPRITE_TOWER]);
			// The sparkle runs on sceneTime, not animTime, so it starts fresh when stage 3 begins.
			if (this.stage == 3) {
				this.currentFrame = this.animations[this.ANIM_SPARKLE].getKeyFrame(this.sceneTime,
						1);
				this.batcher.drawSprite(214.0f, 140.0f, 16.0f, 14.0f, this.currentFrame);
			}
			// Text goes into the same batch after the sprites, so it is drawn over them.
			if (this.stage == 2) {
				this.font.drawText(this.batcher, "thanks for saving me huey", 140, 190);
			} else if (this.stage == 3) {
				this.font.drawText(this.batcher, "the end", 220, 190);
			}
			this.batcher.endBatch();
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawFront(this.batcher);
			this.batcher.endBatch();
		} else if (this.mode == 3) {
			this.worldRenderer.draw(this.batcher);
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawBack(this.batcher);
			this.batcher.endBatch();
			this.batcher.beginBatch(this.cutsceneTexture);
			if (this.stage > 0) {
				this.batcher.drawSprite(Level.screenWidth - 60, 25.0f, 89.0f, 34.0f, this.sprites[this.SPRITE_BANNER]);
			}
			// In stage 0 Huey and a still cloud region show at flyerPos; after that Huey is not
			// drawn, and the animated flyer takes the cloud's place.
			if (this.stage == 0) {
				this.currentFrame = this.animations[this.ANIM_HUEY_JUMP].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.hueyPos.x, this.hueyPos.y, 31.0f,
						38.0f, this.currentFrame);
				this.batcher.drawSprite(this.flyerPos.x, this.flyerPos.y, 54.0f, 41.0f, this.sprites[this.SPRITE_CLOUD]);
			} else {
				this.currentFrame = this.animations[this.ANIM_FLYER].getKeyFrame(this.animTime,
						1);
				this.batcher.drawSprite(this.flyerPos.x, this.flyerPos.y, 54.0f,
						41.0f, this.currentFrame);
			}
			this.batcher.endBatch();
			this.batcher.beginBatch(this.worldTexture);
			this.level.drawFront(this.batcher);
			this.batcher.endBatch();
		}
		// Blending is turned off again before returning; texturing stays enabled.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public final void update(float deltaTime) {
		this.animTime += deltaTime;
		this.sceneTime += deltaTime;
		this.stateTime += deltaTime;
		// Key events are fetched and their result ignored; only touch events are acted on.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		int size = touchEvents.size();
		for (int i = 0; i < size && i < touchEvents.size(); ++i) {
			TouchEvent event = touchEvents.get(i);
			this.touchPoint.set(event.x, event.y);
			// Touch coordinates are in screen space and must be mapped into the camera's world
			// space before the test against menuButtonBounds.
			this.camera.touchToWorld(this.touchPoint);
			// Only an event of type 0 inside the button area goes further; the click sound and
			// feedback play even in stage 0, when the skip itself is ignored.
			if (event.type != 0 || !Collision.pointInRectangle(this.menuButtonBounds, this.touchPoint)) continue;
			glGame.getAudio().PlaySound("sound_menuclick.mp3");
			glGame.getClickFeedback().trigger();
			// The cutscene can only be skipped once it has started playing
			if (this.stage <= 0) continue;
			this.finished = true;
		}
		// The level keeps updating under the scene. Every move below is a fixed number of pixels
		// per call, not scaled by deltaTime, so scene speed follows the call rate; only the waits
		// use time.
		this.level.update(deltaTime);
		if (this.mode == 1) {
			if (this.stage == 0) {
				// Stage 0 is a pause of just over 1.8 s.
				if (this.stateTime > 1.8f) {
					this.stateTime = 0.0f;
					this.stage += 1;
				}
			} else if (this.stage == 1) {
				// The tower moves 4 px per call from 420; the 50th call takes it to 220, past 223,
				// and it is clamped back to 223.
				this.towerPos.y -= 4.0f;
				if (this.towerPos.y <= 223.0f) {
					this.towerPos.y = 223.0f;
					this.stateTime = 0.0f;
					this.stage += 1;
				}
			} else if (this.stage == 2) {
				if (this.stateTime > 0.6f) {
					this.stateTime = 0.0f;
					this.stage += 1;
				}
			} else if (this.stage == 3) {
				// Tower and companion move together 1 px per call, 77 calls from 223 to 300, which
				// leaves the companion at y 223.
				this.towerPos.y += 1.0f;
				this.companionPos.y += 1.0f;
				if (this.towerPos.y >= 300.0f) {
					this.stage += 1;
				}
			} else if (this.stage == 4) {
				// They move sideways together for 138 calls, the tower from 380 to 518.
				this.towerPos.x += 1.0f;
				this.companionPos.x += 1.0f;
				if (this.towerPos.x >= 518.0f) {
					this.stage += 1;
				}
			} else if (this.stage == 5) {
				// Huey moves 3 px per call from 315; the 60th call puts him at 495, past 494,
				// which ends the scene.
				this.hueyPos.x += 3.0f;
				if (this.hueyPos.x > 494.0f) {
					this.stage += 1;
					this.finished = true;
				}
			}
		} else if (this.mode == 2) {
			if (this.stage == 0) {
				// Huey walks from 10 to 180 in 170 calls; the clamp keeps x exact, and y is nudged
				// by 1 once.
				this.hueyPos.x += 1.0f;
				if (this.hueyPos.x >= 180.0f) {
					this.hueyPos.x = 180.0f;
					this.hueyPos.y += 1.0f;
					this.stage += 1;
				}
			} else if (this.stage == 1) {
				// The tower moves 128 px, from 192 to 320, before the timed wait starts.
				this.towerPos.y += 1.0f;
				if (this.towerPos.y >= 320.0f) {
					this.stateTime = 0.0f;
					this.stage += 1;
				}
			} else if (this.stage == 2) {
				// Stage 3 has no step here, so after this wait the scene holds until the button is
				// tapped.
				if (this.stateTime > 2.0f) {
					this.stateTime = 0.0f;
					this.sceneTime = 0.0f;
					this.stage += 1;
				}
			}
		} else if (this.mode == 3) {
			if (this.stage == 0) {
				this.hueyPos.x += 1.0f;
				// The same walk-in as scene 2, but to x 230 in 220 calls.
				if (this.hueyPos.x >= 230.0f) {
					this.hueyPos.x = 230.0f;
					this.hueyPos.y += 1.0f;
					this.stage += 1;
				}
			} else if (this.stage == 1) {
				// The flyer climbs from 116 until y passes 200, which takes 85 calls and ends at
				// 201.
				this.flyerPos.y += 1.0f;
				if (this.flyerPos.y > 200.0f) {
					this.stage += 1;
				}
			} else if (this.stage == 2) {
				this.flyerPos.y += 1.0f;
				// The flyer drifts 1 px down and 4 px across per call; from x 240 it passes 534 on
				// the 74th call, at 536, which ends the scene.
				this.flyerPos.x += 4.0f;
				if (this.flyerPos.x > 534.0f) {
					this.stage += 1;
					this.finished = true;
				}
			}
		}
		// The stage logic above has already run this call, even when the button set finished.
		if (this.finished) {
			if (this.mode == 1) {
				game.setScreen(new WorldMapScreen(game));
			} else {
				game.setScreen(new MenuScreen(game));
			}
		}
	}
	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
		// pause does nothing, so resume reloads all three textures this screen loaded, including
		// the background image.
		this.worldTexture.reload();
		this.cutsceneTexture.reload();
		this.worldRenderer.backgroundImage.reload();
	}

	@Override
	public final void dispose() {
		// Frees the same three textures that resume reloads.
		this.worldTexture.dispose();
		this.cutsceneTexture.dispose();
		this.worldRenderer.backgroundImage.dispose();
	}
}
