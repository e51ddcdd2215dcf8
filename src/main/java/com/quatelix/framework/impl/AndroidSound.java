/*
 * Handle to one sample in a shared SoundPool. play fires it at full left and right volume,
 * priority 0, no repeat, normal rate.
 */
package com.quatelix.framework.impl;

import android.media.SoundPool;

import unnamed.Sound;

/**
 * An implementation of the Sound interface on Android
 * devices.
 *
 */
public final class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    @Override
    public final void play() {
    	soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
