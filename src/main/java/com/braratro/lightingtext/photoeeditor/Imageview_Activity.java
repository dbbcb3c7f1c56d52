/*
 * Reads the saved frame pictures through the same FileUtil call that fills the frames grid, sorted
 * newest first, and loads the one at the intent's "position" with Glide.
 */
package com.braratro.lightingtext.photoeeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import util.FileUtil;

/**
 * Shows the saved frame picture at the "position" of the My Work frames grid.
 */
public class Imageview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview_activity);
        ArrayList<String> images = FileUtil.getSavedImages(MainActivity.FolderName);
        int position = getIntent().getIntExtra("position", 0);
        // A position beyond the current list, such as when the folder now holds fewer files than
        // when the grid was shown, leaves the image empty instead of throwing.
        if (position < images.size())
            Glide.with(this).load(images.get(position)).into((ImageView) findViewById(R.id.saved_image));
    }
}
