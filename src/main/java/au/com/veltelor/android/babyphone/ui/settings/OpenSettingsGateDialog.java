/*
 * A gate that opens SettingsActivity only after a randomly chosen coloured circle is tapped a set
 * number of times in a row. Six challenge handlers are built and shuffled, and only the first one
 * is wired up and shown as the question text. A wrong circle resets the count and vibrates the
 * phone briefly.
 */
package au.com.veltelor.android.babyphone.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.R;

import java.util.Collections;
import java.util.LinkedList;

public class OpenSettingsGateDialog extends Dialog
{
    /**
     * Vibration length in milliseconds for a wrong tap.
     */
    private static final int PHONE_BUTTON_CLICKED_VIBE = 100;
    private final Activity activity;
    private LinkedList<OpenSettingsGateHandler> handlers;
    private Vibrator vibratorService;
    private final View button_purple;
    private final View button_gray;
    private final View button_brown;
    private final View button_red;
    private final View button_green;
    private final View button_blue;
    private final TextView question_text;

    public OpenSettingsGateDialog(final Activity activity)
    {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open_settings_gate);

        vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        button_blue = findViewById(R.id.dialog_open_settings_gate_button_blue);
        button_green = findViewById(R.id.dialog_open_settings_gate_button_green);
        button_red = findViewById(R.id.dialog_open_settings_gate_button_red);
        button_brown = findViewById(R.id.dialog_open_settings_gate_button_brown);
        button_gray = findViewById(R.id.dialog_open_settings_gate_button_gray);
        // The button fields must be set before initializeHandlers, because each handler keeps the
        // view it is given and would otherwise hold null.
        button_purple = findViewById(R.id.dialog_open_settings_gate_button_purple);

        initializeHandlers();

        // After the shuffle this picks one of the six challenges at random; the rest are never
        // used.
        OpenSettingsGateHandler openSettingsGateHandler = handlers.getFirst();
        openSettingsGateHandler.initialize();

        question_text = (TextView) findViewById(R.id.dialog_open_settings_gate_question_text);
        // The message comes from the same handler that owns the listeners, so the question always
        // matches the circle that must be tapped.
        question_text.setText(openSettingsGateHandler.message);
    }

    private void initializeHandlers()
    {
        handlers = new LinkedList<OpenSettingsGateHandler>();
        handlers.add(new OpenSettingsGateHandler(5, button_blue, "TAP THE BLUE CIRCLE FIVE TIMES IN A ROW TO CONTINUE"));
        handlers.add(new OpenSettingsGateHandler(3, button_green, "TAP THE GREEN CIRCLE 3 TIMES IN A ROW TO CONTINUE"));
        handlers.add(new OpenSettingsGateHandler(4, button_red, "TAP THE RED CIRCLE 4 TIMES IN A ROW TO CONTINUE"));
        handlers.add(new OpenSettingsGateHandler(5, button_brown, "TAP THE BROWN CIRCLE 5 TIMES IN A ROW TO CONTINUE"));
        handlers.add(new OpenSettingsGateHandler(3, button_purple, "TAP THE PURPLE CIRCLE 3 TIMES IN A ROW TO CONTINUE"));
        handlers.add(new OpenSettingsGateHandler(4, button_gray, "TAP THE GRAY CIRCLE 4 TIMES IN A ROW TO CONTINUE"));

        Collections.shuffle(handlers);
    }

    private void wrong()
    {
        vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
    }

    /**
     * One challenge: which view to tap, how many times in a row, and the prompt text; its
     * listeners share correctlyTapped with this instance.
     */
    private class OpenSettingsGateHandler
    {
        private final int timesTapped;
        private final View viewThatNeedsTapping;
        private final String message;
        /**
         * Count of taps on the target since the last wrong tap.
         */
        private int correctlyTapped;

        private OpenSettingsGateHandler(int timesTapped, View viewThatNeedsTapping, String message)
        {
            this.timesTapped = timesTapped;
            this.viewThatNeedsTapping = viewThatNeedsTapping;
            this.message = message;
            correctlyTapped = 0;
        }

        public void initialize()
        {
            // All six circles first get the reset listener; the target's listener must be set
            // after this, or the loop would replace it and the gate could never open.
            resetView(button_blue);
            resetView(button_red);
            resetView(button_green);
            resetView(button_brown);
            resetView(button_gray);
            resetView(button_purple);


            viewThatNeedsTapping.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    correctlyTapped++;
                    // With timesTapped 3 on green: green, green, green opens settings; green,
                    // green, red resets the count to 0 and vibrates.
                    if (correctlyTapped >= timesTapped)
                    {
                        // Settings is started before the dialog is dismissed, so the next screen
                        // is already on its way when the gate closes.
                        activity.startActivity(new Intent(activity, SettingsActivity.class));
                        OpenSettingsGateDialog.this.dismiss();
                    }
                }
            });

        }

        private void resetView(View view)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    correctlyTapped = 0;
                    wrong();
                }
            });
        }

    }
}
