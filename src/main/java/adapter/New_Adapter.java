package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Adapter over a mixed list where each element's class decides its row. AdView elements are banner
 * ads, Integer elements are loading placeholders, and String elements are image URLs reported
 * through the click listener.
 */
public class New_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int BANNER_AD_VIEW_TYPE = 1;
    public static final int LOADING_AD_VIEW_TYPE = 2;

    /**
     * The caller's list is kept by reference, so whoever changes it must call the adapter's notify
     * methods.
     */
    private final List<Object> recyclerViewItems;
    private final Context context;
    private new_ItemClickListener mClickListener;

    public New_Adapter(new_ItemClickListener mClickListener, Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        return this.recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Determine what type the item is and pass back the appropriate int value.
        Object recyclerViewItem = recyclerViewItems.get(position);

        // Only the element's class matters here. An element of any other class reports its own
        // position as its view type.
        if (recyclerViewItem instanceof AdView) {
            //this is the banner ad view
            return BANNER_AD_VIEW_TYPE;

        }else if(recyclerViewItem instanceof Integer){
            //this is the loading view
            return LOADING_AD_VIEW_TYPE;

        } else if (recyclerViewItem instanceof String) {
            //this is an image url
            return MENU_ITEM_VIEW_TYPE;

        }
        //return position it self if no view found
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {
            // Any type other than loading or menu falls back to the banner container, including
            // positions returned as types.
            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
                holder = new AdViewHolder(bannerLayoutView);

                break;
            case LOADING_AD_VIEW_TYPE:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false);
                holder = new ProgressTypeViewHolder(loadingView);

                break;

            case MENU_ITEM_VIEW_TYPE:
                View menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout_dresses, parent, false);
                holder = new MenuItemViewHolder(menuItemView);

                break;

        }
        return holder;
    }

    /**
     * This method will be responsible to set View for every item.
     * if the view is one of the view which is progress or banner_ad_view then it will work for that
     * &
     * else if the recyclerViewItem is instance of String then the view type is String so load that string
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list, not read from the holder. The casts below assume
        // the list is unchanged since this holder was created.
        int viewType = getItemViewType(position);

        // A failure in one row, such as a wrong cast, is printed and leaves that row unbound
        // instead of stopping the list.
        try {
            switch (viewType) {

                case MENU_ITEM_VIEW_TYPE:
                    final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    // the item at this position is the image url
                    final String uri = (String) recyclerViewItems.get(position);
                    // Loads asynchronously and sets the drawable as the background, not the image
                    // source. A recycled holder's earlier load is cleared first, so it cannot finish
                    // last and show another item's image.
                    Glide.with(this.context).clear(menuItemHolder.target);
                    menuItemHolder.target = Glide.with(this.context)
                            .load(uri)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    menuItemHolder._imageview.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    menuItemHolder._imageview.setBackground(placeholder);
                                }
                            });
                    menuItemHolder._imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the position and URL as they were at bind time.
                            if (mClickListener != null) mClickListener.onItemClick(position,uri);
                        }
                    });
                    break;

                case BANNER_AD_VIEW_TYPE:
                default:
                    //adView is type of admob AdView
                    AdViewHolder adViewHolder = (AdViewHolder) holder;

                    // the item at this position is the admob banner ad view
                       AdView adView = (AdView) recyclerViewItems.get(position);
                       ViewGroup adContainer = (ViewGroup) adViewHolder.itemView;
                       adContainer.setVisibility(View.VISIBLE);
                    // A recycled container may still hold an earlier ad, so it is cleared to keep
                    // one banner per row.
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    // A View can have only one parent, and addView throws if the ad is still
                    // attached to another row.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the banner ad to the ad view.
                    adContainer.addView(adView);

                    break;
                case LOADING_AD_VIEW_TYPE:
                    ProgressTypeViewHolder loadingAdViewHolder = (ProgressTypeViewHolder) holder;
                    // A recycled row may have hidden its placeholder for an earlier item.
                    loadingAdViewHolder.loadingLayout.setVisibility(View.VISIBLE);

                    // Without the "inApp" flag, the placeholder stays visible for 10 s (10000 ms,
                    // ticks unused) before hiding. With the flag, it hides at once.
                    if(!getPrefForInAPPPurchase("inApp")){
                        new CountDownTimer(10000, 1000) {

                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                loadingAdViewHolder.loadingLayout.setVisibility(View.GONE);
                            }
                        }.start();
                    }else {
                        loadingAdViewHolder.loadingLayout.setVisibility(View.GONE);
                    }

                    break;

            }
        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }


    public void setClickListener(new_ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * class which will hold the string
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView _imageview;
        public View itemView;
        private SimpleTarget<Drawable> target;
        private View ad_card_view;

        MenuItemViewHolder(View view) {
            super(view);
            itemView = view;
            _imageview = view.findViewById(R.id.imageview_);
            ad_card_view = view.findViewById(R.id.ad_card_view);
        }
    }

    /**
     * class which will hold the ads for recycler view & which we use to re_view the ad
      */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    public class ProgressTypeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout loadingLayout;

        ProgressTypeViewHolder(View view) {
            super(view);
            loadingLayout = view.findViewById(R.id.progress_layout);
        }
    }


    /**
     * Receives the bound position and image URL of a tapped image row.
     */
    public interface new_ItemClickListener {
        void onItemClick(int position,String uri);
    }

    /**
     * Reads from the private "inAppPurchase" preferences file, where a missing key counts as
     * false.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return  sharedPreferences.getBoolean(key, false);
    }


}
