/*
 * Stand-in for Google Maps' Marker (Google Play services is a host program not rebuilt here): a
 * marker on the map's marker list, with its tag. Nothing is drawn, so showing the info window
 * changes nothing.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> onMap;
    private final LatLng position;
    private Object tag;

    /** Made by the map stand-in, which adds it to its marker list. */
    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        onMap.remove(this);
    }

    public void showInfoWindow() {
    }
}
