/*
 * Robolectric tests of the menu on PhoneActivity: where each button leads, which buttons stay
 * visible when the app is locked, and that the helpful hints dialog appears only on the first run.
 * Each test builds its own PhoneActivity. Started activities are read back through the activity's
 * shadow and shown dialogs through ShadowDialog. The hints test depends on what the first build
 * leaves behind being visible to the second build within the same test.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.ui.call.ManageMusicActivity;
import au.com.veltelor.android.babyphone.ui.people.ListActivity;
import au.com.veltelor.android.babyphone.ui.settings.OpenSettingsGateDialog;
import au.com.veltelor.android.babyphone.ui.utils.HelpfulHintsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends BabyPhoneTestCase {

    @Test
    public void eachMenuButtonOpensItsScreenOrTheGate() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so each click is checked before
        // the next button is pressed.
        activity.findViewById(R.id.menu_button_sounds).performClick();
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.menu_button_add_sound).performClick();
        assertEquals(ManageMusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Settings starts no activity directly; it shows the colour gate dialog exercised in
        // SettingsTest.
        activity.findViewById(R.id.menu_button_settings).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenSettingsGateDialog);
    }

    @Test
    public void lockedShowsOnlyTheSettingsButton() {
        // The lock is stored before the activity is built because the button visibility checked
        // below is already in place right after setup.
        new BabyPhoneProperties(RuntimeEnvironment.getApplication()).lock();

        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_button_settings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_button_sounds).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_button_add_sound).getVisibility());
    }

    @Test
    public void hintsShowOnTheFirstRunOnly() {
        Robolectric.buildActivity(PhoneActivity.class).setup();
        // The cast assumes the hints dialog is the last dialog shown during a first-run setup.
        HelpfulHintsDialog hints = (HelpfulHintsDialog) ShadowDialog.getLatestDialog();
        assertTrue(hints.isShowing());
        hints.findViewById(R.id.dialog_helpful_hints_ok_button).performClick();
        assertFalse(hints.isShowing());
        // Clears the recorded latest dialog so the null check below can only refer to the second
        // build.
        ShadowDialog.reset();

        Robolectric.buildActivity(PhoneActivity.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
    }
}
