/*
 * Shows the intro screen for the touchscreen test and routes the user onward. Start opens
 * TouchScreenTestActivity with the received test mode; Skip finishes this screen and continues to
 * the speaker intro only in Full mode. Each onResume runs the ad check, whose load step also
 * prepares an interstitial ad. Back shows that interstitial only when the shared
 * QuaranorHelper.is_come_from_home flag is set and ads are not removed. Back and close both end in
 * BackScreen, either directly or after the interstitial is closed, and BackScreen clears that
 * flag.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;

import spencerstudios.com.bungeelib.Bungee;

public class StartTouchScreenTestActivity extends AppCompatActivity {

    // Testing Variables
    RelativeLayout relativeStartTest;
    TextView textViewSkip;
    ImageView imageClose, imageTest;
    TextView result, textInfo;
    String test_mode;
    /**
     * Static handle to the latest instance, set in onCreate before onResume hands it to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startTouchScreenTestActivity;

    // Ads Variable
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    // Ads Declaration
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startTouchScreenTestActivity = this;

        // Id Declaration
        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo = findViewById(R.id.text_info);

        // Setting Testing Variables
        imageTest.setImageResource(R.drawable.screen_test);
        result.setText("Touchscreen Test");
        textInfo.setText(getResources().getString(R.string.touchscreentestinfo));
        Intent intent = getIntent();
        // Mode forwarded to the next screen. Skip acts only on "Full"; "Single" and "Group" just
        // close this screen.
        test_mode = intent.getStringExtra("Test mode");

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call Touchscreen Test Class here
                Intent intent = new Intent(StartTouchScreenTestActivity.this, TouchScreenTestActivity.class);
                intent.putExtra("Test mode", test_mode);
                startActivity(intent);
                Bungee.slideRight(StartTouchScreenTestActivity.this);
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before the speaker intro starts drops this intro from the back stack.
                finish();
                Bungee.slideLeft(StartTouchScreenTestActivity.this);
                if (test_mode.equals("Full")){
                    Intent intent = new Intent(StartTouchScreenTestActivity.this, StartSpeakerTestActivity.class);
                    intent.putExtra("Test mode", test_mode);
                    startActivity(intent);
                    Bungee.slideRight(StartTouchScreenTestActivity.this);
                }
                else if (test_mode.equals("Single")){
                }
                else if (test_mode.equals("Group")){
                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes straight to BackScreen and never shows the interstitial, even in
                // cases where the back button would.
                BackScreen();
            }
                                      });
        }


    // Ads Codes
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner and interstitial are requested again each time the
        // screen returns to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent(){

        // Order of checks: REMOVE_ADS or an offline device hides the banner. An EEA user without
        // saved consent goes to DoConsentProcess. Everyone else reaches LoadAd, which loads both
        // the banner and the interstitial.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (QuaranorClass.isOnline(StartTouchScreenTestActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        QuaranorClass.DoConsentProcess(StartTouchScreenTestActivity.this, startTouchScreenTestActivity);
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
            // The "npa" = "1" extra, which requests non-personalized ads, is added only when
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
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // This method loads interstitial ad
            ad_mob_interstitial = new InterstitialAd(StartTouchScreenTestActivity.this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            // Reuses the banner's request object, so the interstitial gets the same personalized
            // or non-personalized setting.
            interstitial_adRequest = banner_adRequest;
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });


        }catch (Exception e){
            // A failure anywhere above is printed and swallowed. If it happens before the
            // interstitial is assigned, back later finds no ad and leaves directly.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back Screen from here
        if (QuaranorHelper.is_come_from_home) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
                    ShowInterstitialAd();
                }else{
                    BackScreen();
                }
        }else{
            BackScreen();
        }
    }


    // Ads Codes
    private void ShowInterstitialAd(){
        // Falls back to BackScreen when no interstitial exists or it has not finished loading, so
        // a back press always leaves the screen.
        if (ad_mob_interstitial != null){
            if (ad_mob_interstitial.isLoaded()){
                ad_mob_interstitial.show();
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }

    // Back screen from here
    private void BackScreen(){
        // Clearing the shared flag means a later visit shows an ad on back only if some other
        // screen sets the flag again.
        QuaranorHelper.is_come_from_home = false;
        finish();
        Bungee.slideLeft(StartTouchScreenTestActivity.this);
    }

}
