package lanbera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import classes.CallFirebaseEvent;
import classes.DialogForInApp;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Text entry screen with a live preview and Colors and Fonts tabs. It returns RESULT_OK only when
 * the preview holds text.
 */
public class TextActivity extends AppCompatActivity {
	/**
	 * These fields are static, so they are reachable without an activity reference. preview_txt is
	 * reassigned on every onCreate and cleared when its screen is destroyed.
	 */
	public static int shadowColor_last;
	public static Typeface typeface;
	public static TextView preview_txt;
	public ImageView done_text;
	private AdView mAdView;
	private LinearLayout adContainerView;
	private InterstitialAd mInterstitialAd;
	private EditText editText;
	private String text;
	private DialogForInApp dialogForInApp;
	private ImageView removeAd;
	private long mLastClickTime = 0;

	private FirebaseAnalytics fbAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCustomActionBar();
		setContentView(R.layout.text_layout);

		fbAnalytics = FirebaseAnalytics.getInstance(this);


		// When "inApp" is true, no ads are set up and mInterstitialAd stays null. The done tap
		// then throws in showInterstitialAd, and the catch falls back to setTextImageview.
		if (!getPrefForInAPPPurchase("inApp")) {
			InitializeAds();
		}

		// Get the ViewPager and set it's PagerAdapter so that it can display items
		ViewPager viewPager = findViewById(R.id.viewpager);
		SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Find the tab layout that shows the tabs
		TabLayout tabLayout = findViewById(R.id.sliding_tabs);
		// Connect the tab layout with the view pager. This will
		//   1. Update the tab layout when the view pager is swiped
		//   2. Update the view pager when a tab is selected
		//   3. Set the tab layout's tab names with the view pager's adapter's titles
		//	  by calling getPageTitle()
		tabLayout.setupWithViewPager(viewPager);

		dialogForInApp = DialogForInApp.getInstance(getApplicationContext());

		preview_txt = findViewById(R.id.preview_);
		editText = findViewById(R.id.typetxt_edt);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors every edit into preview_txt. setTextImageview checks the preview, not
				// the EditText.
				text = editText.getText().toString();
				preview_txt.setText(text);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		done_text = findViewById(R.id.done_textEd);
		done_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showInterstitialAd();
				} catch (Exception e) {
					setTextImageview();
				}
			}
		});
	}

	private void setCustomActionBar() {
		ActionBar actionBar = getSupportActionBar();
		LayoutInflater layoutInflater = getLayoutInflater();
		View customView = layoutInflater.inflate(R.layout.actionbar_layout, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT
				, ActionBar.LayoutParams.WRAP_CONTENT
				, Gravity.CENTER);
		actionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
		TextView tv_title = customView.findViewById(R.id.tvTitle);
		tv_title.setText("Text");
		try {
			tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf"));
		} catch (Exception e) {
		}
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(customView, layoutParams);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		final Animation adAmin = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
		removeAd = customView.findViewById(R.id.removeAD);
		// Purchasers get no remove-ads button. Everyone else sees it animated.
		if (!getPrefForInAPPPurchase("inApp")) {
			removeAd.startAnimation(adAmin);
		} else {
			removeAd.setVisibility(View.GONE);
		}

		removeAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mis-clicking prevention, using threshold of 1000 ms
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				Bundle bundle = new Bundle();
				bundle.putString("detail", "Button Clicked From TextActivity");
				String eventName = "removead_text_activity" + CallFirebaseEvent.giveEventCode();
				// The event is logged only if analytics was obtained. The purchase dialog opens
				// either way.
				if (null != fbAnalytics)
					fbAnalytics.logEvent(eventName, bundle);

				dialogForInApp.showinAppPurchaseRealdialog(TextActivity.this, DialogForInApp.SKU_ITEM_Ads);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// onBackPressed already finishes the activity. The super call only supplies the return
		// value.
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// The static preview is let go with this screen, unless a newer screen has put its own in.
		if (preview_txt == findViewById(R.id.preview_)) {
			preview_txt = null;
		}
		super.onDestroy();
	}

	private boolean getPrefForInAPPPurchase(String key) {
		SharedPreferences prefs = getSharedPreferences("inAppPurchase", 0);
		boolean def = false;
		return prefs.getBoolean(key, def);
	}

	class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

		private Context mContext;

		public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 2, so only positions 0 and 1 are requested. The else branch is reached
			// only by other callers.
			if (position == 0) {
				return new ColorFragment();
			} else if (position == 1) {
				return new FontFragment();
			} else {
				return new ColorFragment();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// setupWithViewPager uses these titles as the tab labels.
			switch (position) {
				case 0:
					return "Colors";
				case 1:
					return "Fonts";
				default:
					return null;
			}
		}
	}

	private void InitializeAds() {
		adContainerView = findViewById(R.id.adView);

		// Create an ad.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.Banner_ID));
		adContainerView.addView(mAdView);
		// Determine the screen width (less decorations) to use for the ad width.
		AdSize adSize = getAdSize();
		// Set the adaptive ad size to the ad view.
		mAdView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		MobileAds.initialize(this, getResources().getString(R.string.App_ID));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
		requestAd();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				setTextImageview();
			}
		});
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Pixels to dp. For example, 720 px at density 2.0 gives 360 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
	}

	private void requestAd() {
		// Avoids a second load while one is loaded or loading.
		if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			Log.e("clickCounter", "AdRequested");
		}
	}

	/**
	 * Unlike the sticker screen, there is no counter: every done tap shows a loaded interstitial.
	 */
	private void showInterstitialAd() {
		if (mInterstitialAd.isLoaded()) {
			DialogForInApp.setCounterForinApp();
			// The result is delivered from onAdClosed through setTextImageview once the ad is
			// dismissed.
			mInterstitialAd.show();
		} else {
			setTextImageview();
		}
	}

	private void setTextImageview() {
		// With empty text, the screen stays open so that the text can be entered.
		if (preview_txt.getText().toString().equals("")) {
			Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
		} else {
			// The intent carries no extras. Only RESULT_OK signals that text was entered.
			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}
}
