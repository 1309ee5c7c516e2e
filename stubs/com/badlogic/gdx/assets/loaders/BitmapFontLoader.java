package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.ui.plist.PlistAtlas;

/** Small replacement, written for this project, of the modified libGDX's BitmapFontLoader: the libGDX 1.9.14 loader
 * (it shadows that class, as it comes first on the class path) whose parameter adds {@link BitmapFontParameter#isAtlas}
 * and {@link BitmapFontParameter#preFix}, so a font page can be a frame of a cocos plist ({@link PlistAtlas}). */
public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
	public BitmapFontLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	BitmapFontData data;

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, BitmapFontParameter parameter) {
		Array<AssetDescriptor> deps = new Array();
		if (parameter != null && parameter.bitmapFontData != null) {
			data = parameter.bitmapFontData;
			return deps;
		}

		data = new BitmapFontData(file, parameter != null && parameter.flip);
		if (parameter != null && parameter.atlasName != null) {
			deps.add(new AssetDescriptor(parameter.atlasName, parameter.isAtlas ? TextureAtlas.class : PlistAtlas.class));
		} else {
			for (int i = 0; i < data.getImagePaths().length; i++) {
				FileHandle resolved = resolve(data.getImagePath(i));
				TextureLoader.TextureParameter textureParams = new TextureLoader.TextureParameter();
				if (parameter != null) {
					textureParams.genMipMaps = parameter.genMipMaps;
					textureParams.minFilter = parameter.minFilter;
					textureParams.magFilter = parameter.magFilter;
				}
				deps.add(new AssetDescriptor(resolved, Texture.class, textureParams));
			}
		}
		return deps;
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, BitmapFontParameter parameter) {
	}

	@Override
	public BitmapFont loadSync (AssetManager manager, String fileName, FileHandle file, BitmapFontParameter parameter) {
		if (parameter != null && parameter.atlasName != null) {
			// Page 0 only: the atlas region named after the page, or the plist frame preFix + "/" + that name.
			String name = file.sibling(data.imagePaths[0]).nameWithoutExtension();
			TextureRegion region;
			if (parameter.isAtlas) {
				region = manager.get(parameter.atlasName, TextureAtlas.class).findRegion(name);
			} else {
				name = parameter.preFix + "/" + name;
				region = manager.get(parameter.atlasName, PlistAtlas.class).findRegion(name);
			}
			if (region == null) throw new GdxRuntimeException("Could not find font region " + name + " in atlas " + parameter.atlasName);
			return new BitmapFont(file, region);
		} else {
			int n = data.getImagePaths().length;
			Array<TextureRegion> regs = new Array(n);
			for (int i = 0; i < n; i++) {
				regs.add(new TextureRegion(manager.get(data.getImagePath(i), Texture.class)));
			}
			return new BitmapFont(data, regs, true);
		}
	}

	static public class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
		public boolean flip = false;
		public boolean genMipMaps = false;
		public TextureFilter minFilter = TextureFilter.Nearest;
		public TextureFilter magFilter = TextureFilter.Nearest;
		/** Used instead of reading the .fnt file when set. */
		public BitmapFontData bitmapFontData = null;
		/** The atlas holding the page; null: the page image next to the .fnt. */
		public String atlasName = null;
		/** {@code true} (default): atlasName is a {@link TextureAtlas}; {@code false}: it is a cocos plist ({@link PlistAtlas}). */
		public boolean isAtlas = true;
		/** With isAtlas {@code false}: the folder of the page frame in the plist ("font" for the frame "font/LilitaOne_36_2"). */
		public String preFix;
	}
}
