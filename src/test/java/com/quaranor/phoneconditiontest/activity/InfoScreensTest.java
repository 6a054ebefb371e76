/*
 * Checks two information screens under Robolectric: the phone screen's device, storage and memory
 * figures, built from the Build fields and a registered StatFs entry, and the battery screen's
 * labels as successive battery broadcasts arrive. Each test ends by pressing back and expecting
 * the activity to finish. The text() helper reads a TextView by id, and battery() builds the
 * battery-changed intent that both status broadcasts use.
 */
package com.quaranor.phoneconditiontest.activity;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import com.quaranor.phoneconditiontest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneInfoShowsTheDeviceFiguresAndBackLeaves() {
        // The shadow's block size is 4096 bytes. 1000000 blocks make 4096000000 bytes, 3.81 GB at
        // 1024^3; 400000 free blocks make 1.53 GB, and the 600000 used ones 2.29 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 400000, 400000);
        ActivityController<PhoneInfoActivity> controller = Robolectric.buildActivity(PhoneInfoActivity.class).setup();
        PhoneInfoActivity activity = controller.get();

        assertEquals("Phone Information", text(activity, R.id.toolbar_title));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(activity, R.id.phone_name));
        // Dashes are expected where no IMEI can be read.
        assertEquals("------", text(activity, R.id.phone_imei));
        assertEquals(Build.VERSION.RELEASE, text(activity, R.id.phone_release));
        assertEquals("3.81 GB", text(activity, R.id.phone_total_storage));
        assertEquals("1.53 GB", text(activity, R.id.phone_free_storage));
        assertEquals("2.29 GB", text(activity, R.id.phone_used_storage));
        // RAM, resolution and density depend on the emulated device, so only their form is
        // checked.
        assertTrue(text(activity, R.id.phone_total_ram).matches("[0-9.,]+ GB"));
        assertTrue(text(activity, R.id.phone_resolution).contains("x"));
        assertTrue(text(activity, R.id.phone_density).length() > 0);

        // The static flag is set before back is pressed; with it set, back is expected to finish
        // the screen.
        QuaranorHelper.is_come_from_home = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryInfoFollowsTheBatteryBroadcasts() {
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();

        // A broadcast sent from the activity reaches its registered receiver only once the main
        // looper runs, which is why every send is followed by idleMainLooper.
        activity.sendBroadcast(battery(55, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 312, 4012));
        ShadowLooper.idleMainLooper();
        assertEquals("Good Health", text(activity, R.id.battery_health));
        assertEquals("55 %", text(activity, R.id.battery_percentage));
        assertEquals("USB", text(activity, R.id.battery_plugged));
        assertEquals("Charging", text(activity, R.id.battery_charging_status));
        assertEquals("Li-ion", text(activity, R.id.battery_technology));
        // Temperature arrives in tenths of a degree: 312 is shown as 31.2 °C.
        assertEquals("31.2 °C", text(activity, R.id.battery_temperature));
        assertEquals("4012 mV", text(activity, R.id.battery_voltage));

        // The power broadcast carries neither plug type nor status, and changes neither.
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals("USB", text(activity, R.id.battery_plugged));
        assertEquals("Charging", text(activity, R.id.battery_charging_status));

        // A second battery broadcast replaces every label: full status, AC plug, level 100.
        activity.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 300, 4200));
        ShadowLooper.idleMainLooper();
        assertEquals("100 %", text(activity, R.id.battery_percentage));
        assertEquals("AC", text(activity, R.id.battery_plugged));
        assertEquals("Full", text(activity, R.id.battery_charging_status));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The extras are keyed by the string values of the BatteryManager EXTRA_ constants; with the
     * scale fixed at 100, the level is the percentage the screen shows.
     */
    private static Intent battery(int level, int status, int plugged, int temperature, int voltage) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("present", true)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("level", level)
                .putExtra("scale", 100)
                .putExtra("status", status)
                .putExtra("plugged", plugged)
                .putExtra("technology", "Li-ion")
                .putExtra("temperature", temperature)
                .putExtra("voltage", voltage);
    }
}
