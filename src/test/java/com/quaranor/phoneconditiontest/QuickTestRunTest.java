/*
 * The quick test as a new user runs it from the dashboard: the service's checks, the earpiece
 * step, the speaker-microphone step and the result screen; then the stored results, today's
 * history row and the dashboard's groups.
 */
package com.quaranor.phoneconditiontest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.EarpieceQuickTestActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.ResultQuickTestActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.SpeakerMicrophoneQuickTestActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.StartQuickTestActivity;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;
import com.quaranor.phoneconditiontest.service.QuickTestService;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuickTestRunTest.LoudMicrophone.class)
public class QuickTestRunTest {

    /** The microphone hears the loudspeaker: every level read is near the top of the scale. */
    @Implements(MediaRecorder.class)
    public static class LoudMicrophone extends ShadowMediaRecorder {
        /**
         * Every call returns the same fixed level, so each amplitude poll in the
         * speaker-microphone step sees one unchanging loud reading, however many polls it makes.
         */
        @Implementation
        protected int getMaxAmplitude() {
            return 30000;
        }
    }

    /**
     * Robolectric never launches a started activity or service on its own, so each step takes the
     * intent its predecessor started and builds the next component from it by hand; the order of
     * these blocks is the order of the flow.
     */
    @Test
    public void quickTestRecordsEachOutcomeAndTheDashboardShowsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // An accelerometer only; Wi-Fi switched on but joined to no network (Robolectric's
        // defaults); the charger plugged in; a GPS fix, with location allowed at the start menu.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A sticky broadcast is kept after delivery, so a battery check that registers later still
        // receives this plugged-in, charging state at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The static flag is set as the start menu would set it, and the runtime permission is
        // granted as well, so the location check sees both.
        PhoneConditionTestAppHelper.location = "granted";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.37);
        fix.setLongitude(4.89);
        // simulateLocation stores the fix as the provider's last known location and delivers it to
        // listeners, so the GPS check finds a fix whenever it asks.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Every sound the app plays lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Every player the app creates is captured in creation order, so the earpiece check below
        // can inspect the most recent one.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Dashboard -> "Perform test" -> "Quick Test".
        ActivityController<HomeActivity> dashboard = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = dashboard.get();
        home.findViewById(R.id.relativelayout_perform_test).performClick();
        // clickButton searches the dialog's whole view tree for a Button whose text equals the
        // label; if none matches nothing is clicked, and the intent check below fails.
        clickButton(ShadowDialog.getLatestDialog(), "Quick Test");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The step the host should run travels in the "Test" extra; the test checks it before
        // handing the same intent to the host.
        assertEquals("TouchFront", intent.getStringExtra("Test"));
        // The dashboard is paused and stopped as leaving it would do, so the later
        // restart().resume() plays a real return to it.
        dashboard.pause().stop();
        Activity host = Robolectric.buildActivity(StartQuickTestActivity.class, intent).setup().get();

        // The host starts the service, which runs its checks.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(QuickTestService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1 on the test thread;
        // the results the service stores here are read back at the end.
        Robolectric.buildService(QuickTestService.class, service).create().startCommand(0, 1);

        // Earpiece step: the digits are spoken, then typed on the keypad.
        intent = shadowOf(host).getNextStartedActivity();
        EarpieceQuickTestActivity earpiece = Robolectric.buildActivity(EarpieceQuickTestActivity.class, intent).setup().get();
        // The speech engine comes up and speaks the digits into the file that is then played.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never starts the engine, so onInit is fired with SUCCESS; the activity then
        // synthesizes its digits to a file, and the shadow records the text it was asked to speak.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = speech.getLastSynthesizeToFileText();
        // Eight seconds of main-looper time let the posted playback and completion callbacks run,
        // well past the two-second length every clip reports.
        shadowOf(earpiece.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(((ExpandableLayout) earpiece.findViewById(R.id.expandable_layout_1)).isExpanded());
        // The digits played on the voice-call stream, which the earpiece carries.
        assertEquals(AudioManager.STREAM_VOICE_CALL, players.get(players.size() - 1).getTheAudioStreamType());
        // Once the digits are played, the phone's audio is as it was before.
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode());
        // The array is indexed by digit, so keys[d] is the keypad view for digit d.
        int[] keys = {R.id.relativelayout_number0, R.id.relativelayout_number1, R.id.relativelayout_number2,
                R.id.relativelayout_number3, R.id.relativelayout_number4, R.id.relativelayout_number5,
                R.id.relativelayout_number6, R.id.relativelayout_number7, R.id.relativelayout_number8,
                R.id.relativelayout_number9};
        // The spoken text is read as digits separated by single spaces; for "3 1 4" the loop
        // clicks keys[3], keys[1] and keys[4] in that order.
        for (String digit : spoken.split(" ")) {
            earpiece.findViewById(keys[Integer.parseInt(digit)]).performClick();
        }
        // Typing the right digits ends the earpiece step, and the activity finishes.
        assertTrue(earpiece.isFinishing());

        // The host is reopened on the speaker-microphone step.
        intent = shadowOf(earpiece).getNextStartedActivity();
        // The earpiece step reopens the host with the next step named in the extra.
        assertEquals("SpeakerMicrophone", intent.getStringExtra("Test"));
        host = Robolectric.buildActivity(StartQuickTestActivity.class, intent).setup().get();
        intent = shadowOf(host).getNextStartedActivity();
        SpeakerMicrophoneQuickTestActivity speaker = Robolectric.buildActivity(SpeakerMicrophoneQuickTestActivity.class, intent).setup().get();
        // Twenty-one seconds of looper time cover the step's timed playback and amplitude polling;
        // with LoudMicrophone each poll reads the same loud level.
        shadowOf(speaker.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(speaker.isFinishing());

        intent = shadowOf(speaker).getNextStartedActivity();
        // After the last step, the flow goes to the result screen rather than back to the host.
        assertEquals(ResultQuickTestActivity.class.getName(), intent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(ResultQuickTestActivity.class, intent).setup().get();
        assertEquals("You have completed Quick Test.", ((TextView) result.findViewById(R.id.text_info)).getText().toString());

        // Stored results and today's history row.
        assertEquals("done", TestPreference.getAccelerometerTest("ACCELEROMETER", context));
        // Wi-Fi is on but joined to no network, so its check fails; the other six checks pass with
        // the state set up at the start.
        assertEquals("fail", TestPreference.getWifiTest("WIFI", context));
        assertEquals("done", TestPreference.getGpsTest("GPS", context));
        assertEquals("done", TestPreference.getChargerTest("CHARGER", context));
        assertEquals("done", TestPreference.getEarpieceTest("EARPIECE", context));
        assertEquals("done", TestPreference.getSpeakerTest("SPEAKER", context));
        assertEquals("done", TestPreference.getMicrophoneTest("MICROPHONE", context));
        // GetCurrentDateTime fills the static current_date, which must be set before it is used as
        // the query's date so it matches the date under which the run stored today's row.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        Cursor row = new DbHelper(context).getReadableDatabase().rawQuery("SELECT accelerometer_result, wifi_result,"
                + " gps_result, charger_result, earpiece_result, speakers_result, microphone_result FROM testdata"
                + " WHERE test_date = ?", new String[]{PhoneConditionTestAppHelper.current_date});
        // moveToFirst returns false when no row carries today's date.
        assertTrue(row.moveToFirst());
        // Outcomes follow the SELECT's column order: accelerometer, wifi, gps, charger, earpiece,
        // speakers, microphone.
        String[] outcomes = {"done", "fail", "done", "done", "done", "done", "done"};
        for (int i = 0; i < outcomes.length; i++) {
            assertEquals(outcomes[i], row.getString(i));
        }
        // The cursor is closed once the assertions on this row are done.
        row.close();

        // Back on the dashboard, its groups show them.
        result.findViewById(R.id.imageView_close).performClick();
        assertTrue(result.isFinishing());
        // The dashboard was only stopped, so restart() and resume() bring the same instance back
        // to the foreground, and home still refers to it.
        dashboard.restart().resume();
        assertIcon(home, R.id.imageview_motion_result, R.drawable.test_successful);
        // The motion group reaches 100 with the accelerometer as the only motion result stored,
        // and that result is "done".
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.progressbar_motion)).getProgress());
        // The connectivity group shows the error icon after the failed Wi-Fi check.
        assertIcon(home, R.id.imageview_connectivity_result, R.drawable.error);
        // The sound group is expected at 75, not 100, even though every sound result this run
        // stored is "done".
        assertEquals(75, ((ProgressBar) home.findViewById(R.id.progressbar_sound)).getProgress());
    }

    /**
     * No sensor is added in this test, so the service runs on a sensor manager with none
     * registered.
     */
    @Test
    public void quickTestPassesNoGyroscopeOnAPhoneWithoutMotionSensors() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(QuickTestService.class).create().startCommand(0, 1);
        // assertNotEquals accepts any other outcome, whether "fail" or nothing stored.
        assertNotEquals("done", TestPreference.getGyroscopeTest("GYROSCOPE", context));
    }

    /**
     * The icon must be visible and decoded from the expected drawable resource; the shadow records
     * which resource id a drawable was created from.
     */
    private static void assertIcon(Activity activity, int id, int drawable) {
        ImageView icon = activity.findViewById(id);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static void clickButton(Dialog dialog, String text) {
        clickButton(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that clicks the first Button whose text equals the label. It returns
     * performClick's result for that button, and false when no view in the subtree matches, so the
     * loop stops at the first hit.
     */
    private static boolean clickButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
