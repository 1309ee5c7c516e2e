/*
 * Draws a fixed 106×48 coin counter: a background aligned to the right edge, a gold icon on the
 * left edge, and a centred number label. The font is loaded synchronously through the shared
 * AssetManager when the panel is built. setLabelNum is the only way to change the number
 * afterwards.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.res.Resource;

//金币面板，提供修改数据的方法
public class CoinSmallPanel extends Group {

    private Label label;//金币数量显示lable

    public CoinSmallPanel() {
        // The size is set first because every position below is derived from getWidth and
        // getHeight.
        setSize(106, 48);
        Image image = new Image(Resource.brick.findRegion("coinbg"));
        addActor(image);
        // The background's right edge sits at x 106, and both images are centred vertically at y
        // 24.
        image.setX(getWidth(), Align.right);
        image.setY(getHeight() / 2f, Align.center);

        Image image1 = new Image(Resource.brick.findRegion("icon_gold"));
        addActor(image1);
        image1.setX(0, Align.left);
        image1.setY(getHeight() / 2f, Align.center);

        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/game.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = "game";
        String path = "cocos/font/" + "regular_white_50" + ".fnt";
        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class, bitmapFontParameter);
        // finishLoading blocks until the font is ready. The same shared BitmapFont is returned on
        // every construction, so the integer-position and filter changes apply to all its users.
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont bitmapFont = ConstantInstance.ASSETMANAGERINSTANCE.get(path, BitmapFont.class);
        bitmapFont.setUseIntegerPositions(false);
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        label = new Label("", new Label.LabelStyle() {
            {
                this.font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        // The label shows 0 until setLabelNum is called.
        label.setText(0);
        label.setY(getHeight() / 2f, Align.center);
        // The label is centred at x 73 (106 / 2 + 20), to the right of the icon.
        label.setX((getWidth()) / 2f + 20, Align.center);
        addActor(label);
        // The text is drawn at half the font's size.
        label.setFontScale(0.5f);
    }


    //设置显示的数字
    public void setLabelNum(int num) {
        label.setText(num);
    }

}
