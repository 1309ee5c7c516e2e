package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.Configuration;

/**
 * Coin burst that flies to a target point. Set delay, xx and yy before calling flyTarget, because
 * every action is built from their values at that moment.
 */
public class SpineTest extends Group {
    private boolean isAudio = false;
    float delay = 0;
    float xx = 0;
    float yy = 0;
    SpineActor actor = null;

    public SpineTest() {

    }

    public void setAudio(boolean audio){
        isAudio=audio;
    }

    /**
     * tarx/tary are converted to this group's local space once, by subtracting getX()/getY().
     * Moving the group afterwards does not retarget the coins.
     */
    public void flyTarget(float tarx,float tary){
        setName("flyCoin");
        // The light effect is skipped on poor devices. This also skips the coin sound, since both
        // run only when actor is non-null.
        if(Configuration.device_state!= Configuration.DeviceState.poor){
            actor=new SpineActor(Constant.basePath+"light");
            addActor(actor);
            actor.setPosition(tarx-getX(),tary-getY(),Align.center);
        }
        Image coineImg=new Image(Resource.other.findRegion("big_coin"));
        addActor(coineImg);
        coineImg.setPosition(xx,yy,Align.center);
        // Starts transparent and fades in over 0.1 s once the delay ends.
        coineImg.getColor().a=0;
        coineImg.setScale(0.8f);
        // Each coin's hop sequence and its scale sequence end together. Here 0.433+0.5+0.1+0.5 =
        // 1.533 s against 1.0333+0.5 s, so the growth to full size covers the final flight. Only
        // this first coin triggers the light animation and sound on arrival.
        coineImg.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.0333f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence((Actions.moveToAligned(0.00f+xx,70.15f+yy, Align.center, 0.433f)), Actions.moveToAligned(0.00f+xx,56.39f+yy, Align.center, 0.5f), (Actions.moveToAligned(0.00f+xx,51.76f+yy, Align.center, 0.1f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)), Actions.parallel(Actions.removeActor(), Actions.run(() -> {// 设置粒子移除
                    if (actor != null) {
                        actor.setAnimation("light",false);
                        actor.completeDispose();
                        if(isAudio)AudioProcess.playSound("Coin_Gain.ogg");
                    }
                })), Actions.removeActor()))));
        addActor(coineImg);
        Image coineImg1=new Image(Resource.other.findRegion("big_coin"));
        addActor(coineImg1);
        coineImg1.setScale(0.8f);
        coineImg1.setPosition(0.00f+xx, 0.00f+yy, Align.center);
        coineImg1.getColor().a=0;
        // Same pattern with its own waypoints: 0.4+0.5667+0.1333+0.5 = 1.6 s matches 1.1+0.5 s.
        coineImg1.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.1f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(-27.60f+xx,47.58f+yy, Align.center, 0.4f), Actions.moveToAligned(-27.60f+xx,25.93f+yy, Align.center, 0.5667f),(Actions.moveToAligned(-27.60f+xx,28.98f+yy, Align.center, 0.1333f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coineImg1);
        Image coineImg2=new Image(Resource.other.findRegion("big_coin"));
        addActor(coineImg2);
        coineImg2.setPosition(xx, yy-0.00f, Align.center);
        coineImg2.getColor().a=0;
        coineImg2.setScale(0.8f);
        coineImg2.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.1333f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(31.50f+xx,46.11f+yy, Align.center, 0.4667f), Actions.moveToAligned(31.50f+xx,29.76f+yy, Align.center, 0.5f), (Actions.moveToAligned(31.50f+xx,40.21f+yy, Align.center, 0.1666f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coineImg2);
        Image coineImg3=new Image(Resource.other.findRegion("big_coin"));
        addActor(coineImg3);
        coineImg3.setPosition(xx, yy-0.00f, Align.center);
        coineImg3.getColor().a=0;
        coineImg3.setScale(0.8f);
        // Only two hops here: 0.5+0.7+0.5 = 1.7 s matches 1.2+0.5 s.
        coineImg3.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.2f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(62.80f+xx,74.28f+yy, Align.center, 0.5f), Actions.moveToAligned(62.80f+xx,43.26f+yy, Align.center, 0.7f), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coineImg3);
        Image coineImg4=new Image(Resource.other.findRegion("big_coin"));
        addActor(coineImg4);
        coineImg4.setPosition(0.00f+xx, yy-0.00f, Align.center);
        coineImg4.getColor().a=0;
        coineImg4.setScale(0.8f);
        coineImg4.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.0f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(-56.10f+xx,80.73f+yy, Align.center, 0.33f), (Actions.moveToAligned(-56.10f+xx,49.86f+yy, Align.center, 0.67f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coineImg4);
    }

    public void playAudio(){
    }
}
