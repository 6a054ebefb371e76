/*
 * Runs the hardware button test as a three-step prompt: volume down, then volume up, then the
 * power button pressed once and again to unlock, with a cancel control that records the test as
 * failed. onCreate publishes this instance, a DbHelper and the prompt TextView through static
 * fields and registers a PowerButtonPressReceiver for screen on and off broadcasts, while
 * onKeyDown moves the static check counter through the two volume steps. The static databaseRecord
 * method reads every test status saved through TestPreference, turns them into group scores and
 * completion counts, and inserts or updates today's row through DbHelper. It reads fields that
 * onCreate assigns, so onCreate must have run before it is called.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;
import com.quaranor.phoneconditiontest.receiver.PowerButtonPressReceiver;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Screen for the hardware button test. Most of its state sits in public static fields, which other
 * classes can reach without holding the instance; those fields are only assigned once onCreate has
 * run, and until then they are null, zero or left over from an earlier instance.
 */
public class HardwareButtonTestActivity extends AppCompatActivity
{
    /**
     * Matches ACTION_SCREEN_ON and ACTION_SCREEN_OFF; built in onCreate and used here only to
     * register mReceiver.
     */
    IntentFilter filter;
    /**
     * Saved pass flag of this test, loaded from TestPreference under HARDWAREBUTTON_BOOLEAN in
     * onCreate. The cancel handler branches on it, and both branches store false back under the
     * same key before the screen closes.
     */
    public static boolean testhardwarebutton;
    /**
     * Receiver for the screen on and off broadcasts, constructed with this activity. It is
     * registered once in onCreate and unregistered on the cancel path or on the confirmed Back
     * press, before the screen finishes.
     */
    public static PowerButtonPressReceiver mReceiver;
    /**
     * Taken from SENSOR_SERVICE in onCreate to look up the light and proximity sensors.
     */
    SensorManager sensorManager_;
    /**
     * Default light and proximity sensors, or null on a device without that sensor type, since
     * getDefaultSensor returns null for a missing type.
     */
    public static Sensor sensor_lgt, sensor_pro;
    /**
     * Arms the two-press exit: the first Back sets it, the second Back finishes the test. The
     * cancel path and the exit path both clear it.
     */
    boolean backpress=false;
    /**
     * Prompt line that onKeyDown rewrites after each successful volume step.
     */
    public static TextView textDone;
    /**
     * Step counter of the button sequence: 0 waits for volume down, 1 waits for volume up, 2 means
     * both volume steps are done and the power button prompt is showing. Because it is static it
     * keeps its value across instances, which is why the cancel and Back paths set it to 0 before
     * closing.
     */
    public static int check=0;
    /**
     * This instance, published in onCreate; databaseRecord uses it as the Context for preferences,
     * system services and the package manager.
     */
    public static Activity hardwarebuttonTestActivity;
    /**
     * Database helper created in onCreate; databaseRecord uses it to check for, insert or update
     * today's record.
     */
    public static DbHelper dbHelp;
    RelativeLayout relativeLayoutCancel;
    /**
     * Value of the Test mode extra from the starting intent, or null if the caller gave none;
     * forwarded unchanged to ResultTestActivity on cancel.
     */
    public static String testmode;
    /**
     * Loads the saved flag, publishes the static fields, resolves the sensors, registers the
     * screen receiver and wires the cancel control. The static assignments here are what
     * databaseRecord and other readers of this class's static fields depend on, so they must stay
     * ahead of anything that can trigger a record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardwarebutton_test);

        // Read before the listener below is created, because the cancel handler decides its branch
        // from this value.
        testhardwarebutton= TestPreference.getHardwareButtonTestBoolean("HARDWAREBUTTON_BOOLEAN",HardwareButtonTestActivity.this);

        // Assigning the static helper and instance here is what makes the static databaseRecord
        // usable; before this line both are null or still point at an earlier instance.
        dbHelp=new DbHelper(this);
        hardwarebuttonTestActivity=this;
        
        textDone = (TextView) findViewById(R.id.text_done);
        relativeLayoutCancel=(RelativeLayout) findViewById(R.id.relativelayout_cancel_test);

        // Each sensor lookup yields null where the device lacks that sensor; nothing in onCreate
        // requires them to be present.
        sensorManager_ = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
        sensor_lgt=sensorManager_.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro=sensorManager_.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // getStringExtra returns null when no Test mode extra was supplied, and that null is
        // passed on as is.
        Intent intent_=getIntent();
        testmode =intent_.getStringExtra("Test mode");

        // No branch of onKeyDown handles the power key; the power step is observed through these
        // screen on and off broadcasts instead.
        filter=new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is handed this activity in its constructor; how it reacts to each broadcast
        // is decided inside PowerButtonPressReceiver.
        mReceiver=new PowerButtonPressReceiver(this);
        registerReceiver(mReceiver, filter);

        // Cancel marks the test as failed at whatever step the sequence has reached, hands off to
        // the result screen and closes this one.
        relativeLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reset first, since check is static and would otherwise make the next run of the
                // test start at a later step.
                check = 0;
                // Both branches do the same work, so whichever value the stored flag holds,
                // cancelling records the hardware button test as a fail.
                if (testhardwarebutton == false) {
                    // Closes the screen that launched this test through its static reference, so
                    // it is not left on the back stack beneath the result screen.
                    StartHardwareButtonTestActivity.startHardwarebuttonTestActivity.finish(); //closing StartHardwareButton test activity
                    Bungee.slideLeft(HardwareButtonTestActivity.this);
                    // The result screen receives which test ran, that it failed, and the mode this
                    // test was started in.
                    Intent intentresulthardwarebuttontest = new Intent(HardwareButtonTestActivity.this, ResultTestActivity.class);
                    intentresulthardwarebuttontest.putExtra("Activity", "Hardwarebutton");
                    intentresulthardwarebuttontest.putExtra("Result", "Test fail");
                    intentresulthardwarebuttontest.putExtra("Test mode", testmode);
                    startActivity(intentresulthardwarebuttontest);
                    Bungee.slideRight(HardwareButtonTestActivity.this);
                    // The summary screen is touched only while its static instance is non-null;
                    // its fail icon and fail label are shown and its pass label hidden.
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
                        HardwareTestActivity.hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultFail.setVisibility(View.VISIBLE);
                    }
                    // Both preferences are written before databaseRecord runs because it reads the
                    // HARDWAREBUTTON status back from TestPreference; reversing the order would
                    // store the previous status in today's record.
                    TestPreference.setHardwareButtonTestBoolean("HARDWAREBUTTON_BOOLEAN", false, HardwareButtonTestActivity.this);
                    TestPreference.setHardwareButtonTest("HARDWAREBUTTON", "fail", HardwareButtonTestActivity.this);
                    // Static call that depends on hardwarebuttonTestActivity and dbHelp having
                    // been set by onCreate above.
                    HardwareButtonTestActivity.databaseRecord();

                }
                else if (testhardwarebutton == true)
                {
                    // Same sequence as the first branch: close the launcher, open the result
                    // screen with a fail, update the summary screen, store the fail and write the
                    // record.
                    StartHardwareButtonTestActivity.startHardwarebuttonTestActivity.finish(); //closing StartHardwareButton test activity
                    Bungee.slideLeft(HardwareButtonTestActivity.this);
                    Intent intentresulthardwarebuttontest = new Intent(HardwareButtonTestActivity.this, ResultTestActivity.class);
                    intentresulthardwarebuttontest.putExtra("Activity", "Hardwarebutton");
                    intentresulthardwarebuttontest.putExtra("Result", "Test fail");
                    intentresulthardwarebuttontest.putExtra("Test mode", testmode);
                    startActivity(intentresulthardwarebuttontest);
                    Bungee.slideRight(HardwareButtonTestActivity.this);
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
                        HardwareTestActivity.hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.hardwarebuttonResultFail.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setHardwareButtonTestBoolean("HARDWAREBUTTON_BOOLEAN", false, HardwareButtonTestActivity.this);
                    TestPreference.setHardwareButtonTest("HARDWAREBUTTON", "fail", HardwareButtonTestActivity.this);
                    HardwareButtonTestActivity.databaseRecord();
                }
                HardwareButtonTestActivity.this.backpress=false;
                // Stops the screen broadcasts reaching the receiver before this screen finishes;
                // onDestroy repeats the call and tolerates the second one.
                HardwareButtonTestActivity.this.unregisterReceiver(mReceiver);
                HardwareButtonTestActivity.this.finish();
                Bungee.slideLeft(HardwareButtonTestActivity.this);
            }
        });
    }

    /**
     * Advances the volume part of the sequence. Only the key expected at the current step is
     * consumed by returning true; every other key, including the wrong volume key, falls through
     * to super. Example: pressing volume up while check is 0 changes nothing here, so the user
     * must press volume down first, then volume up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(check==0)
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            {
                // Step 0 to 1 happens only on volume down; the prompt then asks for volume up.
                check=1;
                textDone.setText("Press volume up button once.");
                return true;
            }
        }
        else if(check==1)
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                // Step 1 to 2; from here on no key is consumed by this method and the prompt hands
                // the last step to the power button.
                check=2;
                textDone.setText("Press power button once and then again press power button to unlock screen.");
                return true;
            }
        }
        // Keys that do not match the current step, and every key once check is 2, get the default
        // Activity handling.
        return super.onKeyDown(keyCode,event);
    }


    /**
     * Builds today's summary row from all saved test statuses. A status counts only if it equals
     * done or fail: done adds to test_complete and to its group score, fail adds to test_fail and
     * nothing to the score, and any other value counts as neither. Each group score is out of 100,
     * split over the tests whose hardware the device reports at call time, with rounding
     * remainders put on one or two tests. Nothing is written unless the stored TODAY_DATE matches
     * the current date.
     */
    public static void databaseRecord()
    {
        ///for database
        String today_date=TestPreference.getTodayDate("TODAY_DATE",HardwareButtonTestActivity.hardwarebuttonTestActivity);

        // Must run before the comparison, because the comparison reads the static current_date
        // that this call refreshes.
        PhoneConditionTestAppHelper.GetCurrentDateTime();// updates current_date

        // Case-insensitive match against the trimmed current date; on a mismatch the whole method
        // returns without touching the database.
        if (today_date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim()))
        {
            // Decides at the end whether today's row is updated or a new one inserted.
            boolean isTodayRecordID = false;
            isTodayRecordID = HardwareButtonTestActivity.dbHelp.CheckTodayRecordExist(today_date);

            // Every status is read by its key from TestPreference; only the exact strings done and
            // fail affect the counts below.
            String touchScreenStatus = TestPreference.getTouchScreenTest("TOUCHSCREEN", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String speakerStatus = TestPreference.getSpeakerTest("SPEAKER", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String earpieceStatus = TestPreference.getEarpieceTest("EARPIECE", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String microphoneStatus = TestPreference.getMicrophoneTest("MICROPHONE", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String headphoneStatus = TestPreference.getHeadphoneTest("HEADPHONE", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String accelerometerStatus = TestPreference.getAccelerometerTest("ACCELEROMETER", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String rotationStatus = TestPreference.getRotationTest("ROTATION", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String gyroscopeStatus = TestPreference.getGyroscopeTest("GYROSCOPE", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String wifiStatus = TestPreference.getWifiTest("WIFI", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String bluetoothStatus = TestPreference.getBluetoothTest("BLUETOOTH", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String cellularStatus = TestPreference.getCellularTest("CELLULAR", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String gpsStatus = TestPreference.getGpsTest("GPS", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String lightStatus = TestPreference.getLightTest("LIGHT", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String chargerStatus = TestPreference.getChargerTest("CHARGER", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String hardwarebuttonStatus = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String vibrationStatus = TestPreference.getVibrationTest("VIBRATION", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String proximityStatus = TestPreference.getProximityTest("PROXIMITY", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String fingerprintStatus = TestPreference.getFingerprintTest("FINGERPRINT", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String frontcameraStatus = TestPreference.getFrontcameraTest("FRONTCAMERA", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String backcameraStatus = TestPreference.getBackcameraTest("BACKCAMERA", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            String flashlightStatus = TestPreference.getFlashlightTest("FLASHLIGHT", HardwareButtonTestActivity.hardwarebuttonTestActivity);

            // Stored total of tests, used only as the divisor of the completion percentage; the
            // counts below are not checked against it.
            int no_of_tests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", HardwareButtonTestActivity.hardwarebuttonTestActivity);
            // All counters and group scores start at 0, so a group whose tests are neither done
            // nor fail stays at 0.
            int test_complete = 0, test_fail = 0, test_complete_percentage = 0, touchScreenGroupTest = 0, speakerGroupTest = 0, motionGroupTest = 0, wirelessGroupTest = 0, miscGroupTest = 0, cameraGroupTest = 0;

            // Touch screen is a group of one test, worth the full 100 when done.
            if (touchScreenStatus.equals("done"))
            {
                touchScreenGroupTest = 100;
                test_complete++;
            }
            else
            {
                if (touchScreenStatus.equals("fail"))
                {
                    // Adding 0 leaves the score unchanged; a fail only raises test_fail, and the
                    // same pattern repeats for every test below.
                    touchScreenGroupTest += 0;
                    test_fail++;
                }
            }
            // Speaker group: speaker, microphone, headphone and earpiece are worth 25 each
            // whatever the hardware. Example: speaker and earpiece done, microphone failed,
            // headphone untested gives a score of 50 with test_complete 2 and test_fail 1.
            if (speakerStatus.equals("done"))
            {
                // Plain assignment matches += here because the score is still 0; the same holds
                // for the first item of each group below.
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
            // The microphone belongs to the speaker group and adds its 25 there.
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

            // Headphone adds its 25 to the speaker group as well.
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

            // Earpiece completes the speaker group; with all four done the score is 4 × 25 = 100.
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

            // Motion weights depend on which of the accelerometer, rotation vector and gyroscope
            // the device reports, and getDefaultSensor gives null for each one that is missing.
            SensorManager sm_ = (SensorManager) HardwareButtonTestActivity.hardwarebuttonTestActivity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sm_accelerometer = sm_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor sm_rotationvector = sm_.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor sm_gyroscope = sm_.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three present: accelerometer 33, rotation 33, gyroscope 34. In the other
            // branches the status of a missing sensor is not read at all, so it counts neither as
            // complete nor as failed.
            if ((sm_accelerometer != null) && (sm_rotationvector != null) && (sm_gyroscope != null))
            {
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
                if (gyroscopeStatus.equals("done"))
                {
                    // The extra point on the gyroscope makes a full pass reach exactly 100 rather
                    // than 99.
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
                // Only the gyroscope reported, so its test alone decides the group: 100 or 0.
                // Branches naming two missing sensors come before the single ones because a
                // single-null test would also match a pair.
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
                // Only the rotation vector reported; its test carries the full 100.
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
                // Only the accelerometer reported; its test carries the full 100.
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
                // Accelerometer missing, the other two present: rotation and gyroscope are worth
                // 50 each, and the accelerometer status is skipped.
                if (rotationStatus.equals("done"))
                {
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
                // Rotation vector missing: accelerometer and gyroscope are worth 50 each; rotation
                // is skipped.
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
                // Gyroscope missing: accelerometer and rotation are worth 50 each; gyroscope is
                // skipped.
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


            // Wireless weights depend on whether a Bluetooth adapter exists; getDefaultAdapter
            // returns null on a device without Bluetooth.
            BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
            // No adapter: Wi-Fi 33, GPS 33, cellular 34, and the Bluetooth status is not counted.
            if (BTAdapter == null)
            {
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
                if (cellularStatus.equals("done"))
                {
                    // Cellular takes the extra point so that three done tests give 33 + 33 + 34 =
                    // 100.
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
                // Adapter present: Wi-Fi, GPS, Bluetooth and cellular 25 each. Example: everything
                // done except GPS gives 75 with test_complete 3.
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

            // Light and proximity are looked up again here instead of read from sensor_lgt and
            // sensor_pro, so the misc weights use the sensors found at call time.
            Sensor Light_=((SensorManager) HardwareButtonTestActivity.hardwarebuttonTestActivity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor Proximity_=((SensorManager) HardwareButtonTestActivity.hardwarebuttonTestActivity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // The fingerprint service exists only from Android M, so below M the fingerprint test
            // never counts and FingerprintManager is not requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below M with light and proximity present: light, charger, hardware button,
                    // vibration and proximity are worth 20 each.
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
                        // The hardware button status includes the value the cancel handler just
                        // stored, so a cancelled run is counted here as a fail.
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
                        // Neither light nor proximity: charger 33, hardware button 33, vibration
                        // 34.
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
                        // Light missing only: charger, hardware button, vibration and proximity 25
                        // each; the light status is skipped.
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
                        // Proximity missing only: light, charger, hardware button and vibration 25
                        // each; the proximity status is skipped.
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

                // From M on, the fingerprint test counts only if the service exists and reports
                // hardware.
                FingerprintManager fingerprintManager=(FingerprintManager)HardwareButtonTestActivity.hardwarebuttonTestActivity.getSystemService(Context.FINGERPRINT_SERVICE);
                // isHardwareDetected is called only on a non-null manager, so a device without the
                // service simply counts as having no fingerprint hardware.
                boolean isFingerprintManagerDetected=fingerprintManager!=null && fingerprintManager.isHardwareDetected();

                // Light, proximity and fingerprint all present: six tests weighted 17, 16, 17, 17,
                // 16, 17, which sum to exactly 100.
                if ((Light_ != null) && (Proximity_ != null) && (isFingerprintManagerDetected))
                {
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
                    // None of the three: charger 33, hardware button 33, vibration 34, the same
                    // weights as the matching case below M.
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
                    // Light and proximity missing but fingerprint hardware found: charger,
                    // hardware button, vibration and fingerprint 25 each. Branches with two
                    // missing items stay ahead of the single-item branches so they are not
                    // captured by them.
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
                    // Light and fingerprint missing: charger, hardware button, vibration and
                    // proximity 25 each.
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
                    // Proximity and fingerprint missing: light, charger, hardware button and
                    // vibration 25 each.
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
                    // Only light missing: charger, hardware button, vibration, proximity and
                    // fingerprint 20 each. Example: three of them done gives 60.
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
                    // fingerprint 20 each.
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
                    // Light and proximity present without fingerprint hardware: the five
                    // non-fingerprint tests at 20 each, the same weights as the full case below M.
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




            // Camera weights depend on whether the package manager reports the camera flash
            // feature.
            boolean camera_flash = HardwareButtonTestActivity.hardwarebuttonTestActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (camera_flash == false)
            {
                // No flash: front and back camera are worth 50 each, and the flashlight status is
                // not counted.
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

                // With flash: front 33, back 33, flashlight 34. A failed front camera here only
                // raises test_fail, like every other fail.
                if (frontcameraStatus.equals("done"))
                {
                    cameraGroupTest = 33;
                    test_complete++;
                }
                else if (frontcameraStatus.equals("fail"))
                {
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

            // Integer percentage of done tests against the stored total, truncated toward zero.
            // Example: 7 done of 19 gives 700 / 19 = 36. Fails do not lower it; only test_complete
            // enters the numerator.
            test_complete_percentage = test_complete * 100 / no_of_tests;

            // Repeated calls on the same day update the row found by CheckTodayRecordExist rather
            // than adding another.
            if (isTodayRecordID)
            {
                // today_date is passed twice to updateTestRecord, once more than to
                // insertTestRecord; the remaining arguments are in the same order in both calls,
                // and because many adjacent ones share a type, a swapped pair would still compile.
                dbHelp.updateTestRecord(today_date, today_date, touchScreenGroupTest, touchScreenStatus, speakerGroupTest, speakerStatus, earpieceStatus, microphoneStatus,
                        headphoneStatus, motionGroupTest, accelerometerStatus, rotationStatus, gyroscopeStatus, wirelessGroupTest, wifiStatus, bluetoothStatus, cellularStatus,
                        gpsStatus, miscGroupTest, lightStatus, chargerStatus, hardwarebuttonStatus, vibrationStatus, proximityStatus, fingerprintStatus, cameraGroupTest, frontcameraStatus,
                        backcameraStatus, flashlightStatus, no_of_tests, test_complete, test_fail, test_complete_percentage);
            }
            else
            {
                dbHelp.insertTestRecord(today_date, touchScreenGroupTest, touchScreenStatus, speakerGroupTest, speakerStatus, earpieceStatus, microphoneStatus,
                        headphoneStatus, motionGroupTest, accelerometerStatus, rotationStatus, gyroscopeStatus, wirelessGroupTest, wifiStatus, bluetoothStatus, cellularStatus,
                        gpsStatus, miscGroupTest, lightStatus, chargerStatus, hardwarebuttonStatus, vibrationStatus, proximityStatus,fingerprintStatus, cameraGroupTest, frontcameraStatus,
                        backcameraStatus, flashlightStatus, no_of_tests, test_complete, test_fail, test_complete_percentage);
            }
        }
    }

    /**
     * Requires two Back presses to leave. The first shows a toast and arms backpress; the second
     * resets check, unregisters the receiver and closes the screen. Leaving this way writes no
     * preference, opens no result screen and does not call databaseRecord, unlike the cancel
     * control.
     */
    @Override
    public void onBackPressed()
    {
        if(backpress==true)
        {
            check = 0;
            backpress=false;
            // Unregistered before finish, as on the cancel path; onDestroy repeats the call and
            // ignores the failure.
            this.unregisterReceiver(mReceiver);
            finish();
            Bungee.slideLeft(HardwareButtonTestActivity.this);
            super.onBackPressed();
        }
        else
        {
            // The toast explains the second press; the flag set next is an instance field, so only
            // this screen is armed.
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress=true;
        }
    }

    /**
     * Runs after either exit path and also when the screen is destroyed without going through
     * cancel or Back, so the receiver is released on that route too.
     */
    @Override
    protected void onDestroy()
    {
        // Paths that already unregistered the receiver make this call throw, which is ignored.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

}
