// Stand-in for the analytics service: session resume/pause per activity, logged only.
package analytics;

import android.app.Activity;
import android.util.Log;

public class SessionTracker {
    private static final String TAG = "SessionTracker";

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
