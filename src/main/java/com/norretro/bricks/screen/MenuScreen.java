/*
 * Builds and runs the main menu from a loaded UI layout. It has a top bar with the currency
 * display and the settings and crown buttons. It has a three-page middle area that scrolls
 * sideways: a level list, a home page with a start button, and a daily-task list. It has a
 * three-tab bottom bar. initView lays out the top, then the middle (which needs topHeight), then
 * the bottom, selects tab 2 and starts the entry animations. setItemSelect is the one place that
 * keeps the tab highlight, the pane's scroll offset and the lazily built pages in step; tab taps
 * and flick releases both go through it. render counts whole seconds down to 23:59:59 local time
 * and reloads the daily data when the count reaches zero.
 */
package com.norretro.bricks.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.MenuData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.data.PreviewData;
import com.norretro.bricks.dialog.ExitDialog;
import com.norretro.bricks.dialog.GameViewDialog;
import com.norretro.bricks.dialog.MenuSettingDialog;
import com.norretro.bricks.dialog.ShopDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.listener.ButtonListener;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.pane.MyScrollPane;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.base.BaseScreen;
import com.norretro.bricks.screen.view.AchievementGroup;
import com.norretro.bricks.screen.view.DailyItem;
import com.norretro.bricks.screen.view.DaojiShiXianShi;
import com.norretro.bricks.screen.view.LevelView;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.screen.view.utils.MenusUtils;
import com.norretro.bricks.spine.SpineActor;

import java.util.Calendar;
import java.util.Date;

public class MenuScreen extends BaseScreen {
    /**
     * Height of the top group, recorded by initTopUI and read by initScrollPane to size the middle
     * area.
     */
    private float topHeight = 0;
    private float bottomHeight = 0;
    /**
     * Selected tab, kept in 1..3 and starting at 2 (home). The touchDown guards read it to ignore
     * taps on the current tab, and flick handling steps from it.
     */
    private int bottomItemcurrentSelect = 2;
    /**
     * Frame time gathered toward the next one-second tick. render subtracts 1 instead of zeroing
     * it, so fractional time carries over.
     */
    private float timetotal = 0;
    private ScrollPane pane;
    private int pageIndex;
    private DiamondAndCoin diamondAndCoin;
    private float middleHeight;
    /**
     * DailyItem views, filled only when the daily page is first built; showItem3 and the
     * watch-dialog refresh walk them.
     */
    private Array<DailyItem> array = new Array<>();
    SpineActor icon;
    AchievementGroup achievementGroup;
    private DaojiShiXianShi daojiShiXianShi;
    ShopDialog shopDialog;
    /**
     * True only while setItemSelect runs from a tab tap or a flick. showItem1 uses it to replay
     * the level view's entry motion, so the first selection and the pause-time reselection do not
     * replay it.
     */
    private boolean updatePosition;
    /**
     * Only the first setItemSelect sees this as true. That call uses updateVisualScroll to jump
     * the visible scroll straight to the target page. Later calls leave the pane to move toward
     * the new scrollX on its own.
     */
    private boolean paneNeedAnimation = true;

    @Override
    public void initData() {
        // Takes the saved play level from preferences, so GameConfig starts on the stored level.
        GameConfig.currentLevel = PreferencesUtils.getInstance().getCurrentPlayLevel();
        //初始化菜单数据
        MenuData.dailyData();
    }

    public MenuScreen(BricksGame game) {
        // uiPath is assigned after super(game) returns, so nothing in the base constructor can see
        // this value.
        super(game);
        uiPath = "cocos/main_11.json";
    }

    @Override
    protected void initView() {
        // chengbao is lowered by 70 and sent behind the layout. enterAnimation later slides it
        // from this resting position.
        chengbao.setY(-70);
        stage.addActor(chengbao);   //添加承包的位置
        chengbao.toBack();
        // Order matters here. initTopUI sets topHeight, which initMiddleUI needs for middleHeight.
        // initBottom creates the "item_label" labels that setItemSelect toggles. enterAnimation
        // searches the pane built in initMiddleUI.
        initTopUI();
        initMiddleUI();
        initBottom();
        setItemSelect(bottomItemcurrentSelect);
        enterAnimation();
        showShadow();
    }

    private void showAni() {
        // Puts a single prop_6 image at (100, 100) on the screen.
        Image image = new Image(Resource.other.findRegion("prop_6"));
        addActor(image);
        image.setPosition(100, 100);
    }

    private void showShadow() {
        // A full-screen black cover at full alpha fades to 0 over 0.3 s and then removes itself.
        // It is added after the rest of initView, so it draws above those actors while the menu
        // appears.
        Texture blackBg = ConstantInstance.ASSETMANAGERINSTANCE.get("whitesq.png");
        Image shadowImage = new Image(blackBg);
        shadowImage.setColor(Color.valueOf("#000000"));
        shadowImage.getColor().a = 1;
        shadowImage.setSize(Constant.worldWidth, Constant.worldHeight);
        shadowImage.addAction(Actions.sequence(Actions.alpha(0f, 0.3f), Actions.removeActor()));
        addActor(shadowImage);
    }


