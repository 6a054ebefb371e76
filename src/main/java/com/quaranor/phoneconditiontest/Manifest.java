/*
 * Exposes the app's custom maps-receive permission name as a compile-time string constant.
 */
package com.quaranor.phoneconditiontest;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.quaranor.phoneconditiontest.permission.MAPS_RECEIVE";
    }
}
