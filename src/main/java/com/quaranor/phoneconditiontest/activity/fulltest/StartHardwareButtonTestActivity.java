/*
 * Shows the intro screen for the hardware button check, using the shared start-test layout with
 * its own image, title and description. Starting opens HardwareButtonTestActivity, while skipping
 * closes this screen and, in "Full" or "Group" mode, moves on to the vibration intro. The "Test
 * mode" extra received here is copied into each intent this screen starts, so later screens keep
 * the same mode. Close and back both finish with a slide-left animation, and each resume decides
 * whether to show the banner ad, hide it or ask for consent.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Intent;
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

public class StartHardwareButtonTestActivity extends AppCompatActivity {

    TextView textViewSkip;
    ImageView imageClose, imageTest;
    RelativeLayout relativeStartTest;
    TextView result, textInfo;
    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;

    /**
     * Holds the latest instance, set in onCreate, and is passed to QuaranorClass.DoConsentProcess
     * when consent is still needed.
     */
    public static Activity startHardwarebuttonTestActivity;

    /**
     * Comes from the launching intent's "Test mode" extra; the skip handler compares it with
     * "Full", "Single" and "Group".
     */
    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startHardwarebuttonTestActivity = this;

        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo= findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.hardwarebutton_test);

        result.setText("Hardware Buttons Test");
        textInfo.setText(getResources().getString(R.string.hardwarebuttontestinfo));

        testmode = getIntent().getStringExtra("Test mode");


        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the mode so the test screen knows which sequence it belongs to.
                Intent intent = new Intent(StartHardwareButtonTestActivity.this, HardwareButtonTestActivity.class);
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(StartHardwareButtonTestActivity.this);


            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is finished first so it drops out of the back stack before any next
                // intro is started; startActivity still works from a finishing activity.
                finish();
                Bungee.slideLeft(StartHardwareButtonTestActivity.this);

                // Full and Group runs both continue to StartVibrationTestActivity; a Single run
                // only closes this screen.
                if (testmode.equals("Full")) {


                    Intent intent = new Intent(StartHardwareButtonTestActivity.this, StartVibrationTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartHardwareButtonTestActivity.this);


                } else if (testmode.equals("Single")) {

                } else if (testmode.equals("Group")) {
                    Intent intent = new Intent(StartHardwareButtonTestActivity.this, StartVibrationTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartHardwareButtonTestActivity.this);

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

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on every resume so the ad state follows changes to the stored flags or to
        // connectivity.
        AdMobConsent();

    }

    /**
     * With REMOVE_ADS set, or when offline, the ad layout is hidden. Online non-EEA users load the
     * ad straight away. EEA users load it only once ADS_CONSENT_SET is true; otherwise the consent
     * flow is started and nothing is loaded here.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (QuaranorClass.isOnline(StartHardwareButtonTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        QuaranorClass.DoConsentProcess(StartHardwareButtonTestActivity.this, startHardwarebuttonTestActivity);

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
     * The npa extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a
     * plain request is built. The ad layout is made visible before loading, and any exception is
     * printed and leaves the banner unloaded.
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

        // Gives the back key the same slide-left exit animation as the close button.
        BackScreen();
    }

    private void BackScreen(){

        finish();
        Bungee.slideLeft(StartHardwareButtonTestActivity.this);

    }
}
