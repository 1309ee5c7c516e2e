/*
 * Holds game-wide settings, flags and counters as public static fields that any class reads and
 * overwrites directly; the class has no methods. Static initialisers run in declaration order, so
 * a field may only be derived from fields declared above it, and a derived value is fixed at that
 * moment. Fields without an initialiser, such as GAME, PASS_LEVEL, activeScreen and type, start at
 * 0 or null until other code assigns them. Only the scene-control codes are final.
 */
package com.norretro.bricks.constant;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.norretro.bricks.res.BlackType;
import com.norretro.bricks.screen.base.BaseScreen;

/**
 * @Description: 游戏常量
 */
public class Constant {

    /**
     * 是否为开发者模式，无限钱币
     */
    public static boolean debug = false;//是否是测试


    public static boolean editor = false;

    /**
     * 是否为道具测试
     */
    public static boolean propDebug = false;

    /**
     * 钱币道具类型（1：增钱，2：减钱， 3：增道具，4：删道具）
     */
    public static int coinPropType = 51;

    /**
     * 要改变的钱币
     */
    public static int upCoin = 0;

    /**
     * 要改变的道具数量
     */
    public static int upProp = 0;

    /**
     * 要改变的钱币
     */
    public static int downCoin = 0;

    /**
     * 要改变的道具数量
     */
    public static int downProp = 0;

    public static boolean delayGame = false;

    public static String basePath = "spine/prop/";

    public static float boxWorldY = 0.13f;

    public static float angle =5.0f;
    public static float angleOne = 1.0f;
    public static float angleFour = 4.0f;
    /**
     * Copies angleFour once at class initialisation, so it starts at 4.0 and does not follow later
     * changes to angleFour.
     */
    public static float angle1 = angleFour;

    /**
     * 正常游戏的钻石数量
     */
    public static int diamondNum = 100;

    /**
     * Both Drawables are null until other code assigns them.
     */
    public static Drawable ballNameTexture = null;

    public static Drawable pointNameTexture = null;

    /**
     * 增加难度标准
     */
    public static int textureBaseY = 50;

    /**
     * 增加难度速度
     */
    public static float speed = 17f;
    /**
     * 增加难度基础速度
     */
    public static float SPEED_STD = 17f;
    /**
     * 当前场景
     */
    public static BaseScreen activeScreen;

    /**
     * 游戏类型（1：正常，2：开启超级模式）
     */
    public static int GAME;

    /**
     * 正常游戏下的音乐
     */
    public static int INUSE;

    /**
     * 万能框数量
     */
    public static int point = 3;

    /**
     * 当前关卡
     */
    public static int PASS_LEVEL;

    /**
     * 上一次过的关卡
     */
    public static int SELECTCANUNLOCK = 3;

    //显示广告的关卡
    public static int SHOWBANNERLEVEL = 12;

    //刷新数量
    public static int resetPlayNum = 0;

    //是否第一次玩
    public static boolean firstPlay;

    //是否静音
    public static boolean isMute = false;

    //是否是复活次数
    public static int fuhuoCount = 0;

    // 打开类型 0 普通 1、 表示用户主动关闭广告视图
    public static int OPENTYPE = 0;

    //结算时的金币数量
    public static int currentCoinNum = 0;

    /**
     * 成功的时候获取钱币的数量
     */
    public static int SUCCESSCOINNUM = 30;

    /**
     * 玩一次游戏消耗的钱币数量
     */
    public static int USE_COIN = 510;

    /**
     * 观看视频获得钱币的数量
     */
    public static int WATCH_VIDEO = 2;

    /**
     * 使用一次道具获得的钱币数量
     */
    public static int USE_PROP = 3;

    /**
     * 点亮一个道具需要的钱币
     */
    public static int PROPNOTNUM = 4;

    /**
     * 点亮一个道具需要的钱币
     */
    public static int PROPHAVENUM = 5;

    /**
     * 记录砖块的个数
     */
    public static int kuaiID = 0;

