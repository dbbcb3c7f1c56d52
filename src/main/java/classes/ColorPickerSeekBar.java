/*
 * Paints its track as a left-to-right gradient through eight fixed colours and turns each progress
 * change into the interpolated colour at that spot. It passes that colour, and the touch start and
 * stop events, to one OnColorSeekBarChangeListener. It registers itself as its own SeekBar
 * listener, so another setOnSeekBarChangeListener call from outside would cut off these colour
 * callbacks. Events are dropped while no listener is set.
 */
package classes;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar over a colour spectrum: its position picks the colour shown under it.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF000000};
    private OnColorSeekBarChangeListener listener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private int colorAt(int progress) {
        // Maps progress onto the seven gaps between the colours. With max 100 and progress 50, pos
        // is 350 / 100f = 3.5, which lands halfway between COLORS[3] and COLORS[4]. Math.max keeps
        // a max of 0 from dividing by zero.
        float pos = progress * (COLORS.length - 1) / (float) Math.max(1, getMax());
        // At progress == max, pos is 7, so i is clamped to 6. That keeps i + 1 inside the array,
        // and the fraction of 1 gives the last colour.
        int i = Math.min((int) pos, COLORS.length - 2);
        return (int) new ArgbEvaluator().evaluate(pos - i, COLORS[i], COLORS[i + 1]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null)
            listener.onColorChanged(seekBar, colorAt(progress), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null)
            listener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null)
            listener.onStopTrackingTouch(seekBar);
    }

    public interface OnColorSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
