package com.norretro.bricks.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * ClickListener with two hooks for subclasses: clickEffect runs when a click completes and
 * touchDownEffect when a press is taken. Both do nothing here, so no sound is played.
 */
public class ButtonListener extends ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        clickEffect();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A press that ClickListener refuses (another pointer is already down) runs no effect.
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }
        touchDownEffect();
        return true;
    }

    public void clickEffect() {
    }

    public void touchDownEffect() {
    }
}
