package com.quatelix.huey;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import com.quatelix.audio.MusicDefinition;
import com.quatelix.audio.SoundDefinition;
import com.quatelix.framework.impl.AndroidAudio;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import glhost.RecordingGL;
import unnamed.Texture;

/** The files under src/main/assets, opened the way the game opens them. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

	/** Region coordinates are pixel / bitmap size, so each texture must decode to the size its regions are cut for. */
	@Test
	public void texturesDecodeToTheSizeTheirRegionsNeed() throws Exception {
		String[] sizes = { "512x512 menu hud worldmap levelmap1 levelmap2 levelmap3 levelmap4 levelmap5 cutscene shooter world1boss world4boss",
				"512x1024 world2boss world3boss",
				"1024x1024 world1 world2 world3 world4 world5 world1riding world2riding world3riding world4riding world5riding"
						+ " background1 background2 background3 background4" };
		for (String s : sizes) {
			String[] n = s.split(" ");
			for (int i = 1; i < n.length; i++) {
				InputStream in = assets.open("gfx/" + n[i] + ".png");
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, o);
				in.close();
				assertEquals(n[i], n[0], o.outWidth + "x" + o.outHeight);
			}
		}
	}

	/** Start loads every sound (a missing one ends the sound thread); each level start opens three tracks. */
	@Test
	public void everySoundAndTrackOpens() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(34, SoundDefinition.GetSoundMap(new AndroidAudio(a)).size());
		for (Field f : MusicDefinition.class.getFields())
			if (!f.getName().equals("BASEDIR"))
				assertTrue(f.getName(), assets.openFd(MusicDefinition.BASEDIR + f.get(null)).getLength() > 0);
	}

	/**
	 * Every map through Level as GameScreen, Shop and LevelIntroScreen load it: levels start the hero
	 * (riding on each world's riding level) and hold an exit and a coin to open it, boss parts a
	 * treasure chest, cutscenes fill the screen. world1/level1 is then played through its exit.
	 */
	@Test
	public void everyMapLoadsAndALevelIsFinishable() {
		World.Host game = Robolectric.buildActivity(World.Host.class).setup().get();
		new GameProgress();
		game.onSurfaceCreated(new RecordingGL().gl, null);
		Texture tex = new Texture(game, "gfx/world1.png");
		Hero.loadAnimations(tex);
		LevelManager.loadSprites(tex);
		Level level = new Level();
		for (String c : "intro ending ending2 shop1 shop2 shop3 shop4 shop5".split(" ")) {
			assertTrue(c, level.load(game.getFileIO(), tex, "maps/cutscenes/" + c + ".json"));
			assertTrue(c, level.width >= 15 && level.height >= 10);
		}
		int[] riding = { 3, 5, 6, 4, 7 };
		Hero hero = null;
		LevelManager lm = null;
		for (int m = -1; m < 45; m++) {
			GameProgress.tutorialOn = m < 0;
			GameProgress.currentWorld = Math.max(m, 0) / 9;
			GameProgress.currentLevel = Math.max(m, 0) % 9;
			GameProgress.bossStage = GameProgress.currentLevel == 8;
			String name = m + " world " + GameProgress.currentWorld + " level " + GameProgress.currentLevel;
			hero = new Hero(game);
			lm = new LevelManager(game);
			assertTrue(name, level.load(game.getFileIO(), tex, hero, lm));
			assertTrue(name, level.width >= 15 && level.height >= 10 && hero.position.x == 32);
			assertEquals(name, m >= 0 && riding[GameProgress.currentWorld] == GameProgress.currentLevel ? 1 : 0, hero.resetMode);
			lm.countCoins(hero);
			boolean exit = false, chest = false;
			for (Tile[] row : level.tiles)
				for (Tile t : row)
					exit |= t.type == TileType.TILE_LADDER;
			for (Monster e : lm.enemies)
				chest |= e.type == LevelManager.ENEMY_TREASURE;
			assertTrue(name, GameProgress.bossStage ? chest : exit && hero.player.coinsTotal > 0);
		}
		// world1/level1 as GameScreen plays it: walk right over the coin into the exit
		GameProgress.bossStage = false;
		GameProgress.currentWorld = GameProgress.currentLevel = 0;
		hero = new Hero(game);
		lm = new LevelManager(game);
		level.load(game.getFileIO(), tex, hero, lm);
		lm.countCoins(hero);
		for (int i = 0; i < 600 && !hero.player.levelComplete; i++) {
			hero.walk(Hero.RIGHT, level, lm);
			hero.update(game.getAudio(), 1 / 60f, level, lm);
			level.update(1 / 60f);
			lm.updateWorld(hero, level, game.getAudio(), 1 / 60f);
			hero.resolveCollisions(level, lm);
			Camera.updateCamera(hero);
		}
		assertTrue(hero.player.levelComplete);
		GameProgress.tutorialOn = true;
	}
}
