package com.norretro.bricks.spine;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.norretro.bricks.actionUtils.BaseAnimation;
import com.norretro.bricks.constant.ConstantInstance;

/**
 * Spine actor of the screens and bricks. Each actor holds one reference to its skeleton in the
 * asset manager, so releasing it never unloads data another actor still draws.
 */
public class SpineActor extends BaseAnimation {
    private String file;

    /**
     * Path without ".json". A double slash counts as one, so "spine/prop//victory" is the
     * preloaded "spine/prop/victory.json".
     */
    public SpineActor(String path) {
        super(load(path));
        file = path.replace("//", "/") + ".json";
    }

    /**
     * Takes a reference and loads the skeleton if it is missing. finishLoading blocks until
     * everything queued is loaded, not just this file.
     */
    private static String load(String path) {
        String name = path.replace("//", "/");
        AssetManager assetManager = ConstantInstance.ASSETMANAGERINSTANCE;
        assetManager.load(name + ".json", SkeletonData.class);
        assetManager.finishLoading();
        return name;
    }

    public void setAnimation(String name, boolean loop) {
        setAnimation(0, name, loop);
    }

    /**
     * Plays first once, then loops next.
     */
    public void setAnimation(String first, String next) {
        state.setAnimation(0, first, false);
        state.addAnimation(0, next, true, 0);
    }

    public AnimationState getAnimaState() {
        return state;
    }

    /**
     * Removes the actor when the current animation completes.
     */
    public void completeRemove() {
        removeOnComplete(false);
    }

    /**
     * Removes the actor when the current animation completes and releases its skeleton.
     */
    public void completeDispose() {
        removeOnComplete(true);
    }

    /**
     * Bound to the current track entry, so a later animation is not affected. Without a current
     * animation nothing happens: GameScreen.ItemBottom calls completeDispose on its ring before
     * playing it, and plays it again on every prop use.
     */
    private void removeOnComplete(final boolean dispose) {
        AnimationState.TrackEntry current = state.getCurrent(0);
        if (current == null) return;
        current.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // A looping entry completes at each loop end; only the first pass counts.
                entry.setListener(null);
                remove();
                if (dispose) SpineActor.this.dispose();
            }
        });
    }

    /**
     * Releases this actor's reference to the skeleton.
     */
    public void dispose() {
        unloadSpine();
    }

    /**
     * The skeleton is unloaded once no actor holds it; a later actor of the same path loads it
     * again.
     */
    public void unloadSpine() {
        ConstantInstance.ASSETMANAGERINSTANCE.unload(file);
    }

    /**
     * The actor alpha times the parent alpha.
     */
    protected float alpha(float parentAlpha) {
        return getColor().a * parentAlpha;
    }

    /**
     * The skeleton root sits at the actor position. The actor's scale and rotation multiply and
     * add to the root bone's setup values, and the actor colour tints the skeleton.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        skeleton.setPosition(getX(), getY());
        state.apply(skeleton);
        skeleton.getRootBone().setRotation(baseRotation + getRotation());
        skeleton.getRootBone().setScaleX(getScaleX() * baseScaleX);
        skeleton.getRootBone().setScaleY(getScaleY() * baseScaleY);
        skeleton.updateWorldTransform();
        Color color = getColor();
        skeleton.getColor().set(color.r, color.g, color.b, alpha(parentAlpha));
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha();
        int dstAlpha = batch.getBlendDstFuncAlpha();
        ConstantInstance.RENDERER.draw(batch, skeleton);
        // Slot blend modes can change the batch blend function while rendering.
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
    }
}
