/*
 * Plays music from three players for one world and switches between them: the looping world track,
 * a looping waterfall or lavafall track, and the power-drink tune. Load must run before the play
 * and stop calls, since PlayWaterfallTune and StopWaterfallTune use waterfall directly. Two flags
 * record whether the power-drink tune has replaced the world track and whether the waterfall is
 * on. Resume reads them to restart what was playing before Pause.
 */
package com.quatelix.audio;

import com.quatelix.huey.GameProgress;

import unnamed.AudioFactory;
import unnamed.Music;

public class MusicWorker {

	/**
	 * True while the power-drink tune stands in for the world track. Resume and Stop read it to
	 * pick which player to act on.
	 */
	private boolean ispowerdrinkplaying = false;
	private boolean iswaterfallactive;
	private boolean iswaterfallplaying= false;	
	private final AudioFactory audio;
	
	Music music;
	Music powerdrink;
	Music waterfall;
	
	public MusicWorker(AudioFactory audio) {
		this.audio = audio;
	}
	
	public void Dispose() {
		if (music != null) 
				music.dispose();
		
		if (powerdrink != null) 				
			powerdrink.dispose();
			
		if (waterfall != null)
			waterfall.dispose();
	}
	
	public void Load(int world)
	{
		// Releases the previous world's players before new ones replace the fields.
		Dispose();
				
		// Worlds 0 to 4 are the only cases. World 3 pairs WORLD4 with the lavafall track, and the
		// others use the waterfall track.
		switch (world) {
			case 0:			
				music = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WORLD1);	
				waterfall = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WATERFALL);			
				break;
			case 1:
				music = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WORLD2);
				waterfall = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WATERFALL);
				break;
			case 2:
				music = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WORLD3);
				waterfall = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WATERFALL);
				break;
			case 3:
				music = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WORLD4);
				waterfall = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.LAVAFALL);
				break;
			case 4:
				music = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WORLD5);
				waterfall = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.WATERFALL);	
				break;
		}
			
		powerdrink = audio.newMusic(MusicDefinition.BASEDIR + MusicDefinition.POWERDRINK);						
		powerdrink.setVolume(1);
		
		// The lavafall plays at 0.5 and the waterfall at 0.2, both under the world track at 0.8.
		if (world == 3) {
			waterfall.setVolume(0.5f);
		}
		else {
			waterfall.setVolume(0.2f);
		}
		
		// Both tracks repeat.
		waterfall.setLooping();					
		iswaterfallactive = false;
		music.setLooping();		
		music.setVolume(0.8f);
	}
	
	public void Pause() 
	{							
		if (music != null) {
			music.pause();
		}
		
		if (powerdrink != null) {
			powerdrink.pause();
		}
		
		if (waterfall != null) {
			waterfall.pause();
		}
	}
	
	/**
	 * Pauses rather than stops the world track, so StopPowerDrinkTune continues it from the same
	 * position.
	 */
	public void PlayPowerDrinkTune() 
	{
		if (GameProgress.musicOn) {		
			if (music != null) {							
				music.pause();
			}
		
			if (powerdrink != null) {
				powerdrink.play();
			}
					
			ispowerdrinkplaying = true;
		}
	}
	
	public void PlayWaterfallTune()
	{
		if (GameProgress.musicOn) {		
			// The flag keeps repeated calls from restarting a waterfall that is already playing.
			if (!iswaterfallplaying) {
				waterfall.play();
				iswaterfallplaying = true;
				iswaterfallactive = true;
			}
		}
	}
	
	public void Resume() 
	{
		if (!ispowerdrinkplaying) {
			if (music != null) {
				music.play();
			}
		}
		else {
			if (powerdrink != null) {
				powerdrink.play();
			}
		}
		
		// The waterfall restarts only if PlayWaterfallTune started it and neither Stop nor
		// StopWaterfallTune has cleared iswaterfallplaying since.
		if (iswaterfallplaying && iswaterfallactive) {
			if (waterfall != null) {
				waterfall.play();
			}
		}
	}
	
	/**
	 * Uses stop(), which on AndroidMusic seeks to 0 and stops, so tracks restart from the
	 * beginning. Pause() uses pause(), which keeps the position.
	 */
	public void Stop() { 
		if (music != null) {
			music.stop(); 
		}
		
		if (ispowerdrinkplaying) {
			if (powerdrink != null) {
				powerdrink.stop();
			}
			
			ispowerdrinkplaying = false;
		}
		
		if (iswaterfallplaying) {
			if (waterfall != null) {
				waterfall.stop();
			}
			
			iswaterfallplaying = false;
			iswaterfallactive = true;
		}
	}
	
	/**
	 * The flag is cleared whether or not music is on, so a later Resume plays the world track and
	 * not the tune.
	 */
	public void StopPowerDrinkTune() 
	{
		if (powerdrink != null) {
			powerdrink.stop();
		}
		
		if (music != null && GameProgress.musicOn) {			
				music.play();			
		}
				
		ispowerdrinkplaying = false;
	}
	
	public void StopWaterfallTune()
	{
		if (GameProgress.musicOn) {		
			if (iswaterfallplaying) {
				waterfall.stop();
				iswaterfallplaying = false;
			}
		}
	}	
	
}
