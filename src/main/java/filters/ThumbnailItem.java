/*
 * One filter preview: the bitmap to show and the filter it stands for.
 */
package filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
