/*
 * Callback for a tapped filter thumbnail, with its filter and list position.
 */
package filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterThumbnailCallback {
    void onFilterThumbnailClick(Filter filter, int position);
}
