// Stand-in for the flying StickerView library's TextSticker: text with colour, shadow and typeface as a sticker.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private static final int PADDING = 16;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Lays the text out again and fits the sticker's size to it. */
    public TextSticker resizeText() {
        // The library's resizeText keeps the sticker's bounds and shrinks the font to fit them,
        // but here the text keeps its size and the bounds follow it.
        int width = 1;
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(PADDING, PADDING);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * PADDING;
    }
}
