/*
 * Wraps an in-app billing processor as one shared instance, tracks which products are owned, and
 * shows the purchase prompts. setBilling creates the processor. Its callbacks set readyToPurchase
 * once billing is initialized, and they write an "inApp" flag to the "inAppPurchase" preferences
 * when the ads or pro product is bought or restored; screens read that flag to hide ads. Purchases
 * go through showinAppPurchaseRealdialog, which checks the network and billing service first, and
 * showInAppCustomDialog puts a confirmation dialog in front of it. The static fields context and
 * bp are shared by all callers, so getInstance must run before any method that toasts, logs
 * analytics or reads preferences.
 */
package classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class DialogForInApp implements BillingProcessor.IBillingHandler {
    /**
     * Replaced on every getInstance call, so toasts, preferences and analytics all use whichever
     * context was passed last.
     */
    public static Context context;
    //play in app billing values
    public static boolean readyToPurchase = false;
    /**
     * Null until setBilling runs; while it is null, the owned-product checks return false, and the
     * instance checks also create it.
     */
    public static BillingProcessor bp;
    public static String SKU_ITEM_Ads = "remove_ads";
    public static String SKU_ITEM_ProVersion = "pro_version";
    public static String SKU_ITEM_WaterMark = "remove_watermark";

    private static DialogForInApp instance;
    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Counts shown interstitials; setCounterForinApp keeps it from passing minAdForinApp when that
     * limit is 5 or 10.
     */
    public static int counterForinApp = 0;
    /**
     * Raised to 10 by showInAppCustomDialog when it is opened from an exit click.
     */
    public static int minAdForinApp = 5;

    private DialogForInApp() {
    }

    /**
     * Creates the single instance lazily under the class lock, but overwrites the shared context
     * on every call, so the latest caller's context wins; FireFrameGrid passes the application
     * context.
     */
    public static synchronized DialogForInApp getInstance(Context context1) {
        if (instance == null) {
            instance = new DialogForInApp();
        }
        DialogForInApp.context = context1;
        return instance;
    }

    //to set in app
    public void setBilling() {
        // A new processor replaces any earlier one in bp; initialize runs only if the constructor
        // left it uninitialized, and readiness arrives later through onBillingInitialized.
        bp = new BillingProcessor(context, LICENSE_KEY, this);
        if (!bp.isInitialized()) {
            bp.initialize();
        }
    }

    /**
     * Adds one, then clamps only for the limits 5 and 10. Example with limit 5: a counter of 5
     * goes to 6 and is set back to 5. With any other limit it keeps growing.
     */
    public static void setCounterForinApp() {
        counterForinApp += 1;
        Log.e("setCounterForinApp", "minAdForinApp = " + minAdForinApp);
        Log.e("setCounterForinApp", "counterForinApp = " + counterForinApp);
        if (minAdForinApp == 5 && counterForinApp > minAdForinApp) {
            counterForinApp = 5;
        }

        if (minAdForinApp == 10 && counterForinApp > minAdForinApp) {
            counterForinApp = 10;
        }

    }

    /**
     * The checks run in the order network, billing service, readiness, and each failure shows its
     * own toast instead of purchasing. The purchase result returns through the activity's
     * onActivityResult and then onProductPurchased.
     */
    public void showinAppPurchaseRealdialog(Activity act, String SKU_ITEMid) {

        if (checkConnection(act)) {
            if (BillingProcessor.isIabServiceAvailable(act)) {
                //Play in App Billing
                if (readyToPurchase) {
                    bp.purchase(act, SKU_ITEMid);
                } else {
                    Toast.makeText(context, R.string.toast_billingNot_initialized, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.toast_billingService_notAvail, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.toast_noNetwort, Toast.LENGTH_SHORT).show();
        }

    }

    //Check Internet Connection
    public boolean checkConnection(Context cnt) {
        // Only Wi-Fi or mobile data count as connected; a null active network, meaning none at
        // all, or any other network type gives false.
        ConnectivityManager cm =
                (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnected = true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Returns true if any owned SKU matches the ads SKU, ignoring case. When bp is null it starts
     * billing and returns false, so the first call after start-up reports not owned even for a
     * buyer.
     */
    public boolean checkinAppAdsProductID() {
        if (bp != null) {
            for (String sku_id : bp.listOwnedProducts()) {
                if (sku_id.equalsIgnoreCase(SKU_ITEM_Ads)) {
                    return true;
                }
            }
        } else {
            setBilling();
        }

        return false;
    }

    /**
     * Unlike the instance checks, this static form never creates the processor and simply returns
     * false while bp is null.
     */
    public static boolean checkinAppWaterMarkProductID() {
        if (bp != null) {
            for (String sku_id : bp.listOwnedProducts()) {
                if (sku_id.equalsIgnoreCase(SKU_ITEM_WaterMark)) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Same lookup for the pro version SKU, with the same first-call fallback that starts billing
     * and returns false.
     */
    public boolean checkinAppProVersionProductID() {
        if (bp != null) {
            for (String sku_id : bp.listOwnedProducts()) {
                if (sku_id.equalsIgnoreCase(SKU_ITEM_ProVersion)) {
                    return true;
                }
            }
        } else {
            setBilling();
        }

        return false;
    }



    /**
     * Static twin of checkinAppAdsProductID that does not start billing when bp is null.
     */
    public static boolean checkinAppProductID2() {
        if (bp != null) {
            for (String sku_id : bp.listOwnedProducts()) {
                if (sku_id.equalsIgnoreCase(SKU_ITEM_Ads)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("isPurchased", "onProductPurchased Successfully");
        Toast.makeText(context, R.string.toast_purchasedSuccessful, Toast.LENGTH_LONG).show();
        Log.e("isPurchased", "productId = " + productId);
        if (productId.equals(SKU_ITEM_Ads)) {
            savePrefInAPPAdsPurchase(true);
        }
        if (productId.equals(SKU_ITEM_WaterMark)) {
            if (productId.equals(SKU_ITEM_ProVersion)) {
                savePrefInAPPAdsPurchase(true);
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("isPurchased", "onPurchaseHistoryRestored");
        List<String> bprdouctlist = bp.listOwnedProducts();
        for (String sku : bprdouctlist) {
            Log.e("isPurchased", "onPurchaseHistoryRestored 2");
            if (sku.equalsIgnoreCase(SKU_ITEM_Ads)) {
                Log.e("isPurchased", "onPurchaseHistoryRestored 3");
                savePrefInAPPAdsPurchase(true);
            }
            Log.e("isPurchased", "2nd onPurchaseHistoryRestored 2");

            if (sku.equalsIgnoreCase(SKU_ITEM_WaterMark)) {
                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 3");
            }

            if (sku.equalsIgnoreCase(SKU_ITEM_ProVersion)) {
                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 4");
                savePrefInAPPAdsPurchase(true);
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("isPurchased", "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        Log.e("isPurchased", "onBillingInitialized");
        readyToPurchase = true;
    }

    private void savePrefInAPPAdsPurchase(boolean b) {
        // Mode 0 is private mode, and commit writes synchronously, so the flag is stored before
        // FireFrameGrid's getPrefForInAPPPurchase next reads the same file and key.
        SharedPreferences.Editor editor = context.getSharedPreferences("inAppPurchase", 0).edit();
        editor.putBoolean("inApp", b);
        editor.commit();
    }


    /**
     * Logs an analytics event, then shows a non-cancelable upsell dialog whose two buttons either
     * start the ads purchase or just close it. Passing isDialogExitClick true resets the
     * interstitial counter to 0 and raises its limit to 10.
     */
    public void showInAppCustomDialog(final Activity activityapps, boolean isDialogExitClick) {
        FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(DialogForInApp.context);
        Bundle params = new Bundle();
        params.putString("inAppPurchaseDialog_", "Dialog of inAppPurchase is called");
        fbAnalytics.logEvent("inAppPurchaseDialog_26", params);


        if (isDialogExitClick) {
            counterForinApp = 0;
            minAdForinApp = 10;

        }

        // If inflating the layout runs out of memory, the error is caught at the end and no dialog
        // is shown.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityapps,R.style.PauseDialog);
            View dialogs = ((LayoutInflater) activityapps.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialogbg, null);
            builder.setView(dialogs);
            // Back presses and outside taps do not close it; only the two buttons do.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            // Showing a dialog on a finishing activity fails with a window error, so it is skipped
            // here, but the button listeners below are still attached.
            if (!activityapps.isFinishing()) {
                dialog.show();
            }

            dialogs.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseAnalytics fbAnalytics1 = FirebaseAnalytics.getInstance(context);
                    Bundle params = new Bundle();
                    params.putString("inAppPurchaseDialog_", "YES_SURE button of inAppPurchase dialog is called");
                    fbAnalytics1.logEvent("inAppPurchaseDialog_YES_SURE_26", params);

                    if (dialog != null) {
                        if (!activityapps.isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                    // Runs after the dismiss, so the purchase flow starts with the dialog gone;
                    // this button always buys the ads SKU.
                    showinAppPurchaseRealdialog(activityapps, SKU_ITEM_Ads);
                }
            });

            dialogs.findViewById(R.id.btnlater).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        if (!activityapps.isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                    FirebaseAnalytics fbAnalytics1 = FirebaseAnalytics.getInstance(context);
                    Bundle params = new Bundle();
                    params.putString("inAppPurchaseDialog_", "Later button of inAppPurchase dialog is called");
                    fbAnalytics1.logEvent("inAppPurchaseDialog_Later_26", params);


                }
            });


        } catch (OutOfMemoryError e) {

        }
    }


}
