/*
 * Runs the boss fight for five layouts chosen by GameProgress.currentWorld. The constructor loads
 * one sprite sheet and fills that layout's animation tables, and resetBoss places the boss and
 * clears its counters. Each frame, update advances the layout's state machine and fires shots from
 * a fixed projectile pool, then checks body contact and moves live projectiles. State numbers
 * index the animations array and repeat across layouts, so a state constant means something only
 * within its own layout. A hit goes through takeHit, which copies the decremented
 * player.player.pulseCount into phase; attacks pick patterns by phase, and a count of 0 leads to
 * the defeat state.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.Animation;
import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

/**
 * Positions are world pixels with y growing downward: gravity adds a positive velocity.y and
 * landings test y against a ground line. draw converts to screen space with Level.screenHeight.
 */
public final class Boss extends GameObject {
    /**
     * Layout ids stored in worldType. resetBoss compares GameProgress.currentWorld against these
     * same numbers, so currentWorld 0 to 4 lines up with WORLD1_TYPE through WORLD4_ALT_TYPE.
     */
    public static int WORLD1_TYPE = 0;
    public static int WORLD2_TYPE = 1;
    public static int WORLD3_TYPE = 2;
    public static int WORLD4_TYPE = 3;
    public static int WORLD4_ALT_TYPE = 4;

    /**
     * Frame of the current animation, recomputed at the start of each update. One-shot attacks
     * fire when it reaches a set frame (4, 3, 2 or 8 depending on state) while attackFired is
     * still false.
     */
    public int frameIndex;

    /**
     * Index into animations for the current layout only; for example 0 is IDLE_LEFT in world 1,
     * HOVER_START in world 2, SPIN_UP in world 3 and W4_IDLE in both world-4 layouts.
     */
    public int state;
    /**
     * True once the current animation reports finished for stateTime; refreshed each update before
     * the state branches read it.
     */
    public boolean animDone;
    /**
     * Latches a state's one-shot attack so a frame shown over several updates fires only once;
     * every state setter clears it.
     */
    public boolean attackFired;
    /**
     * Written by changeState, and by takeHit in most layouts, so STOMP and STOMP_RECOVER can hand
     * control back to the state that preceded them.
     */
    public int lastState;
    public int lastVariant;
    /**
     * Passed with stateTime to getKeyFrame and getFrameIndex; isFinished is called with stateTime
     * alone.
     */
    private int stateVariant;
    /**
     * Seconds since the current state began, compared against fixed waits such as 1.2, 2 and 2.5
     * seconds.
     */
    private float stateTime;

    /**
     * One sheet per boss. Every region in animations and attackAnimations is cut from it, so draw
     * can render the boss and its projectiles inside one batch bound to this texture.
     */
    Texture texture;
    /**
     * Starts at 5 in resetBoss. takeHit replaces it with the decremented player.player.pulseCount,
     * and the attack branches choose different shot patterns by its value.
     */
    public int phase;

    /**
     * Set by takeHit and cleared when the hit-reaction state ends. While true,
     * checkPlayerCollision does nothing and world 2 skips its projectile-hit test, so one hit
     * cannot be counted twice.
     */
    public boolean isHit;
    /**
     * When true, a qualifying stomp from above damages the boss; when false, any body overlap
     * calls player.takeDamage instead.
     */
    public boolean canHurtPlayer;
    /**
     * General counter of hops, strikes, volleys or drops, depending on the state. It is compared
     * with actionLimit, or with fixed counts such as 3, 4 or 6.
     */
    public int actionCount;
    public int actionLimit;
    /**
     * Holds Hero.UP or DOWN in world 3, but Hero.LEFT or RIGHT in world 2's hover drift.
     */
    private int verticalDir;
    /**
     * World 3: how many times a volley animation plays before the boss moves on. resetBoss sets 1
     * and chooseNextAttack raises it when VOLLEY is chosen at a lower phase.
     */
    public int shotCount;
    /**
     * World 3: makes the burst summon happen once per reset. It is taken at the first bottom turn
     * where phase is below 4.
     */
    public boolean summoned;

    public boolean flashing;
    /**
     * Per-state frame or event counter: frames spent moving, wall bounces, volleys played, or
     * teleports in the alternate world-4 layout. setState, changeState and resetState zero it,
     * while chooseNextAttack and setAnimState leave it as it is.
     */
    public int stateTimer;
    /**
     * Hero.LEFT mirrors the sprite in draw and sends horizontal moves and most shots leftward.
     */
    private int facing;
    private float drawX;
    private float drawY;
    /**
     * Scratch rectangles rebuilt on every check. hitbox holds the player or a player projectile,
     * and attackBox holds the boss.
     */
    Rect hitbox = new Rect();
    Rect attackBox = new Rect();
    StringBuilder textBuilder = new StringBuilder();

    /**
     * Fixed pool filled once in the constructor. Slots are reused through Huey.reset and are never
     * removed, so its size caps how many boss shots can be alive at once.
     */
    List<Huey> projectiles = new ArrayList<Huey>();
    /**
     * Horizontal limits for hover, dash and run turnarounds, and the range for world 3's random
     * reposition after each rise.
     */
    public int minX;
    public int maxX;
    /**
     * Angle for world 2's vertical bob while hovering. It grows 0.03 per hovering frame and is
     * reset only by resetBoss.
     */
    private float wobblePhase;
    /**
     * Pixels cut from the left of the boss box and from its width for contact tests. World 1's
     * reset branch does not assign it, so a new Boss there keeps 0.
     */
    public int hitboxInset;
    /**
     * Flip-flop read by fireVolley and fireSpray at phase 4 to swap between two patterns on
     * successive shots.
     */
    public boolean alternate;
    Random random = new Random();
    /**
     * Set only in the constructor, so the entry sound in worlds 1 and 4 plays on the first update
     * of each Boss object, not after each resetBoss.
     */
    public boolean firstFrame;
    public boolean active;
    public boolean defeated;
    Animation[] animations;
    Animation[] attackAnimations;
    /**
     * Selects the update and takeHit branch. Only the constructor's boss-stage path assigns it, so
     * it keeps its default of 0, WORLD1_TYPE, otherwise.
     */
    private int worldType;

