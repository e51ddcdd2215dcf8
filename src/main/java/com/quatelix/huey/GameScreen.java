/*
 * Runs one level of the game as a screen whose GameState field decides both what update() does and
 * what render() draws. The constructor picks the world texture from GameProgress, builds the
 * level, hero and level manager, lays out the touch buttons and starts in Intro. From there
 * update() moves through Running, Tutorial or Boss, Paused, Outro, LevelComplete and GameOver,
 * reading and writing the shared GameProgress statics. Restarts and the boss stage go through
 * Loading or BossTransition, which replace this screen with a fresh GameScreen built from the
 * updated GameProgress. Gameplay states call handleTouches() and then step the world, and render()
 * advances tutorial hints as it draws.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;
import com.quatelix.framework.impl.Screen;
import com.quatelix.framework.math.Collision;
import com.quatelix.framework.math.Rectangle;
import com.quatelix.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import unnamed.Camera;
import unnamed.FPSCounter;
import unnamed.Game;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TouchEvent;

/**
 * Each instance serves a single load of a level. Restarting builds a new instance rather than
 * resetting this one, so every field here starts fresh each time, tutorialIndex included.
 */
public final class GameScreen extends Screen {

    //  Properties

    Background backgroundRenderer;
    SpriteBatcher spriteBatcher;
    /**
     * Converts touch coordinates to world coordinates in every touch loop and sets the GL viewport
     * at the start of render(). This is the imported unnamed.Camera; com.quatelix.huey.Camera is
     * only used through its static updateCamera.
     */
    Camera camera;
    /**
     * One vector is reused for every touch: each loop overwrites it with the raw position and
     * converts it in place with camera.touchToWorld before any hit test.
     */
    Vector2 touchPoint;

    Level level;
    LevelManager levelManager;
    Hero hero;


    /**
     * Arrow, action and jump buttons are 64 by 64 squares centred on positions stored in
     * GameProgress, as laid out in the constructor.
     */
    public Rectangle leftButton;
    public Rectangle rightButton;
    public Rectangle actionButton;
    public Rectangle jumpButton;
    public Rectangle pauseButton;
    /**
     * menuButton, restartButton and resumeButton are tested both on the pause overlay and on the
     * result screen, so one layout serves both states.
     */
    public Rectangle menuButton;
    public Rectangle restartButton;
    public Rectangle resumeButton;
    /**
     * Only the Paused state tests the music and sound buttons.
     */
    public Rectangle musicButton;
    public Rectangle soundButton;
    /**
     * Only tested in LevelComplete, and only after hero.player.finished is set.
     */
    public Rectangle shopButton;

    /**
     * Chosen per world and level in the constructor and shared by the hero animations, the level
     * sprites and the level itself. It is reloaded in resume() and freed in dispose().
     */
    Texture worldTexture;
    /**
     * Supplies the glyphs of font. The tutorial text is drawn in a separate batch bound to this
     * texture.
     */
    Texture levelMapTexture;
    BitmapFont font;
    StringBuilder textBuilder;
    FPSCounter fpsCounter;

    AudioService audio;

    /**
     * Current GL color used to fade the scene. Intro raises all three from 0 toward 1 and Outro
     * lowers them from 1 toward 0, in steps of 0.01 per update. The three always move together,
     * and only redTint is tested to end a fade.
     */
    float blueTint;
    float greenTint;
    float redTint;
    /**
     * The constructor sets this again. Only update(), checkStateChange(), advanceLevel() and
     * handleTouches() change it afterwards.
     */
    GameState state = GameState.Intro;

    /**
     * Built by initTutorial(). render() reads the step at tutorialIndex and the one after it.
     */
    TutorialStep[] tutorialSteps;

    /**
     * Each value selects one branch in update() and one in render(). Loading and BossTransition
     * last a single update, since both replace the screen there.
     */
    enum GameState {
        Intro,
        Running,
        Tutorial,
        Paused,
        LevelComplete,
        GameOver,
        BossTransition,
        Boss,
        Outro,
        Loading
    }

    //  Life cycle

