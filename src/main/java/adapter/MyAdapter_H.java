/*
 * Shows one of three kinds of horizontal strip, picked by the type string: "sticker" rows show a
 * Glide-loaded image with a name, "effects" rows show a filter icon and its label, and any other
 * type loads each row's image path into the frame view. Each tap reports the position and the
 * type, so a single listener can serve several of these adapters.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import classes.DataModel;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import lanbera.FramesEditActivity;

import interfaces.onRecyclerViewItemClickListener;

import java.util.List;

public class MyAdapter_H extends RecyclerView.Adapter<MyAdapter_H.ViewHolder> {

	private List<DataModel> dataModel;
	private LayoutInflater mInflater;
	private onRecyclerViewItemClickListener mClickListener;
	private String type;
	private Context mContext;
	private String[] fliters;
	/**
	 * Preview icons for the filters, indexed by adapter position. It has eleven entries, in the
	 * same order as the flitersnew string array.
	 */
	private int[] effectArr = {R.drawable.none, R.drawable.sepia, R.drawable.grayscale, R.drawable.blackandwhite, R.drawable.bright,
			R.drawable.saturation, R.drawable.vintage_pinhole, R.drawable.technicolor, R.drawable.kodachrome, R.drawable.rgb_to_bgr,
			R.drawable.invert};

	public MyAdapter_H(Context context, List<DataModel> dataModel, onRecyclerViewItemClickListener recyclerViewItemClickListener, String type) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.dataModel = dataModel;
		this.mClickListener = recyclerViewItemClickListener;
		this.type = type;
	}

	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(this.mInflater.inflate(R.layout.card_layout_h, viewGroup, false));
	}

	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		String imagePath = this.dataModel.get(position).getImagePath();
		// type is compared with equals, so it must not be null. It is also never changed after
		// construction, which means a holder's visibility changes never need undoing for a
		// different mode.
		if (this.type.equals("sticker")) {
			viewHolder.frameImageview.setVisibility(View.GONE);
			viewHolder.stickerLayout.setVisibility(View.VISIBLE);

			// The sticker name comes from a static array on FramesEditActivity, indexed by the
			// same position as dataModel. The two must have matching lengths and order.
			viewHolder.stickerTxt.setText(FramesEditActivity.stickerPathName[position]);
			Glide.with(this.mContext)
					.load(imagePath)
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(viewHolder.stickerImageview);
		} else if (this.type.equals("effects")) {
			viewHolder.mFilterGroup.setVisibility(View.VISIBLE);
			viewHolder.frameImageview.setVisibility(View.GONE);

			// In effects mode, dataModel serves only as the row count. Names and icons come from
			// the string array and effectArr, so dataModel may have at most eleven entries.
			this.fliters = this.mContext.getResources().getStringArray(R.array.flitersnew);

			viewHolder.filterTxt.setText(this.fliters[position]);
			viewHolder.filterImageview.setImageResource(this.effectArr[position]);
		} else {
			Glide.with(this.mContext)
					.load(imagePath)
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(viewHolder.frameImageview);
		}
	}

	public int getItemCount() {
		return this.dataModel.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView frameImageview;
		ImageView stickerImageview;
		ImageView filterImageview;
		TextView filterTxt;
		TextView stickerTxt;
		LinearLayout mFilterGroup;
		LinearLayout stickerLayout;

		ViewHolder(View view) {
			super(view);
			this.frameImageview = view.findViewById(R.id.frameImageview);
			this.mFilterGroup = view.findViewById(R.id.filter_group);
			this.filterTxt = view.findViewById(R.id.filterTxt);
			this.filterImageview = view.findViewById(R.id.filterImageview);
			this.stickerImageview = view.findViewById(R.id.stickerImageview);
			this.stickerLayout = view.findViewById(R.id.stickerLayout);
			this.stickerTxt = view.findViewById(R.id.stickerTxt);
			view.setOnClickListener(this);
		}

		public void onClick(View view) {
			if (mClickListener != null) {
				// The position may be RecyclerView.NO_POSITION (-1) if the tap arrives while a
				// layout is pending.
				mClickListener.onRecyclerItemClickListner(view, getAdapterPosition(), type);
			}
		}
	}
}
