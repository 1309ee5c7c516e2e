/*
 * Runs one level screen: it builds a top bar with the score, a progress bar with stars and the qiu
 * preview, a scrollable row of six prop items at the bottom, and a clipped WorldView in the
 * middle, then wires them together. WorldView reports play events through WorldViewListener, and
 * the screen answers by updating the score, the star progress and which buttons accept touches. A
 * prop click goes through useProp, which records its outcome in the shared type field, and then
 * either to that prop's effect or to a buy dialog. initView must build the bottom and top before
 * the middle, because the middle refreshes item labels, writes the score label and re-adds the
 * progress effect that the other two create. Much of the shared state lives in static fields of
 * Constant and GameConfig.
 */
package com.norretro.bricks.screen;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.SkinData;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.data.PreviewData;
import com.norretro.bricks.dialog.GameViewDialog;
import com.norretro.bricks.dialog.MaiDaojuDialog;
import com.norretro.bricks.dialog.MiaoZhunGoumai;
import com.norretro.bricks.dialog.SettingDialog;
import com.norretro.bricks.dialog.ShopDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.listener.ButtonListener;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.base.BaseScreen;
import com.norretro.bricks.screen.view.WorldView;
import com.norretro.bricks.screen.view.utils.MenusUtils;
import com.norretro.bricks.spine.EffectTool;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.Configuration;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;
import com.ui.plist.PlistAtlas;

public class GameScreen extends BaseScreen {
    /**
     * Effect drawn at the end of the score bar. It is created in initTop, detached by
     * initGameViewStatus, put back next to the bar by initStarAndPro, and moved along the bar by
     * linePro.
     */
    EffectTool tool;
    /**
     * Score that earns the third star. It is also the score at which the progress bar is full.
     */
    private int getThreeStarNeedScore;
    /**
     * Score that earns the second star, set to 70% of the three-star score and truncated.
     */
    private int getSecondStarNeedScore;
    /**
     * Filled and empty star drawables, read once from the star_1 and star_2 images by
     * setStarDrawable.
     */
    private Drawable starFull;
    private Drawable starNull;
    private Label scoreNumLabel;
    /**
     * Running score for the current start. initGameData resets it to 0 and the chexiao callback
     * rewinds it.
     */
    private int currentLevelScoreNum = 0;
    private WorldView worldView;
    /**
     * Pane holding the six items. It slides and fades away while a shot runs and comes back when
     * the shot ends.
     */
    private ScrollPane itemPane;
    private float recyY;
    /**
     * Star burst animations. Each one is created the first time its star is reached; since the
     * fields are never cleared, each plays at most once per screen instance.
     */
    private SpineActor starSpine1;
    private SpineActor starSpine2;
    /**
     * Layout added by the showShouQiu callback, or null when none is shown, so removeYindaoClick
     * can be called at any time.
     */
    private Group yindaoClick;
    private float propItemY;
    /**
     * Score at the moment the current shot started, restored by the chexiao callback.
     */
    private int startShotScore = 0;
    /**
     * Start point of the progress effect, saved in initTop so that every start can put it back.
     */
    private float proX, proY;

