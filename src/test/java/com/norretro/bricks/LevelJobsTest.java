/*
 * Plays levels on the running game through GameHarness and checks the results in static game state
 * (GameConfig, Constant, PreferencesUtils) and on the stage. Each test begins with menu, which
 * restarts the game with fresh preferences and a chosen reached level. preview opens the level
 * dialog with a seeded random, and play taps PLAY and waits for the world view to accept an aim.
 * Shots are three synthetic touches, while hit calls WorldView.ballHitBrick directly on the render
 * thread. inShot replaces a level's bricks with given GameBean.Data entries, read in the tests as
 * column, row, hit points and kind.
 */
package com.norretro.bricks;

import static com.norretro.bricks.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.FuhuoLevelDialog;
import com.norretro.bricks.dialog.GameViewDialog;
import com.norretro.bricks.dialog.HelpDialog;
import com.norretro.bricks.dialog.SettingDialog;
import com.norretro.bricks.dialog.ShopDialog;
import com.norretro.bricks.dialog.SuccessLevelPassDialog;
import com.norretro.bricks.res.BlackType;
import com.norretro.bricks.screen.GameScreen;
import com.norretro.bricks.screen.MenuScreen;
import com.norretro.bricks.screen.data.LevelData;
import com.norretro.bricks.screen.view.WorldView;
import com.norretro.bricks.spine.EffectTool;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Choosing and playing a level (J5-J9, J17, J18, J20-J22): a player's taps and aims on the real
 * game, from the menu's level buttons through shots, special bricks and the in-level buttons.
 */
class LevelJobsTest {
    /**
     * The three event kinds that the local touch sends: press, drag and release.
     */
    private static final int DOWN = 0, DRAG = 1, UP = 2;

    /** A returning player who has reached that level, on the menu. */
    private static void menu(int level, String... options) throws Exception {
        // Restarts with fresh preferences, unless the options say otherwise, then stores the
        // reached level both in the "brickgame" preferences and in GameConfig before MenuScreen is
        // shown.
        restart(options);
        run(() -> {
            Gdx.app.getPreferences("brickgame").putInteger("current_play_level", level).flush();
            GameConfig.currentLevel = level;
            screen().setScreen(MenuScreen.class);
        });
        // HOME's button grows in after 1 s.
        waitFor(() -> screen() instanceof MenuScreen && Gdx.input.getInputProcessor() != null
                && !stage().getRoot().findActor("startButton").hasActions(), 10);
    }

    /** Opens the preview of that level from HOME's button, with its random bricks seeded. */
    private static void preview(int level) throws Exception {
        menu(level);
        Actor start = find("startButton");
        // The random seed is set between press and release, on the render thread, so any draws
        // made when the button is released start from a seed equal to the level number. For
        // example, preview(4) seeds 4.
        touch(start, start.getWidth() / 2, start.getHeight() / 2, DOWN);
        run(() -> MathUtils.random.setSeed(level));
        touch(start, start.getWidth() / 2, start.getHeight() / 2, UP);
        // Time for the preview dialog to appear.
        sleep(0.8f);
    }

    /** Starts the previewed level with its PLAY button. */
    private static WorldView play() throws Exception {
        tap("play");
        waitFor(() -> screen() instanceof GameScreen, 10);
        return ready();
    }

    private static WorldView play(int level) throws Exception {
        preview(level);
        return play();
    }

    /** The world view once it takes a new aim. */
    private static WorldView ready() throws Exception {
        // Up to 30 s, since a round's end runs its animations before the next aim is taken.
        waitFor(() -> ConstantInstance.worldView != null && ConstantInstance.worldView.isReady()
                && ConstantInstance.worldView.isTouchable() && Gdx.input.getInputProcessor() != null, 30);
        return ConstantInstance.worldView;
    }

    /** Touch-down, drag and release at that point of the world view. */
    private static void shoot(WorldView world, float x, float y) throws Exception {
        // The press is 100 units below the target, so the drag to the target has a length before
        // the release.
        touch(world, x, y - 100, DOWN);
        touch(world, x, y, DRAG);
        touch(world, x, y, UP);
    }

