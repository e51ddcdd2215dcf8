/*
 * Drives one level enemy as a state machine. Each frame, update reads the state field and runs
 * that state's movement or trigger test, and most states hand over to the next type and state
 * through advanceState, which looks both up in LevelManager.spawnTable. A firing state only raises
 * a flag; the shot itself is spawned after the state branch, keyed on the current type, and it
 * restarts the cooldown that the chase, ambush and fire tests share. After moving, update tests
 * contact with the hero and with flying projectiles, and either can call spawnHit to defeat the
 * enemy or open a treasure. draw reuses the player distance cached by the last update.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.math.Vector2;

import unnamed.Animation;
import unnamed.GameObject;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

/*
 * This is the enemy basic class. Basically, it acts as an
 * interface between Hue and the AI that the enemy has.
 */

/// Enemies are not very abstract in the way they are coded, since
/// there is too much variation in their behaviour and data. Position
/// is given in real-world coordinates.
public final class Monster extends GameObject 
{
	// Direction constants (needed for triggered fields and similar)
	public static int DIR_RIGHT = 0, DIR_LEFT = 1, DIR_DOWN = 2, DIR_UP = 3;
	
    // State constants - they define the behaviour of the enemy
    public static int STATE_RISING = 0, STATE_PREPARING = 1, STATE_FIRING = 2, STATE_CHASING = 3;
    /**
     * States 1 (preparing) and 17 (charging) have no branch in update, so a monster in either one
     * stays still and only the contact and projectile checks run for it.
     */
    public static int STATE_PATROLLING = 4, STATE_SPINNING = 5, STATE_BURSTING = 6, STATE_AMBUSHING = 7;
    public static int STATE_TRIGGERED = 8, STATE_BOUNCING = 9, STATE_FLOATING = 10, STATE_LAUNCHING = 11;
    public static int STATE_DROPPING = 12, STATE_RETRACTING = 13, STATE_ORBITING = 14, STATE_SLIDING = 15;
    public static int STATE_SWAYING = 16, STATE_CHARGING = 17, STATE_HIDING = 18, STATE_BLINKING = 19;
    public static int STATE_SWEEPING = 20;
    
    // Public fields
    public int type, state, direction;
    /**
     * Only non-solid enemies damage the hero on contact. hostile decides whether stomping, the
     * power drink or projectiles can defeat it.
     */
    public boolean alive, hostile, solid;
    
    // Instance fields
    private int frame, fireFrame, animationLoop;
    /**
     * range has several uses: the patrol, orbit and slide length, the spin radius, the dynamic
     * spike's start offset factor, and the item id that treasures pass to triggerItem. cooldown
     * counts down in update and gates firing, chasing and ambushing.
     */
    private float distanceToPlayer, range, cooldown;	
    /**
     * targetPos holds one coordinate, x or y depending on the current direction, at which patrols,
     * orbits and slides turn and at which drops and hides stop. stateTimer drives the animation
     * and is zeroed on each state change. angle is the spin angle in radians.
     */
    private float targetPos, stateTimer, angle;
    /**
     * fireRequested is set in the firing branch and consumed later in the same update.
     * animationDone mirrors sprite.isFinished for the current stateTimer. activated latches for
     * swaying and hiding enemies and is cleared only by reset.
     */
    private boolean fireRequested, animationDone, activated;

    private int startType, startState, startDirection; // Used for resetting the monster

    // Render purposes
    Animation sprite;
    /**
     * Frame 0 of the spawn type sizes the enemy in the constructor, so width and height stay fixed
     * even when advanceState swaps in a different sprite.
     */
    TextureRegion animation;
    private float drawX, drawY;

    // Collision
    Vector2 origin;
    /**
     * Two scratch rectangles serve both collision checks. In the hero check, hitBox holds the hero
     * and targetBox the enemy. The projectile check swaps the roles, putting the enemy in hitBox
     * and each projectile in targetBox.
     */
    Rect hitBox, targetBox;
    
