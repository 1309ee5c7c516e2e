/*
 * Wraps one libGDX Sound together with its file name, kept in the inherited name field, and a
 * default volume. Most playback calls return -1 or do nothing when no Sound is held. The Sound
 * arrives by one of three paths: it is passed to the constructor, created directly by load(), or
 * queued with an AssetManager by loading() and then fetched by finished(). dispose releases a held
 * Sound and clears the load flag, so load() can create it again.
 */
package com.norretro.bricks.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

public class SoundAsset extends Asset {

    /**
     * Default volume passed to play() and loop(); setVolume(float) keeps it within 0 to 1.
     */
    float v = 1f;
    /**
     * Set by load() after its first attempt, whether or not it succeeded, so repeat calls return
     * at once; only dispose resets it, and only when a Sound was held.
     */
    boolean load = false;
    public Sound sound;

    public SoundAsset(Sound sound, String fileName) {

        this.sound = sound;
        this.name = fileName;

    }

    public SoundAsset(String fileName) {

        this.name = fileName;

    }

    public void setVolume(float volume) {
        // Clamps out-of-range input, so 1.5 becomes 1 and -0.2 becomes 0; this only affects later
        // plays, not instances already playing.
        volume = MathUtils.clamp(volume, 0, 1);
        this.v = volume;
    }

    public void setVolume(long id, float volume) {
        volume = MathUtils.clamp(volume, 0, 1);
        try {
            sound.setVolume(id, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance id from Sound.play, or -1 when no Sound is held or the call throws;
     * that id is what stop, setVolume and setPitch take.
     */
    public long play() {
        if (sound != null) {
            try {
                return sound.play(v);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        return -1;
    }

    public void stop() {
        if (sound != null) {
        }
    }

    public void stop(long id) {
        if (sound != null) {
            try {
                sound.stop(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void pause(){
        if (sound != null){
            try {
               sound.pause();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public long loop() {
        if (sound != null) {
            try {
                return sound.loop(v);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        return -1;
    }

    public long loop(float volume) {
        if (sound != null) {
            try {
                return sound.loop(volume);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }
    public void resume(){
        if (sound != null){
            try {
                sound.resume();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public long play(float volume) {
        volume = MathUtils.clamp(volume, 0, 1);
        return sound.play(volume);
    }

    public void setPitch(long id, float pitch) {
        try {
            sound.setPitch(id, pitch);
        } catch (Throwable e) {

            e.printStackTrace();

        }
    }

    @Override
    public void load() {

        if (load) {

            return;

        }

        try {

            sound = Gdx.audio.newSound(Gdx.files.internal(name));

        } catch (Exception e) {

            e.printStackTrace();

        }

        load = true;

    }

    @Override
    public void loading(AssetManager assets) {

        if (assets.isLoaded(name, Sound.class)) {

            assets.unload(name);

            assets.load(name, Sound.class);

        } else {

            assets.load(name, Sound.class);

        }

    }

    @Override
    public void finished(AssetManager assets) {

        if (assets.isLoaded(name)) {

            sound = assets.get(name, Sound.class);

        }

    }

    @Override
    public void dispose(AssetManager assets) {

        if (sound != null) {

            sound.dispose();

            sound = null;

            load = false;

        }

    }
}
