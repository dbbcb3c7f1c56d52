/*
 * Hosts a photo editor where one picture is placed inside a chosen background frame and decorated
 * with borders, light overlays, colour filters, text stickers and image stickers, then saved to a
 * file and handed to a share screen. onCreate takes the starting bitmap from MainActivity's static
 * field and the frame index from the "position" extra, and setFramesType lays out the frame from
 * that index. Toolbar taps go through onClick. Some taps open a slide-up panel holding one of
 * three horizontal lists, whose picks come back through onRecyclerItemClickListner or
 * onFilterThumbnailClick. Others launch helper screens whose results return to onActivityResult
 * under request codes 100, 3, 4 and 5. The shared fields mBitmap, home_bit, temp_effect_bitmap,
 * replaced, imagePosition and intent carry state between these callbacks, and saving needs storage
 * permission and a non-null mBitmap.
 */
package lanbera;

import adapter.MStickerAdapter;
import adapter.MyAdapter_H;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.CallFirebaseEvent;
import classes.DataModel;
import classes.DialogForInApp;
import classes.DrawableClass;
import classes.FireFrameGrid;
import classes.FrameDimension;
import classes.SharedPrefs;

import collage_views.CollageView;

import com.braratro.lightingtext.photoeeditor.Background_GridView;
import com.braratro.lightingtext.photoeeditor.FireFrame_GridView;
import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.thuytrinh.android.collageviews.MultiTouchListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import filters.FilterThumbnailCallback;
import filters.ThumbnailItem;
import filters.ThumbnailsAdapter;
import filters.ThumbnailsManager;

import interfaces.onRecyclerViewItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.FileUtil;

/**
 * The activity is its own listener for toolbar clicks, list item picks, filter thumbnail picks and
 * sticker picks. Each callback writes into the fields below instead of returning values, so the
 * order in which callbacks arrive decides what is shown and saved.
 */
public class BackgroundEditActivity extends AppCompatActivity implements View.OnClickListener, onRecyclerViewItemClickListener, FilterThumbnailCallback, MStickerAdapter.StickerItemListner {
    /**
     * Index into FrameDimension.SingleFrame and DrawableClass.bgimages, so it must be valid for
     * both. It is static, so it outlives a single instance, and it is set from the launch extra,
     * from a frame screen result, or from a frame list pick.
     */
    private static int imagePosition;
    /**
     * When true, back press asks for confirmation. Only the end of the save animation clears it. A
     * text result, a list pick and onDestroy set it back to true.
     */
    private static boolean isShowWarningDialogue=true;
    /**
     * Tags handed to MyAdapter_H and returned with each pick; onRecyclerItemClickListner acts on
     * indexes 0 ("border"), 2 ("frame") and 4 ("light").
     */
    public static String[] type = {"border", "sticker", "frame", "effects", "light"};
    /**
     * Asset folder paths in the form swipeToStickerDetails accepts, each relative to the assets
     * root.
     */
    public static String[] stickerPath = {"stickers/type1", "stickers/type2", "stickers/type3", "stickers/type4", "stickers/type5", "stickers/type6", "stickers/type7"};
    /**
     * After setFramesType runs, RL_oneFrame holds only plusImage and RL_oneFrame2 holds only
     * collageViewOne.
     */
    private RelativeLayout RL_oneFrame,RL_oneFrame2, RL_twoFrame, Rl_three;
    private ImageView borderLayout, textLayout, stickerLayout, frameLayout, saveLayout, effectsLayout,blendlayout,lightLayout, lightImage, border_imageview, frame_imageView,addimage;
    /**
     * Id of the toolbar button that last opened the slide-up panel. A repeated tap on the same
     * button toggles the panel, while a tap on a different button keeps it open with the new list.
     */
    private int sameViewClick;
    /**
     * Never reassigned, so comparing slideUp.isVisible() with it is a plain test for visibility.
     */
    private boolean isTrue = true;
    private SlideUp slideUp;
    private StickerView stickerView;
    private TextSticker textSticker;
    private LinearLayout adContainerView,card_viewLayout;
    private RecyclerView recyclerView,recyclerLight,recyclerFilter;
    private RecyclerView.Adapter adapter;
    private String currentType;
    /**
     * Copy of the thumbnail id array last shown in either horizontal list.
     */
    private int[] drawable_arr;
    /**
     * Time of the last accepted remove-ad tap, in SystemClock.elapsedRealtime milliseconds, used
     * to ignore taps that come too fast.
     */
    private long mLastClickTime = 0;
    private ImageView plusImage;
    private CollageView collageViewOne,collageViewTwo,collageViewThree;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Screen to open next. Helper buttons and saveBitmap both assign it, and the interstitial's
     * onAdClosed starts whatever it holds at that moment, so saveBitmap must assign it before
     * showInterstitialAd runs.
     */
    private Intent intent;
    /**
     * A single list object, cleared and refilled by both updateRecyclerView and
     * updateRecyclerLight.
     */
    private ArrayList<DataModel> data_source = new ArrayList<>();
    private DataModel dataModel;
    /**
     * Pivot of plusImage, recorded in setFramesType before its layout params change.
     */
    private float x;
    private float y;
    private ImageView backToMainImageview;
    /**
     * The seek bar runs from 0 to max-min = 254, and progress i gives alpha 255-i. Progress 0
     * leaves the image fully opaque at 255, and full progress still leaves alpha 1.
     */
    private int min=1,max=255;
    private SeekBar opacseek;
    /**
     * Set in onCreate to MainActivity.FrameType[0] and never changed in this class; setFramesType
     * branches on it.
     */
    private String checkframeType;
    /**
     * Request codes for the text, sticker and frame screens. The image picker uses 100, so all
     * four codes must stay distinct for onActivityResult to route results.
     */
    private int textReturn = 3,stickerReturn=4,frameReturn=5;
    private ImageView removeAd;
    private FirebaseAnalytics fbAnalytics;
    private DialogForInApp dgForinApp;
    /**
     * 300x400 px params with margins built in setFramesType and applied to plusImage.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * These starting values are replaced in setFramesType by the row of FrameDimension.SingleFrame
     * for the current frame. The values pass through convertPixelsToDp_1 before they become
     * margins.
     */
    private int left=241,top=240,right=239,bottom=450;
    /**
     * True once the user confirms the replace dialog. While it is true, a picked image also
     * becomes home_bit and filters read home_bit instead of mBitmap. A cancelled picker sets it
     * back to false.
     */
    private boolean replaced=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because window features cannot be
        // requested once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.bg_layout);

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        fbAnalytics = FirebaseAnalytics.getInstance(this);

