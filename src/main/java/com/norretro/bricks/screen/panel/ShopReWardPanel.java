/*
 * Shows a full-screen shop reward dialog: the prop image over a "Props" Spine animation that plays
 * animation2 once and then loops animation3, plus a one-shot burst on devices not rated poor. The
 * dialog is centred in the world and plays a sound picked by type. A tap shrinks it to zero over
 * 0.2 seconds and calls the caller's UpdateListener; unlike ReWardPanel, it does not call close
 * itself.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.Configuration;

public class ShopReWardPanel extends BaseDialog {

    Image prop;
    public ShopReWardPanel(String path, final UpdateListener listener){
        // Defaults type to 1, the prop-purchase sound.
        this(path,listener,1);
    }

    /**
     * @param type selects the sound: 1 prop buy, 2 coin gain, 3 ball unlock
     */
    public ShopReWardPanel(String path, final UpdateListener listener, int type){
        setSize(720,1280);
        // Looks up "<path>_Reward" in the ball atlas, the same naming ReWardPanel uses.
        prop = new Image(Resource.ball.findRegion(path+"_Reward"));

        init( listener ,type);
    }


    private void init(final UpdateListener listener,int type){
        prop.setPosition(getWidth()/2,654,Align.center);

        final SpineActor mainActor = new SpineActor(Constant.basePath+"Props");
        addActor(mainActor);
        mainActor.setAnimation("animation2",false);
        mainActor.setPosition(prop.getX(Align.center),prop.getY(Align.center),Align.center);
        // The listener stays attached, so completions of the looping animation3 also reach it and
        // set animation3 again.
        mainActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mainActor.setAnimation("animation3",true);
            }
        });

        // Poor devices skip this second Spine actor, which plays the one-shot burst behind the
        // main animation.
        if (Configuration.device_state != Configuration.DeviceState.poor){
            SpineActor actor = new SpineActor(Constant.basePath+"Props");
            addActor(actor);
            actor.setAnimation("animation",false);
            actor.completeDispose();
            actor.setPosition(prop.getX(Align.center),prop.getY(Align.center),Align.center);
        }

        // Added last so the prop draws above both animations.
        addActor(prop);

        setPosition(Constant.worldWidth/2,Constant.worldHeight/2,Align.center);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A centred origin makes the shrink collapse towards the middle of the dialog.
                setOrigin(Align.center);
                addAction(Actions.scaleTo(0,0,0.2f));
                listener.updateUI();
            }
        });

        // Types other than 1, 2 and 3 play no sound.
        switch (type){
            case 1:
                AudioProcess.playSound("Prop_Buy_Click.ogg");
                break;

            case 2:
                AudioProcess.playSound("Coin_Gain.ogg");
                break;

            case 3:
                AudioProcess.playSound("Ball_Unlock_Show_1.ogg");
                break;
        }
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
    }

    public interface UpdateListener{
        void updateUI();
    }
}
