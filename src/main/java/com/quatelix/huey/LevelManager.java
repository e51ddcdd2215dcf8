/*
 * Holds the objects of a running level (items, platforms, enemies, pooled projectiles and effects,
 * and one boss) and drives their per-frame update and draw passes. Level loading calls addItem,
 * addPlatform and addEnemy with name strings, which are mapped to integer type indices and
 * starting states. The same indices select entries in the Animation arrays that the static
 * loadSprites builds from one sprite texture. Per frame, either updateWorld and draw or their boss
 * variants walk the lists; the boss variants skip platforms and replace the enemy list with the
 * boss while it is active. Projectiles and effects come from fixed pools reused by a first-free
 * search, and the reset methods change active or alive flags and player counters instead of
 * rebuilding the lists.
 */
package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Animation;
import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

/**
 * One instance owns one level's lists, while the animation arrays, index constants and spawnTable
 * are static and shared by every instance.
 */
public final class LevelManager {
	
	/**
	 * Item animations indexed by the ITEM_ constants; the array is null until loadSprites runs and
	 * is replaced by each later call.
	 */
	public static Animation[] itemAnimations;
	/**
	 * Length of itemAnimations; it must stay above the largest ITEM_ index, 18, or loadSprites
	 * throws ArrayIndexOutOfBoundsException while filling the array.
	 */
	private static int itemAnimationCount = 19;
	
	/**
	 * Platform animations indexed by the PLATFORM_ constants, which addPlatform hands to each
	 * Platform as its type.
	 */
	public static Animation[] blockAnimations;
	/**
	 * Length of blockAnimations; it must exceed the largest PLATFORM_ index, 11, for loadSprites
	 * to fill every slot without throwing.
	 */
	private static int blockAnimationCount = 12;
	
	/**
	 * Enemy animations indexed by the ENEMY_ constants, which addEnemy passes to each Monster as
	 * its type.
	 */
	public static Animation[] enemyAnimations;
	/**
	 * Length of enemyAnimations; it must exceed the largest ENEMY_ index, 54, or the last stores
	 * in loadSprites throw.
	 */
	private static int enemyAnimationCount = 55;
	
	/**
	 * HUD animations indexed by the HUD_ constants.
	 */
	public static Animation[] digitAnimations;
	/**
	 * Length of digitAnimations; it must stay above the largest HUD_ index used in loadSprites.
	 */
	private static int digitAnimationCount = 15;
	
	/**
	 * Decoration animations indexed by the DECOR_ constants.
	 */
	public static Animation[] decorAnimations;
	/**
	 * Length of decorAnimations; it must exceed the largest DECOR_ index, 11.
	 */
	private static int decorAnimationCount = 12;
	
	/**
	 * Item type indices. Each one picks an itemAnimations slot and is the itemType value that the
	 * item loops in this class compare against. These are static fields, not final constants, so
	 * reassigning one at run time would not move an animation that loadSprites has already stored.
	 */
	public static int ITEM_EGG = 0;
	public static int ITEM_PURPLE_FRUIT = 1;
	public static int ITEM_GREEN_FRUIT = 2;
	public static int ITEM_GOLDEN_EGG = 3;
	public static int ITEM_LETTER_H = 4;
	public static int ITEM_LETTER_U = 5;
	public static int ITEM_LETTER_E = 6;
	public static int ITEM_LETTER_Y = 7;
	public static int ITEM_START_TIMER = 8;
	public static int ITEM_STOP_TIMER = 9;
	public static int ITEM_LIFE = 10;
	public static int ITEM_PURPLE_FLAG = 11;
	public static int ITEM_GREEN_FLAG = 12;
	public static int ITEM_COIN = 13;
	public static int ITEM_INDIA_EGG = 14;
	public static int ITEM_KEY = 15;
	public static int ITEM_ACTIVATE_STARS = 16;
	public static int ITEM_BONUS_STAR = 17;
	public static int ITEM_POWER_DRINK = 18;

	/**
	 * Platform sprite indices. addPlatform maps several names onto one index and tells them apart
	 * only by their behaviour kind.
	 */
	public static int PLATFORM_MOVING = 0;
	public static int PLATFORM_SMALL_MOVING = 1;
	public static int PLATFORM_DISAPPEAR = 2;
	public static int PLATFORM_REAPPEAR = 3;
	public static int PLATFORM_TRAMPOLINE = 4;
	public static int PLATFORM_MOVING_DOWN = 5;
	public static int PLATFORM_TRANSPORT_RIGHT_1 = 6;
	public static int PLATFORM_TRANSPORT_RIGHT_2 = 7;
	public static int PLATFORM_TRANSPORT_RIGHT_3 = 8;
	public static int PLATFORM_TRANSPORT_LEFT_1 = 9;
	public static int PLATFORM_TRANSPORT_LEFT_2 = 10;
	public static int PLATFORM_TRANSPORT_LEFT_3 = 11;
	
	/**
	 * Enemy sprite indices, with a matching enemyAnimations slot for each. addEnemy never passes
	 * an _IDLE, _SHOT, _SPIT or _DROP index to Monster as the starting type; those indices have
	 * animations and spawnTable rows here.
	 */
	public static int ENEMY_TIKI = 0;
	public static int ENEMY_TIKI_IDLE = 1;
	public static int ENEMY_TIKI_SHAMAN = 2;
	public static int ENEMY_TIKI_SHAMAN_IDLE = 3;
	public static int ENEMY_SNAIL = 4;
	public static int ENEMY_SNAIL_IDLE = 5;
	public static int ENEMY_SCORPION = 6;
	public static int ENEMY_SCORPION_IDLE = 7;
	public static int ENEMY_HEDGEHOG = 8;
	public static int ENEMY_HEDGEHOG_IDLE = 9;
	public static int ENEMY_CRAB = 10;
	public static int ENEMY_TOTEM_1 = 11;
	public static int ENEMY_TOTEM_1_IDLE = 12;
	public static int ENEMY_TOTEM_2 = 13;
	public static int ENEMY_TOTEM_2_IDLE = 14;
	public static int ENEMY_TOTEM_3 = 15;
	public static int ENEMY_TOTEM_3_IDLE = 16;
	public static int ENEMY_SEASHELL = 17;
	public static int ENEMY_SEASHELL_IDLE = 18;
	public static int ENEMY_SEASHELL_SHOT = 19;
	public static int ENEMY_PLANT = 20;
	public static int ENEMY_PLANT_IDLE = 21;
	public static int ENEMY_PLANT_SHOT = 22;
	public static int ENEMY_PLANT_SPIT = 23;
	public static int ENEMY_BLOWFISH = 24;
	public static int ENEMY_BLOWFISH_IDLE = 25;
	public static int ENEMY_DRAGONFLY = 26;
	public static int ENEMY_EVIL_DRAGONFLY = 27;
	public static int ENEMY_MINE = 28;
	public static int ENEMY_PIRATE_FISH = 29;
	public static int ENEMY_PIRATE_FISH_IDLE = 30;
	public static int ENEMY_SQUID = 31;
	public static int ENEMY_SQUID_IDLE = 32;
	public static int ENEMY_CRUSHER_DELAY = 33;
	public static int ENEMY_CRUSHER = 34;
	public static int ENEMY_CRUSHER_MOVING = 35;
	public static int ENEMY_CRUSHER_MOVING_IDLE = 36;
	public static int ENEMY_CRUSHER_IDLE = 37;
	public static int ENEMY_CRUSHER_SHOT = 38;
	public static int ENEMY_SPIDER = 39;
	public static int ENEMY_SPIDER_IDLE = 40;
	public static int ENEMY_SPIDER_SHOT = 41;
	public static int ENEMY_SPIDER_DROP = 42;
	public static int ENEMY_SPIKE_LEFT = 43;
	public static int ENEMY_SPIKE_RIGHT = 44;
	public static int ENEMY_CHAMELEON = 45;
	public static int ENEMY_FIREBALL = 46;
	public static int ENEMY_FIREBALL_HORIZONTAL = 47;
	public static int ENEMY_FIREBALL_VERTICAL = 48;
	public static int ENEMY_FIREBALL_VERTICAL_IDLE = 49;
	public static int ENEMY_SPIKE = 50;
	public static int ENEMY_SPIKE_IDLE = 51;
	public static int ENEMY_DYNAMIC_SPIKE = 52;
	public static int ENEMY_MINE_JUMP = 53;
	public static int ENEMY_TREASURE = 54;
	
	/**
	 * Indices into digitAnimations: ten digits followed by four label entries.
	 */
	public static int HUD_DIGIT_0 = 0;
	public static int HUD_DIGIT_1 = 1;
	public static int HUD_DIGIT_2 = 2;
	public static int HUD_DIGIT_3 = 3;
	public static int HUD_DIGIT_4 = 4;
	public static int HUD_DIGIT_5 = 5;
	public static int HUD_DIGIT_6 = 6;
	public static int HUD_DIGIT_7 = 7;
	public static int HUD_DIGIT_8 = 8;
	public static int HUD_DIGIT_9 = 9;
	public static int HUD_LABEL_A = 10;
	public static int HUD_LABEL_B = 11;
	public static int HUD_LABEL_C = 12;
	public static int HUD_LABEL_D = 13;
	
	/**
	 * Indices into decorAnimations.
	 */
	public static int DECOR_CLOUD = 0;
	public static int DECOR_CLOUD_SMALL = 1;
	public static int DECOR_BUSH = 2;
	public static int DECOR_TREE = 3;
	public static int DECOR_GRASS = 4;
	public static int DECOR_WAVE_LEFT = 5;
	public static int DECOR_WAVE_RIGHT = 6;
	public static int DECOR_SUN = 7;
	public static int DECOR_ROCK = 8;
	public static int DECOR_FLOWER = 9;
	public static int DECOR_CORAL = 10;
	public static int DECOR_CASTLE = 11;
		
	/**
	 * Items in the order they were added. No method here removes entries; the reset and visibility
	 * methods only toggle active or change itemType.
	 */
	List<LevelItem> items;
	/**
	 * Platforms by position. updateWorld passes each platform its list index, and releasePlatform
	 * treats Hero.heldPlatform as an index into this list, so existing entries must keep their
	 * positions.
	 */
	List<Platform> platforms;
	/**
	 * Placed enemies. Each pass checks the alive flag instead of removing dead entries.
	 */
	List<Monster> enemies;
	/**
	 * Fixed pool of projectiles, filled in the constructor. fireProjectile reuses the first entry
	 * that is not alive.
	 */
	List<Enemy> projectiles;
	/**
	 * Fixed pool of effects, filled in the constructor. spawnEffect reuses the first entry that is
	 * not active.
	 */
	List<Effect> effects;
	/**
	 * Single resolver shared by every Monster update in both update passes.
	 */
	TileCollisionResolver collisionResolver;
	/**
	 * Built once per manager. While active it replaces the enemy list in updateWorldWithBoss and
	 * drawWorldWithBoss.
	 */
	Boss boss;
	
