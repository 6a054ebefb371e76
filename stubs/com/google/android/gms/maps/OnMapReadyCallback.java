/*
 * Stand-in for Google Maps' OnMapReadyCallback (Google Play services is a host program not rebuilt
 * here).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
