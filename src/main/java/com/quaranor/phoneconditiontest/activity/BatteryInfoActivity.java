/*
 * Shows live battery details for the device and manages this screen's ads and exit path.
 * Registering the receiver in onCreate sends every battery or power broadcast to
 * updateBatteryData. That method maps the intent extras to readable text and writes them into the
 * eight text views found beforehand, and onDestroy must unregister that same receiver. onResume
 * runs the ad decision each time the screen returns. Back navigation either shows a loaded
 * interstitial, whose close callback finishes the screen, or finishes at once through BackScreen,
 * with saved FastSave flags steering both ad loading and exit.
 */
package com.quaranor.phoneconditiontest.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;

import spencerstudios.com.bungeelib.Bungee;

public class BatteryInfoActivity extends AppCompatActivity {

    Typeface font_type_title;
    TextView txt_actionTitle;
    ActionBar actionBar;
    /**
     * Set to the current instance in onCreate and passed to the consent call in AdMobConsent;
     * being static, it keeps pointing at the last created instance until replaced.
     */
    public static Activity battery_info_activity;

    /**
     * All eight are assigned in onCreate before the receiver is registered, because the first
     * battery broadcast writes into them.
     */
    private TextView textHealth, textPercentage, textPlugged, textChargingStatus, textTechnology, textTemperature, textVoltage, textCapacity;

    // Remove Ad Features
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null as no ad and leaves the screen
     * directly.
     */
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        battery_info_activity = this;

        font_type_title = Typeface.createFromAsset(this.getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        // Runs after the font is created because it applies that typeface to the toolbar title
        // view.
        setUpActionBar();

        //Textview functionality according to design
        textHealth = findViewById(R.id.battery_health);
        textPercentage = findViewById(R.id.battery_percentage);
        textPlugged = findViewById(R.id.battery_plugged);
        textChargingStatus = findViewById(R.id.battery_charging_status);
        textTechnology = findViewById(R.id.battery_technology);
        textTemperature = findViewById(R.id.battery_temperature);
        textVoltage = findViewById(R.id.battery_voltage);
        textCapacity = findViewById(R.id.battery_capacity);

        // Registered last so every view the receiver writes to is already assigned.
        loadBatterySection();

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in loadBatterySection; without this the destroyed
        // activity would stay registered and keep receiving broadcasts.
        unregisterReceiver(batteryInfoReceiver);
        if (battery_info_activity == this) {
            battery_info_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Held as a field so the same instance can be both registered and later unregistered; every
     * matching broadcast goes straight to updateBatteryData.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    private void loadBatterySection() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // The battery-changed broadcast is sticky, so registering delivers the latest battery
        // state right away instead of waiting for the next change.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(this.batteryInfoReceiver, intentFilter);
    }

    //Fetching and setting values
    private void updateBatteryData(Intent intent) {
        // Defaults to true, so intents without this extra, such as the power connected or
        // disconnected broadcasts, still run the update; their missing extras then fall back to
        // the defaults read below.
        boolean present = intent.getBooleanExtra("present", true);

        if (present) {
            // A missing extra reads as 0, which matches no case and becomes Unknown.
            int intHealth = intent.getIntExtra("health", 0);
            String batteryHealth;
            switch (intHealth) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = "Cold";
                    break;

                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = "Dead";
                    break;

                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = "Good";
                    break;

                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = "Over Heat";
                    break;

                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = "Over Voltage";
                    break;

                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    batteryHealth = "Failure";
                    break;

                default:
                    batteryHealth = "Unknown";
                    break;
            }

            // Unknown is never shown, so the view keeps its previous text; any other value gets a
            // suffix, e.g. Good is shown as Good Health.
            if(!batteryHealth.equals("Unknown")){
                textHealth.setText(batteryHealth + " Health");
            }

            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            // Both extras must be present. Level is divided by scale as a float to avoid integer
            // division, e.g. level 50 and scale 100 give 0.5, which becomes 50 after multiplying
            // by 100 and truncating to int.
            if ((level != -1) && (scale != -1)) {
                final float percentage = level / (float) scale;
                final int percent = (int) (percentage * 100);
                textPercentage.setText(percent + " %");
            }

            // A missing extra reads as 0 and falls to None; unlike health, None is still written,
            // but only when the intent carries this extra.
            int plugged = intent.getIntExtra("plugged", 0);
            String batteryPlugged;
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    batteryPlugged = "AC";
                    break;

                case BatteryManager.BATTERY_PLUGGED_USB:
                    batteryPlugged = "USB";
                    break;

                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    batteryPlugged = "Wireless";
                    break;

                default:
                    batteryPlugged = "None";
                    break;
            }
            if (intent.hasExtra("plugged")) {
                textPlugged.setText(batteryPlugged);
            }

            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            String chargingStatus;
            // A missing status reads as the unknown constant and is skipped below; other
            // unlisted values, like the not-charging constant, land in the default branch.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    chargingStatus = "Charging";
                    break;

                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    chargingStatus = "Discharging";
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    chargingStatus = "Full";
                    break;

                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    chargingStatus = "Unknown";
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                default:
                    chargingStatus = "Not Charging";
                    break;
            }

