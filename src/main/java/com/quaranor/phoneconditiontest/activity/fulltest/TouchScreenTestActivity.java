/*
 * Runs a timed scratch-to-reveal touch screen test, then turns every stored test status into
 * scored totals for the day and writes them to the database. The user scratches a covered image.
 * The first touch starts a 30 second countdown. A full reveal ends the test as a pass, the
 * countdown running out ends it with whatever check holds, and a second back press ends it early.
 * Each ending takes the same steps: finish the starter activity held in a static field, open
 * ResultTestActivity with the outcome, update ScreenTestActivity's result icons when that activity
 * is alive, save the status under "TOUCHSCREEN", and call databaseRecord. databaseRecord weights
 * every category's stored status by the hardware the device reports and then inserts or updates
 * the row for the stored date.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.cooltechworks.views.ScratchImageView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * All test state lives in the instance fields below; onCreate, the listeners, the timer and the
 * back press handler read and write them on the main thread.
 */
public class TouchScreenTestActivity extends AppCompatActivity {

    /**
     * Static handle to the running instance, set in onCreate and passed as the activity argument
     * of the consent process in AdMobConsent. Nothing here clears it, so after this screen
     * finishes it still refers to the last instance created.
     */
    public static Activity touch_test_activity;

    /**
     * Banner view and the request built for it; both are assigned only in LoadAd, so they stay
     * null when ads are removed, when the device is offline, or when consent is still pending.
     */
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Container around the banner. It is looked up again on each path that shows or hides it,
     * rather than once in onCreate.
     */
    RelativeLayout rel_ad_layout;

    /**
     * Created in onCreate and used only by databaseRecord, to check for, insert or update the row
     * for the stored date.
     */
    private DbHelper dbHelp;

    /**
     * Shows the whole seconds left; only the timer's onTick writes to it.
     */
    TextView textSeconds;
    /**
     * Scratchable image whose stroke width depends on the screen size class; its reveal listener
     * is the only place check becomes done.
     */
    ScratchImageView scratchImageView;
    /**
     * Assigned at the end of onCreate, after the listeners that call it are registered. Those
     * listeners only run on a touch or a reveal, which come after onCreate returns, so the timer
     * exists by then. It is cancelled on reveal, on the ending back press and in onDestroy.
     */
    CountDownTimer count;
    /**
     * Outcome string, "fail" until a reveal sets it to "done". These two values are also what
     * TestPreference holds for every test and what databaseRecord compares against.
     */
    String check = "fail";
    /**
     * Becomes true on the first touch so the countdown is started only once per instance.
     */
    boolean touch = false;
    /**
     * Armed by the first back press; while it is true, the next back press ends the test.
     */
    boolean backpress = false;
    /**
     * Read from the launching intent and forwarded unchanged in every result intent; it is null
     * when the intent has no "Test mode" extra.
     */
    String testmode;

