package com.quatelix.huey;

import com.quatelix.framework.math.Vector2;

import java.io.Serializable;

/**
 * A class containing persistent user setting data.
 */
public class SerializableData$Options implements Serializable {

	/**
	 * Changing this makes existing options files unreadable, so load would silently return
	 * defaults.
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
	 * Right-hand defaults depend on Level.screenWidth when the object is built; a width of 800
	 * gives x = 704 and 768.
	 */
	private Vector2 buttonaction = new Vector2(Level.screenWidth - 96, 32.0f);
	private Vector2 buttonjump = new Vector2(Level.screenWidth - 32, 32.0f);


	/**
	 * Any load failure gives fresh defaults; a file holding a different permitted type throws
	 * ClassCastException on this cast.
	 */
	public static SerializableData$Options load(String filename) {
		Object o = SerializableData.loadObject(filename);
		if (o == null) {
			return new SerializableData$Options();
		}
		return (SerializableData$Options) o;
	}

	/**
	 * Overwrites the file with a default object rather than deleting it.
	 */
	public static boolean reset(String filename) {
		return SerializableData$Options.save(filename, new SerializableData$Options());
	}

	public static boolean save(String filename, SerializableData$Options options) {
		return SerializableData.saveObject(filename, options);
	}

	public boolean getAlwaysDisplayHud() {
		return alwaysdisplayhud;
	}

	/**
	 * Returns the stored instance, so changing it changes these options directly.
	 */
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
