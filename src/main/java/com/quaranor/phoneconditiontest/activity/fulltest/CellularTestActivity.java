/*
 * Runs the cellular step of a device check: it reads the SIM signal strength, waits two seconds,
 * shows a four-second countdown and then grades that reading as pass or fail. The countdown starts
 * only when TelephonyInfo reports a ready SIM slot, so with no ready SIM the screen waits until
 * the user backs out. Every result takes the same path. Extras go to ResultTestActivity, the
 * outcome is stored in TestPreference, and the cellular icons on ConnectivityTestActivity are
 * updated through its static fields when that screen exists. Last, databaseRecord rebuilds today's
 * summary row in the database from every stored test result. A second press of back ends the test
 * as a failure along that same path.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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
import com.quaranor.phoneconditiontest.classes.TelephonyInfo;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Every result path calls finish on the static StartCellularTestActivity.startCellularTestActivity
 * reference, so this screen expects that screen to have been opened first and its static reference
 * to be set.
 */
public class CellularTestActivity extends AppCompatActivity{

    /**
     * Task posted in onCreate that starts the countdown. It is kept in a field so onDestroy and
     * onBackPressed can remove it before it fires. It stays unassigned when no SIM slot is ready.
     */
    Runnable runnable;
    BluetoothAdapter adapter;

    /**
     * Copied from the "Test mode" extra and passed on unchanged to ResultTestActivity. It is null
     * when the launching intent carries no such extra.
     */
    String testmode;
    /**
     * Four-second countdown built in onCreate and started only by the delayed runnable. Its
     * onFinish is the only way the timer path reaches checkCellularTest, and every exit path
     * cancels it.
     */
    CountDownTimer count;
    TextView textSeconds;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity. The
     * runnable therefore runs on the UI thread, where the countdown and its TextView updates
     * belong.
     */
    Handler handler = new Handler();

    /**
     * Not read: checkCellularTest grades PhoneConditionTestAppHelper.simStrength, which onCreate
     * reads from the SIM, the value the quick test grades too.
     */
    public static String checkStrength;
    /**
     * testcellular holds the CELLULAR_BOOLEAN flag saved by an earlier run, and each result here
     * overwrites it. backpress is armed by the first back press and cleared after the second one
     * ends the test.
     */
    boolean testcellular,backpress=false;

