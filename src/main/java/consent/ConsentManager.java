package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belbefen.kb.skin.glasswater.R;

/**
 * The user's consent to personalised ads, kept in the app's SharedPreferences; it is not given
 * until it is stored there. Mnt and Mobvista run only with it. The user is asked once, on the
 * first activity that initializes it; either answer is stored and the question is not asked again.
 */
public class ConsentManager {
    public static final String PREFS = "consent";
    public static final String KEY_GIVEN = "consent_given";

    /**
     * Null until initialize runs. Until then isConsentGiven is false, so Mnt and Mobvista stay
     * off.
     */
    private static SharedPreferences prefs;

    public static void initialize(Activity activity) {
        // The application context means the static field never holds the activity.
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_GIVEN)) {
            DialogInterface.OnClickListener answer = (dialog, which) ->
                    prefs.edit().putBoolean(KEY_GIVEN, which == DialogInterface.BUTTON_POSITIVE).apply();
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.consent_question)
                    .setPositiveButton(R.string.consent_agree, answer)
                    .setNegativeButton(R.string.consent_decline, answer)
                    .show();
        }
    }

    public static boolean isConsentGiven() {
        // A missing key reads as false: no answer means no consent.
        return prefs != null && prefs.getBoolean(KEY_GIVEN, false);
    }

    public static boolean isMntEnabled() {
        return isConsentGiven();
    }

    public static boolean isMobVistaEnabled() {
        return isConsentGiven();
    }
}
