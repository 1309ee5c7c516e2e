/*
 * Starts the real game through the harness and drives it as a player would, checking loading,
 * saved progress, the menu tabs and dialogs, the back and R keys, and the reduced "poor" mode.
 * Options passed to restart(), such as "keepPrefs" or "poor", change how the harness starts the
 * game. Input goes to Gdx.input's processor in screen coordinates, converted from actor-local
 * points inside run(). Helpers wait for the stage to settle (no actions left, dialog actors
 * matching the screen's dialog count) before asserting, because screens and dialogs animate.
 * restartCountingDots samples the loading screen once per frame by having a runnable re-post
 * itself on the new application.
 */
package com.norretro.bricks;

import static com.norretro.bricks.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.MenuData;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.data.PropObtainData;
import com.norretro.bricks.dialog.ExitDialog;
import com.norretro.bricks.dialog.FuhuoLevelDialog;
import com.norretro.bricks.dialog.MenuSettingDialog;
import com.norretro.bricks.dialog.SettingDialog;
import com.norretro.bricks.dialog.ShopDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.mini.MiniTextureLoader;
import com.norretro.bricks.pane.MyScrollPane;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.LoadingScreen;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.view.AchievementGroup;
import com.norretro.bricks.screen.view.WorldView;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CalendarUtils;
import com.norretro.bricks.utils.Configuration;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Start-up, menu, back key, saved progress, the R key and the low-end mode (jobs J1-J4, J34, J35,
 * J38, J39), played through the real game as the launcher joins it.
 */
class StartupJobsTest {

    @Test
    void newPlayerLoadsEverythingThenPlaysLevelOneWithDailyTasksAndStartingProps() throws Exception {
        List<Integer> dots = restartCountingDots();
        // The dots start below six and end at all six, and the lit count never goes down between
        // frames.
        assertTrue(dots.get(0) < 6 && dots.get(dots.size() - 1) == 6, "dots " + dots);
        for (int i = 1; i < dots.size(); i++) {
            assertTrue(dots.get(i) >= dots.get(i - 1), "dots never go out: " + dots);
        }
        assertTrue(screen() instanceof GameScreen);
        run(() -> {
            assertEquals(1, GameConfig.currentLevel);
            // Once play has started, the asset manager has nothing left in its queue.
            assertEquals(0, game.assetManager.getQueuedAssets());
            PreferencesUtils prefs = PreferencesUtils.getInstance();
            assertEquals(CalendarUtils.getYMD(), prefs.getCurrentDate());
            // The saved task string holds four space-separated entries, matching the four tasks in
            // MenuData.finalData.
            assertEquals(4, prefs.getRenWu().split(" ").length);
            assertEquals(4, MenuData.finalData.size);
            for (PropObtainData data : CsvResource.propObtainData) {
                // The numeric prop id is taken from the prop id string from its fifth character
                // on; each prop starts with the stock its obtain data gives.
                int id = Integer.parseInt(data.getPropId().substring(4));
                assertEquals(data.getPropNum(), prefs.getPropNum(id), data.getPropId());
            }
        });
    }

