/*
 * Runs BootstrapActivity through setup and checks where a launch leads. It can go straight to
 * PhoneActivity, or, once the open count and install age are due, show a NoAdsKeyDialog that holds
 * back navigation until its later button is clicked. A secret unlock skips the dialog even when it
 * is due. Preferences set before setup decide which branch is taken.
 */
package au.com.veltelor.android.babyphone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.ui.phone.PhoneActivity;
import au.com.veltelor.android.babyphone.ui.rating.NoAdsKeyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends BabyPhoneTestCase {

    @Test
    public void firstOpenStartsThePhoneScreenAndFinishes() {
        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // With no earlier opens the launch starts the phone screen, finishes itself and shows no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fifthOpenPastTwoDaysOffersTheNoAdsKeyAndLaterGoesOn() {
        // Only four opens are recorded here, so the dialog appearing on this launch relies on the
        // launch itself bringing the count to five, the point RegistryRulesTest shows as due.
        openFourTimesInstalledThreeDaysAgo();

        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoAdsKeyDialog);
        // While the dialog is up, nothing has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog's later button, whose id carries the rate-me name, is what lets the launch go
        // on to the phone screen.
        dialog.findViewById(R.id.dialog_rate_me_later_button).performClick();
        assertEquals(PhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockedAppSkipsTheOffer() {
        openFourTimesInstalledThreeDaysAgo();
        // The secret unlock is set on top of the same due counts, so only the unlock can explain
        // why the dialog is skipped.
        new UnlockedRegistry(RuntimeEnvironment.getApplication()).markSecretlyUnlocked();

        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void openFourTimesInstalledThreeDaysAgo() {
        BabyPhoneProperties properties = new BabyPhoneProperties(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            properties.incrementInterstatialsSourcePageOpenedCount();
        }
        installedDaysAgo(3);
    }
}
