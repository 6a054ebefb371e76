/*
 * Runs a headphone listening check. A text-to-speech engine reads out four random digits, and the
 * user types them on an on-screen keypad. The entry is then graded as a pass or a fail. onCreate
 * builds the digits and asks for them to be spoken; when speech finishes, the progress listener
 * collapses the first expandable panel and opens the second one, which holds the keypad. Each key
 * press rewrites the entry field, and a TextWatcher keeps the digits separated by single spaces so
 * the entry can be compared directly with the spoken string. When the entry reaches seven
 * characters, checkResult stores the outcome in TestPreference, updates SoundTestActivity's static
 * views if that screen exists, opens ResultTestActivity and calls databaseRecord. databaseRecord
 * rescores every stored test result for today and writes a summary row through DbHelper.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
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
 * Extends AppCompatActivity and also acts as its own TextToSpeech.OnInitListener, so onInit below
 * receives the start-up status of the engine that onCreate creates with this as the listener.
 */
public class HeadphoneTestActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Close always records a failed headphone test before leaving, whatever the stored flag holds.
     * Retry only finishes this screen and writes no result anywhere.
     */
    TextView textViewClose,textViewRetry;
    /**
     * Holds the user's answer as digits separated by single spaces, for example "4 7 2 5".
     * CustomTextWatcher keeps that format, and checkResult grades the text once it is exactly
     * seven characters long.
     */
    EditText editTextResult;
    /** The expandable layout view. */
    private ExpandableLayout expandableLayoutFirst;
    /**
     * Second panel, opened by onDone in mProgressListener at the moment the first panel collapses,
     * once the spoken digits have finished.
     */
    private ExpandableLayout expandableLayoutSecond;
    /**
     * Keys 0 to 9 each append one digit to editTextResult by replacing its whole text.
     * relativeLayoutClear removes the last character.
     */
    RelativeLayout relativeLayoutNumber0, relativeLayoutNumber1, relativeLayoutNumber2, relativeLayoutNumber3, relativeLayoutNumber4,
            relativeLayoutNumber5, relativeLayoutNumber6, relativeLayoutNumber7, relativeLayoutNumber8, relativeLayoutNumber9, relativeLayoutClear;
    /**
     * number is the four-digit answer. speech is the same digits with single spaces between them,
     * and it is both the text handed to the engine and the exact string the typed entry must
     * equal.
     */
    String number, speech;
    /**
     * Value of the "Test mode" intent extra. It is never inspected here, only forwarded unchanged
     * to ResultTestActivity on every result path.
     */
    String testmode;
    /**
     * Set by the first Back press, so that only a second press actually leaves the test.
     */
    boolean backpress = false;
    /**
     * Headphone flag loaded from TestPreference in onCreate. checkResult and the close handler
     * branch on it, but both values lead to the same writes for the same input.
     */
    boolean testheadphone;
    /**
     * Created in onCreate and used only by databaseRecord, to look for today's summary row and
     * then update or insert it.
     */
    private DbHelper dbHelp;



    /** Whether the Text to Speech engine is initialized. */
    private boolean initialized;
    /** The Text to Speech engine. */
    private TextToSpeech tts;
    /**
     * Queued text. If it is not null, then it hasn't yet been spoken because the Text to Speech
     * engine is not yet initialized. It will be spoken once the engine is initialized.
     */
    private String queuedText;
    private String TAG = "TTS";
    /**
     * Receives progress callbacks for utterances that carry an utterance id, which speak always
     * supplies. Only onDone does any work; onStart and onError are empty.
     */
    private UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            // onDone is called on a thread belonging to the speech engine, not the UI thread. This
            // short-lived thread only posts the view change through runOnUiThread, and that
            // posting is what moves the panel swap onto the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // runnable is the abstract Runnable declared near the end of this class; this
                    // anonymous subclass supplies its run method.
                    HeadphoneTestActivity.this.runOnUiThread(new runnable() {
                        @Override
                        public void run() {
                            Log.e("TTS Completed :: ","done");

                            // The isExpanded check means the swap happens once: if the first panel
                            // is already collapsed, a later call leaves both panels as they are.
                            if (expandableLayoutFirst.isExpanded()) {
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
     * TargetApi only silences lint's API-level warnings inside onCreate. It does not change what
     * runs on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headphone_test);
        // Reads the flag stored under "HEADPHONE_BOOLEAN". The same key is rewritten with the new
        // outcome in checkResult and in the close handler.
        testheadphone = TestPreference.getHeadphoneTestBoolean("HEADPHONE_BOOLEAN", HeadphoneTestActivity.this);
        dbHelp = new DbHelper(this);

        Intent mainHomeActivityIntent = getIntent();
        // May be null when the launching intent carries no "Test mode" extra. A null is simply
        // forwarded as the extra's value.
        testmode = mainHomeActivityIntent.getStringExtra("Test mode");

        expandableLayoutFirst = (ExpandableLayout) findViewById(R.id.expandable_layout_0);
        expandableLayoutSecond = (ExpandableLayout) findViewById(R.id.expandable_layout_1);
        relativeLayoutClear = (RelativeLayout) findViewById(R.id.relativelayout_clear);
        textViewClose = (TextView) findViewById(R.id.home_lbl_close);
        textViewRetry = (TextView) findViewById(R.id.home_lbl_retry);
        relativeLayoutNumber0 = (RelativeLayout) findViewById(R.id.relativelayout_number0);
        relativeLayoutNumber1 = (RelativeLayout) findViewById(R.id.relativelayout_number1);
        relativeLayoutNumber2 = (RelativeLayout) findViewById(R.id.relativelayout_number2);
        relativeLayoutNumber3 = (RelativeLayout) findViewById(R.id.relativelayout_number3);
        relativeLayoutNumber4 = (RelativeLayout) findViewById(R.id.relativelayout_number4);
        relativeLayoutNumber5 = (RelativeLayout) findViewById(R.id.relativelayout_number5);
        relativeLayoutNumber6 = (RelativeLayout) findViewById(R.id.relativelayout_number6);
        relativeLayoutNumber7 = (RelativeLayout) findViewById(R.id.relativelayout_number7);
        relativeLayoutNumber8 = (RelativeLayout) findViewById(R.id.relativelayout_number8);
        relativeLayoutNumber9 = (RelativeLayout) findViewById(R.id.relativelayout_number9);
        editTextResult = (EditText) findViewById(R.id.edittext_answer);

        // Create the Text to Speech engine.
        tts = new TextToSpeech(this, this);
        // The listener is attached right after the engine is created and before speak is called,
        // so it is already in place when the first utterance completes.
        tts.setOnUtteranceProgressListener(mProgressListener);

        // Each getRandomInteger(10, 1) call yields 1 to 9, never 0. So number is always exactly
        // four characters long, for example "4725".
        number = String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1)) + String.valueOf(getRandomInteger(10, 1));
        // The spaces make each digit a separate word for the engine. They also give the exact
        // format the keypad entry is normalised to: "4725" becomes "4 7 2 5", seven characters,
        // which is the length checkResult waits for.
        speech = number.charAt(0) + " " + number.charAt(1) + " " + number.charAt(2) + " " + number.charAt(3);
        // The engine is still starting up while onCreate runs, so this call normally stores speech
        // in queuedText, and onInit speaks it once initialisation succeeds.
        speak(speech);

        // The two expansion listeners only log the panel state. They play no part in grading or in
        // the panel swap.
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
        // Deletes just the final character. From "4 7" this leaves "4 ", and the watcher then
        // strips the trailing space to give "4". An empty field is left untouched.
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence current = editTextResult.getText();
                int l = current.length();
                if (l > 0)
                    editTextResult.getText().delete(l - 1, l);
            }
        });
        // Closing counts as a failure under both values of testheadphone. Both branches send "Test
        // fail", show SoundTestActivity's fail views, store false and "fail", and record the
        // summary row.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If testheadphone variable is false, Headphone test will be failed.
                if (testheadphone == false) {
                    // Finishes the introduction screen through StartHeadphoneTestActivity's static
                    // reference, so that screen is closed along with this one once the result is
                    // shown.
                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    // ResultTestActivity receives three string extras: the test that ran, its
                    // outcome text and the forwarded test mode.
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test fail");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    // SoundTestActivity's result views are static fields, so they are changed only
                    // while its static instance reference is non-null.
                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.VISIBLE);
                    }
                    // Preferences are written before databaseRecord runs, because that method
                    // reads "HEADPHONE" back from TestPreference when it scores the audio group.
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", false, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "fail", HeadphoneTestActivity.this);
                    databaseRecord();

                } else if (testheadphone == true) {

                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test fail");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", false, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "fail", HeadphoneTestActivity.this);
                    databaseRecord();
                }
                // Runs after either branch and closes this screen behind the result screen.
                finish();
                Bungee.slideLeft(HeadphoneTestActivity.this);
            }
        });
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry just finishes, going back to the screen that launched this one, with no
                // preference or database change.
                finish();
                Bungee.slideLeft(HeadphoneTestActivity.this);
            }
        });


        // Number system
        relativeLayoutNumber0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key rebuilds the whole text with setText instead of appending to the
                // Editable, and that fires CustomTextWatcher, which inserts the separating space.
                // For example, "4" plus key 7 sets "47", which the watcher turns into "4 7".
                editTextResult.setText(editTextResult.getText().toString() + "0");
            }
        });
        relativeLayoutNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "1");
            }
        });
        relativeLayoutNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "2");
            }
        });
        relativeLayoutNumber3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "3");
            }
        });
        relativeLayoutNumber4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "4");
            }
        });
        relativeLayoutNumber5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "5");
            }
        });
        relativeLayoutNumber6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "6");
            }
        });
        relativeLayoutNumber7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "7");
            }
        });
        relativeLayoutNumber8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "8");
            }
        });
        relativeLayoutNumber9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editTextResult.setText(editTextResult.getText().toString() + "9");
            }
        });

        // Registered after speech is set, because every text change runs checkResult, which
        // compares the entry against speech.
        editTextResult.addTextChangedListener(new CustomTextWatcher());
    }

    /**
     * Keeps the entry as digits separated by single spaces and starts grading on every change. A
     * space is allowed only at an odd index that sits between two characters.
     */
    public class CustomTextWatcher implements TextWatcher {

        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        /**
         * Every edit made to s inside this method raises afterTextChanged again for the same
         * field, so formatting runs as nested calls. The nesting stops because a pass over text
         * that is already formatted, such as "4 7 2", makes no edit.
         */
        @Override
        public void afterTextChanged(Editable s) {

            // checkResult runs before any formatting, on the text as it is at that moment. So the
            // seven-character answer is graded in the nested call started by the last space
            // insertion: "4 7 25" becomes "4 7 2 5", and that nested call sees length 7.
            checkResult();
            // Remove spacing char
            if (s.length() > 0) {
                // Removes a space at an even index (where i + 1 is odd) or at the very end. After
                // a deletion i is not advanced, because the next character has shifted into
                // position i.
                int i = 0;
                while (i < s.length()) {
                    if (space == s.charAt(i) && ((i + 1) % 2 != 0 || i + 1 == s.length())) {
                        s.delete(i, i + 1);
                        continue;
                    }
                    i++;
                }

                // Insert char where needed.
                if (s.length() > 0) {
                    String numberset = "0123456789";
                    // Walks the odd indexes. A digit found there gets a space inserted in front of
                    // it, pushing it to the next even index. For example, "47" has '7' at index 1,
                    // so it becomes "4 7". The loop re-reads s.length() on each step, so it also
                    // covers the characters added by the insertion.
                    for (int j = 1; j < s.length(); j += 2) {
                        int indexof = numberset.indexOf(s.charAt(j));
                        if (indexof >= 0) {
                            s.insert(j, " ");
                        }
                    }
                }
            }
        }
    }

    /**
     * Grades only when the entry is exactly seven characters, the length of four digits and three
     * spaces. The entry passes only if it equals speech character for character. Both outcomes
     * write the result to TestPreference, update SoundTestActivity when it exists, open
     * ResultTestActivity, call databaseRecord and finish this screen.
     */
    private void checkResult(){
        if(editTextResult.getText().toString().length() == 7) {

            // The stored flag picks between two branches that take the same pass and fail actions,
            // so the outcome depends only on the comparison with speech.
            if(testheadphone == false) {

                // Pass path: stores true and "done". "done" is the value databaseRecord counts as
                // an achieved test and scores with points.
                if (editTextResult.getText().toString().equals(speech)) {
                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test pass");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", true, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "done", HeadphoneTestActivity.this);
                    databaseRecord();

                } else if (!editTextResult.getText().toString().equals(speech)) {

                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test fail");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", false, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "fail", HeadphoneTestActivity.this);
                    databaseRecord();

                }
            }else if(testheadphone == true){

                if (editTextResult.getText().toString().equals(speech)) {
                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test pass");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", true, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "done", HeadphoneTestActivity.this);
                    databaseRecord();

                } else if (!editTextResult.getText().toString().equals(speech)) {

                    StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                    Bungee.slideLeft(HeadphoneTestActivity.this);
                    Intent resultTestActivity = new Intent(HeadphoneTestActivity.this, ResultTestActivity.class);
                    resultTestActivity.putExtra("Activity", "Headphone");
                    resultTestActivity.putExtra("Result", "Test fail");
                    resultTestActivity.putExtra("Test mode", testmode);
                    startActivity(resultTestActivity);
                    Bungee.slideRight(HeadphoneTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestHeadphoneFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.headphoneResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.headphoneResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setHeadphoneTestBoolean("HEADPHONE_BOOLEAN", false, HeadphoneTestActivity.this);
                    TestPreference.setHeadphoneTest("HEADPHONE", "fail", HeadphoneTestActivity.this);
                    databaseRecord();

                }
            }
            // Reached after every graded entry. Entries shorter or longer than seven characters
            // skip this whole block and leave the screen open.
            finish();
            Bungee.slideLeft(HeadphoneTestActivity.this);

        }
    }

    private void setTtsListener() {
    }

    /**
     * TargetApi only silences lint here. speak uses the TextToSpeech.speak overload that takes its
     * parameters as a HashMap.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void speak(String text) {
        // If initialized, then speak the text. Otherwise, save it to be spoken later.
        if (initialized) {
            // The text is spoken now, so nothing stays queued.
            queuedText = null;

            setTtsListener();

            // The utterance id is what makes the engine report this text's progress to
            // mProgressListener. Without it onDone would not fire, and the keypad panel would stay
            // closed.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
            // QUEUE_ADD appends the text behind anything already queued instead of interrupting
            // it.
            tts.speak(text, TextToSpeech.QUEUE_ADD, param);

        } else {
            // Only the latest text is kept: a second call made before initialisation replaces the
            // first.
            queuedText = text;
        }
    }

    @Override
    public void onInit(int status) {
        // On any status other than SUCCESS, initialized stays false, the queued digits are never
        // spoken and the first panel stays open.
        if (status == TextToSpeech.SUCCESS) {
            initialized = true;
            // Language, pitch and rate are all set before the queued text is spoken, so the first
            // utterance already uses them.
            Locale locale = new Locale("en");
            tts.setLanguage(locale);
            tts.setPitch(1.0f);
            // 0.20 is one fifth of the engine's normal rate of 1.0, which gives slow, separate
            // playback of each digit.
            tts.setSpeechRate((float) 0.20);
            if (queuedText != null) {
                // speak now sees initialized as true, clears queuedText and hands the text to the
                // engine.
                speak(queuedText);
            }
        }
    }

    /**
     * Returns a value from minimum up to maximum minus one. Math.random() lies in [0, 1), so with
     * (10, 1) the product lies in [0, 9), the cast truncates it to 0 through 8, and adding 1 gives
     * 1 through 9. Note that the arguments come in maximum, minimum order.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    @Override
    protected void onDestroy() {
        // tts is assigned in onCreate, so this check only skips cleanup if that assignment never
        // happened.
        if (tts != null) {
            // Stop the current speech, release resources, and remove this object from the Text to
            // Speech engines.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * An abstract Runnable with no members of its own. The anonymous class in onDone extends it
     * and provides run.
     */
    private abstract class runnable implements Runnable {
    }

    /**
     * Rebuilds today's full summary from every test result held in TestPreference and writes it
     * through DbHelper. A result string counts as achieved when it is "done" and as failed when it
     * is "fail"; any other value counts as neither. In each group, the weights are spread over the
     * tests for hardware the device reports, and each group can reach at most 100 points.
     */
    public void databaseRecord(){
        String todaysdate = TestPreference.getTodayDate("TODAY_DATE", HeadphoneTestActivity.this);
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        // Nothing is recorded unless the date stored under "TODAY_DATE" equals current_date,
        // compared without regard to case. Only current_date is trimmed before the comparison, not
        // the stored date. GetCurrentDateTime is called just before current_date is read.
        if(todaysdate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())){

            // Decides, at the end of the method, whether the summary row is updated or inserted.
            boolean result_isExistinDB = dbHelp.CheckTodayRecordExist(todaysdate);

            // Every test's status is read back, not just the headphone one, because the row stores
            // all of them along with the group scores.
            String touchscreentest = TestPreference.getTouchScreenTest("TOUCHSCREEN", HeadphoneTestActivity.this);
            String speakertest = TestPreference.getSpeakerTest("SPEAKER", HeadphoneTestActivity.this);
            String earpiecetest = TestPreference.getEarpieceTest("EARPIECE", HeadphoneTestActivity.this);
            String microphonetest = TestPreference.getMicrophoneTest("MICROPHONE", HeadphoneTestActivity.this);
            String headphonetest = TestPreference.getHeadphoneTest("HEADPHONE", HeadphoneTestActivity.this);
            String accelerometertest = TestPreference.getAccelerometerTest("ACCELEROMETER", HeadphoneTestActivity.this);
            String rotationtest = TestPreference.getRotationTest("ROTATION", HeadphoneTestActivity.this);
            String gyroscopetest = TestPreference.getGyroscopeTest("GYROSCOPE", HeadphoneTestActivity.this);
            String wifitest = TestPreference.getWifiTest("WIFI", HeadphoneTestActivity.this);
            String bluetoothtest = TestPreference.getBluetoothTest("BLUETOOTH", HeadphoneTestActivity.this);
            String cellulartest = TestPreference.getCellularTest("CELLULAR", HeadphoneTestActivity.this);
            String GPStest = TestPreference.getGpsTest("GPS", HeadphoneTestActivity.this);
            String lighttest = TestPreference.getLightTest("LIGHT", HeadphoneTestActivity.this);
            String chargertest = TestPreference.getChargerTest("CHARGER", HeadphoneTestActivity.this);
            String hardwarebuttontest = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", HeadphoneTestActivity.this);
            String vibrationtest = TestPreference.getVibrationTest("VIBRATION", HeadphoneTestActivity.this);
            String proximitytest = TestPreference.getProximityTest("PROXIMITY", HeadphoneTestActivity.this);
            String fingerprinttest = TestPreference.getFingerprintTest("FINGERPRINT", HeadphoneTestActivity.this);
            String frontcameratest = TestPreference.getFrontcameraTest("FRONTCAMERA", HeadphoneTestActivity.this);
            String backcameraetest = TestPreference.getBackcameraTest("BACKCAMERA", HeadphoneTestActivity.this);
            String flashlighttest = TestPreference.getFlashlightTest("FLASHLIGHT", HeadphoneTestActivity.this);

            // Denominator of the overall percentage computed below. It must be non-zero, because
            // it divides an int, and integer division by zero throws ArithmeticException.
            int totalTests = TestPreference.getTotalNoOfTests("NO_OF_TESTS", HeadphoneTestActivity.this);

            // Each group keeps three counters: points out of 100, achieved tests and failed tests.
            // The touch screen is a single test worth all 100 points.
            int TouchScreen_point = 0;
            int atouchscreen = 0;
            int ftouchscreen = 0;

            if (touchscreentest.equals("done")) {
                TouchScreen_point = 100;
                atouchscreen = atouchscreen + 1;
            } else if (touchscreentest.equals("fail")) {
                ftouchscreen = ftouchscreen + 1;
            }

            // The four audio tests (speaker, microphone, headphone and earpiece) are worth 25
            // points each. The headphone value stored just before this call is included here.
            int AudioTest_point = 0;
            int aAudioTest = 0;
            int fAudioTest = 0;

            if (speakertest.equals("done")) {
                AudioTest_point = AudioTest_point + 25;
                aAudioTest = aAudioTest + 1;
            } else if (speakertest.equals("fail")) {
                fAudioTest = fAudioTest + 1;
            }

            if (microphonetest.equals("done")) {
                AudioTest_point = AudioTest_point + 25;
                aAudioTest = aAudioTest + 1;
            } else if (microphonetest.equals("fail")) {
                fAudioTest = fAudioTest + 1;
            }

            if (headphonetest.equals("done")) {
                AudioTest_point = AudioTest_point + 25;
                aAudioTest = aAudioTest + 1;
            } else if (headphonetest.equals("fail")) {
                fAudioTest = fAudioTest + 1;
            }

            if (earpiecetest.equals("done")) {
                AudioTest_point = AudioTest_point + 25;
                aAudioTest = aAudioTest + 1;
            } else if (earpiecetest.equals("fail")) {
                fAudioTest = fAudioTest + 1;
            }


            // Motion weights depend on which of the accelerometer, rotation vector and gyroscope
            // sensors exist: all three give 33, 33 and 34; any two give 50 each; one alone gives
            // 100. The order of the else-if chain matters, because the pair checks also match when
            // all three sensors are missing.
            int MotionSensorTest_point = 0;
            int aMotionSensorTest = 0;
            int fMotionSensorTest = 0;
            // getDefaultSensor returns null for any sensor type the device lacks. That null is
            // what every branch below tests for.
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor accelerometersensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor rotationsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor gyroscopesensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // All three sensors present: 33 + 33 + 34 = 100 when every test is done.
            if (accelerometersensor != null && rotationsensor != null && gyroscopesensor != null) {

                if (accelerometertest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 33;
                    aMotionSensorTest = aMotionSensorTest + 1;

                } else if (accelerometertest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

                if (rotationtest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 33;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (rotationtest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

                if (gyroscopetest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 34;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (gyroscopetest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (accelerometersensor == null && rotationsensor == null) {


                // Reached when the accelerometer and rotation sensors are both missing, which
                // includes the case where the gyroscope is missing as well. The gyroscope result
                // alone then carries all 100 points.
                if (gyroscopetest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 100;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (gyroscopetest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (accelerometersensor == null && gyroscopesensor == null) {
                // Only the rotation sensor remains, so its test alone carries the full 100.
                if (rotationtest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 100;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (rotationtest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (rotationsensor == null && gyroscopesensor == null) {

                // Only the accelerometer remains, so its test alone carries the full 100.
                if (accelerometertest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 100;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (accelerometertest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (accelerometersensor == null) {

                // Only the accelerometer is missing here, because every case with two missing
                // sensors was caught above. Rotation and gyroscope take 50 each.
                if (rotationtest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (rotationtest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }
                if (gyroscopetest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (gyroscopetest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (rotationsensor == null) {

                // Only the rotation sensor is missing, so accelerometer and gyroscope take 50
                // each.
                if (accelerometertest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (accelerometertest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }
                if (gyroscopetest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (gyroscopetest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            } else if (gyroscopesensor == null) {

                // Only the gyroscope is missing, so accelerometer and rotation take 50 each.
                if (accelerometertest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (accelerometertest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }
                if (rotationtest.equals("done")) {
                    MotionSensorTest_point = MotionSensorTest_point + 50;
                    aMotionSensorTest = aMotionSensorTest + 1;
                } else if (rotationtest.equals("fail")) {
                    fMotionSensorTest = fMotionSensorTest + 1;
                }

            }

            // Connectivity weights depend on Bluetooth. With no adapter, Wi-Fi, GPS and cellular
            // take 33, 33 and 34; with an adapter, those three plus Bluetooth take 25 each.
            int ConnectivityTest_point = 0;
            int aConnectivityTest = 0;
            int fConnectivityTest = 0;

            // getDefaultAdapter returns null on a device with no Bluetooth hardware, and that null
            // selects the three-test scoring.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {

                if (wifitest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 33;
                    aConnectivityTest = aConnectivityTest + 1;

                } else if (wifitest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }

                if (GPStest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 33;
                    aConnectivityTest = aConnectivityTest + 1;
                } else if (GPStest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }

                if (cellulartest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 34;
                    aConnectivityTest = aConnectivityTest + 1;
                } else if (cellulartest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }
            } else if (mBluetoothAdapter != null) {

                // Four connectivity tests at 25 each: 25 × 4 = 100 when all are done.
                if (wifitest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 25;
                    aConnectivityTest = aConnectivityTest + 1;

                } else if (wifitest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }

                if (GPStest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 25;
                    aConnectivityTest = aConnectivityTest + 1;
                } else if (GPStest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }

                if (bluetoothtest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 25;
                    aConnectivityTest = aConnectivityTest + 1;
                } else if (bluetoothtest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }

                if (cellulartest.equals("done")) {
                    ConnectivityTest_point = ConnectivityTest_point + 25;
                    aConnectivityTest = aConnectivityTest + 1;
                } else if (cellulartest.equals("fail")) {
                    fConnectivityTest = fConnectivityTest + 1;
                }
            }

            int HardwareTest_point = 0;
            int aHardwareTest = 0;
            int fHardwareTest = 0;

            // Hardware weights depend on the light and proximity sensors and, from API level M on,
            // on fingerprint hardware. FingerprintManager only exists from that level, so older
            // devices never score the fingerprint test.
            Sensor lightsensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor proximitysensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                // Below M, four sensor combinations are covered. Both sensors give five tests at
                // 20; neither gives charger, button and vibration at 33, 33 and 34; exactly one
                // missing gives four tests at 25.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (lightsensor != null && proximitysensor != null) {

                        if (lighttest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 20;
                            aHardwareTest = aHardwareTest + 1;

                        } else if (lighttest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (chargertest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 20;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (chargertest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (hardwarebuttontest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 20;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (hardwarebuttontest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 20;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (vibrationtest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (proximitytest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 20;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (proximitytest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                    } else if (lightsensor == null && proximitysensor == null) {

                        // Neither sensor present: only charger, hardware button and vibration
                        // remain, worth 33 + 33 + 34 = 100.
                        if (chargertest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 33;
                            aHardwareTest = aHardwareTest + 1;

                        } else if (chargertest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (hardwarebuttontest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 33;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (hardwarebuttontest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 34;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (vibrationtest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }


                    } else if (lightsensor == null) {

                        // Only the light sensor is missing, because the both-missing case was
                        // tested just above. Four tests take 25 each, proximity included.
                        if (chargertest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;

                        } else if (chargertest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (hardwarebuttontest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (hardwarebuttontest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (vibrationtest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (proximitytest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (proximitytest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }


                    } else if (proximitysensor == null) {

                        // Only the proximity sensor is missing. Four tests take 25 each, light
                        // included.
                        if (lighttest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;

                        } else if (lighttest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (chargertest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (chargertest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (hardwarebuttontest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (hardwarebuttontest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                        if (vibrationtest.equals("done")) {
                            HardwareTest_point = HardwareTest_point + 25;
                            aHardwareTest = aHardwareTest + 1;
                        } else if (vibrationtest.equals("fail")) {
                            fHardwareTest = fHardwareTest + 1;
                        }

                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
                // getSystemService is null-checked before isHardwareDetected is called, so a
                // device without the service simply counts as having no fingerprint hardware.
                boolean fingerprintDetected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // All six present: 17 + 16 + 17 + 17 + 16 + 17 = 100, with the two 16s going to
                // charger and proximity.
                if (lightsensor != null && proximitysensor != null && fingerprintDetected) {

                    if (lighttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 17;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (lighttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 16;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 17;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 17;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (proximitytest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 16;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (proximitytest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 17;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (lightsensor == null && proximitysensor == null && !fingerprintDetected) {

                    // None of the optional hardware is present: charger, button and vibration take
                    // 33, 33 and 34.
                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 33;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 33;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 34;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (lightsensor == null && proximitysensor == null) {

                    // The case with everything missing was tested first, so fingerprint hardware
                    // is present here. Four tests at 25, fingerprint included.
                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (lightsensor == null && !fingerprintDetected) {

                    // Light sensor and fingerprint missing, proximity present: four tests at 25,
                    // proximity included.
                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (proximitytest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (proximitytest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (proximitysensor == null && !fingerprintDetected) {

                    // Proximity and fingerprint missing, light present: four tests at 25, light
                    // included.
                    if (lighttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (lighttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 25;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (lightsensor == null) {

                    // Only the light sensor is missing, because each earlier pairing with it has
                    // already been handled. Five tests at 20.
                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (proximitytest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (proximitytest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                } else if (proximitysensor == null) {

                    // Only the proximity sensor is missing: five tests at 20, light and
                    // fingerprint included.
                    if (lighttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (lighttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (fingerprinttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (fingerprinttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }
                } else if (!fingerprintDetected){

                    // Only fingerprint hardware is missing: five tests at 20, without the
                    // fingerprint test.
                    if (lighttest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;

                    } else if (lighttest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (chargertest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (chargertest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (hardwarebuttontest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (hardwarebuttontest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (vibrationtest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (vibrationtest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                    if (proximitytest.equals("done")) {
                        HardwareTest_point = HardwareTest_point + 20;
                        aHardwareTest = aHardwareTest + 1;
                    } else if (proximitytest.equals("fail")) {
                        fHardwareTest = fHardwareTest + 1;
                    }

                }
            }

            int CameraTest_point = 0;
            int aCameraTest = 0;
            int fCameraTest = 0;

            // Camera weights depend on the flash feature. Without it, the front and back cameras
            // take 50 each; with it, front, back and flashlight take 33, 33 and 34.
            boolean hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!hasFlash) {

                if (frontcameratest.equals("done")) {
                    CameraTest_point = CameraTest_point + 50;
                    aCameraTest = aCameraTest + 1;
                } else if (frontcameratest.equals("fail")) {
                    fCameraTest = fCameraTest + 1;
                }

                if (backcameraetest.equals("done")) {
                    CameraTest_point = CameraTest_point + 50;
                    aCameraTest = aCameraTest + 1;
                } else if (backcameraetest.equals("fail")) {
                    fCameraTest = fCameraTest + 1;
                }

            } else if (hasFlash) {

                if (frontcameratest.equals("done")) {
                    CameraTest_point = CameraTest_point + 33;
                    aCameraTest = aCameraTest + 1;

                } else if (frontcameratest.equals("fail")) {
                    fCameraTest = fCameraTest + 1;
                }

                if (backcameraetest.equals("done")) {
                    CameraTest_point = CameraTest_point + 33;
                    aCameraTest = aCameraTest + 1;
                } else if (backcameraetest.equals("fail")) {
                    fCameraTest = fCameraTest + 1;
                }

                if (flashlighttest.equals("done")) {
                    CameraTest_point = CameraTest_point + 34;
                    aCameraTest = aCameraTest + 1;
                } else if (flashlighttest.equals("fail")) {
                    fCameraTest = fCameraTest + 1;
                }
            }

            // Achieved tests summed over all six groups. This is the numerator of the overall
            // percentage.
            int TotalAchivedTest = (atouchscreen + aAudioTest + aMotionSensorTest + aConnectivityTest + aHardwareTest + aCameraTest);
            // The division is done in int before the result becomes a float, so any fraction is
            // dropped. For example, 17 achieved out of 21 gives 1700 / 21 = 80, stored as 80.0 and
            // cast back to 80 when written.
            float result = (TotalAchivedTest * 100) / totalTests;

            // An existing row for today is updated; otherwise a new row is inserted. The failed
            // count passed to either call is the sum of the six groups' failure counters.
            if (result_isExistinDB == true) {
                // The update call takes the date twice, followed by the same fields in the same
                // order as the insert.
                dbHelp.updateTestRecord(todaysdate,
                        todaysdate,
                        TouchScreen_point,
                        touchscreentest,
                        AudioTest_point,
                        speakertest,
                        earpiecetest,
                        microphonetest,
                        headphonetest,
                        MotionSensorTest_point,
                        accelerometertest,
                        rotationtest,
                        gyroscopetest,
                        ConnectivityTest_point,
                        wifitest,
                        bluetoothtest,
                        cellulartest,
                        GPStest,
                        HardwareTest_point,
                        lighttest,
                        chargertest,
                        hardwarebuttontest,
                        vibrationtest,
                        proximitytest,
                        fingerprinttest,
                        CameraTest_point,
                        frontcameratest,
                        backcameraetest,
                        flashlighttest,
                        totalTests,
                        TotalAchivedTest,
                        (ftouchscreen + fAudioTest + fMotionSensorTest + fHardwareTest + fCameraTest + fConnectivityTest),
                        (int) result);

            } else {
                // The insert takes the date once, followed by the group points, each test status,
                // the total test count, the achieved count, the failed count and the truncated
                // percentage.
                dbHelp.insertTestRecord(todaysdate,
                        TouchScreen_point,
                        touchscreentest,
                        AudioTest_point,
                        speakertest,
                        earpiecetest,
                        microphonetest,
                        headphonetest,
                        MotionSensorTest_point,
                        accelerometertest,
                        rotationtest,
                        gyroscopetest,
                        ConnectivityTest_point,
                        wifitest,
                        bluetoothtest,
                        cellulartest,
                        GPStest,
                        HardwareTest_point,
                        lighttest,
                        chargertest,
                        hardwarebuttontest,
                        vibrationtest,
                        proximitytest,
                        fingerprinttest,
                        CameraTest_point,
                        frontcameratest,
                        backcameraetest,
                        flashlighttest,
                        totalTests,
                        TotalAchivedTest,
                        (ftouchscreen + fAudioTest + fMotionSensorTest + fHardwareTest + fCameraTest + fConnectivityTest),
                        (int) result);

            }
        }

    }

    @Override
    public void onBackPressed() {

        // Back needs two presses. The first only shows a toast and arms backpress. The second
        // finishes this screen and the introduction screen, disarms the flag and lets the default
        // handling run. Nothing resets the flag over time, so any later press completes the exit.
        if (backpress){
            finish();
            Bungee.slideLeft(HeadphoneTestActivity.this);
            // The introduction screen is finished too, but only while its static reference is set.
            if (StartHeadphoneTestActivity.startHeadphoneTestActivity != null) {
                StartHeadphoneTestActivity.startHeadphoneTestActivity.finish();
                Bungee.slideLeft(this);
            }
            backpress = false;
            super.onBackPressed();
        }else {
            // Only a warning is shown on the first press; the test stays open and nothing is
            // recorded.
            QuaranorClass.ShowInfoToast(HeadphoneTestActivity.this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
