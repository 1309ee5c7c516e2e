/*
 * Date helpers: a day stamp string, today's local midnight in milliseconds, and whole days since a
 * stored first-show time.
 */
package com.norretro.bricks.utils;

import com.norretro.bricks.data.PreferencesUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    public static String getYMD() {
        Calendar date = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January appears as 0.
        return date.get(Calendar.YEAR) + " " + date.get(Calendar.MONTH) + " " + date.get(Calendar.DAY_OF_MONTH);
    }

    public static long getCurrentTime() {
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime();
    }

    public static boolean isCommon(String ymd) {
        return getYMD().equals(ymd);
    }

    public static int minusDays() {
        Long firstTime = PreferencesUtils.getInstance().getFirstShowRate();
        Long currentTime = getCurrentTime();
        Long minus = currentTime - firstTime;
        // Truncates toward zero: 36 hours gives 1, and a first time later than today gives 0 or
        // less.
        return (int) (minus / (1000f * 60 * 60 * 24));
    }


}
