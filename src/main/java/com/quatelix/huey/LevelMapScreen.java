/*
 * Shows the level map of the current world and lets the player pick a level, see its stars, or
 * leave for the world map, the shop or the game. The constructor cuts every sprite from the
 * world's map atlas, places the level hitboxes, then makes an initial selection. After that,
 * render and update both branch on the same MenuState: update changes the state on touch, and
 * render draws whichever state is current. The selection lives in the GameProgress statics
 * currentLevel and tutorialSelected, which render reads for the star row and the status page.
 * Touching the load button moves to Loading, and the next update replaces this screen with
 * GameScreen.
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
 * Level map screen.
 */
public final class LevelMapScreen extends Screen {
    /**
     * Running is the map with its selection, Status is the full star page of the selected level,
     * and Loading is the level label shown until the next update swaps in GameScreen.
     */
    enum MenuState {
        Running,
        Status,
        Loading
    }

    /**
     * Indices into sprites, each naming the slot the constructor fills with one atlas region; the
     * array length of 15 matches indices 0 to 14.
     */
    private static int spriteBackground = 0;
    private static int spriteSelector = 1;
    private static int spritePlayer = 2;
    private static int spriteCleared = 3;
    private static int spriteLevelLabel = 4;
    private static int spriteArrowLeft = 5;
    private static int spriteArrowRight = 6;
    private static int spriteStarFilled = 7;
    private static int spriteTimeStarSilver = 8;
    private static int spriteTimeStarBronze = 9;
    private static int spriteCoin = 10;
    private static int spriteStarEmpty = 11;
    private static int spriteMapButton = 12;
    private static int spriteShopButton = 13;
    private static int spriteStatusButton = 14;

    /**
     * One hitbox per level plus one more, where index 8 is the tutorial node, placed at the same
     * spot in every world. Render reads each node's lower-left corner and value, and update tests
     * touches against the bounds.
     */
    Hitbox[] levelNodes;

    MenuState state = MenuState.Running;

    Texture mapTexture;
    Texture menuTexture;

    TextureRegion[] sprites;
    BitmapFont font;
    TextureRegion menuBackground;

    Animation digitFrames;
    Animation smallDigitFrames;

    /**
     * Converts touch coordinates into the same screenWidth by screenHeight space that the sprites
     * and button rectangles use.
     */
    Camera viewport;
    /**
     * Reused for every touch event; it holds the converted point.
     */
    Vector2 touchPoint;

    SpriteBatcher batcher;

    /**
     * Touch areas of the on-screen buttons, tested in update only after all nine level nodes have
     * missed, in the order status, load, map, shop.
     */
    Rectangle loadButtonBounds;
    Rectangle mapButtonBounds;
    Rectangle shopButtonBounds;
    Rectangle statusButtonBounds;
    /**
     * Points at the selected node's lower-left vector once a level is chosen; it stays at (0,0) if
     * the constructor's selection finds no unlocked level.
     */
    Vector2 selectedPosition;
    /**
     * y counts update frames from 0 to 19, and x is the vertical offset added to the selector,
     * rising and falling with that count.
     */
    Vector2 markerOffset;
    /**
     * Reused each frame to turn the affordable-item count into text.
     */
    StringBuilder textBuilder;

