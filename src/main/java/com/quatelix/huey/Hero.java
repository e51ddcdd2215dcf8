/*
 * Holds the player's movement and pose state and turns it into sprite frames and tile-checked
 * motion each tick. Input handlers (walk, handleAction, takeDamage, bounce) set flags. update
 * applies gravity, timers and queued motion. Every move is routed through applyMovement or
 * resolveCollisions to the PlayerCollider, which gets this object, the Level and the LevelManager.
 * render picks a frame from the static animation table, which loadAnimations must fill first, and
 * it also clears attacking and crouching once their frames pass index 2. HudOverlay fields such as
 * powerDrinkTimer, timeBonusEnabled, livesLeft and hitPoints gate most of these paths.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;

import unnamed.Animation;
import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

/**
 * Player sprite object. Its vertical and horizontal speeds live in velocity (GameObject).
 */
public final class Hero extends GameObject {

    // ----- animation index constants -----
    private static int ANIM_IDLE = 0;
    private static int ANIM_IDLE_SHELL = 1;
    private static int ANIM_WALK_SHORT = 2;
    private static int ANIM_WALK = 3;
    private static int ANIM_HURT = 4;
    private static int ANIM_CLIMB_UP = 5;
    private static int ANIM_CLIMB_DOWN = 6;
    private static int ANIM_FALL = 7;
    private static int ANIM_JUMP = 8;
    private static int ANIM_DEAD = 9;
    private static int ANIM_SHOOT_IDLE = 10;
    private static int ANIM_SHOOT_IDLE_ALT = 11;
    private static int ANIM_SHOOT_UP = 12;
    private static int ANIM_SHOOT_CROUCH = 13;
    private static int ANIM_SHOOT_WALK = 14;
    private static int ANIM_SHOOT_WALK_ALT = 15;
    private static int ANIM_SHOOT_UP_ALT = 16;
    private static int ANIM_SHOOT_CROUCH_ALT = 17;
    private static int ANIM_SPIN = 18;
    private static int ANIM_SPIN_UP = 19;
    private static int ANIM_SPIN_DOWN = 20;
    private static int ANIM_SPIN_AIR = 21;
    private static int ANIM_SPIN_AIR_ALT = 22;
    private static int ANIM_SLIDE = 23;
    private static int ANIM_SLIDE_LEFT = 24;
    private static int ANIM_SLIDE_RIGHT = 25;
    private static int ANIM_STUNNED = 26;

    /**
     * Length of the static animations array; each ANIM_ index from 0 to 26 fills exactly one slot
     * in loadAnimations.
     */
    private static int animationCount = 27;
    /**
     * Direction codes used by moveDirection, facing and queuedDirection, and passed on as the
     * direction argument to the collider; RIGHT and LEFT move along x, UP and DOWN along y.
     */
    public static int RIGHT = 0;
    public static int LEFT = 1;
    public static int UP = 2;
    public static int DOWN = 3;
    /**
     * While true, render draws nothing at all; update toggles it from flashTimer to make the
     * sprite blink.
     */
    public boolean flickering;
    /**
     * Advanced by deltaTime in update and zeroed by handleAction, so the delayed projectile in
     * update fires once more than 0.1 seconds have passed since the action.
     */
    public float jumpTimer;
    public boolean attacking;
    /**
     * Counts down by 6 per second from the 15 set in takeDamage; while it is above zero, further
     * damage is ignored.
     */
    public float flashTimer;
    /**
     * Accumulates only while falling and facing UP; an effect spawns each time it passes 1 second.
     */
    public float shotTimer;
    TextureRegion currentFrame;
    /**
     * Screen-space draw position, recomputed at the start of every visible render call.
     */
    private float renderX;
    private float renderY;
    /**
     * Clock shared by every animation lookup; it is zeroed whenever a new pose must start from its
     * first frame.
     */
    private float animTime;
    private int frameWidth;
    private int frameHeight;
    public int facing;
    /**
     * The moveDirection restored by reset.
     */
    public int startFacing;
    /**
     * Picks between the two armed variants of the attack and crouch animations: 0 or 1.
     */
    public int subState;
    /**
     * Read by reset: 1 switches to the taller time-bonus form, 2 starts a bounce, any other value
     * does neither.
     */
    public int resetMode;
    /**
     * Zeroed by startBounce and incremented once per update tick while jumping.
     */
    public int jumpCounter;
    /**
     * Incremented on each walk call; it sets the walking speed step.
     */
    public int walkCount;
    public boolean falling;
    public boolean climbing;
    public int moveDirection;
    public boolean hurt;
    public boolean bouncing;
    public boolean armed;
    public int jumpSpeed;
    public boolean jumping;
    public boolean dead;
    public boolean onPlatform;
    public boolean sliding;
    public boolean stunned;
    public boolean landed;
    public boolean landPending;
    public boolean crouching;
    public boolean invulnerable;
    /**
     * Number of bounces since the last landing; render shows ANIM_HURT once it exceeds 1, and
     * bounce limits the power-drink case to two.
     */
    public int hitCount;
    /**
     * -1 means no queued move; update shifts 2 units per tick only for RIGHT or LEFT.
     */
    public int queuedDirection;
    public int heldPlatform;
    public boolean restartBlocked;
    /**
     * Static, so one table serves every Hero; render indexes it directly, so loadAnimations must
     * run before the first render.
     */
    public static Animation[] animations;
    /**
     * Overlay whose counters and flags gate this object's behaviour; setPosition keeps its origin
     * and position on the hero's point.
     */
    HudOverlay player;
    AudioService audioService;
    /**
     * Receives every tile-collision call, through applyMovement and resolveCollisions.
     */
    PlayerCollider controller;


