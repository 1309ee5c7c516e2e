/*
 * Builds a preview of one brick from PreviewData, with resId choosing how it is made. The first
 * if-chain may create the base image, draw textures over it, or add spine animations. The second
 * chain adds further animations, or falls back to a texture or white base when none was made. The
 * base is then sized to the actor, centred and sent to the back, and later blocks add overlays for
 * certain id ranges. setColor and setRotation act on that base image alone, not on overlays.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.PreviewData;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.MySpineActor;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.DrawableUtil;

public class PreViewActor extends Group {
    private Image image;
    private int resId;

    public PreViewActor(PreviewData data) {

        // Kept because setRotation branches on it later.
        this.resId = data.getResId();
        // The actor is 5 units smaller than the data size each way, and all children are sized or
        // centred against this reduced size.
        setSize(data.getWidth() - 5, data.getHeight() - 5);

        // Ids 55 and 56 get a white base with the brick texture stretched over it at the actor's
        // corner; their block overlay is added further down.
        if (data.getResId() == 55 || data.getResId() == 56) {
            image = new Image(Resource.brick.findRegion("white"));
            image.setSize(getWidth(), getHeight());
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            Image image2 = new Image(Resource.brick.findRegion(data.getTrueTextureName()));
            image2.setSize(getWidth(), getHeight());
            addActor(image2);
        } else if (data.getResId() == 30 || data.getResId() == 31 || data.getResId() == 32 ||
                data.getResId() == 36 || data.getResId() == 37 || data.getResId() == 23) {

            image = new Image(Resource.brick.findRegion("white"));
            image.setSize(getWidth(), getHeight());
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            Image image2 = new Image(Resource.brick.findRegion(data.getTrueTextureName()));
            if (data.getResId() != 23)
                image2.setSize(getWidth(), getHeight());
            image2.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(image2);

        } else if (data.getTextureName() == null) {
            String name = "sanjiaoxing";
            int jiao = 0;
            // triangle bricks are rotated by direction, anything else is plain white
            switch (this.resId) {
                case 5:
                case 102:
                    jiao = 90;
                    break;
                case 3:
                case 103:
                    jiao = 180;
                    break;
                case 2:
                case 104:
                    jiao = -90;
                    break;
                case 4:
                case 101:
                    jiao = 0;
                    break;
                default:
                    name = "white";
                    break;
            }
            // Ids 105–116 are not in the switch, so they stretch white as a NinePatch whose
            // 10-unit borders keep their size.
            if (this.resId >= 105 && this.resId <= 116) {
                NinePatch patch = new NinePatch(Resource.brick.findRegion(name), 10, 10, 10, 10);
                image = new Image(patch);
            } else
                image = new Image(Resource.brick.findRegion(name));
            image.setOrigin(Align.center);
            image.setRotation(jiao);
            image.setSize(getWidth(), getHeight());

            // The local image shadows the field, so the coin is a separate overlay and the field
            // stays the base.
            if (this.resId == 510) {
                Image image = new Image(Resource.brick.findRegion("brick_coin"));
                image.setPosition(getWidth() / 2 - 4, getHeight() / 2 - 4, Align.center);
                addActor(image);
                image.setSize(getWidth(), getHeight());
            }

        } else if (this.resId == 12 ||
                this.resId == 13 ||
                this.resId == 14 ||
                this.resId == 25) {
            MySpineActor spineActor_jiantou = new MySpineActor(Constant.basePath + "jiantou");
            spineActor_jiantou.setTimeScale(0.3f);
            if (this.resId == 12)
                spineActor_jiantou.setAnimation("animation2", true);
            else if (this.resId == 13)
                spineActor_jiantou.setAnimation("animation4", true);
            else if (this.resId == 14)
                spineActor_jiantou.setAnimation("animation3", true);
            else if (this.resId == 25)
                spineActor_jiantou.setAnimation("animation1", true);

            spineActor_jiantou.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(spineActor_jiantou);
            spineActor_jiantou.setOrigin(Align.center);
        } else if (this.resId == 19 || this.resId == 20) {
            image = new Image(Resource.brick.findRegion("white"));
            image.setSize(getWidth(), getHeight());
            image.setColor(Color.RED);
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        }

        // The stealth animation is centred on the base image; id 20 hides that base so only the
        // animation shows.
        if (this.resId == 19 || this.resId == 20) {
            MySpineActor spineActor_jiantou = new MySpineActor(Constant.basePath + "stealth");
            addActor(spineActor_jiantou);
            if (this.resId == 19)
                spineActor_jiantou.setAnimation("animation", true);
            else {
                image.setVisible(false);
                spineActor_jiantou.setAnimation("animation", true);
            }
            spineActor_jiantou.setPosition(image.getX(Align.center), image.getY(Align.center), Align.center);
        } else if (this.resId == 45 || this.resId == 46) {
            SpineActor cs = new SpineActor(Constant.basePath + "cs");
            addActor(cs);
            if (this.resId == 45)
                cs.setAnimation("animation", true);
            else
                cs.setAnimation("animation2", true);
            cs.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        } else {
            // Fallback base: the named texture if there is one, otherwise white. The ids excluded
            // below keep the region's own size instead of stretching to the actor.
            if (image == null) {
                if (data.getTextureName() != null) {
                    TextureAtlas.AtlasRegion mc = Resource.brick.findRegion(data.getTextureName());
                    image = new Image(mc);
                } else {
                    image = new Image(Resource.brick.findRegion("white"));
                }
            }
            if ( this.resId != 11 &&
                    this.resId != 10 &&
                    this.resId != 9 &&
                    this.resId != 27 &&
                    this.resId != 41 &&
                    this.resId != 42 &&
                    this.resId != 43 && this.resId != 117)

                image.setSize(getWidth(), getHeight());


            // Ids 21 and 22 get their drawable switched to white through DrawableUtil, and the
            // named texture is added centred on top.
            if (this.resId == 21 || this.resId == 22) {
                DrawableUtil.setNewTextureDrawableSrcSize(image, Resource.brick.findRegion("white"));

                Image mc = new Image(Resource.brick.findRegion(data.getTextureName()));

                mc.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                addActor(mc);
            }
        }
        if (image != null) {
            image.setOrigin(Align.center);
            addActor(image);
            // toBack puts the base behind every child added before it; centring comes after all
            // resizing so it uses the final size.
            image.toBack();
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        }

        if (this.resId == 55 || this.resId == 56) {
            Image block;
            if (this.resId == 55)
                block = new Image(Resource.brick.findRegion("block55"));
            else
                block = new Image(Resource.brick.findRegion("block56"));
            block.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(block);
        }

        // Ids 117–120 get middle_ding 1 unit below centre, ids 121–124 get big_ding at centre, and
        // ids 125–126 get small_ding offset by (+3, -5).
        if (this.resId >= 117 && this.resId <= 120) {
            Image zhuding = new Image(Resource.brick.findRegion("middle_ding"));
            zhuding.setPosition(getWidth() / 2, getHeight() / 2 - 1, Align.center);
            addActor(zhuding);
        } else if (this.resId > 120 && this.resId <= 124) {
            Image da = new Image(Resource.brick.findRegion("big_ding"));
            da.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(da);
        }

        if(this.resId == 125 || this.resId == 126){
            Image da = new Image(Resource.brick.findRegion("small_ding"));
            da.setPosition(getWidth() / 2+3, getHeight() / 2-5, Align.center);
            addActor(da);
        }

    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    @Override
    public void setColor(Color color) {
        image.setColor(color);
    }


    @Override
    public void setRotation(float d) {
        // For 125 and 126, the centre is set to (w/2, h/2) of the image's own size, which puts its
        // lower-left corner at the group's origin before it rotates. Other ids rotate in place,
        // and the group itself never rotates.
        if (this.resId == 125 || this.resId == 126) {
            image.setPosition(image.getWidth() / 2,image.getHeight() / 2,Align.center);
            image.setRotation(d);
        } else {
            image.setRotation(d);
        }
    }

}
