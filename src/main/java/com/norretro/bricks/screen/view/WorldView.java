/*
 * Runs one level of a brick-breaking round on a zero-gravity Box2D world that lives inside a
 * scene2d Group. A touch aims the shot. Touch down enters state 1, and each drag sets state 6,
 * which makes the next draw run a probe ball through the world and draw its bounce points as dots.
 * Touch up releases the real balls one after another in state 3, and contacts send them to
 * ballHitBrick for damage and props, or to hitBottom, which gathers stopped balls at the first one
 * to land. When every ball has stopped, checkGame schedules brickMoveDown, which shifts the brick
 * grid down a row, applies frozen, poison and switch effects and checks for a pass (state 7) or a
 * lost level (state 8). Body moves are not made inside world.step: contact callbacks only set
 * flags and lists, which draw() applies once world.isLocked() is false.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.FuhuoLevelDialog;
import com.norretro.bricks.dialog.SuccessLevelPassDialog;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.res.BlackType;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.panel.GameBallNum;
import com.norretro.bricks.screen.utils.WorldUtils;
import com.norretro.bricks.screen.view.utils.WorldViewUtils;
import com.norretro.bricks.spine.MySpineActor;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.BodyObjectCreateUtils;
import com.norretro.bricks.utils.Configuration;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;
import com.norretro.bricks.utils.MyMathUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class WorldView extends Group {
	/**
	 * Box2D world holding the balls, the probe ball, the walls and every brick body; created in
	 * initWorldInstance and destroyed in dispose.
	 */
	private World world;
	/**
	 * Gathering point for stopped balls, in world units; its y is forced to Constant.boxWorldY
	 * before balls are placed on it.
	 */
	private Vector2 lastBallPos = new Vector2();
	/**
	 * Gathering point saved at the end of a round; a recall copies it back into lastBallPos in
	 * dieAllBall, so the balls return to where the recalled shot started.
	 */
	private Vector2 tempPos = new Vector2();
	private Box2DDebugRenderer renderer;
	private boolean debug = false;
	/**
	 * The balls shot each round; shootBall releases them in this order after sortBall has moved
	 * the stronger balls to the front.
	 */
	private Array<Ball> effectiveArray = new Array<Ball>();
	/**
	 * Bodies that have stopped this round, without duplicates; isNormal ends the round when its
	 * size equals currentLevelBallNum.
	 */
	private Array<Body> ballStopNums = new Array<Body>();
	/**
	 * Bodies that landed after the base ball; setBallPosition moves them onto lastBallPos outside
	 * the physics step and then empties the list.
	 */
	private Array<Body> currentCollectBall = new Array<Body>();
	/**
	 * Props whose count reached zero during a hit; disposeProp disposes them on a later frame,
	 * when the world is unlocked.
	 */
	Array<BrickObject> propDisposeArray = new Array<BrickObject>();
	/**
	 * Round state: -1 before startLevel, 1 aiming, 3 balls in flight, 4 gathering, 5 ready for a
	 * touch, 6 probe path needed, 7 level passed, 8 bottom row reached.
	 */
	private int state = -1;
	private Table warningPanel;
	private int tWidth, tHeight;
	/**
	 * Brick grid indexed [row][column]; row 0 is the bottom line that loses the level and rows
	 * grow upward.
	 */
	private BrickObject[][] brickArr;
	private CoinSmallPanel panel;
	/**
	 * Unit aim direction from the base ball to the touch point, its angle clamped to 7..173
	 * degrees in simulatedTrajectory.
	 */
	private Vector2 ballVecNor;
	private SpineActor pointAnima;
	private Image tapSlide;
	private Array<Image> shootLineImage = new Array<Image>();
	private int propGetBallNum = 0;
	private Array<Image> addBallAniImage = new Array<Image>();
	/**
	 * World positions where the probe ball touched a wall, brick or the ground, filled by the
	 * contact listener during shootPathData.
	 */
	private Array<Vector2> shootLineHitPos = new Array<Vector2>();
	public Vector2 ballSpeed = new Vector2();
	/**
	 * Pool of dot images for the aim line; drawPoint may turn a pooled dot into a hidden ball
	 * image, so free restores the point texture, size and visibility before reuse.
	 */
	private Pool<Image> whitePointPool = new Pool<Image>() {
		@Override
		protected Image newObject() {
			return new Image(Constant.pointNameTexture);
		}

		@Override
		public void free(Image object) {
			super.free(object);
			try {
				if (object instanceof Image) {
					object.setVisible(true);
					object.setDrawable(Constant.pointNameTexture);
					object.setSize(Constant.pointNameTexture.getMinWidth(),
							Constant.pointNameTexture.getMinHeight());
				}
			} catch (Exception e) {

			}
		}
	};
	/**
	 * Set by addpathClickPos when the probe touches the ground; ends the probe loop in
	 * shootPathData.
	 */
	private boolean isHitGround = false;
	/**
	 * Balls swallowed by a black hole this round; cleared in brickMoveDown through
	 * showAllEnterBlackHole.
	 */
	Array<Ball> blackHoldBall = new Array<Ball>();
	/**
	 * Pending teleports queued by the exit callback during a step: each body is moved to its
	 * position and given ballSpeed in enterAExit.
	 */
	ArrayMap<Body, Vector2> arrayMap = new ArrayMap<Body, Vector2>();
	/**
	 * Get-ball props already counted this shot, compared by identity, so a prop hit several times
	 * gives its balls once; cleared on touch down.
	 */
	private Array<BrickObject> arrayBodyTemp = new Array<BrickObject>();
	private Image ballTexture;
	/**
	 * Props whose removal waits until the round ends; lastDestroyProp deletes them.
	 */
	Array<BrickObject> lastDestroy = new Array<BrickObject>();
	/**
	 * Bricks hit at least once this shot; setBlackTypeStatus uses it to set BlackType.firstRun
	 * only on the first hit.
	 */
	Array<BrickObject> arrayAll = new Array<BrickObject>();
	private WorldViewUtils utils;
	private float ballSpeedTime = 0f;
	private boolean scatterflag = false;
	private boolean launchflag = false;
	private Vector2 scatterpos;
	private Body scatterBody;
	private float launchAngle = 0f;
	private Vector2 launchpos;
	private Body launchBody;
	/**
	 * Number of dots drawn on the last aim segment.
	 */
	private int overPointNum = 6;
	private boolean stopGame = false;
	private Array<Image> getBallAnimalTemp = new Array<Image>();
	private Array<Ball> array = new Array<Ball>();
	/**
	 * Bounce segments shown on the aim line: pointPath draws segments 0..point, so the default 1
	 * shows the first bounce and the one after it.
	 */
	private int point = 1;
	/**
	 * The first ball to land this round; its position is where the next shot starts. resetState
	 * sets it to null at launch so hitBottom can pick the new one.
	 */
	private Body baseBody;
	/**
	 * Balls actually released this shot, counted inside the delayed release actions; setDieAllBall
	 * shows this number.
	 */
	private int alreadyShootNum = 0;
	private int dieCount;
	private Image tempImage;
	private Vector2 srcVex;
	private boolean firstCheckAngle = false;
	private boolean secondCheckAngle = false;
	/**
	 * Probe ball with user data 3, used only to trace the aim path; it is never part of
	 * effectiveArray.
	 */
	private Ball shootLineBody;
	private boolean startGame = false;
	GameBallNum gameBallNum;
	/**
	 * Keeps setDieAllBall to one run per shot; worldTouchUp clears it.
	 */
	private boolean notRe = false;
	/**
	 * Balls not counted as extras; setBallNum shows this many as base and the rest as extras.
	 */
	private int baseBallNum = 0;
	/**
	 * Balls made in createMultBall but not placed on the stage.
	 */
	private Array<Ball> spareBalls = new Array<Ball>();
	private boolean isUseProp = false;
	/**
	 * Number of balls expected to stop before a round ends; kept equal to effectiveArray.size on
	 * touch down and when balls are added.
	 */
	private int currentLevelBallNum;
	/**
	 * Routes stage input to the aiming methods; touch down and release use pointer 0 only.
	 */
	private ClickListener groupListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Only an accepted press is tracked by ClickListener; returning false drops the press
			// so no touchUp follows it.
			if (worldTouchDown(x, y, pointer)) {
				return super.touchDown(event, x, y, pointer, button);
			}
			return false;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			// Only the first finger can release a shot.
			if (pointer > 0) {
				return;
			}
			// A release inside the view shoots; a release outside cancels the aim and, from state
			// 1, returns to ready.
			if (x >= 0 && x < getWidth() && y >= 0 && y <= getHeight()) {
				touchUpShoot();
			} else {
				removePint();
			}
		}

		@Override
		public void enter(InputEvent event, float x, float y, int pointer,
				Actor fromActor) {
			super.enter(event, x, y, pointer, fromActor);
			// Entering the view while pressed aims again at the entry point, so a drag that leaves
			// and returns picks up the aim.
			enter = true;
			exit = false;
			worldTouchDown(x, y, pointer);
		}

		@Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			super.exit(event, x, y, pointer, toActor);
			// While dots are drawn, leaving the view does not change the enter and exit flags.
			if (isDraw) {
				return;
			}
			exit = true;
			enter = false;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
			worldTouchDragged(x, y);
		}

	};
	private boolean isDraw = false;
	Array<Action> effectBallActionArray = new Array<Action>();
	private boolean isLaunch = false;

	/**
	 * Touch is disabled for the first 0.4 s so the opening input cannot start a shot.
	 */
	public WorldView() {
		GameConfig.getCoinNum = 0;
		this.setTouchable(Touchable.disabled);
		this.addAction(Actions.delay(0.4f, Actions.touchable(Touchable.enabled)));
		// One skeleton renderer is shared through ConstantInstance and made only if absent.
		if (ConstantInstance.RENDERER == null) {
			ConstantInstance.RENDERER = new SkeletonRenderer();
		}
		// initData sets the group size before initWall and the frame images read it.
		initData();
		initWorldInstance();
		initWall();
		initEnumBlackListener();
		ConstantInstance.worldView = this;
		showBianKuang();
	}

	/**
	 * Adds frame images on both sides only when the view is more than 4 units narrower than the
	 * world width.
	 */
	private void showBianKuang() {
		if(Constant.worldWidth - getWidth() <= 4){
			return;
		}
		Image im0 = new Image(Resource.brick.findRegion("juxingkuang"));
		Image im01= new Image(Resource.brick.findRegion("juxingkuang"));
		addActor(im0);
		addActor(im01);
		im0.setPosition(-3,6f);
		im0.setHeight(getHeight()+10.4f);
		im01.setHeight(getHeight()+10.4f);
		im01.setPosition(getWidth(),6f);
	}
	

	/**
	 * The coin panel starts 15 units right of the view, outside it; addAnimation slides it in.
	 */
	public void showCoinLabelPanel() {
		panel = new CoinSmallPanel();
		this.addActor(panel);
		panel.setPosition(getWidth() + 15, getHeight() - 30f, Align.left);
		panel.setLabelNum(0);
	}

	public void addAnimation() {
		panel.clearActions();
		// Slides the panel in so its right edge meets the view's edge over 0.3 s, waits 1 s, then
		// slides back to the same outside position.
		panel.addAction(Actions.sequence(
				Actions.moveToAligned(getWidth() - panel.getWidth(),
						panel.getY(Align.center), Align.left, 0.3f),
				Actions.delay(1f),
				Actions.moveToAligned(getWidth() + 15, 
						panel.getY(Align.center), Align.left, 0.3f)));
	}

	public void setCoinNum() {
		panel.setLabelNum(Constant.currentCoinNum);
	}

	/**
	 * Resets the per-level statics: revive count, iron flags, ball speed and coins earned.
	 */
	private void initData() {
		Constant.fuhuoCount = 0;
		ironLeft = false;
		ironRight = false;
		Constant.speed = Constant.SPEED_STD;
		Constant.currentCoinNum = 0;
		setSize(Constant.GROUP_WIDTH, Constant.GROUP_HEIGHT);
	}

	private void initWorldInstance() {
		utils = new WorldViewUtils();
		// With zero gravity, balls move only by the velocities the code sets and by collisions.
		world = new World(new Vector2(0f, 0f), true);
		renderer = new Box2DDebugRenderer();
		// Helper actor that carries the delayed ball releases; it skips act while stopGame is set,
		// which pauses releases not yet made.
		actor = new Actor() {
			
			@Override
			public void act(float delta) {
				if (stopGame) {
					return;
				}
				super.act(delta);
			}
		};
		addActor(actor);
	}

	public int getBrickNum(int Y) {
		return utils.getPageBrickNum(Y,brickArr);
	}

	/**
	 * initWorld must run first: it makes the balls and baseBody that the ball label and
	 * setAllBallNum read.
	 */
	public void startLevel() {
		initWorld();		
		initListener();
		initBallNumLabel();
		setAllBallNum();
		changeBrickColor();
		
		if(GameConfig.currentLevel == 1){
			this.addAction(Actions.delay(0.2f,Actions.run(()->{
				yindao();
			})));
		}
		FlurryUtils.level(GameConfig.currentLevel);
		// When the level being played is the saved current level and has not been reported yet,
		// the first play is saved once and Constant.firstPlay is set.
		if(GameConfig.currentLevel == PreferencesUtils.getInstance().getCurrentPlayLevel()){
			if(GameConfig.currentLevel != PreferencesUtils.getInstance().flurryGetLevel()){
				PreferencesUtils.getInstance().flurrySaveLevel();
				FlurryUtils.firstPlay(GameConfig.currentLevel);
				Constant.firstPlay = true;
			}
		}
		
		// Ready for the first aim.
		state = 5;
	}

	/**
	 * One listener serves seven prop types. Its callbacks come from inside world.step, so most of
	 * them only record data for draw() to apply.
	 */
	public void initEnumBlackListener() {
		final BlackType.EnumListener enumListener = new BlackType.EnumListener() {
			@Override
			public void getBall(BrickObject object, int count) {
				getBallMethod(object, count);
			}

			private void getBallMethod(BrickObject object, int count) {
				// Identity check, so each prop object gives balls once per shot.
				if(arrayBodyTemp.contains(object, false)){
					return;
				}
				arrayBodyTemp.add(object);
				object.setLiving(false);
				createAnimalTemp(object, count);
			}

			// For each ball given, an image falls from the prop to y 0 in 0.2 s and is then queued
			// in addBallAniImage, which addBallAnima sends to the base ball. propGetBallNum counts
			// the balls that addBall() creates later.
			private void createAnimalTemp(BrickObject object, int count) {
				String imageName = getImageName(count);
				for (int i = 0; i < count; i++) {
					final Image image = new Image(Resource.brick.findRegion(Constant.kuaiPix + imageName));
					image.setPosition(object.getX(), object.getY());
					image.addAction(Actions.sequence(Actions.moveTo(object.getX(), 0f, 0.2f),
							Actions.run(()->{
								addBallAniImage.add(image);
							})));
					getBallAnimalTemp.add(image);
					addActor(image);
					propGetBallNum++;
				}
			}

			@Override
			public void exit(Ball ball, Vector2 enterVec, Vector2 velocity) {
				// The teleport is queued, not done, because bodies cannot be moved during the
				// step. The velocity is shared, so the last exit in a step sets ballSpeed for
				// every queued teleport.
				arrayMap.put(ball.getBody(),enterVec);
				ballSpeed.set(velocity.x, velocity.y);
			}

			@Override
			public void dieBall(Ball ball) {
				// A swallowed ball is stopped and counted as stopped; it goes in array so
				// setBallPosition places it in state 4, and checkGame may end the round.
				ball.getBody().setLinearVelocity(new Vector2(0,0));
				blackHoldBall.add(ball);
				array.add(ball);
				if(!ballStopNums.contains(ball.getBody(), true)){
					ballStopNums.add(ball.getBody());
				}
				checkGame();
			}

			@Override
			public void scatteringBall(Body body, Vector2 scatterVec) {
				// Only the last scatter in a step is kept; scatterBall applies it.
				scatterflag = true;
				scatterpos = scatterVec;
				scatterBody = body;
			}
			
			@Override
			public void launchBall(Body body, Vector2 launchVec, float angle) {
				launchflag = true;
				launchpos = launchVec;
				launchBody = body;
				launchAngle = angle;
			}

			// Count 2 uses "block10", 3 uses "block11" and any other count "block9".
			private String getImageName(int count) {
				return count == 2 ? "block10" : (count == 3 ? "block11" : "block9");
			}
		};
		BlackType.getTheBall1.setListener(enumListener);
		BlackType.getTheBall2.setListener(enumListener);
		BlackType.getTheBall3.setListener(enumListener);
		BlackType.exit.setListener(enumListener);
		BlackType.blackHole.setListener(enumListener);
		BlackType.scatteringBall.setListener(enumListener);
		BlackType.launchBall.setListener(enumListener);
	}
	
	/**
	 * Sends the scatter body in a random upward direction between 7 and 173 degrees, at the
	 * current Constant.speed; nothing happens during a recall or recycle.
	 */
	public void scatter() {
		if(revoke || recycleBall){
			return;
		}
		Vector2 targetSpeed = getTargetSpeed(MathUtils.random(7f, 173f));
		scatterBody.setLinearVelocity(targetSpeed);
		
	}
	
	/**
	 * Builds a velocity of length Constant.speed at the given angle: with angle 90 and speed s the
	 * result is (0, s).
	 */
	private Vector2 getTargetSpeed(float angle) {
		Vector2 vector2 = new Vector2(1,0);
		vector2.setAngle(angle);
		vector2.scl(Constant.speed);
		return vector2;
	}
	
	/**
	 * Adds 90 degrees to the stored angle, so an angle of 0 sends the body straight up.
	 */
	public void launch() {
		launchBody.setLinearVelocity(getTargetSpeed(launchAngle + 90));
	}

	/**
	 * Ends the shot at once: every ball is stopped, releases not yet made are cancelled and the
	 * label shows the released count. recycleBall then makes dieAllBall, in draw, move the balls
	 * back to the gathering point.
	 */
	public void setDieAllBall() {
		if(notRe){
			return;
		}
		notRe = true;
		recycleBall = true;
		isLaunch = false;
		setBallNum(alreadyShootNum);
		removeBallAction();
		// With recycleBall set, checkGame can schedule brickMoveDown even though not every ball
		// has landed.
		checkGame();
		scatterflag = false;
		scatterpos = new Vector2();
		if(Constant.activeScreen != null){
			BricksGame.gameDisAbleTouch();
		}
		for (int i = 0; i < effectiveArray.size; i++) {
			effectiveArray.get(i).getBody().setLinearVelocity(new Vector2(0, 0));
		}
	}

	private void removeBallAction() {
		for (Action action : effectBallActionArray) {
			actor.removeAction(action);
		}
	}

	public void setPoint(int i) {
		point = i;
	}

	private boolean revoke;
	private boolean recycleBall;

	/**
	 * Follows remove(), which has already taken the bricks and their bodies away. Bricks are not
	 * deleted here, as delete() would count every brick left as broken.
	 */
	public void dispose() {
		destroyBody();
		// The probe body is not in effectiveArray, so it is destroyed on its own.
		world.destroyBody(shootLineBody.getBody());
		world.dispose();
		renderer.dispose();
	}

	/**
	 * Destroys the body of each ball in play; spareBalls are left as they are.
	 */
	private void destroyBody() {
		for (Ball ball : effectiveArray) {
			world.destroyBody(ball.getBody());
		}
		effectiveArray.clear();
	}

	private void initBallNumLabel() {
		gameBallNum = new GameBallNum();
		addActor(gameBallNum);
		setStopBallNum();
	}

	private void setStopBallNum() {
		setBallNum(ballStopNums.size);
	}

	private void setAllBallNum() {
		setBallNum(effectiveArray.size);
	}

	/**
	 * Clamps the count to currentLevelBallNum and hides the label at 0. Above baseBallNum the
	 * label splits: with baseBallNum 10 and size 13 it shows 10 and 3. The label is placed under
	 * the base ball.
	 */
	private void setBallNum(int size) {
		// Before initBall there is no base ball to place the label under.
		if(baseBody == null){
			return;
		}
		int num = currentLevelBallNum;
		if (size > num) {
			size = num;
		}
		gameBallNum.setVisible(false);
		if (size == 0) {
			return;
		} else {
			gameBallNum.setVisible(true);
		}
		Vector2 vector2 = MyMathUtils.worldToGame(baseBody.getPosition());
		if (size <= baseBallNum) {
			gameBallNum.setBall(size, 0);
		} else {
			gameBallNum.setBall(baseBallNum, size - baseBallNum);
		}
		gameBallNum.setPosition(vector2.x, Constant.textureBaseY, Align.center);
	}

	private void initListener() {
		world.setContactListener(worldListener);
		addListener(groupListener);
	}

	/**
	 * With no level data nothing is built, and baseBody stays unset.
	 */
	private void initWorld() {
		GameBean data = GameConfig.gameData.getGameBean();
		if(data == null){
			return;
		}
		initBall(data);
		showCoinLabelPanel();
		initBrick(data);
	}

	/**
	 * currentLevelBallNum becomes ballNum plus addBallNum while baseBallNum keeps ballNum alone:
	 * 10 and 3 give 13 balls shown as 10 plus 3.
	 */
	public void initBall(GameBean bean) {
		baseBody = null;
		effectiveArray.clear();
		currentLevelBallNum = bean.getBallNum();
		baseBallNum = currentLevelBallNum;
		currentLevelBallNum = currentLevelBallNum
				+ bean.getAddBallNum();
		createMultBall();
		// The first ball is the base ball until the first ball lands in the next round.
		baseBody = effectiveArray.get(0).getBody();
		lastBallPos.set(baseBody.getPosition());
		tempPos.set(lastBallPos.x, lastBallPos.y);
		shootLineBody = createSingleBall(baseBody.getPosition());
		// User data 3 lets the contact listener tell the probe from the real balls.
		shootLineBody.getBody().setUserData((short) 3);
		ballTexture = new Image(Constant.ballNameTexture);
		addActor(ballTexture);
		// Single ball image standing for the gathered balls; it is hidden at launch and shown
		// again in hitBottom.
		ballTexture.setPosition(getWidth() / 2, Constant.boxWorldY * Constant.PPM,
				Align.center);

	}

	/**
	 * Four times the level's ball count is built into spareBalls without adding them to the stage.
	 * currentLevelBallNum is then set again from the balls actually created.
	 */
	private void createMultBall() {
		for (int i = 0; i < currentLevelBallNum; i++) {
			Ball creatBall = createSingleBall(Constant.BOX_WIDTH / 2, -0f);
			addActor(creatBall);
			effectiveArray.add(creatBall);
		}
		for (int i = 0; i < currentLevelBallNum * 4; i++) {
			Ball creatBall = createSingleBall(Constant.BOX_WIDTH / 2, -0f);
			spareBalls.add(creatBall);
		}
		currentLevelBallNum = effectiveArray.size;
	}

	private Ball createSingleBall(Vector2 vec) {
		return createSingleBall(vec.x, vec.y);
	}

	private Ball createSingleBall(float x, float y) {
		Ball creatBall = new Ball(world, Constant.ballNameTexture);
		creatBall.createRadio(x, y);
		return creatBall;
	}

	/**
	 * Side and top walls get user data 4, which the contact listener sends to hitChange; the
	 * bottom wall gets 1 and counts as the ground.
	 */
	private void initWall() {		
		BodyObjectCreateUtils creatBody = new BodyObjectCreateUtils(world);
		Body wallLeftBody = creatBody.createWall(0.01f, 0f, 0f,
				Constant.BOX_HEIGHT);
		wallLeftBody.setUserData((short) 4);
		Body wallRightBody = creatBody.createWall(Constant.BOX_WIDTH, 0f, 0f,
				Constant.BOX_HEIGHT);
		wallRightBody.setUserData((short) 4);
		Body wallTopBody = creatBody.createWall(0f, Constant.BOX_HEIGHT
				+ Constant.BOX_WALL_WIDTH, Constant.BOX_WIDTH, 0f);
		wallTopBody.setUserData((short) 4);
		Body wallBottomBody = creatBody.createWall(0f, 0f, Constant.BOX_WIDTH,
				0f);
		wallBottomBody.setUserData((short) 1);

	}

	/**
	 * The grid has 13 rows more than the level data so bricks can move up, as in upForwardMove.
	 */
	private void initBrick(GameBean data) {
		 tWidth = data.gettWidth();
		 tHeight = data.gettHeight();
		
		brickArr = new BrickObject[tHeight + 13][tWidth];
		Array<GameBean.Data> array = data.getData();
		// Data is placed from last to first, so when two entries share a cell, the earlier entry
		// is written last and stays in the grid.
		for (int i = 0; i < array.size; i++) {
			BrickObject brickObject = createBrickObject(array.get(array.size - 1 - i));
			brickArr[brickObject.getPosY()][brickObject.getPosX()] = brickObject;
			brickObject.setActive(false);
			brickObject.setPos();
		}
	}

	/**
	 * The die callback returns -1 during a recall. Otherwise each broken brick this shot adds 10
	 * points, so the third one reports 30.
	 */
	private BrickObject createBrickObject(GameBean.Data data) {
		BrickObject objects = new BrickObject(world, data, tWidth);
		objects.setListener(new BrickObject.BrickListener() {
			
			@Override
			public int die() {
				if (revoke) {
					return -1;
				}
				dieCount++;
				scoreNum = dieCount * 10;
				listener.setScore(scoreNum);
				return scoreNum;
			}
		});
        // Extra info 3 gives a frozen count of 1 to 3, since MathUtils.random(2) returns 0, 1 or
        // 2.
        if(data.getExtendInfo() == 3){
        	objects.setFrozenLiving(MathUtils.random(2) + 1);
        }
		addActor(objects);
		return objects;
	}

	/**
	 * Collects every live brick in the column, plus wider bricks starting up to 7 columns to the
	 * left whose width reaches into it.
	 */
	public Array<BrickObject> lieObject(int positionX) {
		Array<BrickObject> arrays = new Array<BrickObject>();
		for (int i = 0; i < WorldUtils.getHeightArr(brickArr); i++) {
			BrickObject object = brickArr[i][positionX];
			if(WorldUtils.checkBrick(object)){
				arrays.add(object);
			}
		}
		for (int i = 1; i < 8; i++) {
			scanLie(brickArr, positionX, i, arrays);
		}
		return arrays;
	}

	/**
	 * A brick at column x - i with width w reaches column x when w > i: a width-3 brick two
	 * columns left qualifies.
	 */
	public void scanLie(BrickObject[][] brickArr, int x, int i, Array arrays) {
		int arrX = x - i;
		if (arrX >= 0) {
			for (int j = 0; j < WorldUtils.getHeightArr(brickArr); j++) {
				BrickObject objects = brickArr[j][arrX];
				if(WorldUtils.checkBrick(objects)){
					Vector2 vector2 = objects.getBlackType().vector2;
					if (vector2 != null && vector2.x > i) {
						arrays.add(objects);
					}
				}
			}
		}
	}

	/**
	 * Collects every live brick in the row, then lets WorldUtils.scanRow add bricks for offsets
	 * 1..7.
	 */
	public Array<BrickObject> hangObject(int row,BrickObject self) {
		Array<BrickObject> arrays = new Array<BrickObject>();
		for (int i = 0; i < brickArr[0].length; i++) {
			BrickObject object = brickArr[row][i];
			if(WorldUtils.checkBrick(object)){
				arrays.add(object);
			}
		}
		for (int i = 1; i <= 7; i++) {
            WorldUtils.scanRow(i,row,brickArr,self,arrays);
		}
		return arrays;
	}

	public boolean isStealthOrAppear(BrickObject object) {
		return object.getBlackType() == BlackType.stealth
				|| object.getBlackType() == BlackType.appear;
	}
	
	/**
	 * True for stealth and appear bricks whose isStealth() is false; ballHitBrick then ignores the
	 * hit.
	 */
	private boolean stealth(BrickObject object) {
		return isStealthOrAppear(object) && !object.isStealth();
	}

	/**
	 * Damage and laser props are ignored when the ball already has a special effect or a laser, so
	 * a strengthened ball cannot pick up another.
	 */
	private boolean singleGetProp(BlackType b,Ball ball) {
		return Arrays.asList(new BlackType[] { BlackType.laserball1,
				BlackType.IncreaseDamage1, BlackType.IncreaseDamage2,
				BlackType.IncreaseDamage3, BlackType.laserball2,
				BlackType.laserball3 }).contains(b)
				&& (ball.isSpecialEffect() || ball.getLaserball() != 0);
	}
	
	/**
	 * A wave prop is ignored by a ball whose scaleX is not 1 or that already carries a laser.
	 */
	private boolean waveBall(BlackType b,Ball ball){
		return b == BlackType.waveBall && (ball.getScaleX() != 1 || ball.getLaserball() != 0);
	}
	
    /**
     * firstRun is true on the first hit of a brick this shot and false on later hits.
     */
    public void setBlackTypeStatus(BrickObject object){
		if(arrayAll.contains(object, false)){
			object.getBlackType().firstRun = false;
		}else{
			arrayAll.add(object);
			object.getBlackType().firstRun = true;
		}
    }
    
	/**
	 * Wave 1 plays animation 4 and hurts the brick and its findNXN neighbours that are plain
	 * bricks or have resId 510. Wave 2 reports handled without damage; 0 returns false.
	 */
	private boolean waveAnim(BrickObject object,Ball ball){
		boolean suc = false;
		if (ball.getWaveBall() == 1) {
			suc = true;
			object.setAnimationType(4);
			object.selectAnimation();
			
			Array<BrickObject> objects = WorldUtils.findNXN(brickArr, object.getPosX(), object.getPosY());
			objects.add(object);
			for (BrickObject bo : objects) {
				int black = bo.getBlackType().getType();
				if (black == Constant.BLACK || bo.getResId() == 510) {
					bo.minusNum(ball.getHurt());
					
				}
			}
			object.setAnimationType(4);
			object.selectAnimation();
		} else if (ball.getWaveBall() == 2) {
			return true;
		}
		return suc;
	}
	
	/**
	 * True for the resId ranges listed below; laser damage is applied only to these ids.
	 */
	private boolean unLaseball(BrickObject objects) {
		if(objects == null){
			return false;
		}
		int resId = objects.getResId();
		return (resId >= 1 && resId <= 5) ||
				(resId >= 12 && resId <= 14) ||
				(resId >= 16 && resId <= 23) ||
				(resId >= 25 && resId <= 26) ||
				(resId >= 28 && resId <= 37) ||
				(resId >= 52 && resId <= 116) ||
				(resId >= 510) || 
				(resId == 47) ||
				(resId == 51);
	}

	private void laserAnima(Array<BrickObject> objectsLaser,int num) {
		for (BrickObject o : objectsLaser) {
            if(unLaseball(o)){
            	o.minusNum(num);
            }
		}
	}
	
	/**
	 * Laser 1 plays animation 6 and hurts the column, 2 plays 5 and hurts the row, and 3 plays 7
	 * and hurts both. Only ids that pass checkResId are hurt.
	 */
	private boolean laserballAnima(Ball ball,BrickObject hitBrickObject) {
		boolean checkResId = false;
		if (ball.getLaserball() == 1) {
			hitBrickObject.setAnimationType(6);
			hitBrickObject.selectAnimation();
			
			Array<BrickObject> objectsLaser = lieObject(hitBrickObject.getPosX());
			checkResId = hurtBrickObject(ball, objectsLaser);
		}

		if (ball.getLaserball() == 2) {
			hitBrickObject.setAnimationType(5);
			hitBrickObject.selectAnimation();
			
			Array<BrickObject> objectsLaser = hangObject(hitBrickObject.getPosY(),hitBrickObject);
			checkResId = hurtBrickObject(ball, objectsLaser);
		}

		if (ball.getLaserball() == 3) {		
			hitBrickObject.setAnimationType(7);
			hitBrickObject.selectAnimation();
			
			Array<BrickObject> objectsHangLaser = hangObject(
					hitBrickObject.getPosY(),hitBrickObject);
			Array<BrickObject> objectsLieLaser = lieObject(hitBrickObject.getPosX());
			Array<BrickObject> objectsHangLaserOther = findLaserBrickObject(objectsHangLaser);
			Array<BrickObject> objectsLieLaserOther = findLaserBrickObject(objectsLieLaser);	
			laserAnima(objectsLieLaserOther,ball.getHurt());
			// A brick in both the row and the column was hurt in the column pass and is skipped
			// here, so it takes the damage once.
			for (BrickObject objects : objectsHangLaserOther) {
				if (objects != null
						&& !objectsLieLaserOther.contains(objects, false)) {
					if (unLaseball(objects)) {
						objects.minusNum(ball.getHurt());
					}
				}
			}
			checkResId = true;
		}
		
		return checkResId;
	}

	
	/**
	 * Always reports handled, even if no brick was hurt.
	 */
	private boolean hurtBrickObject(Ball ball,Array<BrickObject> objectsLaser){
		laserAnima(findLaserBrickObject(objectsLaser),ball.getHurt());
		return true;
	}
	
	private Array<BrickObject> findLaserBrickObject(Array<BrickObject> objectsLaser) {
		Array<BrickObject> ob = new Array<BrickObject>();
		for (BrickObject o : objectsLaser) {
			if (checkResId(o)) {
				ob.add(o);
			}
		}
		return ob;
	}

	/**
	 * Ids 12, 13, 14, 16 and 17 are left out of laser damage.
	 */
	private boolean checkResId(BrickObject object) {
		return object.getResId() != 12 && object.getResId() != 13 && object.getResId() != 14 &&
			object.getResId() != 17 && object.getResId() != 16;
	}
	
	/**
	 * These props are not worn down on each hit; they wait in lastDestroy until the round ends.
	 */
	private boolean delayDispose(BlackType blackType) {
		if(Arrays.asList(new BlackType[]{
				BlackType.blackHole,BlackType.scatteringBall
				,BlackType.laser1,BlackType.laser2,BlackType.laser3}).contains(blackType)){
			return true;
		}
		return false;
	}
	
	/**
	 * Hits on these props do not lower their count.
	 */
	private boolean dontMinus(BlackType blackType) {
		if(Arrays.asList(new BlackType[]{
				BlackType.exit,BlackType.enter,BlackType.launchBall,
				BlackType.frozenBlock1,BlackType.frozenBlock2,BlackType.frozenBlock3
	,BlackType.waveBall,BlackType.cannotBeEliminated,BlackType.unmovable1}).contains(blackType)){
			return true;
		}
		return false;
	}

	/**
	 * Runs inside the contact callback, during world.step. Hits count only while balls are in
	 * flight, and the sound plays before the recall check.
	 */
	public void ballHitBrick(BrickObject object, Ball ball) {
		if(state != 3){
			return;
		}
		if(state == 3){
			if(ball.getHurt() == 1){
				addAudio(object);
			}else if(ball.getHurt() == 2 || ball.getHurt() == 3 || ball.getHurt() == 4){
				AudioProcess.playSound("Damage_Prop.ogg");
			}
		}
		if (revoke) {
			return;
		}
		if (!object.isVisible()) {
			return;
		}
		if (object.getBlackType() == BlackType.exit) {
			return;
		}	
		BlackType blackType = object.getBlackType();
		if (stealth(object)) {
			return;
		}
		if (singleGetProp(blackType,ball)) {
			return;
		}
		if (waveBall(blackType,ball)) {
			return;
		}
		
        // Types with index 117 to 126 take no effect at all.
        if(blackType.index >= 117 
        		&& blackType.index <= 126){
        	return;
        }
        
		setBlackTypeStatus(object);
		
		boolean isComplexMove = waveAnim(object,ball);
		boolean isLaser = laserballAnima(ball, object);
		// When a wave or laser handled a plain brick, execute is not run for this hit.
		if ((isComplexMove || isLaser) && object.getPropType() == Constant.BLACK) {
			return;
		}
	
		if (object.getPropType() != Constant.BLACK) {
			if (object.getBlackType() != BlackType.coin1) {
				// Black holes, scatter and laser props stay until the round ends and are deleted
				// in lastDestroyProp.
				if (delayDispose(object.getBlackType())) {
					if (!lastDestroy.contains(object, false)) {
						lastDestroy.add(object);
					}
				}else{
					if (!dontMinus(blackType)) {
						// When minusNum returns false, the prop is queued once for disposal
						// outside the step.
						if(!object.minusNum(ball.getHurt())){
							if(!propDisposeArray.contains(object, false)){
								propDisposeArray.add(object);
							}
						}
					}
				}
			}
		}
		// Every hit that gets this far runs its type's effect with offset 0 and the ball.
		object.getBlackType().execute(brickArr, object, object.getPosX(),
				object.getPosY(), 0,ball);

	}
	
	/**
	 * Only bricks make the bump sound; the sound and volume depend on Constant.ABTEST.
	 */
	private void addAudio(BrickObject object) {
		if(object.isBrick()){
			if(Constant.ABTEST.equals("B")){
        		AudioProcess.playSound("Ball_Bump2.ogg",0.7f);
        	}else{
        		AudioProcess.playSound("Ball_Bump1.ogg",0.5f);	
        	}
		}else{
			object.isProp();
		}
    }
	
	/**
	 * Disposal waits for an unlocked world because it changes bodies; each prop is also marked not
	 * living so checkBrick2 and dieBrickSetNullAndPos clear its cell.
	 */
	private void disposeProp() {
		if (propDisposeArray.size <= 0) {
			return;
		}
		if(world.isLocked()){
			return;
		}
		if (propDisposeArray.size > 0) {
			for (BrickObject object : propDisposeArray) {
				object.dispose();
				object.setLiving(false);
			}
			propDisposeArray.clear();
		}
	}

	/**
	 * Converts the touch from pixels to world units with PPM and aims from the base ball. A touch
	 * straight left gives 180 degrees, clamped to 173, so shots never run flat. Setting state 6
	 * makes the next draw run shootPathData.
	 */
	private void simulatedTrajectory(float x, float y) {
		if(baseBody == null){
			return;
		}
		shootLineBody.getBody().setActive(true);
		ballVecNor = new Vector2(x / Constant.PPM - baseBody.getPosition().x,
				y / Constant.PPM - baseBody.getPosition().y);
		float angle = ballVecNor.angle();
		angle = MathUtils.clamp(angle, 7f, 173f);
		ballVecNor.setAngle(angle);
		ballVecNor.nor();
		state = 6;
	}

	public void resetBrick() {
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					objects.reset();
				}
			}
		}
	}

	public void removeBallYindao() {
		if(pointAnima != null){
			pointAnima.remove();
			pointAnima.unloadSpine();
			pointAnima = null;
			if(tapSlide != null){
				tapSlide.remove();
				tapSlide = null;
			}
		}
	}

	public boolean isReady() {
		return state == 5;
	}

	public boolean isShoot() {
		return state == 3;
	}

	public boolean isDragEnter() {
		return enter;
	}

	public boolean isExit() {
		return exit;
	}

	public void touchUpShoot() {
		worldTouchUp();
	}

	/**
	 * Cancels the aim: state 1 goes back to 5 and the dots are returned to the pool.
	 */
	public void removePint() {
		if (state == 1) {
			state = 5;
		}
		removePoint();
	}

	private boolean enter;
	private boolean exit;

	/**
	 * Drags move the aim only while aiming.
	 */
	public void worldTouchDragged(float x, float y) {
		if (state == 1) {
			System.out.println("----- worldTouchDragged");
			checkPoint(x, y);
		}
	}

	/*
	 * 小球发射
	 */
	private void worldTouchUp() {
		// Touch stays disabled for the whole shot; it comes back only here on a wrong state, or
		// later through setGameState and the delayed actions.
		System.out.println("----- touchUp");
		setTouchable(Touchable.disabled);
		removePoint();
		if (state != 1 && state != 6) {
			setTouchable(Touchable.enabled);
			BrickLog.ERROR("返回" + state);
			return;
		}

		// The score of the last shot is kept when a prop was used since then, so prop points carry
		// into this shot.
		dieCount = 0;
		if (!isUseProp)
			scoreNum = 0;
		isUseProp = false;
		for (Actor actor : warningActor) {
			actor.remove();
		}
		notRe = false;
		arrayAll.clear();
		this.state = 3;
		isFirstAddSpeed = false;
		isSecondAddSpeed = false;
		startTime = -1;
		// Without a base ball, the state is already 3 but no ball is released.
		if (baseBody == null) {
			return;
		}
		shootBall();
		// resetState sets baseBody to null, so the first ball to land becomes the next base.
		resetState();
		utils.max(13,brickArr);
		if (!stopGame) {
			listener.startShooting();
		}
		FlurryUtils.shoot(GameConfig.currentLevel);
	}

	/*
	 * 球开始瞄准
	 */
	private boolean worldTouchDown(float x, float y, int pointer) {
		// The guide is removed on any touch, even one that is refused.
		System.out.println("----- touchDown");
		
		listener.removeGuide();
		if (pointer != 0) {
			return false;
		}

		// Dead bricks are deleted and their cells cleared before the state check, so this runs
		// even for a refused touch.
		checkBrick2();
		if (state != 5) {
			return false;
		}
		removeBallYindao();
		start = true;
		isLaunch = true;
		if (launchBody != null) {
			launchBody.setLinearVelocity(new Vector2(0, 0));
		}
		// The stop count target is synced to the live ball count, which props may have changed.
		currentLevelBallNum = effectiveArray.size;
		ballActiveStatus(true);
		resetBallStatus();
		// Cleared here as well as in resetState, so balls that stopped while gathering do not
		// count for the new shot.
		ballStopNums.clear();
		resetBrick();
		state = 1;
		checkPoint(x, y);
		revoke = false;
		arrayBodyTemp.clear();
		firstCheckAngle = false;
		secondCheckAngle = false;
		// Wall hits pending a steep-angle nudge are cleared with the other per-shot data.
		arrayBalls.clear();
		startGame = true;
		return true;
	}

	private void checkBrick2() {
		int heightArr = WorldUtils.getHeightArr(brickArr);
		for (int i = 0; i < heightArr; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if(brickArr[i][j] != null){
					BrickObject b = brickArr[i][j];
					if(!b.isLiving()){
						b.delete();
						brickArr[i][j] = null;
					}
				}
			}
		}
	}

	private void resetBallStatus() {
		for (Ball ball : effectiveArray) {
			ball.setFirstCheck(false);
		}
	}

	/**
	 * The bottom 12 units do not aim, so a touch near the ground cancels the dots.
	 */
	private void checkPoint(float x, float y) {
		if (x >= 0 && x < getWidth() && y >= 12 && y <= getHeight()) {
			simulatedTrajectory(x, y);
		} else {
			removePoint();
		}
	}

	private DelayAction shootingBallDelayAction;

	/**
	 * Ball i is released 0.06 s after ball i-1, so the tenth ball leaves at 0.54 s. Each ball
	 * keeps its own copy of the direction because scl changes it. Constant.speed is read when
	 * a ball is released, so a speed-up during release affects the later balls. The actions are
	 * kept so a recall can cancel balls not yet released.
	 */
	private void shootBall() {
		// Normalised again because shootPathData scaled this vector to length 20.
		ballVecNor.nor();
		alreadyShootNum = 0;
		Constant.speed = Constant.SPEED_STD;
		sortBall();
		effectBallActionArray.clear();
		for (int i = 0; i < effectiveArray.size; i++) {
			final Body body = effectiveArray.get(i).getBody();
			final Vector2 vector1 = new Vector2(ballVecNor);
			effectiveArray.get(i).setVisible(true);
			shootingBallDelayAction = Actions.delay(i * 0.06f, Actions.run(() -> {
				if(recycleBall){
					return;
				}
				alreadyShootNum++;
				body.setLinearVelocity(vector1.scl(Constant.speed));
			}));
			ballTexture.setVisible(false);
			effectBallActionArray.add(shootingBallDelayAction);
			actor.addAction(shootingBallDelayAction);
		}
	}

	/**
	 * Moves hurt-2 balls to the front, then hurt-3, then hurt-4, so release order is 4, 3, 2 and
	 * then the plain hurt-1 balls. Each group ends up in reverse order.
	 */
	public void sortBall() {
		boolean con = true;
		Array<Ball> sortArray = new Array<Ball>();
		Array<Ball> sortArray1 = new Array<Ball>();
		Array<Ball> sortArray2 = new Array<Ball>();
		for (Ball ball : effectiveArray) {
			if (ball.getHurt() == 1) {
				continue;
			} else if (ball.getHurt() == 4) {
				sortArray.add(ball);
			} else if (ball.getHurt() == 3) {
				sortArray1.add(ball);
			} else if (ball.getHurt() == 2) {
				sortArray2.add(ball);
			}
		}
		for (Ball ball : sortArray2) {
			effectiveArray.removeValue(ball, con);
			effectiveArray.insert(0, ball);
		}
		for (Ball ball : sortArray1) {
			effectiveArray.removeValue(ball, con);
			effectiveArray.insert(0, ball);
		}
		for (Ball ball : sortArray) {
			effectiveArray.removeValue(ball, con);
			effectiveArray.insert(0, ball);
		}
	}

	/**
	 * Returns every dot to the pool; cleared dots can be handed out again by drawPoint.
	 */
	public void removePoint() {
		for (Image image : shootLineImage) {
			image.remove();
			whitePointPool.free(image);
		}
		isDraw = false;
		shootLineImage.clear();

	}

	/**
	 * Resets the per-shot counters and page point markers, and drops the base so hitBottom picks a
	 * new one.
	 */
	private void resetState() {
		ballStopNums.clear();
		setStopBallNum();
		baseBody = null;
		Constant.maxPagePoint = Integer.MIN_VALUE;
		Constant.maxPagePointTemp = Integer.MIN_VALUE;
		ballSpeedTime = 0f;
	}
	
	public void setStopGame(boolean stopGame) {
		this.stopGame = stopGame;
	}

	/**
	 * The world is stepped here, after the children are drawn, so queued teleports and props act
	 * once per frame. Every block that moves bodies first checks world.isLocked().
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		moveBall();
		moveSrcBall();
		if (stopGame == false)
			dieAllBall();
		// Puts every ball back on the ground line y; set by checkGame and updateBallSkin.
		if (updateBallPosition) {
			updateBallPosition = false;
			if(!world.isLocked()){
				for (Ball ball : effectiveArray) {
					ball.getBody().setTransform(new Vector2(ball.getBody().getPosition().x,Constant.boxWorldY), ball.getBody().getAngle());
				}
			}
		}
		// After a ufo prop clears rows, the bricks listed in moveDownBrick are deleted and the
		// balls are put back on the ground line.
		if (ufoProp && !world.isLocked()) {

			for (BrickObject brickObject : moveDownBrick) {
				brickObject.delete();
			}
			ufoProp = false;
			for (Ball ball : effectiveArray) {
				ball.getBody().setTransform(new Vector2(ball.getBody().getPosition().x,Constant.boxWorldY), ball.getBody().getAngle());
			}
		}
		if (!stopGame) {
			updateWorld(Gdx.graphics.getDeltaTime()); // 发射路线计算
			if(!world.isLocked()){
				addBall();
				enterAExit();
				addBallAnima();
			}
			if (debug) {
				batch.flush();
				worldDebug(batch.getProjectionMatrix().cpy());
				batch.flush();
			}
			disposeProp();
			scatterBall();
			setBallPosition();
			launchBall();
		}
	
		// Runs even while the game is stopped, so prop balls are removed once a round ends.
		minusAddPropBall();
		// During a recall, balls earned from props are still added so the count stays right.
		if(revoke || recycleBall){
			if(!world.isLocked())
			addBall();
		}
	}
	
	/**
	 * After a revive, each ball is moved back to the position moveBall saved, or to the centre of
	 * the ground line if none was saved.
	 */
	private void moveSrcBall() {
		if(!isFuhuo){
			return;
		}
		if(world.isLocked()){
			return;
		}
		isFuhuo = false;
		if(tempImage != null){
			tempImage.setVisible(false);
		}
		if(srcVex == null){
			srcVex = new Vector2(Constant.BOX_WIDTH / 2, Constant.boxWorldY);
		}
		for (Ball ball : effectiveArray) {
			ball.setVisible(false);
			ball.getBody().setTransform(srcVex.x, srcVex.y, 0);
			ball.setVisible(true);
		}
	}

	private int addPropNum = 0;
	private boolean addPropCheck = false;
	/**
	 * Removes the balls that addPropBall added, taking them from the end of the list once the
	 * round ends: 10 balls plus 6 gives 16, and 6 are removed again.
	 */
	private void minusAddPropBall() {
		if(!addPropCheck){
			return;
		}
		addPropCheck = false;
		for (int i = 0; i < addPropNum; i++) {
			effectiveArray.removeIndex(effectiveArray.size - 1).dispose();
		}
		baseBallNum -=  addPropNum;
		setBallNum(effectiveArray.size);
		addPropNum = 0;
	}

	/**
	 * The scatter queued inside the step is applied here, when the world is unlocked; a recall or
	 * recycle drops it instead.
	 */
	private void scatterBall() {
		if (scatterflag && !revoke && !recycleBall) {
			if(world.isLocked()){
				return;
			}
			scatterflag = false;
			scatterBody.setTransform(scatterpos, 0);
			scatter();
		}
		if(revoke || recycleBall){
			scatterflag = false;
			scatterpos = new Vector2();
		}
	}

	/**
	 * Pending launches are dropped when no shot is running.
	 */
	private void launchBall() {
		if(!isLaunch){
			launchBody = null;
			launchflag = false;
			return;
		}
		if (launchflag) {
			if(world.isLocked()){
				return;
			}
			launchflag = false;
			launchBody.setTransform(launchpos, 0);
			launch();
		}
	}

	/**
	 * Moves every body queued by an exit callback to its exit position and gives it ballSpeed,
	 * then empties the queue.
	 */
	private void enterAExit() {
		if (arrayMap.size > 0) {
			for (ObjectMap.Entry<Body, Vector2> entry : arrayMap) {
				entry.key.setTransform(entry.value, 0);
				entry.key.setLinearVelocity(ballSpeed);
			}
			arrayMap.clear();
		}
	}

	boolean updateBallPosition = false;

	/**
	 * For each ball, an image flies from its old spot to the gathering point over 0.3 s while the
	 * body is stopped and moved there at once. During a recall the saved start point is used.
	 */
	private void dieAllBall() {
		if(recycleBall){
			for (final Ball ball : effectiveArray) {
				Body body = ball.getBody();
				if(revoke){
					lastBallPos.set(tempPos.x, tempPos.y);
				}
				Vector2 vector2 = new Vector2(body.getPosition());
				vector2.scl(Constant.PPM);
				Image image = new Image(Constant.ballNameTexture);
				this.addActor(image);
				image.setPosition(vector2.x, vector2.y);
				body.setLinearVelocity(new Vector2(0,0));
				lastBallPos.y = Constant.boxWorldY;
				body.setTransform(lastBallPos, 0f);
				vector2.set(lastBallPos.x, lastBallPos.y);
				vector2.scl(Constant.PPM);
				image.addAction(Actions.sequence(Actions.moveTo(vector2.x, vector2.y, 0.3f),
						Actions.run(() -> {
							ball.setVisible(true);
						}),Actions.removeActor()));
			}
			// The first ball becomes the base, and the label is updated after the flight.
			effectiveArray.get(0).setVisible(true);
			addAction(Actions.delay(0.3f,Actions.run(()->{
				setAllBallNum();
			})));
			baseBody = effectiveArray.get(0).getBody();
			lastBallPos.set(baseBody.getPosition().x,baseBody.getPosition().y);
			recycleBall = false;
		}
	}

	float worldStepTime;
	/**
	 * While aiming in state 6 the world is stepped only for the probe; otherwise the normal step
	 * runs.
	 */
	private void updateWorld(float dt) {
		if (state == 6 && baseBody != null) {
			shootPathData();
		} else {
			myStep(dt);		
		}
	}

	/**
	 * The probe starts at the base ball at speed 20 along the aim. The world is stepped up to 500
	 * fixed steps, stopping when the probe hits the ground or more than `point` bounce points are
	 * found, so superAim's point 3 shows more bounces. scl changes ballVecNor in place, so
	 * shootBall normalises it again before use.
	 */
	private void shootPathData() {
		// The probe starts at the base ball with speed 20 along the aim, and the old hit points
		// are cleared.
		if (6 == state) {
			isHitGround = false;
			shootLineBody.getBody().setTransform(baseBody.getPosition(),
					shootLineBody.getBody().getAngle());
			shootLineBody.getBody().setLinearVelocity(
					ballVecNor.scl(20));
			shootLineHitPos.clear();
		}
		if (6 == state) {
			removePoint();
			for (int i = 0; i < 500 && !isHitGround; i++) {
				world.step(0.01667f, 8, 3);
				// State is set back to 1, so the probe runs once per aim change and not every
				// frame.
				state = 1;
				if (shootLineHitPos.size > (point)) {
					break;
				}
			}
			pointPath();
		}
	}

	/**
	 * Steps the world in fixed 1/60 s steps with a time accumulator: dt 0.05 gives three steps and
	 * carries the small remainder to the next frame. Poor devices take one cheaper step per frame
	 * instead.
	 */
	public void myStep(float dt){
		if(Configuration.device_state == Configuration.DeviceState.poor){
			world.step(0.01667f, 4, 1);
		}else{
			worldStepTime += dt;
			while (worldStepTime >= 0.01667f) {
				world.step(0.01667f, 8, 3);
				worldStepTime -= 0.01667f;
			}
		}
	}
	
	private Array<Ball> arrayBalls = new Array<Ball>();
    
	/**
	 * While in flight, balls close to horizontal are turned away from it by Constant.angle, so
	 * they cannot bounce flat forever.
	 */
	private void changeBallAngle() {
		if (state == 3) {
			for (Ball ball : effectiveArray) {
				Vector2 linearVelocity = ball.getBody().getLinearVelocity();
				float changeAngleNum = changeAngleNum(linearVelocity.angle());
				if(changeAngleNum == linearVelocity.angle()){
					continue;
				}
				linearVelocity.setAngle(changeAngleNum);
				ball.getBody().setLinearVelocity(linearVelocity);
			}
		}
	}

	/**
	 * Segment i runs from the previous hit, or from the base for i 0, to hit i. With point 1 and
	 * three hits, segments 0 and 1 are drawn and the second one is the end segment.
	 */
	private void pointPath() {
		int i = 0;
		while (i < point + 1 && shootLineHitPos.size > i) {
			Vector2 shootLinePos = null;
			if (i == 0) {
				shootLinePos = new Vector2(baseBody.getPosition());
			} else {
				shootLinePos = new Vector2(shootLineHitPos.get(i - 1));
			}
			Vector2 hitPos = new Vector2(shootLineHitPos.get(i));
			boolean b = false;
			if (i == point || i == shootLineHitPos.size - 1) {
				b = true;
			}
			drawPoint(shootLinePos, hitPos, b);
			i++;
		}
	}

	

	/**
	 * Draws about one dot per 0.3 world units of a segment, since dst/0.05 is divided by 6. The
	 * end segment always gets overPointNum dots at the spacing of the last full segment. Positions
	 * are multiplied by 100 to get pixels.
	 */
	public void drawPoint(Vector2 shootLinePos, Vector2 hitPos,
			boolean isEnd) {
		if(isPause){
			return;
		}
		if (shootLineHitPos.size > 0) {
			float dst = shootLinePos.dst(hitPos);
			int num = (int) (dst / 0.05f);
			Vector2 direct = hitPos.sub(shootLinePos);

			if (isEnd) {
				num = 6 * overPointNum;
				// Drawing the end segment also puts the probe to rest at the origin until the next
				// aim.
				shootLineBody.getBody().setActive(false);
				shootLineBody.getBody().setTransform(0, 0, 0);
			}		
			num = num / 6;
			float moveDst = dst / num;
			
			if(!isEnd){
				lastDist = moveDst;
			}else{
				moveDst = lastDist;
			}
			
			for (int i = 0; i < num; i++) {
				Vector2 pointPosA = new Vector2(shootLinePos);
				Vector2 pointPosB = new Vector2(i * (moveDst),0);
				
				pointPosB.setAngle(direct.angle());
				Vector2 point = new Vector2(pointPosA.add(pointPosB));
				point.scl(100f);
				
				Image addActorImage = whitePointPool.obtain();
				addActorImage.setPosition(point.x,point.y,Align.center);
				
				if (shootLineImage.size != 0) {
					if (i == 0) {
						float width = Constant.ballNameTexture.getMinWidth();
						float height = Constant.ballNameTexture.getMinHeight();
						addActorImage.setDrawable(Constant.ballNameTexture);
						addActorImage.setSize(width, height);
						addActorImage.setPosition(point.x,point.y,Align.center);
					}
				} else if (shootLineImage.size == 0) {
					addActorImage.setDrawable(Constant.ballNameTexture);
					addActorImage.setSize(Constant.ballNameTexture.getMinWidth(),
							Constant.ballNameTexture.getMinHeight());
					addActorImage.setPosition(point.x,point.y,Align.center);
					addActorImage.setVisible(false);
				}
				addActor(addActorImage);
				shootLineImage.add(addActorImage);
				isDraw = true;
			}
			gameBallNum.toFront();
		}
	}
    private float lastDist = 0f;
	private boolean start = false;
	/**
	 * Runs once per round after the gathering delay; start is set by worldTouchDown. Frozen and
	 * unmovable bricks are found before the grid shifts, because moveAllBrickDownOnePos1 keeps
	 * them in place.
	 */
	private void brickMoveDown() {
		if (!start) {
			return;
		}
		start = false;
		ballActiveStatus(false);
		lastDestroyProp();
		showAllEnterBlackHole(); // 去掉显示黑洞
		Array<BrickObject> arrayTem = findAllUnmove();
		Array<BrickObject> frozenBrick = setFrozenStatusAndFind(); // 设置状态
		dieBrickSetNullAndPos();
		moveAllBrickDownOnePos1(arrayTem,frozenBrick);
		updateFrozenBrick(frozenBrick);
		setPoisonStatus(); // 设置有毒状态
		changeSwitchStatus(); // 切换开关砖块状态
		dieBrickSetNullAndPos(); // 死掉砖块设置为空
		reset(); // 数据重置
		setGameState();
		removeIron();
		warning(); // 倒数第二排有砖块
		tempPos.set(lastBallPos.x, Constant.boxWorldY);
		// minusAddPropBall, in the next draw, then removes the balls addPropBall added.
		addPropCheck = true;
		
		// If the level is neither passed nor lost, touch returns after 0.5 s; otherwise the balls
		// are hidden off the field.
		if (!passLevelPanel()) {
			addAction(Actions.delay(0.5f,Actions.run(() -> {
				if(Constant.activeScreen != null){
					BricksGame.gameEnAbleTouch();
				}
			})));
		} else {
			moveBall = true;
		}
		listener.checkValueBrick();
	}
   
    /**
     * Bottom-row bricks become sensors, so balls pass through them while gathering and the probe
     * ignores them.
     */
    public void setLastBrickNotActive() {
    	for (int j = 0; j < brickArr[0].length; j++) {
			BrickObject brickObject = brickArr[0][j];
			if(brickObject != null){
				Array<Fixture> fixtureList = brickObject.getBody().getFixtureList();
				for (Fixture fixture : fixtureList) {
					fixture.setSensor(true);
				}
			}
		}
    }

	/**
	 * Clears the laser and wave effects and puts each ball on the ground line at its current x.
	 */
	private void ballActiveStatus(boolean active) {
		for (Ball ball : effectiveArray) {
			ball.getBody().setActive(active);
			ball.setLaserball(0);
			ball.setWaveBall(0);
			Body body = ball.getBody();
			ball.getBody().setTransform(body.getPosition().x,Constant.boxWorldY,ball.getBody().getAngle());
		}
	}

	private void reset() {
		Constant.speed = Constant.SPEED_STD;
		clearEnumData();
		changeBrickColor();
	}

	/**
	 * Deletes the iron bricks from leftIron and rightIron, so they last one round.
	 */
	public void removeIron() {
		for (BrickObject object : arrayTem) {
			object.setLiving(false);
			object.delete();
		}
	}

	private void showAllEnterBlackHole() {
		if (blackHoldBall.size > 0) {
			blackHoldBall.clear();
		}
	}

	private void setLastLineNull() {
		for (int j = 0; j < brickArr[0].length; j++) {
			brickArr[0][j] = null;
		}
	}

	/**
	 * Empty cells, unmovable bricks, frozen bricks and bricks in the skip list keep their place.
	 */
	private boolean notMove(Array<BrickObject> arrayTem,Array<BrickObject> frozenBrick,Array<BrickObject> arrayLaser,BrickObject brickObject) {
		if(brickObject == null){
			return true;
		}
        if(arrayTem.contains(brickObject, true)){
        	return true;
        }
        if(frozenBrick.contains(brickObject, true)){
        	return true;
        }
        if(arrayLaser.contains(brickObject, true)){
        	return true;
        }
		return false;
	}

	/**
	 * Lists other bricks that occupy or reach into the cell, from the column test, the row test
	 * and the diagonal test.
	 */
	private Array<BrickObject> scanHangLieNotNull(int j, int i, BrickObject cBrickObject) {
		Array<BrickObject> rets = new Array<BrickObject>();
		Array<BrickObject> _hang = hangTest(j, i, cBrickObject);
		Array<BrickObject> _lie = lieTest(j, i, cBrickObject);
		Array<BrickObject> _xiedui = xieduiTest(j, i, cBrickObject);
		if (_hang.size != 0 || _lie.size != 0 || _xiedui.size != 0) {
			rets.addAll(_hang);
			rets.addAll(_lie);
			rets.addAll(_xiedui);
		}
		return rets;
	}

	/**
	 * Checks column x from row y down to 0; a brick at row i with height h counts when i - 1 + h
	 * >= y. A height-1 brick at row 4 counts for row 4 but not for row 5.
	 */
	private Array<BrickObject> hangTest(int x, int y, BrickObject cb) {
		Array<BrickObject> maybeHang = new Array<BrickObject>();
		for (int i = y; i >= 0; i--) {
			BrickObject bo = brickArr[i][x];
			if (bo != null) {
				int greater = bo.getVector2() != null ? (int) bo.getVector2().y : 1;
				int pos = i - 1;
				boolean breakk = (pos + greater) >= y;
				if (breakk && !bo.equals(cb)) {
					maybeHang.add(bo);
				}
			}
		}
		return maybeHang;
	}

	/**
	 * Same test along row y, using each brick's width.
	 */
	private Array<BrickObject> lieTest(int x, int y, BrickObject cb) {
		Array<BrickObject> maybeLie = new Array<BrickObject>();
		for (int i = x; i >= 0; i--) {
			BrickObject bo = brickArr[y][i];
			if (bo != null) {
				int greater = bo.getVector2() != null ? (int) bo.getVector2().x : 1;
				int pos = i - 1;
				boolean breakk = (pos + greater) >= x;
				if (breakk && !bo.equals(cb)) {
					maybeLie.add(bo);
				}
			}
		}
		return maybeLie;
	}

	/**
	 * Only the cell one down and one left is checked, and only for resIds 100..104 and 121..124.
	 */
	private Array<BrickObject> xieduiTest(int x, int y, BrickObject cb) {
		Array<BrickObject> maybeXiedui = new Array<BrickObject>();
		int i = x - 1;
		int j = y - 1;
		if (i >= 0 && j >= 0) {
			if (brickArr[j][i] != null) {
				int resId = brickArr[j][i].getResId();
				if (((resId >= 100 && resId <= 104)
						|| (resId >= 121 && resId <= 124)) 
						&& !brickArr[j][i].equals(cb)) {
					maybeXiedui.add(brickArr[j][i]);
				}
			}
		}
		return maybeXiedui;
	}
	
	
	/**
	 * Row 0 is emptied first. Each movable brick moves into row i - 1 when no other brick occupies
	 * or reaches into that cell; a brick that is not blocked by a skipped brick is left where it
	 * is.
	 */
	public void moveAllBrickDownOnePos1(Array<BrickObject> arrayTem,Array<BrickObject> frozenBrick) { // 向下移动一格
		setLastLineNull();
		Array<BrickObject> arrayLaser = skipBrickObject();
		for (int i = 1; i < brickArr.length; i++) { // 从第一排开始移动
			for (int j = 0; j < brickArr[0].length; j++) {
				BrickObject cBrickObject = brickArr[i][j];
				if (notMove(arrayTem,frozenBrick,arrayLaser,cBrickObject)) {
					continue;
				}
				int pos = i - 1;
				if (pos < 0) { // 只能往下移动
					continue;
				}
				if (brickArr[pos][j] == null) {
					if (cBrickObject.getBlackType().vector2 != null) {
						moveLoop:for (; pos >= 0; pos--) {
							if (scanHangLieNotNull(j, pos, cBrickObject).size == 0) {				
								Vector2 vector2 = cBrickObject.getBlackType().vector2;
								boolean can = true;
								Iterator<Posi> iterator = getPos(j, pos, vector2).iterator();
								while (iterator.hasNext()) {
									Posi next = iterator.next();
									Array<BrickObject> hangList = scanHangLieNotNull(next.x, next.y, cBrickObject);
									if (hangList.size > 0) {
										for (BrickObject crBrickObject : hangList) {
											if(!arrayTem.contains(crBrickObject, false) && !frozenBrick.contains(crBrickObject, false)
													&& arrayLaser.contains(crBrickObject, false)){
												continue;
											}
											break moveLoop;
										}
										can = false;
										break;
									}
								}
								if (can) {
									// Multi-cell bricks also need every cell of their footprint
									// free at the lower position.
									brickArr[pos][j] = brickArr[i][j];
									brickArr[i][j] = null;
								}
							}
						}
					} else {
						children:for (; pos >= 0; pos--){
							Array<BrickObject> scanHangList = scanHangLieNotNull(j, pos, cBrickObject);
							if(scanHangList.size > 0){
								for (BrickObject bobj : scanHangList) {
									if(!arrayTem.contains(bobj, false) && !frozenBrick.contains(bobj, false)
											&& arrayLaser.contains(bobj, false)){
										continue;
									}
									break children;
								}
							}
							if (scanHangList.size == 0) {
								brickArr[pos][j] = brickArr[i][j];
								brickArr[i][j] = null;
							}
						}
					}
				} else {
					// The cell below is taken; isMoveDownSuccess lets the brick move past it when
					// it is a skipped brick with room beneath it.
					Array<BrickObject> success = isMoveDownSuccess(brickArr[pos][j],arrayLaser,cBrickObject, i, j);
					if(success.size > 0){
						isMoveDownSuccess(success.get(0),arrayLaser,cBrickObject, i, j);
					}
				}
			}
		}
	}

	/**
	 * Lists the footprint cells: from (2,3) with a 2x2 size it gives (2,3), (2,4), (3,3) and
	 * (3,4).
	 */
	private Array<Posi> getPos(int x, int y, Vector2 vector2) {
		Array<Posi> posis = new Array<WorldView.Posi>();
		for (int i = x; i < (x + vector2.x); i++) {
			for (int j = y; j < (y + vector2.y); j++) {
				posis.add(new Posi(i, j));
			}
		}
		return posis;
	}

	class Posi {
		private int x;
		private int y;

		public Posi(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Builds and places the bricks that utils.shuffleProp returns, hidden, and puts the bricks in
	 * utils.hashMap back on the stage.
	 */
	public Array<BrickObject> shuffleProp() {
		Array<BrickObject> brickList = new Array<BrickObject>();
		for (GameBean.Data data : utils.shuffleProp(brickArr, this, tWidth)) {
			BrickObject createBrickObject = createBrickObject(data);
			brickArr[createBrickObject.getPosY()][createBrickObject.getPosX()] = createBrickObject;
			createBrickObject.setVisible(false);
			brickList.add(createBrickObject);
		}
		brickList.addAll(utils.arrayTemp);
		HashMap<GameBean.Data, BrickObject> hashMap = utils.hashMap;
		for (GameBean.Data data : hashMap.keySet()) {
			this.addActor(hashMap.get(data));
		}

		return brickList;
	}

	public boolean checkBrick() {
		return WorldUtils.checkBrick(brickArr) != -1 ? true : false;
	}

	public boolean checkBrick1() {
		return WorldUtils.checkBrick(brickArr) != -1 ? true : false;
	}

	private boolean isPause = false;
	/**
	 * Pausing while aiming cancels the aim, so no old dots stay on screen.
	 */
	public void pause() {
		isPause = true;
		if (state == 1) {
			removePoint();
			state = 5;
			isDraw = false;
		}
	}

	public void resume() {
		isPause = false;
		if (state == 1) {
			removePoint();
			state = 5;
			isDraw = false;
		}
	}

	/**
	 * Realigning the balls is queued through updateBallPosition, because bodies cannot be moved if
	 * the world is stepping.
	 */
	public void updateBallSkin() {
		for (Ball ball : effectiveArray) {
			ball.updateSkin();
			gameBallNum.setY(Constant.textureBaseY);
		}
		updateBallPosition = true;
		shootLineBody.updateSkin();
		DrawableUtil.setNewTextureDrawableSrcSize(ballTexture, Constant.ballNameTexture);
	}

	public void setDisAbleTouch() {
		this.setTouchable(Touchable.disabled);
	}

	public void setAbleTouch() {
		this.setTouchable(Touchable.enabled);
	}
	
	/**
	 * Applies when the brick below is in the skip list. The cells beneath it, as wide and tall as
	 * the moving brick, must be free. If so, the moving brick goes to the highest row from posY -
	 * height down to 1 where its cell is clear. Bricks found beneath it are returned.
	 */
	public Array<BrickObject> isMoveDownSuccess(BrickObject object,Array<BrickObject> arrayLaser, BrickObject cBrickObject, int row, int column) {
		Array<BrickObject> hangList = new Array<BrickObject>();
		boolean noMatchBrick = true;
		if (arrayLaser.contains(object, true)) {
			int posX = object.getPosX();
			int posY = object.getPosY();
			int width=1,height=1;
			Vector2 vector2 = cBrickObject.getBlackType().vector2;
			if(vector2 != null){
				width = (int) vector2.x;
				height = (int)vector2.y;
			}
			if (((posX + width) - 1) <= (brickArr[0].length - 1) && (posY - height + 1) >= 0) {
				for (int i = 0; i < width; i++) {
					for (int j = 1; j <= height; j++) {
						if ((posY - j) >= 0) {
							if (brickArr[posY - j][posX + i] != null) {
								noMatchBrick = false;
								hangList.add(brickArr[posY - j][posX + i]);
							}
							Array<BrickObject> lieList = WorldUtils.scanRow1(brickArr,posX + i,posY - j);
							if (lieList.size > 0) {
								noMatchBrick = false;
							}
						} else {
							System.out.println("------- da fang kuai  error!!!");
						}
					}
				}
			}
			if (noMatchBrick) {
				for (int i = (posY - height); i > 0; i--) {
					if (scanHangLieNotNull(column, i, cBrickObject).size == 0) {
						brickArr[i][column] = brickArr[row][column];
						brickArr[row][column] = null;
						return hangList;
					}
				}
				return hangList;
			}
		}
		return hangList;
	}

	/**
	 * Unmovable bricks are those with resId 23 and a count above 0, or those that report
	 * isUnmovable.
	 */
	private Array<BrickObject> findAllUnmove() {
		Array<BrickObject> arrays = new Array<BrickObject>();
		arrays.clear();
		int heightArr = WorldUtils.getHeightArr(brickArr);
		for (int i = 0; i < heightArr; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				BrickObject brickObject = brickArr[i][j];
				if (brickObject != null) {
					if (brickObject.getResId() == 23) {
						if (brickObject.getLivingNum() > 0) {
							arrays.add(brickObject);
						}
					} else if (brickObject.isUnmovable()) {
						arrays.add(brickObject);
					}
				}
			}
		}
		return arrays;
	}

	/**
	 * Lists the frozen bricks that still have a count; updateFrozenBrick lowers each one's frozen
	 * count after the shift.
	 */
	private Array<BrickObject> setFrozenStatusAndFind() {
		Array<BrickObject> frozenBrick = new Array<BrickObject>();
		int heightArr = WorldUtils.getHeightArr(brickArr);
		for (int i = 0; i < heightArr; i++) {
			for (int j = 0; j <  brickArr[0].length; j++) {
				BrickObject ob = brickArr[i][j];
				if (ob != null) {										
					if(ob.isFrozen() && ob.getLivingNum() > 0){
						frozenBrick.add(ob);
					}
				}
			}
		}
		return frozenBrick;
	}
	
	public  void updateFrozenBrick(Array<BrickObject> frozenBrick){
		for (BrickObject ob : frozenBrick) {
			ob.minusFrozen();
		}
	}

	/**
	 * Lowers poison on every poisoned brick; one that reaches zero runs its type's effect with its
	 * row minus one.
	 */
	private void setPoisonStatus() {
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					if (objects.isPoison()) {
						objects.minusPoison();
						if (objects.getLivingNum() <= 0) {
							objects.getBlackType().execute(brickArr,objects,objects.getPosX(),objects.getPosY()-1,0,null);
						}
					}
				}
			}
		}
	}

	/**
	 * Skipped bricks are the cannot-be-eliminated ones and those with index 117..126, 27, 45 or
	 * 46; the second loop adds 121..124 again, so those appear twice.
	 */
	public Array<BrickObject> skipBrickObject() {
		Array<BrickObject> array = new Array<BrickObject>();
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject b : bricks) {
				if(b != null){
					int index = b.getBlackType().index;
					if(b.isCannotBeEliminated()){
						array.add(b);
					}else if((index > 116 
							&& index < 127)
							|| (index == 27)
							|| (index == 45)
							|| (index == 46)) {
						array.add(b);
					}
				}
			}
		}
		for (int i = 0; i < brickArr.length; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				BrickObject b = brickArr[i][j];
				if(b != null){
					int index = b.getBlackType().index;
					if(index > 120 
							&& index < 125){
						array.add(b);
					}
				}
				
			}
		}
		return array;
	}

	/**
	 * Covers only the rows WorldUtils.getHeightArr reports. Live bricks are moved to their row's
	 * position.
	 */
	private void dieBrickSetNullAndPos() {
		for (int i = 0; i < WorldUtils.getHeightArr(brickArr); i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null) {
					if (!brickArr[i][j].isLiving()) {
						brickArr[i][j].delete();
						brickArr[i][j] = null;
					} else {
						brickArr[i][j].moveDown1(i);
					}
				}
			}
		}
	}
	
	/**
	 * Like dieBrickSetNullAndPos but over every grid row.
	 */
	private void dieBrickSetNullAndPos1() {
		for (int i = 0; i < brickArr.length; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null) {
					if (!brickArr[i][j].isLiving()) {
						brickArr[i][j].delete();
						brickArr[i][j] = null;
					}else{
						brickArr[i][j].moveDown1(i);
					}
				}
			}
		}
	}
	
	/**
	 * Clears dead bricks in every row without moving live ones.
	 */
	public void dieBrickSetNullAndPos2() {
		for (int i = 0; i < brickArr.length; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null) {
					if (!brickArr[i][j].isLiving()) {
						brickArr[i][j].delete();
						brickArr[i][j] = null;
					}
				}
			}
		}
	}
	
	/**
	 * Each dead brick is disposed and runs its type's effect before delete; the pass check follows
	 * 2 s later.
	 */
	public void dieBrickSetNull() {
		for (int i = 0; i < brickArr.length; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null) {
					BrickObject brickObject = brickArr[i][j];
					if (!brickObject.isLiving()) {
						brickObject.dispose();
						brickObject.getBlackType().execute(brickArr,brickObject,brickObject.getPosX(),brickObject.getPosY(), 0,null);
						brickObject.delete();
					}
				}
			}
		}
		propPassCheckPass();
	}
	
	public void propPassCheckPass() {
		addAction(Actions.delay(2f,Actions.run(()->{
			passLevelPanel();
		})));
	}
	
	/**
	 * Each brick switches its stealth and switch-box state once per round.
	 */
	private void changeSwitchStatus() {
		int heightArr = WorldUtils.getHeightArr(brickArr);
		for (int i = 0; i < heightArr; i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				BrickObject brickObject = brickArr[i][j];
				if (brickObject != null) {
					brickObject.changeStealth();
					brickObject.changeSwitchBox();
				}
			}
		}
	}

	/**
	 * The dialog opens on a pass (state 7) or when the bottom row is reached (state 8).
	 */
	public boolean passLevelPanel() {
		if (checkPassLevel()) {
			showPasspanel();
			return true;
		}
		return false;
	}

	/**
	 * Deletes the props kept for the round's end; the list itself is not emptied here.
	 */
	private void lastDestroyProp() {
		if (lastDestroy.size > 0) {
			for (BrickObject object : lastDestroy) {
				object.delete();
			}
		}
	}

	/**
	 * Empties each prop type's per-round list.
	 */
	private void clearEnumData() {
		BlackType values[] = BlackType.values();
		for (BlackType blackType : values) {
			blackType.array.clear();
		}
	}

	private Array<Actor> warningActor = new Array<Actor>();
	private float posXiaochuY = 0f;
	/**
	 * Warns only when row 0 has no live brick that counts and row 1 has one, that is, one row
	 * before the end.
	 */
	private void warning() {
		for (BrickObject brickObject : brickArr[0]) {
			if (brickObject != null) {
				if(brickObject.isLiving() && !brickObject.isIgnorePass()){
					return;
				}
			}
		}
		warningAdd();
	}
	
	public void warningAdd() {	
		for (BrickObject brickObject : brickArr[1]) {
			if (brickObject != null) {
				if(brickObject.isLiving() && !brickObject.isIgnorePass()){
					showWarning();
				    return;
				}
			}
		}
	}
	
	public void removeJinggao() {
		for (Actor actor : warningActor) {
			actor.remove();
		}
	}

	/**
	 * Callbacks to the owning screen for score, round end, shot start, level end, guides and the
	 * recall.
	 */
	public interface WorldViewListener{
		void setScore(int dieCount);
		void end();
		void startShooting();
		void passLevel();
		void removeGuide();
		void showShouQiu();
		void checkValueBrick();
		void chexiao();
		void showGameView(boolean visible);
	}

	/**
	 * User data tells bodies apart: Short 1 ground, 3 probe, 4 wall; a Ball for real balls; a
	 * BrickObject for bricks. The callbacks run inside world.step.
	 */
	private ContactListener worldListener = new ContactListener() {

		@Override
		public void beginContact(Contact contact) {
			Body bodyA = contact.getFixtureA().getBody();
			Body bodyB = contact.getFixtureB().getBody();
			Object objectA = bodyA.getUserData();
			Object objectB = bodyB.getUserData();
			
			boolean checkInstance = objectA instanceof Short;
			if(checkInstance){
				Short shortA = (Short)objectA;
				// A ball touching a side or top wall may have its angle nudged.
				if(shortA == 4 && objectB instanceof Ball){
					hitChange((Ball)objectB);
				}
			}else if(objectB instanceof Short){
				Short shortB = (Short)objectB;
			    if(shortB == 4 && objectA instanceof Ball) {
			    	hitChange((Ball)objectA);
			    }
			}

			// A ball touching a Short body is sent to ballHitBottom, which acts only on the
			// ground.
			if (checkInstance && objectB instanceof Ball) {
				ballHitBottom(objectA, objectB);
			} else if (objectA instanceof Ball && objectB instanceof Short) {
				ballHitBottom(objectB, objectA);
			} else if (checkInstance && objectB instanceof Short) {
				Short sA = (Short) objectA;
				Short sB = (Short) objectB;
				// The probe hitting the ground ends the trace; the probe hitting a wall records a
				// bounce point.
				if (1 == sA) {
					if (3 == sB) {
						addpathClickPos(bodyB, contact);
					}
				} else if (1 == sB) {
					if (3 == sA) {
						addpathClickPos(bodyA, contact);
					}
				} else if (4 == sA) {
					if (3 == sB) {
						addShootLineHit(new Vector2(bodyB.getPosition()));
					}
				} else if (4 == sB && 3 == sA) {
					addShootLineHit(new Vector2(bodyA.getPosition()));
				}

			} else if (objectA instanceof BrickObject
					&& objectB instanceof Ball) {
				Ball ball = (Ball) objectB;
				// Type 2 balls do damage; the type 3 probe only records its position, and sensor
				// bricks are passed through.
				if (ball.getType() == 2) {
					ballHitBrick((BrickObject) objectA, ball);
				} else if (ball.getType() == 3) {
					BrickObject brickObject = (BrickObject)objectA;
					boolean isSensor = brickObject.getBody().getFixtureList().get(0).isSensor();
					if(isSensor){
						return;
					}
					addShootLineHit(new Vector2(bodyB.getPosition()));
				}
		
			} else if (objectB instanceof BrickObject
					&& objectA instanceof Ball) {
				Ball ball = (Ball) objectA;
				if (ball.getType() == 2) {
					ballHitBrick((BrickObject) objectB, ball);
				} else if (ball.getType() == 3) {
					BrickObject brickObject = (BrickObject)objectA;
					boolean isSensor = brickObject.getBody().getFixtureList().get(0).isSensor();
					if(isSensor){
						return;
					}
					addShootLineHit(new Vector2(bodyA.getPosition()));
				}
			

			} else if (objectA instanceof BrickObject && objectB instanceof Short) {
				if (3 == (Short) objectB) {
					BrickObject brickObject = (BrickObject)objectA;
					boolean isSensor = brickObject.getBody().getFixtureList().get(0).isSensor();
					if(isSensor){
						return;
					}
					addShootLineHit(new Vector2(bodyB.getPosition()));
				}
		
			} else if (objectB instanceof BrickObject && objectA instanceof Short) {
				if (3 == (Short) objectA) {
					BrickObject brickObject = (BrickObject)objectB;
					boolean isSensor = brickObject.getBody().getFixtureList().get(0).isSensor();
					if(isSensor){
						return;
					}
					addShootLineHit(new Vector2(bodyA.getPosition()));
				}
			}
		}

		@Override
		public void endContact(Contact contact) {
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {
		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}
	};

	/**
	 * Only the ground, user data 1, counts as landing.
	 */
	private void ballHitBottom(Object objectA, Object objectB) {
		if (((Short) objectA).shortValue() == 1) {
			hitBottom(((Ball) objectB).getBody());
		}
	}

	/**
	 * Stops the probe so the loop in shootPathData can end at the landing point.
	 */
	private void addpathClickPos(Body bodyB, Contact contact) {
		isHitGround = true;
		bodyB.setLinearVelocity(new Vector2(0, 0));
		addShootLineHit(new Vector2(bodyB.getPosition()));
	}

	/**
	 * A point within 0.05 world units of the last one is dropped, so one touch is not recorded
	 * twice.
	 */
	private void addShootLineHit(Vector2 worldCoordinate) {		
		if (shootLineHitPos.size != 0) {
			Vector2 vector2 = shootLineHitPos
					.get(shootLineHitPos.size - 1);
			float dst = vector2.dst(worldCoordinate);
			if (dst <= 0.05f){
				return;
			}
		}
		if (!shootLineHitPos.contains(worldCoordinate, false)){
			shootLineHitPos.add(worldCoordinate);
		}
	}

	private float recordTime = 0f;

	/**
	 * Before 15 s of flight the nudges are tiny, 0.05 and 0.01 degrees. Once recordTime passes 15
	 * s they become 4 and 5 degrees, and the horizontal nudge runs first.
	 */
	private void hitChange(Ball ball) {
		arrayBalls.add(ball);
		if (!firstCheckAngle && !secondCheckAngle) {
			Constant.angle1 = 0.05f;
			Constant.angle = 0.01f;
			changeShuZhiAngle();
			changeBallAngle();
		} else {
			Constant.angle1 = 4;
			Constant.angle = 5f;
			changeBallAngle();
			changeShuZhiAngle();
		}
		
	}
	
	/**
	 * Adds the body to the stopped set once, stops it and updates the label.
	 */
	private void addStopBall(Body body) {
		if (!ballStopNums.contains(body, true)) {
			ballStopNums.add(body);
		}
		body.setLinearVelocity(new Vector2(0, 0));
		setStopBallNum();
	}
	
	/**
	 * Animates a landed ball to the base. The duration is the horizontal pixel distance / 1000, so
	 * 300 px takes 0.3 s.
	 */
	private void initAnimationBall(Body body) {
		if(!startGame){
			return;
		}
		currentCollectBall.add(body);
		Image image = new Image(Constant.ballNameTexture);
		Vector2 fromPos = body.getPosition().scl(Constant.PPM);
		image.setPosition(fromPos.x, fromPos.y);
		Vector2 toPos = baseBody.getPosition().scl(Constant.PPM);
		float dst = Math.abs(toPos.x - fromPos.x);
		image.addAction(Actions.parallel(Actions.sequence(Actions.moveToAligned(toPos.x, toPos.y + 3, Align.center, dst / 1000),
				Actions.run(() -> {
					image.remove();
					whitePointPool.free(image);
				}))));
		addActor(image);
		image.toBack();
	}

	/**
	 * The first ball to land becomes the base: it is hidden, ballTexture is shown at its x on the
	 * ground line, and lastBallPos is set there. Later balls animate to it and are hidden.
	 */
	public void hitBottom(Body baseBody) {
		if (this.baseBody == null) {
			this.baseBody = baseBody;
			lastBallPos.set(this.baseBody.getPosition().x, Constant.boxWorldY);
			Object object = this.baseBody.getUserData();
			if (object instanceof Ball) {
				Ball ball = (Ball) object;
				ball.toFront();
				ball.setVisible(false);
			}
			ballTexture.setPosition(lastBallPos.x * Constant.PPM,
					Constant.boxWorldY * Constant.PPM, Align.center);
			ballTexture.setVisible(true);
			ballTexture.toFront();
		}else{
		     initAnimationBall(baseBody);
		     Object object = baseBody.getUserData();
		     if (object instanceof Ball) {
		    	 ((Ball)object).setVisible(false);
		     }
		}
		addStopBall(baseBody);
		checkGame();
	}

	/**
	 * Collected bodies are moved to the base position here, outside the step. In state 4, balls
	 * swallowed by a black hole are placed on the ground under the base ball. If there is none,
	 * they go to lastBallPos and the first of them becomes the base, shown as after a recall.
	 */
	private void setBallPosition() {
		if (currentCollectBall.size > 0) {
			try {
				if(world.isLocked()){
					return;
				}
				lastBallPos.y = Constant.boxWorldY;
				for (Body body : currentCollectBall) {
					body.setTransform(lastBallPos, 0);
				}
				currentCollectBall.clear();
			} catch (Exception e) {
				throw new RuntimeException("set ball pos error！！！！");
			}
		}
		if(state == 4 && array.size > 0){
			Vector2 vec = null;
			if(baseBody != null){
				vec = baseBody.getPosition().cpy();
			}else{
				if(lastBallPos != null){
					vec = lastBallPos.cpy();
				}else{
					vec = new Vector2();
					vec.set(Constant.BOX_WIDTH / 2, Constant.boxWorldY);
				}
			} 
			for (Ball ball : array) {
				ball.getBody().setTransform(vec.x, Constant.boxWorldY, ball.getBody().getAngle());
			}
			if(baseBody == null){
				baseBody = array.get(0).getBody();
				array.get(0).setVisible(true);
			}
			array.clear();
		}
	}

	private Vector2 positionValue = new Vector2();
	/**
	 * Scales the projection by PPM and shifts it by the view's stage position divided by 720 and
	 * 1280, so debug shapes line up with the view.
	 */
	private void worldDebug(Matrix4 cpy) {
		positionValue.set(getX(), getY());
		localToStageCoordinates(positionValue);
		cpy.val[Matrix4.M11] = cpy.val[Matrix4.M11] * Constant.PPM;
		cpy.val[Matrix4.M00] = cpy.val[Matrix4.M00] * Constant.PPM;
		cpy.val[Matrix4.M03] = cpy.val[Matrix4.M03] + positionValue.x / 720f;
		cpy.val[Matrix4.M13] = cpy.val[Matrix4.M13] + positionValue.y / 1280f;
		renderer.render(world, cpy);
	}

	private boolean moveBall = false;
	/**
	 * State 8 is set when a counted brick is in row 0. If some brick still reports !die(), play
	 * goes on; otherwise state 7 is set and every brick is removed.
	 */
	public boolean checkPassLevel() {
		if (lastRowHaveBrick()) {
			state = 8;
			return true;
		}
		if (haveValueBrick()) {
			return false;
		}
		state = 7;
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					objects.deleteAll();
				}
			}
		}
		return true;
	}

	/**
	 * Bottom-row bricks that are ignored for the pass check are marked not living instead.
	 */
	private boolean lastRowHaveBrick() {
		for (int j = 0; j < brickArr[0].length; j++) {
			if (brickArr[0][j] != null) {
				if(!brickArr[0][j].isIgnorePass()){
					return true;
				}else{
					brickArr[0][j].setLiving(false);
				}
			}
		}
		return false;
	}

	private boolean haveValueBrick() {
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					if (!objects.die()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Ends a round when every ball has stopped, or at once after a recycle, unless a recall is
	 * running. During a recall, only state 3 goes back to ready.
	 */
	public void checkGame() {
		if ((isNormal() || recycleBall) && !revoke) {
			if (5 == state) {
				return;

			}
		    listener.end();
			state = 4;
			// The bottom row is made a sensor now, and the grid shifts after 0.7 s, or 1.2 s when
			// Constant.delayGame is set.
			updateBallPosition = true;
			float delay = 0.7f;
			if (Constant.delayGame) {
				delay = 1.2f;
			}
			setLastBrickNotActive();
			addAction(Actions.delay(delay,Actions.run(()->{
				brickMoveDown();
			})));
		} else if (revoke) {
			if (3 != state) {
				return;
			}
			setGameState();
			listener.end();
		}
	}


	private boolean isNormal() {
		if (ballStopNums.size == currentLevelBallNum) {
			if (checkSpeed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Speed must be exactly zero, which the code sets when a ball lands or dies.
	 */
	public boolean checkSpeed() {
		for (Ball ball : effectiveArray) {
			if (ball.getBody().getLinearVelocity().len() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends each queued get-ball image to the base ball over 0.3 s, then removes it; waits until a
	 * base exists.
	 */
	private void addBallAnima() {
		if(baseBody == null){
			return;
		}
		if(addBallAniImage.size <= 0){
			return;
		}
		for (Image image : addBallAniImage) {
			Vector2 pos = baseBody.getPosition().cpy();
			pos.scl(Constant.PPM);
			image.addAction(Actions.sequence(Actions.moveTo(pos.x, pos.y, 0.3f),Actions.removeActor()));
		}
		addBallAniImage.clear();
	}

	/**
	 * Flight time drives the nudge strength: after 15 s it switches, and after 27 s
	 * secondCheckAngle is also set.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (state == 3) {
			recordTime += delta;
			ballSpeedTime += delta;
			addSpeed(delta);
		} else {
			recordTime = 0f;
		}
		if (recordTime >= 15f) {
			firstCheckAngle = true;
		}
		if (recordTime >= 27) {
			secondCheckAngle = true;
		}
	}
	
	public void addSpeed(float delta) {
		addSpeedMethod1(delta);
		addSpeedMethod2(delta);
	}
	
	public void showGuide() {
		if(!PreferencesUtils.getInstance().getHandPoint()){
		     listener.showShouQiu();
		}
	}
	
	public long startTime = -1;
	/**
	 * range is true only on the frame in which ballSpeedTime crosses the threshold: with delta
	 * 0.016, going from 19.99 to 20.006 gives one hit at 20 s, and likewise at 27 s.
	 */
	public void addSpeedMethod1(float delta) {
		if (range(20, delta)) {
			if (!isFirstAddSpeed) {
				arrayBalls.clear();
				isFirstAddSpeed = true;
				resetSpeed(Constant.firstAddSpeed);
				showGuide();
			}
		} else if (range(27, delta)) {
			if (!isSecondAddSpeed) {
				isSecondAddSpeed = true;
				resetSpeed(Constant.secondAddSpeed);
			}
		}
	}
	
	/**
	 * The speed-up by balls remaining applies only to shots with 30 or more balls.
	 */
	public void addSpeedMethod2(float delta) {
		if(effectiveArray.size < 30){
			return;
		}
		firstAdd();
		secondAdd();
	}
	
	/**
	 * The second speed-up comes when 5 or fewer balls are still moving, at least 1.5 s after the
	 * first.
	 */
	private void secondAdd() {
		if(currentLevelBallNum - ballStopNums.size <= 5 && isFirstAddSpeed && !isSecondAddSpeed){
			if(System.currentTimeMillis() - firstAddSpeedTime > 1500){
				isSecondAddSpeed = true;
				resetSpeed(Constant.secondAddSpeed);
			}
		}
	}

	private boolean isFirstAddSpeed = false;
	private boolean isSecondAddSpeed = false;
	private long firstAddSpeedTime;
	/**
	 * Once 15 or fewer balls are still moving, for example 25 of 40 stopped, the first speed-up
	 * fires 1.5 s after that was first seen.
	 */
	public void firstAdd() {
		if(isFirstAddSpeed){
			return;
		}
		int ii= currentLevelBallNum - ballStopNums.size;
		if(ii <= 15){
			if(startTime == -1){
				startTime = System.currentTimeMillis();
				return;
			}else{
				if(System.currentTimeMillis() - startTime < 1500){
					return;
				}
				showGuide();
				isFirstAddSpeed = true;
				resetSpeed(Constant.firstAddSpeed);
				firstAddSpeedTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Turns each ball that hit a wall away from vertical, then empties the list.
	 */
	private void changeShuZhiAngle() {
		for (Ball ball : arrayBalls) {
			Vector2 linearVelocity = ball.getBody().getLinearVelocity();
			linearVelocity.setAngle(changeAngleNumShuzhi(linearVelocity.angle()));
             ball.getBody().setLinearVelocity(linearVelocity);
		}
		arrayBalls.clear();
	}

	/**
	 * With Constant.angle 5: 2 becomes 7, 178 becomes 173, 181 becomes 186 and 355 becomes 350,
	 * moving balls away from horizontal.
	 */
	public float changeAngleNum(float angle) {
		if (angle >= 0 && angle < Constant.angle) {
			angle += Constant.angle;
		} else if (angle > 180 - Constant.angle && angle <= 180) {
			angle -= Constant.angle;
		} else if (angle >= 180 && angle < Constant.angle + 180) {
			angle += Constant.angle;
		} else if (angle > 353) {
			angle -= Constant.angle;
		}
		return angle;
	}

	/**
	 * With angle1 4: 91 becomes 95, 88 becomes 84 and 272 becomes 276, moving balls away from
	 * vertical.
	 */
	private float changeAngleNumShuzhi(float angle) {
		if (angle >= 90 && angle < Constant.angle1 + 90) {
			angle += Constant.angle1;
		} else if (angle < 90 && angle > 90 - Constant.angle1) {
			angle -= Constant.angle1;
		} else if (angle >= 270 && angle < Constant.angle1 + 270) {
			angle += Constant.angle1;
		} else if (angle < 270 && angle > 270 - Constant.angle1) {
			angle -= Constant.angle1;
		} 
		return angle;
	}
	/**
	 * A row of twelve blinking icons and a blinking frame are kept in warningActor; removeJinggao
	 * and the next shot remove them.
	 */
	public void showWarning() {
		warningPanel = new Table() {
			{
				for (int i = 0; i < 12; i++) {
					this.add(new Image(Resource.other.findRegion("game_warning"))).padLeft(2).padRight(1f);
				}
				pack();
			}
		};
		warningPanel.setX(getWidth() / 2, Align.center);
		warningPanel.setY(5f);
		addActor(warningPanel);
		warningPanel.setName("warning");
		warningPanel.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0f, 1f), Actions.alpha(1f, 1f))));
		AudioProcess.playSound("Danger_Show.ogg");
		warningActor.add(warningPanel);
		Image image = new Image(new NinePatch(Resource.other.findRegion("light"),60,60,74,74));
		addActor(image);
		image.setY(4f);
		image.setSize(getWidth(),getHeight() - 0.3f);
		image.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0f, 1f), Actions.alpha(1f, 1f))));
		warningActor.add(image);
		
	}
	
	/**
	 * True when ballSpeedTime has reached the threshold and the previous frame's time did not pass
	 * it.
	 */
	private boolean range(float threshold,float f) {
		if (ballSpeedTime >= threshold && ballSpeedTime - f <= threshold) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the global speed and brings only slower balls up to it, keeping their direction; a ball
	 * at rest stays at rest.
	 */
	public void resetSpeed(float f) {	
		if(Constant.activeScreen == null){
		System.out.println("加速：" + f);
		}else{
			Constant.activeScreen.INFO("加速：" + f);
		}
		if(findActor("kuaijin") != null){
			findActor("kuaijin").remove();
		}
		SpineActor kuaijin = new SpineActor(Constant.basePath + "jinggao");
		addActor(kuaijin);
		kuaijin.setName("kuaijin");
		kuaijin.setAnimation("animation", true);
		kuaijin.addAction(Actions.delay(1f, Actions.removeActor()));
		kuaijin.setTimeScale(0.4f);
		kuaijin.setPosition(getWidth() / 2,getHeight() * 0.47f,Align.center);
		kuaijin.setScale(0.8f);
		Constant.speed =f;
		for (Ball ball : effectiveArray) {
			Vector2 vector2 = new Vector2(ball.getBody().getLinearVelocity().nor());
			if (ball.getBody().getLinearVelocity().len() < f) {
				vector2 = vector2.scl(f);
				ball.getBody().setLinearVelocity(vector2);
			}
		}
	}

	/**
	 * Takes ceil(35.5%) from every labelled brick: a count of 10 loses 4.
	 */
	public void rocket() {
		isUseProp = true;
		for (int i = 0; i < WorldUtils.getHeightArr(brickArr); i++) {
			for (int j = 0; j < brickArr[i].length; j++) {
				BrickObject bo = brickArr[i][j];
				if (bo != null) {
					if (bo.haveLabel()) {
						int livingNum = bo.getLivingNum();
						bo.minusNum(hurtNum(livingNum),false);
						bo.updateOriginNum();
					}
				}
			}
		}
		changeBrickColor();
	}
	
	private void changeBrickColor() {
		utils.max(13,brickArr);
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < brickArr[i].length; j++) {
				BrickObject bo = brickArr[i][j];
				if (bo != null) {
					if (bo.haveLabel()) {
						bo.changColor(bo.getLivingNum());
					}
				}
			}
		}
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					if (objects.haveLabel()) {
						objects.changColor(objects.getLivingNum());
					}
				}
			}
		}
	}

	/**
	 * 10 gives ceil(3.55) = 4.
	 */
	private int hurtNum(int livingNum) {
		return MathUtils.ceil(livingNum * 0.35500002f);
	}
	
	public float getPosXiaochuY() {
		return posXiaochuY;
	}
	/**
	 * Finds the lowest labelled brick whose resId is not 41..44 and, after the delay, clears
	 * propNumber rows from its row upward. Returns that row, or 0 when none is found.
	 */
	public float ufo(int propNumber,boolean isAni,float delay) {
		isUseProp = true;
		
		int number = 0;
		found:
		for (int i = 0; i < WorldUtils.getHeightArr(brickArr); i++) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null && brickArr[i][j].haveLabel()) {
					int resId = brickArr[i][j].getResId();
					if (resId != 41 && resId != 42
							&& resId != 43 && resId != 44) {
						BrickObject objects = brickArr[i][j];
						number = objects.getPosY();
						posXiaochuY = objects.getY(Align.center);
						break found;
					}
				}
			}
		}
	
		// A negative delay uses the default of 1.1 s.
		if(delay < 0){
			delay = 1.1f;
		}
		int startRow = number;
		addAction(Actions.delay(delay,Actions.run(()->{
			if (isAni) {
				AudioProcess.playSound("Relive_Show.ogg");
				for (int i = 0; i < propNumber; i++) {
					MySpineActor spineActor = new MySpineActor(Constant.basePath + "xiaochu");
					addActor(spineActor);
					spineActor.setPosition(Constant.worldWidth / 2, 38 + i * 60);
					spineActor.setAnimation("animation", false);
					spineActor.completeRemove();
				}
			}
			for (int i = 0; i < propNumber; i++) {
				for (int j = 0; j < brickArr[0].length; j++) {

					if (brickArr[startRow + i][j] != null) {
						BrickObject obj = brickArr[startRow + i][j];
						if (obj.haveLabel()) {
							obj.setLiving(false);
							obj.setSound(false);
							obj.getBlackType().execute(brickArr,obj,obj.getPosX(),obj.getPosY(), 0,null);		
							brickArr[startRow + i][j] = null;
						}
					}

				}
			}
			// Lets draw realign the balls and delete moveDownBrick once the world is unlocked; the
			// pass check follows after 2 s.
			ufoProp = true;
			propPassCheckPass();
			dieBrickSetNullAndPos2();
		})));
		
		return number;
	}

	/**
	 * Moves bricks up, then clears dead ones and moves the rest to their new rows.
	 */
	public void timeMachine() {
		upForwardMove();
		dieBrickSetNullAndPos1();
	}
	
	/**
	 * The base ball's position multiplied by 100, in pixels.
	 */
	public Vector2 propAddBall() {
		return baseBody.getPosition().cpy().scl(100);
	}
	
	/**
	 * Adds floor(60%) of the balls, 6 for 10, counted as base balls; minusAddPropBall takes them
	 * back after the round.
	 */
	public void addPropBall() {
		addPropNum = (int) (Math.floor(effectiveArray.size * 0.6f));
		addBall(addPropNum,false);
	}
	
	/**
	 * Balls added here are shown as extras and stay.
	 */
	public void addPropBall(int ballNum) {
		addBall(ballNum,true);
	}
	
	/**
	 * New balls start at the base and are counted as already stopped, so the round's end count
	 * still matches. Nothing is added when no base exists.
	 */
	public boolean addBall(int ballNum,boolean isProp) {
		if(baseBody != null){
			Vector2 vec = baseBody.getPosition().cpy();
			for (int i = 0; i < ballNum; i++) {
				Ball ball = createSingleBall(vec);
				effectiveArray.add(ball);
				addActor(ball);
				if(!isProp){
					baseBallNum += 1;
				}
				currentLevelBallNum = effectiveArray.size;
				if(!ballStopNums.contains(ball.getBody(), true)){
					ballStopNums.add(ball.getBody());
				}
			}
			
			setStopBallNum();
			setBallNum(currentLevelBallNum);
			return true;
		}
		return false;
	}
	
	/**
	 * Adds balls earned from get-ball props once a base exists; the count is kept until then.
	 */
	private void addBall() {
		if(propGetBallNum > 0){
			if(addBall(propGetBallNum,false)){
				propGetBallNum = 0;
			}
		}
	}

	/**
	 * A base right of centre gets left iron and a base left of centre gets right iron. At the
	 * centre, the free side is used, or a random side: random(10) > 5 picks right for 6..10.
	 */
	public boolean ironBlock() {
		if (baseBody.getPosition().x == Constant.BOX_WIDTH / 2) {
			if (ironLeft && ironRight) {
				return false;
			} else if (ironLeft) {
				if (rightIron()) {
					return true;
				}
			} else if (ironRight) {
				if (leftIron()) {
					return true;
				}
			}
			if (MathUtils.random(10) > 5) {
				if (rightIron()) {
					return true;
				}
			} else {
				if (leftIron()) {
					return true;
				}
			}
		} else if (baseBody.getPosition().x > Constant.BOX_WIDTH / 2) {
			if (leftIron()) {
				return true;
			}
		} else if (baseBody.getPosition().x < Constant.BOX_WIDTH / 2) {
			if (rightIron()) {
				return true;
			}
		}
		return false;
	}
	
	private boolean ironLeft = false;
	/**
	 * Places five iron bricks built with i from 0 to 4 and keeps them in arrayTem, so removeIron
	 * deletes them after the next round.
	 */
	private boolean leftIron() {
		if (ironLeft) {
			return false;
		} else {
			for (int i = 0; i < 5; i++) {
				BrickObject brickObject = createBrickObject(new GameBean.Data(i, 0, 0, 24));
				arrayTem.add(brickObject);
				brickObject.addIronAnimation();
			}
			return true;
		}
	}

	private boolean ironRight = false;
    private boolean rightIron() {
    	if (ironRight) {
    		return false;
    	} else {
			for (int i = 0; i < 5; i++) {
				BrickObject brickObject = createBrickObject(new GameBean.Data(i + 6, 0, 0, 24));
				arrayTem.add(brickObject);
				brickObject.addIronAnimation();
			}
			return true;
		}
	}
    
    private boolean isFuhuo = false;
	private boolean ufoProp = false;
	private Array<BrickObject> moveDownBrick = new Array<BrickObject>();
	private int scoreNum;
	public void superAim() {
		setPoint(3);
	}

	Array<BrickObject> arrayTem = new Array<BrickObject>();

	/**
	 * From the top down, each brick in rows 1 and above moves up one row, or two when the cell
	 * above is taken. Top-down order keeps a moved brick from moving again; row 0 stays.
	 */
	public void upForwardMove() {
		for (int i = brickArr.length - 2; i > 0; i--) {
			for (int j = 0; j < brickArr[0].length; j++) {
				if (brickArr[i][j] != null) {
					int pos = i + 1;
					if (brickArr[pos][j] == null) {
						if(!brickArr[i][j].notNeeded()){
							brickArr[pos][j] = brickArr[i][j];
							brickArr[i][j] = null;
						}
					} else {
						int y = i + 2;
						if (y >= brickArr.length - 1) {
							continue;
						}
						if (brickArr[y][j] == null && !brickArr[i][j].notNeeded()) {
							brickArr[y][j] = brickArr[i][j];
							brickArr[i][j] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Recall: revoke makes hits and scores ignored, the balls go back to the saved start, the
	 * first 13 rows are restored, and 50 coins are taken through saveCoinNum(-50).
	 */
	public void chexiao() {
		revoke = true;
		isLaunch = false;
		addPropCheck = true;
		setDieAllBall();
		BrickObjectChexiao();
		reset();
		removeAnimal();
		listener.chexiao();
		removeIron();
		if(Constant.activeScreen != null){
		     BricksGame.gameDisAbleTouch();
			 addAction(Actions.delay(1f,Actions.run(()->{
				  BricksGame.gameEnAbleTouch();
			 })));
		}
		PreferencesUtils.getInstance().saveCoinNum(-50);
		for (int i = 0; i < effectiveArray.size; i++) {
			effectiveArray.get(i).getBody().setLinearVelocity(new Vector2(0, 0));
		}
		ballTexture.setPosition(tempPos.x * Constant.PPM,Constant.boxWorldY * Constant.PPM,Align.center);
	}

	private void removeAnimal() {
		for (Image image : addBallAniImage) {
			image.remove();
		}
		for (Image image : getBallAnimalTemp) {
			image.clearActions();
			image.remove();
		}
	}

	/**
	 * Brings back every brick in the first 13 rows as visible and living, and runs each one's own
	 * restore.
	 */
	private void BrickObjectChexiao() {
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < brickArr[i].length; j++) {
				BrickObject brickObject = brickArr[i][j];
				if(brickObject != null){
					brickObject.setVisible(true);
					brickObject.setLiving(true);
					brickObject.chexiao();
				}
			}
		}
	}
	
	private WorldViewListener listener;
	
	public void setListener(WorldViewListener listener) {
		this.listener = listener;
	}
	private boolean isShowAccount = false;
	/**
	 * Opens one dialog per level; edit mode never opens it. State 7 shows the success dialog and
	 * ends the shot, and state 8 shows the revive dialog.
	 */
	private void showPasspanel() {
		if(Constant.OPENTYPE == Constant.EDIT){
			return;
		}
		if(isShowAccount){
			return;
		}
		isShowAccount = true;
		if(state == 7){		
			ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);
			Constant.activeScreen.showDialog(getSuccessDialog(),false);
			setDieAllBall();
			ballTexture.setVisible(false);
		}else if(state == 8){
			ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);
			Constant.activeScreen.showDialog(getFuhuoDialog());		
			ballTexture.setVisible(false);
		}
	}
	private int oldStar = 0;
	/**
	 * Saves the first ball's position, moves every ball body to y -100 off the field and shows one
	 * ball image where it stood.
	 */
	private void moveBall() {
		if(!moveBall){
			return;
		}
		if(world.isLocked()){
			return;
		}
		moveBall = false;
		ballTexture.setVisible(false);
		srcVex = effectiveArray.get(0).getBody().getPosition().cpy();
		for (Ball ball : effectiveArray) {		
			ball.setVisible(false);
			float x = ball.getBody().getPosition().x;
			ball.getBody().setTransform(x, -100, 0);
		}
		tempImage = new Image(Constant.ballNameTexture);
		addActor(tempImage);
		tempImage.setPosition(srcVex.x * Constant.PPM, srcVex.y * Constant.PPM, Align.center);
		
	}
	
	/**
	 * Stars are zeroed while the dialog is open and restored only if the player revives.
	 */
	private FuhuoLevelDialog getFuhuoDialog() {
		oldStar = GameConfig.currentStar;
		GameConfig.currentStar = 0;
		return new FuhuoLevelDialog(new FuhuoLevelDialog.FuHuoListener() {
			
			@Override
			public void replay() {
				ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
				listener.passLevel();
			}
			
			@Override
			public void removeLastHang(int number) {
				// A revive clears rows with the ufo effect after 0.5 s and sets isFuhuo, so
				// moveSrcBall brings the balls back.
				ConstantInstance.ADSANDSHOPLISTENER.showBanner(true);
				System.out.println("=======?>>>.dsjhfdf");
				state = 5;
				GameConfig.currentStar = oldStar;
				ufo(number,true,0.5f);
				isShowAccount = false;
			     isFuhuo = true;
			}
			
			@Override
			public void visibleWorldView(boolean visibleWorldView) {
				setVisible(visibleWorldView);
				listener.showGameView(visibleWorldView);
			}

			@Override
			public void showGameView(boolean isShow) {
				setVisible(isShow);
			}
		});
	}

	/**
	 * Ready for the next aim; touch returns after 0.4 s.
	 */
	private void setGameState() {
		state = 5;
		this.addAction(Actions.delay(0.4f, Actions.run(() -> {
			this.setTouchable(Touchable.enabled);
		})));
	}
	
	private SuccessLevelPassDialog getSuccessDialog() {
		return new SuccessLevelPassDialog(new SuccessLevelPassDialog.SuccessLevelListener() {
			@Override
			public void passLevel() {
				listener.passLevel();
			}
			
			@Override
			public void visibleWorldView(boolean visibleWorldView) {
				setVisible(visibleWorldView);
				listener.showGameView(visibleWorldView);
			}
		});
	}
	
	public void setBg() {
		Image bgImage = new Image(Resource.brick.findRegion("whitesq"));
		bgImage.setColor(Color.valueOf("#AAAAAAFF"));
		bgImage.setSize(getWidth(), getHeight());
		this.addActor(bgImage);
	}
	private Actor actor;
	/**
	 * Level-1 guide: a looping hand animation and a hint image, removed on the first accepted
	 * touch.
	 */
	public void yindao() {
		if(GameConfig.currentLevel != 1){
			return;
		}
		PreferencesUtils.getInstance().savePointAnima();
		pointAnima = new SpineActor(Constant.basePath + "/yindao/skeleton");
		this.addActor(pointAnima);
		pointAnima.setPosition(360, 13f,Align.center);
		pointAnima.setAnimation("animation4", true);
		
		tapSlide = new Image(Resource.other.findRegion("yidao"));
		this.addActor(tapSlide);
		tapSlide.setPosition(360, 120f,Align.center);
		
		pointAnima.toBack();
	}

	/**
	 * Removes every brick with deleteAll, cancels pending releases and destroys the ball bodies;
	 * dispose later destroys the probe and the world.
	 */
	@Override
	public boolean remove() {
		for (BrickObject[] bricks : brickArr) {
			for (BrickObject objects : bricks) {
				if (objects != null) {
					objects.deleteAll();
				}
			}
		}
		removeBallAction();
		effectBallActionArray.clear();
		destroyBody();
		actor.clear();
		whitePointPool.clear();
		whitePointPool = null;
		return super.remove();
	}
}
