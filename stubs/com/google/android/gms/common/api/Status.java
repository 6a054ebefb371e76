/*
 * Stand-in for Play services' Status (Google Play services is a host program not rebuilt here): a
 * status message.
 */
package com.google.android.gms.common.api;

public final class Status {

    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
