package com.norretro.bricks.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.log.BrickLog;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.utils.FlurryUtils;

/**
 * One level's bricks, with the lists that coin, prop and freeze randomization draw from; the draws
 * change the shared Data objects in place.
 */
public class GameBean {

    /**
     * 可随机出的道具ID列表.
     */
    public Array<Integer> randomPropList = new Array<Integer>();

    /**
     * 用于存放所有的方块数据， 以行列以及indexId包裹.
     */
    private Array<Data> data;

    /**
     * 用于存在随机到的钱币，道具，可用的缓存区.
     */
    private Array<Data> needRandom = new Array<Data>();

    /**
     * 冰冻的数据装入..
     */
    private Array<Data> freezeRandom = new Array<Data>();

    /**
     * 第一页的有效数据缓存，用于钱币..
     */
    private Array<Data> pageOne = new Array<Data>();

    /**
     * 当前数值，最小的y.
     */
    private int minY = Integer.MAX_VALUE;

    /**
     * 当前数值，最大的y.
     */
    private int maxY = Integer.MIN_VALUE;

    /**
     * 初始的时候,球的数量.
     */
    private int ballNum;

    /**
     * 增加了多少个小球.
     */
    private int addBallNum;

    /**
     * 面板的宽度.
     */
    private int tWidth;

    /**
     * 面板的高度.
     */
    private int tHeight;

    /**
     * Gets the adds the ball num.
     *
     * @return the adds the ball num
     */
    public int getAddBallNum() {
        return addBallNum;
    }

    /**
     * Sets the adds the ball num.
     *
     * @param addBallNum
     *        the new adds the ball num
     */
    public void setAddBallNum(int addBallNum) {
        this.addBallNum = addBallNum;
    }

    /**
     * Gets the ball num.
     *
     * @return the ball num
     */
    public int getBallNum() {
        return ballNum;
    }

    /**
     * Gets the t width.
     *
     * @return the t width
     */
    public int gettWidth() {
        return tWidth;
    }

    /**
     * Sets the t width.
     *
     * @param tWidth
     *        the new t width
     */
    public void settWidth(int tWidth) {
        this.tWidth = tWidth;
    }

    /**
     * Gets the t height.
     *
     * @return the t height
     */
    public int gettHeight() {
        return tHeight;
    }

    /**
     * Sets the t height.
     *
     * @param tHeight
     *        the new t height
     */
    public void settHeight(int tHeight) {
        this.tHeight = tHeight;
    }

    /**
     * 默认构造函数，初始化道具列表.
     */
    public GameBean() {

        // Brick IDs that shuffleProp may give to a selected brick.
        int[] arr = { 12, 13, 14, 16, 17, 25, 26, 28, 29, 33, 34, 52, 53, 54 };

        for (int i : arr) {
            randomPropList.add(i);
        }
    }

    /**
     * Sets the ball num.
     *
     * @param ballNum
     *        the new ball num
     */
    public void setBallNum(int ballNum) {
        this.ballNum = ballNum;
    }

    /**
     * Adds the ball num.
     * 
     * @param addNum
     *        the add num
     */
    public void addBallNum(int addNum) {
        setBallNum(getBallNum() + addNum);
    }

    /**
     * 添加一条方块数据: x, y, 血量, indexID.
     *
     * @param arr
     *        the arr
     */
    public void addData(String[] arr) {
        if (data == null) {
            data = new Array<Data>();
        }
        // Lines without exactly four fields, such as a blank trailing line, are ignored, but data
        // is still created first.
        if (arr.length != 4) {
            return;
        }
        Integer indexID = Integer.valueOf(arr[3]);
        Integer posY = Integer.valueOf(arr[1]);
        Data e = new Data(Integer.valueOf(arr[0]), posY, Integer.valueOf(arr[2]), indexID);

        // minY and maxY stay at MAX_VALUE and MIN_VALUE until a row is added.
        if (maxY < posY) {
            maxY = posY;
        }
        if (minY > posY) {
            minY = posY;
        }

        // Only IDs 51 and 1 can become coins or props (needRandom) or be frozen (freezeRandom). The
        // two lists are separate, so a coin or prop brick can still be frozen.
        if (indexID == 51 || indexID == 1) {
            needRandom.add(e);
            freezeRandom.add(e);
        }

        // pageOne holds ID 51 bricks with posY below 11; one of them is always made a coin when
        // any exist.
        if (Integer.valueOf(arr[1]) < 11 && indexID == 51) {
            pageOne.add(e);
        }
        data.add(e);
    }

