package com.norretro.bricks.data;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.screen.data.LevelData;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

/**
 * Reads every level file as the game does (LevelData's listing, then GameData.readLevel with the
 * CSV tables it rolls coins and props from) and checks that each has balls and bricks in its grid.
 */
class LevelFilesTest {

    @Test
    void everyLevelHasBricksAndBalls() {
        // Without a running game: desktop file handles and an application that only reports
        // Desktop (readLevel picks local files by it); log calls go nowhere.
        boolean own = Gdx.app == null;
        if (own) {
            Gdx.files = new Lwjgl3Files();
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                    new Class[]{Application.class},
                    (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Desktop : null);
        }
        int level = GameConfig.currentLevel;
        try {
            CsvResource.loadFile();
            new LevelData();
            int count = LevelData.getFileNum();
            assertTrue(count >= 40, "level files: " + count);
            for (int n = 1; n <= count; n++) {
                GameConfig.currentLevel = n;
                GameData gameData = new GameData();
                gameData.readLevel(GameConfig.levelConvertPath(n));
                GameBean bean = gameData.getGameBean();
                assertTrue(bean.getBallNum() >= 1, "balls in level " + n);
                assertTrue(bean.getData().size > 0, "bricks in level " + n);
                for (GameBean.Data data : bean.getData()) {
                    String at = "level " + n + " at " + data.getPosX() + " " + data.getPosY();
                    assertTrue(data.getPosX() < bean.gettWidth() && data.getPosY() < bean.gettHeight(), at);
                    assertNotEquals(18, data.getIndexID(), at);
                    assertNotNull(GameData.hashMap.get(data.getIndexID()), at);
                }
            }
        } finally {
            GameConfig.currentLevel = level;
            if (own) {
                Gdx.app = null;
                Gdx.files = null;
            }
        }
    }
}
