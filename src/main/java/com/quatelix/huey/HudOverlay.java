/*
 * Draws the in-game heads-up display and the pause, level-title, tutorial, boss and result screens
 * from sprite regions cut out of a HUD texture, and keeps the per-level counters those screens
 * show: eggs, coins, golden eggs, four letters, bonus stars, hit points and lives. update advances
 * every fade, message and flash timer once per frame, while setMode, startFade and the reset*
 * methods restart single timers so one slot or the whole HUD flashes. At level end commitResults
 * turns the counters into GameProgress flags, updateAnimation and drawResultScreen step through
 * and draw the star tally from those flags, and saveProgress writes them into the per-level
 * progress record. loadProgress copies the flags back into the counters, and loadTextures and
 * unloadTextures load and dispose the two textures that every public draw method binds.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.framework.math.Vector2;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class HudOverlay {
	
	/**
	 * Size of the sprites array, so it must stay one above the highest SPRITE_ index (46); a new
	 * sprite index needs this raised or the constructor's store throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int SPRITE_COUNT = 47;
	/**
	 * Size of the animations array, one above the highest ANIM_ index (10).
	 */
	private static int	ANIM_COUNT = 11;
	private static int SPRITE_BAR_LONG = 0;
	private static int SPRITE_BAR_MEDIUM = 1;
	private static int SPRITE_BAR_SMALL = 2;
	private static int SPRITE_BAR_TIME = 3;
	private static int SPRITE_BAR_BONUS = 4;
	private static int SPRITE_ICON_LARGE_A = 5;
	private static int SPRITE_ICON_LARGE_B = 6;
	private static int SPRITE_MODE_ICON_0 = 7;
	private static int SPRITE_MODE_ICON_1 = 8;
	private static int SPRITE_MODE_ICON_2 = 9;
	private static int SPRITE_COIN_SYMBOL = 10;
	private static int SPRITE_EGG_SYMBOL = 11;
	private static int SPRITE_OPTION_OFF_0 = 12;
	private static int SPRITE_OPTION_OFF_1 = 13;
	private static int SPRITE_OPTION_OFF_2 = 14;
	private static int SPRITE_OPTION_OFF_3 = 15;
	private static int SPRITE_OPTION_ON_0 = 16;
	private static int SPRITE_OPTION_ON_1 = 17;
	private static int SPRITE_OPTION_ON_2 = 18;
	private static int SPRITE_OPTION_ON_3 = 19;
	private static int SPRITE_ARROW_UP = 20;
	private static int SPRITE_MARKER_LARGE = 21;
	private static int SPRITE_STAR_EMPTY = 22;
	private static int SPRITE_LIFE_EMPTY = 23;
	private static int SPRITE_STAR_OFF = 24;
	private static int SPRITE_STAR_ON = 25;
	private static int SPRITE_LABEL_TIME = 26;
	private static int SPRITE_LABEL_LEVEL = 27;
	private static int SPRITE_LABEL_HINT = 28;
	private static int SPRITE_LABEL_SMALL = 29;
	private static int SPRITE_LABEL_WIDE = 30;
	private static int SPRITE_STAR_TIME_FAST = 31;
	private static int SPRITE_STAR_TIME_SLOW = 32;
	private static int SPRITE_ORB_0 = 33;
	private static int SPRITE_ORB_1 = 34;
	private static int SPRITE_ORB_2 = 35;
	private static int SPRITE_ORB_3 = 36;
	private static int SPRITE_BUTTON_MENU = 37;
	private static int SPRITE_BUTTON_RETRY = 38;
	private static int SPRITE_BUTTON_NEXT = 39;
	private static int SPRITE_BUTTON_NEXT_DISABLED = 40;
	private static int SPRITE_BUTTON_SOUND_ON = 41;
	private static int SPRITE_BUTTON_SOUND_OFF = 42;
	private static int SPRITE_BUTTON_MUSIC_ON = 43;
	private static int SPRITE_BUTTON_MUSIC_OFF = 44;
	private static int SPRITE_BUTTON_HOME = 45;
	private static int SPRITE_ICON_KEY = 46;
	private static int ANIM_CURSOR = 0;
	private static int	ANIM_FLASH_A = 1;
	private static int	ANIM_FLASH_B = 2;
	private static int	ANIM_FLASH_C = 3;
	private static int	ANIM_FLASH_D = 4;
	private static int	ANIM_SMALL_DIGITS = 5;
	private static int	ANIM_NUMBERS = 6;
	private static int	ANIM_STAR_SPIN = 7;
	private static int	ANIM_SECRET_ICON = 8;
	private static int	ANIM_FAIL = 9;
	private static int	ANIM_SUCCESS = 10;
	/**
	 * Target time of a time challenge in seconds. drawBonusCounter counts down from it,
	 * drawResultScreen labels targetSeconds - 6, - 3 and + 0, and saveProgress grades the run
	 * against it.
	 */
	public float targetSeconds;
	/**
	 * Counts up in update only while mode is not 0; once it passes 1 second, mode drops back to 0.
	 * setMode zeroes it.
	 */
	public float modeTimer;
	/**
	 * Counts down in update. The single frame on which it drops below zero clears powerDrinkActive
	 * and stops the tune, since on later frames the outer > 0 test no longer holds.
	 */
	public float powerDrinkTimer;
	/**
	 * Scratch region shared by all draw helpers; each one overwrites it just before drawing, so no
	 * value carries over between calls.
	 */
	TextureRegion currentFrame;
	/**
	 * Tutorial orb pulse state: 1 grows pulseSize, 2 shrinks it, 0 holds it. pulseFrame counts
	 * calls within the current half, and pulseBase moves in step with pulseSize.
	 */
	int pulsePhase;
	int pulseFrame;
	int pulseSize;
	int pulseBase;
	/**
	 * Flash timer for the second golden-egg slot; coinTimerA and coinTimerC serve the first and
	 * third.
	 */
	private float coinTimerB;
	private float coinTimerC;
	/**
	 * Compared against the LevelManager letter item constants in drawLetters to choose where the
	 * cursor goes.
	 */
	public int lastLetter;
	/**
	 * Frame index into SMALL_DIGITS drawn by drawCounters; updateStage computes it from
	 * pendingCoins and coinTarget.
	 */
	public int stageDigit;
	public boolean gameOver;
	public boolean timeBonusEnabled;
	public boolean powerDrinkActive;
	public boolean secretUnlocked;
	/**
	 * One flag per letter slot, in the order of the slots at x = 190, 225, 260 and 295;
	 * commitResults needs all four set to earn the letter star.
	 */
	public boolean[] lettersCollected = new boolean[4];
	Texture hudTexture;
	Texture menuTexture;
	/**
	 * Drawn as a 480 by 320 background centred at 240,160 by drawResultScreen.
	 */
	TextureRegion fullScreenRegion;
	TextureRegion[] sprites;
	Animation[] animations;
	BitmapFont textRenderer;
	/**
	 * drawCounters shows eggCount - eggsCollected, and commitResults earns the egg star only when
	 * the two are equal.
	 */
	public int eggsCollected;
	public int eggCount;
	/**
	 * drawCounters shows coinsTotal - pendingCoins, and updateStage reads it to force stageDigit
	 * to 5 below 8.
	 */
	public int coinsTotal;	
	public int coinTarget;
	/**
	 * Coins waiting to move into GameProgress.coins; phase 0 of updateAnimation moves them one per
	 * call.
	 */
	public int pendingCoins;	
	/**
	 * Fills the three golden-egg slots: slot n lights once goldenEggs reaches n, and 3 earns the
	 * golden-egg star.
	 */
	public int goldenEggs;
	/**
	 * Lights that many of the seven row slots in drawStarRow; 7 earns the bonus-star star.
	 */
	public int bonusStars;
	/**
	 * Fills the three slots drawn by drawTimeBonus. The constructor sets it to 3 only outside a
	 * boss stage, leaving Java's default 0 there; reset sets 3 in every case.
	 */
	public int livesLeft;
	/**
	 * Fills the three hit-point slots in drawLives; commitResults needs exactly 3 for the
	 * full-health star.
	 */
	public int hitPoints;
	/**
	 * Number of markers stacked on the right edge by drawBossHud while the boss is active; reset
	 * restores 5.
	 */
	public int pulseCount;
	/**
	 * Lead-in countdown of a time challenge: update runs it down first, and only after it goes
	 * negative does elapsedTime start counting.
	 */
	public float timeLeft;
	/**
	 * Picks the icon drawn by drawLives: 0, 1 or 2, any other value draws none.
	 */
	int mode;
	/**
	 * The letter row from drawLetters is shown only while this is positive; update runs it down.
	 */
	public float messageTimer;
	/**
	 * While showStarRow is set, update runs this down and, once it reaches zero or below,
	 * deactivates the bonus stars and hides the row.
	 */
	public float starRowTimer;
	public boolean levelComplete;
	public boolean resetPending;
	public boolean timeChallenge;
	public boolean showStarRow;
	public boolean ended;
	public boolean showHint;
	public boolean finished;
	public boolean wasSkipped;
	public boolean animating;
	public boolean stateChanged;
	Vector2 position;
	Vector2 origin;
	/**
	 * Scratch vector: each orb draw copies a button position into it and reads x and y back.
	 */
	Vector2 shakeOffset;
	/**
	 * The HUD bars are drawn only while this is positive unless GameProgress.alwaysDisplayHud is
	 * set. setMode and startFade set it to 2 seconds and update runs it down.
	 */
	private float fadeTimer;
	/**
	 * Outside a time challenge this counts to just past 5 seconds, then is pinned at 6 so the
	 * starters are deactivated once; in a challenge it is the run's time, which commitResults
	 * truncates into levelSeconds.
	 */
	public float elapsedTime;
	/**
	 * Drives the letter cursor animation; it only grows, never reset here.
	 */
	public float digitTimerA;
	/**
	 * Timers B, C and D flash the three filled hit-point slots; E, F and G below flash the empty
	 * ones. The constructor starts all six at 1.0, already longer than the 0.9 s FLASH_A and 0.7 s
	 * FLASH_B sequences.
	 */
	public float digitTimerB;
	public float digitTimerC;
	public float digitTimerD;
	private float digitTimerE;
	private float digitTimerF;
	private float digitTimerG;
	/**
	 * Flash timer for the first golden-egg slot.
	 */
	private float coinTimerA;
	/**
	 * Time base for the result-screen animations. updateAnimation zeroes it on each phase change
	 * so STAR_SPIN replays from its first frame for every star.
	 */
	private float animTime;
	/**
	 * Timers A, B and C flash the three life slots in drawTimeBonus; resetTimeDigits restarts one
	 * of them.
	 */
	private float timeTimerA;
	private float timeTimerB;
	private float timeTimerC;
	/**
	 * Result tally step, 0 to 6: 0 moves coins, 1 to 5 each reveal one star, 6 marks the tally
	 * finished.
	 */
	public int phase;
	
	// Draws a number digit by digit, from the least significant digit leftwards.
	private void drawNumber(SpriteBatcher spritebatcher, int x, int y, int number) {
		// Moves the start one place right for two-digit numbers so they end up centred around x.
		// Tracing 25 from x = 100: x becomes 110, 5 is drawn at 110 and 2 at 100. Three or more
		// digits extend left of x.
		if (number > 9) {
			x += 10;
		}

		// The loop below draws nothing for 0, so zero needs its own glyph. A negative number
		// matches neither case and draws nothing at all.
		if (number == 0) {
			currentFrame = animations[ANIM_NUMBERS].getFrame(0);
			spritebatcher.drawSprite(x, y, 10f, 10f, currentFrame);
		}
		for (; number > 0; number /= 10) {
			int variant = number % 10;
			if (variant < 0 || variant > 9) {
				continue;
			}
			currentFrame = animations[ANIM_NUMBERS].getFrame(variant);
			spritebatcher.drawSprite(x, y, 10f, 10f, currentFrame);
			x -= 10;
		}
	}
	public HudOverlay(AndroidGame androidgame, float basex, float basey) {
		// Both textures are only created here; loadTextures must load them before a draw method
		// binds them.
		hudTexture = new Texture(androidgame, "gfx/hud.png");
		menuTexture = new Texture(androidgame, "gfx/menu.png");
		fullScreenRegion = new TextureRegion(hudTexture, 0.0f, 0.0f, 480.0f, 320.0f);
		sprites = new TextureRegion[SPRITE_COUNT];
		// Each region is x, y, width, height in texture pixels; the draw calls later pass the same
		// width and height so sprites appear at their source size.
		sprites[SPRITE_BAR_LONG] = new TextureRegion(hudTexture, 1f, 66f, 130f, 26f);
		sprites[SPRITE_BAR_MEDIUM] = new TextureRegion(hudTexture, 201f, 66f, 87f, 26f);
		sprites[SPRITE_BAR_SMALL] = new TextureRegion(hudTexture, 289f, 66f, 67f, 26f);
		sprites[SPRITE_BAR_TIME] = new TextureRegion(hudTexture, 357f, 66f, 54f, 26f);
		sprites[SPRITE_BAR_BONUS] = new TextureRegion(hudTexture, 412f, 66f, 90f, 26f);
		sprites[SPRITE_ICON_LARGE_A] = new TextureRegion(hudTexture, 1f, 93f, 32f, 32f);
		sprites[SPRITE_ICON_LARGE_B] = new TextureRegion(hudTexture, 34f, 93f, 32f, 32f);
		sprites[SPRITE_MODE_ICON_0] = new TextureRegion(hudTexture, 67f, 93f, 20f, 29f);
		sprites[SPRITE_MODE_ICON_1] = new TextureRegion(hudTexture, 88f, 93f, 20f, 29f);
		sprites[SPRITE_MODE_ICON_2] = new TextureRegion(hudTexture, 109f, 93f, 20f, 29f);
		// The EGG and COIN entries are filled out of index order. Each index is still assigned
		// exactly once.
		sprites[SPRITE_EGG_SYMBOL] = new TextureRegion(hudTexture, 384f, 113f, 18f, 24f);
		sprites[SPRITE_COIN_SYMBOL] = new TextureRegion(hudTexture, 418f, 132f, 27f, 22f);
		sprites[SPRITE_OPTION_OFF_0] = new TextureRegion(hudTexture, 130f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_OFF_1] = new TextureRegion(hudTexture, 155f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_OFF_2] = new TextureRegion(hudTexture, 180f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_OFF_3] = new TextureRegion(hudTexture, 205f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_ON_0] = new TextureRegion(hudTexture, 230f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_ON_1] = new TextureRegion(hudTexture, 255f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_ON_2] = new TextureRegion(hudTexture, 280f, 93f, 24f, 23f);
		sprites[SPRITE_OPTION_ON_3] = new TextureRegion(hudTexture, 305f, 93f, 24f, 23f);
		sprites[SPRITE_ARROW_UP] = new TextureRegion(hudTexture, 330f, 93f, 25f, 35f);
		sprites[SPRITE_MARKER_LARGE] = new TextureRegion(hudTexture, 356f, 93f, 27f, 43f);
		sprites[SPRITE_STAR_EMPTY] = new TextureRegion(hudTexture, 384f, 93f, 14f, 19f);
		sprites[SPRITE_LIFE_EMPTY] = new TextureRegion(hudTexture, 399f, 93f, 12f, 15f);
		sprites[SPRITE_STAR_OFF] = new TextureRegion(hudTexture, 321f, 160f, 26f, 25f);
		sprites[SPRITE_STAR_ON] = new TextureRegion(hudTexture, 402f, 160f, 26f, 25f);

		sprites[SPRITE_LABEL_TIME] = new TextureRegion(hudTexture, 130f, 117f, 39f, 11f);
		sprites[SPRITE_LABEL_LEVEL] = new TextureRegion(hudTexture, 43f, 126f, 50f, 10f);
		sprites[SPRITE_LABEL_HINT] = new TextureRegion(hudTexture, 236f, 117f, 40f, 10f);
		sprites[SPRITE_LABEL_SMALL] = new TextureRegion(hudTexture, 195f, 117f, 40f, 20f);
		sprites[SPRITE_LABEL_WIDE] = new TextureRegion(hudTexture, 94f, 126f, 100f, 10f);
		sprites[SPRITE_STAR_TIME_FAST] = new TextureRegion(hudTexture, 429f, 160f, 26f, 25f);
		sprites[SPRITE_STAR_TIME_SLOW] = new TextureRegion(hudTexture, 456f, 160f, 26f, 25f);
		sprites[SPRITE_ORB_0] = new TextureRegion(hudTexture, 1f, 1f, 64f, 64f);
		sprites[SPRITE_ORB_1] = new TextureRegion(hudTexture, 66f, 1f, 64f, 64f);
		sprites[SPRITE_ORB_2] = new TextureRegion(hudTexture, 131f, 1f, 64f, 64f);
		sprites[SPRITE_ORB_3] = new TextureRegion(hudTexture, 196f, 1f, 64f, 64f);
		sprites[SPRITE_BUTTON_RETRY] = new TextureRegion(hudTexture, 95f, 268f, 46f, 46f);
		sprites[SPRITE_BUTTON_NEXT] = new TextureRegion(hudTexture, 142f, 268f, 46f, 46f);
		sprites[SPRITE_BUTTON_NEXT_DISABLED] = new TextureRegion(hudTexture, 142f, 315f, 46f, 46f);
		sprites[SPRITE_BUTTON_MENU] = new TextureRegion(hudTexture, 189f, 268f, 46f, 46f);
		sprites[SPRITE_BUTTON_SOUND_ON] = new TextureRegion(hudTexture, 48f, 362f, 46f, 46f);
		sprites[SPRITE_BUTTON_SOUND_OFF] = new TextureRegion(hudTexture, 48f, 409f, 46f, 46f);
		sprites[SPRITE_BUTTON_MUSIC_ON] = new TextureRegion(hudTexture, 1f, 362f, 46f, 46f);
		sprites[SPRITE_BUTTON_MUSIC_OFF] = new TextureRegion(hudTexture, 1f, 409f, 46f, 46f);
		sprites[SPRITE_BUTTON_HOME] = new TextureRegion(hudTexture, 283f, 386f, 46f, 46f);
		sprites[SPRITE_ICON_KEY] = new TextureRegion(hudTexture, 283f, 433f, 19f, 19f);
		animations = new Animation[ANIM_COUNT];
		// Cursor blink for the letter row, 0.15 s per frame; its fifth frame is a zero-size
		// region.
		animations[ANIM_CURSOR] = new Animation(0.15F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 1f, 126f, 10f, 11f),
		new TextureRegion(hudTexture, 12f, 126f, 10f, 11f),
		new TextureRegion(hudTexture, 22f, 126f, 10f, 11f),
		new TextureRegion(hudTexture, 32f, 126f, 10f, 11f),
		new TextureRegion(hudTexture, 0f, 0f, 0f, 0f) });
		animations[ANIM_FLASH_A] = new Animation(0.1F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 1f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 25f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 49f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 73f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 97f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 121f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 145f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 169f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 193f, 138f, 23f, 21f) });
		// Alternates between two frames three times and ends on a third, at 0.1 s each.
		animations[ANIM_FLASH_B] = new Animation(0.1F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 217f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 242f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 217f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 242f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 217f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 242f, 138f, 23f, 21f),
		new TextureRegion(hudTexture, 266f, 138f, 23f, 21f) });
		// The first frame is listed three times so the first image holds for 0.3 s before the last
		// three play.
		animations[ANIM_FLASH_C] = new Animation(0.1F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 290f, 138f, 16f, 21f),
		new TextureRegion(hudTexture, 290f, 138f, 16f, 21f),
		new TextureRegion(hudTexture, 290f, 138f, 16f, 21f),
		new TextureRegion(hudTexture, 307f, 138f, 16f, 21f),
		new TextureRegion(hudTexture, 324f, 138f, 16f, 21f),
		new TextureRegion(hudTexture, 341f, 138f, 16f, 21f) });
		animations[ANIM_FLASH_D] = new Animation(0.1F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 358f, 138f, 14f, 17f),
		new TextureRegion(hudTexture, 358f, 138f, 14f, 17f),
		new TextureRegion(hudTexture, 358f, 138f, 14f, 17f),
		new TextureRegion(hudTexture, 373f, 138f, 14f, 17f),
		new TextureRegion(hudTexture, 388f, 138f, 14f, 17f),
		new TextureRegion(hudTexture, 403f, 138f, 14f, 17f) });
		animations[ANIM_SMALL_DIGITS] = new Animation(0.1F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 188f, 160f, 17f, 23f),
		new TextureRegion(hudTexture, 206f, 160f, 17f, 23f),
		new TextureRegion(hudTexture, 224f, 160f, 17f, 23f),
		new TextureRegion(hudTexture, 242f, 160f, 17f, 23f),
		new TextureRegion(hudTexture, 260f, 160f, 17f, 23f),
		new TextureRegion(hudTexture, 278f, 160f, 17f, 23f) });
		// Frame duration 0 because frames are only fetched by index. Frames 0 to 9 are the digit
		// glyphs drawNumber maps each digit to, and frame 10 is the extra glyph used as the
		// world-level separator and the boss markers.
		animations[ANIM_NUMBERS] = new Animation(0.0F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 211f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 222f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 233f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 244f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 255f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 266f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 277f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 288f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 299f, 217f, 10f, 10f),
		new TextureRegion(hudTexture, 310f, 217f, 10f, 10f),
        new TextureRegion(hudTexture, 310f, 206f, 10f, 10f)});
		// Frame 0 uses the same region as SPRITE_STAR_OFF and frame 3 the same as SPRITE_STAR_ON,
		// so drawResultScreen uses the first and last frames as the unlit and lit star.
		animations[ANIM_STAR_SPIN] = new Animation(0.2F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 321f, 160f, 26f, 25f),
		new TextureRegion(hudTexture, 348f, 160f, 26f, 25f),
		new TextureRegion(hudTexture, 375f, 160f, 26f, 25f),
		new TextureRegion(hudTexture, 402f, 160f, 26f, 25f) });
		// Reuses the regions of MODE_ICON_0 and MODE_ICON_2, holding the second for three frames.
		animations[ANIM_SECRET_ICON] = new Animation(0.2F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 67f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 109f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 109f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 109f, 93f, 20f, 29f) });
		// Reuses the regions of MODE_ICON_0 and MODE_ICON_1, holding the second for three frames.
		animations[ANIM_FAIL] = new Animation(0.2F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 67f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 88f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 88f, 93f, 20f, 29f),
		new TextureRegion(hudTexture, 88f, 93f, 20f, 29f) });
		// Frame 0 matches SPRITE_STAR_ON and frames 1 and 2 match the fast and slow time stars, so
		// an index can pick the grade directly.
		animations[ANIM_SUCCESS] = new Animation(0.2F,
		new TextureRegion[] {
		new TextureRegion(hudTexture, 402f, 160f, 26f, 25f),
		new TextureRegion(hudTexture, 429f, 160f, 26f, 25f),
		new TextureRegion(hudTexture, 456f, 160f, 26f, 25f) });

		textRenderer = new BitmapFont(hudTexture, 211, 184);
		
		eggsCollected = 0;
		eggCount = 0;
		coinsTotal = 0;
		coinTarget = 0;
		pendingCoins = 0;
		goldenEggs = 0;
		bonusStars = 0;
		
		// Outside a boss stage a new overlay starts with three lives; in a boss stage livesLeft
		// stays at 0 until reset runs.
		if (!GameProgress.bossStage) {
			livesLeft = 3;
		}
		
		// Copied from GameProgress, while drawLives still draws three slots and commitResults
		// compares against 3.
		hitPoints = GameProgress.maxHitPoints;
		pulseCount = 5;
		timeLeft = 0.0F;
		mode = 0;
		messageTimer = 0.0F;
		starRowTimer = 0.0F;
		levelComplete = false;
		resetPending = false;
		timeChallenge = false;
		showStarRow = false;
		ended = false;
		showHint = false;
		finished = false;
		wasSkipped = false;
		animating = false;
		position = new Vector2(basex, basey);
		origin = new Vector2(basex, basey);
		shakeOffset = new Vector2(0.0F, 0.0F);
		fadeTimer = 0.0F;
		elapsedTime = 0.0F;
		digitTimerA = 0.0F;
		// Starts the hit-point and empty-slot flash timers past their sequences, while the cursor,
		// golden-egg, tally and life timers start at 0.
		digitTimerB = 1.0F;
		digitTimerC = 1.0F;
		digitTimerD = 1.0F;
		digitTimerE = 1.0F;
		digitTimerF = 1.0F;
		digitTimerG = 1.0F;
		coinTimerA = 0.0F;
		coinTimerB = 0.0F;
		coinTimerC = 0.0F;
		animTime = 0.0F;
		timeTimerA = 0.0F;
		timeTimerB = 0.0F;
		timeTimerC = 0.0F;
		phase = 0;
	}

	/**
	 * Plays the purchase sound only when the star belonging to the phase just entered was earned:
	 * 1 eggs, 2 letters, 3 golden eggs, 4 full health, 5 bonus stars. Phases 0 and 6 never play
	 * it.
	 */
	private void playStarSound(AudioService audioservice) {
		int flag = 0;
		if (phase == 1) {
			if (GameProgress.allEggsThisLevel) {
				flag = 1;
			}
		} else if (phase == 2) {
			if (GameProgress.allLettersThisLevel) {
				flag = 1;
			}
		} else if (phase == 3) {
			if (GameProgress.goldenEggsThisLevel) {
				flag = 1;
			}
		} else if (phase == 4) {
			if (GameProgress.fullHitPointsThisLevel) {
				flag = 1;
			}
		} else if (phase == 5 && GameProgress.allBonusStarsThisLevel) {
			flag = 1;
		}
		if (flag == 1) {
			audioservice.PlaySound("sound_buyitem.mp3");
		}
	}
	
	private void drawLetters(SpriteBatcher spritebatcher) {
		// Hidden when messageTimer has run out, so a pickup must set messageTimer for the row to
		// appear.
		if (messageTimer <= 0.0F) {
			return;
		}
		if (lettersCollected[0]) {
			spritebatcher.drawSprite(190f, 200f, 24f, 23f, sprites[SPRITE_OPTION_ON_0]);
		} else {
			spritebatcher.drawSprite(190f, 200f, 24f, 23f, sprites[SPRITE_OPTION_OFF_0]);
		}
		if (lettersCollected[1]) {
			spritebatcher.drawSprite(225f, 200f, 24f, 23f, sprites[SPRITE_OPTION_ON_1]);
		} else {
			spritebatcher.drawSprite(225f, 200f, 24f, 23f, sprites[SPRITE_OPTION_OFF_1]);
		}
		if (lettersCollected[2]) {
			spritebatcher.drawSprite(260f, 200f, 24f, 23f, sprites[SPRITE_OPTION_ON_2]);
		} else {
			spritebatcher.drawSprite(260f, 200f, 24f, 23f, sprites[SPRITE_OPTION_OFF_2]);
		}
		if (lettersCollected[3]) {
			spritebatcher.drawSprite(295f, 200f, 24f, 23f, sprites[SPRITE_OPTION_ON_3]);
		} else {
			spritebatcher.drawSprite(295f, 200f, 24f, 23f, sprites[SPRITE_OPTION_OFF_3]);
		}
		// The cursor is drawn only when lastLetter matches one of the four letters. Any other
		// value shows no cursor.
		currentFrame = animations[ANIM_CURSOR].getKeyFrame(digitTimerA, 0);
		// The cursor sits 5 units left of and 10 above its letter slot, which are 35 units apart.
		if (lastLetter == LevelManager.ITEM_LETTER_H) {
			spritebatcher.drawSprite(185f, 210f, 10f, 11f, currentFrame);
		} else if (lastLetter == LevelManager.ITEM_LETTER_U) {
			spritebatcher.drawSprite(220f, 210f, 10f, 11f, currentFrame);
		} else if (lastLetter == LevelManager.ITEM_LETTER_E) {
			spritebatcher.drawSprite(255f, 210f, 10f, 11f, currentFrame);
		} else if (lastLetter == LevelManager.ITEM_LETTER_Y) {
			spritebatcher.drawSprite(290f, 210f, 10f, 11f, currentFrame);
		}
	}
	/**
	 * The first star at x = 128 is always lit. The seven slots after it are 32 units apart,
	 * starting at x = 160, and are lit while i < bonusStars.
	 */
	private void drawStarRow(SpriteBatcher spritebatcher) {
		// update clears showStarRow once starRowTimer runs out, so the row disappears at the same
		// moment the bonus stars are deactivated.
		if (!showStarRow) {
			return;
		}
		spritebatcher.drawSprite(128f, 240f, 26f, 25f, sprites[SPRITE_STAR_ON]);
		int shift = 160;
		for (int i = 0; i < 7; i++) {
			if (i < bonusStars) {
				spritebatcher.drawSprite(shift, 240f, 26f ,25f, sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(shift, 240f, 26f, 25f, sprites[SPRITE_STAR_OFF]);
			}
			shift += 32;
		}
	}

	/**
	 * The three hit-point slots sit at x = 71, 96 and 121. Each filled slot uses its own FLASH_A timer
	 * (B, C, D) and each empty slot its own FLASH_B timer (E, F, G), so slots flash independently.
	 */
	private void drawLives(SpriteBatcher spritebatcher) {
		spritebatcher.drawSprite(71F, (float) Level.screenHeight - 20, 130f, 26f,
				sprites[SPRITE_BAR_LONG]);
		// The mode icon sits left of the hit-point bar; setMode changes it and update returns it
		// to 0 after about a second.
		if (mode == 0) {
			spritebatcher.drawSprite(41F, (float) Level.screenHeight - 20, 20f, 29f,
					sprites[SPRITE_MODE_ICON_0]);
		} else if (mode == 1) {
			spritebatcher.drawSprite(41F, (float) Level.screenHeight - 20, 20f, 29f,
					sprites[SPRITE_MODE_ICON_1]);
		} else if (mode == 2) {
			spritebatcher.drawSprite(41F, (float) Level.screenHeight - 20, 20f, 29f,
					sprites[SPRITE_MODE_ICON_2]);
		}
		if (hitPoints > 0) {
			currentFrame = animations[ANIM_FLASH_A].getKeyFrame(digitTimerB, 0);
			spritebatcher.drawSprite(71F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		} else {
			currentFrame = animations[ANIM_FLASH_B].getKeyFrame(digitTimerE, 0);
			spritebatcher.drawSprite(71F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		}
		if (hitPoints > 1) {
			currentFrame = animations[ANIM_FLASH_A].getKeyFrame(digitTimerC, 0);
			spritebatcher.drawSprite(96F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		} else {
			currentFrame = animations[ANIM_FLASH_B].getKeyFrame(digitTimerF, 0);
			spritebatcher.drawSprite(96F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		}
		if (hitPoints > 2) {
			currentFrame = animations[ANIM_FLASH_A].getKeyFrame(digitTimerD, 0);
			spritebatcher.drawSprite(121F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		} else {
			currentFrame = animations[ANIM_FLASH_B].getKeyFrame(digitTimerG, 0);
			spritebatcher.drawSprite(121F, (float) Level.screenHeight - 20, 23f, 21f, currentFrame);
		}
		// Moves the counter 6 units left for two-digit values. With 12 drawNumber starts at 15,
		// shifts to 25, and draws 2 at 25 and 1 at 15; a single 7 is drawn at 21.
		if (GameProgress.livesSpent < 10) {
			drawNumber(spritebatcher, 21, Level.screenHeight - 20, GameProgress.livesSpent);
		} else {
			drawNumber(spritebatcher, 15, Level.screenHeight - 20, GameProgress.livesSpent);
		}
	}

	private void drawCounters(SpriteBatcher spritebatcher) {
		// eggs_left can be negative if eggsCollected passes eggCount. drawNumber then draws nothing
		// for it.
		int eggs_left = eggCount - eggsCollected;
		// Shows coins still missing: for example coinsTotal 20 with pendingCoins 8 shows 12.
		int coins_left = coinsTotal - pendingCoins;
		spritebatcher.drawSprite(187F, (float) Level.screenHeight - 20, 87f, 26f,
				sprites[SPRITE_BAR_MEDIUM]);
		spritebatcher.drawSprite(160F, (float) Level.screenHeight - 20, 18f, 24f,
				sprites[SPRITE_EGG_SYMBOL]);
		drawNumber(spritebatcher, 182, Level.screenHeight - 20, eggs_left);
		spritebatcher.drawSprite(280F, (float) Level.screenHeight - 20, 87f, 26f,
				sprites[SPRITE_BAR_MEDIUM]);
		spritebatcher.drawSprite(255F, (float) Level.screenHeight - 20, 27f, 22f,
				sprites[SPRITE_COIN_SYMBOL]);
		drawNumber(spritebatcher, 280, Level.screenHeight - 20, coins_left);
		spritebatcher.drawSprite(365f, (float) Level.screenHeight - 20, 67f, 26f,
				sprites[SPRITE_BAR_SMALL]);
		// Golden-egg slots at 345, 365 and 385: slot n flashes with its own coin timer once
		// goldenEggs reaches n and shows the empty star otherwise.
		if (goldenEggs <= 0) {
			spritebatcher.drawSprite(345f, (float) Level.screenHeight - 20, 14f, 19f,
					sprites[SPRITE_STAR_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_C].getKeyFrame(coinTimerA, 0);
			spritebatcher.drawSprite(345f, (float) Level.screenHeight - 20, 14f, 19f, currentFrame);
		}
		if (goldenEggs < 2) {
			spritebatcher.drawSprite(365f, (float) Level.screenHeight - 20, 14f, 19f,
					sprites[SPRITE_STAR_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_C].getKeyFrame(coinTimerB, 0);
			spritebatcher.drawSprite(365f, (float) Level.screenHeight - 20, 14f, 19f, currentFrame);
		}
		if (goldenEggs < 3) {
			spritebatcher.drawSprite(385f, (float) Level.screenHeight - 20, 14f, 19f,
					sprites[SPRITE_STAR_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_C].getKeyFrame(coinTimerC, 0);
			spritebatcher.drawSprite(385f, (float) Level.screenHeight - 20, 14f, 19f, currentFrame);
		}
		// Drawn from here, so every HUD path that calls drawCounters also draws the life slots
		// when timeBonusEnabled is set.
		drawTimeBonus(spritebatcher);
		// getFrame(stageDigit) needs stageDigit within SMALL_DIGITS' six frames; updateStage sets
		// it.
		currentFrame = animations[ANIM_SMALL_DIGITS].getFrame(stageDigit);
		spritebatcher.drawSprite(15F, (float) Level.screenHeight - 50, 17f, 23f, currentFrame);
	}

	private void drawTimeBonus(SpriteBatcher spritebatcher) {
		// The life bar exists only when timeBonusEnabled is set; slot n at 420, 435 and 450
		// flashes once livesLeft reaches n.
		if (!timeBonusEnabled) {
			return;
		}
		spritebatcher.drawSprite(435F, (float) Level.screenHeight - 20, 54f, 26f,
				sprites[SPRITE_BAR_TIME]);
		if (livesLeft <= 0) {
			spritebatcher.drawSprite(420F, (float) Level.screenHeight - 20, 12f, 15f,
					sprites[SPRITE_LIFE_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_D].getKeyFrame(timeTimerA, 0);
			spritebatcher.drawSprite(420F, (float) Level.screenHeight - 20, 12f, 15f, currentFrame);
		}
		if (livesLeft < 2) {
			spritebatcher.drawSprite(435F, (float) Level.screenHeight - 20, 12f, 15f,
					sprites[SPRITE_LIFE_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_D].getKeyFrame(timeTimerB, 0);
			spritebatcher.drawSprite(435F, (float) Level.screenHeight - 20, 12f, 15f, currentFrame);
		}
		if (livesLeft < 3) {
			spritebatcher.drawSprite(450F, (float) Level.screenHeight - 20, 12f, 15f,
					sprites[SPRITE_LIFE_EMPTY]);
		} else {
			currentFrame = animations[ANIM_FLASH_D].getKeyFrame(timeTimerC, 0);
			spritebatcher.drawSprite(450F, (float) Level.screenHeight - 20, 12f, 15f, currentFrame);
		}
	}

	private void drawBonusCounter(SpriteBatcher spritebatcher) {
		// The bar disappears one second after elapsedTime passes targetSeconds.
		if (elapsedTime > targetSeconds + 1.0F) {
			return;
		}
		spritebatcher.drawSprite(250F, (float) Level.screenHeight - 20, 90f, 26f,
				sprites[SPRITE_BAR_BONUS]);
		// Shows the arrow once the lead-in countdown is over and the marker while timeLeft is
		// still counting down.
		if (timeLeft < 0.0F) {
			spritebatcher.drawSprite(225F, (float) Level.screenHeight - 20, 25f, 35f,
					sprites[SPRITE_ARROW_UP]);
		} else {
			spritebatcher.drawSprite(225F, (float) Level.screenHeight - 24, 27f, 43f,
					sprites[SPRITE_MARKER_LARGE]);
		}
		// Whole seconds left, from truncated values: target 30 and elapsed 12.7 give 30 - 12 = 18.
		// After the target passes the value is negative and drawNumber draws nothing, so the last
		// second shows an empty bar.
		int cd = (int) targetSeconds - (int) elapsedTime;
		drawNumber(spritebatcher, 245, Level.screenHeight - 20, cd);
	}

	private void drawFloatingIcons(SpriteBatcher spritebatcher) {
		// The four button orbs are drawn at the positions stored in GameProgress, each through
		// shakeOffset; the left orb uses width -64 with the same region as the right orb at +64.
		if (!GameProgress.displayOsc) {
			return;
		}
		shakeOffset.set(GameProgress.buttonLeft);
		spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, -64f, 64f,
				sprites[SPRITE_ORB_0]);
		shakeOffset.set(GameProgress.buttonRight);
		spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, 64f, 64f,
				sprites[SPRITE_ORB_0]);
		shakeOffset.set(GameProgress.buttonAction);
		spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, 64f, 64f,
				sprites[SPRITE_ORB_1]);
		shakeOffset.set(GameProgress.buttonJump);
		spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, 64f, 64f,
				sprites[SPRITE_ORB_2]);
		// The fifth orb has no button position and is pinned at the screen's horizontal centre, 32
		// units up.
		spritebatcher.drawSprite((float) Level.centerX, 32f, 64f, 64f,
				sprites[SPRITE_ORB_3]);
	}
	private void drawHint(SpriteBatcher spritebatcher) {
		if (showHint) {
			textRenderer.drawText(spritebatcher,
					"collect more coins to open exit", 125, 200);
		}
	}
	public final void loadTextures() {
		// hudTexture feeds every HUD draw and menuTexture only the batch that opens
		// drawResultScreen.
		hudTexture.load();
		menuTexture.load();
	}
	public final void setMode(int newMode) {
		mode = newMode;
		modeTimer = 0.0F;
		// A mode change shows the HUD for 2 seconds and restarts modeTimer, so update returns mode
		// to 0 about a second later.
		fadeTimer = 2.0F;
	}
	public final void drawLevelTitle(SpriteBatcher spritebatcher) {
		spritebatcher.beginBatch(hudTexture);
		// The tutorial shows only the word tutorial in place of the world and level numbers.
		if (!GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
			spritebatcher.drawSprite(240F, 180f, 50f, 10f, sprites[SPRITE_LABEL_LEVEL]);
			// World and level are shown one-based around the separator glyph at 240: world 1,
			// level 2 draws 2, separator, 3.
			drawNumber(spritebatcher, 225, 150, GameProgress.currentWorld + 1);
			spritebatcher.drawSprite(240F, 150f, 10f, 10f,
					animations[ANIM_NUMBERS].getFrame(10));
			// Levels 6 and 7 are labelled a and b in place of a number.
			if (GameProgress.currentLevel == 6) {
				textRenderer.drawText(spritebatcher, "a", 255, 150);
			} else if (GameProgress.currentLevel == 7) {
				textRenderer.drawText(spritebatcher, "b", 255, 150);
			} else {
				drawNumber(spritebatcher, 255, 150, GameProgress.currentLevel + 1);
			}
		} else {
			textRenderer.drawText(spritebatcher, "tutorial", 215, 180);
		}
		spritebatcher.endBatch();
	}
	/**
	 * pulseType picks which orb pulses: 1 for both direction orbs, 2 for action, 3 for
	 * jump. Any other value keeps every orb at 64.
	 */
	public final void drawTutorialHud(SpriteBatcher spritebatcher, int pulseType) {
		spritebatcher.beginBatch(hudTexture);
		// The bars follow the same fade rule as drawHud, but the orbs below are drawn regardless
		// of it.
		if (GameProgress.alwaysDisplayHud || fadeTimer > 0.0F) {
			drawLives(spritebatcher);
			drawCounters(spritebatcher);
			drawLetters(spritebatcher);
			drawStarRow(spritebatcher);
			drawHint(spritebatcher);
		}
		// The pulse advances once per drawTutorialHud call, not by time, so its speed follows the frame
		// rate. Each half lasts 25 calls, so startPulse(1) swings pulseSize between 40 and 65.
		// pulsePhase 0 leaves it fixed.
		if (pulsePhase == 1) {
			pulseBase++;
			pulseSize++;
			pulseFrame++;
			if (pulseFrame > 24) {
				pulseFrame = 0;
				pulsePhase = 2;
			}
		} else if (pulsePhase == 2) {
			pulseBase--;
			pulseSize--;
			pulseFrame++;
			if (pulseFrame > 24) {
				pulseFrame = 0;
				pulsePhase = 1;
			}
		}
		if (GameProgress.displayOsc) {
			shakeOffset.set(GameProgress.buttonLeft);
			int size;
			// Only the orb or orbs picked by pulseType take the pulsing size; the left orb keeps
			// the negative width used in drawFloatingIcons.
			if (pulseType == 1) {
				size = pulseSize;
			} else {
				size = 64;
			}
			spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, -size, size,
			sprites[SPRITE_ORB_0]);
			shakeOffset.set(GameProgress.buttonRight);
			if (pulseType == 1) {
				size = pulseSize;
			} else {
				size = 64;
				
			}
			spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, size, size,
					sprites[SPRITE_ORB_0]);
			shakeOffset.set(GameProgress.buttonAction);
			if (pulseType == 2) {
				size = pulseSize;
			} else {
				size = 64;
			}
			spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, size, size,
					sprites[SPRITE_ORB_1]);
			shakeOffset.set(GameProgress.buttonJump);
			if (pulseType == 3) {
				size = pulseSize;
			} else {
				size = 64;
			}
			spritebatcher.drawSprite(shakeOffset.x, shakeOffset.y, size, size,
					sprites[SPRITE_ORB_2]);
			spritebatcher.drawSprite((float) Level.centerX, 32f, 64f, 64f,
					sprites[SPRITE_ORB_3]);
		}
		spritebatcher.endBatch();
	}
	public final void drawBossHud(SpriteBatcher spritebatcher,
			LevelManager levelmanager) {
		spritebatcher.beginBatch(hudTexture);
		// The boss HUD shows only hit points and life slots, with no egg, coin or letter counters.
		if (GameProgress.alwaysDisplayHud || fadeTimer > 0.0F) {
			drawLives(spritebatcher);
			drawTimeBonus(spritebatcher);
		}
		// Markers stack upward from screenHeight - 100 in steps of 12: with pulseCount 5 they sit
		// at -100, -88, -76, -64 and -52 from the top.
		if (levelmanager.boss.active) {
			TextureRegion marker = animations[ANIM_NUMBERS].getFrame(10);
			int shift = 100;
			for (int i = 0; i < pulseCount; i++) {
				spritebatcher.drawSprite((float) Level.screenWidth - 20, (float) Level.screenHeight - shift,
							10f, 10f, marker);
				shift -= 12;
			}
		}
		drawFloatingIcons(spritebatcher);
		spritebatcher.endBatch();
	}
	/**
	 * When not in a time challenge this shows the live counters, the four letters and the
	 * bonus-star star. The six saved stars for the current world/level are drawn along the bottom.
	 */
	public final void drawPauseScreen(SpriteBatcher spritebatcher, Hero huey) {
		spritebatcher.beginBatch(hudTexture);
		drawLives(spritebatcher);
		// The letter row here is at y = 260 and ignores messageTimer, unlike drawLetters.
		if (!timeChallenge) {
			drawCounters(spritebatcher);
			if (lettersCollected[0]) {
				spritebatcher.drawSprite(190f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_ON_0]);
			} else {
				spritebatcher.drawSprite(190f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_OFF_0]);
			}
			if (lettersCollected[1]) {
				spritebatcher.drawSprite(225f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_ON_1]);
			} else {
				spritebatcher.drawSprite(225f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_OFF_1]);
			}
			if (lettersCollected[2]) {
				spritebatcher.drawSprite(260f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_ON_2]);

			} else {
				spritebatcher.drawSprite(260f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_OFF_2]);
			}
			if (lettersCollected[3]) {
				spritebatcher.drawSprite(295f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_ON_3]);

			} else {
				spritebatcher.drawSprite(295f, 260f, 24f, 23f,
						sprites[SPRITE_OPTION_OFF_3]);
			}
			// One summary star lit only when all seven bonus stars are held.
			if (bonusStars == 7) {
				spritebatcher.drawSprite(245f, 220f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(245f, 220f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
		} else {
			drawBonusCounter(spritebatcher);
		}
		// Indexes worldProgress by currentWorld and currentLevel, so both must be in range
		// whenever tutorialSelected is off.
		if (!GameProgress.tutorialSelected) {
			int i = GameProgress.currentLevel;
			int j = GameProgress.currentWorld;
			if (GameProgress.worldProgress[j].levelprogress[i].star1) {
				spritebatcher.drawSprite(300f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(300f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
			if (GameProgress.worldProgress[j].levelprogress[i].star2) {
				spritebatcher.drawSprite(330f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(330f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
			if (GameProgress.worldProgress[j].levelprogress[i].star3) {
				spritebatcher.drawSprite(360f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(360f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
			if (GameProgress.worldProgress[j].levelprogress[i].star4) {
				spritebatcher.drawSprite(390f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(390f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
			if (GameProgress.worldProgress[j].levelprogress[i].star5) {
				spritebatcher.drawSprite(420f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_ON]);
			} else {
				spritebatcher.drawSprite(420f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
			if (GameProgress.worldProgress[j].levelprogress[i].timestar) {
				// Grade 0 shows the plain lit star, 1 the fast time star and any other value the
				// slow one; saveProgress keeps the lowest grade reached.
				int k = GameProgress.worldProgress[j].levelprogress[i].timestartype;
				if (k == 0) {
					spritebatcher.drawSprite(450f, 30f, 26f, 25f,
							sprites[SPRITE_STAR_ON]);
				} else if (k == 1) {
					spritebatcher.drawSprite(450f, 30f, 26f,
							25f, sprites[SPRITE_STAR_TIME_FAST]);
				} else {
					spritebatcher.drawSprite(450f, 30f, 26f,
							25f, sprites[SPRITE_STAR_TIME_SLOW]);
				}
			} else {
				spritebatcher.drawSprite(450f, 30f, 26f, 25f,
						sprites[SPRITE_STAR_OFF]);
			}
		}
		spritebatcher.drawSprite(170f, Level.centerY, 46f, 46f,
				sprites[SPRITE_BUTTON_RETRY]);
		// Next is shown disabled when the hero is dead or the stage is a boss stage.
		if (!huey.dead && !GameProgress.bossStage) {
			spritebatcher.drawSprite(240f, Level.centerY, 46f, 46f,
					sprites[SPRITE_BUTTON_NEXT]);
		} else {
			spritebatcher.drawSprite(240f, Level.centerY, 46f, 46f,
					sprites[SPRITE_BUTTON_NEXT_DISABLED]);
		}
		spritebatcher
				.drawSprite(310f, Level.centerY, 46f, 46f, sprites[SPRITE_BUTTON_MENU]);
		if (GameProgress.musicOn) {
			spritebatcher.drawSprite(33f, 30f, 46f, 46f,
					sprites[SPRITE_BUTTON_MUSIC_ON]);
		} else {
			spritebatcher.drawSprite(33f, 30f, 46f, 46f,
					sprites[SPRITE_BUTTON_MUSIC_OFF]);
		}
		if (GameProgress.soundOn) {
			spritebatcher.drawSprite(88f, 30f, 46f, 46f,
					sprites[SPRITE_BUTTON_SOUND_ON]);
		} else {
			spritebatcher.drawSprite(88f, 30f, 46f, 46f,
					sprites[SPRITE_BUTTON_SOUND_OFF]);
		}

		spritebatcher.endBatch();
	}

	/**
	 * Drives the end-of-level tally, one step per call. Phase 0 moves one pending coin into
	 * GameProgress.coins per call. Phases 1 to 5 each wait for STAR_SPIN to finish before
	 * advancing. Phase 6 sets finished. playStarSound runs right after each increment, so it
	 * tests the phase just entered. update() also adds delta to animTime, so the wait shortens if
	 * both run in a frame.
	 */
	public final void updateAnimation(AudioService audioservice, float delta) {
		// Advances animTime before the phase check, so a spin whose end falls inside this delta is
		// already detected on this call.
		animTime += delta;
		switch (phase) {
		case 0:
			// Each call moves one coin, so 30 pending coins take 30 calls before phase 1 starts.
			if (pendingCoins > 0) {
				pendingCoins--;
				GameProgress.coins++;
			} else {
				animTime = 0F;
				phase++;
				playStarSound(audioservice);
			}
			break;

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// STAR_SPIN has four 0.2 s frames, so each star phase lasts at least that long once
			// animTime has been zeroed.
			if (animations[ANIM_STAR_SPIN].isFinished(animTime)) {
				animTime = 0F;
				phase++;
				playStarSound(audioservice);
			}
			break;
		case 6:
			// Phase stays 6, so later calls only keep setting finished; nothing here sets phase
			// back to 0.
			finished = true;
			break;
		}
	}
	public final void update(AudioService audioservice, float delta,
			LevelManager levelmanager) {
		if (fadeTimer > 0.0F) {
			fadeTimer -= delta;
		}
		if (messageTimer > 0.0F) {
			messageTimer -= delta;
		}
		if (powerDrinkTimer > 0.0F) {
			powerDrinkTimer -= delta;
			// The expiry runs once because after this frame the timer is no longer positive and
			// the outer test fails.
			if (powerDrinkTimer < 0.0F) {
				powerDrinkActive = false;
				audioservice.StopPowerDrinkTune();
				if (GameProgress.tutorialOn) {
					levelmanager.showBonusStars();
				}
			}
		}
		if (showStarRow) {
			// When the timer is spent the bonus stars are deactivated and the row hidden in the
			// same frame.
			if (starRowTimer > 0.0F) {
				starRowTimer -= delta;
			} else {
				levelmanager.deactivateBonusStars();
				showStarRow = false;
			}
		}
		if (timeChallenge) {
			// A time challenge first runs timeLeft down and only then accumulates elapsedTime, so
			// the lead-in never counts toward the run time.
			if (timeLeft < 0.0F) {
				elapsedTime += delta;
			} else {
				timeLeft -= delta;
			}
		} else if (elapsedTime < 6.0F) {
			elapsedTime += delta;
			// Pinning elapsedTime at 6 stops the outer test from passing again, so
			// deactivateStarters is called once per level.
			if (elapsedTime > 5.0F) {
				levelmanager.deactivateStarters();
				elapsedTime = 6F;
			}
		}
		if (mode != 0) {
			modeTimer += delta;
			if (modeTimer > 1.0F) {
				mode = 0;
			}
		}
		// All flash and animation timers advance together every frame; the reset* methods zero
		// single ones to restart a slot's flash.
		digitTimerA += delta;
		digitTimerB += delta;
		digitTimerC += delta;
		digitTimerD += delta;
		digitTimerE += delta;
		digitTimerF += delta;
		digitTimerG += delta;
		coinTimerA += delta;
		coinTimerB += delta;
		coinTimerC += delta;
		animTime += delta;
		timeTimerA += delta;
		timeTimerB += delta;
		timeTimerC += delta;
	}
	public final void unloadTextures() {
		hudTexture.dispose();
		menuTexture.dispose();
	}
	public final void startPulse(int i) {
		// Any nonzero argument starts the pulse from 40 growing; 0 fixes the orbs at the normal
		// 64.
		if (i != 0) {
			pulseBase = 40;
			pulseSize = 40;
			pulsePhase = 1;
		} else {
			pulseBase = 64;
			pulseSize = 64;
			pulsePhase = 0;
		}
		// Always restarts the half count so the first half lasts a full 25 calls.
		pulseFrame = 0;
	}
	public final void drawHintBanner(SpriteBatcher spritebatcher) {
		spritebatcher.beginBatch(hudTexture);
		spritebatcher.drawSprite(240F, 180F, 40F, 10F,
				sprites[SPRITE_LABEL_HINT]);
		spritebatcher.endBatch();
	}
	public final void reset() {
		// Restores values for a new attempt; unlike the constructor it sets three lives even on a
		// boss stage and leaves eggs, coins, letters and stars untouched.
		hitPoints = GameProgress.maxHitPoints;
		livesLeft = 3;
		timeLeft = 0.0F;
		elapsedTime = 0.0F;
		showStarRow = false;
		timeChallenge = false;
		resetPending = false;
		pulseCount = 5;
	}
	public final void drawCenterBanner(SpriteBatcher spritebatcher) {
		spritebatcher.beginBatch(hudTexture);
		spritebatcher.drawSprite((float) Level.centerX,
				(float) Level.centerY, 40F, 20F, sprites[SPRITE_LABEL_SMALL]);
		spritebatcher.endBatch();
	}
	public final void commitResults() {
		// Each flag is only ever set to true here, never cleared, so a flag already true stays
		// true whatever this attempt achieved.
		if (eggsCollected == eggCount) {
			GameProgress.allEggsThisLevel = true;
		}
		if (lettersCollected[0] && lettersCollected[1] && lettersCollected[2]
				&& lettersCollected[3]) {
			GameProgress.allLettersThisLevel = true;
		}
		if (goldenEggs == 3) {
			GameProgress.goldenEggsThisLevel = true;
		}
		if (hitPoints == 3) {
			GameProgress.fullHitPointsThisLevel = true;
		}
		if (bonusStars == 7) {
			GameProgress.allBonusStarsThisLevel = true;
		}
		if (timeChallenge) {
			GameProgress.timeBonusGiven = true;
		}
		// Truncates toward zero: 42.9 seconds is stored as 42.
		GameProgress.levelSeconds = (int) elapsedTime;
	}

	public final void drawResultScreen(SpriteBatcher spritebatcher) {
		spritebatcher.beginBatch(menuTexture);
		spritebatcher.drawSprite(240F, 160F, 480F, 320F, fullScreenRegion);
		spritebatcher.endBatch();
		// The secret-level branch opens a hudTexture batch and leaves it open; the shared button
		// draws at the end draw into it and close it.
		if (secretUnlocked) {
			spritebatcher.beginBatch(hudTexture);
			textRenderer.drawText(spritebatcher, "secret level unlocked", 160, 260);
			spritebatcher.drawSprite(240F, 220F, 20F, 29F,
					animations[ANIM_SECRET_ICON].getKeyFrame(animTime, 1));
		} else {
			// The star tally path ends its own batch and returns early, so only the secret and
			// time-challenge paths reach the final lines that set finished.
			if (!timeChallenge) {
				// Frame 0 is the unlit star and frame 3 the lit one, so a slot shows lit once its
				// phase has passed.
				TextureRegion texture = animations[ANIM_STAR_SPIN].getFrame(0);
				TextureRegion texture1 = animations[ANIM_STAR_SPIN].getFrame(3);
				spritebatcher.beginBatch(hudTexture);
				int coinsY = Level.screenHeight - 20;
				int coins = GameProgress.coins;
				// Right edge for the coin total: 345 coins give 3 * 10 + 40 = 70, drawing 5 at 70,
				// 4 at 60 and 3 at 50.
				int coinsX = String.valueOf(coins).length() * 10 + 40;
				// Coin total is drawn right-aligned, from the last digit leftwards.
				if (coins == 0) {
					currentFrame = animations[ANIM_NUMBERS].getFrame(0);
					spritebatcher.drawSprite(coinsX, coinsY, 10f, 10f, currentFrame);
				}
				while (coins > 0) {
					int digit = coins % 10;
					coins /= 10;
					if (digit >= 0 && digit <= 9) {
						currentFrame = animations[ANIM_NUMBERS].getFrame(digit);
						spritebatcher.drawSprite(coinsX, coinsY, 10f, 10f, currentFrame);
						coinsX -= 10;
					}
				}
				spritebatcher.drawSprite(20F, (float) Level.screenHeight - 20, 27f, 22f,
						sprites[SPRITE_COIN_SYMBOL]);
				// Each slot first gets an unlit star once its phase is reached; the branches below
				// draw over it with the spin or the lit star when the matching flag is set.
				if (phase > 0) {
					spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture);
				}
				if (phase > 1) {
					spritebatcher.drawSprite(200F, 220F, 26f, 25f, texture);
				}
				if (phase > 2) {
					spritebatcher.drawSprite(240F, 220F, 26f, 25f, texture);
				}
				if (phase > 3) {
					spritebatcher.drawSprite(280F, 220F, 26f, 25f, texture);
				}
				if (phase > 4) {
					spritebatcher.drawSprite(320F, 220F, 26f, 25f, texture);
				}
				// Only the slot of the current phase spins; earlier earned slots show the lit
				// frame.
				if (phase == 1) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f,
								animations[ANIM_STAR_SPIN].getKeyFrame(animTime, 0));
					}
				} else if (phase == 2) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allLettersThisLevel) {
						spritebatcher.drawSprite(200F, 220F, 26f, 25f,
								animations[ANIM_STAR_SPIN].getKeyFrame(animTime, 0));
					}
				} else if (phase == 3) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allLettersThisLevel) {
						spritebatcher.drawSprite(200F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.goldenEggsThisLevel) {
						spritebatcher.drawSprite(240F, 220F, 26f, 25f,
								animations[ANIM_STAR_SPIN].getKeyFrame(animTime, 0));
					}
				} else if (phase == 4) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allLettersThisLevel) {
						spritebatcher.drawSprite(200F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.goldenEggsThisLevel) {
						spritebatcher.drawSprite(240F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.fullHitPointsThisLevel) {
						spritebatcher.drawSprite(280F, 220F, 26f, 25f,
								animations[ANIM_STAR_SPIN].getKeyFrame(animTime, 0));
					}
				} else if (phase == 5) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allLettersThisLevel) {
						spritebatcher.drawSprite(200F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.goldenEggsThisLevel) {
						spritebatcher.drawSprite(240F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.fullHitPointsThisLevel) {
						spritebatcher.drawSprite(280F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allBonusStarsThisLevel) {
						spritebatcher.drawSprite(320F, 220F, 26f, 25f,
								animations[ANIM_STAR_SPIN].getKeyFrame(animTime, 0));
					}
				}
				// Once the tally is done every earned star is lit and the navigation buttons
				// appear; the key icon and count show only when ItemPrice.affordableCount is above
				// zero.
				if (phase > 5) {
					if (GameProgress.allEggsThisLevel) {
						spritebatcher.drawSprite(160F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allLettersThisLevel) {
						spritebatcher.drawSprite(200F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.goldenEggsThisLevel) {
						spritebatcher.drawSprite(240F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.fullHitPointsThisLevel) {
						spritebatcher.drawSprite(280F, 220F, 26f, 25f, texture1);
					}
					if (GameProgress.allBonusStarsThisLevel) {
						spritebatcher.drawSprite(320F, 220F, 26f, 25f, texture1);
					}
					spritebatcher.drawSprite(170F, Level.centerY, 46f, 46f,
							sprites[SPRITE_BUTTON_RETRY]);
					spritebatcher.drawSprite(240F, Level.centerY, 46f, 46f,
							sprites[SPRITE_BUTTON_NEXT]);
					spritebatcher.drawSprite(310F, Level.centerY, 46f, 46f,
							sprites[SPRITE_BUTTON_MENU]);
					spritebatcher.drawSprite(Level.screenWidth - 30, 30F, 46f, 46f,
							sprites[SPRITE_BUTTON_HOME]);
					if (ItemPrice.affordableCount > 0) {
						spritebatcher.drawSprite(Level.screenWidth - 50, 50F, 19f,
								19f, sprites[SPRITE_ICON_KEY]);
						drawNumber(spritebatcher, Level.screenWidth - 50, 50,
								ItemPrice.affordableCount);
					}
				}
				spritebatcher.endBatch();
				return;
			}
			spritebatcher.beginBatch(hudTexture);
			textRenderer.drawText(spritebatcher, "seconds spend", 162, 200);
			drawNumber(spritebatcher, 280, 200, GameProgress.levelSeconds);
			spritebatcher.drawSprite(30F, 290F, 26F, 25F,
					animations[ANIM_SUCCESS].getFrame(0));
			// The three rows list the cut-offs for each grade, matching the j thresholds below for
			// whole targets because levelSeconds is an int.
			drawNumber(spritebatcher, 60, 287, (int) targetSeconds - 6);
			textRenderer.drawText(spritebatcher, "seconds", 90, 287);
			spritebatcher.drawSprite(30F, 260F, 26F, 25F,
					animations[ANIM_SUCCESS].getFrame(1));
			drawNumber(spritebatcher, 60, 257, (int) targetSeconds - 3);
			textRenderer.drawText(spritebatcher, "seconds", 90, 257);
			spritebatcher.drawSprite(30F, 230F, 26F, 25F,	
					animations[ANIM_SUCCESS].getFrame(2));
			drawNumber(spritebatcher, 60, 227, (int) targetSeconds);
			textRenderer.drawText(spritebatcher, "seconds", 90, 227);
			// With target 30: 24 or less gives frame 0, 25 to 27 frame 1 and 28 to 30 frame 2; 31
			// or more fails.
			if (GameProgress.levelSeconds <= targetSeconds) {
				textRenderer.drawText(spritebatcher, "success", 216, 290);
				int j = 0;
				if (GameProgress.levelSeconds >= targetSeconds - 5F) {
					j = 1;
				}
				if (GameProgress.levelSeconds >= targetSeconds - 2F) {
					j = 2;
				}
				TextureRegion texture2 = animations[ANIM_SUCCESS]
						.getFrame(j);
				spritebatcher.drawSprite((float) Level.centerX, 250F, 26F,
						25F, texture2);
			} else {
				textRenderer.drawText(spritebatcher, "failed", 219, 290);
				TextureRegion texture3 = animations[ANIM_FAIL].getKeyFrame(
						animTime, 1);
				spritebatcher.drawSprite((float) Level.centerX, 250F, 20F,
						29F, texture3);
			}
		}
		spritebatcher.drawSprite(170F, Level.centerY, 46f, 46f,
				sprites[SPRITE_BUTTON_RETRY]);
		spritebatcher.drawSprite(240F, Level.centerY, 46f, 46f,
				sprites[SPRITE_BUTTON_NEXT]);
		spritebatcher.drawSprite(310F, Level.centerY, 46f, 46f,
				sprites[SPRITE_BUTTON_MENU]);
		spritebatcher.endBatch();
		finished = true;
	}
	public final void loadProgress() {
		// Restores the local counters from flags saved earlier, so earned stars show as already
		// complete; eggs and coins are not restored.
		if (GameProgress.allLettersThisLevel) {
			lettersCollected[0] = true;
			lettersCollected[1] = true;
			lettersCollected[2] = true;
			lettersCollected[3] = true;
		}
		if (GameProgress.goldenEggsThisLevel) {
			goldenEggs = 3;
		}
		if (GameProgress.fullHitPointsThisLevel) {
			hitPoints = 3;
		}
		if (GameProgress.allBonusStarsThisLevel) {
			bonusStars = 7;
		}
		if (GameProgress.timeBonusGiven) {
			timeChallenge = true;
		}
	}
	public final void drawHud(SpriteBatcher spritebatcher) {
		spritebatcher.beginBatch(hudTexture);
		if (GameProgress.alwaysDisplayHud || fadeTimer > 0.0F) {
			// The time-challenge path calls drawTimeBonus directly; the other path gets it through
			// drawCounters, so either path draws the life bar at most once.
			if (!timeChallenge) {
				drawLives(spritebatcher);
				drawCounters(spritebatcher);
				drawLetters(spritebatcher);
				drawStarRow(spritebatcher);
				drawHint(spritebatcher);
			} else {
				drawLives(spritebatcher);
				drawBonusCounter(spritebatcher);
				drawTimeBonus(spritebatcher);
			}
		}
		// The orbs are drawn outside the fade test, so they stay visible while the bars are
		// hidden.
		drawFloatingIcons(spritebatcher);
		spritebatcher.endBatch();
	}
	public final void saveProgress() {
		int i = 0;
		int j = GameProgress.currentWorld;
		int k = GameProgress.currentLevel;
		if (timeChallenge) {
			// The time star needs both the challenge flag from commitResults and a run under
			// targetSeconds + 1; i grades it, lower meaning faster.
			if (GameProgress.timeBonusGiven
					&& GameProgress.levelSeconds < targetSeconds + 1.0F) {
				GameProgress.worldProgress[j].levelprogress[k].timestar = true;
				if (GameProgress.levelSeconds >= targetSeconds - 5F) {
					i = 1;
				}
				if (GameProgress.levelSeconds >= targetSeconds - 2F) {
					i = 2;
				}
				// Only lowers the stored grade, so a slower later run never overwrites a faster
				// one: stored 2 with this run at 0 becomes 0, while stored 0 stays 0.
				if (GameProgress.worldProgress[j].levelprogress[k].timestartype > i) {
					GameProgress.worldProgress[j].levelprogress[k].timestartype = i;
				}
			}
		} else {
			// Each earned flag sets its star and adds to i; stars are only set, never cleared, so
			// stars from earlier runs stay.
			if (GameProgress.allEggsThisLevel) {
				i++;
				GameProgress.worldProgress[j].levelprogress[k].star1 = true;
			}
			if (GameProgress.allLettersThisLevel) {
				i++;
				GameProgress.worldProgress[j].levelprogress[k].star2 = true;
			}
			if (GameProgress.goldenEggsThisLevel) {
				i++;
				GameProgress.worldProgress[j].levelprogress[k].star3 = true;
			}
			if (GameProgress.fullHitPointsThisLevel) {
				i++;
				GameProgress.worldProgress[j].levelprogress[k].star4 = true;
			}
			if (GameProgress.allBonusStarsThisLevel) {
				i++;
				GameProgress.worldProgress[j].levelprogress[k].star5 = true;
			}
			// Counts the run only when all five stars were earned in this same attempt, not across
			// runs.
			if (i == 5) {
				GameProgress.fiveStarRuns++;
			}
		}
	}
	public final void startFade() {
		// Shows the HUD bars for 2 seconds without touching mode.
		fadeTimer = 2.0F;
	}
	/**
	 * Call this after hitPoints has gone up. It restarts the flash for the slot that was just
	 * filled: count 1 is slot 0, timer B.
	 */
	public final void resetDigitsA() {
		if (hitPoints == 1) {
			digitTimerB = 0.0F;
		} else if (hitPoints == 2) {
			digitTimerC = 0.0F;
		} else if (hitPoints == 3) {
			digitTimerD = 0.0F;
		}
	}
	/**
	 * Call this after hitPoints has gone down. It restarts the empty-flash for the slot that was
	 * just emptied: count 0 is slot 0, timer E.
	 */
	public final void resetDigitsB() {
		if (hitPoints == 0) {
			digitTimerE = 0.0F;
		} else if (hitPoints == 1) {
			digitTimerF = 0.0F;
		} else if (hitPoints == 2) {
			digitTimerG = 0.0F;
		}
	}
	/**
	 * Call this after goldenEggs has gone up, so the newly lit slot flashes from its first
	 * frame.
	 */
	public final void resetCoinDigits() {
		if (goldenEggs == 1) {
			coinTimerA = 0.0F;
		} else if (goldenEggs == 2) {
			coinTimerB = 0.0F;
		} else if (goldenEggs == 3) {
			coinTimerC = 0.0F;
		}
	}
	public final void resetTimeDigits() {
		// Call after livesLeft has gone up: count n restarts the flash of slot n, so 1 restarts
		// timer A at x = 420.
		if (livesLeft == 1) {
			timeTimerA = 0.0F;
		} else if (livesLeft == 2) {
			timeTimerB = 0.0F;
		} else if (livesLeft == 3) {
			timeTimerC = 0.0F;
		}
	}
	public final void updateStage() {
		// Splits coinTarget into six steps: coinTarget 12 gives step 2, and pendingCoins 7 gives
		// (7 - 2) / 2 = 2.
		int step = Math.round((float) coinTarget / 6F);
		// Reaching the target, or a level with fewer than 8 coins in total, shows frame 5
		// directly.
		if (pendingCoins >= coinTarget || coinsTotal < 8) {
			stageDigit = 5;
		} else {
			stageDigit = Math.max(pendingCoins - step, 0) / step;
		}
	}
	public final void markEnded() {
		// Sets ended only once; later calls change nothing.
		if (!ended) {
			ended = true;
		}
	}
}
