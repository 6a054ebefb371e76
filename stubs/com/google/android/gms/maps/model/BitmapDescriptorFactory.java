/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services is a host program not
 * rebuilt here): default markers of a given hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
