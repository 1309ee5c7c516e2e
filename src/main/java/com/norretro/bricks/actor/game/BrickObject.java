/*
 * Models one brick of a grid board as a scene2d Group tied to a Box2D body. The constructor reads
 * a GameBean.Data record, builds a fixture shaped by resId, and stacks a base image, a number
 * label and overlay actors for frozen, poison, wreck, stealth, switch-box, coin and spinning
 * bricks. Each act frame copies the body position onto the group unless a move-down tween is
 * running, applies pending stealth and switch-box toggles, spins rotating bricks, and calls
 * dispose once isLiving is false. Damage arrives through minusNum, which lowers livingNum,
 * rewrites the label and picks one of six colours from livingNum, area and Constant.maxPagePoint.
 * dispose scores through the BrickListener, hides the children and plays the exit effect chosen by
 * selectAnimation; delete destroys the body, and chexiao with reset restore a row move through
 * originNum and rev.
 */
package com.norretro.bricks.actor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.res.BlackType;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.view.SpineAndEffect;
import com.norretro.bricks.spine.EffectTool;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.Configuration;
import com.norretro.bricks.utils.MyMathUtils;

import java.util.Arrays;
import java.util.List;

public class BrickObject extends Group {

    /**
     * Guards labelAndShabai so a hit during a running flash adds no second set of actions. It is
     * set when a flash starts and cleared by the run action at the end of that flash sequence.
     */
    private boolean brickAttarAnimation = false;

    // 球可以穿过的砖块类型（传感器）
    private List<BlackType> sensorList = Arrays.asList(BlackType.scatteringBall,
            BlackType.laser1, BlackType.laser2, BlackType.laser3,
            BlackType.launchBall,
            BlackType.IncreaseDamage1, BlackType.IncreaseDamage2, BlackType.IncreaseDamage3,
            BlackType.laserball1, BlackType.laserball2, BlackType.laserball3,
            BlackType.waveBall,
            BlackType.enter,
            BlackType.exit,
            BlackType.blackHole,
            BlackType.getTheBall1, BlackType.getTheBall2, BlackType.getTheBall3
    );


    /**
     * dispose sets this true just before it hides the children, and revLiv clears it again; other
     * classes read it through isMark.
     */
    private boolean mark;//处理时候的标记
    //
    private BlackType blackType;
    /**
     * The ImageActor that draws the tile and also builds the Box2D body in createBody. It is
     * scaled by textureScale, retextured by changeBgColor and rotated in act for spinning bricks.
     */
    private ImageActor baseImage; //背景图
    /**
     * Exists only for resIds 1 and 100 (nine-patch square) and the triangle ids 2 to 5 and 102 to
     * 104, plus 101, which gets the triangle art without rotation. Its alpha stays 0 except while
     * labelAndShabai is animating it.
     */
    private Image shanbai;

    /**
     * Stays null when the type is Constant.PROPNOTNUM, because initLabel returns before creating
     * it; many methods test for null first. While it is hidden, setLivingNumLabel and most
     * minusNum calls leave livingNum unchanged.
     */
    private Label livingNumLabel;

    /**
     * Its user data points back to this brick, and its active flag follows the group's visibility
     * through the setVisible override.
     */
    private Body body;
    /**
     * Set by setConnectBrick; dispose only clears that brick's actions and does nothing else with
     * it.
     */
    private BrickObject brickObject;
    //
    private int livingNum;
    /**
     * Grid column and row. posY decides visibility: rows above 12 are hidden and turned into
     * sensors by setCurrentBrickAble, and from row 13 on the frozen and poison countdowns are
     * skipped.
     */
    private int posX;
    private int posY;
    /**
     * Kept so delete and deleteAll can destroy the body in the same world that created it.
     */
    private World world;

    /**
     * Cleared when livingNum reaches 0 or below, when isDie is applied, or through setLiving. act
     * then calls dispose every frame, and isDispose stops the repeat calls from doing the work
     * twice.
     */
    private boolean isLiving = true;
    private boolean stealth = false; //是否隐身
    private boolean switchBox = false; //开关方块
    /**
     * stealthLast and switchBoxLast hold the value updateProp last applied. initVar starts each
     * one as the opposite of the current flag, so the first act applies the starting state once.
     */
    private boolean stealthLast = false;
    private boolean switchBoxLast = false;

    private boolean unmovable = false; //不可移动的砖块

    private boolean cannotBeEliminated = false; //不可清除的砖块
    private boolean frozen = false; //是否冰冻
    private boolean poison = false; //是否中毒
    /**
     * Remaining poison level. chaPoisonImage turns level 1 and 2 into an animation, and any other
     * value clears the poison flag.
     */
    private int poisonLiving;
    /**
     * Remaining frozen level from 0 to 3. At level 3 the number label is hidden, and at levels 1
     * and 2 it is shown.
     */
    private int frozenLiving; //冰冻存活时间
    /**
     * Extra damage added per hit in minusNum: wreck 1 adds 1 and wreck 2 adds 3, so a hit of 2 on
     * a wreck-2 brick removes 5.
     */
    private int wreck; // 破坏 为 1 或 2
    private Label addLabelNum;
    private Label dieNumLabel;

    /**
     * Set in initVar for type indexes 6 to 11, 15, 27 and 38 to 46; this class only exposes it
     * through isIgnorePass.
     */
    private boolean ignorePass = false;

    private Label.LabelStyle style1;

    /**
     * Set by setCoin. The coin image it creates is later copied by dispose for the coin flight.
     */
    public boolean isCoin = false;//是否是金币方块
    private Label.LabelStyle style2;
    private Label.LabelStyle style3;
    private Label.LabelStyle style4;
    private Label.LabelStyle style5;
    private Label.LabelStyle style6;

    /**
     * Set through setDie. The next minusNum that passes its guards sets livingNum to 0 whatever
     * the hit size.
     */
    private boolean isDie;

    private Image coinPropImage;
    private SpineActor frozenPropImage;

    private SpineActor poisonPropImage;

    private SpineActor wreckImage;
    private SpineActor stealthImage;
    private SpineActor switchBoxImage;

    private Image unmoveImage;
    /**
     * Set on the first dispose that gets past the animation release, so later calls return early.
     * revLiv clears it again when a brick is restored.
     */
    private boolean isDispose = false;
    /**
     * Makes delete run its teardown once; a second call logs an error and returns after switching
     * the fixtures to sensors.
     */
    private boolean isDelete = false;

    /**
     * A spine that another brick's addThunder attached to this one. It is cleared when the spine
     * completes, or by dispose, which removes it 0.4 s later.
     */
    private SpineActor animation;//spine 动画
    private SpineActor xiaochu;

    /**
     * Must be set before dispose runs on a scoring type, because dispose calls listener.die()
     * without a null check.
     */
    private BrickListener listener;

    private SpineActor chuansong;
    /**
     * Rotation in degrees for launchBall bricks, advanced by 200 per second in act and wrapped
     * back below 360.
     */
    private float angle;
    /**
     * While true, setLivingNumLabel and minusNum return false and leave the number alone. chexiao
     * sets it and reset clears it.
     */
    private boolean rev = false;
    /**
     * Snapshot of livingNum taken in initLabel and again in every moveDown1; chexiao restores this
     * value.
     */
    private int originNum;
    /**
     * 记录 木块类型
     */
    private int resId;
    /**
     * The texture name changeBgColor retextures from: the part before the first underscore plus
     * the colour index. Colour-changing types start from block1_1 for this reason.
     */
    private String originName; //原始 的记录 背景
    //格子的大小
    private float bodySize;
    //背景图的实际缩放大小
    private float textureScale = 1; //记录背景图
    /**
     * Pixel size of the full footprint: bodySize for one cell, or more cells plus their 4 px gaps
     * for multi-cell types. Both the flash image and the body use it.
     */
    float widthTemp = 0; //整合图实际宽度
    float heightTemp = 0;
    /**
     * Whether the fixtures should be sensors when the brick is on a visible row;
     * setCurrentBrickAble restores the fixtures from it after a row move.
     */
    private boolean isSensor = false;//传感器

    /**
     * Fraction of the outer size used as the bar thickness for the bar and cross bricks in
     * createBody; for a 72 px cell it gives about 10.3 px.
     */
    private float one_seventh = 1f / 7f;
    private float two_seventh = 1f / 7f;

    /**
     * Overwritten on every getData call and not read anywhere else in this class.
     */
    private GameBean.Data data;
    /**
     * Divisor from setArea that turns livingNum into the number used for colouring; a value of 1
     * leaves it unchanged.
     */
    private float area = 1;

    /**
     * While true, minusNum returns false at once, before the hit flash and before any damage.
     */
    private boolean wudi;
    /**
     * Accumulated body angle for rotating bricks. It grows by 0.7 or 0.8 per second in act and
     * goes to Body.setTransform, which reads the angle in radians.
     */
    float windmill = 0;

    /**
     * column is the number of grid columns; it fixes bodySize and so every pixel position and the
     * body size of this brick.
     */
    public BrickObject(World world, GameBean.Data data, float column) {
        this.world = world;
        // The group keeps a fixed 60 by 60 frame, and all overlays are centred in it. The tile
        // reaches the cell size by scaling the base image with textureScale, not by resizing the
        // group.
        setSize(60, 60);
        // Order matters here. Data comes before the body because createBody needs resId and
        // blackType. The body comes before the flash because the flash needs widthTemp. The label
        // comes before initVar, whose overlays bring it to the front and whose frozen levels
        // change its visibility. initVar comes before setCurrentBrickAble, which reads isSensor and
        // stealth.
        initData(data);
        createBody(world, column);
        shanbai();
        initLabel();
        initVar();
        setCurrentBrickAble();

        // Uses the type's index; for every id listed in setArea the index and resId are expected
        // to match, since both come from GameData.hashMap.
        area = setArea(blackType.getIndex());

        // Leaves touch input to other actors; bricks react only through physics and method calls.
        setTouchable(Touchable.disabled);
        // Labels for resIds 21 and 22 are left where they are in the child order; every other
        // brick brings its label above the overlays added so far.
        if (livingNumLabel != null) {
            if (livingNumLabel != null) {
                if (getResId() != 21 && getResId() != 22) {
                    livingNumLabel.toFront();
                }
            }
        }

    }

    /**
     * Builds the hit-flash image. Triangles get triangle art rotated to the right-angle corner,
     * squares get a white nine-patch, and other ids get no flash at all.
     */
    private void shanbai() {
        // Matches ids 2 to 5 and 101 to 104; ids 4 and 101 fall into no rotation case and keep the
        // art unrotated.
        if ((resId > 1 && resId < 6) || (resId > 100 && resId < 105)) {
            shanbai = new Image(Resource.brick.findRegion("sanjiaoxing"));
            shanbai.setSize(widthTemp, heightTemp);
            shanbai.setOrigin(Align.center);
            switch (resId) {
                case 2:
                case 104:
                    shanbai.setRotation(-90);
                    break;
                case 3:
                case 103:
                    shanbai.setRotation(-180);
                    break;
                case 4:
                    break;
                case 5:
                case 102:
                    shanbai.setRotation(-270);
                    break;
            }
            addActor(shanbai);
        } else if (resId == 1 || resId == 100) {
            // The 10 px nine-patch borders keep the corners sharp when the image is stretched to a
            // large multi-cell footprint.
            shanbai = new Image(new NinePatch(Resource.brick.findRegion("white"), 10, 10, 10, 10));
            shanbai.setSize(widthTemp, heightTemp);
            addActor(shanbai);
        }
        if (shanbai != null) {
            // Centred on the 60 by 60 frame and fully transparent until labelAndShabai fades it
            // in.
            shanbai.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            shanbai.getColor().a = 0;
        }
    }

    public World getWorld() {
        return world;
    }

    /**
     * Builds a fresh record from the current row, column, health and resId, so the result reflects
     * damage and moves since construction.
     */
    public GameBean.Data getData() {
        data = new GameBean.Data(posX, posY, livingNum, resId);
        return data;
    }

    public float getArea() {
        return area;
    }

    public void setListener(BrickListener listener) {
        this.listener = listener;
    }

    public BrickListener getListener() {
        return listener;
    }

    public int getResId() {
        return resId;
    }

    /**
     * die() returns the score for the brick; dispose hands it to dieNumLabel for the "+score"
     * popup.
     */
    public interface BrickListener {
        int die(); //返回分数
    }

    /**
     * blackType comes from GameData.hashMap keyed by resId, and almost every later method reads
     * it, so this has to run before anything else in the constructor.
     */
    private void initData(GameBean.Data data) {
        livingNum = data.getNum();
        posX = data.getPosX();
        posY = data.getPosY();
        this.resId = data.getIndexID();

        this.blackType = GameData.hashMap.get(resId);
    }


    public boolean haveLabel() {

        return livingNumLabel != null;
    }

