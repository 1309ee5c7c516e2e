/*
 * Analyses a grid of bricks indexed [row][column] to count black bricks per page, find the highest
 * change-color count and shuffle props onto the board. findBrickObject fills four instance lists:
 * bricks of black type index 1, plus empty cells grouped by row, by column and at row 6 or higher.
 * shuffleProp calls it first and then draws from those lists. Empty cells inside the footprint of
 * a brick with area above 1 count as occupied, through the "x y" keys built by isTrueNull.
 */
package com.norretro.bricks.screen.view.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameBean;
import com.norretro.bricks.data.GameConfig;

import java.util.HashMap;

public class WorldViewUtils {

    /**
     * Candidate bricks for conversion; refilled by findBrickObject and drained by shuffleProp as
     * bricks are picked.
     */
    private Array<BrickObject> brickArrays = new Array<>();
    /**
     * Empty, uncovered cells in rows that hold at least one brick of black type index 1.
     */
    private Array<Pos> nullLineBrickArrays = new Array<>();
    /**
     * Empty, uncovered cells in columns that hold at least one brick of black type index 1.
     */
    private Array<Pos> nullHangBrickArrays = new Array<>();
    /**
     * Empty, uncovered cells at row 6 or higher.
     */
    private Array<Pos> sixLineUP = new Array<>();

    //临时存储数组
    public HashMap<GameBean.Data, BrickObject> hashMap = new HashMap<>();
    /**
     * Replacement bricks made by the last shuffleProp; hashMap above maps each one's data to it,
     * and both are cleared at the start of each shuffle.
     */
    public Array<BrickObject> arrayTemp = new Array<>();

    /**
     * Counts bricks whose prop type is Constant.BLACK in one page of rows. Page 1 covers rows 0 to
     * 12 and page 2 covers row 14 to the end; any other value falls back to rows 0 to 12. With 20
     * rows, page 2 counts rows 14 to 19.
     */
    public int getPageBrickNum(int maxPointNum, BrickObject[][] bricks) {
        int startNum = 0;
        int endNum = 13;
        if (maxPointNum == 1) {
            startNum = 0;
            endNum = 13;
        } else if (maxPointNum == 2) {
            startNum = 14;
            endNum =  bricks.length;
        }
        // This only shortens page 1 or the fallback, since for page 2 endNum already equals
        // bricks.length.
        if (bricks.length < 13) {
            endNum = bricks.length;
        }
        // e.g. 10 rows on page 2: startNum 14 exceeds the length, so 0 is returned without
        // scanning.
        if (bricks.length < startNum) {
            return 0;
        }
        int backBlackType = 0;
        for (int j = startNum; j < endNum; j++) {
            for (int q = 0; q < bricks[0].length; q++) {
                BrickObject tempBrick = bricks[j][q];
                if (tempBrick != null) {
                    int type = tempBrick.getPropType();
                    if (type == Constant.BLACK) {
                        backBlackType++;
                    }
                }
            }
        }

        return backBlackType;
    }

    /**
     * Works like MenusUtils.max but over BrickObject, skipping bricks whose black type is
     * Constant.PROPNOTNUM. It scans min(maxPagePoint, rows) rows, e.g. 13 of 20.
     */
    public void max(int maxPagePoint, BrickObject[][] allLineCHessArrayAtomic) {

        int m = allLineCHessArrayAtomic.length;
        if (allLineCHessArrayAtomic.length <= maxPagePoint) {
            m = allLineCHessArrayAtomic.length;
        } else {
            m = maxPagePoint;
        }
        int a = Integer.MIN_VALUE;
        for (int j = 0; j < m; j++) {
            for (int q = 0; q < allLineCHessArrayAtomic[0].length; q++) {
                BrickObject brickObject = allLineCHessArrayAtomic[j][q];
                if (brickObject != null && brickObject.getBlackType().getType() != Constant.PROPNOTNUM) {
                    int changeColorNum = brickObject.getChangeColorNum();
                    if (changeColorNum > a) {
                        a = changeColorNum;
                    }
                }

            }
        }

        // If no counted brick lies in range, both fields get Integer.MIN_VALUE.
        Constant.maxPagePointTemp = a;
        Constant.maxPagePoint = a;

    }

