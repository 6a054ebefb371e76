/*
 * Runs the rotation step of the phone test: it shows live pitch and roll on an attitude indicator,
 * waits five seconds, then judges the next roll reading as a pass or a fail. onStart and onStop
 * start and stop the orientation listener. A delayed Runnable changes the shared check field to
 * "done", which is what lets onOrientationChanged begin judging. Each outcome, including a fail
 * from a second back press, closes the starting activity and opens ResultTestActivity with the
 * verdict and test mode. It also marks the rotation views on MotionSensorTestActivity when that
 * instance exists, stores the result in TestPreference and calls databaseRecord. databaseRecord
 * reads every stored test result, weights each category by the hardware the device reports, and
 * inserts or updates today's row through DbHelper.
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
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.AttitudeIndicatorView;
import com.quaranor.phoneconditiontest.classes.OrientationSensorListener;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Receives pitch and roll through OrientationSensorListener.Listener. mOrientation is built with
 * this activity and is given this activity as the receiver each time listening starts, in
 * startlisten and in onStart.
 */
public class RotationTestActivity extends AppCompatActivity implements  OrientationSensorListener.Listener{


    /**
     * Display target: every orientation callback pushes pitch and roll into it, both during the
     * five-second wait and at the moment of the verdict.
     */
    private AttitudeIndicatorView mAttitudeIndicator;
    /**
     * Created once in onCreate. It is started in onStart and startlisten, and stopped in onStop,
     * stoplisten and every path that ends the test.
     */
    private OrientationSensorListener mOrientation;



    /**
     * Used only by databaseRecord, to check whether today's row exists and then to insert or
     * update it.
     */
    private DbHelper dbHelp;

    SensorManager sensorManager_;
    Sensor sensor_acc,sensor_rot,sensor_gyr;

    /**
     * Loaded from the ROTATION_BOOLEAN preference in onCreate. It only selects which of two
     * branches runs in onOrientationChanged and onBackPressed. Each outcome writes a new value to
     * the preference, but this field keeps the value read at creation.
     */
    boolean testrotation;
    /**
     * Test mode extra from the launching intent, passed unchanged to ResultTestActivity on every
     * outcome so the result screen knows how the test was started.
     */
    String testmode;

    /**
     * Set by the first back press so that the next one ends the test as failed. It is only reset
     * inside that second press, so after one warning any later press counts.
     */
    boolean backpress = false;

    /**
     * True between onStart and onStop. The delayed Runnable restarts the listener only while this
     * is true, so a hidden activity does not start listening again on its own.
     */
    boolean visible = false;

    /**
     * Gate for judging. While it holds "fail", orientation callbacks only move the indicator. The
     * Runnable sets it to "done", and nothing sets it back, so from then on the next reading
     * decides the result.
     */
    String check = "fail";
    /**
     * Created during field initialisation of the activity, so it posts to the thread that builds
     * the activity. The Runnable then runs on the same thread as the lifecycle methods that read
     * visible.
     */
    Handler handler = new Handler();
    /**
     * Runs once, 5000 ms after onCreate. It restarts the listener (if visible) around the change to "done", so
     * the next reading after the restart is the one judged.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The listener is stopped before check changes and is restarted only afterwards, so
            // the verdict always comes from a reading delivered after the change.
            stoplisten();
            check = "done";
            // When the activity is stopped at this moment, the listener stays off. onStart
            // restarts it later, and the first reading after that is judged.
            if (visible) {
                startlisten();
            }

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the attitude_indicator view that is looked up below and cast to
        // AttitudeIndicatorView.
        setContentView(R.layout.activity_rotation_test);

        // Read before any callback can arrive, so both onOrientationChanged and onBackPressed see
        // the stored value from the start.
        testrotation = TestPreference.getRotationTestBoolean("ROTATION_BOOLEAN",this);
        dbHelp = new DbHelper(this);

        sensorManager_ = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_acc = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor_rot = sensorManager_.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager_.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // getStringExtra returns null when the caller sent no such extra. The value is forwarded
        // as it is, null included.
        testmode = getIntent().getStringExtra("Test mode");
        // Constructed here but not started. onStart, which follows onCreate, begins listening, so
        // readings arrive from the first time the screen is visible.
        mOrientation = new OrientationSensorListener(this);
        mAttitudeIndicator = (AttitudeIndicatorView) findViewById(R.id.attitude_indicator);

        //start evaluating the roll after a 5 second delay
        handler.postDelayed(runnable,5000);


    }

    /**
     * Entry used by the Runnable to resume orientation callbacks to this activity after check has
     * been changed.
     */
    public void startlisten() {
        mOrientation.startListening(this);
    }

