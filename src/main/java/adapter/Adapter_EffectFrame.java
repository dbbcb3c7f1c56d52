/*
 * Shows a list of image paths in a RecyclerView that works in one of two modes picked by the
 * borders flag. In borders mode, row 0 shows a fixed "no border" drawable and the other rows load
 * their path with Glide. The tapped row is kept in mSelectedItem and gets a highlight, and each
 * tap goes to the listener along with its path. In the other mode, each row loads its path into a
 * separate image view, and taps only update the selection.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;

import interfaces.onEffectRecyclerViewItemClickListener;

import java.util.List;

public class Adapter_EffectFrame extends RecyclerView.Adapter<Adapter_EffectFrame.ViewHolder> {

    private List<String> imagesList;
    /**
     * Adapter position of the last tapped row. The value -1 means nothing is selected, so no row
     * starts highlighted.
     */
    private int mSelectedItem = -1;
    private onEffectRecyclerViewItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean borders;

    public Adapter_EffectFrame(Context context, onEffectRecyclerViewItemClickListener listener, List<String> images, boolean borders) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mClickListener = listener;
        this.imagesList = images;
        this.borders = borders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_layout_he, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The card, texture and cake views are shown or hidden only in the non-borders branch, so
        // the flag must stay fixed for the adapter's lifetime or recycled rows will keep the wrong
        // visibility.
        if (borders) {
            // Row 0 always shows the "none" drawable, whatever imagesList holds at index 0. A tap
            // on it still passes imagesList.get(0) to the listener.
            if (position == 0) {
                viewHolder.filterImageview.setImageResource(R.drawable.border_none);
            }
            else {
                Glide.with(mContext)
                        .load(imagesList.get(position))
                        .into(viewHolder.filterImageview);
            }
            // Both branches set the colour on every bind because holders are recycled. A row that
            // was highlighted before must be reset to transparent.
            if (position == mSelectedItem) {
                viewHolder.background.setBackgroundColor(mContext.getResources().getColor(R.color.button_selector));
            } else {
                viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else {

            viewHolder.cardViewFilter.setVisibility(View.GONE);
            viewHolder.textureImageview.setVisibility(View.GONE);
            viewHolder.cakeImageview.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(imagesList.get(position))
                    .into(viewHolder.cakeImageview);

        }
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView filterImageview, cakeImageview, textureImageview;
        TextView filterTxt;
        LinearLayout background;
        LinearLayout background2;
        CardView cardViewFilter, cardViewCakes;

        ViewHolder(View itemView) {
            super(itemView);
            filterImageview = itemView.findViewById(R.id.filter_image);
            filterTxt = itemView.findViewById(R.id.filterTxt);
            cakeImageview = itemView.findViewById(R.id.cake_image);
            cardViewFilter = itemView.findViewById(R.id.card_viewFilter);

            background = itemView.findViewById(R.id.bg);
            background2 = itemView.findViewById(R.id.bg2);
            textureImageview = itemView.findViewById(R.id.texture);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                int _pos = getAdapterPosition();
                // With no listener, the tap does nothing at all. The selection is not recorded
                // either.
                if (mClickListener != null) {

                    if (borders)
                        mClickListener.onEffectRecyclerItemClickListner(_pos, imagesList.get(_pos), borders);

                    // The position is read again here, after the listener has run.
                    // notifyDataSetChanged rebinds every row so that the old highlight is cleared
                    // and the new one is drawn.
                    mSelectedItem = getAdapterPosition();

                    notifyDataSetChanged();
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {

            }
        }
    }
}
