/*
 * Full-world background group that scales a single image to cover the screen, with an optional
 * additive-blend overlay that can be shown and removed.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.blend.BlendAdditiveGroup;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.utils.CocosResource;

public class ThemeBg extends Group {
    private BlendAdditiveGroup blendAdditiveGroup = null;

    public ThemeBg() {
        setSize(Constant.worldWidth, Constant.worldHeight);
        Image actor = new Image(new Texture("game_bg.png"));
        addActor(actor);
        actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        { // 用于设置地图的缩放
            float v = Constant.worldHeight / 1280f;
            float v1 = Constant.worldWidth / 720f;
            // Scales by the larger of the height and width ratios to a 720x1280 reference, so the
            // image covers both sides. For a 720x1600 world the ratios are 1.25 and 1.0, so the
            // scale is 1.25.
            float max = Math.max(v, v1);
            actor.setOrigin(Align.center);
            actor.setScale(max);
        }
    }

    public void showHuangguan() {
        if (blendAdditiveGroup != null) {
            // Any earlier overlay is removed first, so repeated calls keep only one overlay.
            blendAdditiveGroup.remove();
        }
        blendAdditiveGroup = new BlendAdditiveGroup(CocosResource.loadFile("cocos/chengjiu_11.json"));
        addActor(blendAdditiveGroup);
    }

    /**
     * Must follow showHuangguan, since a null group throws here.
     */
    public void removeHuangguan() {
        blendAdditiveGroup.remove();
        blendAdditiveGroup = null;
    }


}
