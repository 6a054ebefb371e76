/*
 * Shows one saved phone-condition test record as a certificate screen. The record at the intent's
 * "Position" index in PhoneConditionTestAppHelper.array_test_history supplies the date, six
 * category health percentages and one result string per test, while live queries of the current
 * device fill in model, IMEI, CPU, RAM, cameras, screen and storage. Each result string becomes a
 * pass, fail or not-tested label and icon, and the sensors, Bluetooth adapter, fingerprint
 * hardware and flash present now decide which test cards stay visible and what test count each
 * section shows. On every resume, FastSave flags decide whether a banner and an interstitial load,
 * and back navigation either shows the interstitial, whose close finishes the screen, or finishes
 * directly.
 */
package com.quaranor.phoneconditiontest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

import static android.content.pm.PackageManager.FEATURE_CAMERA_FLASH;

/**
 * All per-screen state lives in instance fields filled during onCreate. The static helpers below
 * read only the file system, and the single static field is the activity reference that onDestroy
 * clears.
 */
public class TestHistoryCertificateActivity extends AppCompatActivity {

    /**
     * linearLayoutMotion is the motion section's header row. It is hidden together with its
     * expandable body when the device has none of the three motion sensors.
     */
    LinearLayout linearLayoutCertificate, linearLayoutMotion;
    /**
     * Collapsible bodies for the phone information block and the six test categories. Each is
     * paired with one arrow image that toggles it on click and rotates with it while it animates.
     */
    ExpandableLayout expandableLayoutPhone, expandableLayoutTestScreenResult, expandableLayoutTestSoundResult, expandableLayoutTestMotionResult, expandableLayoutTestConnectivityResult, expandableLayoutTestHardwareResult, expandableLayoutTestCameraResult;
    /**
     * Two roles share this declaration. imageViewPhone and the imageViewTest...Result views are
     * section arrows. The other ...Result views are per-test icons that get the test_pass,
     * test_fail or not_tested drawable.
     */
    ImageView imageViewPhone, imageViewTestScreenResult, imageViewTouchscreenResult, imageViewTestSoundResult, imageViewSpeakersResult, imageViewEarpieceResult, imageViewMicrophoneResult, imageViewHeadphonesResult,
    imageViewTestMotionResult, imageViewAccelerometerResult, imageViewRotationResult, imageViewGyroscopeResult, imageViewTestConnectivityResult, imageViewWifiResult, imageViewBluetoothResult, imageViewCellularResult, imageViewGpsResult,
    imageViewTestHardwareResult, imageViewLightResult, imageViewChargerResult, imageViewHardwarebuttonsResult, imageViewVibrationResult, imageViewProximityResult, imageViewFingerprintResult,
    imageViewTestCameraResult, imageViewFrontcameraResult, imageViewBackcameraResult, imageViewFlashResult;
    /**
     * Per-test labels get "Pass Test", "Fail Test" or "Not Tested". Category labels get "Health
     * N%". The NoOf...Tests labels get the number of tests the present hardware allows. The two
     * camera labels show megapixel text.
     */
    TextView textViewTouchscreenHealth, textViewEarpieceHealth, textViewGyroscopeHealth, textViewHeadphonesHealth, textViewWifiHealth,
            textViewSpeakersHealth, textViewBluetoothHealth, textViewCameraHealth, textViewBackcameraHealth, textViewFingerprintHealth, textViewVibrationHealth,
            textViewScreenHealth, textViewSoundHealth, textViewRotationHealth, textViewAccelerometerHealth, textViewNoOfConnectivityTests, textViewNoOfCameraTests,
            textViewChargerHealth, textViewConnectivityHealth, textViewHardwareHealth, textViewLightHealth, textViewMicrophoneHealth, textViewCellularHealth, textViewMotionHealth, textViewHardwarebuttonsHealth,
            textViewNoOfHardwareTests, textViewProximityHealth, textViewNoOfMotionTests, textViewFrontcameraHealth, textViewGpsHealth, textViewFlashHealth, textViewFrontCamera, textViewBackCamera;
    /**
     * Cards for tests that need optional hardware. Each is set to GONE when its sensor, adapter,
     * fingerprint hardware or flash feature is absent, and otherwise keeps the visibility the
     * layout gives it.
     */
    CardView cardViewAccelerometer, cardViewRotation, cardViewGyroscope, cardViewBluetooth, cardViewLight, cardViewProximity, cardViewFingerprint, cardViewFlashlight;
    /**
     * position indexes the shared history list. The total...percent values come straight from the
     * stored record and are shown as stored, not recomputed from the individual results.
     */
    int position, totalscreenpercent, totalsoundpercent, totalmotionpercent, totalconnectivityperecent, totalhardwarepercent, totalcamerapercent;

    //test result
    String checktouchscreen, checkspeaker, checkearpiece, checkmicrophone, checkheadphone, checkacceloremeter, checkrotation, checkgyroscope, checkwifi, checkbluetooth, checkcellular
            , checklight, checkcharger, checkhardwarebutton, checkvibration, checkproximity, checkfingerprint, checkflashlight, checkgps,
            checkfrontcamera, checkbackcamera;
    /**
     * Static reference to the live instance, assigned in onCreate and reset in onDestroy.
     */
    public static Activity test_history_activity;

    /**
     * Custom title view inside the toolbar. setUpActionBar turns the built-in action bar title
     * off, so this view is the only title shown.
     */
    TextView txt_actionTitle;
    ActionBar actionBar;
    /**
     * Loaded from an asset path before setUpActionBar applies it to the title view.
     */
    Typeface font_type_title;
    /**
     * Device information labels. The phone name and IMEI labels append to the text the layout
     * gives them; the others are overwritten.
     */
    TextView textViewDate, textViewPhoneName, textViewIMEInumber, textViewProcessor, textViewRAM, textViewResolution, textViewDensity, textViewSize, textViewFree, textViewUsed, textViewTotal;
    /**
     * Both hold bytes / 1048576 / 1000, a gigabyte-scale figure. getavailableram fills
     * availableMegs, and onCreate fills totalMemory.
     */
    double totalMemory,availableMegs;
    /**
     * Holds the test date string taken from the stored record, not the date the screen is opened.
     */
    String today_date = "";
    /**
     * Banner view from the layout. It gets a new request every time LoadAd runs.
     */
    AdView ad_mob_banner_view;
    /**
     * Stays null until LoadAd gets far enough to create it. ShowInterstitialAd treats null the
     * same as an ad that has not loaded.
     */
    InterstitialAd ad_mob_interstitial;
    /**
     * LoadAd builds banner_adRequest and then assigns the same object to interstitial_adRequest,
     * so both ads follow one personalization choice.
     */
    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Container around the banner. LoadAd shows it, and it is hidden when ads are removed or the
     * device is offline.
     */
    RelativeLayout rel_ad_layout;




