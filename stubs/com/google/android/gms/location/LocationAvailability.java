/*
 * Stand-in for Play services' LocationAvailability (Google Play services is a host program not
 * rebuilt here): whether a location can be had.
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