    /**
     * Starts at 27 by 38, facing RIGHT, with every state flag off and both -1 markers set. The
     * overlay is built from the position the superclass constructor set, which is 0,0.
     */
    public Hero(AndroidGame parent) {
        super(0, 0, 27, 38);
        width = 27;
        height = 38;
        moveDirection = RIGHT;
        jumpSpeed = -12;
        bouncing = false;
        armed = false;
        hurt = false;
        jumping = false;
        dead = false;
        onPlatform = false;
        sliding = false;
        stunned = false;
        landed = false;
        attacking = false;
        hitCount = 0;
        invulnerable = false;
        crouching = false;
        landPending = false;
        // -1 marks that no platform is held and no direction is queued.
        heldPlatform = -1;
        queuedDirection = -1;
        player = new HudOverlay(parent, position.x, position.y);
        controller = new PlayerCollider(parent.getAudio(), parent);
        audioService = parent.getAudio();
    }

    /**
     * Builds all 27 animations from regions of one texture. Regions in a row sit side by side with
     * a 1-pixel gap: each x is the previous x plus the width plus 1. For example, ANIM_IDLE steps
     * 1, 29, 57 and so on for 27-wide frames.
     */
    public static void loadAnimations(Texture textures) {
        animations = new Animation[animationCount];
        animations[ANIM_IDLE] = new Animation(0.15f, new TextureRegion(textures, 1f, 565f, 27f, 38f), new TextureRegion(textures, 29f, 565f, 27f, 38f),
                new TextureRegion(textures, 57f, 565f, 27f, 38f), new TextureRegion(textures, 85f, 565f, 27f, 38f), new TextureRegion(textures, 113f, 565f, 27f, 38f),
                new TextureRegion(textures, 141f, 565f, 27f, 38f), new TextureRegion(textures, 169f, 565f, 27f, 38f), new TextureRegion(textures, 197f, 565f, 27f, 38f),
                new TextureRegion(textures, 225f, 565f, 27f, 38f), new TextureRegion(textures, 253f, 565f, 27f, 38f), new TextureRegion(textures, 281f, 565f, 27f, 38f));
        animations[ANIM_IDLE_SHELL] = new Animation(0.06f, new TextureRegion(textures, 1f, 604f, 31f, 38f), new TextureRegion(textures, 33f, 604f, 31f, 38f),
                new TextureRegion(textures, 65f, 604f, 31f, 38f), new TextureRegion(textures, 97f, 604f, 31f, 38f), new TextureRegion(textures, 129f, 604f, 31f, 38f),
                new TextureRegion(textures, 161f, 604f, 31f, 38f), new TextureRegion(textures, 193f, 604f, 31f, 38f), new TextureRegion(textures, 225f, 604f, 31f, 38f));
        animations[ANIM_WALK_SHORT] = new Animation(0.1f, new TextureRegion(textures, 1f, 800f, 31f, 40f), new TextureRegion(textures, 33f, 800f, 31f, 40f));
        animations[ANIM_WALK] = new Animation(0.17f, new TextureRegion(textures, 65f, 800f, 31f, 40f), new TextureRegion(textures, 97f, 800f, 31f, 40f));
        animations[ANIM_HURT] = new Animation(0.05f, new TextureRegion(textures, 1f, 643f, 34f, 38f), new TextureRegion(textures, 36f, 643f, 34f, 38f),
                new TextureRegion(textures, 71f, 643f, 34f, 38f), new TextureRegion(textures, 106f, 643f, 34f, 38f), new TextureRegion(textures, 141f, 643f, 34f, 38f),
                new TextureRegion(textures, 176f, 643f, 34f, 38f), new TextureRegion(textures, 211f, 643f, 34f, 38f), new TextureRegion(textures, 246f, 643f, 34f, 38f));
        animations[ANIM_CLIMB_UP] = new Animation(0.13f, new TextureRegion(textures, 1f, 760f, 38f, 39f), new TextureRegion(textures, 40f, 760f, 38f, 39f),
                new TextureRegion(textures, 79f, 760f, 38f, 39f), new TextureRegion(textures, 118f, 760f, 38f, 39f), new TextureRegion(textures, 157f, 760f, 38f, 39f),
                new TextureRegion(textures, 196f, 760f, 38f, 39f), new TextureRegion(textures, 235f, 760f, 38f, 39f), new TextureRegion(textures, 274f, 760f, 38f, 39f));
        // Same eight regions as ANIM_CLIMB_UP; only the first argument differs, 0.08 against 0.13.
        animations[ANIM_CLIMB_DOWN] = new Animation(0.08f, new TextureRegion(textures, 1f, 760f, 38f, 39f), new TextureRegion(textures, 40f, 760f, 38f, 39f),
                new TextureRegion(textures, 79f, 760f, 38f, 39f), new TextureRegion(textures, 118f, 760f, 38f, 39f), new TextureRegion(textures, 157f, 760f, 38f, 39f),
                new TextureRegion(textures, 196f, 760f, 38f, 39f), new TextureRegion(textures, 235f, 760f, 38f, 39f), new TextureRegion(textures, 274f, 760f, 38f, 39f));
        animations[ANIM_FALL] = new Animation(0.08f, new TextureRegion(textures, 1f, 682f, 36f, 38f), new TextureRegion(textures, 38f, 682f, 36f, 38f),
                new TextureRegion(textures, 75f, 682f, 36f, 38f), new TextureRegion(textures, 112f, 682f, 36f, 38f), new TextureRegion(textures, 149f, 682f, 36f, 38f),
                new TextureRegion(textures, 186f, 682f, 36f, 38f), new TextureRegion(textures, 223f, 682f, 36f, 38f), new TextureRegion(textures, 260f, 682f, 36f, 38f));
        animations[ANIM_JUMP] = new Animation(0.2f, new TextureRegion(textures, 1f, 721f, 29f, 38f), new TextureRegion(textures, 31f, 721f, 29f, 38f),
                new TextureRegion(textures, 61f, 721f, 29f, 38f), new TextureRegion(textures, 91f, 721f, 29f, 38f), new TextureRegion(textures, 121f, 721f, 29f, 38f),
                new TextureRegion(textures, 151f, 721f, 29f, 38f), new TextureRegion(textures, 181f, 721f, 29f, 38f), new TextureRegion(textures, 211f, 721f, 29f, 38f),
                new TextureRegion(textures, 241f, 721f, 29f, 38f), new TextureRegion(textures, 271f, 721f, 29f, 38f), new TextureRegion(textures, 301f, 721f, 29f, 38f),
                new TextureRegion(textures, 331f, 721f, 29f, 38f));
        animations[ANIM_DEAD] =
                new Animation(0.2f, new TextureRegion(textures, 129f, 800f, 31f, 38f));
        // The 57 by 57 frames wrap to the next row after eight columns: x 407 plus 57 reaches 464,
        // so the ninth frame starts again at x 1, 58 rows lower.
        animations[ANIM_SHOOT_IDLE] = new Animation(0.15f, new TextureRegion(textures, 1f, 565f, 57f, 57f), new TextureRegion(textures, 59f, 565f, 57f, 57f),
                new TextureRegion(textures, 117f, 565f, 57f, 57f), new TextureRegion(textures, 175f, 565f, 57f, 57f), new TextureRegion(textures, 233f, 565f, 57f, 57f),
                new TextureRegion(textures, 291f, 565f, 57f, 57f), new TextureRegion(textures, 349f, 565f, 57f, 57f), new TextureRegion(textures, 407f, 565f, 57f, 57f),
                new TextureRegion(textures, 1f, 623f, 57f, 57f), new TextureRegion(textures, 59f, 623f, 57f, 57f));
        animations[ANIM_SHOOT_IDLE_ALT] = new Animation(0.1f, new TextureRegion(textures, 117f, 623f, 57f, 57f), new TextureRegion(textures, 175f, 623f, 57f, 57f),
                new TextureRegion(textures, 233f, 623f, 57f, 57f), new TextureRegion(textures, 291f, 623f, 57f, 57f), new TextureRegion(textures, 349f, 623f, 57f, 57f),
                new TextureRegion(textures, 407f, 623f, 57f, 57f));
        animations[ANIM_SHOOT_UP] = new Animation(0.1f, new TextureRegion(textures, 1f, 681f, 57f, 57f));
        animations[ANIM_SHOOT_CROUCH] = new Animation(0.2f, new TextureRegion(textures, 59f, 681f, 57f, 57f), new TextureRegion(textures, 117f, 681f, 57f, 57f));
        animations[ANIM_SHOOT_WALK] = new Animation(0.15f, new TextureRegion(textures, 1f, 739f, 57f, 57f), new TextureRegion(textures, 59f, 739f, 57f, 57f),
                new TextureRegion(textures, 117f, 739f, 57f, 57f), new TextureRegion(textures, 175f, 739f, 57f, 57f), new TextureRegion(textures, 233f, 739f, 57f, 57f),
                new TextureRegion(textures, 291f, 739f, 57f, 57f), new TextureRegion(textures, 349f, 739f, 57f, 57f), new TextureRegion(textures, 407f, 739f, 57f, 57f),
                new TextureRegion(textures, 1f, 797f, 57f, 57f), new TextureRegion(textures, 59f, 797f, 57f, 57f));
        animations[ANIM_SHOOT_WALK_ALT] = new Animation(0.1f, new TextureRegion(textures, 117f, 797f, 57f, 57f), new TextureRegion(textures, 175f, 797f, 57f, 57f),
                new TextureRegion(textures, 233f, 797f, 57f, 57f), new TextureRegion(textures, 291f, 797f, 57f, 57f), new TextureRegion(textures, 349f, 797f, 57f, 57f),
                new TextureRegion(textures, 407f, 797f, 57f, 57f));
        animations[ANIM_SHOOT_UP_ALT] =
                new Animation(0.1f, new TextureRegion(textures, 1f, 855f, 57f, 57f));
        animations[ANIM_SHOOT_CROUCH_ALT] =
                new Animation(0.2f, new TextureRegion(textures, 59f, 855f, 57f, 57f), new TextureRegion(textures, 117f, 855f, 57f, 57f));
        animations[ANIM_SPIN] = new Animation(0.12f, new TextureRegion(textures, 291f, 855f, 57f, 57f), new TextureRegion(textures, 349f, 855f, 57f, 57f),
                new TextureRegion(textures, 407f, 855f, 57f, 57f));
        animations[ANIM_SPIN_UP] =
                new Animation(0.12f, new TextureRegion(textures, 1f, 913f, 57f, 57f));
        animations[ANIM_SPIN_DOWN] =
                new Animation(0.12f, new TextureRegion(textures, 59f, 913f, 57f, 57f), new TextureRegion(textures, 117f, 913f, 57f, 57f));
        animations[ANIM_SPIN_AIR] = new Animation(0.12f, new TextureRegion(textures, 1f, 913f, 57f, 57f), new TextureRegion(textures, 59f, 913f, 57f, 57f),
                new TextureRegion(textures, 117f, 913f, 57f, 57f));
        animations[ANIM_SPIN_AIR_ALT] = new Animation(0.12f, new TextureRegion(textures, 175f, 913f, 57f, 57f), new TextureRegion(textures, 233f, 913f, 57f, 57f),
                new TextureRegion(textures, 291f, 913f, 57f, 57f));
        // The first region is listed twice, so it appears in two consecutive frame slots.
        animations[ANIM_SLIDE] = new Animation(0.1f, new TextureRegion(textures, 349f, 855f, 57f, 57f), new TextureRegion(textures, 349f, 855f, 57f, 57f),
                new TextureRegion(textures, 1f, 797f, 57f, 57f));
        animations[ANIM_SLIDE_LEFT] = new Animation(0.1f, new TextureRegion(textures, 59f, 913f, 57f, 57f), new TextureRegion(textures, 59f, 913f, 57f, 57f),
                new TextureRegion(textures, 175f, 913f, 57f, 57f));
        animations[ANIM_SLIDE_RIGHT] = new Animation(0.1f, new TextureRegion(textures, 233f, 913f, 57f, 57f), new TextureRegion(textures, 233f, 913f, 57f, 57f),
                new TextureRegion(textures, 1f, 913f, 57f, 57f));
        // Alternates two regions, three times each, for six frames.
        animations[ANIM_STUNNED] = new Animation(0.1f, new TextureRegion(textures, 161f, 800f, 31f, 40f), new TextureRegion(textures, 33f, 800f, 31f, 40f),
                new TextureRegion(textures, 161f, 800f, 31f, 40f), new TextureRegion(textures, 33f, 800f, 31f, 40f), new TextureRegion(textures, 161f, 800f, 31f, 40f),
                new TextureRegion(textures, 33f, 800f, 31f, 40f));
    }

