/*
 * Fired by StartActivity's 9:00 alarm: posts the daily reminder, whose tap opens StartActivity.
 */
package com.quaranor.phoneconditiontest.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.StartActivity;

/**
 * Posts the reminder on each broadcast; a subclass changes only notificationId() and message(), as
 * EveningReceiver does with 18 and its own text.
 */
public class MorningReceiver extends BroadcastReceiver {

    /**
     * The channel every reminder is posted on; NotificationsTest expects "id_reminder".
     */
    static final String CHANNEL_ID = "id_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; there a notification on an unregistered channel is not
        // shown, and creating an existing channel again does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Morning and evening wrap identical intents, so using the notification id as the request
        // code keeps their PendingIntents separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId(), open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_state_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A fixed id per receiver means a new reminder replaces an unread one of the same kind
        // instead of stacking; auto-cancel removes it on tap.
        manager.notify(notificationId(), builder.build());
    }

    /**
     * Serves both as the notification id and as the PendingIntent request code.
     */
    protected int notificationId() {
        return 9;
    }

    protected String message() {
        return "Good morning! Check your phone's condition today.";
    }
}
