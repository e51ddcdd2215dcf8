/*
 * Builds texture regions from a tile sheet and draws map tiles by id, including three animated id
 * ranges. The constructor slices static tiles from a grid of 32-pixel cells spaced 34 pixels
 * apart. It also sets up the idle, walk and run animations from fixed sheet positions.
 * advanceTimers moves the three animation clocks forward, and drawTile reads them when it picks
 * the current frame. drawTile chooses either a static region or an animation frame by id, then
 * draws it centred in its cell, with y measured down from Level.screenHeight.
 */
package com.quatelix.huey;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class GameConstants {
	
	public int tileCount;
	TextureRegion[] tiles;
	Animation idleAnimation;
	Animation walkAnimation;
	Animation runAnimation;
	public static int TILE_SIZE = 32;
	public static int SLOPE_OFFSET = 16;
    /**
     * A scratch position that drawTile overwrites on every call.
     */
    float drawX;
    float drawY;
    private float idleTime;
    private float walkTime;
    private float runTime;
	
	public GameConstants(Texture tileSheet) {
		// height is 510, so height / 34 gives 15 tiles per row, and the 225 tiles form a 15 by 15
		// grid.
		int height = 30 + TILE_SIZE * 15;
		tileCount = 225;
		tiles = new TextureRegion[tileCount];
		
	    for (int i = 0; i < tileCount; i++) {
	    	// Row and column come from the index; for example, i 17 gives row 1 and column 2, so
	    	// that region starts at x 70, y 36.
	    	int row = i / (height / (TILE_SIZE + 2));
	        int column = i % (height / (TILE_SIZE + 2));
	        int x = column * (TILE_SIZE + 2) + 2;
	        int y = row * (TILE_SIZE + 2) + 2;
	        tiles[i] = new TextureRegion(tileSheet, x, y, TILE_SIZE, TILE_SIZE);
	    }
	    
	    // Four frames lie in the row at y 444, 34 pixels apart, which continues the tile grid's
	    // spacing.
	    idleAnimation = new Animation(0.30f, new TextureRegion(tileSheet,
                70.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                104.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                138.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                172.0f, 444.0f, TILE_SIZE, TILE_SIZE));
	    
	    // Eight frames run on from the idle frames along the same row, from x 206 to x 444.
	    walkAnimation = new Animation(0.13f, new TextureRegion(tileSheet,
                206.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                240.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                274.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                308.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                342.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                376.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                410.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                444.0f, 444.0f, TILE_SIZE, TILE_SIZE));
	    
	    // Sixteen frames: the last slot of the row at y 444, followed by all fifteen slots of the
	    // row at y 478.
	    runAnimation = new Animation(0.015f, new TextureRegion(tileSheet,
                478.0f, 444.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                2.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                36.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                70.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                104.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                138.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                172.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                206.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                240.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                274.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                308.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                342.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                376.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                410.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                444.0f, 478.0f, TILE_SIZE, TILE_SIZE), new TextureRegion(tileSheet,
                478.0f, 478.0f, TILE_SIZE, TILE_SIZE));
	}

	/**
	 * Each animation has its own clock; the clocks only grow, and drawTile passes them to
	 * getKeyFrame.
	 */
	public final void advanceTimers(float delta) {
		this.idleTime += delta;
		this.walkTime += delta;
		this.runTime += delta;
	}
	
	public final void drawTile(SpriteBatcher spriteBatch, float x, float y, int id) {
		// Ids are 1-based, and id 0 draws nothing; after the decrement, 0..196 are static tiles,
		// 197..200 idle, 201..208 walk, and 209 and above run.
		final int decrementId = id - 1;
        if (decrementId != -1) {
            drawX = x;
            // Draws at the tile centre with y flipped against Level.screenHeight; e.g. x 64, y 0 with
            // height 320 gives 80, 304.
            drawX += TILE_SIZE / 2;
            drawY = Level.screenHeight - y;
            drawY -= TILE_SIZE / 2;
                // Only the first 197 of the 225 sliced regions are ever drawn directly; higher
                // indices go to the animations.
                if (decrementId < 197) {
                    spriteBatch.drawSprite(drawX, drawY, TILE_SIZE, TILE_SIZE, tiles[decrementId]);
                } else if (decrementId >= 197 && decrementId < 201) {
                	final TextureRegion frame = idleAnimation.getKeyFrame(idleTime, 1);
                    spriteBatch.drawSprite(drawX, drawY, TILE_SIZE, TILE_SIZE, frame);
                } else if (decrementId >= 201 && decrementId < 209) {
                	final TextureRegion frame = walkAnimation.getKeyFrame(walkTime, 1);
                    spriteBatch.drawSprite(drawX, drawY, TILE_SIZE, TILE_SIZE, frame);
                } else if (decrementId >= 209) {
                	final TextureRegion frame = runAnimation.getKeyFrame(runTime, 1);
                    spriteBatch.drawSprite(drawX, drawY, TILE_SIZE, TILE_SIZE, frame);
                }
        }
	}
}