        setCustomActionBar();

            // Ads are set up only while the "inApp" purchase flag is false. Otherwise mAdView and
            // mInterstitialAd stay null.
            if (!getPrefForInAPPPurchase("inApp")) {
                InitializeAds();

            }

        textLayout = findViewById(R.id.textLayout);
        borderLayout = findViewById(R.id.borderLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerView = findViewById(R.id.overlay_img);
        border_imageview = findViewById(R.id.borderFrame);
        frameLayout = findViewById(R.id.frameLayout);
        frame_imageView = findViewById(R.id.frame);
        saveLayout = findViewById(R.id.saveLayout);
        effectsLayout=findViewById(R.id.effectsLayout);
        recyclerView = findViewById(R.id.recycler_horizontal);
        lightImage = findViewById(R.id.lightefct);
        recyclerFilter=findViewById(R.id.recycler_filter);
        recyclerLight=findViewById(R.id.recycler_light);
        card_viewLayout=findViewById(R.id.card_viewLayout);
        backToMainImageview=findViewById(R.id.backImageview);
        opacseek=findViewById(R.id.seekbar_opac);
        blendlayout=findViewById(R.id.blendLayout);
        lightLayout=findViewById(R.id.lightLayout);
        addimage=findViewById(R.id.addLayout);

        saveLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        borderLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        card_viewLayout.setOnClickListener(this);
        effectsLayout.setOnClickListener(this);
        addimage.setOnClickListener(this);
        blendlayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);

        // The panel wraps card_viewLayout, which holds the border, light and filter lists; onClick
        // swaps which list is visible inside it.
        slideUp = new SlideUpBuilder(card_viewLayout)
                .build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerLight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The photo filter library's native code has to be loaded before any Filter runs. The
        // runnable that bindDataToAdapter posts runs only after onCreate returns, so it runs after
        // this load.
        System.loadLibrary("NativeImageProcessor");

        LinearLayoutManager llmFilters = new LinearLayoutManager(this);
        llmFilters.setOrientation(LinearLayoutManager.HORIZONTAL);
        llmFilters.scrollToPosition(0);
        recyclerFilter.setLayoutManager(llmFilters);
        recyclerFilter.setHasFixedSize(true);

        bindDataToAdapter();

        try {
            // Lets the light overlay be dragged and resized by touch. Any exception while
            // attaching the listener is ignored and the overlay stays fixed.
            lightImage.setOnTouchListener(new MultiTouchListener());
        }catch (Exception e){}

        // Range 0..254, as described for min and max.
        opacseek.setMax(max-min);
        opacseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For example, progress 54 gives alpha 255-54 = 201, so dragging right makes the
                // photo more see-through.
                int reverseNumber=max-i;
                collageViewOne.setImageAlpha(reverseNumber);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        RL_oneFrame = findViewById(R.id.parentLayoutOneFrame);
        RL_oneFrame2 = findViewById(R.id.parentLayoutOneFrame2);
        RL_twoFrame = findViewById(R.id.parentLayoutOneFrame);
        Rl_three = findViewById(R.id.parentLayoutOneFrame);
        collageViewOne = findViewById(R.id.collegviewOne);
        plusImage=findViewById(R.id.myImagview);
        collageViewTwo = findViewById(R.id.collegviewTwo);
        collageViewThree = findViewById(R.id.collegviewThree);

        collageViewOne.setOnClickListener(this);
        collageViewTwo.setOnClickListener(this);
        collageViewThree.setOnClickListener(this);
        plusImage.setOnClickListener(this);

        // At first home_bit and mBitmap refer to the same bitmap from MainActivity; only the
        // replace flow later points home_bit elsewhere.
        home_bit = MainActivity.mBitmapGalleryORCamera;

        collageViewOne.setImageBitmap(home_bit);

