/*
 * Runs a timed Bluetooth check, then rebuilds the day's test summary in the database from every
 * stored test status. onCreate waits 2 seconds and then starts a 4-second countdown shown in
 * secondsTv. When the countdown ends, checkBluetoothTest passes the test only if the default
 * adapter exists, is enabled and has at least one bonded device. Either outcome closes the static
 * StartBluetoothTestActivity instance, opens ResultTestActivity, updates
 * ConnectivityTestActivity's static result views when that instance is set, stores "done" or
 * "fail" under BLUETOOTH, and calls databaseRecord. databaseRecord weighs all statuses into six 0
 * to 100 category scores, using the hardware the device reports, and inserts or updates today's
 * row. A second press of Back records a fail through the same path and stops the pending timer.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.util.Set;

import spencerstudios.com.bungeelib.Bungee;

public class BluetoothTestActivity extends AppCompatActivity {
    private DbHelper dbHelp;
    /**
     * Read from the BLUETOOTH_BOOLEAN preference in onCreate. It selects a branch in
     * checkBluetoothTest and in onBackPressed, but each method runs the same steps in both
     * branches, so the outcome never depends on this value.
     */
    boolean testbluetooth;
    TextView textSeconds;
    BluetoothAdapter adapter;
    /**
     * Guard for two presses of Back. When false, a press only shows a warning and sets this flag;
     * when true, the next press abandons the test and resets it to false.
     */
    boolean backpress=false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the activity.
     * runnable is posted here once, and onDestroy and onBackPressed remove it so that no countdown
     * starts after the screen is left.
     */
    Handler handler=new Handler();
    Runnable runnable;
    /**
     * Taken from the launching intent's "Test mode" extra and passed unchanged to
     * ResultTestActivity on every exit path. getStringExtra returns null when the extra is absent,
     * and that null is then forwarded as is.
     */
    String testmode;
    /**
     * Started only by runnable, and cancelled on every exit path, so its onFinish is the single
     * trigger for checkBluetoothTest.
     */
    CountDownTimer count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_test);
        // The flag is read once here; later preference writes in this screen do not refresh it.
        testbluetooth=TestPreference.getBluetoothTestBoolean("BLUETOOTH_BOOLEAN",BluetoothTestActivity.this);
        dbHelp=new DbHelper(this);
        // Assigned here, although isDeviceBluetooth and databaseRecord each fetch the default
        // adapter again instead of reading this field.
        adapter = BluetoothAdapter.getDefaultAdapter();

        textSeconds=(TextView)findViewById(R.id.secondsTv);
        // The key contains a space, so it must match the sender's extra key exactly.
        testmode=getIntent().getStringExtra("Test mode");
        // 4000 ms in total with a tick every 1000 ms. onTick shows whole seconds by integer
        // division, so 2999 ms remaining shows "2" and 999 ms shows "0".
        count=new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textSeconds.setText(""+ (millisUntilFinished/1000));

            }

            @Override
            public void onFinish() {

                // Reached only if the timer runs to the end. cancel() in onDestroy or
                // onBackPressed stops the timer before this can fire.
                checkBluetoothTest();
            }
        };
        // Wraps count.start() so that the start can be delayed through the handler and removed
        // again with removeCallbacks.
        runnable=new Runnable() {
            @Override
            public void run() {
                count.start();
            }
        };

        // The 2000 ms delay plus the 4000 ms countdown means the Bluetooth state is read about six
        // seconds after onCreate.
        handler.postDelayed(runnable,2000);

    }
    /**
     * Chooses pass or fail from isDeviceBluetooth alone, because the !testbluetooth and
     * testbluetooth branches contain the same pass steps and the same fail steps. Every path runs
     * in the same order: finish the start screen, launch the result screen, update the
     * connectivity views, write the preferences, record to the database, stop the timer and
     * finish.
     */
    private void checkBluetoothTest() {

        if(!testbluetooth)
        {

            // Passes only with an enabled adapter that reports at least one bonded device. For
            // example, Bluetooth switched on with no paired devices goes to the fail branch.
            if (isDeviceBluetooth())
            {
                //Test pass.
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                // The line above dereferences StartBluetoothTestActivity.startBlutoothTestActivity
                // without a null check, so this path needs that static reference to be set before
                // this screen runs.
                Bungee.slideLeft(BluetoothTestActivity.this);
                // ResultTestActivity receives three extras: the test name "Bluetooth", the outcome
                // text and the forwarded test mode.
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test pass");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                // ConnectivityTestActivity exposes its instance and its Bluetooth result views as
                // static fields. The views are changed only while the instance reference is
                // non-null.
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.INVISIBLE);
                    // On a pass, both fail views are hidden and only the pass view is made
                    // visible.
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.VISIBLE);
                }
                // Both preferences must be written before databaseRecord, because databaseRecord
                // reads BLUETOOTH back from TestPreference. Writing them afterwards would store
                // the previous Bluetooth status in today's row.
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", true,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH", "done",BluetoothTestActivity.this);
                databaseRecord();
                count.cancel();
                // Closes this screen; ResultTestActivity, started above, stays in front.
                finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
            }
            else
            {
                //Test fail.
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                // The fail path mirrors the pass path, but with "Test fail", the fail views shown,
                // and false and "fail" stored.
                Bungee.slideLeft(BluetoothTestActivity.this);
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.VISIBLE);
                }
                // As in the pass path, these writes come before databaseRecord so that the new
                // "fail" status is counted in the summary.
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH","fail",BluetoothTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
            }
        }
        else if(testbluetooth)
        {

            // Same pass and fail steps as the first branch, in the same order.
            if (isDeviceBluetooth())
            {
                //Test pass.
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test pass");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.VISIBLE);
                }
                // Same rule as above: the preferences are saved before databaseRecord reads them.
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", true,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH", "done",BluetoothTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
            }
            else
            {
                //Test fail.
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.VISIBLE);
                }
                // Saved before databaseRecord so that the recorded connectivity score treats
                // Bluetooth as failed.
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH","fail",BluetoothTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
            }
        }

    }
    /**
     * Returns true only when a default adapter exists, is enabled, and reports one or more bonded
     * devices. A device without Bluetooth gets null from getDefaultAdapter and returns false.
     */
    private boolean isDeviceBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The null test comes first, so the short-circuit keeps isEnabled from being called on a
        // missing adapter.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        } else {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            // Any count from 1 upward passes; which devices are paired is not checked.
            if ((pairedDevices.size() > 0)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Recomputes the whole daily summary, not just Bluetooth, from the statuses saved in
     * TestPreference. A status counts as a pass when it equals "done" and as a fail when it equals
     * "fail"; any other value adds to neither count. Nothing is written unless the stored
     * TODAY_DATE matches the current date.
     */
    public void databaseRecord() {
        String todaydate = TestPreference.getTodayDate("TODAY_DATE", this);
        // Called just before PhoneConditionTestAppHelper.current_date is read in the comparison on
        // the next line.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        // Only the current-date side is trimmed, and case is ignored. A stored date that differs,
        // for example one from an earlier day, skips all scoring and writes nothing.
        if (todaydate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.toString().trim())) {
            // Read before scoring, and used at the end to choose between updating and inserting.
            boolean exist = dbHelp.CheckTodayRecordExist(todaydate);
            int totaltests;

            int touchscreenscore;
            int audioscore;
            int sensorscore;
            int connectivityscore;
            int hardwarebuttonscore;
            int camerascore;
            int passnumber;
            int failnumber;
            // Every status below is tested with equals called on the string itself, so each of
            // these getters must return a non-null value.
            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", BluetoothTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER", BluetoothTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", BluetoothTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", BluetoothTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", BluetoothTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", BluetoothTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION", BluetoothTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", BluetoothTestActivity.this);
            String wifi = TestPreference.getWifiTest("WIFI", BluetoothTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", BluetoothTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS", BluetoothTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR", BluetoothTestActivity.this);
            String hardwarebuttontest = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", BluetoothTestActivity.this);
            String chargertest = TestPreference.getChargerTest("CHARGER", BluetoothTestActivity.this);
            String light = TestPreference.getLightTest("LIGHT", BluetoothTestActivity.this);
            String proximity = TestPreference.getProximityTest("PROXIMITY", BluetoothTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION", BluetoothTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", BluetoothTestActivity.this);
            String frontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", BluetoothTestActivity.this);
            String backcamera = TestPreference.getBackcameraTest("BACKCAMERA", BluetoothTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT", BluetoothTestActivity.this);
            // The stored total of tests is the divisor for the final percentage. It is not derived
            // from the statuses read here.
            totaltests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", BluetoothTestActivity.this);

            // This chain is also where every score and counter gets its starting value. Java's
            // definite-assignment rule needs all three branches, so this block must stay first.
            // Touchscreen alone makes up its category, at 100 or 0.
            if (touchscreen.equals("done")) {
                touchscreenscore = 100;
                audioscore = 0;
                sensorscore = 0;
                connectivityscore = 0;
                hardwarebuttonscore = 0;
                camerascore = 0;
                passnumber = 1;
                failnumber = 0;
            } else if (touchscreen.equals("fail")) {
                touchscreenscore = 0;
                audioscore = 0;
                sensorscore = 0;
                connectivityscore = 0;
                hardwarebuttonscore = 0;
                camerascore = 0;
                passnumber = 0;
                failnumber = 1;
            } else {
                touchscreenscore = 0;
                audioscore = 0;
                sensorscore = 0;
                connectivityscore = 0;
                hardwarebuttonscore = 0;
                camerascore = 0;
                passnumber = 0;
                failnumber = 0;
            }
            // Audio has four items worth 25 each. For example, speaker and microphone done,
            // headphone fail and earpiece untested give audioscore 50, with 2 passes and 1 fail.
            if (speaker.equals("done")) {
                audioscore += 25;
                passnumber += 1;
            } else if (speaker.equals("fail")) {
                audioscore += 0;
                failnumber += 1;
            }
            if (microphone.equals("done")) {
                audioscore += 25;
                passnumber += 1;
            } else if (microphone.equals("fail")) {
                audioscore += 0;
                failnumber += 1;
            }
            if (headphone.equals("done")) {
                audioscore += 25;
                passnumber += 1;
            } else if (headphone.equals("fail")) {
                audioscore += 0;
                failnumber += 1;
            }
            if (earpiece.equals("done")) {
                audioscore += 25;
                passnumber += 1;
            } else if (earpiece.equals("fail")) {
                audioscore += 0;
                failnumber += 1;
            }
            // The sensor weights depend on which of the three sensors getDefaultSensor reports. A
            // sensor the device lacks has its status skipped, so it counts as neither a pass nor a
            // fail.
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor accelerometertest = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotationtest = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscopetest = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors are present: 33 + 33 + 34 = 100.
            if (accelerometertest != null && rotationtest != null && gyroscopetest !=null) {

                if (accelerometer.equals("done")) {

                    sensorscore += 33;
                    passnumber += 1;
                } else if (accelerometer.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
                if (rotation.equals("done")) {

                    sensorscore += 33;
                    passnumber += 1;
                } else if (rotation.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
                if (gyroscope.equals("done")) {

                    sensorscore += 34;
                    passnumber += 1;
                } else if (gyroscope.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (accelerometertest ==null && rotationtest ==null)
            {
                // With accelerometer and rotation vector both absent, gyroscope carries the full
                // 100.
                if (gyroscope.equals("done")) {

                    sensorscore += 100;
                    passnumber += 1;
                } else if (gyroscope.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (accelerometertest ==null && gyroscopetest == null)
            {
                if (rotation.equals("done")) {

                    sensorscore += 100;
                    passnumber += 1;
                } else if (rotation.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (rotationtest ==null && gyroscopetest == null)
            {
                // The cases with two sensors missing are tested before the cases with one missing.
                // Reversing that order would score a device with a single sensor at 50 instead of
                // 100.
                if (accelerometer.equals("done")) {

                    sensorscore += 100;
                    passnumber += 1;
                } else if (accelerometer.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (accelerometertest==null)
            {
                // Reached only when exactly one sensor is missing, because every case with two
                // missing sensors was caught above. The two remaining sensors get 50 each.
                if (rotation.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (rotation.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
                if (gyroscope.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (gyroscope.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (rotationtest==null)
            {
                // Rotation vector is the one missing sensor, so accelerometer and gyroscope share
                // 50 + 50.
                if (accelerometer.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (accelerometer.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
                if (gyroscope.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (gyroscope.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            else if (gyroscopetest==null)
            {
                // Gyroscope is the one missing sensor, so accelerometer and rotation share 50 +
                // 50.
                if (accelerometer.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (accelerometer.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
                if (rotation.equals("done")) {

                    sensorscore += 50;
                    passnumber += 1;
                } else if (rotation.equals("fail")) {
                    sensorscore += 0;
                    failnumber += 1;
                }
            }
            // Without a Bluetooth adapter, the Bluetooth status is ignored and wifi, GPS and
            // cellular share 33 + 33 + 34.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter == null)
            {
                if (wifi.equals("done")) {

                    connectivityscore += 33;
                    passnumber += 1;
                } else if (wifi.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
                if (gps.equals("done")) {

                    connectivityscore += 33;
                    passnumber += 1;
                } else if (gps.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
                if (cellular.equals("done")) {

                    connectivityscore += 34;
                    passnumber += 1;
                } else if (cellular.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }

            }
            else if(bluetoothAdapter != null) {
                // With an adapter, the four items get 25 each. The Bluetooth status here is the
                // one checkBluetoothTest or onBackPressed has just saved.
                if (wifi.equals("done")) {

                    connectivityscore += 25;
                    passnumber += 1;
                } else if (wifi.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
                if (gps.equals("done")) {

                    connectivityscore += 25;
                    passnumber += 1;
                } else if (gps.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
                if (bluetooth.equals("done")) {

                    connectivityscore += 25;
                    passnumber += 1;
                } else if (bluetooth.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
                if (cellular.equals("done")) {

                    connectivityscore += 25;
                    passnumber += 1;
                } else if (cellular.equals("fail")) {
                    connectivityscore += 0;
                    failnumber += 1;
                }
            }
            // The light and proximity sensors, and on newer systems the fingerprint hardware,
            // decide which items share hardwarebuttonscore. Charger, hardware button and vibration
            // are always among them.
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Below API 23 (M) the fingerprint status is never scored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Both sensors are present: five items at 20 each, which makes 100.
                    if (lightSensor!=null && proximitySensor!=null)
                    {
                        if (light.equals("done")) {

                            hardwarebuttonscore += 20;
                            passnumber += 1;
                        } else if (light.equals("fail")) {
                            hardwarebuttonscore += 0;
                            failnumber += 1;
                        }
                        if (chargertest.equals("done")) {

                            hardwarebuttonscore += 20;
                            passnumber += 1;
                        } else if (chargertest.equals("fail")) {
                            hardwarebuttonscore += 0;
                            failnumber += 1;
                        }
                        if (hardwarebuttontest.equals("done")) {
                            hardwarebuttonscore += 20;
                            passnumber += 1;
                        } else if (hardwarebuttontest.equals("fail")) {
                            hardwarebuttonscore += 0;
                            failnumber += 1;
                        }
                        if (vibration.equals("done")) {
                            hardwarebuttonscore += 20;
                            passnumber += 1;
                        } else if (vibration.equals("fail")) {
                            hardwarebuttonscore += 0;
                            failnumber += 1;
                        }
                        if (proximity.equals("done")) {
                            hardwarebuttonscore += 20;
                            passnumber += 1;
                        } else if (proximity.equals("fail")) {
                            hardwarebuttonscore += 0;
                            failnumber += 1;
                        }
                    }
                        else if (lightSensor==null && proximitySensor==null)
                        {
                            // Neither sensor is present: charger, hardware button and vibration
                            // share 33 + 33 + 34.
                            if (chargertest.equals("done")) {

                                hardwarebuttonscore += 33;
                                passnumber += 1;
                            } else if (chargertest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (hardwarebuttontest.equals("done")) {
                                hardwarebuttonscore += 33;
                                passnumber += 1;
                            } else if (hardwarebuttontest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (vibration.equals("done")) {
                                hardwarebuttonscore += 34;
                                passnumber += 1;
                            } else if (vibration.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                        }
                        else if (lightSensor==null )
                        {
                            // Comes after the case with both sensors missing, so only light is
                            // absent here. The four remaining items get 25 each, including
                            // proximity.
                            if (chargertest.equals("done")) {

                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (chargertest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (hardwarebuttontest.equals("done")) {
                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (hardwarebuttontest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (vibration.equals("done")) {
                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (vibration.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (proximity.equals("done")) {
                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (proximity.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                        }
                        else if(proximitySensor==null)
                        {
                            // Only proximity is absent: light joins charger, hardware button and
                            // vibration at 25 each.
                            if (light.equals("done")) {

                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (light.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (chargertest.equals("done")) {

                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (chargertest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (hardwarebuttontest.equals("done")) {
                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (hardwarebuttontest.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                            if (vibration.equals("done")) {
                                hardwarebuttonscore += 25;
                                passnumber += 1;
                            } else if (vibration.equals("fail")) {
                                hardwarebuttonscore += 0;
                                failnumber += 1;
                            }
                        }

                }
            }
            else {

                // The score is split evenly across the tests this device can run.
                FingerprintManager fingerprintManager=(FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                // FingerprintManager and FINGERPRINT_SERVICE need API 23, which is why this lookup
                // sits in the else of the SDK check. A null manager, or one that detects no
                // hardware, counts as unsupported.
                boolean fingerprintsupported=fingerprintManager!=null && fingerprintManager.isHardwareDetected();
                // Light, proximity and fingerprint are all present: six items weighted 17 + 16 +
                // 17 + 17 + 16 + 17 = 100.
                if (lightSensor!=null && proximitySensor!=null && fingerprintsupported)
                {
                    if (light.equals("done")) {
                        hardwarebuttonscore += 17;
                        passnumber += 1;
                    } else if (light.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 16;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 17;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 17;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (proximity.equals("done")) {
                        hardwarebuttonscore += 16;
                        passnumber += 1;
                    } else if (proximity.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (fingerprint.equals("done")) {
                        hardwarebuttonscore += 17;
                        passnumber += 1;
                    } else if (fingerprint.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(lightSensor==null && proximitySensor==null && !fingerprintsupported)
                {
                    // None of the three is present: charger, hardware button and vibration share
                    // 33 + 33 + 34.
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 33;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 33;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 34;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(lightSensor==null && proximitySensor==null)
                {
                    // Both sensors are missing but fingerprint hardware is detected: four items at
                    // 25 each.
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (fingerprint.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (fingerprint.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(lightSensor==null && !fingerprintsupported)
                {
                    // Light is missing, fingerprint is unsupported and proximity is present: four
                    // items at 25, with proximity included.
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (proximity.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (proximity.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(proximitySensor==null && !fingerprintsupported)
                {
                    // Proximity is missing, fingerprint is unsupported and light is present: four
                    // items at 25, with light included.
                    if (light.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (light.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 25;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(lightSensor==null)
                {
                    // The earlier branches have already handled every other combination, so here
                    // light is missing while proximity and fingerprint are present: five items at
                    // 20 each.
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (proximity.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (proximity.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (fingerprint.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (fingerprint.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(proximitySensor==null)
                {
                    // Proximity is missing while light and fingerprint are present: five items at
                    // 20 each.
                    if (light.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (light.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (chargertest.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (fingerprint.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (fingerprint.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }
                else if(fingerprintsupported)
                {
                    hardwarebuttonscore = 0;

                }
                else
                {
                    // Reached when both sensors are present and no fingerprint hardware is
                    // detected. Five items at 20 each, with the fingerprint status ignored.
                    if (light.equals("done")) {

                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (light.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (chargertest.equals("done")) {

                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (vibration.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (vibration.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                    if (proximity.equals("done")) {
                        hardwarebuttonscore += 20;
                        passnumber += 1;
                    } else if (proximity.equals("fail")) {
                        hardwarebuttonscore += 0;
                        failnumber += 1;
                    }
                }

            }

            // Flash support is read from the package manager's system feature list, not from the
            // camera hardware itself.
            boolean flashAvailable = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if(flashAvailable==false)
            {
                // Without flash, the flashlight status is ignored and the front and back cameras
                // get 50 each.
                if (frontcamera.equals("done")) {

                    camerascore += 50;
                    passnumber += 1;
                } else if (frontcamera.equals("fail")) {
                    failnumber += 1;
                }
                if (backcamera.equals("done")) {

                    camerascore += 50;
                    passnumber += 1;
                } else if (backcamera.equals("fail")) {
                    camerascore += 0;
                    failnumber += 1;
                }

            }
            else if(flashAvailable==true)
            {
                // With flash, front, back and flashlight share 33 + 33 + 34.
                if (frontcamera.equals("done")) {

                    camerascore += 33;
                    passnumber += 1;
                } else if (frontcamera.equals("fail")) {
                    failnumber += 1;
                }
                if (backcamera.equals("done")) {

                    camerascore += 33;
                    passnumber += 1;
                } else if (backcamera.equals("fail")) {
                    camerascore += 0;
                    failnumber += 1;
                }
                if (flashlight.equals("done")) {

                    camerascore += 34;
                    passnumber += 1;
                } else if (flashlight.equals("fail")) {
                    camerascore += 0;
                    failnumber += 1;
                }
            }

            else {
                camerascore = 0;
            }

// Integer division truncates: 20 passes with totaltests 23 gives 2000 / 23 = 86. failnumber plays
// no part, so untested items lower the percentage just as failures do. A stored total of 0 throws
// ArithmeticException.
final int percentage=(passnumber*100)/totaltests;
           // If a row for todaydate already exists it is updated; otherwise a new one is inserted.
           // updateTestRecord takes todaydate twice, ahead of the same argument list that
           // insertTestRecord receives.
           if (exist==true) {

                dbHelp.updateTestRecord(todaydate, todaydate, touchscreenscore, touchscreen, audioscore, speaker, earpiece, microphone, headphone,
                        sensorscore, accelerometer, rotation, gyroscope, connectivityscore, wifi, bluetooth, cellular, gps, hardwarebuttonscore, light, chargertest, hardwarebuttontest, vibration,
                        proximity, fingerprint, camerascore, frontcamera, backcamera, flashlight, totaltests, passnumber, failnumber,percentage);
            } else if (exist == false) {
                //if record not exists
                dbHelp.insertTestRecord(todaydate, touchscreenscore, touchscreen, audioscore, speaker, earpiece, microphone, headphone,
                        sensorscore, accelerometer, rotation, gyroscope, connectivityscore, wifi, bluetooth, cellular, gps, hardwarebuttonscore, light, chargertest, hardwarebuttontest, vibration,
                        proximity, fingerprint, camerascore, frontcamera, backcamera, flashlight, totaltests, passnumber, failnumber,percentage);

            }
        }


    }
    @Override
    protected void onDestroy() {
        // Removing the pending start and cancelling the timer prevent onFinish from running
        // checkBluetoothTest on a destroyed activity.
        handler.removeCallbacks(runnable);
        count.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first press only warns, and the test keeps counting down. The second press records a
        // fail, whatever the adapter state.
        if(backpress)
        {
            // Both branches run the same steps, recording a fail as checkBluetoothTest's fail path
            // does.
            if(!testbluetooth)
            {
                // Like checkBluetoothTest, this expects the static StartBluetoothTestActivity
                // reference to be set.
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.VISIBLE);
                }
                // The preferences are written before databaseRecord, so the abandoned test is
                // summarised as a Bluetooth fail.
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH","fail",BluetoothTestActivity.this);
                databaseRecord();
            }
            else if(testbluetooth)
            {
                StartBluetoothTestActivity.startBlutoothTestActivity.finish();
                Bungee.slideLeft(BluetoothTestActivity.this);
                Intent intent=new Intent(BluetoothTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity","Bluetooth");
                intent.putExtra("Result","Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(BluetoothTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity!=null)
                {
                    ConnectivityTestActivity.imageViewTestBluetoothFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.bluetoothResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.bluetoothResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setBluetoothTestBoolean("BLUETOOTH_BOOLEAN", false,BluetoothTestActivity.this);
                TestPreference.setBluetoothTest("BLUETOOTH","fail",BluetoothTestActivity.this);
                databaseRecord();
            }
            // Stops the timer so that a later onFinish cannot open a second result screen or
            // overwrite the recorded fail.
            handler.removeCallbacks(runnable);
            count.cancel();
            // Reset so that a screen kept alive after this would need two presses again.
            backpress=false;
            finish();
            Bungee.slideLeft(BluetoothTestActivity.this);
            super.onBackPressed();

        }
        else {
            // The warning is the only effect of the first press; the second press, handled above,
            // ends the test.
            QuaranorClass.ShowInfoToast(BluetoothTestActivity.this, "Press 'Back' to stop this test!");
            backpress=true;
        }

    }
}
