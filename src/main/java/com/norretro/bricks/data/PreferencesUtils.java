/*
 * Persists game progress, coins, ball ownership, daily-task and lifetime honor counters, prop
 * counts and one-time UI flags in the libGDX Preferences store named "brickgame". A single shared
 * instance is created in the static block or lazily in getInstance, and both paths also read level
 * stars through FileDataOption and reset the trial ball to -1. Most setters flush right after
 * writing. saveHandPoint, savePointAnima and saveYindao only put, so their values reach disk with
 * the next flush from any other setter. Lists are stored as space-separated strings and parsed
 * back with split(" ").
 */
package com.norretro.bricks.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.redcsv.ConvertUtil;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.screen.data.LevelData;
import com.norretro.bricks.utils.CalendarUtils;
import com.norretro.bricks.utils.FlurryUtils;

import java.util.HashMap;

/**
 * 管理手机磁盘数据
 */

public class PreferencesUtils {
    /**
     * Set by the constructor: true only when no install_time was stored yet, so it stays true for
     * the whole first run.
     */
    public static boolean isNewUser = true;
    public static PreferencesUtils instance;
    private Preferences preferences;//签名为“brickgame”的手机数据

    static {
        // Runs when the class is first loaded, so Gdx.app must already exist by then; it leaves
        // instance non-null before any getInstance call.
        if (instance == null) {
            instance = new PreferencesUtils();
            FileDataOption.getInstance().readLevelStar();
            instance.saveTryBall(-1);//初始化默认的尝试球
        }
    }

    public PreferencesUtils() {
        preferences = Gdx.app.getPreferences("brickgame");
        long installTime = preferences.getLong("install_time", -1);
        // A stored -1 means first launch. The install time is written and flushed at once so the
        // next launch takes the else branch.
        if (installTime == -1) {//如果是第一次安装此应用
            preferences.putLong("install_time", System.currentTimeMillis());//记录下安装时间
            preferences.flush();
            isNewUser = true;
        } else {
            isNewUser = false;
        }

    }

    /**
     * 连胜或者连败的次数
     */
    public void addCurrentSuccessOrFailedNum() {
        // Reads, increments and writes back. An unset key reads as 0, so the first call stores 1.
        saveCurrentSuccessOrFailedNum(getCurrentSuccessOrFailedNum() + 1);
    }

    /**
     * 保存胜利或者失败次数
     *
     * @param num
     */
    public void saveCurrentSuccessOrFailedNum(int num) {
        preferences.putInteger("successorfailnum", num);
        preferences.flush();
    }

    /**
     * 获得胜利或者失败次数
     */
    public int getCurrentSuccessOrFailedNum() {
        return preferences.getInteger("successorfailnum");
    }

    /**
     * 保存当前进度
     */
    public void saveCurrentPlayLevel() {
        // Progress only advances when the player is on the highest unlocked level. Example: stored
        // 5 and currentLevel 5 gives currentLevel 6, daily and honor pass counts each +1, and 6
        // stored. With currentLevel 3 it just moves to 4 without saving. With currentLevel above
        // the stored level nothing changes.
        if (GameConfig.currentLevel == getCurrentPlayLevel()) {
            GameConfig.currentLevel++;
            saveCurrentDateRenwu(1, Constant.PASS_LEVEL);
            saveHonor(1, Constant.PASS_LEVEL);
            // Past the last level file, currentLevel is clamped back (e.g. 100 files: 101 becomes
            // 100) and "complete" is set. The early return leaves current_play_level at its
            // previous value.
            if (GameConfig.currentLevel > LevelData.getFileNum()) {//所有关卡都通过
                GameConfig.currentLevel = LevelData.getFileNum();
                preferences.putBoolean("complete", true);
                preferences.flush();
                return;
            }
            preferences.putInteger("current_play_level", GameConfig.currentLevel);
            preferences.flush();
        } else if (GameConfig.currentLevel < getCurrentPlayLevel()) {
            GameConfig.currentLevel++;
        }

    }

    /**
     * 是否已通过所有关卡
     */
    public boolean getComplete() {
        return preferences.getBoolean("complete");
    }

    /**
     * 获得当前通过的关数
     */
    public int getCurrentPlayLevel() {
        return preferences.getInteger("current_play_level", 1);//首次为1
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // Removes every key, including install_time. isNewUser is not recomputed until a new
        // instance is built. The local levelstar.txt file is deleted as well.
        preferences.clear();
        preferences.flush();
        //delete this file
        if (Gdx.files.local("levelstar.txt").exists()) {
            Gdx.files.local("levelstar.txt").delete();
        }
    }

