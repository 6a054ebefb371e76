/*
 * Runs the ambient light test: after a five-second wait it grades the next light-sensor reading,
 * and passes only when the whole-lux value is above 1000. Any result, or a second Back press
 * (which always fails), closes StartLightTestActivity, opens ResultTestActivity, updates the light
 * indicators on HardwareTestActivity if that screen exists, and stores the light result in
 * TestPreference before databaseRecord runs. databaseRecord turns every stored test result into
 * category scores out of 100 and a pass percentage, then inserts or updates today's row through
 * DbHelper. The check flag, the posted runnable and the listener registration are shared state
 * that the lifecycle methods keep in step.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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

/**
 * The order of calls matters. onCreate posts the runnable, onResume registers the listener and
 * posts the runnable again, and onPause undoes both. Readings that arrive before the runnable runs
 * are dropped because check is still "fail". The first reading after it decides the outcome. Every
 * outcome then removes the listener and the runnable, so no second result follows the first.
 */
public class LightTestActivity extends AppCompatActivity {
    private SensorManager sensorManager;
    /**
     * Holds whatever getDefaultSensor returned for TYPE_LIGHT. startsensor and onResume register
     * the listener against it.
     */
    private Sensor lightSensor;
    private DbHelper dbHelp;
    private SensorEventListener lightSensorListener;
    /**
     * Holds the LIGHT_BOOLEAN value read once in onCreate. The listener and onBackPressed branch
     * on it, but each pair of branches runs identical steps. A pass or fail stored by an earlier
     * run therefore does not change how this run is graded or recorded.
     */
    boolean testlight ;
    SensorManager sensorManager_;
    Sensor sensor_lgt,sensor_pro;
    /**
     * The first Back press sets this, and only the second press clears it, while ending the test.
     * No time limit applies between the two presses.
     */
    boolean backpress = false;
    /**
     * Gates the listener: readings count only once the runnable has set this to "done". It starts
     * as "fail" and nothing sets it back. After the wait has ended, a pause and resume therefore
     * lets the first reading after onResume decide the result at once, with no new five-second
     * wait.
     */
    String check = "fail";
    /**
     * Filled from the launching intent's "Test mode" extra and forwarded unchanged to
     * ResultTestActivity on every outcome. It is null when the extra is missing.
     */
    String  testmode;
    /**
     * A Handler built with no argument binds to the looper of the thread that builds it. Field
     * initialisers run on that thread when the activity is created, so the runnable is posted to
     * and runs on it.
     */
    Handler handler = new Handler();
    /**
     * Ends the five-second wait. The listener is unregistered before check changes and registered
     * again after it. The reading that decides the result therefore comes from a registration made
     * once the wait is over, not from one started while readings were still being dropped.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            stopsensor();
            check = "done";
            startsensor();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_test);
        // Read before the listener is built. The value stays fixed for the life of this screen
        // even though every outcome later writes LIGHT_BOOLEAN again.
        testlight = TestPreference.getLightTestBoolean("LIGHT_BOOLEAN",LightTestActivity.this);
        // databaseRecord uses this helper to look up, insert or update today's summary row.
        dbHelp = new DbHelper(this);

        sensorManager_ = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_lgt = sensorManager_.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro = sensorManager_.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        Intent in = getIntent();
        // getIntent returns the intent that started this screen. A missing extra leaves testmode
        // null, and the null is passed on as it is.
        testmode = in.getStringExtra("Test mode");

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // startsensor, stopsensor, onResume and onPause all register or unregister the listener
        // against this manager and sensor.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // A single reading decides the test. Once check is "done", the first event is graded.
        // Every path through it then writes the outcome, records it, removes the listener and
        // finishes the screen.
        lightSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Both the !testlight branch and the testlight branch below run the same grading
                // and recording steps. Only the indentation differs.
                if(!testlight){
                    // Events that arrive while check is still "fail" fall through and do nothing.
                    // No reading in the first five seconds after onResume can pass or fail the
                    // test.
                    if (check.equals("done")) {
                    int MIN_LIGHT_FULL_MARK = 1000;
                    // For a light sensor, values[0] is the illuminance in lux. The int cast
                    // truncates toward zero, so 1000.9 lx becomes 1000 and fails, while 1001.2 lx
                    // becomes 1001 and passes.
                    int lightValue = (int) event.values[0];
                    if (lightValue > MIN_LIGHT_FULL_MARK) {

                        // The static StartLightTestActivity.startLightTestActivity is used without
                        // a null check. That screen must have stored itself there before this one
                        // grades a reading, or a NullPointerException ends this callback before
                        // any result is written.
                        StartLightTestActivity.startLightTestActivity.finish();
                        // Each Bungee call comes straight after finish() or startActivity, which
                        // is where Android picks up pending transition animations for the screen
                        // that is leaving or entering.
                        Bungee.slideLeft(LightTestActivity.this);
                        // ResultTestActivity gets three extras: "Activity" set to "Light",
                        // "Result" set to "Test pass" or "Test fail", and the forwarded test mode.
                        Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                        intent.putExtra("Activity", "Light");
                        intent.putExtra("Result", "Test pass");
                        intent.putExtra("Test mode",testmode);
                        startActivity(intent);
                        Bungee.slideRight(LightTestActivity.this);

                        // The static HardwareTestActivity views are touched only when its static
                        // instance is set. A pass hides both fail views and shows lightResultPass.
                        if (HardwareTestActivity.hardwareTestActivity != null) {
                            HardwareTestActivity.imageViewTestLightFail.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.lightResultFail.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.lightResultPass.setVisibility(View.VISIBLE);
                        }

                        // These writes must come before databaseRecord, which reads LIGHT back
                        // from TestPreference. With the order swapped, today's row would hold the
                        // light result from the previous run rather than this reading.
                        TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, LightTestActivity.this);
                        TestPreference.setLightTest("LIGHT", "done", LightTestActivity.this);

                        databaseRecord();
                        // finish() alone does not stop sensor delivery. Removing the listener
                        // keeps events that arrive before the screen is gone from grading again
                        // and writing a second record. Any pending runnable is cancelled alongside
                        // it.
                        stopsensor();
                        handler.removeCallbacks(runnable);
                        finish();
                        Bungee.slideLeft(LightTestActivity.this);
                    } else {
                        StartLightTestActivity.startLightTestActivity.finish();
                        Bungee.slideLeft(LightTestActivity.this);
                        Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                        intent.putExtra("Activity", "Light");
                        intent.putExtra("Result", "Test fail");
                        intent.putExtra("Test mode",testmode);
                        startActivity(intent);
                        Bungee.slideRight(LightTestActivity.this);

                        if (HardwareTestActivity.hardwareTestActivity != null) {
                            HardwareTestActivity.imageViewTestLightFail.setVisibility(View.VISIBLE);
                            HardwareTestActivity.lightResultPass.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.lightResultFail.setVisibility(View.VISIBLE);
                        }

                        // Stored before databaseRecord for the same reason as on the pass path.
                        // The record reads LIGHT back as "fail", so the light test adds to
                        // failcount and not to the hardware score.
                        TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", false, LightTestActivity.this);
                        TestPreference.setLightTest("LIGHT", "fail", LightTestActivity.this);

                        databaseRecord();
                        stopsensor();
                        handler.removeCallbacks(runnable);
                        finish();
                        Bungee.slideLeft(LightTestActivity.this);
                    }
                }
            }
                else if(testlight){
                    if (check.equals("done")) {
                        int MIN_LIGHT_FULL_MARK = 1000;
                        int lightValue = (int) event.values[0];
                        // Same threshold and truncation as the first branch: a reading of exactly
                        // 1000 lx fails here as well.
                        if (lightValue > MIN_LIGHT_FULL_MARK) {

                            StartLightTestActivity.startLightTestActivity.finish();
                            Bungee.slideLeft(LightTestActivity.this);
                            Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                            intent.putExtra("Activity", "Light");
                            intent.putExtra("Result", "Test pass");
                            intent.putExtra("Test mode",testmode);
                            startActivity(intent);
                            Bungee.slideRight(LightTestActivity.this);


                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestLightFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.lightResultFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.lightResultPass.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", true, LightTestActivity.this);
                            TestPreference.setLightTest("LIGHT", "done", LightTestActivity.this);

                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(LightTestActivity.this);
                        } else {
                            StartLightTestActivity.startLightTestActivity.finish();
                            Bungee.slideLeft(LightTestActivity.this);
                            Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                            intent.putExtra("Activity", "Light");
                            intent.putExtra("Result", "Test fail");
                            intent.putExtra("Test mode",testmode);
                            startActivity(intent);
                            Bungee.slideRight(LightTestActivity.this);

                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestLightFail.setVisibility(View.VISIBLE);
                                HardwareTestActivity.lightResultPass.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.lightResultFail.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", false, LightTestActivity.this);
                            TestPreference.setLightTest("LIGHT", "fail", LightTestActivity.this);

                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(LightTestActivity.this);
                        }
                    }
            }
            }

            // Accuracy changes are ignored. Only onSensorChanged can affect the outcome.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // onResume removes this post before posting again. On a fresh start only one runnable is
        // pending, and the five seconds in effect count from onResume.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Only the runnable calls this. onResume registers the same listener and sensor directly at
     * the same SENSOR_DELAY_NORMAL rate.
     */
    public void startsensor() {
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     * The one-argument unregisterListener detaches the listener from every sensor it was
     * registered for. It is called on every outcome before finish, so nothing grades after the
     * first result.
     */
    public void stopsensor(){
        sensorManager.unregisterListener(lightSensorListener);
    }

    /**
     * Builds one summary row from every test result held in TestPreference, not just the light
     * test. A stored value counts as passed when it equals "done" and as failed when it equals
     * "fail". Anything else adds to neither count. Category scores out of 100 depend on the
     * hardware the device reports, because tests for missing hardware take no share. Nothing is
     * written unless the stored TODAY_DATE matches the current date.
     */
    public void databaseRecord(){
        String todayDate = TestPreference.getTodayDate("TODAY_DATE" , LightTestActivity.this);
        // GetCurrentDateTime is called for its effect of refreshing the static current_date, which
        // the next line reads. The value is trimmed before the comparison so surrounding spaces do
        // not cause a mismatch.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        String date = PhoneConditionTestAppHelper.current_date;
        String presentDate = date.trim();

        // todayDate must be non-null, because equalsIgnoreCase is called on it. When the stored
        // and current dates differ, the method writes nothing, and the result stays only in the
        // preferences.
        if (todayDate.equalsIgnoreCase(presentDate)){
            // This decides between updateTestRecord and insertTestRecord at the end. Later calls
            // on the same day update the row that is found instead of inserting another.
            Boolean checkRecord = dbHelp.CheckTodayRecordExist(todayDate);

            String touchscreenscore, speakerscore, earpiecescore, microphonescore, headphonescore , accelerometerscore  , rotationscore,
                    gyroscopescore , wifiscore , bluetoothscore ,cellularscore , gpsscore ,lightscore ,chargerscore ,
                    buttonscore ,vibrationscore , proximityscore ,fingerprintscore ,frontcamerascore ,backcamerascore ,flashlightscore;
            int total_tests_count;

            // passcount and failcount add up across all the categories below and are stored with
            // the row. testscoremax is the full mark, 100, that each category score is scaled to.
            int passcount = 0 ,failcount = 0, testscoremax = 100;

            // Each getter returns the stored result string for one test. Every one must be
            // non-null, since equals is called on each of them below.
            touchscreenscore = TestPreference.getTouchScreenTest("TOUCHSCREEN",LightTestActivity.this);
            speakerscore = TestPreference.getSpeakerTest("SPEAKER",LightTestActivity.this);
            earpiecescore = TestPreference.getEarpieceTest("EARPIECE",LightTestActivity.this);
            microphonescore = TestPreference.getMicrophoneTest("MICROPHONE",LightTestActivity.this);
            headphonescore = TestPreference.getHeadphoneTest("HEADPHONE",LightTestActivity.this);
            accelerometerscore = TestPreference.getAccelerometerTest("ACCELEROMETER",LightTestActivity.this);
            rotationscore = TestPreference.getRotationTest("ROTATION",LightTestActivity.this);
            gyroscopescore = TestPreference.getGyroscopeTest("GYROSCOPE",LightTestActivity.this);
            wifiscore = TestPreference.getWifiTest("WIFI",LightTestActivity.this);
            bluetoothscore = TestPreference.getBluetoothTest("BLUETOOTH",LightTestActivity.this);
            cellularscore = TestPreference.getCellularTest("CELLULAR",LightTestActivity.this);
            gpsscore = TestPreference.getGpsTest("GPS",LightTestActivity.this);
            lightscore = TestPreference.getLightTest("LIGHT",LightTestActivity.this);
            chargerscore = TestPreference.getChargerTest("CHARGER",LightTestActivity.this);
            buttonscore = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",LightTestActivity.this);
            vibrationscore = TestPreference.getVibrationTest("VIBRATION",LightTestActivity.this);
            proximityscore = TestPreference.getProximityTest("PROXIMITY",LightTestActivity.this);
            fingerprintscore = TestPreference.getFingerprintTest("FINGERPRINT",LightTestActivity.this);
            frontcamerascore = TestPreference.getFrontcameraTest("FRONTCAMERA",LightTestActivity.this);
            backcamerascore = TestPreference.getBackcameraTest("BACKCAMERA",LightTestActivity.this);
            flashlightscore = TestPreference.getFlashlightTest("FLASHLIGHT",LightTestActivity.this);
            // Read from preferences rather than counted here, so the percentage's denominator is
            // whatever count was stored. It must not be zero, or the integer division at the end
            // throws ArithmeticException.
            total_tests_count = TestPreference.getTotalNoOfTests("NO_OF_TESTS",LightTestActivity.this);

            //-----------------------------------   TOUCHSCREEN   -----------------------------------------//
            int touchscreen ;
            // The touchscreen is a category on its own, so it scores all or nothing: 100 when
            // "done" and 0 otherwise. An untested value still gives 0 but adds to neither count.
            if (touchscreenscore.equals("done")) {
                passcount = passcount + 1;
                touchscreen = 100;
            } else if (touchscreenscore.equals("fail")) {
                failcount = failcount + 1;
                touchscreen = 0;
            } else {
                touchscreen = 0;
            }

            //-----------------------------------     AUDIO      ------------------------------------------//
            int audio,get_audio_total = 0, audio_total = 0;
            // Four equal shares of Math.round(0.25 * 100) = 25. All four tests done gives 100.
            // Speaker done, microphone failed, headphone done and earpiece untested gives 25 + 0 +
            // 25 = 50.
            if (speakerscore.equals("done")) {
                passcount = passcount + 1;
                // audio_total starts at 0, so this is 0 + 25. get_audio_total then carries the
                // running sum through the three checks below.
                audio_total = (int) Math.round(audio_total + (1/4.00) * testscoremax);
                get_audio_total = audio_total;
                audio = get_audio_total;
            } else if (speakerscore.equals("fail")) {
                failcount = failcount + 1;
                get_audio_total = get_audio_total + 0;
                audio = get_audio_total;
            } else {
                // The first check of each category ends in a plain else, so the score variable is
                // definitely assigned, as Java requires. The later checks overwrite it only when
                // their test is "done" or "fail".
                audio = 0;
            }
            if (microphonescore.equals("done")) {
                passcount = passcount + 1;
                get_audio_total = get_audio_total + (int) Math.round((1 / 4.00) * testscoremax);
                audio = get_audio_total;
            } else if (microphonescore.equals("fail")) {
                failcount = failcount + 1;
                get_audio_total = get_audio_total + 0;
                audio = get_audio_total;
            }
            if (headphonescore.equals("done")) {
                passcount = passcount + 1;
                get_audio_total = get_audio_total + (int) Math.round((1 / 4.00) * testscoremax);
                audio = get_audio_total;
            } else if (headphonescore.equals("fail")) {
                failcount = failcount + 1;
                get_audio_total = get_audio_total + 0;
                audio = get_audio_total;
            }
            if (earpiecescore.equals("done")) {
                passcount = passcount + 1;
                get_audio_total = get_audio_total + (int) Math.round((1 / 4.0) * testscoremax);
                audio = get_audio_total;
            } else if (earpiecescore.equals("fail")) {
                failcount = failcount + 1;
                get_audio_total = get_audio_total + 0;
                audio = get_audio_total;
            }
            //----------------------------------     MOTION SENSORS     -----------------------------------//
            SensorManager sm = (SensorManager) this.getSystemService(LightTestActivity.this.SENSOR_SERVICE);
            // getDefaultSensor returns null for a sensor the device lacks. The branches below
            // share the 100 marks only among motion tests whose sensor exists, and results for
            // missing sensors add to neither count.
            Sensor AccSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor RotationSensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor GyroSensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            int get_motion_total = 0, motion;
            // All three sensors are present: the accelerometer and rotation vector get 33 each,
            // and the gyroscope gets the remaining 34. Accelerometer and rotation done with
            // gyroscope failed gives 66, and all three done gives 100.
            if ((AccSensor != null) && (RotationSensor != null) && (GyroSensor != null)) {
                if (accelerometerscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 3.00) * testscoremax);
                    motion = get_motion_total;
                } else if (accelerometerscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }
                if (rotationscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 3.00) * testscoremax);
                    motion = get_motion_total;
                } else if (rotationscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_motion_total = get_motion_total + 0;
                    motion = get_motion_total;
                }
                if (gyroscopescore.equals("done")) {
                    passcount = passcount + 1;
                    // last share takes the remainder so the three add up to the full mark
                    get_motion_total = get_motion_total + (testscoremax - 2 * (int) Math.round((1 / 3.00) * testscoremax));
                    motion = get_motion_total;
                } else if (gyroscopescore.equals("fail")) {
                    failcount = failcount + 1;
                    get_motion_total = get_motion_total + 0;
                    motion = get_motion_total;
                }
            }
            else if ((AccSensor == null) && (RotationSensor == null)) {
                // Reached when the accelerometer and rotation vector are both missing, whether or
                // not a gyroscope exists, because this check comes before the others. The
                // gyroscope result alone decides 100 or 0, so with no motion sensors at all a
                // stored "done" still scores 100.
                if (gyroscopescore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((double) (1 * testscoremax));
                    motion = get_motion_total;
                } else if (gyroscopescore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }


            }
            else if ((AccSensor == null) && (GyroSensor == null)) {
                // Only the rotation vector exists, so its result alone gives 100 or 0.
                if (rotationscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((double) (1 * testscoremax));
                    motion = get_motion_total;
                } else if (rotationscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }

            }
            else if ((RotationSensor == null) && (GyroSensor == null)) {
                // Only the accelerometer exists, so its result alone gives 100 or 0.
                if (accelerometerscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((double) (1 * testscoremax));
                    motion = get_motion_total;
                } else if (accelerometerscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }
            }

            else if (AccSensor == null) {
                // The accelerometer is missing, but the rotation vector and gyroscope are present:
                // two shares of Math.round(0.5 * 100) = 50. An accelerometer result stored as
                // "done" adds nothing to passcount here.
                if (rotationscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.0) * testscoremax);
                    motion = get_motion_total;
                } else if (rotationscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }
                if (gyroscopescore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.00) * testscoremax);
                    motion = get_motion_total;
                } else if (gyroscopescore.equals("fail")) {
                    failcount = failcount + 1;
                    get_motion_total = get_motion_total + 0;
                    motion = get_motion_total;
                }
            }

            else if (RotationSensor == null) {
                // The rotation vector is missing: the accelerometer and gyroscope split the mark
                // 50 and 50, and a stored rotation result is not counted.
                if (accelerometerscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.0) * testscoremax);
                    motion = get_motion_total;
                } else if (accelerometerscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }
                if (gyroscopescore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.00) * testscoremax);
                    motion = get_motion_total;
                } else if (gyroscopescore.equals("fail")) {
                    failcount = failcount + 1;
                    get_motion_total = get_motion_total + 0;
                    motion = get_motion_total;
                }
            }
            else if (GyroSensor == null) {
                // The gyroscope is missing: the accelerometer and rotation vector split the mark
                // 50 and 50, and a stored gyroscope result is not counted.
                if (accelerometerscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.0) * testscoremax);
                    motion = get_motion_total;
                } else if (accelerometerscore.equals("fail")) {
                    failcount = failcount + 1;
                    motion = 0;
                } else {
                    motion = 0;
                }
                if (rotationscore.equals("done")) {
                    passcount = passcount + 1;
                    get_motion_total = get_motion_total + (int) Math.round((1 / 2.00) * testscoremax);
                    motion = get_motion_total;
                } else if (rotationscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_motion_total = get_motion_total + 0;
                    motion = get_motion_total;
                }
            } else {
                motion = 0;
            }
            //----------------------------------     WIRELESS     -----------------------------------------//
            int get_wireless_total = 0, wireless;

            BluetoothAdapter bAdapter = null;
            // getDefaultAdapter returns null when the device has no Bluetooth. That decides
            // whether the Bluetooth result takes a share of the wireless score.
            bAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bAdapter == null) {
                // Without Bluetooth, Wi-Fi gets 33, GPS 33 and cellular the remaining 34, so all
                // three done gives 100 and Wi-Fi alone gives 33. The Bluetooth result adds to
                // neither count.
                if (wifiscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 3.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (wifiscore.equals("fail")) {
                    failcount = failcount + 1;
                    wireless = 0;
                } else {
                    wireless = 0;
                }
                if (gpsscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 3.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (gpsscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_wireless_total = get_wireless_total + 0;
                    wireless = get_wireless_total;
                }
                if (cellularscore.equals("done")) {
                    passcount = passcount + 1;
                    // last share takes the remainder so the three add up to the full mark
                    get_wireless_total = get_wireless_total + (testscoremax - 2 * (int) Math.round((1 / 3.00) * testscoremax));
                    wireless = get_wireless_total;
                } else if (cellularscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_wireless_total = get_wireless_total + 0;
                    wireless = get_wireless_total;
                }
            } else if (bAdapter != null) {
                // With Bluetooth, Wi-Fi, GPS, Bluetooth and cellular get four shares of 25. For
                // example, Wi-Fi and cellular done with GPS failed and Bluetooth untested gives
                // 50.
                if (wifiscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 4.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (wifiscore.equals("fail")) {
                    failcount = failcount + 1;
                    wireless = 0;
                } else {
                    wireless = 0;
                }
                if (gpsscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 4.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (gpsscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_wireless_total = get_wireless_total + 0;
                    wireless = get_wireless_total;
                }
                if (bluetoothscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 4.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (bluetoothscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_wireless_total = get_wireless_total + 0;
                    wireless = get_wireless_total;
                }
                if (cellularscore.equals("done")) {
                    passcount = passcount + 1;
                    get_wireless_total = get_wireless_total + (int) Math.round((1 / 4.00) * testscoremax);
                    wireless = get_wireless_total;
                } else if (cellularscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_wireless_total = get_wireless_total + 0;
                    wireless = get_wireless_total;
                }
            } else {
                wireless = 0;
            }
            //----------------------------------     HARDWARE     -----------------------------------------//
            Sensor LightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor ProximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            int get_hardware_button_total = 0, hardwarebutton;
            // FingerprintManager exists only from API 23. Below that, fingerprint hardware is not
            // checked and the fingerprint result is never counted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Both sensors are present: light, charger, button, vibration and proximity get
                // five shares of Math.round(0.2 * 100) = 20. Light failed with the other four done
                // gives 80.
                if ((LightSensor != null) && (ProximitySensor != null)) {
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (proximityscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (proximityscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if ((LightSensor == null) && (ProximitySensor == null)) {
                    // Neither a light nor a proximity sensor: the charger gets 33, the button 33
                    // and vibration the remaining 34. The light and proximity results are ignored.
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 3.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 3.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        // last share takes the remainder so the three add up to the full mark
                        get_hardware_button_total = get_hardware_button_total + (testscoremax - 2 * (int) Math.round((1 / 3.00) * testscoremax));
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if ((LightSensor == null) && (ProximitySensor != null)) {
                    // A proximity sensor but no light sensor: charger, button, vibration and
                    // proximity get 25 each, and the light result is ignored.
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (proximityscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (proximityscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if ((LightSensor != null) && (ProximitySensor == null)) {
                    // A light sensor but no proximity sensor: light, charger, button and vibration
                    // get 25 each, and the proximity result is ignored.
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                } else {
                    hardwarebutton = 0;
                }
            }

            else {

                FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // hardwaredetected is false when the service is not available and when no
                // fingerprint hardware is reported. The branches below test it together with the
                // two sensors.
                boolean hardwaredetected = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
                // All three present gives six tests. Light, button, vibration and fingerprint each
                // add Math.round(16.67) = 17, while charger and proximity add the truncated (int)
                // 16.67 = 16. All six done therefore totals 4 × 17 + 2 × 16 = 100.
                if ((LightSensor != null) && (ProximitySensor != null) && hardwaredetected) {
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    }
                    else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) ((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (proximityscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) ((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (proximityscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (fingerprintscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 6.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (fingerprintscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if ((LightSensor == null) && (ProximitySensor == null) && !hardwaredetected) {
                    // No light sensor, no proximity sensor and no fingerprint hardware: the
                    // charger gets 33, the button 33 and vibration the remaining 34.
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 3.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 3.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        // last share takes the remainder so the three add up to the full mark
                        get_hardware_button_total = get_hardware_button_total + (testscoremax - 2 * (int) Math.round((1 / 3.00) * testscoremax));
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }

                else if ((LightSensor == null) && (ProximitySensor == null)) {
                    // No light or proximity sensor, but fingerprint hardware is present, since the
                    // case without it was caught above. Charger, button, vibration and fingerprint
                    // get 25 each.
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (fingerprintscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (fingerprintscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }


                else if ((LightSensor == null) && !hardwaredetected) {

                // No light sensor and no fingerprint hardware, but a proximity sensor, since the
                // case with both sensors missing was caught above. Charger, button, vibration and
                // proximity get 25 each.
                if (chargerscore.equals("done")) {
                    passcount = passcount + 1;
                    get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                    hardwarebutton = get_hardware_button_total;
                } else if (chargerscore.equals("fail")) {
                    failcount = failcount + 1;
                    hardwarebutton = 0;
                } else {
                    hardwarebutton = 0;
                }
                if (buttonscore.equals("done")) {
                    passcount = passcount + 1;
                    get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                    hardwarebutton = get_hardware_button_total;
                } else if (buttonscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_hardware_button_total = get_hardware_button_total + 0;
                    hardwarebutton = get_hardware_button_total;
                }
                if (vibrationscore.equals("done")) {
                    passcount = passcount + 1;
                    get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                    hardwarebutton = get_hardware_button_total;
                } else if (vibrationscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_hardware_button_total = get_hardware_button_total + 0;
                    hardwarebutton = get_hardware_button_total;
                }
                if (proximityscore.equals("done")) {
                    passcount = passcount + 1;
                    get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                    hardwarebutton = get_hardware_button_total;
                } else if (proximityscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_hardware_button_total = get_hardware_button_total + 0;
                    hardwarebutton = get_hardware_button_total;
                }
            }


                else if ((ProximitySensor == null) && !hardwaredetected) {
                    // No proximity sensor and no fingerprint hardware, but a light sensor: light,
                    // charger, button and vibration get 25 each.
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 4.00) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }


                else if ((LightSensor == null)) {
                    // Only the light sensor is missing, with proximity and fingerprint present:
                    // charger, button, vibration, proximity and fingerprint get 20 each.
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        hardwarebutton = 0;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (proximityscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (proximityscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (fingerprintscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (fingerprintscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if ((ProximitySensor == null)) {
                    // Only the proximity sensor is missing, with light and fingerprint present:
                    // light, charger, button, vibration and fingerprint get 20 each.
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (fingerprintscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (fingerprintscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
                else if (hardwaredetected) {
                    hardwarebutton = 0;
                } else {
                    // Both sensors are present without fingerprint hardware: light, charger,
                    // button, vibration and proximity get 20 each, and the fingerprint result is
                    // ignored.
                    if (lightscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (lightscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    } else {
                        hardwarebutton = 0;
                    }
                    if (chargerscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (chargerscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (buttonscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (buttonscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (vibrationscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (vibrationscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                    if (proximityscore.equals("done")) {
                        passcount = passcount + 1;
                        get_hardware_button_total = get_hardware_button_total + (int) Math.round((1 / 5.0) * testscoremax);
                        hardwarebutton = get_hardware_button_total;
                    } else if (proximityscore.equals("fail")) {
                        failcount = failcount + 1;
                        get_hardware_button_total = get_hardware_button_total + 0;
                        hardwarebutton = get_hardware_button_total;
                    }
                }
            }
            //----------------------------------     CAMERA     -------------------------------------------//
            int get_camera_total = 0, camera;
            PackageManager pm = getApplicationContext().getPackageManager();
            // Whether the device reports the FEATURE_CAMERA_FLASH system feature decides if the
            // flashlight result takes a share of the camera score.
            boolean isFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!isFlash) {
                // No flash: the front and back cameras get 50 each, and the flashlight result adds
                // to neither count.
                if (frontcamerascore.equals("done")) {
                    passcount = passcount + 1;
                    get_camera_total = get_camera_total + (int) Math.round((1 / 2.00) * testscoremax);
                    camera = get_camera_total;
                } else if (frontcamerascore.equals("fail")) {
                    failcount = failcount + 1;
                    camera = 0;
                } else {
                    camera = 0;
                }
                if (backcamerascore.equals("done")) {
                    passcount = passcount + 1;
                    get_camera_total = get_camera_total + (int) Math.round((1 / 2.00) * testscoremax);
                    camera = get_camera_total;
                } else if (backcamerascore.equals("fail")) {
                    failcount = failcount + 1;
                    get_camera_total = get_camera_total + 0;
                    camera = get_camera_total;
                }
            } else if (isFlash) {
                // With a flash, the front camera gets 33, the back camera 33 and the flashlight
                // the remaining 34. Front and flashlight done with the back camera failed gives
                // 67.
                if (frontcamerascore.equals("done")) {
                    passcount = passcount + 1;
                    get_camera_total = get_camera_total + (int) Math.round((1 / 3.00) * testscoremax);
                    camera = get_camera_total;
                } else if (frontcamerascore.equals("fail")) {
                    failcount = failcount + 1;
                    camera = 0;
                } else {
                    camera = 0;
                }
                if (backcamerascore.equals("done")) {
                    passcount = passcount + 1;
                    get_camera_total = get_camera_total + (int) Math.round((1 / 3.00) * testscoremax);
                    camera = get_camera_total;
                } else if (backcamerascore.equals("fail")) {
                    failcount = failcount + 1;
                    get_camera_total = get_camera_total + 0;
                    camera = get_camera_total;
                }
                if (flashlightscore.equals("done")) {
                    passcount = passcount + 1;
                    // last share takes the remainder so the three add up to the full mark
                    get_camera_total = get_camera_total + (testscoremax - 2 * (int) Math.round((1 / 3.00) * testscoremax));
                    camera = get_camera_total;
                } else if (flashlightscore.equals("fail")) {
                    failcount = failcount + 1;
                    get_camera_total = get_camera_total + 0;
                    camera = get_camera_total;
                }
            } else {
                camera = 0;
            }

            //--------------------------------------------------------------------------------------------------//
            int total_percent ;
            // Integer division truncates: 17 passes out of 21 stored tests gives 1700 / 21 = 80.
            // passcount includes only tests whose hardware took a share above, so a stored "done"
            // for absent hardware never raises the percentage.
            total_percent = ((passcount * 100) / total_tests_count);

                        // updateTestRecord is passed todayDate twice, as both the lookup date and
                        // the stored date. insertTestRecord takes it once.
                        if (checkRecord) {
                            // A row for today exists, so its columns are overwritten with the
                            // values just computed, including the new light result.
                            dbHelp.updateTestRecord(todayDate, todayDate, touchscreen, touchscreenscore, audio, speakerscore,
                                    earpiecescore, microphonescore, headphonescore, motion, accelerometerscore, rotationscore,
                                    gyroscopescore, wireless, wifiscore, bluetoothscore, cellularscore, gpsscore, hardwarebutton,
                                    lightscore, chargerscore, buttonscore, vibrationscore, proximityscore, fingerprintscore,
                                    camera, frontcamerascore, backcamerascore, flashlightscore, total_tests_count, passcount, failcount
                                    , total_percent);
                        } else {
                            // No row for today yet, so a new one is inserted with the same
                            // computed values.
                            dbHelp.insertTestRecord(todayDate, touchscreen, touchscreenscore, audio, speakerscore, earpiecescore,
                                    microphonescore, headphonescore, motion, accelerometerscore, rotationscore, gyroscopescore,
                                    wireless, wifiscore, bluetoothscore, cellularscore, gpsscore, hardwarebutton, lightscore,
                                    chargerscore, buttonscore, vibrationscore, proximityscore, fingerprintscore, camera,
                                    frontcamerascore, backcamerascore, flashlightscore, total_tests_count, passcount, failcount, total_percent);
                        }
        }

    }



    /**
     * Registers the listener each time the screen comes to the front. While the wait is still
     * running, the runnable is removed before being posted, so at most one is pending and the five
     * seconds restart from this resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (!check.equals("done")) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        // Unregistering on pause stops readings, and so results, while the screen is not in front.
        // The delayed runnable is removed here so it cannot re-register the listener while
        // paused. onResume posts it again if the wait has not finished.
        super.onPause();
        sensorManager.unregisterListener(lightSensorListener);
        handler.removeCallbacks(runnable);
    }




    @Override
    protected void onDestroy() {
        // Cancels any pending runnable so it cannot call startsensor on a destroyed screen.
        // onPause has normally removed it already, so this covers any post left after that.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Back needs two presses. The first press only shows a toast and sets backpress. The second
     * records the light test as failed through the same steps as a low reading, then ends the
     * screen. Both testlight branches run the same steps.
     */
    @Override
    public void onBackPressed() {

        if (backpress){
            if(!testlight) {

                StartLightTestActivity.startLightTestActivity.finish();
                Bungee.slideLeft(LightTestActivity.this);
                Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                intent.putExtra("Activity", "Light");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(LightTestActivity.this);


                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestLightFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.lightResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.lightResultFail.setVisibility(View.VISIBLE);
                }

                // The fail is stored in TestPreference before databaseRecord so that today's row
                // reads LIGHT as "fail" and counts it in failcount.
                TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", false, LightTestActivity.this);
                TestPreference.setLightTest("LIGHT", "fail", LightTestActivity.this);

                databaseRecord();
            }
            else if(testlight){

                StartLightTestActivity.startLightTestActivity.finish();
                Bungee.slideLeft(LightTestActivity.this);
                Intent intent = new Intent(LightTestActivity.this,ResultTestActivity.class);
                intent.putExtra("Activity", "Light");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode",testmode);
                startActivity(intent);
                Bungee.slideRight(LightTestActivity.this);
                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestLightFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.lightResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.lightResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setLightTestBoolean("LIGHT_BOOLEAN", false, LightTestActivity.this);
                TestPreference.setLightTest("LIGHT", "fail", LightTestActivity.this);

                databaseRecord();
            }

            // Removing the listener and runnable here keeps a reading that arrives during the exit
            // from grading the test again and writing a second record.
            stopsensor();
            handler.removeCallbacks(runnable);
            backpress = false;
            finish();
            Bungee.slideLeft(LightTestActivity.this);
            super.onBackPressed();

        }

        else {
            // Nothing is recorded on the first press and sensing keeps running. A bright reading
            // after the wait can still pass the test before any second press.
            QuaranorClass.ShowInfoToast(LightTestActivity.this,"Press 'Back' to stop this test!");
            backpress = true;
        }

    }

}
