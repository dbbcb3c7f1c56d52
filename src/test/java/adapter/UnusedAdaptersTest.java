/*
 * Robolectric tests that lay each adapter out in a real RecyclerView, check one row's label or
 * icon against the app's resources, and tap it. Every listener appends what it received to tapped,
 * so one final assertion checks all the taps and their order. A second test opens FireFrameGrid,
 * waits for its loading rows to turn into banner rows, then taps the last frame and checks that
 * the editor starts with that frame's index.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoframes.photoeeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import classes.DataModel;
import classes.DrawableClass;
import classes.FireFrameGrid;
import lanbera.FramesEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters and the frame grid that no screen starts yet: with their resources they work when used. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own set-up Activity as a
     * themed context and its own empty tapped list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> tapped = new ArrayList<>();

    @Test
    public void rowsShowTheirLabelsAndIconsAndReportTaps() {
        String[] bottom = activity.getResources().getStringArray(R.array.bottombarnew);
        // Seven models with row 6 bound, so the label checked is the seventh entry of
        // bottombarnew, and the tap must report "bottom6".
        RecyclerView.ViewHolder row = row(new BottomAdapter_H(activity, models(7), (view, position) -> tapped.add("bottom" + position)), 6);
        assertEquals(bottom[6], ((TextView) row.itemView.findViewById(R.id.filterTxt)).getText().toString());
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.filterImageview)).getDrawable());

        String[] filters = activity.getResources().getStringArray(R.array.flitersnew);
        // The listener puts the type string in front of the position, so "effects10" and
        // "sticker4" in the final list show that each adapter passed back the type it was built
        // with.
        row = row(new MyAdapter_H(activity, models(11), (view, position, type) -> tapped.add(type + position), "effects"), 10);
        assertEquals(filters[10], ((TextView) row.itemView.findViewById(R.id.filterTxt)).getText().toString());
        row = row(new MyAdapter_H(activity, models(5), (view, position, type) -> tapped.add(type + position), "sticker"), 4);
        assertEquals(FramesEditActivity.stickerPathName[4], ((TextView) row.itemView.findViewById(R.id.stickerTxt)).getText().toString());

        // row() has already clicked the whole row, and the icon is clicked next. The final list
        // holds exactly one asset URI for this adapter, so only one of the two clicks reports the
        // path.
        row = row(new MStickerAdapter(activity, path -> tapped.add(path), Arrays.asList("stickers/type1/a.png")), 0);
        row.itemView.findViewById(R.id.stickers).performClick();

        // Built with two entries and the flag true. Row 0 must still show a drawable, and its tap
        // must report "border0".
        row = row(new Adapter_EffectFrame(activity, (position, image, borders) -> tapped.add("border" + position), Arrays.asList("none", "b"), true), 0);
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.filter_image)).getDrawable());
        // Equality with this exact list proves that each listener fired exactly once, in the order
        // the rows were tapped.
        assertEquals(Arrays.asList("bottom6", "effects10", "sticker4", "file:///android_asset/stickers/type1/a.png", "border0"), tapped);
    }

    @Test
    public void fireFrameGridListsTheFramesAndOpensTheEditor() {
        Activity grid = Robolectric.buildActivity(FireFrameGrid.class, new Intent(activity, FireFrameGrid.class)).setup().get();
        // the banners that replace the loading rows a second later are shown in their place
        RecyclerView list = grid.findViewById(R.id.recycler_vertical);
        // On the first layout, row 2 is still a loading row.
        layOut(list);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof New_Adapter.ProgressTypeViewHolder);
        // Moves the main looper forward one second so the delayed swap can run. until then waits
        // until the adapter reports a banner type at position 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppFlow.until(() -> list.getAdapter().getItemViewType(2) == New_Adapter.BANNER_AD_VIEW_TYPE);
        // A second layout is needed because view holders are only rebuilt when the list is laid
        // out again.
        layOut(list);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof New_Adapter.AdViewHolder);

        // Taps the last frame, index 2 with three frames, and the started editor intent must carry
        // that index as "position".
        AppFlow.tapGridItem(grid, DrawableClass.frameImages.length - 1);
        Intent editor = shadowOf(grid).getNextStartedActivity();
        assertEquals(FramesEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(DrawableClass.frameImages.length - 1, editor.getIntExtra("position", -1));
    }

    private List<DataModel> models(int count) {
        // Models with no image path set; the number of models sets how many rows the adapter has.
        List<DataModel> models = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            models.add(new DataModel());
        }
        return models;
    }

    /** Lays the adapter out in a list as a screen would and taps row {@code position} (MStickerAdapter's icon takes the taps instead). */
    private RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, int position) {
        // The list is not in a window, so it is measured and laid out by hand. Without that,
        // findViewHolderForAdapterPosition would return null and the click would throw.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        return holder;
    }

    private static void layOut(RecyclerView list) {
        // EXACTLY specs force a 480 by 4000 pixel size with no parent. The 4000-pixel height lets
        // rows as far down as index 10 be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
