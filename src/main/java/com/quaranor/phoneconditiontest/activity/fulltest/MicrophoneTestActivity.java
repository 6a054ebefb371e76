/*
 * Runs the microphone step of the phone condition test: it opens the system speech recognizer,
 * asks the user to say "Hi", and grades the reply as a pass when the transcription contains that
 * word. onCreate starts the recognizer, and onActivityResult grades what comes back. A cancelled
 * recognizer or a back press goes through onBackPressed and is graded as a fail. Every graded
 * outcome follows the same order: close the static StartMicrophoneTestActivity instance, open
 * ResultTestActivity, update SoundTestActivity's static views when that activity is alive, save
 * the outcome in TestPreference, then call databaseRecord. databaseRecord reads every stored test
 * result back, weights each one by the hardware this device has, and inserts or updates today's
 * summary row through DbHelper.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.util.ArrayList;
import java.util.Locale;

import spencerstudios.com.bungeelib.Bungee;

/**
 * One screen whose layout stays behind the recognizer dialog; all of its state is the four fields
 * below, set in onCreate.
 */
public class MicrophoneTestActivity extends AppCompatActivity {
    /**
     * Request code given to startActivityForResult. The switch in onActivityResult has only this
     * case, so a result under any other request code is ignored.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Created in onCreate. databaseRecord uses it to check for, insert and update the summary row
     * for the stored date.
     */
    private DbHelper dbHelp;
    /**
     * The microphone flag saved by an earlier run: this class writes true on a pass and false on a
     * fail. It only picks which copy of the grading code runs.
     */
    boolean testmicrophone;
    /**
     * The "Test mode" extra this screen was started with. It is forwarded unchanged to
     * ResultTestActivity on every outcome, and is null when the extra was absent.
     */
    String testmode;

