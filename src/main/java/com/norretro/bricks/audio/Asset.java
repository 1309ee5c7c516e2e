/*
 * Abstract base for a named audio file: static factories build sound or music assets from a path,
 * and subclasses implement direct loading, AssetManager queueing, fetching once loaded, and
 * disposal.
 */
package com.norretro.bricks.audio;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {
    String name;

    public String getName() {
        return name;
    }

    public static SoundAsset registerSoundAsset(String name) {
        return new SoundAsset(name);
    }

    public static MusicAsset registerMusicAsset(String name) {
        return new MusicAsset(name);
    }

    public abstract void load();

    public abstract void dispose(AssetManager am);

    public abstract void loading(AssetManager am);

    public abstract void finished(AssetManager am);
}
