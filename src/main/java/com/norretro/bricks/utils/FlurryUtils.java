/*
 * Reports gameplay, ad, daily, shop and progress analytics as events, each carrying one key and a
 * string value. Most public methods pick a key and go through a private helper that fixes the
 * event name, then through logEvent2. On Android the event reaches the FlurryListener set through
 * setLiterer; on desktop it is only logged, and on other platforms it is dropped. The one static
 * listener is all the state, so setLiterer should run before events that must not be lost.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.norretro.bricks.log.BrickLog;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

    /**
     * Shared by all callers; until set, Android events are discarded.
     */
    private static FlurryListener listener;

    //玩家
    public static void newPlay(int newPlay) {
        // Player events use the event name player with key new.
        Player("new", newPlay);
    }

    private static void logEvent2(String key, String value, String event) {
        // Needs Gdx.app to exist, so calls before the application starts fail.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // A fresh single-entry map per event, so the listener may keep it.
            Map<String, String> map = new HashMap<>(1);
            map.put(key, value);
            if (listener != null) {
                listener.logEvent(event, map);
                // Android logging happens only when a listener received the event.
                BrickLog.INFO("Flurry Log Android", "k:" + key + " v:" + value + " e:" + event);
            }

        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            BrickLog.INFO("Flurry Log Desktop", "k:" + key + " v:" + value + " e:" + event);
        }
    }


    /**
     * Replaces the single static listener; passing null stops Android delivery.
     */
    public static void setLiterer(FlurryListener literer) {
        FlurryUtils.listener = literer;
    }

    private static void Player(String key, int value) {
        logEvent2(key, String.valueOf(value), "player");
    }

    private static void Level(String key, int value) {
        logEvent2(key, String.valueOf(value), "start");
    }

    private static void Exit(String key, String value) {
        // String.valueOf turns a null String into the text null, whereas View, Shop and the other
        // direct helpers pass null through unchanged.
        logEvent2(key, String.valueOf(value), "exit");
    }

    private static void Exit(String key, int value) {
        logEvent2(key, String.valueOf(value), "exit");
    }

    private static void Summary(String key, int value) {
        logEvent2(key, String.valueOf(value), "summary");
    }

    private static void Action(String key, int value) {
        logEvent2(key, String.valueOf(value), "action");
    }

    private static void Action(String key, String value) {
        logEvent2(key, String.valueOf(value), "action");
    }

    private static void Ad(String key, String value) {
        logEvent2(key, String.valueOf(value), "ad");
    }

    private static void UiInteraction(String key, int value) {
        logEvent2(key, String.valueOf(value), "uiInteraction");
    }

    private static void UiInteraction(String key, String value) {
        logEvent2(key, String.valueOf(value), "uiInteraction");
    }

    private static void daily(String key, String value) {
        // Shares the event name Daily with Daily below.
        logEvent2(key, String.valueOf(value), "Daily");
    }

    private static void View(String key, String value) {
        logEvent2(key, value, "View");
    }

    private static void Two_Player(String key, String value){
        // Sends under the event name Tow_Player exactly as spelled.
        logEvent2(key,value,"Tow_Player");
    }

    private static void Theme(String key, String value){
        logEvent2(key,value,"Theme");
    }

    private static void Daily(String key, String value){
        logEvent2(key,value,"Daily");
    }

    private static void Shop(String key, String value){
        logEvent2(key,value,"Shop");
    }

    private static void Progress(String key, String value){
        logEvent2(key,value,"Progress");
    }

    /**
     * Level keys go out under event name start, as does level_FirstWin further down.
     */
    public static void level(int level) {
        Level("level", level);
    }

    public static void firstPlay(int level) {
        Level("firstPlay", level);
    }

    /**
     * Win and loss results use event name exit with the level as value.
     */
    public static void victory(int level) {
        Exit("victory", level);
    }

    public static void defeat(int level) {
        Exit("defeat", level);
    }

    public static void firstPlayVictory(int level) {
        Exit("firstPlayVictory", level);
    }

    public static void firstPlayDefeat(int level) {
        Exit("firstPlayDefeat", level);
    }

    public static void stars(int level, String star) {
        // Levels 151 to 300 get their own key; every other level, including above 300, falls under
        // 1-150. Level 200 with star 3 sends key stars151-300, value 3, event exit.
        String v = "1-150";
        if (level > 150 && level <= 300)
            v = "151-300";
        Exit("stars" + v, star);
    }

    /**
     * Levels below 10 report nothing. The total is rounded to the nearest multiple of 50 (124
     * becomes 100, 125 becomes 150). That value is reported only when it lies between total - level
     * and total.
     */
    public static void starsSum(int total, int level) {
        if (level < 10)
            return;
        // Worked cases: total 505 at level 12 rounds to 500, which lies in 493..505 and is sent;
        // total 530 at level 40 rounds to 550, above total, so nothing is sent.
        int i = Math.round(total / 50f);
        i = i * 50;
        if (i >= total - level && i <= total) {
            starsSum("" + i);
        }
    }

    private static void starsSum(String star) {
        Exit("starsSum", star);
    }

    public static void coinsSum(int numbers) {
        Exit("coinsSum", numbers);
    }

    /**
     * next, home and restart report under event summary.
     */
    public static void next(int next) {
        Summary("next", next);
    }

    public static void home(int home) {
        Summary("home", home);
    }

    public static void restart(int restart) {
        Summary("restart", restart);
    }

    /**
     * These keys report under event action, with ints turned into text.
     */
    public static void back(int back) {
        Action("back", back);
    }

    public static void retry(int next) {
        Action("retry", next);
    }

    public static void add(int add) {
        Action("add", add);
    }

    public static void get(int num) {
        Action("get", num);
    }

    public static void revive(String revive) {
        Action("revive", revive);
    }

    public static void item(String item) {
        Action("item", item);
    }

    public static void shoot(int level) {
        Action("shoot", level);
    }

    public static void propBrick(String item) {
        Action("propBrick", item);
    }

    public static void coinBrick(String num) {
        Action("coinBrick", num);
    }
