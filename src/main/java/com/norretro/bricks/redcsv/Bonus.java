package com.norretro.bricks.redcsv;

/**
 * One row of Bonus.csv, read by Main; filled by ReadCsv through its fields.
 */
public class Bonus {
    private int bonus_id;
    private String bonus_name;
    private int bonus_num;
}
