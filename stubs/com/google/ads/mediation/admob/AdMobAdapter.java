/*
 * Stand-in for AdMob's mediation adapter: the app names only its class, as the key of the
 * non-personalized-ads extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