        checkframeType = MainActivity.FrameType[0];
        // doInBackground runs on a worker thread, but onPostExecute is posted to the main thread
        // and so runs only after onCreate returns. Its WRAP_CONTENT params therefore replace the
        // ones setFramesType gives collageViewOne a few lines below.
        new onBitmapLoad().execute();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with an int "position". Without extras, getExtras
        // returns null and this call throws.
        imagePosition=extras.getInt("position");

        // Needs plusImage, collageViewOne, the frame containers and checkframeType, which are all
        // set above.
        setFramesType(imagePosition);
        setStickerViewIcons();
    }

    /**
     * The bitmap that filter position 0 restores. It is set when the start bitmap loads and on
     * each picker result.
     */
    private Bitmap temp_effect_bitmap;

    /**
     * Builds the filter thumbnail list. The Handler is created on the main thread, so the runnable
     * runs there after onCreate returns. ThumbnailsManager keeps its thumbs in static state and is
     * cleared first, so calling this again does not add duplicates.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.kodachrome);

                ThumbnailItem tI = new ThumbnailItem();
                // Scaled to a fixed 640x640 whatever the source's aspect ratio; false turns off
                // bilinear filtering during scaling.
                tI.image = Bitmap.createScaledBitmap(thumbImage, 640, 640, false);

                ThumbnailsManager.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                // One item per filter in FilterPack. Every item points at the same base bitmap and
                // differs only in its filter, so item n of the list matches filter n.
                for (Filter filter : filters) {
                    ThumbnailItem item = new ThumbnailItem();
                    item.image = tI.image;
                    item.filter = filter;
                    ThumbnailsManager.addThumb(item);
                }

                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                // Passing this activity as the callback routes thumbnail taps to
                // onFilterThumbnailClick, with the position of the tapped item.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, BackgroundEditActivity.this);
                recyclerFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Position 0 restores temp_effect_bitmap, the photo as loaded or last picked; it does not
     * reset mBitmap or home_bit. Any other position starts a filter task. isShown is true only
     * when the view and all its ancestors are visible.
     */
    @Override
    public void onFilterThumbnailClick(Filter object, int position) {
        if (collageViewOne.isShown()) {
            // The filter is applied to a fresh copy of the source bitmap each time, so choosing
            // two filters in a row does not stack them.
            if (position > 0) {
                new ProcessingImageFilter().execute(object);
            } else {
                Glide.with(getApplicationContext()).load(temp_effect_bitmap).into(collageViewOne);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Image Fom Gallery", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the plain title with a custom centered view. It assumes the theme supplies a
     * support action bar, since getSupportActionBar is dereferenced directly.
     */
    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mActionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);

        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Editor");
        // If the font asset is missing, the exception is ignored and the title keeps the default
        // typeface.
        try {
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf"));
        } catch (Exception ex) {
        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, lp);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = mCustomView.findViewById(R.id.removeAD);
        // Unpaid users see the remove-ad button animate; after purchase it is removed from layout
        // with GONE.
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.startAnimation(animation);
        }else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer than 1000 ms are dropped. For example, a tap at 5000 ms followed by
                // one at 5600 ms gives 600 < 1000, so the second tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Bundle eBundle = new Bundle();
                eBundle.putString("detail", "Button Clicked From BackgroundEditorActivity");
                // The event name is a fixed prefix plus whatever CallFirebaseEvent.giveEventCode
                // returns.
                String eName = "removead_BackgroundEditort_activity" + CallFirebaseEvent.giveEventCode();
                if (fbAnalytics != null) {
                    fbAnalytics.logEvent(eName, eBundle);
                }
                //dialog for  Show InApp Purchase
                dgForinApp.showinAppPurchaseRealdialog(BackgroundEditActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }
    private boolean getPrefForInAPPPurchase(String key) {
        // Mode 0 is private mode. A missing key returns false, so ads show until a purchase stores
        // true.
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", 0);
        return prefs.getBoolean(key, false);
    }
    //This method is define to implement Banner Google AD
    private void InitializeAds() {
        adContainerView = findViewById(R.id.adView);
        // The banner is created in code and added to the container. Its unit id and size are set
        // before loadAd, which the Mobile Ads SDK requires.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        // The interstitial is loaded ahead of time so it may be ready when the user saves.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();


        // After an ad closes, the next one is requested and navigation continues to the screen
        // held in intent.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                startActivity(intent);
            }
        });

    }
    //This method is define to implement AdSize According to Mobile
    private AdSize getAdSize() {
        // Converts the screen width to dp for an adaptive banner. For example, 1080 px at density
        // 3.0 gives 1080 / 3.0 = 360 dp.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
    //This Method is define to request ads from Servers
    private void requestAd() {
        // Skips the request when an ad is already loaded or still loading, so repeated calls do
        // not start parallel loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
            Log.e("clickCounter", "AdRequested");
        }
    }
    //this Method set active to Interstitial AD IF loaded successfully
    private void showInterstitialAd() {
        // When an ad is ready, it is shown, the in-app counter is bumped, and navigation waits for
        // onAdClosed. Otherwise a new ad is requested and intent starts right away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            DialogForInApp.setCounterForinApp();
        } else {
            requestAd();
            startActivity(intent);
        }
    }

    /**
     * Lays out the frame for an index. The first four values of its FrameDimension.SingleFrame row
     * are taken as left, top, right and bottom margins. The row must have at least four entries
     * and the index must be valid for DrawableClass.bgimages as well.
     */
    private void setFramesType(int imagePosition){
        this.imagePosition=imagePosition;
        Log.e("imagePosition",""+this.imagePosition);
        // The row is copied before the four values are read; any entries after the fourth are
        // copied but not used.
        int[] dimensions=new int[FrameDimension.SingleFrame[this.imagePosition].length];

       for (int i=0;i<FrameDimension.SingleFrame[this.imagePosition].length;i++){
           dimensions[i]=FrameDimension.SingleFrame[this.imagePosition][i];
       }

       left=dimensions[0];
       top=dimensions[1];
       right=dimensions[2];
       bottom=dimensions[3];

       Log.e("dimensions",left+","+top+","+right+","+bottom);
        // 300x400 here are raw pixels. Only the margins pass through convertPixelsToDp_1.
        plusImage.setLayoutParams(new RelativeLayout.LayoutParams(300,400));
        lp = new RelativeLayout.LayoutParams(300,400);
        // Each margin is scaled by convertPixelsToDp_1. For example, on the 1080x1920 screen
        // traced at that method, a left value of 241 becomes 438.
        lp.setMargins(convertPixelsToDp_1(left), convertPixelsToDp_1(top), convertPixelsToDp_1(right), convertPixelsToDp_1(bottom));

        if (checkframeType.equals(MainActivity.FrameType[0])) {

            // Glide loads the frame drawable asynchronously, so the background changes a moment
            // after the layout below.
            Glide.with(this).load(DrawableClass.bgimages[this.imagePosition]).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    frame_imageView.setBackground(resource);
                }
            });

            x = plusImage.getPivotX();
            y = plusImage.getPivotY();
            plusImage.setLayoutParams(lp);
            collageViewOne.setLayoutParams(lp);
            // This later call wins, so collageViewOne ends up 300x400 with no margins, while
            // plusImage keeps the margins.
            collageViewOne.setLayoutParams(new RelativeLayout.LayoutParams(300,400));
            // A view that still has a parent makes addView throw. Clearing each container first
            // detaches the view when it is already inside that container.
            RL_oneFrame.removeAllViews();
            RL_oneFrame.addView(plusImage);
            RL_oneFrame2.removeAllViews();
            RL_oneFrame2.addView(collageViewOne);
            Log.e("dimensions","Inside Call");
        }

         // The remaining frame types force landscape and hide collage views. Type 1 leaves only
         // view two, type 2 leaves only view three, and type 3 hides all three.
         if (checkframeType.equals(MainActivity.FrameType[1])) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            collageViewOne.setVisibility(View.GONE);
            collageViewThree.setVisibility(View.GONE);
        }

         if (checkframeType.equals(MainActivity.FrameType[2])) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            collageViewOne.setVisibility(View.GONE);
            collageViewTwo.setVisibility(View.GONE);
        }

         if (checkframeType.equals(MainActivity.FrameType[3])) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            collageViewOne.setVisibility(View.GONE);
            collageViewTwo.setVisibility(View.GONE);
            collageViewThree.setVisibility(View.GONE);
        }
    }

    /**
     * mBitmap is the working photo that saving and the effects button check for. home_bit starts
     * as the same bitmap and changes only through the replace flow.
     */
    private Bitmap home_bit, mBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a picture replaces nothing, so filters keep to mBitmap.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            replaced = false;
        }
        // Only successful results with data are processed. The picker case uses code 100, and the
        // others use textReturn, stickerReturn and frameReturn.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {

                //You can get an image path(ArrayList<Image>) on <code>onActivityResult</code>
                ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                try {
                    // The picker allows one image, so only the first entry is used. An empty list
                    // throws and shows the error toast. The try covers only the synchronous setup,
                    // not Glide's later callback.
                    Image imageAt = images.get(0);
                    Glide.with(this)
                            .asBitmap()
                            .load(imageAt.getPath())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    plusImage.setVisibility(View.GONE);
                                    collageViewOne.setVisibility(View.VISIBLE);
                                    // MATCH_PARENT is temporary: setFramesType, called at the end
                                    // of this callback, replaces these params.
                                    collageViewOne.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                    // mBitmap always takes the new image. When replaced is true,
                                    // home_bit takes it too, so that filters, which read home_bit
                                    // in that state, start from the new picture.
                                    mBitmap = bitmap;
                                    temp_effect_bitmap = mBitmap;
                                    collageViewOne.setImageBitmap(mBitmap);
                                    if (replaced) {
                                        home_bit=mBitmap;
                                        temp_effect_bitmap=home_bit;
                                        collageViewOne.setImageBitmap(home_bit);
                                    }
                                    try {
                                        collageViewOne.setOnTouchListener(new MultiTouchListener());
                                    } catch (Exception e) {
                                    }

                                    // Reapplies the current frame's layout now that the photo is
                                    // showing.
                                    setFramesType(imagePosition);
                                }
                            });
                } catch (Exception e) {
                    showError("Something went wrong.Try again!");
                }
            }


            // The text sticker copies its text, color, shadow and typeface from TextActivity's
            // static preview_txt. A failure shows a toast.
            if (requestCode == textReturn) {
                // A new text sticker counts as unsaved work, so back press asks for confirmation
                // again.
                isShowWarningDialogue=true;
                try {
                    textSticker = new TextSticker(this);
                    // Reads the static preview_txt directly. If it is null or fails, the exception
                    // is caught and a toast is shown instead of a sticker.
                    textSticker.setText(TextActivity.preview_txt.getText().toString());
                    textSticker.setTextColor(TextActivity.preview_txt.getCurrentTextColor());
                    textSticker.setShadowLayer(TextActivity.preview_txt.getShadowRadius(),
                            TextActivity.preview_txt.getShadowDx(), TextActivity.preview_txt.getShadowDy(), TextActivity.preview_txt.getShadowColor());
                    textSticker.setTypeface(TextActivity.preview_txt.getTypeface());
                    textSticker.resizeText();
                    stickerView.addSticker(textSticker);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Failed To Draw TextSticker,Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == stickerReturn) {
                try {
                    // This local name hides the static stickerPath array inside this block. Load
                    // failures here are swallowed and no sticker is added.
                    String stickerPath = data.getExtras().getString("stickerPath");
                    Glide.with(this).load(stickerPath).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Added only once Glide delivers the drawable, placed at the centre of
                            // the sticker view.
                            stickerView.addSticker(new DrawableSticker(resource), Sticker.Position.CENTER);
                        }
                    });
                } catch (Exception e) {
                }
            }
            if (requestCode == frameReturn) {
                // The frame screen returns the chosen index under "position", which replaces
                // imagePosition before the background loads and the layout is reapplied.
                imagePosition = data.getExtras().getInt("position");
                Glide.with(getApplicationContext()).asDrawable().load(DrawableClass.bgimages[imagePosition]).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        frame_imageView.setBackground(resource);
                    }
                });
                setFramesType(imagePosition);
            }
        }
    }

    //This method define to show Error if Error Occurred
    private void showError(String error) {
        // Short toast built from this activity's context.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    private void getImagePicker() {
        // The builder runs on AsyncTask's background executor. Request code 100 sends the pick to
        // the first branch of onActivityResult, and single mode with max size 1 limits it to one
        // image.
        AsyncTask.execute(() -> {
            ImagePicker.with(this)
                    .setToolbarColor("#9c81ff")
                    .setFolderMode(true)
                    .setCameraOnly(false)
                    .setMultipleMode(false)
                    .setFolderTitle("Albums")
                    .setShowCamera(false)
                    .setMaxSize(1)
                    .setAlwaysShowDoneButton(true)
                    .setRequestCode(100)
                    .start();
        });


    }

    @Override
    public void onRecyclerItemClickListner(View view, int position, String type) {
        // Any list pick counts as unsaved work, so back press asks for confirmation again.
        isShowWarningDialogue = true;
        currentType = type;

        // The position indexes the full-size array that matches the thumbnails shown, so each pair
        // of arrays must have the same order and length. An index out of range throws inside the
        // try and shows "Try Again".
        if (currentType.equals(BackgroundEditActivity.type[0])) {
            try {
                Glide.with(getApplicationContext()).asDrawable().load(DrawableClass.SingleBorders[position]).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        border_imageview.setBackground(resource);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
        if (currentType.equals(BackgroundEditActivity.type[2])) {
            try {
                Glide.with(getApplicationContext()).asDrawable().load(DrawableClass.bgimages[position]).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        frame_imageView.setBackground(resource);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }

            //This Condition Resize our Frame to Adjust into our FrameLayout
            imagePosition = position;
            setFramesType(imagePosition);

        }
        // Light effects go to lightImage, which MultiTouchListener lets the user move over the
        // photo.
        if (currentType.equals(BackgroundEditActivity.type[4])){
            try {
                Glide.with(getApplicationContext()).asDrawable().load(DrawableClass.lighteffects[position]).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        lightImage.setBackground(resource);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setStickerViewIcons() {
        // Gives every sticker three corner handles: delete at top left, scale at bottom right and
        // horizontal flip at top right.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // White background, stickers unlocked so the handles respond, and constraint mode turned
        // on.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

    }

    /**
     * Asks before swapping the photo. Confirming sets replaced, so the picked image also becomes
     * home_bit. Builder failures are swallowed and no dialog shows.
     */
    private void showDialog() {
        try {

            new SimpleDialog.Builder(this)
                    .setTitle("Alert !")
                    .setContent("Do you want to replace this image?", 3)
                    .setBtnConfirmText("Check!")
                    .setBtnConfirmTextColor("#de413e")
                    .setBtnCancelText("Cancel")
                    .setBtnCancelTextColor("#de413e")
                    .setCancelable(true)
                    .setBtnConfirmText("Replace")
                    .onConfirm(new SimpleDialog.BtnCallback() {
                        @Override
                        public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                            replaced=true;
                            getImagePicker();
                            // Runs right away with the current index, before the picker returns;
                            // the picker result calls setFramesType again once the new image has
                            // loaded.
                            setFramesType(imagePosition);
                        }
                    })
                    .setBtnCancelText("Cancel", false)
                    .onCancel(new SimpleDialog.BtnCallback() {
                        @Override
                        public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                            dialog.dismiss();
                        }
                    }).show();

        } catch (Exception e) {
        }
    }


    /**
     * Writes the sticker view to a new file in the background folder and prepares intent for
     * ShareActivity. The "uri" extra carries the file's absolute path, and "activity" carries a
     * fixed caller tag. If getNewFile returns null, nothing is written and a toast reports it.
     */
    private void saveBitmap() {
        File file = FileUtil.getNewFile(this, MainActivity.BackgroundFolderName);
        if (file != null) {
            stickerView.save(file);
            intent = new Intent(BackgroundEditActivity.this, ShareActivity.class);
            intent.putExtra("uri", file.getAbsolutePath());
            intent.putExtra("activity","FramesEditActivity");
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The work is now saved, so back press stops asking for confirmation.
                    isShowWarningDialogue = false;
                            // When ads were never set up, mInterstitialAd is null and the call
                            // throws. The catch then opens the share screen directly, so users
                            // with the purchase still get there.
                            try {
                                showInterstitialAd();
                            }catch (Exception e){
                                startActivity(intent);
                            }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(saveLayout);

        } else {
            Toast.makeText(this, "File not Saved", Toast.LENGTH_SHORT).show();
        }

    }

    private void checkPermissions() {
        // Saving needs both storage permissions. Request code 110 is not handled in this class, so
        // after granting, the user taps save again.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // Nothing is saved until a photo is present in mBitmap.
            if (mBitmap != null) {
                saveBitmap();
            } else {
                Toast.makeText(getApplicationContext(), "Please Select Picture From Gallery", Toast.LENGTH_LONG).show();
            }
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
    }

    @Override
    public void onClick(View v) {
        // Buttons that open other screens play a short Tada animation and start their activity
        // when it ends. Panel buttons swap which list is visible in the slide-up panel and toggle
        // it.
        switch (v.getId()) {
            case R.id.stickerLayout:
                opacseek.setVisibility(View.GONE);
                slideUp.hide();
                intent = new Intent(BackgroundEditActivity.this, StickerActivity.class);
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startActivityForResult(intent, stickerReturn);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(stickerLayout);
                break;
            case R.id.borderLayout:
                recyclerFilter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerLight.setVisibility(View.GONE);
                opacseek.setVisibility(View.GONE);
                updateRecyclerView(DrawableClass.thumbnailBorders, type[0]);
                // For example, tapping border twice first shows the panel and then hides it.
                // Tapping light and then border runs hide then show, so the panel stays open with
                // the border list.
                if (sameViewClick == R.id.borderLayout) {
                    if (slideUp.isVisible() == isTrue) {
                        slideUp.hide();
                    } else {
                        slideUp.show();
                    }
                    sameViewClick = R.id.borderLayout;
                } else {
                    slideUp.hide();
                    slideUp.show();
                    sameViewClick = R.id.borderLayout;
                }
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(borderLayout);
                break;
            case R.id.textLayout:
                intent = new Intent(BackgroundEditActivity.this, TextActivity.class);
                opacseek.setVisibility(View.GONE);
                YoYo.with(Techniques.Tada).duration(50).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startActivityForResult(intent, textReturn);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(textLayout);
                break;
            case R.id.frameLayout:
                opacseek.setVisibility(View.GONE);
                slideUp.hide();
                // Before the grid opens, the insidebg preference is saved as true and only
                // Background_GridView's startActivityForResult flag is left true among the four
                // static flags.
                SharedPrefs.savePref(BackgroundEditActivity.this, SharedPrefs.insidebg, true);
                Background_GridView.startActivityForResult = true;
                FireFrame_GridView.startActivityForResult = false;
                ColorChangerFrame.startactivityforresult = false;
                FireFrameGrid.startActivityForResult = false;

                intent = new Intent(BackgroundEditActivity.this, Background_GridView.class);
                // NO_HISTORY removes the grid screen from the back stack once the user leaves it;
                // its pick arrives under frameReturn.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startActivityForResult(intent, frameReturn);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(frameLayout);
                break;
            // The placeholder opens the picker without changing replaced, so the picked image
            // updates mBitmap, and home_bit only if a replace was confirmed before.
            case R.id.myImagview:
                opacseek.setVisibility(View.GONE);
                getImagePicker();
                break;
            case R.id.addLayout:
                opacseek.setVisibility(View.GONE);
                try {
                    showDialog();
                }catch (Exception e)
                {

                }
                break;
            case R.id.collegviewTwo:
                opacseek.setVisibility(View.GONE);
                getImagePicker();
                break;
            case R.id.collegviewThree:
                opacseek.setVisibility(View.GONE);
                getImagePicker();
                break;
            case R.id.effectsLayout:
                // Filters work on mBitmap, so the panel opens only when one exists; otherwise a
                // toast asks for an image.
                if(mBitmap!=null) {
                    opacseek.setVisibility(View.GONE);
                    recyclerFilter.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerLight.setVisibility(View.GONE);
                    if (sameViewClick == R.id.effectsLayout) {
                        if (slideUp.isVisible() == isTrue) {
                            slideUp.hide();
                        } else {
                            slideUp.show();
                        }
                        sameViewClick = R.id.effectsLayout;
                    } else {
                        slideUp.hide();
                        slideUp.show();
                        sameViewClick = R.id.effectsLayout;
                    }
                    YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(effectsLayout);
                }else {

                        Toast.makeText(this, "please select image first ", Toast.LENGTH_SHORT).show();
                    }

                break;
            case R.id.blendLayout:
                // Shows the opacity slider and hides the panel's card with GONE instead of going
                // through slideUp.
                opacseek.setVisibility(View.VISIBLE);
                card_viewLayout.setVisibility(View.GONE);
                break;
            case R.id.lightLayout:
                recyclerFilter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recyclerLight.setVisibility(View.VISIBLE);
                opacseek.setVisibility(View.GONE);
                // Fills the light list with thumbnail ids; picks come back tagged "light".
                updateRecyclerLight(DrawableClass.lighteffectsthumbs, type[4]);
                if (sameViewClick == R.id.lightLayout) {
                    if (slideUp.isVisible() == isTrue) {
                        slideUp.hide();
                    } else {
                        slideUp.show();
                    }
                    sameViewClick = R.id.lightLayout;
                } else {
                    slideUp.hide();
                    slideUp.show();
                    sameViewClick = R.id.lightLayout;
                }
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(lightLayout);
                break;
            case R.id.saveLayout:
                opacseek.setVisibility(View.GONE);
                slideUp.hide();
                // Permissions are checked each time; saving happens only when both storage
                // permissions are granted and a photo exists.
                checkPermissions();
                break;
        }
    }


    // Lists the asset paths of all stickers inside the given asset folder
    private List<String> swipeToStickerDetails(String stickerPath) {
        List<String> stickerPathDetails = new ArrayList<>();
        try {
            // list returns bare file names, so each one is prefixed with its folder. If listing
            // throws IOException, no entry has been added yet and an empty list is returned.
            String[] fileNames = getAssets().list(stickerPath);

            for (String s : fileNames) {
                stickerPathDetails.add(stickerPath + File.separator + s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stickerPathDetails;
    }

    @Override
    public void stickerItemClickListner(String stickerUri) {
        // The URI comes from the sticker adapter. The sticker appears centered once Glide finishes
        // loading it.
        Glide.with(this).load(stickerUri).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableSticker(resource), Sticker.Position.CENTER);
            }
        });
    }

    /**
     * Rebuilds the border list with a new adapter each call. Every id becomes a resource URI in
     * data_source, so item n of the list matches arr[n].
     */
    private void updateRecyclerView(int[] arr, String type) {
        backToMainImageview.setVisibility(View.GONE);
        opacseek.setVisibility(View.GONE);
        drawable_arr = Arrays.copyOf(arr, arr.length);
        data_source.clear();
        for (int i = 0; i < arr.length; i++) {
            dataModel = new DataModel();
            dataModel.setImagePath(resourceIdToUri(arr[i]));
            data_source.add(dataModel);
        }
        adapter = new MyAdapter_H(this, data_source, this, type);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Same steps as updateRecyclerView, but the adapter goes to the light list.
     */
    private void updateRecyclerLight(int[] arr, String type) {
        backToMainImageview.setVisibility(View.GONE);
        opacseek.setVisibility(View.GONE);
        drawable_arr = Arrays.copyOf(arr, arr.length);
        data_source.clear();
        for (int i = 0; i < arr.length; i++) {
            dataModel = new DataModel();
            dataModel.setImagePath(resourceIdToUri(arr[i]));
            data_source.add(dataModel);
        }
        adapter = new MyAdapter_H(this, data_source, this, type);
        recyclerLight.setAdapter(adapter);
    }

    //Convert Resource to uri
    private String resourceIdToUri(int resourceId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resourceId).toString();
    }


    /**
     * Copies MainActivity's static bitmap into mBitmap and temp_effect_bitmap, then on the main
     * thread shows it and hides the placeholder. If the static bitmap is null, the placeholder
     * stays and mBitmap stays null, so effects and saving are refused.
     */
    private class onBitmapLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mBitmap = MainActivity.mBitmapGalleryORCamera;
            temp_effect_bitmap = mBitmap;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mBitmap != null) {
                collageViewOne.setImageBitmap(mBitmap);
                plusImage.setVisibility(View.GONE);
                collageViewOne.setVisibility(View.VISIBLE);
                // WRAP_CONTENT lets the view take the bitmap's own size; the touch listener then
                // lets the user drag and scale the photo inside the frame.
                collageViewOne.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                collageViewOne.setOnTouchListener(new MultiTouchListener());
            }


        }
    }
    /**
     * Filters the picked image off the main thread. A mutable RGB_565 copy of the source field
     * (home_bit after a replace, mBitmap otherwise) is filtered, so the field keeps the unfiltered
     * photo and each filter starts from it.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {
        Filter filter;

        @Override
        protected Bitmap doInBackground(Filter... filters) {
            // Only the first filter passed to execute is used.
            filter = filters[0];
            try {
                if (replaced) {
                    // A RuntimeException or OutOfMemoryError makes this return null and show the
                    // retry toast in onPostExecute. For example, if replaced is true while
                    // home_bit is null, the NullPointerException from copy takes this path.
                    return filter.processFilter(Bitmap.createBitmap(home_bit.copy(Bitmap.Config.RGB_565, true)));
                }else {
                    return filter.processFilter(Bitmap.createBitmap(mBitmap.copy(Bitmap.Config.RGB_565, true)));
                }

            } catch (RuntimeException | OutOfMemoryError e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                try {

                    // Glide converts the bitmap to a drawable before it is set on the view. If
                    // starting the load throws OutOfMemoryError or IllegalArgumentException, the
                    // error is ignored and the view keeps its current image.
                    Glide.with(getApplicationContext()).load(bitmap).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                             collageViewOne.setImageDrawable(resource);
                        }
                    });

                } catch (OutOfMemoryError | IllegalArgumentException outOfMemoryError) {
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int convertPixelsToDp(float px) {
        // Standard conversion px / (densityDpi / 160). For example, 480 px at 480 dpi gives 480 /
        // 3 = 160 dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Rescales px by screenDensity / dpi_manual, where dpi_manual is the pixel diagonal divided by
     * getDiagonal's adjusted inches. Real metrics on API 17 and later include system bars. For
     * example, on a 1080x1920 screen with xdpi and ydpi of 440 and screenDensity 480, the inches
     * come to about 8.344 and the pixel diagonal to 2202.9. That gives dpi_manual = round(264.01)
     * = 264, and px 241 gives 241 / (264 / 480) = 438.18, rounded to 438.
     */
    public int convertPixelsToDp_1(int px) {
        int screenDensity = getScreenDensityDpi();
        DisplayMetrics metrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT < 17) {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        double diagonal = getDiagonal(metrics, width, height, screenDensity);
        double widthXHeight = (width * width + height * height);
        double wh = (float) Math.sqrt(widthXHeight);
        // Rounding to a whole dpi happens before the division, so small changes in the diagonal do
        // not change the result.
        float dpi_manual = Math.round(wh / diagonal);
        float result = px / (dpi_manual / screenDensity);
        Log.e("DisplayMetrics", "screenDensity Default = " + screenDensity);
        Log.e("DisplayMetrics", "width = " + width);
        Log.e("DisplayMetrics", "height = " + height);
        Log.e("DisplayMetrics", "w+h = " + Math.sqrt(widthXHeight));
        Log.e("DisplayMetrics", "diagonal = " + diagonal);
        Log.e("DisplayMetrics", "dpiManual = " + dpi_manual);
        Log.e("DisplayMetrics", "Result in dp = px " + px + " / dpi_manual/" + dpi_manual + " screenDensity/" + screenDensity + " = " + result);
        return Math.round(result);
    }
    /**
     * Get DiagonalInInches
     */
    private double getDiagonal(DisplayMetrics metrics, int width, int height, int screenDensity) {
        // Physical width and height in inches come from pixels divided by xdpi and ydpi. The
        // diagonal of those two is then adjusted by density bucket.
        double x = Math.pow((double) width/metrics.xdpi,2);
        double y = Math.pow((double) height/metrics.ydpi,2);
        double diagonal = Math.sqrt(x+y);

        // For example, at screenDensity 480 a 5.0066 inch diagonal becomes 5.0066 + 5.0066 / 1.5 ≈
        // 8.344. At 500 and above, a diagonal d becomes d / 1.5 + 2d.
        if (screenDensity<200) diagonal = diagonal + 0.5;
        if (screenDensity>=200&&screenDensity<300) diagonal = diagonal/1.2;
        if (screenDensity>=300&&screenDensity<400) diagonal = diagonal+1;
        if (screenDensity>=400&&screenDensity<500) diagonal = diagonal + diagonal/1.5;
        if (screenDensity>=500) diagonal = diagonal/1.5 + (diagonal+diagonal);
        return diagonal;
    }
    private int getScreenDensityDpi() {
	    /*
	     * 	ldpi - 120
			mdpi - 160
			hdpi - 240
			xhdpi - 320
			xxhdpi - 480
			xxxhdpi - 640
	     * */
        return Math.round(160f*getResources().getDisplayMetrics().density);
    }


    @Override
    public void onBackPressed() {
        // The confirmation shows only while there is unsaved work, as tracked by
        // isShowWarningDialogue.
        if (isShowWarningDialogue) {
            showDialogOnBackpress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the same back logic as the hardware back button, which may show the unsaved-work
        // dialog first.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The flag is static, so it is reset here and the next editor instance starts out warning
        // again.
        isShowWarningDialogue = true;
        // mAdView is null when ads were skipped for a purchase, so it is destroyed only when it
        // exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void showDialogOnBackpress() {
        try {
            // Yes finishes the activity and drops unsaved edits; No only closes the dialog.
            // Builder failures are swallowed, and back press then does nothing.
            new SimpleDialog.Builder(this)
                    .setTitle("Warning !")
                    .setContent("Are You Sure! You want to cancel without saving?", 3)
                    .setBtnConfirmText("Check!")
                    .setBtnConfirmTextColor("#de413e")
                    .setBtnCancelText("Cancel")
                    .setBtnCancelTextColor("#de413e")
                    .setCancelable(true)
                    .setBtnConfirmText("Yes")
                    .onConfirm(new SimpleDialog.BtnCallback() {
                        @Override
                        public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                            finish();
                        }
                    })
                    .setBtnCancelText("No", false)
                    .onCancel(new SimpleDialog.BtnCallback() {
                        @Override
                        public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                            dialog.dismiss();
                        }
                    }).show();

        } catch (Exception e) {
        }
    }
}