    /**
     * MissingPermission covers getDeviceId, which runs only when the stored telephone flag reads
     * "granted". SetTextI18n covers the label strings built by concatenation.
     */
    @SuppressLint({"MissingPermission", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before every findViewById below, including the toolbar lookups
        // inside setUpActionBar.
        setContentView(R.layout.activity_test_history_certificate);
        // Static reference to this screen. It is handed to QuaranorClass.DoConsentProcess when
        // the consent flow runs.
        test_history_activity = TestHistoryCertificateActivity.this;
        // Index into the shared history list. It defaults to 0 when no extra is passed, and an
        // index outside the list makes every record lookup below throw.
        position = getIntent().getIntExtra("Position", 0);
        // Must run before setUpActionBar, which applies this typeface to the toolbar title.
        font_type_title = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
        setUpActionBar();
        textViewDate = findViewById(R.id.textview_date);
        textViewPhoneName = findViewById(R.id.textview_phone_name);
        textViewIMEInumber = findViewById(R.id.textview_phone_imei);
        textViewProcessor = findViewById(R.id.textview_cpu);
        textViewRAM = findViewById(R.id.textview_ram);
        textViewBackCamera = findViewById(R.id.textview_back_camera);
        textViewFrontCamera = findViewById(R.id.textview_front_camera);
        textViewDensity = findViewById(R.id.textview_density);
        textViewSize = findViewById(R.id.textview_size);
        textViewResolution = findViewById(R.id.textview_resolution);
        textViewUsed = findViewById(R.id.textview_used);
        textViewFree = findViewById(R.id.textview_free);
        textViewTotal = findViewById(R.id.textview_total);
        expandableLayoutPhone = findViewById(R.id.expandable_layout_phone);
        expandableLayoutTestScreenResult = findViewById(R.id.expandable_layout_test_screen);
        expandableLayoutTestSoundResult = findViewById(R.id.expandable_layout_test_sound);
        expandableLayoutTestMotionResult = findViewById(R.id.expandable_layout_test_motion);
        expandableLayoutTestConnectivityResult = findViewById(R.id.expandable_layout_test_connectivity);
        expandableLayoutTestHardwareResult = findViewById(R.id.expandable_layout_test_hardware);
        expandableLayoutTestCameraResult = findViewById(R.id.expandable_layout_test_camera);
        imageViewPhone = findViewById(R.id.image_arrow_phoneinfo);
        imageViewTestScreenResult = findViewById(R.id.image_arrow_screen);
        imageViewTouchscreenResult = findViewById(R.id.image_test_touch_screen_result);
        imageViewTestSoundResult = findViewById(R.id.image_arrow_sound);
        imageViewSpeakersResult = findViewById(R.id.image_test_speakers_result);
        imageViewEarpieceResult = findViewById(R.id.image_test_earpiece_result);
        imageViewMicrophoneResult = findViewById(R.id.image_test_microphone_result);
        imageViewHeadphonesResult = findViewById(R.id.image_test_headphones_result);
        imageViewTestMotionResult = findViewById(R.id.image_arrow_motion);
        imageViewAccelerometerResult = findViewById(R.id.image_test_accelerometer_result);
        imageViewRotationResult = findViewById(R.id.image_test_rotation_result);
        imageViewGyroscopeResult = findViewById(R.id.image_test_gyroscope_result);
        imageViewTestConnectivityResult = findViewById(R.id.image_arrow_connectivity);
        imageViewWifiResult = findViewById(R.id.image_test_wifi_result);
        imageViewBluetoothResult = findViewById(R.id.image_test_bluetooth_result);
        imageViewCellularResult = findViewById(R.id.image_test_cellular_result);
        imageViewGpsResult = findViewById(R.id.image_test_gps_result);
        imageViewTestHardwareResult = findViewById(R.id.image_arrow_hardware);
        imageViewLightResult = findViewById(R.id.image_test_light_result);
        imageViewChargerResult = findViewById(R.id.image_test_charger_result);
        imageViewHardwarebuttonsResult = findViewById(R.id.image_test_hardwarebuttons_result);
        imageViewVibrationResult = findViewById(R.id.image_test_vibration_result);
        imageViewProximityResult = findViewById(R.id.image_test_proximity_result);
        imageViewFingerprintResult = findViewById(R.id.image_test_fingerprint_result);
        imageViewTestCameraResult = findViewById(R.id.image_arrow_camera);
        imageViewFrontcameraResult = findViewById(R.id.image_test_frontcamera_result);
        imageViewBackcameraResult = findViewById(R.id.image_test_backcamera_result);
        imageViewFlashResult = findViewById(R.id.image_test_flash_result);
        textViewScreenHealth = findViewById(R.id.textview_test_screen_health);
        textViewTouchscreenHealth = findViewById(R.id.textview_test_touch_screen_health);
        textViewSoundHealth = findViewById(R.id.textview_test_sound_health);
        textViewSpeakersHealth = findViewById(R.id.textview_test_speakers_health);
        textViewEarpieceHealth = findViewById(R.id.textview_test_earpiece_health);
        textViewMicrophoneHealth = findViewById(R.id.textview_test_microphone_health);
        textViewHeadphonesHealth = findViewById(R.id.textview_test_headphones_health);
        textViewMotionHealth = findViewById(R.id.textview_test_motion_health);
        textViewAccelerometerHealth = findViewById(R.id.textview_test_accelerometer_health);
        textViewRotationHealth = findViewById(R.id.textview_test_rotation_health);
        textViewGyroscopeHealth = findViewById(R.id.textview_test_gyroscope_health);
        textViewNoOfMotionTests = findViewById(R.id.textview_no_test_motion);
        textViewConnectivityHealth = findViewById(R.id.textview_test_connectivity_health);
        textViewWifiHealth = findViewById(R.id.textview_test_wifi_health);
        textViewBluetoothHealth = findViewById(R.id.textview_test_bluetooth_health);
        textViewCellularHealth = findViewById(R.id.textview_test_cellular_health);
        textViewGpsHealth = findViewById(R.id.textview_test_gps_health);
        textViewNoOfConnectivityTests = findViewById(R.id.textview_no_test_connectivity);
        textViewHardwareHealth = findViewById(R.id.textview_test_hardware_health);
        textViewLightHealth = findViewById(R.id.textview_test_light_health);
        textViewChargerHealth = findViewById(R.id.textview_test_charger_health);
        textViewHardwarebuttonsHealth = findViewById(R.id.textview_test_hardwarebuttons_health);
        textViewVibrationHealth = findViewById(R.id.textview_test_vibration_health);
        textViewProximityHealth = findViewById(R.id.textview_test_proximity_health);
        textViewFingerprintHealth = findViewById(R.id.textview_test_fingerprint_health);
        textViewNoOfHardwareTests = findViewById(R.id.textview_no_test_hardware);
        textViewCameraHealth = findViewById(R.id.textview_test_camera_health);
        textViewFrontcameraHealth = findViewById(R.id.textview_test_frontcamera_health);
        textViewBackcameraHealth = findViewById(R.id.textview_test_backcamera_health);
        textViewFlashHealth = findViewById(R.id.textview_test_flash_health);
        textViewNoOfCameraTests = findViewById(R.id.textview_no_test_camera);
        linearLayoutMotion = findViewById(R.id.linear_layout_motion);
        cardViewAccelerometer = findViewById(R.id.cardview_accelerometer);
        cardViewRotation = findViewById(R.id.cardview_rotation);
        cardViewGyroscope = findViewById(R.id.cardview_gyroscope);
        cardViewBluetooth = findViewById(R.id.cardview_bluetooth);
        cardViewLight = findViewById(R.id.cardview_lightsensor);
        cardViewProximity = findViewById(R.id.cardview_proximitysensor);
        cardViewFingerprint = findViewById(R.id.cardview_fingerprint);
        cardViewFlashlight = findViewById(R.id.cardview_flashlight);
        linearLayoutCertificate = findViewById(R.id.linear_layout_certificate);

        // Starts each arrow at its section's current expansion: 0 degrees when collapsed, 180 when
        // expanded. Arrows therefore match sections the layout already opens. The listeners
        // registered at the end keep them in step afterward.
        imageViewPhone.setRotation(expandableLayoutPhone.getExpansion() * 180f);
        imageViewTestScreenResult.setRotation(expandableLayoutTestScreenResult.getExpansion() * 180f);
        imageViewTestSoundResult.setRotation(expandableLayoutTestSoundResult.getExpansion() * 180f);
        imageViewTestMotionResult.setRotation(expandableLayoutTestMotionResult.getExpansion() * 180f);
        imageViewTestConnectivityResult.setRotation(expandableLayoutTestConnectivityResult.getExpansion() * 180f);
        imageViewTestHardwareResult.setRotation(expandableLayoutTestHardwareResult.getExpansion() * 180f);
        imageViewTestCameraResult.setRotation(expandableLayoutTestCameraResult.getExpansion() * 180f);



        // Every field below is looked up again in the same record at the same position.
        today_date=PhoneConditionTestAppHelper.array_test_history.get(position).getTestDate();
        // Fills availableMegs, which the RAM label built further down reads.
        getavailableram();
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Converts bytes to MiB, then divides by 1000. For example, 4,000,000,000 bytes gives
        // 3814.7 MiB, then 3.81 after the two-decimal formatting.
        totalMemory= memInfo.totalMem/1048576d/1000;

        // Both sizes describe the data partition. Used storage is not queried; it is derived below
        // as their difference.
        long totalSize = getTotalInternalMemorySize();
        long availSize = getAvailableInternalMemorySize();

        String total = formatFileSize(totalSize);
        String free = formatFileSize(availSize);


        // For example, 64,000,000,000 total and 24,000,000,000 available bytes give 40,000,000,000
        // used, which formatFileSize shows as "37.25 GB".
        String used = formatFileSize(totalSize - availSize);

        textViewDate.setText(today_date);
        // Appends manufacturer and model to whatever prefix text the layout gives this label.
        // Running this line again would append a second copy.
        textViewPhoneName.setText(textViewPhoneName.getText().toString()+ Build.MANUFACTURER+" "+Build.MODEL);

        // The stored telephone flag selects the IMEI text. "denied" appends dashes, "granted"
        // reads the device ID, and any other value leaves the layout text unchanged.
        if (PhoneConditionTestAppHelper.telephone.equals("denied")){
            textViewIMEInumber.setText(textViewIMEInumber.getText().toString()+" ------");
        } else if (PhoneConditionTestAppHelper.telephone.equals("granted")){
            TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE));
            // getDeviceId needs the phone-state permission; the "granted" flag is what gates the
            // call here.
            textViewIMEInumber.setText(textViewIMEInumber.getText().toString()+telephonyManager.getDeviceId());
        }
        // CPU, cameras, density, size and resolution are all measured on the current device when
        // the screen opens, not read from the saved record.
        textViewProcessor.setText(getMaxCPUFreqGHz());
        // Both figures use the MiB/1000 scale and are formatted to two decimals in the default
        // locale.
        textViewRAM.setText("Total : "+String.format("%.2f",totalMemory)+" GB\n"+"Available : "+String.format("%.2f",availableMegs)+" GB");
        textViewBackCamera.setText(getBackCameraResolutionInMp());
        textViewFrontCamera.setText(getFrontCameraResolutionInMp());
        textViewDensity.setText(getDeviceDensity());
        textViewSize.setText(getDeviceSize());
        textViewResolution.setText(getDeviceScreenResolution());
        textViewUsed.setText(used);
        textViewFree.setText(free);
        textViewTotal.setText(total);

