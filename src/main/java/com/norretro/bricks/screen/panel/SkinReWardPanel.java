/*
 * Shows a full-screen skin reward: a one-shot "Props" burst, then the skin image from the other
 * atlas growing from scale 0 to 1 over 0.3 seconds above a second "Props" actor that plays
 * animation2 once and then loops animation3. It adds no tap handling or sound of its own.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.SpineActor;

public class SkinReWardPanel extends BaseDialog {

    public SkinReWardPanel(String path){
        setSize(720,1280);

        SpineActor actor = new SpineActor(Constant.basePath+"Props");
        addActor(actor);
        actor.setAnimation("animation",false);
        actor.completeDispose();
        actor.setPosition(getWidth()/2,656,Align.center);

        Image prop = new Image(Resource.other.findRegion(path));
        // The origin is set to the centre first, so the image grows out from its middle.
        prop.setOrigin(Align.center);
        // The first scaleTo has no duration, so the image starts fully collapsed before the
        // 0.3-second grow.
        prop.addAction(Actions.sequence(Actions.scaleTo(0,0),Actions.scaleTo(1,1,0.3f)));
        prop.setPosition(getWidth()/2,656,Align.center);

        final SpineActor mainActor = new SpineActor(Constant.basePath+"Props");
        addActor(mainActor);
        mainActor.setAnimation("animation2",false);
        mainActor.setPosition(prop.getX(Align.center),prop.getY(Align.center),Align.center);

        // Added after both Spine actors so the skin image draws on top.
        addActor(prop);

        // Swaps to the looping animation3 once animation2 completes; later loop completions set it
        // again.
        mainActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mainActor.setAnimation("animation3",true);
            }
        });

    }
}
