/*
 * Runs the shop screen as a state machine held in the state field: update advances the timers and
 * handles input for the current ShopState, and render draws the matching sprites each frame. Intro
 * walks the player sprite right to x 140, Running cycles through the entries and buys one,
 * SkipObjective marks one objective of the current level for 700 coins, Buy drains pendingPrice
 * from GameProgress.coins in steps, and Exit walks the player off to the left and opens the level
 * map. Purchases write straight into the static GameProgress fields, and the entry list is rebuilt
 * after each purchase so that one-time entries drop out.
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

/**
 * Shop screen driven by ShopState: Intro walks the player in, Running browses and buys entries,
 * SkipObjective picks one objective of the current level, Buy deducts the price over several
 * frames, and Exit walks the player out and returns to the level map.
 */
public final class Shop extends Screen {	
	/**
	 * Capacity of the entries array. buildShopItems adds at most 15 entries when every optional
	 * entry is present, so 20 slots are enough.
	 */
	private static int ENTRY_COUNT = 20;
	/**
	 * Indices into uiSprites, which the constructor allocates with 5 slots, so each index must
	 * stay below 5.
	 */
	private static int ARROW_LEFT = 0, ARROW_RIGHT = 1, CURSOR_DOT = 2, LIFE_ICON = 3, PANEL_BG = 4;
	/**
	 * Indices into the animations array of 6 slots. The coin animation is drawn in the HUD, and
	 * the others are drawn at playerPos and coinPos depending on the state.
	 */
	private static int ANIM_PLAYER_IDLE = 0, ANIM_PLAYER_WALK = 1, ANIM_PLAYER_JUMP = 2, ANIM_PLAYER_RUN = 3, ANIM_PLAYER_BUY = 4, ANIM_COIN = 5;	
	/**
	 * stepSize is the number of coins Buy removes per frame and is set by chooseStep. After
	 * buildShopItems, itemCount holds the index of the last valid entry rather than the number of
	 * entries.
	 */
	private int stepSize, itemCount;
	TextureRegion frame;
	ShopEntry[] entries;
	/**
	 * All three timers grow on every update. playerMoveTime is reset to 0 when a purchase starts,
	 * so Buy lasts at least one second.
	 */
	float playerIdleTime, playerMoveTime, coinTime;
	boolean videoRewarded = true;	
	Texture worldTexture;
	Texture cutsceneTexture;
	TextureRegion[] uiSprites;
	Animation[] animations;
	BitmapFont textRenderer;
	Camera camera;
	Vector2 touchPoint;
	SpriteBatcher spriteBatcher;
	Background background;
	Level cutscene;	
	StringBuilder textBuilder;
	Vector2 playerPos, coinPos;
	/**
	 * Touch areas in world coordinates. They are only tested in Running and SkipObjective, after
	 * camera.touchToWorld has converted the touch point.
	 */
	Rectangle rightBounds, leftBounds, buyBounds;
	/**
	 * It is set when a purchase starts, and Buy lowers it by stepSize each frame. Buy only leaves
	 * once it is zero or below.
	 */
	private int pendingPrice; // Coins still to be deducted for the running purchase.
	/**
	 * In Running it wraps within 0..itemCount through clampSelection. In SkipObjective it reuses
	 * the field as an option index from 0 to 6.
	 */
	private int selectedIndex; // Index of the currently selected shop item.
	ShopState state;
	
