/*
 * Robolectric tests of the parent-facing flows: the colour-tap gate that opens SettingsActivity,
 * the vibration toggle, locking and unlocking with a password, the rating dialogs and the counter
 * that prompts for a rating, the outbound links, and how a locked PhoneActivity handles hardware
 * keys. Results are checked both in the views and in the stored values. To read those values,
 * BabyPhoneProperties, GeneralPreferences or RatingsRegistry is created from the activity each
 * time. After a dialog closes, the tests call onWindowFocusChanged(true) before checking button
 * icons or visibility, so those checks see the screen after it has updated.
 */
package au.com.veltelor.android.babyphone.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.GeneralPreferences;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.call.ManageMusicActivity;
import au.com.veltelor.android.babyphone.ui.phone.PhoneActivity;
import au.com.veltelor.android.babyphone.ui.rating.RateMeDialog;
import au.com.veltelor.android.babyphone.ui.rating.RateMeGateDialog;
import au.com.veltelor.android.babyphone.ui.rating.RateMeNotLikeDialog;
import au.com.veltelor.android.babyphone.ui.security.LockDialog;
import au.com.veltelor.android.babyphone.ui.security.UnLockDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class SettingsTest extends BabyPhoneTestCase {

    /**
     * COLOURS and BUTTONS run in parallel: index i of COLOURS names the button at index i of
     * BUTTONS. Both lists must keep the same order, and the modulo over 6 entries wraps from
     * purple back to blue.
     */
    private static final List<String> COLOURS = Arrays.asList("blue", "green", "red", "brown", "gray", "purple");
    private static final List<Integer> BUTTONS = Arrays.asList(R.id.dialog_open_settings_gate_button_blue,
            R.id.dialog_open_settings_gate_button_green, R.id.dialog_open_settings_gate_button_red,
            R.id.dialog_open_settings_gate_button_brown, R.id.dialog_open_settings_gate_button_gray,
            R.id.dialog_open_settings_gate_button_purple);

    @Test
    public void gateOpensSettingsAfterTheAskedTapsAndAWrongColourResets() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        OpenSettingsGateDialog gate = new OpenSettingsGateDialog(activity);
        gate.show();
        String question = ((TextView) gate.findViewById(R.id.dialog_open_settings_gate_question_text)).getText().toString();
        // The colour is the question's third space-separated word, lowercased. If that word is
        // Red, indexOf gives 2. A word not in COLOURS gives -1, and BUTTONS.get then throws.
        int asked = COLOURS.indexOf(question.split(" ")[2].toLowerCase());
        // The tap count is taken from the text: FIVE or " 5 " means 5, " 4 " means 4, and anything
        // else is taken as 3.
        int times = question.contains("FIVE") || question.contains(" 5 ") ? 5 : question.contains(" 4 ") ? 4 : 3;

        // Taps one short of the target, then one wrong colour, then one short again. If the wrong
        // tap did not reset the progress, a target of 3 would already be passed after 4 correct
        // taps, and the null check would fail.
        for (int i = 0; i < times - 1; i++) {
            gate.findViewById(BUTTONS.get(asked)).performClick();
        }
        gate.findViewById(BUTTONS.get((asked + 1) % BUTTONS.size())).performClick();
        for (int i = 0; i < times - 1; i++) {
            gate.findViewById(BUTTONS.get(asked)).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This tap completes the count, so the gate starts settings and dismisses itself.
        gate.findViewById(BUTTONS.get(asked)).performClick();

        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(gate.isShowing());
    }

    @Test
    public void vibrationButtonTogglesThePreferenceAndIcon() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageButton button = activity.findViewById(R.id.settings_button_vibration);
        // The drawable's shadow reports the resource the icon was loaded from; vibration starts
        // off.
        assertEquals(R.drawable.settings_button_vibration_off, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Each click flips both the stored preference and the icon, and a second click flips them
        // back.
        button.performClick();

        assertTrue(new GeneralPreferences(activity).hasVibrationsOn());
        assertEquals(R.drawable.settings_button_vibration_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(new GeneralPreferences(activity).hasVibrationsOn());
    }

    @Test
    public void lockDialogLocksAndOnlyTheRightPasswordUnlocks() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BabyPhoneProperties properties = new BabyPhoneProperties(activity);
        ImageButton lockButton = activity.findViewById(R.id.settings_button_lock_unlock);

        lockButton.performClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof LockDialog);
        ((EditText) lock.findViewById(R.id.dialog_lock_lock_password)).setText("secret");
        // Submitting "secret" stores both the lock and the password; the focus change then updates
        // the button to the unlock icon.
        lock.findViewById(R.id.dialog_lock_lock).performClick();
        activity.onWindowFocusChanged(true);

        assertTrue(properties.isLocked());
        assertEquals("secret", properties.getLockPassword());
        assertEquals(R.drawable.settings_button_unlock, shadowOf(lockButton.getDrawable()).getCreatedFromResId());

        // A wrong password closes the dialog, which unlockWith asserts, but leaves the app locked.
        assertTrue(unlockWith(activity, lockButton, "wrong") instanceof UnLockDialog);
        assertTrue(properties.isLocked());
        unlockWith(activity, lockButton, "secret");
        assertFalse(properties.isLocked());
        assertEquals(R.drawable.settings_button_lock, shadowOf(lockButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateYesThenRateMarksRatedAndOpensTheStore() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.settings_button_rate).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof RateMeGateDialog);
        // Yes on the gate opens the rating dialog, yet nothing is marked as rated until its rate
        // button is pressed.
        gate.findViewById(R.id.dialog_rate_me_gate_yes_button).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateMeDialog);
        assertFalse(new RatingsRegistry(activity).hasRated());
        // Rating marks the app as rated and starts a VIEW intent to the store page for the app's
        // package. After the focus change, the rate container is hidden.
        rate.findViewById(R.id.dialog_rate_me_rate_button).performClick();

        assertTrue(new RatingsRegistry(activity).hasRated());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=au.com.veltelor.android.babyphone", store.getDataString());
        activity.onWindowFocusChanged(true);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.settings_button_rate_container).getVisibility());
    }

    @Test
    public void rateNoMarksRatedAndAsksForFeedback() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.settings_button_rate).performClick();
        // No marks the app as rated at once and opens the feedback dialog, whose submit button
        // shows a thank-you toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_me_gate_no_button).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof RateMeNotLikeDialog);
        assertTrue(new RatingsRegistry(activity).hasRated());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_me_not_like_submit_button).performClick();
        assertEquals("Thank You. Your feedback has been submitted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyThirdParentScreenAsksForARatingUntilRated() {
        Robolectric.buildActivity(ManageMusicActivity.class).setup();
        Robolectric.buildActivity(PhoneActivity.class).setup();
        // Clears dialogs shown so far, such as the first-run hints from PhoneActivity, so the next
        // check sees only the rating prompt.
        ShadowDialog.reset();
        Robolectric.buildActivity(ManageMusicActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        // The third ManageMusicActivity shows the gate, not the second one, so the PhoneActivity
        // built in between does not advance the count.
        ManageMusicActivity third = Robolectric.buildActivity(ManageMusicActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateMeGateDialog);

        // Once the app is marked as rated, three more screens, which would otherwise reach the
        // next prompt, show no dialog.
        new RatingsRegistry(third).markHasRated();
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(ManageMusicActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void kidsAppsAndFacebookOpenLinks() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Each intent is read right after its own click because reading it removes it. Only the
        // schemes are compared: market for the kids apps link and https for the other link.
        activity.findViewById(R.id.settings_button_kids_apps).performClick();
        Intent kidsApps = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.settings_button_facebook).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, kidsApps.getAction());
        assertEquals("market", kidsApps.getData().getScheme());
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https", facebook.getData().getScheme());
    }

    @Test
    public void lockedScreenSwallowsKeysAndLeavesOnTwoBackPressesWithinASecond() {
        new BabyPhoneProperties(org.robolectric.RuntimeEnvironment.getApplication()).lock();
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // The last back press is set five seconds in the past, so the first back press below falls
        // outside the one-second window.
        ReflectionHelpers.setField(activity, "lastTimeBackWasClicked", System.currentTimeMillis() - 5000);

        // A locked screen consumes the menu key and shows the locked toast. The volume key returns
        // false, so it is left to the system. The first back press is consumed without finishing,
        // and a second press within a second finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(activity.getString(R.string.toast_locked_another_button_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the unlock dialog through the lock button, which assumes the app is locked. It enters
     * the password, submits, requires the dialog to close whether or not the password is right,
     * and returns the dialog so its type can be checked.
     */
    private static Dialog unlockWith(SettingsActivity activity, ImageButton lockButton, String password) {
        lockButton.performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        ((EditText) unlock.findViewById(R.id.dialog_unlock_unlock_password)).setText(password);
        unlock.findViewById(R.id.dialog_unlock_unlock).performClick();
        assertFalse(unlock.isShowing());
        activity.onWindowFocusChanged(true);
        return unlock;
    }
}
