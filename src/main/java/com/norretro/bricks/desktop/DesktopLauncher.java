package com.norretro.bricks.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.norretro.bricks.BricksGame;
import com.norretro.bricks.utils.Configuration;

import java.util.Arrays;

/**
 * Desktop start. Run with android/assets as the working directory. Options: "poor" for the low-end
 * mode, "offline" for no network.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(createGame(args), createConfig());
    }

    public static BricksGame createGame(String[] args) {
        if (Arrays.asList(args).contains("poor")) {
            Configuration.device_state = Configuration.DeviceState.poor;
        }
        return new BricksGame(new AdsStandIn(!Arrays.asList(args).contains("offline")));
    }

    public static Lwjgl3ApplicationConfiguration createConfig() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bricks");
        // the 720x1280 design size, shown at half size
        config.setWindowedMode(360, 640);
        return config;
    }
}