    /**
     * Unlike GameHarness.touch, this does not check for a missing input processor; callers reach
     * it only after menu or ready has waited for one.
     */
    private static void touch(Actor actor, float x, float y, int kind) throws Exception {
        run(() -> {
            Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
            InputProcessor input = Gdx.input.getInputProcessor();
            return kind == DOWN ? input.touchDown((int) at.x, (int) at.y, 0, 0)
                    : kind == DRAG ? input.touchDragged((int) at.x, (int) at.y, 0) : input.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    /** The last dialog of that kind on the stage, or null. */
    private static <T extends Actor> T top(Class<T> type) throws Exception {
        // Posts top0 to the render thread. Inside a waitFor condition, which already runs there,
        // top0 must be used instead, or the call would deadlock.
        return run(() -> top0(type));
    }

    /**
     * Only top-level stage actors are scanned, in drawing order. The last match is kept, and it is
     * the one drawn on top.
     */
    private static <T extends Actor> T top0(Class<T> type) {
        T found = null;
        for (Actor actor : stage().getActors()) {
            if (type.isInstance(actor)) found = type.cast(actor);
        }
        return found;
    }

    /** The label in the group that shows that text, or null. */
    private static Label label(Group group, String text) {
        // Depth-first through nested groups, comparing the full displayed text exactly.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            Label found = actor instanceof Group ? label((Group) actor, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Each brick of the world with its row and hit points. */
    private static Map<BrickObject, List<Integer>> bricks(WorldView world) throws Exception {
        // Each brick is mapped to a list of its row and its hit points, so a snapshot taken before
        // a shot can be compared with one taken after, brick by brick.
        return run(() -> {
            Map<BrickObject, List<Integer>> bricks = new HashMap<>();
            for (Actor actor : world.getChildren()) {
                if (actor instanceof BrickObject) {
                    BrickObject brick = (BrickObject) actor;
                    bricks.put(brick, Arrays.asList(brick.getPosY(), brick.getLivingNum()));
                }
            }
            return bricks;
        });
    }

    /** The balls the level file gives. */
    private static int levelBalls() {
        // The ball count of the loaded level data, without the ten a video adds.
        return GameConfig.gameData.getGameBean().getBallNum();
    }

    /**
     * Not wrapped in run; callers call it inside run or a waitFor condition.
     */
    private static int balls(WorldView world) {
        int n = 0;
        for (Actor actor : world.getChildren()) {
            if (actor instanceof Ball) n++;
        }
        return n;
    }

    /** The balls' positions, launched or resting. */
    private static List<Vector2> ballsAt(WorldView world) throws Exception {
        return run(() -> {
            List<Vector2> at = new ArrayList<>();
            for (Actor actor : world.getChildren()) {
                // Copied, so the list keeps the positions at this moment while the physics bodies
                // go on moving.
                if (actor instanceof Ball) at.add(((Ball) actor).getBody().getPosition().cpy());
            }
            return at;
        });
    }

    @Test
    void levelMapLockedTileDoesNothingUnlockedOpensPreview() throws Exception {
        // The player has reached level 3, and level 2 is saved with two stars.
        menu(3);
        run(() -> FileDataOption.getInstance().saveLevelStar(2, 2));
        tap(find(find("bottom"), "item_1"));
        sleep(1);
        // A tile for every level file: done, current or locked.
        Group done = tile(2), current = tile(3), locked = tile(5), last = tile(LevelData.getFileNum());
        assertTrue(run(() -> done.findActor("item_bg").isVisible() && current.findActor("item_huang").isVisible()
                && locked.findActor("hui_1").isVisible() && last.findActor("hui_1").isVisible()));
        assertTrue(run(() -> star(done, 2) && !star(done, 3)));
        // A locked tile opens no preview; the done tile opens the preview and sets the current
        // level to 2.
        tap(locked);
        assertNull(top(GameViewDialog.class));
        tap(done);
        GameViewDialog preview = top(GameViewDialog.class);
        assertEquals(2, GameConfig.currentLevel);
        assertTrue(run(() -> label(preview, "LEVEL 2") != null));
    }

    /** The tile of that level on the level map (the group holding its number). */
    private static Group tile(int level) throws Exception {
        // Fails with a NullPointerException if no label in levelView shows that number.
        return run(() -> label(stage().getRoot().findActor("levelView"), "" + level).getParent());
    }

    /** Whether the tile shows its n-th star full. */
    private static boolean star(Group item, int n) {
        // The star images are siblings of the tile's group. A star counts as full when it uses the
        // very drawable object of star_full.
        Group tile = item.getParent();
        return ((Image) tile.findActor("star_" + n)).getDrawable() == ((Image) tile.findActor("star_full")).getDrawable();
    }

    @Test
    void homeLevelButtonOpensPreviewWhoseVideoAddsTenBallsOnceAndPlayStarts() throws Exception {
        menu(3);
        // GameConfig is moved away from the reached level, so the later checks for LEVEL 3 and
        // level 3 show that the button follows the saved level.
        run(() -> GameConfig.currentLevel = 1);
        tap("startButton");
        GameViewDialog preview = top(GameViewDialog.class);
        assertTrue(run(() -> label(preview, "LEVEL 3") != null));
        Actor video = find("video_button");
        tap(video);
        // A second tap still counts one video and adds ten balls once.
        tap(video);
        assertEquals(1, ads.videos);
        assertEquals(10, GameConfig.gameData.getGameBean().getAddBallNum());
        // Captured while the menu is still on screen, since the menu's images are gone afterwards.
        Texture menuArt = run(() -> texture("chengbao.png"));
        tap("play");
        waitFor(() -> screen() instanceof GameScreen, 10);
        WorldView world = ready();
        // The menu, left for good, has released the texture it loaded.
        assertEquals(0, menuArt.getTextureObjectHandle());
        assertEquals(3, GameConfig.currentLevel);
        assertEquals(levelBalls() + 10, (int) run(() -> balls(world)));
    }

    @Test
    void offlineGreysPreviewAndLevelVideos() throws Exception {
        // "offline" is passed through restart to the launcher.
        menu(3, "offline");
        tap("startButton");
        assertTrue(find("gray_video_8").isVisible());
        tap("video_button");
        tap("play");
        waitFor(() -> screen() instanceof GameScreen, 10);
        ready();
        Group video = find("Panel_3");
        assertTrue(video.findActor("hui_video_13").isVisible());
        tap(video);
        // Tapping the greyed buttons plays no video and adds no balls.
        assertEquals(0, ads.videos);
        assertEquals(levelBalls(), (int) run(() -> balls(ConstantInstance.worldView)));
    }

    @Test
    void shotBreaksBricksScoresAndRoundEndMovesThemDown() throws Exception {
        WorldView world = play(2);
        Map<BrickObject, List<Integer>> before = bricks(world);
        int children = run(() -> world.getChildren().size);
        // A vertical drag from y 200 to 700 in the world view, with its release below.
        touch(world, 360, 200, DOWN);
        touch(world, 360, 700, DRAG);
        // The dotted aiming line is drawn into the world.
        assertTrue(run(() -> world.getChildren().size) > children + 5);
        touch(world, 360, 700, UP);
        assertTrue(run(world::isShoot));
        assertTrue(find("recy").isVisible());
        ready();
        Map<BrickObject, List<Integer>> after = bricks(world);
        int broken = before.size() - after.size();
        assertTrue(broken >= 2, "broken " + broken);
        for (BrickObject brick : after.keySet()) {
            // Row 0 in the list is the row: every surviving brick is one row lower after the
            // round, and none has gained hit points.
            assertEquals(before.get(brick).get(0) - 1, after.get(brick).get(0));
            assertTrue(after.get(brick).get(1) <= before.get(brick).get(1));
        }
        // The k-th brick broken in one shot scores 10 * k.
        assertEquals(5 * broken * (broken + 1), GameConfig.currentScoreNum);
        // Fresh preferences start the round with no coins, so exactly one coin is earned.
        assertEquals(1, PreferencesUtils.getInstance().getCoinNum());
        // The balls wait together on the ground at the first landing spot.
        List<Vector2> balls = ballsAt(world);
        assertTrue(balls.stream().allMatch(balls.get(0)::equals));
        // The star bar grows with the score, its particle head drawn at the bar's end.
        Group line = find("linePro");
        assertTrue(run(() -> {
            Actor bar = line.findActor("pro");
            // The child drawn just after the bar is taken as the bar's particle head.
            Actor head = line.getChildren().get(bar.getZIndex() + 1);
            return head instanceof EffectTool && head.getX() == bar.getWidth() && bar.getWidth() > 15;
        }));
    }

    @Test
    void countedBrickReachingRowZeroFailsAfterWarning() throws Exception {
        preview(2);
        // A brick at column 0, row 2, with 99 hit points, which this shot cannot break. Rows drop
        // by one per round: after the first round it stands in row 1 and gives a warning, and
        // after the second it reaches row 0 and the FuhuoLevelDialog opens.
        run(() -> GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(0, 2, 99, 1)));
        WorldView world = play();
        shootAndRecall(world);
        assertNotNull(find(world, "warning"));
        assertNull(top(FuhuoLevelDialog.class));
        shoot(world, 360, 700);
        recall();
        // top0, because the condition already runs on the render thread.
        waitFor(() -> top0(FuhuoLevelDialog.class) != null, 10);
    }

    @Test
    void noCountedBrickLeftPassesLevel() throws Exception {
        preview(2);
        run(() -> {
            // A level with a single brick of 1 hit point at column 5, row 8, in the straight-up
            // path. Breaking it scores 10, and by 5 × 1 × 2 the total is 10.
            GameConfig.gameData.getGameBean().getData().clear();
            GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(5, 8, 1, 1));
        });
        WorldView world = play();
        shoot(world, 360, 700);
        waitFor(() -> top0(SuccessLevelPassDialog.class) != null, 20);
        assertEquals(10, GameConfig.currentScoreNum);
    }

    private static void shootAndRecall(WorldView world) throws Exception {
        shoot(world, 360, 700);
        recall();
        ready();
    }

    /** Taps the recall button once the undo/recall panel has slid in. */
    private static void recall() throws Exception {
        Group recy = find("recy");
        // Tapped only after the panel's slide actions end, so the tap lands where the button
        // finally stands.
        waitFor(() -> !recy.hasActions(), 5);
        tap(recy.findActor("dieAll"));
    }

    @Test
    void aimIsClampedAboveSevenDegreesAndRecallEndsRound() throws Exception {
        WorldView world = play(2);
        Map<BrickObject, List<Integer>> before = bricks(world);
        // Aimed low at the right edge. The ball should still leave at the clamped angle checked
        // below.
        shoot(world, 710, 20);
        // The first ball leaves at the lowest angle allowed, 7 degrees, not along the aim.
        float[] angle = {-1};
        // A one-element array, so the lambda can store the angle it found; -1 means no ball is
        // moving yet.
        waitFor(() -> (angle[0] = flyingAngle(world)) >= 0, 5);
        assertEquals(7, angle[0], 0.5f);
        recall();
        ready();
        List<Vector2> balls = ballsAt(world);
        assertTrue(balls.stream().allMatch(balls.get(0)::equals));
        Map<BrickObject, List<Integer>> after = bricks(world);
        // The balls were recalled before reaching any brick, so none broke, yet every row still
        // moved down by one.
        assertEquals(before.size(), after.size());
        for (BrickObject brick : after.keySet()) {
            assertEquals(before.get(brick).get(0) - 1, after.get(brick).get(0));
        }
    }

    private static float flyingAngle(WorldView world) {
        for (Actor actor : world.getChildren()) {
            if (actor instanceof Ball && !((Ball) actor).getBody().getLinearVelocity().isZero()) {
                // The velocity's angle in degrees, counter-clockwise from the positive x axis.
                return ((Ball) actor).getBody().getLinearVelocity().angleDeg();
            }
        }
        return -1;
    }

    @Test
    void specialBricksPickupLaserAndBlackHole() throws Exception {
        // Level 3: straight up hits the +2 balls pickup first; the balls join from the next shot.
        WorldView pickup = play(3);
        shoot(pickup, 360, 700);
        ready();
        assertEquals(levelBalls() + 2, (int) run(() -> balls(pickup)));
        // Level 4: straight up hits the row laser, which hurts every brick of its row, also a
        // sturdy one added at its left end, where the balls do not reach.
        preview(4);
        // A sturdy brick at column 0, row 10, with 99 hit points.
        run(() -> GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(0, 10, 99, 1)));
        WorldView world = play();
        shoot(world, 360, 700);
        ready();
        // get() throws if no brick is left at column 0, as it would if the sturdy brick had been
        // destroyed.
        BrickObject sturdy = bricks(world).keySet().stream().filter(brick -> brick.getPosX() == 0).findFirst().get();
        assertTrue(sturdy.getLivingNum() < 99);
        // Level 19: straight up every ball falls into the black hole; the next shot still leaves and ends.
        WorldView hole = play(19);
        shoot(hole, 360, 700);
        ready();
        shoot(hole, 200, 700);
        // A moving ball proves the second shot left, even though the first one ended in the hole.
        waitFor(() -> flyingAngle(hole) >= 0, 5);
        ready();
    }

    /** A level of just these bricks, in a shot aimed low to the right: the balls fly but reach none yet. */
    private static WorldView inShot(GameBean.Data... bricks) throws Exception {
        preview(2);
        run(() -> {
            GameConfig.gameData.getGameBean().getData().clear();
            GameConfig.gameData.getGameBean().getData().addAll(bricks);
        });
        WorldView world = play();
        shoot(world, 710, 20);
        // isShoot becoming true within 3 s shows that the shot has started.
        waitFor(world::isShoot, 3);
        return world;
    }

    /** What a ball's contact does to the brick at that cell, with the random draws seeded. */
    private static void hit(WorldView world, int x, int y) throws Exception {
        hit(world, x, y, () -> {});
    }

    /** The hit, then what follows it in the same frame. */
    private static void hit(WorldView world, int x, int y, Runnable then) throws Exception {
        run(() -> {
            // Seeded with 1 so any random draws during the hit repeat on every run. The call
            // bypasses the physics contact, and then runs in the same render-thread task, so in
            // the same frame as the hit.
            MathUtils.random.setSeed(1);
            world.ballHitBrick(brick(world, x, y), ball(world));
            then.run();
        });
    }

    /**
     * Null when no brick stands at that column and row.
     */
    private static BrickObject brick(WorldView world, int x, int y) {
        for (Actor actor : world.getChildren()) {
            if (actor instanceof BrickObject && ((BrickObject) actor).getPosX() == x && ((BrickObject) actor).getPosY() == y) {
                return (BrickObject) actor;
            }
        }
        return null;
    }

    private static Ball ball(WorldView world) {
        for (Actor actor : world.getChildren()) {
            if (actor instanceof Ball) return (Ball) actor;
        }
        return null;
    }

    /** The texture loaded from that file by an image on the stage. */
    private static Texture texture(String file) {
        for (Actor actor : stage().getActors()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                Texture texture = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
                // Matches the texture's toString against the given file name.
                if (file.equals(texture.toString())) return texture;
            }
        }
        return null;
    }

