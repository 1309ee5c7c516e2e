/*
 * A Spine actor for a coin effect. setAnimation1 loops the "coin" animation with the default skin,
 * then removes the actor and unloads its skeleton asset once the animation completes.
 * offsetLastFrame shifts the final key of that animation's translate-type timelines.
 */
package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.constant.ConstantInstance;

/**
 * 动画播放辅助类
 */
public class ProcessAnimation extends BaseAnimation {
    private String path;
    public ProcessAnimation(String name) {
        super(name);
        this.path = name;

    }
    public void setAnimation1(){
        setAnimation(0, "coin", true);
        setSkin("default");
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                    // With looping on, complete fires after each pass, so the first pass ends the
                    // effect.
                    remove();
                    AssetManager mAssetManager = ConstantInstance.ASSETMANAGERINSTANCE;
                    if(mAssetManager.isLoaded(path + ".json")){
                        mAssetManager.unload(path + ".json");
                    }
                }
        });
    }
    public void offsetLastFrame(int offset){
        Animation animation = getSkeleton().getData().findAnimation("coin");
        float offsetValue = offset;
        Array<Animation.Timeline> timelines = animation.getTimelines();
        for (int i = 0; i < timelines.size; i ++) {
            Animation.Timeline anim = timelines.get(i);
            // In Spine, ScaleTimeline extends TranslateTimeline, hence the exclusion. Frames are
            // stored as time, x, y per key, so the last element is the final key's y. The change
            // lands on the cached SkeletonData and affects every skeleton built from it.
            if (!(anim instanceof Animation.TranslateTimeline) || anim instanceof Animation.ScaleTimeline)
                continue;
            Animation.TranslateTimeline timeline = (Animation.TranslateTimeline)anim;
            float[] frames = timeline.getFrames();
            frames[frames.length - 1] += offsetValue;
        }
    }

}
