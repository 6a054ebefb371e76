/*
 * Receives the platform fingerprint callbacks for a test screen and turns the outcome into a
 * recorded result. startAuth begins listening with a fresh CancellationSignal. cancelAuth stops
 * listening and marks the stop as self-made, so the error callback it triggers stays silent. A
 * success or a failure finishes the start screen, opens ResultTestActivity with the outcome,
 * updates the hardware screen's pass and fail views if that screen exists, saves the result to
 * TestPreference and calls FingerprintTestActivity.databaseRecord, then closes the current
 * Activity. Help messages and errors not caused by cancelAuth are shown in the errorText view.
 */
package com.quaranor.phoneconditiontest.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.fulltest.FingerprintTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.HardwareTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ResultTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartFingerprintTestActivity;

import spencerstudios.com.bungeelib.Bungee;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    // The Context must be an Activity; it is used to start and finish screens
    public FingerprintHandler(Context mContext) {
        context = mContext;
    }

    // Starts listening for a fingerprint, if the permission is granted
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // A new signal is needed for each call, because a cancelled CancellationSignal stays
        // cancelled. It is created before the permission check, so cancelAuth has something to
        // cancel even when listening never started.
        cancellationSignal = new CancellationSignal();

        // Reset so that errors from this new session are shown again after an earlier cancelAuth.
        mSelfCancelled = false;
        // Without USE_FINGERPRINT the method returns quietly, and no callback will arrive.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null Handler make the callbacks run on the main looper.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Null until startAuth runs and again after cancelAuth, which makes a second cancelAuth do
     * nothing.
     */
    CancellationSignal cancellationSignal;
    /**
     * True only when the current stop came from cancelAuth; onAuthenticationError reads it.
     */
    boolean mSelfCancelled;
    public void cancelAuth() {
        if (cancellationSignal != null) {
            // Set before cancel(), so the error callback raised by the cancellation is already
            // suppressed when it arrives.
            mSelfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Cancelling through cancelAuth also reports here, so only errors the code did not cause
        // itself reach the screen.
        if (!mSelfCancelled) {
            update("Fingerprint Authentication error\n" + errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints do not end the session, so the screen text is updated and listening
        // continues.
        update("Fingerprint Authentication help\n" + helpString);
    }


    @Override
    public void onAuthenticationFailed() {
        // A single rejected finger already counts as a failure. Either value of testfingerprint
        // leads through the same steps.
        if(FingerprintTestActivity.testfingerprint == false) {
            // The start screen is reached through a static reference, which must be non-null here
            // or this call throws.
            StartFingerprintTestActivity.startFingerprintTestActivity.finish();
            Bungee.slideLeft((Activity) context);
            Intent intent = new Intent((Activity) context, ResultTestActivity.class);
            intent.putExtra("Activity", "Fingerprint");
            intent.putExtra("Result", "Test fail");
            intent.putExtra("Test mode", FingerprintTestActivity.testmode);
            ((Activity) context).startActivity(intent);
            Bungee.slideRight((Activity) context);
            // The hardware screen's static views are changed only while its static instance is
            // set.
            if(HardwareTestActivity.hardwareTestActivity != null) {
                HardwareTestActivity.imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
                HardwareTestActivity.fingerprintResultPass.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultFail.setVisibility(View.VISIBLE);
            }
            // The result is stored in two forms: false with "fail" here, and true with "done" on
            // success.
            TestPreference.setFingerprintTestBoolean("FINGERPRINT_BOOLEAN", false, context);
            TestPreference.setFingerprintTest("FINGERPRINT", "fail", context);

            FingerprintTestActivity.databaseRecord();
            // Stops the sensor before the Activity finishes. The flag it sets keeps the
            // cancellation error from writing into a closing screen.
            cancelAuth();
            ((Activity) context).finish();

            Bungee.slideLeft((Activity) context);
        }else if(FingerprintTestActivity.testfingerprint == true) {
            StartFingerprintTestActivity.startFingerprintTestActivity.finish();
            Bungee.slideLeft((Activity) context);
            Intent intent = new Intent((Activity) context, ResultTestActivity.class);
            intent.putExtra("Activity", "Fingerprint");
            intent.putExtra("Result", "Test fail");
            intent.putExtra("Test mode", FingerprintTestActivity.testmode);
            ((Activity) context).startActivity(intent);
            Bungee.slideRight((Activity) context);
            if(HardwareTestActivity.hardwareTestActivity != null) {
                HardwareTestActivity.imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
                HardwareTestActivity.fingerprintResultPass.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultFail.setVisibility(View.VISIBLE);
            }
            TestPreference.setFingerprintTestBoolean("FINGERPRINT_BOOLEAN", false, context);
            TestPreference.setFingerprintTest("FINGERPRINT", "fail", context);

            FingerprintTestActivity.databaseRecord();
            cancelAuth();
            ((Activity) context).finish();
            Bungee.slideLeft((Activity) context);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Same steps as a failure, but it stores true and "done" and shows the pass view instead
        // of the fail views.
        if(FingerprintTestActivity.testfingerprint == false) {
            StartFingerprintTestActivity.startFingerprintTestActivity.finish();
            Bungee.slideLeft((Activity) context);
            Intent intent = new Intent((Activity) context, ResultTestActivity.class);
            intent.putExtra("Activity", "Fingerprint");
            intent.putExtra("Result", "Test pass");
            intent.putExtra("Test mode", FingerprintTestActivity.testmode);
            ((Activity) context).startActivity(intent);
            Bungee.slideRight((Activity) context);
            if(HardwareTestActivity.hardwareTestActivity != null) {
                HardwareTestActivity.imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultFail.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultPass.setVisibility(View.VISIBLE);
            }
            TestPreference.setFingerprintTestBoolean("FINGERPRINT_BOOLEAN", true, context);
            TestPreference.setFingerprintTest("FINGERPRINT", "done", context);

            FingerprintTestActivity.databaseRecord();
            cancelAuth();
            ((Activity) context).finish();

            Bungee.slideLeft((Activity) context);
        }else if(FingerprintTestActivity.testfingerprint == true) {
            StartFingerprintTestActivity.startFingerprintTestActivity.finish();
            Bungee.slideLeft((Activity) context);
            Intent intent = new Intent((Activity) context, ResultTestActivity.class);
            intent.putExtra("Activity", "Fingerprint");
            intent.putExtra("Result", "Test pass");
            intent.putExtra("Test mode", FingerprintTestActivity.testmode);
            ((Activity) context).startActivity(intent);
            Bungee.slideRight((Activity) context);

            if(HardwareTestActivity.hardwareTestActivity != null) {
                HardwareTestActivity.imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultFail.setVisibility(View.INVISIBLE);
                HardwareTestActivity.fingerprintResultPass.setVisibility(View.VISIBLE);
            }

            TestPreference.setFingerprintTestBoolean("FINGERPRINT_BOOLEAN", true, context);
            TestPreference.setFingerprintTest("FINGERPRINT", "done", context);

            FingerprintTestActivity.databaseRecord();
            cancelAuth();
            ((Activity) context).finish();

            Bungee.slideLeft((Activity) context);
        }
    }

    // Error message is updated
    private void update(String e) {
        // The current Activity's layout must contain errorText; otherwise findViewById yields null
        // and setText fails.
        TextView textView = (TextView) ((Activity) context).findViewById(R.id.errorText);
        textView.setText(e);
    }

}
