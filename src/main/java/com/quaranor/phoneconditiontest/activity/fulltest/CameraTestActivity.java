/*
 * Shows the saved results of the front camera, back camera and flashlight checks, and opens each
 * check on its own or the front camera check in group mode. onCreate reads the three stored
 * results from TestPreference and switches each row between its pass and fail markers. It also
 * disables the flashlight row when the device reports no camera flash. Leaving the screen by back
 * or by the toolbar home button goes through ShowInterstitialAd, which shows a loaded interstitial
 * and finishes once it closes, or finishes at once through BackScreen. onResume uses flags kept in
 * FastSave to load ads, ask for consent, or hide the ad area, and onDestroy clears the static view
 * fields only while they still belong to this instance.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class CameraTestActivity extends AppCompatActivity {

    /**
     * Set in onCreate and passed to QuaranorClass.DoConsentProcess; onDestroy resets it to null
     * only if it still refers to the instance being destroyed.
     */
    public static Activity cameraTestActivity;
    /**
     * Filled from the PackageManager camera-flash feature; when false, the flashlight result is
     * never shown and the flashlight card is disabled.
     */
    boolean hasFlash;

    CardView cardViewFrontcameraTest, cardViewBackcameraTest, cardViewFlashlightTest, cardViewFlashNotSupportedTest;

    /**
     * Static so other classes can reach these views; they are assigned in onCreate and nulled in
     * onDestroy together with cameraTestActivity.
     */
    public static ImageView imageViewTestFrontcameraFail, imageViewTestBackcameraFail, imageViewTestFlashlightFail;

    RelativeLayout relativeStartGroupTest;

    public static AwesomeButton frontcameraResultPass, frontcameraResultFail, backcameraResultPass,
            backcameraResultFail, flashlightResultPass, flashlightResultFail;

    /**
     * Stored result strings; only the values "done" and "fail" change the layout, and any other
     * value leaves the views as the layout first set them.
     */
    String checkflashlight, checkfrontcamera, checkbackcamera;

    //actionbar
    ActionBar actionBar;
    Typeface font_type;
    TextView txt_actionTitle;

    //Ad
    AdView ad_mob_banner_view;
    /**
     * Both requests are built together in LoadAd, either both with the non-personalized extras
     * bundle or both without it.
     */
    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as an unloaded ad and
     * finishes at once.
     */
    InterstitialAd ad_mob_interstitial;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_test);

        // Keeps this instance in a static field so other classes can reach it.
        // QuaranorClass.DoConsentProcess receives it when consent must be asked. The field keeps
        // pointing at this activity after it finishes, until the next onCreate replaces it.
        cameraTestActivity = this;

        hasFlash = getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        font_type = Typeface.createFromAsset(getAssets(),
                PhoneConditionTestAppHelper.pompadour_font_path);
        cardViewFrontcameraTest = (CardView) findViewById(R.id.cardview_frontcamera);
        cardViewBackcameraTest = (CardView) findViewById(R.id.cardview_backcamera);
        cardViewFlashlightTest = (CardView) findViewById(R.id.cardview_flashlight);
        cardViewFlashNotSupportedTest = (CardView) findViewById(R.id.cardview_flashlight_not_supported);

        relativeStartGroupTest = (RelativeLayout)findViewById(R.id.relativelayout_start_group_test);

        imageViewTestFrontcameraFail = (ImageView)findViewById(R.id.imageview_frontcamera_fail);
        frontcameraResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_frontcamera_pass);
        frontcameraResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_frontcamera_fail);

        imageViewTestBackcameraFail = (ImageView)findViewById(R.id.imageview_backcamera_fail);
        backcameraResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_backcamera_pass);
        backcameraResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_backcamera_fail);

        imageViewTestFlashlightFail = (ImageView)findViewById(R.id.imageview_flashlight_fail);
        flashlightResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_flashlight_pass);
        flashlightResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_flashlight_fail);

        // Must run after font_type is created, because setUpActionBar applies that typeface to the
        // toolbar title.
        setUpActionBar();

        // The keys passed here select which stored result each TestPreference getter returns for
        // this context.
        checkflashlight = TestPreference.getFlashlightTest("FLASHLIGHT", CameraTestActivity.this);
        checkfrontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", CameraTestActivity.this);
        checkbackcamera = TestPreference.getBackcameraTest("BACKCAMERA", CameraTestActivity.this);

        // Without a flash, the two camera rows are updated as usual, but the stored flashlight
        // result is ignored and the not-supported card is shown instead.
        if (hasFlash == false){
            // Example: "done" hides the fail image and fail button and shows the pass button;
            // "fail" does the reverse; anything else touches none of the three views.
            if (checkfrontcamera.equals("done")){
                imageViewTestFrontcameraFail.setVisibility(View.INVISIBLE);
                frontcameraResultFail.setVisibility(View.INVISIBLE);
                frontcameraResultPass.setVisibility(View.VISIBLE);
            } else if (checkfrontcamera.equals("fail")) {
                imageViewTestFrontcameraFail.setVisibility(View.VISIBLE);
                frontcameraResultPass.setVisibility(View.INVISIBLE);
                frontcameraResultFail.setVisibility(View.VISIBLE);
            }
            if (checkbackcamera.equals("done")){
                imageViewTestBackcameraFail.setVisibility(View.INVISIBLE);
                backcameraResultFail.setVisibility(View.INVISIBLE);
                backcameraResultPass.setVisibility(View.VISIBLE);
            } else if (checkbackcamera.equals("fail")){
                imageViewTestBackcameraFail.setVisibility(View.VISIBLE);
                backcameraResultPass.setVisibility(View.INVISIBLE);
                backcameraResultFail.setVisibility(View.VISIBLE);
            }

            // A disabled view does not deliver clicks, so the listener attached to this card
            // further down does not open the flashlight check on such devices.
            cardViewFlashlightTest.setEnabled(false);
            cardViewFlashNotSupportedTest.setVisibility(View.VISIBLE);

        } else if (hasFlash == true){
            if (checkfrontcamera.equals("done")){
                imageViewTestFrontcameraFail.setVisibility(View.INVISIBLE);
                frontcameraResultFail.setVisibility(View.INVISIBLE);
                frontcameraResultPass.setVisibility(View.VISIBLE);
            } else if (checkfrontcamera.equals("fail")) {
                imageViewTestFrontcameraFail.setVisibility(View.VISIBLE);
                frontcameraResultPass.setVisibility(View.INVISIBLE);
                frontcameraResultFail.setVisibility(View.VISIBLE);
            }

            if (checkbackcamera.equals("done")){
                imageViewTestBackcameraFail.setVisibility(View.INVISIBLE);
                backcameraResultFail.setVisibility(View.INVISIBLE);
                backcameraResultPass.setVisibility(View.VISIBLE);
            } else if (checkbackcamera.equals("fail")){
                imageViewTestBackcameraFail.setVisibility(View.VISIBLE);
                backcameraResultPass.setVisibility(View.INVISIBLE);
                backcameraResultFail.setVisibility(View.VISIBLE);
            }

            // The flashlight row is only evaluated on the branch where the device reports a flash.
            if (checkflashlight.equals("done")){
                imageViewTestFlashlightFail.setVisibility(View.INVISIBLE);
                flashlightResultFail.setVisibility(View.INVISIBLE);
                flashlightResultPass.setVisibility(View.VISIBLE);
            } else if (checkflashlight.equals("fail")) {
                imageViewTestFlashlightFail.setVisibility(View.VISIBLE);
                flashlightResultPass.setVisibility(View.INVISIBLE);
                flashlightResultFail.setVisibility(View.VISIBLE);
            }
        }

        // For each check, the pass button, the fail button and the card all start the same
        // activity with "Test mode" set to "Single", then play the slide-right transition.
        frontcameraResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFrontCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        frontcameraResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFrontCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        cardViewFrontcameraTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFrontCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        backcameraResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartBackCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        backcameraResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartBackCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        cardViewBackcameraTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartBackCameraTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        flashlightResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFlashlightTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        flashlightResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFlashlightTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        cardViewFlashlightTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraTestActivity.this, StartFlashlightTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                spencerstudios.com.bungeelib.Bungee.slideRight(CameraTestActivity.this);
            }
        });

        // Starts the front camera check with "Test mode" set to "Group". Unlike the single-test
        // listeners, it plays no Bungee transition.
        relativeStartGroupTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_full_test = new Intent(CameraTestActivity.this, StartFrontCameraTestActivity.class);
                intent_full_test.putExtra("Test mode", "Group");
                startActivity(intent_full_test);
            }
        });
    }

    /**
     * Replaces the default action bar title with the custom TextView in the given font and enables
     * the home button with a custom back icon. Taps on that button arrive in onOptionsItemSelected
     * as android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Camera Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates blank_menu; returning true lets the toolbar display whatever that menu holds.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled here; every other item, and home after the ad or finish
        // step, still goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same exit rule as onBackPressed: without REMOVE_ADS, the interstitial gets a
                // chance to show before the screen finishes.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // AdMobConsent runs on every resume, so returning from a test activity rebuilds the ad
        // requests and creates a new interstitial.
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decision order: REMOVE_ADS set, or no network, hides the ad area. An EEA user without
     * ADS_CONSENT_SET goes to the consent process. Every other case loads ads.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER") == true) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET") == true) {
                        LoadAd();
                    } else {
                        // Both arguments refer to this activity at this point, since onCreate
                        // stored it in the static field.
                        QuaranorClass.DoConsentProcess(this, cameraTestActivity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                // The ad layout is looked up again here because this path runs without LoadAd,
                // which is the other place that assigns rel_ad_layout.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception is printed and swallowed, so a failure does not stop the screen;
     * ad_mob_interstitial may then be null or unloaded, and exiting falls back to BackScreen.
     */
    private void LoadAd() {
        try {
            Bundle bundle = new Bundle();
            // The "npa" extra set to "1" is attached to both requests only when
            // SHOW_NON_PERSONALIZE_ADS is true; otherwise plain requests are built.
            bundle.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS") == true) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            //Banner Ad
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // Made visible here because the offline or ad-free path in AdMobConsent may have set
            // the same layout to GONE on an earlier resume.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);
            //Interstitial Ad
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd is called. Its onAdClosed is what finishes the
            // screen when an interstitial was shown.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }


                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Finishing is deferred to this callback, so the screen closes only after the
                    // user dismisses the ad.
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The screen finishes in BackScreen, straight away or after the interstitial closes.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * There are three paths: a loaded ad is shown and BackScreen waits for onAdClosed; an unloaded
     * ad or a null reference calls BackScreen at once.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Every exit route ends here: it finishes the activity, then applies the slide-left transition
     * for leaving the screen.
     */
    private void BackScreen() {
        finish();
        spencerstudios.com.bungeelib.Bungee.slideLeft(this);
    }

    @Override
    protected void onDestroy() {
        // This guard leaves the statics alone if a newer instance has already replaced
        // cameraTestActivity, so the newer screen keeps its own view references.
        if (cameraTestActivity == this) {
            cameraTestActivity = null;
            imageViewTestFrontcameraFail = null;
            imageViewTestBackcameraFail = null;
            imageViewTestFlashlightFail = null;
            frontcameraResultPass = null;
            frontcameraResultFail = null;
            backcameraResultPass = null;
            backcameraResultFail = null;
            flashlightResultPass = null;
            flashlightResultFail = null;
        }
        super.onDestroy();
    }
}
