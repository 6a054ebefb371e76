/*
 * Shows the sound-test hub. It has four rows for the speaker, earpiece, microphone and headphone
 * tests, each marked pass or fail from results read through TestPreference, and a button that
 * starts a grouped run. onCreate binds every view, applies the font in setUpActionBar, and wires
 * each card and result button to its Start...TestActivity with "Test mode" set to "Single". It
 * then paints the stored results in checkTest. Each onResume uses AdMobConsent to decide whether
 * to hide the ad area, ask for consent, or load a banner and an interstitial. Leaving through back
 * or the up arrow shows a loaded interstitial when ads are on, and the screen finishes once the
 * interstitial closes; otherwise it finishes at once.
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

public class SoundTestActivity extends AppCompatActivity {

    // Variable Declaration
    public static Activity soundTestActivity;      // Getting Sound Test Activity

    ActionBar actionBar;                        // Action Bar Instance
    TextView txt_actionTitle;                   // Action Bar Title

    /**
     * Loaded in onCreate before setUpActionBar runs, because setUpActionBar applies it to the
     * toolbar title.
     */
    Typeface font_type;                         // Font

    AdView ad_mob_banner_view;                  // Ad Mob Instance
    RelativeLayout rel_ad_layout;               // Layout for Ad
    AdRequest banner_adRequest;                 // for Banner Ad
    /**
     * Rebuilt by every LoadAd call, so it stays null until ads have loaded at least once;
     * ShowInterstitialAd treats null as a reason to leave without an ad.
     */
    InterstitialAd ad_mob_interstitial;         // for Interstitial Ad
    AdRequest interstitial_adRequest;           // for Interstitial Ad

    /**
     * Filled by checkTest, where "done" marks a pass and "fail" a failure; any other value leaves
     * that row as the layout draws it.
     */
    String checkspeaker, checkmicrophone, checkheadphone, checkearpiece;    // Stored Test Results

    // All View
    CardView cardViewSpeakerTest, cardViewEarpieceTest, cardViewMicrophoneTest, cardViewHeadphoneTest;
    RelativeLayout relativeStartGroupTest;
    /**
     * Static fields that every new instance reassigns in onCreate; onDestroy nulls them only if
     * this instance is still the current one.
     */
    public static ImageView imageViewTestSpeakerFail, imageViewTestEarpeiceFail, imageViewTestMicrophoneFail, imageViewTestHeadphoneFail;

    /**
     * Each test row has a pass and a fail button; checkTest shows at most one of the two per row,
     * and every one of them reopens the same single test.
     */
    public  static AwesomeButton speakerResultPass, speakerResultFail,
            earpieceResultPass, earpieceResultFail,
            microphoneResultPass, microphoneResultFail,
            headphoneResultPass, headphoneResultFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise each lookup finds
        // nothing and returns null.
        setContentView(R.layout.activity_sound_test);

        // Stored before onResume runs, so AdMobConsent can hand this instance to the consent flow
        // on the first resume.
        soundTestActivity = this;

        // Getting Font
        font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        // Test Cards
        cardViewSpeakerTest = (CardView) findViewById(R.id.cardview_speaker);
        cardViewEarpieceTest = (CardView) findViewById(R.id.cardview_earpiece);
        cardViewMicrophoneTest = (CardView) findViewById(R.id.cardview_microphone);
        cardViewHeadphoneTest = (CardView) findViewById(R.id.cardview_headphone);
        relativeStartGroupTest = (RelativeLayout) findViewById(R.id.relativelayout_start_group_test);

        // Test Fail Icons
        imageViewTestSpeakerFail = (ImageView) findViewById(R.id.imageview_speaker_fail);
        imageViewTestEarpeiceFail = (ImageView) findViewById(R.id.imageview_earpiece_fail);
        imageViewTestMicrophoneFail = (ImageView) findViewById(R.id.imageview_microphone_fail);
        imageViewTestHeadphoneFail = (ImageView) findViewById(R.id.imageview_headphone_fail);

        speakerResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_speaker_pass);
        speakerResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_speaker_fail);

        earpieceResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_earpiece_pass);
        earpieceResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_earpiece_fail);

        microphoneResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_microphone_pass);
        microphoneResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_microphone_fail);

        headphoneResultPass = (AwesomeButton) findViewById(R.id.awesomebutton_headphone_pass);
        headphoneResultFail = (AwesomeButton) findViewById(R.id.awesomebutton_headphone_fail);

        // Setup Action Bar
        setUpActionBar();

        // All views must be bound before these calls, because each call attaches listeners to the
        // fields above and checkTest changes their visibility; a null field would throw here.
        speakerTest();
        earpieceTest();
        microphoneTest();
        headphoneTest();
        // checkTest runs only from onCreate, so the marks show the stored results as they stood
        // when this screen was created.
        checkTest();

        // Start Group Test from the Speaker Test
        relativeStartGroupTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "Group" value travels in the extra, which lets the started screen tell a
                // grouped run from a single one; the accelerometer start screen, for example,
                // routes its skip on this value.
                Intent intent = new Intent(SoundTestActivity.this, StartSpeakerTestActivity.class);
                intent.putExtra("Test mode", "Group");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });
    }

    /**
     * Reads the four stored results and sets each row's fail icon and pass/fail buttons from them.
     * For example, a speaker value of "fail" shows the fail icon and the fail button and hides the
     * pass button. A value of "done" hides the icon and the fail button and shows the pass button.
     * A row whose value is neither keeps its layout visibility.
     */
    private void checkTest() {

        // Get Test Preference
        checkspeaker = TestPreference.getSpeakerTest("SPEAKER", this);
        checkmicrophone = TestPreference.getMicrophoneTest("MICROPHONE", this);
        checkheadphone = TestPreference.getHeadphoneTest("HEADPHONE", this);
        checkearpiece = TestPreference.getEarpieceTest("EARPIECE", this);

        // === Speaker ===
        if (checkspeaker.equals("done")){ // Test Pass
            imageViewTestSpeakerFail.setVisibility(View.INVISIBLE);
            speakerResultFail.setVisibility(View.INVISIBLE);
            speakerResultPass.setVisibility(View.VISIBLE);

        } else if (checkspeaker.equals("fail")){
            imageViewTestSpeakerFail.setVisibility(View.VISIBLE);
            speakerResultPass.setVisibility(View.INVISIBLE);
            speakerResultFail.setVisibility(View.VISIBLE);

        }

        // === Earpiece ===
        if (checkearpiece.equals("done")){ // Test Pass
            imageViewTestEarpeiceFail.setVisibility(View.INVISIBLE);
            earpieceResultFail.setVisibility(View.INVISIBLE);
            earpieceResultPass.setVisibility(View.VISIBLE);

        } else if (checkearpiece.equals("fail")){
            imageViewTestEarpeiceFail.setVisibility(View.VISIBLE);
            earpieceResultPass.setVisibility(View.INVISIBLE);
            earpieceResultFail.setVisibility(View.VISIBLE);

        }

        // === Microphone ===
        if (checkmicrophone.equals("done")){ // Test Pass
            imageViewTestMicrophoneFail.setVisibility(View.INVISIBLE);
            microphoneResultFail.setVisibility(View.INVISIBLE);
            microphoneResultPass.setVisibility(View.VISIBLE);

        } else if (checkmicrophone.equals("fail")){
            imageViewTestMicrophoneFail.setVisibility(View.VISIBLE);
            microphoneResultPass.setVisibility(View.INVISIBLE);
            microphoneResultFail.setVisibility(View.VISIBLE);

        }

        // === Headphone ===
        if (checkheadphone.equals("done")){ // Test Pass
            imageViewTestHeadphoneFail.setVisibility(View.INVISIBLE);
            headphoneResultFail.setVisibility(View.INVISIBLE);
            headphoneResultPass.setVisibility(View.VISIBLE);

        } else if (checkheadphone.equals("fail")){
            imageViewTestHeadphoneFail.setVisibility(View.VISIBLE);
            headphoneResultPass.setVisibility(View.INVISIBLE);
            headphoneResultFail.setVisibility(View.VISIBLE);

        }
    }

    // Set Up Action Bar
    private void setUpActionBar(){
        // The toolbar becomes the action bar at setSupportActionBar, so the getSupportActionBar
        // call after it returns the bar that wraps this toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Sound Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden because the toolbar's own TextView shows the title in the
        // custom font.
        actionBar.setDisplayShowTitleEnabled(false);
        // Turns on the up arrow; its taps reach onOptionsItemSelected with the id
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    // Speaker Test Start
    private void speakerTest(){

        // The pass button, the fail button and the card below all open StartSpeakerTestActivity in
        // Single mode with a right slide, so a result can be redone from any of the three.
        speakerResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartSpeakerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Failed
        speakerResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartSpeakerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Not yet take the actions
        cardViewSpeakerTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartSpeakerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

    }

    // Earpiece Test start
    private void earpieceTest(){

        // Same three entry points as the speaker row, here opening StartEarpieceTestActivity in
        // Single mode.
        earpieceResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartEarpieceTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Failed
        earpieceResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartEarpieceTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Not yet take the actions
        cardViewEarpieceTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartEarpieceTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });


    }

    // Microphone Test start
    private void microphoneTest(){

        // Same three entry points as the speaker row, here opening StartMicrophoneTestActivity in
        // Single mode.
        microphoneResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartMicrophoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Failed
        microphoneResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartMicrophoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Not yet take the actions
        cardViewMicrophoneTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartMicrophoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });


    }

    // Headphone Test Start
    private void headphoneTest(){

        // Same three entry points as the speaker row, here opening StartHeadphoneTestActivity in
        // Single mode.
        headphoneResultPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartHeadphoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Failed
        headphoneResultFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartHeadphoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

        // If Sound Test Not yet take the actions
        cardViewHeadphoneTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoundTestActivity.this, StartHeadphoneTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(SoundTestActivity.this);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Returning true lets the menu inflated from blank_menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and it takes the same path as onBackPressed, so both exits
        // behave alike.
        if (item.getItemId() == android.R.id.home){
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
                ShowInterstitialAd();
            else
                BackScreen();
        }
        // super still runs for every item, including home, after the ad or the finish has been
        // started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a test screen loads the banner again and makes a
        // new interstitial.
        AdMobConsent();
    }

    // AdMob Consent
    private void AdMobConsent(){
        // Leads to one of three outcomes from the saved flags. With REMOVE_ADS set, or with no
        // network, the ad area is hidden. An EEA_USER without ADS_CONSENT_SET is sent to the
        // consent process. Everyone else loads ads. For example, REMOVE_ADS false, online,
        // EEA_USER true and ADS_CONSENT_SET false leads to DoConsentProcess, and no ad is loaded
        // on this resume.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(SoundTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(SoundTestActivity.this, soundTestActivity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                // GONE, rather than INVISIBLE, makes the hidden ad area take no space in the
                // layout.
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    // Load Ad
    private void LoadAd(){
        // Builds the banner and interstitial requests, shows the ad area and starts both loads.
        // Any exception is printed and the screen carries on, which can leave ad_mob_interstitial
        // unset.
        try {
            Bundle extras = new Bundle();
            // With the AdMob adapter, an "npa" extra of "1" asks for non-personalized ads; the
            // bundle is attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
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
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // A new interstitial object is made on each call and replaces the reference from any
            // earlier resume.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                // Closing the interstitial is the exit path. ShowInterstitialAd only shows the ad,
                // and this callback finishes the screen afterwards.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have stored itself in these statics, so only the instance
        // that is still current clears them and a newer one keeps its views.
        if (soundTestActivity == this) {
            soundTestActivity = null;
            imageViewTestSpeakerFail = imageViewTestEarpeiceFail = imageViewTestMicrophoneFail = imageViewTestHeadphoneFail = null;
            speakerResultPass = speakerResultFail = earpieceResultPass = earpieceResultFail = null;
            microphoneResultPass = microphoneResultFail = headphoneResultPass = headphoneResultFail = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; the screen finishes through BackScreen, either at once or after
        // the interstitial closes.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    // Show Ad
    private void ShowInterstitialAd(){
        // Shows the interstitial only when one exists and has finished loading; in every other
        // case it finishes straight away. When the ad is shown, the finish happens later in
        // onAdClosed.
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

    // Start Back Screen
    private void BackScreen(){
        // finish runs first and the left slide then sets the transition for leaving this screen.
        finish();
        Bungee.slideLeft(SoundTestActivity.this);
    }
}
