/*
 * Queues the game's textures, fonts, Spine skeletons and particle effects on the shared asset
 * manager, then hands out the loaded atlases through static fields. Loading takes two phases:
 * loadResource only queues requests, and getAtlas may be called only after the manager has
 * finished, when it fills the atlas fields and the font atlas. Until then the atlas fields are
 * null. The device state decides whether the heavier skeletons and the skin-specific ball effect
 * are queued at all. The skin effect can also be loaded again later, and can block until it is
 * ready.
 */
package com.norretro.bricks.res;

import static com.norretro.bricks.constant.Constant.basePath;
import static com.norretro.bricks.constant.Constant.currentBallIndex;
import static com.norretro.bricks.constant.Constant.qiuSkinIndex;
import static com.norretro.bricks.constant.ConstantInstance.ASSETMANAGERINSTANCE;
import static com.norretro.bricks.utils.Configuration.DeviceState;
import static com.norretro.bricks.utils.Configuration.device_state;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.spine.src.SkeletonDataLoader;

public class Resource {

    /**
     * Assigned only in getImageAtlas and only when Constant.editor is set, so outside the editor
     * it stays null.
     */
    public static TextureAtlas edit;//编辑相关

    /**
     * Replaced by a new FontResource on every loadResource call. Its atlas is fetched in getAtlas
     * alongside the image atlases.
     */
    public static FontResource resource;

    public static TextureAtlas brick;

    public static TextureAtlas ball;

    public static TextureAtlas other;

    /**
     * Only queues work and returns at once. The two Spine and particle parameter objects below
     * name image/brick.atlas, the same atlas that loadatlas queues first.
     */
    public static void loadResource(){
        loadatlas();
        loadBitfont();
        loadSpine();
    }

