/*
 * Builds a fixed bottom toolbar from three sources: a label string array, a matching table of
 * seven icons, and dataModel, which sets only the row count. Taps go to a listener along with the
 * adapter position. The caller must keep selected_position up to date and refresh the adapter,
 * because this adapter never changes it.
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

import interfaces.onBottomRecyclerViewItemClickListener;

import java.util.List;

public class BottomAdapter_H extends RecyclerView.Adapter<BottomAdapter_H.ViewHolder> {

	private List<DataModel> dataModel;
	private onBottomRecyclerViewItemClickListener mClickListener;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The row whose position matches this value is painted blue. It starts at 0, so the first tool
	 * is highlighted before any tap.
	 */
	public int selected_position = 0;

	private String[] labels;
	/**
	 * Icons are indexed by adapter position, in the same order as the bottombarnew labels.
	 * dataModel must therefore have no more than seven entries, or binding goes past the end of
	 * this array.
	 */
	private int[] effectArr = {R.drawable.adimage, R.drawable.text_icon, R.drawable.border_icon, R.drawable.sticker_icon, R.drawable.frames_icon, R.drawable.effect_icon,
	R.drawable.save_icon};

	public BottomAdapter_H(Context context, List<DataModel> dataModel, onBottomRecyclerViewItemClickListener bottomRecyclerViewItemClickListener) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.dataModel = dataModel;
		this.mClickListener = bottomRecyclerViewItemClickListener;
	}

	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(this.mInflater.inflate(R.layout.card_layout_bottom, viewGroup, false));
	}

	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		viewHolder.mFilterGroup.setVisibility(View.VISIBLE);
		viewHolder.frameImageview.setVisibility(View.GONE);

		// The label array is fetched again on every bind, but it is indexed by position just like
		// effectArr. Both must line up with dataModel's size.
		this.labels = this.mContext.getResources().getStringArray(R.array.bottombarnew);

		viewHolder.filterTxt.setText(this.labels[position]);
		viewHolder.filterImageview.setImageResource(this.effectArr[position]);
		// A colour of 0 is fully transparent, so rows that are not selected show whatever lies
		// behind them.
		viewHolder.itemView.setBackgroundColor(this.selected_position == position ? this.mContext.getResources().getColor(R.color.blue) : 0);
	}

	public int getItemCount() {
		return this.dataModel.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView filterImageview, stickerImageview ,frameImageview;
		TextView filterTxt, stickerTxt;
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
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
				// pending, so the listener must be able to handle a negative index.
				mClickListener.onBottomRecyclerItemClickListner(view, getAdapterPosition());
			}
		}
	}
}
