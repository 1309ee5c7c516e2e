/*
 * Samples a Bézier curve, whose control points are passed to the constructor, about every 0.01 of
 * its parameter, and uses the samples as an Interpolation. apply picks the sample nearest below a
 * × 100 and returns its y divided by 720.
 */
package com.norretro.bricks.actions.NativeAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class BsePath extends Interpolation {

    private Array<Vector2> array = new Array<Vector2>();

    public BsePath(Array<Vector2> array) {
        jisuan(array);
    }

    @Override
    public float apply(float a) {
        // For example, a = 0.5 reads sample 50, the point at k ≈ 0.5. Input is expected in [0, 1]
        // so the index stays within the stored samples.
        return  array.get((int) (a * 100)).y / 720f;
    }

    public void jisuan(Array<Vector2> array) {
        int n = array.size - 1;
        for (float k = 0f; k <= 1f; k = (float) (k + 0.01)) {
            Vector2[] list = new Vector2[n + 1];
            for (int m = 0; m <= n; m++) {
                list[m] = new Vector2(array.get(m));
            }
            // De Casteljau: each pass blends neighbouring points by k, so after n passes list[0]
            // is the curve point at k. The control points are copied first so the input array is
            // left unchanged.
            for (int j = 1; j <= n; j++) {
                for (int l = 0; l <= n - j; l++) {
                    list[l].x = (1 - k) * list[l].x + k * list[l + 1].x;
                    list[l].y = (1 - k) * list[l].y + k * list[l + 1].y;
                }
            }
            this.array.add(list[0]);
        }
    }
}
