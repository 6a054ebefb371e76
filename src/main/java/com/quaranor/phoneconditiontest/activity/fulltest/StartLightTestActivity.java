/*
 * Shows the intro screen for the light sensor test on the shared start-test layout, filled with a
 * light sensor image, title and info text. The "Test mode" extra read in onCreate is passed on
 * unchanged. Tapping the start area opens LightTestActivity. Skip closes this screen and, in Full
 * or Group mode, opens the charger test intro. Every onResume reruns the ad logic, where FastSave
 * flags, a connectivity check and the consent state decide whether the ad area is hidden, consent
 * is requested or a banner is loaded.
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

public class StartLightTestActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate. It is passed to
     * QuaranorClass.DoConsentProcess as the activity argument.
     */
    public static Activity startLightTestActivity;

    RelativeLayout relativeStartTest, rel_ad_layout;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Mode string from the launching Intent. With "Full" or "Group", Skip continues to the next
     * intro screen; with "Single" or any other value, Skip just closes this one.
     */
    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        //Entry point of Light TEST
        startLightTestActivity = this;

        relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView) findViewById(R.id.imageView_close);
        imageTest = (ImageView) findViewById(R.id.imageView_test);
        result = (TextView) findViewById(R.id.text_information);
        textInfo = (TextView) findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.light_sensor_test);
        result.setText("Light Sensor Test");
        textInfo.setText(getResources().getString(R.string.lighttestinfo));

        //get the Test mode passed by the caller
        testmode = getIntent().getStringExtra("Test mode");

        // Starting the test does not finish this screen, so it stays beneath LightTestActivity in
        // the back stack.
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent light_activity = new Intent(StartLightTestActivity.this, LightTestActivity.class);
                light_activity.putExtra("Test mode", testmode);
                startActivity(light_activity);
                // The transition is set right after startActivity so that it applies to this
                // launch.
                Bungee.slideRight(StartLightTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //finish the current activity which is running
                finish();
                // finish() only schedules the close, so the branch below still runs and can open
                // the next intro screen.
                Bungee.slideLeft(StartLightTestActivity.this);

                // Example: with mode "Group" the user lands on StartChargerTestActivity carrying
                // "Group". With "Single" this screen closes and the user returns to whatever
                // opened it.
                if (testmode.equals("Full")) {
                    Intent light_activity = new Intent(StartLightTestActivity.this, StartChargerTestActivity.class);
                    light_activity.putExtra("Test mode", testmode);
                    startActivity(light_activity);
                    Bungee.slideRight(StartLightTestActivity.this);
                } else if (testmode.equals("Single")) {

                } else if (testmode.equals("Group")) {
                    Intent light_activity = new Intent(StartLightTestActivity.this, StartChargerTestActivity.class);
                    light_activity.putExtra("Test mode", testmode);
                    startActivity(light_activity);
                    Bungee.slideRight(StartLightTestActivity.this);
                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the chain here whatever the mode, unlike Skip.
                finish();
                Bungee.slideLeft(StartLightTestActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad area is decided again each time the user comes back from
        // the test screen.
        AdMobConsent();
    }

    /**
     * Trace: REMOVE_ADS false, online, EEA_USER true and ADS_CONSENT_SET false lead to
     * DoConsentProcess, and no banner is loaded in this call. The same flags with ADS_CONSENT_SET
     * true, or with EEA_USER false, lead to LoadAd. REMOVE_ADS true or no connection hides the ad
     * area.
     */
    private void AdMobConsent() {

        //Check if remove ads is TRUE or FALSE. If TRUE means don't show ads, if FALSE means show ads

        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        } else {

            // Check if there is an active internet connection
            if (QuaranorClass.isOnline(StartLightTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    //check if user have already select the ADS CONSENT BOX
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        QuaranorClass.DoConsentProcess(StartLightTestActivity.this, startLightTestActivity);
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
     * Builds a banner request, makes the ad area visible and starts loading into banner_ad. Any
     * exception is printed and not rethrown.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads. The bundle is
            // attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                banner_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Made visible here because an earlier resume may have set the area to GONE while
            // offline or with REMOVE_ADS on.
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
        // super.onBackPressed() already closes the activity; BackScreen adds the slide-left exit
        // animation.
        BackScreen();
    }

    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartLightTestActivity.this);
    }
}
