/*
 * Checks the play-again reminder from end to end under Robolectric. Pausing the settings screen
 * schedules a wake-up alarm, unless the free hour has already been claimed four times. Handing
 * that alarm's intent to the receiver posts a notification. Tapping the notification unlocks the
 * app for a while and starts the bootstrap screen. Every test works through the one Robolectric
 * application, so the shared preferences and system services that UnlockedRegistry writes are the
 * same ones the screens and the receiver read.
 */
package au.com.veltelor.android.babyphone.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;
import au.com.veltelor.android.babyphone.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void pausingAScreenSetsTheReminderAlarm() {
        // The clock is read before the screen is built and paused, so the lower bound below holds
        // however long setup takes.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(SettingsActivity.class).setup().pause();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Only a lower bound is checked: the trigger must be at least 172200000 ms after the time
        // read before the pause.
        assertTrue(alarm.getTriggerAtMs() >= before + 172200000L);
    }

    @Test
    public void noReminderOnceTheFreeHourWasClaimedFourTimes() {
        UnlockedRegistry unlockedRegistry = new UnlockedRegistry(application);
        // Four claims reach the limit that RegistryRulesTest shows as exceeded, and past that
        // limit pausing must schedule nothing.
        for (int i = 0; i < 4; i++) {
            unlockedRegistry.offerClaimed();
        }

        Robolectric.buildActivity(SettingsActivity.class).setup().pause();

        assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
    }

    @Test
    public void alarmPostsTheReminderAndTappingItHidesAdsAndOpensTheGame() throws Exception {
        // The receiver is called directly with the trigger intent it builds itself, rather than
        // waiting for the alarm to fire.
        new PlayAgainReminderAlarmBroadcastReceiver().onReceive(application, PlayAgainReminderAlarmBroadcastReceiver.createTriggerIntent(application));

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the reminder to be posted under id 2300000 and looks it up by that id.
        Notification notification = shadowOf(notificationManager).getNotification(2300000);
        assertNotNull(notification);
        assertEquals(R.drawable.notification_play_again_status_bar_icon, notification.getSmallIcon().getResId());

        notification.contentIntent.send();
        // Idling the main looper lets any work posted by the tap run before the registry and the
        // started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new UnlockedRegistry(application).isTemporarilyUnlocked());
        // One tap counts as exactly one claim of the free hour.
        assertEquals(1, new UnlockedRegistry(application).getOfferClaimedCount());
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(BootstrapActivity.class.getName(), started.getComponent().getClassName());
        // A settings screen built after the tap reads the temporary unlock and hides its banner
        // view.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.admob).getVisibility());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
    }
}
