/*
 * Runs an earpiece check in which four random digits are spoken through the voice-call stream and
 * the user keys them back in. onCreate picks the digits, prepares an audio file path on external
 * storage and creates a TextToSpeech engine. onInit synthesizes the spoken digits into that file
 * and, after a fixed delay, plays it with the speakerphone off; when playback ends it collapses
 * the first expandable panel and expands the second, if the first is still open. Keypad taps
 * append digits to an EditText whose CustomTextWatcher spaces them out and calls checkResult,
 * which compares the entry with the spoken string once it reaches seven characters. A result from
 * checkResult, and any tap on Close, stores a pass or fail in TestPreference, updates
 * SoundTestActivity's static views while that screen is alive, opens ResultTestActivity and calls
 * databaseRecord to recompute today's scores.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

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
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Acts as its own TextToSpeech.OnInitListener, so the engine created in onCreate reports readiness
 * through onInit on this same instance. Nothing is spoken or played until that callback arrives
 * with SUCCESS.
 */
public class EarpieceTestActivity extends AppCompatActivity implements TextToSpeech.OnInitListener
{
    /**
     * Keys for the digits 0 to 9, each appending its digit to editTextResult, plus
     * relativeLayoutClear, which removes the last character. All are found by id in onCreate and
     * wired to their listeners there.
     */
    RelativeLayout relativeLayout0, relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4;
    RelativeLayout relativeLayout5,relativeLayout6,relativeLayout7,relativeLayout8,relativeLayout9, relativeLayoutClear;
    /**
     * When playback completes, the listener in onInit collapses the first panel and expands the
     * second, but only if the first is expanded at that moment.
     */
    private ExpandableLayout expandableLayoutFirst,expandableLayoutSecond;
    /**
     * Close records a failed earpiece test before leaving. Retry only finishes this screen and
     * records nothing.
     */
    TextView textViewClose,textViewRetry;
    EditText editTextResult;
    /**
     * Value of the "Test mode" extra from the launching Intent, passed on unchanged to
     * ResultTestActivity with every result. It is null if the extra was absent.
     */
    String testmode;
    private DbHelper dbHelp;
    CircleProgressView mCircleView;
    /**
     * Earpiece flag read from TestPreference in onCreate. checkResult and the Close handler branch
     * on it, yet both branches run the same steps, so the stored value does not change the
     * outcome.
     */
    boolean testearpiece;
    /**
     * The four chosen digits with no separators, such as "3719". It is only used to build speech.
     */
    String number;
    /**
     * The digits joined by single spaces, such as "3 7 1 9", always seven characters long. It is
     * both the text handed to the speech engine and the exact string the keyed entry must equal,
     * which is why checkResult waits for length 7.
     */
    String speech;
    /**
     * Absolute path of the audio file that onInit synthesizes into and then plays.
     */
    String temp;
    /**
     * Typeface loaded from assets in onCreate and used only for the spinner's "Please Wait" label.
     */
    Typeface font_type;

