/*
 * Home screen. Frames or Backgrounds first makes sure both storage permissions are held, then
 * opens a one-picture image picker under request code 100 or 101. When a picture comes back, Glide
 * decodes it into the static mBitmapGalleryORCamera, and only then is the frame grid or background
 * grid started. My Work opens the saved pictures screen, and Back shows a CustomDialog whose
 * callback finishes the activity. The public static fields are state shared through the class, not
 * per instance.
 */
package com.braratro.lightingtext.photoeeditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import classes.CustomDialog;
import classes.DialogForInApp;
import classes.FireFrameGrid;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

/**
 * Home: Frames and Backgrounds pick a photo (request codes 100 and 101) and open their grid with
 * it; My Work lists what was saved.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Photos per picture; every screen uses the single-photo type, FrameType[0].
     */
    public static String[] FrameType = {"single", "double", "triple", "four"};
    /**
     * The picked photo, set in onResourceReady just before the grid activity is started.
     */
    public static Bitmap mBitmapGalleryORCamera;
    /**
     * Folders at the external storage root holding the saved frame and background pictures.
     */
    public static String FolderName = "LightingPhotoFrames";
    public static String BackgroundFolderName = "LightingPhotoBackgrounds";
    /**
     * Set to true after each successful pick handled here.
     */
    public static boolean isImagepickFromGallery;
    public static Uri imguri;
    public static File compressedImage;
    /**
     * The picker request code, 100 or 101, kept while the permission dialog is up so that the
     * grant callback reopens the same picker.
     */
    private int pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DialogForInApp.getInstance(getApplicationContext()).setBilling();
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnBackgrounds).setOnClickListener(this);
        findViewById(R.id.btnMyWork).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFrames)
            getImagePicker(100);
        else if (id == R.id.btnBackgrounds)
            getImagePicker(101);
        else
            startActivity(new Intent(this, MyWork.class));
    }

    private void getImagePicker(int requestCode) {
        // If either permission is missing, both are requested together under code 110 and the
        // picker waits for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingRequest = requestCode;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 110);
            return;
        }
        // Starts the picker off the main thread, set up for a single picture from albums with no
        // camera. The given request code is what onActivityResult later uses to tell frames from
        // backgrounds.
        AsyncTask.execute(() -> ImagePicker.with(MainActivity.this)
                .setToolbarColor("#9c81ff")
                .setFolderMode(true).setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderTitle("Albums")
                .setShowCamera(false)
                .setMaxSize(1)
                .setAlwaysShowDoneButton(true)
                .setRequestCode(requestCode)
                .start());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reopens the picker only when code 110 returns with both grants. A denial or a cancelled
        // dialog, which gives empty grantResults, does nothing, so the user must tap the button
        // again.
        if (requestCode == 110 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            getImagePicker(pendingRequest);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results go to the billing processor first, and if it consumes one, nothing else
            // runs. A NullPointerException from this call, such as while bp is not yet set, is
            // ignored, and the result is treated as a picker result.
            if (DialogForInApp.bp.handleActivityResult(requestCode, resultCode, data))
                return;
        } catch (NullPointerException ignored) {
        }
        // Only a successful picker result for 100 or 101 goes on. Cancels, null data and every
        // other code stop here.
        if (resultCode != RESULT_OK || data == null || (requestCode != 100 && requestCode != 101))
            return;
        // The picker returns its picks under "ImagePickerImages". Since at most one can be chosen,
        // only index 0 is read.
        ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
        if (images == null || images.isEmpty())
            return;
        isImagepickFromGallery = true;
        // A flow from home opens the editors, not a grid picking for an editor.
        FireFrameGrid.startActivityForResult = false;
        Background_GridView.startActivityForResult = false;
        // Glide calls onResourceReady on the main thread. requestCode is final so the callback can
        // still choose the grid: 100 opens FireFrame_GridView, and anything else, which here can
        // only be 101, opens Background_GridView. If the load fails, no grid opens.
        Glide.with(this)
                .asBitmap()
                .load(images.get(0).getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBitmapGalleryORCamera = resource;
                        startActivity(new Intent(MainActivity.this,
                                requestCode == 100 ? FireFrame_GridView.class : Background_GridView.class));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; finish is handed to the dialog as its click callback.
        CustomDialog dialog = new CustomDialog();
        dialog.setonDialogClickListner(this::finish);
        dialog.show(this);
    }
}
