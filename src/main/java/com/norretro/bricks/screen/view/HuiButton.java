/*
 * Wraps a group so it can be drawn grey on demand. The constructor takes over the group's size and
 * position, moves the group to 0,0 inside this wrapper and centres both origins. setHui switches
 * draw to the shader from createHuiProgram.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.BricksGame;

public class HuiButton extends Group {
    private ShaderProgram program;
    private boolean isHui = false;

    public HuiButton(Group group) {
        program = BricksGame.createHuiProgram();
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        addActor(group);
        group.setOrigin(Align.center);
        group.setPosition(0, 0);
        setOrigin(Align.center);
    }

    public void setHui(boolean hui) {
        this.isHui = hui;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isHui) {
            // Flushing before and after the switch means only this group's sprites are drawn with
            // the shader.
            batch.flush();
            batch.setShader(program);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
            batch.flush();
        } else {
            super.draw(batch, parentAlpha);
        }
    }

}
