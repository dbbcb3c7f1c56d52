/*
 * Shows one frame image in a GPU-rendered view, lets the user recolor it by hue with a seek bar,
 * then captures the filtered bitmap and either opens the frame editor or returns it to the caller.
 * onCreate reads the frame index from the launch extras and loads that frame through Glide into
 * the shared GPUImageView, and the check flag turns true when the bitmap arrives; onResume loads
 * it again so the flag is re-armed after leaving. The action-bar button appears after a two-second
 * delay and leads, through a background task back to the UI thread, into done(). done() reads the
 * static FireFrameGrid flag to choose between launching and returning a result. Banner and
 * interstitial ads are set up only when the in-app purchase flag is unset.
 */
package lanbera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import classes.DrawableClass;
import classes.FireFrameGrid;
import classes.SharedPrefs;

import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class ColorChangerFrame extends AppCompatActivity{

    /**
     * Static flag cleared whenever this screen hands a result back; in this class it is only ever
     * set to false.
     */
    public static Boolean startactivityforresult = false;
    /**
     * Static so code outside this activity instance can reach the view; onCreate reassigns it each
     * time the screen is created.
     */
    public static GPUImageView mGPUImageView;
    public static int imagePosition;
    /**
     * Filtered frame captured by done(); being static, it stays reachable after this activity
     * finishes or launches the editor, and it is null after a failed capture.
     */
    public static Bitmap framecolored;
    SeekBar hue;
    GPUImageHueFilter filter;
    private String checkframeType;
    /**
     * Reused as both the result intent and the launch intent; the interstitial close listener
     * starts whatever intent was stored here last.
     */
    Intent intent;
    /**
     * Turns true when Glide delivers the frame bitmap; done() refuses to capture until then.
     */
    private boolean check = false;
    ImageView removeAd;
    /**
     * Read from shared preferences in onCreate; when true, any result coming back to this screen
     * makes it finish with its own result.
     */
    Boolean frame;
    /*
    Admob Variables
     */

    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_colorchanger);

            frame = SharedPrefs.getBoolean(ColorChangerFrame.this, SharedPrefs.insideframe);
            mGPUImageView = findViewById(R.id.gpuimageview);
            // Must run before the delayed runnable and the visibility call below, because it is
            // what assigns removeAd; otherwise those calls would hit a null field.
            setCustomActionBar();

            final Handler handler = new Handler();
            // The done button is hidden a few steps below and only becomes visible after 2000 ms,
            // so it cannot be tapped in the first two seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeAd.setVisibility(View.VISIBLE);
                }
            }, 2000);

            hue = findViewById(R.id.seekbar_hue);

            checkframeType = MainActivity.FrameType[0];

            // The index selects the entry of DrawableClass.frameImages loaded below and again in
            // onResume; getInt returns 0 when the key is absent.
            imagePosition = getIntent().getExtras().getInt("position");

            // A single filter instance is reused for every seek bar change; only its hue is
            // updated.
            filter = new GPUImageHueFilter();

            removeAd.setVisibility(View.GONE);
            try {
                // The load is asynchronous: check only turns true once onResourceReady runs, so
                // done() reports the image as not loaded before that, and a failed load leaves
                // check false.
                Glide.with(this).asBitmap().load(DrawableClass.frameImages[imagePosition]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mGPUImageView.setImage(bitmap);
                        check = true;
                    }
                });
            } catch (Exception e)
            {

            }

            // Starts at no hue shift, which range maps to 0 degrees.
            hue.setProgress(0);
            boolean purchased = getPrefForInAPPPurchase("inApp");
            // Ads are set up only for users without the purchase flag, so mAdView stays null
            // otherwise, which onDestroy checks.
            if (!purchased) {
                InitializeAds();
            }

            hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mGPUImageView != null) {
                        try {
                            // Progress is treated as a percentage of a full turn: progress 50
                            // gives (360 - 0) * 50 / 100 + 0 = 180 degrees.
                            filter.setHue(range(progress, 0.0f, 360.0f));
                            // Setting the filter again makes the view re-render with the updated
                            // hue.
                            mGPUImageView.setFilter(filter);
                        } catch (Exception e) {

                        }
                    } else {
                        Toast.makeText(ColorChangerFrame.this, "image is not selected try again ", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }catch (Exception e)
        {

        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The banner exists only when ads were initialized, so purchasers reach here with it null.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so on first start the frame is requested twice; on
        // returning to this screen it reloads the frame and sets check true again after done() may
        // have cleared it.
        Glide.with(this).asBitmap().load(DrawableClass.frameImages[imagePosition]).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mGPUImageView.setImage(bitmap);
                check = true;
            }
        });
        super.onResume();
    }

    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        View acbar = getLayoutInflater().inflate(R.layout.actionbar_layoutcolor, null);
        ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        actionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        final TextView tvTitle = acbar.findViewById(R.id.tvTitle);
        // removeAd is the done button on the custom bar; its click ends in done().
        removeAd = acbar.findViewById(R.id.removeAD);
        tvTitle.setText("Color Changer");
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf");
            tvTitle.setTypeface(tf);
        }catch (Exception e)
        {

        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(acbar, param);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The runnable runs on AsyncTask's background executor and immediately posts
                // done() back to the UI thread, where the view and the toasts must be touched.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              done();
                                          }
                                      }
                        );
                    }
                });
            }
        });
    }

    // Maps a 0-100 percentage onto the range [start, end].
    protected float range(int percentage, float start, float end) {
        // Example: range(25, 0f, 360f) = 360 * 25 / 100 + 0 = 90.
        return (end - start) * percentage / 100.0f + start;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the frame preference is set: it ignores the returned data and finishes
        // with result code 45, the frame type and position 1. Without the flag, the result goes
        // only to the superclass.
        if (frame) {
            startactivityforresult = false;
            intent = new Intent();
            intent.putExtra("frameType", MainActivity.FrameType[0]);
            intent.putExtra("position", 1);
            setResult(45, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void InitializeAds() {

        adContainerView = findViewById(R.id.adView);
        mAdView = new AdView(this);
        // The banner view is created in code and added to the adView container, and its size is
        // then set from the screen width.
        mAdView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after an ad actually loads.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();

        // When the user closes an interstitial, the next one is requested at once and the intent
        // last stored in the field is started.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                startActivity(intent);
            }
        });
    }
    private void requestAd() {
        // Prevents duplicate requests: a new load starts only when no ad is loaded and none is in
        // flight.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter","AdRequested");
        }
    }

    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        // Defaults to false, so ads are shown unless the inApp flag was stored as true.
        return sharedPreferences.getBoolean(key,false);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    private void done() {
        // If check is false, the Glide load has not delivered a bitmap yet.
        if (check) {
            if (mGPUImageView.getGPUImage() != null) {
                try {
                    // Renders the current hue into a new bitmap; OutOfMemoryError is caught along
                    // with exceptions, so a failed allocation leads to the not-loaded toast
                    // instead of a crash.
                    framecolored = mGPUImageView.getGPUImage().getBitmapWithFilterApplied();

                } catch (OutOfMemoryError | Exception e) {
                    // An earlier capture is not passed on as this one.
                    framecolored = null;

                }
                // The static FireFrameGrid flag decides the exit: false opens FramesEditActivity
                // as a new screen, while true returns to the caller that started this one.
                if (!FireFrameGrid.startActivityForResult) {
                    if (framecolored != null) {
                        intent = new Intent(ColorChangerFrame.this, FramesEditActivity.class);
                        intent.putExtra("frameType", MainActivity.FrameType[0]);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(this, "image is not loaded", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (FireFrameGrid.startActivityForResult) {
                        if (framecolored != null) {
                            intent = new Intent();
                            intent.putExtra("frameType", MainActivity.FrameType[0]);
                            startactivityforresult = false;
                            FireFrameGrid.startActivityForResult = false;
                            // Uses the same result code 45 as onActivityResult; both static flags
                            // were cleared just above, so a later visit opens the editor unless
                            // the flag is set again.
                            setResult(45, intent);
                            finish();

                        }
                        else
                        {
                            Toast.makeText(this, "image is not loaded", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else
            {
                Toast.makeText(this, "Wait,image is loading", Toast.LENGTH_LONG).show();

            }
            // This is cleared once a bitmap was taken, so a second tap needs another load, which
            // onResume provides. A tap that took none can be tried again.
            check = framecolored == null;
        }
        else {
            Toast.makeText(ColorChangerFrame.this, "image is not loaded", Toast.LENGTH_LONG).show();
        }
    }

}
