/*
 * Runs the world map as a three-page menu: the map itself, a status page with coins, lives,
 * completion and boss stars, and a statistics page. Each frame update reads touch events, converts
 * them into camera coordinates and hit-tests them against fixed rectangles; a hit either changes
 * the selected world in the static GameProgress fields, switches the page held in state, or
 * replaces this screen with another. Render switches on the same state and draws from
 * GameProgress, so both methods must stay in step when a page or button is added. The cursor
 * position comes from selectWorld plus a per-frame bob applied in update. Resume reloads the two
 * textures that dispose frees.
 */
package com.quatelix.huey;

import com.quatelix.framework.impl.Screen;
import com.quatelix.framework.math.Collision;
import com.quatelix.framework.math.Rectangle;
import com.quatelix.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Camera;
import unnamed.Game;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;
import unnamed.TouchEvent;

/**
 * This class represents the world map/menu.
 * The player sees the worlds and can play the shooter.
 * Inside a world it leads to the level map.
 */
public final class WorldMapScreen extends Screen {

    /**
     * The three pages of this screen; update and render each switch on it, and a new value needs a
     * case in both or that page would neither react nor draw.
     */
    enum MenuState {
        Running, Statusscreen1, Statusscreen2
    }

    /**
     * Only update changes this, so a page change made by a tap shows up on the next render.
     */
    MenuState state = MenuState.Running;

    /**
     * Indices into sprites; the array is sized 10 in the constructor, so any new index must stay
     * below that length or the array must grow.
     */
    private int spriteBackground = 0;
    private int spriteCursor = 1;
    private int spriteLeftButton = 2;
    private int spriteRightButton = 3;
    private int spriteMenuButton = 4;
    private int spriteLock = 5;
    private int spriteGoldBadge = 6;
    private int spriteStarFilled = 7;
    private int spriteStarEmpty = 8;
    private int spriteCoin = 9;

    /**
     * Texture for the world map sprites
     */
    Texture worldMapTexture;

    /**
     * Sprites to draw on the world map
     */
    TextureRegion[] sprites;

    /**
     * Font
     */
    BitmapFont font;

    /**
     * Texture for the menu
     */
    Texture menuTexture;
    /**
     * Full-size background shared by both status pages.
     */
    TextureRegion menuSprite;

    /**
     * Camera to convert touch input to world coordinates
     */
    Camera camera;
    /**
     * Reused for every touch event; it is overwritten with raw coordinates and then converted in
     * place by camera.touchToWorld.
     */
    Vector2 touchPoint;

    /**
     * Batches the sprites for drawing
     */
    SpriteBatcher spriteBatcher;

    /**
     * Buttons
     */
    Rectangle bottomLeftBounds;
    Rectangle bottomRightBounds;
    Rectangle topRightBounds;
    Rectangle topLeftBounds;
    Rectangle bottomCenterBounds;
    /**
     * Hit areas of the bottom row of map buttons; they are separate from the positions render
     * draws the buttons at, so moving a drawn button also needs its rectangle moved.
     */
    Rectangle levelMapBounds;
    Rectangle statusButtonBounds;
    Rectangle menuBounds;
    Rectangle shooterBounds;

    /**
     * Checked only on the status pages, so backBounds may overlap topLeftBounds without conflict,
     * because the map page never tests it.
     */
    Rectangle backBounds;
    Rectangle statsBounds;
    /**
     * The position of the selection cursor
     */
    Vector2 selectionPosition;
    /**
     * Per-world shift added to selectionPosition when the cursor is drawn; set together with it in
     * selectWorld.
     */
    Vector2 cursorOffset;

    /**
     * Counter in y for bobbing the cursor
     */
    Vector2 bobPhase;

    /**
     * StringBuilder to show data on the screen
     */
    StringBuilder textBuilder;

