/*
 * Shows the introduction screen for the back camera test and decides where the user goes next.
 * onCreate fills the shared start-test layout, checks whether the device has a camera flash and
 * reads the test mode from the launching intent. Start asks Dexter for camera and storage
 * permissions and opens BackCameraTestActivity only when all of them are granted. Skip finishes
 * this screen and, in Full or Group mode on a device with a flash, opens the flashlight start
 * screen. Each resume re-runs the ad consent check, which either hides the banner container or
 * loads a banner into it.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartBackCameraTestActivity extends AppCompatActivity {


    /**
     * Static handle set in onCreate, so it points at the most recently created instance;
     * AdMobConsent passes it to the consent process alongside this.
     */
    public static Activity startBackcameraTestActivity;
    ImageView imageClose, imageTest;
    TextView result,textInfo,textViewSkip;
    RelativeLayout relativeStartTest;
    /**
     * Read once in onCreate and only used by the skip button to decide whether the flashlight
     * start screen follows.
     */
    boolean hasFlash;

    /**
     * Mode string from the "Test mode" extra, forwarded unchanged to the next screen and compared
     * with "Full", "Single" and "Group" when skipping.
     */
    String testmode;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_test);
        startBackcameraTestActivity = this;


        // Asks the package manager whether the device declares a camera flash; a device without
        // one skips straight out of the sequence instead of reaching the flashlight test.
        this.hasFlash = this.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        relativeStartTest=(RelativeLayout)findViewById(R.id.relativelayout_start_test);

        textViewSkip=(TextView)findViewById(R.id.home_lbl_skip);
        imageClose=(ImageView)findViewById(R.id.imageView_close);
        imageTest=(ImageView)findViewById(R.id.imageView_test);
        result=(TextView)findViewById(R.id.text_information);
        textInfo=(TextView)findViewById(R.id.text_info);

        // Show Back Camera test Layout
        imageTest.setImageResource(R.drawable.back_camera_test);
        // activity_start_test is shared by the start screens, so only the image and these two
        // texts make it the back camera screen.
        result.setText("Back Camera Test");
        textInfo.setText(getResources().getString(R.string.backcameratestinfo));

        //Receive test mode from activity
        testmode = getIntent().getStringExtra("Test mode");

        /*
        Back camera Start Test button action
        */

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three permissions are requested together; a single denial sends the flow to
                // the error toast and the user stays on this screen.
                Dexter.withActivity(StartBackCameraTestActivity.this )
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {

                                // check if all permissions are granted or not

                                if (report.areAllPermissionsGranted()) {

                                    // Go to Back Camera test
                                    Intent intent = new Intent(StartBackCameraTestActivity.this, BackCameraTestActivity.class);
                                    // Forwarding the mode lets the test screen continue the same
                                    // Full, Group or Single sequence.
                                    intent.putExtra("Test mode", testmode);
                                    startActivity(intent);
                                    // Bungee is called after startActivity so the slide-right
                                    // transition applies to the screen just opened.
                                    Bungee.slideRight(StartBackCameraTestActivity.this);
                                }
                                else {

                                    QuaranorClass.ShowErrorToast(StartBackCameraTestActivity.this ,"You have to allow camera and storage permission to apply this test!");

                                }

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                                // Continuing the request without a rationale UI lets the system
                                // permission prompt appear again right away.
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });


        /*
        Skip button action
        */

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing first keeps this screen off the back stack, so back from the next
                // screen does not return here.
                finish();
                Bungee.slideLeft(StartBackCameraTestActivity.this);


                // Full and Group both continue to the flashlight start screen, but only when
                // hasFlash is true; Single mode opens nothing, so skipping just closes this
                // screen.
                if(testmode.equals("Full")){


                    // Flashlight test only on devices with a flash
                    if(hasFlash)
                    {

                        Intent intent = new Intent(StartBackCameraTestActivity.this, StartFlashlightTestActivity.class);
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(StartBackCameraTestActivity.this);


                    }

                }
                else if(testmode.equals("Single")){


                }
                else if(testmode.equals("Group")){


                    // Flashlight test only on devices with a flash
                    if(hasFlash)
                    {

                        Intent intent = new Intent(StartBackCameraTestActivity.this, StartFlashlightTestActivity.class);
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(StartBackCameraTestActivity.this);

                    }


                }

            }
        });

        /*
        * Close button action
        * */

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares BackScreen with the hardware back button, so both leave with the same
                // slide-left transition.
                BackScreen();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the banner state is checked again when the user returns from
        // the test or consent screens.
        AdMobConsent();

    }


    /*
    * Consent Show Methods
    * */

    private void AdMobConsent(){

        // Ads are hidden when REMOVE_ADS is set or the device is offline; online EEA users without
        // saved consent go to the consent process, and everyone else gets a banner.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){

            if (QuaranorClass.isOnline(StartBackCameraTestActivity.this)){

                if (FastSave.getInstance().getBoolean("EEA_USER")){

                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){

                        LoadAd();

                    }else {

                        // The ad container is left as it is here; LoadAd is not called until
                        // ADS_CONSENT_SET is saved and a later resume sees it.
                        QuaranorClass.DoConsentProcess(StartBackCameraTestActivity.this, startBackcameraTestActivity);

                    }
                }else {

                    LoadAd();

                }

            }else {

                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);


            }

        }else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        }

    }

    private void LoadAd() {

        try{

            Bundle extras = new Bundle();
            // This extras bundle is attached to the request only when SHOW_NON_PERSONALIZE_ADS is
            // set; otherwise a plain request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){

                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            }else {

                banner_adRequest = new AdRequest.Builder().build();

            }

            // Load banner Ad
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The container is made visible before loading, so it can appear even if the ad itself
            // fails to fill.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        }catch (Exception exception){

            // Any exception while building or loading the request is only printed; the screen
            // keeps working without a banner.
            exception.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // BackScreen runs after the default back handling to add the slide-left transition.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Finishes this screen and plays the slide-left exit, used by both the close button and back.
     */
    private void BackScreen(){
        finish();
        Bungee.slideLeft(StartBackCameraTestActivity.this);
    }
}
