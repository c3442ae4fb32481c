/*
 * Touch handler for one phone keypad button. On press it counts the press, plays the button's
 * sound from the shared SoundPool, animates the button's container, optionally vibrates and may
 * ask the PhoneActivity for a random-button sequence. On release it animates the touched view. It
 * always returns false, so the view's own touch handling still runs.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.GeneralPreferences;

public class ClickPhoneButtonListener implements View.OnTouchListener {

    private static final int PHONE_BUTTON_CLICKED_VIBE = 100;
    private final Animation touchedAnimation;
    private final SoundPool pool;
    private final String label;
    private Vibrator vibratorService;
    private final boolean hasVibrations;
    private Animation animation;
    private PhoneActivity activity;
    private final int sound;
    private final View buttonContainer;

    public ClickPhoneButtonListener(PhoneActivity activity, SoundPool pool, int sound, String label, View buttonContainer) {
        super();
        this.buttonContainer = buttonContainer;
        this.touchedAnimation = AnimationUtils.loadAnimation(activity, R.anim.phone_button_touched);
        this.vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Read once at construction, so a later change to the vibration setting applies only to
        // listeners created afterwards.
        this.hasVibrations = new GeneralPreferences(activity).hasVibrationsOn();
        this.animation = AnimationUtils.loadAnimation(activity, R.anim.phone_button_clicked);
        this.activity = activity;
        this.pool = pool;
        this.sound = sound;
        this.label = label;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Counted before the randomness check below, so this press already takes part in
                // deciding whether a random sequence starts.
                PhoneButtonClickedCountRegistry.increment();
                WiggleButtonsThread.touchedNow();

                // Clearing first restarts the touched animation even while the previous one is
                // still running.
                buttonContainer.clearAnimation();
                buttonContainer.startAnimation(touchedAnimation);

                // Plays at full volume on both channels, priority 1, no looping, normal rate.
                pool.play(this.sound, 1, 1, 1, 0, 1);

                if (hasVibrations) {
                    vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
                }

                if(PhoneButtonClickedCountRegistry.isTimeForRandomness()) {
                    this.activity.doRandomButtons();
                }

                return false;
            case MotionEvent.ACTION_UP:
                // The release animation runs on the touched view itself, while the press animation
                // runs on the surrounding container.
                view.clearAnimation();
                WiggleButtonsThread.touchedNow();
                view.startAnimation(animation);

                return false;
        }
        return false;
    }
}