    /**
     * Sets the screen up in a fixed order: views, database helper, test mode, stroke width, touch
     * listener, reveal listener, and finally the timer those listeners use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen_test);

        // Published here so AdMobConsent, which runs from onResume after onCreate, has an instance
        // to pass to the consent process.
        touch_test_activity = this;

        textSeconds = findViewById(R.id.secondsTv);
        scratchImageView = (ScratchImageView) findViewById(R.id.sample_image);

        dbHelp = new DbHelper(this);

        testmode = getIntent().getStringExtra("Test mode");

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // 5 dp converted to pixels with the display density: density 2.0 gives 10 px and density
        // 3.0 gives 15 px. It is used whenever the size class is not LARGE.
        float px_mid = 5 * (displaymetrics.density);

        // Large screens get a wider scratch stroke
        if(CheckLayout(this)) {
            // 23 dp for large screens. At density 1.5 that is 34.5, and Math.round turns it into
            // 35 px for the int stroke width.
            float px_large = 23 * (displaymetrics.density);
            scratchImageView.setStrokeWidth(Math.round(px_large));
        } else {
            scratchImageView.setStrokeWidth(Math.round(px_mid));
        }

        // Watches raw touches on the image only to start the countdown; it does not judge whether
        // the scratch is good enough.
        scratchImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first touch starts the timer. Later touches fall into the empty else-if
                // branch and change nothing.
                if (!touch) {
                    touch = true;
                    // From here the user has 30 seconds to uncover the whole image before onFinish
                    // records the result.
                    count.start();
                } else if (touch) {

                }
                // Returning false leaves the event unconsumed, so Android still hands it to the
                // view's own onTouchEvent and the scratch keeps drawing. Returning true would stop
                // that handling.
                return false;
            }
        });

        // The reveal listener is registered only when the view lookup returned an object.
        if (scratchImageView != null) {
            // Ends the test when the view reports the image fully uncovered, which is the only way
            // check becomes done.
            scratchImageView.setRevealListener(new ScratchImageView.IRevealListener() {
                @Override
                public void onRevealed(ScratchImageView tv) {
                    // on reveal viewer

                    check = "done";
                    // Stops the countdown so onFinish cannot record a second ending after this
                    // one.
                    count.cancel();

                    // With check just set to done, this branch records the pass: pass extras, pass
                    // icon, stored status and database row.
                    if (check.equals("done")) {
                        // The starter activity's static reference must be non-null at this point.
                        // Finishing it removes it from the back stack, so leaving the result
                        // screen does not return to it.
                        StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                        Bungee.slideLeft(TouchScreenTestActivity.this);
                        // The result screen is told which test ran, the text Test pass or Test
                        // fail, and the forwarded test mode.
                        Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "TouchScreen");
                        intent.putExtra("Result", "Test pass");
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(TouchScreenTestActivity.this);
                        // ScreenTestActivity's static icon views are touched only while its static
                        // instance field is set. A pass hides the fail icon and the fail result
                        // and shows the pass result.
                        if (ScreenTestActivity.screenTestActivity != null) {
                            ScreenTestActivity.imageViewTestFail.setVisibility(View.INVISIBLE);
                            ScreenTestActivity.touchScreenResultFail.setVisibility(View.INVISIBLE);
                            ScreenTestActivity.touchScreenResultPass.setVisibility(View.VISIBLE);
                        }
                        // Saved before databaseRecord because that method reads the touch screen
                        // status back from TestPreference. Reversing the two calls would score the
                        // previously stored value.
                        TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);
                        // Recomputes the day's row with this result included; it writes nothing if
                        // the stored date is not today.
                        databaseRecord();
                    } else if (check.equals("fail")) {

                        StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                        Bungee.slideLeft(TouchScreenTestActivity.this);
                        Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                        intent.putExtra("Activity", "TouchScreen");
                        intent.putExtra("Result", "Test fail");
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(TouchScreenTestActivity.this);
                        if (ScreenTestActivity.screenTestActivity != null) {
                            ScreenTestActivity.imageViewTestFail.setVisibility(View.VISIBLE);
                            ScreenTestActivity.touchScreenResultPass.setVisibility(View.INVISIBLE);
                            ScreenTestActivity.touchScreenResultFail.setVisibility(View.VISIBLE);
                        }
                        TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);
                        databaseRecord();
                    }
                    // Closes this screen after the result screen has been started, whichever
                    // branch ran; the slide call after it sets the exit animation.
                    finish();
                    Bungee.slideLeft(TouchScreenTestActivity.this);
                }

                // Called as the uncovered share changes. It only logs the percent and has no
                // effect on the outcome.
                @Override
                public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                    // on image percent reveal
                    Log.e("Reveal percent :", "" + percent);
                }
            });
        }

        // 30 000 ms in total with a tick every 1 000 ms. It is built here but started only by the
        // first touch.
        count = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 29 400 ms left shows 29.
                textSeconds.setText(millisUntilFinished / 1000 + "");
            }

            // Runs once, 30 s after the first touch, unless a reveal, the ending back press or
            // onDestroy cancelled it first.
            @Override
            public void onFinish() {

                // The outcome follows check. It is still fail unless a reveal set it, and each
                // branch repeats the steps of the reveal listener with the matching pass or fail
                // values.
                if (check.equals("done")) {

                    // Pass path, identical to the reveal listener's: finish the starter, show the
                    // result screen, update icons, store done, rewrite the row.
                    StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                    Bungee.slideLeft(TouchScreenTestActivity.this);
                    Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "TouchScreen");
                    intent.putExtra("Result", "Test pass");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(TouchScreenTestActivity.this);
                    if (ScreenTestActivity.screenTestActivity != null) {
                        ScreenTestActivity.imageViewTestFail.setVisibility(View.INVISIBLE);
                        ScreenTestActivity.touchScreenResultFail.setVisibility(View.INVISIBLE);
                        ScreenTestActivity.touchScreenResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);
                    databaseRecord();
                } else if (check.equals("fail")) {

                    // Fail path: the result screen gets Test fail, the fail icon and fail result
                    // are shown and the pass result is hidden, then fail is stored and the row is
                    // rewritten.
                    StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                    Bungee.slideLeft(TouchScreenTestActivity.this);
                    Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "TouchScreen");
                    intent.putExtra("Result", "Test fail");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(TouchScreenTestActivity.this);
                    if (ScreenTestActivity.screenTestActivity != null) {
                        ScreenTestActivity.imageViewTestFail.setVisibility(View.VISIBLE);
                        ScreenTestActivity.touchScreenResultPass.setVisibility(View.INVISIBLE);
                        ScreenTestActivity.touchScreenResultFail.setVisibility(View.VISIBLE);
                    }
                    // The stored value is the string in check, so the preference ends up as "fail"
                    // here and databaseRecord counts one touch screen failure.
                    TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);
                    databaseRecord();
                }
                // Closes the test screen after the result screen was launched, so the result
                // screen stays on top.
                finish();
                Bungee.slideLeft(TouchScreenTestActivity.this);
            }
        };
    }

    /**
     * True only for the LARGE size class. SMALL, NORMAL, XLARGE and UNDEFINED all give false and
     * so get the 5 dp stroke.
     */
    public static boolean CheckReturn(Context context) {
        return CheckScreen(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Forwards to CheckReturn; onCreate uses it to choose between the 23 dp and 5 dp stroke
     * widths.
     */
    public static boolean CheckLayout(Context context) {
        return CheckReturn(context);
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK so only the size bits remain and flags such
     * as the long-screen bits are dropped. The result is one of the SCREENLAYOUT_SIZE constants.
     */
    public static int CheckScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    /**
     * Rebuilds the day's summary from scratch. It reads every stored status, starts all category
     * scores and counts at zero, and adds weights for done results according to which hardware
     * exists. The values it passes are computed fresh on each call and are not added to what the
     * row already held.
     */
    public void databaseRecord() {

        // Stored date for the day's run. It is also the key passed to the existence check, the
        // insert and the update.
        String getTodayDateTime = TestPreference.getTodayDate("TODAY_DATE", this);
        // Called before current_date is read; the comparison below uses that static field.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // Writes happen only when the stored date equals today, compared case-insensitively
        // against the trimmed current_date. A date stored on an earlier day makes this whole call
        // write nothing.
        if (getTodayDateTime.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            // Decides below whether updateTestRecord or insertTestRecord receives the computed
            // values.
            boolean TodayRecordExist = dbHelp.CheckTodayRecordExist(getTodayDateTime);

            // Every status is compared with equals, so these getters must return non-null strings.
            // A value other than done or fail changes neither the counts nor the score of its
            // category.
            String getTouchScreenStatus = TestPreference.getTouchScreenTest("TOUCHSCREEN", this);
            String getSpeakerStatus = TestPreference.getSpeakerTest("SPEAKER", this);
            String getEarpieceStatus = TestPreference.getEarpieceTest("EARPIECE", this);
            String getMicrophoneStatus = TestPreference.getMicrophoneTest("MICROPHONE", this);
            String getHeadphoneStatus = TestPreference.getHeadphoneTest("HEADPHONE", this);
            String getAccelerometerStatus = TestPreference.getAccelerometerTest("ACCELEROMETER", this);
            String getRotationStatus = TestPreference.getRotationTest("ROTATION", this);
            String getGyroscopeStatus = TestPreference.getGyroscopeTest("GYROSCOPE", this);
            String getWifiStatus = TestPreference.getWifiTest("WIFI", this);
            String getBluetoothStatus = TestPreference.getBluetoothTest("BLUETOOTH", this);
            String getCellularStatus = TestPreference.getCellularTest("CELLULAR", this);
            String getGpsStatus = TestPreference.getGpsTest("GPS", this);
            String getLightStatus = TestPreference.getLightTest("LIGHT", this);
            String getChargerStatus = TestPreference.getChargerTest("CHARGER", this);
            String getHardwareButtonStatus = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", this);
            String getVibrationStatus = TestPreference.getVibrationTest("VIBRATION", this);
            String getProximityStatus = TestPreference.getProximityTest("PROXIMITY", this);
            String getFingerprintStatus = TestPreference.getFingerprintTest("FINGERPRINT", this);
            String getFrontcamerarStatus = TestPreference.getFrontcameraTest("FRONTCAMERA", this);
            String getBackcameraStatus = TestPreference.getBackcameraTest("BACKCAMERA", this);
            String getFlashlightStatus = TestPreference.getFlashlightTest("FLASHLIGHT", this);
            // Denominator of the overall health percentage. It must be nonzero, since integer
            // division by zero throws ArithmeticException.
            int getTotalNoOfTests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", this);

            // For each of six categories: a score out of 100 plus pass and fail counts, all
            // starting at zero on every call.
            int KEY_TOUCHSCREEN_SCORE = 0;
            int KEY_TOUCHSCREEN_PASS_COUNT = 0;
            int KEY_TOUCHSCREEN_FAIL_COUNT = 0;
            int KEY_AUDIO_SCORE = 0;
            int KEY_AUDIO_PASS_COUNT = 0;
            int KEY_AUDIO_FAIL_COUNT = 0;
            int KEY_SENSOR_SCORE = 0;
            int KEY_SENSOR_PASS_COUNT = 0;
            int KEY_SENSOR_FAIL_COUNT = 0;
            int KEY_WIRELESS_SCORE = 0;
            int KEY_WIRELESS_PASS_COUNT = 0;
            int KEY_WIRELESS_FAIL_COUNT = 0;
            int KEY_OTHER_SCORE = 0;
            int KEY_OTHER_PASS_COUNT = 0;
            int KEY_OTHER_FAIL_COUNT = 0;
            int KEY_CAMERA_SCORE = 0;
            int KEY_CAMERA_PASS_COUNT = 0;
            int KEY_CAMERA_FAIL_COUNT = 0;

            // Touch screen is a category with a single test, so its score is either 100 or 0.
            if (getTouchScreenStatus.equals("done")) {
                KEY_TOUCHSCREEN_SCORE = 100;
                KEY_TOUCHSCREEN_PASS_COUNT = KEY_TOUCHSCREEN_PASS_COUNT + 1;
            } else if (getTouchScreenStatus.equals("fail")) {
                KEY_TOUCHSCREEN_FAIL_COUNT = KEY_TOUCHSCREEN_FAIL_COUNT + 1;
            }
            // Four audio tests worth 25 each, all counted on every device: all done gives 100,
            // three done gives 75. The first uses plain assignment, which equals adding because
            // the score is still zero.
            if (getSpeakerStatus.equals("done")) {
                KEY_AUDIO_SCORE = 25;
                KEY_AUDIO_PASS_COUNT = KEY_AUDIO_PASS_COUNT + 1;
            } else if (getSpeakerStatus.equals("fail")) {
                // Adding zero leaves the score unchanged; only the fail count moves.
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 0;
                KEY_AUDIO_FAIL_COUNT = KEY_AUDIO_FAIL_COUNT + 1;
            }
            if (getMicrophoneStatus.equals("done")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 25;
                KEY_AUDIO_PASS_COUNT = KEY_AUDIO_PASS_COUNT + 1;
            } else if (getMicrophoneStatus.equals("fail")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 0;
                KEY_AUDIO_FAIL_COUNT = KEY_AUDIO_FAIL_COUNT + 1;
            }
            if (getHeadphoneStatus.equals("done")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 25;
                KEY_AUDIO_PASS_COUNT = KEY_AUDIO_PASS_COUNT + 1;
            } else if (getHeadphoneStatus.equals("fail")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 0;
                KEY_AUDIO_FAIL_COUNT = KEY_AUDIO_FAIL_COUNT + 1;
            }
            if (getEarpieceStatus.equals("done")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 25;
                KEY_AUDIO_PASS_COUNT = KEY_AUDIO_PASS_COUNT + 1;
            } else if (getEarpieceStatus.equals("fail")) {
                KEY_AUDIO_SCORE = KEY_AUDIO_SCORE + 0;
                KEY_AUDIO_FAIL_COUNT = KEY_AUDIO_FAIL_COUNT + 1;
            }
            // Which motion sensors exist decides how the 100 sensor points are split among the
            // tests that can run.
            SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null when the device has no sensor of that type, and the
            // branches below test for those nulls.
            Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor rotation = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            // All three sensors present: 33 + 33 + 34 = 100. For example, accelerometer and
            // gyroscope done with rotation failed gives 67, two passes and one fail.
            if (accelerometer != null && gyroscope != null && rotation != null) {
                if (getAccelerometerStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 33;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getAccelerometerStatus.equals("fail")) {
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
                if (getRotationStatus.equals("done")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 33;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getRotationStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
                if (getGyroscopeStatus.equals("done")) {
                    // The gyroscope gets 34 instead of 33 so the three shares total exactly 100.
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 34;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getGyroscopeStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (accelerometer == null && rotation == null) {
                // Reached when the accelerometer and rotation sensor are both missing, including
                // when the gyroscope is missing too. The gyroscope status alone then carries all
                // 100 points.
                if (getGyroscopeStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 100;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getGyroscopeStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (accelerometer == null && gyroscope == null) {
                // Accelerometer and gyroscope missing. Rotation must exist, since the previous
                // branch did not match, and it carries 100.
                if (getRotationStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 100;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getRotationStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (gyroscope == null && rotation == null) {
                // Gyroscope and rotation missing with an accelerometer present: the accelerometer
                // carries 100.
                if (getAccelerometerStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 100;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getAccelerometerStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (accelerometer == null) {
                // Only the accelerometer missing; the earlier branches rule out a second missing
                // sensor. Rotation and gyroscope split the points 50 and 50.
                if (getRotationStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getRotationStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
                if (getGyroscopeStatus.equals("done")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getGyroscopeStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (rotation == null) {
                // Only the rotation sensor missing: accelerometer and gyroscope get 50 each.
                if (getAccelerometerStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getAccelerometerStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
                if (getGyroscopeStatus.equals("done")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getGyroscopeStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            } else if (gyroscope == null) {
                // Only the gyroscope missing: accelerometer and rotation get 50 each. Together the
                // branches cover all eight presence combinations.
                if (getAccelerometerStatus.equals("done")) {
                    KEY_SENSOR_SCORE = 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getAccelerometerStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
                if (getRotationStatus.equals("done")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 50;
                    KEY_SENSOR_PASS_COUNT = KEY_SENSOR_PASS_COUNT + 1;
                } else if (getRotationStatus.equals("fail")) {
                    KEY_SENSOR_SCORE = KEY_SENSOR_SCORE + 0;
                    KEY_SENSOR_FAIL_COUNT = KEY_SENSOR_FAIL_COUNT + 1;
                }
            }

            // getDefaultAdapter returns null on devices without Bluetooth. Then Bluetooth drops
            // out and wifi, GPS and cellular share 33 + 33 + 34; with an adapter, all four tests
            // get 25.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                if (getWifiStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = 33;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getWifiStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
                if (getGpsStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 33;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getGpsStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
                if (getCellularStatus.equals("done")) {
                    // Cellular takes 34 so the three shares reach 100; wifi and GPS done with
                    // cellular failed gives 66.
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 34;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getCellularStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
            } else if (bluetoothAdapter != null) {
                if (getWifiStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = 25;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getWifiStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
                if (getGpsStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 25;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getGpsStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
                if (getBluetoothStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 25;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getBluetoothStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
                if (getCellularStatus.equals("done")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 25;
                    KEY_WIRELESS_PASS_COUNT = KEY_WIRELESS_PASS_COUNT + 1;
                } else if (getCellularStatus.equals("fail")) {
                    KEY_WIRELESS_SCORE = KEY_WIRELESS_SCORE + 0;
                    KEY_WIRELESS_FAIL_COUNT = KEY_WIRELESS_FAIL_COUNT + 1;
                }
            }
            // Light and proximity sensors, and fingerprint hardware on Android 6.0 (API 23) and
            // later, decide how the other-category points are split. Charger, hardware button and
            // vibration are counted in every case.
            Sensor light = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximity = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FingerprintManager exists from API 23, which the version check guards; the
                // lookup result can still be null and is tested below.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                // Light, proximity and fingerprint all present: six tests at 17, 16, 17, 17, 16
                // and 17, totalling 100.
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && light != null && proximity != null) {
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 17;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 16;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 17;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 17;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 16;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getFingerprintStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 17;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getFingerprintStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null && proximity == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {
                    // Light, proximity and fingerprint all absent: only charger, hardware button
                    // and vibration remain, at 33 + 33 + 34.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 33;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 33;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        // Vibration takes 34 here so the three shares total 100.
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 34;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null && proximity == null) {
                    // Light and proximity absent but fingerprint hardware detected, as the
                    // previous branch did not match: four tests at 25 each.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getFingerprintStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getFingerprintStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {
                    // Light sensor and fingerprint hardware absent. The earlier branches imply
                    // proximity exists, so it joins the three tests counted in every case, at 25
                    // each.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (proximity == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {
                    // Proximity and fingerprint absent with a light sensor present: light,
                    // charger, hardware button and vibration at 25 each.
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null) {
                    // Only the light sensor missing: charger, hardware button, vibration,
                    // proximity and fingerprint at 20 each.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getFingerprintStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getFingerprintStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (proximity == null) {
                    // Only proximity missing: light, charger, hardware button, vibration and
                    // fingerprint at 20 each.
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getFingerprintStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getFingerprintStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                    // Only fingerprint hardware missing: light, charger, hardware button,
                    // vibration and proximity at 20 each.
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6.0 the fingerprint status is never scored. With both sensors
                // present, five tests get 20 each.
                if (light != null && proximity != null) {
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 20;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null && proximity == null) {
                    // Neither light nor proximity: the three tests counted in every case get 33 +
                    // 33 + 34.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 33;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 33;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        // Vibration takes 34 so the three shares total 100.
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 34;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (light == null) {
                    // No light sensor: charger, hardware button, vibration and proximity at 25
                    // each.
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getProximityStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getProximityStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                } else if (proximity == null) {
                    // No proximity sensor: light, charger, hardware button and vibration at 25
                    // each.
                    if (getLightStatus.equals("done")) {
                        KEY_OTHER_SCORE = 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getLightStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getChargerStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getChargerStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getHardwareButtonStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getHardwareButtonStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                    if (getVibrationStatus.equals("done")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 25;
                        KEY_OTHER_PASS_COUNT = KEY_OTHER_PASS_COUNT + 1;
                    } else if (getVibrationStatus.equals("fail")) {
                        KEY_OTHER_SCORE = KEY_OTHER_SCORE + 0;
                        KEY_OTHER_FAIL_COUNT = KEY_OTHER_FAIL_COUNT + 1;
                    }
                }
            }

            // A camera flash feature adds the flashlight test. Front and back cameras get 50 each
            // without it, or 33 + 33 + 34 with it.
            boolean hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!hasFlash) {
                if (getFrontcamerarStatus.equals("done")) {
                    KEY_CAMERA_SCORE = 50;
                    KEY_CAMERA_PASS_COUNT = KEY_CAMERA_PASS_COUNT + 1;
                } else if (getFrontcamerarStatus.equals("fail")) {
                    KEY_CAMERA_FAIL_COUNT = KEY_CAMERA_FAIL_COUNT + 1;
                }
                if (getBackcameraStatus.equals("done")) {
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 50;
                    KEY_CAMERA_PASS_COUNT = KEY_CAMERA_PASS_COUNT + 1;
                } else if (getBackcameraStatus.equals("fail")) {
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 0;
                    KEY_CAMERA_FAIL_COUNT = KEY_CAMERA_FAIL_COUNT + 1;
                }
            } else if (hasFlash) {
                if (getFrontcamerarStatus.equals("done")) {
                    KEY_CAMERA_SCORE = 33;
                    KEY_CAMERA_PASS_COUNT = KEY_CAMERA_PASS_COUNT + 1;
                } else if (getFrontcamerarStatus.equals("fail")) {
                    KEY_CAMERA_FAIL_COUNT = KEY_CAMERA_FAIL_COUNT + 1;
                }
                if (getBackcameraStatus.equals("done")) {
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 33;
                    KEY_CAMERA_PASS_COUNT = KEY_CAMERA_PASS_COUNT + 1;
                } else if (getBackcameraStatus.equals("fail")) {
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 0;
                    KEY_CAMERA_FAIL_COUNT = KEY_CAMERA_FAIL_COUNT + 1;
                }
                if (getFlashlightStatus.equals("done")) {
                    // Flashlight takes 34 so all three done gives exactly 100.
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 34;
                    KEY_CAMERA_PASS_COUNT = KEY_CAMERA_PASS_COUNT + 1;
                } else if (getFlashlightStatus.equals("fail")) {
                    KEY_CAMERA_SCORE = KEY_CAMERA_SCORE + 0;
                    KEY_CAMERA_FAIL_COUNT = KEY_CAMERA_FAIL_COUNT + 1;
                }
            }

            // Percentage of passed tests across all categories, truncated by integer division: 17
            // passes of 21 tests gives 1700 / 21 = 80. It counts passes, not the weighted category
            // scores, and divides by the stored total rather than by the number of statuses scored
            // here.
            int getTotalHealth = ((KEY_TOUCHSCREEN_PASS_COUNT + KEY_AUDIO_PASS_COUNT + KEY_SENSOR_PASS_COUNT + KEY_WIRELESS_PASS_COUNT + KEY_OTHER_PASS_COUNT + KEY_CAMERA_PASS_COUNT) * 100) / getTotalNoOfTests;

            if (TodayRecordExist) {
                // Receives the same values as the insert below, with the date passed twice. The
                // pass and fail totals are the sums of the six category counts.
                dbHelp.updateTestRecord(getTodayDateTime, getTodayDateTime, KEY_TOUCHSCREEN_SCORE, getTouchScreenStatus, KEY_AUDIO_SCORE, getSpeakerStatus, getEarpieceStatus,
                        getMicrophoneStatus, getHeadphoneStatus, KEY_SENSOR_SCORE, getAccelerometerStatus, getRotationStatus, getGyroscopeStatus, KEY_WIRELESS_SCORE,
                        getWifiStatus, getBluetoothStatus, getCellularStatus, getGpsStatus, KEY_OTHER_SCORE, getLightStatus, getChargerStatus, getHardwareButtonStatus,
                        getVibrationStatus, getProximityStatus, getFingerprintStatus, KEY_CAMERA_SCORE, getFrontcamerarStatus, getBackcameraStatus, getFlashlightStatus,
                        getTotalNoOfTests, KEY_TOUCHSCREEN_PASS_COUNT + KEY_AUDIO_PASS_COUNT + KEY_SENSOR_PASS_COUNT + KEY_WIRELESS_PASS_COUNT + KEY_OTHER_PASS_COUNT +
                                KEY_CAMERA_PASS_COUNT, KEY_TOUCHSCREEN_FAIL_COUNT + KEY_AUDIO_FAIL_COUNT + KEY_SENSOR_FAIL_COUNT + KEY_WIRELESS_FAIL_COUNT +
                                KEY_OTHER_FAIL_COUNT + KEY_CAMERA_FAIL_COUNT, getTotalHealth);
            } else {
                // Used when no row exists yet for the stored date.
                dbHelp.insertTestRecord(getTodayDateTime, KEY_TOUCHSCREEN_SCORE, getTouchScreenStatus, KEY_AUDIO_SCORE, getSpeakerStatus, getEarpieceStatus,
                        getMicrophoneStatus, getHeadphoneStatus, KEY_SENSOR_SCORE, getAccelerometerStatus, getRotationStatus, getGyroscopeStatus, KEY_WIRELESS_SCORE,
                        getWifiStatus, getBluetoothStatus, getCellularStatus, getGpsStatus, KEY_OTHER_SCORE, getLightStatus, getChargerStatus, getHardwareButtonStatus,
                        getVibrationStatus, getProximityStatus, getFingerprintStatus, KEY_CAMERA_SCORE, getFrontcamerarStatus, getBackcameraStatus, getFlashlightStatus,
                        getTotalNoOfTests, KEY_TOUCHSCREEN_PASS_COUNT + KEY_AUDIO_PASS_COUNT + KEY_SENSOR_PASS_COUNT + KEY_WIRELESS_PASS_COUNT + KEY_OTHER_PASS_COUNT +
                                KEY_CAMERA_PASS_COUNT, KEY_TOUCHSCREEN_FAIL_COUNT + KEY_AUDIO_FAIL_COUNT + KEY_SENSOR_FAIL_COUNT + KEY_WIRELESS_FAIL_COUNT +
                                KEY_OTHER_FAIL_COUNT + KEY_CAMERA_FAIL_COUNT, getTotalHealth);
            }
        }
    }

    /**
     * Two-step exit: the first press only warns, and the second ends the test with the current
     * outcome.
     */
    @Override
    public void onBackPressed() {
        if (backpress) {
            // Cancelled first so onFinish cannot record a second result while this one is written.
            count.cancel();
            // Ends with the current check: a pass if the image was already uncovered, otherwise
            // the fail path records a failure.
            if (check.equals("done")) {
                StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                Bungee.slideLeft(TouchScreenTestActivity.this);
                Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "TouchScreen");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(TouchScreenTestActivity.this);
                if (ScreenTestActivity.screenTestActivity != null) {
                    ScreenTestActivity.imageViewTestFail.setVisibility(View.INVISIBLE);
                    ScreenTestActivity.touchScreenResultFail.setVisibility(View.INVISIBLE);
                    ScreenTestActivity.touchScreenResultPass.setVisibility(View.VISIBLE);
                }
                TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);
                databaseRecord();
            } else if (check.equals("fail")) {

                StartTouchScreenTestActivity.startTouchScreenTestActivity.finish();
                Bungee.slideLeft(TouchScreenTestActivity.this);
                Intent intent = new Intent(TouchScreenTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "TouchScreen");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(TouchScreenTestActivity.this);
                if (ScreenTestActivity.screenTestActivity != null) {
                    ScreenTestActivity.imageViewTestFail.setVisibility(View.VISIBLE);
                    ScreenTestActivity.touchScreenResultPass.setVisibility(View.INVISIBLE);
                    ScreenTestActivity.touchScreenResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setTouchScreenTest("TOUCHSCREEN", check, TouchScreenTestActivity.this);

                databaseRecord();
            }
            // Closes the test screen after the result screen was started.
            finish();
            Bungee.slideLeft(TouchScreenTestActivity.this);
            // Cleared so this instance would again need two presses before ending.
            backpress = false;
            super.onBackPressed();
        } else {
            // First press: show the hint and arm the flag; the test and the timer keep running.
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }

    /**
     * Runs after onCreate and on every return to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so changes to the stored ad and consent flags are picked up
        // when the user comes back.
        AdMobConsent();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks cannot run against a destroyed activity; cancelling a
        // timer that never started has no effect.
        count.cancel();
        super.onDestroy();
    }

    /**
     * Checked in order: removed ads hide the banner, and so does being offline. EEA users without
     * recorded consent go through the consent process instead of loading an ad, and everyone else
     * loads one.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) {
            if (QuaranorClass.isOnline(TouchScreenTestActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // No ad is requested on this path; the consent process receives both this
                        // activity and the static instance.
                        QuaranorClass.DoConsentProcess(TouchScreenTestActivity.this, touch_test_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                // Offline: the banner area is removed from the layout with GONE so it takes no
                // space.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a banner request, personalized or not according to a stored flag, shows the
     * container, and loads the ad into it.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // npa set to "1" is the AdMob network extra that requests non-personalized ads. The
            // bundle is built every time but attached only when the flag below is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            // The container is made visible before loading so the banner has room once an ad
            // arrives.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);
        } catch (Exception ex) {
            // Any failure while building or loading the request is printed and swallowed, so the
            // test screen keeps running without a banner.
            ex.printStackTrace();
        }
    }
}
