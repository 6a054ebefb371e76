/*
 * Fired by StartActivity's 18:00 alarm: posts the evening reminder, whose tap opens StartActivity.
 */
package com.quaranor.phoneconditiontest.firebase;

public class EveningReceiver extends MorningReceiver {

    @Override
    protected int notificationId() {
        return 18;
    }

    @Override
    protected String message() {
        return "Good evening! Run a quick test of your phone.";
    }
}
