/*
 * Manages a single-table SQLite database of phone test runs. Each row stores one run under a
 * test-date string, with a percent column for each test category, a result string for each
 * individual check, and the totals and overall score. Callers can use CheckTodayRecordExist to
 * choose between updateTestRecord and insertTestRecord for a date. getHistory reads the rows back
 * as TestData, leaving out the row for PhoneConditionTestAppHelper's current date. The insert,
 * update and history methods close the database when they finish.
 */
package com.quaranor.phoneconditiontest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestData;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * The file name and version are passed to SQLiteOpenHelper; raising DATABASE_VERSION runs
     * onUpgrade, which drops every stored row.
     */
    private static String DATABASE_NAME = "db_test" + ".db";
    private static String TABLE_NAME = "testdata";
    private static int DATABASE_VERSION = 1;

    /**
     * Column names shared by onCreate, the insert and update methods and getHistory. Renaming one
     * here changes all of them, but an existing database keeps its old columns until the table is
     * recreated.
     */
    private static String KEY_ID = "id";
    private static String TESTDATE = "test_date";

    /**
     * Each test category has an INTEGER percent column followed by TEXT result columns for its
     * individual checks. The same layout repeats below for sound, motion, connectivity, hardware
     * and camera.
     */
    private static String SCREENPERCENT = "screen_percent";
    private static String TOUCHSCREENRESULT = "touchscreen_result";

    private static String SOUNDPERCENT = "sound_percent";
    private static String SPEAKERRESULT = "speakers_result";
    private static String EARPIECERESULT = "earpiece_result";
    private static String MICROPHONERESULT = "microphone_result";
    private static String HEADPHONERESULT = "headphone_result";

    private static String MOTIONPERCENT = "motion_percent";
    private static String ACCELEROMETERRESULT = "accelerometer_result";
    private static String ROTATIONRESULT = "rotation_result";
    private static String GYROSCOPERESULT = "gyroscope_result";

    private static String CONNECTIVITYPERCENT = "connectivity_percent";
    private static String WIFIRESULT = "wifi_result";
    private static String BLUETOOTHRESULT = "bluetooth_result";
    private static String CELLULARRESULT = "cellular_result";
    private static String GPSRESULT = "gps_result";

    private static String HARDWAREPERCENT = "hardware_percent";
    private static String LIGHTRESULT = "light_result";
    private static String CHARGERRESULT = "charger_result";
    private static String HARDWAREBUTTONSRESULT = "hardwarebuttons_result";
    private static String VIBRATIONRESULT = "vibration_result";
    private static String PROXIMITYRESULT = "proximity_result";
    private static String FINGERPRINTRESULT = "fingerprint_result";

    private static String CAMERAPERCENT = "camera_percent";
    private static String FRONTCAMERARESULT = "frontcamera_result";
    private static String BACKCAMERARESULT = "backcamera_result";
    private static String FLASHRESULT = "flash_result";

    /**
     * Run totals and the overall score are stored exactly as the caller passes them; nothing here
     * recomputes them from the per-check results.
     */
    private static String TOTALNOOFTESTS = "total_no_of_tests";
    private static String TOALNOOFPASSTESTS = "total_no_of_pass_tests";
    private static String TOALNOOFFAILTESTS = "total_no_of_fail_tests";
    private static String OVERALLPERCENT = "overall_percent";


    /**
     * Nothing is opened here: SQLiteOpenHelper creates the file and runs onCreate on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // test_date has no UNIQUE constraint, so the schema allows several rows with the same
        // date. The AUTOINCREMENT id is never reused, even after a row is deleted.
        String sql = "CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TESTDATE + " TEXT,"
                + SCREENPERCENT + " INTEGER,"
                + TOUCHSCREENRESULT + " TEXT,"
                + SOUNDPERCENT + " INTEGER,"
                + SPEAKERRESULT + " TEXT,"
                + EARPIECERESULT + " TEXT,"
                + MICROPHONERESULT + " TEXT,"
                + HEADPHONERESULT + " TEXT,"
                + MOTIONPERCENT + " INTEGER,"
                + ACCELEROMETERRESULT + " TEXT,"
                + ROTATIONRESULT + " TEXT,"
                + GYROSCOPERESULT + " TEXT,"
                + CONNECTIVITYPERCENT + " INTEGER,"
                + WIFIRESULT + " TEXT,"
                + BLUETOOTHRESULT + " TEXT,"
                + CELLULARRESULT + " TEXT,"
                + GPSRESULT + " TEXT,"
                + HARDWAREPERCENT + " INTEGER,"
                + LIGHTRESULT + " TEXT,"
                + CHARGERRESULT + " TEXT,"
                + HARDWAREBUTTONSRESULT + " TEXT,"
                + VIBRATIONRESULT + " TEXT,"
                + PROXIMITYRESULT + " TEXT,"
                + FINGERPRINTRESULT + " TEXT,"
                + CAMERAPERCENT + " INTEGER,"
                + FRONTCAMERARESULT + " TEXT,"
                + BACKCAMERARESULT + " TEXT,"
                + FLASHRESULT + " TEXT,"
                + TOTALNOOFTESTS + " INTEGER,"
                + TOALNOOFPASSTESTS + " INTEGER,"
                + TOALNOOFFAILTESTS + " INTEGER,"
                + OVERALLPERCENT + " INTEGER"
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all its results and recreates the current schema, so old rows are
        // not migrated on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Each parameter maps to the column of the same meaning, in schema order; id is left out so
     * SQLite assigns the next value.
     */
    public void insertTestRecord(String testdate, int screenpercent, String touchscreenresult, int soundpercent,
                               String speakersresult, String earpieceresult, String microphoneresult,
                               String headphoneresult, int motionpercent, String accelerometerresult,
                               String rotationresult, String gyroscoperesult, int connectivitypercent,
                               String wifiresult, String bluetoothresult, String cellularresult,
                               String gpsresult, int hardwarepercent, String lightresult,
                               String chargerresult, String hardwarebuttonsresult, String vibrationresult,
                               String proximityresult, String fingerprintresult, int camerapercent,
                               String frontcameraresult, String backcameraresult, String flashresult,
                               int totalnooftests, int totalnoofpasstests, int totalnooffailtests,
                               int overallpercent) {

        ContentValues values = new ContentValues();
        values.put(TESTDATE, testdate);
        values.put(SCREENPERCENT, screenpercent);
        values.put(TOUCHSCREENRESULT, touchscreenresult);
        values.put(SOUNDPERCENT, soundpercent);
        values.put(SPEAKERRESULT, speakersresult);
        values.put(EARPIECERESULT, earpieceresult);
        values.put(MICROPHONERESULT, microphoneresult);
        values.put(HEADPHONERESULT, headphoneresult);
        values.put(MOTIONPERCENT, motionpercent);
        values.put(ACCELEROMETERRESULT, accelerometerresult);
        values.put(ROTATIONRESULT, rotationresult);
        values.put(GYROSCOPERESULT, gyroscoperesult);
        values.put(CONNECTIVITYPERCENT, connectivitypercent);
        values.put(WIFIRESULT, wifiresult);
        values.put(BLUETOOTHRESULT, bluetoothresult);
        values.put(CELLULARRESULT, cellularresult);
        values.put(GPSRESULT, gpsresult);
        values.put(HARDWAREPERCENT, hardwarepercent);
        values.put(LIGHTRESULT, lightresult);
        values.put(CHARGERRESULT, chargerresult);
        values.put(HARDWAREBUTTONSRESULT, hardwarebuttonsresult);
        values.put(VIBRATIONRESULT, vibrationresult);
        values.put(PROXIMITYRESULT, proximityresult);
        values.put(FINGERPRINTRESULT, fingerprintresult);
        values.put(CAMERAPERCENT, camerapercent);
        values.put(FRONTCAMERARESULT, frontcameraresult);
        values.put(BACKCAMERARESULT, backcameraresult);
        values.put(FLASHRESULT, flashresult);
        values.put(TOTALNOOFTESTS, totalnooftests);
        values.put(TOALNOOFPASSTESTS, totalnoofpasstests);
        values.put(TOALNOOFFAILTESTS, totalnooffailtests);
        values.put(OVERALLPERCENT, overallpercent);

        SQLiteDatabase db = this.getWritableDatabase();
        // insertOrThrow throws SQLException when the row cannot be inserted, instead of returning
        // -1 as insert does.
        db.insertOrThrow(TABLE_NAME, null, values);
        Log.e("db.info", "values added to database");
        // Closing here means the next call reopens the database through the helper.
        db.close();
    }

    /**
     * Returns true when at least one row has exactly this test date string. Callers use it to
     * choose between updateTestRecord and insertTestRecord, so the date string must be formatted the
     * same way as when it was stored.
     */
    public boolean CheckTodayRecordExist(String testdate) {
        boolean isUpdate = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // The date is bound as a selection argument and compared with =, which uses exact,
        // case-sensitive text comparison by default. A date written in any other format therefore
        // finds no row.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + TESTDATE + "=?",
                new String[]{String.valueOf(testdate)});
        if (cursor != null) {
            // getCount runs the query and counts every matching row, so duplicate dates also give
            // true.
            int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                isUpdate = false;
            } else {
                isUpdate = true;
            }
        } else {
            isUpdate = false;
        }

        return isUpdate;
    }

    /**
     * currentdate selects the rows to change and testdate is written into them, so different
     * values move a record to a new date. Every row whose test_date equals currentdate is
     * overwritten, and if none matches, no row is written.
     */
    public void updateTestRecord(String currentdate, String testdate, int screenpercent, String touchscreenresult,
                                 int soundpercent, String speakersresult, String earpieceresult, String microphoneresult,
                                 String headphoneresult, int motionpercent, String accelerometerresult,
                                 String rotationresult, String gyroscoperesult, int connectivitypercent,
                                 String wifiresult, String bluetoothresult, String cellularresult,
                                 String gpsresult, int hardwarepercent, String lightresult,
                                 String chargerresult, String hardwarebuttonsresult, String vibrationresult,
                                 String proximityresult, String fingerprintresult, int camerapercent,
                                 String frontcameraresult, String backcameraresult, String flashresult,
                                 int totalnoftetst, int totalnoofpasstests, int totalnooffailtests,
                                 int overallpercent) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The date column is rewritten as well, with testdate rather than currentdate.
        values.put(TESTDATE, testdate);
        values.put(SCREENPERCENT, screenpercent);
        values.put(TOUCHSCREENRESULT, touchscreenresult);
        values.put(SOUNDPERCENT, soundpercent);
        values.put(SPEAKERRESULT, speakersresult);
        values.put(EARPIECERESULT, earpieceresult);
        values.put(MICROPHONERESULT, microphoneresult);
        values.put(HEADPHONERESULT, headphoneresult);
        values.put(MOTIONPERCENT, motionpercent);
        values.put(ACCELEROMETERRESULT, accelerometerresult);
        values.put(ROTATIONRESULT, rotationresult);
        values.put(GYROSCOPERESULT, gyroscoperesult);
        values.put(CONNECTIVITYPERCENT, connectivitypercent);
        values.put(WIFIRESULT, wifiresult);
        values.put(BLUETOOTHRESULT, bluetoothresult);
        values.put(CELLULARRESULT, cellularresult);
        values.put(GPSRESULT, gpsresult);
        values.put(HARDWAREPERCENT, hardwarepercent);
        values.put(LIGHTRESULT, lightresult);
        values.put(CHARGERRESULT, chargerresult);
        values.put(HARDWAREBUTTONSRESULT, hardwarebuttonsresult);
        values.put(VIBRATIONRESULT, vibrationresult);
        values.put(PROXIMITYRESULT, proximityresult);
        values.put(FINGERPRINTRESULT, fingerprintresult);
        values.put(CAMERAPERCENT, camerapercent);
        values.put(FRONTCAMERARESULT, frontcameraresult);
        values.put(BACKCAMERARESULT, backcameraresult);
        values.put(FLASHRESULT, flashresult);
        values.put(TOTALNOOFTESTS, totalnoftetst);
        values.put(TOALNOOFPASSTESTS, totalnoofpasstests);
        values.put(TOALNOOFFAILTESTS, totalnooffailtests);
        values.put(OVERALLPERCENT, overallpercent);
        // The number of updated rows returned by update is not used, so a date with no stored row
        // changes nothing and raises no error.
        db.update(TABLE_NAME, values, TESTDATE + "= ?", new String[]{currentdate});
        Log.e("db.info", "record updated");
        db.close();
    }

    /**
     * Returns every stored run except those dated today, as TestData in the order the query
     * returns them. An empty table, or one holding only today's row, gives an empty list.
     */
    public ArrayList<TestData> getHistory() {
        ArrayList<TestData> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects all columns with no filter and no ORDER BY; today's row is skipped in the loop
        // instead of in SQL.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Called on every row, before that row's date is compared with
                // PhoneConditionTestAppHelper.current_date.
                PhoneConditionTestAppHelper.GetCurrentDateTime();
                // The comparison ignores case and trims the helper's date but not the stored one.
                // For example, a stored date with trailing spaces is not treated as today and
                // stays in the history.
                if (cursor.getString(cursor.getColumnIndex(TESTDATE)).equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())) {
                    // today's record is not part of the history
                } else {
                    // Each column index is looked up by name on every row; the constants must
                    // match the columns onCreate created.
                    int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                    String testdate = cursor.getString(cursor.getColumnIndex(TESTDATE));
                    int screenpercent = cursor.getInt(cursor.getColumnIndex(SCREENPERCENT));
                    String touchscreenresult = cursor.getString(cursor.getColumnIndex(TOUCHSCREENRESULT));
                    int soundpercent = cursor.getInt(cursor.getColumnIndex(SOUNDPERCENT));
                    String speakersresult = cursor.getString(cursor.getColumnIndex(SPEAKERRESULT));
                    String earpieceresult = cursor.getString(cursor.getColumnIndex(EARPIECERESULT));
                    String microphoneresult = cursor.getString(cursor.getColumnIndex(MICROPHONERESULT));
                    String headphoneresult = cursor.getString(cursor.getColumnIndex(HEADPHONERESULT));
                    int motionpercent = cursor.getInt(cursor.getColumnIndex(MOTIONPERCENT));
                    String accelerometerresult = cursor.getString(cursor.getColumnIndex(ACCELEROMETERRESULT));
                    String rotationresult = cursor.getString(cursor.getColumnIndex(ROTATIONRESULT));
                    String gyroscoperesult = cursor.getString(cursor.getColumnIndex(GYROSCOPERESULT));
                    int connectivitypercent = cursor.getInt(cursor.getColumnIndex(CONNECTIVITYPERCENT));
                    String wifiresult = cursor.getString(cursor.getColumnIndex(WIFIRESULT));
                    String bluetoothresult = cursor.getString(cursor.getColumnIndex(BLUETOOTHRESULT));
                    String cellularresult = cursor.getString(cursor.getColumnIndex(CELLULARRESULT));
                    String gpsresult = cursor.getString(cursor.getColumnIndex(GPSRESULT));
                    int hardwarepercent = cursor.getInt(cursor.getColumnIndex(HARDWAREPERCENT));
                    String lightresult = cursor.getString(cursor.getColumnIndex(LIGHTRESULT));
                    String chargerresult = cursor.getString(cursor.getColumnIndex(CHARGERRESULT));
                    String hardwarebuttonsresult = cursor.getString(cursor.getColumnIndex(HARDWAREBUTTONSRESULT));
                    String vibrationresult = cursor.getString(cursor.getColumnIndex(VIBRATIONRESULT));
                    String proximityresult = cursor.getString(cursor.getColumnIndex(PROXIMITYRESULT));
                    String fingerprintresult = cursor.getString(cursor.getColumnIndex(FINGERPRINTRESULT));
                    int camerapercent = cursor.getInt(cursor.getColumnIndex(CAMERAPERCENT));
                    String frontCameraresult = cursor.getString(cursor.getColumnIndex(FRONTCAMERARESULT));
                    String backCameraresult = cursor.getString(cursor.getColumnIndex(BACKCAMERARESULT));
                    String flashresult = cursor.getString(cursor.getColumnIndex(FLASHRESULT));
                    int totalnoftetsts = cursor.getInt(cursor.getColumnIndex(TOTALNOOFTESTS));
                    int noofpassestests = cursor.getInt(cursor.getColumnIndex(TOALNOOFPASSTESTS));
                    int noofFailsTests = cursor.getInt(cursor.getColumnIndex(TOALNOOFFAILTESTS));
                    int overallpercent = cursor.getInt(cursor.getColumnIndex(OVERALLPERCENT));


                    // Arguments must follow the TestData constructor's order exactly. Many
                    // neighbouring parameters share a type, so a swap still compiles but puts
                    // values in the wrong fields.
                    items.add(new TestData(id, testdate, screenpercent, touchscreenresult,
                            soundpercent, speakersresult, earpieceresult, microphoneresult,
                            headphoneresult, motionpercent, accelerometerresult, rotationresult,
                            gyroscoperesult, connectivitypercent, wifiresult, bluetoothresult,
                            cellularresult, gpsresult, hardwarepercent, lightresult, chargerresult,
                            hardwarebuttonsresult, vibrationresult, proximityresult, fingerprintresult,
                            camerapercent, frontCameraresult, backCameraresult, flashresult, totalnoftetsts,
                            noofpassestests, noofFailsTests, overallpercent));
                }

            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here; rows added to the list before it are
            // still returned.
            e.printStackTrace();
        }
        // Logs the cursor's row count, which includes the skipped rows dated today, so it can be
        // larger than items.size().
        Log.e("Records", "" + cursor.getCount());
        // The cursor is closed before its database, so it does not read from an already closed
        // connection.
        cursor.close();
        db.close();
        return items;
    }
}
