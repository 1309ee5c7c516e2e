/*
 * Drives the live game from its menu through the GameHarness helpers: each test restarts, saves
 * preferences, shows a MenuScreen, waits until the stage is calm, then taps named actors and
 * checks both the stage and PreferencesUtils. Stage reads and writes go through run, so they
 * happen on the render thread, while waitFor polls until dialogs and tiles finish their entry or
 * exit actions. allOf flattens the actor tree depth first, and last, await, tile and row search
 * that list. The game, the ads counters and the preferences singleton are shared, so each test
 * begins with menu to reset them.
 */
package com.norretro.bricks;

import static com.norretro.bricks.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.GameViewDialog;
import com.norretro.bricks.dialog.HelpDialog;
import com.norretro.bricks.dialog.MenuSettingDialog;
import com.norretro.bricks.dialog.RateDialog;
import com.norretro.bricks.dialog.ShopDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.screen.panel.ShopReWardPanel;
import com.norretro.bricks.screen.view.AchievementItem;
import com.norretro.bricks.screen.view.AchievementItem2;
import com.norretro.bricks.screen.view.DailyItem;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The menu's own jobs through the running game: the ball shop (J29), daily tasks (J30),
 * achievements (J31), the menu settings (J32) and the help dialog (J33), with their rules.
 */
class MenuJobsTest {

    private static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    /** A returning player on the menu, with what setup saved first. */
    private static void menu(Runnable setup) throws Exception {
        restart();
        // Setup and the screen switch run in one render-thread task, so whatever setup saved is
        // already in place when the MenuScreen is constructed.
        run(() -> {
            setup.run();
            game.setScreen(new MenuScreen(game));
        });
        // Tests start only after the menu's entry animations end, so taps land on actors that are
        // no longer moving.
        calm();
    }

    /** Waits until no shade covers the screen and nothing on it is moving in or out. */
    private static void calm() throws Exception {
        // findActor searches the whole tree for the shade, but only the root's direct children are
        // checked for running actions.
        waitFor(() -> stage().getRoot().findActor("dialogShadow") == null
                && !stage().getRoot().getChildren().select(Actor::hasActions).iterator().hasNext(), 10);
    }

    /**
     * Depth first, each parent before its children, so later entries are deeper or later siblings;
     * last depends on this order.
     */
    private static Array<Actor> allOf(Group group) {
        Array<Actor> all = new Array<>();
        for (Actor a : group.getChildren()) {
            all.add(a);
            if (a instanceof Group) all.addAll(allOf((Group) a));
        }
        return all;
    }

    /** The last actor of that type on the stage, or null; call on the render thread. */
    private static <T> T last(Class<T> type) {
        T found = null;
        // The match is overwritten on every hit, so a dialog added last to the root wins over
        // earlier matches.
        for (Actor a : allOf(stage().getRoot())) if (type.isInstance(a)) found = type.cast(a);
        return found;
    }

    /** Waits until an actor of that type is on the stage and done with its own entry, and returns it. */
    private static <T extends Actor> T await(Class<T> type) throws Exception {
        // Both calls to last read the same tree within one poll; the second checks that the found
        // actor has no running actions.
        waitFor(() -> last(type) != null && !last(type).hasActions(), 10);
        return run(() -> last(type));
    }

    private static void gone(Actor actor) throws Exception {
        // An actor counts as closed once it has been detached from any stage.
        waitFor(() -> actor.getStage() == null, 10);
    }

    private static void idle(Actor actor) throws Exception {
        waitFor(() -> !actor.hasActions(), 10);
    }

