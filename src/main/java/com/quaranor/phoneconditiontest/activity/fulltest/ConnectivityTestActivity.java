/*
 * Shows the results of four stored connectivity tests (Wi-Fi, Bluetooth, cellular, GPS) and opens
 * the screen for each test, either one at a time or as a chained group. onCreate reads each stored
 * result and switches pass/fail views to match, then wires each card and result button to its test
 * screen. Each onResume runs the ad decision: it hides the ad strip, asks for consent, or loads a
 * banner plus an interstitial. Back presses and the toolbar home button share one exit path: show
 * a loaded interstitial and finish when it closes, or finish at once. The result views are held in
 * static fields that onDestroy clears only for the instance that last set them.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import cyd.awesome.material.AwesomeButton;

import spencerstudios.com.bungeelib.Bungee;

public class ConnectivityTestActivity extends AppCompatActivity {

    /**
     * The not-supported card is only made visible when the device has no Bluetooth adapter;
     * otherwise it keeps its layout visibility.
     */
    CardView cardViewWifiTest, cardViewBluetoothTest, cardViewCellularTest, cardViewGpsTest, cardViewBluetoothNotSupportedTest;
    RelativeLayout relativeStartGroupTest;
    /**
     * Static, so these views are reachable without a reference to the activity and outlive it
     * until onDestroy clears them; each onCreate overwrites them with the new instance's views.
     */
    public static ImageView imageViewTestBluetoothFail, imageViewTestCellularFail, imageViewTestGpsFail, imageViewTestWifiFail;
    public static AwesomeButton wifiResultPass, wifiResultFail, bluetoothResultPass, bluetoothResultFail, cellularResultPass, cellularResultFail, gpsResultPass, gpsResultFail;
    /**
     * Stored results read once in onCreate; the code reacts only to "done" and "fail", and any
     * other value leaves the layout's default visibility.
     */
    String checkwifi, checkbluetooth, checkcellular, checkgps;
    /**
     * Loaded in onCreate before setUpActionBar, which applies it to the toolbar title.
     */
    Typeface font_type;
    TextView txt_actionTitle;
    ActionBar actionBar;

    /**
     * Static reference to the latest instance, passed to the consent process; it is overwritten on
     * every onCreate and cleared in onDestroy when it still belongs to this instance.
     */
    public static Activity connectivityTestActivity;

    // Ad Mob
    InterstitialAd ad_mob_interstitial;
    /**
     * Banner and interstitial are rebuilt on every LoadAd call, which runs from onResume, so each
     * return to this screen requests fresh ads.
     */
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Looked up again in each branch that touches it, so it is non-null only after AdMobConsent or
     * LoadAd has run.
     */
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectivity_test);

        // Set before anything else so the consent process and onDestroy's ownership check see this
        // instance.
        connectivityTestActivity = this;

        // Must come before setUpActionBar, which reads font_type; a null typeface there would
        // leave the title in the default font.
        font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        //initialize object
        cardViewWifiTest = (CardView) findViewById(R.id.cardview_wifi);
        cardViewBluetoothTest = (CardView) findViewById(R.id.cardview_bluetooth);
        cardViewCellularTest = (CardView) findViewById(R.id.cardview_cellular);
        cardViewGpsTest = (CardView) findViewById(R.id.cardview_gps);
        cardViewBluetoothNotSupportedTest = (CardView) findViewById(R.id.cardview_bluetooth_not_supported);
        relativeStartGroupTest = (RelativeLayout) findViewById(R.id.relativelayout_start_group_test);
        imageViewTestWifiFail = (ImageView) findViewById(R.id.imageview_wifi_fail);
        wifiResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_wifi_pass);
        wifiResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_wifi_fail);
        imageViewTestBluetoothFail = (ImageView) findViewById(R.id.imageview_bluetooth_fail);
        bluetoothResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_bluetooth_pass);
        bluetoothResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_bluetooth_fail);
        imageViewTestCellularFail = (ImageView) findViewById(R.id.imageview_cellular_fail);
        cellularResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_cellular_pass);
        cellularResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_cellular_fail);
        imageViewTestGpsFail = (ImageView) findViewById(R.id.imageview_gps_fail);
        gpsResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_gps_pass);
        gpsResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_gps_fail);


        // Runs after font_type is assigned.
        setUpActionBar();
        // The keys "WIFI", "GPS", "BLUETOOTH" and "CELLULAR" select each stored result; the values
        // are compared with equals below, so a null return would throw.
        checkwifi = TestPreference.getWifiTest("WIFI",ConnectivityTestActivity.this);
        checkgps = TestPreference.getGpsTest("GPS",ConnectivityTestActivity.this);
        checkbluetooth = TestPreference.getBluetoothTest("BLUETOOTH",ConnectivityTestActivity.this);
        checkcellular = TestPreference.getCellularTest("CELLULAR",ConnectivityTestActivity.this);
        // A null adapter means the device has no Bluetooth hardware, which selects the branch that
        // skips the Bluetooth result and marks that test unsupported.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            // If Test is done visibility of image and button change of test
            if(checkwifi.equals("done")){
                // "done" hides the fail icon and fail button and shows the pass button; "fail"
                // does the reverse. For example, checkwifi = "fail" leaves imageViewTestWifiFail
                // and wifiResultFail visible and wifiResultPass invisible.
                imageViewTestWifiFail.setVisibility(View.INVISIBLE);
                wifiResultFail.setVisibility(View.INVISIBLE);
                wifiResultPass.setVisibility(View.VISIBLE);
            }else if (checkwifi.equals("fail")){
                imageViewTestWifiFail.setVisibility(View.VISIBLE);
                wifiResultPass.setVisibility(View.INVISIBLE);
                wifiResultFail.setVisibility(View.VISIBLE);
            }
            // A disabled card does not deliver clicks, so the listener attached to it further down
            // never fires on such devices.
            cardViewBluetoothTest.setEnabled(false);
            cardViewBluetoothNotSupportedTest.setVisibility(View.VISIBLE);
            // The cellular and GPS blocks repeat the Wi-Fi rule; the Bluetooth result is never
            // applied in this branch.
            if(checkcellular.equals("done")){
                imageViewTestCellularFail.setVisibility(View.INVISIBLE);
                cellularResultFail.setVisibility(View.INVISIBLE);
                cellularResultPass.setVisibility(View.VISIBLE);
            }else if (checkcellular.equals("fail")){
                imageViewTestCellularFail.setVisibility(View.VISIBLE);
                cellularResultPass.setVisibility(View.INVISIBLE);
                cellularResultFail.setVisibility(View.VISIBLE);
            }
            if(checkgps.equals("done")){
                imageViewTestGpsFail.setVisibility(View.INVISIBLE);
                gpsResultFail.setVisibility(View.INVISIBLE);
                gpsResultPass.setVisibility(View.VISIBLE);
            }else if (checkgps.equals("fail")){
                imageViewTestGpsFail.setVisibility(View.VISIBLE);
                gpsResultPass.setVisibility(View.INVISIBLE);
                gpsResultFail.setVisibility(View.VISIBLE);
            }
        }
        else if (mBluetoothAdapter != null) {
            if(checkwifi.equals("done")){
                imageViewTestWifiFail.setVisibility(View.INVISIBLE);
                wifiResultFail.setVisibility(View.INVISIBLE);
                wifiResultPass.setVisibility(View.VISIBLE);
            }else if (checkwifi.equals("fail")){
                imageViewTestWifiFail.setVisibility(View.VISIBLE);
                wifiResultPass.setVisibility(View.INVISIBLE);
                wifiResultFail.setVisibility(View.VISIBLE);
            }
            // Only reached with a real adapter, so the Bluetooth pass/fail buttons reflect the
            // stored result only on devices that support Bluetooth.
            if(checkbluetooth.equals("done")){
                imageViewTestBluetoothFail.setVisibility(View.INVISIBLE);
                bluetoothResultFail.setVisibility(View.INVISIBLE);
                bluetoothResultPass.setVisibility(View.VISIBLE);
            }else if (checkbluetooth.equals("fail")){
                imageViewTestBluetoothFail.setVisibility(View.VISIBLE);
                bluetoothResultPass.setVisibility(View.INVISIBLE);
                bluetoothResultFail.setVisibility(View.VISIBLE);
            }
            if(checkcellular.equals("done")){
                imageViewTestCellularFail.setVisibility(View.INVISIBLE);
                cellularResultFail.setVisibility(View.INVISIBLE);
                cellularResultPass.setVisibility(View.VISIBLE);
            }else if (checkcellular.equals("fail")){
                imageViewTestCellularFail.setVisibility(View.VISIBLE);
                cellularResultPass.setVisibility(View.INVISIBLE);
                cellularResultFail.setVisibility(View.VISIBLE);
            }
            if(checkgps.equals("done")){
                imageViewTestGpsFail.setVisibility(View.INVISIBLE);
                gpsResultFail.setVisibility(View.INVISIBLE);
                gpsResultPass.setVisibility(View.VISIBLE);
            }else if (checkgps.equals("fail")){
                imageViewTestGpsFail.setVisibility(View.VISIBLE);
                gpsResultPass.setVisibility(View.INVISIBLE);
                gpsResultFail.setVisibility(View.VISIBLE);
            }
        }

        // Every per-test card and both result buttons open the same test screen with "Test mode" =
        // "Single", so tapping a pass or fail result reruns that test.
        wifiResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartWifi = new Intent(ConnectivityTestActivity.this, StartWifiTestActivity.class);
                intentStartWifi.putExtra("Test mode", "Single");
                startActivity(intentStartWifi);
                // Applies the slide-right transition for the screen just started.
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        wifiResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartWifi = new Intent(ConnectivityTestActivity.this, StartWifiTestActivity.class);
                intentStartWifi.putExtra("Test mode", "Single");
                startActivity(intentStartWifi);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        // Card view for Wifi Test when click
        cardViewWifiTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartWifi = new Intent(ConnectivityTestActivity.this, StartWifiTestActivity.class);
                intentStartWifi.putExtra("Test mode", "Single");
                startActivity(intentStartWifi);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        bluetoothResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartBluetooth = new Intent(ConnectivityTestActivity.this,StartBluetoothTestActivity.class);
                intentStartBluetooth.putExtra("Test mode", "Single");
                startActivity(intentStartBluetooth);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        bluetoothResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartBluetooth = new Intent(ConnectivityTestActivity.this,StartBluetoothTestActivity.class);
                intentStartBluetooth.putExtra("Test mode", "Single");
                startActivity(intentStartBluetooth);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        // Card view for Bluetooth Test when click
        cardViewBluetoothTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartBluetooth = new Intent(ConnectivityTestActivity.this,StartBluetoothTestActivity.class);
                intentStartBluetooth.putExtra("Test mode", "Single");
                startActivity(intentStartBluetooth);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        cellularResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartCellular = new Intent(ConnectivityTestActivity.this,StartCellularTestActivity.class);
                intentStartCellular.putExtra("Test mode", "Single");
                startActivity(intentStartCellular);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        cellularResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartCellular = new Intent(ConnectivityTestActivity.this,StartCellularTestActivity.class);
                intentStartCellular.putExtra("Test mode", "Single");
                startActivity(intentStartCellular);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        // Card view for Cellular Test when click
        cardViewCellularTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartCellular = new Intent(ConnectivityTestActivity.this,StartCellularTestActivity.class);
                intentStartCellular.putExtra("Test mode", "Single");
                startActivity(intentStartCellular);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        cardViewGpsTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartGps = new Intent(ConnectivityTestActivity.this,StartGpsTestActivity.class);
                intentStartGps.putExtra("Test mode","Single");
                startActivity(intentStartGps);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        gpsResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartGps = new Intent(ConnectivityTestActivity.this,StartGpsTestActivity.class);
                intentStartGps.putExtra("Test mode","Single");
                startActivity(intentStartGps);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        gpsResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartGps = new Intent(ConnectivityTestActivity.this,StartGpsTestActivity.class);
                intentStartGps.putExtra("Test mode","Single");
                startActivity(intentStartGps);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
        // Relative layout for Start group test when click
        relativeStartGroupTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentStartWifi = new Intent(ConnectivityTestActivity.this,StartWifiTestActivity.class);
                intentStartWifi.putExtra("Test mode", "Group");
                startActivity(intentStartWifi);
                Bungee.slideRight(ConnectivityTestActivity.this);
            }
        });
    }

    /**
     * Shows the custom title TextView in place of the toolbar's own title and turns on the
     * home-as-up button with the back drawable, whose clicks reach onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Connectivity Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Hides the built-in title so it does not appear next to the custom TextView.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    /**
     * The home arrow follows the same path as onBackPressed; the result of super is returned, and
     * the switch never consumes the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // With ads removed there is no interstitial to wait for, so the screen finishes
                // immediately.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
                    ShowInterstitialAd();
                else
                    BackScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ad handling runs on every resume, not only on creation, so a consent choice or a change in
     * REMOVE_ADS made elsewhere takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decision order: ads removed, then offline, then EEA user without consent set. Example:
     * REMOVE_ADS false, online, EEA_USER true, ADS_CONSENT_SET false leads to the consent process
     * and no ad request on this pass.
     */
    private void AdMobConsent() {
        // Load ads unless removed, asking for consent first for EEA users; otherwise hide the ad layout

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // Receives the current context and the static instance reference set in
                        // onCreate.
                        QuaranorClass.DoConsentProcess(ConnectivityTestActivity.this, connectivityTestActivity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                // Offline, the ad strip is hidden and no interstitial is created, so a back press
                // goes straight to BackScreen.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds both requests, shows the ad strip and loads the banner, then creates and loads a new
     * interstitial whose close event finishes the screen.
     */
    private void LoadAd() {
        try {
            // Create an Ad request
            Bundle extras = new Bundle();
            // "npa" = "1" is AdMob's network extra for non-personalised ads; the bundle is
            // attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // Made visible here because AdMobConsent may have hidden it with GONE on an earlier
            // resume.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // Prepare an interstitial ad
            ad_mob_interstitial = new InterstitialAd(this);
            // Replaces any interstitial from an earlier resume; the older one is no longer
            // referenced.
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd is called; its callbacks still reach this
            // listener because loading completes asynchronously.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                // Showing the interstitial defers the exit, so finishing the screen happens here
                // once the user dismisses the ad.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen finishes in BackScreen, straight away or after the interstitial closes.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    /**
     * Finishes now unless an interstitial has loaded; in that case it only shows the ad, and the
     * onAdClosed callback set in LoadAd finishes the screen.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // An ad still loading or one that failed to load reports false here, so the user is
            // never held on this screen waiting for it.
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                // Go back to the previous screen
                BackScreen();
            }
        } else {
            // Go back to the previous screen
            BackScreen();
        }
    }


    /**
     * Single exit point, reached from back, the home arrow and the interstitial closing; it
     * finishes the activity and then applies the slide-left transition.
     */
    private void BackScreen() {
        finish();
        Bungee.slideLeft(ConnectivityTestActivity.this);

    }

    @Override
    protected void onDestroy() {
        // Clears the statics only when they belong to this instance, so an older instance
        // destroyed after a newer one was created does not wipe the newer instance's views.
        if (connectivityTestActivity == this) {
            connectivityTestActivity = null;
            imageViewTestBluetoothFail = null;
            imageViewTestCellularFail = null;
            imageViewTestGpsFail = null;
            imageViewTestWifiFail = null;
            wifiResultPass = null;
            wifiResultFail = null;
            bluetoothResultPass = null;
            bluetoothResultFail = null;
            cellularResultPass = null;
            cellularResultFail = null;
            gpsResultPass = null;
            gpsResultFail = null;
        }
        // Called after the static references are cleared.
        super.onDestroy();
    }
}
