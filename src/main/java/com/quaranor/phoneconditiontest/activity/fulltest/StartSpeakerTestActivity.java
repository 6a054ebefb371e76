/*
 * Shows the intro screen for the speaker test and decides where the user goes next. Tapping the
 * start area checks AudioManager for a wired headset and then the Bluetooth adapter for a
 * connected headset. If either is found, it shows a notice dialog that only its OK button can
 * close. Otherwise it opens SpeakerTestActivity with the received test mode. Skip finishes this
 * screen and, in Full or Group mode, opens the earpiece intro; in Single mode it only finishes.
 * Every onResume reruns the ad check that shows or hides the banner.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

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

public class StartSpeakerTestActivity extends AppCompatActivity {

    // Testing Variables
    RelativeLayout relativeStartTest;
    TextView textViewSkip;
    ImageView imageClose, imageTest;
    TextView result, textInfo;
    String test_mode;
    /**
     * Static handle to the most recently created instance. It is set in onCreate, so it exists
     * before onResume passes it to QuaranorClass.DoConsentProcess. It keeps referring to this
     * activity after it finishes, until another instance replaces it.
     */
    public static Activity startSpeakerTestActivity;

    // Ads Variable
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    // Ads Declaration
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        startSpeakerTestActivity = this;

        // Id Declaration
        relativeStartTest = findViewById(R.id.relativelayout_start_test);
        textViewSkip = findViewById(R.id.home_lbl_skip);
        imageClose = findViewById(R.id.imageView_close);
        imageTest = findViewById(R.id.imageView_test);
        result = findViewById(R.id.text_information);
        textInfo = findViewById(R.id.text_info);

        // Setting Testing Variables
        imageTest.setImageResource(R.drawable.speaker_test);
        result.setText("Speaker Test");
        textInfo.setText(getResources().getString(R.string.speakertestinfo));
        Intent intent = getIntent();
        // Mode string forwarded unchanged to whichever screen opens next. The skip handler
        // compares it with "Full", "Single" and "Group"; a value matching none of them makes skip
        // just close this screen.
        test_mode = intent.getStringExtra("Test mode");

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wired headset is checked before Bluetooth, so when both are connected the
                // user first sees only the wired-headphone message. After unplugging it, the next
                // tap reports the Bluetooth headset.
                if (handleHeadphonesState(StartSpeakerTestActivity.this)){
                    speakerDialog("Headphone plug in. Please remove headphone to apply the test.");
                }
                else if (isBluetoothHeadsetConnected()){
                    speakerDialog("Bluetooth headset plug in. Please remove Bluetooth headset to apply the test.");
                }
                else {
                    // Only reached when neither check finds a headset; the mode is passed on so
                    // the test screen can keep following the same flow.
                    Intent intent = new Intent(StartSpeakerTestActivity.this, SpeakerTestActivity.class);
                    intent.putExtra("Test mode", test_mode);
                    startActivity(intent);
                    Bungee.slideRight(StartSpeakerTestActivity.this);
                }


            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before the next screen starts, so this intro leaves the back stack
                // and Back from the earpiece intro does not return here.
                finish();
                Bungee.slideLeft(StartSpeakerTestActivity.this);
                // Full and Group both continue to the earpiece intro with the same mode. Single
                // adds nothing after finish(), so the user returns to whatever screen lies below.
                if (test_mode.equals("Full")){
                    Intent intent = new Intent(StartSpeakerTestActivity.this, StartEarpieceTestActivity.class);
                    intent.putExtra("Test mode", test_mode);
                    startActivity(intent);
                    Bungee.slideRight(StartSpeakerTestActivity.this);
                }
                else if (test_mode.equals("Single")){
                }
                else if (test_mode.equals("Group")){
                    Intent intent = new Intent(StartSpeakerTestActivity.this, StartEarpieceTestActivity.class);
                    intent.putExtra("Test mode", test_mode);
                    startActivity(intent);
                    Bungee.slideRight(StartSpeakerTestActivity.this);
                }
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Bungee.slideLeft(StartSpeakerTestActivity.this);
            }
        });

    }

    // This method checks the headphone state
    public boolean handleHeadphonesState(Context context) {
        // The result equals AudioManager.isWiredHeadsetOn(): true returns at once, and false falls
        // through to a flag that is only ever assigned false.
        boolean isUsingHeadphones = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            return true;
        }else {
            isUsingHeadphones = false;
        }
        return isUsingHeadphones;
    }

    // This method checks is the phone connect with Bluetooth headset or not
    public boolean isBluetoothHeadsetConnected() {
        // getDefaultAdapter() returns null on devices without Bluetooth, and the && chain stops
        // there. Such devices, and devices with Bluetooth switched off, count as having no
        // headset. Only a HEADSET profile in STATE_CONNECTED returns true, so a headset that is
        // still connecting or disconnecting returns false.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                == BluetoothHeadset.STATE_CONNECTED;
    }

    // This method opens a dialog to inform the user that a headphone is plugged in
    private void speakerDialog(String text){
        // Builds the notice from custom_app_dialog. The message text is whatever the caller
        // passes, either the wired or the Bluetooth headset warning.
        final Dialog dialog = new Dialog(StartSpeakerTestActivity.this);
        // A transparent window background means only the custom layout's own drawing appears,
        // without the default dialog window background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView adds content, because
        // Android rejects feature requests after that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so Back and touches outside the dialog are ignored and the OK button is
        // the only way to dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);

        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText(text);

        // The layout's cancel button is reused as a single OK button and its settings button is
        // hidden, so the dialog becomes a plain acknowledgement.
        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);
        dialogButtonOK.setText("OK");
        dialogButtonSettings.setVisibility(View.GONE);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Ads Codes
    @Override
    protected void onResume() {
        // The ad check runs on every resume, not only on creation. Coming back from another screen
        // therefore re-reads the saved flags and reloads the banner.
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent(){

        // Order of checks: REMOVE_ADS hides the banner, and otherwise an offline result from
        // QuaranorClass.isOnline hides it. Online users flagged EEA_USER without ADS_CONSENT_SET
        // go to DoConsentProcess, and this method leaves the banner's visibility untouched. Every
        // other user gets LoadAd.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (QuaranorClass.isOnline(StartSpeakerTestActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        QuaranorClass.DoConsentProcess(StartSpeakerTestActivity.this, startSpeakerTestActivity);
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
            // The "npa" = "1" network extra requests non-personalized ads. It is attached only
            // when SHOW_NON_PERSONALIZE_ADS is saved as true; otherwise a plain request is built.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            // The container is made visible before loading, which undoes a GONE set by an earlier
            // offline or ads-removed pass.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        }catch (Exception e){
            // Any exception here, for example from a view missing in the layout, is printed and
            // swallowed, so onResume still completes.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; BackScreen then adds the slide-left
        // transition.
        super.onBackPressed();
        BackScreen();
    }

    // Back screen from here
    private void BackScreen(){
        finish();
        Bungee.slideLeft(StartSpeakerTestActivity.this);
    }
}
