/*
 * Shows the introduction screen for the GPS check on the shared activity_start_test layout.
 * Starting the test requires passing two checks in order. First, Dexter must report both fine and
 * coarse location permission granted. Then the GPS provider must be enabled; a missing permission
 * gives an error toast, and GPS switched off opens gpsDailog, which can send the user to the
 * system location settings. The light sensor looked up in onCreate is used only by Skip in Full
 * mode, to choose StartLightTestActivity when the device has one and StartChargerTestActivity when
 * it does not. On every resume, AdMobConsent chooses between hiding the banner, loading it, or
 * running the consent flow.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartGpsTestActivity extends AppCompatActivity {

    public static Activity startGpsTestActivity;
    RelativeLayout relativeStartTest;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    String testmode;
    /**
     * Used only to look up the light sensor once in onCreate.
     */
    SensorManager sensorManager;
    Sensor sensor_lgt;
    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;
    RelativeLayout rel_ad_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startGpsTestActivity = this;
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an ambient light sensor, and Skip in
        // Full mode uses that null to choose the next screen.
        sensor_lgt = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.gps_test);
        result.setText("GPS Test");
        textInfo.setText(getResources().getString(R.string.gpstestinfo));
        testmode = getIntent().getStringExtra("Test mode");
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both location permissions are requested together and checked again on every tap.
                Dexter.withActivity(StartGpsTestActivity.this)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // A denial of either location permission blocks the test; only
                                // when both are granted is the GPS provider state checked.
                                if (report.areAllPermissionsGranted()) {
                                    LocationManager locationManager = (LocationManager)
                                           getSystemService(Context.LOCATION_SERVICE);
                                    // Getting GPS status
                                    Boolean gps_statusCheck= locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                    if (gps_statusCheck) {
                                        Intent tstrt = new Intent(StartGpsTestActivity.this,GpsTestActivity.class);
                                        tstrt.putExtra("Test mode",testmode);
                                        startActivity(tstrt);
                                        Bungee.slideRight(StartGpsTestActivity.this);
                                    }else {
                                        // Nothing here waits for the user to come back from
                                        // settings; the test opens only after another tap on the
                                        // start area.
                                        gpsDailog();
                                    }
                                }else {
                                    QuaranorClass.ShowErrorToast(StartGpsTestActivity.this,
                                            "You have to allow location permission to apply this test!");
                                }
                            }
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system permission dialog appear
                                // without a custom rationale screen first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        // Single and Group modes only close this screen; only Full mode opens a next start screen.
        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before the next start screen launches, so Back from that
                // screen skips over the GPS introduction.
                finish();
                Bungee.slideLeft(StartGpsTestActivity.this);

                // Full test
                if(testmode.equals("Full")) {
                    // For example, on a phone with no light sensor the Full sequence goes from GPS
                    // straight to the charger start screen and skips the light test.
                    if (sensor_lgt == null) {
                        Intent tstrt = new Intent(StartGpsTestActivity.this,StartChargerTestActivity.class);
                        tstrt.putExtra("Test mode",testmode);
                        startActivity(tstrt);
                        Bungee.slideRight(StartGpsTestActivity.this);
                    }else if (sensor_lgt != null) {
                        Intent tstrt = new Intent(StartGpsTestActivity.this,StartLightTestActivity.class);
                        tstrt.putExtra("Test mode",testmode);
                        startActivity(tstrt);
                        Bungee.slideRight(StartGpsTestActivity.this);
                    }
                    // Single Test
                }else if(testmode.equals("Single")) {

                }
                // Group Test
                else if(testmode.equals("Group")) {

                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             BackScreen();
            }
        });

    }
    private void gpsDailog(){
        // The transparent window background lets the custom_app_dialog layout's own shape show.
        // Because setCancelable(false) is set, Back and outside taps cannot close the dialog; only
        // its two buttons can.
        final Dialog dialog = new Dialog(StartGpsTestActivity.this);
        final Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature must be dropped before setContentView, because the framework rejects
        // window feature requests after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);

        TextView p = (TextView) dialog.findViewById(R.id.text);
        p.setText("Gps is not enabled. Please turn on location to high accuracy to apply this test.");
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the user on the start screen with the test not started.
                dialog.dismiss();
            }
        });
        dialogButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before settings open, so it is gone when the user
                // returns and can simply tap start again.
                dialog.dismiss();
                Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(in);
            }
        });
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from location settings, so the banner
        // decision is made again each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A stored REMOVE_ADS flag or no network hides the ad area. EEA users need ADS_CONSENT_SET
        // before LoadAd runs; otherwise DoConsentProcess runs and the banner visibility is not
        // touched here.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(StartGpsTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(StartGpsTestActivity.this, startGpsTestActivity);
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

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // "npa" = "1" is AdMob's non-personalized ads flag; it is sent only when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        } catch (Exception e) {
            // Any exception while building or loading the request is printed and dropped, so the
            // screen works without a banner.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling already finishes the activity; BackScreen adds the slide-left
        // transition and opens no further test.
        BackScreen();
    }
    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartGpsTestActivity.this);
    }
}