            // Only the explicit unknown status is skipped, leaving the previous text in place.
            if(!chargingStatus.equals("Unknown")){
                textChargingStatus.setText(chargingStatus);
            }

            // Checks that the intent carries an extras bundle before reading the technology string
            // from it.
            if (intent.getExtras() != null) {
                String technology = intent.getExtras().getString("technology");
                if (!"".equals(technology)) {
                    textTechnology.setText(technology);
                }
            }

            // The extra is in tenths of a degree Celsius, so it is divided by 10 as a float, e.g.
            // 312 shows as 31.2 °C; zero or missing values are skipped.
            int temperature = intent.getIntExtra("temperature", 0);
            if (temperature > 0) {
                //Battery Temp
                textTemperature.setText((float) temperature / 10 + " \u00B0C");
            }

            // Shown unchanged as millivolts; zero or missing values leave the view as it was.
            int voltage = intent.getIntExtra("voltage", 0);
            if (voltage > 0) {
                //Battery Voltage
                textVoltage.setText(voltage + " mV");
            }

            // Looked up again on every broadcast through reflection; a result of 0 means the
            // lookup failed and nothing is shown.
            int getCapacity = getBatteryCapacity();
            if(getCapacity > 0) {
                //Battery Capacity
                textCapacity.setText(getCapacity + " mAh");
            }
        }
    }

    // To get battery capacity
    public int getBatteryCapacity() {
        // Looks up the PowerProfile class by name and builds it with this activity as context; if
        // that fails the object stays null.
        Object mPowerProfile_ = null;

        try {
            mPowerProfile_ = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;
        try {
            // Reads the capacity entry as a double. With a null profile or any reflection failure
            // the exception is caught and the value stays 0, and the result is truncated to int,
            // e.g. 3000.0 returns 3000.
            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) batteryCapacity;
    }

    /**
     * Uses the custom toolbar text view instead of the default title and shows the back drawable
     * as the up button; it looks up layout views, so it must run after setContentView.
     */
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Battery Information");
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just installed as the support action bar.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the blank_menu resource; returning true makes the options menu display.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is routed through onBackPressed so it follows the same ad and exit logic as
        // the hardware back button.
        if (id == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Remove Ad Features
    @Override
    protected void onResume() {
        super.onResume();
        // Rerun on every resume, so changes to the saved ad flags take effect when the user
        // returns to this screen.
        AdMobConsent();
    }

    /**
     * Decision order: ads removed or offline hides the ad container; a user flagged as EEA gets
     * ads only once consent is recorded, otherwise the consent process starts; everyone else loads
     * ads directly.
     */
    private void AdMobConsent(){
        boolean Remove_ads_boolean = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if(!Remove_ads_boolean) {
            boolean isOnline = QuaranorClass.isOnline(this);
            if(isOnline) {
                boolean ads_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (ads_eea_user) {
                    boolean ads_consent_boolean = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (ads_consent_boolean) {
                        LoadAd();
                    }
                    else {
                        QuaranorClass.DoConsentProcess(this, battery_info_activity);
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

    private void LoadAd(){
        try {
            Bundle bundle = new Bundle();
            // An npa extra of 1 asks AdMob for non-personalized ads; the bundle is always built
            // but only attached when the saved flag asks for it.
            bundle.putString("npa", "1");
            boolean show_non_personalize_ads_boolean = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (show_non_personalize_ads_boolean) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            }
            else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is created on every call, replacing any earlier one; its unit id
            // comes from QuaranorHelper.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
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

                // Closing a shown interstitial is what finishes the screen when the ad appeared on
                // exit.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

            });
        }
        catch (Exception e){
            // Any failure during ad setup is only logged, and ad_mob_interstitial may then stay
            // null, so exit falls back to BackScreen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is offered on exit only when QuaranorHelper.is_come_from_home is set and ads
        // were not removed; every other path finishes directly.
        boolean ads_comeback_boolean = QuaranorHelper.is_come_from_home;
        if (ads_comeback_boolean){
            boolean Remove_ads_boolean = FastSave.getInstance().getBoolean("REMOVE_ADS");
            if (!Remove_ads_boolean) {
                ShowInterstitialAd();
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd(){
        // Shows the interstitial only when one exists and has finished loading; any other state
        // exits immediately rather than waiting.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }

    }

    private void BackScreen() {
        // Finishes first, then applies the library's slide-left transition to this activity.
        finish();
        Bungee.slideLeft(BatteryInfoActivity.this);
    }

}
