/*
 * Runs a timed shake test on the accelerometer. After a two-second delay it starts a four-second
 * countdown and a ShakeDetector, asks the user to shake the phone a random number of times, and
 * counts each detected shake in hearShake. The test passes as soon as the count equals the target,
 * and fails if the countdown ends first or the user presses Back twice. Each outcome finishes the
 * launching StartAccelerometerTestActivity through its static field, opens ResultTestActivity,
 * updates MotionSensorTestActivity's static result views when that activity exists, saves the
 * outcome in TestPreference, and calls databaseRecord, which scores every saved test result and
 * stores today's row through DbHelper. The countdown, the detector and the delayed start runnable
 * are shared state that hearShake, onDestroy and onBackPressed stop, so a later callback cannot
 * record a second outcome.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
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

import com.squareup.seismic.ShakeDetector;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Implements ShakeDetector.Listener so that the detector created in the delayed runnable can call
 * hearShake once for each shake it detects; every path that ends the test stops that detector
 * again.
 */
public class AccelerometerTestActivity extends AppCompatActivity implements ShakeDetector.Listener {

    /**
     * Countdown of 4000 ms that bounds the shake window; its onFinish records the result unless
     * hearShake cancelled it first by reaching the target.
     */
    CountDownTimer count;
    /**
     * Assigned only inside the delayed runnable and handed to the detector's start call, so it
     * stays null during the first two seconds.
     */
    SensorManager sensorManager;

    TextView info;
    /**
     * Target number of shakes, picked once in onCreate from getRandomInteger(4, 1), so it is
     * always 1, 2 or 3.
     */
    int number;
    TextView textSeconds;


    /**
     * Shake detector; it is null until the delayed runnable has run, which is why onDestroy and
     * onBackPressed check it before calling stop.
     */
    ShakeDetector sd;
    SensorManager sensorManager_;
    Sensor sensor_acc;
    Sensor sensor_rot;
    Sensor sensor_gyr;

    /**
     * Kept in a field so that onDestroy and onBackPressed can pass the same instance to
     * removeCallbacks and cancel the start if it is still pending.
     */
    Runnable runnable;
    Handler handler;

    /**
     * Value of the "Test mode" extra from the launching intent, forwarded unchanged to
     * ResultTestActivity with every result.
     */
    String testmode;

    TextView textCountShake;
    /**
     * Number of shakes heard since onCreate; hearShake compares it with number after each
     * increment.
     */
    int countTotal;

    /**
     * Pass flag saved by an earlier accelerometer run, read once in onCreate; the branches that
     * test it in hearShake, the countdown and onBackPressed carry out identical steps.
     */
    boolean testacceloremeter;
    private DbHelper dbHelp;

    /**
     * Set by the first Back press so that only a second press records a failure; it is never
     * cleared except on that second press.
     */
    boolean backpress = false;


