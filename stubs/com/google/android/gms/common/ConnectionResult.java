/*
 * Stand-in for Play services' ConnectionResult (Google Play services is a host program not rebuilt
 * here): the result code the app compares against.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