    /**
     * Constructor
     */
    public WorldMapScreen(Game legame) {
        // The game, glGame and glGraphics fields used below come from the Screen superclass.
        super(legame);

        // One slot per sprite index constant, 0 to 9.
        sprites = new TextureRegion[10];

        worldMapTexture = new Texture(glGame, "gfx/worldmap.png");
        // The background takes the top 480 by 320 of the texture and the small sprites sit in a
        // row starting at y 321; these pixel rectangles must match the image file.
        sprites[spriteBackground] = new TextureRegion(worldMapTexture, 0, 0, 480, 320);
        sprites[spriteCursor] = new TextureRegion(worldMapTexture, 1, 321, 20, 28);
        sprites[spriteLeftButton] = new TextureRegion(worldMapTexture, 22, 321, 46, 46);
        sprites[spriteRightButton] = new TextureRegion(worldMapTexture, 69, 321, 46, 46);
        sprites[spriteMenuButton] = new TextureRegion(worldMapTexture, 116, 321, 46, 46);
        sprites[spriteLock] = new TextureRegion(worldMapTexture, 207, 321, 32, 29);
        sprites[spriteGoldBadge] = new TextureRegion(worldMapTexture, 163, 321, 43, 41);
        sprites[spriteStarFilled] = new TextureRegion(worldMapTexture, 240, 321, 24, 30);
        sprites[spriteStarEmpty] = new TextureRegion(worldMapTexture, 265, 321, 24, 30);
        sprites[spriteCoin] = new TextureRegion(worldMapTexture, 290, 321, 27, 22);

        // The font glyphs live on the same texture, which lets text be drawn inside a batch begun
        // with worldMapTexture without switching textures.
        font = new BitmapFont(worldMapTexture, 1, 368);

        menuTexture = new Texture(glGame, "gfx/menu.png");
        menuSprite = new TextureRegion(menuTexture, 0, 0, 480, 320);

        // All bounds in this class are in the camera's coordinate space, because touchToWorld maps
        // every raw touch into it before hit-testing.
        camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
        touchPoint = new Vector2();
        // 200 is the capacity passed to the batcher; the busiest single batch here is the status
        // page, with many sprites and text lines between one begin and end.
        spriteBatcher = new SpriteBatcher(glGraphics, 200);

        // Hit areas for worlds 0 to 4: bottom-left and bottom-right corners, top-right, top-left
        // and a centre area; bottomLeftBounds, for example, spans x 0 to 160 and the top 100 units
        // of the height.
        bottomLeftBounds = new Rectangle(0, Level.screenHeight - 100, 160, 100);
        bottomRightBounds = new Rectangle(Level.screenWidth - 160, Level.screenHeight - 100, 160, 100);
        topRightBounds = new Rectangle(Level.screenWidth - 120, 0, 120, 100);
        topLeftBounds = new Rectangle(0, 0, 160, 100);
        bottomCenterBounds = new Rectangle(Level.centerX - 120, Level.centerY - 80, 240, 120);

        levelMapBounds = new Rectangle(Level.centerX + 46, 0, 46, 46);
        statusButtonBounds = new Rectangle(Level.centerX - 23, 0, 46, 46);
        menuBounds = new Rectangle(Level.centerX - 96, 0, 46, 46);
        // Placed at the top centre where render draws the gold badge.
        shooterBounds = new Rectangle(Level.centerX - 22, Level.screenHeight - 46, 46, 86);

        backBounds = new Rectangle(0, 0, 46, 46);
        statsBounds = new Rectangle(Level.screenWidth - 46, 0, 46, 46);

        selectionPosition = new Vector2();
        cursorOffset = new Vector2();
        // Only the y component is used, as a frame counter for the cursor bob.
        bobPhase = new Vector2(0, 0);
        textBuilder = new StringBuilder();

        // World 0 starts out selected so that the cursor and GameProgress.currentWorld are valid
        // before the first update.
        selectWorld(bottomLeftBounds, 0);
    }

