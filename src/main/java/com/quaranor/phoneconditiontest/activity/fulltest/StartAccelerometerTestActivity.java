/*
 * Shows the intro screen for the accelerometer test and routes the user onward. onCreate looks up
 * three motion sensors, fills the layout with the accelerometer image and texts, and reads the
 * "Test mode" extra. Tapping start opens AccelerometerTestActivity with the same mode. Tapping
 * skip closes this screen and, in Full or Group mode, opens a next test chosen by which sensors
 * the device has. Each onResume runs consent and banner logic like the sound test hub, but loads a
 * banner only and no interstitial.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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

public class StartAccelerometerTestActivity extends AppCompatActivity {

    // Variable Declaration
    public static Activity startAccelerometerTestActivity;      // For Getting Start Accelerometer Test Activity

    AdView ad_mob_banner_view;              // Ad Mob Instance
    RelativeLayout rel_ad_layout;           // Layout for Ad
    AdRequest banner_adRequest;             // for Banner Ad

    // All View and Layout
    RelativeLayout relativeStartTest;
    TextView textViewSkip, textInfo, result;
    ImageView imageClose, imageTest;

    SensorManager sensorManager;    // Sensor Manager
    /**
     * getDefaultSensor returns null for a sensor type the device lacks, and the skip handler
     * routes on these nulls.
     */
    Sensor sensor_acc, sensor_gyr, sensor_rot;  // Sensor Instance

    /**
     * Copied from the "Test mode" extra and forwarded unchanged to whichever screen opens next;
     * the skip handler compares it with "Full", "Single" and "Group".
     */
    String testmode;    // Test Mode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image and texts of this layout are filled in below for the accelerometer test.
        setContentView(R.layout.activity_start_test);

        // Check Sensor Availability
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        startAccelerometerTestActivity = this;      // Getting Activity

        // Getting Views
        relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView) findViewById(R.id.imageView_close);
        imageTest = (ImageView) findViewById(R.id.imageView_test);
        result = (TextView) findViewById(R.id.text_information);
        textInfo = (TextView) findViewById(R.id.text_info);

        // set Test Screen
        imageTest.setImageResource(R.drawable.accelerometer_test);
        result.setText("Accelerometer Test");
        textInfo.setText(getResources().getString(R.string.accelerometertestinfo));

        // Getting Test Mode
        testmode = getIntent().getStringExtra("Test mode");

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start keeps this screen on the back stack, unlike skip, which finishes it first.
                Intent myIntent = new Intent(StartAccelerometerTestActivity.this, AccelerometerTestActivity.class);
                myIntent.putExtra("Test mode", testmode);
                startActivity(myIntent);
                Bungee.slideRight(StartAccelerometerTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before the next screen starts removes this intro from the back stack,
                // so back from the next test does not return here.
                finish();
                Bungee.slideLeft(StartAccelerometerTestActivity.this);
                // Full mode example: with neither a rotation vector nor a gyroscope, the next
                // screen is the Wifi test; with a rotation vector, it is the rotation test; with
                // only a gyroscope, it is the gyroscope test.
                if (testmode.equals("Full")){
                    if (sensor_rot==null && sensor_gyr==null){ // Rotation Vector and Gyroscope both not available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartWifiTestActivity.class); // Start Wifi Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_rot != null){ // Rotation Vector available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartRotationTestActivity.class); // Start Rotation Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_gyr != null){ // Gyroscope available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartGyroscopeTestActivity.class); // Start Gyroscope Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_rot == null){ // Rotation Vector not available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartGyroscopeTestActivity.class); // Start Gyroscope Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_gyr == null){ // Gyroscope not available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartWifiTestActivity.class); // Start Wifi Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    }
                } else if (testmode.equals("Single")){

                } else if (testmode.equals("Group")){
                    // Group mode prefers the rotation test, then the gyroscope test, and has no
                    // Wifi branch. Single mode opens nothing further and only closes this screen.
                    if (sensor_rot != null){ // Rotation Vector available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartRotationTestActivity.class); // Start Rotation Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_gyr != null){ // Gyroscope available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartGyroscopeTestActivity.class); // Start Gyroscope Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    } else if (sensor_rot == null){ // Rotation Vector not available
                        // Skip to Next Test
                        Intent myIntent = new Intent(StartAccelerometerTestActivity.this, StartGyroscopeTestActivity.class); // Start Gyroscope Test
                        myIntent.putExtra("Test mode", testmode);
                        startActivity(myIntent);
                        Bungee.slideRight(StartAccelerometerTestActivity.this);
                    }
                }
            }
        });

        // The close icon leaves the same way as back, with no next test in any mode.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change in consent or network state shows up when the user
        // returns.
        AdMobConsent();
    }

    // AdMob Consent
    private void AdMobConsent(){
        // Hides the ad area when REMOVE_ADS is set or there is no network, starts the consent
        // process for an EEA_USER lacking ADS_CONSENT_SET, and otherwise loads the banner.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(StartAccelerometerTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(StartAccelerometerTestActivity.this, startAccelerometerTestActivity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    // Load Ad
    private void LoadAd(){
        // Loads only a banner here. With SHOW_NON_PERSONALIZE_ADS set, the request carries the
        // "npa" = "1" extra that asks AdMob for non-personalized ads. Any error is printed and the
        // screen continues.
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, and BackScreen adds the left slide
        // transition.
        super.onBackPressed();
        BackScreen();
    }

    // Start Back Screen
    private void BackScreen(){
        // Finishes without opening any next test, whatever the mode.
        finish();
        Bungee.slideLeft(StartAccelerometerTestActivity.this);
    }
}
