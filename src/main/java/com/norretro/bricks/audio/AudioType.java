/*
 * Constants naming each sound effect file. AudioProcess uses each value both as the key in
 * soundAssets and as the file name appended to "audio/". Changing a value therefore changes both
 * the file that loads and the key callers must pass. BALLBUMP_1, BALLBUMP_2, WAVEPROP and
 * THUNDERPROP are also matched by playsound for longer repeat intervals.
 */
package com.norretro.bricks.audio;

public interface AudioType {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     */
    String BALLBUMP_1 = "Ball_Bump1.ogg";
    String BALLBUMP_2 = "Ball_Bump2.ogg";
    String BALLUNLOCKSHOW1 = "Ball_Unlock_Show_1.ogg";
    String BALLUNLOCKSHOW2 = "Ball_Unlock_Show_2.ogg";
    String DAILYQUESTCLAIMCLICK = "DailyQuest_Claim_Click.ogg";
    String GAMEOVERSHOW = "GameOver_Show.ogg";
    String DAMAGEPROP = "Damage_Prop.ogg";
    String DANGERSHOW = "Danger_Show.ogg";
    String DANGERSHOW1 = "Danger_Show1.ogg";
    String ELIMINATEPROP = "Eliminate_Prop.ogg";
    String FROZENPROP = "Frozen_Prop.ogg";
    String GETTHEBALL = "GettheBall_Prop.ogg";
    String LEVELCOMPLETE = "LevelComplete_Show.ogg";
    String POISONPROP = "Poison_Prop.ogg";
    String PROPCLICK_1 = "Prop1_Click.ogg";
    String PROPCLICK_2 = "Prop2_Click.ogg";
    String PROPCLICK_3 = "Prop3_Click.ogg";
    String PROPCLICK_4 = "Prop4_Click.ogg";
    String PROPCLICK_5 = "Prop5_Click.ogg";
    String PROPBREAK = "Prop_Break.ogg";
    String REVIVESHOW = "Revive_Show.ogg";
    String ROCKETPROP1 = "Rocket_Prop_1.ogg";
    String ROCKETPROP2 = "Rocket_Prop_2.ogg";
    String STARTCLICK = "Start_Click.ogg";
    String THUNDERPROP = "Thunder_Prop.ogg";
    String RELIVESHOW = "Relive_Show.ogg";
    String PROPBUYCLICK = "Prop_Buy_Click.ogg";
    String WAVEPROP = "Wave_Prop.ogg";
    String WRECKPROP = "Wreck_Prop.ogg";
    String COINGAIN = "Coin_Gain.ogg";
    String LASERPROP = "Laser_Prop.ogg";
    String BUTTON_1 = "Button_Click1.ogg";
    String BUTTON_2 = "Button_Click2.ogg";
    String BUTTON_3 = "Button_Click3.ogg";
    String BUTTON_4 = "Button_Click4.ogg";

}