    /**
     * fireFrame is the animation frame index at which a firing state asks for its shot. range
     * arrives as an int but is kept as a float.
     */
    public Monster(int x, int y, int direction, int type, int state, int range, int fireFrame, boolean hostile, boolean solid) 
    {
    	// Game object instantiation
    	super(x, y, 0, 0);
    	
    	this.type = type;
        this.state = state;
        this.direction = direction;
        this.hostile = hostile;
        this.solid = solid;
        this.fireFrame = fireFrame;
        this.range = range;
        
        // type must be a valid index into enemyAnimations, and its first frame sets the enemy's
        // size.
        sprite = LevelManager.enemyAnimations[type];
        animation = sprite.getFrame(0);
        width = animation.getWidth();
        height = animation.getHeight();

        // Keep extra information
        origin = new Vector2(this.position);
        this.startType = type;
        this.startState = state;
        this.startDirection = direction;

        // Timers
        stateTimer = 0;

        // Collision boxes
        hitBox = new Rect();
        targetBox = new Rect();

        // Keep other data
        this.reset();
    }
    
    /**
     * Handles a defeat. A treasure is removed and scatters items with id range, passing the last
     * triggerItem argument as an offset. Direction 0 gives one item at 0, any other direction up
     * to 3 gives three at -1, 0 and 1, and directions above 3 give five at -2 to 2. Any other
     * enemy stays alive but switches to the rising state, which later removes it.
     */
    private void spawnHit(LevelManager manager) 
    {
        if(type == LevelManager.ENEMY_TREASURE) {
        	if(direction == 0) {
        		// Spawn one element
        		manager.triggerItem((int)range, position.x, position.y, 0);
        	}
        	else {
        		// Spawn 3 or 5 elements (dep. on direction)
        		manager.triggerItem((int)range, position.x, position.y, 0);
        		manager.triggerItem((int)range, position.x, position.y, -1);
        		manager.triggerItem((int)range, position.x, position.y, 1);

        		if(direction > 3) {
        			manager.triggerItem((int)range, position.x, position.y, -2);
        			manager.triggerItem((int)range, position.x, position.y, 2);
        		}
        	}

        	// Remove from levelManager and create a rock effect
        	alive = false;
        	manager.spawnEffect((int)this.position.x - 14, (int)this.position.y - 21, LevelManager.DECOR_ROCK);
        	GameProgress.treasuresFound++;
        }
        else {
        	// The rising state is skipped by both collision checks, so a defeated enemy cannot be
        	// hit again in later frames.
        	state = STATE_RISING;
        	// y first changes by -9 per update. The rising branch adds 0.8 to the speed each
        	// update, so after 12 updates it is 0.6 and y grows until it passes Level.pixelHeight.
        	velocity.y = - 9;
        	// Spawn bush effect (remove monster but keep object)
        	manager.spawnEffect((int)this.position.x - 10, (int)this.position.y - 20, LevelManager.DECOR_BUSH);
        	GameProgress.enemiesDefeated++;
        }
    }
    
    /**
     * Moves to the next step of the enemy's script. The row for the current type gives the next
     * type, the next state and a loop flag, and only a flag of 1 makes the new animation loop.
     * Zeroing stateTimer starts the new sprite from its first frame. Width, height and position
     * carry over unchanged.
     */
    private void advanceState() 
    {
        int nextType = LevelManager.spawnTable[this.type][0];
        int nextState = LevelManager.spawnTable[this.type][1];
        int loop = LevelManager.spawnTable[this.type][2];
        this.type = nextType;
        this.state = nextState;

        if(loop == 1) {
        	this.animationLoop = 1;
        }
        else {
        	this.animationLoop = 0;
        }
        this.sprite = LevelManager.enemyAnimations[this.type];
        this.stateTimer = 0;

        // Entering this type starts with a cooldown
        if(nextType == LevelManager.ENEMY_DYNAMIC_SPIKE) {
            // Any cooldown-gated test in the spike's next state waits until this counts down to
            // zero.
            cooldown = 3;
        }
    }
    
