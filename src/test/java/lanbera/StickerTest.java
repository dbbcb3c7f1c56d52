/*
 * Robolectric tests that open the sticker picker from the frames editor, wait for its grid to list
 * each picture in one assets folder, tap the second row and check the asset URL the picker
 * returns. openStickers builds the editor, clicks its sticker button, keeps the started-for-result
 * request and opens StickerActivity with its AsyncTask listing held back. The first test then
 * passes the picker's result back through that request and checks the editor's overlay draws the
 * sticker, counting pixels of an exact colour.
 */
package lanbera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.drawn;
import static com.braratro.lightingtext.photoeeditor.AppFlow.framesEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * Exact ARGB values looked for in the type7 and type4 pictures; count compares whole ints, so
     * alpha must be FF as well.
     */
    private static final int NEON = 0xFF00E5FF, COMIC = 0xFFFF9800;
    private FramesEditActivity editor;
    /**
     * Set by openStickers; receiveResult needs this intent so the editor sees its own request
     * code.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void reset() {
        AppFlow.reset();
        // Static fields keep their values between tests in one JVM, so each test starts them from
        // the same numbers.
        StickerActivity.adCounter = 0;
        StickerActivity.minAction = 1;
    }

    @Test
    public void neonStickerTappedIsDrawnOnThePicture() throws Exception {
        StickerActivity stickers = openStickers();
        RecyclerView grid = stickers.findViewById(R.id.recycler);
        String[] neon = stickers.getAssets().list("stickers/type7");
        // Waits until one row view exists per file in the folder, so row 1 has a holder to tap.
        until(() -> grid.getChildCount() == neon.length);
        assertTrue(count(image(grid, 0), NEON) > 100);

        View overlay = editor.findViewById(R.id.overlay_img);
        // Zero before the tap, so the later count can only come from the added sticker.
        assertEquals(0, count(drawn(overlay), NEON));
        // The test expects row 1 to hold neon[1], so the grid must keep the order
        // AssetManager.list gives.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        until(stickers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertEquals("file:///android_asset/stickers/type7/" + neon[1], shadowOf(stickers).getResultIntent().getStringExtra("stickerPath"));

        // Stands in for the system handing the picker's answer to the editor's onActivityResult.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());
        until(() -> ((StickerView) overlay).getStickerCount() == 1);
        assertTrue(count(drawn(overlay), NEON) > 1000);
    }

    @Test
    public void anotherTabListsItsOwnFolder() throws Exception {
        StickerActivity stickers = openStickers();
        RecyclerView grid = stickers.findViewById(R.id.recycler);
        String[] comic = stickers.getAssets().list("stickers/type4");
        click(stickers, R.id.Comic);
        until(() -> grid.getAdapter().getItemCount() == comic.length);
        assertTrue(count(image(grid, 1), COMIC) > 100);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        until(stickers::isFinishing);
        assertEquals("file:///android_asset/stickers/type4/" + comic[1], shadowOf(stickers).getResultIntent().getStringExtra("stickerPath"));
    }

    private StickerActivity openStickers() throws Exception {
        editor = framesEditor(picture("photo.png", Color.RED), 0);
        click(editor, R.id.stickerLayout);
        // Lets delayed work from the click run for up to a second before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        request = shadowOf(editor).getNextStartedActivityForResult();
        List<Runnable> listing = new ArrayList<>();
        // Background AsyncTask work is queued in listing instead of running; null on the next line
        // restores the default executor.
        ShadowPausedAsyncTask.overrideExecutor(listing::add);
        StickerActivity stickers = open(editor, StickerActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The asset listing ends only after the grid has been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listing.forEach(Runnable::run);
        return stickers;
    }

    /** The picture that grid row {@code position} shows, once Glide has loaded it. */
    private static Bitmap image(RecyclerView grid, int position) {
        // An exact measure and layout make the grid bind its rows, so the holder lookup below can
        // find one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        ImageView image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
        // The drawable is only a BitmapDrawable once Glide has set the decoded picture.
        until(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Counts pixels whose ARGB int equals colour exactly; a 10 by 10 bitmap filled with it gives
     * 100.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }
}
