package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class MStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<String> pathList;
	private StickerItemListner stickerItemListner;

	/**
	 * The listener receives the full asset URI, not the relative path held in pathList.
	 */
	public interface StickerItemListner {
		void stickerItemClickListner(String stickerUri);
	}

	public class ImageHolder extends RecyclerView.ViewHolder {
		public ImageView stickerIcon;

		public ImageHolder(View view) {
			super(view);
			this.stickerIcon = view.findViewById(R.id.stickers);
		}
	}

	@Override
	public int getItemCount() {
		return this.pathList.size();
	}

	public int getItemViewType(int position) {
		// Every row has the same view type, so onBindViewHolder can always cast to ImageHolder.
		return 1;
	}

	public MStickerAdapter(Context context, StickerItemListner stickerItemListner, List<String> list) {
		this.mContext = context;
		this.pathList = list;
		this.stickerItemListner = stickerItemListner;
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The layout is inflated with a null parent. As a result, any layout parameters on the
		// root of sticker_type are not applied, and the RecyclerView's layout manager supplies
		// default ones.
		return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_type, null));
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ImageHolder imageHolder = (ImageHolder) viewHolder;
		String stickerUri = "file:///android_asset/" + this.pathList.get(position);
		Glide.with(this.mContext).load(stickerUri).into(imageHolder.stickerIcon);
		// A new listener is attached on every bind and replaces the one from any earlier bind. A
		// recycled holder therefore reports the URI of its current row.
		imageHolder.stickerIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (stickerItemListner != null) {
					stickerItemListner.stickerItemClickListner(stickerUri);
				}
			}
		});
	}
}
