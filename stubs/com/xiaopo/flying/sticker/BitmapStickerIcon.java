// Stand-in for the flying StickerView library's BitmapStickerIcon: an icon at one corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's icon, which is itself a DrawableSticker, this class extends nothing and
 * cannot be drawn as a sticker.
 */
public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;
    static final float RADIUS = 30f;

    private final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, Paint paint) {
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, y, RADIUS, paint);
        drawable.setBounds((int) (x - RADIUS / 2), (int) (y - RADIUS / 2), (int) (x + RADIUS / 2), (int) (y + RADIUS / 2));
        drawable.draw(canvas);
    }

    boolean hit(float px, float py) {
        return Math.hypot(px - x, py - y) <= RADIUS;
    }
}
