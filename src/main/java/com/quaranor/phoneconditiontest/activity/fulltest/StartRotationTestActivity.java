/*
 * Shows the rotation test intro on the shared start-test layout and passes the caller's "Test
 * mode" on to the next screen. onCreate also looks up the default sensors, and the gyroscope
 * lookup later steers Skip. The start area opens RotationTestActivity. Skip finishes this screen
 * and, in Full or Group mode, picks the following intro based on whether a gyroscope exists. Every
 * onResume reruns the ad decision, which uses FastSave flags, connectivity and the consent state.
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

public class StartRotationTestActivity extends AppCompatActivity {

    /**
     * Newest instance, set in onCreate. It is passed to QuaranorClass.DoConsentProcess as its
     * activity argument.
     */
    public static Activity startRotationTestActivity;

    RelativeLayout relativeStartTest, rel_ad_layout;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Sensor lookups are done once in onCreate. getDefaultSensor returns null when the device has
     * no sensor of that type.
     */
    SensorManager sensorManager;
    Sensor sensor_acc, sensor_rot, sensor_gyr;

    /**
     * The "Test mode" extra. "Full" and "Group" route Skip onward, and "Single" or an unmatched
     * value only closes this screen.
     */
    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        //Entry point of ROTATION TEST
        startRotationTestActivity = this;

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // sensor_gyr is read later by the Skip handler to choose the next intro, so it must be set
        // before any click.
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView) findViewById(R.id.imageView_close);
        imageTest = (ImageView) findViewById(R.id.imageView_test);
        result = (TextView) findViewById(R.id.text_information);
        textInfo = (TextView) findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.rotation_test);
        result.setText("Rotation Test");
        textInfo.setText(getResources().getString(R.string.rotationtestinfo));

        //get the Test mode passed by the caller
        testmode = getIntent().getStringExtra("Test mode");

        // Not finishing here keeps this intro beneath RotationTestActivity in the back stack.
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rotation_activity = new Intent(StartRotationTestActivity.this, RotationTestActivity.class);
                rotation_activity.putExtra("Test mode", testmode);
                startActivity(rotation_activity);
                // Called straight after startActivity so that the slide applies to this launch.
                Bungee.slideRight(StartRotationTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //finish the current activity which is running
                finish();
                // The code after finish() still runs, since the activity closes only after the
                // handler returns.
                Bungee.slideLeft(StartRotationTestActivity.this);

                // Full mode always moves on. With a gyroscope it opens StartGyroscopeTestActivity,
                // and without one it opens StartWifiTestActivity.
                if (testmode.equals("Full")) {

                    if (sensor_gyr != null) {

                        Intent Gyroscope = new Intent(StartRotationTestActivity.this, StartGyroscopeTestActivity.class);
                        Gyroscope.putExtra("Test mode", testmode);
                        startActivity(Gyroscope);
                        Bungee.slideRight(StartRotationTestActivity.this);

                    } else if (sensor_gyr == null) {

                        Intent WifiTestActivity = new Intent(StartRotationTestActivity.this, StartWifiTestActivity.class);
                        WifiTestActivity.putExtra("Test mode", testmode);
                        startActivity(WifiTestActivity);
                        Bungee.slideRight(StartRotationTestActivity.this);
                    }

                } else if (testmode.equals("Single")) {
                } else if (testmode.equals("Group")) {

                    // Group mode continues only to the gyroscope intro. Example: on a device with
                    // no gyroscope, Skip in "Group" closes this screen and opens nothing.
                    if (sensor_gyr != null) {

                        Intent Gyroscope = new Intent(StartRotationTestActivity.this, StartGyroscopeTestActivity.class);
                        Gyroscope.putExtra("Test mode", testmode);
                        startActivity(Gyroscope);
                        Bungee.slideRight(StartRotationTestActivity.this);
                    }
                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through BackScreen, like the back key, so both end with the slide-left
                // animation.
                BackScreen();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume so that the ad area is decided again whenever the screen returns to
        // the front.
        AdMobConsent();
    }

    /**
     * Checks run in this order: REMOVE_ADS, connectivity, EEA_USER, ADS_CONSENT_SET. Example:
     * online, EEA_USER true and ADS_CONSENT_SET false calls DoConsentProcess and loads no banner;
     * offline hides the ad area whatever the other flags are.
     */
    private void AdMobConsent() {

        //Check if remove ads is TRUE or FALSE. If TRUE means don't show ads, if FALSE means show ads

        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        } else {

            // Check if there is an active internet connection
            if (QuaranorClass.isOnline(StartRotationTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    //check if user have already select the ADS CONSENT BOX
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        // Passes this screen together with the static instance set in onCreate.
                        QuaranorClass.DoConsentProcess(StartRotationTestActivity.this, startRotationTestActivity);
                    }

                } else {

                    LoadAd();
                }

            } else {
                // If internet not there hide the AD layout
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the banner request, shows the container and loads the ad. Exceptions are printed and
     * not propagated.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks AdMob for non-personalized ads, and it is attached only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                banner_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            // A prior resume may have set the container to GONE, so it is made visible before
            // loading.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes the screen, and BackScreen adds the slide-left exit
        // transition.
        BackScreen();
    }

    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartRotationTestActivity.this);
    }
}
