/*
 * Runs a background loop that, after more than two seconds without a touch, shakes a random subset
 * of the given image buttons and then waits for the next idle period. The timestamp, running flag
 * and owner are static, so touchedNow() and stopSafely() act on whichever instance currently owns
 * the loop. Timing and shuffling happen on this thread, while starting and clearing animations are
 * posted to the activity's UI thread.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WiggleButtonsThread extends Thread
{
    private static final int SLEEP_TIME = 200;
    private static final int MAX_WIGGLE_GROUPINGS = 3;
    private static final int NO_TOUCH_PERIOD = 2000;
    /**
     * Set when the class is initialized, so the first wiggle can come about two seconds after that
     * moment rather than after a thread starts.
     */
    private static long lastTouchedTime = System.currentTimeMillis();
    private static volatile boolean running = false;

    /**
     * The thread that owns the loop. An older thread that finds another one here stops looping and
     * leaves the shared state to it.
     */
    private static volatile WiggleButtonsThread thread;

    private final List<ImageButton> buttons;
    private Animation shake;
    private final Activity activity;

    public static void stopSafely()
    {
        running = false;
    }

    public static void touchedNow()
    {
        lastTouchedTime = System.currentTimeMillis();
        // With no owning thread there are no buttons to clear, so only the timestamp is reset.
        if (thread != null)
        {
            thread.cancelAnimation();
        }
    }

    public WiggleButtonsThread(final Activity activity, final Animation shake, ImageButton... buttons)
    {
        this.shake = shake;
        this.activity = activity;
        this.buttons = new ArrayList<ImageButton>(Arrays.asList(buttons));
    }

    @Override
    public void run()
    {
        // A second start while a loop is running returns at once; after stopSafely() a new thread
        // may claim the loop.
        if (!running)
        {
            try
            {
                running = true;
                thread = this;
                doWork();
            }
            finally
            {
                // Only the current owner clears the shared state, so an older thread that lost
                // ownership to a newer one exits without switching the newer loop off.
                if (thread == this)
                {
                    running = false;
                    thread = null;
                }
            }
        }
    }

    private void cancelAnimation()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (ImageButton button : buttons)
                {
                    button.clearAnimation();
                }
            }
        });
    }

    private void doWork()
    {
        while (running && thread == this)
        {
            if (System.currentTimeMillis() - lastTouchedTime > NO_TOUCH_PERIOD)
            {
                // Resetting the timestamp makes the next wiggle wait another full idle period, and
                // clears any animation left from the previous wiggle.
                touchedNow();
                wiggleButtons();
            }
            doSleep();
        }
    }

    private void doSleep()
    {
        try
        {
            Thread.sleep(SLEEP_TIME);
        }
        catch (InterruptedException e)
        {
            // An interrupt is only printed; the loop ends solely through the running flag or loss
            // of ownership.
            e.printStackTrace();
        }
    }

    private void wiggleButtons()
    {
        Collections.shuffle(buttons);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int count = 0;
                // Integer division: with 7 buttons max is 2, so two buttons shake; with fewer than
                // 3 buttons max is 0, yet the check after the first start still lets one button
                // shake.
                int max = buttons.size() / MAX_WIGGLE_GROUPINGS;
                for (ImageButton button : buttons )
                {
                    button.startAnimation(shake);
                    count++;
                    if (count >= max)
                    {
                        break;
                    }
                }
            }
        });
    }
}