    /**
     * True for type indexes 24, 27, 45, 46, 48 and 118 to 127.
     */
    public boolean notNeeded() {
        return blackType.index == 24 || blackType.index == 27
                ||
                blackType.index == 45
                || blackType.index == 46
                || blackType.index == 48
                || (blackType.index > 116 && blackType.index < 128);
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    //

    public BlackType getBlackType() {
        return blackType;
    }

    /**
     * Footprint in cells for multi-cell types; createBody treats null as one cell.
     */
    public Vector2 getVector2() {
        return blackType.vector2;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Builds the base image and the Box2D body. It sizes the cell from the column count, widens
     * multi-cell types, picks a shape type by resId, and places the body at the pixel centre of
     * the cell.
     */
    private void createBody(World world, float column) {
        // These types start on the first colour texture so changeBgColor can later swap only the
        // suffix.
        if (isNeedChangeColor()) {
            originName = Constant.kuaiPix + "block1_1";
        } else
            originName = blackType.getName();
        baseImage = new ImageActor(world, originName, resId);

        // Subtracts a 10 px margin on each side and a 4 px gap between columns, then splits the
        // rest. For a group width of 700 and 9 columns this gives (700 - 20 - 32) / 9 = 72.
        bodySize = (Constant.GROUP_WIDTH - 20 - (column - 1) * 4) / column;
        // The tile art is drawn for a 60 px cell, so a 72 px cell gives a scale of 1.2.
        textureScale = bodySize * 1f / 60f;

        widthTemp = bodySize;
        heightTemp = bodySize;
        isBig = false;

        // A footprint of x by y cells also covers the gaps between them. Two 72 px cells across
        // give 72 * 2 + 4 = 148; any dimension above 1 sets isBig.
        if (blackType.vector2 != null) {
            widthTemp = widthTemp * blackType.vector2.x + (blackType.vector2.x - 1) * 4;
            heightTemp = heightTemp * blackType.vector2.y + (blackType.vector2.y - 1) * 4;
            if (blackType.vector2.x > 1) {
                isBig = true;
            }
            if (blackType.vector2.y > 1) {
                isBig = true;
            }
        }


        // Despite the names, these hold full width and height; they are halved when passed to
        // initShape.
        float one_half = widthTemp;
        float one_half_height = heightTemp;

        // Starts from the triangle or box type, then overrides it for special ids. 117 and 118
        // become a thin box a seventh of the width wide; 119, 120, 123 and 124 become the cross
        // chain. 121 and 122 take their width from two_seventh times the height; 125 and 126
        // become the top-pointing triangle; the rest listed become circles.
        int currectType = getType();
        switch (resId) {
            case 117:
            case 118: {
                one_half = widthTemp * one_seventh;
                break;
            }
            case 119:
            case 120:
            case 123:
            case 124: {
                one_half_height = one_seventh * widthTemp;
                currectType = 6;
                break;
            }
            case 121:
            case 122: {
                one_half = two_seventh * heightTemp;
                break;
            }
            case 125:
            case 126:
                currectType = 7;
                break;
            case 46:
            case 45: {
                currectType = 10; //circle
                break;
            }
            // Ids 6, 7 and 8 have no body of their own and fall through to the 41 to 44 group, so
            // they share circle type 8.
            case 6:
            case 7:
            case 8:

            case 42:
            case 43:
            case 41:
            case 44: {
                currectType = 8; //circle
                break;
            }
            case 9:
            case 10:
            case 11:
            case 15: {
                currectType = 9; //circle
                break;
            }

            case 38:
            case 39:
            case 40: {
                currectType = 10; //circle
                break;
            }
            case 27:
                currectType = 10; //circle
                break;
        }

        String s = blackType.name();

        // Windmill and triangleObstacle types spin in act: even indexes get canRotation 2 and turn
        // clockwise, odd ones get 1 and turn counter-clockwise. longevity makes dispose return
        // before the brick is hidden.
        if (s.startsWith("windmill") || s.startsWith("triangleObstacle")) {
            if (blackType.getIndex() % 2 == 0) {
                canRotation = 2;
            } else {
                canRotation = 1;
            }
            //风车 可以旋转
            longevity = true;
        }

        // Adds a 2 px margin and then halves it, so a 72 px cell gets a box of half extent (72 +
        // 2) / 2 = 37 px.
        float two_half = one_half + 2;
        float one_half_height_temp = one_half_height + 2;
        Shape shape = initShape(two_half / 2, one_half_height_temp / 2,
                currectType);

        // Widens only the value used for body placement and the image size; the shape has already
        // been built from the unwidened width.
        if (resId == 24) {
            widthTemp += 3;
        }

        // Pixel centre of the cell: column times the cell size, plus the gaps before it, the 10 px
        // left margin and half the footprint. For posX 2 in a 72 px grid, x = 144 + 10 + 36 + 8 =
        // 198; y uses an 8 px bottom margin.
        body = baseImage.createSquare(posX * bodySize + 10 + widthTemp / 2 + posX * 4, posY * bodySize + heightTemp / 2 + 8 + posY * 4, widthTemp, heightTemp, true, shape, isBig);
        // Shape is a native libGDX object that is only freed through dispose; createSquare has
        // already used it to build the body.
        shape.dispose(); //释放内存
        baseImage.setScale(textureScale);
        // Lets code that only holds the Body get this brick back through getUserData.
        body.setUserData(this); //监听引用
        addActor(baseImage);
        baseImage.setOrigin(Align.center);
        baseImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // The bar image for 121 and 122 is sized to the same padded width and height as its
        // fixture, so art and collision line up.
        if (resId == 121 || resId == 122) {
            baseImage.setImageSize(two_half, one_half_height_temp);
        }
    }

    /**
     * Returns the initShape triangle type for triangle ids: 2 and 104 give 2, 3 and 103 give 3, 4
     * and 101 give 4, 5 and 102 give 5, and every other id gives a box.
     */
    private int getType() {
        int currectType;
        switch (resId) {
            case 2:
            case 104:
                currectType = 2;
                break;
            case 3:
            case 103:
                currectType = 3;
                break;
            case 4:
            case 101:
                currectType = 4;
                break;
            case 5:
            case 102:
                currectType = 5;
                break;
            default:
                currectType = 1;
                break;
        }
        return currectType;
    }

    /**
     * Applies the type's behaviour flags and builds the overlays that mark its state, such as
     * stealth, frozen, poison, coin, wreck, unmovable, pins and arrow spines. It must run after
     * createBody because it changes the body's fixtures and hides baseImage for some ids.
     */
    private void initVar() {
        // Pass-through types in sensorList get every fixture made a sensor, so Box2D reports
        // overlaps without bouncing the ball off them.
        if (sensorList.contains(blackType)) {
            for (Fixture fixture : body.getFixtureList()) {
                fixture.setSensor(true);
            }
            isSensor = true;
        }
        int index = blackType.index;
        if (index >= 6 && index <= 11 || index == 15 || index == 27 || index >= 38 && index <= 46) {
            ignorePass = true;
        }
        // A stealth brick starts with stealth true and an appear brick with false. stealthLast is
        // set to the opposite so the first updateProp applies the starting look.
        if (blackType == BlackType.stealth || blackType == BlackType.appear) {
            stealth = blackType == BlackType.stealth;
            stealthLast = !stealth;
            stealthImage = new SpineActor(Constant.basePath + "stealth");
            addActor(stealthImage);
            stealthImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            stealthImage.setAnimation("animation", true);
        }
        // openBox starts with switchBox true. This matters beyond the look, because
        // addLabelAnimation only shows damage popups while switchBox is true.
        if (blackType == BlackType.openBox || blackType == BlackType.closeBox) {
            switchBox = blackType == BlackType.openBox;
            switchBoxLast = !switchBox;
        }
        if (blackType == BlackType.unmovable || blackType == BlackType.unmovable1) {
            unmovable = true;
        }
        if (blackType == BlackType.cannotBeEliminated) {
            cannotBeEliminated = true;
        }
        // Bricks that start frozen set their level here, which also hides the label at level 3.
        // froFirst is cleared so their countdown is not delayed by one call.
        if (blackType == BlackType.frozenBlock1) {
            froFirst = false;
            setFrozenLiving(1);
        }
        if (blackType == BlackType.frozenBlock2) {
            froFirst = false;
            setFrozenLiving(2);
        }
        if (blackType == BlackType.frozenBlock3) {
            froFirst = false;
            setFrozenLiving(3);
        }
        // Same idea for poison: poisonFri is cleared so the first minusPoison call already counts
        // down.
        if (blackType == BlackType.poisonBlock1) {
            poisonFri = false;
            setPoisonLiving(1);
        }
        if (blackType == BlackType.poisonBlock2) {
            poisonFri = false;
            setPoisonLiving(2);
        }
        // The coin brick is identified by index 510.
        if (index == 510) {
            setCoin();
        }
        if (blackType == BlackType.wreckBlock1) {
            wreck = 1;
            setWreckImage();
        }
        if (blackType == BlackType.wreckBlock2) {
            wreck = 2;
            setWreckImage();
        }
        // Only unmovable gets the marker image; unmovable1 is also unmovable but gets no overlay.
        if (blackType == BlackType.unmovable) {
            unmoveImage = new Image(Resource.brick.findRegion(Constant.kuaiPix + "block23"));
            unmoveImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(unmoveImage);
        }
        // Pin images: middle_ding for 117 to 120, big_ding for 121 to 124, and small_ding, shifted
        // 1.5 px right, for 125 and 126.
        if (resId >= 117 && resId <= 120) {
            Image image = new Image(Resource.brick.findRegion("middle_ding"));
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(image);
        } else if (resId > 120 && resId <= 124) {
            Image image = new Image(Resource.brick.findRegion("big_ding"));
            image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(image);
        }
        if (resId == 125 || resId == 126) {
            Image image = new Image(Resource.brick.findRegion("small_ding"));
            image.setPosition(getWidth() / 2 + 1.5f, getHeight() / 2, Align.center);
            addActor(image);
        } else if (resId == 45 || resId == 46) {
            // Ids 45 and 46 draw with the looping cs spine instead of the base image, and each id
            // plays its own animation.
            chuansong = new SpineActor(Constant.basePath + "cs");
            addActor(chuansong);
            if (resId == 45) {
                chuansong.setAnimation("animation", true);
            } else {
                chuansong.setAnimation("animation2", true);
            }
            chuansong.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            baseImage.setVisible(false);
        } else if (resId == 12 || resId == 13 || resId == 14 || resId == 25) {
            // Ids 12, 13, 14 and 25 draw with the jiantou spine at 0.3 speed instead of the base
            // image, and each id plays its own animation.
            xiaochu = new SpineActor(Constant.basePath + "jiantou");
            xiaochu.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            xiaochu.setTimeScale(0.3f);
            baseImage.setVisible(false);
            if (resId == 12) {
                xiaochu.setAnimation("animation2", true);
            } else if (resId == 13) {
                xiaochu.setAnimation("animation4", true);
            } else if (resId == 14) {
                xiaochu.setAnimation("animation3", true);
            } else if (resId == 25) {
                xiaochu.setAnimation("animation1", true);
            }
            addActor(xiaochu);
        }
    }

    /**
     * Shows the looping destruction overlay, creating it once and only changing the animation
     * after that. It then brings the switch-box, frozen and poison overlays and the label back
     * above it, so the wreck art stays underneath.
     */
    private void setWreckImage() {
        // wreck 2 plays "animation" and any other value plays "animation2".
        String animaName = wreck == 2 ? "animation" : "animation2";
        if (wreckImage == null) {
            wreckImage = new SpineActor(Constant.basePath + "destruction");
            wreckImage.setAnimation(animaName, true);
            addActor(wreckImage);
            wreckImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        } else {
            resetImage(wreckImage, animaName);
        }
        if (switchBoxImage != null) {
            switchBoxImage.toFront();
        }
        if (frozenPropImage != null) {
            frozenPropImage.toFront();
        }
        if (poisonPropImage != null) {
            poisonPropImage.toFront();
        }
        if (livingNumLabel != null) {
            if (getResId() != 21 && getResId() != 22) {
                livingNumLabel.toFront();
            }
        }
    }

    /**
     * Marks the brick as a coin and adds the coin image once; dispose later copies this image's
     * drawable for the flight to the counter.
     */
    private boolean setCoin() {
        isCoin = true;
        String name = Constant.kuaiPix + "brick_coin";
        if (coinPropImage == null) {
            if (name == null) {
                return false;
            }
            coinPropImage = new Image(Resource.brick.findRegion(name));
            coinPropImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(coinPropImage);
            if (livingNumLabel != null) {
                if (getResId() != 21 && getResId() != 22) {
                    livingNumLabel.toFront();
                }
            }
        }
        return true;
    }

    public boolean isIgnorePass() {
        return ignorePass;
    }

    public boolean isCannotBeEliminated() {
        return cannotBeEliminated;
    }

    /**
     * super.act runs first so a finished move-down tween can clear animating before setPos reads
     * it. Dispose happens after the state updates of the same frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        setPos();
        updateProp();
        if (blackType == BlackType.launchBall) {
            // At 200 degrees per second a 60 fps frame turns the brick by about 3.3 degrees,
            // around a pivot at (31, 26.9) in the image's own pixels.
            angle += 200 * delta;
            baseImage.setOrigin(31, 26.9f);
            baseImage.setRotation(angle);
            // Subtracting 360 keeps the remainder, so 359 plus 3.3 becomes 2.3 instead of
            // resetting to 0.
            if (angle >= 360) {
                angle -= 360;
            }
        }
        // Runs every frame while the brick is dead; isDispose makes the later calls return at
        // once, except for the release of any attached spine.
        if (!isLiving) {
            dispose();
        }
        // Once labelAndShabai's flash actions end, this forces the alpha back to 0 even if the
        // sequence was cut short.
        if (shanbai != null && shanbai.getActions().size <= 0) {
            shanbai.getColor().a = 0;
        }
        // canRotation stays -1 for bricks that do not spin. The rest advance windmill by 0.8 per
        // second for 117, 118, 121, 122, 125 and 126 and by 0.7 for the others, and drive the body
        // angle directly.
        if (canRotation != -1) {
            if (resId == 125 || resId == 126) {
                windmill += delta * 0.8f;
            } else if (resId == 117 || resId == 118 || resId == 121 || resId == 122) {
                windmill += delta * 0.8f;
            } else {
                windmill += delta * 0.7f;
            }
            if (windmill > 360) {
                windmill -= 360;
            }
            if (canRotation == 1) {
                body.setTransform(body.getPosition(), windmill);
            } else if (canRotation == 2) {
                body.setTransform(body.getPosition(), -windmill);
            }
            baseImage.setOrigin(Align.center);
            // The image copies the body angle, converted from radians, so the art always matches
            // the rotated fixture.
            float degrees = (float) Math.toDegrees(body.getAngle());
            baseImage.setOrigin(Align.center);
            if (resId == 126 || resId == 125) {
                baseImage.setOrigin(baseImage.getWidth() / 2, baseImage.getHeight() / 2);
            }
            baseImage.setRotation(degrees);
        }
    }

    /**
     * Hiding a brick also takes its body out of the simulation, and showing it brings the body
     * back. setCurrentBrickAble and delete rely on this link.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            if (!body.isActive()) {
                body.setActive(true);
            }
        } else if (body.isActive()) {
            body.setActive(false);
        }
    }

    /**
     * Applies changes made by changeStealth and changeSwitchBox. Each branch returns once the flag
     * matches the last applied value, so the work runs once per toggle. Note that the first
     * matching branch returns from the whole method.
     */
    private void updateProp() {
        if (blackType == BlackType.stealth || blackType == BlackType.appear) {
            if (stealth) {
                // A brick above row 12 returns before stealthLast is updated, so its reveal is
                // held back until a move brings it to row 12 or lower.
                if (posY > 12) {
                    return;
                }
                // With stealth true the fixtures become solid and the base image and label show;
                // with stealth false the brick becomes a sensor showing only the stealth spine.
                if (stealthLast == stealth) {
                    return;
                }
                stealthLast = stealth;
                if (stealthImage == null) {
                    stealthImage = new SpineActor(Constant.basePath + "stealth");
                    addActor(stealthImage);
                    stealthImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                    stealthImage.setAnimation("animation", true);
                }
                for (Fixture fixture : body.getFixtureList()) {
                    fixture.isSensor();
                    fixture.setSensor(false);
                }
                isSensor = false;
                livingNumLabel.setVisible(true);
                baseImage.setVisible(true);
            } else {
                if (stealthLast == stealth) {
                    return;
                }
                stealthLast = stealth;
                if (stealthImage == null) {
                    stealthImage = new SpineActor(Constant.basePath + "stealth");
                    addActor(stealthImage);
                    stealthImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                    stealthImage.setAnimation("animation", true);
                }
                for (Fixture fixture : body.getFixtureList()) {
                    fixture.setSensor(true);
                }
                isSensor = true;
                stealthImage.setVisible(true);
                baseImage.setVisible(false);
            }
        }
        // injuryType lives on the shared BlackType enum constant, so setting it here affects every
        // brick of this type, not only this one.
        if (blackType == BlackType.closeBox || blackType == BlackType.openBox) {
            if (switchBox) {
                if (switchBox == switchBoxLast) {
                    return;
                }
                switchBoxLast = switchBox;
                blackType.injuryType = 1;
                livingNumLabel.setVisible(true);
                // The overlay is created on the first pass with "off" looping for an open box and
                // with no animation for a closed one. Later toggles play "on2" or "on" once.
                if (switchBoxImage == null) {
                    switchBoxImage = new SpineActor(Constant.basePath + "onoff");
                    switchBoxImage.setPosition(getWidth() / 2, getHeight() / 2);
                    switchBoxImage.setAnimation("off", true);
                    addActor(switchBoxImage);
                } else {
                    switchBoxImage.setAnimation("on2", false);
                }
            } else {
                if (switchBox == switchBoxLast) {
                    return;
                }
                switchBoxLast = switchBox;
                blackType.injuryType = 1;
                if (switchBoxImage == null) {
                    switchBoxImage = new SpineActor(Constant.basePath + "onoff");
                    switchBoxImage.setPosition(getWidth() / 2, getHeight() / 2);
                    addActor(switchBoxImage);
                } else {
                    switchBoxImage.setAnimation("on", false);
                }
            }
        }
    }

    /**
     * Box2D positions are in metres, so multiplying by Constant.PPM gives pixels; the group is
     * centred on that point.
     */
    public void setPos() {
        // Skipped while moveDown1's tween runs; otherwise the body, which only moves when the
        // tween ends, would pull the group back every frame.
        if (!animating) {
            Vector2 vector2 = body.getPosition().scl(Constant.PPM);
            if (getX() != vector2.x || getY() != vector2.y) {
                setPosition(vector2.x, vector2.y, Align.center);
            }
        }
    }

    /**
     * True when the footprint covers more than one cell in either direction; it is passed to
     * createSquare.
     */
    private boolean isBig;
    /**
     * Set for windmill and triangleObstacle types; dispose returns early for them, so they are
     * never hidden or animated out.
     */
    private boolean longevity;
    /**
     * -1 means no spin, 1 counter-clockwise and 2 clockwise, as set in createBody.
     */
    private int canRotation = -1;

    public int getPosY() {
        return posY;
    }

    public int getPosX() {
        return posX;
    }

    public boolean isUnmovable() {
        return unmovable;
    }

    public boolean isDispose() {
        return isDispose;
    }

    /**
     * Ends a brick on its first effective call. It scores it, flies the coin for coin bricks, then
     * deactivates the body, hides every child and plays the exit animation. The group and body
     * stay in place until delete.
     */
    public void dispose() {
        // A spine attached by addThunder is released with a 0.4 s delay on every call, even after
        // isDispose is set.
        if (animation != null) {
            animation.addAction(Actions.delay(0.4f, Actions.removeActor()));
            animation = null;
        }
        if (isDispose) {
            return;
        }
        isDispose = true;
        // A hidden brick, such as one above the visible rows, is only marked disposed: it gets no
        // score, no coin and no animation.
        if (!isVisible()) {
            return;
        }
        if (brickObject != null) {
            brickObject.clearActions();
        }
        // needAddScore decides whether the kill scores; the listener's return value becomes the
        // "+score" popup.
        if (needAddScore()) {
            dieNumLabel(listener.die());
        }
        // The coin flies from the brick to the counter area. A copy of the coin image moves 1 s to
        // 100 px from the right and 50 px from the top of the parent, then adds one to
        // Constant.currentCoinNum and refreshes the world view.
        if (resId == 510) { //金币方块
            if (isSound) {
                AudioProcess.playSound("Coin_Gain.ogg");
            }
            if (!Constant.debug) {
                float coinX = coinPropImage.getX();
                float coinY = coinPropImage.getY();
                Drawable drawable = coinPropImage.getDrawable();
                Image image = new Image(drawable);
                Vector2 vector2 = new Vector2(coinX, coinY);
                // localToParentCoordinates changes vector2 in place, so the same vector also
                // places the trail effect below.
                localToParentCoordinates(vector2);
                image.setPosition(vector2.x, vector2.y);
                Group parent = getParent();
                if (parent != null) {
                    parent.addActor(image);
                    image.addAction(Actions.sequence(
                            Actions.moveTo(parent.getWidth() - 100, parent.getHeight() - 50, 1),
                            Actions.run(() -> {
                                Constant.currentCoinNum++;
                                ConstantInstance.worldView.setCoinNum();
                            }),
                            Actions.removeActor()));
                    image.toFront();
                } else if (ConstantInstance.worldView != null) {
                    parent = ConstantInstance.worldView;
                    ConstantInstance.worldView.addActor(image);
                    image.addAction(Actions.sequence(
                            Actions.moveTo(parent.getWidth() - 100, parent.getHeight() - 50, 1),
                            Actions.run(() -> {
                                Constant.currentCoinNum++;
                                ConstantInstance.worldView.setCoinNum();
                            }),
                            Actions.removeActor()));
                    image.toFront();
                }
                // The jb_tw trail follows the same path as the coin and is skipped on devices
                // reported as poor.
                if (parent != null && Configuration.device_state != Configuration.DeviceState.poor) {
                    EffectTool effect = new EffectTool(Constant.basePath + "jb_tw");
                    effect.setFlag(false);
                    effect.setPosition(vector2.x, vector2.y);
                    effect.addAction(Actions.sequence(
                            Actions.moveTo(parent.getWidth() - 100, parent.getHeight() - 50, 1),
                            Actions.removeActor()));
                    parent.addActor(effect);
                }
                if (ConstantInstance.worldView != null) {
                    ConstantInstance.worldView.addAnimation();
                }
            }
        }
        if (longevity) {
            return;
        }
        // The mark and the inactive body let other code skip this brick while its exit effect
        // plays; revLiv clears the mark and reset reactivates the body.
        setMark(true);
        body.setActive(false);
        for (Actor actor : getChildren()) {
            actor.setVisible(false);
        }
        // Must come after the children are hidden, because selectAnimation calls toFront and
        // starts effects in the parent at this brick's centre.
        selectAnimation();
    }

    /**
     * Returns true for every BLACK type, and otherwise for the listed ids. Together the ranges
     * cover 12 to 26, 28 to 37, 47 and 51 to 56, so a non-BLACK id 27 or 40 gives no score.
     */
    private boolean needAddScore() { //是否是有效的消除计算分数
        if (blackType.getType() == Constant.BLACK) {
            return true;
        }
        if (resId >= 12 && resId <= 14
                || ((resId >= 16 && resId <= 23))
                || ((resId >= 15 && resId <= 26)) ||
                ((resId >= 28 && resId <= 37)) ||
                ((resId <= 56 && resId >= 51)) || resId == 47
        ) {
            return true;
        }
        return false;
    }

    /**
     * Removes the brick for good. The order matters: setVisible still needs the body to deactivate
     * it, so destroyBody has to come last, after which body must not be used.
     */
    public void delete() {
        // Switching to sensors runs even on a repeated call, before the isDelete check.
        if (body != null) {
            for (Fixture fixture : body.getFixtureList()) {
                fixture.setSensor(true);
            }
        }
        if (isDelete) {
            BrickLog.ERROR("二次清除");
            return;
        }
        isDelete = true;
        setLiving(false);
        setVisible(false);
        remove();
        world.destroyBody(body);
        //成就功能
        if (blackType.index > 0 && blackType.index < 6) {
            // Bricks of type index 1 to 5 count toward both the daily counter and the honour
            // counter for broken bricks.
            PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.BREAK_BRICKS);
            PreferencesUtils.getInstance().saveHonor(1, Constant.BREAK_BRICKS);
        }
        // Removes a "+score" popup that is still moving, so it does not outlive the brick.
        if (dieNumLabel != null) {
            dieNumLabel.clear();
            dieNumLabel.remove();
        }


    }

    /**
     * Destroys the body and detaches the group without setting isDelete, changing isLiving or
     * updating the counters.
     */
    public void deleteAll() {
        world.destroyBody(body);
        remove();
    }

    /**
     * Set through setNeedNumAnima; this class does not read it.
     */
    private boolean needNumAnima = false;

    public int getLivingNum() {
        return livingNum;
    }

    /**
     * Health measured per area unit and rounded up, the same value changColor uses; 7 on an area-2
     * brick gives 4.
     */
    public int getChangeColorNum() {
        return (int) Math.ceil(livingNum * 1f / area);

    }

    /**
     * Sets health directly, for example for poison. It returns false when reversed or without a
     * label, and true without changing anything while the label is hidden. A value below 1 only
     * marks the brick dead, without touching the label.
     */
    public boolean setLivingNumLabel(int livingNum) {

        if (rev) {
            return false;
        } //反转状态. 不能改变 数值


        if (livingNumLabel == null) {
            return false;
        }

        if (!livingNumLabel.isVisible()) {
            return true;
        }
        this.livingNum = livingNum;
        //
        if (this.livingNum >= 1) {

            // setLabelText aligns the resized label by its bottom, and this call centres it back
            // on labelPos.
            setLabelText(livingNumLabel, this.livingNum + "");
            livingNumLabel.setPosition(labelPos.x, labelPos.y, Align.center);
            changColor(this.livingNum);
        } else {
            // isLiving false makes act call dispose on the next frame.
            isLiving = false;
        }
        return true;
    }


    /**
     * Brings a disposed brick back: it clears isDispose, shows every child, restores the health,
     * label and colour, and clears the mark. The body stays inactive until reset calls
     * setActive(true).
     */
    public boolean revLiv(int livingNum) {
        isDispose = false;

        // This also shows overlays that were hidden on purpose, such as a cleared frozen or poison
        // image; the stealth check below hides the base image again for stealth bricks.
        for (Actor actor : getChildren()) {
            actor.setVisible(true);
        }


        if (livingNumLabel == null) {
            return false;
        }

        // The health is restored even when there is no label, before the method returns false.
        this.livingNum = livingNum;
        //
        if (this.livingNum >= 1) {

            setLabelText(livingNumLabel, this.livingNum + "");
            livingNumLabel.setPosition(labelPos.x, labelPos.y, Align.center);
            changColor(this.livingNum);
            livingNumLabel.setVisible(true);
        } else {
            isLiving = false;
        }
        setMark(false);


        if (blackType == BlackType.stealth || blackType == BlackType.appear) {
            if (!stealth) {
                baseImage.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Shows a "-num" popup for hits above 1, then applies the damage with recolouring.
     */
    public boolean minusNum(int num) {
        if (num > 1) {
            addLabelAnimation(num);
        }
        return minusNum(num, true);

    }

    public void setWudi(boolean wudi) {
        this.wudi = wudi;
    }

    public void setNeedNumAnima(boolean needNumAnima) {
        this.needNumAnima = needNumAnima;
    }

    /**
     * Time of the last damage popup, used to allow at most one popup every 220 ms.
     */
    private long lastTime = 0;
    private boolean isSound = true;

    /**
     * resIds that never show a damage popup; ids 117 to 124 are excluded separately below.
     */
    List<Integer> list = Arrays.asList(6, 7, 8, 9, 10, 11, 15, 32, 38, 39, 40, 41, 42, 43, 44, 27, 24,
            45, 46, 48, 125, 126);

    /**
     * Shows a "-num" popup that rises from the brick and grows. It is throttled to once per 220
     * ms, and the timestamp is updated before the exclusion checks, so even a call that is then
     * rejected starts a new 220 ms window.
     */
    public void addLabelAnimation(int num) {

        if ((System.currentTimeMillis() - lastTime) > 220) {
            lastTime = System.currentTimeMillis();

            if (list.contains(getResId())) return;
            if ((resId >= 117 && resId <= 124)) return;

            // Popups only appear while switchBox is true, which initVar sets only for openBox and
            // changeSwitchBox then toggles.
            if (!switchBox) return;

            //
            addLabelNum = new Label("", new Label.LabelStyle() {
                {
                    font = FontResource.brickfont7;
                }
            });
            // The popup lives in the world view, so it survives hiding and deleting the brick; the
            // removeActor at the end of its move sequence takes it away.
            if (ConstantInstance.worldView != null) {
                ConstantInstance.worldView.addActor(addLabelNum);
            }


            addLabelNum.setText("-" + num);
            addLabelNum.setVisible(true);
            addLabelNum.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            // Start point is the brick centre in its parent's coordinates; the label's bottom-left
            // sits 20 px left of it.
            float startX = getX(Align.center);
            float startY = getY(Align.center);
            addLabelNum.setOrigin(Align.center);

            // Rises 32.56 px in 0.133 s, then to 60 px above the start by 0.466 s, and is then
            // removed. The separate scale sequence grows it from 0.195 to 0.6.
            addLabelNum.addAction(Actions.sequence(
                    Actions.moveTo(startX - 20, startY, 0),
                    Actions.moveTo(startX - 20, 32.56f + startY, 0.133f),
                    Actions.moveTo(startX - 20, startY + 60, 0.333f),
                    Actions.removeActor()
            ));
            addLabelNum.addAction(Actions.sequence(
                    Actions.scaleTo(0.195f, 0.195f, 0),
                    Actions.scaleTo(0.495f, 0.495f, 0.06f),
                    Actions.scaleTo(0.6f, 0.6f, 0.0733f)
            ));


        }


    }

    /**
     * Shows a "+num" score popup at the brick centre. It does nothing in debug mode, and delete
     * removes it early if the brick is deleted while it runs.
     */
    public void dieNumLabel(int num) {
        if (Constant.debug)
            return;
        //
        dieNumLabel = new Label("", new Label.LabelStyle() {
            {
                font = FontResource.brickfont8;
            }
        });

        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(dieNumLabel);
        }
        dieNumLabel.setText("+" + num);
        dieNumLabel.setVisible(true);
        // Centres the label on the brick; the rise below is measured from its bottom edge.
        dieNumLabel.setPosition(getX(Align.center), getY(Align.center), Align.center);
        float startX = dieNumLabel.getX(Align.center);
        float startY = dieNumLabel.getY();

        // Moves up 60 px in 0.466 s and removes itself. The scale sequence, which runs 0.5 s,
        // would also remove it, but the move finishes first.
        dieNumLabel.addAction(Actions.sequence(

                Actions.moveTo(startX, startY, 0),
                Actions.moveToAligned(startX, 32.56f + startY, Align.bottom, 0.133f),
                Actions.moveToAligned(startX, startY + 60, Align.bottom, 0.333f),
                Actions.removeActor()
        ));
        dieNumLabel.setOrigin(Align.center);
        dieNumLabel.addAction(Actions.sequence(

                Actions.scaleTo(0.8f, 0.8f, 0),
                Actions.scaleTo(1.2f, 1.2f, 0.5f),
                Actions.removeActor()));
    }


    /**
     * Applies damage in a fixed order: invulnerability, hit flash, reversed state, label, hidden
     * check, wreck bonus, then subtraction. It returns false only for the first three guards and
     * true for every call that reaches the hidden check or beyond.
     */
    public boolean minusNum(int num, boolean changeColor) {
        if (wudi)
            return false;

        // The flash plays before the rev and label guards, so a reversed or label-less brick still
        // flashes on every hit.
        labelAndShabai();

        if (rev) {
            return false;
        } //反转状态. 不能改变 数值


        if (livingNumLabel == null) {
            return false;
        }
        // resIds 21 and 22 ignore damage unless they are dying or their switchBox is true. Every
        // other brick ignores damage while its label is hidden, for example at frozen level 3.
        if ((resId == 21 || resId == 22)) {

            if (!isDie && !switchBox) {
                return true;
            }

        } else {
            if (!livingNumLabel.isVisible()) {
                return true;
            }
        }


        // Wreck bonus damage: num 1 on wreck 1 becomes 2, and on wreck 2 becomes 4. The bonus also
        // gets a popup of its own.
        if (wreck == 1) {
            num += 1;
            addLabelAnimation(num);
        } else if (wreck == 2) {
            num += 3;
            addLabelAnimation(num);
        }

        // A brick marked by setDie loses all its health in one hit, whatever num is.
        if (isDie) {
            this.livingNum = 0;
            livingNumLabel.setVisible(false);
            isLiving = false;
        } else {
            if (this.livingNum >= 1) {
                // 10 health minus 4 leaves 6, and the label shows 6. At 0 or below the label is
                // hidden and act disposes the brick on the next frame.
                this.livingNum = livingNum - num;
                if (this.livingNum <= 0) {
                    livingNumLabel.setVisible(false);
                    isLiving = false;
                } else {
                    setLabelText(livingNumLabel, this.livingNum + "");
                    livingNumLabel.setPosition(labelPos.x, labelPos.y, Align.center);
                }
                // Recolouring is optional so callers can apply several hits and recolour once.
                if (changeColor) {
                    changColor(this.livingNum);
                }
            } else {
                // A brick already at 0 or below is only marked dead.
                isLiving = false;
            }
        }
        return true;
    }

    public boolean isLiving() {
        return this.isLiving;
    }

    public int getPoisonLiving() {
        return poisonLiving;
    }

    /**
     * Skips the first minusPoison call after the brick is poisoned; initVar clears it for bricks
     * that start poisoned.
     */
    private boolean poisonFri = true;

    /**
     * One poison step: it lowers the level, redraws the poison overlay, cuts health to two thirds
     * and plays the du effect. Rows 13 and above are skipped.
     */
    public void minusPoison() {
        if (posY >= 13) return;
        if (poisonFri) {
            poisonFri = false;
            return;
        }
        poisonLiving--;
        setPoisonLiving(poisonLiving);
        // livingNum * 2 / 3 is integer division, so 10 health becomes 6 and 1 becomes 0.
        // setLivingNumLabel then marks the brick dead.
        setLivingNumLabel(MathUtils.floor(livingNum * 2 / 3));
        setPoisonLivingAndTuoLuo();
    }

    /**
     * Only plays the du effect at the brick centre; the level has already been changed by the
     * caller.
     */
    public void setPoisonLivingAndTuoLuo() {

        EffectTool effect = new EffectTool(Constant.basePath + "du");
        effect.setFlag(false);
        effect.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(effect);

    }

    /**
     * Sets the poison level and overlay and returns whether the brick ends up poisoned. A dead
     * brick is ignored, and a negative level clears the flag and returns false. Level 0 passes
     * here, but chaPoisonImage clears the flag and hides the overlay, so the result is false;
     * level 2 gives true.
     */
    public boolean setPoisonLivingAndAnimation(int poisonLiving, boolean animat) {
        if (!isLiving) return false;
        poison = false;
        if (poisonLiving < 0) return false;
        poison = true;
        this.poisonLiving = poisonLiving;
        chaPoisonImage(poisonLiving, animat);
        return poison;
    }

    public boolean setPoisonLiving(int poisonLiving) {
        return setPoisonLivingAndAnimation(poisonLiving, false);
    }

    /**
     * Gives a living brick its wreck level, which minusNum turns into bonus damage, and plays the
     * pohuai hit spine before the overlay appears.
     */
    public void setWreck(int wreck) {
        if (!isLiving) return;
        this.wreck = wreck;
        spine();

    }

    /**
     * The pohuai spine plays once and removes itself when done. The destruction overlay is added
     * 0.2 s later so it appears under the end of the hit spine.
     */
    private void spine() {
        final SpineActor actor = new SpineActor(Constant.basePath + "pohuai");
        addActor(actor);
        actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        actor.setAnimation("animation", false);
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                actor.remove();
            }
        });
        addAction(Actions.delay(0.2f, Actions.run(() -> {
            setWreckImage();
        })));
    }

