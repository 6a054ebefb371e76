/*
 * Runs a vibration check in which the phone buzzes a random number of times during a seven-second
 * countdown, and the user must then enter that count on an on-screen digit pad. onCreate picks the
 * count and starts a CountDownTimer whose ticks fire the buzzes. When time runs out, the timer
 * swaps the first expandable panel for the second. The first digit entered ends the test: a match
 * stores "done", while any other digit, or the close button, stores "fail". Either way the result
 * screen opens, the static vibration views on the hardware screen are updated, and databaseRecord
 * rebuilds today's score row from every stored test status.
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
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

public class VibrationTestActivity extends AppCompatActivity{
    /**
     * Database helper created in onCreate and used only by databaseRecord, which asks it whether
     * today's row exists and then updates or inserts that row.
     */
    private DbHelper dbHelp;
    /**
     * Two panels that the timer's onFinish swaps: once the countdown ends, the first is collapsed
     * and the second expanded, but only if the first is still expanded at that moment.
     */
    private ExpandableLayout expandableLayoutFirst,expandableLayoutSecond;
    TextView textViewClose,textViewRetry, textSeconds;
    /**
     * Clear key and the ten digit keys. Each digit key appends its digit to editTextResult, which
     * in turn fires the text watcher that judges the answer.
     */
    RelativeLayout relativeLayoutClear,relativeLayout0,relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,relativeLayout5,relativeLayout6,relativeLayout7,relativeLayout8,relativeLayout9;
    EditText editTextResult;
    CountDownTimer countDownTimer;
    /**
     * Tick quotients at which to buzz. The array is rebuilt on every tick from number and holds
     * the first number entries of the sequence 25, 22, 19, 16, 13, 10, 7, 4, 1.
     */
    Integer [] timeLapse;
    /**
     * Buzz count and expected answer, from 1 to 9 inclusive. It must stay in that range, because
     * onTick only builds timeLapse for the values 1 through 9 and the buzz loop reads that array.
     */
    int number;
    /**
     * Quarter-seconds left on the timer. The millisecond clock value assigned in onCreate is
     * replaced by the tick quotient on the first tick, before the buzz loop ever reads it.
     */
    int time=0;
    /**
     * Value of the "Test mode" extra from the launching intent, passed unchanged to
     * ResultTestActivity under the same key in every outcome.
     */
    String testmode;
    /**
     * Armed by the first Back press so that only a second press aborts the test; cleared again
     * once the abort runs.
     */
    boolean backpress=false;
    /**
     * Earlier vibration result read from preferences in onCreate. The close and answer handlers
     * branch on it, but each branch runs the same steps, so the new outcome does not depend on it.
     */
    boolean testvibration;

    /**
     * Sensor handles looked up in onCreate. databaseRecord queries its own local light and
     * proximity sensors rather than reading these fields.
     */
    SensorManager sensorManager_;
    Sensor sensor_lgt,sensor_pro;

    /**
     * Sets up the whole test in one pass: it reads the stored result and launch mode, picks the
     * buzz count, binds the views, starts the timer and then attaches every listener. The timer is
     * started before the listeners are attached, so the close, retry and digit handlers can all
     * rely on countDownTimer being non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibration_test);

        // Loads the stored boolean for "VIBRATION_BOOLEAN"; the handlers below overwrite it with
        // the outcome of this run.
        testvibration= TestPreference.getVibrationTestBoolean("VIBRATION_BOOLEAN",VibrationTestActivity.this);
        dbHelp = new DbHelper(this);

        sensorManager_ = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor_lgt = sensorManager_.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensor_pro = sensorManager_.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        Intent intentTestMode = getIntent();
        // Read once here and forwarded as the "Test mode" extra whenever the result screen is
        // opened.
        testmode = intentTestMode.getStringExtra("Test mode");

        // Picks the buzz count. For example, a Math.random() value of 0.5 gives 0.5 * 9 = 4.5,
        // which truncates to 4; adding 1 gives 5, so the phone buzzes five times and the only
        // accepted answer is "5".
        number = getRandomInteger(10,1);

        textSeconds =(TextView) findViewById(R.id.secondsTv);
        expandableLayoutFirst = (ExpandableLayout) findViewById(R.id.expandable_layout_0);
        expandableLayoutSecond = (ExpandableLayout) findViewById(R.id.expandable_layout_1);
        relativeLayoutClear = findViewById(R.id.relativelayout_clear);
        textViewClose = findViewById(R.id.home_lbl_close);
        textViewRetry = findViewById(R.id.home_lbl_retry);
        relativeLayout0 = findViewById(R.id.relativelayout_number0);
        relativeLayout1 = findViewById(R.id.relativelayout_number1);
        relativeLayout2 = findViewById(R.id.relativelayout_number2);
        relativeLayout3 = findViewById(R.id.relativelayout_number3);
        relativeLayout4 = findViewById(R.id.relativelayout_number4);
        relativeLayout5 = findViewById(R.id.relativelayout_number5);
        relativeLayout6 = findViewById(R.id.relativelayout_number6);
        relativeLayout7 = findViewById(R.id.relativelayout_number7);
        relativeLayout8 = findViewById(R.id.relativelayout_number8);
        relativeLayout9 = findViewById(R.id.relativelayout_number9);
        editTextResult = findViewById(R.id.edittext_answer);

        time = (int) System.currentTimeMillis();
        // 7000 ms countdown with a 250 ms interval, launched by the start() call at the end of
        // this expression. Each tick shows the seconds left and may fire a buzz. onFinish only
        // switches panels; it does not judge the answer.
        countDownTimer =  new CountDownTimer(7000, 250) {

            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, so 6480 ms left displays 6 and anything
                // under 1000 ms displays 0.
                textSeconds.setText(""+millisUntilFinished/1000);
                // Converts the remaining time to quarter-seconds. For example, 6240 ms gives 24
                // and 6250 ms gives 25, so each entry of timeLapse stands for one 250 ms window of
                // remaining time rather than an exact instant.
                time=(int) (millisUntilFinished / 250);

                // Entries step down by 3 quarter-seconds, so buzzes come about 750 ms apart. The
                // first comes near 6.25 s remaining and, for number 9, the last near 0.25 s
                // remaining. Each branch adds exactly one entry to the previous one, so the array
                // length equals number.
                if (number == 1)
                {
                    timeLapse = new Integer[]{25};
                }else if (number== 2)
                {
                    timeLapse = new Integer[]{25,22};
                }else if (number== 3)
                {
                    timeLapse = new Integer[]{25,22,19};
                }else if (number== 4)
                {
                    timeLapse = new Integer[]{25,22,19,16};
                }else if (number== 5)
                {
                    timeLapse = new Integer[]{25,22,19,16,13};
                }else if (number== 6)
                {
                    timeLapse = new Integer[]{25,22,19,16,13,10};
                }else if (number== 7)
                {
                    timeLapse = new Integer[]{25,22,19,16,13,10,7};
                }else if (number== 8)
                {
                    timeLapse = new Integer[]{25,22,19,16,13,10,7,4};
                }else if (number== 9)
                {
                    timeLapse = new Integer[]{25,22,19,16,13,10,7,4,1};
                }

                // Since the entries are distinct, a tick matches at most one of them and starts at
                // most one buzz. For example, number 3 gives {25, 22, 19}, so only the ticks whose
                // quotient is 25, 22 or 19 vibrate.
                for (int i =0; i< timeLapse.length;i++)
                {
                    if (time==timeLapse[i])
                    {
                        Log.e("Finish :",time+":"+timeLapse[i]);

                        //Play vibration
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The vibrate(long) argument is the duration in milliseconds. A 250 ms
                        // buzz ends well before the next entry, which is about 750 ms later, so
                        // consecutive buzzes stay separate and countable.
                        vibrator.vibrate(250);
                    }
                }
                //End Vibrate
            }

            // Runs once the 7000 ms are up. The isExpanded check keeps the swap from running again
            // if the first panel has already been collapsed.
            public void onFinish() {
                Log.e("Finish :"," Vibrate finish");
                if (expandableLayoutFirst.isExpanded()) {
                    expandableLayoutFirst.collapse();
                    expandableLayoutSecond.expand();
                }
            }

        }.start();

        // Both listeners only log the expansion state and take no part in the test.
        expandableLayoutFirst.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout0", "State: " + state);
            }
        });
        expandableLayoutSecond.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });


        // Removes the last typed character and does nothing on an empty field. The text watcher
        // reacts whenever the length is exactly 1, so any deletion that leaves one character would
        // also be judged as an answer.
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int length = editTextResult.getText().length();

                // Delete the last character from the EditText
                if (length > 0) {
                    editTextResult.getText().delete(length - 1, length);
                }

            }
        });

        // Ends the test as a failure. Both branches on testvibration do the same steps in the same
        // order: close the start screen, open the result screen with "Test fail", mark the
        // hardware screen's vibration views as failed if that screen exists, store false and
        // "fail", and rebuild today's database row. The timer is then cancelled and this screen
        // finished.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testvibration== false)
                {
                    // Finishes the start screen through its static instance, which must be set
                    // here because there is no null check before the call, so that screen does not
                    // remain behind the result screen.
                    StartVibrationTestActivity.startVibrationTestActivity.finish();
                    Bungee.slideLeft(VibrationTestActivity.this);
                    // The result screen learns which test ran and its outcome from the "Activity"
                    // and "Result" extras.
                    Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                    intentbuttons.putExtra("Activity","Vibration");
                    intentbuttons.putExtra("Result","Test fail");
                    intentbuttons.putExtra("Test mode",testmode);
                    VibrationTestActivity.this.startActivity(intentbuttons);
                    Bungee.slideRight(VibrationTestActivity.this);
                    //Set test status on hardware screen
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.VISIBLE);
                        HardwareTestActivity.vibrationResultPass.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.vibrationResultFail.setVisibility(View.VISIBLE);
                    }
                    // Both preference values must be written before databaseRecord runs, because
                    // it reads "VIBRATION" back to score this test; reversing the order would
                    // score the previous value.
                    TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",false,VibrationTestActivity.this);
                    TestPreference.setVibrationTest("VIBRATION","fail",VibrationTestActivity.this);
                    databaseRecord();

                }else if (testvibration==true)
                {
                    // Same steps as the branch above, so the earlier stored result does not change
                    // what is recorded.
                    StartVibrationTestActivity.startVibrationTestActivity.finish();
                    Bungee.slideLeft(VibrationTestActivity.this);
                    Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                    intentbuttons.putExtra("Activity","Vibration");
                    intentbuttons.putExtra("Result","Test fail");
                    intentbuttons.putExtra("Test mode",testmode);
                    VibrationTestActivity.this.startActivity(intentbuttons);
                    Bungee.slideRight(VibrationTestActivity.this);
                    //Set test status on hardware screen
                    if (HardwareTestActivity.hardwareTestActivity != null) {
                        HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.VISIBLE);
                        HardwareTestActivity.vibrationResultPass.setVisibility(View.INVISIBLE);
                        HardwareTestActivity.vibrationResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",false,VibrationTestActivity.this);
                    TestPreference.setVibrationTest("VIBRATION","fail",VibrationTestActivity.this);
                    databaseRecord();
                }

                // Cancelling stops further ticks, so nothing buzzes or touches views after this
                // screen is finished.
                countDownTimer.cancel();
                finish();
                Bungee.slideLeft(VibrationTestActivity.this);

            }
        });

        // Leaves without storing any result or touching the database; the timer is cancelled so it
        // stops buzzing once the screen is gone.
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                finish();
                Bungee.slideLeft(VibrationTestActivity.this);
            }
        });

        // Each digit key rebuilds the text with its digit appended. setText fires the text watcher
        // below, so the very first key press already submits the answer.
        relativeLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "0");

            }
        });
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "1");

            }
        });
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "2");

            }
        });
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "3");

            }
        });
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "4");

            }
        });
        relativeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "5");

            }
        });
        relativeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "6");

            }
        });
        relativeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "7");

            }
        });
        relativeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "8");

            }
        });
        relativeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editTextResult.setText(editTextResult.getText().toString() + "9");

            }
        });

        // Judges the answer whenever the field holds exactly one character, which happens on the
        // first digit because the expected answer is always a single digit from 1 to 9. The text
        // is compared with String.valueOf(number), so number 7 needs "7", and pressing 0 can never
        // match.
        editTextResult.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Empty text, and text of two or more characters, fall through with no action and
                // leave the screen open.
                if (editTextResult.getText().toString().length() == 1) {
                    if (testvibration==false) {
                        // A match records "done" and true, opens the result screen with "Test
                        // pass", and shows the pass view on the hardware screen while hiding both
                        // fail views.
                        if (editTextResult.getText().toString().equals(String.valueOf(number))) {
                            StartVibrationTestActivity.startVibrationTestActivity.finish();
                            Bungee.slideLeft(VibrationTestActivity.this);
                            Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                            intentbuttons.putExtra("Activity", "Vibration");
                            intentbuttons.putExtra("Result", "Test pass");
                            intentbuttons.putExtra("Test mode",testmode);
                            VibrationTestActivity.this.startActivity(intentbuttons);
                            Bungee.slideRight(VibrationTestActivity.this);
                            //Set test status on hardware screen
                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultPass.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",true,VibrationTestActivity.this);
                            TestPreference.setVibrationTest("VIBRATION","done",VibrationTestActivity.this);
                            databaseRecord();

                        } else if (!editTextResult.getText().toString().equals(String.valueOf(number))) {
                            StartVibrationTestActivity.startVibrationTestActivity.finish();
                            Bungee.slideLeft(VibrationTestActivity.this);
                            Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                            intentbuttons.putExtra("Activity", "Vibration");
                            intentbuttons.putExtra("Result", "Test fail");
                            intentbuttons.putExtra("Test mode",testmode);
                            VibrationTestActivity.this.startActivity(intentbuttons);
                            Bungee.slideRight(VibrationTestActivity.this);
                            //Set test status on hardware screen
                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.VISIBLE);
                                HardwareTestActivity.vibrationResultPass.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultFail.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",false,VibrationTestActivity.this);
                            TestPreference.setVibrationTest("VIBRATION","fail",VibrationTestActivity.this);
                            databaseRecord();
                        }
                    }else if (testvibration==true)
                    {
                        if (editTextResult.getText().toString().equals(String.valueOf(number))) {
                            StartVibrationTestActivity.startVibrationTestActivity.finish();
                            Bungee.slideLeft(VibrationTestActivity.this);
                            Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                            intentbuttons.putExtra("Activity", "Vibration");
                            intentbuttons.putExtra("Result", "Test pass");
                            intentbuttons.putExtra("Test mode",testmode);
                            VibrationTestActivity.this.startActivity(intentbuttons);
                            Bungee.slideRight(VibrationTestActivity.this);
                            //Set test status on hardware screen
                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultFail.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultPass.setVisibility(View.VISIBLE);
                            }
                            // As in the close handler, the preferences are stored before
                            // databaseRecord so the new "done" is what gets scored.
                            TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",true,VibrationTestActivity.this);
                            TestPreference.setVibrationTest("VIBRATION","done",VibrationTestActivity.this);
                            databaseRecord();

                        } else if (!editTextResult.getText().toString().equals(String.valueOf(number))) {
                            StartVibrationTestActivity.startVibrationTestActivity.finish();
                            Bungee.slideLeft(VibrationTestActivity.this);
                            Intent intentbuttons = new Intent(VibrationTestActivity.this, ResultTestActivity.class);
                            intentbuttons.putExtra("Activity", "Vibration");
                            intentbuttons.putExtra("Result", "Test fail");
                            intentbuttons.putExtra("Test mode",testmode);
                            VibrationTestActivity.this.startActivity(intentbuttons);
                            Bungee.slideRight(VibrationTestActivity.this);
                            //Set test status on hardware screen
                            if (HardwareTestActivity.hardwareTestActivity != null) {
                                HardwareTestActivity.imageViewTestVibrationFail.setVisibility(View.VISIBLE);
                                HardwareTestActivity.vibrationResultPass.setVisibility(View.INVISIBLE);
                                HardwareTestActivity.vibrationResultFail.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setVibrationTestBoolean("VIBRATION_BOOLEAN",false,VibrationTestActivity.this);
                            TestPreference.setVibrationTest("VIBRATION","fail",VibrationTestActivity.this);
                            databaseRecord();
                        }

                    }
                    // Finishes this screen after either outcome. These calls sit inside the length
                    // check, so they run only once a single character has been judged.
                    finish();
                    Bungee.slideLeft(VibrationTestActivity.this);
                }
            }
            // Required by TextWatcher but empty; all judging happens in afterTextChanged.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }

    /**
     * Returns an int from minimum up to maximum - 1. Math.random() is in [0, 1), so the product
     * stays below maximum - minimum and the cast truncates it. With (10, 1), a draw of 0.999 gives
     * 8.991, then 8, then 9, and a draw of 0.0 gives 1, so 10 is never returned.
     */
    public int getRandomInteger(int maximum, int minimum){
        return ((int) (Math.random()*(maximum - minimum))) + minimum;
    }

    /**
     * Rebuilds today's results row from every test status kept in preferences. A status counts as
     * a pass when it is "done" and as a failure when it is "fail"; any other value counts as
     * neither and leaves its score at 0. Scores are grouped into touchscreen, sound, motion,
     * wireless, hardware and camera categories, whose weights depend on which sensors and features
     * the device reports. The row is then updated if one exists for today and inserted otherwise.
     */
    public void databaseRecord()
    {
        //----------------------------------------------------------------------------- USER DAILY RECORD-----------------------------------------------------------------------------
        String todaydate= TestPreference.getTodayDate("TODAY_DATE",VibrationTestActivity.this);

        // GetCurrentDateTime must run first because it fills the static current_date read on the
        // next line. Nothing is written unless the stored test date equals the current date,
        // compared ignoring case after trimming the current date.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        if (todaydate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim()))
        {

            // Checked once here, and decides at the end whether the row is updated or inserted.
            boolean checkDateExist = dbHelp.CheckTodayRecordExist(todaydate);
            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN",VibrationTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER",VibrationTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE",VibrationTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE",VibrationTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE",VibrationTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER",VibrationTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION",VibrationTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE",VibrationTestActivity.this);
            String wifi = TestPreference.getWifiTest("WIFI",VibrationTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH",VibrationTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR",VibrationTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS",VibrationTestActivity.this);
            String light = TestPreference.getLightTest("LIGHT",VibrationTestActivity.this);
            String charger = TestPreference.getChargerTest("CHARGER",VibrationTestActivity.this);
            String hardwarebuttons = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",VibrationTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION",VibrationTestActivity.this);
            String proximity = TestPreference.getProximityTest("PROXIMITY",VibrationTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT",VibrationTestActivity.this);
            String frontcamera = TestPreference.getFrontcameraTest("FRONTCAMERA",VibrationTestActivity.this);
            String backcamera = TestPreference.getBackcameraTest("BACKCAMERA",VibrationTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT",VibrationTestActivity.this);
            // Divisor for the completion percentage computed near the end.
            int totaltest = TestPreference.getTotalNoOfTests("NO_OF_TESTS",VibrationTestActivity.this);

            // Every score starts at 0, so a test whose status is not "done", or that is skipped
            // because its hardware is missing, adds nothing to its category.
            int touchscreenscore=0,speakerscore=0,soundscore=0,micscore=0,headphonescore=0,earpiecescore=0,accelerometerscore=0,rotationscore=0,gyroscopescore=0,motionscore=0,wifiscore=0,bluetoothscore=0,cellularscore=0,gpsscore=0,wirelessscore=0,lightscore=0,chargerscore=0,hardwarebuttonscore=0,vibrationscore=0,proximityscore=0,fingerprintscore=0,hardwarescore=0,
                    frontcamerascore=0,backcamerascore=0,flashlightscore=0,camerascore=0;

            // The pass and fail counters only grow for tests scored in the branches actually
            // taken, so a skipped test is missing from both counts.
            int totalpasstest=0,totalfailtest=0,totalcompletedtest=0;

            // Touchscreen forms a category on its own, so a pass gives it the full 100.
            if (touchscreen.equals("done"))
            {
                touchscreenscore=100;
                totalpasstest++;
            }else if (touchscreen.equals("fail"))
            {
                touchscreenscore=0;
                totalfailtest++;
            }

            // Speaker, microphone, headphone and earpiece are worth 25 each, so the sound score
            // reaches 100 only when all four are "done"; two passes give 50.
            if (speaker.equals("done"))
            {
                speakerscore =25;
                totalpasstest++;
            }else if (speaker.equals("fail"))
            {
                speakerscore=0;
                totalfailtest++;
            }

            if (microphone.equals("done"))
            {
                micscore=25;
                totalpasstest++;
            }else if (microphone.equals("fail"))
            {
                micscore=0;
                totalfailtest++;
            }

            if (headphone.equals("done"))
            {
                headphonescore=25;
                totalpasstest++;
            }else if (headphone.equals("fail"))
            {
                headphonescore=0;
                totalfailtest++;
            }

            if (earpiece.equals("done"))
            {
                earpiecescore =25;
                totalpasstest++;
            }else if (earpiece.equals("fail"))
            {
                earpiecescore=0;
                totalfailtest++;
            }
            //Sound score
            soundscore = speakerscore+micscore+headphonescore+earpiecescore;

            // Motion weights depend on which of the three sensors the device reports. With all
            // three the split is 33, 33 and 34; with one missing, the two present tests give 50
            // each; with two missing, the remaining test gives 100. The two-missing branches come
            // before the single-missing ones because a test such as accelerometersensor == null
            // alone would also match those cases.
            SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometersensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotationsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscopesensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // Tests for absent sensors are never examined, so their stored statuses add neither a
            // pass nor a failure.
            if (accelerometersensor !=null && rotationsensor!=null && gyroscopesensor !=null)
            {
                if (accelerometer.equals("done"))
                {
                    accelerometerscore =33;
                    totalpasstest++;
                }else if (accelerometer.equals("fail"))
                {
                    accelerometerscore=0;
                    totalfailtest++;
                }

                if (rotation.equals("done"))
                {
                    rotationscore=33;
                    totalpasstest++;
                }else if (rotation.equals("fail"))
                {
                    rotationscore=0;
                    totalfailtest++;
                }

                if (gyroscope.equals("done"))
                {
                    gyroscopescore =34;
                    totalpasstest++;
                }else if (gyroscope.equals("fail"))
                {
                    gyroscopescore=0;
                    totalfailtest++;
                }
            }else if (accelerometersensor ==null && rotationsensor ==null)
            {
                // Only the gyroscope test is scored in this branch, so it carries the whole 100
                // for motion.
                if (gyroscope.equals("done"))
                {
                    gyroscopescore =100;
                    totalpasstest++;
                }else if (gyroscope.equals("fail"))
                {
                    gyroscopescore=0;
                    totalfailtest++;
                }
            }else if (accelerometersensor ==null && gyroscopesensor == null)
            {
                if (rotation.equals("done"))
                {
                    rotationscore=100;
                    totalpasstest++;
                }else if (rotation.equals("fail"))
                {
                    rotationscore=0;
                    totalfailtest++;
                }
            }else if (rotationsensor ==null && gyroscopesensor == null)
            {
                if (accelerometer.equals("done"))
                {
                    accelerometerscore =100;
                    totalpasstest++;
                }else if (accelerometer.equals("fail"))
                {
                    accelerometerscore=0;
                    totalfailtest++;
                }
            }else if (accelerometersensor ==null)
            {
                // Only the accelerometer is missing here, so rotation and gyroscope share the
                // category at 50 each, e.g. one pass gives 50.
                if (rotation.equals("done"))
                {
                    rotationscore=50;
                    totalpasstest++;
                }else if (rotation.equals("fail"))
                {
                    rotationscore=0;
                    totalfailtest++;
                }

                if (gyroscope.equals("done"))
                {
                    gyroscopescore =50;
                    totalpasstest++;
                }else if (gyroscope.equals("fail"))
                {
                    gyroscopescore=0;
                    totalfailtest++;
                }
            }else if (rotationsensor ==null)
            {
                if (accelerometer.equals("done"))
                {
                    accelerometerscore =50;
                    totalpasstest++;
                }else if (accelerometer.equals("fail"))
                {
                    accelerometerscore=0;
                    totalfailtest++;
                }

                if (gyroscope.equals("done"))
                {
                    gyroscopescore =50;
                    totalpasstest++;
                }else if (gyroscope.equals("fail"))
                {
                    gyroscopescore=0;
                    totalfailtest++;
                }
            }else if (gyroscopesensor ==null)
            {
                if (accelerometer.equals("done"))
                {
                    accelerometerscore =50;
                    totalpasstest++;
                }else if (accelerometer.equals("fail"))
                {
                    accelerometerscore=0;
                    totalfailtest++;
                }

                if (rotation.equals("done"))
                {
                    rotationscore=50;
                    totalpasstest++;
                }else if (rotation.equals("fail"))
                {
                    rotationscore=0;
                    totalfailtest++;
                }
            }else
            {
                accelerometerscore =0;
                rotationscore=0;
                gyroscopescore =0;
            }
            //Motion Score
            motionscore = accelerometerscore + rotationscore + gyroscopescore;

            // Without a Bluetooth adapter the wireless category splits 33, 33 and 34 over Wi-Fi,
            // GPS and cellular, and the stored Bluetooth status is ignored. With an adapter, all
            // four tests are worth 25 each.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null)
            {
                if (wifi.equals("done"))
                {
                    wifiscore=33;
                    totalpasstest++;
                }else if (wifi.equals("fail"))
                {
                    wifiscore=0;
                    totalfailtest++;
                }

                if (gps.equals("done"))
                {
                    gpsscore=33;
                    totalpasstest++;
                }else if (gps.equals("fail"))
                {
                    gpsscore=0;
                    totalfailtest++;
                }

                if (cellular.equals("done"))
                {
                    cellularscore = 34;
                    totalpasstest++;
                }else if (cellular.equals("fail"))
                {
                    cellularscore=0;
                    totalfailtest++;
                }

            }else if (bluetoothAdapter !=null)
            {

                if (wifi.equals("done"))
                {
                    wifiscore=25;
                    totalpasstest++;
                }else if (wifi.equals("fail"))
                {
                    wifiscore=0;
                    totalfailtest++;
                }

                if (gps.equals("done"))
                {
                    gpsscore=25;
                    totalpasstest++;
                }else if (gps.equals("fail"))
                {
                    gpsscore=0;
                    totalfailtest++;
                }

                if (bluetooth.equals("done"))
                {
                    bluetoothscore = 25;
                    totalpasstest++;
                }else if (bluetooth.equals("fail"))
                {
                    bluetoothscore=0;
                    totalfailtest++;
                }

                if (cellular.equals("done"))
                {
                    cellularscore = 25;
                    totalpasstest++;
                }else if (cellular.equals("fail"))
                {
                    cellularscore=0;
                    totalfailtest++;
                }

            }else
            {
                wifiscore=0;
                gpsscore=0;
                bluetoothscore = 0;
                cellularscore = 0;
            }
            //Wireless Score
            wirelessscore = bluetoothscore + cellularscore + gpsscore +wifiscore;

            // These locals share their names with the fields and are fetched again from the sensor
            // manager created earlier in this method.
            Sensor sensor_lgt = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor sensor_pro = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Build.VERSION_CODES.M is API 23, where FingerprintManager first appears. Below it,
            // the hardware category has no fingerprint part; from API 23 on, the fingerprint
            // reader joins the split.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    // With both the light and proximity sensors, light, charger, buttons,
                    // vibration and proximity give 20 each. With neither, charger and buttons give
                    // 33 each and vibration 34. With only one missing, the four remaining tests
                    // give 25 each. In every case the full set sums to 100.
                    if (sensor_lgt !=null && sensor_pro !=null)
                    {
                        if (light.equals("done"))
                        {
                            lightscore =20;
                            totalpasstest++;
                        }else if (light.equals("fail"))
                        {
                            lightscore=0;
                            totalfailtest++;
                        }


                        if (charger.equals("done"))
                        {
                            chargerscore =20;
                            totalpasstest++;
                        }else if (charger.equals("fail"))
                        {
                            chargerscore=0;
                            totalfailtest++;
                        }

                        if (hardwarebuttons.equals("done"))
                        {
                            hardwarebuttonscore =20;
                            totalpasstest++;
                        }else if (hardwarebuttons.equals("fail"))
                        {
                            hardwarebuttonscore=0;
                            totalfailtest++;
                        }

                        if (vibration.equals("done"))
                        {
                            vibrationscore = 20;
                            totalpasstest++;
                        }else if (vibration.equals("fail"))
                        {
                            vibrationscore=0;
                            totalfailtest++;
                        }

                        if (proximity.equals("done"))
                        {
                            proximityscore = 20;
                            totalpasstest++;
                        }else if (proximity.equals("fail"))
                        {
                            proximityscore=0;
                            totalfailtest++;
                        }

                    }else if (sensor_lgt ==null && sensor_pro ==null)
                    {
                        // Light and proximity are both absent, so only three tests remain, and 33
                        // + 33 + 34 keeps the maximum at 100.
                        if (charger.equals("done"))
                        {
                            chargerscore =33;
                            totalpasstest++;
                        }else if (charger.equals("fail"))
                        {
                            chargerscore=0;
                            totalfailtest++;
                        }

                        if (hardwarebuttons.equals("done"))
                        {
                            hardwarebuttonscore =33;
                            totalpasstest++;
                        }else if (hardwarebuttons.equals("fail"))
                        {
                            hardwarebuttonscore=0;
                            totalfailtest++;
                        }

                        if (vibration.equals("done"))
                        {
                            vibrationscore = 34;
                            totalpasstest++;
                        }else if (vibration.equals("fail"))
                        {
                            vibrationscore=0;
                            totalfailtest++;
                        }
                    }else if (sensor_lgt ==null)
                    {

                        // Only the light sensor is missing, so its test is skipped and the other
                        // four share the category at 25 each.
                        if (charger.equals("done"))
                        {
                            chargerscore =25;
                            totalpasstest++;
                        }else if (charger.equals("fail"))
                        {
                            chargerscore=0;
                            totalfailtest++;
                        }

                        if (hardwarebuttons.equals("done"))
                        {
                            hardwarebuttonscore =25;
                            totalpasstest++;
                        }else if (hardwarebuttons.equals("fail"))
                        {
                            hardwarebuttonscore=0;
                            totalfailtest++;
                        }

                        if (vibration.equals("done"))
                        {
                            vibrationscore = 25;
                            totalpasstest++;
                        }else if (vibration.equals("fail"))
                        {
                            vibrationscore=0;
                            totalfailtest++;
                        }

                        if (proximity.equals("done"))
                        {
                            proximityscore = 25;
                            totalpasstest++;
                        }else if (proximity.equals("fail"))
                        {
                            proximityscore=0;
                            totalfailtest++;
                        }
                    }else if (sensor_pro ==null)
                    {

                        // Only the proximity sensor is missing; light, charger, buttons and
                        // vibration give 25 each.
                        if (light.equals("done"))
                        {
                            lightscore =25;
                            totalpasstest++;
                        }else if (light.equals("fail"))
                        {
                            lightscore=0;
                            totalfailtest++;
                        }

                        if (charger.equals("done"))
                        {
                            chargerscore =25;
                            totalpasstest++;
                        }else if (charger.equals("fail"))
                        {
                            chargerscore=0;
                            totalfailtest++;
                        }

                        if (hardwarebuttons.equals("done"))
                        {
                            hardwarebuttonscore =25;
                            totalpasstest++;
                        }else if (hardwarebuttons.equals("fail"))
                        {
                            hardwarebuttonscore=0;
                            totalfailtest++;
                        }

                        if (vibration.equals("done"))
                        {
                            vibrationscore = 25;
                            totalpasstest++;
                        }else if (vibration.equals("fail"))
                        {
                            vibrationscore=0;
                            totalfailtest++;
                        }
                    }else
                    {
                        lightscore =0;
                        chargerscore =0;
                        hardwarebuttonscore =0;
                        vibrationscore =0;
                        proximityscore=0;
                    }
                    //Hardware Score
                    hardwarescore = lightscore + chargerscore + hardwarebuttonscore + vibrationscore + proximityscore;
                }else
                {
                    hardwarescore = lightscore + chargerscore + hardwarebuttonscore + vibrationscore + proximityscore;
                }
            }else{

                // The reader counts as present only when the service exists and reports hardware.
                // That compound test is repeated in each branch below, negated with == false where
                // the reader must be absent.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // With light, proximity and the reader all present, the six tests split 17, 16,
                // 17, 17, 16 and 17, which add up to 100. The branches that follow go from most to
                // fewest missing parts: all three missing gives 33, 33 and 34; two missing gives
                // four tests at 25; one missing gives five tests at 20.
                if (sensor_lgt !=null && sensor_pro !=null && fingerprintManager != null && fingerprintManager.isHardwareDetected())
                {
                    if (light.equals("done"))
                    {
                        lightscore =17;
                        totalpasstest++;
                    }else if (light.equals("fail"))
                    {
                        lightscore=0;
                        totalfailtest++;
                    }


                    if (charger.equals("done"))
                    {
                        chargerscore =16;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =17;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 17;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (proximity.equals("done"))
                    {
                        proximityscore = 16;
                        totalpasstest++;
                    }else if (proximity.equals("fail"))
                    {
                        proximityscore=0;
                        totalfailtest++;
                    }

                    // A fingerprint status only counts in branches where the reader is present;
                    // elsewhere it is skipped.
                    if (fingerprint.equals("done"))
                    {
                        fingerprintscore = 17;
                        totalpasstest++;
                    }else if (fingerprint.equals("fail"))
                    {
                        fingerprintscore=0;
                        totalfailtest++;
                    }

                }else if (sensor_lgt ==null && sensor_pro ==null && (fingerprintManager != null && fingerprintManager.isHardwareDetected())==false)
                {
                    // Reached only when light, proximity and the reader are all missing, leaving
                    // charger, buttons and vibration.
                    if (charger.equals("done"))
                    {
                        chargerscore =33;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =33;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 34;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }
                }else if (sensor_lgt ==null && sensor_pro ==null)
                {

                    // The reader is present here, because the branch above already took the case
                    // where it is absent, so fingerprint replaces the two missing sensors at 25.
                    if (charger.equals("done"))
                    {
                        chargerscore =25;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =25;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 25;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (fingerprint.equals("done"))
                    {
                        fingerprintscore =25;
                        totalpasstest++;
                    }else if (fingerprint.equals("fail"))
                    {
                        fingerprintscore=0;
                        totalfailtest++;
                    }
                }else if (sensor_lgt ==null && (fingerprintManager != null && fingerprintManager.isHardwareDetected())==false)
                {

                    // Light and the reader are missing while proximity is present, so proximity
                    // joins charger, buttons and vibration at 25 each.
                    if (charger.equals("done"))
                    {
                        chargerscore =25;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =25;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 25;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (proximity.equals("done"))
                    {
                        proximityscore = 25;
                        totalpasstest++;
                    }else if (proximity.equals("fail"))
                    {
                        proximityscore=0;
                        totalfailtest++;
                    }
                }else if (sensor_pro ==null && (fingerprintManager != null && fingerprintManager.isHardwareDetected())==false)
                {

                    // Proximity and the reader are missing while light is present; light, charger,
                    // buttons and vibration give 25 each.
                    if (light.equals("done"))
                    {
                        lightscore =25;
                        totalpasstest++;
                    }else if (light.equals("fail"))
                    {
                        lightscore=0;
                        totalfailtest++;
                    }

                    if (charger.equals("done"))
                    {
                        chargerscore =25;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =25;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 25;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }
                }else if (sensor_lgt ==null)
                {
                    // Only the light sensor is missing here, since every two-missing combination
                    // has already been handled, so five tests score 20 each.
                    if (charger.equals("done"))
                    {
                        chargerscore =20;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =20;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 20;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (proximity.equals("done"))
                    {
                        proximityscore = 20;
                        totalpasstest++;
                    }else if (proximity.equals("fail"))
                    {
                        proximityscore=0;
                        totalfailtest++;
                    }

                    if (fingerprint.equals("done"))
                    {
                        fingerprintscore = 20;
                        totalpasstest++;
                    }else if (fingerprint.equals("fail"))
                    {
                        fingerprintscore=0;
                        totalfailtest++;
                    }
                }else if (sensor_pro ==null)
                {

                    // Only the proximity sensor is missing; light, charger, buttons, vibration and
                    // fingerprint give 20 each.
                    if (light.equals("done"))
                    {
                        lightscore =20;
                        totalpasstest++;
                    }else if (light.equals("fail"))
                    {
                        lightscore=0;
                        totalfailtest++;
                    }


                    if (charger.equals("done"))
                    {
                        chargerscore =20;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =20;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 20;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (fingerprint.equals("done"))
                    {
                        fingerprintscore = 20;
                        totalpasstest++;
                    }else if (fingerprint.equals("fail"))
                    {
                        fingerprintscore=0;
                        totalfailtest++;
                    }
                }else if ((fingerprintManager != null && fingerprintManager.isHardwareDetected())==false)
                {

                    // Only the reader is missing; the five sensor-based tests give 20 each and the
                    // fingerprint status is ignored.
                    if (light.equals("done"))
                    {
                        lightscore =20;
                        totalpasstest++;
                    }else if (light.equals("fail"))
                    {
                        lightscore=0;
                        totalfailtest++;
                    }

                    if (charger.equals("done"))
                    {
                        chargerscore =20;
                        totalpasstest++;
                    }else if (charger.equals("fail"))
                    {
                        chargerscore=0;
                        totalfailtest++;
                    }

                    if (hardwarebuttons.equals("done"))
                    {
                        hardwarebuttonscore =20;
                        totalpasstest++;
                    }else if (hardwarebuttons.equals("fail"))
                    {
                        hardwarebuttonscore=0;
                        totalfailtest++;
                    }

                    if (vibration.equals("done"))
                    {
                        vibrationscore = 20;
                        totalpasstest++;
                    }else if (vibration.equals("fail"))
                    {
                        vibrationscore=0;
                        totalfailtest++;
                    }

                    if (proximity.equals("done"))
                    {
                        proximityscore = 20;
                        totalpasstest++;
                    }else if (proximity.equals("fail"))
                    {
                        proximityscore=0;
                        totalfailtest++;
                    }
                }else
                {
                    lightscore =0;
                    chargerscore =0;
                    hardwarebuttonscore =0;
                    vibrationscore =0;
                    proximityscore=0;
                    fingerprintscore=0;
                }
                //Hardware Score
                hardwarescore = lightscore + chargerscore + hardwarebuttonscore + vibrationscore + proximityscore + fingerprintscore;

            }

            // A camera flash adds the flashlight test. Without a flash, the front and back cameras
            // are worth 50 each; with one, front and back give 33 each and the flashlight 34.
            boolean hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if(hasFlash==false){

                if (frontcamera.equals("done"))
                {
                    frontcamerascore=50;
                    totalpasstest++;
                }else if (frontcamera.equals("fail"))
                {
                    frontcamerascore=0;
                    totalfailtest++;
                }

                if (backcamera.equals("done"))
                {
                    backcamerascore =50;
                    totalpasstest++;
                }else if (backcamera.equals("fail"))
                {
                    backcamerascore=0;
                    totalfailtest++;
                }

            }else if(hasFlash==true){

                if (frontcamera.equals("done"))
                {
                    frontcamerascore=33;
                    totalpasstest++;
                }else if (frontcamera.equals("fail"))
                {
                    frontcamerascore=0;
                    totalfailtest++;
                }

                if (backcamera.equals("done"))
                {
                    backcamerascore =33;
                    totalpasstest++;
                }else if (backcamera.equals("fail"))
                {
                    backcamerascore=0;
                    totalfailtest++;
                }

                if (flashlight.equals("done"))
                {
                    flashlightscore =34;
                    totalpasstest++;
                }else if (flashlight.equals("fail"))
                {
                    flashlightscore=0;
                    totalfailtest++;
                }

            }else
            {
                frontcamerascore=0;
                backcamerascore =0;
                flashlightscore =0;
            }
            //Camera score
            camerascore = frontcamerascore + backcamerascore + flashlightscore;

            // Integer percentage of passes over totaltest, truncated toward zero: 7 passes of 20
            // gives 700 / 20 = 35, and 2 of 3 gives 66. totaltest must not be 0, since int
            // division by zero throws ArithmeticException.
            totalcompletedtest=totalpasstest*100/totaltest;


            // An existing row for today is updated; updateTestRecord takes todaydate in both of
            // its first two positions. insertTestRecord takes the date once, followed by the same
            // scores, statuses and totals in the same order.
            if(checkDateExist){
                dbHelp.updateTestRecord(todaydate,
                        todaydate,
                        touchscreenscore,
                        touchscreen,
                        soundscore,
                        speaker,
                        earpiece,
                        microphone,
                        headphone,
                        motionscore,
                        accelerometer,
                        rotation,
                        gyroscope,
                        wirelessscore,
                        wifi,
                        bluetooth,
                        cellular,
                        gps,
                        hardwarescore,
                        light,
                        charger,
                        hardwarebuttons,
                        vibration,
                        proximity,
                        fingerprint,
                        camerascore,
                        frontcamera,
                        backcamera,
                        flashlight,
                        totaltest,
                        totalpasstest,
                        totalfailtest,
                        totalcompletedtest
                );
            } else{
                dbHelp.insertTestRecord(todaydate,
                        touchscreenscore,
                        touchscreen,
                        soundscore,
                        speaker,
                        earpiece,
                        microphone,
                        headphone,
                        motionscore,
                        accelerometer,
                        rotation,
                        gyroscope,
                        wirelessscore,
                        wifi,
                        bluetooth,
                        cellular,
                        gps,
                        hardwarescore,
                        light,
                        charger,
                        hardwarebuttons,
                        vibration,
                        proximity,
                        fingerprint,
                        camerascore,
                        frontcamera,
                        backcamera,
                        flashlight,
                        totaltest,
                        totalpasstest,
                        totalfailtest,
                        totalcompletedtest
                );
            }
        }
    }

    /**
     * Requires two presses to abort, and stores no result on this path. The first press shows a
     * toast and arms backpress. The second cancels the timer, finishes this screen and, if its
     * static instance is set, the start screen, then clears the flag before default back handling.
     */
    @Override
    public void onBackPressed() {
        if(backpress)
        {
            countDownTimer.cancel();
            finish();
            Bungee.slideLeft(VibrationTestActivity.this);
            // Unlike the close and answer handlers, this path checks the static instance for null
            // before finishing the start screen.
            if (StartVibrationTestActivity.startVibrationTestActivity != null) {
                StartVibrationTestActivity.startVibrationTestActivity.finish();
                Bungee.slideLeft(VibrationTestActivity.this);
            }
            backpress=false;
            super.onBackPressed();
        }
        else
        {
            // First press only warns, so a single accidental Back does not end the test.
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress=true;
        }
    }
}