    /**
     * The pool is filled before resetBoss so that resetBoss can clear every slot. The boss stays
     * inactive outside the boss stage.
     */
    public Boss(AndroidGame game) {
        // Position and size start at zero; resetBoss fills them in for the current world.
        super(0, 0, 0, 0);

        // The pool holds bossProjectilePoolSize projectiles. When all are alive, spawnProjectile
        // drops the new one.
        for (int i = 0; i < GameProgress.bossProjectilePoolSize; i++) {
            projectiles.add(new Huey());
        }

        // Lets worlds 1 and 4 play their entry sound on the first update only.
        firstFrame = true;

        // resetBoss sets active true as well, so the next line switches the boss off until a
        // layout has been loaded below.
        resetBoss();

        active = false;

        // Outside a boss stage no art is loaded and texture and animations stay null. draw, update
        // and the texture calls therefore need an instance built during a boss stage.
        if (GameProgress.bossStage) {
            if (GameProgress.currentWorld == 0) {
                worldType = WORLD1_TYPE;
                texture = new Texture(game, "gfx/world1boss.png");

                // Each layout sizes animations to fit exactly its own state ids: 9 here, 18 in
                // world 2, 8 in world 3 and 12 in both world-4 layouts.
                animations = new Animation[9];

                // IDLE and HOP use the same two poses. The _RIGHT entries hold the second pose,
                // which update switches to once the boss starts falling.
                animations[STATE_IDLE_LEFT] = new Animation(0.18f,
                        new TextureRegion(texture, 1, 69, 79, 67));
                animations[STATE_IDLE_RIGHT] = new Animation(0.18f,
                        new TextureRegion(texture, 81, 69, 79, 67));
                animations[STATE_HOP_LEFT] = new Animation(0.18f,
                        new TextureRegion(texture, 1, 69, 79, 67));
                animations[STATE_HOP_RIGHT] = new Animation(0.18f,
                        new TextureRegion(texture, 81, 69, 79, 67));
                animations[STATE_AIM] = new Animation(0.07f,
                        new TextureRegion(texture, 161, 69, 79, 67),
                        new TextureRegion(texture, 241, 69, 79, 67),
                        new TextureRegion(texture, 1, 1, 79, 67));
                animations[STATE_STRIKE] = new Animation(0.12f,
                        new TextureRegion(texture, 1, 137, 79, 67),
                        new TextureRegion(texture, 81, 137, 79, 67),
                        new TextureRegion(texture, 161, 137, 79, 67),
                        new TextureRegion(texture, 241, 137, 79, 67),
                        new TextureRegion(texture, 1, 205, 79, 67),
                        new TextureRegion(texture, 81, 205, 79, 67),
                        new TextureRegion(texture, 161, 205, 79, 67),
                        new TextureRegion(texture, 241, 205, 79, 67),
                        new TextureRegion(texture, 1, 1, 79, 67),
                        new TextureRegion(texture, 81, 1, 79, 67));
                animations[STATE_LEAP] = new Animation(0.18f,
                        new TextureRegion(texture, 1, 273, 79, 67),
                        new TextureRegion(texture, 0, 0, 1, 1));
                animations[STATE_CHARGE] = new Animation(0.18f,
                        new TextureRegion(texture, 1, 1, 79, 67),
                        new TextureRegion(texture, 81, 1, 79, 67),
                        new TextureRegion(texture, 81, 1, 79, 67),
                        new TextureRegion(texture, 161, 1, 79, 67),
                        new TextureRegion(texture, 241, 1, 79, 67),
                        new TextureRegion(texture, 241, 1, 79, 67));
                animations[STATE_DEFEAT] = new Animation(0.18f,
                        new TextureRegion(texture, 1, 273, 79, 67));

                // World 1 has a single projectile sprite, the falling stomp shot at index
                // SPRITE_STOMP.
                attackAnimations = new Animation[1];
                attackAnimations[SPRITE_STOMP] = new Animation(0.05f,
                        new TextureRegion(texture, 81, 273, 20, 20),
                        new TextureRegion(texture, 102, 273, 20, 20),
                        new TextureRegion(texture, 123, 273, 20, 20),
                        new TextureRegion(texture, 144, 273, 20, 20),
                        new TextureRegion(texture, 165, 273, 20, 20),
                        new TextureRegion(texture, 186, 273, 20, 20),
                        new TextureRegion(texture, 207, 273, 20, 20),
                        new TextureRegion(texture, 228, 273, 20, 20));
            } else if (GameProgress.currentWorld == 1) {
                worldType = WORLD2_TYPE;
                texture = new Texture(game, "gfx/world2boss.png");

                animations = new Animation[18];

                animations[STATE_SWOOP] = new Animation(0.3f,
                        new TextureRegion(texture, 1, 75, 81, 73),
                        new TextureRegion(texture, 83, 75, 81, 73),
                        new TextureRegion(texture, 165, 75, 81, 73),
                        new TextureRegion(texture, 83, 75, 81, 73));
                animations[STATE_HOVER_START] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 81, 73));
                animations[STATE_HOVER] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 81, 73));
                animations[STATE_HOVER_RIGHT] = new Animation(0.15f,
                        new TextureRegion(texture, 83, 1, 81, 73));
                animations[STATE_DIVE] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 81, 73));
                animations[STATE_RISE] = new Animation(0.15f,
                        new TextureRegion(texture, 83, 1, 81, 73));
                animations[STATE_DRIFT_LEFT] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 81, 73));
                animations[STATE_DRIFT_RIGHT] = new Animation(0.15f,
                        new TextureRegion(texture, 83, 1, 81, 73));
                animations[STATE_SHOOT_FIRE]= new Animation(0.2f,
                        new TextureRegion(texture, 1, 149, 81, 73),
                        new TextureRegion(texture, 83, 149, 81, 73),
                        new TextureRegion(texture, 165, 149, 81, 73),
                        new TextureRegion(texture, 247, 149, 81, 73));
                animations[STATE_SHOOT_ORB]= new Animation(0.2f,
                        new TextureRegion(texture, 1, 223, 81, 73),
                        new TextureRegion(texture, 83, 223, 81, 73),
                        new TextureRegion(texture, 165, 223, 81, 73),
                        new TextureRegion(texture, 247, 223, 81, 73));
                animations[STATE_SHOOT_SPREAD] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 297, 81, 73),
                        new TextureRegion(texture, 83, 297, 81, 73),
                        new TextureRegion(texture, 165, 297, 81, 73),
                        new TextureRegion(texture, 247, 297, 81, 73));
                animations[STATE_SHOOT_WAVE] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 371, 81, 73),
                        new TextureRegion(texture, 83, 371, 81, 73),
                        new TextureRegion(texture, 165, 371, 81, 73),
                        new TextureRegion(texture, 247, 371, 81, 73));
                animations[STATE_SHOOT_RAIN] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 445, 81, 73),
                        new TextureRegion(texture, 83, 445, 81, 73),
                        new TextureRegion(texture, 165, 445, 81, 73),
                        new TextureRegion(texture, 247, 445, 81, 73));
                animations[STATE_LAND_LEFT] = new Animation(0.18f,
                        new TextureRegion(texture, 165, 1, 81, 73),
                        new TextureRegion(texture, 0, 0, 1, 1));
                animations[STATE_LAND_RIGHT] = new Animation(0.15f,
                        new TextureRegion(texture, 247, 1, 81, 73),
                        new TextureRegion(texture, 0, 0, 1, 1));
                animations[STATE_STOMP] = new Animation(0.12f,
                        new TextureRegion(texture, 1, 593, 81, 73),
                        new TextureRegion(texture, 83, 593, 81, 73),
                        new TextureRegion(texture, 165, 593, 81, 73),
                        new TextureRegion(texture, 247, 593, 81, 73),
                        new TextureRegion(texture, 83, 593, 81, 73),
                        new TextureRegion(texture, 247, 593, 81, 73),
                        new TextureRegion(texture, 83, 593, 81, 73),
                        new TextureRegion(texture, 165, 593, 81, 73));
                animations[STATE_STOMP_RECOVER] = new Animation(0.12f,
                        new TextureRegion(texture, 1, 667, 81, 73),
                        new TextureRegion(texture, 83, 667, 81, 73),
                        new TextureRegion(texture, 165, 667, 81, 73),
                        new TextureRegion(texture, 247, 667, 81, 73),
                        new TextureRegion(texture, 83, 667, 81, 73),
                        new TextureRegion(texture, 247, 667, 81, 73),
                        new TextureRegion(texture, 83, 667, 81, 73),
                        new TextureRegion(texture, 165, 667, 81, 73));
                animations[STATE_W2_DEFEAT] = new Animation(0.15f,
                        new TextureRegion(texture, 247, 1, 81, 73));

                // ORB_LEFT plays ORB_RIGHT's three frames in reverse order. DROP and SHARD are
                // single-frame sprites used by the drop, spread and rain attacks.
                attackAnimations = new Animation[4];
                attackAnimations[SPRITE_ORB_RIGHT] = new Animation(0.05f,
                        new TextureRegion(texture, 247, 75, 16, 16),
                        new TextureRegion(texture, 264, 75, 16, 16),
                        new TextureRegion(texture, 281, 75, 16, 16));
                attackAnimations[SPRITE_ORB_LEFT] = new Animation(0.05f,
                        new TextureRegion(texture, 281, 75, 16, 16),
                        new TextureRegion(texture, 264, 75, 16, 16),
                        new TextureRegion(texture, 247, 75, 16, 16));
                attackAnimations[SPRITE_DROP] = new Animation(0.05f,
                        new TextureRegion(texture, 247, 92, 16, 16));
                attackAnimations[SPRITE_SHARD] = new Animation(0.05f,
                        new TextureRegion(texture, 298, 75, 12, 15));
            } else if (GameProgress.currentWorld == 2) {
                worldType = WORLD3_TYPE;
                texture = new Texture(game, "gfx/world3boss.png");

                animations = new Animation[8];

                animations[STATE_SPIN_UP] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 1, 111, 110),
                        new TextureRegion(texture, 113, 1, 111, 110),
                        new TextureRegion(texture, 225, 1, 111, 110),
                        new TextureRegion(texture, 337, 1, 111, 110));
                animations[STATE_W3_IDLE] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 112, 111, 110),
                        new TextureRegion(texture, 113, 112, 111, 110),
                        new TextureRegion(texture, 225, 112, 111, 110),
                        new TextureRegion(texture, 337, 112, 111, 110));
                animations[STATE_CHARGE_RUSH] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 223, 111, 110),
                        new TextureRegion(texture, 113, 223, 111, 110),
                        new TextureRegion(texture, 225, 223, 111, 110),
                        new TextureRegion(texture, 337, 223, 111, 110));
                animations[STATE_VOLLEY]= new Animation(0.15f,
                        new TextureRegion(texture, 1, 334, 111, 110),
                        new TextureRegion(texture, 113, 334, 111, 110),
                        new TextureRegion(texture, 225, 334, 111, 110),
                        new TextureRegion(texture, 337, 334, 111, 110),
                        new TextureRegion(texture, 225, 334, 111, 110),
                        new TextureRegion(texture, 113, 334, 111, 110));
                animations[STATE_VOLLEY_RECOVER] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 445, 111, 110),
                        new TextureRegion(texture, 113, 445, 111, 110),
                        new TextureRegion(texture, 225, 445, 111, 110),
                        new TextureRegion(texture, 337, 445, 111, 110),
                        new TextureRegion(texture, 225, 445, 111, 110),
                        new TextureRegion(texture, 113, 445, 111, 110));
                animations[STATE_SIDE_DASH] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 556, 111, 110),
                        new TextureRegion(texture, 113, 556, 111, 110),
                        new TextureRegion(texture, 225, 556, 111, 110),
                        new TextureRegion(texture, 337, 556, 111, 110));
                animations[STATE_RISE_DEATH] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 667, 111, 110),
                        new TextureRegion(texture, 0, 0, 1, 1));
                animations[STATE_FALL_DEATH] = new Animation(0.2f,
                        new TextureRegion(texture, 1, 667, 111, 110));

                // SPEAR_B is SPEAR_A's eight frames reversed. The volley picks one by facing, and
                // BURST is the larger sprite used for the one-time summon.
                attackAnimations = new Animation[3];
                attackAnimations[SPRITE_SPEAR_A] = new Animation(0.05f,
                        new TextureRegion(texture, 113, 667, 20, 20),
                        new TextureRegion(texture, 134, 667, 20, 20),
                        new TextureRegion(texture, 155, 667, 20, 20),
                        new TextureRegion(texture, 176, 667, 20, 20),
                        new TextureRegion(texture, 197, 667, 20, 20),
                        new TextureRegion(texture, 218, 667, 20, 20),
                        new TextureRegion(texture, 239, 667, 20, 20),
                        new TextureRegion(texture, 260, 667, 20, 20));
                attackAnimations[SPRITE_SPEAR_B] = new Animation(0.05f,
                        new TextureRegion(texture, 260, 667, 20, 20),
                        new TextureRegion(texture, 239, 667, 20, 20),
                        new TextureRegion(texture, 218, 667, 20, 20),
                        new TextureRegion(texture, 197, 667, 20, 20),
                        new TextureRegion(texture, 176, 667, 20, 20),
                        new TextureRegion(texture, 155, 667, 20, 20),
                        new TextureRegion(texture, 134, 667, 20, 20),
                        new TextureRegion(texture, 113, 667, 20, 20));
                attackAnimations[SPRITE_BURST] = new Animation(0.05f,
                        new TextureRegion(texture, 113, 688, 40, 40),
                        new TextureRegion(texture, 154, 688, 40, 40),
                        new TextureRegion(texture, 195, 688, 40, 40),
                        new TextureRegion(texture, 236, 688, 40, 40),
                        new TextureRegion(texture, 277, 688, 40, 40),
                        new TextureRegion(texture, 318, 688, 40, 40),
                        new TextureRegion(texture, 359, 688, 40, 40),
                        new TextureRegion(texture, 400, 688, 40, 40));
            } else if (GameProgress.currentWorld == 3) {
                worldType = WORLD4_TYPE;
                texture = new Texture(game, "gfx/world4boss.png");

                // The same table is built by loadWorld4Sprites for layout 4. The only differences
                // are the FIRE_BURST and FIRE_RAIN frame time, 0.1 s here against 0.08 s there,
                // and the worldType value.
                animations = new Animation[12];

                animations[STATE_W4_IDLE] = new Animation(0.15f,
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 273, 85, 67),
                        new TextureRegion(texture, 345, 273, 85, 67),
                        new TextureRegion(texture, 1, 1, 85, 67));
                animations[STATE_RAISE] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 85, 67),
                        new TextureRegion(texture, 87, 1, 85, 67),
                        new TextureRegion(texture, 173, 1, 85, 67),
                        new TextureRegion(texture, 259, 1, 85, 67),
                        new TextureRegion(texture, 345, 1, 85, 67),
                        new TextureRegion(texture, 1, 69, 85, 67));
                animations[STATE_JUMP] = new Animation(0.15f,
                        new TextureRegion(texture, 87, 69, 85, 67));
                animations[STATE_LAND] = new Animation(0.15f,
                        new TextureRegion(texture, 173, 69, 85, 67));
                animations[STATE_SPIN_CHARGE] = new Animation(0.07f,
                        new TextureRegion(texture, 259, 69, 85, 67),
                        new TextureRegion(texture, 345, 69, 85, 67));
                animations[STATE_RUN] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 1, 85, 67));
                animations[STATE_FIRE_BURST] = new Animation(0.1f,
                        new TextureRegion(texture, 1, 137, 85, 67),
                        new TextureRegion(texture, 87, 137, 85, 67),
                        new TextureRegion(texture, 173, 137, 85, 67),
                        new TextureRegion(texture, 259, 137, 85, 67),
                        new TextureRegion(texture, 345, 137, 85, 67),
                        new TextureRegion(texture, 1, 205, 85, 67),
                        new TextureRegion(texture, 87, 205, 85, 67),
                        new TextureRegion(texture, 173, 205, 85, 67),
                        new TextureRegion(texture, 259, 205, 85, 67),
                        new TextureRegion(texture, 345, 205, 85, 67));
                animations[STATE_FIRE_RAIN] = new Animation(0.1f,
                        new TextureRegion(texture, 1, 137, 85, 67),
                        new TextureRegion(texture, 87, 137, 85, 67),
                        new TextureRegion(texture, 173, 137, 85, 67),
                        new TextureRegion(texture, 259, 137, 85, 67),
                        new TextureRegion(texture, 345, 137, 85, 67),
                        new TextureRegion(texture, 1, 205, 85, 67),
                        new TextureRegion(texture, 87, 205, 85, 67),
                        new TextureRegion(texture, 173, 205, 85, 67),
                        new TextureRegion(texture, 259, 205, 85, 67),
                        new TextureRegion(texture, 345, 205, 85, 67));
                animations[STATE_PILLAR_JUMP] = new Animation(0.1f,
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 273, 85, 67),
                        new TextureRegion(texture, 345, 273, 85, 67),
                        new TextureRegion(texture, 1, 1, 85, 67));
                animations[STATE_TELEPORT_FIRE] = new Animation(0.1f,
                        new TextureRegion(texture, 1, 1, 85, 67),
                        new TextureRegion(texture, 345, 273, 85, 67),
                        new TextureRegion(texture, 259, 273, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67),
                        new TextureRegion(texture, 259, 341, 85, 67));
                animations[STATE_PILLAR_LAND] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 273, 85, 67),
                        new TextureRegion(texture, 0, 0, 1, 1));
                animations[STATE_FALL_DEFEAT] = new Animation(0.15f,
                        new TextureRegion(texture, 1, 273, 85, 67));

                attackAnimations = new Animation[2];
                attackAnimations[SPRITE_ARC_A] = new Animation(0.06f,
                        new TextureRegion(texture, 1, 341, 16, 16),
                        new TextureRegion(texture, 18, 341, 16, 16),
                        new TextureRegion(texture, 35, 341, 16, 16));
                attackAnimations[SPRITE_ARC_B] = new Animation(0.06f,
                        new TextureRegion(texture, 35, 341, 16, 16),
                        new TextureRegion(texture, 18, 341, 16, 16),
                        new TextureRegion(texture, 1, 341, 16, 16));
            } else if (GameProgress.currentWorld == 4) {
                // Layout 4 reuses world 4's sheet under WORLD4_ALT_TYPE, which has its own update
                // branch.
                loadWorld4Sprites(game);
            }
            // Only reached on a boss stage, where it re-enables the boss that was switched off
            // above.
            defeated = false;
            active = true;
        }
    }

    /**
     * Advances live slots only; dead slots wait for spawnProjectile to reuse them. Called at the
     * end of update, after the boss has moved and fired.
     */
    private void updateProjectiles(float deltaTime, Hero player, Level level, LevelManager levelManager,
                                   AudioService audioService) {
        int count = projectiles.size();
        for (int i = 0; i < count; i++) {
            Huey projectile = projectiles.get(i);
            if (projectile.alive) {
                projectile.update(deltaTime, player, level, levelManager,audioService);
            }
        }
    }

    /**
     * Starts a state from its first frame and zeroes stateTimer. Unlike changeState, it leaves
     * lastState and frameIndex untouched.
     */
    private void setState(int newState, int variant) {
        state = newState;
        stateVariant = variant;
        stateTime = 0f;
        attackFired = false;
        stateTimer = 0;
    }

    /**
     * Scans the pool from index 0 and reuses the first dead slot, so in a multi-shot pattern the
     * later shots are the ones lost when the pool runs short.
     */
    private void spawnProjectile(Animation animation, float x, float y, float velocityX, float velocityY,
                                 int projectileState, boolean grounded) {
        int count = projectiles.size();
        int freeSlot = -1;

        int h;
        for(h = 0; h < count; h++) {
            if(!projectiles.get(h).alive) {
                freeSlot = h;
                break;
            }
        }

        if (freeSlot != -1) {
            projectiles.get(freeSlot).reset(animation, x, y, velocityX, velocityY,
                    projectileState, grounded);
        }
    }

    /**
     * World 1 state ids 0 to 8. These index that layout's animations array, and the boss code uses
     * them only while worldType is WORLD1_TYPE.
     */
    private static int STATE_IDLE_LEFT = 0;
    private static int STATE_IDLE_RIGHT = 1;
    private static int STATE_HOP_LEFT = 2;
    private static int STATE_HOP_RIGHT = 3;
    private static int STATE_AIM = 4;
    private static int STATE_STRIKE = 5;
    private static int STATE_LEAP = 6;
    private static int STATE_CHARGE = 7;
    private static int STATE_DEFEAT = 8;
    /**
     * World 2 ids. changeState depends on HOVER_RIGHT, RISE, DRIFT_RIGHT, SHOOT_ORB, SHOOT_WAVE,
     * LAND_RIGHT and STOMP_RECOVER each being exactly one above its partner.
     */
    private static int STATE_HOVER_START = 0;
    private static int STATE_SWOOP = 1;
    private static int STATE_HOVER = 2;
    private static int STATE_HOVER_RIGHT = 3;
    private static int STATE_DIVE = 4;
    private static int STATE_RISE = 5;
    private static int STATE_DRIFT_LEFT = 6;
    private static int STATE_DRIFT_RIGHT = 7;
    private static int STATE_SHOOT_FIRE = 8;
    private static int STATE_SHOOT_ORB = 9;
    private static int STATE_SHOOT_SPREAD = 10;
    private static int STATE_SHOOT_WAVE = 11;
    private static int STATE_SHOOT_RAIN = 12;
    private static int STATE_LAND_LEFT = 13;
    private static int STATE_LAND_RIGHT = 14;
    private static int STATE_STOMP = 15;
    private static int STATE_STOMP_RECOVER = 16;
    private static int STATE_W2_DEFEAT = 17;
    /**
     * World 3 ids 0 to 7, read only while worldType is WORLD3_TYPE.
     */
    private static int STATE_SPIN_UP = 0;
    private static int STATE_W3_IDLE = 1;
    private static int STATE_CHARGE_RUSH = 2;
    private static int STATE_VOLLEY = 3;
    private static int STATE_VOLLEY_RECOVER = 4;
    private static int STATE_SIDE_DASH = 5;
    private static int STATE_RISE_DEATH = 6;
    private static int STATE_FALL_DEATH = 7;
    /**
     * Ids shared by both world-4 layouts, which build identical 12-entry tables.
     */
    private static int STATE_W4_IDLE = 0;
    private static int STATE_RAISE = 1;
    private static int STATE_JUMP = 2;
    private static int STATE_LAND = 3;
    private static int STATE_SPIN_CHARGE = 4;
    private static int STATE_RUN = 5;
    private static int STATE_FIRE_BURST = 6;
    private static int STATE_FIRE_RAIN = 7;
    private static int STATE_TELEPORT_FIRE = 8;
    private static int STATE_PILLAR_JUMP = 9;
    private static int STATE_PILLAR_LAND = 10;
    private static int STATE_FALL_DEFEAT = 11;

    /**
     * Indexes into attackAnimations; like the state ids, the numbers repeat across layouts.
     */
    private static int SPRITE_STOMP = 0;
    private static int SPRITE_ORB_RIGHT = 0;
    private static int SPRITE_ORB_LEFT = 1;
    private static int SPRITE_DROP = 2;
    private static int SPRITE_SHARD = 3;
    private static int SPRITE_SPEAR_A = 0;
    private static int SPRITE_SPEAR_B = 1;
    private static int SPRITE_BURST = 2;
    private static int SPRITE_ARC_A = 0;
    private static int SPRITE_ARC_B = 1;

    /**
     * Shared by both world-4 layouts to leave SPIN_CHARGE once its animation ends. setState zeroes
     * stateTimer on the way into JUMP.
     */
    private void startJump(AudioService audioService) {
        if (animDone) {
            audioService.PlaySound("sound_hueyjump.mp3");
            setState(STATE_JUMP, 1);
        }
    }

    /**
     * Loads layout 4 and marks it WORLD4_ALT_TYPE so update and takeHit run the alternate
     * pillar-teleport behaviour.
     */
    private void loadWorld4Sprites(AndroidGame game) {
        worldType = WORLD4_ALT_TYPE;
        texture = new Texture(game, "gfx/world4boss.png");

        animations = new Animation[12];

        animations[STATE_W4_IDLE] = new Animation(0.15f,
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 273, 85, 67),
                new TextureRegion(texture, 345, 273, 85, 67),
                new TextureRegion(texture, 1, 1, 85, 67));
        animations[STATE_RAISE] = new Animation(0.15f,
                new TextureRegion(texture, 1, 1, 85, 67),
                new TextureRegion(texture, 87, 1, 85, 67),
                new TextureRegion(texture, 173, 1, 85, 67),
                new TextureRegion(texture, 259, 1, 85, 67),
                new TextureRegion(texture, 345, 1, 85, 67),
                new TextureRegion(texture, 1, 69, 85, 67));
        animations[STATE_JUMP] = new Animation(0.15f,
                new TextureRegion(texture, 87, 69, 85, 67));
        animations[STATE_LAND] = new Animation(0.15f,
                new TextureRegion(texture, 173, 69, 85, 67));
        animations[STATE_SPIN_CHARGE] = new Animation(0.07f,
                new TextureRegion(texture, 259, 69, 85, 67),
                new TextureRegion(texture, 345, 69, 85, 67));
        animations[STATE_RUN] = new Animation(0.15f,
                new TextureRegion(texture, 1, 1, 85, 67));
        animations[STATE_FIRE_BURST] = new Animation(0.08f,
                new TextureRegion(texture, 1, 137, 85, 67),
                new TextureRegion(texture, 87, 137, 85, 67),
                new TextureRegion(texture, 173, 137, 85, 67),
                new TextureRegion(texture, 259, 137, 85, 67),
                new TextureRegion(texture, 345, 137, 85, 67),
                new TextureRegion(texture, 1, 205, 85, 67),
                new TextureRegion(texture, 87, 205, 85, 67),
                new TextureRegion(texture, 173, 205, 85, 67),
                new TextureRegion(texture, 259, 205, 85, 67),
                new TextureRegion(texture, 345, 205, 85, 67));
        animations[STATE_FIRE_RAIN] = new Animation(0.08f,
                new TextureRegion(texture, 1, 137, 85, 67),
                new TextureRegion(texture, 87, 137, 85, 67),
                new TextureRegion(texture, 173, 137, 85, 67),
                new TextureRegion(texture, 259, 137, 85, 67),
                new TextureRegion(texture, 345, 137, 85, 67),
                new TextureRegion(texture, 1, 205, 85, 67),
                new TextureRegion(texture, 87, 205, 85, 67),
                new TextureRegion(texture, 173, 205, 85, 67),
                new TextureRegion(texture, 259, 205, 85, 67),
                new TextureRegion(texture, 345, 205, 85, 67));
        animations[STATE_PILLAR_JUMP] = new Animation(0.1f,
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 273, 85, 67),
                new TextureRegion(texture, 345, 273, 85, 67),
                new TextureRegion(texture, 1, 1, 85, 67));
        animations[STATE_TELEPORT_FIRE] = new Animation(0.1f,
                new TextureRegion(texture, 1, 1, 85, 67),
                new TextureRegion(texture, 345, 273, 85, 67),
                new TextureRegion(texture, 259, 273, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67),
                new TextureRegion(texture, 259, 341, 85, 67));
        animations[STATE_PILLAR_LAND] = new Animation(0.15f,
                new TextureRegion(texture, 1, 273, 85, 67),
                new TextureRegion(texture, 0, 0, 1, 1));
        animations[STATE_FALL_DEFEAT] = new Animation(0.15f,
                new TextureRegion(texture, 1, 273, 85, 67));

        attackAnimations = new Animation[2];
        attackAnimations[SPRITE_ARC_A] = new Animation(0.06f,
                new TextureRegion(texture, 1, 341, 16, 16),
                new TextureRegion(texture, 18, 341, 16, 16),
                new TextureRegion(texture, 35, 341, 16, 16));
        attackAnimations[SPRITE_ARC_B] = new Animation(0.06f,
                new TextureRegion(texture, 35, 341, 16, 16),
                new TextureRegion(texture, 18, 341, 16, 16),
                new TextureRegion(texture, 1, 341, 16, 16));
    }



    /**
     * Applies one hit. It stuns the boss and makes it unstompable, lowers player.player.pulseCount
     * and copies it into phase, then enters defeat at zero or the layout's hit reaction otherwise.
     * Each layout uses its own setter, so the counters that survive differ; for example, world 4's
     * alternate layout keeps stateTimer for its teleport count.
     */
    private void takeHit(Hero player) {
        isHit = true;
        canHurtPlayer = false;
        player.player.pulseCount--;
        phase = player.player.pulseCount;

        // phase has already been updated, so changeState's phase test in world 2 sees the new
        // value. For example, if the decrement leaves 2, LAND_LEFT becomes LAND_RIGHT.
        if (worldType == WORLD1_TYPE) {
            lastState = state;
            if (player.player.pulseCount == 0) {
                setState(STATE_DEFEAT, 1);
            } else {
                setState(STATE_LEAP, 1);
            }
        } else if (worldType == WORLD2_TYPE) {
            lastState = state;
            if (player.player.pulseCount == 0) {
                changeState(STATE_W2_DEFEAT, 1);
            } else {
                changeState(STATE_LAND_LEFT, 1);
            }
        } else if (worldType == WORLD3_TYPE) {
            if (player.player.pulseCount == 0) {
                // chooseNextAttack leaves stateTimer alone, so the frame count of the current rise
                // survives for the adjustment below.
                chooseNextAttack(STATE_FALL_DEATH, 1);
            } else {
                chooseNextAttack(STATE_RISE_DEATH, 1);
            }

            // Mirrors the count so RISE_DEATH descends about as far as the boss has risen. For
            // example, a hit 40 frames into a rise sets 65, and RISE_DEATH runs until the count
            // passes 105, giving 41 frames down at 1 px each.
            if (verticalDir == Hero.DOWN) {
                stateTimer = 105 - stateTimer;
                // A count of 0 would mirror to 105 and end RISE_DEATH after one frame; resetting
                // to 0 gives a full 106-frame descent instead.
                if (stateTimer == 105) {
                    stateTimer = 0;
                }
            }
        } else if (worldType==WORLD4_TYPE) {
            lastState = state;
            if (player.player.pulseCount == 0) {
                resetState(STATE_FALL_DEFEAT, 1);
            } else {
                resetState(STATE_PILLAR_LAND, 1);
            }
        } else if (worldType==WORLD4_ALT_TYPE) {
            lastState = state;
            if (player.player.pulseCount == 0) {
                setAnimState(STATE_FALL_DEFEAT, 1);
            } else {
                setAnimState(STATE_PILLAR_LAND, 1);
            }
        }
    }

    /**
     * Tests the player's box against the boss's trimmed box, skipped while the player is dead or
     * the boss is stunned. A stomp is possible only when canHurtPlayer is set and the layout is
     * not world 2, so in world 2 every overlap damages the player and the boss is hurt only by the
     * projectile check in update.
     */
    private void checkPlayerCollision(Hero player, LevelManager levelManager, AudioService audioService) {
        if (!player.dead && !isHit) {
            hitbox.set((int) player.position.x, (int) player.position.y, player.width, player.height);
            // Trims hitboxInset from the left and from the width; for world 3, 24 px from a 94 px
            // width leaves 70 px.
            attackBox.set((int) position.x + hitboxInset, (int) position.y, width - hitboxInset, height);
            // World 3 instead trims 15 px on the facing side and 32 px on the other. Of its 94 px
            // width this leaves 47 px, spanning x+15 to x+62 facing left or x+32 to x+79 facing
            // right.
            if (GameProgress.currentWorld == 2) {
                if (facing == Hero.LEFT) {
                    attackBox.set((int) position.x + 15, (int) position.y, width - 15 - 32, height);
                } else {
                    attackBox.set((int) position.x + 32, (int) position.y, width - 32 - 15, height);
                }
            }

            // Overlap is tested once per frame after the boss has moved, so a fast pass can still
            // register on a single frame.
            if (hitbox.intersects(attackBox)) {
                // Landing on the boss from above damages it; any other contact hurts the player
                if (canHurtPlayer && player.hurt && player.facing == Hero.UP
                        && worldType != WORLD2_TYPE) {
                    // Counts as a stomp only if the player's feet, after this frame's vertical
                    // move, pass the boss's y.
                    if (hitbox.y + hitbox.height + player.velocity.y > levelManager.boss.position.y) {
                        // Reached only when the feet test passes. If all stomp conditions hold but
                        // the feet test fails, neither side takes damage this frame. A player
                        // already bouncing gets no second landing or bounce, but the hit still
                        // counts.
                        if (!player.bouncing) {
                            player.renderLanding(levelManager);
                            // Negative values move the player upward: -14 when invulnerable, -8
                            // otherwise.
                            if (player.invulnerable) {
                                player.bounce(-14);
                            } else {
                                player.bounce(-8);
                            }
                        }
                        // takeHit sets isHit, so the collision test is skipped on the following
                        // frames until the reaction state ends.
                        takeHit(player);
                        levelManager.spawnEffect((int) levelManager.boss.position.x - 10,
                                (int) levelManager.boss.position.y + 10,
                                LevelManager.DECOR_BUSH);
                        audioService.PlaySound("sound_bosshit.mp3");
                    }
                } else {
                    // Any overlap that is not a stomp attempt hurts the player, including every
                    // overlap in world 2 and every overlap while canHurtPlayer is false.
                    player.takeDamage();
                }
            }
        }
    }


    /**
     * World 2's setter. It records the previous state and variant for STOMP's return, clears every
     * per-state counter including frameIndex, and then may bump the state to its partner
     * animation.
     */
    private void changeState(int newState, int variant) {
        lastState = state;
        lastVariant = stateVariant;
        state = newState;
        stateVariant = variant;
        stateTime = 0f;
        frameIndex = 0;
        attackFired = false;
        stateTimer = 0;

        // Below phase 3, each listed id moves up by one to its partner. For example, at phase 2
        // changeState(STATE_SHOOT_FIRE) yields 9, SHOOT_ORB, which fires the same shots with the
        // ORB animation row. update handles each pair together, so behaviour stays the same and
        // only the artwork changes.
        if (phase < 3 &&
                (state == STATE_HOVER
                        || state == STATE_DIVE
                        || state == STATE_DRIFT_LEFT
                        || state == STATE_SHOOT_FIRE
                        || state == STATE_SHOOT_SPREAD
                        || state == STATE_STOMP
                        || state == STATE_LAND_LEFT)) {
            state++;
        }
    }

    /**
     * Alternate world-4 hit reaction: after 1.2 s the boss starts a teleport with a fresh
     * five-shot count and becomes hittable again. setAnimState keeps stateTimer, so the teleport
     * count carries over from before the hit.
     */
    private void throwSpear(AudioService audioService) {
        if (stateTime > 1.2f) {
            actionCount = 0;
            actionLimit = 5;
            audioService.PlaySound("sound_spearthrow.mp3");
            setAnimState(STATE_TELEPORT_FIRE, 0);
            isHit = false;
        }
    }

    /**
     * World 3's setter. It keeps stateTimer, which callers reset themselves, and derives
     * stompability from the requested state. When VOLLEY is requested it may swap in a different
     * attack according to phase.
     */
    private void chooseNextAttack(int newState, int variant) {
        state = newState;
        stateVariant = variant;
        stateTime = 0f;
        attackFired = false;

        // Computed before VOLLEY can be replaced, so a substituted SPIN_UP or SIDE_DASH stays
        // unstompable. Only CHARGE_RUSH and VOLLEY_RECOVER open the boss to stomps.
        canHurtPlayer = state == STATE_CHARGE_RUSH || state == STATE_VOLLEY_RECOVER;

        if (state == STATE_VOLLEY) {
            if (phase < 3) {
                shotCount = 3;

                // 15 of 30 values, an even chance. The boss spins instead of volleying and drops
                // four falling spears at fixed x 96, 186, 384 and 490 from y 0, each drifting 2 px
                // left or right at random.
                if (random.nextInt(30) < 15) {
                    state = STATE_SPIN_UP;
                    stateVariant = 1;
                    int velocityX = random.nextInt(100) < 50 ? 2 : -2;
                    spawnProjectile(attackAnimations[SPRITE_SPEAR_A], 96f,
                            0f, velocityX, 3f, Huey.STATE_FALLING, true);
                    velocityX = random.nextInt(100) < 50 ? 2 : -2;
                    spawnProjectile(attackAnimations[SPRITE_SPEAR_A], 186f,
                            0f, velocityX, 3f, Huey.STATE_FALLING, true);
                    velocityX = random.nextInt(100) < 50 ? 2 : -2;
                    spawnProjectile(attackAnimations[SPRITE_SPEAR_A], 384f,
                            0f, velocityX, 3f, Huey.STATE_FALLING, true);
                    velocityX = random.nextInt(100) < 50 ? 2 : -2;
                    spawnProjectile(attackAnimations[SPRITE_SPEAR_A], 490f,
                            0f, velocityX, 3f, Huey.STATE_FALLING, true);
                }
            } else if (phase < 5) {
                // Phases 3 and 4 play two volleys. There is a 15-in-40 chance, 37.5%, of a side
                // dash instead. At phase 5 shotCount keeps its value from resetBoss, 1.
                shotCount = 2;
                if (random.nextInt(40) < 15) {
                    state = STATE_SIDE_DASH;
                    stateVariant = 1;
                }
            }
        }
    }

    /**
     * Alternate world-4 burst shot, chosen by phase. Every branch uses the ARC_B sprite from the
     * boss's x, and horizontal speed is negated when facing left.
     */
    private void fireVolley() {
        if (phase == 5) {
            float velocityX = facing == Hero.RIGHT ? 6f : -6f;
            spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                    velocityX, 0f, Huey.STATE_IDLE, false);
        } else if (phase == 4) {
            float velocityX = facing == Hero.RIGHT ? 6f : -6f;

            // Phase 4 alternates a high shot at y+8 at speed 6 with a low shot at y+38.
            if (alternate) {
                spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x,
                        position.y + 8, velocityX, 0f, Huey.STATE_IDLE, false);
                alternate = false;
            } else {
                // Subtracting the facing sign slows the low shot: 6 - 2 = 4 facing right and -6 -
                // (-2) = -4 facing left.
                spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                        velocityX - (facing == Hero.RIGHT ? 2 : -2), 0f, Huey.STATE_IDLE, false);
                alternate = true;
            }
        } else if (phase == 3) {
            float velocityX = facing == Hero.RIGHT ? 6f : -6f;
            // Thirds of 0 to 29 give a vertical speed of 0, -0.5 or -1, so shots go level or climb
            // slightly.
            int velocityY = random.nextInt(30);
            float velocityYf = 0f;
            if (velocityY < 10) {
                velocityYf = 0f;
            } else if (velocityY < 20) {
                velocityYf = -.5f;
            } else {
                velocityYf = -1f;
            }
            spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                    velocityX, velocityYf, Huey.STATE_IDLE, false);
        } else if (phase == 2) {
            // Speed 1 to 3 with Huey.STATE_DROP, the only branch here that uses that projectile
            // state.
            int velocityX = random.nextInt(3) + 1;
            velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;
            spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                    velocityX, 0f, Huey.STATE_DROP, false);
        } else {
            // Phases 1 and 0, and any other value outside 2 to 5, fire two shots: speed 3 at y+18
            // and speed 4 at y+38.
            float velocityX = facing == Hero.RIGHT ? 3f : -3f;
            spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 18,
                    velocityX, 0f, Huey.STATE_IDLE, false);
            velocityX = facing == Hero.RIGHT ? 4f : -4f;
            spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                    velocityX, 0f, Huey.STATE_IDLE, false);
        }
    }

    /**
     * Same effect as setState; used by the world-4 branches and world 4's takeHit.
     */
    private void resetState(int newState, int variant) {
        state = newState;
        stateVariant = variant;
        stateTime = 0f;
        attackFired = false;
        stateTimer = 0;
    }

    /**
     * Alternate world-4 rain of rising orbs, chosen by phase. All orbs start moving up at -5,
     * fanned by their horizontal speeds. Phase 5 falls through to the last branch.
     */
    private void fireSpray() {
        // Phase 4 alternates a four-orb fan with speeds -3, -2, 2 and 3 and a three-orb fan with
        // speeds -2, 0 and 2.
        if (phase == 4) {
            if (alternate) {
                spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 22, position.y + 10,
                        -2f, -5f, Huey.STATE_RISING, false);
                spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 43, position.y + 10,
                        2f, -5f, Huey.STATE_RISING, false);
                spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 10, position.y + 17,
                        -3f, -5f, Huey.STATE_RISING, false);
                spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 55, position.y + 17,
                        3f, -5f, Huey.STATE_RISING, false);
                alternate = false;
            } else {
                spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 22, position.y + 10,
                        -2f, -5f, Huey.STATE_RISING, false);
                spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 43, position.y + 10,
                        2f, -5f, Huey.STATE_RISING, false);
                spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 30, position.y + 10,
                        0f, -5f, Huey.STATE_RISING, false);
                alternate = true;
            }
        } else if (phase == 3) {
            // Phase 3 fires all five orbs at once: speeds -3, -2, 0, 2 and 3.
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 22, position.y + 10,
                    -2f, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 43, position.y + 10,
                    2f, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 10, position.y + 17,
                    -3f, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 55, position.y + 17,
                    3f, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 30, position.y + 10,
                    0f, -5f, Huey.STATE_RISING, false);
        } else if (phase == 2) {
            // One random speed from 0 to 4 is mirrored, so the two orbs spread symmetrically; at 0
            // both rise straight up.
            int velocityX = random.nextInt(5);
            spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 30, position.y + 10,
                    velocityX, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 20, position.y + 10,
                    -velocityX, -5f, Huey.STATE_RISING, false);
        } else {
            // Two mirrored pairs; for example, a roll of 3 gives speeds ±3 and then ±5.
            int velocityX = random.nextInt(5);
            spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 30, position.y + 10,
                    velocityX, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 20, position.y + 10,
                    -velocityX, -5f, Huey.STATE_RISING, false);
            velocityX += 2;
            spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 30, position.y + 10,
                    velocityX, -5f, Huey.STATE_RISING, false);
            spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 20, position.y + 10,
                    -velocityX, -5f, Huey.STATE_RISING, false);
        }
    }

    /**
     * Keeps stateTimer, which the alternate world-4 layout uses to count teleports across
     * FIRE_BURST, TELEPORT_FIRE, PILLAR_JUMP and FIRE_RAIN.
     */
    private void setAnimState(int newState, int variant) {
        state = newState;
        stateVariant = variant;
        stateTime = 0f;
        attackFired = false;
    }

    /**
     * Ends the pillar jump. At the raised middle spot, x 235, the boss rains orbs; anywhere else
     * it fires bursts. Exact float equality works because the teleport only ever assigns these
     * literal positions.
     */
    private void jumpBetweenPillars() {
        if (animDone) {
            if (position.x == 235f) {
                setAnimState(STATE_FIRE_RAIN, 0);
            } else {
                setAnimState(STATE_FIRE_BURST, 0);
            }
        }
    }

    /**
     * Defeat fall shared with the other layouts' gravity step: y moves by floor(velocity.y), then
     * velocity grows by 0.4, capped at 12. floor rounds a rising speed away from zero, so -7.6
     * moves 8 px.
     */
    private void fallToGround() {
        position.add(0f, (float) Math.floor(velocity.y));
        velocity.y += .4f;
        velocity.y = (float) Math.min(12, velocity.y);

        // The boss counts as defeated only once it falls below y 384.
        if (position.y > 384f) {
            defeated = true;
            active = false;
        }
    }

    /**
     * Places the boss for GameProgress.currentWorld and clears the shared counters and every
     * pooled projectile. It assigns state directly rather than through a setter, so frameIndex,
     * attackFired and lastState keep their old values.
     */
    public final void resetBoss() {
        if (GameProgress.currentWorld == WORLD1_TYPE) {
            position.x = 483f;
            // 384 - 130 = 254, world 1's ground line in update. The boss starts standing on it
            // with velocity.y -8, so its first update begins a jump.
            position.y = 384f - 130;
            width = 79;
            height = 67;
            velocity.x = 3f;
            velocity.y = -8f;
            minX = 0;
            maxX = 490;
            wobblePhase = 0f;
            facing = Hero.LEFT;
            state = STATE_IDLE_LEFT;
            stateVariant = 1;
            actionLimit = random.nextInt(4) + 6;
        } else if (GameProgress.currentWorld == WORLD2_TYPE) {
            position.x = 265f;
            // HOVER_START raises the boss 1 px per frame for 360 frames, from 444 to 84, which is
            // also where DRIFT stops.
            position.y = 444f;
            width = 79;
            height = 69;
            velocity.x = 2f;
            velocity.y = 1f;
            minX = 16;
            maxX = 600;
            // World 2 has no asymmetric box; the 10 px inset applies to both body contact and the
            // player-projectile test.
            hitboxInset = 10;
            facing = Hero.RIGHT;
            state = STATE_HOVER_START;
            stateVariant = 1;
            actionLimit = 5;
        } else if (GameProgress.currentWorld == WORLD3_TYPE) {
            position.x = 400f;
            // World 3 rises 106 px from here each cycle, to 209, then comes back down.
            position.y = 315f;
            width = 94;
            height = 108;
            velocity.x = 2f;
            velocity.y = 1f;
            minX = 64;
            maxX = 512;
            hitboxInset = 24;
            facing = Hero.LEFT;
            // In world 3, DOWN makes the idle branch decrease y, so the first cycle moves the boss
            // upward.
            verticalDir = Hero.DOWN;
            state = STATE_W3_IDLE;
            stateVariant = 1;
            actionLimit = 3;
            shotCount = 1;
        } else if (GameProgress.currentWorld == WORLD4_TYPE) {
            position.x = 550f;
            // Matches world 4's landing line, 221, in the JUMP branch.
            position.y = 221f;
            width = 85;
            height = 67;
            velocity.x = 3f;
            velocity.y = -8f;
            minX = 140;
            maxX = 640;
            hitboxInset = 28;
            facing = Hero.LEFT;
            state = STATE_W4_IDLE;
            stateVariant = 1;
            actionLimit = 7;
        } else if (GameProgress.currentWorld == WORLD4_ALT_TYPE) {
            position.x = 416f;
            // Sits 128 px below x 235's raised spot, so the teleport's ±128 moves between 222 and
            // 94.
            position.y = 222f;
            width = 85;
            height = 67;
            velocity.x = 3f;
            velocity.y = -8f;
            minX = 150;
            maxX = 600;
            hitboxInset = 28;
            facing = Hero.LEFT;
            state = STATE_W4_IDLE;
            stateVariant = 1;
            actionLimit = 5;
        }

        stateTimer = 0;
        actionCount = 0;
        // phase tracks hits left, starting at 5, and the attack branches treat 5 as the opening
        // pattern.
        phase = 5;
        wobblePhase = 0f;
        stateTime = 0f;
        canHurtPlayer = false;
        isHit = false;
        summoned = false;
        active = true;

        // Kills every pooled shot so none from a previous attempt survive the reset.
        int size = projectiles.size();
        for (int i = 0; i < size; i++) {
            projectiles.get(i).alive = false;
        }
    }

    public final void draw(SpriteBatcher spriteBatcher) {
        // Converts the top-left world position to the screen-space sprite centre that drawSprite
        // expects, with y flipped.
        drawX = position.x - Camera.cameraX;
        // width is an int, so the half is rounded down; for example, 79 gives 39.
        drawX += width / 2;
        drawY = Level.screenHeight - (position.y - Camera.cameraY);
        drawY -= height / 2;

        int spriteWidth = width;
        // A negative width mirrors the sprite, so left-facing uses the same regions flipped.
        spriteWidth = facing == Hero.LEFT ? -spriteWidth : spriteWidth;

        TextureRegion spriteRegion = animations[state].getKeyFrame(stateTime,stateVariant);

        // Projectiles are drawn before endBatch, inside the batch bound to the sheet their
        // animations were cut from.
        spriteBatcher.beginBatch(texture);
        spriteBatcher.drawSprite(drawX, drawY, spriteWidth, height, spriteRegion);

        int size = projectiles.size();
        for (int i = 0; i < size; i++) {
            Huey projectile = projectiles.get(i);
            if (projectile.alive) {
                projectile.draw(spriteBatcher);
            }
        }

        spriteBatcher.endBatch();
    }

    /**
     * Call once per frame: stateTimer, hop counts and the bob all advance per call, and only
     * stateTime scales with deltaTime. Animation state is refreshed first, then the layout's
     * branch runs, then contact, then projectiles.
     */
    public final void update(Hero player, LevelManager levelManager, Level level, AudioService audioService,
                       float deltaTime) {
        stateTime += deltaTime;
        animDone = animations[state].isFinished(stateTime);
        frameIndex = animations[state].getFrameIndex(stateTime,stateVariant);

        if (worldType == WORLD1_TYPE) {
            if (firstFrame) {
                audioService.PlaySound("sound_hueyjump.mp3");
                firstFrame = false;
            }
            // World 1's entrance arc. The boss slides 2 px left per frame while gravity acts, then
            // starts the strike cycle on landing.
            if (state == STATE_IDLE_LEFT || state == STATE_IDLE_RIGHT) {
                position.x -= 2f;
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                // From -8, velocity.y passes 1 after 23 frames (-8 + 0.4 × 23 = 1.2), which
                // switches to the falling pose.
                if (state != STATE_IDLE_RIGHT && velocity.y > 1f) {
                    setState(STATE_IDLE_RIGHT, 1);
                }

                // Landing clamps to the ground and reloads the jump speed, so the next airborne
                // state starts a fresh -8 arc.
                if (position.y > 384f - 130) {
                    position.y = 384f - 130;
                    velocity.y = -8f;
                    setState(STATE_STRIKE, 0);
                }
            } else if (state == STATE_HOP_LEFT || state == STATE_HOP_RIGHT) {
                // Each hop moves 3 px per frame toward facing, which holds until the third landing
                // turns the boss toward the player.
                if (facing == Hero.RIGHT) {
                    position.x += velocity.x;
                } else if (facing == Hero.LEFT) {
                    position.x -= velocity.x;
                }
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                if (state != STATE_HOP_RIGHT && velocity.y > 1f) {
                    setState(STATE_HOP_RIGHT, 1);
                }

                if (position.y > 384f - 130) {
                    position.y = 384f - 130;
                    velocity.y = -8f;
                    actionCount++;

                    // Three hops, with an aim pause after each of the first two, then the boss
                    // turns to face the player and starts striking.
                    if (actionCount == 3) {
                        if (position.x < player.position.x) {
                            facing = Hero.RIGHT;
                        } else {
                            facing = Hero.LEFT;
                        }
                        actionCount = 0;
                        setState(STATE_STRIKE, 0);
                    } else {
                        setState(STATE_AIM, 0);
                    }
                }
            } else if (state == STATE_AIM) {
                if (animDone) {
                    audioService.PlaySound("sound_hueyjump.mp3");
                    setState(STATE_HOP_LEFT, 1);
                }
            } else if (state == STATE_STRIKE) {
                // Frame 4 is the impact frame. Waves spawn on both sides of the boss, offset by
                // facing, and stomp shots fall toward where the player stands.
                if (frameIndex == 4 && !attackFired) {
                    if (facing == Hero.LEFT) {
                        levelManager.spawnEffect((int) position.x - 10, (int) position.y + 60,
                                LevelManager.DECOR_WAVE_LEFT);
                        levelManager.spawnEffect((int) position.x + 20, (int) position.y + 60,
                                LevelManager.DECOR_WAVE_RIGHT);
                    } else {
                        levelManager.spawnEffect((int) position.x + 50, (int) position.y + 60,
                                LevelManager.DECOR_WAVE_LEFT);
                        levelManager.spawnEffect((int) position.x + 70, (int) position.y + 60,
                                LevelManager.DECOR_WAVE_RIGHT);
                    }
                    int velocityX;
                    // Phases 4 and 5 fall at 2 and phases 2 and 3 at 3. Phase 1 or 0 adds a second
                    // shot at a random x from 0 to 267, starting from y 96 instead of 64.
                    if (phase > 3) {
                        velocityX = random.nextInt(100) < 50 ? 2 : -2;
                        spawnProjectile(attackAnimations[SPRITE_STOMP], player.position.x,
                                64f, velocityX, 2f, Huey.STATE_FALLING, true);
                    } else if (phase > 1) {
                        velocityX = random.nextInt(100) < 50 ? 2 : -2;
                        spawnProjectile(attackAnimations[SPRITE_STOMP], player.position.x,
                                64f, velocityX, 3f, Huey.STATE_FALLING, true);
                    } else {
                        velocityX = random.nextInt(100) < 50 ? 2 : -2;
                        spawnProjectile(attackAnimations[SPRITE_STOMP], player.position.x,
                                64f, velocityX, 3f, Huey.STATE_FALLING, true);
                        velocityX = random.nextInt(100) < 50 ? 2 : -2;
                        int tempY = random.nextInt(268);
                        spawnProjectile(attackAnimations[SPRITE_STOMP], tempY,
                                96f, velocityX, 3f, Huey.STATE_FALLING, true);
                    }

                    level.startShake();
                    audioService.PlaySound("sound_hiddenarea.mp3");
                    attackFired = true;
                }
                // Each finished strike restarts STRIKE with attackFired cleared, so impacts
                // repeat. After six, the boss charges and becomes stompable.
                if (animDone) {
                    actionCount++;
                    if (actionCount < 6) {
                        setState(STATE_STRIKE, 0);
                    } else {
                        actionCount = 0;
                        canHurtPlayer = true;
                        setState(STATE_CHARGE, 1);
                    }
                }
            } else if (state == STATE_LEAP) {
                // Hit reaction: 1.2 s stunned, then hops resume and the boss can be hit again.
                if (stateTime > 1.2f) {
                    audioService.PlaySound("sound_hueyjump.mp3");
                    setState(STATE_HOP_LEFT, 1);
                    isHit = false;
                }
            } else if (state == STATE_CHARGE) {
                // The 2 s charge is world 1's only stompable window; afterwards the boss returns
                // to striking, unstompable.
                if (stateTime > 2f) {
                    canHurtPlayer = false;
                    actionLimit = random.nextInt(10) + 6;
                    setState(STATE_STRIKE, 0);
                }
            } else if (state == STATE_DEFEAT) {
                // Falls with gravity until y passes 641, then the boss is marked defeated and
                // switched off.
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                if (position.y > 641f) {
                    defeated = true;
                    active = false;
                }
            }
        } else if (worldType == WORLD2_TYPE) {
            // Forced every frame, yet world 2 contact never reaches the stomp branch, so body
            // overlap hurts the player in every state.
            canHurtPlayer = true;

            // Opening rise, 1 px per frame while turning to face the player. After 360 frames the
            // boss is at y 84 and starts firing.
            if (state == STATE_HOVER_START) {
                position.y -= velocity.y;

                if (player.position.x + player.width < position.x) {
                    facing = Hero.LEFT;
                } else if (player.position.x > position.x) {
                    facing = Hero.RIGHT;
                }

                stateTimer++;
                if (stateTimer == 360) {
                    changeState(STATE_SHOOT_FIRE, 0);
                }
            } else if (state == STATE_SWOOP) {
                // After 2 s the drift direction is set toward the player. In world 2, verticalDir
                // holds LEFT or RIGHT.
                if (stateTime > 2f) {
                    if (player.position.x + player.width < position.x) {
                        verticalDir = Hero.LEFT;
                    } else if (player.position.x > position.x) {
                        verticalDir = Hero.RIGHT;
                    }
                    changeState(STATE_HOVER, 1);
                }
            } else if (state == STATE_HOVER || state == STATE_HOVER_RIGHT) {
                if (player.position.x + player.width < position.x) {
                    facing = Hero.LEFT;
                } else if (player.position.x > position.x) {
                    facing = Hero.RIGHT;
                }

                // Drifts 2 px per frame along verticalDir, bouncing between minX and maxX further
                // down.
                if (verticalDir == Hero.RIGHT) {
                    position.x += velocity.x;
                } else if (verticalDir == Hero.LEFT) {
                    position.x -= velocity.x;
                }

                // Sine bob: y drifts up to about 133 px below the level where the bob's phase
                // began.
                position.y += (float) Math.sin(wobblePhase) * 2f;
                wobblePhase += .03f;
                stateTimer++;

                // Waits more than actionLimit frames, 151 when the limit is 150, and for the bob
                // to bring y above 100, before each drop attack.
                if (stateTimer > actionLimit && position.y < 100f) {
                    actionCount++;
                    int velocityY = random.nextInt(20);
                    // On every fourth attack there is a one-in-two chance of the orb rain, but
                    // only below phase 3. Otherwise the spread drop plays.
                    if (actionCount == 3 && velocityY < 10 && phase < 3) {
                        changeState(STATE_SHOOT_RAIN, 0);
                    } else {
                        changeState(STATE_SHOOT_SPREAD, 0);
                    }
                    // The count runs 1, 2, 3, 4, and is reset after 4, so the rain test sees 3
                    // once per four attacks.
                    if (actionCount > 3) {
                        actionCount = 0;
                    }
                }

                // Turnaround uses the left edge against minX and the right edge against maxX.
                if (position.x < minX) {
                    verticalDir = Hero.RIGHT;
                } else if (position.x + width > maxX) {
                    verticalDir = Hero.LEFT;
                }
            } else if (state == STATE_DIVE || state == STATE_RISE) {
                if (player.position.x + player.width < position.x) {
                    facing = Hero.LEFT;
                } else if (player.position.x > position.x) {
                    facing = Hero.RIGHT;
                }

                // Rises 1 px per frame until the bottom edge reaches y 0, then drops shots from
                // above.
                if (position.y + height > 0f) {
                    position.y -= 1f;
                } else {
                    stateTimer++;
                    // One shot every 51 frames: stateTimer counts past 50, then resets.
                    if (stateTimer > 50) {
                        stateTimer = 0;
                        actionCount++;
                        // Picks one of three columns, 108, 295 or 493, each with a one-in-three
                        // chance.
                        int velocityX = random.nextInt(30);
                        if (velocityX < 10) {
                            velocityX = 108;
                        } else if (velocityX < 20) {
                            velocityX = 295;
                        } else {
                            velocityX = 493;
                        }
                        // Then shifts left 32, right 32 or not at all, so a drop lands at one of
                        // nine x values from 76 to 525.
                        int velocityY = random.nextInt(30);
                        if (velocityY < 10) {
                            velocityX -= 32;
                        } else if (velocityY < 20) {
                            velocityX += 32;
                        }

                        // Spawned just below the boss's bottom edge, falling at 4 with a 2 px
                        // drift.
                        spawnProjectile(attackAnimations[SPRITE_DROP], velocityX, position.y + height + 2,
                                2f, 4f, Huey.STATE_FALLING, true);

                        // After four drops the boss jumps to a random x from 64 to 553 and drifts
                        // back down.
                        if (actionCount == 4) {
                            position.x = random.nextInt(490) + 64;
                            changeState(STATE_DRIFT_LEFT, 1);
                        }
                    }
                }
            } else if (state == STATE_DRIFT_LEFT || state == STATE_DRIFT_RIGHT) {
                if (player.position.x + player.width < position.x) {
                    facing = Hero.LEFT;
                } else if (player.position.x > position.x) {
                    facing = Hero.RIGHT;
                }

                // Descends 1 px per frame to y 84, then restarts the five-volley fire sequence.
                position.y += 1f;

                if (position.y >= 84f) {
                    position.y = 84f;
                    actionCount = 0;
                    actionLimit = 5;

                    changeState(STATE_SHOOT_FIRE, 0);
                }
            } else if (state == STATE_SHOOT_FIRE || state == STATE_SHOOT_ORB) {
                // Frame 3 fires two crossing shots with a random speed of 1 to 8.
                if (frameIndex == 3 && !attackFired) {
                    int velocityX = random.nextInt(8) + 1;
                    audioService.PlaySound("sound_fireball.mp3");
                    spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 30, position.y + 35,
                            velocityX, 4f, Huey.STATE_IDLE, false);

                    // With width 79 this is x+39, so the shots start 9 px apart and move in
                    // opposite directions, the left one heading right.
                    spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + width - 40,
                            position.y + 35, -velocityX, 4f, Huey.STATE_IDLE, false);

                    attackFired = true;
                }

                if (animDone) {
                    actionCount++;
                    // actionLimit is 5 after DRIFT or reset, giving five volleys, before switching
                    // to a hover whose first attack waits 151 frames.
                    if (actionCount == actionLimit) {
                        // Heads toward the player, judged from 20 px into the boss.
                        if (player.position.x < position.x + 20f) {
                            verticalDir = Hero.LEFT;
                        } else {
                            verticalDir = Hero.RIGHT;
                        }
                        actionCount = 0;
                        actionLimit = 150;
                        changeState(STATE_HOVER, 1);
                    } else {
                        changeState(STATE_SHOOT_FIRE, 0);
                    }
                }
            } else if (state == STATE_SHOOT_SPREAD || state == STATE_SHOOT_WAVE) {
                if (frameIndex == 3 && !attackFired) {
                    int velocityX;
                    if (random.nextInt(20) < 10) {
                        velocityX = 2;
                    } else {
                        velocityX = -2;
                    }

                    // From the third attack of a cycle, when player.player.livesLeft is 0 or less,
                    // a swaying shard replaces the plain drop.
                    if (actionCount >= 2 && player.player.livesLeft <= 0) {
                        spawnProjectile(attackAnimations[SPRITE_SHARD], position.x + 32, position.y + 47,
                                velocityX, 3f, Huey.STATE_SWAY_RIGHT, true);
                    } else {
                        spawnProjectile(attackAnimations[SPRITE_DROP], position.x + 32, position.y + 47,
                                velocityX, 3f, Huey.STATE_FALLING, true);
                    }

                    attackFired = true;
                }

                if (animDone) {
                    changeState(STATE_HOVER, 1);
                }
            } else if (state == STATE_SHOOT_RAIN) {
                // Frame 2 releases four rising orbs, speeds -2, -1, 1 and 2.
                if (frameIndex == 2 && !attackFired) {
                    spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 22, position.y + 10,
                            -1f, -5f, Huey.STATE_RISING, false);
                    spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 43, position.y + 10,
                            1f, -5f, Huey.STATE_RISING, false);
                    spawnProjectile(attackAnimations[SPRITE_ORB_LEFT], position.x + 10, position.y + 17,
                            -2f, -5f, Huey.STATE_RISING, false);
                    spawnProjectile(attackAnimations[SPRITE_ORB_RIGHT], position.x + 55, position.y + 17,
                            2f, -5f, Huey.STATE_RISING, false);
                    attackFired = true;
                }

                if (animDone) {
                    changeState(STATE_HOVER, 1);
                }
            } else if (state == STATE_STOMP || state == STATE_STOMP_RECOVER) {
                if (animDone) {
                    // Arguments are read before changeState overwrites lastState, so this returns
                    // to the state saved when STOMP began.
                    changeState(lastState, lastVariant);
                }
            } else if (state == STATE_LAND_LEFT || state == STATE_LAND_RIGHT) {
                // Hit reaction. After 1.2 s the boss begins dropping shots from above again and
                // becomes hittable.
                if (stateTime > 1.2f) {
                    actionCount = 0;
                    changeState(STATE_DIVE, 1);
                    // Assigned after changeState, which zeroes the counter, so the first drop
                    // comes the frame after the boss clears the top edge rather than 51 frames
                    // later.
                    stateTimer = 50;
                    isHit = false;
                }
            } else if (state == STATE_W2_DEFEAT) {
                defeated = true;
                active = false;
            }

            // World 2's only way to be hurt is through player projectiles. It is skipped while
            // stunned.
            if (state != STATE_LAND_LEFT && state != STATE_LAND_RIGHT && !isHit) {
                int projectileListLength = levelManager.projectiles.size();

                attackBox.set((int) position.x + hitboxInset,
                        (int) position.y,
                        width - hitboxInset,
                        height);

                for (int i = 0; i < projectileListLength; i++) {
                    Enemy projectile = levelManager.projectiles.get(i);
                    if (projectile.alive) {
                        // Only projectiles whose flies flag is set can hit the boss.
                        if (!projectile.flies) {
                            continue;
                        }
                        hitbox.set(projectile.x, projectile.y, projectile.width,
                                projectile.height);

                        if (hitbox.intersects(attackBox)) {
                            takeHit(player);
                            audioService.PlaySound("sound_bosshit.mp3");
                            projectile.alive = false;
                            levelManager.spawnEffect((int) levelManager.boss.position.x +
                                            10,
                                    (int) levelManager.boss.position.y + 10,
                                    LevelManager.DECOR_BUSH);
                            // The hit stuns the boss, so further shots this frame miss it.
                            break;
                        }
                    }
                }
            }
        } else if (worldType == WORLD3_TYPE) {
            // Dashes 2 px per frame, turning at each bound. After the third turn it returns to
            // idle, which then descends because the volley left verticalDir at UP.
            if (state == STATE_SIDE_DASH) {
                if (facing == Hero.LEFT) {
                    position.x -= velocity.x;
                } else {
                    position.x += velocity.x;
                }

                if (position.x < minX || position.x > maxX) {
                    if (facing == Hero.LEFT) {
                        facing = Hero.RIGHT;
                    } else {
                        facing = Hero.LEFT;
                    }

                    // Counts turns; the branch that chose this dash had zeroed stateTimer.
                    stateTimer++;
                    if(stateTimer == 3) {
                        chooseNextAttack(STATE_W3_IDLE, 1);
                        stateTimer = 0;
                    }
                }
            } else if (state == STATE_W3_IDLE || state == STATE_CHARGE_RUSH) {
                // While verticalDir is DOWN, y decreases, so the boss rises and turns toward the
                // player. Otherwise it descends without turning.
                if (verticalDir == Hero.DOWN) {
                    position.y -= velocity.y;

                    if (player.position.x+player.width < position.x) {
                        facing = Hero.LEFT;
                    } else if (player.position.x > position.x) {
                        facing = Hero.RIGHT;
                    }
                } else {
                    position.y += velocity.y;
                }

                stateTimer++;
                // Each leg lasts 106 frames at 1 px; from 315 the boss rises to 209 and later
                // returns.
                if (stateTimer > 105) {
                    if (verticalDir == Hero.DOWN) {
                        verticalDir = Hero.UP;
                        // At the top, the boss volleys. After a charging rise it plays the
                        // stompable VOLLEY_RECOVER instead.
                        chooseNextAttack(state == STATE_W3_IDLE ? STATE_VOLLEY : STATE_VOLLEY_RECOVER, 0);
                    } else {
                        verticalDir = Hero.DOWN;
                        actionCount++;
                        // At the bottom, every actionLimit-th cycle becomes a stompable charge,
                        // with the next limit drawn as 2 or 3.
                        if (actionCount == actionLimit) {
                            chooseNextAttack(STATE_CHARGE_RUSH, 1);
                            actionCount = 0;
                            actionLimit = random.nextInt(2) + 2;
                        } else {
                            chooseNextAttack(STATE_W3_IDLE, 1);
                        }

                        // Moves to a random x from minX to maxX - 1, 64 to 511, before the next
                        // rise.
                        position.x = random.nextInt(maxX - minX);
                        position.x += minX;

                        // The first bottom turn below phase 4 drops the burst from x 300 and spins
                        // for 2 s instead of rising at once.
                        if (!summoned && phase < 4) {
                            spawnProjectile(attackAnimations[SPRITE_BURST], 300, 0,
                                    2f, 3f, Huey.STATE_FALLING, true);

                            chooseNextAttack(STATE_SPIN_UP, 1);

                            summoned = true;
                        }
                    }
                    stateTimer = 0;
                }
            } else if (state == STATE_VOLLEY || state == STATE_VOLLEY_RECOVER) {
                if (frameIndex == 3 && !attackFired) {
                    int velocityX = facing == Hero.RIGHT ? 4 : -4;
                    int increment = facing == Hero.RIGHT ? 1 : -1;

                    // Right-facing spears leave from 20 px inside the right edge; left-facing
                    // spears leave from the left edge.
                    int attackSprite = facing == Hero.RIGHT
                            ? SPRITE_SPEAR_A : SPRITE_SPEAR_B;
                    float spearX = facing == Hero.RIGHT
                            ? position.x + width - 20 : position.x;

                    spawnProjectile(attackAnimations[attackSprite], spearX, position.y + 35,
                            velocityX, -.5f, Huey.STATE_IDLE, false);
                    // Below phase 5 a second spear angles down. Below phase 3 a third flies level
                    // one speed slower, 3 instead of 4.
                    if (phase < 5) {
                        spawnProjectile(attackAnimations[attackSprite], spearX, position.y + 35,
                                velocityX, .5f, Huey.STATE_IDLE, false);
                    }

                    if (phase < 3) {
                        spawnProjectile(attackAnimations[attackSprite], spearX, position.y + 35,
                                (velocityX - increment), 0f, Huey.STATE_IDLE, false);
                    }

                    audioService.PlaySound("sound_fireball.mp3");
                    attackFired = true;
                }

                if (animDone) {
                    stateTimer++;
                    // Replays the volley until shotCount plays have finished, then descends as
                    // idle or, after VOLLEY_RECOVER, as a charge.
                    if (stateTimer == shotCount) {
                        chooseNextAttack(state == STATE_VOLLEY ? STATE_W3_IDLE : STATE_CHARGE_RUSH, 1);
                        stateTimer = 0;
                    } else {
                        // Restarts the same animation without changing state, so stateTimer keeps
                        // counting volleys.
                        stateTime = 0f;
                        attackFired = false;
                    }
                }
            } else if (state == STATE_SPIN_UP) {
                if (stateTime > 2f) {
                    chooseNextAttack(STATE_W3_IDLE, 1);
                }
            } else if (state == STATE_RISE_DEATH) {
                // Hit reaction: descends 1 px per frame until stateTimer passes 105, with takeHit
                // having set the start count. Then the boss rises again and becomes hittable.
                position.y += velocity.y;

                stateTimer++;
                if (stateTimer > 105) {
                    verticalDir = Hero.DOWN;
                    chooseNextAttack(STATE_W3_IDLE, 1);
                    stateTimer = 0;
                    isHit = false;
                }
            } else if (state == STATE_FALL_DEATH) {
                // Defeat descent stops the fight once y passes 310.
                position.y += velocity.y;
                if (position.y > 310f) {
                    defeated = true;
                    active = false;
                }
            }
        } else if (worldType == WORLD4_TYPE) {
            if(firstFrame) {
                audioService.PlaySound("sound_spearthrow.mp3");
                firstFrame = false;
            }
            if (state == STATE_W4_IDLE) {
                if (animDone) {
                    resetState(STATE_FIRE_BURST, 0);
                }
            } else if (state == STATE_RAISE) {
                // Stompable for 2.5 s, then the boss picks 3, 6 or 9 hops, each with a
                // one-in-three chance.
                canHurtPlayer = true;

                if (stateTime > 2.5f) {
                    canHurtPlayer = false;
                    int velocityX = random.nextInt(15);
                    if (velocityX < 5) {
                        actionLimit = 3;
                    } else if (velocityX < 10) {
                        actionLimit = 6;
                    } else {
                        actionLimit = 9;
                    }
                    audioService.PlaySound("sound_hueyjump.mp3");
                    resetState(STATE_JUMP, 1);
                }
            } else if (state == STATE_JUMP || state == STATE_LAND) {
                if (facing == Hero.RIGHT) {
                    position.x += velocity.x;
                } else if (facing == Hero.LEFT) {
                    position.x -= velocity.x;
                }
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                if (state != STATE_LAND && velocity.y > 1f) {
                    setState(STATE_LAND, 1);
                }

                // Landing line for world 4 is y 221. Each landing reloads the -8 jump speed and
                // counts a hop.
                if (position.y > 221f) {
                    position.y = 221f;
                    velocity.y = -8f;
                    actionCount++;

                    // Turn around on the third and sixth hop
                    if (actionCount == 3 || actionCount == 6) {
                        if (facing == Hero.RIGHT) {
                            facing = Hero.LEFT;
                        } else {
                            facing = Hero.RIGHT;
                        }
                    }

                    // The last hop turns toward the player and sets seven bursts. Other hops pause
                    // for SPIN_CHARGE before the next jump.
                    if (actionCount == actionLimit) {
                        actionCount = 0;
                        if (player.position.x + player.width < position.x) {
                            facing = Hero.LEFT;
                        } else if (player.position.x > position.x) {
                            facing = Hero.RIGHT;
                        }
                        actionLimit = 7;
                        resetState(STATE_FIRE_BURST, 0);
                    } else {
                        resetState(STATE_SPIN_CHARGE, 0);
                    }
                }
            } else if (state == STATE_SPIN_CHARGE) {
                startJump(audioService);
            } else if (state == STATE_RUN) {
                if (facing == Hero.RIGHT) {
                    position.x += velocity.x;
                } else if (facing == Hero.LEFT) {
                    position.x -= velocity.x;
                }

                // stateTimer counts edge turns here. Once it reaches actionLimit, the run ends in
                // a stompable RAISE with a new limit of 4 to 7.
                if (stateTimer >= actionLimit) {
                    actionLimit = random.nextInt(4) + 4;
                    resetState(STATE_RAISE, 1);
                }

                if (position.x < minX) {
                    facing = Hero.RIGHT;
                    stateTimer++;
                } else if (position.x + width > maxX) {
                    facing = Hero.LEFT;
                    stateTimer++;
                }
            } else if (state == STATE_FIRE_BURST) {
                // Frame 8 fires once per burst, with the pattern chosen by phase. Facing was fixed
                // when the hops ended.
                if (frameIndex == 8 && !attackFired) {
                    audioService.PlaySound("sound_fireball.mp3");
                    if (phase > 4) {
                        int velocityX = facing == Hero.RIGHT ? 6 : -6;
                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 35,
                                velocityX, 0f, Huey.STATE_IDLE, false);
                    } else if (phase > 3) {
                        int velocityX = random.nextInt(3) + 3;
                        velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;

                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                                velocityX, 0f, Huey.STATE_SWAY_LEFT, false);
                    } else if (phase > 2) {
                        int velocityX = random.nextInt(3) + 3;
                        velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;

                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y,
                                velocityX, 0f, Huey.STATE_SPIN, false);
                    } else if (phase > 1) {
                        int velocityX = random.nextInt(5) + 5;
                        velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;
                        int velocityY = random.nextInt(4) + 4;
                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                                velocityX, -velocityY, Huey.STATE_RISING, false);
                    } else {
                        int velocityX = random.nextInt(3) + 3;
                        velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;
                        // The first of the two shots leaves at y+38 or, half the time, 25 px
                        // higher at y+13.
                        int velocityY = random.nextInt(10) < 5 ? 0 : -25;
                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y +
                                        velocityY + 38,
                                velocityX, 0f, Huey.STATE_IDLE, false);

                        velocityX = random.nextInt(2) + 3;
                        velocityX = facing == Hero.RIGHT ? velocityX : -velocityX;
                        spawnProjectile(attackAnimations[SPRITE_ARC_B], position.x, position.y + 38,
                                velocityX, 0f, Huey.STATE_SWAY_LEFT, false);
                    }
                    attackFired = true;
                }

                // After actionLimit bursts, seven from reset or hops, the boss raises and becomes
                // stompable.
                if (animDone) {
                    actionCount++;
                    if (actionCount == actionLimit) {
                        actionCount = 0;
                        resetState(STATE_RAISE, 1);
                    } else {
                        resetState(STATE_FIRE_BURST, 0);
                    }
                }
            } else if (state == STATE_PILLAR_LAND) {
                // Hit reaction: after 1.2 s the boss starts a new 3, 6 or 9-hop run and can be hit
                // again.
                if (stateTime > 1.2f) {
                    actionCount = 0;
                    int velocityX = random.nextInt(15);
                    if (velocityX < 5) {
                        actionLimit = 3;
                    } else if (velocityX < 10) {
                        actionLimit = 6;
                    } else {
                        actionLimit = 9;
                    }
                    audioService.PlaySound("sound_hueyjump.mp3");
                    resetState(STATE_JUMP, 1);
                    isHit = false;
                }
            } else if (state == STATE_FALL_DEFEAT) {
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                if (position.y > 384f) {
                    defeated = true;
                    active = false;
                }
            }
        } else if (worldType==WORLD4_ALT_TYPE) {
            if (firstFrame) {
                audioService.PlaySound("sound_spearthrow.mp3");
                firstFrame = false;
            }
            if (state == STATE_W4_IDLE) {
                if (animDone) {
                    resetState(STATE_FIRE_BURST, 0);
                }
            } else if (state == STATE_RAISE) {
                // Stompable for 2.5 s. Then stateTimer restarts the teleport count and the boss
                // fires five bursts from where it stands.
                canHurtPlayer = true;
                if (stateTime > 2.5f) {
                    canHurtPlayer = false;
                    actionLimit = 5;
                    stateTimer = 0;
                    setAnimState(STATE_FIRE_BURST, 0);
                }
            } else if (state == STATE_JUMP || state == STATE_LAND) {
                if (facing == Hero.RIGHT) {
                    position.x += velocity.x;
                } else if (facing == Hero.LEFT) {
                    position.x -= velocity.x;
                }
                position.add(0f, (float) Math.floor(velocity.y));
                velocity.y += .4f;
                velocity.y = (float) Math.min(12, velocity.y);

                if (state != STATE_LAND && velocity.y > 1f) {
                    setState(STATE_LAND, 1);
                }

                // This layout lands at y 254 rather than world 4's 221.
                if (position.y > 254f) {
                    position.y = 254f;
                    velocity.y = -8f;
                    actionCount++;

                    // Turn around on the third and sixth hop
                    if (actionCount == 3 || actionCount == 6) {
                        if (facing == Hero.RIGHT) {
                            facing = Hero.LEFT;
                        } else {
                            facing = Hero.RIGHT;
                        }
                    }

                    if (actionCount == actionLimit) {
                        actionCount = 0;
                        if (player.position.x + player.width < position.x) {
                            facing = Hero.LEFT;
                        } else if (player.position.x > position.x) {
                            facing = Hero.RIGHT;
                        }
                        resetState(STATE_RAISE, 1);
                    } else {
                        setAnimState(STATE_SPIN_CHARGE, 0);
                    }
                }
            } else if (state == STATE_SPIN_CHARGE) {
                startJump(audioService);
            } else if (state == STATE_FIRE_BURST) {
                // Re-aims toward the player every frame, so each burst uses the latest side.
                if (player.position.x + player.width < position.x) {
                    facing = Hero.LEFT;
                } else if (player.position.x > position.x) {
                    facing = Hero.RIGHT;
                }

                if (frameIndex == 8 && !attackFired) {
                    audioService.PlaySound("sound_fireball.mp3");
                    fireVolley();
                    attackFired = true;
                }
                if (animDone) {
                    actionCount++;
                    if (actionCount == actionLimit) {
                        actionCount = 0;
                        // stateTimer counts teleports since the last RAISE. After the second
                        // teleport's bursts, the boss raises instead of teleporting again.
                        if (stateTimer == 2) {
                            setAnimState(STATE_RAISE, 1);
                        } else {
                            audioService.PlaySound("sound_spearthrow.mp3");
                            setAnimState(STATE_TELEPORT_FIRE, 0);
                        }
                    } else {
                        setAnimState(STATE_FIRE_BURST, 0);
                    }
                }
            } else if (state == STATE_FIRE_RAIN) {
                if (frameIndex == 8 && !attackFired) {
                    audioService.PlaySound("sound_fireball.mp3");
                    fireSpray();
                    attackFired = true;
                }
                if (animDone) {
                    actionCount++;
                    if (actionCount == actionLimit) {
                        actionCount = 0;
                        audioService.PlaySound("sound_spearthrow.mp3");
                        setAnimState(STATE_TELEPORT_FIRE, 0);
                    } else {
                        setAnimState(STATE_FIRE_RAIN, 0);
                    }
                }
            } else if (state == STATE_TELEPORT_FIRE) {
                // Moves between the side ledges and the raised middle spot at x 235
                if (animDone) {
                    // For example, starting at x 416 with count 0: the first teleport goes to x 40
                    // and the second back to 416, after which bursts lead to RAISE. A stomp during
                    // RAISE keeps the count at 2, so throwSpear's teleport makes 3, sending the
                    // boss to x 235 and 128 px higher to rain orbs. The next teleport returns it
                    // to 416 and resets the count.
                    stateTimer++;
                    if (position.x == 235f) {
                        position.x = 416f;
                        position.y += 128f;
                        stateTimer = 0;
                    } else if (stateTimer == 3) {
                        // Raised middle spot; 222 - 128 = 94 from this layout's start height.
                        position.x = 235f;
                        position.y -= 128f;
                    } else if (position.x == 416f) {
                        // Moves to the far-left spot, facing right, toward the arena.
                        position.x = 40f;
                        facing = Hero.RIGHT;
                    } else {
                        position.x = 416f;
                        facing = Hero.LEFT;
                    }
                    audioService.PlaySound("sound_spearthrow.mp3");
                    setAnimState(STATE_PILLAR_JUMP, 0);
                }
            } else if (state == STATE_PILLAR_JUMP) {
                jumpBetweenPillars();
            } else if (state == STATE_PILLAR_LAND) {
                throwSpear(audioService);
            } else if (state == STATE_FALL_DEFEAT) {
                fallToGround();
            }
        }

        // Runs after movement and any state change, so contact uses this frame's position and
        // stompability.
        checkPlayerCollision(player, levelManager, audioService);

        // Projectiles move after the boss, so shots spawned this frame also take their first step
        // now.
        updateProjectiles(deltaTime, player, level, levelManager, audioService);
    }

    /**
     * texture is assigned only on the constructor's boss-stage path, so call this only on a boss
     * built during a boss stage.
     */
    public final void reloadTextures() {
        texture.reload();
    }

    /**
     * Same precondition as reloadTextures; after dispose, draw needs the texture reloaded first.
     */
    public final void disposeTextures() {
        texture.dispose();
    }

}
