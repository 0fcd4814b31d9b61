/*
 * Plays short sound effects from an LruCache of loaded Sound objects keyed by GameSound and
 * created with a limit of 10. play loads a sound on a cache miss. The manager registers itself as
 * the cache's removal listener, so it disposes each Sound the cache reports as removed. dispose
 * stops and frees whatever the cache still holds.
 */
package com.zenlelia.core.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.utility.LruCache;

public class SoundMgr implements LruCache.CacheEntryRemovedListener<SoundMgr.GameSound, Sound>, Disposable {

    private boolean enable = true;
    private float volume = 1f;
    private final LruCache<GameSound, Sound> cache = new LruCache<GameSound, Sound>(10);


    public static enum GameSound {
        btn("audio/sound/btn.wav"),
        genball("audio/sound/genball.wav"),
        hit("audio/sound/hit.wav"),
        putball("audio/sound/putball.wav"),
        ;

        /** file name */
        private String fileName;

        /** Constructor */
        private GameSound(final String fileName) {
            this.fileName = fileName;
        }

        /** @return file name of the sound */
        public String getFileName() {
            return fileName;
        }
    }

    public SoundMgr() {
        // Registered in the constructor, so every entry the cache later drops is disposed.
        cache.setEntryRemovedListener(this);
    }


    public void play(GameSound sound) {
        // When sound is disabled, play neither loads nor plays anything.
        if (enable) {
            Sound sound2Play = cache.get(sound);
            // On a miss the sound is loaded and read back from the cache. The null check skips
            // playing if the cache still returns nothing.
            if (sound2Play == null) {
                loadAudio(sound);
                sound2Play = cache.get(sound);
            }

            if (sound2Play != null) {
                sound2Play.play(volume);
            }
        }
    }

    public void loadAudio(GameSound gameSound) {
        // A sound is only created when the cache lacks it, so preloading and then playing builds
        // it once.
        Sound sound2Play = cache.get(gameSound);
        if (sound2Play == null) {
            Gdx.app.log(MainGame.LOG, "loadAudio " + gameSound);
            FileHandle soundFile = Gdx.files.internal(gameSound.getFileName());
            sound2Play = Gdx.audio.newSound(soundFile);
            cache.add(gameSound, sound2Play);
        }

    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    public void setVolume(float volume) {
        // Clamps to the 0–1 range: 1.5 becomes 1, −0.2 becomes 0, and 0.4 is kept. The new volume
        // applies only to later plays.
        if (volume > 1f) {
            this.volume = 1f;
        } else if (volume < 0f) {
            this.volume = 0f;
        } else {
            this.volume = volume;
        }
    }

    @Override
    public void notifyEntryRemoved(GameSound key, Sound value) {
        // Frees the native resources of the Sound the cache has just dropped.
        value.dispose();
    }

    @Override
    public void dispose() {

        // Each remaining Sound is stopped before it is disposed, so no instance is still playing
        // when it is freed.
        for (Sound sound : cache.retrieveAll()) {
            sound.stop();
            sound.dispose();
        }
    }

}