    @Override
    protected void initListener() {
        initTopListener();
        initMiddleListener();
        initBottomListener();
    }


    private void initTopUI() {
        // Pins the top group to the top edge and stretches its up_32 strip to the world width
        // around the strip's old centre. setting keeps its layout distance from the left edge, and
        // crownButton keeps its distance from the right edge of a 720-wide design.
        Group group = findActor("top");
        // back_4 stays hidden until the achievement view shows it as a back button.
        group.findActor("back_4").setVisible(false);
        diamondAndCoin = new DiamondAndCoin();
        group.addActor(diamondAndCoin.diamondAndCoin);
        group.setY(Constant.worldHeight, Align.top);
        topHeight = group.getHeight();
        Actor actor = group.findActor("up_32");
        float x = actor.getX(Align.center);
        actor.setWidth(Constant.worldWidth);
        actor.setX(x, Align.center);
        Actor actor1 = group.findActor("setting");
        float x1 = actor1.getX(Align.center);
        // The setting button's layout x is treated as a stage x and converted into uiView's local
        // space, so it keeps the same offset from the stage's left edge at any world width.
        Vector2 vector2 = new Vector2(x1, 0);
        uiView.stageToLocalCoordinates(vector2);
        actor1.setX(vector2.x, Align.center);
        group.findActor("back_4").setPosition(actor1.getX(Align.center), actor1.getY(Align.center), Align.center);
        Actor actor2 = group.findActor("crownButton");
        float x2 = actor2.getX(Align.center);
        // Keeps the crown's gap to the right edge. Example: x2 = 660 and worldWidth = 800 give a
        // stage x of 800 - 60 = 740.
        vector2.set(Constant.worldWidth - (720 - x2), 0);
        uiView.stageToLocalCoordinates(vector2);
        actor2.setX(vector2.x, Align.center);
    }

    private void initMiddleUI() {
        // The scroll pane must exist first, because initMainUI finds the home and daily page
        // actors through it.
        initScrollPane();
        initMainUI();
        setTime();
    }

    public void setTime() {
        // Public so resume can recompute the countdown from the clock.
        setTimeRemaining();
    }


