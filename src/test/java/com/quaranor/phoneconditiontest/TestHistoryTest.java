/*
 * The test history: days saved through DbHelper as databaseRecord() saves them show as coloured
 * rows, and a tap opens that day's certificate with each test's mark.
 */
package com.quaranor.phoneconditiontest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.activity.TestHistoryActivity;
import com.quaranor.phoneconditiontest.activity.TestHistoryCertificateActivity;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestHistoryListHolder;
import com.quaranor.phoneconditiontest.database.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestHistoryTest {

    @Test
    public void pastDaysAreListedAndOpenTheirCertificate() {
        Context context = RuntimeEnvironment.getApplication();
        // Accelerometer, rotation vector and gyroscope sensors are registered before any screen is
        // built, so both screens run on a device that has them.
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));

        // Arguments as databaseRecord() passes them: points and results ("done", "fail", or ""
        // for a test not run) group by group, then total, passed, failed and the percentage.
        DbHelper db = new DbHelper(context);
        // A day on which every group scores 100 and every result passes: 20 tests in total, 20
        // passed, 0 failed, 100 percent.
        db.insertTestRecord("02-03-2024", 100, "done", 100, "done", "done", "done", "done",
                100, "done", "done", "done", 100, "done", "done", "done", "done",
                100, "done", "done", "done", "done", "done", "", 100, "done", "done", "",
                20, 20, 0, 100);
        // A mixed day with "done", "fail" and not-run results spread over the groups: 20 tests in
        // total, 6 passed, 5 failed, 30 percent.
        db.insertTestRecord("05-03-2024", 0, "fail", 50, "done", "fail", "done", "",
                33, "", "done", "fail", 25, "fail", "", "done", "",
                40, "", "done", "fail", "", "", "", 50, "done", "fail", "",
                20, 6, 5, 30);
        // GetCurrentDateTime fills the static current_date, so the third row is stored under
        // today's date.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        db.insertTestRecord(PhoneConditionTestAppHelper.current_date, 100, "done", 0, "", "", "", "",
                0, "", "", "", 0, "", "", "", "", 0, "", "", "", "", "", "", 0, "", "", "",
                20, 1, 0, 5);

        Activity list = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerview_test_history);
        // Three rows are stored but only two are listed, so today's row does not appear in the
        // history.
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        // Zero failures give the singular "0 error" and a blue row; the mixed day's five failures
        // give "5 errors" and yellow, with its stored percentage as health.
        assertRow(recyclerView, 0, "02-03-2024", "0 error", "100%", R.color.blue);
        assertRow(recyclerView, 1, "05-03-2024", "5 errors", "30%", R.color.yellow);

        // Tapping the second row must start the certificate activity for that day, carried in the
        // intent the list started.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity certificate = Robolectric.buildActivity(TestHistoryCertificateActivity.class, intent).setup().get();

        assertEquals("05-03-2024", text(certificate, R.id.textview_date));
        // The date and the sound group's health are read back from that day's stored row.
        assertEquals("Health 50%", text(certificate, R.id.textview_test_sound_health));
        // Each pair holds a result image id and the drawable expected for it: test_pass for
        // "done", test_fail for "fail", not_tested for a test that was not run.
        int[][] marks = {
                {R.id.image_test_touch_screen_result, R.drawable.test_fail},
                {R.id.image_test_speakers_result, R.drawable.test_pass},
                {R.id.image_test_earpiece_result, R.drawable.test_fail},
                {R.id.image_test_headphones_result, R.drawable.not_tested},
                {R.id.image_test_accelerometer_result, R.drawable.not_tested},
                {R.id.image_test_rotation_result, R.drawable.test_pass},
                {R.id.image_test_gyroscope_result, R.drawable.test_fail},
                {R.id.image_test_wifi_result, R.drawable.test_fail},
                {R.id.image_test_cellular_result, R.drawable.test_pass},
                {R.id.image_test_gps_result, R.drawable.not_tested},
                {R.id.image_test_charger_result, R.drawable.test_pass},
                {R.id.image_test_hardwarebuttons_result, R.drawable.test_fail},
                {R.id.image_test_vibration_result, R.drawable.not_tested},
                {R.id.image_test_frontcamera_result, R.drawable.test_pass},
                {R.id.image_test_backcamera_result, R.drawable.test_fail},
        };
        for (int[] mark : marks) {
            ImageView image = certificate.findViewById(mark[0]);
            // The view's resource entry name is the failure message, so a mismatch names the mark
            // that differs.
            assertEquals(certificate.getResources().getResourceEntryName(mark[0]),
                    mark[1], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Each mark's label text follows the same three outcomes as its image.
        assertEquals("Fail Test", text(certificate, R.id.textview_test_touch_screen_health));
        assertEquals("Pass Test", text(certificate, R.id.textview_test_speakers_health));
        assertEquals("Not Tested", text(certificate, R.id.textview_test_headphones_health));
    }

    @Test
    public void emptyTableShowsAnEmptyList() {
        // No row is inserted here, and the database starts empty in this test.
        Activity list = Robolectric.buildActivity(TestHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerview_test_history);
        assertEquals(0, recyclerView.getAdapter().getItemCount());
        // With no items, no row view is laid out either.
        assertEquals(0, recyclerView.getChildCount());
    }

    private static void assertRow(RecyclerView recyclerView, int position, String date, String errors,
                                  String health, int color) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen; the holder's fields are read directly.
        TestHistoryListHolder row = (TestHistoryListHolder) recyclerView.findViewHolderForAdapterPosition(position);
        assertEquals(date, row.tDate.getText().toString());
        assertEquals(errors, row.tError.getText().toString());
        assertEquals(health, row.tHealth.getText().toString());
        // The row's background must be a ColorDrawable; its colour int is compared with the
        // resource colour resolved through the same resources.
        assertEquals(recyclerView.getResources().getColor(color), ((ColorDrawable) row.view.getBackground()).getColor());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
