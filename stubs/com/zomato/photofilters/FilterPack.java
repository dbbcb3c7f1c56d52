// Stand-in for Zomato's photofilters FilterPack: the list of named filters, the first one leaving the picture as it is.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    /**
     * These ten names and settings belong only to this stub and differ from the filters the
     * library's pack returns.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Normal", 0, 1f, 1f, Color.TRANSPARENT));
        filters.add(new Filter("Bright", 40, 1f, 1f, Color.TRANSPARENT));
        filters.add(new Filter("Contrast", 0, 1.5f, 1f, Color.TRANSPARENT));
        filters.add(new Filter("Vivid", 0, 1.1f, 1.8f, Color.TRANSPARENT));
        filters.add(new Filter("Mono", 0, 1f, 0f, Color.TRANSPARENT));
        filters.add(new Filter("Sepia", 0, 1f, 0f, Color.argb(90, 160, 110, 50)));
        filters.add(new Filter("Warm", 10, 1f, 1.1f, Color.argb(60, 255, 140, 0)));
        filters.add(new Filter("Cool", 0, 1f, 1f, Color.argb(60, 0, 120, 255)));
        filters.add(new Filter("Fade", 30, 0.7f, 0.7f, Color.TRANSPARENT));
        filters.add(new Filter("Rose", 0, 1f, 1f, Color.argb(60, 255, 60, 140)));
        return filters;
    }
}
