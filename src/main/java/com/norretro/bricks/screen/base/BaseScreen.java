/*
 * Base for the game's screens. The constructor builds a Stage on the game's viewport and batch,
 * swaps in this screen's key and stage input, and adds a bottom image. show loads the cocos layout
 * named by uiPath, centres it, puts a looping spine actor behind it, then calls initData, initView
 * and initListener in that order, so uiPath must be set by then. Open dialogs form a stack that
 * shares one named dim shadow, and back pops the top one. Coin and diamond labels are registered
 * so they can be updated together. Achievement lists come from CSV honor records filtered by saved
 * progress.
 */
package com.norretro.bricks.screen.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.SuccessLevelPassDialog;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.ButtonListener;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.MySpineActor;
import com.norretro.bricks.utils.CocosResource;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

/**
 * 父场景
 * 依次加载 initData()、initView()、initListener()
 */

public abstract class BaseScreen extends ButtonListener implements Screen {
    /**
     * The constructor overwrites this with the runtime class's simple name, so log lines name the
     * concrete subclass.
     */
    protected String TAG = "BaseScreen";
    public BricksGame game;
    public final Stage stage;
    protected Group uiView;
    protected String uiPath;
    /**
     * Stack of open dialogs with the top one last: peek is the dialog on screen and back pops it.
     */
    private Array<BaseDialog> dialogs;
    protected Image shadow;
    /**
     * Static, so every screen shares the value from the latest initBaseData; setDiamondValue turns
     * values of 1 or less into 900.
     */
    public static int targetStarNum; // 下一个未达到的星星成就所需星星数
    private Array<Label> coinLabels;
    private Array<Label> diamondLabels;
    protected long TimeRemaining;
    /**
     * Stays null until convertAndSet fills it.
     */
    protected String timeResult = null;
    /**
     * 成就
     */
    protected Array<HonorData> honorData;
    /**
     * First type-1 record not yet achieved, or null; set by initBaseData.
     */
    protected HonorData nextData;
    protected Image chengbao;