    /**
     * Constructs the level map screen for the current world and the given level index.
     *
     * @param g     Game to be associated.
     * @param level Initially selected level.
     */
    public LevelMapScreen(Game g, int level) {
        super(g);

        // currentWorld 0 to 4 picks levelmap1 to levelmap5; every sprite, the font and both digit
        // animations below are cut from this one atlas.
        if (GameProgress.currentWorld == 0) {
            mapTexture = new Texture(glGame, "gfx/levelmap1.png");
        } else if (GameProgress.currentWorld == 1) {
            mapTexture = new Texture(glGame, "gfx/levelmap2.png");
        } else if (GameProgress.currentWorld == 2) {
            mapTexture = new Texture(glGame, "gfx/levelmap3.png");
        } else if (GameProgress.currentWorld == 3) {
            mapTexture = new Texture(glGame, "gfx/levelmap4.png");
        } else if (GameProgress.currentWorld == 4) {
            mapTexture = new Texture(glGame, "gfx/levelmap5.png");
        }
        menuTexture = new Texture(glGame, "gfx/menu.png");

        // The atlas holds the full 480x320 map at the top left, and the small sprites in rows
        // starting at y 321, 354, 376 and 387.
        sprites = new TextureRegion[15];
        sprites[spriteBackground] = new TextureRegion(mapTexture, 0, 0, 480, 320);
        sprites[spriteSelector] = new TextureRegion(mapTexture, 1, 321, 20, 28);
        sprites[spritePlayer] = new TextureRegion(mapTexture, 22, 321, 16, 16);
        sprites[spriteCleared] = new TextureRegion(mapTexture, 39, 321, 16, 16);
        sprites[spriteLevelLabel] = new TextureRegion(mapTexture, 303, 321, 50, 10);
        sprites[spriteArrowLeft] = new TextureRegion(mapTexture, 1, 354, 10, 10);
        sprites[spriteArrowRight] = new TextureRegion(mapTexture, 12, 354, 10, 10);
        sprites[spriteStarFilled] = new TextureRegion(mapTexture, 88, 321, 26, 25);
        sprites[spriteTimeStarSilver] = new TextureRegion(mapTexture, 283, 341, 26, 25);
        sprites[spriteTimeStarBronze] = new TextureRegion(mapTexture, 310, 341, 26, 25);
        sprites[spriteCoin] = new TextureRegion(mapTexture, 283, 321, 19, 19);
        sprites[spriteStarEmpty] = new TextureRegion(mapTexture, 115, 321, 26, 25);
        sprites[spriteMapButton] = new TextureRegion(mapTexture, 142, 321, 46, 46);
        sprites[spriteShopButton] = new TextureRegion(mapTexture, 189, 321, 46, 46);
        sprites[spriteStatusButton] = new TextureRegion(mapTexture, 236, 321, 46, 46);
        font = new BitmapFont(mapTexture, 1, 354);

        menuBackground = new TextureRegion(menuTexture, 0, 0, 480, 320);

        // Frames 0 to 9 are the ten cells along row 387, indexed by digit value in drawNumber.
        // Frame 10 is a separate cell, drawn between the world and level numbers on the Status and
        // Loading pages.
        digitFrames = new Animation(0, new TextureRegion(mapTexture, 1, 387, 10, 10),
                new TextureRegion(mapTexture, 12, 387, 10, 10),
                new TextureRegion(mapTexture, 23, 387, 10, 10),
                new TextureRegion(mapTexture, 34, 387, 10, 10),
                new TextureRegion(mapTexture, 45, 387, 10, 10),
                new TextureRegion(mapTexture, 56, 387, 10, 10),
                new TextureRegion(mapTexture, 67, 387, 10, 10),
                new TextureRegion(mapTexture, 78, 387, 10, 10),
                new TextureRegion(mapTexture, 89, 387, 10, 10),
                new TextureRegion(mapTexture, 100, 387, 10, 10),
                new TextureRegion(mapTexture, 100, 376, 10, 10));
        // For k from 0 to 5, frame k is the same region as digitFrames frame k+1, and frames 6 and
        // 7 reuse the two arrow regions. The map therefore labels node i with frame i, which shows
        // level indices one-based.
        smallDigitFrames = new Animation(0, new TextureRegion(mapTexture, 12, 387, 10, 10),
                new TextureRegion(mapTexture, 23, 387, 10, 10),
                new TextureRegion(mapTexture, 34, 387, 10, 10),
                new TextureRegion(mapTexture, 45, 387, 10, 10),
                new TextureRegion(mapTexture, 56, 387, 10, 10),
                new TextureRegion(mapTexture, 67, 387, 10, 10),
                new TextureRegion(mapTexture, 1, 354, 10, 10),
                new TextureRegion(mapTexture, 12, 354, 10, 10));

        viewport = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
        touchPoint = new Vector2();
        batcher = new SpriteBatcher(glGraphics, 100);

        loadButtonBounds = new Rectangle(Level.screenWidth - 46, 0, 46, 46);
        mapButtonBounds = new Rectangle(0, 0, 46, 46);
        shopButtonBounds = new Rectangle(Level.screenWidth - 106, 0, 46, 46);
        // A 128x64 area on the bottom edge, centred horizontally on Level.centerX.
        statusButtonBounds = new Rectangle(Level.centerX - 64, 0, 128, 64);
        selectedPosition = new Vector2();
        markerOffset = new Vector2(0, 0);
        textBuilder = new StringBuilder();

        // Recounts the shop items the coins can buy and clears the per-run flags, so opening this
        // screen always starts from a known state.
        ItemPrice.countAffordableItems(0);

        GameProgress.bossStage = false;
        GameProgress.resetTransientFlags();

        // The nodes must exist before selectLevel runs, because it reads levelNodes to position
        // the selector.
        loadLevelNodes();
        selectLevel(level);
    }

