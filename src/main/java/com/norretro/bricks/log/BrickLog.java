/*
 * Sends info, debug and error messages to Gdx.app's logger under the fixed tag, or under a
 * caller's tag for info.
 */
package com.norretro.bricks.log;

import com.badlogic.gdx.Gdx;

/**
 * Static logger over Gdx.app's log, with one default tag.
 */
public class BrickLog {
    private static final String TAG = "Bricks";

    public static void INFO(String msg) {
        INFO(TAG, msg);
    }

    public static void INFO(String tag, String msg) {
        // Gdx.app is null until a backend sets it, and the message is then dropped rather than
        // throwing.
        if (Gdx.app != null) {
            Gdx.app.log(tag, msg);
        }
    }

    public static void DEBUG(String msg) {
        if (Gdx.app != null) {
            Gdx.app.debug(TAG, msg);
        }
    }

    public static void ERROR(String msg) {
        if (Gdx.app != null) {
            Gdx.app.error(TAG, msg);
        }
    }
}
