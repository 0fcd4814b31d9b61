package com.zenlelia.core.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

/**
 * Plays at most one looping track at a time.
 */
public class MusicMgr implements Disposable {

    public static enum GameMusic {
        SPLASH("audio/music/splash.mp3"),
        XIANJIAN("audio/music/xianjian.mp3"),
        
        ;

        /** file name */
        private String fileName;

        /** Actual resource music. */
        private Music musicResource;

        /** Constructor */
        private GameMusic(final String fileName) {
            this.fileName = fileName;
        }

        /** @return file name of the music */
        public String getFileName() {
            return fileName;
        }
    }

    /** Actual Music playing, null if there is no music playing */
    private GameMusic musicPlaying;
    private float volume = 1f;

    /**
     * Asking for the track already playing keeps it running without restarting. A different track
     * stops and disposes the old one first.
     */
    public void play(GameMusic music) {

        // Create a new music if the given music is not the one playing
        if (musicPlaying != music) {

            // First, we stop the previous music if any
            stop();

            FileHandle musicFile = Gdx.files.internal(music.getFileName());
            Music musicResource = Gdx.audio.newMusic(musicFile);

            // Volume is applied only when a track starts.
            musicResource.setVolume(volume);
            musicResource.setLooping(true);
            musicResource.play();

            musicPlaying = music;
            // The Music is kept on the enum constant so stop can reach it; the constants are
            // shared by every MusicMgr.
            music.musicResource = musicResource;
        }
    }

    /**
     * Disposes the resource, so playing the same track later reloads it from file.
     */
    public void stop() {
        if (musicPlaying != null) {
            Music musicResource = musicPlaying.musicResource;
            musicResource.stop();
            musicResource.dispose();
            musicPlaying = null;
        }
    }

    @Override
    public void dispose() {
        if (musicPlaying != null) {
            stop();
        }
    }
}
