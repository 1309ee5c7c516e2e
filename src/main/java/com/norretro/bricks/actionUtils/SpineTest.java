/*
 * Builds a one-shot coin burst inside this group and sends it to a target point. Unless the device
 * state is poor, a Spine "light" actor is placed at the target. Five coin images start hidden at
 * (startX, startY), fade in, hop through fixed offsets and then fly to the target, each removing
 * itself on arrival. When the first coin lands, its callback starts the light animation, disposes
 * the light actor and plays the coin sound if audio is on. The burst timing is fixed inside
 * flyTarget.
 */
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
 * Coin burst that flies to a target point. Set delay, startX and startY before calling flyTarget, because
 * every action is built from their values at that moment.
 */
public class SpineTest extends Group {
    /**
     * Read only inside the first coin's arrival callback, and only when the light actor exists, so
     * on poor devices no sound plays even if this is true.
     */
    private boolean isAudio = false;
    float delay = 0;
    float startX = 0;
    float startY = 0;
    /**
     * Stays null when the device state is poor, so the arrival callback must check it before
     * touching the effect.
     */
    SpineActor actor = null;

    public SpineTest() {

    }

    public void setAudio(boolean audio){
        isAudio=audio;
    }

    public void flyTarget(float tarx,float tary){
        setName("flyCoin");
        // The light effect is skipped on poor devices, and the coins still fly.
        if(Configuration.device_state!= Configuration.DeviceState.poor){
            actor=new SpineActor(Constant.basePath+"light");
            addActor(actor);
            // The target is given in the parent's coordinates, and children are placed relative to
            // this group, so the group's position is subtracted. For example, with the group at
            // (100, 200) and the target at (400, 900), the local point is (300, 700). getX and
            // getY are read now, so moving the group later does not change where coins land.
            actor.setPosition(tarx-getX(),tary-getY(),Align.center);
        }
        Image coinImg=new Image(Resource.other.findRegion("big_coin"));
        addActor(coinImg);
        coinImg.setPosition(startX,startY,Align.center);
        // Coins start fully transparent. After the delay, alpha(1, 0.1f) makes them visible within
        // a tenth of a second.
        coinImg.getColor().a=0;
        coinImg.setScale(0.8f);
        // Scale and movement take the same total time, so the scale-up to full size begins as the
        // final flight to the target starts. Here the hold is 1.0333 s and the hops are 0.433 +
        // 0.5 + 0.1 = 1.033 s, so both finish after about 1.53 s. When the coin arrives, it is
        // removed and the light effect is triggered in the same step.
        coinImg.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.0333f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence((Actions.moveToAligned(0.00f+startX,70.15f+startY, Align.center, 0.433f)), Actions.moveToAligned(0.00f+startX,56.39f+startY, Align.center, 0.5f), (Actions.moveToAligned(0.00f+startX,51.76f+startY, Align.center, 0.1f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)), Actions.parallel(Actions.removeActor(), Actions.run(() -> {// 设置粒子移除
                    if (actor != null) {
                        actor.setAnimation("light",false);
                        actor.completeDispose();
                        if(isAudio)AudioProcess.playSound("Coin_Gain.ogg");
                    }
                })), Actions.removeActor()))));
        addActor(coinImg);
        Image coinImg1=new Image(Resource.other.findRegion("big_coin"));
        addActor(coinImg1);
        coinImg1.setScale(0.8f);
        // Same pattern with a left offset: up to (-27.6, 47.58) in 0.4 s, down to 25.93, a small
        // bounce to 28.98, then the flight. The scale hold of 1.1 s equals the 0.4 + 0.5667 +
        // 0.1333 s of hops.
        coinImg1.setPosition(0.00f+startX, 0.00f+startY, Align.center);
        coinImg1.getColor().a=0;
        coinImg1.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.1f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(-27.60f+startX,47.58f+startY, Align.center, 0.4f), Actions.moveToAligned(-27.60f+startX,25.93f+startY, Align.center, 0.5667f),(Actions.moveToAligned(-27.60f+startX,28.98f+startY, Align.center, 0.1333f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coinImg1);
        Image coinImg2=new Image(Resource.other.findRegion("big_coin"));
        addActor(coinImg2);
        coinImg2.setPosition(startX, startY-0.00f, Align.center);
        coinImg2.getColor().a=0;
        coinImg2.setScale(0.8f);
        coinImg2.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.1333f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(31.50f+startX,46.11f+startY, Align.center, 0.4667f), Actions.moveToAligned(31.50f+startX,29.76f+startY, Align.center, 0.5f), (Actions.moveToAligned(31.50f+startX,40.21f+startY, Align.center, 0.1666f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coinImg2);
        Image coinImg3=new Image(Resource.other.findRegion("big_coin"));
        addActor(coinImg3);
        coinImg3.setPosition(startX, startY-0.00f, Align.center);
        coinImg3.getColor().a=0;
        coinImg3.setScale(0.8f);
        // This coin makes only two hops, 0.5 s and 0.7 s, matching its 1.2 s scale hold before the
        // 0.5 s flight.
        coinImg3.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.2f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(62.80f+startX,74.28f+startY, Align.center, 0.5f), Actions.moveToAligned(62.80f+startX,43.26f+startY, Align.center, 0.7f), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coinImg3);
        Image coinImg4=new Image(Resource.other.findRegion("big_coin"));
        addActor(coinImg4);
        coinImg4.setPosition(0.00f+startX, startY-0.00f, Align.center);
        coinImg4.getColor().a=0;
        coinImg4.setScale(0.8f);
        // The farthest-left coin has the shortest lead-in: 0.33 + 0.67 = 1.0 s of hops, then the
        // flight. It lands 0.5 s before the slowest coin, which takes 1.7 s.
        coinImg4.addAction(Actions.sequence(Actions.delay(delay),Actions.parallel(Actions.sequence(Actions.scaleTo(0.8f,0.8f, 1.0f), Actions.scaleTo(1,1, 0.5f)),  Actions.alpha(1,0.1f), Actions.sequence(Actions.moveToAligned(-56.10f+startX,80.73f+startY, Align.center, 0.33f), (Actions.moveToAligned(-56.10f+startX,49.86f+startY, Align.center, 0.67f)), (Actions.moveToAligned(tarx-getX(),tary-getY(), Align.center, 0.5f, Interpolation.pow2Out)))), Actions.removeActor()));
        addActor(coinImg4);
    }

    public void playAudio(){
    }
}
