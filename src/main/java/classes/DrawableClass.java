/*
 * Static tables of drawable ids. The thumbnail and full-size frame arrays have three entries each,
 * as do the light effect pairs, so one index addresses both arrays of a pair. The two border
 * arrays have four entries each.
 */
package classes;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

public class DrawableClass {
    public static int[] thumbnails_frameImages = {R.drawable.frame_thumb1, R.drawable.frame_thumb2, R.drawable.frame_thumb3};
    public static int[] frameImages = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    public static int[] bgimages = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};
    public static int[] thumbnailBorders = {R.drawable.border_none, R.drawable.border_thumb1, R.drawable.border_thumb2, R.drawable.border_thumb3};
    public static int[] SingleBorders = {R.drawable.border0, R.drawable.border1, R.drawable.border2, R.drawable.border3};
    public static int[] lighteffectsthumbs = {R.drawable.light_thumb1, R.drawable.light_thumb2, R.drawable.light_thumb3};
    public static int[] lighteffects = {R.drawable.light1, R.drawable.light2, R.drawable.light3};
}
