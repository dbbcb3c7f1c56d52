/*
 * Drives the Frames route into the frame grid and checks three things: the grid's rows, the colour
 * changer a row opens, and how a reused row handles a late image load. Each test reaches the grid
 * through frameGrid: the home screen, the Frames button, a picked photo, then the grid activity
 * that home started. The "inApp" flag in the "inAppPurchase" preferences decides whether a
 * non-image row is added. The colour changer hands its result on through ColorChangerFrame's
 * statics, so those are cleared before every test.
 */
package com.braratro.lightingtext.photoeeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import adapter.New_Adapter;

import classes.DrawableClass;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import lanbera.ColorChangerFrame;
import lanbera.FramesEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.home;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.pick;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.tapGridItem;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridsTest {
    /**
     * Statics set by one test's screens outlive the activities and would otherwise carry into the
     * next test.
     */
    @Before
    public void reset() {
        AppFlow.reset();
    }

    @Test
    public void frameGridListsTheThumbnailsWithAdRowsOnlyWhileUnpaid() throws Exception {
        File photo = picture("photo.png", Color.BLUE);
        FireFrame_GridView grid = frameGrid(photo);
        // Advances the main looper two seconds so that work the grid posts with a delay has run
        // before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = grid.findViewById(R.id.recycler_vertical);
        // A 4000 pixel tall layout gives the rows view holders; a position that isn't laid out
        // would give a null holder at the lookup below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        int images = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Type 0 marks an image row; any other type, such as the ad row, is skipped and does
            // not advance the thumbnail index.
            if (list.getAdapter().getItemViewType(i) != 0) {
                continue;
            }
            View image = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageview_);
            // The background is only set once the image load finishes, so the test waits for it.
            until(() -> image.getBackground() != null);
            Bitmap shown = ((BitmapDrawable) image.getBackground()).getBitmap();
            // Image rows are expected in thumbnail order, so the nth image row is compared with
            // the nth thumbnail by one pixel.
            Bitmap thumb = BitmapFactory.decodeResource(grid.getResources(), DrawableClass.thumbnails_frameImages[images++]);
            assertEquals(thumb.getPixel(3, 75), shown.getPixel(3, 75));
        }
        assertEquals(DrawableClass.thumbnails_frameImages.length, images);
        // While unpaid there is exactly one row beyond the thumbnails, e.g. 10 thumbnails give 11
        // items.
        assertEquals(images + 1, list.getAdapter().getItemCount());

        // commit, unlike apply, writes synchronously, so the grid built next already reads the
        // flag as paid.
        RuntimeEnvironment.getApplication().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE)
                .edit().putBoolean("inApp", true).commit();
        RecyclerView paid = frameGrid(photo).findViewById(R.id.recycler_vertical);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the flag set, the count equals the thumbnails alone, with no extra row.
        assertEquals(images, paid.getAdapter().getItemCount());
    }

    @Test
    public void aFrameTapOpensTheColourChangerWhoseHueBarTurnsTheFrameAndDoneOpensTheEditor() throws Exception {
        FireFrame_GridView grid = frameGrid(picture("photo.png", Color.BLUE));
        // This taps entry 1 among the image rows, which the colour changer must receive as its
        // position extra.
        tapGridItem(grid, 1);
        ColorChangerFrame colour = open(grid, ColorChangerFrame.class);
        assertEquals(1, colour.getIntent().getIntExtra("position", -1));
        // The colour changer fills its static image view later, so the test waits for a drawable
        // before moving the hue bar.
        until(() -> ColorChangerFrame.mGPUImageView.getDrawable() != null);
        ((SeekBar) colour.findViewById(R.id.seekbar_hue)).setProgress(50);
        // Lets delayed work from the hue change run before the tap that opens the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // removeAD is the button that leads to the frames editor, as the open below checks.
        click(colour, R.id.removeAD);
        FramesEditActivity editor = open(colour, FramesEditActivity.class);
        assertFalse(editor.isFinishing());

        // The untouched frame resource for entry 1 is compared, at the same pixel, with the
        // recoloured bitmap the colour changer left in framecolored.
        Bitmap frame = BitmapFactory.decodeResource(colour.getResources(), DrawableClass.frameImages[1]);
        float[] before = new float[3];
        float[] after = new float[3];
        Color.colorToHSV(frame.getPixel(3, 300), before);
        Color.colorToHSV(ColorChangerFrame.framecolored.getPixel(3, 300), after);
        // The hue difference is wrapped into 0 to 360: before 300 and after 120 give (-180 % 360 +
        // 360) % 360 = 180. Hue progress 50 must turn the hue by 180 degrees, within 2, while
        // saturation and value stay within 0.02.
        assertEquals(180, ((after[0] - before[0]) % 360 + 360) % 360, 2);
        assertEquals(before[1], after[1], 0.02);
        assertEquals(before[2], after[2], 0.02);
    }

    /**
     * One row is bound to the slow picture and then to the quick one before the first load ends;
     * the late result of the first load must not replace the second.
     */
    @Test
    public void aRecycledRowKeepsItsNewPictureWhenTheEarlierOneLoadsLast() throws Exception {
        FireFrame_GridView grid = frameGrid(picture("photo.png", Color.BLUE));
        String slow = picture("slow.png", Color.RED).getPath(), quick = picture("quick.png", Color.GREEN).getPath();
        // An adapter over just these two paths, so position 0 is slow.png and position 1 is
        // quick.png.
        New_Adapter adapter = new New_Adapter(grid, grid, Arrays.asList(slow, quick));
        RecyclerView list = grid.findViewById(R.id.recycler_vertical);
        // quick is in Glide's memory from now on, so a row bound to it shows it at once
        View other = bound(adapter, list, 1);
        until(() -> other.getBackground() != null);

        // The row is made and bound by hand rather than by layout, so both binds hit the same
        // holder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, New_Adapter.MENU_ITEM_VIEW_TYPE);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        View image = row.itemView.findViewById(R.id.imageview_);
        // The row is green right after the second bind, before the red load has finished.
        assertEquals(Color.GREEN, centre(image));
        // the row's slow load would finish no later than this second one of the same picture
        View third = bound(adapter, list, 0);
        until(() -> third.getBackground() != null);
        // Runs any result still queued on the main thread for the first row's red load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, centre(third));
        // The row still shows green: the earlier red load, which ended last, did not overwrite it.
        assertEquals(Color.GREEN, centre(image));
    }

    /**
     * Creates a fresh image row, binds it to the given position and returns its image view.
     */
    private static View bound(New_Adapter adapter, RecyclerView list, int position) {
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, New_Adapter.MENU_ITEM_VIEW_TYPE);
        adapter.bindViewHolder(row, position);
        return row.itemView.findViewById(R.id.imageview_);
    }

    /**
     * Each picture is one colour, so the centre pixel of the row's background bitmap tells which
     * one is shown.
     */
    private static int centre(View image) {
        Bitmap bitmap = ((BitmapDrawable) image.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Home, Frames, the photo, then the frame grid that home started after the pick.
     */
    private static FireFrame_GridView frameGrid(File photo) {
        MainActivity main = home();
        click(main, R.id.btnFrames);
        pick(main, photo);
        return open(main, FireFrame_GridView.class);
    }
}