    private void updateTime() {
        // Runs once per elapsed second. While the count is positive, the current value is shown
        // and then decremented. On each tick where it is zero, the target is recomputed for
        // today's 23:59:59 and MenuData.dailyData() runs.
        if (TimeRemaining > 0) {
            convertAndSet(TimeRemaining);
            TimeRemaining--;
        } else {
            TimeRemaining = 0;
            setTimeRemaining();
            //每日任务的刷新(一次)
            MenuData.dailyData();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // At most one tick happens per frame. A 2.5 s frame ticks once and keeps 1.5, so the next
        // frame ticks again.
        timetotal += delta;
        if (timetotal >= 1) {
            timetotal = timetotal - 1;
            updateTime();
        }
    }

    private Label getLabel(BitmapFont bitmapFont) {
        // The label starts empty and centred. Its style is an anonymous subclass whose initializer
        // sets the given font.
        Label label = new Label("", new Label.LabelStyle() {
            {
                this.font = bitmapFont;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    public BitmapFont getFont(String path, String key) {
        // Queues the font with these parameters and blocks on finishLoading until the asset
        // manager's queue is done, so the font can be read at once. Turning off integer positions
        // and using linear filtering lets the text scale and move smoothly.
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/main.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = key;
        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class, bitmapFontParameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont bitmapFont = ConstantInstance.ASSETMANAGERINSTANCE.get(path, BitmapFont.class);
        bitmapFont.setUseIntegerPositions(false);
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmapFont;
    }


    public void initBottom() {
        Group group = findActor("bottom");
        // The bottom bar is split into thirds, and tabs 1 and 3 are centred in the outer thirds.
        // Example: at a world width of 720, thirdWidth = 240, the centres are 120 and 600, and the
        // dividers sit at 240 and 480.
        float thirdWidth = Constant.worldWidth / 3;
        float v = thirdWidth / 2;
        Group item_1 = group.findActor("item_1");
        Vector2 vector2 = new Vector2(v, item_1.getY(Align.center));
        uiView.stageToLocalCoordinates(vector2);
        item_1.setX(vector2.x, Align.center);
        Actor big_coin_1 = item_1.findActor("big_coin_1");
        // All three tab labels share this one font.
        BitmapFont bitmapFont = getFont("cocos/font/LilitaOne_36_2.fnt", "font");
        Label label = getLabel(bitmapFont);
        label.setPosition(big_coin_1.getX(Align.center), big_coin_1.getY(Align.center), Align.center);
        item_1.addActor(label);
        label.setText("LEVEL");
        // setItemSelect finds each tab's label by this name to show it only on the selected tab.
        label.setName("item_label");
        big_coin_1.setVisible(false);


        Group item_3 = group.findActor("item_3");
        vector2.set(v + 2 * thirdWidth, item_3.getY(Align.center));
        uiView.stageToLocalCoordinates(vector2);
        item_3.setX(vector2.x, Align.center);
        Actor big_coin_1_0 = item_3.findActor("big_coin_1_0");
        Label label1 = getLabel(bitmapFont);
        label1.setPosition(big_coin_1_0.getX(Align.center), big_coin_1_0.getY(Align.center), Align.center);
        item_3.addActor(label1);
        label1.setText("DAILY");
        label1.setName("item_label");
        big_coin_1_0.setVisible(false);
        // The red point starts at (132, 87), its place for an unselected tab, and shows only when
        // Constant.redPoint is set. setItemSelect moves it when tab 3 is selected.
        Actor red = item_3.findActor("redPoint_1");
        red.setPosition(132, 87);
        red.setVisible(false);
        if (Constant.redPoint) {
            red.setVisible(true);
        }
        // The two dividers go at the third boundaries (stage x thirdWidth and 2 * thirdWidth,
        // converted to uiView space). They are 142 high from y 0.
        vector2.set(thirdWidth, 0);
        uiView.stageToLocalCoordinates(vector2);
        Actor main_gun_1 = group.findActor("main_gun_1");
        main_gun_1.setX(vector2.x);
        main_gun_1.setHeight(142);
        main_gun_1.setY(0);
        vector2.set(2 * thirdWidth, 0);
        uiView.stageToLocalCoordinates(vector2);
        Actor main_gun_2 = group.findActor("main_gun_2");
        main_gun_2.setX(vector2.x);
        main_gun_2.setHeight(142);
        main_gun_2.setY(0);
        // item_2 keeps its layout x; only its highlight bar is widened here.
        Group item_2 = group.findActor("item_2");
        Actor select = item_2.findActor("select");
        float x = select.getX(Align.center);
        float y = select.getY(Align.center);
        // Each tab's select bar becomes one third of the world width wide, centred where it was.
        select.setWidth(thirdWidth);
        select.setPosition(x, y, Align.center);
        Actor big_coin_1_01 = item_2.findActor("big_coin_1_0");
        Label label2 = getLabel(bitmapFont);

        label2.setPosition(big_coin_1_01.getX(Align.center), big_coin_1_01.getY(Align.center), Align.center);
        item_2.addActor(label2);
        label2.setText("HOME");
        label2.setName("item_label");
        big_coin_1_01.setVisible(false);
        Actor select0 = item_1.findActor("select");
        float x2 = select0.getX(Align.center);
        float y2 = select0.getY(Align.center);
        select0.setWidth(thirdWidth);
        select0.setPosition(x2, y2, Align.center);
        Actor select2 = item_3.findActor("select");
        float x1 = select2.getX(Align.center);
        float y1 = select2.getY(Align.center);
        select2.setWidth(thirdWidth);
        select2.setPosition(x1, y1, Align.center);
        bottomHeight = group.getHeight();
        group.setY(0, Align.bottom);
        Actor Image_2 = group.findActor("Image_2");
        float x3 = Image_2.getX(Align.center);
        // The background strip is 6 wider than the world and stays centred, so it overhangs both
        // edges slightly.
        Image_2.setWidth(Constant.worldWidth + 6);
        Image_2.setX(x3, Align.center);
    }

    private void initTopListener() {
        // Settings opens MenuSettingDialog, and the crown opens the achievement view. The diamond
        // panel opens the shop with the menu hidden. The coin panel opens the watch dialog.
        Group group = findActor("top");
        Actor image = group.findActor("setting");
        image.setTouchable(Touchable.enabled);
        image.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                INFO("setting touch");
                MenuScreen.this.showDialog(new MenuSettingDialog());
            }
        });
        Actor crown = findActor("crownButton");
        crown.setTouchable(Touchable.enabled);
        crown.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                INFO("crown touch");
                showChengjiu();
            }
        });

