// Stand-in for the mancj SlideUp library: shows and hides one panel view (no animation).
package com.mancj.slideup;

import android.view.View;

public class SlideUp {
    private final View view;

    SlideUp(View view) {
        this.view = view;
        hide();
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