    /**
     * Gets the data.
     *
     * @return the data
     */
    public Array<Data> getData() {
        return data;
    }

    /**
     * 获取Y最小的值.
     *
     * @return the min y
     */
    public int getMinY() {
        return minY;
    }

    /**
     * 获取的同时需要随机，属性的随机, 以及钱币数据的随机.
     *
     * @return the data and random
     */
    public Array<GameBean.Data> getDataAndRandom() {
        // Coins are drawn before props, so props only use bricks still left in needRandom.
        randomCoin();
        randomProp();
        return data;
    }

    /**
     * 随机调整钱币的数据.
     */
    public void randomCoin() {
        int coinNum = GameConfig.coinNum();

        FlurryUtils.coinBrick(coinNum + "_" + GameConfig.currentLevel);

        //先随机一个 第一排的钱币区域的超级砖块，为钱币，
        if (pageOne.size > 0) {
            Data one = pageOne.get(MathUtils.random(pageOne.size - 1));
            if (needRandom.size > 0) {
                // Removed so the same brick cannot be drawn again as a coin or prop.
                needRandom.removeValue(one, false);
            }
            if (one.getIndexID() == 51) {
                // Health is halved, rounding up: 7 becomes 4 and 1 stays 1.
                one.setNum(MathUtils.ceil(one.getNum() / 2.0f));
            }
            one.setIndexID(Constant.USE_COIN);

            /* 如果首页的需要设置钱币的话， 那么， 首页钱币的必出， 直接减少随机次数 */
            coinNum--;
        }

        //从所有的可用的区域，随机钱币出来
        for (int i = 0; i < coinNum; i++) {
            // Coins beyond the bricks left in needRandom are dropped without error.
            if (needRandom.size > 0) {
                Data removeIndex = needRandom.removeIndex(MathUtils.random(needRandom.size - 1));
                if (removeIndex.getIndexID() == 51) {
                    removeIndex.setNum(MathUtils.ceil(removeIndex.getNum() / 2.0f));
                }
                removeIndex.setIndexID(Constant.USE_COIN);
            }
        }
    }

    /**
     * 构建道具.
     */
    public void randomProp() {
        // Falls back to level 1's row when the current level has none.
        PropBrickData propBrickData = CsvResource.propBrickDataHashMap.get(GameConfig.currentLevel);

        if (propBrickData == null) {
            propBrickData = CsvResource.propBrickDataHashMap.get(1);
        }
        int prop_type = propBrickData.getProp_type();

        // Type 1 gets no props or freezing; it is only logged.
        if (prop_type == 1) {
            FlurryUtils.propBrick("1_" + GameConfig.currentLevel);
            return;
        }

        //  3	功法+冰冻
        if (prop_type == 3) {
            // MathUtils.random is inclusive, so r <= 20 is a 21 in 101 chance.
            int r = MathUtils.random(0, 100);
            BrickLog.INFO("Random 0 to 100 type 3  prop---------------->>" + r);
            if (r <= 20) {
                shuffleProp(propBrickData.getProp_num_min(), propBrickData.getProp_num_max());
            }

            // 100..200 inclusive with <= 120 is also 21 in 101.
            int random = MathUtils.random(100, 200);
            if (random <= 120) {
                shuffleFroze(propBrickData.getFrozen_num_min(), propBrickData.getFrozen_num_max());
            }
            FlurryUtils.propBrick("3_" + GameConfig.currentLevel);
        }

        // Type 3 reaches this draw too, but only types 2 and 4 act on it.
        int currentRandom = MathUtils.random(0, 100);
        if (currentRandom > 20) {
            return;
        }

        if (prop_type == 2) {
            shuffleProp(propBrickData.getProp_num_min(), propBrickData.getProp_num_max());
            FlurryUtils.propBrick("2_" + GameConfig.currentLevel);
        } else if (prop_type == 4) {
            //  4	仅冰冻
            FlurryUtils.propBrick("4_" + GameConfig.currentLevel);
            shuffleFroze(propBrickData.getFrozen_num_min(), propBrickData.getFrozen_num_max());
        }
    }

