package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.utils.MyMathUtils;

/**
 * Moves the target to the end position and turns it toward the point given by setAngle.
 */
public class MyMoveToAction extends TemporalAction {
    private float startX, startY;
    private float endX, endY;
    private int alignment = Align.bottomLeft;
    private float targetX, targetY;

    /**
     * The start position is read with the same alignment used when moving, so start and end refer
     * to the same anchor.
     */
    protected void begin() {
        startX = target.getX(alignment);
        startY = target.getY(alignment);
    }

    protected void update(float percent) {
        target.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * (isComplete() ? 1 : getTime() / getDuration()), alignment);
        // Rotation is left unchanged when the actor shares either coordinate with the aim point.
        int degrees = MyMathUtils.calAngle(targetX, targetY, target.getX(), target.getY());
        if (targetX != target.getX() && targetY != target.getY())
            target.setRotation(degrees + 100);
    }

    public void reset() {
        super.reset();
        // reset restores the default alignment, because pooled actions are reused.
        alignment = Align.bottomLeft;
    }

    /**
     * Sets the position to move to.
     */
    public void setPosition(float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    /**
     * @param alignment See {@link Actor#getX(int)}.
     */
    public void setPosition(float x, float y, int alignment) {
        this.endX = x;
        this.endY = y;
        this.alignment = alignment;
    }

    /**
     * Gets the X to move to.
     */
    public float getX() {
        return endX;
    }

    /**
     * Sets the X to move to.
     */
    public void setX(float x) {
        this.endX = x;
    }

    /**
     * Gets the Y to move to.
     */
    public float getY() {
        return endY;
    }

    /**
     * Sets the Y to move to.
     */
    public void setY(float y) {
        this.endY = y;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment of the position to align when positioning the actor at the beginning and end of the action.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAngle(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }
}
