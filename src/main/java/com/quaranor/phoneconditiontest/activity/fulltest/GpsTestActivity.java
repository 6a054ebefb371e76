/*
 * Runs a timed GPS check. It asks the fused location provider for high-accuracy updates, waits two
 * seconds, then counts down four seconds on screen. When the countdown ends, the test passes only
 * if the location callback has stored a non-null fix. The outcome is written to preferences and
 * shown on a result screen, and it is copied onto the connectivity screen's static views when that
 * screen exists. databaseRecord then reads every stored test result back, computes per-category
 * scores and saves today's record. A rejected settings check can open a system dialog, and
 * accepting it restarts the update request. A first back press only warns, while a second one
 * records a fail and ends the test.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.text.DateFormat;
import java.util.Date;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Holds the state of one GPS test run. mCurrentLocation is written by the location callback and
 * read once by checkLocation when the countdown finishes. Both happen on the main thread, because
 * the callback is registered with the looper of the activity-scoped success listener.
 */
public class GpsTestActivity extends AppCompatActivity {

    /**
     * Shows the whole seconds left in the countdown. Only onTick writes to it.
     */
    TextView textSeconds;
    /**
     * Created on the main thread in onCreate. It delays the countdown start by two seconds, and
     * its pending runnable is removed in onDestroy and on the second back press.
     */
    Handler handler;

    /**
     * Request code passed to startResolutionForResult. onActivityResult compares against it so
     * that only the settings dialog's answer can restart location updates.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Fused client that delivers fixes to mLocationCallback. Every exit path calls
     * removeLocationUpdates with that same callback so that delivery stops.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Used only to check the device's location settings against mLocationSettingsRequest before
     * any update is requested.
     */
    private SettingsClient mSettingsClient;
    /**
     * High-accuracy request built in init. The same object feeds both the settings check and
     * requestLocationUpdates, so the check always describes the request that is actually made.
     */
    private LocationRequest mLocationRequest;
    /**
     * Built in init from mLocationRequest alone. The settings check therefore asks only whether
     * that one request can be served.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Stores each delivered fix into mCurrentLocation. It must be the same instance that is passed
     * to removeLocationUpdates for updates to stop.
     */
    private LocationCallback mLocationCallback;
    /**
     * Stays null until the first callback delivers a fix. The pass or fail decision in
     * checkLocation rests entirely on whether it is still null when the countdown ends.
     */
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;

    /**
     * Drives two-step back handling. The first press only shows a toast and sets this flag, and a
     * press made while it is true ends the test as a fail.
     */
    boolean backpress = false;

    private DbHelper dbHelp;

    /**
     * Previous GPS outcome, read from "GPS_BOOLEAN" at creation. checkLocation and onBackPressed
     * branch on it, but both branches store the same values, so the new outcome depends only on
     * the fix or on the back press.
     */
    boolean testgps;
    /**
     * "Test mode" extra from the launching intent. It is forwarded unchanged to ResultTestActivity
     * on every exit path.
     */
    String testmode;

