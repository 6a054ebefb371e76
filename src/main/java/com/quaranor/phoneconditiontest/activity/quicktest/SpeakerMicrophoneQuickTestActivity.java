/*
 * Runs a timed loudspeaker and microphone check. A bundled clip plays through the speakerphone at
 * full music volume while a SoundMeter is sampled every 300 ms, and any amplitude above 8 marks
 * the check as passed. A 20-second CountDownTimer shows the remaining seconds. When it ends, or
 * when the user presses Back twice, the activity stops sampling, frees the player, stores one
 * shared pass or fail for both speaker and microphone, and calls databaseRecord to rescore every
 * stored test into today's database row. The audio mode, music volume and speakerphone state are
 * saved in onCreate and restored in onDestroy.
 */
package com.quaranor.phoneconditiontest.activity.quicktest;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.SoundMeter;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;
import com.quaranor.phoneconditiontest.service.QuickTestService;

import spencerstudios.com.bungeelib.Bungee;

/**
 * State shared by the lifecycle callbacks, the timer and the handler tasks is kept in fields and
 * touched only on the main thread. The no-argument Handler binds to the thread that builds the
 * activity, and CountDownTimer delivers its callbacks on the thread that started it, which is
 * onCreate's thread.
 */
public class SpeakerMicrophoneQuickTestActivity extends AppCompatActivity {
    /**
     * Shows the countdown in whole seconds and is rewritten on every timer tick.
     */
    TextView textSeconds;

    /**
     * Created and started in onCreate. It is released either in the timer's onFinish or on the
     * confirming Back press; the Back path cancels the timer first, so onFinish cannot release it
     * a second time.
     */
    MediaPlayer mediaPlayer;
    /**
     * A dim-screen wake lock that is held only while sampling. start acquires it only when it is
     * not held and stop releases it only when it is held, so repeated calls in either direction do
     * not unbalance it.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Microphone level source. start begins sampling, mPollTask reads getAmplitude, and stop ends
     * sampling.
     */
    private SoundMeter mSensor;
    /**
     * The amplitude that counts as sound heard. It is 0 until onResume sets it to 8 through
     * initializeApplicationConstants.
     */
    private int mThreshold;
    /**
     * Makes onResume call start only when sampling is not already active. stop clears it, so the
     * next onResume starts sampling again.
     */
    private boolean mRunning = false;
    /**
     * Built during construction on the activity's main thread, so mPollTask runs on that thread
     * and writes check without any locking.
     */
    private Handler mHandler = new Handler();
    /**
     * Audio settings captured in onCreate before any of them is changed, so onDestroy can put back
     * the exact previous values.
     */
    private int mPrevAudioMode, mPrevMusicVolume;
    private boolean mPrevSpeakerphoneOn;

    /**
     * Starts as fail and is only ever set to done, by callForHelp. The stored result is therefore
     * fail unless at least one sample crossed the threshold, and once done it never returns to
     * fail.
     */
    String check = "fail";
    /**
     * Delay in milliseconds between amplitude samples. Over the 20-second countdown this allows at
     * most about 66 samples (20000 / 300), fewer because sampling begins only at onResume.
     */
    private static final int POLL_INTERVAL = 300;
    /**
     * Kept in a field so onBackPressed can cancel the countdown before it ends the test itself.
     */
    CountDownTimer count;
    /**
     * backpress arms the two-press exit: the first Back sets it and the second performs the exit
     * and clears it. testspeaker and testmicrophone hold the pass flags stored by an earlier run.
     */
    boolean backpress = false, testspeaker, testmicrophone;
    /**
     * Database access for today's aggregate test row. Only databaseRecord uses it.
     */
    private DbHelper dbHelp;

