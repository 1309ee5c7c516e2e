/*
 * Static slots for shared objects such as the game, asset manager, world view and Spine renderer;
 * all start null and nothing here assigns them, so each must be set before first use.
 */
package com.norretro.bricks.constant;

import com.badlogic.gdx.assets.AssetManager;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.norretro.bricks.AdsAndShopListener;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.screen.view.WorldView;

public class ConstantInstance {
    public static AdsAndShopListener ADSANDSHOPLISTENER;
    public static AssetManager ASSETMANAGERINSTANCE;
    public static WorldView worldView;
    public static BrickLog log;
    public static BricksGame GAMEINSTANCE;
    public static SkeletonRenderer RENDERER;
}
