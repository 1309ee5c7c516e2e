/*
 * Builds one shop tile for a ball skin from a layout file and fits its background, labels and
 * price to the saved ownership, selection and trial state. The constructor's order matters: loadUi
 * creates the view and the named labels, initData fills them and sets status from the skin type,
 * addAnimation starts the icon bobbing, and initListener wires the tap handler. The owned and
 * selected checks then overwrite that state. A tap reports a status code to ItemListener, and
 * public methods such as update, setBgLan and inUse let the owning screen restyle tiles later.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.SkinData;
import com.norretro.bricks.data.FileDataOption;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.screen.view.group.CoinAndLabel;
import com.norretro.bricks.utils.DrawableUtil;
import com.ui.ManagerUIEditor;
import com.ui.loader.ManagerUILoader;
import com.ui.plist.PlistAtlas;

public class ShopItem {
    Group uiView;
    /**
     * Status code sent with clicks. It starts at 1, becomes the skin type (COIN or DIAMOND) in
     * initData, and becomes INUSE for owned balls.
     */
    private int status = 1;
    private String uiPath = "cocos/shop_item.json";
    private CoinAndLabel label;
    public SkinData skinData;

    public ShopItem(SkinData skinData, ItemListener listener) {
        this.skinData = skinData;
        loadUi();
        initData();
        addAnimation();
        initListener(skinData, listener);
        Array<Integer> haveBall = PreferencesUtils.getInstance().getHaveBall();
        // Sets the background from the status initData chose, before the owned check below can
        // raise it to INUSE.
        select();
        // 已拥有的小球显示 TAP TO USE
        if (haveBall.contains(skinData.getSkin_id(), false)) {
            Label downLabel = findActor("downLabel");
            downLabel.setText("TAP TO USE");
            downLabel.setVisible(true);
            label.setVisible(false);
            status = Constant.INUSE;
        }

        // A negative trial value means no ball is on trial, so the saved ball index decides which
        // tile reads IN USE.
        if (PreferencesUtils.getInstance().getTryBall() < 0) {
            // 显示当前的小球
            if (PreferencesUtils.getInstance().ballIndex() == skinData.getSkin_id()) {
                Label downLabel = findActor("downLabel");
                downLabel.setText("IN USE");
                // 显示黄色的ui not label

                findActor("item_bg_huang_128").setVisible(true);
                findActor("item_bg_lan_127").setVisible(false);
            }
        } else if (PreferencesUtils.getInstance().getTryBall() == skinData.getSkin_id()) {
            inUse();
        }
    }

    public int getStatus() {
        return status;
    }

    public ShopItem downLabel() {
        Label labelFind = findActor("downLabel");
        // Only a label that is already showing is renamed, so a tile that shows its price keeps
        // its price.
        if (labelFind.isVisible()) {
            labelFind.setText("TAP TO USE");
        }
        return this;
    }

    private void addAnimation() {
        {
            Actor huang = findActor("huang");
            float x = huang.getX();
            // The resting point is 1 unit above the layout position. For y = 10 the icon rests at
            // 11, bobs between 13.6 and 8.4, and repeats every 2 seconds.
            float v = huang.getY() + 1;
            huang.addAction(Actions.forever(Actions.sequence(
                    Actions.moveTo(x, v + 2.6f, 0.5f),
                    Actions.moveTo(x, v - 2.6f, 1f),
                    Actions.moveTo(x, v, 0.5f)
            )));
        }
    }

    private void initListener(SkinData skinData, ItemListener listener) {
        uiView.addListener(new OrdinaryButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A ball already bought is reported as SELECTCANUNLOCK whatever the tile's status,
                // so the listener can tell it apart from a purchase.
                if (PreferencesUtils.getInstance().getAlreadyBuyBall().contains(skinData.getSkin_id(), false)) {
                    listener.click(Constant.SELECTCANUNLOCK, skinData, ShopItem.this);
                } else {
                    listener.click(status, skinData, ShopItem.this);
                }

                // Outside the isYindao mode every tap also turns the background yellow. inUse
                // switches the labels only for a ball that is in use or on trial.
                if (!Constant.isYindao) {
                    inUse();
                }
            }
        });

        // 初始化使用
        if (status == Constant.INUSE) {
            listener.click(status, skinData, this);
        }

    }

    public void inUse() {
        findActor("item_bg_huang_128").setVisible(true);
        findActor("item_bg_lan_127").setVisible(false);
        // The price stays visible unless the ball is marked in use or is the trial ball.
        if (status == Constant.INUSE || PreferencesUtils.getInstance().getTryBall() == skinData.getSkin_id()) {
            label.setVisible(false);
            Label downLabel = findActor("downLabel");
            downLabel.setVisible(true);
            downLabel.setText("IN USE");
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // 初始化
    private void initData() {
        ((Label) uiView.findActor("toplabel")).setText(skinData.getSkin_name().toUpperCase());

        Image huang = findActor("huang");
        // The centre is saved before the sprite swap and restored after it, so the new skin stays
        // centred on the same spot.
        float x1 = huang.getX(Align.center);
        float y1 = huang.getY(Align.center);
        DrawableUtil.setNewSpriteDrawable(huang, ((PlistAtlas)
                ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/common.plist")).createSprite("shopres/" + skinData.getSkin_source()
        ));
        huang.setPosition(x1, y1, Align.center);

        if (skinData.getSkin_type() == Constant.COIN) {
            status = Constant.COIN;
        } else if (skinData.getSkin_type() == Constant.DIAMOND) {
            status = Constant.DIAMOND;
        }
        Image coinImage = findActor("coin_126");
        Label findActor = findActor("BitmapFontLabel_8");
        float x = findActor.getX(Align.center);
        float y = findActor.getY(Align.center);
        // Wraps the price label and coin icon and centres the pair 4 units above the label's old
        // centre. hide() fills the text later.
        label = new CoinAndLabel(findActor, coinImage);
        label.setPosition(x, y + 4, Align.center);
        uiView.addActor(label);
        // A centred origin makes any scaling of the tile grow from its middle.
        uiView.setOrigin(Align.center);
        initSize();
        hide(status);
    }

    void initSize() {
        int size = skinData.getSkin_size();
        // Size 1 hides both extra size markers and size 2 hides only the third. Any other value
        // leaves all markers shown.
        if (size == 1) {
            uiView.findActor("size_2").setVisible(false);
            uiView.findActor("size_3").setVisible(false);
        } else if (size == 2) {
            uiView.findActor("size_3").setVisible(false);
        }
    }

    public void hide(int status) {
        // A status other than COIN or DIAMOND leaves the price area untouched.
        if (status == Constant.COIN) {
            uiView.findActor("coin_126").setVisible(true);
            uiView.findActor("downLabel").setVisible(false);
            label.setVisible(true);
            label.setText("" + skinData.getSkin_num());
            label.setX(uiView.getWidth() / 2.0f, Align.center);
        } else if (status == Constant.DIAMOND) {
            Image coin_126 = uiView.findActor("coin_126");
            coin_126.setVisible(true);
            uiView.findActor("downLabel").setVisible(false);
            label.setVisible(true);
            // Shows progress as stars held over price, e.g. 12 stars toward a price of 30 reads
            // "12/30".
            label.setText(FileDataOption.getInstance().getStarNum() + "/" + skinData.getSkin_num());
            DrawableUtil.setNewSpriteDrawable(coin_126, ((PlistAtlas)
                    ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/common.plist")).createSprite("shopres/smallxingxing"));
            label.setX(uiView.getWidth() / 2.0f, Align.center);
            // Each call raises the icon by 1 more unit.
            coin_126.setY(coin_126.getY() + 1);
        }
    }

    private void select() {
        // Only one of the yellow and blue backgrounds is shown at a time, and yellow marks the
        // item in use.
        if (status == Constant.INUSE) {
            findActor("item_bg_huang_128").setVisible(true);
            findActor("item_bg_lan_127").setVisible(false);
        } else {
            findActor("item_bg_huang_128").setVisible(false);
            findActor("item_bg_lan_127").setVisible(true);
        }
    }

    private void loadUi() {
        ManagerUILoader.ManagerUIParameter param = new ManagerUILoader.ManagerUIParameter("cocos/", ConstantInstance.ASSETMANAGERINSTANCE);
        ConstantInstance.ASSETMANAGERINSTANCE.load(uiPath, ManagerUIEditor.class, param);
        // finishLoading blocks until the layout is loaded, so get() on the next line can return it
        // at once.
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        ManagerUIEditor ui = ConstantInstance.ASSETMANAGERINSTANCE.get(uiPath);
        uiView = ui.createGroup();
        BitmapFont bf = getFont("cocos/font/LilitaOne_32_1.fnt", "font");
        Label toplabel = getLabel(bf);
        // The names given to the new labels here are the ones initData, hide and update look up
        // later.
        toplabel.setName("toplabel");
        Group Panel1 = ((Group) uiView.findActor("Panel_1"));
        Actor top = uiView.findActor("zu_875_1");
        // The label is centred 6 units above the placeholder it replaces, and the placeholder is
        // hidden.
        toplabel.setPosition(top.getX(Align.center), top.getY(Align.center) + 6, Align.center);
        top.setVisible(false);
        Panel1.addActor(toplabel);
        toplabel.setFontScale(0.8f);
        {
            Label label2 = getLabel(bf);
            label2.setName("downLabel");
            Actor top1 = uiView.findActor("zu_875_2");
            label2.setPosition(top1.getX(Align.center), top1.getY(Align.center), Align.center);
            Panel1.addActor(label2);
            top1.setVisible(false);
        }

        Label label = getLabel(bf);
        label.setName("BitmapFontLabel_8");
        Actor top1 = uiView.findActor("zu_875_3");
        top1.setVisible(false);
        label.setPosition(top1.getX(Align.center), top1.getY(Align.center), Align.center);
        Panel1.addActor(label);
    }

    private Label getLabel(BitmapFont bitmapFont) {
        // The anonymous subclass's instance initializer sets the style's font field.
        Label toplabel = new Label("", new Label.LabelStyle() {
            {
                font = bitmapFont;
            }
        });
        toplabel.setAlignment(Align.center);
        return toplabel;
    }

    public BitmapFont getFont(String path, String prefix) {
        BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
        param.atlasName = "cocos/plist/common.plist";
        param.isAtlas = false;
        param.preFix = prefix;
        ConstantInstance.ASSETMANAGERINSTANCE.load(path, BitmapFont.class, param);
        // Synchronous load, so the same font is fetched and shared on each call.
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        BitmapFont font = ConstantInstance.ASSETMANAGERINSTANCE.get(path, BitmapFont.class);
        // Linear filtering and non-integer positions keep glyphs smooth when labels are scaled, as
        // with the 0.8 title scale.
        font.setUseIntegerPositions(false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    @SuppressWarnings("all")
    public <T extends Actor> T findActor(String name) {
        Actor actor = uiView.findActor(name);
        // Each lookup also centres the actor's origin.
        actor.setOrigin(Align.center);
        return (T) actor;
    }


    public Group getUiView() {
        return uiView;
    }

    public void change() {
        findActor("item_bg_huang_128").setVisible(false);
        findActor("item_bg_lan_127").setVisible(true);
    }

    /**
     * Returns true only for the currently saved ball. Its label reads TAP TO USE while some trial
     * ball is active, and IN USE otherwise.
     */
    public boolean update() {
        Label down = findActor("downLabel");
        down.setVisible(true);
        if (PreferencesUtils.getInstance().ballIndex() == skinData.getSkin_id()) {
            if (PreferencesUtils.getInstance().getTryBall() >= 0) {
                down.setText("TAP TO USE");
                return true;
            } else {
                down.setText("IN USE");
                return true;
            }
        }
        down.setText("TAP TO USE");
        // A ball that is not owned shows its price instead of the action label.
        if (!PreferencesUtils.getInstance().getHaveBall().contains(skinData.getSkin_id(), false)) {
            down.setVisible(false);
            label.setVisible(true);
        }
        return false;
    }

    /**
     * Marks the item in use and hides the price, but leaves the label text and background as they
     * are.
     */
    public void updateButton() {
        label.setVisible(false);
        status = Constant.INUSE;
    }

    /**
     * true gives the blue background and shows the price again. false gives the yellow background
     * and renames the label without changing whether it is visible.
     */
    public void setBgLan(boolean state) {
        Label downLabel = findActor("downLabel");
        findActor("item_bg_huang_128").setVisible(!state);
        findActor("item_bg_lan_127").setVisible(state);
        if (!state) {
            downLabel.setText("TAP TO USE");
        } else {
            downLabel.setVisible(false);
            ((Image) uiView.findActor("coin_126")).setVisible(true);
            label.setVisible(true);
        }
    }

    public int getIndex() {
        return skinData.getSkin_id();
    }

    public String getIdent() {
        return skinData.getHonor_identifier();
    }

    public int getPrice() {
        return skinData.getSkin_num();
    }


    public String getSkin() {
        return skinData.getAni_skin();
    }

    public String getAnimation() {
        return skinData.getAni_animation();
    }


    public interface ItemListener {
        void click(int status, SkinData skinData, ShopItem shopItem);
    }

    public String getSkinSourceName() {
        return skinData.getSkin_source();
    }
}