    private static void loadSpine() {
        // One parameter object is shared by the fifteen skeleton loads that follow, so each of
        // them resolves its attachments against image/brick.atlas.
        SkeletonDataLoader.SkeletonDataParameter dataParameter = new SkeletonDataLoader.SkeletonDataParameter();
        dataParameter.atlasfile = "image/brick.atlas";
        ASSETMANAGERINSTANCE.load(basePath + "bing.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "jinggao.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "cs.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "freeze.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "freeze_cx.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "poison_cx.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "poison.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "huojian.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "destruction.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "miaozhun.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "onoff.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "jiantou.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "laser.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "pohuai_dj.json", SkeletonData.class, dataParameter);
        ASSETMANAGERINSTANCE.load(basePath + "xfk.json", SkeletonData.class, dataParameter);

        // With atlasFile set, the libGDX particle loader takes each effect's images from the brick
        // atlas rather than from separate image files. The paths carry no extension and are passed
        // as written.
        ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();

        param.atlasFile = "image/brick.atlas";
        ASSETMANAGERINSTANCE.load(basePath + "lz", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj1", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj2", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj4", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj5", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj6", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj7", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj8", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj9", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj10", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj11", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj12", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj13", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj14", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj15", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "dj16", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "du", ParticleEffect.class, param);

        ASSETMANAGERINSTANCE.load(basePath + "explode", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "green", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "green3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "jb_tw", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/blue", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/green", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/orange", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/pink", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/purple", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/red", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "explore/yellow", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "lizi/bing", ParticleEffect.class, param);

        ASSETMANAGERINSTANCE.load(basePath + "4hong", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "bing", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "bing1", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "bing3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "blue", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "blue3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "broken", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "orange", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "orange3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "pink", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "pink3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "purple", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "purple3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "red", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "red3", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "yellow", ParticleEffect.class, param);
        ASSETMANAGERINSTANCE.load(basePath + "yellow3", ParticleEffect.class, param);

        //低配不加载的资源
        if (device_state != DeviceState.poor) {
            // This whole block is skipped on poor devices. These loads pass no parameter, so their
            // loaders run with default settings, unlike the first skeleton group.
            ASSETMANAGERINSTANCE.load(basePath + "du.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "leidian.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "leidian1.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "star.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "pohuai.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "pohuai_3x3.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop1.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop2.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop2_1.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop2_2.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop3.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop4.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop5.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop5_1.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop6.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "prop2.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "Props.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "skeleton.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "stealth.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "victory.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "qiuskin/pifu.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "yindao/skeleton.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "baozha.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "bodong_3x3.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "chengjiu.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "defeat.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "glow.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "jindu.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "watchad.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "xiaochu.json", SkeletonData.class);
            ASSETMANAGERINSTANCE.load(basePath + "xiaochu_3x3.json", SkeletonData.class);

            // Queued without the brick-atlas parameter, unlike the particle effects above.
            ASSETMANAGERINSTANCE.load(basePath + "jindutiao", ParticleEffect.class);
            // Passing false only adds the skin effect to the queue, and the caller's update loop
            // then loads it with the rest.
            loadBallBaoz(false);
        }
    }

    /**
     * Maps qiuSkinIndex to an effect folder for eight listed values, and any other value queues
     * nothing. For example, 1018 queues basePath + "qiuBaoz/xigua". On poor devices it returns
     * before reading anything. When finishLoading is true, the libGDX finishLoading call blocks
     * until the entire queue is loaded, not just this effect.
     */
    public static void loadBallBaoz(boolean finishLoading) {
        if (device_state == DeviceState.poor) {
            return;
        }
        // Refreshes currentBallIndex from preferences as a side effect, even when no effect ends
        // up queued. The effect choice below reads qiuSkinIndex, not this value.
        currentBallIndex = PreferencesUtils.getInstance().ballIndex();
        String name = null;
        if (qiuSkinIndex == 1057) {
            name = "binggan";
        } else if (qiuSkinIndex == 1019) {
            name = "blq";
        } else if (qiuSkinIndex == 1018) {
            name = "xigua";
        } else if (qiuSkinIndex == 1012) {
            name = "fanqie";
        } else if (qiuSkinIndex == 1021) {
            name = "hb";
        } else if (qiuSkinIndex == 1059) {
            name = "niao";
        } else if (qiuSkinIndex == 1055) {
            name = "bq";
        } else if (qiuSkinIndex == 1058) {
            name = "dan";
        }
        // A null name means the skin has no effect of its own, so nothing is queued or awaited.
        if (name != null) {
            ASSETMANAGERINSTANCE.load(basePath + "qiuBaoz/" + name, ParticleEffect.class);
            if (finishLoading) {
                ASSETMANAGERINSTANCE.finishLoading();
            }
        }
    }

    /**
     * Each listed base path gets ".atlas" appended. The edit atlas is added only in editor mode,
     * which matches the conditional get in getImageAtlas.
     */
    private static void loadatlas(){
        if (Constant.editor) {
            String[] atlaslist = new String[] {
                    "image/ball",//球
                    "image/brick",//卡砖\特效等
                    "image/edit",//编辑相关
                    "image/other",//一些好友\外置spineUI加载图片等
            };
            for (String s : atlaslist){
                ASSETMANAGERINSTANCE.load(s+ ".atlas", TextureAtlas.class);
            }
        } else {
            String[] atlaslist = new String[]{
                    "image/ball",//球
                    "image/brick",//卡砖\特效等
                    "image/other",//一些好友\外置spineUI加载图片等
            };
            for (String s : atlaslist) {
                ASSETMANAGERINSTANCE.load(s + ".atlas", TextureAtlas.class);
            }
        }
    }

    /**
     * The FontResource is created here during queuing, but its atlas is read only in getAtlas
     * after loading completes.
     */
    private static void loadBitfont(){
        resource = new FontResource();
        resource.load();
    }

    /**
     * Must run after the asset manager reports completion, because libGDX AssetManager.get throws
     * for an asset that is not loaded yet.
     */
    public static void getAtlas(){
        getImageAtlas();
        resource.getAtlas();
    }


    /**
     * The keys must match the paths queued in loadatlas exactly, base path plus ".atlas".
     */
    private static void getImageAtlas(){
        ball = ASSETMANAGERINSTANCE.get("image/ball.atlas");
        brick = ASSETMANAGERINSTANCE.get("image/brick.atlas");
        if (Constant.editor) {
            edit = ASSETMANAGERINSTANCE.get("image/edit.atlas");
        }
        other= ASSETMANAGERINSTANCE.get("image/other.atlas");
    }
}
