/*
 * The repair-shop screen against the Places stand-in server: shops near the location fix, nearest
 * first, as markers and in both lists, a row opening the maps link; no shop in reach and no
 * server answer both end in the no-data state.
 */
package com.quaranor.phoneconditiontest.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.googleapis.maps.places.NearbySearchServer;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.InfoWindowPlaces;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindMobileRepairShopsActivityTest {

    @Test
    public void showsNearestShopsAndOpensOneInMaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The server answers from the shop file under stubs; start() returns its address, which is
        // stored under PLACE_SEARCH_ADDRESS before any activity is built, so the activity's search
        // goes to it.
        NearbySearchServer server = new NearbySearchServer(new File("stubs/com/googleapis/maps/places/shops.json"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PhoneConditionTestAppHelper.PLACE_SEARCH_ADDRESS, server.start()).commit();
        // finally stops the server even when an assertion fails; the last phase below runs after
        // the stop on purpose, to see the screen with no server answer.
        try {
            FindMobileRepairShopsActivity activity = open(12.9716, 77.5946);

            // The activity's own marker stands for the device position; its tag holds the place
            // details shown in the info window.
            InfoWindowPlaces here = (InfoWindowPlaces) activity.marker.getTag();
            assertEquals("Current Location", here.PlaceName);
            assertEquals(12.9716, activity.marker.getPosition().latitude, 1e-9);
            String[] nearestFirst = {"City Mobile Care", "Quick Fix Phones", "Phone Doctor"};
            // Placemarkerlist is static, so it is read through the class rather than the activity
            // instance.
            assertEquals(nearestFirst.length, FindMobileRepairShopsActivity.Placemarkerlist.size());
            RecyclerView vertical = activity.findViewById(R.id.scrollableview);
            RecyclerView horizontal = activity.findViewById(R.id.scrollableview_horizontal);
            // Index i of the marker list and row i of the vertical list must both hold the i-th
            // nearest shop.
            for (int i = 0; i < nearestFirst.length; i++) {
                Marker marker = FindMobileRepairShopsActivity.Placemarkerlist.get(i);
                assertEquals(nearestFirst[i], ((InfoWindowPlaces) marker.getTag()).PlaceName);
                assertEquals(nearestFirst[i], rowText(vertical, i, R.id.place_row_txt_place_name));
            }
            assertEquals("City Mobile Care", rowText(horizontal, 0, R.id.place_row_txt_place_name));
            // The distance is shown with one decimal and a "km" suffix.
            assertEquals("0.6 km", rowText(horizontal, 0, R.id.place_row_txt_place_distance));
            assertEquals("Open Now", rowText(horizontal, 0, R.id.place_row_txt_place_open));
            // The third shop's row shows "Closed".
            assertEquals("Closed", rowText(vertical, 2, R.id.place_row_txt_place_open));

            // A tap on the first horizontal row must start an ACTION_VIEW intent whose maps link
            // carries that shop's coordinates and, in parentheses, its name.
            horizontal.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent maps = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertEquals("http://maps.google.com/maps?q=loc:12.976,77.5946 (City Mobile Care)", maps.getDataString());

            // A fix far from every shop in the file brings back nothing, and the screen falls into
            // the no-data state.
            activity = open(48.8566, 2.3522);
            assertNoData(activity);
        } finally {
            server.stop();
        }
        // With the server stopped the request fails, and the screen must show the no-data state
        // and stay open rather than finish.
        FindMobileRepairShopsActivity activity = open(12.9716, 77.5946);
        assertNoData(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchesOnceLocationIsGrantedOnTheFirstStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NearbySearchServer server = new NearbySearchServer(new File("stubs/com/googleapis/maps/places/shops.json"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PhoneConditionTestAppHelper.PLACE_SEARCH_ADDRESS, server.start()).commit();
        try {
            // No location permission is granted yet, so the screen is opened without waiting and
            // no shop marker is made.
            FindMobileRepairShopsActivity activity = open(12.9716, 77.5946, false);
            assertEquals(0, FindMobileRepairShopsActivity.Placemarkerlist.size());

            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // The system's permission reply is delivered by hand; request code 1 must match the
            // code the activity checks in its handler.
            activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            waitForShops(activity);
            assertEquals(3, FindMobileRepairShopsActivity.Placemarkerlist.size());
        } finally {
            server.stop();
        }
    }

    private static FindMobileRepairShopsActivity open(double latitude, double longitude) throws InterruptedException {
        return open(latitude, longitude, true);
    }

    /**
     * Builds a fresh GPS fix with accuracy 5 and stamps it with the current wall clock and elapsed
     * clock, enables the provider and delivers the fix before the activity is created; with wait
     * true it returns only once the shop search has settled.
     */
    private static FindMobileRepairShopsActivity open(double latitude, double longitude, boolean wait) throws InterruptedException {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        FindMobileRepairShopsActivity activity = Robolectric.buildActivity(FindMobileRepairShopsActivity.class).setup().get();
        if (wait) {
            waitForShops(activity);
        }
        return activity;
    }

    /**
     * Polls until the vertical list has an adapter or the no-data text is visible, for at most ten
     * real seconds. Each pass sleeps 20 real milliseconds so the network threads can answer, then
     * runs 20 milliseconds of main-looper time so the reply they post is handled. The loop throws
     * no error on timeout, so a missing answer shows up in the assertions that follow; the final
     * 100 milliseconds let the rows bind.
     */
    private static void waitForShops(FindMobileRepairShopsActivity activity) throws InterruptedException {
        RecyclerView vertical = activity.findViewById(R.id.scrollableview);
        View noData = activity.findViewById(R.id.txt_nodata);
        // Volley answers on its own threads and hands the reply to the main looper.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (vertical.getAdapter() == null && noData.getVisibility() != View.VISIBLE && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the text of one view in a laid-out row; a row that is not laid out gives a null
     * holder.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Both no-data texts must be visible and the vertical list gone; the horizontal list's
     * visibility is not checked.
     */
    private static void assertNoData(FindMobileRepairShopsActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_nodata_horizontal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollableview).getVisibility());
    }
}
