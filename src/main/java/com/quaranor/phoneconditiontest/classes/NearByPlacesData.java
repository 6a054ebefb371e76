/*
 * Plain holder for one place's data. Every text field starts as an empty string rather than null,
 * and the photo bitmap starts as null.
 */
package com.quaranor.phoneconditiontest.classes;

import android.graphics.Bitmap;

public class NearByPlacesData {

    public String place_name = "";
    public String place_address = "";
    /**
     * Coordinates are kept as strings, so callers must parse them before use.
     */
    public String place_latitude = "";
    public String place_longitude = "";
    public String place_reference = "";
    public String place_icon_url = "";
    public String place_rating = "";
    public String place_id = "";
    public String place_open_now = "";
    public String place_photo_reference = "";
    public Bitmap place_photo_bitmap = null;
    public String place_photo_url = "";
    /**
     * A separate boolean, kept apart from the place_open_now string and defaulting to false.
     */
    public boolean place_is_open_now = false;
    public String place_distance = "";
    public String place_duration = "";

}
