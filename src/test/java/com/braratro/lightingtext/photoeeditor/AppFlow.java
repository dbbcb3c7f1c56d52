package com.braratro.lightingtext.photoeeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import classes.DialogForInApp;
import classes.FireFrameGrid;
import lanbera.BackgroundEditActivity;
import lanbera.ColorChangerFrame;
import lanbera.FramesEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the tests share: the app's own flows from MainActivity, driven as a person would. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Runs the main looper until the condition holds: Glide, the picker and the ads work from other threads. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The statics that the screens hand on to each other, as a new process has them. */
    public static void reset() {
        MainActivity.mBitmapGalleryORCamera = null;
        MainActivity.compressedImage = null;
        FireFrame_GridView.startActivityForResult = false;
        Background_GridView.startActivityForResult = false;
        FireFrameGrid.startActivityForResult = false;
        ColorChangerFrame.startactivityforresult = false;
        ColorChangerFrame.framecolored = null;
        ColorChangerFrame.mGPUImageView = null;
        DialogForInApp.counterForinApp = 0;
        DialogForInApp.minAdForinApp = 5;
    }

    /** A photo of one colour in the device's Pictures folder. */
    public static File picture(String name, int color) throws IOException {
        return picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name, color);
    }

    public static File picture(File dir, String name, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The home screen, with the storage permissions granted. */
    public static MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view as it draws on screen. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that {@code from} opened last, created and shown as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** In the picker that {@code from} opened for a result, taps the picture (or backs out when null) and hands the answer back. */
    public static void pick(Activity from, File picture) {
        // Robolectric keeps one list of started screens for the app: wait for the picker on top of it
        until(() -> shadowOf(from).peekNextStartedActivityForResult() != null && ImagePickerActivity.class.getName()
                .equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        if (picture == null) {
            picker.onBackPressed();
        } else {
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            int position = -1;
            for (int i = 0; i < list.getCount(); i++) {
                if (picture.getName().equals(list.getItemAtPosition(i))) {
                    position = i;
                }
            }
            assertTrue(picture + " is not listed", position >= 0);
            list.performItemClick(null, position, position);
        }
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's image row that shows entry {@code index} (ad rows are skipped). */
    public static void tapGridItem(Activity grid, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = grid.findViewById(R.id.recycler_vertical);
        int position = -1;
        for (int i = 0, images = 0; position < 0 && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0 && images++ == index) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, Frames, the photo, frame {@code frame} in the grid, done in the colour changer: the frames editor. */
    public static FramesEditActivity framesEditor(File photo, int frame) {
        MainActivity main = home();
        click(main, R.id.btnFrames);
        pick(main, photo);
        ColorChangerFrame colour = open(open(main, FireFrame_GridView.class), ColorChangerFrame.class, frame);
        until(() -> ColorChangerFrame.mGPUImageView.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(colour, R.id.removeAD);
        return open(colour, FramesEditActivity.class);
    }

    /** Home, Backgrounds, the photo, background {@code background} in the grid: the backgrounds editor. */
    public static BackgroundEditActivity backgroundsEditor(File photo, int background) {
        MainActivity main = home();
        click(main, R.id.btnBackgrounds);
        pick(main, photo);
        return open(open(main, Background_GridView.class), BackgroundEditActivity.class, background);
    }

    private static <T extends Activity> T open(Activity grid, Class<T> type, int index) {
        tapGridItem(grid, index);
        return open(grid, type);
    }
}
