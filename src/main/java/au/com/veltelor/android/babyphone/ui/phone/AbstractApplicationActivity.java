/*
 * Base activity for the app's screens. In onCreate and the lifecycle callbacks it sets up shared
 * behaviour: the screen is kept on, immersive mode is reapplied on focus, volume keys use the
 * media stream, the app is bootstrapped, ads are managed, and a rating prompt is counted on each
 * creation. The play-again notification is unscheduled while the screen is in front and scheduled
 * again on pause. When the properties report the phone as locked, key presses are swallowed with a
 * toast, and back finishes the screen only when pressed twice within one second. A background
 * drawable shared by all screens is rotated every few resumes.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.admob.AdMobConfigurator;
import au.com.veltelor.android.babyphone.bootstrap.Bootstrapper;
import au.com.veltelor.android.babyphone.notifications.PlayAgainNotificationScheduler;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.rating.RateMeGateDialog;
import au.com.veltelor.android.babyphone.ui.utils.UIConfigurator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractApplicationActivity extends Activity {
    protected BabyPhoneProperties babyPhoneProperties;
    private View internalContainer;
    /**
     * Static, so the chosen background carries across activity instances until the next refresh;
     * it starts as light orange.
     */
    private static int currentBackground = R.drawable.background_light_orange;
    private static final List<Integer> BACKGROUND_OPTIONS = Arrays.asList(new Integer[]{R.drawable.background_light_pink, R.drawable.background_light_green, R.drawable.background_light_orange, R.drawable.background_light_blue});
    private static final int MAX_SCREENS_BEFORE_REFRESH = 6;
    /**
     * Also static: it counts resumes across every screen that uses the rotating background.
     */
    private static int countOfScreensSinceLastBackgroundRefresh;
    private PlayAgainNotificationScheduler playAgainNotificationScheduler;
    protected AdMobConfigurator adMobConfigurator;

    /**
     * Starts at construction time, so a back press less than a second after the activity is
     * created already counts as the second press.
     */
    private long lastTimeBackWasClicked = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        UIConfigurator.configureImmersiveSticky(this);

        Bootstrapper.bootstrap(this);

        // Hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        babyPhoneProperties = new BabyPhoneProperties(this);

        this.adMobConfigurator = new AdMobConfigurator(this);

        playAgainNotificationScheduler = new PlayAgainNotificationScheduler(this);

        // Only the parents' screens count openings towards the rating prompt; the phone and call
        // screens opt out, so the child never sees it.
        if (isAllowedToRate()) {
            RatingsRegistry ratingsRegistry = new RatingsRegistry(this);
            ratingsRegistry.incrementOpenedCount();
            // The opening is counted before the check, so the current opening already takes part
            // in isTimeToRate.
            if (ratingsRegistry.isTimeToRate() && !ratingsRegistry.hasRated()) {
                new RateMeGateDialog(this).show();
            }
        }
    }

    protected void doGlobalInitialization() {
        // to be implemented
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Reapplied each time the window regains focus, so immersive mode returns after focus
            // has been elsewhere.
            UIConfigurator.configureImmersiveSticky(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adMobConfigurator.resume();
        // Looked up here rather than in onCreate because subclasses call super.onCreate before
        // setContentView, as ListActivity does, so the layout is in place only by the time
        // onResume runs.
        this.internalContainer = this.findViewById(R.id.call_internal_container);
        if (isInitializedBackgroundRequired()) {
            initializeBackground();
        }
        // Unscheduled while the screen is visible; onPause schedules it again, so it is pending
        // only while this screen is not in front.
        this.playAgainNotificationScheduler.unSchedule();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adMobConfigurator.pause();
        this.playAgainNotificationScheduler.schedule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMobConfigurator.destroy();
    }

    /**
     * Every call bumps the shared counter. On the sixth call it resets to zero, shuffles the
     * shared option list in place and takes its first entry; calls one to five keep the previous
     * background. The container is set on every call, so the layout must contain
     * call_internal_container.
     */
    private void initializeBackground() {
        countOfScreensSinceLastBackgroundRefresh++;
        if (countOfScreensSinceLastBackgroundRefresh >= MAX_SCREENS_BEFORE_REFRESH) {
            countOfScreensSinceLastBackgroundRefresh = 0;
            Collections.shuffle(BACKGROUND_OPTIONS);
            AbstractApplicationActivity.currentBackground = BACKGROUND_OPTIONS.get(0);
        }

        internalContainer.setBackgroundResource(AbstractApplicationActivity.currentBackground);
    }

    protected BabyPhoneProperties getBabyPhoneProperties() {
        return babyPhoneProperties;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When locked, volume keys return false without reaching super, back needs a double press,
        // and every other key is consumed with a short toast.
        if(getBabyPhoneProperties().isLocked()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    return false;
                case KeyEvent.KEYCODE_BACK:
                    if(allowToGoBack()) {
                        finish();
                        return true;
                    }
                    Toast.makeText(this, getResources().getString(R.string.toast_locked_back_button_pressed), Toast.LENGTH_LONG).show();
                    return true;
                default:
                    Toast.makeText(this, getResources().getString(R.string.toast_locked_another_button_pressed), Toast.LENGTH_SHORT).show();
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when less than 1000 ms has passed since the previous back press, and
     * records the current press either way. Example: presses at 0 and 700 ms finish the screen.
     * Presses at 0 and 1500 ms only show the toast, and a third press at 2200 ms finishes it.
     */
    private boolean allowToGoBack() {
        long currentTime = System.currentTimeMillis();
        long timeSinceLastBack = currentTime - this.lastTimeBackWasClicked;
        lastTimeBackWasClicked = currentTime;
        return timeSinceLastBack < 1000L;
    }

    /**
     * Hooks for subclasses: returning false skips the rating count and prompt here, or the
     * background rotation in onResume.
     */
    protected boolean isAllowedToRate() {
        return true;
    }

    protected boolean isInitializedBackgroundRequired() {
        return true;
    }
}