    /**
     * The parameter named controller shadows the PlayerCollider field, so the field is reached
     * through Hero.this.
     */
    private void applyMovement(Level data, LevelManager controller, int direction) {
        Hero.this.controller.resolveMovement(this, data, controller, direction);
    }

    /**
     * Starts a jump only when neither jumping nor falling: jumpCounter is zeroed and the
     * horizontal speed is fixed at 5, which update then applies each tick along moveDirection.
     */
    private void startBounce() {
        if (!jumping)
            if (!falling) {
                jumpCounter = 0;
                if (!jumping) velocity.x = 5;
                jumping = true;
            }
    }

    /**
     * Raises livesLeft by one and restarts animTime. render's attack branch then picks the _ALT
     * shoot frames, because it only uses the plain ones when livesLeft is 0.
     */
    public final void startAttack() {
        attacking = true;
        player.livesLeft++;
        animTime = 0;
        player.resetTimeDigits();
    }

    /**
     * The dead check makes this run once. It clears the jump, stun, fall and blink state, so
     * render reaches its dead branch and draws a fixed, vertically flipped frame.
     */
    public final void die(int velocity) {
        if (!dead) {
            dead = true;
            hurt = true;
            jumping = false;
            stunned = false;
            falling = false;
            flashTimer = 0;
            flickering = false;
            // The parameter shadows the field, so the field's y component is reached through this.
            this.velocity.y = velocity;
            player.setMode(1);
            audioService.StopPowerDrinkTune();
            audioService.PlaySound("sound_hueydeath.mp3");
        }
    }

