/*
 * Shows a dashboard that turns stored per-test outcomes into six category scores (screen, sound,
 * motion, connectivity, hardware, camera), each drawn as a progress bar with a pink, yellow or
 * cyan drawable plus a success or error icon. The tests counted in each category depend on which
 * sensors, Bluetooth adapter, fingerprint hardware and camera flash the device reports. onCreate
 * scores everything, stores the applicable and passed test counts through TestPreference, and
 * wires buttons that open single-category tests, a report, or a full or quick run; onRestart
 * rescores and stores only the pass count. onResume handles ads and consent, and a back press may
 * show an interstitial before BackScreen finishes the activity.
 */
package com.quaranor.phoneconditiontest.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.fulltest.CameraTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ConnectivityTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.HardwareTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.MotionSensorTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ScreenTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.SoundTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartTouchScreenTestActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.StartQuickTestActivity;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Relies on StartDrawerActivity for drawer, txt_actionTitle, date and today_date, which are used
 * here without being declared; this class supplies only the drawer's main content and the scoring
 * around it. Each of the six categories is held in three parallel fields, a card, a progress bar
 * and a result icon, whose names share the category word. Adding a category therefore means adding
 * one of each, plus a scoring block in both onCreate and onRestart.
 */
public class HomeActivity extends StartDrawerActivity {

    /**
     * Banner view found in LoadAd from R.id.banner_ad and loaded with banner_adRequest. It stays
     * null on any run where ads are removed, the device is offline or consent is still pending,
     * and no other method in this class reads it.
     */
    AdView ad_mob_banner_view;
    /**
     * Interstitial created anew by every LoadAd call, replacing the previous instance. It is null
     * until the first creation, and ShowInterstitialAd checks for that before calling isLoaded.
     */
    InterstitialAd ad_mob_interstitial;
    /**
     * Both requests are built in LoadAd from the same SHOW_NON_PERSONALIZE_ADS flag, so within one
     * load the banner and the interstitial always share the same personalization setting.
     */
    AdRequest banner_adRequest;
    AdRequest interstitial_adRequest;
    /**
     * Holder of the banner, looked up with findViewById at each place that changes its visibility:
     * shown in LoadAd, and set GONE when offline or when ads are removed. It is never read before
     * one of those lookups.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Static handle to the HomeActivity created last, assigned in onCreate and passed to
     * QuaranorClass.DoConsentProcess. onDestroy nulls it only if it still refers to the instance
     * being destroyed, so a newer instance's value survives an older one's teardown.
     */
    public static Activity home_activity;
    /**
     * Static fields reassigned by every onCreate, so they always refer to the views of the most
     * recently created HomeActivity. Each bar receives a category score from 0 to 100, together
     * with a drawable picked from the band that score falls in.
     */
    public static ProgressBar progressBarScreen,progressBarSound,progressBarMotionsensor,
            progressBarConnectivity,progressBarHardware,progressBarCamera;
    /**
     * Clicking a card opens the test screen for that one category. The listeners are attached once
     * in onCreate and stay in place across onRestart.
     */
    CardView cardViewScreen,cardViewSound,cardViewMotionsensor,cardViewConnectivity,
            cardViewHardware,cardViewCamera;
    /**
     * relativeLayoutCreateReport opens CreateReportActivity; relativeLayoutPerformTest opens a
     * dialog offering a full or a quick run of the tests.
     */
    RelativeLayout relativeLayoutCreateReport,relativeLayoutPerformTest;
    /**
     * A result icon gets the success drawable only when every applicable test of its category is
     * "done", and the error drawable when at least one applicable test is "fail". In any other
     * mix, such as some passes and the rest never run, it is left untouched.
     */
    ImageView imageViewScreen,imageViewSound,imageViewMotionsensor,imageViewConnectivity,imageViewHardware
            ,imageViewCamera;
    /**
     * Stored outcome of each test, read through TestPreference. The code acts only on the exact
     * strings "done" and "fail", so any other value scores 0, counts no pass and never sets an
     * icon by itself. All 21 values are read again in onRestart.
     */
    String checktouchscreen,checkspeaker,checkmicrophone,checkheadphone,checkearpiece,checkacceloremeter,
    checkrotation,checkgyroscope,checkwifi,checkbluetooth,checkcellular,checkgps,checklight,checkcharger,
    checkhardwarebutton,checkvibration,checkproximity,checkflashlight,checkfrontcamera,checkbackcamera,
    checkfingerprint;
    /**
     * totalnooftests is the number of tests that apply to this device and is computed only in
     * onCreate. totalnoofpasstests counts applicable tests stored as "done" and is recomputed from
     * zero in onRestart. A test whose hardware is absent adds to neither counter.
     */
    int totalnooftests,totalnoofpasstests;

