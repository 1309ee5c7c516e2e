/*
 * Offers a reward for watching a video, either 30 coins or, after initView, extra balls. The
 * constructor builds the title and description labels and wires close and watch, then starts a
 * looping animation on the coin icon. It swaps the title for a fresh Label4 kept in label4, and
 * disables the watch panel when there is no network. When the video callback runs it rewards coins
 * and plays the fly effect in coin mode, records the daily task, calls the listener's updateUI and
 * closes. setOffSetY and setFlyCoin tune fly() and take effect only if called before that callback
 * runs.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class WatchDialog extends BaseDialog {
    /**
     * Its updateUI is called after each video callback, in both modes.
     */
    private WatchListener listener;

    /**
     * False means coin mode; initView sets it true, which skips the coin award, the fly effect and
     * the coin analytics.
     */
    private boolean addBall = false;//是否增加球球
    /**
     * Added to the fly target's y; with a world height of 1280 and an offset of -20 the target y
     * is 1210.
     */
    private float offSetY = 0;
    /**
     * When false, fly returns at once; the coins are still saved.
     */
    private boolean flyCoin=true;

    public WatchDialog(WatchListener listener) {
        super("cocos/watch_11.json");
        this.listener = listener;
        FlurryUtils.coinGain(GameConfig.currentLevel);
        Constant.activeScreen.INFO("WatchDialog View");
        // Puts the layout's vertical centre at 51.5625% of the height: 660 for a height of 1280.
        dialogView.setY(getHeight() * 0.515625f, Align.center);
        setAlphaShadow(0.75f);
        Actor image3 = dialogView.findActor("Image_3");
        // The centre is read before the width changes, because setX with Align.center uses the new
        // width; a centre of 200 with width 337 gives a left edge of 31.5.
        float x = image3.getX(Align.center);
        image3.setWidth(337);
        image3.setX(x, Align.center);
        //FREE COINS
        Label4 labelBest;
        Actor parent;
        labelBest = getLabel4(getFont("cocos/font/LilitaOne_52_1.fnt", "font"));
        dialogView.addActor(labelBest);
        labelBest.setModkern(-1);
        labelBest.setText("FREE COINS");
        parent = dialogView.findActor("close_0");
        labelBest.setPosition(parent.getX(Align.center), parent.getY(Align.center), Align.center);
        // Named so the later findActor("title") in this constructor can find it.
        labelBest.setName("title");
        parent.setVisible(false);
        // Named "BitmapFontLabel_2" so the later text override and initView can find it; this text
        // is replaced a few lines below.
        labelBest = getLabel4(FontResource.font36_2);
        dialogView.addActor(labelBest);
        labelBest.setModkern(3);
        parent = dialogView.findActor("close_0_0");
        labelBest.setPosition(parent.getX(Align.center), parent.getY(Align.center) + 4, Align.center);
        labelBest.setText("Get 30 cions by watching\n a video!");
        labelBest.setName("BitmapFontLabel_2");
        parent.setVisible(false);

        findActor("close").setTouchable(Touchable.enabled);
        findActor("close").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                Constant.activeScreen.INFO("WatchDialog close");
                close();
            }

        });


        // WATCH
        findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Analytics are logged only in coin mode. The reward itself happens inside the
                // runnable given to showVideo.
                if (!addBall) {
                    FlurryUtils.movie("coinMovie");
                    FlurryUtils.coinGain(GameConfig.currentLevel);
                }
                Constant.activeScreen.INFO("WatchDialog WATCH");
                ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                    @Override
                    public void run() {

                        if (!addBall) {
                            // Passes 30 to saveCoinNum and then plays the fly effect, unless
                            // setFlyCoin(false) turned it off.
                            PreferencesUtils.getInstance().saveCoinNum(30);
                            fly();
                        }
                        // Runs in both modes: task record, then UI refresh, then close.
                        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
                        listener.updateUI();
                        close();
                    }
                });

            }
        });


        ((Label4) findActor("BitmapFontLabel_2")).setText("Watch a video and get 30 \ncoins.");
        Group watch_video = findActor("Panel_1");
        watch_video.findActor("tuceng_5_0").setVisible(false);
        Actor goldActor = watch_video.findActor("xxxx_6");
        goldActor.setX(246, Align.center);

        goldActor = watch_video.findActor("tuceng_5_0");

        // After a 1 s delay it loops forever: a 0.4 s wobble runs alongside scale steps of 0.2 s,
        // 0.133 s and a 1 s hold at 1. Each cycle ends when the longer branch does, so it lasts
        // 1.333 s.
        goldActor.addAction(Actions.delay(1, Actions.forever(Actions.parallel(Actions.sequence(
                Actions.rotateTo(6.34f, 0.1f),
                Actions.rotateTo(-5.27f, 0.2f),
                Actions.rotateTo(0, 0.1f)),
                Actions.sequence(Actions.scaleTo(1.13f, 1.13f, 0.2F),
                        Actions.scaleTo(1, 1, 0.133F), Actions.scaleTo(1, 1, 1))))));

        Label4 label4 = findActor("title");
        // Replaces the title with a new Label4 in the same style, 3 units higher and with modkern
        // 0, and hides the original. initView later writes through this field.
        this.label4 = new Label4("", label4.getStyle());
        label4.getParent().addActor(this.label4);
        this.label4.setAlignment(Align.center);
        this.label4.setText(label4.getText());
        this.label4.setPosition(label4.getX(Align.center), label4.getY(Align.center) + 3, Align.center);
        label4.setVisible(false);
        this.label4.setModkern(0);


        Actor huiButton = findActor("huiButton");
        // Network state is checked only here; when offline the grey button shows and the watch
        // panel takes no touches until a new dialog is built.
        if (!ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
            huiButton.setVisible(true);
            findActor("Panel_1").setTouchable(Touchable.disabled);
        } else {
            huiButton.setVisible(false);
            findActor("Panel_1").setTouchable(Touchable.enabled);
        }

    }

    public void setOffSetY(float offSetY) {
        this.offSetY = offSetY;
    }

    /**
     * Starts at 50 above the world centre and targets 41 right of centre and 50 below the top plus
     * offSetY; with a 720×1280 world it goes from (360, 690) to (401, 1230). It relies on the
     * dialog already being on a stage.
     */
    public void fly() {
        if (!flyCoin){
            return;
        }
        SpineTest spineTest = new SpineTest();
        spineTest.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2 + 50);
        spineTest.setAudio(true);
        spineTest.flyTarget(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50 + offSetY);
        getStage().addActor(spineTest);
    }

    /**
     * Same pattern as getLabel, but it returns a Label4 so callers can set modkern.
     */
    private Label4 getLabel4(final BitmapFont bitmapFont) {
        Label4 label = new Label4("", new Label.LabelStyle() {
            {
                font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    private Label getLabel(final BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }


    /**
     * @param path    字体位置
     */
    public BitmapFont getFont(String path, String preFix) {
        // Loads the font synchronously through the shared asset manager, as in the pause dialog.
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        parameter.atlasName = "cocos/plist/common.plist";
        parameter.isAtlas = false;
        parameter.preFix = preFix;

        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class, parameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont font = ConstantInstance.ASSETMANAGERINSTANCE.get(path, BitmapFont.class);
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Switches to ball mode and needs label4, so it must be called after the constructor. It takes
     * effect only if called before the watch press, because the handler reads addBall when it
     * runs.
     */
    public void initView() {
        addBall = true;
        Label4 featureDesc = findActor("BitmapFontLabel_2");
        Image title = findActor("tuceng_2");
        label4.setText("MORE BALLS");
        featureDesc.setText("Watch a video and get\n10 more balls.");
        DrawableUtil.setNewSpriteDrawable(title, Resource.other.createSprite("balls"));
    }

    private Label4 label4;

    @Override
    public void enterAnimation() {

        // Scales from 0.4 through 1.06 and 0.98 to 1.0 over 0.433 s, without the fade the pause
        // dialog uses.
        setVisible(true);
        setOrigin(Align.center);
        setScale(0.4f);
        addAction(Actions.sequence(Actions.scaleTo(1.06f, 1.06f, 0.2f),
                Actions.scaleTo(0.98f, 0.98f, 0.133f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));

    }

    /**
     * 是否创建多余的金币
     */
    public void setFlyCoin(boolean fly) {
        this.flyCoin=fly;
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();

    }

    /**
     * Implemented by the owner, which can refresh its display after a reward.
     */
    public interface WatchListener {
        //更新UI的接口
        void updateUI();
    }



}
