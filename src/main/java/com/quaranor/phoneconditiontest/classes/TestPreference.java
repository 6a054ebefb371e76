/*
 * The stored results, kept in SharedPreferences: each test's last outcome ("done" or "fail"), its
 * pass flag, the counts the dashboard works out, the first-start flag and the day the results
 * belong to. Every key is passed in by the caller; getters never return null.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method is static and works on one preferences file. The typed getters and setters differ
 * only in their names, so any of them reads or writes any key. Two tests given the same key share
 * one stored value, and a caller must pass the same key to the getter that it passed to the
 * setter.
 */
public class TestPreference {

    /**
     * MODE_PRIVATE limits the file to this app. getSharedPreferences returns the same cached
     * instance for the same name within a process, so calling this on every access does not reload
     * the file each time.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("TestPreference", Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as the empty string, so a test that has not been run reads as ""
     * rather than "done" or "fail".
     */
    private static String getString(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    /**
     * apply() changes the in-memory values at once and writes the file in the background. A get
     * right after this set sees the new value, but a process that is killed before the write
     * finishes can lose it. Each call opens and applies its own editor.
     */
    private static void setString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false. If the key already holds a value of another type, for example
     * a string stored through setString, SharedPreferences throws ClassCastException, so each key
     * must keep a single type.
     */
    private static boolean getBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    /**
     * Same background write as setString; writing a boolean under a key that held a string
     * replaces the value and changes its type for later reads.
     */
    private static void setBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as 0, so both counts start at zero until the dashboard stores them. A
     * key that holds a non-int value throws ClassCastException, as in getBoolean.
     */
    private static int getInt(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * Stores the int as given. Nothing here checks that the pass count stays at or below the
     * total.
     */
    private static void setInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * The touch screen test has only this string pair, with no boolean getter or setter beside it.
     */
    public static String getTouchScreenTest(String key, Context context) {
        return getString(key, context);
    }

    /**
     * The value is stored as given; nothing here limits it to "done" or "fail".
     */
    public static void setTouchScreenTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getSpeakerTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setSpeakerTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    /**
     * Reads false both for a test that failed and for one never run; the string getter tells those
     * apart.
     */
    public static boolean getSpeakerTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setSpeakerTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getMicrophoneTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setMicrophoneTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    /**
     * Takes its own key from the caller, so the microphone result stays apart from the speaker
     * result only if the two callers use different keys.
     */
    public static boolean getMicrophoneTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setMicrophoneTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getHeadphoneTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setHeadphoneTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getHeadphoneTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setHeadphoneTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * Like the other string getters, this returns "" until the earpiece step stores a result.
     */
    public static String getEarpieceTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setEarpieceTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getEarpieceTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setEarpieceTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getAccelerometerTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setAccelerometerTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    /**
     * Reads false until a value is stored under this key, like every boolean getter in this class.
     */
    public static boolean getAccelerometerTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setAccelerometerTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getRotationTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setRotationTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getRotationTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setRotationTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getGyroscopeTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setGyroscopeTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getGyroscopeTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setGyroscopeTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * The Wi-Fi pair works the same way; only the key the caller passes decides which stored value
     * is read.
     */
    public static String getWifiTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setWifiTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getWifiTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setWifiTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getGpsTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setGpsTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getGpsTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setGpsTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getBluetoothTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setBluetoothTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getBluetoothTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setBluetoothTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * The cellular result is read like any other string result and defaults to "" when unset.
     */
    public static String getCellularTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setCellularTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getCellularTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setCellularTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getLightTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setLightTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getLightTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setLightTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * The charger pair goes through the same helpers, so a charger key must not also be used for
     * an int or a boolean of another kind.
     */
    public static String getChargerTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setChargerTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getChargerTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setChargerTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getHardwareButtonTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setHardwareButtonTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getHardwareButtonTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setHardwareButtonTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getVibrationTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setVibrationTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getVibrationTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setVibrationTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getProximityTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setProximityTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getProximityTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setProximityTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * The fingerprint result is stored as text; whether a phone has the sensor at all is not
     * recorded here.
     */
    public static String getFingerprintTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setFingerprintTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getFingerprintTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setFingerprintTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getFlashlightTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setFlashlightTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getFlashlightTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setFlashlightTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    public static String getFrontcameraTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setFrontcameraTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getFrontcameraTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setFrontcameraTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * This getter and the front camera getter share the same preferences file and differ only by
     * the key each caller passes.
     */
    public static String getBackcameraTest(String key, Context context) {
        return getString(key, context);
    }

    public static void setBackcameraTest(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getBackcameraTestBoolean(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void setBackcameraTestBoolean(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }

    /**
     * Returns the stored total, or 0 when none is stored yet; it is not worked out from the stored
     * results.
     */
    public static int getTotalNoOfTests(String key, Context context) {
        return getInt(key, context);
    }

    public static void setTotalNoOfTests(String key, int value, Context context) {
        setInt(key, value, context);
    }

    /**
     * Returns the stored number of passed tests, or 0; nothing here recomputes it from the pass
     * flags.
     */
    public static int getTotalNoOfPassTests(String key, Context context) {
        return getInt(key, context);
    }

    public static void setTotalNoOfPassTests(String key, int value, Context context) {
        setInt(key, value, context);
    }

    /**
     * Returns "" until a day is stored, which never equals a real date, so a comparison with
     * today's date fails on the first run.
     */
    public static String getTodayDate(String key, Context context) {
        return getString(key, context);
    }

    /**
     * The value is stored as given, with no format check.
     */
    public static void setTodayDate(String key, String value, Context context) {
        setString(key, value, context);
    }

    /**
     * A missing key reads as false, so the first start reads as not yet seen.
     */
    public static boolean getIntroSeen(String key, Context context) {
        return getBoolean(key, context);
    }

    /**
     * Like every setter here, this writes in the background through apply().
     */
    public static void setIntroSeen(String key, boolean value, Context context) {
        setBoolean(key, value, context);
    }
}
