package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.framework.math.Vector2;

/**
 * Resolves the player against the tile map and moving platforms. It holds one playerBounds,
 * tileBounds and offset that every check overwrites, so the class is not reentrant and each offset
 * read only holds for the rectangles set just before it.
 */
public final class PlayerCollider {
    private AudioService audioService;
    private int insetX = 3, insetY = 5;
    private AndroidGame game;
    //setup collision vectors
    Vector2 offset = new Vector2();
    Rect playerBounds = new Rect();
    Rect tileBounds = new Rect();

    public PlayerCollider(AudioService AudioService, AndroidGame g){
        audioService = AudioService;
        game = g;
    }

    //reveal hidden item
    private void revealHiddenArea(int x, int y, Level tm, LevelManager lvlMgr){
        // Unlike floodReveal, this reveals only the single tile at (x, y), with no bounds check.
        // Callers must pass in-map coordinates.
        tm.tiles[y][x].type = tm.tiles[y][x].shadowCollision;
        tm.tiles[y][x].shadowCollision = 0;
        tm.tiles[y][x].layer3 = 0;
        audioService.PlaySound("sound_hiddenarea.mp3");
        lvlMgr.spawnEffect((x * GameConstants.TILE_SIZE) - 8, (y * GameConstants.TILE_SIZE) - 14, LevelManager.DECOR_CASTLE);
    }

    //set collision insets
    public final void setInset(int width, int height){
        insetX = width;
        insetY = height;
    }

    //used when moving off ledge
    public final void updateFalling(Hero player, Level tm, LevelManager lvlMgr){

        //check if jumping
        if (player.jumping && player.jumpCounter < 11) {
            //do nothing
        } else {
            player.bouncing = false;

            //don't fall if hurt
            if (!(player.hurt)) {

                //bring player down
                player.position.y = player.position.y + 1;

                //check platform collision
                int lvlPlatCount = lvlMgr.platforms.size();
                for (int i = 0; i < lvlPlatCount; i++) {
                    Platform plt = lvlMgr.platforms.get(i);

                    if (plt.alive) {
                        //get player rect
                        playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);

                        //get platform rect
                        tileBounds.set(plt.posX, plt.posY, plt.width, plt.height);

                        //if platform collision
                        if (playerBounds.intersects(tileBounds)) {
                            //are they standing on it
                            player.position.y = player.position.y - 1;
                            playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);
                            // Restores the probe offset so the remaining platforms are still
                            // tested one pixel down.
                            player.position.y = player.position.y + 1;
                            if (playerBounds.intersects(tileBounds)) {
                                //do nothing
                            } else {
                                //if not animating
                                if(!plt.animating) {
                                    player.bouncing = true;
                                    //release player from previous platform if exists
                                    lvlMgr.releasePlatform(player);
                                    //remember platform index
                                    player.heldPlatform = i;
                                    plt.activated = true;
                                    plt.triggered = true;
                                }
                            }
                        }
                    }
                }

                // Undoes the probe step from the start of the platform loop, so position.y is
                // unchanged after the platform checks.
                player.position.y = player.position.y - 1;
            }

