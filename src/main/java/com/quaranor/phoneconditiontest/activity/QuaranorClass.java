/*
 * Helpers the screens share: the network check, the two toasts and the ad consent step.
 */
package com.quaranor.phoneconditiontest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

public class QuaranorClass {

    /**
     * Returns true only when a ConnectivityManager exists and reports an active network that is
     * connected. A missing manager or no active network gives false rather than throwing.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Short toast for notices, such as the back-press warning in the tests.
     */
    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Long toast, so errors stay on screen longer than the notices from ShowInfoToast.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the user whether ads may be personalized and records the answer in the FastSave flags
     * that the screens read before loading ads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // setCancelable(false) blocks back and outside taps, so the dialog closes only through one
        // of its two buttons, and each of them saves the answer.
        new AlertDialog.Builder(activity)
                .setTitle("Ads")
                .setMessage("May we show you ads that match your interests?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes allows personalized ads, so the non-personalized flag is stored as
                        // false.
                        saveConsent(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No stores true, asking for non-personalized ads.
                        saveConsent(true);
                    }
                })
                .show();
    }

    /**
     * ADS_CONSENT_SET becomes true after either answer, marking that the question has been
     * answered.
     */
    private static void saveConsent(boolean nonPersonalized) {
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
    }
}