    public GameScreen(Game _game) {
        // glGame, glGraphics and game are not declared in this class and come from Screen.
        super(_game);

        // Picks the texture sheet from the world index, with a separate riding sheet for one level
        // per world. File names are one higher than the index: world 1, level 5 loads
        // gfx/world2riding.png, while world 1, level 2 loads gfx/world2.png.
        switch (GameProgress.currentWorld) {
            case 0:
                if (GameProgress.currentLevel == 3) {
                    worldTexture = new Texture(glGame, "gfx/world1riding.png");
                } else {
                    worldTexture = new Texture(glGame, "gfx/world1.png");
                }
                break;
            case 1:
                if (GameProgress.currentLevel == 5) {
                    worldTexture = new Texture(glGame, "gfx/world2riding.png");
                } else {
                    worldTexture = new Texture(glGame, "gfx/world2.png");
                }
                break;
            case 2:
                if (GameProgress.currentLevel == 6) {
                    worldTexture = new Texture(glGame, "gfx/world3riding.png");
                } else {
                    worldTexture = new Texture(glGame, "gfx/world3.png");
                }
                break;
            case 3:
                if (GameProgress.currentLevel == 4) {
                    worldTexture = new Texture(glGame, "gfx/world4riding.png");
                } else {
                    worldTexture = new Texture(glGame, "gfx/world4.png");
                }
                break;
            case 4:
                if (GameProgress.currentLevel == 7) {
                    worldTexture = new Texture(glGame, "gfx/world5riding.png");
                } else {
                    worldTexture = new Texture(glGame, "gfx/world5.png");
                }
                break;
        }

        // The camera spans Level.screenWidth by Level.screenHeight, the same units used for the
        // button rectangles and text positions below.
        this.camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
        this.touchPoint = new Vector2();
        this.spriteBatcher = new SpriteBatcher(glGraphics, 600);
        // The background depends on GameProgress.selectedMode, which advanceLevel() increments
        // when a world is finished in a nonzero mode.
        this.backgroundRenderer = new Background(glGame, GameProgress.selectedMode);

        levelManager = new LevelManager(glGame);
        hero = new Hero(glGame);

        this.level = new Level();

        Hero.loadAnimations(worldTexture);
        LevelManager.loadSprites(worldTexture);

        this.level.load(_game.getFileIO(), worldTexture, hero, levelManager);

        // Each control square's corner is the stored point minus 32, so the stored point is its
        // centre. For example, a stored point at (400, 40) gives a square from (368, 8) to (432,
        // 72).
        this.leftButton = new Rectangle(GameProgress.buttonLeft.x - 32, GameProgress.buttonLeft.y - 32, 64, 64);
        this.rightButton = new Rectangle(GameProgress.buttonRight.x - 32, GameProgress.buttonRight.y - 32, 64, 64);
        this.actionButton = new Rectangle(GameProgress.buttonAction.x - 32, GameProgress.buttonAction.y - 32, 64, 64);
        this.jumpButton = new Rectangle(GameProgress.buttonJump.x - 32, GameProgress.buttonJump.y - 32, 64, 64);
        // Pause is centred horizontally on the edge where y is 0.
        this.pauseButton = new Rectangle(Level.centerX - 32, 0, 64, 64);

        // Menu, restart and resume sit in one row at x 138, 208 and 278, 70 units apart,
        // vertically centred on Level.centerY.
        this.menuButton = new Rectangle(138, Level.centerY - 32, 64, 64);
        this.restartButton = new Rectangle(208, Level.centerY - 32, 64, 64);
        this.resumeButton = new Rectangle(278, Level.centerY - 32, 64, 64);

        this.musicButton = new Rectangle(0, 0, 64, 64);
        this.soundButton = new Rectangle(64, 0, 64, 64);

        // Shop fills the last 64 units of the screen width, on the same edge as pause.
        this.shopButton = new Rectangle(Level.screenWidth - 64, 0, 64, 64);

        levelManager.updateStarItems(hero);
        levelManager.deactivateBonusStars();

        levelManager.countCoins(hero);
        levelManager.countEggs(hero);

        levelMapTexture = new Texture(glGame, "gfx/levelmap1.png");
        font = new BitmapFont(levelMapTexture, 1, 294 + 60);

        textBuilder = new StringBuilder();
        fpsCounter = new FPSCounter();

        // audio is shared by update(), handleTouches(), pause() and resume(). The music started
        // here is chosen by the world number.
        audio = glGame.getAudio();
        audio.PlayMusic(GameProgress.currentWorld);

        // The tints start at 0, so the Intro fade begins from a black current color.
        this.blueTint = 0.0f;
        this.greenTint = 0.0f;
        this.redTint = 0.0f;

        // When the screen is rebuilt for the boss stage, the player's saved progress is restored
        // here before Intro starts.
        if (GameProgress.bossStage) {
            hero.player.loadProgress();
        }

        // Every new screen, whether first entry, restart or boss rebuild, starts with the fade-in.
        state = GameState.Intro;

        // The fully qualified name is needed because the imported unnamed.Camera takes the simple
        // name Camera in this file. It is called once here, before any update, and again after
        // each world step.
        com.quatelix.huey.Camera.updateCamera(hero);

        initTutorial();

        // Pulse type 1 matches tutorialSteps[0], the hint shown first.
        hero.player.startPulse(1);

    }


