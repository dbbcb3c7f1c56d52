/*
 * Shows the sticker images bundled in the app's assets in a four-column grid split into five
 * categories, and hands the chosen one back to the caller as a RESULT_OK result whose
 * "stickerPath" extra holds its asset URI. onCreate starts a task whose onPostExecute fills one
 * list per category from an asset folder, and each category handler highlights its tab and puts a
 * new adapter over the matching list. Unless the "inApp" preference is true, a banner and an
 * interstitial are set up. A sticker tap then either finishes at once or shows the interstitial
 * and finishes when it closes, with the returnIntent field carrying the chosen path to whichever
 * path finishes.
 */
package lanbera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.DialogForInApp;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {

	/**
	 * Number of counted taps needed before an interstitial may show. It starts at 1, so the first
	 * tap with a loaded ad shows one, and it becomes 2 after any show; being static, it keeps that
	 * value across openings of this screen within the process.
	 */
	public static int minAction = 1;
	/**
	 * Taps since the last shown interstitial; static, so the count carries over when the screen is
	 * finished and reopened.
	 */
	public static int adCounter;
	/**
	 * Set by the sticker tap listener before showInterstitialAd runs, and read later by the
	 * interstitial's onAdClosed listener to deliver the result.
	 */
	private Intent returnIntent;
	AdView mAdView;
	private LinearLayout adContainerView;
	private InterstitialAd mInterstitialAd;
	private LinearLayout neon;
	private LinearLayout valentineDay;
	private LinearLayout comic;
	private LinearLayout republicDay;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView mRecyclerView;
	private String[] stickerPath = {"stickers/type1", "stickers/type2", "stickers/type3", "stickers/type4",
			"stickers/type5", "stickers/type6", "stickers/type7", "stickers/type8"};
	List<String> neonStickersList = new ArrayList<>();
	private List<String> valentineStickerList = new ArrayList<>();

	private List<String> comicStickersList = new ArrayList<>();
	List<String> emoji_Stickers_List = new ArrayList<>();
	List<String> GiftAndCandy_Stickers_List = new ArrayList<>();
	private LinearLayout gift_candy;
	private LinearLayout emoji;

	public StickerActivity() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, which is why it comes first here.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().hide();
		try {
			setContentView(R.layout.sticker_activity);
		} catch (OutOfMemoryError | Exception e) {

		}

		// With the flag true, no ad objects are made, so mAdView and mInterstitialAd stay null for
		// this screen.
		if (!getPrefForInAPPPurchase("inApp")){
			InitializeAds();
		}

		// Fills the category lists once the task ends. The adapters below hold these same list
		// objects rather than copies; when the listing ends, the adapter on screen is refreshed.
		new onAssetFileLoad().execute();
		valentineDay = findViewById(R.id.valentineDay);
		comic = findViewById(R.id.Comic);
		gift_candy = findViewById(R.id.Gift_candy);
		emoji = findViewById(R.id.Emoji);
		neon = findViewById(R.id.neon);

		// Neon is the category shown at start, matching the adapter set below.
		neon.setBackgroundColor(getResources().getColor(R.color.pressed));

		mRecyclerView = findViewById(R.id.recycler);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new GridLayoutManager(StickerActivity.this,4);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The neon list is still empty here; it gets filled in onPostExecute, which then notifies
		// this adapter.
		mAdapter = new MyAdapter(neonStickersList);
		mRecyclerView.setAdapter(mAdapter);

	}

	/**
	 * Missing keys read as false, so ads run until the purchase flag has been written as true;
	 * mode 0 is MODE_PRIVATE.
	 */
	private boolean getPrefForInAPPPurchase(String key) {
		SharedPreferences prefs = getSharedPreferences("inAppPurchase", 0);
		boolean def = false;
		return prefs.getBoolean(key, def);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// mAdView is null when ads were skipped for a purchased user.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Each of the five category handlers paints its own tab with the pressed color and the other
	 * four transparent, then sets a fresh adapter over its category's list.
	 */
	public void neon(View view) {
		neon.setBackgroundColor(getResources().getColor(R.color.pressed));
		valentineDay.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		comic.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		gift_candy.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		emoji.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		mAdapter = new MyAdapter(neonStickersList);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void ValentineDay(View view) {
		neon.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		valentineDay.setBackgroundColor(getResources().getColor(R.color.pressed));
		comic.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		gift_candy.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		emoji.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		mAdapter = new MyAdapter(valentineStickerList);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void Comic(View view) {
		neon.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		valentineDay.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		comic.setBackgroundColor(getResources().getColor(R.color.pressed));
		gift_candy.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		emoji.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		mAdapter = new MyAdapter(comicStickersList);
		mRecyclerView.setAdapter(mAdapter);
	}
	public void GiftAndCandy(View view) {
		neon.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		valentineDay.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		comic.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		gift_candy.setBackgroundColor(getResources().getColor(R.color.pressed));
		emoji.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		mAdapter = new MyAdapter(GiftAndCandy_Stickers_List);
		mRecyclerView.setAdapter(mAdapter);
	}
	public void Emoji(View view) {
		neon.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		valentineDay.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		comic.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		gift_candy.setBackgroundColor(getResources().getColor(com.braratro.moreapps_ads.R.color.transparent));
		emoji.setBackgroundColor(getResources().getColor(R.color.pressed));
		mAdapter = new MyAdapter(emoji_Stickers_List);
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy, so entries added later appear
	 * after a notifyDataSetChanged call.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
		private List<String> stickersList;

		public MyAdapter(List<String> stickersList) {
			this.stickersList = stickersList;

		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView mStickerItems;

			public ViewHolder(View view) {
				super(view);
				mStickerItems = view.findViewById(R.id.img);
			}

		}

		@Override
		public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
			return new MyAdapter.ViewHolder(v);
		}


		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			final String fullPath = "file:///android_asset/" + stickersList.get(position);
			// Each sticker is decoded at 200 by 200 pixels through the override option instead of
			// its full size.
			Glide.with(getApplicationContext())
					.load(fullPath)
					.apply(new RequestOptions().override(200, 200))
					.into(holder.mStickerItems);
			holder.mStickerItems.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new intent is made for each tap and kept in the field so that onAdClosed
					// can return it after the ad.
					returnIntent = new Intent();
					returnIntent.putExtra("stickerPath", fullPath);
					// When ads were never set up, mInterstitialAd is null and this call throws, so
					// the catch returns the result directly instead.
					try {
						showInterstitialAd();
					} catch (Exception e) {
						setResult(RESULT_OK, returnIntent);
						finish();
					}

				}
			});
		}

		@Override
		public int getItemCount() {
			return stickersList.size();
		}
	}

	/**
	 * Replaces the list's contents with one entry per asset name in the folder, joined as folder
	 * plus separator plus name, such as "stickers/type1/x.png". If listing fails, the list is left
	 * empty because it was cleared first.
	 */
	private void populateStickersList(List<String> listToPopulate, String folder) {
		listToPopulate.clear();
		try {
			String[] fileNames = getAssets().list(folder);
			for (String file : fileNames) {
				listToPopulate.add(folder + File.separator + file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up an adaptive banner inside the adView container, which is made visible only once an
	 * ad has loaded. It then prepares one interstitial and starts loading it; its onAdClosed
	 * listener delivers returnIntent and finishes, so a tap that shows the ad only returns after
	 * it is closed.
	 */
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
				setResult(RESULT_OK, returnIntent);
				finish();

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

		// Converts pixels to density-independent width, e.g. 1080 px at density 3.0 gives 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
	}

	private void requestAd() {
		// Skips the request while an ad is already loaded or loading, so calls cannot start
		// duplicate loads.
		if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			Log.e("clickCounter", "AdRequested");
		}
	}

	/**
	 * Counts the tap, then either shows the interstitial and resets the counters, or returns the
	 * result right away when no ad is ready or too few taps have been counted.
	 */
	private void showInterstitialAd() {
		adCounter++;


		Log.e("clickCounter", "" + adCounter);

		// Trace: on the first tap minAction is 1 and adCounter becomes 1, so a loaded ad shows and
		// the counters become 2 and 0. The next tap makes adCounter 1, which is below 2, so the
		// result returns at once; the tap after that reaches 2 and shows an ad if one is loaded.
		if (mInterstitialAd.isLoaded() && adCounter >= minAction) {
			mInterstitialAd.show();

			DialogForInApp.setCounterForinApp();
			minAction = 2;
			adCounter = 0;
		} else {
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}

	/**
	 * All of the work happens in onPostExecute; the background step does nothing.
	 */
	private class onAssetFileLoad extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Category folders: neon uses stickerPath[6] (type7), valentine [0] (type1), comic [3]
			// (type4), gift and candy [4] (type5), emoji [5] (type6). The lists are filled on the
			// main thread, where the adapters read them.
			populateStickersList(neonStickersList, stickerPath[6]);
			populateStickersList(valentineStickerList, stickerPath[0]);

			populateStickersList(comicStickersList, stickerPath[3]);
			populateStickersList(GiftAndCandy_Stickers_List, stickerPath[4]);
			populateStickersList(emoji_Stickers_List, stickerPath[5]);

			// Only the adapter currently set is notified; an adapter made later by a category
			// handler reads the filled list when it is created.
			mAdapter.notifyDataSetChanged();
		}
	}

}
