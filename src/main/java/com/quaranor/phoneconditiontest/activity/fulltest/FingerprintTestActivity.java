/*
 * Runs the fingerprint step of the full test and turns every stored test status into one scored
 * database row per day. onCreate puts this activity, a DbHelper, the fingerprint preference and
 * the test mode into static fields, then starts listening through FingerprintHandler.
 * databaseRecord later reads those fields, so it must not run before onCreate. databaseRecord
 * checks which motion sensors, light and proximity sensors, Bluetooth adapter, fingerprint
 * hardware and camera flash the device has. It leaves out the tests whose hardware is missing and
 * weights each group so that a full pass scores 100, then updates today's row or inserts one.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.FingerprintHandler;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Fingerprint test: listens for a finger on the sensor through FingerprintHandler, which stores the
 * outcome, calls databaseRecord and opens the result screen. The handler reads testmode and
 * testfingerprint from here.
 */
public class FingerprintTestActivity extends AppCompatActivity {

    /**
     * Read from the FINGERPRINT_BOOLEAN preference on each onCreate. Because the field is static,
     * it outlives the screen and keeps the value of the last instance created until another
     * onCreate runs.
     */
    public static boolean testfingerprint;
    /**
     * Taken from the launching intent's "Test mode" extra. getStringExtra gives null when the
     * intent has no such extra, so any reader has to allow for null. Each new instance overwrites
     * it.
     */
    public static String testmode;
    /**
     * The context databaseRecord uses for every preference read and every system-service lookup.
     * It is set in onCreate and never cleared here, so it keeps referring to the last created
     * instance even after that instance is destroyed.
     */
    public static Activity fingerprintTestActivity;
    /**
     * Created in onCreate with this screen as its context. databaseRecord uses it both for the
     * check for today's row and for the final write, so both calls go through one helper.
     */
    public static DbHelper dbHelp;
    /**
     * Owned by this instance: created in onCreate and told to cancel in onDestroy.
     */
    FingerprintHandler fingerprintHandler;
    /**
     * Two-step back state: false means the next press only warns, and true means it finishes the
     * screen. Every new instance starts at false.
     */
    boolean backpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_test);
        // Assigned first, so the static fields databaseRecord depends on, this one and dbHelp, are
        // set before the handler starts listening at the end of onCreate.
        fingerprintTestActivity = this;
        dbHelp = new DbHelper(this);
        testfingerprint = TestPreference.getFingerprintTestBoolean("FINGERPRINT_BOOLEAN", this);
        // Read after the preference, so both values the handler reads are ready before startAuth
        // is called below.
        testmode = getIntent().getStringExtra("Test mode");

        fingerprintHandler = new FingerprintHandler(this);
        // Listening starts as the last step of onCreate, with the system FingerprintManager and
        // null as startAuth's second argument. From this point the handler may store an outcome
        // and call databaseRecord.
        fingerprintHandler.startAuth((FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE), null);
    }

    @Override
    protected void onDestroy() {
        // Cancels through the handler before super.onDestroy, pairing with the startAuth call in
        // onCreate. The static fields keep their values after this.
        fingerprintHandler.cancelAuth();
        super.onDestroy();
    }

    /**
     * Builds the per-group scores and the pass and fail counts from every stored test status. It
     * then updates today's row or inserts a new one. It reads the context and DbHelper from this
     * class's static fields, so onCreate must have run first. A status of "done" adds to the group
     * score and to test_complete. A status of "fail" only adds to test_fail. Any other value
     * counts as neither, and a null status throws on equals.
     */
    public static void databaseRecord()
    {
        ///for database
        String today_date=TestPreference.getTodayDate("TODAY_DATE",FingerprintTestActivity.fingerprintTestActivity);

        // This call must come before the date comparison, because the comparison reads
        // current_date from the helper and that value is only refreshed by this call.
        PhoneConditionTestAppHelper.GetCurrentDateTime();// updates current_date

        // Results are written to the database only when the stored test date matches the current
        // date after trimming, compared without regard to case. On any other day the whole method
        // does nothing. It throws if the stored date is null.
        if (today_date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim()))
        {
            // Looked up before any status is read. The key is the stored TODAY_DATE, which
            // StartDrawerActivity writes as the current date when it opens. Because of the outer
            // check, at this point that date matches the current one, so the row found here is the
            // current day's.
            boolean isTodayRecordID = false;
            isTodayRecordID = FingerprintTestActivity.dbHelp.CheckTodayRecordExist(today_date);

            // All twenty-one statuses are read up front, including those of tests whose hardware
            // turns out to be missing below. Each one is passed to the database write whether or
            // not it was scored, so the saved row keeps every raw status next to the group scores.
            String touchScreenStatus = TestPreference.getTouchScreenTest("TOUCHSCREEN", FingerprintTestActivity.fingerprintTestActivity);
            String speakerStatus = TestPreference.getSpeakerTest("SPEAKER", FingerprintTestActivity.fingerprintTestActivity);
            String earpieceStatus = TestPreference.getEarpieceTest("EARPIECE", FingerprintTestActivity.fingerprintTestActivity);
            String microphoneStatus = TestPreference.getMicrophoneTest("MICROPHONE", FingerprintTestActivity.fingerprintTestActivity);
            String headphoneStatus = TestPreference.getHeadphoneTest("HEADPHONE", FingerprintTestActivity.fingerprintTestActivity);
            String accelerometerStatus = TestPreference.getAccelerometerTest("ACCELEROMETER", FingerprintTestActivity.fingerprintTestActivity);
            String rotationStatus = TestPreference.getRotationTest("ROTATION", FingerprintTestActivity.fingerprintTestActivity);
            String gyroscopeStatus = TestPreference.getGyroscopeTest("GYROSCOPE", FingerprintTestActivity.fingerprintTestActivity);
            String wifiStatus = TestPreference.getWifiTest("WIFI", FingerprintTestActivity.fingerprintTestActivity);
            String bluetoothStatus = TestPreference.getBluetoothTest("BLUETOOTH", FingerprintTestActivity.fingerprintTestActivity);
            String cellularStatus = TestPreference.getCellularTest("CELLULAR", FingerprintTestActivity.fingerprintTestActivity);
            String gpsStatus = TestPreference.getGpsTest("GPS", FingerprintTestActivity.fingerprintTestActivity);
            String lightStatus = TestPreference.getLightTest("LIGHT", FingerprintTestActivity.fingerprintTestActivity);
            String chargerStatus = TestPreference.getChargerTest("CHARGER", FingerprintTestActivity.fingerprintTestActivity);
            String hardwarebuttonStatus = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", FingerprintTestActivity.fingerprintTestActivity);
            String vibrationStatus = TestPreference.getVibrationTest("VIBRATION", FingerprintTestActivity.fingerprintTestActivity);
            String proximityStatus = TestPreference.getProximityTest("PROXIMITY", FingerprintTestActivity.fingerprintTestActivity);
            String fingerprintStatus = TestPreference.getFingerprintTest("FINGERPRINT", FingerprintTestActivity.fingerprintTestActivity);
            String frontcameraStatus = TestPreference.getFrontcameraTest("FRONTCAMERA", FingerprintTestActivity.fingerprintTestActivity);
            String backcameraStatus = TestPreference.getBackcameraTest("BACKCAMERA", FingerprintTestActivity.fingerprintTestActivity);
            String flashlightStatus = TestPreference.getFlashlightTest("FLASHLIGHT", FingerprintTestActivity.fingerprintTestActivity);

            // The divisor for the completion percentage comes from storage and is not derived from
            // the hardware checks below. The scoring can leave out tests for missing sensors,
            // Bluetooth, flash or fingerprint hardware, so test_complete can stay below this total
            // even when every counted test passes.
            int no_of_tests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", FingerprintTestActivity.fingerprintTestActivity);
            // Each group score is built so that a full pass adds up to 100, with the weights split
            // across the tests that count for that group. Three tests use 33, 33 and 34, four use
            // 25 each, five use 20 each, and six use 17, 16, 17, 17, 16 and 17.
            int test_complete = 0, test_fail = 0, test_complete_percentage = 0, touchScreenGroupTest = 0, speakerGroupTest = 0, motionGroupTest = 0, wirelessGroupTest = 0, miscGroupTest = 0, cameraGroupTest = 0;

            // Touch screen is the whole of its group. A pass sets 100 outright, a fail leaves 0
            // and counts one failure, and any other status leaves both counts alone.
            if (touchScreenStatus.equals("done"))
            {
                touchScreenGroupTest = 100;
                test_complete++;
            }
            else
            {
                // Adding zero leaves the score as it was. Throughout this method a failure shows
                // only in test_fail and never as a deduction.
                if (touchScreenStatus.equals("fail"))
                {
                    touchScreenGroupTest += 0;
                    test_fail++;
                }
            }
            // The audio group counts speaker, microphone, headphone and earpiece at 25 each on
            // every device, with no hardware check. For example, speaker and earpiece done,
            // microphone failed and headphone unset give 25 + 25 = 50, with two completions and
            // one failure.
            if (speakerStatus.equals("done"))
            {
                // Plain assignment does no harm because speakerGroupTest is still zero here, and
                // the three tests that follow add to it.
                speakerGroupTest = 25;
                test_complete++;
            }
            else
            {
                if (speakerStatus.equals("fail"))
                {
                    speakerGroupTest += 0;
                    test_fail++;
                }
            }
            if (microphoneStatus.equals("done"))
            {
                speakerGroupTest += 25;
                test_complete++;
            }
            else
            {
                if (microphoneStatus.equals("fail"))
                {
                    speakerGroupTest += 0;
                    test_fail++;
                }
            }

            if (headphoneStatus.equals("done"))
            {
                speakerGroupTest += 25;
                test_complete++;
            }
            else
            {
                if (headphoneStatus.equals("fail"))
                {
                    speakerGroupTest += 0;
                    test_fail++;
                }
            }

            // The earpiece is scored last in the audio group even though its status was read
            // before microphone and headphone. The order does not matter, because each pass adds
            // the same 25.
            if (earpieceStatus.equals("done"))
            {
                speakerGroupTest += 25;
                test_complete++;

            } else {
                if (earpieceStatus.equals("fail")) {
                    speakerGroupTest += 0;
                    test_fail++;
                }
            }

            // getDefaultSensor returns null when the device has no sensor of that type, and these
            // three nulls alone choose the motion branch below. A status stored for a missing
            // sensor is never looked at, so it adds to neither count.
            SensorManager sm_ = (SensorManager) FingerprintTestActivity.fingerprintTestActivity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sm_accelerometer = sm_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor sm_rotationvector = sm_.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor sm_gyroscope = sm_.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // The weights of the motion tests depend on which sensors this device reports. All
            // three present gives 33, 33 and 34. A single present sensor gets 100. Two present
            // sensors get 50 each. The final else is reached only when all three are absent.
            if ((sm_accelerometer != null) && (sm_rotationvector != null) && (sm_gyroscope != null))
            {
                // All three sensors present. Example: accelerometer done, rotation failed and
                // gyroscope done give 33 + 34 = 67, with two completions and one failure. All
                // three done give 33 + 33 + 34 = 100.
                if (accelerometerStatus.equals("done"))
                {
                    motionGroupTest = 33;
                    test_complete++;
                }
                else
                {
                    if (accelerometerStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
                if (rotationStatus.equals("done"))
                {
                    motionGroupTest += 33;
                    test_complete++;
                }
                else
                {
                    if (rotationStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
                // The gyroscope carries 34 rather than 33, so the three weights add up to exactly
                // 100.
                if (gyroscopeStatus.equals("done"))
                {
                    motionGroupTest += 34;
                    test_complete++;
                } else {
                    if (gyroscopeStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if ((sm_accelerometer == null) && (sm_rotationvector == null))
            {
                // Only the gyroscope exists here, so it carries the whole group: done gives 100,
                // and failed gives 0 with one failure. The branches with two missing sensors have
                // to come before the ones that test a single missing sensor. If the order were
                // swapped, a device with only a gyroscope would match sm_accelerometer == null and
                // be scored on rotation and gyroscope at 50 each.
                if (gyroscopeStatus.equals("done"))
                {
                    motionGroupTest += 100;
                    test_complete++;
                }
                else
                {
                    if (gyroscopeStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if ((sm_accelerometer == null) && (sm_gyroscope == null))
            {
                // Only the rotation vector sensor exists, so its result alone decides between 100
                // and 0. The accelerometer and gyroscope statuses are skipped, even a stored fail.
                if (rotationStatus.equals("done"))
                {
                    motionGroupTest += 100;
                    test_complete++;
                }
                else
                {
                    if (rotationStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if ((sm_rotationvector == null) && (sm_gyroscope == null))
            {
                // Only the accelerometer exists. The gyroscope and rotation statuses are skipped,
                // so neither adds to test_complete or test_fail.
                if (accelerometerStatus.equals("done"))
                {
                    motionGroupTest += 100;
                    test_complete++;
                }
                else
                {
                    if (accelerometerStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if ((sm_accelerometer == null))
            {
                if (rotationStatus.equals("done"))
                {
                    // This is plain assignment and not +=, because it is the first contribution in
                    // this branch and the score starts at zero.
                    motionGroupTest = 50;
                    test_complete++;
                }
                else
                {
                    if (rotationStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
                if (gyroscopeStatus.equals("done"))
                {
                    motionGroupTest += 50;
                    test_complete++;
                }
                else
                {
                    if (gyroscopeStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if (sm_rotationvector == null)
            {
                // Accelerometer and gyroscope present, rotation vector missing: each counts 50.
                // For example, accelerometer done with gyroscope failed gives 50, with one
                // completion and one failure.
                if (accelerometerStatus.equals("done"))
                {
                    motionGroupTest = 50;
                    test_complete++;
                }
                else
                {
                    if (accelerometerStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
                if (gyroscopeStatus.equals("done"))
                {
                    motionGroupTest += 50;
                    test_complete++;
                }
                else
                {
                    if (gyroscopeStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if (sm_gyroscope == null)
            {
                // Accelerometer and rotation vector present, gyroscope missing: the gyroscope
                // status is skipped and the other two share 50 and 50.
                if (accelerometerStatus.equals("done"))
                {
                    motionGroupTest = 50;
                    test_complete++;
                } else
                {
                    if (accelerometerStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
                if (rotationStatus.equals("done"))
                {
                    motionGroupTest += 50;
                    test_complete++;
                }
                else
                {
                    if (rotationStatus.equals("fail"))
                    {
                        motionGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else
                motionGroupTest = 0;


            BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
            // Bluetooth only counts when the device reports an adapter. Without one, wifi, GPS and
            // cellular share 33, 33 and 34. With one, all four tests get 25 each. The trailing
            // else can never be reached.
            if (BTAdapter == null)
            {
                // No adapter, so the bluetooth status is read but neither scored nor counted.
                // Example: wifi and GPS done with cellular failed give 33 + 33 = 66, with two
                // completions and one failure.
                if (wifiStatus.equals("done"))
                {
                    wirelessGroupTest = 33;
                    test_complete++;
                }
                else
                {
                    if (wifiStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
                if (gpsStatus.equals("done"))
                {
                    wirelessGroupTest += 33;
                    test_complete++;
                } else {
                    if (gpsStatus.equals("fail")) {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
                // Cellular takes the 34 in this three-way split, which makes a full pass exactly
                // 100.
                if (cellularStatus.equals("done"))
                {
                    wirelessGroupTest += 34;
                    test_complete++;
                }
                else
                {
                    if (cellularStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else if (BTAdapter != null)
            {
                // Adapter present: four tests at 25 each. All four done give 100 with four
                // completions, and only bluetooth failing gives 75.
                if (wifiStatus.equals("done"))
                {
                    wirelessGroupTest = 25;
                    test_complete++;
                }
                else
                {
                    if (wifiStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
                if (gpsStatus.equals("done"))
                {
                    wirelessGroupTest += 25;
                    test_complete++;
                }
                else
                {
                    if (gpsStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
                // Bluetooth is scored only in this branch, where the device reports an adapter.
                if (bluetoothStatus.equals("done"))
                {
                    wirelessGroupTest += 25;
                    test_complete++;
                }
                else
                {
                    if (bluetoothStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
                if (cellularStatus.equals("done"))
                {
                    wirelessGroupTest += 25;
                    test_complete++;
                }
                else
                {
                    if (cellularStatus.equals("fail"))
                    {
                        wirelessGroupTest += 0;
                        test_fail++;
                    }
                }
            }
            else
                wirelessGroupTest = 0;

            // Light and proximity presence is checked the same way as the motion sensors, with a
            // separate SensorManager lookup for each. A null drops that test out of the misc group
            // in either API branch below.
            Sensor Light_=((SensorManager) FingerprintTestActivity.fingerprintTestActivity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor Proximity_=((SensorManager) FingerprintTestActivity.fingerprintTestActivity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Before API 23 there is no fingerprint service to ask, so the misc group is scored
            // from light, proximity, charger, hardware button and vibration only. The inner
            // version check repeats the outer one, so its else can never be reached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Before API 23 with both sensors present: five tests at 20 each. For example,
                    // light, charger and vibration done with the other two failed give 60, with
                    // three completions and two failures. The fingerprint status is never scored
                    // in this API branch.
                    if ((Light_ != null) && (Proximity_ != null))
                    {
                        if (lightStatus.equals("done"))
                        {
                            miscGroupTest = 20;
                            test_complete++;
                        }
                        else
                        {
                            if (lightStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (chargerStatus.equals("done"))
                        {
                            miscGroupTest += 20;
                            test_complete++;
                        }
                        else
                        {
                            if (chargerStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;

                            }
                        }
                        if (hardwarebuttonStatus.equals("done"))
                        {
                            miscGroupTest += 20;
                            test_complete++;
                        }
                        else
                        {
                            if (hardwarebuttonStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;

                            }
                        }

                        if (vibrationStatus.equals("done"))
                        {
                            miscGroupTest += 20;
                            test_complete++;
                        }
                        else
                        {
                            if (vibrationStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (proximityStatus.equals("done"))
                        {
                            miscGroupTest += 20;
                            test_complete++;
                        }
                        else
                        {
                            if (proximityStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                    }
                    else if ((Light_ == null) && (Proximity_ == null))
                    {
                        // Neither sensor present: only charger, hardware button and vibration
                        // count, at 33, 33 and 34. The light and proximity statuses are skipped.
                        if (chargerStatus.equals("done"))
                        {
                            miscGroupTest = 33;
                            test_complete++;

                        } else {
                            if (chargerStatus.equals("fail")) {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (hardwarebuttonStatus.equals("done"))
                        {
                            miscGroupTest += 33;
                            test_complete++;
                        } else
                        {
                            if (hardwarebuttonStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }

                        if (vibrationStatus.equals("done"))
                        {
                            miscGroupTest += 34;
                            test_complete++;
                        } else
                        {
                            if (vibrationStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }

                    }
                    else if ((Light_ == null))
                    {
                        // Light sensor missing, proximity present: charger, hardware button,
                        // vibration and proximity count at 25 each.
                        if (chargerStatus.equals("done"))
                        {
                            miscGroupTest = 25;
                            test_complete++;
                        }
                        else
                        {
                            if (chargerStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (hardwarebuttonStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (hardwarebuttonStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }

                        if (vibrationStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (vibrationStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }

                        if (proximityStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (proximityStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                    }
                    else if ((Proximity_ == null))
                    {
                        // Proximity missing, light present: light, charger, hardware button and
                        // vibration count at 25 each, so a failing charger alone gives 75.
                        if (lightStatus.equals("done"))
                        {
                            miscGroupTest = 25;
                            test_complete++;
                        } else
                        {
                            if (lightStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (chargerStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (chargerStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                        if (hardwarebuttonStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (hardwarebuttonStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }

                        if (vibrationStatus.equals("done"))
                        {
                            miscGroupTest += 25;
                            test_complete++;
                        }
                        else
                        {
                            if (vibrationStatus.equals("fail"))
                            {
                                miscGroupTest += 0;
                                test_fail++;
                            }
                        }
                    }
                    else
                        miscGroupTest = 0;
                }
                else
                    miscGroupTest = 0;
            }
            else
                {

                // FingerprintManager and FINGERPRINT_SERVICE exist only from API 23, which is why
                // this lookup sits in the branch for API 23 and later.
                FingerprintManager fingerprintManager=(FingerprintManager)FingerprintTestActivity.fingerprintTestActivity.getSystemService(Context.FINGERPRINT_SERVICE);
                // isHardwareDetected tells whether the device has fingerprint hardware. When it is
                // false, the fingerprint status drops out of the misc group in the same way as the
                // status of a missing light or proximity sensor.
                boolean isFingerprintManagerDetected=fingerprintManager.isHardwareDetected();

                // The misc weights depend on which of the light sensor, the proximity sensor and
                // the fingerprint hardware are present. The tests that count always share a total
                // of 100.
                if ((Light_ != null) && (Proximity_ != null) && (isFingerprintManagerDetected))
                {
                    // Light, proximity and fingerprint all present: six tests weighted 17, 16, 17,
                    // 17, 16 and 17, in the order they are checked. Example: everything done
                    // except charger and proximity gives 17 × 4 = 68, with four completions and
                    // two failures.
                    if (lightStatus.equals("done"))
                    {
                        miscGroupTest = 17;
                        test_complete++;
                    }
                    else
                    {
                        if (lightStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest += 16;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 17;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 17;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    if (proximityStatus.equals("done"))
                    {
                        miscGroupTest += 16;
                        test_complete++;
                    }
                    else
                    {
                        if (proximityStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    // The fingerprint test is scored only in the API 23 branches where
                    // isHardwareDetected returned true. Here its 17 completes 17 + 16 + 17 + 17 +
                    // 16 + 17 = 100.
                    if (fingerprintStatus.equals("done"))
                    {
                        miscGroupTest += 17;
                        test_complete++;
                    }
                    else
                    {
                        if (fingerprintStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                }
                else if ((Light_ == null) && (Proximity_ == null) && (isFingerprintManagerDetected == false))
                {
                    // None of the three present: the same three-test split as before API 23, with
                    // charger 33, hardware button 33 and vibration 34.
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest = 33;
                        test_complete++;

                    } else {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 33;
                        test_complete++;
                    } else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 34;
                        test_complete++;
                    } else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                }
                else if ((Light_ == null) && (Proximity_ == null))
                {
                    // Both sensors missing but fingerprint hardware present: charger, hardware
                    // button, vibration and fingerprint count at 25 each.
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest = 25;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    // Fingerprint's 25 is the fourth quarter of this branch's 100.
                    if (fingerprintStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (fingerprintStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }


                }
                else if ((Light_ == null) && (isFingerprintManagerDetected == false))
                {
                    // Light and fingerprint missing, proximity present: charger, hardware button,
                    // vibration and proximity count at 25 each. This branch has to stay above the
                    // plain Light_ == null branch. If it came after that branch, such a device
                    // would be scored at 20 a test with the fingerprint status included.
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest = 25;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    if (proximityStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;

                    }
                    else
                    {
                        if (proximityStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                }
                else if ((Proximity_ == null ) && (isFingerprintManagerDetected == false))
                {
                    // Proximity and fingerprint missing, light present: light, charger, hardware
                    // button and vibration count at 25 each.
                    if (lightStatus.equals("done"))
                    {
                        miscGroupTest = 25;
                        test_complete++;
                    } else
                    {
                        if (lightStatus.equals("fail")) {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 25;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                }
                else if (Light_ == null)
                {
                    // Only the light sensor missing: five tests at 20 each, with proximity and
                    // fingerprint included.
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest = 20;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    if (proximityStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (proximityStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                    // With fingerprint hardware detected, its result is the fifth 20 in this
                    // branch.
                    if (fingerprintStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;

                    }
                    else
                    {
                        if (fingerprintStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                }
                else if (Proximity_ == null)
                {
                    // Only proximity missing: light, charger, hardware button, vibration and
                    // fingerprint count at 20 each, so all done give 100.
                    if (lightStatus.equals("done"))
                    {
                        miscGroupTest = 20;
                        test_complete++;
                    }
                    else
                    {
                        if (lightStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    }
                    else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    if (fingerprintStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;

                    }
                    else
                    {
                        if (fingerprintStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }

                }
                else if (isFingerprintManagerDetected == true)
                    miscGroupTest = 0;
                else {
                    // Reached when light and proximity are both present but no fingerprint
                    // hardware was detected: five tests at 20 each, without fingerprint.
                    if (lightStatus.equals("done"))
                    {
                        miscGroupTest = 20;
                        test_complete++;
                    }
                    else
                    {
                        if (lightStatus.equals("fail")) {
                            miscGroupTest += 0;
                            test_fail++;
                        }
                    }
                    if (chargerStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    } else
                    {
                        if (chargerStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }
                    if (hardwarebuttonStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    } else
                    {
                        if (hardwarebuttonStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    if (vibrationStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    } else
                    {
                        if (vibrationStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                    // Proximity is the fifth test here because its sensor exists. The fingerprint
                    // status is not checked in this branch.
                    if (proximityStatus.equals("done"))
                    {
                        miscGroupTest += 20;
                        test_complete++;
                    } else
                    {
                        if (proximityStatus.equals("fail"))
                        {
                            miscGroupTest += 0;
                            test_fail++;

                        }
                    }

                }
            }




            // The flashlight test counts toward the camera group only when the device reports a
            // camera flash. Without a flash, the two cameras get 50 each. With a flash, the split
            // is 33, 33 and 34.
            boolean camera_flash = FingerprintTestActivity.fingerprintTestActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (camera_flash == false)
            {
                // No flash: front and back cameras count at 50 each and the flashlight status is
                // skipped. Example: front done and back failed give 50, with one completion and
                // one failure.
                if (frontcameraStatus.equals("done"))
                {
                    cameraGroupTest = 50;
                    test_complete++;
                }
                else if (frontcameraStatus.equals("fail"))
                {
                    cameraGroupTest += 0;
                    test_fail++;

                }
                if (backcameraStatus.equals("done"))
                {
                    cameraGroupTest += 50;
                    test_complete++;
                }
                else if (backcameraStatus.equals("fail"))
                {
                    cameraGroupTest += 0;
                    test_fail++;

                }
            }
            else if (camera_flash == true)
            {

                // With a flash, all three count. Front and back done with flashlight failed give
                // 33 + 33 = 66, with two completions and one failure.
                if (frontcameraStatus.equals("done"))
                {
                    cameraGroupTest = 33;
                    test_complete++;
                }
                else if (frontcameraStatus.equals("fail"))
                {
                    // A failed front camera leaves the score at zero and only adds to test_fail.
                    test_fail++;

                }
                if (backcameraStatus.equals("done"))
                {
                    cameraGroupTest += 33;
                    test_complete++;
                }
                else if (backcameraStatus.equals("fail"))
                {
                    cameraGroupTest += 0;
                    test_fail++;

                }
                // The flashlight is scored only in this branch, and its 34 completes the 100.
                if (flashlightStatus.equals("done"))
                {
                    cameraGroupTest += 34;
                    test_complete++;
                }
                else if (flashlightStatus.equals("fail"))
                {
                    cameraGroupTest += 0;
                    test_fail++;

                }
            }
            else
                cameraGroupTest = 0;

            // The completion percentage divides by the stored total number of tests, so a stored
            // total of zero throws ArithmeticException here. Integer division truncates the
            // result, so 7 completed out of 20 gives 35 and 2 out of 3 gives 66.
            test_complete_percentage = test_complete * 100 / no_of_tests;

            // An existing row for today is updated in place. Otherwise a new row is inserted, so
            // each date keeps a single record.
            if (isTodayRecordID)
            {
                // The update takes the stored date twice, then the same values in the same order
                // as the insert below: each group score before its statuses, then the stored
                // total, the pass and fail counts and the percentage.
                dbHelp.updateTestRecord(today_date, today_date, touchScreenGroupTest, touchScreenStatus, speakerGroupTest, speakerStatus, earpieceStatus, microphoneStatus,
                        headphoneStatus, motionGroupTest, accelerometerStatus, rotationStatus, gyroscopeStatus, wirelessGroupTest, wifiStatus, bluetoothStatus, cellularStatus,
                        gpsStatus, miscGroupTest, lightStatus, chargerStatus, hardwarebuttonStatus, vibrationStatus, proximityStatus, fingerprintStatus, cameraGroupTest, frontcameraStatus,
                        backcameraStatus, flashlightStatus, no_of_tests, test_complete, test_fail, test_complete_percentage);
            }
            else
            {
                // Writes a new row for the stored date. The values match the update call above,
                // apart from its extra leading date.
                dbHelp.insertTestRecord(today_date, touchScreenGroupTest, touchScreenStatus, speakerGroupTest, speakerStatus, earpieceStatus, microphoneStatus,
                        headphoneStatus, motionGroupTest, accelerometerStatus, rotationStatus, gyroscopeStatus, wirelessGroupTest, wifiStatus, bluetoothStatus, cellularStatus,
                        gpsStatus, miscGroupTest, lightStatus, chargerStatus, hardwarebuttonStatus, vibrationStatus, proximityStatus,fingerprintStatus, cameraGroupTest, frontcameraStatus,
                        backcameraStatus, flashlightStatus, no_of_tests, test_complete, test_fail, test_complete_percentage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // As in the other tests, the first press only warns; the second closes the test without
        // recording a result.
        if (backpress) {
            backpress = false;
            finish();
            // Slide-left exit animation, the same transition TestHistoryActivity uses when going
            // back.
            Bungee.slideLeft(FingerprintTestActivity.this);
        } else {
            // No timeout resets backpress, so a second press at any later time closes the screen,
            // not only one that comes soon after the toast.
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
