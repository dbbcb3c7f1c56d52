/*
 * Shows the frame thumbnails in a two-column grid with full-width banner rows mixed in, and leads
 * the user from a chosen frame to the editor. The single list recyclerViewItems feeds the adapter.
 * It first holds thumbnail URI strings; Integer placeholders are then inserted every ITEMS_PER_AD
 * slots starting at index, and a delayed task later replaces them with AdView banners that load
 * one after another. A tap records the frame's position among thumbnails and may show an
 * interstitial. It then either opens FramesEditActivity or, when the static startActivityForResult
 * flag is set, returns frameType and position as a result and finishes. Ads are set up only while
 * the "inApp" preference written by DialogForInApp is false.
 */
package classes;

import adapter.New_Adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lanbera.FramesEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives thumbnail taps from New_Adapter through onItemClick.
 */
public class FireFrameGrid extends AppCompatActivity implements New_Adapter.new_ItemClickListener {

    /**
     * Mixed list of String thumbnail URIs, Integer placeholders and AdView banners; positions here
     * are adapter positions, not frame positions.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Time of the last accepted tap, used by onItemClick to drop taps less than a second apart.
     */
    private long mLastClickTime = 0;
    /**
     * Filled only by populateArraylistFromDrawable.
     */
    private ArrayList<Image> frames_list;
    DialogForInApp dgForinApp;
    ImageView removeAd;
    /**
     * Index in imgList of the last tapped frame; this is what is sent as "position".
     */
    private int mPosition;
    /**
     * Static so another screen can set it before starting this one; it is cleared each time a
     * result is returned.
     */
    public static boolean startActivityForResult = false;
    /**
     * Thumbnail URIs only, in drawable order, so indexOf gives a frame's position with the ad rows
     * left out.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Last intent built by startIntent or onAdClosed; the showInterstitialAd fallback reuses it.
     */
    private Intent intent;
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    private final Handler handler = new Handler();


    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stride between ad slots: with slots at 2, 7, 12, each ad row is followed by four thumbnails
     * before the next.
     */
    public static final int ITEMS_PER_AD = 5;
    /**
     * Pairs of index and array position that getPositionOfIndex searches.
     */
    private ArrayList<Ads_Data_Model> banner_indexes_count = new ArrayList<>();
    /**
     * Boxed into an Integer when added to the list, it marks a slot that a banner will take later.
     */
    private int loadingAd = 1001;
    /**
     * First ad slot in the list, after the first two thumbnails, which fill one grid row.
     */
    int index = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_recycler);

        setCustomActionBar();


        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        recyclerView = findViewById(R.id.recycler_vertical);
        recyclerView.setHasFixedSize(true);

        // Fills the list, inserts placeholders and sets an adapter; the adapter and layout manager
        // set just below replace those and read the same list.
        recyclerWithLoadingForBanner();

        // When the product has been bought, mInterstitialAd stays null, and onItemClick avoids it
        // through the same preference check.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
        }
        adapter = new New_Adapter(FireFrameGrid.this,FireFrameGrid.this,recyclerViewItems);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(FireFrameGrid.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows take the full width
                if (adapter.getItemViewType(position) != New_Adapter.MENU_ITEM_VIEW_TYPE) {
                    return 2;
                }
                // The grid has 2 spans, so each thumbnail takes 1 and two share a row.
                return 1;
            }
        });


        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The billing processor gets purchase results first; if bp is null because billing
            // never started, the resulting NullPointerException is swallowed.
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException ex) {

        }
    }

    private void setCustomActionBar() {

        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        Drawable myDrawable = getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar);
        mActionBar.setBackgroundDrawable(myDrawable);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Lightening Frames");
        try {
            // If the font asset cannot be loaded, the exception is swallowed and the title keeps
            // the default typeface.
            Typeface mtype = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            mTitleTextView.setTypeface(mtype);
        } catch (Exception e) {
        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        final Animation animAdTop = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = mCustomView.findViewById(R.id.removeAD);
        // The remove-ads button is animated while ads are shown and hidden once the flag is set.
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.startAnimation(animAdTop);
        } else {
            removeAd.setVisibility(View.GONE);
        }

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the purchase flow and skips the confirmation dialog.
                dgForinApp.showinAppPurchaseRealdialog(FireFrameGrid.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    /**
     * Reads the flag written by DialogForInApp.savePrefInAPPAdsPurchase; it gives false when the
     * flag was never written.
     */
    private boolean getPrefForInAPPPurchase(String inApp) {
        SharedPreferences settings = getSharedPreferences("inAppPurchase", 0);
        return settings.getBoolean(inApp, false);
    }

    private void InitializeAds() {
        mAdView = findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

       // The banner becomes visible only once an ad has actually loaded.
       mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               mAdView.setVisibility(View.VISIBLE);
            }

        });


        //Intersitial Ad
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        // The first load is requested right away so an ad can be ready by the first tap.
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation continues here rather than in onItemClick, so the next screen appears
                // only after the ad is closed; a new ad is requested first for the next tap.
                requestAd();
                if (startActivityForResult) {
                    intent = new Intent();
                    intent.putExtra("frameType", MainActivity.FrameType[0]);
                    intent.putExtra("position", mPosition);
                    startActivityForResult = false;
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startIntent();
                }
            }
        });


    }

    private void requestAd() {
        // Skips the request while an ad is loaded or still loading, so taps never stack duplicate
        // loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");

        }

    }

    /**
     * When no ad is ready, it reloads and then falls back to the intent field as last built by
     * startIntent or onAdClosed.
     */
    private void showInterstitialAd() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestAd();

            if (startActivityForResult) {

                startActivityForResult = false;
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds Image objects from the same thumbnail array, storing each resource URI as the small
     * image.
     */
    private void populateArraylistFromDrawable() {
        frames_list = new ArrayList<Image>();
        for (int i = 0; i < DrawableClass.thumbnails_frameImages.length; i++) {
            Image obj = new Image();
            String uriString = resourceIdToUri(DrawableClass.thumbnails_frameImages[i]);
            obj.setSmall(uriString);
            frames_list.add(obj);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The first call may start billing and report false. Once the ads SKU is owned, the banner
        // and remove-ads button are hidden; mAdView is null when ads were never initialized, and
        // then nothing changes.
        if (dgForinApp.checkinAppAdsProductID()) {
            // Banner ad removed
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(null);
                removeAd.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The pending banner task is dropped and the banners are let go with this screen.
        handler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Banners inside the list are destroyed as well; strings and placeholders fail the
        // instanceof check and are skipped.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }

    //    ============ GET URI FROM DRAWABLE ============
    private String resourceIdToUri(int resourceId) {

        String uriPath = "android.resource://" + getPackageName() + "/" + resourceId;
        return Uri.parse(uriPath).toString();

    }

    /**
     * Clears and refills both lists together so they stay aligned; no ad placeholders are added,
     * and an exception leaves them partly filled.
     */
    private void addImagesToRecycler() {
        try {
            recyclerViewItems.clear();
            imgList.clear();
            for (int i = 0; i < DrawableClass.thumbnails_frameImages.length; i++) {
                String uriString = resourceIdToUri(DrawableClass.thumbnails_frameImages[i]);
                recyclerViewItems.add(uriString);
                imgList.add(uriString);

            }
        } catch (Exception e) {

        }
    }

    private void addProgressbarForAds() {
        // The size is read again after each insert. Example with 10 thumbnails: insert at 2 (size
        // 11), at 7 (size 12), at 12, which equals the size and appends (size 13); 17 is past the
        // end, so the loop stops.
        for (int adIndex = index; adIndex <= recyclerViewItems.size(); adIndex += ITEMS_PER_AD) {

            Log.e("onAdLoaded", "adIndex before ad load= " + adIndex);
            recyclerViewItems.add(adIndex, loadingAd);
        }
    }

    private void recyclerWithLoadingForBanner() {
        // The lookup reads the adapter field only at layout time, by which point the adapter is
        // assigned below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FireFrameGrid.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows take the full width
                if (adapter.getItemViewType(position) != New_Adapter.MENU_ITEM_VIEW_TYPE) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


        // Both lists get the same URIs in the same order.
        for (int i = 0; i < DrawableClass.thumbnails_frameImages.length; i++) {
            String uriString = resourceIdToUri(DrawableClass.thumbnails_frameImages[i]);
            recyclerViewItems.add(uriString);
            imgList.add(uriString);
        }
        addProgressbarForAds();

        recyclerView.setHasFixedSize(true);
        adapter = new New_Adapter(FireFrameGrid.this,FireFrameGrid.this,recyclerViewItems);
        recyclerView.setAdapter(adapter);

        // Runs one second later and checks the purchase flag again at that moment, so a purchase
        // made meanwhile leaves the placeholders in place.
        handler.postDelayed(() -> {
            if(!getPrefForInAPPPurchase("inApp")){
                addBannerAds();
            }
        }, 1000);
    }


    private void addBannerAds() {
        // The background step only returns 0; it serves to post onPostExecute, where the list is
        // changed.
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... voids) {
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Loop through the items array and place a new banner ad in every ith position in
                // the items List. This runs on the main thread, which the adapter reads the list on.
                for (int adIndex = index; adIndex <= recyclerViewItems.size(); adIndex += ITEMS_PER_AD) {
                    final AdView ad = new AdView(FireFrameGrid.this);
                    ad.setAdSize(AdSize.SMART_BANNER);
                    ad.setAdUnitId(getResources().getString(R.string.Large_Banner_ID));
                    // Uses the same start and stride as addProgressbarForAds over an unchanged
                    // size, so it lands on the placeholder slots, for example 2, 7 and 12 with ten
                    // thumbnails.
                    recyclerViewItems.set(adIndex, ad);
                    adapter.notifyItemChanged(adIndex);
                }
                // Begin loading the ad.
                loadBannerAd(index);
            }
        }.execute();
    }

    /**
     * Loads the banner at the given slot and, on success, moves on to slot plus ITEMS_PER_AD until
     * it passes the end of the list. The slot must hold an AdView, or a ClassCastException is
     * thrown.
     */
    private void loadBannerAd(final int index) {

        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
                // Rebinds the row so the loaded banner is drawn.
                adapter.notifyItemChanged(index);
            }

        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    //Recyclerview click methods
    @Override
    public void onItemClick(int position, String uri) {
        // Example: a tap accepted at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the
        // second tap is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Position among thumbnails only, found by URI, so ad rows do not shift it; it is -1 if
        // the URI is not in imgList.
        mPosition = getDrawablePosition(uri);
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // Counted only when an interstitial is actually shown; onAdClosed later continues
                // to startIntent or the result.
                DialogForInApp.setCounterForinApp();

            } else {
                // With no ad ready, the tap moves on at once instead of waiting.
                startIntent();
            }
        } else {
            startIntent();
        }
    }

    /**
     * Converts the screen width to density-independent pixels: 1080 px at density 2.625 gives 411
     * dp, and the int cast drops the fraction.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * Opens the editor normally. When the flag is set, it instead returns the frame type and
     * position to the caller and closes this screen.
     */
    private void startIntent() {
        if (!startActivityForResult) {
            intent = new Intent(FireFrameGrid.this, FramesEditActivity.class);
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", mPosition);
            // Cleared so that the next tap, without a new request, opens the editor instead.
            startActivityForResult = false;
            setResult(RESULT_OK, intent);
            finish();
        }

    }


    //get index of drawable from List
    private int getDrawablePosition(String uri) {
        // indexOf compares with equals and returns the first match, or -1 when the URI is absent.
        return imgList.indexOf(uri);

    }

    /**
     * Linear scan that returns the stored array position for the first matching index, or 0 when
     * none matches.
     */
    private int getPositionOfIndex(int pos) {
        for (int i = 0; i < banner_indexes_count.size(); i++) {
            if (banner_indexes_count.get(i).getIndex() == pos) {
                return banner_indexes_count.get(i).getArray_position();
            }

        }
        return 0;
    }

}