	// Each row: enemy animation index, the enemy state it belongs to, and a flag
	public static int[][] spawnTable = {
		{ENEMY_TIKI_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_TIKI, Monster.STATE_CHASING, 1},
		
		{ENEMY_TIKI_SHAMAN_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_TIKI_SHAMAN, Monster.STATE_CHASING, 1},
		
		{ENEMY_SNAIL_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_SNAIL, Monster.STATE_CHASING, 1},
		
		{ENEMY_SCORPION_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_SCORPION, Monster.STATE_CHASING, 1},
		
		{ENEMY_HEDGEHOG_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_HEDGEHOG, Monster.STATE_CHASING, 1},
		
		{ENEMY_CRAB, Monster.STATE_CHASING, 1},
		
		{ENEMY_TOTEM_1_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_TOTEM_1, Monster.STATE_TRIGGERED, 1},
		
		{ENEMY_TOTEM_2_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_TOTEM_2, Monster.STATE_TRIGGERED, 1},
	
		{ENEMY_TOTEM_3_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_TOTEM_3, Monster.STATE_TRIGGERED, 1},
		
		{ENEMY_SEASHELL_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_SEASHELL_SHOT, Monster.STATE_FIRING, 0},
		{ENEMY_SEASHELL, Monster.STATE_TRIGGERED, 1},
		
		{ENEMY_PLANT_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_PLANT_SHOT, Monster.STATE_FIRING, 0},
		{ENEMY_PLANT_SPIT, Monster.STATE_FIRING, 0},
		{ENEMY_PLANT, Monster.STATE_TRIGGERED, 1},
		
		{ENEMY_BLOWFISH_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_BLOWFISH, Monster.STATE_BURSTING, 1},
		
		{ENEMY_DRAGONFLY, Monster.STATE_SPINNING, 1},
		
		{ENEMY_EVIL_DRAGONFLY, Monster.STATE_SPINNING, 1},
		
		{ENEMY_MINE, Monster.STATE_SPINNING, 1},
		
		{ENEMY_PIRATE_FISH_IDLE, Monster.STATE_BOUNCING, 0},
		{ENEMY_PIRATE_FISH, Monster.STATE_BOUNCING, 0},
		
		{ENEMY_SQUID_IDLE, Monster.STATE_BOUNCING, 0},
		{ENEMY_SQUID, Monster.STATE_BOUNCING, 0},
		
		{ENEMY_CRUSHER, Monster.STATE_LAUNCHING, 1},
		{ENEMY_CRUSHER_MOVING, Monster.STATE_FIRING, 0},
		{ENEMY_CRUSHER_MOVING_IDLE, Monster.STATE_DROPPING, 1},
		{ENEMY_CRUSHER_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_CRUSHER_SHOT, Monster.STATE_RETRACTING, 1},
		{ENEMY_CRUSHER, Monster.STATE_LAUNCHING, 1},
		
		{ENEMY_SPIDER_IDLE, Monster.STATE_DROPPING, 1},
		{ENEMY_SPIDER_SHOT, Monster.STATE_FIRING, 0},
		{ENEMY_SPIDER_DROP, Monster.STATE_RETRACTING, 1},
		{ENEMY_SPIDER, Monster.STATE_LAUNCHING, 1},
		
		{ENEMY_SPIKE_LEFT, Monster.STATE_ORBITING, 1},
		{ENEMY_SPIKE_RIGHT, Monster.STATE_ORBITING, 1},
		
		{ENEMY_CHAMELEON, Monster.STATE_HIDING, 1},
		
		{ENEMY_FIREBALL, Monster.STATE_ORBITING, 1},
		{ENEMY_FIREBALL_HORIZONTAL, Monster.STATE_SWAYING, 1},
		{ENEMY_FIREBALL_VERTICAL_IDLE, Monster.STATE_FLOATING, 1},
		{ENEMY_FIREBALL_VERTICAL, Monster.STATE_FLOATING, 1},
		{ENEMY_SPIKE_IDLE, Monster.STATE_FIRING, 0},
		{ENEMY_SPIKE, Monster.STATE_HIDING, 0},

		{ENEMY_DYNAMIC_SPIKE, Monster.STATE_AMBUSHING, 1},
		
		{ENEMY_MINE_JUMP, Monster.STATE_BOUNCING, 0},
		{ENEMY_TREASURE, Monster.STATE_ORBITING, 1}
	};
	
	/**
	 * Creates empty item, platform and enemy lists for the add methods to fill, and preallocates
	 * both pools at the sizes GameProgress holds at construction time. Changing those sizes later
	 * does not resize a manager that already exists. gameTest is used only to build the boss.
	 */
	public LevelManager(AndroidGame gameTest) {
		items = new ArrayList<LevelItem>();
		platforms = new ArrayList<Platform>();
		enemies = new ArrayList<Monster>();
		
		projectiles = new ArrayList<Enemy>();
		// With a pool size of zero, fireProjectile finds no slot and drops every request.
		for (int i = 0; i < GameProgress.projectilePoolSize; i++) projectiles.add(new Enemy());
		
		effects = new ArrayList<Effect>();
		// Effect pool, sized once; spawnEffect never grows it.
		for (int i = 0; i < GameProgress.effectPoolSize; i++) effects.add(new Effect());
		
		collisionResolver = new TileCollisionResolver();
		// The boss exists for every level, but only its active flag lets the boss passes use it.
		boss = new Boss(gameTest);
	}
	
	// Adds a chain of rotating fireballs spaced 18 units apart
	private void addFireballs(int x, int y, int direction, int amount) {
		// The offset goes into Monster's value slot. For amount 3 with direction Hero.RIGHT the
		// links get 0, 18 and 36; for any other direction they get 0, -18 and -36. An amount of 0
		// or less adds nothing.
		int offset = 0;
		
		for (int i = 0; i < amount; i++) {
			// Every link shares x, y, direction and state, and only the offset differs, so the
			// whole chain is anchored at one point.
			enemies.add(new Monster(x, y, direction, ENEMY_FIREBALL, Monster.STATE_SPINNING, offset, 0, false, false));
			// The direction is compared only with Hero.RIGHT, so any other value, not just a left
			// constant, produces negative offsets.
			if (direction == Hero.RIGHT) offset += 18;
			else offset -= 18;
		}
	}
	
