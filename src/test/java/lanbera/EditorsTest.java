/*
 * Drives the frames editor and the backgrounds editor under Robolectric with native graphics, then
 * reads pixels back from their views to check what each one shows after taps, drags, dialogs and
 * activity results. Before every test, reset calls AppFlow.reset, sets the warning-dialog flag
 * back to true on both editors and makes two solid pictures, red and blue, which the tests open in
 * the editors through AppFlow helpers. Private helpers read pixels from drawables and resources,
 * lay out recycler lists so their rows exist to tap, and build one- or two-finger touch events.
 * The package-visible press helper is also called from EffectsTest.
 */
package lanbera;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import classes.DrawableClass;
import classes.FrameDimension;

import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoeeditor.Background_GridView;
import com.braratro.lightingtext.photoeeditor.FireFrame_GridView;
import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static com.braratro.lightingtext.photoeeditor.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    /**
     * photo is the red picture each editor opens with; other is the blue one that replace swaps
     * in.
     */
    private File photo, other;

    @Before
    public void reset() throws IOException {
        AppFlow.reset();
        // The flag is static and outlives each activity, so both editors get it set to true before
        // every test to give each test the same starting value.
        ReflectionHelpers.setStaticField(FramesEditActivity.class, "isShowWarningDialogue", true);
        ReflectionHelpers.setStaticField(BackgroundEditActivity.class, "isShowWarningDialogue", true);
        photo = picture("photo.png", Color.RED);
        other = picture("other.png", Color.BLUE);
    }

    @Test
    public void framesEditorShowsThePhotoUnderTheRecolouredFrame() {
        // Index 2 is the frame whose placement row FrameDimension.SingleFrame[2] is checked at the
        // end of this test.
        FramesEditActivity e = framesEditor(photo, 2);
        ImageView frame = e.findViewById(R.id.frame);
        // The frame's background arrives later than the activity setup, so pixels are read only
        // once it exists.
        until(() -> frame.getBackground() != null);
        // The frame must show the recoloured bitmap held in ColorChangerFrame.framecolored,
        // compared at the single pixel (5,5).
        assertEquals(ColorChangerFrame.framecolored.getPixel(5, 5), pixel(frame.getBackground(), 5, 5));
        ViewGroup picture = e.findViewById(R.id.overlay_img);
        // A higher child index is drawn later, so the frame lies over the photo's layout.
        assertTrue(picture.indexOfChild(frame) > picture.indexOfChild(e.findViewById(R.id.parentLayoutOneFrame2)));
        ImageView one = e.findViewById(R.id.collegviewOne);
        assertEquals(View.VISIBLE, one.getVisibility());
        // Pixel (40,30) lies inside the loaded bitmap, which is the solid red picture.
        assertEquals(Color.RED, pixel(one.getDrawable(), 40, 30));
        RelativeLayout.LayoutParams fill = (RelativeLayout.LayoutParams) one.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fill.width);
        // The photo fills its parent: the four margins sum to 0.
        assertEquals(0, fill.leftMargin + fill.topMargin + fill.rightMargin + fill.bottomMargin);
        View plus = e.findViewById(R.id.myImagview);
        assertEquals(View.GONE, plus.getVisibility());
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) plus.getLayoutParams();
        // Cloned so that converting in place leaves the shared static table unchanged for later
        // tests.
        int[] place = FrameDimension.SingleFrame[2].clone();
        for (int i = 0; i < 4; i++) {
            // Each table value goes through the editor's own pixel-to-dp conversion; the hidden
            // plus button must still sit at exactly those margins.
            place[i] = e.convertPixelsToDp_1(place[i]);
        }
        assertArrayEquals(place, new int[]{at.leftMargin, at.topMargin, at.rightMargin, at.bottomMargin});
    }

    @Test
    public void backgroundsEditorShowsThePhotoOnTheBackground() {
        BackgroundEditActivity e = backgroundsEditor(photo, 1);
        ImageView bg = e.findViewById(R.id.frame);
        until(() -> bg.getBackground() != null);
        // near rather than assertEquals, because the background may come back from Glide's JPEG
        // cache with channels off by a little.
        assertTrue(near(resource(DrawableClass.bgimages[1], 5, 5), pixel(bg.getBackground(), 5, 5)));
        ViewGroup picture = e.findViewById(R.id.overlay_img);
        // The opposite order from the frames editor: here the background is drawn under the photo.
        assertTrue(picture.indexOfChild(bg) < picture.indexOfChild(e.findViewById(R.id.parentLayoutOneFrame2)));
        ImageView one = e.findViewById(R.id.collegviewOne);
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(Color.RED, pixel(one.getDrawable(), 40, 30));
    }

    @Test
    public void framesEditorBorderListLaysABorderOverThePicture() {
        border(framesEditor(photo, 0));
    }

    @Test
    public void backgroundsEditorBorderListLaysABorderOverThePicture() {
        border(backgroundsEditor(photo, 0));
    }

    /** Chooses a border, then the list's first entry, which takes it off: the picture's edge is as before. */
    private static void border(Activity e) {
        View list = e.findViewById(R.id.card_viewLayout);
        View picture = e.findViewById(R.id.overlay_img);
        // The picture's left edge is recorded before any border so that removing the border can be
        // checked against it.
        int edge = edge(picture);
        click(e, R.id.borderLayout);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is a real border; row 0 is the entry that takes the border off again.
        tap(e.findViewById(R.id.recycler_horizontal), 1);
        ImageView border = e.findViewById(R.id.borderFrame);
        until(() -> border.getBackground() != null);
        assertEquals(resource(DrawableClass.SingleBorders[1], 5, 5), pixel(border.getBackground(), 5, 5));
        // The picture as drawn must take the border's colour at its edge, so the border lies over
        // the picture and is not only set on its own view.
        assertEquals(resource(DrawableClass.SingleBorders[1], 5, 5), edge(picture));
        tap(e.findViewById(R.id.recycler_horizontal), 0);
        // The removal is awaited rather than asserted at once, because the redraw may come later.
        until(() -> edge(picture) == edge);
        // A second tap on the same button hides the list it opened.
        click(e, R.id.borderLayout);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void framesEditorFrameButtonBringsTheNewRecolouredFrame() {
        FramesEditActivity e = framesEditor(photo, 0);
        ImageView frame = e.findViewById(R.id.frame);
        // The recoloured frame's pixel before a new frame is chosen, to compare with the one
        // after.
        int before = ColorChangerFrame.framecolored.getPixel(5, 5);
        click(e, R.id.frameLayout);
        // The editor must have started the grid for a result with request code 5.
        ShadowActivity.IntentForResult request = waitForResultRequest(e);
        FireFrame_GridView grid = open(e, FireFrame_GridView.class);
        tapGridItem(grid, 1);
        ColorChangerFrame colour = open(grid, ColorChangerFrame.class);
        until(() -> ColorChangerFrame.mGPUImageView.getDrawable() != null);
        ((SeekBar) colour.findViewById(R.id.seekbar_hue)).setProgress(50);
        // Two seconds of main-looper time let delayed work from the hue change run before removeAD
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(colour, R.id.removeAD);
        until(colour::isFinishing);
        // The grid has no history: Android cancels the editor's request, then resumes it.
        shadowOf(e).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(e);
        // The resumed editor must show a recoloured frame that differs from the one it started
        // with.
        int after = ColorChangerFrame.framecolored.getPixel(5, 5);
        assertNotEquals(before, after);
        until(() -> pixel(frame.getBackground(), 5, 5) == after);
    }

    @Test
    public void backgroundsEditorFrameButtonBringsTheNewBackground() {
        BackgroundEditActivity e = backgroundsEditor(photo, 0);
        click(e, R.id.frameLayout);
        ShadowActivity.IntentForResult request = waitForResultRequest(e);
        Background_GridView grid = open(e, Background_GridView.class);
        tapGridItem(grid, 2);
        // A tap on a grid item finishes the grid.
        assertTrue(grid.isFinishing());
        // the grid answered after its ad closed; the next grid opens the editor again
        assertFalse(Background_GridView.startActivityForResult);
        // The grid's own result code and intent are handed back to the editor, as Android would do
        // on finish.
        shadowOf(e).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        ImageView bg = e.findViewById(R.id.frame);
        int want = resource(DrawableClass.bgimages[2], 5, 5);
        // near again, because the chosen background may be a cached JPEG.
        until(() -> near(pixel(bg.getBackground(), 5, 5), want));
    }

    @Test
    public void lightListShowsADraggableLightOverThePicture() {
        BackgroundEditActivity e = backgroundsEditor(photo, 0);
        click(e, R.id.lightLayout);
        assertEquals(View.VISIBLE, e.findViewById(R.id.card_viewLayout).getVisibility());
        tap(e.findViewById(R.id.recycler_light), 2);
        ImageView light = e.findViewById(R.id.lightefct);
        // The light needs a drawable and a laid-out size before it can be read and dragged.
        until(() -> light.getBackground() != null && light.getWidth() > 0);
        assertEquals(resource(DrawableClass.lighteffects[2], 200, 200), pixel(light.getBackground(), 200, 200));
        View picture = e.findViewById(R.id.overlay_img);
        // The drag starts at the picture's centre.
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        touch(picture, MotionEvent.ACTION_DOWN, x, y);
        touch(picture, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(picture, MotionEvent.ACTION_UP, x + 30, y + 20);
        // A 30 by 20 pixel drag on the picture must move the light by exactly that much, so
        // touches on the picture reach the light.
        assertEquals(30f, light.getTranslationX(), 0.01f);
        assertEquals(20f, light.getTranslationY(), 0.01f);
    }

    @Test
    public void blendOpacityBarChangesThePhotoAlpha() {
        BackgroundEditActivity e = backgroundsEditor(photo, 0);
        click(e, R.id.blendLayout);
        SeekBar bar = e.findViewById(R.id.seekbar_opac);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(100);
        // The test pins that opacity progress 100 gives the photo an image alpha of 155.
        assertEquals(155, ((ImageView) e.findViewById(R.id.collegviewOne)).getImageAlpha());
    }

    @Test
    public void framesEditorAddReplacesThePhoto() {
        replace(framesEditor(photo, 0));
    }

    @Test
    public void backgroundsEditorAddReplacesThePhoto() {
        replace(backgroundsEditor(photo, 0));
    }

    /**
     * The add button offers a dialog; Replace and a pick of the blue picture must turn the photo
     * blue and keep it shown.
     */
    private void replace(Activity e) {
        click(e, R.id.addLayout);
        press("Replace");
        pick(e, other);
        ImageView one = e.findViewById(R.id.collegviewOne);
        until(() -> pixel(one.getDrawable(), 40, 30) == Color.BLUE);
        assertEquals(View.VISIBLE, one.getVisibility());
    }

    @Test
    public void pinchAndDragMoveThePhoto() {
        FramesEditActivity e = framesEditor(photo, 0);
        View picture = e.findViewById(R.id.overlay_img);
        View one = e.findViewById(R.id.collegviewOne);
        // One finger down at (100,100) and moved to (130,120) is a drag of 30 across and 20 down.
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(30f, one.getTranslationX(), 0.01f);
        assertEquals(20f, one.getTranslationY(), 0.01f);
        // A second finger goes down as pointer index 1, which is coded into the action's upper
        // bits; the fingers start 100 pixels apart (130 and 230).
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 230, 120);
        // The fingers now stand 200 pixels apart (80 and 280), twice the start distance, so both
        // scales must come to 2.
        touch(picture, MotionEvent.ACTION_MOVE, 80, 120, 280, 120);
        assertEquals(2f, one.getScaleX(), 0.01f);
        assertEquals(2f, one.getScaleY(), 0.01f);
    }

    @Test
    public void framesBackAsksNoStaysYesOpensHome() {
        FramesEditActivity e = framesEditor(photo, 0);
        // Back asks first; No keeps the editor open and starts nothing.
        e.onBackPressed();
        press("No");
        assertFalse(e.isFinishing());
        assertNull(shadowOf(e).peekNextStartedActivity());
        e.onBackPressed();
        press("Yes");
        // Yes in the frames editor must start MainActivity.
        open(e, MainActivity.class);
    }

    @Test
    public void backgroundsBackAsksNoStaysYesFinishes() {
        BackgroundEditActivity e = backgroundsEditor(photo, 0);
        e.onBackPressed();
        press("No");
        assertFalse(e.isFinishing());
        e.onBackPressed();
        press("Yes");
        // Yes in the backgrounds editor finishes it instead of starting another screen.
        assertTrue(e.isFinishing());
    }

    @Test
    public void afterASaveBackgroundsBackLeavesWithoutAsking() {
        BackgroundEditActivity e = backgroundsEditor(photo, 0);
        click(e, R.id.saveLayout);
        // One second lets the delayed start of the share screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShareActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        e.onBackPressed();
        // After a save, back finishes at once and shows no dialog.
        assertTrue(e.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Idles one second so a delayed start can happen, then peeks the request without taking it off
     * the queue and checks its request code is 5.
     */
    private static ShadowActivity.IntentForResult waitForResultRequest(Activity e) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult request = shadowOf(e).peekNextStartedActivityForResult();
        assertEquals(5, request.requestCode);
        return request;
    }

    private static int edge(View picture) {
        // Reads the view as AppFlow.drawn renders it, at x = 1 in the middle row, which is the
        // picture's left edge.
        return AppFlow.drawn(picture).getPixel(1, picture.getHeight() / 2);
    }

    private static int pixel(Drawable d, int x, int y) {
        // Only bitmap drawables are accepted; any other kind fails the cast.
        return ((BitmapDrawable) d).getBitmap().getPixel(x, y);
    }

    /** Glide may hand back an opaque picture from its JPEG disk cache: a channel may be off by a little. */
    private static boolean near(int a, int b) {
        // Compares each of the four bytes (alpha, red, green, blue) with a tolerance of 3:
        // 0xFF102030 and 0xFF122031 are near, while 0xFF102030 and 0xFF142030 are not, since red
        // differs by 4.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >>> shift & 0xff) - (b >>> shift & 0xff)) > 3) {
                return false;
            }
        }
        return true;
    }

    private static int resource(int id, int x, int y) {
        // The resource is decoded again on every call, and the pixel is read from that fresh
        // bitmap.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id).getPixel(x, y);
    }

    /** Lays out the slide-up list and taps its row {@code position}. */
    private static void tap(RecyclerView list, int position) {
        // Measuring and laying out the list at 480 by 200 creates view holders for the rows that
        // fit; without it, findViewHolderForAdapterPosition would return null and the tap would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger (two with four numbers) on the view, dispatched as the window would. */
    private static void touch(View view, int action, float... xy) {
        // Two numbers per finger, as x then y: four numbers give pointers 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device and edge flags
        // are 0, precision is 1, and the source is the touchscreen.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Taps the word's button in the dialog on show. */
    static void press(String word) {
        // The newest dialog must already be on show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Text matching also finds labels and messages that contain the word, so only buttons are
        // kept and the first one is tapped.
        found.removeIf(v -> !(v instanceof Button));
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing any of these buttons must close the dialog.
        assertFalse(dialog.isShowing());
    }
}