    //***********************BALL**************************//

    //获取当前选中的球
    public int ballIndex() {
        // Default 1001 matches the ball that getHaveBall reports as owned when nothing is stored.
        return preferences.getInteger("cur_ball_use", 1001);
    }

    //保存当前选中的球，仅限已拥有的球
    public void saveBallIndex(int ballIndex) {
        // Ignores balls not in the owned list, so cur_ball_use always names an owned ball or the
        // default.
        if (!getHaveBall().contains(ballIndex, false)) {
            return;
        }
        preferences.putInteger("cur_ball_use", ballIndex);
        preferences.flush();
    }

    public void addalreaBuyBall(int index) {
        Array<Integer> already = getAlreadyBuyBall();
        if (!already.contains(index, false)) {
            already.add(index);
        }
        // The joined list is rewritten even when the index was already present; contains(…, false)
        // compares by equals.
        preferences.putString("cur_buy_use", already.toString(" "));
        preferences.flush();
    }

    public Array<Integer> getAlreadyBuyBall() {
        Array<Integer> array = new Array<Integer>();
        String ss = preferences.getString("cur_buy_use", " ");
        String[] split = ss.split(" ");
        for (String str : split) {
            // Each space-separated token is converted with -1 passed as the fallback value.
            array.add(ConvertUtil.convertToInt(str, -1));
        }
        return array;
    }


    /**
     * 保存金币数量
     *
     * @param coinnum
     */
    public void saveCoinNum(int coinnum) {
        // Adds coinnum to the current total rather than replacing it, so a negative argument
        // spends coins. When Constant.quanjiesuo is set, the base is the fixed 2000, so the stored
        // value becomes 2000 + coinnum.
        preferences.putInteger("coin_num", getCoinNum() + coinnum);
        preferences.flush();
        BrickLog.INFO("current coin num", "" + getCoinNum());
    }

    /**
     * 获取金币数量
     */
    public int getCoinNum() {
        // With Constant.quanjiesuo set, the stored count is ignored and 2000 is returned.
        if (!Constant.quanjiesuo) {
            return preferences.getInteger("coin_num", 0);
        } else {
            return 2000;
        }
    }

    /**
     * 每日任务保存天数
     */
    public void saveCurrentDate() {
        preferences.putString("daily_current_data", CalendarUtils.getYMD());
        preferences.flush();
    }

    public void saveRenWu(String ss) {
        preferences.putString("daily_current_renwu", ss);
        preferences.flush();
    }

    //获取当前保存的天数
    public String getCurrentDate() {
        // "0 0 0" is returned until saveCurrentDate has stored a CalendarUtils.getYMD() value.
        return preferences.getString("daily_current_data", "0 0 0");
    }

    //获取已经抽取的任务
    public String getRenWu() {
        return preferences.getString("daily_current_renwu", "");
    }

    /**
     * 保存当前的成就任务记录
     * 1:消除关数2:获取星星数3:观看视频4:使用道具5:打到砖块数量
     */
    public void saveCurrentDateRenwu(int plusNum, int type) {
        saveCurrentDateRenwu(plusNum, type, 1);
    }