    /** How often the group draws its children when the stage is drawn once. */
    private static int drawsInAFrame(Group group) throws Exception {
        // The count lives in an array so the anonymous actor below can increment it.
        int[] draws = {0};
        Actor counter = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                draws[0]++;
            }
        };
        // The counter is added, the stage is drawn once and the counter is removed in one
        // render-thread task, so it never appears in a real frame; a group drawn twice in that
        // frame returns 2.
        return run(() -> {
            group.addActor(counter);
            stage().draw();
            counter.remove();
            return draws[0];
        });
    }

    private static String text(Group group, String name) throws Exception {
        // Throws if no actor has that name or if the actor is not a Label.
        return run(() -> ((Label) group.findActor(name)).getText().toString());
    }

    /** Opens the shop from the star panel of the menu's top bar. */
    private static ShopDialog openShop() throws Exception {
        tap(find(find("diamond_0"), "Panel_1"));
        return await(ShopDialog.class);
    }

    /** The shop tile whose title reads name, once it has slid in. */
    private static Group tile(Group shop, String name) throws Exception {
        // Finds the label named toplabel whose text matches, then climbs until the group sits two
        // levels below the Table that holds the tiles.
        Group tile = run(() -> {
            for (Actor a : allOf(shop)) {
                if ("toplabel".equals(a.getName()) && name.contentEquals(((Label) a).getText())) {
                    Group g = a.getParent();
                    while (!(g.getParent().getParent() instanceof Table)) g = g.getParent();
                    return g;
                }
            }
            throw new AssertionError("no tile " + name);
        });
        // Tiles slide in, so a tap before their actions end could miss.
        idle(tile);
        return tile;
    }

    /** Watches the 30-coin video from the coin panel in view. */
    private static void watchForCoins(Group coinPanel) throws Exception {
        // Each call adds 30 coins, as the shop test checks: 80 becomes 110.
        tap(find(find(coinPanel, "coin_0"), "Panel_1"));
        WatchDialog watch = await(WatchDialog.class);
        tap(find(watch, "Panel_1"));
        gone(watch);
        calm();
    }

    @Test
    void shopBuysWithCoinsAndEquipsOwnedBalls() throws Exception {
        menu(() -> prefs().saveCoinNum(80));
        dailyTab();
        ShopDialog shop = openShop();
        // 80 coins of the SwimRing ball's 100: the button is grey and a tap buys nothing.
        tap(tile(shop, "SWIMRING"));
        Actor buy = find(shop, "coin");
        // The buy button is still visible but not touchable, and the grey button shows in its
        // place.
        assertTrue(run(() -> buy.isVisible() && buy.getTouchable() == Touchable.disabled
                && shop.findActor("shop_button_hui").isVisible()));
        tap(buy);
        assertEquals(80, prefs().getCoinNum());
        assertFalse(prefs().getHaveBall().contains(1011, false));
        // 30 coins by video from the shop's own coin counter make it enough.
        watchForCoins(shop);
        // 80 + 30 = 110, enough for the 100-coin ball, so the button becomes touchable again.
        assertEquals(110, prefs().getCoinNum());
        assertTrue(run(() -> buy.getTouchable() == Touchable.enabled));
        tap(buy);
        // 110 - 100 = 10; the purchase also equips the ball at once.
        assertEquals(10, prefs().getCoinNum());
        assertTrue(prefs().getHaveBall().contains(1011, false));
        assertEquals(1011, prefs().ballIndex());
        // The reward panel is dismissed with a tap before the next tile can be reached.
        tap(await(ShopReWardPanel.class));
        calm();
        // Tapping an owned tile equips it; 1001 is the BALL tile.
        tap(tile(shop, "BALL"));
        assertEquals(1001, prefs().ballIndex());
    }

    @Test
    void shopUnlocksStarBallByVideoOnceStarsSuffice() throws Exception {
        menu(() -> {
            // Three levels at 3 stars each give 9 stars.
            for (int level = 1; level <= 3; level++) FileDataOption.getInstance().saveLevelStar(level, 3);
        });
        ShopDialog shop = openShop();
        // 9 stars of the Baseketball ball's 10: grey button, no unlock.
        tap(tile(shop, "BASEKETBALL"));
        Actor unlock = find(shop, "selectCanUnlock");
        assertFalse(run(unlock::isVisible));
        assertTrue(run(() -> shop.findActor("coin").getTouchable() == Touchable.disabled && shop.findActor("xingxing_hui_34").isVisible()));
        // One star on level 4 makes 10, and a second tap on the tile refreshes its button.
        run(() -> FileDataOption.getInstance().saveLevelStar(4, 1));
        tap(tile(shop, "BASEKETBALL"));
        assertTrue(run(() -> unlock.isVisible() && unlock.getTouchable() == Touchable.enabled));
        tap(unlock);
        assertNotNull(await(ShopReWardPanel.class));
        // The harness's ads stub counts one rewarded video for the unlock.
        assertEquals(1, ads.videos);
        assertTrue(prefs().getHaveBall().contains(1014, false));
        assertEquals(1014, prefs().ballIndex());
        // Only the new ball reads IN USE.
        assertEquals("IN USE", text(tile(shop, "BASEKETBALL"), "downLabel"));
        assertEquals("TAP TO USE", text(tile(shop, "BALL"), "downLabel"));
    }

    @Test
    void shopSwipesPagesAndTrialBallIsPlayed() throws Exception {
        menu(() -> { });
        ShopDialog shop = openShop();
        // The first ScrollPane in the dialog's tree holds the tile pages.
        ScrollPane pane = run(() -> (ScrollPane) allOf(shop).select(a -> a instanceof ScrollPane).iterator().next());
        Image dot1 = find(shop, "point_1"), dot2 = find(shop, "point_2");
        Drawable selected = run(dot1::getDrawable);
        swipe(pane, -300);
        // A 300-unit swipe to the left settles on page two, one world width across, within 1.
        assertEquals(run(() -> Constant.worldWidth), run(pane::getScrollX), 1);
        // The page dots swap drawables: dot 2 takes the one dot 1 had while page one was shown.
        assertSame(selected, run(dot2::getDrawable));
        assertNotSame(selected, run(dot1::getDrawable));
        tap(tile(shop, "FLOWER"));
        Actor trial = find(shop, "free_trial");
        assertTrue(run(trial::isVisible));
        tap(trial);
        // The trial is saved only once the video ends, so the test polls for it; the ball is still
        // not owned.
        waitFor(() -> prefs().getTryBall() == 1021, 10);
        assertEquals(1, ads.videos);
        assertFalse(prefs().getHaveBall().contains(1021, false));
        // Closed, then the level started from HOME plays the ball on trial.
        tap(find(shop, "Panel_5"));
        gone(shop);
        tap("startButton");
        // Starting may go straight to the GameScreen or first show a GameViewDialog whose play
        // button starts it.
        waitFor(() -> game.getScreen() instanceof GameScreen || last(GameViewDialog.class) != null, 10);
        if (!(game.getScreen() instanceof GameScreen)) tap(find(await(GameViewDialog.class), "play"));
        waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        // A ball on trial sets Constant.ballName for the level.
        assertEquals("Flower_Play", Constant.ballName);
    }

    /** The daily row whose task text reads text (its newest content when it was replaced). */
    private static DailyItem row(String text) throws Exception {
        // A row matches when any label named small_title inside it reads text, so a replaced task
        // is found by its new text.
        return run(() -> {
            for (Actor a : allOf(stage().getRoot())) {
                if (a instanceof DailyItem && allOf((Group) a).select(l -> "small_title".equals(l.getName())
                        && text.contentEquals(((Label) l).getText())).iterator().hasNext()) return (DailyItem) a;
            }
            throw new AssertionError("no row " + text);
        });
    }

    private static String button(DailyItem row) throws Exception {
        // The first label named label in the row is the button caption.
        return run(() -> ((Label) allOf(row).select(a -> "label".equals(a.getName())).iterator().next()).getText().toString());
    }

    private static void claim(DailyItem row) throws Exception {
        tap(run(() -> row.<Actor>findActor("Panel_1")));
    }

    private static void dailyTab() throws Exception {
        tap(find(find("bottom"), "item_3"));
    }

    private static List<String> renwu() {
        // Task ids are saved as one space-separated string.
        return Arrays.asList(prefs().getRenWu().split(" "));
    }

    @Test
    void dailyTaskCountedByPlayAndClaimedOnce() throws Exception {
        menu(() -> prefs().saveRenWu("7 2 13 11"));
        dailyTab();
        DailyItem watch = row("Watch 1 video");
        Actor red = find(find("bottom"), "redPoint_1");
        assertEquals("UNDONE", button(watch));
        // With nothing to claim, the red dot on the daily tab stays hidden.
        assertFalse(run(red::isVisible));
        claim(watch);
        // A claim on an UNDONE task records nothing.
        assertFalse(prefs().getAlreadyFinishTask().contains("7", false));
        // A video watched for coins counts towards the task.
        watchForCoins(stage().getRoot());
        assertEquals(1, prefs().getCurrentDateRenwu(Constant.WATCH_VIDEO));
        assertEquals("CLAIM", button(watch));
        int coins = prefs().getCoinNum();
        // Leaving the tab and coming back refreshes the red dot.
        tap(find(find("bottom"), "item_2"));
        dailyTab();
        assertTrue(run(red::isVisible));
        claim(watch);
        // The video task pays 20 coins, once.
        assertEquals(coins + 20, prefs().getCoinNum());
        assertEquals("RECEIVED", button(watch));
        assertFalse(run(red::isVisible));
        // A second claim on a RECEIVED row pays nothing.
        claim(watch);
        assertEquals(coins + 20, prefs().getCoinNum());
    }

    @Test
    void dailyCarriedOverTaskIsReplacedWhenClaimed() throws Exception {
        // Yesterday's "Break 20 bricks" was done but not claimed.
        menu(() -> {
            prefs().saveRenWu("13 7 2 11");
            prefs().saveCurrentDateRenwu(20, Constant.BREAK_BRICKS);
            // The raw entry is written straight into the brickgame preferences, outside
            // PreferencesUtils, before the menu is built, so the menu starts a new day's task set.
            Gdx.app.getPreferences("brickgame").putString("daily_current_data", "0 0 0").flush();
        });
        // Today's four tasks are of four types, the carried one among them.
        assertEquals(4, renwu().size());
        // Each id is mapped to its row in the daily table; four distinct types means no two tasks
        // share a type.
        assertEquals(4, renwu().stream().map(id -> CsvResource.dailyDataHashMap.get(Integer.valueOf(id)).getDaily_type()).distinct().count());
        assertTrue(renwu().contains("13"));
        int bombs = prefs().getPropNum(1);
        dailyTab();
        DailyItem carried = row("Break 20 bricks");
        claim(carried);
        // The carried task pays one of prop 1.
        assertEquals(bombs + 1, prefs().getPropNum(1));
        assertNotNull(run(() -> last(ReWardPanel.class)));
        // After a claim, id 13 leaves the list, the brick counter resets to 0, and the replacement
        // is the fourth entry, shown by the same row actor.
        assertFalse(renwu().contains("13"));
        assertEquals(0, prefs().getCurrentDateRenwu(Constant.BREAK_BRICKS));
        DailyData replacement = CsvResource.dailyDataHashMap.get(Integer.valueOf(renwu().get(3)));
        assertSame(carried, row(replacement.getDaily_text()));
    }

    @Test
    void achievementsClaimLevelsHeaderAndStarBallOnce() throws Exception {
        menu(() -> {
            // Ten passed levels and 3 stars on each of levels 1 to 10 make 30 stars.
            prefs().saveHonor(10, Constant.PASS_LEVEL);
            for (int level = 1; level <= 10; level++) FileDataOption.getInstance().saveLevelStar(level, 3);
        });
        int coins = prefs().getCoinNum(), bombs = prefs().getPropNum(1);
        tap("crownButton");
        // 10 levels passed: "PASS 5 LEVELS" pays 50 coins, then "PASS 10 LEVELS" slides in and pays 2 bombs.
        AchievementItem2 header = await(AchievementItem2.class);
        assertEquals("CLAIM", text(header, "label_0"));
        // Each item is drawn once a frame.
        assertEquals(1, drawsInAFrame(header));
        assertEquals(1, drawsInAFrame(run(() -> last(AchievementItem.class))));
        tap(find(header, "Panel_1"));
        assertEquals(coins + 50, prefs().getCoinNum());
        // Claimed achievements are kept by id as strings.
        assertTrue(prefs().getAlreadyAchieve().contains("1", false));
        // Once an item is claimed, the next one is added as the header's last child; idle waits
        // for it to slide in.
        Group next = run(() -> (Group) header.getChildren().peek());
        idle(next);
        assertEquals("PASS 10 LEVELS", text(next, "title"));
        tap(find(next, "Panel_1"));
        assertEquals(bombs + 2, prefs().getPropNum(1));
        ReWardPanel reward = await(ReWardPanel.class);
        tap(reward);
        gone(reward);
        calm();
        // "PASS 20 LEVELS" is not reached: nothing to claim.
        Group third = run(() -> (Group) header.getChildren().peek());
        idle(third);
        assertEquals("UNDONE", text(third, "label_0"));
        tap(find(third, "Panel_1"));
        assertEquals(coins + 50, prefs().getCoinNum());
        // Exactly ids 1 and 2 are claimed; the tap on the UNDONE item added nothing.
        assertEquals("1 2", prefs().getAlreadyAchieve().toString(" ").trim());
        // 30 stars collected: the Star ball is claimed by video.
        AchievementItem ball = run(() -> {
            for (Actor a : allOf(stage().getRoot()))
                if (a instanceof AchievementItem && "COLLECT 30 STARS".contentEquals(((Label) ((Group) a).findActor("title")).getText()))
                    return (AchievementItem) a;
            return null;
        });
        idle(ball);
        tap(find(ball, "Panel_1"));
        tap(await(ReWardPanel.class));
        assertEquals(1, ads.videos);
        assertTrue(prefs().getHaveBall().contains(1020, false));
        // Claiming the star ball records achievement 6 and removes its item from the stage.
        assertTrue(prefs().getAlreadyAchieve().contains("6", false));
        gone(ball);
        calm();
        // Opened again, the view offers neither claimed achievement.
        tap("back_4");
        waitFor(() -> last(AchievementItem2.class) == null, 10);
        tap("crownButton");
        // Reopened, the view shows the next achievement of each kind and only one AchievementItem.
        assertEquals("PASS 20 LEVELS", text(await(AchievementItem2.class), "title"));
        assertEquals("COLLECT 60 STARS", run(() -> ((Label) last(AchievementItem.class).findActor("title")).getText().toString()));
        assertEquals(1, run(() -> {
            int items = 0;
            for (Actor a : allOf(stage().getRoot())) if (a instanceof AchievementItem) items++;
            return items;
        }));
    }

    @Test
    void menuSettingsSoundHelpAndRate() throws Exception {
        menu(() -> { });
        boolean sound = Constant.isMute;
        tap("setting");
        MenuSettingDialog settings = await(MenuSettingDialog.class);
        tap(find(settings, "Panel_15"));
        // One tap flips the mute flag both in memory and in the saved preferences.
        assertEquals(!sound, Constant.isMute);
        assertEquals(!sound, prefs().isMute());
        tap(find(settings, "hrlp"));
        HelpDialog help = await(HelpDialog.class);
        // The help rows, one per prop, in order.
        String rows = run(() -> {
            StringBuilder titles = new StringBuilder();
            for (Actor a : allOf(help))
                if (a.getClass().getSimpleName().equals("Item")) titles.append(((Label) ((Group) a).getChildren().peek()).getText()).append(' ');
            return titles.toString();
        });
        assertEquals("Bomb: Discharge: Time machine: Extra ball: Random props: Shield: Undo: ", rows);
        tap(find(help, "off_8"));
        gone(help);
        calm();
        // Closing help also leaves the settings dialog closed: the screen has no open dialogs.
        assertEquals(0, run(() -> screen().getDialogSize()));
        tap("setting");
        tap(find(await(MenuSettingDialog.class), "rateus"));
        tap(find(await(RateDialog.class), "Panel_3"));
        // The rate button is counted by the harness's ads stub.
        assertEquals(1, ads.rates);
    }
}
