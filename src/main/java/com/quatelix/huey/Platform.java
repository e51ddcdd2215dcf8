package com.quatelix.huey;

import com.quatelix.audio.AudioService;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.TextureRegion;

/*
 * This is the platform class. Platform instances act as blocks that Hue interacts with.
 * They include moving and disappearing platforms, etc.
 */

/// Position is given in real-world coordinates
public final class Platform 
{
    // Handy constants
    public static int KIND_MOVING = 0;
    public static int KIND_FALLING = 1;
    public static int KIND_TIMED = 2;
    public static int KIND_ANIMATED = 3;
    public static int KIND_FLYING = 4;
    public static int KIND_TRAMPOLINE = 5;
    public static int KIND_STATIC = 6;
    
    // Instance variables
    public int kind, posX, posY, originX, originY, width, height, direction, distance, initialDirection, typeId, limit;
    public boolean activated, triggered, animating, alive;
    /**
     * bounds holds Hue's box and targetBounds this platform's box; both are reused every update so
     * no rectangle is allocated per frame.
     */
    Rect bounds, targetBounds;
    TextureRegion frame;
    Animation animation;

    // Animation
    private float timer, phase;
    private float screenX, screenY;
    
    /**
     * Sets only the fields shared by every kind; origin is the position that reset() restores.
     */
    private Platform(int kind, int x, int y)
    {
    	this.kind = kind;
    	this.posX = x;
    	this.posY = y;
    	this.originX = x;
    	this.originY = y;
    	activated = false;
    	triggered = false;
    	animating = false;
    	alive = true;
    	
    	// Prepare collision rectangles
		bounds = new Rect();
		targetBounds = new Rect();
    }
    
    public Platform(int typeId, int kind, int x, int y, int distance, int direction) 
    {
    	// Must run first so that posX, posY and the origin are set before limit is derived from
    	// them.
    	this(kind, x, y);
    	
    	this.typeId = typeId;
        // typeId indexes LevelManager.blockAnimations, so it must be a valid index into that
        // array.
        animation = LevelManager.blockAnimations[typeId];        
        frame = animation.getFrame(0);
        width = frame.getWidth();
        height = frame.getHeight();
        this.direction = direction;
        this.distance = distance;
        this.initialDirection = direction;
        
        // Misc initialization
        this.timer = distance % 10;
        // limit is the coordinate at which a moving platform turns around, e.g. x 100, distance 40
        // and RIGHT give a limit of 140.
        if(direction == Hero.RIGHT)
        	limit = x + distance;
        else if(direction == Hero.LEFT)
        	limit = x - distance;
        else if(direction == Hero.UP)
        	limit = y + distance;
        else if(direction == Hero.DOWN)
        	limit = y - distance;
        
        // Adjust reappearing elements
        if(typeId == LevelManager.PLATFORM_REAPPEAR)
        	phase = 0.5f * distance;
    }
    
    // Resets the platform
    public final void reset() 
    {
    	// reset() does not clear activated, so a platform Hue was riding keeps that flag across a
    	// reset.
    	this.posX = originX;
    	this.posY = originY;
    	this.direction = this.initialDirection;
    	this.timer = this.distance % 10;
    	this.triggered = false;
    	this.animating = false;

    	// Same limit rule as the constructor, but based on the restored origin; a direction
    	// matching none of the four leaves limit unchanged.
    	if(this.direction == Hero.RIGHT)
    		this.limit = this.posX + this.distance;
    	else if(this.direction == Hero.LEFT)
    		this.limit = this.posX - this.distance;
    	else if(this.direction == Hero.UP)
    		this.limit = this.posY + this.distance;
    	else if(this.direction == Hero.DOWN)
    		this.limit = this.posY - this.distance;
    	
    	this.alive = true;
    }
    
    public final void draw(SpriteBatcher batch) 
    {
        // Draw platform
        screenX = this.posX - Camera.cameraX;
        // The world position is the top-left corner; the batch is given the centre, so half the
        // size is added on x and removed on y after flipping the axis.
        screenX += width / 2;
        // World y grows downward from the level top, so the screen y is mirrored against
        // Level.height.
        screenY = Level.screenHeight - (this.posY - Camera.cameraY);
        screenY -= height/2;
        
        // Only update the animation if necessary
        if(typeId == LevelManager.PLATFORM_MOVING || typeId == LevelManager.PLATFORM_SMALL_MOVING) {
        	frame = animation.getKeyFrame(phase, 0);
        }
        else if(typeId == LevelManager.PLATFORM_DISAPPEAR) {
        	// An untriggered disappearing block stays on its first frame because its clock is
        	// pinned at zero.
        	if(!triggered)
        		phase = 0;
        	frame = animation.getKeyFrame(phase, 0);
        }
        else if(typeId == LevelManager.PLATFORM_REAPPEAR) {
        	frame = animation.getKeyFrame(phase, 1);
        }       
        else if(typeId == LevelManager.PLATFORM_TRAMPOLINE) {
        	if(!activated)
        		phase = 0;
            frame = animation.getKeyFrame(phase, 0);
        }
        else if(typeId >= LevelManager.PLATFORM_TRANSPORT_RIGHT_1) {
        	frame = animation.getKeyFrame(phase, 1);
        }
        
        // Draw the platform frame
        batch.drawSprite(screenX, screenY, width, height, frame);

        // Draw the countdown above a triggered timed block
        if(this.kind == Platform.KIND_TIMED && this.triggered) {
            // The remaining whole seconds select a frame from that animation as the countdown
            // digit, e.g. a timer of 2.7 shows frame 2.
            int count = (int)this.timer;
            frame = LevelManager.blockAnimations[LevelManager.PLATFORM_MOVING_DOWN].getFrame(count);
            batch.drawSprite(screenX, screenY, 14, 16, frame);
        }
    }
    
