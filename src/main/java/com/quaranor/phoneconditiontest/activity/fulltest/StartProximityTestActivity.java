/*
 * Shows the proximity sensor test intro on the shared start-test layout and forwards the caller's
 * "Test mode" to whichever screen follows. The start area opens ProximityTestActivity. Skip closes
 * this screen and picks the next intro from the mode, the Android version and whether fingerprint
 * hardware is detected. The close icon and the back key both end here through BackScreen. Each
 * onResume decides the ad area from FastSave flags, connectivity and the consent state, either
 * hiding it, starting the consent flow or loading a banner.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class StartProximityTestActivity extends AppCompatActivity {

    /**
     * Latest instance, set in onCreate. It is handed to QuaranorClass.DoConsentProcess as its
     * activity argument.
     */
    public static Activity startProximityTestActivity;

    RelativeLayout relativeStartTest, rel_ad_layout;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    /**
     * The "Test mode" extra. "Full" and "Group" decide the route taken by Skip, and "Single" or
     * any other value just closes the screen.
     */
    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        //Entry point of PROXIMITY TEST
        startProximityTestActivity = this;

        relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView) findViewById(R.id.imageView_close);
        imageTest = (ImageView) findViewById(R.id.imageView_test);
        result = (TextView) findViewById(R.id.text_information);
        textInfo = (TextView) findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.proximity_sensor_test);
        result.setText("Proximity Sensor Test");
        textInfo.setText(getResources().getString(R.string.proximitytestinfo));

        //get the Test mode passed by the caller
        testmode = getIntent().getStringExtra("Test mode");

        // The intro stays in the back stack under ProximityTestActivity because finish() is not
        // called here.
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent proximity_activity = new Intent(StartProximityTestActivity.this, ProximityTestActivity.class);
                proximity_activity.putExtra("Test mode", testmode);
                startActivity(proximity_activity);
                // The slide transition follows startActivity so that it animates this launch.
                Bungee.slideRight(StartProximityTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //finish the current activity which is running
                finish();
                // finish() does not stop the handler, so the routing below still opens the next
                // screen.
                Bungee.slideLeft(StartProximityTestActivity.this);

                // In Full mode the chain always continues. The fingerprint intro is shown when the
                // hardware exists, otherwise the front camera intro.
                if (testmode.equals("Full")) {

                    // FingerprintManager exists only from API 23 (M), so older devices skip the
                    // lookup. Example: on API 22 Full goes straight to
                    // StartFrontCameraTestActivity; on API 28 without a sensor it also goes there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        // getSystemService can return null, so a missing manager counts as no
                        // hardware detected.
                        boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                        if (hardwareDetected) {

                            Intent Fingerprint = new Intent(StartProximityTestActivity.this, StartFingerprintTestActivity.class);
                            Fingerprint.putExtra("Test mode", testmode);
                            startActivity(Fingerprint);
                            Bungee.slideRight(StartProximityTestActivity.this);

                        } else if (!hardwareDetected) {

                            Intent FrontCamera = new Intent(StartProximityTestActivity.this, StartFrontCameraTestActivity.class);
                            FrontCamera.putExtra("Test mode", testmode);
                            startActivity(FrontCamera);
                            Bungee.slideRight(StartProximityTestActivity.this);
                        }

                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        Intent FrontCamera = new Intent(StartProximityTestActivity.this, StartFrontCameraTestActivity.class);
                        FrontCamera.putExtra("Test mode", testmode);
                        startActivity(FrontCamera);
                        Bungee.slideRight(StartProximityTestActivity.this);
                    }

                } else if (testmode.equals("Single")) {

                } else if (testmode.equals("Group")) {

                    // In Group mode only the fingerprint intro is a possible next step. Without
                    // the hardware, or below API 23, Skip just closes this screen and nothing else
                    // opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

                            Intent Fingerprint = new Intent(StartProximityTestActivity.this, StartFingerprintTestActivity.class);
                            Fingerprint.putExtra("Test mode", testmode);
                            startActivity(Fingerprint);
                            Bungee.slideRight(StartProximityTestActivity.this);
                        }
                    }
                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares BackScreen with the back key, so close and back both finish with a
                // slide-left animation.
                BackScreen();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad logic is rerun on every resume, for example after returning from
        // ProximityTestActivity.
        AdMobConsent();
    }

    /**
     * Trace: REMOVE_ADS true hides the ad area. Otherwise, offline also hides it. Online with
     * EEA_USER false calls LoadAd. Online with EEA_USER true calls LoadAd only if ADS_CONSENT_SET
     * is true, and otherwise calls DoConsentProcess without loading a banner.
     */
    private void AdMobConsent() {

        //Check if remove ads is TRUE or FALSE. If TRUE means don't show ads, if FALSE means show ads

        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        } else {

            // Check if there is an active internet connection
            if (QuaranorClass.isOnline(StartProximityTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    //check if user have already select the ADS CONSENT BOX
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        // Receives this screen and the static instance assigned in onCreate.
                        QuaranorClass.DoConsentProcess(StartProximityTestActivity.this, startProximityTestActivity);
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
     * Builds the request, reveals the ad container and loads the banner. Any exception is printed
     * and swallowed.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // "npa" set to "1" requests non-personalized AdMob ads. The bundle is used only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                banner_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Re-shown because an earlier resume may have hidden the container.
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
        // super.onBackPressed() closes the activity, and BackScreen then sets the slide-left exit
        // transition.
        BackScreen();
    }

    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartProximityTestActivity.this);
    }
}
