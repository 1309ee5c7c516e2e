/*
 * Eases progress along a cubic Bezier curve from (0,0) to (1,1), baked into nine sample points.
 * Each lookup is then a short search plus linear interpolation. setCurve must fill the table
 * before apply or getCurvePercent is used.
 */
package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class BseInterpolation extends Interpolation {
    private float[] curves;

    public BseInterpolation() {
        curves = new float[18];
    }

    @Override
    public float apply(float a) {
        return getCurvePercent(a);
    }

    // 两个控制点基于固定起始点(0,0)和终点(1,1)，x和y值都在0-1之间
    public void setCurve(float x1, float y1, float x2, float y2) {
        // bezierCurve算法
        // 0:(0,0);n:(1,1)
        // Bezier curve baking
        final int n = 18; // Must be multiple of 2.
        // Forward differencing with step h = 0.1: 0.3, 0.03 and 0.006 are 3h, 3h² and 6h³, so the
        // loop yields the curve at t = 0.1 to 0.9. Example: setCurve(0,0,1,1) gives a first sample
        // of x = y = 0.028.
        float b2ax = (-x1 * 2 + x2) * 0.03f;
        float b2ay = (-y1 * 2 + y2) * 0.03f;
        float b3ax = ((x1 - x2) * 3 + 1) * 0.006f;
        float b3ay = ((y1 - y2) * 3 + 1) * 0.006f;
        float ddfddx = b2ax * 2 + b3ax;
        float ddfddy = b2ay * 2 + b3ay;
        float dfdx = x1 * 0.3f + b2ax + b3ax * (1f / 6f);
        float dfdy = y1 * 0.3f + b2ay + b3ay * (1f / 6f);
        float x = dfdx;
        float y = dfdy;
        float[] curves = this.curves;
        for (int i = 0; i < n; i += 2) {
            curves[i] = x;
            curves[i + 1] = y;
            dfdx += ddfddx;
            dfdy += ddfddy;
            ddfddx += b3ax;
            ddfddy += b3ay;
            x += dfdx;
            y += dfdy;
        }
    }

    public float getCurvePercent(float percent) {
        float x = 0;
        percent = MathUtils.clamp(percent, 0, 1);
        float[] curves = this.curves;
        int i = 0;
        // The first sample with x at or past the input bounds the segment. The first segment
        // starts at the origin, and inputs beyond the last sample interpolate toward (1,1).
        for (i = 0; i < 18; i += 2) {
            x = curves[i];
            if (x >= percent) {
                if (i == 0) {
                    return curves[i + 1] * percent / x;
                }
                float prevX = curves[i - 2];
                float prevY = curves[i - 1];
                return prevY + (curves[i + 1] - prevY) * (percent - prevX) / (x - prevX);
            }
        }
        float prevX = curves[i - 2];
        float prevY = curves[i - 1];
        float r = prevY + (1 - prevY) * (percent - prevX) / (1 - prevX);
        System.out.println(r);
        return r;
    }
}
