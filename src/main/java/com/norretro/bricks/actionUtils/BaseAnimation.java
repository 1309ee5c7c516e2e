/*
 * Wraps a Spine skeleton in a scene2d Actor so it can be placed, scaled, rotated and tinted like
 * any actor. The constructor loads the skeleton JSON through the shared AssetManager and passes it
 * to init, which builds the state data, animation state, skeleton and renderer. Each frame, act
 * advances the animation state. Then draw applies that state to the skeleton, merges the actor's
 * transform into the root bone and renders it.
 */
package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.norretro.bricks.constant.ConstantInstance;

/**
 * 动画播放辅助类
 */
public class BaseAnimation extends Actor {
    protected Skeleton skeleton;
    protected AnimationState state;
    protected AnimationStateData animationStateData;
    /**
     * Root bone scale and rotation from the setup pose. Draw combines the actor's own values with
     * these, so an actor scale of 1 keeps the authored size.
     */
    protected float baseScaleX = 1f;
    protected float baseScaleY = 1f;
    protected float baseRotation = 0f;
    protected float drawOffsetX = 0f;
    protected float drawOffsetY = 0f;
    private Color drawColor = new Color();

    private SkeletonRenderer renderer = ConstantInstance.RENDERER;

    public BaseAnimation(String name) {
        AssetManager assetManager = ConstantInstance.ASSETMANAGERINSTANCE;
        // finishLoading blocks until the queue is done, so the get below finds the asset. Later
        // instances with the same name reuse the cached SkeletonData.
        if (!assetManager.isLoaded(name + ".json")) {
            assetManager.load(name + ".json", SkeletonData.class);
            assetManager.finishLoading();
        }
        SkeletonData skeletonData = assetManager.get(name + ".json");
        init(skeletonData);
    }

    public void init(SkeletonData data) {
        // A second call leaves the existing objects untouched and ignores its argument. The
        // renderer set by the field initializer is replaced here, so each instance draws with its
        // own.
        if (animationStateData == null) {
            // 第一次初始化，要把中间层初始化好
            animationStateData = new AnimationStateData(data);
            state = new AnimationState(animationStateData);
            skeleton = new Skeleton(data);
            renderer = new SkeletonRenderer();
            baseScaleX = skeleton.getRootBone().getScaleX();
            baseScaleY = skeleton.getRootBone().getScaleY();
            baseRotation = skeleton.getRootBone().getRotation();
        }
    }

    public void setAnimation(int trackIndex, String animationName, boolean loop) {
        state.setAnimation(trackIndex, animationName, loop);
    }

    public float getAnimationDuration(String animationName) {
        Animation animation = animationStateData
                .getSkeletonData()
                .findAnimation(animationName);
        // findAnimation gives null for an unknown name, so names that may be absent should be
        // tested with checkAnimation first.
        return animation.getDuration();
    }

    public boolean checkAnimation(String animationName) {
        Animation animation = animationStateData
                .getSkeletonData()
                .findAnimation(animationName);
        return animation != null;
    }

    public Animation currentAni() {
        // Reads track 0 only, which must already hold an entry from setAnimation(0, ...).
        return state.getCurrent(0).getAnimation();
    }

    public void setMix(String from, String to, float time) {
        animationStateData.setMix(from, to, time);
    }

    public void setDefaultMix(float duration) {
        animationStateData.setDefaultMix(duration);
    }

    public void addStateListener(AnimationState.AnimationStateListener listener) {
        state.addListener(listener);
    }


    public void removeStateListener(AnimationState.AnimationStateListener listener) {
        state.removeListener(listener);
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    public boolean getFlipX() {
        return skeleton.getFlipX();
    }

    public void setFlip(boolean flipX, boolean flipY) {
        skeleton.setFlip(flipX, flipY);
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void clearStateListener() {
        state.clearListeners();
    }

    public void setSkin(String name) {
        Skin findSkin = skeleton.getData().findSkin(name);
        if (findSkin != null) {
            // Unknown skin names are ignored. Resetting slots makes the new skin's attachments
            // show at once.
            skeleton.setSkin(name);
            skeleton.setSlotsToSetupPose();
        }
    }

    public void act(float delta) {
        super.act(delta);
        // Only advances time; the pose reaches the skeleton in draw.
        state.update(delta);
    }

    /**
     * 调整绘制偏移量
     */
    public void addDrawOffset(float x, float y) {
        // Accumulates: two calls with (5, 0) draw the skeleton 10 units right of the actor.
        this.drawOffsetX += x;
        this.drawOffsetY += y;
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        skeleton.setPosition(getX() + drawOffsetX, getY() + drawOffsetY);
        // Apply runs before the root bone is overwritten, so the actor's rotation and scale win
        // over animated root values. updateWorldTransform then carries the root changes to all
        // child bones. Example: baseScaleX 0.5 with actor scaleX 2 gives root scaleX 1.
        state.apply(skeleton);
        skeleton.getRootBone().setRotation(baseRotation + getRotation());
        skeleton.getRootBone().setScaleX(getScaleX() * baseScaleX);
        skeleton.getRootBone().setScaleY(getScaleY() * baseScaleY);
        skeleton.updateWorldTransform();
        drawAnimation(batch, parentAlpha);
    }

    private void drawAnimation(Batch batch, float parentAlpha) {
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha();
        int dstAlpha = batch.getBlendDstFuncAlpha();
        // Alpha is multiplied by parentAlpha, so fading a parent group fades the skeleton too.
        drawColor.set(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        skeleton.setColor(drawColor);
        // The batch must be a CpuPolygonSpriteBatch or the cast throws. The renderer sets blend
        // functions for slot blend modes, which is why the previous ones are saved above.
        renderer.draw((CpuPolygonSpriteBatch) batch, skeleton);
        // 渲染后改回渲染之前的混合参数
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
    }

    public void setBaseRotation(float baseRotation) {
        this.baseRotation = baseRotation;
    }
}
