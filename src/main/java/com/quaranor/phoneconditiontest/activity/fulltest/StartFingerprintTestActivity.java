/*
 * Shows the intro screen for the fingerprint test and opens FingerprintTestActivity only when the
 * device has a fingerprint manager with at least one enrolled fingerprint. Otherwise a dialog
 * explains the problem and can send the user to the system security settings. Skip continues to
 * the front camera intro only in Full mode. Each resume shows or hides the banner from stored ad
 * preferences.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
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

public class StartFingerprintTestActivity extends AppCompatActivity {

    RelativeLayout relativeStartTest;
    TextView textViewSkip,result,textInfo;
    ImageView imageClose,imageTest;
    String testmode;

    //AddMOb
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    /**
     * Static reference to the current instance, set in onCreate and passed to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startFingerprintTestActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        startFingerprintTestActivity=this;
        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.fingerprint_test);
        result.setText("Fingerprint Test");
        textInfo.setText(getResources().getString(R.string.fingerprinttestinfo));

        // The skip handler calls equals on this, so callers must pass the "Test mode" extra.
        testmode = getIntent().getStringExtra("Test mode");

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            // Suppresses the lint warning for calling FingerprintManager, an API level 23 class,
            // with no SDK version check in this method.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // The null check short-circuits, so hasEnrolledFingerprints is called only on a
                // real manager. A missing service and zero enrolled fingerprints both lead to the
                // same dialog.
                if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
                    fingerprintDialog();
                }else{
                    Intent intent = new Intent(StartFingerprintTestActivity.this,FingerprintTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartFingerprintTestActivity.this);
                }
            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes before starting the next intro, so this screen does not stay in the
                // back stack.
                finish();
                Bungee.slideLeft(StartFingerprintTestActivity.this);

                // Only "Full" continues to StartFrontCameraTestActivity. "Group" and "Single" both
                // just close this screen.
                if (testmode.equals("Full")) {
                    Intent intent = new Intent(StartFingerprintTestActivity.this, StartFrontCameraTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartFingerprintTestActivity.this);
                }else if(testmode.equals("Single")){

                }else if(testmode.equals("Group")){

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

    /**
     * Unlike the charger and earpiece dialogs, this one keeps both buttons. The cancel button
     * keeps its layout label and only dismisses, and setCancelable(false) blocks other ways of
     * closing it.
     */
    private void fingerprintDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);


        final TextView text_text = (TextView) dialog.findViewById(R.id.text);
        text_text.setText("No fingerprint is register. Register fingerprint to apply for this test.");


        final TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        final TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before startActivity means the dialog is already gone when the user
                // returns from settings. The user then taps start again to re-run the enrollment
                // check.
                dialog.dismiss();
                // Opens the system security settings, where fingerprints are usually enrolled.
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the return from security settings, so the banner follows
        // current preferences.
        AdMobConsent();
    }

    /**
     * Hides the banner when ads are removed or the device is offline, starts the consent process
     * for an EEA user without stored consent, and otherwise loads an ad.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(this, startFingerprintTestActivity);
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
     * Builds a plain or non-personalized request, with npa=1 as the network extra, depending on
     * SHOW_NON_PERSONALIZE_ADS. It then makes the banner visible and loads it, printing any
     * exception.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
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
        // super.onBackPressed finishes the activity, and BackScreen adds the slide-left
        // transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartFingerprintTestActivity.this);
    }
}
