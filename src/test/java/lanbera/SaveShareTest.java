/*
 * Saves an edited picture from each editor to external storage and follows it into ShareActivity.
 * The checks cover the folder and pixels of the saved file, the intent extras, the share intents
 * built through the app's file provider, the home and back rate-us rule driven by a stored
 * counter, and the rating dialog. share() is the common setup: the frames editor with a red photo
 * saves, the save animation runs, and the share screen opens. Taps on the share screen go through
 * tap, which waits out the button debounce before the click and lets the animation end after it.
 */
package lanbera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import classes.SharedPrefs;

import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.willy.ratingbar.BaseRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static com.braratro.lightingtext.photoeeditor.AppFlow.backgroundsEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.framesEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    @Before
    public void reset() {
        AppFlow.reset();
    }

    @Test
    public void framesEditorSavesThePictureAndShareShowsIt() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", Color.RED), 0);
        click(editor, R.id.saveLayout);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The frames folder must hold exactly one non-empty file.
        File saved = onlyFile(MainActivity.FolderName);
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved));
        // A corner pixel must come from the recoloured frame and the centre pixel from the red
        // photo, so the frame is drawn over the photo's edge.
        assertEquals(ColorChangerFrame.framecolored.getPixel(5, 5), picture.getPixel(2, 2));
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        ShareActivity share = afterAnimation(editor);
        // The share screen gets the saved file's path in "uri" and the editor's name in
        // "activity".
        assertEquals(saved.getAbsolutePath(), share.getIntent().getStringExtra("uri"));
        assertEquals("FramesEditActivity", share.getIntent().getStringExtra("activity"));
        ImageView shown = share.findViewById(R.id.savedImg);
        until(() -> shown.getDrawable() != null);
        // The delete button is hidden for a picture the editor has just saved.
        assertEquals(View.GONE, share.findViewById(R.id.deletebtn_img).getVisibility());
    }

    @Test
    public void backgroundsEditorSavesIntoItsOwnFolder() throws Exception {
        BackgroundEditActivity editor = backgroundsEditor(picture("photo.png", Color.GREEN), 0);
        click(editor, R.id.saveLayout);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(onlyFile(MainActivity.BackgroundFolderName)));
        assertEquals(Color.GREEN, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The backgrounds editor must not create the frames folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName).exists());
        afterAnimation(editor);
    }

    @Test
    public void saveWithoutPermissionsAsksForWriteAccess() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", Color.RED), 0);
        // Permissions are denied after the editor is built, so only the save meets the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(editor, R.id.saveLayout);
        // Only write access is requested, with request code 110, and no folder is created.
        assertEquals(110, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName).exists());
    }

    /** The only way the editor has no photo: Android restores it after the process (and the picked photo) is gone. */
    @Test
    public void saveWithoutAPhotoAsksForOne() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", Color.RED), 0);
        MainActivity.mBitmapGalleryORCamera = null;
        FramesEditActivity restored = Robolectric.buildActivity(FramesEditActivity.class, editor.getIntent()).setup().get();
        click(restored, R.id.saveLayout);
        // The restored editor has no photo, so the save stops at a toast.
        assertEquals("Please Select Picture From Gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), MainActivity.FolderName).exists());
    }

    @Test
    public void appButtonsShareThroughTheProviderOrSayNotInstalled() throws Exception {
        ShareActivity share = share();
        install("com.whatsapp");
        tap(share, R.id.whtsappLayout);
        // The app's send intent is found wrapped in the EXTRA_INTENT of the started intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The picture goes out as a content URI under the app's file provider authority, and its
        // path ends with the saved file's name.
        assertEquals("com.braratro.lightingtext.photoframes.photoeeditor.myfileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(share.getIntent().getStringExtra("uri")).getName()));

        tap(share, R.id.facebookLayout);
        // Facebook is not installed here, so the tap shows a toast and starts nothing.
        assertEquals("Not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // Without a chooser activity the more button's intent would not resolve.
        chooserOnTheDevice();
        tap(share, R.id.moreLayout);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("content", ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Android 7 already refuses a file address handed to another app.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is set back in finally to keep the real value for later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            tap(share, R.id.whtsappLayout);
            send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
            tap(share, R.id.moreLayout);
            more = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void homeAndBackShowRateUsOnTheCountedCalls() throws Exception {
        ShareActivity share = share();
        // Each row is {counter before, dialogs shown by the tap (1 or 0), counter after}: counter
        // 0 gives a dialog and 1, 5 gives a dialog and 6, 50 gives a dialog and 31, 1 gives none
        // and 2, 7 gives none and 8.
        int[][] cases = {{0, 1, 1}, {5, 1, 6}, {50, 1, 31}, {1, 0, 2}, {7, 0, 8}};
        for (int[] c : cases) {
            SharedPrefs.save(share, SharedPrefs.rate_us_counter, c[0]);
            // Dialogs are counted before each tap so that each case checks only the dialog its own
            // tap shows.
            int dialogs = ShadowDialog.getShownDialogs().size();
            tap(share, R.id.homebtn_img);
            assertEquals("counter " + c[0], dialogs + c[1], ShadowDialog.getShownDialogs().size());
            assertEquals("counter " + c[0], c[2], SharedPrefs.getInt(share, SharedPrefs.rate_us_counter));
            Intent started = shadowOf(share).getNextStartedActivity();
            // MainActivity is started exactly when no dialog is shown.
            assertEquals("counter " + c[0], c[1] == 0, started != null && MainActivity.class.getName().equals(started.getComponent().getClassName()));
            // home starts a new task in place of the old screens
            int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertTrue(started == null || (started.getFlags() & task) == task);
            // The share screen finishes exactly when no dialog is shown.
            assertEquals("counter " + c[0], c[1] == 0, share.isFinishing());
        }

        // A fresh share screen with counter 2 must finish on back and start nothing.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, share.getIntent()).setup().get();
        SharedPrefs.save(again, SharedPrefs.rate_us_counter, 2);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void rateUsDialogMailsLowRatingsLinksHighOnesAndCloses() throws Exception {
        ShareActivity share = share();
        share.onBackPressed();
        // A short idle lets the dialog that back shows appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(share.isFinishing());

        // Three stars then submit must start a mail intent, wrapped like the app share intents.
        rate(dialog, 3);
        dialog.findViewById(R.id.submit).performClick();
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].contains("@"));

        // Four stars then submit must open the store page for this package.
        rate(dialog, 4);
        dialog.findViewById(R.id.submit).performClick();
        Uri store = shadowOf(share).getNextStartedActivity().getData();
        assertEquals("https://play.google.com/store/apps/details?id=" + share.getPackageName(), store.toString());

        // The banner image closes the dialog and leaves the share screen open.
        dialog.findViewById(R.id.banner_ad_image).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(share.isFinishing());
    }

    private static File onlyFile(String folder) {
        // listFiles gives null when the folder is missing, which assertNotNull turns into a clear
        // failure.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        return files[0];
    }

    /** The save plays a 200 ms animation before it opens the share screen. */
    private static ShareActivity afterAnimation(Activity editor) {
        // A full second of main-looper time is well past the 200 ms animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(editor, ShareActivity.class);
    }

    private static ShareActivity share() throws Exception {
        FramesEditActivity editor = framesEditor(picture("photo.png", Color.RED), 0);
        click(editor, R.id.saveLayout);
        return afterAnimation(editor);
    }

    /** Taps a button of the share screen past its one-second debounce and lets its animation end. */
    private static void tap(Activity activity, int id) {
        // Two seconds first, so a tap just before cannot swallow this one; one second after, for
        // the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The ".Share" activity is only a component under that package for the send intent to
        // resolve to.
        ComponentName activity = new ComponentName(packageName, packageName + ".Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The system's share chooser, which a phone has and Robolectric lacks. */
    private static void chooserOnTheDevice() {
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /** Touches the dialog's rating bar on star {@code stars}. */
    private static void rate(Dialog dialog, int stars) {
        BaseRatingBar bar = dialog.findViewById(R.id.simpleRatingBar);
        assertTrue(bar.getWidth() > 0);
        // Star k spans width*(k-1)/5 to width*k/5, so x is its centre: a bar 500 wide touched for
        // 3 stars gets x = 250.
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        // The bar must read exactly the requested star count.
        assertEquals(stars, bar.getRating(), 0);
    }
}