    public int getWreck() {
        return wreck;
    }

    /**
     * Level 1 picks "animation2" and level 2 picks "animation1". Any other level clears the poison
     * flag and passes null, which hides an existing overlay.
     */
    public void chaPoisonImage(int level, boolean animat) {
        String animaName = null;
        if (level == 1) {
            animaName = "animation2";
        } else if (level == 2) {
            animaName = "animation1";
        } else {
            poison = false;
        }
        poisonSetImage(animaName, animat);
        changeLabelZIndex();
    }

    /**
     * zindex 有时候压住数字
     */
    private void poisonSetImage(String animaName, boolean hasAnimation) {
        // The overlay is created only when a level is given, and the poison_cx entry spine plays
        // on top when the caller asks for it. Later calls only change or hide the overlay.
        if (poisonPropImage == null) {
            if (animaName == null) {
                return;
            }
            poisonPropImage = new SpineActor(Constant.basePath + "poison");
            addActor(poisonPropImage);
            poisonPropImage.setAnimation(animaName, false);
            poisonPropImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            if (hasAnimation) {
                SpineActor spineActor = new SpineActor(Constant.basePath + "poison_cx");
                spineActor.setAnimation("animation", false);
                spineActor.remove();
                spineActor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                addActor(spineActor);
            }
        } else {
            if (animaName != null) {
                resetImage(poisonPropImage, animaName);
            } else {
                poisonPropImage.setVisible(false);
            }
        }
        // Keeps the switch-box overlay and the label above the poison art.
        if (switchBoxImage != null) {
            switchBoxImage.toFront();
        }
        if (livingNumLabel != null) {
            if (livingNumLabel != null) {
                if (getResId() != 21 && getResId() != 22) {
                    livingNumLabel.toFront();
                }
            }
        }
    }

