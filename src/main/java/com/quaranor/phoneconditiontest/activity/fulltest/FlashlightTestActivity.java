/*
 * Runs a flashlight check: the torch blinks a random number of times, from one to nine, once per
 * second, and the user then taps that count on an on-screen digit pad. The first digit typed
 * decides pass or fail. The result is stored in preferences, shown on the camera screen's static
 * views when that screen exists, sent to a result screen, and written by databaseRecord into the
 * day's stored test record. A Handler re-posts one Runnable that alternates turnOnFlash and
 * turnOffFlash, sharing isFlashOn, count and number, and the close button, back handling and
 * onDestroy each cancel it.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Activity whose anonymous listeners and blink runnable all read and write the instance fields
 * below on the main thread.
 */
public class FlashlightTestActivity extends AppCompatActivity {

    /**
     * Last torch state this class requested. The runnable reads it to choose the next phase, and
     * it flips even when the hardware call failed, so the timing never stalls.
     */
    private boolean isFlashOn = false;
    /**
     * Set in onCreate only above API 22. If the lookup fails they stay null, and any exception the
     * torch calls then raise is caught and printed.
     */
    CameraManager camManager;
    String cameraId;
    /**
     * Legacy camera and its parameters, used only at API 22 and below. getCamera fills them and
     * onDestroy releases the camera.
     */
    private Camera camera;
    private Camera.Parameters cameraParams;
    /**
     * Schedules the blink runnable. The same runnable reference must be passed to removeCallbacks
     * to cancel it.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Target blink count, drawn when the instance is created. getRandomInteger(10, 1) yields 1 to
     * 9: Math.random() of 0.5 gives (int)(0.5 × 9) + 1 = 5, a value just under 1 gives 8 + 1 = 9,
     * and 0 gives 1. A single digit is what the answer check expects.
     */
    int number = getRandomInteger(10,1);
    /**
     * Answer field, filled only through the digit keys and the clear key below.
     */
    EditText editTextResult;
    /**
     * Digit keys 0–9, plus a clear key that removes the last entered character.
     */
    RelativeLayout relativeLayout0, relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5,
            relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9, relativeLayoutClear;
    /**
     * Set by the first back press. A second press while it is true stops the test.
     */
    boolean backpress = false;
    TextView textViewClose, textViewRetry;
    /**
     * The first panel is collapsed and the second expanded by the runnable once blinking ends.
     */
    private ExpandableLayout expandableLayoutFirst, expandableLayoutSecond;
    /**
     * Number of on-phases so far. It is compared with number after each off-phase to end the
     * blinking.
     */
    int count = 0;
    /**
     * Flashlight result stored by an earlier run, read once in onCreate.
     */
    boolean testflashlight;
    /**
     * Used by databaseRecord to check for today's row and to insert or update it.
     */
    private DbHelper dbHelp;
    /**
     * Value of the "Test mode" extra, passed on unchanged to ResultTestActivity.
     */
    String testmode;

