/*
 * Runs the game's front-end menus as a single screen whose `state` selects both what `render`
 * draws and what `update` does with the touch events of each frame. `update` changes `state`,
 * `phase` and the `GameProgress` flags. `render` only reads them, so every change shows on the
 * next drawn frame. In the main menu, `phase` drives a title panel that slides in, slides left
 * into Options, or slides up before the level intro screen is started. The sub-screens toggle
 * sound and display settings, scroll credits, let the player drag the four on-screen control
 * buttons to a grid, and erase saved progress after a confirmation.
 */
package com.quatelix.huey;

import com.quatelix.framework.impl.AndroidGame;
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
 * A Screen whose two per-frame hooks share the same fields: textures and regions built once in the
 * constructor, one reused touch vector, and the current state and phase.
 */
public final class MenuScreen extends Screen {
    // enums
    enum MenuState {
        /**
         * Each value selects one case in both `render` and `update`, so a new menu page needs a
         * branch in each switch.
         */
        LogoScreen,	MainMenu,	Options, Credits, Controls, Hud, Data
    }
    /**
     * Indices into `menuRegions`, which has exactly these three slots.
     */
    private static int MENU_BG = 0, MENU_TITLE = 1, MENU_BADGE = 2;
    /**
     * Indices 0 to 23 into `hudRegions`, whose length of 24 must grow if another icon is added.
     */
    private static int PLAY_ICON = 0, BACK_ICON = 1, SOUND_ON_ICON = 2, SOUND_OFF_ICON = 3, MUSIC_ON_ICON = 4, MUSIC_OFF_ICON = 5,
    DRAG_ON_ICON = 6, DRAG_OFF_ICON = 7, HUD_ON_ICON = 8, HUD_OFF_ICON = 9, ERASE_ICON = 10, OPTIONS_ICON = 11, RESET_ICON = 12,
    THEME_ICON_1 = 13, THEME_ICON_2 = 14, THEME_ICON_3 = 15, DRAG_BUTTON_1 = 16, DRAG_BUTTON_2 = 17, DRAG_BUTTON_3 = 18,
    CONFIRM_YES_ICON = 19, CONFIRM_NO_ICON = 20, HUD_SHOW_ICON = 21, HUD_HIDE_ICON = 22, HUD_BANNER = 23;
    /**
     * `phase` values for the main-menu panel. In the Options state, `PHASE_TO_OPTIONS` is also set
     * by the back button as the signal to return to the main menu.
     */
    private static int PHASE_IDLE = 0, PHASE_ENTER = 1, PHASE_TO_OPTIONS = 2, PHASE_TO_GAME = 3;
    /**
     * Compared in seconds against `logoTimer`, which sums the `deltaTime` values passed to
     * `update`.
     */
    private static int LOGO_DURATION = 2;
    // members
    private float stateTime;
    /**
     * Y position of the first credits entry. `render` draws each later entry lower, and `update`
     * raises the value by 1 per update or moves it by drag distance.
     */
    private int creditsScroll;
    /**
     * `dragging` is shared by the Credits and Controls states. `confirmErase` and `dataErased`
     * pick which of the three Data displays is shown.
     */
    private boolean dragging, confirmErase, dataErased;
    /**
     * One flag per movable button, in the order left, right, action, jump. `update` clears all
     * four before each hit test, so at most one is true.
     */
    private boolean [] dragSlots = { false, false, false, false };
    // members and resources
    String [] credits = { "huey", "bigspace", "game design", "space", "alex morgan", "bigspace", "programming", "space",
    		"alex morgan", "sam taylor", "bigspace", "graphics", "space", "chris parker", "robin hayes",
    		"bigspace", "sound and music", "space", "casey miller", "tonehouse", "bigspace", "level design",
    		"space", "alex morgan", "sam taylor", "bigspace", "produced by", "space", "brightloop", "bigspace",
    		"bigspace", "all rights reserved" };
    /**
     * Starting state. The constructor replaces it with MainMenu when the intro is not wanted.
     */
    MenuState state = MenuState.LogoScreen;
    /**
     * Both textures are loaded when the screen is created, reloaded in `resume` and freed in
     * `dispose`.
     */
    Texture menuTexture = new Texture(glGame, "gfx/menu.png");
    Texture hudTexture = new Texture(glGame, "gfx/hud.png");
    TextureRegion[] menuRegions = new TextureRegion[3];
    /**
     * Two frames of 0.5 each drive the bar under the title panel. The second region covers no
     * texture area.
     */
    Animation slider;
    TextureRegion [] hudRegions = new TextureRegion[24];
    BitmapFont font;
    /**
     * `touchPoint` is overwritten for every touch event and converted into camera world units, the
     * same units the bounds and sprite positions use.
     */
    Camera camera; Vector2 touchPoint; SpriteBatcher batcher; StringBuilder textBuilder;
    /**
     * Each rectangle is offset from its drawn sprite's centre by half the sprite's size. For
     * example, the music icon is drawn centred at x=110 with width 46, so `musicToggleBounds`
     * starts at 87 and spans 87 to 133.
     */
    Rectangle playBounds, backBounds, creditsBounds, musicToggleBounds, soundToggleBounds, controlsBounds, hudBounds, 
    dataBounds, eraseYesBounds, controlsBackBounds, dragToggleBounds, resetBounds,
    eraseConfirmBounds, eraseCancelBounds, hudToggleQBounds, hudToggleRBounds, facebookBounds, twitterBounds, youtubeBounds, aboutBounds;
    /**
     * `panelPosition` is the title panel's centre. `dragDelta` is scratch space: in Credits it
     * holds the previous touch y and the scroll step, and in Controls it holds the snapped drag
     * position.
     */
    Vector2 panelPosition, dragPosition, dragDelta;
    private float logoTimer;
    /**
     * Starts at 0, which is `PHASE_IDLE`, unless the constructor skips the logo.
     */
    private int phase;

