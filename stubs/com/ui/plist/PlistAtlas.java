package com.ui.plist;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Small replacement, written for this project, of the outside UI-layout library's atlas of a cocos
 * .plist (TexturePacker format 2): one page, frames "{{x,y},{w,h}}" served by their name without
 * extension ("game/qiu"). Rotation, offsets and source sizes are not read. The page texture belongs to
 * the AssetManager (a dependency of PlistAtlasLoader), so nothing is disposed here.
 */
public class PlistAtlas {
    private final ObjectMap<String, TextureRegion> regions = new ObjectMap<>();

    /**
     * @param frames the "frames" dict of the plist
     * @param page the texture of the plist's metadata textureFileName
     */
    public PlistAtlas(Element frames, Texture page) {
        for (int i = 0; i + 1 < frames.getChildCount(); i += 2) {
            String name = frames.getChild(i).getText();
            String[] rect = value(frames.getChild(i + 1), "frame").replaceAll("[{} ]", "").split(",");
            int dot = name.lastIndexOf('.');
            if (dot > name.lastIndexOf('/')) name = name.substring(0, dot);
            regions.put(name, new TextureRegion(page, Integer.parseInt(rect[0]), Integer.parseInt(rect[1]),
                    Integer.parseInt(rect[2]), Integer.parseInt(rect[3])));
        }
    }

    /** The text of the value that follows key in a plist dict, or null. */
    static String value(Element dict, String key) {
        Element element = entry(dict, key);
        return element == null ? null : element.getText();
    }

    /** The value element that follows key in a plist dict, or null. */
    static Element entry(Element dict, String key) {
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            if (key.equals(dict.getChild(i).getText())) return dict.getChild(i + 1);
        }
        return null;
    }

    /** The frame's region, or null when absent. */
    public TextureRegion findRegion(String name) {
        return regions.get(name);
    }

    /** A new sprite of the frame, or null when absent. */
    public Sprite createSprite(String name) {
        TextureRegion region = regions.get(name);
        return region == null ? null : new Sprite(region);
    }
}
