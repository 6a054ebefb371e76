/*
 * Shows the intro screen for the gyroscope check, reusing the shared start-test layout with a
 * gyroscope image, title and description. Tapping the start area opens GyroscopeTestActivity.
 * Skipping closes this screen and, in "Full" mode, moves on to the Wi-Fi intro. Close or back just
 * leaves with a slide-left animation. The "Test mode" string read from the launching intent is
 * forwarded to whichever screen comes next, so the sequence keeps its mode, and on each resume the
 * banner ad area is shown or hidden from FastSave flags and network state.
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

public class StartGyroscopeTestActivity extends AppCompatActivity{
    TextView textViewSkip;
    ImageView imageClose, imageTest;
    RelativeLayout relativeStartTest;
    TextView result , textInfo;
    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;
    AdView ad_mob_banner_view;

    /**
     * Mode string from the "Test mode" extra; the skip handler compares it with "Full", "Single"
     * and "Group", and it is passed on unchanged.
     */
    String testmode;

    /**
     * Set to the current instance in onCreate so AdMobConsent can hand it to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startGyroscopeTestActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startGyroscopeTestActivity = this;

        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo= findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.gyroscope_test);

        result.setText("Gyroscope Test");
        textInfo.setText(getResources().getString(R.string.gyroscopetestinfo));

        // Read before the listeners are attached, because they copy it into each outgoing intent.
        testmode = getIntent().getStringExtra("Test mode");


        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StartGyroscopeTestActivity.this, GyroscopeTestActivity.class);
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(StartGyroscopeTestActivity.this);

            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing before starting the next screen takes this intro off the back stack,
                // so back from the Wi-Fi intro does not return here; startActivity still works
                // from a finishing activity.
                finish();
                Bungee.slideLeft(StartGyroscopeTestActivity.this);

                // Only a Full run continues, to the Wi-Fi intro; Single and Group runs just close
                // this screen.
                if(testmode.equals("Full")){



                    Intent intent = new Intent(StartGyroscopeTestActivity.this, StartWifiTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartGyroscopeTestActivity.this);


                }
                else if (testmode.equals("Single")){

                }

                else if(testmode.equals("Group")){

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

        // Runs on every resume, not just on creation, so a change to the ad flags or to
        // connectivity while away is picked up when the user returns.
        AdMobConsent();

    }

    /**
     * Picks one outcome from the FastSave flags: REMOVE_ADS set or no network hides the ad layout;
     * an EEA user whose consent is not yet recorded goes to the consent flow with no ad loaded
     * here; everyone else gets LoadAd. For example, online with EEA_USER true and ADS_CONSENT_SET
     * false leads only to DoConsentProcess.
     */
    private void AdMobConsent(){

        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){

            if(QuaranorClass.isOnline(StartGyroscopeTestActivity.this)){

                if(FastSave.getInstance().getBoolean("EEA_USER")){

                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){

                        LoadAd();

                    }
                    else {

                        QuaranorClass.DoConsentProcess(StartGyroscopeTestActivity.this,startGyroscopeTestActivity);

                    }
                }
                else {

                    LoadAd();
                }
            }
            else {

                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);

            }

        }

        else {

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Builds the banner request, adding the AdMob extras bundle with npa set to "1" only when
     * SHOW_NON_PERSONALIZE_ADS is true, then makes the ad layout visible and loads the banner; any
     * exception is printed and the ad is left unloaded.
     */
    private void LoadAd(){

        try {

            Bundle extras = new Bundle();
            extras.putString("npa","1");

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

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Adds the slide-left animation to leaving through the back key.
        BackScreen();
    }

    private void BackScreen(){

        finish();
        Bungee.slideLeft(StartGyroscopeTestActivity.this);

    }
}
