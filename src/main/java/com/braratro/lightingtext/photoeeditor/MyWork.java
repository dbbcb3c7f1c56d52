/*
 * Hosts a two-tab pager for Frames and Backgrounds under a custom action bar, with an adaptive
 * banner ad at the bottom. The banner is created about 50 ms after onCreate, and only when the
 * "inApp" preference is false. onPause hides and pauses it; onResume either hides it and drops its
 * listener when the ads product is owned, or shows and resumes it; onDestroy destroys it. A static
 * current_tab restores the last selected tab in new instances, and billing results are routed
 * through DialogForInApp.bp.
 */
package com.braratro.lightingtext.photoeeditor;

import adapter.PagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import classes.CallFirebaseEvent;
import classes.DialogForInApp;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyWork extends AppCompatActivity {

    private ImageView removeAd;
    private LinearLayout adContainerView;
    private DialogForInApp dgForinApp;
    private AdView mAdView;
    private FirebaseAnalytics fbAnalytics;
    private long mLastClickTime = 0;
    /**
     * Static, so it outlives this activity instance within the process and is applied to the pager
     * in onCreate.
     */
    public static int current_tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);
        setCustomActionBar();

        fbAnalytics = FirebaseAnalytics.getInstance(this);
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        // The posted runnable runs on the main thread after onCreate returns, roughly 50 ms later.
        if (!getPrefForInAPPPurchase("inApp")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeAd();
                }
            }, 50);
        }
        // The dialog is offered only when the ads product is not owned and the counter equals
        // minAdForinApp exactly; a counter past that value shows nothing.
        if (!dgForinApp.checkinAppAdsProductID()) {
            if (DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {
                dgForinApp.showInAppCustomDialog(this, true);
            }
        }
        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("Frames"));
        tabLayout.addTab(tabLayout.newTab().setText("Backgrounds"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter gets the tab count, which is 2 after the two addTab calls above.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // This listener and the tab listener below keep the pager and tabs in sync in both
        // directions, so the saved tab is restored after the listener is in place.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(current_tab);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // A swipe also lands here, because the page listener selects the matching tab, so
                // current_tab follows both taps and swipes.
                current_tab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    private boolean getPrefForInAPPPurchase(String str) {
        SharedPreferences sharedPref = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(str, false);
    }

    /*banner ad size*/
    private AdSize getAdSize() {
        // Width in dp is pixels divided by density. Example: 1080 px at density 3.0 gives 360,
        // which sizes the adaptive banner for the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same back-stack rules as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layoutcreation, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The top bar drawable comes from the moreapps_ads module's resources, not from this app's
        // R.
        actionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        TextView textviewTitle = viewActionBar.findViewById(R.id.tvTitle);
        textviewTitle.setText("My Work");
        try {
            // If the font asset cannot be loaded, the exception is swallowed and the title keeps
            // its default typeface.
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf");
            textviewTitle.setTypeface(custom_font);
        } catch (Exception e) {

        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = viewActionBar.findViewById(R.id.removeAD);
        // Purchasers have the remove-ads icon hidden; everyone else sees it animated. The click
        // listener below is attached either way.
        if (!getPrefForInAPPPurchase("inApp"))
            removeAd.startAnimation(myAnim);
        else
            removeAd.setVisibility(View.GONE);
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces taps within 1000 ms of elapsed real time. Example: a second tap 600 ms
                // after the first is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle1 = new Bundle();
                bundle1.putString("detail", "Button Clicked From MyWorkActivity");
                // The event name gets a suffix from CallFirebaseEvent.giveEventCode, and the
                // bundle records the source screen.
                String advName = "removead_MyWork_activity" + CallFirebaseEvent.giveEventCode();
                if (fbAnalytics != null) {
                    fbAnalytics.logEvent(advName, bundle1);
                }
                dgForinApp.showinAppPurchaseRealdialog(MyWork.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    private void initializeAd() {
        adContainerView = findViewById(R.id.adView);
        // The AdView is built in code and added to the container before its size is set and the
        // first request is made.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(this.getString(R.string.Banner_ID));
        adContainerView.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener makes the banner visible once an ad loads; onResume may remove it later.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A support back stack of exactly one entry closes the activity. The next branch checks
        // the framework FragmentManager, not the support one, before it pops.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    /*override onActivityResult method of in-app*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Results that the billing processor does not claim go on to the default handling; a
            // NullPointerException there is swallowed.
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException ne) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item has an action, yet true is returned for every item, so the menu event
        // is always treated as consumed.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // When the ads product is owned, the banner is hidden and its listener dropped, so a later
        // load cannot make it visible again. Otherwise the banner that onPause hid is shown and
        // resumed.
        if (dgForinApp.checkinAppAdsProductID()) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(null);
            }
        } else if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is hidden while paused, and onResume decides whether it comes back.
        super.onPause();
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            // The banner is released before the activity itself is torn down.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
