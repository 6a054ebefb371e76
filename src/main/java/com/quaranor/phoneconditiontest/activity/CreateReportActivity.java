package com.quaranor.phoneconditiontest.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.StrictMode;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The view references and outcome strings are fields rather than locals so that onCreate, the
 * click listeners and the report-building methods can share them. Most are assigned only once, in
 * onCreate, after setContentView. The static create_report_activity is the one member that
 * outlives an instance, which is why onDestroy clears it.
 */
public class CreateReportActivity extends AppCompatActivity {

    /**
     * One point size serves both for measuring the footer in computeWrappedTextHeight and for
     * drawing it in renderFooter. Because the two use the same value, the space reserved under the
     * page matches the size of the text that is later drawn there. If the two sizes differed, the
     * stamped footer could overflow its box or leave a gap.
     */
    private static final float FONT_SIZE = 40.0f;
    /**
     * Extra points of blank space below the imported page. calculateNewPageHeight adds it to each
     * page height, and createPdfWithHeaderFooterSpace lifts the page content by footer height plus
     * this margin. The original content therefore keeps its full size at the top of a taller page.
     */
    private static final float MARGIN_BOTTOM = 56.0f;
    /**
     * Lower limit for a measured line height in computeLineHeight, and also the leading passed to
     * ColumnText in renderFooter. Each measured footer line therefore counts as at least 60
     * points, which keeps the reserved band in step with the line spacing used when drawing.
     */
    private static final float MIN_LINE_HEIGHT = 60.0f;

    /*===============On Click Variable==============*/

    ExpandableLayout expandableLayoutPhone, expandableLayoutTestScreenResult, expandableLayoutTestSoundResult, expandableLayoutTestMotionResult,
            expandableLayoutTestConnectivityResult, expandableLayoutTestHardwareResult, expandableLayoutTestCameraResult;
    /**
     * The first seven image views are the arrows on the section headers. Each arrow's rotation is
     * expansion times 180 degrees, so a collapsed section (0) shows it unrotated and a fully open
     * one (1) shows it turned half a circle. The arrows are also the only click targets that
     * toggle a section.
     */
    ImageView imageViewPhone, imageViewTestScreenResult, imageViewTestSoundResult, imageViewTestMotionResult, imageViewTestConnectivityResult,
            imageViewTestHardwareResult, imageViewTestCameraResult;

    /*======================================*/

    //phone info
    TextView textViewDate, textViewPhoneName, textViewIMEInumber, textViewProcessor, textViewRAM, textViewBackCamera, textViewFrontCamera,
            textViewDensity, textViewSize, textViewResolution, textViewUsed, textViewFree, textViewTotal;
    /**
     * Starts empty and is overwritten in onCreate with the helper's trimmed current_date. The
     * result is the date printed at the top of the report.
     */
    String today_date = "";

    // for screen test
    ImageView imageViewTouchscreenResult;
    TextView textViewScreenHealth, textViewTouchscreenHealth;
    /**
     * Every check* string follows the same rule below: "done" shows a pass icon and label, "fail"
     * shows a fail icon and label, and any other value, including an empty one, falls through to
     * not tested. The values are compared with equals, so each getter must return a non-null
     * string.
     */
    String checktouchscreen;

    // for sound test
    ImageView imageViewSpeakersResult, imageViewEarpieceResult, imageViewMicrophoneResult, imageViewHeadphonesResult;
    TextView textViewSoundHealth, textViewSpeakersHealth, textViewEarpieceHealth, textViewMicrophoneHealth, textViewHeadphonesHealth;
    /**
     * Sound outcomes read in onCreate. Each one sets its own card's label and icon independently,
     * while the shared sound health label is written again in every branch.
     */
    String checkspeaker, checkmicrophone, checkheadphone, checkearpiece;

    // for motion test
    LinearLayout linearLayoutMotion;
    /**
     * The motion cards can be hidden one at a time when the matching sensor is absent.
     * linearLayoutMotion hides the whole section at once when none of the three sensors exists.
     */
    CardView cardViewAccelerometer, cardViewRotation, cardViewGyroscope;
    ImageView imageViewAccelerometerResult, imageViewRotationResult, imageViewGyroscopeResult;
    /**
     * textViewNoOfMotionTests shows how many motion sensors were found: "1 test", "2 tests" or "3
     * tests". It is never set when the whole section is hidden.
     */
    TextView textViewMotionHealth, textViewAccelerometerHealth, textViewRotationHealth, textViewGyroscopeHealth, textViewNoOfMotionTests;
    String checkacceloremeter, checkrotation, checkgyroscope;

    // for connectivity test
    CardView cardViewBluetooth;
    /**
     * Connectivity result icons. Only the Bluetooth card, held separately in cardViewBluetooth, is
     * ever hidden; Wi-Fi, cellular and GPS are shown on every device.
     */
    ImageView imageViewWifiResult, imageViewBluetoothResult, imageViewCellularResult, imageViewGpsResult;
    TextView textViewConnectivityHealth, textViewWifiHealth, textViewBluetoothHealth, textViewCellularHealth, textViewGpsHealth, textViewNoOfConnectivityTests;
    /**
     * checkbluetooth is consulted only when a Bluetooth adapter exists; otherwise its card is
     * hidden and the value is ignored.
     */
    String checkwifi, checkgps, checkbluetooth, checkcellular;

    // for hardware test
    CardView cardViewFingerprint, cardViewFlashlight, cardViewLight, cardViewProximity;
    /**
     * Hardware result icons. Charger, hardware buttons and vibration are shown on every device,
     * while light, proximity and fingerprint depend on the device's hardware and the API level.
     */
    ImageView imageViewLightResult, imageViewChargerResult, imageViewHardwarebuttonsResult,
            imageViewVibrationResult, imageViewProximityResult, imageViewFingerprintResult;
    TextView textViewHardwareHealth, textViewLightHealth, textViewChargerHealth, textViewHardwarebuttonsHealth,
            textViewVibrationHealth, textViewProximityHealth, textViewFingerprintHealth, textViewNoOfHardwareTests;
    /**
     * checkflashlight is read with the hardware outcomes but is displayed in the camera section,
     * and only on devices that report a camera flash.
     */
    String checklight, checkcharger, checkhardwarebutton, checkvibration, checkproximity, checkfingerprint, checkflashlight;

    //for camera test
    ImageView imageViewFrontcameraResult, imageViewBackcameraResult, imageViewFlashResult;
    TextView textViewCameraHealth, textViewFrontcameraHealth, textViewBackcameraHealth, textViewFlashHealth, textViewNoOfCameraTests;
    /**
     * Front and back camera outcomes are shown on every device. Only the flash card depends on
     * hardware.
     */
    String checkfrontcamera, checkbackcamera;

    //for share button
    RelativeLayout relativeLayoutShareReport;

    // total no. of pass tests
    int totalnoofpasstests;

    /**
     * Progress dialog shown while the report is built. data_handler shows it on message 0 and
     * dismisses it on message 99. It is configured once in onCreate and reused on every share.
     */
    Dialog dialog;
    /**
     * Spinner inside the dialog layout. It is started and stopped together with the dialog in
     * data_handler.
     */
    CircleProgressView mCircleView;

    /**
     * Container of the banner ad. It is looked up again each time AdMobConsent or LoadAd changes
     * its visibility, so it may be null before onResume runs.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Static handle to the live instance. It is set in onCreate and passed to the consent flow.
     * onDestroy clears it only when it still points to this instance, so a newer instance's
     * reference is not wiped by an older one being destroyed.
     */
    public static Activity create_report_activity;
    /*========================*/

    String path;
    /**
     * path is the intermediate PDF written by createPdf and read by manipulatePdf. myPath is the
     * temporary image file. manipulatePdf deletes both once the stamper has closed.
     */
    File myPath;
    /**
     * Final dated PDF path. createPdf sets it on the background thread before stamping, and
     * onPostExecute reads it on the main thread to decide between an error toast and sharing.
     */
    String reportPath;
    /**
     * Set in takeScreenShot to the temporary image's path string.
     */
    String imagesUri;
    /**
     * Bitmap of the certificate. captureCertificate fills it on the main thread in onPreExecute,
     * and takeScreenShot and createPdf read it on the background thread afterwards. AsyncTask's
     * call order guarantees the capture happens first.
     */
    Bitmap screenshot;
    /**
     * Pixel size of the scroll view's content, measured in captureCertificate and used as the
     * bitmap size.
     */
    int totalHeight,totalWidth;

    /**
     * Total RAM in units of bytes divided by 1048576 and then by 1000. For example, 4,294,967,296
     * bytes becomes 4096 MB, then 4.096, which is shown as "4.10 GB".
     */
    double totalMemory;     //variable for calculate total system ram.
    /**
     * Free RAM in the same units as totalMemory, set by getavailableram before the RAM label is
     * built.
     */
    double availableMegs;

    /**
     * Same view that captureCertificate looks up by id again and draws into the report bitmap.
     */
    LinearLayout linearLayoutCertificate;

    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    /**
     * Both requests are rebuilt in LoadAd. They carry the non-personalized flag only when the
     * SHOW_NON_PERSONALIZE_ADS preference is set.
     */
    AdRequest banner_adRequest,interstitial_adRequest;

    /*=============Action Bar Variable============*/

    ActionBar actionBar;
    /**
     * Custom title view in the toolbar. It replaces the default action bar title, which
     * setUpActionBar hides.
     */
    TextView txt_actionTitle;
    /**
     * Title font, loaded in onCreate before setUpActionBar applies it.
     */
    Typeface font_type_title;

    /*============================================*/

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before every findViewById call that follows; a lookup made
        // earlier would return null.
        setContentView(R.layout.activity_create_report);

        // The instance is published before onResume can run AdMobConsent, which may pass this
        // static reference to the consent process.
        create_report_activity = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The font has to be loaded before setUpActionBar, which applies it to the toolbar title.
        font_type_title = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
        // The number of passed tests is read once. The share button compares this snapshot with 6,
        // so tests passed elsewhere after this screen opened are not counted until it is created
        // again.
        totalnoofpasstests = TestPreference.getTotalNoOfPassTests("NO_OF_PASS_TESTS", CreateReportActivity.this);
        setUpActionBar();