    /**
     * Select the world
     */
    private void selectWorld(Rectangle button, int world) {
        // This copies the rectangle's lowerLeft, so the bobbing in update moves the cursor and
        // not that world's hit rectangle.
        selectionPosition.set(button.lowerLeft);
        // Each world index w from 0 to 4 sets currentWorld to w and selectedMode to w + 1, and
        // picks the cursor offset that lands on that world's lock position.
        if (world == 0) {
            GameProgress.currentWorld = 0;
            GameProgress.selectedMode = 1;
            cursorOffset.set(60, 60);
        } else if (world == 1) {
            GameProgress.currentWorld = 1;
            GameProgress.selectedMode = 2;
            cursorOffset.set(100, 60);
        } else if (world == 2) {
            GameProgress.currentWorld = 2;
            GameProgress.selectedMode = 3;
            cursorOffset.set(60, 40);
        } else if (world == 3) {
            GameProgress.currentWorld = 3;
            GameProgress.selectedMode = 4;
            cursorOffset.set(40, 40);
        } else if (world == 4) {
            GameProgress.currentWorld = 4;
            GameProgress.selectedMode = 5;
            cursorOffset.set(120, 80);
        } else {
            // Any other index falls back to world 0 and mode 1 but keeps the previous cursorOffset
            // while selectionPosition has already moved; every call in this file passes 0 to 4.
            GameProgress.currentWorld = 0;
            GameProgress.selectedMode = 1;
        }
    }

