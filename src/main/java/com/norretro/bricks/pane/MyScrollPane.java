package com.norretro.bricks.pane;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * A ScrollPane that raises a flag when a touch on it is released. distanceX is then the horizontal
 * distance of that gesture, positive when the finger moved left (towards a larger scrollX). The
 * flag stays up until the caller clears it with setFlickScrollTouchUp(false).
 */
public class MyScrollPane extends ScrollPane {
    protected float distanceX;
    private boolean flickScrollTouchUp;
    private float touchDownX;

    public MyScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }

    /**
     * The pane's own flick listener, which also sees the touch up. Pan and fling go to the
     * upstream listener; touch down stops a running fling and a cancelled touch cancels the
     * pane, as upstream does.
     */
    @Override
    protected ActorGestureListener getFlickScrollListener() {
        final ActorGestureListener flick = super.getFlickScrollListener();
        return new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                flick.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                flick.fling(event, velocityX, velocityY, button);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MyScrollPane.this.fling(0, 0, 0);
                touchDownX = event.getStageX();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                distanceX = touchDownX - event.getStageX();
                flickScrollTouchUp = true;
            }

            @Override
            public boolean handle(Event event) {
                if (super.handle(event)) return true;
                if (event instanceof InputEvent && ((InputEvent) event).isTouchFocusCancel()) MyScrollPane.this.cancel();
                return false;
            }
        };
    }

    public boolean isFlickScrollTouchUp() {
        return flickScrollTouchUp;
    }

    public void setFlickScrollTouchUp(boolean flickScrollTouchUp) {
        this.flickScrollTouchUp = flickScrollTouchUp;
    }
}