    /**
     * Copies the point into both the overlay's origin and its position, so the overlay starts at
     * the hero's location.
     */
    public final void setPosition(int x, int y) {
        position.x = x;
        position.y = y;
        player.origin.x = player.position.x = position.x;
        player.origin.y = player.position.y = position.y;
    }

    /**
     * Nudges one unit in the given direction and lets the collider settle it. UP raises
     * position.y, and DOWN lowers it.
     */
    public final void moveInDirection(int direction, Level data, LevelManager controller) {
        if (direction == RIGHT) {
            position.x += 1;
            applyMovement(data, controller, RIGHT);
        } else if (direction == LEFT) {
            position.x -= 1;
            applyMovement(data, controller, LEFT);
        } else if (direction == UP) {
            position.y += 1;
            applyMovement(data, controller, UP);
            // After an upward nudge, the level manager is told to release any platform this hero
            // holds.
            controller.releasePlatform(this);
        } else if (direction == DOWN) {
            position.y -= 1;
            applyMovement(data, controller, DOWN);
        }
    }

    /**
     * Skipped entirely while flickering. Otherwise it converts world coordinates to screen
     * coordinates and picks a frame from a priority chain. The chain depends first on
     * timeBonusEnabled, then on attacking and crouching, and finally on the movement flags. The
     * chosen region's size is passed to drawSprite, made negative for left-facing or dead.
     */
    public final void render(SpriteBatcher batcher) {
        if (!flickering) {
            renderX = position.x - Camera.cameraX;
            // Integer division: with width 27, the offset is 13, not 13.5.
            renderX += (float) (width / 2);
            // Screen y grows in the opposite direction to world y, so the value is subtracted from
            // Level.screenHeight.
            renderY = Level.screenHeight - (position.y - Camera.cameraY);
            // Also integer division: height 38 gives 19; after reset, 36 gives 18 and 57 gives 28.
            renderY -= (float) (height / 2);
            if (!player.timeBonusEnabled) {
                // The power-drink stun frames take priority over every other pose, matching update
                // and handleAction, which stop early under the same condition.
                if (player.powerDrinkTimer > 15)
                    currentFrame = animations[ANIM_STUNNED].getKeyFrame(animTime, 1);
                else if (jumping) currentFrame = animations[ANIM_HURT].getKeyFrame(animTime, 1);
                else if (falling) {
                    if (facing == UP) currentFrame = animations[ANIM_CLIMB_UP].getKeyFrame(animTime, 1);
                    else currentFrame = animations[ANIM_CLIMB_DOWN].getKeyFrame(animTime, 1);
                } else if (dead) currentFrame = animations[ANIM_WALK].getFrame(1);
                else if (hurt) {
                    // Hurt poses pass 0 as the second argument, where the other poses pass 1.
                    if (stunned)
                        currentFrame = animations[ANIM_DEAD].getKeyFrame(animTime, 0);
                    else if (hitCount > 1)
                        currentFrame = animations[ANIM_HURT].getKeyFrame(animTime, 0);
                    else if (facing == DOWN)
                        currentFrame = animations[ANIM_WALK_SHORT].getKeyFrame(animTime, 0);
                    else
                        currentFrame = animations[ANIM_WALK].getKeyFrame(animTime, 0);
                } else if (sliding) {
                    if (armed)
                        currentFrame = animations[ANIM_FALL].getKeyFrame(animTime, 1);
                    else
                        currentFrame = animations[ANIM_JUMP].getKeyFrame(animTime, 1);
                } else if (onPlatform)
                    currentFrame = animations[ANIM_JUMP].getKeyFrame(animTime, 1);
                else if (!armed)
                    currentFrame = animations[ANIM_IDLE].getKeyFrame(animTime, 1);
                else
                    currentFrame = animations[ANIM_IDLE_SHELL].getKeyFrame(animTime, 1);
                // Taken from the region, so regions of different sizes (27, 31, 34, 36 wide) are
                // drawn at their own size.
                frameWidth = currentFrame.getWidth();
                frameHeight = currentFrame.getHeight();
                if (moveDirection == LEFT) frameWidth = -frameWidth;
                // A negative height is passed to drawSprite only while dead.
                if (dead) frameHeight = -frameHeight;
            } else if (attacking) {
                // If armed with a subState other than 0 or 1, animIndex stays 0, which is
                // ANIM_IDLE.
                int animIndex = 0;
                if (!armed)
                    animIndex = ANIM_SLIDE;
                else if (subState == 0)
                    animIndex = ANIM_SLIDE_LEFT;
                else if (subState == 1)
                    animIndex = ANIM_SLIDE_RIGHT;
                // While hurt, the shoot-up or shoot-crouch frames replace the attack choice: plain
                // when livesLeft is 0, _ALT otherwise.
                if (hurt) {
                    if (facing == DOWN) {
                        if (player.livesLeft == 0)
                            animIndex = ANIM_SHOOT_UP;
                        else
                            animIndex = ANIM_SHOOT_UP_ALT;
                    } else {
                        if (player.livesLeft == 0)
                            animIndex = ANIM_SHOOT_CROUCH;
                        else
                            animIndex = ANIM_SHOOT_CROUCH_ALT;
                    }
                }
                currentFrame = animations[animIndex].getKeyFrame(animTime, 0);
                frameWidth = currentFrame.getWidth();
                frameHeight = currentFrame.getHeight();
                if (moveDirection == LEFT) frameWidth = -frameWidth;
                // Once the frame index passes 2, the attack ends here and animTime restarts. This
                // is the only shown place that clears attacking apart from handleAction.
                if (attacking && animations[animIndex].getFrameIndex(animTime, 0) > 2) {
                    animTime = 0;
                    attacking = false;
                }
                // All three time-bonus branches draw one unit lower than the plain form.
                renderY -= 1;
            } else if (!crouching) {
                frameWidth = 57;
                frameHeight = 57;
                int animIndex = 0;
                if (!armed) {
                    if (player.livesLeft == 0)
                        animIndex = ANIM_SHOOT_IDLE;
                    else
                        animIndex = ANIM_SHOOT_WALK;
                } else {
                    if (player.livesLeft == 0)
                        animIndex = ANIM_SHOOT_IDLE_ALT;
                    else
                        animIndex = ANIM_SHOOT_WALK_ALT;
                }
                // Hurt poses use mode 0 here, and the rest use 1.
                int loops = 1;
                if (hurt) {
                    loops = 0;
                    if (facing == DOWN) {
                        if (player.livesLeft == 0)
                            animIndex = ANIM_SHOOT_UP;
                        else
                            animIndex = ANIM_SHOOT_UP_ALT;
                    } else {
                        if (player.livesLeft == 0)
                            animIndex = ANIM_SHOOT_CROUCH;
                        else
                            animIndex = ANIM_SHOOT_CROUCH_ALT;
                    }
                }
                currentFrame = animations[animIndex].getKeyFrame(animTime, loops);
                frameWidth = currentFrame.getWidth();
                frameHeight = currentFrame.getHeight();
                if (moveDirection == LEFT) frameWidth = -frameWidth;
                renderY -= 1;
            } else {
                int animIndex = 0;
                if (!armed)
                    animIndex = ANIM_SPIN;
                else if (subState == 0)
                    animIndex = ANIM_SPIN_AIR;
                else
                    animIndex = ANIM_SPIN_AIR_ALT;
                int loops = 1;
                if (hurt) {
                    if (facing == DOWN)
                        animIndex = ANIM_SPIN_UP;
                    else
                        animIndex = ANIM_SPIN_DOWN;
                    loops = 0;
                }
                // The end check runs before the frame is chosen. When it fires, animTime is back
                // at 0 and the first frame is drawn, while crouching is cleared for the next call.
                if (animations[animIndex].getFrameIndex(animTime, 0) > 2) {
                    crouching = false;
                    animTime = 0;
                }
                currentFrame = animations[animIndex].getKeyFrame(animTime, loops);
                frameWidth = currentFrame.getWidth();
                frameHeight = currentFrame.getHeight();
                if (moveDirection == LEFT) frameWidth = -frameWidth;
                renderY -= 1;
            }
            batcher.drawSprite(renderX, renderY, frameWidth, frameHeight, currentFrame);
        }
    }

