/*
 * The screen and sound tests (touch screen, speaker, earpiece, microphone, headphone) run from
 * their start screens as the group screens open them, on device input given through Robolectric's
 * shadows, to the result screen, and store their outcome and today's history row. The result
 * screen's buttons follow the full chain's order, and a sound group run walks its group.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cooltechworks.views.ScratchImageView;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;
import com.quaranor.phoneconditiontest.activity.fulltest.*;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenSoundTestsTest {

    private Context context;
    private HomeActivity home;
    private AudioManager audio;

    @Before
    public void openDashboard() {
        context = RuntimeEnvironment.getApplication();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The dashboard stores today's date, which lets every test write today's history row.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void touchScreenPassesWhenAllScratchedAndFailsWhenTimeRunsOut() {
        Activity start = startScreen(StartTouchScreenTestActivity.class, "Single");
        Activity touch = pressStart(start);
        // Scratching every other row from edge to edge clears the whole cover, which the test
        // screen is expected to treat as a pass.
        scratch((ScratchImageView) touch.findViewById(R.id.sample_image), true);
        ResultTestActivity result = result(touch, "TouchScreen", "Test pass", "Single");
        // Once the start button opens the touch screen, the start screen is expected to be
        // finishing.
        assertTrue(start.isFinishing());
        // The text is compared exactly as the result screen shows it for a TouchScreen pass.
        assertEquals("You have passed Touch Screen Test successfully", text(result, R.id.text_info));
        // Expects "done" both under the TOUCHSCREEN preference key and in the touchscreen_result
        // column of today's history row.
        assertStored("TOUCHSCREEN", "done", "touchscreen_result");

        // One touch starts the 30 s countdown; with the picture still covered it runs out.
        touch = pressStart(startScreen(StartTouchScreenTestActivity.class, "Single"));
        scratch((ScratchImageView) touch.findViewById(R.id.sample_image), false);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // After the countdown runs out, the touch screen is expected to close itself and open the
        // result screen with "Test fail".
        result = result(touch, "TouchScreen", "Test fail", "Single");
        assertEquals("You have failed Touch Screen Test unsuccessfully.", text(result, R.id.text_info));
        // The earlier run in this test stored "done", so this expects the later outcome to replace
        // it in the preference and in the first row for today.
        assertStored("TOUCHSCREEN", "fail", "touchscreen_result");
    }

    @Test
    public void speakerPassesOnTheSpokenDigitsAndWaitsForTheHeadphoneToBeOut() throws Exception {
        Activity start = startScreen(StartSpeakerTestActivity.class, "Single");
        // The speaker test refuses to start while a wired headset is reported as plugged in.
        audio.setWiredHeadsetOn(true);
        click(start, R.id.relativelayout_start_test);
        // getNextStartedActivity takes the next started intent off the queue, so null here means
        // the start button opened nothing.
        assertNull(shadowOf(start).getNextStartedActivity());
        // assertDialog also dismisses the dialog with its Cancel button, so the next press of the
        // start button is not hidden behind it.
        assertDialog("Headphone plug in. Please remove headphone to apply the test.");
        audio.setWiredHeadsetOn(false);

        // This presses the same start button a second time on the same start screen, now with the
        // headset out.
        Activity speaker = pressStart(start);
        // Typing back exactly the spoken digits is the passing answer.
        type(speaker, hear(speaker));
        ResultTestActivity result = result(speaker, "Speaker", "Test pass", "Single");
        assertEquals("You have passed Speaker Test successfully.", text(result, R.id.text_info));
        assertStored("SPEAKER", "done", "speakers_result");
    }

    @Test
    public void earpiecePlaysTheDigitsOnTheEarpieceAfterStoragePermission() {
        // runEarpiece already types back the synthesised digits, so this test only has to check
        // the result that follows.
        Activity earpiece = runEarpiece(startScreen(StartEarpieceTestActivity.class, "Single"));
        ResultTestActivity result = result(earpiece, "Earpiece", "Test pass", "Single");
        assertEquals("You have passed Earpiece Test successfully.", text(result, R.id.text_info));
        assertStored("EARPIECE", "done", "earpiece_result");
    }

    @Test
    public void microphonePassesOnHiAndFailsOnOtherWords() {
        // runMicrophone answers the recogniser request with a one-entry list holding exactly this
        // text.
        Activity microphone = runMicrophone(startScreen(StartMicrophoneTestActivity.class, "Single"), "hi");
        result(microphone, "Microphone", "Test pass", "Single");
        assertStored("MICROPHONE", "done", "microphone_result");

        // The recogniser capitalises and may hear more than the one word.
        microphone = runMicrophone(startScreen(StartMicrophoneTestActivity.class, "Single"), "Hi there");
        result(microphone, "Microphone", "Test pass", "Single");

        // The only difference from the passing runs is the heard word, so this run fails on the
        // word alone.
        microphone = runMicrophone(startScreen(StartMicrophoneTestActivity.class, "Single"), "hello");
        ResultTestActivity result = result(microphone, "Microphone", "Test fail", "Single");
        assertEquals("You have failed Microphone Test unsuccessfully.", text(result, R.id.text_info));
        assertStored("MICROPHONE", "fail", "microphone_result");
    }

    @Test
    public void headphoneNeedsAPluggedHeadphoneAndFailsOnWrongDigits() throws Exception {
        Activity start = startScreen(StartHeadphoneTestActivity.class, "Single");
        // With no headset reported, pressing start only shows a dialog and opens no test screen.
        click(start, R.id.relativelayout_start_test);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertDialog("Headphone not plug in. Please plug in headphone to apply the test.");

        audio.setWiredHeadsetOn(true);
        Activity headphone = pressStart(start);
        String digits = hear(headphone);
        // The spoken text is four digits separated by spaces, so index 6 is the last digit; for
        // example "4 7 2 9" becomes "4 7 2 1", and "4 7 2 3" becomes "4 7 2 9", so the answer
        // always differs in the last digit only.
        type(headphone, digits.substring(0, 6) + (digits.charAt(6) == '9' ? '1' : '9'));
        result(headphone, "Headphone", "Test fail", "Single");
        assertStored("HEADPHONE", "fail", "headphone_result");

        // A fresh start screen is used; the headset stays plugged in from the previous run.
        headphone = pressStart(startScreen(StartHeadphoneTestActivity.class, "Single"));
        type(headphone, hear(headphone));
        result(headphone, "Headphone", "Test pass", "Single");
        assertStored("HEADPHONE", "done", "headphone_result");
    }

    @Test
    public void nextTestWalksTheFullChainInOrder() {
        // A phone with every part, so no test of the chain is left out.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        ((ShadowFingerprintManager) Shadow.extract(context.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        // Reports a camera flash so the flashlight test is kept in the chain.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        // The dashboard's "Full Test" opens the first start screen.
        click(home, R.id.relativelayout_perform_test);
        // clickText searches the dialog's view tree for the "Full Test" label; if no view carries
        // it, nothing starts and the next lines fail.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Full Test");
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(StartTouchScreenTestActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("Full", first.getStringExtra("Test mode"));

        // Parallel to startScreens: tests[i] is the "Activity" extra the result screen receives,
        // and startScreens[i] is that test's start screen, with 21 entries in each array.
        String[] tests = {"TouchScreen", "Speaker", "Earpiece", "Microphone", "Headphone", "Accelerometer",
                "Rotation", "Gyroscope", "Wifi", "Bluetooth", "Cellular", "Gps", "Light", "Charger",
                "Hardwarebutton", "Vibration", "Proximity", "Fingerprint", "Frontcamera", "Backcamera", "Flashlight"};
        Class<?>[] startScreens = {StartTouchScreenTestActivity.class, StartSpeakerTestActivity.class,
                StartEarpieceTestActivity.class, StartMicrophoneTestActivity.class, StartHeadphoneTestActivity.class,
                StartAccelerometerTestActivity.class, StartRotationTestActivity.class, StartGyroscopeTestActivity.class,
                StartWifiTestActivity.class, StartBluetoothTestActivity.class, StartCellularTestActivity.class,
                StartGpsTestActivity.class, StartLightTestActivity.class, StartChargerTestActivity.class,
                StartHardwareButtonTestActivity.class, StartVibrationTestActivity.class, StartProximityTestActivity.class,
                StartFingerprintTestActivity.class, StartFrontCameraTestActivity.class, StartBackCameraTestActivity.class,
                StartFlashlightTestActivity.class};
        // The loop stops before the last entry, because only the flashlight has no next test; for
        // i = 0 the "TouchScreen" result must open StartSpeakerTestActivity.
        for (int i = 0; i < tests.length - 1; i++) {
            // Result screens are built straight from their extras, so only their routing is
            // checked here, not the tests themselves.
            ResultTestActivity result = resultScreen(tests[i], "Test pass", "Full");
            click(result, R.id.relativelayout_next_test);
            assertTrue(result.isFinishing());
            Intent next = shadowOf(result).getNextStartedActivity();
            // tests[i] is the assertion message, so a failure names the step of the chain that
            // went wrong.
            assertEquals(tests[i], startScreens[i + 1].getName(), next.getComponent().getClassName());
            assertEquals("Full", next.getStringExtra("Test mode"));
        }
        // The flashlight ends the chain: no "Next test".
        ResultTestActivity last = resultScreen("Flashlight", "Test pass", "Full");
        assertEquals(View.GONE, last.findViewById(R.id.relativelayout_next_test).getVisibility());
    }

    @Test
    public void resultButtonsAndSkipDoWhatTheScreensSay() {
        // A fail offers "Try again", which reopens the same start screen in the same mode.
        ResultTestActivity result = resultScreen("Speaker", "Test fail", "Full");
        assertEquals(View.VISIBLE, result.findViewById(R.id.home_lbl_try_again).getVisibility());
        click(result, R.id.home_lbl_try_again);
        assertTrue(result.isFinishing());
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(StartSpeakerTestActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Full", again.getStringExtra("Test mode"));

        // The flag is static and may hold any value left by earlier screens, so it is set here;
        // the Group "Try again" click is expected to clear it.
        QuaranorHelper.is_come_from_home = true;
        result = resultScreen("TouchScreen", "Test fail", "Group");
        assertEquals(View.GONE, result.findViewById(R.id.relativelayout_next_test).getVisibility());
        click(result, R.id.home_lbl_try_again);
        assertFalse(QuaranorHelper.is_come_from_home);
        again = shadowOf(result).getNextStartedActivity();
        assertEquals(StartTouchScreenTestActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Group", again.getStringExtra("Test mode"));

        // A pass hides "Try again"; "Single" hides "Next test"; Close only leaves.
        result = resultScreen("Microphone", "Test pass", "Single");
        assertEquals(View.GONE, result.findViewById(R.id.home_lbl_try_again).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.relativelayout_next_test).getVisibility());
        click(result, R.id.imageView_close);
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());

        // Skip goes on to the next start screen in "Full" and "Group", and only closes in "Single".
        Activity start = startScreen(StartSpeakerTestActivity.class, "Full");
        click(start, R.id.home_lbl_skip);
        Intent skipped = shadowOf(start).getNextStartedActivity();
        assertEquals(StartEarpieceTestActivity.class.getName(), skipped.getComponent().getClassName());
        assertEquals("Full", skipped.getStringExtra("Test mode"));
        // A Group-mode skip on the microphone start screen is expected to open the headphone start
        // screen.
        start = startScreen(StartMicrophoneTestActivity.class, "Group");
        click(start, R.id.home_lbl_skip);
        assertEquals(StartHeadphoneTestActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start = startScreen(StartEarpieceTestActivity.class, "Single");
        click(start, R.id.home_lbl_skip);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void soundGroupRunWalksItsFourTests() throws Exception {
        // The sound card on the dashboard opens the sound group screen, which next() then builds
        // from the started intent.
        click(home, R.id.cardview_sound);
        SoundTestActivity sound = (SoundTestActivity) next(home);
        // The group start button is expected to open the speaker start screen in "Group" mode.
        click(sound, R.id.relativelayout_start_group_test);
        Activity start = next(sound);
        assertEquals(StartSpeakerTestActivity.class, start.getClass());
        assertEquals("Group", start.getIntent().getStringExtra("Test mode"));

        Activity speaker = pressStart(start);
        type(speaker, hear(speaker));
        ResultTestActivity result = result(speaker, "Speaker", "Test pass", "Group");
        click(result, R.id.relativelayout_next_test);
        start = next(result);
        assertEquals(StartEarpieceTestActivity.class, start.getClass());

        result = result(runEarpiece(start), "Earpiece", "Test pass", "Group");
        click(result, R.id.relativelayout_next_test);
        start = next(result);
        assertEquals(StartMicrophoneTestActivity.class, start.getClass());

        result = result(runMicrophone(start, "hi"), "Microphone", "Test pass", "Group");
        click(result, R.id.relativelayout_next_test);
        start = next(result);
        assertEquals(StartHeadphoneTestActivity.class, start.getClass());

        // The speaker refuses a plugged headset and the headphone test needs one, so the headset
        // is plugged in only now.
        audio.setWiredHeadsetOn(true);
        Activity headphone = pressStart(start);
        type(headphone, hear(headphone));
        result = result(headphone, "Headphone", "Test pass", "Group");
        // The headphone ends the sound group.
        assertEquals(View.GONE, result.findViewById(R.id.relativelayout_next_test).getVisibility());

        // The group screen shows the four passes.
        for (int id : new int[]{R.id.awesomebutton_speaker_pass, R.id.awesomebutton_earpiece_pass,
                R.id.awesomebutton_microphone_pass, R.id.awesomebutton_headphone_pass}) {
            // sound is the group screen built at the start of this test and never rebuilt, so its
            // pass markers must be visible on that same instance after the run.
            assertEquals(View.VISIBLE, sound.findViewById(id).getVisibility());
        }
    }

    // The earpiece test: with storage allowed Dexter reports back at once; the digits are played on
    // the earpiece once synthesised, then typed back.
    private Activity runEarpiece(Activity start) {
        // Both storage permissions are granted before the start button is pressed, so the
        // permission request is answered as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Collects every MediaPlayer created from here on; the last one in the list is taken as
        // the one that plays the digits.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        click(start, R.id.relativelayout_start_test);
        Activity earpiece = next(start);
        assertEquals(EarpieceTestActivity.class, earpiece.getClass());

        // The earpiece screen's speech engine is the newest one; reporting SUCCESS to its init
        // listener starts the synthesis.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The digits are synthesised to a file rather than spoken aloud, so they are read from the
        // synthesizeToFile call.
        String digits = shadowOf(tts).getLastSynthesizeToFileText();
        // Five seconds of looper time lets playback begin, so the checks that follow see the
        // routing used while it plays.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // In-communication mode with the speakerphone off sends the sound to the earpiece.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // The digits play on the voice-call stream, at its full volume.
        assertEquals(AudioManager.STREAM_VOICE_CALL, players.get(players.size() - 1).getTheAudioStreamType());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        // Ten more seconds lets playback end, after which the keypad panel is expected to be open
        // and the audio mode back to normal.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(((ExpandableLayout) earpiece.findViewById(R.id.expandable_layout_1)).isExpanded());
        // Once the digits are played, the phone's audio is as it was before.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        type(earpiece, digits);
        return earpiece;
    }

    // The microphone test: the speech recogniser it asks for answers with the given words.
    private Activity runMicrophone(Activity start, String said) {
        Activity microphone = pressStart(start);
        // This takes the one request the microphone screen made for a result and checks that it
        // asks the speech recogniser with the prompt "Say 'Hi'".
        ShadowActivity.IntentForResult ask = shadowOf(microphone).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals("Say 'Hi'", ask.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // "Hi there" stays a single entry of the list; it is not split into words.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(said)));
        // receiveResult hands the answer back to the microphone screen as RESULT_OK for the intent
        // it started.
        shadowOf(microphone).receiveResult(ask.intent, Activity.RESULT_OK, heard);
        return microphone;
    }

    // Starts the speech engine of the newest test screen, returns what it says, and waits for the
    // keypad panel, which the screen opens from a thread of its own when the speech is done.
    private String hear(Activity test) throws InterruptedException {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ExpandableLayout keypad = test.findViewById(R.id.expandable_layout_1);
        // Polls for up to 200 rounds of 10 ms, about two seconds of real time, and idles the main
        // looper each round so work posted by the background thread can run.
        for (int i = 0; i < 200 && !keypad.isExpanded(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(keypad.isExpanded());
        // The spoken text has the form "d d d d", which type() and the wrong-digit case in the
        // headphone test rely on.
        return shadowOf(tts).getLastSpokenText();
    }

    // Taps the digit keys for the digits of a "d d d d" text.
    private void type(Activity test, String digits) {
        // Spaces are dropped and each digit names its key's view id; for example "4 7 2 9" taps
        // relativelayout_number4, then 7, then 2, then 9.
        for (char c : digits.replace(" ", "").toCharArray()) {
            click(test, context.getResources().getIdentifier("relativelayout_number" + c, "id", context.getPackageName()));
        }
    }

    // Strokes across the picture row by row, the whole of it or only one touch.
    private static void scratch(ScratchImageView image, boolean all) {
        // The picture must already be laid out; with a width or height of zero no stroke would
        // reach it.
        assertTrue(image.getWidth() > 0);
        long time = SystemClock.uptimeMillis();
        // Strokes run on every other row starting at y = 1, so a height of 10 gives rows 1, 3, 5,
        // 7 and 9.
        for (int y = 1; y < image.getHeight(); y += 2) {
            touch(image, time, MotionEvent.ACTION_DOWN, 0, y);
            // When only one touch is wanted, the scratch stops after the first ACTION_DOWN at (0,
            // 1), with no move and no up.
            if (!all) {
                return;
            }
            touch(image, time, MotionEvent.ACTION_MOVE, image.getWidth() - 1, y);
            touch(image, time, MotionEvent.ACTION_UP, image.getWidth() - 1, y);
        }
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Every event uses the same time for both down time and event time, with a meta state of
        // zero; recycle returns the event to the pool once the view has handled it.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Activity startScreen(Class<? extends Activity> screen, String mode) {
        // The "Test mode" extra ("Single", "Group" or "Full") is the only input given to the start
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Test mode", mode);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ResultTestActivity resultScreen(String test, String outcome, String mode) {
        // "Activity", "Result" and "Test mode" are the three extras the result screen reads to
        // choose its text and buttons.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultTestActivity.class)
                .putExtra("Activity", test).putExtra("Result", outcome).putExtra("Test mode", mode);
        return Robolectric.buildActivity(ResultTestActivity.class, intent).setup().get();
    }

    private static Activity pressStart(Activity start) {
        // Presses start and builds the test screen it opened, with no dialog expected in between.
        click(start, R.id.relativelayout_start_test);
        return next(start);
    }

    // Opens the screen the given one started last.
    private static Activity next(Activity from) {
        // This takes the started intent off the queue, so each started screen can be opened once
        // only.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The screen class comes from the intent's component name, and asSubclass rejects any
            // class that is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idles the main looper so work the new screen posted during setup has run before it
            // is returned.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class named by the app's own intent that cannot be loaded fails the test as an
            // assertion error.
            throw new AssertionError(e);
        }
    }

    // The test screen closed itself and opened the result screen with these extras.
    private static ResultTestActivity result(Activity test, String name, String outcome, String mode) {
        // A finished test screen shows that it closed itself rather than being left open behind
        // the result screen.
        assertTrue(test.isFinishing());
        ResultTestActivity result = (ResultTestActivity) next(test);
        assertEquals(name, result.getIntent().getStringExtra("Activity"));
        assertEquals(outcome, result.getIntent().getStringExtra("Result"));
        assertEquals(mode, result.getIntent().getStringExtra("Test mode"));
        return result;
    }

    private void assertStored(String key, String value, String column) {
        // An empty default means a missing key never matches "done" or "fail".
        assertEquals(value, context.getSharedPreferences("TestPreference", Context.MODE_PRIVATE).getString(key, ""));
        // Today's date is the one the dashboard stored in setup, and it is the key of the history
        // row.
        String today = TestPreference.getTodayDate("TODAY_DATE", context);
        DbHelper db = new DbHelper(context);
        assertTrue(db.CheckTodayRecordExist(today));
        // The column name is joined into the SQL text while the date is bound as a parameter;
        // try-with-resources closes the cursor.
        try (Cursor row = db.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM testdata WHERE test_date = ?", new String[]{today})) {
            // moveToFirst is false when no row for today exists; only the first matching row is
            // read.
            assertTrue(row.moveToFirst());
            assertEquals(value, row.getString(0));
        }
    }

    private static void assertDialog(String message) {
        // Takes the newest dialog shown in this test, which is the one the last click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // Cancelling closes the dialog, so a dialog shown later is not confused with this one.
        dialog.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void click(Activity activity, int id) {
        // Idling after the click runs whatever the handler posted to the main looper before the
        // caller makes its assertions.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the view tree depth first and clicks only the first TextView whose text matches
     * exactly; it returns true at once so no second match is clicked.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Reads the view's text as the screen shows it now.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
