/*
 * Drives the end of a level through simulated shots and taps, then checks what the game saved:
 * stars, saved level, task and honor counters, coins, prop stock and the ad counts the harness
 * records. Each test starts with restart(). It then uses level() to set a saved level and a played
 * level, and clearAll() or fail() to reach the success or revive dialog. Stage reads and input
 * injection go through run(); top() and last() expect to be called from inside it, as shown()
 * does. Waits are polled until a condition holds, because dialogs and rows animate in and out.
 */
package com.norretro.bricks;

import static com.norretro.bricks.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norretro.bricks.actionUtils.SpineTest;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.FailedLevelPassDialog;
import com.norretro.bricks.dialog.FuhuoLevelDialog;
import com.norretro.bricks.dialog.GameViewDialog;
import com.norretro.bricks.dialog.MenuSettingDialog;
import com.norretro.bricks.dialog.RateDialog;
import com.norretro.bricks.dialog.SuccessLevelPassDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.screen.view.WorldView;
import org.junit.jupiter.api.Test;

/**
 * The end of a level (J23-J28): the success dialog and its rewards, the rate prompt, the revive
 * and failed dialogs and the free-coins dialog, reached by a player's shots and taps.
 */
class ResultJobsTest {

    @Test
    void passingLevelSavesStarsAndProgressAndNextOpensTheNextPreview() throws Exception {
        restart();
        // Shoots until the success dialog appears, giving up after 20 shots; the aim's x cycles
        // over eight points 20 apart, so shot i=3 goes to 360 and shot i=7 to 440.
        for (int i = 0; shown(SuccessLevelPassDialog.class) == null; i++) {
            assertTrue(i < 20, "level 1 not passed");
            // Between shots the world must be ready again, unless the level has already ended.
            waitFor(() -> top(SuccessLevelPassDialog.class) != null || ready(), 60);
            // Checked again because the dialog may have appeared while waiting, and a shot then
            // would land on the dialog instead.
            if (shown(SuccessLevelPassDialog.class) == null) shoot(300 + i % 8 * 20, 800);
        }
        SuccessLevelPassDialog dialog = success();
        int star = GameConfig.currentStar;
        assertTrue(star >= 1 && star <= 3);
        // The star count is kept under level 1 both in the in-memory map and as a "1=<stars>"
        // entry in levelstar.txt.
        assertEquals(star, (int) FileDataOption.getInstance().getArrayMap().get(1));
        assertTrue(Gdx.files.local("levelstar.txt").readString().contains("1=" + star));
        PreferencesUtils prefs = PreferencesUtils.getInstance();
        // Passing the saved level moves the saved play level from 1 to 2; the daily counters and
        // the honor count one pass each.
        assertEquals(2, prefs.getCurrentPlayLevel());
        assertEquals(star, prefs.getCurrentDateRenwu(Constant.GAIN_STAR));
        assertEquals(1, prefs.getCurrentDateRenwu(Constant.PASS_LEVEL));
        assertEquals(1, prefs.getHonor(Constant.PASS_LEVEL));
        // The large "next" button shows only for three stars, so the test taps "smallNext" for one
        // or two stars.
        assertEquals(star == 3, run(() -> dialog.findActor("next").isVisible()));
        tap(find(dialog, star == 3 ? "next" : "smallNext"));
        sleep(0.5f);
        assertNotNull(shown(GameViewDialog.class));
        assertEquals(2, GameConfig.currentLevel);
    }

    @Test
    void replayedOlderLevelKeepsSavedLevelAndBetterRecordAndRestartPreviewsItAgain() throws Exception {
        restart();
        // The player has saved level 5 but replays level 2, which already holds a two-star record.
        level(5, 2);
        run(() -> FileDataOption.getInstance().saveLevelStar(2, 2));
        // the score an undo restores, below the two-star mark
        SuccessLevelPassDialog dialog = clearAll(10);
        assertEquals(1, GameConfig.currentStar);
        // A replay leaves the saved level at 5, adds no pass honor and keeps the better record of
        // 2, though currentLevel still moves on to 3.
        assertEquals(5, PreferencesUtils.getInstance().getCurrentPlayLevel());
        assertEquals(0, PreferencesUtils.getInstance().getHonor(Constant.PASS_LEVEL));
        assertEquals(2, (int) FileDataOption.getInstance().getArrayMap().get(2));
        assertEquals(3, GameConfig.currentLevel);
        assertFalse(run(() -> dialog.findActor("next").isVisible()));
        int ads0 = ads.interstitials;
        // "reset" goes back to the level just played (2) and counts one interstitial.
        tap(find(dialog, "reset"));
        sleep(0.5f);
        assertNotNull(shown(GameViewDialog.class));
        assertEquals(2, GameConfig.currentLevel);
        assertEquals(ads0 + 1, ads.interstitials);
    }

