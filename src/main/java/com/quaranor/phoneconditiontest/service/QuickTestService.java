/*
 * Runs an automatic pass over the phone's motion sensors, radios, light and proximity sensors and
 * charger as an unbound Android service, then scores every stored test result into one row per
 * day. onCreate captures sensor handles, radio switch states, SIM readiness and ten per-test flags
 * once. Each start request then calls startTesting, which, for every test it can judge, writes a
 * boolean and a "done" or "fail" string through TestPreference and immediately calls
 * databaseRecord. databaseRecord reads every stored result string back, weights each category to
 * 100 by the hardware present, counts completed and failed tests, derives a percentage and updates
 * or inserts today's row through DbHelper. Permission strings, location, SIM strength, battery
 * state and the current date come from static fields of PhoneConditionTestAppHelper, which this
 * class reads but never assigns, apart from triggering GetCurrentDateTime.
 */
package com.quaranor.phoneconditiontest.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TelephonyInfo;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.util.Set;

/**
 * A start-only service whose lifecycle callbacks run on the application's main thread, so
 * startTesting and every databaseRecord call it makes run synchronously there before
 * onStartCommand returns. No listeners, receivers or threads are created anywhere in the class.
 */
public class QuickTestService extends Service{

    /**
     * Handles looked up once in onCreate. A null Sensor means getDefaultSensor found no hardware
     * of that type, and startTesting reads these nulls to decide which motion, light and proximity
     * results it writes at all. databaseRecord repeats the same lookups itself instead of reading
     * these fields.
     */
    SensorManager sensorManager;
    Sensor sensor_acc, sensor_rot, sensor_gyr, sensor_lgt, sensor_pro;
    /**
     * Used only in onCreate to take the Wi-Fi switch state; later calls to startTesting do not
     * consult it again.
     */
    WifiManager wifimanager;
    /**
     * Snapshots from onCreate. wifi is whether the Wi-Fi radio was switched on at that moment, not
     * whether it was connected. gps_enabled keeps its default false unless the location permission
     * string was "granted" and the GPS provider was enabled. Neither is refreshed, so a second
     * start request on the same instance reuses the old values.
     */
    boolean wifi, gps_enabled;
    /**
     * Null on hardware without Bluetooth. startTesting chooses between its two connectivity blocks
     * on this field, and only the non-null block contains a Bluetooth test.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Filled only on the granted telephony path in onCreate; otherwise all three stay false. With
     * isSIM1Ready and isSIM2Ready both false, the cellular section writes no result.
     */
    boolean isSIM1Ready, isSIM2Ready, isDualSIM;
    /**
     * Set only when the telephone permission string is "granted". Its three readings are copied
     * into the SIM flags once, and the object is not used again after onCreate.
     */
    TelephonyInfo telephonyInfo;
    /**
     * Null unless the location permission string is "granted"; used once, to read whether the GPS
     * provider is enabled.
     */
    LocationManager mgr;
    /**
     * Application context set in onCreate and passed to every TestPreference call and to DbHelper.
     * It is null until onCreate has run, so startTesting and databaseRecord depend on that order.
     */
    Context context;
    /**
     * Created in onCreate. databaseRecord uses it for the today-row existence check and then for
     * either the update or the insert.
     */
    private DbHelper dbHelp;
    /**
     * Per-test flags read in onCreate. startTesting tests each one, but apart from the
     * gyroscope-only case both arms of every check make the same calls, so a flag picks which arm
     * runs without changing what gets stored. They are never reassigned after onCreate, even
     * though startTesting passes the same key strings to the setters.
     */
    boolean testacceloremeter, testrotation, testgyroscope, testwifi, testgps, testbluetooth,
            testcellular, testproximity, testlight, testcharger;

