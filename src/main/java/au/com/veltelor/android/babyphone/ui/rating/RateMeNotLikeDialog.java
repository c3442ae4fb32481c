/*
 * Feedback dialog for users who said they do not like the app. It marks the user as rated as soon
 * as it is built, then offers submit and cancel buttons.
 */
package au.com.veltelor.android.babyphone.ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;

public class RateMeNotLikeDialog extends Dialog
{
    private final Activity activity;
    private RatingsRegistry ratingsRegistry;

    public RateMeNotLikeDialog(Activity activity)
    {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_me_not_like);
        ratingsRegistry = new RatingsRegistry(activity);
        // Done in the constructor, so even Cancel, or dismissing the dialog, keeps the rate prompt
        // from returning.
        ratingsRegistry.markHasRated();
        initializeSubmitButton();
        initializeCancelButton();
    }

    private void initializeCancelButton()
    {
        findViewById(R.id.dialog_rate_me_not_like_cancel_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RateMeNotLikeDialog.this.dismiss();
            }
        });
    }

    private void initializeSubmitButton()
    {
        findViewById(R.id.dialog_rate_me_not_like_submit_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The handler reads nothing from the layout; it confirms with a long toast and
                // closes.
                Toast.makeText(activity, "Thank You. Your feedback has been submitted.", Toast.LENGTH_LONG).show();
                RateMeNotLikeDialog.this.dismiss();
            }
        });
    }
}
