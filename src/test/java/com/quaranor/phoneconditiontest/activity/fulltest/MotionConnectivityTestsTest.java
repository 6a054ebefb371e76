/*
 * Runs the motion tests (accelerometer, rotation, gyroscope) and the connectivity tests (Wi-Fi,
 * Bluetooth, cellular, GPS) from their group screens. Device input comes from Robolectric shadows,
 * and the main-looper clock is advanced between steps. startSingle follows a card to its start
 * screen and then to the test screen. startGranting does the same through Dexter's permission
 * screen, for a first run that needs permissions. Sensor input goes through sendSensor, with a
 * timestamp kept in sensorTime that shake() moves forward. assertResult checks the result intent
 * and its text, the stored preference and today's history row.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.AccelerometerTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.BluetoothTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.CellularTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ConnectivityTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.GpsTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.GyroscopeTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.MotionSensorTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.ResultTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.RotationTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartAccelerometerTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartBluetoothTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartCellularTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartGpsTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartGyroscopeTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartRotationTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.StartWifiTestActivity;
import com.quaranor.phoneconditiontest.activity.fulltest.WifiTestActivity;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The motion and connectivity tests, started from their group screens as a user would, with the
 * device input given through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionConnectivityTestsTest {

    /**
     * The application context; it is set again before each test.
     */
    private Context context;
    private Sensor accelerometer, rotation, gyroscope;
    /**
     * The timestamp in nanoseconds stamped on every sent sensor event. Only shake() advances it,
     * so the other sensor events share its current value.
     */
    private long sensorTime;

    @Before
    public void openDashboard() {
        // Registers the three motion sensors on the app's SensorManager, which sendSensor uses
        // too, then sets up the home screen.
        context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(rotation);
        sensors.addSensor(gyroscope);
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    // ---- helpers that follow the screens ----

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        // The cast is unchecked. A caller that expects the wrong screen type fails at its own
        // assignment, not here.
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The click runs synchronously. The next started intent is then removed from the queue, and
     * its target must be the expected screen.
     */
    private static Intent clickAndFollow(Activity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts a test from its group screen card, in Single mode, and taps the start button. */
    private <T extends Activity> T startSingle(Activity group, int card, Class<?> start, Class<T> test) {
        // Opening from a card must set the "Test mode" extra to "Single".
        Intent intent = clickAndFollow(group, card, start);
        assertEquals("Single", intent.getStringExtra("Test mode"));
        Activity startScreen = open(intent);
        // Start on the start screen must open the test screen itself, without a permission step.
        return open(clickAndFollow(startScreen, R.id.relativelayout_start_test, test));
    }

    /**
     * Like startSingle for a first run: the start button asks for the permissions on Dexter's
     * screen, the user grants them there and the test opens.
     */
    private <T extends Activity> T startGranting(Activity group, int card, Class<?> start, Class<T> test, String... permissions) {
        // Same first steps as startSingle, except that Start is expected to open Dexter's screen.
        Activity startScreen = open(clickAndFollow(group, card, start));
        Intent dexter = clickAndFollow(startScreen, R.id.relativelayout_start_test, DexterActivity.class);
        // Granted before Dexter's screen is set up, so Dexter finds the permissions already
        // granted when it checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        // Runs Dexter's callbacks, which make the start screen open the test.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from the start screen, not from Dexter, because the start screen
        // launches the test.
        Intent next = shadowOf(startScreen).getNextStartedActivity();
        assertEquals(test.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due, including delayed
     * timeouts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Asserts the result screen the test opened, what it shows and what was stored. */
    private ResultTestActivity assertResult(Activity test, String name, String result, String mode, String text) {
        // The test screen must have finished itself before its result intent is read.
        assertTrue(test.isFinishing());
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("Activity"));
        assertEquals(result, intent.getStringExtra("Result"));
        assertEquals(mode, intent.getStringExtra("Test mode"));
        ResultTestActivity screen = open(intent);
        // The result screen shows its message in text_info.
        assertEquals(text, ((TextView) screen.findViewById(R.id.text_info)).getText().toString());
        // Sets the static current_date field that the next line reads, so it must run first.
        PhoneConditionTestAppHelper.GetCurrentDateTime();
        assertTrue(new DbHelper(context).CheckTodayRecordExist(PhoneConditionTestAppHelper.current_date));
        return screen;
    }

    /**
     * One shake is 7 events at 20 along x, 50 ms apart (50,000,000 ns), followed by a 500 ms gap,
     * so the next shake starts apart from this one.
     */
    private void shake() {
        for (int i = 0; i < 7; i++) {
            sendSensor(accelerometer, 20f, 0f, 0f);
            sensorTime += 50000000L;
        }
        sensorTime += 500000000L;
    }

    private void sendSensor(Sensor sensor, float... values) {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Each event carries the current sensorTime, so the test sees the spacing that shake()
        // sets.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(sensorTime).build());
    }

    // ---- motion group ----

    @Test
    public void accelerometerPassesOnTheAskedShakesAndFailsWithout() {
        // The motion group screen; each run starts from its card.
        MotionSensorTestActivity group = Robolectric.buildActivity(MotionSensorTestActivity.class).setup().get();

        AccelerometerTestActivity test = startSingle(group, R.id.cardview_accelerometer,
                StartAccelerometerTestActivity.class, AccelerometerTestActivity.class);
        String asked = ((TextView) test.findViewById(R.id.text_info)).getText().toString();
        // Keeps only the digits of the prompt, so "Shake your phone 3 times" gives 3.
        int times = Integer.parseInt(asked.replaceAll("[^0-9]", ""));
        // Waits 2 seconds before shaking.
        idle(2000);
        for (int i = 0; i < times; i++) {
            // Sends exactly the number of shakes the prompt asked for.
            shake();
        }
        assertResult(test, "Accelerometer", "Test pass", "Single",
                "You have passed Accelerometer Test successfully.");
        assertEquals("done", TestPreference.getAccelerometerTest("ACCELEROMETER", context));

        test = startSingle(group, R.id.cardview_accelerometer,
                StartAccelerometerTestActivity.class, AccelerometerTestActivity.class);
        // Seven seconds with no shakes fails.
        idle(7000);
        assertResult(test, "Accelerometer", "Test fail", "Single",
                "You have failed Accelerometer Test unsuccessfully.");
        assertEquals("fail", TestPreference.getAccelerometerTest("ACCELEROMETER", context));
    }

    @Test
    public void rotationPassesTurnedOverAndFailsFlat() {
        MotionSensorTestActivity group = Robolectric.buildActivity(MotionSensorTestActivity.class).setup().get();

        RotationTestActivity test = startSingle(group, R.id.cardview_rotation,
                StartRotationTestActivity.class, RotationTestActivity.class);
        // The sensor reading is sent only after the 5-second wait.
        idle(5000);
        // Turned 120 degrees about the phone's long axis: roll 120.
        sendSensor(rotation, 0f, 0.866f, 0f, 0.5f);
        assertResult(test, "Rotation", "Test pass", "Single", "You have passed Rotation Test successfully.");
        assertEquals("done", TestPreference.getRotationTest("ROTATION", context));

        test = startSingle(group, R.id.cardview_rotation, StartRotationTestActivity.class, RotationTestActivity.class);
        idle(5000);
        // The identity quaternion (0, 0, 0, 1) means no rotation, which leaves the phone flat, and
        // the test fails.
        sendSensor(rotation, 0f, 0f, 0f, 1f);
        assertResult(test, "Rotation", "Test fail", "Single", "You have failed Rotation Test unsuccessfully.");
        assertEquals("fail", TestPreference.getRotationTest("ROTATION", context));
    }

    @Test
    public void gyroscopePassesTurnedClockwiseAndFailsHeldStill() {
        MotionSensorTestActivity group = Robolectric.buildActivity(MotionSensorTestActivity.class).setup().get();

        GyroscopeTestActivity test = startSingle(group, R.id.cardview_gyroscope,
                StartGyroscopeTestActivity.class, GyroscopeTestActivity.class);
        // The reading comes after the 5-second wait.
        idle(5000);
        // -1.2 rad/s about z. On Android, positive z is counter-clockwise, so this value is a
        // clockwise turn.
        sendSensor(gyroscope, 0f, 0f, -1.2f);
        assertResult(test, "Gyroscope", "Test pass", "Single", "You have passed Gyroscope Test successfully.");
        assertEquals("done", TestPreference.getGyroscopeTest("GYROSCOPE", context));

        test = startSingle(group, R.id.cardview_gyroscope, StartGyroscopeTestActivity.class, GyroscopeTestActivity.class);
        idle(5000);
        // No rotation on any axis fails.
        sendSensor(gyroscope, 0f, 0f, 0f);
        assertResult(test, "Gyroscope", "Test fail", "Single", "You have failed Gyroscope Test unsuccessfully.");
        assertEquals("fail", TestPreference.getGyroscopeTest("GYROSCOPE", context));
    }

    // ---- connectivity group ----

    private void wifiConnected(boolean connected) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Sets a Wi-Fi network that is available, subtype 0, and connected or disconnected
        // according to the flag; connected also picks the detailed state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    @Test
    public void wifiPassesConnectedAndFailsDisconnected() {
        // The group screen stays alive across both runs, so the test can read its badges
        // afterwards.
        ConnectivityTestActivity group = Robolectric.buildActivity(ConnectivityTestActivity.class).setup().get();

        wifiConnected(true);
        WifiTestActivity test = startSingle(group, R.id.cardview_wifi, StartWifiTestActivity.class, WifiTestActivity.class);
        // 6.5 seconds of looper time lets the test finish.
        idle(6500);
        assertResult(test, "Wifi", "Test pass", "Single", "You have passed Wifi Test successfully.");
        assertEquals("done", TestPreference.getWifiTest("WIFI", context));
        // After the result, the group screen shows the Wi-Fi pass badge.
        assertEquals(View.VISIBLE, group.findViewById(R.id.awesomebutton_wifi_pass).getVisibility());

        // Switched to disconnected before the second run opens.
        wifiConnected(false);
        test = startSingle(group, R.id.cardview_wifi, StartWifiTestActivity.class, WifiTestActivity.class);
        idle(6500);
        assertResult(test, "Wifi", "Test fail", "Single", "You have failed Wifi Test unsuccessfully.");
        assertEquals("fail", TestPreference.getWifiTest("WIFI", context));
        assertEquals(View.VISIBLE, group.findViewById(R.id.awesomebutton_wifi_fail).getVisibility());
        // After the fail, the earlier pass badge is hidden with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, group.findViewById(R.id.awesomebutton_wifi_pass).getVisibility());
    }

    @Test
    public void bluetoothPassesPairedAndFailsWhenTurnedOff() {
        ConnectivityTestActivity group = Robolectric.buildActivity(ConnectivityTestActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A remote device is created from a fixed address so there is one bonded device to report.
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setEnabled(true);
        // An enabled adapter with one bonded device gives a pass.
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));

        BluetoothTestActivity test = startSingle(group, R.id.cardview_bluetooth,
                StartBluetoothTestActivity.class, BluetoothTestActivity.class);
        idle(6500);
        assertResult(test, "Bluetooth", "Test pass", "Single", "You have passed Bluetooth Test successfully.");
        assertEquals("done", TestPreference.getBluetoothTest("BLUETOOTH", context));

        test = startSingle(group, R.id.cardview_bluetooth, StartBluetoothTestActivity.class, BluetoothTestActivity.class);
        // The adapter is turned off 3 seconds into the run. With 3.5 more seconds the total is
        // again 6.5 seconds, and the run fails.
        idle(3000);
        shadowOf(adapter).setEnabled(false);
        idle(3500);
        assertResult(test, "Bluetooth", "Test fail", "Single", "You have failed Bluetooth Test unsuccessfully.");
        assertEquals("fail", TestPreference.getBluetoothTest("BLUETOOTH", context));
    }

    /**
     * Builds a SignalStrength with only the GSM part set to the given RSSI in dBm, and hands it to
     * the telephony shadow.
     */
    private void signal(int gsmRssi) {
        // Built by reflection, with RSSI, then 0, then Integer.MAX_VALUE, which is the value
        // CellInfo uses for unavailable.
        CellSignalStrengthGsm gsm = ReflectionHelpers.callConstructor(CellSignalStrengthGsm.class,
                ClassParameter.from(int.class, gsmRssi), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, Integer.MAX_VALUE));
        // The other radio types are given default instances, so only GSM carries a reading.
        SignalStrength strength = ReflectionHelpers.callConstructor(SignalStrength.class,
                ClassParameter.from(android.telephony.CellSignalStrengthCdma.class, new android.telephony.CellSignalStrengthCdma()),
                ClassParameter.from(CellSignalStrengthGsm.class, gsm),
                ClassParameter.from(android.telephony.CellSignalStrengthWcdma.class, new android.telephony.CellSignalStrengthWcdma()),
                ClassParameter.from(android.telephony.CellSignalStrengthTdscdma.class, new android.telephony.CellSignalStrengthTdscdma()),
                ClassParameter.from(android.telephony.CellSignalStrengthLte.class, new android.telephony.CellSignalStrengthLte()),
                ClassParameter.from(android.telephony.CellSignalStrengthNr.class, new android.telephony.CellSignalStrengthNr()));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(strength);
    }

    @Test
    public void cellularPassesOnAGoodSignalAndFailsOnAWeakOne() {
        ConnectivityTestActivity group = Robolectric.buildActivity(ConnectivityTestActivity.class).setup().get();
        // Marks the SIM in slot 0 as ready.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(0, TelephonyManager.SIM_STATE_READY);

        // -85 dBm passes.
        signal(-85);
        // The first run goes through Dexter, because READ_PHONE_STATE is not yet granted.
        CellularTestActivity test = startGranting(group, R.id.cardview_cellular,
                StartCellularTestActivity.class, CellularTestActivity.class, Manifest.permission.READ_PHONE_STATE);
        idle(6500);
        assertResult(test, "Cellular", "Test pass", "Single", "You have passed Cellular Test successfully.");
        assertEquals("done", TestPreference.getCellularTest("CELLULAR", context));

        // -105 dBm fails.
        signal(-105);
        // The permission granted in the first run is still in place, so the second run opens the
        // test directly.
        test = startSingle(group, R.id.cardview_cellular, StartCellularTestActivity.class, CellularTestActivity.class);
        idle(6500);
        assertResult(test, "Cellular", "Test fail", "Single", "You have failed Cellular Test unsuccessfully.");
        assertEquals("fail", TestPreference.getCellularTest("CELLULAR", context));
    }

    @Test
    public void gpsPassesOnAFixAndFailsWithoutOne() {
        ConnectivityTestActivity group = Robolectric.buildActivity(ConnectivityTestActivity.class).setup().get();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled, so the test can receive fixes.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        GpsTestActivity test = startGranting(group, R.id.cardview_gps, StartGpsTestActivity.class,
                GpsTestActivity.class, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix arrives 1 second into the run. With 5.5 more seconds the total is 6.5 seconds.
        idle(1000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        // Delivers the fix to the location listeners registered for the GPS provider.
        shadowOf(locationManager).simulateLocation(fix);
        idle(5500);
        assertResult(test, "Gps", "Test pass", "Single", "You have passed GPS Test successfully.");
        assertEquals("done", TestPreference.getGpsTest("GPS", context));

        // The location permissions are already granted. With no fix in 6.5 seconds, the run fails.
        test = startSingle(group, R.id.cardview_gps, StartGpsTestActivity.class, GpsTestActivity.class);
        idle(6500);
        assertResult(test, "Gps", "Test fail", "Single", "You have failed GPS Test unsuccessfully.");
        assertEquals("fail", TestPreference.getGpsTest("GPS", context));
    }

    @Test
    public void connectivityGroupGoesFromWifiToBluetooth() {
        ConnectivityTestActivity group = Robolectric.buildActivity(ConnectivityTestActivity.class).setup().get();
        wifiConnected(true);

        // The group start button opens the Wi-Fi start screen with "Test mode" set to "Group".
        Intent intent = clickAndFollow(group, R.id.relativelayout_start_group_test, StartWifiTestActivity.class);
        assertEquals("Group", intent.getStringExtra("Test mode"));
        Activity start = open(intent);
        WifiTestActivity test = open(clickAndFollow(start, R.id.relativelayout_start_test, WifiTestActivity.class));
        idle(6500);
        ResultTestActivity result = assertResult(test, "Wifi", "Test pass", "Group", "You have passed Wifi Test successfully.");

        // In Group mode, the Wi-Fi result screen shows Next.
        assertEquals(View.VISIBLE, result.findViewById(R.id.relativelayout_next_test).getVisibility());
        // Next leads to the Bluetooth start screen and keeps the Group mode.
        Intent next = clickAndFollow(result, R.id.relativelayout_next_test, StartBluetoothTestActivity.class);
        assertEquals("Group", next.getStringExtra("Test mode"));
    }
}