        Group group1 = diamondAndCoin.findActor("diamond_0");
        Actor image1 = group1.findActor("Panel_1");
        image1.setTouchable(Touchable.enabled);
        // (130, 25) becomes the point that any scaling or rotation of the diamond panel turns
        // about.
        group1.findActor("Panel_1").setOrigin(130, 25);
        group1.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                INFO("diamond touch");
                // The menu is hidden before the shop opens. Both the shop's update callback and
                // its overridden close show it again.
                hideUI(false);
                shopDialog = new ShopDialog(new ShopDialog.ShopListener() {

                    @Override
                    public void openWatch() {
                        WatchDialogShow();
                    }

                    @Override
                    public void update() {
                        // Shows the hidden menu again.
                        hideUI(true);
                    }
                }, true) {
                    @Override
                    public void close() {
                        // After the shop's own close runs, the menu hidden on opening is shown
                        // again.
                        super.close();
                        hideUI(true);
                    }
                };
                showDialog(shopDialog);

            }
        });
        Group group2 = diamondAndCoin.findActor("coin_0");
        Actor image2 = group2.findActor("Panel_1");
        // The coin panel gets the same origin as the diamond panel.
        image2.setOrigin(130, 25);
        image2.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                WatchDialogShow();

            }
        });

    }


    private void hideUI(boolean b) {
        // Unlike hide, this also covers the crown, the settings button and the currency display,
        // which is what the shop needs.
        findActor("middle_2").setVisible(b);
        findActor("middle_3").setVisible(b);
        findActor("middle_1").setVisible(b);
        findActor("bottom").setVisible(b);
        findActor("crownButton").setVisible(b);
        diamondAndCoin.getDiamondAndCoin().setVisible(b);
        uiView.findActor("setting").setVisible(b);
        diamondAndCoin.diamondAndCoin.setVisible(b);
    }

    private void WatchDialogShow() {
        // After a watch reward, the coin label is set from Constant.time and every open view that
        // shows progress is refreshed. shopDialog holds the most recently opened shop.
        showDialog(new WatchDialog(new WatchDialog.WatchListener() {
            @Override
            public void updateUI() {
                setCoinLabelValue(Constant.time);
                // The daily items exist once the daily tab has been opened.
                Group middle_3 = findActor("middle_3");
                if (middle_3.findActor("pane")!=null) {
                    for (DailyItem item : array) {
                        item.setProgress();
                        item.updateButton();
                    }
                }
                // achievementGroup is non-null only while the achievement view is open.
                if (achievementGroup != null) {
                    achievementGroup.update();
                }
                if (shopDialog != null) {
                    shopDialog.updateUI();
                }
            }
        }));
    }

    private void initMiddleListener() {
        // The level is re-read from preferences on each press, because choosing a level in the
        // level list overwrites GameConfig.currentLevel.
        Group startButton = this.pane.findActor("startButton");
        startButton.addListener(new ButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                GameConfig.currentLevel = PreferencesUtils.getInstance().getCurrentPlayLevel();
                playCurrentLevel();
                AudioProcess.playSound("Start_Click.ogg", 0.8f);
            }
        });
    }

    public void playCurrentLevel() {
        // Builds fresh GameData, derives its preview rows through MenusUtils and shows them in
        // GameViewDialog. Only addBall acts: it sets the add-ball count on GameConfig.gameData's
        // bean to 10.
        GameData gameData = new GameData();
        Array<PreviewData> data = new MenusUtils().getPreviewData(gameData);
        showDialog(new GameViewDialog(gameData, data, new GameViewDialog.GameViewListener() {
            @Override
            public void addBall() {
                GameConfig.gameData.getGameBean().setAddBallNum(10);
            }

            @Override
            public void addBallMethod2() {

            }

            @Override
            public void superAni() {
            }
        }));
    }


    private void initBottomListener() {
        // Each tab's touchDown returns false when that tab is already selected. Declining the
        // touch keeps clickEffect from running, so tapping the current tab does nothing.
        Group bottom = findActor("bottom");
        Group item_1 = bottom.findActor("item_1");
        item_1.addListener(new OrdinaryButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (bottomItemcurrentSelect == 1) return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clickEffect() {
                super.clickEffect();
                // updatePosition is raised only around the call, so showItem1 knows a user made
                // this selection.
                updatePosition = true;
                setItemSelect(1);
                updatePosition = false;

            }
        });
        Group item_2 = bottom.findActor("item_2");
        item_2.addListener(new OrdinaryButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (bottomItemcurrentSelect == 2) return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clickEffect() {
                super.clickEffect();
                updatePosition = true;
                setItemSelect(2);
                updatePosition = false;

            }
        });
        Group item_3 = bottom.findActor("item_3");
        item_3.addListener(new OrdinaryButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (bottomItemcurrentSelect == 3) return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clickEffect() {
                super.clickEffect();
                updatePosition = true;
                setItemSelect(3);
                updatePosition = false;
            }
        });
    }

    public void setTimeRemaining() {
        // Keeps today's date and sets the time to 23:59:59. The millisecond field is left as it
        // was. Example: at 22:00:00.250, the target is 23:59:59.250, l = 7,199,000 ms and
        // TimeRemaining = 7199 s. A negative difference is clamped to 0.
        Date date1 = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        cal.set(Calendar.DATE, cal.get(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long l = cal.getTimeInMillis() - date1.getTime();
        TimeRemaining = l / 1000;
        if (l < 0) {
            TimeRemaining = 0;
        }
    }

    private void showChengjiu() {
        // Swaps the menu for the achievement view. Old listeners on back_4 are cleared first, so
        // opening the view again does not stack extra exit handlers.
        findActor("back_4").setTouchable(Touchable.enabled);
        findActor("back_4").clearListeners();
        hide(false);
        Group group = findActor("top");
        group.findActor("back_4").setVisible(true);
        uiView.findActor("crownButton").setVisible(false);
        uiView.findActor("setting").setVisible(false);

        // The diamond panel is hidden and made untouchable, and its label moves right by 10.
        // exitAnimation moves it back by the same 10.
        diamondAndCoin.findActor("diamond_0").setTouchable(Touchable.disabled);
        initBaseData();
        Group diamond_0 = diamondAndCoin.findActor("diamond_0");
        diamond_0.findActor("Panel_1").setVisible(false);

        Actor diamondLabel = diamond_0.findActor("diamondLabel");
        diamondLabel.setX(diamondLabel.getX(Align.center) + 10, Align.center);
        chengbao.setVisible(false);
        game.bg.showHuangguan();

        // honorData comes from the base class's showData, after initBaseData, and feeds the new
        // AchievementGroup.
        honorData = showData();
        achievementGroup = new AchievementGroup(honorData, new AchievementGroup.ChengjiuAnimation() {
            @Override
            public void animation() {
                diamondAndCoin.Animation();
            }
        }) {
            @Override
            public void exitAnimation() {
                // Each step of showChengjiu is undone here: back_4, crown and setting visibility,
                // diamond touch, label offset, pages, panel and chengbao.
                super.exitAnimation();
                ((Group) uiView.findActor("top")).findActor("back_4").setVisible(false);
                uiView.findActor("crownButton").setVisible(true);
                uiView.findActor("setting").setVisible(true);
                diamondAndCoin.findActor("diamond_0").setTouchable(Touchable.enabled);
                Actor diamondLabel = diamond_0.findActor("diamondLabel");
                diamondLabel.setX(diamondLabel.getX(Align.center) - 10, Align.center);
                hide(true);
                achievementGroup.remove();
                // Clearing the field tells back() and the watch-dialog refresh that the view is
                // closed.
                achievementGroup = null;
                AudioProcess.playSound("Button_Click4.ogg", 0.12f);
                ((Group) diamondAndCoin.findActor("diamond_0")).findActor("Panel_1").setVisible(true);
                chengbao.setVisible(true);
                game.bg.removeHuangguan();
            }
        };
        addActor(achievementGroup);
        findActor("back_4").setTouchable(Touchable.enabled);
        // back_4 now closes the view through the same exitAnimation the back key uses.
        findActor("back_4").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                achievementGroup.exitAnimation();
            }
        });
        // The top group goes to the front, so back_4 and the currency display draw above the newly
        // added achievement group.
        group.toFront();
    }

    private void changeBg(boolean b) {

        chengbao.setVisible(false);
        Group group = new Group();
        group.setSize(Constant.worldWidth * 1.5f, group.getHeight() * 1.5f);
        Table table = new Table() {
            {
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
                add(new Image(Resource.other.findRegion("item_1")));
            }
        };
        group.addActor(table);
        table.setPosition(100, 100);
        addActor(group);
    }

    public void hide(boolean visible) {
        // Only the three pages and the bottom bar; the top bar stays visible.
        findActor("middle_2").setVisible(visible);
        findActor("middle_3").setVisible(visible);
        findActor("middle_1").setVisible(visible);
        findActor("bottom").setVisible(visible);
    }

    private void initMainUI() {
        // Sets up the home page: a start button scaled to middleHeight, a Spine logo in place of
        // Sprite_1, and a level label inside the button. It also adds the daily page's "Refresh:"
        // text and time label to middle_3's Panel_1.
        Group group = pane.findActor("middle_2");
        group.setWidth(Constant.worldWidth);
        Group startButton = group.findActor("startButton");
        Actor logo = group.findActor("Sprite_1");
        logo.setVisible(false);
        float y = startButton.getY();
        // Rescales the designed y from a 1038.85-high middle area to the actual middleHeight, plus
        // 4. Example: y = 300 with middleHeight = 900 gives about 263.9.
        startButton.setY((y / 1038.850f) * middleHeight + 4);
        startButton.setX(Constant.worldWidth / 2, Align.center);
        icon = new SpineActor(Constant.basePath + "logo");
        // The logo's centre y is rescaled from the layout's middle height in the same way as the
        // start button's y. Its x is then overridden to the world centre.
        icon.setPosition(logo.getX(Align.center), (logo.getY(Align.center) / 1038.854f) * middleHeight + 4, Align.center);
        icon.setAnimation("animation1", false);
        icon.setX(Constant.worldWidth / 2, Align.center);
        // When a track entry completes, animation2 is set to loop. The first completion is the end
        // of the one-shot animation1.
        icon.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                icon.setAnimation("animation2", true);
            }
        });
        group.addActor(icon);

        BitmapFont bitmapFont = getFont("cocos/font/LilitaOne_50_3.fnt", "font");
        Label levelLabel = getLabel(bitmapFont);
        levelLabel.setAlignment(Align.center);
        Group startButton1 = group.findActor("startButton");
        startButton1.addActor(levelLabel);
        // showItem2 finds this label by name to show the current level.
        levelLabel.setName("levelLabel");
        Actor big_coin_1_0 = group.findActor("big_coin_1_0");
        // The label goes 4 above the placeholder's centre, and the placeholder is then hidden.
        levelLabel.setPosition(big_coin_1_0.getX(Align.center), big_coin_1_0.getY(Align.center) + 4, Align.center);
        big_coin_1_0.setVisible(false);


        Group middle3 = pane.findActor("middle_3");
        Group Panel_1 = middle3.findActor("Panel_1");
        Actor big_coin_5 = middle3.findActor("big_coin_5");
        Actor big_coin_5_0 = middle3.findActor("big_coin_5_0");
        BitmapFont bitmapFont2 = getFont("cocos/font/LilitaOne_24_3.fnt", "font");
        Label refreshLabel = getLabel(bitmapFont2);
        refreshLabel.setPosition(big_coin_5.getX(Align.center) + 5, big_coin_5.getY(Align.center), Align.center);
        refreshLabel.setName("BitmapFontLabel_1");
        refreshLabel.setText("Refresh:");
        Panel_1.addActor(refreshLabel);

        BitmapFont bitmapFont1 = getFont("cocos/font/LilitaOne_30_3.fnt", "font");
        Label timeLabel = getLabel(bitmapFont1);
        // The time label is left-aligned at 8 right of and 2 above its placeholder's centre, so
        // its text grows rightwards from there.
        timeLabel.setPosition(big_coin_5_0.getX(Align.center) + 8, big_coin_5_0.getY(Align.center) + 2, Align.left);
        timeLabel.setName("time");
        Panel_1.addActor(timeLabel);
        timeLabel.setAlignment(Align.left);
        big_coin_5.setVisible(false);
        big_coin_5_0.setVisible(false);
    }

    private void initScrollPane() {
        Group group = findActor("bottom");
        bottomHeight = group.getHeight();
        // topHeight must already be set by initTopUI, which is why initView builds the top bar
        // before the middle area. The three pages share this height.
        middleHeight = Constant.worldHeight - topHeight - bottomHeight;
        // Three pages, each world width by middleHeight, built from the layout's middle_1,
        // middle_2 and middle_3 in order.
        Table pane = new Table() {
            {
                for (int i = 1; i <= 3; i++) {
                    Group group = new Group();

                    group.setSize(Constant.worldWidth, middleHeight);
                    Actor actor = uiView.findActor("middle_" + i);
                    // Each middle_i is moved down by bottomHeight when it is placed in its page
                    // group. The pages sit side by side, each one world width wide, so page i
                    // starts at scrollX (i - 1) * worldWidth.
                    actor.setY(actor.getY() - bottomHeight);
                    group.addActor(actor);
                    add(group);
                }
            }
        };
        // The override handles a flick release once per frame. distanceX beyond 30 either way
        // steps one page, clamped to 1..3; otherwise the pane snaps back. Example: on page 3 with
        // distanceX = 45, temp becomes 4 and is clamped to 3. That equals the current page, so
        // scrollX returns to 2 * worldWidth.
        this.pane = new MyScrollPane(pane, new ScrollPane.ScrollPaneStyle()) {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (isFlickScrollTouchUp()) {
                    int temp = bottomItemcurrentSelect;
                    if (distanceX > 30) {
                        temp++;
                        if (temp > 3) {
                            temp = 3;
                        }
                    } else if (distanceX < -30) {
                        temp--;
                        if (temp < 1) {
                            temp = 1;
                        }
                    }
                    // The flag is cleared before acting, so one release is handled only once.
                    setFlickScrollTouchUp(false);
                    if (temp != bottomItemcurrentSelect) {
                        updatePosition = true;
                        setItemSelect(temp);
                        updatePosition = false;
                        resetItemPanel1();
                    } else {
                        MenuScreen.this.pane.setScrollX((temp - 1) * Constant.worldWidth);
                        resetItemPanel1();
                    }
                }
            }
        };
        uiView.addActor(this.pane);
        // The bottom bar is brought above the pane, which reaches 20 below the top of the bar.
        group.toFront();
        this.pane.setSize(Constant.worldWidth, middleHeight + 10);
        // With Align.bottom, 360 is the pane's horizontal centre. Its bottom is 20 inside the
        // bottom bar, and its top is at bottomHeight + middleHeight - 10.
        this.pane.setPosition(360, bottomHeight - 20, Align.bottom);

    }

    public void resetItemPanel1() {
        // Does nothing until showItem1 has built the level view. Runs after every flick release.
        Group group = pane.findActor("middle_1");
        if (group != null) {
            LevelView levelView = group.findActor("levelView");
            if (levelView != null) {
                levelView.setPanelState();
            }
        }
    }

    public void setItemSelect(int i) {

        // Out-of-range tabs are clamped, so 0 selects tab 1 and 5 selects tab 3.
        if (i < 1) {
            i = 1;
        } else if (i > 3) {
            i = 3;
        }
        Group group = findActor("bottom");
        // All three tabs are reset to unselected first (image_1 shown, image_4, label and select
        // bar hidden). The chosen tab is then flipped, and its red point moves to its selected
        // place when it is tab 3.
        for (int j = 1; j < 4; j++) {
            Group group1 = group.findActor("item_" + j);
            Actor select = group1.findActor("select");
            Actor Image_1 = group1.findActor("image_1");
            Actor Image_2 = group1.findActor("image_4");
            Image_1.setVisible(true);
            Image_2.setVisible(false);
            group1.findActor("item_label").setVisible(false);
            if (j == 3) {
                group1.findActor("redPoint_1").setPosition(132, 87);
            }
            if (j == i) {
                Image_1.setVisible(false);
                Image_2.setVisible(true);
                group1.findActor("item_label").setVisible(true);
                if (i == 3) {
                    group1.findActor("redPoint_1").setPosition(145.240f, 158.38f, Align.center);
                }
            }
            select.setVisible(false);
        }
        bottomItemcurrentSelect = i;
        Group group2 = group.findActor("item_" + i);
        Actor select1 = group2.findActor("select");
        select1.setVisible(true);
        // Fling is turned off and horizontal overscroll is disabled. validate lays out the pane,
        // because setScrollX clamps to the maximum scroll computed during layout.
        pane.setFlingTime(0);
        pane.setOverscroll(false, true);
        pane.validate();

        if (stage!=null && stage.getRoot()!=null) {
            // Every actor named flyCoin anywhere on the stage is gathered first and then removed
            // back to front, so removing one does not disturb the search.
            Array<Actor> flyCoinArray = findActorAll(stage.getRoot(), "flyCoin");
            if (flyCoinArray != null) {
                for (int j = flyCoinArray
                        .size - 1; j >= 0; j--) {
                    Actor flyCoin = flyCoinArray.get(j);
                    if (flyCoin != null) {
                        flyCoin.remove();
                    }
                }
            }
        }

        // Page i starts at (i - 1) widths. Example: i = 3 at a width of 720 gives scrollX 1440.
        pane.setScrollX((i - 1) * Constant.worldWidth);
        pageIndex = i;
        if (paneNeedAnimation) {
            pane.updateVisualScroll();
        }
        paneNeedAnimation = false;
        // Each page is built on its first visit, and later visits only refresh it.
        if (i == 3) {
            showItem3();
            addActions();
        } else if (i == 2) {
            showItem2();
        } else if (i == 1) {
            showItem1();
        }
        if (i == 1) {

        } else {
            LevelView star = (LevelView) ((Group) pane.findActor("middle_1")).findActor("levelView");
            if (star != null) {

            }
        }

    }

    /**
     * Every descendant of group named name, at any depth.
     */
    private static Array<Actor> findActorAll(Group group, String name) {
        // Depth-first: a parent comes before its descendants, and a matching Group is still
        // searched inside.
        Array<Actor> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (name.equals(actor.getName())) {
                found.add(actor);
            }
            if (actor instanceof Group) {
                found.addAll(findActorAll((Group) actor, name));
            }
        }
        return found;
    }

    private void showExit() {
        // Confirming the exit dialog ends the application.
        showDialog(new ExitDialog(new ExitDialog.GameListener() {
            @Override
            public void yesButton() {
                super.yesButton();
                Gdx.app.exit();
            }
        }));
    }

    private void showItem1() {
        Group middle1 = pane.findActor("middle_1");
        middle1.setWidth(Constant.worldWidth);
        LevelView levelView = middle1.findActor("levelView");
        // The level view is built on the first visit with middleHeight and centred on the page.
        // Its play callback sets the chosen level and opens the same preview as the start button.
        if (levelView == null) {
            LevelView levelView1 = new LevelView(middleHeight);
            levelView1.setLevelViewListener(new LevelView.LevelViewListener() {
                @Override
                public void play(int level) {
                    GameConfig.currentLevel = level;
                    playCurrentLevel();
                }
            });
            middle1.addActor(levelView1);
            levelView1.setX(middle1.getWidth() / 2, Align.center);
            levelView1.setY(0);
        } else {
            // Later visits replay the entry motion and scroll only when a user picked the tab.
            if (updatePosition) {
                levelView.enterAnimation();
                levelView.scrollPanelY();

            }
        }
        middle1.setVisible(true);
    }

    private void showItem2() {
        Label levelLabel = ((Group) pane.findActor("startButton")).findActor("levelLabel");
        // Refreshed on every home selection, so a level reached since then shows at once.
        levelLabel.setText("LEVEL " + PreferencesUtils.getInstance().getCurrentPlayLevel());
    }

    private void showItem3() {
        // The tab's red point follows checkRenwu on every visit, and the DailyItem update callback
        // repeats this.
        boolean readyForTask = PreferencesUtils.getInstance().checkRenwu();
        Group item_3 = (Group) ((Group) uiView.findActor("bottom")).findActor("item_3");
        Actor redPoint_1 = item_3.findActor("redPoint_1");
        if (readyForTask) {
            redPoint_1.setVisible(true);
        } else {
            redPoint_1.setVisible(false);
        }
        Group target = findActor("middle_3");

        // Panel_1 is centred at 743/1440 of the world width. Example: 720 gives 371.5.
        target.findActor("Panel_1").setX(Constant.worldWidth * (743 / 1440f), Align.center);
        target.findActor("Image_1").setWidth(283);
        // The list scroll pane named "pane" exists only after the first visit. From then on, the
        // existing items are refreshed and nothing is rebuilt.
        if (target.findActor("pane")!=null) {
            for (DailyItem item : array) {
                item.setProgress();
                item.updateButton();
            }
            return;
        }
        target.findActor("Panel_1").setY(middleHeight - 60);
        new MenuData();
        Array<DailyData> dailyData = MenuData.finalData;
        Table table1 = new Table() {
            {
                // One DailyItem per row of MenuData.finalData, in a single column with 19 below
                // each. Each is named item_j and kept in array for later refreshes.
                for (int j = 0; j < dailyData.size; j++) {
                    Group group = new Group();
                    DailyItem dailyItem = new DailyItem(dailyData.get(j));
                    dailyItem.setListener(new DailyItem.DailyItemListener() {
                        @Override
                        public void update() {

                            boolean readyForTask = PreferencesUtils.getInstance().checkRenwu();
                            Group item_3 = (Group) ((Group) uiView.findActor("bottom")).findActor("item_3");
                            Actor redPoint_1 = item_3.findActor("redPoint_1");
                            if (readyForTask) {
                                redPoint_1.setVisible(true);
                            } else {
                                redPoint_1.setVisible(false);
                            }
                        }

                        @Override
                        public void animation() {
                        }
                    });
                    group.addActor(dailyItem);
                    group.setSize(dailyItem.getWidth(), dailyItem.getHeight());
                    add(group).padBottom(19);
                    row();
                    array.add(dailyItem);
                    dailyItem.setName("item_" + j);
                    addActions();
                }
            }
        };
        table1.align(Align.top);
        ScrollPane scrollPane1 = new ScrollPane(table1, new ScrollPane.ScrollPaneStyle());
        scrollPane1.setName("pane");
        target.addActor(scrollPane1);
        // The list is 81 shorter than the page to leave room for Panel_1. Example: middleHeight =
        // 900 gives 819.
        scrollPane1.setSize(target.getWidth(), middleHeight - 81);
        // Until this runs, daojiShiXianShi is null and setDaojishi does nothing. The call after it
        // fills in the current countdown text at once.
        daojiShiXianShi = new DaojiShiXianShi((Group) target.findActor("Panel_1"));
        scrollPane1.setX(Constant.worldWidth / 2, Align.center);
        setDaojishi();
    }

    public void addActions() {
    }

    private void old(int temp) {
        // Staggered entry starting from step temp. Each item fades in after temp * 0.033 s over
        // 0.1333 s, then after one step more slides from x 149.6 to -17.26, 8.63 and 0. temp grows
        // by one per item.
        for (DailyItem dailyItem : array) {
            dailyItem.clearActions();
            dailyItem.getColor().a = 0;
            dailyItem.addAction(Actions.delay(temp * 0.033f, Actions.alpha(1, 0.1333f)));
            dailyItem.setPosition(149.6f, 0);
            temp++;
            dailyItem.addAction(Actions.sequence(Actions.delay(temp * 0.033f),
                    Actions.moveTo(-17.26f, 0, 0.2f, Interpolation.fastSlow),
                    Actions.moveTo(8.63f, 0, 0.1333f, Interpolation.fastSlow),
                    Actions.moveTo(0, 0, 0.1f, Interpolation.fastSlow)));

        }
    }

    @Override
    public boolean back(int keyCode) {
        // Acts only when the base handler returns true: an open achievement view is closed,
        // otherwise the exit dialog opens. The result is false in every case.
        if ( super.back(keyCode)) {
            if (achievementGroup !=null){
                achievementGroup.exitAnimation();
            }else {
                showExit();
            }
        }
        return false;
    }

    @Override
    public void resume() {
        // render does not count while paused, so the remaining time is taken fresh from the clock.
        setTime();
        super.resume();
    }

    @Override
    public void pause() {
        // Reapplies the current tab with updatePosition false. This snaps the pane to its page and
        // clears flyCoin actors without replaying the level view's entry motion.
        setItemSelect(bottomItemcurrentSelect);
        super.pause();
    }

    @Override
    public void dispose() {
        // Only the currency display's contents are released here.
        diamondAndCoin.removeAll();
    }

    @Override
    protected void convertAndSet(long time) {
        // The daily page's countdown shows timeResult as it stands after the base call.
        super.convertAndSet(time);
        setDaojishi();
    }

    private void setDaojishi() {
        if (daojiShiXianShi != null) {
            daojiShiXianShi.setText(timeResult + "");
        }
    }

    public void enterAnimation() {
        // Each animated piece starts from its laid-out position. The top bar jumps up 102.53,
        // waits 0.05 s and slides back over 0.17 s. The bottom bar does the same from 162.95
        // lower, while chengbao drops 131.5 and returns at once.
        Actor top = findActor( "top");
        float y1 = top.getY(Align.center);
        float x = top.getX(Align.center);
        top.addAction(Actions.sequence(Actions.moveToAligned(x, y1+102.53f, Align.center),
                Actions.delay(0.05f),
                Actions.moveToAligned(x, y1, Align.center, 0.17f)));

        Actor startButton = pane.findActor("startButton");
        // The start button is scaled to 0 and made transparent. After 1 s it grows back over 0.3
        // s, and its alpha returns to 1 at once.
        startButton.addAction(Actions.sequence(Actions.scaleTo(0, 0),Actions.delay(1.0f),
                Actions.scaleTo(1, 1,0.3f)));
        startButton.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(1.0f),Actions.alpha(1f)));
        Group bottom = findActor("bottom");
        float y2 = bottom.getY(Align.center);
        float x1 = bottom.getX(Align.center);
        bottom.addAction(Actions.sequence(Actions.moveToAligned(x1, y2 - 162.95f, Align.center),
                Actions.delay(0.05f),
                Actions.moveToAligned(x1, y2, Align.center, 0.17f)));
        float y3 = chengbao.getY(Align.center);
        float x2 = chengbao.getX(Align.center);
        chengbao.addAction(Actions.sequence(Actions.moveToAligned(x2, y3 - 131.5f, Align.center),
                Actions.delay(0.05f),
                Actions.moveToAligned(x2, y3, Align.center)));
    }

    private void newAction() {
    }

}