    /**
     * Builds the views, reads the saved flag and the test mode, creates the countdown, picks the
     * target and schedules the start; no shakes are counted until the scheduled runnable starts
     * the detector two seconds later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_accelerometer_test);

        // Reads the boolean stored under "ACCELEROMETER_BOOLEAN"; the same key is written with
        // true on a pass and false on a fail.
        testacceloremeter = TestPreference.getAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", AccelerometerTestActivity.this);

        // Database helper that databaseRecord uses to check for, insert or update today's row.
        dbHelp = new DbHelper(this);

        info = (TextView) findViewById(R.id.text_info);
        textSeconds = (TextView) findViewById(R.id.secondsTv);
        textCountShake = (TextView) findViewById(R.id.text_shake_count);

        // Starts the shake count from zero for this run, since the pass check needs an exact match
        // with the target.
        countTotal = 0;

        handler = new Handler();

        // getDefaultSensor returns null for a sensor type the device does not have, so each of
        // these three fields may be null.
        sensorManager_ = (SensorManager) getSystemService(SENSOR_SERVICE);

        sensor_acc = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensor_rot = sensorManager_.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        sensor_gyr = sensorManager_.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // Null if the launching intent carried no "Test mode" extra; it is still forwarded as is.
        testmode = getIntent().getStringExtra("Test mode");

        // Ticks every 1000 ms for 4000 ms; onTick shows the whole seconds left by integer
        // division, so 2500 ms left shows 2.
        count = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                textSeconds.setText("" + millisUntilFinished / 1000);

            }

            // Runs only when the countdown was not cancelled, that is when hearShake has not
            // reached the target within the window; it then passes if the count equals the target
            // and fails otherwise.
            public void onFinish() {

                if (!testacceloremeter) {
                    // Pass path: the shake count matched the target exactly when time ran out.
                    if (countTotal == number) {

                        // Finishes the activity that launched this test through its static field;
                        // that field must be set, or this call throws NullPointerException.
                        StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                        Bungee.slideLeft(AccelerometerTestActivity.this);

                        // The "Activity", "Result" and "Test mode" extras tell ResultTestActivity
                        // which test ran and how it ended.
                        Intent intent = new Intent(AccelerometerTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "Accelerometer");
                        intent.putExtra("Result", "Test pass");
                        intent.putExtra("Test mode", testmode);
                        AccelerometerTestActivity.this.startActivity(intent);
                        Bungee.slideRight(AccelerometerTestActivity.this);

                        // MotionSensorTestActivity's static views are touched only while its
                        // static instance field is set; pass shows the pass view and hides both
                        // fail views.
                        if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                            MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.VISIBLE);
                        }

                        // The boolean and the "done" string are saved before databaseRecord runs,
                        // because databaseRecord reads the accelerometer result back from
                        // TestPreference under "ACCELEROMETER".
                        TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, AccelerometerTestActivity.this);

                        TestPreference.setAccelerometerTest("ACCELEROMETER", "done", AccelerometerTestActivity.this);

                        // Recomputes every category score and writes today's row with the result
                        // just saved.
                        databaseRecord();

                    } else if (countTotal != number) {

                        // Fail path: the same steps as a pass, but with "Test fail", the fail
                        // views shown, the flag set to false and "fail" saved under
                        // "ACCELEROMETER".
                        StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                        Bungee.slideLeft(AccelerometerTestActivity.this);

                        Intent intent = new Intent(AccelerometerTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "Accelerometer");
                        intent.putExtra("Result", "Test fail");
                        intent.putExtra("Test mode", testmode);
                        AccelerometerTestActivity.this.startActivity(intent);
                        Bungee.slideRight(AccelerometerTestActivity.this);

                        // Fail shows the fail icon and fail text and hides the pass text in
                        // MotionSensorTestActivity.
                        if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                            MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                            MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.VISIBLE);
                        }

                        // Saving false makes the next run read testacceloremeter as false in
                        // onCreate.
                        TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", false, AccelerometerTestActivity.this);

                        TestPreference.setAccelerometerTest("ACCELEROMETER", "fail", AccelerometerTestActivity.this);

                        databaseRecord();
                    }
                } else if (testacceloremeter) {
                    // Same comparison as in the other branch, with the same pass and fail steps
                    // that follow.
                    if (countTotal == number) {

                        StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                        Bungee.slideLeft(AccelerometerTestActivity.this);

                        Intent intent = new Intent(AccelerometerTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "Accelerometer");
                        intent.putExtra("Result", "Test pass");
                        intent.putExtra("Test mode", testmode);
                        AccelerometerTestActivity.this.startActivity(intent);
                        Bungee.slideRight(AccelerometerTestActivity.this);

                        if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                            MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.VISIBLE);
                        }

                        TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, AccelerometerTestActivity.this);

                        TestPreference.setAccelerometerTest("ACCELEROMETER", "done", AccelerometerTestActivity.this);

                        databaseRecord();

                    } else if (countTotal != number) {

                        StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                        Bungee.slideLeft(AccelerometerTestActivity.this);

                        Intent intent = new Intent(AccelerometerTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "Accelerometer");
                        intent.putExtra("Result", "Test fail");
                        intent.putExtra("Test mode", testmode);
                        AccelerometerTestActivity.this.startActivity(intent);
                        Bungee.slideRight(AccelerometerTestActivity.this);

                        if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                            MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                            MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.INVISIBLE);
                            MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.VISIBLE);
                        }

                        TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", false, AccelerometerTestActivity.this);

                        TestPreference.setAccelerometerTest("ACCELEROMETER", "fail", AccelerometerTestActivity.this);

                        databaseRecord();
                    }
                }

                // sd is set in the runnable before count.start, so it is never null by the time
                // the countdown finishes.
                sd.stop();
                // Ends this screen after the result screen has been started, so Back from the
                // result does not return to this test.
                AccelerometerTestActivity.this.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);
            }
        };

        // getRandomInteger(4, 1) returns a value from 1 up to but not including 4; the prompt
        // below shows this target to the user.
        number = getRandomInteger(4, 1);
        info.setText("Shake your phone " + String.valueOf(number) + " times.");

        // Starts the countdown and the detector together, so the four-second window begins when
        // shakes can first be heard.
        runnable = new Runnable() {
            @Override
            public void run() {

                count.start();

                // Fetched here instead of reusing sensorManager_ from onCreate; it is the manager
                // the detector registers with.
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

                // The detector reports to this activity through hearShake; start registers it with
                // the sensor manager until stop is called.
                sd = new ShakeDetector(AccelerometerTestActivity.this);
                sd.start(sensorManager);
            }
        };
        // The two-second delay gives the user time to read the prompt before the countdown and the
        // shake counting begin.
        handler.postDelayed(runnable, 2000);
    }


    /**
     * Called by the detector once per detected shake: it raises the count and shows it, and only
     * when the count equals the target does it record a pass and end the test; shakes below the
     * target just update the text.
     */
    @Override
    public void hearShake() {
        countTotal++;
        // Shows the running count, for example "You have shaked your phone 2 times." after the
        // second shake.
        textCountShake.setText("You have shaked your phone " + String.valueOf(countTotal) + " times.");

        if (!testacceloremeter) {
            // Exact equality is enough here because the test ends on the shake that reaches the
            // target, so the count never goes past it during a run.
            if (countTotal == number) {
                // Same pass steps as in the countdown: finish the launcher, open the result
                // screen, update MotionSensorTestActivity, then save and record.
                StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);

                Intent intent = new Intent(this, ResultTestActivity.class);
                intent.putExtra("Activity", "Accelerometer");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                this.startActivity(intent);
                Bungee.slideRight(AccelerometerTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.VISIBLE);
                }

                // Pass flag and "done" string are stored before databaseRecord, which reads the
                // accelerometer result from TestPreference.
                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, AccelerometerTestActivity.this);

                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", AccelerometerTestActivity.this);

