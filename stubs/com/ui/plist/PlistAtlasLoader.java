/*
 * getDependencies parses the plist and keeps its frames dict and page path in fields. loadSync
 * then reads those fields to build the PlistAtlas from the page texture the manager has loaded, so
 * for each file the two calls must run in that order.
 */
package com.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Small replacement, written for this project, of the outside UI-layout library's plist loader. The
 * page named by the plist's metadata textureFileName (relative to the plist) is a Texture dependency
 * loaded with the parameter's mipmap and filter settings.
 */
public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {
    private Element frames;
    private String pagePath;

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        // plist > dict with the keys "frames" and "metadata"
        Element root = new XmlReader().parse(file).getChild(0);
        frames = PlistAtlas.entry(root, "frames");
        FileHandle page = file.sibling(PlistAtlas.value(PlistAtlas.entry(root, "metadata"), "textureFileName"));
        pagePath = page.path().replace('\\', '/');
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        if (parameter != null) {
            textureParameter.genMipMaps = parameter.genMipMaps;
            textureParameter.minFilter = parameter.minFilter;
            textureParameter.magFilter = parameter.magFilter;
        }
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(page, Texture.class, textureParameter));
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
    }

    @Override
    public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        return new PlistAtlas(frames, manager.get(pagePath, Texture.class));
    }

    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
    }
}
