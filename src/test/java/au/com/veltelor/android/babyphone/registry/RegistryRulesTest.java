/*
 * Pins down rules that the registries keep in shared preferences. These cover when interstitials
 * and rating prompts come due, from open counts and install age; when a lock expires; how many
 * free hours may be claimed; how Duration formats time; and how the banner configurator falls back
 * after failed loads. Each test builds its registries on the Robolectric application. Install age
 * is set with the inherited installedDaysAgo helper before a rule is asked.
 */
package au.com.veltelor.android.babyphone.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.admob.AdMobConfigurator;
import au.com.veltelor.android.babyphone.notifications.Duration;

import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegistryRulesTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialsShowOnEveryFifthOpenOnlyPastTwoDays() {
        BabyPhoneProperties properties = new BabyPhoneProperties(application);
        installedDaysAgo(1);
        // With the install only one day back, five opens still give false, so the open count alone
        // does not bring interstitials.
        openTimes(properties, 5);
        assertFalse(properties.isTimeToShowInterstatials());

        installedDaysAgo(3);
        // Moving the install to three days back turns the same five-open count true without any
        // further open.
        assertTrue(properties.isTimeToShowInterstatials());
        openTimes(properties, 1);
        // One more open, six in all, makes it false again.
        assertFalse(properties.isTimeToShowInterstatials());
        openTimes(properties, 4);
        // Four more opens, ten in all, make it true again, giving the every-fifth pattern.
        assertTrue(properties.isTimeToShowInterstatials());
    }

    @Test
    public void lockExpiresAfterAnHour() {
        BabyPhoneProperties properties = new BabyPhoneProperties(application);
        assertFalse(properties.isTimeToUnlock());
        properties.lock();
        // Locking does not by itself make it time to unlock.
        assertFalse(properties.isTimeToUnlock());

        // The lock timestamp is written straight into the preferences file the properties read,
        // one hour and one second in the past, so the test needs no waiting.
        application.getSharedPreferences("au.com.veltelor.android.babyphone.BabyPhoneProperties", 0).edit()
                .putLong("LAST_LOCKED_AT_IN_MILLISECONDS", System.currentTimeMillis() - 3600 * 1000L - 1000).commit();
        assertTrue(properties.isTimeToUnlock());
    }

    @Test
    public void ratingIsAskedOnEveryThirdOpenWithinTheInstallWall() {
        RatingsRegistry ratingsRegistry = new RatingsRegistry(application);
        installedDaysAgo(1);
        assertFalse(ratingsRegistry.isTimeToRate());
        ratingsRegistry.incrementOpenedCount();
        ratingsRegistry.incrementOpenedCount();
        // Zero opens and then two opens both give false; the third open gives true.
        assertFalse(ratingsRegistry.isTimeToRate());
        ratingsRegistry.incrementOpenedCount();
        assertTrue(ratingsRegistry.isTimeToRate());

        installedDaysAgo(4);
        // At four days since install the prompt is off, even though the third-open count still
        // holds.
        assertFalse(ratingsRegistry.isTimeToRate());
    }

    @Test
    public void freeHourCanBeClaimedFourTimes() {
        UnlockedRegistry unlockedRegistry = new UnlockedRegistry(application);
        for (int i = 0; i < 4; i++) {
            assertFalse(unlockedRegistry.isOneHourFreeClaimExceeded());
            unlockedRegistry.offerClaimed();
            // Each of the four allowed claims unlocks at once.
            assertTrue(unlockedRegistry.isTemporarilyUnlocked());
        }
        assertTrue(unlockedRegistry.isOneHourFreeClaimExceeded());

        unlockedRegistry.offerClaimed();

        // A claim past the limit leaves the app not temporarily unlocked, even though the fourth
        // claim had just unlocked it.
        assertFalse(unlockedRegistry.isTemporarilyUnlocked());
    }

    @Test
    public void durationLabelsPadMinutesAndSecondsAndShowHoursOnlyWhenSet() {
        // 5 * 60000 + 7000 is 307000 ms, which gives "05:07": minutes and seconds are padded to
        // two digits and no hours are shown.
        assertEquals("05:07", Duration.getDurationForMillis(5 * 60000 + 7000).getLabel());
        // 3725500 ms is 1 h 2 min 5.5 s, which gives "1:02:05": the half second is dropped and the
        // hours are not padded.
        assertEquals("1:02:05", Duration.getDurationForMillis(3725500).getLabel());
        // An end before its start gives a zero label rather than a negative one.
        assertEquals("00:00", Duration.getDurationBetween(2000, 1000).getLabel());
        // The same reversed interval counts as used up.
        assertTrue(Duration.getDurationBetween(2000, 1000).isTimeUsedUp());
        assertEquals(3600, Duration.forOneHour().getSecondsRemaining());
    }

    @Test
    public void bannerRetriesOnceWithTheBackfillThenGivesUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        AdMobConfigurator adMobConfigurator = new AdMobConfigurator(activity);
        adMobConfigurator.setAdMob(container);
        adMobConfigurator.configure();
        View firstBanner = container.getChildAt(0);
        // configure puts a first banner into the container and leaves the container visible.
        assertEquals(View.VISIBLE, container.getVisibility());

        adMobConfigurator.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertEquals(1, container.getChildCount());
        // After the first failed load the container still holds one child, but it is a new view
        // and not the first banner.
        assertFalse(firstBanner == container.getChildAt(0));

        adMobConfigurator.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        // A second failed load removes the banner and adds nothing in its place.
        assertEquals(0, container.getChildCount());
    }

    private static void openTimes(BabyPhoneProperties properties, int times) {
        for (int i = 0; i < times; i++) {
            properties.incrementInterstatialsSourcePageOpenedCount();
        }
    }
}
