package com.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.ManagerUIEditor;
import com.ui.plist.PlistAtlas;
import com.ui.plist.PlistAtlasLoader;

/**
 * Small replacement, written for this project, of the outside UI-layout library's loader. It reads a
 * layout (format: see ManagerUIEditor) and loads its plists and fonts as dependencies, so they stay
 * loaded while the layout is and can be fetched under the names the layout gives.
 */
public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    /** Shared by every layout load. Layouts of this format load no loose textures, so it is not read. */
    public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    /** Shared by every layout load: the parameter of the plist dependencies. */
    public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();
    /** Shared by every layout load: the parameter of the font dependencies. */
    public static BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();

    private JsonValue layout;

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        layout = new JsonReader().parse(file);
        Array<AssetDescriptor> deps = new Array<>();
        JsonValue plists = layout.get("plists");
        if (plists != null) {
            for (JsonValue plist = plists.child; plist != null; plist = plist.next) {
                deps.add(new AssetDescriptor<>(plist.asString(), PlistAtlas.class, plistAtlasParameter));
            }
        }
        JsonValue fonts = layout.get("fonts");
        if (fonts != null) {
            for (JsonValue font = fonts.child; font != null; font = font.next) {
                deps.add(new AssetDescriptor<>(font.asString(), BitmapFont.class, bitmapFontParameter));
            }
        }
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        return new ManagerUIEditor(layout, manager);
    }

    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        /**
         * resRoot is the folder of the layout resources relative to the assets; the layouts of this
         * format name their dependencies by full asset path, so neither argument is needed.
         */
        public ManagerUIParameter(String resRoot, AssetManager manager) {
        }
    }
}
