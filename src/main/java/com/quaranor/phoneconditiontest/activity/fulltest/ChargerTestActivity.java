/*
 * Decides whether the device charges from the battery status it reports a few seconds after this
 * screen opens, then records the result. onCreate registers batteryInfoReceiver, and each
 * broadcast goes to updateBatteryData. That method queues the runnable r and ignores the status
 * until r has set check to "done" and re-registered the receiver. The next delivery passes
 * Charging or Full and fails anything else, writes the charger preferences, lets databaseRecord
 * rebuild today's scored row from every stored test status, and finishes. A battery reported as
 * absent, or a second Back press, ends the test as a fail along the same path.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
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
 * Shares state with other screens through static fields. It finishes the instance held in
 * StartChargerTestActivity.startChargerTestActivity without a null check. When
 * HardwareTestActivity.hardwareTestActivity is non-null, it also switches that screen's charger
 * pass and fail views, so those views must be set whenever that field is.
 */
public class ChargerTestActivity extends AppCompatActivity {
    /**
     * Charger verdict stored by an earlier run and read once in onCreate. Every branch that tests
     * it runs the same code for true and false, so it never changes the outcome. Each verdict
     * overwrites it through CHARGER_BOOLEAN.
     */
    boolean testcharger ;
    /**
     * Created in onCreate and used only by databaseRecord, so databaseRecord must not run before
     * onCreate.
     */
    private DbHelper dbHelp;
    Sensor sensor_lgt;
    Sensor sensor_pro;
    SensorManager sensorManager_;
    /**
     * Set to true by the first Back press and read by the next one. It is only cleared when the
     * test closes, so there is no time window: any later Back press ends the test as a fail.
     */
    boolean backpress =false;
    /**
     * Gate for updateBatteryData. While it holds "fail", broadcasts only queue r and their status
     * is discarded. r switches it to "done" and nothing sets it back, so from then on the first
     * broadcast with a present battery decides the result.
     */
    String check ="fail";
    /**
     * Copied from the launching intent's "Test mode" extra and passed unchanged to
     * ResultTestActivity on every outcome. getStringExtra gives null when the extra is absent, and
     * that null is forwarded as is.
     */
    String testmode;