    @Test
    void successVideoPaysThirtyCoinsOnceAndHomeGoesToTheMenu() throws Exception {
        restart();
        level(3, 3);
        int coins = PreferencesUtils.getInstance().getCoinNum();
        SuccessLevelPassDialog dialog = clearAll(-1);
        // The tappable part is the parent of the "extre_coin" actor, not the actor itself.
        Actor button = run(() -> dialog.findActor("extre_coin").getParent());
        tap(button);
        sleep(0.3f);
        assertEquals(1, ads.videos);
        assertEquals(coins + 30, PreferencesUtils.getInstance().getCoinNum());
        assertEquals(1, PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.WATCH_VIDEO));
        assertNotNull(shown(SpineTest.class));
        // A second tap on the same button must not start another video, so the count stays at 1.
        tap(button);
        assertEquals(1, ads.videos);
        tap(find(dialog, "home"));
        waitFor(() -> screen() instanceof MenuScreen, 10);
    }

    @Test
    void everyFifthResultOffersARandomPropInstead() throws Exception {
        restart();
        level(3, 3);
        // Storing 4 makes this result the fifth; the counter then wraps to 0 and the dialog swaps
        // the coin offer for a prop offer.
        run(() -> PreferencesUtils.getInstance().saveCurrentSuccessOrFailedNum(4));
        int stock = propStock();
        SuccessLevelPassDialog dialog = clearAll(-1);
        assertEquals(0, PreferencesUtils.getInstance().getCurrentSuccessOrFailedNum());
        assertFalse(run(() -> dialog.findActor("extre_coin").isVisible()));
        tap(run(() -> dialog.findActor("extre_prop").getParent()));
        sleep(0.5f);
        assertEquals(1, ads.videos);
        // Watching the video adds exactly one item across all prop ids, and a ReWardPanel is added
        // to the dialog.
        assertEquals(stock + 1, propStock());
        assertNotNull(run(() -> last(dialog, ReWardPanel.class)));
    }

    @Test
    void ratePromptAfterLevelSixAndFromMenuSettings() throws Exception {
        restart();
        // Passing level 6 is what brings up the rate prompt here.
        level(6, 6);
        clearAll(-1);
        waitFor(() -> top(RateDialog.class) != null, 5);
        // The pause lets the rate dialog finish appearing before "Panel_3" is tapped.
        sleep(0.6f);
        tap(find(shown(RateDialog.class), "Panel_3"));
        assertEquals(1, ads.rates);
        waitFor(() -> top(RateDialog.class) == null, 3);
        tap(find(shown(SuccessLevelPassDialog.class), "home"));
        waitFor(() -> screen() instanceof MenuScreen && Gdx.input.getInputProcessor() != null, 10);
        sleep(0.5f);
        tap(find(find("top"), "setting"));
        // Opening the rate dialog again from the menu settings and closing it with "off_2" must
        // not count a second rate.
        tap(find(shown(MenuSettingDialog.class), "rateus"));
        sleep(0.5f);
        tap(find(shown(RateDialog.class), "off_2"));
        waitFor(() -> top(RateDialog.class) == null, 3);
        assertEquals(1, ads.rates);
    }

    @Test
    void failingOffersRevivesByVideoAndThreeRowsForHundredCoins() throws Exception {
        restart();
        level(3, 3);
        // 100 coins is exactly the price of the three-row removal used later in this test.
        run(() -> PreferencesUtils.getInstance().saveCoinNum(100));
        FuhuoLevelDialog fuhuo = fail();
        assertEquals(0, GameConfig.currentStar);
        String count = run(() -> countdown(fuhuo));
        // The countdown label must change within 3 s, which shows it is running.
        waitFor(() -> !countdown(fuhuo).equals(count), 3);
        tap(find(fuhuo, "reviveButton"));
        // play goes on once the cleared row's own level-end check has run
        waitFor(() -> ready() && bricksInRow(0) == 0 && ConstantInstance.worldView.getActions().size == 0, 10);
        assertTrue(GameConfig.currentStar >= 1);
        assertEquals(1, ads.videos);
        assertEquals(1, PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.WATCH_VIDEO));
        assertNull(shown(FailedLevelPassDialog.class));
        int coins = PreferencesUtils.getInstance().getCoinNum();
        FuhuoLevelDialog second = fail();
        // The video revive is still offered on the second failure of the same level.
        assertTrue(run(() -> second.findActor("reviveButton").isVisible()));
        tap(find(second, "remove"));
        // "remove" takes 100 coins at once and empties row 0 without the failed dialog appearing.
        assertEquals(coins - 100, PreferencesUtils.getInstance().getCoinNum());
        waitFor(() -> top(FuhuoLevelDialog.class) == null && bricksInRow(0) == 0, 5);
        assertNull(shown(FailedLevelPassDialog.class));
    }

    @Test
    void fewCoinsForThreeRowsOpenFreeCoinsThenCountdownEndFailsAndReplayPreviewsTheLevel() throws Exception {
        restart();
        level(3, 3);
        FuhuoLevelDialog fuhuo = fail();
        int coins = PreferencesUtils.getInstance().getCoinNum();
        // A fresh player has fewer than 100 coins, so "remove" opens the free-coins dialog instead
        // of paying.
        assertTrue(coins < 100);
        tap(find(fuhuo, "remove"));
        WatchDialog watch = shown(WatchDialog.class);
        assertNotNull(watch);
        String count = run(() -> countdown(fuhuo));
        sleep(1.2f);
        // The countdown stays frozen while the free-coins dialog is open, and no coins are taken.
        assertEquals(count, run(() -> countdown(fuhuo)));
        assertEquals(coins, PreferencesUtils.getInstance().getCoinNum());
        tap(find(watch, "close"));
        // Closing the dialog lets the countdown resume; when it runs out, the failed dialog
        // appears.
        waitFor(() -> top(FailedLevelPassDialog.class) != null, 20);
        FailedLevelPassDialog failed = shown(FailedLevelPassDialog.class);
        sleep(1);
        tap(find(failed, "coin_reward"));
        // A second tap on "coin_reward" pays nothing more: one video and 30 coins in total.
        tap(find(failed, "coin_reward"));
        assertEquals(1, ads.videos);
        assertEquals(coins + 30, PreferencesUtils.getInstance().getCoinNum());
        int ads0 = ads.interstitials;
        // "replay" previews the same level (3) again and counts one interstitial.
        tap(find(failed, "replay"));
        sleep(0.5f);
        assertNotNull(shown(GameViewDialog.class));
        assertEquals(3, GameConfig.currentLevel);
        assertEquals(ads0 + 1, ads.interstitials);
    }

    @Test
    void freeCoinsFromTheMenuCoinCounterPayThirtyWithTheCoinBurst() throws Exception {
        restart();
        menu();
        // The coin counter "coin_0" opens the free-coins dialog through its "Panel_1" child.
        tap(find(find("coin_0"), "Panel_1"));
        WatchDialog watch = shown(WatchDialog.class);
        assertNotNull(watch);
        int coins = PreferencesUtils.getInstance().getCoinNum();
        tap(find(watch, "Panel_1"));
        assertEquals(1, ads.videos);
        assertEquals(coins + 30, PreferencesUtils.getInstance().getCoinNum());
        assertEquals(1, PreferencesUtils.getInstance().getCurrentDateRenwu(Constant.WATCH_VIDEO));
        assertNotNull(shown(SpineTest.class));
        // After the reward, the free-coins dialog closes by itself.
        waitFor(() -> top(WatchDialog.class) == null, 3);
    }

    @Test
    void offlineVideoButtonsAreGreyAndUntouchableAndGivingUpFails() throws Exception {
        // The "offline" option makes the harness start without video ads.
        restart("offline");
        level(3, 3);
        FuhuoLevelDialog fuhuo = fail();
        // Offline, the revive dialog shows the grey "fuhuo_hui_1" image, and tapping
        // "reviveButton" does not revive.
        assertTrue(run(() -> fuhuo.findActor("fuhuo_hui_1").isVisible()));
        tap(find(fuhuo, "reviveButton"));
        // "Panel_2" gives up, which leads straight to the failed dialog.
        tap(find(fuhuo, "Panel_2"));
        waitFor(() -> top(FailedLevelPassDialog.class) != null, 3);
        FailedLevelPassDialog failed = shown(FailedLevelPassDialog.class);
        sleep(1);
        tap(find(failed, "coin_reward"));
        // The failed dialog has its own coin counter inside the first child of extendsGroup.
        tap(find(find(failed.extendsGroup.first(), "coin_0"), "Panel_1"));
        WatchDialog watch = shown(WatchDialog.class);
        assertTrue(run(() -> watch.findActor("huiButton").isVisible()));
        // With "huiButton" visible, tapping "Panel_1" starts no video; the final check of zero
        // videos covers every tap in this test.
        tap(find(watch, "Panel_1"));
        tap(find(watch, "close"));
        sleep(0.5f);
        tap(find(failed, "home"));
        waitFor(() -> screen() instanceof MenuScreen, 10);
        level(3, 3);
        SuccessLevelPassDialog dialog = clearAll(-1);
        Actor button = run(() -> dialog.findActor("extre_coin").getParent());
        // Offline, the success dialog's coin-video button is set to untouchable.
        assertEquals(Touchable.disabled, button.getTouchable());
        tap(button);
        assertEquals(0, ads.videos);
    }

    /** The menu, as the game switches to it. */
    private static void menu() throws Exception {
        run(() -> screen().setScreen(MenuScreen.class));
        waitFor(() -> screen() instanceof MenuScreen && Gdx.input.getInputProcessor() != null, 10);
        sleep(0.5f);
    }

    /** A player who has reached the saved level, playing that level (its random bricks seeded) as the preview's PLAY starts it. */
    private static void level(int saved, int played) throws Exception {
        run(() -> {
            // The saved level is written straight into the "brickgame" preferences under
            // "current_play_level", bypassing PreferencesUtils.
            Gdx.app.getPreferences("brickgame").putInteger("current_play_level", saved).flush();
            GameConfig.currentLevel = played;
            // The random generator is seeded before the screen is built, so each run of a given
            // played level gets the same random bricks.
            MathUtils.random.setSeed(played);
            screen().setScreen(GameScreen.class);
        });
        // Waits until the game screen is shown and the world is ready to take a shot, for up to
        // 30.
        waitFor(() -> screen() instanceof GameScreen && ready(), 30);
    }

    private static boolean ready() {
        WorldView world = ConstantInstance.worldView;
        // All four must hold: a world exists, it is ready and touchable, and an input processor is
        // set; only then does a shot injected through the processor reach the world.
        return world != null && world.isReady() && world.isTouchable() && Gdx.input.getInputProcessor() != null;
    }

    /**
     * Clears every row the way the Discharge prop clears one, then waits for the dialog; a score
     * of 0 or more is then set back as an undo does, before the level end reads the stars.
     */
    private static SuccessLevelPassDialog clearAll(int score) throws Exception {
        // Called with the arguments (13, false, -1), ufo is the world's own clearing path, so the
        // level ends as it would in play.
        run(() -> ConstantInstance.worldView.ufo(13, false, -1));
        // A negative score skips the override, so the stars come from the score the clearing
        // earned.
        if (score >= 0) {
            // The score is set only after no living brick with hit points remains, so it replaces
            // the clearing's score before the level end reads it.
            waitFor(() -> bricksInRow(-1) == 0, 5);
            run(() -> ((GameScreen) screen()).setScoreNumLabel(score));
        }
        waitFor(() -> top(SuccessLevelPassDialog.class) != null, 10);
        return success();
    }

    private static SuccessLevelPassDialog success() throws Exception {
        SuccessLevelPassDialog dialog = shown(SuccessLevelPassDialog.class);
        // The dialog must take touches and the input processor must be back before taps are
        // injected; the extra 0.5 s lets it finish appearing.
        waitFor(() -> dialog.isTouchable() && Gdx.input.getInputProcessor() != null, 5);
        sleep(0.5f);
        return dialog;
    }

    /** Shots that the player recalls at once, until the bricks reach the bottom row. */
    private static FuhuoLevelDialog fail() throws Exception {
        // Repeats the shot-then-recall cycle, each time shifting the bricks down a row, until the
        // revive dialog is on top.
        while (run(() -> top(FuhuoLevelDialog.class)) == null) {
            waitFor(() -> top(FuhuoLevelDialog.class) != null || ready(), 30);
            // Checked again after the wait, because the dialog may have appeared instead of the
            // world becoming ready.
            if (run(() -> top(FuhuoLevelDialog.class)) != null) break;
            shoot(700, 40);
            sleep(0.25f);
            // the recall button, pressed and released in one frame as its panel still slides in
            run(() -> {
                Actor recall = stage().getRoot().findActor("dieAll");
                // Finds the centre of "dieAll" and converts it from local coordinates to stage and
                // then to screen coordinates, because the input processor takes screen
                // coordinates.
                Vector2 at = stage().stageToScreenCoordinates(recall.localToStageCoordinates(new Vector2(recall.getWidth() / 2, recall.getHeight() / 2)));
                InputProcessor input = Gdx.input.getInputProcessor();
                return input.touchDown((int) at.x, (int) at.y, 0, 0) && input.touchUp((int) at.x, (int) at.y, 0, 0);
            });
        }
        // The pause lets the revive dialog finish appearing before it is returned.
        sleep(0.8f);
        return shown(FuhuoLevelDialog.class);
    }

    private static String countdown(FuhuoLevelDialog fuhuo) {
        // Returns the current text of the "num" label, so callers can compare it over time.
        return ((Label) fuhuo.findActor("num")).getText().toString();
    }

    /** Living bricks with hit points in that row (-1: in any row). */
    private static int bricksInRow(int row) {
        int n = 0;
        for (Actor actor : ConstantInstance.worldView.getChildren()) {
            BrickObject brick = actor instanceof BrickObject ? (BrickObject) actor : null;
            // Bricks without a hit-point label are not counted; with row -1 every row matches, so
            // 0 means the world holds no such bricks.
            if (brick != null && brick.isLiving() && brick.haveLabel() && (row < 0 || brick.getPosY() == row)) n++;
        }
        return n;
    }

    private static int propStock() throws Exception {
        return run(() -> {
            int n = 0;
            // Adds up the stock of prop ids 1 to 6, read from preferences inside run().
            for (int id = 1; id <= 6; id++) n += PreferencesUtils.getInstance().getPropNum(id);
            return n;
        });
    }

    /** The topmost actor of that type on the stage, or null (on the render thread). */
    private static <T extends Actor> T top(Class<T> type) {
        return last(stage().getRoot(), type);
    }

    private static <T extends Actor> T last(Group parent, Class<T> type) {
        T found = null;
        // Only direct children are checked, and the last match wins; that is the one drawn last,
        // so the topmost.
        for (Actor actor : parent.getChildren()) {
            if (type.isInstance(actor)) found = type.cast(actor);
        }
        return found;
    }

    private static <T extends Actor> T shown(Class<T> type) throws Exception {
        return run(() -> top(type));
    }

    /** A player's aim from the launcher towards (x, y) of the world view, then the release. */
    private static void shoot(float x, float y) throws Exception {
        run(() -> {
            WorldView world = ConstantInstance.worldView;
            InputProcessor input = Gdx.input.getInputProcessor();
            // Every shot starts at the fixed world point (360, 200); both points go from
            // world-local to stage to screen coordinates.
            Vector2 from = stage().stageToScreenCoordinates(world.localToStageCoordinates(new Vector2(360, 200)));
            Vector2 to = stage().stageToScreenCoordinates(world.localToStageCoordinates(new Vector2(x, y)));
            input.touchDown((int) from.x, (int) from.y, 0, 0);
            input.touchDragged((int) to.x, (int) to.y, 0);
            // A single drag event moves the aim to the target before the release; the returned
            // touchUp result is not used by callers.
            return input.touchUp((int) to.x, (int) to.y, 0, 0);
        });
    }
}