    /**
     * Advances the clocks and the overlay, then applies hurt-state vertical motion with gravity,
     * the blink timer, jumping or timed effects, queued sideways moves and the delayed time-bonus
     * projectile, in that order.
     */
    public final void update(AudioService service, float deltaTime, Level data, LevelManager controller) {
        animTime += deltaTime;
        jumpTimer += deltaTime;
        player.update(service, deltaTime, controller);
        // The waterfall tune follows the level's animatedTileVisible flag on every tick, even
        // during the stun below.
        if (data.animatedTileVisible)
            service.PlayWaterfallTune();
        else
            service.StopWaterfallTune();
        // Returns after the clocks, overlay and audio have updated, so a power-drink stun freezes
        // motion but not animation.
        if (player.powerDrinkTimer > 15)
            return;
        if (hurt) {
            // Moves by the floor of the current speed before gravity changes it: a speed of -5.2
            // moves 6 units, and 0.4 moves none.
            position.add(0, (float) Math.floor(velocity.y));
            // Gravity adds 0.8 per tick up to a cap of 12. While falling and alive with a positive
            // speed, the speed is instead held at 1. For example, from -6 the speed reaches 1.2
            // after 9 ticks.
            if (falling)
                if (!dead)
                    if (velocity.y > 0)
                        velocity.y = 1;
                    else {
                        velocity.y += 0.8f;
                        velocity.y = Math.min(12, velocity.y);
                    }
                else {
                    velocity.y += 0.8f;
                    velocity.y = Math.min(12, velocity.y);
                }
            else {
                velocity.y += 0.8f;
                velocity.y = Math.min(12, velocity.y);
            }
            int prevFacing = facing;
            // Speeds below 1 count as DOWN, and 1 or more as UP; this facing is also the direction
            // handed to the collider.
            facing = velocity.y < 1 ? DOWN : UP;
            // A direction change restarts the pose animation, except while jumping.
            if (prevFacing != facing && !jumping) {
                animTime = 0;
            }
            if (dead) {
                // When dead, the hero drifts 2 units left per tick while falling.
                position.x -= 2;
            }
            applyMovement(data, controller, facing);
        }
        // Blinks while the integer part of the timer is odd. Java's % keeps the sign, so once the
        // timer is zero or negative, the last pass always sets flickering to false: -0.3 gives 0,
        // and -1.2 gives -1.
        if (flashTimer > 0) {
            flashTimer -= 6 * deltaTime;
            flickering = false;
            if ((int) flashTimer % 2 == 1)
                flickering = true;
        }
        // Spawns a DECOR_SUN effect at the leading edge, 15 units above position.y, once per
        // second of falling while facing UP.
        if (falling && facing == UP) {
            shotTimer += deltaTime;
            if (shotTimer > 1) {
                int px = (int) position.x;
                if (moveDirection == RIGHT)
                    px += width;
                controller.spawnEffect(px, (int) position.y + 15, LevelManager.DECOR_SUN);
                shotTimer = 0;
            }
        } else if (jumping) {
            // Moves by the jump speed along moveDirection; startBounce sets that speed to 5.
            jumpCounter++;
            if (moveDirection == RIGHT)
                position.x += velocity.x;
            else if (moveDirection == LEFT)
                position.x -= velocity.x;
            applyMovement(data, controller, moveDirection);
        }
        // Queued moves are 2 units per tick and are ignored while hurt.
        if (!hurt) {
            if (queuedDirection == RIGHT) {
                position.x += 2;
                applyMovement(data, controller, RIGHT);
            } else if (queuedDirection == LEFT) {
                position.x -= 2;
                applyMovement(data, controller, LEFT);
            }
        }
        // Fires once per handleAction, about 0.1 seconds after it, because handleAction sets
        // landPending and zeroes jumpTimer.
        if (player.timeBonusEnabled)
            if (landPending)
                if (jumpTimer > 0.1f) {
                    landPending = false;
                    float px = position.x;
                    if (moveDirection == RIGHT) {
                        px += 12;
                    }
                    // The spawn point is 12 units further forward when facing right, and 35 above
                    // position.y.
                    controller.fireProjectile((int) px, (int) position.y + 35, LevelManager.HUD_LABEL_D, Enemy.DIR_LEFT, moveDirection);
                }

    }

