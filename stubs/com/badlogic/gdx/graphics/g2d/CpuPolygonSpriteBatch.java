package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for the batch class of the modified libGDX the game was written against, which cannot
 * be had. The game only creates it and casts to it where a PolygonSpriteBatch is needed, so it is
 * a plain PolygonSpriteBatch here.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
}
