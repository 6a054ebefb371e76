/*
 * Stand-in for Google Maps' CameraUpdate (Google Play services is a host program not rebuilt
 * here): a new camera target and/or zoom, or a zoom step.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
