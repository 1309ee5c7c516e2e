/*
 * Turns the current level's layout into a flat list of preview entries. On the way, it records the
 * highest change-color count found in the top 13 rows into Constant. Data flows from GameData into
 * a row-by-column grid of ReadLevelData and from there into the list. The grid overload can also
 * be called on its own.
 */
package com.norretro.bricks.screen.view.utils;

import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.actor.game.ReadLevelData;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.PreviewData;

public class MenusUtils {

    public Array<PreviewData> getPreviewData(GameData config) {
        // Also stores config in the shared GameConfig.gameData, so other code sees this level
        // after the call.
        config.readLevel(GameConfig.levelConvertPath(GameConfig.currentLevel));
        GameConfig.gameData = config;
        GameBean gameBean = config.getGameBean();
        // The grid is indexed [posY][posX]; cells with no data stay null and are skipped when
        // flattening.
        ReadLevelData[][] arrays = new ReadLevelData[gameBean.gettHeight()][gameBean.gettWidth()];
        for (GameBean.Data data : gameBean.getData()) {
            ReadLevelData readLevelData = new ReadLevelData(data);
            arrays[data.getPosY()][data.getPosX()] = readLevelData;
        }
        return getPreviewData(arrays);
    }


    public Array<PreviewData> getPreviewData(ReadLevelData[][] arrays) {

        // Runs before flattening and writes both Constant.maxPagePoint fields as a side effect.
        max(13, arrays);
        Array<PreviewData> previewData = new Array<PreviewData>();
        int length = arrays.length;
        for (int j = 0; j < length; j++) {
            // Rows are walked from index 0 upward and each row left to right, so list order
            // follows grid order.
            for (ReadLevelData readLevelData : arrays[j]) {
                if (readLevelData != null) {
                    previewData.add(readLevelData.getPreviewData());
                }
            }
        }
        return previewData;

    }

    public void max(int gameWin, ReadLevelData[][] arrays) {

        // m = min(rows, gameWin): with 20 rows and gameWin 13, rows 0 to 12 are scanned; every row
        // is read with the width of row 0.
        int m = arrays.length;
        if (arrays.length <= gameWin) {
            m = arrays.length;
        } else {
            m = gameWin;
        }
        int a = Integer.MIN_VALUE;
        for (int j = 0; j < m; j++) {
            for (int q = 0; q < arrays[0].length; q++) {
                ReadLevelData readLevelData = arrays[j][q];
                if (readLevelData != null) {
                    int changeColorNum = readLevelData.getChangeColorNum();
                    if (changeColorNum > a) {
                        a = changeColorNum;
                    }
                }

            }
        }

        // If the scanned rows hold no data, both fields get Integer.MIN_VALUE.
        Constant.maxPagePointTemp = a;
        Constant.maxPagePoint = a;

    }

}
