/*
 * Dialog that invites the user to rate the app: Rate records the rating in RatingsRegistry and
 * opens the store page, while Later only closes it.
 */
package au.com.veltelor.android.babyphone.ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;

public class RateMeDialog extends Dialog
{
    private final Activity activity;
    private RatingsRegistry ratingsRegistry;

    public RateMeDialog(final Activity activity)
    {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_me);
        ratingsRegistry = new RatingsRegistry(activity);

        initializeRateButton(activity);
        initializeLaterButton();
    }

    private void initializeLaterButton()
    {
        findViewById(R.id.dialog_rate_me_later_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is recorded here, so the rate option can be offered again.
                RateMeDialog.this.dismiss();
            }
        });
    }

    private void initializeRateButton(final Activity activity)
    {
        findViewById(R.id.dialog_rate_me_rate_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Recorded before leaving for the store, so SettingsActivity hides its rate option
                // once focus returns.
                ratingsRegistry.markHasRated();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme is handled by an installed app store; if no activity can
                // handle the intent, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse("market://details?id=au.com.veltelor.android.babyphone"));
                activity.startActivity(intent);
                RateMeDialog.this.dismiss();
            }
        });
    }

}
