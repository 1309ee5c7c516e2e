package com.norretro.bricks.screen.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Counts a label up to a target value, showing multiples of 10.
 */
public class LabelRoll extends Group {

    private Label label;
    private float current;
    private int target;

    public LabelRoll(Label label) {
        this.label = label;
        addActor(label);
        addActor(label);
        label.setAlignment(Align.center);
    }

    /**
     * Starts at 10, or 8000 below a target above 8000, so large targets roll only briefly. A
     * target of 10 or less has nothing to roll and is shown at once.
     */
    public void setText(int target) {
        this.target = target;
        current = 10;
        if (this.target > 8000) {
            current = this.target - 8000;
        }
        if (current >= target) {
            label.setText("" + target / 10 * 10);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (current >= target)
            return;
        // Below 8000 the count rises 300 per second until 200, then 12000 per second. Higher
        // targets add 160.03201 per frame regardless of delta.
        if (target < 8000) {
            if (current < 200) {
                current += delta * 300;
            } else {
                current += delta * 12000;
            }
        } else {
            current += 160.03201f;
        }
        if (current >= target) {
            current = target;
        }
        // Rounded down to a multiple of 10; for example, 1237 shows 1230.
        int now = (int) current / 10;
        label.setText("" + now * 10);
    }
}
