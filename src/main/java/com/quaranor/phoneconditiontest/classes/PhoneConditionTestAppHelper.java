/*
 * State the screens, the quick-test service and the database share: font paths, the answers to
 * the permission requests, today's date, the lists handed between screens and the last readings
 * of the SIM signal, the battery and the location, and the nearby-search setting.
 */
package com.quaranor.phoneconditiontest.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhoneConditionTestAppHelper {

    public static String pompadour_font_path = "fonts/pompadour.ttf";
    public static String roboto_font_path = "fonts/roboto.ttf";

    // "granted" or "denied", written by StartActivity from the permission answers.
    public static String telephone = "denied";
    public static String location = "denied";
    public static String storage = "denied";

    // Today's date, as TODAY_DATE and the history rows store it; GetCurrentDateTime refreshes it.
    public static String current_date = "";

    public static ArrayList<TestData> array_test_history = new ArrayList<>();
    public static ArrayList<NearByPlacesData> array_nearby_places = new ArrayList<>();
    public static double current_latitude, current_longitude;

    // "Great", "Good", "Moderate", "Poor", "None", or "" before any reading.
    public static String simStrength = "";
    public static boolean batteryPresent = false;
    // "Charging", "Discharging", "Full", "Not Charging", or "" before any reading.
    public static String batteryStatus = "";
    public static Location currentLocation = null;

    // The setting that holds the address of the Places nearby-search service.
    public static final String PLACE_SEARCH_ADDRESS = "PLACE_SEARCH_ADDRESS";
    private static final String DEFAULT_PLACE_SEARCH_ADDRESS = "https://maps.googleapis.com/maps/api/place/nearbysearch/";

    /**
     * Returns the date and time as "dd-MM-yyyy HH:mm:ss" and sets current_date to its date part.
     */
    public static String GetCurrentDateTime() {
        Date now = new Date();
        current_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(now);
    }

    /**
     * Grades the SIM's signal level (0 to 4) into simStrength.
     */
    public static void readSimStrength(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signal = manager.getSignalStrength();
        int level = signal == null ? 0 : signal.getLevel();
        simStrength = new String[]{"None", "Poor", "Moderate", "Good", "Great"}[level];
    }

    /**
     * Reads batteryPresent and batteryStatus from the last battery broadcast.
     */
    public static void readBattery(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryPresent = battery != null && battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatus = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryStatus = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatus = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryStatus = "Not Charging";
                break;
            default:
                batteryStatus = "";
        }
    }

    /**
     * Keeps the last GPS fix in currentLocation, or null without one or without the permission.
     */
    @SuppressLint("MissingPermission")
    public static void readLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            currentLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            currentLocation = null;
        }
    }

    /**
     * The stored nearby-search address, or the Places web service when none is stored.
     */
    public static String getPlaceSearchAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PLACE_SEARCH_ADDRESS, DEFAULT_PLACE_SEARCH_ADDRESS);
    }

    /**
     * The first address line the geocoder finds for the position, or a plain text when it finds
     * none.
     */
    public static String getAddress(Context context, LatLng latLng) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Address not found";
    }
}