	/**
	 * Static, so it fills arrays shared by all users of the index constants. Those arrays are null
	 * until it runs, and each call allocates new Animation and TextureRegion objects against the
	 * given texture, replacing the old ones.
	 */
	public static void loadSprites(Texture gameSprites) {
		// The array is created before it is filled, so any slot not assigned below stays null.
		itemAnimations = new Animation[itemAnimationCount];
		
		itemAnimations[ITEM_EGG] = new Animation(0.1f, new TextureRegion(gameSprites, 777, 1, 16, 22));
		itemAnimations[ITEM_PURPLE_FRUIT] = new Animation(0.1f, new TextureRegion(gameSprites, 811, 1, 26, 24));
		itemAnimations[ITEM_GREEN_FRUIT] = new Animation(0.1f, new TextureRegion(gameSprites, 838, 1, 26, 24));
		itemAnimations[ITEM_GOLDEN_EGG] = new Animation(0.1f, new TextureRegion(gameSprites, 794, 1, 16, 21));
		itemAnimations[ITEM_LETTER_H] = new Animation(0.1f, new TextureRegion(gameSprites, 865, 1, 24, 23));
		itemAnimations[ITEM_LETTER_U] = new Animation(0.1f, new TextureRegion(gameSprites, 890, 1, 24, 23));
		itemAnimations[ITEM_LETTER_E] = new Animation(0.1f, new TextureRegion(gameSprites, 915, 1, 24, 23));
		itemAnimations[ITEM_LETTER_Y] = new Animation(0.1f, new TextureRegion(gameSprites, 940, 1, 24, 23));
		itemAnimations[ITEM_START_TIMER] = new Animation(0.1f, new TextureRegion(gameSprites, 603, 34, 25, 35));
		itemAnimations[ITEM_STOP_TIMER] = new Animation(0.1f, new TextureRegion(gameSprites, 629, 34, 27, 43));
		// ITEM_LIFE lists its second region twice, so the animation gets three frames from two
		// regions.
		itemAnimations[ITEM_LIFE] = new Animation(0.3f, new TextureRegion(gameSprites, 993, 373, 20, 29), new TextureRegion(gameSprites, 993, 403, 20, 29), new TextureRegion(gameSprites, 993, 403, 20, 29));
		itemAnimations[ITEM_PURPLE_FLAG] = new Animation(0.1f, new TextureRegion(gameSprites, 513, 34, 44, 64));
		itemAnimations[ITEM_GREEN_FLAG] = new Animation(0.1f, new TextureRegion(gameSprites, 558, 34, 44, 64));
		itemAnimations[ITEM_COIN] = new Animation(0.07f, new TextureRegion(gameSprites, 513, 1, 32, 32), new TextureRegion(gameSprites, 546, 1, 32, 32), new TextureRegion(gameSprites, 579, 1, 32, 32), new TextureRegion(gameSprites, 612, 1, 32, 32), new TextureRegion(gameSprites, 645, 1, 32, 32), new TextureRegion(gameSprites, 678, 1, 32, 32), new TextureRegion(gameSprites, 711, 1, 32, 32), new TextureRegion(gameSprites, 744, 1, 32, 32));
		itemAnimations[ITEM_INDIA_EGG] = new Animation(0.1f, new TextureRegion(gameSprites, 603, 70, 12, 15));
		itemAnimations[ITEM_KEY] = new Animation(0.1f, new TextureRegion(gameSprites, 992, 1, 24, 30));
		itemAnimations[ITEM_ACTIVATE_STARS] = new Animation(0.1f, new TextureRegion(gameSprites, 965, 1, 26, 25));
		// ITEM_BONUS_STAR is built from the same region arguments as ITEM_ACTIVATE_STARS, so both
		// draw alike but are separate Animation objects.
		itemAnimations[ITEM_BONUS_STAR] = new Animation(0.1f, new TextureRegion(gameSprites, 965, 1, 26, 25));
		itemAnimations[ITEM_POWER_DRINK] = new Animation(0.1f, new TextureRegion(gameSprites, 982, 340, 32, 32));
		
		blockAnimations = new Animation[blockAnimationCount];
		
		blockAnimations[PLATFORM_MOVING] = new Animation(0, new TextureRegion(gameSprites, 821, 34, 64, 32));
		blockAnimations[PLATFORM_SMALL_MOVING] = new Animation(0, new TextureRegion(gameSprites, 886, 34, 32, 32));
		// The disappearing platform runs five regions forward, lists the last one four times, then
		// runs back through the others to the first.
		blockAnimations[PLATFORM_DISAPPEAR] = new Animation(0.25f, new TextureRegion(gameSprites, 657, 34, 32, 32), new TextureRegion(gameSprites, 689, 34, 32, 32), new TextureRegion(gameSprites, 722, 34, 32, 32), new TextureRegion(gameSprites, 755, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 755, 34, 32, 32), new TextureRegion(gameSprites, 722, 34, 32, 32), new TextureRegion(gameSprites, 689, 34, 32, 32), new TextureRegion(gameSprites, 657, 34, 32, 32));
		// The reappearing platform uses the same regions as PLATFORM_DISAPPEAR with the last one
		// listed twice and a different first argument.
		blockAnimations[PLATFORM_REAPPEAR] = new Animation(0.5f, new TextureRegion(gameSprites, 657, 34, 32, 32), new TextureRegion(gameSprites, 689, 34, 32, 32), new TextureRegion(gameSprites, 722, 34, 32, 32), new TextureRegion(gameSprites, 755, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 788, 34, 32, 32), new TextureRegion(gameSprites, 755, 34, 32, 32), new TextureRegion(gameSprites, 722, 34, 32, 32), new TextureRegion(gameSprites, 689, 34, 32, 32), new TextureRegion(gameSprites, 657, 34, 32, 32));
		blockAnimations[PLATFORM_TRAMPOLINE] = new Animation(0.1f, new TextureRegion(gameSprites, 845, 67, 32, 14), new TextureRegion(gameSprites, 878, 67, 32, 14), new TextureRegion(gameSprites, 878, 67, 32, 14), new TextureRegion(gameSprites, 878, 67, 32, 14));
		blockAnimations[PLATFORM_MOVING_DOWN] = new Animation(0.1f, new TextureRegion(gameSprites, 657, 67, 20, 20), new TextureRegion(gameSprites, 677, 67, 20, 20), new TextureRegion(gameSprites, 698, 67, 20, 20), new TextureRegion(gameSprites, 729, 67, 20, 20), new TextureRegion(gameSprites, 740, 67, 20, 20), new TextureRegion(gameSprites, 762, 67, 20, 20), new TextureRegion(gameSprites, 783, 67, 20, 20), new TextureRegion(gameSprites, 804, 67, 20, 20), new TextureRegion(gameSprites, 825, 67, 20, 20));
		blockAnimations[PLATFORM_TRANSPORT_RIGHT_1] = new Animation(0.025f, new TextureRegion(gameSprites, 513, 103, 32, 32), new TextureRegion(gameSprites, 547, 103, 32, 32), new TextureRegion(gameSprites, 581, 103, 32, 32), new TextureRegion(gameSprites, 615, 103, 32, 32));
		blockAnimations[PLATFORM_TRANSPORT_RIGHT_2] = new Animation(0.025f, new TextureRegion(gameSprites, 650, 103, 32, 32), new TextureRegion(gameSprites, 685, 103, 32, 32), new TextureRegion(gameSprites, 720, 103, 32, 32), new TextureRegion(gameSprites, 755, 103, 32, 32));
		blockAnimations[PLATFORM_TRANSPORT_RIGHT_3] = new Animation(0.025f, new TextureRegion(gameSprites, 790, 103, 32, 32), new TextureRegion(gameSprites, 824, 103, 32, 32), new TextureRegion(gameSprites, 858, 103, 32, 32), new TextureRegion(gameSprites, 892, 103, 32, 32));
		// Each left conveyor lists the four regions of its right counterpart in reverse order, so
		// the two directions share art.
		blockAnimations[PLATFORM_TRANSPORT_LEFT_1] = new Animation(0.025f, new TextureRegion(gameSprites, 615, 103, 32, 32), new TextureRegion(gameSprites, 581, 103, 32, 32), new TextureRegion(gameSprites, 547, 103, 32, 32), new TextureRegion(gameSprites, 513, 103, 32, 32));
		blockAnimations[PLATFORM_TRANSPORT_LEFT_2] = new Animation(0.025f, new TextureRegion(gameSprites, 755, 103, 32, 32), new TextureRegion(gameSprites, 720, 103, 32, 32), new TextureRegion(gameSprites, 685, 103, 32, 32), new TextureRegion(gameSprites, 650, 103, 32, 32));
		blockAnimations[PLATFORM_TRANSPORT_LEFT_3] = new Animation(0.025f, new TextureRegion(gameSprites, 892, 103, 32, 32), new TextureRegion(gameSprites, 858, 103, 32, 32), new TextureRegion(gameSprites, 824, 103, 32, 32), new TextureRegion(gameSprites, 790, 103, 32, 32));
		
		// Only slots named by ENEMY_ constants are filled; the array length comes from
		// enemyAnimationCount.
		enemyAnimations = new Animation[enemyAnimationCount];
		
		enemyAnimations[ENEMY_TIKI] = new Animation(0.1f, new TextureRegion(gameSprites, 1, 513, 53, 51), new TextureRegion(gameSprites, 55, 513, 53, 51), new TextureRegion(gameSprites, 109, 513, 53, 51), new TextureRegion(gameSprites, 163, 513, 53, 51), new TextureRegion(gameSprites, 217, 513, 53, 51), new TextureRegion(gameSprites, 271, 513, 53, 51));
		enemyAnimations[ENEMY_TIKI_IDLE] = new Animation(0.1f, new TextureRegion(gameSprites, 325, 513, 53, 51), new TextureRegion(gameSprites, 379, 513, 53, 51), new TextureRegion(gameSprites, 433, 513, 53, 51), new TextureRegion(gameSprites, 487, 513, 53, 51), new TextureRegion(gameSprites, 541, 513, 53, 51), new TextureRegion(gameSprites, 595, 513, 53, 51), new TextureRegion(gameSprites, 649, 513, 53, 51), new TextureRegion(gameSprites, 703, 513, 53, 51), new TextureRegion(gameSprites, 757, 513, 53, 51));
		enemyAnimations[ENEMY_TIKI_SHAMAN] = new Animation(0.1f, new TextureRegion(gameSprites, 838, 340, 47, 47), new TextureRegion(gameSprites, 886, 340, 47, 47), new TextureRegion(gameSprites, 934, 340, 47, 47), new TextureRegion(gameSprites, 513, 399, 47, 47), new TextureRegion(gameSprites, 561, 399, 47, 47), new TextureRegion(gameSprites, 609, 399, 47, 47));
		enemyAnimations[ENEMY_TIKI_SHAMAN_IDLE] = new Animation(0.1f, new TextureRegion(gameSprites, 657, 399, 47, 47), new TextureRegion(gameSprites, 705, 399, 47, 47), new TextureRegion(gameSprites, 753, 399, 47, 47), new TextureRegion(gameSprites, 801, 399, 47, 47), new TextureRegion(gameSprites, 849, 399, 47, 47), new TextureRegion(gameSprites, 897, 399, 47, 47), new TextureRegion(gameSprites, 945, 399, 47, 47),new TextureRegion(gameSprites, 513, 399, 47, 47));
		enemyAnimations[ENEMY_SNAIL] = new Animation(0.15f, new TextureRegion(gameSprites, 349, 916, 35, 27), new TextureRegion(gameSprites, 385, 916, 35, 27), new TextureRegion(gameSprites, 421, 916, 35, 27), new TextureRegion(gameSprites, 457, 916, 35, 27));
		enemyAnimations[ENEMY_SNAIL_IDLE] = new Animation(0.15f, new TextureRegion(gameSprites, 493, 916, 35, 27), new TextureRegion(gameSprites, 529, 916, 35, 27), new TextureRegion(gameSprites, 565, 916, 35, 27), new TextureRegion(gameSprites, 601, 916, 35, 27), new TextureRegion(gameSprites, 637, 916, 35, 27), new TextureRegion(gameSprites, 673, 916, 35, 27), new TextureRegion(gameSprites, 709, 916, 35, 27), new TextureRegion(gameSprites, 745, 916, 35, 27));
		enemyAnimations[ENEMY_SCORPION] = new Animation(0.15f, new TextureRegion(gameSprites, 749, 994, 30, 27), new TextureRegion(gameSprites, 780, 994, 30, 27), new TextureRegion(gameSprites, 811, 994, 30, 27), new TextureRegion(gameSprites, 842, 994, 30, 27));
		enemyAnimations[ENEMY_SCORPION_IDLE] = new Animation(0.2f, new TextureRegion(gameSprites, 811, 994, 30, 27), new TextureRegion(gameSprites, 842, 994, 30, 27), new TextureRegion(gameSprites, 873, 994, 30, 27), new TextureRegion(gameSprites, 904, 994, 30, 27));
		enemyAnimations[ENEMY_HEDGEHOG] = new Animation(0.1f, new TextureRegion(gameSprites, 735, 753, 32, 27), new TextureRegion(gameSprites, 768, 753, 32, 27), new TextureRegion(gameSprites, 801, 753, 32, 27), new TextureRegion(gameSprites, 834, 753, 32, 27));
		enemyAnimations[ENEMY_HEDGEHOG_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 867, 753, 32, 27), new TextureRegion(gameSprites, 900, 753, 32, 27), new TextureRegion(gameSprites, 933, 753, 32, 27), new TextureRegion(gameSprites, 966, 753, 32, 27));
		enemyAnimations[ENEMY_CRAB] = new Animation(0.1f, new TextureRegion(gameSprites, 811, 546, 23, 18), new TextureRegion(gameSprites, 835, 546, 23, 18), new TextureRegion(gameSprites, 859, 546, 23, 18), new TextureRegion(gameSprites, 883, 546, 23, 18));
		enemyAnimations[ENEMY_TOTEM_1] = new Animation(0.1f, new TextureRegion(gameSprites, 561, 447, 32, 32));
		enemyAnimations[ENEMY_TOTEM_1_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 594, 447, 32, 32), new TextureRegion(gameSprites, 627, 447, 32, 32), new TextureRegion(gameSprites, 660, 447, 32, 32), new TextureRegion(gameSprites, 693, 447, 32, 32), new TextureRegion(gameSprites, 726, 447, 32, 32), new TextureRegion(gameSprites, 759, 447, 32, 32));
		enemyAnimations[ENEMY_TOTEM_2] = new Animation(0.1f, new TextureRegion(gameSprites, 792, 447, 32, 32));
		enemyAnimations[ENEMY_TOTEM_2_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 825, 447, 32, 32), new TextureRegion(gameSprites, 858, 447, 32, 32), new TextureRegion(gameSprites, 891, 447, 32, 32), new TextureRegion(gameSprites, 924, 447, 32, 32), new TextureRegion(gameSprites, 957, 447, 32, 32), new TextureRegion(gameSprites, 990, 447, 32, 32));
		enemyAnimations[ENEMY_TOTEM_3] = new Animation(0.1f, new TextureRegion(gameSprites, 561, 480, 32, 32));
		enemyAnimations[ENEMY_TOTEM_3_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 594, 480, 32, 32), new TextureRegion(gameSprites, 627, 480, 32, 32), new TextureRegion(gameSprites, 660, 480, 32, 32), new TextureRegion(gameSprites, 693, 480, 32, 32), new TextureRegion(gameSprites, 726, 480, 32, 32), new TextureRegion(gameSprites, 759, 480, 32, 32));
		enemyAnimations[ENEMY_SEASHELL] = new Animation(0.2f, new TextureRegion(gameSprites, 465, 720, 44, 32), new TextureRegion(gameSprites, 510, 720, 44, 32));
		enemyAnimations[ENEMY_SEASHELL_IDLE] = new Animation(0.1f, new TextureRegion(gameSprites, 555, 720, 44, 32), new TextureRegion(gameSprites, 600, 720, 44, 32), new TextureRegion(gameSprites, 645, 720, 44, 32), new TextureRegion(gameSprites, 690, 720, 44, 32), new TextureRegion(gameSprites, 735, 720, 44, 32), new TextureRegion(gameSprites, 780, 720, 44, 32), new TextureRegion(gameSprites, 825, 720, 44, 32), new TextureRegion(gameSprites, 870, 720, 44, 32));
		enemyAnimations[ENEMY_SEASHELL_SHOT] = new Animation(0.1f, new TextureRegion(gameSprites, 915, 720, 44, 32), new TextureRegion(gameSprites, 960, 720, 44, 32), new TextureRegion(gameSprites, 465, 753, 44, 32), new TextureRegion(gameSprites, 510, 753, 44, 32), new TextureRegion(gameSprites, 555, 753, 44, 32), new TextureRegion(gameSprites, 600, 753, 44, 32), new TextureRegion(gameSprites, 645, 753, 44, 32), new TextureRegion(gameSprites, 690, 753, 44, 32));
		enemyAnimations[ENEMY_PLANT] = new Animation(0.2f, new TextureRegion(gameSprites, 465, 622, 42, 48), new TextureRegion(gameSprites, 508, 622, 42, 48), new TextureRegion(gameSprites, 551, 622, 42, 48), new TextureRegion(gameSprites, 508, 622, 42, 48));
		enemyAnimations[ENEMY_PLANT_IDLE] = new Animation(0.12f, new TextureRegion(gameSprites, 637, 622, 42, 48), new TextureRegion(gameSprites, 680, 622, 42, 48), new TextureRegion(gameSprites, 723, 622, 42, 48), new TextureRegion(gameSprites, 766, 622, 42, 48), new TextureRegion(gameSprites, 809, 622, 42, 48), new TextureRegion(gameSprites, 852, 622, 42, 48), new TextureRegion(gameSprites, 895, 622, 42, 48), new TextureRegion(gameSprites, 938, 622, 42, 48));
		enemyAnimations[ENEMY_PLANT_SHOT] = new Animation(0.15f, new TextureRegion(gameSprites, 981, 622, 42, 48), new TextureRegion(gameSprites, 465, 671, 42, 48), new TextureRegion(gameSprites, 508, 671, 42, 48), new TextureRegion(gameSprites, 551, 671, 42, 48), new TextureRegion(gameSprites, 594, 671, 42, 48), new TextureRegion(gameSprites, 637, 671, 42, 48));
		enemyAnimations[ENEMY_PLANT_SPIT] = new Animation(0.15f, new TextureRegion(gameSprites, 680, 671, 42, 48), new TextureRegion(gameSprites, 723, 671, 42, 48), new TextureRegion(gameSprites, 766, 671, 42, 48), new TextureRegion(gameSprites, 809, 671, 42, 48), new TextureRegion(gameSprites, 852, 671, 42, 48), new TextureRegion(gameSprites, 895, 671, 42, 48), new TextureRegion(gameSprites, 895, 671, 42, 48), new TextureRegion(gameSprites, 938, 671, 42, 48));
		enemyAnimations[ENEMY_BLOWFISH] = new Animation(0.2f, new TextureRegion(gameSprites, 465, 565, 57, 56), new TextureRegion(gameSprites, 523, 565, 57, 56), new TextureRegion(gameSprites, 581, 565, 57, 56), new TextureRegion(gameSprites, 639, 565, 57, 56));
		enemyAnimations[ENEMY_BLOWFISH_IDLE] = new Animation(0.2f, new TextureRegion(gameSprites, 697, 565, 57, 56), new TextureRegion(gameSprites, 758, 565, 57, 56), new TextureRegion(gameSprites, 819, 565, 57, 56), new TextureRegion(gameSprites, 880, 565, 57, 56), new TextureRegion(gameSprites, 819, 565, 57, 56), new TextureRegion(gameSprites, 880, 565, 57, 56), new TextureRegion(gameSprites, 819, 565, 57, 56), new TextureRegion(gameSprites, 880, 565, 57, 56));
		enemyAnimations[ENEMY_DRAGONFLY] = new Animation(0.1f, new TextureRegion(gameSprites, 349, 985, 39, 37), new TextureRegion(gameSprites, 389, 985, 39, 37), new TextureRegion(gameSprites, 429, 985, 39, 37), new TextureRegion(gameSprites, 469, 985, 39, 37), new TextureRegion(gameSprites, 509, 985, 39, 37), new TextureRegion(gameSprites, 549, 985, 39, 37), new TextureRegion(gameSprites, 589, 985, 39, 37), new TextureRegion(gameSprites, 629, 985, 39, 37), new TextureRegion(gameSprites, 669, 985, 39, 37), new TextureRegion(gameSprites, 709, 985, 39, 37));
		enemyAnimations[ENEMY_EVIL_DRAGONFLY] = new Animation(0.1f, new TextureRegion(gameSprites, 349, 944, 40, 40), new TextureRegion(gameSprites, 390, 944, 40, 40), new TextureRegion(gameSprites, 431, 944, 40, 40), new TextureRegion(gameSprites, 472, 944, 40, 40), new TextureRegion(gameSprites, 513, 944, 40, 40), new TextureRegion(gameSprites, 554, 944, 40, 40), new TextureRegion(gameSprites, 595, 944, 40, 40), new TextureRegion(gameSprites, 636, 944, 40, 40), new TextureRegion(gameSprites, 677, 944, 40, 40), new TextureRegion(gameSprites, 718, 944, 40, 40));
		enemyAnimations[ENEMY_MINE] = new Animation(0.15f, new TextureRegion(gameSprites, 992, 513, 23, 23));
		enemyAnimations[ENEMY_PIRATE_FISH_IDLE] = new Animation(0.15f, new TextureRegion(gameSprites, 735, 781, 36, 49), new TextureRegion(gameSprites, 772, 781, 36, 49), new TextureRegion(gameSprites, 809, 781, 36, 49), new TextureRegion(gameSprites, 846, 781, 36, 49), new TextureRegion(gameSprites, 883, 781, 36, 49));
		enemyAnimations[ENEMY_PIRATE_FISH] = new Animation(0.15f, new TextureRegion(gameSprites, 883, 781, 36, 49));
		enemyAnimations[ENEMY_SQUID_IDLE] = new Animation(0.07f, new TextureRegion(gameSprites, 465, 786, 44, 45), new TextureRegion(gameSprites, 510, 786, 44, 45), new TextureRegion(gameSprites, 555, 786, 44, 45), new TextureRegion(gameSprites, 600, 786, 44, 45), new TextureRegion(gameSprites, 645, 786, 44, 45), new TextureRegion(gameSprites, 690, 786, 44, 45));
		// The squid lists the squid-idle regions in reverse order.
		enemyAnimations[ENEMY_SQUID] = new Animation(0.07f, new TextureRegion(gameSprites, 690, 786, 44, 45), new TextureRegion(gameSprites, 645, 786, 44, 45), new TextureRegion(gameSprites, 600, 786, 44, 45), new TextureRegion(gameSprites, 555, 786, 44, 45), new TextureRegion(gameSprites, 510, 786, 44, 45), new TextureRegion(gameSprites, 465, 786, 44, 45));
		enemyAnimations[ENEMY_CRUSHER_DELAY] = new Animation(1.5f, new TextureRegion(gameSprites, 465, 622, 54, 49));
		enemyAnimations[ENEMY_CRUSHER] = new Animation(0.15f, new TextureRegion(gameSprites, 465, 622, 54, 49), new TextureRegion(gameSprites, 465, 622, 54, 49), new TextureRegion(gameSprites, 520, 622, 54, 49), new TextureRegion(gameSprites, 520, 622, 54, 49), new TextureRegion(gameSprites, 575, 622, 54, 49), new TextureRegion(gameSprites, 575, 622, 54, 49), new TextureRegion(gameSprites, 630, 622, 54, 49), new TextureRegion(gameSprites, 630, 622, 54, 49), new TextureRegion(gameSprites, 685, 622, 54, 49), new TextureRegion(gameSprites, 740, 622, 54, 49), new TextureRegion(gameSprites, 795, 622, 54, 49), new TextureRegion(gameSprites, 850, 622, 54, 49));
		enemyAnimations[ENEMY_CRUSHER_MOVING] = new Animation(0.15f, new TextureRegion(gameSprites, 905, 622, 54, 49), new TextureRegion(gameSprites, 905, 622, 54, 49), new TextureRegion(gameSprites, 960, 611, 54, 49));
		enemyAnimations[ENEMY_CRUSHER_MOVING_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 960, 661, 54, 49));
		enemyAnimations[ENEMY_CRUSHER_IDLE] = new Animation(0.15f, new TextureRegion(gameSprites, 920, 781, 54, 49), new TextureRegion(gameSprites, 920, 831, 54, 49), new TextureRegion(gameSprites, 465, 622, 54, 49), new TextureRegion(gameSprites, 465, 622, 54, 49), new TextureRegion(gameSprites, 465, 622, 54, 49));
		enemyAnimations[ENEMY_CRUSHER_SHOT] = new Animation(0.25f, new TextureRegion(gameSprites, 465, 622, 54, 49));
		enemyAnimations[ENEMY_SPIDER] = new Animation(0.25f, new TextureRegion(gameSprites, 792, 480, 26, 32), new TextureRegion(gameSprites, 819, 480, 26, 32), new TextureRegion(gameSprites, 846, 480, 26, 32), new TextureRegion(gameSprites, 873, 480, 26, 32), new TextureRegion(gameSprites, 900, 480, 26, 32), new TextureRegion(gameSprites, 927, 480, 26, 32), new TextureRegion(gameSprites, 954, 480, 26, 32));
		enemyAnimations[ENEMY_SPIDER_IDLE] = new Animation(0.25f, new TextureRegion(gameSprites, 981, 480, 26, 32));
		enemyAnimations[ENEMY_SPIDER_SHOT] = new Animation(0.25f, new TextureRegion(gameSprites, 838, 513, 26, 32), new TextureRegion(gameSprites, 866, 513, 26, 32), new TextureRegion(gameSprites, 893, 513, 26, 32));
		enemyAnimations[ENEMY_SPIDER_DROP] = new Animation(0.25f, new TextureRegion(gameSprites, 893, 513, 26, 32));
		enemyAnimations[ENEMY_SPIKE_LEFT] = new Animation(0.25f, new TextureRegion(gameSprites, 920, 513, 17, 32));
		enemyAnimations[ENEMY_SPIKE_RIGHT] = new Animation(0.25f, new TextureRegion(gameSprites, 938, 513, 5, 32));
		enemyAnimations[ENEMY_CHAMELEON] = new Animation(0.4f, new TextureRegion(gameSprites, 465, 720, 34, 64), new TextureRegion(gameSprites, 981, 671, 34, 64), new TextureRegion(gameSprites, 500, 720, 34, 64), new TextureRegion(gameSprites, 535, 720, 34, 64), new TextureRegion(gameSprites, 570, 720, 34, 64), new TextureRegion(gameSprites, 605, 720, 34, 64), new TextureRegion(gameSprites, 640, 720, 34, 64), new TextureRegion(gameSprites, 675, 720, 34, 64), new TextureRegion(gameSprites, 981, 671, 34, 64));
		enemyAnimations[ENEMY_FIREBALL] = new Animation(0.1f, new TextureRegion(gameSprites, 856, 261, 16, 16), new TextureRegion(gameSprites, 873, 261, 16, 16), new TextureRegion(gameSprites, 890, 261, 16, 16));
		enemyAnimations[ENEMY_FIREBALL_HORIZONTAL] = new Animation(0.1f, new TextureRegion(gameSprites, 907, 261, 23, 11), new TextureRegion(gameSprites, 931, 261, 23, 11), new TextureRegion(gameSprites, 955, 261, 23, 11), new TextureRegion(gameSprites, 979, 261, 23, 11));
		enemyAnimations[ENEMY_FIREBALL_VERTICAL] = new Animation(0.15f, new TextureRegion(gameSprites, 944, 537, 11, 23), new TextureRegion(gameSprites, 956, 537, 11, 23), new TextureRegion(gameSprites, 968, 537, 11, 23), new TextureRegion(gameSprites, 980, 537, 11, 23));
		enemyAnimations[ENEMY_FIREBALL_VERTICAL_IDLE] = new Animation(0.15f, new TextureRegion(gameSprites, 944, 513, 11, 23), new TextureRegion(gameSprites, 956, 513, 11, 23), new TextureRegion(gameSprites, 968, 513, 11, 23), new TextureRegion(gameSprites, 980, 513, 11, 23));
		enemyAnimations[ENEMY_SPIKE] = new Animation(0.07f, new TextureRegion(gameSprites, 781, 916, 32, 24));
		enemyAnimations[ENEMY_SPIKE_IDLE] = new Animation(0.05f, new TextureRegion(gameSprites, 781, 916, 32, 24), new TextureRegion(gameSprites, 814, 916, 32, 24), new TextureRegion(gameSprites, 847, 916, 32, 24), new TextureRegion(gameSprites, 880, 916, 32, 24), new TextureRegion(gameSprites, 913, 916, 32, 24), new TextureRegion(gameSprites, 781, 916, 32, 24), new TextureRegion(gameSprites, 814, 916, 32, 24), new TextureRegion(gameSprites, 847, 916, 32, 24), new TextureRegion(gameSprites, 880, 916, 32, 24), new TextureRegion(gameSprites, 913, 916, 32, 24));
		enemyAnimations[ENEMY_DYNAMIC_SPIKE] = new Animation(0.15f, new TextureRegion(gameSprites, 759, 961, 32, 32), new TextureRegion(gameSprites, 792, 961, 32, 32), new TextureRegion(gameSprites, 825, 961, 32, 32), new TextureRegion(gameSprites, 858, 961, 32, 32), new TextureRegion(gameSprites, 891, 961, 32, 32), new TextureRegion(gameSprites, 924, 961, 32, 32), new TextureRegion(gameSprites, 957, 961, 32, 32), new TextureRegion(gameSprites, 924, 961, 32, 32), new TextureRegion(gameSprites, 891, 961, 32, 32), new TextureRegion(gameSprites, 858, 961, 32, 32), new TextureRegion(gameSprites, 825, 961, 32, 32), new TextureRegion(gameSprites, 792, 961, 32, 32), new TextureRegion(gameSprites, 759, 961, 32, 32), new TextureRegion(gameSprites, 990, 961, 32, 32), new TextureRegion(gameSprites, 990, 961, 32, 32), new TextureRegion(gameSprites, 990, 961, 32, 32), new TextureRegion(gameSprites, 990, 961, 32, 32));
		// The jumping mine uses the same single region as ENEMY_MINE.
		enemyAnimations[ENEMY_MINE_JUMP] = new Animation(0.15f, new TextureRegion(gameSprites, 992, 513, 23, 23));
		// The treasure passes 0 as the first argument, like the two moving-platform entries, with
		// one region.
		enemyAnimations[ENEMY_TREASURE] = new Animation(0, new TextureRegion(gameSprites, 925, 103, 32, 32));
		
		// Filled by HUD_ index. Any slot below digitAnimationCount that no constant names stays
		// null.
		digitAnimations = new Animation[digitAnimationCount];
		
		digitAnimations[HUD_DIGIT_0] = new Animation(0.07f, new TextureRegion(gameSprites, 936, 70, 8, 8));
		digitAnimations[HUD_DIGIT_1] = new Animation(0.07f, new TextureRegion(gameSprites, 911, 70, 13, 8));
		digitAnimations[HUD_DIGIT_2] = new Animation(0.07f, new TextureRegion(gameSprites, 911, 79, 13, 8));
		digitAnimations[HUD_DIGIT_3] = new Animation(0.07f, new TextureRegion(gameSprites, 925, 70, 10, 10));
		digitAnimations[HUD_DIGIT_4] = new Animation(0.07f, new TextureRegion(gameSprites, 945, 70, 9, 7));
		digitAnimations[HUD_DIGIT_5] = new Animation(0.07f, new TextureRegion(gameSprites, 941, 80, 8, 8));
		digitAnimations[HUD_DIGIT_6] = new Animation(0.07f, new TextureRegion(gameSprites, 955, 70, 7, 9));
		digitAnimations[HUD_DIGIT_7] = new Animation(0.07f, new TextureRegion(gameSprites, 950, 80, 8, 8));
		digitAnimations[HUD_DIGIT_8] = new Animation(0.2f, new TextureRegion(gameSprites, 919, 32, 51, 38), new TextureRegion(gameSprites, 971, 32, 51, 38), new TextureRegion(gameSprites, 963, 70, 51, 38));
		digitAnimations[HUD_DIGIT_9] = new Animation(0.2f, new TextureRegion(gameSprites, 927, 91, 7, 7));
		digitAnimations[HUD_LABEL_A] = new Animation(0.2f, new TextureRegion(gameSprites, 935, 89, 9, 5));
		digitAnimations[HUD_LABEL_B] = new Animation(0.2f, new TextureRegion(gameSprites, 933, 81, 7, 7));
		digitAnimations[HUD_LABEL_C] = new Animation(0.2f, new TextureRegion(gameSprites, 927, 81, 5, 9));
		digitAnimations[HUD_LABEL_D] = new Animation(0.2f, new TextureRegion(gameSprites, 911, 88, 15, 12));
		
		// Decoration slots, one per DECOR_ constant from 0 to 11.
		decorAnimations = new Animation[decorAnimationCount];
		
		decorAnimations[DECOR_CLOUD] = new Animation(0.075f, new TextureRegion(gameSprites, 513, 208, 38, 30), new TextureRegion(gameSprites, 552, 208, 38, 30), new TextureRegion(gameSprites, 591, 208, 38, 30), new TextureRegion(gameSprites, 630, 208, 38, 30), new TextureRegion(gameSprites, 669, 208, 38, 30), new TextureRegion(gameSprites, 708, 208, 38, 30), new TextureRegion(gameSprites, 747, 208, 38, 30), new TextureRegion(gameSprites, 786, 208, 38, 30));
		decorAnimations[DECOR_CLOUD_SMALL] = new Animation(0.075f, new TextureRegion(gameSprites, 513, 177, 38, 30), new TextureRegion(gameSprites, 552, 177, 38, 30), new TextureRegion(gameSprites, 591, 177, 38, 30), new TextureRegion(gameSprites, 630, 177, 38, 30), new TextureRegion(gameSprites, 669, 177, 38, 30), new TextureRegion(gameSprites, 708, 177, 38, 30), new TextureRegion(gameSprites, 747, 177, 38, 30), new TextureRegion(gameSprites, 786, 177, 38, 30));
		decorAnimations[DECOR_BUSH] = new Animation(0.06f, new TextureRegion(gameSprites, 513, 281, 61, 56), new TextureRegion(gameSprites, 575, 281, 61, 56), new TextureRegion(gameSprites, 637, 281, 61, 56), new TextureRegion(gameSprites, 699, 281, 61, 56), new TextureRegion(gameSprites, 761, 281, 61, 56));
		decorAnimations[DECOR_TREE] = new Animation(0.08f, new TextureRegion(gameSprites, 465, 832, 89, 83), new TextureRegion(gameSprites, 555, 832, 89, 83), new TextureRegion(gameSprites, 645, 832, 89, 83), new TextureRegion(gameSprites, 735, 832, 89, 83), new TextureRegion(gameSprites, 825, 832, 89, 83));
		decorAnimations[DECOR_GRASS] = new Animation(0.08f, new TextureRegion(gameSprites, 781, 941, 32, 16), new TextureRegion(gameSprites, 814, 941, 32, 16), new TextureRegion(gameSprites, 847, 941, 32, 16), new TextureRegion(gameSprites, 880, 941, 32, 16), new TextureRegion(gameSprites, 913, 941, 32, 16), new TextureRegion(gameSprites, 946, 941, 32, 16), new TextureRegion(gameSprites, 979, 941, 32, 16));
		decorAnimations[DECOR_WAVE_LEFT] = new Animation(0.1f, new TextureRegion(gameSprites, 718, 88, 22, 14), new TextureRegion(gameSprites, 695, 88, 22, 14), new TextureRegion(gameSprites, 772, 88, 22, 14), new TextureRegion(gameSprites, 649, 88, 22, 14), new TextureRegion(gameSprites, 626, 88, 22, 14), new TextureRegion(gameSprites, 603, 88, 22, 14));
		decorAnimations[DECOR_WAVE_RIGHT] = new Animation(0.1f, new TextureRegion(gameSprites, 741, 88, 22, 14), new TextureRegion(gameSprites, 764, 88, 22, 14), new TextureRegion(gameSprites, 787, 88, 22, 14), new TextureRegion(gameSprites, 810, 88, 22, 14), new TextureRegion(gameSprites, 833, 88, 22, 14), new TextureRegion(gameSprites, 856, 88, 22, 14));
		decorAnimations[DECOR_SUN] = new Animation(1.8f, new TextureRegion(gameSprites, 777, 24, 9, 9));
		decorAnimations[DECOR_ROCK] = new Animation(0.07f, new TextureRegion(gameSprites, 824, 136, 64, 58), new TextureRegion(gameSprites, 889, 136, 64, 58), new TextureRegion(gameSprites, 954, 136, 64, 58), new TextureRegion(gameSprites, 873, 196, 64, 58), new TextureRegion(gameSprites, 939, 196, 64, 58), new TextureRegion(gameSprites, 823, 281, 64, 58), new TextureRegion(gameSprites, 888, 281, 64, 58), new TextureRegion(gameSprites, 953, 281, 64, 58), new TextureRegion(gameSprites, 513, 340, 64, 58), new TextureRegion(gameSprites, 578, 340, 64, 58), new TextureRegion(gameSprites, 643, 340, 64, 58), new TextureRegion(gameSprites, 708, 340, 64, 58), new TextureRegion(gameSprites, 773, 340, 64, 58), new TextureRegion(gameSprites, 773, 340, 64, 58));
		decorAnimations[DECOR_FLOWER] = new Animation(0.075f, new TextureRegion(gameSprites, 513, 137, 42, 40), new TextureRegion(gameSprites, 556, 137, 42, 40), new TextureRegion(gameSprites, 599, 137, 42, 40), new TextureRegion(gameSprites, 642, 137, 42, 40), new TextureRegion(gameSprites, 685, 137, 42, 40), new TextureRegion(gameSprites, 728, 137, 42, 40), new TextureRegion(gameSprites, 771, 137, 42, 40));
		decorAnimations[DECOR_CORAL] = new Animation(0.09f, new TextureRegion(gameSprites, 513, 239, 48, 41), new TextureRegion(gameSprites, 562, 239, 48, 41), new TextureRegion(gameSprites, 611, 239, 48, 41), new TextureRegion(gameSprites, 660, 239, 48, 41), new TextureRegion(gameSprites, 709, 239, 48, 41), new TextureRegion(gameSprites, 758, 239, 48, 41), new TextureRegion(gameSprites, 807, 239, 48, 41), new TextureRegion(gameSprites, 824, 195, 48, 41));
		decorAnimations[DECOR_CASTLE] = new Animation(0.06f, new TextureRegion(gameSprites, 1, 971, 48, 48), new TextureRegion(gameSprites, 50, 971, 48, 48), new TextureRegion(gameSprites, 99, 971, 48, 48), new TextureRegion(gameSprites, 148, 971, 48, 48), new TextureRegion(gameSprites, 197, 971, 48, 48), new TextureRegion(gameSprites, 246, 971, 48, 48), new TextureRegion(gameSprites, 295, 971, 48, 48), new TextureRegion(gameSprites, 975, 781, 48, 48), new TextureRegion(gameSprites, 975, 830, 48, 48));
	}
	
	/**
	 * Hides items whose itemType is ITEM_BONUS_STAR and leaves every other item's flag as it was.
	 * resetLevelState calls it after updateStarItems, so any stars shown by activateBonusStars are
	 * hidden by a reset.
	 */
	public final void deactivateBonusStars() {
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			LevelItem currentItem = items.get(i);
			
			// Only the flag changes, so a hidden star keeps its type and can be shown again by
			// activateBonusStars.
			if (currentItem.itemType == ITEM_BONUS_STAR) currentItem.active = false;
		}
	}
	
	// Hands the trigger to the first inactive item that can be triggered
	public final void triggerItem(int itemType, float x, float y, int spread) {
		int i;
		LevelItem currentItem;
		// The size is read once. triggerItem does not add to the list, so the bound stays correct
		// for the whole loop.
		int size = this.items.size();
		
		for (i = 0; i < size; i++) {
			currentItem = this.items.get(i);
			
			// Both checks must pass: an active item is in use, and an item without placedInLevel
			// is never picked. The first match in list order wins and break stops the search, so
			// one call launches at most one item; with no match the call does nothing.
			if (!currentItem.active) {
				if (currentItem.placedInLevel) {
					// launch receives the requested type, position and spread unchanged.
					currentItem.launch(itemType, x, y, spread);
					break;
				}
			}
		}
	}
	
	/**
	 * Resets the first inactive effect in pool order with the given position and type. When every
	 * effect is active, the loop ends without a match and the request is dropped.
	 */
	public final void spawnEffect(int x, int y, int typeId) {
		int i;
		Effect currentEffect;
		int size = effects.size();
		
		for (i = 0; i < size; i++) {
			currentEffect = effects.get(i);
			// Only inactive slots are reused, so a running effect is never cut short by a new
			// request.
			if (!currentEffect.active) {
				currentEffect.reset(x, y, typeId);
				break;
			}
		}
	}

	/**
	 * Resets the first projectile that is not alive with the given position, type, mode and
	 * facing. If all are alive the projectile is not fired, because the pool has a fixed size.
	 */
	public final void fireProjectile(int x, int y, int type, int mode, int facing) {
		int i;
		Enemy currentProjectile;
		int size = projectiles.size();
		
		for (i = 0; i < size; i++) {
			currentProjectile = projectiles.get(i);
			// Liveness is the only test, so resetLevelState clearing alive on every projectile
			// makes the whole pool reusable.
			if (!currentProjectile.alive) {
				currentProjectile.reset(x, y, type, mode, facing);
				break;
			}
		}
	}
	
	/**
	 * Draws live objects in a fixed order: items, platforms, enemies, the hero, projectiles, then
	 * effects. Items and effects are tested with active; platforms, enemies and projectiles with
	 * alive. The order of the loops is the order in which sprites reach the batcher.
	 */
	public final void draw(SpriteBatcher spriteBatcher, Hero mainHero) {
		int i;
		Enemy currentProjectile;
		Effect currentEffect;
		
		Monster currentEnemy;
		Platform currentPlatform;
		LevelItem currentItem;

		int size0 = items.size();
		for (i = 0; i < size0; i++) {
			currentItem = items.get(i);
			// Inactive items, such as hidden start timers or bonus stars, are skipped and not
			// submitted.
			if (currentItem.active) currentItem.draw(spriteBatcher);
		}
		
		int size1 = platforms.size();
		for (i = 0; i < size1; i++) {
			currentPlatform = platforms.get(i);
			if (currentPlatform.alive) currentPlatform.draw(spriteBatcher);
		}
		
		int size2 = enemies.size();
		for(i = 0; i < size2; i++){
			currentEnemy = enemies.get(i);
			if (currentEnemy.alive) currentEnemy.draw(spriteBatcher);
		}
		
		// The hero is rendered after every enemy and before any projectile or effect, so moving
		// this call changes which groups come before and after it in the batch.
		mainHero.render(spriteBatcher);
		
		int size3 = projectiles.size();
		for (i = 0; i < size3; i++) {
			currentProjectile = projectiles.get(i);
			if (currentProjectile.alive) currentProjectile.draw(spriteBatcher);
		}
		
		int size4 = effects.size();
		for(i = 0; i < size4; i++){
			currentEffect = effects.get(i);
			if (currentEffect.active) currentEffect.draw(spriteBatcher);
		}
	}
	
	/**
	 * Boss-stage drawing. It matches draw except that platforms are never drawn and the enemy loop
	 * runs only while the boss is inactive. The caller must have a batch open, because the method
	 * ends it; the method then begins a new batch on the texture argument and leaves it open for
	 * the caller to end.
	 */
	public final void drawWorldWithBoss(SpriteBatcher spriteBatcher, Hero mainHero, Texture textureRegion) {
		Enemy currentProjectile;
		Effect currentEffect;
		Monster currentEnemy;
		LevelItem currentItem;
		int i;

		int size0 = items.size();
		for (i = 0; i < size0; i++) {
			currentItem = items.get(i);
			if (currentItem.active) currentItem.draw(spriteBatcher);
		}
		
		// While the boss overlay is active, normal enemies are neither drawn here nor updated in
		// updateWorldWithBoss.
		if (!boss.active) {
			int size1 = enemies.size();
			for (i = 0; i < size1; i++) {
				currentEnemy = enemies.get(i);
				
				if (currentEnemy.alive) currentEnemy.draw(spriteBatcher);
			}
		}

		// The batch is ended and restarted even when the boss is inactive, so the hero,
		// projectiles and effects always go into a batch begun on the texture argument, whatever
		// texture was bound on entry.
		spriteBatcher.endBatch();
		// The boss draws between endBatch and beginBatch, so it gets the batcher while no batch
		// started here is open.
		if (boss.active) boss.draw(spriteBatcher);
		// The hero and the remaining groups depend on this restart; without it their draw calls
		// would go to a batch that was just ended.
		spriteBatcher.beginBatch(textureRegion);
		
		mainHero.render(spriteBatcher);
		
		int size2 = projectiles.size();
		for (i = 0; i < size2; i++) {
			currentProjectile = projectiles.get(i);
			if (currentProjectile.alive) currentProjectile.draw(spriteBatcher);
		}

		int size3 = effects.size();
		for (i = 0; i < size3; i++) {
			currentEffect = effects.get(i);
			if (currentEffect.active) currentEffect.draw(spriteBatcher);
		}
	}  
	
	/**
	 * Returns the level to its starting state after the hero is lost. Treasure monsters keep their
	 * state; other enemies and every platform are reset, every item goes back to its home, and
	 * every projectile is freed. The hero is then placed at the player's origin and reset, and the
	 * boss is reset if it is active.
	 */
	public final void resetLevelState(Hero mainHero) {
		int i;
		Monster currentEnemy;
		Platform currentPlatform;
		LevelItem currentItem;
		Enemy currentProjectile;

		// A reset during the boss stage, or during a time trial, is not done now; resetPending is
		// set instead so it can be carried out later.
		if (!GameProgress.bossStage && !mainHero.player.timeChallenge) {
			int size0 = enemies.size();
			for (i = 0; i < size0; i++) {
				currentEnemy = enemies.get(i);
				// Treasure monsters are skipped, so whatever they hold survives this reset;
				// resetPlayerState is where they are set not alive.
				if ((currentEnemy.type != ENEMY_TREASURE) || mainHero.player.timeChallenge) {
					currentEnemy.reset();
				}
			}
			
			int size2 = platforms.size();
			for (i = 0; i < size2; i++) {
				currentPlatform = platforms.get(i);
				currentPlatform.reset();
			}
			
			int size3 = items.size();
			for (i = 0; i < size3; i++) {
				currentItem = items.get(i);
				// resetToHome runs for every item first, so the flag changes that follow for
				// particular types happen after it and take precedence.
				currentItem.resetToHome();
				
				if (mainHero.player.timeChallenge) {
					currentItem.active = true;
					
					if (currentItem.itemType == ITEM_STOP_TIMER) {
						currentItem.active = false;
					} else if (currentItem.itemType == ITEM_GREEN_FLAG) {
						currentItem.itemType = ITEM_PURPLE_FLAG;
					} else {
						if (currentItem.placedInLevel) currentItem.active = false;
					}
				}
				
				// The activate-stars item returns and the player's bonus star count drops to 0
				// unless the count is exactly 7. For example, with 3 stars the count becomes 0 and
				// the item becomes active again; with 7 both are left as they are.
				if (currentItem.itemType == ITEM_ACTIVATE_STARS) {
					if (mainHero.player.bonusStars != 7) {
						mainHero.player.bonusStars = 0;
						currentItem.active = true;
					}
				}
			}
			
			int size4 = projectiles.size();
			for (i = 0; i < size4; i++) {
				currentProjectile = projectiles.get(i);
				// Projectiles are set not alive instead of being reset, which frees every pool
				// slot for fireProjectile after the reset.
				currentProjectile.alive = false;
			}
			
			if (mainHero.player.timeChallenge) {
				mainHero.position.x = mainHero.player.position.x;
				mainHero.position.y = mainHero.player.position.y;
			} else {
				// Outside a time trial the hero respawns at the player's stored origin.
				mainHero.position.x = mainHero.player.origin.x;
				mainHero.position.y = mainHero.player.origin.y;
			}

			// updateStarItems runs before player.reset(), so it reads the finished flag as it was
			// before the reset when deciding whether start timers show. deactivateBonusStars runs
			// after it and hides any stars that were shown.
			updateStarItems(mainHero);
			
			deactivateBonusStars();
			mainHero.reset();
			
			// The player resets after the hero. The boss follows only when active, so an inactive
			// boss keeps its state.
			mainHero.player.reset();
			if (boss.active) boss.resetBoss();
		} else mainHero.player.resetPending = true;
	}
	
	/**
	 * Prepares a time-trial run. Stop timers become active; purple fruit, green fruit and India
	 * eggs keep their flags; every other item is hidden. Treasure monsters are set not alive, the
	 * player's egg, coin and golden-egg counters and four letter flags are cleared, and the timer
	 * restarts with timeChallenge switched on. Finally levelData.reset receives the hero.
	 */
	public final void resetPlayerState(Hero mainHero, Level levelData) {
		int i;
		Monster currentEnemy;
		LevelItem currentItem;

		int size0 = items.size();
		for (i = 0; i < size0; i++) {
			currentItem = items.get(i);
			
			// For example, a coin becomes inactive, a stop timer becomes active, and a green fruit
			// keeps whatever flag it had.
			if (currentItem.itemType == ITEM_STOP_TIMER) {
				currentItem.active = true;
			} else if ((currentItem.itemType != ITEM_PURPLE_FRUIT) && (currentItem.itemType != ITEM_GREEN_FRUIT) && (currentItem.itemType != ITEM_INDIA_EGG) ) {
				currentItem.active = false;
			}
		}
		
		int size1 = enemies.size();
		for (i = 0; i < size1; i++) {
			currentEnemy = enemies.get(i);
			// Unlike resetLevelState, which skips treasure monsters, this removes them from play
			// by clearing alive.
			if (currentEnemy.type == ENEMY_TREASURE)  currentEnemy.alive = false;
		}
		
		mainHero.player.eggsCollected = 0;
		mainHero.player.pendingCoins = 0;
		mainHero.player.goldenEggs = 0;
				
		// lettersCollected must hold at least four entries, or these stores throw
		// ArrayIndexOutOfBoundsException.
		mainHero.player.lettersCollected[0] = false;
		mainHero.player.lettersCollected[1] = false;
		mainHero.player.lettersCollected[2] = false;
		mainHero.player.lettersCollected[3] = false;
		
		// The flag is set before levelData.reset, so that call receives a hero whose challenge is
		// already on. resetLevelState also reads this flag and defers its work while it is true.
		mainHero.player.timeChallenge = true;
		mainHero.player.elapsedTime = 0;

		// The level's own reset runs last, after every item, enemy and counter change above.
		levelData.reset(mainHero);
	}
	
	/**
	 * Per-frame update for normal play: items, platforms, release of the held platform if the hero
	 * is hurt, effects, enemies, then projectiles. Each object updates only while active or alive,
	 * and game_speed is passed to each one unchanged. Sizes are read once before each loop, so
	 * entries appended during a loop are not visited until the next call.
	 */
	public final void updateWorld(Hero mainHero, Level levelData, AudioService soundData, float game_speed) {
		int i;
		Enemy currentProjectile;
		Effect currentEffect;
		Monster currentEnemy;
		Platform currentPlatform;
		LevelItem currentItem;

		int size0 = items.size();
		for (i = 0; i < size0; i++) {
			currentItem = items.get(i);
			
			// Items get this manager, so their update can call back into methods such as
			// triggerItem, spawnEffect or activateBonusStars.
			if (currentItem.active) currentItem.update(mainHero, this, levelData, soundData, game_speed);			
		}
		
		int size2 = platforms.size();
		for (i = 0; i < size2; i++) {
			currentPlatform = platforms.get(i);
			// Each platform receives its own list index i; releasePlatform reads Hero.heldPlatform
			// as an index into this same list.
			if (currentPlatform.alive) currentPlatform.update(mainHero, levelData, this, soundData, i, game_speed);
		}
		
		// This runs after every platform has updated and before enemies and projectiles. A hurt
		// flag set later in this call is therefore not acted on until the next call.
		if (mainHero.hurt) releasePlatform(mainHero);
		
		int size3 = effects.size();
		for (i = 0; i < size3; i++) {
			currentEffect = effects.get(i);
			if (currentEffect.active) currentEffect.update(game_speed, levelData);
		}
		
		int size4 = enemies.size();
		for (i = 0; i < size4; i++) {
			currentEnemy = enemies.get(i);
			// Every enemy shares the one collisionResolver and receives this manager, which gives
			// it access to fireProjectile and spawnEffect.
			if (currentEnemy.alive) currentEnemy.update(game_speed, collisionResolver, mainHero, levelData, soundData, this);
		}
		
		int size5 = projectiles.size();
		for (i = 0; i < size5; i++) {
			currentProjectile = projectiles.get(i);
			if (currentProjectile.alive) currentProjectile.update(levelData, mainHero, this, soundData, game_speed);
		}
	} 
	
	/**
	 * Maps a level-file name to an item type. Names are matched case-sensitively with equals, so a
	 * null name throws NullPointerException and an unknown name adds nothing. Eggs, both timers,
	 * India eggs, activate-stars and bonus stars start in STATE_BOBBING; the rest start in
	 * STATE_IDLE. For example, "coin" at (100, 50) appends a LevelItem with type ITEM_COIN,
	 * STATE_IDLE, x 100 and y 50.
	 */
	public final void addItem(String name, int x, int y) {
		int type;
		int state;
				
		// This default stays for every name that does not choose bobbing.
		state = LevelItem.STATE_IDLE;		
		
		if (name.equals("egg")) {
			type = ITEM_EGG;
		 	state = LevelItem.STATE_BOBBING;
		} else if (name.equals("purplefruit")) {
			type = ITEM_PURPLE_FRUIT;
		} else if (name.equals("greenfruit")) {
			type = ITEM_GREEN_FRUIT;
		} else if (name.equals("goldenegg")) {
			type = ITEM_GOLDEN_EGG;
		} else if (name.equals("letterh")) {
			type = ITEM_LETTER_H;
		} else if (name.equals("letteru")) {
			type = ITEM_LETTER_U;
		} else if (name.equals("lettere")) {
			type = ITEM_LETTER_E;
		} else if (name.equals("lettery")) {
			type = ITEM_LETTER_Y;
		} else if (name.equals("starttimer")) {
			type = ITEM_START_TIMER;
			state = LevelItem.STATE_BOBBING;
		} else if (name.equals("stoptimer")) {
			type = ITEM_STOP_TIMER;
			state = LevelItem.STATE_BOBBING;
		} else if (name.equals("life")) {
			type = ITEM_LIFE;
		} else if (name.equals("purpleflag")) {
			type = ITEM_PURPLE_FLAG;
		} else if (name.equals("greenflag")) {
			type = ITEM_GREEN_FLAG;
		} else if (name.equals("coin")) {
			type = ITEM_COIN;
		} else if (name.equals("indiaegg")) {
			type = ITEM_INDIA_EGG;
			state = LevelItem.STATE_BOBBING;
		} else if (name.equals("key")) {
			type = ITEM_KEY;
		} else if (name.equals("activatestars")) {
			type = ITEM_ACTIVATE_STARS;
			state = LevelItem.STATE_BOBBING;
		} else if (name.equals("bonusstar")) {
			type = ITEM_BONUS_STAR;
			state = LevelItem.STATE_BOBBING;
		} else if (name.equals("powerdrink")) {
			type = ITEM_POWER_DRINK;
		} else { 
			// -1 marks an unknown name; it never reaches LevelItem.
			type = -1;
		}
		
		// Items are appended, so list order is load order, and triggerItem's first-match search
		// follows that order.
		if (type != -1) items.add(new LevelItem(type, state, x, y));
	}
	
	/**
	 * Maps a name to a sprite type and a Platform behaviour kind. The down and directional names
	 * reuse PLATFORM_MOVING or PLATFORM_SMALL_MOVING and differ only in behaviour; for example,
	 * "smallmovingdown" gives type PLATFORM_SMALL_MOVING with KIND_FALLING. direction, state,
	 * current and target go straight to Platform.
	 */
	public final void addPlatform(String name, int direction, int state, int current, int target) {
		int type, behaviour;
		
		// The initial 0 satisfies Java's definite-assignment rule, because the unknown-name branch
		// does not set behaviour; that value never reaches a Platform.
		behaviour = 0;
		
		if (name.equals("moving")) {
			type = PLATFORM_MOVING;
			behaviour = Platform.KIND_MOVING;
		} else if (name.equals("smallmoving")) {
			type = PLATFORM_SMALL_MOVING;
			behaviour = Platform.KIND_MOVING;
		} else if (name.equals("movingdown")) {
			// "movingdown" keeps the large moving sprite and only switches the behaviour to
			// KIND_FALLING.
			type = PLATFORM_MOVING;
			behaviour = Platform.KIND_FALLING;
		} else if (name.equals("smallmovingdown")) {
			type = PLATFORM_SMALL_MOVING;
			behaviour = Platform.KIND_FALLING;
		} else if (name.equals("movingdirectional")) {
			type = PLATFORM_MOVING;
			behaviour = Platform.KIND_TIMED;
		} else if (name.equals("smallmovingdirectional")) {
			type = PLATFORM_SMALL_MOVING;
			behaviour = Platform.KIND_TIMED;
		} else if (name.equals("disappear")) {
			type = PLATFORM_DISAPPEAR;
			behaviour = Platform.KIND_ANIMATED;
		} else if (name.equals("reappear")) {
			type = PLATFORM_REAPPEAR;
			behaviour = Platform.KIND_FLYING;
		} else if (name.equals("trampoline")) {
			type = PLATFORM_TRAMPOLINE;
			behaviour = Platform.KIND_TRAMPOLINE;
		} else if (name.equals("transportright1")) {
			type = PLATFORM_TRANSPORT_RIGHT_1;
			behaviour = Platform.KIND_STATIC;
		} else if (name.equals("transportright2")) {
			type = PLATFORM_TRANSPORT_RIGHT_2;
			behaviour = Platform.KIND_STATIC;
		} else if (name.equals("transportright3")) {
			type = PLATFORM_TRANSPORT_RIGHT_3;
			behaviour = Platform.KIND_STATIC;
		} else if (name.equals("transportleft1")) {
			type = PLATFORM_TRANSPORT_LEFT_1;
			behaviour = Platform.KIND_STATIC;
		} else if (name.equals("transportleft2")) {
			type = PLATFORM_TRANSPORT_LEFT_2;
			behaviour = Platform.KIND_STATIC;
		} else if (name.equals("transportleft3")) {
			type = PLATFORM_TRANSPORT_LEFT_3;
			behaviour = Platform.KIND_STATIC;
		} else {
			type = -1;
		}
			
		// New platforms go at the end, so each one's index is the list size before the add, and
		// indices already held in Hero.heldPlatform stay valid.
		if (type != -1) platforms.add(new Platform(type, behaviour, direction, state, current, target));
	} 
	
	/**
	 * Activates every item whose type is ITEM_POWER_DRINK; all other items keep their flags.
	 */
	public final void showBonusStars() {
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			LevelItem currentItem = items.get(i);
			if (currentItem.itemType == ITEM_POWER_DRINK) currentItem.active = true;
		}
	}
	
	/**
	 * Draws only live platforms and the hero; items, enemies, projectiles and effects are not
	 * submitted.
	 */
	public final void drawStatic(SpriteBatcher spriteBatcher, Hero mainHero) {
		int i;
		Platform currentPlatform;

		int size0 = platforms.size();
		for (i = 0; i < size0; i++) {
			currentPlatform = platforms.get(i);
			if (currentPlatform.alive) currentPlatform.draw(spriteBatcher);
		}
		
		// The hero is drawn after the platforms.
		mainHero.render(spriteBatcher);
	}
	
	// Shows the bonus stars and starts their 12 second countdown
	public final void activateBonusStars(Hero mainHero) {
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			LevelItem currentItem = items.get(i);
			if (currentItem.itemType == ITEM_BONUS_STAR) currentItem.active = true;
		}
		
		// The timer is assigned, not added to, so calling again restarts the countdown at 12
		// seconds.
		mainHero.player.starRowTimer = 12.0f;
		mainHero.player.showStarRow = true;
	}
	
	/**
	 * Boss-stage update: items, effects and projectiles first, then either the boss or the enemy
	 * list, never both in one call. Platforms are not updated and releasePlatform is not called
	 * here. Projectiles update before enemies here, while updateWorld updates enemies first.
	 */
	public final void updateWorldWithBoss(Hero mainHero, Level levelData, AudioService soundData, float game_speed) {
		int i;
		Enemy currentProjectile;
		Effect currentEffect;
		Monster currentEnemy;
		LevelItem currentItem;

		int size0 = items.size();
		for(i = 0; i < size0; i++) {
			currentItem = items.get(i);
			if (currentItem.active) currentItem.update(mainHero, this, levelData, soundData, game_speed);
		}
		
		int size1 = effects.size();
		for (i = 0; i < size1; i++) {
			
			currentEffect = effects.get(i);
			if (currentEffect.active) currentEffect.update(game_speed, levelData);
		}
		
		// The projectile pool keeps running while the boss is active, so projectiles fired before
		// the boss took over continue to update.
		int s = projectiles.size();
		for (i = 0; i < s; i++) {
			currentProjectile = projectiles.get(i);
			if (currentProjectile.alive) currentProjectile.update(levelData, mainHero, this, soundData, game_speed);
		}
		
		// Enemies resume updating on the first call after boss.active turns false.
		if (boss.active) {
			boss.update(mainHero, this, levelData, soundData, game_speed);
		} else {
			
			int size4 = enemies.size();
			for(i = 0; i < size4; i++) {
				currentEnemy = enemies.get(i);
				if (currentEnemy.alive) currentEnemy.update(game_speed, collisionResolver, mainHero, levelData, soundData, this);
			}
		}
	} 
	
	/**
	 * Maps a name to a Monster type, a starting state, a gameType code and the cantFall and flying
	 * flags, then appends one Monster. count goes into Monster's third argument, the slot
	 * addFireballs fills with a direction, and value goes into the slot it fills with an offset.
	 * The fireball chain names append their links through addFireballs instead, and an unknown
	 * name adds nothing.
	 */
	public final void addEnemy(String name, int x, int y, int value, int count) {
		int type, state, gameType;
		int a;
				
		// -1 means no single Monster is added at the end. Every recognised single-enemy name
		// overwrites it.
		type = -1;
		
		state = 0;
		
		// gameType stays 0 for names that do not set it. Its values are passed to Monster
		// unchanged, and this class gives them no meaning.
		gameType = 0;
		
		// Both flags start false; only some names set them.
		boolean flying = false, cantFall = false;
		
		if (name.equals("tiki")) {
			type = ENEMY_TIKI;
			
			state = Monster.STATE_CHASING; 
			
			cantFall = true;
			gameType = 6;
		} else if (name.equals("tikishaman")) {
			type = ENEMY_TIKI_SHAMAN;

			state = Monster.STATE_CHASING;
			
			cantFall = true;
			gameType = 6;
		} else if (name.equals("snail")) {
			type = ENEMY_SNAIL;
			
			state = Monster.STATE_CHASING;
			
			cantFall = true;
			gameType = 5;
		} else if (name.equals("scorpion")) {
			type = ENEMY_SCORPION;
			
			state = Monster.STATE_CHASING;
			
			cantFall = true;
			gameType = 3;
		}	else if (name.equals("hedgehog")) {
			type = ENEMY_HEDGEHOG;
			
			state = Monster.STATE_CHASING;
			
			cantFall = false;
			gameType = 1;
		}	else if (name.equals("crab")) {
			type = ENEMY_CRAB;
			
			state = Monster.STATE_CHASING;
			
			cantFall = true;
		}	else if (name.equals("totem1")) {
			type = ENEMY_TOTEM_1;
			
			state = Monster.STATE_TRIGGERED;
			
			cantFall = false;
			flying = true;
			gameType = 4;
		} else if (name.equals("totem2")) {
			type = ENEMY_TOTEM_2;
			
			state = Monster.STATE_TRIGGERED;
			
			cantFall = false;
			flying = true;
			gameType = 4;
		} else if (name.equals("totem3")) {
			type = ENEMY_TOTEM_3;
			
			state = Monster.STATE_TRIGGERED;
			
			cantFall = false;
			flying = true;
			gameType = 4;
		} else if (name.equals("seashell")) {
			type = ENEMY_SEASHELL;
			
			state = Monster.STATE_TRIGGERED;
			
			cantFall = false;
			gameType = 2;
		} else if (name.equals("plant")) {
			type = ENEMY_PLANT;
			
			state = Monster.STATE_TRIGGERED;
			
			cantFall = false;
			gameType = 4;
		} else if (name.equals("blowfish")) {
			type = ENEMY_BLOWFISH;
			
			state = Monster.STATE_BURSTING;
			
			cantFall = false;
			gameType = 7;
		} else if (name.equals("dragonfly")) {
			type = ENEMY_DRAGONFLY;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = true;
		} else if (name.equals("dragonflyidle")) {
			// "dragonflyidle" keeps the dragonfly type and changes only the starting state to
			// STATE_ORBITING.
			type = ENEMY_DRAGONFLY;
			
			state = Monster.STATE_ORBITING;
			
			cantFall = true;
		} else if (name.equals("dragonflyrotating")) {
			// "dragonflyrotating" sets exactly what "dragonfly" sets, just as the two evil
			// dragonfly names match each other.
			type = ENEMY_DRAGONFLY;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = true;
		} else if (name.equals("evildragonfly")) {
			type = ENEMY_EVIL_DRAGONFLY;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = false;
		} else if (name.equals("evildragonflyrotating")) {
			type = ENEMY_EVIL_DRAGONFLY;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = false;
		} else if (name.equals("mine")) {
			type = ENEMY_MINE;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = false;
		} else if (name.equals("minejump")) {
			type = ENEMY_MINE_JUMP;
			
			state = Monster.STATE_BOUNCING;
			
			cantFall = false;
		} else if (name.equals("mineright")) {
			// "mineright" and "mineleft" use the plain mine type and differ from "mine" only in
			// their starting states.
			type = ENEMY_MINE;
			
			state = Monster.STATE_PREPARING;
			
			cantFall = false;
		} else if (name.equals("mineleft")) {
			type = ENEMY_MINE;
			
			state = Monster.STATE_CHARGING;
			
			cantFall = false;
		} else if (name.equals("piratefish")) {
			type = ENEMY_PIRATE_FISH;
			
			state = Monster.STATE_BOUNCING;
			
			cantFall = false;
		} else if (name.equals("squid")) {
			type = ENEMY_SQUID;
			
			state = Monster.STATE_BOUNCING;
			
			cantFall = true;
		} else if (name.equals("crusher")) {
			type = ENEMY_CRUSHER;
			
			state = Monster.STATE_LAUNCHING;
			
			cantFall = false;
		} else if (name.equals("crusherdelay")) {
			// "crusherdelay" is the only name that selects ENEMY_CRUSHER_DELAY as the type.
			type = ENEMY_CRUSHER_DELAY;
			
			state = Monster.STATE_LAUNCHING;
			
			cantFall = false;
		} else if (name.equals("crushermoving")) {
			// "crushermoving" keeps the ENEMY_CRUSHER type and starts in STATE_SPINNING instead of
			// STATE_LAUNCHING.
			type = ENEMY_CRUSHER;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = false;
		} else if (name.equals("spider")) {
			type = ENEMY_SPIDER;
			
			state = Monster.STATE_LAUNCHING;
			
			cantFall = false;
		} else if (name.equals("chameleon")) {
			type = ENEMY_CHAMELEON;
			
			state = Monster.STATE_SLIDING;
			
			cantFall = false;
		} else if (name.equals("fireball")) {
			type = ENEMY_FIREBALL;
			
			state = Monster.STATE_SPINNING;
			
			cantFall = false;
		} else if (name.equals("fireball3")) {
			// count is handed to addFireballs as the direction, so the chain gets positive offsets
			// only when count equals Hero.RIGHT. For example, "fireball5" with count equal to
			// Hero.RIGHT adds five links at offsets 0, 18, 36, 54 and 72.
			addFireballs(x, y, count, 3);
			// The links are already appended, so the shared add at the end is skipped.
			type = -1;
		} else if (name.equals("fireball5")) {
			addFireballs(x, y, count, 5);
			type = -1;
		} else if (name.equals("fireball10")) {
			addFireballs(x, y, count, 10);
			type = -1;
		} else if (name.equals("fireballhorisontal")) {
			type = ENEMY_FIREBALL_HORIZONTAL;
			
			state = Monster.STATE_SWAYING;
			
			cantFall = false;
		} else if (name.equals("fireballvertical")) {
			type = ENEMY_FIREBALL_VERTICAL;
			
			state = Monster.STATE_FLOATING;
			
			cantFall = false;
		} else if (name.equals("spike") || name.equals("icespike")) {
			type = ENEMY_SPIKE;
			
			state = Monster.STATE_LAUNCHING;
			
			cantFall = false;
		} else if (name.equals("dynamicspike")) {
			type = ENEMY_DYNAMIC_SPIKE;
			
			state = Monster.STATE_AMBUSHING;
			
			cantFall = false;
		} else if (name.equals("treasure")) {
			type = ENEMY_TREASURE;
			
			state = Monster.STATE_ORBITING;
			
			cantFall = true;
			flying = true;
			
			// value serves as the item type for the treasure's contents. Values of 20 or more add
			// no items, and any smaller value, including a negative one, is passed to LevelItem as
			// a type. count 0 adds one item, any other count adds three, and a count above 3 adds
			// five; for example, value 13 with count 4 appends five ITEM_COIN items in
			// STATE_LAUNCHING.
			if (value < 20) {
				if (count == 0) {
					items.add(new LevelItem(value, LevelItem.STATE_LAUNCHING));
				} else {
					// A negative count also takes this branch, because only 0 picks the
					// single-item case, and it then adds three items.
					for (a = 0; a < 3; a++) {
						items.add(new LevelItem(value, LevelItem.STATE_LAUNCHING));
					}
					
					// Two more for any count above 3, for a total of five.
					if (count > 3) {
						items.add(new LevelItem(value, LevelItem.STATE_LAUNCHING));
						items.add(new LevelItem(value, LevelItem.STATE_LAUNCHING));
					}
				}
			}
		}
			
		// The treasure Monster is appended after its contents, so the items are already in the
		// list when it is created.
		if (type != -1) enemies.add(new Monster(x, y, count, type, state, value, gameType, cantFall, flying));
	}

	/**
	 * Hides every start timer item and changes nothing else.
	 */
	public final void deactivateStarters() {
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			LevelItem currentItem = items.get(i);
			
			if (currentItem.itemType == ITEM_START_TIMER) currentItem.active = false;
		}
	} 
	
	// Start timers only show up once all five stars of the current level are earned
	public final void updateStarItems(Hero mainHero) {
		// Every stop timer is switched off. Each start timer is turned on only when all five star
		// flags of the current level are set in GameProgress and the player has not finished;
		// otherwise it is turned off. For example, four stars earned leaves the start timers
		// inactive.
		int size = items.size();

		for (int i = 0; i < size; i++) {
			LevelItem currentItem = items.get(i);
			
			if (currentItem.itemType == ITEM_STOP_TIMER) {
				currentItem.active = false;
			} else if (currentItem.itemType == ITEM_START_TIMER) {
				// p and l index GameProgress.worldProgress and its levelprogress array; values out
				// of range throw ArrayIndexOutOfBoundsException.
				int p = GameProgress.currentWorld, l = GameProgress.currentLevel;
				
				// All six conditions must hold. A finished player keeps the start timers hidden
				// even with every star earned.
				if (GameProgress.worldProgress[p].levelprogress[l].star1 && GameProgress.worldProgress[p].levelprogress[l].star2 && GameProgress.worldProgress[p].levelprogress[l].star3 && GameProgress.worldProgress[p].levelprogress[l].star4 && GameProgress.worldProgress[p].levelprogress[l].star5 && !mainHero.player.finished) {
					currentItem.active = true;
				} else {
					currentItem.active = false;
				}
			}
		}
	} 
	
	/**
	 * Adds one to coinsTotal for each coin item currently in the list, then derives the coin
	 * target from the running total. coinsTotal is added to, not assigned, so any value it already
	 * held is part of the result.
	 */
	public final void countCoins(Hero mainHero) {
		int size = items.size();
		
		for (int i = 0; i < size; i++) {
			if (items.get(i).itemType == ITEM_COIN) mainHero.player.coinsTotal++;
		}
		
		// Integer arithmetic truncates: 13 coins give 13 * 70 / 100 = 910 / 100 = 9. Multiplying
		// before dividing keeps the fraction; 13 / 100 * 70 would give 0.
		mainHero.player.coinTarget = mainHero.player.coinsTotal * 70 / 100;
	} 
	
	/**
	 * Adds the number of ITEM_EGG items to eggCount. It does not assign, so an existing count is
	 * kept and added to.
	 */
	public final void countEggs(Hero mainHero) {
	int size = items.size();

	for (int i = 0; i < size; i++) {
		if (items.get(i).itemType == ITEM_EGG) mainHero.player.eggCount++;
		}
	} 
	
	// Frees the platform the hero is currently attached to
	public final void releasePlatform(Hero mainHero) {
		// updateWorld calls this when the hero is hurt. Clearing the platform's activated flag and
		// the hero's index together keeps the hero from pointing at a platform that no longer
		// holds it.
		if (mainHero.heldPlatform != -1) {
			// heldPlatform is a position in the platforms list, so the list must not be reordered
			// or shrunk while a hero holds an index; -1 means no platform is held.
			platforms.get(mainHero.heldPlatform).activated = false;
			// The index is cleared after the flag, so the lookup above still uses the old index,
			// and a second call finds -1 and does nothing.
			mainHero.heldPlatform = -1;
		} 
	} 
}
