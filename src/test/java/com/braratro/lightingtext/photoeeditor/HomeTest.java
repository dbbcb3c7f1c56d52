/*
 * Checks the home screen: its three labelled buttons, the Frames and Backgrounds routes through
 * the image picker into their grids, a cancelled pick, and the back-press dialog. The picked photo
 * is expected in MainActivity.mBitmapGalleryORCamera, which reset clears before each test.
 */
package com.braratro.lightingtext.photoeeditor;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;

import com.braratro.lightingtext.photoframes.photoeeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.home;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.pick;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void reset() {
        AppFlow.reset();
    }

    @Test
    public void startShowsTheThreeButtons() {
        MainActivity main = home();
        assertEquals("Frames", ((Button) main.findViewById(R.id.btnFrames)).getText().toString());
        assertEquals("Backgrounds", ((Button) main.findViewById(R.id.btnBackgrounds)).getText().toString());
        assertEquals("My Work", ((Button) main.findViewById(R.id.btnMyWork)).getText().toString());
    }

    @Test
    public void framesPicksAPhotoAndOpensTheFrameGrid() throws Exception {
        // A second picture in the Pictures folder, so the picker must choose photo.png by its
        // name.
        picture("other.png", Color.BLUE);
        File photo = picture("photo.png", Color.RED);
        MainActivity main = home();
        click(main, R.id.btnFrames);
        pick(main, photo);
        // The bitmap only appears after the picker's result comes back, so the test waits for it
        // before opening the grid.
        until(() -> MainActivity.mBitmapGalleryORCamera != null);
        open(main, FireFrame_GridView.class);
        // The 80 by 60 test picture keeps its width, and its centre pixel (40, 30) is the red it
        // was filled with.
        assertEquals(80, MainActivity.mBitmapGalleryORCamera.getWidth());
        assertEquals(Color.RED, MainActivity.mBitmapGalleryORCamera.getPixel(40, 30));
    }

    @Test
    public void backgroundsOpensTheBackgroundGrid() throws Exception {
        File photo = picture("photo.png", Color.GREEN);
        MainActivity main = home();
        click(main, R.id.btnBackgrounds);
        pick(main, photo);
        open(main, Background_GridView.class);
        assertEquals(Color.GREEN, MainActivity.mBitmapGalleryORCamera.getPixel(1, 1));
    }

    @Test
    public void aCancelledPickOpensNothing() throws Exception {
        picture("photo.png", Color.RED);
        MainActivity main = home();
        click(main, R.id.btnFrames);
        // A null picture backs out of the picker instead of choosing one.
        pick(main, null);
        // After a cancel, no grid is started and no bitmap is stored.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(MainActivity.mBitmapGalleryORCamera);
    }

    @Test
    public void backShowsCustomDialogAndLaterFinishes() {
        MainActivity main = home();
        // Back does not finish the screen at once; it shows a dialog first.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // The later button closes the dialog and only then finishes the home screen.
        dialog.findViewById(R.id.btnlater).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
