/*
 * Builds a text-style panel whose four sliders write straight into TextActivity's static preview
 * text: two set the shadow's horizontal and vertical offsets, one sets the text color and one sets
 * the shadow color. The shadow is re-applied whole on each change, with the fixed radius, both
 * offsets read from the bars and the current shadow color, so moving one slider keeps the other
 * values. The chosen shadow color is also kept in static fields, here and in TextActivity.
 */
package lanbera;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import classes.ColorPickerSeekBar;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.xw.repo.BubbleSeekBar;

public class ColorFragment extends Fragment {
	/**
	 * Static, so the last chosen shadow color carries over to a new instance of this fragment;
	 * defaults to black.
	 */
	public static int shadowColor = Color.BLACK;
	int text_color = Color.WHITE;
	BubbleSeekBar shadowX_bar, shadowY_bar;
	ColorPickerSeekBar textColor_bar, shadowColor_bar;
	/**
	 * The blur radius is never changed here, so every shadow is drawn with radius 1.
	 */
	float radius = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.color_fragment, container, false);
		shadowX_bar = v.findViewById(R.id.shadowX);
		shadowX_bar
				.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

					@Override
					public void onProgressChanged(BubbleSeekBar bubbleSeekBar,
							int progress, float progressFloat,
							boolean fromUser) {

						// The X offset comes from this bar's new value and the Y offset is read
						// from the other bar, so the current vertical offset is kept.
						TextActivity.preview_txt.setShadowLayer(radius,
								progressFloat, shadowY_bar.getProgressFloat(),
								shadowColor);
					}

					@Override
					public void getProgressOnActionUp(
							BubbleSeekBar bubbleSeekBar, int progress,
							float progressFloat) {

					}

					@Override
					public void getProgressOnFinally(
							BubbleSeekBar bubbleSeekBar, int progress,
							float progressFloat, boolean fromUser) {

					}
				});
		shadowY_bar = v.findViewById(R.id.shadowY);
		shadowY_bar
				.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

					@Override
					public void onProgressChanged(BubbleSeekBar bubbleSeekBar,
							int progress, float progressFloat,
							boolean fromUser) {
						// Mirrors the X listener: the X offset is read from its bar so it is
						// preserved while Y changes.
						TextActivity.preview_txt.setShadowLayer(radius,
								shadowX_bar.getProgressFloat(), progressFloat,
								shadowColor);

					}

					@Override
					public void getProgressOnActionUp(
							BubbleSeekBar bubbleSeekBar, int progress,
							float progressFloat) {

					}

					@Override
					public void getProgressOnFinally(
							BubbleSeekBar bubbleSeekBar, int progress,
							float progressFloat, boolean fromUser) {

					}
				});
		textColor_bar = v
				.findViewById(R.id.colorpicker_txtbar);
		textColor_bar
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onColorChanged(SeekBar seekBar, int color,
							boolean fromUser) {
						// The color is stored in text_color, but only this listener uses it.
						text_color = color;
						TextActivity.preview_txt.setTextColor(text_color);

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		shadowColor_bar = v
				.findViewById(R.id.colorpicker_shadowbar);
		shadowColor_bar
				.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onColorChanged(SeekBar seekBar, int color,
							boolean fromUser) {

						// Updated before the shadow is redrawn so the call below uses the new
						// color.
						shadowColor = color;

						TextActivity.preview_txt.setShadowLayer(radius,
								shadowX_bar.getProgressFloat(),
								shadowY_bar.getProgressFloat(), shadowColor);

						// Also stored in TextActivity, so that screen can read the last shadow
						// color.
						TextActivity.shadowColor_last = color;
						Log.e("shadowcolor", "" + TextActivity.shadowColor_last);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		return v;
	}
}
