/*
 * Plays the platformer's world classes on small handmade maps through World, which loads them as
 * GameScreen does and steps hero, level and manager in 1/60 s frames. Maps are 20 by 10 tiles from
 * rows(), with solid ground on the bottom row. Tiles are 32 pixels, so column 4 spans x 128 to
 * 160. Each test starts a new game in world 1 level 1. Because GameProgress is static, @After
 * rebuilds it with the tutorial on.
 */
package com.quatelix.huey;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platformer's world on small maps of its own, stepped as GameScreen steps it. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	static final int RIGHT = Hero.RIGHT;

	/** A 20x10 map: ground on row 9, the given rows (padded with air) above it, row 8 last. */
	static String[] rows(String... above) {
		String[] r = new String[10];
		// Row i takes above[i + above.length - 9] once that index is non-negative, so the last
		// given row lands on row 8. With two rows, above[0] is row 7 and above[1] row 8. Each row
		// is padded with dots and cut to 20 columns.
		for (int i = 0; i < 9; i++)
			r[i] = ((i + above.length >= 9 ? above[i + above.length - 9] : "") + "....................").substring(0, 20);
		r[9] = "####################";
		return r;
	}

	@Before
	public void newGame() {
		World.newGame();
	}

	@After
	public void leaveDefaults() {
		// This restores defaults for whatever runs next, since World.newGame changed static
		// fields.
		new GameProgress();
		GameProgress.tutorialOn = true;
	}

	@Test
	public void levelWalksJumpsLandsCollectsCoinAndOpensExit() {
		// Start at x 32, y 252 with time 60. The exit 'E' sits at column 14 of row 8, and the only
		// coin lies beyond it at x 600.
		World w = new World(new String[] { "S,start,32,252,60", "P,coin,600,256" }, rows("..............E....."));
		assertEquals("maps/world1/level1.json", w.opened);
		assertEquals(252, w.hero.position.y, 0);
		w.walk(RIGHT, 30);
		assertTrue(w.hero.position.x > 120);
		assertEquals(252, w.hero.position.y, 0);

		// After 15 frames the hero is above y 170 with hurt set. 30 more frames land him back at
		// 252 with hurt cleared.
		w.jump();
		w.step(15);
		assertTrue(w.hero.hurt);
		assertTrue(w.hero.position.y < 170);
		w.step(30);
		assertFalse(w.hero.hurt);
		assertEquals(252, w.hero.position.y, 0);

		// the exit stays shut (and only hints) until enough coins are in
		boolean hinted = false;
		for (int i = 0; i < 80; i++) {
			w.walk(RIGHT, 1);
			hinted |= w.hero.player.showHint;
		}
		assertTrue(hinted);
		assertFalse(w.hero.player.levelComplete);
		// 197 is the exit's layer-2 frame from the 'E' map character. It drops to 0 once the
		// single coin is collected and the exit ends the run.
		assertEquals(197, w.tile(14, 8).frame);
		w.walk(RIGHT, 40);
		assertEquals(1, w.hero.player.pendingCoins);
		assertTrue(w.hero.player.ended);
		assertEquals(0, w.tile(14, 8).frame);

		// Walking back onto the open exit completes the level and unlocks level index 1.
		w.walk(Hero.LEFT, 40);
		assertTrue(w.hero.player.levelComplete);
		assertTrue(GameProgress.worldProgress[0].levelprogress[1].unlocked);
		w.draw();
		// The whole world, back, sprites and front, goes out in one glDrawElements call.
		assertEquals(1, w.gl.count("glDrawElements"));
	}

	@Test
	public void enemyContactCostsHealthAndFallsCostLivesUntilGameOver() {
		// A snail at x 120 and spikes at column 6, with one life, so the second death ends the
		// game.
		World w = new World(new String[] { "S,start,32,252,60", "E,snail,120,260,0,1" }, rows("......^............."));
		GameProgress.lives = 1;
		w.walk(RIGHT, 20);
		// Contact takes hit points from 2 to 1. During the blinking that follows, continued
		// contact costs nothing.
		assertEquals(1, w.hero.player.hitPoints);
		w.walk(RIGHT, 10); // still touching, but blinking
		assertEquals(1, w.hero.player.hitPoints);

		w.walk(RIGHT, 30);
		assertTrue(w.hero.dead);
		// 120 frames finish the death: one life is spent (1 to 0), and the hero respawns at x 32
		// with 2 hit points.
		w.step(120);
		assertEquals(0, GameProgress.lives);
		assertFalse(w.hero.dead);
		assertEquals(32, w.hero.position.x, 0);
		assertEquals(2, w.hero.player.hitPoints);
		assertFalse(w.hero.player.gameOver);

		w.walk(RIGHT, 60);
		for (int i = 0; i < 120 && !w.hero.player.gameOver; i++)
			w.step(1); // GameScreen turns to GameOver here
		// Dying with no lives left drops lives to -1 and sets gameOver.
		assertEquals(-1, GameProgress.lives);
		assertTrue(w.hero.player.gameOver);
	}

	@Test
	public void checkpointFlagMovesTheRespawnPoint() {
		// Passing the purple flag at x 128 turns it green. After death on the spikes at column 8,
		// the hero respawns at the flag's x on the ground at y 252, and lives fall from 3 to 2.
		World w = new World(new String[] { "S,start,32,252,60", "P,purpleflag,128,224" }, rows("........^..........."));
		w.walk(RIGHT, 40);
		assertEquals(LevelManager.ITEM_GREEN_FLAG, w.lm.items.get(0).itemType);
		w.walk(RIGHT, 40);
		assertTrue(w.hero.dead);
		w.step(120);
		assertEquals(2, GameProgress.lives);
		assertFalse(w.hero.dead);
		assertEquals(128, w.hero.position.x, 0);
		assertEquals(252, w.hero.position.y, 0);
	}

	@Test
	public void stompingAnEnemyKillsItAndBouncesTheHero() {
		// The hero drops onto the snail from y 100. The loop runs until velocity.y turns negative,
		// which is the stomp's bounce of -8, since y grows downward.
		World w = new World(new String[] { "S,start,290,100,60", "E,snail,300,260,0,1" }, rows());
		Monster snail = w.lm.enemies.get(0);
		while (w.hero.velocity.y >= 0)
			w.step(1);
		assertEquals(-8, w.hero.velocity.y, 0);
		assertEquals(Monster.STATE_RISING, snail.state);
		assertEquals(2, w.hero.player.hitPoints);
		assertEquals(1, GameProgress.enemiesDefeated);
		w.step(120);
		assertFalse(snail.alive);
	}

	@Test
	public void chestStompedFromAboveDropsItsFiveCoins() {
		// The treasure's 5 coins count toward coinsTotal from loading but only appear once the
		// hero, falling from above, opens it.
		World w = new World(new String[] { "S,start,290,100,60", "E,treasure,300,256,13,5" }, rows());
		assertEquals(5, w.hero.player.coinsTotal);
		assertEquals(0, w.active(LevelManager.ITEM_COIN));
		w.step(60);
		assertFalse(w.lm.enemies.get(0).alive);
		assertEquals(1, GameProgress.treasuresFound);
		// Each of the 5 coins is either still lying active or already picked up.
		assertEquals(5, w.active(LevelManager.ITEM_COIN) + w.hero.player.pendingCoins);
		w.walk(Hero.LEFT, 40);
		w.walk(RIGHT, 80);
		assertEquals(5, w.hero.player.pendingCoins);
	}

	@Test
	public void movingPlatformCarriesTheHeroUntilHeJumps() {
		// The platform at x 96, y 200 travels 64 pixels. The hero lands on it at y 164, and his
		// offset from posX holds while it goes right and back.
		World w = new World(new String[] { "S,start,100,100,60", "D,moving,96,200,64,0" }, rows());
		Platform p = w.lm.platforms.get(0);
		w.step(15);
		assertFalse(w.hero.hurt);
		// heldPlatform is the index of the platform he rides, 0 here; jumping sets it to -1 and
		// the platform stops being activated.
		assertEquals(0, w.hero.heldPlatform);
		assertEquals(164, w.hero.position.y, 0);
		float dx = w.hero.position.x - p.posX;
		w.step(40);
		assertEquals(dx, w.hero.position.x - p.posX, 0);
		assertTrue(p.posX > 140);
		w.step(60); // turned at 96 + 64
		assertEquals(dx, w.hero.position.x - p.posX, 0);
		assertTrue(p.posX < 120);

		w.jump();
		w.step(1);
		assertEquals(-1, w.hero.heldPlatform);
		assertFalse(p.activated);
	}

	@Test
	public void theMapsLastRowAndColumnStayInRange() {
		// a falling platform carries the hero down into a pit: he dies at the map's bottom edge
		String[] r = rows();
		// Columns 0 to 5 of the ground row are open, leaving a pit under the platform at x 96.
		r[9] = "......##############";
		World w = new World(new String[] { "S,start,100,100,60", "D,movingdown,96,200,0,0" }, r);
		// The 300-frame cap makes a missed death fail on the lives check instead of looping
		// forever.
		for (int i = 0; i < 300 && !w.hero.dead; i++)
			w.step(1);
		w.step(120);
		assertEquals(2, GameProgress.lives);

		// sinking in deep water at the right edge sends bubbles up past the last column
		w = new World(new String[] { "S,start,560,100,60" }, rows("................~~~~", "................~~~~", "................~~~~", "................~~~~"));
		w.walk(RIGHT, 30);
		assertTrue(w.hero.falling);
		w.step(150);
		// After sinking, the hero ends standing on the ground under the water at y 252.
		assertEquals(252, w.hero.position.y, 0);
	}

	@Test
	public void timedPlatformLastsAsLongAfterTheLevelRestarts() {
		// First the frames until the platform dies are counted. Then the hero dies on the spikes
		// at column 12. After respawn the platform must be alive again and last within 5 frames of
		// the first count.
		World w = new World(new String[] { "S,start,100,100,60", "D,movingdirectional,96,200,13,0" }, rows("............^......."));
		Platform p = w.lm.platforms.get(0);
		int first = 0;
		for (; p.alive && first < 1000; first++)
			w.step(1);
		w.walk(RIGHT, 60);
		assertTrue(w.hero.dead);
		for (int i = 0; i < 300 && w.hero.dead; i++)
			w.step(1);
		assertTrue(p.alive);
		int second = 0;
		for (; p.alive && second < 1000; second++)
			w.step(1);
		assertEquals(first, second, 5);
	}

	@Test
	public void aHiddenAreaCountsAsOneSecretOnceItOpens() {
		// 'H' tiles at column 6 (x 192) on rows 7 and 8 block the way. handleAction opens both to
		// air, yet secretsFound rises only once.
		World w = new World(new String[] { "S,start,32,252,60" }, rows("......H.............", "......H............."));
		w.walk(RIGHT, 60); // blocked by it
		assertTrue(w.hero.position.x < 192);
		assertEquals(0, GameProgress.secretsFound);
		w.hero.handleAction(w.level, w.lm);
		w.walk(RIGHT, 30);
		assertEquals(TileType.TILE_AIR, w.tile(6, 8).type);
		assertEquals(1, GameProgress.secretsFound);
	}

	@Test
	public void enemyPlacedIntoAWallIsPushedOutOnTheWallsOtherSide() {
		// Snails at x 150 and 330 overlap the walls at column 4 (x 128 to 160) and column 11 (x
		// 352 to 384). Within 2 frames the first is out right of its wall heading right, and the
		// second out left of its wall heading left.
		World w = new World(new String[] { "S,start,600,252,60", "E,snail,150,261,0,0", "E,snail,330,261,0,1" }, rows("....#......#........"));
		Monster right = w.lm.enemies.get(0), left = w.lm.enemies.get(1);
		w.step(2);
		assertTrue(right.position.x >= 160);
		assertEquals(Monster.DIR_RIGHT, right.direction);
		assertTrue(left.position.x + left.width <= 352);
		assertEquals(Monster.DIR_LEFT, left.direction);
	}

	@Test
	public void switchTurnsToAirAndTogglesItsBlocks() {
		// 'a' lands at column 12 of row 5 and 'A' at column 6 of row 8. Walking through A turns it
		// to air with frame 152 and turns the a tile into a checkpoint with frame 154.
		World w = new World(new String[] { "S,start,32,252,60" }, rows("............a.......", "...", "...", "......A............."));
		w.walk(RIGHT, 60);
		assertTrue(w.hero.position.x > 200);
		assertEquals(TileType.TILE_AIR, w.tile(6, 8).type);
		assertEquals(152, w.tile(6, 8).frame);
		assertEquals(TileType.TILE_CHECKPOINT, w.tile(12, 5).type);
		assertEquals(154, w.tile(12, 5).frame);
		assertTrue(w.hero.player.stateChanged);
	}

	@Test
	public void hookHoldsTheHeroAndWaterSlowsHisFall() {
		// A hook at column 2 of row 6 over water in columns 2 to 5 of row 8. The hero falls onto
		// the hook and hangs still; handleAction lets go, he sinks at speed 1 in the water, then
		// stands at 252.
		World w = new World(new String[] { "S,start,64,20,60" }, rows("..h.................", "...", "..~~~~.............."));
		w.step(30);
		assertTrue(w.hero.onPlatform);
		float y = w.hero.position.y;
		w.step(30);
		assertEquals(y, w.hero.position.y, 0);

		w.hero.handleAction(w.level, w.lm);
		w.step(20);
		assertFalse(w.hero.onPlatform);
		assertTrue(w.hero.falling);
		assertEquals(1, w.hero.velocity.y, 0);
		w.step(20);
		assertEquals(252, w.hero.position.y, 0);
	}

	@Test
	public void powerDrinkFreezesTheHeroThenEnemiesDieOnContact() {
		// The drink freezes the hero for a while, so x stays unchanged over 20 frames. Afterwards,
		// walking into the snail puts it in the rising state without costing hit points, and the
		// effect ends within 900 more frames.
		World w = new World(new String[] { "S,start,32,252,60", "P,powerdrink,100,256", "E,snail,300,260,0,1" }, rows());
		w.walk(RIGHT, 30);
		assertTrue(w.hero.player.powerDrinkActive);
		float x = w.hero.position.x;
		w.walk(RIGHT, 20);
		assertEquals(x, w.hero.position.x, 0);

		w.walk(RIGHT, 200);
		assertTrue(w.hero.position.x > 300);
		assertEquals(Monster.STATE_RISING, w.lm.enemies.get(0).state);
		assertEquals(2, w.hero.player.hitPoints);
		w.step(900);
		assertFalse(w.hero.player.powerDrinkActive);
	}

	@Test
	public void bonusStarsShowFor12SecondsAndSevenGiveTheFifthStar() {
		// activatestars at x 80 shows the eight bonus stars. Seven are taken within 90 frames, and
		// the one at x 600 stays active until the 720 frames (12 s) run out. Committing seven sets
		// allBonusStarsThisLevel.
		String[] o = { "S,start,32,252,60", "P,activatestars,80,256", "P,bonusstar,150,256", "P,bonusstar,180,256",
			"P,bonusstar,210,256", "P,bonusstar,240,256", "P,bonusstar,270,256", "P,bonusstar,300,256",
			"P,bonusstar,330,256", "P,bonusstar,600,256" };
		World w = new World(o, rows());
		assertEquals(0, w.active(LevelManager.ITEM_BONUS_STAR));
		w.walk(RIGHT, 90);
		assertEquals(7, w.hero.player.bonusStars);
		assertEquals(1, w.active(LevelManager.ITEM_BONUS_STAR));
		w.step(720);
		assertEquals(0, w.active(LevelManager.ITEM_BONUS_STAR));
		w.hero.player.commitResults();
		assertTrue(GameProgress.allBonusStarsThisLevel);
	}

	@Test
	public void effectsPlayOutAndAShakeJoltsTheTilesThenSettles() throws Exception {
		// Picking up the coin starts a small cloud effect that rises one pixel per frame and is
		// gone within 30 more frames.
		World w = new World(new String[] { "S,start,32,252,60", "P,coin,64,256" }, rows());
		w.walk(RIGHT, 10);
		Effect cloud = null;
		for (Effect e : w.lm.effects)
			if (e.active) cloud = e;
		assertEquals(LevelManager.DECOR_CLOUD_SMALL, cloud.type);
		int y = cloud.y;
		w.step(10);
		assertEquals(y - 10, cloud.y);
		w.step(30);
		assertFalse(cloud.active);

		// get returns the batcher's own array, so each draw() refills what v points to. v[1] is
		// compared across frames to see the shake and its end.
		float[] v = HueyDriver.get(w.batcher, "verticesBuffer");
		w.draw();
		float ground = v[1];
		w.level.startShake(); // as the boss's stomp does
		boolean shaken = false;
		for (int i = 0; i < 5; i++) {
			w.step(1);
			w.draw();
			shaken |= v[1] != ground;
		}
		assertTrue(shaken);
		w.step(30);
		w.draw();
		assertEquals(ground, v[1], 0);
	}

	@Test
	public void timeTrialStartsOnceFiveStarsAreSaved() {
		// Start time 20. Without five saved stars the start-timer item is inactive. With all five
		// it appears, but only for the first 5 s, and 320 frames is past 300.
		World early = new World(new String[] { "S,start,32,252,20", "P,starttimer,300,250" }, rows());
		assertEquals(0, early.active(LevelManager.ITEM_START_TIMER));
		LevelProgress lp = GameProgress.worldProgress[0].levelprogress[0];
		lp.star1 = lp.star2 = lp.star3 = lp.star4 = lp.star5 = true;
		early = new World(new String[] { "S,start,32,252,20", "P,starttimer,300,250" }, rows());
		assertEquals(1, early.active(LevelManager.ITEM_START_TIMER));
		early.step(320); // offered only in the first 5 s
		assertEquals(0, early.active(LevelManager.ITEM_START_TIMER));

		// Touching the start timer sets timeChallenge, sends the hero back below x 100, hides the
		// coin and shows the stop timer. Reaching it with over 2 s left and then the exit gives
		// the time bonus. saveProgress records timestar with type 0.
		World w = new World(new String[] { "S,start,32,252,20", "P,starttimer,150,250", "P,stoptimer,300,250",
			"P,coin,400,256" }, rows("..................E."));
		w.walk(RIGHT, 40);
		assertTrue(w.hero.player.timeChallenge);
		assertTrue(w.hero.position.x < 100);
		assertEquals(0, w.active(LevelManager.ITEM_COIN));
		assertEquals(1, w.active(LevelManager.ITEM_STOP_TIMER));
		w.walk(RIGHT, 60);
		assertEquals(0, w.active(LevelManager.ITEM_STOP_TIMER));
		assertTrue(w.hero.player.timeLeft > 2);
		w.walk(RIGHT, 150);
		assertTrue(w.hero.player.levelComplete);
		assertTrue(GameProgress.timeBonusGiven);
		w.hero.player.saveProgress();
		assertTrue(lp.timestar);
		assertEquals(0, lp.timestartype);
	}

	@Test
	public void bossPartLoadsBossMapAndTheBossCanBeStomped() {
		// bossStage makes load open boss.json and makes step call updateWorldWithBoss; the boss
		// starts with pulseCount 5.
		GameProgress.bossStage = true;
		World w = new World(new String[] { "S,start,100,252,60", "E,treasure,300,256,15,0" }, rows());
		assertEquals("maps/world1/boss.json", w.opened);
		Boss boss = w.lm.boss;
		assertTrue(boss.active);
		assertEquals(5, w.hero.player.pulseCount);

		w.batcher.beginBatch(w.tex);
		w.level.drawBack(w.batcher);
		w.lm.drawWorldWithBoss(w.batcher, w.hero, w.tex);
		w.level.drawFront(w.batcher);
		w.batcher.endBatch();
		assertEquals(3, w.gl.count("glDrawElements")); // world, boss, then hero and shots

		w.hero.flashTimer = 1e6f; // blinking: the falling stones pass through him
		int frames = 0;
		// Waits up to 3000 frames for canHurtPlayer. The hero is then placed 40 pixels above the
		// boss, falling with hurt set, so the next 2 frames count a stomp: 5 to 4, with an upward
		// bounce.
		while (!boss.canHurtPlayer && frames++ < 3000)
			w.step(1);
		w.hero.position.set(boss.position.x + 20, boss.position.y - 40);
		w.hero.hurt = true;
		w.hero.velocity.y = 4;
		w.step(2);
		assertEquals(4, w.hero.player.pulseCount);
		assertTrue(w.hero.velocity.y < 0);
		assertEquals(Monster.STATE_ORBITING, w.lm.enemies.get(0).state);
	}

	@Test
	public void twoShotsAtOnceCostTheWorld2BossOneHit() {
		// World index 1 with a 20-row map. Two shots 4 pixels apart in one frame must leave
		// pulseCount at 4, one hit.
		GameProgress.currentWorld = 1;
		GameProgress.bossStage = true;
		String[] r = new String[20];
		for (int i = 0; i < 19; i++)
			r[i] = "....................";
		r[19] = "####################";
		World w = new World(new String[] { "S,start,100,572,60" }, r);
		Boss boss = w.lm.boss;
		w.step(1);
		for (int dx = 12; dx <= 16; dx += 4) // as the hero fires them
			w.lm.fireProjectile((int) boss.position.x + dx, (int) boss.position.y + 20, LevelManager.HUD_LABEL_D, Enemy.DIR_LEFT, Hero.RIGHT);
		w.step(1);
		assertEquals(4, w.hero.player.pulseCount);
	}

	@Test
	public void completedLevelIsSavedAndLoaded() {
		// saveProgress and saveGame write the finished level. new GameProgress clears memory, and
		// loadGame must bring back level 2's unlock, level 1's star1 and the tutorial flag off.
		// resetProgress wipes the save, so a later load shows level 2 locked.
		World w = new World(new String[] { "S,start,32,252,60", "P,coin,200,256" }, rows("..................E."));
		w.walk(RIGHT, 200);
		assertTrue(w.hero.player.levelComplete);
		// GameScreen's Outro
		w.hero.player.saveProgress();
		GameProgress.saveGame();
		new GameProgress();
		assertFalse(GameProgress.worldProgress[0].levelprogress[1].unlocked);
		GameProgress.loadGame();
		assertTrue(GameProgress.worldProgress[0].levelprogress[1].unlocked);
		assertTrue(GameProgress.worldProgress[0].levelprogress[0].star1);
		assertFalse(GameProgress.worldProgress[0].levelprogress[0].star4);
		assertFalse(GameProgress.tutorialOn);

		GameProgress.resetProgress(w.game.getFileIO());
		GameProgress.loadGame();
		assertFalse(GameProgress.worldProgress[0].levelprogress[1].unlocked);

		// the secret goal ends the level and opens a bonus level
		World s = new World(new String[] { "S,start,32,252,60" }, rows("....G..............."));
		s.walk(RIGHT, 60);
		assertTrue(s.hero.player.levelComplete);
		assertTrue(s.hero.player.secretUnlocked);
		// Reaching the 'G' goal unlocks level index 6 of world 1.
		assertTrue(GameProgress.worldProgress[0].levelprogress[6].unlocked);
	}
}