    public final void update(Hero hue, Level level, LevelManager manager, AudioService audioService, int index, float deltaTime) 
    {
    	int overlap;
    	
    	// Update internal clock
        phase += deltaTime;
        
        // Update the platform's behaviour
        if(this.kind == Platform.KIND_MOVING) {
            if(this.activated) {
                /* If Hue's is hanging on to the moving platform, we need
                 * to alter his position.
                 */
                hue.moveInDirection(this.direction, level, manager);
            }

            // "Move" the platform
            if(this.direction == Hero.RIGHT) {
                // Movement is one unit per update regardless of deltaTime, and the turn test uses
                // ==; limit must therefore be reachable in whole steps from posX or posY.
                this.posX++;
                if(this.posX == this.limit) {
                    // Flipping limit by distance swaps between the two ends of the run, e.g. 140
                    // becomes 100 when heading back left.
                    this.limit -= this.distance;
                    this.direction = Hero.LEFT;
                }
            }
            else if(this.direction == Hero.LEFT) {
                this.posX--;
                if(this.posX == this.limit) {
                    this.limit += this.distance;
                    this.direction = Hero.RIGHT;
                }
            }
            else if(this.direction == Hero.UP) {
                this.posY++;
                if(this.posY == this.limit) {
                    this.limit -= this.distance;
                    this.direction = Hero.DOWN;
                }
            }
            else if(this.direction == Hero.DOWN) {
                this.posY--;
                if(this.posY == this.limit) {
                    this.limit += this.distance;
                    this.direction = Hero.UP;
                }
            }
        }
        else if(this.kind == Platform.KIND_FALLING) {
            if(this.activated) {
                hue.moveInDirection(Hero.UP, level, manager);
                this.posY++;
            }
        }
        else if(this.kind == Platform.KIND_TIMED) {
            // If it has been triggered, we need to alter the timer until it disappears
            if(this.triggered) {
                // If the timer goes below 0
                this.timer -= deltaTime;

                // The block is marked dead but keeps moving this update; callers decide what to do
                // once alive is false.
                if(this.timer < 0) {
                    this.alive = false;
                }

                // If Hue's hanging on to the transport
                if(this.activated) {
                    hue.moveInDirection(this.direction, level, manager);
                }

                // Move the platform
                if(this.direction == Hero.RIGHT)
                    this.posX++;
                else if(this.direction == Hero.LEFT)
                    this.posX--;
                else if(this.direction == Hero.UP)
                    this.posY++;
                else if(this.direction == Hero.DOWN)
                    this.posY--;
            }
        }
        else if(this.kind == Platform.KIND_ANIMATED) {
            if(this.triggered) {
                // When it gets triggered, the animation plays until frame 11
                this.animating = false;
                // The trigger ends once the animation passes frame 11 and the clock restarts;
                // frames 4 to 7 are the only frames in which Hue cannot hang on.
                int frameCount = this.animation.getFrameIndex(this.phase, 0);

                if(frameCount > 11) {
                    this.triggered = false;
                    this.phase = 0;
                }
                if(frameCount > 3 && frameCount < 8)
                    this.animating = true;
            }
        }
        else if(this.kind == Platform.KIND_FLYING) {
            // It's animating during some frames of its looping animation
            this.animating = false;
            // Uses the looping frame index, so the non-hangable window of frames 4 and 5 repeats
            // every cycle.
            int frameCount = this.animation.getFrameIndex(this.phase, 1);
            
            if(frameCount > 3 && frameCount < 6)
                this.animating = true;
        }
        else if(this.kind == Platform.KIND_TRAMPOLINE) {
            // When it's triggered, the animation will be played until frame 3
            if(this.activated) {
                int frameCount = this.animation.getFrameIndex(this.phase, 0);
                
                // The bounce animation runs once after contact; past frame 3 the trampoline stops
                // pressing and its frame resets to 0 in draw.
                if(frameCount > 3) {
                    this.activated = false;
                }
            }
        }

        // Check if Hue's hanging on to it (if he's alive)
        if(!hue.dead) {
            // Always check if Hue's hanging
        	this.bounds.set((int)hue.position.x, (int)hue.position.y, hue.width, hue.height);
        	this.targetBounds.set(this.posX, this.posY, this.width, this.height);
        	
        	// If Hue's colliding with the platform
            if(this.bounds.intersects(this.targetBounds)) {
                if(this.kind == Platform.KIND_TRAMPOLINE) {
                    // Only bounce if Hue isn't hurt
                    if(!hue.hurt) {
                        this.activated = true;
                        // distance is used as the upward bounce strength, negated because y grows
                        // downward.
                        hue.bounce(-this.distance);
                        // A boucing sound from the trampoline
                        audioService.PlaySound("sound_trampoline.mp3");
                    }
                }
                else {
                    // If he's hanging, and he wasn't on the previous step
                    if (!this.animating && hue.hurt && hue.facing == Hero.UP) {
                    	// Test it one step above the position
                    	this.bounds.y -= Math.floor(hue.velocity.y);
                    	this.bounds.y--;
                    	
                    	if(!this.bounds.intersects(this.targetBounds)) {
                    		this.activated = true;
                    		// Cancel test movements
                        	this.bounds.y ++;
                        	this.bounds.y += Math.floor(hue.velocity.y);
                            
                    		// Adjust Hue's Y axis correctly
                    		overlap = this.bounds.y + this.bounds.height - this.targetBounds.y;
                    		hue.position.y -= overlap;
                    		// Remember which platform the hero now holds
                            hue.heldPlatform = index;
                            // Force a landing animation
                            hue.renderLanding(manager);
                    	}
                    }
                }
            }
        }        
    }
}
