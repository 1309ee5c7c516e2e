/*
 * Loads two skeletons through SkeletonDataLoader. own.json has own.atlas beside it and gets no
 * parameter; cs.json has no atlas of its own and gets atlasfile set to brick.atlas. The manager's
 * dependency lists show which atlas each one used. cs.json is then unloaded, which also unloads
 * brick.atlas. It is loaded again without a parameter and still resolves to brick.atlas.
 */
package com.norretro.bricks.spine.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.spine.SkeletonData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

/**
 * Skeletons with the .atlas beside them and with atlasfile, on atlases without pages so that no
 * GL is needed.
 */
class SkeletonDataLoaderTest {

    @Test
    void theAtlasIsAtlasfileOrBesideTheJson(@TempDir File dir) {
        // The smallest skeleton the test needs: one bone named root, which getBones().first()
        // reads.
        String skeleton = "{\"skeleton\":{\"spine\":\"3.5.51\"},\"bones\":[{\"name\":\"root\"}]}";
        String base = dir.getPath().replace('\\', '/') + "/";
        new FileHandle(base + "own.json").writeString(skeleton, false);
        // The atlases are empty, so they have no pages and load without textures or GL.
        new FileHandle(base + "own.atlas").writeString("", false);
        new FileHandle(base + "cs.json").writeString(skeleton, false);
        new FileHandle(base + "brick.atlas").writeString("", false);
        AssetManager manager = new AssetManager(FileHandle::new);
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));

        manager.load(base + "own.json", SkeletonData.class);
        SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter();
        parameter.atlasfile = base + "brick.atlas";
        manager.load(base + "cs.json", SkeletonData.class, parameter);
        manager.finishLoading();
        assertEquals("root", manager.get(base + "own.json", SkeletonData.class).getBones().first().getName());
        assertEquals(base + "own.atlas", manager.getDependencies(base + "own.json").first());
        assertEquals(base + "brick.atlas", manager.getDependencies(base + "cs.json").first());

        // Unloaded and loaded again without the parameter, cs keeps brick.atlas (it has no own .atlas).
        manager.unload(base + "cs.json");
        // brick.atlas goes when its only user, cs.json, is unloaded.
        assertFalse(manager.isLoaded(base + "brick.atlas"));
        manager.load(base + "cs.json", SkeletonData.class);
        manager.finishLoading();
        assertTrue(manager.isLoaded(base + "cs.json"));
        assertEquals(base + "brick.atlas", manager.getDependencies(base + "cs.json").first());
        manager.dispose();
    }
}
