/*
 * The launcher: the intro on the first start, the start menu afterwards.
 */
package com.quaranor.phoneconditiontest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaranor.phoneconditiontest.classes.TestPreference;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads whether the intro was seen under the key FIRSTTIME_BOOLEAN. False sends the user
        // to IntroActivity, and true sends them to StartActivity.
        boolean introSeen = TestPreference.getIntroSeen("FIRSTTIME_BOOLEAN", this);
        startActivity(new Intent(this, introSeen ? StartActivity.class : IntroActivity.class));
        // Finishing takes the splash off the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
