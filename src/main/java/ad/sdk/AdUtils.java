/*
 * Builds an app-store intent for a package, adding a referrer, and answers whether any non-VPN
 * network is connected. buildMarketIntentChecked calls isNetworkConnected first when asked and
 * returns null if it finds no network.
 */
package ad.sdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class AdUtils {
    public static Intent buildMarketIntent(Context ctx, String param) {
        return buildMarketIntentChecked(ctx, param, true);
    }

    /**
     * app market intent build by param
     *
     * @param ctx   activity ctx
     * @param param target uri
     * @return market intent
     */
    public static Intent buildMarketIntentChecked(Context ctx, String param, boolean checkConn) {
        // With checkConn false the intent is built even when offline.
        if (checkConn) {
            if (!isNetworkConnected(ctx)) {
                return null;
            }
        }
        String packageName = ctx.getPackageName();

        // Drops the first four characters of the package name and turns dots into underscores, for
        // example com.example.app becomes ad_example_app; names of four characters or fewer are
        // used whole.
        String referrer = "ad_" + (packageName.length() > 4 ? packageName.substring(4):packageName).replace('.', '_');
        // A null param targets this app's own package with no referrer; otherwise the referrer is
        // appended as an encoded utm_source query value.
        String uri = param == null ? ctx.getPackageName() : param + "&referrer=utm_source%3D" + referrer;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PackageManager pm = ctx.getPackageManager();
        // If an activity from the hard-coded store package resolves, the intent is pinned to it;
        // otherwise it stays implicit for any matching handler.
        List<ResolveInfo> ifs = pm.queryIntentActivities(it, 0);
        for (ResolveInfo r : ifs) {
            if (TextUtils.equals(r.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                ComponentName com = new ComponentName(r.activityInfo.applicationInfo.packageName, r.activityInfo.name);
                it.setComponent(com);
                break;
            }
        }
        return it;
    }

    /**
     * network connect check
     *
     * @param context activity
     * @return result
     */
    @TargetApi(21)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 21 and later walk every network and skip VPN types, so a connected VPN alone does
        // not count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Added in API level 21
            Network[] networks = cm.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            if (cm != null) {
                // Earlier levels return true on the first connected entry of the legacy network
                // list, and false when the list is null or empty.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info == null) return false;
                for (int i = 0; i < info.length; i++) {
                    NetworkInfo.State state = info[i].isConnected() ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