    @Test
    void bombPropStandsInTheLevelAndBreaksEveryBrick() throws Exception {
        // A kind-18 brick at (8, 8) with 1 hit point, and a sturdy brick with 99 hit points at (2,
        // 10), far from it.
        WorldView world = inShot(new GameBean.Data(8, 8, 1, 18), new GameBean.Data(2, 10, 99, 1));
        BrickObject sturdy = run(() -> brick(world, 2, 10));
        hit(world, 8, 8);
        assertFalse(sturdy.isLiving());
    }

    @Test
    void freezePoisonAndWreckPropsReachTheOtherTargetsWhenOneDiesOnTheWay() throws Exception {
        // Each kind gets a new game, since inShot starts through preview and restart.
        for (int prop : new int[]{29, 34, 53}) {
            WorldView world = inShot(new GameBean.Data(5, 8, 1, prop), new GameBean.Data(2, 10, 99, 1),
                    new GameBean.Data(8, 10, 99, 1));
            BrickObject dying = run(() -> brick(world, 8, 10)), other = run(() -> brick(world, 2, 10));
            // The brick at (8, 10) is marked dead in the same frame as the hit, while the effect
            // is under way.
            hit(world, 5, 8, () -> dying.setLiving(false));
            sleep(1);
            // Kind 29 must leave the other target frozen, 34 poisoned and 53 with a wreck count
            // above 0.
            assertTrue(prop == 29 ? other.isFrozen() : prop == 34 ? other.isPoison() : other.getWreck() > 0, "prop " + prop);
        }
    }

