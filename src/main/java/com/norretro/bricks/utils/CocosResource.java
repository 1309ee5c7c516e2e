/*
 * Loads cocos UI layouts from the cocos/ folder through the shared asset manager in
 * ConstantInstance. loadFile loads at once and builds a Group; loadFile1 only queues; unLoadFile
 * releases.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norretro.bricks.constant.ConstantInstance;
import com.ui.ManagerUIEditor;
import com.ui.loader.ManagerUILoader;

public class CocosResource {

    public static Group loadFile(String fileName) {
        if (fileName != null) {
            ManagerUILoader.ManagerUIParameter parameter = new ManagerUILoader.ManagerUIParameter("cocos/", ConstantInstance.ASSETMANAGERINSTANCE);
            ConstantInstance.ASSETMANAGERINSTANCE.load(fileName, ManagerUIEditor.class, parameter);
            // finishLoading also completes every other queued asset, so this call can stall on
            // unrelated loads.
            ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
            ManagerUIEditor editor = ConstantInstance.ASSETMANAGERINSTANCE.get(fileName);
            // Each call builds a new Group from the cached layout.
            return editor.createGroup();
        }else {
            return  new Group();
        }
    }

    public static void loadFile1(String fileName){
        if (fileName != null) {
            ManagerUILoader.ManagerUIParameter parameter = new ManagerUILoader.ManagerUIParameter("cocos/", ConstantInstance.ASSETMANAGERINSTANCE);
            ConstantInstance.ASSETMANAGERINSTANCE.load(fileName, ManagerUIEditor.class, parameter);
        }
    }


    public static void unLoadFile(String fileName){
        if (fileName != null) {
            // Skips names not yet loaded, including ones only queued by loadFile1.
            if (ConstantInstance.ASSETMANAGERINSTANCE.isLoaded(fileName))
                ConstantInstance.ASSETMANAGERINSTANCE.unload(fileName);
        }
    }
}