    /**
     * Loops the named animation on an existing overlay instead of creating a new actor.
     */
    public void resetImage(SpineActor actor, String animationName) {
        actor.setAnimation(animationName, true);


    }

    public boolean isPoison() {
        return poison;
    }

    public void setPoison(boolean poison) {
        this.poison = poison;
    }

    public int getFrozenLiving() {
        return frozenLiving;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Skips the first minusFrozen call after a brick is frozen; it is set again when the level
     * reaches 0.
     */
    private boolean froFirst = true;

    /**
     * Sets the frozen level and overlay for a living brick. A negative level clears frozen and
     * returns without changing the level. Level 0 keeps frozen false but still updates the
     * overlay, which hides it; levels above 0 set frozen.
     */
    public void setFrozenLivingAndAnimation(int frozenLiving, boolean animation) {
        if (!isLiving) return;
        frozen = false;
        if (frozenLiving < 0) {
            return;
        }
        if (frozenLiving > 0) {
            frozen = true;
        }
        this.frozenLiving = frozenLiving;
        chaFrozenImage(frozenLiving, animation);
    }

    public void setFrozenLiving(int frozenLiving) {
        setFrozenLivingAndAnimation(frozenLiving, false);
    }

    /**
     * Plays the ice effect for the new level and then applies it: level 2 plays bing, 1 plays
     * bing1, 0 plays bing3, and any other level, such as 3, also plays bing.
     */
    public void setFrozenLivingAndTuoLuo(int frozenLiving) { //主动添加
        String name = "bing";
        if (frozenLiving != 2) {
            if (frozenLiving == 1) {
                name = "bing1";
            } else if (frozenLiving == 0) {
                name = "bing3";
            }
        }
        EffectTool effect = new EffectTool(Constant.basePath + name);
        effect.setFlag(false);
        effect.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(effect);
        setFrozenLivingAndAnimation(frozenLiving, false);
    }

    /**
     * Does nothing while posY is 13 or more. The first call after a brick is frozen is skipped:
     * froFirst starts true and is re-armed when the level reaches 0. Bricks that start frozen
     * count from the first call.
     */
    public void minusFrozen() {
        if (posY >= 13) return;
        if (froFirst) {
            froFirst = false;
            return;
        }
        // For example, a level-3 brick drops to 2 and plays bing; going from 1 to 0 plays bing3,
        // clears frozen and re-arms froFirst through chaFrozenImage.
        frozenLiving--;

        AudioProcess.playSound("Frozen_Prop.ogg");

        setFrozenLivingAndTuoLuo(frozenLiving);

    }

    /**
     * Maps the level to an overlay animation: 1 plays "animation3", 2 "animation2" and 3
     * "animation1". Level 3 hides the label, so minusNum treats the brick as untouchable until it
     * thaws to 2.
     */
    private void chaFrozenImage(int frozenLiving, boolean animation) {
        String animaName = null;
        if (frozenLiving == 1) {
            if (livingNumLabel != null) {
                livingNumLabel.setVisible(true);
            }
            animaName = "animation3";
        } else if (frozenLiving == 2) {
            if (livingNumLabel != null) {
                livingNumLabel.setVisible(true);
            }
            animaName = "animation2";
        } else if (frozenLiving == 3) {
            if (livingNumLabel != null) {
                livingNumLabel.setVisible(false);

            }
            animaName = "animation1";
        } else {
            // Any other level, including 0, re-arms the skip for the next freeze and passes null,
            // which hides the overlay.
            froFirst = true;
        }
        frozenSetImage(animaName, animation);
        changeLabelZIndex();

    }

    /**
     * resIds 21 and 22 keep their label where it is; for other bricks the label is brought above
     * every overlay.
     */
    public void changeLabelZIndex() {
        if (livingNumLabel != null) {
            if (livingNumLabel != null) {
                if (getResId() != 21 && getResId() != 22) {
                    livingNumLabel.toFront();
                }
            }
        }
    }

    /**
     * Creates the looping freeze overlay once, optionally with the one-shot freeze_cx entry spine,
     * which removes itself when finished. Later calls change the animation or hide the overlay
     * when name is null.
     */
    public void frozenSetImage(String name, boolean animat) {
        if (frozenPropImage == null) {
            frozenPropImage = new SpineActor(Constant.basePath + "freeze");
            frozenPropImage.setAnimation(name, true);
            frozenPropImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(frozenPropImage);

            if (animat) {
                SpineActor spineActor = new SpineActor(Constant.basePath + "freeze_cx");
                spineActor.setAnimation("animation", false);
                addActor(spineActor);
                spineActor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                spineActor.completeRemove();
            }

        } else {
            if (name != null) {
                resetImage(frozenPropImage, name);
            } else {
                frozenPropImage.setVisible(false);
            }
        }
        if (switchBoxImage != null) {
            switchBoxImage.toFront();
        }
        if (livingNumLabel != null) {
            if (getResId() != 21 && getResId() != 22) {
                livingNumLabel.toFront();
            }
        }
    }


    public void setLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    /**
     * Decides whether changColor may recolour this brick. The list holds the same fourteen types
     * as isNeedChangeColor, and BLACK types also pass.
     */
    public boolean isCanChangeColor() {


        List<BlackType> collect = Arrays.asList(
                BlackType.openBox,
                BlackType.closeBox,
                BlackType.coin,
                BlackType.coin1,

                BlackType.frozenBlock3,
                BlackType.frozenBlock2,
                BlackType.frozenBlock1,
                BlackType.poisonBlock1,
                BlackType.unmovable,
                BlackType.poisonBlock2,
                BlackType.wreckBlock1,
                BlackType.wreckBlock2,
                BlackType.appear,
                BlackType.stealth
        );

        boolean contains = collect.contains(blackType);
        if (contains) {
            return true;
        } else {
            return getPropType() == Constant.BLACK;
        }
    }

    /**
     * True for the fourteen types whose texture is replaced by the colour series; createBody uses
     * it to start them on block1_1.
     */
    public boolean isNeedChangeColor() {
        List<BlackType> collect = Arrays.asList(
                BlackType.openBox,
                BlackType.closeBox,
                BlackType.wreckBlock1,
                BlackType.wreckBlock2,
                BlackType.coin1,
                BlackType.coin,
                BlackType.frozenBlock3,
                BlackType.frozenBlock2,
                BlackType.frozenBlock1,
                BlackType.poisonBlock2,
                BlackType.unmovable,
                BlackType.poisonBlock1,
                BlackType.stealth, BlackType.appear
        );

        boolean contains = collect.contains(blackType);
        if (contains) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Current colour, 1 to 6, set by changeBgColor; it stays 0 until the first recolour, and
     * effectAnimationColorSelect then picks no effect.
     */
    private int brickColorIndex = 0;

    /**
     * An identity table: entry k holds k, so the lookup in changColor maps maxPagePoint - numTemp
     * directly to the colour step.
     */
    int colorIndex[] = {0, 1, 2, 3, 4, 5};

    /**
     * 根据数值决定砖块颜色
     */
    public void changColor(int num) {
        // Colours by health per area unit rounded up, so 9 health on an area-3 brick counts as 3.
        // Values of 0 or below leave the colour alone.
        int numTemp = (int) Math.ceil(num * 1f / area);

        if (numTemp <= 0) {
            return;
        }

        if (isCanChangeColor()) {
            // A page maximum of 0 or Integer.MIN_VALUE stops the recolour before any division into
            // bands.
            int maxPagePoint = Constant.maxPagePoint;
            if (maxPagePoint == 0 || maxPagePoint == Integer.MIN_VALUE) return;

            // Splits 1..maxPagePoint into six bands, lowest health yellowest. With maxPagePoint
            // 100, 1–17 give colour 6, 18–33 give 5, 34–50 give 4, 51–66 give 3, 67–83 give 2 and
            // 84–100 give 1; values above 100 leave the colour unchanged.
            if (maxPagePoint > 6) { //精确 计算分级
                if (1 <= numTemp && numTemp <= Math.floor(maxPagePoint * 0.17f)) {
                    changeBgColor(6);
                } else if (Math.floor(maxPagePoint * 0.17f) < numTemp && numTemp <= Math.floor(maxPagePoint * 0.33f)) {
                    changeBgColor(5);
                } else if (Math.floor(maxPagePoint * 0.33f) < numTemp && numTemp <= Math.floor(maxPagePoint * 0.5f)) {
                    changeBgColor(4);
                } else if (Math.floor(maxPagePoint * 0.5f) < numTemp && numTemp < Math.floor(maxPagePoint * 0.67f)) {
                    changeBgColor(3);
                } else if (Math.floor(maxPagePoint * 0.67f) <= numTemp && numTemp <= Math.floor(maxPagePoint * 0.83f)) {
                    changeBgColor(2);
                } else if (Math.floor(maxPagePoint * 0.83f) <= numTemp && numTemp <= Math.floor(maxPagePoint)) {
                    changeBgColor(1);
                }

            } else {

                // For a small maximum each health step is its own colour: maxPagePoint 5 with
                // numTemp 2 reads index 3 and gives colour 4, and numTemp 5 gives colour 1. Since
                // numTemp is at least 1 and at most maxPagePoint here, the index stays between 0
                // and 5.
                if (maxPagePoint < numTemp) {
                    return;
                }

                if (colorIndex[maxPagePoint - numTemp] == 0) {
                    changeBgColor(1);
                } else if (colorIndex[maxPagePoint - numTemp] == 1) {
                    changeBgColor(2);
                } else if (colorIndex[maxPagePoint - numTemp] == 2) {
                    changeBgColor(3);
                } else if (colorIndex[maxPagePoint - numTemp] == 3) {
                    changeBgColor(4);
                } else if (colorIndex[maxPagePoint - numTemp] == 4) {
                    changeBgColor(5);
                } else if (colorIndex[maxPagePoint - numTemp] == 5) {
                    changeBgColor(6);
                }
            }


        }
    }

    /**
     * Switches the tile texture and the label font to colour index 1 to 6, matching style1 to
     * style6.
     */
    public void changeBgColor(int index) {
        brickColorIndex = index;
        // Copies the group tint onto the image first, so the new texture keeps any colour set
        // through setColor.
        baseImage.setColor(getColor());

        // Keeps the name up to its first underscore and appends the colour index, so a name "x_1"
        // with index 5 becomes "x_5". originName must contain an underscore, otherwise indexOf
        // returns -1 and substring throws.
        String substring = originName.substring(0, originName.indexOf("_"));
        String b = substring + "_" + index;
        // Rebuilds the nine-patch with the image's own border width on all four sides, so a
        // multi-cell tile keeps its corners.
        baseImage.setImageDrawable(new NinePatch(Resource.brick.findRegion(b), baseImage.getNinePatchWidth(), baseImage.getNinePatchWidth(), baseImage.getNinePatchWidth(), baseImage.getNinePatchWidth()));
        Label.LabelStyle style = null;
        if (brickColorIndex == 1) {
            style = style1;
        } else if (brickColorIndex == 2) {
            style = style2;
        } else if (brickColorIndex == 3) {
            style = style3;
        } else if (brickColorIndex == 4) {
            style = style4;
        } else if (brickColorIndex == 5) {
            style = style5;

        } else if (brickColorIndex == 6) {
            style = style6;
        }
        // A brick without a label only changes its texture.
        if (livingNumLabel != null) {
            livingNumLabel.setStyle(style);
        }

    }

    /**
     * Keeps the base image tint in step with the group, since changeBgColor copies the group
     * colour back onto the image.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        baseImage.setColor(color);
    }

    /**
     * Moves the brick to a new row. The group tweens there in 0.1 s, then the body is placed at
     * the same pixel height. The body keeps its x, and its angle is reset to 0.
     */
    public void moveDown1(int posY) {
        this.posY = posY; //要记录位置
        // animating stops setPos from pulling the group back to the body until the tween's run
        // action clears it.
        animating = true;
        //
        float x = body.getPosition().x * Constant.PPM;
        // Same cell-centre formula as createBody: row 3 in a 72 px grid with a 72 px tile gives
        // 216 + 36 + 8 + 12 = 272.
        float y = ((this.posY) * (bodySize) + heightTemp / 2 + 8 + this.posY * 4);

        addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, 0.1f),
                Actions.run(() -> {
                    animating = false;
                    float x1 = body.getPosition().x;
                    float y1 = ((this.posY * bodySize + heightTemp / 2 + 8 + this.posY * 4) / Constant.PPM);
                    // The new y is divided by PPM because Box2D works in metres.
                    body.setTransform(x1, y1, 0);
                })));
        // Runs immediately with the new row, so a brick entering row 12 shows and becomes solid at
        // the start of the tween.
        setCurrentBrickAble();
        // Each row move takes a new snapshot, so chexiao restores the health the brick had when it
        // last moved.
        updateOriginNum();
        // Clears any exit animation choice made for the previous turn.
        setAnimationType(-1);
    }

    private boolean animating = false;

    /**
     * Takes the undo snapshot of the current health.
     */
    public void updateOriginNum() {
        originNum = livingNum;
    }

    /**
     * Bricks with posY greater than 12 are hidden and made sensors. On visible rows a sensor
     * fixture goes back to isSensor, and solid fixtures are left as they are.
     */
    public void setCurrentBrickAble() {
        for (Fixture fixture : body.getFixtureList()) {
            if (posY > 12) {
                setVisible(false);
                if (!fixture.isSensor()) {
                    fixture.setSensor(true);
                }
                continue;
            }
            // Stealth bricks keep whatever sensor state updateProp gave them, and their base image
            // stays hidden while not in stealth.
            if (blackType == BlackType.stealth || blackType == BlackType.appear) {
                setVisible(true);
                if (!stealth) {
                    baseImage.setVisible(false);
                }
            } else {

                setVisible(true);
                if (fixture.isSensor()) {
                    fixture.setSensor(isSensor);
                }
            }
        }
    }

    public int getPropType() {
        return blackType.getType();
    }

    //

    public boolean isStealth() {
        return stealth;
    }

    /**
     * Only flips the flag; updateProp applies the change on the next act, or later for bricks
     * above row 12.
     */
    public void changeStealth() {
        stealth = !stealth;
    }

    /**
     * Only flips the flag; updateProp applies the change and its animation on the next act.
     */
    public void changeSwitchBox() {
        switchBox = !switchBox;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Returns false only for a living brick that has a label, is not one of the three bomb types,
     * and whose resId is outside 41 to 44. A dead brick, a brick without a label, bomb1 or resId
     * 42 all give true.
     */
    public boolean die() {
        if (isLiving && livingNumLabel != null
                && blackType != BlackType.bomb1 && blackType != BlackType.bomb2 && blackType != BlackType.bombProps) {
            if (resId != 41 && resId != 42 && resId != 43 && resId != 44) {
                return false;
            }
        }
        return true;

    }

    /**
     * width and height are half extents in pixels, and every vertex and radius is divided by PPM to
     * get Box2D units. Types outside 1 to 10 return null.
     */
    private Shape initShape(float width, float height, int type) { //w/2 h/2

        // Box and polygon cases break out to the shared return, while the chain and circle cases
        // return their own objects directly.
        Shape shape = null;
        switch (type) {

            // setAsBox takes half extents, which is why callers pass half sizes; 37 px becomes 37
            // / PPM metres each side of the centre.
            case 1:// 正方体
                shape = new PolygonShape();
                ((PolygonShape) shape).setAsBox(width / Constant.PPM, height / Constant.PPM);
                break;
            // Types 2 to 5 are right triangles filling the square of half side width (height is
            // ignored). The right angle sits at top-left for 2, top-right for 3, bottom-left for 4
            // and bottom-right for 5.
            case 2:

                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{
                        new Vector2(-width / Constant.PPM, width / Constant.PPM),
                        new Vector2(-width / Constant.PPM, -width / Constant.PPM),
                        new Vector2(width / Constant.PPM, width / Constant.PPM),
                });
                break;
            case 3:
                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{
                        new Vector2(-width / Constant.PPM, width / Constant.PPM),
                        new Vector2(width / Constant.PPM, -width / Constant.PPM),
                        new Vector2(width / Constant.PPM, width / Constant.PPM),
                });
                break;
            case 4:
                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{
                        new Vector2(-width / Constant.PPM, -width / Constant.PPM),
                        new Vector2(-width / Constant.PPM, width / Constant.PPM),
                        new Vector2(width / Constant.PPM, -width / Constant.PPM),
                });
                break;
            case 5:
                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{
                        new Vector2(width / Constant.PPM, -width / Constant.PPM),
                        new Vector2(-width / Constant.PPM, -width / Constant.PPM),
                        new Vector2(width / Constant.PPM, width / Constant.PPM),
                });
                break;

            // This is a twelve-point outline of a plus sign: the arms reach width from the centre
            // and extend height to each side of the axes. A chain shape has edges only, and it is
            // returned directly.
            case 6:
                ChainShape chainShape = new ChainShape();

                chainShape.createChain(new Vector2[]{

                        new Vector2(-width / Constant.PPM, height / Constant.PPM),
                        new Vector2(-height / Constant.PPM, height / Constant.PPM),
                        new Vector2(-height / Constant.PPM, width / Constant.PPM),
                        new Vector2(height / Constant.PPM, width / Constant.PPM),
                        new Vector2(height / Constant.PPM, height / Constant.PPM),
                        new Vector2(width / Constant.PPM, height / Constant.PPM),
                        new Vector2(width / Constant.PPM, -height / Constant.PPM),
                        new Vector2(height / Constant.PPM, -height / Constant.PPM),
                        new Vector2(height / Constant.PPM, -width / Constant.PPM),
                        new Vector2(-height / Constant.PPM, -width / Constant.PPM),
                        new Vector2(-height / Constant.PPM, -height / Constant.PPM),
                        new Vector2(-width / Constant.PPM, -height / Constant.PPM),

                });
                return chainShape;

            // Apex at the top centre and base 10 px above the bottom edge: with a 37 px half width
            // the apex is at +37 and the base corners at -27.
            case 7: //中上三角型

                shape = new PolygonShape();
                ((PolygonShape) shape).set(new Vector2[]{
                        new Vector2(0, width / Constant.PPM),
                        new Vector2(-width / Constant.PPM, -(width - 10) / Constant.PPM),
                        new Vector2(width / Constant.PPM, -(width - 10) / Constant.PPM),
                });
                break;

            // The circle cases use fixed radii of 20, 15 and 26 px and ignore width and height.
            case 8:
                CircleShape circleShape = new CircleShape();
                circleShape.setRadius(20f / Constant.PPM);
                return circleShape;
            case 9:
                CircleShape circleShape1 = new CircleShape();
                circleShape1.setRadius(15f / Constant.PPM);
                return circleShape1;
            case 10:
                CircleShape circleShape2 = new CircleShape();
                circleShape2.setRadius(26f / Constant.PPM);
                return circleShape2;
        }
        return shape;
    }


    /**
     * Restores the snapshot health and reshows the brick, then leaves rev set, so hits do nothing
     * until reset.
     */
    public void chexiao() {
        rev = true;
        revLiv(originNum);
    }

    /**
     * Ends the reversed state and reactivates the body that dispose deactivated.
     */
    public void reset() {
        rev = false;
        setActive(true);
    }

    /**
     * Label anchor in the group's 60 by 60 frame, computed once in initLabel and reused by every
     * label update.
     */
    private Vector2 labelPos;

    /**
     * The label is resized to its preferred size so alignment uses the real text bounds. It is
     * placed by its bottom edge, and callers that want it centred move it again afterwards.
     */
    public void setLabelText(Label label, String text) {
        label.setText(text);
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        label.setPosition(labelPos.x, labelPos.y, Align.bottom);
    }

    public void setActive(boolean b) {
        body.setActive(b);
    }


    /**
     * Creates the number label in the corner that suits the tile shape. The throwaway label only
     * supplies the frame centre (30, 30), and the offsets are built from it.
     */
    private void initLabel() {
        // No label for PROPNOTNUM types, which leaves livingNumLabel null and blocks damage in
        // minusNum.
        if (blackType.getType() == Constant.PROPNOTNUM) return;
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = FontResource.brickfont1;
            }
        });

        label.setPosition(30, 30, Align.center);// 占位


        // The style comes from getBitFont. The style fields it returns are filled by the instance
        // initializer, which runs before any constructor code.
        livingNumLabel = new Label("", getBitFont(resId));
        livingNumLabel.setAlignment(Align.center);

        float offset_x;
        float offset_y;
        float fontScale = 1;
        // Triangles 2 to 5 move the label 17 px in from the right-angle corner and shrink it to
        // 0.8. For id 2 in a 72 px grid, x = 30 - 36 + 17 = 11 and y = 30 + 36 - 17 = 49, in the
        // top-left corner.
        if (blackType.getIndex() == 2) {
            offset_x = label.getX(Align.center) - bodySize / 2 + 17;
            offset_y = label.getY(Align.center) + bodySize / 2 - 17;
            fontScale = 0.8f;
        } else if (blackType.getIndex() == 3) {
            offset_x = label.getX(Align.center) + bodySize / 2 - 17;
            offset_y = label.getY(Align.center) + bodySize / 2 - 17;
            fontScale = 0.8f;
        } else if (blackType.getIndex() == 4) {
            offset_x = label.getX(Align.center) - bodySize / 2 + 17;
            offset_y = label.getY(Align.center) - bodySize / 2 + 17;
            fontScale = 0.8f;
        } else if (blackType.getIndex() == 5) {
            offset_x = label.getX(Align.center) + bodySize / 2 - 17;
            offset_y = label.getY(Align.center) - bodySize / 2 + 17;
            fontScale = 0.8f;
        } else if (blackType.getIndex() == 101) {
            // Ids 101 to 104 put the label 2 px beyond a corner of the cell: for 101 in a 72 px
            // grid, x = 30 - 36 - 2 = -8.
            offset_x = label.getX(Align.center) - bodySize / 2 - 2;
            offset_y = label.getY(Align.center) - bodySize / 2 + 2;
        } else if (blackType.getIndex() == 102) {
            offset_x = label.getX(Align.center) + bodySize / 2 + 2;
            offset_y = label.getY(Align.center) - bodySize / 2 + 2;
        } else if (blackType.getIndex() == 103) {
            offset_x = label.getX(Align.center) + bodySize / 2 + 2;
            offset_y = label.getY(Align.center) + bodySize / 2 + 2;
        } else if (blackType.getIndex() == 104) {
            offset_x = label.getX(Align.center) - bodySize / 2 - 2;
            offset_y = label.getY(Align.center) + bodySize / 2 + 2;
        } else {
            // Every other brick centres the label 4 px above the middle.
            offset_y = label.getY(Align.center) + 4;
            offset_x = label.getX(Align.center);
        }

        livingNumLabel.setOrigin(Align.center);
        livingNumLabel.setFontScale(fontScale);
        addActor(livingNumLabel);
        //设置坐标的缓存 用于改变数值对比用.
        labelPos = new Vector2(offset_x, offset_y);
        setLabelText(livingNumLabel, livingNum + "");
        livingNumLabel.setPosition(labelPos.x, labelPos.y, Align.center);

        // Takes the first undo snapshot from the starting health.
        originNum = livingNum;

    }

    /**
     * Plays the hit flash, at most one at a time. Variant B pulses the label to 1.2 and back and
     * fades the flash to 0.3. The other variant fades the flash to 0.5. Each step lasts 0.16 s.
     */
    public void labelAndShabai() {
        if (brickAttarAnimation)
            return;
        brickAttarAnimation = true;

        // In variant B the label's run action clears the guard flag; in the other variant the
        // flash's run action clears it. If the object that owns the run action is missing, the
        // flag stays set and later calls return at once.
        if (Constant.ABTEST.endsWith("B")) {
            if (livingNumLabel != null) {
                // Clearing first and resetting the scale stops a half-finished pulse from starting
                // at a size other than 1.
                livingNumLabel.clearActions();
                livingNumLabel.setScale(1, 1);
                livingNumLabel.addAction(
                        Actions.sequence(
                                Actions.scaleTo(1.2f, 1.2f, 0.16f),
                                Actions.scaleTo(1, 1, 0.16f)
                                , Actions.run(() -> {
                                    brickAttarAnimation = false;
                                    livingNumLabel.clearActions();
                                })
                        ));
            }
            if (shanbai != null) {

                shanbai.addAction(
                        Actions.sequence(
                                Actions.alpha(0.15f, 0),
                                Actions.alpha(0.3f, 0.16f),
                                Actions.alpha(0.15f, 0.16f),
                                Actions.alpha(0, 0)
                                , Actions.run(() -> {
                                    shanbai.clearActions();
                                })
                        ));

            }
        } else {

            if (shanbai != null) {

                shanbai.addAction(
                        Actions.sequence(
                                Actions.alpha(0.26f, 0),
                                Actions.alpha(0.5f, 0.16f),
                                Actions.alpha(0.26f, 0.16f),
                                Actions.alpha(0, 0)
                                , Actions.run(() -> {
                                    brickAttarAnimation = false;
                                    shanbai.clearActions();
                                })
                        ));
            }
        }

    }

    /**
     * Picks the starting font: style4 for 12, 13, 14, 25, 28, 29 and 41 to 43, style5 for 26 and
     * style3 for 47. Every other id, including 33 to 35, 52 to 54, 16 and 17, gets style1.
     */
    private Label.LabelStyle getBitFont(int resId) {
        if (resId == 12 || resId == 13 || resId == 14 || resId == 28 || resId == 29 || resId == 25 || (resId == 41 || resId == 42 || resId == 43)) {
            return style4;
        } else if (resId == 26) {
            return style5;
        } else if (resId >= 33 && resId <= 35 || resId >= 52 && resId <= 54 || resId == 16 || resId == 17) {
            return style1;
        } else if (resId == 47) {
            return style3;
        } else {
            return style1;
        }

    }

    {

        // Six styles, one per brick font, that changeBgColor assigns by colour index 1 to 6.
        style1 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont1;
            }
        };
        style2 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont2;
            }
        };
        style3 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont3;
            }
        };
        style4 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont4;
            }
        };
        style5 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont5;
            }
        };
        style6 = new Label.LabelStyle() {
            {
                font = FontResource.brickfont6;
            }
        };

    }


    /**
     * Attaches a spine started by another brick. On completion it removes itself and clears the
     * field, and dispose removes it early.
     */
    public void setSpineAnimation(final SpineActor anima) {
        animation = anima;
        anima.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                anima.remove();
                animation = null;

            }
        });
    }

    public SpineActor getAnimation() {

        return animation;
    }

    /**
     * Draws one leidian bolt from this brick to each target. Each bolt goes into the world view,
     * is rotated toward the target, scaled by the distance and removed after 0.4 s.
     */
    public void addThunder(Array<BrickObject> brickObjects) {
        float x1 = getX();
        float y1 = getY();

        for (BrickObject brickObject : brickObjects) {
            // A bolt already attached to the target is removed so that only the newest one is
            // shown.
            if (brickObject.getAnimation() != null) {
                brickObject.getAnimation().remove();
            }
            float x2 = brickObject.getX();
            float y2 = brickObject.getY();

            int i1 = MyMathUtils.calAngle(x1, y1, x2, y2);
            final SpineActor actor = new SpineActor(Constant.basePath + "leidian");
            actor.addAction(Actions.delay(0.4f, Actions.removeActor()));
            if (ConstantInstance.worldView != null) {
                ConstantInstance.worldView.addActor(actor);
            }
            actor.setAnimation("animation", false);

            Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
            actor.setPosition(vector2.x, vector2.y, Align.center);
            // The bolt art points up, so the computed angle is turned by -90 degrees before it is
            // applied.
            i1 -= 90;
            actor.setRotation(i1);


            // The scale is the pixel distance divided by 327, so targets 654 px apart give a scale
            // of 2.
            float sqrt = (float) (Math.sqrt(((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1))) / 327);
            actor.setScale(sqrt);
            // Registering the bolt on the target lets that brick's dispose remove it if the target
            // dies first.
            brickObject.setSpineAnimation(actor);
        }

    }

    /**
     * The same flight without a second animation.
     */
    public void setFlyRocketSpine(BrickObject object, String spineName, String effect,
                                  String first, float rotation) {
        setFlyRocketSpine(object, spineName, effect, first, null, rotation);
    }

    /**
     * Flies a rocket spine and effect from this brick to the target. It moves 60 or 80 px along
     * rotation in 0.3 s, turns toward the target in 0.2 s, flies there in 0.4 s with slowFast and
     * is removed 0.1 s later. The branch depends on the target's quadrant relative to this brick's
     * centre.
     */
    public void setFlyRocketSpine(BrickObject object, String spineName, String effect,
                                  String first, String end, float rotation) {
        int i1 = 0;
        float endX = object.getX(Align.center);
        float endY = object.getY(Align.center);

        SpineAndEffect actor = new SpineAndEffect(spineName, effect) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }
        };

        if (end == null) {
            actor.setAnimation(first);
        } else {
            actor.setAnimation(first, end);
        }
        actor.addEffectActor();
        actor.setEffectY(0);


        Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
        actor.setPosition(vector2.x, vector2.y, Align.center);

        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(actor);
        }
        // Target to the left of or level with this brick and at or above it. The lead-out goes +60
        // px along cos(rotation) and +60 px along sin(rotation); rotation 90 gives a point 60 px
        // straight up.
        if (endX <= getX(Align.center) && endY >= getY(Align.center)) {

            actor.setRotation(-45f);
            i1 = MyMathUtils.calAngle(endX, endY, getX(Align.center), getY(Align.center));
            float targetX = vector2.x;
            float targetY = vector2.y;
            double cos = Math.cos(Math.toRadians(rotation));
            cos = cos * 60;
            targetX += cos;
            double sin = Math.sin(Math.toRadians(rotation));
            sin *= 60;
            targetY += sin;


            actor.addAction(Actions.sequence(
                    Actions.moveToAligned(targetX, targetY, Align.center, 0.3f),
                    Actions.rotateTo((i1 + 100) - 360, 0.2f),
                    Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast),
                    Actions.delay(0.1f),
                    Actions.removeActor()
            ));//移动到目标 位置上
        } else if (endX >= getX(Align.center) && endY > getY(Align.center)) {
            // Target to the right and above: the lead-out x is mirrored and uses 80 px instead of
            // 60.
            actor.setRotation(45f);
            i1 = MyMathUtils.calAngle(endX, endY, actor.getX(Align.center), actor.getY(Align.center));
            float targetX = vector2.x;
            float targetY = vector2.y;
            double cos = Math.cos(Math.toRadians(rotation));
            cos = cos * 80;
            targetX -= cos;
            double sin = Math.sin(Math.toRadians(rotation));
            sin *= 60;
            targetY += sin;

            actor.addAction(Actions.sequence(
                    Actions.moveToAligned(targetX, targetY, Align.center, 0.3f),
                    Actions.rotateTo((i1 + 90) - 360, 0.2f),
                    Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast),
                    Actions.delay(0.1f),
                    Actions.removeActor()
            ));//移动到目标 位置上
        } else if (endX >= getX(Align.center) && endY <= getY(Align.center)) {
            // Target to the right of or level with this brick and at or below it; the x lead-out
            // is mirrored here too.
            actor.setRotation(45f);

            i1 = MyMathUtils.calAngle(endX, endY, getX(), getY());
            float targetX = vector2.x;
            float targetY = vector2.y;
            double cos = Math.cos(Math.toRadians(rotation));
            cos = cos * 60;
            targetX -= cos;
            double sin = Math.sin(Math.toRadians(rotation));
            sin *= 60;
            targetY += sin;
            actor.addAction(Actions.sequence(
                    Actions.moveToAligned(targetX, targetY, Align.center, 0.3f),
                    Actions.rotateTo(i1 - 270, 0.2f),
                    Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast),
                    Actions.delay(0.1f),
                    Actions.removeActor()
            ));//移动到目标 位置上
        } else if (endX <= getX() && endY <= getY()) {
            // This last case compares against the group's bottom-left corner, not its centre.
            actor.setRotation(-45f);

            i1 = MyMathUtils.calAngle(endX, endY, getX(), getY());
            float targetX = vector2.x;
            float targetY = vector2.y;
            double cos = Math.cos(Math.toRadians(rotation));
            cos = cos * 60;
            targetX += cos;
            double sin = Math.sin(Math.toRadians(rotation));
            sin *= 60;
            targetY += sin;

            actor.addAction(Actions.sequence(
                    Actions.moveToAligned(targetX, targetY, Align.center, 0.3f),
                    Actions.rotateTo(i1 - 270, 0.2f),
                    Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast),
                    Actions.delay(0.1f),
                    Actions.removeActor()
            ));//移动到目标 位置上
        }
    }

    /**
     * The same straight flight without a second animation.
     */
    public void setFlySpine(BrickObject object, String spineName, String effect,
                            String first, float rotation) {
        setFlySpine(object, spineName, effect, first, null, rotation);
    }

    /**
     * Flies a spine and effect straight to the target. It turns at once to face the target and
     * moves there in 0.4 s with slowFast, then removes itself. A second animation adds a 0.2 s
     * wait before the start.
     */
    public void setFlySpine(BrickObject object, String spineName, String effect,
                            String first, String end, float rotation) {

        float endX = object.getX(Align.center);
        float endY = object.getY(Align.center);

        SpineAndEffect actor = new SpineAndEffect(spineName, effect);


        if (end == null) {
            actor.setAnimation(first);
        } else {
            actor.setAnimation(first, end);
        }
        actor.addEffectActor();
        actor.setEffectY(0);
        Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
        actor.setPosition(vector2.x, vector2.y, Align.center);
        //旋转角度
        int i1 = MyMathUtils.calAngle(endX, endY, getX(), getY());

        // The actor is positioned in this brick's parent coordinates but added to the world view.
        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(actor);
        }
        float delay = 0;
        if (end != null) {
            delay = 0.2f;
        }

        SequenceAction sequenceAction = Actions.sequence(
                Actions.delay(delay),
                Actions.rotateTo(i1 + 90, 0),
                Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast)
                , Actions.run(() -> {
                    actor.remove();
                })
        );
        actor.addAction(sequenceAction);//移动到目标 位置上

    }

    /**
     * Same as setFlySpine, except the actor stays 0.1 s at the target before it is removed.
     */
    public void setFlySpine1(BrickObject object, String spineName, String effect,
                             String first, String end, float rotation) {

        float endX = object.getX(Align.center);
        float endY = object.getY(Align.center);

        SpineAndEffect actor = new SpineAndEffect(spineName, effect);


        if (end == null) {
            actor.setAnimation(first);
        } else {
            actor.setAnimation(first, end);
        }
        actor.addEffectActor();
        actor.setEffectY(0);
        Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
        actor.setPosition(vector2.x, vector2.y, Align.center);
        //旋转角度
        int i1 = MyMathUtils.calAngle(endX, endY, getX(), getY());

        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(actor);
        }
        float delay = 0;
        if (end != null) {
            delay = 0.2f;
        }

        SequenceAction sequenceAction = Actions.sequence(
                Actions.delay(delay),
                Actions.rotateTo(i1 + 90, 0),
                Actions.moveToAligned(endX, endY, Align.center, 0.4f, Interpolation.slowFast)
                , Actions.delay(0.1f, Actions.removeActor()));
        actor.addAction(sequenceAction);//移动到目标 位置上

    }

    /**
     * Flies the pohuai_dj spine from this brick to the target in 0.6 s. Its first animation is
     * followed by animation2, and it removes itself on arrival.
     */
    public void setWreckFly(final BrickObject object) {
        float endX = object.getX(Align.center);
        float endY = object.getY(Align.center);

        SpineActor actor = new SpineActor(Constant.basePath + "pohuai_dj");
        Vector2 vector2 = new Vector2(getWidth() / 2, getHeight() / 2);
        actor.setAnimation("animation", "animation2");
        vector2 = localToParentCoordinates(vector2);
        actor.setPosition(vector2.x, vector2.y, Align.center);
        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(actor);
        }
        actor.addAction(Actions.sequence(
                Actions.rotateTo(MyMathUtils.calAngle(endX, endY, getX(), getY()) + 90),
                Actions.moveToAligned(endX, endY, Align.center, 0.6f, Interpolation.slowFast)
                , Actions.run(() -> actor.remove())));//移动到目标 位置上
    }


    /**
     * Plays one pass of the prop6 spine on this brick: a looping track fires complete at the end
     * of each loop, and the first complete removes the actor.
     */
    public void addIronAnimation() {
        final SpineActor actor = new SpineActor(Constant.basePath + "prop6");
        actor.setAnimation("animation2", true);
        actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                actor.remove();
            }
        });
        addActor(actor);
    }

    /**
     * Takes effect on the next minusNum that gets past its guards.
     */
    public void setDie() {
        this.isDie = true;
    }


    /**
     * True for ids 1 to 5, 12 to 19, 21 to 23, 25 to 45, 47, 51 to 56, 100 to 126 and 510.
     */
    public boolean isBrick() {
        return (resId >= 1 && resId < 6) || (resId > 99 && resId < 127) || (resId >= 12 && resId <= 19) ||
                (resId >= 21 && resId <= 23) ||
                (resId >= 25 && resId <= 45) ||
                (resId >= 51 && resId <= 56)
                || resId == 47 || resId == 510;

    }

    /**
     * True for ids 16, 17, 28, 29, 33, 34, 52 and 53.
     */
    public boolean isProp() {
        return (resId == 16 || resId == 17) || (resId >= 28 && resId <= 29) ||
                resId == 33 || resId == 34 || resId == 52 || resId == 53;
    }


    /**
     * Only the coin sound in dispose reads this flag.
     */
    public void setSound(boolean b) {
        isSound = b;

    }

    /**
     * dispose clears this brick's actions when it runs.
     */
    public void setConnectBrick(BrickObject object) {
        brickObject = object;

    }


    private boolean showLabelHurtNum = false;

    public void showLabelHurtNum() {
        showLabelHurtNum = true;

    }

    /**
     * When true, animation returns at once, so every later exit effect of this brick is skipped.
     */
    private boolean noAnimation;

    public void setNoAnimation(boolean noAnimation) {
        this.noAnimation = noAnimation;
    }

    private int animationType = -1; // -1 没这个类型
    /**
     * Set while a non-focus spine from spineAnimation is playing and cleared when it completes, so
     * only one such spine runs per brick at a time.
     */
    private boolean isPlaying = false;

    /**
     * moveDown1 sets this back to -1 on every row move.
     */
    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Basic bricks choose by animationType, which moveDown1 resets to -1: 1 is the colour effect, 2
     * to 4 are single spines, and 5 to 7 are lasers. Other resIds pick a fixed effect. On poor
     * devices types 1, 3 and 4 set noAnimation, which also silences every later animation of this
     * brick; the type 3 sound still plays.
     */
    public void selectAnimation() {

        SpineAnimationBean bean = new SpineAnimationBean();
        // Basic bricks are ids 1, 19 to 23, 51, 55, 56, 100 to 116 and 510.
        if (resId == 1 || resId == 510 || resId == 51 || resId > 18 && resId < 24 || resId == 55 || resId == 56 || resId >= 100 && resId < 117) { //基础的砖块
            int animationType = this.animationType;
            // Brings the hidden group to the front of its parent, so effects positioned from it
            // are not covered by neighbouring bricks.
            toFront();
            if (animationType == 1) {
                if (Configuration.device_state == Configuration.DeviceState.poor) {
                    noAnimation = true;
                }
                // Type 2 after the colour pick means only the effect plays.
                effectAnimationColorSelect(bean);
                bean.setType(2);
            } else if (animationType == 2) {

                // miaozhun is kept on screen for 0.7 s after it completes instead of being removed
                // at once.
                bean.setSpinePath("miaozhun");
                bean.setType(1);
                bean.setDeleteWhenPlayComplete(false);

            } else if (animationType == 3) {
                if (Configuration.device_state == Configuration.DeviceState.poor) {
                    noAnimation = true;
                }

                bean.setSpinePath("baozha");
                bean.setType(1);
                // Focus bypasses the isPlaying check, so the baozha spine plays even while another
                // spine of this brick is running.
                bean.setFocus(true);
                AudioProcess.playSound("Rocket_Prop_2.ogg");
            } else if (animationType == 4) {

                if (Configuration.device_state == Configuration.DeviceState.poor) {
                    noAnimation = true;
                }
                toFront();
                // No type is set, so the bean keeps its default type 1 and plays only the spine.
                bean.setSpinePath("bodong_3x3");
                bean.setAnimationName("animation");

            } else if (animationType == 5) {
                laser(bean, "animation2");
            } else if (animationType == 6) {
                laser(bean, "animation");
            } else if (animationType == 7) {
                laserSH(bean);
            } else { //默认方块颜色的方块消除
                effectAnimationColorSelect(bean);

            }


        } else if (isTriangle()) {

            // Triangles always use the colour effect and ignore animationType.
            effectAnimationColorSelect(bean);

        } else if (resId == 6) {

            laser(bean, "animation2");

        } else if (resId == 7) {

            laser(bean, "animation");

        } else if (resId == 8) {
            laserSH(bean);

        } else if (resId == 12) {
            toFront();
            // Ids 12, 13 and 14 use type 3, so both the xiaochu spine and the matching dj effect
            // play.
            bean.setType(3);
            bean.setEffectPath("dj13");
            bean.setSpinePath("xiaochu");
            bean.setAnimationName("animation");
            // addAudio compares the full spine path, which setSpinePath builds with
            // Constant.basePath in front.
            addAudio(bean.getSpinePath());

        } else if (resId == 13) {
            toFront();
            bean.setType(3);
            bean.setEffectPath("dj14");
            bean.setSpinePath("xiaochu");
            bean.setAnimationName("animation2");

            addAudio(bean.getSpinePath());

        } else if (resId == 14) {

            toFront();
            bean.setType(3);
            bean.setEffectPath("dj16");
            bean.setSpinePath("xiaochu");
            bean.setAnimationName("animation");
            // Id 14 plays a second xiaochu spine with animation2 at the same spot as the first.
            bean.setSpinePath1("xiaochu");
            bean.setAnimationName1("animation2");
            addAudio(bean.getSpinePath());
        } else if (resId == 16) {
            bean.setType(2);
            bean.setEffectPath("dj4");

        } else if (resId == 17) {
            bean.setType(2);
            bean.setEffectPath("dj5");

        } else if (resId == 26) {
            toFront();
            bean.setType(2);
            bean.setEffectPath("dj12");

        } else if (resId == 52) {
            bean.setType(2);
            bean.setEffectPath("dj1");

        } else if (resId == 47) {
            toFront();
            bean.setType(1);
            // Reached from dispose, isDispose is already true here, so id 47 plays the dj8 effect
            // together with the spine.
            if (isDispose) {
                bean.setType(3);
                bean.setEffectPath("dj8");
            }
            bean.setSpinePath("bodong_3x3");
            bean.setAnimationName("animation");
            AudioProcess.playSound("Wave_Prop.ogg");

        } else if (resId == 54) {
            toFront();
            bean.setType(1);
            bean.setSpinePath("pohuai_3x3");
            bean.setAnimationName("animation");

        } else if (resId == 25) {
            toFront();
            bean.setEffectPath("dj15");
            bean.setSpinePath("xiaochu_3x3");
            bean.setType(3);
            bean.setAnimationName("animation");
        } else if (resId == 53) {
            bean.setType(2);
            bean.setEffectPath("dj2");

        } else if (resId == 54) {
            bean.setType(2);
            bean.setEffectPath("dj3");

        } else if (resId == 28) {
            bean.setType(2);
            bean.setEffectPath("dj6");

        } else if (resId == 29) {
            bean.setType(2);
            bean.setEffectPath("dj7");

        } else if (resId == 54) {

            bean.setType(2);
            bean.setEffectPath("dj8");

        } else if (resId == 33) {
            bean.setType(2);
            bean.setEffectPath("dj9");

        } else if (resId == 34) {
            bean.setType(2);
            bean.setEffectPath("dj10");

        } else if (resId == 35) {
            bean.setType(2);

            bean.setEffectPath("dj11");

        }
        // An id matched by no branch leaves a bean of type 1 with no spine path, so nothing plays.
        animation(bean); //核心动画

    }

    /**
     * True for ids 2 to 5 and 101 to 104, the ids whose body is a triangle.
     */
    private boolean isTriangle() {
        return resId == 2 || resId == 3 || resId == 4 || resId == 5 ||
                resId == 101 || resId == 102 || resId == 103 || resId == 104;
    }

    /**
     * 如果有返回值 （皮肤名称） 就播放皮肤， 否则就不播放
     *
     * @return
     */
    public String qiuExplore() {

        // Maps the current ball skin index to an effect folder under qiuBaoz. Skins not listed,
        // and every skin on a poor device, give null and fall back to the colour effects.
        String name = Constant.qiuSkinIndex == 1057 ? "binggan" :
                Constant.qiuSkinIndex == 1019 ? "blq" :
                        Constant.qiuSkinIndex == 1018 ? "xigua" :
                                Constant.qiuSkinIndex == 1012 ? "fanqie" :
                                        Constant.qiuSkinIndex == 1021 ? "hb" :
                                                Constant.qiuSkinIndex == 1059 ? "niao" :
                                                        Constant.qiuSkinIndex == 1055 ? "bq" :
                                                                Constant.qiuSkinIndex == 1058 ? "dan" : null;
        if (Configuration.device_state == Configuration.DeviceState.poor) {
            return null;
        }
        return name;
    }

    /**
     * A skin burst replaces the colour effect. Otherwise the colour index picks the effect:
     * animationType 1 uses the explore variants, squares use the plain name, and triangles use the
     * name with a 3. Colour index 0, or a shape that is neither square nor triangle, gives no
     * path, and effectAnimation then skips.
     */
    private void effectAnimationColorSelect(SpineAnimationBean bean) {
        String name = qiuExplore();
        // A skin burst wins over the colour; in that case no colour or shape check is done.
        if (name != null) {
            bean.setEffectPath("qiuBaoz/" + name);
            bean.setType(2);
        } else {
            if (brickColorIndex == 1) {

                // animationType 1 picks the explore variants; otherwise squares get the plain
                // colour effect and triangles the colour name with a 3.
                if (animationType == 1) {
                    bean.setEffectPath("explore/red");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("red");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("red3");
                        }
                    }
                }
            } else if (brickColorIndex == 2) {
                if (animationType == 1) {
                    bean.setEffectPath("explore/pink");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("pink");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("pink3");
                        }
                    }
                }
            } else if (brickColorIndex == 3) {
                if (animationType == 1) {
                    bean.setEffectPath("explore/purple");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("purple");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("purple3");
                        }
                    }
                }
            } else if (brickColorIndex == 4) {
                if (animationType == 1) {
                    bean.setEffectPath("explore/blue");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("blue");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("blue3");
                        }
                    }
                }
            } else if (brickColorIndex == 5) {
                if (animationType == 1) {
                    bean.setEffectPath("explore/green");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("green");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("green3");
                        }
                    }
                }
            } else if (brickColorIndex == 6) {
                if (animationType == 1) {
                    bean.setEffectPath("explore/yellow");
                    bean.setType(2);
                } else {
                    if (isSquare()) {
                        bean.setEffectPath("yellow");
                    } else {
                        if (isTriangle()) {
                            bean.setEffectPath("yellow3");
                        }
                    }
                }
            }
            // Type 2 is set for every colour, so this path only ever plays an effect, never a
            // spine.
            bean.setType(2);
        }
    }

    /**
     * True for ids 1, 18 to 23, 51, 55, 56, 100, 105 to 116 and 510; 101 to 104 count as triangles
     * instead.
     */
    private boolean isSquare() {
        return resId == 1 || resId == 51 || resId == 510
                || resId == 18 || resId == 19 || resId == 20
                || resId == 21 || resId == 22 || resId == 23
                || resId == 55 || resId == 56
                || resId == 100
                || resId == 105 || resId == 106 || resId == 107 || resId == 108 || resId == 109 || resId == 110
                || resId == 111 || resId == 112 || resId == 113 || resId == 114 || resId == 115 || resId == 116;
    }

    /**
     * Plays both laser animations at once at the same point, with the laser sound at 0.3 volume.
     * Type 4 makes animation play spines only.
     */
    private void laserSH(SpineAnimationBean bean) {
        toFront();
        bean.setSpinePath("laser");
        bean.setAnimationName("animation");
        bean.setSpinePath1("laser");
        bean.setAnimationName1("animation2");
        bean.setType(4);
        AudioProcess.playSound("Laser_Prop.ogg", 0.3f);
    }

    /**
     * 加到最前面
     */
    private void laser(SpineAnimationBean bean, String anima) {
        // One laser spine with the given animation, brought to the front, with the laser sound at
        // 0.3 volume.
        toFront();
        bean.setSpinePath("laser");
        bean.setAnimationName(anima);
        bean.setType(1);
        AudioProcess.playSound("Laser_Prop.ogg", 0.3f);
    }

    /**
     * Runs a bean: type 1 and type 4 play spines, type 2 plays the effect and type 3 plays both.
     * Any other type does nothing.
     */
    public void animation(SpineAnimationBean bean) {
        if (noAnimation) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (bean.getType() == 1) {
            spineAnimation(bean);
        } else if (bean.getType() == 2) {
            effectAnimation(bean);
        } else if (bean.getType() == 3) {
            spineAnimation(bean);
            effectAnimation(bean);
        } else if (bean.getType() == 4) {
            spineAnimation(bean);
        }
    }

    /**
     * Adds the effect to this brick's parent, or to the world view when the brick has none, and
     * centres it on the brick in parent coordinates. Without an effect path it does nothing.
     */
    private void effectAnimation(SpineAnimationBean bean) {
        if (bean.getEffectPath() == null) {
            return;
        }
        EffectTool effect = new EffectTool(bean.getEffectPath());
        if (getParent() != null) {
            getParent().addActor(effect);
        } else {
            if (ConstantInstance.worldView != null) {
                ConstantInstance.worldView.addActor(effect);
            }
        }
        effect.setFlag(false);

        Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
        effect.setPosition(vector2.x, vector2.y, Align.center);
    }


    private void addAudio(String spinePath) {
        if (spinePath == null) {
            return;
        }
        if (spinePath.equals("xiaochu")) {
            AudioProcess.playSound("Eliminate_Prop.ogg");
        }
    }

    /**
     * Plays the bean's spine, and its second spine if one is set, in the world view at this
     * brick's centre. A non-focus spine is skipped while another spine of this brick is running.
     */
    private void spineAnimation(SpineAnimationBean bean) {
        if (bean.getSpinePath() == null) {
            return;
        }
        if (!bean.isFocus()) {
            if (isPlaying) {
                return;
            }
        }

        // Only the first spine sets and clears isPlaying; the second one is removed on its own
        // completion.
        isPlaying = true;
        final SpineActor spineActor = new SpineActor(bean.getSpinePath());
        spineActor.setName("spineAnimation");

        // One pass only; the completion listener below removes the actor.
        spineActor.setAnimation(bean.getAnimationName(), false); // 单个动画

        if (ConstantInstance.worldView != null) {
            ConstantInstance.worldView.addActor(spineActor);
        }
        Vector2 vector2 = localToParentCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
        spineActor.setPosition(vector2.x, vector2.y, Align.center);
        spineActor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                isPlaying = false;
                // Spines not marked for deletion stay 0.7 s after completing, through an action
                // run by this brick.
                if (bean.isDeleteWhenPlayComplete) {
                    spineActor.remove();
                } else {
                    addAction(Actions.delay(0.7f, Actions.run(() -> {
                        spineActor.remove();
                    })));
                }
            }
        });
        // Follows the same removal rule and shares the first spine's position.
        if (bean.getSpinePath1() != null) {
            final SpineActor spineActor1 = new SpineActor(bean.getSpinePath1());
            spineActor1.setAnimation(bean.getAnimationName1(), false);
            spineActor1.setPosition(vector2.x, vector2.y, Align.center);
            if (ConstantInstance.worldView != null) {
                ConstantInstance.worldView.addActor(spineActor1);
            }
            spineActor1.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {

                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    if (bean.isDeleteWhenPlayComplete) {
                        spineActor1.remove();
                    } else {
                        addAction(Actions.delay(0.7f, Actions.run(() -> {
                            spineActor1.remove();
                        })));
                    }
                }
            });
        }


    }

    /**
     * Shows the identity hash only, which is enough to tell bricks apart in logs.
     */
    @Override
    public String toString() {
        return "" + hashCode();
    }

    /**
     * Describes one exit animation: spine paths and animation names, an effect path, a type and
     * removal flags. The path setters add Constant.basePath in front.
     */
    class SpineAnimationBean {


        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        private boolean focus = false;

        public String getSpinePath1() {
            return spinePath1;
        }

        /**
         * The second spine plays together with the first in spineAnimation.
         */
        public void setSpinePath1(String spinePath) {
            this.spinePath1 = Constant.basePath + spinePath;
        }

        /**
         * Falls back to "animation" when no name was given.
         */
        public String getAnimationName1() {
            if (animationName1 == null) {
                return "animation";
            }
            return animationName1;
        }

        public void setAnimationName1(String animationName) {
            this.animationName1 = animationName;
        }

        private String spinePath1;
        private String animationName1;


        public String getEffectPath() {
            return effectPath;
        }

        /**
         * Callers pass a name relative to Constant.basePath.
         */
        public void setEffectPath(String effectPath) {
            this.effectPath = Constant.basePath + effectPath;
        }

        private String effectPath;

        public int getType() {
            return type;
        }

        /**
         * Type 4 is also used, by laserSH, and animation treats it like type 1.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * 如果是1 只播放 spine动画 2 播放特效 3 两种同时播放
         */
        private int type = 1;

        public String getAnimationName() {
            if (animationName == null) {
                return "animation";
            }
            return animationName;
        }

        /**
         * A null name is stored as "animation", matching what the getter returns.
         */
        public void setAnimationName(String animationName) {
            if (animationName == null) {
                this.animationName = "animation";

            } else {
                this.animationName = animationName;
            }
        }

        private String animationName;

        public String getSpinePath() {
            return spinePath;
        }

        /**
         * The stored path has Constant.basePath in front, so addAudio compares against the full
         * path.
         */
        public void setSpinePath(String spinePath) {
            this.spinePath = Constant.basePath + spinePath;
        }

        private String spinePath;

        /**
         * Stored for callers; spineAnimation always plays without looping.
         */
        public boolean isLoop() {
            return isLoop;
        }

        public void setLoop(boolean loop) {
            isLoop = loop;
        }

        private boolean isLoop;

        public boolean isDeleteWhenPlayComplete() {
            return isDeleteWhenPlayComplete;
        }

        public void setDeleteWhenPlayComplete(boolean deleteWhenPlayComplete) {
            isDeleteWhenPlayComplete = deleteWhenPlayComplete;
        }

        /**
         * When true the spine is removed as soon as it completes; otherwise it stays 0.7 s longer.
         */
        private boolean isDeleteWhenPlayComplete = true;

    }

    /**
     * Frees the base image's resources through its own dispose; the body and the group are left as
     * they are.
     */
    public void recle() {
        baseImage.dispose();

    }


    /**
     * Health units per colour step for the wide 100 to 116 series and the 121 to 124 bars; every
     * other id gets 1. Id 106 gives 3, so 9 health on it colours as ceil(9 / 3) = 3.
     */
    public static int setArea(int resId) {
        int area = 4;
        switch (resId) {
            case 100:
            case 107:
            case 113:
                area = 4;
                break;
            case 102:
            case 101:
            case 105:
            case 104:
            case 103:
            case 111:
                area = 2;
                break;
            case 106:
            case 112:
                area = 3;
                break;
            case 108:
            case 114:
                area = 5;
                break;
            case 109:
            case 115:
                area = 6;
                break;
            case 110:
            case 116:
                area = 7;
                break;
            case 121:
            case 122:
            case 123:
            case 124:
                area = 4;
                break;
            // Only ids not listed get 1; the 4 this method starts with is always replaced by one
            // of the cases.
            default:
                area = 1;
        }
        return area;
    }


}
