/*
 * Builds and runs a full-screen skin shop from the "cocos/shop_11.json" layout. The constructor
 * calls show(), which builds the top bar, bottom buttons, the preview animation and a paged grid
 * of skins from CsvResource.skinDataArray, in an order the later steps depend on. Clicking a skin
 * sets clickItem and calls updateButton, which shows exactly one bottom state: coin price, star
 * price, video unlock or in use. The bottom buttons write ownership and the selected ball through
 * PreferencesUtils, then show a ShopReWardPanel. When Constant.isYindao is set, a guide overlay
 * walks through unlocking the second skin.
 */
package com.norretro.bricks.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.SkinData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.pane.MyScrollPane;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.panel.ShopReWardPanel;
import com.norretro.bricks.screen.panel.ShopReWardPanel.UpdateListener;
import com.norretro.bricks.screen.view.ShopItem;
import com.norretro.bricks.screen.view.ThemeBg;
import com.norretro.bricks.screen.view.group.DiamondAndCoin;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.FlurryUtils;
import com.ui.plist.PlistAtlas;

public class ShopDialog extends BaseDialog{

	/**
	 * Skin the bottom buttons act on: the last clicked item, or at build time the item whose skin
	 * id matches the saved ball index.
	 */
	private ShopItem clickItem;
	private Group diamondAndCoin;
	DiamondAndCoin diamondAndCoin1;
	/**
	 * Set to the old clickItem at the start of every click, before clickItem is replaced.
	 */
	ShopItem previousItem;
	/**
	 * Item currently shown as in use; a click on an owned skin moves this mark.
	 */
	private ShopItem useItem;
	private Array<ShopItem> shopItems = new Array<>();
	
	private Drawable notSelectPoint;
	private Drawable selectPoint;
	private ScrollPane pane;
	private ShopListener shopListener;
	/**
	 * 1-based page index into the grid; it also selects which "point_N" dot is highlighted.
	 */
	private int currentSelectPage = 1;
	private boolean animationFlag = true;//true为打开商店界面是否有动画
	/**
	 * When true, the constructor hides "Image_3" and exitAnimation hides the diamond-and-coin bar.
	 * It is assigned after show(), and nothing inside show() reads it.
	 */
	private boolean flag;
	
	public interface ShopListener{
		void update();
		void openWatch();
	}
	
	public ShopDialog(ShopListener shopListener){
		this(shopListener, false);
	}
	
	/**
	 * The banner is hidden before show() builds the dialog. Afterwards the "big_coin_12" icon
	 * inside "selectCanUnlock" is hidden for every opening.
	 */
	public ShopDialog(ShopListener shopListener, boolean flag){
		super("cocos/shop_11.json");
		this.shopListener = shopListener;
		this.showShadow = false;
		ConstantInstance.ADSANDSHOPLISTENER.showBanner(false);
		show();
		this.flag = flag;
		if(flag){
			findActor("Image_3").setVisible(false);
		}
		Group group = findActor("selectCanUnlock");
	    group.findActor("big_coin_12").setVisible(false);
	     
	}
	
	/**
	 * The init order matters. initQiuAnimation creates spine, which initItem uses. initBottom
	 * creates "label_num", which initItem reaches through updateButton. initTexture supplies the
	 * dot drawables, and initItem sets page; initPoint needs both. showGuide reads itemTemp and
	 * itemX from initItem.
	 */
	public void show() {
		// In guide mode a ThemeBg is placed behind the layout and ball 1011 is saved as owned and
		// selected. This happens before initItem runs, so initItem's skin-id match marks that skin
		// in use.
		if(Constant.isYindao){
			ThemeBg bg = new ThemeBg();
			dialogView.addActor(bg);
			dialogView.setHeight(Constant.worldHeight);
			bg.toBack();
			bg.setPosition(dialogView.getWidth() / 2, dialogView.getHeight() / 2, Align.center);
			PreferencesUtils.getInstance().saveHaveBall(1011);
			PreferencesUtils.getInstance().saveBallIndex(1011);
		}
		this.dialogView.setY(0);
		initTop();
		initBottom();
		initQiuAnimation();
		initTexture();
		initItem();
		initTopListener();
		initBottomListener();
		initPoint();
		setOrigin(Align.center);
		showGuide();
	}
	
