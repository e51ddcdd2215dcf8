/*
 * Moves one sprite each update according to its mode and facing, and ends it when it leaves the
 * level. After a short delay it can damage the hero or react to the tile under its centre. reset
 * reinitialises an instance with an animation, size and speed before use. update changes Level
 * tiles directly: it stops on solid tiles, uncovers hidden tiles, flips switch tiles that toggle
 * key, door or exit tiles, and asks LevelManager for effects. draw converts the world box to
 * screen coordinates through Camera.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.math.Vector2;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class Enemy {
    /**
     * Values compared against mode in update; DIR_LEFT (0) is the straight-line mode there, not a
     * facing.
     */
    public static int DIR_LEFT = 0;
    public static int MODE_VERTICAL = 1;
    public static int MODE_DIAGONAL = 2;
    public static int MODE_FLY = 3;
    public int x, y, width, height, type;
    public int facing;
    private int mode;
    public float screenX, screenY;
    public boolean flies;
    Vector2 velocity = new Vector2(0, 0);
    TextureRegion frame;
    Animation animation;
    /**
     * Counts update calls since reset; hero damage and tile reactions wait until it reaches 10,
     * although fliers react to tiles at once.
     */
    private int age;
    public boolean alive = false;
    private float time;

    // flood-fills connected hazard tiles, restoring the tile beneath each
    private void clearConnected(final int x, final int y, final Level level,
                                final LevelManager levelM) {
        if (x < 0 || y < 0 || x >= level.width || y >= level.height) return;
        final int type = level.tiles[y][x].type;
        if (type != TileType.TILE_HAZARD_A && type != TileType.TILE_HAZARD_B) return;
        level.tiles[y][x].type = level.tiles[y][x].shadowCollision;
        level.tiles[y][x].shadowCollision = 0;
        level.tiles[y][x].layer3 = 0;
        // Only HAZARD_A tiles spawn a coral effect, 8 pixels left of and 4 above the tile's
        // corner; HAZARD_B tiles are cleared without one.
        if (type == TileType.TILE_HAZARD_A)
            levelM.spawnEffect(GameConstants.TILE_SIZE * x - 8,
                    GameConstants.TILE_SIZE * y - 4, LevelManager.DECOR_CORAL);
        // Recursion depth grows with the size of the connected patch; a cleared tile takes its
        // restored type, which ends the flood there unless that type is itself a hazard.
        clearConnected(x + 1, y, level, levelM);
        clearConnected(x - 1, y, level, levelM);
        clearConnected(x, y + 1, level, levelM);
        clearConnected(x, y - 1, level, levelM);
    }

    public final void reset(final int xPos, final int yPos,
                            final int subType, final int subMode, final int subFacing) {
        x = xPos;
        y = yPos;
        // subType must be a valid index into LevelManager.digitAnimations; width and height come
        // from frame 0.
        animation = LevelManager.digitAnimations[subType];
        frame = animation.getFrame(0);
        width = frame.getWidth();
        height = frame.getHeight();
        type = subType;
        facing = subFacing;
        mode = subMode;
        // The default speed is 3 pixels horizontally and 2 vertically per update; HUD_LABEL_D
        // enemies move 8 horizontally and are fliers, which changes the hit rules in update.
        velocity.set(3.0f, 2.0f);
        age = 0;
        flies = false;
        alive = true;
        time = 0;
        if (subType == LevelManager.HUD_LABEL_D) {
            velocity.x = 8;
            flies = true;
        }
    }

    public final void draw(final SpriteBatcher batcher) {
        int rotWidth = width, rotHeight = height;
        // A LEFT facing mirrors the sprite through a negative width, and an UP facing flips it
        // through a negative height.
        if (facing == Hero.LEFT) {
            rotWidth = -rotWidth;
        } else if (facing == Hero.UP) {
            rotHeight = -rotHeight;
        }
        screenX = (x - Camera.cameraX);
        screenX += (int) (width / 2);
        // Screen y runs opposite to world y, so it is subtracted from the screen height; the
        // half-size shifts make screenX and screenY the box centre.
        screenY = Level.screenHeight - (y - Camera.cameraY);
        screenY -= height / 2;
        frame = animation.getKeyFrame(time, 0);
        batcher.drawSprite(screenX, screenY, rotWidth, rotHeight, frame);
    }

    public final void update(final Level level, final Hero hero,
                             final LevelManager levelM, final AudioService audio, final float delta) {
        time += delta;
        // Mode 0 moves along one axis only, in the facing direction; MODE_VERTICAL and
        // MODE_DIAGONAL move on both axes, decreasing or increasing y respectively, and ignore UP
        // and DOWN facings.
        if (mode == DIR_LEFT) {
            if (facing == Hero.RIGHT)
                x += velocity.x;
            else if (facing == Hero.LEFT)
                x -= velocity.x;
            else if (facing == Hero.UP)
                y += velocity.y;
            else if (facing == Hero.DOWN)
                y -= velocity.y;
        } else if (mode == MODE_VERTICAL) {
            if (facing == Hero.RIGHT) {
                x += velocity.x;
                y -= velocity.y;
            } else if (facing == Hero.LEFT) {
                x -= velocity.x;
                y -= velocity.y;
            }
        } else if (mode == MODE_DIAGONAL) {
            if (facing == Hero.RIGHT) {
                x += velocity.x;
                y += velocity.y;
            } else if (facing == Hero.LEFT) {
                x -= velocity.x;
                y += velocity.y;
            }
        } else if (mode == MODE_FLY) {
            // MODE_FLY bobs 3 pixels per update, decreasing y while the animation shows frame 0 or
            // 1 and increasing it afterwards, and moves 2 pixels faster horizontally than
            // velocity.x.
            if (this.animation.getFrameIndex(time, 0) < 2)
                y -= 3;
            else
                y += 3;
            if (facing == Hero.RIGHT)
                x += velocity.x + 2;
            else if (facing == Hero.LEFT)
                x -= velocity.x + 2;
        }
        age++;
        // Leaving the level's pixel area ends the enemy; the hero check below still runs, but the
        // early return skips the tile lookup.
        if (x < 0 || (x + width) > Level.pixelWidth) {
            alive = false;
        }
        if (y < 0 || (y + height) > Level.pixelHeight)
            alive = false;
        // Strict box overlap with the hero: boxes that only touch do not count, fliers never cause
        // damage, and a hit ends the enemy.
        if (age >= 10 && !flies && (hero.position.x + hero.width) > x
                && hero.position.x < (x + width)
                && (hero.position.y + hero.height) > y && hero.position.y < (y + height)) {
            hero.takeDamage();
            alive = false;
        }
        if (age >= 10 || flies) {
            if (!alive)
                return;
            // The tile is taken from the box centre; for example, x 100 with width 16 looks up
            // column 108 / TILE_SIZE.
            int col = this.x + (int) (width / 2);
            int row = this.y + (int) (height / 2);
            col = col / GameConstants.TILE_SIZE;
            row = row / GameConstants.TILE_SIZE;
            if (col > level.width)
                col = level.width;
            if (row > level.height)
                row = level.height;
            final int type = level.tiles[row][col].type;
            // Solid and hazard tiles stop the enemy; a HAZARD_C tile is also consumed, restoring
            // the tile it covered, spawning a castle effect and flagging the player state as
            // changed.
            if (type == TileType.TILE_GROUND || type == TileType.TILE_HAZARD_A
                    || type == TileType.TILE_HAZARD_B
                    || type == TileType.TILE_STEP_DOWN
                    || type == TileType.TILE_KEY
                    || type == TileType.TILE_DOOR
                    || type == TileType.TILE_EXIT) {
                alive = false;
            } else if (type == TileType.TILE_HAZARD_C) {
                alive = false;
                level.tiles[row][col].type = level.tiles[row][col].shadowCollision;
                level.tiles[row][col].shadowCollision = 0;
                level.tiles[row][col].layer3 = 0;

                levelM.spawnEffect(col * GameConstants.TILE_SIZE - 8, row
                        * GameConstants.TILE_SIZE - 14, LevelManager.DECOR_CASTLE);
                audio.PlaySound("sound_hiddenarea.mp3");
                hero.player.stateChanged = true;
            }
            // Each switch tile toggles its group, swaps between its two frame numbers and becomes
            // TILE_AIR, so the same tile cannot trigger again.
            if (type == TileType.TILE_BRIDGE) {
                level.toggleKeyTiles();
                if (level.tiles[row][col].frame == 151)
                    level.tiles[row][col].frame = 152;
                else
                    level.tiles[row][col].frame = 151;
                level.tiles[row][col].type = TileType.TILE_AIR;
                alive = false;
                audio.PlaySound("sound_switch.mp3");
                hero.player.stateChanged = true;
            } else if (type == TileType.TILE_CLOUD) {
                level.toggleDoorTiles();
                if (level.tiles[row][col].frame == 166)
                    level.tiles[row][col].frame = 167;
                else
                    level.tiles[row][col].frame = 166;
                level.tiles[row][col].type = TileType.TILE_AIR;
                alive = false;
                audio.PlaySound("sound_switch.mp3");
                hero.player.stateChanged = true;
            } else if (type == TileType.TILE_DECOR) {
                level.toggleExitTiles();
                if (level.tiles[row][col].frame == 181)
                    level.tiles[row][col].frame = 182;
                else
                    level.tiles[row][col].frame = 181;
                level.tiles[row][col].type = TileType.TILE_AIR;
                alive = false;
                audio.PlaySound("sound_switch.mp3");
                hero.player.stateChanged = true;
            }
            // TILE_HAZARD_A is also in the solid list above, so a flier that hits it dies there
            // and here also clears the whole connected hazard patch.
            if (flies && type == TileType.TILE_HAZARD_A) {
                alive = false;
                audio.PlaySound("sound_hiddenarea.mp3");
                clearConnected(col, row, level, levelM);
                hero.player.stateChanged = true;
            }
        }
    }
}
