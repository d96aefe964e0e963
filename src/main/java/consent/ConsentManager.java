package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent to personalised ads, kept in the app's SharedPreferences; it is not given
 * until it is stored there. Mnt and Mobvista run only with it.
 */
public class ConsentManager {
    public static final String PREFS = "consent";
    public static final String KEY_GIVEN = "consent_given";

    private static SharedPreferences prefs;

    public static void initialize(Activity activity) {
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isConsentGiven() {
        return prefs != null && prefs.getBoolean(KEY_GIVEN, false);
    }

    public static boolean isMntEnabled() {
        return isConsentGiven();
    }

    public static boolean isMobVistaEnabled() {
        return isConsentGiven();
    }
}
