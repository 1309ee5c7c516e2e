/*
 * Builds the pause dialog from the "cocos/setting1_11.json" layout and wires its buttons. It puts
 * text labels over placeholder actors and then hides the placeholders. Close and continue only
 * close the dialog, and help opens a HelpDialog on the active screen. Home switches to the menu
 * screen and restart hands control to the listener's reset. Both share the global Constant.count
 * to show an interstitial at most every second press. The sound panel flips the global
 * Constant.isMute, stores it, and calls setButtonStatus so the switch actors match the flag.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.ButtonListener;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.utils.FlurryUtils;

public class SettingDialog extends BaseDialog {
    /**
     * Held for the restart handler, which calls its reset after closing the dialog.
     */
    private SettingListener listener;

    public SettingDialog(SettingListener listener) {
        super("cocos/setting1_11.json");
        this.listener = listener;
        setAlphaShadow(0.75f);
        initView();
        initListener();
        // Runs after the views and listeners are built, and puts the layout's vertical centre at
        // about 52% of the dialog height; with a height of 1280 the centre lands at y 666.
        dialogView.setY(getHeight() * 0.5203125f, Align.center);
    }

    /**
     * @param path    字体位置
     */
    public BitmapFont getFont(String path, String preFix) {
        // Queues the font with the common atlas name and the given prefix, then blocks in
        // finishLoading until all queued assets are loaded, so the following get finds it.
        // Non-integer positions and linear filtering keep scaled text smooth.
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

    private void initView() {
        // Three sizes: 52 for the title, 36 for the sound caption and 42 for the four buttons.
        BitmapFont font = getFont("cocos/font/LilitaOne_52_1.fnt", "font");
        BitmapFont font2 = getFont("cocos/font/LilitaOne_36_2.fnt", "font");
        BitmapFont font3 = getFont("cocos/font/LilitaOne_42_1.fnt", "font");
        // Each label is centred on its placeholder actor plus a small upward nudge, and then the
        // placeholder is hidden; a placeholder centred at y 100 with the +8 offset gives a label
        // centre of y 108.
        Actor labelActor = dialogView.findActor("off_5");
        Label labelBest = getLabel(font);
        labelBest.setText("PAUSE");
        dialogView.addActor(labelBest);
        labelBest.setPosition(labelActor.getX(Align.center), labelActor.getY(Align.center) + 8, Align.center);
        labelActor.setVisible(false);

        labelBest = getLabel(font2);
        dialogView.addActor(labelBest);
        labelBest.setText("SOUND");
        labelActor = dialogView.findActor("off_6");
        labelBest.setPosition(labelActor.getX(Align.center), labelActor.getY(Align.center) + 3, Align.center);
        labelActor.setVisible(false);


        //help
        labelBest = getLabel(font3);
        // The label is added inside the button group and placed from a child of that group, so its
        // position is in the group's local coordinates and it moves and scales with the button.
        Group title = dialogView.findActor("help");
        title.addActor(labelBest);
        labelBest.setText("HELP");
        Actor pushActor = title.findActor("off_7");
        labelBest.setPosition(pushActor.getX(Align.center), pushActor.getY(Align.center) + 3, Align.center);

        pushActor.setVisible(false);

        //restart
        labelBest = getLabel(font3);
        labelBest.setAlignment(Align.center);
        title = dialogView.findActor("reset");
        title.addActor(labelBest);
        labelBest.setText("RESTART");
        pushActor = title.findActor("off_7_0_0");
        labelBest.setPosition(pushActor.getX(Align.center), pushActor.getY(Align.center) + 3, Align.center);

        pushActor.setVisible(false);

        //continue
        labelBest = getLabel(font3);

        title = dialogView.findActor("contitnue");
        title.addActor(labelBest);
        labelBest.setAlignment(Align.center);
        labelBest.setText("CONTINUE");
        pushActor = title.findActor("off_7_0_0_0");
        labelBest.setPosition(pushActor.getX(Align.center), pushActor.getY(Align.center) + 3, Align.center);
        pushActor.setVisible(false);

        //Home
        labelBest = getLabel(font3);
        labelBest.setAlignment(Align.center);
        title = dialogView.findActor("home");
        title.addActor(labelBest);
        labelBest.setText("HOME");
        pushActor = title.findActor("off_7_0");
        labelBest.setPosition(pushActor.getX(Align.center), pushActor.getY(Align.center) + 4, Align.center);
        pushActor.setVisible(false);
    }

    /**
     * Builds the style through an anonymous LabelStyle subclass whose initializer sets only the
     * font, so every other style field keeps its default.
     */
    private Label getLabel(final BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    private void initListener() {
        //CLOSE
        findActor("close").setTouchable(Touchable.enabled);
        findActor("close").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        findActor("help").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.inGame("help");
                // Opens help on top of the active screen and leaves this dialog open.
                Constant.activeScreen.showDialog(new HelpDialog());
            }
        });
        //HOME
        findActor("home").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.back(GameConfig.currentLevel);
                Constant.activeScreen.setScreen(MenuScreen.class);
                // Each home press adds 1 to the shared counter, and an interstitial is only tried
                // from 2 on; the counter returns to 0 only when showInterstitialAds reports true.
                // So from 0, the first press gives 1 and no ad, and the second gives 2 and tries
                // one; if no ad is shown, later presses keep trying.
                Constant.count++;
                if (Constant.count >= 2)
                    if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()){
                        FlurryUtils.clickNormal2();
                        Constant.count=0;
                    }
                // Passes -1 to saveTryBall when leaving for the menu.
                PreferencesUtils.getInstance().saveTryBall(-1);
            }
        });
        //RESTART
        findActor("reset").addListener(new ButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.retry(GameConfig.currentLevel);
                close();
                listener.reset();
                AudioProcess.playSound("Start_Click.ogg",0.8f);
                Constant.count++;
                if (Constant.count >= 2 && ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                    Constant.count = 0;
                    FlurryUtils.clickNormal2();
                }
                // Counted on every restart, whether or not an ad was shown.
                Constant.resetPlayNum++;
            }
        });
        //CONTINUE
        findActor("contitnue").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        //SOUND

        findActor("Panel_15").addListener(new OrdinaryButtonListener(1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Constant.isMute = !Constant.isMute;
                setButtonStatus();
                PreferencesUtils.getInstance().saveMute(Constant.isMute);
            }
        });

        // Syncs the switch to the current mute flag when the dialog opens.
        setButtonStatus();
    }

    /**
     * 修改声音按钮状态
     */
    public void setButtonStatus() {
        // Shows one of each pair of actors depending on Constant.isMute and moves ss's centre to x
        // 77 when muted or to x 23 when not; each call sets all five actors, so repeated calls are
        // harmless.
        Actor closesound = findActor("closesound");
        Actor opensound = findActor("opensound");
        Actor ss = findActor("ss");

        Actor zu_865 = findActor("zu_865");
        Actor zu_866_10 = findActor("zu_866_10");
        if (Constant.isMute) {
            opensound.setVisible(true);
            closesound.setVisible(false);
            ss.setX(77, Align.center);

            zu_865.setVisible(true);
            zu_866_10.setVisible(false);
        } else {
            closesound.setVisible(true);
            opensound.setVisible(false);
            ss.setX(23, Align.center);

            zu_865.setVisible(false);
            zu_866_10.setVisible(true);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }


    @Override
    public void enterAnimation() {
        // Fades from transparent over about 0.167 s while scaling about the centre from 0.4 to
        // 1.06, 0.98 and then 1.0 over 0.433 s in all. Each of the four buttons also gets the
        // action returned by getAction.
        setOrigin(Align.center);
        getColor().a = 0;
        addAction(Actions.alpha(1, 0.1667f));
        setScale(0.4f, 0.4f);
        addAction(Actions.sequence(Actions.scaleTo(1.06f, 1.06f, 0.2f),
                Actions.scaleTo(0.98f, 0.98f, 0.133f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        findActor("help").addAction(getAction());
        findActor("home").addAction(getAction());
        findActor("contitnue").addAction(getAction());
        findActor("reset").addAction(getAction());


    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
    }

    /**
     * Implemented by the dialog's owner; the restart button calls reset.
     */
    public interface SettingListener {
        void close();

        void help();

        void sound();

        void reset();

    }

}