    /**
     * Builds the whole dashboard in one pass: it attaches the layout, finds the views, reads the
     * 21 stored results, scores the six categories in a fixed order while adding to both counters,
     * attaches the click listeners, and persists the counters last. Because the counters are
     * written only at the very end, every category block must run before the two TestPreference
     * calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home layout is inflated with no parent and added at index 0 of the inherited drawer,
        // ahead of any children the drawer already holds. The findViewById calls below only
        // succeed after this insertion.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View allViews = inflater.inflate(R.layout.activity_home, null, false);
        drawer.addView(allViews, 0);

        // txt_actionTitle is reached through the class name, so it is a static field of
        // StartDrawerActivity shared by every screen built on it.
        StartDrawerActivity.txt_actionTitle.setText("Phone Condition Test");


       // Assigned before onResume can run AdMobConsent, which hands home_activity to the consent
       // process. onDestroy compares against this same reference when deciding whether to clear
       // it.
       home_activity= HomeActivity.this;

        //Specifying widget's id
        cardViewScreen=(CardView)findViewById(R.id.cardview_phone_screen);
        // Progress bars go into static fields, while cards and icons go into instance fields.
        // Every lookup searches the hierarchy added to the drawer just above, and would return
        // null if moved before that addView call.
        progressBarScreen=(ProgressBar)findViewById(R.id.progressbar_screen);
        cardViewSound=(CardView)findViewById(R.id.cardview_sound);
        progressBarSound=(ProgressBar)findViewById(R.id.progressbar_sound);
        cardViewMotionsensor=(CardView)findViewById(R.id.cardview_motion);
        progressBarMotionsensor=(ProgressBar)findViewById(R.id.progressbar_motion);
        cardViewConnectivity=(CardView)findViewById(R.id.cardview_connectivity);
        progressBarConnectivity=(ProgressBar)findViewById(R.id.progressbar_connectivity);
        cardViewHardware=(CardView)findViewById(R.id.cardview_hardware);
        progressBarHardware=(ProgressBar)findViewById(R.id.progressbar_hardware);
        cardViewCamera=(CardView)findViewById(R.id.cardview_camera);
        progressBarCamera=(ProgressBar)findViewById(R.id.progressbar_camera);
        relativeLayoutCreateReport=(RelativeLayout)findViewById(R.id.relativelayout_create_report);
        relativeLayoutPerformTest=(RelativeLayout)findViewById(R.id.relativelayout_perform_test);
        imageViewScreen=(ImageView)findViewById(R.id.imageview_phone_screen_result);
        imageViewSound=(ImageView)findViewById(R.id.imageview_sound_result);
        imageViewMotionsensor=(ImageView)findViewById(R.id.imageview_motion_result);
        imageViewConnectivity=(ImageView)findViewById(R.id.imageview_connectivity_result);
        imageViewHardware=(ImageView)findViewById(R.id.imageview_hardware_result);
        imageViewCamera=(ImageView)findViewById(R.id.imageview_camera_result);

        // The value returned here is overwritten on the next line. today_date therefore ends up
        // holding the trimmed static current_date, read after GetCurrentDateTime has run.
        today_date = PhoneConditionTestAppHelper.GetCurrentDateTime();
        today_date = PhoneConditionTestAppHelper.current_date.trim();

        // When the inherited date differs from the trimmed today_date (compared ignoring case),
        // all six icons are hidden. A category then shows an icon again only if its block below
        // finds all tests done or one failed. When the dates match, icons keep the visibility the
        // layout gave them until a block changes it.
        if (!date.equalsIgnoreCase(today_date)){
            imageViewScreen.setVisibility(View.INVISIBLE);
            imageViewSound.setVisibility(View.INVISIBLE);
            imageViewMotionsensor.setVisibility(View.INVISIBLE);
            imageViewConnectivity.setVisibility(View.INVISIBLE);
            imageViewHardware.setVisibility(View.INVISIBLE);
            imageViewCamera.setVisibility(View.INVISIBLE);
        }

        // Both counters start at zero, and only the category blocks that follow ever increase
        // them.
        totalnooftests = 0;
        totalnoofpasstests = 0;

        //Retrieving stored value of each test
        checktouchscreen=TestPreference.getTouchScreenTest("TOUCHSCREEN",HomeActivity.this);
        checkspeaker=TestPreference.getSpeakerTest("SPEAKER",HomeActivity.this);
        checkmicrophone=TestPreference.getMicrophoneTest("MICROPHONE",HomeActivity.this);
        checkheadphone=TestPreference.getHeadphoneTest("HEADPHONE",HomeActivity.this);
        checkearpiece=TestPreference.getEarpieceTest("EARPIECE",HomeActivity.this);
        checkacceloremeter=TestPreference.getAccelerometerTest("ACCELEROMETER",HomeActivity.this);
        checkrotation=TestPreference.getRotationTest("ROTATION",HomeActivity.this);
        checkgyroscope=TestPreference.getGyroscopeTest("GYROSCOPE",HomeActivity.this);
        checkwifi=TestPreference.getWifiTest("WIFI",HomeActivity.this);
        checkgps=TestPreference.getGpsTest("GPS",HomeActivity.this);
        checkbluetooth=TestPreference.getBluetoothTest("BLUETOOTH",HomeActivity.this);
        checkcellular=TestPreference.getCellularTest("CELLULAR",HomeActivity.this);
        checklight=TestPreference.getLightTest("LIGHT",HomeActivity.this);
        checkcharger=TestPreference.getChargerTest("CHARGER",HomeActivity.this);
        checkhardwarebutton=TestPreference.getHardwareButtonTest("HARDWAREBUTTON",HomeActivity.this);
        checkvibration=TestPreference.getVibrationTest("VIBRATION",HomeActivity.this);
        checkproximity=TestPreference.getProximityTest("PROXIMITY",HomeActivity.this);
        // The fingerprint result is read on every device, but the hardware blocks use it only on
        // API 23 and above, and only when fingerprint hardware is detected.
        checkfingerprint=TestPreference.getFingerprintTest("FINGERPRINT",HomeActivity.this);
        checkflashlight=TestPreference.getFlashlightTest("FLASHLIGHT",HomeActivity.this);
        checkfrontcamera=TestPreference.getFrontcameraTest("FRONTCAMERA",HomeActivity.this);
        checkbackcamera=TestPreference.getBackcameraTest("BACKCAMERA",HomeActivity.this);

        // The screen category has a single test, so its score is all or nothing: 100 when the
        // touch screen result is "done", otherwise 0. A stored "done" here is the first
        // contribution to the pass counter.
        int screenstatus = 0;
        if (checktouchscreen.equals("done")){
            screenstatus=100;
            totalnoofpasstests += 1;

            imageViewScreen.setVisibility(View.VISIBLE);
            // The icon is made visible explicitly because the date check above may have hidden it.
            imageViewScreen.setImageResource(R.drawable.test_successful);
        }
        else {
            // A "fail" only changes the icon, since the score is already 0. Any value other than
            // "done" or "fail" leaves both the score and the icon as they were.
            if (checktouchscreen.equals("fail"))
            {
                screenstatus=0;
                imageViewScreen.setVisibility(View.VISIBLE);
                imageViewScreen.setImageResource(R.drawable.error);
            }
        }
        // Only 0 and 100 are possible, so the bar takes the pink drawable at 0 and the cyan one at
        // 100. The yellow band used by the other categories cannot occur for the screen.
        if (screenstatus==0)
        {
            progressBarScreen.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
        }
        else
        if (screenstatus==100)
        {
            progressBarScreen.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
        }
        progressBarScreen.setProgress(screenstatus);

        // Four sound tests (speaker, earpiece, microphone, headphone) are worth 25 points each, so
        // the score moves in steps of 0, 25, 50, 75 and 100. Each passed test also adds one to
        // totalnoofpasstests, so this block contributes up to four passes.
        int soundstatus = 0;
        /*
         * total no of test = 4(in sound list)
         */
        if (checkspeaker.equals("done")) {
            soundstatus += 25;
            totalnoofpasstests += 1;
        }
        else {
            // Adding 0 leaves the score unchanged. The difference between a "fail" and a test
            // never run only shows in the icon logic further down.
            if (checkspeaker.equals("fail")) {
                soundstatus += 0;
            }
        }
        if (checkearpiece.equals("done")) {
            soundstatus += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkearpiece.equals("fail")) {
                soundstatus += 0;
            }
        }
        if (checkmicrophone.equals("done")) {
            soundstatus += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkmicrophone.equals("fail")) {
                soundstatus += 0;
            }
        }
        if (checkheadphone.equals("done")) {
            soundstatus += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkheadphone.equals("fail")) {
                soundstatus += 0;
            }
        }
        // The success icon needs all four results "done"; otherwise a single "fail" among them
        // selects the error icon. For example, speaker "done", earpiece "fail" and the other two
        // unrun gives 25 points and the error icon. With some passes and the rest unrun, neither
        // branch runs and the icon keeps its previous state.
        if (checkspeaker.equals("done") && checkearpiece.equals("done") && checkmicrophone.equals("done") && checkheadphone.equals("done"))
        {
            imageViewSound.setVisibility(View.VISIBLE);
            imageViewSound.setImageResource(R.drawable.test_successful);
        }
        else
        if (checkspeaker.equals("fail") || checkearpiece.equals("fail") || checkmicrophone.equals("fail") || checkheadphone.equals("fail"))
        {
            imageViewSound.setVisibility(View.VISIBLE);
            imageViewSound.setImageResource(R.drawable.error);
        }
        // progress will be completed
        if (soundstatus>=0 && soundstatus<=33)
        {
            // Band thresholds shared by every category: 0 to 33 pink, 34 to 66 yellow, 67 to 100
            // cyan. For sound, 0 and 25 land in pink, 50 in yellow, and 75 and 100 in cyan. The
            // weights in every block sum to exactly 100, so a score always falls in one of the
            // three bands.
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
        }
        else
        if (soundstatus>33 && soundstatus<=66)
        {
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
        }
        else
        if (soundstatus>66 && soundstatus<=100)
        {
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
        }
        progressBarSound.setProgress(soundstatus);

        // the screen test plus the four sound tests
        totalnooftests += 5;

        // A motion test applies only if the device reports its sensor. getDefaultSensor returns
        // null for an absent type, and an absent sensor's test is neither scored nor counted, so
        // its weight is spread over the tests that remain.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensoraccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor sensorrotationvector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Sensor sensorgyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);


        int motionsensorstatus = 0;
        // The seven branches below are mutually exclusive and together cover every presence
        // pattern of the three sensors. Their order matters: the single-null checks near the end
        // assume the pair checks before them were already false, and that is what guarantees the
        // other two sensors exist there.
        if (sensoraccelerometer!=null && sensorrotationvector!=null && sensorgyroscope!=null)
        {
            /*
             * total no of test = 3(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                // All three sensors present: weights of 33, 33 and 34 add up to 100. Two passes
                // give 66 (yellow) when they are accelerometer and rotation, but 67 (cyan) when
                // the gyroscope is one of them, because it carries the extra point.
                motionsensorstatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    // A failed accelerometer adds nothing to the score. The same holds for every
                    // "fail" branch in this class, where failure shows only through the icon.
                    motionsensorstatus += 0;
                }
            }
            if (checkrotation.equals("done")){
                motionsensorstatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            // Icon for the three-sensor case: all three "done" gives success, and any one "fail"
            // gives the error icon even if the other two passed. For instance, rotation and
            // gyroscope done with accelerometer failed gives 67 points, a cyan bar and the error
            // icon.
            if (checkacceloremeter.equals("done") && checkrotation.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkrotation.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            // The three applicable motion tests join the device total; their passes were already
            // counted one by one above.
            totalnooftests += 3;
        }
        else
        if (sensoraccelerometer==null && sensorrotationvector==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkgyroscope.equals("done")){
                // Reached when accelerometer and rotation vector are both null. The gyroscope is
                // not checked, so a device with none of the three sensors also arrives here and
                // still counts the gyroscope test as its one applicable motion test. With a single
                // test the score is 100 or 0, so the icon is set directly inside the result
                // checks.
                motionsensorstatus += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            // Single-test branches can only score 0 or 100, so only the pink and cyan drawables
            // can be chosen.
            progressBarMotionsensor.setProgress(motionsensorstatus);

            totalnooftests += 1;
        }
        else
        if (sensoraccelerometer==null && sensorgyroscope==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkrotation.equals("done")){
                // Accelerometer and gyroscope are both null, so the rotation vector must exist:
                // the case with accelerometer and rotation both absent was taken by the previous
                // branch. The rotation result alone sets the score, the pass count and the icon.
                motionsensorstatus += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            totalnooftests += 1;
        }
        else
        if (sensorrotationvector==null && sensorgyroscope==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                // Rotation vector and gyroscope are both null, so the accelerometer must exist:
                // accelerometer and rotation absent together were caught two branches earlier.
                // Only the accelerometer result counts.
                motionsensorstatus += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            totalnooftests += 1;
        }
        else
        if (sensoraccelerometer==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkrotation.equals("done")){
                // Only the accelerometer is absent; the earlier pair checks guarantee that
                // rotation vector and gyroscope both exist. Each of the two tests is worth 50, so
                // one pass gives 50 (yellow) and both give 100 (cyan).
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            // Success needs both results "done". One "done" with one "fail" shows the error icon
            // beside a yellow bar at 50.
            if (checkrotation.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkrotation.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            // Two applicable motion tests for this device.
            totalnooftests += 2;
        }
        else
        if (sensorrotationvector==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                // Only the rotation vector is absent, so the accelerometer and gyroscope exist and
                // are worth 50 each. A stored rotation result is ignored here and affects neither
                // the score nor the pass count.
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            // The success icon depends only on accelerometer and gyroscope, so a rotation "fail"
            // stored earlier cannot turn this icon into the error one.
            if (checkacceloremeter.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            totalnooftests += 2;
        }
        else
        if (sensorgyroscope==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                // Only the gyroscope is absent; accelerometer and rotation are worth 50 each. This
                // is the last of the seven cases: the earlier ones handle all-present and every
                // pattern with two or three sensors absent, so no device skips the motion block.
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            if (checkrotation.equals("done")){
                motionsensorstatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus += 0;
                }
            }
            if (checkacceloremeter.equals("done") && checkrotation.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkrotation.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus>=0 && motionsensorstatus<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus>33 && motionsensorstatus<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus>66 && motionsensorstatus<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus);

            totalnooftests += 2;
        }

        // A null default adapter means the device has no Bluetooth. The Bluetooth test is then
        // dropped from both the score and the total.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int connectivitystatus = 0;

        // Without Bluetooth, three tests apply: wifi 33, cellular 34 and gps 33. Wifi and gps
        // passing gives 66 (yellow), while cellular with either of the others gives 67 (cyan).
        if (bluetoothAdapter == null)
        {
            /*
             * total no of test = 3(in connectivity list)
             */
            if (checkwifi.equals("done")){
                connectivitystatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkwifi.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            if (checkcellular.equals("done")){
                connectivitystatus += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkcellular.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            if (checkgps.equals("done")){
                connectivitystatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgps.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            // The icon looks only at the three applicable results, so a stored Bluetooth result
            // cannot affect it on a device without an adapter.
            if (checkwifi.equals("done") && checkcellular.equals("done") && checkgps.equals("done"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkwifi.equals("fail") || checkcellular.equals("fail") || checkgps.equals("fail"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (connectivitystatus>=0 && connectivitystatus<=33)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (connectivitystatus>33 && connectivitystatus<=66)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (connectivitystatus>66 && connectivitystatus<=100)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarConnectivity.setProgress(connectivitystatus);

            // Three connectivity tests are added to the device total.
            totalnooftests += 3;
        }
        else
        if (bluetoothAdapter != null)
        {
            /*
             * total no of test = 4(in connectivity list)
             */
            if (checkwifi.equals("done")){
                // The else-if condition is always true here, since the null case was handled
                // above. With Bluetooth present, wifi, Bluetooth, cellular and gps are worth 25
                // each, so three passes give 75 (cyan).
                connectivitystatus += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkwifi.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            if (checkbluetooth.equals("done")){
                connectivitystatus += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbluetooth.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            if (checkcellular.equals("done")){
                connectivitystatus += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkcellular.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            if (checkgps.equals("done")){
                connectivitystatus += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgps.equals("fail")) {
                    connectivitystatus += 0;
                }
            }
            // All four must be "done" for the success icon, and any "fail" among them selects the
            // error icon; the score plays no part in this choice.
            if (checkwifi.equals("done") && checkbluetooth.equals("done") && checkcellular.equals("done") && checkgps.equals("done"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkwifi.equals("fail") || checkbluetooth.equals("fail") || checkcellular.equals("fail") || checkgps.equals("fail"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (connectivitystatus>=0 && connectivitystatus<=33)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (connectivitystatus>33 && connectivitystatus<=66)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (connectivitystatus>66 && connectivitystatus<=100)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarConnectivity.setProgress(connectivitystatus);

            // Four connectivity tests join the total. With the screen and sound blocks, at least 5
            // + 1 + 3 = 9 tests have been counted by this point on any device.
            totalnooftests += 4;
        }

        // As with the motion sensors, the presence of light and proximity sensors decides which
        // hardware tests apply. Charger, hardware button and vibration are scored in every
        // hardware branch, whatever sensors exist.
        Sensor sensorlight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        Sensor sensorproximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        int hardwarestatus=0;
        // FingerprintManager exists from API 23 (M), so fingerprint hardware is only queried
        // there. Below that level the fingerprint test never applies, and only light and proximity
        // choose the branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // A null manager is treated as no fingerprint hardware; the && short-circuit keeps
            // isHardwareDetected from being called on null.
            boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();

            // Eight mutually exclusive branches follow, one for each combination of light sensor,
            // proximity sensor and fingerprint hardware. Later branches rely on earlier ones to
            // rule out the combinations they do not test explicitly.
            if (sensorlight!=null && sensorproximity!=null && hardwareDetected)
            {
                /*
                 * total no of test = 6(in hardware list)
                 */
                if (checklight.equals("done")){
                    // All three optional parts present: six tests whose weights sum to 100. Light,
                    // hardware button, vibration and fingerprint are worth 17 each, and charger
                    // and proximity 16 each. Light plus charger gives 33 (pink), but light plus
                    // hardware button gives 34 (yellow), so the color depends on which two passed.
                    hardwarestatus += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    // Charger is worth one point less than light. With charger and proximity as
                    // the only passes the score is 32 (pink), while hardware button and vibration
                    // give 34 (yellow).
                    hardwarestatus += 16;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 16;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                // Success needs all six results "done". One "fail" among them gives the error icon
                // even when the other five passed and the bar, at 83 or 84 points, shows cyan.
                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                // Six hardware tests counted, the most this block adds. A device with every
                // optional part and a camera flash reaches 21 applicable tests (5 + 3 + 4 + 6 +
                // 3).
                totalnooftests += 6;
            }
            else
            if (sensorlight==null && sensorproximity==null && !hardwareDetected)
            {
                /*
                 * total no of test = 3(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Light, proximity and fingerprint are all absent, so only charger 33,
                    // hardware button 33 and vibration 34 apply. Any two passes land on 66 or 67,
                    // so whether vibration is among them decides between yellow and cyan.
                    hardwarestatus += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 34;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                // Three hardware tests, the fewest this block adds.
                totalnooftests += 3;
            }
            else
            if (sensorlight==null && sensorproximity==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Light and proximity are absent but fingerprint is present, since the
                    // all-absent case was taken just above. Charger, hardware button, vibration
                    // and fingerprint are worth 25 each.
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                // Fingerprint counts as a full 25-point test here because the hardware was
                // detected.
                if (checkfingerprint.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 4;
            }
            else
            if (sensorlight==null && !hardwareDetected)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Light is absent and there is no fingerprint hardware, so proximity must
                    // exist, since the all-absent case came first. Charger, hardware button,
                    // vibration and proximity are worth 25 each, so two passes give 50 (yellow).
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 4;
            }
            else
            if (sensorproximity==null && !hardwareDetected)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Proximity is absent and there is no fingerprint hardware, so light exists:
                    // light, charger, hardware button and vibration are worth 25 each. Three
                    // passes with the fourth unrun give 75 and a cyan bar, while the icon stays as
                    // it was because nothing is "fail".
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 4;
            }
            else
            if (sensorlight==null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Only the light sensor is absent; the branches above exclude the other
                    // patterns, so proximity and fingerprint both exist. Five tests are worth 20
                    // each, so three passes give 60 (yellow) and four give 80 (cyan).
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                // Fingerprint applies in this branch because hardware was detected. For example,
                // charger, vibration and fingerprint passing gives 60 (yellow).
                if (checkfingerprint.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                // The light result is left out of both icon checks, matching the five tests scored
                // here.
                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail") || checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 5;
            }
            else
            if (sensorproximity==null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Only the proximity sensor is absent, so light and fingerprint exist. Five
                    // tests are worth 20 each, and any stored proximity result is ignored.
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 5;
            }
            else
            if (!hardwareDetected)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Light and proximity are present but there is no fingerprint hardware, the
                    // last of the eight combinations. Five tests are worth 20 each, and a stored
                    // fingerprint result, even "fail", changes nothing.
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 5;
            }
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the else-if is always true once reached. Fingerprint never applies, so
            // four combinations remain. With both sensors present, five tests are worth 20 each,
            // so four passes give 80 (cyan).
            if (sensorlight!=null && sensorproximity!=null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                // On these releases the icon rule covers only the five applicable results;
                // fingerprint is never part of it.
                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 5;
            }
            else
            if (sensorlight==null && sensorproximity==null)
            {
                /*
                 * total no of test = 3(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Neither sensor present: charger 33, hardware button 33, vibration 34, the
                    // same three-test split as the no-optional-parts branch on API 23 and above.
                    hardwarestatus += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 34;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 3;
            }
            else
            if (sensorlight==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Light is absent, so proximity exists (the neither-sensor case came first).
                    // Four tests are worth 25 each.
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail") || checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 4;
            }
            else
            if (sensorproximity==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Proximity is absent, so light exists: light, charger, hardware button and
                    // vibration are worth 25 each. This is the last pre-M case, and all four
                    // presence patterns are now covered.
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus>=0 && hardwarestatus<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus>33 && hardwarestatus<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus>66 && hardwarestatus<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus);

                totalnooftests += 4;
            }
        }

        /*
         * total no of test = 2,3 (in camera list)
         */
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            // device support flashlight
            int camerastatus = 0;
            // With a camera flash, the weights are front camera 33, back camera 33 and flashlight
            // 34. Both cameras passing with the flashlight unrun gives 66 (yellow), while one
            // camera plus the flashlight gives 67 (cyan). Camera presence itself is not queried,
            // so both camera tests count on every device.
            if (checkfrontcamera.equals("done")){
                camerastatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkfrontcamera.equals("fail")) {
                    camerastatus += 0;
                }
            }
            if (checkbackcamera.equals("done")){
                camerastatus += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbackcamera.equals("fail")) {
                    camerastatus += 0;
                }
            }
            if (checkflashlight.equals("done")){
                camerastatus += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkflashlight.equals("fail")) {
                    camerastatus += 0;
                }
            }
            // Success requires all three results "done". A flashlight "fail" sets the error icon
            // even when both cameras passed.
            if (checkfrontcamera.equals("done") && checkbackcamera.equals("done") && checkflashlight.equals("done"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkfrontcamera.equals("fail") || checkbackcamera.equals("fail") || checkflashlight.equals("fail"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (camerastatus>=0 && camerastatus<=33)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (camerastatus>33 && camerastatus<=66)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (camerastatus>66 && camerastatus<=100)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarCamera.setProgress(camerastatus);

            totalnooftests += 3;
        }
        else {
            // device not support flashlight
            int camerastatus = 0;
            // Without a flash only the two camera tests apply, at 50 each, and any stored
            // flashlight result is ignored. One camera passing gives 50 (yellow).
            if (checkfrontcamera.equals("done")){
                camerastatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkfrontcamera.equals("fail")) {
                    camerastatus += 0;
                }
            }
            if (checkbackcamera.equals("done")){
                camerastatus += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbackcamera.equals("fail")) {
                    camerastatus += 0;
                }
            }
            // Both cameras must be "done" for success. One camera "fail" gives the error icon,
            // beside a yellow bar at 50 if the other camera passed.
            if (checkfrontcamera.equals("done") && checkbackcamera.equals("done"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkfrontcamera.equals("fail") || checkbackcamera.equals("fail"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (camerastatus>=0 && camerastatus<=33)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (camerastatus>33 && camerastatus<=66)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (camerastatus>66 && camerastatus<=100)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarCamera.setProgress(camerastatus);

            totalnooftests += 2;
        }

        // add click listener on each cardview
        cardViewScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before each forward navigation from this screen. onBackPressed shows the
                // interstitial only while this flag is true, and BackScreen is where this class
                // sets it back to true.
                QuaranorHelper.is_direct_back = false;
                startActivity(new Intent(HomeActivity.this,ScreenTestActivity.class));
                // Applies Bungee's slide-right animation to the activity just started. Every
                // forward navigation here uses slideRight, while BackScreen uses slideLeft.
                Bungee.slideRight(HomeActivity.this);
            }
        });
        cardViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaranorHelper.is_direct_back = false;
                // Same pattern as the screen card: clear is_direct_back, start the category
                // screen, then animate. Only the target activity differs across the six cards.
                startActivity(new Intent(HomeActivity.this,SoundTestActivity.class));
                Bungee.slideRight(HomeActivity.this);
            }
        });
        cardViewMotionsensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaranorHelper.is_direct_back = false;
                startActivity(new Intent(HomeActivity.this,MotionSensorTestActivity.class));
                Bungee.slideRight(HomeActivity.this);
            }
        });
        cardViewConnectivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaranorHelper.is_direct_back = false;
                startActivity(new Intent(HomeActivity.this,ConnectivityTestActivity.class));
                Bungee.slideRight(HomeActivity.this);
            }
        });
        cardViewHardware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaranorHelper.is_direct_back = false;
                startActivity(new Intent(HomeActivity.this,HardwareTestActivity.class));
                Bungee.slideRight(HomeActivity.this);
            }
        });
        cardViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaranorHelper.is_direct_back = false;
                startActivity(new Intent(HomeActivity.this,CameraTestActivity.class));
                Bungee.slideRight(HomeActivity.this);
            }
        });

        //add click listener of 2 main relativelayout
        relativeLayoutCreateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the two run-mode choices, the report button does not set
                // is_come_from_home.
                QuaranorHelper.is_direct_back = false;
                Intent getcreatereport=new Intent(HomeActivity.this,CreateReportActivity.class);
                startActivity(getcreatereport);
                Bungee.slideRight(HomeActivity.this);
            }
        });

        relativeLayoutPerformTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Full Test is wired to the positive button and Quick Test to the negative one, so
                // swapping the labels means swapping the two listeners as well.
                new FancyGifDialog.Builder(HomeActivity.this)
                        .setTitle("Phone Test")
                        .setMessage("Select Test Type")
                        .setNegativeBtnText("Quick Test")
                        .setNegativeBtnBackground("#3D3A51")
                        .setPositiveBtnBackground("#3D3A51")
                        .setPositiveBtnText("Full Test")
                        .isCancellable(true)
                        .isCancellable(true)

                        .OnPositiveClicked(new FancyGifDialogListener() {

                            @Override
                            public void OnClick()
                            {
                                QuaranorHelper.is_direct_back = false;
                                // Only the two run-mode choices set is_come_from_home to true; the
                                // category cards and the report button leave it unchanged.
                                QuaranorHelper.is_come_from_home = true;
                                Intent getstarttouchscreen=new Intent(HomeActivity.this,StartTouchScreenTestActivity.class);
                                // The two modes pass different extras. The full run sends key
                                // "Test mode" with value "Full" to StartTouchScreenTestActivity;
                                // the quick run sends key "Test" with value "TouchFront" to
                                // StartQuickTestActivity. These keys and values must match what
                                // those screens read.
                                getstarttouchscreen.putExtra("Test mode","Full");

                                startActivity(getstarttouchscreen);
                                Bungee.slideRight(HomeActivity.this);
                            }
                        })
                        .OnNegativeClicked(new FancyGifDialogListener() {

                            @Override
                            public void OnClick() {
                                QuaranorHelper.is_direct_back = false;
                                QuaranorHelper.is_come_from_home = true;
                                Intent getstartquicktest=new Intent(HomeActivity.this,StartQuickTestActivity.class);
                                getstartquicktest.putExtra("Test","TouchFront");
                                startActivity(getstartquicktest);
                                Bungee.slideRight(HomeActivity.this);
                            }
                        })
                        .build();
            }
        });

        // Persists the applicable-test total and the pass count under NO_OF_TESTS and
        // NO_OF_PASS_TESTS. The total ranges from 14 (one motion sensor, no Bluetooth, only
        // charger, button and vibration, no flash: 5 + 1 + 3 + 3 + 2) to 21 (every optional part:
        // 5 + 3 + 4 + 6 + 3).
        TestPreference.setTotalNoOfTests("NO_OF_TESTS",totalnooftests,HomeActivity.this);
        TestPreference.setTotalNoOfPassTests("NO_OF_PASS_TESTS",totalnoofpasstests,HomeActivity.this);
    }

    /**
     * Called when the user returns to this stopped activity; it repeats the scoring so that newly
     * stored results appear. Unlike onCreate, it hides every icon unconditionally, leaves
     * totalnooftests as onCreate computed it, and writes only the pass count.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // With all icons hidden first, an icon reappears only if its block below finds all tests
        // done or one failed. A category whose stored results no longer meet either condition
        // therefore loses its old icon.
        imageViewScreen.setVisibility(View.INVISIBLE);
        imageViewSound.setVisibility(View.INVISIBLE);
        imageViewMotionsensor.setVisibility(View.INVISIBLE);
        imageViewConnectivity.setVisibility(View.INVISIBLE);
        imageViewHardware.setVisibility(View.INVISIBLE);
        imageViewCamera.setVisibility(View.INVISIBLE);

        // Only the pass counter restarts from zero. totalnooftests keeps the value from onCreate
        // because no block in this method adds to it.
        totalnoofpasstests = 0;

        //get the perform value of each
        checktouchscreen=TestPreference.getTouchScreenTest("TOUCHSCREEN",HomeActivity.this);
        // All 21 results are read again with the same keys as onCreate, so any result stored while
        // this activity was stopped is picked up.
        checkspeaker=TestPreference.getSpeakerTest("SPEAKER",HomeActivity.this);
        checkmicrophone=TestPreference.getMicrophoneTest("MICROPHONE",HomeActivity.this);
        checkheadphone=TestPreference.getHeadphoneTest("HEADPHONE",HomeActivity.this);
        checkearpiece=TestPreference.getEarpieceTest("EARPIECE",HomeActivity.this);
        checkacceloremeter=TestPreference.getAccelerometerTest("ACCELEROMETER",HomeActivity.this);
        checkrotation=TestPreference.getRotationTest("ROTATION",HomeActivity.this);
        checkgyroscope=TestPreference.getGyroscopeTest("GYROSCOPE",HomeActivity.this);
        checkwifi=TestPreference.getWifiTest("WIFI",HomeActivity.this);
        checkgps=TestPreference.getGpsTest("GPS",HomeActivity.this);
        checkbluetooth=TestPreference.getBluetoothTest("BLUETOOTH",HomeActivity.this);
        checkcellular=TestPreference.getCellularTest("CELLULAR",HomeActivity.this);
        checklight=TestPreference.getLightTest("LIGHT",HomeActivity.this);
        checkcharger=TestPreference.getChargerTest("CHARGER",HomeActivity.this);
        checkhardwarebutton=TestPreference.getHardwareButtonTest("HARDWAREBUTTON",HomeActivity.this);
        checkvibration=TestPreference.getVibrationTest("VIBRATION",HomeActivity.this);
        checkproximity=TestPreference.getProximityTest("PROXIMITY",HomeActivity.this);
        checkfingerprint=TestPreference.getFingerprintTest("FINGERPRINT",HomeActivity.this);
        checkflashlight=TestPreference.getFlashlightTest("FLASHLIGHT",HomeActivity.this);
        checkfrontcamera=TestPreference.getFrontcameraTest("FRONTCAMERA",HomeActivity.this);
        checkbackcamera=TestPreference.getBackcameraTest("BACKCAMERA",HomeActivity.this);


        // The locals with a 1 suffix play the same roles as in onCreate, and every weight, band
        // and icon rule below repeats onCreate's. A change to the scoring must therefore be made
        // in both methods to keep the screen consistent.
        int screenstatus1 = 0;
        if (checktouchscreen.equals("done")){
            screenstatus1=100;
            totalnoofpasstests += 1;

            // Made visible explicitly because all icons were hidden at the top of onRestart.
            imageViewScreen.setVisibility(View.VISIBLE);
            imageViewScreen.setImageResource(R.drawable.test_successful);
        }
        else {
            if (checktouchscreen.equals("fail"))
            {
                screenstatus1=0;
                imageViewScreen.setVisibility(View.VISIBLE);
                imageViewScreen.setImageResource(R.drawable.error);
            }
        }
        // As in onCreate, the screen bar can only be 0 (pink) or 100 (cyan).
        if (screenstatus1==0)
        {
            progressBarScreen.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
        }
        else
        if (screenstatus1==100)
        {
            progressBarScreen.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
        }
        progressBarScreen.setProgress(screenstatus1);

        int soundstatus1 = 0;
        /*
         * total no of test = 4(in sound list)
         */
        if (checkspeaker.equals("done")) {
            soundstatus1 += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkspeaker.equals("fail")) {
                soundstatus1 += 0;
            }
        }
        if (checkearpiece.equals("done")) {
            soundstatus1 += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkearpiece.equals("fail")) {
                soundstatus1 += 0;
            }
        }
        if (checkmicrophone.equals("done")) {
            soundstatus1 += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkmicrophone.equals("fail")) {
                soundstatus1 += 0;
            }
        }
        if (checkheadphone.equals("done")) {
            soundstatus1 += 25;
            totalnoofpasstests += 1;
        }
        else {
            if (checkheadphone.equals("fail")) {
                soundstatus1 += 0;
            }
        }
        // Same icon rule as in onCreate. Because all icons were hidden at the top of this method,
        // a mix of passes and unrun tests leaves the sound icon hidden.
        if (checkspeaker.equals("done") && checkearpiece.equals("done") && checkmicrophone.equals("done") && checkheadphone.equals("done"))
        {
            imageViewSound.setVisibility(View.VISIBLE);
            imageViewSound.setImageResource(R.drawable.test_successful);
        }
        else
        if (checkspeaker.equals("fail") || checkearpiece.equals("fail") || checkmicrophone.equals("fail") || checkheadphone.equals("fail"))
        {
            imageViewSound.setVisibility(View.VISIBLE);
            imageViewSound.setImageResource(R.drawable.error);
        }
        // progress will be completed
        if (soundstatus1>=0 && soundstatus1<=33)
        {
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
        }
        else
        if (soundstatus1>33 && soundstatus1<=66)
        {
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
        }
        else
        if (soundstatus1>66 && soundstatus1<=100)
        {
            progressBarSound.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
        }
        progressBarSound.setProgress(soundstatus1);

        // Sensors are queried again, so the motion branch follows what the device reports at this
        // restart.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensoraccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor sensorrotationvector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Sensor sensorgyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);


        int motionsensorstatus1 = 0;
        // Same seven-way split and weights as in onCreate, only without adding to totalnooftests.
        if (sensoraccelerometer!=null && sensorrotationvector!=null && sensorgyroscope!=null)
        {
            /*
             * total no of test = 3(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                motionsensorstatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkrotation.equals("done")){
                motionsensorstatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus1 += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkacceloremeter.equals("done") && checkrotation.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkrotation.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensoraccelerometer==null && sensorrotationvector==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkgyroscope.equals("done")){
                // Single-test branches set the success or error icon directly inside the result
                // check, as in onCreate. Since icons were hidden at the start, an unrun gyroscope
                // leaves the motion icon hidden.
                motionsensorstatus1 += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus1 += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensoraccelerometer==null && sensorgyroscope==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkrotation.equals("done")){
                motionsensorstatus1 += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus1 += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensorrotationvector==null && sensorgyroscope==null)
        {
            /*
             * total no of test = 1(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                motionsensorstatus1 += 100;
                totalnoofpasstests += 1;
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus1 += 0;
                    imageViewMotionsensor.setVisibility(View.VISIBLE);
                    imageViewMotionsensor.setImageResource(R.drawable.error);
                }
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensoraccelerometer==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkrotation.equals("done")){
                // Accelerometer absent only: rotation and gyroscope are worth 50 each, with one
                // pass counted for each "done".
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkrotation.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkrotation.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensorrotationvector==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkgyroscope.equals("done")){
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgyroscope.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkacceloremeter.equals("done") && checkgyroscope.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkgyroscope.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }
        else
        if (sensorgyroscope==null)
        {
            /*
             * total no of test = 2(in motionsensor list)
             */
            if (checkacceloremeter.equals("done")){
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkacceloremeter.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkrotation.equals("done")){
                motionsensorstatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkrotation.equals("fail")) {
                    motionsensorstatus1 += 0;
                }
            }
            if (checkacceloremeter.equals("done") && checkrotation.equals("done"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkacceloremeter.equals("fail") || checkrotation.equals("fail"))
            {
                imageViewMotionsensor.setVisibility(View.VISIBLE);
                imageViewMotionsensor.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (motionsensorstatus1>=0 && motionsensorstatus1<=33)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (motionsensorstatus1>33 && motionsensorstatus1<=66)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (motionsensorstatus1>66 && motionsensorstatus1<=100)
            {
                progressBarMotionsensor.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarMotionsensor.setProgress(motionsensorstatus1);
        }

        // Bluetooth presence is checked again on each restart, choosing between the three-test and
        // four-test connectivity scoring.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int connectivitystatus1 = 0;

        if (bluetoothAdapter == null)
        {
            /*
             * total no of test = 3(in connectivity list)
             */
            if (checkwifi.equals("done")){
                connectivitystatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkwifi.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkcellular.equals("done")){
                connectivitystatus1 += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkcellular.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkgps.equals("done")){
                connectivitystatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgps.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkwifi.equals("done") && checkcellular.equals("done") && checkgps.equals("done"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkwifi.equals("fail") || checkcellular.equals("fail") || checkgps.equals("fail"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (connectivitystatus1>=0 && connectivitystatus1<=33)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (connectivitystatus1>33 && connectivitystatus1<=66)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (connectivitystatus1>66 && connectivitystatus1<=100)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarConnectivity.setProgress(connectivitystatus1);
        }
        else
        if (bluetoothAdapter != null)
        {
            /*
             * total no of test = 4(in connectivity list)
             */
            if (checkwifi.equals("done")){
                // With Bluetooth present, gps is checked before cellular and Bluetooth comes last,
                // a different order from onCreate. This makes no difference, because each test
                // adds an equal 25 points and one pass.
                connectivitystatus1 += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkwifi.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkgps.equals("done")){
                connectivitystatus1 += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkgps.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkcellular.equals("done")){
                connectivitystatus1 += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkcellular.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            if (checkbluetooth.equals("done")){
                connectivitystatus1 += 25;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbluetooth.equals("fail")) {
                    connectivitystatus1 += 0;
                }
            }
            // The reordered checks above do not affect the icon rule: it still needs all four
            // done, or any one failed.
            if (checkwifi.equals("done") && checkbluetooth.equals("done") && checkcellular.equals("done") && checkgps.equals("done"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkwifi.equals("fail") || checkbluetooth.equals("fail") || checkcellular.equals("fail") || checkgps.equals("fail"))
            {
                imageViewConnectivity.setVisibility(View.VISIBLE);
                imageViewConnectivity.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (connectivitystatus1>=0 && connectivitystatus1<=33)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (connectivitystatus1>33 && connectivitystatus1<=66)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (connectivitystatus1>66 && connectivitystatus1<=100)
            {
                progressBarConnectivity.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarConnectivity.setProgress(connectivitystatus1);
        }

        Sensor sensorlight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        Sensor sensorproximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        int hardwarestatus1=0;
        // Same API 23 split as in onCreate: fingerprint hardware only counts on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();

            if (sensorlight!=null && sensorproximity!=null && hardwareDetected)
            {
                /*
                 * total no of test = 6(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Six-test weights are again 17, 16, 17, 17, 16, 17. For example, light,
                    // charger and proximity passing gives 49 (yellow).
                    hardwarestatus1 += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 16;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 16;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus1 += 17;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null && sensorproximity==null && !hardwareDetected)
            {
                /*
                 * total no of test = 3(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Same three-test split as before: charger 33, hardware button 33, vibration
                    // 34.
                    hardwarestatus1 += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 34;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null && sensorproximity==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null && !hardwareDetected)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorproximity==null && !hardwareDetected)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checklight.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    // Light absent only: five tests at 20 each. All five passing gives 100 and
                    // cyan, together with the success icon.
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail") || checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorproximity==null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkfingerprint.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkfingerprint.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkfingerprint.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkfingerprint.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (!hardwareDetected)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (sensorlight!=null && sensorproximity!=null)
            {
                /*
                 * total no of test = 5(in hardware list)
                 */
                if (checklight.equals("done")){
                    // Pre-M with both sensors present: five tests at 20 each, exactly as in
                    // onCreate.
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 20;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null && sensorproximity==null)
            {
                /*
                 * total no of test = 3(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 33;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 34;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorlight==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkproximity.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkproximity.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done") && checkproximity.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checkcharger.equals("fail") || checkhardwarebutton.equals("fail")|| checkvibration.equals("fail")|| checkproximity.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
            else
            if (sensorproximity==null)
            {
                /*
                 * total no of test = 4(in hardware list)
                 */
                if (checklight.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checklight.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkcharger.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkcharger.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkhardwarebutton.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkhardwarebutton.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }
                if (checkvibration.equals("done")){
                    hardwarestatus1 += 25;
                    totalnoofpasstests += 1;
                }
                else {
                    if (checkvibration.equals("fail")) {
                        hardwarestatus1 += 0;
                    }
                }

                if (checklight.equals("done") && checkcharger.equals("done") && checkhardwarebutton.equals("done") && checkvibration.equals("done"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.test_successful);
                }
                else
                if (checklight.equals("fail") || checkcharger.equals("fail")|| checkhardwarebutton.equals("fail")|| checkvibration.equals("fail"))
                {
                    imageViewHardware.setVisibility(View.VISIBLE);
                    imageViewHardware.setImageResource(R.drawable.error);
                }
                // progress will be completed
                if (hardwarestatus1>=0 && hardwarestatus1<=33)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
                }
                else
                if (hardwarestatus1>33 && hardwarestatus1<=66)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
                }
                else
                if (hardwarestatus1>66 && hardwarestatus1<=100)
                {
                    progressBarHardware.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
                }
                progressBarHardware.setProgress(hardwarestatus1);
            }
        }

        /*
         * total no of test = 2,3 (in camera list)
         */
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            // device support flashlight
            int camerastatus1 = 0;
            // Camera weights are again 33, 33 and 34 when a flash exists; passes here complete the
            // pass count stored below.
            if (checkfrontcamera.equals("done")){
                camerastatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkfrontcamera.equals("fail")) {
                    camerastatus1 += 0;
                }
            }
            if (checkbackcamera.equals("done")){
                camerastatus1 += 33;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbackcamera.equals("fail")) {
                    camerastatus1 += 0;
                }
            }
            if (checkflashlight.equals("done")){
                camerastatus1 += 34;
                totalnoofpasstests += 1;
            }
            else {
                if (checkflashlight.equals("fail")) {
                    camerastatus1 += 0;
                }
            }
            if (checkfrontcamera.equals("done") && checkbackcamera.equals("done") && checkflashlight.equals("done"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkfrontcamera.equals("fail") || checkbackcamera.equals("fail") || checkflashlight.equals("fail"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (camerastatus1>=0 && camerastatus1<=33)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (camerastatus1>33 && camerastatus1<=66)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (camerastatus1>66 && camerastatus1<=100)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarCamera.setProgress(camerastatus1);
        }
        else {
            // device not support flashlight
            int camerastatus1 = 0;
            // Without a flash the flashlight result is ignored, as in onCreate, and the two camera
            // tests are worth 50 each.
            if (checkfrontcamera.equals("done")){
                camerastatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkfrontcamera.equals("fail")) {
                    camerastatus1 += 0;
                }
            }
            if (checkbackcamera.equals("done")){
                camerastatus1 += 50;
                totalnoofpasstests += 1;
            }
            else {
                if (checkbackcamera.equals("fail")) {
                    camerastatus1 += 0;
                }
            }
            if (checkfrontcamera.equals("done") && checkbackcamera.equals("done"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.test_successful);
            }
            else
            if (checkfrontcamera.equals("fail") || checkbackcamera.equals("fail"))
            {
                imageViewCamera.setVisibility(View.VISIBLE);
                imageViewCamera.setImageResource(R.drawable.error);
            }
            // progress will be completed
            if (camerastatus1>=0 && camerastatus1<=33)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_pink));
            }
            else
            if (camerastatus1>33 && camerastatus1<=66)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_yellow));
            }
            else
            if (camerastatus1>66 && camerastatus1<=100)
            {
                progressBarCamera.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_cyan));
            }
            progressBarCamera.setProgress(camerastatus1);
        }

        // Only the pass count is written; NO_OF_TESTS keeps onCreate's value. On a device with 21
        // applicable tests where one more test is now "done", the stored pass count rises by one
        // while the total stays 21.
        TestPreference.setTotalNoOfPassTests("NO_OF_PASS_TESTS",totalnoofpasstests,HomeActivity.this);
    }

    /**
     * Runs after both onCreate and onRestart, so the ad decision is made each time the screen
     * returns to the foreground, and LoadAd may rebuild the requests and the interstitial many
     * times.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Chooses between hiding ads, loading them and starting the consent process, using FastSave
     * flags read on each call: REMOVE_ADS first, then network state, then EEA_USER and
     * ADS_CONSENT_SET. When EEA_USER is false, ads load without any consent check; when it is
     * true, they load only once ADS_CONSENT_SET is true.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            // The network check comes before the consent check, so an offline EEA user never
            // starts the consent process here.
            if (QuaranorClass.isOnline(HomeActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    // For EEA users, ADS_CONSENT_SET alone decides between loading ads and
                    // starting the consent process.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    }
                    else
                    {
                        // Consent not yet set: QuaranorClass.DoConsentProcess receives this
                        // activity and the static home_activity. No ad is loaded on this path, and
                        // the ad container's visibility is not changed here.
                        QuaranorClass.DoConsentProcess(HomeActivity.this,home_activity);
                    }
                }
                else
                {
                    LoadAd();
                }
            }
            else
            {
                // GONE rather than INVISIBLE, so the empty ad area takes no layout space while
                // offline. The container is looked up here because this path does not go through
                // LoadAd.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            // Ads removed: the container is hidden the same way, and no request or interstitial is
            // created, so ad_mob_interstitial keeps whatever value it had.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the two requests, shows and loads the banner, then creates and loads a fresh
     * interstitial whose close callback finishes the activity. Any exception is printed and
     * swallowed, so a failure leaves the screen usable. The interstitial may then be null or
     * unloaded, and ShowInterstitialAd handles both by going straight back.
     */
    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra that requests non-personalized ads. The
            // bundle is built every time, but attached only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            // Ad Request
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else
            {
                // Without that flag, both requests are plain and carry no extras, so personalized
                // ads are allowed.
                banner_adRequest = new AdRequest.Builder().build();

                interstitial_adRequest = new AdRequest.Builder().build();
            }

            //Banner Ad
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The container is made visible before loading, so it reappears even if an earlier
            // offline or ads-removed check had set it GONE.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            // The banner reloads from the layout's AdView every time LoadAd runs, that is, on
            // every onResume that reaches it.
            ad_mob_banner_view.loadAd(banner_adRequest);

            //Interstitial Ad
            ad_mob_interstitial = new InterstitialAd(this);
            // The interstitial unit ID comes from QuaranorHelper. No ID is set on the banner here,
            // so its unit must come from the AdView declared in the layout.
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            // The listener is attached after loadAd has been called. Its load callbacks are empty,
            // so only onAdClosed has any effect.
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // Interstitial Ad Listener
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {

                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {

                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    // Closing the interstitial finishes this activity through BackScreen,
                    // completing the back press that showed it. A back press takes this same call
                    // directly when no ad is shown.
                    BackScreen();
                }
            });
        }
        catch (Exception e)
        {
            // Exceptions from building requests or loading ads only produce a stack trace; the
            // activity carries on without ads.
            e.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it leaves the screen, passing through the
     * interstitial only when is_direct_back is true and REMOVE_ADS is false. Every exit reaches
     * BackScreen, either directly or when the shown interstitial is closed.
     */
    @Override
    public void onBackPressed()
    {
        // The drawer is found again from R.id.drawer_layout and stored into the inherited field
        // before it is tested.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START))
        {
            // Closing the drawer consumes the back press, and the activity stays open.
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            // is_direct_back is false after any forward navigation from this screen until
            // BackScreen sets it again. While it is false, back finishes immediately without an
            // ad.
            if(QuaranorHelper.is_direct_back)
            {
                // When ads are removed, the interstitial is skipped even if is_direct_back is
                // true.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
                {
                    ShowInterstitialAd();
                }
                else
                {
                    BackScreen();
                }
            }
            else
            {
                BackScreen();
            }
        }
    }

    /**
     * Falls back to BackScreen when there is no interstitial (no network, consent still pending,
     * or an exception in LoadAd before it was created) or when it has not finished loading. A back
     * press therefore never waits on an ad.
     */
    private void ShowInterstitialAd()
    {
        if (ad_mob_interstitial != null)
        {
            if (ad_mob_interstitial.isLoaded())
            {
                // Once the ad is shown, leaving the screen is deferred to onAdClosed, which calls
                // BackScreen.
                ad_mob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    /**
     * Common exit path, reached from onBackPressed, ShowInterstitialAd and the interstitial's
     * onAdClosed. It sets is_direct_back to true, then finishes this activity and plays Bungee's
     * slide-left animation.
     */
    private void BackScreen()
    {
        QuaranorHelper.is_direct_back = true;

        finish();
        // slideLeft mirrors the slideRight used on forward navigation, so leaving animates in the
        // opposite direction.
        Bungee.slideLeft(HomeActivity.this);
    }

    /**
     * Clears the static reference only while it still points at this instance. If another
     * HomeActivity has already run onCreate and replaced it, that newer value is kept. The
     * clearing happens before super.onDestroy, so the static no longer refers to this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (home_activity == this) {
            home_activity = null;
        }
        super.onDestroy();
    }
}
