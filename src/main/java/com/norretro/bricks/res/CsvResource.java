/*
 * Loads the game's CSV tables from internal assets into static arrays and id-keyed maps that other
 * code reads directly. loadFile runs each reader in turn through one shared ReadCsv, which fills
 * an Array with instances of the row class, and several readers then index those rows by an id
 * column. release drops most of the arrays, and readDailyData alone is public and skips work while
 * its array is still set.
 */
package com.norretro.bricks.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.csv.CoinBrickData;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.csv.SkinData;
import com.norretro.bricks.data.PropBrickData;
import com.norretro.bricks.data.PropObtainData;
import com.norretro.bricks.redcsv.ReadCsv;

import java.io.BufferedReader;
import java.util.HashMap;

/**
 * 读csv文件
 */
public class CsvResource {

    /**
     * One instance serves every table read below.
     */
    static ReadCsv readCsv = new ReadCsv();

    public static Array<SkinData> skinDataArray;
    public static HashMap<Integer, SkinData> skinDataBallHashMap;
    public static Array<CoinBrickData> coinBrickData;
    public static Array<HonorData> honorData;
    public static Array<DailyData> dailyData;
    /**
     * Unlike the other maps, these two are created at class load; their readers add into the
     * existing map and create a new one only when the field is null, as release leaves
     * propBrickDataHashMap.
     */
    public static HashMap<Integer, DailyData> dailyDataHashMap = new HashMap<>();
    public static HashMap<Integer, PropBrickData> propBrickDataHashMap = new HashMap<>();
    public static HashMap<Integer, PropObtainData> propObtainDataHashMap;
    public static Array<PropObtainData> propObtainData;

    /**
     * 读skin.csv
     */
    private static void readSkinData() {
        skinDataArray = new Array<SkinData>();
        skinDataBallHashMap = new HashMap<Integer, SkinData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/skin.csv").reader());

        readCsv.read(skinDataArray, b, SkinData.class);

        // HashMap.put keeps the last row for a repeated skin id.
        for (SkinData skinData : skinDataArray) {
            skinDataBallHashMap.put(skinData.getSkin_id(), skinData);
        }
    }

    /**
     * 读金币转砖块数量
     */
    private static void readCoinBrickData() {
        coinBrickData = new Array<CoinBrickData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/coinbrick.csv").reader());
        readCsv.read(coinBrickData, b, CoinBrickData.class);
    }

    /**
     * 读成就
     */
    private static void readHonorData() {
        honorData = new Array<HonorData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/honor.csv").reader());
        readCsv.read(honorData, b, HonorData.class);
    }

    /**
     * 得到每日任务
     */
    public static void readDailyData() {
        // Acts as a load-once guard: after release sets dailyData to null, the next call reads
        // daily.csv again.
        if (dailyData != null) {
            return;
        }
        dailyData = new Array<DailyData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/daily.csv").reader());
        readCsv.read(dailyData, b, DailyData.class);
        if (dailyDataHashMap == null) {
            dailyDataHashMap = new HashMap<Integer, DailyData>();
        }
        for (DailyData dailyDatum : dailyData) {
            if (dailyDatum == null) {
                continue;
            }

            dailyDataHashMap.put(dailyDatum.getDaily_id(), dailyDatum);
        }
    }


    /**
     * 读特殊砖块
     */
    private static void readPropBrickData() {
        Array<PropBrickData> propBrickDataArray = new Array<PropBrickData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/propBrick.csv").reader());
        readCsv.read(propBrickDataArray, b, PropBrickData.class);
        if (propBrickDataHashMap == null) {
            propBrickDataHashMap = new HashMap<Integer, PropBrickData>();
        }

        for (PropBrickData propBrickData : propBrickDataArray) {

            // Rows are added on top of whatever the map already holds, so a second load without
            // release overwrites matching level ids and keeps the rest.
            propBrickDataHashMap.put(propBrickData.getLevel_id(), propBrickData);
        }
    }

    /**
     * 读道具
     */
    private static void readPropObtainData() {
        propObtainData = new Array<PropObtainData>();
        BufferedReader b = new BufferedReader(Gdx.files.internal("csv/propObtain.csv").reader());
        readCsv.read(propObtainData, b, PropObtainData.class);
        propObtainDataHashMap = new HashMap<Integer, PropObtainData>();
        for (PropObtainData propObtainDatum : propObtainData) {
            // The text prop id becomes a numeric key; every unrecognised id maps to 0, so such
            // rows overwrite one another.
            int propId = parsePropId(propObtainDatum.getPropId());
            propObtainDataHashMap.put(propId, propObtainDatum);
        }

    }

    /**
     * Maps "prop1" to "prop7" onto 1 to 7 and "propRecall" onto 8; for example "prop4" returns 4,
     * and any other text returns 0.
     */
    private static int parsePropId(String propId) {

        if (propId.equals("prop1")) {
            return 1;
        } else if (propId.equals("prop2")) {
            return 2;
        } else if (propId.equals("prop3")) {
            return 3;
        } else if (propId.equals("prop4")) {
            return 4;
        } else if (propId.equals("prop5")) {
            return 5;
        } else if (propId.equals("prop6")) {
            return 6;
        } else if (propId.equals("prop7")) {
            return 7;
        } else if (propId.equals("propRecall")) {
            return 8;

        }
        return 0;
    }

    /**
     * Order matters only for readDailyData: if it already ran, this call keeps the earlier daily
     * rows.
     */
    public static void loadFile() {
        readSkinData();
        readCoinBrickData();
        readHonorData();
        readDailyData();
        readPropBrickData();
        readPropObtainData();
    }

    /**
     * Leaves skinDataBallHashMap, dailyDataHashMap and propObtainDataHashMap populated, so lookups
     * through them still work after release until the readers rebuild or refill them.
     */
    public static void release() {
        skinDataArray = null;
        coinBrickData = null;
        honorData = null;
        dailyData = null;
        propBrickDataHashMap = null;
        propObtainData = null;
    }
}
