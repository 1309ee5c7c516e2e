/*
 * Lays out an icon image and a text label side by side in one group; setText re-places the label
 * to the right of the icon and resizes the group to fit.
 */
package com.norretro.bricks.screen.view.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class CoinAndLabel extends Group{

    private Label label;
    private Image image;

    public CoinAndLabel(Label label, Image image) {
        this.label = label;
        this.image = image;
        label.setY(0, Align.center);
        image.setY(-4, Align.center);
        addActor(label);
        addActor(image);
        label.setX(20);
        image.setX(0);

    }

    public void setText(String text){
        label.setText(text);
        // Example: a 60-wide text puts the label at x = 30 + 40 = 70, and the group width becomes
        // 60 plus the image width plus 5.
        label.setX(label.getPrefWidth() / 2 + 40);
        image.setX(0);
        setWidth(label.getPrefWidth() + image.getWidth() + 5);
    }

}
