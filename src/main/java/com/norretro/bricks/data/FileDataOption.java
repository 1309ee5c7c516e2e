package com.norretro.bricks.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.redcsv.ConvertUtil;
import com.norretro.bricks.utils.FlurryUtils;

public class FileDataOption {

    /**
     * 创建 FileDataOption.java 的实例.
     */
    public static FileDataOption instance = new FileDataOption();
    /**
     * 星星总数.
     */
    private int starNum;
    /**
     * 是否已经更新.
     */
    private boolean alreadyUpdated = false;
    /**
     * 关卡ID到星星数的映射.
     */
    private ArrayMap<Integer, Integer> arrayMap = new ArrayMap<Integer, Integer>();

    /**
     * FileDataOption.java.
     */
    private FileDataOption() {
    }

    /**
     * Gets the single instance of FileDataOption.java.
     * 
     * @return single instance of FileDataOption.java
     */
    public static FileDataOption getInstance() {
        if (instance == null) {
            instance = new FileDataOption();
        }
        return instance;
    }

    /**
     * Save level star.
     *
     * @param levelId the level id
     * @param star the star
     */
    public void saveLevelStar(int levelId, int star) {

        alreadyUpdated = false;

        // The stored stars are read first, so the other levels are written back too, and the
        // level's old stars count in the previous total.
        int old = getArrayMap().get(levelId, 0);
        arrayMap.put(levelId, star);
        // The file holds ArrayMap.toString() output, for example "{3=2, 5=3}", and readLevelStar
        // parses exactly that shape.
        Gdx.files.local("levelstar.txt").writeString(arrayMap.toString(), false);
        // Reread so that starNum already includes the value just stored before it is passed to
        // getStarReward.
        readLevelStar();
        int honor = PreferencesUtils.getInstance().getStarReward(starNum - star + old, starNum);
        if (honor > 0) {
            FlurryUtils.honor("starHonor_" + honor);
        }
    }

    /**
     * Read level star.
     */
    public void readLevelStar() {
        alreadyUpdated = true;
        starNum = 0;
        arrayMap.clear();
        FileHandle handle = Gdx.files.local("levelstar.txt");
        if (!handle.exists()) {
            return;
        }
        String string = handle.readString();
        // Skips "{}", which is what an empty map writes.
        if (string.length() > 2) {
            string = string.replace("{", "");
            string = string.replace("}", "");
            string = string.replace(",", "");

            // Without braces and commas "{3=2, 5=3}" becomes "3=2 5=3", so a space split yields
            // one "level=star" pair per token.
            String[] splitArr = string.split(" ");
            for (String str : splitArr) {
                String[] arr = str.split("=");
                if (arr.length == 2) {
                    // A star count that does not convert counts as 0 but its level is still
                    // stored.
                    int s = ConvertUtil.convertToInt(arr[1], 0);
                    starNum += s;
                    arrayMap.put(Integer.valueOf(arr[0]), s);
                }
            }
        }
    }

    /**
     * Gets the array map.
     *
     * @return the array map
     */
    public ArrayMap<Integer, Integer> getArrayMap() {
        // Loads lazily; saveLevelStar clears the flag and its own reread sets it again.
        if (!alreadyUpdated) {
            readLevelStar();
        }
        return arrayMap;
    }

    /**
     * Get star num.
     * 
     * @return the star num
     */
    public int getStarNum() {
        if (!alreadyUpdated) {
            readLevelStar();
        }
        // While Constant.quanjiesuo is set this reports 1000 whatever the stored stars are.
        if (!Constant.quanjiesuo) {
            return starNum;
        } else {
            return 1000;
        }
    }

}