    /**
     * Loads the saved flag, prepares the database helper and launches the speech recognizer at
     * once, so the user never interacts with this layout directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone_test);
        // Read before the recognizer starts, so it reflects an earlier run, never the current one.
        testmicrophone = TestPreference.getMicrophoneTestBoolean("MICROPHONE_BOOLEAN", MicrophoneTestActivity.this);
        dbHelp = new DbHelper(this);
        testmode = getIntent().getStringExtra("Test mode");
        // The free-form model and the default locale ask the recognizer for ordinary speech in the
        // device language. The prompt text is what the recognizer shows while listening.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say 'Hi'");
        try {
            // The recognizer's answer arrives later in onActivityResult, tagged with
            // REQ_CODE_SPEECH_INPUT.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            // When no app handles speech recognition, only a toast appears. Nothing is stored and
            // this screen stays open, so leaving it with back goes through onBackPressed and
            // records a fail.
            QuaranorClass.ShowErrorToast(MicrophoneTestActivity.this, "Sorry! Your device doesn't support speech input!");
        }
    }

    /**
     * Grades the recognizer's reply. RESULT_OK with data leads to a pass or a fail, and
     * RESULT_CANCELED is handled as a back press. Any other result code, or RESULT_OK with null
     * data, does nothing and leaves this screen open with no result stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    // Only the first, most likely transcription is compared. It passes when it
                    // holds the word "hi" in any case, so "Hi" and "hi there" pass too. An empty
                    // result list would throw on get(0).
                    ArrayList<String> resultText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // (?is) makes the match ignore case and lets the dot cross line breaks. The \b
                    // on both sides requires "hi" to stand as a whole word. So "this" and "chip"
                    // fail, while "Hi, hello" and "hi-fi" pass.
                    boolean saidHi = resultText.get(0).matches("(?is).*\\bhi\\b.*");

                    // Both values of testmicrophone lead to the same pass and fail steps, so any
                    // change to that handling has to be made in both copies.
                    if (!testmicrophone) {
                        if (saidHi) {
                            // Closes the screen that launched this test through its static
                            // instance. That removes it from the back stack before the result
                            // screen opens.
                            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
                            // Each Bungee call sets the slide animation for the screen change made
                            // just before it.
                            Bungee.slideLeft(this);
                            // The result screen gets three extras: "Activity" set to "Microphone",
                            // "Result" set to "Test pass" or "Test fail", and the forwarded test
                            // mode.
                            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
                            i.putExtra("Activity", "Microphone");
                            i.putExtra("Result", "Test pass");
                            i.putExtra("Test mode", testmode);
                            startActivity(i);
                            Bungee.slideRight(this);
                            // SoundTestActivity's icon and labels are static fields, touched only
                            // while its static instance is non-null. A pass shows the pass label
                            // and hides both fail views.
                            if (SoundTestActivity.soundTestActivity != null) {
                                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultFail.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultPass.setVisibility(View.VISIBLE);
                            }
                            // The boolean is what onCreate will read as testmicrophone on the next
                            // run. The "done" string is what databaseRecord counts as a microphone
                            // pass, worth 25 Audio points.
                            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, MicrophoneTestActivity.this);
                            TestPreference.setMicrophoneTest("MICROPHONE", "done", MicrophoneTestActivity.this);
                            databaseRecord();
                        } else if (!saidHi) {
                            // The fail path mirrors the pass path: "Test fail" is sent, the fail
                            // icon and label are shown, the flag is cleared and MICROPHONE becomes
                            // "fail".
                            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
                            Bungee.slideLeft(this);
                            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
                            i.putExtra("Activity", "Microphone");
                            i.putExtra("Result", "Test fail");
                            i.putExtra("Test mode", testmode);
                            startActivity(i);
                            Bungee.slideRight(this);
                            if (SoundTestActivity.soundTestActivity != null) {
                                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.VISIBLE);
                                SoundTestActivity.microphoneResultPass.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultFail.setVisibility(View.VISIBLE);
                            }
                            // Saved before databaseRecord runs. The "fail" string adds one to
                            // FailCount there and adds no Audio points.
                            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, MicrophoneTestActivity.this);
                            TestPreference.setMicrophoneTest("MICROPHONE", "fail", MicrophoneTestActivity.this);
                            databaseRecord();
                        }
                    } else if (testmicrophone) {
                        if (saidHi) {
                            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
                            Bungee.slideLeft(this);
                            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
                            i.putExtra("Activity", "Microphone");
                            i.putExtra("Result", "Test pass");
                            i.putExtra("Test mode", testmode);
                            startActivity(i);
                            Bungee.slideRight(this);
                            if (SoundTestActivity.soundTestActivity != null) {
                                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultFail.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultPass.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", true, MicrophoneTestActivity.this);
                            TestPreference.setMicrophoneTest("MICROPHONE", "done", MicrophoneTestActivity.this);
                            databaseRecord();
                        } else if (!saidHi) {
                            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
                            Bungee.slideLeft(this);
                            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
                            i.putExtra("Activity", "Microphone");
                            i.putExtra("Result", "Test fail");
                            i.putExtra("Test mode", testmode);
                            startActivity(i);
                            Bungee.slideRight(this);
                            if (SoundTestActivity.soundTestActivity != null) {
                                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.VISIBLE);
                                SoundTestActivity.microphoneResultPass.setVisibility(View.INVISIBLE);
                                SoundTestActivity.microphoneResultFail.setVisibility(View.VISIBLE);
                            }
                            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, MicrophoneTestActivity.this);
                            TestPreference.setMicrophoneTest("MICROPHONE", "fail", MicrophoneTestActivity.this);
                            databaseRecord();
                        }
                    }

                    // Runs after any graded OK result. This screen closes, and the result screen
                    // opened above stays in front.
                    finish();
                    Bungee.slideLeft(this);
                } else if (resultCode == RESULT_CANCELED) {
                    this.onBackPressed();
                }
            }
            break;
        }
    }

    /**
     * Rebuilds today's summary row from every test result stored in TestPreference, not just the
     * microphone one. That is why it must run after the microphone result has been written to
     * preferences. Each group score (Touch, Audio, Motion, Connectivity, Hardware, Camera) splits 100
     * points among the tests that apply to this device's hardware. A result of "done" adds its
     * share and bumps PassCount, "fail" adds nothing and bumps FailCount, and any other value is
     * left out of both counts.
     */
    public void databaseRecord() {
        // Group scores, each from 0 to 100. Touch is assigned in every branch below. The other
        // groups start at 0 and only grow by the shares of tests marked "done".
        int Touch, Camera, Connectivity, Motion, Audio, Hardware;
        // TestCount comes from preferences and is not derived from the results counted here.
        int TestCount = 0, FailCount = 0, PassCount = 0, OutOfHundred = 0;

        // The stored TODAY_DATE is the key of the summary row written at the end.
        String fetchdate = TestPreference.getTodayDate("TODAY_DATE", MicrophoneTestActivity.this);
        // Runs before PhoneConditionTestAppHelper.current_date is read on the next line.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        // The row is written only when the stored date equals current_date. The comparison ignores
        // case, and only current_date is trimmed. On any mismatch the method ends without writing
        // anything.
        if (fetchdate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            // Checked before scoring. The answer later picks between updating the existing row for
            // this date and inserting a new one.
            boolean datePresent = dbHelp.CheckTodayRecordExist(fetchdate);

            // All twenty-one results are read, even for tests that the hardware checks below leave
            // out of the score. Every one is still written to the database as its raw string.
            String touchScreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", MicrophoneTestActivity.this);
            String speaker = TestPreference.getSpeakerTest("SPEAKER", MicrophoneTestActivity.this);
            String earpiece = TestPreference.getEarpieceTest("EARPIECE", MicrophoneTestActivity.this);
            String microphone = TestPreference.getMicrophoneTest("MICROPHONE", MicrophoneTestActivity.this);
            String headphone = TestPreference.getHeadphoneTest("HEADPHONE", MicrophoneTestActivity.this);
            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER", MicrophoneTestActivity.this);
            String rotation = TestPreference.getRotationTest("ROTATION", MicrophoneTestActivity.this);
            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", MicrophoneTestActivity.this);
            String wifi = TestPreference.getWifiTest("WIFI", MicrophoneTestActivity.this);
            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH", MicrophoneTestActivity.this);
            String cellular = TestPreference.getCellularTest("CELLULAR", MicrophoneTestActivity.this);
            String gps = TestPreference.getGpsTest("GPS", MicrophoneTestActivity.this);
            String lightsensor = TestPreference.getLightTest("LIGHT", MicrophoneTestActivity.this);
            String chargesensor = TestPreference.getChargerTest("CHARGER", MicrophoneTestActivity.this);
            String hardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", MicrophoneTestActivity.this);
            String vibration = TestPreference.getVibrationTest("VIBRATION", MicrophoneTestActivity.this);
            String proximitysensor = TestPreference.getProximityTest("PROXIMITY", MicrophoneTestActivity.this);
            String fingerprintsensor = TestPreference.getFingerprintTest("FINGERPRINT", MicrophoneTestActivity.this);
            String frontCamera = TestPreference.getFrontcameraTest("FRONTCAMERA", MicrophoneTestActivity.this);
            String backCamera = TestPreference.getBackcameraTest("BACKCAMERA", MicrophoneTestActivity.this);
            String flash = TestPreference.getFlashlightTest("FLASHLIGHT", MicrophoneTestActivity.this);
            // The stored total number of tests, used below as the divisor for OutOfHundred.
            TestCount = TestPreference.getTotalNoOfTests("NO_OF_TESTS", MicrophoneTestActivity.this);

            //Touch screen
            if (touchScreen.equals("done")) {
                // Touch has one test, so a pass gives the full 100 and any other value gives 0.
                PassCount = PassCount + 1;
                Touch = 100;
            } else if (touchScreen.equals("fail")) {
                Touch = 0;
                FailCount = FailCount + 1;
            } else Touch = 0;

            //Audio
            Audio = 0;
            // Audio always splits its points 25 each over four tests, whatever hardware exists.
            // Example: speaker and microphone "done", headphone "fail", earpiece unset gives Audio
            // 50, PassCount up by 2 and FailCount up by 1.
            if (speaker.equals("done")) {
                Audio = Audio + 25;
                PassCount = PassCount + 1;
            } else if (speaker.equals("fail")) {
                Audio = Audio + 0;
                FailCount = FailCount + 1;
            }

            // The microphone value here is the one the caller saved just before calling this
            // method.
            if (microphone.equals("done")) {
                Audio = Audio + 25;
                PassCount = PassCount + 1;
            } else if (microphone.equals("fail")) {
                Audio = Audio + 0;
                FailCount = FailCount + 1;
            }

            if (headphone.equals("done")) {
                Audio = Audio + 25;
                PassCount = PassCount + 1;
            } else if (headphone.equals("fail")) {
                Audio = Audio + 0;
                FailCount = FailCount + 1;
            }

            if (earpiece.equals("done")) {
                Audio = Audio + 25;
                PassCount = PassCount + 1;
            } else if (earpiece.equals("fail")) {
                Audio = Audio + 0;
                FailCount = FailCount + 1;
            }

            //Motion
            Motion = 0;
            // Motion weights depend on which of the three motion sensors getDefaultSensor finds. A
            // missing sensor comes back null, its test is dropped, and the remaining tests share
            // the 100 points.
            SensorManager checksensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor accel = checksensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotationSensor = checksensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyro = checksensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // All three sensors present: accelerometer 33, rotation 33 and gyroscope 34, so three
            // passes make exactly 100.
            if (accel != null && rotationSensor != null && gyro != null) {
                if (accelerometer.equals("done")) {
                    Motion = Motion + 33;
                    PassCount = PassCount + 1;
                } else if (accelerometer.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }

                if (rotation.equals("done")) {
                    Motion = Motion + 33;
                    PassCount = PassCount + 1;
                } else if (rotation.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }

                if (gyroscope.equals("done")) {
                    Motion = Motion + 34;
                    PassCount = PassCount + 1;
                } else if (gyroscope.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (accel == null && rotationSensor == null) {
                if (gyroscope.equals("done")) {
                    Motion = Motion + 100;
                    PassCount = PassCount + 1;
                } else if (gyroscope.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (accel == null && gyro == null) {
                if (rotation.equals("done")) {
                    Motion = Motion + 100;
                    PassCount = PassCount + 1;
                } else if (rotation.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (rotationSensor == null && gyro == null) {
                if (accelerometer.equals("done")) {
                    Motion = Motion + 100;
                    PassCount = PassCount + 1;
                } else if (accelerometer.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (accel == null) {
                if (rotation.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (rotation.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }

                if (gyroscope.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (gyroscope.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (rotationSensor == null) {
                if (accelerometer.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (accelerometer.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }

                if (gyroscope.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (gyroscope.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else if (gyro == null) {
                if (accelerometer.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (accelerometer.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }

                if (rotation.equals("done")) {
                    Motion = Motion + 50;
                    PassCount = PassCount + 1;
                } else if (rotation.equals("fail")) {
                    Motion = Motion + 0;
                    FailCount = FailCount + 1;
                }
            } else Motion = 0;

            //Connectivity
            Connectivity = 0;
            // Connectivity weighting turns on whether a default Bluetooth adapter exists. Without
            // one, the bluetooth result is ignored, and wifi, GPS and cellular get 33, 33 and 34.
            BluetoothAdapter checkbluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (checkbluetoothAdapter == null) {
                if (wifi.equals("done")) {
                    Connectivity = Connectivity + 33;
                    PassCount = PassCount + 1;
                } else if (wifi.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }

                if (gps.equals("done")) {
                    Connectivity = Connectivity + 33;
                    PassCount = PassCount + 1;
                } else if (gps.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }

                if (cellular.equals("done")) {
                    Connectivity = Connectivity + 34;
                    PassCount = PassCount + 1;
                } else if (cellular.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }
            } else if (checkbluetoothAdapter != null) {
                if (wifi.equals("done")) {
                    Connectivity = Connectivity + 25;
                    PassCount = PassCount + 1;
                } else if (wifi.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }

                if (gps.equals("done")) {
                    Connectivity = Connectivity + 25;
                    PassCount = PassCount + 1;
                } else if (gps.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }

                if (bluetooth.equals("done")) {
                    Connectivity = Connectivity + 25;
                    PassCount = PassCount + 1;
                } else if (bluetooth.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }

                if (cellular.equals("done")) {
                    Connectivity = Connectivity + 25;
                    PassCount = PassCount + 1;
                } else if (cellular.equals("fail")) {
                    Connectivity = Connectivity + 0;
                    FailCount = FailCount + 1;
                }
            } else Connectivity = 0;

            //Hardware
            Hardware = 0;
            // In every case, the light and proximity sensors, plus fingerprint hardware on M and
            // later, decide which hardware tests count. Charger, hardware button and vibration
            // count in every case.
            Sensor light = checksensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximity = checksensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // FingerprintManager is an API 23 class, so on older releases the fingerprint result
            // is read and stored but never scored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Both sensors present before M: five tests at 20 each.
                if (light != null && proximity != null) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null && proximity == null) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 33;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 33;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 34;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (proximity == null) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else Hardware = 0;
            } else {
                // A null manager, or one that reports no hardware, is treated as no fingerprint
                // reader.
                FingerprintManager checkfingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                boolean isFingerprint = checkfingerprintManager != null && checkfingerprintManager.isHardwareDetected();
                // Light, proximity and fingerprint all present: six tests with weights 17, 16, 17,
                // 17, 16 and 17, which add up to 100.
                if (light != null && proximity != null && isFingerprint) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 17;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 16;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 17;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 17;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 16;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (fingerprintsensor.equals("done")) {
                        Hardware = Hardware + 17;
                        PassCount = PassCount + 1;
                    } else if (fingerprintsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null && proximity == null && !isFingerprint) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 33;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 33;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 34;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null && proximity == null) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (fingerprintsensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (fingerprintsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null && !isFingerprint) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (proximity == null && !isFingerprint) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 25;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (light == null) {
                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (fingerprintsensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (fingerprintsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (proximity == null) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (fingerprintsensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (fingerprintsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (!isFingerprint) {
                    if (lightsensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (lightsensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (chargesensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (chargesensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (vibration.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (vibration.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }

                    if (proximitysensor.equals("done")) {
                        Hardware = Hardware + 20;
                        PassCount = PassCount + 1;
                    } else if (proximitysensor.equals("fail")) {
                        Hardware = Hardware + 0;
                        FailCount = FailCount + 1;
                    }
                } else if (isFingerprint) {
                    Hardware = 0;
                } else Hardware = 0;
            }

            //Camera

            Camera = 0;
            // Flash presence comes from the FEATURE_CAMERA_FLASH system feature. The front and
            // back camera results count in both branches.
            boolean hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // With a flash: front 33, back 33 and flash 34.
            if (hasFlash) {

                if (frontCamera.equals("done")) {
                    Camera = Camera + 33;
                    PassCount = PassCount + 1;
                } else if (frontCamera.equals("fail")) {
                    Camera = Camera + 0;
                    FailCount = FailCount + 1;
                }

                if (backCamera.equals("done")) {
                    Camera = Camera + 33;
                    PassCount = PassCount + 1;
                } else if (backCamera.equals("fail")) {
                    Camera = Camera + 0;
                    FailCount = FailCount + 1;
                }

                if (flash.equals("done")) {
                    Camera = Camera + 34;
                    PassCount = PassCount + 1;
                } else if (flash.equals("fail")) {
                    Camera = Camera + 0;
                    FailCount = FailCount + 1;
                }
            } else if (!hasFlash) {
                if (frontCamera.equals("done")) {
                    Camera = Camera + 50;
                    PassCount = PassCount + 1;
                } else if (frontCamera.equals("fail")) {
                    Camera = Camera + 0;
                    FailCount = FailCount + 1;
                }

                if (backCamera.equals("done")) {
                    Camera = Camera + 50;
                    PassCount = PassCount + 1;
                } else if (backCamera.equals("fail")) {
                    Camera = Camera + 0;
                    FailCount = FailCount + 1;
                }

            } else Camera = 0;

            // Integer division truncates. Example: 17 passes against a stored TestCount of 21
            // gives 1700 / 21 = 80, not 81.
            OutOfHundred = PassCount * 100 / TestCount;

            // An existing row for this date is updated; otherwise a new row is inserted with the
            // same values.
            if (datePresent) {
                // Both calls take the group scores, the raw result strings and the counts in the
                // same order. Only updateTestRecord takes the date a second time.
                dbHelp.updateTestRecord(fetchdate, fetchdate, Touch, touchScreen, Audio, speaker, earpiece, microphone, headphone, Motion, accelerometer, rotation, gyroscope, Connectivity, wifi, bluetooth, cellular, gps, Hardware, lightsensor, chargesensor, hardwarebutton, vibration, proximitysensor, fingerprintsensor, Camera, frontCamera, backCamera, flash, TestCount, PassCount, FailCount, OutOfHundred);
            } else {
                dbHelp.insertTestRecord(fetchdate, Touch, touchScreen, Audio, speaker, earpiece, microphone, headphone, Motion, accelerometer, rotation, gyroscope, Connectivity, wifi, bluetooth, cellular, gps, Hardware, lightsensor, chargesensor, hardwarebutton, vibration, proximitysensor, fingerprintsensor, Camera, frontCamera, backCamera, flash, TestCount, PassCount, FailCount, OutOfHundred);
            }
        }
    }

    /**
     * A back press, or a cancelled recognizer routed here, always stores and records a microphone
     * fail before this screen closes, whatever testmicrophone held.
     */
    @Override
    public void onBackPressed() {
        // Both branches carry out identical fail steps, so a change must be made in each.
        if (!testmicrophone) {
            // As in the graded paths, the launching screen is closed through its static instance
            // before the result screen opens.
            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
            Bungee.slideLeft(this);
            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
            i.putExtra("Activity", "Microphone");
            i.putExtra("Result", "Test fail");
            i.putExtra("Test mode", testmode);
            startActivity(i);
            Bungee.slideRight(this);
            // The fail icon and label are shown only while SoundTestActivity's static instance
            // exists.
            if (SoundTestActivity.soundTestActivity != null) {
                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.VISIBLE);
                SoundTestActivity.microphoneResultPass.setVisibility(View.INVISIBLE);
                SoundTestActivity.microphoneResultFail.setVisibility(View.VISIBLE);
            }
            // Saved before databaseRecord so that the new "fail" is the microphone value it
            // scores.
            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, MicrophoneTestActivity.this);
            TestPreference.setMicrophoneTest("MICROPHONE", "fail", MicrophoneTestActivity.this);
            databaseRecord();
        } else if (testmicrophone) {
            StartMicrophoneTestActivity.startMicrophoneTestActivity.finish();
            Bungee.slideLeft(this);
            Intent i = new Intent(MicrophoneTestActivity.this, ResultTestActivity.class);
            i.putExtra("Activity", "Microphone");
            i.putExtra("Result", "Test fail");
            i.putExtra("Test mode", testmode);
            startActivity(i);
            Bungee.slideRight(this);
            if (SoundTestActivity.soundTestActivity != null) {
                SoundTestActivity.imageViewTestMicrophoneFail.setVisibility(View.VISIBLE);
                SoundTestActivity.microphoneResultPass.setVisibility(View.INVISIBLE);
                SoundTestActivity.microphoneResultFail.setVisibility(View.VISIBLE);
            }
            TestPreference.setMicrophoneTestBoolean("MICROPHONE_BOOLEAN", false, MicrophoneTestActivity.this);
            TestPreference.setMicrophoneTest("MICROPHONE", "fail", MicrophoneTestActivity.this);
            databaseRecord();
        }
        // This screen is finished here with its own slide animation, ahead of the platform's
        // default back handling below.
        finish();
        Bungee.slideLeft(this);
        super.onBackPressed();
    }
}
