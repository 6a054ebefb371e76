/*
 * Receives Firebase Cloud Messaging pushes and turns them into a local notification.
 * onMessageReceived logs the sender and payload, reads the "message" and "AnotherActivity" values
 * from the data map, loads the launcher icon as the large image, and calls sendNotification only
 * when the stored REMOVE_ADS flag is false. sendNotification registers a notification channel on
 * Android O and later, builds a tap intent to StartActivity that carries the activity name, and
 * posts the notification under a random id. getBitmapfromUrl separately downloads and decodes an
 * image from a link.
 */
package com.quaranor.phoneconditiontest.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.StartActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageService";
    Bitmap bitmap;
    /**
     * Only assigned on Android O and later, so it stays null on older devices.
     */
    String channel_id;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Map.get returns null for absent keys, so a push without "AnotherActivity" puts a null
        // extra on the tap intent.
        String description = remoteMessage.getData().get("message");
        String imageurl = remoteMessage.getData().get("image");
        String activityname = remoteMessage.getData().get("AnotherActivity");
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            FastSave.init(getApplicationContext());
            // The notification is posted only while this stored flag is false.
            boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
            if (!remove_ads) {
                sendNotification(description, bitmap, activityname);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String description, Bitmap image, String activityname) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFireBaseMessagingService.this);

        // Channels exist only from API 26. Creating a channel whose id already exists is allowed,
        // so repeating this on every message does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel_id = "id_product";
            CharSequence name = "Product";
            String Description = "Notifications regarding our products";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(channel_id);
        }
        // Creates an Intent for the Activity
        Intent notificationIntent = new Intent(this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("AnotherActivity", activityname);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the newest message's activity name.
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//notification sound

        //image and other details binding
        int icon = getNotificationIcon();
        builder.setLargeIcon(image);
        builder.setSmallIcon(icon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(description);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(getRandomInteger(1000, 0), builder.build());
    }

    /**
     * Returns a value in [minimum, maximum), with maximum as the first argument. For example, with
     * (1000, 0) and Math.random() = 0.4567, it computes 456.7, which truncates to 456.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // From Lollipop on, the status bar draws small icons as white silhouettes, so a dedicated
        // drawable is used there and the launcher icon below that level.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_state_notify : R.mipmap.ic_launcher;
    }

    /**
     * The nested finally blocks close the stream before the connection is disconnected. Any
     * exception returns null, and decodeStream can also return null for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imagelink) {
        try {
            URL url = new URL(imagelink);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    Bitmap b = BitmapFactory.decodeStream(input);
                    return b;
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
