/*
 * Binds a list of ThumbnailItem to rows that show each item's bitmap and its filter's name. A tap
 * hands the tapped item's filter and position to the FilterThumbnailCallback. The adapter keeps
 * the list it was given, not a copy, so later changes to that list show up in later binds.
 */
package filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ViewHolder> {
    private List<ThumbnailItem> items;
    private FilterThumbnailCallback callback;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> items, FilterThumbnailCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThumbnailItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        // Every item needs both image and filter set before it is bound, since getName is called
        // on the filter here.
        holder.name.setText(item.filter.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back when a row is tapped while it is no longer bound to an
                // item, for example during a change to the adapter. Such taps are ignored.
                // Otherwise the item is looked up at tap time, so the callback gets the filter now
                // at that row.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    callback.onFilterThumbnailClick(items.get(position).filter, position);
            });
        }
    }
}