    /**
     * With the time bonus on, this starts a crouch that spends one livesLeft and schedules a
     * projectile. Otherwise, a hurt hero that is not falling or jumping is stunned. A hero on a
     * platform or sliding is lifted 3 units and bounced with zero speed. Any other hero starts a
     * jump.
     */
    public final void handleAction(Level data, LevelManager controller) {
        if (player.powerDrinkTimer > 15) return;
        if (player.timeBonusEnabled) {
            if (!crouching && player.livesLeft > 0) {
                animTime = 0;
                crouching = true;
                attacking = false;
                player.livesLeft--;
                landPending = true;
                jumpTimer = 0;
                // subState is read from the ANIM_SHOOT_WALK_ALT frame index at the just-reset
                // animTime.
                if (armed)
                    if (animations[ANIM_SHOOT_WALK_ALT].getFrameIndex(animTime, 0) > 2)
                        subState = 0;
                    else
                        subState = 1;
            }
        } else if (hurt && !falling && !jumping) {
            // The stun is refused while dead, or after a stunned landing until a later landing
            // clears landed.
            if (!dead)
                if (!landed) {
                    stunned = true;
                    hurt = true;
                    bouncing = false;
                    // 12 equals the gravity cap in update, so the speed starts at its maximum.
                    velocity.y = 12;
                    animTime = 0;
                }
        } else if (!onPlatform)
            if (!sliding)
                startBounce();
            else {
                // The 3-unit lift and the UP collision pass free the hero before bounce(0) sets it
                // hurt with zero vertical speed.
                position.y += 3;
                bounce(0);
                applyMovement(data, controller, UP);
            }
        else {
            position.y += 3;
            bounce(0);
            applyMovement(data, controller, UP);
        }
    }

