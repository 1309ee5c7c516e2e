package com.norretro.bricks.spine.src;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a Spine JSON skeleton with the texture atlas of its attachments as a dependency: the
 * parameter's atlasfile when given, else the .atlas beside the .json.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
    // The skeletons Resource loads with image/brick.atlas have no .atlas of their own, so a load
    // without the parameter after an unload keeps the atlasfile given before.
    private ObjectMap<String, String> atlasfiles = new ObjectMap<String, String>();
    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        if (parameter != null && parameter.atlasfile != null) {
            atlasfiles.put(fileName, parameter.atlasfile);
        }
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor(atlasfile(fileName, file), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        TextureAtlas atlas = manager.get(atlasfile(fileName, file), TextureAtlas.class);
        skeletonData = new SkeletonJson(atlas).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        SkeletonData skeletonData = this.skeletonData;
        this.skeletonData = null;
        return skeletonData;
    }

    private String atlasfile(String fileName, FileHandle file) {
        return atlasfiles.get(fileName, file.pathWithoutExtension() + ".atlas");
    }

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        public String atlasfile;
    }
}
