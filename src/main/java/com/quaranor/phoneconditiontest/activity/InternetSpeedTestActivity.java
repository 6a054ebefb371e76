/*
 * Runs a download and upload speed test as soon as the screen opens and shows the results on two
 * speedometers, two text labels and one shared progress bar. The test builder's progress callbacks
 * convert each raw speed value and push it to the matching gauge and label, while the gauge
 * listeners only log the displayed speed. Ad loading, consent handling and the exit path read the
 * same saved FastSave flags as the battery screen. onResume decides whether ads load, and back
 * navigation may show an interstitial before finishing.
 */
package com.quaranor.phoneconditiontest.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.example.internet_speed_testing.InternetSpeedBuilder;
import com.example.internet_speed_testing.ProgressionModel;
import com.github.anastr.speedviewlib.Gauge;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.anastr.speedviewlib.util.OnSpeedChangeListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;

import java.util.Locale;

import spencerstudios.com.bungeelib.Bungee;

public class InternetSpeedTestActivity extends AppCompatActivity {

    Typeface font_type_title;
    TextView txt_actionTitle;
    ActionBar actionBar;
    /**
     * Set to the current instance in onCreate and passed to the consent call in AdMobConsent.
     */
    public static Activity internet_speed_activity;

    TextView textViewDownloadSpeed, textViewUploadSpeed;
    RoundedHorizontalProgressBar progressBar;
    PointerSpeedometer pointerSpeedometerDownload;
    PointerSpeedometer pointerSpeedometerUpload;
    /**
     * Created and started once in onCreate; it reports progress through the listener set there.
     */
    InternetSpeedBuilder builder;

    // Remove Ad Features
    AdRequest banner_adRequest, interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_speed_test);
        internet_speed_activity = this;

        font_type_title = Typeface.createFromAsset(this.getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        setUpActionBar();

        progressBar = findViewById(R.id.progress_bar);
        pointerSpeedometerDownload = findViewById(R.id.pointer_speedometer_download);
        pointerSpeedometerUpload = findViewById(R.id.pointer_speedometer_upload);
        textViewDownloadSpeed = findViewById(R.id.tvDownload);
        textViewUploadSpeed = findViewById(R.id.tvUpload);

        // Functionality of Download Speedometer
        pointerSpeedometerDownload.setOnSpeedChangeListener(new OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(Gauge ignored, boolean isSpeedMax, boolean isSpeedMin) {
                // Logs each change of the displayed integer speed; nothing else reacts to the
                // gauge.
                Log.e("SpeedChange Download : ", "" + String.format(Locale.getDefault(), "onSpeedChange %d", ignored.getCurrentIntSpeed()));
            }
        });

        // Functionality of Upload Speedometer
        pointerSpeedometerUpload.setOnSpeedChangeListener(new OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(Gauge ignored, boolean isSpeedMax, boolean isSpeedMin) {
                Log.e("SpeedChange Upload : ", "" + String.format(Locale.getDefault(), "onSpeedChange %d", ignored.getCurrentIntSpeed()));
            }
        });

        // Downloading a custom dummy file of 1MB to get speed
        builder = new InternetSpeedBuilder(this);
        // The listener is attached before start so no progress event is missed.
        builder.setOnEventInternetSpeedListener(new InternetSpeedBuilder.OnEventInternetSpeedListener() {
            @Override
            public void onDownloadProgress(int count, ProgressionModel progressionModel) {
                // The raw speed is divided by one million, e.g. 2,500,000 becomes 2.5 and shows as
                // 2.5 MB; Locale.US keeps a dot as the decimal separator whatever the device
                // language.
                float downloadSpeed = progressionModel.getDownloadSpeed().longValue() / (1000000.f);
                String modifiedDownloadSpeed = String.format(Locale.US, "%.1f", downloadSpeed);
                // Download and upload both write to this one progress bar, so it shows whichever
                // phase reported last; the total is truncated to int.
                progressBar.setProgress((int) progressionModel.getProgressTotal());
                pointerSpeedometerDownload.speedTo(downloadSpeed);
                pointerSpeedometerDownload.setUnit(" MB");
                textViewDownloadSpeed.setText(modifiedDownloadSpeed + " MB");
            }

            @Override
            public void onUploadProgress(int count, ProgressionModel progressionModel) {
                // Same conversion as the download path, applied to the upload speed and the upload
                // gauge.
                float uploadSpeed = progressionModel.getUploadSpeed().longValue() / (1000000.f);
                String modifiedUploadSpeed = String.format(Locale.US, "%.1f", uploadSpeed);
                progressBar.setProgress((int) progressionModel.getProgressTotal());
                pointerSpeedometerUpload.speedTo(uploadSpeed);
                pointerSpeedometerUpload.setUnit(" MB");
                textViewUploadSpeed.setText(modifiedUploadSpeed + " MB");
            }

            @Override
            public void onTotalProgress(int count, ProgressionModel progressionModel) {

            }
        });
        // Starts the test only after the listener is in place; results arrive later through the
        // callbacks above.
        builder.start(PreferenceManager.getDefaultSharedPreferences(this).getString("SPEED_TEST_URL", "http://2.testdebit.info/fichiers/1Mo.dat"), 1);

    }

    /**
     * Same toolbar setup as the battery screen, with this screen's title; it must run after
     * setContentView.
     */
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Internet Speed Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Unlike the battery screen, the up arrow here skips onBackPressed and goes straight to
        // the ad or exit decision.
        if (id == android.R.id.home){
            boolean Remove_ads_boolean = FastSave.getInstance().getBoolean("REMOVE_ADS");
            if (!Remove_ads_boolean) {
                ShowInterstitialAd();
            }
            else {
                BackScreen();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Remove Ad Features
    @Override
    protected void onResume() {
        super.onResume();
        // Rerun on every resume, so changes to the saved ad flags take effect when the user
        // returns.
        AdMobConsent();
    }

    @Override
    protected void onDestroy() {
        if (internet_speed_activity == this) {
            internet_speed_activity = null;
        }
        super.onDestroy();
    }

    /**
     * Ads removed or offline hides the ad container; a user flagged as EEA gets ads only once
     * consent is recorded, otherwise consent starts; everyone else loads ads directly.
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
                        QuaranorClass.DoConsentProcess(this, internet_speed_activity);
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
            // An npa extra of 1 asks AdMob for non-personalized ads; it is attached only when the
            // saved flag asks for it.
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

            // A new interstitial is created on every call, replacing any earlier one.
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

                // Closing a shown interstitial finishes the screen.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

            });
        }
        catch (Exception e){
            // Failures during ad setup are only logged; a null or unloaded interstitial makes exit
            // fall back to BackScreen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Here the ad is offered on every back press while ads are not removed, without the
        // home-origin check used on the battery screen.
        boolean Remove_ads_boolean = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!Remove_ads_boolean) {
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd(){
        // Shows the interstitial only when one exists and has loaded; otherwise the screen exits
        // immediately.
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
        // Finishes first, then applies the library's slide-left transition.
        finish();
        Bungee.slideLeft(InternetSpeedTestActivity.this);
    }

}