    /**
     * Moves the selection to the given level if it is unlocked. -1 selects the
     * highest unlocked level, 8 selects the tutorial.
     *
     * @param level Index of the level.
     */
    private void selectLevel(int level) {
        // While tutorialOn is set, every request lands here whatever level was asked for. Outside
        // world 0 this branch changes nothing, so the previous selection stays.
        if (level == 8 || GameProgress.tutorialOn) {
            if (GameProgress.currentWorld == 0) {
                GameProgress.currentLevel = 0;
                selectedPosition = levelNodes[8].bounds.lowerLeft;
                GameProgress.tutorialSelected = true;
            }
        } else {
            if (level == -1) {
                // Searches down from index 5 for the highest unlocked level, so levels 6 and 7 are
                // never picked this way. For example, with levels 0 to 2 unlocked, the loop tests
                // 5, 4 and 3 and stops at 2. If even level 0 is locked, it returns with nothing
                // selected.
                level = 5;
                while (!GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[level].unlocked) {
                    if (level <= 0) {
                        return;
                    }
                    level--;
                }
                selectedPosition = levelNodes[level].bounds.lowerLeft;
                GameProgress.currentLevel = level;
                GameProgress.tutorialSelected = false;
            } else {
                // level must be a valid index into levelprogress. A locked level is ignored
                // silently, and only this explicit path plays the click sound.
                if (GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[level].unlocked) {
                    selectedPosition = levelNodes[level].bounds.lowerLeft;
                    GameProgress.currentLevel = level;
                    GameProgress.tutorialSelected = false;
                    glGame.getAudio().PlaySound("sound_menuclick.mp3");
                }
            }
        }
    }

    /**
     * Draws a number in the specifies position.
     *
     * @param batcher Spriter batcher to use.
     * @param x       Destination X.
     * @param y       Destination Y.
     * @param number  Number to be drawn in range [0, 99].
     */
    private void drawNumber(SpriteBatcher batcher, int x, int y, int number) {
        // Digits are drawn right to left, 10 units apart, so a two-digit number first moves x one
        // cell right to keep its tens digit at the given x. For example, 12 draws 2 at x+10, then
        // 1 at x. Zero gets a single cell here because the loop draws nothing for it, and a
        // negative number draws nothing at all.
        if (number > 9) {
            x += 10;
        }
        if (number == 0) {
            TextureRegion frame = digitFrames.getFrame(0);
            batcher.drawSprite(x, y, 10, 10, frame);
        }
        while (number > 0) {
            int digit = number % 10;
            number = number / 10;
            if (digit < 0 || digit > 9) {
                continue;
            }
            TextureRegion frame = digitFrames.getFrame(digit);
            batcher.drawSprite(x, y, 10, 10, frame);
            x -= 10;
        }
    }

