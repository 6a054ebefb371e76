/*
 * Runs each hardware and camera test as a user would, with Robolectric shadows in place of the
 * device. openDashboard registers the light and proximity sensors, the fingerprint reader, the
 * flash feature and two cameras, grants the permissions, then sets up the home screen. Each test
 * builds a group screen and uses tap() to click a card and then Start. tap() follows the started
 * intent into a newly built screen. The test then feeds input through sensor events, broadcasts,
 * key events or fingerprint callbacks, or polls the vibrator or torch, and advances the main
 * looper. assertResult checks the result intent, the finished test screen and today's database
 * row.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hardware and camera tests run from their group screens as a user would: start screen, test
 * screen driven by the device shadows, then the result screen, the stored result and today's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HardwareCameraTestsTest.JpegCamera.class)
public class HardwareCameraTestsTest {

    /**
     * Indexed by digit, so DIGITS[n] is the button for answer n. A buzz or blink count picks its
     * button directly. The tests only use indices 1 to 9, because the counts are asserted to lie
     * in that range and a wrong answer is n % 9 + 1.
     */
    private static final int[] DIGITS = {R.id.relativelayout_number0, R.id.relativelayout_number1,
            R.id.relativelayout_number2, R.id.relativelayout_number3, R.id.relativelayout_number4,
            R.id.relativelayout_number5, R.id.relativelayout_number6, R.id.relativelayout_number7,
            R.id.relativelayout_number8, R.id.relativelayout_number9};

    /**
     * The application context shared by every helper; it is set again before each test.
     */
    private Context app;
    /**
     * Kept so that sense() can address the light sensor registered in openDashboard.
     */
    private Sensor light;
    /**
     * Kept so that sense() can address the proximity sensor; its maximum range is set to 5 in
     * openDashboard.
     */
    private Sensor proximity;
    /**
     * Records whether /sdcard existed before the test, so removePictures deletes that folder only
     * when the test run created it.
     */
    private boolean sdcardWasThere;

    /** The shadow camera hands the picture callback a real JPEG, as a camera does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and calls only the JPEG callback, synchronously
         * and with a null camera. A capture click has therefore finished, and any picture has been
         * written, by the time performClick returns.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // The 8x8 image is black, because a new TYPE_INT_RGB image starts as all zeros; it is
            // encoded to JPEG in memory with ImageIO.
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
                jpeg.onPictureTaken(out.toByteArray(), null);
            } catch (IOException e) {
                // Writing to a ByteArrayOutputStream does not fail on I/O, so reaching this line
                // fails the test rather than hiding the error.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void openDashboard() {
        // Before each test the sensors, fingerprint, flash and cameras are registered on this
        // context, so the screens built later find them through the system services.
        app = RuntimeEnvironment.getApplication();
        // Must be read before any camera test can create /sdcard, or the cleanup would keep a
        // folder the test made.
        sdcardWasThere = new File("/sdcard").exists();
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A proximity reading of 5 equals this maximum and is treated as far; 0 is treated as
        // covered.
        shadowOf(proximity).setMaximumRange(5f);
        // Both sensors go to the same SensorManager that sense() later sends events through.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        // Reports reader hardware with enrolled fingers; authenticationSucceeds and
        // authenticationFails then drive the test's callbacks.
        fingerprint().setIsHardwareDetected(true);
        fingerprint().setHasEnrolledFingerprints(true);
        // Declares a camera flash, which the flashlight test relies on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered at id 0 (back) and id 1 (front). These ids equal CAMERA_FACING_BACK (0) and
        // CAMERA_FACING_FRONT (1), which is why the camera tests can compare getLastOpenedCameraId
        // with the facing constants.
        ShadowCamera.addCameraInfo(0, back);
        // The front camera is at id 1, so opening it makes getLastOpenedCameraId return
        // CAMERA_FACING_FRONT.
        ShadowCamera.addCameraInfo(1, front);
        ((ShadowCameraManager) Shadow.extract(app.getSystemService(CameraManager.class)))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // With the permissions granted, Dexter answers the camera start screens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.USE_FINGERPRINT);
        // Sets up the home screen through create, start and resume before any group screen is
        // built.
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The camera tests save their pictures under /sdcard; what they leave there is removed. */
    @After
    public void removePictures() {
        // The camera tests write their captures into these two folders.
        for (String folder : new String[]{"/sdcard/BackcameraPhoto", "/sdcard/FrontcameraPhoto"}) {
            // listFiles returns null when the folder does not exist, for example after a test that
            // took no picture, so the loop is skipped in that case.
            File[] pictures = new File(folder).listFiles();
            if (pictures != null) {
                for (File picture : pictures) {
                    // The files are deleted first, because File.delete cannot remove a directory
                    // that still holds entries.
                    picture.delete();
                }
                // The folder is now empty, so it can be removed.
                new File(folder).delete();
            }
        }
        if (!sdcardWasThere) {
            // This only removes /sdcard if it is empty; otherwise delete returns false and the
            // folder stays.
            new File("/sdcard").delete();
        }
    }

    /**
     * Extracts the shadow afresh on each call. The state set in openDashboard still applies,
     * because each call reaches the app's FingerprintManager.
     */
    private ShadowFingerprintManager fingerprint() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** Taps the view with the given id and builds the screen that tap started. */
    private static Activity tap(Activity screen, int id) {
        // performClick runs the click listener synchronously, so any startActivity it makes is
        // already recorded.
        screen.findViewById(id).performClick();
        // Returns the screen that the tap started.
        return next(screen);
    }

    /**
     * Builds a new screen from the oldest intent that this screen started and that has not yet
     * been read.
     */
    private static Activity next(Activity screen) {
        // getNextStartedActivity removes the intent it returns. Without that, the next assertNull
        // or assertResult would see the same intent again.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        try {
            // asSubclass makes a target that is not an Activity fail here with a
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built with the intent itself, so extras such as the test mode reach
            // the new screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks the result screen the test opened, that the test closed, and today's history row. */
    private Activity assertResult(Activity test, String name, String result, String mode) {
        // Runs the main-looper work that is already due, so that a result screen started from a
        // posted task is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(test).getNextStartedActivity();
        // The result screen must be the next activity that the test screen started.
        assertEquals(ResultTestActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(name, shown.getStringExtra("Activity"));
        assertEquals(result, shown.getStringExtra("Result"));
        assertEquals(mode, shown.getStringExtra("Test mode"));
        // The test screen must also have finished itself.
        assertTrue(test.isFinishing());
        // Today's date from TestPreference must have a history row in the database.
        assertTrue(new DbHelper(app).CheckTodayRecordExist(TestPreference.getTodayDate("TODAY_DATE", app)));
        // The result screen is returned, so that group tests can tap its Next button.
        return Robolectric.buildActivity(ResultTestActivity.class, shown).setup().get();
    }

    /**
     * Sends a one-value event, such as lux or distance, to every listener registered for that
     * sensor.
     */
    private void sense(Sensor sensor, float value) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{value}).build());
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due in
     * that time.
     */
    private static void waitSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Sets up the hardware group screen.
     */
    private static Activity hardware() {
        return Robolectric.buildActivity(HardwareTestActivity.class).setup().get();
    }

    /**
     * Sets up the camera group screen.
     */
    private static Activity camera() {
        return Robolectric.buildActivity(CameraTestActivity.class).setup().get();
    }

    /**
     * With the given readings, 1500 lux after the wait passes and 1000 lux fails.
     */
    @Test
    public void lightPassesAboveTheThresholdAndFailsAtIt() {
        Activity hub = hardware();
        Activity test = tap(tap(hub, R.id.cardview_lightsensor), R.id.relativelayout_start_test);
        sense(light, 5000f);
        // A bright reading sent before the 5 seconds have passed starts no result screen.
        assertNull(shadowOf(test).getNextStartedActivity());
        waitSeconds(5);
        sense(light, 1500f);
        assertResult(test, "Light", "Test pass", "Single");
        assertEquals("done", TestPreference.getLightTest("LIGHT", app));
        // lightResultPass is a static view on HardwareTestActivity, so it can be read without
        // holding the hub.
        assertEquals(View.VISIBLE, HardwareTestActivity.lightResultPass.getVisibility());

        // The second run starts from the pass badge instead of the card; that badge also leads to
        // the start screen.
        test = tap(tap(hub, R.id.awesomebutton_lightsensor_pass), R.id.relativelayout_start_test);
        waitSeconds(5);
        sense(light, 1000f);
        assertResult(test, "Light", "Test fail", "Single");
        assertEquals("fail", TestPreference.getLightTest("LIGHT", app));
    }

    @Test
    public void proximityPassesWhenCoveredAndFailsWhenFar() {
        Activity hub = hardware();
        Activity test = tap(tap(hub, R.id.cardview_proximitysensor), R.id.relativelayout_start_test);
        waitSeconds(5);
        // A reading of 0 after the wait counts as covered.
        sense(proximity, 0f);
        assertResult(test, "Proximity", "Test pass", "Single");
        assertEquals("done", TestPreference.getProximityTest("PROXIMITY", app));

        test = tap(tap(hub, R.id.cardview_proximitysensor), R.id.relativelayout_start_test);
        waitSeconds(5);
        // A reading of 5 is the maximum range, which the test fails.
        sense(proximity, 5f);
        assertResult(test, "Proximity", "Test fail", "Single");
        assertEquals("fail", TestPreference.getProximityTest("PROXIMITY", app));
    }

    /**
     * Sent as a sticky broadcast, so a receiver registered afterwards still gets the last battery
     * state when it registers.
     */
    private void battery(int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("present", true).putExtra("status", status));
        // Lets receivers that are already registered handle the broadcast before the test
        // continues.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chargerPassesWhileChargingAndFailsWhenUnplugged() {
        Activity hub = hardware();
        // The phone is charging before the charger card is opened.
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        Activity start = tap(hub, R.id.cardview_charger);
        // Plugging in also sends a power broadcast without a status; the phone still charges.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        Activity test = tap(start, R.id.relativelayout_start_test);
        // A second tap on Start, as a double tap gives, does not close the app.
        start.findViewById(R.id.relativelayout_start_test).performClick();
        // After 5 seconds, a charging status gives a pass.
        waitSeconds(5);
        assertResult(test, "Charger", "Test pass", "Single");
        assertEquals("done", TestPreference.getChargerTest("CHARGER", app));

        test = tap(tap(hub, R.id.cardview_charger), R.id.relativelayout_start_test);
        // The battery turns to discharging after this test screen has opened, and 5 seconds later
        // the run fails.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        waitSeconds(5);
        assertResult(test, "Charger", "Test fail", "Single");
        assertEquals("fail", TestPreference.getChargerTest("CHARGER", app));
    }

    @Test
    public void hardwareButtonsPassOnVolumeDownUpAndPowerAndFailOnCancel() {
        Activity hub = hardware();
        Activity test = tap(tap(hub, R.id.cardview_hardwarebutton), R.id.relativelayout_start_test);
        // A screen-off before any volume key must not end the test.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(test).getNextStartedActivity());
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The pass comes with volume down, then volume up, then screen-off. assertResult idles the
        // looper, so the last broadcast is handled before the check.
        assertResult(test, "Hardwarebutton", "Test pass", "Single");
        assertEquals("done", TestPreference.getHardwareButtonTest("HARDWAREBUTTON", app));

        test = tap(tap(hub, R.id.cardview_hardwarebutton), R.id.relativelayout_start_test);
        // Cancel ends the test at once with a fail.
        test.findViewById(R.id.relativelayout_cancel_test).performClick();
        assertResult(test, "Hardwarebutton", "Test fail", "Single");
        assertEquals("fail", TestPreference.getHardwareButtonTest("HARDWAREBUTTON", app));
    }

    /** Counts the buzzes the vibration test gives, as the user does. */
    private int countBuzzes() {
        // Polls the vibrator shadow 160 times at 50 ms steps of looper time, which is 8 seconds in
        // all.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        int buzzes = 0;
        boolean was = false;
        for (int i = 0; i < 160; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean now = shadowOf(vibrator).isVibrating();
            // Counts only the change from idle to vibrating. For example, the polled states on,
            // on, off, on give 2 buzzes.
            if (now && !was) {
                buzzes++;
            }
            was = now;
        }
        return buzzes;
    }

    @Test
    public void vibrationPassesOnTheRightCountAndFailsOnAWrongOne() {
        Activity hub = hardware();
        Activity test = tap(tap(hub, R.id.cardview_vibration), R.id.relativelayout_start_test);
        int buzzes = countBuzzes();
        // The 1 to 9 range keeps DIGITS[buzzes] pointing at a digit button other than 0.
        assertTrue(buzzes >= 1 && buzzes <= 9);
        test.findViewById(DIGITS[buzzes]).performClick();
        assertResult(test, "Vibration", "Test pass", "Single");
        assertEquals("done", TestPreference.getVibrationTest("VIBRATION", app));

        test = tap(tap(hub, R.id.cardview_vibration), R.id.relativelayout_start_test);
        buzzes = countBuzzes();
        // Picks a digit that is always wrong and always in range: 3 becomes 4, and 9 becomes 9 % 9
        // + 1 = 1.
        test.findViewById(DIGITS[buzzes % 9 + 1]).performClick();
        assertResult(test, "Vibration", "Test fail", "Single");
        assertEquals("fail", TestPreference.getVibrationTest("VIBRATION", app));
    }

    @Test
    public void fingerprintPassesOnTheEnrolledFingerAndFailsOnAnother() {
        Activity hub = hardware();
        Activity test = tap(tap(hub, R.id.cardview_fingerprint), R.id.relativelayout_start_test);
        // The fingerprint shadow reports a match to the authentication callback the test
        // registered.
        fingerprint().authenticationSucceeds();
        assertResult(test, "Fingerprint", "Test pass", "Single");
        assertEquals("done", TestPreference.getFingerprintTest("FINGERPRINT", app));

        test = tap(tap(hub, R.id.cardview_fingerprint), R.id.relativelayout_start_test);
        // A failed match ends this run with a fail.
        fingerprint().authenticationFails();
        assertResult(test, "Fingerprint", "Test fail", "Single");
        assertEquals("fail", TestPreference.getFingerprintTest("FINGERPRINT", app));
    }

    @Test
    public void frontCameraPassesOnAPictureAndFailsOnBackTwice() {
        Activity hub = camera();
        Activity test = tap(tap(hub, R.id.cardview_frontcamera), R.id.relativelayout_start_test);
        // The front card opened camera id 1, which is CAMERA_FACING_FRONT.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The capture goes through JpegCamera, so the picture is saved before the next line checks
        // the result.
        test.findViewById(R.id.relativelayout_capture_image).performClick();
        assertResult(test, "Frontcamera", "Test pass", "Single");
        assertEquals("done", TestPreference.getFrontcameraTest("FRONTCAMERA", app));
        // The saved JPEG must exist under the front-camera folder; removePictures deletes it
        // later.
        assertTrue(new File("/sdcard/FrontcameraPhoto").list().length > 0);

        test = tap(tap(hub, R.id.cardview_frontcamera), R.id.relativelayout_start_test);
        // The first back press only leaves a pending state: no screen starts.
        test.onBackPressed();
        assertNull(shadowOf(test).getNextStartedActivity());
        // The second back press ends the test with a fail.
        test.onBackPressed();
        assertResult(test, "Frontcamera", "Test fail", "Single");
        assertEquals("fail", TestPreference.getFrontcameraTest("FRONTCAMERA", app));
    }

    @Test
    public void backCameraPassesOnAPictureAndFailsOnBackTwice() {
        Activity hub = camera();
        Activity test = tap(tap(hub, R.id.cardview_backcamera), R.id.relativelayout_start_test);
        // Camera id 0 is the back camera, which is also CAMERA_FACING_BACK.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        test.findViewById(R.id.relativelayout_capture_image).performClick();
        assertResult(test, "Backcamera", "Test pass", "Single");
        assertEquals("done", TestPreference.getBackcameraTest("BACKCAMERA", app));
        // The saved JPEG must exist under the back-camera folder.
        assertTrue(new File("/sdcard/BackcameraPhoto").list().length > 0);

        test = tap(tap(hub, R.id.cardview_backcamera), R.id.relativelayout_start_test);
        test.onBackPressed();
        // Two back presses in a row give a fail, as on the front camera.
        test.onBackPressed();
        assertResult(test, "Backcamera", "Test fail", "Single");
        assertEquals("fail", TestPreference.getBackcameraTest("BACKCAMERA", app));
    }

    /** Counts the torch blinks the flashlight test gives, as the user does. */
    private int countBlinks() {
        // A one-element array, so the anonymous callback can change the count.
        final int[] blinks = {0};
        CameraManager.TorchCallback counter = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Only switch-on events are counted, so each on and off pair is one blink.
                if (enabled) {
                    blinks[0]++;
                }
            }
        };
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // With a null handler the callback runs on the calling thread's looper, which here is the
        // main looper that waitSeconds advances.
        cameras.registerTorchCallback(counter, null);
        // 20 seconds of looper time, enough for the whole blink sequence in these runs.
        waitSeconds(20);
        // Unregistered so that a later countBlinks does not also count in this callback.
        cameras.unregisterTorchCallback(counter);
        return blinks[0];
    }

    @Test
    public void flashlightPassesOnTheRightCountAndFailsOnAWrongOne() {
        Activity hub = camera();
        Activity test = tap(tap(hub, R.id.cardview_flashlight), R.id.relativelayout_start_test);
        int blinks = countBlinks();
        // Keeps DIGITS[blinks] within the digit buttons 1 to 9.
        assertTrue(blinks >= 1 && blinks <= 9);
        test.findViewById(DIGITS[blinks]).performClick();
        assertResult(test, "Flashlight", "Test pass", "Single");
        assertEquals("done", TestPreference.getFlashlightTest("FLASHLIGHT", app));

        test = tap(tap(hub, R.id.cardview_flashlight), R.id.relativelayout_start_test);
        blinks = countBlinks();
        // The same always-wrong digit as in the vibration test: n % 9 + 1.
        test.findViewById(DIGITS[blinks % 9 + 1]).performClick();
        assertResult(test, "Flashlight", "Test fail", "Single");
        assertEquals("fail", TestPreference.getFlashlightTest("FLASHLIGHT", app));
    }

    @Test
    public void cameraGroupWalksFrontBackAndFlashlight() {
        Activity hub = camera();
        // The group start button opens the front-camera start screen first.
        Activity start = tap(hub, R.id.relativelayout_start_group_test);
        assertTrue(start instanceof StartFrontCameraTestActivity);
        Activity test = tap(start, R.id.relativelayout_start_test);
        test.findViewById(R.id.relativelayout_capture_image).performClick();
        // In Group mode the result screen must show a Next button.
        Activity result = assertResult(test, "Frontcamera", "Test pass", "Group");

        // Next leads from the front-camera result to the back-camera start screen.
        start = tap(result, R.id.relativelayout_next_test);
        assertTrue(start instanceof StartBackCameraTestActivity);
        test = tap(start, R.id.relativelayout_start_test);
        test.findViewById(R.id.relativelayout_capture_image).performClick();
        result = assertResult(test, "Backcamera", "Test pass", "Group");

        // Next on the back-camera result leads to the flashlight.
        start = tap(result, R.id.relativelayout_next_test);
        assertTrue(start instanceof StartFlashlightTestActivity);
        test = tap(start, R.id.relativelayout_start_test);
        test.findViewById(DIGITS[countBlinks()]).performClick();
        result = assertResult(test, "Flashlight", "Test pass", "Group");
        // The flashlight is last in the camera group, so its result screen hides Next.
        assertEquals(View.GONE, result.findViewById(R.id.relativelayout_next_test).getVisibility());
    }
}