    @Test
    void savedProgressSurvivesRestartAndReturningPlayerGetsTheMenu() throws Exception {
        restart();
        String tasks = run(() -> {
            PreferencesUtils prefs = PreferencesUtils.getInstance();
            prefs.saveCoinNum(150);
            // With no argument, saveCurrentPlayLevel moves the saved level from 1 to 2, as the
            // "LEVEL 2" check after the restart shows.
            prefs.saveCurrentPlayLevel();
            prefs.saveHaveBall(1011);
            prefs.saveBallIndex(1011);
            // The five added props plus the starting stock make the 7 checked after the restart.
            prefs.addPropNum(3, 5);
            prefs.saveMute(false);
            prefs.saveCurrentDateRenwu(2, Constant.BREAK_BRICKS);
            prefs.saveAlreadyFinishTask(MenuData.finalData.get(0).getDaily_id() + "");
            FileDataOption.getInstance().saveLevelStar(1, 3);
            return prefs.getRenWu();
        });
        // quits inside level 1, its bricks still standing
        restart("keepPrefs");
        // With progress kept, the game opens on the menu instead of going straight into a level.
        assertTrue(screen() instanceof MenuScreen);
        run(() -> {
            PreferencesUtils prefs = PreferencesUtils.getInstance();
            assertEquals(150, prefs.getCoinNum());
            assertEquals(2, GameConfig.currentLevel);
            assertEquals("LEVEL 2", stage().getRoot().<Label>findActor("levelLabel").getText().toString());
            assertEquals(1011, prefs.ballIndex());
            // The newly owned ball 1011 is added to the owned balls; ball 1001 stays owned.
            assertTrue(prefs.getHaveBall().contains(1001, false) && prefs.getHaveBall().contains(1011, false));
            assertEquals(7, prefs.getPropNum(3));
            assertFalse(Constant.isMute);
            assertEquals(tasks, prefs.getRenWu());
            assertEquals(2, prefs.getCurrentDateRenwu(Constant.BREAK_BRICKS));
            assertTrue(prefs.getAlreadyFinishTask().contains(MenuData.finalData.get(0).getDaily_id() + "", false));
            assertEquals(3, (int) FileDataOption.getInstance().getArrayMap().get(1));
            // The saved three stars on level 1 also make the total star count 3.
            assertEquals(3, FileDataOption.getInstance().getStarNum());
        });
    }