	/**
	 * Adds a centred price label named "label_num" into the coin button, placed 11 right and 3
	 * above the centre of the hidden "zu_875_9". It also adds a "FREE TRIAL" label over the hidden
	 * "zu_875_11", one z-step above "Image_1". The 116.5 x centres match the under-1000 price
	 * layout in coin().
	 */
	private void initBottom() {
		Label label = getLabel(getFont("cocos/font/LilitaOne_36_2.fnt", "font"));
		Group  group = findActor("bottomButton");
		Group  coin = group.findActor("coin");
		Actor parent = coin.findActor("zu_875_9");
		parent.setVisible(false);
		Actor actor = findActor("xingxing_hui_34");
		actor.setX(116.5f, Align.center);
		actor.setY(55.7f, Align.center);
		Actor actor2 = findActor("jinbinhui_33");
		actor2.setX(116.5f, Align.center);
		Actor actor3 = findActor("tuceng_1190");
		actor3.setX(116.5f, Align.center);
		label.setPosition(parent.getX(Align.center) + 11f, parent.getY(Align.center)+ 3f, Align.center);
		coin.addActor(label);
		label.setName("label_num");
		label.setText("100");
		
		
		Group free_trial = group.findActor("free_trial");
		Label freeLabel = getLabel(getFont("cocos/shopfont/LilitaOne_30_1.fnt", "font"));
		free_trial.addActor(freeLabel);
		Actor parent2 =  free_trial.findActor("zu_875_11");
        parent2.setVisible(false);
		freeLabel.setPosition(parent2.getX(Align.center) - 6f, parent2.getY(Align.center) + 6f, Align.center);
		freeLabel.setText("FREE TRIAL");
		freeLabel.setName("free_trial");
		freeLabel.setZIndex(free_trial.findActor("Image_1").getZIndex() + 1);
	}

	/**
	 * The anonymous LabelStyle subclass sets its font in an instance initializer. Each label
	 * therefore gets its own style around the shared font.
	 */
	private Label getLabel(BitmapFont bitmapFont){
		Label label = new Label("", new LabelStyle(){
			{
				font = bitmapFont;
			}
		});
		label.setAlignment(Align.center);
		return label;
	}
	
    /**
     * finishLoading blocks until every queued asset is loaded, so the font can be returned
     * immediately. A linear filter and non-integer positions let the font scale and move smoothly
     * instead of snapping to whole pixels.
     */
    public BitmapFont getFont(String name, String preFix){
		
		BitmapFontParameter parameter = new BitmapFontParameter();
		parameter.atlasName = "cocos/plist/common.plist";
		parameter.isAtlas = false;
		parameter.preFix = preFix;
		ConstantInstance.ASSETMANAGERINSTANCE.load(name, BitmapFont.class, parameter);
		ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
		BitmapFont bitmapFont = ConstantInstance.ASSETMANAGERINSTANCE.get(name, BitmapFont.class);
		bitmapFont.setUseIntegerPositions(false);
		bitmapFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return bitmapFont;
	}

	/**
	 * Places the "qiuanimal" group so its top is 110 below the world top and stretches its
	 * background to the world width. Adds the skin preview spine, 20 above the group's bottom at
	 * half speed. Finally makes "down" 400 tall with its top edge kept and stretches it to the
	 * world width.
	 */
	private void initQiuAnimation() {
		Group group = findActor("qiuanimal");
		
		group.setY(Constant.worldHeight - 110, Align.top);
		Actor bg = group.findActor("bg_31");
		// The centre is read before setWidth because setWidth grows from the left edge. Setting x
		// by the old centre keeps the background centred.
		float x = bg.getX(Align.center);
		bg.setWidth(Constant.worldWidth);
		bg.setX(x , Align.center);
		
		spine = new SpineActor(Constant.basePath + "/qiuskin/pifu");
		addActor(spine);
		spine.setPosition(Constant.worldWidth / 2, group.getY() + 20f , Align.bottom);
		spine.setTimeScale(0.5f);
		
		Actor down = findActor("down");
		float x2 = down.getX(Align.center);
		float y = down.getY(Align.top);
		// The top is read first so the extra height grows downward and the top edge stays put.
		down.setHeight(400f);
		down.setY(y, Align.top);
		down.setWidth(Constant.worldWidth);
		down.setX(x2, Align.center);
	}

	SpineActor  spine;
	private void initTop() {
		dialogView.setX(Constant.worldWidth / 2, Align.center);
		Group upGroup = dialogView.findActor("up");
		
		// The wrapper is kept in diamondAndCoin1 so close() can call removeAll on it. Only its
		// inner group is added to the "up" bar.
		diamondAndCoin1 = new DiamondAndCoin();
		diamondAndCoin = diamondAndCoin1.diamondAndCoin;
		Group diamondGroup = diamondAndCoin1.findActor("diamond_0");
		diamondGroup.findActor("Panel_1").setVisible(false);
		Label label = diamondGroup.findActor("diamondLabel");
		label.setX(label.getX(Align.center) + 16f, Align.center);
		
		upGroup.addActor(diamondAndCoin);

		diamondAndCoin.setX(diamondAndCoin.getX(Align.center), Align.center);
		diamondAndCoin.setY(upGroup.getHeight() / 2 + 6f , Align.center);
		upGroup.setY(Constant.worldHeight , Align.top);
		Actor account = upGroup.findActor("Image_3");
		float x = account.getX(Align.center);
		account.setWidth(Constant.worldWidth);
		account.setX(x , Align.center);
		Actor btnExit = dialogView.findActor("Panel_5");
		
		// Treats the exit button's centre x as a stage x and converts it into dialogView's space.
		// With no scale or rotation, a dialogView at stage x 40 turns a centre of 600 into 560.
		Vector2 vector2 = new Vector2(btnExit.getX(Align.center), 0);
		dialogView.stageToLocalCoordinates(vector2);
		btnExit.setX(vector2.x, Align.center);
	}
	
