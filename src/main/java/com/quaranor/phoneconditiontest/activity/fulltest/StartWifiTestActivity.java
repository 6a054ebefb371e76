/*
 * Shows the Wi-Fi test intro screen and sends the user to the next step. Tapping the start area
 * checks whether Wi-Fi is enabled. If it is, WifiTestActivity opens with the same "Test mode"
 * extra. If not, a dialog offers the system Wi-Fi settings. Skip closes this screen and, in "Full"
 * or "Group" mode, opens the Bluetooth intro when a default Bluetooth adapter exists, or the
 * cellular intro when none does. Every onResume decides from FastSave flags and connectivity
 * whether to load a banner ad or hide the ad area.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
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

public class StartWifiTestActivity extends AppCompatActivity {
  /**
   * Set to this instance in onCreate and passed to QuaranorClass.DoConsentProcess as the activity
   * for the consent flow.
   */
  public static Activity startWifiTestActivity;
  RelativeLayout relativeStartTest, rel_ad_layout;
  TextView textViewSkip, result, textInfo;
  ImageView imageClose, imageTest;
  /**
   * Null on a device without Bluetooth support; this decides which intro screen Skip opens next.
   */
  BluetoothAdapter adapter;
  String testmode;

  AdView ad_mob_banner_view;
  AdRequest banner_adRequest;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_test);
    startWifiTestActivity = this;
    adapter = BluetoothAdapter.getDefaultAdapter();
    relativeStartTest = (RelativeLayout) findViewById(R.id.relativelayout_start_test);
    textViewSkip = (TextView) findViewById(R.id.home_lbl_skip);
    imageClose = (ImageView) findViewById(R.id.imageView_close);
    imageTest = (ImageView) findViewById(R.id.imageView_test);
    result = (TextView) findViewById(R.id.text_information);
    textInfo = (TextView) findViewById(R.id.text_info);
    imageTest.setImageResource(R.drawable.wifi_test);
    result.setText("Wifi Test");
    textInfo.setText(getResources().getString(R.string.wifitestinfo));

    // Kept so it can be forwarded unchanged to the next screen, and compared against "Full",
    // "Single" and "Group" when the user skips.
    testmode = getIntent().getStringExtra("Test mode");

    relativeStartTest.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Wi-Fi state is read at tap time rather than in onCreate, so a change the user makes in
        // settings after the dialog is seen when they come back and tap again.
        WifiManager wifi =
            (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiOn = wifi.isWifiEnabled();

        if (isWifiOn == true) {
          Intent intent = new Intent(StartWifiTestActivity.this, WifiTestActivity.class);
          intent.putExtra("Test mode", testmode);
          startActivity(intent);
          Bungee.slideRight(StartWifiTestActivity.this);
        } else {
          wifiDialog();
        }
      }
    });

    textViewSkip.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The screen finishes before the next one starts, so pressing back from the next test does
        // not return here.
        finish();
        Bungee.slideLeft(StartWifiTestActivity.this);
        if (testmode.equals("Full")) {
          // Example: on a phone with no Bluetooth hardware, adapter is null, so Full mode jumps
          // straight to StartCellularTestActivity and the Bluetooth test is left out.
          if (adapter == null) {

            Intent intent = new Intent(StartWifiTestActivity.this, StartCellularTestActivity.class);
            intent.putExtra("Test mode", testmode);
            startActivity(intent);
            Bungee.slideRight(StartWifiTestActivity.this);
          } else if (adapter != null) {

            Intent intent = new Intent(StartWifiTestActivity.this, StartBluetoothTestActivity.class);
            intent.putExtra("Test mode", testmode);
            startActivity(intent);
            Bungee.slideRight(StartWifiTestActivity.this);
          }
        } else if (testmode.equals("Single")) {
          // Single mode: no next test to open
        } else if (testmode.equals("Group")) {
          // Group mode routes exactly like Full mode: Bluetooth next when an adapter exists,
          // otherwise cellular.
          if (adapter == null) {

            Intent intent = new Intent(StartWifiTestActivity.this, StartCellularTestActivity.class);
            intent.putExtra("Test mode", testmode);
            startActivity(intent);
            Bungee.slideRight(StartWifiTestActivity.this);
          } else if (adapter != null) {

            Intent intent = new Intent(StartWifiTestActivity.this, StartBluetoothTestActivity.class);
            intent.putExtra("Test mode", testmode);
            startActivity(intent);
            Bungee.slideRight(StartWifiTestActivity.this);
          }
        }
      }
    });

    imageClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BackScreen();
      }
    });
  }

  /**
   * Builds a non-cancelable custom dialog, so only its two buttons close it. Settings dismisses it
   * and opens system Wi-Fi settings while this screen stays underneath.
   */
  private void wifiDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // requestWindowFeature has to run before setContentView below, or Android throws at runtime.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.custom_app_dialog);

    TextView text = (TextView) dialog.findViewById(R.id.text);
    text.setText("Wifi is not enabled. Please turn on wifi to apply this test.");
    TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
    TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);
    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialogButtonSettings.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
      }
    });
    dialog.show();
  }

  @Override protected void onResume() {
    super.onResume();
    // The ad decision runs on every resume, so coming back from Wi-Fi settings or another screen
    // checks connectivity and flags again.
    AdMobConsent();
  }

  //This function using to check ad consent
  private void AdMobConsent() {
    // Checks run in this order: REMOVE_ADS hides the ad area, and being offline hides it too. An
    // EEA user without saved consent gets the consent process instead of an ad. Everyone else
    // loads the banner. Example: an online non-EEA user with ads enabled goes straight to LoadAd.
    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
      if (QuaranorClass.isOnline(this)) {
        if (FastSave.getInstance().getBoolean("EEA_USER")) {
          if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
            LoadAd();
          } else {
            QuaranorClass.DoConsentProcess(this, startWifiTestActivity);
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

  //This function using to load banner ad
  private void LoadAd() {
    try {
      Bundle extras = new Bundle();
      // The "npa"="1" extras are attached only when SHOW_NON_PERSONALIZE_ADS is set, which asks
      // AdMob for non-personalized ads.
      extras.putString("npa", "1");
      if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
        banner_adRequest =
            new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      } else {
        banner_adRequest = new AdRequest.Builder().build();
      }
      rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
      rel_ad_layout.setVisibility(View.VISIBLE);
      ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
      ad_mob_banner_view.loadAd(banner_adRequest);
    } catch (Exception e) {
      // Any failure is printed and ignored, so the ad area keeps its previous visibility and the
      // screen still works.
      e.printStackTrace();
    }
  }

  @Override public void onBackPressed() {
    // super already finishes the activity; BackScreen adds the slide-left transition.
    super.onBackPressed();
    BackScreen();
  }

  /**
   * Shared exit for the close icon and the back key: finish with a slide-left animation.
   */
  private void BackScreen() {
    finish();
    Bungee.slideLeft(this);
  }
}
