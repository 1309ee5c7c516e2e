/*
 * Mutable record of coin settings for one level: a coin type plus a minimum and a maximum coin
 * count, exposed through plain getters and setters.
 */
package com.norretro.bricks.csv;

public class CoinBrickData {

    private int level_id;

    private int coin_type;

    private int coin_num_min;

    private int coin_num_max;

    /**
     * Leaves all four fields at 0 until the setters fill them.
     */
    public CoinBrickData() {
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public int getCoin_num_min() {
        return coin_num_min;
    }

    public void setCoin_num_min(int coin_num_min) {
        this.coin_num_min = coin_num_min;
    }

    public int getCoin_num_max() {
        return coin_num_max;
    }

    public void setCoin_num_max(int coin_num_max) {
        this.coin_num_max = coin_num_max;
    }
}
