/*
 * Shows a saved image and lets the user share it, delete it or go home, with a banner ad and a
 * rate-us dialog that appears on some exits. onCreate reads the image path and the caller's name
 * from the launching intent, loads the image and wires every button to onClick. It loads ads only
 * when the stored purchase flag is false. Share buttons build ACTION_SEND intents through
 * shareImage or shareCompat, using a FileProvider content URI from Android N on and a file URI
 * before that. Home, back and the up arrow all go through Rate_us_function, which either shows the
 * rating dialog or hands over to callBack to navigate. Delete goes through an animation, a confirm
 * dialog and delete_image.
 */
package lanbera;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import classes.CallFirebaseEvent;
import classes.DialogForInApp;
import classes.FirebaseEvents;
import classes.SharedPrefs;

import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoeeditor.MyWork;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.willy.ratingbar.BaseRatingBar;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView;
    private ImageView whatsapp,facebook, twitter, more, homebtn_img,insta,deletebtn_img;
    private String imagePath;
    /**
     * Must equal the authority of a FileProvider declared in the manifest;
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider matches it.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.braratro.lightingtext.photoframes.photoeeditor.myfileprovider";
    private static final String SHARED_FOLDER = "Lighting Text Photo Frames 2019";
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, shared by onClick and the
     * remove-ads listener; a click less than 1000 ms after it is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Store listing prefix; getPackageName is appended when sharing, so the shared text points to
     * this app's page.
     */
    private String URLshare = "https://play.google.com/store/apps/details?id=";
    ImageView submit, removeAd;
    LinearLayout rateus_dg;
    ImageView warntwo, topimg, close_dialogue;
    Bitmap rbitmap, bbitmap, wbitmap, sbitmap;
    RelativeLayout bottom, bottomlayout;
    /**
     * Persisted count of rate-us checks; Rate_us_function reads it, adds one and saves it on every
     * call.
     */
    int rateus_counter;
    DialogForInApp dgForinApp;
    private FirebaseAnalytics fbAnalytics;
    /**
     * Created only when ads are enabled and stays null otherwise, which onDestroy checks before
     * destroying it.
     */
    AdView mAdView;
    private LinearLayout adContainerView;
    /**
     * Name of the launching screen from the "activity" extra; "MyCreationsActivity" shows the
     * delete button and opens MyWork after a confirmed delete.
     */
    private String isCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError or exception while inflating the layout is swallowed here, and the
        // view lookups below still run afterwards.
        try {
            setContentView(R.layout.share_activity);


        } catch (OutOfMemoryError | Exception o) {

        }
        fbAnalytics = FirebaseAnalytics.getInstance(this);
        dgForinApp=DialogForInApp.getInstance(getApplicationContext());
        setCustomActionBar();
        imageView = findViewById(R.id.savedImg);
        facebook =  findViewById(R.id.facebookLayout);
        whatsapp =  findViewById(R.id.whtsappLayout);
        twitter =  findViewById(R.id.twitterLayout);
        more =  findViewById(R.id.moreLayout);
        homebtn_img = findViewById(R.id.homebtn_img);
        deletebtn_img = findViewById(R.id.deletebtn_img);
        insta =  findViewById(R.id.instagram);


        facebook.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        twitter.setOnClickListener(this);
        more.setOnClickListener(this);
        insta.setOnClickListener(this);
        homebtn_img.setOnClickListener(this);
        deletebtn_img.setOnClickListener(this);
        FirebaseEvents.initializeFB(this);
        // Ads are set up only when the stored purchase flag is false; a missing flag counts as
        // false, so a fresh install shows ads.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();

        }

        // The caller must pass the image file path under "uri" and its own screen name under
        // "activity".
        imagePath = getIntent().getExtras().getString("uri");
        isCreation = getIntent().getExtras().getString("activity");
        // The delete button is made visible only for the saved-creations flow; otherwise it keeps
        // the visibility set in the layout.
        if(isCreation.equals("MyCreationsActivity")){
            deletebtn_img.setVisibility(View.VISIBLE);
        }


        Log.e("imagePath", "" + imagePath);

        // Glide loads the file asynchronously, tied to the application context rather than this
        // activity.
        Glide.with(getApplicationContext()).load(imagePath).into(imageView);


    }

    /**
     * Reads a boolean from the private "inAppPurchase" preferences and returns false when the key
     * is absent.
     */
    private boolean getPrefForInAPPPurchase(String ads) {
        boolean value;
        SharedPreferences sharedpreferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        value = sharedpreferences.getBoolean(ads, false);
        return value;
    }

    /**
     * Builds the banner in code: creates the AdView, adds it to the adView container, sizes it to
     * the screen width and starts the load. The listener makes the view visible once an ad has
     * loaded.
     */
    public void InitializeAds() {
        adContainerView = findViewById(R.id.adView);
        mAdView= new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);


            }
        });


    }

    /**
     * Converts the display width from pixels to density-independent units before asking for an
     * adaptive banner. For example, 1080 px at density 3.0 gives an ad width of 360.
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
     * Handles every button on this screen after a one-second debounce. Share buttons start their
     * intent at once and play a 200 ms tada animation at the same time, while home and delete wait
     * for their animation to end before acting.
     */
    @Override
    public void onClick(View v) {
        // Listener used only by the delete button; it opens the confirm dialog when the animation
        // ends.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDialog();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // Example: a click at 5300 ms after one accepted at 4500 ms gives 800, which is below
        // 1000, so it is dropped. The timestamp is updated only for accepted clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.whtsappLayout:
                // Limits the share to the target app's package; shareImage shows a toast when that
                // package cannot handle it.
                shareImage("com.whatsapp");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())

                        .playOn(whatsapp);

                break;

            case R.id.facebookLayout:
                shareImage("com.facebook.katana");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())

                        .playOn(facebook);
                break;

            case R.id.twitterLayout:
                shareImage("com.twitter.android");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())

                        .playOn(twitter);
                break;

            case R.id.moreLayout:
                // The more button uses an open chooser with no package limit.
                shareCompat();
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())

                        .playOn(more);
                break;

            case R.id.instagram:
                shareImage("com.instagram.android");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())

                        .playOn(insta);

                break;

            case R.id.homebtn_img:
                // Home goes through the rate-us check with a value other than "onBackPressed", so
                // when no dialog is due, callBack reopens MainActivity in a cleared task.
                Animator.AnimatorListener animatorListener1 = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Rate_us_function("homebtn_img");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                };

                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(animatorListener1)

                        .playOn(homebtn_img);
                break;

            case R.id.deletebtn_img:
                // Delete waits for its animation to finish; the shared listener then asks for
                // confirmation.
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(animatorListener)

                        .playOn(deletebtn_img);

                break;

            default:
                break;

        }
    }

    /**
     * Sends the image and the store link to one app given by package name. From Android N on it
     * uses a FileProvider content URI, because passing file URIs to other apps throws there; older
     * versions get a file URI. When resolveActivity returns null, no activity in that package
     * accepts the intent, and a toast reports it.
     */
    private void shareImage(String packageName) {
        File file = new File(imagePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,URLshare+getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, file) : Uri.parse("file://" + imagePath));
        intent.setType("image/*");
        intent.setPackage(packageName);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Choose Your choice"));
        } else {
            Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Back does not finish directly: Rate_us_function either shows the rating dialog or calls
     * callBack with "onBackPressed", which finishes.
     */
    @Override
    public void onBackPressed() {
        Rate_us_function("onBackPressed");
    }

    private void callBack(String value) {
        // "onBackPressed" just closes this screen. Any other value opens MainActivity in a cleared
        // task and closes this one.
        if (value.equals("onBackPressed")) {
            finish();
        } else {
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The action bar up arrow follows the same path as back and returns true to mark the event
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * mAdView is null when ads were never set up, so destroy runs only for a banner that was
     * created.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens a general chooser for the image and the store link. On Android N and later,
     * ShareCompat builds the chooser around a FileProvider content URI. Below N, a plain
     * ACTION_SEND with a file URI is wrapped in a chooser. In both paths nothing happens when
     * resolveActivity finds no handler.
     */
    public void shareCompat() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

             Uri imageUri = FileProvider.getUriForFile(
                    this,
                    SHARED_PROVIDER_AUTHORITY,
                    new File(imagePath));


            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("image/*")
                    .setText(URLshare+getPackageName())
                    .addStream(imageUri)
                    .createChooserIntent();
            // Grants the receiving app read access to the content URI carried in the stream.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        } else {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_SEND);
            intent1.putExtra(Intent.EXTRA_TEXT,URLshare+getPackageName());
            intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
            intent1.setType("image/*");
            if (intent1.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent1, "Choose Your choice"));
            }

        }


    }

    /**
     * Replaces the default title with a centered custom view, sets the background, up arrow and
     * font, and wires the remove-ads button. It requires the theme to provide a support action
     * bar, because actionBar is used without a null check.
     */
    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        View customActionBarView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


        actionBar.setBackgroundDrawable(getResources().getDrawable(com.braratro.moreapps_ads.R.drawable.topbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.leftarrow);
        TextView textView = customActionBarView.findViewById(R.id.tvTitle);
        textView.setText("Save and Share");
        // If the font asset cannot be loaded, the title keeps its default typeface.
        try {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/bungasai.ttf");
            textView.setTypeface(custom_font);
        } catch (Exception e) {
        }

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(customActionBarView, params);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_anim);
        removeAd = customActionBarView.findViewById(R.id.removeAD);
        // The pulsing animation runs only while ads are on; after purchase the button is removed
        // from the layout entirely.
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.startAnimation(myFadeInAnimation);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares mLastClickTime with onClick, so a tap on any other button within the last
                // second blocks this one too.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putString("detail", "Button Clicked From ShareActivity");
                // The event name is the fixed prefix followed by the value from
                // CallFirebaseEvent.giveEventCode; logging is skipped when fbAnalytics is null.
                String eventCode = "removead_share_activity" + CallFirebaseEvent.giveEventCode();
                if (fbAnalytics != null) {
                    fbAnalytics.logEvent(eventCode, bundle);
                }
                // Opens the purchase dialog for the ad-removal item, with this activity as the
                // host.
                dgForinApp.showinAppPurchaseRealdialog( ShareActivity.this, DialogForInApp.SKU_ITEM_Ads);


            }
        });



    }


    /**
     * Deletes the file only if it exists. When deletion succeeds, it broadcasts a media scan for
     * the path so media listings drop the file, then returns to MainActivity with CLEAR_TOP and
     * finishes. If the file is missing or the delete returns false, nothing happens and the screen
     * stays open.
     */
    public void delete_image(String path) {
        boolean deleted = false;
        File f = new File(path);
        if (f.exists()) {
            deleted = f.delete();
        }

        if (deleted) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Builds the delete confirmation. Confirm calls delete_image and then, for the saved-creations
     * flow, starts MyWork. Cancel only dismisses the dialog.
     */
    private void showDialog() {
        new SimpleDialog.Builder(ShareActivity.this)
                .setTitle("Alert !")

                .setContent("Do you want to delete this image?", 3)
                .setBtnConfirmText("Check!")
                .setBtnConfirmTextColor("#de413e")

                .setBtnCancelText("Cancel")
                .setBtnCancelTextColor("#de413e")


                .setCancelable(true)
                .setBtnConfirmText("Delete")


                .onConfirm(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, final SimpleDialog.BtnAction action) {
                        // The code below runs after delete_image returns, whether or not the file
                        // was removed.
                        delete_image(imagePath);

                        if(isCreation.equals("MyCreationsActivity")){
                            Intent intent = new Intent(ShareActivity.this, MyWork.class);
                            startActivity(intent);
                        }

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



    /**
     * Counts each exit attempt and shows the rating dialog only on certain counts; on every other
     * count it goes straight to callBack with the given value. When the dialog is shown, no
     * navigation happens, so the user stays on this screen after closing it. An OutOfMemoryError
     * while building the dialog is swallowed.
     */
    public void Rate_us_function(final String back) {

        try {
            final Dialog dialog = new Dialog(ShareActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Not cancelable, so back presses and outside taps do not close it; only the close
            // image dismisses it.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rateus_dg);

            final String title=getResources().getString(R.string.app_name);
            final ImageView warning= dialog.findViewById(R.id.warning);
            final ImageView maintext= dialog.findViewById(R.id.mimg);
            final ImageView icon= dialog.findViewById(R.id.thumbImage);
            // The icon's background must be an AnimationDrawable; it starts looping as soon as the
            // dialog is built.
            AnimationDrawable animationDrawable = (AnimationDrawable) icon.getBackground();
            animationDrawable.start();

            rateus_dg = dialog.findViewById(R.id.rateus_dg);
            warntwo = dialog.findViewById(R.id.warningtwo);
            topimg = dialog.findViewById(R.id.mTitle);
            submit = dialog.findViewById(R.id.submit);
            close_dialogue =  dialog.findViewById(R.id.banner_ad_image);
            bottomlayout = dialog.findViewById(com.braratro.moreapps_ads.R.id.bototmlayot);
            bottom = dialog.findViewById(R.id.bottom);

            final BaseRatingBar ratingBar = dialog.findViewById(R.id.simpleRatingBar);

            rateus_counter = SharedPrefs.getInt(this, SharedPrefs.rate_us_counter);

            // The new count is saved before the decision, so every call advances the stored value
            // even if showing the dialog fails.
            rateus_counter += 1;
            SharedPrefs.save(this, SharedPrefs.rate_us_counter, rateus_counter);

            try {
                // The dialog is due at counts 1, 6, 16, 31 and 51. At 51 the count is stored back
                // as 31, so the next call gives 32 and the dialog returns after twenty more calls,
                // at 51 again.
                if (rateus_counter == 1) {
                    dialog.show();
                } else if (rateus_counter == 6) {
                    dialog.show();
                } else if (rateus_counter == 16) {
                    dialog.show();
                } else if (rateus_counter == 31) {
                    dialog.show();
                } else if (rateus_counter == 51) {
                    dialog.show();
                    rateus_counter = 31;
                    SharedPrefs.save(this, SharedPrefs.rate_us_counter, rateus_counter);
                } else {

                    // Reached only when no dialog is due, so navigation and the dialog never
                    // happen on the same call.
                    callBack(back);
                }

            } catch (Exception ignore) {

            }

            close_dialogue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here does not call callBack, so the activity stays open.
                    dialog.dismiss();

                }
            });

            final Handler handler = new Handler();
            // Animates the rating bar from 1 to 5 stars, then resets it to 0 and stops
            final Runnable runnable = new Runnable() {
                int tick = 0;

                public void run() {
                    tick++;
                    if (tick < 6) {
                        ratingBar.setRating(tick);
                    }
                    if (tick == 6) {
                        ratingBar.setRating(0);
                        handler.removeCallbacks(this);
                        return;
                    }
                    handler.postDelayed(this, 200);
                }
            };

            // The first tick comes at 100 ms, then one every 200 ms: ratings 1 to 5 at 100, 300,
            // 500, 700 and 900 ms, then a reset to 0 at 1100 ms.
            handler.postDelayed(runnable, 100);

            // The change listener is attached on the first touch and again on each later touch, so
            // the animation's setRating calls before any touch trigger nothing. Returning false
            // lets the rating bar still handle the touch itself.
            ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                        @Override
                        public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                            // Any rating change after a touch stops the star animation.
                            handler.removeCallbacks(runnable);


                            // A rating of 0 hides the submit button and swaps in the second
                            // warning image with a happy star.
                            if (rating == 0) {
                                rbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.happystar);
                                topimg.setImageBitmap(rbitmap);
                                submit.setVisibility(View.GONE);
                                warntwo.setVisibility(View.VISIBLE);
                                warning.setVisibility(View.GONE);
                                wbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t2);
                                maintext.setImageBitmap(wbitmap);


                            }
                            // Ratings above 0 up to 3 turn submit into a feedback mail action, and
                            // ratings above 3 up to 5 make it open this app's store page.
                            if (rating > 0 && rating <= 3) {
                                warntwo.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);

                                rbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sadstar);
                                topimg.setImageBitmap(rbitmap);
                                submit.setVisibility(View.VISIBLE);
                                bbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.submit);
                                submit.setImageBitmap(bbitmap);
                                sbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t3);
                                warning.setImageBitmap(sbitmap);
                                wbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t4);
                                maintext.setImageBitmap(wbitmap);

                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Mail intent limited to a single mail app package and
                                        // wrapped in a chooser; the subject is the app name taken
                                        // from resources.
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                                        i.putExtra(Intent.EXTRA_SUBJECT, title);
                                        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/search?q=lighttext%20photo%20frames%20studio&c=apps&hl=en");
                                        i.putExtra(Intent.EXTRA_CC, "cc@mail.example");
                                        i.setType("text/html");
                                        i.setPackage("com.google.android.gm");
                                        startActivity(Intent.createChooser(i, "Send mail"));
                                    } });

                            } else if (rating > 3 && rating <= 5) {

                                warntwo.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                                rbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.happystar);
                                topimg.setImageBitmap(rbitmap);
                                submit.setVisibility(View.VISIBLE);
                                sbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t5);
                                warning.setImageBitmap(sbitmap);
                                wbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t6);
                                maintext.setImageBitmap(wbitmap);
                                bbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ratenow);
                                submit.setImageBitmap(bbitmap);


                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Opens the store listing for this package with
                                        // ACTION_VIEW.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
                    });

                    return false;
                }});


        } catch (OutOfMemoryError o) {

        }


    }
}
