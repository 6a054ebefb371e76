/*
 * Presents the microphone test intro using the same start-test layout, with a microphone image, a
 * title and an info string from resources. The incoming "Test mode" extra is kept in testmode and
 * attached to each screen this one opens. The start area launches MicrophoneTestActivity. Skip
 * finishes this screen and, for Full or Group, continues to the headphone test intro. On each
 * resume the ad area is either hidden, handed to the consent flow or filled with a banner,
 * depending on stored FastSave flags and connectivity.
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

public class StartMicrophoneTestActivity extends AppCompatActivity {

    /**
     * Points at the latest instance, assigned in onCreate. QuaranorClass.DoConsentProcess
     * receives it as its activity argument.
     */
    public static Activity startMicrophoneTestActivity;

    RelativeLayout relativeStartTest, rel_ad_layout;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Holds the "Test mode" extra. Skip compares it with "Full", "Single" and "Group"; a value
     * matching none of them only closes the screen.
     */
    String testmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        //Entry point of MICROPHONE TEST
        startMicrophoneTestActivity = this;

        relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView) findViewById(R.id.imageView_close);
        imageTest = (ImageView) findViewById(R.id.imageView_test);
        result = (TextView) findViewById(R.id.text_information);
        textInfo = (TextView) findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.microphone_test);
        result.setText("Microphone Test");
        textInfo.setText(getResources().getString(R.string.microphonetestinfo));

        //get the Test mode passed by the caller
        testmode = getIntent().getStringExtra("Test mode");

        // This screen is left open under MicrophoneTestActivity, so backing out of the test
        // returns here.
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent microphone_activity = new Intent(StartMicrophoneTestActivity.this, MicrophoneTestActivity.class);
                microphone_activity.putExtra("Test mode", testmode);
                startActivity(microphone_activity);
                // Applied immediately after startActivity so that the slide animates this launch.
                Bungee.slideRight(StartMicrophoneTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //finish the current activity which is running
                finish();
                // The code after finish() still executes, because finish() takes effect only once
                // the click handler returns.
                Bungee.slideLeft(StartMicrophoneTestActivity.this);

                // Full and Group share a target, StartHeadphoneTestActivity, with the mode
                // forwarded. Example: "Full" opens the headphone intro carrying "Full", while
                // "Single" ends the chain and returns to the screen that opened this one.
                if (testmode.equals("Full")) {
                    Intent microphone_activity = new Intent(StartMicrophoneTestActivity.this, StartHeadphoneTestActivity.class);
                    microphone_activity.putExtra("Test mode", testmode);
                    startActivity(microphone_activity);
                    Bungee.slideRight(StartMicrophoneTestActivity.this);
                } else if (testmode.equals("Single")) {
                } else if (testmode.equals("Group")) {
                    Intent microphone_activity = new Intent(StartMicrophoneTestActivity.this, StartHeadphoneTestActivity.class);
                    microphone_activity.putExtra("Test mode", testmode);
                    startActivity(microphone_activity);
                    Bungee.slideRight(StartMicrophoneTestActivity.this);
                }

            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon finishes the screen without opening any next step, in every mode.
                finish();
                Bungee.slideLeft(StartMicrophoneTestActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called from onResume rather than onCreate, so the ad decision is repeated whenever this
        // screen returns to the front.
        AdMobConsent();
    }

    /**
     * Order of checks: REMOVE_ADS first, then connectivity, then EEA_USER, then ADS_CONSENT_SET.
     * For example, online with EEA_USER true and no consent set starts DoConsentProcess instead of
     * loading; EEA_USER false loads the banner without consulting ADS_CONSENT_SET.
     */
    private void AdMobConsent() {

        //Check if remove ads is TRUE or FALSE. If TRUE means don't show ads, if FALSE means show ads

        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        } else {

            // Check if there is an active internet connection
            if (QuaranorClass.isOnline(StartMicrophoneTestActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {

                    //check if user have already select the ADS CONSENT BOX
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {

                        LoadAd();

                    } else {

                        QuaranorClass.DoConsentProcess(StartMicrophoneTestActivity.this, startMicrophoneTestActivity);
                    }

                } else {

                    LoadAd();
                }

            } else {
                // If internet not there hide the AD layout
                rel_ad_layout = findViewById(R.id.ad_layout);
                // Offline, the ad area is collapsed to GONE so that it takes no space.
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses between a non-personalized and a default AdRequest, shows the ad container and loads
     * the banner. Failures are only printed.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // "npa" = "1" is the AdMob network extra for non-personalized ads. It reaches the
            // request only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                banner_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Needed because a previous resume may have left the container GONE.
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
        // BackScreen runs after the default back handling so that the slide-left transition is set
        // for the close.
        BackScreen();
    }

    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartMicrophoneTestActivity.this);
    }
}