    /**
     * Fills the tutorial steps. Triggers are multiples of TRIGGER_UNIT, so step 1 fires once the
     * hero's x exceeds 600 and step 6 once it exceeds 2055.
     */
    void initTutorial() {
        int TRIGGER_UNIT = 10;
        // Steps must be in ascending triggerX order, because render() only ever compares Huey's x
        // against the next step. The last entry's -1 is the end marker, not a position. Its
        // pulseType is read when the index lands on it, so it must stay in range.
        tutorialSteps = new TutorialStep[23];
        // Step 0 is the starting index, so its trigger of 0 is never compared. render() only reads
        // the trigger of the step after the current one.
        tutorialSteps[0] = new TutorialStep("press the arrow buttons", "to move arround", 0, 1);
        tutorialSteps[1] = new TutorialStep("press the jump button", "to jump up on the hill", 60 * TRIGGER_UNIT, 3);
        tutorialSteps[2] = new TutorialStep("pickup up all eggs to complete", "1st level objective", 73 * TRIGGER_UNIT, 3);
        tutorialSteps[3] = new TutorialStep("press the action button", "to roll and smash the stones", 110 * TRIGGER_UNIT, 2);
        tutorialSteps[4] = new TutorialStep("press the action button while jumping", "to smash the stones beneath you", 140 * TRIGGER_UNIT, 2);
        tutorialSteps[5] = new TutorialStep("jump up on the rope", "move with the arrow buttons", 165 * TRIGGER_UNIT, 1);
        tutorialSteps[6] = new TutorialStep("release the rope", "with the action button", 205 * TRIGGER_UNIT + 5, 2);
        tutorialSteps[7] = new TutorialStep("touch the green switch", "to activate the green platforms", 240 * TRIGGER_UNIT, 0);
        tutorialSteps[8] = new TutorialStep("pickup all letters to complete", "2nd level objective", 260 * TRIGGER_UNIT, 0);
        tutorialSteps[9] = new TutorialStep("touch the red switch", "to clear the red platforms", 297 * TRIGGER_UNIT, 0);
        tutorialSteps[10] = new TutorialStep("you can swim in the water", "use the arrow buttons", 346 * TRIGGER_UNIT, 1);
        tutorialSteps[11] = new TutorialStep("use the jump button", "to swim up", 368 * TRIGGER_UNIT, 3);
        tutorialSteps[12] = new TutorialStep("pick up enough coins to open the exit", "coins are lost at game over", 380 * TRIGGER_UNIT, 0);
        tutorialSteps[13] = new TutorialStep("use the trampoline", "to reach the blue switch", 408 * TRIGGER_UNIT, 0);
        tutorialSteps[14] = new TutorialStep("the powerdrink makes huey", "invulnerable to enemies", 460 * TRIGGER_UNIT, 0);
        tutorialSteps[15] = new TutorialStep("press the jump button while jumping", "to make a double jump", 466 * TRIGGER_UNIT, 3);
        tutorialSteps[16] = new TutorialStep("jump up and use the small hooks", "to reach the high platform", 540 * TRIGGER_UNIT, 3);
        tutorialSteps[17] = new TutorialStep("pickup 3 golden eggs to complete", "3rd level objective", 555 * TRIGGER_UNIT, 0);
        tutorialSteps[18] = new TutorialStep("pickup purple fruit to", "increase your health bar", 600 * TRIGGER_UNIT, 0);
        tutorialSteps[19] = new TutorialStep("reach exit with full health to", "complete 4th level objective", 619 * TRIGGER_UNIT, 0);
        tutorialSteps[20] = new TutorialStep("pickup 8 stars to complete", "5th level objective", 650 * TRIGGER_UNIT, 0);
        tutorialSteps[21] = new TutorialStep("tutorial have been completed", "now go to the level exit", 730 * TRIGGER_UNIT, 0);
        tutorialSteps[22] = new TutorialStep("end", "end", -1, 0);

    }


    //  Life cycle services

