/*
 * Shows the intro screen for the earpiece test and starts EarpieceTestActivity only when storage
 * permissions are granted and no headset is connected. onCreate may create a hidden folder on
 * external storage, depending on a shared storage flag. The start tap asks for read and write
 * storage permissions through Dexter, then checks for a wired headset before a Bluetooth one,
 * showing a dialog for whichever is found first. Skip continues to the microphone intro in Full or
 * Group mode, and each resume shows or hides the banner from stored ad preferences.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;

import java.io.File;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartEarpieceTestActivity extends AppCompatActivity {

    RelativeLayout relativeStartTest;
    TextView textViewSkip,result,textInfo;
    ImageView imageClose,imageTest;
    String testmode;

    //AddMOb
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    /**
     * Static reference to the current instance, set in onCreate and handed to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startEarpieceTestActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        startEarpieceTestActivity=this;
        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.earpiece_test);
        result.setText("Earpiece Test");
        textInfo.setText(getResources().getString(R.string.earpiecetestinfo));

        // PhoneConditionTestAppHelper.storage is a string flag. Only the exact value "granted"
        // leads to creating the folder; "denied" or any other value skips it.
        if (!PhoneConditionTestAppHelper.storage.equals("denied")) {
            if (PhoneConditionTestAppHelper.storage.equals("granted")) {
                // A directory named ".number_sounds" under the external storage root. The leading
                // dot hides it from most file listings. The result of mkdirs is ignored, so a
                // failed creation goes unnoticed here.
                File myDir1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.number_sounds/");
                if (!myDir1.exists()) {
                    myDir1.mkdirs();
                }
            }
        }

        // The skip handler calls equals on this, so the "Test mode" extra must be present.
        testmode = getIntent().getStringExtra("Test mode");

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap runs a fresh permission check. Dexter shows the system prompt only for
                // permissions not yet granted, then calls the listener with the combined result.
                Dexter.withActivity(StartEarpieceTestActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The test opens only when both storage permissions are granted. A
                                // denial, including a permanent one, only shows an error toast and
                                // leaves the user on this screen.
                                if(report.areAllPermissionsGranted()){
                                    // The wired headset check runs first, so with both kinds
                                    // connected the user sees the wired message. After removing
                                    // it, the next tap reports the Bluetooth headset.
                                    if(handleHeadphonesState(StartEarpieceTestActivity.this)){
                                        earpieceDialog("Headphone plug in. Please remove headphone to apply the test.");
                                    }
                                    else if(isBluetoothHeadsetConnected()){
                                        earpieceDialog("Bluetooth headset plug in. Please remove Bluetooth headset to apply the test.");
                                    }else{
                                        Intent intent = new Intent(StartEarpieceTestActivity.this, EarpieceTestActivity.class);
                                        intent.putExtra("Test mode", testmode);
                                        startActivity(intent);
                                        Bungee.slideRight(StartEarpieceTestActivity.this);
                                    }
                                }else{
                                    QuaranorClass.ShowErrorToast(StartEarpieceTestActivity.this,"You have to allow storage permission to apply this test!");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Lets the system permission prompt appear without any custom
                                // rationale screen first.
                                token.continuePermissionRequest();
                            }
                        }).check();


            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen has no receiver to release, so skip just finishes and optionally
                // opens the next intro.
                finish();
                Bungee.slideLeft(StartEarpieceTestActivity.this);

                // "Full" and "Group" both continue to StartMicrophoneTestActivity with the same
                // mode, while "Single" only closes this screen.
                if (testmode.equals("Full")) {
                    Intent intent = new Intent(StartEarpieceTestActivity.this, StartMicrophoneTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartEarpieceTestActivity.this);
                }else if(testmode.equals("Single")){

                }else if(testmode.equals("Group")){
                    Intent intent = new Intent(StartEarpieceTestActivity.this, StartMicrophoneTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartEarpieceTestActivity.this);
                }
            }
        });

        // Does the same as BackScreen, written inline.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Bungee.slideLeft(StartEarpieceTestActivity.this);
            }
        });
    }

    /**
     * Returns true only if the device has a Bluetooth adapter, the adapter is enabled, and the
     * headset profile reports STATE_CONNECTED. With Bluetooth off or no adapter,
     * getDefaultAdapter's null or the disabled state gives false.
     */
    public boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
    }

    /**
     * Reports a wired headset through AudioManager.isWiredHeadsetOn and returns false otherwise.
     * The ctx parameter allows any Context, though this screen passes itself.
     */
    public boolean handleHeadphonesState(Context ctx) {
        AudioManager manager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        boolean result = false;
        if (manager.isWiredHeadsetOn()) {
            result = true;
        }
        return result;
    }

    /**
     * Shows a modal dialog with the given message and a single OK button that dismisses it. The
     * settings button is hidden, and setCancelable(false) blocks dismissal by back or outside
     * taps.
     */
    private void earpieceDialog(String txt){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);


        final TextView text_text = (TextView) dialog.findViewById(R.id.text);
        text_text.setText(txt);


        final TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        final TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);
        dialogButtonCancel.setText("OK");
        dialogButtonSettings.setVisibility(View.GONE);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * The banner follows the same decision order as the other intro screens: removed ads, offline,
     * EEA without consent, then loading.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(this, startEarpieceTestActivity);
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
     * The non-personalized extras are attached only when SHOW_NON_PERSONALIZE_ADS is set.
     * Exceptions are printed and the banner stays as it was.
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
        Bungee.slideLeft(StartEarpieceTestActivity.this);
    }
}
