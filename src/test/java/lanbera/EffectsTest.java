/*
 * Checks the effects strip of both editors. It must have one row per filter in the photofilters
 * FilterPack; tapping row n must give the photo the pixels that filter itself makes from the same
 * bitmap, and row 0 must bring the unfiltered photo back. It also covers editors rebuilt from
 * their own intent after the static photo has been cleared. openEffects waits for the photo and
 * for the strip's adapter before it presses the effects button, and row lays out a wide strip so
 * the requested row has a view holder.
 */
package lanbera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static com.braratro.lightingtext.photoeeditor.AppFlow.backgroundsEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.framesEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.pick;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    /**
     * One opaque colour fills the photo, so its centre pixel must equal this value exactly once no
     * filter applies.
     */
    private static final int PHOTO = 0xFF3080C0;

    @Before
    public void reset() {
        AppFlow.reset();
    }

    @Test
    public void effectsShowsOneThumbnailPerFilterAndFiltersThePhoto() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", PHOTO), 0);
        RecyclerView strip = openEffects(editor);
        // The FilterPack for the same context gives the count and names to compare with.
        List<Filter> filters = FilterPack.getFilterPack(editor);
        assertEquals(filters.size(), strip.getAdapter().getItemCount());
        // Only the first three names are checked.
        for (int i = 0; i < 3; i++) {
            assertEquals(filters.get(i).getName(), ((TextView) row(strip, i).findViewById(R.id.filter_name)).getText().toString());
        }
        // The thumbnails of rows 0 and 5 must differ, so each row is drawn with its own filter.
        assertFalse(thumbnail(strip, 0).sameAs(thumbnail(strip, 5)));
        filterAndRestore(editor, strip, filters, 1, 4);
    }

    @Test
    public void positionZeroBringsBackTheBackgroundsPhoto() throws Exception {
        BackgroundEditActivity editor = backgroundsEditor(picture("photo.png", PHOTO), 0);
        click(editor, R.id.lightLayout);
        // Opening the effects strip must hide the light list that was open.
        assertTrue(editor.findViewById(R.id.recycler_light).isShown());
        RecyclerView strip = openEffects(editor);
        assertFalse(editor.findViewById(R.id.recycler_light).isShown());
        filterAndRestore(editor, strip, FilterPack.getFilterPack(editor), 2, 5);
    }

    @Test
    public void effectsWithNoPhotoAsksForOne() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", PHOTO), 0);
        // The system kills the app in the background and later restores the editor from its intent: statics are gone.
        MainActivity.mBitmapGalleryORCamera = null;
        // The recoloured frame is a static too, so it is cleared together with the photo.
        ColorChangerFrame.framecolored = null;
        // A new editor built from the old one's intent has neither static to load.
        FramesEditActivity restored = Robolectric.buildActivity(FramesEditActivity.class, editor.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(restored, R.id.effectsLayout);
        // The toast text must match exactly, trailing space included.
        assertEquals("please select image first ", ShadowToast.getTextOfLatestToast());
        // The plus button is shown so the user can pick a photo.
        assertEquals(View.VISIBLE, restored.findViewById(R.id.myImagview).getVisibility());
    }

    /** The editor restored without its photo takes one from the gallery; a replace backed out of leaves that one to filter. */
    @Test
    public void aReplaceBackedOutOfLeavesThePickedPhotoToFilter() throws Exception {
        BackgroundEditActivity editor = backgroundsEditor(picture("photo.png", PHOTO), 0);
        MainActivity.mBitmapGalleryORCamera = null;
        BackgroundEditActivity restored = Robolectric.buildActivity(BackgroundEditActivity.class, editor.getIntent()).setup().get();
        File other = picture("other.png", 0xFF60A020);
        // The plus button picks the green picture into the restored editor.
        click(restored, R.id.myImagview);
        pick(restored, other);
        click(restored, R.id.addLayout);
        EditorsTest.press("Replace");
        // A null pick backs out of the replace, so the green picture must stay.
        pick(restored, null);

        RecyclerView strip = openEffects(restored);
        Filter filter = FilterPack.getFilterPack(restored).get(1);
        // The expected pixel comes from the same filter applied to an RGB_565 copy of the green
        // picture.
        int filtered = filter.processFilter(BitmapFactory.decodeFile(other.getPath()).copy(Bitmap.Config.RGB_565, true)).getPixel(5, 5);
        // The filter must change the colour, or the wait below could pass on the unfiltered photo.
        assertNotEquals(0xFF60A020, filtered);
        row(strip, 1).performClick();
        ImageView photo = restored.findViewById(R.id.collegviewOne);
        until(() -> centre(photo.getDrawable()) == filtered);
    }

    private static RecyclerView openEffects(Activity editor) {
        // Waits until the photo is shown and the strip has an adapter before the effects button is
        // pressed.
        until(() -> editor.findViewById(R.id.collegviewOne).isShown());
        RecyclerView strip = editor.findViewById(R.id.recycler_filter);
        until(() -> strip.getAdapter() != null);
        click(editor, R.id.effectsLayout);
        assertTrue(strip.isShown());
        return strip;
    }

    /** Taps each filter and then position 0: the photo takes each filter's own pixels, then its own again. */
    private static void filterAndRestore(Activity editor, RecyclerView strip, List<Filter> filters, int... tapped) {
        ImageView photo = editor.findViewById(R.id.collegviewOne);
        for (int n : tapped) {
            // The filter runs on a mutable RGB_565 copy, so the static photo bitmap itself is left
            // unfiltered.
            int filtered = filters.get(n).processFilter(MainActivity.mBitmapGalleryORCamera.copy(Bitmap.Config.RGB_565, true)).getPixel(5, 5);
            assertNotEquals(PHOTO, filtered);
            row(strip, n).performClick();
            // The photo is one solid colour, so the centre of the shown bitmap must equal the
            // filtered pixel at (5,5).
            until(() -> centre(photo.getDrawable()) == filtered);
        }
        // Row 0 must restore the original colour.
        row(strip, 0).performClick();
        until(() -> centre(photo.getDrawable()) == PHOTO);
    }

    private static View row(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        // A 2000-pixel width, after the scroll, lets rows well down the list get view holders.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 200);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap thumbnail(RecyclerView strip, int position) {
        return ((BitmapDrawable) ((ImageView) row(strip, position).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
    }

    private static int centre(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            // 0 stands for no bitmap yet; PHOTO is opaque and so never 0, which keeps the wait
            // polling.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
