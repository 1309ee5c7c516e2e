/*
 * Swaps the picture shown by a scene2d Image and resizes the Image. Sprite and atlas-region
 * variants change the region inside the Image's current drawable, so that drawable must already be
 * a SpriteDrawable or TextureRegionDrawable, while the Drawable overload replaces the drawable
 * outright. The size comes from the new source, from explicit arguments, or, in
 * setNewSpriteDrawableSrcSize, from the Image itself.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class DrawableUtil {

    public static void setNewSpriteDrawable(Image image, Sprite sprite){
        if (sprite==null)
            return;
        float width = sprite.getWidth();
        float height = sprite.getHeight();

        // The cast throws ClassCastException if the Image holds another Drawable type; the
        // drawable is changed in place, so anything sharing it changes too.
        SpriteDrawable drawable = (SpriteDrawable) image.getDrawable();
        drawable.setSprite(sprite);
        setAttra(image, width, height);
    }

    public static void setNewTextureDrawable(Image image, TextureAtlas.AtlasRegion region){
        // Unlike the sprite variants there is no null guard, so region must be non-null.
        TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
        drawable.setRegion(region);
        setAttra(image, region.getRegionWidth(), region.getRegionHeight());
    }

    public static void setNewTextureDrawableSrcSize(Image image, TextureAtlas.AtlasRegion region){
        TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
        drawable.setRegion(region);
        setAttra(image, region.getRegionWidth(), region.getRegionHeight());
    }

    public static void setNewTextureDrawableSrcSize(Image image, Drawable region){
        image.setDrawable(region);
        // Sizes from the drawable's minimum width and height.
        setAttra(image, region.getMinWidth(), region.getMinHeight());
    }

    private static void setAttra(Image image, float width, float height) {
        image.setSize(width, height);
        image.setPosition(image.getX(Align.center), image.getY(Align.center), Align.center);
    }

    public static void setNewTextureDrawableSrcSize(Image image,  TextureAtlas.AtlasRegion region, float width, float height) {
        TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
        drawable.setRegion(region);
        setAttra(image, width, height);
    }

    public static void setNewSpriteDrawable(Image image, Sprite region, float width, float height) {
        if (region==null)
            return;
        SpriteDrawable drawable = (SpriteDrawable) image.getDrawable();
        drawable.setSprite(region);
        setAttra(image, width, height);
    }

    public static void setNewSpriteDrawableSrcSize(Image image, Sprite region) {
        if (region==null)
            return;
        // Reads the current size before the swap, so the Image keeps its size whatever the
        // sprite's.
        float width = image.getWidth();
        float height = image.getHeight();
        SpriteDrawable drawable = (SpriteDrawable) image.getDrawable();
        drawable.setSprite(region);
        setAttra(image, width, height);
    }
}
