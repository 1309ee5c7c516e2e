/*
 * Loads a one-region atlas through the low-end atlas and texture loaders at scale 0.5 and checks
 * that the region keeps its texture coordinates and its pixel size while its page is stored
 * smaller. The work runs inside GameHarness.run, so the GL calls happen on the game's render
 * thread. A new AssetManager that resolves plain paths keeps the game's own manager and loaders
 * out of it.
 */
package com.norretro.bricks.mini;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.norretro.bricks.GameHarness;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

/**
 * The low-end loaders at scale 0.5, on the render thread of the running game (textures need GL),
 * with their own asset manager.
 */
class MiniTextureLoaderTest {

    @Test
    void atlasRegionsKeepTheirPartAndSizeOnTheScaledPage(@TempDir File dir) throws Exception {
        // Starts the game only when none is running, since the textures need its GL context.
        if (!GameHarness.isRunning()) GameHarness.restart();
        // Forward slashes make the temp folder path join cleanly with the asset file names.
        String base = dir.getPath().replace('\\', '/') + "/";
        GameHarness.run(() -> {
            Pixmap pixmap = new Pixmap(8, 6, Pixmap.Format.RGBA8888);
            PixmapIO.writePNG(new FileHandle(base + "page.png"), pixmap);
            pixmap.dispose();
            // The page is 8x6 and region r sits at 2,2 with size 4x4. Its u therefore runs from
            // 2/8 = 0.25 to 6/8 = 0.75, whatever size the page is loaded at.
            new FileHandle(base + "page.atlas").writeString("\npage.png\nsize: 8,6\nformat: RGBA8888\n"
                    + "filter: Nearest,Nearest\nrepeat: none\nr\n  rotate: false\n  xy: 2, 2\n  size: 4, 4\n"
                    + "  orig: 4, 4\n  offset: 0, 0\n  index: -1\n", false);
            AssetManager manager = new AssetManager(FileHandle::new);
            // Each loader gets this manager's resolver and the same scale, 0.5.
            manager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(manager.getFileHandleResolver(), 0.5f));
            manager.setLoader(Texture.class, new MiniTextureLoader(manager.getFileHandleResolver(), 0.5f));
            manager.load(base + "page.atlas", TextureAtlas.class);
            manager.finishLoading();

            // On the page stored at half size, the region covers the same part, at its full pixel size.
            AtlasRegion region = manager.get(base + "page.atlas", TextureAtlas.class).findRegion("r");
            assertEquals(0.25f, region.getU(), 0.0001f);
            assertEquals(0.75f, region.getU2(), 0.0001f);
            assertEquals(4, region.getRegionWidth());
            assertEquals(4, region.getRegionHeight());
            manager.dispose();
        });
    }
}
