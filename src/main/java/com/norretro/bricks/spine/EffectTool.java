package com.norretro.bricks.spine;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norretro.bricks.constant.ConstantInstance;

/**
 * Particle actor. Plays its own copy of the effect loaded at path, with the emitters at the
 * actor position.
 */
public class EffectTool extends Actor {
    private ParticleEffect effect;
    private boolean flag = true;

    /**
     * Path without extension. An effect that is not loaded yet (Resource skips some on poor
     * devices) is loaded here; finishLoading blocks until everything queued is loaded.
     */
    public EffectTool(String path) {
        AssetManager assetManager = ConstantInstance.ASSETMANAGERINSTANCE;
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, ParticleEffect.class);
            assetManager.finishLoading();
        }
        effect = new ParticleEffect(assetManager.get(path, ParticleEffect.class));
        effect.start();
    }

    /**
     * With false the effect plays once and the actor removes itself when it is complete.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void positionChanged() {
        effect.setPosition(getX(), getY());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
        if (!flag && effect.isComplete()) remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha();
        int dstAlpha = batch.getBlendDstFuncAlpha();
        effect.draw(batch);
        // Additive emitters change the batch blend function.
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
    }
}
