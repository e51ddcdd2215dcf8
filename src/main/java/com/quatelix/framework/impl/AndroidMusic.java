/*
 * Streams one asset through a MediaPlayer prepared in the constructor. isPrepared tracks whether
 * the player can start or seek. stop and playback completion clear it, and play prepares again
 * before starting, so a stopped track restarts from the beginning. If loading fails, the player is
 * released and a RuntimeException is thrown. Exceptions inside play are caught and ignored.
 */
package com.quatelix.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import unnamed.Music;

/**
 * An implementation of the Music interface on Android
 * devices.
 *
 */
public final class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                                      assetDescriptor.getStartOffset(),
                                      assetDescriptor.getLength());
            
            mediaPlayer.prepare();
            isPrepared = true;
            // Registered after prepare, so the end of a track that does not loop clears
            // isPrepared.
            mediaPlayer.setOnCompletionListener(this);
            
        } catch (Exception e) {
        	mediaPlayer.release();
        	throw new RuntimeException("Couldn't load music", e);
        }
    }

	@Override
	public final void play() {    	
		// Calling play on a track that is already playing does nothing.
		if (!mediaPlayer.isPlaying()) {
			try {
				if (!isPrepared) {
					mediaPlayer.prepare();
					isPrepared = true;
				}
				
				mediaPlayer.start();
			}
			catch (Exception e) {
				
			}
		}
	}
    
    @Override
    public final void setVolume(float volume) {
    	mediaPlayer.setVolume(volume, volume);
    }   

    @Override
    public final void stop() {
    	// seek to the start of the file; a player already stopped cannot seek
    	if (isPrepared) {
    		mediaPlayer.seekTo(0);
    	}
    	
    	// notify the media player that we want to stop it
    	mediaPlayer.stop();
    	
    	// Locked like onCompletion, which clears the same flag.
    	synchronized (this) {
    		isPrepared = false;    		
        }
    }

    @Override
    public final void pause() {
    	// pause is only called while the track is playing. A paused track keeps its position for
    	// the next play.
    	if (mediaPlayer.isPlaying()) {
    		mediaPlayer.pause();
    	}
    }

    @Override
    public final void setLooping() {
    	mediaPlayer.setLooping(true);
    }

    @Override
    public final void dispose() {        
    	if (mediaPlayer.isPlaying()) {
    		mediaPlayer.stop();
    	}
    	
    	mediaPlayer.release();
    }        


    @Override
    public final void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }    
}