    /**
     * BACK and ESCAPE go through back(0), the key-press mode that honours each dialog's key-close
     * flags; R clears the saved preferences. InputAdapter's default handler returns false, so the
     * key event still reaches later processors.
     */
    InputAdapter keyAdapter = new InputAdapter(){
        @Override
        public boolean keyUp(int keycode) {
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE){
                back(0);
            }
            if (keycode ==  Input.Keys.R){
                PreferencesUtils.getInstance().clearData();
            }
            return super.keyDown(keycode);
        }
    };
    /**
     * Pads to at least two digits for convertAndSet.
     */
    DecimalFormat df = new DecimalFormat("00");

    public BaseScreen(BricksGame game){
        // Passes true, so the achievement data is loaded.
        this(game, true);
    }

    public BaseScreen(BricksGame game, boolean initBase){
        this.game = game;
        stage = new Stage(this.game.getViewport(), this.game.getBatch());
        // Drops the previous screen's processors before this screen adds its key adapter and stage
        // below.
        BricksGame.clearInputProcessor();
        // The greedy pattern drops everything up to the last dot, so
        // "com.norretro.bricks.screen.base.BaseScreen" becomes "BaseScreen".
        TAG = this.getClass().getName().replaceAll(".*\\.","");
        // Must run before anything that touches the dialog or label arrays.
        initInstance();
        Constant.activeScreen = this;
        // When skipped, honorData and nextData stay null and targetStarNum keeps the value another
        // screen left.
        if (initBase)  initBaseData();

        BricksGame.addInputProcessor(keyAdapter);
        BricksGame.addInputProcessor(stage);
        BricksGame.gameEnAbleTouch();
        ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);

        // Each construction loads a new texture; hide disposes it.
        chengbao = new Image(new Texture("chengbao.png"));
        chengbao.setX(Constant.worldWidth / 2, Align.center);
        stage.addActor(chengbao);
        chengbao.setY(-220);
    }

    /**
     * 取成就数据
     */
    public void initBaseData(){
        int starNum = FileDataOption.getInstance().getStarNum();
        honorData = showData();
        nextData = findNext();

        for (HonorData data : honorData){
            if (data.getHonor_type() == 2){
                if (data.getHonor_achieve_num() > starNum){
                    targetStarNum = data.getHonor_achieve_num();
                    break;
                }
            }
        }
    }
    //初始化布局
    protected abstract void initView();
    protected abstract void initData();
    //初始化事件
    protected abstract void initListener();

    private void initInstance(){
        INFO("screen initInstance");
        dialogs = new Array<>();
        coinLabels = new Array<>();
        diamondLabels = new Array<>();
        // The root's size is set to the world size.
        stage.getRoot().setSize(Constant.worldWidth, Constant.worldHeight);
    }

    @Override
    public void show() {
        // 当使用set设置为这个sc输入时调用
        INFO("screen show");
        INFO("loading cocos UI");
        // Must come first, since uiView is null until this runs.
        loadCocosUI();
        MySpineActor mySpineActor = new MySpineActor(Constant.basePath + "loading");
        uiView.addActor(mySpineActor);
        mySpineActor.setColor(Color.BLUE);
        // Sent to the back of uiView so the layout draws over it; it plays at half speed.
        mySpineActor.toBack();
        mySpineActor.setPosition(360, 868.34f, Align.center);
        mySpineActor.setAnimation("animation3", true);
        mySpineActor.setTimeScale(.5f);

        // Subclasses can rely on this order: initView runs after initData, and initListener runs
        // after the view is built.
        INFO("init data");
        initData();
        INFO("init view");
        initView();
        INFO("init listener");
        initListener();
    }

    /**
     * 加载 cocos UI 并水平居中
     */
    private void loadCocosUI(){
        uiView = CocosResource.loadFile(uiPath);
        stage.addActor(uiView);
        uiView.setX(Constant.worldWidth / 2, Align.center);
    }

    @Override
    public void render(float delta) {
        //被循环调用
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // 当不设置为这个场景的输入时调用
        // A hidden screen is not shown again, so the chengbao texture it loaded is released here.
        ((TextureRegionDrawable) chengbao.getDrawable()).getRegion().getTexture().dispose();
    }

    @Override
    public void dispose() {
    }

    /**
     * 回退键执行方法
     */
    public boolean back(int type){
        if (dialogs.size > 0){
            if (type == 0){
                if (!dialogs.peek().isCanKeyClose()){
                    return false;
                }
                if (dialogs.peek().jinyong){
                    return false;
                }
            }
            BaseDialog dialog = dialogs.pop();
            dialog.exitAnimation();
            dialog.exitRemove();

            if (dialogs.size == 0) {
                removeShadow();
                uiView.setVisible(true);
            }else{
                BaseDialog baseDialog = dialogs.peek();
                if (!baseDialog.isShowShadow()) removeShadow();
                baseDialog.enterAnimation();
            }
            return false;
        }
        return true;
    }

    public void showDialogShadow(float alpha){
        // Any existing shadow is stopped and taken off the stage, so only one full-screen shadow
        // remains.
        Actor actor = stage.getRoot().findActor("dialogShadow");
        if (actor != null){
            actor.clearActions();
            actor.clear();
            shadow.remove();
        }
        shadow = new Image(Resource.brick.findRegion("whitesq"));
        shadow.setSize(Constant.worldWidth, Constant.worldHeight);
        shadow.setName("dialogShadow");
        shadow.setColor( 0, 0, 0, alpha);
        // Added to the stage at this moment, so dialogs added after it draw above it.
        stage.addActor(shadow);
    }

    public void removeShadow(){
        if (shadow != null){
            // Fades over 0.4 seconds and then leaves the stage; the field still points at the
            // image afterwards.
            shadow.addAction(Actions.sequence(Actions.alpha(0, 0.4f),Actions.removeActor()));
        }
    }
    // 用于切换场景
    public void setScreen(Screen screen){
        game.setScreen(screen);
    }
    //用于切换场景
    public void setScreen(Class<? extends BaseScreen> clazz){
        // The class needs a declared constructor that takes only a BricksGame. Reflection failures
        // are printed and the current screen stays.
        Constructor<? extends BaseScreen> constructor = null;
        try {
            constructor = clazz.getDeclaredConstructor(BricksGame.class);
            BaseScreen screen = constructor.newInstance(game);
            game.setScreen(screen);
            // Asks for a frame so the new screen draws even when continuous rendering is off.
            Gdx.graphics.requestRendering();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void showDialog(BaseDialog dialog){
        showDialog(dialog, true);
    }

    public void showDialog(BaseDialog dialog, boolean exitCurrent){
        // Clearing the shadow's actions cancels a pending fade-and-remove from removeShadow, so
        // the shadow is kept for this dialog.
        Actor actor = stage.getRoot().findActor("dialogShadow");
        if (actor != null){
            actor.clearActions();
            actor.clear();
        }

        // A level-pass dialog closes every open dialog and always gets a fresh shadow.
        if (dialog instanceof SuccessLevelPassDialog){
            if (dialogs != null) {
                for (BaseDialog baseDialog : dialogs){
                    baseDialog.close();
                }
            }
            showDialogShadow(dialog.getAlphaShadow());
        }else{
            // Other dialogs make a shadow only if they want one and none is on stage.
            if (dialog.isShowShadow() && stage.getRoot().findActor("dialogShadow") == null){
                showDialogShadow(dialog.getAlphaShadow());
            }
        }
        if (shadow != null){
            // An alpha of -1 means the default, 0.6.
            if (dialog.getAlphaShadow() != -1){
                shadow.getColor().a = dialog.getAlphaShadow();
            }else {
                shadow.getColor().a = 0.6f;
            }
        }
        if (dialogs.size > 0){
            BaseDialog dialog1 = dialogs.peek();
            if (dialog1 != null){
                // If the top dialog has the same class, the new one is not shown; only touch is
                // enabled again.
                if (dialog1.getClass() == dialog.getClass()) {
                    BricksGame.gameEnAbleTouch();
                    return;
                }
                // When exitCurrent is false, the current dialog skips its exit animation and stays
                // beneath the new one.
                if (exitCurrent) dialog1.exitAnimation();
            }
        }
        stage.addActor(dialog);
        dialogs.add(dialog);
        dialog.addExtendsUi();
        dialog.enterAnimation();
    }




    /**
     * find actor in Group
     */
    public <T extends Actor> T findActor(String name){
        // Searches only the cocos layout, not dialogs or other stage actors. uiView is null before
        // show.
        return uiView.findActor(name);
    }

    /**
     * add actor to screen
     */
    public void addActor(Actor actor){
        stage.addActor(actor);
    }
    /**
     * 3725 seconds gives 3725/60/60 = 1 hour, 62%60 = 2 minutes and 5 seconds, so "01h:02m:05s".
     * Hours wrap at 60 because of the final %60.
     */
    protected void convertAndSet(long second){
        int hour = (int) (second / 60 / 60 % 60 );
        int min = (int) (second / 60 % 60);
        int sec = (int) (second % 60);

        timeResult = df.format(hour) + "h:" + df.format(min) + "m:" + df.format(sec) + "s";
    }

    public void setCoinLabelValue(){
        for (Label label : coinLabels){
            label.setText(PreferencesUtils.getInstance().getCoinNum());
        }
    }
    public void setCoinLabelValue(float delayTime){
        if (stage != null){
            // The coin count is read when the delay ends, not when this is called.
            stage.addAction(Actions.delay(delayTime, Actions.run(()-> {
                setCoinLabelValue();
            })));
        }
    }

    public void setCoinLabelValue(String value){
        for (Label label : coinLabels){
            label.setText(value);
        }
    }
    /**
     * 注册显示金币数的标签
     */
    public void addCoinLabel(Label label){
        // Null is ignored and duplicates are allowed. deleteCoinLabel compares by identity and
        // removes only the first match.
        if (label == null)return;
        coinLabels.add(label);
    }
    public void deleteCoinLabel(Label label){
        if (label == null) return;
        coinLabels.removeValue(label, false);
    }

    public Array<Label> getDiamondLabels() {
        // Returns the live array, not a copy.
        return diamondLabels;
    }

    public void addDiamondLabel(Label label){
        if (label == null) return;
        diamondLabels.add(label);
    }

    public void deleteDiamondLabel(Label label){
        if (label == null)return;
        diamondLabels.removeValue(label, false);
    }

    public void setDiamondValue(String value){
        // This replacement also changes the static, so later screens see 900.
        if (targetStarNum <= 1){
            targetStarNum = 900;
        }
        for (Label label : diamondLabels){
            // A value of "12" with a target of 30 shows "12/30".
            label.setText( value + "/" + targetStarNum);
        }
    }


    /**
     * 返回第一个未达成的数值类成就
     */
    public HonorData newValueData(){
        // Returns the first type-1 record, in CSV order, whose id as a string is not in the
        // achieved list, or null if all are achieved.
        Array<HonorData> list = CsvResource.honorData;
        Array<HonorData> valueList = new Array<>();
        Array<HonorData> ballList = new Array<>();

        for (HonorData honorData : list){
            if (honorData.getHonor_type() == 1){
                valueList.add(honorData);
            }else if (honorData.getHonor_type() == 2){
                ballList.add(honorData);
            }
        }
        Array<HonorData> showData = new Array<>();

        for (HonorData data : valueList){
            if (!PreferencesUtils.getInstance().getAlreadyAchieve().contains(data.getHonor_id() + "", false)){
                return data;
            }
        }
        return null;
    }

    /**
     * 展示成就：第一个未达成的数值类成就，加上所有未达成且未拥有的球类成就
     * @return 待展示的成就
     */
    public Array<HonorData> showData(){
        Array<HonorData> list = CsvResource.honorData;
        Array<HonorData> valueList = new Array<>();
        Array<HonorData> ballList = new Array<>();

        for (HonorData honorData : list){
            if (honorData.getHonor_type() == 1){
                valueList.add(honorData);
            }else if (honorData.getHonor_type() == 2){
                ballList.add(honorData);
            }
        }

        // Holds at most one type-1 record, followed by each type-2 record that is neither achieved
        // nor matched by identifier in the owned-ball list. Records of other types are never
        // included.
        Array<HonorData> showData = new Array<>();

        for (HonorData data : valueList){
            if (!PreferencesUtils.getInstance().getAlreadyAchieve().contains(data.getHonor_id() + "", false)){
                showData.add(data);
                break;
            }
        }
        for (HonorData data : ballList){
            if (!PreferencesUtils.getInstance().getAlreadyAchieve().contains(data.getHonor_id() + "", false)){
                if (!PreferencesUtils.getInstance().getHaveBall().contains(data.getHonor_identifier(), false)){
                    showData.add(data);
                }
            }
        }
        return showData;
    }

    /**
     * Same result as newValueData: the first type-1 record in CSV order that is not yet achieved,
     * or null.
     */
    public HonorData findNext(){
        Array<HonorData> list = CsvResource.honorData;
        Array<HonorData> valueList = new Array<>();

        for (HonorData honorData : list){
            if (honorData.getHonor_type() == 1){
                valueList.add(honorData);
            }
        }

        for (HonorData data : valueList){
            if (!PreferencesUtils.getInstance().getAlreadyAchieve().contains(data.getHonor_id() + "", false)){
                return data;
            }
        }
        return null;
    }

    public void INFO(String message){
        // Tagged with the subclass name set in the constructor.
        BrickLog.INFO(TAG, message);
    }

    public int getDialogSize(){
        // Zero here means back returns true.
        return dialogs.size;
    }
}
