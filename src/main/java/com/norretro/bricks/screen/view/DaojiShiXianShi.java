/*
 * Keeps handles to four actors from an existing group, without reparenting them. setText updates
 * the time label, then sizes this group to the combined widths of three of those actors and
 * centres it on the world width.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;

public class DaojiShiXianShi extends Group {

    private Actor actor1;
    private Actor actor2;
    private Actor actor3;
    private Label label;

    public DaojiShiXianShi(Group group) {
        actor1 = group.findActor("Image_1");
        actor2 = group.findActor("tuceng_17");
        actor3 = group.findActor("BitmapFontLabel_1");
        label = group.findActor("time");
    }

    public void setText(String s) {
        label.setText(s);
        // The width is read after the text changes, so the centring uses the current sizes.
        setWidth(actor1.getWidth() + actor2.getWidth() + actor3.getWidth());
        setX(Constant.worldWidth / 2, Align.center);
    }


}