    @Override
    public final void update(float deltaTime) {
        // Each branch handles one state. A state change made inside a branch takes effect on the
        // next call, since the switch reads state once.
        switch (state) {
            case Intro:
                // Fades in while the level keeps animating. Tints rise by 0.01 per update, so the
                // fade lasts about 100 updates; float rounding can add one more step.
                if (redTint < 1.0f) {
                    level.update(deltaTime);
                    redTint += 0.01f;
                    greenTint += 0.01f;
                    blueTint += 0.01f;
                } else {

                    // Zeroed once the fade ends. Outro does not rely on this, because
                    // checkStateChange() sets them to 1 before entering it.
                    blueTint = 0.0f;
                    greenTint = 0.0f;
                    redTint = 0.0f;

                    // On a fresh entry the tutorial takes priority. Otherwise bossStage marks a
                    // reload into the boss part of the level, which needs player mode 3.
                    if (GameProgress.tutorialOn || GameProgress.tutorialSelected) {
                        state = GameState.Tutorial;
                    } else if (GameProgress.bossStage == false) {
                        state = GameState.Running;
                    } else {
                        hero.player.mode = 3;
                        state = GameState.Boss;
                    }
                }
                break;

            // Running and Tutorial run identical updates. They differ only in render(), where
            // Tutorial draws hints and advances steps.
            case Running:
                handleTouches();
                updateGame(deltaTime);
                break;

            case Tutorial:
                handleTouches();
                updateGame(deltaTime);
                break;

            // The pause overlay handles its own touches instead of calling handleTouches(), so the
            // hero does not move and the world is not updated while paused. Key events are fetched
            // and not used.
            case Paused:

                List<TouchEvent> touchEventList = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();
                int touchesCount = touchEventList.size();

                for (int i = 0; i < touchesCount; i++) {
                    // The bound was taken once above. This stops the loop if the list now holds
                    // fewer items than that.
                    if (i >= touchEventList.size()) break;

                    TouchEvent event = touchEventList.get(i);
                    touchPoint.set(event.x, event.y);
                    camera.touchToWorld(touchPoint);

                    // Only events of type 0 act; other types are passed over.
                    if (event.type == 0) {
                        if (Collision.pointInRectangle(resumeButton, touchPoint)) {
                            audio.PlaySound("sound_menuclick.mp3");
                            AndroidGame.setAdVisibility(1);
                            audio.ResumeMusic();
                            // Resume returns to the gameplay state this level was using, with the
                            // same priority as Intro: tutorial first, then boss, else Running.
                            if (GameProgress.tutorialOn || GameProgress.tutorialSelected) {
                                state = GameState.Tutorial;
                            } else if (GameProgress.bossStage) {
                                state = GameState.Boss;
                            } else {
                                state = GameState.Running;
                            }
                        } else if (Collision.pointInRectangle(restartButton, touchPoint)) {
                            AndroidGame.setAdVisibility(1);
                            glGame.getAdManager().maybeShowAd();

                            // Restart is refused in the boss stage or while hero.restartBlocked is
                            // set. A restart after a skip costs one life.
                            if (hero.restartBlocked == false && GameProgress.bossStage == false) {
                                audio.StopMusic();
                                audio.PlaySound("sound_menuclick.mp3");
                                if (hero.player.wasSkipped) {
                                    GameProgress.lives -= 1;
                                }
                                // Clears the transient flags before Loading rebuilds the screen
                                // from GameProgress.
                                GameProgress.resetTransientFlags();
                                state = GameState.Loading;
                            }

                        } else if (Collision.pointInRectangle(menuButton, touchPoint)) {
                            AndroidGame.setAdVisibility(1);
                            glGame.getAdManager().maybeShowAd();

                            audio.PlaySound("sound_menuclick.mp3");
                            audio.StopMusic();
                            if (hero.player.wasSkipped) {
                                GameProgress.lives -= 1;
                            }

                            // Clearing bossStage means the next GameScreen built neither restores
                            // saved progress nor enters Boss from Intro.
                            GameProgress.bossStage = false;

                            // The tutorial returns to the map with 8 rather than the current
                            // level.
                            if (!GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
                                game.setScreen(new LevelMapScreen(game, GameProgress.currentLevel));
                            } else {
                                game.setScreen(new LevelMapScreen(game, 8));
                            }

                        } else if (Collision.pointInRectangle(musicButton, touchPoint)) {
                            audio.PlaySound("sound_menuclick.mp3");
                            // Toggles only the stored option and saves it. Apart from the click,
                            // this branch makes no audio call.
                            GameProgress.musicOn = !GameProgress.musicOn;
                            game.getFileIO();
                            GameProgress.saveOptions();
                        } else if (Collision.pointInRectangle(soundButton, touchPoint)) {
                            audio.PlaySound("sound_menuclick.mp3");
                            GameProgress.soundOn = !GameProgress.soundOn;
                            game.getFileIO();
                            GameProgress.saveOptions();
                        }
                    }
                }
                break;

            // Same order as updateGame(), but with the boss-aware world update.
            case Boss:
                handleTouches();
                checkStateChange();
                hero.update(audio, deltaTime, level, levelManager);
                level.update(deltaTime);
                levelManager.updateWorldWithBoss(hero, level, audio, deltaTime);
                hero.resolveCollisions(level, levelManager);
                com.quatelix.huey.Camera.updateCamera(hero);
                break;

            case BossTransition:
                // The flag is set before the new GameScreen is built, because its constructor
                // reads bossStage to restore player progress and its Intro reads it to enter Boss.
                GameProgress.bossStage = true;
                audio.StopMusic();

                game.setScreen(new GameScreen(game));
                break;

            case GameOver:

                // Any type-0 touch anywhere on the screen ends the session, saves and returns to
                // the main menu. No button is tested.
                List<TouchEvent> touchEventList2 = game.getInput().getTouchEvents();
                game.getInput().getKeyEvents();

                int touchesCount2 = touchEventList2.size();

                for (int i = 0; i < touchesCount2; i++) {
                    if (i >= touchEventList2.size()) break;

                    TouchEvent event = touchEventList2.get(i);
                    touchPoint.set(event.x, event.y);
                    camera.touchToWorld(touchPoint);

                    if (event.type == 0) {
                        GameProgress.resetSession();

                        game.getFileIO();
                        GameProgress.saveGame();
                        game.setScreen(new MenuScreen(game));
                    }
                }
                break;

            case LevelComplete:

                // Buttons respond only once hero.player.finished is set. Before that, touch events
                // are fetched and ignored, so taps while the result screen animates do nothing.
                if (hero.player.finished) {
                    List<TouchEvent> touchEventList3 = game.getInput().getTouchEvents();
                    game.getInput().getKeyEvents();

                    int touchesCount3 = touchEventList3.size();
                    for (int i = 0; i < touchesCount3; i++) {
                        if (i >= touchEventList3.size()) break;

                        TouchEvent event = touchEventList3.get(i);
                        touchPoint.set(event.x, event.y);
                        camera.touchToWorld(touchPoint);

                        if (event.type == 0) {
                            // maybeShowAd runs for every type-0 tap here, including taps that hit
                            // no button.
                            glGame.getAdManager().maybeShowAd();

                            if (Collision.pointInRectangle(resumeButton, touchPoint)) {
                                AndroidGame.setAdVisibility(1);
                                // Each button resets the player first, before leaving this state.
                                hero.player.reset();
                                advanceLevel();
                            } else if (Collision.pointInRectangle(restartButton, touchPoint)) {
                                AndroidGame.setAdVisibility(1);
                                hero.player.reset();
                                GameProgress.resetTransientFlags();
                                // Unlike Paused, restart here clears the transient flags even when
                                // restartBlocked stops the reload, and it is not refused in the
                                // boss stage.
                                if (!hero.restartBlocked) {
                                    GameProgress.bossStage = false;
                                    state = GameState.Loading;
                                }
                            } else if (Collision.pointInRectangle(menuButton, touchPoint)) {
                                AndroidGame.setAdVisibility(1);
                                hero.player.reset();
                                GameProgress.bossStage = false;
                                if (!GameProgress.tutorialOn && !GameProgress.tutorialSelected) {
                                    game.setScreen(new LevelMapScreen(game, GameProgress.currentLevel));
                                } else {
                                    game.setScreen(new LevelMapScreen(game, 8));
                                }
                            } else if (Collision.pointInRectangle(shopButton, touchPoint)) {
                                AndroidGame.setAdVisibility(1);
                                hero.player.reset();
                                game.setScreen(new Shop(game));
                            }
                        }
                    }
                } else {
                    game.getInput().getTouchEvents();
                }

                // Runs on every update in this state, whether or not the buttons are active yet.
                hero.player.updateAnimation(audio, deltaTime);
                break;

            case Outro:
                // Fades out by 0.01 per update from the 1.0 set in checkStateChange(), while the
                // level keeps updating.
                if (redTint > 0.0f) {
                    level.update(deltaTime);
                    redTint -= 0.01f;
                    greenTint -= 0.01f;
                    blueTint -= 0.01f;
                } else {
                    // A finished tutorial skips both the boss check and the result screen and goes
                    // straight to advanceLevel().
                    if (GameProgress.tutorialOn) {
                        advanceLevel();
                    } else {
                        // The level just before the bonus level leads into the boss fight unless
                        // the boss is already beaten. BossTransition rebuilds the screen with
                        // bossStage set to true. The rebuilt HUD starts with no coins, so the
                        // coins picked up so far are banked first, as the result tally would.
                        if (!levelManager.boss.defeated && GameProgress.currentLevel == GameProgress.bonusLevelIndex - 1) {
                            GameProgress.coins += hero.player.pendingCoins;
                            state = GameState.BossTransition;
                        } else {
                            hero.player.saveProgress();
                            game.getFileIO();
                            GameProgress.saveGame();
                            state = GameState.LevelComplete;
                        }
                    }
                }
                break;

            case Loading:
                // Replaces this screen with a new one that reads GameProgress again. Whatever
                // advanceLevel() or a restart changed there is what the new screen sees.
                game.setScreen(new GameScreen(game));
                break;
        }
    }

