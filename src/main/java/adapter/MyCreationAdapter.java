/*
 * Shows a grid or list of image paths with Glide, one picture per row. The only way to receive
 * taps is a listener set afterwards through setClickListener. getItem and getItemId map a position
 * back to its path and its index.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ItemClickListener mClickListener;
	private ArrayList<String> mImages;

	/**
	 * Receives the tapped image view and its adapter position. The position can be
	 * RecyclerView.NO_POSITION (-1) during a pending layout.
	 */
	public interface ItemClickListener {
		void onItemClickSavedImage(View view, int position);
	}

	/**
	 * No listener is set here, so taps are ignored until setClickListener is called.
	 */
	public MyCreationAdapter(Context context, ArrayList<String> arrayList) {
		this.mContext = context;
		this.mImages = arrayList;
	}

	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creation_items, viewGroup, false));
	}

	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		Glide.with(this.mContext).load(this.mImages.get(position)).into(viewHolder.pictureView);
	}

	public int getItemCount() {
		return this.mImages.size();
	}

	/**
	 * The ID is just the position, so it changes whenever items are inserted or removed before it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public String getItem(int position) {
		return this.mImages.get(position);
	}

	/**
	 * Any listener set later replaces the earlier one. Passing null turns tap handling off.
	 */
	public void setClickListener(ItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView pictureView;

		ViewHolder(View view) {
			super(view);
			this.pictureView = view.findViewById(R.id.imageview);
			// Only the picture view itself responds to taps, not the whole item view around it.
			this.pictureView.setOnClickListener(this);
		}

		public void onClick(View view) {
			if (mClickListener != null) {
				mClickListener.onItemClickSavedImage(view, getAdapterPosition());
			}
		}
	}
}
