/*
 * Lists saved images from a folder on external storage in a two-column grid, or shows an
 * empty-state view whose button opens a single-image picker. A picked image comes back through
 * onActivityResult, which writes a compressed WEBP copy, decodes it with Glide into MainActivity's
 * static bitmap and then starts Background_GridView. Tapping a saved image puts a ShareActivity
 * intent in the shared intent field. showInterstitialAd then starts that intent at once, or the
 * interstitial listener set in InitializeAds starts it when the ad closes. checkPermissions has to
 * fill the images list before onCreateView tests it for emptiness, reverses it and hands it to the
 * adapter.
 */
package com.braratro.lightingtext.photoeeditor;

import adapter.MyCreationAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.DialogForInApp;
import classes.FirebaseEvents;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import lanbera.ShareActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import util.FileUtils_;

public class MyCreationsBackgroundFragment extends Fragment implements MyCreationAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private ArrayList<String> images;
    private MyCreationAdapter myCreationAdapter;
    private ImageView edt;
    private RelativeLayout noPIcsRL;
    private File actual_image;
    private File[] listFile;
    /**
     * Shared by onItemClickSavedImage, showInterstitialAd, the ad's onAdClosed and the Glide
     * callback, so onAdClosed starts whichever intent was assigned last.
     */
    private Intent intent;
    private InterstitialAd mInterstitialAd;
    private int minClickAction = 1;
    public static int clickCounter = 0;
    View view;
    private DialogForInApp dgForinApp;
    private ProgressDialog mDialog;
    private ImageView removeAd;
    public AdView mAdView;
    private long mLastClickTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.creation_layout, container, false);
        FirebaseEvents.initializeFB(getActivity());
        dgForinApp = DialogForInApp.getInstance(getContext());
        // When "inApp" is true no ads are set up and mInterstitialAd stays null; a later tap then
        // reaches onItemClickSavedImage's catch, which starts the intent directly.
        if (!getPrefForInAPPPurchase("inApp"))
            InitializeAds();
        images = new ArrayList<>();
        noPIcsRL = view.findViewById(R.id.rlnoview);
        recyclerView = view.findViewById(R.id.rv_savedimages);
        edt = view.findViewById(R.id.edt);
        // getFromSdcard runs synchronously here only when both permissions are already granted; if
        // a request is made instead, the list is still empty at the check below, so the empty
        // state shows.
        checkPermissions();
        if (images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPIcsRL.setVisibility(View.VISIBLE);
            edt.setVisibility(View.VISIBLE);
            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseEvents.firebase_events("gotoeditor_mywork_activity");
                    getImagePicker();
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPIcsRL.setVisibility(View.GONE);
            edt.setVisibility(View.GONE);
        }
        // The adapter receives the list in reverse listing order, and onItemClickSavedImage
        // indexes this same reversed list by position.
        Collections.reverse(images);
        myCreationAdapter = new MyCreationAdapter(getActivity(), images);
        myCreationAdapter.setClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myCreationAdapter);
        recyclerView.setHasFixedSize(true);
        return view;
    }

    private void getImagePicker() {
        // The builder runs on AsyncTask's shared executor. Request code 100 matches the check in
        // onActivityResult, and single mode with max size 1 means the result is read at index 0.
        AsyncTask.execute(() -> ImagePicker.with(MyCreationsBackgroundFragment.this)
                .setToolbarColor("#9c81ff")
                .setFolderMode(true).setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderTitle("Albums")
                .setShowCamera(false)
                .setMaxSize(1)
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)
                .start());
    }

    private boolean getPrefForInAPPPurchase(String str) {
        // Reads the "inAppPurchase" preferences file; a missing key counts as not purchased.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(str, false);
    }

    /**
     * Clearing the field makes repeated calls no-ops, so both the Glide callbacks and the outer
     * catch can call this.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void showDiaglog() {
        // Any earlier dialog is dismissed first, so at most one ProgressDialog is referenced at a
        // time.
        dismissDialog();
        mDialog = new ProgressDialog(getActivity(), R.style.Custom);
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Billing results go to DialogForInApp.bp first. A NullPointerException from that
            // hand-off is swallowed so that image-picker results are still processed below.
            if (!DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException ne) {

        }

        // Only OK results with data for request code 100 or 101 pass.
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 100 || requestCode == 101)) {
            // This local shadows the images field; it holds the picker's result list, not the
            // saved-image paths.
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            MainActivity.isImagepickFromGallery = true;
            try {
                showDiaglog();
                String path = images.get(0).getPath();
                intent = new Intent(getActivity(), Background_GridView.class);
                // The picked path becomes a file Uri in MainActivity.imguri, and FileUtils_.from
                // yields the File that is compressed.
                MainActivity.imguri = Uri.fromFile(new File(path));
                actual_image = FileUtils_.from(getContext(), MainActivity.imguri);
                try {
                    // Clearing first means an IOException leaves compressedImage null, and Glide
                    // then reports onLoadFailed for the null model.
                    MainActivity.compressedImage = null;
                    // The copy is limited to 640 by 480, written as WEBP at quality 50 into the
                    // public Pictures directory, and the resulting File is stored in a
                    // MainActivity static.
                    MainActivity.compressedImage = new Compressor(getActivity())
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(actual_image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Navigation waits for the decoded bitmap, so the progress dialog stays up until
                // onResourceReady, or onLoadFailed when there is nothing to decode.
                Glide.with(this)
                        .asBitmap()
                        .load(MainActivity.compressedImage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The decoded bitmap is handed to the next screen through a
                                // MainActivity static rather than through the intent.
                                MainActivity.mBitmapGalleryORCamera = resource;
                                if (intent != null) {
                                    // The later flags are added to the first, so all three are
                                    // in effect when the activity starts.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    startActivity(intent);
                                    dismissDialog();
                                } else {
                                    dismissDialog();
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // No compressed copy to load: the dialog goes and the user is told.
                                dismissDialog();
                                showError("Something went wrong.Try again!");
                            }
                        });

            } catch (Exception e) {
                // Any failure above, such as an empty picker list, ends in a toast instead of
                // navigation, and the progress dialog goes.
                dismissDialog();
                showError("Something went wrong.Try again!");
            }
        }

    }

    private void showError(String s) {
        // A short toast on the hosting activity, used for both the Glide failure and the outer
        // catch.
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    private void InitializeAds() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.App_ID));
        /*Interstitial ad*/
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID));
        // The first load starts before the listener is attached; the listener only matters once an
        // ad has been shown and closed.
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation that showInterstitialAd deferred happens here, and the next ad is
                // preloaded straight away.
                startActivity(intent);
                requestAd();
            }
        });
    }

    private void requestAd() {
        if (mInterstitialAd == null)
            return;
        // A load is requested only when no ad is loaded or loading, so repeated calls after direct
        // navigation do not stack requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * clickCounter is static and shared by all instances, while minClickAction is per instance, so
     * a count that a new instance finds at or past its threshold shows the ad at the next tap.
     * The first tap (threshold 1) shows the ad if it is loaded, and the threshold then becomes 3.
     * After that, taps 1 and 2 navigate directly and tap 3 shows the ad. When the ad is shown,
     * navigation happens in onAdClosed.
     */
    private void showInterstitialAd() {
        clickCounter++;
        Log.e("clickCounter", "" + clickCounter);
        if (clickCounter >= minClickAction) {
            if (mInterstitialAd.isLoaded()) {
                // Updates the DialogForInApp counter that MyWork compares with minAdForinApp
                // before it offers the in-app dialog.
                DialogForInApp.setCounterForinApp();
                mInterstitialAd.show();
                minClickAction = 3;
                clickCounter = 0;
            } else {
                startActivity(intent);
                // The decrement keeps the count at the threshold. Example: with a threshold of 3,
                // a count of 2 becomes 3, no ad is loaded, so the count drops back to 2 and the
                // next tap tries the ad again.
                clickCounter--;
            }
        } else {
            startActivity(intent);
            requestAd();
        }
    }

    private void checkPermissions() {
        // Both write and read must be granted to list files. The request below asks only for
        // write, under code 110.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck1 = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
            getFromSdcard();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
        }
    }

    // collects the saved images from the app's folder on external storage
    public void getFromSdcard() {
        // The folder sits at the external storage root under MainActivity.BackgroundFolderName.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + MainActivity.BackgroundFolderName);
        // If the folder is absent or not a directory, the list stays unchanged and the empty state
        // shows.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                // images is created just before this in onCreateView, so index i in the log
                // matches the path just added.
                images.add(listFile[i].getAbsolutePath());
                Log.e("images", "" + images.get(i));
            }
        }
    }

    @Override
    public void onItemClickSavedImage(View view, int position) {
        // The saved file's absolute path travels under "uri", and "activity" tags where the share
        // screen was opened from.
        intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("uri", images.get(position));
        intent.putExtra("activity", "MyCreationsActivity");
        try {
            // Any exception from the ad path, such as a null mInterstitialAd when ads were never
            // initialized, falls back to starting the intent directly.
            showInterstitialAd();
        } catch (Exception e) {
            startActivity(intent);
        }
    }
}
