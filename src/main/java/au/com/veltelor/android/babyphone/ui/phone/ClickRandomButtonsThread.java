/*
 * Plays a sequence of simulated button presses off the UI thread. For each given button it plays
 * the button's sound, optionally vibrates and posts a click animation to the UI thread, pausing
 * 125 ms between presses. It can finish by lighting and clicking the call button. A static flag
 * lets only one sequence run at a time across instances, and the call button is re-enabled on the
 * UI thread when a sequence ends.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.GeneralPreferences;

import java.util.Arrays;
import java.util.List;

public class ClickRandomButtonsThread extends Thread {
    /**
     * Caps a sequence at 18 presses; longer lists are cut off.
     */
    private static final int MAX_BUTTONS_TO_PRESS = 18;
    private static final int PHONE_BUTTON_CLICKED_VIBE = 100;

    private static final int PRESSED_TIME = 125;

    /**
     * Shared across instances, so a thread started while another sequence runs returns at once.
     * It is checked and set under the class lock, so two threads cannot both start a sequence.
     */
    private static volatile boolean running = false;
    private final Activity activity;
    private Animation clickedAnimation;

    private final boolean triggerPhone;

    private final ImageButton buttonCall;
    private List<RandomButtonToClick> buttons;

    private Vibrator vibratorService;
    private boolean hasVibrations;

    private final SoundPool soundPool;


    public ClickRandomButtonsThread(Activity activity, ImageButton phoneImageButton, SoundPool soundPool, boolean triggerPhone,
                                    RandomButtonToClick... buttons) {
        // Varargs form; Arrays.asList wraps the given array as a fixed-size list.
        this(activity, phoneImageButton, soundPool, triggerPhone, Arrays.asList(buttons));
    }

    public ClickRandomButtonsThread(Activity activity, ImageButton phoneImageButton, SoundPool soundPool,
                                    boolean triggerPhone, List<RandomButtonToClick> buttons) {
        this.activity = activity;
        this.triggerPhone = triggerPhone;
        this.vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.hasVibrations = new GeneralPreferences(activity).hasVibrationsOn();
        this.buttonCall = phoneImageButton;
        this.soundPool = soundPool;
        this.buttons = buttons;

        // One Animation instance is loaded here and started on each button in turn.
        clickedAnimation = AnimationUtils.loadAnimation(activity, R.anim.random_phone_button_clicked);
    }

    @Override
    public void run() {
        synchronized (ClickRandomButtonsThread.class) {
            if (running) {
                return;
            }
            running = true;
        }

        // The flag is cleared in finally, so a failure in the sequence does not block later ones.
        // Threads that returned early never get here, so they leave the flag and the call button
        // to the sequence already running.
        try {
            doSynchronized();
        } finally {
            running = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buttonCall.setEnabled(true);
                }
            });
        }
    }

    private void doSynchronized() {
        // The sleep comes after the cap check, so no pause follows the 18th press, while shorter
        // lists still pause after their last press. Example: 5 buttons take about 5 × 125 = 625
        // ms; 20 buttons play 18 with 17 pauses, about 2125 ms.
        int count = 0;
        for (final RandomButtonToClick buttonToClick : buttons) {

            WiggleButtonsThread.touchedNow();
            soundPool.play(buttonToClick.getSoundResource(), 1, 1, 1, 0, 1);

            if (hasVibrations) {
                vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
            }

            // The animation is posted to the UI thread, while the sound and vibration run directly
            // on this worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buttonToClick.getImageButton().startAnimation(clickedAnimation);
                }
            });

            count++;
            if (count >= MAX_BUTTONS_TO_PRESS) {
                break;
            }

            doSleep(PRESSED_TIME);
        }

        if (triggerPhone) {
            triggerPhone();
        }
    }

    /**
     * Shows the "on" drawable and waits 500 ms, then posts the click. Meanwhile a helper thread
     * restores the normal drawable 125 ms later, so the click does not wait for the restore.
     */
    private void triggerPhone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonCall.setBackgroundResource(R.drawable.call_phone_on);
            }
        });
        WiggleButtonsThread.touchedNow();
        doSleep(500);

        new Thread() {
            public void run() {
                doSleep(PRESSED_TIME);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonCall.setBackgroundResource(R.drawable.call_phone);
                    }
                });
            }
        }.start();

        WiggleButtonsThread.touchedNow();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonCall.performClick();
            }
        });
    }

    /**
     * An interrupted sleep is logged and the sequence carries on with a shortened pause.
     */
    private void doSleep(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a button to animate with the value passed to SoundPool.play when it is pressed.
     */
    public static class RandomButtonToClick {
        private final ImageButton imageButton;
        private final int soundResource;

        public RandomButtonToClick(ImageButton imageButton, int soundResource) {
            this.imageButton = imageButton;
            this.soundResource = soundResource;
        }

        public int getSoundResource() {
            return soundResource;
        }

        public ImageButton getImageButton() {
            return imageButton;
        }
    }
}