    @Override
    public final void render() {

        // Clears the screen, sets up the camera, then enables texturing and blending with (GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA), the premultiplied-alpha blend function, before drawing
        // according to state.
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        camera.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        switch (state) {
            case Intro:

                // The tints become the current GL color around the world batch. The color is
                // restored to opaque white afterwards so later draws are not tinted.
                gl.glColor4f(redTint, greenTint, blueTint, 1.0f);
                backgroundRenderer.draw(spriteBatcher);
                spriteBatcher.beginBatch(worldTexture);
                level.drawBack(spriteBatcher);
                // Intro and Outro draw the level objects through drawStatic instead of draw.
                levelManager.drawStatic(spriteBatcher, hero);
                level.drawFront(spriteBatcher);
                spriteBatcher.endBatch();
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                break;

            case Paused:

                // Paused dims the background to 0.4 grey and draws only it and the pause overlay;
                // the world is not drawn.
                gl.glColor4f(0.4f, 0.4f, 0.4f, 1.0f);
                backgroundRenderer.draw(spriteBatcher);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                hero.player.drawPauseScreen(spriteBatcher, hero);
                break;

            case Running:

                backgroundRenderer.draw(spriteBatcher);
                spriteBatcher.beginBatch(worldTexture);
                level.drawBack(spriteBatcher);
                levelManager.draw(spriteBatcher, hero);
                level.drawFront(spriteBatcher);
                spriteBatcher.endBatch();
                hero.player.drawHud(spriteBatcher);
                fpsCounter.update();
                break;

            case Boss:

                backgroundRenderer.draw(spriteBatcher);
                spriteBatcher.beginBatch(worldTexture);
                level.drawBack(spriteBatcher);
                levelManager.drawWorldWithBoss(spriteBatcher, hero, worldTexture);
                level.drawFront(spriteBatcher);
                spriteBatcher.endBatch();
                hero.player.drawBossHud(spriteBatcher, levelManager);
                fpsCounter.update();
                break;

            case GameOver:

                // Game over dims the background to 0.5 grey and shows only the banner.
                gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);
                backgroundRenderer.draw(spriteBatcher);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                hero.player.drawCenterBanner(spriteBatcher);
                break;

            case LevelComplete:

                hero.player.drawResultScreen(spriteBatcher);
                break;

            case BossTransition:

                hero.player.drawHintBanner(spriteBatcher);
                break;

            case Loading:
                // Loading is shown for at most one frame, because its update replaces the screen.
                // In the boss stage the hint banner is drawn instead of the level title.
                if (!GameProgress.bossStage) {
                    hero.player.drawLevelTitle(spriteBatcher);
                } else {
                    hero.player.drawHintBanner(spriteBatcher);
                }
                break;

            case Outro:
                gl.glColor4f(redTint, greenTint, blueTint, 1.0f);
                backgroundRenderer.draw(spriteBatcher);
                spriteBatcher.beginBatch(worldTexture);
                level.drawBack(spriteBatcher);
                levelManager.drawStatic(spriteBatcher, hero);
                level.drawFront(spriteBatcher);
                spriteBatcher.endBatch();
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                break;

            case Tutorial:

                backgroundRenderer.draw(spriteBatcher);
                spriteBatcher.beginBatch(worldTexture);
                level.drawBack(spriteBatcher);
                levelManager.draw(spriteBatcher, hero);
                level.drawFront(spriteBatcher);
                spriteBatcher.endBatch();
                // Steps advance inside render(), not update(). The hint index therefore moves
                // once per drawn frame while the tutorial is showing.
                hero.player.drawTutorialHud(spriteBatcher, tutorialSteps[tutorialIndex].pulseType);
                fpsCounter.update();
                spriteBatcher.beginBatch(levelMapTexture);

                // The title shows only on the first step.
                if (tutorialIndex <= 0) {
                    font.drawText(spriteBatcher, "huey tutorial", Level.centerX - 40, Level.screenHeight - 50);
                }

                String s1 = tutorialSteps[tutorialIndex].text1;
                String s2 = tutorialSteps[tutorialIndex].text2;
                int s1Len = s1.length();
                int s2Len = s2.length();
                // The line is shifted left by one unit for each character of the longer string.
                // For example, a 37-character line starts at Level.centerX - 97.
                int x = Level.centerX - 60 - Math.max(s1Len, s2Len);
                font.drawText(spriteBatcher, s1, x, Level.screenHeight - 100);
                font.drawText(spriteBatcher, s2, x, Level.screenHeight - 120);

                // advance to the next hint once Huey passes its trigger position
                int nextStep = tutorialSteps[tutorialIndex + 1].triggerX;
                // At most one step per frame: if the hero passes triggers 600 and 730 in one
                // frame, the index moves on that frame and again on the next.
                if (nextStep != -1 && hero.position.x > nextStep) {
                    tutorialIndex++;
                    int pType = tutorialSteps[tutorialIndex].pulseType;
                    hero.player.startPulse(pType);
                }

                spriteBatcher.endBatch();
                break;
        }

