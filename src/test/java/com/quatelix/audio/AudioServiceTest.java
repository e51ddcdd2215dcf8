package com.quatelix.audio;

import static org.junit.Assert.*;

import com.quatelix.huey.GameProgress;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import unnamed.AudioFactory;
import unnamed.Music;
import unnamed.Sound;

public class AudioServiceTest {
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	<T> T recording(Class<T> type, String name) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getName().equals("play") || m.getName().equals("stop")) log.add(name + "." + m.getName());
			return null;
		}));
	}

	@Test public void musicFollowsTheMusicFlag() {
		AudioService audio = new AudioService(new AudioFactory() {
			public Music newMusic(String name) { return recording(Music.class, name); }
			public Sound newSound(String name) { return recording(Sound.class, name); }
		});
		try {
			GameProgress.musicOn = false;
			audio.PlayMusic(0);
			audio.PlayPowerdrinkTune();
			assertTrue(log.isEmpty());
			GameProgress.musicOn = true;
			audio.ResumeMusic();
			audio.PlayPowerdrinkTune();
			audio.PauseMusic();
			assertEquals(Arrays.asList("music/world1.mp3.play", "music/world1.mp3.stop", "music/powerdrink.mp3.play",
					"music/world1.mp3.stop", "music/powerdrink.mp3.stop", "music/waterfall.mp3.stop"), log);
		} finally {
			GameProgress.musicOn = true;
			audio.Dispose();
		}
	}
}
