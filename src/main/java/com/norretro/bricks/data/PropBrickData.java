/*
 * Holds one level's settings for props gained by breaking bricks: level id, prop type, and min/max
 * bounds for prop and frozen counts. It is a plain bean whose setters store values without
 * checking that a minimum stays at or below its maximum.
 */
package com.norretro.bricks.data;

/**
 * 打砖块随机获得道具的关卡配置数据
 */

public class PropBrickData {
    /**
     * Level this record applies to.
     */
    private int level_id;
    private int prop_type;
    /**
     * Min and max bounds for the prop count.
     */
    private int prop_num_min;
    private int prop_num_max;
    /**
     * Min and max bounds for the frozen count.
     */
    private int frozen_num_min;
    private int frozen_num_max;

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getProp_type() {
        return prop_type;
    }

    public void setProp_type(int prop_type) {
        this.prop_type = prop_type;
    }

    public int getProp_num_min() {
        return prop_num_min;
    }

    public void setProp_num_min(int prop_num_min) {
        this.prop_num_min = prop_num_min;
    }

    public int getProp_num_max() {
        return prop_num_max;
    }

    public void setProp_num_max(int prop_num_max) {
        this.prop_num_max = prop_num_max;
    }

    public int getFrozen_num_min() {
        return frozen_num_min;
    }

    public void setFrozen_num_min(int frozen_num_min) {
        this.frozen_num_min = frozen_num_min;
    }

    public int getFrozen_num_max() {
        return frozen_num_max;
    }

    public void setFrozen_num_max(int frozen_num_max) {
        this.frozen_num_max = frozen_num_max;
    }
}