        dialog = new Dialog(this);
        // A transparent window background lets only the custom progress layout show, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView on a Dialog; the platform
        // rejects feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so a tap outside or the back key cannot close the dialog while the PDF
        // is still being built; only message 99 dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_progress_dialog);
        final Typeface roboto_font = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.roboto_font_path);


        // The progress view lives in the dialog's layout, so it is found through the dialog rather
        // than through the activity.
        mCircleView = (CircleProgressView) dialog.findViewById(R.id.circleView);
        mCircleView.setShowTextWhileSpinning(true); // Show/hide text in spinning mode
        mCircleView.setText("Please Wait");
        // TEXT mode makes the view show the "Please Wait" string instead of a numeric value;
        // together with the hidden unit, no percentage is displayed while it spins.
        mCircleView.setTextMode(TextMode.TEXT); // Set text mode to text to show text
        mCircleView.setUnitVisible(false); // Hide unit
        mCircleView.setSpinningBarLength(20);
        mCircleView.setTextTypeface(roboto_font);

        /*===phone info===*/

        textViewDate = (TextView) findViewById(R.id.textview_date);

        // Several of these labels already hold a caption from the layout. The phone name and IMEI
        // are appended to the existing text rather than replacing it.
        textViewPhoneName = (TextView) findViewById(R.id.textview_phone_name);

        textViewIMEInumber = (TextView) findViewById(R.id.textview_phone_imei);

        textViewProcessor = (TextView) findViewById(R.id.textview_cpu);

        textViewRAM = (TextView) findViewById(R.id.textview_ram);

        textViewBackCamera = (TextView) findViewById(R.id.textview_back_camera);

        textViewFrontCamera = (TextView) findViewById(R.id.textview_front_camera);

        textViewDensity = (TextView) findViewById(R.id.textview_density);

        textViewSize = (TextView) findViewById(R.id.textview_size);

        textViewResolution = (TextView) findViewById(R.id.textview_resolution);

        textViewUsed = (TextView) findViewById(R.id.textview_used);

        textViewFree = (TextView) findViewById(R.id.textview_free);

        textViewTotal = (TextView) findViewById(R.id.textview_total);

        /*================================*/

        /*======expandable layout of every sections=========*/

        // For Phone Info
        expandableLayoutPhone = (ExpandableLayout) findViewById(R.id.expandable_layout_phone);

        // For screen test
        expandableLayoutTestScreenResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_screen);

        // For sound test
        expandableLayoutTestSoundResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_sound);

        // For motion test
        expandableLayoutTestMotionResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_motion);

        // For connectivity test
        expandableLayoutTestConnectivityResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_connectivity);

        // For hardware test
        expandableLayoutTestHardwareResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_hardware);

        //For camera test
        expandableLayoutTestCameraResult = (ExpandableLayout) findViewById(R.id.expandable_layout_test_camera);

        /*===================================================*/

        /*======image view for down/up arrow of every sections=========*/

        // For Phone Info
        imageViewPhone = (ImageView) findViewById(R.id.image_arrow_phoneinfo);

        // For screen test
        imageViewTestScreenResult = (ImageView) findViewById(R.id.image_arrow_screen);
        // Result icons for the individual tests sit next to the section arrows. They get their
        // pass, fail or not-tested drawable later, once the stored outcomes are read.
        imageViewTouchscreenResult = (ImageView) findViewById(R.id.image_test_touch_screen_result);

        // For sound test
        imageViewTestSoundResult = (ImageView) findViewById(R.id.image_arrow_sound);
        imageViewSpeakersResult = (ImageView) findViewById(R.id.image_test_speakers_result);
        imageViewEarpieceResult = (ImageView) findViewById(R.id.image_test_earpiece_result);
        imageViewMicrophoneResult = (ImageView) findViewById(R.id.image_test_microphone_result);
        imageViewHeadphonesResult = (ImageView) findViewById(R.id.image_test_headphones_result);

        // For motion test
        imageViewTestMotionResult = (ImageView) findViewById(R.id.image_arrow_motion);
        imageViewAccelerometerResult = (ImageView) findViewById(R.id.image_test_accelerometer_result);
        imageViewRotationResult = (ImageView) findViewById(R.id.image_test_rotation_result);
        imageViewGyroscopeResult = (ImageView) findViewById(R.id.image_test_gyroscope_result);

        // For connectivity test
        imageViewTestConnectivityResult = (ImageView) findViewById(R.id.image_arrow_connectivity);
        imageViewWifiResult = (ImageView) findViewById(R.id.image_test_wifi_result);
        imageViewBluetoothResult = (ImageView) findViewById(R.id.image_test_bluetooth_result);
        imageViewCellularResult = (ImageView) findViewById(R.id.image_test_cellular_result);
        imageViewGpsResult = (ImageView) findViewById(R.id.image_test_gps_result);

        // For hardware test
        imageViewTestHardwareResult = (ImageView) findViewById(R.id.image_arrow_hardware);
        imageViewLightResult = (ImageView) findViewById(R.id.image_test_light_result);
        imageViewChargerResult = (ImageView) findViewById(R.id.image_test_charger_result);
        imageViewHardwarebuttonsResult = (ImageView) findViewById(R.id.image_test_hardwarebuttons_result);
        imageViewVibrationResult = (ImageView) findViewById(R.id.image_test_vibration_result);
        imageViewProximityResult = (ImageView) findViewById(R.id.image_test_proximity_result);
        imageViewFingerprintResult = (ImageView) findViewById(R.id.image_test_fingerprint_result);

        //For camera test
        imageViewTestCameraResult = (ImageView) findViewById(R.id.image_arrow_camera);
        imageViewFrontcameraResult = (ImageView) findViewById(R.id.image_test_frontcamera_result);
        imageViewBackcameraResult = (ImageView) findViewById(R.id.image_test_backcamera_result);
        imageViewFlashResult = (ImageView) findViewById(R.id.image_test_flash_result);

        /*========================*/

        /*=======health or no. of test conducted variable=========*/

        //For screen test
        textViewScreenHealth = (TextView) findViewById(R.id.textview_test_screen_health);
        textViewTouchscreenHealth = (TextView) findViewById(R.id.textview_test_touch_screen_health);

        //For sound test
        textViewSoundHealth = (TextView) findViewById(R.id.textview_test_sound_health);
        textViewSpeakersHealth = (TextView) findViewById(R.id.textview_test_speakers_health);
        textViewEarpieceHealth = (TextView) findViewById(R.id.textview_test_earpiece_health);
        textViewMicrophoneHealth = (TextView) findViewById(R.id.textview_test_microphone_health);
        textViewHeadphonesHealth = (TextView) findViewById(R.id.textview_test_headphones_health);

        // For motion test
        textViewMotionHealth = (TextView) findViewById(R.id.textview_test_motion_health);
        textViewAccelerometerHealth = (TextView) findViewById(R.id.textview_test_accelerometer_health);
        textViewRotationHealth = (TextView) findViewById(R.id.textview_test_rotation_health);
        textViewGyroscopeHealth = (TextView) findViewById(R.id.textview_test_gyroscope_health);
        textViewNoOfMotionTests = (TextView) findViewById(R.id.textview_no_test_motion);

        // For connectivity test
        textViewConnectivityHealth = (TextView) findViewById(R.id.textview_test_connectivity_health);
        textViewWifiHealth = (TextView) findViewById(R.id.textview_test_wifi_health);
        textViewBluetoothHealth = (TextView) findViewById(R.id.textview_test_bluetooth_health);
        textViewCellularHealth = (TextView) findViewById(R.id.textview_test_cellular_health);
        textViewGpsHealth = (TextView) findViewById(R.id.textview_test_gps_health);
        textViewNoOfConnectivityTests = (TextView) findViewById(R.id.textview_no_test_connectivity);

        // For hardware test
        textViewHardwareHealth = (TextView) findViewById(R.id.textview_test_hardware_health);
        textViewLightHealth = (TextView) findViewById(R.id.textview_test_light_health);
        textViewChargerHealth = (TextView) findViewById(R.id.textview_test_charger_health);
        textViewHardwarebuttonsHealth = (TextView) findViewById(R.id.textview_test_hardwarebuttons_health);
        textViewVibrationHealth = (TextView) findViewById(R.id.textview_test_vibration_health);
        textViewProximityHealth = (TextView) findViewById(R.id.textview_test_proximity_health);
        textViewFingerprintHealth = (TextView) findViewById(R.id.textview_test_fingerprint_health);
        textViewNoOfHardwareTests = (TextView) findViewById(R.id.textview_no_test_hardware);

        //For camera test
        textViewCameraHealth = (TextView) findViewById(R.id.textview_test_camera_health);
        textViewFrontcameraHealth = (TextView) findViewById(R.id.textview_test_frontcamera_health);
        textViewBackcameraHealth = (TextView) findViewById(R.id.textview_test_backcamera_health);
        textViewFlashHealth = (TextView) findViewById(R.id.textview_test_flash_health);
        textViewNoOfCameraTests = (TextView) findViewById(R.id.textview_no_test_camera);

        /*================================*/

        /*====================every sensor of motion test ==================*/

        linearLayoutMotion=(LinearLayout)findViewById(R.id.linear_layout_motion);

        cardViewAccelerometer = (CardView) findViewById(R.id.cardview_accelerometer);

        cardViewRotation = (CardView) findViewById(R.id.cardview_rotation);

        cardViewGyroscope = (CardView) findViewById(R.id.cardview_gyroscope);

        /*=================================================================*/

        /*====================================*/

        cardViewFingerprint = (CardView) findViewById(R.id.cardview_fingerprint);
        cardViewBluetooth = (CardView) findViewById(R.id.cardview_bluetooth);
        cardViewLight = (CardView) findViewById(R.id.cardview_lightsensor);
        cardViewProximity = (CardView) findViewById(R.id.cardview_proximitysensor);
        cardViewFlashlight = (CardView) findViewById(R.id.cardview_flashlight);
        /*===========================*/

        relativeLayoutShareReport = (RelativeLayout) findViewById(R.id.relativelayout_share_report_test);
        linearLayoutCertificate = (LinearLayout) findViewById(R.id.linear_layout_certificate);

        /*==========================================================================*/

        /*=========initial rotation =======*/

        imageViewPhone.setRotation(expandableLayoutPhone.getExpansion() * 180f);
        // Each arrow is set from the section's starting expansion in the layout before any
        // listener is attached. A section that starts expanded (1.0) shows its arrow already
        // turned 180 degrees, matching what the update listeners would produce.
        imageViewTestScreenResult.setRotation(expandableLayoutTestScreenResult.getExpansion() * 180f);
        imageViewTestSoundResult.setRotation(expandableLayoutTestSoundResult.getExpansion() * 180f);
        imageViewTestMotionResult.setRotation(expandableLayoutTestMotionResult.getExpansion() * 180f);
        imageViewTestConnectivityResult.setRotation(expandableLayoutTestConnectivityResult.getExpansion() * 180f);
        imageViewTestHardwareResult.setRotation(expandableLayoutTestHardwareResult.getExpansion() * 180f);
        imageViewTestCameraResult.setRotation(expandableLayoutTestCameraResult.getExpansion() * 180f);

        /*==============Date================*/

        today_date = PhoneConditionTestAppHelper.GetCurrentDateTime();

        // The string returned by GetCurrentDateTime is discarded; the displayed date is read from
        // the helper's static current_date field and trimmed of surrounding spaces.
        today_date = PhoneConditionTestAppHelper.current_date.trim();

        /*==============================================================================*/

        /*=========calculate RAM======*/

        getavailableram();
        //System RAM
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, and totalMem is read from it afterwards.
        activityManager.getMemoryInfo(memoryInfo);

        // Dividing by 1048576.0, a double, keeps the fraction; integer division here would drop it
        // before the later division by 1000.
        totalMemory = memoryInfo.totalMem / 1048576.0;   //get result in MB
        totalMemory = totalMemory / 1000;               //get result in GB

        /*======calculate storage======*/

        //Total Storage
        long totalSpace = getTotalInternalMemorySize();

        //Available Storage
        long availableSpace = getAvailableInternalMemorySize();

        //Used Storage
        long usedSpace = totalSpace - availableSpace;

        // Total Storage
        String total_space = formatFileSize(totalSpace);

        // Available Storage
        String available_space = formatFileSize(availableSpace);

        // Used Storage
        String used_space = formatFileSize(usedSpace);

        /*========end of calculating storage ===========*/


        //Date
        textViewDate.setText(today_date);

        //Phone Name
        textViewPhoneName.setText(textViewPhoneName.getText().toString() + Build.MANUFACTURER + " " + Build.MODEL);

        //IMEI Number
        if (PhoneConditionTestAppHelper.telephone.equals("denied")) {
            // When the recorded telephony permission state is "denied", dashes stand in for the
            // number. A value that is neither "denied" nor "granted" leaves the label as the
            // layout defines it.
            textViewIMEInumber.setText(textViewIMEInumber.getText().toString() + " ------");
        } else if (PhoneConditionTestAppHelper.telephone.equals("granted")) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission, which is why onCreate carries
            // SuppressLint for MissingPermission. The helper's "granted" flag is the check made
            // here before the call.
            String imeinumber = telephonyManager.getDeviceId();
            textViewIMEInumber.setText(textViewIMEInumber.getText().toString() + imeinumber);
        }

        //Processor
        textViewProcessor.setText(getMaxCPUFreqGHz());

        //Total System RAM and Available RAM
        textViewRAM.setText("Total : " + String.format("%.2f", totalMemory) + " GB" + "\nAvailable : " + String.format("%.2f", availableMegs) + " GB");

        //Total Back Camera MP
        textViewBackCamera.setText(getBackCameraResolutionInMp());

        //Total Front Camera MP
        textViewFrontCamera.setText(getFrontCameraResolutionInMp());

        //Device Density
        textViewDensity.setText(getDeviceDensity());

        //Device Size
        textViewSize.setText(getDeviceSize());

        //Device Screen Resolution
        textViewResolution.setText(getDeviceScreenResolution());

        //Total Used Space of system
        textViewUsed.setText(used_space);

        //Total Available Space of System
        textViewFree.setText(available_space);

        //Total Storage Space of System
        textViewTotal.setText(total_space);

        /*=========initializing different variable to detect tests results=========*/

        checktouchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", CreateReportActivity.this);
        // Each getter takes an upper-case key and a context. The values are read before the
        // display logic below because every branch compares them with "done" and "fail".
        checkspeaker = TestPreference.getSpeakerTest("SPEAKER", CreateReportActivity.this);
        checkmicrophone = TestPreference.getMicrophoneTest("MICROPHONE", CreateReportActivity.this);
        checkheadphone = TestPreference.getHeadphoneTest("HEADPHONE", CreateReportActivity.this);
        checkearpiece = TestPreference.getEarpieceTest("EARPIECE", CreateReportActivity.this);
        checkacceloremeter = TestPreference.getAccelerometerTest("ACCELEROMETER", CreateReportActivity.this);
        checkrotation = TestPreference.getRotationTest("ROTATION", CreateReportActivity.this);
        checkgyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", CreateReportActivity.this);
        checkwifi = TestPreference.getWifiTest("WIFI", CreateReportActivity.this);
        checkgps = TestPreference.getGpsTest("GPS", CreateReportActivity.this);
        checkbluetooth = TestPreference.getBluetoothTest("BLUETOOTH", CreateReportActivity.this);
        checkcellular = TestPreference.getCellularTest("CELLULAR", CreateReportActivity.this);
        checklight = TestPreference.getLightTest("LIGHT", CreateReportActivity.this);
        checkcharger = TestPreference.getChargerTest("CHARGER", CreateReportActivity.this);
        checkhardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", CreateReportActivity.this);
        checkvibration = TestPreference.getVibrationTest("VIBRATION", CreateReportActivity.this);
        checkproximity = TestPreference.getProximityTest("PROXIMITY", CreateReportActivity.this);
        checkfingerprint = TestPreference.getFingerprintTest("FINGERPRINT", CreateReportActivity.this);
        checkflashlight = TestPreference.getFlashlightTest("FLASHLIGHT", CreateReportActivity.this);
        checkfrontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", CreateReportActivity.this);
        checkbackcamera = TestPreference.getBackcameraTest("BACKCAMERA", CreateReportActivity.this);

        /*=========================end======================================================*/

        /*===============scren test result and health============*/

        if (checktouchscreen.equals("done")) {
            // Screen health is fixed from the touchscreen result alone: 100% on a pass, 0%
            // otherwise. The other sections instead read a percentage from HomeActivity's static
            // progress bars.
            textViewScreenHealth.setText("Health 100%");
            textViewTouchscreenHealth.setText("Pass Test");
            imageViewTouchscreenResult.setImageResource(R.drawable.test_pass);
        } else if (checktouchscreen.equals("fail")) {
            // The concatenation produces "Health 0%", the same text as the not-tested branch.
            textViewScreenHealth.setText("Health " + "0" + "%");
            textViewTouchscreenHealth.setText("Fail Test");
            imageViewTouchscreenResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewScreenHealth.setText("Health " + "0" + "%");
            textViewTouchscreenHealth.setText("Not Tested");
            // Any stored value other than "done" or "fail" lands here, so a missing or unexpected
            // value is shown as not tested rather than as a failure.
            imageViewTouchscreenResult.setImageResource(R.drawable.not_tested);
        }

        /*==============screen test result and health end=================*/

        /*===============sound test result and health====================*/

        // speaker test results and health

        if (checkspeaker.equals("done")) {
            // The sound health text comes from HomeActivity's static progressBarSound in all three
            // branches, so this screen depends on HomeActivity having created that bar first. The
            // percentage does not depend on which branch is taken.
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewSpeakersHealth.setText("Pass Test");
            // Only the icon and label differ between the branches; the health text is identical in
            // all three.
            imageViewSpeakersResult.setImageResource(R.drawable.test_pass);
        } else if (checkspeaker.equals("fail")) {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewSpeakersHealth.setText("Fail Test");
            imageViewSpeakersResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewSpeakersHealth.setText("Not Tested");
            imageViewSpeakersResult.setImageResource(R.drawable.not_tested);
        }

        // earpiece test results and health

        if (checkearpiece.equals("done")) {
            // The sound health label is rewritten with the same progress value in each of the four
            // sound blocks, so the order of these blocks does not change what the label finally
            // shows.
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewEarpieceHealth.setText("Pass Test");
            imageViewEarpieceResult.setImageResource(R.drawable.test_pass);
        } else if (checkearpiece.equals("fail")) {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewEarpieceHealth.setText("Fail Test");
            imageViewEarpieceResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewEarpieceHealth.setText("Not Tested");
            imageViewEarpieceResult.setImageResource(R.drawable.not_tested);
        }

        // microphone test results and health

        if (checkmicrophone.equals("done")) {
            // The microphone outcome affects only its own card's label and icon.
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewMicrophoneHealth.setText("Pass Test");
            imageViewMicrophoneResult.setImageResource(R.drawable.test_pass);
        } else if (checkmicrophone.equals("fail")) {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewMicrophoneHealth.setText("Fail Test");
            imageViewMicrophoneResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewMicrophoneHealth.setText("Not Tested");
            imageViewMicrophoneResult.setImageResource(R.drawable.not_tested);
        }

        // headphone test results and health

        if (checkheadphone.equals("done")) {
            // The headphone card is always shown. This screen makes no hardware check for a
            // headphone jack or connected headphones.
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewHeadphonesHealth.setText("Pass Test");
            imageViewHeadphonesResult.setImageResource(R.drawable.test_pass);
        } else if (checkheadphone.equals("fail")) {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewHeadphonesHealth.setText("Fail Test");
            imageViewHeadphonesResult.setImageResource(R.drawable.test_fail);
        } else {
            textViewSoundHealth.setText("Health " + HomeActivity.progressBarSound.getProgress() + "%");
            textViewHeadphonesHealth.setText("Not Tested");
            imageViewHeadphonesResult.setImageResource(R.drawable.not_tested);
        }

        /*===============sound test result and health end================*/

        /*===============motion test result and health===================*/

        /* hide accelerometer, rotation, gyroscope
        depending on which sensors are available in this device */

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor type. Those three nulls
        // pick exactly one of the eight branches that follow.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // All three motion sensors are absent, so the whole motion section is hidden and none of
        // the motion outcome strings is consulted.
        if (accelerometer == null && rotation == null && gyroscope == null) {
            // GONE removes the section from layout, so it also drops out of the certificate bitmap
            // captured later.
            linearLayoutMotion.setVisibility(View.GONE);
        } else if (accelerometer != null && rotation != null && gyroscope != null) {

            // All three sensors are present, so every motion card stays visible and each shows its
            // own outcome.
            textViewNoOfMotionTests.setText("3 tests");

            // accelerometer test result and health

            if (checkacceloremeter.equals("done")) {
                // The motion health is taken from HomeActivity's static progressBarMotionsensor in
                // every branch of the motion blocks.
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Pass Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
            } else if (checkacceloremeter.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Fail Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Not Tested");
                imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
            }

            // rotation test results and health

            if (checkrotation.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Pass Test");
                imageViewRotationResult.setImageResource(R.drawable.test_pass);
            } else if (checkrotation.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Fail Test");
                imageViewRotationResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Not Tested");
                imageViewRotationResult.setImageResource(R.drawable.not_tested);
            }

            // gyroscope test results and health

            if (checkgyroscope.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Pass Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
            } else if (checkgyroscope.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Fail Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Not Tested");
                imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
            }

        } else if (accelerometer == null && rotation == null) {

            // The branch order matters: the all-absent and all-present cases come first, then the
            // three two-missing pairs, then the three single-missing cases. Because pairs are
            // caught earlier, a later test such as accelerometer == null means exactly that one
            // sensor is missing. Here only the gyroscope exists.
            textViewNoOfMotionTests.setText("1 test");
            cardViewAccelerometer.setVisibility(View.GONE);
            cardViewRotation.setVisibility(View.GONE);

            // gyroscope test results and health

            if (checkgyroscope.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Pass Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
            } else if (checkgyroscope.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Fail Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Not Tested");
                imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
            }

        } else if (accelerometer == null && gyroscope == null) {

            // Only the rotation vector sensor exists, so it is the sole visible motion card.
            textViewNoOfMotionTests.setText("1 test");
            cardViewAccelerometer.setVisibility(View.GONE);
            cardViewGyroscope.setVisibility(View.GONE);

            // rotation test results and health

            if (checkrotation.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Pass Test");
                imageViewRotationResult.setImageResource(R.drawable.test_pass);
            } else if (checkrotation.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Fail Test");
                imageViewRotationResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Not Tested");
                imageViewRotationResult.setImageResource(R.drawable.not_tested);
            }

        } else if (rotation == null && gyroscope == null) {

            // Only the accelerometer exists; the rotation and gyroscope cards are removed.
            textViewNoOfMotionTests.setText("1 test");
            cardViewRotation.setVisibility(View.GONE);
            cardViewGyroscope.setVisibility(View.GONE);

            // accelerometer test results and health

            if (checkacceloremeter.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Pass Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
            } else if (checkacceloremeter.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Fail Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Not Tested");
                imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
            }

        } else if (accelerometer == null) {

            // Exactly one sensor, the accelerometer, is missing. For example, a device with
            // rotation and gyroscope sensors but no accelerometer shows "2 tests" and two cards.
            textViewNoOfMotionTests.setText("2 tests");
            cardViewAccelerometer.setVisibility(View.GONE);

            // rotation test results and health

            if (checkrotation.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Pass Test");
                imageViewRotationResult.setImageResource(R.drawable.test_pass);
            } else if (checkrotation.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Fail Test");
                imageViewRotationResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Not Tested");
                imageViewRotationResult.setImageResource(R.drawable.not_tested);
            }

            // gyroscope test results and health

            if (checkgyroscope.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Pass Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
            } else if (checkgyroscope.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Fail Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Not Tested");
                imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
            }

        } else if (rotation == null) {

            // Exactly the rotation sensor is missing, leaving the accelerometer and gyroscope
            // cards.
            textViewNoOfMotionTests.setText("2 tests");
            cardViewRotation.setVisibility(View.GONE);

            // accelerometer test results and health

            if (checkacceloremeter.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Pass Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
            } else if (checkacceloremeter.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Fail Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Not Tested");
                imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
            }

            // gyroscope test results and health

            if (checkgyroscope.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Pass Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_pass);
            } else if (checkgyroscope.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Fail Test");
                imageViewGyroscopeResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewGyroscopeHealth.setText("Not Tested");
                imageViewGyroscopeResult.setImageResource(R.drawable.not_tested);
            }

        } else if (gyroscope == null) {

            // Exactly the gyroscope is missing, leaving the accelerometer and rotation cards.
            textViewNoOfMotionTests.setText("2 tests");
            cardViewGyroscope.setVisibility(View.GONE);

            // accelerometer test results and health

            if (checkacceloremeter.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Pass Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_pass);
            } else if (checkacceloremeter.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Fail Test");
                imageViewAccelerometerResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewAccelerometerHealth.setText("Not Tested");
                imageViewAccelerometerResult.setImageResource(R.drawable.not_tested);
            }

            // rotation test results and health

            if (checkrotation.equals("done")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Pass Test");
                imageViewRotationResult.setImageResource(R.drawable.test_pass);
            } else if (checkrotation.equals("fail")) {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Fail Test");
                imageViewRotationResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewMotionHealth.setText("Health " + HomeActivity.progressBarMotionsensor.getProgress() + "%");
                textViewRotationHealth.setText("Not Tested");
                imageViewRotationResult.setImageResource(R.drawable.not_tested);
            }

        }

        /*==============motion test result and health end=================*/

        /*=========connectivity test result and health===========*/

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // check device has bluetooth or not
        if (bluetoothAdapter == null) {

            // getDefaultAdapter returns null on hardware without Bluetooth. Only the Bluetooth
            // card is hidden, leaving three connectivity tests.
            textViewNoOfConnectivityTests.setText("3 tests");
            // checkbluetooth is not read in this branch, so a stored Bluetooth outcome has no
            // effect on a device without an adapter.
            cardViewBluetooth.setVisibility(View.GONE);

            // wifi test results and health

            if (checkwifi.equals("done")) {
                // The connectivity health comes from HomeActivity's static progressBarConnectivity
                // in every branch.
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Pass Test");
                imageViewWifiResult.setImageResource(R.drawable.test_pass);
            } else if (checkwifi.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Fail Test");
                imageViewWifiResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Not Tested");
                imageViewWifiResult.setImageResource(R.drawable.not_tested);
            }

            // cellular test results and health

            if (checkcellular.equals("done")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Pass Test");
                imageViewCellularResult.setImageResource(R.drawable.test_pass);
            } else if (checkcellular.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Fail Test");
                imageViewCellularResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Not Tested");
                imageViewCellularResult.setImageResource(R.drawable.not_tested);
            }

            // gps test results and health

            if (checkgps.equals("done")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Pass Test");
                imageViewGpsResult.setImageResource(R.drawable.test_pass);
            } else if (checkgps.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Fail Test");
                imageViewGpsResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Not Tested");
                imageViewGpsResult.setImageResource(R.drawable.not_tested);
            }

        } else if (bluetoothAdapter != null) {
            // Reached whenever an adapter exists; all four connectivity cards stay visible.
            textViewNoOfConnectivityTests.setText("4 tests");

            // wifi test results and health

            if (checkwifi.equals("done")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Pass Test");
                imageViewWifiResult.setImageResource(R.drawable.test_pass);
            } else if (checkwifi.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Fail Test");
                imageViewWifiResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewWifiHealth.setText("Not Tested");
                imageViewWifiResult.setImageResource(R.drawable.not_tested);
            }

            // bluetooth test results and health

            if (checkbluetooth.equals("done")) {
                // The Bluetooth card gets a result only in this branch, where the device reports
                // an adapter.
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewBluetoothHealth.setText("Pass Test");
                imageViewBluetoothResult.setImageResource(R.drawable.test_pass);
            } else if (checkbluetooth.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewBluetoothHealth.setText("Fail Test");
                imageViewBluetoothResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewBluetoothHealth.setText("Not Tested");
                imageViewBluetoothResult.setImageResource(R.drawable.not_tested);
            }

            // cellular test results and health

            if (checkcellular.equals("done")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Pass Test");
                imageViewCellularResult.setImageResource(R.drawable.test_pass);
            } else if (checkcellular.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Fail Test");
                imageViewCellularResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewCellularHealth.setText("Not Tested");
                imageViewCellularResult.setImageResource(R.drawable.not_tested);
            }

            // gps test results and health

            if (checkgps.equals("done")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Pass Test");
                imageViewGpsResult.setImageResource(R.drawable.test_pass);
            } else if (checkgps.equals("fail")) {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Fail Test");
                imageViewGpsResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewConnectivityHealth.setText("Health " + HomeActivity.progressBarConnectivity.getProgress() + "%");
                textViewGpsHealth.setText("Not Tested");
                imageViewGpsResult.setImageResource(R.drawable.not_tested);
            }
        }

        /*==================connectivity test result and health end===========*/

        /*==================hardware test result and health start=============*/

        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Like the motion sensors, a null here means the device lacks a light or proximity sensor,
        // and the matching card is hidden.
        Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        FingerprintManager fingerprintManager;

        // FingerprintManager exists only from API level M, so fingerprint hardware is queried only
        // there. Below M, the fingerprint card is hidden in every branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            boolean check_fingerprint;

            // The null check comes first so isHardwareDetected is never called on a missing
            // service; a null service counts as no fingerprint hardware.
            check_fingerprint = fingerprintManager != null && fingerprintManager.isHardwareDetected();

            if (lightSensor != null && proximitySensor != null && check_fingerprint) {
                // All three optional items are present, giving 6 tests: charger, hardware buttons
                // and vibration, which always appear, plus light, proximity and fingerprint.
                textViewNoOfHardwareTests.setText("6 tests");

                //light sensor test result and health

                if (checklight.equals("done")) {
                    // The hardware health comes from HomeActivity's static progressBarHardware in
                    // every branch.
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

                //fingerprint test result and health

                if (checkfingerprint.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Pass Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                } else if (checkfingerprint.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Fail Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Not Tested");
                    imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                }

            } else if (lightSensor == null && proximitySensor == null && check_fingerprint == false) {
                // None of the optional items exists, so only the three items that always appear
                // are listed. The eight combinations of light, proximity and fingerprint presence
                // each land in exactly one branch of this chain.
                textViewNoOfHardwareTests.setText("3 tests");
                cardViewLight.setVisibility(View.GONE);
                cardViewProximity.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }
            } else if (lightSensor == null && proximitySensor == null) {
                // Light and proximity are missing; fingerprint must be present, because the case
                // where all three are absent was caught above.
                textViewNoOfHardwareTests.setText("4 tests");
                cardViewLight.setVisibility(View.GONE);
                cardViewProximity.setVisibility(View.GONE);

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //fingerprint test result and health

                if (checkfingerprint.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Pass Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                } else if (checkfingerprint.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Fail Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Not Tested");
                    imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                }

            } else if (lightSensor == null && check_fingerprint == false) {
                // Light and fingerprint are missing while proximity is present: three fixed tests
                // plus proximity gives 4.
                textViewNoOfHardwareTests.setText("4 tests");
                cardViewLight.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

            } else if (proximitySensor == null && check_fingerprint == false) {
                // Proximity and fingerprint are missing while light is present: three fixed tests
                // plus light gives 4.
                textViewNoOfHardwareTests.setText("4 tests");
                cardViewProximity.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //light sensor test result and health

                if (checklight.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

            } else if (lightSensor == null) {
                // Only the light sensor is missing. Earlier branches have removed every pair case,
                // so proximity and fingerprint are both present here, giving 5.
                textViewNoOfHardwareTests.setText("5 tests");
                cardViewLight.setVisibility(View.GONE);

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

                //fingerprint test result and health

                if (checkfingerprint.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Pass Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                } else if (checkfingerprint.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Fail Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Not Tested");
                    imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                }

            } else if (proximitySensor == null) {
                // Only proximity is missing, so light and fingerprint are both shown.
                textViewNoOfHardwareTests.setText("5 tests");
                cardViewProximity.setVisibility(View.GONE);

                //light sensor test result and health

                if (checklight.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //fingerprint test result and health

                if (checkfingerprint.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Pass Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_pass);
                } else if (checkfingerprint.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Fail Test");
                    imageViewFingerprintResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewFingerprintHealth.setText("Not Tested");
                    imageViewFingerprintResult.setImageResource(R.drawable.not_tested);
                }
            } else if (check_fingerprint == false) {
                // Only the fingerprint is missing, so light and proximity are both shown.
                textViewNoOfHardwareTests.setText("5 tests");
                cardViewFingerprint.setVisibility(View.GONE);

                //light sensor test result and health

                if (checklight.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }
            }

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (lightSensor != null && proximitySensor != null) {
                // Below API level M the fingerprint card is always hidden, so the most a device
                // can show is 5 hardware tests.
                textViewNoOfHardwareTests.setText("5 tests");
                cardViewFingerprint.setVisibility(View.GONE);

                //light sensor test result and health

                if (checklight.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

            } else if (lightSensor == null && proximitySensor == null) {
                // Neither light nor proximity exists below M, so only the three fixed tests remain
                // and all three optional cards are removed.
                textViewNoOfHardwareTests.setText("3 tests");
                cardViewLight.setVisibility(View.GONE);
                cardViewProximity.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //charger test result and health
                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }
            } else if (lightSensor == null) {
                // Below M with only a proximity sensor: three fixed tests plus proximity gives 4.
                textViewNoOfHardwareTests.setText("4 tests");
                cardViewLight.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

                //proximity test result and health

                if (checkproximity.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Pass Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_pass);
                } else if (checkproximity.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Fail Test");
                    imageViewProximityResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewProximityHealth.setText("Not Tested");
                    imageViewProximityResult.setImageResource(R.drawable.not_tested);
                }

            } else if (proximitySensor == null) {
                // Below M with only a light sensor: three fixed tests plus light gives 4. These
                // four branches cover every pair of presence values for the two sensors.
                textViewNoOfHardwareTests.setText("4 tests");
                cardViewProximity.setVisibility(View.GONE);
                cardViewFingerprint.setVisibility(View.GONE);

                //light sensor test result and health

                if (checklight.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Pass Test");
                    imageViewLightResult.setImageResource(R.drawable.test_pass);
                } else if (checklight.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Fail Test");
                    imageViewLightResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewLightHealth.setText("Not Tested");
                    imageViewLightResult.setImageResource(R.drawable.not_tested);
                }

                //charger test result and health

                if (checkcharger.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Pass Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_pass);
                } else if (checkcharger.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Fail Test");
                    imageViewChargerResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewChargerHealth.setText("Not Tested");
                    imageViewChargerResult.setImageResource(R.drawable.not_tested);
                }

                //hardware button test result and health

                if (checkhardwarebutton.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Pass Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_pass);
                } else if (checkhardwarebutton.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Fail Test");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewHardwarebuttonsHealth.setText("Not Tested");
                    imageViewHardwarebuttonsResult.setImageResource(R.drawable.not_tested);
                }

                //vibration test result and health

                if (checkvibration.equals("done")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Pass Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_pass);
                } else if (checkvibration.equals("fail")) {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Fail Test");
                    imageViewVibrationResult.setImageResource(R.drawable.test_fail);
                } else {
                    textViewHardwareHealth.setText("Health " + HomeActivity.progressBarHardware.getProgress() + "%");
                    textViewVibrationHealth.setText("Not Tested");
                    imageViewVibrationResult.setImageResource(R.drawable.not_tested);
                }

            }
        }

        /*========hardware test result and health end===========*/

        /*==============camera test result and health start================*/

        PackageManager packageManager = getApplicationContext().getPackageManager();
        // The package manager feature flag decides whether the flash test is listed; no camera is
        // opened for this check.
        boolean flashAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (flashAvailable == false) {
            // Without a flash only the front and back camera tests remain, and the flashlight card
            // is removed.
            textViewNoOfCameraTests.setText("2 tests");
            cardViewFlashlight.setVisibility(View.GONE);

            // frontcamera test result and health

            if (checkfrontcamera.equals("done")) {
                // The camera health comes from HomeActivity's static progressBarCamera in every
                // branch.
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Pass Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_pass);
            } else if (checkfrontcamera.equals("fail")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Fail Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Not Tested");
                imageViewFrontcameraResult.setImageResource(R.drawable.not_tested);
            }

            // backcamera test result and health

            if (checkbackcamera.equals("done")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Pass Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_pass);
            } else if (checkbackcamera.equals("fail")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Fail Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Not Tested");
                imageViewBackcameraResult.setImageResource(R.drawable.not_tested);
            }
        }

        else if (flashAvailable == true) {
            // With a flash present, all three camera cards are shown, including the flashlight
            // outcome read with the hardware values.
            textViewNoOfCameraTests.setText("3 tests");

            // frontcamera test result and health

            if (checkfrontcamera.equals("done")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Pass Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_pass);
            } else if (checkfrontcamera.equals("fail")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Fail Test");
                imageViewFrontcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFrontcameraHealth.setText("Not Tested");
                imageViewFrontcameraResult.setImageResource(R.drawable.not_tested);
            }

            // backcamera test result and health

            if (checkbackcamera.equals("done")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Pass Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_pass);
            } else if (checkbackcamera.equals("fail")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Fail Test");
                imageViewBackcameraResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewBackcameraHealth.setText("Not Tested");
                imageViewBackcameraResult.setImageResource(R.drawable.not_tested);
            }

            // flashlight test result and health

            if (checkflashlight.equals("done")) {
                // checkflashlight is consulted only here, so on devices without a flash its stored
                // value never appears in the report.
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFlashHealth.setText("Pass Test");
                imageViewFlashResult.setImageResource(R.drawable.test_pass);
            } else if (checkflashlight.equals("fail")) {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFlashHealth.setText("Fail Test");
                imageViewFlashResult.setImageResource(R.drawable.test_fail);
            } else {
                textViewCameraHealth.setText("Health " + HomeActivity.progressBarCamera.getProgress() + "%");
                textViewFlashHealth.setText("Not Tested");
                imageViewFlashResult.setImageResource(R.drawable.not_tested);
            }
        }

        /*===============camera test result and health end==================*/

        /*==============on click listener by using expandable layout section wise==============*/

        //Phone Info
        expandableLayoutPhone.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // The library reports expansion from 0 to 1 as the animation runs, so the arrow
                // turns smoothly from 0 to 180 degrees in both directions.
                imageViewPhone.setRotation(expansion * 180);
            }
        });
        imageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle collapses an open section or expands a closed one with the library's
                // animation, and the update listener above turns the arrow to match.
                expandableLayoutPhone.toggle();
            }
        });

        // For screen test result

        expandableLayoutTestScreenResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // The same arrow-follows-expansion pairing repeats for each section, so every
                // arrow stays in step even when sections are opened from code, as the share button
                // does.
                imageViewTestScreenResult.setRotation(expansion * 180);
            }
        });
        imageViewTestScreenResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the arrow image is wired to toggle; tapping elsewhere on the header does
                // nothing here.
                expandableLayoutTestScreenResult.toggle();
            }
        });

        // For Motion test result

        expandableLayoutTestMotionResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // The motion listeners are attached even when the motion section is hidden, which
                // does no harm because a GONE view receives no clicks.
                imageViewTestMotionResult.setRotation(expansion * 180);
            }
        });
        imageViewTestMotionResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the motion section.
                expandableLayoutTestMotionResult.toggle();
            }
        });

        // For Sound Test Result

        expandableLayoutTestSoundResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // Keeps the sound arrow in step with its section.
                imageViewTestSoundResult.setRotation(expansion * 180);
            }
        });
        imageViewTestSoundResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the sound section.
                expandableLayoutTestSoundResult.toggle();
            }
        });

        // For Connectivity test result

        expandableLayoutTestConnectivityResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // Keeps the connectivity arrow in step with its section.
                imageViewTestConnectivityResult.setRotation(expansion * 180);
            }
        });
        imageViewTestConnectivityResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the connectivity section.
                expandableLayoutTestConnectivityResult.toggle();
            }
        });

        // For Hardware test result

        expandableLayoutTestHardwareResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // Keeps the hardware arrow in step with its section.
                imageViewTestHardwareResult.setRotation(expansion * 180);
            }
        });
        imageViewTestHardwareResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the hardware section.
                expandableLayoutTestHardwareResult.toggle();
            }
        });

        // For Camera test result

        expandableLayoutTestCameraResult.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansion, int state) {
                // Keeps the camera arrow in step with its section.
                imageViewTestCameraResult.setRotation(expansion * 180);
            }
        });
        imageViewTestCameraResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the camera section.
                expandableLayoutTestCameraResult.toggle();
            }
        });

        /*==================onclick listneres end========================*/

        /*====================share button start=====================*/

        relativeLayoutShareReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing is allowed only when the pass count read in onCreate is at least 6. For
                // example, 5 passed tests shows the error toast and builds no report.
                if (totalnoofpasstests >= 6) {

                    //check permission with Dexter library
                    Dexter.withActivity(CreateReportActivity.this).
                            withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Both storage permissions are required because the intermediate and
                            // final files are written to a folder at the root of external storage.
                            // If either is refused, nothing is written.
                            if (report.areAllPermissionsGranted()) {

                                // Every section is opened before the capture so that the bitmap
                                // includes all results, not just the sections the user left open.
                                expandableLayoutPhone.expand();
                                expandableLayoutTestScreenResult.expand();
                                expandableLayoutTestSoundResult.expand();
                                expandableLayoutTestMotionResult.expand();
                                expandableLayoutTestConnectivityResult.expand();
                                expandableLayoutTestHardwareResult.expand();
                                expandableLayoutTestCameraResult.expand();

                                // The 700 ms delay gives the expand animations time to run, so the
                                // scroll content height measured in captureCertificate covers the
                                // opened sections.
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // A new AsyncTaskRunner is created on each share because
                                        // an AsyncTask instance can be executed only once.
                                        new AsyncTaskRunner().execute();
                                    }
                                }, 700);

                            } else {
                                // Refused permissions end the flow here, and the sections stay
                                // collapsed.
                                QuaranorClass.ShowErrorToast(CreateReportActivity.this, "You have to allow storage permission to share the report!");
                            }
                        }
                        // Continuing the token asks the system to show the permission dialog again
                        // instead of cancelling the request.
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                            //continue with the permission request
                            token.continuePermissionRequest();
                        }
                    }).check();

                } else {
                    // Shown when fewer than six tests have passed; no permission is requested in
                    // that case.
                    QuaranorClass.ShowErrorToast(CreateReportActivity.this, "To share report you must complete atleast 6 tests!");
                }
            }
        });

        /*==================share button end=====================*/

    }

    /**
     * Builds the report in three stages: render the certificate layout to a bitmap (done on the
     * main thread by captureCertificate), wrap that bitmap in a one-page PDF, then stamp a footer
     * onto a taller copy. This runs from AsyncTaskRunner.doInBackground, so it must not touch views.
     */
    private void takeScreenShot() {

        // The report folder sits at the root of external storage. mkdir creates only this one
        // level, which is enough because its parent already exists.
        File reportPdf = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhoneConditionTestReport/");
        if (!reportPdf.exists()) {
            reportPdf.mkdir();
        }
        path = reportPdf.getAbsolutePath();
        // The leading dot gives the intermediate PDF a hidden-style name, and it is overwritten on
        // every run because the name is fixed.
        path = path + "/" + ".report_pdf.pdf";

        // The same folder is built again as a string ending in a slash and used as the parent for
        // the temporary image.
        String filePath = Environment.getExternalStorageDirectory() + "/PhoneConditionTestReport/";

        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Temporary image file with a fixed hidden-style name; manipulatePdf deletes it after
        // stamping.
        myPath = new File(filePath, ".report_img.jpg");

        imagesUri = myPath.getPath();

        try {

            FileOutputStream outStream = new FileOutputStream(myPath);
            // PNG compression is lossless, so the quality argument of 100 has no effect on the
            // output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            // A failed image write is only printed. createPdf still runs, because it works from
            // the in-memory bitmap and not from this file.
            e.printStackTrace();
        }

        // This needs path, set above, and screenshot, set by captureCertificate.
        createPdf();
    }

    /**
     * Draws the certificate layout into screenshot. It must run on the main thread.
     */
    private void captureCertificate() {
        // This is the same certificate container held in linearLayoutCertificate.
        View certificate_layout = findViewById(R.id.linear_layout_certificate);

        ScrollView mainScrollView = (ScrollView) findViewById(R.id.scrollView);
        // The size is taken from the scroll view's single child rather than from the visible
        // viewport. The bitmap therefore holds the whole scrolled content, not just what is on
        // screen.
        totalHeight = mainScrollView.getChildAt(0).getHeight();
        totalWidth = mainScrollView.getChildAt(0).getWidth();

        // The argument order is height then width, matching getBitmapFromView's parameters.
        screenshot = getBitmapFromView(certificate_layout, totalHeight, totalWidth);
    }

    /**
     * Parameters come as height then width, while Bitmap.createBitmap takes width first; the call
     * below swaps them accordingly. At 4 bytes per pixel, a 1080 by 6000 capture needs 25,920,000
     * bytes.
     */
    public Bitmap getBitmapFromView(View v, int height, int width) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Drawable bg = v.getBackground();
        // The view's background is painted first; a view with no background gets solid white
        // instead, so transparent areas come out white in the PDF rather than transparent.
        if (bg != null)
            bg.draw(c);
        else
            c.drawColor(getResources().getColor(R.color.white));
        // draw paints the view and its children from the view's own origin, whatever its position
        // on screen, onto the prepared canvas.
        v.draw(c);

        return b;
    }

    private void createPdf() {

        PdfDocument document = new PdfDocument();
        // PdfDocument page sizes are in PostScript points, so each pixel becomes one point. A
        // 1080-pixel-wide capture becomes a page 1080 points, or 15 inches, wide.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(screenshot.getWidth(),
                screenshot.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        // drawPaint fills the whole page with white before the bitmap is drawn on top.
        canvas.drawPaint(paint);
        // Scaling to the bitmap's own dimensions keeps the pixels one to one with the page.
        Bitmap bitmap = Bitmap.createScaledBitmap(screenshot,
                screenshot.getWidth(), screenshot.getHeight(), true);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The page must be finished before writeTo, which serializes only finished pages.
        document.finishPage(page);
        File file = new File(path);

        FileOutputStream pdfStream = null;
        try {
            pdfStream = new FileOutputStream(file);
            // Writes the one-page PDF to the hidden intermediate path that manipulatePdf reads
            // next.
            document.writeTo(pdfStream);
        } catch (IOException e) {
            e.printStackTrace();
            QuaranorClass.ShowErrorToast(CreateReportActivity.this, "Something wrong: " + e.toString());
        } finally {
            if (pdfStream != null) {
                try {
                    // The stream is closed in finally so the file handle is released even when
                    // writeTo throws.
                    pdfStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Closing releases the document's resources; it happens after writing, once the output is
        // on disk.
        document.close();

        File pdfFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhoneConditionTestReport/");
        String pdf_path = pdfFolder.getAbsolutePath();
        // Spaces, colons and hyphens in the current timestamp are all turned into underscores, so
        // the file name contains none of them.
        pdf_path = pdf_path + "/" + "report_" + PhoneConditionTestAppHelper.GetCurrentDateTime().replace(" ", "_").replace(":", "_").replace("-", "_") + ".pdf";
        // reportPath is set before stamping. If stamping throws, the partly written file at this
        // path is deleted, and onPostExecute treats the missing file as a failure.
        reportPath = pdf_path;

        try {
            // Reads the intermediate PDF and writes the footer-stamped report to the dated path.
            manipulatePdf(path, pdf_path);
        } catch (IOException e) {
            e.printStackTrace();
            new File(pdf_path).delete();
        } catch (DocumentException e) {
            e.printStackTrace();
            new File(pdf_path).delete();
        }

    }


    /**
     * Works in three steps: measure the footer for each page, build a taller copy in memory with
     * room at the bottom, then stamp the footer onto each page of that copy and write dest. The
     * temporary files are removed only when the stamper was created, so an early failure leaves
     * them in place.
     */
    public void manipulatePdf(String src, String dest) throws IOException, DocumentException {

        // This first reader supplies page sizes and the pages that createPdfWithHeaderFooterSpace
        // imports.
        PdfReader reader = new PdfReader(src);

        // This string is used only to measure how much room to reserve. renderFooter draws its own
        // Phrase with the same wording, so the two must be kept in step when the text changes.
        String footer = getFooter();

        // A font style of 0 means normal weight, so the measurement uses plain Helvetica even
        // though the drawn link is bold.
        List<Float> heights = computeHeights(footer, reader, 0);
        // Returns the taller document as an in-memory stream; nothing is written to disk at this
        // step.
        InputStream is = createPdfWithHeaderFooterSpace(reader, heights);
        PdfStamper stamper = null;

        try {
            // dest is opened before the second reader is built. If a later step throws, createPdf
            // deletes this file.
            FileOutputStream fos = new FileOutputStream(dest);


            // The reader variable now points at the in-memory taller copy, and it is this copy
            // that the stamper changes.
            reader = new PdfReader(is);
            stamper = new PdfStamper(reader, fos);

            // get number of pages of document
            int pages = stamper.getReader().getNumberOfPages();


            // iText numbers pages from 1, so the loop runs from 1 to the page count inclusive.
            for (int i = 1; i <= pages; i++) {
                Rectangle pagesize = stamper.getReader().getPageSize(i);
                // Over-content draws above the existing page content, so the footer is not hidden
                // by the imported page.
                PdfContentByte content = stamper.getOverContent(i);
                // saveState and restoreState bracket every change to the graphics state, so one
                // page's settings do not carry over to the next.
                content.saveState();

                PdfGState state = new PdfGState();
                // An empty PdfGState sets no parameters; it is applied inside the saved state.
                content.setGState(state);

                renderFooter(pagesize, content, footer);

                // reset content
                content.restoreState();
            }
        } finally {
            if (stamper != null) {
                // Closing the stamper writes the final file, and only after that are the temporary
                // image and the intermediate PDF removed.
                stamper.close();

                if (myPath.exists()) {
                    if (myPath.delete()) {
                        // Error-level logs record whether each deletion succeeded; a failed delete
                        // does not stop the method.
                        Log.e("file Deleted", myPath.getPath());
                    } else {
                        Log.e("file Not Deleted", myPath.getPath());
                    }
                }

                // The intermediate PDF is deleted in the same finally block as the temporary
                // image.
                File fileNew = new File(path);
                if (fileNew.exists()) {
                    if (fileNew.delete()) {
                        Log.e("file Deleted", path);
                    } else {
                        Log.e("file Not Deleted", path);
                    }
                }

            }
        }
    }


    /**
     * Lays the footer out in a box at the bottom of the page, inside the band reserved by
     * createPdfWithHeaderFooterSpace.
     */
    private void renderFooter(Rectangle pagesize, PdfContentByte content, String footer) throws DocumentException, IOException {

        // A 36-point margin is half an inch on every side of the footer box.
        float marginWidth = 36.0f;
        // For example, a 1080-point-wide page gives 1080 - 72 = 1008 points of usable width.
        float maxWidth = pagesize.getWidth() - 2 * marginWidth;

        // The footer is measured against the margin-reduced width here, whereas computeHeights
        // measured it against the full page width.
        float textHeight = computeWrappedTextHeight(footer, maxWidth, 0);
        // Rounding up to a whole point keeps the box from cutting into the last line by a
        // fraction.
        textHeight = (float) Math.ceil(textHeight);


        // Blue, bold and underlined so that the app title reads as a link in the PDF.
        Font linkFont = new Font(Font.FontFamily.HELVETICA, FONT_SIZE, Font.BOLD | Font.UNDERLINE, BaseColor.BLUE);
        Chunk chunk = new Chunk("'Phone Condition Test : With Certified Report'", linkFont);
        // The anchor turns the chunk into a clickable link to the app's store page, built from the
        // package name.
        chunk.setAnchor("https://play.google.com/store/apps/details?id=" + getPackageName());

        Font normalfont = new Font(Font.FontFamily.HELVETICA, FONT_SIZE, Font.NORMAL);
        // The phrase produces the verification line, a blank line, the download prompt and then
        // the link, in that order.
        Phrase phrase = new Phrase("Verified by 'Phone Condition Test : With Certified Report'", normalfont);
        phrase.add("\n\n");
        phrase.add("To download this app click here " + "\n");
        phrase.add(chunk);

        ColumnText columnText = new ColumnText(content);
        // The box runs from (36, 36) to (width - 36, textHeight + 36), with MIN_LINE_HEIGHT as
        // leading and centred lines. For a measured height of 240, the box spans y = 36 to y =
        // 276.
        columnText.setSimpleColumn(phrase,
                marginWidth, marginWidth,
                pagesize.getWidth() - marginWidth,
                textHeight + marginWidth, MIN_LINE_HEIGHT,
                Element.ALIGN_CENTER);

        // go writes as much of the phrase as fits in the box; any text that does not fit is not
        // drawn.
        columnText.go();
    }

    /**
     * Copies every page onto a page taller by its footer height plus MARGIN_BOTTOM, with the
     * original page shifted up, and returns the whole result as an in-memory stream. The full
     * output stays in memory until the caller reads it.
     */
    private static InputStream createPdfWithHeaderFooterSpace(PdfReader reader, List<Float> heights) throws IOException, DocumentException {
        PdfWriter writer = null;
        Document document = null;
        int pages;
        ByteArrayOutputStream byteArrayOutputStream;

        try {

            byteArrayOutputStream = new ByteArrayOutputStream();

            document = new Document();
            // The writer has to be attached to the document and the byte stream before the
            // document is opened.
            writer = PdfWriter.getInstance(document, byteArrayOutputStream);

            pages = reader.getNumberOfPages();

            PdfContentByte content = null;

            for (int i = 1; i <= pages; i++) {
                // page size of current page
                Rectangle rect = reader.getPageSize(i);
                float oldWidth = rect.getWidth();
                float oldHeight = rect.getHeight();

                // heights is indexed from 0 while pages start at 1, hence i - 1.
                float headerFooterHeight = heights.get(i - 1);

                // For example, a 1080 by 6000 page with a 240-point footer becomes 1080 by 6296
                // (6000 + 240 + 56).
                float newHeight = calculateNewPageHeight(oldHeight, headerFooterHeight);
                float newWidth = calculateNewPageWidth(oldWidth);

                // setPageSize affects the next page that is opened, so it is called before open
                // for the first page and before newPage for the later ones.
                document.setPageSize(new Rectangle(0, 0, newWidth, newHeight));

                // The document is opened lazily so that its first page already has the computed
                // size. The direct content is fetched only after open.
                if (!document.isOpen()) {
                    document.open();
                    content = writer.getDirectContent();
                }

                // The imported page is lifted by the footer height plus the margin, leaving the
                // blank band at the bottom. With the numbers above, it sits 296 points up.
                float offsetY = headerFooterHeight + MARGIN_BOTTOM;
                float offsetX = 0;


                // Insert page
                content.addTemplate(writer.getImportedPage(reader, i), 1, 0, 0, 1, offsetX, offsetY);


                // eventually create new page in target document
                document.newPage();

            }
        } finally {
            // close document
            if (document != null && document.isOpen()) {
                // Closing writes the PDF trailer into the byte stream, so toByteArray must be
                // called after this point.
                document.close();
            }
        }

        // Wraps the finished bytes in a stream that can be passed straight to a new PdfReader.
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    /**
     * Simulates word wrapping one character at a time and adds up the line heights. Each line
     * counts at least MIN_LINE_HEIGHT, and the final line is always added, so even empty text
     * returns 60. For example, "a\nb" yields two lines at that floor, for 120.
     */
    private static float computeWrappedTextHeight(String text, float maxWidth, int fontStyle) {
        Font font = FontFactory.getFont("Helvetica", FONT_SIZE);
        font.setStyle(fontStyle);
        // The calculated BaseFont supplies the width and ascent/descent metrics used by
        // computeLineWidth and computeLineHeight.
        BaseFont bfHelv = font.getCalculatedBaseFont(true);
        float result = 0;
        int lastSpacePos = -1;

        String line = "";

        for (int currPos = 0; currPos < text.length(); currPos++) {
            // Takes exactly one character, so a newline is compared as its own one-character
            // string.
            String sl = text.substring(currPos, currPos + 1);

            line += sl;

            boolean isWordSeperator = false;

            if (isWordSeperator(sl))
                isWordSeperator = true;

            // The width is measured over the whole line built so far, including the character just
            // added.
            float probeWidth = computeLineWidth(line, bfHelv);

            // lastSpacePos records where the current word begins. It is set at the first character
            // and at the first non-separator after it has been reset to -1.
            if (currPos == 0 || (!isWordSeperator && lastSpacePos < 0)) {
                lastSpacePos = currPos;
            }
            // A line ends either when it grows wider than maxWidth or at an explicit newline.
            if (probeWidth > maxWidth || sl.equals("\n")) {
                float lineHeight;
                if (isWordSeperator) {
                    // When the breaking character is a separator, the whole line including it
                    // counts as one line, and the separator begins the next line.
                    lineHeight = computeLineHeight(line, bfHelv);
                    line = sl;
                    // re-start scanning after the space character so that we don't calculate the last line twice.
                    if (sl.equals("\n")) {
                        // A newline starts the next line empty, so the newline itself is not
                        // carried over.
                        line = "";
                    }

                } else {
                    // scan backwards from current position to last space character and re-process text from there...
                    int numWrappedCharacters = (line.length() - (currPos - lastSpacePos)) - 1;
                    // numWrappedCharacters is the length of the line before the current word. When
                    // it is positive, that prefix counts as a finished line and scanning moves
                    // back to lastSpacePos.
                    if (numWrappedCharacters > 0) {
                        line = line.substring(0, numWrappedCharacters);
                        lineHeight = computeLineHeight(line, bfHelv);
                        line = "";
                        // Scanning moves back to lastSpacePos; the loop's increment then continues
                        // from the next position.
                        currPos = lastSpacePos;
                    } else {
                        lineHeight = computeLineHeight(line, bfHelv);
                        // A single word wider than maxWidth counts as a line on its own, and the
                        // overflowing character begins the next one.
                        line = sl;
                    }
                }
                // Every line that ends adds its own height to the total.
                result += lineHeight;
            }
            if (currPos > 0 && isWordSeperator && lastSpacePos >= 0) {
                // Clearing lastSpacePos after a separator lets the next non-separator mark the
                // start of a new word.
                lastSpacePos = -1;
            }
        }

        // Whatever remains after the loop is counted as the last line, even if it is empty.
        result += computeLineHeight(line, bfHelv);

        return result;
    }

    /**
     * Returns one footer height per page, measured against the full page width with no margins
     * taken off.
     */
    private static List<Float> computeHeights(String footer, PdfReader reader, int fontStyle) throws IOException, DocumentException {
        List<Float> heights = new ArrayList<Float>();

        // number of pages of current document
        int pages = reader.getNumberOfPages();

        for (int i = 1; i <= pages; i++) {
            float height;

            Rectangle rect = reader.getPageSize(i);
            float pageWidth = rect.getWidth();

            float maxWidth = pageWidth;

            height = computeWrappedTextHeight(footer, maxWidth, fontStyle);

            // Adding at index i - 1 appends, since the list already holds i - 1 entries at this
            // point.
            heights.add(i - 1, height);
        }
        return heights;
    }

    private static float calculateNewPageWidth(float oldWidth) {
        // The width stays the same; only the height grows to make room for the footer.
        return oldWidth;
    }

    private static float calculateNewPageHeight(float oldHeight, float headerFooterHeight) {
        // New height is old height plus footer plus margin; for example, 6000 + 240 + 56 = 6296.
        return oldHeight + headerFooterHeight + MARGIN_BOTTOM;
    }

    private static boolean isWordSeperator(String c) {

        // Only newline, tab and space separate words, so punctuation stays part of the word it
        // touches.
        return c.equals("\n") || c.equals("\t") || c.equals(" ");
    }

    private static float computeLineWidth(String line, BaseFont bfHelv) {
        // Width in points of the given text at FONT_SIZE, taken from the font's glyph metrics.
        return bfHelv.getWidthPoint(line, FONT_SIZE);
    }

    private static float computeLineHeight(String line, BaseFont bfHelv) {
        // The descent is negative, so subtracting it adds the depth below the baseline to the
        // ascent. The result is then raised to MIN_LINE_HEIGHT if it is smaller.
        float resultHeight = bfHelv.getAscentPoint(line, FONT_SIZE) - bfHelv.getDescentPoint(line, FONT_SIZE);
        if (resultHeight < MIN_LINE_HEIGHT) {
            resultHeight = MIN_LINE_HEIGHT;
        }

        return resultHeight;
    }

    private String getFooter() {
        Font linkFont = new Font(Font.FontFamily.HELVETICA, FONT_SIZE, Font.BOLD);
        // The chunk is appended to the string below by concatenation, so its font and anchor play
        // no part in the measurement, which uses normal Helvetica at FONT_SIZE.
        Chunk chunk = new Chunk("'Phone Condition Test : With Certified Report'", linkFont);
        chunk.setAnchor("https://play.google.com/store/apps/details?id=" + getPackageName());
        String myFooter = "Verified by 'Phone Condition Test : With Certified Report'" + "\n\n" + "To download this app click here " + "\n" + chunk;

        return myFooter;
    }

    /**
     * Opens a share chooser for the given PDF. When the file does not exist, the method returns
     * without showing anything.
     */
    private void SharePdf(String path) {

        Intent share = new Intent(Intent.ACTION_SEND);
        File sharePDF = new File(path);
        if (sharePDF.exists()) {
            Uri filePath;
            filePath = Uri.parse("file://" + path);
            share.setType("application/pdf");
            // EXTRA_STREAM carries the file itself, while the subject and text extras only fill in
            // fields in the receiving app.
            share.putExtra(Intent.EXTRA_STREAM, filePath);
            share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
            startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    /**
     * Measures the data partition. Both values are stored as long before multiplying, so the
     * product is computed in 64 bits. For example, 15,000,000 blocks of 4096 bytes gives
     * 61,440,000,000 bytes, which formatFileSize shows as "57.22 GB".
     */
    public static long getTotalInternalMemorySize() {                             //method for calculate Total Storage of system.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * getAvailableBlocks counts blocks available to applications, and the block size turns that
     * count into bytes.
     */
    public static long getAvailableInternalMemorySize() {                     //method for calculate Available Storage of system.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Reads cpu0's time_in_state file, where each line holds a frequency in kHz and a time value.
     * It keeps the highest frequency that has a time greater than zero and formats it in GHz. For
     * example, "2016000 1234" gives 2016 MHz, which prints as "2.0 GHz".
     */
    public String getMaxCPUFreqGHz() {                                  //method for get Processor of system.

        int maxFreq = -1;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(
                    "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
            boolean done = false;
            while (!done) {
                String line = reader.readLine();
                // readLine returns null at end of file, which ends the loop.
                if (null == line) {
                    done = true;
                    break;
                }

                // Splitting on runs of whitespace gives the frequency in splits[0] and the time
                // value in splits[1].
                String[] splits = line.split("\\s+");

                // Check for largest value
                if (Integer.parseInt(splits[1]) > 0) {
                    // Integer division truncates kHz to whole MHz; for example, 1804800 becomes
                    // 1804.
                    maxFreq = Math.max(Integer.parseInt(splits[0]) / 1000, maxFreq);
                }

            }
        } catch (IOException ex) {
            // If the file cannot be opened or read, the error is printed and maxFreq keeps its
            // starting value of -1, which is what gets formatted.
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //MHz to GHz
        double doubleFreq = maxFreq * .001;
        // One decimal place, using the default locale's decimal separator.
        String formattedFrq = String.format("%.1f", doubleFreq) + " GHz";
        return formattedFrq;
    }

    public void getavailableram() {                       //method for get Available RAM of system.

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Uses the same two-step division as totalMemory, so the Total and Available figures in
        // the RAM label share units.
        availableMegs = mi.availMem / 1048576.0;
        availableMegs = availableMegs / 1000;
        Log.d("availableRam", "" + String.format("%.4f", availableMegs));
    }


    /**
     * Opens every back-facing camera in turn and keeps the largest supported picture size, divided
     * by 1,024,000 and rounded up. For example, 4032 by 3024 gives 12,192,768 pixels, 11.9, shown
     * as "12 MP". With no back camera, the -1 start value gives "-1 MP".
     */
    public String getBackCameraResolutionInMp() {          //method for  get Back Camera MP of system.

        int numberOfCameras = Camera.getNumberOfCameras();
        long pixelCount = -1;
        float maxPixelCount = -1;

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera camera = null;
                try {
                    // Opening can throw a RuntimeException, for example when another app holds the
                    // camera. That camera is then skipped, and the finally block releases any
                    // camera that did open.
                    camera = Camera.open(i);
                    Camera.Parameters parameters = camera.getParameters();
                    for (int j = 0; j < parameters.getSupportedPictureSizes().size(); j++) {
                        long pixelCountTemp = parameters.getSupportedPictureSizes().get(j).width
                                * parameters.getSupportedPictureSizes().get(j).height;

                        if (pixelCountTemp > pixelCount) {
                            pixelCount = pixelCountTemp;
                            // The conversion runs only when a larger size is found, so
                            // maxPixelCount always matches the largest pixel count seen so far.
                            maxPixelCount = ((float) pixelCount) / 1024000;
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    if (camera != null) {
                        // Releasing each camera after reading its parameters frees it for the next
                        // open and for other apps.
                        camera.release();
                    }
                }
            }
        }

        // Math.ceil rounds any fractional value up, so 11.1 shows as 12 MP.
        String maxPixelCountInStr = (int) Math.ceil(maxPixelCount) + " MP";

        return maxPixelCountInStr;
    }

    /**
     * Same scan as the back camera, restricted to front-facing cameras.
     */
    public String getFrontCameraResolutionInMp() {                   //method for  get Front Camera MP of system.

        int numberOfCameras = Camera.getNumberOfCameras();
        long pixelCount = -1;
        float maxPixelCount = -1;

        for (int i = 0; i < numberOfCameras; i++) {

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                Camera camera = null;
                try {
                    camera = Camera.open(i);
                    Camera.Parameters parameters = camera.getParameters();
                    for (int j = 0; j < parameters.getSupportedPictureSizes().size(); j++) {
                        long pixelCountTemp = parameters.getSupportedPictureSizes().get(j).width
                                * parameters.getSupportedPictureSizes().get(j).height;

                        if (pixelCountTemp > pixelCount) {
                            pixelCount = pixelCountTemp;
                            maxPixelCount = ((float) pixelCount) / 1024000;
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

        // Rounds up the same way, so a front sensor of 7,990,272 pixels, 7.8 by this divisor,
        // shows as "8 MP".
        String maxPixelCountInStr = (int) Math.ceil(maxPixelCount) + " MP";

        return maxPixelCountInStr;
    }

    /**
     * Computes pixels per inch from the diagonal. Twice the status bar height is added to the
     * reported height before both the inch and pixel diagonals are taken. Example: 1080 by 2016
     * with a 72-pixel status bar becomes 1080 by 2160; at 400 dpi that is a 6.0-inch diagonal and
     * 2414.95 pixels, giving 403.0 PPI.
     */
    public String getDeviceDensity() {                             //method for  get Device Density of system.

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int statusBarHeight = 0;
        // The status bar height is read from the platform's dimension resource. When that resource
        // is not found, the id is 0 and nothing is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        height = height + statusBarHeight + statusBarHeight;
        double x = Math.pow((double) width / (double) metrics.xdpi, 2);
        double y = Math.pow((double) height / (double) metrics.ydpi, 2);
        // The inch diagonal is rounded to one decimal before the division, and Locale.US
        // guarantees a dot decimal point so that Double.valueOf can parse the string.
        x = Double.valueOf(String.format(Locale.US, "%.1f", Math.sqrt(x + y)));
        double d = Math.sqrt((width * width) + (height * height));
        // Dividing by the rounded inch value rather than the exact one shifts the result slightly;
        // the ceil below then rounds it up to a whole number.
        double ppi = d / x;

        ppi = Math.ceil(ppi);
        // Concatenating a double keeps its ".0", so the text reads, for example, "403.0 PPI".
        String details_ppi = ppi + " PPI";

        return details_ppi;
    }

    /**
     * Uses the same diagonal calculation as getDeviceDensity, with the same status bar adjustment,
     * but returns the inch figure itself.
     */
    public String getDeviceSize() {                          //method for  get Device Size of system.

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        height = height + statusBarHeight + statusBarHeight;

        double x = Math.pow((double) width / (double) metrics.xdpi, 2);
        double y = Math.pow((double) height / (double) metrics.ydpi, 2);

        // Formatted with the default locale, so the decimal separator may be a comma, as in "6,0
        // Inches".
        String inc=String.format("%.1f", Math.sqrt(x + y))+" Inches";

        return inc;
    }

    /**
     * Reports the width and the adjusted height in pixels. With the example above, it returns
     * "1080 x 2160".
     */
    public String getDeviceScreenResolution() {                        //method for  get Device Screen Resolution of system.

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Like the other display methods, this adds the status bar height twice, so all three
        // display values describe the same adjusted height.
        height = height + statusBarHeight + statusBarHeight;

        return width + " x " + height;
    }

    /**
     * Picks the largest unit whose value is strictly greater than 1, with two decimals. Exactly
     * 1,073,741,824 bytes is not more than 1 GB, so it shows as "1024.00 MB". A size of 0 shows as
     * "0.00 Bytes".
     */
    public static String formatFileSize(long size) {                 //method for formatting a size in bytes.
        double kb = 1024f, mb = 1024 * kb, gb = 1024 * mb, tb = 1024 * gb;

        double asTb = size / tb;
        double asGb = size / gb;
        double asMb = size / mb;
        double asKb = size / kb;
        DecimalFormat df = new DecimalFormat("0.00");
        // The chained conditions are tested from the largest unit down, so the first one that
        // exceeds 1 wins.
        return asTb > 1 ? df.format(asTb).concat(" TB")
                : asGb > 1 ? df.format(asGb).concat(" GB")
                : asMb > 1 ? df.format(asMb).concat(" MB")
                : asKb > 1 ? df.format(asKb).concat(" KB")
                : df.format(size).concat(" Bytes");
    }

    /*======Action Bar Code======*/

    private void setUpActionBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title font must already be loaded, which onCreate ensures by loading it before
        // calling this method.
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Phone Condition Test");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The default title is hidden because the custom TextView shows the title text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A custom drawable replaces the default up arrow.
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating a menu that carries no actions keeps the toolbar free of items.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial and
        // exit handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The superclass still handles the item afterwards and returns its own result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad eligibility is checked on every resume, so changes to connectivity or consent while
        // the screen was hidden are picked up.
        AdMobConsent();
    }

    /**
     * Checks are made in order: ads removed hides the banner; offline hides it too; an EEA user
     * without stored consent enters the consent flow; everyone else gets ads loaded.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(CreateReportActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // Both the current context and the static instance reference are passed to
                        // the consent process.
                        QuaranorClass.DoConsentProcess(CreateReportActivity.this, create_report_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                // While offline, the ad container is removed from the layout instead of showing an
                // empty banner.
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            //showing ad mob advertisement
            Bundle extras = new Bundle();
            // An "npa" value of "1" in the AdMob network extras requests non-personalized ads; it
            // is attached only when the stored preference asks for it.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The container is shown again here because an earlier resume may have hidden it.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is created on each call, replacing any earlier one, so the ad
            // held is always the latest one requested.
            ad_mob_interstitial = new InterstitialAd(CreateReportActivity.this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached right after loadAd is called.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial is what finishes the screen on that path, so
                    // BackScreen runs only once the user dismisses the ad.
                    BackScreen();
                }
            });
        } catch (Exception ex) {
            // Any failure while setting up ads is printed and ignored, leaving the report screen
            // usable.
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen finishes in BackScreen, straight away or after the interstitial closes.
        if (QuaranorHelper.is_come_from_home) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                ShowInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Shows the interstitial if one is ready. When it was never created or has not finished
     * loading, the screen exits at once, so the back key always leaves the screen.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                // Exiting is deferred to the ad listener's onAdClosed.
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // The slide animation is requested right after finish so that it plays as this screen
        // closes.
        finish();
        Bungee.slideLeft(CreateReportActivity.this);
    }

    /**
     * Builds the report off the main thread. onPreExecute and onPostExecute run on the main
     * thread, so showing the dialog, drawing the layout and starting the share happen there.
     */
    private class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a worker thread, after onPreExecute has already captured the certificate
            // into screenshot.
            takeScreenShot();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Message 99 stops the spinner and dismisses the dialog, and it is handled after
            // onPostExecute returns.
            data_handler.sendMessage(data_handler.obtainMessage(99));
            // Shares after the progress dialog is dismissed. If stamping failed, the file has been
            // removed, so an error is shown and SharePdf does nothing.
            if (!new File(reportPath).exists()) {
                // A missing file means an earlier step failed, and the user gets this toast
                // instead of a chooser.
                QuaranorClass.ShowErrorToast(CreateReportActivity.this, "Something went wrong while creating the report!");
            }
            // Called even after a failure; SharePdf itself checks that the file exists.
            SharePdf(reportPath);

        }

        @Override
        protected void onPreExecute() {
            // The message is queued and handled only after onPreExecute returns, so the dialog
            // appears once the capture below has finished.
            data_handler.sendMessage(data_handler.obtainMessage(0));
            // The capture must happen on the main thread, and onPreExecute is guaranteed to
            // complete before doInBackground starts.
            captureCertificate();
        }
    }

    /**
     * A Handler created without a Looper binds to the thread that constructs it. Field
     * initializers run while the activity is created on the main thread, so messages are handled
     * there.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 shows the dialog and starts the spinner.
                case 0:
                    dialog.show();
                    mCircleView.spin();
                    break;
                // Message 99 stops the spinner before dismissing the dialog.
                case 99:
                    mCircleView.stopSpinning();
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so a newer
        // instance's reference survives the older one's destruction.
        if (create_report_activity == this) {
            create_report_activity = null;
        }
        super.onDestroy();
    }
}