    @Override
    public final void update(float deltaTime) {
        List<TouchEvent> touchEvents;

        switch (state) {
            /**
             * The world map
             */
            case Running:
                // Key events are read and ignored, so key presses have no effect on any page of
                // this screen.
                touchEvents = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();

                // The size is cached once; if the list ever gets shorter than len during the loop,
                // the check below ends the whole update, which also skips the cursor bob for that
                // frame.
                for (int i = 0, len = touchEvents.size(); i < len; i++) {
                    if (i >= touchEvents.size()) {
                        return;
                    }
                    TouchEvent event = touchEvents.get(i);
                    touchPoint.set(event.x, event.y);
                    camera.touchToWorld(touchPoint);

                    // each button on the world map
                    if (event.type == 0) {
                        // This else-if chain means the first matching rectangle wins, so where
                        // areas overlap the world buttons take priority over the status, level
                        // map, menu and shooter buttons.
                        if (Collision.pointInRectangle(bottomLeftBounds, touchPoint)) {
                            selectWorld(bottomLeftBounds, 0);
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(bottomRightBounds, touchPoint)) {
                            selectWorld(bottomRightBounds, 1);
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(topRightBounds, touchPoint)) {
                            selectWorld(topRightBounds, 2);
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(topLeftBounds, touchPoint)) {
                            selectWorld(topLeftBounds, 3);
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(bottomCenterBounds, touchPoint)) {
                            selectWorld(bottomCenterBounds, 4);
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } else if (Collision.pointInRectangle(statusButtonBounds, touchPoint)) {
                            // The switch has already chosen the Running case, so any remaining
                            // events in this frame's list are still tested against the map
                            // buttons; the status page only starts handling taps next frame.
                            state = MenuState.Statusscreen1;
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        } // enter the level map screen
                        else if (Collision.pointInRectangle(levelMapBounds, touchPoint)) {
                            // selectWorld keeps currentWorld within 0 to 4, which keeps this index
                            // inside worldProgress.
                            int currentWorld = GameProgress.currentWorld;
                            if (GameProgress.worldProgress[currentWorld].unlocked) {
                                glGame.getAudio().PlaySound("sound_menuclick.mp3");
                                // A tap on a locked world plays no sound and does nothing;
                                // setScreen does not end this loop, so later events in the same
                                // list are still processed.
                                game.setScreen(new LevelMapScreen(game, -1));
                            }
                        } // go to menu screen
                        else if (Collision.pointInRectangle(menuBounds, touchPoint)) {
                            glGame.getAudio().PlaySound("sound_menuclick.mp3");
                            game.setScreen(new MenuScreen(game));
                        } // enter the shooter
                        else if (Collision.pointInRectangle(shooterBounds, touchPoint)) {
                            // A tap while the shooter is locked is silently ignored.
                            if (GameProgress.shooterUnlocked) {
                                glGame.getAudio().PlaySound("sound_menuclick.mp3");
                                game.setScreen(new com.quatelix.shooter.GameScreen(game));
                            }
                        }
                    }
                }

                // Trace: the counter runs 1, 2, ... 19, then wraps to 0; the cursor rises on 0 to
                // 9 and falls on 10 to 19, ten frames each, so it swings 10 units and returns
                // every 20 frames. The step is per frame, not scaled by deltaTime, so the speed
                // follows the frame rate. Counting by whole numbers keeps the float equality test
                // exact.
                bobPhase.y += 1;
                if (bobPhase.y == 20) {
                    bobPhase.y = 0;
                }
                if (bobPhase.y < 10) {
                    // selectWorld resets selectionPosition without resetting the counter, so after
                    // a new selection the swing starts from wherever the phase happens to be.
                    selectionPosition.y += 1;
                } else {
                    selectionPosition.y -= 1;
                }

                break;

            /**
             * Coins, lives and stars screen
             */
            case Statusscreen1:
                // Status page: back returns to the map and the stats button opens the statistics
                // page.
                touchEvents = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();

                // len is declared in the switch body's shared scope, so the Statusscreen2 case
                // reuses it below by assignment.
                int len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    // Unlike the map page, a shortened list here only skips the missing events.
                    if (i < touchEvents.size()) {
                        TouchEvent event = touchEvents.get(i);
                        touchPoint.set(event.x, event.y);
                        camera.touchToWorld(touchPoint);

                        if (event.type == 0) {
                            if (Collision.pointInRectangle(backBounds, touchPoint)) {
                                glGame.getAudio().PlaySound("sound_menuclick.mp3");
                                state = MenuState.Running;
                            } else if (Collision.pointInRectangle(statsBounds, touchPoint)) {
                                glGame.getAudio().PlaySound("sound_menuclick.mp3");
                                state = MenuState.Statusscreen2;
                            }
                        }
                    }
                }
                break;

            /**
             * Game statistics screen
             */
            case Statusscreen2:
                touchEvents = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();

                len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    if (i < touchEvents.size()) {
                        TouchEvent event = touchEvents.get(i);
                        touchPoint.set(event.x, event.y);
                        camera.touchToWorld(touchPoint);

                        if (event.type == 0) {
                            if (Collision.pointInRectangle(backBounds, touchPoint)) {
                                glGame.getAudio().PlaySound("sound_menuclick.mp3");
                                // Back from the statistics page goes to the status page, not
                                // straight to the map.
                                state = MenuState.Statusscreen1;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void render() {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        camera.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA expects texture colours premultiplied by
        // alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        switch (state) {
            case Running:
                spriteBatcher.beginBatch(worldMapTexture);
                spriteBatcher.drawSprite(240, 160, 480, 320, sprites[spriteBackground]);

                // the left and middle buttons
                spriteBatcher.drawSprite(Level.centerX - 56, 30, 46, 46, sprites[spriteLeftButton]);
                spriteBatcher.drawSprite(Level.centerX, 30, 46, 46, sprites[spriteMenuButton]);
                // The right arrow is drawn only when the selected world is unlocked, matching
                // update, which opens the level map only for unlocked worlds.
                boolean right = false;

                // The x offsets are tuned per name to roughly centre each title on the screen.
                if (GameProgress.currentWorld == 0 && GameProgress.worldProgress[0].unlocked) {
                    font.drawText(spriteBatcher, "jungle", Level.screenWidth / 2 - 20, Level.screenHeight - 22);
                    right = true;
                } else if (GameProgress.currentWorld == 1 && GameProgress.worldProgress[1].unlocked) {
                    font.drawText(spriteBatcher, "ice", Level.screenWidth / 2 - 10, Level.screenHeight - 22);
                    right = true;
                } else if (GameProgress.currentWorld == 2 && GameProgress.worldProgress[2].unlocked) {
                    font.drawText(spriteBatcher, "cave", Level.screenWidth / 2 - 12, Level.screenHeight - 22);
                    right = true;
                } else if (GameProgress.currentWorld == 3 && GameProgress.worldProgress[3].unlocked) {
                    font.drawText(spriteBatcher, "castle", Level.screenWidth / 2 - 20, Level.screenHeight - 22);
                    right = true;
                } else if (GameProgress.currentWorld == 4 && GameProgress.worldProgress[4].unlocked) {
                    font.drawText(spriteBatcher, "temple", Level.screenWidth / 2 - 20, Level.screenHeight - 22);
                    right = true;
                } else {
                    font.drawText(spriteBatcher, "world locked", Level.screenWidth / 2 - 40, Level.screenHeight - 22);
                }

                if (right == true) {
                    spriteBatcher.drawSprite(Level.centerX + 56, 30, 46, 46, sprites[spriteRightButton]);
                }

                // draw locks and gold badge
                if (GameProgress.worldProgress[1].unlocked == false) {
                    spriteBatcher.drawSprite(Level.screenWidth - 60, Level.screenHeight - 40, 32, 29, sprites[spriteLock]);
                }
                if (GameProgress.worldProgress[2].unlocked == false) {
                    spriteBatcher.drawSprite(Level.screenWidth - 60, 40, 32, 29, sprites[spriteLock]);
                }
                if (GameProgress.worldProgress[3].unlocked == false) {
                    spriteBatcher.drawSprite(40, 40, 32, 29, sprites[spriteLock]);
                }
                if (GameProgress.worldProgress[4].unlocked == false) {
                    spriteBatcher.drawSprite(Level.centerX, Level.centerY - 10, 32, 29, sprites[spriteLock]);
                }
                if (GameProgress.shooterUnlocked == true) {
                    spriteBatcher.drawSprite(Level.centerX, Level.screenHeight - 30, 43, 41, sprites[spriteGoldBadge]);
                }

                // Worked example for world 1: lowerLeft of bottomRightBounds is (screenWidth -
                // 160, screenHeight - 100), and adding the offset (100, 60) gives (screenWidth -
                // 60, screenHeight - 40), the same spot as world 1's lock, plus the current bob.
                spriteBatcher.drawSprite(selectionPosition.x + cursorOffset.x, selectionPosition.y + cursorOffset.y, 20, 28, sprites[spriteCursor]);

                spriteBatcher.endBatch();
                break;

            case Statusscreen1:
                // Two batches are needed because each uses one texture; the menu background is
                // drawn first so the world map sprites and text land on top of it.
                spriteBatcher.beginBatch(menuTexture);
                spriteBatcher.drawSprite(240, 160, 480, 320, menuSprite);
                spriteBatcher.endBatch();

                spriteBatcher.beginBatch(worldMapTexture);
                // coins
                spriteBatcher.drawSprite(20, Level.screenHeight - 20, 27, 22, sprites[spriteCoin]);
                // The one StringBuilder is cleared before every line, so each value is built
                // fresh.
                textBuilder.setLength(0);
                textBuilder.append(GameProgress.coins);
                font.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 22);

                // The cursor sprite doubles as the lives icon.
                spriteBatcher.drawSprite(20, Level.screenHeight - 60, 20, 28, sprites[spriteCursor]);
                textBuilder.setLength(0);
                textBuilder.append(GameProgress.lives);
                font.drawText(spriteBatcher, textBuilder.toString(), 40, Level.screenHeight - 62);

                textBuilder.setLength(0);
                textBuilder.append("game completed ");
                textBuilder.append(GameProgress.getTotalStarPercent());
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 150, Level.screenHeight - 20);

                textBuilder.setLength(0);
                textBuilder.append("world 1 completed ");
                textBuilder.append(GameProgress.getWorldStarPercent(0));
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 140, Level.screenHeight - 80);

                textBuilder.setLength(0);
                textBuilder.append("world 2 completed ");
                textBuilder.append(GameProgress.getWorldStarPercent(1));
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 140, Level.screenHeight - 100);

                textBuilder.setLength(0);
                textBuilder.append("world 3 completed ");
                textBuilder.append(GameProgress.getWorldStarPercent(2));
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 140, Level.screenHeight - 120);