	/**
	 * Loads the textures, sprite regions, animations and cutscene map for the current world, then
	 * builds the entry list and starts in Intro.
	 */
	public Shop(Game game) {
		super(game);		
		
		// Load shop world background.
		if (GameProgress.currentWorld == 0) {
			// currentWorld values 0 to 3 select world1 to world4, and any other value falls
			// through to world5.
			worldTexture = new Texture(glGame, "gfx/world1.png");
		} else if (GameProgress.currentWorld == 1) {
			worldTexture = new Texture(glGame, "gfx/world2.png");
		} else if (GameProgress.currentWorld == 2) {
			worldTexture = new Texture(glGame, "gfx/world3.png");
		} else if (GameProgress.currentWorld == 3) {
			worldTexture = new Texture(glGame, "gfx/world4.png");
		} else {
			worldTexture = new Texture(glGame, "gfx/world5.png");
		}
		
		// Load gui textures.
		cutsceneTexture = new Texture(glGame, "gfx/cutscene.png");
		
		// Load spritesheet.
		uiSprites = new TextureRegion[5];
		// Regions are pixel rectangles inside cutscene.png, and every UI sprite and animation
		// frame below is cut from that one texture.
		uiSprites[ARROW_LEFT] = new TextureRegion(cutsceneTexture, 1, 329, 64, 64);
		uiSprites[ARROW_RIGHT] = new TextureRegion(cutsceneTexture, 66, 329, 64, 64);
		uiSprites[CURSOR_DOT] = new TextureRegion(cutsceneTexture, 386, 87, 8, 8);
		uiSprites[LIFE_ICON] = new TextureRegion(cutsceneTexture, 131, 362, 20, 28);
		uiSprites[PANEL_BG] = new TextureRegion(cutsceneTexture, 1, 394, 160, 80);

		// Load animated sprites.
		animations = new Animation[6];
	    // The first argument is the time in seconds per frame, so this idle cycle has 12 frames at
	    // 0.16 s each.
	    animations[ANIM_PLAYER_IDLE] = new Animation(0.16f, 
				new TextureRegion(cutsceneTexture, 1, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 29, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 57, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 85, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 113, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 141, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 169, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 197, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 225, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 253, 1, 27, 38),
				new TextureRegion(cutsceneTexture, 281, 1, 27, 38));
	    animations[ANIM_PLAYER_WALK] = new Animation(0.07f, 
	    		new TextureRegion(cutsceneTexture, 1, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 33, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 65, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 97, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 129, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 161, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 193, 40, 31, 38),
	    		new TextureRegion(cutsceneTexture, 225, 40, 31, 38));  
	    animations[ANIM_PLAYER_JUMP] = new Animation(0.3f, 
				new TextureRegion(cutsceneTexture, 321, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 361, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 401, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 441, 237, 39, 45));
		animations[ANIM_PLAYER_RUN] = new Animation(0.09f,
				new TextureRegion(cutsceneTexture, 1, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 41, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 81, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 121, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 161, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 201, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 241, 237, 39, 45),
				new TextureRegion(cutsceneTexture, 281, 237, 39, 45));
		// The same four regions are listed twice, giving 8 frames of 0.1 s. The animation
		// therefore spans 0.8 s, which is shorter than the one-second minimum Buy waits.
		animations[ANIM_PLAYER_BUY] = new Animation(0.1f, 
				new TextureRegion(cutsceneTexture, 1, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 42, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 83, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 124, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 1, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 42, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 83, 283, 40, 45),
				new TextureRegion(cutsceneTexture, 124, 283, 40, 45));
		animations[ANIM_COIN] = new Animation(0.07f, 
				new TextureRegion(cutsceneTexture, 131, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 164, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 197, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 230, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 263, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 296, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 329, 329, 32, 32),
				new TextureRegion(cutsceneTexture, 362, 329, 32, 32));
		
		// Load bitmap font.
		textRenderer = new BitmapFont(cutsceneTexture, 386, 43);
		
		// Create game world items.
		camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
		touchPoint = new Vector2();	
		// The batcher holds up to 350 sprites per batch. The Running HUD, cursors, labels and
		// panel stay well under that.
		spriteBatcher = new SpriteBatcher(glGraphics, 350);
		background = new Background(glGame, GameProgress.selectedMode);
		cutscene = new Level();
		// The cutscene map follows the same world rule as the texture above, with any world above
		// 3 using shop5.
		if (GameProgress.currentWorld == 0) {
			cutscene.load(game.getFileIO(), worldTexture, "maps/cutscenes/shop1.json");
		} else if (GameProgress.currentWorld == 1) {
			cutscene.load(game.getFileIO(), worldTexture, "maps/cutscenes/shop2.json");
		} else if (GameProgress.currentWorld == 2) {
			cutscene.load(game.getFileIO(), worldTexture, "maps/cutscenes/shop3.json");
		} else if (GameProgress.currentWorld == 3) {
			cutscene.load(game.getFileIO(), worldTexture, "maps/cutscenes/shop4.json");
		} else {
			cutscene.load(game.getFileIO(), worldTexture, "maps/cutscenes/shop5.json");	
		}
		
		// Set camera position to 0;
		com.quatelix.huey.Camera.cameraY = 0;
		// These are the static offsets of this package's own Camera class, which is a different
		// class from the imported Camera used for projection. Setting both to 0 starts the
		// cutscene map at its origin.
		com.quatelix.huey.Camera.cameraX = 0;
		
		// Create string builder for hud text.
		textBuilder = new StringBuilder();
		
		// Create positions and touch areas.
		playerPos = new Vector2(10, 114);
		coinPos = new Vector2(440, 118);
		// Both list buttons sit in a 64x64 column centred on buttonLeft.x. rightBounds is centred
		// on buttonLeft, and leftBounds lies directly above it, from y+32 to y+96. In Running, the
		// upper area moves the selection back and the lower one moves it forward.
		rightBounds = new Rectangle(
				GameProgress.buttonLeft.x - 32, 
				GameProgress.buttonLeft.y - 32, 
				64, 
				64);
		leftBounds = new Rectangle(
				GameProgress.buttonLeft.x - 32, 
				GameProgress.buttonLeft.y + 32, 
				64, 
				64);
		// This 64x64 area is centred on buttonJump and confirms a purchase or an option.
		buyBounds = new Rectangle(
				GameProgress.buttonJump.x - 32, 
				GameProgress.buttonJump.y - 32, 
				64, 
				64);
		// This must run before the first render or update, because both index entries through
		// selectedIndex and itemCount.
		createEntries();
		pendingPrice = 0;
		selectedIndex = 0;
		// The screen opens with the walk-in, and input is ignored until Intro switches to Running.
		state = ShopState.Intro;
	}
	
