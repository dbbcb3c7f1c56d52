/*
 * Drives the My Work screen, whose two tabs show pictures from two folders. Pictures in
 * MainActivity.FolderName appear in a grid on the first tab, and those in
 * MainActivity.BackgroundFolderName in a list on the second. The tests seed those folders with
 * one-colour PNGs and open My Work from the home screen. They follow taps into the image viewer,
 * the share screen with its delete dialog, and the photo picker when the backgrounds tab is empty.
 * The selected tab, the tap counters and the picked photo are statics that survive between screens
 * and tests, so reset puts them back before each test.
 */
package com.braratro.lightingtext.photoeeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import classes.DialogForInApp;


import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.material.tabs.TabLayout;

import lanbera.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.home;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.pick;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {
    @Before
    public void reset() {
        AppFlow.reset();
        // current_tab decides which tab My Work selects when it opens, as the last test shows, so
        // it goes back to the first tab.
        MyWork.current_tab = 0;
        MyCreationsBackgroundFragment.clickCounter = 0;
    }

    @Test
    public void aFramesPictureOpensInTheImageViewer() throws Exception {
        // Two pictures for the frames tab and one for the backgrounds tab; the grid must count
        // only the first two.
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName), "IMG_1.png", Color.RED);
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName), "IMG_2.png", Color.BLUE);
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.BackgroundFolderName), "IMG_3.png", Color.GREEN);
        MyWork myWork = myWork();
        GridView grid = myWork.findViewById(R.id.grid_savedframes);
        assertEquals(2, grid.getCount());
        // The grid has no child views until it is measured and laid out.
        layOut(grid);
        // Listing the saved frames must not leave any of their files open in this process.
        assertFalse(opened(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName)));
        // Cell 1 must hold IMG_1.png, the red picture, as the check at the end shows.
        grid.getChildAt(1).performClick();
        Imageview_Activity viewer = open(myWork, Imageview_Activity.class);
        ImageView shown = viewer.findViewById(R.id.saved_image);
        // The viewer loads the file after it opens, so the test waits until a bitmap is shown.
        until(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void aBackgroundsPictureOpensShareWhoseDeleteAsksDeletesAndReturnsToMyWork() throws Exception {
        // One background and two frames: the backgrounds list must show only the one.
        File picture = picture(new File(Environment.getExternalStorageDirectory(), MainActivity.BackgroundFolderName), "IMG_1.png", Color.GREEN);
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName), "IMG_2.png", Color.BLUE);
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName), "IMG_3.png", Color.BLUE);
        MyWork myWork = myWork();
        backgroundsTab(myWork);
        RecyclerView list = myWork.findViewById(R.id.rv_savedimages);
        assertEquals(1, list.getAdapter().getItemCount());
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        ShareActivity share = open(myWork, ShareActivity.class);
        // The share screen gets the file's absolute path in the uri extra.
        assertEquals(picture.getAbsolutePath(), share.getIntent().getStringExtra("uri"));
        // On this route the delete button must be visible.
        assertEquals(View.VISIBLE, share.findViewById(R.id.deletebtn_img).getVisibility());

        // Lets delayed work on the share screen run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(share, R.id.deletebtn_img);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(picture.exists());
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case, so only
        // a Button whose text is exactly Delete is clicked.
        ask.getWindow().getDecorView().findViewsWithText(buttons, "Delete", View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons)
            if (button instanceof Button && "Delete".contentEquals(((Button) button).getText()))
                button.performClick();
        // Confirming deletes the file, finishes the share screen and starts two screens.
        assertFalse(picture.exists());
        assertTrue(share.isFinishing());
        // latest first: MainActivity, then MyWork on top of it
        assertEquals(MyWork.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEmptyStatePicksACompressedPhotoForTheBackgrounds() throws Exception {
        // The picture goes into Pictures, where the picker lists it; no background has been saved,
        // so the tab shows its empty state.
        File photo = picture("photo.png", Color.RED);
        MyWork myWork = myWork();
        backgroundsTab(myWork);
        View edt = myWork.findViewById(R.id.edt);
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.rlnoview).getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.rv_savedimages).getVisibility());
        // The empty state's button opens the picker for a result.
        assertTrue(edt.performClick());
        pick(myWork, photo);
        open(myWork, Background_GridView.class);
        // A WebP file starts with RIFF and a four-byte size, then WEBP at bytes 8 to 11, so these
        // twelve bytes show the compressed copy was written as WebP.
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(MainActivity.compressedImage)) {
            assertEquals(12, in.read(head));
        }
        assertEquals("WEBP", new String(head, 8, 4, "US-ASCII"));
        int pixel = MainActivity.mBitmapGalleryORCamera.getPixel(40, 30);
        // The shown bitmap must stay close to pure red within a small allowance; the pixel is
        // printed in hex if the check fails.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 15 && Color.blue(pixel) < 15);
    }

    @Test
    public void theBackgroundsTabShowsTheAdOnceTheSharedTapCountPassesANewTabsThreshold() throws Exception {
        picture(new File(Environment.getExternalStorageDirectory(), MainActivity.BackgroundFolderName), "IMG_1.png", Color.GREEN);
        MyWork first = myWork();
        backgroundsTab(first);
        // In the first My Work, the first tap raises the shared count from 0 to 1 and the second
        // leaves it at 1.
        tapSaved(first);
        assertEquals(1, DialogForInApp.counterForinApp);
        tapSaved(first);
        assertEquals(1, DialogForInApp.counterForinApp);
        // My Work opened again: its new tab's threshold is 1, the shared count is already 1
        MyWork second = myWork();
        backgroundsTab(second);
        tapSaved(second);
        assertEquals(2, DialogForInApp.counterForinApp);
    }

    @Test
    public void theLastTabIsSelectedAgainAndTheBannerComesBackAfterAPause() {
        // Set before My Work is built, so the screen must select tab 1 on creation, in both the
        // pager and the tab bar.
        MyWork.current_tab = 1;
        MyWork myWork = myWork();
        assertEquals(1, ((ViewPager) myWork.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((TabLayout) myWork.findViewById(R.id.tab)).getSelectedTabPosition());

        // Lets the banner be added to the ad container before its first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View banner = ((ViewGroup) myWork.findViewById(R.id.adView)).getChildAt(0);
        // Pausing must hide the banner, and resuming must show it again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(myWork);
        assertEquals(View.GONE, banner.getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(myWork);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * Taps the first saved row and pops the share intent it started, so each call checks only its
     * own start.
     */
    private static void tapSaved(MyWork myWork) {
        RecyclerView list = myWork.findViewById(R.id.rv_savedimages);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShareActivity.class.getName(), shadowOf(myWork).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reaches My Work through the home screen's button.
     */
    private static MyWork myWork() {
        MainActivity main = home();
        click(main, R.id.btnMyWork);
        return open(main, MyWork.class);
    }

    /**
     * Tab 1 is the backgrounds tab; idling lets the work from selecting it finish.
     */
    private static void backgroundsTab(MyWork myWork) {
        ((TabLayout) myWork.findViewById(R.id.tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the process still holds a file of the folder open. */
    private static boolean opened(File folder) throws IOException {
        // On Linux, each entry of /proc/self/fd is a link to what one open descriptor of this
        // process points at.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                // A descriptor closed between listing and reading fails to resolve and is skipped.
                try {
                    // The canonical path avoids a mismatch when the folder is reached through a
                    // symbolic link; Path.startsWith compares whole name elements, not characters.
                    if (Files.readSymbolicLink(fd).startsWith(folder.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        // No open descriptor points into the folder.
        return false;
    }

    /**
     * An exact 480 by 800 size makes the grid or list create and lay out child views for the items
     * that fit.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

}
