// Stand-in for Zomato's photofilters Filter (native in the original): a named brightness, contrast, saturation and tint change done in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Filter {
    private final String name;
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int tint;

    /** tint's alpha is how strongly its colour is mixed in. */
    public Filter(String name, int brightness, float contrast, float saturation, int tint) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.tint = tint;
    }

    public String getName() {
        return name;
    }

    /** Changes a mutable bitmap in place (else a mutable copy) and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        float t = Color.alpha(tint) / 255f;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            float gray = 0.299f * r + 0.587f * g + 0.114f * b;
            r = adjust(gray + (r - gray) * saturation, Color.red(tint), t);
            g = adjust(gray + (g - gray) * saturation, Color.green(tint), t);
            b = adjust(gray + (b - gray) * saturation, Color.blue(tint), t);
            px[i] = Color.argb(Color.alpha(c), (int) r, (int) g, (int) b);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private float adjust(float v, int tintValue, float t) {
        v = (v - 128) * contrast + 128 + brightness;
        v = v * (1 - t) + tintValue * t;
        return Math.max(0, Math.min(255, v));
    }
}
