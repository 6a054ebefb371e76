/*
 * Runs a timed Wi-Fi connection check, shows the outcome on a result screen, and recomputes the
 * day's stored device-condition report. onCreate waits 2000 ms, then starts a 4000 ms countdown
 * that shows the remaining seconds each second; when it ends, checkWifiTest asks
 * ConnectivityManager whether Wi-Fi is connected. It then finishes the activity held in
 * StartWifiTestActivity's static field, opens ResultTestActivity, updates
 * ConnectivityTestActivity's static pass and fail views if that screen exists, and saves the
 * outcome in TestPreference. It calls databaseRecord last, which reads back every stored test
 * status, including the Wi-Fi one just written, and scores it into a row for today. A second back
 * press records a fail through the same steps.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import spencerstudios.com.bungeelib.Bungee;

/**
 * Shares state with other screens only through static fields, both its own instance reference and
 * those on StartWifiTestActivity and ConnectivityTestActivity, so each caller must check that an
 * instance exists before touching it.
 */
public class WifiTestActivity extends AppCompatActivity {

    /**
     * Shows the whole seconds left in the countdown, written from onTick.
     */
    TextView textSeconds;
    /**
     * Mode string taken from the launching intent's "Test mode" extra and passed unchanged to
     * ResultTestActivity in every outcome.
     */
    String testmode;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity wifi_test_activity;
    /**
     * Previously stored Wi-Fi result read from the "WIFI_BOOLEAN" preference. In checkWifiTest
     * both of its values lead to the same pass or fail steps, so the outcome depends only on the
     * live Wi-Fi state.
     */
    boolean testwifi;
    /**
     * Countdown whose onFinish triggers the Wi-Fi check. It is cancelled in onDestroy and on the
     * second back press so the check cannot run after the screen has gone.
     */
    CountDownTimer count;
    /**
     * Default Bluetooth adapter, which the platform returns as null on devices without Bluetooth.
     */
    BluetoothAdapter adapter;
    /**
     * Delayed task that starts the countdown. It is kept in a field so that onDestroy and
     * onBackPressed can remove it from the handler.
     */
    Runnable runnable;
    /**
     * Created while the activity is being constructed, so it posts to the main thread and the
     * countdown is started there.
     */
    Handler handler = new Handler();
    /**
     * Database helper used by databaseRecord to look up today's row and then insert or update it.
     */
    private DbHelper dbHelp;
    /**
     * Set by the first back press and cleared by the second, which is the one that actually stops
     * the test.
     */
    boolean backpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_test);
        wifi_test_activity = this;

        // The stored boolean must be read before the check runs, because checkWifiTest branches on
        // it and overwrites it with the new result.
        testwifi = TestPreference.getWifiTestBoolean("WIFI_BOOLEAN", WifiTestActivity.this);

        dbHelp = new DbHelper(WifiTestActivity.this);
        adapter = BluetoothAdapter.getDefaultAdapter();
        textSeconds = (TextView)findViewById(R.id.secondsTv);
        // May be null if the launching intent has no such extra; the value is forwarded as-is.
        testmode = getIntent().getStringExtra("Test mode");

        // Runs for 4000 ms with 1000 ms ticks. Together with the 2000 ms delay below, the check
        // fires about six seconds after the screen opens.
        count = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms remaining is shown as "2".
                textSeconds.setText(""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                // Called on the main thread once the countdown runs out, unless it was cancelled
                // first.
                checkWifiTest();
            }
        };

        runnable = new Runnable() {
            @Override
            public void run() {
                count.start();
            }
        };

        // The countdown starts only when this runnable runs, so removing the runnable before it
        // fires prevents the check completely.
        handler.postDelayed(runnable,2000);
    }

    /**
     * Returns true only when the Wi-Fi network info exists and every connection test agrees. A
     * network that is only connecting returns false, because isConnected and the CONNECTED state
     * are required as well as isConnectedOrConnecting.
     */
    private static boolean isDeviceOnWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifi = networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable() && networkInfo.isConnected() &&
                networkInfo.getState() == NetworkInfo.State.CONNECTED;
        return isWifi;
    }

    /**
     * Turns the live Wi-Fi state into a recorded result. Each path finishes the start screen,
     * opens the result screen with "Test pass" or "Test fail", syncs ConnectivityTestActivity's
     * indicators, and writes "done" or "fail" under "WIFI". It calls databaseRecord only after
     * that write, because databaseRecord reads the "WIFI" preference back and would otherwise
     * score the old value. Each path ends by cancelling the timer and finishing this activity.
     */
    private void checkWifiTest() {

        if(!testwifi){
            if(isDeviceOnWifi(getApplicationContext())) {
                // Dereferences StartWifiTestActivity's static instance field directly, so that
                // screen's instance must have been set before the countdown ends.
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test pass");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                // The connectivity screen's static views are touched only when its instance
                // reference is non-null, so the test also works when that screen is not open.
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.VISIBLE);
                }
                // The boolean and string forms of the result are both stored. The string "done" is
                // what databaseRecord counts as a pass.
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",true,WifiTestActivity.this);
                TestPreference.setWifiTest("WIFI", "done", WifiTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(WifiTestActivity.this);
            }else {
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",false,WifiTestActivity.this);
                // "fail" is stored rather than left empty so that databaseRecord adds this test to
                // the failed count, not just omits it from the passed count.
                TestPreference.setWifiTest("WIFI", "fail", WifiTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(WifiTestActivity.this);
            }
        }else if(testwifi){
            if(isDeviceOnWifi(getApplicationContext())) {
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test pass");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.VISIBLE);
                }
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",true,WifiTestActivity.this);
                TestPreference.setWifiTest("WIFI", "done", WifiTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(WifiTestActivity.this);
            }else {
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",false,WifiTestActivity.this);
                TestPreference.setWifiTest("WIFI", "fail", WifiTestActivity.this);
                databaseRecord();
                count.cancel();
                finish();
                Bungee.slideLeft(WifiTestActivity.this);
            }
        }

    }

    /**
     * Rebuilds today's report from every test status stored in TestPreference. A status of "done"
     * adds to passed and to its category score, "fail" adds to failed, and any other value counts
     * as neither. Each category adds weights only for tests whose hardware is found on this
     * device, and the weights sum to 100, so a category in which everything passes scores 100. The
     * result updates today's row if one exists and inserts one otherwise.
     */
    public void databaseRecord(){

        String databasedate = TestPreference.getTodayDate("TODAY_DATE", WifiTestActivity.this);
        // Refreshes the static current_date in PhoneConditionTestAppHelper. It must run before the
        // comparison below, which reads that field.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // Writes nothing unless the stored "TODAY_DATE" equals the trimmed current date, ignoring
        // case, so results are only recorded against the current day.
        if (databasedate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            // Decides below between updating today's row and inserting a new one.
            boolean databaserecordexist = dbHelp.CheckTodayRecordExist(databasedate);

            String touchsc = TestPreference.getTouchScreenTest("TOUCHSCREEN", WifiTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER", WifiTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", WifiTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", WifiTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", WifiTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", WifiTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION", WifiTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", WifiTestActivity.this);
            String wifi = TestPreference.getWifiTest("WIFI", WifiTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", WifiTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR", WifiTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS", WifiTestActivity.this);
            String light = TestPreference.getLightTest("LIGHT", WifiTestActivity.this);
            String charger = TestPreference.getChargerTest("CHARGER", WifiTestActivity.this);
            String hardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", WifiTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION", WifiTestActivity.this);
            String proximity = TestPreference.getProximityTest("PROXIMITY", WifiTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", WifiTestActivity.this);
            String frontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", WifiTestActivity.this);
            String backcamera = TestPreference.getBackcameraTest("BACKCAMERA", WifiTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT", WifiTestActivity.this);
            // Used only as the divisor for the pass percentage at the end.
            int total_testno = TestPreference.getTotalNoOfTests("NO_OF_TESTS", WifiTestActivity.this);

            // category scores, each out of 100
            int touchScreen = 0;
            int audioVideo = 0;
            int motionSensors = 0;
            int wirelessConnectivity = 0;
            int smartPhoneEssentials = 0;
            int cameraFlashLight = 0;
            int testPassed = 0;
            int testFailed = 0;
            int testPercentage;

            //for touchscreen
            if (touchsc.equals("done")) {
                // The touchscreen is the only test in its category, so a pass gives the full 100.
                touchScreen = 100;
                testPassed++;
            } else if (touchsc.equals("fail")) {
                testFailed++;
            }

            //for speaker
            if (speaker.equals("done")) {
                // The speaker, microphone, headphone and earpiece tests carry 25 each, so four
                // passes give 100.
                audioVideo += 25;
                testPassed++;
            } else if (speaker.equals("fail")) {
                testFailed++;
            }

            //for microphone
            if (microphone.equals("done")) {
                audioVideo += 25;
                testPassed++;
            } else if (microphone.equals("fail")) {
                testFailed++;
            }

            //for headphone
            if (headphone.equals("done")) {
                audioVideo += 25;
                testPassed++;
            } else if (headphone.equals("fail")) {
                testFailed++;
            }

            //for earpiece
            if (earpiece.equals("done")) {
                audioVideo += 25;
                testPassed++;
            } else if (earpiece.equals("fail")) {
                testFailed++;
            }

            // getDefaultSensor returns null when the device has no sensor of that type. The null
            // checks below choose how the motion score is split.
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mRotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor mGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            //for accelerometer,rotation,gyroscope

            if(mAccelerometer != null && mRotation != null && mGyroscope != null){
                if (accelerometer.equals("done")) {
                    motionSensors += 33;
                    testPassed++;
                } else if (accelerometer.equals("fail")) {
                    testFailed++;
                }

                if (rotation.equals("done")) {
                    motionSensors += 33;
                    testPassed++;
                } else if (rotation.equals("fail")) {
                    testFailed++;
                }

                if (gyroscope.equals("done")) {
                    motionSensors += 34;
                    testPassed++;
                } else if (gyroscope.equals("fail")) {
                    testFailed++;
                }
            }else if(mAccelerometer == null && mRotation == null){
                if (gyroscope.equals("done")) {
                    motionSensors += 100;
                    testPassed++;
                } else if (gyroscope.equals("fail")) {
                    testFailed++;
                }
            }else if(mAccelerometer == null && mGyroscope == null){
                if (rotation.equals("done")) {
                    motionSensors += 100;
                    testPassed++;
                } else if (rotation.equals("fail")) {
                    testFailed++;
                }
            }else if(mRotation == null && mGyroscope == null){
                if (accelerometer.equals("done")) {
                    motionSensors += 100;
                    testPassed++;
                } else if (accelerometer.equals("fail")) {
                    testFailed++;
                }
            }else if(mAccelerometer == null){
                if (rotation.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (rotation.equals("fail")) {
                    testFailed++;
                }
                if (gyroscope.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (gyroscope.equals("fail")) {
                    testFailed++;
                }
            }else if(mRotation == null){
                if (accelerometer.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (accelerometer.equals("fail")) {
                    testFailed++;
                }
                if (gyroscope.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (gyroscope.equals("fail")) {
                    testFailed++;
                }
            }else if(mGyroscope == null){
                if (accelerometer.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (accelerometer.equals("fail")) {
                    testFailed++;
                }
                if (rotation.equals("done")) {
                    motionSensors += 50;
                    testPassed++;
                } else if (rotation.equals("fail")) {
                    testFailed++;
                }
            }

            //for wifi,bluetooth,cellular,gps
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                // This is where the "WIFI" status written by checkWifiTest or onBackPressed enters
                // the report.
                if (wifi.equals("done")) {
                    wirelessConnectivity += 33;
                    testPassed++;
                } else if (wifi.equals("fail")) {
                    testFailed++;
                }

                if (gps.equals("done")) {
                    wirelessConnectivity += 33;
                    testPassed++;
                } else if (gps.equals("fail")) {
                    testFailed++;
                }

                if (cellular.equals("done")) {
                    wirelessConnectivity += 34;
                    testPassed++;
                } else if (cellular.equals("fail")) {
                    testFailed++;
                }
            } else if (bluetoothAdapter != null) {
                if (wifi.equals("done")) {
                    wirelessConnectivity += 25;
                    testPassed++;
                } else if (wifi.equals("fail")) {
                    testFailed++;
                }

                if (gps.equals("done")) {
                    wirelessConnectivity += 25;
                    testPassed++;
                } else if (gps.equals("fail")) {
                    testFailed++;
                }

                if (bluetooth.equals("done")) {
                    wirelessConnectivity += 25;
                    testPassed++;
                } else if (bluetooth.equals("fail")) {
                    testFailed++;
                }

                if (cellular.equals("done")) {
                    wirelessConnectivity += 25;
                    testPassed++;
                } else if (cellular.equals("fail")) {
                    testFailed++;
                }
            }

            // Light and proximity sensor presence, together with fingerprint hardware on API 23
            // and up, decides which essentials tests count and at what weight.
            Sensor light_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximity_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            //for light,charger,hardwarebutton,vibration,proximity,biometrics.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (light_sensor != null && proximity_sensor != null) {
                        if (light.equals("done")) {
                            smartPhoneEssentials += 20;
                            testPassed++;
                        } else if (light.equals("fail")) {
                            testFailed++;
                        }

                        if (charger.equals("done")) {
                            smartPhoneEssentials += 20;
                            testPassed++;
                        } else if (charger.equals("fail")) {
                            testFailed++;
                        }

                        if (hardwarebutton.equals("done")) {
                            smartPhoneEssentials += 20;
                            testPassed++;
                        } else if (hardwarebutton.equals("fail")) {
                            testFailed++;
                        }

                        if (vibration.equals("done")) {
                            smartPhoneEssentials += 20;
                            testPassed++;
                        } else if (vibration.equals("fail")) {
                            testFailed++;
                        }

                        if (proximity.equals("done")) {
                            smartPhoneEssentials += 20;
                            testPassed++;
                        } else if (proximity.equals("fail")) {
                            testFailed++;
                        }
                    } else if (light_sensor == null && proximity_sensor == null) {

                        if (charger.equals("done")) {
                            smartPhoneEssentials += 33;
                            testPassed++;
                        } else if (charger.equals("fail")) {
                            testFailed++;
                        }

                        if (hardwarebutton.equals("done")) {
                            smartPhoneEssentials += 33;
                            testPassed++;
                        } else if (hardwarebutton.equals("fail")) {
                            testFailed++;
                        }

                        if (vibration.equals("done")) {
                            smartPhoneEssentials += 34;
                            testPassed++;
                        } else if (vibration.equals("fail")) {
                            testFailed++;
                        }
                    } else if (light_sensor == null) {

                        if (charger.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (charger.equals("fail")) {
                            testFailed++;
                        }

                        if (hardwarebutton.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (hardwarebutton.equals("fail")) {
                            testFailed++;
                        }

                        if (vibration.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (vibration.equals("fail")) {
                            testFailed++;
                        }

                        if (proximity.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (proximity.equals("fail")) {
                            testFailed++;
                        }
                    } else if (proximity_sensor == null) {

                        if (light.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (light.equals("fail")) {
                            testFailed++;
                        }

                        if (charger.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (charger.equals("fail")) {
                            testFailed++;
                        }

                        if (hardwarebutton.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (hardwarebutton.equals("fail")) {
                            testFailed++;
                        }

                        if (vibration.equals("done")) {
                            smartPhoneEssentials += 25;
                            testPassed++;
                        } else if (vibration.equals("fail")) {
                            testFailed++;
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getSystemService can return null for FINGERPRINT_SERVICE on devices without that
                // service. In that case fingerprint hardware is treated as absent.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // Fingerprint hardware counts only if the manager exists and reports hardware
                // detected.
                boolean fingerprint_available = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // With all three present, the six tests use weights 17, 16, 17, 17, 16 and 17,
                // which sum to 100.
                if (light_sensor != null && proximity_sensor != null && fingerprint_available) {
                    if (light.equals("done")) {
                        smartPhoneEssentials += 17;
                        testPassed++;
                    } else if (light.equals("fail")) {
                        testFailed++;
                    }

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 16;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 17;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 17;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (proximity.equals("done")) {
                        smartPhoneEssentials += 16;
                        testPassed++;
                    } else if (proximity.equals("fail")) {
                        testFailed++;
                    }

                    if (fingerprint.equals("done")) {
                        smartPhoneEssentials += 17;
                        testPassed++;
                    } else if (fingerprint.equals("fail")) {
                        testFailed++;
                    }
                } else if (light_sensor == null && proximity_sensor == null && !fingerprint_available) {
                    if (charger.equals("done")) {
                        smartPhoneEssentials += 33;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 33;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 34;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }
                } else if (light_sensor == null && proximity_sensor == null) {

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (fingerprint.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (fingerprint.equals("fail")) {
                        testFailed++;
                    }
                } else if (light_sensor == null && !fingerprint_available) {
                    if (charger.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (proximity.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (proximity.equals("fail")) {
                        testFailed++;
                    }
                } else if (proximity_sensor == null && !fingerprint_available) {
                    if (light.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (light.equals("fail")) {
                        testFailed++;
                    }

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 25;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }
                } else if (light_sensor == null) {

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (proximity.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (proximity.equals("fail")) {
                        testFailed++;
                    }

                    if (fingerprint.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (fingerprint.equals("fail")) {
                        testFailed++;
                    }
                } else if (proximity_sensor == null) {

                    if (light.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (light.equals("fail")) {
                        testFailed++;
                    }

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (fingerprint.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (fingerprint.equals("fail")) {
                        testFailed++;
                    }
                } else if (fingerprint_available) {
                    smartPhoneEssentials = 0;
                } else {
                    // Reached with both sensors present and no fingerprint hardware: light,
                    // charger, button, vibration and proximity get 20 each.
                    if (light.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (light.equals("fail")) {
                        testFailed++;
                    }

                    if (charger.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (charger.equals("fail")) {
                        testFailed++;
                    }

                    if (hardwarebutton.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (hardwarebutton.equals("fail")) {
                        testFailed++;
                    }

                    if (vibration.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (vibration.equals("fail")) {
                        testFailed++;
                    }

                    if (proximity.equals("done")) {
                        smartPhoneEssentials += 20;
                        testPassed++;
                    } else if (proximity.equals("fail")) {
                        testFailed++;
                    }
                }
            }

            // Decides whether the flashlight test counts in the camera category.
            boolean hasflash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!hasflash) {
                // Without a flash, the front and back camera tests split the score at 50 each.
                // With a flash, the weights are 33, 33 and 34.
                if (frontcamera.equals("done")) {
                    cameraFlashLight += 50;
                    testPassed++;
                } else if (frontcamera.equals("fail")) {
                    testFailed++;
                }

                if (backcamera.equals("done")) {
                    cameraFlashLight += 50;
                    testPassed++;
                } else if (backcamera.equals("fail")) {
                    testFailed++;
                }
            } else if (hasflash) {
                if (frontcamera.equals("done")) {
                    cameraFlashLight += 33;
                    testPassed++;
                } else if (frontcamera.equals("fail")) {
                    testFailed++;
                }

                if (backcamera.equals("done")) {
                    cameraFlashLight += 33;
                    testPassed++;
                } else if (backcamera.equals("fail")) {
                    testFailed++;
                }

                if (flashlight.equals("done")) {
                    cameraFlashLight += 34;
                    testPassed++;
                } else if (flashlight.equals("fail")) {
                    testFailed++;
                }
            }

            // Multiplying before dividing keeps the integer result accurate. For example, 17
            // passed out of 22 gives 1700 / 22 = 77, the fraction being truncated.
            testPercentage = testPassed * 100 / total_testno;

            // The existence check made earlier selects the update, which receives today's date
            // twice, or the insert, which receives it once. Both calls take the same scores and
            // statuses in the same order.
            if (databaserecordexist) {
                dbHelp.updateTestRecord(databasedate,databasedate,
                        touchScreen, touchsc,
                        audioVideo, speaker, earpiece,
                        microphone, headphone,
                        motionSensors, accelerometer,
                        rotation, gyroscope,
                        wirelessConnectivity, wifi,
                        bluetooth, cellular, gps,
                        smartPhoneEssentials, light, charger,
                        hardwarebutton, vibration,
                        proximity, fingerprint,
                        cameraFlashLight, frontcamera,
                        backcamera, flashlight,
                        total_testno, testPassed,testFailed, testPercentage);

            } else {
                dbHelp.insertTestRecord(databasedate,
                        touchScreen, touchsc,
                        audioVideo, speaker, earpiece,
                        microphone, headphone,
                        motionSensors, accelerometer,
                        rotation, gyroscope,
                        wirelessConnectivity, wifi,
                        bluetooth, cellular, gps,
                        smartPhoneEssentials, light, charger,
                        hardwarebutton, vibration,
                        proximity, fingerprint,
                        cameraFlashLight, frontcamera,
                        backcamera, flashlight,
                        total_testno, testPassed, testFailed,testPercentage);
            }
        }
    }

    /**
     * Stops the countdown so that onFinish cannot launch the result screen or write results after
     * this activity is destroyed. The pending runnable is removed too, so it cannot start the timer
     * later.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        count.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The second consecutive press always records a Wi-Fi fail, whatever the connection state
        // or the stored boolean, and runs the same result-screen, indicator and database steps as
        // a failed check.
        if (backpress) {
            if (!testwifi) {
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",false,WifiTestActivity.this);
                // Written before databaseRecord so the report reads "fail" for Wi-Fi.
                TestPreference.setWifiTest("WIFI", "fail", WifiTestActivity.this);
                databaseRecord();
            }else if(testwifi){
                StartWifiTestActivity.startWifiTestActivity.finish();
                Bungee.slideLeft(WifiTestActivity.this);
                Intent in = new Intent(WifiTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Wifi");
                in.putExtra("Result","Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(WifiTestActivity.this);
                if(ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestWifiFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.wifiResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.wifiResultFail.setVisibility(View.VISIBLE);
                }
                TestPreference.setWifiTestBoolean("WIFI_BOOLEAN",false,WifiTestActivity.this);
                TestPreference.setWifiTest("WIFI", "fail", WifiTestActivity.this);
                databaseRecord();
            }
            // Removing the pending runnable and cancelling the timer stops checkWifiTest from
            // later opening a second result screen or overwriting the fail just recorded.
            handler.removeCallbacks(runnable);
            count.cancel();
            // Resets the flag so a later first press only warns again.
            backpress = false;
            finish();
            Bungee.slideLeft(WifiTestActivity.this);
            super.onBackPressed();
        } else {
            // The first press only warns and arms the flag. The flag stays set until the next
            // press, with no time limit in this class.
            QuaranorClass.ShowInfoToast(WifiTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
