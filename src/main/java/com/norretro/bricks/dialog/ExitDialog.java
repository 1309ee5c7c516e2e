/*
 * Builds a quit-confirmation dialog from the "cocos/exit_11.json" layout and swaps placeholder
 * images for text labels. Constructing it pauses the game through `stopTheWorld(true)`. The yes
 * button forwards to `yesButton`, and the no button closes the dialog. Both `close` and
 * `exitAnimation` report `noButton` and resume the game with `stopTheWorld(false)`.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;

public class ExitDialog extends BaseDialog {
    boolean open = true;

    private GameListener gameListener;

    public ExitDialog(GameListener gameListener) {
        super("cocos/exit_11.json");
        this.gameListener = gameListener;
        // Runs after the super constructor because it looks up actors by name in the layout that
        // constructor loaded.
        initView();
        setAlphaShadow(.75f);
        gameListener.stopTheWorld(true);
        findActor("yes").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                gameListener.yesButton();
            }
        });
        findActor("no").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Goes through the overridden `close`, so declining also notifies `noButton` and
                // un-pauses the game.
                ExitDialog.this.close();
            }
        });
    }

    /**
     * Centers the question label on the hidden "big_coin_2" placeholder, 5 units higher. It also
     * puts "YES" on the hidden "big_coin_4" icon inside the yes group, offset by -1 in x and +3 in
     * y.
     */
    private void initView() {
        Actor actor = findActor("big_coin_2");
        Group group = findActor("yes");
        Actor yesIcon = group.findActor("big_coin_4");

        Label4 label4 = getLabel4(FontResource.font36_2);
        dialogView.addActor(label4);
        label4.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 5, Align.center);
        label4.setText("Do you want to quit the game?");
        actor.setVisible(false);
        label4.setModkern(2f);

        Label label = getLabel(getFont("cocos/font/LilitaOne_42_1.fnt", "font"));
        group.addActor(label);
        label.setPosition(yesIcon.getX(Align.center) - 1, yesIcon.getY(Align.center) + 3);
        yesIcon.setVisible(false);
        label.setText("YES");
    }

    private Label4 getLabel4(BitmapFont font1) {
        Label4 label = new Label4("", new Label.LabelStyle() {{
            font = font1;
        }});
        label.setAlignment(Align.center);
        return label;
    }

    private Label getLabel(BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {{
            font = bitmapFont;
        }});
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * `finishLoading` blocks until every asset queued on the shared manager is loaded, so the font
     * can be fetched right away. Linear filtering together with non-integer positions keeps scaled
     * text smooth.
     */
    public BitmapFont getFont(String fileName, String prefix) {
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/main.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = prefix;
        AssetManager am = ConstantInstance.ASSETMANAGERINSTANCE;
        am.load(fileName, BitmapFont.class, bitmapFontParameter);
        am.finishLoading();
        BitmapFont font1 = am.get(fileName, BitmapFont.class);
        font1.setUseIntegerPositions(false);
        font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font1;
    }


    @Override
    public void close() {
        // The base close runs first; only then is the listener told the dialog was declined and
        // the game resumed.
        super.close();
        gameListener.noButton();
        gameListener.stopTheWorld(false);
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
        gameListener.noButton();
        gameListener.stopTheWorld(false);
    }

    @Override
    public void enterAnimation() {
        // The button actions start after the base entrance animation has been set up.
        super.enterAnimation();
        findActor("yes").addAction(getAction());
        findActor("no").addAction(getAction());
    }

    /**
     * Every callback is an empty default, so callers override only the ones they need.
     */
    public static abstract class GameListener {
        public void yesButton() {
        }

        public void noButton() {
        }

        public void stopTheWorld(boolean t) {
        }
    }
}
