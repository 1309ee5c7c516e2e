/*
 * Holds the data for one brick of a level preview in plain mutable fields, each with a getter and
 * a setter. Nothing is checked or derived: each setter stores its value as given, and each getter
 * returns the last value stored or the field's default. The numeric fields start at 0 until they
 * are set, except rotation, which starts at -1.
 */
package com.norretro.bricks.data;

import com.badlogic.gdx.graphics.Color;

/**
 * One brick of a level preview: grid cell, size in pixels, textures, tint and rotation.
 */
public class PreviewData {
    private int resId;
    private int x;
    private int y;
    private float width;
    private float height;
    /**
     * Null until set; callers test for null.
     */
    private String textureName;
    /**
     * Has no default and is set separately from textureName, so either one can be null while the
     * other is set.
     */
    private String trueTextureName;
    /**
     * May stay null.
     */
    private Color color;
    /**
     * -1 none, 1 forward, 2 reverse.
     */
    private int rotation = -1;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getTextureName() {
        return textureName;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }

    public String getTrueTextureName() {
        return trueTextureName;
    }

    public void setTrueTextureName(String trueTextureName) {
        this.trueTextureName = trueTextureName;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Sets the rotation field read by getRotation. Any int is accepted, so only callers keep to
     * -1, 1 or 2.
     */
    public void setIsRotation(int rotation) {
        this.rotation = rotation;
    }
}
