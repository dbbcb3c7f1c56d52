// Stand-in for the nguyenhoanglam ImagePicker library's ImagePicker: a builder that opens ImagePickerActivity for a result.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class ImagePicker {
    private final Activity activity;
    private final Fragment fragment;
    private int requestCode = 100;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker with(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    /** The look and mode setters below belong to the original's picker screen; this one always picks one image. */
    public ImagePicker setToolbarColor(String color) {
        return this;
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public ImagePicker setFolderTitle(String title) {
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        return this;
    }

    public ImagePicker setAlwaysShowDoneButton(boolean alwaysShow) {
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** May be called from any thread; the screen is opened from the main thread. */
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment != null) {
                fragment.startActivityForResult(new Intent(fragment.getContext(), ImagePickerActivity.class), requestCode);
            } else {
                activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
            }
        });
    }
}
