/*
 * Persists app state in a private SharedPreferences file: a tutorial-seen flag, a lock password, a
 * locked flag with its lock timestamp, and a count of openings of the interstitial source page.
 * Each setter writes through a fresh editor and commits, so the value is stored before it returns.
 * Lock expiry and interstitial timing are worked out from the current clock on every call, and the
 * interstitial check also reads the install time from InstalledRegistry.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;

public class BabyPhoneProperties {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.BabyPhoneProperties";
    private static final String HAS_SEEN_TUTORIAL_DIALOG = "HAS_SEEN_TUTORIAL_DIALOG";
    private static final String IS_LOCKED = "IS_LOCKED";
    private static final String LAST_LOCKED_AT_IN_MILLISECONDS = "LAST_LOCKED_AT_IN_MILLISECONDS";
    private static final String LOCK_PASSWORD = "LOCK_PASSWORD";
    private static final String COUNT_OF_OPEN_INTERSTATIALS_SOURCE_PAGE = "COUNT_OF_OPEN_INTERSTATIALS_SOURCE_PAGE";
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = ONE_SECOND * 60;
    private static final int ONE_HOUR = ONE_MINUTE * 60;
    private static final int ONE_DAY = ONE_HOUR * 24;
    private static final int TWO_DAYS = ONE_DAY * 2;
    /**
     * Lock expiry limit of one hour in milliseconds, which is 3,600,000.
     */
    private static final int MAXIMUM_LOCKED_TIME = ONE_HOUR;

    private static final long OPEN_INTERSTATIALS_INTERVAL = 5;
    /**
     * Two days in milliseconds, 172,800,000, measured from the recorded install time.
     */
    private static final long THRESHOLD_TO_SHOW_INTERSTITIALS = 2 * 24 * 60 * 60 * 1000; // 2 days

    private final Context context;

    public BabyPhoneProperties(Context context) {
        this.context = context;
    }

    public boolean hasSeenTutorialDialog() {
        return getPreferences().getBoolean(HAS_SEEN_TUTORIAL_DIALOG, false);
    }

    public void markHasSeenTutorialDialog() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(HAS_SEEN_TUTORIAL_DIALOG, true);
        editor.commit();
    }

    /**
     * Returns null when no password has been stored.
     */
    public String getLockPassword() {
        return getPreferences().getString(LOCK_PASSWORD, null);
    }

    public void setLockPassword(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(LOCK_PASSWORD, value);
        editor.commit();
    }

    public boolean isLocked() {
        return getPreferences().getBoolean(IS_LOCKED, false);
    }

    public void lock() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(IS_LOCKED, true);
        // isTimeToUnlock measures against this timestamp, and unlock leaves it in place.
        editor.putLong(LAST_LOCKED_AT_IN_MILLISECONDS, System.currentTimeMillis());
        editor.commit();
    }

    public void unlock() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(IS_LOCKED, false);
        editor.commit();
    }

    public boolean isTimeToUnlock() {
        long now = System.currentTimeMillis();

        // When no lock time has been stored the default is now itself, so the difference is 0 and
        // the result is false. For example, a lock 61 minutes ago gives 3,660,000 > 3,600,000, so
        // the result is true.
        return (now - getPreferences().getLong(LAST_LOCKED_AT_IN_MILLISECONDS, now)) > MAXIMUM_LOCKED_TIME;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public boolean isTimeToShowInterstatials() {
        long installedAt = new InstalledRegistry(context).getInstalledAt();
        // Holds the milliseconds elapsed since install. With no stored install time,
        // InstalledRegistry returns a fallback old enough to pass the two-day threshold.
        long now = System.currentTimeMillis() - installedAt;
        if (now < THRESHOLD_TO_SHOW_INTERSTITIALS) {
            return false;
        } else {
            long openInterstatialSourcePage = getCountOfOpenInterstatialsSourcePage();
            // A zero count would pass the modulo test below, so it is ruled out here.
            if (openInterstatialSourcePage == 0) {
                return false;
            }

            // True on the 5th, 10th, 15th opening and so on, while count 7 gives 7 % 5 = 2, which
            // is false.
            return openInterstatialSourcePage % OPEN_INTERSTATIALS_INTERVAL == 0;
        }
    }

    public void incrementInterstatialsSourcePageOpenedCount() {
        long value = getCountOfOpenInterstatialsSourcePage() + 1;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(COUNT_OF_OPEN_INTERSTATIALS_SOURCE_PAGE, value);
        editor.commit();
    }

    public long getCountOfOpenInterstatialsSourcePage() {
        return getPreferences().getLong(COUNT_OF_OPEN_INTERSTATIALS_SOURCE_PAGE, 0);
    }
}
