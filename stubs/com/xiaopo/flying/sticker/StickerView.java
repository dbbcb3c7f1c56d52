// Stand-in for the flying StickerView library's StickerView: a FrameLayout that draws stickers over its children; drag moves a sticker, its corner icons run their events.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Starts empty, so no corner icons show until setIcons is called, unlike the library's view,
     * which starts with its own delete, zoom and flip icons.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private float downX, downY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, Sticker.Position.CENTER);
    }

    /** Only CENTER is placed: the sticker is fitted into half the view and centred. */
    public void addSticker(Sticker sticker, int position) {
        // The position argument is ignored and every sticker is centred, whereas the library also
        // places stickers at the top, bottom, left or right.
        stickers.add(sticker);
        place(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Writes what the view shows (children and stickers, without the icons) as PNG or JPEG by the file's name. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Sticker handling = handlingSticker;
        handlingSticker = null;
        draw(new Canvas(bitmap));
        handlingSticker = handling;
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "save failed", e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Sticker sticker : stickers) {
            place(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        PointF[] corners = corners();
        if (corners == null) {
            return;
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        int[] outline = {0, 1, 3, 2, 0};
        for (int i = 0; i < 4; i++) {
            PointF a = corners[outline[i]], b = corners[outline[i + 1]];
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, paint);
        }
    }

    /** The current sticker's corners, in BitmapStickerIcon gravity order, with each icon moved to its corner; null when none shows. */
    private PointF[] corners() {
        Sticker s = handlingSticker;
        if (s == null || locked) {
            return null;
        }
        PointF[] corners = {s.mapped(0, 0), s.mapped(s.getWidth(), 0), s.mapped(0, s.getHeight()), s.mapped(s.getWidth(), s.getHeight())};
        for (BitmapStickerIcon icon : icons) {
            icon.x = corners[icon.gravity].x;
            icon.y = corners[icon.gravity].y;
        }
        return corners;
    }

    private void place(Sticker sticker) {
        if (sticker.placed || getWidth() == 0 || sticker.getWidth() <= 0 || sticker.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        sticker.placed = true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (corners() != null) {
            for (BitmapStickerIcon icon : icons) {
                if (icon.hit(x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    handlingSticker = findSticker(x, y);
                }
                invalidate();
                if (handlingSticker == null) {
                    return false;
                }
                downX = x;
                downY = y;
                downMatrix.set(handlingSticker.getMatrix());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    return false;
                }
                if (currentIcon != null) {
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onActionMove(this, event);
                    }
                } else {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(x - downX, y - downY);
                    constrain(handlingSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                currentIcon = null;
                invalidate();
                return true;
            // Second-finger events end up here and change nothing, unlike the library, which
            // scales and rotates the sticker with a two-finger pinch.
            default:
                return true;
        }
    }

    /** Keeps the sticker's centre inside the view. */
    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        PointF c = sticker.mapped(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        float dx = Math.max(0, -c.x) - Math.max(0, c.x - getWidth());
        float dy = Math.max(0, -c.y) - Math.max(0, c.y - getHeight());
        sticker.getMatrix().postTranslate(dx, dy);
    }

    void removeCurrentSticker() {
        stickers.remove(handlingSticker);
        handlingSticker = null;
        invalidate();
    }

    void flipCurrentSticker() {
        Sticker s = handlingSticker;
        if (s != null) {
            s.getMatrix().preScale(-1, 1, s.getWidth() / 2f, s.getHeight() / 2f);
            invalidate();
        }
    }

    /** Scales the sticker about its centre by how far the touch is from it now against at the down. */
    void zoomCurrentSticker(MotionEvent event) {
        // This only scales, unlike the library's zoom icon, which also rotates the sticker as the
        // touch turns around its centre.
        Sticker s = handlingSticker;
        PointF c = s.mapped(s.getWidth() / 2f, s.getHeight() / 2f);
        double down = Math.hypot(downX - c.x, downY - c.y);
        if (down > 0) {
            float scale = (float) (Math.hypot(event.getX() - c.x, event.getY() - c.y) / down);
            s.getMatrix().set(downMatrix);
            s.getMatrix().postScale(scale, scale, c.x, c.y);
        }
    }
}
