package com.norretro.bricks.utils;

/**
 * Device settings the launcher sets before the game is created.
 */
public class Configuration {
    public enum DeviceState {
        normal, poor
    }

    // poor swaps in the Mini loaders and skips effects
    public static DeviceState device_state = DeviceState.normal;
    // downscale factor of the Mini loaders
    public static float scale = 0.5f;
    // vertical screen offset of the top panel
    public static float offY = 0;
}
