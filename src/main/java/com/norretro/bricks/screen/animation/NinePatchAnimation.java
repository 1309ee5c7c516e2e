/*
 * Shows one brick-atlas region as a nine-patch with fixed 10-pixel left and right edges, inside a
 * group 30 wide and as tall as the image.
 */
package com.norretro.bricks.screen.animation;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norretro.bricks.res.Resource;

public class NinePatchAnimation extends Group {
    public NinePatchAnimation(){
        Image image = new Image(new NinePatch(Resource.brick.findRegion(""), 10, 10, 0, 0));
        addActor(image);
        setSize(30, image.getHeight());
    }
}