    /**
     * Sets up the torch, wires the keypad, close and retry buttons, and schedules the first blink
     * one second later. From then on the test proceeds entirely through these callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight_test);

        // Created on the main thread, so posted runs execute there and may touch views directly.
        handler = new Handler();
        // Read before any listener runs, so the answer and close handlers see the value stored
        // when the screen opened, not the values they write later.
        testflashlight = TestPreference.getFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", this);

        // Kept for the whole activity; databaseRecord is its only user here.
        dbHelp = new DbHelper(this);

        // May be null if the launching intent lacks the extra; it is forwarded as is.
        testmode = getIntent().getStringExtra("Test mode");


        // Chooses the torch API. Above LOLLIPOP_MR1 (API 23 and up) it uses the camera2 torch
        // mode; otherwise it uses the legacy Camera, opened here once and reused for every blink.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // The service lookup and the id list share one try, so either failure leaves the
                // torch fields unset without stopping the screen.
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                // Takes the first id in the list. An empty list throws
                // ArrayIndexOutOfBoundsException, which the catch below prints, leaving cameraId
                // null.
                cameraId = camManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Legacy path: the camera is opened once now, and turnOnFlash and turnOffFlash reuse
            // it for every phase.
            getCamera();
        }

        // Views are looked up before any listener is attached, because the runnable later
        // collapses and expands both panels.
        expandableLayoutFirst = (ExpandableLayout) findViewById(R.id.expandable_layout_0);
        expandableLayoutSecond = (ExpandableLayout) findViewById(R.id.expandable_layout_1);
        relativeLayoutClear = (RelativeLayout) findViewById(R.id.relativelayout_clear);
        textViewClose = (TextView) findViewById(R.id.home_lbl_close);
        textViewRetry = (TextView) findViewById(R.id.home_lbl_retry);
        editTextResult = (EditText) findViewById(R.id.edittext_answer);

        // Each relativeLayoutN appends digit N through its own listener below.
        relativeLayout0 = (RelativeLayout) findViewById(R.id.relativelayout_number0);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativelayout_number1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativelayout_number2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativelayout_number3);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.relativelayout_number4);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativelayout_number5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativelayout_number6);
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativelayout_number7);
        relativeLayout8 = (RelativeLayout) findViewById(R.id.relativelayout_number8);
        relativeLayout9 = (RelativeLayout) findViewById(R.id.relativelayout_number9);



        // These listeners only log state changes; the panel switch itself happens in the runnable.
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

        // Clear key. It edits the Editable in place, so the text watcher still runs after each
        // deletion.
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field nothing is deleted.
                int incompleteEditTextResult = editTextResult.getText().length();
                // delete(length − 1, length) removes exactly one character. For the text "7" it
                // deletes the range 0–1, leaving an empty field.
                if (incompleteEditTextResult > 0)
                    editTextResult.getText().delete(incompleteEditTextResult - 1, incompleteEditTextResult);
            }
        });

        // Close counts as a failed test. Whatever testflashlight holds, both branches take the
        // same steps: "Test fail" to the result screen, "fail" to preferences, and a database
        // write.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testflashlight == false) {
                    // Finishes the intro screen first, then opens the result screen. The static
                    // reference is dereferenced directly here, so it must already be set.
                    StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                    Bungee.slideLeft(FlashlightTestActivity.this);

                    // The result screen receives the test name, the outcome and the forwarded test
                    // mode.
                    Intent faildetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                    faildetails.putExtra("Activity", "Flashlight");
                    faildetails.putExtra("Result", "Test fail");
                    faildetails.putExtra("Test mode", testmode);
                    startActivity(faildetails);
                    Bungee.slideRight(FlashlightTestActivity.this);


                    // CameraTestActivity exposes its views statically. They are changed only while
                    // its instance reference is non-null: the fail icon and fail label are shown
                    // and the pass label is hidden.
                    if (CameraTestActivity.cameraTestActivity != null) {

                        CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.VISIBLE);
                        CameraTestActivity.flashlightResultPass.setVisibility(View.INVISIBLE);
                        CameraTestActivity.flashlightResultFail.setVisibility(View.VISIBLE);
                    }

                    // Preferences are written before databaseRecord because that method reads
                    // "FLASHLIGHT" back to compute the camera score. Reversing the order would
                    // store the previous result.
                    TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", false, FlashlightTestActivity.this);
                    TestPreference.setFlashlightTest("FLASHLIGHT", "fail", FlashlightTestActivity.this);

                    // Rewrites the day's record, now including the fail just stored.
                    databaseRecord();

                }else if (testflashlight == true) {
                    // Same steps as the branch above.
                    StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                    Bungee.slideLeft(FlashlightTestActivity.this);

                    Intent faildetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                    faildetails.putExtra("Activity", "Flashlight");
                    faildetails.putExtra("Result", "Test fail");
                    faildetails.putExtra("Test mode", testmode);
                    startActivity(faildetails);
                    Bungee.slideRight(FlashlightTestActivity.this);


                    if (CameraTestActivity.cameraTestActivity != null) {

                        CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.VISIBLE);
                        CameraTestActivity.flashlightResultPass.setVisibility(View.INVISIBLE);
                        CameraTestActivity.flashlightResultFail.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", false, FlashlightTestActivity.this);
                    TestPreference.setFlashlightTest("FLASHLIGHT", "fail", FlashlightTestActivity.this);

                    databaseRecord();

                }

                // Stops the blink loop; without this, the runnable could keep toggling the torch
                // until onDestroy runs.
                handler.removeCallbacks(runnable);
                // finish leads to onDestroy, which also cancels the runnable and turns the torch
                // off.
                finish();
                Bungee.slideLeft(FlashlightTestActivity.this);
            }
        });

        // Retry only closes this screen. It records nothing and does not finish the intro screen.
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences and the database are left untouched; onDestroy still stops the
                // torch.
                FlashlightTestActivity.this.finish();
                Bungee.slideLeft(FlashlightTestActivity.this);
            }
        });

        // Each digit key rebuilds the text with its digit appended and calls setText, which fires
        // afterTextChanged. The first digit tapped therefore ends the test.
        relativeLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding from toString keeps earlier characters, so the text only grows until
                // the clear key removes one.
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


        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        editTextResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // The decision is made when the field holds exactly one character. Since number is
                // always 1–9, one digit is a complete answer: with number 5, tapping 5 passes and
                // tapping 0 fails.
                if(editTextResult.getText().toString().length()==1) {

                    // Both testflashlight branches compare the digit with number and take the same
                    // pass or fail steps, so the stored flag does not change the outcome.
                    if (testflashlight == false) {
                        // The match compares strings: String.valueOf(5) is "5", equal to the text
                        // "5".
                        if(editTextResult.getText().toString().equals(String.valueOf(number))){

                            // The intro reference is dereferenced directly, as in the close
                            // handler.
                            StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                            Bungee.slideLeft(FlashlightTestActivity.this);

                            // finish only schedules destruction, so starting the result screen
                            // from this context still works after the finish calls above.
                            Intent passdetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                            passdetails.putExtra("Activity", "Flashlight");
                            passdetails.putExtra("Result", "Test pass");
                            passdetails.putExtra("Test mode", testmode);
                            startActivity(passdetails);
                            Bungee.slideRight(FlashlightTestActivity.this);


                            // On pass, the camera screen shows the pass label and hides both fail
                            // markers.
                            if (CameraTestActivity.cameraTestActivity != null) {

                                CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultFail.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultPass.setVisibility(View.VISIBLE);
                            }

                            // Pass is stored as the boolean true and the string "done", which is
                            // the value databaseRecord counts as passed.
                            TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", true, FlashlightTestActivity.this);
                            TestPreference.setFlashlightTest("FLASHLIGHT", "done", FlashlightTestActivity.this);


                            // Called after the preferences are written, so the flashlight column
                            // of the record carries "done".
                            databaseRecord();

                        } else if(!editTextResult.getText().toString().equals(String.valueOf(number))){

                            // Mismatch path: the same sequence as the close button, with "Test
                            // fail" sent and "fail" stored before the database write.
                            StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                            Bungee.slideLeft(FlashlightTestActivity.this);

                            Intent faildetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                            faildetails.putExtra("Activity", "Flashlight");
                            faildetails.putExtra("Result", "Test fail");
                            faildetails.putExtra("Test mode", testmode);
                            startActivity(faildetails);
                            Bungee.slideRight(FlashlightTestActivity.this);


                            if (CameraTestActivity.cameraTestActivity != null) {

                                CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.VISIBLE);
                                CameraTestActivity.flashlightResultPass.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultFail.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", false, FlashlightTestActivity.this);
                            TestPreference.setFlashlightTest("FLASHLIGHT", "fail", FlashlightTestActivity.this);


                            databaseRecord();

                        }
                    }
                    else if (testflashlight == true) {

                        // Same comparison and steps as the branch for a stored false.
                        if (editTextResult.getText().toString().equals(String.valueOf(number))) {

                            StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                            Bungee.slideLeft(FlashlightTestActivity.this);

                            Intent passdetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                            passdetails.putExtra("Activity", "Flashlight");
                            passdetails.putExtra("Result", "Test pass");
                            passdetails.putExtra("Test mode", testmode);
                            startActivity(passdetails);
                            Bungee.slideRight(FlashlightTestActivity.this);


                            if (CameraTestActivity.cameraTestActivity != null) {

                                CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultFail.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultPass.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", true, FlashlightTestActivity.this);
                            TestPreference.setFlashlightTest("FLASHLIGHT", "done", FlashlightTestActivity.this);


                            databaseRecord();

                        } else if (!editTextResult.getText().toString().equals(String.valueOf(number))) {

                            StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                            Bungee.slideLeft(FlashlightTestActivity.this);

                            Intent faildetails = new Intent(FlashlightTestActivity.this, ResultTestActivity.class);
                            faildetails.putExtra("Activity", "Flashlight");
                            faildetails.putExtra("Result", "Test fail");
                            faildetails.putExtra("Test mode", testmode);
                            startActivity(faildetails);
                            Bungee.slideRight(FlashlightTestActivity.this);


                            if (CameraTestActivity.cameraTestActivity != null) {

                                CameraTestActivity.imageViewTestFlashlightFail.setVisibility(View.VISIBLE);
                                CameraTestActivity.flashlightResultPass.setVisibility(View.INVISIBLE);
                                CameraTestActivity.flashlightResultFail.setVisibility(View.VISIBLE);
                            }

                            TestPreference.setFlashlightTestBoolean("FLASHLIGHT_BOOLEAN", false, FlashlightTestActivity.this);
                            TestPreference.setFlashlightTest("FLASHLIGHT", "fail", FlashlightTestActivity.this);


                            databaseRecord();

                        }

                    }


                    // Runs after either outcome, so one digit is enough to close the screen;
                    // onDestroy then cancels the runnable and turns the torch off.
                    finish();
                    Bungee.slideLeft(FlashlightTestActivity.this);

                }
            }
        });



        // Two-phase loop posted every 1000 ms. An on-phase turns the torch on and increments
        // count; an off-phase turns it off and checks count. For number 3, the torch is on at 1 s,
        // 3 s and 5 s, and the loop stops after the off-phase at 6 s.
        runnable = new Runnable() {

            @Override
            public void run() {

                // The phase is chosen by isFlashOn, which turnOnFlash and turnOffFlash update.
                if (isFlashOn) {
                    turnOffFlash();
                    // The next run is posted before the count check, so by default the loop
                    // continues. When the count is reached, the removeCallbacks call just after it
                    // cancels this fresh post; removing before posting would leave the new post
                    // alive.
                    handler.postDelayed(this, 1000);

                    // count reaches number only after number on-phases. Checking in the off-phase
                    // ensures the last blink has ended before the loop stops.
                    if(count==number){
                        handler.removeCallbacks(runnable);
                        // The panels switch only while the first one is still expanded.
                        if (expandableLayoutFirst.isExpanded()){
                            expandableLayoutFirst.collapse();
                            expandableLayoutSecond.expand();
                        }
                    }

                } else {
                    // turnOnFlash sets isFlashOn even when no light is produced, so the loop still
                    // alternates and count still reaches number.
                    turnOnFlash();
                    // count rises once per on-phase, so it equals the number of blinks shown when
                    // the matching off-phase runs.
                    count++;
                    handler.postDelayed(this, 1000);
                }

            }
        };

        // The first run starts one second after onCreate with isFlashOn false, so it is an
        // on-phase.
        handler.postDelayed(runnable, 1000);

    }


    /**
     * Returns an int from minimum up to maximum − 1. Math.random() lies in [0, 1), the product in
     * [0, maximum − minimum), and the int cast truncates. With maximum equal to minimum, the
     * result is minimum.
     */
    public int getRandomInteger(int maximum, int minimum){
        // Example for (10, 1): the range is 9, the product lies in [0, 9), the cast gives 0–8, and
        // adding 1 gives 1–9.
        return ((int) (Math.random()*(maximum - minimum))) + minimum;
    }


