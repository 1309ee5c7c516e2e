/*
 * Mutable record for one skin. It holds an id, a name, a type, a count, a size and a source
 * string, plus the ani_animation and ani_skin strings and an honour identifier. No constructor is
 * declared, so ints start at 0 and strings at null until they are set.
 */
package com.norretro.bricks.csv;

public class SkinData {

    private int skin_id;

    /**
     * A String here but an int in HonorData's field of the same name, so relating the two needs a
     * conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private String honor_identifier;

    private String skin_name;

    private int skin_type;

    private int skin_num;

    private int skin_size;

    private String skin_source;

    private String ani_animation;

    private String ani_skin;

    public String getHonor_identifier() {
        return honor_identifier;
    }

    public void setHonor_identifier(String honor_identifier) {
        this.honor_identifier = honor_identifier;
    }

    public String getAni_skin() {
        return ani_skin;
    }

    public void setAni_skin(String ani_skin) {
        this.ani_skin = ani_skin;
    }

    public String getAni_animation() {
        return ani_animation;
    }

    public void setAni_animation(String ani_animation) {
        this.ani_animation = ani_animation;
    }

    public String getSkin_source() {
        return skin_source;
    }

    public void setSkin_source(String skin_source) {
        this.skin_source = skin_source;
    }

    public int getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(int skin_id) {
        this.skin_id = skin_id;
    }

    public String getSkin_name() {
        return skin_name;
    }

    public void setSkin_name(String skin_name) {
        this.skin_name = skin_name;
    }

    public int getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(int skin_type) {
        this.skin_type = skin_type;
    }

    public int getSkin_num() {
        return skin_num;
    }

    public void setSkin_num(int skin_num) {
        this.skin_num = skin_num;
    }

    public int getSkin_size() {
        return skin_size;
    }

    public void setSkin_size(int skin_size) {
        this.skin_size = skin_size;
    }

}
