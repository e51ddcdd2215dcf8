/*
 * Persists two kinds of app state, user options and game progress, as Java-serialised objects in
 * hidden files under the external storage root. Options and SaveGame each offer static load, save
 * and reset methods that pass through the shared loadObject and saveObject helpers. Loading
 * returns a default-constructed object whenever loadObject yields null, and saving reports success
 * as a boolean. On reading, resolveClass is overridden so each class named in the stream is
 * checked by isPermittedClass before an instance is built. Instances are plain mutable holders,
 * changed through setters and written back by the caller.
 */
package com.quatelix.huey;

import android.os.Environment;

import com.quatelix.framework.math.Vector2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class SerializableData {

	private static final String LOG_TAG = "HUEY.SerializableData";

	/**
	 * Both paths are fixed when the class is first initialised, by appending a separator and a
	 * dot-prefixed name to the external storage directory's absolute path.
	 */
	public static final String OPTIONS_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".options";
	public static final String SAVE_GAME_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".savegame";


	/**
	 * Any exception (missing file, unreadable or corrupt data, or a rejected class) is swallowed
	 * and reported as null, so callers cannot tell a first run from a damaged file. The
	 * suppression covers the ObjectInputStream, which wraps f but is closed by hand rather than by
	 * the try header.
	 */
	@SuppressWarnings("resource")
	static final <T> T loadObject(String filename) {

		// Deserialise the data.
		try (FileInputStream f = new FileInputStream(filename)) {
			// Loading is limited to classes whose name (after removing array dimensions) starts
			// with com.quatelix. or java.lang.; any other class stops the whole read.
			ObjectInputStream o = new ObjectInputStream(f) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// The class is resolved first so the check sees the real Class, including
					// array classes, whose element type isPermittedClass then unwraps.
					Class<?> c = super.resolveClass(desc);
					if (!isPermittedClass(c)) {
						// Throwing here aborts readObject before any instance of the rejected
						// class is created, and the catch below turns it into null.
						throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
					}
					return c;
				}
			};
			// T is erased at runtime, so this cast checks nothing; the real type check is the
			// caller's cast, as in Options.load.
			@SuppressWarnings("unchecked")
			T retval = (T)o.readObject();
			o.close();
			return retval;
		}
		catch (Exception e) {
			return null;
		}

	}

	/**
	 * Strips every array dimension first, so int[][] reduces to int and passes as a primitive,
	 * while WorldProgress[] reduces to WorldProgress, which is used without an import and so sits
	 * in this package and passes the prefix test.
	 */
	private static boolean isPermittedClass(Class<?> c) {
		Class<?> t = c;
		while (t.isArray()) {
			t = t.getComponentType();
		}
		if (t.isPrimitive()) {
			return true;
		}
		String name = t.getName();
		// The trailing dot in each prefix means only those packages and their subpackages match,
		// not a package such as com.quatelixfoo.
		return name.startsWith("com.quatelix.") || name.startsWith("java.lang.");
	}

	/**
	 * Closing o before returning flushes its buffered stream header and object data into f; the
	 * try header only closes f. Any exception yields false.
	 */
	static boolean saveObject(String filename, Serializable s) {
		try (FileOutputStream f = new FileOutputStream(filename)) {
			ObjectOutputStream o = new ObjectOutputStream(f);
			o.writeObject(s);
			o.close();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * A class containing persistent user setting data.
	 */
	public static class Options implements Serializable {

		/**
		 * Stored files match this class only while this value stays the same; changing it makes
		 * old files fail to load, and load then falls back to defaults.
		 */
		private static final long serialVersionUID = 1L;

		private boolean musicon = true;
		private boolean soundon = true;

		private boolean alwaysdisplayhud = true;            // If true, the hud buttons will always be drawn in game.
		private boolean displayosc = true;                    // If true, onscreen controls are used.

		/**
		 * Vector2 is in com.quatelix.framework, so it passes the class filter applied on load.
		 */
		private Vector2 buttonleft = new Vector2(32.0f, 32.0f);
		private Vector2 buttonright = new Vector2(96.0f, 32.0f);
		/**
		 * Read from Level.screenWidth when a new Options is constructed; a width of 480 puts
		 * action at x 384 and jump at x 448. Deserialisation restores the stored vectors instead
		 * of rerunning these initialisers, so a loaded file keeps the positions it was written
		 * with.
		 */
		private Vector2 buttonaction = new Vector2(Level.screenWidth - 96, 32.0f);
		private Vector2 buttonjump = new Vector2(Level.screenWidth - 32, 32.0f);


		/**
		 * A null from loadObject yields fresh defaults in memory only; nothing is written back
		 * until save is called.
		 */
		public static Options load(String filename) {
			Object o = SerializableData.loadObject(filename);
			if (o == null) {
				return new Options();
			}
			return (Options) o;
		}

		/**
		 * Writes defaults to disk; any instance already loaded in memory keeps its old values.
		 */
		public static boolean reset(String filename) {
			return Options.save(filename, new Options());
		}

		public static boolean save(String filename, Options options) {
			return SerializableData.saveObject(filename, options);
		}

		public boolean getAlwaysDisplayHud() {
			return alwaysdisplayhud;
		}

		public Vector2 getButtonAction() {
			return buttonaction;
		}

		public Vector2 getButtonJump() {
			return buttonjump;
		}

		public Vector2 getButtonLeft() {
			return buttonleft;
		}

		public Vector2 getButtonRight() {
			return buttonright;
		}


		public boolean getDisplayOSC() {
			return displayosc;
		}

		public boolean getMusicOn() {
			return musicon;
		}

		public boolean getSoundOn() {
			return soundon;
		}

		/**
		 * Delegates to the static save, so both forms share saveObject's false-on-failure result.
		 */
		public boolean save(String filename) {
			return save(filename, this);
		}

		public void setAlwaysDisplayHud(boolean alwaysdisplayhud) {
			this.alwaysdisplayhud = alwaysdisplayhud;
		}

		public void setButtonAction(Vector2 buttonaction) {
			this.buttonaction = buttonaction;
		}

		public void setButtonJump(Vector2 buttonjump) {
			this.buttonjump = buttonjump;
		}

		public void setButtonLeft(Vector2 buttonleft) {
			this.buttonleft = buttonleft;
		}

		public void setButtonRight(Vector2 buttonright) {
			this.buttonright = buttonright;
		}

		public void setDisplayOSC(boolean displayosc) {
			this.displayosc = displayosc;
		}

		public void setMusicOn(boolean musicOn) {
			this.musicon = musicOn;
		}

		public void setSoundOn(boolean soundOn) {
			this.soundon = soundOn;
		}

	}

	/**
	 * A class containing persistant saved game data and progress details.
	 */
	public static class SaveGame implements Serializable {

		/**
		 * Held fixed for the same reason as in Options: a change makes existing save files
		 * unreadable, and load then starts a new game.
		 */
		private static final long serialVersionUID = 1L;

		private int lives = 3;                                // How many lives does the player have?
		private int coins = 0;                                // How many gold coins does the player have?
		private int shooterpoints = 0;                        // How many points in the shooter game?
		private int bossesdefeated = 0;                        // how many bosses has the player defeated?

		private boolean tutorialon = true;

		// Starred Awards:
		private int enemies = 0;
		private int secrets = 0;
		private int treasures = 0;
		private int livesspend = 0;                            // How many lives have been used to get 5star?
		private int fivestarruns = 0;                        // How many times the player has made 5 star runs.

		// Special Game Play Items
		private boolean shooterunlocked = false;            // old school shooter scene unlocked
		private boolean fivelivesunlocked = false;            // Can use lives to get 5 star runs.
		private boolean healthunlocked = false;                // Coins can be used to reheal a lost life
		private boolean templeunlocked = false;                // Have the secret temple doors been unlocked?

		// Social Media
		private boolean facebookunlocked = false;
		private boolean twitterunlocked = false;
		private boolean youtubeunlocked = false;
		private boolean rategameunlocked = false;

		// World Progress
		private WorldProgress[] worldProgresses = new WorldProgress[GameProgress.worldCount];


		/**
		 * Fills every slot so a new game has no null entries, then unlocks index 0; this needs
		 * worldCount to be at least 1, or the unlock throws ArrayIndexOutOfBoundsException.
		 */
		public SaveGame() {

			// Ensure Each World Progress Model is set.
			for (int i = 0; i < GameProgress.worldCount; i++) {
				worldProgresses[i] = new WorldProgress();
			}

			// Unlock the first world.
			worldProgresses[0].unlocked = true;

		}


		/**
		 * Same fallback as Options.load: a missing or unreadable file gives a new game with only
		 * the first world unlocked.
		 */
		public static SaveGame load(String filename) {
			Object o = SerializableData.loadObject(filename);
			if (o == null) {
				return new SaveGame();
			}
			return (SaveGame) o;
		}

		/**
		 * Overwrites the file with a new game's state; the caller must reload or replace its own
		 * SaveGame to see the reset.
		 */
		public static boolean reset(String filename) {
			return SaveGame.save(filename, new SaveGame());
		}

		public static boolean save(String filename, SaveGame saveGame) {
			return SerializableData.saveObject(filename, saveGame);
		}

		public int getBossesDefeated() {
			return bossesdefeated;
		}

		public int getCoins() {
			return coins;
		}

		public int getEnemies() {
			return enemies;
		}

		public boolean getFacebookUnlocked() {
			return facebookunlocked;
		}

		public boolean getFivelivesUnlocked() {
			return fivelivesunlocked;
		}

		public int getFivestarruns() {
			return fivestarruns;
		}

		public boolean getHealthUnlocked() {
			return healthunlocked;
		}

		public int getLives() {
			return lives;
		}

		public int getLivesspend() {
			return livesspend;
		}

		public boolean getRategameUnlocked() {
			return rategameunlocked;
		}

		public int getSecrets() {
			return secrets;
		}

		public boolean getShooterUnlocked() {
			return shooterunlocked;
		}

		public int getShooterpoints() {
			return shooterpoints;
		}

		public boolean getTempleUnlocked() {
			return templeunlocked;
		}

		public int getTresures() {
			return treasures;
		}

		public boolean getTutorialOn() {
			return tutorialon;
		}

		public boolean getTwitterUnlocked() {
			return twitterunlocked;
		}

		/**
		 * Returns the live array, so changes to its elements alter this save game and are written
		 * by the next save.
		 */
		public WorldProgress[] getWorldProgresses() {
			return worldProgresses;
		}

		public boolean getYoutubeUnlocked() {
			return youtubeunlocked;
		}

		public boolean save(String filename) {
			return save(filename, this);
		}

		public void setBossesDefeated(int bossesdefeated) {
			this.bossesdefeated = bossesdefeated;
		}

		public void setCoins(int coins) {
			this.coins = coins;
		}

		public void setEnemies(int enemies) {
			this.enemies = enemies;
		}

		public void setFacebookUnlocked(boolean facebookunlocked) {
			this.facebookunlocked = facebookunlocked;
		}

		public void setFivelivesUnlocked(boolean fivelivesunlocked) {
			this.fivelivesunlocked = fivelivesunlocked;
		}

		public void setFivestarruns(int fivestarruns) {
			this.fivestarruns = fivestarruns;
		}

		public void setHealthUnlocked(boolean healthunlocked) {
			this.healthunlocked = healthunlocked;
		}

		public void setLives(int lives) {
			this.lives = lives;
		}

		public void setLivesspend(int livesspend) {
			this.livesspend = livesspend;
		}

		public void setRategameUnlocked(boolean rategameunlocked) {
			this.rategameunlocked = rategameunlocked;
		}

		public void setSecrets(int secrets) {
			this.secrets = secrets;
		}

		public void setShooterUnlocked(boolean shooterunlocked) {
			this.shooterunlocked = shooterunlocked;
		}

		public void setShooterpoints(int shooterpoints) {
			this.shooterpoints = shooterpoints;
		}

		public void setTempleUnlocked(boolean templeunlocked) {
			this.templeunlocked = templeunlocked;
		}

		public void setTreasures(int treasures) {
			this.treasures = treasures;
		}

		public void setTutorialOn(boolean tutorialon) {
			this.tutorialon = tutorialon;
		}

		public void setTwitterUnlocked(boolean twitterunlocked) {
			this.twitterunlocked = twitterunlocked;
		}

		/**
		 * Replaces the array reference as given, without checking its length or its entries.
		 */
		public void setWorldProgress(WorldProgress[] worldProgresses) {
			this.worldProgresses = worldProgresses;
		}

		public void setYoutubeUnlocked(boolean youtubeunlocked) {
			this.youtubeunlocked = youtubeunlocked;
		}


	}
}
