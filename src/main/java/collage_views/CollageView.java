package collage_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo inside a frame or on a background; MultiTouchListener moves and scales it.
 */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
