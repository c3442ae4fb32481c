/*
 * Animates a number as a row of single-character views in which one character at a time is
 * highlighted, advancing every delay milliseconds until shutdown. Each round builds fresh
 * TextViews on this worker thread, then posts them to the UI thread to replace the layout's
 * children. The selected, unselected and name text appearances all come from the call's sound.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;

import java.util.ArrayList;
import java.util.List;

class UpdateCurrentlyDisplayedNumberThread extends Thread {
    private int delay;
    private final Activity activity;
    private final LinearLayout numbersLayout;
    private final String number;
    private volatile boolean running;
    private int currentCharacterIndex;
    private TextView fullNameView;
    private int selectedResource;
    private int unselectedResource;
    private int nameResource;

    UpdateCurrentlyDisplayedNumberThread(Activity activity, LinearLayout numbersLayout, String number,
                                         int delay, Call call) {
        this.delay = delay;
        this.activity = activity;
        this.numbersLayout = numbersLayout;
        this.number = number;
        this.running = true;
        currentCharacterIndex = 0;
        fullNameView = (TextView) activity.findViewById(R.id.call_full_name);
        selectedResource = call.getCallSound().getSelectedResource();
        unselectedResource = call.getCallSound().getUnselectedResource();
        nameResource = call.getCallSound().getNameResource();
    }

    public void shutdown() {
        running = false;
    }

    public void run() {
        // The name view is attached, so its text appearance is set on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                fullNameView.setTextAppearance(activity, nameResource);
            }
        });

        // shutdown takes effect at the next check of this flag, after the current sleep.
        while (running) {
            final List<TextView> views = new ArrayList<TextView>();
            int length = number.toCharArray().length;
            for (int i = 0; i < length; i++) {
                char c = number.toCharArray()[i];
                TextView textView =
                        (TextView) activity.getLayoutInflater().inflate(R.layout.call_number, null);
                textView.setText(String.valueOf(c));
                // For "123", successive rounds highlight 1, then 2, then 3, then 1 again, because
                // the index wraps to 0 once it reaches the length.
                if (currentCharacterIndex == i) {
                    textView.setTextAppearance(activity, selectedResource);
                } else {
                    textView.setTextAppearance(activity, unselectedResource);
                }
                views.add(textView);
            }
            currentCharacterIndex++;
            // An empty number leaves the layout empty each round, and the index goes from 1 back
            // to 0.
            if (currentCharacterIndex >= length) {
                currentCharacterIndex = 0;
            }
            // Each round posts its own list, so a later round never changes the views that an
            // earlier post is still adding.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    numbersLayout.removeAllViews();
                    for (TextView view : views) {
                        numbersLayout.addView(view);
                    }
                }
            });
            sleep();
        }
    }

    /**
     * An interrupt ends the thread with a RuntimeException instead of continuing the loop.
     */
    private void sleep() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
