/*
 * Robolectric tests of the remove-ads purchase flow. With no network, every removeAD tap toasts
 * the no-network string; once a connected Wi-Fi network is reported, the flow gets as far as the
 * billing-service-unavailable toast. The tests also cover the exit dialog's sure button, the
 * upsell dialog MyWork shows after enough saves have shown an interstitial, and a paid flag that
 * hides removeAD and the banner. Each test starts from AppFlow's reset state with no active
 * network, which the expected toasts depend on.
 */
package classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoeeditor.Background_GridView;
import com.braratro.lightingtext.photoeeditor.FireFrame_GridView;
import com.braratro.lightingtext.photoeeditor.MainActivity;
import com.braratro.lightingtext.photoeeditor.MyWork;
import com.braratro.lightingtext.photoframes.photoeeditor.R;

import lanbera.BackgroundEditActivity;
import lanbera.ColorChangerFrame;
import lanbera.FramesEditActivity;
import lanbera.ShareActivity;
import lanbera.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.home;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.pick;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static com.braratro.lightingtext.photoeeditor.AppFlow.tapGridItem;
import static com.braratro.lightingtext.photoeeditor.AppFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Runs before every test, so no test sees another's network or the state that AppFlow
        // resets.
        AppFlow.reset();
        network(false);
    }

    @Test
    public void purchaseFlowToastsNoNetworkThenNoBillingService() {
        MyWork myWork = myWork(home());
        // removeAD is visible while nothing has been bought.
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.removeAD).getVisibility());
        assertEquals(R.string.toast_noNetwort, removeAd(myWork));
        network(true);
        // With a network present the flow passes the network check and stops at the next one, so
        // the toast changes while the button stays the same.
        assertEquals(R.string.toast_billingService_notAvail, removeAd(myWork));
    }

    @Test
    public void removeAdOnEachScreenOpensThePurchaseFlow() throws Exception {
        // One photo serves both paths. The first path runs frames grid, colour screen, frames
        // editor, text screen and share screen; the second runs backgrounds grid and background
        // editor, each checked for the no-network toast.
        File photo = picture("photo.png", Color.RED);
        MainActivity main = home();
        click(main, R.id.btnFrames);
        pick(main, photo);
        FireFrame_GridView frames = open(main, FireFrame_GridView.class);
        assertEquals(R.string.toast_noNetwort, removeAd(frames));
        tapGridItem(frames, 0);
        ColorChangerFrame colour = open(frames, ColorChangerFrame.class);
        // Waits until the colour screen has drawn the photo, then idles two seconds. On this
        // screen the removeAD id is not checked for a toast; tapping it leads to
        // FramesEditActivity.
        until(() -> ColorChangerFrame.mGPUImageView.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(colour, R.id.removeAD);
        FramesEditActivity framesEditor = open(colour, FramesEditActivity.class);
        assertEquals(R.string.toast_noNetwort, removeAd(framesEditor));
        click(framesEditor, R.id.textLayout);
        // Each idle lets the click's delayed work run before open looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.string.toast_noNetwort, removeAd(open(framesEditor, TextActivity.class)));
        click(framesEditor, R.id.saveLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.string.toast_noNetwort, removeAd(open(framesEditor, ShareActivity.class)));

        // Returns to the same home activity and picks the same photo again for the backgrounds
        // path.
        click(main, R.id.btnBackgrounds);
        pick(main, photo);
        Background_GridView backgrounds = open(main, Background_GridView.class);
        assertEquals(R.string.toast_noNetwort, removeAd(backgrounds));
        tapGridItem(backgrounds, 0);
        assertEquals(R.string.toast_noNetwort, removeAd(open(backgrounds, BackgroundEditActivity.class)));
    }

    @Test
    public void customDialogSureOpensThePurchaseFlow() {
        MainActivity main = home();
        // Back shows the CustomDialog instead of finishing. Sure must close the dialog, leave home
        // running and show exactly one toast, the no-network one.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.toast_noNetwort), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myWorkShowsTheUpsellDialogOnceTheAppHasShownEnoughAds() throws Exception {
        // The editor is opened straight on frame 0, and home is opened after it so the My Work
        // taps come from home.
        FramesEditActivity editor = AppFlow.framesEditor(picture("photo.png", Color.RED), 0);
        MainActivity main = home();
        // Traced counts: after four saves, MyWork shows no dialog; the fifth save makes it show
        // one. After nine more saves, fourteen in all, the same dialog is still the latest; the
        // fifteenth brings a new one. So the upsell appears at the fifth and at the fifteenth
        // save.
        saveBehindAnAd(editor, 4);
        myWork(main);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        saveBehindAnAd(editor, 1);
        myWork(main);
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        int toasts = ShadowToast.shownToastCount();
        // Later only closes the dialog, with no toast and no purchase flow.
        later.findViewById(R.id.btnlater).performClick();
        assertFalse(later.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        saveBehindAnAd(editor, 9);
        myWork(main);
        assertEquals(later, ShadowDialog.getLatestDialog());
        saveBehindAnAd(editor, 1);
        myWork(main);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure != later && sure.isShowing());
        // Sure closes the new dialog and starts the purchase flow, which toasts no-network.
        sure.findViewById(R.id.sure).performClick();
        assertFalse(sure.isShowing());
        assertEquals(app.getString(R.string.toast_noNetwort), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidScreenShowsNoRemoveAdAndNoBanner() {
        // commit writes the "inApp" flag synchronously, so it is already stored when the screens
        // start.
        app.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).edit().putBoolean("inApp", true).commit();
        MyWork myWork = myWork(home());
        // Idles a second so that a banner load, if one were started, would have run; adView must
        // still have no children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, myWork.findViewById(R.id.removeAD).getVisibility());
        assertEquals(0, ((ViewGroup) myWork.findViewById(R.id.adView)).getChildCount());
    }

    /** Taps the screen's removeAD once and returns the string of the one toast it showed. */
    private int removeAd(Activity screen) {
        // Idles two seconds first so the screen's queued main-looper work has run before the tap,
        // then requires exactly one new toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.removeAD);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        String text = ShadowToast.getTextOfLatestToast();
        // Turns the toast text back into one of three string ids so that tests compare ids; any
        // other text fails.
        for (int id : new int[]{R.string.toast_noNetwort, R.string.toast_billingService_notAvail, R.string.toast_billingNot_initialized}) {
            if (app.getString(id).equals(text)) {
                return id;
            }
        }
        throw new AssertionError("not a purchase flow toast: " + text);
    }

    /** Saves n times: each save shows the editor's interstitial, and the share screen opens once it is closed. */
    private static void saveBehindAnAd(FramesEditActivity editor, int n) {
        // Each round idles, saves, waits until some activity has started and requires it to be
        // ShareActivity. getNextStartedActivity removes that start, so the next round waits for a
        // new one.
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(editor, R.id.saveLayout);
            until(() -> shadowOf(editor).peekNextStartedActivity() != null);
            assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static MyWork myWork(MainActivity main) {
        // Opens My Work from home's button and returns the started screen.
        click(main, R.id.btnMyWork);
        return open(main, MyWork.class);
    }

    private void network(boolean wifi) {
        // A null active network stands for offline; true sets a connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