	/**
	 * Takes the selected and unselected dot drawables from two hidden template images in the
	 * layout.
	 */
	public void initTexture() {
		Image image = findActor("select");
		selectPoint = image.getDrawable();
		image.setVisible(false);
		Image image1 = findActor("qiu_kong");
		notSelectPoint = image1.getDrawable();
		image1.setVisible(false);
	}

	private void initItem() {
		Table table = new Table();
		table.align(Align.top);
		// distanceX and the flick flag belong to MyScrollPane. After a flick a drag above 30 moves
		// one page right and a drag below -30 one page left, clamped to 1..page. Smaller drags
		// snap back to the current page. Example: on page 3 of 3 a drag of 45 gives 4, clamped
		// back to 3.
		pane = new MyScrollPane(table, new ScrollPaneStyle()){
			@Override
			public void act(float delta) {
				super.act(delta);
				
			   /**
                * 惯性滑动结束，isFlickScrollTouchUp返回true，要做的事
                * 包括设值小圆点位置，判断ScrollPane处于什么状态，并处理
                */
				if(isFlickScrollTouchUp()){
					if(distanceX > 30){
						currentSelectPage ++;
						
						if(currentSelectPage > page){
							currentSelectPage = page ;
						}
						
						setFlickScrollTouchUp(false);
						setItemSelect(currentSelectPage);
					}else if(distanceX < -30){
						currentSelectPage --;
						
						if(currentSelectPage < 1){
							currentSelectPage = 1;
						}
						
						INFO("currentPage: " + currentSelectPage);
						setItemSelect(currentSelectPage);
					}
					
					setItemSelect(currentSelectPage);			
					setFlickScrollTouchUp(false);
				 }
			}
		};
		// Overscroll is allowed only horizontally here; setItemSelect later switches it to (false,
		// true).
		pane.setOverscroll(true, false);
		pane.setSize(Constant.worldWidth, 600f);
		
		Array<SkinData> skinDataArray = CsvResource.skinDataArray;
		
		//添加页面数据
		page = MathUtils.ceil(skinDataArray.size / 6.f);
		for(int i = 1; i <= page ; ++i){
			Group group = new Group();
			// Each page is one world width wide, which is why setItemSelect scrolls by worldWidth
			// per page.
			group.setSize(Constant.worldWidth, 600f);
			table.add(group); 
			// The two gaps always come out equal. With worldWidth 720, both are (720 - 627) / 4 =
			// 23.25, so the column x's are 23.25, 255.5 and 487.75.
			float separate = (Constant.worldWidth - 209f * 3) / 4;
			float separate2 = (Constant.worldWidth - separate * 2 - 209f * 3) / 2;
			int cols = 0, rows = 0;
			for(int j = 1; j <= 6; ++j){
				// Maps page i and slot j to a flat skin index; page 2, slot 4 gives 6 + 3 = 9.
				int index = (i - 1) * 6 + j - 1;
				if(index >= skinDataArray.size) break;
				
				ShopItem item = new ShopItem(skinDataArray.get(index), new ShopItem.ItemListener() {
					
					@Override
					public void click(int index, SkinData selectData, ShopItem shopItem) {
						// previousItem keeps the previously clicked item. For an owned ball the in-use
						// mark goes to the clicked item when its update() returns true, otherwise
						// to the previous one.
						previousItem = clickItem;
						if(clickItem != null){
							clickItem.change();
						}
						clickItem = shopItem;
						ShopDialog.this.selectData = selectData;
						// The bottom button is rebuilt from the clicked item's status, with
						// skin_num as the price.
						updateButton(shopItem.getStatus(), selectData.getSkin_num());
						// The clicked skin is saved as the selected ball before ownership is
						// checked.
						PreferencesUtils.getInstance().saveBallIndex(clickItem.getIndex());
						if(PreferencesUtils.getInstance().getHaveBall().contains(clickItem.getIndex(), false)){
							// An owned skin clears any saved trial ball (-1).
							PreferencesUtils.getInstance().saveTryBall(-1);
						    if(clickItem.update()){
						    	if(useItem != null){
									useItem.update();
								}
						    	useItem = clickItem;
							}else{
								if(useItem != null){
									useItem.update();
								}
								previousItem.update();
								useItem = previousItem;
							}
						    previousItem.update();
						}
						// The preview animation follows every click, owned or not.
						spine.setAnimation(clickItem.getAnimation(), true);
						spine.setSkin(clickItem.getSkin());
					}
				});
				
				shopItems.add(item);
				
				// Rows are 294 apart, starting 18 below the page top, anchored at each item's
				// top-left.
				item.getUiView().setPosition(cols * (separate2 + 209f) + separate, group.getHeight() - rows * 294 - 18f, Align.topLeft);
				cols ++;
				// col is 1, 2 and 0 for the first, second and third item of a row, and 0 also ends
				// the row. Each item starts shifted right and transparent and slides back to its
				// grid x. Column 1 starts at once, column 2 after 0.0333s and column 0 after
				// 0.0667s, giving a left-to-right stagger.
				int col = j  % 3;
				if(col == 0){
					rows  += 1;
					cols = 0;
				}
				group.addActor(item.getUiView());
				if(col == 1){
					final Group uiView = item.getUiView();
					// x is read before the offset is applied, so moveTo returns the item to its
					// grid position after the 4.35 overshoot.
					float x = uiView.getX();
					uiView.setX(uiView.getX()+ 46.3f);
					uiView.getColor().a = 0;
					final float y = uiView.getY();
					uiView.addAction(parallel(alpha(1, 0.1667f),sequence(moveTo(x - 4.35f, y, 0.2333f), moveTo(x, y, 0.167f))));
				}else if(col == 2){
					Group uiView = item.getUiView();
					float x = uiView.getX();
					uiView.setX(uiView.getX()+ 40);
					uiView.getColor().a = 0;
					uiView.addAction(sequence(delay(0.0333f, parallel(alpha(1, 0.1667f),sequence(moveTo(x - 4.35f, uiView.getY(), 0.233f), moveTo(x, uiView.getY(), 0.1667f))))));
				}else if(col == 0){
					Group uiView = item.getUiView();
					float x = uiView.getX();
					uiView.getColor().a = 0;
					uiView.setX(uiView.getX()+ 50);
					uiView.addAction(sequence(delay(0.0667f, parallel(alpha(1, 0.1667f),sequence(moveTo(x , uiView.getY(), 0.233f), moveTo(x, uiView.getY(), 0.1667f))))));
				}
				// The item matching the saved ball index starts as both clickItem and useItem, and
				// the bottom shows in use.
				if(PreferencesUtils.getInstance().ballIndex() == skinDataArray.get(index).getSkin_id()){
					clickItem = item;
					useItem = item;
					updateButton(Constant.INUSE, 0);
					spine.setSkin(clickItem.getSkin());
					spine.setAnimation(clickItem.getAnimation(), true);
				}
				// showGuide reads itemTemp and itemX, so the guide needs at least two skins.
				if(index == 1){
					itemTemp = item;
				}
				if(index == 0){
					itemTemp1 = item;
					// itemX is in the page group's coordinates; showGuide converts it out of the
					// pane's space.
					itemX = item.getUiView().getX(Align.center);
				}
			}
		}

		// Centres the pane vertically at a fixed fraction of the world height. With worldHeight
		// 1280 that is 505 + 6 = 511.
		float y = Constant.worldHeight * 0.39453125f + 6f;
		pane.setY(y, Align.center);
		dialogView.addActor(pane);
		// With worldWidth 800 this gives x = 40, so the pane is moved 40 to the left inside
		// dialogView.
		float x = (Constant.worldWidth - 720f) / 2;
		pane.setX(-x);
	}
	float itemX = 0;
	/**
	 * The free-trial button is always shown here. It is greyed and disabled if this skin is
	 * already the trial ball or there is no network. The coin and price icons move 10 left for
	 * prices above 1000. The buy button is touchable only when the saved coin count is at least
	 * num.
	 */
	public void coin(int num){
		findActor("free_trial").setVisible(true);
		if(PreferencesUtils.getInstance().getTryBall() == clickItem.getIndex()){
			findActor("free_trial").setTouchable(Touchable.disabled);
			findActor("free_trial_hui_1").setVisible(true);
		}else if(ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()){
			findActor("free_trial").setTouchable(Touchable.enabled);
			findActor("free_trial_hui_1").setVisible(false);
		}else{
			findActor("free_trial").setTouchable(Touchable.disabled);
			findActor("free_trial_hui_1").setVisible(true);
		}
		
		Group group = findActor("coin");
		group.setVisible(true);
		Label  label = group.findActor("label_num");
		label.setText("" + num);
		if(num > 1000){
			findActor("jinbinhui_33").setX(106.5f, Align.center);
			findActor("tuceng_1190").setX(106.5f, Align.center);
		}else{
			findActor("jinbinhui_33").setX(116.5f, Align.center);
			findActor("tuceng_1190").setX(116.5f, Align.center);
			
		}
		group.findActor("diamod").setVisible(false);
		group.findActor("tuceng_1190").setVisible(true);
		if(PreferencesUtils.getInstance().getCoinNum() >= num){
			group.findActor("jiage_2").setVisible(true);
			group.findActor("shop_button_hui").setVisible(false);
			group.setTouchable(Touchable.enabled);
		}else{
			group.findActor("jiage_2").setVisible(false);
			group.findActor("shop_button_hui").setVisible(true);
			findActor("jinbinhui_33").setVisible(true);
			group.setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * Calls downLabel on every item; the unlock paths call this before marking the new item in
	 * use.
	 */
	public void changeItemInUse(){
		for(ShopItem item : shopItems){
			item.downLabel();
		}
	}
	
	/**
	 * 菱形解锁，等于钻石
	 * @param num
	 */
	private void diamond(int num){
		// Compares the star count from FileDataOption with num. If the player is short, it shows
		// the price on a disabled coin button with the grey star icon, plus the free trial. If
		// there are enough stars, it switches to the unlock button; nothing is deducted here.
		if(FileDataOption.getInstance().getStarNum() < num){
			if(PreferencesUtils.getInstance().getTryBall() == clickItem.getIndex()){
				findActor("free_trial").setTouchable(Touchable.disabled);
				findActor("free_trial_hui_1").setVisible(true);
			}else if(ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()){
				findActor("free_trial").setTouchable(Touchable.enabled);
				findActor("free_trial_hui_1").setVisible(false);
			}else{
				findActor("free_trial").setTouchable(Touchable.disabled);
				findActor("free_trial_hui_1").setVisible(true);
			}
			findActor("free_trial").setVisible(true);
			Group group = findActor("coin");
			group.setVisible(true);
			Label  label = group.findActor("label_num");
			label.setText("" + num);
			group.findActor("diamod").setVisible(false);
			findActor("xingxing_hui_34").setVisible(true);
			group.findActor("tuceng_1190").setVisible(false);
			group.setTouchable(Touchable.disabled);
		}else{
			selectCanUnlock();
		}
	}
	
	/**
	 * 正在使用
	 */
	public void inUse(){
		findActor("inUse").setVisible(true);
	}
	 
	/**
	 * 可以解锁
	 */
	public void selectCanUnlock(){
		if(ConstantInstance.ADSANDSHOPLISTENER.isNetConnect()){
			findActor("selectCanUnlock").setVisible(true);
			findActor("selectCanUnlock").setTouchable(Touchable.enabled);
			findActor("unlockit_9").setVisible(false);
		}else{
			findActor("unlockit_9").setVisible(true);
			findActor("selectCanUnlock").setTouchable(Touchable.disabled);
			findActor("selectCanUnlock").setVisible(false);
		}
	}
	private SkinData selectData = null;
	
	/**
	 * type and num are cached so updateUI can rebuild the same bottom state later.
	 */
	private int type = 0;
	private int num = 0;
	
	/**
	 * Every bottom state is hidden first, so exactly one is shown afterwards. A type matching none
	 * of the four constants leaves the bottom area empty.
	 */
	public void updateButton(int type, int num){
		this.type = type;
		this.num = num;
		findActor("coin").setVisible(false);
		findActor("free_trial").setVisible(false);
		findActor("free_hui_10").setVisible(false);
		findActor("selectCanUnlock").setVisible(false);
		findActor("unlockit_9").setVisible(false);
		findActor("inUse").setVisible(false);
		findActor("jinbinhui_33").setVisible(false);
		findActor("xingxing_hui_34").setVisible(false);
		if(type == Constant.COIN){
			coin(num);
		}else if(type == Constant.DIAMOND){
			diamond(num);
		}else if(type == Constant.SELECTCANUNLOCK){
			selectCanUnlock();
		}else if(type == Constant.INUSE){
			inUse();
		}
	}
	private int page;
	/**
	 * Needs page and selectPoint to be set already. Adds one dot per page, named "point_1" to
	 * "point_N", and setPoint later finds them by name across the whole dialog.
	 */
	private void initPoint() {
		Table table = new Table(){
			{
				for(int i = 1; i <= page; ++i){
					Image image = new Image(selectPoint);
					image.setName("point_" + i);
					add(image).pad(19f);
				}
				pack();
			}
		};
		
		table.setPosition(dialogView.getWidth() / 2, 196f,  Align.center);
		dialogView.addActor(table);
		setItemSelect(1);
		
	}

	/**
	 * setPoint reads currentSelectPage before this method assigns it, so callers must update that
	 * field first. Fling time 0 stops inertial scrolling from carrying on. Page 3 with worldWidth
	 * 720 scrolls to x 1440.
	 */
	private void setItemSelect(int currentPage) {
		setPoint();
		pane.setFlingTime(0);
		pane.setScrollX(Constant.worldWidth * (currentPage - 1));   //横向滑动距离
		pane.setOverscroll(false, true);
		currentSelectPage = currentPage; 
	}
	
	/**
	 * 设置点是否被选中
	 */
	private void setPoint(){
		for(int i = 1; i <= page; ++i){
			((Image)findActor("point_" + i)).setDrawable(notSelectPoint);
		}
		((Image)findActor("point_" + currentSelectPage)).setDrawable(selectPoint);
	}
	
	private void initTopListener() {
		Group up = findActor("up");
		// Exit closes through close(0).
		Actor btnExit = up.findActor("Panel_5");
		btnExit.setOrigin(Align.center);
		btnExit.addListener(new OrdinaryButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				close(0);
			}
		});
		
		// The coin shortcut is optional in the layout, so its listener is attached only if
		// "coin_0" exists.
		if(up.findActor("coin_0") != null){
			Actor  coinBtn = ((Group)up.findActor("coin_0")).findActor("Panel_1");
			coinBtn.addListener(new OrdinaryButtonListener(){
				@Override
				public void clickEffect() {
					super.clickEffect();
					// Clearing animationFlag makes enterAnimation and exitAnimation return early from
					// now on.
					animationFlag = false;
					shopListener.openWatch();
				}
			});
		}
		
	}
	
