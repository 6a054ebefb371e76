/*
 * Reads the "results" of a Places nearby search: returns one map per place with the keys the
 * repair-shop screen reads, and fills PhoneConditionTestAppHelper.array_nearby_places, index for
 * index, with the data the place lists show.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;

import com.quaranor.phoneconditiontest.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each place yields one map in the returned list and one NearByPlacesData in the shared list, both
 * added together, so the same index names the same place in both.
 */
public class NearbyPlaceJSONParser {

    /**
     * The shared list is cleared before the loop, so afterwards it holds only this call's places,
     * and an empty array leaves both lists empty. A place that throws JSONException is skipped in
     * both lists and the loop goes on with the next one.
     */
    public List<HashMap<String, String>> getPlaces(JSONArray places, Context context) {
        List<HashMap<String, String>> placesList = new ArrayList<>();
        PhoneConditionTestAppHelper.array_nearby_places.clear();
        for (int i = 0; i < places.length(); i++) {
            try {
                JSONObject place = places.getJSONObject(i);
                // A place without "geometry", "location" or, below, "lat" or "lng" throws here and
                // is skipped whole; the other fields use opt calls and fall back to defaults.
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");

                NearByPlacesData data = new NearByPlacesData();
                data.place_name = place.optString("name");
                data.place_address = place.optString("vicinity");
                // getString also accepts the numeric coordinate and returns it as text, for
                // example 51.5 becomes "51.5".
                data.place_latitude = location.getString("lat");
                data.place_longitude = location.getString("lng");
                // An unrated place has no "rating"; the lists show it with no stars.
                data.place_rating = place.optString("rating", "0");
                JSONObject openingHours = place.optJSONObject("opening_hours");
                // Without "opening_hours" both open-now fields keep whatever NearByPlacesData
                // starts them with. With it but no "open_now", optBoolean gives false and the text
                // becomes "false".
                if (openingHours != null) {
                    data.place_is_open_now = openingHours.optBoolean("open_now");
                    data.place_open_now = String.valueOf(data.place_is_open_now);
                }
                JSONArray photos = place.optJSONArray("photos");
                // Only the first photo is used, and an empty "photos" array is treated like a
                // missing one, leaving the photo fields unset.
                if (photos != null && photos.length() > 0) {
                    data.place_photo_reference = photos.getJSONObject(0).optString("photo_reference");
                    // The photo service sits beside the nearby search: ".../place/photo".
                    data.place_photo_url = URI.create(PhoneConditionTestAppHelper.getPlaceSearchAddress(context))
                            .resolve("../photo?maxwidth=400&photoreference=" + data.place_photo_reference
                                    + "&key=" + context.getString(R.string.geo_mapkey)).toString();
                }
                // The distance is measured from the shared current_latitude and current_longitude,
                // which read 0.0 until something sets them. The coordinates are read again here as
                // doubles for the arithmetic.
                data.place_distance = Utils.formatDistance(false, Utils.distanceDiff(
                        PhoneConditionTestAppHelper.current_latitude, PhoneConditionTestAppHelper.current_longitude,
                        location.getDouble("lat"), location.getDouble("lng")));

                // These four keys are the ones the repair-shop screen reads. Coordinates stay as
                // the text read above.
                HashMap<String, String> map = new HashMap<>();
                map.put("lat", data.place_latitude);
                map.put("lng", data.place_longitude);
                map.put("place_name", data.place_name);
                map.put("vicinity", data.place_address);
                placesList.add(map);
                PhoneConditionTestAppHelper.array_nearby_places.add(data);
            } catch (JSONException e) {
                // The stack trace is the only sign that a place was dropped; the caller just gets
                // fewer entries.
                e.printStackTrace();
            }
        }
        return placesList;
    }
}