    //找到白色块   1：黑色
    public Array<BrickObject> findBrickObject(BrickObject[][] allLineCHessArrayAtomic) {
        // Clearing first keeps results from an earlier call out of this one.
        brickArrays.clear();
        nullLineBrickArrays.clear();
        nullHangBrickArrays.clear();
        sixLineUP.clear(); //第5层以上空了的块
        // The height is at most 13 and every loop below starts at row 1, so row 0 is never
        // examined.
        int height = getHeightArr(allLineCHessArrayAtomic);
        // Keys have the form "column row", matching q + " " + j below.
        Array<String> nullPos = isTrueNull(allLineCHessArrayAtomic);
        //找到白色块
        for (int j = 1; j < height; j++) {
            for (int q = 0; q < allLineCHessArrayAtomic[0].length; q++) {
                BrickObject brickObject = allLineCHessArrayAtomic[j][q];
                if (brickObject != null) {
                    if (brickObject.getBlackType().index == 1) {
                        brickArrays.add(brickObject);
                    }
                } else {
                    if (j >= 6) {
                        // contains with false compares by equals, which is needed because each key
                        // string is built fresh.
                        if(!nullPos.contains(q + " " + j, false)) {
                            sixLineUP.add(new Pos(q, j));
                        }
                    }
                }
            }
        }

        // One scratch list is reused for every row and column; addAll copies its Pos references
        // before the next pass clears it.
        Array<Pos> linkArr = new Array<>();
        for (int j = 1; j < height; j++) {
            linkArr.clear();
            //该行是否含有白色块
            boolean hasNot0 = false;
            for (int q = 0; q < allLineCHessArrayAtomic[0].length; q++) {
                BrickObject brickObject = allLineCHessArrayAtomic[j][q];
                if (brickObject != null) {
                    if (brickObject.getBlackType().index == 1) {
                        hasNot0 = true;
                    }
                } else {
                    if(!nullPos.contains(q + " " + j, false)) {
                        linkArr.add(new Pos(q, j));
                    }
                }
            }
            // Empty cells in a row with no index 1 brick are dropped; e.g. an all-empty row adds
            // nothing.
            if (hasNot0) {
                nullLineBrickArrays.addAll(linkArr);
            }

        }


        // Same test run per column, filling nullHangBrickArrays instead.
        for (int q = 0; q < allLineCHessArrayAtomic[0].length; q++) {
            linkArr.clear();
            boolean hasNot0 = false;
            for (int j = 1; j < height; j++) {

                BrickObject brickObject = allLineCHessArrayAtomic[j][q];
                if (brickObject != null) {
                    if (brickObject.getBlackType().index == 1) {
                        hasNot0 = true;
                    }
                } else {
                    if(!nullPos.contains(q + " " + j, false)) {
                        linkArr.add(new Pos(q, j));
                    }
                }

            }
            if (hasNot0) {
                nullHangBrickArrays.addAll(linkArr);
            }
        }
        // Callers read the four lists, not the return value.
        return null;
    }

    /**
     * 判断是否为实际的空的位置
     */
    public Array<String> isTrueNull(BrickObject[][] bricks) {
        // Adds a key for every cell covered by a brick with area above 1, starting at its (posX,
        // posY) and spanning its width and height. For example, a 2 by 2 brick at (3, 5) adds "3
        // 5", "3 6", "4 5" and "4 6". Single-cell bricks add nothing, and the area and size are
        // truncated to int.
        Array<String> hashNullData = new Array<>();
        for (int j = 0; j < bricks.length; j++) {
            for (int q = 0; q < bricks[0].length; q++) {
                BrickObject brickTmp = bricks[j][q];
                if (brickTmp != null) {
                    int posX = brickTmp.getPosX();
                    int posY = brickTmp.getPosY();
                    if ((int)brickTmp.getArea() > 1) {
                        Vector2 size = brickTmp.getVector2();
                        int width = (int)size.x;
                        int height = (int)size.y;
                        for (int m = 0; m < width; m++) {
                            for (int n = 0; n < height; n++) {
                                hashNullData.add("" + (posX + m) + " " + (posY + n));
                            }
                        }
                    }
                }
            }
        }

        return hashNullData;
    }