    @Test
    void poorModeLoadsTheReducedSetThroughTheMiniLoadersAndPlays() throws Exception {
        // A normal start first measures the ball's width, so the poor mode can be compared with
        // it.
        float ballWidth = ballWidth(start());
        List<Integer> dots = restartCountingDots("poor");
        assertEquals(6, dots.get(dots.size() - 1));
        assertTrue(screen() instanceof GameScreen);
        run(() -> {
            assertEquals(0, game.assetManager.getQueuedAssets());
            // In poor mode, textures go through MiniTextureLoader and "victory.json" is not
            // loaded.
            assertTrue(game.assetManager.getLoader(Texture.class) instanceof MiniTextureLoader);
            assertFalse(game.assetManager.isLoaded(Constant.basePath + "victory.json"));
            // The page behind the images is smaller in memory.
            Pixmap page = new Pixmap(Gdx.files.internal("image/brick.png"));
            Resource.brick.getTextures().first().bind();
            // The bound texture's GL width must equal the source image's width times
            // Configuration.scale, rounded; for example, a 1024-pixel page at scale 0.5 gives 512.
            assertEquals(Math.round(page.getWidth() * Configuration.scale), GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH));
            page.dispose();
        });
        WorldView world = playable();
        // The ball image is drawn at the size of the normal mode.
        assertEquals(ballWidth, ballWidth(world));
        drag(world, 360, 300, 300, 600);
        // A shot just fired leaves the world not ready until it ends, which proves the shot was
        // taken.
        assertFalse(run(world::isReady));
        waitFor(world::isReady, 30);
    }

    @Test
    void levelOneSwipeHintAndRecallHintShowAndGoAway() throws Exception {
        WorldView world = start();
        // Level 1 shows the two parts of the swipe hint, and the first drag removes both.
        assertEquals(2, swipeHint(world));
        drag(world, 360, 300, 300, 600);
        assertEquals(0, swipeHint(world));
        waitFor(world::isReady, 30);
        // the recall hint comes with the first speed-up of a shot, here on a level of 30 balls
        run(() -> {
            // The level is switched to 40, and gameData is cleared before the new game screen is
            // built.
            GameConfig.currentLevel = 40;
            GameConfig.gameData = null;
            game.setScreen(new GameScreen(game));
        });
        WorldView world40 = playable();
        assertEquals(0, swipeHint(world40));
        drag(world40, 360, 300, 300, 600);
        // The "d_hand" hint appears during the shot, and the hand-point flag is then saved as
        // true.
        waitFor(() -> stage().getRoot().findActor("d_hand") != null, 30);
        assertTrue(run(() -> PreferencesUtils.getInstance().getHandPoint()));
        waitFor(world40::isReady, 30);
        // A tap on the world once it is ready removes the hint.
        tap(world40);
        assertNull(find("d_hand"));
    }

    @Test
    void menuTabsFollowTapsAndSwipesOverThirtyPixels() throws Exception {
        toMenu();
        // The menu opens on the middle tab (2).
        assertEquals(2, selectedTab());
        tap(run(() -> tab(1)));
        assertEquals(1, selectedTab());
        assertNotNull(find("levelView"));
        tap(run(() -> tab(3)));
        assertEquals(3, selectedTab());
        MyScrollPane pane = run(() -> findByClass(stage().getRoot(), MyScrollPane.class));
        // A swipe of 100 pixels goes to the page before, but one of 20 pixels stays on the same
        // page.
        swipe(pane, 100);
        assertEquals(2, selectedTab());
        swipe(pane, 20);
        assertEquals(2, selectedTab());
        swipe(pane, -100);
        assertEquals(3, selectedTab());
        // A further swipe towards the next page from tab 3 stays on 3, since there is no page
        // after it.
        swipe(pane, -100);
        assertEquals(3, selectedTab());
    }

    @Test
    void topBarButtonsOpenTheirViewsAndBackClosesThem() throws Exception {
        toMenu();
        tap("setting");
        assertEquals(MenuSettingDialog.class, topDialog());
        key(Input.Keys.ESCAPE);
        assertNull(topDialog());
        tap(find(find("diamond_0"), "Panel_1"));
        // The diamond counter opens a subclass of ShopDialog, so the check uses isAssignableFrom
        // rather than equality.
        assertTrue(ShopDialog.class.isAssignableFrom(topDialog()));
        key(Input.Keys.ESCAPE);
        assertNull(topDialog());
        // The bottom bar is visible again after the shop closes.
        assertTrue(find("bottom").isVisible());
        tap(find(find("coin_0"), "Panel_1"));
        assertEquals(WatchDialog.class, topDialog());
        key(Input.Keys.ESCAPE);
        assertNull(topDialog());
        tap("crownButton");
        assertNotNull(run(() -> findByClass(stage().getRoot(), AchievementGroup.class)));
        key(Input.Keys.ESCAPE);
        // The back key also removes the achievement view, which is not a dialog.
        assertNull(run(() -> findByClass(stage().getRoot(), AchievementGroup.class)));
        assertNull(topDialog());
    }

    @Test
    void dailyTabCountsDownToMidnightAndRedDotMarksAReachedTask() throws Exception {
        restart();
        DailyData task = run(() -> MenuData.finalData.get(0));
        menu();
        assertFalse(find(run(() -> tab(3)), "redPoint_1").isVisible());
        // Stores the task's target amount as today's progress for its type, so the task counts as
        // reached; the menu is then rebuilt so the red dot can show it.
        run(() -> PreferencesUtils.getInstance().saveCurrentDateRenwu(task.getDaily_achieve_num(), task.getDaily_type() - 1, 2));
        menu();
        Actor red = find(run(() -> tab(3)), "redPoint_1");
        assertTrue(red.isVisible());
        tap(run(() -> tab(3)));
        sleep(1.2f);
        String time = run(() -> stage().getRoot().<Label>findActor("time").getText().toString());
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // Splits the label on h, m, s or colon into hours, minutes and seconds.
        String[] hms = time.split("[hms:]+");
        // The remaining time must match the seconds left until 23:59:59 today, within 3 s.
        assertEquals((end.getTimeInMillis() - System.currentTimeMillis()) / 1000,
                Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]), 3, time);
        sleep(1.2f);
        // A second reading 1.2 s later must differ, which shows the countdown ticks.
        assertNotEquals(time, run(() -> stage().getRoot().<Label>findActor("time").getText().toString()));
        // once claimed, the task no longer marks the tab
        run(() -> PreferencesUtils.getInstance().saveAlreadyFinishTask(task.getDaily_id() + ""));
        // Switching tabs and back refreshes the red dot from the saved state.
        tap(run(() -> tab(2)));
        tap(run(() -> tab(3)));
        assertFalse(red.isVisible());
    }

    @Test
    void backKeyClosesTheTopDialogUnlessItRefuses() throws Exception {
        start();
        key(Input.Keys.ESCAPE);
        // In the game, the first back key opens a dialog whose direct superclass is SettingDialog;
        // the second closes it.
        assertEquals(SettingDialog.class, topDialog().getSuperclass());
        key(Input.Keys.ESCAPE);
        assertNull(topDialog());
        // the revive dialog refuses the back key
        run(() -> screen().showDialog(new FuhuoLevelDialog((FuhuoLevelDialog.FuHuoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FuhuoLevelDialog.FuHuoListener.class}, (proxy, method, args) -> null))));
        key(Input.Keys.ESCAPE);
        assertEquals(FuhuoLevelDialog.class, topDialog());
    }

    @Test
    void rKeyOnTheMenuEmptiesThePreferencesAndRemovesTheStars() throws Exception {
        toMenu();
        run(() -> FileDataOption.getInstance().saveLevelStar(1, 3));
        assertTrue(Gdx.files.local("levelstar.txt").exists());
        key(Input.Keys.R);
        // The R key empties the "brickgame" preferences and deletes the star file.
        assertTrue(run(() -> Gdx.app.getPreferences("brickgame").get().isEmpty()));
        assertFalse(Gdx.files.local("levelstar.txt").exists());
    }

    @Test
    void backKeyOnTheMenuAsksToExitNoStaysYesEndsTheGame() throws Exception {
        toMenu();
        key(Input.Keys.ESCAPE);
        assertEquals(ExitDialog.class, topDialog());
        tap("no");
        assertNull(topDialog());
        key(Input.Keys.ESCAPE);
        assertEquals(ExitDialog.class, topDialog());
        tap("yes");
        // Polls every 0.1 s, up to 100 times, for the game to stop after "yes".
        for (int i = 0; i < 100 && isRunning(); i++) {
            sleep(0.1f);
        }
        assertFalse(isRunning());
    }

    /**
     * Starts the game as restart does and returns how many loading dots were lit after each frame
     * of the loading screen.
     */
    private static List<Integer> restartCountingDots(String... options) throws Exception {
        // The list is written on the render thread and read by the test thread, so a copy-on-write
        // list is used.
        List<Integer> dots = new CopyOnWriteArrayList<>();
        Application old = Gdx.app;
        CompletableFuture<Void> started = CompletableFuture.runAsync(() -> {
            try {
                restart(options);
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        });
        // Spins until restart has replaced Gdx.app, so that postRunnable goes to the new
        // application; the check on the future also ends the spin if restart finishes or fails
        // first.
        while (Gdx.app == old && !started.isDone()) {
            Thread.sleep(1);
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Counts how many of the six dot actors are visible on this frame of the loading
                // screen.
                if (game.getScreen() instanceof LoadingScreen) {
                    int lit = 0;
                    for (int i = 0; i < 6; i++) {
                        lit += ((LoadingScreen) game.getScreen()).findActor("tuoyuan_1152_kaobei_5_" + i).isVisible() ? 1 : 0;
                    }
                    dots.add(lit);
                }
                // Re-posts itself while no screen is set yet or loading is still on, so it samples
                // once per frame and stops once the loading screen is replaced.
                if (game.getScreen() == null || game.getScreen() instanceof LoadingScreen) {
                    Gdx.app.postRunnable(this);
                }
            }
        });
        // Waits for the start to finish and rethrows any failure from restart.
        started.get();
        return dots;
    }

    /**
     * A new player's start, once level 1 takes its first shot (it blocks input for 0.4 s).
     */
    private static WorldView start() throws Exception {
        restart();
        return playable();
    }

    /** The width of the first ball on the world, drawn from the brick atlas. */
    private static float ballWidth(WorldView world) throws Exception {
        // Uses the first Ball found in a depth-first search of the world.
        return run(() -> findByClass(world, Ball.class).getWidth());
    }

    /**
     * The world of the level shown, once the game takes input and the world its first shot.
     */
    private static WorldView playable() throws Exception {
        WorldView world = run(() -> findByClass(stage().getRoot(), WorldView.class));
        // Waits until input is set and the world is ready and touchable, for up to 10.
        waitFor(() -> Gdx.input.getInputProcessor() != null && world.isReady() && world.isTouchable(), 10);
        return world;
    }

    private static void toMenu() throws Exception {
        restart();
        menu();
    }

    /**
     * Goes to the menu as the loading screen does and waits until its bars have slid in and its
     * black cover has faded.
     */
    private static void menu() throws Exception {
        run(() -> game.setScreen(new MenuScreen(game)));
        // Waits until no top-level actor, and neither the "top" nor the "bottom" bar, still has
        // actions running.
        waitFor(() -> !stage().getRoot().getChildren().select(Actor::hasActions).iterator().hasNext()
                && !stage().getRoot().findActor("top").hasActions() && !stage().getRoot().findActor("bottom").hasActions(), 10);
    }

    /**
     * A depth-first search in child order; a group that matches is returned before its children
     * are searched, and null comes back if nothing matches.
     */
    private static <T extends Actor> T findByClass(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = findByClass((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The class of the dialog on top of the screen's stack, or null, once closed dialogs (and,
     * without dialogs, their shadow) have left the stage.
     */
    private static Class<?> topDialog() throws Exception {
        Class<?>[] top = new Class<?>[1];
        waitFor(() -> {
            // With no dialogs open, the wait goes on until the "dialogShadow" actor has also left
            // the stage.
            if (screen().getDialogSize() == 0 && stage().getRoot().findActor("dialogShadow") != null) return false;
            int shown = 0;
            top[0] = null;
            for (Actor actor : stage().getRoot().getChildren()) {
                if (actor instanceof BaseDialog) {
                    shown++;
                    top[0] = actor.getClass();
                }
            }
            // Settles only when the number of BaseDialog children equals the screen's dialog
            // count; the last one found, the topmost, is returned.
            return shown == screen().getDialogSize();
        }, 10);
        return top[0];
    }

    private static Group tab(int i) {
        return stage().getRoot().<Group>findActor("bottom").findActor("item_" + i);
    }

    /**
     * The selected bottom tab (1..3), checked against the page the pager goes to.
     */
    private static int selectedTab() throws Exception {
        return run(() -> {
            int tab = 0;
            for (int i = 1; i <= 3; i++) {
                // The last tab whose "select" actor is visible wins; 0 means none is visible.
                if (tab(i).findActor("select").isVisible()) tab = i;
            }
            // The pager's scroll must sit on that tab's page; for example, tab 3 means a scroll of
            // 2 × worldWidth.
            assertEquals((tab - 1) * Constant.worldWidth, findByClass(stage().getRoot(), MyScrollPane.class).getScrollX());
            return tab;
        });
    }

    /**
     * A player's drag over the actor from one local point to another, then the release.
     */
    private static void drag(Actor actor, float x1, float y1, float x2, float y2) throws Exception {
        for (int i = 0; i <= 6; i++) {
            // Makes seven steps: a press at the start, five drags reaching 0.2, 0.4 and on up to
            // 1.0 of the way, then a release at the end point (f stays 1).
            float f = Math.min(i, 5) / 5f;
            int step = i;
            run(() -> {
                Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f)));
                InputProcessor processor = Gdx.input.getInputProcessor();
                if (step == 0) processor.touchDown((int) at.x, (int) at.y, 0, 0);
                else if (step < 6) processor.touchDragged((int) at.x, (int) at.y, 0);
                else processor.touchUp((int) at.x, (int) at.y, 0, 0);
            });
            // The 30 ms between steps lets frames pass, so the game sees a drag spread over time.
            Thread.sleep(30);
        }
    }

    /**
     * How many parts of the level-1 swipe hint (its spine and the "yidao" image) are on the world.
     */
    private static int swipeHint(WorldView world) throws Exception {
        return run(() -> {
            int parts = 0;
            for (Actor actor : world.getChildren()) {
                if (actor instanceof SpineActor) parts++;
                // An image counts only if its region is the very same object as the "yidao"
                // region, not just one with equal content.
                if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == Resource.other.findRegion("yidao")) parts++;
            }
            return parts;
        });
    }
}
