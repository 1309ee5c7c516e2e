/*
 * Places an image at x 0 with a label directly to its right, the group width being their sum.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LabelAndImage extends Group {

    private Image image;
    private Label label;

    public LabelAndImage(Image img,Label lab){
        this.image = img;
        this.label = lab;
        addActor(image);
        addActor(label);
    }

    /**
     * Only labSrc is shown; the label is left-aligned and its left edge meets the image's right
     * edge.
     */
    public void setImageAndLabel(String titlePath,String labSrc){
        label.setAlignment(Align.left);
        label.setText(labSrc);

        image.setX(0);
        label.setX(image.getWidth(),Align.left);
        setWidth(image.getWidth()+label.getWidth());
    }
}
