package com.norretro.bricks.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Atlas loader for poor devices. The page textures come through MiniTextureLoader shrunk by
 * scale, so every region is shrunk by the same factor to cover the same pixels.
 */
public class MiniTextureAtlasLoader extends TextureAtlasLoader {
    private float scale;

    public MiniTextureAtlasLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
        TextureAtlas atlas = super.load(assetManager, fileName, file, parameter);
        for (AtlasRegion region : atlas.getRegions()) {
            // The texture coordinates were taken from full-size pixels on the shrunk page, so they
            // are 1 / scale times too large.
            region.setRegion(region.getU() * scale, region.getV() * scale, region.getU2() * scale, region.getV2() * scale);
            region.offsetX *= scale;
            region.offsetY *= scale;
            region.packedWidth = Math.round(region.packedWidth * scale);
            region.packedHeight = Math.round(region.packedHeight * scale);
            region.originalWidth = Math.round(region.originalWidth * scale);
            region.originalHeight = Math.round(region.originalHeight * scale);
            // Nine-patch splits and pads are pixel sizes too.
            if (region.values != null) {
                for (int[] value : region.values) {
                    for (int i = 0; i < value.length; i++) {
                        value[i] = Math.round(value[i] * scale);
                    }
                }
            }
        }
        return atlas;
    }
}
