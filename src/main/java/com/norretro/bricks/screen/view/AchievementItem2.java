/*
 * Builds one achievement row as a scene2d group from a JSON layout, fills it from a HonorData
 * record, and handles claiming its reward. setDataAndShow loads a fresh layout and calls initView,
 * which swaps placeholder actors for bitmap-font labels. It then sets the colour frame, reward
 * icon, progress bar and button state, and can slide the row in from the right. A click on the
 * claim panel credits coins or a prop through PreferencesUtils, then getAchieve records the claim
 * and either swaps in the next achievement or greys the row out. Greying works through the program
 * field, which draw installs as the batch shader for the whole group.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

//成就面板的item
public class AchievementItem2 extends Group {

    /**
     * The layout group currently shown. Every setDataAndShow call replaces it, and an older group
     * stays a child until its exit action removes it.
     */
    private Group itemGroup;

    /**
     * Null while the row draws normally. Once the achievement is claimed it holds the grey shader,
     * and draw applies it to every child of this group.
     */
    private ShaderProgram program;

    /**
     * Set to 1 to 6 by the Prop branches. Coin prizes leave it at its previous value, which is 0
     * for a new item.
     */
    private int propIndex;

    /**
     * Callback run when a coin reward is claimed, just before the flying-coin effect.
     */
    private ChengjiuAnimation animation;

    //构造函数，需要传值创建item
    public AchievementItem2(HonorData data, ChengjiuAnimation animation) {
        // The callback is stored before setDataAndShow, which the constructor calls without the
        // fly-in.
        this.animation = animation;
        setDataAndShow(data, false);
    }


    //设置数据并显示item界面，参数就是本次ui要设置的数据和是否要播放动画飞入
    public void setDataAndShow(final HonorData honorData, boolean animation) {
        // Each call loads and adds a fresh layout group. The previous group is only removed by the
        // exit action in getAchieve.
        itemGroup = CocosResource.loadFile("cocos/chengjitest_11.json");
        // Later findActor calls search itemGroup, so they reach only the children of this newly
        // loaded group.
        addActor(itemGroup);
        // initView must run before the lookups of "title", "multiX", "curr_pro" and "label_0",
        // because those labels exist only after it adds them.
        initView();
        //设置颜色
        itemGroup.findActor("lan").setVisible(false);
        itemGroup.findActor("hong").setVisible(false);
        itemGroup.findActor("huang").setVisible(false);
        int honor_color = honorData.getHonor_color();
        if (honor_color == 1) {
            itemGroup.findActor("lan").setVisible(true);
        } else if (honor_color == 2) {
            itemGroup.findActor("hong").setVisible(true);
        } else if (honor_color == 3) {
            itemGroup.findActor("huang").setVisible(true);
        }

        //设置奖励图片
        Group gold = itemGroup.findActor("coin");
        Group prop = itemGroup.findActor("prop");
        // Both reward groups start hidden. A prize string that matches no branch shows no reward
        // and leaves propIndex unchanged.
        gold.setVisible(false);
        prop.setVisible(false);
        String honor_prize = honorData.getHonor_prize();
        if (honor_prize.equals("1")) {//金币
            gold.setVisible(true);
            Label multiLabel = gold.findActor("multiX");
            multiLabel.setText(honorData.getHonor_num());
            // Each coin image is hidden and then only the one for the amount is shown: 50 shows
            // coin_20_7 centred at x 30 with the label 4 px further right, 100 shows coin_50_8 at
            // x 34, and 200 shows coin_100_6. Any other amount shows the count with no coin image.
            gold.findActor("coin_100_6").setVisible(false);
            gold.findActor("coin_20_7").setVisible(false);
            gold.findActor("coin_50_8").setVisible(false);
            //重新设置金币，其实这个代码可以优化
            if (honorData.getHonor_num() == 50) {
                gold.findActor("coin_20_7").setVisible(true);
                gold.findActor("coin_20_7").setX(30, Align.center);
                multiLabel.setX(multiLabel.getX(Align.center) + 4, Align.center);
            } else if (honorData.getHonor_num() == 100) {
                Actor coin_50_8 = gold.findActor("coin_50_8");
                coin_50_8.setX(34, Align.center);
                coin_50_8.setVisible(true);
                multiLabel.setX(multiLabel.getX(Align.center), Align.center);
            } else if (honorData.getHonor_num() == 200) {
                gold.findActor("coin_100_6").setVisible(true);
            }
        } else if (honor_prize.equals("Prop1")) {
            // The Prop branches differ only in the "item_N" sprite, the propIndex they set and
            // pixel offsets that place the icon, the "x_1" sign and the count label.
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            prop.findActor("x_1").setX(98, Align.center);
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(136, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_1"));
            // propIndex later decides which prop addPropNum credits and which "prop_" region the
            // reward dialog shows.
            propIndex = 1;
            image.setX(image.getX(Align.center) - 20, Align.center);
            image.setY(image.getY(Align.center) - 10, Align.center);
        } else if (honor_prize.equals("Prop2")) {
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            prop.findActor("x_1").setX(108, Align.center);
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(136, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_2"));
            propIndex = 2;
            image.setY(image.getY(Align.center), Align.center);
            image.setX(image.getX(Align.center) - 15, Align.center);
        } else if (honor_prize.equals("Prop3")) {
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            prop.findActor("x_1").setX(116, Align.center);
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(145, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_3"));
            propIndex = 3;
            image.setY(image.getY(Align.center) - 10, Align.center);
            image.setX(image.getX(Align.center) - 4, Align.center);
        } else if (honor_prize.equals("Prop4")) {
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            prop.findActor("x_1").setX(116, Align.center);
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(145, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_4"));
            propIndex = 4;
            image.setY(image.getY(Align.center) - 8, Align.center);
        } else if (honor_prize.equals("Prop5")) {
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(145, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_5"));
            propIndex = 5;
            image.setY(image.getY(Align.center) - 13, Align.center);
            image.setX(image.getX(Align.center) - 7, Align.center);
        } else if (honor_prize.equals("Prop6")) {
            prop.setVisible(true);
            Label multiLabel = prop.findActor("multiX");
            multiLabel.setText(honorData.getHonor_num());
            multiLabel.setX(145, Align.center);
            Image image = prop.findActor("zu_8985_kaobei");
            DrawableUtil.setNewSpriteDrawable(image, Resource.other.createSprite("item_6"));
            propIndex = 6;
            image.setX(image.getX(Align.center), Align.center);
            image.setY(image.getY(Align.center) - 10, Align.center);
        }
        Label titleLabel = itemGroup.findActor("title");
        titleLabel.setText(honorData.getHonor_text());
        //成就领取按钮


        final Actor button = itemGroup.findActor("Panel_1");
        button.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Touch is turned off before anything is credited, so extra clicks while the row
                // is swapped or greyed cannot claim the reward again.
                button.setTouchable(Touchable.disabled);
                if (honorData.getHonor_prize().equals("1")) {
                    PreferencesUtils.getInstance().saveCoinNum(honorData.getHonor_num());
                    Constant.activeScreen.setCoinLabelValue(Constant.time);
                    //领取金币成就时播放动画
                    AchievementItem2.this.animation.animation();
                    // This must run before getAchieve, which may replace itemGroup, because
                    // showCoinAnimation reads coin_50_8 from the current itemGroup.
                    showCoinAnimation();
                    getAchieve(honorData);
                } else {
                    // propIndex is the value the prize branch in setDataAndShow last set (1 to 6).
                    // It also picks the "prop_" region shown in the reward dialog.
                    PreferencesUtils.getInstance().addPropNum(propIndex, honorData.getHonor_num());
                    // The dialog shows the prop's "prop_" region, and its update listener does
                    // nothing.
                    Constant.activeScreen.showDialog(new ReWardPanel(Resource.other.findRegion("prop_" + propIndex), new ReWardPanel.UpdateListener() {
                        @Override
                        public void updateUI() {

                        }
                    }, 1));
                    getAchieve(honorData);
                }
            }
        });


        //设置进度问题

        int honor = 0;
        if (honorData.getHonor_type() == 1) {
            honor = PreferencesUtils.getInstance().getHonor(Constant.PASS_LEVEL);
        } else if (honorData.getHonor_type() == 2) {
            honor = FileDataOption.getInstance().getStarNum();
        }
        Image pro = itemGroup.findActor("pro");
        Image pro_1 = itemGroup.findActor("pro_1");
        Label currPro = itemGroup.findActor("curr_pro");
        Actor huang_pro_1 = itemGroup.findActor("huang_Pro_1");
        Actor huang2 = itemGroup.findActor("huang_2");
        // The count is clamped to the target, so 57 stars against a target of 50 reads "50/50".
        if (honor > honorData.getHonor_achieve_num()) {
            honor = honorData.getHonor_achieve_num();
        }
        currPro.setText(honor + "/" + honorData.getHonor_achieve_num());

        // Bar width is progress times 380. For example, 3 of 20 gives 0.15 × 380 = 57, which is at
        // least 30 and under 60, so the short bar is shown.
        float percentPro = honor * 1f / honorData.getHonor_achieve_num();
        float setPro = percentPro * 380f;
        // Any non-zero bar is at least 30 wide, so 1 of 50 gives 7.6 and is raised to 30.
        if (setPro != 0 && setPro < 30) {
            setPro = 30;
        }
        //这里会存在大于1的情况，设置只有1的宽度
        if (setPro > 380f) {
            setPro = 380f;
        }
        // Yellow rows use the huang bars and all other rows use pro/pro_1. In each pair, the
        // second actor shows for widths under 60, the first from 60 up, and neither at width 0.
        if (honor_color == 3) {//黄色底，设置黄色进度条
            huang_pro_1.setWidth(setPro);
            huang2.setWidth(setPro);
            if (setPro < 60) {
                huang_pro_1.setVisible(false);
                huang2.setVisible(true);
            } else {
                huang_pro_1.setVisible(true);
                huang2.setVisible(false);
            }
            if (setPro == 0) {
                huang_pro_1.setVisible(false);
                huang2.setVisible(false);
            }
            pro.setVisible(false);
            pro_1.setVisible(false);
        } else {
            huang_pro_1.setVisible(false);
            huang2.setVisible(false);
            pro.setWidth(setPro);
            pro_1.setWidth(setPro);
            if (setPro < 60) {
                pro.setVisible(false);
                pro_1.setVisible(true);
            } else {
                pro.setVisible(true);
                pro_1.setVisible(false);
            }
            if (setPro == 0) {
                pro.setVisible(false);
                pro_1.setVisible(false);
            }
        }

        itemGroup.setOrigin(Align.center);

        // Because honor was clamped, this test means the target is not reached. Disabling touch on
        // itemGroup also blocks its claim panel.
        if (honor < honorData.getHonor_achieve_num()) {//未完成，显示无效按钮
            itemGroup.findActor("huiButton").setVisible(true);
            itemGroup.findActor("button_0").setVisible(false);
            Label label = itemGroup.findActor("label_0");
            label.setText("UNDONE");
            //成就不开放领取功能，不能被点击
            itemGroup.setTouchable(Touchable.disabled);
        } else {//能领取状态，显示有效按钮
            itemGroup.findActor("huiButton").setVisible(false);
            itemGroup.findActor("button_0").setVisible(true);
            Label label = itemGroup.findActor("label_0");
            label.setText("CLAIM");
            //成就可领取，可点击
            itemGroup.setTouchable(Touchable.enabled);
        }
        //判断是否已领取，已领取则显示视图特点，按钮不能点击
        if (PreferencesUtils.getInstance().getAlreadyAchieve().contains("" + honorData.getHonor_id(), false)) {
            // With the shader set, draw greys the whole row.
            program = BricksGame.createShadowProgram();
            //需要显示置灰，且按钮不能点击
            itemGroup.findActor("huiButton").setVisible(false);
            itemGroup.findActor("button_0").setVisible(false);
            Label label = itemGroup.findActor("label_0");
            label.setText("RECEIVED");
            itemGroup.setTouchable(Touchable.disabled);
        }
        //设置该组的大小
        setSize(itemGroup.getWidth(), itemGroup.getHeight());
        //自身所在的位置
        if (animation) {//播放动画,自身x位置
            // The fly-in starts 736 px to the right. After a 0.2 s delay it moves to selfX - 16 in
            // 0.233 s, then settles at selfX in 0.1 s (3/30), with y set to 0 throughout.
            float selfX = itemGroup.getX();
            itemGroup.setX(selfX + 736);
            SequenceAction sequenceAction = Actions.sequence(Actions.delay(0.2f, Actions.moveTo(selfX - 16, 0, 0.233f)),
                    Actions.moveTo(selfX, 0, 3f / 30f));
            itemGroup.addAction(sequenceAction);
        }
    }

    private void showCoinAnimation() {
        final SpineTest flyCoin = new SpineTest();
        // getStage is non-null here because this runs from a click, which only reaches actors on a
        // stage.
        getStage().addActor(flyCoin);
        // coin_50_8 is the launch point for every coin amount. A hidden actor still reports its
        // position.
        Actor coin_50_8 = itemGroup.findActor("coin_50_8");
        //这个x,y是这个actor中心点的位置，我们需要找到这个点在world中的位置
        Vector2 vector2 = new Vector2(coin_50_8.getX(Align.center), coin_50_8.getY(Align.center));
        coin_50_8.localToStageCoordinates(vector2);
        flyCoin.setPosition(vector2.x, vector2.y);
        flyCoin.setAudio(true);
        // The coin flies to a point 41 px right of world centre and 50 px below the top edge.
        flyCoin.flyTarget((Constant.worldWidth) / 2f + 41, Constant.worldHeight - 50);
    }

    //用字体标签替换占位控件
    private void initView() {
        // Each placeholder's centre, or its left edge for the multiX labels, positions a new
        // Label. The placeholder is then hidden, and the label takes the name that setDataAndShow
        // and getAchieve look up.
        Actor s1 = itemGroup.findActor("zu_8985_kaobei_0");
        Group prop = itemGroup.findActor("prop");
        Actor prop1 = prop.findActor("huang_56");
        Group coin = itemGroup.findActor("coin");
        Actor coin1 = coin.findActor("huang_56_0");
        Actor s2 = itemGroup.findActor("zu_8985_kaobei_0_0");
        Group panel = itemGroup.findActor("Panel_1");
        // Both "coin" and "Panel_1" contain a "huang_56_0", so each is looked up within its own
        // subgroup. In the same way, each subgroup gets its own "multiX" label.
        Actor label_0 = panel.findActor("huang_56_0");

        Label title = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font2"));
        title.setPosition(s1.getX(Align.center), s1.getY(Align.center) + 3, Align.left);
        itemGroup.addActor(title);
        title.setAlignment(Align.left);
        s1.setVisible(false);
        title.setName("title");

        Label multiX = getLabel(getFont("cocos/font2/LilitaOne_54_1.fnt", "font2"));
        multiX.setPosition(prop1.getX(Align.left), prop1.getY(Align.center), Align.left);
        prop.addActor(multiX);
        prop1.setVisible(false);
        multiX.setName("multiX");

        Label multiX_1 = getLabel(getFont("cocos/font2/LilitaOne_54_1.fnt", "font2"));
        multiX_1.setPosition(coin1.getX(Align.left), coin1.getY(Align.center), Align.left);
        coin.addActor(multiX_1);
        coin1.setVisible(false);
        multiX_1.setName("multiX");

        Label curr_pro = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font"));
        curr_pro.setPosition(s2.getX(Align.center), s2.getY(Align.center) + 2, Align.left);
        itemGroup.addActor(curr_pro);
        s2.setVisible(false);
        curr_pro.setName("curr_pro");
        // The progress text is drawn at 0.83 of the font size.
        curr_pro.setFontScale(0.83f);

        Label label_0_1 = getLabel(getFont("cocos/font2/LilitaOne_54_1.fnt", "font2"));
        label_0_1.setPosition(label_0.getX(Align.center), label_0.getY(Align.center), Align.left);
        panel.addActor(label_0_1);
        label_0.setVisible(false);
        label_0_1.setName("label_0");
    }

    /**
     * Each label gets its own style around a shared font and defaults to centred text. The title
     * label switches to left alignment.
     */
    private Label getLabel(BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                this.font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Loads the font synchronously through the shared AssetManager. finishLoading blocks until it
     * is ready. Reloading an already loaded path returns the same shared BitmapFont, so the
     * integer-position and filter settings affect every user of that font.
     */
    public BitmapFont getFont(String fontpath, String key) {
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/item.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = key;
        ConstantInstance.ASSETMANAGERINSTANCE.load(fontpath, BitmapFont.class, bitmapFontParameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont bitmapFont = ConstantInstance.ASSETMANAGERINSTANCE.get(fontpath, BitmapFont.class);
        bitmapFont.setUseIntegerPositions(false);
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmapFont;
    }

    //成就领取
    private void getAchieve(HonorData honorData) {
        //统计数据，记录哪个成就被领取了
        FlurryUtils.honor("get_" + honorData.getHonor_id());
        // The claim is stored before the row changes, so a rebuilt row for this id shows
        // "RECEIVED".
        PreferencesUtils.getInstance().saveAlreadyAchieve("" + honorData.getHonor_id());
        if (honorData.getHonor_type() == 1) {//闯关成就
            // When the active screen supplies another HonorData, the row is swapped for it. On
            // null the current row is greyed instead.
            HonorData honorData1 = Constant.activeScreen.newValueData();
            if (honorData1 != null) {
                // This is the exit slide: 0.1 s to x 9.13, then 0.233 s to x -729.31, then the
                // group removes itself. It must be attached before setDataAndShow below replaces
                // itemGroup with a new group, which then flies in.
                SequenceAction sequenceAction = Actions.sequence(Actions.moveTo(9.13f, 0, 3f / 30f),
                        Actions.moveTo(-729.31f, 0, 0.233f),
                        Actions.removeActor());
                itemGroup.addAction(sequenceAction);
                setDataAndShow(honorData1, true);
            } else {
                // Only the look changes here. The click handler has already disabled touch on the
                // button.
                program = BricksGame.createShadowProgram();
                //需要显示置灰，且按钮不能点击
                Group group = itemGroup.findActor("Panel_1");
                group.findActor("huiButton").setVisible(false);
                group.findActor("button_0").setVisible(false);
                Label label = group.findActor("label_0");
                label.setText("RECEIVED");
            }

        } else {//收集成就，已经收集完成了
            // Collection achievements are never swapped for a new one. They are always greyed in
            // place after the claim.
            program = BricksGame.createShadowProgram();
            //需要显示置灰，且按钮不能点击
            Group group = itemGroup.findActor("Panel_1");
            group.findActor("huiButton").setVisible(false);
            group.findActor("button_0").setVisible(false);
            Label label = group.findActor("label_0");
            label.setText("RECEIVED");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        //设置置灰
        if (program != null) {
            // The shader applies only while this group draws. Resetting it to null afterwards
            // gives later siblings the batch's default shader.
            batch.setShader(program);
        }
        super.draw(batch, parentAlpha);
        if (batch != null) {
            batch.setShader(null);
        }
    }

    //等级成就的时候展示动画
    public interface ChengjiuAnimation {
        /**
         * Called from the coin-claim click, before the flying-coin effect starts and the claim is
         * recorded.
         */
        void animation();
    }
}
