/*
 * Defeat dialog shown after a level is lost. The constructor sends analytics events, resets revive
 * and try-ball state, hides the banner and builds labels over layout placeholders through
 * initView. It then wires the reward-video, home and replay buttons. addExtendsUi puts a coin and
 * diamond bar on the stage, and enterAnimation staggers fades and bounces across the widgets. The
 * isPlay flag decides whether exitAnimation plays the normal exit or switches straight to
 * MenuScreen, and the coin-flight actors collected in actors are removed again by close.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.actionUtils.BseInterpolation;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.view.HuiButton;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.FlurryUtils;

public class FailedLevelPassDialog extends BaseDialog {
    //true：关闭时播放退出动画（如replay、打开其他界面）；false：关闭时直接返回主菜单
    private boolean isPlay = false;
    /**
     * Coin-flight actors and light effects that coinAction1 and coinAction2 add to the stage
     * outside this dialog; close clears and removes each one, then empties the list.
     */
    Array<Actor> actors;
    /**
     * Receives replay and world-view visibility calls; the replay handler sets it to null after
     * calling replay().
     */
    private FailedLevelListener levelListener;
    /**
     * Wrapper around the coin_reward group; it is disabled after a rewarded video so the 30-coin
     * reward is granted once per dialog.
     */
    private HuiButton huiButton;

    public interface FailedLevelListener {
        void replay();

        void visibleWorldView(boolean show);
    }

    /**
     * Step order matters: initView must run before the findActor lookups of "levelLabel",
     * "scoreLabel" and "numBeishu", because it creates and names those labels.
     */
    public FailedLevelPassDialog( FailedLevelListener levelListener) {
        super("cocos/failed_11.json");
        actors = new Array<Actor>();
        this.levelListener = levelListener;
        // Constant.fuhuoCount is reset to 0 every time this dialog is built.
        Constant.fuhuoCount = 0;
        ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);
        // Constant.firstPlay is cleared here, so firstPlayDefeat is reported only while the flag
        // is still true.
        if (Constant.firstPlay) {
            Constant.firstPlay = false;
            FlurryUtils.firstPlayDefeat(GameConfig.currentLevel);
        }
        FlurryUtils.skinEquip(Constant.currentBallIndex);
        FlurryUtils.inGame("noAction");
        FlurryUtils.defeat(GameConfig.currentLevel);
        FlurryUtils.revive("0_" + GameConfig.currentLevel);
        // Stores -1 as the try-ball value.
        PreferencesUtils.getInstance().saveTryBall(-1);
        initView();

        setCanKeyClose(true);
        setAlphaShadow(0.75f);
        setSize(Constant.worldWidth, Constant.worldHeight);
        // The defeat Spine animation plays once (loop false) and is sent to the back so the layout
        // widgets draw over it, centred on (360, 640).
        SpineActor actor = new SpineActor(Constant.basePath + "defeat");
        dialogView.addActor(actor);
        actor.setAnimation("animation", false);
        actor.toBack();
        actor.setPosition(360f, 640f, Align.center);

        Label label = dialogView.findActor("levelLabel");
        label.setText("Level " + GameConfig.currentLevel);
        // Moves the label up 3 units while keeping it centre-aligned.
        label.setY(label.getY(Align.center)+3, Align.center);

        Label scoreLabel = dialogView.findActor("scoreLabel");
        scoreLabel.setText(GameConfig.currentScoreNum + "");

        PreferencesUtils.getInstance().addCurrentSuccessOrFailedNum();

        Group coin_2 = dialogView.findActor("coin_reward");
        // With no network the button is made untouchable and setHui(true) is applied; with a
        // network it is touchable and setHui(false).
        huiButton = new HuiButton(coin_2);
        if (!ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
            huiButton.setTouchable(Touchable.disabled);
            huiButton.setHui(true);
        } else {
            huiButton.setTouchable(Touchable.enabled);
            huiButton.setHui(false);
        }
        dialogView.addActor(huiButton);
        // Clicking logs the event and asks for a rewarded video. The Runnable stops the pulse
        // (clearActions, scale 1), credits 30 coins, refreshes the bar, records task progress,
        // disables the button and flies coins to the counter.
        dialogView.findActor("coin_reward").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.movie("resultMovie");
                ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        isPlay = true;
                        huiButton.setTouchable(Touchable.disabled);
                        Actor actor = dialogView.findActor("coin_reward");
                        actor.clearActions();
                        actor.setScale(1);
                        isPlay = false;
                        PreferencesUtils.getInstance().saveCoinNum(30);
                        updateCoinNum();
                        PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
                        huiButton.setHui(true);
                        showCoinAnimation(huiButton);
                    }
                });
            }
        });

        // Shows 30, the same amount saveCoinNum(30) credits in the video callback.
        Label label_1 = ((Group) dialogView.findActor("coin_reward")).
                findActor("numBeishu");
        label_1.setText(30);

        // isPlay is false here, so close leads to exitAnimation switching to MenuScreen.
        // Constant.count rises on each press; from 2 upward an interstitial is tried, and count
        // resets only if one is shown. Example: count 2 with no ad stays 2, and the next press
        // tries again at 3.
        dialogView.findActor("home").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
                FlurryUtils.home(GameConfig.currentLevel);
                Constant.count++;
                if (Constant.count >= 2) {
                    if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                        FlurryUtils.clickNormal2();
                        Constant.count = 0;
                    }
                }
            }
        });
        // The button disables itself first so a second tap cannot replay twice. isPlay is true
        // only for the duration of close(), so an exitAnimation run inside that call plays the
        // normal exit instead of going to the menu.
        dialogView.findActor("replay").addListener(new OrdinaryButtonListener("Start_Click.ogg") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                dialogView.findActor("replay").setTouchable(Touchable.disabled);
                FlurryUtils.restart(GameConfig.currentLevel);
                Constant.resetPlayNum++;
                isPlay = true;
                close();
                isPlay = false;
                levelListener.replay();
                ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds();
                FlurryUtils.clickNormal1();
                FailedLevelPassDialog.this.levelListener = null;
            }
        });
        // Shifts the whole dialog down by 19 units.
        setY(getY() - 19);

        FlurryUtils.coinsSum(PreferencesUtils.getInstance().getCoinNum());
        // The coin flight toward the counter plays only when GameConfig.getCoinNum is positive.
        if (GameConfig.getCoinNum>0)
        coinAction2();
    }

    /**
     * Starts a SpineTest effect at the coin icon's centre, offset by (-170, -50) and converted to
     * stage coordinates. It flies to (worldWidth/2+41, worldHeight-50), the same point the coins
     * in coinAction1 head for.
     */
    private void showCoinAnimation(HuiButton huiButton){
        SpineTest spineTest = new SpineTest();
        getStage().addActor(spineTest);
        Actor coinIcon = huiButton.findActor("zu_866");
        Vector2 vector2=new Vector2(coinIcon.getX(Align.center)- 170f,coinIcon.getY(Align.center)- 50f);
        coinIcon.localToStageCoordinates(vector2);
        spineTest.setPosition(vector2.x,vector2.y);
        spineTest.setAudio(true);
        spineTest.flyTarget(Constant.worldWidth/2+41,Constant.worldHeight - 50);
    }

    /**
     * Each placeholder from the layout is replaced by a centred Label at its centre, and the
     * placeholder is then hidden. The names set here ("levelLabel", "scoreLabel", "numBeishu") are
     * how the constructor finds the labels later.
     */
    private void initView() {
        //等级数字
        BitmapFont font = getFont("cocos/font2/LilitaOne_44_1.fnt", "font2");
        Label levelLabel = getLabel(font);
        dialogView.addActor(levelLabel);

        // The level placeholder is looked up on dialogView, while the coin-count placeholder below
        // is looked up inside coin_2 under the same name.
        Actor levelHolder = dialogView.findActor("zu_866_0");
        levelLabel.setPosition(levelHolder.getX(Align.center), levelHolder.getY(Align.center), Align.center);
        levelLabel.setText("level");
        levelLabel.setName("levelLabel");
        levelHolder.setVisible(false);

        //分数
        Label scoreLabel = getLabel(FontResource.font80_1);
        Actor actor = findActor("zu_866_0_0");
        scoreLabel.setText("100");
        scoreLabel.setName("scoreLabel");
        // The score sits 10 units above its placeholder's centre.
        scoreLabel.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 10, Align.center);
        scoreLabel.setName("scoreLabel");
        dialogView.addActor(scoreLabel);
        actor.setVisible(false);

        Group coin_2 = dialogView.findActor("coin_reward");
        Actor coinCountHolder = coin_2.findActor("zu_866_0");
        Label fontCoinCount = getLabel(getFont("cocos/font/LilitaOne_38_1.fnt", "font"));
        coin_2.addActor(fontCoinCount);
        fontCoinCount.setPosition(coinCountHolder.getX(Align.center), coinCountHolder.getY(Align.center), Align.center);
        fontCoinCount.setText("30");
        fontCoinCount.setName("numBeishu");
        coinCountHolder.setVisible(false);

        Actor coinTextHolder = coin_2.findActor("zu_866_1");
        Label fontCoinText = getLabel(getFont("cocos/font/LilitaOne_30_1.fnt", "font"));
        coin_2.addActor(fontCoinText);
        fontCoinText.setPosition(coinTextHolder.getX(Align.center), coinTextHolder.getY(Align.center), Align.center);
        fontCoinText.setText("EXTRA COIN");
        coinTextHolder.setVisible(false);
    }

    /**
     * The anonymous LabelStyle subclass sets its font in an instance initializer; text is centred
     * inside the label bounds.
     */
    private Label getLabel(BitmapFont font2) {
        Label label = new Label("", new Label.LabelStyle() {
            {
                font = font2;
            }
        });
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Queues the font and blocks on finishLoading until the asset manager has loaded everything
     * queued, then returns the loaded font. Fractional positions and linear filtering keep scaled
     * or animated text from snapping to whole pixels.
     */
    public BitmapFont getFont(String name, String prefix) {
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter =
                new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/game.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = prefix;
        ConstantInstance.ASSETMANAGERINSTANCE.load(name, BitmapFont.class, bitmapFontParameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont font = ConstantInstance.ASSETMANAGERINSTANCE.get(name, BitmapFont.class);
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    private Group diamondAndCoin;

    /**
     * andCoin is assigned only in addExtendsUi, so before that call this method does nothing.
     */
    public void updateCoinNum() {
        if (andCoin != null)
            andCoin.setLabelText();
    }

    private DiamondAndCoin andCoin;

    /**
     * Builds the coin and diamond bar on the stage, top-aligned 10 units above the top edge, and
     * registers it in extendsGroup. The diamond panel opens the shop and the coin panel opens a
     * WatchDialog. Each panel's origin is set to (130, 25), the point any scaling of the panel
     * pivots around.
     */
    @Override
    public void addExtendsUi() {
        Stage stage = getStage();
        andCoin = new DiamondAndCoin();
        diamondAndCoin = andCoin.diamondAndCoin;
        stage.addActor(diamondAndCoin);

        diamondAndCoin.setPosition(Constant.worldWidth / 2, Constant.worldHeight + 10, Align.top);
        extendsGroup.add(diamondAndCoin);
        Group diamond_0 = diamondAndCoin.findActor("diamond_0");
        diamond_0.findActor("Panel_1").setTouchable(Touchable.enabled);
        diamond_0.findActor("Panel_1").setOrigin(130, 25);
        diamond_0.findActor("Panel_1").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                showShop();
            }
        });

        Group coin_0 = diamondAndCoin.findActor("coin_0");
        coin_0.findActor("Panel_1").setTouchable(Touchable.enabled);
        coin_0.findActor("Panel_1").setOrigin(130, 25);
        coin_0.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                isPlay = true;
                // isPlay is true only while showDialog runs. After a watched video, updateUI
                // refreshes and fades the bar back in.
                Constant.activeScreen.showDialog(new WatchDialog(new WatchDialog.WatchListener() {
                    @Override
                    public void updateUI() {
                        showDiamond();
                    }
                }));
                isPlay = false;
            }
        });
        // Seeds the bar with GameConfig.getCoinNum; coinAction2 later calls setCoinText when its
        // coins land.
        andCoin.setcoinNumLabel(GameConfig.getCoinNum);
    }

    /**
     * Refreshes the bar's numbers and makes it visible, then fades it from 0 to 1 over 0.2 s.
     */
    private void showDiamond() {
        andCoin.setLabelText();
        diamondAndCoin.setVisible(true);
        diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f)));
    }


    /**
     * Hides this dialog and the world view while the shop is open. They come back from update(),
     * or after a video watched from the shop via updateUI().
     */
    public void showShop() {
        isPlay = true;
        this.setVisible(false);
        levelListener.visibleWorldView(false);
        // Through openWatch, the dialog and world view come back only from updateUI; if no video
        // completes, they stay hidden until update() is called.
        Constant.activeScreen.showDialog(new ShopDialog(new ShopDialog.ShopListener() {
            @Override
            public void openWatch() {
                Constant.activeScreen.showDialog(new WatchDialog(new WatchDialog.WatchListener() {
                    @Override
                    public void updateUI() {
                        showDiamond();
                        levelListener.visibleWorldView(true);
                        FailedLevelPassDialog.this.setVisible(true);
                    }
                }));
            }

            @Override
            public void update() {
                levelListener.visibleWorldView(true);
                FailedLevelPassDialog.this.setVisible(true);
            }

        }), false);
        isPlay = false;
    }

    /**
     * A true isPlay means the dialog closes in place with the base exit animation; false replaces
     * the whole screen with MenuScreen.
     */
    @Override
    public void exitAnimation() {
        if (isPlay) {
            super.exitAnimation();
        } else {
            Constant.activeScreen.setScreen(MenuScreen.class);
        }
    }

    @Override
    public void enterAnimation() {
        // Timeline after entry: the score is hidden 0.2667 s, then fades in over 0.2333 s, so it
        // is fully visible at 0.5 s. The bar fades in over 0.1333 s.
        super.enterAnimation();
        findActor("scoreLabel").addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, .2667f),
                Actions.alpha(1, .2333f)));
        diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1333f)));

        Actor coinReward = findActor("coin_reward");
        // Clearing first stops an earlier pulse or bounce from stacking with the new ones if the
        // dialog enters again.
        coinReward.clearActions();
        // coin_reward stays transparent for 0.333 s, then fades in over 0.6 s, reaching full
        // opacity at about 0.933 s.
        coinReward.addAction(Actions.sequence(Actions.alpha(0),
                Actions.alpha(0, .333f), Actions.alpha(1, .6f)));
        // After 1 s the reward button pulses forever. One cycle lasts 0 + 0.333 + 0.2333 + 0.1 +
        // 0.33 + 0.233 ≈ 1.23 s, with two swells to 1.055 per cycle.
        coinReward.addAction(Actions.delay(1, Actions.forever(Actions.sequence(Actions.scaleTo(1f, 1f, 0f), Actions.scaleTo(1.055f, 1.055f, .333f),
                Actions.scaleTo(1f, 1f, .2333f),
                Actions.scaleTo(1f, 1f, .1f), Actions.scaleTo(1.055f, 1.055f, .33f),
                Actions.scaleTo(1f, 1f, .233f)))));

        // The bounce runs from 0.2 s to about 0.633 s, ending before the pulse starts at 1 s, so
        // the two scale actions do not overlap.
        coinReward.addAction(Actions.delay(.2f, getAction()));

        Actor find = findActor("home");
        find.addAction(Actions.delay(.3f, getAction()));
        // Home and replay stay transparent for 0.4667 s and are fully visible at 0.7 s; their
        // bounce runs from 0.3 s to about 0.733 s, so most of it happens while they are still
        // fading in.
        find.addAction((Actions.sequence(Actions.alpha(0), Actions.alpha(0, .4667f), Actions.alpha(1, .2333f))));

        find = findActor("replay");
        find.addAction(Actions.delay(.3f, getAction()));
        find.addAction((Actions.sequence(Actions.alpha(0), Actions.alpha(0, .4667f), Actions.alpha(1, .233f))));
    }

    @Override
    public Action getAction() {
        return (Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f),
                Actions.scaleTo(.98f, .98f, .133f),
                Actions.scaleTo(1, 1, .1f)));
    }

    @Override
    protected void playAudio() {
        // The game-over sound plays after the base class's audio.
        super.playAudio();
        AudioProcess.playSound("GameOver_Show.ogg");
    }

    /**
     * Five coin images start at (worldWidth/2+190, worldHeight/2-140), fan out to different spots,
     * pause, drift a few units and then fly to (worldWidth/2+41, worldHeight-50). Example for
     * coin6: 0.33 + 0.07 + 0.133 + 0.333 ≈ 0.866 s of movement. Only coin6's run step triggers the
     * light animation and the coin sound.
     */
    public void coinAction1() {
        SpineActor actor = new SpineActor(Constant.basePath + "light");
        actor.setPosition(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center);

        Image coin6 = new Image(Resource.other.findRegion("big_coin"));
        float smallX = Constant.worldWidth / 2 + 190, smallY = Constant.worldHeight / 2 - 140;
        BseInterpolation interpolation = new BseInterpolation();
        // The zero-duration moveTo steps only place the coin at its start, so the interpolation
        // given to them has no visible effect.
        interpolation.setCurve(0, 0, .75f, 1);

        BseInterpolation interpolation3 = new BseInterpolation();
        interpolation3.setCurve(.25f, 0, 1, 1);
        coin6.setPosition(smallX, smallY);
        coin6.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, .1f)),
                Actions.sequence(Actions.moveTo(smallX, smallY, .0f, interpolation),
                        Actions.moveTo(smallX
                                - 60, smallY
                                        + 76.02f, .33f),
                        Actions.moveTo(smallX - 60, smallY + 76.02f, .07f, interpolation),
                        Actions.moveTo(smallX - 60 - 7.6f, smallY
                                + 89, .133f, interpolation3),
                        Actions.moveToAligned
                                (Constant.worldWidth / 2 + 41, Constant.worldHeight - 50,
                                        Align.center, .333f),
                        Actions.run(() -> {
                            actor.setAnimation("light", false);
                            actor.completeRemove();
                            AudioProcess.playSound("Coin_Gain.ogg");
                        })
                        , Actions.removeActor())));

        Image coin5 = new Image(Resource.other.findRegion("big_coin"));
        coin5.setPosition(smallX, smallY);
        coin5.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, .0333f)),
                Actions.sequence(Actions.moveTo(smallX, smallY, .0f),
                        Actions.moveTo(smallX, smallY, .033f, interpolation),
                        Actions.moveTo(smallX - 2, smallY + 76, .334f),
                        Actions.moveTo(smallX - 2, smallY + 76, .033f, interpolation),
                        Actions.moveTo(smallX - 2 - 4, smallY - 9, .133f, interpolation3),
                        Actions.moveToAligned
                                (Constant.worldWidth / 2 + 41, Constant.worldHeight - 50,
                                        Align.center, .3f),
                        Actions.removeActor())));

        Image coin4 = new Image(Resource.other.findRegion("big_coin"));
        coin4.setPosition(smallX, smallY);
        coin4.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, .033f)),
                Actions.sequence(Actions.moveTo(smallX, smallY, .0f),
                        Actions.moveTo(smallX, smallY, .033f, interpolation),
                        Actions.moveTo(smallX
                                - 113, smallY
                                        + 37, .334f),
                        Actions.moveTo(smallX - 113, smallY + 37, .066f, interpolation),
                        Actions.moveTo(smallX - 113 - 4, smallY
                                + 28, .1f, interpolation3),
                        Actions.moveToAligned
                                (Constant.worldWidth / 2 + 41, Constant.worldHeight - 50,
                                        Align.center, .3667f),
                        Actions.removeActor())));

        Image coin3 = new Image(Resource.other.findRegion("big_coin"));
        coin3.setPosition(smallX, smallY);
        coin3.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, .1f)),
                Actions.sequence(Actions.moveTo(smallX, smallY, .0f, interpolation),
                        Actions.moveTo(smallX
                                - 54, smallY
                                        - 3, .33f),
                        Actions.moveTo(smallX - 54, smallY - 3, .076f, interpolation),
                        Actions.moveTo(smallX - 54 - 5, smallY
                                - 12, .133f, interpolation3),
                        Actions.moveToAligned
                                (Constant.worldWidth / 2 + 41, Constant.worldHeight - 50,
                                        Align.center, .4f),
                        Actions.removeActor())));

        Image coin2 = new Image(Resource.other.findRegion("big_coin"));
        coin2.setPosition(smallX, smallY);
        coin2.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, .033f)),
                Actions.sequence(Actions.moveTo(smallX, smallY, .0f),
                        Actions.moveTo(smallX, smallY, .033f, interpolation),
                        Actions.moveTo(smallX
                                - 11, smallY
                                        + 27, .334f),
                        Actions.moveTo(smallX - 11, smallY + 27, .066f, interpolation),
                        Actions.moveTo(smallX - 11 - 12, smallY
                                + 18, .1f, interpolation3),
                        Actions.moveToAligned
                                (Constant.worldWidth / 2 + 41, Constant.worldHeight - 50,
                                        Align.center, .334f),
                        Actions.removeActor())));


        actors.add(coin6);
        actors.add(coin5);
        actors.add(coin4);
        actors.add(coin3);
        actors.add(coin2);
        // The coins and the light join the stage through delayed actions on this dialog, so they
        // appear 2 s later and only while this dialog is still acting.
        for (Actor actor2 : actors) {
            addAction(Actions.delay(2, Actions.run(() -> {
                Constant.activeScreen.stage.addActor(actor2);
            })));
        }
        addAction(Actions.delay(2, Actions.run(() -> {
            Constant.activeScreen.stage.addActor(actor);
        })));
    }


    /**
     * Two coin groups rise from the same start as coinAction1, settle and fly to (worldWidth/2+11,
     * worldHeight-80). Each group holds an opaque front coin and a back copy that peaks at 0.25
     * alpha and fades out as a short glow. group1's arrival plays the light, updates the coin text
     * and plays the sound.
     */
    public void coinAction2() {

        Group group1 = new Group();
        float smallX = Constant.worldWidth / 2 + 190, smallY = Constant.worldHeight / 2 - 140;
        BseInterpolation interpolation = new BseInterpolation();
        interpolation.setCurve(0, 0, .75f, 1);

        BseInterpolation interpolation2 = new BseInterpolation();
        interpolation2.setCurve(.255f, 0, .602f, .38f);

        BseInterpolation interpolation3 = new BseInterpolation();
        interpolation3.setCurve(.315f, 0, .654f, .38f);
        Image coin2Front = new Image(Resource.other.findRegion("big_coin"));
        Image coin2 = new Image(Resource.other.findRegion("big_coin"));
        coin2Front.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0f), Actions.alpha(1, .1f))));
        coin2.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0f),
                Actions.alpha(.25f, .1667f),
                Actions.alpha(.25f, .065f),
                Actions.alpha(0, .15f))));

        SpineActor actor = new SpineActor(Constant.basePath + "light");
        actor.setPosition(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center);

        group1.setPosition(smallX, smallY);
        // Movement takes 0.233 + 0.1667 + 0.4 ≈ 0.8 s. The parallel scale holds 0.9 for 0.4 s and
        // grows to 1 over 0.4 s, so both end together on arrival.
        group1.addAction(Actions.parallel(Actions.sequence(
                Actions.moveTo(smallX, smallY, .0f, interpolation),
                Actions.moveTo(smallX
                                + 21, smallY
                                        + 84, .233f, interpolation2),
                Actions.moveTo(smallX + 21, smallY + 72, .1667f, interpolation2),
                Actions.moveToAligned(Constant.worldWidth / 2 + 11, Constant.worldHeight - 80, Align.center, .4f),
                Actions.run(() -> {
                    actor.setAnimation("light", false);
                    actor.completeRemove();
                    andCoin.setCoinText();
                    AudioProcess.playSound("Coin_Gain.ogg");
                }), Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0),
                        Actions.scaleTo(0.9f, 0.9f, .4f), Actions.scaleTo(1, 1, .4f))));

        group1.addActor(coin2Front);
        group1.addActor(coin2);


        Group group = new Group();
        group.setPosition(smallX, smallY);
        // This second group rises 20 units to the left and carries no run step, so it lands
        // silently beside group1.
        group.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(smallX, smallY, .0f, interpolation),
                Actions.moveTo(smallX - 20, smallY + 81, .233f, interpolation3),
                Actions.moveTo(smallX - 20, smallY + 76, .1667f, interpolation3),
                Actions.moveToAligned(Constant.worldWidth / 2 + 11, Constant.worldHeight - 80, Align.center, .4f),
                Actions.removeActor()), Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0), Actions.scaleTo(0.9f, 0.9f, .4f), Actions.scaleTo(1, 1, .4f))));

        Image coin1Front = new Image(Resource.other.findRegion("big_coin"));
        Image coin1Back = new Image(Resource.other.findRegion("big_coin"));
        coin1Front.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0f), Actions.alpha(1, .1f))));
        coin1Back.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0f),
                Actions.alpha(.25f, .1667f),
                Actions.alpha(.25f, .065f),
                Actions.alpha(0, .16f))));

        group.addActor(coin1Front);
        group.addActor(coin1Back);

        // Both groups and the light are registered in actors so that close can remove them even if
        // they are still in flight.
        actors.add(group);
        actors.add(group1);
        actors.add(actor);

        // The groups and the light are added to the stage 1.3 s later, and only while this dialog
        // is still running its actions.
        addAction(Actions.delay(1.3f, Actions.run(() -> {
            Constant.activeScreen.stage.addActor(group);
            Constant.activeScreen.stage.addActor(group1);
            Constant.activeScreen.stage.addActor(actor);
        })));
    }

    @Override
    public void close() {
        super.close();
        for (Actor actor : actors) {
            actor.clear();
            actor.remove();
        }
        andCoin.removeAll();
        actors.clear();
        if (huiButton != null)
            huiButton.clearActions();
    }


}
