/*
 * Lists fonts in a vertical RecyclerView and, when one is tapped, loads the matching asset font
 * and applies it to TextActivity's preview text. The fragment passes itself to the adapter as the
 * click listener.
 */
package lanbera;

import adapter.Font_Adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import interfaces.FontClickListner;

public class FontFragment extends Fragment implements FontClickListner {
	/**
	 * Passed unchanged to Font_Adapter and not read anywhere else here.
	 */
	private int fontID = 40;
	/**
	 * Static so the last applied font stays readable after this fragment is gone.
	 */
	public static Typeface typeface_last;
	private Font_Adapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.font_fragment, container, false);
		RecyclerView font_recycler = v
				.findViewById(R.id.font_recycler);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				getActivity());
		mAdapter = new Font_Adapter(fontID, getActivity(), this);
		font_recycler.setAdapter(mAdapter);
		font_recycler.setLayoutManager(mLinearLayoutManager);
		font_recycler.setHasFixedSize(true);
		return v;
	}

	@Override
	public void onItemClickListener(int pos, View view) {
		// The asset name comes from the position alone: position 3 loads fonts/font3.ttf, so the
		// list order must match the numbered files.
		String fontName = "font" + pos;
		try {
			// If the file is missing, createFromAsset throws and the catch leaves both the preview
			// and typeface_last unchanged.
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
					+ fontName + ".ttf");
			typeface_last = tf;
			TextActivity.preview_txt.setTypeface(tf);
		} catch (Exception e) {
		}
	}
}
