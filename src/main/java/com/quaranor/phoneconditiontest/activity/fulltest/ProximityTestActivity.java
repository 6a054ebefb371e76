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
 * Runs the proximity check: the sensor is read only after a 5-second delay, and the first reading
 * after that delay decides pass or fail.
 */
public class ProximityTestActivity extends AppCompatActivity {

    boolean testproximity;
    String testmode;
    private DbHelper dbHelp;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SensorEventListener proximitySensorListener;
    SensorManager sensorManager_;
    Sensor sensor_lgt,sensor_pro;
    boolean backpress = false;
    /**
     * Stays "fail" until the delayed runnable sets it to "done". Sensor events that arrive before
     * then are ignored, which gives the user time to cover the sensor.
     */
    String check = "fail";
    Handler handler = new Handler();
    /**
     * After 5 seconds, this unregisters the listener, opens the gate and registers the listener
     * again. Registering again gives the listener a chance to get a reading only once check is
     * "done".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopsensor();
            check = "done";
            startsensor();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proximity_test);

        // Proximity result from an earlier run. Both branches of the listener and of onBackPressed
        // do the same work whatever this value is.
        testproximity = TestPreference.getProximityTestBoolean("PROXIMITY_BOOLEAN",this);
        dbHelp = new DbHelper(this);

        sensorManager_ = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_lgt = sensorManager_.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro = sensorManager_.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Passed on unchanged to ResultTestActivity in every outcome.
        testmode= getIntent().getStringExtra("Test mode");

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // The listener is registered in onResume and by the delayed runnable. It does nothing
        // until check is "done", then handles one event and finishes the screen.
        proximitySensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // The false and true branches below are identical: the outcome depends only on the
                // sensor value.
                if (testproximity == false){
                    if (check.equals("done")) {
                        // A reading below the sensor's maximum range counts as "near" and passes.
                        // A reading equal to or above the maximum range counts as "far" and fails.
                        // For example, a sensor with a 5 cm range passes on 0 and fails on 5.
                        if (sensorEvent.values[0] < proximitySensor.getMaximumRange()) {

                            // Closes the introduction screen so that going back from the result
                            // screen skips it.
                            StartProximityTestActivity.startProximityTestActivity.finish();
                            Bungee.slideLeft(ProximityTestActivity.this);

                            Intent result = new Intent(ProximityTestActivity.this,ResultTestActivity.class);
                            result.putExtra("Activity","Proximity");
                            result.putExtra("Result","Test pass");
                            result.putExtra("Test mode",testmode);
                            startActivity(result);
                            Bungee.slideRight(ProximityTestActivity.this);

                            // The hardware list screen is updated only if it is currently held.
                            // Otherwise only the saved preferences record the result.
                            if (HardwareTestActivity.hardwareTestActivity != null){
                                HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultPass.setVisibility(View.VISIBLE);
                            }

                            // The preference must be written before databaseRecord(), because
                            // databaseRecord() reads "PROXIMITY" back to score this run.
                            TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",true,ProximityTestActivity.this);
                            // set proximity 'done' in test preference
                            TestPreference.setProximityTest("PROXIMITY","done",ProximityTestActivity.this);
                            // insert/update No-Of-Test, Total test result and passing percentage in database
                            databaseRecord();
                            // Unregister and cancel the pending runnable before finishing.
                            // Otherwise a late runnable would register the listener again on a
                            // finished activity.
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(ProximityTestActivity.this);
                        }
                        else {

                            // Far reading: the same sequence as a pass, but it reports and stores
                            // a fail.
                            StartProximityTestActivity.startProximityTestActivity.finish();
                            Bungee.slideLeft(ProximityTestActivity.this);

                            Intent result = new Intent(ProximityTestActivity.this,ResultTestActivity.class);
                            result.putExtra("Activity","Proximity");
                            result.putExtra("Result","Test fail");
                            result.putExtra("Test mode",testmode);
                            startActivity(result);
                            Bungee.slideRight(ProximityTestActivity.this);

                            if (HardwareTestActivity.hardwareTestActivity != null){
                                HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.VISIBLE);
                                HardwareTestActivity.proximityResultPass.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultFail.setVisibility(View.VISIBLE);
                            }
                            // Stored as false and "fail" before databaseRecord() reads them back.
                            TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",false,ProximityTestActivity.this);
                            // set proximity 'fail' in test preference
                            TestPreference.setProximityTest("PROXIMITY","fail",ProximityTestActivity.this);
                            // insert/update No-Of-Test, Total test result and passing percentage in database
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(ProximityTestActivity.this);
                        }
                    }
                }
                else if (testproximity == true){
                    if (check.equals("done")) {
                        if (sensorEvent.values[0] < proximitySensor.getMaximumRange()) {

                            StartProximityTestActivity.startProximityTestActivity.finish();
                            Bungee.slideLeft(ProximityTestActivity.this);

                            Intent result = new Intent(ProximityTestActivity.this,ResultTestActivity.class);
                            result.putExtra("Activity","Proximity");
                            result.putExtra("Result","Test pass");
                            result.putExtra("Test mode",testmode);
                            startActivity(result);
                            Bungee.slideRight(ProximityTestActivity.this);

                            if (HardwareTestActivity.hardwareTestActivity != null){
                                HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultPass.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",true,ProximityTestActivity.this);
                            // set proximity 'done' in test preference
                            TestPreference.setProximityTest("PROXIMITY","done",ProximityTestActivity.this);
                            // insert/update No-Of-Test, Total test result and passing percentage in database
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(ProximityTestActivity.this);
                        }
                        else {

                            StartProximityTestActivity.startProximityTestActivity.finish();
                            Bungee.slideLeft(ProximityTestActivity.this);

                            Intent result = new Intent(ProximityTestActivity.this,ResultTestActivity.class);
                            result.putExtra("Activity","Proximity");
                            result.putExtra("Result","Test fail");
                            result.putExtra("Test mode",testmode);
                            startActivity(result);
                            Bungee.slideRight(ProximityTestActivity.this);

                            if (HardwareTestActivity.hardwareTestActivity != null){
                                HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.VISIBLE);
                                HardwareTestActivity.proximityResultPass.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.proximityResultFail.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",false,ProximityTestActivity.this);
                            // set proximity 'fail' in test preference
                            TestPreference.setProximityTest("PROXIMITY","fail",ProximityTestActivity.this);
                            // insert/update No-Of-Test, Total test result and passing percentage in database
                            databaseRecord();
                            stopsensor();
                            handler.removeCallbacks(runnable);
                            finish();
                            Bungee.slideLeft(ProximityTestActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        // Starts the 5-second wait. Until it ends, events from the listener registered in onResume
        // are ignored.
        handler.postDelayed(runnable,5000);
    }

    /**
     * Used by the runnable to register the listener again once check is "done".
     */
    public void startsensor(){
        sensorManager.registerListener(proximitySensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Removes the listener from every sensor it was registered on.
     */
    public void stopsensor(){
        sensorManager.unregisterListener(proximitySensorListener);
    }

    // Method to record database test records
    public void databaseRecord(){
        // get Today's date from Test Preference
        String todayDate = TestPreference.getTodayDate("TODAY_DATE",ProximityTestActivity.this);

        // Refreshes PhoneConditionTestAppHelper.current_date, which is read on the next line.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        String date2=PhoneConditionTestAppHelper.current_date;

        // Records are only written for today's date, so a leftover date from an earlier day skips
        // the write entirely.
        if (todayDate.equalsIgnoreCase(date2.trim())) {

            // Chooses below between updating the existing row for this date and inserting a new
            // one.
            boolean todayRecordExists = dbHelp.CheckTodayRecordExist(todayDate);
            String scrntest = TestPreference.getTouchScreenTest("TOUCHSCREEN",ProximityTestActivity.this);
            String speakertest = TestPreference.getSpeakerTest("SPEAKER",ProximityTestActivity.this);
            String earpiecetest = TestPreference.getEarpieceTest("EARPIECE",ProximityTestActivity.this);
            String microphonetest = TestPreference.getMicrophoneTest("MICROPHONE",ProximityTestActivity.this);
            String headphonetest = TestPreference.getHeadphoneTest("HEADPHONE",ProximityTestActivity.this);
            String accelerometertest = TestPreference.getAccelerometerTest("ACCELEROMETER",ProximityTestActivity.this);
            String rotationtest = TestPreference.getRotationTest("ROTATION",ProximityTestActivity.this);
            String gyrotest = TestPreference.getGyroscopeTest("GYROSCOPE",ProximityTestActivity.this);
            String wifitest = TestPreference.getWifiTest("WIFI",ProximityTestActivity.this);
            String blutoothtest = TestPreference.getBluetoothTest("BLUETOOTH",ProximityTestActivity.this);
            String cellulartest = TestPreference.getCellularTest("CELLULAR",ProximityTestActivity.this);
            String gpstest = TestPreference.getGpsTest("GPS",ProximityTestActivity.this);
            String lighttest = TestPreference.getLightTest("LIGHT",ProximityTestActivity.this);
            String chargertest = TestPreference.getChargerTest("CHARGER",ProximityTestActivity.this);
            String hardwarebuttontest = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",ProximityTestActivity.this);
            String vibratortest = TestPreference.getVibrationTest("VIBRATION",ProximityTestActivity.this);
            String proximitytest = TestPreference.getProximityTest("PROXIMITY",ProximityTestActivity.this);
            String fingerprinttest = TestPreference.getFingerprintTest("FINGERPRINT",ProximityTestActivity.this);
            String frontcamtest = TestPreference.getFrontcameraTest("FRONTCAMERA",ProximityTestActivity.this);
            String backcamtest = TestPreference.getBackcameraTest("BACKCAMERA",ProximityTestActivity.this);
            String flashtest = TestPreference.getFlashlightTest("FLASHLIGHT",ProximityTestActivity.this);
            // Used as the divisor for passPercent. A value of 0 makes that integer division throw
            // ArithmeticException.
            int totaltest = TestPreference.getTotalNoOfTests("NO_OF_TESTS",ProximityTestActivity.this);
            // variables to store test details temporarily
            int touch = 0;
            int audio = 0;
            int motion = 0;
            int connectivity = 0;
            int hardware = 0;
            int camera = 0;
            int passTest = 0;
            int failTest = 0;
            int passPercent = 0;

            // Each result counts only if it is exactly "done" or "fail". Any other stored value
            // adds to neither passTest nor failTest and adds no score.
            if (scrntest.equals("done")){
                // touch test will be full
                touch = 100;
                // increase test count by 1
                passTest++;
            }
            else if (scrntest.equals("fail")){
                // touch test will not be done
                touch = 0;
                // increase test fail count by 1
                failTest++;
            }
            // The four audio tests are weighted 25 each, so passing all of them gives 100.
            if (speakertest.equals("done")){
                // add result in audio
                audio = audio + 25;
                // increase test count by 1
                passTest++;
            }
            else if (speakertest.equals("fail")){
                // result will not be added to audio
                audio = audio + 0;
                // increase test fail count by 1
                failTest++;
            }
            if (microphonetest.equals("done")){
                // add result in audio
                audio = audio + 25;
                // increase test count by 1
                passTest++;
            }
            else if (microphonetest.equals("fail")){
                // result will not be added to audio
                audio = audio + 0;
                // increase test fail count by 1
                failTest++;
            }
            if (headphonetest.equals("done")){
                // add result in audio
                audio = audio + 25;
                // increase test count by 1
                passTest++;
            }
            else if (headphonetest.equals("fail")){
                // result will not be added to audio
                audio = audio + 0;
                // increase test fail count by 1
                failTest++;
            }
            if (earpiecetest.equals("done")){
                // add result in audio
                audio = audio + 25;
                // increase test count by 1
                passTest++;
            }
            else if (earpiecetest.equals("fail")){
                // result will not be added to audio
                audio = audio + 0;
                // increase test fail count by 1
                failTest++;
            }

            // Sensor availability decides which tests count toward motion and how much each one is
            // worth, so that a full pass always totals 100.
            SensorManager sensorManager = (SensorManager)ProximityTestActivity.this.getSystemService(Context.SENSOR_SERVICE);

            Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors are present: the weights are 33 + 33 + 34 = 100.
            if (accel != null && rotation != null && gyro != null) {
                // add result in motion
                if (accelerometertest.equals("done")) {
                    // add result in motion
                    motion = motion + 33;
                    // increase test count by 1
                    passTest++;
                } else if (accelerometertest.equals("fail")) {
                    // result will not be added to motion
                    motion = motion + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (rotationtest.equals("done")) {
                    // add result in motion
                    motion = motion + 33;
                    // increase test count by 1
                    passTest++;
                } else if (rotationtest.equals("fail")) {
                    // result will not be added to motion
                    motion = motion + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (gyrotest.equals("done")) {
                    // add result in motion
                    motion = motion + 34;
                    // increase test count by 1
                    passTest++;
                } else if (gyrotest.equals("fail")) {
                    // result will not be added to motion
                    motion = motion + 0;
                    // increase test fail count by 1
                    failTest++;
                }
            }
            else {
                // Only one motion sensor is present, so its result alone sets motion to 0 or 100.
                if (accel == null && rotation == null) {
                    // gyroscope is only available, add full record in motion
                    if (gyrotest.equals("done")) {
                        // motion test will be full
                        motion = 100;
                        // increase test count by 1
                        passTest++;
                    } else if (gyrotest.equals("fail")) {
                        // motion test will not be done
                        motion = 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                else if (accel == null && gyro == null) {
                    // rotation is only available, add full record in motion
                    if (rotationtest.equals("done")) {
                        // motion test will be full
                        motion = 100;
                        // increase test count by 1
                        passTest++;
                    } else if (rotationtest.equals("fail")) {
                        // motion test will not be done
                        motion = 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                else if (rotation == null && gyro == null) {
                    // accelerometer is only available, add full record in motion
                    if (accelerometertest.equals("done")) {
                        // motion test will be full
                        motion = 100;
                        // increase test count by 1
                        passTest++;
                    } else if (accelerometertest.equals("fail")) {
                        // motion test will not be done
                        motion = 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                else if (accel == null) {
                    // add result in motion
                    if (rotationtest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (rotationtest.equals("fail")) {
                        // add 0 percent result in motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    // Second of the two available motion sensors, also worth 50.
                    if (gyrotest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (gyrotest.equals("fail")) {
                        // add 0 percent result in motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                else if (rotation == null) {
                    // add result in motion
                    if (accelerometertest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (accelerometertest.equals("fail")) {
                        // result will not be added to motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    // Second of the two available motion sensors, also worth 50.
                    if (gyrotest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (gyrotest.equals("fail")) {
                        // add 0 percent result in motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                else if (gyro == null) {
                    // add result in motion
                    if (accelerometertest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (accelerometertest.equals("fail")) {
                        // result will not be added to motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    // Second of the two available motion sensors, also worth 50.
                    if (rotationtest.equals("done")) {
                        // add 50 percent result in motion
                        motion = motion + 50;
                        // increase test count by 1
                        passTest++;
                    } else if (rotationtest.equals("fail")) {
                        // add 0 percent result in motion
                        motion = motion + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
            }
            // define bluetooth adapter
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // not every device has a bluetooth adapter
            if (bluetoothAdapter == null){
                // No Bluetooth adapter: Bluetooth is left out, and Wi-Fi, GPS and cellular are
                // weighted 33 + 33 + 34 = 100.
                if (wifitest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 33;
                    // increase test count by 1
                    passTest++;
                }
                else if (wifitest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (gpstest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 33;
                    // increase test count by 1
                    passTest++;
                }
                else if (gpstest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (cellulartest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 34;
                    // increase test count by 1
                    passTest++;
                }
                else if (cellulartest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
            }
            // device has bluetooth adapter
            else if (bluetoothAdapter != null){
                // Adapter present: four tests at 25 each make 100. Only the adapter's existence is
                // checked, not whether Bluetooth is switched on.
                if (wifitest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 25;
                    // increase test count by 1
                    passTest++;
                }
                else if (wifitest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (gpstest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 25;
                    // increase test count by 1
                    passTest++;
                }
                else if (gpstest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (blutoothtest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 25;
                    // increase test count by 1
                    passTest++;
                }
                else if (blutoothtest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (cellulartest.equals("done")){
                    // add result in connectivity
                    connectivity = connectivity + 25;
                    // increase test count by 1
                    passTest++;
                }
                else if (cellulartest.equals("fail")){
                    // result will not be added to connectivity
                    connectivity = connectivity + 0;
                    // increase test fail count by 1
                    failTest++;
                }
            }

            // The light and proximity sensors are looked up again here to decide which hardware
            // tests are included and how they are weighted.
            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proxi = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below Android M, fingerprint is never counted in the hardware score. From M on,
            // FingerprintManager decides whether it is counted.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // This repeats the outer condition, so it is always true here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // light and proximity sensor is not available and lower version device do not have finger print sensor
                    if (light == null && proxi == null) {
                        // Charger, buttons and vibration only: the weights are 33 + 33 + 34 = 100.
                        if (chargertest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 33;
                            // increase test count by 1
                            passTest++;
                        } else if (chargertest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (hardwarebuttontest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 33;
                            // increase test count by 1
                            passTest++;
                        } else if (hardwarebuttontest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (vibratortest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 34;
                            // increase test count by 1
                            passTest++;
                        } else if (vibratortest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                    }
                    // light sensor is not available and proximity sensor is available and lower version device do not have finger print sensor
                    else if (light == null) {
                        // Proximity is present, so four tests at 25 each make 100.
                        if (chargertest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (chargertest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (hardwarebuttontest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (hardwarebuttontest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (vibratortest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (vibratortest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (proximitytest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (proximitytest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                    }
                    // light sensor is available and proximity sensor is not available and lower version device do not have finger print sensor
                    else if (proxi == null) {
                        // Light is present, so four tests at 25 each make 100.
                        if (lighttest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (lighttest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (chargertest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (chargertest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (hardwarebuttontest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (hardwarebuttontest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (vibratortest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 25;
                            // increase test count by 1
                            passTest++;
                        } else if (vibratortest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                    }
                    // light and proximity sensor is available and lower version device do not have finger print sensor
                    else {
                        // device has all component
                        if (lighttest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 20;
                            // increase test count by 1
                            passTest++;
                        } else if (lighttest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (chargertest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 20;
                            // increase test count by 1
                            passTest++;
                        } else if (chargertest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (hardwarebuttontest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 20;
                            // increase test count by 1
                            passTest++;
                        } else if (hardwarebuttontest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (vibratortest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 20;
                            // increase test count by 1
                            passTest++;
                        } else if (vibratortest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                        if (proximitytest.equals("done")) {
                            // add result to hardware
                            hardware = hardware + 20;
                            // increase test count by 1
                            passTest++;
                        } else if (proximitytest.equals("fail")) {
                            // result will not be added to hardware
                            hardware = hardware + 0;
                            // increase test fail count by 1
                            failTest++;
                        }
                    }
                }
            }
            // higher version device, a finger print sensor may be available
            else {
                //This will tell if the device has any sensor that can handle fingerprints scanning
                FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
                boolean fingerprintAvailable = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // light, proximity and finger print sensor is not available
                if (light == null && proxi == null && fingerprintAvailable == false) {
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 33;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 33;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 34;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // light and proximity sensor is not available
                else if (light == null && proxi == null ) {
                    // Reached only when fingerprint hardware is present: four tests at 25 each.
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (fingerprinttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (fingerprinttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // light sensor and finger print sensor is not available
                else if (light == null && fingerprintAvailable == false) {
                    // Reached only when proximity is present: four tests at 25 each.
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (proximitytest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (proximitytest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // proximity sensor and finger print sensor is not available
                else if (proxi == null && fingerprintAvailable == false) {
                    // Reached only when light is present: four tests at 25 each.
                    if (lighttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (lighttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 25;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // only light sensor is not available
                else if (light == null) {
                    // Proximity and fingerprint are present: five tests at 20 each.
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (proximitytest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (proximitytest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (fingerprinttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (fingerprinttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // only proximity sensor is not available
                else if (proxi == null) {
                    // Light and fingerprint are present: five tests at 20 each.
                    if (lighttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (lighttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (fingerprinttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (fingerprinttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // only finger print sensor is not available
                else if (fingerprintAvailable == false) {
                    // Light and proximity are present: five tests at 20 each.
                    if (lighttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (lighttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (proximitytest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 20;
                        // increase test count by 1
                        passTest++;
                    } else if (proximitytest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
                // light, proximity and finger print sensor are available
                else {
                    // All six tests are present: the weights are 17 + 16 + 17 + 17 + 16 + 17 =
                    // 100.
                    if (lighttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 17;
                        // increase test count by 1
                        passTest++;
                    } else if (lighttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (chargertest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 16;
                        // increase test count by 1
                        passTest++;
                    } else if (chargertest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (hardwarebuttontest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 17;
                        // increase test count by 1
                        passTest++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (vibratortest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 17;
                        // increase test count by 1
                        passTest++;
                    } else if (vibratortest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (proximitytest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 16;
                        // increase test count by 1
                        passTest++;
                    } else if (proximitytest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                    if (fingerprinttest.equals("done")) {
                        // add result to hardware
                        hardware = hardware + 17;
                        // increase test count by 1
                        passTest++;
                    } else if (fingerprinttest.equals("fail")) {
                        // result will not be added to hardware
                        hardware = hardware + 0;
                        // increase test fail count by 1
                        failTest++;
                    }
                }
            }

            // A flash lets the flashlight test count, which changes the camera weights from 50/50
            // to 33/33/34.
            boolean camCheckFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (camCheckFlash == false) {
                // check front and back camera test
                if (frontcamtest.equals("done")){
                    // add result in camera
                    camera = camera + 50;
                    // increase test count by 1
                    passTest++;
                }
                else if (frontcamtest.equals("fail")){
                    // result will not be added to camera
                    camera = camera + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (backcamtest.equals("done")){
                    // add result in camera
                    camera = camera + 50;
                    // increase test count by 1
                    passTest++;
                }
                else if (backcamtest.equals("fail")){
                    // result will not be added to camera
                    camera = camera + 0;
                    // increase test fail count by 1
                    failTest++;
                }
            }
            else if (camCheckFlash == true) {
                // check front, back camera and flash-light test
                if (frontcamtest.equals("done")){
                    // add result in camera
                    camera = camera + 33;
                    // increase test count by 1
                    passTest++;
                }
                else if (frontcamtest.equals("fail")){
                    // result will not be added to camera
                    camera = camera + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (backcamtest.equals("done")){
                    // add result in camera
                    camera = camera + 33;
                    // increase test count by 1
                    passTest++;
                }
                else if (backcamtest.equals("fail")){
                    // result will not be added to camera
                    camera = camera + 0;
                    // increase test fail count by 1
                    failTest++;
                }
                if (flashtest.equals("done")){
                    // add result in camera
                    camera = camera + 34;
                    // increase test count by 1
                    passTest++;
                }
                else if (flashtest.equals("fail")){
                    // result will not be added to camera
                    camera = camera + 0;
                    // increase test fail count by 1
                    failTest++;
                }
            }

            // calculate total passing test percentage
            passPercent = (passTest * 100)/totaltest;

            // The date is passed twice: once to find the row and once as the value stored in it.
            if (todayRecordExists == true) {
                // record already exist, so update test result
                dbHelp.updateTestRecord(todayDate, todayDate, touch, scrntest, audio, speakertest, earpiecetest, microphonetest, headphonetest, motion, accelerometertest, rotationtest, gyrotest, connectivity, wifitest, blutoothtest, cellulartest, gpstest, hardware, lighttest, chargertest, hardwarebuttontest, vibratortest, proximitytest, fingerprinttest, camera, frontcamtest, backcamtest, flashtest, totaltest, passTest, failTest, passPercent);
            }
            else if (todayRecordExists == false) {
                // record is new, so insert into database
                dbHelp.insertTestRecord(todayDate, touch, scrntest, audio, speakertest, earpiecetest, microphonetest, headphonetest, motion, accelerometertest, rotationtest, gyrotest, connectivity, wifitest, blutoothtest, cellulartest, gpstest, hardware, lighttest, chargertest, hardwarebuttontest, vibratortest, proximitytest, fingerprinttest, camera, frontcamtest, backcamtest, flashtest, totaltest, passTest, failTest, passPercent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events received here are still ignored until the delayed runnable sets check to "done".
        sensorManager.registerListener(proximitySensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        handler.removeCallbacks(runnable);
        if (!check.equals("done")) {
            handler.postDelayed(runnable,5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the screen is in the background. onResume registers the
        // listener again.
        sensorManager.unregisterListener(proximitySensorListener);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending runnable, so it cannot register the listener again after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and arms the flag. A second press records the test as
        // failed and leaves.
        if (backpress) {
            // Both branches are identical: leaving with Back always stores and reports a fail.
            if (testproximity == false){
                StartProximityTestActivity.startProximityTestActivity.finish();
                Bungee.slideLeft(ProximityTestActivity.this);

                Intent result = new Intent(this,ResultTestActivity.class);
                result.putExtra("Activity","Proximity");
                result.putExtra("Result","Test fail");
                result.putExtra("Test mode",testmode);
                startActivity(result);
                Bungee.slideRight(this);

                if (HardwareTestActivity.hardwareTestActivity != null){
                    HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.proximityResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.proximityResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",false,ProximityTestActivity.this);
                // set proximity 'fail' in test preference
                TestPreference.setProximityTest("PROXIMITY","fail",ProximityTestActivity.this);
                // insert/update No-Of-Test, Total test result and passing percentage in database
                databaseRecord();
            }
            else if (testproximity == true){

                StartProximityTestActivity.startProximityTestActivity.finish();
                Bungee.slideLeft(ProximityTestActivity.this);

                Intent result = new Intent(this,ResultTestActivity.class);
                result.putExtra("Activity","Proximity");
                result.putExtra("Result","Test fail");
                result.putExtra("Test mode",testmode);
                startActivity(result);
                Bungee.slideRight(this);

                if (HardwareTestActivity.hardwareTestActivity != null){
                    HardwareTestActivity.imageViewTestProximityFail.setVisibility(View.VISIBLE);
                    HardwareTestActivity.proximityResultPass.setVisibility(View.INVISIBLE);
                    HardwareTestActivity.proximityResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setProximityTestBoolean("PROXIMITY_BOOLEAN",false,ProximityTestActivity.this);
                // set proximity 'fail' in test preference
                TestPreference.setProximityTest("PROXIMITY","fail",ProximityTestActivity.this);
                // insert/update No-Of-Test, Total test result and passing percentage in database
                databaseRecord();
            }
            // Sensor and runnable are stopped before finishing, just as in the listener's exit
            // path.
            stopsensor();
            handler.removeCallbacks(runnable);
            backpress = false;
            finish();
            Bungee.slideLeft(ProximityTestActivity.this);
            super.onBackPressed();
        } else {
            QuaranorClass.ShowInfoToast(ProximityTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
