/*
 * Drives two SpineActors on one group with a stub Batch, one act and one draw per 1/60 s frame. It
 * checks that completeRemove and completeDispose each take their actor off its parent once a 0.5 s
 * animation has run through, and that only completeDispose gives up its AssetManager reference.
 * setUp stops any running game and writes a skeleton and an empty atlas to a temp folder. It then
 * points ConstantInstance at a fresh manager and renderer; tearDown disposes that manager and
 * clears the field.
 */
package com.norretro.bricks.spine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.norretro.bricks.GameHarness;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.spine.src.SkeletonDataLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Spine actors on a group without a window: the skeleton has no attachments and its atlas no
 * pages, so nothing reaches the batch. A running game is stopped first, as the actors load
 * through ConstantInstance.
 */
class SpineActorTest {
    // one bone, "animation" lasts 0.5 s
    static final String SKELETON = "{\"skeleton\":{\"spine\":\"3.5.51\"},\"bones\":[{\"name\":\"root\"}],"
            + "\"animations\":{\"animation\":{\"bones\":{\"root\":{\"rotate\":[{\"time\":0.5,\"angle\":0}]}}}}}";
    @TempDir
    File dir;
    String path;
    AssetManager manager;
    Group group = new Group();
    /**
     * Every Batch call returns 0 where an int is expected and null otherwise, so drawing does no
     * GL work.
     */
    Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @BeforeEach
    void setUp() throws Exception {
        GameHarness.stop();
        new FileHandle(new File(dir, "jindu.json")).writeString(SKELETON, false);
        new FileHandle(new File(dir, "jindu.atlas")).writeString("", false);
        // The actors take the base path without extension; the manager keys the skeleton as path +
        // ".json".
        path = dir.getPath().replace('\\', '/') + "/jindu";
        manager = new AssetManager(FileHandle::new);
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
        ConstantInstance.ASSETMANAGERINSTANCE = manager;
        ConstantInstance.RENDERER = new SkeletonRenderer();
        // Without transform, the group draws its children without asking the batch for its matrix,
        // which here would be null.
        group.setTransform(false);
    }

    @AfterEach
    void tearDown() {
        manager.dispose();
        // Cleared so that ConstantInstance no longer holds the disposed manager.
        ConstantInstance.ASSETMANAGERINSTANCE = null;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            group.act(1 / 60f);
            group.draw(batch, 1);
        }
    }

    @Test
    void completeRemoveAndCompleteDisposeRemoveAfterOnePass() {
        SpineActor looping = new SpineActor(path);
        group.addActor(looping);
        looping.setAnimation("animation", true);
        looping.completeRemove();
        // A double slash names the same skeleton.
        SpineActor once = new SpineActor(path.replace("/jindu", "//jindu"));
        group.addActor(once);
        once.setAnimation("animation", false);
        once.completeDispose();
        // Both actors hold the one loaded skeleton, so it has two references.
        assertEquals(2, manager.getReferenceCount(path + ".json"));

        // 25 frames come to about 0.42 s, short of the 0.5 s pass, so both actors are still on the
        // group. Ten more frames reach about 0.58 s, which is past the end.
        frames(25);
        assertSame(group, looping.getParent());
        assertSame(group, once.getParent());
        frames(10);
        assertNull(looping.getParent());
        assertNull(once.getParent());
        // Only the disposed actor let go; the other still holds the skeleton.
        assertEquals(1, manager.getReferenceCount(path + ".json"));
    }
}