    /**
     * Level 1 starts with input turned off through BricksGame, and show turns it back on. The
     * stage-wide listener forwards the first finger's drags and releases to the world view.
     */
    public GameScreen(final BricksGame game) {
        super(game);
        uiPath = "cocos/game_11.json";
        Constant.resetPlayNum = 0;
        ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
        if (GameConfig.currentLevel == 1)
            BricksGame.gameDisAbleTouch();
        stage.addListener(new ClickListener() {
            @Override
            public void touchDragged(InputEvent event, float x1, float y1, int pointer) {
                super.touchDragged(event, x1, y1, pointer);
                // Nothing happens until the world view exists and accepts touches. Only pointer 0
                // counts, so a second finger cannot move the aim.
                if (worldView == null || !worldView.isTouchable()) return;
                if (pointer > 0) return;
                // While the drag is in the aiming state, the stage point is converted to world
                // view coordinates; outside that state the aim points are cleared.
                if (worldView.isDragEnter()) {
                    Vector2 v2 = new Vector2(x1, y1);
                    worldView.stageToLocalCoordinates(v2);
                    worldView.worldTouchDragged(v2.x, v2.y);
                } else {
                    worldView.removePint();
                }

            }

            @Override
            public void touchUp(InputEvent event, float x1, float y1, int pointer, int button) {
                super.touchUp(event, x1, y1, pointer, button);
                if (worldView == null) return;
                if (!worldView.isTouchable()) return;
                // A release while a shot is in progress is ignored, so it cannot fire again.
                if (worldView.isShoot()) return;
                Vector2 v2 = new Vector2(x1, y1);
                worldView.stageToLocalCoordinates(v2);
                if (pointer > 0) return;
                // A release outside the world view's rectangle cancels the aim, and one inside
                // fires. x counts as inside from 0 up to but not including the width; y counts
                // from 0 up to and including the height.
                if (v2.x < 0 || v2.x >= worldView.getWidth() || v2.y < 0 || v2.y > worldView.getHeight()) {
                    worldView.removePint();
                }else{
                    worldView.touchUpShoot();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Pairs with the gameDisAbleTouch call in the constructor: on level 1, touch comes back
        // 0.4 s after the screen is shown.
        if (GameConfig.currentLevel == 1)
            uiView.addAction(Actions.delay(0.4f, Actions.run(() -> {
                BricksGame.gameEnAbleTouch();
            })));
    }

    @Override
    protected void initView() {
        uiView.setY(Constant.worldHeight / 2, Align.center);
        initBottom();
        initTop();
        initMiddle();
    }

    public void initTop() {
        // The star drawables are read before anything changes star_2, because star_2's first
        // drawable is taken as the empty star.
        setStarDrawable();
        final Group topPanel = findActor("topPanel");
        BitmapFontLoader.BitmapFontParameter parameter1 = new BitmapFontLoader.BitmapFontParameter();
        parameter1.atlasName = "cocos/plist/game.plist";
        parameter1.isAtlas = false;
        parameter1.preFix = "gamefont";
        // finishLoading blocks until the asset manager's queue is empty, so the get on the next
        // line finds the font.
        ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/gamefont/LilitaOne_30_1.fnt",
                BitmapFont.class, parameter1);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        final BitmapFont brickfont9 = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/gamefont/LilitaOne_30_1.fnt", BitmapFont.class);
        // Glyphs may sit at fractional positions and are sampled with linear filtering when the
        // layout is scaled.
        brickfont9.setUseIntegerPositions(false);
        brickfont9.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        final Actor actor = topPanel.findActor("scoreLabel");
        // A Label in the 30-size font replaces the layout's scoreLabel placeholder at the same
        // centre, and the placeholder is hidden.
        scoreNumLabel = new Label("", new Label.LabelStyle() {{
            font = brickfont9;
        }});
        scoreNumLabel.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        scoreNumLabel.setAlignment(Align.center);
        scoreNumLabel.setText(0);
        topPanel.addActor(scoreNumLabel);
        actor.setVisible(false);
        final Group topGroup = topPanel.findActor("linePro");
        final Actor proActor = topGroup.findActor("pro");
        // The effect starts at x 28 on the pro image's vertical centre, and proX and proY keep
        // that point for initStarAndPro. It is not added to any group here.
        tool = new EffectTool(Constant.basePath + "jindutiao");
        tool.setFlag(false);
        proX = 28;
        proY = proActor.getY(Align.center);
        tool.setPosition(28, proActor.getY(Align.center), Align.center);
        tool.setZIndex(proActor.getZIndex() + 1);
        updateBall();
        // With a positive Configuration.offY, the top panel moves down by that amount.
        if (Configuration.offY > 0) {
            topPanel.setY(topPanel.getY() - Configuration.offY);
        }
    }

    /**
     * Picks the ball skin. A try ball wins when its id is found in the ball skin table; otherwise
     * the saved ball index is used. The chosen id goes into Constant.qiuSkinIndex and
     * Constant.currentBallIndex, and ball assets are reloaded only when the id differs from the
     * index held before the call.
     */
    private void updateBall() {
        final Group topPanel = findActor("topPanel");
        final Image qiu = topPanel.findActor("qiu");
        int preBallIndex = Constant.qiuSkinIndex;
        final Actor yindao = topPanel.findActor("sexiang_baohedu_3");
        float yindaoX = yindao.getX(Align.center);
        // Widens sexiang_baohedu_3 to the world width plus 6 while keeping its centre, leaving 3
        // extra on each side.
        yindao.setWidth(Constant.worldWidth + 6);
        yindao.setX(yindaoX, Align.center);
        String skinSource;
        int tryBall = PreferencesUtils.getInstance().getTryBall();
        final SkinData tryBallSkin = CsvResource.skinDataBallHashMap.get(tryBall);
        if (tryBallSkin != null) {
            skinSource = tryBallSkin.getSkin_source();
            Constant.qiuSkinIndex = tryBallSkin.getSkin_id();
        } else {
            int ballIndex = PreferencesUtils.getInstance().ballIndex();
            Constant.qiuSkinIndex = ballIndex;
            final SkinData skinData = CsvResource.skinDataBallHashMap.get(ballIndex);
            skinSource = skinData.getSkin_source();
        }
        Constant.currentBallIndex = Constant.qiuSkinIndex;
        if (preBallIndex != Constant.qiuSkinIndex) {
            Resource.loadBallBaoz(true);
        }
        // The qiu centre is saved before the new sprite drawable is set and restored afterwards,
        // so the preview stays centred if the sprite's size differs.
        final float qiuX = qiu.getX(Align.center);
        final float qiuY = qiu.getY(Align.center);
        final PlistAtlas atlas = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/game.plist");
        final Sprite sprite = atlas.createSprite("game/" + skinSource + "_middle");
        DrawableUtil.setNewSpriteDrawable(qiu, sprite);
        // Derives the in-play region name from the skin source with a _Play suffix. textureBaseY
        // is that region's minimum height plus 20; for example, a region 30 high gives 50.
        Constant.ballName = skinSource + "_Play";
        Constant.ballNameTexture = new TextureRegionDrawable(Resource.brick.findRegion(Constant.ballName));
        Constant.textureBaseY = (int) Constant.ballNameTexture.getMinHeight() + 20;
        qiu.setPosition(qiuX, qiuY, Align.center);
    }

    /**
     * Builds or rebuilds the playing area, and playGame calls it again after dropping the old
     * world view. The steps run in this order: item states reset first, then level data and the
     * score. The gameview size is stored before the world view is created. The star targets are
     * computed only after the world view exists, because they ask it for brick counts.
     */
    private void initMiddle() {

        initGameViewStatus(false);

        initGameData();

        initWorldData();

        initDrawable();

        initWorldView();

        initStarAndPro();

        initMiddleListener();

    }

    /**
     * Opens the MiaoZhunGoumai dialog only when getEightSuperAni is false and both the saved play
     * level and the current level equal Constant.showSuperAniLevel.
     */
    private void pointLevelShowMaiZhunGoumai() {
        if (PreferencesUtils.getInstance().getEightSuperAni()) return;
        if (PreferencesUtils.getInstance().getCurrentPlayLevel() != Constant.showSuperAniLevel)
            return;
        if (GameConfig.currentLevel != Constant.showSuperAniLevel) return;
        showSuperAni();
    }

    /**
     * Puts Panel_4 and the six items back to their start state. status true shows point_6 and
     * hides miaozhun_7; false does the reverse. Every item is un-greyed and made touchable,
     * SUPERLINE is cleared, the progress effect is detached and every count label is refreshed.
     * Callers that turn SUPERLINE on must set it after this call, because this call clears it.
     */
    private void initGameViewStatus(boolean status) {
        //显示点状瞄准线
        final Actor pointUi = ((Group) findActor("Panel_4")).findActor("point_6");
        pointUi.setVisible(status);
        //隐藏瞄准线
        final Actor miaoZhun = ((Group) findActor("Panel_4")).findActor("miaozhun_7");
        miaoZhun.setVisible(status ? false : true);
        ((Group) findActor("Panel_4")).setTouchable(Touchable.enabled);

        final Group bottomPanel = findActor("bottomPanel");
        for (int i = 0; i < 6; i++) {
            final ItemBottom item = bottomPanel.findActor("item_" + (i + 1));
            Actor panel1 = item.findActor("Panel_1");
            item.setHui(false);
            panel1.setTouchable(Touchable.enabled);
            item.setTouchable(Touchable.enabled);
        }
        Constant.SUPERLINE = false;
        if (tool != null) tool.remove();
        for (int i = 0; i < 6; i++) {
            setBottomItemData(i + 1);
        }
    }

    private void initWorldView() {
        // The ball skin is refreshed first, so Constant's ball fields are current before the world
        // view is created and started.
        updateBall();
        worldView = new WorldView() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The batch is flushed before clipping so sprites queued by earlier actors are not
                // cut by the scissor. The clip box starts 3 left of the view and is 10 wider and 5
                // taller than it.
                batch.flush();
                if (clipBegin(getX() - 3, getY(),
                        getWidth() + 10, getHeight() + 5)) {
                    super.draw(batch, parentAlpha);
                }
                clipEnd();
                batch.flush();
            }
        };
        // With a positive offY, the view shrinks by the same fraction of its height; for example,
        // a height of 1000 with offY 100 gives scale 0.9.
        if (Configuration.offY > 0) {
            final float groupHeight = worldView.getHeight();
            worldView.setScale((groupHeight - Configuration.offY) / groupHeight);
        }
        worldView.startLevel();
        final Group group = findActor("gameview");
        group.addActor(worldView);
        // Fixed layout offsets: the gameview group sits at y 161.26 and the world view 7 below the
        // group's origin, drawn in front of the group's other children.
        group.setY(161.26f);
        worldView.setY(-7);
        worldView.toFront();
        // chengbao's y comes from a point 50 below the world view's y, mapped through uiView into
        // stage coordinates.
        final Vector2 vector2 = new Vector2(0, worldView.getY() - 50);
        uiView.localToStageCoordinates(vector2);
        chengbao.setY(vector2.y);
    }

    /**
     * Sets the qiu image from the saved ball index rather than the try ball, and loads the aim
     * point texture into Constant.pointNameTexture.
     */
    private void initDrawable() {
        //准备
        final Image qiu_1 = findActor("qiu");
        final int ballIndex = PreferencesUtils.getInstance().ballIndex();
        final SkinData skinData = CsvResource.skinDataBallHashMap.get(ballIndex);
        final PlistAtlas atlas = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/game.plist");
        final Sprite sprite = atlas.createSprite("game/" + skinData.getSkin_source() + "_middle");
        DrawableUtil.setNewSpriteDrawable(qiu_1, sprite);
        //点
        Constant.pointNameTexture = new TextureRegionDrawable(Resource.brick.findRegion("tuoyuan_26_kaobei_1_1"));
    }


    public void initBottom() {
        // Stretches bottomBg to the world width plus 6 and to a height of 400, keeping its centre
        // x and top edge where the layout put them.
        final Group bottomPanel = findActor("bottomPanel");
        final Actor bottomBg = bottomPanel.findActor("bottomBg");
        float bottomBgX = bottomBg.getX(Align.center);
        bottomBg.setWidth(Constant.worldWidth + 6);
        bottomBg.setX(bottomBgX, Align.center);
        float bottomYY = bottomBg.getY(Align.top);
        bottomBg.setHeight(400);
        bottomBg.setY(bottomYY, Align.top);

        // The pane is added to bottomPanel before the loop, and each item is named before
        // setBottomItemData and moveUp, because both find items by name under bottomPanel.
        final Table itemTable = new Table();
        itemPane = new ScrollPane(itemTable, new ScrollPane.ScrollPaneStyle());
        itemPane.setSize(720, 170);
        bottomPanel.addActor(itemPane);
        for (int i = 1; i <= 6; i++) {
            final ItemBottom item = new ItemBottom();
            // Items 3 and 5 get a padding of 12; all others get 11.
            if (i == 3 || i == 5) {
                itemTable.add(item).pad(12);
            } else {
                itemTable.add(item).pad(11);
            }
            item.setName("item_" + i);
            item.setImage1("item_" + i);
            item.setImage2("item_hui_" + i);
            // Icon size and offset for each item. An offset moves the icon's centre by that many
            // units.
            if (i == 1) {
                item.setImage_width(56);
                item.setImage_height(63);
                item.setImageXoff(1);
            } else if (i == 2) {
                item.setImage_width(63);
                item.setImage_height(45);
                item.setImageXoff(-2);
            } else if (i == 3) {
                item.setImage_width(63);
                item.setImage_height(61);
                item.setImageXoff(-1);
                item.setImageYoff(-1);
            } else if (i == 4) {
                item.setImage_width(54);
                item.setImage_height(55);
                item.setImageXoff(3);
                item.setImageYoff(3);
            } else if (i == 5) {
                item.setImage_width(66);
                item.setImage_height(63);
                item.setImageXoff(-3);
                item.setImageYoff(-2);
            } else if (i == 6) {
                item.setImage_width(57);
                item.setImage_height(58);
                item.setImageXoff(2);

            }
            // Loads the item's normal icon and applies the size set above.
            item.setHui(false);
            setBottomItemData(i);
            if (i == 2) {
                item.moveUp();
            }
        }
        // Centres the pane vertically, 4 below the panel's middle.
        itemPane.setY(bottomPanel.getHeight() / 2 - 4, Align.center);
    }

    /**
     * Shows the stored count for item posNum on its item_label over num_bg_35. A count of zero or
     * less hides both; for example, 3 shows "3" and 0 shows nothing.
     */
    private void setBottomItemData(int posNum) {
        final Group bottomPanel = findActor("bottomPanel");
        final Group actor = bottomPanel.findActor("item_" + posNum);
        int num = PreferencesUtils.getInstance().getPropNum(posNum);
        if (num <= 0) {
            ((Label) actor.findActor("item_label")).setVisible(false);
            actor.findActor("num_bg_35").setVisible(false);
        } else {
            ((Label) actor.findActor("item_label")).setVisible(true);
            actor.findActor("num_bg_35").setVisible(true);
            ((Label) actor.findActor("item_label")).setText(num);
        }
    }

    @Override
    protected void initListener() {
        initBottomListener();
        initTopListener();
    }

    private void initMiddleListener() {
        worldView.setListener(new WorldView.WorldViewListener() {
            @Override
            public void setScore(int brickNum) {
                addScoreNumLabel(brickNum);
            }

            @Override
            public void startShooting() {
                // Remembers the score when the shot starts so chexiao can rewind to it, then shows
                // the recy bar and locks the top buttons.
                startShotScore = currentLevelScoreNum;
                startShootSetView();
                setButtonAble(true);
            }

            @Override
            public void end() {
                // When a shot ends, the item row returns and the top buttons unlock.
                endShootSetView();
                setButtonAble(false);
            }

            @Override
            public void passLevel() {
                // Passing a level opens the preview flow through showYulan.
                showYulan();
            }

            @Override
            public void chexiao() {
                setScoreNumLabel(startShotScore);
            }

            @Override
            public void checkValueBrick() {
                // Re-checks whether item 2 can be used now.
                checkProp2();
            }

            @Override
            public void showShouQiu() {
                // Places the yindao layout at x 360, 60 below recy's top edge, converting from
                // bottomPanel to stage to uiView coordinates. It then records through
                // saveHandPoint that the layout was shown.
                final Group bottomPanel = findActor("bottomPanel");
                Group recy = bottomPanel.findActor("recy");
                yindaoClick = CocosResource.loadFile("cocos/yindao.json");
                final Vector2 vector2 = new Vector2(360, recy.getY(Align.top) - 60);
                bottomPanel.localToStageCoordinates(vector2);
                uiView.stageToLocalCoordinates(vector2);
                uiView.addActor(yindaoClick);
                yindaoClick.setPosition(vector2.x, vector2.y, Align.bottom);
                PreferencesUtils.getInstance().saveHandPoint();
            }

            @Override
            public void removeGuide() {
                removeYindaoClick();
            }

            @Override
            public void showGameView(boolean status) {
                // Hides or shows the whole layout and the shadow together.
                uiView.setVisible(status);
                shadow.setVisible(status);
            }

        });
    }

    private void removeYindaoClick() {
        if (yindaoClick != null) {
            yindaoClick.remove();
            yindaoClick = null;
        }
    }

    /**
     * true while a shot runs: Panel_4, Panel_3 and qiu_preview ignore touches. false restores
     * them, except that Panel_4 stays locked while SUPERLINE is on and Panel_3 stays locked while
     * hui_video_13 is visible.
     */
    private void setButtonAble(boolean status) {
        final Actor preview = findActor("qiu_preview");
        final Actor miaoZhun = findActor("Panel_4");
        final Group aniImageAd = findActor("Panel_3");
        if (status) {
            miaoZhun.setTouchable(Touchable.disabled);
            aniImageAd.setTouchable(Touchable.disabled);
            preview.setTouchable(Touchable.disabled);
        } else {
            if (Constant.SUPERLINE) {
                miaoZhun.setTouchable(Touchable.disabled);
            } else {
                miaoZhun.setTouchable(Touchable.enabled);
            }
            if (!aniImageAd.findActor("hui_video_13").isVisible())
                aniImageAd.setTouchable(Touchable.enabled);
            preview.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Called when a level is passed and from the settings reset. Level 1 skips the dialog and
     * restarts play at once through the active screen. Other levels open GameViewDialog with
     * preview data built from a fresh GameData.
     */
    public void showYulan() {
        final GameData gameData = new GameData();
        final MenusUtils utils = new MenusUtils();
        final Array<PreviewData> vectors = utils.getPreviewData(gameData);
        if (GameConfig.currentLevel == 1) {
            if (Constant.activeScreen instanceof GameScreen)
                ((GameScreen) Constant.activeScreen).playGame();
        } else {
            showDialog(new GameViewDialog(gameData, vectors, new GameViewDialog.GameViewListener() {
                @Override
                public void addBall() {
                    // Sets the pending extra-ball count of the current game data to 10.
                    GameConfig.gameData.getGameBean().setAddBallNum(10);
                }

                @Override
                public void addBallMethod2() {
                    if (worldView != null)
                        worldView.addPropBall(10);
                }

                @Override
                public void superAni() {
                    worldView.superAim();
                }
            }), !Constant.isYindao);
        }

    }

    /**
     * Does nothing before the world view exists. Otherwise it runs the same steps as the
     * MiaoZhunGoumai superLine callback: reset item state with point_6 shown, play the sound and
     * start superAim, then set SUPERLINE after the reset that clears it and lock Panel_4.
     */
    public void superAni() {
        if (worldView != null) {
            initGameViewStatus(true);
            superShootLine();
            Constant.SUPERLINE = true;
            ((Group) findActor("Panel_4")).setTouchable(Touchable.disabled);
        }
    }

    /**
     * Replays the level. The old world view is detached and disposed, and the middle section
     * rebuilt from scratch.
     */
    public void playGame() {
        // The old view is removed and disposed before initMiddle builds a new one.
        // GameConfig.gameData is kept, because initGameData loads level data only when it is null.
        ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
        if (worldView != null) {
            worldView.remove();
            worldView.dispose();
        }
        initMiddle();
    }


    private void initTopListener() {
        final Group topPanel = findActor("topPanel");
        //stop
        Actor stop = topPanel.findActor("stop");
        // stop opens the settings dialog, which stops the world until the dialog closes.
        stop.setTouchable(Touchable.enabled);
        stop.addListener(StopListener());

        //qiu_preview
        Actor qiu_preview = topPanel.findActor("qiu_preview");
        qiu_preview.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // The layout is hidden while the shop is open. The update callback refreshes the
                // top-bar ball first and then the ball skin inside the world view.
                uiView.setVisible(false);
                FlurryUtils.inGame("shop");
                showDialog(new ShopDialog(new ShopDialog.ShopListener() {
                    @Override
                    public void openWatch() {
                        showWatch(0);
                    }

                    @Override
                    public void update() {
                        updateBall();
                        updateBallSkin();
                        ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
                    }
                }));
            }
        });
        qiu_preview.setTouchable(Touchable.enabled);

        Actor maizhunsha = findActor("Panel_4");
        maizhunsha.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                showSuperAni();
            }
        });


        final Group panel_3 = topPanel.findActor("Panel_3");

        // Panel_3 is usable only when ADSANDSHOPLISTENER reports a network connection; otherwise
        // hui_video_13 is shown over it.
        if(ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()){
            panel_3.findActor("hui_video_13").setVisible(false);
            panel_3.setTouchable(Touchable.enabled);
        }else{
            panel_3.findActor("hui_video_13").setVisible(true);
            panel_3.setTouchable(Touchable.disabled);
        }
        panel_3.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.movie("addMovie_0");
                ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        // After the video, Panel_3 locks for the rest of this start; initGameData
                        // unlocks it at the next start if the network is up.
                        panel_3.findActor("hui_video_13").setVisible(true);
                        panel_3.setTouchable(Touchable.disabled);
                        panel_3.addAction(Actions.delay(0.5f, Actions.run(() -> {
                            AudioProcess.playSound("Prop4_Click.ogg", 0.4f);
                        })));
                        // 10 prop balls are added after 0.4 s and the sound plays after 0.5 s. The
                        // USE_PROP count is saved even when propAddBall returns no position for
                        // the effect.
                        worldView.addAction(Actions.delay(0.4f, Actions.run(() -> {
                            worldView.addPropBall(10);
                        })));
                        Vector2 v2 = worldView.propAddBall();
                        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
                        if (v2 == null) return;
                        worldView.localToStageCoordinates(v2);
                        uiView.stageToLocalCoordinates(v2);
                        showSpine(Constant.basePath + "prop4", "animation", v2);
                    }
                });
            }
        });
        //gameview
        topPanel.addListener(new ClickListener() {
            // Same forwarding as the stage listener, with points converted from topPanel to stage
            // to world view coordinates. Drags are ignored while worldView.isReady() is true, and
            // a drag outside the aiming state leaves the aim points as they are.
            @Override
            public void touchDragged(InputEvent event, float x1, float y1, int pointer) {
                super.touchDragged(event, x1, y1, pointer);
                if (worldView == null || !worldView.isTouchable()) return;
                if (worldView.isReady()) return;
                if (pointer > 0) return;
                if (worldView.isDragEnter()) {
                    Vector2 v2 = new Vector2(x1, y1);
                    topPanel.localToStageCoordinates(v2);
                    worldView.stageToLocalCoordinates(v2);
                    worldView.worldTouchDragged(v2.x, v2.y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x1, float y1, int pointer, int button) {
                super.touchUp(event, x1, y1, pointer, button);
                if (worldView == null || !worldView.isTouchable()) return;
                if (worldView.isShoot()) return;
                Vector2 v2 = new Vector2(x1, y1);
                topPanel.localToStageCoordinates(v2);
                worldView.stageToLocalCoordinates(v2);
                if (pointer > 0) return;
                if (v2.x < 0 || v2.x >= worldView.getWidth() || v2.y < 0 || v2.y > worldView.getHeight()) {
                    worldView.removePint();
                }else{
                    worldView.touchUpShoot();
                }
            }
        });
    }

    private void showSuperAni() {
        // Opens the MiaoZhunGoumai dialog. Its superLine callback runs the same steps as superAni.
        showDialog(new MiaoZhunGoumai(new MiaoZhunGoumai.MiaoZhunGoumaiListener() {
            @Override
            public void superLine() {
                initGameViewStatus(true);
                superShootLine();
                Constant.SUPERLINE = true;
                ((Group) findActor("Panel_4")).setTouchable(Touchable.disabled);
            }
        }));
    }

    public void updateBallSkin() {
        worldView.updateBallSkin();
    }

    private ButtonListener StopListener() {
        return new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                showSettingView();
            }
        };
    }

    /**
     * Stops the world while the settings dialog is open. On exit, play resumes only if no dialog
     * is left open, so a dialog opened from settings keeps the game stopped.
     */
    private void showSettingView() {
        worldView.setStopGame(true);
        showDialog(new SettingDialog(new SettingDialog.SettingListener() {
            @Override
            public void help() {
                INFO("help");
            }

            @Override
            public void sound() {
                INFO("sound play");
            }

            @Override
            public void close() {
                INFO("sound close");
            }

            @Override
            public void reset() {
                // Reset keeps the world stopped, opens the preview (or replays at once on level
                // 1), returns the bottom bar to its idle look, and clears the try ball by saving
                // -1.
                worldView.setStopGame(true);
                showYulan();
                endShootSetView();
                PreferencesUtils.getInstance().saveTryBall(-1);
            }
        }) {
            @Override
            public void exitAnimation() {
                super.exitAnimation();
                if (getDialogSize() == 0) {
                    worldView.setStopGame(false);
                }
            }
        });
    }

    /**
     * Item 2 is greyed and its Panel_1 untouchable whenever worldView.checkBrick() is false, and
     * restored whenever it is true.
     */
    private void checkProp2() {
        final Group bottomPanel = findActor("bottomPanel");
        final ItemBottom item2 = bottomPanel.findActor("item_2");
        if (!worldView.checkBrick()) {
            item2.findActor("Panel_1").setTouchable(Touchable.disabled);
            item2.setHui(true);
        } else {
            item2.findActor("Panel_1").setTouchable(Touchable.enabled);
            item2.setHui(false);
        }
    }

    /**
     * Re-enables chexiao and dieAll, which each lock themselves when clicked.
     */
    public void recyEnable() {
        final Group bottomPanel = findActor("bottomPanel");
        final Group recy = bottomPanel.findActor("recy");
        Actor chexiao = recy.findActor("chexiao");
        Actor dieAll = recy.findActor("dieAll");
        chexiao.setTouchable(Touchable.enabled);
        dieAll.setTouchable(Touchable.enabled);
    }

    private void initBottomListener() {
        final Group bottomPanel = findActor("bottomPanel");

        //1
        final ItemBottom propItem1 = bottomPanel.findActor("item_1");
        propItem1.findActor("Panel_1").setOrigin(Align.center);
        // After each use the item's count label is refreshed, and item 1 also re-checks item 2.
        propItem1.findActor("Panel_1").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                propItemOne(propItem1);
                setBottomItemData(1);
                checkProp2();
            }
        });
        //2
        final ItemBottom propItem2 = bottomPanel.findActor("item_2");
        propItem2.findActor("Panel_1").setOrigin(Align.center);
        propItem2.findActor("Panel_1").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                propItemTwo(propItem2);
                setBottomItemData(2);
            }
        });
        //3
        final ItemBottom propItem3 = bottomPanel.findActor("item_3");
        propItem3.findActor("Panel_1").setOrigin(Align.center);
        propItem3.findActor("Panel_1").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                propThree(propItem3);
                setBottomItemData(3);
            }
        });
        //4
        final ItemBottom propItem4 = bottomPanel.findActor("item_4");
        propItem4.findActor("Panel_1").setOrigin(Align.center);
        propItem4.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                propItemFour(propItem4, propItem4);
                setBottomItemData(4);
            }
        });
        //5
        final ItemBottom propItem5 = bottomPanel.findActor("item_5");
        propItem5.findActor("Panel_1").setOrigin(Align.center);
        propItem5.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                shuffleProp(propItem5);
                setBottomItemData(5);
            }
        });

        //6
        final ItemBottom propItem6 = bottomPanel.findActor("item_6");
        propItem6.findActor("Panel_1").setOrigin(Align.center);
        propItem6.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                super.clicked(event, x1, y1);
                propSix(propItem6);
                setBottomItemData(6);
            }
        });

        // recy starts hidden with its top edge at y 0, below the panel; startShootSetView slides
        // it up into view.
        final Group recy = bottomPanel.findActor("recy");
        recy.setVisible(false);
        recy.setY(0, Align.top);
        final Actor chexiao = recy.findActor("chexiao");
        chexiao.setTouchable(Touchable.enabled);
        chexiao.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                FlurryUtils.inGame("undo");
                // chexiao locks itself at once so a second tap cannot rewind twice, and the world
                // rewinds 0.1 s later.
                chexiao.setTouchable(Touchable.disabled);
                worldView.addAction(Actions.delay(0.1f, Actions.run(() -> {
                    worldView.chexiao();
                })));
            }
        });
        final Actor dieAll = recy.findActor("dieAll");
        dieAll.setTouchable(Touchable.enabled);
        dieAll.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // dieAll likewise locks itself and runs setDieAllBall after 0.1 s. recyEnable
                // unlocks both at the next shot start.
                dieAll.setTouchable(Touchable.disabled);
                FlurryUtils.inGame("recycle");
                worldView.addAction(Actions.delay(0.1f, Actions.run(() -> {
                    worldView.setDieAllBall();
                })));
            }
        });


        final Actor bottomBg = bottomPanel.findActor("bottomBg");
        // bottomBg is made touchable so touches on it hit an actor inside bottomPanel and reach
        // the panel listener below.
        bottomBg.setTouchable(Touchable.enabled);
        //bottomPanel
        bottomPanel.addListener(new ClickListener() {
            @Override
            public void touchDragged(InputEvent event, float x1, float y1, int pointer) {
                super.touchDragged(event, x1, y1, pointer);
                if (worldView == null || !worldView.isTouchable()) return;
                if (pointer > 0) return;
                if (worldView.isDragEnter()) {
                    Vector2 v2 = new Vector2(x1, y1);
                    bottomPanel.localToStageCoordinates(v2);
                    worldView.stageToLocalCoordinates(v2);
                    worldView.worldTouchDragged(v2.x, v2.y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x1, float y1, int pointer, int button) {
                super.touchUp(event, x1, y1, pointer, button);
                if (worldView == null || !worldView.isTouchable()) return;
                if (worldView.isShoot()) return;
                Vector2 v2 = new Vector2(x1, y1);
                bottomPanel.localToStageCoordinates(v2);
                worldView.stageToLocalCoordinates(v2);
                if (pointer > 0) return;
                if (v2.x < 0 || v2.x >= worldView.getWidth() || v2.y < 0 || v2.y > worldView.getHeight()) {
                    worldView.removePint();
                }else{
                    worldView.touchUpShoot();
                }
            }
        });

    }

    /**
     * Buys prop type with coins. If the balance covers the price from needNum, the dialog closes,
     * the price is deducted, the count is set to 3 (not added to 3) and the label refreshes; for
     * example, a price of 100 with 250 coins leaves 150 coins and a count of 3. Otherwise this
     * dialog runs its exit animation and WatchDialog opens at y offset 530 minus half the world
     * height.
     */
    private void showGoumaiDialog(final int type) {
        showDialog(new MaiDaojuDialog(type, new MaiDaojuDialog.MaidaojuListener() {
            @Override
            public boolean useProp(MaiDaojuDialog dialog) {
                if (PreferencesUtils.getInstance().getCoinNum() >= needNum(type)) {
                    dialog.close();
                    PreferencesUtils.getInstance().saveCoinNum(-needNum(type));
                    BrickLog.INFO("use " + type + " prop cost : " + needNum(type));
                    // The FlurryUtils index is zero-based: prop 1 passes 0.
                    FlurryUtils.add(type - 1);
                    PreferencesUtils.getInstance().setPropNum(type, 3);
                    setBottomItemData(type);
                    return true;
                } else {
                    dialog.exitAnimation();
                    showWatch(-Constant.worldHeight / 2 + 530);
                    return false;
                }
            }

        }));
    }


    /**
     * The branches after useProp read type. COIN means a purchase is affordable, so the buy dialog
     * opens. ORI means one prop came from stock, so the shuffle runs and item 5 stays grey and
     * locked until endShootSetView. With neither stock nor coins the buy dialog still opens, and
     * it falls back to WatchDialog.
     */
    private void shuffleProp(ItemBottom propItem5) {
        if (useProp(5)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(5);
            } else if (type == UsePropType.ORI) {
                propFiveClick(propItem5);
                propItem5.findActor("Panel_1").setTouchable(Touchable.disabled);
                propItem5.setHui(true);
            }
        } else {
            showGoumaiDialog(5);
        }
    }

    /**
     * Locks world touch for 0.5 s, then plays the sound and unlocks. For each brick returned by
     * worldView.shuffleProp, a prop5 spine flies in 0.3 s to a point 30,30 past the brick's origin
     * in stage coordinates. A prop5_1 burst plays there at 0.3 s, and the brick is made visible at
     * 1 s.
     */
    private void propFiveClick(final ItemBottom propItem5) {
        worldView.setDisAbleTouch();
        propItem5.addAction(Actions.delay(0.5f, Actions.run(() -> {
            AudioProcess.playSound("Prop5_Click.ogg", 0.6f);
            worldView.setAbleTouch();
        })));
        // play(true) makes the item touchable again when its jindu animation completes.
        propItem5.play(true);
        Actor item5 = ((Group) findActor("bottomPanel")).findActor("item_5");
        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
        FlurryUtils.item("5_" + GameConfig.currentLevel);
        final Array<BrickObject> bricks = worldView.shuffleProp();
        for (final BrickObject brick : bricks) {
            brick.setPos();
            final SpineActor spineActor = new SpineActor(Constant.basePath + "prop5");
            spineActor.setAnimation("animation", true);
            addActor(spineActor);
            spineActor.completeDispose();
            float initX = item5.getX();
            float initY = item5.getY();
            final Vector2 vector2 = new Vector2(initX, initY);
            uiView.localToStageCoordinates(vector2);
            // The flight starts 50 right of and 64 above item5's origin, mapped through uiView
            // into stage coordinates.
            spineActor.setPosition(vector2.x + 50, vector2.y + 64);
            float endX = brick.getX();
            float endY = brick.getY();
            final Vector2 vector22 = new Vector2(endX, endY);
            worldView.localToStageCoordinates(vector22);
            spineActor.addAction(Actions.sequence(Actions.moveTo(vector22.x + 30, vector22.y + 30, 0.3f),
                    Actions.run(() -> {
                        spineActor.remove();
                    })
            ));
            worldView.addAction(Actions.delay(0.3f, Actions.run(() -> {
                final SpineActor spineActor1 = new SpineActor(Constant.basePath + "prop5_1");
                addActor(spineActor1);
                spineActor1.setAnimation("animation", false);
                spineActor1.setPosition(vector22.x + 30, vector22.y + 30);
                spineActor1.completeDispose();
            })));
            worldView.addAction(Actions.delay(1, Actions.run(() -> {
                brick.setVisible(true);
            })));
        }
    }

    /**
     * Plays the sound, saves the USE_PROP count and turns on the world's superAim.
     */
    private void superShootLine() {
        AudioProcess.playSound("Prop4_Click.ogg", 0.4f);
        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
        worldView.superAim();
    }

    /**
     * On the ORI path, useProp has already taken one from stock. When propSixClick fails, that one
     * is given back and world touch locks for 1 s; for example, a count of 2 drops to 1 and
     * returns to 2. Returns true only when the effect applied.
     */
    private boolean propSix(ItemBottom propItem6) {
        if (useProp(6)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(6);
            } else if (type == UsePropType.ORI) {
                boolean status = propSixClick(propItem6);
                if (!status) {
                    worldView.setDisAbleTouch();
                    propItem6.addAction(Actions.delay(1, Actions.run(() -> {
                        worldView.setAbleTouch();
                    })));
                    final int oldNum = PreferencesUtils.getInstance().getPropNum(6);
                    PreferencesUtils.getInstance().setPropNum(6, oldNum + 1);
                } else {
                    FlurryUtils.item("6_" + GameConfig.currentLevel);
                }
                return status;
            }
        } else {
            showGoumaiDialog(6);
        }
        return false;
    }

    private boolean propSixClick(final ItemBottom propItem6) {
        // Applies only when worldView.ironBlock() returns true. The item is then greyed, and
        // play(false) leaves it untouchable after its animation.
        if (worldView.ironBlock()) {
            propItem6.setHui(true);
            propItem6.play(false);
            propItem6.addAction(Actions.delay(0.5f, Actions.run(() -> {
                AudioProcess.playSound("Prop5_Click.ogg", 0.6f);
            })));

            PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * play(false) on the second argument leaves that item untouchable after its animation; the
     * listener passes item 4 for both arguments. Item 4 stays grey until endShootSetView.
     */
    private void propItemFour(final ItemBottom propItem4, final ItemBottom propItem5) {
        if (useProp(4)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(4);
            } else if (type == UsePropType.ORI) {
                propFourClick(propItem4);
                propItem5.play(false);
                propItem4.findActor("Panel_1").setTouchable(Touchable.disabled);
                propItem4.setHui(true);
            }
        } else {
            showGoumaiDialog(4);
        }
    }

    /**
     * Adds prop balls 0.4 s in and plays the sound at 0.5 s, with world touch locked until then.
     * The effect appears at the point propAddBall returns, mapped from world view to uiView
     * coordinates. With no point, the FlurryUtils call is skipped too, while the USE_PROP count is
     * still saved.
     */
    private void propFourClick(final ItemBottom propItem4) {
        worldView.setDisAbleTouch();
        propItem4.addAction(Actions.delay(0.5f, Actions.run(() -> {
            AudioProcess.playSound("Prop4_Click.ogg", 0.4f);
            worldView.setAbleTouch();
        })));

        worldView.addAction(Actions.delay(0.4f, Actions.run(() -> {
            worldView.addPropBall();
        })));
        final Vector2 vector2 = worldView.propAddBall();
        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
        if (vector2 == null) return;
        worldView.localToStageCoordinates(vector2);
        uiView.stageToLocalCoordinates(vector2);
        showSpine(Constant.basePath + "prop4", "animation", vector2);
        FlurryUtils.item("4_" + GameConfig.currentLevel);
    }

    private void propThree(ItemBottom propItem3) {
        if (useProp(3)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(3);
            } else if (type == UsePropType.ORI) {
                propThreeClick(propItem3);
            }
        } else {
            showGoumaiDialog(3);
        }
    }

    /**
     * play(true) re-enables the item after its animation. timeMachine runs 1.4 s in while world
     * touch is locked, and item 2 is re-checked after it. removeJinggao runs at once, before the
     * delayed step.
     */
    private void propThreeClick(ItemBottom propItem3) {
        propItem3.play(true);
        propAudio(propItem3, "Prop3_Click.ogg");
        showSpine(Constant.basePath + "prop3", "animation", null);
        worldView.setDisAbleTouch();
        worldView.addAction(Actions.delay(1.4f, Actions.run(() -> {
            worldView.timeMachine();
            checkProp2();
            worldView.setAbleTouch();
        })));

        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
        FlurryUtils.item("3_" + GameConfig.currentLevel);


        worldView.removeJinggao();
    }

    /**
     * useProp never takes prop 2 from stock; propTwoClick takes it only once the ufo call reports
     * a row.
     */
    private void propItemTwo(ItemBottom propItem2) {
        if (useProp(2)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(2);
            } else if (type == UsePropType.ORI) {
                propTwoClick(propItem2);
            }
        } else {
            showGoumaiDialog(2);
        }
    }

    /**
     * ufo returns a row level, and 0 means it did nothing: then no count is taken and no effect
     * plays. The prop2_2 scale follows the level: 1 gives 1.4 down to 4 giving 1.1, 6 gives 0.9
     * down to 12 giving 0.3, and any other value gives 1; for example, level 8 gives 0.7.
     */
    private void propTwoClick(ItemBottom propItem2) {
        final float yLevel = worldView.ufo(1, false, -1);
        if (yLevel == 0f) return;
        propAudio(propItem2, "Prop2_Click.ogg");
        propItem2.play(true);


        final int oldNum = PreferencesUtils.getInstance().getPropNum(2);
        PreferencesUtils.getInstance().setPropNum(2, oldNum - 1);

        //飞机特效
        float scaleBei = yLevel == 6f ? 0.9f : yLevel == 7f ? 0.8f : yLevel == 8f ? 0.7f : yLevel == 9f ?
                0.6f : yLevel == 10f ? 0.5f : yLevel == 11 ? 0.4f : yLevel == 12f ? 0.3f : yLevel == 1f ?
                1.4f : yLevel == 2f ? 1.3f : yLevel == 3f ? 1.2f : yLevel == 4f ? 1.1f : 1;
        final float posXiaochuY = worldView.getPosXiaochuY();
        final Group group = findActor("gameview");
        // prop2_2 plays 170 above the gameview centre at that scale and prop2 plays 500 above it.
        // prop2_1 follows at 0.8 s with its y set to posXiaochuY plus 160, and world touch unlocks
        // at 1 s.
        final SpineActor spineActor1 = showSpine(Constant.basePath + "prop2_2", "animation", new Vector2(group.getX(Align.center), group.getY(Align.center) + 170));

        showSpine(Constant.basePath + "prop2", "animation", new Vector2(group.getX(Align.center), group.getY(Align.center) + 500));

        spineActor1.setScale(scaleBei);
        //消除特效
        worldView.setDisAbleTouch();
        spineActor1.addAction(Actions.delay(0.8f, Actions.run(() -> {
            showSpine(Constant.basePath + "prop2_1", "animation", new Vector2(group.getX(Align.center), posXiaochuY)).setY(posXiaochuY + 160);
        })));
        spineActor1.addAction(Actions.delay(1f, Actions.run(() -> {
            worldView.setAbleTouch();
        })));
        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
        FlurryUtils.item("2_" + GameConfig.currentLevel);
        worldView.removeJinggao();
        worldView.dieBrickSetNull();
    }

    private void propItemOne(final ItemBottom propItem1) {
        if (useProp(1)) {
            if (type == UsePropType.COIN) {
                showGoumaiDialog(1);
            } else if (type == UsePropType.ORI) {
                propOneClick(propItem1);
            }
        } else {
            showGoumaiDialog(1);
        }
    }

    /**
     * Plays the named sound at volume 0.6, half a second after the call.
     */
    private void propAudio(ItemBottom propItem1, String name) {
        propItem1.addAction(Actions.delay(0.5f, Actions.run(() -> {
            AudioProcess.playSound(name, 0.6f);
        })));
    }

    /**
     * The prop1 effect plays at the gameview centre at once. The rocket and the world view calls
     * after it run together 0.7 s in, while world touch is locked.
     */
    private void propOneClick(ItemBottom propItem1) {
        propItem1.play(true);
        propAudio(propItem1, "Prop1_Click.ogg");
        showSpine(Constant.basePath + "prop1", "animation", null);
        worldView.setDisAbleTouch();
        worldView.addAction(Actions.delay(0.7f, Actions.run(() -> {
            worldView.rocket();
            worldView.dieBrickSetNull();
            worldView.setAbleTouch();
            worldView.removeJinggao();
            worldView.warningAdd();
            worldView.dieBrickSetNullAndPos2();
        })));
        FlurryUtils.item("1_" + GameConfig.currentLevel);
        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.USE_PROP, 1);
    }

    /**
     * Adds a one-shot spine animation to the gameview group, centred on pos, or on the group's
     * centre when pos is null, and removes it when it completes. Returns the actor so callers can
     * scale or move it.
     */
    private SpineActor showSpine(String path, String actionName, Vector2 pos) {
        SpineActor spineActor1 = new SpineActor(path);
        final Group group = findActor("gameview");
        group.addActor(spineActor1);
        spineActor1.setAnimation(actionName, false);
        if (pos == null)
            spineActor1.setPosition(group.getX(Align.center), group.getY(Align.center), Align.center);
        else
            spineActor1.setPosition(pos.x, pos.y, Align.center);
        spineActor1.completeRemove();
        return spineActor1;
    }

    /**
     * Outcome of the last useProp call: ORI means taken from stock, COIN means affordable with
     * coins, FAILED means neither. OTHER is set on entry, and every path replaces it.
     */
    private enum UsePropType {
        ORI, COIN, FAILED, OTHER;
    }

    /**
     * Price of a prop from the prop table, keyed by the same 1 to 6 index as the items.
     */
    private int needNum(int price_index) {
        return CsvResource.propObtainDataHashMap.get(price_index).getPropPrice();
    }


    /**
     * Written by useProp and read by its callers right after it returns.
     */
    private UsePropType type;

    /**
     * Calls worldView.removeBallYindao, then decides how the prop can be used and records that in
     * type. With stock, one is taken (except for prop 2) and true is returned. Without stock, it
     * returns true only if coins cover the price, and nothing is deducted here. For example, prop
     * 3 with a count of 2 leaves 1 and sets ORI; a count of 0 with enough coins sets COIN;
     * otherwise it sets FAILED and returns false.
     */
    public boolean useProp(int prop_index) {
        if (worldView != null)
            worldView.removeBallYindao();
        type = UsePropType.OTHER;
        int num = PreferencesUtils.getInstance().getPropNum(prop_index);
        if (num > 0) {
            if (prop_index != 2)
                PreferencesUtils.getInstance().setPropNum(prop_index, num - 1);
            //free prop
            type = UsePropType.ORI;
            return true;
        } else {
            if ((PreferencesUtils.getInstance().getCoinNum() >= needNum(prop_index))) {
                type = UsePropType.COIN;
                return true;
            } else {
                type = UsePropType.FAILED;
            }
            return false;
        }
    }

    /**
     * Opens WatchDialog at the given y offset. Its updateUI callback refreshes the coin label with
     * Constant.time.
     */
    private void showWatch(final float offSetY) {
        WatchDialog watchOut = new WatchDialog(new WatchDialog.WatchListener() {
            @Override
            public void updateUI() {
                setCoinLabelValue(Constant.time);
            }
        });
        watchOut.setOffSetY(offSetY);
        showDialog(watchOut);
    }

    private void setStarDrawable() {
        starFull = ((Image) findActor("star_1")).getDrawable();
        starNull = ((Image) findActor("star_2")).getDrawable();
    }

    /**
     * Swaps the item row for the recy bar. recy fades in over 0.1667 s and slides so its bottom is
     * at y 0; the pane fades out, locks and moves so its top is at 50.
     */
    public void startShootSetView() {
        final Group bottomPanel = findActor("bottomPanel");
        final Group recy = bottomPanel.findActor("recy");
        recy.setTouchable(Touchable.enabled);
        recy.setVisible(true);
        recy.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1667f)));
        recy.addAction(Actions.moveToAligned(recy.getX(Align.center), 0, Align.bottom, 0.2f));
        // Both recy buttons are enabled first, and the coin check below may then lock chexiao
        // again, so this order matters.
        recyEnable();

        itemPane.setTouchable(Touchable.disabled);
        itemPane.addAction(Actions.sequence(Actions.alpha(1), Actions.alpha(0, 0.1667f)));
        itemPane.addAction(Actions.sequence(Actions.moveToAligned(recy.getX(Align.center), 50, Align.top, 0.2f)));

        // Below 50 coins, chexiao shows chexiaohui_12 and is locked, and Sprite_1 and coin_2
        // appear. At 50 coins or more it is usable.
        if (PreferencesUtils.getInstance().getCoinNum() < 50) {
            recy.findActor("chongwan_11").setVisible(false);
            recy.findActor("chexiaohui_12").setVisible(true);
            recy.findActor("chexiao").setTouchable(Touchable.disabled);
            recy.findActor("Sprite_1").setVisible(true);
            recy.findActor("coin_2").setVisible(true);
        } else {
            recy.findActor("chongwan_11").setVisible(true);
            recy.findActor("chexiaohui_12").setVisible(false);
            recy.findActor("chexiao").setTouchable(Touchable.enabled);
            recy.findActor("Sprite_1").setVisible(false);
            recy.findActor("coin_2").setVisible(false);
        }
    }

    /**
     * Reverses startShootSetView. Pending actions on recy and the pane are cleared first so a
     * running show animation cannot overrun the hide. Items 4, 5 and 6, which lock or grey
     * themselves after use, are restored here.
     */
    private void endShootSetView() {
        removeYindaoClick();
        final Group bottomPanel = findActor("bottomPanel");
        final Actor recy = bottomPanel.findActor("recy");
        recy.setTouchable(Touchable.disabled);
        recy.clearActions();
        recy.setTouchable(Touchable.disabled);
        itemPane.clearActions();
        recy.addAction(Actions.sequence(Actions.alpha(1), Actions.alpha(0, 0.1667f)));
        recy.addAction(Actions.sequence(Actions.moveToAligned(recy.getX(Align.center), 50, Align.top, 0.2f)));
        itemPane.addAction(Actions.moveToAligned(recy.getX(Align.center), 0, Align.bottom, 0.2f));
        itemPane.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1667f)));
        itemPane.setVisible(true);
        itemPane.setTouchable(Touchable.enabled);

        final ItemBottom propItem4 = bottomPanel.findActor("item_4");
        propItem4.setHui(false);
        propItem4.setTouchable(Touchable.enabled);
        propItem4.findActor("Panel_1").setTouchable(Touchable.enabled);

        final ItemBottom propItem6 = bottomPanel.findActor("item_6");
        propItem6.setTouchable(Touchable.enabled);
        propItem6.setHui(false);

        final ItemBottom propItem5 = bottomPanel.findActor("item_5");
        propItem5.setTouchable(Touchable.enabled);
        propItem5.setHui(false);
        propItem5.findActor("Panel_1").setTouchable(Touchable.enabled);
    }


    /**
     * Level data is read only when GameConfig.gameData is null, so a replay keeps the loaded data.
     * The star count restarts at 1 and the score at 0. addScoreNumLabel(0) writes 0 to the label
     * and to GameConfig.currentScoreNum without moving the bar.
     */
    protected void initGameData() {
        if (GameConfig.gameData == null) {
            final GameData data = new GameData();
            data.readLevel(GameConfig.levelConvertPath(GameConfig.currentLevel));
            GameConfig.gameData = data;
        }
        final Group aniImageAd = findActor("Panel_3");
        if(ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()){
            aniImageAd.findActor("hui_video_13").setVisible(false);
            aniImageAd.setTouchable(Touchable.enabled);
        }else{
            aniImageAd.findActor("hui_video_13").setVisible(true);
            aniImageAd.setTouchable(Touchable.disabled);
        }
        setButtonAble(false);

        GameConfig.currentStar = 1;
        currentLevelScoreNum = 0;
        addScoreNumLabel(0);
    }

    /**
     * Stores the gameview size in Constant, along with that size divided by PPM; a width of 720
     * with a PPM of 100 would give 7.2.
     */
    private void initWorldData() {
        final Group gameview = findActor("gameview");
        Constant.GROUP_WIDTH = gameview.getWidth();
        Constant.GROUP_HEIGHT = gameview.getHeight();
        Constant.BOX_WIDTH = Constant.GROUP_WIDTH / Constant.PPM;
        Constant.BOX_HEIGHT = Constant.GROUP_HEIGHT / Constant.PPM;
    }

    private void initStarAndPro() {
        // Computes the star targets, shrinks the pro image to its 15 minimum and empties stars 2
        // and 3.
        setStarNeedScore();
        final Image image = findActor("pro");
        image.setWidth(15);
        // Every start puts the progress head back at the bar's start, just above the bar
        // (initGameViewStatus has taken it off).
        tool.setPosition(proX, proY, Align.center);
        ((Group) findActor("linePro")).addActorAfter(image, tool);
        final Image star3 = findActor("star_3");
        star3.setDrawable(starNull);
        final Image star2 = findActor("star_2");
        star2.setDrawable(starNull);
    }


    /**
     * The three-star score is firstPage of the page 1 brick count plus secondPage of the page 2
     * count. The two-star score is 70% of it, truncated; for example, 9 and 13 bricks give 150 +
     * 610 = 760 and 532.
     */
    public int setStarNeedScore() {
        final int firstPageBricks = worldView.getBrickNum(1);
        final int secondPageBricks = worldView.getBrickNum(2);
        getThreeStarNeedScore = firstPage(firstPageBricks) + secondPage(secondPageBricks);
        getSecondStarNeedScore = (int) (getThreeStarNeedScore * 0.7f);
        return 0;
    }

    /**
     * Fills the bar in proportion to the score, capped at the three-star score: width = probg
     * width × score / target, with a minimum of 15. For example, a 400-wide probg at half the
     * target gives 200. The tool effect sits at that x and is hidden below 22.
     */
    public void linePro() {
        final Group linePro = findActor("linePro");
        final Image pro = linePro.findActor("pro");
        pro.setVisible(true);
        final Actor probg = linePro.findActor("probg");
        float cappedScore = currentLevelScoreNum <= getThreeStarNeedScore ? currentLevelScoreNum : getThreeStarNeedScore;
        float pro1 = (probg.getWidth() * (1f * cappedScore / getThreeStarNeedScore));
        pro1 = pro1 < 15 ? 15 : pro1;
        tool.setVisible(pro1 < 22 ? false : true);
        tool.setX(pro1);
        pro.setWidth(pro1);
        // Reaching the two-star score fills star_2 and sets currentStar to 2. Dropping below it,
        // as after a chexiao rewind, empties star_2 and sets 1. The three-star check runs
        // afterwards and can raise currentStar to 3.
        if (cappedScore >= getSecondStarNeedScore) {
            final Image star_2 = linePro.findActor("star_2");
            star_2.setDrawable(starFull);
            GameConfig.currentStar = 2;

            if (starSpine1 == null) {
                starSpine1 = new SpineActor(Constant.basePath + "xfk");
                starSpine1.setPosition(star_2.getX(Align.center), star_2.getY(Align.center), Align.center);
                linePro.addActor(starSpine1);
                starSpine1.setAnimation("animation", false);
                // The burst removes itself when its animation completes. The field stays set, so
                // the burst does not play again on this screen; starSpine2 works the same way.
                starSpine1.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        if (starSpine1 != null) {
                            starSpine1.remove();
                        }
                    }
                });
            }
        } else {
            ((Image) linePro.findActor("star_2")).setDrawable(starNull);
            GameConfig.currentStar = 1;
        }
        if (cappedScore >= getThreeStarNeedScore) {
            final Image star_3 = linePro.findActor("star_3");
            star_3.setDrawable(starFull);
            GameConfig.currentStar = 3;
            if (starSpine2 == null) {
                starSpine2 = new SpineActor(Constant.basePath + "xfk");
                starSpine2.setAnimation("animation", false);
                linePro.addActor(starSpine2);
                starSpine2.setPosition(star_3.getX(Align.center), star_3.getY(Align.center));
                starSpine2.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        if (starSpine2 != null) {
                            starSpine2.remove();
                        }
                    }
                });
            }
        } else {
            ((Image) linePro.findActor("star_3")).setDrawable(starNull);
        }
    }

    /**
     * Adds scoreValue to the running score; for example, 120 plus 30 shows 150. The bar updates
     * only when the total is not 0, and GameConfig.currentScoreNum mirrors the total.
     */
    public void addScoreNumLabel(int scoreValue) {
        currentLevelScoreNum += scoreValue;
        this.scoreNumLabel.setText("" + this.currentLevelScoreNum);
        if (currentLevelScoreNum != 0)
            linePro();
        GameConfig.currentScoreNum = currentLevelScoreNum;
    }



    /**
     * Sets the score outright, as chexiao does when rewinding to the shot-start score. A score of
     * 0 hides the bar and empties both stars instead of calling linePro.
     */
    public void setScoreNumLabel(int score) {
        this.currentLevelScoreNum = score;
        this.scoreNumLabel.setText("" + currentLevelScoreNum);
        if (currentLevelScoreNum != 0)
            linePro();
        else {
            final Group linePro = findActor("linePro");
            linePro.findActor("pro").setVisible(false);
            final Image star_2 = linePro.findActor("star_2");
            final Image star_3 = linePro.findActor("star_3");
            star_2.setDrawable(starNull);
            star_3.setDrawable(starNull);
        }
        GameConfig.currentScoreNum = currentLevelScoreNum;
    }

    /**
     * First-page score with n = brickNum − 4. Fewer than 4 bricks give 10. Otherwise the score is
     * a 10 bonus when n is not a multiple of 5, plus (15q + 15)(3q + 2) with q = n / 5 rounded
     * down, plus ceil(r / 2) × (30q + 10 + 10·ceil(r / 2)) with r = n mod 5. For example, 4 bricks
     * give 30, 7 give 10 + 30 + 60 = 100, and 9 give 150.
     */
    public static int firstPage(int brickNum) {
        int reward = 10;
        brickNum -= 4;
        reward = brickNum % 5 == 0 ? 0 : 10;
        if (brickNum >= 0) {
            //<<<<<<<<<<<<<<取模数规律奖励
            reward += (MathUtils.floor(brickNum / 5f) * 15 + 15) * (MathUtils.floor(brickNum / 5f) * 3 + 2);
            //<<<<<<<<<<<<<<取颗数规律计算奖励
            reward += (MathUtils.ceil((brickNum % 5f) / 2)) * ((MathUtils.floor(brickNum / 5f)) * 30 + 10 + (MathUtils.ceil((brickNum % 5f) / 2f)) * 10);
        } else {
            reward = 10;
        }
        return reward;
    }

    /**
     * Each full ten bricks adds 550, and the r bricks left over add 5·r·(r + 1). For example, 13
     * bricks give 550 + 60 = 610 and 9 give 450.
     */
    public static int secondPage(int brickNum) {
        return MathUtils.floor(brickNum / 10f) * 550 + (int) (((brickNum % 10f) + 1) * (brickNum % 10) * 5);
    }

    /**
     * Always returns false. When the base class accepts the back press, the settings dialog opens,
     * except while Constant.isYindao is set.
     */
    @Override
    public boolean back(int hierarchy) {
        if (super.back(hierarchy)) {
            if (Constant.isYindao) return false;
            showSettingView();
        }
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        worldView.pause();
    }

    @Override
    public void resume() {
        super.resume();
        if (worldView != null)
            worldView.resume();
    }

    /**
     * Removes, disposes and nulls the world view, so a later dispose or resume skips it.
     */
    @Override
    public void hide() {
        super.hide();
        if (worldView != null) {
            worldView.remove();
            worldView.dispose();
            worldView = null;
        }
    }

    @Override
    public void dispose() {
        if (worldView != null) {
            worldView.remove();
            worldView.dispose();
            worldView = null;
        }
        super.dispose();
    }

    @Override
    protected void initData() {
        for (int i = 1; i < 7; i++) {
        }
    }

    /**
     * One bottom prop button: the gameBottomitem.json layout with its tuceng_41 icon, a count
     * label and a jindu animation played after use. Items are found by their item_N name, and the
     * label by item_label.
     */
    class ItemBottom extends Group {
        private Group group;
        private Label label;
        private BitmapFont bitmapFont;
        private String image1;
        private String image2;
        private String lastName;
        private float image_width;
        private float image_height;
        private SpineActor jindu;
        Image tuceng_41;

        public ItemBottom() {
            group = CocosResource.loadFile("cocos/gameBottomitem.json");
            addActor(group);
            // Takes its size from the loaded layout and puts its origin at the centre, so scale
            // actions act about the middle.
            setSize(group.getWidth(), group.getHeight());
            setOrigin(Align.center);
            // jindu is centred on the layout and stays hidden until play.
            jindu = new SpineActor(Constant.basePath+"jindu");
            group.addActor(jindu);
            jindu.setPosition(group.getX(Align.center),group.getY(Align.center));
            jindu.setVisible(false);
            jindu.completeDispose();
            tuceng_41 = group.findActor("tuceng_41");
            BitmapFontLoader.BitmapFontParameter parameter1 = new BitmapFontLoader.BitmapFontParameter();
            parameter1.atlasName = "cocos/plist/game.plist";
            parameter1.isAtlas = false;
            parameter1.preFix = "font";
            // Same blocking load as the score font, this time for the 19-size count font.
            ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/font/LilitaOne_19_1.fnt",
                    BitmapFont.class, parameter1);
            ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
            bitmapFont = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/font/LilitaOne_19_1.fnt", BitmapFont.class);
            bitmapFont.setUseIntegerPositions(false);
            bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            label = new Label("", new Label.LabelStyle() {{
                font = bitmapFont;
            }});
            group.addActor(label);
            final Actor num_bg_35 = group.findActor("num_bg_35");
            label.setAlignment(Align.center);
            // The label sits 2 above num_bg_35's centre and is named item_label, the name
            // setBottomItemData looks up.
            label.setPosition(num_bg_35.getX(Align.center), num_bg_35.getY(Align.center) + 2, Align.center);
            label.setName("item_label");
        }

        /**
         * true tints the current icon grey (#888888) without changing its image; false reloads the
         * other/ sprite named by image1 and restores white. Either way the icon is resized to
         * image_width × image_height, so a reloaded sprite keeps the item's icon size.
         */
        public void setHui(boolean status) {
            String name1 = "";
            if (status) {
                tuceng_41.setColor(Color.valueOf("#888888"));
                name1 = "";
            } else {
                name1 = image1;
                final PlistAtlas atlas = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/game.plist");
                final Sprite sprite = atlas.createSprite("other/" + name1);
                DrawableUtil.setNewSpriteDrawable(tuceng_41, sprite);
                tuceng_41.setColor(Color.valueOf("#FFFFFF"));
            }
            tuceng_41.setSize(image_width, image_height);
            if (name1.equals(lastName)) return;
            lastName = name1;
        }

        public void moveUp() {
            // Only item_2's icon is raised, by 7.
            if (getName().equals("item_2")) {
                Image tuceng_41 = group.findActor("tuceng_41");
                tuceng_41.setY(tuceng_41.getY(Align.center) + 7, Align.center);
            }
        }

        /**
         * Locks the item and plays jindu once at 0.2 speed, which is five times slower than
         * normal. Earlier listeners are cleared so repeated plays do not stack callbacks. On
         * completion jindu hides, and the item unlocks only if touchStatus is true.
         */
        public void play(boolean touchStatus) {
            setTouchable(Touchable.disabled);
            jindu.setVisible(true);
            jindu.setAnimation("animation", false);
            jindu.setTimeScale(0.2f);
            jindu.getAnimaState().clearListeners();
            jindu.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    jindu.setVisible(false);
                    if (touchStatus)
                        setTouchable(Touchable.enabled);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public float getImage_width() {
            return image_width;
        }

        public void setImage_width(float image_width) {
            this.image_width = image_width;
        }

        public float getImage_height() {
            return image_height;
        }

        public void setImage_height(float image_height) {
            this.image_height = image_height;
        }

        /**
         * Moves the icon's centre by xOff; setImageYoff does the same vertically.
         */
        public void setImageXoff(int xOff) {
            tuceng_41.setX(tuceng_41.getX(Align.center) + xOff, Align.center);
        }

        public void setImageYoff(int yOff) {
            tuceng_41.setY(tuceng_41.getY(Align.center) + yOff, Align.center);
        }
    }
}
