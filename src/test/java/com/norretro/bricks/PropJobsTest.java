/*
 * Plays level 1 as a new player through GameHarness, checking the six bottom-bar props, buying a
 * prop and super aim. Each test restarts the game and waits until the world is ready and touchable
 * and an input processor exists. Touches go straight to Gdx's input processor, at screen points
 * converted from stage points, so they pass the same hit tests as real input. Some tests edit the
 * level data in GameConfig and call playGame to rebuild the level first. useProp checks a prop's
 * use (stock, animation, cooldown ring, disabled item), and ringCompletes waits for the ring to
 * hide.
 */
package com.norretro.bricks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.MaiDaojuDialog;
import com.norretro.bricks.dialog.WatchDialog;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.view.WorldView;
import com.norretro.bricks.spine.SpineActor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.norretro.bricks.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * J10-J16 and J19: the bottom-bar props, buying a prop, super aim; a new player in level 1.
 */
class PropJobsTest {
    @BeforeEach
    void start() throws Exception {
        restart();
        assertTrue(screen() instanceof GameScreen);
        // touch calls the input processor directly, so it must exist before any test taps.
        waitFor(() -> world().isReady() && world().isTouchable() && Gdx.input.getInputProcessor() != null, 10);
    }

    @AfterAll
    static void end() throws Exception {
        stop();
    }

    @Test
    void bombTakesAThirdOfEveryBrickTwice() throws Exception {
        // A new player starts with 2 of each prop, so the stock after use n is 2 - n.
        for (int use = 1; use <= 2; use++) {
            // a frozen brick hides its number and takes no damage
            Map<BrickObject, Integer> before = run(PropJobsTest::labelled);
            // Frozen bricks are dropped from the snapshot because the bomb does not change them.
            before.keySet().removeIf(BrickObject::isFrozen);
            useProp(1, 2 - use);
            waitFor(() -> before.entrySet().stream().allMatch(e -> {
                // Each brick loses ceil(35.5% of its points): 10 leaves 10 - 4 = 6, 3 leaves 3 - 2
                // = 1, and 1 leaves 0, so that brick must be dead.
                int left = e.getValue() - (int) Math.ceil(e.getValue() * 0.355f);
                return left > 0 ? e.getKey().getLivingNum() == left : !e.getKey().isLiving();
            }), 5);
            ringCompletes(1);
            assertEquals(Touchable.enabled, run(() -> item(1).getTouchable()));
        }
    }

    @Test
    void dischargeClearsTheLowestRowTwice() throws Exception {
        // Level 1's own plain bricks, without the props and freezes its start may draw: a prop
        // cleared in the lower row could clear the upper row with it.
        run(() -> {
            for (GameBean.Data data : GameConfig.gameData.getGameBean().getData()) {
                // Every brick becomes resource 1 with extendInfo -1 before playGame rebuilds the
                // level.
                data.setIndexID(1);
                data.setExtendInfo(-1);
            }
            ((GameScreen) screen()).playGame();
        });
        waitFor(() -> world().isReady(), 5);
        for (int use = 1; use <= 2; use++) {
            // The lowest row is the smallest posY among bricks that show points.
            int row = run(() -> labelled().keySet().stream().mapToInt(BrickObject::getPosY).min().getAsInt());
            useProp(2, 2 - use);
            waitFor(() -> labelled().keySet().stream().noneMatch(b -> b.getPosY() == row), 5);
            ringCompletes(2);
            assertEquals(Touchable.enabled, run(() -> item(2).getTouchable()));
        }
    }

    @Test
    void dischargeWithNoTargetTakesNothing() throws Exception {
        // The same level with every brick four rows up, above the visible thirteen rows.
        run(() -> {
            // Every brick moves four rows up, so discharge finds nothing in reach.
            for (GameBean.Data data : GameConfig.gameData.getGameBean().getData()) data.setPosY(data.getPosY() + 4);
            ((GameScreen) screen()).playGame();
        });
        waitFor(() -> world().isReady(), 5);
        tapItem(2);
        sleep(1.5f);
        // With no target, nothing is consumed: stock stays 2, no ring shows and the item stays
        // touchable.
        assertEquals(2, (int) run(() -> prefs().getPropNum(2)));
        assertFalse(run(() -> ring(2).isVisible()));
        assertEquals(Touchable.enabled, run(() -> item(2).getTouchable()));
    }

