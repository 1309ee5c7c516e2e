/*
 * Shows a timed revive offer after a failed level and turns the player's choice into calls on a
 * `FuHuoListener`. `act` counts down from 10 in whole seconds. When the count reaches 0, or the
 * player taps "Panel_2", the dialog closes with status 2, and `exitAnimation` then opens a
 * `FailedLevelPassDialog` once. A free revive plays a video and then calls `removeLastHang(1)`.
 * "REMOVE THREE ROWS" spends 100 coins for `removeLastHang(3)`, or opens a `WatchDialog` when
 * coins are short. `setStop` freezes both the countdown and the progress display while child
 * dialogs are open.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.screen.panel.FuhuoProcess;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.utils.FlurryUtils;

public class FuhuoLevelDialog extends BaseDialog {
    /**
     * `time` holds the fraction of a second not yet counted. `allTime` is the seconds left,
     * matching the initial label text of 10. `currentStatus` records how the dialog closed: 0
     * after the video, 1 on the coin path, 2 on giving up.
     */
    private float time = 0;
    private int allTime = 10, currentStatus = 2;
    /**
     * Set once the failure dialog has been shown; both `setLabel` and `exitAnimation` check it so
     * that dialog opens only once.
     */
    boolean isFai = false;
    private FuHuoListener listener;
    private FuhuoProcess fuhuoProcess;
    /**
     * While true, `act` skips the countdown.
     */
    private boolean stop = false;
    Group coin_0;
    private DiamondAndCoin diamondAndCoin1;

    public FuhuoLevelDialog(FuHuoListener listener) {
        super("cocos/fuhuo_11.json");
        this.listener = listener;
        jinyong = true;
        // The count is raised before the test below, so the opening that brings it to 4 already
        // hides the revive button.
        Constant.fuhuoCount++;
        setAlphaShadow(.75f);
        initView();
        PreferencesUtils.getInstance().addFuhuoOpenNum();
        if (Constant.fuhuoCount < 4) {
            // Offline, the revive button is made untouchable and the "fuhuo_hui_1" overlay is
            // brought to the front of its group.
            if (!ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
                findActor("reviveButton").setTouchable(Touchable.disabled);
                Actor actor = ((Group) findActor("reviveButton")).findActor("fuhuo_hui_1");
                actor.toFront();
                actor.setVisible(true);
            } else {
                findActor("reviveButton").setTouchable(Touchable.enabled);
                ((Group) findActor("reviveButton")).findActor("fuhuo_hui_1").setVisible(false);
            }
            findActor("reviveButton").addListener(new OrdinaryButtonListener() {
                @Override
                public void clickEffect() {
                    super.clickEffect();
                    FlurryUtils.movie("reviveMovie");
                    ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 makes `exitAnimation` skip the failure dialog.
                            currentStatus = 0;
                            PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
                            listener.removeLastHang(1);
                            PreferencesUtils.getInstance().saveFuhuo(0);
                            FlurryUtils.revive("1_" + GameConfig.currentLevel);
                            close();
                        }
                    });
                }
            });
        } else {
            // With no revive button, the remove button moves into its place, 2 units higher. The
            // whole dialog drops by 61.5, and "Panel_2" rises by 121.5 to close the gap.
            findActor("reviveButton").setVisible(false);
            Actor actor = findActor("reviveButton");
            findActor("remove").setY(actor.getY(Align.center) + 2, Align.center);
            setY(getY() - 61.5f);
            Actor actor1 = dialogView.findActor("Panel_2");
            actor1.setY(actor1.getY(Align.center) + 121.5f, Align.center);
        }

        findActor("remove").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // The status is set and the countdown paused before either path. Under 100 coins,
                // a `WatchDialog` opens, and closing it refreshes the coin label and resumes the
                // countdown. Otherwise 100 coins are taken, three rows are requested, and the
                // dialog closes.
                currentStatus = 1;
                setStop(true);
                if (PreferencesUtils.getInstance().getCoinNum() < 100) {
                    WatchDialog watchDialog = new WatchDialog(new WatchDialog.WatchListener() {
                        @Override
                        public void updateUI() {
                            FuhuoLevelDialog.this.setStop(false);
                        }
                    }) {
                        @Override
                        public void close() {
                            super.close();
                            if (FuhuoLevelDialog.this.diamondAndCoin1 != null) {
                                FuhuoLevelDialog.this.diamondAndCoin1.setcoinNumLabel();
                            }
                            FuhuoLevelDialog.this.setStop(false);
                        }
                    };
                    watchDialog.setOffSetY(-Constant.worldHeight / 2 + 530);
                    Constant.activeScreen.showDialog(watchDialog);
                } else {
                    PreferencesUtils.getInstance().saveCoinNum(-100);
                    listener.removeLastHang(3);
                    FlurryUtils.revive("2_" + GameConfig.currentLevel);
                    close();
                }
            }
        });

        ((Label) ((Group) findActor("remove")).findActor("mult10_0_0")).setText(100);
        findActor("Panel_2").setTouchable(Touchable.enabled);
        findActor("Panel_2").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Disabled at once so that a second tap cannot close the dialog again.
                findActor("Panel_2").setTouchable(Touchable.disabled);
                currentStatus = 2;
                close();
            }
        });
        enable();
    }

    private Label getLabel(BitmapFont bitmapFont) {
        Label label = new Label("", new Label.LabelStyle() {{
            font = bitmapFont;
        }});
        label.setAlignment(Align.center);
        return label;
    }

    public BitmapFont getFont(String fileName, String prefix) {
        BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
        bitmapFontParameter.atlasName = "cocos/plist/game.plist";
        bitmapFontParameter.isAtlas = false;
        bitmapFontParameter.preFix = prefix;
        AssetManager am = ConstantInstance.ASSETMANAGERINSTANCE;
        am.load(fileName, BitmapFont.class, bitmapFontParameter);
        am.finishLoading();
        BitmapFont font1 = am.get(fileName, BitmapFont.class);
        font1.setUseIntegerPositions(false);
        font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font1;
    }

    /**
     * Puts labels over the "add_2", "add_3", "add_4" and "add_9" placeholders and then hides those
     * placeholders. The countdown label is named "num" so that `setLabel` can find it. The
     * `FuhuoProcess` progress display is centered on "add_9".
     */
    private void initView() {
        Label label = getLabel(getFont("cocos/font/LilitaOne_52_1.fnt", "font"));
        dialogView.addActor(label);

        Group group = dialogView.findActor("reviveButton");
        Actor actorf = group.findActor("add_2");
        Label label1 = getLabel(getFont("cocos/font/LilitaOne_30_1.fnt", "font"));
        group.addActor(label1);
        label1.setPosition(actorf.getX(Align.center), actorf.getY(Align.center) + 2, Align.center);
        label1.setText("REVIVE FOR FREE");

        Group group1 = dialogView.findActor("remove");
        Actor actor1f = group1.findActor("add_3");
        Actor actor2f = group1.findActor("add_4");
        // One font is shared by the text and price labels, which differ only in scale (0.68 and
        // 0.72).
        BitmapFont font = getFont("cocos/font/LilitaOne_42_1.fnt", "font");
        Label label2 = getLabel(font);
        group1.addActor(label2);
        label2.setPosition(actor2f.getX(Align.center), actor2f.getY(Align.center), Align.center);
        label2.setText("REMOVE THREE ROWS");
        label2.setName("BitmapFontLabel_1");
        label2.setFontScale(.68f);

        Label label3 = getLabel(font);
        group1.addActor(label3);
        label3.setPosition(actor1f.getX(Align.center), actor1f.getY(Align.center), Align.center);
        label3.setText("100");
        label3.setFontScale(.72f);
        label3.setName("mult10_0_0");

        Group group2 = dialogView.findActor("Panel_1");
        Label label5 = getLabel(getFont("cocos/font30/LilitaOne_80_1.fnt", "font30"));
        label5.setFontScale(1.5f);
        group2.addActor(label5);
        label5.setName("num");
        Actor actor = group2.findActor("add_9");
        label5.setPosition(actor.getX(Align.center) + 6, actor.getY(Align.center) + 10, Align.center);

        actorf.setVisible(false);
        actor1f.setVisible(false);
        actor2f.setVisible(false);
        actor.setVisible(false);
        label5.setText(10);

        fuhuoProcess = new FuhuoProcess();
        group2.addActor(fuhuoProcess);
        fuhuoProcess.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        fuhuoProcess.setPercentage();
    }

    /**
     * At 1 second or less the whole dialog stops taking touches; at 0 it also disables "Panel_2"
     * and, unless the failure dialog is already up, closes with status 2. For example, starting
     * from 10, the label reads 1 after nine counted seconds and 0 after ten.
     */
    private void setLabel(int seconds) {
        if (seconds <= 1) {
            setTouchable(Touchable.disabled);
        }
        ((Label) findActor("num")).setText(seconds);
        if (seconds <= 0) {
            findActor("Panel_2").setTouchable(Touchable.disabled);
            if (isFai) {
                return;
            } else {
                currentStatus = 2;
                close();
            }
        }
    }

    public interface FuHuoListener {
        void removeLastHang(int position);

        void replay();

        void visibleWorldView(boolean visible);

        void showGameView(boolean visible);
    }

    @Override
    public void enterAnimation() {
        // Both stop flags are reset so that every entrance restarts the countdown. The dialog pops
        // through scales 0, 0.7, 1.1, 0.98 and 1 over about 0.51 seconds.
        stop = false;
        setStop(false);
        setVisible(true);
        setOrigin(Align.center);
        setScale(0);
        addAction(Actions.sequence(Actions.scaleTo(.7f, .7f, .1f),
                Actions.scaleTo(1.1f, 1.1f, .1667f),
                Actions.scaleTo(.98f, .98f, .14f),
                Actions.scaleTo(1, 1, .1f)));

        Actor actor = findActor("Panel_1");
        actor.getColor().a = 0;
        actor.addAction(Actions.delay(.033f, Actions.alpha(1, .13667f)));

        Actor actor1 = findActor("reviveButton");
        actor1.getColor().a = 0;
        actor1.setOrigin(Align.center);
        actor1.setScale(0);
        // Each button waits 0.1 seconds and fades in over 0.1667 seconds before its own pop; the
        // remove button starts at scale 0.4 rather than 0.
        actor1.addAction(Actions.sequence(Actions.delay(.1f, Actions.alpha(1, .1667f)),
                Actions.scaleTo(.7f, .7f, .1f),
                Actions.scaleTo(1.1f, 1.1f, .1667f),
                Actions.scaleTo(.98f, .98f, .14f),
                Actions.scaleTo(1, 1, .1f)));

        Actor actor2 = findActor("remove");
        actor2.getColor().a = 0;
        actor2.setOrigin(Align.center);
        actor2.setScale(.4f);
        actor2.addAction(Actions.sequence(Actions.delay(.1f, Actions.alpha(1, .1667f)),
                Actions.scaleTo(.7f, .7f, .1f),
                Actions.scaleTo(1.1f, 1.1f, .1667f),
                Actions.scaleTo(.98f, .98f, .14f),
                Actions.scaleTo(1, 1, .1f)));
        addAction(Actions.alpha(1, .2f));
        // Shows the coin bar added by `addExtendsUi`.
        for (Group group : extendsGroup) {
            group.setVisible(true);
        }
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
        // Only status 2 acts here; `isFai` stops a repeated exit from opening a second failure
        // dialog. The failure dialog's `visibleWorldView` is forwarded to `showGameView`.
        switch (currentStatus) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                if (isFai) {
                    return;
                }
                isFai = true;
                Constant.activeScreen.showDialog(new FailedLevelPassDialog(new FailedLevelPassDialog.FailedLevelListener() {
                    @Override
                    public void replay() {
                        listener.replay();
                    }

                    @Override
                    public void visibleWorldView(boolean flag) {
                        listener.showGameView(flag);
                    }
                }));
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (stop) {
            return;
        }
        // Subtracting 1 instead of resetting keeps the leftover time. For example, frames of 0.3
        // give 0.3, 0.6, 0.9, then 1.2, which becomes 0.2 and counts one second.
        time += delta;
        if (time >= 1f) {
            time -= 1f;
            allTime--;
            setLabel(allTime);
        }
        if (time == 1) {
            setTouchable(Touchable.disabled);
        }
    }

    @Override
    protected void playAudio() {
        super.playAudio();
        AudioProcess.playSound("Revive_Show.ogg");
    }

    @Override
    public void addExtendsUi() {
        // The coin bar goes onto the stage, not into the dialog, at top-center `worldHeight / 2 +
        // 540`, so a stage must already be attached. It is recorded in `extendsGroup` so that
        // `enterAnimation` shows it.
        Stage stage = getStage();
        diamondAndCoin1 = new DiamondAndCoin();
        Group diamondAndCoin = diamondAndCoin1.diamondAndCoin;
        stage.addActor(diamondAndCoin);
        diamondAndCoin.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2 + 540, Align.top);
        extendsGroup.add(diamondAndCoin);
        diamondAndCoin1.hideDiamond();

        coin_0 = diamondAndCoin.findActor("coin_0");
        coin_0.findActor("Panel_1").setTouchable(Touchable.enabled);
        // Sets the tap target's origin to (130, 25).
        coin_0.findActor("Panel_1").setOrigin(135f - 5, 25);
        coin_0.findActor("Panel_1").addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // The status is 1 only while the watch dialog is being opened; the earlier exit
                // reason is then restored.
                int currentStatus1 = currentStatus;
                currentStatus = 1;
                setStop(true);
                showWatchDialog();
                currentStatus = currentStatus1;
            }
        });
        diamondAndCoin1.setcoinNumLabel(GameConfig.getCoinNum);
    }

    /**
     * Opens the same coin-earning dialog as the remove path: closing it refreshes the coin label
     * and resumes the countdown.
     */
    private void showWatchDialog() {
        WatchDialog watchDialog = new WatchDialog(new WatchDialog.WatchListener() {
            @Override
            public void updateUI() {
                FuhuoLevelDialog.this.setStop(false);
            }
        }) {
            @Override
            public void close() {
                super.close();
                if (FuhuoLevelDialog.this.diamondAndCoin1 != null) {
                    FuhuoLevelDialog.this.diamondAndCoin1.setcoinNumLabel();
                }
                FuhuoLevelDialog.this.setStop(false);
            }
        };
        watchDialog.setOffSetY(-Constant.worldHeight / 2 + 530);
        Constant.activeScreen.showDialog(watchDialog);
    }

    /**
     * Needs `fuhuoProcess`, so it only works after `initView` has run.
     */
    public void setStop(boolean stop) {
        this.stop = stop;
        fuhuoProcess.stop(stop);
    }


    @Override
    public void close() {
        // `diamondAndCoin1` is used without a null check, so `close` needs `addExtendsUi` to have
        // run first.
        super.close();
        diamondAndCoin1.removeAll();
    }
}
