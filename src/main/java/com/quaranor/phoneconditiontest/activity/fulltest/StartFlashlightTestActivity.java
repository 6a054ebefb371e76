/*
 * Shows the introduction screen for the flashlight check. It reuses the shared activity_start_test
 * layout and fills in its image, title and description in onCreate. Tapping the start area opens
 * FlashlightTestActivity and passes on the incoming "Test mode" extra unchanged. Skip, the close
 * icon and Back all end this screen through BackScreen with a slide-left animation. Each time the
 * screen resumes, AdMobConsent reads stored FastSave flags and the network state to decide whether
 * the banner in ad_layout is hidden, loaded, or whether the QuaranorClass consent flow runs
 * instead.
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

public class StartFlashlightTestActivity extends AppCompatActivity {
    
    /**
     * Set in onCreate and handed to QuaranorClass.DoConsentProcess along with the context.
     */
    public static Activity startFlashlightTestActivity;
    RelativeLayout relativeStartTest;
    TextView textViewSkip, result, textInfo;
    ImageView imageClose, imageTest;
    String testmode;
    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;
    RelativeLayout rel_ad_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startFlashlightTestActivity = this;

        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.flashlight_test);
        result.setText("Flashlight Test");
        textInfo.setText(getResources().getString(R.string.flashlighttestinfo));
        // getStringExtra gives null when the launching Intent has no "Test mode" extra; this class
        // never compares the value, it only forwards it to the test screen.
        testmode = getIntent().getStringExtra("Test mode");
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the back stack under the
                // flashlight test and is shown again when that test closes.
                Intent tstrt = new Intent(StartFlashlightTestActivity.this,FlashlightTestActivity.class);
                tstrt.putExtra("Test mode",testmode);
                startActivity(tstrt);
                Bungee.slideRight(StartFlashlightTestActivity.this);
            }
        });
        // Skip does not move on to another test in any mode; it behaves exactly like the close
        // icon.
        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BackScreen();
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
        // Because this runs in onResume rather than onCreate, the ad decision is made again after
        // every return to this screen, such as after the flashlight test or the consent flow
        // closes.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Order of checks: a stored REMOVE_ADS flag or no network hides the banner; a non-EEA
        // user, or an EEA user with ADS_CONSENT_SET, gets LoadAd; an EEA user without stored
        // consent goes to DoConsentProcess, and this method leaves the banner's visibility as it
        // was.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(StartFlashlightTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(StartFlashlightTestActivity.this, startFlashlightTestActivity);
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
            // The "npa" = "1" network extra is AdMob's request for non-personalized ads; the
            // bundle is attached only when SHOW_NON_PERSONALIZE_ADS is set, otherwise a plain
            // request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            // The ad container is looked up again on each call rather than cached, and it is made
            // visible before the load starts.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        } catch (Exception e) {
            // Any exception from building or loading the request is printed and dropped, so the
            // screen stays usable without a banner.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; BackScreen then adds the
        // slide-left transition.
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartFlashlightTestActivity.this);
    }
}
