/*
 * Runs the real game on its own "game" thread and lets tests on the calling thread drive it.
 * restart stops any earlier run, prepares a preferences folder, builds the game and window
 * settings through DesktopLauncher, then waits until Gdx.app has changed and a screen other than
 * LoadingScreen is shown. Every read or change of game state goes through run, which posts a
 * Callable to the render thread and blocks on its result; waitFor, find, tap, swipe and key are
 * built on it. The static fields hold the current game, so restart must come before any other
 * call.
 */
package com.norretro.bricks;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.desktop.AdsStandIn;
import com.norretro.bricks.desktop.DesktopLauncher;
import com.norretro.bricks.screen.LoadingScreen;
import com.norretro.bricks.screen.base.BaseScreen;
import com.norretro.bricks.utils.Configuration;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game as the launcher joins it, in a window (under Xvfb here), with preferences in a
 * throw-away folder. Everything that touches the game runs on the render thread.
 */
public final class GameHarness {
    /**
     * The game built by the latest restart; screen() and the tests read its current screen.
     */
    public static BricksGame game;
    /**
     * The listener from ConstantInstance.ADSANDSHOPLISTENER, kept with its own type so tests can
     * read its counters, such as videos and interstitials.
     */
    public static AdsStandIn ads;
    /**
     * The thread that runs Lwjgl3Application; isRunning and waitFor check whether it is still
     * alive.
     */
    private static Thread thread;
    /**
     * Null until the first restart, so the first start always creates a folder, even with
     * "keepPrefs"; later starts reuse it only with that option.
     */
    private static File prefs;

    /**
     * Starts the game with empty preferences and waits until the loading screen has handed over.
     * The option "keepPrefs" keeps the preferences and levelstar.txt of the last start instead.
     */
    public static synchronized void restart(String... options) throws Exception {
        // Ends the previous run first, waiting up to 30 s for its thread, before a new application
        // takes over the Gdx statics.
        stop();
        if (prefs == null || !java.util.Arrays.asList(options).contains("keepPrefs")) {
            prefs = java.nio.file.Files.createTempDirectory("bricks-prefs").toFile();
            new File("levelstar.txt").delete();
        }
        // Static settings outlive a previous game in this JVM, so the device state is reset to
        // normal for each start.
        Configuration.device_state = Configuration.DeviceState.normal;
        // a new process has no level cached
        com.norretro.bricks.data.GameConfig.gameData = null;
        game = DesktopLauncher.createGame(options);
        ads = (AdsStandIn) ConstantInstance.ADSANDSHOPLISTENER;
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfig();
        // An absolute path, so the game's Preferences are written into the temporary folder
        // instead of the user's home.
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        // A local copy for the thread's lambda, so this game is the one launched even if a later
        // restart reassigns the static field.
        BricksGame started = game;
        // Gdx.app still points at the previous application after a restart, so the loop below
        // waits for it to change, not merely to be non-null.
        Application old = Gdx.app;
        thread = new Thread(() -> new Lwjgl3Application(started, config), "game");
        // A daemon thread does not keep the JVM alive once the tests finish.
        thread.setDaemon(true);
        thread.start();
        while (Gdx.app == null || Gdx.app == old) {
            // If construction fails, the thread dies before Gdx.app is set, and this fails at once
            // instead of polling forever.
            if (!thread.isAlive()) {
                throw new AssertionError("the game did not start");
            }
            Thread.sleep(20);
        }
        // Up to 120 s for loading. The condition runs on the render thread through run.
        waitFor(() -> game.getScreen() != null && !(game.getScreen() instanceof LoadingScreen), 120);
        sleep(0.5f);
    }

