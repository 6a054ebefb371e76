/*
 * Stand-in for Play services' Api (Google Play services is a host program not rebuilt here): the
 * token of an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
