/*
 * Shows the introduction screen for the front camera check on the shared activity_start_test
 * layout. Tapping the start area asks Dexter for camera and both external-storage permissions. It
 * opens FrontCameraTestActivity only when all three are granted, and otherwise shows an error
 * toast. Skip closes this screen and, in the Full and Group flows, hands the same "Test mode"
 * value to StartBackCameraTestActivity so the sequence continues; the close icon and Back only
 * leave. On every resume, AdMobConsent decides from stored FastSave flags and connectivity whether
 * the banner is hidden, loaded, or the consent flow runs.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartFrontCameraTestActivity extends AppCompatActivity {

    /**
     * Set in onCreate and handed to QuaranorClass.DoConsentProcess along with the context.
     */
    public static Activity startFrontCameraTestActivity;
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
        startFrontCameraTestActivity = this;

        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.front_camera_test);
        result.setText("Front Camera Test");
        textInfo.setText(getResources().getString(R.string.frontcameratestinfo));
        // This value routes Skip: "Full", "Single" and "Group" are the values compared there, and
        // any other non-null value makes Skip only close the screen.
        testmode = getIntent().getStringExtra("Test mode");
        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check runs on every tap, so permissions revoked in system
                // settings are asked for again before the test can open.
                Dexter.withActivity(StartFrontCameraTestActivity.this)
                        .withPermissions(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // All three permissions must be granted; a single denial, even of
                                // only a storage permission, blocks the test and shows the toast
                                // instead.
                                if (report.areAllPermissionsGranted()) {
                                    Intent tstrt = new Intent(StartFrontCameraTestActivity.this,FrontCameraTestActivity.class);
                                    tstrt.putExtra("Test mode",testmode);
                                    startActivity(tstrt);
                                    Bungee.slideRight(StartFrontCameraTestActivity.this);
                                }else {
                                    QuaranorClass.ShowErrorToast(StartFrontCameraTestActivity.this,
                                            "You have to allow camera and storage permission to apply this test!");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system permission dialog appear
                                // directly, without a custom rationale screen first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes before the next start screen launches, which still works
                // from a finishing activity. As a result, Back from the back camera start screen
                // does not return here.
                finish();
                Bungee.slideLeft(StartFrontCameraTestActivity.this);

                // Full and Group take the same route to the back camera start screen; Single ends
                // the chain here and drops the user back where they came from.
                if(testmode.equals("Full")) {
                    Intent tstrt = new Intent(StartFrontCameraTestActivity.this,StartBackCameraTestActivity.class);
                    tstrt.putExtra("Test mode",testmode);
                    startActivity(tstrt);
                    Bungee.slideRight(StartFrontCameraTestActivity.this);
                } else if(testmode.equals("Single")) {

                }else if(testmode.equals("Group")) {
                    Intent tstrt = new Intent(StartFrontCameraTestActivity.this,StartBackCameraTestActivity.class);
                    tstrt.putExtra("Test mode",testmode);
                    startActivity(tstrt);
                    Bungee.slideRight(StartFrontCameraTestActivity.this);
                }

            }
        });
        // Close, unlike Skip, never continues to the next test, whatever the mode.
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
        // Repeated on each resume, so the banner state follows any change to the stored flags or
        // to connectivity while the user was away.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A stored REMOVE_ADS flag or no network collapses the ad area with GONE, so it takes no
        // space. Consent is needed only for EEA users; without stored consent, DoConsentProcess
        // runs and the banner is left as it was.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(StartFrontCameraTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(StartFrontCameraTestActivity.this, startFrontCameraTestActivity);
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
            // "npa" = "1" asks AdMob for non-personalized ads; this extras bundle is attached only
            // when SHOW_NON_PERSONALIZE_ADS is set.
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
            // The container is shown before loadAd is called, so its space appears even while the
            // ad is still loading.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        } catch (Exception e) {
            // Failures while building or loading the request are printed and dropped rather than
            // stopping the screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling already finishes the activity; BackScreen adds the slide-left
        // transition and never chains to the next test.
        BackScreen();
    }
    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartFrontCameraTestActivity.this);
    }
}
