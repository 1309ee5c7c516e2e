/*
 * Builds and runs the level-complete dialog. The constructor logs the win to analytics and fills
 * the cocos/success_11.json layout with bitmap-font labels. It offers one video reward: extra
 * coins, or a random prop once a stored counter is no longer below 5. It also wires the next,
 * smallNext, home and reset buttons, saves the best star count and task progress, and may schedule
 * a rate prompt. Star and coin images are scheduled to fly from the dialog to the coin-and-diamond
 * bar that addExtendsUi puts on the stage; they are kept in actors so close() can cancel and
 * remove them. The isPlay flag, raised by handlers around close() or showDialog, decides whether
 * exitAnimation plays the base exit or jumps to MenuScreen.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.esotericsoftware.spine.AnimationState;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.actionUtils.BseInterpolation;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.screen.view.AchievementGroup;
import com.norretro.bricks.screen.view.HuiButton;
import com.norretro.bricks.screen.view.LabelRoll;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.spine.MySpineActor;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CalendarUtils;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class SuccessLevelPassDialog extends BaseDialog {
    /**
     * Receives passLevel and visibleWorldView calls. showGuide sets it to null right after calling
     * passLevel, and showShop and the button handlers dereference it without a check.
     */
    private SuccessLevelListener successLevelListener;
    /**
     * GameConfig.currentLevel as it was at construction. The reset handler writes it back before
     * passLevel so the same level is replayed.
     */
    private int currentLevel;
    /**
     * Created in addExtendsUi, so it is null until the dialog is on a stage. close() and the star
     * and coin runnables call it without a null check; only updateCoinNum checks.
     */
    private DiamondAndCoin andCoin;
    /**
     * The DiamondAndCoin's group, added straight to the stage rather than to this dialog.
     * buttonAddAnimation fades it in, so addExtendsUi must run before enterAnimation.
     */
    private Group diamondAndCoin;
    /**
     * Read by exitAnimation: true plays the base exit animation, false switches to MenuScreen.
     * Handlers set it to true just before close() or showDialog and back to false just after.
     */
    private boolean isPlay = false;
    /**
     * Prop reward button. It is built only in the prop branch of the constructor, so exactly one
     * of button0 and button is non-null for a given dialog.
     */
    HuiButton button0;
    /**
     * Coin reward button, built only in the coin branch. buttonAddAnimation animates this one when
     * it exists, else button0.
     */
    HuiButton button;
    /**
     * Set by the RateDialog overrides in showRate, so enterAnimation does nothing once the rate
     * dialog has gone and dialogView is scaled back in by hand.
     */
    boolean notRunEnterAni = false;
    private AchievementGroup achievementGroup = null;
    /**
     * Flying coin, star and light actors that live on the stage rather than in this dialog.
     * close() clears and removes every entry, then empties the array.
     */
    Array<Actor> actors = new Array();
    /**
     * Starts fully transparent. It is raised to the front at the end of the constructor, and
     * showGuide reuses it as a 0.75-alpha black cover.
     */
    Image shadowAll1;

    /**
     * Order matters here: initView must run before the findActor("levelNum") and
     * findActor("scorenumLabel") lookups, because it creates the labels with those names. The star
     * images are hidden before flyStar copies their sprites. setTouchable(disabled) comes before
     * the delayed re-enable or the rate path.
     */
    public SuccessLevelPassDialog(SuccessLevelListener successLevelListener) {
        super("cocos/success_11.json");
        Constant.fuhuoCount=0;
        // Within this class, game touch is turned back on only in the guide branch of
        // addExtendsUi.
        BricksGame.gameDisAbleTouch();
        ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);
        FlurryUtils.victory(GameConfig.currentLevel);
        FlurryUtils.stars(GameConfig.currentLevel, GameConfig.currentStar + "_" + GameConfig.currentLevel);
        FlurryUtils.skinEquip(Constant.currentBallIndex);
        PreferencesUtils.getInstance().saveTryBall(-1);
        // Creates the named labels that the lookups further down rely on.
        initView();
        shadowAll1 = new Image(Resource.brick.findRegion("whitesq"));
        shadowAll1.getColor().a = 0;
        addActor(shadowAll1);
        if (Constant.firstPlay) FlurryUtils.firstPlayVictory(GameConfig.currentLevel);
        this.successLevelListener = successLevelListener;
        Constant.activeScreen.INFO("success dialog");
        SpineActor actor = new SpineActor(Constant.basePath + "victory");
        dialogView.addActor(actor);
        actor.setAnimation("animation", false);
        actor.setPosition(360, 617, Align.center);
        actor.getAnimaState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                actor.setAnimation("animation2", true);
            }
        });
        setAlphaShadow(0.75f);
        setCanKeyClose(true);
        currentLevel = GameConfig.currentLevel;
        setSize(Constant.worldWidth, Constant.worldHeight);
        // Finds the Label that initView named "levelNum", not the hidden "levelNum_1" placeholder.
        Label levelNumLabel = dialogView.findActor("levelNum");
        levelNumLabel.setText("Level " + GameConfig.currentLevel);
        Label scoreLabel = dialogView.findActor("scorenumLabel");
        // The LabelRoll wraps the score label and stays hidden. Its text is set 0.3 s later by an
        // action on dialogView, so nothing shows until dialogView acts.
        LabelRoll labelRoll = new LabelRoll(scoreLabel);
        dialogView.addActor(labelRoll);
        labelRoll.setVisible(false);
        dialogView.addAction(Actions.delay(0.3f, Actions.run(() -> {
            labelRoll.setVisible(true);
            labelRoll.setText(GameConfig.currentScoreNum);
        })));
        // The counter is bumped on every win before it is read back. A value below 5 builds the
        // coin offer. Anything else builds the prop offer and saves the counter as 0, which makes
        // the coin offer come back on the next wins.
        PreferencesUtils.getInstance().addCurrentSuccessOrFailedNum();
        if (PreferencesUtils.getInstance().getCurrentSuccessOrFailedNum() < 5) {
            // Coin branch: the prop offer is hidden and the extre_coin group is wrapped in a
            // HuiButton placed at the x and y of the group's parent.
            dialogView.findActor("extre_prop").setVisible(false);
            Group coinGroup = dialogView.findActor("extre_coin");
            float x = coinGroup.getParent().getX();
            float y = coinGroup.getParent().getY();
            button = new HuiButton(coinGroup);
            button.setPosition(x, y);
            dialogView.addActor(button);
            // With no network connection the reward button gets setHui(true) and cannot be
            // touched. Otherwise it gets setHui(false) and is touchable. The same check is made in
            // the prop branch.
            if (!ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
                button.setHui(true);
                button.setTouchable(Touchable.disabled);
            } else {
                button.setHui(false);
                button.setTouchable(Touchable.enabled);
            }
            button.addListener(new OrdinaryButtonListener() {
                @Override
                public void clickEffect() {
                    super.clickEffect();
                    FlurryUtils.movie("resultMovie");
                    ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            // After the video, the pulse from buttonAddAnimation is stopped and the
                            // scale reset. The button is then disabled, so the reward is granted
                            // once per dialog.
                            button.clearActions();
                            button.setScale(1);
                            Constant.activeScreen.INFO("success extra_coin");
                            // Uses Constant.SUCCESSCOINNUM. updateCoinNum then refreshes the bar
                            // labels, and showCoinAnimation starts from this same coin button, so
                            // button is always non-null in this callback.
                            PreferencesUtils.getInstance().saveCoinNum(Constant.SUCCESSCOINNUM);
                            updateCoinNum();
                            button.setHui(true);
                            button.setTouchable(Touchable.disabled);
                            // Records progress for the WATCH_VIDEO daily task with the arguments 1
                            // and 1.
                            PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
                            showCoinAnimation();
                        }
                    });
                }
            });
        } else {
            // Prop branch: the coin offer is hidden and the counter is saved as 0.
            dialogView.findActor("extre_coin").setVisible(false);
            PreferencesUtils.getInstance().saveCurrentSuccessOrFailedNum(0);
            Group find0 = dialogView.findActor("extre_prop");
            // MathUtils.random(5) is inclusive and gives 0 to 5, so there are six outcomes.
            // Analytics and addPropNum use propNum + 1, that is 1 to 6. For example propNum 5 maps
            // to "prop_7", loads the sprite "help_prop_7", logs "propRefresh_6" and later adds to
            // prop 6.
            int propNum = MathUtils.random(5);
            String random = randomProp(propNum);
            FlurryUtils.inGame("propRefresh_" + (propNum + 1));
            Image actor1 = find0.findActor("zu_866");
            Sprite sprite = Resource.other.createSprite("help_" + random);
            // The old centre is taken before the resize, so after resizing to the sprite's size
            // the image is centred on the same point. If the position were set before the resize,
            // the image would grow from its bottom-left corner instead.
            float x = actor1.getX(Align.center);
            float y = actor1.getY(Align.center);
            DrawableUtil.setNewSpriteDrawable(actor1, sprite);
            actor1.setSize(sprite.getWidth(), sprite.getHeight());
            actor1.setPosition(x, y, Align.center);
            float x1 = find0.getParent().getX();
            float y1 = find0.getParent().getY();
            button0 = new HuiButton(find0);
            button0.setPosition(x1, y1);
            dialogView.addActor(button0);
            if (!ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
                button0.setHui(true);
                button0.setTouchable(Touchable.disabled);
            } else {
                button0.setHui(false);
                button0.setTouchable(Touchable.enabled);
            }
            button0.addListener(new OrdinaryButtonListener() {
                @Override
                public void clickEffect() {
                    super.clickEffect();
                    FlurryUtils.movie("propMovie");
                    ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            // A full-screen black cover named dialogShadow fades from 0 to 0.6
                            // alpha over 0.2 s behind the reward panel. The panel's updateUI
                            // callback removes it.
                            Image shadow = new Image(Resource.brick.findRegion("whitesq"));
                            shadow.setSize(Constant.worldWidth, Constant.worldHeight);
                            shadow.setName("dialogShadow");
                            shadow.setColor(0, 0, 0, 0);
                            addActor(shadow);
                            shadow.addAction(Actions.alpha(0.6f, 0.2f));
                            String cRandom = random;
                            if (random.equals("prop_7")) {
                                cRandom = "prop_6";
                            }
                            ReWardPanel reWardPanel = new ReWardPanel(Resource.other.findRegion(cRandom), new ReWardPanel.UpdateListener() {
                                @Override
                                public void updateUI() {
                                    if (shadow != null) shadow.remove();
                                }
                            }, 1);
                            // The panel scales from 0.4 to 1 around its centre over 0.2 s and is
                            // centred on this dialog. Both the panel and the cover are children of
                            // this dialog, not of dialogView.
                            reWardPanel.setOrigin(Align.center);
                            reWardPanel.setScale(0.4f);
                            reWardPanel.addAction(Actions.scaleTo(1, 1, 0.2f));
                            addActor(reWardPanel);
                            reWardPanel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                            reWardPanel.setNoRunclose(false);
                            // Stops the pulse from buttonAddAnimation, resets the scale, and
                            // disables the button so the prop can be claimed only once per dialog.
                            button0.clearActions();
                            button0.setScale(1);
                            Constant.activeScreen.INFO("success extra_coin");
                            button0.setHui(true);
                            button0.setTouchable(Touchable.disabled);
                            // Adds one of prop index propNum + 1, in the range 1 to 6, matching
                            // the analytics event below.
                            PreferencesUtils.getInstance().addPropNum((propNum + 1), 1);
                            PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
                            FlurryUtils.inGame("propClaim_" + (propNum + 1));
                        }
                    });
                }
            });

        }
        // Looked up on this dialog rather than dialogView. Group.findActor searches descendants,
        // so it reaches the layout's children as well. The next and smallNext handlers differ only
        // in their ad conditions and in appearBanner.
        findActor("next").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.next(GameConfig.currentLevel);
                Constant.resetPlayNum = 0;
                Constant.activeScreen.INFO("success next");
                // isPlay is true only around close(), so exitAnimation plays the base exit instead
                // of jumping to MenuScreen. passLevel runs after close().
                isPlay = true;
                close();
                isPlay = false;
                successLevelListener.passLevel();
                AudioProcess.playSound("Start_Click.ogg", 0.8f);
                // Constant.count is static, so it carries over between dialogs. It goes back to 0
                // only when showInterstitialAds returns true. For example, above the banner level
                // a count of 1 becomes 2 here and an interstitial is tried; if the ad is not
                // shown, the count stays at 2 and the next click tries again.
                Constant.count++;
                // When both the level just played and the saved play level equal SHOWBANNERLEVEL,
                // the banner is turned on and an interstitial is tried whatever the count. The
                // else branch compares the saved play level, which the constructor has already
                // updated with saveCurrentPlayLevel.
                if (GameConfig.currentLevel == Constant.SHOWBANNERLEVEL && PreferencesUtils.getInstance().getCurrentPlayLevel() == Constant.SHOWBANNERLEVEL) {
                    ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
                    if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                        Constant.count = 0;
                        FlurryUtils.clickNormal2();
                    }
                    FlurryUtils.appearBanner();
                } else {
                    if (PreferencesUtils.getInstance().getCurrentPlayLevel() > Constant.SHOWBANNERLEVEL && Constant.count >= 2) {
                        if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                            Constant.count = 0;
                            FlurryUtils.clickNormal2();
                        }
                    }
                }
            }
        });
        dialogView.findActor("smallNext").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.next(GameConfig.currentLevel);
                Constant.resetPlayNum = 0;
                Constant.activeScreen.INFO("success next");
                isPlay = true;
                close();
                isPlay = false;
                successLevelListener.passLevel();
                AudioProcess.playSound("Start_Click.ogg", 0.8f);
                Constant.count++;
                // Same banner case as in the next handler. In the else branch, smallNext compares
                // GameConfig.currentLevel with SHOWBANNERLEVEL, while next compares the saved play
                // level.
                if (GameConfig.currentLevel == Constant.SHOWBANNERLEVEL && PreferencesUtils.getInstance().getCurrentPlayLevel() == Constant.SHOWBANNERLEVEL) {
                    ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
                    if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                        Constant.count = 0;
                        FlurryUtils.clickNormal2();
                    }
                } else {
                    if (GameConfig.currentLevel > Constant.SHOWBANNERLEVEL && Constant.count >= 2) {
                        if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                            Constant.count = 0;
                            FlurryUtils.clickNormal2();
                        }
                    }
                }
            }
        });
        dialogView.findActor("home").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.home(GameConfig.currentLevel);
                Constant.activeScreen.INFO("success home");
                // Home switches screens directly without close(), so passLevel is not called.
                Constant.activeScreen.setScreen(MenuScreen.class);
                // Home tries an interstitial once the shared count reaches 2, with no level
                // condition.
                Constant.count++;
                if (Constant.count >= 2) {
                    if (ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds()) {
                        Constant.count = 0;
                        FlurryUtils.clickNormal2();
                    }
                }
            }
        });
        dialogView.findActor("reset").addListener(new OrdinaryButtonListener("Start_Click.ogg") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Reset does not touch Constant.count. It increments resetPlayNum, which next and
                // smallNext set back to 0, and it calls showInterstitialAds on every click.
                FlurryUtils.restart(GameConfig.currentLevel);
                FlurryUtils.clickNormal1();
                isPlay = true;
                close();
                isPlay = false;
                Constant.activeScreen.INFO("success reset");
                // Restores the level captured in the constructor before passLevel, so the listener
                // replays this level even if GameConfig.currentLevel has changed meanwhile.
                GameConfig.currentLevel = currentLevel;
                successLevelListener.passLevel();
                Constant.resetPlayNum++;
                ConstantInstance.ADSANDSHOPLISTENER.showInterstitialAds();
            }
        });
        // The full-star images are never shown. They only provide positions for the spine bursts
        // below and sprites for star1 to star3, which copy the drawable even while the image is
        // hidden.
        for (int i = 1; i <= 3; i++) {
            dialogView.findActor("full_star_" + i).setVisible(false);
        }
        int star = GameConfig.currentStar;
        if (!Constant.isYindao) {
            if (PreferencesUtils.instance.getCurrentPlayLevel() == GameConfig.currentLevel)
                flyStar(star);
            flyCoin();
        }
        // For each earned star, a spine burst waits (i - 1) times 0.167 s, then 0.7333 s at alpha
        // 0, and then plays animation3. For 3 stars the bursts start at about 0.733, 0.9 and 1.067
        // s once dialogView is acting.
        for (int i = 1; i <= star; i++) {
            Actor fullStar = dialogView.findActor("full_star_" + i);
            MySpineActor spineActor = new MySpineActor(Constant.basePath + "/victory");
            spineActor.addAction(Actions.sequence(Actions.delay((i - 1) * 0.167f), Actions.alpha(0, 0), Actions.alpha(0, 0.7333f), Actions.run(() -> {
                spineActor.setVisible(true);
                spineActor.setAnimation("animation3", false);
            })));
            spineActor.toBack();
            spineActor.setVisible(false);
            dialogView.addActor(spineActor);
            spineActor.setPosition(fullStar.getX(Align.center) + 3, fullStar.getY(Align.center) - 6, Align.center);
        }
        // Moving the victory spine to index 0 of dialogView puts it behind everything, so the star
        // bursts and labels draw over it.
        actor.toBack();
        // With 3 stars only the large next button is shown. Otherwise next is hidden, and
        // smallNext and reset keep their layout visibility.
        if (star == 3) {
            findActor("next").setVisible(true);
            findActor("smallNext").setVisible(false);
            findActor("reset").setVisible(false);
        } else {
            findActor("next").setVisible(false);
        }
        // The star count is saved only when the level has no entry or the new count is higher.
        // With a stored 2, a 3-star win saves 3 and a 1-star win keeps 2.
        ArrayMap<Integer, Integer> arrayMap = FileDataOption.getInstance().getArrayMap();
        if (arrayMap.containsKey(GameConfig.currentLevel)) {
            if (star > arrayMap.get(GameConfig.currentLevel)) {
                FileDataOption.getInstance().saveLevelStar(GameConfig.currentLevel, star);
            }
        } else {
            FileDataOption.getInstance().saveLevelStar(GameConfig.currentLevel, star);
        }
        //  每日任务相关
        {
            // Passes this win's star count to the daily-task record under GAIN_STAR.
            PreferencesUtils.getInstance().saveCurrentDateRenwu(star, Constant.GAIN_STAR);
        }
        //  成就相关
        {
            // The index is looked up for the saved play level before saveCurrentPlayLevel changes
            // it. A value of 0 or below logs nothing.
            int chengJiuIndex = PreferencesUtils.getInstance().getChengJiuIndex(PreferencesUtils.getInstance().getCurrentPlayLevel());
            if (chengJiuIndex > 0) {
                FlurryUtils.honor("complete_" + chengJiuIndex);
            }
            PreferencesUtils.getInstance().saveCurrentPlayLevel();
            FlurryUtils.starsSum(FileDataOption.getInstance().getStarNum(), star);
            FlurryUtils.coinsSum(PreferencesUtils.getInstance().getCoinNum());
        }
        GameConfig.gameData = null;
        // Touch stays off until one of three things happens. It comes back through the 1.4 s
        // delayed action, through showRate's runnable after 2 s, or through showGuide.
        setTouchable(Touchable.disabled);
        // The rate prompt is considered only while the seven-day flag is unset and the saved play
        // level is at least 7. Exactly 7 gives the first prompt. Otherwise minusDays() of 3 or
        // more with the three-day flag unset gives the three-day prompt. Then minusDays() of 4 or
        // more with that flag set gives the seven-day prompt, whose flag stops all later prompts.
        // For example, at level 9 with minusDays() 5, the first win takes the three-day branch and
        // a later win takes the seven-day branch.
        if (PreferencesUtils.getInstance().getCurrentPlayLevel() >= 7 && !PreferencesUtils.getInstance().isRateSevenDaysShow()) {
            if (PreferencesUtils.getInstance().getCurrentPlayLevel() == 7) {
                PreferencesUtils.getInstance().saveFirstShowRate();
                showRate();
            } else {
                if (CalendarUtils.minusDays() >= 3 && !PreferencesUtils.getInstance().isRateThreeDaysShow()) {
                    PreferencesUtils.getInstance().saveRateThreeDayShow();
                    PreferencesUtils.getInstance().saveFirstShowRate();
                    showRate();
                } else {
                    if (CalendarUtils.minusDays() >= 4 && PreferencesUtils.getInstance().isRateThreeDaysShow()) {
                        PreferencesUtils.getInstance().saveRateSevenDayShow();
                        showRate();
                    } else {
                        addAction(Actions.delay(1.4f, Actions.touchable(Touchable.enabled)));
                    }
                }
            }
        } else {
            addAction(Actions.delay(1.4f, Actions.touchable(Touchable.enabled)));
        }
        // Keeps the transparent cover above dialogView and the reward buttons, which were added
        // after it. showGuide gives it a colour later.
        if (shadowAll1 != null) shadowAll1.toFront();
        // Goes through the override below, which skips the base enable while isYindao is true.
        enable();
    }

    /**
     * isPlay stays true for the whole 2 s delay, so a close in that window plays the base exit
     * animation. When the runnable fires, dialogView shrinks to 0 around its centre over 0.2 s
     * while the rate dialog opens. Both RateDialog overrides set notRunEnterAni and scale
     * dialogView back to 1. The rate dialog's update callback fades in the diamond bar.
     */
    private void showRate() {
        isPlay = true;
        addAction(Actions.delay(2, Actions.run(() -> {
            RateDialog rateDialog = new RateDialog(new RateDialog.RateDialogListener() {
                @Override
                public void update() {
                    showDiamond();
                }
            }) {
                @Override
                public void exitAnimation() {
                    super.exitAnimation();
                    // Set before the dialog is shown again, so a later enterAnimation call is a
                    // no-op and does not replay the entrance over the restored view.
                    SuccessLevelPassDialog.this.notRunEnterAni = true;
                    SuccessLevelPassDialog.this.dialogView.setVisible(true);
                    SuccessLevelPassDialog.this.dialogView.addAction(Actions.scaleTo(1, 1, 0.2f));
                }

                @Override
                public void close() {
                    SuccessLevelPassDialog.this.notRunEnterAni = true;
                    super.close();
                    SuccessLevelPassDialog.this.dialogView.setVisible(true);
                    SuccessLevelPassDialog.this.dialogView.addAction(Actions.scaleTo(1, 1, 0.2f));
                }
            };
            Constant.activeScreen.showDialog(rateDialog, false);
            isPlay = false;
            setTouchable(Touchable.enabled);
            dialogView.setOrigin(Align.center);
            dialogView.addAction(Actions.scaleTo(0, 0, 0.2f));
        })));
    }

    /**
     * Converts a point 170 left of and 50 below Image_2's centre from its parent's coordinates to
     * stage coordinates. The SpineTest then flies from there to the same bar point used by
     * coinAction1. getStage() must be non-null, which holds while this dialog is shown.
     */
    private void showCoinAnimation() {
        // coin动画及位置
        SpineTest spineTest = new SpineTest();
        getStage().addActor(spineTest);
        Actor image2 = button.findActor("Image_2");
        Vector2 vector2 = new Vector2(image2.getX(Align.center) - 170, image2.getY(Align.center) - 50);
        image2.getParent().localToStageCoordinates(vector2);
        spineTest.setPosition(vector2.x, vector2.y);
        spineTest.setAudio(true);
        spineTest.flyTarget(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50);
    }

    /**
     * Swaps each layout placeholder for a bitmap-font Label centred on it and hides the
     * placeholder. The texts set here are overwritten
     * later where it matters.
     */
    private void initView() {
        // Each getFont call loads synchronously through the shared AssetManager, so initView
        // blocks until the fonts are ready.
        BitmapFont font = getFont("cocos/font2/LilitaOne_44_1.fnt", "font2");
        Label levelNum = getLabel(font);
        dialogView.addActor(levelNum);
        // The placeholder is hidden, not removed, and the label copies its centre. If it were
        // removed, nothing else in the layout would be affected, but the later
        // findActor("levelNum_1") calls would fail.
        Actor actor = dialogView.findActor("levelNum_1");
        levelNum.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        levelNum.setText("Level 5");
        levelNum.setName("levelNum");
        actor.setVisible(false);
        levelNum = getLabel(FontResource.font80_2);
        dialogView.addActor(levelNum);
        actor = dialogView.findActor("scorenumLabel_1");
        levelNum.setName("scorenumLabel");
        levelNum.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        levelNum.setText("394738");
        actor.setVisible(false);
        // 倍数
        Group extre_coin = dialogView.findActor("extre_coin");
        font = getFont("cocos/font/LilitaOne_38_1.fnt", "font");
        levelNum = getLabel(font);
        extre_coin.addActor(levelNum);
        // Both labels in extre_coin get the name "corebeishu", and so does the prop label below. A
        // findActor("corebeishu") returns whichever is found first.
        actor = extre_coin.findActor("Image_2_0");
        levelNum.setName("corebeishu");
        levelNum.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        levelNum.setText("30");
        actor.setVisible(false);

        font = getFont("cocos/font/LilitaOne_30_1.fnt", "font");
        levelNum = getLabel(font);
        extre_coin.addActor(levelNum);
        actor = extre_coin.findActor("Image_2_0_0");
        levelNum.setName("corebeishu");
        levelNum.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        levelNum.setText("EXTRA COIN");
        actor.setVisible(false);
        // 道具
        Group find0 = findActor("extre_prop");
        font = getFont("cocos/font2/LilitaOne_52_1.fnt", "font2");
        levelNum = getLabel(font);
        find0.addActor(levelNum);
        actor = find0.findActor("scorenumLabel_1_0");
        levelNum.setName("corebeishu");
        // The prop count label sits 3 units above its placeholder's centre.
        levelNum.setPosition(actor.getX(Align.center), actor.getY(Align.center) + 3, Align.center);
        levelNum.setText("1");
        actor.setVisible(false);

    }

    /**
     * Each call builds a new LabelStyle through an anonymous subclass whose initialiser sets the
     * font. Labels therefore never share a style object, and the label starts empty with centred
     * text.
     */
    private Label getLabel(BitmapFont font2) {
        Label.LabelStyle style = new Label.LabelStyle() {
            {
                this.font = font2;
            }
        };
        Label label = new Label("", style);
        label.setAlignment(Align.center);
        return label;
    }

    /**
     * Queues the font with its loader parameters, blocks in finishLoading until every queued asset
     * is loaded, then fetches it. Linear filtering and non-integer positions are set on the
     * returned font each time, so a font from the manager's cache gets the same settings.
     */
    public BitmapFont getFont(String path, String prefix) {
        BitmapFontLoader.BitmapFontParameter p = new BitmapFontLoader.BitmapFontParameter();
        p.atlasName = "cocos/plist/game.plist";
        p.isAtlas = false;
        p.preFix = prefix;
        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class, p);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont font1 = ConstantInstance.ASSETMANAGERINSTANCE.get(path, BitmapFont.class);
        font1.setUseIntegerPositions(false);
        font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font1;
    }

    /**
     * While isYindao is true the base enable is skipped. Touch in that case comes from showGuide.
     */
    @Override
    protected void enable() {
        if (!Constant.isYindao)
            super.enable();
    }

    /**
     * Runs once the dialog has a stage. The bar is added to the stage rather than the dialog,
     * anchored by its top edge 10 units above the world's top, and registered in extendsGroup.
     * Calling toFront on this dialog before the bar keeps the bar drawn above it. In guide mode,
     * showGuide runs 2 s later, the bar's diamond is hidden and game touch is turned back on.
     */
    @Override
    public void addExtendsUi() {
        Stage stage = getStage();
        andCoin = new DiamondAndCoin();
        diamondAndCoin = andCoin.diamondAndCoin;
        stage.addActor(diamondAndCoin);
        diamondAndCoin.setPosition(Constant.worldWidth / 2, Constant.worldHeight + 10, Align.top);
        extendsGroup.add(diamondAndCoin);
        toFront();
        diamondAndCoin.toFront();
        if (Constant.isYindao) {
            addAction(Actions.delay(2, Actions.run(() -> {
                showGuide();
                andCoin.hideDiamond();
                BricksGame.gameEnAbleTouch();
            })));
        }
        // The diamond panel opens the shop. The coin panel opens a WatchDialog, whose updateUI
        // fades the bar back in through showDiamond.
        Group find = diamondAndCoin.findActor("diamond_0");
        find.findActor("Panel_1").setTouchable(Touchable.enabled);
        find.findActor("Panel_1").setOrigin(130, 25);
        find.findActor("Panel_1").addListener(new OrdinaryButtonListener("") {
            @Override
            public void clickEffect() {
                super.clickEffect();
                showShop();
            }
        });
        find = diamondAndCoin.findActor("coin_0");
        find.findActor("Panel_1").setTouchable(Touchable.enabled);
        find.findActor("Panel_1").setOrigin(130, 25);
        find.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                isPlay = true;
                Constant.activeScreen.showDialog(new WatchDialog(new WatchDialog.WatchListener() {
                    @Override
                    public void updateUI() {
                        showDiamond();
                    }
                }));
                isPlay = false;
            }
        });
        // Starts the bar from GameConfig.getCoinNum and GameConfig.currentStar. The coin and star
        // animations later refresh it through setCoinText and setLabelText.
        andCoin.setcoinNumLabel(GameConfig.getCoinNum);
        andCoin.setDiamondLabel(GameConfig.currentStar);
    }

    /**
     * Refreshes the bar labels, makes the bar visible and fades it from 0 to 1 alpha over 0.2 s.
     */
    final void showDiamond() {
        andCoin.setLabelText();
        diamondAndCoin.setVisible(true);
        diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.2f)));
    }

    public void updateCoinNum() {
        // The null check allows this to be called before addExtendsUi has created the bar.
        if (andCoin != null)
            andCoin.setLabelText();
    }

    /**
     * Covers the screen and shows a second bar with only the diamond part and a pointer image. A
     * click there removes the guide actors, calls passLevel, drops the listener, opens the shop and
     * then closes this dialog with isPlay raised.
     */
    private void showGuide() {
        setTouchable(Touchable.enabled);
        Stage stage = getStage();
        // The cover made in the constructor is reused. addActor re-parents it as this dialog's
        // last child, so it draws on top.
        if (shadowAll1 == null) shadowAll1 = new Image(Resource.brick.findRegion("whitesq"));
        shadowAll1.setSize(Constant.worldWidth, Constant.worldHeight);
        addActor(shadowAll1);
        // setColor(Color.BLACK) also sets alpha to 1, so alpha is put back to 0 before the fade to
        // 0.75 over 0.2 s.
        shadowAll1.setColor(Color.BLACK);
        shadowAll1.getColor().a = 0;
        shadowAll1.addAction(Actions.alpha(0.75f, 0.2f));
        shadowAll1.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2, Align.center);
        // A second, separate DiamondAndCoin with only the diamond part visible. It is not andCoin,
        // and only this click handler removes it.
        DiamondAndCoin diamondAndCoin = new DiamondAndCoin();
        stage.addActor(diamondAndCoin.diamondAndCoin);
        diamondAndCoin.diamondAndCoin.setPosition(Constant.worldWidth / 2, Constant.worldHeight + 10, Align.top);
        diamondAndCoin.setDiamondVisible();
        Image pointer = new Image(Resource.other.findRegion("zhixiang"));
        stage.addActor(pointer);
        pointer.setPosition(diamondAndCoin.diamondAndCoin.getX(Align.left) + 236, Constant.worldHeight - 170, Align.center);
        Group group = diamondAndCoin.getDiamondAndCoin();
        group.setOrigin(Align.center);
        group.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                isPlay = true;
                shadowAll1.remove();
                pointer.remove();
                diamondAndCoin.diamondAndCoin.remove();
                // From this point successLevelListener is null. Handlers that dereference it, such
                // as showShop and the button handlers, must not run afterwards.
                successLevelListener.passLevel();
                successLevelListener = null;
                Constant.activeScreen.showDialog(new ShopDialog(new ShopDialog.ShopListener() {
                    @Override
                    public void openWatch() {
                        Constant.activeScreen.showDialog(new WatchDialog(new WatchDialog.WatchListener() {
                            @Override
                            public void updateUI() {

                            }
                        }));
                    }

                    @Override
                    public void update() {
                    }
                }), !Constant.isYindao);
                close();
                isPlay = false;
            }
        });
    }

    /**
     * This dialog and the world view stay hidden while the shop is open. They return when the shop
     * calls update or after the watch dialog's updateUI.
     */
    public void showShop() {
        // isPlay is raised only around showDialog, so an exit triggered by opening the shop plays
        // the base exit animation rather than jumping to MenuScreen.
        isPlay = true;
        setVisible(false);
        successLevelListener.visibleWorldView(false);
        Constant.activeScreen.showDialog(new ShopDialog(new ShopDialog.ShopListener() {
            @Override
            public void openWatch() {
                Constant.activeScreen.showDialog(new WatchDialog(new WatchDialog.WatchListener() {
                    @Override
                    public void updateUI() {
                        successLevelListener.visibleWorldView(true);
                        setVisible(true);
                    }
                }));
            }

            @Override
            public void update() {
                successLevelListener.visibleWorldView(true);
                setVisible(true);
            }
        }), false);
        isPlay = false;
    }

    /**
     * Any close while isPlay is false leads to MenuScreen instead of the exit animation, including
     * a back-key close, which setCanKeyClose(true) allows.
     */
    @Override
    public void exitAnimation() {
        if (isPlay)
            super.exitAnimation();
        else
            Constant.activeScreen.setScreen(MenuScreen.class);
    }

    /**
     * When notRunEnterAni is false, the base entrance runs and then the per-actor fades and the
     * reward-button pulse are started.
     */
    @Override
    public void enterAnimation() {
        if (notRunEnterAni) return;
        super.enterAnimation();
        buttonAddAnimation();
    }

    /**
     * The completion sound plays 0.2 s after the base audio.
     */
    @Override
    protected void playAudio() {
        super.playAudio();
        addAction(Actions.delay(0.2f, Actions.run(() -> {
            AudioProcess.playSound("LevelComplete_Show.ogg", 0.6f);
        })));
    }

    /**
     * The level label is fully visible at about 0.333 s and the score at 0.5 s. The reward button,
     * home, smallNext, reset and next fade in at about 1.3 to 1.5 s. Only the reward button gets
     * the endless pulse.
     */
    private void buttonAddAnimation() {
        Actor actor = dialogView.findActor("levelNum");
        actor.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(0, 0.1667f), Actions.alpha(1, 0.1663f)));
        actor = findActor("scorenumLabel");
        actor.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(0, 0.2667f), Actions.alpha(1, 0.2333f)));
        diamondAndCoin.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1333f)));

        Actor rewardButton = this.button == null ? this.button0 : button;
        // Clears earlier actions before the fade and pulse are added, so they are not stacked on
        // any previous ones.
        rewardButton.clearActions();
        rewardButton.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, 1f), Actions.alpha(1, 0.326f)));
        // After 1 s the reward button pulses forever. Each cycle goes to 1.055 scale and back
        // twice with a 0.1 s pause, about 1.23 s in total. It stops only through clearActions in a
        // video callback or in close().
        rewardButton.addAction(Actions.delay(1, Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1, 0f),
                Actions.scaleTo(1.055f, 1.055f, 0.333f), Actions.scaleTo(1, 1, 0.2333f),
                Actions.scaleTo(1, 1, 0.1f),
                Actions.scaleTo(1.055f, 1.055f, 0.33f), Actions.scaleTo(1, 1, 0.233f)
        ))));


        rewardButton.addAction(Actions.delay(1, getAction()));
        actor = findActor("home");
        actor.addAction(Actions.delay(1.9f, getAction()));
        actor.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, 1.233f), Actions.alpha(1, 0.266f)));
        actor = findActor("smallNext");
        actor.addAction(Actions.delay(1.9f, getAction()));
        actor.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, 1.233f), Actions.alpha(1, 0.266f)));
        actor = findActor("reset");
        actor.addAction(getAction());
        actor.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, 1.233f), Actions.alpha(1, 0.266f)));
        actor = findActor("next");
        actor.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0, 1.233f), Actions.alpha(1, 0.266f)));

    }


    /**
     * Every tenth level gets the five-coin burst and all other levels get the two-group burst. For
     * example, level 20 uses coinAction1 and level 23 uses coinAction2.
     */
    private void flyCoin() {
        if (GameConfig.currentLevel % 10 == 0)
            coinAction1();
        else coinAction2();
    }

    /**
     * Only star1 plays the star spine and refreshes the labels. Higher counts add star2 and star3,
     * each starting a little later. Counts other than 1 to 3 fly nothing.
     */
    private void flyStar(int star) {
        if (star == 1) {
            star1();
        } else if (star == 2) {
            star1();
            star2();
        } else if (star == 3) {
            star3();
            star1();
            star2();
        }
    }

    /**
     * clearActions on this dialog cancels the delayed runnables that would still add flying actors
     * to the stage. Then each flying actor already in actors has its actions and listeners cleared
     * and is removed from the stage. The bar is removed next, and the reward buttons' pulses are
     * stopped before the base close.
     */
    @Override
    public void close() {
        clearActions();
        for (Actor actor : actors) {
            actor.clear();
            actor.remove();
        }
        actors.clear();
        andCoin.removeAll();
        if (button0 != null) button0.clearActions();
        if (button != null) button.clearActions();
        super.close();

    }

    /**
     * All five coins start at the same point. Each one fades in, moves out to its own scatter
     * point, holds, nudges with the out curve, and then flies centred to the bar's coin point
     * before removing itself. For jinbi1 that is 0.33 s out, 0.07 s hold, 0.133 s nudge and 0.333
     * s to the bar, about 0.87 s in total. Only jinbi1 plays the light spine, updates the coin
     * text and plays the sound.
     */
    public void coinAction1() {
        SpineActor actor = new SpineActor(Constant.basePath + "light");
        actor.setPosition(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center);
        Image jinbi1 = new Image(Resource.other.findRegion("big_coin"));
        float x = (Constant.worldWidth / 2) + 190;
        float y = Constant.worldHeight / 2 - 140;
        BseInterpolation inAction = new BseInterpolation();
        inAction.setCurve(0, 0, 0.75f, 1f);
        BseInterpolation outAction = new BseInterpolation();
        outAction.setCurve(0.25f, 0, 1f, 1f);
        jinbi1.setPosition(x, y);
        SequenceAction alphaAction = Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1f));
        Action[] t = new Action[]{
                Actions.moveTo(x, y, 0, inAction),
                Actions.moveTo(x - 60, y + 76.02f, 0.33f),
                Actions.moveTo(x - 60, y + 76.02f, 0.07f, inAction),
                Actions.moveTo(x - 67.60f, y + 89, 0.133f, outAction),
                Actions.moveToAligned(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center, 0.333f),
                Actions.run(() -> {
                    actor.setAnimation("light", false);
                    actor.completeRemove();
                    andCoin.setCoinText();
                    AudioProcess.playSound("Coin_Gain.ogg");
                }),
                Actions.removeActor()};
        jinbi1.addAction(Actions.parallel(alphaAction, Actions.sequence(t)));
        Image jinbi2 = new Image(Resource.other.findRegion("big_coin"));
        jinbi2.setPosition(x, y);
        SequenceAction alphaAction2 = Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.0333f));
        Action[] t1 = new Action[]{
                Actions.moveTo(x, y, 0),
                Actions.moveTo(x, y, 0.033f, inAction),
                Actions.moveTo(x - 2, y + 76f, 0.334f),
                Actions.moveTo(x - 2, y + 76f, 0.033f, inAction),
                Actions.moveTo(x - 6, y - 9, 0.133f, outAction),
                Actions.moveToAligned(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center, 0.3f),
                Actions.removeActor()};
        jinbi2.addAction(Actions.parallel(alphaAction2, Actions.sequence(t1)));
        Image jinbi3 = new Image(Resource.other.findRegion("big_coin"));
        jinbi3.setPosition(x, y);
        SequenceAction alphaAction3 = Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.033f));
        Action[] t2 = new Action[]{
                Actions.moveTo(x, y, 0),
                Actions.moveTo(x, y, 0.033f, inAction),
                Actions.moveTo(x - 113, y + 37, 0.334f),
                Actions.moveTo(x - 113, y + 37, 0.066f, inAction),
                Actions.moveTo(x - 117, y + 28, 0.1f, outAction),
                Actions.moveToAligned(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center, 0.3667f),
                Actions.removeActor()};
        jinbi3.addAction(Actions.parallel(alphaAction3, Actions.sequence(t2)));

        Image jinbi4 = new Image(Resource.other.findRegion("big_coin"));
        jinbi4.setPosition(x, y);
        SequenceAction alphaAction4 = Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1f));
        Action[] t3 = new Action[]{
                Actions.moveTo(x, y, 0, inAction),
                Actions.moveTo(x - 54, y - 3, 0.33f),
                Actions.moveTo(x - 54, y - 3, 0.076f, inAction),
                Actions.moveTo(x - 59, y - 12, 0.133f, outAction),
                Actions.moveToAligned(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center, 0.4f),
                Actions.removeActor()};
        jinbi4.addAction(Actions.parallel(alphaAction4, Actions.sequence(t3)));
        Image jinbi5 = new Image(Resource.other.findRegion("big_coin"));
        jinbi5.setPosition(x, y);
        SequenceAction alphaAction5 = Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.033f));
        Action[] t4 = new Action[]{
                Actions.moveTo(x, y, 0),
                Actions.moveTo(x, y, 0.033f, inAction),
                Actions.moveTo(x - 11, y + 27, 0.334f),
                Actions.moveTo(x - 11, y + 27, 0.066f, inAction),
                Actions.moveTo(x - 23, y + 18, 0.1f, outAction),
                Actions.moveToAligned(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center, 0.334f),
                Actions.removeActor()};
        jinbi5.addAction(Actions.parallel(alphaAction5, Actions.sequence(t4)));
        actors.add(jinbi1);
        actors.add(jinbi2);
        actors.add(jinbi3);
        actors.add(jinbi4);
        actors.add(jinbi5);
        actors.add(actor);
        // Actions only advance once an actor is on a stage, so every path starts at the 2 s mark
        // when the runnable adds it.
        for (Actor actor1 : actors) {
            addAction(Actions.delay(2, Actions.run(() -> {
                Constant.activeScreen.stage.addActor(actor1);
            })));
        }
        addAction(Actions.delay(2, Actions.run(() -> {
            Constant.activeScreen.stage.addActor(actor);
        })));
    }

    /**
     * Two groups each hold a solid coin that fades in over 0.1 s and a ghost coin that rises to
     * 0.25 alpha and fades out. The first group goes to its arc point in 0.233 s, settles 12 units
     * lower over 0.1667 s, and reaches the bar in 0.4 s. At the same time its scale stays at 0.9
     * for 0.4 s and then grows to 1. Only the first group triggers the light, the coin text and
     * the sound.
     */
    public void coinAction2() {
        Group group = new Group();
        float x = (Constant.worldWidth / 2) + 190;
        float y = Constant.worldHeight / 2 - 140;
        BseInterpolation inAction = new BseInterpolation();
        inAction.setCurve(0, 0, 0.75f, 1f);
        BseInterpolation inAction2 = new BseInterpolation();
        inAction2.setCurve(0.255f, 0, 0.602f, 0.38f);
        BseInterpolation inAction3 = new BseInterpolation();
        inAction3.setCurve(0.315f, 0, 0.654f, 0.38f);
        Image jinbi3 = new Image(Resource.other.findRegion("big_coin"));
        Image jinbi31 = new Image(Resource.other.findRegion("big_coin"));
        jinbi3.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.1f))));
        jinbi31.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(0.25f, 0.1667f), Actions.alpha(0.25f, 0.065f), Actions.alpha(0, 0.15f))));
        SpineActor lightActor = new SpineActor(Constant.basePath + "light");
        lightActor.setPosition(Constant.worldWidth / 2 + 41, Constant.worldHeight - 50, Align.center);
        group.setPosition(x, y);
        group.addAction(Actions.parallel(Actions.sequence(
                Actions.moveTo(x, y, 0, inAction),
                Actions.moveTo(x + 21, y + 84, 0.233f, inAction2),
                Actions.moveTo(x + 21, y + 72, 0.1667f, inAction2),
                Actions.moveToAligned(Constant.worldWidth / 2 + 11, Constant.worldHeight - 80, Align.center, 0.4f),
                Actions.run(() -> {
                    lightActor.setAnimation("light", false);
                    lightActor.completeRemove();
                    andCoin.setCoinText();
                    AudioProcess.playSound("Coin_Gain.ogg");
                }),
                Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0), Actions.scaleTo(0.9f, 0.9f, 0.4f),
                        Actions.scaleTo(1f, 1f, 0.4f)
                )));
        group.addActor(jinbi3);
        group.addActor(jinbi31);
        Group jinbigroup2 = new Group();
        jinbigroup2.addAction(Actions.parallel(Actions.sequence(
                Actions.moveTo(x, y, 0, inAction),
                Actions.moveTo(x - 20, y + 81, 0.233f, inAction3),
                Actions.moveTo(x - 20, y + 76, 0.1667f, inAction3),
                Actions.moveToAligned(Constant.worldWidth / 2 + 11, Constant.worldHeight - 80, Align.center, 0.4f),
                Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0), Actions.scaleTo(0.9f, 0.9f, 0.4f),
                        Actions.scaleTo(1f, 1f, 0.4f)
                )));
        Image jinbi4 = new Image(Resource.other.findRegion("big_coin"));
        Image jinbi5 = new Image(Resource.other.findRegion("big_coin"));
        jinbi4.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 0.1f))));
        jinbi5.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(0.25f, 0.1667f), Actions.alpha(0.25f, 0.065f), Actions.alpha(0, 0.16f))));
        jinbigroup2.addActor(jinbi4);
        jinbigroup2.addActor(jinbi5);
        jinbigroup2.setPosition(x, y);
        actors.add(jinbigroup2);
        actors.add(group);
        actors.add(lightActor);
        // All three actors join the stage together 1.3 s after this call, which is when their
        // actions start advancing.
        addAction(Actions.delay(1.3f, Actions.run(() -> {
            Constant.activeScreen.stage.addActor(jinbigroup2);
            Constant.activeScreen.stage.addActor(group);
            Constant.activeScreen.stage.addActor(lightActor);
        })));

    }


    /**
     * A copy of full_star_1's sprite is put in a new Image. The copy starts 4 right and 4 below
     * the star's centre in stage coordinates. Over 0.6 s it flies to the bar's star point, while
     * in the first 0.3 s it rotates to 60 degrees and shrinks to 0.475 by 0.485. On arrival the
     * star spine plays and the bar labels refresh.
     */
    private void star1() {
        SpineActor spineActor = new SpineActor(Constant.basePath + "star");
        spineActor.setPosition(Constant.worldWidth / 2 - 211, Constant.worldHeight - 50, Align.center);
        Image star1 = dialogView.findActor("full_star_1");
        Sprite sprite = ((SpriteDrawable) star1.getDrawable()).getSprite();
        Sprite sprite1 = new Sprite(sprite);
        Image img = new Image(sprite1);
        Vector2 vector2 = new Vector2(star1.getX(Align.center), star1.getY(Align.center));
        dialogView.localToStageCoordinates(vector2);
        float x = vector2.x + 4;
        float y = vector2.y - 4;
        img.setOrigin(Align.center);
        img.addAction(Actions.parallel(Actions.sequence(Actions.rotateTo(0, 0), Actions.rotateTo(60, 0.3f)),
                Actions.sequence(
                        Actions.moveToAligned(x, y, Align.center, 0.0f),
                        Actions.moveToAligned(Constant.worldWidth / 2 - 211, Constant.worldHeight - 50, Align.center, 0.6f),
                        Actions.run(() -> {
                            spineActor.setAnimation("star", false);
                            spineActor.completeRemove();
                            andCoin.setLabelText();
                        }),
                        Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(1, 1, 0), Actions.scaleTo(0.475f, 0.485f, 0.3f))));

        // The stage position is computed now, when the method is called, but the image joins the
        // stage 2 s later, together with the spine.
        addAction(Actions.delay(2, Actions.run(() -> {
            img.setPosition(x, y, Align.center);
            Constant.activeScreen.stage.addActor(img);
            actors.add(img);
            Constant.activeScreen.stage.addActor(spineActor);
        })));
    }

    /**
     * Same flight as star1 but held for 0.0667 s first, with no spine or label refresh. It is
     * placed at the raw centre, and its first zero-length move jumps it to the offset point.
     */
    public void star2() {
        Image star1 = dialogView.findActor("full_star_2");
        Sprite sprite = ((SpriteDrawable) star1.getDrawable()).getSprite();
        Sprite sprite1 = new Sprite(sprite);
        Image img = new Image(sprite1);
        Vector2 vector2 = new Vector2(star1.getX(Align.center), star1.getY(Align.center));
        dialogView.localToStageCoordinates(vector2);
        float x = vector2.x + 4;
        float y = vector2.y - 4;
        img.addAction(Actions.parallel(Actions.sequence(Actions.rotateTo(0, 0.0667f), Actions.rotateTo(60, 0.3f)),
                Actions.sequence(
                        Actions.moveToAligned(x, y, Align.center, 0.0f),
                        Actions.moveToAligned(x, y, Align.center, 0.0667f),
                        Actions.moveToAligned(Constant.worldWidth / 2 - 211, Constant.worldHeight - 50, Align.center, 0.6f),
                        Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(1, 1, 0.0667f), Actions.scaleTo(0.475f, 0.485f, 0.3f))));
        img.setOrigin(Align.center);
        addAction(Actions.delay(2, Actions.run(() -> {
            img.setPosition(vector2.x, vector2.y, Align.center);
            Constant.activeScreen.stage.addActor(img);
            actors.add(img);
        })));
    }

    /**
     * Same as star2 with a 0.1333 s hold, so three stars leave at 0, 0.067 and 0.133 s after the 2
     * s mark.
     */
    public void star3() {
        Image star1 = dialogView.findActor("full_star_3");
        Sprite sprite = ((SpriteDrawable) star1.getDrawable()).getSprite();
        Sprite sprite1 = new Sprite(sprite);
        Image img = new Image(sprite1);
        Vector2 vector2 = new Vector2(star1.getX(Align.center), star1.getY(Align.center));
        dialogView.localToStageCoordinates(vector2);
        float x = vector2.x + 4;
        float y = vector2.y - 4;
        img.setOrigin(Align.center);
        img.addAction(Actions.parallel(Actions.sequence(Actions.rotateTo(0, 0.1333f), Actions.rotateTo(60, 0.3f)),
                Actions.sequence(
                        Actions.moveToAligned(x, y, Align.center, 0.0f),
                        Actions.moveToAligned(x, y, Align.center, 0.1333f),
                        Actions.moveToAligned(Constant.worldWidth / 2 - 211, Constant.worldHeight - 50, Align.center, 0.6f),
                        Actions.removeActor()),
                Actions.sequence(Actions.scaleTo(1, 1, 0.1333f), Actions.scaleTo(0.475f, 0.485f, 0.3f))));
        addAction(Actions.delay(2, Actions.run(() -> {
            img.setPosition(vector2.x, vector2.y, Align.center);
            Constant.activeScreen.stage.addActor(img);
            actors.add(img);
        })));
    }

    /**
     * Maps 0 to 4 to prop_1 to prop_5 and 5 to prop_7. Any other value keeps the initial prop_1.
     */
    public String randomProp(int n) {
        String name = "prop_1";
        switch (n) {
            case 0:
                name = "prop_1";
                break;
            case 1:
                name = "prop_2";
                break;
            case 2:
                name = "prop_3";
                break;
            case 3:
                name = "prop_4";
                break;
            case 4:
                name = "prop_5";
                break;
            case 5:
                name = "prop_7";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * passLevel is called once the player moves on, after close() except on the guide path.
     * visibleWorldView hides and restores the game view around the shop.
     */
    public interface SuccessLevelListener {
        void passLevel();

        void visibleWorldView(boolean visible);

    }
}
