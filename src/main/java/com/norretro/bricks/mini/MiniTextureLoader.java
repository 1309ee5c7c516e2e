package com.norretro.bricks.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * Texture loader for poor devices: the image is decoded and shrunk by scale before it becomes a
 * texture, so it takes less memory. The texture keeps reporting the image's full size, so the
 * pixel rectangles of atlas regions, plist frames and glyphs still cover the same part of it.
 */
public class MiniTextureLoader extends TextureLoader {
    private float scale;
    private TextureData data;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        Pixmap pixmap = new Pixmap(file);
        int fullWidth = pixmap.getWidth();
        int fullHeight = pixmap.getHeight();
        int width = Math.max(1, Math.round(pixmap.getWidth() * scale));
        int height = Math.max(1, Math.round(pixmap.getHeight() * scale));
        Pixmap mini = new Pixmap(width, height, pixmap.getFormat());
        mini.setBlending(Pixmap.Blending.None);
        mini.setFilter(Pixmap.Filter.BiLinear);
        mini.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, width, height);
        pixmap.dispose();
        Pixmap.Format format = parameter == null ? null : parameter.format;
        boolean genMipMaps = parameter != null && parameter.genMipMaps;
        data = new PixmapTextureData(mini, format, genMipMaps, true) {
            @Override
            public int getWidth() {
                return fullWidth;
            }

            @Override
            public int getHeight() {
                return fullHeight;
            }
        };
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        Texture texture = new Texture(data);
        data = null;
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }
}
