/*
 * Builds the help dialog: a "HELP" heading drawn with a synchronously loaded 52-size font, and a
 * scroll pane holding Item rows for prop types 1 to 7 in order. The heading takes the place of the
 * hidden back_3 graphic, and off_8 closes the dialog.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;

public class HelpDialog extends BaseDialog {
    public HelpDialog() {
        super("cocos/help_11.json");
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/common.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = "font";
        // finishLoading blocks until the font is loaded, so the get call below always finds it.
        ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/font/LilitaOne_52_1.fnt", BitmapFont.class,
                bitmapFontParameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        final BitmapFont font52 = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/font/LilitaOne_52_1.fnt",
                BitmapFont.class);
        font52.setUseIntegerPositions(false);
        font52.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Actor back_3 = dialogView.findActor("back_3");
        Label label1 = new Label("", new Label.LabelStyle() {
            {
                font = font52;
            }
        });

        dialogView.addActor(label1);
        label1.setAlignment(Align.center);
        label1.setText("HELP");
        label1.setFontScale(1.15f);
        // The heading is centred on back_3, offset 2 right and 4 up, and back_3 is hidden so only
        // the text shows.
        label1.setPosition(back_3.getX(Align.center) + 2, back_3.getY(Align.center) + 4, Align.center);
        back_3.setVisible(false);
        Table table = new Table() {
            {
                // Rows are stacked vertically, one Item per row, each with its own bottom padding;
                // only the first row has top padding.
                add(new Item(1)).padBottom(17).padTop(9)
                        .row();
                add(new Item(2)).padBottom(17).row();
                add(new Item(3)).padBottom(17).row();
                add(new Item(4)).padBottom(23).row();
                add(new Item(5)).padBottom(21).row();
                add(new Item(6)).padBottom(18).row();
                add(new Item(7)).padBottom(18).row();
            }
        };
        table.align(Align.center);
        ScrollPane sPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
        // The 600×608 pane scrolls when the seven rows together are taller than 608.
        sPane.setSize(600, 608);
        dialogView.addActor(sPane);
        sPane.setPosition(360, 635, Align.center);
        findActor("off_8").setTouchable(Touchable.enabled);
        findActor("off_8").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                HelpDialog.this.close();
            }
        });
        // Runs after the base layout and moves the whole dialog down 17 units.
        this.setY(this.getY() - 17);
    }

}