    /**
     * Initializes level select hitboxes.
     */
    private void loadLevelNodes() {
        // The array has levelsPerWorld + 1 slots, but the code below fills indices 0 to 8, so
        // levelsPerWorld must be at least 8.
        int levels = GameProgress.levelsPerWorld;
        int world = GameProgress.currentWorld;
        levelNodes = new Hitbox[levels + 1];
        for (int i = 0; i < levels + 1; i++) {
            levelNodes[i] = new Hitbox();
        }
        // Worlds 0 to 3 each have their own layout; any other world, including 4, uses the last
        // one.
        if (world == 0) {
            levelNodes[0].setPosition(60, 165, 0);
            levelNodes[1].setPosition(160, 75, 0);
            levelNodes[2].setPosition(334, 110, 1);
            levelNodes[3].setPosition(270, 140, 0);

            levelNodes[4].setPosition(155, 180, 1);
            levelNodes[5].setPosition(330, 240, 0);
            levelNodes[6].setPosition(220, 34, 0);
            levelNodes[7].setPosition(225, 258, 0);
        } else if (world == 1) {
            levelNodes[0].setPosition(305, 90, 0);
            levelNodes[1].setPosition(180, 140, 0);
            levelNodes[2].setPosition(78, 170, 1);
            levelNodes[3].setPosition(125, 200, 0);

            levelNodes[4].setPosition(225, 235, 1);
            levelNodes[5].setPosition(355, 240, 0);
            levelNodes[6].setPosition(35, 115, 0);
            levelNodes[7].setPosition(115, 235, 0);
        } else if (world == 2) {
            levelNodes[0].setPosition(370, 80, 0);
            levelNodes[1].setPosition(260, 250, 1);

            levelNodes[2].setPosition(80, 190, 0);
            levelNodes[3].setPosition(160, 120, 1);
            levelNodes[4].setPosition(275, 80, 0);
            levelNodes[5].setPosition(310, 180, 0);
            levelNodes[6].setPosition(385, 240, 0);
            levelNodes[7].setPosition(40, 90, 0);
        } else if (world == 3) {
            levelNodes[0].setPosition(224, 100, 0);
            levelNodes[1].setPosition(155, 165, 1);

            levelNodes[2].setPosition(224, 245, 0);
            levelNodes[3].setPosition(290, 165, 1);

            levelNodes[4].setPosition(224, 150, 0);
            levelNodes[5].setPosition(224, 200, 0);
            levelNodes[6].setPosition(170, 278, 0);
            levelNodes[7].setPosition(280, 278, 0);
        } else {
            levelNodes[0].setPosition(340, 100, 0);
            levelNodes[1].setPosition(180, 110, 0);
            levelNodes[2].setPosition(135, 205, 1);
            levelNodes[3].setPosition(185, 180, 0);

            levelNodes[4].setPosition(315, 190, 1);
            levelNodes[5].setPosition(395, 220, 0);
            levelNodes[6].setPosition(30, 70, 0);
            levelNodes[7].setPosition(262, 182, 0);
        }

        // The tutorial node sits at the same spot in every world, though render draws it only in
        // world 0.
        levelNodes[8].setPosition(20, 210, 0);
    }