    /**
     * Slices the two texture atlases into regions, builds the camera, batcher and hit rectangles,
     * and chooses between the logo and the main menu.
     */
    public MenuScreen(Game game) {
        super(game);

        // Arguments are the atlas pixel x, y, width and height. The background covers a full
        // 480x320 screen.
        menuRegions[MENU_BG] = new TextureRegion(menuTexture, 0, 0, 480, 320);
        menuRegions[MENU_TITLE] = new TextureRegion(menuTexture, 1, 321, 346, 137);
        menuRegions[MENU_BADGE] = new TextureRegion(menuTexture, 1, 459, 170, 41);
        slider = new Animation(0.5f, new TextureRegion(menuTexture, 348, 321, 139, 10), 
                new TextureRegion(menuTexture, 348, 332, 0, 0));

        hudRegions[PLAY_ICON] = new TextureRegion(hudTexture, 1, 268, 46, 46);
        hudRegions[BACK_ICON] = new TextureRegion(hudTexture, 48, 268, 46, 46);
        hudRegions[SOUND_ON_ICON] = new TextureRegion(hudTexture, 48, 362, 46, 46);
        hudRegions[SOUND_OFF_ICON] = new TextureRegion(hudTexture, 48, 409, 46, 46);
        hudRegions[MUSIC_ON_ICON] = new TextureRegion(hudTexture, 1, 362, 46, 46);
        hudRegions[MUSIC_OFF_ICON] = new TextureRegion(hudTexture, 1, 409, 46, 46);
        hudRegions[DRAG_ON_ICON] = new TextureRegion(hudTexture, 189, 362, 46, 46);
        hudRegions[DRAG_OFF_ICON] = new TextureRegion(hudTexture, 189, 409, 46, 46);
        hudRegions[HUD_ON_ICON] = new TextureRegion(hudTexture, 142, 362, 46, 46);
        hudRegions[HUD_OFF_ICON] = new TextureRegion(hudTexture, 142, 409, 46, 46);
        hudRegions[ERASE_ICON] = new TextureRegion(hudTexture, 236, 362, 46, 46); 
        hudRegions[OPTIONS_ICON] = new TextureRegion(hudTexture, 236, 268, 46, 46);
        hudRegions[RESET_ICON] = new TextureRegion(hudTexture, 95, 362, 46, 46);
        hudRegions[THEME_ICON_1] = new TextureRegion(hudTexture, 211, 228, 32, 32);
        hudRegions[THEME_ICON_2] = new TextureRegion(hudTexture, 244, 228, 32, 32);
        hudRegions[THEME_ICON_3] = new TextureRegion(hudTexture, 277, 228, 32, 32);
        hudRegions[DRAG_BUTTON_1] = new TextureRegion(hudTexture, 1, 1, 64, 64);
        hudRegions[DRAG_BUTTON_2] = new TextureRegion(hudTexture, 66, 1, 64, 64);
        hudRegions[DRAG_BUTTON_3] = new TextureRegion(hudTexture, 131, 1, 64, 64);
        hudRegions[CONFIRM_YES_ICON] = new TextureRegion(hudTexture, 283, 268, 58, 58);
        hudRegions[CONFIRM_NO_ICON] = new TextureRegion(hudTexture, 283, 327, 58, 58);
        hudRegions[HUD_SHOW_ICON] = new TextureRegion(hudTexture, 330, 386, 46, 46);
        hudRegions[HUD_HIDE_ICON] = new TextureRegion(hudTexture, 330, 433, 46, 46);
        hudRegions[HUD_BANNER] = new TextureRegion(hudTexture, 1, 66, 130, 26);

        // The font is built over `hudTexture`, so every `drawText` call in `render` sits inside a
        // batch begun with `hudTexture`.
        font = new BitmapFont(hudTexture, 211, 184);

        // The world spans `Level.screenWidth` by `Level.screenHeight`. All bounds and draw
        // positions below are in these units.
        camera = new Camera(glGraphics, Level.screenWidth, Level.screenHeight);
        touchPoint = new Vector2();
        batcher = new SpriteBatcher(glGraphics, 300);
        textBuilder = new StringBuilder();

        // buttons
        playBounds 			= new Rectangle(0, 0, 46, 46);
        backBounds 			= new Rectangle(0, 0, 46, 46);
        // Bottom-right corner. In the Options page this is where `OPTIONS_ICON` is drawn, and
        // touching it opens the credits.
        creditsBounds  		= new Rectangle(Level.screenWidth - 46, 0, 46, 46);
        musicToggleBounds  	= new Rectangle(87, Level.screenHeight / 2 - 23, 46, 46);
        soundToggleBounds  	= new Rectangle(147, Level.screenHeight / 2 - 23, 46, 46);
        controlsBounds  	= new Rectangle(187, Level.screenHeight / 2 - 23, 46, 46);
        hudBounds  			= new Rectangle(247, Level.screenHeight / 2 - 23, 46, 46);
        dataBounds 			= new Rectangle(307, Level.screenHeight / 2 - 23, 46, 46);
        // A 46x46 square on the screen centre, matching the erase icon drawn in the Data page.
        eraseYesBounds 		= new Rectangle(Level.screenWidth / 2 - 23, Level.screenHeight / 2 - 23, 46, 46);
        controlsBackBounds 	= new Rectangle(0, Level.screenHeight - 46, 46, 46);
        dragToggleBounds 	= new Rectangle(Level.screenWidth / 2 - 23, Level.screenHeight - 46, 46, 46);
        resetBounds 		= new Rectangle(Level.screenWidth - 46, Level.screenHeight - 46, 46, 46);
        // The confirm and cancel rectangles are 58x58 and sit side by side, left and right of the
        // horizontal centre.
        eraseConfirmBounds 	= new Rectangle(Level.screenWidth / 2 - 58, Level.screenHeight / 2 - 29, 58, 58);
        eraseCancelBounds 	= new Rectangle(Level.screenWidth / 2, Level.screenHeight / 2 - 29, 58, 58);
        hudToggleQBounds  	= new Rectangle(177, Level.screenHeight / 2 - 23, 46, 46);
        hudToggleRBounds 	= new Rectangle(237, Level.screenHeight / 2 - 23, 46, 46);
        facebookBounds		= new Rectangle(Level.screenWidth / 2 - 76, 0, 32, 64);
        twitterBounds		= new Rectangle(Level.screenWidth / 2 - 32, 0, 32, 64);
        youtubeBounds		= new Rectangle(Level.screenWidth / 2 + 32, 0, 32, 64);
        aboutBounds			= new Rectangle(Level.screenWidth - 100, Level.screenHeight - 100, 135, 98);

        // vectors
        panelPosition = new Vector2(240, 300);
        dragPosition  = new Vector2(0, 0);
        dragDelta	  = new Vector2(0, 0);

        // member init
        logoTimer = 0;

        // `showIntro` is cleared once the logo has run its time, so screens created later go
        // straight to the menu.
        if(GameProgress.showIntro) {
        	// display logo
        	state = MenuState.LogoScreen;
        }
        else { // skip logo
        	// Skipping the logo still plays the panel's entry slide.
        	phase = PHASE_ENTER;
        	state = MenuState.MainMenu;
        }
    }

