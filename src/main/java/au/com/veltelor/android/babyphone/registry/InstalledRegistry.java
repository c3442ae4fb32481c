/*
 * Records when the app was installed and answers whether more than INSTALL_WALL, three days, has
 * passed since then. installedNow writes the current time, and reads fall back to
 * DEFAULT_INSTALLATION_TIME when nothing was written. RatingsRegistry and BabyPhoneProperties
 * build their timing decisions on getInstalledAt and isPastInstallWall.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;

public class InstalledRegistry {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.registry.InstalledRegistry";
    private static final String KEY_INSTALLED_AT = "InstalledRegistry_KEY_INSTALLED_AT";

    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = ONE_SECOND * 60;
    private static final long ONE_HOUR = ONE_MINUTE * 60;
    private static final long ONE_DAY = ONE_HOUR * 24;

    private static final long ONE_WEEK = (ONE_DAY * 7);
    private static final long FOUR_DAYS = (ONE_DAY * 4);
    private static final long FIVE_DAYS = (ONE_DAY * 5);
    private static final long ONE_MONTH = (ONE_WEEK * 30);
    private static final long THREE_DAYS = ONE_DAY * 3;

    // Used to leave users that don't rate, don't pester them anymore.
    private static final long INSTALL_WALL = THREE_DAYS;
    private static final long TWO_DAYS = ONE_DAY * 2;
    /**
     * Computed once when the class loads, ONE_MONTH before that moment, and used only as the read
     * fallback. It lies far beyond INSTALL_WALL, so an install that was never recorded counts as
     * past the wall.
     */
    private static final long DEFAULT_INSTALLATION_TIME = System.currentTimeMillis() - ONE_MONTH;

    private final Context context;

    public InstalledRegistry(Context context) {
        this.context = context;
    }

    public boolean isPastInstallWall() {
        // The comparison is strict, so exactly 259,200,000 ms after install still returns false.
        return System.currentTimeMillis() - getInstalledAt() > INSTALL_WALL;
    }

    public long getInstalledAt() {
        return getPreferences().getLong(KEY_INSTALLED_AT, DEFAULT_INSTALLATION_TIME);
    }

    /**
     * Overwrites any earlier value, so calling it again restarts the three-day window.
     */
    public void installedNow() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(KEY_INSTALLED_AT, System.currentTimeMillis());
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
