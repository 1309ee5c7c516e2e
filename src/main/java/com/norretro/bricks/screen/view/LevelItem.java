/*
 * Builds one cell of the level-select grid from a layout file loaded through the shared asset
 * manager, and loads the shared number font as well. The constructor compares the cell's level
 * number with the current level to pick one of three backgrounds. It then fills in earned star
 * slots and shows the left, right or down marker from the cell's place in four-level rows. Unless
 * Constant.quanjiesuo is set, it makes cells past the saved play level untouchable. loadUi must
 * run before anything else reads uiView.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ArrayMap;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.ui.ManagerUIEditor;
import com.ui.loader.ManagerUILoader;

public class LevelItem {

    /**
     * Asset path of the layout that loadUi turns into uiView; every actor name looked up later
     * must exist in that layout.
     */
    private String uiPath = "cocos/level_item.json";
    Group uiView;
    private int index;
    private Drawable fullStar, nullStar;
    /**
     * Static, so every cell shares the one font; each loadUi call assigns it again from the same
     * asset.
     */
    public static BitmapFont brickfont9;

    public LevelItem(int index) {

        // Every later lookup reads uiView, which loadUi assigns, so this call has to come first.
        loadUi();
        // The star_full template is hidden, and its drawable is kept so setStarNum can swap it
        // into the star slots.
        Image fullStarImage = uiView.findActor("star_full");
        fullStarImage.setVisible(false);
        this.fullStar = fullStarImage.getDrawable();
        Image nullStarImage = uiView.findActor("star_1");
        this.nullStar = nullStarImage.getDrawable();

        this.index = index;

        // The layout's own label is hidden and used only as an anchor: the new Label is centred on
        // it, 4 units higher, in brickfont9, which loadUi has already assigned.
        Actor guanqiaLabel = uiView.findActor("levelLabel");
        guanqiaLabel.setVisible(false);

        Label levelNumber = new Label("", new Label.LabelStyle() {{
            font = brickfont9;
        }});

        levelNumber.setAlignment(Align.center);
        levelNumber.setPosition(guanqiaLabel.getX(Align.center), guanqiaLabel.getY(Align.center) + 4, Align.center);
        levelNumber.setText("" + index);
        Group levelNode = uiView.findActor("item_group");
        levelNode.addActor(levelNumber);

        // Star counts keyed by level number; a level with no entry returns null, so starNum stays
        // 0.
        ArrayMap<Integer, Integer> currentStarNumMap = FileDataOption.getInstance().getArrayMap();

        // At level 300 with the game marked complete, the limit becomes 301, so level 300 takes
        // the "already passed" branch and shows its stars.
        int currentMaxLevel = GameConfig.currentLevel;
        if (GameConfig.currentLevel == 300)
            if (PreferencesUtils.getInstance().getComplete())
                currentMaxLevel = 301;

        int starNum = 0;

        // Exactly one of the three backgrounds becomes visible, since loadUi hid all three: above
        // the limit gets hui_1 with no number, equal gets item_huang, below gets item_bg and
        // stars.
        if (index > currentMaxLevel) {
            findActor("hui_1").setVisible(true);
            levelNumber.setVisible(false);
        } else if (index == currentMaxLevel) {
            findActor("item_huang").setVisible(true);
        } else {
            findActor("item_bg").setVisible(true);
            if (currentStarNumMap.get(index) != null)
                starNum = currentStarNumMap.get(index);
        }

        setStarNum(starNum);

        // Levels run four to a row, 1-based: levels 1–3 give 0 (right), levels 5–7 give 1 (left),
        // and every multiple of four is then overridden to down. For example, level 4 first gets
        // left and then down.
        int cur = index / 4 % 2;
        if (cur == 0)
            setJiantou(0);
        else if (cur == 1)
            setJiantou(1);

        int curX = index % 4;
        if (curX == 0)
            setJiantou(2);
        if (!Constant.quanjiesuo)
            if (index > PreferencesUtils.getInstance().getCurrentPlayLevel())
                uiView.setTouchable(Touchable.disabled);
            else
                uiView.findActor("hui_1").setVisible(false);

    }

    /**
     * Hides all three markers, then shows the one chosen by d: 0 right, 1 left, 2 down. Any other
     * value, such as LevelView's -1 for the last cell, leaves all hidden. The down marker's centre
     * is reset to y = -21 on every call.
     */
    public void setJiantou(int d) {
        Actor left = uiView.findActor("left");
        Actor right = uiView.findActor("right");
        Actor down = uiView.findActor("down");
        down.setY(-21, Align.center);
        left.setVisible(false);
        right.setVisible(false);
        down.setVisible(false);
        if (d == 0)
            right.setVisible(true);
        else if (d == 1)
            left.setVisible(true);
        else if (d == 2)
            down.setVisible(true);
    }

    /**
     * Fills star_1 through star_starNum with the full-star drawable; starNum 0 changes nothing.
     * The centre is read before resizing to the drawable's minimum size, so each star stays in
     * place. The layout needs a star_i actor for every i up to starNum.
     */
    private void setStarNum(int starNum) {
        for (int i = 1; i <= starNum; i++) {
            Image star = uiView.findActor("star_" + i);
            float cX = star.getX(Align.center);
            float cY = star.getY(Align.center);
            star.setDrawable(fullStar);
            star.setSize(fullStar.getMinWidth(), fullStar.getMinHeight());
            star.setPosition(cX, cY, Align.center);
        }
    }

    private void loadUi() {

        ManagerUILoader.ManagerUIParameter param = new ManagerUILoader.ManagerUIParameter("cocos/",
                ConstantInstance.ASSETMANAGERINSTANCE);

        // finishLoading blocks until the layout is loaded, so get can return it on the next line.
        ConstantInstance.ASSETMANAGERINSTANCE.load(uiPath, ManagerUIEditor.class, param);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        ManagerUIEditor editor = ConstantInstance.ASSETMANAGERINSTANCE.get(uiPath);

        uiView = editor.createGroup();
        // Hides all three backgrounds so the constructor can show just one.
        findActor("item_huang").setVisible(false);
        findActor("item_bg").setVisible(false);
        findActor("hui_1").setVisible(false);

        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        parameter.atlasName = "cocos/plist/levelItem.plist";
        parameter.isAtlas = false;
        parameter.preFix = "main";
        ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/font/LilitaOne_50_1.fnt", BitmapFont.class, parameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();

        brickfont9 = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/font/LilitaOne_50_1.fnt", BitmapFont.class);
        // Turning off integer positions lets glyphs sit at fractional coordinates, and linear
        // filtering smooths the font texture when scaled.
        brickfont9.setUseIntegerPositions(false);
        brickfont9.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


    }

    public int getIndex() {
        return index;
    }

    public Group getUiView() {
        return uiView;
    }


    /**
     * Every lookup through this method also centres the actor's origin, so later scaling or
     * rotation pivots on its centre. A name not in the layout gives null and fails on the
     * setOrigin call.
     */
    public Actor findActor(String name) {
        Actor actor = uiView.findActor(name);
        actor.setOrigin(Align.center);
        return actor;
    }

    /**
     * Places the left marker's centre at -x/2 + 1 and the right marker's at x/2 + 112. For
     * example, x = 20 puts them at -9 and 122.
     */
    public void setJiantouX(float x) {
        Actor left = uiView.findActor("left");
        Actor right = uiView.findActor("right");
        left.setX(-x / 2 + 1, Align.center);
        right.setX(x / 2 + 112, Align.center);
    }
}