        // Each per-test result is a string. The branches below map "done" to pass, "fail" to fail,
        // and every other value to not tested. equals is called on each string, so the record must
        // supply non-null values.
        checktouchscreen = PhoneConditionTestAppHelper.array_test_history.get(position).getTouchscreenresult();
        checkspeaker = PhoneConditionTestAppHelper.array_test_history.get(position).getSpeakersresult();
        checkmicrophone = PhoneConditionTestAppHelper.array_test_history.get(position).getMicrophoneresult();
        checkheadphone = PhoneConditionTestAppHelper.array_test_history.get(position).getHeadphoneresult();
        checkearpiece = PhoneConditionTestAppHelper.array_test_history.get(position).getEarpieceresult();
        checkacceloremeter = PhoneConditionTestAppHelper.array_test_history.get(position).getAccelerometerresult();
        checkrotation = PhoneConditionTestAppHelper.array_test_history.get(position).getRotationresult();
        checkgyroscope = PhoneConditionTestAppHelper.array_test_history.get(position).getGyroscoperesult();
        checkwifi = PhoneConditionTestAppHelper.array_test_history.get(position).getWifiresult();
        checkgps = PhoneConditionTestAppHelper.array_test_history.get(position).getGpsresult();
        checkbluetooth = PhoneConditionTestAppHelper.array_test_history.get(position).getBluetoothresult();
        checkcellular = PhoneConditionTestAppHelper.array_test_history.get(position).getCellularresult();
        checklight = PhoneConditionTestAppHelper.array_test_history.get(position).getLightresult();
        checkcharger = PhoneConditionTestAppHelper.array_test_history.get(position).getChargerresult();
        checkhardwarebutton = PhoneConditionTestAppHelper.array_test_history.get(position).getHardwarebuttonsresult();
        checkvibration = PhoneConditionTestAppHelper.array_test_history.get(position).getVibrationresult();
        checkproximity = PhoneConditionTestAppHelper.array_test_history.get(position).getProximityresult();
        checkfingerprint = PhoneConditionTestAppHelper.array_test_history.get(position).getFingerprintresult();
        checkflashlight = PhoneConditionTestAppHelper.array_test_history.get(position).getFlashresult();
        checkfrontcamera = PhoneConditionTestAppHelper.array_test_history.get(position).getFrontcameraresult();
        checkbackcamera = PhoneConditionTestAppHelper.array_test_history.get(position).getBackcameraresult();
        totalscreenpercent = PhoneConditionTestAppHelper.array_test_history.get(position).getScreenpercent();
        totalsoundpercent = PhoneConditionTestAppHelper.array_test_history.get(position).getSoundpercent();
        totalmotionpercent = PhoneConditionTestAppHelper.array_test_history.get(position).getMotionpercent();
        totalconnectivityperecent = PhoneConditionTestAppHelper.array_test_history.get(position).getConnectivitypercent();
        totalhardwarepercent = PhoneConditionTestAppHelper.array_test_history.get(position).getHardwarepercent();
        totalcamerapercent = PhoneConditionTestAppHelper.array_test_history.get(position).getCamerapercent();

        // A stored value of 75 shows as "Health 75%"; no range check is applied.
        textViewScreenHealth.setText("Health "+totalscreenpercent+"%");
        textViewSoundHealth.setText("Health "+totalsoundpercent+"%");
        textViewMotionHealth.setText("Health "+totalmotionpercent+"%");
        textViewConnectivityHealth.setText("Health "+totalconnectivityperecent+"%");
        textViewHardwareHealth.setText("Health "+totalhardwarepercent+"%");
        textViewCameraHealth.setText("Health "+totalcamerapercent+"%");