    /**
     * Restores the values the enemy was built with and revives it. Velocity 1 on both axes is the
     * step that patrols, orbits and slides use. targetPos lies one range from origin in the start
     * direction; for example origin x 100, range 40 and DIR_LEFT give 60.
     */
    public final void reset()
    {
    	this.position.set(this.origin); // Reset position
        this.type = this.startType;
        this.state = this.startState;
        this.direction = this.startDirection;
        this.sprite = LevelManager.enemyAnimations[this.type];
        this.velocity.set(1, 1);

        if(this.direction == DIR_RIGHT)
        	targetPos = this.origin.x + this.range;
        else if(this.direction == DIR_LEFT)
        	targetPos = this.origin.x - this.range;
        else if(this.direction == DIR_DOWN)
        	targetPos = this.origin.y + this.range;
        else
        	targetPos = this.origin.y - this.range;

        // Looping is forced on here, while advanceState later picks looping or not from
        // spawnTable.
        this.animationLoop = 1;
        this.stateTimer = 0;

        if(this.type == LevelManager.ENEMY_DYNAMIC_SPIKE) {
            // The dynamic spike's animation starts ahead by 0.15 per unit of range, so range 10
            // starts 1.5 into its animation. Spikes with different ranges therefore run out of
            // step.
            this.stateTimer = 0.15f * this.range;
        }
        this.activated = false;
        
        this.alive = true;
    }
    
