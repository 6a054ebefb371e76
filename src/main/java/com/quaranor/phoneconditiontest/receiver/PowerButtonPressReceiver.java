/*
 * Completes the hardware button test when the screen turns off. On ACTION_SCREEN_OFF, once the
 * static counter HardwareButtonTestActivity.check has reached 2, it resets the counter and shows
 * "Done.". It then finishes the start screen, opens ResultTestActivity with pass extras, and
 * switches the pass and fail views on HardwareTestActivity if that activity exists. Finally it
 * stores the result in TestPreference, records it to the database, unregisters the receiver and
 * finishes the host activity. All coordination runs through static fields of those activities, and
 * both values of testhardwarebutton take the same steps.
 */
package com.quaranor.phoneconditiontest.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaranor.phoneconditiontest.activity.fulltest.HardwareButtonTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.HardwareTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ResultTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartHardwareButtonTestActivity;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import spencerstudios.com.bungeelib.Bungee;

public class PowerButtonPressReceiver extends BroadcastReceiver {
    /**
     * Stays null with the no-argument constructor. The completion path uses it to start activities
     * and to unregister, so it must be supplied through the other constructor.
     */
    private Activity activity = null;

    public PowerButtonPressReceiver() {
    }

    public PowerButtonPressReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Every other broadcast action is ignored.
        if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {

            if (!HardwareButtonTestActivity.testhardwarebutton) {
                // Screen-off events that arrive before check reaches 2 do nothing.
                if (HardwareButtonTestActivity.check == 2) {
                    // Resetting the counter first keeps a later screen-off from repeating the
                    // completion.
                    HardwareButtonTestActivity.check = 0;
                    HardwareButtonTestActivity.textDone.setText("Done.");
                    StartHardwareButtonTestActivity.startHardwarebuttonTestActivity.finish();
                    Bungee.slideLeft(activity);

                    Intent i = new Intent(activity, ResultTestActivity.class);
                    i.putExtra("Activity", "Hardwarebutton");
                    i.putExtra("Result", "Test pass");
                    i.putExtra("Test mode", HardwareButtonTestActivity.testmode);
                    activity.startActivity(i);
                    Bungee.slideRight(activity);

                    // These views are static fields, so they are touched only while the
                    // HardwareTestActivity instance is non-null.
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHardwareButtonTestBoolean("HARDWAREBUTTON_BOOLEAN", true, activity);
                    TestPreference.setHardwareButtonTest("HARDWAREBUTTON", "done", activity);

                    HardwareButtonTestActivity.databaseRecord();

                    // The receiver passed here must be the one registered on this activity.
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException.
                    activity.unregisterReceiver(HardwareButtonTestActivity.mReceiver);
                    activity.finish();
                    Bungee.slideLeft(activity);
                }
            }
            else if (HardwareButtonTestActivity.testhardwarebutton) {
                if (HardwareButtonTestActivity.check == 2) {
                    HardwareButtonTestActivity.check = 0;
                    HardwareButtonTestActivity.textDone.setText("Done.");
                    StartHardwareButtonTestActivity.startHardwarebuttonTestActivity.finish();
                    Bungee.slideLeft(activity);

                    Intent i = new Intent(activity, ResultTestActivity.class);
                    i.putExtra("Activity", "Hardwarebutton");
                    i.putExtra("Result", "Test pass");
                    i.putExtra("Test mode", HardwareButtonTestActivity.testmode);
                    activity.startActivity(i);
                    Bungee.slideRight(activity);

                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHardwareButtonTestBoolean("HARDWAREBUTTON_BOOLEAN", true, activity);
                    TestPreference.setHardwareButtonTest("HARDWAREBUTTON", "done", activity);

                    HardwareButtonTestActivity.databaseRecord();
                    activity.unregisterReceiver(HardwareButtonTestActivity.mReceiver);
                    activity.finish();
                    Bungee.slideLeft(activity);
                }
            }
        }
    }
}
