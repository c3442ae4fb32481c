/*
 * Builds and posts the play-again reminder notification when the alarm fires, and supplies the
 * intents the scheduler uses to set and cancel that alarm. Tapping the notification broadcasts to
 * OpenGameFromPlayAgainReminderBroadcastReceiver. The fixed notification id lets
 * cancelExistingNotification remove the reminder.
 */
package au.com.veltelor.android.babyphone.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import au.com.veltelor.android.babyphone.R;

public class PlayAgainReminderAlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Serves as the notification id for both notify and cancel, so a new reminder replaces an
     * older one instead of stacking beside it.
     */
    private static final int BASE_ALARM_ID = 2300000;

    public static Intent createTriggerIntent(Context context) {
        return createKey(context);
    }

    public static Intent createClearIntent(final Context context) {
        return createKey(context);
    }

    /**
     * Trigger and clear intents are built the same way, with the class name as a data URI, so they
     * compare equal. That lets an alarm set with one be cancelled with the other.
     */
    private static Intent createKey(Context context) {
        Intent intent = new Intent(context, PlayAgainReminderAlarmBroadcastReceiver.class);
        intent.setData(Uri.parse("content://" + PlayAgainReminderAlarmBroadcastReceiver.class.getName()));
        return intent;
    }

    public static void cancelExistingNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(BASE_ALARM_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent openGameIntent = new Intent(context, OpenGameFromPlayAgainReminderBroadcastReceiver.class);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent for the
        // tap action across reminders.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, openGameIntent, NotificationUtil.getAlarmBroadcastFlag());
        long when = System.currentTimeMillis();

        // The custom layout carries the title and blurb, and the same strings are also set below
        // as the standard title and text.
        RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.notification_play_again_reminder);
        content.setTextViewText(R.id.notification_play_again_title, "Babyphone with NO ADS.");
        content.setTextViewText(R.id.notification_play_again_blurb,  "Tap now to play for 1 hour with NO ADS!");

        Notification notification = new NotificationCompat.Builder(context)
                        .setWhen(when)
                        .setContent(content)
                        .setSmallIcon(R.drawable.notification_play_again_status_bar_icon)
                        .setContentTitle("Babyphone with NO ADS.")
                        .setContentText("Tap now to play for 1 hour with NO ADS!")
                        .setContentIntent(contentIntent)
                        .build();
        // Adds the default sound and vibration to the built notification, and auto-cancel
        // dismisses it once the user taps it.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(BASE_ALARM_ID, notification);
    }
}