    /**
     * Guarded by isFlashOn so repeated calls do nothing. On the legacy path it returns early
     * after setting isFlashOn when the camera could not be opened, so the blink timing and count
     * continue without visible light.
     */
    private void turnOnFlash() {

        // Has no effect if the torch is already on, so a repeated call neither re-applies torch
        // mode nor restarts the preview.
        if (isFlashOn == false) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                try {
                    // Any exception from setTorchMode is caught and printed, and isFlashOn is
                    // still set after the try, so the blink count advances even with no light.
                    camManager.setTorchMode(cameraId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                if (camera == null || cameraParams == null) {
                    isFlashOn = true;
                    return;
                }

                // Parameters are read again from the camera, replacing the copy taken in
                // getCamera, and written back with only the flash mode changed to torch.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                // The preview starts after the torch mode is applied. turnOffFlash stops it after
                // setting the mode to off, keeping the two calls paired for each blink.
                camera.startPreview();

            }
            // Set whether or not the camera2 call succeeded.
            isFlashOn = true;
        }

    }

    /**
     * Mirror of turnOnFlash. It acts only when isFlashOn is true, and on the legacy path with no
     * open camera it only clears the flag, so the loop's alternation continues.
     */
    private void turnOffFlash() {

        if (isFlashOn) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                try {
                    // As when turning on, a thrown exception is printed and the flag is still
                    // cleared below.
                    camManager.setTorchMode(cameraId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                if (camera == null || cameraParams == null) {
                    isFlashOn = false;
                    return;
                }

                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                // stopPreview runs after the mode returns to off, matching the startPreview in
                // turnOnFlash.
                camera.stopPreview();

            }
            isFlashOn = false;
        }

    }

