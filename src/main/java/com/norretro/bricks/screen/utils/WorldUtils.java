/*
 * Static helpers that query a brick grid indexed as arr[row][column], where a higher row index is
 * treated as up and a brick's size vector gives its horizontal span (x) and vertical span (y) in
 * cells. The scan methods walk left or down from a cell to find a big brick whose span reaches it.
 * findNXN combines them to gather the unmarked bricks around a cell, plus resId 100 bricks two
 * rows lower. The other methods filter bricks by resId and label for prop selection and locate the
 * first labelled brick, with rows from index 13 upward left out of the height-limited scans.
 */
package com.norretro.bricks.screen.utils;

import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.actor.game.BrickObject;

/**
 * 场景通用工具
 */
public class WorldUtils {
    /**
     * @return 返回一个方向一个大砖块或者是巨大砖块
     */
    public static Array<BrickObject> scanRow1(BrickObject[][] arr, int i, int j) {
        // Walks leftward from column i-1 to 0 in row j and keeps only the first brick whose x
        // span, starting at column c, reaches column i (c + x - 1 >= i). Bricks that fall short
        // are skipped rather than treated as blockers, so the result holds zero or one brick.
        // Example: with i=5, a brick at c=3 with x=3 covers columns 3 to 5 and is returned.
        Array<BrickObject> array = new Array<>();
        for (int c = i - 1; c >= 0; c--) {
            BrickObject brickObject = arr[j][c];
            if (brickObject != null && brickObject.getVector2() != null && (brickObject.getVector2().x + c - 1) >= i) {

                array.add(brickObject);
                break;
            }

        }
        return array;
    }


    /**
     * Caps the usable row count at 13, so findNXN's upper row and checkBrick(arr) never look at
     * row index 13 or above.
     */
    public static int getHeightArr(BrickObject[][] arr) {
        return arr.length <= 13 ? arr.length : 13;
    }

