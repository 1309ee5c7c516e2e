/*
 * A ball in the game, made of a scene2d group that wraps an image and a Box2D dynamic circle body.
 * createRadio must run before act, getBody, setNewImage, updateSkin or dispose, because the body
 * is null until then. Each frame, act copies the body position, scaled by PPM, onto the actor, so
 * physics drives what is drawn. The damage level picks an overlay image inside the group. The
 * laser level puts a separate halo image on the stage, and positionChanged keeps it centred on the
 * ball. The static Constant.boxWorldY is rewritten from the ball image height on construction and
 * on skin changes.
 */
package com.norretro.bricks.actor.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.utils.DrawableUtil;

public class Ball extends Group  implements Comparable<Object>{
    private Image ball;
    private Body body;

    private Image specialEffects;
    // 伤害值
    private int hurt=1;
    private boolean boxDebug=false;

    private boolean increaseDamage;
    private int type=2;

    /**
     * While this or laserball is at least 1, setHurt is ignored.
     */
    private int waveBall=0;
    // 激光球
    private int laserball=0;

    private World world;
    private float laserScale=0.8f;
    /**
     * The halo is added to the stage, not this group, so it does not follow the group's transform.
     * It is placed by hand in positionChanged.
     */
    private Image laserBall=null;
    /**
     * A scratch vector reused for coordinate conversion, so moving the ball does not allocate a
     * new one each time.
     */
    private Vector2 vector2=new Vector2();

    private int ballRotation=0;


    private boolean firstCheck=false;

    public Ball(World world, Drawable drawable) {
        this.world=world;
        ball=new Image(drawable);
        drawable.toString();
        addActor(ball);
        setSize(ball.getWidth(),ball.getHeight());
        // Derived from the image height plus 4, halved, then divided by 100. For example, a 40 px
        // image gives 0.22.
        Constant.boxWorldY = (ball.getHeight()+4)/2/100;
    }

    // 创建圆形刚体
    public void createRadio(float beginX, float beginY){
        //定义刚体相关信息
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Box2D never spins the body; any visible rotation is applied to the image in act.
        bodyDef.fixedRotation = true;
        bodyDef.position.set(beginX, beginY);
        body = world.createBody(bodyDef);

        //创建刚体形状
        CircleShape shape = new CircleShape();
        // The radius is half the image height divided by 100, so a 40 px image gives a 0.2 radius.
        shape.setRadius(ball.getHeight() / 2 / 100);

        //创建固定装置,并初始化数值
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = 0f;
        // With zero friction and full restitution, the ball bounces off bricks without losing
        // speed.
        fixtureDef.restitution = 1f;
        fixtureDef.filter.categoryBits = 2;
        // Category 2 with mask 4 means the ball collides only with fixtures in category 4, such as
        // the bricks ImageActor creates. It does not collide with other balls, since 2 is not in
        // its own mask.
        fixtureDef.filter.maskBits = 4;
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be freed here.
        shape.dispose();

        // The initial y comes from boxWorldY, not beginY.
        setPosition(body.getPosition().x * Constant.PPM,
                Constant.boxWorldY * Constant.PPM,Align.center);

        //设置刚体用户数据
        // Contact handling can get the Ball back from the body through its user data.
        body.setUserData(this);
    }

    public Body getBody() {
        return body;
    }

    public int getHurt() {
        return hurt;
    }

    public boolean isIncreaseDamage() {
        return increaseDamage;
    }

    public void setHurt(int hurt) {
        // For example, with waveBall at 1, setHurt(3) changes neither the damage nor the overlay.
        if(waveBall>=1||laserball>=1)return;
        this.hurt=hurt;
        addSpecialEffects(hurt);
        if(hurt==1){
            increaseDamage=false;
        }else{
            increaseDamage=true;
        }
    }

    public int getType() {
        return type;
    }

    public int getWaveBall() {
        return waveBall;
    }

    public void setWaveBall(int waveBall) {
        this.waveBall = waveBall;
    }


    public int getLaserball() {
        return laserball;
    }

    public void setLaserball(int laserball) {
        this.laserball = laserball;
        // 0 removes the halo, and 1 to 3 pick its image.
        addQuan(laserball);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Because the halo lives on the stage, every move converts this group's centre to stage
        // coordinates and re-centres the halo there.
        if(laserBall!=null){
            vector2.x=getWidth()/2;
            vector2.y=getHeight()/2;
            localToStageCoordinates(vector2);
            laserBall.setPosition(vector2.x, vector2.y,Align.center);
        }
    }