//广告
    public static void movie(String movie) {
        // Ad keys go out under event ad; the two click methods share key normal with fixed values.
        Ad("movie", movie);
    }

    public static void appearBanner() {
        Ad("banner", "appearBanner");
    }

    public static void normal(String normalId) {
        Ad("normal", normalId);
    }

    public static void clickNormal1() {
        Ad("normal", "clickNormal1");
    }

    public static void clickNormal2() {
        Ad("normal", "clickNormal2");
    }

    /**
     * Public daily reports to uiInteraction under key daily, unlike the private two-argument
     * daily, which uses event Daily.
     */
    public static void daily(String num) {
        UiInteraction("daily", num);
    }

    public static void inGame(String movie) {
    }

    public static void honor(String movie) {
        UiInteraction("honor", movie);
    }

    public static void skinEquip(int skinEquip) {
        UiInteraction("skinEquip", skinEquip);
    }

    public static void skinUnlock(String skinUnlock) {
        UiInteraction("skinUnlock", skinUnlock);
    }

    public static void skinTry(int skinTry) {
        UiInteraction("skinTry", skinTry);
    }

    public static void coinGain(int num) {
        UiInteraction("coinGain", num);

    }

    /**
     * Reports under event start, beside level and firstPlay.
     */
    public static void level_FirstWin(int level) {
        Level("level_firstWin", level);
    }

    /**
     * All daily_ methods share key daily_play and differ only in value.
     */
    public static void daily_Total() {
        Daily("daily_play", "total");
    }

    public static void daily_StartPlayCur() {
        Daily("daily_play", "startPlayCur");
    }

    public static void daily_FirstPlayCur() {
        Daily("daily_play", "firstPlayCur");
    }

    public static void daily_FirstWinCur() {
        Daily("daily_play", "firstWinCur");
    }

    public static void daily_Reward1() {
        Daily("daily_play", "reward1");
    }

    public static void daily_Reward2() {
        Daily("daily_play", "reward2");
    }

    public static void daily_Reward3() {
        Daily("daily_play", "reward3");
    }

    public static void daily_Reward4() {
        Daily("daily_play", "reward4");
    }

    /**
     * Both ad views share key view_ad under event View.
     */
    public static void ads_Interstitial(){
        View("view_ad","InterstitialAd");
    }

    public static void ads_Video(){
        View("view_ad","VideoAd");
    }

    /**
     * Shop keys go to event Shop; shop_Tap sends the fixed value shopTap.
     */
    public static void shop_Tap(){
        Shop("shop_tap", "shopTap");
    }

    public static void bundle_Tap(String item){
        Shop("bundle_tap", item);
    }

    public static void bundle_Buy(String item){
        Shop("bundle_buy", item);
    }

    public static void coin_Tap(String item){
        Shop("coin_tap", item);
    }

    public static void coin_buy(String item){
        Shop("coin_buy", item);
    }

    /**
     * Reports under event Progress with key chapter_progress.
     */
    public static void progress(String item) { Progress("chapter_progress", item);
    }

    /**
     * Receives the event name and a one-entry map from key to value.
     */
    public interface FlurryListener {
        void logEvent(String eventName, Map<String, String> params);
    }


}
