/*
 * Holds one shared analytics instance and logs named events with empty parameters; initializeFB
 * must run before firebase_events, because fbAnalytics is only set there.
 */
package classes;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvents {
    static FirebaseAnalytics fbAnalytics;

    public static void firebase_events(String events) {
        Bundle params = new Bundle();
        fbAnalytics.logEvent(events, params);
    }

    public static void initializeFB(Context context) {
        fbAnalytics = FirebaseAnalytics.getInstance(context);

    }

}
