/*
 * Stand-in for Google Maps' BitmapDescriptor (Google Play services is a host program not rebuilt
 * here): the marker picture, kept as the hue of the default marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
