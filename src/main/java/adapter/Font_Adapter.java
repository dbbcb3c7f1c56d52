/*
 * Lists fontCount rows, each showing its sample text in the font asset numbered by that row. A tap
 * on a row is passed to the FontClickListner with the row's adapter position and view. ViewHolder
 * is an inner class, not a static one, because it reads the adapter's context and listener.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import interfaces.FontClickListner;

/**
 * fontCount rows; row i shows a sample in assets fonts/font<i>.ttf.
 */
public class Font_Adapter extends RecyclerView.Adapter<Font_Adapter.ViewHolder> {
    private int fontCount;
    private Context context;
    private FontClickListner listener;

    public Font_Adapter(int fontCount, Context context, FontClickListner listener) {
        this.fontCount = fontCount;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Row i loads "fonts/font" + i + ".ttf", so row 3 reads fonts/font3.ttf. A missing or
            // unreadable asset makes createFromAsset throw, and the catch falls back to
            // Typeface.DEFAULT so the row still binds.
            holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/font" + position + ".ttf"));
        } catch (Exception e) {
            holder.sample.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return fontCount;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.font_sample);
            // The position is read at tap time, not at bind time, so the listener gets the row's
            // current place in the list.
            itemView.setOnClickListener(v -> listener.onItemClickListener(getAdapterPosition(), v));
        }
    }
}
