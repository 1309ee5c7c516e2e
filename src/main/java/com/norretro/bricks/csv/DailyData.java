/*
 * Mutable record for one daily task. It holds an id, a name, a type, a description, the count
 * needed to achieve it, the prize and its amount, a per-page count, a further rank value and a
 * newData flag. No constructor is declared, so ints start at 0 and strings at null until they are
 * set.
 */
package com.norretro.bricks.csv;

public class DailyData {

    private int daily_id;//ID

    private String daily_name;

    private int daily_type;//每日任务类型ID

    private String daily_text;//每日任务描述

    private int daily_achieve_num;//每日任务达成要求数量

    private int daily_prize;//每日任务奖励

    private int daily_prize_num;//每日任务奖励数量

    private int daily_rank;//每页显示数量

    private int daily_prize_rank;

    /**
     * Public, and also reached through isNewData and setNewData, which read and write this same
     * field; it starts true for each new instance.
     */
    public boolean newData = true;

    public int getDaily_prize_rank() {
        return daily_prize_rank;
    }

    public void setDaily_prize_rank(int daily_prize_rank) {
        this.daily_prize_rank = daily_prize_rank;
    }

    public boolean isNewData() {
        return newData;
    }

    public void setNewData(boolean newData) {
        this.newData = newData;
    }

    public String getDaily_name() {
        return daily_name;
    }

    public void setDaily_name(String daily_name) {
        this.daily_name = daily_name;
    }

    public int getDaily_id() {
        return daily_id;
    }

    public void setDaily_id(int daily_id) {
        this.daily_id = daily_id;
    }

    public int getDaily_type() {
        return daily_type;
    }

    public void setDaily_type(int daily_type) {
        this.daily_type = daily_type;
    }

    public String getDaily_text() {
        return daily_text;
    }

    public void setDaily_text(String daily_text) {
        this.daily_text = daily_text;
    }

    public int getDaily_achieve_num() {
        return daily_achieve_num;
    }

    public void setDaily_achieve_num(int daily_achieve_num) {
        this.daily_achieve_num = daily_achieve_num;
    }

    public int getDaily_prize() {
        return daily_prize;
    }

    public void setDaily_prize(int daily_prize) {
        this.daily_prize = daily_prize;
    }

    public int getDaily_prize_num() {
        return daily_prize_num;
    }

    public void setDaily_prize_num(int daily_prize_num) {
        this.daily_prize_num = daily_prize_num;
    }

    public int getDaily_rank() {
        return daily_rank;
    }

    public void setDaily_rank(int daily_rank) {
        this.daily_rank = daily_rank;
    }

}