    /**
     * A Handler built with no Looper argument binds to the thread creating the activity, the main
     * thread. r therefore runs on the same thread as onReceive, and check and the receiver are
     * never touched concurrently.
     */
    Handler handler = new Handler();
    // Re-registers the receiver so the sticky battery broadcast is delivered again once check is "done"
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. For that reason every path that unregisters the receiver also removes
            // pending posts of r, and onDestroy does as well.
            ChargerTestActivity.this.unregisterReceiver(ChargerTestActivity.this.batteryInfoReceiver);
            // Set before re-registering so that the battery intent brought back by the new
            // registration is judged rather than discarded. With check still "fail", that delivery
            // would only queue r again and the test would never end.
            check = "done";
            ChargerTestActivity.this.registerReceiver(ChargerTestActivity.this.batteryInfoReceiver, ChargerTestActivity.this.intentFilter);
        }
    };

    /**
     * Kept as a field, not a local in onCreate, so that r can re-register with the same three
     * actions.
     */
    IntentFilter intentFilter;
    /**
     * Single field-held instance. r unregisters and registers this exact object, and every exit
     * path unregisters it, so replacing it would leave a registration that could not be removed.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChargerTestActivity.this.updateBatteryData(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger_test);
        // Loaded before registerReceiver so it is set by the time the first broadcast reaches
        // updateBatteryData.
        testcharger = TestPreference.getChargerTestBoolean("CHARGER_BOOLEAN",ChargerTestActivity.this);
        dbHelp = new DbHelper(ChargerTestActivity.this);
        sensorManager_ = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor_lgt = sensorManager_.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro = sensorManager_.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        testmode = getIntent().getStringExtra("Test mode");

        // The two power actions are judged with the same extras as BATTERY_CHANGED. When an intent
        // lacks an extra, the defaults in updateBatteryData apply: present reads true and status
        // reads -1.
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is sticky, so this registration soon delivers the current battery state.
        // Because check is still "fail", that first delivery only starts the five-second delay.
        registerReceiver(batteryInfoReceiver, intentFilter);
    }

    /**
     * Runs for every matching broadcast. When the battery is present, it posts r again each time,
     * so several posts of r can be queued; handler.removeCallbacks(r) clears all of them at once.
     * The decided status is used only after r has flipped check to "done". A broadcast whose
     * present extra is false fails the test immediately, whatever check holds.
     */
    private void updateBatteryData(Intent intent) {
        // The default is true, so an intent without the extra is treated as having a battery. Only
        // an explicit false reaches the failure branch at the end.
        if (intent.getBooleanExtra("present", true)) {
            // Each call queues another run of r five seconds later. For example, broadcasts at 0 s
            // and 1 s make r run at 5 s and again at 6 s, unless a verdict in between has removed
            // the posts. The post made on the call that decides the verdict is removed again by
            // removeCallbacks in that branch.
            handler.postDelayed(r, 5000);
            // -1 when the extra is missing, which matches no case label and falls to the default.
            int batterystatus = intent.getIntExtra("status", -1);
            String batterystatus1;
            // BATTERY_STATUS_NOT_CHARGING and any other code, -1 included, land in the default
            // label "Not charging". That counts as a fail below, just like Discharging and
            // Unknown.
            switch (batterystatus) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batterystatus1 = "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    batterystatus1 = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    batterystatus1 = "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    batterystatus1 = "Unknown";
                    break;
                default:
                    batterystatus1 = "Not charging";
                    break;
            }
            // The two arms, for a stored fail and a stored pass, do the same work. When check is
            // not yet "done", neither arm acts and the call ends after queuing r.
            if (!testcharger) {
                if (check.equals("done")) {
                    // Only Charging and Full pass. For example, a phone on a cable reporting
                    // BATTERY_STATUS_FULL passes, while one reporting BATTERY_STATUS_NOT_CHARGING
                    // fails.
                    if (batterystatus1.equals("Charging") || batterystatus1.equals("Full")) {
                        // Closes the screen that started this test before showing the result. This
                        // dereferences the static field directly, so that field must hold an
                        // instance while this activity runs.
                        StartChargerTestActivity.startChargerTestActivity.finish();
                        Bungee.slideLeft(ChargerTestActivity.this);
                        // The result screen is told which test ran, the verdict text and the test
                        // mode it was started with.
                        Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                        in.putExtra("Activity","Charger");
                        in.putExtra("Result", "Test pass");
                        in.putExtra("Test mode",testmode);
                        startActivity(in);
                        Bungee.slideRight(ChargerTestActivity.this);
                        // Only the activity field is null-checked. The three view fields are
                        // assumed to be set whenever it is non-null.
                        if (HardwareTestActivity.hardwareTestActivity != null) {
                            HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.chargerResultFail.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.chargerResultPass.setVisibility(View.VISIBLE);
                        }

                        // Both preferences are written before databaseRecord because it reads
                        // CHARGER back from TestPreference. Reversing the order would score the
                        // previous charger status in today's row.
                        TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",true,ChargerTestActivity.this);
                        TestPreference.setChargerTest("CHARGER","done",ChargerTestActivity.this);
                        // This writes nothing unless the stored TODAY_DATE equals the current
                        // date; see databaseRecord.
                        databaseRecord();
                        // Unregistering stops further deliveries so a second verdict cannot
                        // follow. Removing r afterwards keeps a queued run from calling
                        // unregisterReceiver on the receiver that is no longer registered, which
                        // would throw.
                        unregisterReceiver(batteryInfoReceiver);
                        handler.removeCallbacks(r);
                        finish();
                        Bungee.slideLeft(ChargerTestActivity.this);
                    } else  {
                        StartChargerTestActivity.startChargerTestActivity.finish();
                        Bungee.slideLeft(ChargerTestActivity.this);
                        Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                        in.putExtra("Activity","Charger");
                        in.putExtra("Result", "Test fail");
                        in.putExtra("Test mode",testmode);
                        startActivity(in);
                        Bungee.slideRight(ChargerTestActivity.this);
                        if (HardwareTestActivity.hardwareTestActivity != null) {
                            HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                            HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                            HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                        }

                        // CHARGER_BOOLEAN false is read as testcharger by the next run; CHARGER
                        // "fail" is what this run's database row records.
                        TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                        TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                        databaseRecord();
                        unregisterReceiver(batteryInfoReceiver);
                        handler.removeCallbacks(r);
                        finish();
                        Bungee.slideLeft(ChargerTestActivity.this);
                    }
                }
            } else if (testcharger && check.equals("done")) {
                // Same rule as the first arm: Charging or Full pass, everything else fails.
                if (batterystatus1.equals("Charging") || batterystatus1.equals("Full")) {
                    StartChargerTestActivity.startChargerTestActivity.finish();
                    Bungee.slideLeft(ChargerTestActivity.this);
                    Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                    in.putExtra("Activity","Charger");
                    in.putExtra("Result", "Test pass");
                    in.putExtra("Test mode",testmode);
                    startActivity(in);
                    Bungee.slideRight(ChargerTestActivity.this);
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.chargerResultFail.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.chargerResultPass.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",true,ChargerTestActivity.this);
                    TestPreference.setChargerTest("CHARGER","done",ChargerTestActivity.this);
                    databaseRecord();
                    unregisterReceiver(batteryInfoReceiver);
                    handler.removeCallbacks(r);
                    finish();
                    Bungee.slideLeft(ChargerTestActivity.this);
                } else {
                    StartChargerTestActivity.startChargerTestActivity.finish();
                    Bungee.slideLeft(ChargerTestActivity.this);
                    Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                    in.putExtra("Activity","Charger");
                    in.putExtra("Result", "Test fail");
                    in.putExtra("Test mode",testmode);
                    startActivity(in);
                    Bungee.slideRight(ChargerTestActivity.this);
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                        HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                    TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                    databaseRecord();
                    unregisterReceiver(batteryInfoReceiver);
                    handler.removeCallbacks(r);
                    finish();
                    Bungee.slideLeft(ChargerTestActivity.this);
                }
            }
        } else {
            // Both arms are identical. The earlier verdict does not soften a missing battery.
            if (!testcharger) {
                StartChargerTestActivity.startChargerTestActivity.finish();
                Bungee.slideLeft(ChargerTestActivity.this);
                Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Charger");
                in.putExtra("Result", "Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(ChargerTestActivity.this);
                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                }

                // Preferences are written before databaseRecord so the fail is counted in today's
                // row.
                TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                databaseRecord();
            } else if (testcharger) {
                StartChargerTestActivity.startChargerTestActivity.finish();
                Bungee.slideLeft(ChargerTestActivity.this);
                Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Charger");
                in.putExtra("Result", "Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(ChargerTestActivity.this);
                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                databaseRecord();
            }

            // Cleanup shared by both failure arms. It runs here even if r has never run, which is
            // why the pending posts queued by earlier broadcasts are removed.
            unregisterReceiver(batteryInfoReceiver);
            handler.removeCallbacks(r);
            finish();
            Bungee.slideLeft(ChargerTestActivity.this);
        }
    }

    /**
     * Rebuilds today's summary from every test status kept in TestPreference. It produces six
     * category scores out of 100, pass and fail counts and a percentage, then updates or inserts
     * the row for today's date. A status of "done" adds its weight and one pass, "fail" adds one
     * fail, and any other value counts for neither. Weights depend on which hardware the device
     * reports, so each category's weights add up to 100 over the tests it counts.
     */
    public void databaseRecord()
    {
        // The row is written only when this stored date, compared case-insensitively, matches
        // PhoneConditionTestAppHelper.current_date read right after GetCurrentDateTime. On any
        // other day the method returns without writing.
        String today_date = TestPreference.getTodayDate("TODAY_DATE",ChargerTestActivity.this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        if(today_date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
            // Checked before scoring; it decides at the end whether updateTestRecord or
            // insertTestRecord is called.
            boolean rowexist = dbHelp.CheckTodayRecordExist(today_date);

            // Each of these values is later the receiver of equals, so every getter must return a
            // non-null string.
            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN",ChargerTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER",ChargerTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE",ChargerTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE",ChargerTestActivity.this);
            String headphone_speaker = TestPreference.getHeadphoneTest("HEADPHONE",ChargerTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER",ChargerTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION",ChargerTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE",ChargerTestActivity.this);
            String wifi = TestPreference.getWifiTest("WIFI",ChargerTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH",ChargerTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR",ChargerTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS",ChargerTestActivity.this);
            String light_sensor = TestPreference.getLightTest("LIGHT",ChargerTestActivity.this);
            String charger = TestPreference.getChargerTest("CHARGER",ChargerTestActivity.this);
            String hardware_button = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",ChargerTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION",ChargerTestActivity.this);
            String proximity_sensor = TestPreference.getProximityTest("PROXIMITY",ChargerTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT",ChargerTestActivity.this);
            String front_camera = TestPreference.getFrontcameraTest("FRONTCAMERA",ChargerTestActivity.this);
            String back_camera = TestPreference.getBackcameraTest("BACKCAMERA",ChargerTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT",ChargerTestActivity.this);
            // Divisor for total_percentage, so it must be non-zero; integer division by zero
            // throws ArithmeticException.
            int total_test = TestPreference.getTotalNoOfTests("NO_OF_TESTS",ChargerTestActivity.this);

            // Category scores out of 100. Each starts at 0 and only "done" statuses raise it.
            int touch_score = 0;
            int audio_score = 0;
            int motion_sensor_score = 0;
            int connection_score = 0;
            int hardware_score = 0;
            int camera_score = 0;

            // Only exact "fail" and "done" values are counted, so an untested item appears in
            // neither count.
            int total_fail =0;
            int total_pass =0;

            // Touch is a single test worth the whole 100.
            if (touchscreen.equals("done")) {
                total_pass = total_pass + 1;
                touch_score = 100;
            } else if (touchscreen.equals("fail")) {
                total_fail = total_fail +1;
            }

            // Four audio tests at 25 each. For example, speaker and microphone done, headphone
            // failed and earpiece untested give audio_score 50, two passes and one fail.
            if (speaker.equals("done")) {
                audio_score = audio_score + 25;
                total_pass = total_pass + 1;
            }else if(speaker.equals("fail")) {
                audio_score = audio_score + 0;
                total_fail = total_fail + 1;
            }

            if (microphone.equals("done")) {
                audio_score = audio_score + 25;
                total_pass = total_pass + 1;
            } else if(microphone.equals("fail")) {
                audio_score = audio_score + 0;
                total_fail = total_fail + 1;
            }

            if (headphone_speaker.equals("done")) {
                audio_score = audio_score + 25;
                total_pass = total_pass + 1;
            }else if(headphone_speaker.equals("fail")) {
                audio_score = audio_score + 0;
                total_fail = total_fail +1;
            }

            if(earpiece.equals("done")) {
                audio_score = audio_score + 25;
                total_pass = total_pass + 1;
            }else if(earpiece.equals("fail")) {
                audio_score = audio_score + 0;
                total_fail = total_fail + 1;
            }

            // Motion weights depend on which of the three sensors exist, so a sensor the device
            // lacks neither lowers the score nor adds a pass or fail.
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor accelerometer_sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotation_sensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscope_sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34 = 100.
            if(accelerometer_sensor != null && rotation_sensor != null && gyroscope_sensor != null) {

                if (accelerometer.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 33;
                    total_pass = total_pass + 1;
                } else if (accelerometer.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

                if (rotation.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 33;
                    total_pass = total_pass + 1;
                } else if (rotation.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

                if (gyroscope.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 34;
                    total_pass = total_pass + 1;
                } else if (gyroscope.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(accelerometer_sensor == null && rotation_sensor == null) {

                if (gyroscope.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 100;
                    total_pass = total_pass + 1;
                } else if (gyroscope.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(accelerometer_sensor == null && gyroscope_sensor == null) {

                if (rotation.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 100;
                    total_pass = total_pass + 1;
                } else if (rotation.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(rotation_sensor == null && gyroscope_sensor == null) {

                if (accelerometer.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 100;
                    total_pass = total_pass + 1;
                } else if (accelerometer.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(accelerometer_sensor == null) {

                if (rotation.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (rotation.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

                if (gyroscope.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (gyroscope.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(rotation_sensor == null) {

                if (accelerometer.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (accelerometer.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

                if (gyroscope.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (gyroscope.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(gyroscope_sensor == null) {

                if (accelerometer.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (accelerometer.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

                if (rotation.equals("done")) {
                    motion_sensor_score = motion_sensor_score + 50;
                    total_pass = total_pass + 1;
                } else if (rotation.equals("fail")) {
                    motion_sensor_score = motion_sensor_score + 0;
                    total_fail = total_fail + 1;
                }

            }

            // A null default adapter means the device has no Bluetooth. Bluetooth is then left
            // out, and wifi, GPS and cellular share 33 + 33 + 34.
            BluetoothAdapter bAdapter =BluetoothAdapter.getDefaultAdapter();
            if (bAdapter==null) {

                if (wifi.equals("done")) {
                    connection_score = connection_score + 33;
                    total_pass = total_pass + 1;
                } else if (wifi.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

                if (gps.equals("done")) {
                    connection_score = connection_score + 33;
                    total_pass = total_pass + 1;
                } else if (gps.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

                if (cellular.equals("done")) {
                    connection_score = connection_score + 34;
                    total_pass = total_pass + 1;
                } else if (cellular.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if (bAdapter!=null) {

                if (wifi.equals("done")) {
                    connection_score = connection_score + 25;
                    total_pass = total_pass + 1;
                } else if (wifi.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

                if (gps.equals("done")) {
                    connection_score = connection_score + 25;
                    total_pass = total_pass + 1;
                } else if (gps.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

                if (bluetooth.equals("done")) {
                    connection_score = connection_score + 25;
                    total_pass = total_pass + 1;
                } else if (bluetooth.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

                if (cellular.equals("done")) {
                    connection_score = connection_score + 25;
                        total_pass = total_pass + 1;
                } else if (cellular.equals("fail")) {
                    connection_score = connection_score + 0;
                    total_fail = total_fail + 1;
                }

            }

            // Light and proximity, plus fingerprint from Android M on, are optional hardware. Each
            // weighting below includes charger, hardware button and vibration, so the charger
            // result written by this screen is always part of hardware_score.
            Sensor lightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Before Android M, fingerprint is not scored at all; only the light and proximity
            // sensors change the weights.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    // Both sensors present: five tests at 20.
                    if (lightSensor != null && proximitySensor != null) {

                        if (light_sensor.equals("done")) {
                            hardware_score = hardware_score + 20;
                            total_pass = total_pass + 1;
                        } else if (light_sensor.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (charger.equals("done")) {
                            hardware_score = hardware_score + 20;
                            total_pass = total_pass + 1;
                        } else if (charger.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (hardware_button.equals("done")) {
                            hardware_score = hardware_score + 20;
                            total_pass = total_pass + 1;
                        } else if (hardware_button.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (vibration.equals("done")) {
                            hardware_score = hardware_score + 20;
                            total_pass = total_pass + 1;
                        } else if (vibration.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (proximity_sensor.equals("done")) {
                            hardware_score = hardware_score + 20;
                            total_pass = total_pass + 1;
                        } else if (proximity_sensor.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }
                    } else if (lightSensor == null && proximitySensor == null) {

                        if (charger.equals("done")) {
                            hardware_score = hardware_score + 33;
                            total_pass = total_pass + 1;
                        } else if (charger.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (hardware_button.equals("done")) {
                            hardware_score = hardware_score + 33;
                            total_pass = total_pass + 1;
                        } else if (hardware_button.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (vibration.equals("done")) {
                            hardware_score = hardware_score + 34;
                            total_pass = total_pass + 1;
                        } else if (vibration.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                    } else if (lightSensor == null) {

                        if (charger.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (charger.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (hardware_button.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (hardware_button.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (vibration.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (vibration.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (proximity_sensor.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (proximity_sensor.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                    } else if (proximitySensor == null) {

                        if (light_sensor.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (light_sensor.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (charger.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (charger.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (hardware_button.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (hardware_button.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                        if (vibration.equals("done")) {
                            hardware_score = hardware_score + 25;
                            total_pass = total_pass + 1;
                        } else if (vibration.equals("fail")) {
                            hardware_score = hardware_score + 0;
                            total_fail = total_fail + 1;
                        }

                    }
                } else
                    hardware_score = hardware_score + 0;
            }else {

                // FingerprintManager exists from API 23, which is why it is fetched only in this
                // branch. A device counts as having fingerprint hardware only when the manager is
                // non-null and isHardwareDetected returns true.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

                // All three optional parts present: six tests weighted 17, 16, 17, 17, 16, 17,
                // which add up to 100.
                if (lightSensor != null && proximitySensor != null && fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

                    if (light_sensor.equals("done")) {
                        hardware_score = hardware_score + 17;
                        total_pass = total_pass + 1;
                    } else if (light_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 16;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 17;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 17;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (proximity_sensor.equals("done")) {
                        hardware_score = hardware_score + 16;
                        total_pass = total_pass + 1;
                    } else if (proximity_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (fingerprint.equals("done")) {
                        hardware_score = hardware_score + 17;
                        total_pass = total_pass + 1;
                    } else if (fingerprint.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (lightSensor == null && proximitySensor == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 33;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 33;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 34;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (lightSensor == null && proximitySensor == null) {

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (fingerprint.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (fingerprint.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (lightSensor == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (proximity_sensor.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (proximity_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (proximitySensor == null && (fingerprintManager == null || !fingerprintManager.isHardwareDetected())) {

                    if (light_sensor.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (light_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 25;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (lightSensor == null) {

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (proximity_sensor.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (proximity_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (fingerprint.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (fingerprint.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (proximitySensor == null) {

                    if (light_sensor.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (light_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (fingerprint.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (fingerprint.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                } else if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    hardware_score = hardware_score + 0;
                } else {
                    if (light_sensor.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (light_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (charger.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (charger.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (hardware_button.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (hardware_button.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (vibration.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (vibration.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                    if (proximity_sensor.equals("done")) {
                        hardware_score = hardware_score + 20;
                        total_pass = total_pass + 1;
                    } else if (proximity_sensor.equals("fail")) {
                        hardware_score = hardware_score + 0;
                        total_fail = total_fail + 1;
                    }

                }
            }

            // Flash presence is read from the package manager's FEATURE_CAMERA_FLASH system
            // feature.
            boolean isFlashAvailable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            // No flash: front and back camera at 50 each.
            if(!isFlashAvailable) {

                if (front_camera.equals("done")) {
                    camera_score = camera_score + 50;
                    total_pass = total_pass + 1;
                } else if (front_camera.equals("fail")) {
                    camera_score = camera_score + 0;
                    total_fail = total_fail + 1;
                }

                if (back_camera.equals("done")) {
                    camera_score = camera_score + 50;
                    total_pass = total_pass + 1;
                } else if (back_camera.equals("fail")) {
                    camera_score = camera_score + 0;
                    total_fail = total_fail + 1;
                }

            }else if(isFlashAvailable) {

                if (front_camera.equals("done")) {
                    camera_score = camera_score + 33;
                    total_pass = total_pass + 1;
                } else if (front_camera.equals("fail")) {
                    camera_score = camera_score + 0;
                    total_fail = total_fail + 1;
                }

                if (back_camera.equals("done")) {
                    camera_score = camera_score + 33;
                    total_pass = total_pass + 1;
                } else if (back_camera.equals("fail")) {
                    camera_score = camera_score + 0;
                    total_fail = total_fail + 1;
                }

                if (flashlight.equals("done")) {
                    camera_score = camera_score + 34;
                    total_pass = total_pass + 1;
                } else if (flashlight.equals("fail")) {
                    camera_score = camera_score + 0;
                    total_fail = total_fail + 1;
                }

            }else {
                camera_score = camera_score + 0;
            }

            // Integer division truncates. For example, 17 passes with total_test 21 gives 1700 /
            // 21 = 80, not 80.95.
            int total_percentage = (total_pass * 100) / total_test;

            // An existing row for today is updated; otherwise a new one is inserted with the same
            // values.
            if (rowexist) {
                dbHelp.updateTestRecord(today_date, today_date, touch_score, touchscreen, audio_score, speaker, earpiece, microphone, headphone_speaker, motion_sensor_score, accelerometer, rotation, gyroscope, connection_score, wifi, bluetooth, cellular, gps, hardware_score, light_sensor, charger, hardware_button, vibration, proximity_sensor, fingerprint, camera_score, front_camera, back_camera, flashlight, total_test, total_pass, total_fail, total_percentage);
            }else {
                dbHelp.insertTestRecord(today_date, touch_score, touchscreen, audio_score, speaker, earpiece, microphone, headphone_speaker, motion_sensor_score, accelerometer, rotation, gyroscope, connection_score, wifi, bluetooth, cellular,gps, hardware_score, light_sensor, charger, hardware_button, vibration, proximity_sensor, fingerprint, camera_score, front_camera, back_camera, flashlight, total_test, total_pass, total_fail, total_percentage);
            }
        }

    }

    /**
     * Drops queued posts of r so that none can unregister and re-register the receiver after the
     * activity has been destroyed.
     */
    protected void onDestroy() {
        handler.removeCallbacks(r);
        super.onDestroy();
    }

    /**
     * Two-step exit. The first Back only shows a toast and arms backpress. The second records a
     * fail through the same steps as a failed verdict, then closes the test.
     */
    public void onBackPressed() {
        if (backpress) {
            // Both arms are identical, so an earlier pass does not change the result of quitting.
            if (!testcharger) {
                StartChargerTestActivity.startChargerTestActivity.finish();
                Bungee.slideLeft(ChargerTestActivity.this);
                Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Charger");
                in.putExtra("Result", "Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(ChargerTestActivity.this);
                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                }

                // Written before databaseRecord so that today's row counts the charger as failed.
                TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                databaseRecord();
            } else if (testcharger) {
                StartChargerTestActivity.startChargerTestActivity.finish();
                Bungee.slideLeft(ChargerTestActivity.this);
                Intent in = new Intent(ChargerTestActivity.this, ResultTestActivity.class);
                in.putExtra("Activity","Charger");
                in.putExtra("Result", "Test fail");
                in.putExtra("Test mode",testmode);
                startActivity(in);
                Bungee.slideRight(ChargerTestActivity.this);
                if (HardwareTestActivity.hardwareTestActivity != null) {
                    HardwareTestActivity.imageViewTestChargerFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.chargerResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.chargerResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setChargerTestBoolean("CHARGER_BOOLEAN",false,ChargerTestActivity.this);
                TestPreference.setChargerTest("CHARGER","fail",ChargerTestActivity.this);
                databaseRecord();
            }

            // Same order as the verdict paths: stop broadcasts, drop queued posts of r, then
            // close. backpress is cleared so a reused state does not skip the toast.
            unregisterReceiver(batteryInfoReceiver);
            handler.removeCallbacks(r);
            backpress = false;
            finish();
            Bungee.slideLeft(ChargerTestActivity.this);
            super.onBackPressed();
            return;
        }
        // First press only warns and arms the flag. The receiver stays registered and r stays
        // queued, so a verdict can still arrive before the second press.
        QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
        backpress = true;
    }
}
