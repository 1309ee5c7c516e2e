/*
 * Builds the top bar from a Cocos layout file and lays two scaled bitmap-font labels over
 * placeholder images inside its coin_0 and diamond_0 groups, hiding those images. Both labels are
 * handed to Constant.activeScreen, which fills their values. Most setters here go through that
 * screen, while setcoinNumLabel writes the coin label directly. A spine animation is added under
 * each counter. The back_4 and up_32 actors start hidden and are returned by showBack and
 * showUpBg. removeAll undoes the label registration made in the constructor.
 */
package com.norretro.bricks.screen.view.group;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CocosResource;

public class DiamondAndCoin {

    /**
     * Loaded in the field initializer, so the layout exists before the constructor body looks up
     * its children.
     */
    public Group diamondAndCoin = CocosResource.loadFile("cocos/menuTop.json");

    public DiamondAndCoin() {
        diamondAndCoin.setY(diamondAndCoin.getY() - 10);
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        parameter.atlasName = "cocos/plist/common.plist";
        parameter.isAtlas = false;
        parameter.preFix = "font";
        // finishLoading blocks until this font and any other queued assets are loaded, so the get
        // on the next line can return it at once.
        ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/font/regular_white_50.fnt", BitmapFont.class, parameter);
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont brickfont9 = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/font/regular_white_50.fnt", BitmapFont.class);
        // Fractional glyph positions and linear filtering smooth text drawn at the 0.6 font scale
        // instead of snapping it to whole pixels.
        brickfont9.setUseIntegerPositions(false);
        brickfont9.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        Label diamondLabel = new Label("", new Label.LabelStyle() {
            {
                this.font = brickfont9;
            }
        });
        diamondLabel.setFontScale(0.6f);
        diamondLabel.setName("diamondLabel");
        diamondLabel.setAlignment(Align.center);
        diamondLabel.setTouchable(Touchable.disabled);
        Group diamond = diamondAndCoin.findActor("diamond_0");
        // The coin group also has a child named Image_1_0, so the lookup must start from the
        // subgroup rather than from the whole bar.
        Actor diamondImage_4 = diamond.findActor("Image_1_0");
        diamond.addActor(diamondLabel);
        // Centers the label on the hidden image's center; both are children of diamond_0, so they
        // share its coordinate space.
        diamondLabel.setPosition(diamondImage_4.getX(Align.center), diamondImage_4.getY(Align.center), Align.center);
        diamondImage_4.setVisible(false);

        Group coin = diamondAndCoin.findActor("coin_0");
        Actor coinImage_3 = coin.findActor("Image_1_0");
        Label coinNumLabel = new Label("", new Label.LabelStyle() {
            {
                this.font = brickfont9;
            }
        });

        coin.addActor(coinNumLabel);
        coinNumLabel.setAlignment(Align.center);
        coinNumLabel.setFontScale(0.6f);
        coinNumLabel.setText("coinNumLabel");
        coinNumLabel.setPosition(coinImage_3.getX(Align.center), coinImage_3.getY(Align.center), Align.center);
        coinNumLabel.setTouchable(Touchable.disabled);
        // The name must be set before getcoinNumLabel below, which finds the label by this name
        // through a recursive search of the bar.
        coinNumLabel.setName("coinNumLabel");
        coinImage_3.setVisible(false);
        setLabelText();
        // Hands both labels to the active screen, then has it fill them: coins from the screen's
        // own value, diamonds from the star count in FileDataOption.
        Constant.activeScreen.addCoinLabel(getcoinNumLabel());
        Constant.activeScreen.addDiamondLabel(getDiamondLabel());
        Constant.activeScreen.setCoinLabelValue();
        Constant.activeScreen.setDiamondValue(FileDataOption.getInstance().getStarNum() + "");
        addAnimation();
        diamondAndCoin.findActor("back_4").setVisible(false);
        diamondAndCoin.findActor("up_32").setVisible(false);

    }

    public void addAnimation(){
        Group coin = diamondAndCoin.findActor("coin_0");
        Actor coinBottom = diamondAndCoin.findActor("tuceng_28");
        // Each counter gets its own spine actor from the same skeleton path, centred on its tuceng
        // background: 3 units above it for the coin and 4 below it for the diamond.
        SpineActor anim = new SpineActor(Constant.basePath + "skeleton");
        coin.addActor(anim);
        anim.setPosition(coinBottom.getX(Align.center), coinBottom.getY(Align.center) + 3, Align.center);


        Group diamond = diamondAndCoin.findActor("diamond_0");
        Actor btm = diamondAndCoin.findActor("tuceng_29");
        SpineActor danim = new SpineActor(Constant.basePath + "skeleton");
        diamond.addActor(danim);
        danim.setPosition(btm.getX(Align.center), btm.getY(Align.center) - 4, Align.center);

    }

    /**
     * Searches the whole bar; the result is cast to the caller's type, so a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends Actor> T findActor(String component){
        return diamondAndCoin.findActor(component);
    }

    @SuppressWarnings("static-access")
    public void setLabelText() {
        Constant.activeScreen.setCoinLabelValue();
        Constant.activeScreen.setDiamondValue(FileDataOption.getInstance().getStarNum() + "");
    }

    public void Animation(){

    }

    public void setCoinText(){
        Constant.activeScreen.setCoinLabelValue();
    }

    public Label getcoinNumLabel() {
        return (Label) diamondAndCoin.findActor("coinNumLabel");
    }

    /**
     * Writes the coin count from PreferencesUtils straight into the label, without going through
     * the active screen.
     */
    public void setcoinNumLabel() {

        ((Label)diamondAndCoin.findActor("coinNumLabel")).setText(PreferencesUtils.getInstance().getCoinNum());
    }

    /**
     * Shows the stored coin count minus cost without changing the stored count; e.g. 120 coins and
     * cost 30 show 90.
     */
    public void setcoinNumLabel(int cost) {
        ((Label)diamondAndCoin.findActor("coinNumLabel")).setText(PreferencesUtils.getInstance().getCoinNum() - cost);
    }

    public Label getDiamondLabel() {
        return (Label) diamondAndCoin.findActor("diamondLabel");
    }

    /**
     * The subtraction runs before the string concatenation, so 10 stars and cost 3 give "7", not
     * "103".
     */
    public void setDiamondLabel(int cost) {
        Constant.activeScreen.setDiamondValue(FileDataOption.getInstance().getStarNum() - cost + "");
    }

    /**
     * Hides the coin_0 group and leaves the diamond group as it is.
     */
    public void setDiamondVisible() {
        diamondAndCoin.findActor("coin_0").setVisible(false);
    }


    public void hideDiamond() {
        diamondAndCoin.findActor("diamond_0").setVisible(false);
    }

    /**
     * Returns only the diamond_0 subgroup, not the whole bar held in diamondAndCoin.
     */
    public Group getDiamondAndCoin(){
        return (Group)diamondAndCoin.findActor("diamond_0");
    }

    /**
     * Returns the actor hidden in the constructor, so callers can show it themselves.
     */
    public Actor showBack() {
        return diamondAndCoin.findActor("back_4");
    }

    public Actor showUpBg() {
        return diamondAndCoin.findActor("up_32");
    }

    /**
     * Unregisters both labels from the active screen; they stay in the bar's actor tree.
     */
    public void removeAll(){
        Constant.activeScreen.deleteCoinLabel(getcoinNumLabel());
        Constant.activeScreen.deleteDiamondLabel(getDiamondLabel());
    }

}