    /**
     * Draws only. State and phase transitions all happen in `update`.
     */
    @Override
    public final void render() {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Sets the viewport and projection from the camera before any sprite is drawn.
        camera.setViewportAndMatrices();
        gl.glEnable(GL10.GL_BLEND);
        // With source factor `GL_ONE` and destination factor `GL_ONE_MINUS_SRC_ALPHA`, the
        // textures are blended as premultiplied-alpha images.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // A batch draws from one texture. Each case therefore ends the `menuTexture` batch before
        // beginning a `hudTexture` batch, and every begin needs a matching end.
        switch(state) {
        case LogoScreen:
        	batcher.beginBatch(hudTexture);
        	font.drawText(batcher, "brightloop", 
        			Level.centerX - 50, Level.centerY);
        	batcher.endBatch();
            break;
        case MainMenu:
            batcher.beginBatch(menuTexture);
            // Centre (240,160) with size 480x320 covers the whole screen.
            batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
            batcher.drawSprite(panelPosition.x, panelPosition.y, 346, 137, menuRegions[MENU_TITLE]);
            // The slider, badge and play icon appear only while the panel is at rest. They are
            // hidden during every slide.
            if (phase == PHASE_IDLE) {
                TextureRegion sliderRegion = slider.getKeyFrame(stateTime, 1);
                batcher.drawSprite(240, 50, 139, 10, sliderRegion);
                // The same flag also disables the purchase touch on `aboutBounds` in `update`.
                if (!GameProgress.unusedFlagF) {
                    batcher.drawSprite(Level.screenWidth - 47, Level.screenHeight - 37, menuRegions[MENU_BADGE]);
                }
            }
            batcher.endBatch();

            batcher.beginBatch(hudTexture);
            if (phase == PHASE_IDLE)
                batcher.drawSprite(30, 30, 46, 46, hudRegions[PLAY_ICON]);
            batcher.endBatch();
            break;
        case Options:
            batcher.beginBatch(menuTexture);
            batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
            batcher.endBatch();
            batcher.beginBatch(hudTexture);
            if (phase == PHASE_IDLE) {
                // social links
                batcher.drawSprite(170, 30, 32, 32, hudRegions[THEME_ICON_1]);
                batcher.drawSprite(230, 30, 32, 32, hudRegions[THEME_ICON_2]);
                batcher.drawSprite(290, 30, 32, 32, hudRegions[THEME_ICON_3]);
                // back and credits
                batcher.drawSprite(30, 30, 46, 46, hudRegions[BACK_ICON]);
                batcher.drawSprite(Level.screenWidth - 30, 30, 46, 46, hudRegions[OPTIONS_ICON]);

                // Each toggle icon re-reads its `GameProgress` flag every frame, so a flip in
                // `update` is visible on the next frame.
                if (GameProgress.musicOn)
                    batcher.drawSprite(110, Level.screenHeight / 2, 46, 46, hudRegions[MUSIC_ON_ICON]);
                else
                    batcher.drawSprite(110, Level.screenHeight / 2, 46, 46, hudRegions[MUSIC_OFF_ICON]);

                if (GameProgress.soundOn)
                	batcher.drawSprite(170, Level.screenHeight / 2, 46, 46, hudRegions[SOUND_ON_ICON]);
                else
                	batcher.drawSprite(170, Level.screenHeight / 2, 46, 46, hudRegions[SOUND_OFF_ICON]);
                    
                if (GameProgress.displayOsc)
                	batcher.drawSprite(230, Level.screenHeight / 2, 46, 46, hudRegions[DRAG_ON_ICON]);
                else
                	batcher.drawSprite(230, Level.screenHeight / 2, 46, 46, hudRegions[DRAG_OFF_ICON]);

                if (GameProgress.alwaysDisplayHud)
                	batcher.drawSprite(290, Level.screenHeight / 2, 46, 46, hudRegions[HUD_ON_ICON]);
                else 
                	batcher.drawSprite(290, Level.screenHeight / 2, 46, 46, hudRegions[HUD_OFF_ICON]);

                batcher.drawSprite(350, Level.screenHeight / 2, 46, 46, hudRegions[ERASE_ICON]);
            }
            batcher.endBatch();
            break;
        case Credits:
            // Every entry moves `y` down 10, and a "bigspace" entry moves it another 10. With
            // `creditsScroll` at 100, the first entry is drawn at 100, the following "bigspace"
            // takes `y` to 70, and the next entry is drawn at 70.
            int len = credits.length;
            int y = creditsScroll;
            batcher.beginBatch(menuTexture);
            batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
            batcher.endBatch();
            if (phase == PHASE_IDLE) {
            	batcher.beginBatch(hudTexture);
                for (int i = 0; i < len; i++) {
                    if (credits[i].equals("space")) { } 
                    else if (credits[i].equals("bigspace"))
                        y -= 10;
                    else {
                        // Entries are drawn only when strictly inside the screen's height, so
                        // off-screen lines cost nothing.
                        if(y > 0 && y < Level.screenHeight)
                        	font.drawText(batcher, credits[i], 150, y);
                    }
                    y -= 10;
                }
                batcher.endBatch();
                // The 32 entries, 8 of them "bigspace", take `y` down by 400 in total. Once the
                // last line has moved above the top, which is when `creditsScroll` exceeds
                // `screenHeight + 400`, scrolling restarts from 0.
                if (y > Level.screenHeight)
                    creditsScroll = 0;
            }
            // The back icon is drawn outside the idle check so that it is always visible.
            batcher.beginBatch(hudTexture);
            batcher.drawSprite(30, 30, 46, 46, hudRegions[BACK_ICON]);
            batcher.endBatch();
            break;
        case Controls:
        	batcher.beginBatch(menuTexture);
            batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
            batcher.endBatch();
            batcher.beginBatch(hudTexture);
            batcher.drawSprite(30, Level.screenHeight - 30, 46, 46, hudRegions[BACK_ICON]);
            batcher.drawSprite(Level.screenWidth - 30, Level.screenHeight - 30, 46, 46, hudRegions[RESET_ICON]);

            // Button positions come straight from `GameProgress`, so a drag written there in
            // `update` moves the drawn button on the next frame.
            if (GameProgress.displayOsc) {
                batcher.drawSprite(Level.screenWidth / 2, Level.screenHeight - 30, 46, 46, hudRegions[DRAG_ON_ICON]);

                dragPosition.set(GameProgress.buttonLeft);
                // Width -64 reverses the horizontal extent, so the right button's region is reused
                // for the left button.
                batcher.drawSprite(dragPosition.x, dragPosition.y, -64, 64, hudRegions[DRAG_BUTTON_1]);
                dragPosition.set(GameProgress.buttonRight);
                batcher.drawSprite(dragPosition.x, dragPosition.y, 64, 64, hudRegions[DRAG_BUTTON_1]);
                dragPosition.set(GameProgress.buttonAction);
                batcher.drawSprite(dragPosition.x, dragPosition.y, 64, 64, hudRegions[DRAG_BUTTON_2]);
                dragPosition.set(GameProgress.buttonJump);
                batcher.drawSprite(dragPosition.x, dragPosition.y, 64, 64, hudRegions[DRAG_BUTTON_3]);
            }
            else
                batcher.drawSprite(Level.screenWidth / 2, Level.screenHeight - 30, 46, 46, hudRegions[DRAG_OFF_ICON]);

            font.drawText(batcher, "drag the buttons around the screen", 
            		Level.screenWidth / 2 - 130, Level.screenHeight - 80);
            batcher.endBatch();
            break;
        case Hud:
            // The background is drawn only when showBackground is set; otherwise the hud icons are
            // drawn without it.
            if (GameProgress.showBackground) {
                batcher.beginBatch(menuTexture);
                batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
                batcher.endBatch();
            }
            batcher.beginBatch(hudTexture);
            if (GameProgress.alwaysDisplayHud)
                batcher.drawSprite(80, Level.screenHeight - 30, 130, 26, hudRegions[HUD_BANNER]);
            batcher.drawSprite(30, 30, 46, 46, hudRegions[BACK_ICON]);

            // These icons are centred at x=200 and x=260, which matches `hudToggleQBounds` (177 to
            // 223) and `hudToggleRBounds` (237 to 283).
            if (GameProgress.alwaysDisplayHud)
                batcher.drawSprite(200, Level.screenHeight / 2, 46, 46, hudRegions[HUD_ON_ICON]);
            else 
                batcher.drawSprite(200, Level.screenHeight / 2, 46, 46, hudRegions[HUD_OFF_ICON]);

            if (GameProgress.showBackground)
                batcher.drawSprite(260, Level.screenHeight / 2, 46, 46, hudRegions[HUD_SHOW_ICON]);
            else
                batcher.drawSprite(260, Level.screenHeight / 2, 46, 46, hudRegions[HUD_HIDE_ICON]);
            batcher.endBatch();
            break;
        case Data:
            batcher.beginBatch(menuTexture);
            batcher.drawSprite(240, 160, 480, 320, menuRegions[MENU_BG]);
            batcher.endBatch();

            batcher.beginBatch(hudTexture);
            batcher.drawSprite(30, 30, 46, 46, hudRegions[BACK_ICON]);
            // Each of the three branches ends the `hudTexture` batch itself.
            if (dataErased) {
                font.drawText(batcher, "game data have been erased", 
                		Level.centerX - 100, Level.screenHeight - 80);
                batcher.endBatch();
            }
            else { // not erased
                if (!confirmErase) {
                    font.drawText(batcher, "erase game data", 
                    		Level.centerX - 60, Level.screenHeight - 80);
                    batcher.drawSprite(Level.centerX, Level.centerY, 46, 46, hudRegions[ERASE_ICON]);
                    batcher.endBatch();
                } else {
                    font.drawText(batcher, "are you sure", 
                    		Level.centerX - 50, Level.screenHeight - 80);
                    batcher.drawSprite(Level.centerX - 40, Level.centerY, 58, 58, hudRegions[CONFIRM_YES_ICON]);
                    batcher.drawSprite(Level.centerX + 40, Level.centerY, 58, 58, hudRegions[CONFIRM_NO_ICON]);
                    batcher.endBatch();
                }
            }
            break;
        }
        // Turns off the texturing and blending that were enabled at the start of the frame.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Advances the current state by one step. Every state except LogoScreen reads the frame's
     * touch events. Key events are requested but not used.
     */
    @Override
    public final void update(float deltaTime) {
    	switch(state) {
    	case LogoScreen:
    		logoTimer += deltaTime;
    		// With `LOGO_DURATION` at 2, the logo stays for the first update on which the
    		// accumulated time reaches 2 seconds.
    		if(logoTimer >= LOGO_DURATION) {
    			// skip to main menu
    			state = MenuState.MainMenu;
    			phase = PHASE_ENTER;
    			GameProgress.showIntro = false;
    		}
    		break;
    	case MainMenu:
    		stateTime += deltaTime;
            List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
            game.getInput().getKeyEvents();
            int len = touchEvents.size();

            // The loop stops at whichever is smaller, the size read before the loop or the list's
            // current size.
            for (int i = 0; i < len && i < touchEvents.size(); i++) {
                TouchEvent event = touchEvents.get(i);
                touchPoint.set(event.x, event.y);
                // Converts the screen coordinates into camera world units so they can be compared
                // with the bounds.
                camera.touchToWorld(touchPoint);
                
                // Type 0 starts actions on every page, and type 1 ends drags. Touches are ignored
                // here during slides. The click sound and the options load happen on any press,
                // before the hit test.
                if (event.type == 0 && phase == PHASE_IDLE) {
                    this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    game.getFileIO();
                    GameProgress.loadOptions();

                    // The play icon leads to the Options slide. A press in the about area with the
                    // flag clear starts a purchase. A press anywhere else starts the game slide.
                    if (Collision.pointInRectangle(playBounds, touchPoint)) {
                        phase = PHASE_TO_OPTIONS;
                    } else if (Collision.pointInRectangle(aboutBounds, touchPoint) && !GameProgress.unusedFlagF) {
                        this.glGame.getBillingManager().launchPurchase();
                    } else {
                        phase = PHASE_TO_GAME;
                    }
                }
            }

            // animation
            if (phase == PHASE_ENTER) {
                // The panel moves 5 units per update, not per second. From 300 it passes below 200
                // after 21 updates, at y=195.
                panelPosition.y -= 5;
                if (panelPosition.y < 200) {
                    phase = PHASE_IDLE;
                }
            }
            else if (phase == PHASE_TO_OPTIONS) {
                panelPosition.x -= 12;

                // Moving 12 per update from x=240, the panel reaches x=-252 after 41 updates,
                // where x+246 first drops below 0.
                if (panelPosition.x + 246 < 0) {
                    phase = PHASE_IDLE;
                    // Parks the panel above the screen at y=400, so the next return to the main
                    // menu slides it down again. From 400, that takes 41 updates to reach y=195.
                    panelPosition.set(240, 400);
                    state = MenuState.Options;
                    AndroidGame.setAdVisibility(0);
                    creditsScroll = 0;
                }
            }
            else if (phase == PHASE_TO_GAME) {
                // From the resting y=195, 40 updates take it to 395, the first value above 390.
                panelPosition.y += 5;

                if (panelPosition.y > 390) {
                    game.getFileIO();
                    GameProgress.loadGame();
                    // Progress is loaded just before the intro cutscene screen replaces this one.
                    // Nothing after this line changes this screen's state.
                    game.setScreen(new LevelIntroScreen(game, "maps/cutscenes/intro.json", 1));
                }
            }
    		break;
    	case Options:
    		stateTime += deltaTime;
    		touchEvents = game.getInput().getTouchEvents();
        	game.getInput().getKeyEvents();
        	len = touchEvents.size();
        	for (int i = 0; i < len && i < touchEvents.size(); i++) {
                TouchEvent event = touchEvents.get(i);
                touchPoint.set(event.x, event.y);
                camera.touchToWorld(touchPoint);

                // Only the first matching rectangle acts. For example, `soundToggleBounds` (147 to
                // 193) and `controlsBounds` (187 to 233) share x 187 to 193, where sound wins
                // because it is tested first.
                if (event.type == 0) {
                    if (Collision.pointInRectangle(backBounds, touchPoint)) {
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        game.getFileIO();
                        // Options are written out only from this button, so the toggles below
                        // change only the in-memory flags until back is pressed.
                        GameProgress.saveOptions();
                        phase = PHASE_TO_OPTIONS;
                    } else if (Collision.pointInRectangle(musicToggleBounds, touchPoint)) {
                    	GameProgress.musicOn = !GameProgress.musicOn;
                    	this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(soundToggleBounds, touchPoint)) {
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                        GameProgress.soundOn = !GameProgress.soundOn;
                    } else if (Collision.pointInRectangle(controlsBounds, touchPoint)) {
                        AndroidGame.setAdVisibility(1);
                        state = MenuState.Controls;
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(hudBounds, touchPoint)) {
                        state = MenuState.Hud;
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(creditsBounds, touchPoint)) {
                        AndroidGame.setAdVisibility(1);
                        state = MenuState.Credits;
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(dataBounds, touchPoint)) {
                        state = MenuState.Data;
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(facebookBounds, touchPoint)) {
                    	game.openUrl("http://www.brightloop.example/facebook");
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(twitterBounds, touchPoint)) {
                    	game.openUrl("https://www.brightloop.example/twitter");
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(youtubeBounds, touchPoint)) {
                    	game.openUrl("https://www.brightloop.example/youtube");
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    }
                }
            }

            // animation
            if (phase == PHASE_TO_OPTIONS) {
                // Returns on the same update in which back was pressed. Because the panel was
                // parked at y=400, the MainMenu entry slide brings it down.
                phase = PHASE_ENTER;
                state = MenuState.MainMenu;
                AndroidGame.setAdVisibility(1);
            }
    		break;
    	case Credits:
    		 stateTime += deltaTime;
             touchEvents = game.getInput().getTouchEvents();
             game.getInput().getKeyEvents();
             len = touchEvents.size();

             // The loop ends either when the events run out, after first applying the drag scroll
             // once, or when the list is shorter than expected.
             for (int i = 0; ; i++) {
                 if (i >= len) {
                     // drag scrolling, applied only after all events were read
                     if (dragging) {
                         // `dragDelta.y` holds the previous touch y, so the scroll grows by
                         // current minus previous. For example, a finger moving from y=100 to 130
                         // adds 30. The int cast truncates the step toward zero.
                         dragDelta.x = (dragDelta.y - touchPoint.y);
                         creditsScroll -= (int)(dragDelta.x);
                         // A drag back past the start wraps to `credits.length * 10 +
                         // screenHeight`.
                         if (creditsScroll < 0)
                             creditsScroll = credits.length * 10 + Level.screenHeight;
                         // Remembers this frame's y as the previous y for the next frame. When no
                         // events arrive, `touchPoint` is unchanged, so the step is 0.
                         dragDelta.y = touchPoint.y;
                     }
                     break;
                 }
                 if (i >= touchEvents.size())
                     break;

                 TouchEvent event = touchEvents.get(i);
                 touchPoint.set(event.x, event.y);
                 camera.touchToWorld(touchPoint);

                 if (event.type == 0) {
                     if (Collision.pointInRectangle(backBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         creditsScroll = 0;
                         state = MenuState.Options;
                         AndroidGame.setAdVisibility(0);
                     } else {
                         // A press anywhere except back starts a drag anchored at that y.
                         dragDelta.y = touchPoint.y;
                         dragging = true;
                     }
                 } else {
                     if (event.type == 1) {
                         dragging = false;
                         dragDelta.y = 0f;
                     }
                 }
             }

             // Auto-scrolls 1 unit per update only while no drag is active.
             if (!dragging)
                 creditsScroll++;
    		break;
    	case Controls:
    		stateTime += deltaTime;
            touchEvents = game.getInput().getTouchEvents();
            game.getInput().getKeyEvents();
            len = touchEvents.size();

            for (int i = 0; i < len && i < touchEvents.size(); i++) {
                TouchEvent event = touchEvents.get(i);
                touchPoint.set(event.x, event.y);
                camera.touchToWorld(touchPoint);

                if (event.type == 0) {
                    if (Collision.pointInRectangle(controlsBackBounds, touchPoint)) {
                        AndroidGame.setAdVisibility(0);
                        state = MenuState.Options;
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(dragToggleBounds, touchPoint)) {
                    	GameProgress.displayOsc = !GameProgress.displayOsc;
                    	this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else if (Collision.pointInRectangle(resetBounds, touchPoint)) {
                        GameProgress.resetButtonPositions();
                        this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                    } else {
                    	// Clearing every slot first means a press that hits no button leaves all
                    	// four false, so the drag block below moves nothing.
                    	dragSlots[3] = dragSlots[2] = dragSlots[1] = dragSlots[0] = false;

                        // Adding 32 to the touch makes each test a 64x64 square centred on the
                        // button's position, which matches the sprite drawn there. For a button at
                        // (100,80), a touch hits for x 68 to 132 and y 48 to 112. When squares
                        // overlap, the earlier button wins.
                        if (touchPoint.x + 32 >= GameProgress.buttonLeft.x && 
                        		touchPoint.x + 32 <= GameProgress.buttonLeft.x + 64 && 
                        		touchPoint.y + 32 >= GameProgress.buttonLeft.y && 
                        		touchPoint.y + 32 <= GameProgress.buttonLeft.y + 64) {
                        	dragSlots[0] = true;
                        	dragging = true;
                        } else if (touchPoint.x + 32 >= GameProgress.buttonRight.x && 
                        		touchPoint.x + 32 <= GameProgress.buttonRight.x + 64 && 
                        		touchPoint.y + 32 >= GameProgress.buttonRight.y && 
                        		touchPoint.y + 32 <= GameProgress.buttonRight.y + 64) {
                        	dragSlots[1] = true;
                        	dragging = true;
                        } else if (touchPoint.x + 32 >= GameProgress.buttonAction.x && 
                        		touchPoint.x + 32 <= GameProgress.buttonAction.x + 64 && 
                        		touchPoint.y + 32 >= GameProgress.buttonAction.y && 
                        		touchPoint.y + 32 <= GameProgress.buttonAction.y + 64) {
                        	dragSlots[2] = true;
                            dragging = true;
                        } else if (touchPoint.x + 32 >= GameProgress.buttonJump.x && 
                        		touchPoint.x + 32 <= GameProgress.buttonJump.x + 64 && 
                        		touchPoint.y + 32 >= GameProgress.buttonJump.y && 
                        		touchPoint.y + 32 <= GameProgress.buttonJump.y + 64) {
                        	dragSlots[3] = true;
                        	dragging = true;
                        }
                    }
                }
                // A release ends the drag for every event type 1, whichever page element it lands
                // on.
                if (event.type == 1) {
                	dragging = false;
                }

                // Runs for every event while a drag is active, snapping the touch to multiples of
                // 8. For example, x=101.7 gives floor(12.71)=12, which becomes 96. The selected
                // button's centre is then written directly into `GameProgress`.
                if (dragging) {
                    dragDelta.x = touchPoint.x;
                    dragDelta.y = touchPoint.y;
                    dragDelta.x = (float)Math.floor(dragDelta.x / 8);
                    dragDelta.x *= 8;
                    dragDelta.y = (float)Math.floor(dragDelta.y / 8);
                    dragDelta.y *= 8;
                    if (dragSlots[0]) {
                        GameProgress.buttonLeft.x = dragDelta.x;
                        GameProgress.buttonLeft.y = dragDelta.y;
                    } else if (dragSlots[1]) {
                    	GameProgress.buttonRight.x = dragDelta.x;
                    	GameProgress.buttonRight.y = dragDelta.y;
                    } else if (dragSlots[2]) {
                    	GameProgress.buttonAction.x = dragDelta.x;
                    	GameProgress.buttonAction.y = dragDelta.y;
                    } else if (dragSlots[3]) {
                    	GameProgress.buttonJump.x = dragDelta.x;
                    	GameProgress.buttonJump.y = dragDelta.y;
                    }
                }
            }
    		break;
    	case Hud:
    		 stateTime += deltaTime;
             touchEvents = game.getInput().getTouchEvents();
             game.getInput().getKeyEvents();
             len = touchEvents.size();

             for (int i = 0; i < len && i < touchEvents.size(); i++) {
                 TouchEvent event = touchEvents.get(i);
                 touchPoint.set(event.x, event.y);
                 camera.touchToWorld(touchPoint);

                 if (event.type == 0) {
                     // The Q rectangle flips `alwaysDisplayHud` and the R rectangle flips
                     // `showBackground`, matching the two icons that `render` draws for those
                     // flags.
                     if (Collision.pointInRectangle(hudToggleQBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         GameProgress.alwaysDisplayHud = !GameProgress.alwaysDisplayHud;
                     } else if (Collision.pointInRectangle(hudToggleRBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         GameProgress.showBackground = !GameProgress.showBackground;
                     } else if (Collision.pointInRectangle(backBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         AndroidGame.setAdVisibility(0);
                         state = MenuState.Options;
                     }
                 }
             }
    		break;
    	case Data:
    		 stateTime += deltaTime;
             touchEvents = game.getInput().getTouchEvents();
             game.getInput().getKeyEvents();
             len = touchEvents.size();

             for (int i = 0; i < len && i < touchEvents.size(); i++) {
                 TouchEvent event = touchEvents.get(i);
                 touchPoint.set(event.x, event.y);
                 camera.touchToWorld(touchPoint);

                 if (event.type == 0) {
                     // `eraseYesBounds` is tested first, and it overlaps the inner 23 units of
                     // both the confirm and cancel rectangles. A press there therefore sets
                     // `confirmErase`, and only the outer parts of those rectangles reach their
                     // own branches.
                     if (Collision.pointInRectangle(eraseYesBounds, touchPoint)) {
                         confirmErase = true;
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                     } else if (Collision.pointInRectangle(eraseCancelBounds, touchPoint)) {
                         confirmErase = false;
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                     } else if (confirmErase && Collision.pointInRectangle(eraseConfirmBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         GameProgress.resetProgress(game.getFileIO());
                         dataErased = true;
                     } else if (Collision.pointInRectangle(backBounds, touchPoint)) {
                         this.glGame.getAudio().PlaySound("sound_menuclick.mp3");
                         // Clears both flags so the next visit to Data starts again at the erase
                         // prompt.
                         dataErased = (confirmErase = false);
                         state = MenuState.Options;
                     }
                 }
             }
    		break;
    	}
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
        // OpenGL ES textures can be lost while the app is paused, so both atlases are loaded again
        // before drawing resumes.
        menuTexture.reload();
        hudTexture.reload();
    }

    @Override
    public final void dispose() {
        // Frees both atlases. The regions and font built on them must not be drawn after this.
        menuTexture.dispose();
        hudTexture.dispose();
    }
}
