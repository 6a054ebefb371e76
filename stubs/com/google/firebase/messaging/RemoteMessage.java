/*
 * Stand-in for Firebase's push message: the sender ("from"), the notification body
 * ("notification_body") and every other string extra as the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        String body = extras.getString("notification_body");
        notification = body == null ? null : new Notification(body);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only these two keys are left out of the data here; Firebase also drops its own
            // reserved google and gcm keys.
            if (value instanceof String && !key.equals("from") && !key.equals("notification_body")) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
