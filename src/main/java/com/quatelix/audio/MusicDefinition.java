/*
 * Asset file names for the music tracks. MusicWorker puts BASEDIR in front of each, so WORLD1
 * opens "music/world1.mp3" through the AudioFactory.
 */
package com.quatelix.audio;

public final class MusicDefinition {

	public final static String BASEDIR = "music/";
	public final static String LAVAFALL = "lavafall.mp3";
	public final static String POWERDRINK = "powerdrink.mp3";
	public final static String WATERFALL = "waterfall.mp3";
	public final static String WORLD1 = "world1.mp3";
	public final static String WORLD2 = "world2.mp3";
	public final static String WORLD3 = "world3.mp3";
	public final static String WORLD4 = "world4.mp3";
	public final static String WORLD5 = "world4.mp3";
	
}
