/*
 * Checks both paths that post notifications: a Firebase push handled by
 * MyFireBaseMessagingService, and the daily alarms StartActivity sets, which post the reminders.
 * The push is first resolved through the package manager, so the manifest's MESSAGING_EVENT filter
 * is covered, and is then delivered as a start command; a second start after the REMOVE_ADS flag
 * is saved must post nothing. The alarms are fired one at a time from the shadow alarm manager,
 * and notifications build up across both, so the i-th fire must add the i-th reminder.
 */
package com.quaranor.phoneconditiontest;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.phoneconditiontest.activity.StartActivity;
import com.quaranor.phoneconditiontest.firebase.MyFireBaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow records every notification posted, across all service starts and fired alarms in
     * a test.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aPushMessagePostsANotificationThatOpensTheStartMenu() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("message", "New offers on phone checks")
                .putExtra("AnotherActivity", "HomeActivity");
        // resolveService returns null when no service declares the action, and the next line then
        // throws.
        ResolveInfo service = app.getPackageManager().resolveService(message, 0);
        assertEquals(MyFireBaseMessagingService.class.getName(), service.serviceInfo.name);

        // startCommand delivers the message intent through the service's start path; each start
        // gets its own start id.
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New offers on phone checks", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("id_product", notification.getChannelId());
        // getSavedIntent is the intent the PendingIntent wraps, so the tap target and extras are
        // checked without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("HomeActivity", tap.getStringExtra("AnotherActivity"));

        // Cleared so that the empty check below sees only what the second start posts.
        notifications.cancelAll();
        // With "REMOVE_ADS" saved as true, the same message must post no notification.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theStartMenuArmsTheDailyRemindersWhichPostWhenTheyFire() {
        // before and after bound the moment the alarms were set.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(StartActivity.class).setup();
        long after = System.currentTimeMillis();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Set<Integer> hours = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(i);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // Each alarm is the next 9:00 or 18:00 after setup; for example, setup at 19:30 puts
            // 9:00 13.5 h ahead and 18:00 22.5 h ahead, both within a day.
            assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= after + AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Exactly on the hour; seconds are not checked.
            assertEquals(0, at.get(Calendar.MINUTE));
            hours.add(at.get(Calendar.HOUR_OF_DAY));

            // fireAlarm sends the alarm's PendingIntent, and idling the looper delivers it to its
            // receiver.
            alarms.fireAlarm(alarm);
            ShadowLooper.idleMainLooper();
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            // The two reminders use ids 9 and 18, so the second is added next to the first rather
            // than replacing it.
            assertEquals(i + 1, posted.size());
            Notification reminder = posted.get(i);
            assertEquals("id_reminder", reminder.getChannelId());
            Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
            assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        }
        // The order of the scheduled alarms is not assumed; the set only needs one alarm at 9 and
        // one at 18.
        assertEquals(new HashSet<>(Arrays.asList(9, 18)), hours);
    }
}
