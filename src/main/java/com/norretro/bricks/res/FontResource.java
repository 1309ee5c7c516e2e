/*
 * Loads twelve bitmap fonts through the shared asset manager and publishes them as static fields
 * for the UI to draw with. load only queues the files, so getAtlas may run only after the manager
 * has finished loading them; it then fetches each font and sets it up for smooth drawing. The
 * fields are static while the paths belong to the instance, so any one instance that calls
 * getAtlas sets the fonts for all code.
 */
package com.norretro.bricks.res;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.norretro.bricks.constant.ConstantInstance;

/**
 * 图片加载的字体资源
 */
public class FontResource {
    /**
     * Field names do not all match path names: font80_2 comes from font80_3Path and font36_2 from
     * font36_1Path, while font80_1 comes from font80_1Path and font30 from brickfont30path.
     */
    public static BitmapFont font30, brickfont7, brickfont8, font80_1, font80_2, brickfont1, brickfont2, brickfont3, brickfont4, brickfont5, brickfont6, font36_2;
    /**
     * Paths are relative to the internal asset root and must match between load and getAtlas,
     * since the asset manager keys assets by file name.
     */
    private String brickfont30path = "cocos/font30/LilitaOne_30_1.fnt";//砖块、胜利数字
    private String brickfont1path = "font/LilitaOne_24_1.fnt";
    private String brickfont2path = "font/LilitaOne_24_2.fnt";//成就解锁条件
    private String brickfont3path = "font/LilitaOne_24_3.fnt";//价格
    private String brickfont4path = "font/LilitaOne_24_4.fnt";//成就介绍
    private String brickfont5path = "font/LilitaOne_24_5.fnt";//成就标题
    private String brickfont6path = "font/LilitaOne_24_6.fnt";//使用
    private String brickfont7path = "cocos/font/regular_white_50.fnt";//倒计时

    private String brickfont8path = "font/Riffic-Free-Bold-Bold_18_1.fnt";//商店
    private String font80_1Path = "cocos/font/LilitaOne_80_2.fnt";//距离
    private String font80_3Path = "cocos/font30/LilitaOne_80_1.fnt";//胜利数字
    private String font36_1Path = "cocos/font/LilitaOne_36_1.fnt";//胜利的中文


    public void load() {

        // Shared by eight of the fonts: with atlasName set, the loader looks up each font's glyph
        // image as a region of image/brick.atlas instead of loading a separate page file, so that
        // atlas is loaded as a dependency.
        BitmapFontLoader.BitmapFontParameter parameter1 = new BitmapFontLoader.BitmapFontParameter();
        parameter1.atlasName = "image/brick.atlas";

        //加载字体资源
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont30path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont1path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont2path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont3path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont4path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont5path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont6path, BitmapFont.class, parameter1);
        // This font and the last three below load with default parameters, so their page images
        // load as their own textures.
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont7path, BitmapFont.class);
        ConstantInstance.ASSETMANAGERINSTANCE.load(brickfont8path, BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.load(font80_1Path, BitmapFont.class);
        ConstantInstance.ASSETMANAGERINSTANCE.load(font80_3Path, BitmapFont.class);
        ConstantInstance.ASSETMANAGERINSTANCE.load(font36_1Path, BitmapFont.class);


    }

    /**
     * 得到资源
     */
    public void getAtlas() {
        // AssetManager.get throws if the file is not loaded yet, so this fails when called before
        // load has been processed to completion.
        brickfont6 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont6path, BitmapFont.class);
        // Fractional positions let glyphs follow scaled or moving layouts without snapping to
        // whole pixels.
        brickfont6.setUseIntegerPositions(false);
        // Linear filtering smooths glyphs drawn larger or smaller than their source; for the
        // atlas-backed fonts the texture is the atlas page, so every other region on that page is
        // filtered the same way.
        brickfont6.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont5 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont5path, BitmapFont.class);
        brickfont5.setUseIntegerPositions(false);
        brickfont5.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont4 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont4path, BitmapFont.class);
        brickfont4.setUseIntegerPositions(false);
        brickfont4.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont3 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont3path, BitmapFont.class);
        brickfont3.setUseIntegerPositions(false);
        brickfont3.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont2 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont2path, BitmapFont.class);
        brickfont2.setUseIntegerPositions(false);
        brickfont2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont1 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont1path, BitmapFont.class);
        brickfont1.setUseIntegerPositions(false);
        brickfont1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont7 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont7path, BitmapFont.class);
        brickfont7.setUseIntegerPositions(false);
        brickfont7.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        brickfont8 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont8path, BitmapFont.class);
        brickfont8.setUseIntegerPositions(false);
        brickfont8.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font30 = ConstantInstance.ASSETMANAGERINSTANCE.get(brickfont30path, BitmapFont.class);
        font30.setUseIntegerPositions(false);
        font30.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font80_1 = ConstantInstance.ASSETMANAGERINSTANCE.get(font80_1Path, BitmapFont.class);
        font80_1.setUseIntegerPositions(false);
        font80_1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font80_2 = ConstantInstance.ASSETMANAGERINSTANCE.get(font80_3Path, BitmapFont.class);
        font80_2.setUseIntegerPositions(false);
        font80_2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font36_2 = ConstantInstance.ASSETMANAGERINSTANCE.get(font36_1Path, BitmapFont.class);
        font36_2.setUseIntegerPositions(false);
        font36_2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    }
}
