/*
 * Builds a purchase popup for one of six props chosen by prop_id, filling a title, description,
 * icon and price into labels laid over hidden placeholder actors from the maidaoju_11 layout. The
 * buy button hands the dialog to a MaidaojuListener and plays a sound only when that call returns
 * true, while the close button just closes. addExtendsUi puts a DiamondAndCoin group straight onto
 * the stage with its diamond part hidden. enterAnimation fades that group in on the first entry
 * only, and close removes it again, so addExtendsUi must have run before close.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class MaiDaojuDialog extends BaseDialog {
    public MaiDaojuDialog(int prop_id, final MaidaojuListener maidaojuListener) {
        super("cocos/maidaoju_11.json");
        FlurryUtils.inGame("purchase");

        isFirstEnter = true;

        hideExtend = false;
        Image zu_881 = findActor("zu_881");
        String name = "";
        String content = "";
        String icon = "prop_1";
        // Any prop_id outside 1 to 6 matches no branch and keeps these defaults: empty name and
        // content, icon prop_1 and price 0, so the dialog still builds but shows a blank title and
        // a price of 0.
        int gold = 0;
        if (prop_id == 1) {
            name = "BOMB";
            content = "Reduce the life of all bricks\n by 35%.";
            icon = "prop_1";
            gold = 300;
        } else if (prop_id == 2) {
            content = "Eliminate the last row\n of bricks.";
            icon = "prop_2";
            name = "DISCHARGE";
            gold = 300;
        } else if (prop_id == 3) {
            content = "Move all the bricks up\n one line.";
            icon = "prop_3";
            name = "TIME MACHINE";
            gold = 150;
        } else if (prop_id == 4) {
            content = "Add some balls just for \nthis shoot.";
            icon = "prop_4";
            name = "EXTRA BALL";
            gold = 300;
        } else if (prop_id == 5) {
            content = "Get 5 blocks or props\n randomly.";
            icon = "prop_5";
            name = "RANDOM PROPS";
            gold = 300;
        } else if (prop_id == 6) {
            content = "Get 5 obstacle to bounce\n the balls back.";
            icon = "prop_6";
            name = "SHIELD";
            gold = 300;
        }
        Actor replaceBg1 = dialogView.findActor("Image_1_0");
        // The center x is read before the width change and reapplied after it, because setWidth
        // keeps the left edge fixed; without this, the 398-wide background would stretch or shrink
        // only to the right.
        float x = replaceBg1.getX(Align.center);
        replaceBg1.setWidth(398);
        replaceBg1.setX(x, Align.center);

        BitmapFont font52 = getFont("cocos/font/LilitaOne_52_1.fnt", "font");
        Label4 bitmapFontLabel = new Label4("", new Label.LabelStyle(font52, null));
        bitmapFontLabel.setAlignment(Align.center);
        dialogView.addActor(bitmapFontLabel);
        bitmapFontLabel.setText(name);
        Actor actor = dialogView.findActor("zu_8984_0_0_1");
        // Each text label takes its spot from a placeholder actor's center, raised a few units,
        // and the placeholder is then hidden so that only the new label shows.
        bitmapFontLabel.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 4, Align.center);
        actor.setVisible(false);
        bitmapFontLabel.setModkern(1);

        BitmapFont font36 = FontResource.font36_2;
        Label4 bitmapFontLabel1 = new Label4("", new Label.LabelStyle(font36, null));
        bitmapFontLabel1.setAlignment(Align.center);
        dialogView.addActor(bitmapFontLabel1);
        bitmapFontLabel1.setModkern(3);
        actor = dialogView.findActor("zu_8984_0_0_0");
        bitmapFontLabel1.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 6, Align.center);
        actor.setVisible(false);
        bitmapFontLabel1.setText(content);
        DrawableUtil.setNewSpriteDrawable(zu_881, Resource.other.createSprite(icon));
        // Only the prop 1 icon is shifted, to 12 units right of its layout center.
        if (prop_id == 1) {
            zu_881.setX(zu_881.getX(Align.center) + 12, Align.center);
        }
        Actor addClose = findActor("off_24");
        addClose.setTouchable(Touchable.enabled);
        addClose.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        final Group buyButton = findActor("Panel_11");
        buyButton.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // This code leaves the dialog open whatever useProp returns; any closing is up to
                // the listener, which receives this dialog.
                if (maidaojuListener.useProp(MaiDaojuDialog.this))//false就是买道具失败了
                    AudioProcess.playSound("Prop_Buy_Click.ogg", 0.5f);
            }
        });

        buyButton.findActor("BitmapFontLabel_4");
        actor = buyButton.findActor("zu_8984_0");
        Label label = getLabel(getFont("cocos/font/LilitaOne_42_1.fnt", "font"));
        buyButton.addActor(label);
        label.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 6, Align.center);
        actor.setVisible(false);
        // The price is shown as a plain integer, for example 300 for most props and 150 for prop
        // 3.
        label.setText(gold + "");
        // Scales a design position of 620 on a 1280-high layout to the world height, for example
        // 930 when Constant.worldHeight is 1920.
        setY(620 * Constant.worldHeight / 1280, Align.center);
    }

    private Label getLabel(BitmapFont font28) {
        Label bitmapFontLabel = new Label("", new Label.LabelStyle(font28, null));
        bitmapFontLabel.setAlignment(Align.center);
        return bitmapFontLabel;
    }

    /**
     * Loads the font synchronously: finishLoading blocks until everything queued on the shared
     * AssetManager is loaded, and get returns the instance stored under pathFnt. Fractional
     * positions are allowed so small offsets such as +4 are not rounded away, and linear filtering
     * smooths scaled glyphs. The filter is set on the texture of the returned font, which is the
     * one held by the manager.
     */
    public BitmapFont getFont(String pathFnt, String key) {
        AssetManager assetManager = ConstantInstance.ASSETMANAGERINSTANCE;
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/game.plist";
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
     * Lets enterAnimation run its fade-in only once, even if enterAnimation is called again.
     */
    private boolean isFirstEnter = true;

    /**
     * diamondAndCoin is the displayable group held by diamondAndCoin1; both stay null until
     * addExtendsUi runs.
     */
    Group diamondAndCoin;
    DiamondAndCoin diamondAndCoin1;

    @Override
    public void addExtendsUi() {
        super.addExtendsUi();
        Stage stage = getStage();
        diamondAndCoin1 = new DiamondAndCoin();
        diamondAndCoin = diamondAndCoin1.diamondAndCoin;
        // The group is added to the stage rather than to dialogView, so it is positioned in world
        // coordinates and is not removed along with the dialog view; close removes it explicitly.
        stage.addActor(diamondAndCoin);
        diamondAndCoin.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2 + 539, Align.top);
        extendsGroup.add(diamondAndCoin);
        diamondAndCoin1.hideDiamond();
        // Starts fully transparent and fades to opaque over 0.2 seconds.
        diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f)));
    }

    @Override
    public void enterAnimation() {
        super.enterAnimation();
        // The null check skips the fade when addExtendsUi has not created the group yet, and the
        // flag limits it to the first call.
        if (diamondAndCoin != null && isFirstEnter) {
            isFirstEnter = false;
            diamondAndCoin.setVisible(true);
            diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f)));
        }
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
    }

    @Override
    public void close() {
        super.close();
        // diamondAndCoin1 is used without a null check, so this relies on addExtendsUi having run
        // first.
        diamondAndCoin1.removeAll();
        if (diamondAndCoin != null)
            diamondAndCoin.remove();
    }

    /**
     * Implemented by the caller that performs the purchase; a true result from useProp triggers
     * the buy sound.
     */
    public interface MaidaojuListener {
        public boolean useProp(MaiDaojuDialog baseDialog);
    }
}