    /**
     * Shuffle prop.
     *
     * @param min
     *        the min
     * @param max
     *        the max
     */
    public void shuffleProp(int min, int max) {
        int propNum = GameConfig.propNum(min, max);
        for (int i = 0; i < propNum; i++) {
            if (needRandom.size > 0) {
                // The drawn brick leaves needRandom even if randomPropList is empty and its ID
                // stays unchanged.
                Data removeIndex = needRandom.removeIndex(MathUtils.random(needRandom.size - 1));
                if (randomPropList.size > 0) {
                    removeIndex.setIndexID(randomPropList.get(MathUtils.random(randomPropList.size - 1)));
                }
            }
        }
    }

    /**
     * Shuffle froze.
     *
     * @param min
     *        the min
     * @param max
     *        the max
     */
    public void shuffleFroze(int min, int max) {
        int frozeNum = GameConfig.propNum(min, max);

        for (int i = 0; i < frozeNum; i++) {
            if (freezeRandom.size > 0) {
                Data removeIndex = freezeRandom.removeIndex(MathUtils.random(freezeRandom.size - 1));
                // 3 marks the brick as frozen.
                removeIndex.setExtendInfo(3);
            }
        }

    }

    /**
     * 获取方块所占的行数.
     *
     * @return the int
     */
    public int hangNum() {

        // Inclusive row count: minY 2 and maxY 9 give 8 rows.
        return maxY - minY + 1;
    }

    /**
     * 用于存储在第几个包裹， 第几行， 以及方块indexID信息.
     */
    public static class Data {

        /**
         * 扩展信息, 3 表示冰冻.
         */
        private int extendInfo = -1;

        /**
         * 以左上脚为起点， 第几行.
         */
        private int posX;

        /**
         * 以左上脚为起点， 第几列.
         */
        private int posY;
        /**
         * 块的血量.
         */
        private int num;
        /**
         * 方块的IndexID.
         */
        private int indexID;

        /**
         * Gets the extend info.
         * 
         * @return the extend info
         */
        public int getExtendInfo() {
            return extendInfo;
        }

        /**
         * Sets the extend info.
         * 
         * @param extendInfo
         *        the new extend info
         */
        public void setExtendInfo(int extendInfo) {
            this.extendInfo = extendInfo;
        }

        /**
         * 构造函数当中就自动的赋值.
         *
         * @param posRow
         *        the pos row
         * @param posCol
         *        the pos col
         * @param num
         *        the num
         * @param indexID
         *        the index ID
         */
        public Data(int posRow, int posCol, int num, int indexID) {
            this.posX = posRow;
            this.posY = posCol;
            this.num = num;
            this.indexID = indexID;
        }

        /**
         * Gets the pos row.
         *
         * @return the pos row
         */
        public int getPosX() {
            return posX;
        }

        /**
         * Sets the pos row.
         *
         * @param posRow
         *        the new pos row
         */
        public void setPosX(int posRow) {
            this.posX = posRow;
        }

        /**
         * Gets the pos col.
         *
         * @return the pos col
         */
        public int getPosY() {
            return posY;
        }

        /**
         * Sets the pos col.
         *
         * @param posCol
         *        the new pos col
         */
        public void setPosY(int posCol) {
            this.posY = posCol;
        }

        /**
         * Gets the num.
         *
         * @return the num
         */
        public int getNum() {
            return num;
        }

        /**
         * Sets the num.
         *
         * @param num
         *        the new num
         */
        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Gets the index ID.
         *
         * @return the index ID
         */
        public int getIndexID() {
            return indexID;
        }

        /**
         * Sets the index ID.
         *
         * @param indexID
         *        the new index ID
         */
        public void setIndexID(int indexID) {
            this.indexID = indexID;
        }
    }

}
