/*
 * Decides when to ask for a rating from a persisted open count and the install time. Callers raise
 * the count with incrementOpenedCount, and isTimeToRate then answers true on every third open, but
 * only while InstalledRegistry says the install wall has not been passed. hasRated and
 * markHasRated keep a separate flag that isTimeToRate does not read.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingsRegistry {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.RatingsRegistry";
    private static final String OPENED_COUNT = "RATINGS_REGISTRY_OPENED_COUNT";
    private static final String HAS_RATED = "HAS_RATED";
    private static final long OPEN_RATINGS_INTERVAL = 3;
    private final Context context;
    private final InstalledRegistry installedRegistry;

    public RatingsRegistry(Context context) {
        this.context = context;
        this.installedRegistry = new InstalledRegistry(context);
    }

    public void incrementOpenedCount() {
        long value = getOpenedCount() + 1;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(OPENED_COUNT, value);
        editor.commit();
    }

    public boolean isTimeToRate() {
        long openedCount = getOpenedCount();
        // Zero opens would pass the modulo test, so that case is ruled out first.
        if (openedCount == 0) {
            return false;
        }

        // Once past the install wall this never returns true again, whatever the count.
        if (installedRegistry.isPastInstallWall()) {
            return false;
        }

        // Count 6 gives 6 % 3 = 0, which is true, while count 7 gives 1, which is false.
        return openedCount % OPEN_RATINGS_INTERVAL == 0;
    }

    public boolean hasRated() {
        return getPreferences().getBoolean(HAS_RATED, false);
    }

    public void markHasRated() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(HAS_RATED, true);
        editor.commit();
    }

    private long getOpenedCount() {
        return getPreferences().getLong(OPENED_COUNT, 0);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
