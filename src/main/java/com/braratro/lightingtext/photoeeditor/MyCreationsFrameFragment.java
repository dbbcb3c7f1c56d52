/*
 * Inflates a grid of the saved frame pictures, newest first, with the no-frames text as its empty
 * view. The list is read once, when the view is created, so pictures saved later appear only after
 * the view is rebuilt.
 */
package com.braratro.lightingtext.photoeeditor;

import adapter.GridViewAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import util.FileUtil;

/**
 * The saved frame pictures in a two-column grid; a tap opens Imageview_Activity.
 */
public class MyCreationsFrameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.creation_frames_layout, container, false);
        GridView grid = view.findViewById(R.id.grid_savedframes);
        grid.setEmptyView(view.findViewById(R.id.tv_noframes));
        // Half the display width in pixels, such as 540 on a 1080-pixel screen, passed to
        // GridViewAdapter.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        grid.setAdapter(new GridViewAdapter(getActivity(), FileUtil.getSavedImages(MainActivity.FolderName), width));
        return view;
    }
}