    /**
     * Runs one frame in a fixed order: timers and cached values first, then the state branch, then
     * any requested shot, then hero contact, then projectile hits.
     */
    public final void update(float deltaTime, TileCollisionResolver collisionResolver, Hero hue, Level level, AudioService audioService, LevelManager manager) 
    {
        // Cache values for future use
        this.stateTimer += deltaTime;
        // This distance is cached for draw as well, which culls with it.
        distanceToPlayer = this.position.dist(hue.position);
        // frame feeds the firing, blinking and sweeping tests. It comes from the sprite in use
        // before this frame's branch, so a sprite swapped by advanceState shows its effect next
        // frame.
        frame = sprite.getFrameIndex(this.stateTimer, this.animationLoop);
        animationDone = sprite.isFinished(this.stateTimer);
        
        // cooldown may go below zero; every test only checks <= 0.
        if(cooldown > 0)
        	cooldown -= deltaTime;

        // Handle the AI behaviour 
        if(this.state == STATE_RISING) {
            // Physics
            this.position.add(0, (float)Math.floor(this.velocity.y));
            // Only the floor of the speed moves the enemy, so a speed of 0.6 moves it 0 and a
            // speed of -0.2 moves it -1. The speed is capped at 12.
            this.velocity.y += 0.8f;
            this.velocity.y = Math.min(12, this.velocity.y);

            // Die
            if(this.position.y > Level.pixelHeight) {
            	this.alive = false;
            }
        }
        else if(this.state == STATE_FIRING) {
            // The shot block restarts the cooldown, so an animation that stays on fireFrame for
            // several updates requests only one shot, unless the type sets cooldown to 0.
            if(frame == fireFrame && cooldown <= 0) {
                fireRequested = true;
            }
            
            // The script moves on when the animation ends, even if no shot was fired.
            if(animationDone) {
            	advanceState();
            }
        }
        else if(this.state == STATE_CHASING) {
        	// Check if player's nearby
            if(distanceToPlayer < 100 && cooldown <= 0) {
                // The hero counts as on the right only once past the enemy's right edge; a hero
                // overlapping the enemy makes it face left.
                if(hue.position.x > this.position.x + width) {
                	direction = DIR_RIGHT;
                }
                else {
                	direction = DIR_LEFT;
                }

                // The state changes here, but the move below still runs this frame with the
                // direction just chosen.
                advanceState();
            }

            // Move horizontally (check collisions)
            if(direction == DIR_RIGHT)
            	this.position.x += this.velocity.x;
            else
            	this.position.x -= this.velocity.x;
            
            collisionResolver.moveAndCollide(this, level);
        }
        else if(this.state == STATE_PATROLLING) {
            // Patrol back and forth
            if(direction == DIR_RIGHT) {
                position.x += this.velocity.x;
                // The turn happens only when x lands exactly on targetPos, so range must be a
                // whole number of steps. With step 1 and range 40, starting right at x 100, x
                // reaches 140, targetPos becomes 100 and the enemy heads back.
                if(position.x == targetPos) {
                	targetPos -= range;
                    // The Hero direction constants are stored here while the branches test the
                    // DIR_ values, so the two sets must agree for patrols to reverse.
                    this.direction = Hero.LEFT;
                }
            }
            else if(direction == DIR_LEFT) {
            	position.x -= this.velocity.x;
                if(position.x == targetPos) {
                	targetPos += range;
                    this.direction = Hero.RIGHT;
                }
            }
            else if(direction == DIR_DOWN) {
            	// The vertical patrol likewise turns only on an exact match with targetPos.
            	position.y += this.velocity.y;
                if(position.y == targetPos) {
                	targetPos -= range;
                    // Hero.DOWN has the value of DIR_UP (and Hero.UP that of DIR_DOWN), so the
                    // vertical patrol turns back here as the horizontal one does.
                    this.direction = Hero.DOWN;
                }
            }
            else if(direction == DIR_UP) {
            	position.y -= this.velocity.y;
                if(position.y == targetPos) {
                	targetPos += range;
                    this.direction = Hero.UP;
                }
            }
        }
        else if(this.state == STATE_BURSTING) {
            if(distanceToPlayer < 100f) {
                // Only the blowfish plays a sound at this trigger; other bursting types advance
                // silently.
                if(this.type == LevelManager.ENEMY_BLOWFISH) {
                	audioService.PlaySound("sound_blowfish.mp3");
                }
                advanceState();
            }
        }
        else if(this.state == STATE_AMBUSHING) {
            if(distanceToPlayer < 50 && cooldown <= 0) {
                advanceState();
            }
        }

        else if(this.state == STATE_TRIGGERED) {
            // Within 180, the enemy advances only when the hero is on the side it faces: past its
            // right edge for Hero.RIGHT, or left of its x for Hero.LEFT. Any other direction never
            // triggers.
            if(distanceToPlayer < 180) {
                int triggered = 0;

                if(direction == Hero.RIGHT && hue.position.x > this.position.x + width)
                                                                triggered = 1;
                else if(direction == Hero.LEFT && hue.position.x < this.position.x)
                                                                triggered = 1;

                if(triggered == 1) {
                	advanceState();
                }
            }
        }

        else if(this.state == STATE_SPINNING) {
        	// Rotate around the origin
            if(direction == DIR_RIGHT) {
                // The step is per update, not per unit of time, so a full turn takes about 210
                // updates (2π / 0.03).
                angle += 0.03f;
            }
            else {
                angle -= 0.03f;
            }
            // The offset is truncated to whole units and added to origin. With range 40 and angle
            // 0 the enemy sits at origin.x + 40, origin.y.
            this.position.x = (int) (range * Math.cos(angle));
            this.position.y = (int) (range * Math.sin(angle));
            this.position.x += this.origin.x;
            this.position.y += this.origin.y;
        }
        else if(this.state == STATE_BOUNCING) {
        	// The speed is saved before gravity so the sign test below compares this update's
        	// start and end.
        	float prevVelocityY = velocity.y;
        	
        	// Use the physics to bounce the object (uses gravity)
        	this.position.y += Math.floor(this.velocity.y);
        	this.velocity.y += 0.3f;
        	this.velocity.y = Math.min(10, this.velocity.y);
        	
            // Passing origin.y snaps the enemy back onto it and restarts the arc at speed -10, so
            // origin.y is the bounce limit.
            if (this.position.y > origin.y) {
                this.position.y = origin.y;
                this.velocity.y = -10;
            }
            // Because && binds tighter than ||, this holds when the speed turns from positive to
            // negative at the snap, or from negative to zero or above at the top of the arc. The
            // script therefore advances twice per bounce.
            if(this.velocity.y < 0 && prevVelocityY > 0 || this.velocity.y >= 0 && prevVelocityY < 0) {
                advanceState();
            }
        }
        else if(this.state == STATE_FLOATING) {
        	float prevVelocityY = this.velocity.y;
            this.position.y += Math.floor(this.velocity.y);
            
            // This uses the same scheme as bouncing but with gravity 0.05, cap 4 and restart speed
            // -4, so the arc turns after about 80 updates.
            this.velocity.y += 0.05f;
            this.velocity.y = Math.min(4, this.velocity.y);
            if (position.y > origin.y) {
                this.position.y = origin.y;
                this.velocity.y = -4;
            }
            
            if(this.velocity.y < 0 && prevVelocityY > 0 || this.velocity.y >= 0 && prevVelocityY < 0) {
                advanceState();
            }
        }
        else if(this.state == STATE_LAUNCHING) {
            if(animationDone) {
            	advanceState();
            }
        }
        else if(this.state == STATE_DROPPING) {
        	// The enemy falls with gravity 0.3, capped at 8, until y reaches the targetPos set by
        	// reset.
        	this.position.y += Math.floor(velocity.y);
            velocity.y += 0.3f;
            velocity.y = Math.min(8, velocity.y);

            // If it reaches its target, stop and advance the state
            if (this.position.y >= this.targetPos) {
                this.position.y = this.targetPos;

                // Particle wave effect
                manager.spawnEffect((int)position.x - 10, (int)position.y + height - 10, LevelManager.DECOR_WAVE_LEFT);
                manager.spawnEffect((int)position.x + width - 10, (int)position.y + height - 10, LevelManager.DECOR_WAVE_RIGHT);

                // Speed goes back to 1 so the next motion starts slow.
                this.velocity.y = 1;

                // Some typical audios (only when player is nearby)
                if(this.type == LevelManager.ENEMY_CRUSHER_MOVING_IDLE && distanceToPlayer < 350) {
                	audioService.PlaySound("sound_crusher.mp3");
                }
                else if(this.type == LevelManager.ENEMY_SPIDER_IDLE && distanceToPlayer < 350) {
                	audioService.PlaySound("sound_spiderland.mp3");
                }                
                advanceState();
            }
        }
        else if(this.state == STATE_RETRACTING) {
            // The enemy climbs 2 units per update, then snaps to origin.y and resets its speed
            // once it passes it.
            this.position.y -= 2;
            if (this.position.y < this.origin.y) {
                this.position.y = this.origin.y;
                this.velocity.y = 1;
                advanceState();
            }
        }
        else if(this.state == STATE_ORBITING) {
            // Orbit around a square shape
            if(direction == DIR_RIGHT) {
                // The enemy travels a square in the order right, down, left, up. Each corner sets
                // the next target one range along the new axis from the truncated position; for
                // example at x 140, y 100 with range 40 going right, the target becomes y 140 and
                // the enemy goes down. Exact matches are needed here as in patrolling.
                position.x += this.velocity.x;
                if(position.x == targetPos) {
                	targetPos = (int)position.y + range;
                    this.direction = DIR_DOWN;
                }
            }
            else if(direction == DIR_LEFT) {
            	position.x -= this.velocity.x;
                if(position.x == targetPos) {
                	targetPos = (int)position.y - range;
                    this.direction = DIR_UP;
                }
            }
            else if(direction == DIR_DOWN) {
            	position.y += this.velocity.y;
                if(position.y == targetPos) {
                	targetPos = (int)position.x - range;
                    this.direction = DIR_LEFT;
                }
            }
            else if(direction == DIR_UP) {
            	position.y -= this.velocity.y;
                if(position.y == targetPos) {
                	targetPos = (int)position.x + range;
                    this.direction = DIR_RIGHT;
                }
            }

        }
        else if(this.state == STATE_SLIDING) {
            // Orbit around the interior of a square shape
            if(direction == DIR_RIGHT) {
                // The turn order here is right, up, left, down, the reverse of orbiting.
                position.x += this.velocity.x;
                if(position.x == targetPos) {
                	targetPos = (int)position.y - range;
                    this.direction = DIR_UP;
                }
            }
            else if(direction == DIR_LEFT) {
            	position.x -= this.velocity.x;
                if(position.x == targetPos) {
                	targetPos = (int)position.y + range;
                    this.direction = DIR_DOWN;
                }
            }
            else if(direction == DIR_DOWN) {
            	position.y += this.velocity.y;
                if(position.y == targetPos) {
                	targetPos = (int)position.x + range;
                    this.direction = DIR_RIGHT;
                }
            }
            else if(direction == DIR_UP) {
            	position.y -= this.velocity.y;
                if(position.y == targetPos) {
                	targetPos = (int)position.x - range;
                    this.direction = DIR_LEFT;
                }
            }
        }
        else if(this.state == STATE_SWAYING) {
            // Only move when Hue's near
            if(distanceToPlayer < Level.centerX) {
                // The latch stays set even if the hero moves away. The enemy then moves velocity.x
                // + 2 per update, which is 3 after reset, until its box leaves 0 to
                // Level.pixelWidth.
                activated = true;
            }

            // Physics (only if activated)
            if(this.activated)
            {
                if(direction == DIR_RIGHT)
                    position.x += this.velocity.x + 2;
                else
                    position.x -= this.velocity.x + 2;

                // Deactivate on screen bounds
                if(position.x < 0 || position.x + width > Level.pixelWidth)
                	this.alive = false;
            }
        }
        else if(this.state == STATE_HIDING) {
            // Only move when Hue's near and below it
            if(distanceToPlayer < 180) {
                // The hero's box must overlap the enemy's box widened by 5 on each side, and the
                // hero's y must be greater than the enemy's.
                if(hue.position.x + hue.width >= this.position.x - 5 &&
                        hue.position.x <= this.position.x + width + 5) {

                    if(hue.position.y > this.position.y) {
                        activated = true;
                    }
                }
            }

            // Moviment (only if activated)
            if(this.activated) {
                // The enemy moves velocity.y + 3 per update, which is 4 with the velocity of 1
                // from reset.
                this.position.y += this.velocity.y + 3;

                // Once it reaches its target, we consider it dead
                if(position.y >= targetPos) {
                    if(this.type == LevelManager.ENEMY_SPIKE) {
                        // Spawn grass and play sound
                    	manager.spawnEffect((int)this.position.x, (int)this.position.y + 8, LevelManager.DECOR_GRASS);
                    	audioService.PlaySound("sound_hiddenarea.mp3");
                    }
                    // Reaching targetPos always removes the enemy; only the spike type leaves
                    // grass and plays a sound.
                    this.alive = false;
                }
            }
        }
        
        else if(this.state == STATE_BLINKING) {
            // Frames 3 to 10 clear solid. Since only non-solid enemies hurt the hero on contact,
            // these are the frames in which touching it deals damage.
            if(this.frame > 2 && this.frame < 11) {
            	this.solid = false;
            }
            else {
            	this.solid = true;
            }

            if(animationDone) {
            	advanceState();
            }
        }

        else if(this.state == STATE_SWEEPING) {
            // In the sweeping state, only frames 3 and 4 are non-solid.
            if(this.frame > 2 && this.frame < 5) {
            	this.solid = false;
            }
            else {
            	this.solid = true;
            }

            if(animationDone) {
            	advanceState();
            }
        }

        // Trigger a projectile if such a command has been logged
        if(fireRequested) {
        	// The flag is cleared first so each request spawns at most once.
        	fireRequested = false;

        	// This default of 3 is overwritten by the totem, seashell and plant branches below.
        	cooldown = 3; // Reset the cooldown (will apply some exceptions)

            // Each branch passes fireProjectile a point offset from the enemy's position, a
            // projectile kind, a mode and a direction.
            if (this.type == LevelManager.ENEMY_TIKI_IDLE) {
                manager.fireProjectile((int)this.position.x, (int)this.position.y + 16,
                		LevelManager.HUD_DIGIT_8, Enemy.MODE_FLY, this.direction);
                audioService.PlaySound("sound_spearthrow.mp3");
            }
            else if (this.type == LevelManager.ENEMY_TIKI_SHAMAN_IDLE) {
                manager.fireProjectile((int)this.position.x + 20, (int)this.position.y + 16,
                		LevelManager.HUD_DIGIT_1, Enemy.DIR_LEFT, this.direction);
                audioService.PlaySound("sound_fireball.mp3");
            }
            else if (this.type == LevelManager.ENEMY_SNAIL_IDLE) {
                manager.fireProjectile((int)this.position.x + 16, (int)this.position.y + 16,
                		LevelManager.HUD_DIGIT_9, Enemy.DIR_LEFT, this.direction);
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_SCORPION_IDLE) {
                manager.fireProjectile((int)this.position.x + 16, (int)this.position.y + 2,
                		LevelManager.HUD_DIGIT_9, Enemy.DIR_LEFT, this.direction);
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_HEDGEHOG_IDLE) {
                // Spread attack! (5 projectiles)
                manager.fireProjectile((int)this.position.x + 15, (int)this.position.y + 25,
                		LevelManager.HUD_LABEL_C, Enemy.DIR_LEFT, Hero.DOWN);
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 16,
                		LevelManager.HUD_LABEL_B, Enemy.MODE_VERTICAL, Hero.LEFT);
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 16,
                		LevelManager.HUD_LABEL_B, Enemy.MODE_VERTICAL, Hero.RIGHT);
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 16,
                		LevelManager.HUD_LABEL_A, Enemy.DIR_LEFT, Hero.RIGHT);
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 16,
                		LevelManager.HUD_LABEL_A, Enemy.DIR_LEFT, Hero.LEFT);

                
                audioService.PlaySound("sound_bullet.mp3");
            }

            else if (this.type == LevelManager.ENEMY_TOTEM_1_IDLE || this.type == LevelManager.ENEMY_TOTEM_2_IDLE
                    || this.type == LevelManager.ENEMY_TOTEM_3_IDLE) {
                manager.fireProjectile((int)this.position.x + 20, (int)this.position.y + 20,
                		LevelManager.HUD_DIGIT_1, Enemy.DIR_LEFT, this.direction);
                // Totems refire after 1, while the seashell and plant branches use 0.5.
                cooldown = 1;
                audioService.PlaySound("sound_fireball.mp3");
            }
            else if (this.type == LevelManager.ENEMY_SEASHELL_IDLE) {
                manager.fireProjectile((int)this.position.x, (int)this.position.y + 16,
                		LevelManager.HUD_DIGIT_0, Enemy.DIR_LEFT, this.direction);
                cooldown = 0.5f;
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_SEASHELL_SHOT) {
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 6,
                		LevelManager.HUD_DIGIT_0, Enemy.MODE_VERTICAL, this.direction);
                cooldown = 0.5f;
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_PLANT_IDLE) {
                // Plant idle fires nothing and clears the cooldown, so it may request again on its
                // next fire frame.
                cooldown = 0;
            }
            else if (this.type == LevelManager.ENEMY_PLANT_SHOT ) {
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 24,
                		LevelManager.HUD_DIGIT_2, Enemy.DIR_LEFT, this.direction);
                cooldown = 0.5f;
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_PLANT_SPIT) {
                manager.fireProjectile((int)this.position.x + 10, (int)this.position.y + 16,
                		LevelManager.HUD_DIGIT_3, Enemy.MODE_VERTICAL, this.direction);
                cooldown = 0.5f;
                audioService.PlaySound("sound_bullet.mp3");
            }
            else if (this.type == LevelManager.ENEMY_BLOWFISH_IDLE) {
                // The blowfish emits eight shots and clears alive in the same update, so it fires
                // once.
                manager.spawnEffect((int)this.position.x - 16, (int)this.position.y - 10, LevelManager.DECOR_TREE);
                // Spawn projectile in each direction (8)
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_4, Enemy.DIR_LEFT, Hero.RIGHT);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_4, Enemy.DIR_LEFT, Hero.LEFT);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_6, Enemy.DIR_LEFT, Hero.UP);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_6, Enemy.DIR_LEFT, Hero.DOWN);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_5, Enemy.MODE_VERTICAL, Hero.RIGHT);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_5, Enemy.MODE_VERTICAL, Hero.LEFT);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_7, Enemy.MODE_DIAGONAL, Hero.RIGHT);
                manager.fireProjectile((int)this.position.x + 25, (int)this.position.y + 25,
                		LevelManager.HUD_DIGIT_7, Enemy.MODE_DIAGONAL, Hero.LEFT);

                // Destroy the blowfish
                this.alive = false;
            }
        }

        // Check with hue's collision (if he's near) and if the enemy isn't rising
        if(distanceToPlayer < 50 && !hue.dead && this.state != STATE_RISING) {
        	this.hitBox.set((int)hue.position.x, (int)hue.position.y, hue.width, hue.height);
        	this.targetBox.set((int)position.x, (int)position.y, width, height);
        	
            if(this.hitBox.intersects(this.targetBox)) {
                // If he's hanging, kill the enemy. Otherwise, hurt Hue.
                if(hue.hurt && hue.facing == Hero.UP && hostile) {
                    // Check that he hits it from above
                    if(hitBox.y + hitBox.height + hue.velocity.y > this.position.y) {
                        // A stunned hero gets no landing and no bounce, but the enemy is still
                        // defeated. An invulnerable hero bounces with -14 instead of -8.
                        if(!hue.stunned) {
                            hue.renderLanding(manager);
                            if(hue.invulnerable) {
                                hue.bounce(-14);
                            }
                            else {
                                hue.bounce(-8);
                            }
                        }
                        spawnHit(manager);
                        if(type == LevelManager.ENEMY_TREASURE) {
                            audioService.PlaySound("sound_treasurechest.mp3");
                        }
                        else {
                            audioService.PlaySound("sound_enemyhit.mp3");
                        }
                    }
                }
                // If the player's health is positive and the enemy is hostile
                else if(hue.player.powerDrinkTimer > 0 && hostile) {
                    spawnHit(manager);
                    audioService.PlaySound("sound_enemyhit.mp3");
                }
                // Otherwise, hurt him unless the enemy is solid
                else if(!this.solid){
                    hue.takeDamage();
                }
            }
        }

        // Check with projectiles and hue's weapon (attack button)
        if(hue.player.timeBonusEnabled && this.state != STATE_RISING && hostile) {
        	this.hitBox.set((int)position.x, (int)position.y, width, height);
        	
            // Size is read once. Hit projectiles are marked dead rather than removed, so indices
            // stay valid through the loop.
            int size = manager.projectiles.size();

            for(int i = 0; i < size; i++)
            {
                Enemy enemy = manager.projectiles.get(i);
                if(enemy.alive && enemy.flies) {
                	targetBox.set(enemy.x, enemy.y, enemy.width, enemy.height);
                    if(hitBox.intersects(targetBox)) {
                        // Destroy the projectile, but not before it's spawned some kind of effect
                        spawnHit(manager);
                        // Spawn bush effect (remove monster but keep object)
                        manager.spawnEffect((int)position.x - 10, (int)position.y - 20, LevelManager.DECOR_BUSH);

                        // Play the enemy's hit sound effect
                        audioService.PlaySound("sound_enemyhit.mp3");
                        // Destroy the projectile without removing it from the array
                        enemy.alive = false;
                    }
                }
            }
        }
    }
    
    /**
     * Nothing is drawn beyond 450 from the hero, using the distance cached by the last update.
     */
    public final void draw(SpriteBatcher batch) 
    {
        // Flip over the sprite if necessary (reverse width)
        int bossWidth = width;

        if(distanceToPlayer < 450) {
            // Draw a chain from the origin down to the enemy
            if(type >= LevelManager.ENEMY_SPIDER && type <= LevelManager.ENEMY_SPIDER_DROP) {
                float tempPos = origin.y;
                TextureRegion tempFrame = LevelManager.enemyAnimations[LevelManager.ENEMY_SPIKE_LEFT].getFrame(0);

                drawX = position.x - Camera.cameraX;
                drawX += width / 2;
                drawY = Level.screenHeight - (origin.y - Camera.cameraY);
                drawY -= height/2;

                // A 17 by 32 cap taken from the ENEMY_SPIKE_LEFT animation is drawn once at the
                // origin row.
                batch.drawSprite(drawX+ 1, drawY+32, 17, 32, tempFrame);

                tempFrame = LevelManager.enemyAnimations[LevelManager.ENEMY_SPIKE_RIGHT].getFrame(0);

                // The do-while draws at least one link even when position.y is not past origin.y.
                // Links are placed every 32 from origin.y; for example origin.y 100 and position.y
                // 170 give links at 100, 132 and 164.
                do {
                    drawY = tempPos;

                    drawY = Level.screenHeight - (tempPos - Camera.cameraY);
                    drawY -= height/2;

                    // Draw a chain link
                    batch.drawSprite(drawX + 2, drawY, 5, 32, tempFrame);

                    tempPos += 32;
                } while(tempPos < position.y);
            }

            // Base rendering
            drawX = position.x - Camera.cameraX;
            // Screen x is world x minus the camera plus half the width. Screen y flips world y
            // against the screen height and subtracts half the height, the same centring that
            // Platform.draw uses.
            drawX += width / 2;
            drawY = Level.screenHeight - (position.y - Camera.cameraY);
            drawY -= height/2;

            animation = sprite.getKeyFrame(this.stateTimer, this.animationLoop);

            // Only DIR_LEFT mirrors the sprite; up and down draw the same as right.
            if(direction == DIR_LEFT)
                bossWidth = - bossWidth;

            batch.drawSprite(drawX, drawY -1, bossWidth, height, animation);
        }
    }
}
