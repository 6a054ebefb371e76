/*
 * Runs a timed gyroscope check. Five seconds after the screen is created it starts judging sensor
 * events, and the first gyroscope reading it sees after that decides pass or fail. The reading
 * passes if the device is turning clockwise about the z axis fast enough. A pass, a fail, or a
 * confirmed double back press (which always counts as a fail) each do the same things: close the
 * launching screen, open the shared result screen with the outcome and test mode, update the
 * gyroscope marks on the motion sensor screen if it is open, and store the outcome in preferences.
 * databaseRecord then rebuilds today's whole report from every stored test result, weighting each
 * category by the hardware present, and inserts or updates today's row. The handler timer, the
 * listener registration and the string gate check are shared by the lifecycle callbacks, the
 * runnable and the listener, and each of the three result paths stops the sensor and cancels the
 * timer before finishing.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

public class GyroscopeTestActivity extends AppCompatActivity {

    /**
     * The sensor manager, the default gyroscope and the single listener that judges its events.
     * startsensor, stopsensor, onResume, onPause and the runnable all register or unregister this
     * same listener object, so replacing it after onCreate would leave the old instance
     * registered.
     */
    private Sensor gyroscopeSensor;
    private SensorManager sensorManager;
    private SensorEventListener gyroscopeSensorListener;
    /**
     * Back-press confirmation flag. The first press only shows a hint toast and sets it. The
     * second press records a fail, closes the screen and clears it again.
     */
    boolean backpress = false;

    /**
     * Created once in onCreate and used only by databaseRecord to check for, insert or update
     * today's report row.
     */
    private DbHelper dbHelp;

    /**
     * Stored gyroscope result flag, read once in onCreate. The value this run writes is not
     * re-read by this instance. Both listener branches and both back-press branches run the same
     * steps, so this value does not change how the current run is judged.
     */
    boolean testgyroscope;
    /**
     * Gate string, not the test result. It stays "fail" until the runnable sets it to "done" after
     * the delay, and until then the listener drops every event. Nothing sets it back, so once open
     * it stays open for the life of this screen.
     */
    String check = "fail";
    /**
     * Test mode extra taken from the launching intent and handed unchanged to the result screen on
     * every outcome; it is null when the intent carries no such extra.
     */
    String testmode;

    SensorManager sensorManager_;

    Sensor sensor_acc;
    Sensor sensor_rot;
    Sensor sensor_gyr;

    /**
     * Handler bound to the main looper, since the activity is created on the main thread. The
     * runnable posted here and the sensor callbacks, which are registered without a handler, both
     * run on that thread, so the gate change and the event checks never run at the same time.
     */
    Handler handler = new Handler();

    /**
     * True between onResume and onPause. The runnable reads it so that it re-registers the
     * listener only while the screen is in the foreground; otherwise onResume registers it later.
     */
    boolean resumed = false;

    /**
     * Fires once, five seconds after onCreate. It unregisters the listener, opens the gate, and
     * registers again only if the screen is resumed, so judging starts with events delivered after
     * the gate is open. Every result path removes it from the handler so it cannot register the
     * listener again after the sensor has been stopped.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            stopsensor();
            check = "done";
            // When paused, registration is left to onResume; registering here would keep the
            // gyroscope delivering events while another screen is in front.
            if (resumed) {
                startsensor();
            }
        }
    };


    /**
     * Sets up the layout, the stored flag, the database helper, the test mode and the gyroscope
     * listener, then posts the gate timer last. onResume runs after this and registers the
     * listener, but its events are dropped until the timer fires, so for the first five seconds no
     * movement can pass or fail the test.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyroscope_test);

        testgyroscope = TestPreference.getGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", GyroscopeTestActivity.this);
        dbHelp = new DbHelper(this);

        sensorManager_ = (SensorManager)getSystemService(SENSOR_SERVICE);
        sensor_acc = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager_.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager_.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        testmode = getIntent().getStringExtra("Test mode");

        // This manager and gyroscope are the ones the listener is registered with;
        // getDefaultSensor returns null when the device has no gyroscope.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // Judges events only once check is "done". The first event delivered after that settles
        // the test: its z-axis angular speed, in radians per second, is compared with -0.5. Both
        // outcomes stop the sensor and finish the screen, so no later event is judged.
        gyroscopeSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                // This branch and the one for a stored pass run identical steps; the stored flag
                // only picks which copy runs.
                if (testgyroscope == false) {

                    // Before the timer fires, check is still "fail" and the event is dropped with
                    // no effect at all.
                    if (check.equals("done")) {

                        // Only values strictly below -0.5 pass. A reading of -0.8 passes, while
                        // exactly -0.5, -0.3, 0 or a counterclockwise 0.6 all take the fail
                        // branch. Only values[2] is read, so a fast turn about the x or y axis
                        // alone fails.
                        if (event.values[2] < -0.5f) { // clockwise rotation around the z axis
                            // Precondition: StartGyroscopeTestActivity.startGyroscopeTestActivity
                            // must be set by the time a result is reached, since that screen is
                            // finished here before anything else happens.
                            StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                            // The result screen gets three extras: which test ran, the outcome
                            // text, and the test mode carried over from the launching intent.
                            Intent gyroscopeTestPass = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                            gyroscopeTestPass.putExtra("Activity", "Gyroscope");
                            gyroscopeTestPass.putExtra("Result", "Test pass");
                            gyroscopeTestPass.putExtra("Test mode", testmode);
                            startActivity(gyroscopeTestPass);
                            Bungee.slideRight(GyroscopeTestActivity.this);
                            // The motion sensor screen's gyroscope marks are static views, updated
                            // only when that screen's static instance is set. A pass hides both
                            // fail marks and shows the pass text.
                            if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                                MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.VISIBLE);
                            }
                            // Stores the outcome before databaseRecord runs, because that method
                            // reads the gyroscope result back from preferences. Reversing these
                            // steps would save the previous run's value in today's report.
                            TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, GyroscopeTestActivity.this);
                            TestPreference.setGyroscopeTest("GYROSCOPE", "done", GyroscopeTestActivity.this);
                            databaseRecord();
                            // Unregistering first stops further events from reaching this listener
                            // while the screen finishes. Removing the runnable keeps a pending
                            // gate timer from registering the listener again.
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            // The transition call after finish still runs inside this callback;
                            // onPause and onDestroy follow later, once the callback has returned.
                            finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                        }
                        else {
                            // Fail path, taken for any first judged reading of -0.5 or above. It
                            // runs the same steps as the pass path but sends "Test fail", shows
                            // the fail marks and stores "fail".
                            StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                            Intent gyroscopeTestFail = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                            gyroscopeTestFail.putExtra("Activity", "Gyroscope");
                            gyroscopeTestFail.putExtra("Result", "Test fail");
                            gyroscopeTestFail.putExtra("Test mode", testmode);
                            startActivity(gyroscopeTestFail);
                            Bungee.slideRight(GyroscopeTestActivity.this);
                            // A fail shows the fail image and the fail text and hides the pass
                            // text.
                            if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                                MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                                MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.VISIBLE);
                            }
                            // As in the pass path, the stored result must be written before
                            // databaseRecord reads it back.
                            TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", false, GyroscopeTestActivity.this);
                            TestPreference.setGyroscopeTest("GYROSCOPE", "fail", GyroscopeTestActivity.this);
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                        }

                    }

                } else if (testgyroscope) {

                    // Only the gate decides here, exactly as in the branch above.
                    if (testgyroscope && check.equals("done")) {

                        // Same threshold as the branch above: a z reading below -0.5 is a pass and
                        // anything else is a fail.
                        if (event.values[2] < -0.5f) { // clockwise rotation around the z axis
                            StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                            Intent gyroscopeTestPass = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                            gyroscopeTestPass.putExtra("Activity", "Gyroscope");
                            gyroscopeTestPass.putExtra("Result", "Test pass");
                            gyroscopeTestPass.putExtra("Test mode", testmode);
                            startActivity(gyroscopeTestPass);
                            Bungee.slideRight(GyroscopeTestActivity.this);
                            if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                                MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", true, GyroscopeTestActivity.this);
                            TestPreference.setGyroscopeTest("GYROSCOPE", "done", GyroscopeTestActivity.this);
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                        }
                        else {
                            // Fail copy for the stored-pass branch, with the same writes and the
                            // same order as the fail path above.
                            StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                            Intent gyroscopeTestFail = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                            gyroscopeTestFail.putExtra("Activity", "Gyroscope");
                            gyroscopeTestFail.putExtra("Result", "Test fail");
                            gyroscopeTestFail.putExtra("Test mode", testmode);
                            startActivity(gyroscopeTestFail);
                            Bungee.slideRight(GyroscopeTestActivity.this);
                            if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                                MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                                MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.INVISIBLE);
                                MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", false, GyroscopeTestActivity.this);
                            TestPreference.setGyroscopeTest("GYROSCOPE", "fail", GyroscopeTestActivity.this);
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(GyroscopeTestActivity.this);
                        }

                    }

                }

            }

            // Accuracy changes are ignored; only the values seen in onSensorChanged affect the
            // outcome.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // Posted last, after the listener exists, so the runnable can re-register it. The 5000 ms
        // delay is the time before the first event can be judged. onDestroy and every result path
        // remove this posting.
        handler.postDelayed(runnable, 5000);

    }

    /**
     * Registers the gyroscope listener at the normal delay rate; the runnable calls this after
     * opening the gate, but only while the screen is resumed.
     */
    public void startsensor() {
        sensorManager.registerListener(gyroscopeSensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Unregisters this listener from every sensor it is registered for. Each result path calls
     * this before finishing, and the runnable calls it before reopening registration.
     */
    public void stopsensor() {
        sensorManager.unregisterListener(gyroscopeSensorListener);
    }

    @Override
    protected void onResume() {
        // Marks the screen as foreground and registers the listener. If the timer has not fired
        // yet, events arrive but the gate drops them.
        super.onResume();
        resumed = true;
        sensorManager.registerListener(gyroscopeSensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Pausing unregisters the listener. If the delayed runnable fires while the activity is
     * paused, it leaves the listener unregistered until onResume registers it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        sensorManager.unregisterListener(gyroscopeSensorListener);
    }

    @Override
    protected void onDestroy() {
        // Removes a still-pending gate timer, so it does not run for a destroyed screen, for
        // example when the screen closes before five seconds have passed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Rebuilds today's report from all stored results, not only the gyroscope one. It does nothing
     * unless the stored today date matches the current date. Otherwise it scores six categories
     * out of 100 each, counts passes and fails over every test, derives the overall percentage,
     * and then updates today's row if it exists or inserts one.
     */
    public void databaseRecord(){

        // The stored date and the freshly computed current date must match before anything is
        // written; the comparison ignores case and trims spaces around the current date only.
        String currentdate = TestPreference.getTodayDate("TODAY_DATE", GyroscopeTestActivity.this);
        // Called for its side effect: it refreshes the static current_date read on the next line,
        // so it must run first.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        boolean isToday = currentdate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim());

        if (isToday == true) {

            // This local boolean shadows the String field check; here it means a row for today
            // already exists.
            boolean check = dbHelp.CheckTodayRecordExist(currentdate);

            // Each result is read as a string. "done" counts as a pass and "fail" as a fail, and
            // any other value adds to neither count nor to any score.
            String touchtest = TestPreference.getTouchScreenTest("TOUCHSCREEN", GyroscopeTestActivity.this);
            String speakertest = TestPreference.getSpeakerTest("SPEAKER", GyroscopeTestActivity.this);
            String earpiecetest = TestPreference.getEarpieceTest("EARPIECE", GyroscopeTestActivity.this);
            String microphonetest = TestPreference.getMicrophoneTest("MICROPHONE", GyroscopeTestActivity.this);
            String headphonetest = TestPreference.getHeadphoneTest("HEADPHONE", GyroscopeTestActivity.this);
            String accelerometertest = TestPreference.getAccelerometerTest("ACCELEROMETER", GyroscopeTestActivity.this);
            String rotationtest = TestPreference.getRotationTest("ROTATION", GyroscopeTestActivity.this);
            String gyroscopetest = TestPreference.getGyroscopeTest("GYROSCOPE", GyroscopeTestActivity.this);
            String wifitest = TestPreference.getWifiTest("WIFI", GyroscopeTestActivity.this);
            String bluetoothtest = TestPreference.getBluetoothTest("BLUETOOTH", GyroscopeTestActivity.this);
            String cellulartest = TestPreference.getCellularTest("CELLULAR", GyroscopeTestActivity.this);
            String gpstest = TestPreference.getGpsTest("GPS", GyroscopeTestActivity.this);
            String lighttest = TestPreference.getLightTest("LIGHT", GyroscopeTestActivity.this);
            String chargertest = TestPreference.getChargerTest("CHARGER", GyroscopeTestActivity.this);
            String hardwarbuttontest = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", GyroscopeTestActivity.this);
            String vibrationtest = TestPreference.getVibrationTest("VIBRATION", GyroscopeTestActivity.this);
            String proximitytest = TestPreference.getProximityTest("PROXIMITY", GyroscopeTestActivity.this);
            String fingerprinttest = TestPreference.getFingerprintTest("FINGERPRINT", GyroscopeTestActivity.this);
            String frontcameratest = TestPreference.getFrontcameraTest("FRONTCAMERA", GyroscopeTestActivity.this);
            String backcameratest = TestPreference.getBackcameraTest("BACKCAMERA", GyroscopeTestActivity.this);
            String flashlighttest = TestPreference.getFlashlightTest("FLASHLIGHT", GyroscopeTestActivity.this);

            // Category scores start at zero and reach 100 when every test counted for the device
            // passes. A test whose hardware is absent is left out, and the other tests share its
            // weight.
            int touchscore = 0;
            int audioscore = 0;
            int sensorscore = 0;
            int networkscore = 0;
            int hardwarefeaturesscore = 0;
            int camerascore = 0;
            // Denominator of the overall score. It is stored separately rather than derived from
            // the counts below, so passCount plus failCount can be less than it when some tests
            // have no result yet.
            int total_number_of_test = TestPreference.getTotalNoOfTests("NO_OF_TESTS", GyroscopeTestActivity.this);
            int passCount = 0;
            int failCount = 0;

            // Touch has a single test, so it scores all or nothing: 100 on a pass, 0 otherwise.
            if (touchtest.equals("done")) {
                passCount = passCount + 1;
                touchscore = 100;
            } else if (touchtest.equals("fail")) {
                failCount = failCount + 1;
            }

            // The four audio tests weigh 25 each. For example, speaker and microphone passing with
            // the other two failing gives 50.
            if (speakertest.equals("done")) {
                audioscore = audioscore + 25;
                passCount = passCount + 1;
            } else if (speakertest.equals("fail")) {
                failCount = failCount + 1;
            }

            if (microphonetest.equals("done")) {
                audioscore = audioscore + 25;
                passCount = passCount + 1;
            } else if (microphonetest.equals("fail")) {
                audioscore = audioscore + 0;
                failCount = failCount + 1;
            }

            if (headphonetest.equals("done")) {
                audioscore = audioscore + 25;
                passCount = passCount + 1;
            } else if (headphonetest.equals("fail")) {
                audioscore = audioscore + 0;
                failCount = failCount + 1;
            }

            if (earpiecetest.equals("done")) {
                audioscore = audioscore + 25;
                passCount = passCount + 1;
            } else if (earpiecetest.equals("fail")) {
                audioscore = audioscore + 0;
                failCount = failCount + 1;
            }

            SensorManager sensorManager;
            Sensor sensor_acc;
            Sensor sensor_rot;
            Sensor sensor_gyr;
            // Sensor presence is looked up again here with locals that shadow the fields, and only
            // the sensors that are present are scored.
            sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three present: 33 + 33 + 34 = 100 when every test passes.
            if(sensor_acc != null && sensor_rot != null && sensor_gyr != null) {
                if (accelerometertest.equals("done")) {
                    sensorscore = sensorscore + 33;
                    passCount = passCount + 1;
                } else if (accelerometertest.equals("fail")) {
                    failCount = failCount + 1;
                }

                if (rotationtest.equals("done")) {
                    sensorscore = sensorscore + 33;
                    passCount = passCount + 1;
                } else if (rotationtest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

                if (gyroscopetest.equals("done")) {
                    sensorscore = sensorscore + 34;
                    passCount = passCount + 1;
                } else if (gyroscopetest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }
            }

            else if (sensor_acc == null && sensor_rot == null){

                // Reached when both accelerometer and rotation vector are missing. This includes a
                // device with none of the three sensors, because this check comes before any test
                // on the gyroscope. The gyroscope result alone is worth 100 here.
                if (gyroscopetest.equals("done")) {
                    sensorscore = sensorscore + 100;
                    passCount = passCount + 1;
                } else if (gyroscopetest.equals("fail")) {
                    failCount = failCount + 1;
                }

            }

            else if (sensor_acc == null && sensor_gyr == null){

                // Accelerometer and gyroscope missing, rotation vector present: the rotation
                // result alone weighs 100.
                if (rotationtest.equals("done")) {
                    sensorscore = sensorscore + 100;
                    passCount = passCount + 1;
                } else if (rotationtest.equals("fail")) {
                    failCount = failCount + 1;
                }

            }

            else if (sensor_rot == null && sensor_gyr == null){

                // Only the accelerometer present: its result weighs 100.
                if (accelerometertest.equals("done")) {
                    sensorscore = sensorscore + 100;
                    passCount = passCount + 1;
                } else if (accelerometertest.equals("fail")) {
                    failCount = failCount + 1;
                }

            }

            else if (sensor_acc == null ){

                // When exactly one sensor is missing, one of the last three branches runs, each
                // splitting 50 and 50 between the two present sensors. Here the accelerometer is
                // the missing one.
                if (rotationtest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (rotationtest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

                if (gyroscopetest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (gyroscopetest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

            }

            else if (sensor_rot == null) {

                // Rotation vector missing: accelerometer and gyroscope weigh 50 each.
                if (accelerometertest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (accelerometertest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

                if (gyroscopetest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (gyroscopetest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

            }

            else if (sensor_gyr == null) {

                // Gyroscope missing: accelerometer and rotation weigh 50 each, and any stored
                // gyroscope result is ignored.
                if (accelerometertest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (accelerometertest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

                if (rotationtest.equals("done")) {
                    sensorscore = sensorscore + 50;
                    passCount = passCount + 1;
                } else if (rotationtest.equals("fail")) {
                    sensorscore = sensorscore + 0;
                    failCount = failCount + 1;
                }

            }

            // Bluetooth presence decides the network split; getDefaultAdapter returns null on
            // devices without Bluetooth.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {

                // No adapter: Wi-Fi 33, GPS 33, cellular 34, and the Bluetooth result is not
                // counted.
                if (wifitest.equals("done")) {
                    networkscore = networkscore + 33;
                    passCount = passCount + 1;
                } else if (wifitest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

                if (gpstest.equals("done")) {
                    networkscore = networkscore + 33;
                    passCount = passCount + 1;
                } else if (gpstest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

                if (cellulartest.equals("done")) {
                    networkscore = networkscore + 34;
                    passCount = passCount + 1;
                } else if (cellulartest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

            }

            else if (mBluetoothAdapter != null) {

                // With an adapter, Wi-Fi, GPS, Bluetooth and cellular weigh 25 each. For example,
                // three passes and one fail give 75.
                if (wifitest.equals("done")) {
                    networkscore = networkscore + 25;
                    passCount = passCount + 1;
                } else if (wifitest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

                if (gpstest.equals("done")) {
                    networkscore = networkscore + 25;
                    passCount = passCount + 1;
                } else if (gpstest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

                if (bluetoothtest.equals("done")) {
                    networkscore = networkscore + 25;
                    passCount = passCount + 1;
                } else if (bluetoothtest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

                if (cellulartest.equals("done")) {
                    networkscore = networkscore + 25;
                    passCount = passCount + 1;
                } else if (cellulartest.equals("fail")) {
                    networkscore = networkscore + 0;
                    failCount = failCount + 1;
                }

            }

            // Light and proximity presence, together with the API level and fingerprint hardware
            // checked below, choose which hardware feature tests are scored and how they are
            // weighted.
            final Sensor mLightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            final Sensor mProximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below API level M, fingerprint is never scored, and the four branches inside cover
            // every combination of light and proximity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    // Both sensors present: five tests at 20 each.
                    if (mLightSensor != null && mProximitySensor != null) {
                        if (lighttest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 20;
                            passCount = passCount + 1;
                        } else if (lighttest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (chargertest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 20;
                            passCount = passCount + 1;
                        } else if (chargertest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (hardwarbuttontest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 20;
                            passCount = passCount + 1;
                        } else if (hardwarbuttontest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 20;
                            passCount = passCount + 1;
                        } else if (vibrationtest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (proximitytest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 20;
                            passCount = passCount + 1;
                        } else if (proximitytest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }
                    } else if (mLightSensor == null && mProximitySensor == null){
                        // Neither sensor present: charger, button and vibration weigh 33, 33 and
                        // 34.
                        if (chargertest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 33;
                            passCount = passCount + 1;
                        } else if (chargertest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (hardwarbuttontest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 33;
                            passCount = passCount + 1;
                        } else if (hardwarbuttontest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 34;
                            passCount = passCount + 1;
                        } else if (vibrationtest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }
                    } else if (mLightSensor == null){
                        // Light missing but proximity present: four tests at 25 each, proximity
                        // included.
                        if (chargertest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (chargertest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (hardwarbuttontest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (hardwarbuttontest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (vibrationtest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (proximitytest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (proximitytest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }
                    } else if (mProximitySensor == null){
                        // Proximity missing but light present: four tests at 25 each, light
                        // included.
                        if (lighttest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (lighttest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (chargertest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (chargertest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (hardwarbuttontest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (hardwarbuttontest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 25;
                            passCount = passCount + 1;
                        } else if (vibrationtest.equals("fail")) {
                            hardwarefeaturesscore = hardwarefeaturesscore + 0;
                            failCount = failCount + 1;
                        }
                    }
                }
            } else {
                // Fingerprint hardware is only queried from API level M onward. A missing manager
                // counts as no fingerprint hardware.
                final FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(FINGERPRINT_SERVICE);
                // isHardwareDetected reports whether fingerprint hardware is present and usable,
                // not whether any fingerprint is enrolled.
                boolean isfingerPrintAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // All three present: six tests weighted 17, 16, 17, 17, 16 and 17, which add up to
                // 100.
                if (mLightSensor != null && mProximitySensor != null && isfingerPrintAvailable == true) {
                    if (lighttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 17;
                        passCount = passCount + 1;
                    } else if (lighttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 16;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 17;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 17;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (proximitytest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 16;
                        passCount = passCount + 1;
                    } else if (proximitytest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                    if (fingerprinttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 17;
                        passCount = passCount + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if (mLightSensor == null && mProximitySensor == null && isfingerPrintAvailable == false){
                    // None of the three: charger, button and vibration weigh 33, 33 and 34, as
                    // below API level M.
                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 33;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 33;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 34;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if(mLightSensor == null && mProximitySensor == null){
                    // Both sensors missing but fingerprint present: charger, button, vibration and
                    // fingerprint weigh 25 each.
                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if(mLightSensor == null && isfingerPrintAvailable == false){
                    // Light and fingerprint missing, so proximity is present: charger, button,
                    // vibration and proximity weigh 25 each.
                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (proximitytest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (proximitytest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if(mProximitySensor == null && isfingerPrintAvailable == false){
                    // Proximity and fingerprint missing, so light is present: light, charger,
                    // button and vibration weigh 25 each.
                    if (lighttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (lighttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 25;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if (mLightSensor == null){
                    // Reached only with light missing while both proximity and fingerprint are
                    // present, since the earlier branches take every other light-missing case.
                    // Five tests weigh 20 each.
                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (proximitytest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (proximitytest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if (mProximitySensor == null){
                    // Reached only with proximity missing while light and fingerprint are present:
                    // five tests at 20 each, with fingerprint in place of proximity.
                    if (lighttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (lighttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else if(isfingerPrintAvailable == false) {
                    // Both sensors present without fingerprint hardware: the same five tests as
                    // below API level M, at 20 each.
                    if (lighttest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (lighttest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (chargertest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (chargertest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (hardwarbuttontest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (hardwarbuttontest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (vibrationtest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }

                    if (proximitytest.equals("done")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 20;
                        passCount = passCount + 1;
                    } else if (proximitytest.equals("fail")) {
                        hardwarefeaturesscore = hardwarefeaturesscore + 0;
                        failCount = failCount + 1;
                    }
                } else {
                    hardwarefeaturesscore = 0;
                }
            }

            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            // Flash presence comes from the package manager's system feature list rather than from
            // a camera query, and it decides whether the flashlight result is scored.
            final boolean hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if(hasFlash == false){

                // No flash: front and back camera weigh 50 each, and the flashlight result is
                // ignored.
                if (frontcameratest.equals("done")) {
                    camerascore = camerascore + 50;
                    passCount = passCount + 1;
                } else if (frontcameratest.equals("fail")) {
                    failCount = failCount + 1;
                }

                if (backcameratest.equals("done")) {
                    camerascore = camerascore + 50;
                    passCount = passCount + 1;
                } else if (backcameratest.equals("fail")) {
                    camerascore = camerascore + 0;
                    failCount = failCount + 1;
                }
            }

            else if(hasFlash == true){

                // With flash: front camera 33, back camera 33, flashlight 34.
                if (frontcameratest.equals("done")) {
                    camerascore = camerascore + 33;
                    passCount = passCount + 1;
                } else if (frontcameratest.equals("fail")) {
                    failCount = failCount + 1;
                }

                if (backcameratest.equals("done")) {
                    camerascore = camerascore + 33;
                    passCount = passCount + 1;
                } else if (backcameratest.equals("fail")) {
                    camerascore = camerascore + 0;
                    failCount = failCount + 1;
                }

                if (flashlighttest.equals("done")) {
                    camerascore = camerascore + 34;
                    passCount = passCount + 1;
                } else if (flashlighttest.equals("fail")) {
                    camerascore = camerascore + 0;
                    failCount = failCount + 1;
                }
            }

            // The division is integer division, done before the result is widened to double, so
            // the percentage is truncated. For example, 17 passes out of 23 gives 1700 / 23 = 73,
            // not 73.9. total_number_of_test must not be zero, or the division throws
            // ArithmeticException.
            double score = passCount * 100 / total_number_of_test;
            // The cast only changes the type; the value is already a whole number.
            int total_score = (int) score;

            // Exactly one of update or insert runs, chosen by the existence check made before the
            // scoring. A second call on the same day takes the update branch whenever the helper
            // reports that today's row exists.
            if (check == true) {

                //  update coloum on today date
                dbHelp.updateTestRecord(currentdate, currentdate, touchscore, touchtest, audioscore, speakertest, earpiecetest, microphonetest, headphonetest,
                        sensorscore, accelerometertest, rotationtest, gyroscopetest, networkscore, wifitest, bluetoothtest, cellulartest, gpstest,
                        hardwarefeaturesscore, lighttest, chargertest, hardwarbuttontest, vibrationtest, proximitytest, fingerprinttest, camerascore,
                        frontcameratest, backcameratest, flashlighttest, total_number_of_test, passCount, failCount, total_score);
            }

            else if (check == false) {

                //  record coloum on today date not exist
                dbHelp.insertTestRecord(currentdate, touchscore, touchtest, audioscore, speakertest, earpiecetest, microphonetest, headphonetest,
                        sensorscore, accelerometertest, rotationtest, gyroscopetest, networkscore, wifitest, bluetoothtest, cellulartest, gpstest,
                        hardwarefeaturesscore, lighttest, chargertest, hardwarbuttontest, vibrationtest, proximitytest, fingerprinttest, camerascore,
                        frontcameratest, backcameratest, flashlighttest, total_number_of_test, passCount, failCount, total_score);

            }   // end else
        }   // end if(isToday == true)
    }

    /**
     * Two-step exit. The first press only warns and arms the flag. The second records a fail
     * whatever the stored flag says, finishes the launching screen, opens the result screen, stops
     * the sensor and cancels the timer before closing.
     */
    @Override
    public void onBackPressed() {

        if(backpress){
            // Both branches run identical fail steps, so the stored flag does not change what a
            // confirmed back press records.
            if (testgyroscope == false) {
                StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                Bungee.slideLeft(GyroscopeTestActivity.this);
                Intent gyroscopeTestFail = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                gyroscopeTestFail.putExtra("Activity", "Gyroscope");
                gyroscopeTestFail.putExtra("Result", "Test fail");
                gyroscopeTestFail.putExtra("Test mode", testmode);
                startActivity(gyroscopeTestFail);
                Bungee.slideRight(GyroscopeTestActivity.this);
                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.VISIBLE);
                }
                // Written before databaseRecord so the rebuilt report includes this fail.
                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", false, GyroscopeTestActivity.this);
                TestPreference.setGyroscopeTest("GYROSCOPE", "fail", GyroscopeTestActivity.this);
                databaseRecord();
            } else if (testgyroscope == true) {
                StartGyroscopeTestActivity.startGyroscopeTestActivity.finish();
                Bungee.slideLeft(GyroscopeTestActivity.this);
                Intent gyroscopeTestFail = new Intent(GyroscopeTestActivity.this, ResultTestActivity.class);
                gyroscopeTestFail.putExtra("Activity", "Gyroscope");
                gyroscopeTestFail.putExtra("Result", "Test fail");
                gyroscopeTestFail.putExtra("Test mode", testmode);
                startActivity(gyroscopeTestFail);
                Bungee.slideRight(GyroscopeTestActivity.this);
                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestGyroscopeFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.gyroscopeResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.gyroscopeResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setGyroscopeTestBoolean("GYROSCOPE_BOOLEAN", false, GyroscopeTestActivity.this);
                TestPreference.setGyroscopeTest("GYROSCOPE", "fail", GyroscopeTestActivity.this);
                databaseRecord();
            }
            // Stopped and cancelled here for the same reason as in the listener: no late event or
            // timer should act on a closing screen.
            stopsensor();
            handler.removeCallbacks(runnable);
            // Cleared so the flag is not left armed while the screen finishes.
            backpress = false;
            finish();
            Bungee.slideLeft(GyroscopeTestActivity.this);
            super.onBackPressed();
        } else{
            // First press: the test keeps running and the listener stays registered, so a
            // clockwise turn can still pass before the second press.
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }

}
