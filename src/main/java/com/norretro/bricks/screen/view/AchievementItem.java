/*
 * A scene2d Group that shows one achievement row built from a cocos layout, with a title, a
 * progress count and bar, and a claim panel. The constructor calls setDataAndShow, which runs
 * initView to put new labels in place of placeholder actors and then update to read saved progress
 * and pick the UNDONE, CLAIM or RECEIVED state. Clicking the panel plays a video through the ads
 * listener. When the video callback runs, getAchieve records the claim, slides the row away,
 * notifies the listener and opens a reward dialog. For a claimed honor, update sets a shader
 * program that draw then applies.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.screen.panel.ReWardPanel;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.DrawableUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class AchievementItem extends Group {
	private Group itemGroup;
	private HonorData honorData;
	/**
	 * Stays null until update finds this honor already claimed; draw applies it only when it is
	 * non-null.
	 */
	private ShaderProgram program;
	public interface AchievementListener{
		void animation(AchievementItem item);
	}
	private AchievementListener listener;
	public AchievementItem(final HonorData honorData,AchievementListener listener) {
		this.honorData=honorData;
		this.listener=listener;
		setDataAndShow(honorData);
	}

	public void setDataAndShow(final HonorData honorData) {
		// Every call loads a fresh itemGroup, and initView must run before "title" is looked up
		// because initView creates that label.
		itemGroup = CocosResource.loadFile("cocos/chengjiuItem.json");
		initView();
		// Image_5 shows the prize sprite, taken from the Resource.ball atlas by the honor_prize
		// name.
		DrawableUtil.setNewSpriteDrawable((Image)itemGroup.findActor("Image_5"), Resource.ball.createSprite(honorData.getHonor_prize()));
		((Label)itemGroup.findActor("title")).setText(honorData.getHonor_text());
		final Actor button = itemGroup.findActor("Panel_1");
		button.addListener(new OrdinaryButtonListener("DailyQuest_Claim_Click.ogg") {

			@Override
			public void clickEffect() {
				super.clickEffect();
				ConstantInstance.ADSANDSHOPLISTENER.showVideo(new Runnable() {
					
					@Override
					public void run() {
						// This runs only when showVideo invokes the callback; the panel is
						// disabled here before the claim is recorded.
						button.setTouchable(Touchable.disabled);
						getAchieve(honorData);
					}
				});
			}
		});
		update();
		this.setSize(itemGroup.getWidth(), itemGroup.getHeight());
		addActor(itemGroup);
		// The row starts fully transparent, and nothing in this class raises its alpha again.
		this.getColor().a=0;
	}

	private void initView() {
		Actor zi_1 = itemGroup.findActor("huang_1");
		Actor zi_2=itemGroup.findActor("huang_1_0");
		Group barGroup=itemGroup.findActor("Panel_1");
		// Centres the claim panel vertically at 58.26, the sum of the two offsets.
		barGroup.setY(26.21f+32.05f, Align.center);
		Actor buttonZi=barGroup.findActor("huang_1_0_0");
		Actor movie=barGroup.findActor("movie_1");
		movie.setX(3,Align.center);
		BitmapFont  titleFont=getFont("cocos/font/LilitaOne_36_2.fnt","font");
		Label title=getLabel(titleFont);
		itemGroup.addActor(title);
		title.setName("title");
		title.setAlignment(Align.left);
		// The title's left edge sits at the placeholder's centre, 2 units higher, and the
		// placeholder is then hidden.
		title.setPosition(zi_1.getX(Align.center), zi_1.getY(Align.center)+2, Align.left);
		zi_1.setVisible(false);
		// The same path and parameters are loaded again, so the AssetManager returns the font it
		// already holds.
		BitmapFont  curr_proFont=getFont("cocos/font/LilitaOne_36_2.fnt","font");
		Label curr_pro=getLabel(curr_proFont);
		itemGroup.addActor(curr_pro);
		curr_pro.setName("curr_pro");
		curr_pro.setFontScale(0.83f);
		curr_pro.setPosition(zi_2.getX(Align.center), zi_2.getY(Align.center)+4, Align.center);
		zi_2.setVisible(false);
		BitmapFont  middleFont=getFont("cocos/font2/LilitaOne_54_1.fnt","font2");
		Label middle=getLabel(middleFont);
		barGroup.addActor(middle);
		middle.setName("label_0");
		middle.setPosition(buttonZi.getX(Align.center), buttonZi.getY(Align.center)+3, Align.center);
		buttonZi.setVisible(false);
	}
	private Label getLabel(final BitmapFont bitmapFont){
		Label mLabel;
		// An anonymous LabelStyle subclass sets its font in an instance initializer.
		mLabel=new Label("", new Label.LabelStyle() {  
			 {  
				font = bitmapFont;
			 }  
			});
		mLabel.setAlignment(Align.center);
		return mLabel;
	}
	public BitmapFont getFont(String path,String prefix){
		BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter(); 
		params.atlasName="cocos/plist/item.plist";
		params.isAtlas=false;
		params.preFix=prefix;
		ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class,params);
		// finishLoading blocks until every queued asset is loaded, so get can return the font
		// synchronously.
		ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
		BitmapFont font = ConstantInstance.ASSETMANAGERINSTANCE.get(path,BitmapFont.class); 
		// Fractional positions and linear filtering keep scaled text smooth, such as curr_pro at a
		// 0.83 scale.
		font.setUseIntegerPositions(false);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,  Texture.TextureFilter.Linear);  
		return font;
	}
	public void update() {
		// Type 1 reads the saved PASS_LEVEL honor and type 2 reads the star count; any other type
		// stays at 0.
		int nowStatus=0;
		if(honorData.getHonor_type()==1){
			nowStatus=PreferencesUtils.getInstance().getHonor(Constant.PASS_LEVEL);
		}else if(honorData.getHonor_type()==2){
			nowStatus=FileDataOption.getInstance().getStarNum();
		}
		Label proLabel=itemGroup.findActor("curr_pro");
		// The value is clamped so the text never passes the target, e.g. 12 stars against 10 shows
		// "10/10".
		if(nowStatus>honorData.getHonor_achieve_num()){
			nowStatus=honorData.getHonor_achieve_num();
		}
		proLabel.setText(nowStatus+"/"+honorData.getHonor_achieve_num());
		Image pro = itemGroup.findActor("pro");
		Actor proActor=itemGroup.findActor("pro_1");
		// Maps progress onto a 380-unit bar: 3 of 20 gives 57 units, and 1 of 20 gives 19, which
		// is raised to 30.
		float proWidth=nowStatus*1.0f/honorData.getHonor_achieve_num()*380f;
		if(proWidth!=0&&proWidth<30){
			proWidth=30;
		}
		if(proWidth==0){
			pro.setVisible(false);
			proActor.setVisible(false);
		}else{
			if(proWidth>380){
				proWidth=380;
			}
			// Below 60 units the pro_1 actor is shown in place of the pro image, e.g. the 57 units
			// from 3 of 20.
			if(proWidth<60){
				proActor.setWidth(proWidth);
				pro.setWidth(proWidth);
				proActor.setVisible(true);
				pro.setVisible(false);		
			}else{
				proActor.setWidth(proWidth);
				pro.setWidth(proWidth);
				proActor.setVisible(false);
				pro.setVisible(true);
			}
			
		}
		pro.setWidth(proWidth);
		itemGroup.setOrigin(Align.center);
		// Below the target the row shows UNDONE and ignores touches.
		if(nowStatus<honorData.getHonor_achieve_num()){
			itemGroup.findActor("huiButton").setVisible(true);
			itemGroup.findActor("movie_1").setVisible(false);
			itemGroup.findActor("button_0").setVisible(false);
			final Label get_label = ((Label) itemGroup.findActor("label_0"));
			get_label.setText("UNDONE");
			itemGroup.setTouchable(Touchable.disabled);
		}else{
			//领取
			itemGroup.findActor("huiButton").setVisible(false);
			itemGroup.findActor("button_0").setVisible(true);
			itemGroup.findActor("movie_1").setVisible(true);
			final Label get_label = ((Label) itemGroup.findActor("label_0"));
			get_label.setText("CLAIM");
			itemGroup.setTouchable(Touchable.enabled);
		}
		// This check runs after the UNDONE/CLAIM branch so that an already claimed honor always
		// overrides it. The id is compared as a string by equals, matching the form saved in
		// getAchieve.
		if(PreferencesUtils.getInstance().getAlreadyAchieve().contains(""+honorData.getHonor_id(), false)){
			// The shader program created here is set on the batch in draw.
			program = BricksGame.createShadowProgram();
			itemGroup.findActor("huiButton").setVisible(false);
			itemGroup.findActor("button_0").setVisible(false);
			itemGroup.findActor("movie_1").setVisible(false);
			final Label get_label = ((Label) itemGroup.findActor("label_0"));
			get_label.setText("RECEIVED");
			itemGroup.setTouchable(Touchable.disabled);
		}
	}
	
	private void getAchieve(final HonorData honorData) {
		FlurryUtils.movie("skinUnlockMovie");
		// The id is saved as a string, the same form update looks for.
		PreferencesUtils.getInstance().saveAlreadyAchieve(honorData.getHonor_id()+"");
		FlurryUtils.skinUnlock(""+honorData.getHonor_id());
		PreferencesUtils.getInstance().saveHaveBall(honorData.getHonor_identifier());
		float x = this.getX();
		float y = this.getY();
		// Nudges 9.13 right over 0.1 s, slides to 729.21 left of the start over 0.2 s, then
		// removes itself from its parent.
		this.addAction(Actions.sequence(Actions.moveTo(x+9.13f, y, 0.1f), Actions.moveTo(x-729.21f, y, 0.2f),Actions.removeActor()));
		// addAction only queues the slide, so the listener is called before the slide has played.
		listener.animation(this);
		Constant.activeScreen.showDialog(new ReWardPanel(honorData.getHonor_prize(),new ReWardPanel.UpdateListener() {
			@Override
			public void updateUI() {
			}
		},3));
	}

	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The custom shader is set before the children draw and reset to the default afterwards,
		// so later actors do not inherit it.
		if (program != null) {
			batch.setShader(program);
			
		}
		super.draw(batch, parentAlpha);
		if (batch != null) {
			batch.setShader(null);
		}
		
	}

}
