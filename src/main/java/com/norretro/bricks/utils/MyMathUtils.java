/*
 * Geometry helpers: a segment bounding-box test, conversions between physics-world and game units
 * by Constant.PPM, and a direction angle in degrees between two points.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.math.Vector2;
import com.norretro.bricks.constant.Constant;

public final class MyMathUtils {

    /**
     * Nothing is clamped: returns true when point lies inside the segment's bounding box, edges
     * included, so (3,0) passes for segment (0,0)-(4,2) though off the line.
     */
    public static boolean clamp(Vector2 point, Vector2 lineStart, Vector2 lineEnd) {

        float xMin, xMax;
        if (lineStart.x > lineEnd.x) {
            xMin = lineEnd.x;
            xMax = lineStart.x;
        } else {
            xMin = lineStart.x;
            xMax = lineEnd.x;
        }

        if (point.x < xMin) {
            return false;
        }

        if (point.x > xMax) {
            return false;
        }

        float yMin, yMax;
        if (lineStart.y > lineEnd.y) {
            yMin = lineEnd.y;
            yMax = lineStart.y;
        } else {
            yMin = lineStart.y;
            yMax = lineEnd.y;
        }

        if (point.y < yMin) {
            return false;
        }

        if (point.y > yMax) {
            return false;
        }
        return true;

    }

    public static float worldToGame(float world) {
        return world * Constant.PPM;
    }

    public static Vector2 worldToGame(Vector2 world) {
        // Converts in place and returns the same vector, so the caller's vector changes.
        world.x = worldToGame(world.x);
        world.y = worldToGame(world.y);
        return world;
    }


    public static float gameToWorld(float game) {
        return game / Constant.PPM;
    }

    public static Vector2 gameToWorld(Vector2 game) {
        game.x = gameToWorld(game.x);
        game.y = gameToWorld(game.y);
        return game;
    }

    /**
     * Returns the angle of the vector from (vx2, vy2) to (vx1, vy1), counterclockwise from +x,
     * rounded to whole degrees in 0..360; from (0,0) to (-1,-1) the base 45 becomes 225. Equal
     * points give NaN, which rounds to 0.
     */
    public static int calAngle(double vx2, double vy2, double vx1, double vy1) {
        double dx = Math.abs(vx2 - vx1), dy = Math.abs(vy2 - vy1),
                distance = Math.sqrt(dx * dx + dy * dy);
        double sin = dy / distance;
        int angle = Math.round((float) (Math.asin(sin) / Math.PI * 180));


        if (vx1 < vx2) {
            if (vy2 > vy1)
                angle += 180;
            else
                angle = 180 - angle;

        } else {
            if (vy2 > vy1)
                angle = 360 - angle;
        }

        return angle;
    }


}
