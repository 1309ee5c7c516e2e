/*
 * Hosts a dialog layout loaded from a resource path inside a group the size of the game world, and
 * gives it animated entry and exit. Opening logs the class name, places the loaded view, adds it
 * and then calls the overridable playAudio hook. Extra groups registered in extendsGroup follow
 * the dialog's lifetime: exitAnimation hides them and leaves the dialog attached, while exitRemove
 * removes them, detaches the dialog and unloads its resource once the shrink finishes. Closing is
 * delegated to the active screen's back navigation.
 */
package com.norretro.bricks.dialog.base;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.utils.CocosResource;

public class BaseDialog extends Group {
    protected boolean canKeyClose = true;
    protected String dialogPath = null;
    private float alphaShadow = 0.6f;  //灰度0.6
    private String TAG = "dialog >";
    protected Group dialogView;
    protected boolean showShadow = true;

    public Array<Group> extendsGroup = new Array<>();
    protected boolean hideExtend = true;

    public BaseDialog() {
        super();

        setSize(Constant.worldWidth, Constant.worldHeight);
        setPosition(Constant.worldWidth / 2.0f, Constant.worldHeight / 2.0f, Align.center);
    }

    public BaseDialog(String dialogPath) {
        // Keeps only the text after the last dot of the class name, so
        // "com.norretro.bricks.dialog.FooDialog" becomes "FooDialog" for log tags.
        TAG = getClass().getName().replaceAll(".*\\.", "");
        INFO("open " + TAG);
        this.dialogPath = dialogPath;
        dialogView = CocosResource.loadFile(dialogPath);
        setSize(Constant.worldWidth, Constant.worldHeight);
        // The layout's center sits at 0.515625 of the height, a little above the middle; with a
        // height of 1280 that is 660.
        dialogView.setPosition(Constant.worldWidth / 2.0f, getHeight() * 0.515625f, Align.center);
        addActor(dialogView);
        // The base hook does nothing; subclasses override it to play an opening sound.
        playAudio();

    }

    protected void enable() {
        // Touch is re-enabled from this group's own action queue, so it only fires while the group
        // is on a stage that is acting.
        this.addAction(Actions.delay(0.4f, Actions.run(() -> BricksGame.gameEnAbleTouch())));
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void enterAnimation() {
        // Alpha is zeroed before the group becomes visible so it never shows a frame at full
        // opacity.
        getColor().a = 0;
        setVisible(true);
        // Scaling is done around the center so the bounce grows from the middle rather than a
        // corner.
        setOrigin(Align.center);
        float borderTime = 0.1f + 0.0667f;
        addAction(Actions.alpha(1, borderTime));
        // Jumps to 0.4, overshoots to 1.06, settles back through 0.98 and ends at 1, about 0.43
        // seconds in all.
        addAction(Actions.sequence(
            Actions.scaleTo(0.4f, 0.4f, 0),
            Actions.scaleTo(1.06f, 1.06f, 0.2f),
            Actions.scaleTo(0.98f, 0.98f, 0.13f),
            Actions.scaleTo(1f, 1f, 0.10f)));
    }

    public void exitAnimation() {
        float borderTime = 0.1f + 0.0667f;
        // The fade starts after about 0.167 seconds and lasts 0.1, ending near 0.267 seconds, the
        // same time the two-step shrink ends.
        addAction(Actions.delay(borderTime, Actions.alpha(0, 0.1f)));
        float scaleTime = 0.1f;
        addAction(Actions.sequence(
            Actions.scaleTo(1.13f, 1.13f, scaleTime, Interpolation.sineOut),
            Actions.scaleTo(0.4f, 0.4f, 0.1f + 0.0667f, Interpolation.sine)
        ));
        // Extra groups are only hidden here, and only when hideExtend is true; nothing is removed.
        hideExtendsActor();
        AudioProcess.playSound("Button_Click4.ogg", 0.12f);
    }

    public void exitRemove() {
        float borderTime = 0.1f + 0.0667f;
        addAction(Actions.delay(borderTime, Actions.alpha(0, 0.1f)));
        addAction(Actions.sequence(
            Actions.scaleTo(1.03f, 1.03f, 0.1f),
            Actions.scaleTo(0.4f, 0.4f, 0.1f + 0.0667f),
            Actions.run(() -> {
                removeExtendsActor();
                // Inside the lambda, super.remove() calls Group.remove on this dialog, so an
                // override of remove in a subclass is not used.
                super.remove();
                CocosResource.unLoadFile(dialogPath);
            })
        ));
    }

    public void close() {
        INFO("close " + TAG);
        close(1);
    }

    public void close(int steps) {
        // steps is forwarded to the screen, so close(2) goes back two levels.
        Constant.activeScreen.back(steps);
    }

    public Action getAction() {
        // The default action is an empty sequence, which completes at once.
        return Actions.sequence();
    }

    public boolean isCanKeyClose() {
        return canKeyClose;
    }

    public void setCanKeyClose(boolean canKeyClose) {
        this.canKeyClose = canKeyClose;
    }

    public float getAlphaShadow() {
        return alphaShadow;
    }

    public void setAlphaShadow(float alphaShadow) {
        this.alphaShadow = alphaShadow;
    }

    public void addExtendsUi() {
    }

    public void addExtendsUi(Stage stage, Group group) {
        // Only records the group so the hide and remove calls can reach it later; it is not added
        // to the stage here.
        extendsGroup.add(group);
    }

    public void removeExtendsActor() {
        for (Group actor : extendsGroup) {
            actor.remove();
        }
    }

    public void hideExtendsActor() {
        if (!hideExtend) {
            return;
        }
        for (Group actor : extendsGroup) {
            actor.setVisible(false);
        }
    }

    /**
     * INFO log
     */
    protected void INFO(String info) {
        BrickLog.INFO(TAG, info);
    }

    public boolean jinyong = false;

    protected void playAudio() {
    }


}
