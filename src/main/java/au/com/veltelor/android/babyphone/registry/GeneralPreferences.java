/*
 * Stores two user flags in their own private SharedPreferences file: whether the settings button
 * has been tapped and whether vibrations are on. Both read false until written, and each write
 * commits before returning.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;

public class GeneralPreferences {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.registry.GeneralPreferences";
    private static final String KEY_TAPPED_SETTINGS_BUTTON = "GeneralPreferences_HAS_TAPPED_SETTINGS_BUTTON";
    private static final String VIBRATIONS_ON = "GeneralPreferences_VIBRATIONS_ON";
    private final Context context;

    public GeneralPreferences(Context context) {
        this.context = context;
    }

    public boolean hasTappedSettingsButton() {
        return getPreferences().getBoolean(KEY_TAPPED_SETTINGS_BUTTON, false);
    }

    /**
     * Only ever sets the flag to true, and no method in this class clears it.
     */
    public void setHasTappedSettingsButton() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_TAPPED_SETTINGS_BUTTON, true);
        editor.commit();
    }

    public boolean hasVibrationsOn() {
        return getPreferences().getBoolean(VIBRATIONS_ON, false);
    }

    public void setVibrationsOn(boolean hasVibrationsOn) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(VIBRATIONS_ON, hasVibrationsOn);
        editor.commit();
    }

    /**
     * The file is looked up on each call instead of being cached, which is why the constructor's
     * Context is kept.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