    /**
     * Opens the default legacy camera, and only while camera is null, so a second call does not
     * open it again. A RuntimeException from open or getParameters is swallowed. If getParameters
     * fails after open, camera is set but cameraParams stays null, which the flash methods treat
     * like no camera.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                e.toString();
            }
        }
    }


    /**
     * Rebuilds today's stored record from every test's preference value, not only the flashlight
     * one. It writes only when the stored TODAY_DATE equals the current date. For each test,
     * "done" adds one to pass and adds its weight to a category score, "fail" adds one to fail and
     * nothing to the score, and any other value counts as neither. Weights within a category are
     * split among the tests the device's detected hardware allows, for example 25 for each of the
     * four audio tests.
     */
    public void databaseRecord() {

        // This stored date is also the key for CheckTodayRecordExist and for the final update or
        // insert.
        String todaydate = TestPreference.getTodayDate("TODAY_DATE", FlashlightTestActivity.this);

        // Called for its effect on the static current_date compared next; any return value is not
        // used.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // The comparison ignores case and trims current_date. With no match, the method ends
        // without touching the database.
        if (todaydate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            // Read before the scores are computed; it decides between update and insert at the
            // end.
            boolean record = dbHelp.CheckTodayRecordExist(todaydate);

            // Each test's stored string. Only "done" and "fail" affect the counts and scores
            // below.
            String touchScreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", FlashlightTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER", FlashlightTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", FlashlightTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", FlashlightTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", FlashlightTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", FlashlightTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION", FlashlightTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", FlashlightTestActivity.this);
            String wifiTest = TestPreference.getWifiTest("WIFI", FlashlightTestActivity.this);
            String bluetoothTest = TestPreference.getBluetoothTest("BLUETOOTH", FlashlightTestActivity.this);
            String cellularTest = TestPreference.getCellularTest("CELLULAR", FlashlightTestActivity.this);
            String gpsTest = TestPreference.getGpsTest("GPS", FlashlightTestActivity.this);
            String lightSensor = TestPreference.getLightTest("LIGHT", FlashlightTestActivity.this);
            String charger = TestPreference.getChargerTest("CHARGER", FlashlightTestActivity.this);
            String hardwareButtons = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", FlashlightTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION", FlashlightTestActivity.this);
            String proximity = TestPreference.getProximityTest("PROXIMITY", FlashlightTestActivity.this);
            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", FlashlightTestActivity.this);
            String frontCamera = TestPreference.getFrontcameraTest("FRONTCAMERA", FlashlightTestActivity.this);
            String backCamera = TestPreference.getBackcameraTest("BACKCAMERA", FlashlightTestActivity.this);
            String flashlight = TestPreference.getFlashlightTest("FLASHLIGHT", FlashlightTestActivity.this);
            // The divisor for the percentage. It must be non-zero, or the integer division throws
            // ArithmeticException. For example, pass 17 and total 22 give 1700 / 22 = 77, with the
            // fraction truncated.
            int total = TestPreference.getTotalNoOfTests("NO_OF_TESTS", FlashlightTestActivity.this);
            // pass and fail count only the tests the branches below include. For example, the
            // fingerprint result below API 23, or Bluetooth with no adapter, is left out of both.
            int pass = 0, fail = 0;


