/*
 * Robolectric tests of PhoneActivity's keypad tones, call button, the rule for leaving with the
 * back button, the placement of the ad banner, and the handover between WiggleButtonsThread loops.
 * Sounds are checked through the shadow of the activity's private soundPool field, read by
 * reflection. The wiggle test reads the static field thread the same way, so renaming either field
 * breaks these tests. Some tests depend on real time through Thread.sleep and join, and on
 * installedDaysAgo from the base test case.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;
import au.com.veltelor.android.babyphone.ui.call.PhoneTouch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PhoneTest extends BabyPhoneTestCase {

    @Test
    public void keypadButtonPlaysItsTone() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        // Pressing key 5 must play only its own raw tone; the check on tone 4 shows that keys are
        // not mapped to a shared sound.
        PhoneTouch.down(activity.findViewById(R.id.phone_button_5));

        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.call_number_5));
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.call_number_4));
    }

    @Test
    public void callButtonRingsAndOpensTheCallScreen() throws InterruptedException {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        activity.findViewById(R.id.phone_button_call).performClick();

        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.phone_ringtone_vintage));
        // Checked right after the click, while the ringtone plays and before the call screen
        // opens, the other buttons are already disabled.
        assertFalse(activity.findViewById(R.id.phone_button_random2).isEnabled());
        // The call screen starts after a delay. peekNextStartedActivity leaves the intent in
        // place, so getNextStartedActivity can still read it afterwards.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveFastBackPressesFinishAndASlowOneShowsTheHint() throws InterruptedException {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        View back = activity.findViewById(R.id.phone_button_back);

        back.performClick();
        // The 800 ms pause makes the second press count as slow. That press shows the hint and
        // starts the count again. The three presses that follow bring it to four without
        // finishing, and the fifth fast press finishes the activity.
        Thread.sleep(800);
        back.performClick();
        assertEquals("Press this button 5 times FAST to return to the Menu.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            back.performClick();
        }
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerGoesAtTheTopBeforeTheInstallWallAndAtTheBottomAfter() {
        PhoneActivity fresh = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // On a fresh install the banner sits in the top container, which holds exactly one child,
        // and the bottom container is hidden.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.admob_top).getVisibility());
        assertEquals(1, ((LinearLayout) fresh.findViewById(R.id.admob_top)).getChildCount());
        assertEquals(View.GONE, fresh.findViewById(R.id.admob_bottom).getVisibility());

        // Moving the install date four days back puts the app past the install wall, so the next
        // activity places the banner at the bottom.
        installedDaysAgo(4);
        PhoneActivity old = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        assertEquals(View.GONE, old.findViewById(R.id.admob_top).getVisibility());
        assertEquals(View.VISIBLE, old.findViewById(R.id.admob_bottom).getVisibility());
    }

    @Test
    public void aStoppedWiggleLoopEndsWhenTheNextOneStartsBeforeItWakes() throws InterruptedException {
        // A plain Activity is enough, because the thread only needs a context, the shake animation
        // and a standalone button.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WiggleButtonsThread first = newWiggleThread(activity);
        first.start();
        // Waits until the first loop has stored itself in the static field, so the stop below
        // applies to it.
        idleUntil(() -> ReflectionHelpers.getStaticField(WiggleButtonsThread.class, "thread") == first);

        WiggleButtonsThread.stopSafely();
        WiggleButtonsThread second = newWiggleThread(activity);
        second.start();
        // The join is bounded at two seconds. The first loop must exit without letting the second
        // one die, and the static field must then name the second thread by identity.
        first.join(2000);

        assertFalse(first.isAlive());
        assertTrue(second.isAlive());
        assertTrue(ReflectionHelpers.getStaticField(WiggleButtonsThread.class, "thread") == second);
    }

    private static WiggleButtonsThread newWiggleThread(Activity activity) {
        return new WiggleButtonsThread(activity, AnimationUtils.loadAnimation(activity, R.anim.shake), new ImageButton(activity));
    }
}
