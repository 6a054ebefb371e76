/*
 * Shows the intro screen for the charger test and lets the user go on to ChargerTestActivity only
 * when the battery reports charging. A broadcast receiver registered in onCreate feeds battery
 * extras into statusLbl, and the start tap reads that field; any other status shows a plug-in
 * dialog. Skip, close, back, start and onDestroy all route through unregisterBatteryReceiver,
 * whose flag keeps the receiver from being unregistered twice. On every resume the banner area is
 * shown or hidden from stored ad preferences.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class StartChargerTestActivity extends AppCompatActivity {


    IntentFilter intentFilter;
    RelativeLayout relativeStartTest;
    TextView textViewSkip,result,textInfo;
    ImageView imageClose,imageTest;
    String testmode;
    /**
     * Set true right after registerReceiver in onCreate and false after the first unregister, so
     * repeated unregister calls become no-ops instead of throwing IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Starts as "Discharging", so a start tap before any BATTERY_CHANGED delivery shows the
     * dialog. Because BATTERY_CHANGED is sticky, registering usually delivers the current state
     * right away.
     */
    String statusLbl="Discharging";
    /**
     * Static reference to the current instance, set in onCreate and passed to
     * QuaranorClass.DoConsentProcess.
     */
    public static Activity startChargerTestActivity;

    //AddMOb
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * Forwards every intent matching intentFilter to updateBatteryData. With no handler given,
     * onReceive runs on the main thread, so statusLbl is written and read on the same thread.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        startChargerTestActivity=this;
        relativeStartTest = (RelativeLayout)findViewById(R.id.relativelayout_start_test);
        textViewSkip = (TextView)findViewById(R.id.home_lbl_skip);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        imageTest = (ImageView)findViewById(R.id.imageView_test);
        result = (TextView)findViewById(R.id.text_information);
        textInfo = (TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.charger_test);
        result.setText("Charger Test");
        textInfo.setText(getResources().getString(R.string.chargertestinfo));

        // The skip handler calls equals on this value, so callers must always supply the "Test
        // mode" extra.
        testmode = getIntent().getStringExtra("Test mode");

        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        this.intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        this.intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // Registration happens once per onCreate. The paths that leave this screen must
        // unregister, or the receiver leaks when the activity is destroyed.
        registerReceiver(this.batteryInfoReceiver, this.intentFilter);
        receiverRegistered = true;

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Battery",statusLbl);
                // Only an exact "Charging" passes. A plugged-in phone whose status is "Full" or
                // "Not charging" still gets the dialog.
                if(statusLbl.equals("Charging")){
                    // Listening stops before the next test opens, so battery broadcasts no longer
                    // reach this screen while it sits in the back stack.
                    unregisterBatteryReceiver();
                    Intent intent = new Intent(StartChargerTestActivity.this,ChargerTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartChargerTestActivity.this);
                }else{
                    chargerDialog();
                }

            }
        });

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The receiver is unregistered before finish so it is released even though the
                // activity is closing.
                unregisterBatteryReceiver();

                finish();
                Bungee.slideLeft(StartChargerTestActivity.this);

                // "Full" and "Group" both continue to the hardware button intro with the same
                // mode. "Single" only closes this screen, and other values do the same.
                if (testmode.equals("Full")) {
                    Intent intent = new Intent(StartChargerTestActivity.this, StartHardwareButtonTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartChargerTestActivity.this);
                }else if(testmode.equals("Single")){

                }else if(testmode.equals("Group")){
                    Intent intent = new Intent(StartChargerTestActivity.this, StartHardwareButtonTestActivity.class);
                    intent.putExtra("Test mode",testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartChargerTestActivity.this);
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
     * Copies the battery extras into statusLbl. POWER_CONNECTED and POWER_DISCONNECTED intents
     * carry no "present" or "status" extras. They are ignored, so only BATTERY_CHANGED sets
     * statusLbl.
     */
    private void updateBatteryData(Intent intent)
    {
        // POWER_CONNECTED and POWER_DISCONNECTED reach here too but return early. They only wake
        // the receiver, and the status comes from the BATTERY_CHANGED broadcast that follows.
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing "present" extra defaults to true, so the status is still read. If it is false,
        // statusLbl keeps its previous value.
        boolean present = intent.getBooleanExtra("present", true);
        if (present)
        {
            // status values as defined by BatteryManager
            int status = intent.getIntExtra("status", -1);
            // A missing status gives -1, which falls to the default branch. That branch also
            // catches BATTERY_STATUS_NOT_CHARGING, so both become "Not charging".
            switch (status)
            {
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusLbl="Full";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    statusLbl="Unknown";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusLbl="Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusLbl="Discharging";
                    break;
                default:
                    statusLbl="Not charging";
                    break;
            }
        }
    }


    /**
     * Builds a modal dialog with no title. setCancelable(false) means back and outside taps are
     * ignored, so only the OK button, the relabelled cancel button, closes it. The settings button
     * is hidden.
     */
    private void chargerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);


        final TextView text_text = (TextView) dialog.findViewById(R.id.text);
        text_text.setText("Charger not plug in. Please plug in charger to apply the test.");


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
        // Runs on every resume, so the ad state follows preference changes made on other screens.
        AdMobConsent();
    }

    /**
     * Decides the banner state in order. REMOVE_ADS hides it, being offline hides it, an EEA user
     * without ADS_CONSENT_SET starts the consent process with no ad loaded, and anyone else gets
     * LoadAd.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(this, startChargerTestActivity);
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
     * The npa=1 extras bundle is always built but attached only when SHOW_NON_PERSONALIZE_ADS is
     * true. Any exception is printed, and the layout keeps whatever visibility it had.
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
        super.onBackPressed();
        // super.onBackPressed already finishes the activity. BackScreen then adds the slide-left
        // transition and unregisters the receiver.
        BackScreen();
    }

    /**
     * Unregisters after finish. This still works because finish only schedules destruction, and
     * the receiver remains valid until onDestroy.
     */
    private void BackScreen() {
        finish();
        Bungee.slideLeft(StartChargerTestActivity.this);

        unregisterBatteryReceiver();
    }

    private void unregisterBatteryReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(batteryInfoReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Covers destruction paths that skip the click handlers, such as the system destroying the
        // activity. The flag prevents a second unregister.
        unregisterBatteryReceiver();
        super.onDestroy();
    }
}
