package com.quatelix.huey;

import com.quatelix.audio.AudioService;
import com.quatelix.framework.impl.AndroidGame;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import glhost.RecordingGL;
import unnamed.FileStorage;
import unnamed.SpriteBatcher;
import unnamed.Texture;

/**
 * The world classes built and stepped as GameScreen builds and updates them, on a map written by the
 * test: rows of characters (see tile()) plus objects "layer,name,x,y[,distance,direction]", where the
 * layer is P(ickups), E(nemies), D(ynamic platforms) or S(tart: x, y, time).
 */
final class World {
	/**
	 * The step per frame, as GameScreen passes it at 60 fps.
	 */
	static final float DT = 1 / 60f;

	/** The activity only hosts the world; its screen is never used. */
	public static class Host extends AndroidGame {
		public unnamed.Screen getStartScreen() {
			return new unnamed.Screen(this) {
				public void update(float d) {}
				public void render() {}
				public void pause() {}
				public void resume() {}
				public void dispose() {}
			};
		}

		public void showMessage(String m) {}
	}

	final RecordingGL gl = new RecordingGL();
	final AndroidGame game = Robolectric.buildActivity(Host.class).setup().get();
	final AudioService audio = game.getAudio();
	final Level level = new Level();
	Texture tex;
	Hero hero;
	LevelManager lm;
	SpriteBatcher batcher;
	String opened;

	World(String[] objs, String... rows) {
		// The surface is set up before load() creates the texture and the batcher.
		game.onSurfaceCreated(gl.gl, null);
		load(objs, rows);
	}

	/** A new game in world 1, level 1, tutorial done (the start activity runs new GameProgress()). */
	static void newGame() {
		new GameProgress();
		GameProgress.tutorialOn = false;
		GameProgress.currentWorld = 0;
		GameProgress.currentLevel = 0;
	}

	/** GameScreen's constructor, from the world sheet to the coin and egg count. */
	void load(String[] objs, String... rows) {
		// Every file the level opens gets this one map; the requested name is kept in opened, so
		// tests can check which map the level asked for.
		final String json = map(objs, rows);
		tex = new Texture(game, "gfx/world1.png");
		batcher = new SpriteBatcher(game.getGraphics(), 600);
		lm = new LevelManager(game);
		hero = new Hero(game);
		Hero.loadAnimations(tex);
		LevelManager.loadSprites(tex);
		level.load(new FileStorage() {
			public InputStream openStream(String name) {
				opened = name;
				return new ByteArrayInputStream(json.getBytes());
			}

			public void deleteFile(String name) {}
		}, tex, hero, lm);
		lm.updateStarItems(hero);
		lm.deactivateBonusStars();
		lm.countCoins(hero);
		lm.countEggs(hero);
		Camera.updateCamera(hero);
	}

	/** GameScreen.updateGame, n frames (the boss part's update while GameProgress.bossStage). */
	void step(int n) {
		// Per frame: hero, level, world or boss part, then collisions, then camera, in this order.
		for (int i = 0; i < n; i++) {
			hero.update(audio, DT, level, lm);
			level.update(DT);
			if (GameProgress.bossStage)
				lm.updateWorldWithBoss(hero, level, audio, DT);
			else
				lm.updateWorld(hero, level, audio, DT);
			hero.resolveCollisions(level, lm);
			Camera.updateCamera(hero);
		}
	}

	/** Holding a direction button for n frames. */
	void walk(int dir, int n) {
		for (int i = 0; i < n; i++) {
			hero.walk(dir, level, lm);
			step(1);
		}
	}

	/** A tap on the jump button. */
	void jump() {
		hero.bounce(hero.jumpSpeed);
		hero.jumpTimer = 40;
	}

	/** GameScreen.render in the Running state, the world part. */
	void draw() {
		batcher.beginBatch(tex);
		level.drawBack(batcher);
		lm.draw(batcher, hero);
		level.drawFront(batcher);
		batcher.endBatch();
	}

	int active(int itemType) {
		int n = 0;
		for (LevelItem i : lm.items)
			if (i.active && i.itemType == itemType) n++;
		return n;
	}

	Tile tile(int col, int row) {
		return level.tiles[row][col];
	}

	/** Layer 1, layer 2 and collision code of each map character. */
	private static int[] tile(char c) {
		switch (c) {
		case '#': return new int[] { 1, 0, 1 };
		case 'E': return new int[] { 0, 197, 15 };
		case '^': return new int[] { 0, 0, 11 };
		case '~': return new int[] { 0, 0, 16 };
		case 'h': return new int[] { 0, 0, 17 };
		case 'A': return new int[] { 0, 151, 28 };
		case 'a': return new int[] { 0, 153, 22 };
		case 'G': return new int[] { 0, 0, 19 };
		case 'H': return new int[] { 0, 0, 12 }; // a hidden area, air once revealed
		default: return new int[] { 0, 0, 0 };
		}
	}

	private static String map(String[] objs, String[] rows) {
		StringBuilder[] data = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
		for (String row : rows)
			for (char c : row.toCharArray())
				for (int l = 0; l < 3; l++)
					data[l].append(data[l].length() > 0 ? "," : "").append(l == 2 && tile(c)[2] > 0 ? 225 + tile(c)[2] : tile(c)[l]);
		String[] names = { "Tile Layer 1", "Tile Layer 2", "Collision Layer" };
		// The width comes from the first row, so all rows must be that long, or the cells shift
		// against it.
		StringBuilder s = new StringBuilder("{\"width\":" + rows[0].length() + ",\"height\":" + rows.length + ",\"layers\":[");
		for (int l = 0; l < 3; l++)
			s.append("{\"type\":\"tilelayer\",\"name\":\"" + names[l] + "\",\"data\":[" + data[l] + "]},");
		Map<String, StringBuilder> groups = new LinkedHashMap<String, StringBuilder>();
		for (String o : objs) {
			String[] f = o.split(",");
			// Any letter other than P, E or D, S included, goes to the Properties layer.
			String layer = f[0].equals("P") ? "Pickups" : f[0].equals("E") ? "Enemies" : f[0].equals("D") ? "Dynamic Platforms" : "Properties";
			// S needs five fields with the time last; other objects need four fields, or six with
			// distance and direction.
			String props = f[0].equals("S") ? "{\"state\":0,\"time\":" + f[4] + ",\"direction\":0}"
					: f.length > 4 ? "{\"distance\":" + f[4] + ",\"direction\":" + f[5] + "}" : "{}";
			// A LinkedHashMap keeps the object layers in the order they first appear.
			if (!groups.containsKey(layer)) groups.put(layer, new StringBuilder());
			StringBuilder g = groups.get(layer);
			g.append(g.length() > 0 ? "," : "").append("{\"name\":\"" + f[1] + "\",\"x\":" + f[2] + ",\"y\":" + f[3] + ",\"properties\":" + props + "}");
		}
		for (Map.Entry<String, StringBuilder> g : groups.entrySet())
			s.append("{\"type\":\"objectgroup\",\"name\":\"" + g.getKey() + "\",\"objects\":[" + g.getValue() + "]},");
		// Drops the last comma; the three tile layers always come first, so there is one to drop.
		return s.substring(0, s.length() - 1) + "]}";
	}
}
