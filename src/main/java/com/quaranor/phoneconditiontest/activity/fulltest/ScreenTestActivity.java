/*
 * Shows the saved touch-screen test result and lets the user start that test, either alone or as
 * part of a group run. onCreate reads the stored result to choose which result views are visible.
 * Every tappable view opens StartTouchScreenTestActivity, and only the "Test mode" extra differs
 * between them. onResume handles consent and loads a banner and an interstitial. Leaving by the
 * back button or the toolbar home goes through ShowInterstitialAd, and BackScreen finishes the
 * activity either at once or when the ad closes.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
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

public class ScreenTestActivity extends AppCompatActivity {


    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;
    CardView cardViewTouchScreenTest;
    RelativeLayout relativeStartGroupTest;
    /**
     * Set in onCreate so it can be handed to the consent flow. The static fields here are
     * cleared in onDestroy when they still belong to this instance.
     */
    public static Activity screenTestActivity;
    AdRequest banner_adRequest, interstitial_adRequest;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    RelativeLayout rel_ad_layout;
    public static ImageView imageViewTestFail;
    /**
     * Holds the stored touch-screen result. "done" shows the pass button and "fail" shows the fail
     * image and fail button; any other value leaves the three views at the visibility set in the
     * layout.
     */
    String check;
    public static AwesomeButton touchScreenResultFail, touchScreenResultPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_test);
        screenTestActivity = this;
        // Must be loaded before setUpActionBar runs, because that method applies this typeface to
        // the toolbar title.
        font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        cardViewTouchScreenTest = (CardView) findViewById(R.id.cardview_touch_screen);
        relativeStartGroupTest = (RelativeLayout) findViewById(R.id.relativelayout_start_group_test);
        imageViewTestFail = (ImageView) findViewById(R.id.imageview_touch_screen_fail);
        touchScreenResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_touch_screen_pass);
        touchScreenResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_touch_screen_fail);
        setUpActionBar();


        //Check Touch Screen Test Condition
        check = TestPreference.getTouchScreenTest("TOUCHSCREEN",ScreenTestActivity.this);
        if (check.equals("done"))
        {
            imageViewTestFail.setVisibility(View.INVISIBLE);
            touchScreenResultFail.setVisibility(View.INVISIBLE);
            touchScreenResultPass.setVisibility(View.VISIBLE);
        }
        else if(check.equals("fail"))
        {
            imageViewTestFail.setVisibility(View.VISIBLE);
            touchScreenResultPass.setVisibility(View.INVISIBLE);
            touchScreenResultFail.setVisibility(View.VISIBLE);
        }

        // The pass button, the fail button and the card all behave the same way: each one reruns
        // the test in "Single" mode and clears is_come_from_home before it launches the test
        // screen.
        touchScreenResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorHelper.is_come_from_home = false;
                Intent intent_start_test_activity = new Intent(ScreenTestActivity.this, StartTouchScreenTestActivity.class);
                intent_start_test_activity.putExtra("Test mode", "Single");
                startActivity(intent_start_test_activity);
                Bungee.slideRight(ScreenTestActivity.this);
            }
        });
        touchScreenResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorHelper.is_come_from_home = false;
                Intent intent_start_test_activity = new Intent(ScreenTestActivity.this, StartTouchScreenTestActivity.class);
                intent_start_test_activity.putExtra("Test mode", "Single");
                startActivity(intent_start_test_activity);
                Bungee.slideRight(ScreenTestActivity.this);
            }
        });


        cardViewTouchScreenTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorHelper.is_come_from_home = false;
                Intent intent_start_test_activity = new Intent(ScreenTestActivity.this, StartTouchScreenTestActivity.class);
                intent_start_test_activity.putExtra("Test mode", "Single");
                startActivity(intent_start_test_activity);
                Bungee.slideRight(ScreenTestActivity.this);
            }
        });
        // Differs from the three listeners above only in the extra, which asks the test screen for
        // "Group" mode.
        relativeStartGroupTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorHelper.is_come_from_home = false;
                Intent intent_start_test_activity = new Intent(ScreenTestActivity.this, StartTouchScreenTestActivity.class);
                intent_start_test_activity.putExtra("Test mode", "Group");
                startActivity(intent_start_test_activity);
                Bungee.slideRight(ScreenTestActivity.this);
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Screen Test");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // The built-in title is turned off so that only the custom toolbar_title text shows. The
        // up indicator sends android.R.id.home, which onOptionsItemSelected handles.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home follows the same path as onBackPressed. The super result is still
        // returned after the screen has been handled here.
        if (id == android.R.id.home) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including when a test screen returns here. Each pass through
        // LoadAd builds a new interstitial and loads it again.
        AdMobConsent();
    }

    /**
     * When REMOVE_ADS is set, or the device is offline, the ad area is hidden. An EEA user who has
     * not set consent gets the consent flow, and no ad loads on that resume. Every other case
     * calls LoadAd.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(ScreenTestActivity.this)) {
                //If user resides in EEA
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        // Both arguments refer to this same instance here, because onCreate has
                        // already assigned screenTestActivity.
                        QuaranorClass.DoConsentProcess(ScreenTestActivity.this, screenTestActivity);
                    }
                }else {
                    LoadAd();
                }
            }
            else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            //Do not show personalize ads
            Bundle bundle = new Bundle();
            // The bundle only takes effect when SHOW_NON_PERSONALIZE_ADS is true. Otherwise the
            // plain requests are built and the bundle is ignored.
            bundle.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // The ad area is made visible only here. Both branches of AdMobConsent that skip
            // loading hide it instead.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // Replaces any interstitial from an earlier resume. If the user goes back before this
            // one finishes loading, isLoaded is false and ShowInterstitialAd exits without showing
            // an ad.
            ad_mob_interstitial = new InterstitialAd(ScreenTestActivity.this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // Loaded, failed and opened do nothing further. Only onAdClosed has an effect: it
            // finishes the screen once the user dismisses the ad.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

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
        // The activity is finished by BackScreen, either directly or from onAdClosed once the
        // interstitial is dismissed.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * The ad is shown only when an interstitial exists and has loaded. In that case BackScreen
     * runs later from onAdClosed; in the other two cases it runs at once.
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
     * The slide-left transition is the reverse of the slideRight used when opening the test
     * screen.
     */
    private void BackScreen() {
        finish();
        Bungee.slideLeft(ScreenTestActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Suppose a second ScreenTestActivity was created before this one was destroyed. The
        // static fields then point at the second one, so this instance leaves them alone. Clearing
        // them would take away views the live screen still uses.
        if (screenTestActivity == this) {
            screenTestActivity = null;
            imageViewTestFail = null;
            touchScreenResultFail = null;
            touchScreenResultPass = null;
        }
        super.onDestroy();
    }
}