            if ((!player.hurt) && (!player.onPlatform)) {
                //bring player down
                player.position.y++;

                //for x check tiles across the inset width
                //for y check the tile below the feet
                int leftTile = (int) (player.position.x+insetX) / GameConstants.TILE_SIZE;
                int rightTile = (int) (player.position.x + player.width - 1-insetX) / GameConstants.TILE_SIZE;
                int botTile = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                int centerTile = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;

                //put player back
                player.position.y = player.position.y - 1;

                //snap tiles within range of map
                if (rightTile > tm.width - 1) {
                    rightTile = tm.width - 1;
                }
                if (botTile > tm.height - 1) {
                    botTile = tm.height - 1;
                }

                //loop through all tiles and check for collision on top of standable tiles
                for (int col = leftTile; col <= rightTile; col++) {
                    //get tile
                    int tile = tm.tiles[botTile][col].type;
                    //check if player colliding with tile
                    if (tile == TileType.TILE_GROUND || tile == TileType.TILE_PLATFORM ||
                            tile == TileType.TILE_HAZARD_A || tile == TileType.TILE_HAZARD_B || tile == TileType.TILE_HAZARD_C || tile == TileType.TILE_STEP_DOWN ||
                            tile == TileType.TILE_KEY || tile == TileType.TILE_DOOR || tile == TileType.TILE_EXIT) {
                        //the player is bouncing
                        player.bouncing = true;
                    }
                } //end for loop

                //check slopes
                int tile = tm.tiles[botTile][centerTile].type;
                //player is bouncing if on slope
                if (tile == TileType.TILE_SLOPE_UP_LEFT || tile == TileType.TILE_SLOPE_UP_RIGHT) {
                    player.bouncing = true;
                } else if (tile == TileType.TILE_SLOPE_DOWN_LOW || tile == TileType.TILE_SLOPE_DOWN_LEFT) {
                    player.bouncing = true;
                } else if (tile == TileType.TILE_SLOPE_DOWN_MID || tile == TileType.TILE_SLOPE_DOWN_RIGHT) {
                    player.bouncing = true;
                    //check spring
                } else if (tile == TileType.TILE_SPRING) {
                    //make sure input isn't locked
                    if (!player.player.timeBonusEnabled) {
                        //slide down
                        player.sliding = true;
                        player.clearJump();
                        player.bouncing = true;
                    }
                } else {
                    // Any tile that is not a slope or spring ends sliding. A spring with controls
                    // locked leaves sliding unchanged.
                    player.sliding = false;
                }

                //bounce if not bouncing already
                if (!player.bouncing) {
                    player.bounce(0);
                }

            }
        }
    }

    //Used when Player moving on screen
    public final void resolveMovement(final Hero player, Level tm, LevelManager lvlMgr, int directionColliding) {

            //if player dead no need for collision
            if (!player.dead) {
                //check player in map

                if (player.position.x < 0) {
                    player.position.x = 0;
                    player.clearJump();
                } else if (player.position.x + player.width > Level.pixelWidth) {
                    player.position.x = Level.pixelWidth - player.width;
                    player.clearJump();
                }
                if (player.position.y < 0) {
                    player.position.y = 0;
                    player.velocity.y = 0;
                }  else if (player.position.y + player.height > Level.pixelHeight) {
                    player.position.y = Level.pixelHeight - player.height;
                    player.die(-12);
                }

                // This keeps this step's vertical speed so later checks can rewind position.y by
                // it and learn which tile row the feet were in before the move.
                float vY = player.velocity.y;

                //check whether the tile under the feet is air
                int topTile = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                int bottomTile = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;

                // falling is true only when the tile under the centre of the feet is air.
                // STEP_DOWN tiles use this to be solid only when reached from empty space.
                boolean falling = true;

                if (tm.tiles[bottomTile][topTile].type == TileType.TILE_AIR) {
                    falling = true;

                } else {
                    falling = false;
                }

                //reset water and exit flags
                player.falling = false;

                player.player.showHint = false;



                //for y check tiles from inset top to bottom
                int leftTile = (int) (player.position.x+insetX) / GameConstants.TILE_SIZE;
                int rightTile = (int) (player.position.x + player.width - 1-insetX) / GameConstants.TILE_SIZE;
                // The top row starts insetY pixels down, so tiles overlapping only the top of the
                // sprite are ignored.
                int topTileY = (int) (player.position.y+insetY) / GameConstants.TILE_SIZE;
                int botTileY = (int) (player.position.y + (player.height-1)) / GameConstants.TILE_SIZE;

                //snap tiles within range of map
                if (rightTile > tm.width) {
                    rightTile = tm.width;
                }
                if (botTileY > tm.height) {
                    botTileY = tm.height;
                }

                //loop through all tiles and check for collision
                for (int col = leftTile; col <= rightTile; col++) {
                    for (int row = topTileY; row <= botTileY; row++) {
                        //get tile
                        int tile = tm.tiles[row][col].type;

                        if(tile == TileType.TILE_GROUND) {
                            resolveSolidCollision(player, lvlMgr, directionColliding, col, row);
                            continue;
                        }

                        //keys, doors and exits block like solid tiles
                        if (tile == TileType.TILE_KEY || tile == TileType.TILE_DOOR || tile == TileType.TILE_EXIT) {
                            resolveSolidCollision(player, lvlMgr, directionColliding, col, row);
                            continue;
                        }

                        //toggle switch blocks
                        if(tile == TileType.TILE_BRIDGE || tile == TileType.TILE_CLOUD || tile == TileType.TILE_DECOR){

                            if(tile == TileType.TILE_BRIDGE){
                                // Stepping into a switch flips every bridge in the level. The
                                // switch then becomes air, so it fires only once.
                                tm.toggleKeyTiles();
                                //toggle switch
                                if (tm.tiles[row][col].frame == 151) {
                                    tm.tiles[row][col].frame = 152;
                                } else {
                                    tm.tiles[row][col].frame = 151;
                                }
                                tm.tiles[row][col].type = TileType.TILE_AIR;
                            } else if (tile == TileType.TILE_CLOUD) {
                                tm.toggleDoorTiles();
                                //toggle switch
                                if (tm.tiles[row][col].frame == 166) {
                                    tm.tiles[row][col].frame = 167;
                                } else {
                                    tm.tiles[row][col].frame = 166;
                                }
                                tm.tiles[row][col].type = TileType.TILE_AIR;
                            } else if (tile == TileType.TILE_DECOR) {
                                tm.toggleExitTiles();
                                //toggle switch
                                if (tm.tiles[row][col].frame == 181) {
                                    tm.tiles[row][col].frame = 182;
                                } else {
                                    tm.tiles[row][col].frame = 181;
                                }
                                tm.tiles[row][col].type = TileType.TILE_AIR;
                            }

                            // stateChanged is raised for every switch type, so callers know the
                            // tile map changed.
                            player.player.stateChanged = true;

                        audioService.PlaySound("sound_switch.mp3");
                            continue;
                        }

                        //check if hidden area
                        if(tile == TileType.TILE_HAZARD_A){
                            // This rectangle is built before the branch so that
                            // setOffsetForDirection reads the overlap with this tile.
                            playerBounds.set((int) player.position.x + insetX, (int) player.position.y + insetY, player.width-insetX, player.height-insetY);
                            tileBounds.set(col * GameConstants.TILE_SIZE, row * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
                            //stop player from moving
                            //check motion
                            if (directionColliding == Hero.RIGHT) {
                                this.setOffsetForDirection(false);
                                player.position.x = player.position.x - offset.x;
                                // On a right move the inset is added back, the same way as in
                                // resolveSolidCollision. The left branch has no matching
                                // correction.
                                player.position.x = player.position.x + insetX;
                                if(player.jumping){
                                    audioService.PlaySound("sound_hiddenarea.mp3");
                                    floodReveal(lvlMgr, col, row, tm);
                                    player.clearJump();
                                }
                            } else if (directionColliding == Hero.LEFT) {
                                this.setOffsetForDirection(true);
                                player.position.x = player.position.x + offset.x;
                                if(player.jumping){
                                    audioService.PlaySound("sound_hiddenarea.mp3");
                                    floodReveal(lvlMgr, col, row, tm);
                                    player.clearJump();
                                }
                            } else if (directionColliding == Hero.UP) {
                                this.setOffsetForDirection(false);
                                player.position.y = player.position.y - offset.y;
                                // From above, the hidden region opens only while stunned. A plain
                                // landing is blocked without revealing it.
                                if(player.stunned){
                                    audioService.PlaySound("sound_hiddenarea.mp3");
                                    floodReveal(lvlMgr, col, row, tm);
                                }
                                player.renderLanding(lvlMgr);
                            } else if (directionColliding == Hero.DOWN) {
                                this.setOffsetForDirection(true);
                                player.position.y = player.position.y + offset.y;
                                player.velocity.y = 0;
                            }

                            player.player.stateChanged = true;
                            // Counts once per region revealed: the reveal turned this tile, and
                            // the rest of its region, into something other than a hidden tile.
                            if (tm.tiles[row][col].type != TileType.TILE_HAZARD_A) {
                                GameProgress.secretsFound++;
                            }

                            continue;
                        }
                        //hidden block that behaves as a solid tile
                        if(tile == TileType.TILE_HAZARD_B){
                            resolveSolidCollision(player, lvlMgr, directionColliding, col, row);
                            continue;
                        }

                        //single hidden block - revealed when hit while jumping or stunned
                        if(tile == TileType.TILE_HAZARD_C){

                            playerBounds.set((int) player.position.x + insetX, (int) player.position.y + insetY, player.width-insetX, player.height-insetY);
                            tileBounds.set(col * GameConstants.TILE_SIZE, row * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
                            //stop player from moving
                            //check motion
                            if (directionColliding == Hero.RIGHT) {
                                this.setOffsetForDirection(false);
                                // A jumping hit reveals the block without pushing the player back.
                                // A walking hit is blocked like solid ground.
                                if(player.jumping){
                                    revealHiddenArea(col, row, tm, lvlMgr);
                                } else {
                                    player.position.x = player.position.x - offset.x;
                                }
                            } else if (directionColliding == Hero.LEFT) {
                                this.setOffsetForDirection(true);
                                if(player.jumping){
                                    revealHiddenArea(col, row, tm, lvlMgr);
                                } else {
                                    player.position.x = player.position.x + offset.x;
                                }
                            } else if (directionColliding == Hero.UP) {
                                this.setOffsetForDirection(false);
                                player.position.y = player.position.y - offset.y;
                                if(player.stunned){
                                    revealHiddenArea(col, row, tm, lvlMgr);
                                } else {
                                    player.renderLanding(lvlMgr);
                                }
                            } else if (directionColliding == Hero.DOWN) {
                                this.setOffsetForDirection(true);
                                player.position.y = player.position.y + offset.y;
                                player.velocity.y = 0;
                            }

                            player.player.stateChanged = true;
                            continue;
                        }

                        //check for spikes and hazards
                        if (tile == TileType.TILE_SPIKE){
                            playerBounds.set((int) player.position.x + insetX, (int) player.position.y + insetY, player.width-insetX, player.height-insetY);
                            // The spike hitbox starts 8 pixels in and 12 pixels down and is shrunk
                            // by the same amounts. Example: with a 32 pixel tile this gives a 24
                            // by 20 area in the lower right of the tile.
                            tileBounds.set((col * GameConstants.TILE_SIZE) + 8, (row * GameConstants.TILE_SIZE) + 12, GameConstants.TILE_SIZE-8, GameConstants.TILE_SIZE-12);
                            if (playerBounds.intersects(tileBounds)) {
                                //kill player
                                player.die(player.jumpSpeed);
                                // After a spike death the scan skips to the next tile. A missed
                                // spike falls through to the checks below, which never match it.
                                continue;
                            }
                        }

                        //check for stepdown
                        if (tile == TileType.TILE_STEP_DOWN) {
                            //only solid while standing above air
                            if (falling) {
                                resolveSolidCollision(player, lvlMgr, directionColliding, col, row);
                            }

                            continue;
                        }

                        //check for water
                        if (tile == TileType.TILE_WATER) {
                            // Water reuses player.falling as an in-water flag. It is reset each
                            // call and read at the end to clear climbing.
                            player.falling = true;
                            player.stunned = false;
                            player.jumping = false;

                            // climbing gates the splash sound so it plays only on entering water,
                            // not on every frame spent in it.
                            if (!player.climbing) {
                                //play sound
                                audioService.PlaySound("sound_hueylandwater.mp3");
                                player.climbing = true;
                            }
                        }

                        //check if exit
                        if (tile == TileType.TILE_LADDER) {
                            // The exit opens with either the key or all coins collected. Otherwise
                            // only showHint is raised and the player passes through.
                            if (player.player.timeChallenge || player.player.ended) {
                                //complete level
                                player.player.commitResults();
                                // Regular levels unlock the next one only before the last level
                                // below the bonus index, and never in the tutorial.
                                if(GameProgress.currentLevel < GameProgress.bonusLevelIndex-1 && !GameProgress.tutorialOn) {
                                    GameProgress.unlockNextLevel(false);
                                }
                                ItemPrice.countAffordableItems(player.player.pendingCoins);
                                player.player.levelComplete = true;
                                //stop bg music
                                audioService.StopMusic();
                                audioService.PlaySound("sound_levelcomplete.mp3");
                                AndroidGame.setAdVisibility(0);
                            } else {
                                player.player.showHint = true;
                            }

                            continue;
                        }

                        //check if goal
                        if (tile == TileType.TILE_CRATE) {

                                //complete level
                                player.player.secretUnlocked = true;
                                GameProgress.unlockNextLevel(true);
                                ItemPrice.countAffordableItems(player.player.pendingCoins);
                                player.player.levelComplete = true;
                                //stop bg music
                                audioService.StopMusic();
                                audioService.PlaySound("sound_levelcomplete.mp3");
                            AndroidGame.setAdVisibility(0);

                            continue;
                        }
                    }
                }

                //for x check tiles across the inset width
                leftTile = (int) (player.position.x+insetX) / GameConstants.TILE_SIZE;
                rightTile = (int) (player.position.x + player.width - 1-insetX) / GameConstants.TILE_SIZE;

                //check if colliding with platform
                for (int col = leftTile; col <= rightTile; col++) {
                    int row = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                    //get tile
                    int tile = tm.tiles[row][col].type;
                    //check if landing on platform
                    if (tile == TileType.TILE_PLATFORM) {
                        //check if before or after collision is below
                        player.position.y = player.position.y - (vY);
                        int rowAfter = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                        player.position.y = player.position.y + (vY);

                        // A platform tile catches the player only when falling onto it from a
                        // different row. Being inside one, or moving sideways or up, passes
                        // through.
                        if (directionColliding == Hero.UP && row != rowAfter) {
                            //get bounds
                            playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);
                            tileBounds.set(col * GameConstants.TILE_SIZE, row * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
                            //check offset for snap
                            this.setOffsetForDirection(false);
                            player.position.y = player.position.y - offset.y;
                            //trigger land
                            player.renderLanding(lvlMgr);

                        }
                    }

                }

                //check ice
                //skip if controls locked
                if (!player.player.timeBonusEnabled) {
                    int footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                    int footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;

                    playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    if (tm.tiles[footTileY][footTileX].type == TileType.TILE_ICE) {
                            //check if before or after collision is below
                            player.position.y = player.position.y - (vY);
                            int footTileYAfter = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                            player.position.y = player.position.y + (vY);

                            //if landed on the tile from above
                            if (directionColliding == Hero.UP && footTileY != footTileYAfter) {
                                //check offset for snap
                                this.setOffsetForDirection(false);
                                player.position.y = player.position.y - offset.y;
                                // Landing on ice aligns x to the ice tile's column, not just y,
                                // and holds the player there with onPlatform.
                                player.position.x = footTileX * GameConstants.TILE_SIZE;
                                //set on platform
                                player.onPlatform = true;
                                player.landOnTile(lvlMgr);
                                player.clearJump();
                                //play grab sfx
                                audioService.PlaySound("sound_hueygrabhook.mp3");

                            }

                        }

                }

                //check spring
                //skip if controls locked
                if (!player.player.timeBonusEnabled) {
                    int footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                    int footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;

                    playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    if (tm.tiles[footTileY][footTileX].type == TileType.TILE_SPRING) {
                            //check if before or after collision is below
                            player.position.y = player.position.y - (vY);
                            int footTileYAfter = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                            player.position.y = player.position.y + (vY);

                            //if the spring is hit
                            if (directionColliding == Hero.UP && footTileY != footTileYAfter) {
                                //check offset for snap
                                this.setOffsetForDirection(false);
                                player.position.y = player.position.y - offset.y;
                                player.sliding = true;
                                player.landOnTile(lvlMgr);
                            }
                        }

                }

                //check gem
                int footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                int footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;

                // Standing on a gem or coin tile queues a forced direction. Any other tile clears
                // it to -1 every call.
                if (tm.tiles[footTileY][footTileX].type == TileType.TILE_GEM) {
                    player.queuedDirection = Hero.RIGHT;
                } else if (tm.tiles[footTileY][footTileX].type == TileType.TILE_COIN) {
                    player.queuedDirection = Hero.LEFT;
                } else {
                    player.queuedDirection = -1;
                }

                //check step up
                footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                //check if this is a step up
                int tile = tm.tiles[footTileY][footTileX].type;

                //check surrounding step ups
                playerBounds.set((int) player.position.x, (int) player.position.y, player.width, player.height);
                tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
                if (tile == TileType.TILE_STEP_DOWN) {
                    //check offset for snap
                    this.setOffsetForDirection(false);
                    player.position.y = player.position.y - offset.y;
                    //land on tile
                    player.landOnTile(lvlMgr);
                    //if the origin was to land
                    if (directionColliding == Hero.UP) {
                        audioService.PlaySound("sound_hueyland.mp3");
                    }
                } else if (tile == TileType.TILE_STEP_UP) {
                    //if player isn't hurt and not on a platform
                    if (!player.hurt && player.heldPlatform == -1) {
                        //check offset for snap
                        this.setOffsetForDirection(false);
                        player.position.y = player.position.y - offset.y;
                        // The player is moved down a full tile plus one pixel after the snap. If
                        // the new foot tile is ground or a platform, it moves back up one pixel.
                        player.position.y = player.position.y + (GameConstants.TILE_SIZE+1);
                        //land on tile
                        player.landOnTile(lvlMgr);
                        //make sure bottom tile isn't solid
                        footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                        footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                        tile = tm.tiles[footTileY][footTileX].type;

                        if (tile == TileType.TILE_GROUND || tile == TileType.TILE_PLATFORM) {
                            player.position.y = player.position.y - 1;
                        }
                    }
                }

                //check standard slopes if colliding with map on left or right
                footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                //check if this is a slope
                tile = tm.tiles[footTileY][footTileX].type;

                //check surrounding slopes
                if (tile == TileType.TILE_SLOPE_UP_LEFT) {
                    playerBounds.set((int) player.position.x, (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap in relevant direction
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.slideOnSlope(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom right of slope is less than tile line
                        this.setOffsetForDirection(false);
                        //get collision point
                        if (offset.y > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.slideOnSlope(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                } else if (tile == TileType.TILE_SLOPE_UP_RIGHT) {
                    //use this to measure offset from column right
                    playerBounds.set((int) player.position.x + (player.width / 2), (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.slideOnSlope(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom left of slope is less than tile line
                        this.setOffsetForDirection(false);
                        // The vertical overlap is kept from the forward measure, while the
                        // horizontal part comes from the reversed measure taken from the tile's
                        // right edge.
                        float edgeUp = offset.y;
                        this.setOffsetForDirection(true);
                        //get collision point
                        if (edgeUp > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.slideOnSlope(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                }

                //check slopes on feet
                footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                //check if this is a slope
                tile = tm.tiles[footTileY][footTileX].type;

                //check surrounding slopes
                if (tile == TileType.TILE_SLOPE_DOWN_LEFT) {
                    playerBounds.set((int) player.position.x, (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap in relevant direction
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.applySlopeOffset(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom right of slope is less than tile line
                        this.setOffsetForDirection(false);
                        // Down slopes rise half a pixel per pixel across, so the horizontal
                        // overlap is halved before the comparison.
                        offset.x = offset.x / 2;

                        //get collision point
                        if (offset.y > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.applySlopeOffset(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                } else if (tile == TileType.TILE_SLOPE_DOWN_LOW) {
                    //use this to measure offset from column right
                    playerBounds.set((int) player.position.x + (player.width / 2), (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.applySlopeOffset(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom left of slope is less than tile line
                        this.setOffsetForDirection(false);
                        float edgeUp = offset.y;

                        this.setOffsetForDirection(true);
                        offset.x = offset.x / 2;
                        //get collision point
                        if (edgeUp > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.applySlopeOffset(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                }

                //check slopes on right side if colliding with map on left or right
                footTileX = (int) (player.position.x + (player.width / 2)) / GameConstants.TILE_SIZE;
                footTileY = (int) (player.position.y + player.height - 1) / GameConstants.TILE_SIZE;
                //check if this is a slope
                tile = tm.tiles[footTileY][footTileX].type;

                //check surrounding slopes
                if (tile == TileType.TILE_SLOPE_DOWN_RIGHT) {
                    playerBounds.set((int) player.position.x, (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap in relevant direction
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.applySlopeOffset(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom left of slope is less than tile line
                        this.setOffsetForDirection(false);
                        offset.x = offset.x / 2;
                        // The right half of the slope sits a full tile higher, so TILE_SIZE is
                        // added. This makes the threshold TILE_SIZE minus offset.x non-positive
                        // for any non-negative overlap.
                        offset.x = offset.x + GameConstants.TILE_SIZE;

                        float edgeUp = offset.y;

                        //get collision point
                        if (edgeUp > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.applySlopeOffset(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                } else if (tile == TileType.TILE_SLOPE_DOWN_MID) {
                    //use this to measure offset from column right
                    playerBounds.set((int) player.position.x + (player.width / 2), (int) player.position.y, player.width / 2, player.height);
                    tileBounds.set(footTileX * GameConstants.TILE_SIZE, footTileY * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);

                    //check offset for snap
                    if ((directionColliding == Hero.RIGHT || directionColliding == Hero.LEFT) && !player.hurt) {
                        this.settleOnFloor(player);
                        this.applySlopeOffset(player, tile);

                    } else if (directionColliding == Hero.UP) {
                        //determine if bottom left of slope is less than tile line
                        this.setOffsetForDirection(false);
                        float edgeUp = offset.y;

                        this.setOffsetForDirection(true);
                        offset.x = offset.x / 2;
                        offset.x = offset.x + GameConstants.TILE_SIZE;
                        //get collision point
                        if (edgeUp > GameConstants.TILE_SIZE - offset.x) {
                            //align with floor
                            settleOnFloor(player);
                            //snap to slope height
                            this.applySlopeOffset(player, tile);
                            //trigger land
                            player.renderLanding(lvlMgr);
                        }
                    }
                }

                //if player not in water
                if (!player.falling) {
                    //set not climbing to false
                    player.climbing = false;
                }

                //snap hueY
                player.position.y = (float) Math.floor(player.position.y);

            } else {
                //dead player fell below the view
                if (player.position.y > Level.screenHeight + Camera.cameraY ) {
                    //subtract lives
                    GameProgress.lives--;
                    GameProgress.livesSpent++;
                    player.dead = false;
                    player.player.animating = false;

                    if (GameProgress.lives < 0) {
                        //set game over
                        player.player.gameOver = true;
                        //stop bg music
                        audioService.StopMusic();
                    } else {
                        //reset level
                        lvlMgr.resetLevelState(player);
                    }
                }
            }
        }


    //flood reveal
    private void floodReveal(LevelManager lvlMgr, int col, int row, Level tm){
        //flood tiles left right down and upwards, stop when a non hidden block is hit
        int limitX = tm.width;
        int limitY = tm.height;

        //populate until invalid tile hit
        while(col >= 0 && row >= 0 && col < limitX && row < limitY){
            int tile = tm.tiles[row][col].type;
            if(tile == TileType.TILE_HAZARD_A || tile == TileType.TILE_HAZARD_B){
                //mark as alive
                tm.tiles[row][col].type = tm.tiles[row][col].shadowCollision;
                tm.tiles[row][col].shadowCollision = 0;
                tm.tiles[row][col].layer3 = 0;
                //create particle effect
                if(tile == TileType.TILE_HAZARD_A) {
                    lvlMgr.spawnEffect((col * GameConstants.TILE_SIZE) - 8, (row * GameConstants.TILE_SIZE) - 4, LevelManager.DECOR_CORAL);
                }
                //start fill
                floodReveal(lvlMgr, col+1, row, tm);
                //start fill
                floodReveal(lvlMgr, col-1, row, tm);
                //gravity
                floodReveal(lvlMgr, col, row+1, tm);

                row--;
            } else {
                break;
            }
        }
    }

    /**
     * Sets y so the player's bottom sits on the bottom edge of the tile in tileBounds. The slope
     * helpers then lift the player from there.
     */
    private void settleOnFloor(Hero player){
        this.setOffsetForDirection(false);
        player.position.y = player.position.y - offset.y;
        player.position.y = player.position.y + GameConstants.TILE_SIZE;
    }

    /**
     * Raises the player by the horizontal overlap, one pixel per pixel across, measured from the
     * side that rises. Any other tile type falls back to the left-rising measure.
     */
    private void slideOnSlope(Hero player, int tile){
        //determine from left or right slope which direction to snap to
        boolean fromRight = false;
        if(tile == TileType.TILE_SLOPE_UP_LEFT){
            fromRight = false;
        } else if(tile == TileType.TILE_SLOPE_UP_RIGHT){
            fromRight = true;
        }

        this.setOffsetForDirection(fromRight);
        player.position.y = player.position.y - offset.x;
    }

    /**
     * Pushes the player out of a solid tile along the axis named by directionColliding. Only one
     * axis is corrected per call, so the caller must pass the direction the player actually moved
     * this step.
     */
    private void resolveSolidCollision(Hero player, LevelManager lvlMgr, int directionColliding, int col, int row){
        //normal tiles
        //set bounds for tile and hitbox
        playerBounds.set((int) player.position.x + insetX, (int) player.position.y + insetY, player.width-insetX, player.height-insetY);
        tileBounds.set(col * GameConstants.TILE_SIZE, row * GameConstants.TILE_SIZE, GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
        //stop player from moving
        //check motion
        if (directionColliding == Hero.RIGHT) {
            this.setOffsetForDirection(false);
            player.position.x = player.position.x - offset.x;
            // The inset is added back because the hitbox started insetX to the right of
            // position.x. Example: with insetX 3 and an overlap of 6, x moves left by only 3.
            player.position.x = player.position.x + insetX;
            //disable jump
            player.clearJump();
        } else if (directionColliding == Hero.LEFT) {
            this.setOffsetForDirection(true);
            player.position.x = player.position.x + offset.x;
            player.clearJump();
        } else if (directionColliding == Hero.UP) {
            this.setOffsetForDirection(false);
            player.position.y = player.position.y - offset.y;
            player.renderLanding(lvlMgr);
        } else if (directionColliding == Hero.DOWN) {
            this.setOffsetForDirection(true);
            player.position.y = player.position.y + offset.y;
            player.velocity.y = 0;
        }
    }

    /**
     * Fills offset with the overlap between playerBounds and tileBounds along both axes. It does
     * not clamp, so the values can be negative or larger than a tile when the rectangles do not
     * overlap, and both bounds must be set before calling. Example: a player right edge of 70 and
     * a tile starting at 64 gives offset.x = 6.
     */
    private void setOffsetForDirection(boolean reverse){
        //overlap measured from the player's right edge, or from the tile's right edge when reversed
        if(!reverse){
            offset.x = playerBounds.x+playerBounds.width-tileBounds.x;
        } else {
            offset.x = tileBounds.x + tileBounds.width - playerBounds.x;
        }

        //overlap measured from the player's bottom edge, or from the tile's bottom edge when reversed
        if(!reverse){
            offset.y = playerBounds.y+playerBounds.height-tileBounds.y;
        } else {
            offset.y = tileBounds.y + tileBounds.height - playerBounds.y;
        }

    }

    /**
     * Raises the player by half the horizontal overlap, for a half-height slope. The RIGHT and MID
     * pieces add SLOPE_OFFSET for the upper half. Types not listed use the non-reversed measure.
     */
    private void applySlopeOffset(Hero player, int slopeType){
        //left and right halves measure from the player's edge, low and mid from the tile's edge
            boolean reverse = false;


        if(slopeType == TileType.TILE_SLOPE_DOWN_LEFT || slopeType == TileType.TILE_SLOPE_DOWN_RIGHT){
            reverse = false;
        } else if(slopeType == TileType.TILE_SLOPE_DOWN_LOW || slopeType == TileType.TILE_SLOPE_DOWN_MID){
            reverse = true;
        }

        setOffsetForDirection(reverse);
        offset.x = offset.x/2;

        if(slopeType == TileType.TILE_SLOPE_DOWN_RIGHT || slopeType == TileType.TILE_SLOPE_DOWN_MID){
            offset.x = offset.x+GameConstants.SLOPE_OFFSET;
        }

        // The lift is floored to whole pixels. Example: an overlap of 7 halves to 3.5 and lifts
        // the player by 3.
        offset.x = (int)Math.floor(offset.x);

        player.position.y = player.position.y - offset.x;
    }
}