            // One score per category, each built from weights that add to 100 when every included
            // test passes.
            int touchscreenNo = 0, audioNo = 0, motionSensorsNo = 0, connectivity = 0, hardwareNo = 0, cameraNo = 0;

            // Touchscreen is the only test in its category, so a pass scores the full 100.
            if(touchScreen.equals("done")){

                pass = pass+1;
                touchscreenNo = 100;

            } else if(touchScreen.equals("fail")){

                fail = fail+1;
                touchscreenNo = 0;

            }


            // Audio uses four equal weights of 25: speaker, microphone, headphone and earpiece all
            // passing give 100, and three passes give 75.
            if(speaker.equals("done")){

                pass = pass+1;
                audioNo = audioNo+25;

            } else if(speaker.equals("fail")){

                fail = fail+1;
                audioNo = audioNo+0;

            }


            if(microphone.equals("done")){

                pass = pass+1;
                audioNo = audioNo+25;

            } else if(microphone.equals("fail")){

                fail = fail+1;
                audioNo = audioNo+0;

            }


            if(headphone.equals("done")){

                pass = pass+1;
                audioNo = audioNo+25;

            } else if(headphone.equals("fail")){

                fail = fail+1;
                audioNo = audioNo+0;

            }


            if(earpiece.equals("done")){

                pass = pass+1;
                audioNo = audioNo+25;

            } else if(earpiece.equals("fail")){

                fail = fail+1;
                audioNo = audioNo+0;

            }



