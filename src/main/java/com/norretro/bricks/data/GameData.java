/*
 * Loads one level file into a GameBean and derives a per-level cap from it. readLevel parses the
 * JSON file and passes each row of its data string to the bean, which then places coins, props and
 * freezes. getGameBean recomputes the cap into Constant before returning the bean, so readLevel
 * must run first because it alone sets data.
 */
package com.norretro.bricks.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.res.BlackType;
import com.norretro.bricks.utils.PythonDict;

import java.util.HashMap;

public class GameData {

    /**
     * Static and shared by all instances; each constructor call puts the same BlackType entries
     * under their index again, so repeated construction only overwrites them.
     */
    public static HashMap<Integer, BlackType> hashMap = new HashMap<Integer, BlackType>();

    private GameBean data;

    public GameData() {
        for (BlackType type : BlackType.values()) {
            hashMap.put(type.getIndex(), type);
        }
    }

    @SuppressWarnings("rawtypes")
    public void readLevel(String levelPath) {
        FileHandle fileHandle = null;
        // Desktop runs read the level from local storage, and other platforms read it from the
        // packaged internal files.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            fileHandle = Gdx.files.local(levelPath);
        } else {
            fileHandle = Gdx.files.internal(levelPath);
        }

        Json json = new Json();
        String string = fileHandle.readString();
        PythonDict result = json.fromJson(PythonDict.class, string);
        // The numeric fields are cast to Float, so a value parsed as any other type throws
        // ClassCastException.
        float qiuNum = (Float) result.get("qiu");

        data = new GameBean();
        data.setBallNum((int) qiuNum);

        float width = (Float) result.get("width");
        data.settWidth((int) width);

        float height = (Float) result.get("hight");
        data.settHeight((int) height);

        String content = (String) result.get("data");
        // Rows are split on CRLF only, and addData drops any row that does not split into exactly
        // four space-separated fields.
        String[] split = content.split("\r\n");
        for (String str : split) {
            String[] s = str.split(" ");
            data.addData(s);
        }

        data.getDataAndRandom();

    }

    /**
     * 计算前13行方块中按面积折算后的最大血量.
     */
    public void maxNum() {
        Array<GameBean.Data> data2 = data.getData();

        int temp = Integer.MIN_VALUE;

        for (GameBean.Data data : data2) {
            // Only bricks with posY up to 13 count. The division is integer division, so num 9 on
            // area 2 gives 4. If no brick qualifies, temp stays Integer.MIN_VALUE.
            if (data.getPosY() <= 13) {

                int setArea = BrickObject.setArea(data.getIndexID());
                int num = data.getNum() / setArea;
                if (num > temp) {
                    temp = num;
                }
            }
        }
        //制定当前本方块的几页
        Constant.maxPagePointTemp = temp;
        Constant.maxPagePoint = temp;

    }

    /**
     * Gets the game bean.
     *
     * @return the game bean
     */
    public GameBean getGameBean() {
        maxNum();
        return data;
    }

}