	/**
	 * Picks how many coins one Buy frame removes, so that large prices drain in few frames. For
	 * example, 150 gives step 10 and takes 15 frames, 700 gives step 100 and takes 7 frames, and 5
	 * gives step 1. A value above 900000 matches no branch and leaves stepSize unchanged.
	 */
	private void chooseStep(int value) {
		// Determine coin step size depending on remaining costs.
		if (value < 10) this.stepSize = 1;
		else if (value < 490) this.stepSize = 10;
		else if (value <= 900) this.stepSize = 100;
		else if (value <= 9000) this.stepSize = 500;
		else if (value <= 900000) this.stepSize = 5000;
		else if (value <= 490000) this.stepSize = 50000;
	}	
	
	/**
	 * Draws only the first line, the label, of an entry at x 180. The caller must pass an index
	 * within 0..itemCount.
	 */
	private void drawEntryLabel(int index, int y) {
		String label = entries[index].label;
		textRenderer.drawText(spriteBatcher, label, 180, y);
	}

	/**
	 * Every caller passes itemCount as the index, so entries are packed from slot 0 upward with no
	 * gaps. Each added entry moves itemCount forward by one.
	 */
	private void addEntry(int index, String line1, String line2, String line3, String line4, int price) {
		entries[index].set(line1, line2, line3, line4, price);
		itemCount++;
	}
	
	/**
	 * Allocates all ENTRY_COUNT slots with empty text once, so buildShopItems can overwrite them
	 * in place on later rebuilds.
	 */
	private void createEntries() {
		entries = new ShopEntry[ENTRY_COUNT];
		for (int i = 0; i < ENTRY_COUNT; i++) {
			entries[i] = new ShopEntry("", "", "", "");
		}
		buildShopItems();
	}
	
