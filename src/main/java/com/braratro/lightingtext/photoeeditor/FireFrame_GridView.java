/*
 * Lists the frame thumbnails from DrawableClass.thumbnails_frameImages in a two-column grid, and
 * unless a purchase flag is stored, adds a top banner, banner slots inside the grid and an
 * interstitial before each pick. Image URIs go into recyclerViewItems first, placeholders are
 * inserted at positions 2, 9, 16 and so on, and a task posted for one second later turns them into
 * AdViews that load in sequence. A tap is debounced, resolved to its index in the ad-free imgList,
 * and passed on through the interstitial's close handler or directly to startIntent. That method
 * opens ColorChangerFrame, or, when the static startActivityForResult flag is set, hands the
 * position back with RESULT_OK and finishes.
 */
package com.braratro.lightingtext.photoeeditor;

import adapter.New_Adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.CallFirebaseEvent;
import classes.DialogForInApp;
import classes.DrawableClass;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import lanbera.ColorChangerFrame;

import java.util.ArrayList;
import java.util.List;

public class FireFrame_GridView extends AppCompatActivity implements New_Adapter.new_ItemClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * One timestamp guards both the grid taps and the remove-ad button, so a tap on either within
     * 1000 ms of the last accepted one is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Static and checked at pick time; when true, the pick is returned to the caller instead of
     * opening ColorChangerFrame, and the flag is cleared on that return.
     */
    public static boolean startActivityForResult;
    /**
     * Only image URIs, in the order of thumbnails_frameImages; ads and placeholders never enter
     * it, so its indices match the frame array.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Stored so the interstitial's onAdClosed, which runs after the tap returns, can still send
     * the picked index.
     */
    private int mPosition;

    private Intent intent;
    private ImageView removeAd;
    private DialogForInApp dgForinApp;
    private InterstitialAd mInterstitialAd;

    private FirebaseAnalytics fbAnalytics;
    private AdView mAdView;
    private LinearLayout adContainerView;
    private final Handler handler = new Handler();

    /**
     * Ad slots are placed this many positions apart, starting at index.
     */
    public static final int ITEMS_PER_AD = 7;

    /**
     * The list the adapter reads: image URI Strings, Integer placeholders and AdView banners
     * together.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.frame_recycler);


            setCustomActionBar();
            fbAnalytics = FirebaseAnalytics.getInstance(this);

            recyclerView = findViewById(R.id.recycler_vertical);

            progressBar=findViewById(R.id.progress_bar_banner);
            recyclerView.setHasFixedSize(true);
            dgForinApp = DialogForInApp.getInstance(getApplicationContext());
            addImagesToRecycler();
            // An absent key counts as not purchased, so a fresh install shows ads.
            if ((getPrefForInAPPPurchase("inApp")) == false) {
                InitializeAds();
                addProgressbarForAds();
                /* Handler for loading Banner Ads in Recycler View */
                final Runnable bannerTask = new Runnable() {
                    public void run() {
                        addBannerAds();
                        loadBannerAds();
                    }
                };
                // The task runs after onCreate has finished and assigned adapter, which
                // addBannerAds needs for its notifications.
                handler.postDelayed(bannerTask, 1000);
            }
            adapter = new New_Adapter(this, this, recyclerViewItems);
            // Two spans per row; the lookup below gives images one span and everything else both.
            GridLayoutManager mgr = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int adType = adapter.getItemViewType(position);
                    // Images take one column, ads and placeholders span the full row
                    switch (adType) {
                        case New_Adapter.MENU_ITEM_VIEW_TYPE:
                            return 1;
                        default:
                            return 2;
                    }


                }
            });
            recyclerView.setLayoutManager(mgr);
            recyclerView.setAdapter(adapter);


        } catch (Exception e) {

        }
    }

    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();

        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Frames");
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf");
            mTitleTextView.setTypeface(typeface);
        } catch (Exception e) {
        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(mCustomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Animation animZoomOutIn = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = mCustomView.findViewById(R.id.removeAD);
        if (!(getPrefForInAPPPurchase("inApp"))) {
            removeAd.startAnimation(animZoomOutIn);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                bundle.putString("detail", "Button Clicked From frameselectionActivity");
                String callEvent = "removead_frameselection_activity" + (CallFirebaseEvent.giveEventCode());
                if (fbAnalytics != null) {
                    fbAnalytics.logEvent(callEvent, bundle);
                }
                dgForinApp.showinAppPurchaseRealdialog(FireFrame_GridView.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    /**
     * Added as an Integer to mark a slot that waits for its banner; addBannerAds overwrites each
     * one.
     */
    private int loadingAd = 1001;

    private ProgressBar progressBar;

    /**
     * First ad slot; the loops shadow it with a local copy that steps by ITEMS_PER_AD.
     */
    private int index = 2;

    // Inserts a loading placeholder every ITEMS_PER_AD items, later replaced by a banner ad
    private void addProgressbarForAds() {
        // The list grows with each insert, so the bound moves with it, and an index equal to the
        // size appends. For 10 frames: slots at 2 and 9, after which size is 12 and 16 stops the
        // loop.
        for (int index = this.index; index <= recyclerViewItems.size(); index = index + ITEMS_PER_AD) {
            Log.e("onAdLoaded", "adIndex before ad load= " + index);
            recyclerViewItems.add(index, loadingAd);
        }
    }

    /**
     * Looks up the boolean under the given key in the private inAppPurchase preferences; false if
     * it was never written.
     */
    private boolean getPrefForInAPPPurchase(String PREF_INAPP_PURCHASE) {
        SharedPreferences settings;
        settings = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return (settings.getBoolean(PREF_INAPP_PURCHASE, false));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, closing this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The pending banner task is dropped and the banners are let go with this screen.
        handler.removeCallbacksAndMessages(null);
        // Stays null when ads were never set up because a purchase was recorded.
        if (mAdView != null) {
            mAdView.destroy();
        }
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Creates the top banner and the interstitial; this runs only without a recorded purchase, so
     * both fields stay null otherwise.
     */
    private void InitializeAds() {
        adContainerView = findViewById(R.id.adView);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(mAdView);

        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder().build();

                        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));

        requestAd();

        // When the interstitial is dismissed, the pick that triggered it continues with the
        // mPosition saved by that tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next interstitial straight away.
                requestAd();
                // Returns the pick to the caller; unlike the background screen, no
                // ColorChangerFrame flag is set here or in startIntent.
                if (startActivityForResult) {

                    intent = new Intent();
                    intent.putExtra("frameType", MainActivity.FrameType[0]);
                    intent.putExtra("position", mPosition);
                    startActivityForResult = false;
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    startIntent();
                }

            }
        });
    }

    /**
     * Sends a request only if no ad is loaded or loading, so calls from setup and from onAdClosed
     * don't overlap.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    private String resourceIdToUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + resourceId).toString();
    }

    /**
     * Fills both lists with identical URIs, so before any ads are inserted a grid index and an
     * imgList index match.
     */
    private void addImagesToRecycler() {
        try {
            recyclerViewItems.clear();
            imgList.clear();
            for (int i = 0; i < DrawableClass.thumbnails_frameImages.length; i++) {
                String p = resourceIdToUri(DrawableClass.thumbnails_frameImages[i]);
                recyclerViewItems.add(p);
                imgList.add(p);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Visits the same slot positions as the placeholder loop, since the size is now fixed, and
     * replaces each placeholder with a new AdView, then notifies the adapter of that slot. Loading
     * is left to loadBannerAds.
     */
    private void addBannerAds() {
        for (int index = this.index; index <= recyclerViewItems.size(); index = index + ITEMS_PER_AD) {
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(getResources().getString(R.string.Banner_ID));
            // Replacing rather than inserting keeps every frame at the position the placeholder
            // pass gave it.
            recyclerViewItems.set(index, adView);
            adapter.notifyItemChanged(index);


        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner: 720 px at density 2.0
     * gives 360.
     */
    private AdSize getAdSize() {
        // Get the display.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    private void loadBannerAds() {

        // Kicks off the sequential load at the first ad slot.
        loadBannerAd(index);
    }

    /**
     * Chains loads slot by slot: each banner's success or failure starts the one ITEMS_PER_AD
     * further on, and the chain ends when the index reaches the list size. Slots 2 and 9 in a
     * 12-item list load in that order, then 16 ends it.
     */
    private void loadBannerAd(final int index) {
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // Each slot reached here is expected to hold an AdView; any other item throws from inside
        // the ad callback chain.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                int adIndex = index + ITEMS_PER_AD;
                Log.e("onAdLoaded", "adIndex = " + adIndex);
                loadBannerAd(adIndex);
                // Refreshes the slot so the loaded banner is drawn.
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
                // The chain continues past a failed slot, which keeps its empty AdView.
                loadBannerAd(index + ITEMS_PER_AD);

            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onItemClick(int position, String drawable) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Computed after the debounce, so a dropped tap leaves mPosition alone. An unknown
        // string gives -1, and duplicates give the first index.
        mPosition = getDrawablePosition(drawable);


        // Without a recorded purchase, a ready interstitial is shown first and its close handler
        // proceeds; otherwise, or after a purchase, the pick proceeds now.
        if ((getPrefForInAPPPurchase("inApp")) == false) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startIntent();
            }
        } else {
            startIntent();
        }
    }

    /**
     * Either opens ColorChangerFrame with frameType and position, or, when the static flag is set,
     * returns them as RESULT_OK, clears the flag and closes.
     */
    private void startIntent() {
        if (!startActivityForResult) {
            intent = new Intent(this, ColorChangerFrame.class);
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            startActivityForResult = false;
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private int getDrawablePosition(String ptname) {

        // Looks only in imgList, so the result is a frame index unaffected by ad slots.
        return imgList.indexOf(ptname);
    }
}
