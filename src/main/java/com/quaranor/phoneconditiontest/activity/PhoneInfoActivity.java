/*
 * Fills a device-information screen with the phone's model, IMEI, Android release, internal
 * storage, RAM, screen resolution, size and density, top CPU frequency and camera megapixels, all
 * computed once in onCreate and written to text views. Each value comes from a helper method that
 * returns a ready-formatted string; RAM is the exception, passing through the availableMegs and
 * totalMemory fields. On every resume the activity decides from stored flags and connectivity
 * whether to load a banner and an interstitial. Back and the toolbar up arrow go through
 * onBackPressed, which may show the interstitial, whose close listener then finishes the screen.
 */
package com.quaranor.phoneconditiontest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;

import spencerstudios.com.bungeelib.Bungee;

public class PhoneInfoActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, set in onCreate and passed to the consent flow;
     * onDestroy clears it only while it still points at this instance.
     */
    public static Activity phone_info_activity;

    Typeface font_type_title;
    ActionBar actionBar;
    TextView txt_actionTitle;
    TextView textPhoneName, textPhoneImei, textPhoneRelease, textUsedPhoneStorage, textFreePhoneStorage, textTotalPhoneStorage, textAvailablePhoneRam, textTotalPhoneRam;
    TextView textPhoneResolution, textPhoneSize, textPhoneDensity;
    TextView textPhoneCPU;
    TextView textPhoneBackCamera, textPhoneFrontCamera;

    /**
     * Available RAM in the units shown on screen, filled by getavailableram and read by onCreate
     * when it sets the RAM text.
     */
    double availableMegs;
    double totalMemory;

    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest, interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    /**
     * The lint permission check is suppressed for getDeviceId; the call is gated instead on the
     * helper's telephone flag below.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);

        phone_info_activity = this;

        font_type_title = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
        setUpActionBar();

        textPhoneName = (TextView) findViewById(R.id.phone_name);
        textPhoneImei = (TextView) findViewById(R.id.phone_imei);
        textPhoneRelease = (TextView) findViewById(R.id.phone_release);
        textUsedPhoneStorage = (TextView) findViewById(R.id.phone_used_storage);
        textFreePhoneStorage = (TextView) findViewById(R.id.phone_free_storage);
        textTotalPhoneStorage = (TextView) findViewById(R.id.phone_total_storage);
        textAvailablePhoneRam = (TextView) findViewById(R.id.phone_available_ram);
        textTotalPhoneRam = (TextView) findViewById(R.id.phone_total_ram);
        textPhoneResolution = (TextView) findViewById(R.id.phone_resolution);
        textPhoneSize = (TextView) findViewById(R.id.phone_size);
        textPhoneDensity = (TextView) findViewById(R.id.phone_density);
        textPhoneCPU = (TextView) findViewById(R.id.phone_cpu_info);
        textPhoneBackCamera = (TextView) findViewById(R.id.phone_back_camera_info);
        textPhoneFrontCamera = (TextView) findViewById(R.id.phone_front_camera_info);

        // Both sizes come from the same data partition, so their difference is the used space
        // shown below.
        long totalStorage = getTotalInternalMemorySize();
        long freeStorage = getAvailableInternalMemorySize();

        String totalStorageText = formatFileSize(totalStorage);
        String freeMemory = formatFileSize(freeStorage);
        String usedMemory = formatFileSize(totalStorage - freeStorage);


        // Must run before the available-RAM text is set, since it is the only place availableMegs
        // is assigned.
        getavailableram();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // Bytes to MiB, then divided by 1000 to give the figure labelled GB, e.g. 4,294,967,296
        // bytes gives 4096.0 then 4.096, shown as "4.10 GB".
        totalMemory = mi.totalMem / (1024.0 * 1024);
        totalMemory = (totalMemory / 1000);
        Log.d("availableMegs12", totalMemory + "");


        textPhoneName.setText(Build.MANUFACTURER + " " + Build.MODEL);


        // Only the exact strings "denied" and "granted" are handled; any other value leaves the
        // IMEI view as laid out.
        if (PhoneConditionTestAppHelper.telephone.equals("denied")) {

            textPhoneImei.setText("------");

        } else if (PhoneConditionTestAppHelper.telephone.equals("granted")){

            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            textPhoneImei.setText(mngr.getDeviceId());
        }


        textPhoneRelease.setText(android.os.Build.VERSION.RELEASE);
        textUsedPhoneStorage.setText(usedMemory);
        textFreePhoneStorage.setText(freeMemory);
        textTotalPhoneStorage.setText(totalStorageText);

        textAvailablePhoneRam.setText(String.format("%.2f", availableMegs) + " GB");
        textTotalPhoneRam.setText(String.format("%.2f", totalMemory) + " GB");

        textPhoneResolution.setText(getDeviceScreenResolution());
        textPhoneSize.setText(getDeviceSize());
        textPhoneDensity.setText(getDeviceDensity());

        textPhoneCPU.setText(getMaxCPUFreqGHz());

        textPhoneBackCamera.setText(getBackCameraResolutionInMp());
        textPhoneFrontCamera.setText(getFrontCameraResolutionInMp());
    }


    /**
     * Opens each back-facing camera in turn and keeps the largest supported picture size across
     * all of them, e.g. 4000 x 3000 is 12,000,000 pixels, divided by 1,024,000 gives 11.72,
     * rounded up to "12 MP". With no back camera, or none that opens, the value stays -1 and the
     * result is "-1 MP".
     */
    public String getBackCameraResolutionInMp() {
        int noOfCameras = Camera.getNumberOfCameras();
        long maxResolution = -1;
        long pixelCount;
        float cameraPixelCount = -1;
        for (int i = 0; i < noOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera camera = null;
                try {
                    camera = Camera.open(i);
                    Camera.Parameters p1 = camera.getParameters();
                    for (int j = 0; j < p1.getSupportedPictureSizes().size(); j++) {
                        pixelCount = (p1.getSupportedPictureSizes().get(j).width * p1.getSupportedPictureSizes().get(j).height);
                        if (pixelCount > maxResolution) {
                            maxResolution = pixelCount;
                            cameraPixelCount = pixelCount / 1024000.0f;
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // The camera is released in finally so it is not left locked when
                    // getParameters or the size loop throws.
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }
        cameraPixelCount = (float) (Math.ceil(cameraPixelCount));
        return ((int) cameraPixelCount + " MP");
    }

    /**
     * Same search as the back-camera method but over front-facing cameras only, with the same
     * divisor, rounding up and "-1 MP" result when nothing is found.
     */
    public String getFrontCameraResolutionInMp() {
        int noOfCameras = Camera.getNumberOfCameras();
        long maxResolution = -1;
        long pixelCount;
        float cameraPixelCount = -1;
        for (int i = 0; i < noOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera camera = null;
                try {
                    camera = Camera.open(i);
                    Camera.Parameters p1 = camera.getParameters();

                    for (int j = 0; j < p1.getSupportedPictureSizes().size(); j++) {
                        pixelCount = (p1.getSupportedPictureSizes().get(j).width * p1.getSupportedPictureSizes().get(j).height);
                        if (pixelCount > maxResolution) {
                            maxResolution = pixelCount;
                            cameraPixelCount = pixelCount / 1024000.0f;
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
        cameraPixelCount = (float) (Math.ceil(cameraPixelCount));
        return ((int) cameraPixelCount + " MP");
    }

    /**
     * Reads the frequency and time columns of each line; only states with a positive time count,
     * so a frequency the core was never at is ignored. For example 2016000 kHz becomes 2016 MHz,
     * then 2.016, shown as "2.0 GHz". If the file cannot be read the value stays -1 and formats as
     * a negative zero.
     */
    public String getMaxCPUFreqGHz() {

        // Highest cpu0 frequency (kHz in the file, kept as MHz) that has a non-zero time in state
        int maxFrequency = -1;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(
                    "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on runs of whitespace, so column 0 is the frequency and column 1 is its
                // time in state.
                String[] splits = line.split("\\s+");
                if (Integer.parseInt(splits[1]) > 0) {
                    int freq = Integer.parseInt(splits[0]) / 1000;
                    if (freq > maxFrequency) {
                        maxFrequency = freq;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        double gigaHertzValue = maxFrequency * 0.001;
        String gigaHertz = String.format("%.1f", gigaHertzValue);
        gigaHertz = gigaHertz + " GHz";
        return gigaHertz;
    }


    /**
     * Reports the metrics width and the metrics height plus twice the status bar height, e.g. 1080
     * x 1794 with a 72 px status bar gives "1080 x 1938".
     */
    public String getDeviceScreenResolution() {

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceheight = dm.heightPixels;
        int devicewidth = dm.widthPixels;

        int statusBarHeight = 0;
        // The platform dimension is looked up by name; a result of 0 means it is absent and the
        // height gets no addition.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight = statusBarHeight + statusBarHeight;

        String deviceResolution = devicewidth + " x " + (deviceheight + statusBarHeight);
        return deviceResolution;
    }


    /**
     * Diagonal in inches from pixels over the physical dpi on each axis, using the same adjusted
     * height as the resolution text, e.g. 1080/420 = 2.571 and 1938/420 = 4.614 give sqrt(27.90) =
     * 5.28, shown as "5.3 Inches".
     */
    public String getDeviceSize() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight = statusBarHeight + statusBarHeight;

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pixelsWidth = dm.widthPixels;
        int pixelsHeight = dm.heightPixels + statusBarHeight;

        double x = (double) pixelsWidth / dm.xdpi;
        double y = (double) pixelsHeight / dm.ydpi;
        double screenSize = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        String inches = String.format("%.1f", screenSize);
        inches = inches + " Inches";
        return inches;
    }

    /**
     * Pixel diagonal divided by the rounded inch size and rounded up, e.g. sqrt(1080² + 1938²) =
     * 2218.6 over 5.3 gives 418.6, reported as "419 PPI".
     */
    public String getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceheight = dm.heightPixels;
        int devicewidth = dm.widthPixels;

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight = statusBarHeight + statusBarHeight;

        int actualwidth = devicewidth;
        int actualheight = deviceheight + statusBarHeight;

        double x = (double) actualwidth / dm.xdpi;
        double y = (double) actualheight / dm.ydpi;
        double screenSize = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));


        // Rounded to one decimal; formatted with a fixed locale so it parses back as a double
        String convertSize = String.format(Locale.US, "%.1f", screenSize);

        // Dividing by the rounded size keeps this figure consistent with the one shown by
        // getDeviceSize.
        screenSize = Double.valueOf(convertSize);

        double diagonal_pixels = Math.sqrt((actualwidth * actualwidth) + (actualheight * actualheight));
        int PPI = (int) (Math.ceil(diagonal_pixels / screenSize));
        String density = PPI + " PPI";
        return density;
    }

    /**
     * Total bytes of the partition holding the data directory, as block count times block size; it
     * uses no activity state.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Counts only the blocks available to apps, which can be fewer than the free blocks on the
     * partition.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }


    /**
     * Picks the largest unit whose value is strictly above 1, stepping by 1024, e.g.
     * 64,000,000,000 bytes gives 59.60 GB. At an exact boundary such as 1024 bytes, KB is exactly
     * 1 and not chosen, so the result is "1024.00 Bytes". The decimal separator follows the
     * default locale.
     */
    public static String formatFileSize(long size) {
        double sizeToKB = (double) size / 1024;
        double sizeToMB = sizeToKB / 1024;
        double sizeToGB = sizeToMB / 1024;
        double sizeToTB = sizeToGB / 1024;

        DecimalFormat formatterKB = new DecimalFormat("0.00");

        String totalMemory;


        if (sizeToTB > 1) {
            totalMemory = formatterKB.format(sizeToTB) + " TB";
        } else if (sizeToGB > 1) {
            totalMemory = formatterKB.format(sizeToGB) + " GB";
        } else if (sizeToMB > 1) {
            totalMemory = formatterKB.format(sizeToMB) + " MB";
        } else if (sizeToKB > 1) {
            totalMemory = formatterKB.format(sizeToKB) + " KB";
        } else {
            totalMemory = formatterKB.format(size) + " Bytes";
        }


        return totalMemory;

    }

    /**
     * Converts the free memory reported by ActivityManager with the same MiB-then-divide-by-1000
     * steps as the total in onCreate, so both RAM figures share one unit.
     */
    public void getavailableram() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        availableMegs = mi.availMem / (1024.0 * 1024);
        availableMegs = availableMegs / 1000;
        String converted_value = String.format("%.4f", availableMegs);
        Log.d("availableRam", converted_value + "");
    }

    /**
     * The toolbar's own title is hidden so the custom title view with the asset font is the only
     * title shown.
     */
    private void setUpActionBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type_title);
        txt_actionTitle.setText("Phone Information");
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
        // The up arrow is routed through onBackPressed so it follows the same ad and finish logic
        // as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (phone_info_activity == this) {
            phone_info_activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ad visibility and fresh ad requests follow the current stored
        // flags and connectivity each time the screen returns.
        AdMobConsent();
    }

    /**
     * Hides the ad layout when ads are removed or the device is offline. Otherwise non-EEA users,
     * and EEA users who already set consent, load ads at once, while EEA users without consent are
     * sent to the consent process instead.
     */
    private void AdMobConsent() {


        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (QuaranorClass.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER")) {


                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(PhoneInfoActivity.this, phone_info_activity);
                    }


                } else {
                    LoadAd();
                }

            } else {

                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }

        } else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the banner and interstitial requests, attaching the npa extra only when the
     * non-personalized flag is stored, then shows the layout and starts both loads. Any exception
     * is printed and the screen stays without ads.
     */
    private void LoadAd() {

        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");


            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {

                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();

            }

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);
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

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                // Closing the interstitial finishes the screen, completing the back action that
                // showed it.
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
        // BackScreen finishes the activity, either directly or once the interstitial is closed.
        // The interstitial is offered only when arriving from home and ads are not removed;
        // otherwise the screen closes directly.
        if (QuaranorHelper.is_come_from_home == true) {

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
     * When LoadAd never ran, for example with ads removed, offline or consent pending, the
     * interstitial is null and the screen closes at once; the same happens if the ad has not
     * finished loading.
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
     * Finishes first, then applies the slide-left transition to the closing screen.
     */
    private void BackScreen() {
        PhoneInfoActivity.this.finish();
        Bungee.slideLeft(PhoneInfoActivity.this);
    }
}