    /**
     * Called on landing. With a positive speed and the hero alive, it clears the hurt state and
     * plays the landing sound. A stunned hero off any platform then rebounds with -6 and spawns a
     * splash effect on each side, 10 units in from its lower edge.
     */
    public final void renderLanding(LevelManager controller) {
        if (!dead) {
            if (velocity.y > 0) {
                hurt = false;
                hitCount = 0;
                landed = false;
                audioService.PlaySound("sound_hueyland.mp3");
            }
        }
        if (stunned) {
            if (!sliding) {
                if (!onPlatform) {
                    landed = true;
                    // hurt was just cleared if the speed was positive, so bounce's first test
                    // passes. Because bounce clears stunned, this rebound happens once per stun.
                    bounce(-6);
                    controller.spawnEffect((int) position.x - 10, (int) position.y + height - 10, LevelManager.DECOR_WAVE_LEFT);
                    controller.spawnEffect((int) position.x + width - 10, (int) position.y + height - 10, LevelManager.DECOR_WAVE_RIGHT);
                    audioService.PlaySound("sound_hueyland.mp3");
                }
            }
        }
    }

    /**
     * Cancels a jump without touching velocity; update stops moving the hero sideways from the
     * next tick.
     */
    public final void clearJump() {
        jumping = false;
    }

