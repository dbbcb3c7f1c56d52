// Stand-in for the flying StickerView library's Sticker: something drawn through its own Matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {
    public interface Position {
        int CENTER = 1;
    }

    private final Matrix matrix = new Matrix();
    boolean placed;

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Where the point (x, y) of the sticker's own area lies in the view. */
    PointF mapped(float x, float y) {
        float[] p = {x, y};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