        // The screen section holds only the touchscreen test, and no hardware check decides its
        // card.
        if (checktouchscreen.equals("done")){
            textViewTouchscreenHealth.setText("Pass Test");
            imageViewTouchscreenResult.setImageResource(R.drawable.test_pass);
        } else if (checktouchscreen.equals("fail")){
            textViewTouchscreenHealth.setText("Fail Test");
            imageViewTouchscreenResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewTouchscreenHealth.setText("Not Tested");
            imageViewTouchscreenResult.setImageResource(R.drawable.not_tested);
        }

        // The four sound tests always show; unlike motion, connectivity, hardware and camera, no
        // hardware check hides any of their cards.
        if (checkspeaker.equals("done")) {
            textViewSpeakersHealth.setText("Pass Test");
            imageViewSpeakersResult.setImageResource(R.drawable.test_pass);
        } else if (checkspeaker.equals("fail")){
            textViewSpeakersHealth.setText("Fail Test");
            imageViewSpeakersResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewSpeakersHealth.setText("Not Tested");
            imageViewSpeakersResult.setImageResource(R.drawable.not_tested);
        }

        if (checkearpiece.equals("done")) {
            textViewEarpieceHealth.setText("Pass Test");
            imageViewEarpieceResult.setImageResource(R.drawable.test_pass);
        } else if (checkearpiece.equals("fail")){
            textViewEarpieceHealth.setText("Fail Test");
            imageViewEarpieceResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewEarpieceHealth.setText("Not Tested");
            imageViewEarpieceResult.setImageResource(R.drawable.not_tested);
        }

        if (checkmicrophone.equals("done")) {
            textViewMicrophoneHealth.setText("Pass Test");
            imageViewMicrophoneResult.setImageResource(R.drawable.test_pass);
        } else if (checkmicrophone.equals("fail")){
            textViewMicrophoneHealth.setText("Fail Test");
            imageViewMicrophoneResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewMicrophoneHealth.setText("Not Tested");
            imageViewMicrophoneResult.setImageResource(R.drawable.not_tested);
        }

        if (checkheadphone.equals("done")){
            textViewHeadphonesHealth.setText("Pass Test");
            imageViewHeadphonesResult.setImageResource(R.drawable.test_pass);
        } else if (checkheadphone.equals("fail")){
            textViewHeadphonesHealth.setText("Fail Test");
            imageViewHeadphonesResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewHeadphonesHealth.setText("Not Tested");
            imageViewHeadphonesResult.setImageResource(R.drawable.not_tested);
        }

