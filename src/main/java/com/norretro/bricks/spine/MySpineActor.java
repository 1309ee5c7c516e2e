package com.norretro.bricks.spine;

/**
 * Spine actor that leaves its own alpha out. SuccessLevelPassDialog times the earned stars with
 * alpha actions ending at 0 and then only makes them visible.
 */
public class MySpineActor extends SpineActor {

    public MySpineActor(String path) {
        super(path);
    }

    @Override
    protected float alpha(float parentAlpha) {
        return parentAlpha;
    }
}
