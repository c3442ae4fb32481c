/*
 * Holds the alarm-setting call and the PendingIntent flag that the reminder classes share.
 */
package au.com.veltelor.android.babyphone.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

public class NotificationUtil {
    public static void set(AlarmManager alarmManager, int type, long triggerTime, PendingIntent operation) {
        // From KitKat on, plain set may be deferred and batched by the system, so setExact is used
        // there to keep the trigger time precise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerTime, operation);
        } else {
            alarmManager.set(type, triggerTime, operation);
        }
    }

    public static int getAlarmBroadcastFlag() {
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
