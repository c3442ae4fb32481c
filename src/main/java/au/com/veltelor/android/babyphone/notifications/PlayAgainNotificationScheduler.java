/*
 * Arms and disarms the play-again reminder alarm. schedule sets a wake-up alarm whose
 * PendingIntent broadcasts to PlayAgainReminderAlarmBroadcastReceiver. unSchedule cancels that
 * alarm through an equal PendingIntent and also removes any reminder already on screen. Both paths
 * rely on createBroadcastIntent producing matching PendingIntents.
 */
package au.com.veltelor.android.babyphone.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;

/***
 * Sets up an alarm to trigger a play again reminder notification a while after scheduling,
 * unless the free hour has already been used up.
 *
 */
public class PlayAgainNotificationScheduler {

    // 47 hours 50 minutes
    private static final long REMINDER_INTERVAL = 172200000L;

    private final Context context;
    private final UnlockedRegistry unlockedRegistry;

    public PlayAgainNotificationScheduler(Context context) {
        this.context = context;
        this.unlockedRegistry = new UnlockedRegistry(context);
    }

    public void schedule() {
        if (unlockedRegistry.isOneHourFreeClaimExceeded()) return;
        // This is a wall-clock trigger time, and RTC_WAKEUP wakes the device if it is asleep when
        // that time arrives.
        long triggerSometime = System.currentTimeMillis()+REMINDER_INTERVAL;
        Intent notificationTriggerIntent = PlayAgainReminderAlarmBroadcastReceiver.createTriggerIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationUtil.set(alarmManager, AlarmManager.RTC_WAKEUP, triggerSometime, createBroadcastIntent(context, notificationTriggerIntent));
    }

    /**
     * The fixed request code, together with the receiver's equal trigger and clear intents, makes
     * every call yield the same PendingIntent. As a result, a second schedule replaces the earlier
     * alarm, and cancel finds it.
     */
    private static PendingIntent createBroadcastIntent(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context,
                882500, intent, NotificationUtil.getAlarmBroadcastFlag());
    }

    public void unSchedule() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationClearIntent = PlayAgainReminderAlarmBroadcastReceiver.createClearIntent(context);
        alarmManager.cancel(createBroadcastIntent(context, notificationClearIntent));
        PlayAgainReminderAlarmBroadcastReceiver.cancelExistingNotification(context);
    }
}
