/*
 * Shows a title-less dialog with two buttons, each of which dismisses it: one opens a store
 * listing through a view intent and finishes the calling activity, the other hands control back to
 * the bootstrap activity so it can load its next screen.
 */
package au.com.veltelor.android.babyphone.ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;

public class NoAdsKeyDialog extends Dialog {

    private final BootstrapActivity activity;

    public NoAdsKeyDialog(BootstrapActivity activity) {
        super(activity);
        this.activity = activity;
        // The no-title feature has to be requested before setContentView below, because the window
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.no_ads_key);
        initializePlayButton(activity);
        initializeLaterButton();
    }

    private void initializeLaterButton() {
        View laterButton = this.findViewById(R.id.dialog_rate_me_later_button);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoAdsKeyDialog.this.dismiss();
                // Unlike the find button, this keeps the activity alive and continues its normal
                // startup path.
                activity.loadNextActivity();
            }
        });
    }

    private void initializePlayButton(final Activity activity) {
        View findButton = this.findViewById(R.id.dialog_no_ads_key_find_button);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("market://details?id=au.com.veltelor.android.babyphone.noads");
                intent.setData(uri);
                activity.startActivity(intent);
                NoAdsKeyDialog.this.dismiss();
                // Finishing the activity means that backing out of the store listing does not
                // return to this screen.
                activity.finish();
            }
        });
    }
}
