// Stand-in for the mancj SlideUp library's SlideUpBuilder: makes a SlideUp for a view, starting hidden.
package com.mancj.slideup;

import android.view.View;

public class SlideUpBuilder {
    private final View view;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUp build() {
        return new SlideUp(view);
    }
}