    /**
     * Returning null means clients cannot bind, so the service is driven only by start requests
     * that reach onStartCommand.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per instance before the first onStartCommand. Most of what startTesting reads from
     * fields (flags, sensors, the Wi-Fi switch, GPS state and SIM readiness) is captured here.
     * Changes on the device after this point show up only when the service is created again; the
     * Bluetooth switch and the Wi-Fi connection are the exceptions, being queried live.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // For the lifetime of this instance, TestPreference and the database helper receive the
        // application context rather than the service itself.
        context = getApplicationContext();

        // Created before any start request so databaseRecord, which startTesting calls up to ten
        // times per run, always has a helper to use.
        dbHelp = new DbHelper(context);

        // Ten flags are read once here. Nothing reloads them, so startTesting on a later start
        // request of the same instance still sees the values from creation, not the ones it wrote
        // itself.
        testacceloremeter = TestPreference.getAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", context);
        testrotation = TestPreference.getRotationTestBoolean("ROTATION_BOOLEAN", context);
        testgyroscope = TestPreference.getGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", context);
        testwifi = TestPreference.getWifiTestBoolean("WIFI_BOOLEAN", context);
        testgps = TestPreference.getGpsTestBoolean("GPS_BOOLEAN", context);
        testbluetooth = TestPreference.getBluetoothTestBoolean("BLUETOOTH_BOOLEAN", context);
        testcellular = TestPreference.getCellularTestBoolean("CELLULAR_BOOLEAN", context);
        testproximity = TestPreference.getProximityTestBoolean("PROXIMITY_BOOLEAN", context);
        testlight = TestPreference.getLightTestBoolean("LIGHT_BOOLEAN", context);
        testcharger = TestPreference.getChargerTestBoolean("CHARGER_BOOLEAN", context);

        // getDefaultSensor returns null when the device has no sensor of the requested type.
        // Accelerometer, rotation vector and gyroscope decide the motion branch of startTesting;
        // light and proximity decide its last section.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensor_lgt = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // isWifiEnabled reports only the radio switch. Whether the device is actually connected is
        // checked later, fresh each time, by isDeviceOnWifi.
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi = wifimanager.isWifiEnabled();
        // getDefaultAdapter returns null when the hardware has no Bluetooth adapter, and that null
        // selects the no-Bluetooth block in startTesting.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Together the two nested checks let only the exact string "granted" through; "denied" or
        // any other value leaves mgr null and gps_enabled false. startTesting applies the same
        // gate again before its GPS test, and the telephony block below follows the same pattern.
        if (!PhoneConditionTestAppHelper.location.equals("denied")) {
            if (PhoneConditionTestAppHelper.location.equals("granted")) {
                mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // If the provider is off at creation, gps_enabled stays false and startTesting
                // writes no GPS result at all, neither done nor fail.
                gps_enabled = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        }

        if (!PhoneConditionTestAppHelper.telephone.equals("denied")) {
            if (PhoneConditionTestAppHelper.telephone.equals("granted")) {
                // getInstance receives the service itself rather than the context field. The three
                // SIM readings are taken only here; startTesting never asks TelephonyInfo again.
                telephonyInfo = TelephonyInfo.getInstance(this);
                isSIM1Ready = telephonyInfo.isSIM1Ready();
                isSIM2Ready = telephonyInfo.isSIM2Ready();
                isDualSIM = telephonyInfo.isDualSIM();
            }
        }


    }




    /**
     * Each start request reruns startTesting with the values captured in onCreate, so repeated
     * starts repeat every preference write and every database update.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Runs to completion before the return below, on the thread that delivered the start
        // request.
        startTesting();

        // START_STICKY asks the system to recreate the service after it is killed. A recreated
        // instance runs onCreate again and may receive a null intent, which startTesting never
        // reads.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // When the user removes the app's task, stopSelf ends the started state, after which the
        // system calls onDestroy.
        stopSelf();


    }

    @Override
    public void onDestroy() {
        // Only the superclass call is needed, because this class registers no sensor listeners,
        // receivers or callbacks that would need releasing.
        super.onDestroy();


    }


    /**
     * Three independent sections run in a fixed order: motion sensors, then connectivity, then
     * light, proximity and charger. Every recorded result is a boolean plus a "done" or "fail"
     * string, followed by databaseRecord, which rebuilds the whole day's row from the stored
     * strings. One run can therefore call databaseRecord up to ten times, and the row after the
     * last call reflects all writes. Motion, light and proximity results follow from sensor
     * presence alone; no sensor readings are taken.
     */
    public void startTesting(){

        // Accelerometer, Rotation, Gyroscope
        if (sensor_acc != null && sensor_rot != null && sensor_gyr != null) {
            // Reached when all three motion sensors exist. The else-if repeats the negated flag,
            // so one of the two arms always runs, and both make identical calls. Each of the three
            // sensors is therefore stored as "done", whatever the flags were.
            if (!testacceloremeter) {

                // The string is written before databaseRecord because databaseRecord reads the
                // result strings back through TestPreference; calling it first would score the
                // previous value.
                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }else if (testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }
            if (!testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }else if (testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }
            if (!testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                // After this third call the row reflects all three motion results. The two earlier
                // calls scored the row with fewer results in place.
                databaseRecord();

            }else if (testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }
        }
        // Gyroscope only
        else if (sensor_acc == null && sensor_rot == null) {
            // When the accelerometer and rotation sensors are missing, this arm marks the
            // gyroscope as done only when the gyroscope exists. Its first arm does not call
            // databaseRecord.
            if (sensor_gyr != null && !testgyroscope) {

                // Both arms here require sensor_gyr to be non-null. When all three motion sensors
                // are null this branch is still the one chosen, both arms are skipped, and no
                // motion result is written in this run.
                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);

            }else if (sensor_gyr != null && testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }
        }
        // Rotation only
        else if (sensor_acc == null && sensor_gyr == null) {
            // Reached only with sensor_rot present: had rotation also been null, the previous
            // condition, accelerometer and rotation both null, would have matched first.
            if (!testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }else if (testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }
        }
        // Accelerometer only
        else if (sensor_rot == null && sensor_gyr == null) {
            // Reached only with sensor_acc present. A null accelerometer together with a null
            // rotation or a null gyroscope is already taken by one of the two branches above.
            if (!testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }else if (testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }
        }
        // Rotation, Gyroscope
        else if (sensor_acc == null) {
            // Only the accelerometer is missing here; any second missing motion sensor would have
            // matched an earlier branch. Example: accelerometer null with rotation and gyroscope
            // present fails the first four conditions and lands here, recording rotation and
            // gyroscope.
            if (!testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }else if (testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }
            if (!testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }else if (testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }
        }
        // Accelerometer, Gyroscope
        else if (sensor_rot == null) {
            // Only rotation is missing in this branch, so accelerometer and gyroscope are both
            // recorded as done.
            if (!testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }else if (testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }
            if (!testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }else if (testgyroscope) {

                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, context);
                TestPreference.setGyroscopeTest("GYROSCOPE", "done", context);
                databaseRecord();

            }
        }
        // Accelerometer, Rotation
        else if (sensor_gyr == null) {
            // Only the gyroscope is missing here. With this branch the chain covers all eight
            // presence combinations of the three sensors: all present goes first, each single
            // sensor and each pair has its own branch, and all absent falls into the
            // gyroscope-only branch, which then writes nothing.
            if (!testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }else if (testacceloremeter) {

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, context);
                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", context);
                databaseRecord();

            }
            if (!testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }else if (testrotation) {

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN", true, context);
                TestPreference.setRotationTest("ROTATION", "done", context);
                databaseRecord();

            }
        }

        // Bluetooth is not available
        if (mBluetoothAdapter == null) {

            // Wifi
            if (wifi) {

                // wifi is the onCreate snapshot of the radio switch. If Wi-Fi was off then,
                // neither setter is called and no Wi-Fi result is written in this run.
                if (!testwifi) {

                    // Unlike wifi, isDeviceOnWifi is asked fresh here. A radio that is on but not
                    // connected gives false and a "fail" result, and the boolean is then set to
                    // false, which the motion sections never do.
                    if (isDeviceOnWifi(getApplicationContext())) {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", true, context);
                        TestPreference.setWifiTest("WIFI", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", false, context);
                        TestPreference.setWifiTest("WIFI", "fail", context);
                        databaseRecord();

                    }
                }else if (testwifi) {

                    // The testwifi flag only chooses between two identical arms; the connection
                    // check alone decides between done and fail.
                    if (isDeviceOnWifi(getApplicationContext())) {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", true, context);
                        TestPreference.setWifiTest("WIFI", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", false, context);
                        TestPreference.setWifiTest("WIFI", "fail", context);
                        databaseRecord();

                    }
                }
            }

            // GPS
            if (!PhoneConditionTestAppHelper.location.equals("denied")) {
                if (PhoneConditionTestAppHelper.location.equals("granted")) {
                    if (gps_enabled) {
                        if (!testgps) {
                            // Reached only when the location string is "granted" and the GPS
                            // provider was on at creation. A non-null
                            // PhoneConditionTestAppHelper.currentLocation gives "done" and a null
                            // one gives "fail". This class only reads that field, so its value at
                            // call time decides the result.
                            if (PhoneConditionTestAppHelper.currentLocation != null) {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true, context);
                                TestPreference.setGpsTest("GPS", "done", context);
                                databaseRecord();

                            } else {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false, context);
                                TestPreference.setGpsTest("GPS", "fail", context);
                                databaseRecord();

                            }
                        } else if (testgps) {
                            if (PhoneConditionTestAppHelper.currentLocation != null) {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true, context);
                                TestPreference.setGpsTest("GPS", "done", context);
                                databaseRecord();

                            } else {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false, context);
                                TestPreference.setGpsTest("GPS", "fail", context);
                                databaseRecord();

                            }
                        }
                    }
                }
            }

            // Cellular
            if (!PhoneConditionTestAppHelper.telephone.equals("denied")) {
                if (PhoneConditionTestAppHelper.telephone.equals("granted")) {
                    // On a dual-SIM device SIM1 is checked first, and SIM2 only when SIM1 is not
                    // ready. Both arms grade the same PhoneConditionTestAppHelper.simStrength
                    // string, so which SIM is ready decides only whether grading happens at all.
                    // If neither is ready, no cellular result is written.
                    if (isDualSIM) {
                        if (isSIM1Ready) {
                            if (!testcellular) {
                                // Grading is by exact, case-sensitive string match. "Great",
                                // "Good" or "Moderate" gives done, and "Poor", "None" or the empty
                                // string gives fail. Any other value, for example "good", matches
                                // neither list and writes nothing.
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        } else if (isSIM2Ready) {
                            if (!testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        }
                    } else {
                        // On a single-SIM device only SIM1 readiness matters and isSIM2Ready is
                        // not consulted. A SIM1 that is not ready leaves the cellular result
                        // unwritten.
                        if (isSIM1Ready) {
                            if (!testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        }
                    }
                }
            }

        }

        // Bluetooth is available on the device.
        else if (mBluetoothAdapter != null) {

            // Wifi
            if (wifi) {

                // The Wi-Fi, GPS and cellular logic in this block repeats the no-Bluetooth block
                // call for call; the only addition is the Bluetooth section. The else-if condition
                // that opens this block is always true when reached, because the first if already
                // took the null adapter.
                if (!testwifi) {

                    if (isDeviceOnWifi(getApplicationContext())) {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", true, context);
                        TestPreference.setWifiTest("WIFI", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", false, context);
                        TestPreference.setWifiTest("WIFI", "fail", context);
                        databaseRecord();

                    }
                }else if (testwifi) {

                    if (isDeviceOnWifi(getApplicationContext())) {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", true, context);
                        TestPreference.setWifiTest("WIFI", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setWifiTestBoolean("WIFI_BOOLEAN", false, context);
                        TestPreference.setWifiTest("WIFI", "fail", context);
                        databaseRecord();

                    }
                }
            }

            // GPS
            if (!PhoneConditionTestAppHelper.location.equals("denied")) {
                if (PhoneConditionTestAppHelper.location.equals("granted")) {
                    if (gps_enabled) {
                        if (!testgps) {
                            if (PhoneConditionTestAppHelper.currentLocation != null) {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true, context);
                                TestPreference.setGpsTest("GPS", "done", context);
                                databaseRecord();

                            } else {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false, context);
                                TestPreference.setGpsTest("GPS", "fail", context);
                                databaseRecord();

                            }
                        } else if (testgps) {
                            if (PhoneConditionTestAppHelper.currentLocation != null) {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", true, context);
                                TestPreference.setGpsTest("GPS", "done", context);
                                databaseRecord();

                            } else {

                                TestPreference.setGpsTestBoolean("GPS_BOOLEAN", false, context);
                                TestPreference.setGpsTest("GPS", "fail", context);
                                databaseRecord();

                            }
                        }
                    }
                }
            }

            // Bluetooth
            if (mBluetoothAdapter.isEnabled()) {

                // Unlike Wi-Fi, the adapter's enabled state is queried live here. With Bluetooth
                // off no result is written. With it on, isDeviceBluetooth turns at least one
                // bonded device into done and zero bonded devices into fail.
                if (!testbluetooth) {

                    if (isDeviceBluetooth()) {

                        TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", true, context);
                        TestPreference.setBluetoothTest("BLUETOOTH", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false, context);
                        TestPreference.setBluetoothTest("BLUETOOTH", "fail", context);
                        databaseRecord();

                    }
                }else if (testbluetooth) {

                    if (isDeviceBluetooth()) {

                        TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", true, context);
                        TestPreference.setBluetoothTest("BLUETOOTH", "done", context);
                        databaseRecord();

                    }else {

                        TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false, context);
                        TestPreference.setBluetoothTest("BLUETOOTH", "fail", context);
                        databaseRecord();

                    }
                }
            }

            // Cellular
            if (!PhoneConditionTestAppHelper.telephone.equals("denied")) {
                if (PhoneConditionTestAppHelper.telephone.equals("granted")) {
                    // Cellular handling matches the no-Bluetooth block exactly, including SIM1
                    // precedence and the case-sensitive strength lists.
                    if (isDualSIM) {
                        if (isSIM1Ready) {
                            if (!testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        } else if (isSIM2Ready) {
                            if (!testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        }
                    } else {
                        if (isSIM1Ready) {
                            if (!testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }else if (testcellular) {
                                if (PhoneConditionTestAppHelper.simStrength.equals("Great")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Good")
                                        || PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", true, context);
                                    TestPreference.setCellularTest("CELLULAR", "done", context);
                                    databaseRecord();

                                } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor")
                                        || PhoneConditionTestAppHelper.simStrength.equals("None")
                                        || PhoneConditionTestAppHelper.simStrength.equals("")) {

                                    TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN", false, context);
                                    TestPreference.setCellularTest("CELLULAR", "fail", context);
                                    databaseRecord();

                                }
                            }
                        }
                    }
                }
            }

        }

        // Light, Proximity, Charger
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On API level M and above, fingerprint hardware presence only chooses the branch; the
            // light and proximity results do not depend on it. getSystemService may return null on
            // devices without the feature, which counts as no fingerprint hardware.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            boolean fingerprintAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected();

            // Light, Proximity, Charger
            if (sensor_lgt != null && sensor_pro != null && fingerprintAvailable) {

                // Light and proximity are marked done on presence alone. The charger depends on
                // the battery state below and is the only test in this section whose outcome can
                // vary.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                // The charger counts as done only when a battery is present and batteryStatus is
                // exactly "Charging" or "Full". Any other status, such as "Discharging", or no
                // battery at all, writes nothing, so no section of this service ever records the
                // charger as "fail".
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Charger
            else if (sensor_lgt == null && sensor_pro == null && !fingerprintAvailable) {
                // Neither sensor is present and there is no fingerprint hardware, so only the
                // charger can be recorded.
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Charger
            else if (sensor_lgt == null && sensor_pro == null) {
                // Neither sensor is present but fingerprint hardware is. The calls are the same as
                // in the branch above, because fingerprint presence never changes what is stored
                // here.
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Proximity, Charger
            else if (sensor_lgt == null && sensor_pro != null && !fingerprintAvailable) {

                // Light is missing, proximity is present and there is no fingerprint hardware:
                // proximity is marked done and the charger rule applies.
                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Light, Charger
            else if (sensor_pro == null && !fingerprintAvailable) {

                // Proximity is missing and, because the both-missing case matched earlier, light
                // is present; there is no fingerprint hardware. Light is marked done and the
                // charger rule applies.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Proximity, Charger
            else if (sensor_lgt == null) {

                // Light is missing, proximity is present and fingerprint hardware is detected. The
                // stored results are the same as in the no-fingerprint variant above.
                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Light, Charger
            else if (sensor_pro == null) {

                // Proximity is missing, light is present and fingerprint hardware is detected.
                // This stores the same results as its no-fingerprint counterpart.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Light, Proximity, Charger
            else if (!fingerprintAvailable) {

                // Both sensors are present without fingerprint hardware, and all three results are
                // written as in the first branch. Example of the chain: light present, proximity
                // null and fingerprint detected fails the first six conditions and matches the
                // proximity-null branch, recording light and charger.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }

        }
        else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // Light, Proximity, Charger
            if (sensor_lgt != null && sensor_pro != null) {

                // Before API level M there is no fingerprint lookup, so four branches cover the
                // four light and proximity combinations, and the else-if above is always true when
                // reached. Presence still decides light and proximity, and the charger rule is
                // unchanged.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Charger
            else if (sensor_lgt == null && sensor_pro == null) {
                // Neither sensor is present, so only the charger can be recorded.
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Proximity, Charger
            else if (sensor_lgt == null && sensor_pro != null) {

                if (!testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }else if (testproximity) {

                    TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN", true, context);
                    TestPreference.setProximityTest("PROXIMITY", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }
            // Light, Charger
            else if (sensor_pro == null) {

                // Reached with light present, because the both-missing case matched earlier.
                if (!testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }else if (testlight) {

                    TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, context);
                    TestPreference.setLightTest("LIGHT", "done", context);
                    databaseRecord();

                }
                if (PhoneConditionTestAppHelper.batteryPresent) {
                    if (!testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }else if (testcharger) {

                        if (PhoneConditionTestAppHelper.batteryStatus.equals("Charging")
                                || PhoneConditionTestAppHelper.batteryStatus.equals("Full")) {

                            TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN", true, context);
                            TestPreference.setChargerTest("CHARGER", "done", context);
                            databaseRecord();

                        }
                    }
                }
            }

        }

    }






    /**
     * Returns true only for a Wi-Fi network that is fully connected. getNetworkInfo gives null
     * when the device has no Wi-Fi network type. A network that is still connecting passes
     * isConnectedOrConnecting but fails isConnected, so it returns false. Being static, it uses
     * only the context it is handed.
     */
    private static boolean isDeviceOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (network != null && network.isConnectedOrConnecting() &&
                network.isAvailable() && network.isConnected() &&
                network.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Asks for the default adapter again rather than using the field. Returns true only when the
     * adapter is enabled and at least one device is bonded. An enabled adapter with no pairings
     * returns false, which startTesting records as a Bluetooth fail.
     */
    private boolean isDeviceBluetooth() {
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paireDevices = BA.getBondedDevices();
        if (BA == null || !BA.isEnabled()) {
            return false;
        } else if (paireDevices.size() > 0) {
            return true;
        }
        return false;
    }



    /**
     * Rebuilds the whole day's row from stored result strings on every call. Nothing is written
     * unless the stored TODAY_DATE matches the current date. Otherwise it scores six categories
     * out of 100 each, counts "done" and "fail" strings, computes a percentage against the stored
     * test total, and updates or inserts the row.
     */
    public void databaseRecord() {


        // This class never sets TODAY_DATE. A stored value that differs from today makes the whole
        // method do nothing, and the same value keys both the existence check and the write.
        String tooday_date = TestPreference.getTodayDate("TODAY_DATE", context);

        // GetCurrentDateTime refreshes the static current_date, so it has to run before that field
        // is read on the next line.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        String current_date = PhoneConditionTestAppHelper.current_date;

        // The comparison ignores case and trims current_date but not the stored value. On a
        // mismatch, startTesting's preference writes still happen, but no row is created or
        // changed.
        if (tooday_date.equalsIgnoreCase(current_date.trim())) {

            // Checked before any scoring; the result selects update or insert at the end.
            boolean date_exist = dbHelp.CheckTodayRecordExist(tooday_date);

            // All twenty-one result strings are read. Eleven of them (touchscreen, the four audio
            // tests, hardware button, vibration, fingerprint, both cameras and flashlight) are
            // never written by this service, so their stored values are scored as they stand.
            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", context);
            String speaker = TestPreference.getSpeakerTest("SPEAKER", context);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", context);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", context);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", context);

            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", context);
            String rotation = TestPreference.getRotationTest("ROTATION", context);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", context);

            String wifi = TestPreference.getWifiTest("WIFI", context);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", context);
            String cellular = TestPreference.getCellularTest("CELLULAR", context);
            String gps = TestPreference.getGpsTest("GPS", context);

            String light = TestPreference.getLightTest("LIGHT", context);
            String charger = TestPreference.getChargerTest("CHARGER", context);
            String hardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", context);
            String vibration = TestPreference.getVibrationTest("VIBRATION", context);
            String proximity = TestPreference.getProximityTest("PROXIMITY", context);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", context);

            String frontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", context);
            String backcamera = TestPreference.getBackcameraTest("BACKCAMERA", context);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT", context);

            // NO_OF_TESTS is the denominator of the percentage. The completed and failed counts
            // below are built independently from the strings and are not checked against it.
            int total_test = TestPreference.getTotalNoOfTests("NO_OF_TESTS", context);

            // Each category is weighted so that all of its applicable tests being "done" sums to
            // exactly 100. The first test of a category assigns its points, with a final else that
            // also gives the variable a definite value; later tests only add. A string that is
            // neither "done" nor "fail" adds no points and counts in neither tally.
            int touchscreen_points, audio_points, sensor_points, network_points, hardware_points, camera_points,
                    total_tests, completed_tests, failed_tests, percentage;

            // Both tallies start at zero on every call, so each call recounts every stored result
            // from scratch rather than adding to earlier counts.
            completed_tests = 0;
            failed_tests = 0;

            // Touchscreen is a category of its own, worth 100 points or 0.
            if (touchscreen.equals("done")) {
                touchscreen_points = 100;
                completed_tests++;
            }else if (touchscreen.equals("fail")) {
                touchscreen_points = 0;
                failed_tests++;
            }else {
                touchscreen_points = 0;
            }

            // Audio is four tests at 25 each. Example: speaker done, microphone fail, headphone
            // not yet run and earpiece done gives 50 points, with two completed and one failed.
            if (speaker.equals("done")) {
                audio_points = 25;
                completed_tests++;
            }else if (speaker.equals("fail")) {
                audio_points = 0;
                failed_tests++;
            }else {
                audio_points = 0;
            }

            if (microphone.equals("done")) {
                audio_points += 25;
                completed_tests++;
            }else if (microphone.equals("fail")) {
                audio_points += 0;
                failed_tests++;
            }

            if (headphone.equals("done")) {
                audio_points += 25;
                completed_tests++;
            }else if (headphone.equals("fail")) {
                audio_points += 0;
                failed_tests++;
            }

            if (earpiece.equals("done")) {
                audio_points += 25;
                completed_tests++;
            }else if (earpiece.equals("fail")) {
                audio_points += 0;
                failed_tests++;
            }

            // Sensor presence is looked up again here instead of using the fields from onCreate,
            // with the same seven-way split as startTesting. The weights follow the hardware:
            // three sensors share 100 as 33, 33 and 34, two share it as 50 and 50, and one takes
            // all 100.
            SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor mSensor_acceromtr = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mSensor_rotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor mSensor_gyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // Accelerometer, Rotation, Gyroscope
            if (mSensor_acceromtr != null && mSensor_rotation != null && mSensor_gyroscope != null) {

                // The gyroscope carries the spare point. Example: accelerometer and rotation done
                // with gyroscope fail gives 33 + 33 + 0 = 66, with two completed and one failed.
                if (accelerometer.equals("done")) {
                    sensor_points = 33;
                    completed_tests++;
                }else if (accelerometer.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

                if (rotation.equals("done")) {
                    sensor_points += 33;
                    completed_tests++;
                }else if (rotation.equals("fail")) {
                    sensor_points += 0;
                    failed_tests++;
                }

                if (gyroscope.equals("done")) {
                    sensor_points += 34;
                    completed_tests++;
                }else if (gyroscope.equals("fail")) {
                    sensor_points += 0;
                    failed_tests++;
                }
            }
            // Gyroscope only
            else if (mSensor_acceromtr == null && mSensor_rotation == null) {

                // This branch also catches the case with no motion sensor at all. The gyroscope
                // string is still scored then, at 100 if it reads "done".
                if (gyroscope.equals("done")) {
                    sensor_points = 100;
                    completed_tests++;
                }else if (gyroscope.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

            }
            // Rotation only
            else if (mSensor_acceromtr == null && mSensor_gyroscope == null) {

                if (rotation.equals("done")) {
                    sensor_points = 100;
                    completed_tests++;
                }else if (rotation.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

            }
            // Accelerometer only
            else if (mSensor_rotation == null && mSensor_gyroscope == null) {

                if (accelerometer.equals("done")) {
                    sensor_points = 100;
                    completed_tests++;
                }else if (accelerometer.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

            }
            // Rotation, Gyroscope
            else if (mSensor_acceromtr == null) {

                // Two sensors share 100 as 50 and 50, and the same holds for the other two-sensor
                // branches below.
                if (rotation.equals("done")) {
                    sensor_points = 50;
                    completed_tests++;
                }else if (rotation.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

                if (gyroscope.equals("done")) {
                    sensor_points += 50;
                    completed_tests++;
                }else if (gyroscope.equals("fail")) {
                    sensor_points += 0;
                    failed_tests++;
                }
            }
            // Accelerometer, Gyroscope
            else if (mSensor_rotation == null) {

                if (accelerometer.equals("done")) {
                    sensor_points = 50;
                    completed_tests++;
                }else if (accelerometer.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

                if (gyroscope.equals("done")) {
                    sensor_points += 50;
                    completed_tests++;
                }else if (gyroscope.equals("fail")) {
                    sensor_points += 0;
                    failed_tests++;
                }

            }
            // Accelerometer, Rotation
            else if (mSensor_gyroscope == null) {

                if (accelerometer.equals("done")) {
                    sensor_points = 50;
                    completed_tests++;
                }else if (accelerometer.equals("fail")) {
                    sensor_points = 0;
                    failed_tests++;
                }else {
                    sensor_points = 0;
                }

                if (rotation.equals("done")) {
                    sensor_points += 50;
                    completed_tests++;
                }else if (rotation.equals("fail")) {
                    sensor_points += 0;
                    failed_tests++;
                }

            }else {
                // This else gives sensor_points a value on every path, which Java's
                // definite-assignment rule requires before the value is passed on below.
                sensor_points = 0;
            }

            // The adapter is fetched again instead of using the field. Without one, Wi-Fi, GPS and
            // cellular share 100 as 33, 33 and 34, and the Bluetooth string is ignored entirely,
            // counting in neither tally.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Bluetooth is not available
            if (mBluetoothAdapter == null) {

                if (wifi.equals("done")) {
                    network_points = 33;
                    completed_tests++;
                }else if (wifi.equals("fail")) {
                    network_points = 0;
                    failed_tests++;
                }else {
                    network_points = 0;
                }

                if (gps.equals("done")) {
                    network_points += 33;
                    completed_tests++;
                }else if (gps.equals("fail")) {
                    network_points += 0;
                    failed_tests++;
                }

                // In the three-test split, cellular carries the spare point, so all three done
                // gives 33 + 33 + 34 = 100.
                if (cellular.equals("done")) {
                    network_points += 34;
                    completed_tests++;
                }else if (cellular.equals("fail")) {
                    network_points += 0;
                    failed_tests++;
                }
            }
            // Bluetooth is available
            else if (mBluetoothAdapter != null) {

                // With an adapter, the four network tests take 25 each. Example: Wi-Fi done, GPS
                // fail, Bluetooth done and cellular not run gives 50 points, with two completed
                // and one failed.
                if (wifi.equals("done")) {
                    network_points = 25;
                    completed_tests++;
                }else if (wifi.equals("fail")) {
                    network_points = 0;
                    failed_tests++;
                }else {
                    network_points = 0;
                }

                if (gps.equals("done")) {
                    network_points += 25;
                    completed_tests++;
                }else if (gps.equals("fail")) {
                    network_points += 0;
                    failed_tests++;
                }

                if (bluetooth.equals("done")) {
                    network_points += 25;
                    completed_tests++;
                }else if (bluetooth.equals("fail")) {
                    network_points += 0;
                    failed_tests++;
                }

                if (cellular.equals("done")) {
                    network_points += 25;
                    completed_tests++;
                }else if (cellular.equals("fail")) {
                    network_points += 0;
                    failed_tests++;
                }
            }

            else {
                // Like the sensor case, this else exists so network_points is definitely assigned
                // on every path before it is used.
                network_points = 0;
            }

            // Light and proximity presence is looked up again. Light, proximity and fingerprint
            // count toward hardware points only when their hardware exists; charger, hardware
            // button and vibration always count.
            Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                // Light, Proximity, Charger, Hardware Button, Vibration
                if (lightSensor != null && proximitySensor != null) {
                    // Before API level M, fingerprint is never scored. With both sensors, five
                    // tests take 20 each.
                    if (light.equals("done")) {
                        hardware_points = 20;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Charger, Hardware Button, Vibration
                else if (lightSensor == null && proximitySensor == null) {
                    // Neither sensor is present: charger, hardware button and vibration share 100
                    // as 33, 33 and 34, with vibration taking the spare point.
                    if (charger.equals("done")) {
                        hardware_points = 33;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 33;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 34;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Charger, Hardware Button, Vibration, Proximity
                else if (lightSensor == null && proximitySensor != null) {
                    // Proximity without light: four tests at 25 each.
                    if (charger.equals("done")) {
                        hardware_points = 25;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Light, Charger, Hardware Button, Vibration
                else if (proximitySensor == null) {
                    // Reached with light present, because the both-missing case matched above;
                    // four tests at 25 each.
                    if (light.equals("done")) {
                        hardware_points = 25;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }

                else {
                    // Keeps hardware_points definitely assigned on every path of the pre-M split.
                    hardware_points = 0;
                }
            }
            else {

                // Fingerprint hardware counts only when a FingerprintManager exists and reports
                // hardware. A null manager is treated as absent, the same rule startTesting uses.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                boolean fingerprintAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                // Light, Proximity, Fingerprint, Charger, Hardware Button, Vibration
                if (lightSensor != null && proximitySensor != null && fingerprintAvailable) {
                    // Six tests share 100 as 17, 16, 17, 17, 16 and 17, with charger and proximity
                    // one point lower. Example: everything done except proximity gives 84, and all
                    // done gives 100.
                    if (light.equals("done")) {
                        hardware_points = 17;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 16;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 17;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 17;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 16;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (fingerprint.equals("done")) {
                        hardware_points += 17;
                        completed_tests++;
                    }else if (fingerprint.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Charger, Hardware Button, Vibration
                else if (lightSensor == null && proximitySensor == null && !fingerprintAvailable) {
                    // No light, no proximity and no fingerprint: three tests split as 33, 33 and
                    // 34, the same as the pre-M case.
                    if (charger.equals("done")) {
                        hardware_points = 33;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 33;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 34;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Fingerprint, Charger, Hardware Button, Vibration
                else if (lightSensor == null && proximitySensor == null) {
                    // Neither sensor is present but fingerprint is: charger, hardware button,
                    // vibration and fingerprint take 25 each.
                    if (charger.equals("done")) {
                        hardware_points = 25;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (fingerprint.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (fingerprint.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Charger, Hardware Button, Vibration, Proximity
                else if (lightSensor == null && !fingerprintAvailable) {
                    // Light is missing, proximity is present and there is no fingerprint: four
                    // tests at 25 each.
                    if (charger.equals("done")) {
                        hardware_points = 25;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Light, Charger, Hardware Button, Vibration
                else if (proximitySensor == null && !fingerprintAvailable) {
                    // Proximity is missing, light is present and there is no fingerprint: four
                    // tests at 25 each.
                    if (light.equals("done")) {
                        hardware_points = 25;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 25;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Light, Charger, Hardware Button, Vibration, Fingerprint
                else if (proximitySensor == null) {
                    // Proximity is missing with light and fingerprint present: five tests at 20
                    // each.
                    if (light.equals("done")) {
                        hardware_points = 20;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (fingerprint.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (fingerprint.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Charger, Hardware Button, Vibration, Proximity, Fingerprint
                else if (lightSensor == null) {
                    // Light is missing with proximity and fingerprint present: five tests at 20
                    // each.
                    if (charger.equals("done")) {
                        hardware_points = 20;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (fingerprint.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (fingerprint.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                // Light, Charger, Hardware Button, Vibration, Proximity
                else if (!fingerprintAvailable) {
                    // Both sensors are present without fingerprint: five tests at 20 each.
                    // Together the branches of this split match every combination of light,
                    // proximity and fingerprint presence.
                    if (light.equals("done")) {
                        hardware_points = 20;
                        completed_tests++;
                    }else if (light.equals("fail")) {
                        hardware_points = 0;
                        failed_tests++;
                    }else {
                        hardware_points = 0;
                    }
                    if (charger.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (charger.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (hardwarebutton.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (hardwarebutton.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (vibration.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (vibration.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                    if (proximity.equals("done")) {
                        hardware_points += 20;
                        completed_tests++;
                    }else if (proximity.equals("fail")) {
                        hardware_points += 0;
                        failed_tests++;
                    }
                }
                else {
                    // Keeps hardware_points definitely assigned on every path of the API level M
                    // split.
                    hardware_points = 0;
                }
            }



            // Front and back camera always count. The flashlight counts only when the device
            // reports the camera-flash feature: with it, the three share 100 as 33, 33 and 34;
            // without it, the flashlight string is ignored and the cameras take 50 each.
            boolean flashlightAvaialble = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            // Front Camera, Back Camera, Flashlight
            if (flashlightAvaialble) {

                // Example with a flash: front done, back done and flashlight fail gives 66 points,
                // with two completed and one failed.
                if (frontcamera.equals("done")) {
                    camera_points = 33;
                    completed_tests++;
                }else if (frontcamera.equals("fail")) {
                    camera_points = 0;
                    failed_tests++;
                }else {
                    camera_points = 0;
                }

                if (backcamera.equals("done")) {
                    camera_points += 33;
                    completed_tests++;
                }else if (backcamera.equals("fail")) {
                    camera_points += 0;
                    failed_tests++;
                }

                if (flashlight.equals("done")) {
                    camera_points += 34;
                    completed_tests++;
                }else if (flashlight.equals("fail")) {
                    camera_points += 0;
                    failed_tests++;
                }

            }
            // Front Camera, Back Camera
            else if (!flashlightAvaialble) {
                if (frontcamera.equals("done")) {
                    camera_points = 50;
                    completed_tests++;
                }else if (frontcamera.equals("fail")) {
                    camera_points = 0;
                    failed_tests++;
                }else {
                    camera_points = 0;
                }
                if (backcamera.equals("done")) {
                    camera_points += 50;
                    completed_tests++;
                }else if (backcamera.equals("fail")) {
                    camera_points += 0;
                    failed_tests++;
                }
            }

            else {
                // Keeps camera_points definitely assigned, as the other categories do.
                camera_points = 0;
            }

            // Integer division truncates: 7 completed out of 19 gives 700 / 19 = 36, not 36.8.
            // total_tests must be non-zero, because dividing by zero here throws
            // ArithmeticException and then no row is written.
            total_tests = total_test;
            percentage = (completed_tests*100)/total_tests;

            // An existing row for the date is updated. Otherwise insertTestRecord adds one, so a row
            // created between the existence check and this call is not overwritten.
            if (date_exist) {
                // Both calls carry the same values in the same order, except that update takes the
                // date twice. Any change to the scored fields has to be made in both argument
                // lists.
                dbHelp.updateTestRecord(tooday_date, tooday_date, touchscreen_points, touchscreen,
                        audio_points, speaker, earpiece, microphone, headphone, sensor_points, accelerometer,
                        rotation, gyroscope, network_points, wifi, bluetooth, cellular, gps, hardware_points,
                        light, charger, hardwarebutton, vibration, proximity, fingerprint, camera_points,
                        frontcamera, backcamera, flashlight, total_tests, completed_tests, failed_tests,
                        percentage);
            }else {
                dbHelp.insertTestRecord(tooday_date, touchscreen_points, touchscreen, audio_points, speaker,
                        earpiece, microphone, headphone, sensor_points, accelerometer, rotation, gyroscope,
                        network_points, wifi, bluetooth, cellular, gps, hardware_points, light, charger,
                        hardwarebutton, vibration, proximity, fingerprint, camera_points, frontcamera,
                        backcamera, flashlight, total_tests, completed_tests, failed_tests, percentage);
            }

        }

    }



}
