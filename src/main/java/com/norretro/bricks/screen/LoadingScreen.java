/*
 * Shows an animated logo and a row of six progress dots while all game assets load in the
 * background, then moves to the first real screen. show queues every resource and the sounds. Each
 * render frame then maps the loading progress to a dot count and advances loading by a small time
 * slice. The first frame that sees loading finished fetches the atlases, reads the CSV data and
 * preferences, and fades in a black overlay. After the fade it opens the game screen for a new
 * user and the menu screen otherwise.
 */
package com.norretro.bricks.screen;

import static com.norretro.bricks.constant.Constant.ballName;
import static com.norretro.bricks.constant.Constant.ballNameTexture;
import static com.norretro.bricks.constant.Constant.basePath;
import static com.norretro.bricks.constant.Constant.isMute;
import static com.norretro.bricks.constant.Constant.pointNameTexture;
import static com.norretro.bricks.constant.Constant.worldHeight;
import static com.norretro.bricks.constant.Constant.worldWidth;
import static com.norretro.bricks.constant.ConstantInstance.ASSETMANAGERINSTANCE;
import static com.norretro.bricks.res.Resource.brick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.MenuData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.base.BaseScreen;
import com.norretro.bricks.screen.data.LevelData;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.FlurryUtils;

public class LoadingScreen extends BaseScreen {
    /**
     * Set on the first frame loading completes, so the completion block runs only once while
     * update keeps returning true.
     */
    private boolean flag = false;

    public LoadingScreen(BricksGame bricksGame) {
        super(bricksGame, false);
        uiPath = "cocos/loading_11.json";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void show() {
        super.show();
        // The logo is placed at a fixed x of 360 and 11 units below the vertical center of the
        // named layout actor.
        SpineActor logo = new SpineActor(basePath + "logo");
        uiView.addActor(logo);
        logo.setPosition(360, findActor("zu_8995_kaobei").getY(Align.center) -11f,Align.center);
        logo.setAnimation("animation2",true);
        uiView.setPosition(worldWidth/2,worldHeight/2,Align.center);
        // Hides all six dots before any progress is shown.
        setVisPoint(false,6);

        Resource.loadResource();
        AudioProcess.prepare();
        AudioProcess.loadSound(ASSETMANAGERINSTANCE);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Picks the dot count by progress band. For example, progress 0.45 fails the 0.2 and 0.4
        // checks and passes the 0.6 check, so the first three dots show. Render only ever makes
        // dots visible, so the count grows as progress rises.
        double value = ASSETMANAGERINSTANCE.getProgress();
        if (value < 0.2) {
            setVisPoint(true, 1);
        } else if (value < 0.4) {
            setVisPoint(true, 2);
        } else if (value < 0.6) {
            setVisPoint(true, 3);
        } else if (value < 0.8) {
            setVisPoint(true, 4);
        } else if (value < 1.0) {
            setVisPoint(true, 5);
        } else {
            setVisPoint(true, 6);
        }

        boolean newUser = false;
        newUser = PreferencesUtils.isNewUser;
        // update(5) spends up to about 5 ms loading per frame and returns true once the queue is
        // empty.
        if (ASSETMANAGERINSTANCE.update(5) && !flag) {
            flag = true;
            LevelData levelData = new LevelData();
            AudioProcess.loadFinished(ASSETMANAGERINSTANCE);
            //加载各种纹理
            Resource.getAtlas();
            // Both drawables use region "111" of the brick atlas, which is set only by the
            // Resource.getAtlas call above.
            ballName = "111";

            ballNameTexture = new TextureRegionDrawable(brick.findRegion(ballName));
            pointNameTexture = new TextureRegionDrawable(brick.findRegion(ballName));

            //加载列表数据
            CsvResource.loadFile();
            GameConfig.currentLevel = PreferencesUtils.getInstance().getCurrentPlayLevel();
            isMute = PreferencesUtils.getInstance().isMute();
            PreferencesUtils.getInstance().saveTryBall(-1);
            // Loaded synchronously with finishLoading because the overlay needs the texture in
            // this same frame.
            ASSETMANAGERINSTANCE.load("whitesq.png", Texture.class);
            ASSETMANAGERINSTANCE.finishLoading();
            Texture texture = ASSETMANAGERINSTANCE.get("whitesq.png");
            Image image = new Image(texture);
            // A black full-screen overlay fades to opaque over 0.1667 s. The screen switch is
            // delayed by the same 0.1667 s, so the switch happens behind a fully black screen. The
            // overlay stays until then, also when the switch comes a frame later.
            image.setColor(Color.valueOf("#000000"));
            image.getColor().a = 0;
            image.setSize(Constant.worldWidth, Constant.worldHeight);
            image.addAction(Actions.alpha(1, 0.1667f));
            this.addActor(image);
            stage.addAction(Actions.delay(0.1667f, Actions.run(() -> {
                // Reads the flag when the delayed action fires. The new-user work is posted to run
                // on the render thread after the current frame, and the current date is saved only
                // after the screen switch.
                if (PreferencesUtils.isNewUser) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            MenuData.dailyData();
                            FlurryUtils.newPlay(0);
                            PreferencesUtils.getInstance().setDefaultPropNum();
                            GameScreen gameScreen = new GameScreen(game);
                            setScreen(gameScreen);
                            PreferencesUtils.getInstance().saveCurrentDate();
                        }
                    });
                } else {
                    // A returning user goes straight to the menu, without the daily-data and
                    // default-prop setup.
                    FlurryUtils.newPlay(1);
                    setScreen(new MenuScreen(game));
                }

            })));
        }
    }

    /**
     * Sets the visibility of the dots whose names end in 0 through num - 1, so num 6 covers all of
     * them and num 0 changes nothing.
     */
    public void setVisPoint(boolean vis,int num){
        for(int i = 0;i<num;i++){
            findActor("tuoyuan_1152_kaobei_5_"+i).setVisible(vis);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        INFO("CLOSE");
    }

    @Override
    protected void initListener() {

    }
}