    @Test
    void squareClearSparesATallBrickThatEndsBelowItsReach() throws Exception {
        // The clear at row 9 reaches row 8; the two cells high brick stands in rows 6 and 7.
        WorldView world = inShot(new GameBean.Data(5, 9, 1, 25), new GameBean.Data(4, 8, 99, 1),
                new GameBean.Data(5, 6, 99, 111));
        BrickObject reached = run(() -> brick(world, 4, 8)), tall = run(() -> brick(world, 5, 6));
        hit(world, 5, 9);
        assertFalse(reached.isLiving());
        assertTrue(tall.isLiving());
        // The tall brick's hit points are untouched, not merely above zero.
        assertEquals(99, tall.getLivingNum());
    }

    @Test
    void coinBrickTakenOffTheWorldStillSendsItsCoin() throws Exception {
        preview(2);
        // A kind-510 brick at column 5, row 9.
        run(() -> GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(5, 9, 1, 510)));
        WorldView world = play();
        int children = run(() -> world.getChildren().size);
        run(() -> {
            BrickObject coin = brick(world, 5, 9);
            // Taken off the world and disposed directly, without any hit.
            coin.remove();
            coin.dispose();
        });
        // The coin's copy and its trail fly to the counter in the world view.
        assertTrue(run(() -> world.getChildren().size) > children);
    }

    @Test
    void roundEndKeepsATallBrickOnAnObstacleNearTheBottom() throws Exception {
        preview(2);
        run(() -> {
            // A kind-27 brick at (0, 1) directly below a two-cell brick of kind 111 at (0, 2),
            // near the bottom.
            GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(0, 1, 1, 27));
            GameConfig.gameData.getGameBean().getData().add(new GameBean.Data(0, 2, 99, 111));
        });
        WorldView world = play();
        shootAndRecall(world);
        BrickObject tall = run(() -> brick(world, 0, 2));
        // After the round, the tall brick still has its two-cell type.
        assertEquals(BlackType.bigBlock12, tall.getBlackType());
    }

    @Test
    void levelSeventeenPreviewDrawsItsWreckBricksAndPlays() throws Exception {
        WorldView world = play(17);
        // Passes if at least one brick of the loaded level has that type.
        assertTrue(bricks(world).keySet().stream().anyMatch(brick -> brick.getBlackType() == BlackType.wreckBlock1));
    }

    @Test
    void undoCostsFiftyCoinsAndIsRefusedWithFewer() throws Exception {
        WorldView world = play(2);
        shoot(world, 360, 700);
        Group recy = find("recy");
        // With no coins after the first shot, the undo button's chexiaohui_12 image is visible,
        // and the tap below leaves the shot running.
        assertTrue(recy.findActor("chexiaohui_12").isVisible());
        tap(recy.findActor("chexiao"));
        assertTrue(run(world::isShoot));
        recall();
        ready();
        // Moves the stored coin count so that the expected value below comes to 60 before the
        // undo.
        run(() -> PreferencesUtils.getInstance().saveCoinNum(60 - PreferencesUtils.getInstance().getCoinNum()));
        Map<BrickObject, List<Integer>> before = bricks(world);
        int score = GameConfig.currentScoreNum, earned = GameConfig.getCoinNum;
        shoot(world, 360, 700);
        // Lets the shot get under way before it is undone.
        sleep(0.6f);
        tap(recy.findActor("chexiao"));
        ready();
        // The snapshots use the same brick objects as keys, so equality means each brick is back
        // at its row with its hit points.
        assertEquals(before, bricks(world));
        assertEquals(score, GameConfig.currentScoreNum);
        // Expected coins: the 10 left of 60 after the 50-coin undo, plus whatever
        // GameConfig.getCoinNum gained since the snapshot.
        assertEquals(10 + GameConfig.getCoinNum - earned, PreferencesUtils.getInstance().getCoinNum());
    }

    @Test
    void levelVideoAddsTenBallsForTheAttempt() throws Exception {
        WorldView world = play(2);
        Group video = find("Panel_3");
        tap(video);
        // The video's ten balls appear within 5 s; the button is then greyed and stops taking
        // touches.
        waitFor(() -> balls(world) == levelBalls() + 10, 5);
        assertEquals(1, ads.videos);
        assertTrue(video.findActor("hui_video_13").isVisible());
        assertEquals(Touchable.disabled, video.getTouchable());
        shootAndRecall(world);
        // The ten extra balls still count after the next round.
        assertEquals(levelBalls() + 10, (int) run(() -> balls(world)));
    }

    @Test
    void ballShopMidLevelComesBackWithTrialBall() throws Exception {
        WorldView world = play(2);
        tap("qiu_preview");
        assertNotNull(top(ShopDialog.class));
        tap(run(() -> label(stage().getRoot(), "SWIMRING")));
        tap("free_trial");
        // The free trial of the ball named SWIMRING stores 1011 as the trial ball.
        assertEquals(1011, PreferencesUtils.getInstance().getTryBall());
        tap(find(find("up"), "Panel_5"));
        waitFor(() -> top0(ShopDialog.class) == null, 5);
        assertEquals(1011, Constant.currentBallIndex);
        assertEquals("SwimRing_Play", Constant.ballName);
        // Back in the level after the shop closes, the top panel shows again, and the ball count
        // is unchanged.
        assertTrue(run(() -> stage().getRoot().findActor("topPanel").getParent().isVisible()));
        assertEquals(levelBalls(), (int) run(() -> balls(world)));
    }

    @Test
    void pauseMenuHoldsTheShotTogglesSoundAndContinues() throws Exception {
        WorldView world = play(2);
        shoot(world, 360, 700);
        tap("stop");
        assertNotNull(top(SettingDialog.class));
        List<Vector2> held = ballsAt(world);
        sleep(0.5f);
        // While the pause dialog is open, the balls stay where they were.
        assertEquals(held, ballsAt(world));
        boolean mute = Constant.isMute;
        tap("Panel_15");
        assertEquals(!mute, Constant.isMute);
        assertEquals(!mute, PreferencesUtils.getInstance().isMute());
        tap("help");
        assertNotNull(top(HelpDialog.class));
        key(Input.Keys.ESCAPE);
        tap("contitnue");
        sleep(0.3f);
        // After continue, the balls move again.
        assertNotEquals(held, ballsAt(world));
    }

    @Test
    void pauseMenuRestartsThroughPreviewAndGoesHome() throws Exception {
        WorldView world = play(2);
        run(() -> Constant.count = 0);
        tap("stop");
        tap("reset");
        // Restarting from the pause dialog opens the same level's preview and counts one restart.
        assertTrue(run(() -> label(top0(GameViewDialog.class), "LEVEL 2") != null));
        assertEquals(1, Constant.resetPlayNum);
        // PLAY after the restart builds a new world view.
        assertNotSame(world, play());
        tap("stop");
        tap("home");
        waitFor(() -> screen() instanceof MenuScreen, 10);
        assertEquals(1, ads.interstitials);
        // Going home shows one interstitial and clears the trial ball to -1.
        assertEquals(-1, PreferencesUtils.getInstance().getTryBall());
    }
}
