/*
 * A brick drawn as a nine-patch image, together with helpers that create its Box2D body. The
 * constructor picks the nine-patch border from resId and falls back to region "block1_1" if
 * building the image throws. createSquare attaches a shape supplied by the caller. cirSquare
 * builds its own box with four corner circles. Both finish by sizing and centring the image, with
 * fixed extra offsets for a few ids. Every fixture made here is in category 4, which matches
 * Ball's mask, so balls bounce off these bricks.
 */
package com.norretro.bricks.actor.game;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.res.Resource;

public class ImageActor extends Group {
    private Image image;
    private World world;
    private Body body;
    /**
     * Used for all four nine-patch borders, in pixels. Ids 101 to 104, 117 and 118 use 0, so their
     * image stretches as a whole.
     */
    private int ninePatchWidth=10;
    private int resId;

    public ImageActor(World world, String name,int resId) {
        this.resId=resId;
        if (resId>100&&resId<105){
            ninePatchWidth=0;
        }else if (resId==117||resId==118){
            ninePatchWidth=0;
        }

        // If building the nine-patch throws, for example when the region is not found, the name is
        // printed and the "block1_1" region is used instead, so a brick is still drawn.
        try {
            image = new Image(new NinePatchDrawable(new NinePatch(Resource.brick.findRegion(name), ninePatchWidth, ninePatchWidth, ninePatchWidth, ninePatchWidth)));
        }catch (Exception e){
            System.out.println(name+" bug, have this region??");
            image = new Image(new NinePatchDrawable(new NinePatch(Resource.brick.findRegion("block1_1"), ninePatchWidth, ninePatchWidth, ninePatchWidth, ninePatchWidth)));
        }
        this.world=world;
        addActor(image);
    }

    public int getNinePatchWidth() {
        return ninePatchWidth;
    }

    /**
     * The group size is set first because setSizeAndPos centres the image on it. The caller's
     * shape is not disposed here, so the caller keeps ownership of it.
     */
    public Body createSquare(float beginX, float beginY, float width, float height, boolean isStatic, Shape con, boolean setNewSize){
        // 设置Brick尺寸大小
        setSize(width, height);

        //定义刚体相关信息
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;
        // Pixel coordinates are divided by PPM to get Box2D world units.
        bodyDef.position.set(beginX / Constant.PPM, beginY / Constant.PPM);
        body = world.createBody(bodyDef);

        //创建固定装置并初始化数值
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = con;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 1f;
        // Only the category is set, so the default mask applies and the brick can collide with any
        // category, including Ball's category 2.
        fixtureDef.filter.categoryBits = 4;
        body.createFixture(fixtureDef);

        // 设置位置及大小
        setSizeAndPos(setNewSize, width, height);
        return body;
    }

    /**
     * Unlike createSquare, this neither sets the group size nor stores the body in the field; the
     * caller keeps the returned body. fask_width and fask_height are passed straight to setAsBox
     * as half-extents in world units, with no PPM scaling.
     */
    public Body cirSquare(float beginX, float beginY, float width, float height, boolean isStatic,boolean setNewSize,float fask_width,float fask_height) {
        // blank is both the inset of the box and the radius of the corner circles. At 0 the box
        // uses the full half-extents.
        float blank = 0;
        //定义刚体相关信息
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = true;
        bodyDef.position.set(beginX / Constant.PPM, beginY / Constant.PPM);
        Body trBody = world.createBody(bodyDef);

        //创建多边形形状
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(fask_width - blank, fask_height - blank);

        //创建固定装置,并初始化数值
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 1f;
        fixtureDef.filter.categoryBits = 4;
        trBody.createFixture(fixtureDef);
        shape.dispose();

        //在四个角创建圆形形状
        CircleShape circleShape = new CircleShape();
        // The same FixtureDef is reused with the circle shape. Box2D copies the shape on each
        // createFixture, so moving the circle between calls places one circle at each of the four
        // corners.
        fixtureDef.shape = circleShape;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 1f;
        fixtureDef.filter.categoryBits = 4;
        circleShape.setRadius(blank);
        float hh = fask_height - blank;
        float ww = fask_width - blank;
        circleShape.setPosition(new Vector2(ww, hh));
        trBody.createFixture(fixtureDef);
        circleShape.setPosition(new Vector2(ww, -hh));
        trBody.createFixture(fixtureDef);
        circleShape.setPosition(new Vector2(-ww, -hh));
        trBody.createFixture(fixtureDef);
        circleShape.setPosition(new Vector2(-ww, hh));
        trBody.createFixture(fixtureDef);
        circleShape.dispose();
        setSizeAndPos(setNewSize, width, height);
        return trBody;
    }

    private void setSizeAndPos(boolean setNewSize, float width, float height) {
        // 一般的Brick 位于中心
        if(setNewSize){
            image.setSize(width, height);
        }
        image.setOrigin(Align.center);
        image.setPosition(getWidth()/2,getHeight()/2,Align.center);
        // 部分砖块需要额外偏移
        if(resId==125||resId==126){
            image.setPosition(getWidth()/2+3,getHeight()/2-5,Align.center);
            image.setRotation(50);
        }else if(resId==24){
            image.setPosition(getWidth()/2-1,getHeight()/2,Align.center);
        }
    }

    /**
     * The cast holds because the constructor always builds the image from a NinePatchDrawable.
     */
    public void setImageDrawable(NinePatch ninePatch){
        NinePatchDrawable drawable = (NinePatchDrawable) image.getDrawable();
        drawable.setPatch(ninePatch);
    }

    public void dispose() {

    }

    public float getImageWidth() {
        return image.getWidth();
    }
    public float getImageHeight() {
        return image.getHeight();
    }


    /**
     * Re-centres the image on the group but does not reapply the per-id offsets or rotation from
     * setSizeAndPos.
     */
    public void setImageSize(float acWidth, float acHeight) {
        image.setSize(acWidth,acHeight);
        image.setPosition(getWidth()/2,getHeight()/2,Align.center);
    }
}
