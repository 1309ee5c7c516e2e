/*
 * Asks the player for a review using the rate_11 layout: a title, a SURE caption and a two-line
 * message are drawn by labels placed over hidden placeholders, and a watchad spine animation plays
 * once. Pressing Panel_3 closes the dialog and calls ADSANDSHOPLISTENER.rate(), while off_2 only
 * closes it. The RateDialogListener given to the constructor is kept in a field.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.spine.SpineActor;

public class RateDialog extends BaseDialog {
    public RateDialog(RateDialogListener listener) {
        super("cocos/rate_11.json");
        this.listener = listener;
        // The layout is centered vertically before initView runs, so placeholders are read after
        // the final placement.
        setAlphaShadow(0.75f);
        //对话框中心
        dialogView.setY(getHeight() * 0.5f, Align.center);

        initView();
    }

    private RateDialogListener listener;


    /**
     * Loads fonts like MenuSettingDialog.getFont, blocking until the shared AssetManager has
     * finished loading and using common.plist as the atlas name.
     */
    public BitmapFont getFont(String pathFnt, String key) {
        AssetManager assetManager = ConstantInstance.ASSETMANAGERINSTANCE;
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/common.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = key;
        assetManager.load(pathFnt, BitmapFont.class, bitmapFontParameter);
        assetManager.finishLoading();
        BitmapFont bitmap = assetManager.get(pathFnt, BitmapFont.class);
        bitmap.setUseIntegerPositions(false);
        bitmap.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmap;
    }


    private void initView() {
        BitmapFont font52 = getFont("cocos/font/LilitaOne_52_1.fnt", "font");
        // The message font comes from the preloaded FontResource instead of getFont.
        BitmapFont font36 = FontResource.font36_2;
        BitmapFont font42 = getFont("cocos/font/LilitaOne_42_1.fnt", "font");

        Label bitmapFontLabel = new Label("", new Label.LabelStyle(font52, null));
        dialogView.addActor(bitmapFontLabel);
        bitmapFontLabel.setAlignment(Align.center);
        Actor actor = dialogView.findActor("big_coin_11");
        bitmapFontLabel.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 5, Align.center);
        bitmapFontLabel.setText("RATE US!");
        actor.setVisible(false);

        Group group = findActor("zu_864_kaobei_2");
        bitmapFontLabel = new Label("", new Label.LabelStyle(font42, null));
        group.addActor(bitmapFontLabel);
        bitmapFontLabel.setAlignment(Align.center);
        actor = dialogView.findActor("big_coin_11_1");
        // The label lives in zu_864_kaobei_2 but takes the local coordinates of big_coin_11_1,
        // found from dialogView, so it lines up only while that placeholder's parent has the same
        // coordinate space as the group.
        bitmapFontLabel.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 4, Align.center);
        bitmapFontLabel.setText("SURE");
        actor.setVisible(false);

        actor = dialogView.findActor("big_coin_11_0");
        Label4 bitmapFontLabel1 = new Label4("Would you like to support us \nby leaving a review?", new Label.LabelStyle(font36, null));
        actor.setVisible(false);
        bitmapFontLabel1.setPosition(actor.getX(Align.center) + 3, actor.getY(Align.center) + 12, Align.center);
        dialogView.addActor(bitmapFontLabel1);
        bitmapFontLabel1.setAlignment(Align.center);
        bitmapFontLabel1.setModkern(3);
        // The message text is given at construction, and its two lines are split by the embedded
        // newline.
        bitmapFontLabel1.setModLineHeight(2);

        SpineActor guide = new SpineActor(Constant.basePath + "watchad");
        dialogView.addActor(guide);
        guide.setAnimation("animation", false);
        // Without an alignment argument this places the spine actor's bottom-left corner at (359,
        // 748) in panel coordinates; with looping off, the animation plays once.
        guide.setPosition(359, 748);

        initListener();
    }

    public void initListener() {
        Actor close = findActor("off_2");
        Actor ok = findActor("Panel_3");
        close.setTouchable(Touchable.enabled);
        close.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        // Centering the origin makes any scale or rotation applied to the button pivot around its
        // middle.
        ok.setOrigin(Align.center);
        ok.addListener(new OrdinaryButtonListener() {
            @Override
            public void touchDownEffect() {
                super.touchDownEffect();
                close();
                ConstantInstance.ADSANDSHOPLISTENER.rate();
            }
        });
    }


    @Override
    public void exitAnimation() {
        super.exitAnimation();
    }

    /**
     * Callback type taken by the constructor; the code here stores it but never calls update.
     */
    public interface RateDialogListener {
        public void update();
    }
}
