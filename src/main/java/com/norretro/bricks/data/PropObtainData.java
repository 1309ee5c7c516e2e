package com.norretro.bricks.data;

/**
 * One row of propObtain.csv, filled by ReadCsv through its fields.
 */
public class PropObtainData {
    /**
     * "prop1" to "prop7" or "propRecall"; also the Preferences key of that prop's stock.
     */
    private String propId;
    /**
     * Stock a new user starts with.
     */
    private int propNum;
    /**
     * Coin price of one purchase.
     */
    private int propPrice;

    public String getPropId() {
        return propId;
    }

    public int getPropNum() {
        return propNum;
    }

    public int getPropPrice() {
        return propPrice;
    }
}
