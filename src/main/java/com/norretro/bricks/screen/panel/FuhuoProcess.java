/*
 * Shows a circular progress ring centred over a background image, with the group sized to that
 * image. setPercentage starts the ring towards 100 with an empty end callback, and stop passes a
 * pause flag straight to the ring.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.actionUtils.CircleProgress;
import com.norretro.bricks.res.Resource;

public class FuhuoProcess extends Group {

    private Image bg = new Image(Resource.other.findRegion("bg"));
    private CircleProgress progress;

    public FuhuoProcess(){
        addActor(bg);
        setSize(bg.getWidth(),bg.getHeight());
        bg.setPosition(getWidth()/2,getHeight()/2, Align.center);

        TextureAtlas.AtlasRegion point = Resource.other.findRegion("point");
        // The third argument is half the background width less half the point region width, plus
        // 0.5; widths of 200 and 20 give 90.5.
        progress = new CircleProgress(Resource.other.findRegion("jindu"), point,bg.getWidth()/2-point.getRegionWidth()/2+0.5f);
        addActor(progress);
        progress.setPosition(getWidth()/2,getHeight()/2, Align.center);
    }

    public void setPercentage(){
        progress.setTargetPercent(100, false, 1, new CircleProgress.ProgressListener() {
            @Override
            public void end() {
            }
        });
    }

    public void stop(boolean stop){
        progress.setStop(stop);
    }
}