                databaseRecord();

                // Stopping the detector ends further hearShake calls, and cancelling the countdown
                // keeps its onFinish from recording a second, failing result.
                sd.stop();
                count.cancel();
                AccelerometerTestActivity.this.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);
            }
        } else if (testacceloremeter) {
            // Same steps as the branch above; reaching the target always records a pass.
            if (countTotal == number) {
                StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);

                Intent intent = new Intent(this, ResultTestActivity.class);
                intent.putExtra("Activity", "Accelerometer");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                this.startActivity(intent);
                Bungee.slideRight(AccelerometerTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.VISIBLE);
                }

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", true, AccelerometerTestActivity.this);

                TestPreference.setAccelerometerTest("ACCELEROMETER", "done", AccelerometerTestActivity.this);

                databaseRecord();

                // Stops the detector and cancels the countdown for the same reason as in the other
                // branch before this screen finishes.
                sd.stop();
                count.cancel();
                AccelerometerTestActivity.this.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);
            }
        }
    }


    /**
     * Returns a whole number from minimum inclusive to maximum exclusive: Math.random() is in [0,
     * 1), so for (4, 1) the product lies in [0, 3), the cast truncates it to 0, 1 or 2, and adding
     * 1 gives 1, 2 or 3; with maximum equal to minimum the result is always minimum.
     */
    public int getRandomInteger(int maximum, int minimum) {

        return ((int) (Math.random() * (maximum - minimum))) + minimum;

    }


    /**
     * Removes the pending start so that a screen destroyed within two seconds never starts the
     * countdown or the detector, then cancels the countdown and stops the detector if it was
     * created.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        count.cancel();
        if (sd != null) {
            sd.stop();
        }
        super.onDestroy();
    }


    // Scores every test category from the saved results and stores today's record
    public void databaseRecord() {
        // passedTests and failTests are counted below from the saved result strings; noOfTests
        // comes from preferences and is only used as the divisor for the percentage.
        int noOfTests, passedTests, failTests, percentage;

        // One score per category, each built from fixed weights that add up to 100 when every test
        // counted for that category is "done".
        int resultTouchScreen, resultAudio, resultMotionSensor, resultWireless, resultSensor, resultCamera;
        // Date saved under "TODAY_DATE"; it decides whether anything is recorded and is also the
        // key of the row that is written.
        String test_date = TestPreference.getTodayDate("TODAY_DATE", AccelerometerTestActivity.this);

        // Fills the static PhoneConditionTestAppHelper.current_date, so it must run before that
        // field is read on the next line.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        // A record is written only when the saved date matches the current date, ignoring case and
        // surrounding whitespace of current_date; on any other date this method stores nothing.
        if (test_date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            String date = test_date;
            // Chooses between updating the existing row for this date and inserting a new one at
            // the end.
            boolean isTodayRecordExist = dbHelp.CheckTodayRecordExist(date);

            // Each saved result is "done" for a pass, "fail" for a fail, or any other value, which
            // counts as neither; the equals calls below require every getter to return a non-null
            // string.
            String touchscreen_result = TestPreference.getTouchScreenTest("TOUCHSCREEN",
                    AccelerometerTestActivity.this);

            String speaker_result = TestPreference.getSpeakerTest("SPEAKER",
                    AccelerometerTestActivity.this);
            String earpiece_result = TestPreference.getEarpieceTest("EARPIECE",
                    AccelerometerTestActivity.this);
            String microphone_result = TestPreference.getMicrophoneTest("MICROPHONE",
                    AccelerometerTestActivity.this);
            String headphone_result = TestPreference.getHeadphoneTest("HEADPHONE",
                    AccelerometerTestActivity.this);

            String motion_accelerometer_result = TestPreference.getAccelerometerTest("ACCELEROMETER",
                    AccelerometerTestActivity.this);
            String motion_rotation_result = TestPreference.getRotationTest("ROTATION",
                    AccelerometerTestActivity.this);
            String motion_gyroscope_result = TestPreference.getGyroscopeTest("GYROSCOPE",
                    AccelerometerTestActivity.this);

            String wireless_wifi_result = TestPreference.getWifiTest("WIFI",
                    AccelerometerTestActivity.this);
            String wireless_bluetooth_result = TestPreference.getBluetoothTest("BLUETOOTH",
                    AccelerometerTestActivity.this);
            String wireless_cellular_result = TestPreference.getCellularTest("CELLULAR",
                    AccelerometerTestActivity.this);
            String wireless_gps_result = TestPreference.getGpsTest("GPS",
                    AccelerometerTestActivity.this);

            String sensor_light_result = TestPreference.getLightTest("LIGHT",
                    AccelerometerTestActivity.this);
            String sensor_charger_result = TestPreference.getChargerTest("CHARGER",
                    AccelerometerTestActivity.this);
            String sensor_hardware_button_result = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",
                    AccelerometerTestActivity.this);
            String sensor_vibration_result = TestPreference.getVibrationTest("VIBRATION",
                    AccelerometerTestActivity.this);
            String sensor_proximity_result = TestPreference.getProximityTest("PROXIMITY",
                    AccelerometerTestActivity.this);
            String sensor_fingerprint_result = TestPreference.getFingerprintTest("FINGERPRINT",
                    AccelerometerTestActivity.this);

            String camera_front_result = TestPreference.getFrontcameraTest("FRONTCAMERA",
                    AccelerometerTestActivity.this);
            String camera_back_result = TestPreference.getBackcameraTest("BACKCAMERA",
                    AccelerometerTestActivity.this);
            String camera_flashlight_result = TestPreference.getFlashlightTest("FLASHLIGHT",
                    AccelerometerTestActivity.this);

            // Total number of tests as saved in preferences; the percentage below divides by it,
            // not by the sum of passed and failed tests.
            noOfTests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", AccelerometerTestActivity.this);
            passedTests = 0;
            failTests = 0;


            // Touch screen scores all or nothing: 100 when done, 0 otherwise, and only "fail"
            // raises failTests.
            if (touchscreen_result.equals("done")) {
                passedTests++;
                resultTouchScreen = 100;

            } else if (touchscreen_result.equals("fail")) {
                failTests++;
                resultTouchScreen = 0;
            } else {
                resultTouchScreen = 0;
            }


            // Audio gives 25 points to each of speaker, microphone, headphone and earpiece; for
            // example speaker and microphone done, headphone failed and earpiece unset give 50,
            // with two passes and one fail.
            resultAudio = 0;

            if (speaker_result.equals("done")) {
                resultAudio += 25;
                passedTests++;
            } else if (speaker_result.equals("fail")) {
                resultAudio += 0;
                failTests++;
            }

            if (microphone_result.equals("done")) {
                resultAudio += 25;
                passedTests++;
            } else if (microphone_result.equals("fail")) {
                resultAudio += 0;
                failTests++;
            }

            if (headphone_result.equals("done")) {
                resultAudio += 25;
                passedTests++;
            } else if (headphone_result.equals("fail")) {
                resultAudio += 0;
                failTests++;
            }

            if (earpiece_result.equals("done")) {
                resultAudio += 25;
                passedTests++;
            } else if (earpiece_result.equals("fail")) {
                resultAudio += 0;
                failTests++;
            }


            // Motion score depends on which motion sensors the device has; only the results of the
            // sensors that are present are counted.
            resultMotionSensor = 0;

            // Looks up each motion sensor again here; a null sensor means that test is left out of
            // both the score and the pass and fail counts.
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            final Sensor sensor_acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // Accelerometer
            final Sensor sensor_rot = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR); // Rotation
            final Sensor sensor_gyr = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE); // Gyroscope

            // With one sensor missing the other two get 50 each, and with two missing the
            // remaining one gets 100; the checks run in this order, so with all three missing the
            // first branch is taken and only the gyroscope result is scored.
            if (sensor_acc == null || sensor_rot == null || sensor_gyr == null) {
                // Only the gyroscope can be present here, so its result alone decides a score of
                // 100 or 0.
                if (sensor_acc == null && sensor_rot == null) {
                    if (motion_gyroscope_result.equals("done")) {
                        resultMotionSensor = 100;
                        passedTests++;
                    } else if (motion_gyroscope_result.equals("fail")) {
                        resultMotionSensor = 0;
                        failTests++;
                    }
                } else if (sensor_acc == null && sensor_gyr == null) {
                    if (motion_rotation_result.equals("done")) {
                        resultMotionSensor = 100;
                        passedTests++;
                    } else if (motion_rotation_result.equals("fail")) {
                        resultMotionSensor = 0;
                        failTests++;
                    }
                } else if (sensor_rot == null && sensor_gyr == null) {
                    if (motion_accelerometer_result.equals("done")) {
                        resultMotionSensor = 100;
                        passedTests++;
                    } else if (motion_accelerometer_result.equals("fail")) {
                        resultMotionSensor = 0;
                        failTests++;
                    }
                } else if (sensor_acc == null) {
                    if (motion_rotation_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_rotation_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }

                    if (motion_gyroscope_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_gyroscope_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }
                } else if (sensor_rot == null) {
                    if (motion_accelerometer_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_accelerometer_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }

                    if (motion_gyroscope_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_gyroscope_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }
                } else if (sensor_gyr == null) {
                    if (motion_accelerometer_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_accelerometer_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }

                    if (motion_rotation_result.equals("done")) {
                        resultMotionSensor += 50;
                        passedTests++;
                    } else if (motion_rotation_result.equals("fail")) {
                        resultMotionSensor += 0;
                        failTests++;
                    }
                }
            } else {
                // All three sensors present: 33 + 33 + 34 adds up to 100, so a full pass scores
                // exactly 100 and two passes score 66 or 67.
                if (motion_accelerometer_result.equals("done")) {
                    resultMotionSensor += 33;
                    passedTests++;
                } else if (motion_accelerometer_result.equals("fail")) {
                    resultMotionSensor += 0;
                    failTests++;
                }

                if (motion_rotation_result.equals("done")) {
                    resultMotionSensor += 33;
                    passedTests++;
                } else if (motion_rotation_result.equals("fail")) {
                    resultMotionSensor += 0;
                    failTests++;
                }

                if (motion_gyroscope_result.equals("done")) {
                    resultMotionSensor += 34;
                    passedTests++;
                } else if (motion_gyroscope_result.equals("fail")) {
                    resultMotionSensor += 0;
                    failTests++;
                }
            }


            // Wireless score depends on whether the device has a Bluetooth adapter.
            resultWireless = 0;

            // getDefaultAdapter returns null when the device has no Bluetooth; then the Bluetooth
            // result is ignored and WiFi, GPS and cellular score 33, 33 and 34.
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {

                if (wireless_wifi_result.equals("done")) {
                    resultWireless += 33;
                    passedTests++;
                } else if (wireless_wifi_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }

                if (wireless_gps_result.equals("done")) {
                    resultWireless += 33;
                    passedTests++;
                } else if (wireless_gps_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }

                if (wireless_cellular_result.equals("done")) {
                    resultWireless += 34;
                    passedTests++;
                } else if (wireless_cellular_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }
            } else if (bluetoothAdapter != null) {

                // With an adapter, WiFi, GPS, Bluetooth and cellular each score 25, for a total of
                // 100.
                if (wireless_wifi_result.equals("done")) {
                    resultWireless += 25;
                    passedTests++;
                } else if (wireless_wifi_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }

                if (wireless_gps_result.equals("done")) {
                    resultWireless += 25;
                    passedTests++;
                } else if (wireless_gps_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }

                if (wireless_bluetooth_result.equals("done")) {
                    resultWireless += 25;
                    passedTests++;
                } else if (wireless_bluetooth_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }


                if (wireless_cellular_result.equals("done")) {
                    resultWireless += 25;
                    passedTests++;
                } else if (wireless_cellular_result.equals("fail")) {
                    resultWireless += 0;
                    failTests++;
                }
            }


            // Sensor score depends on the API level and on which of the light sensor, proximity
            // sensor and fingerprint hardware are present; charger, hardware button and vibration
            // are counted in every case.
            resultSensor = 0;

            // A null sensor here removes the light or proximity test from the score and from the
            // pass and fail counts.
            final Sensor sensorLight = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
            final Sensor sensorProximity = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below API 23 (M) FingerprintManager does not exist, so the fingerprint result is
            // never counted on these devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Neither light nor proximity: charger, button and vibration score 33, 33 and
                    // 34.
                    if (sensorLight == null && sensorProximity == null) {
                        if (sensor_charger_result.equals("done")) {
                            resultSensor += 33;
                            passedTests++;
                        } else if (sensor_charger_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_hardware_button_result.equals("done")) {
                            resultSensor += 33;
                            passedTests++;
                        } else if (sensor_hardware_button_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_vibration_result.equals("done")) {
                            resultSensor += 34;
                            passedTests++;
                        } else if (sensor_vibration_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }
                    } else if (sensorLight != null && sensorProximity != null) {
                        // Both light and proximity present: five tests at 20 each.
                        if (sensor_light_result.equals("done")) {
                            resultSensor += 20;
                            passedTests++;
                        } else if (sensor_light_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_charger_result.equals("done")) {
                            resultSensor += 20;
                            passedTests++;
                        } else if (sensor_charger_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_hardware_button_result.equals("done")) {
                            resultSensor += 20;
                            passedTests++;
                        } else if (sensor_hardware_button_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_vibration_result.equals("done")) {
                            resultSensor += 20;
                            passedTests++;
                        } else if (sensor_vibration_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_proximity_result.equals("done")) {
                            resultSensor += 20;
                            passedTests++;
                        } else if (sensor_proximity_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                    } else if (sensorLight == null) {
                        // Light missing but proximity present: charger, button, vibration and
                        // proximity at 25 each.
                        if (sensor_charger_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_charger_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_hardware_button_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_hardware_button_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_vibration_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_vibration_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_proximity_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_proximity_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }
                    } else if (sensorProximity == null) {
                        // Proximity missing but light present: light, charger, button and
                        // vibration at 25 each.
                        if (sensor_light_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_light_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_charger_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_charger_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_hardware_button_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_hardware_button_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }

                        if (sensor_vibration_result.equals("done")) {
                            resultSensor += 25;
                            passedTests++;
                        } else if (sensor_vibration_result.equals("fail")) {
                            resultSensor += 0;
                            failTests++;
                        }
                    } else {
                        resultSensor = 0;
                    }
                } else {
                    resultSensor = 0;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                final FingerprintManager fingerprintManager;
                // isFingerprintManager is true only when the service exists and reports
                // fingerprint hardware; otherwise the fingerprint result is left out.
                fingerprintManager = (FingerprintManager) AccelerometerTestActivity.this.getSystemService(FINGERPRINT_SERVICE);
                boolean isFingerprintManager = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                // None of the three present: charger, button and vibration score 33, 33 and 34.
                if (sensorLight == null && sensorProximity == null && !isFingerprintManager) {
                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 33;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 33;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 34;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (sensorLight != null && sensorProximity != null && isFingerprintManager) {
                    // All three present: six tests weighted 17, 16, 17, 17, 16 and 17, which add
                    // up to 100.
                    if (sensor_light_result.equals("done")) {
                        resultSensor += 17;
                        passedTests++;
                    } else if (sensor_light_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 16;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 17;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 17;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_proximity_result.equals("done")) {
                        resultSensor += 16;
                        passedTests++;
                    } else if (sensor_proximity_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_fingerprint_result.equals("done")) {
                        resultSensor += 17;
                        passedTests++;
                    } else if (sensor_fingerprint_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }


                } else if (sensorLight == null && sensorProximity == null) {
                    // Light and proximity missing but fingerprint present, since the case with all
                    // three missing was handled above: four tests at 25.
                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_fingerprint_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_fingerprint_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (sensorLight == null && !isFingerprintManager) {
                    // Light and fingerprint missing, proximity present: charger, button, vibration
                    // and proximity at 25 each.
                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_proximity_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_proximity_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (sensorProximity == null && !isFingerprintManager) {
                    // Proximity and fingerprint missing, light present: light, charger, button and
                    // vibration at 25 each.
                    if (sensor_light_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_light_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 25;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (sensorLight == null) {
                    // Reached when only light is missing, because every case with two or more
                    // missing was handled above: five tests at 20 with proximity and fingerprint.
                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_proximity_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_proximity_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_fingerprint_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_fingerprint_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (sensorProximity == null) {
                    // Only proximity is missing: light, charger, button, vibration and fingerprint
                    // at 20 each.
                    if (sensor_light_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_light_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_fingerprint_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_fingerprint_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else if (!isFingerprintManager) {
                    // Only fingerprint hardware is missing: light, charger, button, vibration and
                    // proximity at 20 each.
                    if (sensor_light_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_light_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_charger_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_charger_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_hardware_button_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_hardware_button_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_vibration_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_vibration_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }

                    if (sensor_proximity_result.equals("done")) {
                        resultSensor += 20;
                        passedTests++;
                    } else if (sensor_proximity_result.equals("fail")) {
                        resultSensor += 0;
                        failTests++;
                    }
                } else {
                    resultSensor = 0;
                }
            }


            // Camera score depends on whether the device reports a camera flash.
            resultCamera = 0;

            // Without a flash the flashlight result is ignored and front and back score 50 each;
            // with one, front, back and flashlight score 33, 33 and 34.
            boolean isFlashAvailable = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!isFlashAvailable) {

                if (camera_front_result.equals("done")) {
                    resultCamera += 50;
                    passedTests++;
                } else if (camera_front_result.equals("fail")) {
                    resultCamera += 0;
                    failTests++;
                }

                if (camera_back_result.equals("done")) {
                    resultCamera += 50;
                    passedTests++;
                } else if (camera_back_result.equals("fail")) {
                    resultCamera += 0;
                    failTests++;
                }
            } else if (isFlashAvailable) {

                if (camera_front_result.equals("done")) {
                    resultCamera += 33;
                    passedTests++;
                } else if (camera_front_result.equals("fail")) {
                    resultCamera += 0;
                    failTests++;
                }

                if (camera_back_result.equals("done")) {
                    resultCamera += 33;
                    passedTests++;
                } else if (camera_back_result.equals("fail")) {
                    resultCamera += 0;
                    failTests++;
                }

                if (camera_flashlight_result.equals("done")) {
                    resultCamera += 34;
                    passedTests++;
                } else if (camera_flashlight_result.equals("fail")) {
                    resultCamera += 0;
                    failTests++;
                }
            } else {
                resultCamera = 0;
            }


            // Integer division truncates; for example 7 passed of 20 gives 700 / 20 = 35, and 2 of
            // 3 gives 66; a saved total of 0 makes this throw ArithmeticException.
            percentage = (passedTests * 100) / noOfTests;

            // The existing row is found by date, so test_date is passed twice, as the key and as
            // the stored date; otherwise a new row is inserted with the same scores and raw result
            // strings.
            if (isTodayRecordExist) {
                dbHelp.updateTestRecord(test_date, test_date,
                        resultTouchScreen, touchscreen_result,
                        resultAudio, speaker_result, earpiece_result, microphone_result, headphone_result,
                        resultMotionSensor, motion_accelerometer_result, motion_rotation_result, motion_gyroscope_result,
                        resultWireless, wireless_wifi_result, wireless_bluetooth_result, wireless_cellular_result, wireless_gps_result,
                        resultSensor, sensor_light_result, sensor_charger_result, sensor_hardware_button_result, sensor_vibration_result, sensor_proximity_result, sensor_fingerprint_result,
                        resultCamera, camera_front_result, camera_back_result, camera_flashlight_result,
                        noOfTests, passedTests, failTests, percentage);
            } else {
                dbHelp.insertTestRecord(test_date,
                        resultTouchScreen, touchscreen_result,
                        resultAudio, speaker_result, earpiece_result, microphone_result, headphone_result,
                        resultMotionSensor, motion_accelerometer_result, motion_rotation_result, motion_gyroscope_result,
                        resultWireless, wireless_wifi_result, wireless_bluetooth_result, wireless_cellular_result, wireless_gps_result,
                        resultSensor, sensor_light_result, sensor_charger_result, sensor_hardware_button_result, sensor_vibration_result, sensor_proximity_result, sensor_fingerprint_result,
                        resultCamera, camera_front_result, camera_back_result, camera_flashlight_result,
                        noOfTests, passedTests, failTests, percentage);
            }

        }
    }

    /**
     * The first Back press only warns; the second records the accelerometer test as failed, stops
     * everything and leaves the screen.
     */
    @Override
    public void onBackPressed() {

        // True only after an earlier press has shown the warning toast.
        if (backpress) {
            if (!testacceloremeter) {
                // Same fail steps as the countdown: finish the launcher, open the result screen
                // with "Test fail", show the fail views, save false and "fail", then record.
                StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);

                Intent intent = new Intent(this, ResultTestActivity.class);
                intent.putExtra("Activity", "Accelerometer");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                this.startActivity(intent);
                Bungee.slideRight(AccelerometerTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", false, AccelerometerTestActivity.this);

                TestPreference.setAccelerometerTest("ACCELEROMETER", "fail", AccelerometerTestActivity.this);

                databaseRecord();
            } else if (testacceloremeter) {
                // Identical to the branch above; Back always records a fail whatever the saved
                // flag was.
                StartAccelerometerTestActivity.startAccelerometerTestActivity.finish();
                Bungee.slideLeft(AccelerometerTestActivity.this);

                Intent intent = new Intent(this, ResultTestActivity.class);
                intent.putExtra("Activity", "Accelerometer");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                this.startActivity(intent);
                Bungee.slideRight(AccelerometerTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestAcceloremeterFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.acceloremeterResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.acceloremeterResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setAccelerometerTestBoolean("ACCELEROMETER_BOOLEAN", false, AccelerometerTestActivity.this);

                TestPreference.setAccelerometerTest("ACCELEROMETER", "fail", AccelerometerTestActivity.this);

                databaseRecord();
            }

            // If Back is pressed within the first two seconds, this keeps the delayed start from
            // running after the screen has closed.
            handler.removeCallbacks(runnable);

            // Cancelling the countdown keeps its onFinish from recording a second result after
            // this one.
            count.cancel();
            // The detector only exists once the delayed start has run
            if (sd != null) {
                sd.stop();
            }
            // Cleared before finishing, so the flag starts false if this instance handles another
            // Back press.
            backpress = false;
            AccelerometerTestActivity.this.finish();
            Bungee.slideLeft(AccelerometerTestActivity.this);
            super.onBackPressed();
            return;
        }

        // First press: shows the warning and arms the flag, which stays set, so any later Back
        // press during this run ends the test.
        QuaranorClass.ShowInfoToast(AccelerometerTestActivity.this, "Press 'Back' to stop this test!");
        backpress = true;
    }

}
