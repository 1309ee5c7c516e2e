/*
 * Mutable record for one honour. It holds an id, a condition type, the count needed, a title, a
 * prize given as a string, the prize amount, a colour code and an identifier. No constructor is
 * declared, so ints start at 0 and strings at null until they are set.
 */
package com.norretro.bricks.csv;

public class HonorData {

    private int honor_id;//荣誉ID

    private int honor_type;//荣誉条件类型

    private int honor_achieve_num;//荣誉达成要求

    private String honor_text;//荣誉称号

    private String honor_prize;//荣誉称号获得道具

    private int honor_num;//称号获得道具数量

    private int honor_color;//荣誉颜色

    /**
     * Held as an int here, while SkinData keeps honor_identifier as a String, so comparing the two
     * fields needs a conversion.
     */
    private int honor_identifier;

    public int getHonor_id() {
        return honor_id;
    }

    public void setHonor_id(int honor_id) {
        this.honor_id = honor_id;
    }

    public int getHonor_type() {
        return honor_type;
    }

    public int getHonor_achieve_num() {
        return honor_achieve_num;
    }

    public void setHonor_achieve_num(int honor_achieve_num) {
        this.honor_achieve_num = honor_achieve_num;
    }

    public void setHonor_type(int honor_type) {
        this.honor_type = honor_type;
    }


    public String getHonor_text() {
        return honor_text;
    }

    public void setHonor_text(String honor_text) {
        this.honor_text = honor_text;
    }

    public String getHonor_prize() {
        return honor_prize;
    }

    public void setHonor_prize(String honor_prize) {
        this.honor_prize = honor_prize;
    }

    public int getHonor_num() {
        return honor_num;
    }

    public void setHonor_num(int honor_num) {
        this.honor_num = honor_num;
    }

    public int getHonor_color() {
        return honor_color;
    }

    public void setHonor_color(int honor_color) {
        this.honor_color = honor_color;
    }

    public int getHonor_identifier() {
        return honor_identifier;
    }

    public void setHonor_identifier(int honor_identifier) {
        this.honor_identifier = honor_identifier;
    }
}