    public void addQuan(int level){
        if(laserBall!=null){
            laserBall.remove();
            laserBall.setVisible(false);
            laserBall=null;
        }
        // Level 0 only clears the halo.
        if(level==0){
            if(laserBall!=null){
                laserBall.remove();
                laserBall.setVisible(false);
                laserBall=null;
            }
            return;
        }
        String name="";
        if(level==1){
            name=Constant.kuaiPix+"block41";
        }else if(level==2){
            name=Constant.kuaiPix+"block42";
        }else if(level==3){
            name=Constant.kuaiPix+"block43";
        }

        laserBall=new Image(Resource.brick.findRegion(name));
        laserBall.setOrigin(Align.center);
        vector2.x=getWidth()/2;
        vector2.y=getHeight()/2;
        localToStageCoordinates(vector2);
        laserBall.setPosition(vector2.x,vector2.y,Align.center);
        // If the ball is not on a stage yet, the halo is created and positioned but not added.
        if(getStage()!=null){
            getStage().addActor(laserBall);
        }

        // Star_Play, SwimRing_Play, Watermelon_Play and any unlisted name leave laserScale as last
        // set, which is 0.8 initially.
        switch (Constant.ballName){
            case "Ball_Play":
                laserScale=0.7f;
                break;
            case "Baseball_Play":
                laserScale=0.8f;
                break;
            case "Baseketball_Play":
                laserScale=0.8f;
                break;
            case "Bird_Play":
                laserScale=0.9f;
                break;
            case "Biscuit_Play":
                laserScale=0.7f;
                break;
            case "Boling_Play":

                laserScale=0.7f;
                break;
            case "Asteroid_Play":

                laserScale=0.8f;
                break;
            case "Doughnut_Play":
                laserScale=0.8f;
                break;
            case "Egg_Play":
                laserScale=0.8f;
                break;
            case "Flower_Play":
                laserScale=0.9f;
                break;
            case "Lemon_Play":
                laserScale=0.8f;
                break;
            case "Lollipop_Play":
                laserScale=0.8f;
                break;
            case "Planet_Play":
                laserScale=0.8f;
                break;
            case "Rugby_Play":
                laserScale=0.8f;
                break;

            case "Star_Play":

                break;
            case "SwimRing_Play":

                break;
            case "Tomato_Play":
                laserScale=0.9f;
                break;
            case "Watermelon_Play":
                break;
        }
        laserBall.setScale(laserScale);
    }

    public void setNewImage() {
        TextureRegionDrawable drawable = (TextureRegionDrawable) ball.getDrawable();
        drawable.setRegion(new TextureRegion(new Texture("")));
        setSize(drawable.getRegion().getRegionWidth(),drawable.getRegion().getRegionHeight());
        // 修改刚体大小
        ((CircleShape) body.getFixtureList().get(0).getShape()).setRadius(getWidth()/Constant.PPM/2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The body position is in world units; multiplying by PPM gives pixels, and the actor is
        // centred on that point.
        setPosition(body.getPosition().x * Constant.PPM,
                body.getPosition().y * Constant.PPM,Align.center);
        // 设置小球旋转,并且控制旋转速度
        if(body.getLinearVelocity().len()>1){
            ball.setOrigin(Align.center);
            ball.setRotation(ballRotation);
            ballRotation += delta;
            if(ballRotation>=0){
                ballRotation-=360;
            }
        }else{
            ball.setRotation(0);
        }
    }

    public void addSpecialEffects(int level){
        // Level 1 is the base damage, so any overlay is removed and none is created.
        if(level==1){
            if(specialEffects!=null){
                specialEffects.remove();
                specialEffects=null;
            }
            return;
        }
        String name = "";
        if (level == 2) {
            name = Constant.kuaiPix + "block38";
        } else if (level == 3) {
            name = Constant.kuaiPix + "block39";
        } else if (level == 4) {
            name = Constant.kuaiPix + "block40";
        }

        // Any previous overlay is removed before the new one is added, so at most one is shown.
        if(specialEffects!=null){
            specialEffects.remove();
        }
        specialEffects = new Image(Resource.brick.findRegion(name));
        specialEffects.setOrigin(Align.center);
        specialEffects.setPosition(getWidth()/2,getHeight()/2, Align.center);
        specialEffects.setScale(0.4f);
        addActor(specialEffects);
    }

    public boolean isSpecialEffect(){
        return specialEffects!=null;
    }

    @Override
    public int compareTo(Object o) {
        if(o==null||!(o instanceof Ball)){
            return -1;
        }else{
            Ball other= (Ball) o;
            if(hurt<other.getHurt()){
                return 1;
            }else if(hurt==other.getHurt()){
                return 0;
            }else{
                return -1;
            }
        }
    }

    /**
     * Destroys the physics body, takes the halo off the stage through addQuan(0), then detaches
     * this group. The body field still points to the destroyed body afterwards, so act must not
     * run again.
     */
    public void dispose() {
        world.destroyBody(body);
        addQuan(0);
        remove();
    }

    public boolean isFirstCheck() {
        return firstCheck;
    }

    public void setFirstCheck(boolean firstCheck) {
        this.firstCheck = firstCheck;
    }

    /**
     * Swaps the ball texture while keeping its centre fixed. It then resizes every fixture to the
     * new half height divided by 100 and recomputes boxWorldY. The halo scale follows the width,
     * so a 30 px ball gives 0.9.
     */
    public void updateSkin() {
        float x = ball.getX(Align.center);
        float y = ball.getY(Align.center);
        DrawableUtil.setNewTextureDrawableSrcSize(ball, Constant.ballNameTexture);
        ball.setOrigin(Align.center);
        ball.setPosition(x,y,Align.center);
        float radius = ball.getHeight() / 2 / 100;
        for(Fixture item:body.getFixtureList()){
            item.getShape().setRadius(radius);
        }
        Constant.boxWorldY = (ball.getHeight()+4)/2/100;
        if(laserBall!=null){
            laserBall.setScale(ball.getWidth()*0.03f);
        }
    }
}
