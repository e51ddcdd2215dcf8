/*
 * Plays a one-shot decor animation at a world position. reset picks the animation and size from
 * LevelManager.decorAnimations. update advances the animation time, lowers y by one per call for
 * cloud and sun types, and clears active when the animation ends; for a sun, it also clears active
 * once its center leaves water. draw maps world coordinates to screen coordinates with the y axis
 * flipped.
 */
package com.quatelix.huey;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class Effect {

        TextureRegion frame;
        public boolean active = false;
        public int x, y, width, height, type;
        private float stateTime;
        private float drawX, drawY;
        private boolean finished;
        Animation animation;

        public final void update(float deltaSeconds, Level level) {
                stateTime += deltaSeconds;
                finished = animation.isFinished(stateTime);

                // Move upwards one pixel
                if (type == LevelManager.DECOR_CLOUD || type == LevelManager.DECOR_CLOUD_SMALL) {
                        y -= 1;
                } else if (type == LevelManager.DECOR_SUN) {
                        y -= 1;
                        // The tile under the effect's center decides whether a sun effect stays
                        // alive. For example, a 20x20 effect at x 100 samples column (100 + 10) /
                        // TILE_SIZE.
                        int col = (x + width / 2) / GameConstants.TILE_SIZE;
                        int row = (y + height / 2) / GameConstants.TILE_SIZE;
                        // The clamp keeps col and row on the last column and row of the level.
                        if (col > level.width - 1) {
                                col = level.width - 1;
                        }
                        if (row > level.height - 1) {
                                row = level.height - 1;
                        }
                        if (level.tiles[row][col].type != TileType.TILE_WATER) {
                                active = false;
                        }
                }

                // Every type is switched off when its animation reports finished, even a sun that
                // is still over water.
                if (finished) {
                        active = false;
                }
        }

        public final void reset(int atx, int aty, int typeId) {
                x = atx;
                y = aty;
                type = typeId;
                // Width and height come from frame 0, and draw uses them for every later key
                // frame.
                animation = LevelManager.decorAnimations[typeId];
                frame = animation.getFrame(0);
                width = frame.getWidth();
                height = frame.getHeight();
                stateTime = 0;
                active = true;
        }

        public final void draw(SpriteBatcher spriteBatcher) {
                drawX = x - Camera.cameraX;
                drawX += (width /2);
                // Screen y runs opposite to world y, so lowering y in update raises drawY. Both
                // axes are also shifted by half the effect's size.
                drawY = Level.screenHeight - (y - Camera.cameraY);
                drawY -= (height /2);
                frame = animation.getKeyFrame(stateTime, 0);
                spriteBatcher.drawSprite(drawX, drawY, width, height, frame);
        }

}
