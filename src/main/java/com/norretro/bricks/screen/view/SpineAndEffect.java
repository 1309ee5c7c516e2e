/*
 * Shows an optional Spine animation and an optional effect, both resolved under Constant.basePath.
 * A null path skips that part, and each method checks for null before use. The effect is built at
 * construction but joins the group only through addEffectActor, directly or after a queued
 * animation completes.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.spine.EffectTool;
import com.norretro.bricks.spine.SpineActor;

public class SpineAndEffect extends Group {
    private SpineActor spineAnima;
    private EffectTool effectAnima;
    private String name2 = null;

    public SpineAndEffect(String path, String path3) {
        if (path != null) {
            spineAnima = new SpineActor(Constant.basePath + path);
            addActor(spineAnima);
        }
        if (path3 != null) {
            // The effect is offset 38 units down but is not added here. addEffectActor adds it
            // later.
            effectAnima = new EffectTool(Constant.basePath + path3);
            effectAnima.setFlag(false);
            effectAnima.setY(-38);
        }
    }

    public void setAnimation(String str) {
        if (spineAnima == null) return;
        // Plays once without looping.
        spineAnima.setAnimation(str, false);
    }

    public void setAnimation(String str, String name2) {
        if (spineAnima == null) return;
        setAnimation(str);
        // When the first animation completes, the listener plays name2 once and then adds the
        // effect.
        spineAnima.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                setAnimation(name2);
                addEffect();
            }
        });
    }

    public void setEffectY(float y) {
        if (effectAnima == null) return;
        effectAnima.setY(y);
    }

    public EffectTool getEffectAnima() {
        return effectAnima;
    }

    public SpineActor getSpineAnima() {
        return spineAnima;
    }


    public void addEffect() {
        // The effect is added only while the name2 field is null.
        if (name2 == null) {
            addEffectActor();
        }
    }

    public void addEffectActor() {
        if (effectAnima != null) {
            addActor(effectAnima);
            // Sent to the back so the effect draws behind the Spine animation.
            effectAnima.toBack();
        }
    }

}
