package com.norretro.bricks.blend;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BlendAdditiveImage extends Group {

    public BlendAdditiveImage(Image image) {

        // Takes the image's size so the group's bounds match it.
        setSize(image.getWidth(), image.getHeight());

        addActor(image);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();

        // Adds the source colour scaled by its alpha to what is below, as BlendAdditiveGroup
        // does. The previous mode is restored after drawing.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        super.draw(batch, parentAlpha);

        batch.setBlendFunction(srcFunc, dstFunc);

    }
}
