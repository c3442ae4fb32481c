/*
 * First step of the rating flow: it asks whether the user likes the app and hands off to the next
 * dialog. Yes leads to RateMeDialog without recording anything, and No records a rating and opens
 * RateMeNotLikeDialog.
 */
package au.com.veltelor.android.babyphone.ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;

public class RateMeGateDialog extends Dialog
{
    private final Activity activity;
    private RatingsRegistry ratingsRegistry;

    public RateMeGateDialog(final Activity activity)
    {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_me_gate);
        ratingsRegistry = new RatingsRegistry(activity);

        initializeYesButton();
        initializeNoButton();
    }

    private void initializeYesButton()
    {
        findViewById(R.id.dialog_rate_me_gate_yes_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The next dialog is shown before this one is dismissed, so the flow goes straight
                // from one dialog to the next.
                new RateMeDialog(activity).show();
                RateMeGateDialog.this.dismiss();
            }
        });
    }

    private void initializeNoButton()
    {
        findViewById(R.id.dialog_rate_me_gate_no_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Marks the user as rated, so the settings rate option stays hidden whatever
                // happens in the feedback dialog.
                ratingsRegistry.markHasRated();
                new RateMeNotLikeDialog(activity).show();
                RateMeGateDialog.this.dismiss();
            }
        });
    }
}