    @Override
    public final void render() {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        int x, y;
        viewport.setViewportAndMatrices();

        gl.glEnable(GL10.GL_BLEND);
        // The source colour is added unscaled and the destination is scaled by one minus source
        // alpha, the blend used for premultiplied-alpha textures.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        switch (state) {
            case Running:
                // Everything in Running comes from mapTexture, so one batch draws the whole map
                // page.
                batcher.beginBatch(mapTexture);
                // drawSprite takes the centre, as the full-screen background at (240,160) shows;
                // node sprites and labels are placed 16 units right of and above each node's
                // lower-left corner.
                batcher.drawSprite(240, 160, 480, 320,
                        sprites[spriteBackground]);

                // The tutorial marker appears only in world 0, matching selectLevel, which selects
                // the tutorial only there.
                if (GameProgress.currentWorld == 0) {
                    x = (int) levelNodes[8].bounds.lowerLeft.x + 16;
                    y = (int) levelNodes[8].bounds.lowerLeft.y + 16;

                    batcher.drawSprite(x, y, 16, 16, sprites[spritePlayer]);
                    font.drawText(batcher, "t", x, y);
                }

                // While the tutorial runs, no level nodes, status button or star row are drawn,
                // and update also refuses the status and shop buttons.
                if (!GameProgress.tutorialOn) {
                    for (int i = 0; i < GameProgress.levelsPerWorld; i++) {
                        if (GameProgress.worldProgress[GameProgress.currentWorld].levelprogress[i]
                                .unlocked) {
                            x = (int) levelNodes[i].bounds.lowerLeft.x + 16;
                            y = (int) levelNodes[i].bounds.lowerLeft.y + 16;

                            if (levelNodes[i].value == 0) {
                                batcher.drawSprite(x, y, 16, 16, sprites[spritePlayer]);
                            } else {
                                batcher.drawSprite(x, y, 16, 16,
                                        sprites[spriteCleared]);
                            }

                            // The label uses the same right-to-left digit walk as drawNumber, but
                            // with smallDigitFrames. Index 0 needs its own draw because the loop
                            // skips zero, and a one-digit index draws a single cell, frame i.
                            if (i > 9) {
                                x += 10;
                            }

                            if (i == 0) {
                                TextureRegion frame = smallDigitFrames.getFrame(0);
                                batcher.drawSprite(x, y, 10, 10, frame);
                            }

                            int number = i;
                            while (number > 0) {
                                int digit = number % 10;
                                number = number / 10;
                                if (digit < 0 || digit > 9) {
                                    continue;
                                }

                                TextureRegion frame = smallDigitFrames
                                        .getFrame(digit);
                                batcher.drawSprite(x, y, 10, 10, frame);
                                x -= 10;
                            }
                        }
                    }
                }

                batcher.drawSprite(30, 30, 46, 46, sprites[spriteMapButton]);
                batcher.drawSprite(Level.screenWidth - 30, 30, 46, 46,
                        sprites[spriteShopButton]);
                if (!GameProgress.tutorialOn) {
                    batcher.drawSprite(Level.screenWidth - 80, 30, 46, 46,
                            sprites[spriteStatusButton]);

                }

                // The count of shop items the coins can buy is shown only when it is above zero.
                if (ItemPrice.affordableCount > 0) {
                    batcher.drawSprite(Level.screenWidth - 100, 50, 19, 19, sprites[spriteCoin]);
                    textBuilder.setLength(0);
                    textBuilder.append(ItemPrice.affordableCount);
                    font.drawText(batcher, textBuilder.toString(),
                            Level.screenWidth - 100, 50);
                }

                // The star row belongs to the selected real level, so it is hidden while the
                // tutorial is on or selected. The slots at x 150 to 270 show star1 to star5,
                // filled or empty.
                if (!GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
                    int world = GameProgress.currentWorld;
                    int level = GameProgress.currentLevel;
                    if (GameProgress.worldProgress[world].levelprogress[level].star1) {
                        batcher.drawSprite(150, 20, 24, 23, sprites[spriteStarFilled]);
                    } else {
                        batcher.drawSprite(150, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                    if (GameProgress.worldProgress[world].levelprogress[level].star2) {
                        batcher.drawSprite(180, 20, 24, 23, sprites[spriteStarFilled]);
                    } else {
                        batcher.drawSprite(180, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                    if (GameProgress.worldProgress[world].levelprogress[level].star3) {
                        batcher.drawSprite(210, 20, 24, 23, sprites[spriteStarFilled]);
                    } else {
                        batcher.drawSprite(210, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                    if (GameProgress.worldProgress[world].levelprogress[level].star4) {
                        batcher.drawSprite(240, 20, 24, 23, sprites[spriteStarFilled]);
                    } else {
                        batcher.drawSprite(240, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                    if (GameProgress.worldProgress[world].levelprogress[level].star5) {
                        batcher.drawSprite(270, 20, 24, 23, sprites[spriteStarFilled]);
                    } else {
                        batcher.drawSprite(270, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                    // timestartype 0 uses the filled star, 1 the silver sprite, and any other
                    // value the bronze one, which includes the 2 that LevelProgress.reset stores.
                    if (GameProgress.worldProgress[world].levelprogress[level].timestar) {
                        if (GameProgress.worldProgress[world].levelprogress[level].timestartype == 0) {
                            batcher.drawSprite(300, 20, 24, 23, sprites[spriteStarFilled]);
                        } else if (GameProgress.worldProgress[world].levelprogress[level].timestartype == 1) {
                            batcher.drawSprite(300, 20, 24, 23, sprites[spriteTimeStarSilver]);
                        } else {
                            batcher.drawSprite(300, 20, 24, 23, sprites[spriteTimeStarBronze]);
                        }
                    } else {
                        batcher.drawSprite(300, 20, 24, 23, sprites[spriteStarEmpty]);
                    }
                }
                // markerOffset.x, not y, lifts the selector, so it sits 20 units right of the
                // node's lower-left corner and bobs vertically.
                batcher.drawSprite(selectedPosition.x + 20, selectedPosition.y
                        + markerOffset.x, 20, 28, sprites[spriteSelector]);

                batcher.endBatch();
                break;
            case Status:
                // Status reads the same selected world and level as the star row in Running.
                int world = GameProgress.currentWorld;
                int level = GameProgress.currentLevel;

                // The background comes from menuTexture and the rest from mapTexture. Each
                // beginBatch takes one texture, so two batches are needed, with the background
                // first so the stars and text draw on top.
                batcher.beginBatch(menuTexture);
                batcher.drawSprite(240, 160, 480, 320, menuBackground);
                batcher.endBatch();

                batcher.beginBatch(mapTexture);
                batcher.drawSprite(200, Level.screenHeight - 20, 50, 10,
                        sprites[spriteLevelLabel]);
                // World and level are shown one-based around the frame-10 separator. For example,
                // world index 1 and level index 2 draw 2 at x 235 and 3 at x 265, while level
                // indices 6 and 7 show the letters a and b instead.
                drawNumber(batcher, 235, Level.screenHeight - 20,
                        GameProgress.currentWorld + 1);
                TextureRegion frame = digitFrames.getFrame(10);
                batcher.drawSprite(250, Level.screenHeight - 20, 10, 10, frame);
                if (GameProgress.currentLevel == 6) {
                    font.drawText(batcher, "a", 265, Level.screenHeight - 20);
                } else if (GameProgress.currentLevel == 7) {
                    font.drawText(batcher, "b", 265, Level.screenHeight - 20);
                } else {
                    drawNumber(batcher, 265, Level.screenHeight - 20,
                            GameProgress.currentLevel + 1);
                }

                // Only earned stars are drawn here, in a grid of three rows and two columns. Each
                // caption below sits 40 or 50 units above the slot in its own row and column.
                if (GameProgress.worldProgress[world].levelprogress[level].star1) {
                    batcher.drawSprite(130, Level.screenHeight - 110, 24, 23, sprites[spriteStarFilled]);
                }
                if (GameProgress.worldProgress[world].levelprogress[level].star2) {
                    batcher.drawSprite(310, Level.screenHeight - 110, 24, 23, sprites[spriteStarFilled]);
                }
                if (GameProgress.worldProgress[world].levelprogress[level].star3) {
                    batcher.drawSprite(130, Level.screenHeight - 210, 24, 23, sprites[spriteStarFilled]);
                }
                if (GameProgress.worldProgress[world].levelprogress[level].star4) {
                    batcher.drawSprite(310, Level.screenHeight - 210, 24, 23, sprites[spriteStarFilled]);
                }
                if (GameProgress.worldProgress[world].levelprogress[level].star5) {
                    batcher.drawSprite(130, 30, 24, 23, sprites[spriteStarFilled]);
                }
                if (GameProgress.worldProgress[world].levelprogress[level].timestar) {
                    if (GameProgress.worldProgress[world].levelprogress[level].timestartype == 0) {
                        batcher.drawSprite(310, 30, 24, 23, sprites[spriteStarFilled]);
                    } else if (GameProgress.worldProgress[world].levelprogress[level].timestartype == 1) {
                        batcher.drawSprite(310, 30, 24, 23, sprites[spriteTimeStarSilver]);
                    } else {
                        batcher.drawSprite(310, 30, 24, 23, sprites[spriteTimeStarBronze]);
                    }
                }

                font.drawText(batcher, "all eggs", 105, Level.screenHeight - 70);
                font.drawText(batcher, "all letters", 270, Level.screenHeight - 70);
                font.drawText(batcher, "3 golden eggs", 80, Level.screenHeight - 160);
                font.drawText(batcher, "full health", 270, Level.screenHeight - 160);
                font.drawText(batcher, "8 stars", 105, 70);
                font.drawText(batcher, "time mode", 278, 70);
                batcher.endBatch();
                break;
            case Loading:
                batcher.beginBatch(mapTexture);
                // The Loading label uses the same world, separator and level layout as Status, but
                // levels 6 and 7 show the left and right arrow sprites. In the tutorial, only the
                // word tutorial is drawn.
                if (!GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
                    batcher.drawSprite(240, 180, 50, 10, sprites[spriteLevelLabel]);
                    drawNumber(batcher, 225, 150,
                            GameProgress.currentWorld + 1);
                    frame = digitFrames.getFrame(10);
                    batcher.drawSprite(240, 150, 10, 10, frame);
                    if (GameProgress.currentLevel == 6) {
                        batcher.drawSprite(255, 150, 10, 10, sprites[spriteArrowLeft]);
                    } else if (GameProgress.currentLevel == 7) {
                        batcher.drawSprite(255, 150, 10, 10, sprites[spriteArrowRight]);
                    } else {
                        drawNumber(batcher, 255, 150,
                                GameProgress.currentLevel + 1);
                    }
                    batcher.endBatch();
                } else {
                    font.drawText(batcher, "tutorial", 215, 180);
                    batcher.endBatch();
                }
                break;
        }

        // Blending is enabled at the start of each render and disabled here, while GL_TEXTURE_2D
        // stays enabled.
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public final void update(float deltaTime) {
        List<TouchEvent> touchEvents;

        switch (state) {
            case Running:
                touchEvents = game.getInput().getTouchEvents();
                // The key events returned are ignored; only touches act on this screen.
                game.getInput().getKeyEvents();

                int len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    if (i >= touchEvents.size()) {
                        return;
                    }
                    TouchEvent event = touchEvents.get(i);
                    touchPoint.set(event.x, event.y);
                    viewport.touchToWorld(touchPoint);

                    // Only events of type 0 act. Level nodes are tested first and in index order,
                    // so a touch inside a node never reaches the buttons. Node 8 is tested in
                    // every world, though selectLevel ignores it outside world 0.
                    if (event.type == 0) {
                        if (Collision.pointInRectangle(levelNodes[0].bounds,
                                touchPoint)) {
                            selectLevel(0);
                        } else if (Collision.pointInRectangle(levelNodes[1].bounds,
                                touchPoint)) {
                            selectLevel(1);
                        } else if (Collision.pointInRectangle(levelNodes[2].bounds,
                                touchPoint)) {
                            selectLevel(2);
                        } else if (Collision.pointInRectangle(levelNodes[3].bounds,
                                touchPoint)) {
                            selectLevel(3);
                        } else if (Collision.pointInRectangle(levelNodes[4].bounds,
                                touchPoint)) {
                            selectLevel(4);
                        } else if (Collision.pointInRectangle(levelNodes[5].bounds,
                                touchPoint)) {
                            selectLevel(5);
                        } else if (Collision.pointInRectangle(levelNodes[6].bounds,
                                touchPoint)) {
                            selectLevel(6);
                        } else if (Collision.pointInRectangle(levelNodes[7].bounds,
                                touchPoint)) {
                            selectLevel(7);
                        } else if (Collision.pointInRectangle(levelNodes[8].bounds,
                                touchPoint)) {
                            selectLevel(8);
                        } else if (Collision.pointInRectangle(statusButtonBounds, touchPoint)
                                && !GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
                            state = MenuState.Status;
                        } else if (Collision.pointInRectangle(loadButtonBounds,
                                touchPoint)) {
                            // The screen is not swapped here; the Loading case of the next update
                            // sets GameScreen, and render in Loading draws the level label.
                            state = MenuState.Loading;
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(mapButtonBounds,
                                touchPoint)) {
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                            game.setScreen(new WorldMapScreen(game));
                        } else if (Collision.pointInRectangle(shopButtonBounds,
                                touchPoint)
                                && !GameProgress.tutorialOn) {
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                            game.setScreen(new Shop(game));
                        }
                    }
                }

                // Bob the selector marker up and down over a 20-frame cycle.
                markerOffset.y += 1;

                // Starting from 0, x climbs to 9 as the count runs 1 to 9, falls to -1 as it runs
                // 10 to 19, and returns to 0 when the count wraps to 0. The == test on the float
                // count holds because the count only rises in steps of 1.
                if (markerOffset.y == 20) {
                    markerOffset.y = 0;
                }
                if (markerOffset.y < 10) {
                    markerOffset.x += 1;
                } else {
                    markerOffset.x -= 1;
                }
                break;
            case Status:
                touchEvents = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();
                len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    if (i >= touchEvents.size()) {
                        return;
                    }
                    TouchEvent event = touchEvents.get(i);
                    touchPoint.set(event.x, event.y);
                    viewport.touchToWorld(touchPoint);

                    // Any type 0 touch, anywhere on screen, closes the status page and returns to
                    // the map.
                    if (event.type == 0) {
                        state = MenuState.Running;
                    }
                }
                break;
            case Loading:
                // Reached on the first update after the load button is touched; input is not read
                // in this state.
                game.setScreen(new GameScreen(game));
                break;
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void pause() {
        // Textures are released here, and resume reloads them, so their GL handles match the GL
        // context's lifecycle.
        mapTexture.dispose();
        menuTexture.dispose();
    }

    @Override
    public final void resume() {
        // The same Texture objects are reloaded in place, so the regions built in the constructor
        // are not recreated here.
        mapTexture.reload();
        menuTexture.reload();
    }
}