                textBuilder.setLength(0);
                textBuilder.append("world 4 completed ");
                textBuilder.append(GameProgress.getWorldStarPercent(3));
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 140, Level.screenHeight - 140);

                textBuilder.setLength(0);
                textBuilder.append("world 5 completed ");
                textBuilder.append(GameProgress.getWorldStarPercent(4));
                textBuilder.append(" percent");
                font.drawText(spriteBatcher, textBuilder.toString(), 140, Level.screenHeight - 160);

                // stars
                if (GameProgress.bossesDefeated > 0) {
                    spriteBatcher.drawSprite(150, Level.screenHeight - 210, 24, 30, sprites[spriteStarFilled]);
                } else {
                    spriteBatcher.drawSprite(150, Level.screenHeight - 210, 24, 30, sprites[spriteStarEmpty]);
                }

                if (GameProgress.bossesDefeated > 1) {
                    spriteBatcher.drawSprite(200, Level.screenHeight - 210, 24, 30, sprites[spriteStarFilled]);
                } else {
                    spriteBatcher.drawSprite(200, Level.screenHeight - 210, 24, 30, sprites[spriteStarEmpty]);
                }

                if (GameProgress.bossesDefeated > 2) {
                    spriteBatcher.drawSprite(250, Level.screenHeight - 210, 24, 30, sprites[spriteStarFilled]);
                } else {
                    spriteBatcher.drawSprite(250, Level.screenHeight - 210, 24, 30, sprites[spriteStarEmpty]);
                }

                if (GameProgress.bossesDefeated > 3) {
                    spriteBatcher.drawSprite(300, Level.screenHeight - 210, 24, 30, sprites[spriteStarFilled]);
                } else {
                    spriteBatcher.drawSprite(300, Level.screenHeight - 210, 24, 30, sprites[spriteStarEmpty]);
                }

                if (GameProgress.bossesDefeated > 4) {
                    spriteBatcher.drawSprite(350, Level.screenHeight - 210, 24, 30, sprites[spriteStarFilled]);
                } else {
                    spriteBatcher.drawSprite(350, Level.screenHeight - 210, 24, 30, sprites[spriteStarEmpty]);
                }

                // shooter points
                font.drawText(spriteBatcher, "spaceshooter score", 180, 50);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.shooterPoints);
                font.drawText(spriteBatcher, textBuilder.toString(), 240, 30);

                // The two arrows sit at the same screen corners as backBounds and statsBounds,
                // which are the only areas the status page reacts to.
                spriteBatcher.drawButton(30, sprites[spriteLeftButton]);
                spriteBatcher.drawButton(Level.screenWidth - 30, sprites[spriteRightButton]);
                spriteBatcher.endBatch();
                break;

            // Only a back arrow is drawn because update checks only backBounds on this page.
            case Statusscreen2:
                spriteBatcher.beginBatch(menuTexture);
                spriteBatcher.drawSprite(240, 160, 480, 320, menuSprite);
                spriteBatcher.endBatch();

                spriteBatcher.beginBatch(worldMapTexture);

                font.drawText(spriteBatcher, "game statistics", 200, Level.screenHeight - 20);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.enemiesDefeated);
                textBuilder.append(" enemies smashed");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 260);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.treasuresFound);
                textBuilder.append(" treasures opened");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 240);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.secretsFound);
                textBuilder.append(" secrets found");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 220);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.livesSpent);
                textBuilder.append(" lives lost");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 200);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.countStars());
                textBuilder.append(" gold stars");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 180);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.countSilverTimeStars());
                textBuilder.append(" silver stars");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 160);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.countBronzeTimeStars());
                textBuilder.append(" bronze stars");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 140);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.countUnlockedBonusLevels());
                textBuilder.append(" secret levels found");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 120);

                textBuilder.setLength(0);
                textBuilder.append(GameProgress.fiveStarRuns);
                textBuilder.append(" five star runs");
                font.drawText(spriteBatcher, textBuilder.toString(), 100, 100);

                spriteBatcher.drawButton(30, sprites[spriteLeftButton]);
                spriteBatcher.endBatch();
                break;
        }

        // Texturing and blending are turned off again so drawing outside this screen does not
        // inherit them.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Nothing is released on pause; the textures are reloaded in resume instead.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
        // Textures are reloaded because the OpenGL ES context, and with it the uploaded textures,
        // can be lost while the app is paused.
        worldMapTexture.reload();
        menuTexture.reload();
    }

    @Override
    public final void dispose() {
        // Frees both textures; this screen must not render after this.
        worldMapTexture.dispose();
        menuTexture.dispose();
    }
}
