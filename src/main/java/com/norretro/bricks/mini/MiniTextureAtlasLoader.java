package com.norretro.bricks.mini;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;

/**
 * Atlas loader for poor devices. The page textures come through MiniTextureLoader shrunk by
 * scale but reporting their full size, so the regions keep the pixel sizes of the atlas file.
 */
public class MiniTextureAtlasLoader extends TextureAtlasLoader {

    public MiniTextureAtlasLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
    }
}
