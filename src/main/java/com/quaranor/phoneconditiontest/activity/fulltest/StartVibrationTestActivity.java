/*
 * Shows the intro screen for the vibration test and chooses the next intro when the user skips.
 * onCreate looks up the default proximity sensor once. On API 23 and above, the skip handler
 * combines that sensor with a fingerprint-hardware check to choose between the proximity,
 * fingerprint and front camera intros. Start opens VibrationTestActivity with the received test
 * mode, and close and back finish with a slide-left transition. Every onResume reruns the ad check
 * that shows or hides the banner.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;

import spencerstudios.com.bungeelib.Bungee;

public class StartVibrationTestActivity extends AppCompatActivity {
    // Testing Variables
    RelativeLayout relativeStartTest;
    TextView textViewSkip;
    ImageView imageClose, imageTest;
    TextView result, textInfo;
    String testmode;
    /**
     * Static handle to the latest instance, set in onCreate so onResume can pass it to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startVibrationTestActivity;
    SensorManager sensorManager;
    Sensor sensor_pro;

    // Ads Variable
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    // Ads Declaration
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startVibrationTestActivity = this;
        sensorManager =(SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no proximity sensor, and the skip
        // routing reads null as "skip the proximity intro". The lookup happens once, so every skip
        // in this instance uses the same result.
        sensor_pro = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Id Declaration
        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo = findViewById(R.id.text_info);

        // Setting Testing Variables
        imageTest.setImageResource(R.drawable.vibration_test);
        result.setText("Vibration Test");
        textInfo.setText(getResources().getString(R.string.vibrationtestinfo));
        Intent intent = getIntent();
        // Mode forwarded to the next screen. Skip routes differently for "Full" and "Group", and
        // "Single" only closes this screen.
        testmode = intent.getStringExtra("Test mode");


        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartVibrationTestActivity.this, VibrationTestActivity.class);
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(StartVibrationTestActivity.this);
            }
        });
        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before the next intro starts, so Back from that intro does not
                // return here.
                finish();
                Bungee.slideLeft(StartVibrationTestActivity.this);
                if (testmode.equals("Full")){
                    // FingerprintManager is available from API 23 (M). Below that level the
                    // fingerprint check is never attempted, and only the proximity sensor decides.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        // A missing fingerprint service counts as no hardware, because the &&
                        // stops before isHardwareDetected is called.
                        boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                        // Full mode on API 23+: with neither a proximity sensor nor a fingerprint
                        // reader, go to the front camera intro. A proximity sensor wins whatever
                        // the fingerprint result; otherwise a fingerprint reader leads to the
                        // fingerprint intro. Example: a phone with a fingerprint reader but no
                        // proximity sensor fails the first two tests and opens
                        // StartFingerprintTestActivity.
                        if (sensor_pro == null && !hardwareDetected) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFrontCameraTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        } else if (sensor_pro != null) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartProximityTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        } else if (hardwareDetected) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFingerprintTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        } else if (sensor_pro ==null){
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFingerprintTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }
                        else if (!hardwareDetected)
                        {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFrontCameraTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }

                    }
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        // Below API 23, Full mode picks the proximity intro when the sensor exists
                        // and the front camera intro otherwise.
                        if (sensor_pro == null ) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFrontCameraTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }
                        else if (sensor_pro != null) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartProximityTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }
                    }

                }
                else if (testmode.equals("Single")){
                }
                else if (testmode.equals("Group")){
                    // Group mode on API 23+: a proximity sensor leads to the proximity intro.
                    // Without one, both remaining branches open the fingerprint intro, so
                    // hardwareDetected does not change the outcome. Example: a phone with no
                    // proximity sensor and no fingerprint reader still opens
                    // StartFingerprintTestActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                         if (sensor_pro != null) {
                             Intent intent = new Intent(StartVibrationTestActivity.this, StartProximityTestActivity.class);
                             intent.putExtra("Test mode", testmode);
                             startActivity(intent);
                             Bungee.slideRight(StartVibrationTestActivity.this);
                         }  else if (hardwareDetected) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFingerprintTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        } else if (sensor_pro ==null){
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartFingerprintTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }
                    }
                    else  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Below API 23, Group mode opens the proximity intro only when the sensor
                        // exists. Without one, skip just closes this screen.
                        if (sensor_pro != null) {
                            Intent intent = new Intent(StartVibrationTestActivity.this, StartProximityTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartVibrationTestActivity.this);
                        }
                    }

                }

            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and back share BackScreen, so both finish with the same slide-left
                // transition.
                BackScreen();
            }
        });

    }

    // Ads Codes
    @Override
    protected void onResume() {
        super.onResume();
        // The ad check runs on each resume, so returning from the vibration test re-reads the
        // saved ad flags.
        AdMobConsent();
    }

    private void AdMobConsent(){

        // REMOVE_ADS or an offline device hides the banner. An EEA user without saved consent goes
        // to DoConsentProcess, leaving the banner untouched. All other users load a banner.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (QuaranorClass.isOnline(StartVibrationTestActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        QuaranorClass.DoConsentProcess(StartVibrationTestActivity.this, startVibrationTestActivity);
                    }
                }else {
                    LoadAd();
                }

            }else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    // Loading Banner Ad
    private void LoadAd(){
        try {
            Bundle extras = new Bundle();
            // "npa" = "1" requests non-personalized ads and is attached only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            // The container is shown before loading, which reverses a GONE left by an earlier
            // offline or ads-removed resume.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        }catch (Exception e){
            // Errors while building or loading the banner are printed and ignored, so the screen
            // keeps working without an ad.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and BackScreen adds the slide-left
        // animation.
        super.onBackPressed();
        BackScreen();
    }

    // Back screen from here
    private void BackScreen(){
        finish();
        Bungee.slideLeft(StartVibrationTestActivity.this);
    }
}
