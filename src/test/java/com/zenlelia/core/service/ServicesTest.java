/*
 * Checks the preference, sound and music managers of a started game against the real preferences
 * and Robolectric's audio shadows. Counts are kept per type, and sounds honour the enable flag
 * with a volume held between 0 and 1. Music loops a single track at a time.
 */
package com.zenlelia.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.screen.GenScreen;
import com.zenlelia.core.utility.Statistics;
import com.zenlelia.device.Device;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Before
    public void start() {
        new Device();
    }

    @Test
    public void countsAreKeptPerTypeAndUseSpendsOnlyWhatThereIs() {
        PreferenceMgr preferenceMgr = MainGame.getInst().getPreferenceMgr();
        Preferences preferences = ReflectionHelpers.getField(preferenceMgr, "preferences");
        // Removing typegold makes the next read fall back to 0, whatever an earlier run stored.
        preferences.remove("typegold");
        preferenceMgr.setCount(PreferenceMgr.Type.pink, 1);

        // Counts are stored under 'type' followed by the type name.
        assertEquals(1, preferences.getInteger("typepink"));
        assertEquals(0, preferenceMgr.getCount(PreferenceMgr.Type.gold));
        Statistics statistics = new Statistics(new GenScreen(MainGame.getInst()));
        // use spends one and reports true only while the count is above zero; at 0 it reports
        // false and the count stays 0.
        assertTrue(statistics.use(PreferenceMgr.Type.pink));
        assertFalse(statistics.use(PreferenceMgr.Type.pink));
        assertEquals(0, preferenceMgr.getCount(PreferenceMgr.Type.pink));
    }

    @Test
    public void soundsPlayOnlyWhileEnabledAtTheClampedVolume() {
        SoundMgr soundMgr = MainGame.getInst().getSoundMgr();
        // The pool and its played list are reached by field name inside the libGDX audio object
        // and the Robolectric shadow, so every play that reaches the pool shows up in played.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");

        soundMgr.setEnable(false);
        soundMgr.play(SoundMgr.GameSound.btn);
        assertEquals(0, played.size());
        soundMgr.setEnable(true);
        // 1.5 and -0.2 are clamped to 1 and 0, while 0.4 passes unchanged, as the left volumes
        // below show.
        for (float volume : new float[]{1.5f, -0.2f, 0.4f}) {
            soundMgr.setVolume(volume);
            soundMgr.play(SoundMgr.GameSound.hit);
        }
        assertEquals(List.of(1f, 0f, 0.4f), played.stream().map(p -> p.leftVolume).collect(Collectors.toList()));
    }

    @Test
    public void musicLoopsOneTrackAndReplacesTheOldOne() {
        MusicMgr musicMgr = MainGame.getInst().getMusicMgr();
        musicMgr.play(MusicMgr.GameMusic.SPLASH);
        Music splash = ReflectionHelpers.getField(MusicMgr.GameMusic.SPLASH, "musicResource");
        assertTrue(splash.isPlaying() && splash.isLooping());

        // Playing the current track again keeps the same Music and leaves it playing; playing a
        // different track stops the old one.
        musicMgr.play(MusicMgr.GameMusic.SPLASH);
        assertSame(splash, ReflectionHelpers.getField(MusicMgr.GameMusic.SPLASH, "musicResource"));
        assertTrue(splash.isPlaying());
        musicMgr.play(MusicMgr.GameMusic.XIANJIAN);
        Music xianjian = ReflectionHelpers.getField(MusicMgr.GameMusic.XIANJIAN, "musicResource");
        assertFalse(splash.isPlaying());
        assertTrue(xianjian.isPlaying());
        musicMgr.stop();
        assertFalse(xianjian.isPlaying());
    }
}
