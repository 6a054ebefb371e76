/*
 * Shows the intro screen for the headphone check and lets the test start only when a wired headset
 * is plugged in. Starting checks the wired headset state through AudioManager. If none is on, a
 * dialog says whether a Bluetooth headset is connected instead or nothing is plugged in;
 * HeadphoneTestActivity opens only with a wired headset. Skipping in "Full" mode moves to the next
 * test in the sequence, chosen from which motion sensors the device has, as looked up once in
 * onCreate. The "Test mode" extra is passed along to the next screen, and on each resume the
 * banner ad is shown, hidden or sent to consent.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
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
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;

import spencerstudios.com.bungeelib.Bungee;

public class StartHeadphoneTestActivity extends AppCompatActivity {
    TextView textViewSkip;
    ImageView imageClose, imageTest;
    RelativeLayout relativeStartTest;
    TextView result, textInfo;
    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;

    /**
     * Used only in onCreate to look up the three sensors; getDefaultSensor gives null for a sensor
     * type the device lacks, and those nulls drive the skip routing.
     */
    SensorManager sensorManager;
    Sensor sensor_acc, sensor_rot, sensor_gyr;

    /**
     * Set in onCreate to this instance and handed to QuaranorClass.DoConsentProcess when consent
     * is still needed.
     */
    public static Activity startHeadphoneTestActivity;

    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startHeadphoneTestActivity = this;

        // Looked up once here, so the skip choice reflects the sensors found when the screen was
        // created.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo = findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.headphone_test);

        result.setText("Headphone Test");
        textInfo.setText(getResources().getString(R.string.headphonetestinfo));

        // Read once; the start and skip handlers forward it unchanged in their intents.
        testmode = getIntent().getStringExtra("Test mode");


        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a wired headset counts; a connected Bluetooth headset still leaves this
                // false.
                boolean isHeadphonePlugIn = handleHeadphonesState(StartHeadphoneTestActivity.this);

                if (!isHeadphonePlugIn) {

                    // When no wired headset is found, the Bluetooth check only picks the dialog
                    // wording; either way the test does not start.
                    if (isBluetoothHeadsetConnected()) {
                        headphoneDialog("Bluetooth headset plug in. Please remove Bluetooth headset and plug in headphone to apply the test.");
                    } else {
                        headphoneDialog("Headphone not plug in. Please plug in headphone to apply the test.");
                    }

                } else {

                    Intent intent = new Intent(StartHeadphoneTestActivity.this, HeadphoneTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartHeadphoneTestActivity.this);

                }

            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing first keeps this intro off the back stack once the next one opens.
                finish();
                Bungee.slideLeft(StartHeadphoneTestActivity.this);

                if (testmode.equals("Full")) {

                    // Continue with the first sensor test the device supports, or Wi-Fi if it has none
                    if(sensor_acc== null && sensor_rot==null && sensor_gyr==null){

                        Intent intent = new Intent(StartHeadphoneTestActivity.this, StartWifiTestActivity.class);
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(StartHeadphoneTestActivity.this);

                    }
                    else{

                        // Example: a device with no accelerometer but with a rotation vector
                        // sensor has sensor_acc null and sensor_rot non-null, so this branch is
                        // passed over and the rotation intro opens next; a device with only a
                        // gyroscope goes to the gyroscope intro.
                        if(sensor_acc!=null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartAccelerometerTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }
                        else if( sensor_rot !=null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartRotationTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }
                        else if( sensor_gyr !=null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartGyroscopeTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }

                        else if(sensor_acc==null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartRotationTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }

                        else if(sensor_rot==null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartGyroscopeTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }

                        else if(sensor_gyr==null){

                            Intent intent = new Intent(StartHeadphoneTestActivity.this, StartWifiTestActivity.class);
                            intent.putExtra("Test mode", testmode);
                            startActivity(intent);
                            Bungee.slideRight(StartHeadphoneTestActivity.this);

                        }
                    }
                } else if (testmode.equals("Single")) {



                } else if (testmode.equals("Group")) {


                }

            }
        });


        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same effect as BackScreen: finish with a slide-left animation.
                finish();
                Bungee.slideLeft(StartHeadphoneTestActivity.this);
            }
        });

    }

    /**
     * True only when a Bluetooth adapter exists, is enabled and reports the headset profile as
     * connected; a device without Bluetooth gets a null adapter and so false.
     */
    public boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                == BluetoothHeadset.STATE_CONNECTED);
    }

    /**
     * Relies on AudioManager.isWiredHeadsetOn; the passed context supplies the audio service,
     * which here is this activity.
     */
    public boolean handleHeadphonesState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Shows a modal message built from custom_app_dialog, reusing its cancel button as an "OK"
     * that dismisses the dialog and hiding the settings button.
     */
    private void headphoneDialog(String message) {

        final Dialog dialog = new Dialog(StartHeadphoneTestActivity.this);

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, which is why the title is removed
        // at this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do nothing; the OK button is the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);


        final TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(message);


        TextView dialogButton = dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButtonExit = dialog.findViewById(R.id.dialogButtonSettings);

        dialogButton.setText("OK");

        dialogButtonExit.setVisibility(View.GONE);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume so ad visibility tracks the stored flags and network state.
        AdMobConsent();

    }

    /**
     * REMOVE_ADS or being offline hides the ad layout. Online non-EEA users load the ad. Online
     * EEA users load it only when ADS_CONSENT_SET is true; otherwise the consent flow starts with
     * this activity's static reference.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (QuaranorClass.isOnline(StartHeadphoneTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        QuaranorClass.DoConsentProcess(StartHeadphoneTestActivity.this, startHeadphoneTestActivity);

                    }
                } else {

                    LoadAd();
                }
            } else {

                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);

            }

        } else {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a non-personalized request with npa "1" when SHOW_NON_PERSONALIZE_ADS is set,
     * otherwise a default one, then shows the layout and loads the banner; exceptions are printed
     * and swallowed.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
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

        // Adds the slide-left exit animation to the back key.
        BackScreen();
    }

    private void BackScreen(){
        finish();
        Bungee.slideLeft(StartHeadphoneTestActivity.this);
    }
}
