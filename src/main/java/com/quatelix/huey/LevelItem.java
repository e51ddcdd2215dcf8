/*
 * Implements one pickup that either sits in the level or is launched into a falling arc. Each
 * update, it can bob or fly back to its home height, and when it overlaps the hero it applies its
 * effect to the hero and the hero's player state, spawns a decor effect and plays a sound. update
 * must run before draw, because draw culls by the distance update measured. Collecting an item
 * clears active, and launch reuses an existing instance for a new item type at a new spot.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;

import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

public final class LevelItem extends GameObject {

        /**
         * Idle items stay put, bobbing items drift up and down around their position, and
         * launching items fall along an arc until they reach homeY.
         */
        public static int STATE_IDLE = 0, STATE_BOBBING = 1, STATE_LAUNCHING = 2;

        private float screenX, screenY;
        /**
         * The height a launching item returns to; reaching it stops the item and makes it idle.
         */
        private float homeY;
        /**
         * Written in update and read by draw, so draw culls by the distance from the last update.
         * Before the first update it is 0, so the item draws.
         */
        private float distanceToPlayer;
        private float animTime;

        public int itemType, state;
        public boolean placedInLevel;
        public boolean active;

        TextureRegion sprite;

        /** Constructor for level items */
        public LevelItem(int atx, int aty) {
                // atx is stored as the item type and aty as the state. The position stays where
                // super(0, 0, 0, 0) puts it, and homeY is copied from that same position.
                super(0, 0, 0, 0);
                this.itemType = atx;
                this.state = aty;
                this.homeY = position.y;
                this.velocity.x = 0;

                // Size comes from frame 0 of the type's animation and is used both for drawing and
                // for the overlap test.
                sprite = LevelManager.itemAnimations[atx].getFrame(0);
                width = sprite.getWidth();
                height = sprite.getHeight();

                // Placed items start inactive and with placedInLevel set, which blocks collection
                // while they move upward.
                placedInLevel = true;
                active = false;
        }

        /** Constructor for launched items */
        public LevelItem(int atx, int aty, float x, float y) {
                super(x, y, 0, 0);
                this.itemType = atx;
                this.state = aty;
                this.homeY = position.y;
                this.velocity.x = 0;

                sprite = LevelManager.itemAnimations[atx].getFrame(0);
                width = sprite.getWidth();
                height = sprite.getHeight();

                // Launched items start active and are never blocked from collection while rising.
                placedInLevel = false;
                active = true;
        }

        public final void resetToHome() {
                position.y = homeY;
                // A launching item gets its upward kick of -9 back, while any other state stops
                // vertically.
                velocity.y = state == STATE_LAUNCHING ? -9 : 0;
                animTime = 0f;
        }

        /** Launches the item from the given position */
        public final void launch(int atx, float x, float y, int power) {
                // The launch point becomes the new home, so the item rises from it and lands back
                // at the same height, moved sideways by power on every update.
                position.set(x, y);
                homeY = position.y;
                velocity.y = -9;
                velocity.x = power;
                itemType = atx;
                state = STATE_LAUNCHING;
                sprite = LevelManager.itemAnimations[atx].getFrame(0);
                width = sprite.getWidth();
                height = sprite.getHeight();
                active = true;
        }

        public final void draw(SpriteBatcher spriteBatcher) {
                // Don't draw if item is far from player
                if (distanceToPlayer < 450) {
                        sprite = LevelManager.itemAnimations[itemType].getKeyFrame(animTime, 1);
                        screenX = position.x - Camera.cameraX;
                        screenX += (width /2);
                        // Screen y is flipped from world y, and both axes are shifted by half the
                        // item's size, as in Effect.draw.
                        screenY = Level.screenHeight - (position.y - Camera.cameraY);
                        screenY -= (height /2);
                        spriteBatcher.drawSprite(screenX, screenY, width, height, sprite);
                }
        }

        public final void update(Hero player, LevelManager levelManager, Level level, AudioService platform,
                        float deltaSeconds) {
                animTime += deltaSeconds;
                // Measured every update, even for idle items, because both the collision precheck
                // and draw rely on it.
                distanceToPlayer = position.dist(player.position);

                if (state == STATE_BOBBING) {
                        // Here velocity.y is a counter, not a speed: it runs from 1 to 19, and 20
                        // resets it to 0. Counts below 10 add 1 to y and the rest subtract 1, so a
                        // cycle from 0 goes +9, then -10, then +1 on the reset update, netting 0
                        // over 20 updates.
                        velocity.y += 1f;
                        if (velocity.y == 20) {
                                velocity.y = 0;
                        }
                        if (velocity.y < 10) {
                                position.y = position.y + 1;
                        } else {
                                position.y = position.y - 1;
                        }
                } else if (state == STATE_LAUNCHING) {
                        // Gravity adds 0.4 per update, capped at 8 when falling. Starting from -9,
                        // the item rises for 22 updates to about 97 units above home. It lands on
                        // the 45th update, when y first passes homeY.
                        velocity.y += .4f;
                        velocity.y = Math.min(8, velocity.y);
                        position.add(velocity.x, velocity.y);
                        // Stop movement at home height
                        if (position.y > homeY) {
                                position.y = homeY;
                                velocity.x = 0;
                                state = STATE_IDLE;
                        }
                }

                // Check collision with player
                if (!player.dead && distanceToPlayer < 50) {
                        // For placed items, this keeps a bounced item (velocity.y set to -4) out
                        // of reach until it starts falling.
                        if (placedInLevel && velocity.y < 0) {
                                // Placed items can't be collected while moving upwards
                        } else if (player.position.x + player.width > position.x
                                        && player.position.x < position.x + width
                                        && player.position.y+ player.height > position.y
                                        && player.position.y < position.y + height) {
                                if (itemType == LevelManager.ITEM_PURPLE_FLAG) {
                                        // Set new checkpoint
                                        player.player.origin.x = position.x;
                                        player.player.origin.y = position.y + height
                                                        - player.height;
                                        if (player.player.timeBonusEnabled) {
                                                player.player.origin.y += 21;
                                        }
                                        // Switch to the reached checkpoint flag
                                        itemType = LevelManager.ITEM_GREEN_FLAG;
                                        // Flower effect
                                        levelManager.spawnEffect((int) position.x + 2, (int) position.y - 10,
                                                        LevelManager.DECOR_FLOWER);
                                        // Once the item is a green flag, later overlaps match no
                                        // branch here, so the checkpoint, effect and sound happen
                                        // once. startFade below still runs on each overlapping
                                        // update.
                                        platform.PlaySound("sound_checkpoint.mp3");
                                } else if (itemType == LevelManager.ITEM_EGG) {
                                        // Destroy item
                                        active = false;
                                        // Increase game counter
                                        player.player.eggsCollected += 1;
                                        // Cloud effect
                                        levelManager.spawnEffect((int) position.x - 10, (int) position.y,
                                                        LevelManager.DECOR_CLOUD);
                                        platform.PlaySound("sound_egg.mp3");
                                } else if (itemType == LevelManager.ITEM_GOLDEN_EGG) {
                                        // Destroy item
                                        active = false;
                                        // Increase game counter
                                        player.player.goldenEggs += 1;
                                        player.player.resetCoinDigits();
                                        // Cloud effect
                                        levelManager.spawnEffect((int) position.x - 10, (int) position.y,
                                                        LevelManager.DECOR_CLOUD_SMALL);
                                        platform.PlaySound("sound_golden_egg.mp3");
                                } else if (itemType == LevelManager.ITEM_COIN) {
                                        active = false;
                                        // Coins collect in pendingCoins, which the key later
                                        // passes to ItemPrice.countAffordableItems.
                                        player.player.pendingCoins += 1;
                                        // Cloud effect
                                        levelManager.spawnEffect((int) position.x - 4, (int) position.y + 6,
                                                        LevelManager.DECOR_CLOUD_SMALL);
                                        platform.PlaySound("sound_coin.mp3");
                                        // updateStage and the exit check are skipped once
                                        // player.ended is set. For example, with coinTarget 20,
                                        // the 20th coin makes pendingCoins 20 >= 20 and opens the
                                        // exit through Level.openExit, which also calls markEnded.
                                        if (!player.player.ended) {
                                                player.player.updateStage();
                                                if (player.player.pendingCoins >= player.player.coinTarget) {
                                                        level.openExit(player);
                                                        platform.PlaySound("sound_levelexitopen.mp3");
                                                }
                                        }
                                } else if (itemType == LevelManager.ITEM_PURPLE_FRUIT) {
                                        // A fruit is eaten only below 3 hit points. Purple adds
                                        // one (1 → 2), while green fills to 3 (1 → 3).
                                        if(player.player.hitPoints < 3) {
                                                // Hide item and add one
                                                active = false;
                                                player.player.hitPoints += 1;
                                                player.player.setMode(2);
                                                player.player.resetDigitsA();
                                                // Flower effect
                                                levelManager.spawnEffect((int) position.x - 14,
                                                                (int) position.y - 12, LevelManager.DECOR_FLOWER);
                                                platform.PlaySound("sound_fruit.mp3");
                                        } else {
                                                // At full health the fruit bounces with velocity -4
                                                // instead. The state check stops a continuing
                                                // overlap from restarting the bounce on every
                                                // update, and homeY is unchanged, so the fruit falls
                                                // back to where it was.
                                                if (state != STATE_LAUNCHING) {
                                                        state = STATE_LAUNCHING;
                                                        velocity.y = -4;
                                                        player.player.resetDigitsA();
                                                }
                                        }
                                } else if (itemType == LevelManager.ITEM_GREEN_FRUIT) {
                                        if(player.player.hitPoints < 3) {
                                                // Hide item and fill up to three
                                                active = false;
                                                player.player.hitPoints = 3;
                                                player.player.setMode(2);
                                                player.player.resetDigitsA();
                                                // Flower effect
                                                levelManager.spawnEffect((int) position.x - 14,
                                                                (int) position.y - 12, LevelManager.DECOR_FLOWER);
                                                platform.PlaySound("sound_fruit.mp3");
                                        } else {
                                                // Same bounce as the purple fruit at full health.
                                                if (state != STATE_LAUNCHING) {
                                                        state = STATE_LAUNCHING;
                                                        velocity.y = -4;
                                                        player.player.resetDigitsA();
                                                }
                                        }
                                } else if (itemType == LevelManager.ITEM_LETTER_H
                                                || itemType == LevelManager.ITEM_LETTER_U
                                                || itemType == LevelManager.ITEM_LETTER_E
                                                || itemType == LevelManager.ITEM_LETTER_Y) {
                                        // Destroy letter
                                        active = false;
                                        // Mark the letter as collected
                                        player.player.lettersCollected[itemType - LevelManager.ITEM_LETTER_H] = true;
                                        // The line above indexes lettersCollected by itemType -
                                        // ITEM_LETTER_H, so the four letter ids must run
                                        // consecutively from ITEM_LETTER_H within the array's
                                        // length. Then messageTimer restarts at 2 and digitTimerA
                                        // at 0, and lastLetter records which letter was taken.
                                        player.player.messageTimer = 2f;
                                        player.player.digitTimerA = 0f;
                                        player.player.lastLetter = itemType;
                                        // Flower effect
                                        levelManager.spawnEffect((int) position.x - 12, (int) position.y - 12,
                                                        LevelManager.DECOR_FLOWER);
                                        platform.PlaySound("sound_letter.mp3");
                                } else if (itemType == LevelManager.ITEM_START_TIMER) {
                                        // Destroys item
                                        active = false;
                                        // The item is already inactive when resetPlayerState runs
                                        // with the hero and this level.
                                        levelManager.resetPlayerState(player, level);
                                        platform.PlaySound("sound_timer_start.mp3");
                                } else if (itemType == LevelManager.ITEM_STOP_TIMER) {
                                        // Destroys item
                                        active = false;
                                        // Each stop-timer item adds 3 to timeLeft.
                                        player.player.timeLeft += 3;
                                        platform.PlaySound("sound_timer_freeze.mp3");
                                } else if (itemType == LevelManager.ITEM_LIFE) {
                                        // Increase lives and destroy item
                                        if(GameProgress.lives < 99) {
                                            active = false;
                                            GameProgress.lives += 1;
                                            player.player.wasSkipped = true;
                                            player.player.setMode(2);
                                            platform.PlaySound("sound_life.mp3");
                                    } else {
                                            // At 99 lives the item bounces with velocity -4
                                            // instead, like a fruit at full health.
                                            if (state != STATE_LAUNCHING) {
                                                    state = STATE_LAUNCHING;
                                                    velocity.y = -4;
                                            }
                                    }
                                } else if (itemType == LevelManager.ITEM_INDIA_EGG) {
                                        // Taken only when the time bonus is on and livesLeft is
                                        // below 3. Otherwise it stays active, and only the fade
                                        // below happens.
                                        if(player.player.timeBonusEnabled && player.player.livesLeft < 3) {
                                                player.startAttack();
                                                // Hide item
                                                active = false;
                                                platform.PlaySound("sound_egg.mp3");
                                          }
                                } else if (itemType == LevelManager.ITEM_KEY) {
                                        // Complete stage
                                        active = false;
                                        // Completion runs in this order: unlock the next level,
                                        // record a missed full-health run, count affordable items
                                        // from pendingCoins, then set levelComplete.
                                        GameProgress.unlockNextLevel(false);
                                        if(player.player.hitPoints != 3) {
                                                GameProgress.fullHitPointsThisLevel = false;
                                        }
                                        // Process score
                                        ItemPrice.countAffordableItems(player.player.pendingCoins);
                                        player.player.levelComplete = true;
                                        platform.PlaySound("sound_levelcomplete.mp3");
                                } else if (itemType == LevelManager.ITEM_ACTIVATE_STARS) {
                                        active = false;
                                        levelManager.activateBonusStars(player);
                                        levelManager.spawnEffect((int) position.x - 5, (int) position.y,
                                                        LevelManager.DECOR_CLOUD_SMALL);
                                        platform.PlaySound("sound_star.mp3");
                                } else if (itemType == LevelManager.ITEM_BONUS_STAR) {
                                        active = false;
                                        // Each bonus star adds one, with no cap.
                                        player.player.bonusStars += 1;
                                        levelManager.spawnEffect((int) position.x - 5, (int) position.y,
                                                        LevelManager.DECOR_CLOUD_SMALL);
                                        platform.PlaySound("sound_star.mp3");
                                } else if (itemType == LevelManager.ITEM_POWER_DRINK) {
                                        active = false;
                                        // Clears flickering and sets powerDrinkTimer to 16 and
                                        // flashTimer to 90 before the music switches.
                                        player.flickering = false;
                                        player.player.powerDrinkTimer = 16;
                                        player.flashTimer = 90;
                                        player.player.powerDrinkActive = true;
                                        // Music
                                        platform.PlayPowerdrinkTune();
                                }
                                // Runs on every overlapping update for any item type, including a
                                // green flag, a full-health fruit or an India egg that was not
                                // taken.
                                player.player.startFade();
                        }
                }
        }

}
