/*
 * Runs an earpiece check: it draws four random digits, has the text-to-speech engine write them
 * spoken into an audio file, plays that file on the voice-call stream through the earpiece, and
 * asks the user to key in what they heard. onCreate builds the number, prepares the file path and
 * wires the keypad, and onInit synthesizes the file and, after a fixed delay, plays it.
 * CustomTextWatcher keeps the answer as digits separated by spaces and calls checkResult. At seven
 * characters, checkResult stores pass or fail in TestPreference, has databaseRecord rebuild
 * today's score row, and hands over to StartQuickTestActivity for the next test. Audio mode,
 * speakerphone and call volume are saved before playback and put back by restoreAudio on
 * completion or in onDestroy.
 */
package com.quaranor.phoneconditiontest.activity.quicktest;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;
import com.quaranor.phoneconditiontest.service.QuickTestService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The activity is itself the TextToSpeech init listener, so the engine created in onCreate reports
 * back through onInit on this instance. Nothing is synthesized or played before that callback
 * arrives.
 */
public class EarpieceQuickTestActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Keypad cells: one per digit plus a clear cell. Each click appends or removes a single
     * character of editTextResult, and every change then passes through CustomTextWatcher.
     */
    RelativeLayout relativeLayoutClear, relativeLayout0, relativeLayout1, relativeLayout2, relativeLayout3
            , relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9;
    /**
     * Holds the user's answer. CustomTextWatcher rewrites it so that digits sit at even indexes
     * with one space between them, the same layout as speech.
     */
    EditText editTextResult;
    String testmode;
    private ExpandableLayout expandableLayoutFirst, expandableLayoutSecond;
    private TextToSpeech tts;
    private String TAG = "TTS";
    private String queuedText;
    private boolean initialized;
    /**
     * testearpiece is the earpiece flag read from TestPreference at start; the result-writing code
     * branches on it. backpress records whether Back has already been pressed once, so that the
     * second press ends the test.
     */
    boolean testearpiece,backpress=false;
    /**
     * Four digits, each from 1 to 9, for example "3728".
     */
    String number;
    Typeface font_type;
    HashMap<String, String> myHash = new HashMap<String, String>();
    TextView textViewClose, textViewRetry;
    /**
     * temp is the path that synthesizeToFile writes and MediaPlayer reads. speech is number with a
     * space between digits, for example "3 7 2 8", which is both the spoken text and the string
     * checkResult compares against.
     */
    String temp,speech;
    private DbHelper dbHelp;
    /**
     * Main-thread handler that runs the delayed playback. onDestroy clears its queue so that
     * playback cannot start after the activity has gone.
     */
    private final Handler handler = new Handler();
    /**
     * Player that is playing the digits, or null when none is held. It is released on completion,
     * after a failed prepare, or in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * audioChanged is true only between saving the audio settings and the next restoreAudio call.
     * The saved values below are what restoreAudio writes back.
     */
    private boolean audioChanged, savedSpeakerphone;
    private int savedAudioMode, savedCallVolume;
    /**
     * Spinner shown while the speech file is being prepared; the delayed playback hides it.
     */
    CircleProgressView mCircleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earpiece_quick_test);
        // Typeface loaded from assets and applied to the spinner's label below.
        font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.roboto_font_path);

        // Read once, before any result is written in this activity.
        testearpiece = TestPreference.getEarpieceTestBoolean("EARPIECE_BOOLEAN", this);
        dbHelp = new DbHelper(this);
        expandableLayoutFirst = (ExpandableLayout) findViewById(R.id.expandable_layout_0);
        expandableLayoutSecond = (ExpandableLayout) findViewById(R.id.expandable_layout_1);

        relativeLayoutClear = (RelativeLayout) findViewById(R.id.relativelayout_clear);
        textViewClose = (TextView) findViewById(R.id.home_lbl_close);
        textViewRetry = (TextView) findViewById(R.id.home_lbl_retry);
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
        editTextResult = (EditText) findViewById(R.id.edittext_answer);
        // Shows a fixed "Please Wait" label instead of a value while spinning, with the unit
        // hidden.
        mCircleView =  findViewById(R.id.circleView);
        mCircleView.setShowTextWhileSpinning(true); // Show text while spinning
        mCircleView.setText("Please Wait");
        mCircleView.setTextMode(TextMode.TEXT);
        mCircleView.setUnitVisible(false);
        mCircleView.setSpinningBarLength(20);
        mCircleView.setTextTypeface(font_type);
        Intent i = getIntent();
        // The TestMode extra is read here only.
        testmode = i.getStringExtra("TestMode");

        // Creating the engine starts its initialization; onInit is called later. onInit relies on
        // speech, myHash and temp, which are all set further down in onCreate.
        tts = new TextToSpeech(this, this);

        // getRandomInteger(10,1) yields 1 to 9, so no digit is ever 0. The four results are
        // concatenated as text, for example 3, 7, 2 and 8 give "3728".
        number = String.valueOf(getRandomInteger(10,1))
                +String.valueOf(getRandomInteger(10,1))
                +String.valueOf(getRandomInteger(10,1))
                +String.valueOf(getRandomInteger(10,1));
        // Puts a space between the four digits, giving seven characters, for example "3728"
        // becomes "3 7 2 8". checkResult waits for this length and compares against this exact
        // string.
        speech = number.charAt(0)+" "+
                number.charAt(1)+" "+
                number.charAt(2)+" "+
                number.charAt(3);



        String action = "" + hashCode();
        // Replaces the map built at field initialization with a single entry, keyed by this
        // instance's hash code in decimal, whose value is the spoken text; it is passed to
        // synthesizeToFile.
        myHash = new HashMap<String, String>();
        myHash.put(action, speech);

        // Folder .number_sounds at the root of external storage, which holds the audio file used
        // for playback.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.number_sounds/");
       // The folder is created only when it is absent. The result of mkdirs is not checked, so a
       // failure shows up only when the file is written.
       if(!file.exists())
       {
           file.mkdirs();

       }

        // The bundled raw sound is copied to .number.mp3 only when that file does not exist yet. A
        // copy failure is printed and onCreate carries on, because synthesis later writes to the
        // same path.
        if(!(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.number_sounds/.number.mp3")).exists()) {
            try {
                CopyRAWtoSDCard(R.raw.number, file.getAbsolutePath()+"/.number.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

       // This single path is shared by synthesizeToFile in onInit and by MediaPlayer.setDataSource
       // in the delayed playback.
       temp = file.getAbsolutePath()+"/.number.mp3";
        mCircleView.setVisibility(View.VISIBLE);
        // The spinner keeps turning until the delayed playback starts. If TTS initialization or
        // the synthesis request does not succeed, it never stops.
        mCircleView.spin();

        // Both listeners only log the expansion state. The switch from the first panel to the
        // second happens in the playback code in onInit.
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

        // Removes the last character and does nothing on empty text. Example: "1 2 3" becomes "1 2
        // ", and the watcher then drops the trailing space, leaving "1 2".
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int length = editTextResult.getText().length();
                if (length > 0) {
                    editTextResult.getText().delete(length - 1, length);
                }
            }
        });

        // Giving up records an earpiece fail. Both branches on testearpiece write the same values,
        // so the stored flag does not change the outcome.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // finish() only schedules the end of the activity; the rest of this handler still
                // runs, writing results and starting the next screen.
                finish();
                Bungee.slideLeft(EarpieceQuickTestActivity.this);
                if (!testearpiece) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);

                    // databaseRecord reads the EARPIECE value back from TestPreference, so it must
                    // run after the value has been written.
                    databaseRecord();

                } else if (testearpiece) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();
                }

                // Finishes the running StartQuickTestActivity through the static reference it
                // holds, then starts a new one with the "SpeakerMicrophone" test extra.
                // is_come_from_home is cleared before that start.
                StartQuickTestActivity.startQuickTestActivity.finish();
                Bungee.slideLeft(EarpieceQuickTestActivity.this);
                QuaranorHelper.is_come_from_home = false;
                Intent intent = new Intent(EarpieceQuickTestActivity.this, StartQuickTestActivity.class);
                intent.putExtra("Test", "SpeakerMicrophone");
                startActivity(intent);
                Bungee.slideRight(EarpieceQuickTestActivity.this);

            }
        });

        // Retry stores no result. It finishes this activity and the running
        // StartQuickTestActivity, then starts a new one with the "Earpiece" test extra.
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                finish();
                Bungee.slideLeft(EarpieceQuickTestActivity.this);
                StartQuickTestActivity.startQuickTestActivity.finish();
                Bungee.slideLeft(EarpieceQuickTestActivity.this);
                QuaranorHelper.is_come_from_home = false;
                Intent intent = new Intent(EarpieceQuickTestActivity.this, StartQuickTestActivity.class);
                intent.putExtra("Test", "Earpiece");
                startActivity(intent);
                Bungee.slideRight(EarpieceQuickTestActivity.this);

            }
        });

        // Each digit button replaces the whole text with the current text plus one digit, which
        // fires CustomTextWatcher. Example: "1 2" plus "3" gives "1 23", which the watcher
        // reformats to "1 2 3".
        relativeLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "0");
            }
        });

        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "1");
            }
        });

        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "2");
            }
        });

        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "3");
            }
        });

        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "4");
            }
        });

        relativeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "5");
            }
        });

        relativeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "6");
            }
        });

        relativeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "7");
            }
        });

        relativeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "8");
            }
        });

        relativeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextResult.setText(editTextResult.getText().toString() + "9");
            }
        });

        // Every change, whether it comes from the keypad or the clear cell, goes through this
        // watcher. The watcher calls checkResult and reformats the text.
        editTextResult.addTextChangedListener(new CustomTextWatcher());

    }

    /**
     * Copies a raw resource to path in 1024-byte chunks. The loop ends when read returns -1 at end
     * of stream, or 0. Both streams are closed in the finally block even if a write throws. If
     * opening the output throws, out stays null and only the input is closed. Any IOException
     * reaches the caller.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = null;
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            out = new FileOutputStream(path);
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Acts only when the answer has exactly seven characters, the length of speech such as "3 7 2
     * 8"; shorter or longer text returns without doing anything. Because afterTextChanged calls it
     * on every edit, including the nested calls caused by reformatting, it sees the spaced form
     * once the fourth digit is in.
     */
    private void checkResult() {
        if(editTextResult.getText().toString().length()==7) {
            finish();
            Bungee.slideLeft(EarpieceQuickTestActivity.this);
            // Both branches on testearpiece run the same comparison and write the same values, so
            // only the match decides pass or fail.
            if (!testearpiece) {
                // Passes only on an exact match with the spaced digits. For example "3 7 2 8"
                // against speech "3 7 2 8" stores "done" and true; "3 7 2 9" stores "fail" and
                // false.
                if(editTextResult.getText().toString().equals(speech)){
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();
                }else if (!editTextResult.getText().toString().equals(speech)) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();

                }
            } else if (testearpiece) {
                if(editTextResult.getText().toString().equals(speech)){
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();
                }else if (!editTextResult.getText().toString().equals(speech)) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);
                    databaseRecord();
                }
            }

                // After the result is stored, the flow moves on to the speaker and microphone test
                // in the same way as the close button.
                StartQuickTestActivity.startQuickTestActivity.finish();
                Bungee.slideLeft(EarpieceQuickTestActivity.this);
                QuaranorHelper.is_come_from_home = false;
                Intent intent = new Intent(EarpieceQuickTestActivity.this, StartQuickTestActivity.class);
                intent.putExtra("Test", "SpeakerMicrophone");
                startActivity(intent);
                Bungee.slideRight(EarpieceQuickTestActivity.this);

        }

    }

    /**
     * Called when the TTS engine has finished initializing. If status is anything other than
     * SUCCESS, nothing is synthesized, the spinner keeps turning and no digits are played.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            initialized = true;
            // English locale, normal pitch, and a rate of 0.2, which is one fifth of the engine's
            // normal speed of 1.0, so the digits are read slowly.
            Locale loc = new Locale("en");
            tts.setLanguage(loc);
            tts.setPitch(1.0f);

            tts.setSpeechRate(0.2f);


            // synthesizeToFile only queues the work and returns SUCCESS or ERROR straight away;
            // the file at temp is written later. Any result other than SUCCESS leaves the spinner
            // running and schedules no playback.
            int respose = tts.synthesizeToFile(speech,myHash,temp);
            if(respose==TextToSpeech.SUCCESS)
            {
                // Playback starts after a fixed 5000 ms wait. No synthesis-completion callback is
                // consulted; this delay is the only step between queueing the file and reading it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mCircleView.stopSpinning();
                        mCircleView.setVisibility(View.GONE);
                        MediaPlayer mp = new MediaPlayer();
                        mediaPlayer = mp;
                        // The file is played on the voice-call stream. With the communication mode
                        // and speakerphone settings below, that stream is sent to the earpiece
                        // rather than the loudspeaker.
                        mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                        try {
                            // If the file cannot be opened or prepared, the error is logged, the
                            // player is released and the entry panel opens without playback.
                            mp.setDataSource(temp);
                            mp.prepare();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            mp.release();
                            mediaPlayer = null;
                            if (expandableLayoutFirst.isExpanded()) {
                                expandableLayoutFirst.collapse();
                                expandableLayoutSecond.expand();
                            }
                            return;
                        }
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Mode, speakerphone state and call volume are saved before anything is
                        // changed, and audioChanged is set straight after. This ensures
                        // restoreAudio always has matching values to write back. The
                        // failed-prepare path above returns before this point, so it has nothing
                        // to restore.
                        savedAudioMode = audioManager.getMode();
                        savedSpeakerphone = audioManager.isSpeakerphoneOn();
                        savedCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        audioChanged = true;
                        // The voice-call stream is set to its maximum volume without a sound or
                        // vibration, so the quiet earpiece is audible.
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        // Communication mode with speakerphone off routes STREAM_VOICE_CALL to the
                        // earpiece, which is the component under test.
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(false);
                        // The number is played a single time; there is no replay control here.
                        mp.setLooping(false);
                        mp.start();
                        // On completion the player is released and its field cleared, the saved
                        // audio settings are put back, and the panels are switched so the keypad
                        // panel opens.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            public void onCompletion(MediaPlayer mp) {
                                Log.e("MP Completed :: ", "done");
                                mp.release();
                                mediaPlayer = null;
                                restoreAudio();
                                // The panels are switched only while the first one is still
                                // expanded, so a second trigger leaves them as they are.
                                if (expandableLayoutFirst.isExpanded()) {
                                    expandableLayoutFirst.collapse();
                                    expandableLayoutSecond.expand();
                                }

                            }

                        });
                    }
                }, 5000);
            }


        }
    }

    /**
     * Returns an int from minimum up to maximum minus 1. Math.random() is in [0,1), so with (10,1)
     * the product lies in [0,9), the cast gives 0 to 8, and adding 1 gives 1 to 9. maximum itself
     * is never returned.
     */
    public static int getRandomInteger(int maximum, int minimum){
        return ((int) (Math.random()*(maximum - minimum))) + minimum;
    }

    /**
     * Rebuilds today's summary row from every test result stored in TestPreference. For each
     * category it adds a weight for each "done" result. A "fail" adds 0 but increments the failed
     * count, and any other value, such as a test that has not run, counts toward neither. The
     * weights depend on the hardware the device reports, so a category totals 100 when all of its
     * counted tests pass.
     */
    public void databaseRecord() {

        String date = TestPreference.getTodayDate("TODAY_DATE", EarpieceQuickTestActivity.this);
        // Refreshes the static current_date that the next line reads, so it must be called before
        // the comparison.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // Writes nothing unless the stored TODAY_DATE equals the current date, compared ignoring
        // case and with surrounding spaces trimmed from the current date.
        if(date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {

            // Decides below between updating today's row and inserting a new one.
            boolean isExist = dbHelp.CheckTodayRecordExist(date);

            int display_percent = 0;

            String touchscreen = TestPreference.getTouchScreenTest("TOUCHSCREEN", EarpieceQuickTestActivity.this);

            String speaker = TestPreference.getSpeakerTest("SPEAKER",
                    EarpieceQuickTestActivity.this);

            String earpiece = TestPreference.getEarpieceTest("EARPIECE",
                    EarpieceQuickTestActivity.this);

            String microphone = TestPreference.getMicrophoneTest("MICROPHONE",
                    EarpieceQuickTestActivity.this);

            String headphone = TestPreference.getHeadphoneTest("HEADPHONE",
                    EarpieceQuickTestActivity.this);

            String accelerometer = TestPreference.getAccelerometerTest("ACCELEROMETER",
                    EarpieceQuickTestActivity.this);

            String rotationvector = TestPreference.getRotationTest("ROTATION",
                    EarpieceQuickTestActivity.this);

            String gyroscope = TestPreference.getGyroscopeTest("GYROSCOPE", EarpieceQuickTestActivity.this);

            String wifi = TestPreference.getWifiTest("WIFI",
                    EarpieceQuickTestActivity.this);

            String bluetooth = TestPreference.getBluetoothTest("BLUETOOTH",
                    EarpieceQuickTestActivity.this);

            String cellular = TestPreference.getCellularTest("CELLULAR",
                    EarpieceQuickTestActivity.this);

            String gps = TestPreference.getGpsTest("GPS",
                    EarpieceQuickTestActivity.this);

            String light = TestPreference.getLightTest("LIGHT",
                    EarpieceQuickTestActivity.this);

            String charger = TestPreference.getChargerTest("CHARGER", EarpieceQuickTestActivity.this);

            String hardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON",
                    EarpieceQuickTestActivity.this);

            String vibration = TestPreference.getVibrationTest("VIBRATION", EarpieceQuickTestActivity.this);

            String proximity = TestPreference.getProximityTest("PROXIMITY", EarpieceQuickTestActivity.this);

            String fingerprint = TestPreference.getFingerprintTest("FINGERPRINT", EarpieceQuickTestActivity.this);

            String FrontCamera = TestPreference.getFrontcameraTest("FRONTCAMERA", EarpieceQuickTestActivity.this);

            String BackCamera = TestPreference.getBackcameraTest("BACKCAMERA", EarpieceQuickTestActivity.this);

            String Flash = TestPreference.getFlashlightTest("FLASHLIGHT", EarpieceQuickTestActivity.this);

            // The total number of tests is the divisor for the pass percentage; a value of 0 would
            // make the integer division below throw ArithmeticException.
            int total_display = TestPreference.getTotalNoOfTests("NO_OF_TESTS", EarpieceQuickTestActivity.this);

            //Getting String Values from Preferences


            int display_passed = 0;
            int display_failed = 0;

            //Touch Screen Test
            int Tstatus = 0;

            // Touch screen is its own category, scored 100 or 0.
            if(touchscreen.equals("done")) {
                Tstatus = 100;
                display_passed += 1;
            }
            else if(touchscreen.equals("fail"))
            {
                Tstatus = 0;
                display_failed+=1;
            }

            //Audio Test
            int Astatus = 0;

            // The four audio tests weigh 25 each. Example: speaker and earpiece "done", microphone
            // "fail", headphone not yet run gives 50, passed plus 2 and failed plus 1.
            if(speaker.equals("done")) {
                Astatus += 25;
                display_passed+=1;
            }
            else if (speaker.equals("fail"))
            {
                Astatus += 0;
                display_failed+=1;
            }

            if(microphone.equals("done")) {
                Astatus += 25;
                display_passed+=1;
            }
            else if (microphone.equals("fail"))
            {
                Astatus += 0;
                display_failed+=1;
            }

            if(headphone.equals("done")) {
                Astatus += 25;
                display_passed+=1;
            }
            else if (headphone.equals("fail"))
            {
                Astatus += 0;
                display_failed+=1;
            }

            if(earpiece.equals("done")) {
                Astatus += 25;
                display_passed+=1;
            }
            else if (earpiece.equals("fail"))
            {
                Astatus += 0;
                display_failed+=1;
            }

            //Motion Test
            SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            Sensor accelerometerSensor =sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotationvectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            int Mstatus = 0;

            // Motion weights follow which sensors getDefaultSensor returns. With all three present
            // they are 33, 33 and 34. With two present each counts 50, and with one present that
            // one counts 100. If all three are missing, the second branch matches and the
            // gyroscope result alone is scored at 100.
            if(accelerometerSensor!= null && rotationvectorSensor !=null && gyroscopeSensor !=null) {
                if(accelerometer.equals("done")) {
                    Mstatus += 33;
                    display_passed+=1;
                }
                else if (accelerometer.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

                if(rotationvector.equals("done")) {
                    Mstatus += 33;
                    display_passed+=1;
                }
                else if (rotationvector.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

                if(gyroscope.equals("done")) {
                    Mstatus += 34;
                    display_passed+=1;
                }
                else if (gyroscope.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }
            } else if (accelerometerSensor==null && rotationvectorSensor == null) {

                if(gyroscope.equals("done")) {
                    Mstatus += 100;
                    display_passed+=1;
                }
                else if (gyroscope.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }
            } else if (accelerometerSensor==null && gyroscopeSensor == null) {
                if(rotationvector.equals("done")) {
                    Mstatus += 100;
                    display_passed+=1;
                }
                else if (rotationvector.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }
            } else if (rotationvectorSensor==null && gyroscopeSensor == null) {

                if(accelerometer.equals("done")) {
                    Mstatus += 100;
                    display_passed+=1;
                }
                else if (accelerometer.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

            } else if (accelerometerSensor==null){

                if(rotationvector.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (rotationvector.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

                if(gyroscope.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (gyroscope.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

            } else if (rotationvectorSensor==null) {

                if(accelerometer.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (accelerometer.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

                if(gyroscope.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (gyroscope.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

            } else if(gyroscopeSensor==null) {

                if(accelerometer.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (accelerometer.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }

                if(rotationvector.equals("done")) {
                    Mstatus += 50;
                    display_passed+=1;
                }
                else if (rotationvector.equals("fail"))
                {
                    Mstatus += 0;
                    display_failed+=1;
                }
            } else {
                Mstatus = 0;
            }

            //Connectivity Test
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            int Cstatus = 0;
            // getDefaultAdapter returns null when the device has no Bluetooth. In that case Wi-Fi,
            // GPS and cellular split 33, 33 and 34 and the Bluetooth result is not counted. With
            // an adapter, the four tests weigh 25 each.
            if (bluetoothAdapter == null) {
                // Device doesn't support Bluetooth
                if(wifi.equals("done")) {
                    Cstatus += 33;
                    display_passed+=1;
                }
                else if (wifi.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }

                if(gps.equals("done")) {
                    Cstatus += 33;
                    display_passed+=1;
                }
                else if (gps.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }

                if(cellular.equals("done")) {
                    Cstatus += 34;
                    display_passed+=1;
                }
                else if (cellular.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }
            }
            else if(bluetoothAdapter != null)
            {
                if(wifi.equals("done")) {
                    Cstatus += 25;
                    display_passed+=1;
                }
                else if (wifi.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }

                if(gps.equals("done")) {
                    Cstatus += 25;
                    display_passed+=1;
                }
                else if (gps.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }

                if(bluetooth.equals("done")) {
                    Cstatus += 25;
                    display_passed+=1;
                }
                else if (bluetooth.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }

                if(cellular.equals("done")) {
                    Cstatus += 25;
                    display_passed+=1;
                }
                else if (cellular.equals("fail"))
                {
                    Cstatus += 0;
                    display_failed+=1;
                }
            } else {
                Cstatus = 0;
            }

            //Hardware Test
            int Hstatus = 0;
            SensorManager senstorManageLight = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            Sensor lightSensor = senstorManageLight.getDefaultSensor(Sensor.TYPE_LIGHT);

            SensorManager sensorManagerProximity = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            Sensor proximitySensor = sensorManagerProximity.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below Android 6.0 the fingerprint result is not counted. With light and proximity
            // sensors both present, five tests weigh 20 each. With both missing, charger, buttons
            // and vibration weigh 33, 33 and 34. With one of them missing, the four remaining
            // tests weigh 25 each.
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    if(lightSensor != null && proximitySensor != null) {
                        if (light.equals("done")) {
                            Hstatus += 20;
                            display_passed+=1;
                        } else if (light.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (charger.equals("done")) {
                            Hstatus += 20;
                            display_passed+=1;
                        } else if (charger.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (hardwarebutton.equals("done")) {
                            Hstatus += 20;
                            display_passed+=1;
                        } else if (hardwarebutton.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (vibration.equals("done")) {
                            Hstatus += 20;
                            display_passed+=1;
                        } else if (vibration.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (proximity.equals("done")) {
                            Hstatus += 20;
                            display_passed+=1;
                        } else if (proximity.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }
                    }
                    else if(lightSensor == null && proximitySensor == null) {
                        if (charger.equals("done")) {
                            Hstatus += 33;
                            display_passed+=1;
                        } else if (charger.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (hardwarebutton.equals("done")) {
                            Hstatus += 33;
                            display_passed+=1;
                        } else if (hardwarebutton.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (vibration.equals("done")) {
                            Hstatus += 34;
                            display_passed+=1;
                        } else if (vibration.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }
                    }
                    else if (lightSensor == null) {
                        if (charger.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (charger.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (hardwarebutton.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (hardwarebutton.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (vibration.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (vibration.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (proximity.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (proximity.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }
                    }
                    else if(proximitySensor==null) {
                        if (light.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (light.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (charger.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (charger.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (hardwarebutton.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (hardwarebutton.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }

                        if (vibration.equals("done")) {
                            Hstatus += 25;
                            display_passed+=1;
                        } else if (vibration.equals("fail")) {
                            Hstatus += 0;
                            display_failed+=1;
                        }
                    }
                    else {
                        Hstatus = 0;
                    }
                } else {
                    Hstatus = 0;
                }
            }
            else {
                // From Android 6.0 on, fingerprint counts only when FingerprintManager is
                // available and reports hardware. With light, proximity and fingerprint all
                // present, the six tests weigh 17, 16, 17, 17, 16 and 17, which add up to 100.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                boolean fingerprint_status = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                if(lightSensor != null && proximitySensor != null && fingerprint_status) {
                    if (light.equals("done")) {
                        Hstatus += 17;
                        display_passed+=1;
                    } else if (light.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (charger.equals("done")) {
                        Hstatus += 16;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 17;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 17;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (proximity.equals("done")) {
                        Hstatus += 16;
                        display_passed+=1;
                    } else if (proximity.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (fingerprint.equals("done")) {
                        Hstatus += 17;
                        display_passed+=1;
                    } else if (fingerprint.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(lightSensor == null && proximitySensor == null && fingerprint_status==false) {
                    if (charger.equals("done")) {
                        Hstatus += 33;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 33;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 34;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if (lightSensor == null && proximitySensor == null) {
                    if (charger.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (fingerprint.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (fingerprint.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(lightSensor == null && fingerprint_status==false) {
                    if (charger.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (proximity.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (proximity.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(proximitySensor==null && fingerprint_status==false) {
                    if (light.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (light.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (charger.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 25;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(lightSensor == null) {
                    if (charger.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (proximity.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (proximity.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (fingerprint.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (fingerprint.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(proximitySensor==null) {
                    if (light.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (light.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (charger.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (fingerprint.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (fingerprint.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
                else if(fingerprint_status) {
                    Hstatus = 0;
                }
                else {
                    // Light and proximity sensors present without fingerprint hardware: five tests
                    // weigh 20 each and the fingerprint result is not counted.
                    if (light.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (light.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (charger.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (charger.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (hardwarebutton.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (hardwarebutton.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (vibration.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (vibration.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }

                    if (proximity.equals("done")) {
                        Hstatus += 20;
                        display_passed+=1;
                    } else if (proximity.equals("fail")) {
                        Hstatus += 0;
                        display_failed+=1;
                    }
                }
            }

            //Camera Test
            PackageManager pm = getApplicationContext().getPackageManager();
            // if device support camera flash?
            int Cam_status = 0;

            // Without a camera flash, front and back cameras weigh 50 each. With a flash, front,
            // back and flash weigh 33, 33 and 34.
            if ((pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) == false) {


                if (FrontCamera.equals("done")) {
                    Cam_status += 50;
                    display_passed += 1;
                } else if (FrontCamera.equals("fail")) {
                    Cam_status += 0;
                    display_failed += 1;
                }

                if (BackCamera.equals("done")) {
                    Cam_status += 50;
                    display_passed += 1;
                } else if (BackCamera.equals("fail")) {
                    Cam_status += 0;
                    display_failed += 1;
                }
            }
            else if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) == true )
            {
                if (FrontCamera.equals("done")) {
                    Cam_status += 33;
                    display_passed += 1;
                } else if (FrontCamera.equals("fail")) {
                    Cam_status += 0;
                    display_failed += 1;
                }

                if (BackCamera.equals("done")) {
                    Cam_status += 33;
                    display_passed += 1;
                } else if (BackCamera.equals("fail")) {
                    Cam_status += 0;
                    display_failed += 1;
                }

                if (Flash.equals("done")) {
                    Cam_status += 34;
                    display_passed += 1;
                } else if (Flash.equals("fail")) {
                    Cam_status+= 0;
                    display_failed += 1;
                }

            }
            else {
                Cam_status = 0;
            }



            // Integer percentage, truncated toward zero. For example 13 passed of 20 gives 1300 /
            // 20 = 65, and 2 of 3 gives 200 / 3 = 66.
            display_percent = (display_passed * 100) / total_display;

            // An existing row for today is updated, with the date passed both as the key and as a
            // value; otherwise a new row is inserted with the same scores and counts.
            if (isExist) {
                dbHelp.updateTestRecord(date, date, Tstatus, touchscreen, Astatus, speaker, earpiece, microphone, headphone, Mstatus, accelerometer, rotationvector,  gyroscope, Cstatus, wifi, bluetooth, cellular, gps, Hstatus, light, charger, hardwarebutton, vibration, proximity, fingerprint, Cam_status, FrontCamera, BackCamera, Flash, total_display, display_passed, display_failed, display_percent);

            }
            else {
                dbHelp.insertTestRecord(date, Tstatus, touchscreen, Astatus, speaker, earpiece, microphone, headphone, Mstatus, accelerometer, rotationvector,  gyroscope, Cstatus, wifi, bluetooth, cellular, gps, Hstatus, light, charger, hardwarebutton, vibration, proximity, fingerprint, Cam_status, FrontCamera, BackCamera, Flash, total_display, display_passed, display_failed, display_percent);
            }
        }

    }

    /**
     * Puts back the audio mode, speakerphone and voice-call volume saved before playback, once.
     */
    private void restoreAudio() {
        // Both the completion listener and onDestroy call this method. Clearing the flag makes
        // whichever call comes second skip the work, and a failed prepare never sets the flag, so
        // nothing is written back in that case.
        if (audioChanged) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedCallVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.setMode(savedAudioMode);
            audioManager.setSpeakerphoneOn(savedSpeakerphone);
            audioChanged = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed playback. If the activity ends within the 5000 ms wait after
        // onInit, the runnable would otherwise still run afterwards.
        handler.removeCallbacksAndMessages(null);
        // Releasing a player that is still playing stops it, and its completion listener then
        // never runs, so restoreAudio is called here as well.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        restoreAudio();
        // Don't forget to shutdown tts!
        if (tts != null) {
            // stop cancels queued speech or synthesis; shutdown then frees the engine. After this
            // the tts instance must not be used again.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {


        // The first press only shows a hint and sets backpress. The second press records the
        // result and ends the test without starting another one.
        if (backpress) {
            finish();
            Bungee.slideLeft(EarpieceQuickTestActivity.this);
            if (!testearpiece) {
                // Here the answer is compared with number, the four digits without spaces such as
                // "3728". Both branches on testearpiece write the same values for the same
                // comparison.
                if(editTextResult.getText().toString().equals(number)){
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();
                }else if (!editTextResult.getText().toString().equals(number)) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();

                }
            } else if (testearpiece) {
                if(editTextResult.getText().toString().equals(number)){
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done",
                            EarpieceQuickTestActivity.this);

                    databaseRecord();
                }else if (!editTextResult.getText().toString().equals(number)) {
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false, EarpieceQuickTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail",
                            EarpieceQuickTestActivity.this);
                    databaseRecord();
                }
            }

            // Unlike checkResult and the close button, no next test is started here:
            // QuickTestService is stopped and the running StartQuickTestActivity is finished.
            stopService(new Intent(EarpieceQuickTestActivity.this, QuickTestService.class));
            StartQuickTestActivity.startQuickTestActivity.finish();
            Bungee.slideLeft(EarpieceQuickTestActivity.this);
            // Cleared before the superclass call, which finishes this activity again after the
            // explicit finish() above.
            backpress = false;
            super.onBackPressed();
        } else {
            // First press: shows a hint and sets the flag, so that the next press takes the branch
            // above.
            QuaranorClass.ShowInfoToast(EarpieceQuickTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }

    }


    /**
     * Keeps the answer as digits at even indexes separated by single spaces, for example "1 2 3
     * 4", and triggers checkResult on every change.
     */
    public class CustomTextWatcher implements TextWatcher {

        /**
         * The separator that the watcher removes and inserts.
         */
        private static final char space = ' ';

        @Override
        public void afterTextChanged(Editable s) {
            // checkResult sees the text before this call reformats it. Changes made to s here fire
            // afterTextChanged again, so the spaced seven-character form reaches checkResult
            // through that nested call. Example: "1 2 34" is checked at length 6, reformatted to
            // "1 2 3 4", and the nested call checks it at length 7.
            checkResult();
            int i = 0;
            // The first pass keeps a space only at an odd index that is not the last character.
            // For example, in "1 2 " the space at index 3 is last and is removed, leaving "1 2".
            // After a deletion, i stays where it is because the next character has shifted into
            // that index.
            while(i < s.length()){
                if (space == s.charAt(i)) {
                    if((i+1)%2!=0 || i+1==s.length()){ // drop spaces at even positions or at the end
                        s.delete(i, i+1);
                    } else {
                        i++;
                    }
                }else{
                    i++;
                }
            }

            // The second pass inserts a space before any digit found at an odd index. For example,
            // in "1 23" index 1 is already a space and index 3 holds '3', giving "1 2 3". Each
            // insert lengthens s, so the loop bound is read again on every pass.
            for(i = 1; i < s.length(); i += 2){
                if("0123456789".indexOf(s.charAt(i)) >= 0){
                    s.insert(i, " ");
                }
            }
        }

        /**
         * Left empty; all the work is done in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /**
         * Left empty, since the finished text is only handled in afterTextChanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

    }

}
