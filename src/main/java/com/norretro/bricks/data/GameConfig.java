package com.norretro.bricks.data;

import com.badlogic.gdx.math.MathUtils;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.csv.CoinBrickData;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.screen.data.LevelData;

public class GameConfig {

    /**
     * 关卡文件的基础路径.
     */
    public static String basePath = "level/";

    /**
     * Convert id to path.
     *
     * @param levelID
     *        the level ID
     * @return the string
     */
    public static String levelConvertPath(int levelID) {
        // For example "level/" followed by the name LevelData.pathMap gives for the ID.
        return basePath + LevelData.pathMap.get(levelID);

    }

    /**
     * 当前关卡.
     */
    public static int currentLevel = 1;

    /**
     * 当前星星的数量
     */
    public static int currentStar;

    /** the current the use ball num. */
    public static int useBall;

    /**
     * the current  gold up.
     */
    public static int getCoinNum;

    /**
     * 当前得分.
     */
    public static int currentScoreNum;

    /** the current data. */
    public static GameData gameData;

    public static int tryBall;

    /**
     * Coin num.
     *
     * @return the int
     */
    public static int coinNum() {
        int coinType = 0;
        // Every tenth level uses coin_type 1 rows; all other levels use type 2.
        boolean boss = (currentLevel % 10 == 0) ? true : false;
        if (boss) {
            coinType = 1;
        } else {
            coinType = 2;
        }

        // Takes the first row in table order of the matching type whose level_id is at least
        // currentLevel. If none matches, downCoin and upCoin keep their earlier values.
        for (CoinBrickData data : CsvResource.coinBrickData) {

            if (coinType == 1) {
                if (data.getCoin_type() != 1) {
                    continue;
                }
                if (data.getLevel_id() >= currentLevel) {
                    Constant.downCoin = data.getCoin_num_min();
                    Constant.upCoin = data.getCoin_num_max();
                    break;
                }
            } else {
                if (data.getCoin_type() != 2) {
                    continue;
                }
                if (data.getLevel_id() >= currentLevel) {
                    Constant.downCoin = data.getCoin_num_min();
                    Constant.upCoin = data.getCoin_num_max();
                    break;
                }
            }
        }

        // Both bounds are inclusive.
        return MathUtils.random(Constant.downCoin, Constant.upCoin);
    }

    /**
     * Random number between one and two.
     *
     * @param one
     *        the one
     * @param two
     *        the two
     * @return the int
     */
    public static int propNum(int one, int two) {
        // Both bounds are inclusive, so propNum(2, 2) is always 2.
        return MathUtils.random(one, two);
    }
}
