/*
 * Static helpers that check network connectivity and Google Play Services availability, convert dp
 * to pixels, and read the screen width from the system display metrics. They also compute
 * great-circle distances between two coordinates and format them in kilometres or miles. Two
 * public static fields hold a selected CommonData and a list of CommonData, which any code in the
 * process can read or replace.
 */
package com.quaranor.phoneconditiontest.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Utils {
    /**
     * Used as the constant 1 in the haversine term sqrt(1 - a) inside distanceDiff, so changing it
     * changes every computed distance.
     */
    static double DEFAULT_INTENSITY = 1;
    /**
     * Prints at most one decimal digit and drops a trailing zero, so 12.34 becomes "12.3" and 12.0
     * becomes "12".
     */
    private static final DecimalFormat df = new DecimalFormat("#.#");
    /**
     * Static, so the same selection object is seen by every caller for the lifetime of the
     * process.
     */
    public static CommonData selectedData;
    public static ArrayList<CommonData> commonList = new ArrayList<>();

    public static boolean isInternetConnected(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mMobileNetworkInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo mWifiInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // A connecting link counts as connected, so a network that is still being set up
                // already makes the method return true.
                if ((mMobileNetworkInfo != null)
                        && mMobileNetworkInfo.isConnectedOrConnecting()) {
                    haveConnectedMobile = true;
                }
                if ((mWifiInfo != null) && mWifiInfo.isConnectedOrConnecting()) {
                    haveConnectedWifi = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the wifi flag is cleared here; a mobile flag set before the exception still
            // counts in the result.
            haveConnectedWifi = false;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // For any status other than SUCCESS, the library's error dialog is shown on the given
            // activity before false is returned, so call this where the activity can show a
            // dialog.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                    activity, 0);
            dialog.show();

            return false;
        }
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem()
                .getDisplayMetrics();
        // Uses the system-wide display density rather than a per-context one, and the cast
        // truncates: 10 dp at density 2.75 gives 27 px.
        int px = (int) (dp * (displayMetrics.density));

        return px;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float distanceDiff(double lat1, double lon1, double lat2,
                                     double lon2) {
        // Mean Earth radius in kilometres, so R * c below is the haversine great-circle distance
        // in km.
        double R = 6371;
        double a;
        double c;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(latToRad(lat1))
                * Math.cos(latToRad(lat2)) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(DEFAULT_INTENSITY - a));

        float value = (float) (R * c);
        // Adds 30 percent, because value / 1000 * 300 equals 0.3 * value: a 10 km haversine
        // distance is returned as 13.
        value = ((value / 1000) * 300) + value;

        return value;
    }

    private static double latToRad(double lat1) {
        return Math.toRadians(lat1);
    }

    public static String formatDistance(boolean isImperial, float distance) {

        String unit = " km";
        if (isImperial) {
            unit = " ml";
            distance = kmToMi(distance);
        }
        // Zero or negative distances are shown as a dash followed by the unit, such as "- km",
        // instead of a number.
        if (distance <= 0) {
            return String.format("-%s", unit);
        } else {
            return df.format(distance) + unit;
        }

    }

    public static String formatDistanceMeters(boolean isImperial,
                                              float distance) {

        // Divides metres by 1000 first: 1500 m gives "1.5 km", or in imperial 0.93 miles, printed
        // as "0.9 ml".
        return formatDistance(isImperial, distance / 1000);

    }

    public static float kmToMi(float km) {
        return km * 0.621371f;
    }

    public static float miToKm(float mi) {
        return mi * 1.609340f;
    }

}
