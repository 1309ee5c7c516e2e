/*
 * Turns one level entry (GameBean.Data) into a PreviewData record that describes how a block is
 * drawn: its position, texture, size, rotation mode and tint. The constructor looks up the
 * BlackType for the entry's index ID and then fills in size, texture name and rotation.
 * getPreviewData later adds the resource ID and the color. The color depends on the shared field
 * area, which only getChangeColorNum sets, so calling getChangeColorNum first makes the tint use
 * the shape divisor; otherwise area stays 1.
 */
package com.norretro.bricks.actor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameData;
import com.norretro.bricks.data.PreviewData;
import com.norretro.bricks.res.BlackType;

import java.util.Arrays;

public class ReadLevelData extends Group {
    /**
     * Count taken from the entry; it is divided by area to get the number that picks the tint.
     */
    private int livingNum;
    private int posX;
    private int posY;
    private PreviewData previewData;
    /**
     * -1 means no rotation; createBody sets 1 or 2 for windmill and triangle obstacle types.
     */
    private int canRotation = -1;
    private int resId;
    /**
     * Divisor from setArea; it starts at 1, so changYulanColor divides by 1 until
     * getChangeColorNum runs.
     */
    private float area = 1;
    private BlackType blackType;
    private Color color1 = Color.valueOf("ff2732");
    private Color color2 = Color.valueOf("f211d4");
    private Color color3 = Color.valueOf("#8f5cff");
    private Color color4 = Color.valueOf("#259fff");
    private Color color5 = Color.valueOf("#09eb02");
    private Color color6 = Color.valueOf("#fdce08");
    /**
     * Identity mapping from position to color number in the small-page branch, so index 0 gives
     * color1 and index 5 gives color6.
     */
    private int[] colorIndex = new int[]{0, 1, 2, 3, 4, 5};

    public ReadLevelData(GameBean.Data data) {
        setSize(60, 60);
        initData(data);
        createBody();
    }

    public PreviewData getPreviewData() {
        // Returns the same PreviewData object on each call, recolored from livingNum every time.
        previewData.setResId(resId);
        changYulanColor(livingNum);
        return previewData;
    }

    private void initData(GameBean.Data data) {
        previewData = new PreviewData();
        livingNum = data.getNum();
        posX = data.getPosX();
        posY = data.getPosY();
        resId = data.getIndexID();
        // createBody uses this result in the constructor without a null check, so the index ID
        // must exist in GameData.hashMap.
        blackType = GameData.hashMap.get(resId);
        previewData.setX(posX);
        previewData.setY(posY);
    }

    public int getChangeColorNum() {
        area = setArea(blackType.getIndex());
        // Example: index 107 gives area 4, so livingNum 10 yields ceil(10 / 4) = 3.
        return (int) Math.ceil(livingNum * 1.0f / area);
    }

    private void createBody() {
        previewData.setTrueTextureName(blackType.getName());
        if (blackType.vector2 != null) {
            // vector2 holds the size in 60-pixel cells, so (2, 1) gives 120 by 60.
            previewData.setWidth((blackType.vector2.x) * 60);
            previewData.setHeight((blackType.vector2.y) * 60);
        } else {
            previewData.setWidth(60);
            previewData.setHeight(60);
        }
        String s = blackType.name();
        if (s.startsWith("windmill") || s.startsWith("triangleObstacle")) {
            // An even type index gives mode 2 and an odd one gives mode 1.
            if (blackType.getIndex() % 2 == 0)
                canRotation = 2;
            else
                canRotation = 1;
        }
        previewData.setIsRotation(canRotation);
    }

    public boolean isCanChangeColor() {
        if (Arrays.asList(BlackType.openBox, BlackType.closeBox, BlackType.coin, BlackType.coin1, BlackType.frozenBlock3,
                BlackType.frozenBlock2, BlackType.frozenBlock1, BlackType.poisonBlock1
                , BlackType.unmovable, BlackType.poisonBlock2, BlackType.wreckBlock1, BlackType.wreckBlock2).contains(blackType)) {
            return true;
        }
        // Besides the listed special types, every type of kind Constant.BLACK can be tinted.
        if (blackType.getType() == Constant.BLACK) {
            return true;
        }
        return false;
    }

