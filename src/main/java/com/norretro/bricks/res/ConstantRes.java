/*
 * Declares four short constants, numbered 1 to 4, shared across the game.
 */
package com.norretro.bricks.res;

/**
 * 游戏中固定变量
 */
public interface ConstantRes {

   public final static short BOTTOM = 1;
    public final static  short QIU = 2;
    public final static short CESHI = 3;//测试
    public final static short QIANG = 4;
}