    /**
     * Preferred update interval of 10000 ms, handed to the location request.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Fastest accepted rate, half the preferred interval: 10000 / 2 = 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Default Bluetooth adapter fetched in onCreate. databaseRecord declares its own local adapter
     * and does not read this field.
     */
    BluetoothAdapter adapter;
    /**
     * Four-second countdown created in onCreate. Its onFinish is the normal route into
     * checkLocation.
     */
    CountDownTimer count;
    /**
     * Starts the countdown. It is kept in a field so that it can be removed from the handler
     * before it runs.
     */
    Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_test);
        // Read before anything is scheduled. Its value selects the branch in checkLocation and
        // onBackPressed.
        testgps = TestPreference.getGpsTestBoolean("GPS_BOOLEAN", GpsTestActivity.this);
        handler = new Handler();
        dbHelp = new DbHelper(this);
        adapter = BluetoothAdapter.getDefaultAdapter();
        textSeconds = findViewById(R.id.secondsTv);
        // Can be null if the launcher set no extra. It is only passed through as an intent extra.
        testmode = getIntent().getStringExtra("Test mode");
        // init must run before startLocationUpdates, because the latter uses the settings client,
        // request and callback that init creates. In the reverse order those fields would still be
        // null.
        init();
        // Updates are requested at once, so fixes that arrive during both the two-second delay and
        // the countdown count toward a pass.
        startLocationUpdates();
        // Runs for 4000 ms total and ticks about every 1000 ms. With the 2000 ms delay, onFinish
        // fires roughly six seconds after onCreate.
        count = new CountDownTimer(4000, 1000 ) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2500 ms left displays "2". Concatenating with ""
                // turns the long into the text setText needs.
                textSeconds.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The only place where the countdown leads to a result. From here checkLocation
                // closes this screen whether or not a fix arrived.
                checkLocation();
            }
        };

        runnable = new Runnable() {
            @Override
            public void run() {
                // Starts the countdown on the main thread, since the handler was created there.
                count.start();
            }
        };
        // If the activity ends during these two seconds, onDestroy or onBackPressed removes the
        // runnable, so the countdown never starts.
        handler.postDelayed(runnable,2000);
    }

    /**
     * Builds the client, callback and request objects that startLocationUpdates relies on. It does
     * not request any location itself.
     */
    private void init() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Location is saved in location result object
                // which contains list of locations
                // Hence getting the last fetched location from the list
                mCurrentLocation = locationResult.getLastLocation();
                // Formats the wall-clock time of this callback with the default locale's time
                // style.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                // Only logs the coordinates. No view changes when a fix arrives.
                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks the fused provider for its most precise source, which is what the
        // settings check will then demand of the device.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Wrapping the same request lets the settings check report whether location mode can
        // satisfy exactly this request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Logs the latest fix at error level when one exists and silently does nothing while it is
     * null. This happens, for example, right after a failed settings check.
     */
    private void updateLocationUI()
    {
        if (mCurrentLocation != null)
        {
            Log.e("Current LatLog:::::", "Lat: "
                    + mCurrentLocation.getLatitude() + ","
                    + "Lng: " + mCurrentLocation.getLongitude());
        }
    }

    /**
     * Asks the settings client whether device settings satisfy the request. Updates are requested
     * only on success. Both listeners are registered with the activity, so the task framework
     * drops them when the activity stops.
     */
    private void startLocationUpdates()
    {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("Permission : ", "All location settings are satisfied.");

                        // No permission check is made here; the lint annotation only silences the
                        // warning, so location permission must already be granted.
                        // Looper.myLooper() is the main looper, because activity-scoped listeners
                        // run there.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

                        // Logs a fix only if one was already stored, for example from a request
                        // started before the settings dialog was shown.
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Only two status codes are handled. Any other code does nothing but the
                        // log call below, so no updates are requested and the countdown ends in a
                        // fail.
                        switch (statusCode)
                        {
                            // If settings can be resolved, the system dialog is shown with
                            // REQUEST_CHECK_SETTINGS. onActivityResult restarts updates when the
                            // user accepts.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i("Permission : ","Location settings are not satisfied. Attempting to upgrade location settings ");
                                try
                                {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's choice comes back through onActivityResult with
                                    // REQUEST_CHECK_SETTINGS. A declined dialog leaves updates
                                    // unrequested.
                                    rae.startResolutionForResult(GpsTestActivity.this, REQUEST_CHECK_SETTINGS);
                                }
                                catch (IntentSender.SendIntentException sie)
                                {
                                    Log.i("Permission : ", "PendingIntent unable to execute request.");
                                }
                                break;
                            // No dialog can resolve this case, so updates are never requested
                            // here. The test fails at the end of the countdown unless a fix was
                            // stored earlier.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e("Permission : ", errorMessage);
                        }
                        updateLocationUI();
                    }
                });
    }
    /**
     * Rebuilds today's full test record from the stored result strings. In every category, "done"
     * adds its share of a 100-point score and counts as a pass, "fail" adds nothing and counts as
     * a fail, and any other value counts as neither. Shares depend on which hardware the device
     * reports. Scores, totals and the overall percentage are then written by update or insert.
     */
    public void databaseRecord() {

        // Records only when the saved session date equals the helper's current date. If the two
        // differ, the method writes nothing.
        String currentdate = TestPreference.getTodayDate("TODAY_DATE", this);
        // Called before current_date is read. The comparison trims that static field and ignores
        // case.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        if (currentdate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
            // Decides later between updating the existing row for this date and inserting a new
            // one.
            boolean check = dbHelp.CheckTodayRecordExist(currentdate);


            String touchscreenresult;
            int screenscore;
            String speakerresult;
            int soundscore;
            String earpieceresult;
            String microphoneresult;
            String headphoneresult;
            String accelerometerresult;
            int motionscore;
            String rotationresult;
            String gyroscoperesult;
            String wifiresult;
            int connectivityscore;
            String bluetoothresult;
            String cellularresult;
            String gpsresult;
            String lightresult;
            int hardwarescore;
            String chargerresult;
            String hardwarebuttonresult;
            String vibrationresult;
            String proximityresult;
            String fingerprintresult;
            String frontcameraresult;
            String backcameraresult;
            String flashlightresult;
            int camerascore;
            // pass and fail accumulate across every category below. noOfTest is replaced by the
            // stored total before overall is computed.
            int noOfTest = 0;
            int pass = 0;
            int fail = 0;
            int overall;
            //put all data to database for touch screen

            touchscreenresult = TestPreference.getTouchScreenTest("TOUCHSCREEN", this);

            // Touch screen is one test worth the whole 100. A value other than "done" or "fail"
            // scores 0 and changes neither counter.
            if (touchscreenresult.equals("done")) {
                screenscore = 100;
                pass++;
            } else if(touchscreenresult.equals("fail")){
                screenscore = 0;
                fail++;
            }else {
                screenscore = 0;
            }

            //put all data to database for audio screen

            speakerresult = TestPreference.getSpeakerTest("SPEAKER", this);
            earpieceresult = TestPreference.getEarpieceTest("EARPIECE", this);
            microphoneresult = TestPreference.getMicrophoneTest("MICROPHONE", this);
            headphoneresult = TestPreference.getHeadphoneTest("HEADPHONE", this);

            // Four audio tests at 25 each. For example, speaker and microphone "done", earpiece
            // "fail" and headphone unset gives 50, with 2 passes and 1 fail.
            int audiocount = 0;

            if (speakerresult.equals("done")) {
                audiocount = audiocount + 25;
                pass++;
            } else if (speakerresult.equals("fail")){
                audiocount = audiocount + 0;
                fail++;
            }
            if (earpieceresult.equals("done")){
                audiocount = audiocount + 25;
                pass++;
            } else if (earpieceresult.equals("fail")){
                audiocount = audiocount + 0;
                fail++;
            }
            if (microphoneresult.equals("done")){
                audiocount = audiocount + 25;
                pass++;
            } else if (microphoneresult.equals("fail")){
                audiocount = audiocount + 0;
                fail++;
            }
            if (headphoneresult.equals("done")){
                audiocount = audiocount + 25;
                pass++;
            } else if (headphoneresult.equals("fail")){
                audiocount = audiocount + 0;
                fail++;
            }

            // Reassigned from the same keys. These are the strings passed to the database call at
            // the end.
            speakerresult = TestPreference.getSpeakerTest("SPEAKER",this);
            earpieceresult = TestPreference.getEarpieceTest("EARPIECE",this);
            microphoneresult = TestPreference.getMicrophoneTest("MICROPHONE",this);
            headphoneresult = TestPreference.getHeadphoneTest("HEADPHONE",this);
            // Always 0, 25, 50, 75 or 100.
            soundscore = audiocount;

            //put all data to database for sensor

            int sensorcount = 0;

            // Motion results are read first. Which of them count depends on the sensors found
            // below.
            accelerometerresult = TestPreference.getAccelerometerTest("ACCELEROMETER", this);
            rotationresult = TestPreference.getRotationTest("ROTATION", this);
            gyroscoperesult = TestPreference.getGyroscopeTest("GYROSCOPE", this);

            // Sensor presence decides which motion tests are scored and at what weight. A result
            // for a missing sensor is ignored.
            SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            Sensor accsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyrosensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34 = 100 when every test is "done".
            if (accsensor != null && rotsensor != null && gyrosensor != null){
                if (accelerometerresult.equals("done")) {
                    sensorcount = sensorcount + 33;
                    pass++;
                } else if(accelerometerresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }

                if (rotationresult.equals("done")){
                    sensorcount = sensorcount + 33;
                    pass++;
                } else if(rotationresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }

                if (gyroscoperesult.equals("done")){
                    sensorcount = sensorcount + 34;
                    pass++;
                } else if(gyroscoperesult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (accsensor == null && rotsensor == null){
                if (gyroscoperesult.equals("done")){
                    sensorcount = sensorcount + 100;
                    pass++;
                } else if(gyroscoperesult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (accsensor == null && gyrosensor == null){
                if (rotationresult.equals("done")){
                    sensorcount = sensorcount + 100;
                    pass++;
                } else if(rotationresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (rotsensor == null && gyrosensor == null){
                if (accelerometerresult.equals("done")){
                    sensorcount = sensorcount + 100;
                    pass++;
                } else if(accelerometerresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (accsensor == null) {
                if (rotationresult.equals("done")) {
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(rotationresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }

                if (gyroscoperesult.equals("done")) {
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(gyroscoperesult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (rotsensor == null){
                if (accelerometerresult.equals("done")){
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(accelerometerresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }

                if (gyroscoperesult.equals("done")){
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(gyroscoperesult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            } else if (gyrosensor == null){
                if (accelerometerresult.equals("done")){
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(accelerometerresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }

                if (rotationresult.equals("done")){
                    sensorcount = sensorcount + 50;
                    pass++;
                } else if(rotationresult.equals("fail")){
                    sensorcount = sensorcount + 0;
                    fail++;
                }
            }

            // Reassigned from the same keys. These values are what the record stores.
            accelerometerresult = TestPreference.getAccelerometerTest("ACCELEROMETER",this);
            rotationresult = TestPreference.getRotationTest("ROTATION",this);
            gyroscoperesult = TestPreference.getGyroscopeTest("GYROSCOPE",this);
            // Always 0, 33, 34, 50, 66, 67 or 100, depending on the branch and the results.
            motionscore = sensorcount;

            //put data to database for wireless connectivity

            int connectiviycount = 0;

            wifiresult = TestPreference.getWifiTest("WIFI", this);
            bluetoothresult = TestPreference.getBluetoothTest("BLUETOOTH", this);
            cellularresult = TestPreference.getCellularTest("CELLULAR", this);
            gpsresult = TestPreference.getGpsTest("GPS", this);

            // A null default adapter means the device has no Bluetooth, and the Bluetooth result
            // is then left out of scoring.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // No Bluetooth: Wi-Fi 33, GPS 33 and cellular 34 make up the 100.
            if (adapter == null){
                if (wifiresult.equals("done")){
                    connectiviycount = connectiviycount + 33;
                    pass++;
                } else if(wifiresult.equals("fail")){
                    fail++;
                }

                if (gpsresult.equals("done")){
                    connectiviycount = connectiviycount + 33;
                    pass++;
                } else if (gpsresult.equals("fail")) {
                    fail++;
                }

                if (cellularresult.equals("done")){
                    connectiviycount = connectiviycount + 34;
                    pass++;
                } else if (cellularresult.equals("fail")){
                    fail++;
                }
            } else if (adapter != null){
                if (wifiresult.equals("done")){
                    connectiviycount = connectiviycount + 25;
                    pass++;
                } else if(wifiresult.equals("fail")){
                    fail++;
                }

                if (gpsresult.equals("done")){
                    connectiviycount = connectiviycount + 25;
                    pass++;
                } else if (gpsresult.equals("fail")){
                    connectiviycount = connectiviycount + 0;
                    fail++;
                }

                if (bluetoothresult.equals("done")){
                    connectiviycount = connectiviycount + 25;
                    pass++;
                } else if (bluetoothresult.equals("fail")){
                    connectiviycount = connectiviycount + 0;
                    fail++;
                }

                if (cellularresult.equals("done")){
                    connectiviycount = connectiviycount + 25;
                    pass++;
                }else if (cellularresult.equals("fail")){
                    connectiviycount = connectiviycount + 0;
                    fail++;
                }
            }


            // Reassigned from the same keys for storage.
            wifiresult = TestPreference.getWifiTest("WIFI",this);
            bluetoothresult = TestPreference.getBluetoothTest("BLUETOOTH",this);
            cellularresult = TestPreference.getCellularTest("CELLULAR",this);
            gpsresult = TestPreference.getGpsTest("GPS",this);
            connectivityscore = connectiviycount;

            //put data to database for other hardwares

            int otherhardwarecount = 0;

            // All six hardware results are read up front. Which ones count depends on the API
            // level and the hardware found below.
            lightresult = TestPreference.getLightTest("LIGHT", this);
            chargerresult = TestPreference.getChargerTest("CHARGER", this);
            hardwarebuttonresult = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", this);
            vibrationresult = TestPreference.getVibrationTest("VIBRATION", this);
            proximityresult = TestPreference.getProximityTest("PROXIMITY", this);
            fingerprintresult = TestPreference.getFingerprintTest("FINGERPRINT", this);

            SensorManager sensormanager = (SensorManager)getSystemService(SENSOR_SERVICE);
            // Light and proximity presence, together with fingerprint presence on newer releases,
            // select the weighting branch.
            Sensor lightSensor = sensormanager.getDefaultSensor(Sensor.TYPE_LIGHT);

            Sensor proSensor = sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // FingerprintManager exists only from API 23 (M). Below that level the fingerprint
            // result is never scored and only the two sensors decide the weights.
            int apilevel = Build.VERSION.SDK_INT;
            if (apilevel < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Both sensors present: light, charger, button, vibration and proximity at 20
                    // each.
                    if (lightSensor != null && proSensor != null) {
                        if (lightresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 20;
                            pass++;
                        } else if (lightresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }


                        if (chargerresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 20;
                            pass++;
                        } else if (chargerresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (hardwarebuttonresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 20;
                            pass++;
                        } else if (hardwarebuttonresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (vibrationresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 20;
                            pass++;
                        } else if (vibrationresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (proximityresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 20;
                            pass++;
                        } else if (proximityresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                    } else if (lightSensor == null && proSensor == null) {
                        if (chargerresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 33;
                            pass++;
                        } else if (chargerresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (hardwarebuttonresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 33;
                            pass++;
                        } else if (hardwarebuttonresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (vibrationresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 34;
                            pass++;
                        } else if (vibrationresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }
                    } else if (lightSensor == null) {
                        if (chargerresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (chargerresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (hardwarebuttonresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (hardwarebuttonresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (vibrationresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (vibrationresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (proximityresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (proximityresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }
                    } else if (proSensor == null) {
                        if (lightresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (lightresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (chargerresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (chargerresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (hardwarebuttonresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (hardwarebuttonresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }

                        if (vibrationresult.equals("done")) {
                            otherhardwarecount = otherhardwarecount + 25;
                            pass++;
                        } else if (vibrationresult.equals("fail")) {
                            otherhardwarecount = otherhardwarecount + 0;
                            fail++;
                        }
                    }
                }
            } else {
                // From API 23 the fingerprint hardware check joins the sensor checks. A null
                // manager counts the same as no fingerprint hardware.
                FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(Context.FINGERPRINT_SERVICE);
                boolean fingerprintDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
            // Light, proximity and fingerprint all present: six tests summing to 17+16+17+17+16+17
            // = 100.
            if (lightSensor != null && proSensor != null && fingerprintDetected){
                if (lightresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 17;
                    pass++;
                } else if (lightresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 16;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 17;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 17;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (proximityresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 16;
                    pass++;
                } else if (proximityresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (fingerprintresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 17;
                    pass++;
                } else if (fingerprintresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (lightSensor == null && proSensor == null && !fingerprintDetected){
                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 33;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 33;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 34;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (lightSensor == null && proSensor == null){
                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (fingerprintresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (fingerprintresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (lightSensor == null && !fingerprintDetected){
                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (proximityresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (proximityresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (proSensor == null && !fingerprintDetected){
                if (lightresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (lightresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 25;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (lightSensor == null){
                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (proximityresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (proximityresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (fingerprintresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (fingerprintresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (proSensor == null){
                if (lightresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (lightresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (fingerprintresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (fingerprintresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            } else if (fingerprintDetected){
                otherhardwarecount = otherhardwarecount + 0;
            } else {
                // Both sensors present without fingerprint hardware: light, charger, button,
                // vibration and proximity at 20 each.
                if (lightresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (lightresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (chargerresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (chargerresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (hardwarebuttonresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (hardwarebuttonresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (vibrationresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (vibrationresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }

                if (proximityresult.equals("done")) {
                    otherhardwarecount = otherhardwarecount + 20;
                    pass++;
                } else if (proximityresult.equals("fail")) {
                    otherhardwarecount = otherhardwarecount + 0;
                    fail++;
                }
            }
        }

            // Reassigned from the same keys for storage.
            lightresult = TestPreference.getLightTest("LIGHT",this);
            chargerresult = TestPreference.getChargerTest("CHARGER",this);
            hardwarebuttonresult = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",this);
            vibrationresult = TestPreference.getVibrationTest("VIBRATION",this);
            proximityresult = TestPreference.getProximityTest("PROXIMITY",this);
            fingerprintresult = TestPreference.getFingerprintTest("FINGERPRINT",this);
            hardwarescore = otherhardwarecount;

            //put data to database for camera

            int cameracount = 0;

            // Camera results are read first. The flash feature decides below whether the
            // flashlight result counts.
            frontcameraresult = TestPreference.getFrontcameraTest("FRONTCAMERA", this);
            backcameraresult = TestPreference.getBackcameraTest("BACKCAMERA", this);
            flashlightresult = TestPreference.getFlashlightTest("FLASHLIGHT", this);

            // Flash presence comes from the package manager's system feature list, not from the
            // camera test itself.
            boolean flashlight = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            // No flash: front and back cameras at 50 each, with the flashlight result ignored.
            if (!flashlight){
                if (frontcameraresult.equals("done")) {
                    cameracount = cameracount + 50;
                    pass++;
                } else if (frontcameraresult.equals("fail")) {
                    cameracount = cameracount + 0;
                    fail++;
                }

                if (backcameraresult.equals("done")) {
                    cameracount = cameracount + 50;
                    pass++;
                } else if (backcameraresult.equals("fail")) {
                    cameracount = cameracount + 0;
                    fail++;
                }
            } else if (flashlight){
                if (frontcameraresult.equals("done")) {
                    cameracount = cameracount + 33;
                    pass++;
                } else if (frontcameraresult.equals("fail")) {
                    cameracount = cameracount + 0;
                    fail++;
                }

                if (backcameraresult.equals("done")) {
                    cameracount = cameracount + 33;
                    pass++;
                } else if (backcameraresult.equals("fail")) {
                    cameracount = cameracount + 0;
                    fail++;
                }

                if (flashlightresult.equals("done")) {
                    cameracount = cameracount + 34;
                    pass++;
                } else if (flashlightresult.equals("fail")) {
                    cameracount = cameracount + 0;
                    fail++;
                }
            } else {
                cameracount = 0;
            }

            frontcameraresult = TestPreference.getFrontcameraTest("FRONTCAMERA",this);
            backcameraresult = TestPreference.getBackcameraTest("BACKCAMERA",this);
            flashlightresult = TestPreference.getFlashlightTest("FLASHLIGHT",this);
            camerascore = cameracount;
            // The divisor is the stored total of tests, not pass + fail, so tests that were never
            // run lower the overall percentage.
            noOfTest = TestPreference.getTotalNoOfTests("NO_OF_TESTS",GpsTestActivity.this);
            // Integer arithmetic truncates. For example, 7 passes out of 9 tests gives 700 / 9 =
            // 77.
            overall = (pass*100)/noOfTest;
            // Whether a row exists was decided before scoring. updateTestRecord receives the date
            // twice, while insertTestRecord receives it once.
            if (check) {
                dbHelp.updateTestRecord(currentdate, currentdate, screenscore, touchscreenresult, soundscore, speakerresult, earpieceresult, microphoneresult, headphoneresult, motionscore, accelerometerresult, rotationresult, gyroscoperesult, connectivityscore, wifiresult, bluetoothresult, cellularresult, gpsresult, hardwarescore, lightresult, chargerresult, hardwarebuttonresult, vibrationresult, proximityresult, fingerprintresult, camerascore, frontcameraresult, backcameraresult, flashlightresult, noOfTest, pass, fail, overall);
            } else {
                dbHelp.insertTestRecord(currentdate, screenscore, touchscreenresult, soundscore, speakerresult, earpieceresult, microphoneresult, headphoneresult, motionscore, accelerometerresult, rotationresult, gyroscoperesult, connectivityscore, wifiresult, bluetoothresult,
                        cellularresult, gpsresult, hardwarescore, lightresult, chargerresult, hardwarebuttonresult, vibrationresult, proximityresult, fingerprintresult, camerascore, frontcameraresult, backcameraresult, flashlightresult, noOfTest, pass, fail, overall);
            }
        }
    }

    /**
     * Ends the test once the countdown finishes. A non-null fix counts as a pass and null as a
     * fail. Both outcomes close the start screen, open the result screen, update the connectivity
     * screen, store the result, record the day and stop every pending callback.
     */
    private void checkLocation() {
        if (!testgps)
        {
            if (mCurrentLocation != null)
            {
                // Closes the preceding start screen through its static reference before the result
                // screen opens.
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);

                // ResultTestActivity receives the test name, the outcome text and the forwarded
                // mode.
                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);

                // The connectivity screen's views are static, so they are touched only while its
                // static instance is set. A pass hides both fail markers and shows the pass
                // marker.
                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.VISIBLE);
                }


                // Must come before databaseRecord, which reads the "GPS" key to score GPS. Written
                // afterwards, the record would hold the previous outcome.
                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","done", GpsTestActivity.this);
                databaseRecord();
                // Stops deliveries now, so no callback changes mCurrentLocation between finish and
                // onDestroy.
                if (mFusedLocationClient != null)
                {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
                count.cancel();
                GpsTestActivity.this.finish();
                Bungee.slideLeft(GpsTestActivity.this);
            }
            else
            {
                // The fail path repeats the pass steps with "Test fail", the fail markers visible
                // and "fail" stored.
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);

                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);
                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.VISIBLE);
                }


                // Likewise stored before databaseRecord, so the record counts the GPS test among
                // the fails.
                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","fail", GpsTestActivity.this);
                databaseRecord();
                if (mFusedLocationClient != null)
                {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
                count.cancel();
                GpsTestActivity.this.finish();
                Bungee.slideLeft(GpsTestActivity.this);
            }
        }
        else if (testgps)
        {
            // Same decision and the same steps as the branch above. The stored outcome follows
            // only the fix.
            if (mCurrentLocation != null) {
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);

                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.VISIBLE);
                }

                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","done", GpsTestActivity.this);
                databaseRecord();
                if (mFusedLocationClient != null)
                {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
                count.cancel();
                GpsTestActivity.this.finish();
                Bungee.slideLeft(GpsTestActivity.this);
            } else {
                // No fix arrived in time, so the steps match the fail path above.
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);
                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);
                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.VISIBLE);
                }

                // Stored before databaseRecord so the fail is counted.
                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","fail", GpsTestActivity.this);
                databaseRecord();
                if (mFusedLocationClient != null)
                {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                }
                count.cancel();
                GpsTestActivity.this.finish();
                Bungee.slideLeft(GpsTestActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mFusedLocationClient != null)
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        handler.removeCallbacks(runnable);
        count.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted settings dialog restarts the request. A cancel leaves no updates, and
        // the test fails when the countdown ends.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    public void onBackPressed() {
        if (backpress)
        {
            if (!testgps)
            {
                // Same exit sequence as a failed check: close the start screen, then show the
                // result screen with "Test fail".
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);

                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);
                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.VISIBLE);
                }


                // Stored before databaseRecord so the record counts GPS as failed.
                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","fail", GpsTestActivity.this);
                databaseRecord();
            }
            else if (testgps)
            {
                // The testgps branch records the same fail, so leaving early always overwrites an
                // earlier pass.
                StartGpsTestActivity.startGpsTestActivity.finish();
                Bungee.slideLeft(GpsTestActivity.this);

                Intent intent = new Intent(GpsTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Gps");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(GpsTestActivity.this);
                if (ConnectivityTestActivity.connectivityTestActivity != null){
                    ConnectivityTestActivity.imageViewTestGpsFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.gpsResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.gpsResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false , GpsTestActivity.this);
                TestPreference.setGpsTest("GPS","fail", GpsTestActivity.this);
                databaseRecord();
            }

            // Cancels the delayed start and the countdown so checkLocation cannot run after this.
            // Location updates are removed in onDestroy.
            handler.removeCallbacks(runnable);
            count.cancel();
            backpress = false;
            GpsTestActivity.this.finish();
            Bungee.slideLeft(GpsTestActivity.this);
            super.onBackPressed();
            return;
        }
        // The first press only warns and arms the flag. Nothing resets it short of the second
        // press, so any later back press ends the test.
        QuaranorClass.ShowInfoToast(GpsTestActivity.this,"Press 'Back' to stop this test!");
        backpress = true;
    }
}
