/*
 * Shows the settings popup from the setting2_11 layout: a title, a sound switch, and help and
 * rate-us buttons whose captions are drawn by labels over hidden placeholders. Help and rate-us
 * close this dialog first and then open HelpDialog or a RateDialog through Constant.activeScreen.
 * The sound switch flips the global Constant.isMute, and setButtonStatus redraws the switch from
 * that flag and saves it through PreferencesUtils. setButtonStatus runs once at construction, so
 * the switch matches the current flag when the dialog is shown.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.listener.OrdinaryButtonListener;

public class MenuSettingDialog extends BaseDialog {
    public MenuSettingDialog() {
        super("cocos/setting2_11.json");
        setAlphaShadow(0.75f);
        // initView runs before any listener is attached, and the following line centers the panel
        // vertically at 0.515625 of the dialog height, for example at 660 when the height is 1280.
        initView();
        //对话框中心
        dialogView.setY(getHeight() * 0.515625f, Align.center);
        findActor("close").setTouchable(Touchable.enabled);
        findActor("close").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        //help
        findActor("hrlp").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
                HelpDialog helpDialog = new HelpDialog();
                Constant.activeScreen.showDialog(helpDialog);
            }
        });
        //rateus
        findActor("rateus").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
                //弹出评论框
                RateDialog rateDialog = new RateDialog(new RateDialog.RateDialogListener() {
                    @Override
                    public void update() {
                    }
                });
                // The RateDialog gets a listener whose update does nothing, so this dialog does
                // not react to it.
                Constant.activeScreen.showDialog(rateDialog);
            }
        });
        //mute toggle
        findActor("Panel_15").addListener(new OrdinaryButtonListener(1f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs the base click handling first, then inverts the global mute flag, and
                // setButtonStatus both redraws the switch and persists the new value.
                super.clicked(event, x, y);
                Constant.isMute = !Constant.isMute;
                setButtonStatus();
            }
        });
        // Syncs the switch with Constant.isMute when the dialog opens, which also writes that
        // value back to preferences.
        setButtonStatus();
    }

    /**
     * Loads three sizes of the same font face and swaps each layout placeholder for a centered
     * label, raised by 5 or 3 units, hiding the placeholder.
     */
    private void initView() {
        BitmapFont font52 = getFont("cocos/font/LilitaOne_52_1.fnt", "font");
        BitmapFont font36 = getFont("cocos/font/LilitaOne_36_2.fnt", "font");
        BitmapFont font42 = getFont("cocos/font/LilitaOne_42_1.fnt", "font");

        Actor oldLabel = dialogView.findActor("close_0");
        Label4 bitmapFontLabel = getLabel4(font52);
        bitmapFontLabel.setText("SETTING");
        bitmapFontLabel.setPosition(oldLabel.getX(Align.center), oldLabel.getY(Align.center) + 5, Align.center);
        oldLabel.setVisible(false);
        dialogView.addActor(bitmapFontLabel);
        bitmapFontLabel.setModkern(1f);

        oldLabel = dialogView.findActor("close_1");
        Label soundLabel = getLabel(font36);
        soundLabel.setText("SOUND");
        soundLabel.setPosition(oldLabel.getX(Align.center), oldLabel.getY(Align.center) + 3, Align.center);
        oldLabel.setVisible(false);
        dialogView.addActor(soundLabel);

        Group help = dialogView.findActor("hrlp");
        soundLabel = getLabel(font42);
        soundLabel.setText("HELP");
        // The HELP and RATE US placeholders share the name close_2, so each is looked up inside
        // its own button group rather than from dialogView, and the label is added to that group
        // so it moves with the button.
        Actor oldLabel2 = help.findActor("close_2");
        soundLabel.setPosition(oldLabel2.getX(Align.center), oldLabel2.getY(Align.center) + 3, Align.center);
        help.addActor(soundLabel);
        oldLabel2.setVisible(false);

        Group rateus = dialogView.findActor("rateus");
        soundLabel = getLabel(font42);
        soundLabel.setText("RATE US");
        Actor oldLabel3 = rateus.findActor("close_2");
        soundLabel.setPosition(oldLabel3.getX(Align.center), oldLabel3.getY(Align.center) + 3, Align.center);
        rateus.addActor(soundLabel);
        oldLabel3.setVisible(false);
    }


    private Label getLabel(BitmapFont font28) {
        Label bitmapFontLabel = new Label("", new Label.LabelStyle(font28, null));
        bitmapFontLabel.setAlignment(Align.center);
        return bitmapFontLabel;
    }

    private Label4 getLabel4(BitmapFont font28) {
        Label4 bitmapFontLabel = new Label4("", new Label.LabelStyle(font28, null));
        bitmapFontLabel.setAlignment(Align.center);
        return bitmapFontLabel;
    }

    /**
     * Loads fonts the same way as MaiDaojuDialog.getFont, blocking on finishLoading, but passes
     * common.plist as the atlas name.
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

    /**
     * Shows one of two icon and background pairs and slides the knob according to Constant.isMute,
     * then saves the flag.
     */
    public void setButtonStatus() {
        Actor guanclose = findActor("closesound");
        Actor guanopen = findActor("opensound");
        Actor anniu = findActor("ss");
        Actor guanopenbg = findActor("zu_865");
        Actor guanclosebg = findActor("zu_866_1");

        if (Constant.isMute) {
            guanopen.setVisible(true);
            guanclose.setVisible(false);
            guanopenbg.setVisible(true);
            guanclosebg.setVisible(false);
            // The knob ss is centered at x 77 when muted and at x 23 otherwise, a travel of 54
            // units.
            anniu.setX(77, Align.center);
        } else {
            guanclose.setVisible(true);
            guanopen.setVisible(false);
            anniu.setX(23, Align.center);
            guanopenbg.setVisible(false);
            guanclosebg.setVisible(true);
        }
        // Saving on every call, including the one from the constructor, keeps the stored
        // preference equal to Constant.isMute.
        PreferencesUtils.getInstance().saveMute(Constant.isMute);
    }

    @Override
    public void enterAnimation() {
        super.enterAnimation();
    }

}