    /**
     * Ends the running game, as its exit does.
     */
    public static synchronized void stop() throws Exception {
        if (thread != null && thread.isAlive()) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(30000);
        }
    }

    public static boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    /**
     * Runs the call on the render thread and returns its result.
     */
    public static <T> T run(Callable<T> call) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(call.call());
            } catch (Throwable e) {
                future.completeExceptionally(e);
            }
        });
        // Waits up to 60 s and then throws TimeoutException. An exception thrown by the call comes
        // back wrapped in ExecutionException. This method must not be called on the render thread
        // itself: it would block waiting for a runnable that only that thread can run.
        return future.get(60, TimeUnit.SECONDS);
    }

    public static void run(Runnable runnable) throws Exception {
        run(() -> {
            runnable.run();
            return null;
        });
    }

    public static void waitFor(BooleanSupplier condition, float seconds) throws Exception {
        // The float is converted to milliseconds: 0.5 s gives now plus 500.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // The condition is checked before the deadline, so it is evaluated at least once, even
        // with a zero timeout; a dead game thread also ends the wait.
        while (!run(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end || !thread.isAlive()) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            Thread.sleep(50);
        }
    }

    public static void sleep(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    public static BaseScreen screen() {
        // Throws ClassCastException if the current screen does not extend BaseScreen.
        return (BaseScreen) game.getScreen();
    }

    public static Stage stage() {
        return screen().stage;
    }

    /**
     * The first actor of that name on the stage (dialogs included), or null.
     */
    public static <T extends Actor> T find(String name) throws Exception {
        // findActor searches the whole tree depth-first from the root. The generic cast is
        // unchecked, so a wrong type only fails where the caller assigns the result.
        return run(() -> stage().getRoot().<T>findActor(name));
    }

    public static <T extends Actor> T find(Group group, String name) throws Exception {
        return run(() -> group.<T>findActor(name));
    }

    /**
     * A player's tap on the middle of the actor, through the game's input processor.
     */
    public static void tap(Actor actor) throws Exception {
        // The centre in the actor's own coordinates, turned into window coordinates, is sent as a
        // down and an up with pointer 0 and button 0. The 0.3 s pause lets the tap's actions run.
        Vector2 screen = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        touch(screen, true);
        touch(screen, false);
        sleep(0.3f);
    }

    public static void tap(String name) throws Exception {
        Actor actor = find(name);
        if (actor == null) {
            // Fails with the actor's name instead of a NullPointerException inside toScreen.
            throw new AssertionError("no actor " + name);
        }
        tap(actor);
    }

    /**
     * A player's horizontal swipe over the actor by dx stage pixels.
     */
    public static void swipe(Actor actor, float dx) throws Exception {
        Vector2 from = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        Vector2 to = toScreen(actor, actor.getWidth() / 2 + dx, actor.getHeight() / 2);
        touch(from, true);
        for (int i = 1; i <= 5; i++) {
            // lerp is applied to a copy, so from stays intact; i from 1 to 5 gives drags at 20 %,
            // 40 %, 60 %, 80 % and 100 % of the way.
            Vector2 at = new Vector2(from).lerp(to, i / 5f);
            run(() -> processor() == null || processor().touchDragged((int) at.x, (int) at.y, 0));
            Thread.sleep(20);
        }
        touch(to, false);
        sleep(0.5f);
    }

    public static void key(int keycode) throws Exception {
        // The single | always sends keyUp, even when keyDown returns true; a || would skip the
        // release.
        run(() -> processor() == null || processor().keyDown(keycode) | processor().keyUp(keycode));
        sleep(0.3f);
    }

    private static InputProcessor processor() {
        return Gdx.input.getInputProcessor();
    }

    private static Vector2 toScreen(Actor actor, float x, float y) throws Exception {
        // Both conversions run on the render thread: local to stage, then stage to window
        // coordinates with y pointing down, as the input processor expects.
        return run(() -> stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y))));
    }

    private static void touch(Vector2 at, boolean down) throws Exception {
        run(() -> {
            InputProcessor processor = processor();
            // During a screen change there may be no processor; the touch is then dropped without
            // an error.
            if (processor == null) return false;
            return down ? processor.touchDown((int) at.x, (int) at.y, 0, 0) : processor.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }
}