    /**
     * 黑洞类型(
     * 0：无黑洞
     * 1：动态黑洞
     * 2：吃钻石的黑洞
     * 3：吃方块的黑洞
     * )
     */
    public static BlackType type;
    /**
     * These type codes are mutable ints: BLACK 3, COIN 2, DIAMOND 1 and BREAK_BRICKS 4. DIAMOND
     * shares the value 1 with EDIT and GAIN_STAR, so the value alone does not tell them apart.
     */
    public static int BLACK = 3;
    public static int COIN = 2;
    public static int DIAMOND = 1;
    public static int BREAK_BRICKS = 4;
    public static int EDIT = 1;
    public static int GAIN_STAR = 1;
    public static String ABTEST = "A";

    /**
     * 超级模式单位消耗的难度
     */
    public static float firstAddSpeed = 25.5f;
    /**
     * Both rates are multiples of SPEED_STD 17: firstAddSpeed 25.5 is 17 times 1.5, and
     * secondAddSpeed 38.25 is 17 times 2.25, which is also 25.5 times 1.5.
     */
    public static float secondAddSpeed = 38.25f;
    public static float time = 1.8f;
    public static boolean SUPERLINE = false;

    //万能球皮肤
    public static String ballName = null;
    public static int qiuSkinIndex = 0;
    public static int currentBallIndex = 0;
    public static boolean quanjiesuo = false;
    public static int qiu;

    public static int showSuperAniLevel =  8;

    //关于场景控制
    public static final int SHOOTPATH = 1;
    /**
     * These are static final ints with constant initialisers, so they are inlined into the classes
     * that use them, and changing one requires recompiling those classes.
     */
    public static final int PHONE_BACK_KEYS = 0;
    public static final int SHOOTING = 3;
    public static final int SHOOTSTOP = 4;
    /**
     * Has the same value 1 as SHOOTPATH, so the two cannot both be case labels in one switch.
     */
    public static final int USER_CLOSE_BUTTON = 1;
    public static final int READYSTATUS = 5;
    public static final int SHOOTPATHRESET = 6;
    public static final int GAMEOVER = 7;
    public static final int FAILED = 8;
    public static final int SHOWTENLEVELYINDAO = 10;

    public static boolean isYindao = false;

    /**
     * 砖块数量
     */
    public static int count = 0;

    /**
     * 方块的设置  改为数字，过掉的是0  否则是 1
     */
    public static int fangkuaishu = 0;

    /**
     * 方块的是否添加星星
     */

    public static int fangkuai = 0;

    /**
     * 方块的方块是否有完全出视野的
     */
    public static int fangkauizongzhi = 0;

    public static int thight = 0;

    public static int twidth = 0;


    /**
     * 游戏区域宽度
     */
    public static float GROUP_WIDTH = 720f;

    /**
     * 视窗宽度
     */
    public static float WIDTH = 720;

    /**
     * With PPM 100, a width of 720 px is 7.2 m, which matches BOX_WIDTH. BOX_HEIGHT is likewise
     * 1000 / 100 = 10 m, computed once at class initialisation.
     */
    public static float worldWidth = 720f;

    /**
     * Matches HEIGHT 1280, while the game area height GROUP_HEIGHT is only 1000.
     */
    public static float worldHeight = 1280f;

    public static int maxPagePoint = 10;

    /**
     * Starts equal to maxPagePoint, 10; the two are separate fields, so changing one leaves the
     * other as it is.
     */
    public static int maxPagePointTemp = 10;

    public static int page;

    public static boolean redPoint = false;

    /**
     * 公式 1 m = 100 像素
     */
    public static float PPM = 100;

    /**
     * 游戏区域高度
     */
    public static float GROUP_HEIGHT = 1000;

    /**
     * 游戏区域高度
     */
    public static float HEIGHT = 1280;

    /**
     * 方块区域的宽度
     */
    public static float BOX_WIDTH = 7.2f;

    /**
     * 方块区域的高度
     */
    public static float BOX_HEIGHT = GROUP_HEIGHT / PPM;


    /**
     * 右边障碍物的宽度
     */
    public static float BOX_WALL_WIDTH = 0.01f;

    public static String fileName = null;

    public static String kuaiPix = "";

}