    @Test
    void dischargeOverALineClearChainsIntoADamageBrick() throws Exception {
        run(() -> {
            // Both added bricks sit on row 3; the first two constructor arguments are the cell, as
            // in the full-grid test.
            GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(0, 3, 5, 12));
            GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(5, 3, 1, 38));
            ((GameScreen) screen()).playGame();
        });
        waitFor(() -> world().isReady(), 5);
        BrickObject damage = run(() -> brick(38));
        useProp(2, 1);
        // Passes only when the brick with resource 38 has died as well as row 3 being cleared.
        waitFor(() -> !damage.isLiving() && labelled().keySet().stream().noneMatch(b -> b.getPosY() == 3), 5);
        ringCompletes(2);
    }

    @Test
    void timeMachineMovesTheBricksUpTwice() throws Exception {
        for (int use = 1; use <= 2; use++) {
            Map<BrickObject, Integer> rows = run(() -> {
                Map<BrickObject, Integer> map = new HashMap<>();
                labelled().keySet().forEach(b -> map.put(b, b.getPosY()));
                return map;
            });
            useProp(3, 2 - use);
            // Every brick must end strictly higher than before.
            waitFor(() -> rows.entrySet().stream().allMatch(e -> e.getKey().getPosY() > e.getValue()), 5);
            ringCompletes(3);
            assertEquals(Touchable.enabled, run(() -> item(3).getTouchable()));
        }
    }

    @Test
    void extraBallsLastOneShot() throws Exception {
        int balls = run(() -> count(Ball.class::isInstance));
        useProp(4, 1);
        // Integer division: 10 balls give 10 * 3 / 5 = 6 extra, and 4 give 2.
        waitFor(() -> count(Ball.class::isInstance) == balls + balls * 3 / 5, 3);
        // While the extra balls are active, the prop's panel refuses taps.
        assertEquals(Touchable.disabled, run(() -> panel(4).getTouchable()));
        shootAndRecall();
        // After the round the extras are gone and the base count is back.
        assertEquals(balls, (int) run(() -> count(Ball.class::isInstance)));
        useProp(4, 0);
        waitFor(() -> count(Ball.class::isInstance) == balls + balls * 3 / 5, 3);
        ringCompletes(4);
    }

    @Test
    void undoneShotTakesTheExtraBallsAwayWithTheirLaserRings() throws Exception {
        // The undo button is tapped with 100 coins saved.
        run(() -> prefs().saveCoinNum(100));
        useProp(4, 1);
        WorldView world = shoot();
        // An extra ball picks up a laser, as from a laser ball brick.
        run(() -> {
            Ball extra = null;
            // The last Ball among the world's children takes the laser.
            for (Actor a : world.getChildren()) if (a instanceof Ball) extra = (Ball) a;
            extra.setLaserball(1);
        });
        assertEquals(1, (int) run(PropJobsTest::laserRings));
        // The button named recy must finish its animation before the undo tap can land.
        waitFor(() -> !stage().getRoot().findActor("recy").hasActions(), 5);
        tap("chexiao");
        waitFor(() -> world.isReady() && world.isTouchable(), 10);
        assertEquals(0, (int) run(PropJobsTest::laserRings));
    }

    /** The laser rings over the balls, drawn on the stage. */
    private static int laserRings() {
        int n = 0;
        // Only the stage root's direct children are checked; a ring matches by identity with the
        // atlas region block41.
        for (Actor a : stage().getActors()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == Resource.brick.findRegion("block41")) n++;
        }
        return n;
    }

    @Test
    void randomPropsPutOneBrickInACell() throws Exception {
        // Rows 1 to 12 full but for one cell, which every new prop brick is drawn onto.
        run(() -> {
            // 12 rows of 11 cells, minus cell (5, 8), leave 131 bricks and a single free cell.
            GameConfig.gameData.getGameBean().getData().clear();
            for (int y = 1; y <= 12; y++) {
                for (int x = 0; x < 11; x++) {
                    if (x != 5 || y != 8) GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(x, y, 50, 1));
                }
            }
            ((GameScreen) screen()).playGame();
        });
        waitFor(() -> world().isReady(), 5);
        useProp(5, 1);
        sleep(1.5f);
        // Fails if two living bricks share a cell; passes only if the free cell (5, 8) was filled.
        assertTrue(run(() -> {
            Set<String> cells = new HashSet<>();
            for (Actor a : world().getChildren()) {
                if (a instanceof BrickObject && ((BrickObject) a).isLiving()
                        && !cells.add(((BrickObject) a).getPosX() + " " + ((BrickObject) a).getPosY())) return false;
            }
            return cells.contains("5 8");
        }));
    }

    @Test
    void randomPropsTurnBricksIntoProps() throws Exception {
        // Props are counted as visible bricks whose resource id is in this list.
        Predicate<Actor> prop = a -> a instanceof BrickObject && a.isVisible()
                && Arrays.asList(6, 7, 8, 12, 13, 14, 15, 25).contains(((BrickObject) a).getResId());
        int props = run(() -> count(prop));
        useProp(5, 1);
        waitFor(() -> count(prop) >= props + 2, 3);
        assertEquals(Touchable.disabled, run(() -> panel(5).getTouchable()));
        shootAndRecall();
        int propsLater = run(() -> count(prop));
        useProp(5, 0);
        waitFor(() -> count(prop) >= propsLater + 2, 3);
        ringCompletes(5);
    }

    @Test
    void shieldLaysIronBricksForOneRound() throws Exception {
        // Iron bricks are resource 24 on row 0.
        Predicate<Actor> iron = a -> a instanceof BrickObject && ((BrickObject) a).getResId() == 24
                && ((BrickObject) a).getPosY() == 0;
        useProp(6, 1);
        // One use lays exactly five.
        assertEquals(5, (int) run(() -> count(iron)));
        shootAndRecall();
        assertEquals(0, (int) run(() -> count(iron)));
        useProp(6, 0);
        assertEquals(5, (int) run(() -> count(iron)));
        ringCompletes(6);
    }

    @Test
    void buyingAPropPaysTheListedPrice() throws Exception {
        run(() -> {
            // With no stock left, tapping the item opens the buy dialog instead of using it.
            prefs().setPropNum(3, 0);
            prefs().saveCoinNum(1000);
        });
        tapItem(3);
        MaiDaojuDialog dialog = run(() -> dialog(MaiDaojuDialog.class));
        assertNotNull(dialog);
        tap(run(() -> dialog.findActor("Panel_11")));
        // 1000 - 850 = 150 coins for a pack of three.
        assertEquals(850, (int) run(() -> prefs().getCoinNum()));
        assertEquals(3, (int) run(() -> prefs().getPropNum(3)));
        waitFor(() -> dialog.getStage() == null, 2);
        // The item's counter label shows the new stock.
        assertEquals("3", run(() -> ((Label) item(3).findActor("item_label")).getText().toString()));
    }

    @Test
    void purchaseAndSuperAimRefusedForWantOfCoins() throws Exception {
        run(() -> {
            prefs().setPropNum(1, 0);
            prefs().saveCoinNum(99);
        });
        tapItem(1);
        // 99 coins are too few, so the buy button opens the video dialog and nothing is paid.
        tap(run(() -> dialog(MaiDaojuDialog.class).findActor("Panel_11")));
        assertNotNull(run(() -> dialog(WatchDialog.class)));
        assertEquals(99, (int) run(() -> prefs().getCoinNum()));
        assertEquals(0, (int) run(() -> prefs().getPropNum(1)));
        // Both dialogs are closed and the shade must be gone before the next tap.
        tap(run(() -> dialog(WatchDialog.class).findActor("close")));
        tap(run(() -> dialog(MaiDaojuDialog.class).findActor("off_24")));
        waitFor(() -> stage().getRoot().findActor("dialogShadow") == null, 2);

        // Super aim from Panel_4 is refused with 99 coins as well, and the flag stays off.
        tap("Panel_4");
        tap("remove");
        assertNotNull(run(() -> dialog(WatchDialog.class)));
        assertEquals(99, (int) run(() -> prefs().getCoinNum()));
        assertFalse(Constant.SUPERLINE);
    }

    @Test
    void superAimForCoinsShowsThreeBounces() throws Exception {
        run(() -> prefs().saveCoinNum(150));
        // Without super aim, the dotted line shows one bounce.
        assertEquals(1, bouncesShown());
        tap("Panel_4");
        tap("remove");
        // 150 - 50 = 100 coins for super aim.
        assertEquals(50, (int) run(() -> prefs().getCoinNum()));
        assertTrue(Constant.SUPERLINE);
        assertTrue(run(() -> stage().getRoot().findActor("point_6").isVisible()));
        assertEquals(3, bouncesShown());
    }

    @Test
    void superAimForAVideo() throws Exception {
        tap("Panel_4");
        tap("reviveButton");
        assertEquals(1, ads.videos);
        assertTrue(Constant.SUPERLINE);
        // The video route costs nothing; a new player has 0 coins.
        assertEquals(0, (int) run(() -> prefs().getCoinNum()));
        assertEquals(3, bouncesShown());
    }

    /**
     * Taps the prop and checks its stock, its animation and the cooldown ring that starts.
     */
    private static void useProp(int n, int stockAfter) throws Exception {
        // The center of the prop's Panel_1, in stage coordinates.
        Vector2 at = run(() -> panel(n).localToStageCoordinates(new Vector2(panel(n).getWidth() / 2, panel(n).getHeight() / 2)));
        Set<Actor> spines = run(() -> spines(stage().getRoot(), new HashSet<>()));
        touch(at, InputEvent.Type.touchDown);
        // The spine set taken after touchUp must contain an actor absent before the touch, which
        // is the prop's animation.
        assertFalse(spines.containsAll(touch(at, InputEvent.Type.touchUp)), "prop animation");
        assertEquals(stockAfter, (int) run(() -> prefs().getPropNum(n)));
        assertTrue(run(() -> ring(n).isVisible()));
        assertEquals(Touchable.disabled, run(() -> item(n).getTouchable()));
    }

    private static void ringCompletes(int n) throws Exception {
        waitFor(() -> !ring(n).isVisible(), 5);
    }

    /**
     * A flat shot to the right, the recall button, and the end of the round.
     */
    private static void shootAndRecall() throws Exception {
        WorldView world = shoot();
        // The short pause lets the balls leave before dieAll recalls them.
        sleep(0.2f);
        tap("dieAll");
        waitFor(() -> world.isReady() && world.isTouchable(), 10);
        // The extra pause lets round-end effects settle before the next step.
        sleep(0.5f);
    }

    /**
     * A flat shot to the right, once the balls are in flight.
     */
    private static WorldView shoot() throws Exception {
        WorldView world = run(PropJobsTest::world);
        waitFor(() -> world.isReady() && world.isTouchable(), 5);
        // A point 20 units in from the world's right edge and 40 up.
        Vector2 at = run(() -> world.localToStageCoordinates(new Vector2(world.getWidth() - 20, 40)));
        touch(at, InputEvent.Type.touchDown);
        // add changes at in place, so touchUp is sent at the dragged point.
        touch(at.add(0, 10), InputEvent.Type.touchDragged);
        touch(at, InputEvent.Type.touchUp);
        // Polls isShoot, which the world sets once the balls are fired.
        waitFor(world::isShoot, 3);
        return world;
    }

    /**
     * Holds an aim upwards and counts the bounce marks of the dotted line, then lets go outside the view.
     */
    private static int bouncesShown() throws Exception {
        WorldView world = run(PropJobsTest::world);
        waitFor(() -> world.isReady() && world.isTouchable() && stage().getRoot().findActor("dialogShadow") == null, 5);
        // Bounce marks are visible images drawn with the current ball texture.
        Predicate<Actor> mark = a -> a instanceof Image && a.isVisible() && ((Image) a).getDrawable() == Constant.ballNameTexture;
        int before = run(() -> count(mark));
        Vector2 at = run(() -> world.localToStageCoordinates(new Vector2(world.getWidth() * 0.3f, world.getHeight() * 0.35f)));
        touch(at, InputEvent.Type.touchDown);
        touch(at.add(0, 10), InputEvent.Type.touchDragged);
        // Holding the aim for 0.5 s lets the dotted line appear before the marks are counted.
        sleep(0.5f);
        int marks = run(() -> count(mark));
        // Releasing at (-10, -10), outside the world, ends the aim without firing.
        touch(new Vector2(-10, -10), InputEvent.Type.touchUp);
        return marks - before;
    }

    /**
     * A touch event at the stage point, through the input processor; gives the spine actors on the stage right after it.
     */
    private static Set<Actor> touch(Vector2 stageAt, InputEvent.Type type) throws Exception {
        Set<Actor> spines = run(() -> {
            // A copy is converted, so the caller's vector is unchanged; the conversion flips y to
            // screen space.
            Vector2 s = stage().stageToScreenCoordinates(new Vector2(stageAt));
            InputProcessor p = Gdx.input.getInputProcessor();
            if (type == InputEvent.Type.touchDown) p.touchDown((int) s.x, (int) s.y, 0, 0);
            else if (type == InputEvent.Type.touchDragged) p.touchDragged((int) s.x, (int) s.y, 0);
            else p.touchUp((int) s.x, (int) s.y, 0, 0);
            // The spine actors are collected in the same task, right after the event, before any
            // later frame.
            return spines(stage().getRoot(), new HashSet<>());
        });
        // The pause lets the following frames act on the event.
        sleep(0.1f);
        return spines;
    }

    /**
     * Stops at each SpineActor without searching inside it, even when it is a Group.
     */
    private static Set<Actor> spines(Group group, Set<Actor> found) {
        for (Actor a : group.getChildren()) {
            if (a instanceof SpineActor) found.add(a);
            else if (a instanceof Group) spines((Group) a, found);
        }
        return found;
    }

    private static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    private static void tapItem(int n) throws Exception {
        tap(run(() -> panel(n)));
    }

    private static Group item(int n) {
        // findActor searches the whole tree, so the first actor found by name is used.
        return stage().getRoot().findActor("item_" + n);
    }

    private static Actor panel(int n) {
        return item(n).findActor("Panel_1");
    }

    /**
     * The cooldown ring of the item.
     */
    private static SpineActor ring(int n) {
        // The first child of the item must be a Group; returns the first SpineActor in it, or
        // null.
        for (Actor a : ((Group) item(n).getChildren().first()).getChildren()) {
            if (a instanceof SpineActor) return (SpineActor) a;
        }
        return null;
    }

    private static <T extends Actor> T dialog(Class<T> type) {
        // Searches only the root's direct children and returns the first match, or null.
        for (Actor a : stage().getActors()) if (type.isInstance(a)) return type.cast(a);
        return null;
    }

    private static WorldView world() {
        // Returns null when the gameview group has no WorldView child.
        Group gameview = screen().findActor("gameview");
        for (Actor a : gameview.getChildren()) if (a instanceof WorldView) return (WorldView) a;
        return null;
    }

    /**
     * The world's bricks that show hit points, with their hit points.
     */
    private static Map<BrickObject, Integer> labelled() {
        Map<BrickObject, Integer> map = new HashMap<>();
        for (Actor a : world().getChildren()) {
            // Only living bricks that show a points label are included, mapped to their current
            // points.
            if (a instanceof BrickObject && ((BrickObject) a).haveLabel() && ((BrickObject) a).isLiving()) {
                map.put((BrickObject) a, ((BrickObject) a).getLivingNum());
            }
        }
        return map;
    }

    private static BrickObject brick(int resId) {
        for (Actor a : world().getChildren()) {
            if (a instanceof BrickObject && ((BrickObject) a).getResId() == resId) return (BrickObject) a;
        }
        return null;
    }

    private static int count(Predicate<Actor> what) {
        int n = 0;
        // Only the world's direct children are counted.
        for (Actor a : world().getChildren()) if (what.test(a)) n++;
        return n;
    }
}