    /**
     * 上下拖动的方向的砖块上方
     */
    public static Array<BrickObject> scanRow(int i, int j, BrickObject[][] arr, BrickObject object, Array<BrickObject> array) {
        //大砖块的向上检测
        if (j - i >= 0) {
            // Row j-i lies i rows below row j, and a brick there with height y reaches row j when
            // y > i; for example, i=2 needs y of 3 or more. Matches are appended to the caller's
            // array, which is also returned, and object itself is excluded.
            for (int c = 0; c < arr[0].length; c++) {
                BrickObject brickObject = arr[j - i][c];
                if (checkBrick(brickObject) && object != brickObject) {
                    if (brickObject.getBlackType().vector2 != null && (brickObject.getBlackType().vector2.y > i)) {
                        array.add(brickObject);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Gate for every neighbour findNXN finds through the scans; marked bricks count as absent.
     */
    public static boolean checkBrick(BrickObject brickObject) {
        return brickObject != null && !brickObject.isMark();
    }

    public static Array<BrickObject> findNXN(BrickObject[][] arr, int i, int j) {
        //返回需要横向匹配的砖块
        Array<BrickObject> array = new Array<>();
        //判断除去锁砖块的真实行数
        int actHitFirst = WorldUtils.getHeightArr(arr);
        // Collects neighbours of cell (i, j) from the row above, the same row and the row below,
        // then two rows below. Results are not de-duplicated, so one big brick reached by two
        // probes (e.g. scanLeft and scanDown1 both from column i-1, row j-1) is added twice. The
        // upper row is skipped when row j+1 is past the grid or the 13-row cap.
        if (j + 1 < arr.length && j + 1 < actHitFirst) {
            if (i > 0) {
                // Left neighbours go through scanLeft, so a wide brick whose origin lies further
                // left but whose span covers column i-1 still counts.
                BrickObject brickObject = scanLeft(arr, i - 1, j + 1);
                if (checkBrick(brickObject)) {
                    array.add(brickObject);
                }
            }
            //向上
            BrickObject object1 = arr[j + 1][i];
            if (checkBrick(object1)) {
                array.add(object1);
            }
            if (i + 1 < arr[0].length) {
                //向右扫描
                BrickObject brickObject1 = arr[j + 1][i + 1];
                if (checkBrick(brickObject1)) {
                    array.add(brickObject1);
                }
            }
        }

        //第二层
        if (i > 0) {
            //向左
            BrickObject object2 = scanLeft(arr, i - 1, j);
            if (checkBrick(object2)) {
                array.add(object2);
            }
        }
        if (i + 1 < arr[0].length) {
            //向右
            BrickObject object3 = arr[j][i + 1];
            if (checkBrick(object3)) {
                array.add(object3);
            }
        }

        //第三层
        if (j > 0) {
            if (i > 0) {
                // 向左 检测
                BrickObject pre3 = scanLeft(arr, i - 1, j - 1);
                if (checkBrick(pre3)) {
                    array.add(pre3);
                }
                //检测平衡砖块
                BrickObject pre5 = scanDown1(arr, i - 1, j - 1);
                if (checkBrick(pre5)) {
                    array.add(pre5);
                }
            }
            //检查向下
            BrickObject pre4 = scanDown1(arr, i, j - 1);
            if (checkBrick(pre4)) {
                array.add(pre4);
            }
            if (i + 1 < arr[0].length) {
                BrickObject pre6 = scanDown1(arr, i + 1, j - 1);
                if (checkBrick(pre6)) {
                    array.add(pre6);
                }

            }
        }

        //下方第二行中 resId 为 100 的砖块
        if (i - 2 >= 0 && j - 2 >= 0) {
            // These four direct reads of row j-2, columns i-2 to i+1, bypass checkBrick and the
            // span scans, so a resId 100 brick is added even when marked.
            BrickObject object = arr[j - 2][i - 2];
            if (object != null && object.getResId() == 100) {
                array.add(object);
            }
        }
        if (i - 1 >= 0 && j - 2 >= 0) {
            BrickObject object = arr[j - 2][i - 1];
            if (object != null && object.getResId() == 100) {
                array.add(object);
            }
        }
        if (i >= 0 && j - 2 >= 0) {
            BrickObject object = arr[j - 2][i];
            if (object != null && object.getResId() == 100) {
                array.add(object);
            }
        }
        if (j - 2 >= 0 && i + 1 < arr[0].length) {
            BrickObject object = arr[j - 2][i + 1];
            if (object != null && object.getResId() == 100) {
                array.add(object);
            }
        }
        return array;
    }

    public static BrickObject scanDown1(BrickObject[][] arr, int i, int j) {
        // Looks at most 8 rows down from row j and stops at the grid bottom. A plain brick is
        // returned only when it sits in row j itself; plain bricks lower down are passed over and
        // the scan goes on. Returns null when nothing qualifies.
        for (int c = 0; c < 8; c++) {
            if (j - c < 0) {
                break;
            }
            BrickObject brickObject = arr[j - c][i];
            if (brickObject != null) {
                if (brickObject.getBlackType().vector2 == null) {
                    if (j == (j - c)) {
                        //非大砖块
                        return brickObject;
                    }
                } else {
                    //防止只检测第一层的砖块
                    if (j <= j - c + brickObject.getBlackType().vector2.y - 1) {
                        // A big brick c rows down is returned when c <= its height - 1. For
                        // example, height 3 at row j-2 is returned, but height 2 is not.
                        return brickObject;
                    }
                }

            }
        }
        return null;
    }

    //检测向左的平衡砖块
    public static BrickObject scanLeft(BrickObject[][] arr, int i, int j) {
        // Same walk as scanDown1 but along the row: up to 8 columns left of i, a plain brick only
        // at column i, and a wide brick at column i-c when c <= x - 1 (x=2 at i-1 covers i, at i-2
        // it does not).
        for (int c = 0; c < 8; c++) {
            if (i - c < 0) {
                break;
            }
            BrickObject brickObject = arr[j][i - c];
            if (brickObject != null) {
                if (brickObject.getBlackType().vector2 == null) {
                    if (i == (i - c)) {
                        return brickObject;
                    }
                } else {
                    if (i <= i - c + brickObject.getBlackType().vector2.x - 1) {
                        return brickObject;
                    }

                }
            }
        }
        return null;
    }


    /**
     * 包含什么砖块
     */
    public static boolean containTrigleAndBigBrick(BrickObject brickObject) {
        // Rejects resId 100 and above except 510, and 41 to 43; e.g. 510 and 5 pass, while 100 and
        // 42 do not.
        int resId = brickObject.getResId();
        if (resId >= 100 && resId != 510) {
            return false;
        }
        if (resId == 41 || resId == 42 || resId == 43) {
            return false;
        }
        return true;
    }

    /**
     * 道具的过滤
     *
     * @return 判断道具可以选择的砖块
     */
    public static boolean propSelectBrick(BrickObject brickObject) {
        // True only for a labelled brick whose resId passes containTrigleAndBigBrick and is
        // outside 2 to 5 and 41 to 43.
        if (containTrigleAndBigBrick(brickObject) && brickObject.haveLabel()) {
            int tag = brickObject.getResId();
            if (tag == 41 || tag == 42 || tag == 43 ||
                    tag == 2 || tag == 3 || tag == 4 ||
                    tag == 5
            ) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the single-brick test to each element in order and collects the passing ones into a
     * new array, leaving the input unchanged.
     */
    public static Array<BrickObject> propSelectBrick(Array<BrickObject> brickGrid) {
        Array<BrickObject> array = new Array<>();
        for (BrickObject brickObject : brickGrid) {
            if (containTrigleAndBigBrick(brickObject)) {
                if (brickObject.haveLabel()) {
                    int tag = brickObject.getResId();
                    if (tag == 41 || tag == 42 || tag == 43 ||
                            tag == 2 || tag == 3 || tag == 4 ||
                            tag == 5
                    ) {

                    } else {
                        array.add(brickObject);

                    }
                }
            }

        }
        return array;
    }

    /**
     * @return 第一个拥有label的砖块的 posY，没有则返回 -1
     */
    public static int checkBrick(BrickObject[][] arr) {
        //判断除去锁砖块的真实行数
        int actHitFirst = getHeightArr(arr);
        // Scans row 0 first and columns left to right, so the first labelled brick in the lowest
        // row wins. An empty grid gives a height of 0, so the loop never runs and -1 is returned
        // without reading arr[0].
        for (int i = 0; i < actHitFirst; i++) {
            for (int j = 0; j < arr[0].length; j++) {
                if (arr[i][j] != null) {
                    BrickObject brickObject = arr[i][j];
                    if (brickObject.haveLabel()) {
                        return brickObject.getPosY();
                    }

                }
            }
        }
        return -1;
    }


}
