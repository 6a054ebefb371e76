/*
 * Host of the quick test. Opened with "Test" = "TouchFront" from the dashboard, it starts
 * QuickTestService and leads to the earpiece step; the steps reopen it with "Earpiece" (retry) or
 * "SpeakerMicrophone" (next). The steps close it through startQuickTestActivity.
 */
package com.quaranor.phoneconditiontest.activity.quicktest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.service.QuickTestService;

import spencerstudios.com.bungeelib.Bungee;

public class StartQuickTestActivity extends AppCompatActivity {

    public static Activity startQuickTestActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startQuickTestActivity = this;
        String test = getIntent().getStringExtra("Test");
        if ("TouchFront".equals(test)) {
            // The service's cellular, charger and GPS checks read these when it starts.
            PhoneConditionTestAppHelper.readSimStrength(this);
            PhoneConditionTestAppHelper.readBattery(this);
            PhoneConditionTestAppHelper.readLocation(this);
            startService(new Intent(this, QuickTestService.class));
        }
        Intent step = new Intent(this, "SpeakerMicrophone".equals(test)
                ? SpeakerMicrophoneQuickTestActivity.class : EarpieceQuickTestActivity.class);
        step.putExtra("TestMode", test);
        startActivity(step);
        Bungee.slideRight(this);
    }
}