    /**
     * Sets up the meter, the wake lock and the audio routing, then starts playback and the
     * countdown at once. Sampling begins later, when onResume calls start.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_microphone_quick_test);

        // The view, meter and database helper must exist before the timer starts, because the
        // timer's callbacks use all three.
        textSeconds = findViewById(R.id.secondsTv);
        mSensor = new SoundMeter();
        dbHelp = new DbHelper(this);

        // Read once here and consulted only by the result-writing code in onFinish and
        // onBackPressed.
        testspeaker = TestPreference.getSpeakerTestBoolean("SPEAKER_BOOLEAN", this);
        testmicrophone = TestPreference.getMicrophoneTestBoolean("MICROPHONE_BOOLEAN", this);


        // The wake lock is only created here. start and stop decide when it is held.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");

        // Playback starts before sampling, so the clip is already sounding when the first
        // amplitude sample is taken.
        mediaPlayer = MediaPlayer.create(this, R.raw.elektronomia_summersong);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Save the mode, music volume and speakerphone flag before overriding any of them.
        // onDestroy restores these three values.
        mPrevAudioMode = audioManager.getMode();
        mPrevMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mPrevSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        // Maximum music volume makes the clip as loud as the device allows for the microphone.
        // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the usual audible and haptic feedback for the
        // volume change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // Communication mode together with speakerphone on routes the output to the loudspeaker
        // rather than the earpiece.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        // The clip plays once. If it is shorter than 20 seconds, the rest of the countdown runs in
        // silence and only ambient sound can still cross the threshold.
        mediaPlayer.setLooping(false);
        mediaPlayer.start();

        // 20000 ms in total with 1000 ms ticks. A tick with 19400 ms left shows 19, because the
        // long division drops the fraction.
        count = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textSeconds.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // stop ends the polling loop and releases the wake lock, which freezes check
                // before the writes below read it.
                stop();
                mediaPlayer.stop();
                mediaPlayer.release();
                // finish only schedules the teardown, so the rest of this method still runs and
                // can read fields, write preferences and start the next screen.
                finish();
                Bungee.slideLeft(SpeakerMicrophoneQuickTestActivity.this);

                // Both outer branches write identical values, so the stored speaker result depends
                // only on check: done stores true and done, fail stores false and fail. check
                // never holds any other value, so exactly one inner branch runs.
                if (!testspeaker) {
                    if (check.equals("done")) {
                        TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setSpeakerTest("SPEAKER", "done", SpeakerMicrophoneQuickTestActivity.this);
                        // databaseRecord runs after each result write. The row is rebuilt once
                        // with the new speaker result and the old microphone result, then again
                        // after the microphone write below.
                        databaseRecord();
                    } else if (check.equals("fail")) {
                        TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setSpeakerTest("SPEAKER", "fail", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    }
                } else if (testspeaker) {
                    if (check.equals("done")) {
                        TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setSpeakerTest("SPEAKER", "done", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    } else if (check.equals("fail")) {
                        TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setSpeakerTest("SPEAKER", "fail", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    }
                }

                // The microphone takes the same outcome as the speaker, because one threshold
                // crossing marks both components at once.
                if (!testmicrophone) {
                    if (check.equals("done")) {
                        TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setMicrophoneTest("MICROPHONE", "done", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    } else if (check.equals("fail")) {
                        TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setMicrophoneTest("MICROPHONE", "fail", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    }
                } else if (testmicrophone) {
                    if (check.equals("done")) {
                        TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setMicrophoneTest("MICROPHONE", "done", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    } else if (check.equals("fail")) {
                        TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                        TestPreference.setMicrophoneTest("MICROPHONE", "fail", SpeakerMicrophoneQuickTestActivity.this);
                        databaseRecord();
                    }
                }

                // Tears down the rest of the quick-test flow: QuickTestService and the
                // StartQuickTestActivity instance held in its static field are both ended before
                // the results screen opens.
                Intent intentService = new Intent(SpeakerMicrophoneQuickTestActivity.this, QuickTestService.class);
                stopService(intentService);
                StartQuickTestActivity.startQuickTestActivity.finish();
                Bungee.slideLeft(SpeakerMicrophoneQuickTestActivity.this);
                // Only the timer path opens ResultQuickTestActivity. The Back exit ends without
                // showing it.
                Intent intentResult = new Intent(SpeakerMicrophoneQuickTestActivity.this, ResultQuickTestActivity.class);
                startActivity(intentResult);
                Bungee.slideRight(SpeakerMicrophoneQuickTestActivity.this);
            }
        }.start();


    }

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            start();
        }
    };

    /**
     * Takes one sample every POLL_INTERVAL ms by re-posting itself. The loop never stops on its
     * own and ends only when stop removes it from mHandler. Example with threshold 8: readings 3,
     * 5, 12, 4 set check to done at the third sample, and the quiet fourth reading leaves it done.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            // A reading equal to the threshold does not count; 8 against a threshold of 8 fails
            // the strict comparison.
            double amp = mSensor.getAmplitude();
            if (amp > mThreshold) {
                callForHelp();
            }
            // Re-posted whether or not the threshold was crossed, so sampling keeps going until
            // stop.
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Starts the meter, takes the wake lock without a timeout so it stays held until stop, and
     * schedules the first sample one interval later. onResume's mRunning check keeps this from
     * running twice in a row, which would otherwise post a second polling chain.
     */
    @SuppressLint("WakelockTimeout")
    private void start() {
        mSensor.start();
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Undoes start: releases the wake lock if held, drops pending handler tasks, stops the meter
     * and clears mRunning. The isHeld guard, and removeCallbacks doing nothing when no task is
     * pending, let these steps run again when onStop follows onFinish or the Back exit.
     */
    private void stop() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        mRunning = false;
    }

