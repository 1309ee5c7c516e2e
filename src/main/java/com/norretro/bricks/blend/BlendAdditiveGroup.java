/*
 * Places the given group, centred, inside a fixed 720 by 1280 parent. The whole subtree is drawn
 * with additive blending, where the source is scaled by its alpha and added to the destination,
 * and the batch's previous blend functions are then restored.
 */
package com.norretro.bricks.blend;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class BlendAdditiveGroup extends Group {

    private Group group;

    public BlendAdditiveGroup(Group group) {

        this.group = group;

        setSize(720f, 1280f);

        addActor(group);

        group.setPosition(720f / 2f, 1280f / 2f, Align.center);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        super.draw(batch, parentAlpha);

        batch.setBlendFunction(srcFunc, dstFunc);

    }
}
