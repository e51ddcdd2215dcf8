/*
 * Moves one Huey object according to a numbered movement state, lets falling ones react to the
 * tile under them, and tests overlap with the hero on each update. reset must set the state,
 * animation, size and anchor before update or draw run. update advances the motion, may switch the
 * state to STATE_BOUNCE, changes Level tiles and ends the object by clearing alive. On contact, an
 * egg starts the hero's attack and is consumed; any other object damages the hero and sets the
 * boss flashing.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.math.Vector2;

import unnamed.Animation;
import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class Huey extends GameObject {
    public static int STATE_IDLE = 0;
    public static int STATE_RISING = 1;
    public static int STATE_SWAY_LEFT = 2;
    public static int STATE_SWAY_RIGHT = 3;
    public static int STATE_SPIN = 4;
    public static int STATE_FALLING = 5;
    public static int STATE_BOUNCE = 6;
    public static int STATE_DROP = 7;
    public static int STATE_EGG = 8;
    public boolean onGround, isEgg;
    Animation animation;
    TextureRegion frame;
    /**
     * angle drives the sway and spin states; stateTimer counts updates in STATE_DROP.
     */
    private float angle, time;
    private float screenX, screenY;
    private int state, stateTimer;
    /**
     * Reused on every update for the hero overlap test.
     */
    Rect bounds = new Rect();
    Rect targetBounds = new Rect();
    /**
     * Centre of the STATE_SPIN circle; reset places it at the spawn point and the spin state moves
     * it by velocity.
     */
    Vector2 anchor = new Vector2(0, 0);
    public boolean alive = false;

    public Huey() {
        super(0, 0, 0, 0);
    }

    // flood-fills connected hazard tiles, restoring the tile beneath each
    private void clearConnected(final int x, final int y, final Level level) {
        if (x < 0 || y < 0 || x >= level.width || y >= level.height) return;
        final int type = level.tiles[y][x].type;
        if (type != TileType.TILE_HAZARD_A && type != TileType.TILE_HAZARD_B) return;
        // Hazard tiles keep the tile type they covered in shadowCollision, and this restores it.
        level.tiles[y][x].type = level.tiles[y][x].shadowCollision;
        level.tiles[y][x].shadowCollision = 0;
        // Unlike the enemy version, this also clears the drawn frame and spawns no effect.
        level.tiles[y][x].frame = 0;
        level.tiles[y][x].layer3 = 0;
        clearConnected(x + 1, y, level);
        clearConnected(x - 1, y, level);
        clearConnected(x, y + 1, level);
        clearConnected(x, y - 1, level);
    }

    public final void update(final float delta, final Hero hero,
                             final Level level, final LevelManager levelM, final AudioService audio) {
        time += delta;
        if (state == STATE_IDLE) {
            position.add(velocity);
        } else if (state == STATE_RISING) {
            position.add(velocity);
            // Adds 0.3 to velocity.y on each update, so the y speed grows steadily in the positive
            // direction.
            velocity.y += 0.3f;
        } else if (state == STATE_SWAY_LEFT) {
            position.add(velocity);
            // The sine term is added to position on each update, so it accumulates. With a step of
            // 0.13 the drift repeats about every 48 updates and swings y by up to about 61 pixels
            // (4 / sin(0.065)); SWAY_RIGHT does the same with the opposite sign.
            position.y -= (float) Math.sin(angle) * 4;
            angle += 0.13f;
        } else if (state == STATE_SWAY_RIGHT) {
            position.add(velocity);
            position.y += (float) Math.sin(angle) * 4;
            angle += 0.13f;
        } else if (state == STATE_SPIN) {
            // Position is rebuilt on each update as the anchor plus an offset on a 20-pixel
            // circle, truncated to whole pixels. The anchor then advances by velocity, so the
            // circle drifts, and one turn takes about 90 updates (2π / 0.07).
            position.x = (int) (Math.cos(angle) * 20f);
            position.y = (int) (Math.sin(angle) * 20f);
            position.add(anchor);
            anchor.add(velocity);
            angle += 0.07f;
        } else if (state == STATE_FALLING) {
            position.add(0, velocity.y);
            // Tile reactions run only when reset received grounded true; otherwise the object
            // keeps falling until the bounds check ends it.
            if (onGround) {
                if (position.y + height >= Level.pixelHeight) {
                    alive = false;
                } else {
                    // The probe uses the left edge and the bottom edge, so a tile under only the
                    // right part of the object is not seen.
                    int x = ((int) position.x);
                    int y = ((int) position.y) + height;
                    x = x / GameConstants.TILE_SIZE;
                    y = y / GameConstants.TILE_SIZE;
                    if (x > level.width)
                        x = level.width;
                    else if (x < 0)
                        x = 0;
                    if (y > level.height)
                        y = level.height;
                    else if (y < 0)
                        y = 0;
                    final int type = level.tiles[y][x].type;
                    // GROUND and HAZARD_B switch to a bounce with velocity.y -5, and HAZARD_B also
                    // clears its connected patch; HAZARD_C becomes air rather than its shadow type
                    // and ends the object.
                    if (type == TileType.TILE_GROUND) {
                        state = STATE_BOUNCE;
                        velocity.y = -5;
                        audio.PlaySound("sound_hueyhit.mp3");
                    } else if (type == TileType.TILE_HAZARD_B) {
                        state = STATE_BOUNCE;
                        velocity.y = -5;
                        clearConnected(x, y, level);
                        audio.PlaySound("sound_hueyhit.mp3");
                    } else if (type == TileType.TILE_HAZARD_C) {
                        level.tiles[y][x].type = TileType.TILE_AIR;
                        level.tiles[y][x].layer3 = 0;
                        levelM.spawnEffect(x * GameConstants.TILE_SIZE - 8,
                                y * GameConstants.TILE_SIZE - 14, LevelManager.DECOR_CASTLE);
                        audio.PlaySound("sound_hiddenarea.mp3");

                        alive = false;
                    }
                }
            }
        } else if (state == STATE_BOUNCE) {
            // Gravity adds 0.4 per update with the y speed capped at 8; starting from -5 the speed
            // changes sign after 13 updates. No tile checks run here, so only the bounds check
            // ends a bounce.
            velocity.y += 0.4f;
            velocity.y = Math.min(8, velocity.y);
            position.add(velocity);
        } else if (state == STATE_DROP) {
            position.add(velocity);
            // stateTimer passes 10 on the 11th update, so every 11 updates the x speed grows by 1
            // away from zero; an x speed of exactly 0 becomes -1.
            stateTimer++;
            if (stateTimer > 10) {
                velocity.x = velocity.x > 0 ? velocity.x + 1 : velocity.x - 1;
                stateTimer = 0;
            }
        } else if (state == STATE_EGG) {
            position.add(0, velocity.y);
            if (onGround) {
                if (position.y + height >= Level.pixelHeight) {
                    alive = false;
                } else {
                    int x = ((int) position.x);
                    int y = ((int) position.y) + height;
                    x = x / GameConstants.TILE_SIZE;
                    y = y / GameConstants.TILE_SIZE;
                    if (x > level.width)
                        x = level.width;
                    else if (x < 0)
                        x = 0;
                    if (y > level.height)
                        y = level.height;
                    else if (y < 0)
                        y = 0;
                    final int type = level.tiles[y][x].type;
                    // Eggs bounce on GROUND and HAZARD_C without changing tiles, and stay eggs
                    // after switching to STATE_BOUNCE because only reset sets isEgg.
                    if (type == TileType.TILE_GROUND
                            || type == TileType.TILE_HAZARD_C) {
                        state = STATE_BOUNCE;
                        velocity.y = -5;

                        audio.PlaySound("sound_hueyhit.mp3");
                    }
                }
            }
        }
        if (position.x < 0 || (position.x + width) > Level.pixelWidth) {
            alive = false;
        }
        if (position.y < 0 || (position.y + height) > Level.pixelHeight) {
            alive = false;
        }
        bounds.set((int) position.x, (int) position.y, width, height);
        targetBounds.set((int) hero.position.x, (int) hero.position.y, hero.width,
                hero.height);
        // Non-egg objects stay alive after a hit, so takeDamage is called on every update while
        // they overlap the hero.
        if (bounds.intersects(targetBounds)) {
            if (isEgg) {
                hero.startAttack();
                alive = false;
                audio.PlaySound("sound_egg.mp3");
            } else {
                hero.takeDamage();
                levelM.boss.flashing = true;
            }
        }
    }

    public final void reset(final Animation srcAnimation, final float xPos,
                            final float yPos, final float xVelocity, final float yVelocity,
                            final int iniState, final boolean grounded) {
        position.set(xPos, yPos);
        // The anchor starts at the spawn point, which is the circle centre when the initial state
        // is STATE_SPIN.
        anchor.set(position);
        velocity.set(xVelocity, yVelocity);
        state = iniState;
        animation = srcAnimation;
        frame = animation.getFrame(0);
        width = frame.getWidth();
        height = frame.getHeight();
        onGround = grounded;
        angle = 0;
        stateTimer = 0;
        time = 0;
        isEgg = false;
        if (iniState == STATE_EGG)
            isEgg = true;
        alive = true;
    }

    public final void draw(final SpriteBatcher batcher) {
        int rotWidth = width, rotHeight = height;
        screenX = (position.x - Camera.cameraX);
        screenX += (int) (width / 2);
        screenY = Level.screenHeight - (position.y - Camera.cameraY);
        screenY -= height / 2;
        // Huey objects are never mirrored; screenX and screenY are the box centre in screen
        // coordinates.
        frame = animation.getKeyFrame(time, 1);
        batcher.drawSprite(screenX, screenY, rotWidth, rotHeight, frame);
    }
}
