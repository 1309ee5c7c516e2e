/*
 * Builds one daily-task row from a layout loaded by CocosResource and fills it from a DailyData
 * record: title, text, a progress bar, a coin or prop reward, and a claim button. initView must
 * run first because it swaps placeholder actors for the named labels that later lookups expect.
 * Progress comes from PreferencesUtils counters chosen by the task's daily_type, and updateButton
 * turns it into an UNDONE, CLAIM or RECEIVED state. Claiming records the task as finished and
 * grants the reward. Rows without newData then slide out and are rebuilt with an unused task taken
 * from MenuData. After a claim, draw renders the whole row through a shadow shader.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.data.MenuData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.redcsv.ConvertUtil;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class DailyItem extends Group {

    /**
     * Counter key for this task's progress, set by getNumMethod from daily_type; stays at its last
     * value if daily_type is outside 1 to 5.
     */
    private int type = 0;
    private String imageName;
    private Group itemGroup;
    /**
     * Stays -1 until a prop-reward row is built; the claim handler uses it for addPropNum and the
     * "prop_" region shown in ReWardPanel.
     */
    private int propType = -1;
    private DailyData dailyData;
    private DailyItemListener listener;

    public DailyItem(final DailyData dailyData) {
        this.dailyData = dailyData;
        showItem(false);
    }

    /**
     * Null until the task is finished; once set, draw applies it to every child of this row.
     */
    ShaderProgram program;

    /**
     * isNew is true only when rebuilding for a replacement task; each call loads a fresh layout
     * into itemGroup and adds it as a child.
     */
    private void showItem(boolean isNew) {
        // initView has to follow the load directly, because the lookups below for "title",
        // "small_title", "curr_pro", "label" and "multiX_0" find the labels it creates.
        itemGroup = CocosResource.loadFile("cocos/renwu_item.json");
        initView();
        ((Label) itemGroup.findActor("title")).setText(dailyData.getDaily_name().toUpperCase());
        ((Label) itemGroup.findActor("small_title")).setText(dailyData.getDaily_text());
        // setProgress calls getNumMethod, which also sets type. The claim handler later passes
        // type to saveCurrentDateRenwu.
        setProgress();
        // Panel_1 is the claim button; its touch is enabled or disabled by updateButton through
        // itemGroup.
        final Group panel_1 = itemGroup.findActor("Panel_1");
        panel_1.setOrigin(Align.center);
        // Keeps the button text above the grey and yellow backgrounds that updateButton toggles.
        panel_1.findActor("label").toFront();
        panel_1.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Disabled first, so further taps on this button do not run the handler again.
                panel_1.setTouchable(Touchable.disabled);
                FlurryUtils.daily("claim_" + dailyData.getDaily_id());
                // The finished-task list is what updateButton checks later to show the RECEIVED
                // state after a rebuild.
                PreferencesUtils.getInstance().saveAlreadyFinishTask("" + dailyData.getDaily_id());
                // daily_prize 1 means a coin reward; any other value grants daily_prize_num of
                // prop propType.
                if (dailyData.getDaily_prize() == 1) {
                    PreferencesUtils.getInstance().saveCoinNum(dailyData.getDaily_prize_num());
                    Constant.activeScreen.setCoinLabelValue(Constant.time);
                    showCoinAnimation();
                } else {
                    PreferencesUtils.getInstance().addPropNum(propType, dailyData.getDaily_prize_num());
                    Constant.activeScreen.showDialog(new ReWardPanel(Resource.other.findRegion("prop_" + propType),
                            new ReWardPanel.UpdateListener() {
                                @Override
                                public void updateUI() {
                                }
                            }, 1));
                }
                // Matches the finished state that updateButton would produce, without waiting for
                // a refresh.
                itemGroup.findActor("hui_button_bg").setVisible(false);
                itemGroup.findActor("huang_button_bg").setVisible(false);
                ((Label) itemGroup.findActor("label")).setText("RECEIVED");
                itemGroup.setTouchable(Touchable.disabled);
                // Rows with newData stay in place and are redrawn shaded. Other rows slide away
                // and are replaced by a new task.
                if (dailyData.newData) {
                    updateButton();
                    program = BricksGame.createShadowProgram();
                } else {
                    // The targets are computed from the position at claim time: the row nudges
                    // 9.13 right in 0.1 s, then slides 729.31 left of its start in 0.233 s.
                    itemGroup.addAction(Actions.sequence(Actions.moveTo(itemGroup.getX() + 9.13f, itemGroup.getY(), 0.1f),
                            Actions.moveTo(itemGroup.getX() - 729.31f, itemGroup.getY(), 0.233f)));
                    PreferencesUtils.getInstance().saveCurrentDateRenwu(0, type, 2);
                    DailyData notUseType = MenuData.getNotUseType();
                    Array<Integer> array = new Array<>();
                    // The stored task list is a space-separated list of ids. For example, claiming
                    // 7 with replacement 12 turns "3 7 9" into "3 9 12". Tokens that are not
                    // numbers become 0.
                    String[] ss = PreferencesUtils.getInstance().getRenWu().split(" ");
                    for (String s : ss) {
                        array.add(ConvertUtil.convertToInt(s, 0));
                    }
                    // With identity false, removeValue compares by equals, so the Integer id
                    // matches by value; it removes only the first match.
                    array.removeValue(dailyData.getDaily_id(), false);
                    if (notUseType != null) {
                        array.add(notUseType.getDaily_id());
                    }
                    PreferencesUtils.getInstance().saveRenWu(array.toString(" "));
                    // When no unused task is left, the row is not rebuilt and keeps its claimed
                    // data.
                    if (notUseType != null) {
                        dailyData = notUseType;
                        showItem(true);
                    }
                }
                // setListener must be called before any claim, because the handler calls update
                // without a null check.
                listener.update();
            }
        });
        // The cast assumes the layout's bg drawable is a NinePatchDrawable. Ranks outside 1 to 3
        // keep the layout's own patch.
        Image image = itemGroup.findActor("bg");
        if (dailyData.getDaily_rank() == 1) {
            ((NinePatchDrawable) image.getDrawable()).setPatch(new NinePatch(Resource.other.findRegion("trunk_1"), 10, 10, 10, 10));
        } else if (dailyData.getDaily_rank() == 2) {
            ((NinePatchDrawable) image.getDrawable()).setPatch(new NinePatch(Resource.other.findRegion("trunk_3"), 10, 10, 10, 10));
        } else if (dailyData.getDaily_rank() == 3) {
            ((NinePatchDrawable) image.getDrawable()).setPatch(new NinePatch(Resource.other.findRegion("trunk_2"), 10, 10, 10, 10));
        }
        // Both reward panels are hidden first; the daily_prize branch below then shows exactly one
        // of them.
        itemGroup.findActor("Panel_2").setVisible(false);
        itemGroup.findActor("Panel_3").setVisible(false);
        if (dailyData.getDaily_prize() == 1) {
            Group group1 = itemGroup.findActor("Panel_2");
            group1.setVisible(true);
            Label label = ((Label) group1.findActor("multiX"));
            label.setText(dailyData.getDaily_prize_num());

            group1.findActor("coin_20_3").setVisible(false);
            group1.findActor("coin_50_4").setVisible(false);
            group1.findActor("coin_100_5").setVisible(false);
            // At most one coin icon is shown. A prize rank outside 1 to 3 shows none and leaves
            // the count label where it is.
            if (dailyData.getDaily_prize_rank() == 1) {
                Actor actor = group1.findActor("coin_20_3");
                actor.setVisible(true);
                // The shift works on the centre, so an icon centred at 100 ends up centred at 80,
                // and the label moves with it.
                actor.setX(actor.getX(Align.center) - 20, Align.center);
                label.setX(label.getX(Align.center) - 20, Align.center);
            } else if (dailyData.getDaily_prize_rank() == 2) {
                Actor actor = group1.findActor("coin_50_4");
                actor.setVisible(true);
                actor.setX(actor.getX(Align.center) - 19, Align.center);
                label.setX(label.getX(Align.center) - 19, Align.center);
            } else if (dailyData.getDaily_prize_rank() == 3) {
                Actor actor = group1.findActor("coin_100_5");
                actor.setVisible(true);
                actor.setX(actor.getX(Align.center) - 10, Align.center);
                label.setX(label.getX(Align.center) - 10, Align.center);
            }
        } else {
            Group group = itemGroup.findActor("Panel_3");
            group.setVisible(true);
            ((Label) group.findActor("multiX_0")).setText(dailyData.getDaily_prize_num());
            // propType is 1 after these two lines, so the icon is item_1 and a claim grants prop
            // 1.
            propType = MathUtils.random(5) + 1;
            propType = 1;
            imageName = typeFindImageName();
            Image image1 = group.findActor("coin_0");
            DrawableUtil.setNewSpriteDrawable(image1, Resource.other.createSprite(imageName));
            image1.setOrigin(Align.center);
            image1.setScale(0.85f);
            // The extra offset applies only to the type 1 icon.
            if (propType == 1) {
                image1.setX(image1.getX(Align.center) - 20, Align.center);
                image1.setY(image1.getY(Align.center) - 8, Align.center);
            }
        }
        for (int i = 1; i < 7; i++) {
            Resource.other.findRegion("item_" + i);
        }
        addActor(itemGroup);
        // The row takes the layout's size, so parents lay it out by that size.
        setSize(itemGroup.getWidth(), itemGroup.getHeight());
        // For x = 20, the row starts at 756, waits 0.2 s, moves to 4 in 0.233 s, then settles back
        // at 20 in 0.1 s.
        if (isNew) {
            float x = getX();
            setX(736 + x);
            addAction(Actions.sequence(Actions.delay(0.2f, Actions.moveTo(x - 16, getY(), 0.233f)),
                    Actions.moveTo(x, getY(), 0.1f)));
        }
        // Runs last, so a finished task's RECEIVED state overrides the reward panels set above.
        updateButton();
    }

    /**
     * Each placeholder is hidden and replaced by a Label centred on it. title, small_title and
     * curr_pro go into itemGroup, label into Panel_1, and multiX_0 into Panel_3.
     */
    private void initView() {
        Actor ogActor = itemGroup.findActor("huang_3_0");
        Actor huang_3 = itemGroup.findActor("huang_3");
        Actor actor_1 = itemGroup.findActor("huang_3_0_0");

        Group group = itemGroup.findActor("Panel_1");
        Actor actor_label = group.findActor("huang_3_0_1");

        Group panel = itemGroup.findActor("Panel_3");
        Actor actor_prop = panel.findActor("huang_3_0_2");

        // The placeholder actors are fetched before any labels are added, so the lookups above see
        // only the layout's own children.
        Label title = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font"));
        title.setAlignment(Align.left);
        title.setName("title");
        title.setPosition(huang_3.getX(Align.center), huang_3.getY(Align.center), Align.center);
        huang_3.setVisible(false);
        itemGroup.addActor(title);

        Label small_title = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font"));
        small_title.setAlignment(Align.left);
        small_title.setName("small_title");
        small_title.setPosition(ogActor.getX(Align.center), ogActor.getY(Align.center), Align.center);
        ogActor.setVisible(false);
        itemGroup.addActor(small_title);
        small_title.setFontScale(0.8f);

        Label curr_pro = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font"));
        curr_pro.setAlignment(Align.left);
        curr_pro.setName("curr_pro");
        curr_pro.setPosition(actor_1.getX(Align.center), actor_1.getY(Align.center) + 2, Align.center);
        actor_1.setVisible(false);
        itemGroup.addActor(curr_pro);
        curr_pro.setFontScale(0.83f);

        Label label = getLabel(getFont("cocos/font2/LilitaOne_54_1.fnt", "font2"));
        label.setAlignment(Align.center);
        label.setName("label");
        label.setPosition(actor_label.getX(Align.center), actor_label.getY(Align.center), Align.center);
        actor_label.setVisible(false);
        group.addActor(label);

        Label prop_label = getLabel(getFont("cocos/font2/LilitaOne_54_1.fnt", "font2"));
        prop_label.setAlignment(Align.left);
        prop_label.setName("multiX_0");
        prop_label.setPosition(actor_prop.getX(Align.center) - 15, actor_prop.getY(Align.center), Align.center);
        actor_prop.setVisible(false);
        panel.addActor(prop_label);
        panel.setX(470.82f);
    }

    /**
     * Every label gets its own LabelStyle holding the given font. Centre alignment is the default,
     * and most callers override it.
     */
    private Label getLabel(final BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * 获得字体
     *
     * @return BitmapFont
     */
    public BitmapFont getFont(String fileName, String preFix) {
        // Loads through the shared AssetManager. finishLoading blocks until everything queued is
        // loaded, so the font is ready on return.
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        parameter.atlasName = "cocos/plist/item.plist";
        parameter.isAtlas = false;
        parameter.preFix = preFix;
        ConstantInstance.ASSETMANAGERINSTANCE.load(fileName, BitmapFont.class, parameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont font = ConstantInstance.ASSETMANAGERINSTANCE.get(fileName, BitmapFont.class);
        // Non-integer positions and linear filtering keep the scaled labels (0.8 and 0.83) smooth.
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * The coins always start from the centre of coin_50_4, whichever coin icon is visible. The row
     * must be on a stage, since getStage is used without a check.
     */
    private void showCoinAnimation() {
        SpineTest actor = new SpineTest();
        getStage().addActor(actor);
        Actor coin_50_4 = itemGroup.findActor("coin_50_4");
        Vector2 vector2 = new Vector2(coin_50_4.getX(Align.center), coin_50_4.getY(Align.center));
        // getX and getY are in the parent's coordinates, so the parent converts the point to stage
        // space.
        coin_50_4.getParent().localToStageCoordinates(vector2);
        actor.setPosition(vector2.x, vector2.y);
        actor.setAudio(true);
        actor.flyTarget(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50);
    }

    /**
     * Returns null for any propType outside 1 to 6.
     */
    private String typeFindImageName() {
        String s = null;
        if (propType == 1) {
            s = "item_1";
        } else if (propType == 2) {
            s = "item_2";
        } else if (propType == 3) {
            s = "item_3";
        } else if (propType == 4) {
            s = "item_4";
        } else if (propType == 5) {
            s = "item_5";
        } else if (propType == 6) {
            s = "item_6";
        }
        return s;
    }

    /**
     * 更新按钮
     */
    public void updateButton() {
        // Progress below daily_achieve_num gives a disabled UNDONE button; reaching it enables
        // CLAIM.
        if (getNumMethod() < dailyData.getDaily_achieve_num()) {
            itemGroup.findActor("hui_button_bg").setVisible(true);
            itemGroup.findActor("huang_button_bg").setVisible(false);
            ((Label) itemGroup.findActor("label")).setText("UNDONE");
            itemGroup.setTouchable(Touchable.disabled);
        } else {
            itemGroup.findActor("hui_button_bg").setVisible(false);
            itemGroup.findActor("huang_button_bg").setVisible(true);
            ((Label) itemGroup.findActor("label")).setText("CLAIM");
            itemGroup.setTouchable(Touchable.enabled);
        }

        // contains with identity false compares the id strings by equals. A finished task
        // overrides either state above and also gets the shadow shader.
        if (PreferencesUtils.getInstance().getAlreadyFinishTask().contains("" + dailyData.getDaily_id(), false)) {
            program = BricksGame.createShadowProgram();
            itemGroup.findActor("hui_button_bg").setVisible(false);
            itemGroup.findActor("huang_button_bg").setVisible(false);
            ((Label) itemGroup.findActor("label")).setText("RECEIVED");
            itemGroup.findActor("zu8985_2").setVisible(true);
            itemGroup.findActor("Panel_2").setVisible(false);
            itemGroup.findActor("Panel_3").setVisible(false);
            itemGroup.setTouchable(Touchable.disabled);
        } else {
            itemGroup.findActor("zu8985_2").setVisible(false);
        }
    }

    /**
     * 设置进度条
     */
    public void setProgress() {
        Label curr_pro = itemGroup.findActor("curr_pro");
        Actor pro_1 = itemGroup.findActor("pro_1");
        Actor huang_1 = itemGroup.findActor("huang_1");
        Actor huang_2 = itemGroup.findActor("huang_2");
        // The count is clamped to the goal, and the bar width is num / goal × 381, kept within 30
        // to 356 unless it is 0. For example, 1 of 5 gives 76.2, 1 of 20 gives 19.05, which
        // becomes 30, and 5 of 5 gives 381, which becomes 356.
        int num = getNumMethod();
        if (num > dailyData.getDaily_achieve_num())
            num = dailyData.getDaily_achieve_num();
        curr_pro.setAlignment(Align.center);
        curr_pro.setText(num + "/" + dailyData.getDaily_achieve_num());
        Image image1 = itemGroup.findActor("Image_1");
        float v = num * 1f / dailyData.getDaily_achieve_num() * 381f;
        if (v == 0) {
            v = 0;
        } else if (v < 30) {
            v = 30;
        } else if (v > 356) {
            v = 356;
        }
        // Rank 2 rows use the huang bars, and all other ranks use Image_1 and pro_1. In both cases
        // the first piece is shown above width 60, and the second piece at 60 or less.
        if (dailyData.getDaily_rank() == 2) {
            if (v != 0) {
                huang_1.setWidth(v);
                huang_2.setWidth(v);
                if (v > 60) {
                    huang_1.setVisible(true);
                    huang_2.setVisible(false);
                } else {
                    huang_1.setVisible(false);
                    huang_2.setVisible(true);
                }
            } else {
                huang_1.setVisible(false);
                huang_2.setVisible(false);
            }
            image1.setVisible(false);
            pro_1.setVisible(false);
        } else {
            huang_1.setVisible(false);
            huang_2.setVisible(false);
            if (v != 0) {
                image1.setWidth(v);
                pro_1.setWidth(v);
                image1.setVisible(true);
                if (v > 60) {
                    image1.setVisible(true);
                    pro_1.setVisible(false);
                } else {
                    image1.setVisible(false);
                    pro_1.setVisible(true);
                }
            } else {
                image1.setVisible(false);
                pro_1.setVisible(false);
            }
        }
        // Zero progress hides all four bar pieces, whatever the rank.
        if (v == 0) {
            image1.setVisible(false);
            pro_1.setVisible(false);
            huang_1.setVisible(false);
            huang_2.setVisible(false);
        }
    }

    /**
     * 获取次数的方法
     */
    private int getNumMethod() {
        // Only daily_type 1 to 5 maps to a stored counter; any other value returns 0.
        int num = 0;
        if (dailyData.getDaily_type() == 1) {
            num = PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.PASS_LEVEL);
            type = Constant.PASS_LEVEL;
        } else if (dailyData.getDaily_type() == 2) {
            num = PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.GAIN_STAR);
            type = Constant.GAIN_STAR;
        } else if (dailyData.getDaily_type() == 3) {
            num = PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.WATCH_VIDEO);
            type = Constant.WATCH_VIDEO;
        } else if (dailyData.getDaily_type() == 4) {
            num = PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.USE_PROP);
            type = Constant.USE_PROP;
        } else if (dailyData.getDaily_type() == 5) {
            num = PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.BREAK_BRICKS);
            type = Constant.BREAK_BRICKS;
        }
        return num;
    }


    /**
     * The shader is set before the children draw so they all use it, then reset so actors drawn
     * later use the default.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (program != null)
            batch.setShader(program);
        super.draw(batch, parentAlpha);
        if (batch != null)
            batch.setShader(null);
    }

    public void setListener(DailyItemListener dailyItemListener) {
        this.listener = dailyItemListener;
    }

    /**
     * update is called after every claim; animation is not called anywhere in this file.
     */
    public interface DailyItemListener {
        void update();

        void animation();
    }
}
