/*
 * Runs the frame editor screen, where a photo sits in a collage view sized to the margins of the
 * chosen frame and sticker, text, border, frame and filter layers go on top. onCreate wires the
 * views, shows the static photo from MainActivity, and lays out the frame through setFramesType.
 * It also starts onBitmapLoad and builds the filter thumbnails. Toolbar taps go through onClick:
 * they either toggle the SlideUp panel holding the border list or the filter list, or launch text,
 * sticker, frame-grid or picker screens, whose results onActivityResult sorts by request code.
 * Screens hand data to each other through static fields of ColorChangerFrame, MainActivity,
 * TextActivity and FireFrameGrid. Saving renders the sticker view to a file, then shows an
 * interstitial if one is loaded and opens ShareActivity.
 */
package lanbera;

import adapter.MStickerAdapter;
import adapter.MyAdapter_H;

import android.Manifest;
import android.animation.Animator;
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
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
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
 * The activity is its own click listener for the toolbar and collage views. It is also the item
 * listener for the border and frame list, the sticker adapter's listener and the filter thumbnail
 * callback, so every user choice comes back to a method of this class.
 */
public class FramesEditActivity extends AppCompatActivity implements View.OnClickListener, onRecyclerViewItemClickListener,
        MStickerAdapter.StickerItemListner, FilterThumbnailCallback {
    /**
     * Static, so every instance shares it. It is set back to true on text results, list picks and
     * onDestroy, and to false once a save reaches the ad or share step.
     */
    private static boolean isShowWarningDialogue = true;
    /**
     * Photo last placed in collageViewOne, before any filter. Saving and opening the effects panel
     * both refuse to go on while it is null.
     */
    private Bitmap mBitmap;
    private ImageView saveLayout, textLayout, effectsLayout, borderLayout, stickerLayout, frameLayout, removeAd, backToMainImageview,
            addimage, border_imageview, frame_imageView;
    private StickerView stickerView;
    private RecyclerView recyclerFilter;
    private RecyclerView recyclerView;
    /**
     * Only collageViewOne gets a photo in this code. The other two are hidden for some frame types
     * and open the picker when tapped.
     */
    private CollageView collageViewOne, collageViewTwo, collageViewThree;
    private InterstitialAd mInterstitialAd;
    private LinearLayout card_viewLayout;
    private TextSticker textSticker;
    private SlideUp slideUp;
    /**
     * Shared destination of the next navigation. The save path sets it before the interstitial
     * shows, because the ad's close callback starts whatever it holds at that moment.
     */
    private Intent intent;
    private RecyclerView.Adapter adapter;
    private SimpleDialog simpleDialog;
    private String currentType, checkframeType;
    private int[] drawable_arr;
    /**
     * home_bit starts as MainActivity's photo and is the filter source after a replace.
     * temp_effect_bitmap is what the first filter thumbnail puts back on screen.
     */
    private Bitmap home_bit, temp_effect_bitmap;
    AdView mAdView;
    private FirebaseAnalytics fbAnalytics;
    /**
     * Category tags passed to MyAdapter_H and compared in onRecyclerItemClickListner. Index 0
     * means border and index 2 means frame.
     */
    public static String[] type = {"border", "sticker", "frame", "effects"};
    public static String[] stickerPathName = {"Valentine day", "Comic", "Gift & Candy", "Emoji", "Neon sticker"};
    private ArrayList<DataModel> data_source = new ArrayList<>();
    private DataModel dataModel;
    /**
     * Request codes matched in onActivityResult; the picker uses 100 instead, set in
     * getImagePicker.
     */
    private int textReturn = 3, stickerReturn = 4, frameReturn = 5;
    private LinearLayout adContainerView;
    private ImageView plusImage;
    float x, y;
    /**
     * Frame margins in screen pixels. setFramesType in onCreate overwrites these starting values
     * with a row of FrameDimension.SingleFrame before they are used.
     */
    int left = 241, top = 240, right = 239, bottom = 450;
    private long mLastClickTime = 0;
    /**
     * Picks the source bitmap for ProcessingImageFilter and decides whether a new pick also
     * replaces home_bit.
     */
    private boolean replaced = false;
    private Boolean colorChange;
    /**
     * Never reassigned, so comparing it with slideUp.isVisible() is the same as testing
     * isVisible() itself.
     */
    boolean isTrue = true;
    RelativeLayout RL_oneFrame, RL_oneFrame2, RL_twoFrame, Rl_three;
    /**
     * Id of the panel button tapped last. A second tap on the same button toggles the panel, while
     * a different button re-shows it with new content.
     */
    int sameViewClick;
    DialogForInApp dgForinApp;
    /**
     * Margin layout params from the last setFramesType call, sized so the photo area sits inside
     * the frame.
     */
    RelativeLayout.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        fbAnalytics = FirebaseAnalytics.getInstance(FramesEditActivity.this);
        setCustomActionBar();
        // With the purchase flag set, no ad objects are created and mInterstitialAd stays null.
        // showInterstitialAd then throws, and the catch in saveBitmap opens the share screen
        // directly.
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
        effectsLayout = findViewById(R.id.effectsLayout);
        recyclerView = findViewById(R.id.recycler_horizontal);
        recyclerFilter = findViewById(R.id.recycler_filter);
        card_viewLayout = findViewById(R.id.card_viewLayout);
        backToMainImageview = findViewById(R.id.backImageview);
        addimage = findViewById(R.id.addLayout);
        saveLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        borderLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        card_viewLayout.setOnClickListener(this);
        effectsLayout.setOnClickListener(this);
        addimage.setOnClickListener(this);
        // One sliding panel holds both the border recycler and the filter recycler. onClick picks
        // which one is visible before showing it.
        slideUp = new SlideUpBuilder(card_viewLayout).build();
        recyclerView.setLayoutManager(new LinearLayoutManager(FramesEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The photofilters library needs its native library loaded before FilterPack and
        // processFilter are used, so this has to come before bindDataToAdapter and any filter
        // task.
        System.loadLibrary("NativeImageProcessor");
        LinearLayoutManager layoutManager = new LinearLayoutManager(FramesEditActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerFilter.setLayoutManager(layoutManager);
        recyclerFilter.setHasFixedSize(true);
        // The thumbnails are built in a posted runnable, so the filter list fills in after
        // onCreate returns rather than during it.
        bindDataToAdapter();
        RL_oneFrame = findViewById(R.id.parentLayoutOneFrame);
        RL_oneFrame2 = findViewById(R.id.parentLayoutOneFrame2);
        RL_twoFrame = findViewById(R.id.parentLayoutOneFrame);
        Rl_three = findViewById(R.id.parentLayoutOneFrame);
        collageViewOne = findViewById(R.id.collegviewOne);
        plusImage = findViewById(R.id.myImagview);
        collageViewTwo = findViewById(R.id.collegviewTwo);
        collageViewThree = findViewById(R.id.collegviewThree);
        collageViewOne.setOnClickListener(this);
        collageViewTwo.setOnClickListener(this);
        collageViewThree.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        /*
        requested image is Set
        */
        home_bit = MainActivity.mBitmapGalleryORCamera;
        collageViewOne.setImageBitmap(home_bit);
        /*
        get extras are here
        */
        colorChange = getIntent().getExtras().getBoolean("colorchange");
        // Must be set before setFramesType, which calls equals on it and would fail on null.
        checkframeType = MainActivity.FrameType[0];
        new onBitmapLoad().execute();
        // Reuses the frame index another screen left in ColorChangerFrame.imagePosition, so the
        // layout matches the frame picked before this screen opened.
        setFramesType(ColorChangerFrame.imagePosition);
        setStickerViewIcons();
        // The hint shows only when the frame grid has not flagged a launch for result.
        if (!FireFrameGrid.startActivityForResult)
            Toast.makeText(this, "pinch to adjust image !", Toast.LENGTH_LONG).show();
        collageViewOne.setOnTouchListener(new MultiTouchListener());


    }

    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        // The Handler is created on the main thread here, so the runnable and the heavy thumbnail
        // work both run on the main thread once onCreate has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.kodachrome);
                // Every thumbnail starts from one 640 by 640 copy of the sample drawable, whatever
                // size the drawable has, and each ThumbnailItem shares that same bitmap object.
                int thumbSize = 640;
                Bitmap bitMapThumb = Bitmap.createScaledBitmap(thumbImage, thumbSize, thumbSize, false);

                // ThumbnailsManager keeps its list in static state, so it is cleared first.
                // Otherwise thumbnails from an earlier run of this screen would pile up.
                ThumbnailsManager.clearThumbs();


                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = bitMapThumb;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }

                // The processed list feeds ThumbnailsAdapter, with this activity as callback.
                // Thumbnail taps arrive in onFilterThumbnailClick with their list position.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, FramesEditActivity.this);

                recyclerFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFilterThumbnailClick(Filter filter, int position) {
        // Each else binds to the nearest if, so position 0 shows temp_effect_bitmap unfiltered and
        // other positions run a filter task. The toast shows only when collageViewOne is not on
        // screen. For example, tapping thumbnail 3 on a visible photo starts ProcessingImageFilter
        // with that thumbnail's filter.
        if (collageViewOne.isShown())
            if (position > 0)
                new ProcessingImageFilter().execute(filter);
            else Glide.with(getApplicationContext()).load(temp_effect_bitmap).into(collageViewOne);
        else
            Toast.makeText(getApplicationContext(), "Please Select Image Fom Gallery", Toast.LENGTH_SHORT).show();


    }

    private boolean getPrefForInAPPPurchase(String prefName) {
        // An absent key reads as false, so ads load and the remove-ad button animates until a
        // purchase writes true under "inApp".
        SharedPreferences sharedPreferences = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return sharedPreferences.getBoolean(prefName, false);
    }

    private void InitializeAds() {
        adContainerView = findViewById(R.id.adView);
        mAdView = new AdView(FramesEditActivity.this);
        mAdView.setAdUnitId(getString(R.string.Banner_ID));
        // The banner is added to the layout's container first and then sized. It becomes visible
        // only in onAdLoaded.
        adContainerView.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(FramesEditActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        requestAd();
        // When the interstitial closes, the next ad is requested and the pending intent is
        // started. Navigation after a save therefore waits for the user to dismiss the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                startActivity(intent);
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

        // The adaptive banner takes its width in dp. For example, 1080 px wide at density 3.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    private void requestAd() {
        // Skips a new load while an ad is loaded or still loading, so repeated calls never stack
        // requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showInterstitialAd() {
        // When an ad is ready, navigation is left to onAdClosed and the in-app counter is bumped.
        // Otherwise the next ad is requested and the intent starts right away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            DialogForInApp.setCounterForinApp();
        } else {
            requestAd();
            startActivity(intent);
        }
    }

    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        actionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        TextView title = mCustomView.findViewById(R.id.tvTitle);
        title.setText("Editor");
        try {
            // If the font asset cannot be loaded, the title keeps its default typeface.
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf"));
        } catch (Exception e) {
        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(mCustomView, p);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = mCustomView.findViewById(R.id.removeAD);
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.startAnimation(animation2);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps less than 1000 ms after the last accepted one are dropped, so a double tap
                // opens only one purchase dialog.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putString("detail", "Button Clicked From AlphabetFrameEditActivity");
                // The event name gets the suffix from CallFirebaseEvent, so the analytics event
                // differs by that code.
                String eventName = "removead_AlphabetFrameEdit_activity" + CallFirebaseEvent.giveEventCode();
                if (fbAnalytics != null)
                    fbAnalytics.logEvent(eventName, bundle);
                dgForinApp.showinAppPurchaseRealdialog(FramesEditActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    /*
    this function is used to set the requested frame
    */
    private void setFramesType(int indexNumber) {
        // Written back to the static so later calls and other screens see the same frame index.
        ColorChangerFrame.imagePosition = indexNumber;
        Log.e("imagePosition", ColorChangerFrame.imagePosition + "");
        // The row for the index holds the frame's margins. Its first four entries are read as
        // left, top, right and bottom, so the index must exist and the row needs at least four
        // values, or an ArrayIndexOutOfBoundsException is thrown.
        int array_size = FrameDimension.SingleFrame[ColorChangerFrame.imagePosition].length;
        int[] framem = new int[array_size];
        for (int i = 0; i < array_size; i++)
            framem[i] = FrameDimension.SingleFrame[ColorChangerFrame.imagePosition][i];
        left = framem[0];
        top = framem[1];
        right = framem[2];
        bottom = framem[3];
        Log.e("dimensions", left + "," + top + "," + right + "," + bottom);
        plusImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each margin goes through convertPixelsToDp_1, which reads the display metrics again on
        // every call. Here that is four times per layout.
        lp.setMargins(convertPixelsToDp_1(left), convertPixelsToDp_1(top), convertPixelsToDp_1(right), convertPixelsToDp_1(bottom));
        // Only the first frame type loads the colored frame and moves the views. The later
        // branches just set orientation and hide collage views.
        if (checkframeType.equals(MainActivity.FrameType[0])) {
            Glide.with(FramesEditActivity.this)
                    .load(ColorChangerFrame.framecolored)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            frame_imageView.setBackground(resource);
                        }
                    });

            x = plusImage.getPivotX();
            y = plusImage.getPivotY();

            plusImage.setLayoutParams(lp);
            // The second setLayoutParams replaces lp, so collageViewOne fills RL_oneFrame2 with no
            // margins, while plusImage keeps the frame margins.
            collageViewOne.setLayoutParams(lp);

            collageViewOne.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // removeAllViews detaches the current children before each view is added again.
            // addView throws when the child still has a parent elsewhere.
            RL_oneFrame.removeAllViews();
            RL_oneFrame.addView(plusImage);
            RL_oneFrame2.removeAllViews();
            RL_oneFrame2.addView(collageViewOne);
            Log.e("dimensions", "Inside Call");


        }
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

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a picture replaces nothing, so filters keep to mBitmap.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            replaced = false;
        }
        // The frame grid's result comes with code 45.
        if (resultCode == RESULT_OK || resultCode == 45)
            if (data != null) {
                // A picker result: only the first image in the list is used, matching the picker's
                // single-selection mode. A null list throws inside the try and shows the error
                // toast.
                if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
                    final ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    try {
                        Image image = images.get(0);
                        Glide.with(this)
                                .asBitmap()
                                .load(image.getPath())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Glide calls this on the main thread after decoding. The
                                        // plus placeholder is hidden, and the new photo becomes
                                        // both mBitmap and the restore source for the first filter
                                        // thumbnail.
                                        plusImage.setVisibility(View.GONE);
                                        collageViewOne.setVisibility(View.VISIBLE);
                                        collageViewOne.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                        mBitmap = resource;
                                        temp_effect_bitmap = mBitmap;
                                        collageViewOne.setImageBitmap(mBitmap);
                                        // After a confirmed replace, home_bit also follows the new
                                        // photo, so ProcessingImageFilter filters this pick rather
                                        // than the original.
                                        if (replaced) {
                                            home_bit = mBitmap;
                                            temp_effect_bitmap = home_bit;
                                        }
                                        try {
                                            collageViewOne.setOnTouchListener(new MultiTouchListener());
                                        } catch (Exception e) {

                                        }
                                        // Layout is applied again so the frame margins and view
                                        // order hold for the newly shown photo.
                                        setFramesType(ColorChangerFrame.imagePosition);
                                    }
                                });
                    } catch (Exception e) {
                        showError("Something went wrong.Try again!");
                    }
                }
                // Text results carry no data of their own. The sticker copies text, color, shadow
                // and typeface from the static TextActivity.preview_txt, and any failure there
                // shows a toast.
                if (requestCode == textReturn && resultCode == RESULT_OK) {
                    isShowWarningDialogue = true;
                    try {
                        textSticker = new TextSticker(FramesEditActivity.this);
                        textSticker.setText(TextActivity.preview_txt.getText().toString());
                        textSticker.setTextColor(TextActivity.preview_txt.getCurrentTextColor());
                        textSticker.setShadowLayer(TextActivity.preview_txt.getShadowRadius(),
                                TextActivity.preview_txt.getShadowDx(),
                                TextActivity.preview_txt.getShadowDy(),
                                TextActivity.preview_txt.getShadowColor());
                        textSticker.setTypeface(TextActivity.preview_txt.getTypeface());
                        textSticker.resizeText();
                        stickerView.addSticker(textSticker);

                    } catch (Exception exception) {
                        Toast.makeText(getApplicationContext(), "Failed To Draw TextSticker,Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                if (requestCode == stickerReturn && resultCode == RESULT_OK) {
                    try {
                        // The sticker screen returns a path under "stickerPath". A missing extra
                        // or load error is swallowed and no sticker is added.
                        String stickerUri = data.getExtras().getString("stickerPath");
                        Glide.with(FramesEditActivity.this)
                                .load(stickerUri)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        // The drawable arrives asynchronously and is added
                                        // centred. The sticker view's constraint keeps it inside
                                        // the view.
                                        stickerView.addSticker(new DrawableSticker(resource), Sticker.Position.CENTER);
                                    }
                                });
                    } catch (Exception e) {
                    }
                }

                // Only a frame result with code 45 reloads the colored frame. It shows whatever
                // ColorChangerFrame.framecolored holds by then.
                if (requestCode == frameReturn && resultCode == 45) {
                    Glide.with(getApplicationContext())
                            .asDrawable()
                            .load(ColorChangerFrame.framecolored)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    frame_imageView.setBackground(resource);
                                }
                            });
                }
            }
    }

    @Override
    protected void onResume() {
        if (ColorChangerFrame.startactivityforresult = true)
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .load(ColorChangerFrame.framecolored)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            frame_imageView.setBackground(resource);
                        }
                    });
        super.onResume();
    }

    /*
     this method is created to show message
    @param message is the input parameter
    */
    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /*
    this function is used to get image using imagePicker
    */
    private void getImagePicker() {
        // Runs the builder through AsyncTask's executor. The picker answers with request code 100,
        // and onActivityResult handles that branch.
        AsyncTask.execute(() -> ImagePicker.with(this)
                .setToolbarColor("#9c81ff")
                .setFolderMode(true)
                .setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderTitle("Albums")
                .setShowCamera(false)
                .setMaxSize(1)
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)

                .start());
    }

    /*
    this function is used to apply the requested border or frame
    */
    @Override
    public void onRecyclerItemClickListner(View view, final int position, String cuurentType) {
        // For a border, the list position picks from DrawableClass.SingleBorders. A position
        // outside the array throws inside the try and shows the toast.
        isShowWarningDialogue = true;
        currentType = cuurentType;
        if (currentType.equals(type[0]))
            try {
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(DrawableClass.SingleBorders[position])
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                border_imageview.setBackground(resource);
                            }
                        });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        // For a frame, the drawable comes from ColorChangerFrame.framecolored, not from the
        // position. The position only chooses the margin row passed to setFramesType below.
        // Sticker and effects tags are ignored here.
        if (currentType.equals(type[2]))
            try {
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(ColorChangerFrame.framecolored)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                frame_imageView.setBackground(resource);
                            }
                        });
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
            }
        if (currentType.equals(type[2])) {
            ColorChangerFrame.imagePosition = position;
            setFramesType(ColorChangerFrame.imagePosition);
        }
    }

    /*
    this function is used to set the sticker icon
    */
    private void setStickerViewIcons() {
        // Three corner icons for delete, zoom and horizontal flip go on every sticker the view
        // draws.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesEditActivity.this,
                R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesEditActivity.this,
                R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesEditActivity.this,
                R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        // Stickers stay editable and, through setConstrained, are kept within the sticker view's
        // bounds.
        stickerView.setConstrained(true);
    }

    /*
    Method to show the simple dialog using simple dialog box library
    */
    private void showDialog() {
        // setBtnConfirmText is called twice; the later call wins, so the confirm button reads
        // Replace.
        new SimpleDialog.Builder(FramesEditActivity.this)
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
                        // From now on pick results and filters in this activity go through
                        // home_bit, unless the picker is closed without a picture.
                        replaced = true;
                        // The picker is only launched here. setFramesType runs before any result
                        // arrives, and the result callback calls it again once the new photo is
                        // shown.
                        getImagePicker();
                        setFramesType(ColorChangerFrame.imagePosition);
                    }
                })
                .setBtnCancelText("Cancel", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /*
    this function is used to save the edited image to a new file
    */
    private void saveBitmap() {
        // FileUtil returns null when it cannot provide a new file in MainActivity.FolderName. In
        // that case nothing is rendered and only the failure toast shows.
        final File file = FileUtil.getNewFile(FramesEditActivity.this, MainActivity.FolderName);
        if (file != null) {
            // The whole sticker view, with its contents, is written to the file.
            stickerView.save(file);
            // Kept in the field because the interstitial's close callback starts the same intent
            // later.
            intent = new Intent(FramesEditActivity.this, ShareActivity.class);
            intent.putExtra("uri", file.getAbsolutePath());
            intent.putExtra("activity", "FramesEditActivity"); // FramesEditActivity is the name of the activity
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowWarningDialogue = false;
                    try {
                        // Navigation waits until the Tada animation ends. Any exception from the
                        // ad call, including a missing ad object, falls back to opening the share
                        // screen directly.
                        showInterstitialAd();
                    } catch (Exception e) {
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

    /*
    this function is used to check the storage permissions
    */
    private void checkPermissions() {
        // Both storage permissions must already be granted. Otherwise only a request with code 110
        // is made, and this tap saves nothing.
        if (ActivityCompat.checkSelfPermission(FramesEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(FramesEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // There is no save until a photo has been placed.
            if (mBitmap != null) {
                saveBitmap();
            } else {
                Toast.makeText(getApplicationContext(), "Please Select Picture From Gallery", Toast.LENGTH_LONG).show();
            }
        } else {
            ActivityCompat.requestPermissions(FramesEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the border or effects button twice in a row toggles the panel; a different
        // button hides it and shows it again with the new list. Frame, text and sticker buttons
        // close the panel and launch their screen only after their Tada animation ends.
        switch (v.getId()) {
            case R.id.borderLayout:
                recyclerFilter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                updateRecyclerView(DrawableClass.thumbnailBorders, type[0]);
                if (sameViewClick == R.id.borderLayout) {
                    // For example, a second tap on the border button while the panel is visible
                    // hides it, and a third tap shows it again.
                    if (isTrue == slideUp.isVisible()) {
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
            case R.id.saveLayout:
                slideUp.hide();
                checkPermissions();
                break;
            // Effects open only once mBitmap exists, because the filters need a source photo.
            case R.id.effectsLayout:
                if (mBitmap != null) {
                    recyclerFilter.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (sameViewClick == R.id.effectsLayout) {
                        if (isTrue == slideUp.isVisible()) {
                            slideUp.hide();
                        } else {
                            slideUp.show();
                        }
                        recyclerFilter.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        sameViewClick = R.id.effectsLayout;
                    } else {
                        slideUp.hide();
                        slideUp.show();
                        sameViewClick = R.id.effectsLayout;
                    }
                    YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(effectsLayout);
                } else
                    Toast.makeText(FramesEditActivity.this, "please select image first ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.frameLayout:
                // The shared-preference flag and the three static flags have to be set before
                // launching the grid. The grid and later screens read them to know they were
                // opened from here. NO_HISTORY keeps the grid out of the back stack once it is
                // left.
                SharedPrefs.savePref(FramesEditActivity.this, SharedPrefs.insideframe, true);
                slideUp.hide();
                FireFrameGrid.startActivityForResult = true;
                Background_GridView.startActivityForResult = false;
                ColorChangerFrame.startactivityforresult = true;
                intent = new Intent(FramesEditActivity.this, FireFrame_GridView.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Started with frameReturn, so the result comes back to the frame branch
                        // of onActivityResult.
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

            case R.id.textLayout:
                intent = new Intent(FramesEditActivity.this, TextActivity.class);
                slideUp.hide();
                YoYo.with(Techniques.Tada).duration(50).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Started with textReturn, so the result comes back to the branch that
                        // builds a TextSticker from TextActivity's preview.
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
            case R.id.stickerLayout:
                slideUp.hide();
                intent = new Intent(FramesEditActivity.this, StickerActivity.class);
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Started with stickerReturn, so the returned path is loaded and added as
                        // a sticker.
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
            // Tapping either extra collage view or the plus placeholder opens the picker directly,
            // without the replace dialog.
            case R.id.collegviewTwo:
            case R.id.collegviewThree:
                getImagePicker();
                break;
            case R.id.myImagview:
                getImagePicker();
                break;
            case R.id.addLayout:
                try {
                    // The dialog is shown only while the activity is not finishing, and any
                    // exception from showing it is swallowed.
                    if (!FramesEditActivity.this.isFinishing()) {
                        showDialog();
                    }
                } catch (Exception e) {

                }
                break;

        }
    }

    /*
    function is used to get the swipe sticker category and pass it to the StickerAdapter
    */
    private List<String> swipeToStickerDetails(String stickerCategory) {
        // Lists an asset folder and turns each name into a path relative to the assets root. For
        // example, category "Emoji" with file a.png gives "Emoji/a.png". On IOException the list
        // comes back empty.
        final List<String> assets = new ArrayList<>();
        try {
            String[] files = getAssets().list(stickerCategory);
            for (String name : files)
                assets.add(stickerCategory + File.separator + name);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return assets;
    }

    @Override
    public void stickerItemClickListner(String stickerUri) {
        // Same path as a sticker result: Glide loads the path and the drawable is added centred.
        Glide.with(FramesEditActivity.this)
                .load(stickerUri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        stickerView.addSticker(new DrawableSticker(resource), Sticker.Position.CENTER);
                    }
                });
    }

    /*
   this function is used to update the imageArray with shape array
    */
    private void updateRecyclerView(int[] arryofShapes, String type) {
        backToMainImageview.setVisibility(View.GONE);
        // drawable_arr keeps a copy of the ids, while data_source is rebuilt from scratch. The
        // list shows only the latest set, and the new adapter gets the type tag that comes back on
        // item clicks.
        drawable_arr = Arrays.copyOf(arryofShapes, arryofShapes.length);
        data_source.clear();
        for (int i = 0; i < arryofShapes.length; i++) {
            dataModel = new DataModel();
            dataModel.setImagePath(resourceIdToUri(arryofShapes[i]));
            data_source.add(dataModel);
        }

        adapter = new MyAdapter_H(FramesEditActivity.this, data_source, FramesEditActivity.this, type);
        recyclerView.setAdapter(adapter);

    }

    /*
    this method is used to convert the resource id to the URI of the resource id
    */
    private String resourceIdToUri(int resourceId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resourceId).toString();
    }

    /*
    this method converts pixels to dp using a dpi estimated from the screen diagonal
    */
    public int convertPixelsToDp_1(int px) {
        // Baseline dpi from the density bucket; density 2.625 gives 420.
        int screenDensity = getScreenDensityDpi();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT < 17) {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // On API 17 and up the real metrics include system bar areas, so width and height are the
        // full panel size.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The diagonal is a physical estimate from xdpi and ydpi, then adjusted by getDiagonal for
        // the density band.
        double diagonal = getDiagonal(metrics, width, height, screenDensity);

        int sum = (width * width) + (height * height);
        double sqrt = (float) Math.sqrt(sum);
        float dpi_manual = Math.round(sqrt / diagonal);  // snap to int by (+0.5)
        // Worked example: a 1080 by 1920 panel at 420 dpi gives a diagonal of 5.245 in, raised in
        // the 400 band to 8.742. The pixel diagonal is 2202.9, so dpi_manual is round(2202.9 /
        // 8.742) = 252. A margin of 240 px then gives 240 / (252 / 420) = 400.
        float dp = px / (dpi_manual / screenDensity);
        Log.e("DisplayMetrics", "screenDensity Default = " + screenDensity);
        Log.e("DisplayMetrics", "width = " + width);
        Log.e("DisplayMetrics", "height = " + height);
        Log.e("DisplayMetrics", "w+h = " + Math.sqrt(sum));  // = hypotenuse
        Log.e("DisplayMetrics", "diagonal = " + diagonal);
        Log.e("DisplayMetrics", "dpiManual = " + dpi_manual);
        Log.e("DisplayMetrics", "Result in dp = " + "px " + px + " / dpi_manual/" + dpi_manual
                + " screenDensity/" + screenDensity
                + " = " + dp);

        // Rounded to the nearest int because layout margins are whole pixels.
        return Math.round(dp);


    }

    private double getDiagonal(DisplayMetrics metrics, int width, int height, int screenDensity) {
        // Pixels divided by the physical dpi on each axis give the size in inches, and the
        // Pythagorean sum gives the diagonal.
        double inWidth = width / metrics.xdpi;
        double inHeight = height / metrics.ydpi;
        double total = Math.sqrt(Math.pow(inWidth, 2) + Math.pow(inHeight, 2));
        // Bands by density dpi: below 200 adds 0.5, 200–299 divides by 1.2, 300–399 adds 1,
        // 400–499 multiplies by 1 + 1/1.5, and 500 and up multiplies by 2 + 1/1.5. A 5 in diagonal
        // at 320 dpi becomes 6.
        if (screenDensity < 200)
            total = total + 0.5;
        if (screenDensity >= 200 && screenDensity < 300)
            total = total / 1.2;
        if (screenDensity >= 300 && screenDensity < 400)
            total = total + 1;
        if (screenDensity >= 400 && screenDensity < 500)
            total = total + (total / 1.5);
        if (screenDensity >= 500)
            total = (total / 1.5) + (total + total);
        return total;
    }

    private int getScreenDensityDpi() {
        // Android's dp baseline is 160 dpi, so density 2.75 gives 440.
        return Math.round(getResources().getDisplayMetrics().density * 160);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the confirmation dialog,
        // whose confirm button opens MainActivity.
        showDialogOnBackpress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // The toolbar up arrow goes through the same confirmation dialog before the default up
        // handling.
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The shared static flag is reset and the banner destroyed before the activity is torn
        // down.
        isShowWarningDialogue = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void showDialogOnBackpress() {
        try {
            // If the dialog cannot be shown, for example when the window is gone, the exception is
            // swallowed and back does nothing.
            new SimpleDialog.Builder(FramesEditActivity.this)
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
                            intent = new Intent(FramesEditActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setBtnCancelText("No", false)
                    .onCancel(new SimpleDialog.BtnCallback() {
                        @Override
                        public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Filters the current photo off the main thread. The source is home_bit after a replace and
     * mBitmap otherwise. A mutable RGB_565 copy of it is filtered, so alpha is dropped and the
     * field keeps the unfiltered photo.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {

        /**
         * The filter being applied, taken from the first execute argument.
         */
        Filter filter;

        @Override
        protected Bitmap doInBackground(Filter... params) {
            this.filter = params[0];
            try {
                if (replaced) {
                    // home_bit is used once the user has confirmed a replace; otherwise mBitmap is
                    // used.
                    return this.filter.processFilter(Bitmap.createBitmap(home_bit.copy(Bitmap.Config.RGB_565, true)));

                } else {
                    return this.filter.processFilter(Bitmap.createBitmap(mBitmap.copy(Bitmap.Config.RGB_565, true)));

                }
            } catch (RuntimeException | OutOfMemoryError ignored) {
                // A runtime failure or running out of memory gives null, which onPostExecute turns
                // into a retry toast.
                return null;
            }
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The filtered bitmap goes through Glide into collageViewOne as a drawable. mBitmap
            // and home_bit stay unfiltered, so the next filter starts again from the original
            // photo.
            if (bitmap != null) {
                try {
                    Glide.with(getApplicationContext())
                            .load(bitmap)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    collageViewOne.setImageDrawable(resource);
                                }
                            });
                } catch (OutOfMemoryError | IllegalArgumentException ignored) {
                }


            } else
                Toast.makeText(getApplicationContext(), R.string.toast_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    private class onBitmapLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Only copies the static reference, so the bitmap object is shared with MainActivity.
            // Its first-thumbnail restore source is set along with it.
            mBitmap = MainActivity.mBitmapGalleryORCamera;
            temp_effect_bitmap = mBitmap;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With a photo present, the placeholder is hidden and the collage view fills its
            // container with pinch and drag handling. With null, the plus placeholder stays
            // visible.
            if (mBitmap != null) {
                collageViewOne.setImageBitmap(mBitmap);
                plusImage.setVisibility(View.GONE);
                collageViewOne.setVisibility(View.VISIBLE);
                collageViewOne.setLayoutParams(new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT));
                collageViewOne.setOnTouchListener(new MultiTouchListener());
            }
        }
    }
}