        gl.glDisable(GL10.GL_BLEND);
    }


    /**
     * Checks state before stepping the world, so a completion, game-over or reset flag raised
     * during this step is acted on in the next update. The hero moves first, then the level and
     * its objects, then collisions are resolved and the camera follows.
     */
    private void updateGame(float deltaTime) {
        checkStateChange();
        hero.update(audio, deltaTime, level, levelManager);
        level.update(deltaTime);
        levelManager.updateWorld(hero, level, audio, deltaTime);
        hero.resolveCollisions(level, levelManager);
        com.quatelix.huey.Camera.updateCamera(hero);
    }

    /**
     * Checks the player's flags in priority order: completion wins over game over, which wins over
     * a pending reset.
     */
    private void checkStateChange() {

        if (hero.player.levelComplete) {

            // Sets the tints to full so Outro can fade them down from 1.
            this.redTint = 1.0f;
            this.greenTint = 1.0f;
            this.blueTint = 1.0f;
            state = GameState.Outro;

        } else if (hero.player.gameOver) {

            // Clearing bossStage means any screen built after game over starts outside the boss
            // stage.
            GameProgress.bossStage = false;

            state = GameState.GameOver;

        } else if (hero.player.resetPending) {

            audio.StopMusic();

            // Outside the boss stage and the time challenge, a pending reset only stops the music
            // here and the state stays unchanged.
            if (GameProgress.bossStage || hero.player.timeChallenge) {

                state = GameState.Loading;

            }
        }
    }

    /**
     * Decides where play continues after a completed level. The checks run in a fixed order: the
     * level before the bonus level ends the world, then the tutorial exit, then a secret level,
     * then the next level in sequence.
     */
    private void advanceLevel() {
        GameProgress.resetTransientFlags();

        // Worlds 3 and 4 end with a cutscene. Other worlds move on to the next world and return to
        // the map.
        if (GameProgress.currentLevel == GameProgress.bonusLevelIndex - 1) {
            if (GameProgress.currentWorld == 3) {
                game.setScreen(new LevelIntroScreen(game, "maps/cutscenes/ending.json", 2));
            } else if (GameProgress.currentWorld == 4) {
                game.setScreen(new LevelIntroScreen(game, "maps/cutscenes/ending2.json", 3));
            } else {
                GameProgress.currentWorld++;

                // selectedMode advances with the world only when it is nonzero, and the next
                // constructor uses it to pick the Background.
                if (GameProgress.selectedMode != 0) {
                    GameProgress.selectedMode++;
                }
                game.setScreen(new LevelMapScreen(game, -1));
            }
        } else if (GameProgress.tutorialOn || GameProgress.tutorialSelected) {
            GameProgress.tutorialOn = false;
            GameProgress.tutorialSelected = false;
            game.getFileIO();
            GameProgress.saveGame();
            GameProgress.currentLevel = 0;

            state = GameState.Loading;
        } else if (hero.player.secretUnlocked) {
            // A secret level found this run sends early levels to level 6 and later ones to level 7.
            if (GameProgress.currentLevel < 3) {
                GameProgress.currentLevel = 6;
            } else {
                GameProgress.currentLevel = 7;
            }

            state = GameState.Loading;
        } else if (GameProgress.currentLevel < 5) {
            GameProgress.currentLevel++;
            state = GameState.Loading;
        } else {
            game.setScreen(new LevelMapScreen(game, -1));
        }
    }

    /**
     * Reads discrete taps first, then polls held fingers. Taps trigger jump, action and pause,
     * while holds drive walking and the invulnerable flag.
     */
    private void handleTouches() {
        List<TouchEvent> touchEventList = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();
        int len = touchEventList.size();
        for (int i = 0; i < len; i++) {
            // This returns rather than breaks: if the list shrinks, the held-finger polling and
            // the jumpTimer reset below are skipped for this frame.
            if (i >= touchEventList.size()) return;

            TouchEvent event = touchEventList.get(i);

            touchPoint.set(event.x, event.y);
            camera.touchToWorld(touchPoint);

            if (event.type == 0) {
                if (Collision.pointInRectangle(jumpButton, touchPoint)) {
                    if (!hero.hurt) {
                        // huey jumped
                        audio.PlaySound("sound_hueyjump.mp3");
                    }
                    // The jump is applied even while the hero is hurt; only the sound is skipped.
                    hero.bounce(hero.jumpSpeed);
                    // The timer is zeroed below on the same frame unless landPending is set.
                    hero.jumpTimer = 40;
                }

                if (Collision.pointInRectangle(actionButton, touchPoint)) {
                    hero.handleAction(level, levelManager);
                }

                // state becomes Paused at once, but the remaining events in this list are still
                // handled and the held-finger polling below still runs.
                if (Collision.pointInRectangle(pauseButton, touchPoint)) {
                    audio.PauseMusic();
                    AndroidGame.setAdVisibility(0);
                    audio.PlaySound("sound_menuclick.mp3");
                    state = GameState.Paused;
                }
            }

            // Runs for every event, whatever its type, before the polling below can walk again.
            hero.stopWalking();
        }

        // Cleared every frame and set again only while a polled finger rests on the jump button.
        hero.invulnerable = false;

        // Up to three fingers are polled, so moving and jumping can happen at the same time.
        for (int i = 0; i < 3; ++i) {
            if (game.getInput().isTouchDown(i)) {

                camera.touchToWorld(touchPoint.set(game.getInput().getTouchX(i), game.getInput().getTouchY(i)));

                if (Collision.pointInRectangle(rightButton, touchPoint)) {
                    hero.walk(Hero.RIGHT, level, levelManager);
                }

                if (Collision.pointInRectangle(leftButton, touchPoint)) {
                    hero.walk(Hero.LEFT, level, levelManager);
                }

                if (Collision.pointInRectangle(jumpButton, touchPoint)) {
                    hero.invulnerable = true;
                }
            }
        }

        if (!hero.landPending) {
            hero.jumpTimer = 0;
        }
    }

    /**
     * Only the music is paused here; state is left unchanged.
     */
    @Override
    public final void pause() {
        audio.PauseMusic();
    }

    @Override
    public final void resume() {
        // Reloads every texture this screen uses, boss textures only when the boss is active,
        // matching what dispose() frees.
        backgroundRenderer.backgroundImage.reload();
        worldTexture.reload();
        hero.player.loadTextures();
        levelMapTexture.reload();

        if (levelManager.boss.active) {
            levelManager.boss.reloadTextures();
        }

        // A game the player paused stays silent until its resume button is tapped.
        if (state != GameState.Paused) {
            audio.ResumeMusic();
        }

        GameProgress.showIntro = true;
    }

    @Override
    public final void dispose() {
        backgroundRenderer.backgroundImage.dispose();
        worldTexture.dispose();
        hero.player.unloadTextures();
        levelMapTexture.dispose();

        if (levelManager.boss.active) {
            levelManager.boss.disposeTextures();
        }

        GameProgress.showIntro = false;
    }

    /**
     * Index into tutorialSteps for the hint on screen. It starts at 0 with each new screen and
     * only render() advances it.
     */
    int tutorialIndex = 0;
}