    /**
     * mode 1 代表不覆盖值,累加
     * mode 2 代表覆盖值
     *
     * @param plusNum
     * @param type
     * @param mode
     */
    public void saveCurrentDateRenwu(int plusNum, int type, int mode) {
        // Only the five type constants map to a key; any other type leaves key null.
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "current_day_pass_level";
        } else if (type == Constant.GAIN_STAR) {
            key = "current_day_gain_star";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "current_day_watch_video";
        } else if (type == Constant.USE_PROP) {
            key = "current_day_use_prop";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "current_day_break_bricks";
        }
        // Mode 1 adds plusNum to the stored count; any other mode overwrites it with plusNum.
        if (mode == 1) {
            putString(key, getCurrentDateRenwu(type) + plusNum);
        } else {
            putString(key, plusNum);
        }
        // With no daily task list loaded, the count is saved but completion analytics are skipped.
        if (MenuData.finalData == null) return;
        for (DailyData data : MenuData.finalData) {
            // Task daily types are compared after subtracting one from them.
            if ((data.getDaily_type() - 1) == type) {
                int renwuLen = getCurrentDateRenwu(data.getDaily_type() - 1);//现在任务的累积
                int oldLen = renwuLen - plusNum;
                int targetLen = data.getDaily_achieve_num();
                // Fires only on the call that crosses the target. Example: target 10, previous 8,
                // plusNum 3 gives 11, and 10 > 8 and 11 >= 10, so it fires; the next call has
                // previous 11 and does not fire. In overwrite mode with plusNum 0, previous equals
                // current, so it never fires.
                if (targetLen > oldLen && renwuLen >= targetLen) {//完成任务了
                    FlurryUtils.daily("complete_" + data.getDaily_id());
                }
            }
        }
    }


    /**
     * 获取当前保存的累积值
     *
     * @param type
     * @return
     */
    public int getCurrentDateRenwu(int type) {
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "current_day_pass_level";
        } else if (type == Constant.GAIN_STAR) {
            key = "current_day_gain_star";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "current_day_watch_video";
        } else if (type == Constant.USE_PROP) {
            key = "current_day_use_prop";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "current_day_break_bricks";
        }
        return preferences.getInteger(key, 0);
    }

    /**
     * 存储昨天的累积值
     */
    public void saveOldCurrentDateRenwu() {
        // Copies today's counts into the *_old keys for type values 0 through 3.
        for (int i = 0; i < 4; i++) {
            saveOldCurrentDateRenwu(i, getCurrentDateRenwu(i));
        }
    }

    //存储昨天per累积值
    public void saveOldCurrentDateRenwu(int type, int value) {
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "current_day_pass_level_old";
        } else if (type == Constant.GAIN_STAR) {
            key = "current_day_gain_star_old";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "current_day_watch_video_old";
        } else if (type == Constant.USE_PROP) {
            key = "current_day_use_prop_old";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "current_day_break_bricks_old";
        }
        putString(key, value);
    }

    //获取昨天保存的累积值
    public int getOldCurrentDateRenwu(int type) {
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "current_day_pass_level_old";
        } else if (type == Constant.GAIN_STAR) {
            key = "current_day_gain_star_old";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "current_day_watch_video_old";
        } else if (type == Constant.USE_PROP) {
            key = "current_day_use_prop_old";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "current_day_break_bricks_old";
        }
        return preferences.getInteger(key, 0);
    }


    /**
     * 清除当天数据
     */
    public void clearCurrentDayData() {
        // Overwrite mode with 0 resets the counts for type values 0 to 3, and because plusNum is 0
        // the completion check cannot fire.
        for (int index = 0; index < 4; index++) {
            saveCurrentDateRenwu(0, index, 2);//覆盖值为
        }
        // Empties the list of claimed task rewards so the tasks can be claimed again on the new
        // day.
        putString("alreadyFinshTask", "");//以领取奖励的任务
    }



    /**
     * 荣耀事件
     * 1:消除关数2:获取星星数3:观看视频4:使用道具5:打到砖块数量
     */
    public void saveHonor(int plusNum, int type) {
        // Lifetime totals kept under keys separate from the daily counters, so clearCurrentDayData
        // does not touch them.
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "pass_level";
        } else if (type == Constant.GAIN_STAR) {
            key = "gain_star";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "watch_video";
        } else if (type == Constant.USE_PROP) {
            key = "use_prop";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "break_bricks";
        }
        putString(key, plusNum + getHonor(type));

    }

    public int getHonor(int type) {
        String key = null;
        if (type == Constant.PASS_LEVEL) {
            key = "pass_level";
        } else if (type == Constant.GAIN_STAR) {
            key = "gain_star";
        } else if (type == Constant.WATCH_VIDEO) {
            key = "watch_video";
        } else if (type == Constant.USE_PROP) {
            key = "use_prop";
        } else if (type == Constant.BREAK_BRICKS) {
            key = "break_bricks";
        }
        return preferences.getInteger(key, 0);
    }

    /**
     * Both overloads flush after every write. The int overload stores an integer despite its name.
     */
    private void putString(String key, String value) {
        preferences.putString(key, value);
        preferences.flush();
    }

    private void putString(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

    /**
     * 已经领取过的任务
     */
    public void saveAlreadyFinishTask(String taskId) {
        // Appends without a duplicate check, so claiming the same task twice stores its id twice.
        Array<String> val = getAlreadyFinishTask();
        val.add(taskId);
        putString("alreadyFinshTask", val.toString(" "));
    }

    //取消任务
    public void removeAlreadyFinishTask(String taskId) {
        Array<String> val = getAlreadyFinishTask();
        // Removes only the first entry equal to taskId.
        val.removeValue(taskId, false);
        putString("alreadyFinshTask", val.toString(" "));
    }

    //获取已经领取过的任务
    public Array<String> getAlreadyFinishTask() {
        String str = preferences.getString("alreadyFinshTask", "");
        // With nothing stored, "".split(" ") yields one empty string, so the returned array then
        // holds a single "" entry rather than being empty.
        String[] split = str.split(" ");
        Array<String> array = new Array<String>();
        for (String k : split) {
            array.add(k);
        }
        return array;
    }

    /**
     * 每日成就
     *
     * @param taskId
     */
    public void saveAlreadyAchieve(String  taskId){
        // Appends to the space-separated "alreadyAchieve" list without checking for duplicates.
        Array<String> val = getAlreadyAchieve();
        val.add(taskId);
        putString("alreadyAchieve", val.toString(" "));
    }
    public Array<String> getAlreadyAchieve() {
        // Parsed the same way as the claimed-task list, so an empty store gives one "" entry.
        String str = preferences.getString("alreadyAchieve", "");
        String[] split = str.split(" ");
        Array<String> array = new Array<String>();
        for (String k : split) {
            array.add(k);
        }
        return array;
    }

    /**
     * 未选中的任务ID
     *
     * @param dailyLevelid
     */
    public void saveNotSelect(Integer dailyLevelid) {
        // Stores a single id, overwriting any earlier value.
        putString("daily_not_select", (dailyLevelid + ""));
    }

    //保存老任务
    public void addOldRenwu(int renwuId) {
        // Appends renwuId as text to the space-separated "old_renwu" list.
        Array<String> val = getOldRenwu();
        val.add(renwuId + "");
        putString("old_renwu", val.toString(" "));
    }

    //获取老任务的ID
    public Array<String> getOldRenwu() {
        String oldRenwu = preferences.getString("old_renwu", "");
        String[] split = oldRenwu.split(" ");
        Array<String> array = new Array<String>();
        for (String str : split) {
            array.add(str);
        }
        return array;
    }

    public void saveOldRenwu(String renwu) {
        // Replaces the whole old_renwu list with the given space-separated string.
        putString("old_renwu", renwu);
    }


    /**
     * 道具数量
     *
     * @param propId
     */
    public int getPropNum(int propId) {
        // Returns -1 for an unknown propId or an unset key. With Constant.quanjiesuo set it
        // returns 100 for any known prop.
        String key = setKeyName(propId);
        if (key != null) {
            if (Constant.quanjiesuo) {
                return 100;
            }
            return preferences.getInteger(key, -1);
        }
        return -1;
    }

    public void addPropNum(int propId, int num) {
        String key = setKeyName(propId);
        if (key != null) {
            // An unset key reads as 0 here, so adding 3 to a never-set prop stores 3, while
            // getPropNum would have reported -1 before.
            int value = preferences.getInteger(key);
            preferences.putInteger(key, value + num);
            preferences.flush();
        } else {
            BrickLog.INFO("fool ???? " + key + "：key value");
        }
    }

    public void setPropNum(int propId, int num) {
        String key = setKeyName(propId);
        if (key != null) {
            preferences.putInteger(key, num);
        } else {
            BrickLog.INFO("fool ???? " + key + "：key value");
        }
        // Flushes even when propId had no key and nothing was written.
        preferences.flush();
    }

    public void setPropNum(String key, int num) {
        preferences.putInteger(key, num);
        preferences.flush();
    }

    /**
     * 初始化道具数量
     */
    public void setDefaultPropNum() {
        // Overwrites every listed prop count with its configured amount from
        // CsvResource.propObtainData.
        for (PropObtainData data : CsvResource.propObtainData) {
            setPropNum(data.getPropId(), data.getPropNum());
        }
    }


    //保存复活计数
    public void addFuhuoOpenNum() {
        BrickLog.DEBUG("复活计数：");
        // Increments the revive counter. isFuhuo turns true once it reaches 3, and saveFuhuo can
        // reset it.
        preferences.putInteger("fuhuo", getFuhuoNum() + 1);
        preferences.flush();
    }

    private int getFuhuoNum() {
        return preferences.getInteger("fuhuo", 0);
    }

    public void saveFuhuo(int va) {
        preferences.putInteger("fuhuo", va);
        preferences.flush();
    }

    public boolean isFuhuo() {
        if (getFuhuoNum() >= 3) {
            BrickLog.DEBUG("复活1");
            return true;
        } else {
            BrickLog.DEBUG("复活2");
            return false;
        }
    }


    public int getShopItemStatus(){


        // Returns 1 until the "shopStatus" key has been written.
        return preferences.getInteger("shopStatus",1);
    }

    /**
     * 是否保存过提醒
     */
    public void saveHandPoint() {
        preferences.putBoolean("hasPoint", true);
    }

    public boolean getHandPoint() {
        return preferences.getBoolean("hasPoint", false);
    }

    /**
     * 是够显示手的动画
     *
     * @return
     */
    public boolean isPointAnima() {
        return preferences.getBoolean("pointAnima", false);
    }

    public void savePointAnima() {
        preferences.putBoolean("pointAnima", true);
    }


    public void saveHaveBall(String ballName) {
        saveHaveBall(keyNameToIndex(ballName));
    }

    /**
     * Maps shop ball names to ball ids; 1017 has no name here. Unknown names give -1, which
     * saveHaveBall(int) then adds to the owned list as-is.
     */
    public int keyNameToIndex(String ballName) {
        if (ballName.equals("SwimRing")) {
            return 1011;
        } else if (ballName.equals("Bird")) {
            return 1012;
        } else if (ballName.equals("Lollipop")) {
            return 1013;
        } else if (ballName.equals("Baseketball")) {
            return 1014;
        } else if (ballName.equals("Doughnut")) {
            return 1015;
        } else if (ballName.equals("Asteroid")) {
            return 1016;
        } else if (ballName.equals("Watermelon")) {
            return 1018;
        } else if (ballName.equals("Boling")) {
            return 1019;
        } else if (ballName.equals("Star")) {
            return 1020;
        } else if (ballName.equals("Flower")) {
            return 1021;
        }
        return -1;
    }

    public void saveHaveBall(int ballIndex) {
        Array<Integer> already = getHaveBall();
        // Appends without a duplicate check, unlike addalreaBuyBall.
        already.add(ballIndex);
        preferences.putString("haveball", already.toString(" "));
        preferences.flush();
    }

    public Array<Integer> getHaveBall() {
        Array<Integer> array = new Array<Integer>();
        // With nothing stored, the default "1001" makes the starting ball owned. Tokens that
        // convert to 0 (the fallback value passed) are skipped.
        String background = preferences.getString("haveball", "1001");//默认值为1001
        String[] split = background.split(" ");
        for (String str : split) {
            int index = ConvertUtil.convertToInt(str, 0);
            if (index == 0) {
                continue;
            }
            array.add(index);
        }
        return array;
    }

    //保存试用的球的花色
    public void saveTryBall(int ballIndex) {
        preferences.putInteger("try_ball_index", ballIndex);
        preferences.flush();
    }

    //获得试用的球的花色
    public int getTryBall() {
        // -1 means no trial ball. Every instance creation writes -1 here.
        return preferences.getInteger("try_ball_index",-1);

    }

    /**
     * 是否完成新世界引导
     *
     * @return
     */
    public boolean isYindaoComplete() {
        return preferences.getBoolean("yindao", false);
    }

    /**
     * 新世界引导
     */
    public void saveYindao() {
        preferences.putBoolean("yindao", true);
    }

    public boolean isMute() {
        // The first call writes true and flushes, so later calls read the stored value and the
        // false default is never used.
        if (!preferences.contains("mute")) {//未保存过时默认写入true
            saveMute(true);
        }
        return preferences.getBoolean("mute", false);
    }

    public void saveMute(boolean mute) {
        preferences.putBoolean("mute", mute);
        preferences.flush();
    }

    //flurry
    public int flurryGetLevel() {
        // Returns -1 until flurrySaveLevel has run once.
        return preferences.getInteger("flurrysavelevel", -1);
    }

    public void flurrySaveLevel() {
        // Records GameConfig.currentLevel at the time of the call.
        preferences.putInteger("flurrysavelevel", GameConfig.currentLevel);
        preferences.flush();
    }

    /**
     * 最欢迎动画
     *
     * @return
     */
    public boolean getEightSuperAni() {
        return preferences.getBoolean("eightShowSuperAni", false);
    }

    public void saveEightShowSuperAni() {
        preferences.putBoolean("eightShowSuperAni", true);
        preferences.flush();
    }

    /**
     * The static block normally sets instance first. This branch only builds a new instance, with
     * the same level-star read and trial-ball reset, when the public field is null.
     */
    public static PreferencesUtils getInstance() {
        if (instance == null) {
            instance = new PreferencesUtils();
            FileDataOption.getInstance().readLevelStar();
            instance.saveTryBall(-1);//初始化默认的尝试球
        }
        return instance;
    }

    private HashMap<Integer, Integer> hashMap = null;

    //获取对应数量的成就索引，没有则返回-1
    public int getChengJiuIndex(int num) {
        // The table is built lazily on first use, and only exact keys match: num 15 gives -1, num
        // 20 gives 102.
        if (hashMap == null) {
            hashMap = new HashMap<Integer, Integer>();
            hashMap.put(10, 101);
            hashMap.put(20, 102);
            hashMap.put(30, 103);
            hashMap.put(40, 104);
            hashMap.put(50, 105);
            hashMap.put(60, 106);
            hashMap.put(70, 107);
            hashMap.put(80, 108);
            hashMap.put(90, 109);
            hashMap.put(100, 110);
            hashMap.put(120, 111);
            hashMap.put(140, 112);
            hashMap.put(160, 113);
            hashMap.put(180, 114);
            hashMap.put(200, 115);
            hashMap.put(250, 116);
            hashMap.put(300, 117);
        }
        Integer index = hashMap.get(num);
        if (index == null) {
            return -1;
        } else {
            return index;
        }
    }

    private HashMap<Integer, Integer> starH = null;

    /**
     * Scans every integer from playLevel to starIndex inclusive and returns the reward of the
     * first threshold found. Example: playLevel 50, starIndex 70 reaches 60 and returns 202. If
     * playLevel > starIndex, or no threshold lies in the range, it returns -1.
     */
    public int getStarReward(int playLevel, int starIndex) {
        if (starH == null) {
            starH = new HashMap<Integer, Integer>();
            starH.put(29, 201);
            starH.put(60, 202);
            starH.put(105, 203);
            starH.put(165, 204);
            starH.put(230, 205);
            starH.put(315, 206);
            starH.put(415, 207);
            starH.put(525, 208);
            starH.put(670, 209);
            starH.put(820, 210);
            starH.put(900, 211);
        }
        for (int i = playLevel; i <= starIndex; i++) {
            Integer val = starH.get(i);
            if (val != null) {
                return val;
            }
        }

        return -1;
    }

    /**
     * 检测可领任务
     */
    public boolean checkRenwu() {
        // Requires MenuData.finalData to be set. Returns true for the first task whose daily count
        // meets its target and whose id is not in the claimed list.
        for (DailyData finalDatum : MenuData.finalData) {
            //检测任务
            if ((getCurrentDateRenwu(finalDatum.getDaily_type() - 1) >= finalDatum.getDaily_achieve_num())) {
                //判断是否会出现重复
                if (PreferencesUtils.getInstance().getAlreadyFinishTask().contains(finalDatum.getDaily_id() + "", false)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public void saveFirstShowRate(){
        // Stores CalendarUtils.getCurrentTime(). getFirstShowRate returns 0 until this has run.
        preferences.putLong("fristShow", CalendarUtils.getCurrentTime());
        preferences.flush();
    }

    public Long getFirstShowRate(){
        return preferences.getLong("fristShow", 0);
    }

    public void saveRateThreeDayShow(){
        preferences.putBoolean("rateThreeDayShow", true);
        preferences.flush();
    }

    public boolean isRateThreeDaysShow(){
        // Stays false until saveRateThreeDayShow writes true.
        return preferences.getBoolean("rateThreeDayShow", false);
    }

    public boolean isRateSevenDaysShow(){
        // Stays false until saveRateSevenDayShow writes true under the same key.
        return preferences.getBoolean("rateSenvenDayShow", false);
    }
    public void saveRateSevenDayShow(){
        preferences.putBoolean("rateSenvenDayShow", true);
        preferences.flush();
    }
    /**
     * Prop ids 1–7 map to "prop1"–"prop7" and 8 maps to "propRecall". Any other id gives null,
     * which the prop methods check before reading or writing.
     */
    private String setKeyName(int propId){
        if (propId == 1) {
            return "prop1";
        } else if (propId == 2) {
            return "prop2";
        } else if (propId == 3) {
            return "prop3";
        } else if (propId == 4) {
            return "prop4";
        } else if (propId == 5) {
            return "prop5";
        } else if (propId == 6) {
            return "prop6";
        } else if (propId == 7) {
            return "prop7";
        } else if (propId == 8) {
            return "propRecall";
        }
        return null;
    }

    public void getAlraedyBuy(int index) {}

    public void saveAlraedyBuy(int index) {}
}
