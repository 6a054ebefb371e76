/*
 * Shows the motion sensor page of the full test. For the accelerometer, rotation vector and
 * gyroscope, it either marks the test card as not supported, when SensorManager has no default
 * sensor of that type, or shows the stored pass or fail result. Tapping a card or its result
 * button opens that sensor's test activity in "Single" mode, while the group button opens the
 * first available sensor's test in "Group" mode. Ads are set up on every onResume through
 * AdMobConsent and LoadAd. Leaving by back or the toolbar up arrow goes through
 * ShowInterstitialAd, which either shows the loaded interstitial, whose close callback then calls
 * BackScreen, or calls BackScreen at once. The public static activity, button and image fields are
 * reachable from other classes and are cleared in onDestroy only by the instance that last set
 * them.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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

public class MotionSensorTestActivity extends AppCompatActivity
{
    /**
     * Obtained in onCreate and used only there to look up the three default sensors.
     */
    SensorManager sensorManager;

    /**
     * Each is null when the device has no default sensor of that type; both onCreate's branches
     * and the group-test listener decide what to show or start from which of these are null.
     */
    Sensor sensor_acc, sensor_rot, sensor_gyr;

    /**
     * Public static so other classes can reach the live instance; onCreate sets it and onDestroy
     * clears it only if it still refers to the instance being destroyed.
     */
    public static Activity motionSensorTestActivity;

    CardView cardViewAcceloremeterNotSupportedTest, cardViewRotationNotSupportedTest,
            cardViewGyroscopeNotSupportedTest, cardViewAcceloremeterTest, cardViewRotationTest,
            cardViewGyroscopeTest;

    /**
     * Public static so code outside this activity can reach them; like the image views below, they
     * refer to the current instance's views and are nulled in onDestroy by that instance.
     */
    public static AwesomeButton acceloremeterResultPass, acceloremeterResultFail, rotationResultPass,
            rotationResultFail, gyroscopeResultPass, gyroscopeResultFail;

    /**
     * Fail markers shown beside a card when its stored result is "fail" and hidden when it is
     * "done".
     */
    public static ImageView imageViewTestAcceloremeterFail, imageViewTestRotationFail,
        imageViewTestGyroscopeFail;

    RelativeLayout relativeStartGroupTest;

    /**
     * Stored results read in onCreate; only the values "done" and "fail" change the layout, and
     * any other value leaves the result views as the layout declares them.
     */
    String checkacceloremeter, checkrotation, checkgyroscope;

    TextView txt_actionTitle;

    Typeface font_type;

    ActionBar actionBar;

    /**
     * Rebuilt on every LoadAd call; either both carry the non-personalized extras or neither does.
     */
    AdRequest banner_adRequest, interstitial_adRequest;

    AdView ad_mob_banner_view;

    /**
     * Stays null until LoadAd creates it, which ShowInterstitialAd checks before trying to show
     * it.
     */
    InterstitialAd ad_mob_interstitial;

    /**
     * Banner container; AdMobConsent hides it when ads are removed or the device is offline, and
     * LoadAd makes it visible.
     */
    RelativeLayout rel_ad_layout;

    /**
     * Runs in this order: bind views, read stored results, query sensors, set card states, then
     * wire click listeners. The listeners read the sensor fields at click time, and nothing in
     * this class changes those fields after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_sensor_test);

        // The static reference lets other classes reach this screen; DoConsentProcess receives it
        // below. It keeps pointing at this instance until another onCreate replaces it or this
        // instance is destroyed.
        motionSensorTestActivity = this;

        // The font must be loaded before setUpActionBar runs, because that method applies it to
        // the toolbar title.
        font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);

        // Each sensor has a normal card and a not-supported card in the layout; for a missing
        // sensor the normal card is disabled and the not-supported one made visible.
        cardViewAcceloremeterTest = findViewById(R.id.cardview_accelerometer);
        cardViewRotationTest = findViewById(R.id.cardview_rotation);
        cardViewGyroscopeTest = findViewById(R.id.cardview_gyroscope);

        cardViewAcceloremeterNotSupportedTest = findViewById(R.id.cardview_accelerometer_not_supported);
        cardViewRotationNotSupportedTest = findViewById(R.id.cardview_rotation_not_supported);
        cardViewGyroscopeNotSupportedTest = findViewById(R.id.cardview_gyroscope_not_supported);

        relativeStartGroupTest = findViewById(R.id.relativelayout_start_group_test);

        imageViewTestAcceloremeterFail = findViewById(R.id.imageview_accelerometer_fail);
        acceloremeterResultPass = findViewById(R.id.awesomebutton_accelerometer_pass);
        acceloremeterResultFail = findViewById(R.id.awesomebutton_accelerometer_fail);

        imageViewTestRotationFail = findViewById(R.id.imageview_rotation_fail);
        rotationResultPass = findViewById(R.id.awesomebutton_rotation_pass);
        rotationResultFail = findViewById(R.id.awesomebutton_rotation_fail);

        imageViewTestGyroscopeFail = findViewById(R.id.imageview_gyroscope_fail);
        gyroscopeResultPass = findViewById(R.id.awesomebutton_gyroscope_pass);
        gyroscopeResultFail = findViewById(R.id.awesomebutton_gyroscope_fail);

        setUpActionBar();

        // The key strings select which stored result to read; the returned strings are compared
        // with equals below, so each must be non-null.
        checkacceloremeter = TestPreference.getAccelerometerTest("ACCELEROMETER", MotionSensorTestActivity.this);
        checkrotation = TestPreference.getRotationTest("ROTATION", MotionSensorTestActivity.this);
        checkgyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", MotionSensorTestActivity.this);

        // getDefaultSensor returns null when the device lacks that sensor type, which is what the
        // chain below tests.
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // The chain covers all eight combinations of present and missing sensors. For each missing
        // sensor the card is disabled and its not-supported card shown; for each present sensor
        // the stored result is displayed. Example: with only the gyroscope missing, no earlier
        // test matches and the last branch runs, showing accelerometer and rotation results and
        // marking the gyroscope card unsupported.
        if(sensor_acc == null && sensor_rot == null && sensor_gyr == null)
        {
            cardViewAcceloremeterTest.setEnabled(false);
            cardViewAcceloremeterNotSupportedTest.setVisibility(View.VISIBLE);

            cardViewRotationTest.setEnabled(false);
            cardViewRotationNotSupportedTest.setVisibility(View.VISIBLE);

            cardViewGyroscopeTest.setEnabled(false);
            cardViewGyroscopeNotSupportedTest.setVisibility(View.VISIBLE);
        }
        else if(sensor_acc != null && sensor_rot != null && sensor_gyr != null){
            // "done" hides the fail image and fail button and shows the pass button; "fail" shows
            // the fail image and fail button and hides the pass button.
            if(checkacceloremeter.equals("done")){
                imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.INVISIBLE);
                acceloremeterResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkacceloremeter.equals("fail")){
                imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                acceloremeterResultPass.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.VISIBLE);
            }

            if(checkrotation.equals("done")){
                imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.INVISIBLE);
                rotationResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkrotation.equals("fail")){
                imageViewTestRotationFail.setVisibility(View.VISIBLE);
                rotationResultPass.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.VISIBLE);
            }

            if(checkgyroscope.equals("done")){
                imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.INVISIBLE);
                gyroscopeResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkgyroscope.equals("fail")){
                imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                gyroscopeResultPass.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.VISIBLE);
            }
        }
        else if(sensor_acc == null && sensor_rot == null){
            cardViewAcceloremeterTest.setEnabled(false);
            cardViewAcceloremeterNotSupportedTest.setVisibility(View.VISIBLE);

            cardViewRotationTest.setEnabled(false);
            cardViewRotationNotSupportedTest.setVisibility(View.VISIBLE);

            if(checkgyroscope.equals("done")){
                imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.INVISIBLE);
                gyroscopeResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkgyroscope.equals("fail")){
                imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                gyroscopeResultPass.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.VISIBLE);
            }
        }
        else if(sensor_acc == null && sensor_gyr == null){
            cardViewAcceloremeterTest.setEnabled(false);
            cardViewAcceloremeterNotSupportedTest.setVisibility(View.VISIBLE);

            if(checkrotation.equals("done")){
                imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.INVISIBLE);
                rotationResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkrotation.equals("fail")){
                imageViewTestRotationFail.setVisibility(View.VISIBLE);
                rotationResultPass.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.VISIBLE);
            }

            cardViewGyroscopeTest.setEnabled(false);
            cardViewGyroscopeNotSupportedTest.setVisibility(View.VISIBLE);
        }
        else if(sensor_rot == null && sensor_gyr == null){
            if(checkacceloremeter.equals("done")){
                imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.INVISIBLE);
                acceloremeterResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkacceloremeter.equals("fail")){
                imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                acceloremeterResultPass.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.VISIBLE);
            }

            cardViewRotationTest.setEnabled(false);
            cardViewRotationNotSupportedTest.setVisibility(View.VISIBLE);

            cardViewGyroscopeTest.setEnabled(false);
            cardViewGyroscopeNotSupportedTest.setVisibility(View.VISIBLE);
        }
        else if(sensor_acc == null){
            cardViewAcceloremeterTest.setEnabled(false);
            cardViewAcceloremeterNotSupportedTest.setVisibility(View.VISIBLE);

            if(checkrotation.equals("done")){
                imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.INVISIBLE);
                rotationResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkrotation.equals("fail")){
                imageViewTestRotationFail.setVisibility(View.VISIBLE);
                rotationResultPass.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.VISIBLE);
            }

            if(checkgyroscope.equals("done")){
                imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.INVISIBLE);
                gyroscopeResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkgyroscope.equals("fail")){
                imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                gyroscopeResultPass.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.VISIBLE);
            }
        }

        else if(sensor_rot == null){
            if(checkacceloremeter.equals("done")){
                imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.INVISIBLE);
                acceloremeterResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkacceloremeter.equals("fail")){
                imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                acceloremeterResultPass.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.VISIBLE);
            }

            cardViewRotationTest.setEnabled(false);
            cardViewRotationNotSupportedTest.setVisibility(View.VISIBLE);

            if(checkgyroscope.equals("done")){
                imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.INVISIBLE);
                gyroscopeResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkgyroscope.equals("fail")){
                imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                gyroscopeResultPass.setVisibility(View.INVISIBLE);
                gyroscopeResultFail.setVisibility(View.VISIBLE);
            }
        }
        else if(sensor_gyr == null){
            if(checkacceloremeter.equals("done")){
                imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.INVISIBLE);
                acceloremeterResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkacceloremeter.equals("fail")){
                imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                acceloremeterResultPass.setVisibility(View.INVISIBLE);
                acceloremeterResultFail.setVisibility(View.VISIBLE);
            }

            if(checkrotation.equals("done")){
                imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.INVISIBLE);
                rotationResultPass.setVisibility(View.VISIBLE);
            }
            else if(checkrotation.equals("fail")){
                imageViewTestRotationFail.setVisibility(View.VISIBLE);
                rotationResultPass.setVisibility(View.INVISIBLE);
                rotationResultFail.setVisibility(View.VISIBLE);
            }

            cardViewGyroscopeTest.setEnabled(false);
            cardViewGyroscopeNotSupportedTest.setVisibility(View.VISIBLE);
        }

        // The pass button, the fail button and the card itself all open the same test with "Test
        // mode" set to "Single", so a finished test can be run again from its result.
        acceloremeterResultPass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                // Bungee applies the slide-right transition right after the new activity is
                // started.
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        acceloremeterResultFail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        cardViewAcceloremeterTest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        // Same three entry points as for the accelerometer, here opening the rotation test.
        rotationResultPass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartRotationTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        rotationResultFail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartRotationTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        cardViewRotationTest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartRotationTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        // Same three entry points again, opening the gyroscope test.
        gyroscopeResultPass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartGyroscopeTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        gyroscopeResultFail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartGyroscopeTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        cardViewGyroscopeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MotionSensorTestActivity.this, StartGyroscopeTestActivity.class);
                intent.putExtra("Test mode", "Single");
                startActivity(intent);
                Bungee.slideRight(MotionSensorTestActivity.this);
            }
        });

        // Group mode starts with the first available sensor in the order accelerometer, rotation
        // vector, gyroscope. Example: accelerometer missing with rotation and gyroscope present
        // fails the first four tests, hits the sensor_acc == null branch and opens the rotation
        // test. If all three are null, no branch matches and the click does nothing.
        relativeStartGroupTest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sensor_acc != null && sensor_rot != null && sensor_gyr != null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_acc == null && sensor_rot == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartGyroscopeTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_acc == null && sensor_gyr == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartRotationTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_rot == null && sensor_gyr == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_acc == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartRotationTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_rot == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
                else if(sensor_gyr == null){
                    Intent intent = new Intent(MotionSensorTestActivity.this, StartAccelerometerTestActivity.class);
                    intent.putExtra("Test mode", "Group");
                    startActivity(intent);
                    Bungee.slideRight(MotionSensorTestActivity.this);
                }
            }
        });
    }

    /**
     * Replaces the default toolbar title with a custom TextView in the loaded font.
     * getSupportActionBar is called after setSupportActionBar, so it returns this toolbar's action
     * bar. The up indicator enabled here is handled in onOptionsItemSelected.
     */
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Motion Sensor Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates a menu resource into the toolbar; returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow leaves the same way as the back key, through the interstitial unless
        // REMOVE_ADS is set. The super call below still runs afterwards for every item.
        if(item.getItemId() == android.R.id.home){
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
                ShowInterstitialAd();
            }
            else{
                BackScreen();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen rebuilds the ad requests and creates a
        // fresh interstitial.
        AdMobConsent();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that currently owns the static fields clears them; if a newer instance
        // has already run onCreate, its references are left intact.
        if(motionSensorTestActivity == this){
            motionSensorTestActivity = null;
            acceloremeterResultPass = null;
            acceloremeterResultFail = null;
            rotationResultPass = null;
            rotationResultFail = null;
            gyroscopeResultPass = null;
            gyroscopeResultFail = null;
            imageViewTestAcceloremeterFail = null;
            imageViewTestRotationFail = null;
            imageViewTestGyroscopeFail = null;
        }
        super.onDestroy();
    }

    /**
     * Decides whether ads load. With REMOVE_ADS set or no connection, the ad container is hidden.
     * For an EEA user whose consent is not yet recorded, the work passes to DoConsentProcess and
     * nothing loads here. In every other case LoadAd is called.
     */
    private void AdMobConsent()
    {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if(QuaranorClass.isOnline(MotionSensorTestActivity.this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    }
                    else
                    {
                        // Passes both this instance and the static reference, which onCreate set
                        // to this same instance.
                        QuaranorClass.DoConsentProcess(MotionSensorTestActivity.this, motionSensorTestActivity);
                    }
                }
                else
                {
                    LoadAd();
                }
            }
            else
            {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner and interstitial requests, shows and loads the banner, then creates and
     * loads a new interstitial. Any exception is printed and swallowed, leaving the later steps
     * undone; the interstitial field then keeps whatever it held before, and when it is null,
     * ShowInterstitialAd falls back to BackScreen.
     */
    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1" is attached to both requests only when
            // SHOW_NON_PERSONALIZE_ADS is set; otherwise plain requests are built and this bundle
            // goes unused.
            extras.putString("npa","1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            ad_mob_interstitial = new InterstitialAd(MotionSensorTestActivity.this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd; the loaded, failed and opened callbacks do
            // nothing beyond the default, and only closing the ad has an effect.
            ad_mob_interstitial.setAdListener(new AdListener()
            {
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

                // Closing the interstitial is what finishes the screen when it was shown from back
                // or up.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The activity is finished by BackScreen, either directly or from onAdClosed after the
        // interstitial, so the default back handling is not invoked here.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    /**
     * Shows the interstitial only when it exists and has finished loading, and finishing then
     * waits for onAdClosed; when it is null or still loading, the screen is left at once through
     * BackScreen.
     */
    private void ShowInterstitialAd(){
        if(ad_mob_interstitial != null){
            if(ad_mob_interstitial.isLoaded()){
                ad_mob_interstitial.show();
            }
            else{
                BackScreen();
            }
        }
        else{
            BackScreen();
        }
    }

    /**
     * finish is called first, then Bungee sets the slide-left exit transition for it.
     */
    private void BackScreen(){
        finish();
        Bungee.slideLeft(MotionSensorTestActivity.this);
    }
}
