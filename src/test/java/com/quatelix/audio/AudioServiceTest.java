/*
 * Robolectric tests that drive the game's AudioService, reaching its MusicWorker, SoundWorker,
 * their MediaPlayers and the shadowed SoundPool through reflection. They check that music loops,
 * pauses and resumes, and that the musicOn and soundOn flags gate playback. They also check that a
 * track stopped twice can still play again. The GameProgress flags are static and shared between
 * tests, so each test restores them and disposes the audio in finally.
 */
package com.quatelix.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.quatelix.huey.GameProgress;
import com.quatelix.huey.HueyGame;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.Music;

/** The game's audio as HueyGame builds it: AndroidAudio on Robolectric's MediaPlayer and SoundPool. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

	/**
	 * Climbs from the object's class through its superclasses until one declares a field of that
	 * name. The loop has no end test, so a name found in no class ends in an exception.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
	}

	static MediaPlayer player(Music track) throws Exception {
		return (MediaPlayer) field(track, "mediaPlayer");
	}

	@Test public void musicLoopsPausesAndResumesAndSoundsPlayOnlyWhenOn() throws Exception {
		// one-second tracks, so the theme has to loop to still play after 2.5 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HueyGame game = Robolectric.buildActivity(HueyGame.class).setup().get();
		AudioService audio = game.getAudio();
		MusicWorker music = (MusicWorker) field(audio, "musicworker");
		try {
			GameProgress.musicOn = GameProgress.soundOn = true;
			audio.PlayMusic(0);
			MediaPlayer theme = player(music.music);
			// Idling 2.5 s of main-looper time runs the one-second track past its end twice, so it
			// is still playing only if it loops.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			assertTrue(theme.isPlaying());
			audio.PlayWaterfallTune();
			assertTrue(player(music.waterfall).isPlaying());
			audio.PauseMusic();
			// PauseMusic must stop both the theme and the waterfall tune, and ResumeMusic must
			// restart both.
			assertFalse(theme.isPlaying() || player(music.waterfall).isPlaying());
			audio.ResumeMusic();
			assertTrue(theme.isPlaying() && player(music.waterfall).isPlaying());

			// With music off, none of the play calls and not ResumeMusic may start any of the
			// three tracks.
			GameProgress.musicOn = false;
			audio.PlayMusic(1);
			audio.PlayWaterfallTune();
			audio.PlayPowerdrinkTune();
			audio.ResumeMusic();
			for (Music track : new Music[] { music.music, music.waterfall, music.powerdrink })
				assertFalse(player(track).isPlaying());

			// the sound thread loads every sound first and drops names until then
			SoundWorker sounds = (SoundWorker) field(audio, "soundworker");
			// Polls up to 500 times at 10 ms, about 5 s, until the sound map is filled.
			for (int i = 0; i < 500 && ((Map<?, ?>) field(sounds, "soundhashmap")).isEmpty(); i++) Thread.sleep(10);
			List<?> played = (List<?>) field(shadowOf((SoundPool) field(field(game, "audio"), "soundPool")), "playedSounds");
			GameProgress.soundOn = false;
			// The first COIN is played with sound off and must be dropped, so exactly one entry
			// may reach playedSounds.
			audio.PlaySound(SoundDefinition.COIN);
			GameProgress.soundOn = true;
			audio.PlaySound(SoundDefinition.COIN);
			for (int i = 0; i < 500 && played.isEmpty(); i++) Thread.sleep(10);
			// The extra 300 ms gives a wrongly played second sound time to appear before the count
			// is checked.
			Thread.sleep(300);
			assertEquals(1, played.size());
		} finally {
			GameProgress.musicOn = GameProgress.soundOn = true;
			audio.Dispose();
		}
	}

	@Test public void tracksStoppedTwicePlayAgain() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// players that keep to MediaPlayer's states, as a device does
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		HueyGame game = Robolectric.buildActivity(HueyGame.class).setup().get();
		AudioService audio = game.getAudio();
		MusicWorker music = (MusicWorker) field(audio, "musicworker");
		try {
			GameProgress.musicOn = true;
			audio.PlayMusic(0);
			// With EMULATE, a call in a state MediaPlayer forbids sends the player to its error
			// state. So the second StopMusic and the ResumeMusic after it must still leave the
			// theme playing.
			audio.StopMusic();
			audio.StopMusic();
			audio.ResumeMusic();
			assertTrue(player(music.music).isPlaying());
			// each death stops the power-drink tune, drunk or not
			audio.StopPowerDrinkTune();
			audio.StopPowerDrinkTune();
			audio.PlayPowerdrinkTune();
			assertTrue(player(music.powerdrink).isPlaying());
		} finally {
			// The create listener is static on ShadowMediaPlayer, so it is cleared to keep EMULATE
			// out of later tests.
			ShadowMediaPlayer.setCreateListener(null);
			audio.Dispose();
		}
	}
}