    /**
     * Counterpart of startlisten, used by the Runnable, by each verdict path in
     * onOrientationChanged and by the second back press.
     */
    public void stoplisten() {
        mOrientation.stopListening();
    }


    /**
     * Called for each orientation reading. Until check is "done" it only updates the indicator.
     * After that, the first reading decides the result and ends the activity. The listener is
     * stopped and the pending Runnable removed in that same call, so no later reading produces a
     * second verdict.
     */
    @Override
    public void onOrientationChanged(float pitch, float roll) {
        // Runs before any judging, so the indicator also moves during the five-second wait while
        // no result is possible.
        mAttitudeIndicator.setAttitude(pitch, roll);

        //do when testrotation == false
        if(testrotation == false){
            if(check.equals("done")){
                // A reading fails unless the roll leaves the range -90 to 100, bounds included.
                // For example, roll 45 fails, roll 100 fails, roll 101 passes and roll -91 passes.
                // The pass case is the else branch below.
                if(!(roll > 100) && !(roll < -90)) {

                    // Closes the StartRotationTestActivity instance held in its static field, so
                    // that screen is not left under the result screen.
                    StartRotationTestActivity.startRotationTestActivity.finish();
                    Bungee.slideLeft(this);

                    // ResultTestActivity receives the test name "Rotation", the verdict text and
                    // the test mode taken from the launching intent.
                    Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                    i.putExtra("Activity", "Rotation");
                    i.putExtra("Result", "Test fail");
                    i.putExtra("Test mode",testmode);
                    startActivity(i);
                    Bungee.slideRight(RotationTestActivity.this);

                    // The rotation marks on MotionSensorTestActivity are set only when its static
                    // instance exists. A fail shows the fail icon and text and hides the pass
                    // text.
                    if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                        MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.VISIBLE);
                        MotionSensorTestActivity.rotationResultPass.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultFail.setVisibility(View.VISIBLE);
                    }

                    // The preference writes come before databaseRecord because databaseRecord
                    // reads ROTATION back from TestPreference when it builds today's row. Swapping
                    // the order would save the previous rotation result.
                    TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",false,this);
                    TestPreference.setRotationTest("ROTATION", "fail", RotationTestActivity.this);
                    databaseRecord();
                    // Stopping the listener and removing the Runnable keep a later reading or a
                    // delayed restart from producing a second verdict while the activity finishes.
                    stoplisten();
                    handler.removeCallbacks(runnable);
                    finish();
                    Bungee.slideLeft(this);

                }

                else {
                    // Logs the passing roll value under the OrientationRoll tag before the pass is
                    // recorded.
                    Log.e("OrientationRoll",""+roll);

                    //auto pass this test
                    StartRotationTestActivity.startRotationTestActivity.finish();
                    Bungee.slideLeft(this);

                    Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                    i.putExtra("Activity", "Rotation");
                    i.putExtra("Result", "Test pass");
                    i.putExtra("Test mode",testmode);
                    startActivity(i);
                    Bungee.slideRight(RotationTestActivity.this);

                    if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                        MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultFail.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultPass.setVisibility(View.VISIBLE);
                    }

                    // A pass stores true and "done". "done" is the value databaseRecord counts as
                    // passed for the rotation test.
                    TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",true,this);
                    TestPreference.setRotationTest("ROTATION", "done", RotationTestActivity.this);
                    databaseRecord();
                    stoplisten();
                    handler.removeCallbacks(runnable);
                    finish();
                    Bungee.slideLeft(this);
                }
            }
        }

        //do when testrotation == true
        else if(testrotation == true){
            // Repeats the testrotation test of the enclosing branch. Within this branch, only
            // check decides whether judging starts.
            if(testrotation == true && check.equals("done")){
                // Same range as the other branch: only a roll above 100 or below -90 passes. For
                // example, roll -90 fails and roll -90.5 passes.
                if(!(roll > 100) && !(roll < -90)) {

                    StartRotationTestActivity.startRotationTestActivity.finish();
                    Bungee.slideLeft(this);

                    Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                    i.putExtra("Activity", "Rotation");
                    i.putExtra("Result", "Test fail");
                    i.putExtra("Test mode",testmode);
                    startActivity(i);
                    Bungee.slideRight(RotationTestActivity.this);

                    if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                        MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.VISIBLE);
                        MotionSensorTestActivity.rotationResultPass.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultFail.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",false,this);
                    TestPreference.setRotationTest("ROTATION", "fail", RotationTestActivity.this);
                    // Runs after the two preference writes just above, so the saved row already
                    // holds this fail.
                    databaseRecord();
                    stoplisten();
                    handler.removeCallbacks(runnable);
                    finish();
                    Bungee.slideLeft(this);

                }

                else {
                    Log.e("OrientationRoll",""+roll);

                    //auto pass this test
                    StartRotationTestActivity.startRotationTestActivity.finish();
                    Bungee.slideLeft(this);

                    Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                    i.putExtra("Activity", "Rotation");
                    i.putExtra("Result", "Test pass");
                    i.putExtra("Test mode",testmode);
                    startActivity(i);
                    Bungee.slideRight(RotationTestActivity.this);

                    if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                        MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultFail.setVisibility(View.INVISIBLE);
                        MotionSensorTestActivity.rotationResultPass.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",true,this);
                    TestPreference.setRotationTest("ROTATION", "done", RotationTestActivity.this);
                    // Runs after "done" is stored, so this pass is counted in the row that
                    // databaseRecord writes.
                    databaseRecord();
                    stoplisten();
                    handler.removeCallbacks(runnable);
                    finish();
                    Bungee.slideLeft(this);
                }
            }
        }



    }









    /**
     * Builds today's summary row from every test result stored in TestPreference and writes it
     * through DbHelper. A result equal to "done" adds to the pass count and to its category score,
     * "fail" adds to the fail count, and any other value changes neither. Nothing is written when
     * the stored TODAY_DATE differs from the current date.
     */
    public void databaseRecord() {

        // The stored test date. It also serves as the key for the existence check and for the row
        // that is written.
        String savedate = TestPreference.getTodayDate("TODAY_DATE", RotationTestActivity.this);
        // Called before current_date is read in the comparison below, which depends on it.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // The comparison ignores case, and only current_date is trimmed; savedate is compared as
        // stored.
        if (savedate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
            // check whether today's record already exists
            boolean check = dbHelp.CheckTodayRecordExist(savedate);
            //get touch screen value done
            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", RotationTestActivity.this);

            //get audio value done
            String speaker = TestPreference.getSpeakerTest("SPEAKER", RotationTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", RotationTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", RotationTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", RotationTestActivity.this);

            //get motion sensor value done
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", RotationTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION", RotationTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", RotationTestActivity.this);

            //get connectivity value done
            String wifi = TestPreference.getWifiTest("WIFI", RotationTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", RotationTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR", RotationTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS", RotationTestActivity.this);

            //get button value
            String light = TestPreference.getLightTest("LIGHT", RotationTestActivity.this);
            String charger = TestPreference.getChargerTest("CHARGER", RotationTestActivity.this);
            String hardwareButton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", RotationTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION", RotationTestActivity.this);
            String proximity = TestPreference.getProximityTest("PROXIMITY", RotationTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", RotationTestActivity.this);

            //get camera value done
            String frontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA", RotationTestActivity.this);
            String backcamera = TestPreference.getBackcameraTest("BACKCAMERA", RotationTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT", RotationTestActivity.this);

            //calculate total mark calculation done
            int toatlnumbertest = TestPreference.getTotalNoOfTests("NO_OF_TESTS", RotationTestActivity.this);

            // Counts of tests marked done and fail across all categories. A test that is neither
            // adds to neither count.
            int passtest = 0;
            int failtest = 0;
            // Per-category scores out of 100. Each category splits 100 among the tests counted for
            // this device's hardware, so a category with every counted test done scores 100.
            int touchscreencount = 0;
            int audiocount = 0;
            int motionsensorcount = 0;
            int connectivitycount = 0;
            int buttoncount = 0;
            int cameracount = 0;
            // Percentage of passed tests over the stored total, assigned only after every category
            // has been counted.
            int resulttest;

            // The touch screen alone makes up its category, so "done" gives the full 100 and
            // "fail" leaves it at 0.
            if (touchscreen.equals("done")) {
                touchscreencount = 100;
                passtest++;
            } else if (touchscreen.equals("fail")) {
                touchscreencount = 0;
                failtest++;
            }


            // Four audio tests at 25 each. For example, speaker, microphone and earpiece done with
            // headphone failed give 75, with 3 passes and 1 fail.
            if (speaker.equals("done")) {
                audiocount += 25;
                passtest++;
            } else if (speaker.equals("fail")) {
                audiocount += 0;
                failtest++;
            }
            if (microphone.equals("done")) {
                audiocount += 25;
                passtest++;
            } else if (microphone.equals("fail")) {
                audiocount += 0;
                failtest++;
            }
            if (headphone.equals("done")) {
                audiocount += 25;
                passtest++;
            } else if (headphone.equals("fail")) {
                audiocount += 0;
                failtest++;
            }
            if (earpiece.equals("done")) {
                audiocount += 25;
                passtest++;
            } else if (earpiece.equals("fail")) {
                audiocount += 0;
                failtest++;
            }

            //CHECK INCASE SENSOR IS NOT AVAILABLE
            SensorManager sensormanager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
            // Sensor presence is looked up again here. It decides which motion results are counted
            // and what each one is worth.
            Sensor sensor_acc = sensormanager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor sensor_rot = sensormanager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor sensor_gyr = sensormanager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34 = 100 when every motion test is done. With
            // rotation failed and the others done, the score is 67.
            if(sensor_acc != null && sensor_rot != null && sensor_gyr != null) {

                if (accelerometer.equals("done")) {
                    motionsensorcount += 33;
                    passtest++;
                } else if (accelerometer.equals("fail")) {
                    motionsensorcount += 0;
                    failtest++;
                }
                if (rotation.equals("done")) {
                    motionsensorcount += 33;
                    passtest++;
                } else if (rotation.equals("fail")) {
                    motionsensorcount += 0;
                    failtest++;
                }
                if (gyroscope.equals("done")) {
                    motionsensorcount += 34;
                    passtest++;
                } else if (gyroscope.equals("fail")) {
                    motionsensorcount += 0;
                    failtest++;
                }
            }
            else {
                // Only the first matching case applies. When two sensors are missing, the
                // remaining test is worth 100. When all three are missing, this first case
                // matches, so the gyroscope result is the one counted.
                if (sensor_acc == null && sensor_rot == null) {
                    if (gyroscope.equals("done")) {
                        motionsensorcount += 100;
                        passtest++;
                    } else if (gyroscope.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }

                else if (sensor_acc == null && sensor_gyr == null) {
                    if (rotation.equals("done")) {
                        motionsensorcount += 100;
                        passtest++;
                    } else if (rotation.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }

                else if (sensor_rot == null && sensor_gyr == null) {
                    if (accelerometer.equals("done")) {
                        motionsensorcount += 100;
                        passtest++;
                    } else if (accelerometer.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }

                else if (sensor_acc == null) {
                    if (rotation.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (rotation.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                    if (gyroscope.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (gyroscope.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }
                else if (sensor_rot == null) {
                    if (accelerometer.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (accelerometer.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                    if (gyroscope.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (gyroscope.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }

                else if (sensor_gyr == null) {
                    if (accelerometer.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (accelerometer.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                    if (rotation.equals("done")) {
                        motionsensorcount += 50;
                        passtest++;
                    } else if (rotation.equals("fail")) {
                        motionsensorcount += 0;
                        failtest++;
                    }
                }
            }


            //CHECK CONDITION FOR BLUETOOTH
            BluetoothAdapter myadapter = BluetoothAdapter.getDefaultAdapter();



            // No Bluetooth adapter: wifi, GPS and cellular split 100 as 33, 33 and 34, and the
            // stored Bluetooth result is ignored.
            if(myadapter == null){
                if (wifi.equals("done")){
                    connectivitycount += 33;
                    passtest++;
                }else if (wifi.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
                if (gps.equals("done")){
                    connectivitycount += 33;
                    passtest++;
                }else if (gps.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
                if (cellular.equals("done")){
                    connectivitycount += 34;
                    passtest++;
                }else if (cellular.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
            }

            else if (myadapter != null){
                if (wifi.equals("done")){
                    connectivitycount += 25;
                    passtest++;
                }else if (wifi.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
                if (gps.equals("done")){
                    connectivitycount += 25;
                    passtest++;
                }else if (gps.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
                if (bluetooth.equals("done")){
                    connectivitycount += 25;
                    passtest++;
                }else if (bluetooth.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
                if (cellular.equals("done")){
                    connectivitycount += 25;
                    passtest++;
                }else if (cellular.equals("fail")){
                    connectivitycount += 0;
                    failtest++;
                }
            }

            //CODE SDK 23 KEBAWAH


            Sensor lightSensor = sensormanager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // The presence of the light and proximity sensors decides whether their results count
            // in the button category and how the 100 is split.
            Sensor proxySensor = sensormanager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below API level 23 (M) the fingerprint result is never counted. At 23 and above, the
            // fingerprint hardware check below also shapes the split.
            int sdk = Build.VERSION.SDK_INT;
            if(sdk < Build.VERSION_CODES.M){


                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    // Both sensors present: light, charger, hardware button, vibration and
                    // proximity count 20 each.
                    if(lightSensor != null && proxySensor != null) {

                        if (light.equals("done")){
                            buttoncount += 20;
                            passtest++;
                        }else if (light.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (charger.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (proximity.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (proximity.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    }

                    else{
                        // Neither sensor present: charger, hardware button and vibration split 100
                        // as 33, 33 and 34.
                        if(lightSensor == null && proxySensor == null) {

                            if (charger.equals("done")) {
                                buttoncount += 33;
                                passtest++;
                            } else if (charger.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (hardwareButton.equals("done")) {
                                buttoncount += 33;
                                passtest++;
                            } else if (hardwareButton.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (vibration.equals("done")) {
                                buttoncount += 34;
                                passtest++;
                            } else if (vibration.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                        }
                        else if(lightSensor == null){

                            // No light sensor but a proximity sensor: charger, hardware button,
                            // vibration and proximity count 25 each.
                            if (charger.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (charger.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (hardwareButton.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (hardwareButton.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (vibration.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (vibration.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }



                            if (proximity.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (proximity.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                        }
                        else if(proxySensor == null){
                            // No proximity sensor but a light sensor: light, charger, hardware
                            // button and vibration count 25 each.
                            if (light.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (light.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (charger.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (charger.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (hardwareButton.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (hardwareButton.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }

                            if (vibration.equals("done")) {
                                buttoncount += 25;
                                passtest++;
                            } else if (vibration.equals("fail")) {
                                buttoncount += 0;
                                failtest++;
                            }
                        }

                    }
                }
            }

            else if(sdk >= Build.VERSION_CODES.M){
                // A missing fingerprint service counts as no fingerprint hardware.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // isHardwareDetected is only called on a non-null manager. Its result joins the
                // two sensor checks in choosing the split below.
                boolean fingerprintDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                // All three present: six tests weighted 17, 16, 17, 17, 16 and 17, which sum to
                // 100. For example, all done except charger gives 84.
                if(lightSensor != null && proxySensor != null && fingerprintDetected) {

                    if (light.equals("done")){
                        buttoncount += 17;
                        passtest++;
                    }else if (light.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }

                    if (charger.equals("done")) {
                        buttoncount += 16;
                        passtest++;
                    } else if (charger.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }

                    if (hardwareButton.equals("done")) {
                        buttoncount += 17;
                        passtest++;
                    } else if (hardwareButton.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }

                    if (vibration.equals("done")) {
                        buttoncount += 17;
                        passtest++;
                    } else if (vibration.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }

                    if (proximity.equals("done")) {
                        buttoncount += 16;
                        passtest++;
                    } else if (proximity.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }

                    if (fingerprint.equals("done")) {
                        buttoncount += 17;
                        passtest++;}
                    else if (fingerprint.equals("fail")) {
                        buttoncount += 0;
                        failtest++;
                    }
                } else {
                    // The cases are tried in order: all three missing first, then pairs, then
                    // single absences, and the first match decides. With all three missing,
                    // charger, hardware button and vibration count 33, 33 and 34.
                    if (lightSensor == null && proxySensor == null && fingerprintDetected == false) {

                        if (charger.equals("done")) {
                            buttoncount += 33;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 33;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 34;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                    } else if (lightSensor == null && proxySensor == null) {

                        // Light and proximity missing with fingerprint present: charger, hardware
                        // button, vibration and fingerprint count 25 each.
                        if (charger.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (fingerprint.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (fingerprint.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    } else if (lightSensor == null && fingerprintDetected == false) {

                        // Light sensor and fingerprint missing: proximity joins the three base
                        // tests at 25 each.
                        if (charger.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (proximity.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (proximity.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    } else if (proxySensor == null && fingerprintDetected == false) {

                        // Proximity sensor and fingerprint missing: light joins the three base
                        // tests at 25 each.
                        if (light.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (light.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (charger.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 25;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    } else if (lightSensor == null) {

                        // Only the light sensor missing: five tests at 20 each, so four done and
                        // one failed give 80.
                        if (charger.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (proximity.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (proximity.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (fingerprint.equals("done")) {
                            buttoncount += 20;
                            passtest++;}
                        else if (fingerprint.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    } else if (proxySensor == null) {
                        // Only the proximity sensor missing: light and fingerprint join the three
                        // base tests at 20 each.
                        if (light.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (light.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (charger.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (fingerprint.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (fingerprint.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    } else if (fingerprintDetected == false) {
                        // Only fingerprint missing: light and proximity join the three base tests
                        // at 20 each, and the fingerprint result is ignored.
                        if (light.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (light.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (charger.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (charger.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (hardwareButton.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (hardwareButton.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (vibration.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (vibration.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }

                        if (proximity.equals("done")) {
                            buttoncount += 20;
                            passtest++;
                        } else if (proximity.equals("fail")) {
                            buttoncount += 0;
                            failtest++;
                        }
                    }

                }
            }

            //CAMERA TEST
            Context context = getApplicationContext();
            // Flash presence comes from the package manager's system feature list, and it decides
            // whether the flashlight result counts.
            boolean hasCameraFlash = context.getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);


            // No flash: front and back cameras count 50 each, and the flashlight result is
            // ignored.
            if (hasCameraFlash == false) {

                if (frontcamera.equals("done")) {
                    cameracount += 50;
                    passtest++;
                } else if (frontcamera.equals("fail")) {
                    cameracount += 0;
                    failtest++;
                }

                if (backcamera.equals("done")) {
                    cameracount += 50;
                    passtest++;
                } else if (backcamera.equals("fail")) {
                    cameracount += 0;
                    failtest++;
                }

            } else if (hasCameraFlash == true) {

                // With a flash: front, back and flashlight count 33, 33 and 34. For example, only
                // the flashlight failed gives 66.
                if (frontcamera.equals("done")) {
                    cameracount += 33;
                    passtest++;
                } else if (frontcamera.equals("fail")) {
                    cameracount += 0;
                    failtest++;
                }

                if (backcamera.equals("done")) {
                    cameracount += 33;
                    passtest++;
                } else if (backcamera.equals("fail")) {
                    cameracount += 0;
                    failtest++;
                }

                if (flashlight.equals("done")) {
                    cameracount += 34;
                    passtest++;
                } else if (flashlight.equals("fail")) {
                    cameracount += 0;
                    failtest++;
                }
            }



            // Integer division truncates, so 17 passes of a stored total of 22 give 1700 / 22 =
            // 77. The divisor comes from NO_OF_TESTS, not from passtest plus failtest.
            resulttest = passtest * 100 /toatlnumbertest;

            // This check is the local boolean from CheckTodayRecordExist, not the String field of
            // the same name. An existing row for savedate is updated; otherwise a new row is
            // inserted.
            if (check == true)
                //update test result table
                dbHelp.updateTestRecord(savedate,savedate,touchscreencount,touchscreen,audiocount,speaker,earpiece,microphone,headphone,motionsensorcount,
                                        accelerometer,rotation,gyroscope,connectivitycount,wifi,bluetooth,cellular,gps,buttoncount,light,charger,
                                        hardwareButton,vibration,proximity,fingerprint,cameracount,frontcamera,backcamera,flashlight,
                                        toatlnumbertest,passtest,failtest,resulttest);
            else
                dbHelp.insertTestRecord(savedate, touchscreencount, touchscreen, audiocount, speaker, earpiece, microphone, headphone,
                        motionsensorcount, accelerometer, rotation, gyroscope, connectivitycount, wifi, bluetooth, cellular,
                        gps, buttoncount, light, charger, hardwareButton, vibration, proximity, fingerprint,
                        cameracount, frontcamera, backcamera, flashlight, toatlnumbertest, passtest,
                        failtest, resulttest);

        }
    }



    //When activity becomes visible

    @Override
    protected void onStart() {
        super.onStart();
        // Set before listening starts, so a Runnable that fires later sees the activity as visible
        // and restarts the listener.
        visible = true;
        // Starts callbacks each time the activity becomes visible, including the first time after
        // onCreate and after any return from the background.
        mOrientation.startListening(this);
    }

    //When activity is killed

    @Override
    protected void onDestroy() {
        // Removes the pending Runnable so it cannot stop or restart the listener after the
        // activity is gone, for example when it is destroyed within the first five seconds.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that a Runnable firing while the activity is stopped leaves the listener off;
        // onStart restarts it instead.
        visible = false;
        mOrientation.stopListening();
    }


    /**
     * Back needs two presses. The first only shows a toast, and any later press records a fail and
     * closes the test, whether or not the five-second wait has passed.
     */
    @Override
    public void onBackPressed() {

        //second back press stops the test and records it as failed
        if(backpress == true){

            // Both testrotation branches take the same steps. Only one runs, because the field
            // testrotation is not changed between the two checks, even though the preference is.
            if(testrotation == false)
            {
                StartRotationTestActivity.startRotationTestActivity.finish();
                Bungee.slideLeft(this);

                Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                i.putExtra("Activity", "Rotation");
                i.putExtra("Result", "Test fail");
                i.putExtra("Test mode",testmode);
                startActivity(i);
                Bungee.slideRight(RotationTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.rotationResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.rotationResultFail.setVisibility(View.VISIBLE);
                }

                // Stored before databaseRecord so the saved row counts rotation as failed, just as
                // a failing roll reading would.
                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",false,this);
                TestPreference.setRotationTest("ROTATION", "fail", RotationTestActivity.this);
                databaseRecord();
            }


            //do when testrotation = true
            if(testrotation == true){

                StartRotationTestActivity.startRotationTestActivity.finish();
                Bungee.slideLeft(this);

                Intent i = new Intent(RotationTestActivity.this, ResultTestActivity.class);
                i.putExtra("Activity", "Rotation");
                i.putExtra("Result", "Test fail");
                i.putExtra("Test mode",testmode);
                startActivity(i);
                Bungee.slideRight(RotationTestActivity.this);

                if (MotionSensorTestActivity.motionSensorTestActivity != null) {
                    MotionSensorTestActivity.imageViewTestRotationFail.setVisibility(View.VISIBLE);
                    MotionSensorTestActivity.rotationResultPass.setVisibility(View.INVISIBLE);
                    MotionSensorTestActivity.rotationResultFail.setVisibility(View.VISIBLE);
                }

                TestPreference.setRotationTestBoolean("ROTATION_BOOLEAN",false,this);
                TestPreference.setRotationTest("ROTATION", "fail", RotationTestActivity.this);
                databaseRecord();

            }

            // Stops the listener and drops the Runnable so no orientation reading can record a
            // second result while the activity finishes.
            stoplisten();
            handler.removeCallbacks(runnable);

            backpress = false;
            finish();
            Bungee.slideLeft(this);
            super.onBackPressed();

        }

        else {
            // First press: this only shows the warning and arms backpress. The listener and the
            // Runnable keep running, so a roll reading can still decide the test.
            QuaranorClass.ShowInfoToast(RotationTestActivity.this, "Press 'Back' to stop this test!");
            backpress  = true;
        }

    }
}
