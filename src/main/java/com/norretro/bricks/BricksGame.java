/*
 * Sets up and runs the libGDX application: the constructor publishes the listener and the game
 * itself through static fields on ConstantInstance, and create then builds the viewport, sprite
 * batch, asset manager with custom loaders and theme background before showing the loading screen.
 * Each frame clears the screen, draws the theme background with the shared batch, then lets the
 * current screen render on top. Static helpers cache two shader programs and switch touch input
 * between nothing and one shared InputMultiplexer. dispose tears down the asset manager, static
 * data tables, shaders and batch.
 */
package com.norretro.bricks;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.mini.MiniTextureAtlasLoader;
import com.norretro.bricks.mini.MiniTextureLoader;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.screen.LoadingScreen;
import com.norretro.bricks.screen.view.ThemeBg;
import com.norretro.bricks.spine.src.SkeletonDataLoader;
import com.norretro.bricks.utils.Configuration;
import com.ui.ManagerUIEditor;
import com.ui.loader.ManagerUILoader;
import com.ui.plist.PlistAtlas;
import com.ui.plist.PlistAtlasLoader;

public class BricksGame extends Game {
	private Batch batch;
	/**
	 * Built lazily and cached, so every caller of the matching static create method gets the same
	 * program.
	 */
	private static ShaderProgram shadowProgram, huiProgram;
	/**
	 * Processors added here only receive events while gameEnAbleTouch has installed it, and they
	 * stay registered until clearInputProcessor.
	 */
	private static InputMultiplexer inputMultiplexer = new InputMultiplexer();
	private Viewport viewport;
	public AssetManager assetManager;
	public ThemeBg bg;
	Image shadow;

	/**
	 * Runs before create, so the listener and game instance are reachable statically before any
	 * other set-up.
	 */
	public BricksGame(AdsAndShopListener listener) {
		ConstantInstance.ADSANDSHOPLISTENER = listener;
		ConstantInstance.GAMEINSTANCE = this;
	}

	@Override
	public void create() {
		initInstance();
		loadData();
		// The loading screen is shown only after initInstance has built the batch, viewport and
		// asset manager it may reach through this game.
		setScreen(new LoadingScreen(this));

	}

	private void initInstance() {
		BrickLog.INFO("init instance ！");
		Gdx.input.setCatchBackKey(true);
		viewport = new ExtendViewport(Constant.WIDTH, Constant.HEIGHT);
		// Must follow the viewport construction because resize updates it; this also fills
		// Constant.worldWidth and worldHeight before anything is drawn.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch = new CpuPolygonSpriteBatch();
		assetManager = new AssetManager();
		ConstantInstance.ASSETMANAGERINSTANCE = assetManager;
		ConstantInstance.RENDERER = new SkeletonRenderer();
		assetManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(assetManager.getFileHandleResolver()));
		assetManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(assetManager.getFileHandleResolver()));
		assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
		// On devices flagged poor, plain textures and atlases go through loaders given
		// Configuration.scale instead of the default libGDX loaders.
		if(Configuration.device_state== Configuration.DeviceState.poor){
			assetManager.setLoader(TextureAtlas.class,new MiniTextureAtlasLoader(assetManager.getFileHandleResolver(), Configuration.scale));
			assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), Configuration.scale));
		}
		// Textures loaded for UI files, plist atlases and bitmap fonts skip mipmaps and use linear
		// filtering for both minification and magnification.
		ManagerUILoader.textureParameter.genMipMaps = false;
		ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
		ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
		ManagerUILoader.plistAtlasParameter.genMipMaps = false;
		ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
		ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
		ManagerUILoader.bitmapFontParameter.genMipMaps = false;
		ManagerUILoader.bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
		ManagerUILoader.bitmapFontParameter.magFilter = Texture.TextureFilter.Linear;
		bg = new ThemeBg();
	}

	private void loadData() {
		BrickLog.INFO("load data ！");
		Constant.OPENTYPE = Constant.GAME;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		BrickLog.INFO("resize ！");
		// ExtendViewport keeps at least Constant.WIDTH by Constant.HEIGHT visible and extends one
		// axis to match the window's aspect, so the world size copied below can exceed those
		// constants.
		viewport.update(width, height);
		viewport.apply();
		Constant.worldWidth = viewport.getWorldWidth();
		Constant.worldHeight = viewport.getWorldHeight();
	}

	public void shad() {
		// finishLoading blocks until every queued asset is loaded, so the texture is ready for get
		// on the next line.
		ConstantInstance.ASSETMANAGERINSTANCE.load("whitesq.png", Texture.class);
		ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
		Texture sqTexture = ConstantInstance.ASSETMANAGERINSTANCE.get("whitesq.png");
		shadow = new Image(sqTexture);
		shadow.setColor(Color.valueOf("#000000"));
		shadow.setSize(Constant.worldWidth, Constant.worldHeight);
		// Fades the full-world black image to transparent over 0.3 seconds and then removes it
		// from its parent.
		shadow.addAction(Actions.sequence(Actions.alpha(0f, 0.3f), Actions.removeActor()));
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// batch is null before initInstance and after dispose; the background is skipped then.
		if (batch!=null) {
			batch.begin();
			bg.draw(batch, 1);
			batch.end();
		}
		// Called after the background so the active screen draws over it.
		super.render();
	}

	public Batch getBatch() {
		BrickLog.INFO("getBatch ！");
		return batch;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public static ShaderProgram createShadowProgram() {
		if (shadowProgram == null) {
			shadowProgram = new ShaderProgram(Gdx.files.internal("shader/shadow.vert"),
					Gdx.files.internal("shader/shadow.frag"));
		}
		return shadowProgram;
	}

	public static ShaderProgram createHuiProgram() {
		if (huiProgram == null) {
			huiProgram = new ShaderProgram(Gdx.files.internal("shader/hui.vert"), Gdx.files.internal("shader/hui.frag"));
		}
		return huiProgram;
	}

	/**
	 * 不可触碰
	 */
	public static void gameDisAbleTouch() {
		// With no processor set, every input event is ignored until gameEnAbleTouch is called.
		Gdx.input.setInputProcessor(null);
	}

	/**
	 * 可触碰
	 */
	public static void gameEnAbleTouch() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public static void addInputProcessor(InputProcessor processor) {
		inputMultiplexer.addProcessor(processor);
	}

	public static void clearInputProcessor() {
		inputMultiplexer.clear();
	}

	@Override
	public void dispose() {
		super.dispose();
		assetManager.dispose();
		assetManager = null;

		ConstantInstance.ASSETMANAGERINSTANCE.dispose();
		ConstantInstance.ASSETMANAGERINSTANCE = null;

		// 移除所有静态数据
		CsvResource.skinDataArray = null;
		CsvResource.coinBrickData = null;
		CsvResource.honorData = null;
		CsvResource.dailyData = null;
		CsvResource.dailyDataHashMap = null;
		CsvResource.propBrickDataHashMap = null;
		CsvResource.propObtainData = null;
		CsvResource.propObtainDataHashMap = null;
		CsvResource.skinDataBallHashMap = null;

		PreferencesUtils.instance = null;

		// The programs are released, and the next create call builds a new one.
		if (shadowProgram != null) shadowProgram.dispose();
		if (huiProgram != null) huiProgram.dispose();
		shadowProgram = null;
		huiProgram = null;
		// dispose nulls the batch afterwards, so a second call does not dispose it again.
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}
}
