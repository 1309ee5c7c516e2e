/*
 * Shows a scrollable, scaled preview of the current level before play starts, with the level
 * number and close, play and rewarded-video buttons. The constructor lays out PreviewData pieces
 * on a grid of 60-unit cells inside a Group, wraps it in a ScrollPane and wires the buttons. act
 * then spins the pieces marked for rotation. play(), close() and exitAnimation() share
 * Constant.activeScreen and Constant.isYindao to decide whether to close over GameScreen, switch
 * from MenuScreen to GameScreen, or resume the game. The level-8 offer and showWatch are guarded
 * by flags so they run once per dialog.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.data.PreviewData;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.view.HuiButton;
import com.norretro.bricks.screen.view.PreViewActor;
import com.norretro.bricks.utils.FlurryUtils;

public class GameViewDialog extends BaseDialog {

    /**
     * Holds every preview piece and is sized in 60-unit cells, so its width and height drive the
     * scroll pane's size and scale.
     */
    private Group group;

    /**
     * Angle in degrees that act advances each frame and applies to the rotating pieces.
     */
    private float rotation = 0f;
    /**
     * Lowest grid row of the level; it is subtracted from each piece's y so the lowest row sits at
     * the bottom of the group.
     */
    private int minY = 0;

    /**
     * Within this class only addBall is called, after a rewarded video finishes.
     */
    public interface GameViewListener {
        public void addBall();
        public void addBallMethod2();
        public void superAni();
    }

    private GameViewListener listener;
    /**
     * Once set, later calls to showWatch return at once, so its body runs at most once per dialog.
     */
    private boolean showWatch = false;
    private boolean playGame = true;
    /**
     * Set by setDefault from the row count and read while the group is built and while pieces are
     * positioned.
     */
    private boolean isDefault = true;

    /**
     * Created only when Constant.isYindao is true. It is added to the active screen rather than to
     * the dialog, so every exit path has to remove it itself.
     */
    private Image shadowAll;
    private Array<PreviewData> previewData;

    public GameViewDialog(GameData gameBean, Array<PreviewData> gameObject, GameViewListener listener) {
        super("cocos/yulan_11.json");
        // The shadow covers the whole world at 40% black, centred on the world.
        if (Constant.isYindao) { // 第一次进入游戏弹出
            shadowAll = new Image(Resource.brick.findRegion("whitesq"));
            shadowAll.setSize(Constant.worldWidth, Constant.worldHeight);
            Constant.activeScreen.addActor(shadowAll);
            shadowAll.setColor(Color.BLACK);
            shadowAll.getColor().a = 0.4f;
            shadowAll.setPosition(Constant.worldWidth / 2f, Constant.worldHeight / 2f, Align.center);
        }

        this.listener = listener;

        // Level 1 gets no dimming behind the dialog; every other level gets 0.6.
        if (GameConfig.currentLevel == 1) {
            this.setAlphaShadow(0f);
        } else {
            this.setAlphaShadow(0.6f);
        }

        setSize(Constant.worldWidth, Constant.worldHeight);
        setOrigin(Align.center);
        this.previewData = gameObject;

        final int col = gameBean.getGameBean().gettWidth();
        final int row = gameBean.getGameBean().hangNum();
        // Must run before the Table below is built, because the Table's initializer reads
        // isDefault; minY is likewise set before showGameView uses it.
        setDefault(row);

        minY = gameBean.getGameBean().getMinY();

        // The instance initializer runs during construction, so the group and all its pieces exist
        // before the scroll pane is sized from group below.
        Table table = new Table() {
            {

                group = new Group();
                if (isDefault) {
                    group.setSize(col * 60, row * 60);
                } else {
                    // Taller layouts get two extra rows of height; showGameView shifts their
                    // pieces up 125 to use them. For 10 rows the height is (10 + 2) * 60 = 720.
                    group.setSize(col * 60, (row + 2)
                            * 60);
                }

                showGameView();

                group.setOrigin(Align.center);
                add(group);
            }
        };

        ScrollPane scrollPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
        addActor(scrollPane);
        scrollPane.setColor(Color.RED);
        scrollPane.setOverscroll(true, true);

        // For a 7-column level, the width is 420, pageHeight is 420 * 482.26 / 471.96 ≈ 429.2 and
        // the pane is about 420 × 419.2.
        float pageHeight = group.getWidth() * 482.26f / 471.96f;
        scrollPane.setSize(group.getWidth(), pageHeight - 10);

        // Scaling by 471.6 / width gives the same on-screen width for any column count; 7 columns
        // give a scale of about 1.12.
        scrollPane.setScale(471.6f / group.getWidth());

        setPosition(Constant.worldWidth / 2f, Constant.worldHeight / 2f, Align.center);

        scrollPane.setPosition(getWidth() / 2, getHeight() / 2 + 61, Align.center);

        scrollPane.setupOverscroll(300, 1000, 1000);
        scrollPane.setOrigin(Align.center);
        scrollPane.setFlingTime(0);
        // This last call leaves only vertical overscroll enabled, replacing the earlier setting.
        scrollPane.setOverscroll(false, true);
        // validate lays the pane out so its scroll limit is known. Asking for the group height
        // then lands at the far end of the vertical range, and updateVisualScroll snaps there
        // without an animated scroll.
        scrollPane.validate();
        scrollPane.setScrollY(group.getHeight());
        scrollPane.updateVisualScroll();
        Label label = getLabel(getFont("cocos/font/LilitaOne_52_1.fnt","font"));
        dialogView.addActor(label);

        // The level label takes close_0's centre (4 units higher) and close_0 is hidden, so the
        // text stands in for that graphic.
        Actor actor = dialogView.findActor("close_0");
        label.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 4, Align.center);
        actor.setVisible(false);
        label.setText("LEVEL " + GameConfig.currentLevel);


        Actor close = findActor("close");
        close.setTouchable(Touchable.enabled);
        close.addListener(new OrdinaryButtonListener() {

            @Override
            public void clickEffect() {
                super.clickEffect();

                // Over the menu, closing only dismisses the dialog. Elsewhere play() runs, which
                // closes over GameScreen and clears Constant.isYindao.
                if (Constant.activeScreen instanceof MenuScreen) {
                    GameViewDialog.this.close();
                } else {
                    play();
                }

                if (shadowAll != null) {
                    shadowAll.remove();
                }
            }
        });

        Actor play = findActor("play");

        // Play starts the level, then gives showWatch and the level-8 offer their chance. Each is
        // guarded, so repeats from close() do nothing.
        play.addListener(new OrdinaryButtonListener() {

            @Override
            public void clickEffect() {
                super.clickEffect();
                play(); // 开始游戏

                if (shadowAll != null) {
                    shadowAll.remove();
                }

                showWatch();

                showSuperAni(); // 第八关弹出
            }
        });

        final Group video_button = findActor("video_button");
        final HuiButton huiButton = new HuiButton(video_button);
        dialogView.addActor(huiButton);
        final Actor gray_video_8 = findActor("gray_video_8");
        // The video button is touchable only while the ads listener reports a network connection;
        // otherwise the gray overlay covers it.
        if (ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
            gray_video_8.setVisible(false);
            huiButton.setTouchable(Touchable.enabled);
        } else {
            gray_video_8.setVisible(true);
            huiButton.setTouchable(Touchable.disabled);
        }
        huiButton.addListener(new OrdinaryButtonListener() {

            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.movie("addMovie_1");
                // When the video finishes, the button is disabled and grayed for good, one ball is
                // granted through the listener, and WATCH_VIDEO progress is saved.
                ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {

                    @Override
                    public void run() {

                        huiButton.setTouchable(Touchable.disabled);
                        huiButton.findActor("Image_1").setVisible(false);
                        gray_video_8.setVisible(true);

                        listener.addBall();
                        PreferencesUtils.getInstance()
                                .saveCurrentDateRenwu(1, Constant.WATCH_VIDEO,1);
                    }
                });
            }
        });
        // On level 1 the dialog does not wait for a tap: play() runs from the constructor.
        if (GameConfig.currentLevel == 1) {
            play();// 加快进入游戏
        }
        BricksGame.gameEnAbleTouch();// 启用游戏触控
    }

    private Label getLabel(BitmapFont bitmap) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = bitmap;
            }
        });

        label.setAlignment(Align.center);
        return label;
    }


    /**
     * Loads the font through the shared AssetManager and blocks on finishLoading, so the font is
     * ready on return. Linear filtering and non-integer positions keep scaled text smooth.
     */
    public BitmapFont getFont(String path,String prefix) {
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/common.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = prefix;
        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class,
                bitmapFontParameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont	font = ConstantInstance.ASSETMANAGERINSTANCE.get(path,
                BitmapFont.class);
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Uses exact class comparison, so it acts only when the active screen's class is GameScreen or
     * MenuScreen itself. In every case it clears Constant.isYindao.
     */
    private void play() {
        if (Constant.activeScreen.getClass() == GameScreen.class) {
            close();
        } else if (Constant.activeScreen.getClass() == MenuScreen.class) {
            Constant.activeScreen.setScreen(GameScreen.class);
        }
        Constant.isYindao = false;
    }

    // 行数少于9时使用默认布局
    public void setDefault(int row) {
        // For example, 8 rows give isDefault true and a 480-high group; 9 rows give false.
        if (row < 9) {
            isDefault = true;
        } else {
            isDefault = false;
        }
    }

    /**
     * Creates one PreViewActor per PreviewData and positions it by grid cell. Each actor is also
     * sorted into the rotation lists that act spins.
     */
    private void showGameView() {
        for (PreviewData previewObject : previewData) {
            int x = previewObject.getX();
            int y = previewObject.getY();
            PreViewActor actor = new PreViewActor(previewObject);
            group.addActor(actor);
            actor.setOrigin(Align.center);
            if (previewObject.getColor() != null) {
                actor.setColor(previewObject.getColor());
            }
            actor.setOrigin(Align.center);
            float maxWidth = 60;
            float maxHeight = 60;
            // Pieces larger than one cell centre on half their own size, so their lower-left
            // corner still meets the cell corner.
            if (previewObject.getWidth() > 60) {
                maxWidth = previewObject.getWidth();
            }
            if (previewObject.getHeight() > 60) {
                maxHeight = previewObject.getHeight();
            }

            if (isDefault) {
                // For a 60×60 piece at x = 2, y = 5 with minY = 3, the centre is (150, 150); the
                // non-default layout puts it at (150, 275).
                actor.setPosition(x * 60 + maxWidth / 2f, (y - minY)
                        * 60 + maxHeight / 2f, Align.center);
            } else {
                actor.setPosition(x * 60 + maxWidth / 2f, (y - minY)
                        * 60 + 125 + maxHeight / 2f, Align.center);
            }

            // Pieces with resId 27 join zhengRotation whatever their rotation flag says.
            if (previewObject.getResId() == 27) {
                zhengRotation.add(actor);
            }

            if (previewObject.getRotation() == 1) {// 正旋转
                zhengRotation.add(actor);
            } else if (previewObject.getRotation() == 2) {// 反旋转
                fanRotation.add(actor);
            }

        }
    }

    /**
     * Filled by showGameView during construction and spun by act every frame.
     */
    Array<PreViewActor> zhengRotation = new Array<PreViewActor>();
    Array<PreViewActor> fanRotation = new Array<PreViewActor>();

    @Override
    public void act(float delta) {
        super.act(delta);
        rotation += delta * 60f;
        for (PreViewActor actor : zhengRotation) {
            actor.setRotation(rotation);
        }
        for (PreViewActor actor : fanRotation) {
            actor.setRotation(-rotation);
        }
    }

    private boolean alreadyShow = false;

    @Override
    public void enterAnimation() {
        // Touch is re-enabled on each entry because exitAnimation turns it off.
        setTouchable(Touchable.enabled);
        super.enterAnimation();
    }

    @Override
    public Action getAction() {
        // 淡入并弹性缩放
        return Actions.parallel(
                Actions.sequence(Actions.alpha(0, 0f), Actions.alpha(1, 0.1667f)),
                Actions.sequence(Actions.scaleTo(1, 1, 0.1f),
                        Actions.scaleTo(1.1f, 1.1f, 0.1667f),
                        Actions.scaleTo(0.98f, 0.98f, 0.133f),
                        Actions.scaleTo(1, 1, 0.1f)));
    }

    @Override
    public void exitAnimation() {
        // Touch is disabled first so taps during the exit are ignored. In the isYindao branch and
        // the menu-switch branch, super.exitAnimation is not called.
        setTouchable(Touchable.disabled);
        if (Constant.isYindao) {
            // With isYindao set, the menu only drops the shadow; any other screen is cast to
            // GameScreen and its game resumes.
            if (Constant.activeScreen instanceof MenuScreen) {
                if (shadowAll != null) {
                    shadowAll.remove();
                }
            } else {
                ((GameScreen) Constant.activeScreen).playGame();
            }
        } else {
            if (Constant.activeScreen.getClass() == GameScreen.class && !playGame) {
                Constant.activeScreen.setScreen(MenuScreen.class);
            } else {
                super.exitAnimation();
                if (Constant.activeScreen.getClass() == GameScreen.class) {
                    ((GameScreen) Constant.activeScreen).playGame();
                    showWatch();
                }
            }
        }
    }

    private void showSuperAni() {
        // The offer dialog shows only when all of these hold: not yet shown by this dialog,
        // current level 8, the saved flag unset, and saved play level 8.
        if (alreadyShow) {
            return;
        }

        if (GameConfig.currentLevel != 8) {
            return;
        }

        if (PreferencesUtils.getInstance().getEightSuperAni()) {
            return;
        }

        if (PreferencesUtils.getInstance().getCurrentPlayLevel() != 8) {
            return;
        }
        // The flag is saved before the dialog opens, so the offer appears at most once across
        // sessions.
        PreferencesUtils.getInstance().saveEightShowSuperAni();

        alreadyShow = true;
        Constant.activeScreen.showDialog(new MiaoZhunGoumai(
                new MiaoZhunGoumai.MiaoZhunGoumaiListener() {

                    @Override
                    public void superLine() {
                        AudioProcess.playSound("Prop4_Click.ogg",0.4f);
                        PreferencesUtils.getInstance()
                                .saveCurrentDateRenwu(1, Constant.USE_PROP,1);
                        // Choosing the offer sets the global SUPERLINE flag and starts superAni
                        // only if GameScreen is still active.
                        Constant.SUPERLINE = true;
                        if (Constant.activeScreen instanceof GameScreen) {
                            ((GameScreen) Constant.activeScreen).superAni();
                        }
                    }
                }));
    }

    private void showWatch() {
        // The flag is set before the resetPlayNum checks, so only the first call per dialog
        // reaches them.
        if (showWatch) {
            return;
        }
        showWatch = true;
        if (Constant.resetPlayNum == 1) {
            return;
        }
        if (Constant.resetPlayNum % 2 == 0) {
        }

    }

    @Override
    public void close() {
        // After the base close, the shadow is removed. Over GameScreen the level-8 offer is tried,
        // then showWatch.
        super.close();
        if (shadowAll != null) {
            shadowAll.remove();
        }
        if (Constant.activeScreen instanceof GameScreen) {
            showSuperAni();
        }
        showWatch();
    }
}
