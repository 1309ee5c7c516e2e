package com.norretro.bricks.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.audio.AudioType;

/**
 * The usual button: the pressed actor shrinks about its own origin while held and returns to
 * scale 1 on release, and a completed click plays a sound through AudioProcess, so mute applies.
 */
public class OrdinaryButtonListener extends ButtonListener {
    private String soundName = AudioType.BUTTON_1;
    private float pressScale = 0.9f;

    public OrdinaryButtonListener() {
    }

    /**
     * @param soundName an AudioType file name; "" plays nothing, for handlers that play their own.
     */
    public OrdinaryButtonListener(String soundName) {
        this.soundName = soundName;
    }

    /**
     * @param pressScale the scale while pressed; 1 leaves the actor as it is.
     */
    public OrdinaryButtonListener(float pressScale) {
        this.pressScale = pressScale;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }
        event.getListenerActor().setScale(pressScale);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Also reached when a scroll pane cancels the press. The scale is back to 1 before
        // clickEffect runs, so a handler may change it.
        event.getListenerActor().setScale(1);
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void clickEffect() {
        AudioProcess.playSound(soundName);
    }
}
