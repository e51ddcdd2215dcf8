package com.quatelix.huey;

import java.io.Serializable;

/**
 * A class containing persistant saved game data and progress details.
 */
public class SerializableData$SaveGame implements Serializable {

	/**
	 * Changing this makes existing save files unreadable, and load would then start a new game,
	 * losing progress.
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
	 * Only runs for new games. Deserialisation does not call this constructor, so loaded values
	 * come entirely from the file. Needs worldCount of at least 1, or the unlock below throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SerializableData$SaveGame() {

		// Ensure Each World Progress Model is set.
		for (int i = 0; i < GameProgress.worldCount; i++) {
			worldProgresses[i] = new WorldProgress();
		}

		// Unlock the first world.
		worldProgresses[0].unlocked = true;

	}


	/**
	 * Missing or unreadable save data falls back to a new game with three lives and only world 0
	 * unlocked. A different permitted type stored in the file throws ClassCastException here.
	 */
	public static SerializableData$SaveGame load(String filename) {
		Object o = SerializableData.loadObject(filename);
		if (o == null) {
			return new SerializableData$SaveGame();
		}
		return (SerializableData$SaveGame) o;
	}

	/**
	 * Writes a new-game object over the existing file, discarding all progress.
	 */
	public static boolean reset(String filename) {
		return SerializableData$SaveGame.save(filename, new SerializableData$SaveGame());
	}

	public static boolean save(String filename, SerializableData$SaveGame saveGame) {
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
	 * Returns the live array; edits to its elements change this save.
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
	 * Replaces the array as given, with no copy and no length check against worldCount.
	 */
	public void setWorldProgress(WorldProgress[] worldProgresses) {
		this.worldProgresses = worldProgresses;
	}

	public void setYoutubeUnlocked(boolean youtubeunlocked) {
		this.youtubeunlocked = youtubeunlocked;
	}


}
