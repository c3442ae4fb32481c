package au.com.veltelor.android.babyphone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import au.com.veltelor.android.babyphone.bootstrap.Bootstrapper;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.sounds.SoundPoolCache;
import au.com.veltelor.android.babyphone.ui.phone.WiggleButtonsThread;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as a fresh process would: the app's static singletons are reset, since
 * Robolectric gives every test a new application but keeps loaded classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BabyPhoneTestCase {

    @Before
    public void resetProcessState() {
        BabyPhoneSqlHelper.instance = null;
        ReflectionHelpers.setStaticField(Bootstrapper.class, "bootstrapped", false);
        ReflectionHelpers.setStaticField(UnlockedRegistry.class, "timeThatNoAdsForOneHourOfferWasClaimed", 0L);
        ReflectionHelpers.setField(SoundPoolCache.INSTANCE, "soundPool", null);
        ReflectionHelpers.setField(SoundPoolCache.INSTANCE, "soundIdsByResource", new HashMap<Integer, Integer>());
        ReflectionHelpers.setField(SoundPoolCache.INSTANCE, "loadedSoundIds", new HashSet<Integer>());
        ReflectionHelpers.setField(SoundPoolCache.INSTANCE, "soundIdsToPlayWhenLoaded", new HashSet<Integer>());
        // Robolectric cannot decode audio: every sound is reported as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopBackgroundLoops() {
        WiggleButtonsThread.stopSafely();
    }

    /**
     * Records the install time as the given number of days ago, as InstalledRegistry keeps it.
     */
    protected static void installedDaysAgo(int days) {
        RuntimeEnvironment.getApplication().getSharedPreferences("au.com.veltelor.android.babyphone.registry.InstalledRegistry", 0)
                .edit().putLong("InstalledRegistry_KEY_INSTALLED_AT", System.currentTimeMillis() - days * 24 * 3600 * 1000L).commit();
    }

    /**
     * Runs the main looper until the condition holds, for work that background threads post to it.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for background work");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