	/**
	 * Rebuilds the visible list from the current GameProgress flags. Already-unlocked or completed
	 * items are left out, and the purchase code in update matches entries by their first-line
	 * text. Slots beyond the new end keep old text but are never reached, because selection wraps
	 * at itemCount.
	 */
	private void buildShopItems() {
		itemCount = 0;
		addEntry(itemCount, "exit shop", "", "", "", 0);
		addEntry(itemCount, "buy 1 life", "150 coins", "", "", ItemPrice.firstGoal);
		addEntry(itemCount, "buy 3 lives", "250 coins", "", "", ItemPrice.secondGoal);
		if (!GameProgress.fiveLivesUnlocked) addEntry(itemCount, "start with 5 lives", "1500 coins", "", "", ItemPrice.thirdGoal);
		if (!GameProgress.healthUnlocked) addEntry(itemCount, "full health bar", "7500 coins", "", "", ItemPrice.fourthGoal);
		// Skip next level is offered unless levelprogress[5] of world index 4 is unlocked. It is
		// also withheld while world index 3 has levelprogress[5] unlocked but the temple is still
		// locked.
		if (!GameProgress.worldProgress[4].levelprogress[5].unlocked
				&& !(!GameProgress.templeUnlocked && GameProgress.worldProgress[3].levelprogress[5].unlocked)) {
			addEntry(itemCount, "skip next level", "300 coins", "", "", ItemPrice.fifthGoal);
		}
		// The level counts as completed only when all five stars and the time star are set, and
		// only an incomplete level offers skip objective.
		boolean completed = true;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star1) completed = false;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star2) completed = false;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star3) completed = false;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star4) completed = false;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star5) completed = false;
		if (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].timestar) completed = false;
		if (!completed) addEntry(itemCount, "skip objective", "700 coins", "", "", ItemPrice.sixthGoal);
		if (!GameProgress.templeUnlocked) addEntry(itemCount, "unlock temple", "10000 coins", "and", "collect 4 keys", ItemPrice.seventhGoal);
		if (!GameProgress.shooterUnlocked) addEntry(itemCount, "unlock spaceshooter", "available in", "", "future update", ItemPrice.eighthGoal);
		addEntry(itemCount, "watch video", "get 50 free", "coins", "", 0);	
		if (!GameProgress.facebookUnlocked) addEntry(itemCount, "like on facebook", "get 150 free", "coins", "", 0);
		if (!GameProgress.twitterUnlocked) addEntry(itemCount, "follow on twitter", "get 100 free", "coins", "", 0);
		if (!GameProgress.youtubeUnlocked) addEntry(itemCount, "subscribe on youtube", "get 100 free", "coins", "", 0);
		if (!GameProgress.rateGameUnlocked) addEntry(itemCount, "rate game", "get 500 free", "coins", "", 0);
		if (!GameProgress.unusedFlagF) addEntry(itemCount, "remove ads", "in app purchase", "buy and get", "5000 free coins", 0);
		// The entries exit, buy 1 life, buy 3 lives and watch video are always added. With only
		// those four, itemCount ends at 4 and this turns it into 3, the last valid index.
		itemCount--;
	}

	@Override
	public final void pause() {		
	}

	/**
	 * Textures are reloaded because the OpenGL context can be lost while the app is paused.
	 */
	@Override
	public final void resume() {
		// Reload textures.
		background.backgroundImage.reload();
		worldTexture.reload();
		cutsceneTexture.reload();
	}

	/**
	 * Releases the three textures loaded by this screen and the background, the same three that
	 * resume reloads.
	 */
	@Override
	public final void dispose() {
		// Release textures.
		background.backgroundImage.dispose();
		worldTexture.dispose();
		cutsceneTexture.dispose();
	}

	/**
	 * Wraps rather than clamps the selection. With itemCount 3, stepping back from 0 gives -1,
	 * which becomes 3, and stepping forward from 3 gives 4, which becomes 0.
	 */
	private void clampSelection () {		
		if (selectedIndex < 0) {
			selectedIndex = itemCount;
		} else if (selectedIndex > itemCount) {
			selectedIndex = 0;
		}
	}
	
    /**
     * Draw order sets overlap: background, then the world back layer, then the state's sprites,
     * then the world front layer over them, and finally the arrow buttons on top of everything.
     */
    @Override
    public final void render() {
    	// Give OpenGL access to its context.
        GL10 gl = glGraphics.getGL();
        
        // Clear screen each frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        camera.setViewportAndMatrices();
        
        // Enable texturing and blending.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // ONE and ONE_MINUS_SRC_ALPHA is the blend mode for premultiplied alpha textures.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        background.draw(spriteBatcher);
        
        // Draw tiled world.
        spriteBatcher.beginBatch(worldTexture);
        cutscene.drawBack(spriteBatcher);
        spriteBatcher.endBatch();
        
        // Each state opens its own cutscene-texture batch and closes it before the front layer is
        // drawn with the world texture.
        switch (state) {
        
	        case Intro: 
		        // Draw animated sprites.
		        spriteBatcher.beginBatch(cutsceneTexture);
	
		        // Draw player
		        frame = animations[ANIM_PLAYER_WALK].getKeyFrame(playerIdleTime, 1);
		        // The walk animation is driven by playerIdleTime while playerPos.x moves in
		        // update.
		        spriteBatcher.drawSprite(
		        		playerPos.x, 
		        		playerPos.y, 
		        		31, 38, frame);
		        
		        // Draw coin	
		        frame = animations[ANIM_PLAYER_JUMP].getKeyFrame(playerMoveTime, 1);
		        // At coinPos this state shows the jump animation, while Running and SkipObjective
		        // show the run animation and Buy shows the buy animation.
		        spriteBatcher.drawSprite(coinPos.x, coinPos.y, 39, 45, frame);
		        
		        spriteBatcher.endBatch();
		        break;
	        
	        case Running:
		        // Draw animated sprites.
		        spriteBatcher.beginBatch(cutsceneTexture);
	
		        // Draw player
		        frame = animations[ANIM_PLAYER_IDLE].getKeyFrame(playerIdleTime, 1);
		        spriteBatcher.drawSprite(
		        		playerPos.x, 
		        		playerPos.y, 
		        		31, 38, frame);
		        
		        // Draw coin	
		        frame = animations[ANIM_PLAYER_RUN].getKeyFrame(playerMoveTime, 1);
		        spriteBatcher.drawSprite(coinPos.x, coinPos.y, 39, 45, frame);
	        		
	        	// Draw cursors.
	        	int index = selectedIndex;
	        	// The two cursor dots bracket the row at y 210. The negative width on the right
	        	// dot mirrors it horizontally.
	        	spriteBatcher.drawSprite(110, 210, 8, 8, uiSprites[CURSOR_DOT]);
	    		spriteBatcher.drawSprite(340, 210, -8, 8, uiSprites[CURSOR_DOT]);
	    		    		    		
	    		// Draw cost.
	    		if (index != 0) {
					// The price panel is skipped for index 0, the exit entry, which has no price
					// text.
					spriteBatcher.drawSprite(240, 50, 160, 80, uiSprites[PANEL_BG]);
					textRenderer.drawText(spriteBatcher, entries[index].line2, 170, 70);
					textRenderer.drawText(spriteBatcher, entries[index].line3, 170, 50);
					textRenderer.drawText(spriteBatcher, entries[index].line4, 170, 30);
				}
	    		
	    		// Draw current highlighted item.
	    		drawEntryLabel(index, 210);
	    		
	    		// Calculate index of next item.
	    		if (index < itemCount) index++;
	    		else index = 0;
	    		// Shows the next three entries below the selected one, wrapping after itemCount.
	    		// With itemCount 3 and selection 2 the rows read 2, 3, 0, 1. At least four entries
	    		// always exist, so no entry appears twice.
	    		drawEntryLabel(index, 190);
	    		
	    		// Calculate index of next item.
	    		if (index < itemCount) index++;
	    		else index = 0;
	    		drawEntryLabel(index, 170);
	    		
	    		// Calculate index of next item.
	    		if (index < itemCount) index++;
	    		else index = 0;
	    		drawEntryLabel(index, 150);
		        
	    		// Draw coin icon.
		        frame = animations[ANIM_COIN].getKeyFrame(coinTime, 1);
		        // The HUD shows coins and lives, rebuilding the text in the shared StringBuilder
		        // to avoid a new string builder each frame.
		        spriteBatcher.drawSprite(20, Level.screenHeight - 20, 32, 32, frame);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.coins);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 22);
		        
		        // Draw life icon.
		        spriteBatcher.drawSprite(20, Level.screenHeight - 60, 20, 28, uiSprites[LIFE_ICON]);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.lives);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 62);
		        
		        // Draw current level.
		        textBuilder.setLength(0);
		        textBuilder.append("level ");
		        // Levels 6 and 7 are shown as a and b, and every other level is shown 1-based, so
		        // currentLevel 2 shows as level 3.
		        if (GameProgress.currentLevel == 6) {
		        	textBuilder.append("a");
		        } else if (GameProgress.currentLevel == 7) {
		        	textBuilder.append("b");
		        } else {
		        	textBuilder.append(GameProgress.currentLevel + 1);
		        }
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), Level.screenWidth - 60, Level.screenHeight - 22);
	    		
	            spriteBatcher.endBatch();
	            break;
	            
	        case SkipObjective:
		    	// Store current selected index.
		    	index = selectedIndex;
		    	
		    	// Draw animated sprites.
		        spriteBatcher.beginBatch(cutsceneTexture);
	
		        // Draw player
		        frame = animations[ANIM_PLAYER_IDLE].getKeyFrame(playerIdleTime, 1);
		        spriteBatcher.drawSprite(
		        		playerPos.x, 
		        		playerPos.y, 
		        		31, 38, frame);
		        
		        // Draw coin	
		        frame = animations[ANIM_PLAYER_RUN].getKeyFrame(playerMoveTime, 1);
		        spriteBatcher.drawSprite(coinPos.x, coinPos.y, 39, 45, frame);
		        
	        	// Each option row is 20 units below the previous one, starting at 230. Index 0
	        	// (back) is at 230 and index 3 (3 golden eggs) is at 170.
	        	int rowY = 230 - (index * 20);
	        	spriteBatcher.drawSprite(110, rowY, 8, 8, uiSprites[CURSOR_DOT]);
	    		spriteBatcher.drawSprite(340, rowY, -8, 8, uiSprites[CURSOR_DOT]);
	    		
	    		// Draw objective options.
	    		textRenderer.drawText(spriteBatcher, "back", 200, 230); 
	    		textRenderer.drawText(spriteBatcher, "all eggs", 200, 210); 
	    		textRenderer.drawText(spriteBatcher, "all letters", 200, 190); 
	    		textRenderer.drawText(spriteBatcher, "3 golden eggs", 200, 170); 
	    		textRenderer.drawText(spriteBatcher, "full health", 200, 150); 
	    		textRenderer.drawText(spriteBatcher, "8 stars", 200, 130); 
	    		textRenderer.drawText(spriteBatcher, "timemode", 200, 110); 
	    		
	    		if (index != 0) {
	    			int world = GameProgress.currentWorld;
	    			int level = GameProgress.currentLevel;
	    			// True only when the flag matching the selected option is already set. Indices
	    			// 1 to 5 map to star1 to star5 and 6 maps to timestar.
	    			boolean completed = 
	    					(index == 1 && GameProgress.worldProgress[world].levelprogress[level].star1 ? true : 
	    					 index == 2 && GameProgress.worldProgress[world].levelprogress[level].star2 ? true : 
	    				     index == 3 && GameProgress.worldProgress[world].levelprogress[level].star3 ? true : 
	    				     index == 4 && GameProgress.worldProgress[world].levelprogress[level].star4 ? true : 
	    				     index == 5 && GameProgress.worldProgress[world].levelprogress[level].star5 ? true : 
	    				     index == 6 && GameProgress.worldProgress[world].levelprogress[level].timestar ? true : false);

	    			spriteBatcher.drawSprite(240, 50, 160, 80, uiSprites[PANEL_BG]);
					// A completed objective shows a notice instead of the price, matching update,
					// which charges nothing for an objective whose flag is already set.
					if (!completed) {
			    		textRenderer.drawText(spriteBatcher, "700 coins", 170, 70);
					} else {
	    				textRenderer.drawText(spriteBatcher, "objective completed", 170, 70);
	    			}
	    		}
		        
	    		// Draw coin icon.
		        frame = animations[ANIM_COIN].getKeyFrame(coinTime, 1);
		        spriteBatcher.drawSprite(20, Level.screenHeight - 20, 32, 32, frame);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.coins);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 22);
		        
		        // Draw life icon.
		        spriteBatcher.drawSprite(20, Level.screenHeight - 60, 20, 28, uiSprites[LIFE_ICON]);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.lives);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 62);
		        
		        // Draw current level.
		        textBuilder.setLength(0);
		        textBuilder.append("level ");
		        if (GameProgress.currentLevel == 6) {
		        	textBuilder.append("a");
		        } else if (GameProgress.currentLevel == 7) {
		        	textBuilder.append("b");
		        } else {
		        	textBuilder.append(GameProgress.currentLevel + 1);
		        }
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), Level.screenWidth - 60, Level.screenHeight - 22);
	    		
	            spriteBatcher.endBatch();
	            break;
	            
	        case Buy:
	        	// Draw animated sprites.
		        spriteBatcher.beginBatch(cutsceneTexture);
	
		        // Draw player
		        frame = animations[ANIM_PLAYER_IDLE].getKeyFrame(playerIdleTime, 1);
		        spriteBatcher.drawSprite(
		        		playerPos.x, 
		        		playerPos.y, 
		        		31, 38, frame);
		        
		        // Draw coin	
		        frame = animations[ANIM_PLAYER_BUY].getKeyFrame(playerMoveTime, 1);
		        spriteBatcher.drawSprite(coinPos.x, coinPos.y, 39, 45, frame);
		        
		        // Draw coin icon.
		        frame = animations[ANIM_COIN].getKeyFrame(coinTime, 1);
		        spriteBatcher.drawSprite(20, Level.screenHeight - 20, 32, 32, frame);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.coins);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 22);	        
		        
		        // Draw life icon.
		        spriteBatcher.drawSprite(20, Level.screenHeight - 60, 20, 28, uiSprites[LIFE_ICON]);
		        textBuilder.setLength(0);
		        textBuilder.append(GameProgress.lives);
		        textRenderer.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 62);
		        
		        spriteBatcher.endBatch();
	        
	        	break;
	        	
	        case Exit:
	        	// Draw animated sprites.
		        spriteBatcher.beginBatch(cutsceneTexture);
		        
		        // Draw player
		        frame = animations[ANIM_PLAYER_WALK].getKeyFrame(playerIdleTime, 1);
		        spriteBatcher.drawSprite(
		        		playerPos.x, 
		        		playerPos.y, 
		        		-31, 38, frame);
		        
		        // Draw coin	
		        frame = animations[ANIM_PLAYER_JUMP].getKeyFrame(playerMoveTime, 1);
		        spriteBatcher.drawSprite(coinPos.x, coinPos.y, 39, 45, frame);

		        spriteBatcher.endBatch();
		        break;
        }
	        
        // Draw tiled foreground world.
        spriteBatcher.beginBatch(worldTexture);
        cutscene.drawFront(spriteBatcher);
        spriteBatcher.endBatch();
        
        // Draw transparent gui controls.
        if (state == ShopState.Running || state == ShopState.SkipObjective) {
        	// Arrows are drawn only in Running and SkipObjective, the two states that read
        	// touches.
        	spriteBatcher.beginBatch(cutsceneTexture);
        	spriteBatcher.drawSprite(44, 96, 64, 64, uiSprites[ARROW_LEFT]);
        	// The negative height flips the left arrow vertically to draw the lower button.
        	spriteBatcher.drawSprite(44, 32, 64, -64, uiSprites[ARROW_LEFT]);
            spriteBatcher.drawSprite(Level.screenWidth - 44, 32, 64, 64, uiSprites[ARROW_RIGHT]);
            spriteBatcher.endBatch();
        }
        
        // Disable blending.
        gl.glDisable(GL10.GL_BLEND);
    }

	/**
	 * The timers and cutscene advance in every state, and the switch then runs the current state's
	 * logic once per call.
	 */
	@Override
	public final void update(float deltaTime) {
		// Update game time. 
		playerIdleTime += deltaTime;
		playerMoveTime += deltaTime;
		coinTime += deltaTime;
		cutscene.update(deltaTime);
		
		// Update game state.
		switch (state) {
		
			case Intro: 
				// Move player to right until he reaches start position.
				playerPos.x += 1;
				// The player moves one unit per update call, so from x 10 it reaches 140 after 130
				// calls and then snaps to exactly 140.
				if (playerPos.x >= 140) {
					playerPos.x = 140;
					state = ShopState.Running;
				}
				break;
				
			case Running:		
				// Check menu control.
				List<TouchEvent> motions = game.getInput().getTouchEvents();
				// Key events are fetched but not used in this state.
				game.getInput().getKeyEvents();
		    	
		    	// Service touch events in queue.
		    	
		    	int length = motions.size();
		    	    	
		        // The length is read once, and the size check inside stops the loop if the list
		        // becomes shorter than that.
		        for (int i = 0; i < length; i++) {
		            if (i >= motions.size()) {
		            	break;
		            }
		            
		            // Grab motion to test for event.
		            TouchEvent motion = motions.get (i);
		            touchPoint.set (motion.x, motion.y);
		            camera.touchToWorld(touchPoint);
		            
		            // Test for down event.
		            if (motion.type == 0) {
		            	// Only touch-down events with type 0 act. The upper area steps the
		            	// selection back, and the lower one steps it forward, wrapping through
		            	// clampSelection.
		            	if (Collision.pointInRectangle(leftBounds, touchPoint)) {
		            		selectedIndex--;
		            		clampSelection();
		            		glGame.getAudio().PlaySound("sound_menuclick.mp3");
		            		continue;
		            	} else if (Collision.pointInRectangle(rightBounds, touchPoint)) {
		            		selectedIndex++;
		            		clampSelection();
		            		glGame.getAudio().PlaySound("sound_menuclick.mp3");
		            		continue;
		            	} else if (Collision.pointInRectangle(buyBounds, touchPoint)) {           
		            		// Get selected item type and price.
		            		int i1 = selectedIndex;
		            		// The affordability test below also requires that the state is not yet
		            		// Buy. A touch earlier in the same event batch may already have
		            		// started a purchase, and this check stops a second one.
		            		int price = entries[i1].price;
		            		String label = entries[i1].label;
	            			
	            			// Buy the item if the player has enough coins.
	            			if (GameProgress.coins >= price && state != ShopState.Buy) {
	            				// Items are matched by label text, so these strings must stay
	            				// identical to the ones passed to addEntry. A continue in any
	            				// branch skips the charge and the Buy state entirely.
	            				if (label.contentEquals("buy 1 life")) {
	            					// Lives are capped at 99: a single life is refused at 99, and
	            					// three lives are refused from 97, so 96 plus 3 reaches
	            					// exactly 99.
	            					if (GameProgress.lives >= 99) {
	            						continue;
	            					} else {
	            						GameProgress.lives += 1;
	            					}
	            				} else if (label.contentEquals("buy 3 lives")) {
	            					if (GameProgress.lives >= 97) {
	            						continue;
	            					} else {
	            						GameProgress.lives += 3;
	            					}	            					
	            				} else if (label.contentEquals("start with 5 lives")) {
	            					GameProgress.fiveLivesUnlocked = true;
	            				} else if (label.contentEquals("full health bar")) {
	            					GameProgress.healthUnlocked = true;
	            					GameProgress.maxHitPoints = 3;
	            				} else if (label.contentEquals("skip next level")) {
		            				// A false result means nothing is charged and the shop stays
		            				// in Running.
		            				if (GameProgress.advanceToNextLevel()) {
			            				GameProgress.tutorialOn = false;
		            				} else {
		            					continue;
		            				}
	            				} else if (label.contentEquals("skip objective")) {
	            					// Choosing this entry charges nothing yet. It opens the option
	            					// list with back selected, and the 700-coin charge happens
	            					// there.
	            					state = ShopState.SkipObjective;
	            					selectedIndex = 0;
	            					continue;
	            				} else if (label.contentEquals("unlock temple")) {
	            					// The temple is only unlocked, and only charged, once exactly
	            					// 4 bosses are defeated.
	            					if (GameProgress.bossesDefeated != 4) continue;
	            					else {
	            						GameProgress.worldProgress[4].unlocked = true;
	            						GameProgress.templeUnlocked = true;
	            					}
	            					
	            				} else if (label.contentEquals("unlock spaceshooter")) {
	            					GameProgress.shooterUnlocked = true;
	            				} else if (label.contentEquals("watch video")) {
	            					// The video is handed to the ad manager with a callback on
	            					// this screen, and no Buy state starts here.
	            					glGame.getAdManager().playVideo(new WatchVideoAction(this));
	            					continue;
	            				} else if (label.contentEquals("like on facebook")) {
	            					glGame.openUrl("https://www.facebook.com/examplestudio");
	            					// Each social entry credits its coins at once and sets its
	            					// flag, so the next buildShopItems leaves the entry out.
	            					GameProgress.coins += 150;
	            					GameProgress.facebookUnlocked = true;
	            				} else if (label.contentEquals("follow on twitter")) {
	            					glGame.openUrl("https://twitter.com/examplestudio");
	            					GameProgress.coins += 100;
	            					GameProgress.twitterUnlocked = true;
	            				} else if (label.contentEquals("subscribe on youtube")) {
	            					glGame.openUrl("https://www.youtube.com/user/examplestudio");
	            					GameProgress.coins += 100;
	            					GameProgress.youtubeUnlocked = true;
	            				} else if (label.contentEquals("rate game")) {
	            					glGame.openUrl("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
	            					GameProgress.coins += 500;
	            					GameProgress.rateGameUnlocked = true;
	            				} else if (label.contentEquals("remove ads")) {
	            					// The billing flow is only launched here. The entry's price is
	            					// 0, so the Buy phase deducts nothing.
	            					glGame.getBillingManager().launchPurchase();
	            				}
	            				
	            				// Remember purchase.
	            				pendingPrice = price;
		            			// A price of 0 gives stepSize 1 with nothing to deduct, so Buy
		            			// then simply waits out its one second.
		            			chooseStep(price);
	
		            			// Set purchase state.
		            			playerMoveTime = 0;
		            			// Resetting playerMoveTime restarts the buy animation and the
		            			// one-second wait in Buy.
		            			state = ShopState.Buy;	
		            			
		            			// Exit shop reaches here with price 0. The progress is saved and
		            			// Exit replaces the Buy state set just above.
		            			if (label.contentEquals("exit shop")) {
		            				glGame.getAudio().PlaySound("sound_menuclick.mp3");
		            				game.getFileIO();
		            				GameProgress.saveGame();
		            				state = ShopState.Exit;
		            			} else {
		            				glGame.getAudio().PlaySound("sound_buyitem.mp3");
		            			}
		            			
		            			// Rebuilding drops any entry just unlocked, and the selection
		            			// restarts at the top of the new list.
		            			buildShopItems();
		            			clampSelection();
		            			selectedIndex = 0;
		            		}
		            	}
		            }
		        }
				break;
				
			case SkipObjective:
				// Check menu control.
				motions = game.getInput().getTouchEvents();
				game.getInput().getKeyEvents();
		    	
		    	// Service touch events in queue.		    	
		    	length = motions.size();
		    	    	
		        // Same touch loop as Running, but the selection wraps over the fixed options 0 to
		        // 6 instead of itemCount.
		        for (int i = 0; i < length; i++) {
		            if (i >= motions.size()) {
		            	break;
		            }
		            
		            // Grab motion to test for event.
		            TouchEvent motion = motions.get(i);
		            touchPoint.set (motion.x, motion.y);
		            camera.touchToWorld(touchPoint);
		            
		            // Test for down event.
		            if (motion.type == 0) {
		            	if (Collision.pointInRectangle(leftBounds, touchPoint)) {
		            		selectedIndex--;
		            		// Stepping back from 0 goes to 6 (timemode), and stepping forward from
		            		// 6 goes back to 0 (back).
		            		if (selectedIndex < 0) selectedIndex = 6;
		            		glGame.getAudio().PlaySound("sound_menuclick.mp3");
		            		continue;
		            	} else if (Collision.pointInRectangle(rightBounds, touchPoint)) {
		            		selectedIndex++;
		            		if (selectedIndex > 6) selectedIndex = 0;
		            		glGame.getAudio().PlaySound("sound_menuclick.mp3");
		            		continue;
		            	} else if (Collision.pointInRectangle(buyBounds, touchPoint)) {
		            		// Confirming back returns to the shop list without charging anything.
		            		if (selectedIndex == 0) {
		            			state = ShopState.Running;
		            			continue;
		            		}
		            		
		            		// Check which option was selected.
		            		boolean purchaseWasMade = false;
	            			// Only an objective whose flag is not yet set can be bought.
	            			// Confirming a completed one does nothing.
	            			if (selectedIndex == 1 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star1) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star1 = true;
		            			purchaseWasMade = true;
		            		} else if (selectedIndex == 2 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star2) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star2 = true;
		            			purchaseWasMade = true;
		            		} else if (selectedIndex == 3 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star3) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star3 = true;
		            			purchaseWasMade = true;
		            		} else if (selectedIndex == 4 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star4) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star4 = true;
		            			purchaseWasMade = true;
		            		} else if (selectedIndex == 5 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star5) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].star5 = true;
		            			purchaseWasMade = true;
		            		} else if (selectedIndex == 6 && !GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].timestar) {
		            			GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[GameProgress.currentLevel].timestar = true;
		            			purchaseWasMade = true;
		            		}
		            		
		            		// If a purchase was made, set purchase state.
		            		if (purchaseWasMade) {
		            			// The objective price is fixed at 700 here. No coin test runs in
		            			// this state; the affordability test was the one done in Running
		            			// when the skip objective entry was chosen.
		            			pendingPrice = 700;
		            			chooseStep(700);
		            			playerMoveTime = 0;
		            			state = ShopState.Buy;
		            			glGame.getAudio().PlaySound("sound_buyitem.mp3");
		            			// The rebuild drops skip objective once all six flags are set. Buy
		            			// then returns to Running, not to this option list.
		            			buildShopItems();
		            			selectedIndex = 0;
		            		}
		            	}
		            }
		        }
		        
				break;
				
			// Buy removes one step per update and returns to Running only when the coins are fully
			// deducted and at least one second has passed since the purchase.
			case Buy:
				// Wait until the buy animation has run and all coins are deducted.
				if (playerMoveTime >= 1 && pendingPrice <= 0) {						
					// After buy state, return to normal running state.
					state = ShopState.Running;
					break;
				}
				
				// Subtract coins from total step by step.
				if (pendingPrice > 0) {
					// With pendingPrice 25 and step 10, the deductions go 25, 15, 5. Then 10 is
					// more than 5, so the step is re-chosen as 1 and the last five coins go one
					// per frame.
					if (stepSize <= pendingPrice) {
						pendingPrice -= stepSize;
						GameProgress.coins -= stepSize;
					} else {
						// This frame only re-picks the step for the smaller remainder and deducts
						// nothing.
						chooseStep(pendingPrice);
					}
				}
				break;
				
			case Exit:
				// The walk-out starts from x 140, so it takes 167 update calls to reach -27, where
				// the sprite is fully off screen.
				playerPos.x -= 1;
				if (playerPos.x <= -27) {	
					// An ad may show before the level map for the current level replaces this
					// screen.
					glGame.getAdManager().showAdIfEnabled();
					game.setScreen(new LevelMapScreen(game, GameProgress.currentLevel));
				}
				break;
		}
	}
	
    
}
