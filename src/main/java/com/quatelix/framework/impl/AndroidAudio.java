/*
 * Android AudioFactory that opens files from the app's assets. newMusic wraps each file in its own
 * streaming AndroidMusic player. newSound loads the file into one shared SoundPool and returns a
 * handle to it. Both turn an IOException into a RuntimeException naming the file.
 */
package com.quatelix.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import unnamed.AudioFactory;
import unnamed.Music;
import unnamed.Sound;

public final class AndroidAudio implements AudioFactory {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
    	// The hardware volume keys then adjust the music stream, which music and sounds both use.
    	activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // Up to 20 sounds can play at once. The last argument is the sample-rate conversion
        // quality.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public final Music newMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);          
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'");
        }
    }

    @Override
    public final Sound newSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            int soundId = soundPool.load(assetDescriptor, 0);
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'");            
        }        
    }   
}
