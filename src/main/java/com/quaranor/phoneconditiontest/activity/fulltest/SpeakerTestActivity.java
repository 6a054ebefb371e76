/*
 * Runs a speaker check: a random four-digit number is spoken slowly through text-to-speech, the
 * user types it back on an on-screen keypad, and the entry is judged once it holds four digits.
 * Speech requested before the engine is ready is queued and replayed from onInit, and the
 * utterance-done callback moves to the UI thread to swap two expandable panels. Keypad taps append
 * to an EditText whose watcher re-spaces the digits and calls checkResult. Each outcome is saved
 * to preferences first, because databaseRecord then rereads every test result from preferences,
 * scores each category and inserts or updates today's database row.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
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

import java.util.HashMap;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Implements TextToSpeech.OnInitListener so that the engine built in onCreate reports its
 * readiness to onInit on this same instance, which then flushes any speech queued by speak.
 */
public class SpeakerTestActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * relativeLayout0 to relativeLayout9 are the ten digit keys, each wired in onCreate to append
     * its own digit to editTextResult; relativeLayoutClear removes the last character.
     */
    RelativeLayout relativeLayout0, relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9, relativeLayoutClear;
    EditText editTextResult;
    TextView textViewClose, textViewRetry;
    /**
     * testspeaker holds the stored SPEAKER_BOOLEAN read in onCreate and picks the branch in the
     * close handler and in checkResult. backpress is the two-press guard used by onBackPressed and
     * starts false.
     */
    boolean testspeaker,backpress=false;
    /**
     * number holds the four generated digits, speech holds the same digits separated by single
     * spaces (the exact form the typed answer must match), and testmode is passed on unchanged to
     * ResultTestActivity.
     */
    String number, speech, testmode;
    /**
     * Static reference to the running instance, assigned in onCreate, so other classes can reach
     * this activity.
     */
    public static Activity speaker_activity;
    /**
     * expandableLayoutFirst starts as the visible panel; when the spoken number finishes, onDone
     * collapses it and expands expandableLayoutSecond.
     */
    private ExpandableLayout expandableLayoutFirst, expandableLayoutSecond;
    /**
     * Created in onCreate and used only by databaseRecord to check for, insert or update today's
     * test row.
     */
    private DbHelper dbHelp;

    /**
     * Created in onCreate and released in onDestroy with stop() followed by shutdown().
     */
    private TextToSpeech tts;
    /**
     * Becomes true only in onInit when the engine reports SUCCESS; until then speak stores its
     * text instead of speaking.
     */
    private boolean initialized;
    /**
     * Text requested before initialization; only the latest request is kept, and speak clears it
     * to null once it actually speaks.
     */
    private String queuedText;
    private String TAG="TTS";
    /**
     * Receives progress callbacks for utterances spoken with an utterance id, which speak
     * supplies; only onDone acts on them.
     */
    private UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {}


        // The engine calls this off the main thread once the spoken number finishes, so the view
        // changes are posted to the UI thread rather than done here.
        @Override
        public void onDone(String utteranceId) {
            // A short-lived thread whose only task is to post the panel swap to the UI thread
            // through runOnUiThread.
            new Thread()
            {
                @Override
                public void run() {
                    // ExpandableLayout views may only be touched on the UI thread; runOnUiThread
                    // queues the block there, or runs it at once if already on that thread.
                    SpeakerTestActivity.this.runOnUiThread(new runnable() {
                        public void run()
                        {
                            Log.e("TTS Completed :: ","done");
                            // The check makes the swap happen once: if the first panel is already
                            // collapsed, a later onDone leaves both panels as they are.
                            if(expandableLayoutFirst.isExpanded())
                            {
                                expandableLayoutFirst.collapse();
                                expandableLayoutSecond.expand();
                            }
                        }
                    });
                }
            }.start();
        }

        @Override
        public void onError(String utteranceId) {

        }
    };


    /**
     * Binds the views, starts the text-to-speech engine, generates and queues the number, then
     * wires the keypad, clear, close and retry handlers and attaches the formatting watcher.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_test);
        speaker_activity = this;


        // Reads the stored speaker flag; checkResult and the close handler branch on it, and both
        // branches save the new outcome over it.
        testspeaker = TestPreference.getSpeakerTestBoolean("SPEAKER_BOOLEAN", this);

        dbHelp = new DbHelper(this);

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
        // getStringExtra returns null when the launching intent has no "Test mode" extra, and that
        // null is forwarded as-is to ResultTestActivity.
        testmode =getIntent().getStringExtra("Test mode");

        // Engine setup is asynchronous: the constructor returns at once and onInit on this
        // activity is called later with the status.
        tts = new TextToSpeech(SpeakerTestActivity.this, SpeakerTestActivity.this);
        // Registered before the first speak so onDone is already in place when the number
        // finishes.
        tts.setOnUtteranceProgressListener(mProgressListener);

        // Each getRandomInteger(10, 1) call yields 1 to 9, so the number has four non-zero digits,
        // e.g. "4719"; digits may repeat.
        number = String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1));
        // Spaces the digits out, e.g. "4719" becomes "4 7 1 9", seven characters; the keypad
        // watcher produces the same layout, so checkResult can compare strings directly.
        speech = number.charAt(0)+" "+number.charAt(1)+" "+ number.charAt(2)+" "+ number.charAt(3);
        // Usually runs before onInit, so speak only queues the text and onInit speaks it once the
        // engine is ready.
        speak(speech);

        // Both expansion listeners only log the panel state on each animation update; they change
        // nothing.
        expandableLayoutFirst.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout0", "State: " + state);
            }
        });

        //Second expandable layout set expansion user update listener
        expandableLayoutSecond.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {

            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });

        // Removes one character from the end. After "1 2 3" loses its "3", the trailing space in
        // "1 2 " is stripped by the watcher, leaving "1 2".
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check keeps delete from being called with a negative start on an
                // empty field.
                int length = editTextResult.getText().length();
                if(length > 0) editTextResult.getText().delete(length - 1, length);
            }
        });

        // Closing the test counts as a failed speaker test: it finishes the start screen, opens
        // the result screen with "Test fail", marks the sound screen's speaker row as failed,
        // saves "fail" and records scores.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches do the same steps and record a fail whatever the stored flag was.
                if (!testspeaker) {
                    // The result screen is started after the start-speaker screen is finished, so
                    // going back from it does not return to that screen.
                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test fail");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    // The static views of SoundTestActivity are updated only while its static
                    // instance reference is non-null.
                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.VISIBLE);
                    }
                    // Preferences are written before databaseRecord because databaseRecord reads
                    // the SPEAKER value back from preferences; reversing the order would store the
                    // previous result.
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER","fail",SpeakerTestActivity.this);

                    databaseRecord();
                }  else if (testspeaker) {
                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test fail");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN",false,SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER","fail",SpeakerTestActivity.this);

                    databaseRecord();
                }
                // Runs after either branch, so this screen always closes after closing the test.
                SpeakerTestActivity.this.finish();
                Bungee.slideLeft(SpeakerTestActivity.this);
            }
        });

        // Retry only closes this screen with a slide animation; it records no result and does not
        // touch the start screen.
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakerTestActivity.this.finish();
                Bungee.slideLeft(SpeakerTestActivity.this);
            }
        });

        // Each digit key rebuilds the text with its digit appended via setText, which fires
        // CustomTextWatcher to re-space the digits and to check the answer.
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

        // Attached last, so the initial empty field does not trigger checkResult.
        editTextResult.addTextChangedListener(new CustomTextWatcher());
    }

    /**
     * Keeps the answer in the form "d d d d", one digit and one space alternating, so it can be
     * compared with speech.
     */
    public class CustomTextWatcher implements TextWatcher
    {
        /**
         * The separator inserted between digits; a typed answer of four digits therefore reaches
         * seven characters.
         */
        private static final char space = ' ';

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Edits made to s inside this method trigger afterTextChanged again, so checkResult also
         * runs on the spaced-out text produced by each nested call.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Runs before reformatting, on whatever text just arrived; the seven-character spaced
            // answer is caught in the nested call that follows the space insertion.
            checkResult();
            int i=0;
            // Keep spaces only between digits (odd positions), drop the rest
            while(i < s.length()) {
                // A space is kept only at an odd index that is not the last character. For
                // example, in "1 2 " the space at index 3 is last and is deleted, while the one at
                // index 1 stays.
                if(space == s.charAt(i)) {
                    // i + 1 even means i is odd, the slot between two digits. Deleting does not
                    // advance i, because the next character shifts into position i.
                    if ((i + 1) % 2 == 0 && (i + 1) != s.length()) {
                        // We are on an space, let the cursor move on
                        i++;
                    } else {
                        // Remove the space and decrement the counter
                        s.delete(i, i + 1);
                    }
                } else {
                    i++;
                }
            }

            // The loop below walks the odd indexes, where a separator belongs; a digit found there
            // gets a space inserted before it, pushing it to an even index.
            char c;
            // Insert spaces
            for(i=1; i<s.length(); i+=2) {
                c = s.charAt(i);
                // Only if its a digit where there should be a space we insert a space
                if ("0123456789".indexOf(c) >= 0) {
                    // Example: typing 3 after "1 2" gives "1 23"; index 3 holds '3', so a space is
                    // inserted there, making "1 2 3". The insert also fires the watcher again.
                    s.insert(i, " ");
                }
            }
        }
    }

    /**
     * Acts only when the answer is seven characters, which is four digits in the spaced layout: a
     * match with speech records a pass, anything else a fail, and the screen then closes.
     */
    private void checkResult()
    {
        // With four digits typed, e.g. "1 2 3 4", the length is seven and the answer is judged;
        // shorter text leaves the method without doing anything.
        if (editTextResult.getText().toString().length()==7)
        {
            // The pass and fail steps are the same in both branches, so the result depends only on
            // whether the typed text equals speech.
            if (!testspeaker)
            {
                if (editTextResult.getText().toString().equals(speech)) {

                    // A pass finishes the start screen, opens the result screen with "Test pass",
                    // shows the sound screen's pass marker, and saves true and "done" before
                    // databaseRecord reads them.
                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test pass");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.VISIBLE);
                    }
                    // Saved before databaseRecord, which reads the SPEAKER value from preferences
                    // when it scores the sound category.
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER","done",SpeakerTestActivity.this);

                    databaseRecord();
                }
                else if (!editTextResult.getText().toString().equals(speech)) {
                    // A mismatch, e.g. "1 2 3 5" against "1 2 3 4", opens the result screen with
                    // "Test fail" and saves false and "fail".
                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test fail");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", false, SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER", "fail", SpeakerTestActivity.this);

                    databaseRecord();
                }
            }
            else if (testspeaker)
            {
                if (editTextResult.getText().toString().equals(speech)) {

                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test pass");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN", true, SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER","done",SpeakerTestActivity.this);

                    databaseRecord();
                }
                else if (!editTextResult.getText().toString().equals(speech)) {
                    StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                    Bungee.slideLeft(SpeakerTestActivity.this);

                    Intent startIntent = new Intent(SpeakerTestActivity.this, ResultTestActivity.class);
                    startIntent.putExtra("Activity", "Speaker");
                    startIntent.putExtra("Result", "Test fail");
                    startIntent.putExtra("Test mode",testmode);
                    startActivity(startIntent);
                    Bungee.slideRight(SpeakerTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestSpeakerFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.speakerResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.speakerResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setSpeakerTestBoolean("SPEAKER_BOOLEAN",false,SpeakerTestActivity.this);
                    TestPreference.setSpeakerTest("SPEAKER","fail",SpeakerTestActivity.this);

                    databaseRecord();
                }
            }
            // Runs for every seven-character answer, pass or fail, so the test screen closes once
            // it has been judged.
            SpeakerTestActivity.this.finish();
            Bungee.slideLeft(SpeakerTestActivity.this);
        }
    }

    /**
     * Speaks now when the engine is ready, otherwise stores the text for onInit to replay; this
     * uses the deprecated speak(String, int, HashMap) form.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    public void speak(String text)
    {
        // Before onInit succeeds, the latest text overwrites any earlier queued text and nothing
        // is spoken.
        if (!initialized) {
            queuedText = text;
            return;
        }

        // Cleared before speaking so onInit does not replay text that has already been spoken.
        queuedText = null;

        setTtsListener();

        // The utterance id parameter is what makes the engine report progress for this utterance,
        // so onDone only fires because it is set.
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        // QUEUE_ADD appends to anything already queued in the engine rather than cutting it off.
        tts.speak(text, TextToSpeech.QUEUE_ADD, map);
    }

    /**
     * Empty abstract base type for the anonymous block in onDone; it adds nothing to Runnable, so
     * each subclass must supply run().
     */
    private abstract class runnable implements Runnable {
    }

    private void setTtsListener() {
    }

    /**
     * Called once the engine set up in onCreate is ready; on any status other than SUCCESS,
     * initialized stays false and queued text is never spoken.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            initialized = true;
            // Sets English as the voice language; the result of setLanguage is not checked.
            Locale locale = new Locale("en");
            tts.setLanguage(locale);
            tts.setPitch(1);
            // A rate of 0.2 is a fifth of the normal 1.0, so each digit is spoken slowly; a pitch
            // of 1 is the normal pitch.
            tts.setSpeechRate((float) 0.2);

            // Replays the text that speak stored before the engine was ready, normally the number
            // queued from onCreate.
            if (queuedText != null) {
                speak(queuedText);
            }
        }
    }

    /**
     * Returns a value from minimum up to maximum - 1. With (10, 1): Math.random() * 9 lies in [0,
     * 9), the cast gives 0 to 8, and adding 1 gives 1 to 9.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * Rebuilds today's row from every stored test result: each "done" adds its weight to its
     * category score and counts a pass, each "fail" adds nothing and counts a fail, and any other
     * value is skipped. The weights in each branch add up to 100 for the tests that branch
     * includes.
     */
    public void databaseRecord()
    {

        // The row is written only when the stored TODAY_DATE equals current_date (trimmed,
        // compared ignoring case); on any other date the method does nothing.
        String dbTodayDate = TestPreference.getTodayDate("TODAY_DATE", this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        if (dbTodayDate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
            // Decides at the end whether today's row is updated or a new one is inserted.
            boolean todaytestrecord = dbHelp.CheckTodayRecordExist(dbTodayDate);

            //Touch Screen

            int TouchScreen = 0;
            String touchscreentest = TestPreference.getTouchScreenTest("TOUCHSCREEN", this);

            //Sound

            int total_score_sound = 0;
            String speakerTest = TestPreference.getSpeakerTest("SPEAKER", this);
            String earpieceTest = TestPreference.getEarpieceTest("EARPIECE", this);
            String microphoneTest = TestPreference.getMicrophoneTest("MICROPHONE", this);
            String headphoneTest = TestPreference.getHeadphoneTest("HEADPHONE", this);

            //Motion

            int total_score_motion = 0;
            String accelerometertest = TestPreference.getAccelerometerTest("ACCELEROMETER", this);
            String rotationtest = TestPreference.getRotationTest("ROTATION", this);
            String gyroscopetest = TestPreference.getGyroscopeTest("GYROSCOPE", this);

            //Connectivity

            int total_score_connectivity = 0;
            String wifitest = TestPreference.getWifiTest("WIFI", this);
            String bluetoothtest = TestPreference.getBluetoothTest("BLUETOOTH", this);
            String celluartest = TestPreference.getCellularTest("CELLULAR", this);
            String gpstest = TestPreference.getGpsTest("GPS", this);

            //Hardware

            int total_score_hardware = 0;
            String lighttest = TestPreference.getLightTest("LIGHT", this);
            String chargertest = TestPreference.getChargerTest("CHARGER", this);
            String hardwarebuttontest = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", this);
            String vibratetest = TestPreference.getVibrationTest("VIBRATION", this);
            String proximitytest = TestPreference.getProximityTest("PROXIMITY", this);
            String fingerprinttest = TestPreference.getFingerprintTest("FINGERPRINT", this);

            //Camera

            int total_score_camera = 0;
            String frontcameratest = TestPreference.getFrontcameraTest("FRONTCAMERA", this);
            String backcameratest = TestPreference.getBackcameraTest("BACKCAMERA", this);
            String flashlighttest = TestPreference.getFlashlightTest("FLASHLIGHT", this);

            // The stored total number of tests, the divisor of the overall score at the end.
            int TotalNoTest = TestPreference.getTotalNoOfTests("NO_OF_TESTS", this);

            // Counts of tests marked "done" and "fail"; a test with neither value adds to neither
            // count.
            int TotalPass = 0, TotalFail = 0;


            // Touch screen is a single test: "done" gives 100, "fail" gives 0.
            if (touchscreentest.equals("done")) {
                TouchScreen+=100;
                TotalPass++;
            }
            else if (touchscreentest.equals("fail")) {

                TouchScreen+=0;
                TotalFail++;
            }

            // Four sound tests at 25 each, so all four passing gives 100 and three passing gives
            // 75.
            if (speakerTest.equals("done")) {
                total_score_sound+=25;
                TotalPass++;
            }

            else if (speakerTest.equals("fail")) {
                total_score_sound+=0;
                TotalFail++;
            }

            if (microphoneTest.equals("done")) {
                total_score_sound+=25;
                TotalPass++;
            }

            else if (microphoneTest.equals("fail")) {
                total_score_sound+=0;
                TotalFail++;
            }

            if (headphoneTest.equals("done")) {
                total_score_sound+=25;
                TotalPass++;
            }

            else if (headphoneTest.equals("fail")) {
                total_score_sound+=0;
                TotalFail++;
            }

            if (earpieceTest.equals("done")) {
                total_score_sound+=25;
                TotalPass++;
            }

            else if (earpieceTest.equals("fail")) {
                total_score_sound+=0;
                TotalFail++;
            }

            // Which motion tests count depends on which of the three sensors the device reports;
            // getDefaultSensor returns null for an absent sensor.
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor mSensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mSensorRotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor mSensorGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34 = 100. The branches below handle one or two
            // missing sensors, giving the remaining tests 100 or 50 each.
            if ((mSensorAccelerometer!=null) && (mSensorRotationVector!=null) && (mSensorGyroscope!=null))
            {
                if (accelerometertest.equals("done")) {
                    total_score_motion+=33;
                    TotalPass++;
                }
                else if (accelerometertest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

                if (rotationtest.equals("done")) {
                    total_score_motion+=33;
                    TotalPass++;
                }

                else if (rotationtest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

                if (gyroscopetest.equals("done")) {
                    total_score_motion+=34;
                    TotalPass++;
                }

                else if (gyroscopetest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }
            else if ((mSensorAccelerometer==null) && (mSensorRotationVector==null))
            {
                // Reached when the accelerometer and rotation-vector sensors are both missing (the
                // gyroscope may be missing too), so the gyroscope test alone carries 100.
                if (gyroscopetest.equals("done")) {
                    total_score_motion+=100;
                    TotalPass++;
                }

                else if (gyroscopetest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }

            else if ((mSensorAccelerometer==null) && (mSensorGyroscope == null))
            {
                if (rotationtest.equals("done")) {
                    total_score_motion+=100;
                    TotalPass++;
                }

                else if (rotationtest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }
            else if ((mSensorRotationVector==null) && (mSensorGyroscope == null))
            {
                if (accelerometertest.equals("done")) {
                    total_score_motion+=100;
                    TotalPass++;
                }

                else if (accelerometertest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }

            else if (mSensorAccelerometer==null)
            {
                // Only the accelerometer is missing here, since the two-missing cases were handled
                // above; rotation and gyroscope tests carry 50 each.
                if (rotationtest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (rotationtest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

                if (gyroscopetest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (gyroscopetest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

            }
            else if (mSensorRotationVector==null)
            {
                if (accelerometertest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (accelerometertest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

                if (gyroscopetest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (gyroscopetest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }
            else if (mSensorGyroscope==null)
            {
                if (accelerometertest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (accelerometertest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }

                if (rotationtest.equals("done")) {
                    total_score_motion+=50;
                    TotalPass++;
                }

                else if (rotationtest.equals("fail")) {
                    total_score_motion+=0;
                    TotalFail++;
                }
            }

            // getDefaultAdapter returns null when the device has no Bluetooth, and then the
            // Bluetooth test is not counted at all.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter==null)
            {
                // Without Bluetooth: Wi-Fi 33, GPS 33, cellular 34, summing to 100.
                if (wifitest.equals("done")) {
                    total_score_connectivity+=33;
                    TotalPass++;
                }

                else if (wifitest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }


                if (gpstest.equals("done")) {
                    total_score_connectivity+=33;
                    TotalPass++;
                }

                else if (gpstest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }

                if (celluartest.equals("done")) {
                    total_score_connectivity+=34;
                    TotalPass++;
                }

                else if (celluartest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }
            }
            else if (mBluetoothAdapter!=null)
            {
                // With Bluetooth: Wi-Fi, GPS, Bluetooth and cellular at 25 each.
                if (wifitest.equals("done")) {
                    total_score_connectivity+=25;
                    TotalPass++;
                }

                else if (wifitest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }


                if (gpstest.equals("done")) {
                    total_score_connectivity+=25;
                    TotalPass++;
                }

                else if (gpstest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }

                if (bluetoothtest.equals("done")) {
                    total_score_connectivity+=25;
                    TotalPass++;
                }

                else if (bluetoothtest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }

                if (celluartest.equals("done")) {
                    total_score_connectivity+=25;
                    TotalPass++;
                }

                else if (celluartest.equals("fail")) {
                    total_score_connectivity+=0;
                    TotalFail++;
                }
            }

            // Light and proximity sensors decide which hardware tests count, and from Android M
            // the fingerprint hardware does too.
            Sensor mSensorLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor mSensorProxy = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below API level 23 the fingerprint test is never counted, since FingerprintManager
            // is only read in the M-and-above branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                // Both sensors present: five tests at 20 each. Both missing: charger, buttons and
                // vibration at 33, 33 and 34. One missing: the four remaining tests at 25 each.
                if ((mSensorLight!=null) && (mSensorProxy!=null))
                {
                    if (lighttest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if ((mSensorLight==null) && (mSensorProxy==null))
                {
                    // Light and proximity both missing, so only charger, hardware buttons and
                    // vibration count.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 33;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 33;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 34;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if (mSensorLight==null)
                {
                    // Light missing, proximity present: the light test is skipped and the other
                    // four tests take 25 each.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if (mSensorProxy==null)
                {
                    // Proximity missing, light present: the proximity test is skipped and the
                    // other four tests take 25 each.
                    if (lighttest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Fingerprint counts as supported only when the service exists and reports
                // detected hardware, so a null manager means not supported.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                boolean isFingerprintSupported = fingerprintManager != null && fingerprintManager.isHardwareDetected();

                // All six hardware tests: 17 + 16 + 17 + 17 + 16 + 17 = 100, with charger and
                // proximity taking the 16s.
                if ((mSensorLight!=null) && (mSensorProxy!=null) && (isFingerprintSupported))
                {
                    if (lighttest.equals("done")) {
                        total_score_hardware += 17;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 16;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 17;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 17;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 16;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (fingerprinttest.equals("done")) {
                        total_score_hardware += 17;
                        TotalPass++;
                    } else if (fingerprinttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if ((mSensorLight==null) && (mSensorProxy==null) && (!isFingerprintSupported))
                {
                    // No light, no proximity and no fingerprint: charger 33, buttons 33, vibration
                    // 34.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 33;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 33;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 34;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if ((mSensorLight==null) && (mSensorProxy==null))
                {
                    // Light and proximity both missing but fingerprint supported: charger,
                    // buttons, vibration and fingerprint at 25 each.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (fingerprinttest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (fingerprinttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if ((mSensorLight==null) && (!isFingerprintSupported))
                {
                    // Light missing and no fingerprint, proximity present: charger, buttons,
                    // vibration and proximity at 25 each.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if ((mSensorProxy==null) && (!isFingerprintSupported))
                {
                    // Proximity missing and no fingerprint, light present: light, charger, buttons
                    // and vibration at 25 each.
                    if (lighttest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 25;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if (mSensorLight==null)
                {
                    // Only light missing, fingerprint supported: charger, buttons, vibration,
                    // proximity and fingerprint at 20 each.
                    if (chargertest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (fingerprinttest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (fingerprinttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if (mSensorProxy == null)
                {
                    // Only proximity missing, fingerprint supported: light, charger, buttons,
                    // vibration and fingerprint at 20 each.
                    if (lighttest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (fingerprinttest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (fingerprinttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
                else if (isFingerprintSupported) {
                }
                else
                {
                    // Both sensors present without fingerprint hardware: the five non-fingerprint
                    // tests at 20 each.
                    if (lighttest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (lighttest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (chargertest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (chargertest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (hardwarebuttontest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (vibratetest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (vibratetest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }

                    if (proximitytest.equals("done")) {
                        total_score_hardware += 20;
                        TotalPass++;
                    } else if (proximitytest.equals("fail")) {
                        total_score_hardware += 0;
                        TotalFail++;
                    }
                }
            }

            // The flash test counts only when the device declares the camera-flash feature.
            boolean isFlashAvailable = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!isFlashAvailable)
            {
                // Without flash: front and back camera at 50 each.
                if (frontcameratest.equals("done")) {
                    total_score_camera+=50;
                    TotalPass++;
                }

                else if (frontcameratest.equals("fail")) {
                    total_score_camera+=0;
                    TotalFail++;
                }

                if (backcameratest.equals("done")) {
                    total_score_camera+=50;
                    TotalPass++;
                }

                else if (backcameratest.equals("fail")) {
                    total_score_camera+=0;
                    TotalFail++;
                }
            }
            else if (isFlashAvailable)
            {

                // With flash: front 33, back 33, flashlight 34.
                if (frontcameratest.equals("done")) {
                    total_score_camera+=33;
                    TotalPass++;
                }

                else if (frontcameratest.equals("fail")) {
                    total_score_camera+=0;
                    TotalFail++;
                }

                if (backcameratest.equals("done")) {
                    total_score_camera+=33;
                    TotalPass++;
                }

                else if (backcameratest.equals("fail")) {
                    total_score_camera+=0;
                    TotalFail++;
                }

                if (flashlighttest.equals("done")) {
                    total_score_camera+=34;
                    TotalPass++;
                }

                else if (flashlighttest.equals("fail")) {
                    total_score_camera+=0;
                    TotalFail++;
                }
            }

            // Integer percentage of passes over the stored total, rounded down: 7 passes of 9
            // tests gives 700 / 9 = 77. A stored total of 0 makes this division throw
            // ArithmeticException.
            int total_score = ((TotalPass * 100)/TotalNoTest);

            // An existing row for today is overwritten with the new values; otherwise a new row is
            // inserted. The update call receives the date twice.
            if (todaytestrecord) {
                dbHelp.updateTestRecord(dbTodayDate, dbTodayDate, TouchScreen, touchscreentest,
                        total_score_sound, speakerTest, earpieceTest, microphoneTest, headphoneTest,
                        total_score_motion, accelerometertest, rotationtest, gyroscopetest, total_score_connectivity,
                        wifitest, bluetoothtest, celluartest, gpstest, total_score_hardware,
                        lighttest, chargertest, hardwarebuttontest, vibratetest,
                        proximitytest, fingerprinttest, total_score_camera, frontcameratest,
                        backcameratest, flashlighttest, TotalNoTest, TotalPass, TotalFail,
                        total_score);

            } else {
                dbHelp.insertTestRecord(dbTodayDate,TouchScreen, touchscreentest,
                        total_score_sound, speakerTest, earpieceTest, microphoneTest, headphoneTest,
                        total_score_motion, accelerometertest, rotationtest, gyroscopetest, total_score_connectivity,
                        wifitest, bluetoothtest, celluartest, gpstest, total_score_hardware,
                        lighttest, chargertest, hardwarebuttontest, vibratetest,
                        proximitytest, fingerprinttest, total_score_camera, frontcameratest,
                        backcameratest, flashlighttest, TotalNoTest, TotalPass, TotalFail,
                        total_score);
            }
        }
    }

    /**
     * Releases the speech engine before the activity is torn down; stop() cuts any speech in
     * progress and shutdown() frees the engine.
     */
    @Override
    protected void onDestroy()
    {
        // tts can only be null if onCreate did not reach its construction.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Back needs two presses: the first shows a warning and arms backpress, the second closes this
     * screen and the start screen.
     */
    @Override
    public void onBackPressed() {
        if (backpress) {
            finish();
            Bungee.slideLeft(SpeakerTestActivity.this);
            // This path checks the start screen's static reference for null before finishing it.
            if (StartSpeakerTestActivity.startSpeakerTestActivity != null) {
                StartSpeakerTestActivity.startSpeakerTestActivity.finish();
                Bungee.slideLeft(SpeakerTestActivity.this);
            }
            // Reset before super.onBackPressed so the guard starts unarmed if the activity is
            // shown again.
            backpress = false;
            super.onBackPressed();
        }
        else {
            // The first press only warns and arms the guard; the test keeps running until Back is
            // pressed again.
            QuaranorClass.ShowInfoToast(SpeakerTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
