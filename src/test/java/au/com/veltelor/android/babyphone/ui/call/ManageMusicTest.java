/*
 * Checks ManageMusicActivity's buttons and its hidden unlock spot. The two add buttons start
 * SelectMusicActivity and RecordSoundActivity, and the back button finishes the screen. The
 * eleventh click on the spot sets the secret unlock, which a settings screen built afterwards
 * honours by hiding its banner.
 */
package au.com.veltelor.android.babyphone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ManageMusicTest extends BabyPhoneTestCase {

    @Test
    public void buttonsOpenTheAddScreensAndBackFinishes() {
        ManageMusicActivity activity = Robolectric.buildActivity(ManageMusicActivity.class).setup().get();

        activity.findViewById(R.id.add_from_my_music).performClick();
        assertEquals(SelectMusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.add_from_new_recording).performClick();
        assertEquals(RecordSoundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eleventhTapOnTheHiddenSpotUnlocksAndHidesTheBanner() {
        ManageMusicActivity activity = Robolectric.buildActivity(ManageMusicActivity.class).setup().get();
        View unlockSpot = activity.findViewById(R.id.manage_music_unlock_full);

        for (int i = 0; i < 10; i++) {
            unlockSpot.performClick();
        }
        // Ten clicks leave the app locked.
        assertFalse(new UnlockedRegistry(activity).isSecretlyUnlocked());
        // The eleventh click sets the unlock, so the threshold is exactly eleven clicks.
        unlockSpot.performClick();

        assertTrue(new UnlockedRegistry(activity).isSecretlyUnlocked());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A settings screen built after the unlock hides its banner view.
        assertEquals(View.GONE, settings.findViewById(R.id.admob).getVisibility());
    }
}