    /**
     * Ignored during a power-drink stun. It applies when not hurt, or when falling and alive, or
     * with the power drink active and fewer than two hits. In that last case a second bounce while
     * hurt works (hitCount 1) but a third does not (hitCount 2).
     */
    public final void bounce(int strength) {
        if (player.powerDrinkTimer > 15) return;
        if (!hurt || (falling && !dead) || (player.powerDrinkActive && hitCount < 2)) {
            hurt = true;
            bouncing = false;
            onPlatform = false;
            sliding = false;
            stunned = false;
            velocity.y = strength;
            hitCount++;
            facing = DOWN;
            crouching = false;
        }
    }

    /**
     * While jumping, pressing against the jump direction cancels the jump, and no walking happens
     * on that call. Otherwise, a living hero off a platform moves at a speed that ramps with
     * walkCount.
     */
    public final void walk(int direction, Level data, LevelManager controller) {
        walkCount++;
        if (jumping) {
            if (direction == RIGHT)
                if (moveDirection == LEFT)
                    jumping = false;
            if (direction == LEFT)
                if (moveDirection == RIGHT)
                    jumping = false;
        } else if (!dead) {
            if (!onPlatform) {
                if (player.powerDrinkTimer > 15) return;
                // After the increment, walkCount 1 to 4 gives speed 2, 5 to 9 gives 3, and 10 or
                // more gives 4. Falling always walks at 2.
                if (walkCount < 5 || falling)
                    velocity.x = 2;
                else if (walkCount < 10)
                    velocity.x = 3;
                else
                    velocity.x = 4;
                moveDirection = direction;
                if (direction == LEFT)
                    position.x -= velocity.x;
                else
                    position.x += velocity.x;
                // Set while walking and cleared by stopWalking; render uses it to choose the
                // moving frame sets.
                armed = true;
                applyMovement(data, controller, direction);
            }
        }
    }

    /**
     * Lets the collider update the falling state against the level.
     */
    public final void resolveCollisions(Level data, LevelManager controller) {
        Hero.this.controller.updateFalling(this, data, controller);
    }

    /**
     * Same landing rules as renderLanding, but plays no sound.
     */
    public final void landOnTile(LevelManager controller) {
        if (!dead) {
            if (velocity.y > 0) {
                hurt = false;
                hitCount = 0;
                landed = false;
            }
        }
        if (stunned) {
            if (!sliding) {
                if (!onPlatform) {
                    landed = true;
                    bounce(-6);
                    controller.spawnEffect((int) position.x - 10, (int) position.y + height - 10, LevelManager.DECOR_WAVE_LEFT);
                    controller.spawnEffect((int) position.x + width - 10, (int) position.y + height - 10, LevelManager.DECOR_WAVE_RIGHT);
                }
            }
        }
    }

    /**
     * Only clears armed, so render returns to the idle frames; velocity.x and walkCount are left
     * as they are.
     */
    public final void stopWalking() {
        armed = false;
    }

    /**
     * Ignored while the flash timer is running, which gives brief invulnerability. Once hitPoints
     * drops below zero, the hit kills the player instead of starting a flash.
     */
    public final void takeDamage() {
        if (flashTimer > 0) return;
        player.hitPoints--;
        player.setMode(1);
        player.resetDigitsB();
        // For example, at 0 hit points a hit brings the count to -1 and calls die with -12.
        if (player.hitPoints < 0) {
            die(-12);
        } else {
            // 15 at 6 per second gives 2.5 seconds of blinking and damage immunity.
            flashTimer = 15;
            jumping = false;
            audioService.PlaySound("sound_hueyhit.mp3");
        }
    }

    /**
     * Clears death, hurt, blink and motion flags, restores startFacing and restarts the animation.
     * resetMode then selects the plain 36-high form, the 57-high time-bonus form, or a fresh
     * bounce. It does not clear jumping except in mode 1, so startBounce in mode 2 does nothing
     * while a jump is still set.
     */
    public final void reset() {
        dead = false;
        armed = false;
        falling = false;
        sliding = false;
        onPlatform = false;
        hurt = false;
        hitCount = 0;
        flashTimer = 0;
        flickering = false;
        moveDirection = startFacing;
        animTime = 0;
        // The plain form's size and collider insets are set first; mode 1 overwrites both.
        height = 36;
        controller.setInset(3, 5);
        if (resetMode == 1) {
            player.timeBonusEnabled = true;
            // 21 is 57 minus 36, so position.y shifts by exactly the growth in height.
            position.y -= 21f;
            height = 57;
            controller.setInset(0, 15);
            jumping = false;
        } else if (resetMode == 2) {
            // falling was cleared above, so only an active jump can block this bounce.
            startBounce();
        }
    }
}
