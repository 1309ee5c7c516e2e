/*
 * Offers the superLine effect from the miaozhungoumai_11 layout, either for 100 coins or for
 * watching a video, and reports success through MiaoZhunGoumaiListener.superLine. The video button
 * is wrapped in a HuiButton that is put in its hui state and made untouchable when
 * Constant.SUPERLINE is already set, when there is no network, or after a video has granted the
 * effect. A looping spine animation is added to the panel and disposed in close.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.screen.view.HuiButton;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.FlurryUtils;

public class MiaoZhunGoumai extends BaseDialog {
    private SpineActor spineActor;

    public MiaoZhunGoumai(final MiaoZhunGoumaiListener listener) {
        super("cocos/miaozhungoumai_11.json");
        FlurryUtils.inGame("superuAim");
        //关闭
        Actor addClose = findActor("off_48");
        addClose.setTouchable(Touchable.enabled);
        addClose.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                close();
            }
        });
        final Group reviveButton = findActor("reviveButton");
        // The HuiButton wrapper is added to dialogView, while the click listener is attached to
        // the wrapped reviveButton group.
        HuiButton huiButton = new HuiButton(reviveButton);
        dialogView.addActor(huiButton);
        if (Constant.SUPERLINE || !ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()) {
            huiButton.setHui(true);
            huiButton.setTouchable(Touchable.disabled);
        }
        //addclick
        Actor actor = findActor("remove");
        actor.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // With fewer than 100 coins, for example 99, a WatchDialog opens with coin flying
                // off and this dialog stays open; with 100 or more, the coins are charged and the
                // effect is granted.
                if (PreferencesUtils.getInstance().getCoinNum() < 100) {
                    WatchDialog watchDialog = new WatchDialog(new WatchDialog.WatchListener() {
                        @Override
                        public void updateUI() {

                        }
                    });
                    watchDialog.setFlyCoin(false);
                    Constant.activeScreen.showDialog(watchDialog);
                    return;
                }
                // The coin change is applied before close and the listener call, so the charge is
                // saved even if the callback fails.
                PreferencesUtils.getInstance().saveCoinNum(-100);
                close();
                FlurryUtils.inGame("superAim_2");
                listener.superLine();
            }

        });
        reviveButton.addListener(new OrdinaryButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                FlurryUtils.movie("superAimMovie");
                // Everything in the Runnable happens only when ADSANDSHOPLISTENER invokes it after
                // the video, so the dialog stays open until then.
                ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        FlurryUtils.inGame("superAim_1");
                        listener.superLine();
                        // After one video reward the button is disabled, so the same dialog cannot
                        // grant the effect twice by video.
                        huiButton.setHui(true);
                        huiButton.setTouchable(Touchable.disabled);
                    }
                });
            }
        });

        dialogView.setPosition(Constant.worldWidth / 2, getHeight() * 0.5f, Align.center);

        spineActor = new SpineActor(Constant.basePath + "other/miaozhun");
        // The animation is centered horizontally in the panel at a fixed y of 810 in panel
        // coordinates.
        spineActor.setPosition(dialogView.getWidth() / 2, 810, Align.center);
        spineActor.setAnimation("animation", true);
        dialogView.addActor(spineActor);
    }

    public interface MiaoZhunGoumaiListener {
        void superLine();
    }

    @Override
    public void close() {
        super.close();
        // The spine actor is disposed after the base close, so reopening requires a new dialog
        // instance.
        spineActor.completeDispose();
    }
}
