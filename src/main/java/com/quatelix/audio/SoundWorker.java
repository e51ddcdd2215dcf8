/*
 * Background thread that plays sound effects from a queue. Play enqueues a file name from any
 * thread. run loads the sound table on this thread, then polls the queue every 100 ms until
 * Dispose clears isRunning.
 */
package com.quatelix.audio;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AudioFactory;
import unnamed.Sound;

public class SoundWorker extends Thread {

	private volatile boolean isRunning;
	private volatile HashMap<String, Sound> soundhashmap;	
	private final BlockingQueue<String> soundqueue;		
	private final AudioFactory audio;
	
	public SoundWorker(AudioFactory audio) {
		isRunning = true;
		soundhashmap = new HashMap<String, Sound>();
		soundqueue = new LinkedBlockingQueue<String>();
		this.audio = audio;	
	}
	
	public void Dispose() {
		isRunning = false;
		soundhashmap.clear();
		soundqueue.clear();
	}	
	
	public void Play(String filename) {
		// Until run has replaced the empty map, every request is dropped, as are names not in the
		// table.
		if (soundhashmap.containsKey(filename)) {
			soundqueue.add(filename);
		}
	}
	
	@Override
    public void run() {
		
		soundhashmap = SoundDefinition.GetSoundMap(audio);			
		
		Sound sound = null;
		
		do {	
			try {				
				// A timed-out poll yields null, and get(null) finds no entry, so nothing plays
				// that round.
				sound = soundhashmap.get(soundqueue.poll(100L, TimeUnit.MILLISECONDS));						
			} catch (InterruptedException e) { }
			
			if (sound != null) {
				sound.play();
			}
			
        } while (isRunning);
	}
}
