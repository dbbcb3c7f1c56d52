package filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    /**
     * Replaces each item's image by its filter applied to a small copy of it; returns the items
     * in a list of their own.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        for (ThumbnailItem item : thumbs) {
            Bitmap small = Bitmap.createScaledBitmap(item.image, size, size, false).copy(Bitmap.Config.ARGB_8888, true);
            item.image = item.filter.processFilter(small);
        }
        return new ArrayList<>(thumbs);
    }
}
