/*
 * Shows the background thumbnails in a two-column grid, and when no purchase flag is stored it
 * also places banner ads inside the grid, adds a top banner and puts an interstitial before each
 * pick. onCreate fills recyclerViewItems with image URIs and inserts loading placeholders, and a
 * delayed task swaps them for AdViews that loadBannerAd loads one after another. A tap is mapped
 * back to its index in imgList, which never holds ads, and then goes either through the
 * interstitial's close handler or straight to startIntent. startIntent opens the editor, or, when
 * the static startActivityForResult flag is set, returns the position to the caller and finishes.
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

import lanbera.BackgroundEditActivity;
import lanbera.ColorChangerFrame;

import java.util.ArrayList;
import java.util.List;

public class Background_GridView extends AppCompatActivity implements New_Adapter.new_ItemClickListener {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Shared by the grid taps and the remove-ad button, so a tap on either is ignored if it comes
     * within 1000 ms of the last accepted tap on either.
     */
    private long mLastClickTime = 0;
    /**
     * Static, so it is read across instances; when true, a pick returns RESULT_OK with the chosen
     * position instead of opening the editor, and each such return sets it back to false.
     */
    public static boolean startActivityForResult;
    /**
     * Holds image URIs only, in drawable order; unlike recyclerViewItems it never gets
     * placeholders or ads, so an index here equals the image's index in DrawableClass.bgimages.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Kept in a field because the interstitial's close handler sends it after the tap handler has
     * already returned.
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
     * Spacing of ad slots: slots sit at index, index + 7, index + 14 and so on, so six images fall
     * between two ads.
     */
    public static final int ITEMS_PER_AD = 7;

    /**
     * The adapter's data: String URIs for images, Integer placeholders and AdView banners, mixed
     * in one list.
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
            // A missing key reads as false, so ads are set up unless a purchase has been recorded
            // under inApp.
            if (!getPrefForInAPPPurchase("inApp")) {
                InitializeAds();
                addProgressbarForAds();
                /* Handler for loading Banner Ads in Recycler View */
                final Runnable bannerTask = new Runnable() {
                    public void run() {
                        addBannerAds();
                        loadBannerAds();
                    }
                };
                // Runs a second after onCreate returns, and by then adapter below has been
                // assigned, so addBannerAds can notify it; the placeholders are already in the
                // list when the adapter is built.
                handler.postDelayed(bannerTask, 1000);
            }
            adapter = new New_Adapter(this, this, recyclerViewItems);
            // Two columns; the span lookup below decides how many columns each item takes.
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
    /**
     * Boxed to an Integer when added to recyclerViewItems, marking a slot that addBannerAds later
     * fills with an AdView.
     */
    private int loadingAd = 1001;
    private               RecyclerView recyclerView;

    ProgressBar progressBar;

    /**
     * Position of the first ad slot; the loops below copy it into a local of the same name and
     * step by ITEMS_PER_AD.
     */
    int index = 2;

    // Inserts a loading placeholder every ITEMS_PER_AD items, later replaced by a banner ad
    private void addProgressbarForAds() {
        // The bound is re-read on each pass and grows with every insert, and index == size appends
        // at the end. With 10 images: insert at 2 (size 11), insert at 9 (size 12), then 16 > 12
        // stops. With fewer than 2 images nothing is inserted.
        for (int index = this.index; index <= recyclerViewItems.size(); index = index + ITEMS_PER_AD) {
            Log.e("onAdLoaded", "adIndex before ad load= " + index);
            recyclerViewItems.add(index, loadingAd);
        }
    }

    /**
     * Reads the named boolean from the private inAppPurchase preferences, giving false when the
     * key is absent.
     */
    private boolean getPrefForInAPPPurchase(String PREF_INAPP_PURCHASE) {
        SharedPreferences settings;
        settings = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return (settings.getBoolean(PREF_INAPP_PURCHASE, false));
    }

    /**
     * Replaces the action bar title with a custom view that holds the title text and the remove-ad
     * button.
     */
    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();

        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Backgrounds");
        // If the font asset can't be loaded, the title keeps its default typeface.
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
        // The button pulses while ads are shown and is removed from layout once a purchase is
        // recorded.
        if (!(getPrefForInAPPPurchase("inApp"))) {
            removeAd.startAnimation(animZoomOutIn);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 1000 ms window and timestamp as onItemClick.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();
                bundle.putString("detail", "Button Clicked From BackgroundSelectionActivity");
                String callEvent = "removead_BackgroundSelection_activity" + (CallFirebaseEvent.giveEventCode());
                // setCustomActionBar runs before fbAnalytics is assigned in onCreate, so this
                // check skips logging while it is still null.
                if (fbAnalytics != null) {
                    fbAnalytics.logEvent(callEvent, bundle);
                }
                dgForinApp.showinAppPurchaseRealdialog(Background_GridView.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    /**
     * Sets up the fixed banner in the adView container and the interstitial used by onItemClick;
     * it is called only when no purchase is recorded, so otherwise mAdView and mInterstitialAd
     * stay null.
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

        // Once the interstitial closes, the pick that showed it is carried out here, using
        // mPosition from that tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh interstitial right away so one can be ready for the next pick.
                requestAd();
                if (startActivityForResult) {

                    intent = new Intent();
                    intent.putExtra("frameType", MainActivity.FrameType[0]);
                    intent.putExtra("position", mPosition);
                    startActivityForResult = false;
                    ColorChangerFrame.startactivityforresult = true;
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    startIntent();
                }

            }
        });
    }

    /**
     * Skips the request when an ad is already loaded or still loading, so the calls from
     * InitializeAds and onAdClosed do not stack requests.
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
     * Both lists get the same URI at the same index here; later inserts touch only
     * recyclerViewItems.
     */
    private void addImagesToRecycler() {
        try {
            recyclerViewItems.clear();
            imgList.clear();
            for (int i = 0; i < DrawableClass.bgimages.length; i++) {
                String p = resourceIdToUri(DrawableClass.bgimages[i]);
                recyclerViewItems.add(p);
                imgList.add(p);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Walks the same slots as addProgressbarForAds, since the list size no longer changes, and
     * swaps each placeholder for an unloaded AdView. The banners are only created here;
     * loadBannerAds starts loading them.
     */
    private void addBannerAds() {
        for (int index = this.index; index <= recyclerViewItems.size(); index = index + ITEMS_PER_AD) {
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(getResources().getString(R.string.Banner_ID));
            // set replaces the entry, so the list length and every image position stay as they
            // were.
            recyclerViewItems.set(index, adView);
            adapter.notifyItemChanged(index);


        }
    }

    /**
     * Adaptive banner width in dp is screen pixels divided by density, truncated: 1080 px at
     * density 2.75 gives 392.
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

        // Starts the chain at the first slot; each banner that loads or fails triggers the next
        // one.
        loadBannerAd(index);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like Back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The pending banner task is dropped and the banners are let go with this screen.
        handler.removeCallbacksAndMessages(null);
        // Null when a purchase was recorded, because InitializeAds was skipped.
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
     * Loads the banner at index, and once it loads or fails, moves on to index + 7, so banners
     * load one at a time in list order until the index passes the end. With slots 2 and 9 in a
     * 12-item list: load 2, then 9, then 16 >= 12 ends the chain.
     */
    private void loadBannerAd(final int index) {
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // Every slot reached from index is expected to hold an AdView; anything else throws here,
        // inside an ad callback rather than inside onCreate's try.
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
                // Redraws the slot now that its banner has content.
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
                // A failure doesn't stop the chain; the slot keeps its unloaded AdView.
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
        // Set after the debounce check, so an ignored tap keeps the chosen position. indexOf
        // gives -1 for an unknown string and the first match for duplicates.
        mPosition = getDrawablePosition(drawable);


        // Without a recorded purchase, a loaded interstitial is shown and onAdClosed finishes the
        // pick; if none is loaded, the pick goes ahead at once.
        if (!(getPrefForInAPPPurchase("inApp"))) {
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
     * Opens BackgroundEditActivity with frameType and position, or, when the static flag is set,
     * returns both to the caller as RESULT_OK, clears the flag, sets
     * ColorChangerFrame.startactivityforresult and finishes.
     */
    private void startIntent() {
        if (!startActivityForResult) {
            intent = new Intent(this, BackgroundEditActivity.class);
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            startActivityForResult = false;
            ColorChangerFrame.startactivityforresult = true;
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private int getDrawablePosition(String ptname) {

        // Searches only imgList, so ad slots never shift the result.
        return imgList.indexOf(ptname);
    }
}