	private void initBottomListener() {
		Actor coin = findActor("coin");
		coin.setOrigin(Align.center);
		coin.addListener(new OrdinaryButtonListener(){
			@Override
			public void clickEffect() {
				// Buying with the coin button saves the skin as owned and selected, resets every
				// item's label and marks the clicked item in use. Coins are deducted only for
				// skin_type 2, as a negative amount passed to saveCoinNum; the active screen's
				// coin label is then refreshed before the reward panel opens.
				super.clickEffect();
				FlurryUtils.skinUnlock("" + clickItem.getIdent());
				AudioProcess.playSound("Ball_Unlock_Show_1.ogg");//解锁音效
				PreferencesUtils.getInstance().saveHaveBall(clickItem.getIndex());
				PreferencesUtils.getInstance().saveBallIndex(clickItem.getIndex());
				FlurryUtils.movie("skinUnlockMovie");
				changeItemInUse();
				clickItem.setStatus(Constant.INUSE);
				clickItem.hide(Constant.INUSE);
				clickItem.updateButton();
				clickItem.update();
				updateButton(Constant.INUSE, 0);
				if(clickItem.skinData.getSkin_type() == 2){
					PreferencesUtils.getInstance().saveCoinNum(-clickItem.getPrice());
					Constant.activeScreen.setCoinLabelValue();
				}
				showReWard();
			}
		});
		
		final Actor freeTrial = findActor("free_trial");
		freeTrial.setOrigin(Align.center);
		freeTrial.addListener(new OrdinaryButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// When quanjiesuo is false, the trial starts only in the rewarded video callback;
				// otherwise it starts at once. In both cases saveTryBall records the trial, and
				// coin() and diamond() read it to grey out the button for this skin.
				if(Constant.quanjiesuo == false){
					ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
						
						@Override
						public void run() {
							changeItemInUse();
							FlurryUtils.movie("skinTryMovie");
							FlurryUtils.skinTry(clickItem.getIndex());
							BrickLog.INFO("尝试使用小球：" + clickItem.getIndex());
							PreferencesUtils.getInstance().saveTryBall(clickItem.getIndex());
							PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
							findActor("free_trial_hui_1").setVisible(true);
							freeTrial.setTouchable(Touchable.disabled);
							clickItem.inUse();
							previousItem.update();
						}
					});
				}else{
					changeItemInUse();
					FlurryUtils.movie("skinTryMovie");
					FlurryUtils.skinTry(clickItem.getIndex());
					BrickLog.INFO("尝试使用小球：" + clickItem.getIndex());
					PreferencesUtils.getInstance().saveTryBall(clickItem.getIndex());
					PreferencesUtils.getInstance().saveCurrentDateRenwu(1, Constant.WATCH_VIDEO, 1);
					findActor("free_trial_hui_1").setVisible(true);
					clickItem.inUse();
					previousItem.update();
				}
				
				
			}
		});
		
		Actor selectCanUnlock = findActor("selectCanUnlock");
		selectCanUnlock.setOrigin(Align.center);
		selectCanUnlock.addListener(new OrdinaryButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				// Unlocking by video makes the same ownership and in-use changes as buying with
				// coins, with no coin deduction, and also calls saveHandPoint. With quanjiesuo
				// set, the video is skipped.
				if(Constant.quanjiesuo == false){
					ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
						
						@Override
						public void run() {
							PreferencesUtils.getInstance().saveHaveBall(clickItem.getIndex());
							PreferencesUtils.getInstance().saveBallIndex(clickItem.getIndex());
							changeItemInUse();
							clickItem.setStatus(Constant.INUSE);
							clickItem.hide(Constant.INUSE);
							clickItem.updateButton();
							clickItem.update();
							updateButton(Constant.INUSE, 0);
							PreferencesUtils.getInstance().saveHandPoint();
							showReWard();//展示奖励
							FlurryUtils.skinUnlock("" + clickItem.getIdent());
							previousItem.update();
							FlurryUtils.movie("skinUnlockMovie");
						}
					});
				}else{
					PreferencesUtils.getInstance().saveHaveBall(clickItem.getIndex());
					PreferencesUtils.getInstance().saveBallIndex(clickItem.getIndex());
					changeItemInUse();
					clickItem.setStatus(Constant.INUSE);
					clickItem.hide(Constant.INUSE);
					clickItem.updateButton();
					clickItem.update();
					updateButton(Constant.INUSE, 0);
					PreferencesUtils.getInstance().saveHandPoint();
					showReWard();//展示奖励
					FlurryUtils.skinUnlock("" + clickItem.getIdent());
					previousItem.update();
					FlurryUtils.movie("skinUnlockMovie");
				}
			}
		});
		
	}

	//展示奖励
	private void showReWard() {
		// A 60% black layer covers the dialog under the reward panel. The panel's updateUI
		// callback fades it out over 0.2s and removes it.
		final Image shadow = new Image(Resource.brick.findRegion("whitesq"));
		shadow.setSize(Constant.worldWidth, Constant.worldHeight);
		shadow.setName("dialogShadow");
		shadow.setColor(0f, 0f, 0f, 0.6f);
		addActor(shadow);
		final ShopReWardPanel balls = new ShopReWardPanel(clickItem.getSkinSourceName(), new UpdateListener(){
			
			@Override
			public void updateUI() {
			    shadow.addAction(sequence(alpha(0, 0.2f), Actions.removeActor()));
			}
		});
		
		addActor(balls);
		balls.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
	}
	
	//记录被购买的球的ID
	public void saveShopData() {
		// selectData is set only by an item click, so this needs at least one click first.
		PreferencesUtils.getInstance().addalreaBuyBall(selectData.getSkin_id());
	}

	@Override
	public void enterAnimation() {
		// Returns early once the coin shortcut has cleared animationFlag. Otherwise it fades in
		// the preview and the pane over 0.5s and the bottom buttons over 0.1667s.
		if(!animationFlag){
			return;
		}
		Actor qiuanimal = findActor("qiuanimal");
		
		qiuanimal.getColor().a = 0;
		qiuanimal.addAction(alpha(1, 0.5f));
		pane.getColor().a = 0;
		pane.addAction(alpha(1, 0.5f));
		findActor("bottomButton").addAction(sequence(alpha(0, 0), alpha(1, 0.1667f), alpha(1, 0.3333f)));
	}

	
	@Override
	public void exitAnimation() {
		if(!animationFlag){
			return;
		}
		// The listener is notified before the 0.3s fade starts.
		shopListener.update();
		addAction(alpha(0, 0.3f));
		if(flag)
			diamondAndCoin.setVisible(false);
	}
	
	@Override
	public void exitRemove() {
		shopListener.update();
		// clearActions cancels any running fade, such as exitAnimation's, before the 0.4s
		// fade-out. The dialog is then removed and its layout file unloaded.
		clearActions();
		addAction(sequence(alpha(0, 0.4f), run(() ->{
			super.remove();
			removeExtendsActor();
			CocosResource.unLoadFile(dialogPath);
		})));
	 }
	
	@Override
	public boolean remove() {
		// Always reports success, whatever super.remove returned.
		super.remove();
		return true;
	}

	public void updateUI() {
		// Rebuilds the bottom state from the cached type and num, so affordability and network
		// checks run again against current values.
		updateButton(type, num);
	}
    ShopItem item ;
    ShopItem itemTemp = null;
    ShopItem itemTemp1 = null;
    Vector2 vector2 ;
    Image shadowAll ;
    private void showGuide() {
    	if(!Constant.isYindao){
    		return;
    	}
    	// Game touch is blocked for 0.34s while the guide appears.
    	BricksGame.gameDisAbleTouch();
    	addAction(delay(0.34f, run(() ->{
    		BricksGame.gameEnAbleTouch();
    	})));
    	Array<SkinData> skinDataArray = CsvResource.skinDataArray;
		// item1 is a non-interactive copy of the first skin, placed over the grid position of skin
		// 0 after converting itemX out of the pane's space.
		ShopItem item1 = new ShopItem(skinDataArray.get(0), new ShopItem.ItemListener() {
			
			@Override
			public void click(int index, SkinData selectData, ShopItem shopItem) {
				
			}
		});
		float x = itemTemp.getUiView().getX();
		float y = itemTemp.getUiView().getY();
        vector2 = new Vector2(itemX , y);
        pane.localToStageCoordinates(vector2);
        screenToLocalCoordinates(vector2);
        item1.getUiView().addAction(delay(1, alpha(1)));
        item1.getUiView().setPosition(vector2.x, vector2.y, Align.bottom);
        item1.getUiView().addAction(sequence(delay(0, 
        		parallel(alpha(1, 0.1667f), sequence(
        			    moveToAligned(vector2.x - 44.5f, vector2.y, Align.bottom, 0.1667f))))));
        item1.setBgLan(false);
        // The same conversion is reused for the second skin's grid position, where the interactive
        // guide item goes.
        vector2.set(x, y);
        pane.localToStageCoordinates(vector2);
        screenToLocalCoordinates(vector2);
    
        
        addActor(item1.getUiView());
        shadowAll = new Image(Resource.brick.findRegion("whitesq"));
        shadowAll.setSize(Constant.worldWidth, Constant.worldHeight);
        // shadowAll is added after item1 and before item, so it dims the copy while the guide item
        // draws above it. It darkens to 60% after 1s.
        addActor(shadowAll);
        shadowAll.setColor(Color.BLACK);
        shadowAll.getColor().a = 0;
        shadowAll.addAction(delay(1, alpha(0.6f, 0.2f)));
        shadowAll.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2, Align.center );
        
        // Clicking the guide item removes the copy and shows the confirm button. The real second
        // skin stays hidden until that button is pressed.
        item = new ShopItem(skinDataArray.get(1), new ShopItem.ItemListener() {
			
			@Override
			public void click(int index, SkinData selectData, ShopItem shopItem) {
				//解锁之后，显示按钮
				shopItem.change();
				showButton();
				item1.getUiView().remove();
				item.setBgLan(false);
			}
		});
        itemTemp.getUiView().setVisible(false);
        item.getUiView().addAction(delay(1, alpha(1)));
        item.getUiView().setPosition(vector2.x + 44 , vector2.y);
        item.getUiView().addAction(sequence(delay(0, 
        		parallel(alpha(1, 0.1667f), sequence(
        			    moveTo(vector2.x - 40, vector2.y, 0.1667f))))));
        item.setBgLan(true);
        addActor(item.getUiView());
        //显示手指点击
        pointAnima = new SpineActor(Constant.basePath + "/yindao/skeleton");
        pointAnima.setAnimation("animation", true);
        addActor(pointAnima);
        // The finger animation sits 40 right of and 40 below the guide item and fades in after 2s.
        pointAnima.setPosition(item.getUiView().getX(Align.center) + 40, item.getUiView().getY() - 40, Align.center);
        pointAnima.setTimeScale(0.5f);
        pointAnima.getColor().a = 0;
        pointAnima.addAction(delay(2, alpha(1, 0.2f)));
    }
    
    SpineActor pointAnima;
    
    public void showButton(){
    	// The name check stops repeated guide clicks from adding a second button.
    	if(findActor("button111") != null){
    		return;
    	}
    	PlistAtlas atlas = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/common.plist");
        Image  image = new Image(atlas.findRegion("shopres/button"));
        image.setOrigin(Align.center);
        image.setName("button111");
        image.setPosition(Constant.worldWidth / 2, 75f, Align.center);
        addActor(image);
        image.addListener(new OrdinaryButtonListener(){
        	@Override
        	public void clickEffect() {
        		super.clickEffect();
        		// Confirming restores the hidden grid item and shows a "SwimRing" reward panel on
        		// the stage. Constant.isYindao is cleared only when that panel calls updateUI.
        		// Clicking the panel scales it away and fades out shadowAll.
        		itemTemp.getUiView().setVisible(true);
        		final ShopReWardPanel balls = new ShopReWardPanel("SwimRing", new UpdateListener(){
        			
        			@Override
        			public void updateUI() {
        				Constant.isYindao = false;
        			}
        		});
        		getStage().addActor(balls);
        		
        		pointAnima.remove();
        		pointAnima.dispose();
        		item.getUiView().remove();
        		image.remove();
        		
        		//弹出动画, 文字动画显示
        		balls.setOrigin(Align.center);
        		balls.setScale(0.4f);
        		balls.addAction(scaleTo(1, 1, 0.2f));
        		balls.setPosition(Constant.worldWidth / 2, Constant.worldHeight / 2, Align.center);
        		balls.addListener(new ClickListener(){
        			@Override
        			public void clicked(InputEvent event, float x, float y) {
        				super.clicked(event, x, y);
        				balls.addAction(sequence(scaleTo(0, 0, 0.2f), Actions.removeActor()));
        				shadowAll.addAction(sequence(alpha(0, 0.2f), Actions.removeActor()));
        			}
        		});
        	}
        });
        
        // The finger moves to point at the new button, 220 right and 100 below its centre, and is
        // brought in front of it.
        pointAnima.setPosition(image.getX(Align.center) + 220, image.getY(Align.center)-100, Align.center);
        pointAnima.toFront();
    }
	
	@Override
	public void close() {
		
		super.close();
		// The DiamondAndCoin wrapper's removeAll runs after the dialog's own close.
		diamondAndCoin1.removeAll();
	}

}
