/*
 * Wraps a MusicWorker and a SoundWorker that share one AudioFactory, and starts the sound thread
 * in the constructor. Pausing, resuming and playing the world track, and playing sounds, check the
 * GameProgress music and sound flags first. Stopping and the two extra tunes are passed straight
 * to MusicWorker, which checks the flags itself.
 */
package com.quatelix.audio;

import com.quatelix.huey.GameProgress;

import unnamed.AudioFactory;

public class AudioService {

	private final MusicWorker musicworker;
	private final SoundWorker soundworker;
	
	public AudioService(AudioFactory audio) {
		musicworker = new MusicWorker(audio);
		soundworker = new SoundWorker(audio);
		soundworker.start();
	}
	
	public void Dispose() {
		musicworker.Dispose();
		soundworker.Dispose();
	}
	
	public void PauseMusic()
	{
		if (GameProgress.musicOn) {
			musicworker.Pause();
		}
	}

	public void PlayMusic(int world)
	{
		// The world track is loaded even with music off, so a later ResumeMusic has something to
		// play.
		musicworker.Load(world);
		
		if (GameProgress.musicOn) {
			musicworker.Resume();
		}
	}
	
	public void PlayPowerdrinkTune()
	{
		musicworker.PlayPowerDrinkTune();
	}
	
	public void PlaySound(String filename)
	{
		if (GameProgress.soundOn) {
			soundworker.Play(filename);
		}
	}
	
	public void PlayWaterfallTune()
	{
		musicworker.PlayWaterfallTune();
	}
	
	public void ResumeMusic()
	{
		if (GameProgress.musicOn) {
			musicworker.Resume();
		}
	}
	
	public void StopMusic() {
		musicworker.Stop();
	}
	
	public void StopPowerDrinkTune()
	{
		musicworker.StopPowerDrinkTune();
	}
	
	public void StopWaterfallTune() {
		musicworker.StopWaterfallTune();
	}	
}