    public boolean isNeedChangeColor() {
        // Same twelve types as isCanChangeColor, but without the Constant.BLACK rule.
        if (Arrays.asList(BlackType.openBox, BlackType.closeBox, BlackType.wreckBlock1, BlackType.wreckBlock2,
                BlackType.coin1, BlackType.coin, BlackType.frozenBlock3, BlackType.frozenBlock2, BlackType.frozenBlock1,
                BlackType.poisonBlock2, BlackType.unmovable, BlackType.poisonBlock1).contains(blackType)) {
            return true;
        }
        return false;
    }

    public void changYulanColor(int realPointNum) {
        Color color = null;
        // Example: realPointNum 10 with area 3 gives chaNum ceil(3.33) = 4.
        int chaNum = (int) Math.ceil(realPointNum * 1.0f / area);
        if(chaNum<0) return;
        if (isCanChangeColor()) {
            int maxPage = Constant.maxPagePoint;
            // A maximum of zero or Integer.MIN_VALUE leaves both color and texture untouched.
            if (maxPage != 0 && (maxPage != Integer.MIN_VALUE)) {
                // Splits the range by fixed fractions of maxPage. With maxPage 30 the floors are
                // 5, 9, 15, 20 and 24, so 1-5 gets color6, 6-9 color5, 10-15 color4, 16-19 color3,
                // 20-24 color2, and 25 or more color1. A chaNum of 0 matches no band and leaves
                // color null.
                if (maxPage >= 6) {
                    if (1 <= chaNum && chaNum <= (Math.floor(maxPage * 0.17f))) {
                        color = color6;
                    } else if (Math.floor(0.17f * maxPage) < chaNum && chaNum <= Math.floor(maxPage * 0.33f)) {
                        color = color5;
                    } else if (Math.floor(0.33f * maxPage) < chaNum && chaNum <= Math.floor(maxPage * 0.5f)) {
                        color = color4;
                    } else if (Math.floor(0.5f * maxPage) < chaNum && chaNum < Math.floor(maxPage * 0.67f)) {
                        color = color3;
                    } else if (Math.floor(0.67f * maxPage) <= chaNum && chaNum <= Math.floor(maxPage * 0.83f)) {
                        color = color2;
                    } else if (Math.floor(maxPage * 0.83f) <= chaNum) {
                        color = color1;
                    }

                } else {
                    // Counts down from the maximum. With maxPage 4, chaNum 4 gives index 0
                    // (color1) and chaNum 1 gives index 3 (color4). A chaNum above maxPage returns
                    // without setting any color.
                    int index = maxPage - chaNum;
                    if(index<0) return;
                    if (colorIndex[index] == 0) {
                        color = color1;
                    } else if (colorIndex[index] == 1) {
                        color = color2;
                    } else if (colorIndex[index] == 2) {
                        color = color3;
                    } else if (colorIndex[index] == 3) {
                        color = color4;
                    } else if (colorIndex[index] == 4) {
                        color = color5;
                    } else if (colorIndex[index] == 5) {
                        color = color6;
                    }
                }
                // color can still be null here, and it is passed on as it is.
                previewData.setColor(color);
                // An already set texture name is kept; only resource IDs 21 and 22 get the type's
                // name here.
                if (previewData.getTextureName() == null) {
                    if (resId == 21 || resId == 22) previewData.setTextureName(blackType.getName());
                }
            } else return;
        } else {
            // Types that cannot be tinted only get their texture name.
            previewData.setTextureName(blackType.getName());
        }
    }

    // 按方块形状索引返回计数的除数
    public static int setArea(int index) {
        // Any index outside 100-116 divides by 1.
        int res = 1;
        switch (index) {
            case 100:
            case 107:
            case 113:
                res = 4;
                break;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 111:
                res = 3;
                break;
            case 106:
            case 112:
                res = 2;
                break;
            case 108:
            case 114:
                res = 5;
                break;
            case 109:
            case 115:
                res = 6;
                break;
            case 110:
            case 116:
                res = 7;
                break;
        }
        return res;
    }
}