        // Which motion cards show depends on the default sensors present on the device viewing the
        // record, not on the device that ran the test.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // With none of the three sensors, the motion header and body are both hidden and no
        // per-test motion label is set.
        if (accelerometer == null && rotation == null && gyroscope == null){
            linearLayoutMotion.setVisibility(View.GONE);
            expandableLayoutTestMotionResult.setVisibility(View.GONE);
        }else {
            // All three sensors present: three tests, and no card is hidden.
            if (accelerometer != null && rotation != null && gyroscope != null) {
                //3 parts
                textViewNoOfMotionTests.setText("3 tests");

                if (checkacceloremeter.equals("done")) {
                    textViewAccelerometerHealth.setText("Pass Test");
                    imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
                } else if (checkacceloremeter.equals("fail")) {
                    textViewAccelerometerHealth.setText("Fail Test");
                    imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewAccelerometerHealth.setText("Not Tested");
                    imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
                }

                if (checkrotation.equals("done")) {
                    textViewRotationHealth.setText("Pass Test");
                    imageViewRotationResult.setImageResource(R.drawable.test_pass);
                } else if (checkrotation.equals("fail")){
                    textViewRotationHealth.setText("Fail Test");
                    imageViewRotationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewRotationHealth.setText("Not Tested");
                    imageViewRotationResult.setImageResource(R.drawable.not_tested);
                }

                if (checkgyroscope.equals("done")) {
                    textViewGyroscopeHealth.setText("Pass Test");
                    imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
                }else if (checkgyroscope.equals("fail")){
                    textViewGyroscopeHealth.setText("Fail Test");
                    imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewGyroscopeHealth.setText("Not Tested");
                    imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
                }

            } else {
                // Reaching this else means one or two sensors are present. The three two-missing
                // checks come first and each leaves exactly one survivor; here it is the
                // gyroscope.
                if (accelerometer == null && rotation == null){
                    //gyroscope
                    textViewNoOfMotionTests.setText("1 test");
                    cardViewAccelerometer.setVisibility(View.GONE);
                    cardViewRotation.setVisibility(View.GONE);

                    if (checkgyroscope.equals("done")) {
                        textViewGyroscopeHealth.setText("Pass Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
                    }else if (checkgyroscope.equals("fail")){
                        textViewGyroscopeHealth.setText("Fail Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewGyroscopeHealth.setText("Not Tested");
                        imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (accelerometer == null && gyroscope == null){
                    //rotation
                    textViewNoOfMotionTests.setText("1 test");
                    // Only the rotation vector sensor is present, so the accelerometer and
                    // gyroscope cards are hidden.
                    cardViewAccelerometer.setVisibility(View.GONE);
                    cardViewGyroscope.setVisibility(View.GONE);

                    if (checkrotation.equals("done")) {
                        textViewRotationHealth.setText("Pass Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_pass);
                    } else if (checkrotation.equals("fail")){
                        textViewRotationHealth.setText("Fail Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewRotationHealth.setText("Not Tested");
                        imageViewRotationResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (rotation == null && gyroscope == null){
                    //accelerometer
                    textViewNoOfMotionTests.setText("1 test");
                    // Only the accelerometer is present, so the rotation and gyroscope cards are
                    // hidden.
                    cardViewRotation.setVisibility(View.GONE);
                    cardViewGyroscope.setVisibility(View.GONE);

                    if (checkacceloremeter.equals("done")) {
                        textViewAccelerometerHealth.setText("Pass Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
                    } else if (checkacceloremeter.equals("fail")) {
                        textViewAccelerometerHealth.setText("Fail Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewAccelerometerHealth.setText("Not Tested");
                        imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (accelerometer == null){
                    //2 test
                    textViewNoOfMotionTests.setText("2 tests");
                    // Reached only when exactly one sensor is missing, since every two-missing
                    // case matched earlier. Here the accelerometer is the missing one.
                    cardViewAccelerometer.setVisibility(View.GONE);

                    if (checkrotation.equals("done")) {
                        textViewRotationHealth.setText("Pass Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkrotation.equals("fail")){
                        textViewRotationHealth.setText("Fail Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewRotationHealth.setText("Not Tested");
                        imageViewRotationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkgyroscope.equals("done")) {
                        textViewGyroscopeHealth.setText("Pass Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
                    }else if (checkgyroscope.equals("fail")){
                        textViewGyroscopeHealth.setText("Fail Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewGyroscopeHealth.setText("Not Tested");
                        imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
                    }
                } else if (rotation == null){
                    //2 test
                    textViewNoOfMotionTests.setText("2 tests");
                    // The rotation vector sensor is the missing one; the accelerometer and
                    // gyroscope results show.
                    cardViewRotation.setVisibility(View.GONE);

                    if (checkacceloremeter.equals("done")) {
                        textViewAccelerometerHealth.setText("Pass Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkacceloremeter.equals("fail")){
                        textViewAccelerometerHealth.setText("Fail Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewAccelerometerHealth.setText("Not Tested");
                        imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkgyroscope.equals("done")) {
                        textViewGyroscopeHealth.setText("Pass Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
                    }else if (checkgyroscope.equals("fail")) {
                        textViewGyroscopeHealth.setText("Fail Test");
                        imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
                    }else {
                        textViewGyroscopeHealth.setText("Not Tested");
                        imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
                    }
                } else if (gyroscope == null){
                    //2 test
                    textViewNoOfMotionTests.setText("2 tests");
                    // The gyroscope is the missing one; the accelerometer and rotation results
                    // show.
                    cardViewGyroscope.setVisibility(View.GONE);

                    if (checkacceloremeter.equals("done")) {
                        textViewAccelerometerHealth.setText("Pass Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkacceloremeter.equals("fail")){
                        textViewAccelerometerHealth.setText("Fail Test");
                        imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewAccelerometerHealth.setText("Not Tested");
                        imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkrotation.equals("done")) {
                        textViewRotationHealth.setText("Pass Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkrotation.equals("fail")) {
                        textViewRotationHealth.setText("Fail Test");
                        imageViewRotationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewRotationHealth.setText("Not Tested");
                        imageViewRotationResult.setImageResource(R.drawable.not_tested);
                    }
                }
            }
        }

        // Bluetooth support is judged only by whether a default adapter exists. Without one the
        // section counts three tests and hides just the Bluetooth card; Wi-Fi, cellular and GPS
        // always show.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            textViewNoOfConnectivityTests.setText("3 tests");
            cardViewBluetooth.setVisibility(View.GONE);
            if (checkwifi.equals("done")){
                textViewWifiHealth.setText("Pass Test");
                imageViewWifiResult.setImageResource(R.drawable.test_pass);
            }else if (checkwifi.equals("fail")){
                textViewWifiHealth.setText("Fail Test");
                imageViewWifiResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewWifiHealth.setText("Not Tested");
                imageViewWifiResult.setImageResource(R.drawable.not_tested);
            }

            if (checkcellular.equals("done")) {
                textViewCellularHealth.setText("Pass Test");
                imageViewCellularResult.setImageResource(R.drawable.test_pass);
            }else if (checkcellular.equals("fail")){
                textViewCellularHealth.setText("Fail Test");
                imageViewCellularResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCellularHealth.setText("Not Tested");
                imageViewCellularResult.setImageResource(R.drawable.not_tested);
            }

            if (checkgps.equals("done")){
                textViewGpsHealth.setText("Pass Test");
                imageViewGpsResult.setImageResource(R.drawable.test_pass);
            }else if (checkgps.equals("fail")){
                textViewGpsHealth.setText("Fail Test");
                imageViewGpsResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewGpsHealth.setText("Not Tested");
                imageViewGpsResult.setImageResource(R.drawable.not_tested);
            }

        } else if (mBluetoothAdapter != null) {
            // With an adapter, all four connectivity tests show and no card is hidden.
            textViewNoOfConnectivityTests.setText("4 tests");
            if (checkwifi.equals("done")){
                textViewWifiHealth.setText("Pass Test");
                imageViewWifiResult.setImageResource(R.drawable.test_pass);
            }else if (checkwifi.equals("fail")){
                textViewWifiHealth.setText("Fail Test");
                imageViewWifiResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewWifiHealth.setText("Not Tested");
                imageViewWifiResult.setImageResource(R.drawable.not_tested);
            }

            if (checkbluetooth.equals("done")){
                textViewBluetoothHealth.setText("Pass Test");
                imageViewBluetoothResult.setImageResource(R.drawable.test_pass);
            }else if (checkbluetooth.equals("fail")){
                textViewBluetoothHealth.setText("Fail Test");
                imageViewBluetoothResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewBluetoothHealth.setText("Not Tested");
                imageViewBluetoothResult.setImageResource(R.drawable.not_tested);
            }

            if (checkcellular.equals("done")){
                textViewCellularHealth.setText("Pass Test");
                imageViewCellularResult.setImageResource(R.drawable.test_pass);
            }else if (checkcellular.equals("fail")){
                textViewCellularHealth.setText("Fail Test");
                imageViewCellularResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCellularHealth.setText("Not Tested");
                imageViewCellularResult.setImageResource(R.drawable.not_tested);
            }

            if (checkgps.equals("done")){
                textViewGpsHealth.setText("Pass Test");
                imageViewGpsResult.setImageResource(R.drawable.test_pass);
            }else if (checkgps.equals("fail")) {
                textViewGpsHealth.setText("Fail Test");
                imageViewGpsResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewGpsHealth.setText("Not Tested");
                imageViewGpsResult.setImageResource(R.drawable.not_tested);
            }

        }

        // Charger, hardware buttons and vibration always show. The count is 3 plus one for each
        // optional part present: the light sensor, the proximity sensor, and, from API 23 (M),
        // fingerprint hardware.
        Sensor lightsensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        Sensor proximitysensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // A null FingerprintManager and hardware that is not detected both count as absent.
            boolean isFingerPrintAvailable = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
            // All three optional parts present: six tests, and no card is hidden.
            if (lightsensor != null && proximitysensor != null && isFingerPrintAvailable) {
                //all 6 parts
                textViewNoOfHardwareTests.setText("6 tests");

                if (checklight.equals("done")) {
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")){
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                if (checkcharger.equals("done")) {
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")){
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                }else if (checkhardwarebutton.equals("fail")){
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                if (checkvibration.equals("done")) {
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")){
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                if (checkproximity.equals("done")) {
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                }else if (checkproximity.equals("fail")){
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

                if (checkfingerprint.equals("done")) {
                    textViewFingerprintHealth.setText("Pass Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                }else if (checkfingerprint.equals("fail")){
                    textViewFingerprintHealth.setText("Fail Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewFingerprintHealth.setText("Not Tested");
                    imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                }

            } else {
                // All three optional parts absent: only the three always-shown tests remain. The
                // two-absent and one-absent cases follow in that order, so each later branch sees
                // exactly the combination its condition names.
                if (lightsensor == null && proximitysensor == null && !isFingerPrintAvailable){
                    //3 test
                    textViewNoOfHardwareTests.setText("3 tests");
                    cardViewLight.setVisibility(View.GONE);
                    cardViewProximity.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    } else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (lightsensor == null && proximitysensor == null){
                    //4 test
                    textViewNoOfHardwareTests.setText("4 tests");
                    // Light and proximity are absent and fingerprint hardware is present: four
                    // tests.
                    cardViewLight.setVisibility(View.GONE);
                    cardViewProximity.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkfingerprint.equals("done")) {
                        textViewFingerprintHealth.setText("Pass Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                    }else if (checkfingerprint.equals("fail")){
                        textViewFingerprintHealth.setText("Fail Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewFingerprintHealth.setText("Not Tested");
                        imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (lightsensor == null && !isFingerPrintAvailable){
                    //4 test
                    textViewNoOfHardwareTests.setText("4 tests");
                    // Light and fingerprint are absent and proximity is present: four tests.
                    cardViewLight.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkproximity.equals("done")) {
                        textViewProximityHealth.setText("Pass Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_pass);
                    }else if (checkproximity.equals("fail")){
                        textViewProximityHealth.setText("Fail Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewProximityHealth.setText("Not Tested");
                        imageViewProximityResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (proximitysensor == null && !isFingerPrintAvailable){
                    //4 test
                    textViewNoOfHardwareTests.setText("4 tests");
                    // Proximity and fingerprint are absent and light is present: four tests.
                    cardViewProximity.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checklight.equals("done")) {
                        textViewLightHealth.setText("Pass Test");
                        imageViewLightResult.setImageResource(R.drawable.test_pass);
                    }else if (checklight.equals("fail")){
                        textViewLightHealth.setText("Fail Test");
                        imageViewLightResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewLightHealth.setText("Not Tested");
                        imageViewLightResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (lightsensor == null){
                    //5 test
                    textViewNoOfHardwareTests.setText("5 tests");
                    // Reached only with exactly one optional part missing, since every two-missing
                    // case matched earlier. Here the light sensor is the missing part.
                    cardViewLight.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkproximity.equals("done")) {
                        textViewProximityHealth.setText("Pass Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_pass);
                    }else if (checkproximity.equals("fail")){
                        textViewProximityHealth.setText("Fail Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewProximityHealth.setText("Not Tested");
                        imageViewProximityResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkfingerprint.equals("done")) {
                        textViewFingerprintHealth.setText("Pass Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                    }else if (checkfingerprint.equals("fail")){
                        textViewFingerprintHealth.setText("Fail Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewFingerprintHealth.setText("Not Tested");
                        imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (proximitysensor == null){
                    //5 test
                    textViewNoOfHardwareTests.setText("5 tests");
                    // Only the proximity sensor is missing; light and fingerprint results show.
                    cardViewProximity.setVisibility(View.GONE);

                    if (checklight.equals("done")) {
                        textViewLightHealth.setText("Pass Test");
                        imageViewLightResult.setImageResource(R.drawable.test_pass);
                    }else if (checklight.equals("fail")){
                        textViewLightHealth.setText("Fail Test");
                        imageViewLightResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewLightHealth.setText("Not Tested");
                        imageViewLightResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")) {
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    } else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkfingerprint.equals("done")) {
                        textViewFingerprintHealth.setText("Pass Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                    }else if (checkfingerprint.equals("fail")){
                        textViewFingerprintHealth.setText("Fail Test");
                        imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewFingerprintHealth.setText("Not Tested");
                        imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (!isFingerPrintAvailable){
                    //5 test
                    textViewNoOfHardwareTests.setText("5 tests");
                    // Only fingerprint hardware is missing; light and proximity results show.
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checklight.equals("done")) {
                        textViewLightHealth.setText("Pass Test");
                        imageViewLightResult.setImageResource(R.drawable.test_pass);
                    }else if (checklight.equals("fail")){
                        textViewLightHealth.setText("Fail Test");
                        imageViewLightResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewLightHealth.setText("Not Tested");
                        imageViewLightResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkproximity.equals("done")) {
                        textViewProximityHealth.setText("Pass Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_pass);
                    }else if (checkproximity.equals("fail")){
                        textViewProximityHealth.setText("Fail Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewProximityHealth.setText("Not Tested");
                        imageViewProximityResult.setImageResource(R.drawable.not_tested);
                    }

                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // Below API 23 there is no fingerprint check. The fingerprint card is hidden in every
            // branch, and the count is 3 plus the light and proximity sensors present.
            if (lightsensor != null && proximitysensor != null) {
                //all 5 parts
                textViewNoOfHardwareTests.setText("5 tests");
                cardViewFingerprint.setVisibility(View.GONE);

                if (checklight.equals("done")) {
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")){
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                if (checkcharger.equals("done")) {
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                }else if (checkcharger.equals("fail")){
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                if (checkhardwarebutton.equals("done")){
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                }else if (checkhardwarebutton.equals("fail")){
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                if (checkvibration.equals("done")) {
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")){
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                if (checkproximity.equals("done")) {
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                }else if (checkproximity.equals("fail")){
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

            } else {
                // Both sensors absent: three tests.
                if (lightsensor == null && proximitysensor == null){
                    //3 test
                    textViewNoOfHardwareTests.setText("3 tests");
                    cardViewLight.setVisibility(View.GONE);
                    cardViewProximity.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (lightsensor == null){
                    //4 test
                    textViewNoOfHardwareTests.setText("4 tests");
                    // Only the light sensor is absent, so proximity shows: four tests.
                    cardViewLight.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkproximity.equals("done")) {
                        textViewProximityHealth.setText("Pass Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_pass);
                    }else if (checkproximity.equals("fail")){
                        textViewProximityHealth.setText("Fail Test");
                        imageViewProximityResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewProximityHealth.setText("Not Tested");
                        imageViewProximityResult.setImageResource(R.drawable.not_tested);
                    }

                } else if (proximitysensor == null){
                    //4 test
                    textViewNoOfHardwareTests.setText("4 tests");
                    // Only the proximity sensor is absent, so light shows: four tests.
                    cardViewProximity.setVisibility(View.GONE);
                    cardViewFingerprint.setVisibility(View.GONE);

                    if (checklight.equals("done")) {
                        textViewLightHealth.setText("Pass Test");
                        imageViewLightResult.setImageResource(R.drawable.test_pass);
                    }else if (checklight.equals("fail")){
                        textViewLightHealth.setText("Fail Test");
                        imageViewLightResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewLightHealth.setText("Not Tested");
                        imageViewLightResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkcharger.equals("done")) {
                        textViewChargerHealth.setText("Pass Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_pass);
                    }else if (checkcharger.equals("fail")){
                        textViewChargerHealth.setText("Fail Test");
                        imageViewChargerResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewChargerHealth.setText("Not Tested");
                        imageViewChargerResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkhardwarebutton.equals("done")) {
                        textViewHardwarebuttonsHealth.setText("Pass Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                    }else if (checkhardwarebutton.equals("fail")){
                        textViewHardwarebuttonsHealth.setText("Fail Test");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewHardwarebuttonsHealth.setText("Not Tested");
                        imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                    }

                    if (checkvibration.equals("done")) {
                        textViewVibrationHealth.setText("Pass Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                    }else if (checkvibration.equals("fail")){
                        textViewVibrationHealth.setText("Fail Test");
                        imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                    } else {
                        textViewVibrationHealth.setText("Not Tested");
                        imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                    }

                }
            }
        }

        // Flash presence comes from the package manager's feature list. The front and back camera
        // tests always show, so the count is 2 or 3.
        boolean cameraflash = getApplicationContext().getPackageManager().hasSystemFeature(FEATURE_CAMERA_FLASH);
        if (!cameraflash){
            // Without a flash, only the two camera tests remain and the flash card is hidden.
            textViewNoOfCameraTests.setText("2 tests");
            cardViewFlashlight.setVisibility(View.GONE);

            if (checkfrontcamera.equals("done")) {
                textViewFrontcameraHealth.setText("Pass Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_pass);
            }else if (checkfrontcamera.equals("fail")){
                textViewFrontcameraHealth.setText("Fail Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewFrontcameraHealth.setText("Not Tested");
                imageViewFrontcameraResult.setImageResource(R.drawable.not_tested);
            }

            if (checkbackcamera.equals("done")) {
                textViewBackcameraHealth.setText("Pass Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_pass);
            }else if (checkbackcamera.equals("fail")){
                textViewBackcameraHealth.setText("Fail Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewBackcameraHealth.setText("Not Tested");
                imageViewBackcameraResult.setImageResource(R.drawable.not_tested);
            }
        } else if (cameraflash){
            // With a flash, all three camera tests show and the flash card keeps its layout
            // visibility.
            textViewNoOfCameraTests.setText("3 tests");

            if (checkfrontcamera.equals("done")) {
                textViewFrontcameraHealth.setText("Pass Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_pass);
            }else if (checkfrontcamera.equals("fail")){
                textViewFrontcameraHealth.setText("Fail Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewFrontcameraHealth.setText("Not Tested");
                imageViewFrontcameraResult.setImageResource(R.drawable.not_tested);
            }

            if (checkbackcamera.equals("done")) {
                textViewBackcameraHealth.setText("Pass Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_pass);
            }else if (checkbackcamera.equals("fail")){
                textViewBackcameraHealth.setText("Fail Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewBackcameraHealth.setText("Not Tested");
                imageViewBackcameraResult.setImageResource(R.drawable.not_tested);
            }

            if (checkflashlight.equals("done")) {
                textViewFlashHealth.setText("Pass Test");
                imageViewFlashResult.setImageResource(R.drawable.test_pass);
            }else if (checkflashlight.equals("fail")){
                textViewFlashHealth.setText("Fail Test");
                imageViewFlashResult.setImageResource(R.drawable.test_fail);
            } else{
                textViewFlashHealth.setText("Not Tested");
                imageViewFlashResult.setImageResource(R.drawable.not_tested);
            }
        }

        // Each section pairs two listeners. The expansion listener turns the arrow by fraction
        // times 180 degrees as the animation runs, so 0.5 gives 90 degrees. The click listener on
        // the same arrow toggles the section.
        expandableLayoutPhone.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
               imageViewPhone.setRotation(expansionFraction * 180f);
            }
        });
        imageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle expands a collapsed section and collapses an expanded one. The arrow
                // turns through the expansion listener, not here.
                expandableLayoutPhone.toggle();
            }
        });
        expandableLayoutTestScreenResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestScreenResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestScreenResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestScreenResult.toggle();
            }
        });
        expandableLayoutTestMotionResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestMotionResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestMotionResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestMotionResult.toggle();
            }
        });
        expandableLayoutTestSoundResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestSoundResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestSoundResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestSoundResult.toggle();
            }
        });
        expandableLayoutTestConnectivityResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestConnectivityResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestConnectivityResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestConnectivityResult.toggle();
            }
        });
        expandableLayoutTestHardwareResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestHardwareResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestHardwareResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestHardwareResult.toggle();
            }
        });
        expandableLayoutTestCameraResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                imageViewTestCameraResult.setRotation(expansionFraction * 180f);
            }
        });
        imageViewTestCameraResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayoutTestCameraResult.toggle();
            }
        });

    }
    /**
     * Reads cpu0's frequency statistics, where each line holds a frequency in kHz and the time
     * spent at it. It keeps the highest frequency with a nonzero time. For example, "1804800 2345"
     * gives 1804 MHz, then 1.804, shown as "1.8 GHz". Only cpu0 is read. If the file cannot be
     * opened or read, result stays -1 and the text is a negative value rounded to one decimal.
     */
    public String getMaxCPUFreqGHz() {
        int result = -1;
        int freqMhz=-1;
        // Declared outside the try so the finally block can close it.
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
            String line = null;
                while ((line = reader.readLine()) != null) {
                // Splits on runs of whitespace: index 0 is the frequency and index 1 the time
                // spent at it.
                String[] cpuData = line.split("\\s+");
                // Frequencies with zero time are skipped, so the result is the highest one the
                // core has actually run at.
                if (Integer.parseInt(cpuData[1]) > 0) {
                    // Integer division truncates kHz to whole MHz; 1804800 becomes 1804.
                    freqMhz = Integer.parseInt(cpuData[0]) / 1000;
                    if (freqMhz > result) {
                        result = freqMhz;
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether the loop finished or threw. A failure while closing is
            // only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Converts MHz to GHz. The default locale decides the decimal separator in the text.
        double ghz=result*0.001;
        return String.format("%.1f",ghz)+" GHz";
    }
    /**
     * Stores currently available memory in availableMegs for the RAM label. For example,
     * 1,500,000,000 available bytes give 1430.5 MiB, then 1.4305, shown as 1.43.
     */
    public void getavailableram() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        availableMegs= mi.availMem / 1048576d/1000;
        // The debug log prints four decimals, more than the two the label uses.
        Log.d("availableRam",""+String.format("%.4f",availableMegs));
    }

    /**
     * Checks every camera. For each back-facing one, it opens the camera, reads the supported
     * picture sizes and keeps the largest pixel count across all back cameras. Dividing by
     * 1,024,000 and rounding up turns 4000 x 3000 = 12,000,000 pixels into 11.72, shown as "12
     * MP". With no back camera, or when every open fails, the text is "-1 MP".
     */
    public String getBackCameraResolutionInMp() {
        // Counts the cameras the legacy Camera API exposes; indices 0 to count-1 are valid for
        // getCameraInfo and open.
        int numberOfCameras = Camera.getNumberOfCameras();
        float result = -1;
        long resolution_back=-1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera camera = null;
                try {
                    // Camera.open throws RuntimeException when the camera cannot be opened. That
                    // camera is then skipped, and the loop goes on to the next index.
                    camera = Camera.open(i);
                    Camera.Parameters params = camera.getParameters();
                    for (int j = 0; j < params.getSupportedPictureSizes().size(); j++){
                            long pixels = params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height;
                             // resolution_back holds the largest pixel count so far across all
                             // cameras and sizes, so result only ever grows.
                             if (pixels>resolution_back){
                                 result = pixels/1024000f;
                                 resolution_back = pixels;
                          }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Released in finally so the camera is freed even when reading its parameters
                    // fails. An unreleased camera stays unavailable to other users.
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }
        // Math.ceil rounds up, so 11.72 becomes 12, while an exact 12.0 stays 12.
        return (int)(Math.ceil(result))+" MP";
    }

    /**
     * Same scan as the back-camera method, but for front-facing cameras; the running maximum keeps
     * its back-named variable. For example, 2592 x 1944 = 5,038,848 pixels gives 4.92, shown as "5
     * MP".
     */
    public String getFrontCameraResolutionInMp() {
        int numberOfCameras = Camera.getNumberOfCameras();
        float result = -1;
        long resolution_back=-1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera camera = null;
                try {
                    camera = Camera.open(i);
                    Camera.Parameters params = camera.getParameters();
                    for (int j = 0; j < params.getSupportedPictureSizes().size(); j++){
                        long pixels = params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height;
                        if (pixels>resolution_back){
                            result = pixels/1024000f;
                            resolution_back = pixels;
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }
        // As with the back camera, no front camera or only failed opens leave result at -1, giving
        // "-1 MP".
        return (int)Math.ceil(result)+" MP";
    }
    /**
     * Pixel diagonal divided by physical diagonal. For width 1080, height 2160 plus a 72-pixel
     * status bar twice = 2304, and xdpi = ydpi = 400: the physical diagonal sqrt(2.7² + 5.76²) =
     * 6.36 rounds to 6.4. The pixel diagonal is about 2544.6, and 2544.6 / 6.4 = 397.6 rounds up
     * to "398 PPI".
     */
    public String getDeviceDensity(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. If it is not found, the id
        // is 0 and no height is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Adds twice the status bar height. getDeviceSize and getDeviceScreenResolution do the
        // same, so all three use one pixel height.
        height += statusBarHeight + statusBarHeight;
        // Pixels divided by each axis's dots per inch give the physical width and height in
        // inches.
        double x = (double) width / displayMetrics.xdpi;
        double y = (double) height / displayMetrics.ydpi;
        // rounded diagonal is parsed back, so the format must not depend on the user's locale
        double wi = Double.valueOf(String.format(Locale.US, "%.1f", Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2))));
        // The divisor is the one-decimal diagonal, not the exact one, so the PPI is computed from
        // the same rounded size getDeviceSize displays. The result is rounded up.
        return (int)Math.ceil(((Math.sqrt((width * width) + (height * height))) / wi))+ " PPI";
    }
    /**
     * Physical screen diagonal in inches, using the same height adjustment as getDeviceDensity.
     * The example there gives 6.36, shown as "6.4 Inches" in a locale that uses a decimal point.
     */
    public String getDeviceSize(){
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        screenHeight += statusBarHeight + statusBarHeight;
        double x = (double) screenWidth / displayMetrics.xdpi;
        double y = (double) screenHeight / displayMetrics.ydpi;
        double devicesize=Math.sqrt(Math.pow(x,2)+Math.pow(y,2));


        // Uses default-locale formatting, unlike the Locale.US string in getDeviceDensity, because
        // this value is only displayed, never parsed back.
        return String.format("%.1f",devicesize)+" Inches";
    }

    /**
     * Width by adjusted height, for example "1080 x 2304" for a 1080 x 2160 display with a
     * 72-pixel status bar. The metrics describe the current orientation.
     */
    public String getDeviceScreenResolution(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        height += statusBarHeight + statusBarHeight;
        return width + " x " + height;
    }

    /**
     * Total capacity in bytes of the partition holding the data directory: block count times block
     * size. StatFs reads the figures when it is constructed.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // getBlockSize returns an int that is widened to long here, so the multiplication below
        // runs in long arithmetic.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Bytes available to apps on the data partition: available blocks times block size, from a
     * fresh StatFs each call.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Picks the largest binary unit in which the size exceeds 1 and prints two decimals. For
     * 64,000,000,000 bytes, t is 0.058 and g is 59.60, giving "59.60 GB". The comparisons are
     * strictly greater than 1, so exactly 1024 bytes prints "1024.00 Bytes" and 0 prints "0.00
     * Bytes".
     */
    public static String formatFileSize(long size) {
        String suffix = null;

        double b = size;
        // Each unit is 1024 times the previous one, computed in doubles so fractions are kept.
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);
        double t = ((((size/1024.0)/1024.0)/1024.0)/1024.0);

        // The "0.00" pattern always shows two decimals and at least one integer digit, using the
        // default locale's separators.
        DecimalFormat dec = new DecimalFormat("0.00");
        if ( t>1 ) {
            suffix = " TB";
            return dec.format(t).concat(suffix);
        } else if ( g>1 ) {
            suffix = " GB";
            return dec.format(g).concat(suffix);
        } else if ( m>1 ) {
            suffix = " MB";
            return dec.format(m).concat(suffix);
        } else if ( k>1 ) {
            suffix = " KB";
            return dec.format(k).concat(suffix);
        } else {
            suffix = " Bytes";
            return dec.format(b).concat(suffix);
        }
    }
    /**
     * Installs the custom toolbar as the action bar with a back arrow. The built-in title is
     * turned off, so only the custom-font title view shows.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Test History");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar, so these
        // calls must follow it.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    /**
     * Inflates blank_menu. Returning true lets the menu display, and the home arrow still reaches
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow follows the same path as the back key: the interstitial when ads are on,
        // otherwise a direct finish.
        switch (item.getItemId()) {
            case android.R.id.home:

                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }

                break;
        }
        // super is called for every item, including home, after the handling above.
        return super.onOptionsItemSelected(item);
    }
    /**
     * AdMobConsent runs on every resume, so returning to the screen builds fresh requests and a
     * new interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance's value is kept and a destroyed activity is not left reachable.
        if (test_history_activity == this) {
            test_history_activity = null;
        }
        super.onDestroy();
    }

    //check admob consent
    private void AdMobConsent() {
        // Decision order: removed ads or no network hide the ad area. Otherwise, users flagged as
        // EEA need a stored consent before LoadAd, and without one the consent flow starts
        // instead. All other users load ads directly.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    }
                    else {
                        // Both the current instance and the static reference are passed. During
                        // onResume they refer to the same activity.
                        QuaranorClass.DoConsentProcess(TestHistoryCertificateActivity.this, test_history_activity);
                    }
                }
                else {
                    // Non-EEA users load ads without any consent check.
                    LoadAd();
                }
            }
            else {
                // Offline: the banner space is hidden and no interstitial is created, so back
                // navigation finishes directly.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            // Ads removed: the same hiding, and ShowInterstitialAd is never reached from back or
            // home.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one request, loads it into the banner and a new interstitial, and registers a
     * listener whose close callback finishes the screen. Any exception is caught and printed,
     * which leaves whatever fields were set before it.
     */
    private void LoadAd() {
        try {
            {
                //Admob banner ads
                Bundle bundle1 = new Bundle();
                // The "npa" extra is attached only when the SHOW_NON_PERSONALIZE_ADS flag is set;
                // otherwise the request carries no extras.
                bundle1.putString("npa", "1");

                if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                    banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, bundle1)
                            .build();
                }
                else {
                    banner_adRequest = new AdRequest.Builder().build();
                }
                rel_ad_layout = findViewById(R.id.ad_layout);
                // Shown here because an earlier resume, offline or with ads removed, may have
                // hidden it.
                rel_ad_layout.setVisibility(View.VISIBLE);
                ad_mob_banner_view = findViewById(R.id.banner_ad);
                ad_mob_banner_view.loadAd(banner_adRequest);

                //Admob interstitial ads

                ad_mob_interstitial = new InterstitialAd(this);
                // The interstitial unit id comes from a static value in QuaranorHelper.
                ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
                // The same request object serves both ads, so the interstitial follows the
                // banner's personalization choice.
                interstitial_adRequest = banner_adRequest;
                ad_mob_interstitial.loadAd(interstitial_adRequest);

                // The listener is attached after loadAd is called. The load and failure callbacks
                // do nothing, and only onAdClosed acts.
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
                        // The interstitial is shown only on back or home navigation, so closing it
                        // completes that navigation by finishing the screen.
                        BackScreen();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is never called; the only way out is through BackScreen.
     */
    @Override
    public void onBackPressed() {
        // The screen is closed by BackScreen, either directly or after the ad is closed.

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Finishes at once when no interstitial exists or it has not finished loading, so back
     * navigation never waits on an ad.
     */
    private void ShowInterstitialAd() {

        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                // show does not finish the screen itself; the onAdClosed callback set in LoadAd
                // does that.
                ad_mob_interstitial.show();
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    /**
     * Finishes the activity, then calls Bungee.slideLeft(this) for the exit transition.
     */
    private void BackScreen() {
        finish();
        Bungee.slideLeft(this);
    }

}
