/*
 * Wraps a layout group loaded synchronously from "cocos/shop_item.json" through the shared
 * AssetManager. The constructor builds the group at once, so findActor and getUiView can be used
 * right away. findActor centres the origin of each actor it returns, and the status field decides
 * which background initDrawable changes.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.ConstantInstance;
import com.ui.ManagerUIEditor;
import com.ui.loader.ManagerUILoader;

public class ChengJIuItem {

    Group uiView;
    /**
     * status starts equal to INUSE, so initDrawable takes the in-use branch unless status is
     * changed first.
     */
    private int status = 1;
    private int INUSE = 1;
    private String uiPath = "cocos/shop_item.json";

    public ChengJIuItem() {
        loadUi();
    }

    //隐藏或则显示物品售价和金币图片,传入1时隐藏售价和金币，否则相反
    private void hide(int use) {
        //根据use来显示隐藏物品售价和金币图片
        if (use == 1) {

            uiView.findActor("coin_126").setVisible(false);
            uiView.findActor("BitmapFontLabel_8").setVisible(false);
            uiView.findActor("downLabel").setVisible(true);
        } else {
            uiView.findActor("coin_126").setVisible(true);
            uiView.findActor("BitmapFontLabel_8").setVisible(true);
            uiView.findActor("downLabel").setVisible(false);
        }
    }


    //根据状态初始化背景颜色
    private void initDrawable() {
        if (status == INUSE) {//正在使用，隐藏黄色背景
            findActor("item_bg_huang_128").setVisible(false);
        } else {
            findActor("item_bg_lan_127");
        }
    }

    //加载ui
    private void loadUi() {
        ManagerUILoader.ManagerUIParameter parame = new ManagerUILoader.ManagerUIParameter("cocos/", ConstantInstance.ASSETMANAGERINSTANCE);//我们的资源相对assets的路径。
        ConstantInstance.ASSETMANAGERINSTANCE.load(uiPath, ManagerUIEditor.class, parame);
        // finishLoading blocks until the layout is loaded, so the get that follows cannot miss.
        // createGroup returns the group this wrapper keeps.
        ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
        ManagerUIEditor managerUIEditor = (ManagerUIEditor) ConstantInstance.ASSETMANAGERINSTANCE.get(uiPath);
        uiView = managerUIEditor.createGroup();
    }

    //根据名称寻找子actor
    public Actor findActor(String name) {
        Actor actor = uiView.findActor(name);
        // Centring the origin makes later scaling or rotation pivot on the actor's middle. An
        // unknown name returns null, and setOrigin then throws a NullPointerException.
        actor.setOrigin(Align.center);
        return actor;
    }

    public Group getUiView() {
        return uiView;
    }
}
