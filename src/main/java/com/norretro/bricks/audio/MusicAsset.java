/*
 * Wraps one libGDX Music stream, obtained either by load, which opens the file directly, or
 * through an AssetManager via loading and then finished. The playback methods catch and print
 * every exception, so a failed call is logged instead of thrown.
 */
package com.norretro.bricks.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public class MusicAsset extends Asset {
    boolean load = false;
    Music music;

    /**
     * Wrapping an existing Music leaves load false, so a later load call opens a second stream.
     */
    public MusicAsset(Music music, String name) {
        this.music = music;
        this.name = name;
    }

    public MusicAsset(String name) {
        this.name = name;
    }

    public void playMusicLoop() {
        try {
            // There is no null check on music, so before loading, the resulting
            // NullPointerException is caught and printed.
            if (!music.isLooping()) {
                music.setLooping(true);
            }
            music.setVolume(1f);
            music.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseMusic() {
        try {
            if (music != null) {
                music.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeMusic() {
        try {
            if (music != null) {
                // play continues a paused stream from where it stopped.
                music.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        // The flag stops a second Music from being opened; dispose resets it.
        if (load) {
            return;
        }
        load = true;
        this.music = Gdx.audio.newMusic(Gdx.files.internal(name));
    }

    @Override
    public void loading(AssetManager am) {
        // An already loaded name is unloaded and queued again, so finished receives a freshly
        // loaded stream.
        if (am.isLoaded(name, Music.class)) {
            am.unload(name);
            am.load(name, Music.class);
        } else {
            am.load(name, Music.class);
        }
    }

    @Override
    public void finished(AssetManager am) {
        // Until the manager has finished this file, the previous music reference is kept.
        if (am.isLoaded(name)) {
            music = am.get(name, Music.class);
        }
    }

    /**
     * am is not used; the stream is disposed directly instead of being unloaded from the manager.
     */
    @Override
    public void dispose(AssetManager am) {
        if (music != null) {
            music.dispose();
            music = null;
            load = false;
        }
    }
}