    /**
     * Created in onCreate. databaseRecord uses it to ask whether today's row exists and then to
     * insert or update that row.
     */
    private DbHelper dbHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cellular_test);
        // Loaded before the timer is set up, so checkCellularTest and onBackPressed see the value
        // saved by the previous run, not the one this run will write.
        testcellular = TestPreference.getCellularTestBoolean("CELLULAR_BOOLEAN",CellularTestActivity.this);

        dbHelp=new DbHelper(this);
        // Fills the static PhoneConditionTestAppHelper.simStrength. checkCellularTest grades
        // whatever that field holds when the countdown ends, about six seconds later (2 s delay
        // plus 4 s countdown).
        PhoneConditionTestAppHelper.readSimStrength(this);
        adapter = BluetoothAdapter.getDefaultAdapter();
        textSeconds = (TextView) findViewById(R.id.secondsTv);

        //Test mode
        Intent intgetmode = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is forwarded as is
        // in every result intent.
        testmode = intgetmode.getStringExtra("Test mode");

        // 4000 ms in total with a tick every 1000 ms, so the label steps down once a second until
        // onFinish grades the reading.
        count = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 2600 ms left shows "2". Concatenating
                // with "" turns the long into text for setText.
                textSeconds.setText("" + millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                // Grading runs only here on the timer path. If the user backs out first,
                // onBackPressed cancels the timer and this callback does not run.
                checkCellularTest();
            }
        };

        // Cellular dual sim
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
        // Slot readiness is read once here. A SIM that becomes ready later does not start the
        // countdown.
        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();
        // On a dual-SIM device a ready slot 1 or, failing that, a ready slot 2 starts the test.
        // Both branches post the same task, so which slot is ready only decides whether the test
        // starts.
        if(telephonyInfo.isDualSIM()) {
            if(isSIM1Ready){
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        CellularTestActivity.this.count.start();
                    }
                };
                // The two-second delay comes before the countdown. Each task is stored in runnable
                // so it can be removed if the activity ends before it fires.
                handler.postDelayed(runnable,2000);
            }else if(isSIM2Ready){
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        CellularTestActivity.this.count.start();
                    }
                };
                handler.postDelayed(runnable,2000);
            }
        }else{
            // On a single-SIM device only slot 1 counts. If it is not ready nothing is posted, the
            // countdown never starts and the screen stays until back is pressed twice.
            if(isSIM1Ready){
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        CellularTestActivity.this.count.start();
                    }
                };
                handler.postDelayed(runnable,2000);
            }
        }
    }

    /**
     * Maps simStrength onto a result: Great, Good or Moderate pass, while Poor, None or an empty
     * reading fail. Any other value matches neither branch, so nothing is recorded and the screen
     * stays after the countdown ends. The testcellular and non-testcellular branches carry out
     * identical steps, so the saved flag does not change the outcome. Each branch runs in order:
     * close the start screen, open the result screen, update the connectivity icons, store the
     * preferences, rebuild today's database row, then finish.
     */
    private void checkCellularTest() {
        if(!testcellular) {
            if (PhoneConditionTestAppHelper.simStrength.equals("Great")||PhoneConditionTestAppHelper.simStrength.equals("Good")||PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {
                // Finishing the start screen first takes it off the back stack, so leaving this
                // screen does not return to it.
                StartCellularTestActivity.startCellularTestActivity.finish();
                // Bungee applies its slide transition around the activity switch made just below
                // and above.
                Bungee.slideLeft(CellularTestActivity.this);
                // ResultTestActivity receives three extras: which test ran ("Cellular"), its
                // outcome and the test mode taken from the launching intent.
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                // ConnectivityTestActivity's static views are touched only while its static
                // instance reference is non-null, so a flow that never opened that screen skips
                // this. A pass hides the fail icon and fail label and shows the pass label.
                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.VISIBLE);
                }

                // Both preferences must be written before databaseRecord runs, because it reads
                // CELLULAR back from TestPreference. With the steps reversed, today's row would
                // record the previous cellular result. The true flag becomes testcellular on the
                // next run.
                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",true,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "done", CellularTestActivity.this);

                // Recomputes and stores the whole day's row, not just the cellular column.
                databaseRecord();

                count.cancel();
                // finish closes this screen after the result screen has been started. The slide
                // that follows animates the exit.
                finish();
                Bungee.slideLeft(CellularTestActivity.this);
            } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor") || PhoneConditionTestAppHelper.simStrength.equals("None") || PhoneConditionTestAppHelper.simStrength.equals("")) {
                StartCellularTestActivity.startCellularTestActivity.finish();
                Bungee.slideLeft(CellularTestActivity.this);
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    // A fail shows the fail icon and fail label on the connectivity screen and
                    // hides the pass label, which is the mirror of the pass branch.
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.VISIBLE);
                }

                // Storing "fail" makes databaseRecord count cellular as a failed network test with
                // zero points.
                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",false,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "fail", CellularTestActivity.this);

                databaseRecord();

                count.cancel();
                finish();
                Bungee.slideLeft(CellularTestActivity.this);
            }
        }else if(testcellular){
            if (PhoneConditionTestAppHelper.simStrength.equals("Great")||PhoneConditionTestAppHelper.simStrength.equals("Good")||PhoneConditionTestAppHelper.simStrength.equals("Moderate")) {
                StartCellularTestActivity.startCellularTestActivity.finish();
                Bungee.slideLeft(CellularTestActivity.this);
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test pass");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.VISIBLE);
                }

                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",true,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "done", CellularTestActivity.this);

                databaseRecord();

                count.cancel();
                finish();
                Bungee.slideLeft(CellularTestActivity.this);
            } else if (PhoneConditionTestAppHelper.simStrength.equals("Poor") || PhoneConditionTestAppHelper.simStrength.equals("None") || PhoneConditionTestAppHelper.simStrength.equals("")) {
                StartCellularTestActivity.startCellularTestActivity.finish();
                Bungee.slideLeft(CellularTestActivity.this);
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",false,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "fail", CellularTestActivity.this);

                databaseRecord();

                count.cancel();
                finish();
                Bungee.slideLeft(CellularTestActivity.this);
            }
        }
    }

    /**
     * Rebuilds today's summary from every test result stored in TestPreference and writes it with
     * DbHelper. Each category is scored out of 100, split among the tests that apply to the
     * hardware present. A "done" result earns its share and counts as a pass, "fail" earns nothing
     * and counts as a fail, and any other stored value counts as neither. Calls come after each
     * cellular result is stored, including a back-press failure.
     */
    public void databaseRecord(){
        // TODAY_DATE is the date key of the row being written. If it does not match today's date,
        // the whole method does nothing and no row is touched.
        String today_db = TestPreference.getTodayDate("TODAY_DATE", CellularTestActivity.this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        // The comparison ignores case and trims only current_date. It reads the static
        // current_date after GetCurrentDateTime has run.
        if(today_db.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())){

            // Decides at the end whether the row is updated or inserted, keeping one row per
            // stored date.
            boolean checkTodayRecordExist = dbHelp.CheckTodayRecordExist(today_db);
            //Calculating points
            // Touch screen test description, points,pass or fail test.
            String touchscreentest=TestPreference.getTouchScreenTest("TOUCHSCREEN",CellularTestActivity.this);
            // pass and fail accumulate across every category below. Their sum can be lower than
            // the total number of tests when some tests have no stored result.
            int touchscreenpoints = 0,pass = 0,fail = 0;
            // Touch screen is the only test in its category, so it is worth the full 100 or
            // nothing.
            if(touchscreentest.equals("done")) {
                touchscreenpoints = 100;
                pass++;
            }else if(touchscreentest.equals("fail")) {
                touchscreenpoints = 0;
                fail++;
            }

            // Audio devices test description, points, pass or fail test.
            String speakertest=TestPreference.getSpeakerTest("SPEAKER",CellularTestActivity.this);
            String earpiecetest=TestPreference.getEarpieceTest("EARPIECE",CellularTestActivity.this);
            String microphonetest=TestPreference.getMicrophoneTest("MICROPHONE",CellularTestActivity.this);
            String headphonetest=TestPreference.getHeadphoneTest("HEADPHONE",CellularTestActivity.this);
            int audiopoints = 0;

            // Four audio tests at 25 each. For example, speaker, microphone and earpiece "done"
            // with headphone "fail" give 75 points, pass 3 and fail 1.
            if(speakertest.equals("done")){
                audiopoints=audiopoints+25;
                pass++;
            }else if(speakertest.equals("fail")) {
                audiopoints = audiopoints + 0;
                fail++;
            }
            if(microphonetest.equals("done")) {
                audiopoints = audiopoints + 25;
                pass++;
            }else if(microphonetest.equals("fail")) {
                audiopoints = audiopoints + 0;
                fail++;
            }
            if(headphonetest.equals("done")) {
                audiopoints = audiopoints + 25;
                pass++;
            }else if(headphonetest.equals("fail")) {
                audiopoints = audiopoints + 0;
                fail++;
            }
            if(earpiecetest.equals("done")) {
                audiopoints = audiopoints + 25;
                pass++;
            }else if(earpiecetest.equals("fail")) {
                audiopoints = audiopoints + 0;
                fail++;
            }

            // Sensors test description, points, pass or fail test.
            String accelerometertest=TestPreference.getAccelerometerTest("ACCELEROMETER",CellularTestActivity.this);
            String rotatetest=TestPreference.getRotationTest("ROTATION",CellularTestActivity.this);
            String gyroscopetest=TestPreference.getGyroscopeTest("GYROSCOPE",CellularTestActivity.this);
            int sensorpoints = 0;

            // Which sensor results are scored depends on which sensors the device reports. A
            // result for a missing sensor earns no points and counts neither as pass nor as fail.
            SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor RotateSensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor GyroscopeSensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor AccelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // With all three sensors present the split is 33 + 33 + 34 = 100, so three passes
            // reach exactly 100.
            if(AccelerometerSensor != null && RotateSensor != null && GyroscopeSensor != null){
                if(accelerometertest.equals("done")) {
                    sensorpoints = sensorpoints + 33;
                    pass++;
                }else if(accelerometertest.equals("fail")) {
                    sensorpoints = sensorpoints + 0;
                    fail++;
                }
                if(rotatetest.equals("done")) {
                    sensorpoints = sensorpoints + 33;
                    pass++;
                }else if(rotatetest.equals("fail")) {
                    sensorpoints = sensorpoints + 0;
                    fail++;
                }
                if(gyroscopetest.equals("done")) {
                    sensorpoints = sensorpoints + 34;
                    pass++;
                }else if(gyroscopetest.equals("fail")) {
                    sensorpoints = sensorpoints + 0;
                    fail++;
                }
            }else {
                // When sensors are missing, the ones left share 100: a single remaining sensor is
                // worth 100 and two remaining are worth 50 each. The two-missing checks come
                // first, so the single-missing checks below only see cases where the other two
                // sensors exist. For example, with no accelerometer but rotation and gyroscope
                // present, the first three checks fail and the accelerometer-null branch scores
                // rotation and gyroscope at 50 each.
                if (AccelerometerSensor == null && RotateSensor == null) {
                    if(gyroscopetest.equals("done")) {
                        sensorpoints = sensorpoints + 100;
                        pass++;
                    }else if(gyroscopetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                } else if (AccelerometerSensor == null && GyroscopeSensor == null) {
                    if(rotatetest.equals("done")) {
                        sensorpoints = sensorpoints + 100;
                        pass++;
                    }else if(rotatetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                } else if (RotateSensor == null && GyroscopeSensor == null) {
                    if(accelerometertest.equals("done")){
                        sensorpoints = sensorpoints + 100;
                        pass++;
                    }else if(accelerometertest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                } else if (AccelerometerSensor == null){
                    if(rotatetest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(rotatetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                    if(gyroscopetest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(gyroscopetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                } else if (RotateSensor == null) {
                    if(accelerometertest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(accelerometertest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                    if(gyroscopetest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(gyroscopetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                } else if (GyroscopeSensor == null){
                    if(accelerometertest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(accelerometertest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                    if(rotatetest.equals("done")) {
                        sensorpoints = sensorpoints + 50;
                        pass++;
                    }else if(rotatetest.equals("fail")) {
                        sensorpoints = sensorpoints + 0;
                        fail++;
                    }
                }else if (AccelerometerSensor == null && RotateSensor == null && GyroscopeSensor == null) {
                    sensorpoints = 0;
                }
            }

            // Network test description, points, pass or fail test.
            String wifitest=TestPreference.getWifiTest("WIFI",CellularTestActivity.this);
            String bluetoothtest=TestPreference.getBluetoothTest("BLUETOOTH",CellularTestActivity.this);
            // CELLULAR was written by checkCellularTest or onBackPressed just before this call, so
            // it holds this run's result.
            String celltest=TestPreference.getCellularTest("CELLULAR",CellularTestActivity.this);
            String gpstest=TestPreference.getGpsTest("GPS",CellularTestActivity.this);
            int networkpoints = 0;

            // getDefaultAdapter returns null on a device without Bluetooth. Then the Bluetooth
            // result is ignored and Wi-Fi, GPS and cellular split 33 + 33 + 34.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter == null){
                //Device does not support Bluetooth
                if(wifitest.equals("done")) {
                    networkpoints = networkpoints + 33;
                    pass++;
                }else if(wifitest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
                if(gpstest.equals("done")) {
                    networkpoints = networkpoints + 33;
                    pass++;
                }else if(gpstest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
                if(celltest.equals("done")) {
                    networkpoints = networkpoints + 34;
                    pass++;
                }else if(celltest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
            }
            else if(bluetoothAdapter != null) {
                if(wifitest.equals("done")) {
                    networkpoints = networkpoints + 25;
                    pass++;
                }else if(wifitest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
                if(bluetoothtest.equals("done")) {
                    networkpoints = networkpoints + 25;
                    pass++;
                }else if(bluetoothtest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
                if(celltest.equals("done")) {
                    networkpoints = networkpoints + 25;
                    pass++;
                }else if(celltest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
                if(gpstest.equals("done")) {
                    networkpoints = networkpoints + 25;
                    pass++;
                }else if(gpstest.equals("fail")) {
                    networkpoints = networkpoints + 0;
                    fail++;
                }
            }

            // Hardware test description, points, pass or fail test.
            String lighttest=TestPreference.getLightTest("LIGHT",CellularTestActivity.this);
            String chargertest=TestPreference.getChargerTest("CHARGER",CellularTestActivity.this);
            String hardwarebuttonstest=TestPreference.getHardwareButtonTest("HARDWAREBUTTON",CellularTestActivity.this);
            String vibrationtest=TestPreference.getVibrationTest("VIBRATION",CellularTestActivity.this);
            String proximitytest=TestPreference.getProximityTest("PROXIMITY",CellularTestActivity.this);
            String fingerprintTest=TestPreference.getFingerprintTest("FINGERPRINT",CellularTestActivity.this);

            int hardwarepoints = 0;

            // Light and proximity presence, together with fingerprint presence from Android M on,
            // picks the hardware split below.
            Sensor lightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below Android M the fingerprint result is never scored. Charger, buttons and
            // vibration always count, and the light and proximity results count only when their
            // sensor exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Both sensors present: five tests at 20 each, so 20 × 5 = 100.
                    if(lightSensor != null && proximitySensor != null){
                        // Sensor Exists
                        if(lighttest.equals("done")) {
                            hardwarepoints = hardwarepoints + 20;
                            pass++;
                        }else if(lighttest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                            }
                        if(chargertest.equals("done")) {
                            hardwarepoints = hardwarepoints + 20;
                            pass++;
                        }else if(chargertest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(hardwarebuttonstest.equals("done")) {
                            hardwarepoints = hardwarepoints + 20;
                            pass++;
                        }else if(hardwarebuttonstest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(vibrationtest.equals("done")) {
                            hardwarepoints = hardwarepoints + 20;
                            pass++;
                        }else if(vibrationtest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(proximitytest.equals("done")) {
                            hardwarepoints = hardwarepoints + 20;
                            pass++;
                        }else if(proximitytest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                    }else if(lightSensor == null && proximitySensor == null) {
                        if(chargertest.equals("done")) {
                            hardwarepoints = hardwarepoints + 33;
                            pass++;
                        }else if(chargertest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(hardwarebuttonstest.equals("done")) {
                            hardwarepoints = hardwarepoints + 33;
                            pass++;
                        }else if(hardwarebuttonstest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(vibrationtest.equals("done")) {
                            hardwarepoints = hardwarepoints + 34;
                            pass++;
                        }else if(vibrationtest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                    }else if(lightSensor == null) {
                        if(chargertest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(chargertest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(hardwarebuttonstest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(hardwarebuttonstest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(vibrationtest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(vibrationtest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(proximitytest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(proximitytest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                    }else if(proximitySensor == null){
                        if(lighttest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(lighttest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(chargertest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(chargertest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(hardwarebuttonstest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(hardwarebuttonstest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                        if(vibrationtest.equals("done")) {
                            hardwarepoints = hardwarepoints + 25;
                            pass++;
                        }else if(vibrationtest.equals("fail")) {
                            hardwarepoints = hardwarepoints + 0;
                            fail++;
                        }
                    }
                }else {
                    hardwarepoints = 0;
                }
            }else {
                // FingerprintManager exists from Android M on, which this branch guarantees, but
                // the service may be absent. isHardwareDetected tells whether a fingerprint test is scored.
                FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(Context.FINGERPRINT_SERVICE);
                // The fingerprint counts as present only when the service exists and reports
                // detected hardware.
                boolean fingerprintSensor = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // All three present: six tests split 17 + 16 + 17 + 17 + 16 + 17 = 100, so the
                // proximity and charger shares are one point smaller.
                if(lightSensor != null && proximitySensor != null && fingerprintSensor == true){
                    // Sensor Exists
                    if(lighttest.equals("done")) {
                        hardwarepoints = hardwarepoints + 17;
                        pass++;
                    }else if(lighttest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 16;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 17;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 17;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(proximitytest.equals("done")) {
                        hardwarepoints = hardwarepoints + 16;
                        pass++;
                    }else if(proximitytest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(fingerprintTest.equals("done")) {
                        hardwarepoints = hardwarepoints + 17;
                        pass++;
                    }else if(fingerprintTest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }

                }else if(lightSensor == null && proximitySensor == null && fingerprintSensor == false){
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 33;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 33;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 34;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(lightSensor == null && proximitySensor == null){
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(fingerprintTest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(fingerprintTest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(lightSensor == null && fingerprintSensor == false){
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(proximitytest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(proximitytest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(proximitySensor == null && fingerprintSensor == false){
                    if(lighttest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(lighttest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 25;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(lightSensor == null) {
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(proximitytest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(proximitytest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(fingerprintTest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(fingerprintTest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(proximitySensor == null){
                    if(lighttest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(lighttest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(fingerprintTest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(fingerprintTest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else if(fingerprintSensor == false){
                    if(lighttest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(lighttest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(chargertest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(chargertest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(hardwarebuttonstest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(hardwarebuttonstest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(vibrationtest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(vibrationtest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                    if(proximitytest.equals("done")) {
                        hardwarepoints = hardwarepoints + 20;
                        pass++;
                    }else if(proximitytest.equals("fail")) {
                        hardwarepoints = hardwarepoints + 0;
                        fail++;
                    }
                }else {
                    hardwarepoints = 0;
                }
            }

            // Camera test description, points, pass or fail test.
            String frontcameratest=TestPreference.getFrontcameraTest("FRONTCAMERA",CellularTestActivity.this);
            String backcameratest=TestPreference.getBackcameraTest("BACKCAMERA",CellularTestActivity.this);
            String flashlighttest=TestPreference.getFlashlightTest("FLASHLIGHT",CellularTestActivity.this);
            int camerapoints = 0;

            // Flash support comes from the FEATURE_CAMERA_FLASH system feature, not from a camera
            // query.
            PackageManager pm = getApplicationContext().getPackageManager();
            boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // Without a flash the flashlight result is ignored and the front and back cameras are
            // worth 50 each.
            if (!hasFlash) {
                //Device Does not support flashlight
                if(frontcameratest.equals("done")) {
                    camerapoints = camerapoints+50;
                    pass++;
                }else if(frontcameratest.equals("fail")) {
                    camerapoints = camerapoints+0;
                    fail++;
                }
                if(backcameratest.equals("done")) {
                    camerapoints = camerapoints+50;
                    pass++;
                }else if(backcameratest.equals("fail")) {
                    camerapoints = camerapoints+0;
                    fail++;
                }
            }else if (hasFlash) {
                if(frontcameratest.equals("done")) {
                    camerapoints = camerapoints+33;
                    pass++;
                }else if(frontcameratest.equals("fail")) {
                    camerapoints = camerapoints+0;
                    fail++;
                }
                if(backcameratest.equals("done")) {
                    camerapoints = camerapoints + 33;
                    pass++;
                }else if(backcameratest.equals("fail")){
                    camerapoints = camerapoints + 0;
                    fail++;
                }
                if(flashlighttest.equals("done")) {
                    camerapoints = camerapoints + 34;
                    pass++;
                }else if(flashlighttest.equals("fail")) {
                    camerapoints = camerapoints+0;
                    fail++;
                }
            }else camerapoints = 0;

            // The score is the share of passes out of the stored test count, truncated by integer
            // division. For example, 18 passes of 25 give 1800 / 25 = 72, and 17 of 24 give 1700 /
            // 24 = 70 rather than 70.8.
            int totaltestdone=TestPreference.getTotalNoOfTests("NO_OF_TESTS",CellularTestActivity.this);
            int testscore= pass*100/totaltestdone;
            // An existing row for today is rewritten with the fresh totals, otherwise a new one is
            // inserted. Both calls take the same values in the same order.
            if(checkTodayRecordExist){
                dbHelp.updateTestRecord(today_db, today_db, touchscreenpoints, touchscreentest,
                        audiopoints, speakertest, earpiecetest,
                        microphonetest,headphonetest,
                        sensorpoints, accelerometertest, rotatetest,
                        gyroscopetest,
                        networkpoints, wifitest, bluetoothtest,
                        celltest, gpstest,
                        hardwarepoints, lighttest, chargertest,
                        hardwarebuttonstest, vibrationtest,
                        proximitytest,fingerprintTest,
                        camerapoints, frontcameratest, backcameratest,
                        flashlighttest, totaltestdone, pass, fail, testscore);
            }else {
                dbHelp.insertTestRecord(today_db, touchscreenpoints, touchscreentest,
                        audiopoints, speakertest, earpiecetest,
                        microphonetest,headphonetest,
                        sensorpoints, accelerometertest, rotatetest,
                        gyroscopetest,
                        networkpoints, wifitest, bluetoothtest,
                        celltest, gpstest,
                        hardwarepoints, lighttest, chargertest,
                        hardwarebuttonstest, vibrationtest,
                        proximitytest,fingerprintTest,
                        camerapoints, frontcameratest, backcameratest,
                        flashlighttest, totaltestdone, pass, fail, testscore);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending start and cancels the countdown so onFinish cannot run and start
        // the result screen after this activity is gone.
        handler.removeCallbacks(runnable);
        count.cancel();
        super.onDestroy();
    }

    /**
     * Needs two presses to stop the test. The first shows a toast and arms backpress. The second
     * records a cellular failure whatever the signal reading and then closes the screen. The armed
     * flag has no timeout, so any later back press ends the test.
     */
    @Override
    public void onBackPressed() {
        if(backpress) {
            // Both branches store a failure in the same way, so testcellular does not change what
            // a back-out records.
            if(!testcellular){
                // The same result path as a failed grade: close the start screen, open the result
                // screen marked "Test fail" and show the fail icon on the connectivity screen.
                StartCellularTestActivity.startCellularTestActivity.finish();
                Bungee.slideLeft(this);
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.VISIBLE);
                }

                // The preferences are written before databaseRecord so today's row counts cellular
                // as failed.
                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",false,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "fail", CellularTestActivity.this);

                databaseRecord();
            }else if(testcellular){
                StartCellularTestActivity.startCellularTestActivity.finish();
                Bungee.slideLeft(this);
                Intent intent = new Intent(CellularTestActivity.this, ResultTestActivity.class);
                intent.putExtra("Activity", "Cellular");
                intent.putExtra("Result", "Test fail");
                intent.putExtra("Test mode", testmode);
                startActivity(intent);
                Bungee.slideRight(CellularTestActivity.this);

                if (ConnectivityTestActivity.connectivityTestActivity != null) {
                    ConnectivityTestActivity.imageViewTestCellularFail.setVisibility(View.VISIBLE);
                    ConnectivityTestActivity.cellularResultPass.setVisibility(View.INVISIBLE);
                    ConnectivityTestActivity.cellularResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setCellularTestBoolean("CELLULAR_BOOLEAN",false,CellularTestActivity.this);
                TestPreference.setCellularTest("CELLULAR", "fail", CellularTestActivity.this);

                databaseRecord();
            }

            // Removing the pending start and cancelling the countdown stop the timer path from
            // grading and recording a second result after this failure.
            handler.removeCallbacks(runnable);
            count.cancel();
            // The flag is cleared before the screen closes, so it does not carry a stale armed
            // state.
            backpress = false;
            finish();
            Bungee.slideLeft(this);
            super.onBackPressed();

        }else {
            // The first press changes nothing stored. It only warns and arms the flag checked
            // above.
            QuaranorClass.ShowInfoToast(CellularTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