    /**
     * Called on every onResume before start, so the first sample, taken one interval later,
     * already compares against 8 instead of the initial 0.
     */
    private void initializeApplicationConstants() {
        mThreshold = 8;
    }

    // Sound above the threshold was picked up, so the test counts as passed
    private void callForHelp() {
        check = "done";
    }

    /**
     * Rebuilds today's summary row from every stored test result, and does nothing unless the
     * stored TODAY_DATE equals the current date (case ignored, surrounding whitespace trimmed from
     * the current one). done counts as a pass, fail as a fail, and any other value as neither.
     * Points fall into six categories that each reach 100 when every counted test in them passes.
     * Which tests count, and at what weight, depends on the sensors, radios and features the
     * device reports.
     */
    public void databaseRecord() {

        String time = TestPreference.getTodayDate("TODAY_DATE", this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        if (time.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
            // Decides at the end whether today's row is updated or a new one is inserted.
            boolean status_check = dbHelp.CheckTodayRecordExist(time);

            String result_touchscreen, result_speaker, result_earpiece, result_microphone, result_headphone,
                    result_accelerometer, result_orientation, result_gyroscope, result_wifi,
                    result_bluetooth, result_cellular, result_gps, result_light, result_usbcharger,
                    result_keys, result_vibration, result_proximity, result_fingerprint, result_frontCamera,
                    result_backCamera, result_flashLight;

            // Every result is read fresh from preferences, including the speaker or microphone
            // value written just before this call.
            result_touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", this);
            result_speaker = TestPreference.getSpeakerTest("SPEAKER", this);
            result_earpiece = TestPreference.getEarpieceTest("EARPIECE", this);
            result_microphone = TestPreference.getMicrophoneTest("MICROPHONE", this);
            result_headphone = TestPreference.getHeadphoneTest("HEADPHONE", this);
            result_accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", this);
            result_orientation = TestPreference.getRotationTest("ROTATION", this);
            result_gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", this);
            result_wifi = TestPreference.getWifiTest("WIFI", this);
            result_bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", this);
            result_cellular = TestPreference.getCellularTest("CELLULAR", this);
            result_gps = TestPreference.getGpsTest("GPS", this);
            result_light = TestPreference.getLightTest("LIGHT", this);
            result_usbcharger = TestPreference.getChargerTest("CHARGER", this);
            result_keys = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", this);
            result_vibration = TestPreference.getVibrationTest("VIBRATION", this);
            result_proximity = TestPreference.getProximityTest("PROXIMITY", this);
            result_fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", this);
            result_frontCamera = TestPreference.getFrontcameraTest("FRONTCAMERA", this);
            result_backCamera = TestPreference.getBackcameraTest("BACKCAMERA", this);
            result_flashLight = TestPreference.getFlashlightTest("FLASHLIGHT", this);

            // The stored test count is used only as the divisor for the percentage. A value of
            // zero makes that integer division throw ArithmeticException.
            int noOfTests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", this);

            // Each category starts at 0 and stays 0 when none of its tests has a done or fail
            // value.
            int point_touchscreen = 0, point_speaker = 0, point_accelerometer = 0, point_wifi = 0,
                    point_hardware = 0, point_camera = 0;

            // Counts across all categories. A test whose stored value is neither done nor fail
            // adds to neither count and earns no points.
            int pass = 0, fail = 0;

            // The touchscreen forms a category of its own and is worth all 100 points when it
            // passes.
            if (result_touchscreen.equals("done")) {
                pass = pass + 1;
                point_touchscreen = 100;
            } else if (result_touchscreen.equals("fail")) {
                fail = fail + 1;
                point_touchscreen = 0;
            }

            // The four audio tests share point_speaker at 25 each. Example: speaker done,
            // microphone done, headphone fail, earpiece done gives 25 + 25 + 0 + 25 = 75.
            if (result_speaker.equals("done")) {
                pass = pass + 1;
                point_speaker = point_speaker + 25;
            } else if (result_speaker.equals("fail")) {
                fail = fail + 1;
                point_speaker = point_speaker + 0;
            }

            if (result_microphone.equals("done")) {
                pass = pass + 1;
                point_speaker = point_speaker + 25;
            } else if (result_microphone.equals("fail")) {
                fail = fail + 1;
                point_speaker = point_speaker + 0;
            }

            if (result_headphone.equals("done")) {
                pass = pass + 1;
                point_speaker = point_speaker + 25;
            } else if (result_headphone.equals("fail")) {
                fail = fail + 1;
                point_speaker = point_speaker + 0;
            }

            if (result_earpiece.equals("done")) {
                pass = pass + 1;
                point_speaker = point_speaker + 25;
            } else if (result_earpiece.equals("fail")) {
                fail = fail + 1;
                point_speaker = point_speaker + 0;
            }


            // Which motion sensors the device reports decides how the 100 points are split and
            // which results count. A missing sensor's stored result is ignored entirely, not
            // counted as a fail.
            SensorManager sensorManag = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = sensorManag.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor orientation = sensorManag.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscope = sensorManag.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34. Example: accelerometer done, orientation
            // fail, gyroscope done gives 33 + 0 + 34 = 67.
            if (accelerometer != null && orientation != null && gyroscope != null) {
                if (result_accelerometer.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 33;
                } else if (result_accelerometer.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }

                if (result_orientation.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = point_accelerometer + 33;
                } else if (result_orientation.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = point_accelerometer + 0;
                }

                if (result_gyroscope.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = point_accelerometer + 34;
                } else if (result_gyroscope.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = point_accelerometer + 0;
                }

            } else if (accelerometer == null && orientation == null) {
                // Only the gyroscope counts here, for all 100 points. Because this condition is
                // tested first among the missing-sensor cases, this branch is also taken when all
                // three sensors are missing.
                if (result_gyroscope.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 100;
                } else if (result_gyroscope.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
            } else if (accelerometer == null && gyroscope == null) {
                // Only the rotation vector sensor is present, so it alone carries the 100 points.
                if (result_orientation.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 100;
                } else if (result_orientation.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
            } else if (orientation == null && gyroscope == null) {
                // Only the accelerometer is present and carries the full 100.
                if (result_accelerometer.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 100;
                } else if (result_accelerometer.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
            } else if (accelerometer == null) {
                // Exactly one sensor is missing, since the two-missing cases were caught above, so
                // each remaining sensor is worth 50.
                if (result_orientation.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 50;
                } else if (result_orientation.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
                if (result_gyroscope.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = point_accelerometer + 50;
                } else if (result_gyroscope.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = point_accelerometer + 0;
                }
            } else if (orientation == null) {
                if (result_accelerometer.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 50;
                } else if (result_accelerometer.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
                if (result_gyroscope.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = point_accelerometer + 50;
                } else if (result_gyroscope.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = point_accelerometer + 0;
                }
            } else if (gyroscope == null) {
                if (result_accelerometer.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = 50;
                } else if (result_accelerometer.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = 0;
                }
                if (result_orientation.equals("done")) {
                    pass = pass + 1;
                    point_accelerometer = point_accelerometer + 50;
                } else if (result_orientation.equals("fail")) {
                    fail = fail + 1;
                    point_accelerometer = point_accelerometer + 0;
                }
            }

            // Without a Bluetooth adapter, Wi-Fi, GPS and cellular score 33, 33 and 34, and the
            // stored Bluetooth result is ignored. With an adapter, Bluetooth joins and all four
            // are worth 25 each.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                if (result_wifi.equals("done")) {
                    pass = pass + 1;
                    point_wifi = 33;
                } else if (result_wifi.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = 0;
                }

                if (result_gps.equals("done")) {
                    pass = pass + 1;
                    point_wifi = point_wifi + 33;
                } else if (result_gps.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = point_wifi + 0;
                }

                if (result_cellular.equals("done")) {
                    pass = pass + 1;
                    point_wifi = point_wifi + 34;
                } else if (result_cellular.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = point_wifi + 0;
                }
            } else if (bluetoothAdapter != null) {
                if (result_wifi.equals("done")) {
                    pass = pass + 1;
                    point_wifi = 25;
                } else if (result_wifi.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = 0;
                }

                if (result_gps.equals("done")) {
                    pass = pass + 1;
                    point_wifi = point_wifi + 25;
                } else if (result_gps.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = point_wifi + 0;
                }

                if (result_bluetooth.equals("done")) {
                    pass = pass + 1;
                    point_wifi = point_wifi + 25;
                } else if (result_bluetooth.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = point_wifi + 0;
                }

                if (result_cellular.equals("done")) {
                    pass = pass + 1;
                    point_wifi = point_wifi + 25;
                } else if (result_cellular.equals("fail")) {
                    fail = fail + 1;
                    point_wifi = point_wifi + 0;
                }
            }


            // The hardware category depends on the light and proximity sensors and, from API 23
            // on, on fingerprint hardware. Charger, keys and vibration count in every branch
            // below.
            Sensor lightSensor = sensorManag.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximity = sensorManag.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // The FingerprintManager code below needs API 23. Older versions score without a
            // fingerprint test, and the repeated inner version check is always true where it sits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Light and proximity both present: five tests at 20 each.
                    if (lightSensor != null && proximity != null) {
                        if (result_light.equals("done")) {
                            pass = pass + 1;
                            point_hardware = 20;
                        } else if (result_light.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = 0;
                        }

                        if (result_usbcharger.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 20;
                        } else if (result_usbcharger.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_keys.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 20;
                        } else if (result_keys.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_vibration.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 20;
                        } else if (result_vibration.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_proximity.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 20;
                        } else if (result_proximity.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                    }

                    else if (lightSensor == null && proximity == null) {
                        // Neither sensor present: charger, keys and vibration score 33, 33 and 34.
                        if (result_usbcharger.equals("done")) {
                            pass = pass + 1;
                            point_hardware = 33;
                        } else if (result_usbcharger.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = 0;
                        }

                        if (result_keys.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 33;
                        } else if (result_keys.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_vibration.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 34;
                        } else if (result_vibration.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                    }


                    else if (lightSensor == null) {

                        // No light sensor: charger, keys, vibration and proximity at 25 each.
                        if (result_usbcharger.equals("done")) {
                            pass = pass + 1;
                            point_hardware = 25;
                        } else if (result_usbcharger.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = 0;
                        }

                        if (result_keys.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_keys.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_vibration.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_vibration.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_proximity.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_proximity.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }
                    } else if (proximity == null) {

                        // No proximity sensor: light, charger, keys and vibration at 25 each.
                        if (result_light.equals("done")) {
                            pass = pass + 1;
                            point_hardware = 25;
                        } else if (result_light.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = 0;
                        }

                        if (result_usbcharger.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_usbcharger.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_keys.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_keys.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                        if (result_vibration.equals("done")) {
                            pass = pass + 1;
                            point_hardware = point_hardware + 25;
                        } else if (result_vibration.equals("fail")) {
                            fail = fail + 1;
                            point_hardware = point_hardware + 0;
                        }

                    }

                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fingerprint hardware counts only when the manager exists and reports hardware,
                // so a null manager is treated the same as having no sensor.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                boolean hardwareDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // Everything present: six tests at 17, 16, 17, 17, 16 and 17, which total 100.
                if (lightSensor != null && proximity != null && hardwareDetected) {

                    if (result_light.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 17;
                    } else if (result_light.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 16;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 17;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 17;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_proximity.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 16;
                    } else if (result_proximity.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_fingerprint.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 17;
                    } else if (result_fingerprint.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }


                } else if (lightSensor == null && proximity == null && !hardwareDetected) {
                    // Light, proximity and fingerprint all absent: the three tests that always
                    // count score 33, 33 and 34.
                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 33;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 33;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 34;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }
                } else if (lightSensor == null && proximity == null) {
                    // Light and proximity absent but fingerprint present, since the all-absent
                    // case was taken above: four tests at 25 each.
                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 25;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_fingerprint.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_fingerprint.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                } else if (lightSensor == null && !hardwareDetected) {

                    // Light and fingerprint absent, proximity present: charger, keys, vibration
                    // and proximity at 25.
                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 25;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_proximity.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_proximity.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                } else if (proximity == null && !hardwareDetected) {

                    // Proximity and fingerprint absent, light present: light, charger, keys and
                    // vibration at 25.
                    if (result_light.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 25;
                    } else if (result_light.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 25;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                }

                else if (lightSensor == null) {
                    // Only the light sensor is missing: five tests at 20, with proximity and
                    // fingerprint included. This branch must stay after the two-missing cases,
                    // otherwise its single-null test would catch them too.
                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 20;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_proximity.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_proximity.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_fingerprint.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_fingerprint.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                } else if (proximity == null) {
                    // Only proximity is missing: light, charger, keys, vibration and fingerprint
                    // at 20 each.
                    if (result_light.equals("done")) {
                        pass = pass + 1;
                        point_hardware = 20;
                    } else if (result_light.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = 0;
                    }

                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_fingerprint.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_fingerprint.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }
                }

                else if (!hardwareDetected) {
                    // Only fingerprint hardware is missing: five tests at 20. The branches of this
                    // chain cover all eight combinations of the three features, and each
                    // combination reaches exactly one branch.
                    if (result_light.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_light.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_usbcharger.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_usbcharger.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_keys.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_keys.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_vibration.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_vibration.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }

                    if (result_proximity.equals("done")) {
                        pass = pass + 1;
                        point_hardware = point_hardware + 20;
                    } else if (result_proximity.equals("fail")) {
                        fail = fail + 1;
                        point_hardware = point_hardware + 0;
                    }
                }

            }


            // Flash support decides the camera split. Without it, front and back are worth 50 each
            // and the flashlight result is ignored. With it, front, back and flashlight score 33,
            // 33 and 34.
            PackageManager pm = getApplicationContext().getPackageManager();
            boolean isFlashAvailable = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!isFlashAvailable) {
                if (result_frontCamera.equals("done")) {
                    pass = pass + 1;
                    point_camera = 50;
                } else if (result_frontCamera.equals("fail")) {
                    fail = fail + 1;
                    point_camera = 0;
                }

                if (result_backCamera.equals("done")) {
                    pass = pass + 1;
                    point_camera = point_camera + 50;
                } else if (result_backCamera.equals("fail")) {
                    fail = fail + 1;
                    point_camera = point_camera + 0;
                }
            } else if (isFlashAvailable) {
                if (result_frontCamera.equals("done")) {
                    pass = pass + 1;
                    point_camera = 33;
                } else if (result_frontCamera.equals("fail")) {
                    fail = fail + 1;
                    point_camera = 0;
                }

                if (result_backCamera.equals("done")) {
                    pass = pass + 1;
                    point_camera = point_camera + 33;
                } else if (result_backCamera.equals("fail")) {
                    fail = fail + 1;
                    point_camera = point_camera + 0;
                }

                if (result_flashLight.equals("done")) {
                    pass = pass + 1;
                    point_camera = point_camera + 34;
                } else if (result_flashLight.equals("fail")) {
                    fail = fail + 1;
                    point_camera = point_camera + 0;
                }
            }


            // Integer division truncates: 17 passes out of 21 tests gives 1700 / 21 = 80, not 81.
            int percentage = (pass * 100) / noOfTests;

            // The existence check made at the start decides the write. An existing row for today
            // is updated, with the date passed twice; otherwise a row is inserted with the same
            // values.
            if (status_check) {
                dbHelp.updateTestRecord(time, time,
                        point_touchscreen, result_touchscreen,
                        point_speaker, result_speaker, result_earpiece, result_microphone, result_headphone,
                        point_accelerometer, result_accelerometer, result_orientation, result_gyroscope,
                        point_wifi, result_wifi, result_bluetooth, result_cellular, result_gps,
                        point_hardware, result_light, result_usbcharger, result_keys, result_vibration, result_proximity, result_fingerprint,
                        point_camera, result_frontCamera, result_backCamera, result_flashLight,
                        noOfTests, pass, fail, percentage);
            }
            else {
                dbHelp.insertTestRecord(time,
                        point_touchscreen, result_touchscreen,
                        point_speaker, result_speaker, result_earpiece, result_microphone, result_headphone,
                        point_accelerometer, result_accelerometer, result_orientation, result_gyroscope,
                        point_wifi, result_wifi, result_bluetooth, result_cellular, result_gps,
                        point_hardware, result_light, result_usbcharger, result_keys, result_vibration, result_proximity, result_fingerprint,
                        point_camera, result_frontCamera, result_backCamera, result_flashLight,
                        noOfTests, pass, fail, percentage);
            }

        }
    }

    /**
     * Sets the threshold, then starts sampling unless it is already running. After onStop has
     * called stop, mRunning is false again, so returning to the activity resumes sampling.
     */
    @Override
    public void onResume() {
        super.onResume();
        initializeApplicationConstants();

        if (!mRunning) {
            mRunning = true;
            start();
        }
    }

    /**
     * Leaving the foreground stops sampling and releases the wake lock. The countdown and playback
     * are not paused here, so the timer can still finish while the activity is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    @Override
    protected void onDestroy() {
        // Puts back the volume, speakerphone flag and mode saved in onCreate, whichever path ended
        // the activity.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mPrevMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setSpeakerphoneOn(mPrevSpeakerphoneOn);
        audioManager.setMode(mPrevAudioMode);
        super.onDestroy();
    }

    /**
     * The first Back only warns and arms backpress. A second Back ends the test early with
     * whatever check holds so far, stores it the same way onFinish does, and returns without
     * opening the results screen.
     */
    @Override
    public void onBackPressed() {
        if (backpress) {
            // Cancelling first keeps the timer from later running onFinish, which would release
            // the player and write the results a second time.
            count.cancel();
            stop();
            mediaPlayer.stop();
            mediaPlayer.release();
            finish();
            Bungee.slideLeft(SpeakerMicrophoneQuickTestActivity.this);
            // Same writes as in onFinish: speaker and microphone both take the current value of
            // check, whatever the earlier flags were.
            if (!testspeaker) {
                if (check.equals("done")) {
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER", "done", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                } else if (check.equals("fail")) {
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER", "fail", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                }
            } else if (testspeaker) {
                if (check.equals("done")) {
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER", "done", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                } else if (check.equals("fail")) {
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER", "fail", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                }
            }

            if (!testmicrophone) {
                if (check.equals("done")) {
                    TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setMicrophoneTest("MICROPHONE", "done", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                } else if (check.equals("fail")) {
                    TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setMicrophoneTest("MICROPHONE", "fail", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                }
            } else if (testmicrophone) {
                if (check.equals("done")) {
                    TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setMicrophoneTest("MICROPHONE", "done", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                } else if (check.equals("fail")) {
                    TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, SpeakerMicrophoneQuickTestActivity.this);
                    TestPreference.setMicrophoneTest("MICROPHONE", "fail", SpeakerMicrophoneQuickTestActivity.this);
                    databaseRecord();
                }
            }

            // Ends the quick-test service and the launching activity through its static field
            // before this activity goes back.
            Intent intentService = new Intent(SpeakerMicrophoneQuickTestActivity.this, QuickTestService.class);
            stopService(intentService);
            StartQuickTestActivity.startQuickTestActivity.finish();
            Bungee.slideLeft(SpeakerMicrophoneQuickTestActivity.this);
            // Cleared before super.onBackPressed so the flag no longer reads as armed.
            backpress = false;
            super.onBackPressed();
        } else {
            // Shown on the first press. backpress then stays true, so whichever Back press comes
            // next is treated as the confirming one.
            QuaranorClass.ShowInfoToast(SpeakerMicrophoneQuickTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