            // Sensor presence selects the motion weights; getDefaultSensor returns null for a
            // sensor type the device lacks.
            SensorManager mSensorManager;
            Sensor accelerometerSensor, rotationSensor, gyroscopeSensor;

            // One SensorManager serves both the motion check here and the light and proximity
            // check further down.
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            rotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            gyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);



            // success! we have an accelerometer, rotation, gyroscope

            if (accelerometerSensor != null && rotationSensor != null && gyroscopeSensor != null) {
                // All three sensors present: 33 + 33 + 34 = 100, with the extra point on the
                // gyroscope.
                if (accelerometer.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 33;

                } else if (accelerometer.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }


                if (rotation.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 33;

                } else if (rotation.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }


                if (gyroscope.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 34;

                } else if (gyroscope.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }
            }



            // fail! we dont have an accelerometer & rotation

            else if (accelerometerSensor == null && rotationSensor == null) {

                // Only the gyroscope remains, so it carries the whole 100.
                if (gyroscope.equals("done")) {

                    // Also reached when all three sensors are missing, because this branch is
                    // checked before the other missing-sensor cases.
                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 100;

                } else if (gyroscope.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }



            // fail! we dont have an accelerometer & gyroscope

            else if (accelerometerSensor == null && gyroscopeSensor == null) {

                // Only the rotation vector sensor remains here, so it carries the full 100.
                if (rotation.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 100;

                } else if (rotation.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }



            // fail! we dont have a rotation & gyroscope

            else if (rotationSensor == null && gyroscopeSensor == null) {

                // Only the accelerometer remains, so it carries the full 100.
                if (accelerometer.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo + 100;

                } else if (accelerometer.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }



            // fail! we dont have an accelerometer

            else if (accelerometerSensor == null) {

                // Accelerometer missing, rotation and gyroscope present: 50 each.
                if (rotation.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (rotation.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }



                if (gyroscope.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (gyroscope.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }



            // fail! we dont have a rotation

            else if (rotationSensor == null){

                // Rotation missing, accelerometer and gyroscope present: 50 each.
                if (accelerometer.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (accelerometer.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }


                if (gyroscope.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (gyroscope.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }



            // fail! we dont have a gyroscope

            else if (gyroscopeSensor == null) {

                // Gyroscope missing: accelerometer and rotation take 50 each. By this point at
                // most one sensor is absent, since every two-missing case matched earlier.
                if (accelerometer.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (accelerometer.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }


                if (rotation.equals("done")) {

                    pass = pass + 1;
                    motionSensorsNo = motionSensorsNo+50;

                } else if (rotation.equals("fail")) {

                    fail = fail + 1;
                    motionSensorsNo = motionSensorsNo + 0;

                }

            }




            // getDefaultAdapter returns null when the device has no Bluetooth. In that case the
            // Bluetooth result is ignored, and wifi, GPS and cellular share 33 + 33 + 34.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Device does not support Bluetooth
            if(mBluetoothAdapter == null){

                /* does not have Bluetooth chip, skip test */

                if(wifiTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+33;

                } else if(wifiTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }


                if(gpsTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+33;

                } else if(gpsTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }

                if(cellularTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+34;

                } else if(cellularTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }

            }


            else if(mBluetoothAdapter != null){

                // With an adapter, the four connectivity tests weigh 25 each, Bluetooth included.
                if(wifiTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+25;

                } else if(wifiTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }


                if(gpsTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+25;

                } else if(gpsTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }


                if(bluetoothTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+25;

                } else if(bluetoothTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }


                if(cellularTest.equals("done")){

                    pass = pass+1;
                    connectivity = connectivity+25;

                } else if(cellularTest.equals("fail")){

                    fail = fail+1;
                    connectivity = connectivity+0;

                }


            }



            // Light and proximity presence, plus fingerprint hardware on API 23 and up, select the
            // hardware weights.
            Sensor lightsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);


            /*** Below is for all SDK 22 and lower ***/

            // Below Marshmallow, so have no need for fingerprint
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {


                // success! we have light & proximity

                if (lightsensor != null && proximitySensor != null) {

                    // Below API 23 the fingerprint result is never scored. With both sensors
                    // present, five tests take 20 each.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have light & proximity

                else if (lightsensor == null && proximitySensor == null) {

                    // Neither sensor present: charger 33, buttons 33, vibration 34.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 33;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 33;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 34;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have a light sensor

                else if (lightsensor == null) {

                    // Light missing but proximity present, since both-missing matched earlier:
                    // four tests at 25.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have a proximity sensor

                else if (proximitySensor == null) {

                    // Only proximity missing: light, charger, buttons and vibration at 25 each.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }

            }




            /*** Below is for SDK 23 and higher ***/

            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                // Fingerprint hardware counts as present only if the service exists and reports
                // detected hardware.
                FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

                // this device has a fingerprint id
                boolean mFingerPrintExist = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();



                // success! we have light, proximity & fingerprint

                if (lightsensor != null && proximitySensor != null && mFingerPrintExist == true) {

                    // All three present: six tests whose weights 17, 16, 17, 17, 16 and 17 add to
                    // 100.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 17;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 16;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 17;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 17;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 16;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }


                    if (fingerprint.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 17;

                    } else if (fingerprint.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have any of light, proximity & fingerprint

                else if (lightsensor == null && proximitySensor == null && mFingerPrintExist == false) {

                    // None of the three present: charger 33, buttons 33 and vibration 34.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 33;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 33;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 34;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have light & proximity

                else if (lightsensor == null && proximitySensor == null) {

                    // Light and proximity missing. Fingerprint must be present here, because the
                    // all-missing case matched earlier, so it joins charger, buttons and vibration
                    // at 25 each.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (fingerprint.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (fingerprint.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have light & fingerprint scanner

                else if (lightsensor == null && mFingerPrintExist == false) {

                    // Light and fingerprint missing, proximity present: charger, buttons,
                    // vibration and proximity at 25 each.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have proximity & fingerprint scanner

                else if (proximitySensor == null && mFingerPrintExist == false) {

                    // Proximity and fingerprint missing, light present: light, charger, buttons
                    // and vibration at 25 each.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 25;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have a light sensor

                else if(lightsensor == null) {

                    // Only light missing, with proximity and fingerprint present: five tests at
                    // 20, fingerprint included.
                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (fingerprint.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (fingerprint.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have a proximity sensor

                else if(proximitySensor == null) {

                    // Only proximity missing: light, charger, buttons, vibration and fingerprint
                    // at 20 each.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (fingerprint.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (fingerprint.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }



                // fail! we dont have a fingerprint scanner

                else if(mFingerPrintExist == true) {

                } else {

                    // Reached with light and proximity present and no fingerprint hardware: five
                    // tests at 20 each, fingerprint left out.
                    if (lightSensor.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (lightSensor.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (charger.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (charger.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (hardwareButtons.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (hardwareButtons.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (vibration.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (vibration.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                    if (proximity.equals("done")) {

                        pass = pass + 1;
                        hardwareNo = hardwareNo + 20;

                    } else if (proximity.equals("fail")) {

                        fail = fail + 1;
                        hardwareNo = hardwareNo + 0;

                    }

                }


            }




            // Flash presence decides whether the flashlight result is scored at all.
            boolean hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if(!hasFlash){

                // Without flash, front and back cameras take 50 each: both passing give 100, only
                // the back one gives 50.
                if (frontCamera.equals("done")) {

                    pass = pass + 1;
                    cameraNo = cameraNo + 50;

                } else if (frontCamera.equals("fail")) {

                    fail = fail + 1;
                    cameraNo = cameraNo + 0;

                }

                if (backCamera.equals("done")) {

                    pass = pass + 1;
                    cameraNo = cameraNo + 50;

                } else if (backCamera.equals("fail")) {

                    fail = fail + 1;
                    cameraNo = cameraNo + 0;

                }

            }else if(hasFlash){

                // With flash: front 33, back 33 and flashlight 34. The flashlight value read above
                // is the one this activity has just stored.
                if (frontCamera.equals("done")) {

                    pass = pass + 1;
                    cameraNo = cameraNo + 33;

                } else if (frontCamera.equals("fail")) {

                    fail = fail + 1;
                    cameraNo = cameraNo + 0;

                }

                if (backCamera.equals("done")) {

                    pass = pass + 1;
                    cameraNo = cameraNo + 33;

                } else if (backCamera.equals("fail")) {

                    fail = fail + 1;
                    cameraNo = cameraNo + 0;

                }

                if (flashlight.equals("done")) {

                    pass = pass + 1;
                    cameraNo = cameraNo + 34;

                } else if (flashlight.equals("fail")) {

                    fail = fail + 1;
                    cameraNo = cameraNo + 0;

                }

            } else {

            }


            // calculating grade percentage
            int percentage = (pass*100)/total;

            // An existing row for todaydate is updated; otherwise a new one is inserted. Both
            // calls take the same scores, results and counts in the same order, and the update
            // receives the date twice.
            if(record) {

                dbHelp.updateTestRecord(todaydate, todaydate, touchscreenNo, touchScreen, audioNo, speaker, earpiece, microphone,
                        headphone, motionSensorsNo, accelerometer, rotation,  gyroscope, connectivity,
                        wifiTest, bluetoothTest, cellularTest, gpsTest, hardwareNo, lightSensor,
                        charger, hardwareButtons, vibration, proximity, fingerprint, cameraNo, frontCamera,
                        backCamera, flashlight, total, pass, fail, percentage);

            } else {

                dbHelp.insertTestRecord(todaydate, touchscreenNo, touchScreen, audioNo, speaker, earpiece, microphone,
                        headphone, motionSensorsNo, accelerometer, rotation, gyroscope, connectivity,
                        wifiTest, bluetoothTest, cellularTest, gpsTest, hardwareNo, lightSensor,
                        charger, hardwareButtons, vibration, proximity, fingerprint, cameraNo, frontCamera,
                        backCamera, flashlight, total, pass, fail, percentage);

            }



        }


    }



    /**
     * Teardown order matters: cancel the runnable, switch the torch off, then release the legacy
     * camera and clear the field.
     */
    @Override
    protected void onDestroy() {
        // Cancelled first so no queued on-phase can relight the torch after it is switched off.
        handler.removeCallbacks(runnable);
        // turnOffFlash acts only if isFlashOn is true, so a torch that is already off is left
        // alone.
        turnOffFlash();
        // Only the legacy path holds a Camera. On API 23 and up, camera stays null and nothing is
        // released here.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    /**
     * Back needs two presses. The first shows a toast and arms backpress; the second stops the
     * loop and closes this screen and the intro screen without recording any result.
     */
    @Override
    public void onBackPressed() {

        if (backpress) {

            // Stops the blink loop before finishing, since finish alone leaves it pending until
            // onDestroy.
            handler.removeCallbacks(runnable);
            FlashlightTestActivity.this.finish();
            Bungee.slideLeft(FlashlightTestActivity.this);

            // The flashlight intro screen is closed only when its static reference is non-null.
            if(StartFlashlightTestActivity.startFlashlightTestActivity!=null) {
                StartFlashlightTestActivity.startFlashlightTestActivity.finish();
                Bungee.slideLeft(FlashlightTestActivity.this);
            }
            // Cleared before the default back handling so the flag does not stay armed.
            backpress = false;
            super.onBackPressed();

        } else {

            // No timer clears backpress after this toast, so the next back press, at any later
            // time, stops the test.
            QuaranorClass.ShowInfoToast(FlashlightTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;

        }
    }
}
