/*
 * Drives the app from launch through Robolectric: the splash screen sends a first start to the
 * three-slide intro and later starts to the start menu, the start menu asks for permissions and
 * opens its screens, and the dashboard shows stored results and opens each test group. The two
 * dashboard tests seed state through TestPreference, the shadow sensor manager or the shadow
 * service manager before building HomeActivity, because it is read while the activity is set up.
 * Navigation is checked without running the target: opened() takes the next started intent from
 * the source activity's shadow, and the target is built from that intent only where a later step
 * needs it. The helpers click, find and shows act on the real view tree, so each check goes
 * through what the layout actually holds and draws.
 */
package com.quaranor.phoneconditiontest;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.quaranor.phoneconditiontest.activity.BatteryInfoActivity;
import com.quaranor.phoneconditiontest.activity.CreateReportActivity;
import com.quaranor.phoneconditiontest.activity.FindMobileRepairShopsActivity;
import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.activity.InternetSpeedTestActivity;
import com.quaranor.phoneconditiontest.activity.IntroActivity;
import com.quaranor.phoneconditiontest.activity.PhoneInfoActivity;
import com.quaranor.phoneconditiontest.activity.SplashActivity;
import com.quaranor.phoneconditiontest.activity.StartActivity;
import com.quaranor.phoneconditiontest.activity.TestHistoryActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.CameraTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ConnectivityTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.HardwareTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.MotionSensorTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ScreenTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.SoundTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartAccelerometerTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartFrontCameraTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartLightTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartSpeakerTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartTouchScreenTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartWifiTestActivity;
import com.quaranor.phoneconditiontest.activity.quicktest.StartQuickTestActivity;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The application Robolectric sets up for each test; the permissions granted on its shadow and
     * the preferences written through it are seen by every activity built in that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheIntroThenTheStartMenu() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // opened() checks the class and returns the intent, so the intro is built with whatever
        // extras the splash put on it.
        Intent next = opened(splash, IntroActivity.class);
        // The splash must finish itself once it has handed over, not stay in the back stack.
        assertTrue(splash.isFinishing());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // Each title must be visible on the current slide before Next is tapped, so the array
        // follows slide order.
        for (String title : new String[] {"Check your phone", "Test its hardware", "Share a report"}) {
            assertTrue(title, shows(intro, title));
            click(find(intro.getWindow().getDecorView(), "Next"));
            // Lets the slide transition finish; otherwise shows() could find the next title still
            // clipped off screen and fail.
            drawFrames(intro);
        }
        // The last Next stores this flag, which the second splash below reads.
        assertTrue(TestPreference.getIntroSeen("FIRSTTIME_BOOLEAN", app));
        opened(intro, StartActivity.class);

        // A later start opens the start menu directly.
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With the flag stored above, the splash now skips the intro and goes straight to
        // StartActivity.
        next = opened(splash, StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();

        // The start menu asks for the permissions and records the answers.
        Intent dexter = opened(start, DexterActivity.class);
        // The grants must be in place before the DexterActivity is built, so that it reports every
        // permission as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        // Idling the main looper delivers Dexter's callbacks, which are what set
        // PhoneConditionTestAppHelper.telephone.
        ShadowLooper.idleMainLooper();
        assertEquals("granted", PhoneConditionTestAppHelper.telephone);

        // opened() takes each started intent in turn, so each check sees only the intent from the
        // click just before it.
        click(start.findViewById(R.id.rel_perform_test));
        opened(start, HomeActivity.class);
        click(start.findViewById(R.id.rel_phone_info));
        opened(start, PhoneInfoActivity.class);
        click(start.findViewById(R.id.rel_battery_info));
        opened(start, BatteryInfoActivity.class);

        // Back does not finish the activity; it shows the confirm dialog, and the activity
        // finishes only after Exit is tapped.
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit", text(exit.findViewById(R.id.dialog_conform_txt_header)));
        assertEquals("Are you sure you want to exit from application?", text(exit.findViewById(R.id.dialog_conform_txt_message)));
        assertEquals("Exit", text(exit.findViewById(R.id.dialog_conform_btn_yes)));
        assertEquals("Cancel", text(exit.findViewById(R.id.dialog_conform_btn_no)));
        assertFalse(start.isFinishing());
        click(exit.findViewById(R.id.dialog_conform_btn_yes));
        assertTrue(start.isFinishing());
    }

    @Test
    public void dashboardShowsTheStoredResultsAndOpensEveryScreen() {
        // The five sensors are registered before the dashboard is built, so the motion and
        // hardware groups see them as present.
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // With this data the test expects screen at 100, sound at 25 with the error icon because
        // the earpiece failed, motion at 66 with the gyroscope unstored, and camera at 0.
        TestPreference.setTouchScreenTest("TOUCHSCREEN", "done", app);
        TestPreference.setSpeakerTest("SPEAKER", "done", app);
        TestPreference.setEarpieceTest("EARPIECE", "fail", app);
        TestPreference.setAccelerometerTest("ACCELEROMETER", "done", app);
        TestPreference.setRotationTest("ROTATION", "done", app);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Phone Condition Test", text(home.findViewById(R.id.toolbar_title)));
        // Opening the dashboard makes today the day the results are recorded for.
        assertEquals(PhoneConditionTestAppHelper.current_date, TestPreference.getTodayDate("TODAY_DATE", app));
        assertEquals(100, progress(home, R.id.progressbar_screen));
        assertEquals(R.drawable.test_successful, icon(home, R.id.imageview_phone_screen_result));
        assertEquals(25, progress(home, R.id.progressbar_sound));
        assertEquals(R.drawable.error, icon(home, R.id.imageview_sound_result));
        assertEquals(66, progress(home, R.id.progressbar_motion));
        // Motion has no result icon yet; icon() asserts visibility, so it cannot be used here.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.imageview_motion_result).getVisibility());
        assertEquals(0, progress(home, R.id.progressbar_camera));

        // Each call goes card, then group screen, then that group's first test card.
        group(home, R.id.cardview_phone_screen, ScreenTestActivity.class, R.id.cardview_touch_screen, StartTouchScreenTestActivity.class);
        group(home, R.id.cardview_sound, SoundTestActivity.class, R.id.cardview_speaker, StartSpeakerTestActivity.class);
        group(home, R.id.cardview_motion, MotionSensorTestActivity.class, R.id.cardview_accelerometer, StartAccelerometerTestActivity.class);
        group(home, R.id.cardview_connectivity, ConnectivityTestActivity.class, R.id.cardview_wifi, StartWifiTestActivity.class);
        group(home, R.id.cardview_hardware, HardwareTestActivity.class, R.id.cardview_lightsensor, StartLightTestActivity.class);
        group(home, R.id.cardview_camera, CameraTestActivity.class, R.id.cardview_frontcamera, StartFrontCameraTestActivity.class);

        click(home.findViewById(R.id.relativelayout_create_report));
        opened(home, CreateReportActivity.class);

        click(home.findViewById(R.id.relativelayout_perform_test));
        // The perform-test dialog offers both modes; find() matches the label ignoring case.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Full Test"));
        // The full run starts with the touch screen test and carries "Test mode" = "Full".
        assertEquals("Full", opened(home, StartTouchScreenTestActivity.class).getStringExtra("Test mode"));
        click(home.findViewById(R.id.relativelayout_perform_test));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quick Test"));
        assertEquals("TouchFront", opened(home, StartQuickTestActivity.class).getStringExtra("Test"));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's selection handler as a tap would, without
        // opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_speed_test, 0);
        opened(home, InternetSpeedTestActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_repair_shops, 0);
        opened(home, FindMobileRepairShopsActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_test_history, 0);
        opened(home, TestHistoryActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_intro, 0);
        opened(home, IntroActivity.class);
    }

    @Test
    public void dashboardScoresTheHardwareOfAPhoneWithoutAFingerprintReader() {
        // Switches the fingerprint service off; no sensors are added in this test, so light and
        // proximity are missing too, and one stored pass out of the three remaining shares gives
        // 33.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        TestPreference.setChargerTest("CHARGER", "done", app);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without light, proximity or fingerprint, charger, buttons and vibration share the score.
        assertEquals(33, progress(home, R.id.progressbar_hardware));
    }

    /** Taps a dashboard card, opens the group screen it starts and taps that screen's first test. */
    private void group(HomeActivity home, int card, Class<? extends Activity> screen, int testCard, Class<?> startScreen) {
        click(home.findViewById(card));
        // The group screen is built from the intent the card started, so it receives the extras
        // the dashboard set.
        Activity group = Robolectric.buildActivity(screen, opened(home, screen)).setup().get();
        // isShown needs the view and all of its ancestors to be visible, so a hidden test card
        // fails here rather than at the click.
        assertTrue(group.findViewById(testCard).isShown());
        click(group.findViewById(testCard));
        // A test started from a group screen carries "Single", unlike the "Full" sent from the
        // dialog.
        assertEquals("Single", opened(group, startScreen).getStringExtra("Test mode"));
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns; when nothing was started it
        // returns null, and the next line then throws and fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(View view) {
        // performClick returns false when no click listener ran, so a view that does nothing fails
        // the test.
        assertTrue(view.performClick());
        // Advances a second of main-looper time so that steps the click posted with a delay have
        // run before the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(View view) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) view).getText().toString();
    }

    private static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    private static int icon(Activity activity, int id) {
        ImageView image = activity.findViewById(id);
        // Visibility is checked first so that a hidden icon left over from the layout cannot
        // match.
        assertEquals(View.VISIBLE, image.getVisibility());
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource and not by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Lets the screen's animations run, drawing it frame by frame for a second. */
    private static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; createBitmap throws if the view has not been
        // laid out with a nonzero width and height.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 steps of 16 ms come to 960 ms, about a second at 60 frames a second.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // View animations advance when the view draws, so each step draws the whole tree.
            root.draw(new Canvas(frame));
        }
    }

    /** The view under root showing the text, or null. */
    private static View find(View root, String text) {
        // Depth-first in child order, so the first matching view wins, and case is ignored.
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the text is on the part of the screen the user sees. */
    private static boolean shows(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // getGlobalVisibleRect is false when the view is clipped entirely, for example a slide
        // outside the pager, which isShown alone does not catch.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