    /**
     * Set by the first back press, which only shows a hint; the next back press leaves the test.
     * Only that second press clears the flag, so the two presses need not come close together.
     */
    boolean backpress = false;
    private String TAG = "TTS";
    /**
     * The engine is created before speech and temp are assigned, yet onInit reads both, so this
     * ordering holds only because the init callback arrives after this method has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earpiece_test);
        font_type= Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.roboto_font_path);
        // Reads the earpiece flag once. Every result path later overwrites it: true on a correct
        // entry, false on a wrong entry or Close.
        testearpiece = TestPreference.getEarpieceTestBoolean("EARPIECE_BOOLEAN", this);
        // Database helper used only by databaseRecord, to check for today's row and then insert or
        // update it.
        dbHelp = new DbHelper
                (this);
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
        // Indeterminate spinner labelled "Please Wait" with no unit, shown while speech is
        // prepared. The delayed task in onInit stops and hides it; if synthesis never succeeds it
        // keeps turning.
        mCircleView  = (CircleProgressView)findViewById(R.id.circleView);
        mCircleView.setShowTextWhileSpinning(true);
        mCircleView.setText("Please Wait");
        mCircleView.setTextMode(TextMode.TEXT);
        mCircleView.setUnitVisible(false);
        mCircleView.setSpinningBarLength(20);
        mCircleView.setTextTypeface(font_type);

        Intent getIntent = getIntent();

        // Read once here and then forwarded with each result Intent.
        testmode = getIntent.getStringExtra("Test mode");

        // Engine creation starts asynchronous initialization; onInit on this activity receives the
        // status.
        tts = new TextToSpeech(this, this);

        // Each slot is filled by getRandomInteger(10, 1), which yields 1 to 9, so the digit 0 is
        // never chosen even though the keypad offers it.
        int list[] = new int[4];

        for (int i=0;i<4;i++) {
            list[i] = getRandomInteger(10,1);
        }

        // Concatenates the four digits, e.g. 3, 7, 1, 9 gives "3719".
        number = String.valueOf(list[0])+String.valueOf(list[1])+String.valueOf(list[2])+String.valueOf(list[3]);
        // charAt returns a char, but concatenating with the " " strings builds text: "3719"
        // becomes "3 7 1 9". Spaces make the engine read single digits, and this spaced form is
        // also the format the watcher produces on screen.
        speech = number.charAt(0)+" "+ number.charAt(1) +" "+ number.charAt(2)+" "+number.charAt(3);

        // The map key is this instance's hashCode written as a decimal string; the map, holding
        // that key and the spoken text, is the parameter map later passed to synthesizeToFile.
        String TTS_Number = ""+ this.hashCode();
        myHash = new HashMap<>();
        myHash.put(TTS_Number, speech);
        // Hidden folder on the external storage root that holds the audio file. mkdirs creates it
        // and any missing parents when absent.
        File filemyTunes = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.number_sounds/");

        if(!filemyTunes.exists()){
            filemyTunes.mkdirs();
        }

        // Same file that temp points to below.
        File filePathRaw =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.number_sounds/.number.mp3");

        // When the file is missing, the bundled raw resource is copied there first. If copying
        // throws, the stack trace is printed and start-up continues regardless.
        if(!filePathRaw.exists()){
            try {
                CopyRAWtoSDCard(R.raw.number, filemyTunes.getAbsolutePath()+"/.number.mp3");

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // onInit synthesizes the digits into this path and the delayed task plays it from here.
        temp = filemyTunes.getAbsolutePath()+"/.number.mp3";

        // Visible and spinning from start-up until the delayed playback task in onInit runs.
        mCircleView.setVisibility(View.VISIBLE);
        mCircleView.spin();

        // Both expansion listeners only log the panel state; they do not drive the test.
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

        // Deletes the last character; nothing happens on empty text. The watcher then strips a
        // space left at the end, so one tap removes a whole digit: "3 7 1" becomes "3 7 ", then "3
        // 7".
        relativeLayoutClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = editTextResult.getText().length();
                if (n > 0) {
                    editTextResult.getText().delete(n - 1, n);
                }
            }
        });

        // Ends the test as a failure whatever has been typed. Order matters: the "fail" status is
        // saved before databaseRecord, which reads it back from TestPreference, and this screen
        // finishes last.
        textViewClose.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Both branches run identical steps, so the stored flag does not affect what Close
                // does.
                if (!testearpiece)
                {
                    // Dereferenced without a check, so the start screen's static instance must be
                    // set whenever Close is tapped.
                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);

                    // The result screen receives the test name, a "Test fail" result and the
                    // forwarded test mode.
                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test fail");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    // The static views are touched only while SoundTestActivity's static instance
                    // is non-null: the fail icon and fail label are shown and the pass label
                    // hidden.
                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.VISIBLE);
                        SoundTestActivity.earpieceResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.VISIBLE);
                    }
                    // Stores false and "fail"; the EARPIECE status is what databaseRecord counts,
                    // so it must be written before that call.
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail" , EarpieceTestActivity.this);

                    // Rescores today's row with the earpiece now counted as a failure, giving 0 of
                    // its 25 audio points.
                    databaseRecord();

                }else if(testearpiece) {

                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);

                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test fail");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.VISIBLE);

                        SoundTestActivity.earpieceResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.VISIBLE);
                    }
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail" , EarpieceTestActivity.this);

                    databaseRecord();
                }


                // Runs after either branch, once the result screen has been started and the
                // database written.
                finish();
                Bungee.slideLeft(EarpieceTestActivity.this);
            }
        });
        // Leaves without saving anything, so stored results and the database row stay as they
        // were, and StartEarpieceTestActivity is not finished.
        textViewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                Bungee.slideLeft(EarpieceTestActivity.this);
            }
        });

        // Each key replaces the whole text with the old text plus its digit. setText fires
        // CustomTextWatcher, which inserts the separating space and calls checkResult, so typing 3
        // then 7 shows "3 7".
        relativeLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old + "0");
            }
        });

        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"1");
            }
        });

        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"2");
            }
        });
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"3");
            }
        });
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"4");
            }
        });
        relativeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"5");
            }
        });
        relativeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"6");
            }
        });
        relativeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"7");
            }
        });
        relativeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"8");
            }
        });
        relativeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old=editTextResult.getText().toString();
                editTextResult.setText(old+"9");
            }
        });

        // Attached after every key is wired. From here on each change to the field, including the
        // watcher's own inserts and deletes, runs afterTextChanged.
        editTextResult.addTextChangedListener(new CustomTextWatcher());
    }

    /**
     * Copies a raw resource byte for byte to path, replacing any file already there. If the output
     * cannot be opened, the input is closed and the IOException is rethrown to the caller.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out;
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        // Data moves through a 1024-byte buffer, so the resource never has to fit in memory at
        // once.
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, which ends the loop. Only the bytes actually read
            // are written, so a final partial chunk is not padded.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        }
        finally {
            // Both streams are closed here even when a read or write throws partway through.
            in.close();
            out.close();
        }
    }

    /**
     * Does nothing until the field holds exactly seven characters, the length of speech. It runs
     * on every afterTextChanged call, including nested ones: typing the fourth digit gives "3 7
     * 19", whose call sees six characters and returns, while the watcher's insert produces "3 7 1
     * 9", whose nested call sees seven and decides.
     */
    private void checkResult()
    {

        if (editTextResult.getText().toString().length()==7)
        {
            // Both outer branches run the same pass and fail steps, so only the comparison with
            // speech decides the outcome.
            if (!testearpiece)
            {

                // An exact match, spaces included, counts as a pass; any other seven-character
                // entry counts as a fail.
                if (editTextResult.getText().toString().equals(speech))
                {
                    // Dereferenced without a check, so the start screen's static instance must be
                    // set when the seventh character arrives.
                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);
                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test pass");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    // On a pass the fail icon and fail label are hidden and the pass label shown,
                    // while SoundTestActivity's static instance is non-null.
                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultPass.setVisibility(View.VISIBLE);
                    }

                    // Pass stores true and "done" before databaseRecord, which then counts the
                    // earpiece as a pass worth 25 audio points.
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done" , EarpieceTestActivity.this);

                    databaseRecord();
                }else if(!editTextResult.getText().toString().equals(speech))
                {
                    // The fail path mirrors the pass path but sends "Test fail" and stores false
                    // and "fail".
                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);
                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test fail");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.VISIBLE);

                        SoundTestActivity.earpieceResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.VISIBLE);
                    }

                    // Written before databaseRecord so the fail is the status it reads and scores.
                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail" , EarpieceTestActivity.this);

                    databaseRecord();
                }
            }else if(testearpiece)
            {
                // Identical to the comparison above; the flag does not alter the outcome.
                if (editTextResult.getText().toString().equals(speech))
                {

                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);
                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test pass");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultPass.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", true ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "done" , EarpieceTestActivity.this);

                    databaseRecord();
                }else if(!editTextResult.getText().toString().equals(speech))
                {

                    StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                    Bungee.slideLeft(EarpieceTestActivity.this);
                    Intent intent = new Intent(EarpieceTestActivity.this, ResultTestActivity.class);
                    intent.putExtra("Activity", "Earpiece");
                    intent.putExtra("Result", "Test fail");
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(EarpieceTestActivity.this);

                    if (SoundTestActivity.soundTestActivity != null) {
                        SoundTestActivity.imageViewTestEarpeiceFail.setVisibility(View.VISIBLE);

                        SoundTestActivity.earpieceResultPass.setVisibility(View.INVISIBLE);
                        SoundTestActivity.earpieceResultFail.setVisibility(View.VISIBLE);
                    }

                    TestPreference.setEarpieceTestBoolean("EARPIECE_BOOLEAN", false ,EarpieceTestActivity.this);
                    TestPreference.setEarpieceTest("EARPIECE", "fail" , EarpieceTestActivity.this);

                    databaseRecord();
                }
            }
            // Runs for both outcomes after databaseRecord has returned, closing the test screen.
            finish();
            Bungee.slideLeft(EarpieceTestActivity.this);
        }
    }

    /**
     * Keeps the entry in a digit-space-digit form such as "3 7 1 9" and triggers checkResult on
     * each change. A space may remain only at an odd index that is not the last position; a space
     * is then inserted before any digit found at an odd index.
     */
    public class CustomTextWatcher implements TextWatcher {

        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * checkResult runs first, on the text as it stands before any reformatting. Edits made
         * here to s call afterTextChanged again recursively, as TextWatcher allows, so each delete
         * or insert re-runs this whole method on the new text.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            checkResult();

            // Removes every space that is not at an odd index followed by more text. Example: "3 7
            // " has a space at index 3, which is odd but last, so it is deleted, leaving "3 7".
            for (int i = 0; i < s.length(); i++) {
                if (space == s.charAt(i)) {
                    // (i + 1) % 2 == 0 selects odd indexes, and i + 1 != s.length() rules out the
                    // last position; only such spaces are kept.
                    if ((i + 1) % 2 == 0 && i + 1 != s.length()) {
                        continue;
                    }
                    s.delete(i, i + 1);
                    // re-check the character that moved into this position
                    i--;
                }
            }
            // Walks the odd indexes and puts a space in front of any digit found there. Example:
            // "3 71" holds '1' at index 3, which becomes "3 7 1"; the nested call triggered by
            // that insert finds the text already well formed and changes nothing.
            for (int i = 1; i < s.length(); i += 2) {
                // indexOf returns -1 for anything that is not a digit, so spaces already in place
                // are skipped.
                int digit = "0123456789".indexOf(s.charAt(i));
                if (digit >= 0)
                    s.insert(i, " ");
            }
        }
    }

    /**
     * The initializer runs before onCreate, which replaces this map with a new one holding the
     * single spoken-text entry.
     */
    HashMap<String, String> myHash = new HashMap<String, String>();

    private String queuedText;
    /**
     * Created in onCreate; stopped and shut down in onDestroy.
     */
    private TextToSpeech tts;
    private boolean initialized;

    /**
     * Audio state captured just before playback so restoreAudio can put it back. savedAudioManager
     * also acts as a flag: non-null means there is state still to restore.
     */
    private AudioManager savedAudioManager;
    private int savedAudioMode;
    private int savedCallVolume;

    /**
     * Restores the saved audio mode and voice-call volume, then clears savedAudioManager so a
     * second call does nothing. It runs when playback completes and again in onDestroy, and
     * whichever comes first does the work; before any playback has started it does nothing.
     */
    private void restoreAudio() {
        if (savedAudioManager != null) {
            savedAudioManager.setMode(savedAudioMode);
            savedAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedCallVolume, 0);
            savedAudioManager = null;
        }
    }

    /**
     * Engine callback. On any status other than SUCCESS nothing further happens: no file is
     * written, nothing plays and the spinner keeps turning.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS)
        {
            initialized = true;

            // English voice at normal pitch. A speech rate of 0.2 is a fifth of the normal rate of
            // 1.0, so the digits are read very slowly.
            Locale loc = new Locale("en");
            tts.setLanguage(loc);
            tts.setPitch(1);
            tts.setSpeechRate((float) 0.2);

            // synthesizeToFile only queues the request and returns. Its result reports whether
            // queuing succeeded, not whether the file has been written.
            int result = tts.synthesizeToFile(speech, myHash, temp);

            if (result == TextToSpeech.SUCCESS)
            {
                // Playback starts after a fixed 5000 ms rather than on a synthesis-done callback,
                // so it relies on synthesis finishing within that time. If the request was not
                // queued, this task is never posted and the spinner stays.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run()
                    {
                        mCircleView.stopSpinning();
                        mCircleView.setVisibility(View.GONE);

                        // The voice-call stream is the one raised to maximum below and routed to
                        // the earpiece.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

                        try
                        {
                            // If the file cannot be opened or prepared, the error is logged and
                            // the player is released without playing.
                            mediaPlayer.setDataSource(temp);
                            mediaPlayer.prepare();

                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            mediaPlayer.release();
                            return;
                        }

                        // The voice-call stream, which the digits play on, is raised to its maximum
                        // without showing the volume panel or making a sound.
                        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Mode and call volume are captured before they are changed, so
                        // restoreAudio can return to them later.
                        savedAudioManager = mAudioManager;
                        savedAudioMode = mAudioManager.getMode();
                        savedCallVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        // Communication mode with the speakerphone off routes the voice-call
                        // stream to the earpiece instead of the loudspeaker, which is what the
                        // test relies on.
                        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        mAudioManager.setSpeakerphoneOn(false);
                        // Looping is off so the clip plays once and the completion listener fires.
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();

                        // On completion the player is released, the audio state restored and the
                        // keyed-entry stage revealed.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.e("MP Completed :: ", "done");
                                mp.release();
                                restoreAudio();
                                // The panels swap only if the first is still expanded, so a
                                // repeated or late completion cannot collapse the wrong panel.
                                if (expandableLayoutFirst.isExpanded())
                                {
                                    expandableLayoutFirst.collapse();
                                    expandableLayoutSecond.expand();
                                }
                            }
                        });
                    }
                }, 5000L);
            }
        }
    }

    /**
     * Returns an int from minimum up to maximum - 1: Math.random() lies in [0, 1) and the cast
     * truncates toward zero. For (10, 1), 0.99 × 9 = 8.91, which truncates to 8, giving 9; 0.05 ×
     * 9 = 0.45, which truncates to 0, giving 1. The range is therefore 1 to 9.
     */
    public static int getRandomInteger(int maximum, int minimum){
        return ((int) (Math.random()*(maximum - minimum))) + minimum;
    }

    /**
     * Recomputes today's full score from every test status kept in TestPreference and writes it to
     * the database. Each status counts as a pass when it is "done" and as a fail when it is
     * "fail"; any other value, such as a test not yet run, adds to neither count. Category weights
     * shift with the hardware found, so that each category can reach 100.
     */
    public void databaseRecord()
    {
        String todayDate = TestPreference.getTodayDate("TODAY_DATE" , this);

        // Called before current_date is read below, so the comparison uses the value this call
        // leaves there.
        PhoneConditionTestAppHelper.GetCurrentDateTime();

        // Writes only when the stored TODAY_DATE matches current_date, ignoring case, with
        // current_date trimmed; on any other date the method returns without writing.
        if (todayDate.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim()))
        {
            // Looked up before scoring; at the end it chooses between updating the existing row
            // and inserting a new one.
            boolean todayRecordExists = dbHelp.CheckTodayRecordExist(todayDate);

                    String touch_vale = TestPreference.getTouchScreenTest("TOUCHSCREEN" , EarpieceTestActivity.this);
                    String speaker_value = TestPreference.getSpeakerTest("SPEAKER" , EarpieceTestActivity.this);
                    String earpiece_value = TestPreference.getEarpieceTest("EARPIECE" , EarpieceTestActivity.this);
                    String mic_value = TestPreference.getMicrophoneTest("MICROPHONE" , EarpieceTestActivity.this);
                    String headphone_value = TestPreference.getHeadphoneTest("HEADPHONE" , EarpieceTestActivity.this);
            String accelerometer_value = TestPreference.getAccelerometerTest("ACCELEROMETER" ,EarpieceTestActivity.this);
            String rotation_value = TestPreference.getRotationTest("ROTATION" , EarpieceTestActivity.this);
            String gyroscope_value = TestPreference.getGyroscopeTest("GYROSCOPE" , EarpieceTestActivity.this);
            String wifi_value = TestPreference.getWifiTest("WIFI" , EarpieceTestActivity.this);
            String bluetooth_value = TestPreference.getBluetoothTest("BLUETOOTH" , EarpieceTestActivity.this);
            String cellular_value = TestPreference.getCellularTest("CELLULAR" , EarpieceTestActivity.this);
            String gps_value = TestPreference.getGpsTest("GPS" , EarpieceTestActivity.this);
            String light_value = TestPreference.getLightTest("LIGHT" , EarpieceTestActivity.this);
            String charger_value = TestPreference.getChargerTest("CHARGER" , EarpieceTestActivity.this);
            String hardwaare_button_value = TestPreference.getHardwareButtonTest("HARDWAREBUTTON" , EarpieceTestActivity.this);
            String vibretion_value = TestPreference.getVibrationTest("VIBRATION" , EarpieceTestActivity.this);
            String proximity_value = TestPreference.getProximityTest("PROXIMITY" , EarpieceTestActivity.this);
            String fingerprint_value = TestPreference.getFingerprintTest("FINGERPRINT" , EarpieceTestActivity.this);
            String frontcamera_value = TestPreference.getFrontcameraTest("FRONTCAMERA" , EarpieceTestActivity.this);
            String backcamera_value = TestPreference.getBackcameraTest("BACKCAMERA" , EarpieceTestActivity.this);
            String flashlight_value = TestPreference.getFlashlightTest("FLASHLIGHT" , EarpieceTestActivity.this);
            // Number of tests as stored in preferences; it becomes the divisor for the overall
            // percentage.
            int total =  TestPreference.getTotalNoOfTests("NO_OF_TESTS",EarpieceTestActivity.this);

            // Each category score runs from 0 to 100; the pass and fail counts span every
            // category.
            int total_touch_score = 0;
            int total_audio_score = 0;
            int total_motion_score = 0;
            int total_network_score = 0;
            int total_env_score = 0;
            int total_camera_score = 0;
            int total_percentage = 0;
            int total_pass_count = 0;
            int total_fail_count = 0;

            // Touch is the only test in its category, so a pass is worth all 100 points.
            if (touch_vale.equals("done"))
            {
                total_touch_score = total_touch_score + 100;

                total_pass_count = total_pass_count + 1;
            }else if (touch_vale.equals("fail"))
            {
                total_touch_score = total_touch_score + 0;

                total_fail_count = total_fail_count + 1;
            }

            // Audio splits 100 points evenly over speaker, microphone, headphone and earpiece, 25
            // each. The earpiece status is the one the caller saved just before this call.
            if (speaker_value.equals("done"))
            {
                total_audio_score = total_audio_score + 25;

                total_pass_count = total_pass_count + 1;
            }else if (speaker_value.equals("fail"))
            {
                total_audio_score = total_audio_score + 0;

                total_fail_count = total_fail_count + 1;
            }

            if (mic_value.equals("done"))
            {
                total_audio_score = total_audio_score + 25;

                total_pass_count = total_pass_count + 1;
            }else if (mic_value.equals("fail"))
            {
                total_audio_score = total_audio_score + 0;

                total_fail_count = total_fail_count + 1;
            }

            if (headphone_value.equals("done"))
            {
                total_audio_score = total_audio_score + 25;

                total_pass_count = total_pass_count + 1;
            }else if (headphone_value.equals("fail"))
            {
                total_audio_score = total_audio_score + 0;

                total_fail_count = total_fail_count + 1;
            }

            if (earpiece_value.equals("done"))
            {
                total_audio_score = total_audio_score + 25;

                total_pass_count = total_pass_count + 1;
            }else if (earpiece_value.equals("fail"))
            {
                total_audio_score = total_audio_score + 0;

                total_fail_count = total_fail_count + 1;
            }

            // Motion weights depend on which of the accelerometer, gyroscope and rotation-vector
            // sensors the device reports; a sensor that is absent contributes no weight.
            SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            Sensor mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor mRotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            // With all three sensors present, the weights are 33, 33 and 34, summing to 100.
            if ((mAccelerometer != null) && (mGyroscope != null) && (mRotation != null))
            {
                if (accelerometer_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if (accelerometer_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if (rotation_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if (rotation_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if (gyroscope_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 34;
                    total_pass_count = total_pass_count + 1;
                }else if (gyroscope_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

            }else if ((mAccelerometer == null) && (mRotation == null))
            {
                // Reached when the accelerometer and rotation vector are both missing, and also
                // when all three sensors are missing, because this test comes first; either way
                // the gyroscope status alone carries all 100 points.
                if (gyroscope_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 100;
                    total_pass_count = total_pass_count + 1;
                }else if (gyroscope_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }else if ((mAccelerometer == null) && (mGyroscope == null))
            {
                // Only the rotation vector is present, so its status carries all 100 points.
                if (rotation_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 100;
                    total_pass_count = total_pass_count + 1;
                }else if (rotation_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }else if ((mGyroscope == null) && (mRotation == null))
            {
                // Only the accelerometer is present, so its status carries all 100 points.
                if (accelerometer_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 100;
                    total_pass_count = total_pass_count + 1;
                }else if (accelerometer_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }else if ((mAccelerometer == null))
            {
                // Only the accelerometer is missing: rotation and gyroscope share the points, 50
                // each.
                if (rotation_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (rotation_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if (gyroscope_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (gyroscope_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

            }else if ((mGyroscope == null))
            {
                // Only the gyroscope is missing: accelerometer and rotation share the points, 50
                // each.
                if (accelerometer_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (accelerometer_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if (rotation_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (rotation_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

            }else if ((mRotation == null))
            {
                // Only the rotation vector is missing: accelerometer and gyroscope share the
                // points, 50 each.
                if (accelerometer_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (accelerometer_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if (gyroscope_value.equals("done"))
                {
                    total_motion_score = total_motion_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if (gyroscope_value.equals("fail"))
                {
                    total_motion_score = total_motion_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }

            // A null default adapter means the device has no Bluetooth. Then Wi-Fi, GPS and
            // cellular are weighted 33, 33 and 34; otherwise all four network tests get 25 each.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null)
            {
                if(wifi_value.equals("done"))
                {
                    total_network_score = total_network_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if(wifi_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(gps_value.equals("done"))
                {
                    total_network_score = total_network_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if(gps_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(cellular_value.equals("done"))
                {
                    total_network_score = total_network_score + 34;
                    total_pass_count = total_pass_count + 1;
                }else if(cellular_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

            }else if (mBluetoothAdapter != null)
            {
                if(wifi_value.equals("done"))
                {
                    total_network_score = total_network_score + 25;
                    total_pass_count = total_pass_count + 1;
                }else if(wifi_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(gps_value.equals("done"))
                {
                    total_network_score = total_network_score + 25;
                    total_pass_count = total_pass_count + 1;
                }else if(gps_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(bluetooth_value.equals("done"))
                {
                    total_network_score = total_network_score + 25;
                    total_pass_count = total_pass_count + 1;
                }else if(bluetooth_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(cellular_value.equals("done"))
                {
                    total_network_score = total_network_score + 25;
                    total_pass_count = total_pass_count + 1;
                }else if(cellular_value.equals("fail"))
                {
                    total_network_score = total_network_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }

            // Environment weights depend on the light and proximity sensors and, from Android M
            // on, on fingerprint hardware.
            Sensor mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // Below Android M fingerprint hardware is not checked, and the fingerprint status is
            // never counted. The inner version test repeats this one and is always true within it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    // Light and proximity both present: five tests at 20 points each.
                    if ((mLight != null) && (mProximity != null))
                    {
                        if(light_value.equals("done"))
                        {
                            total_env_score = total_env_score + 20;
                            total_pass_count = total_pass_count + 1;
                        }else if(light_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(charger_value.equals("done"))
                        {
                            total_env_score = total_env_score + 20;
                            total_pass_count = total_pass_count + 1;
                        }else if(charger_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(hardwaare_button_value.equals("done"))
                        {
                            total_env_score = total_env_score + 20;
                            total_pass_count = total_pass_count + 1;
                        }else if(hardwaare_button_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(vibretion_value.equals("done"))
                        {
                            total_env_score = total_env_score + 20;
                            total_pass_count = total_pass_count + 1;
                        }else if(vibretion_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(proximity_value.equals("done"))
                        {
                            total_env_score = total_env_score + 20;
                            total_pass_count = total_pass_count + 1;
                        }else if(proximity_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }
                    } else if ((mLight == null) && (mProximity == null))
                    {
                        // Neither sensor present: charger, buttons and vibration are weighted 33,
                        // 33 and 34.
                        if (charger_value.equals("done"))
                        {
                            total_env_score = total_env_score + 33;
                            total_pass_count = total_pass_count + 1;
                        }else if(charger_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(hardwaare_button_value.equals("done"))
                        {
                            total_env_score = total_env_score + 33;
                            total_pass_count = total_pass_count + 1;
                        }else if (hardwaare_button_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(vibretion_value.equals("done"))
                        {
                            total_env_score = total_env_score + 34;
                            total_pass_count = total_pass_count + 1;
                        }else if (vibretion_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }
                    }else if (mLight == null)
                    {
                        // Only light is missing: the other four tests get 25 each.
                        if(charger_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if(charger_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(hardwaare_button_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if (hardwaare_button_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(vibretion_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if (vibretion_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }
                        if(proximity_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if (proximity_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }
                    }else if (mProximity == null)
                    {
                        // Only proximity is missing: light, charger, buttons and vibration get 25
                        // each.
                        if(light_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if(light_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(charger_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if(charger_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(hardwaare_button_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if (hardwaare_button_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }

                        if(vibretion_value.equals("done"))
                        {
                            total_env_score = total_env_score + 25;
                            total_pass_count = total_pass_count + 1;
                        }else if (vibretion_value.equals("fail"))
                        {
                            total_env_score = total_env_score + 0;
                            total_fail_count = total_fail_count + 1;
                        }
                    }
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                FingerprintManager fm = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                // A missing FingerprintManager counts the same as no fingerprint hardware.
                boolean fingerprintHardware = fm != null && fm.isHardwareDetected();

                // All three present: six tests weighted 17, 16, 17, 17, 16 and 17, which sum to
                // 100.
                if ((mLight != null) && (mProximity != null) && (fingerprintHardware))
                {
                    if(light_value.equals("done"))
                    {
                        total_env_score = total_env_score + 17;
                        total_pass_count = total_pass_count + 1;
                    }else if(light_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 16;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 17;
                        total_pass_count = total_pass_count + 1;
                    }else if(hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 17;
                        total_pass_count = total_pass_count + 1;
                    }else if(vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(proximity_value.equals("done"))
                    {
                        total_env_score = total_env_score + 16;
                        total_pass_count = total_pass_count + 1;
                    }else if(proximity_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(fingerprint_value.equals("done"))
                    {
                        total_env_score = total_env_score + 17;
                        total_pass_count = total_pass_count + 1;
                    }else if(fingerprint_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                } else if ((mLight == null) && (mProximity == null) && (!fingerprintHardware))
                {
                    // No light, no proximity and no fingerprint: charger, buttons and vibration
                    // are weighted 33, 33 and 34.
                    if (charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 33;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 33;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 34;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }
                }else if ((mLight == null) && (mProximity == null))
                {
                    // Light and proximity missing with fingerprint hardware present: charger,
                    // buttons, vibration and fingerprint get 25 each.
                    if (charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(fingerprint_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if(fingerprint_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }
                }else if ((mLight == null) && (!fingerprintHardware))
                {
                    // Light and fingerprint missing, proximity present: charger, buttons,
                    // vibration and proximity get 25 each.
                    if (charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(proximity_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (proximity_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }
                }else if ((mProximity == null) && (!fingerprintHardware))
                {
                    // Proximity and fingerprint missing, light present: light, charger, buttons
                    // and vibration get 25 each.
                    if(light_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if(light_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if (charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 25;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }
                }else if ((mLight == null))
                {
                    // Only light is missing: the remaining five tests, fingerprint included, get
                    // 20 each.
                    if (charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(proximity_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (proximity_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(fingerprint_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (fingerprint_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                }else if ((mProximity == null))
                {
                    // Only proximity is missing: light, charger, buttons, vibration and
                    // fingerprint get 20 each.
                    if(light_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if(light_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(fingerprint_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (fingerprint_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                }else if (!fingerprintHardware)
                {
                    // Only fingerprint hardware is missing: light, charger, buttons, vibration and
                    // proximity get 20 each.
                    if(light_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if(light_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(charger_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if(charger_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(hardwaare_button_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (hardwaare_button_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(vibretion_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (vibretion_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                    if(proximity_value.equals("done"))
                    {
                        total_env_score = total_env_score + 20;
                        total_pass_count = total_pass_count + 1;
                    }else if (proximity_value.equals("fail"))
                    {
                        total_env_score = total_env_score + 0;
                        total_fail_count = total_fail_count + 1;
                    }

                } else if (fingerprintHardware)
                {
                    total_env_score = 0;
                }
            }

            // Camera weights depend on whether the device reports a camera flash. Without one, the
            // front and back cameras get 50 each; with one, the weights are 33, 33 and 34, the
            // last for the flashlight.
            PackageManager packageManager = getApplicationContext().getPackageManager();
            boolean cameraFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!cameraFlash){

                if(frontcamera_value.equals("done"))
                {
                    total_camera_score = total_camera_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if(frontcamera_value.equals("fail"))
                {
                    total_camera_score =  total_camera_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(backcamera_value.equals("done"))
                {
                    total_camera_score = total_camera_score + 50;
                    total_pass_count = total_pass_count + 1;
                }else if(backcamera_value.equals("fail"))
                {
                    total_camera_score = total_camera_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

            }else if(cameraFlash)
            {
                if(frontcamera_value.equals("done"))
                {
                    total_camera_score = total_camera_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if(frontcamera_value.equals("fail"))
                {
                    total_camera_score = total_camera_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(backcamera_value.equals("done"))
                {
                    total_camera_score = total_camera_score + 33;
                    total_pass_count = total_pass_count + 1;
                }else if(backcamera_value.equals("fail"))
                {
                    total_camera_score = total_camera_score + 0;
                    total_fail_count = total_fail_count + 1;
                }

                if(flashlight_value.equals("done"))
                {
                    total_camera_score = total_camera_score + 34;
                    total_pass_count = total_pass_count + 1;
                }else if(flashlight_value.equals("fail"))
                {
                    total_camera_score = total_camera_score + 0;
                    total_fail_count = total_fail_count + 1;
                }
            }

            // Integer division truncates: 18 passes out of 22 tests gives 1800 / 22 = 81. total
            // must be non-zero, since integer division by zero throws ArithmeticException.
            total_percentage = (total_pass_count*100)/total;

                    // Writes the same scores either way; the update call receives todayDate twice,
                    // while insert receives it once.
                    if (todayRecordExists) 
                    {
                        // update database
                        dbHelp.updateTestRecord(todayDate, todayDate, total_touch_score,touch_vale, total_audio_score,speaker_value, earpiece_value, mic_value, headphone_value, total_motion_score, accelerometer_value,rotation_value, gyroscope_value, total_network_score, wifi_value, bluetooth_value, cellular_value, gps_value, total_env_score,light_value,charger_value,hardwaare_button_value,vibretion_value, proximity_value, fingerprint_value, total_camera_score,frontcamera_value, backcamera_value,flashlight_value,total,total_pass_count,total_fail_count,total_percentage);

                    } else 
                    {

                        dbHelp.insertTestRecord(todayDate , total_touch_score,touch_vale, total_audio_score,speaker_value, earpiece_value, mic_value, headphone_value, total_motion_score, accelerometer_value,rotation_value, gyroscope_value, total_network_score, wifi_value, bluetooth_value, cellular_value, gps_value, total_env_score,light_value,charger_value,hardwaare_button_value,vibretion_value, proximity_value, fingerprint_value, total_camera_score,frontcamera_value, backcamera_value,flashlight_value,total,total_pass_count,total_fail_count,total_percentage);
                    }
        }
    }

    /**
     * Stops and shuts down the engine and restores the audio settings if playback did not reach
     * completion; restoreAudio does nothing if completion already restored them.
     */
    @Override
    protected void onDestroy()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }

        restoreAudio();

        super.onDestroy();
    }

    /**
     * The first press only shows a hint and arms backpress; a later press finishes this screen and
     * StartEarpieceTestActivity without recording any result.
     */
    @Override
    public void onBackPressed() {

        if (backpress)
        {
            finish();
            Bungee.slideLeft(EarpieceTestActivity.this);

            // Unlike the result paths, this path checks the start screen's static instance before
            // finishing it.
            if (StartEarpieceTestActivity.startEarpieceTestActivity != null)
            {
                StartEarpieceTestActivity.startEarpieceTestActivity.finish();
                Bungee.slideLeft(EarpieceTestActivity.this);
            }
            backpress = false;
            // The flag is reset before the default back handling runs for this activity.
            super.onBackPressed();

        } else
        {
            QuaranorClass.ShowInfoToast(this, "Press 'Back' to stop this test!");
            backpress = true;
        }
    }
}