    /**
     * Converts up to propNum random candidate bricks into props with ids from {12, 13, 14, 25}. It
     * then returns new data for empty cells: 5 - propNum ids drawn from {6, 7, 8, 15}, plus id 6
     * fillers. Converted bricks and returned entries together never exceed five. Converted bricks
     * go into bricks and arrayTemp at once, but the returned data is not placed in the grid here.
     */
    public Array<GameBean.Data> shuffleProp(BrickObject[][] bricks, Group bricksGroup, float scale) {
        arrayTemp.clear();
        hashMap.clear();
        findBrickObject(bricks);
        Array<Integer> propTemp = new Array<>();
        int[] props = {12, 13, 14, 25};

        for (int prop : props) {
            propTemp.add(prop);
        }
        // Drawn once per shuffle; it also sets how many ids the second phase draws, even when
        // fewer bricks could be converted.
        int propNum = GameConfig.propNum(2 ,3);
        for (int i = 0; i < propNum; i++) {
            if (propTemp.size > 0) {
                //找到对应位置放置
                if (brickArrays.size == 0) {
                    break;
                }
                // removeIndex takes the brick out of the candidates, so no brick is converted
                // twice; MathUtils.random(n) returns 0 to n inclusive, so size - 1 gives a valid
                // index.
                BrickObject removeBrick = brickArrays.removeIndex(MathUtils.random(brickArrays.size - 1));
                if (propTemp.size > 0) {
                    // Ids are not removed once drawn, so several bricks can get the same id.
                    int tmpID = propTemp.get(MathUtils.random(propTemp.size - 1));
                    GameBean.Data tmpData = removeBrick.getData();
                    // The old brick's data object is changed in place and is shared with the
                    // replacement built below.
                    tmpData.setIndexID(tmpID);
                    // The old brick's delete runs after one second; any exception from it is
                    // caught and printed.
                    removeBrick.addAction(Actions.delay(1, Actions.run(() -> {
                        try {
                            Actions.removeActor();
                            removeBrick.delete();
                        } catch (Exception e) {
                            System.out.println("delete error!");
                        }
                    })));
                    BrickObject tmpBrick = new BrickObject( removeBrick.getWorld(), tmpData, scale);
                    // The replacement keeps the old brick's world and listener, uses the given
                    // scale and takes its grid slot at once.
                    tmpBrick.setListener(removeBrick.getListener());
                    hashMap.put(tmpData, tmpBrick);
                    bricks[tmpData.getPosY()][tmpData.getPosX()] = tmpBrick;
                    arrayTemp.add(tmpBrick);
                }
            }
        }
        propTemp.clear();

        int[] props2 = {6, 7, 8, 15};
        for (int prop : props2) {
            propTemp.add(prop);
        }

        Array<GameBean.Data> dataTemp = new Array<>();

        Array<Integer> props2Temp = new Array<>();
        // e.g. propNum 2 gives 3 draws, and ids may repeat.
        int shufflePhotoNum = 5 - propNum;
        for (int i = 0; i < shufflePhotoNum; i++) {
            int index = MathUtils.random(propTemp.size - 1);
            props2Temp.add(propTemp.get(index));
        }
        for (Integer prop : props2Temp) {
            // With sixLineUP empty, id 15 falls through to the chain below, matches no branch and
            // is dropped.
            if (prop == 15) {
                if (sixLineUP.size > 0) {
                    Pos pos = sixLineUP.get(MathUtils.random(sixLineUP.size - 1));
                    if (!isUsed(bricks, dataTemp, pos)) {
                        dataTemp.add(new GameBean.Data(pos.x, pos.y, 1, 15));
                    }
                    // continue is reached whether or not the cell was free, so a taken cell is
                    // skipped without a retry.
                    continue;
                }
            }
            // Id 6 picks a cell by column and adds id 7. Id 7 picks by row and adds id 6. A cell
            // taken by a brick or by an earlier draw skips the draw with no retry, and picked
            // cells stay in the lists.
            if (prop == 6) {
                //找到对应位置放置
                if (nullHangBrickArrays.size > 0) {
                    Pos pos = nullHangBrickArrays.get(MathUtils.random(nullHangBrickArrays.size - 1));
                    if (isUsed(bricks, dataTemp, pos)) {
                        continue;
                    }
                    dataTemp.add(new GameBean.Data(pos.x, pos.y, 1, 7));
                }
            } else if (prop == 7) {
                if (nullLineBrickArrays.size > 0) {
                    Pos pos = nullLineBrickArrays.get(MathUtils.random(nullLineBrickArrays.size - 1));
                    if (isUsed(bricks, dataTemp, pos)) {
                        continue;
                    }
                    dataTemp.add(new GameBean.Data(pos.x, pos.y, 1, 6));
                }
            } else if (prop == 8) {
                // Id 8 picks from the row list like id 7 but keeps its own id.
                if (nullLineBrickArrays.size > 0) {
                    Pos pos = nullLineBrickArrays.get(MathUtils.random(nullLineBrickArrays.size - 1));
                    if (isUsed(bricks, dataTemp, pos)) {
                        continue;
                    }
                    dataTemp.add(new GameBean.Data(pos.x, pos.y, 1, 8));
                }
            }
        }

        //添加light道具
        int l = 5 - dataTemp.size - arrayTemp.size;
        // l counts the slots left out of five; e.g. 2 converted bricks and 2 placed cells leave 1
        // attempt at an id 6 cell at row 6 or higher, and a taken cell uses up the attempt.
        if (l > 0 ) {
            for (int i = 0; i < l; i++) {
                if (sixLineUP.size > 0) {
                    Pos pos = sixLineUP.get(MathUtils.random(sixLineUP.size - 1));
                    if (!isUsed(bricks, dataTemp, pos)) {
                        dataTemp.add(new GameBean.Data(pos.x, pos.y, 1, 6));
                    }
                }
            }
        }

        // The returned entries are data only; no BrickObject exists for them yet.
        return dataTemp;

    }

    /**
     * A cell is taken by a brick, or by a cell drawn earlier in the same shuffle.
     */
    private boolean isUsed(BrickObject[][] bricks, Array<GameBean.Data> dataTemp, Pos pos) {
        if (bricks[pos.y][pos.x] != null) {
            return true;
        }
        for (GameBean.Data data : dataTemp) {
            if (data.getPosX() == pos.x && data.getPosY() == pos.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caps the scanned height at 13 rows: 20 rows give 13 and 9 rows give 9.
     */
    public static int getHeightArr(BrickObject[][] allLineCHessArrayAtomic) {
        if (allLineCHessArrayAtomic.length <= 13) {
            return allLineCHessArrayAtomic.length;
        } else {
            return 13;
        }
    }

    /**
     * Inner class where x is the column and y the row, matching bricks[y][x].
     */
    class Pos {
        public int x;
        public int y;

        public Pos(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
