/*
 * Shows a titleless dialog with two buttons. One opens a store listing for a file explorer app and
 * then closes the dialog; the other only closes it.
 */
package au.com.veltelor.android.babyphone.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import au.com.veltelor.android.babyphone.R;

/**
 * Offers a file explorer app when none can pick a music file.
 */
public class FindEsFileExplorerDialog extends Dialog {

    /**
     * The activity is final because both listeners capture it; the store listing is started from
     * the activity rather than from the dialog.
     */
    public FindEsFileExplorerDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_find_es_file_explorer);

        findViewById(R.id.dialog_find_es_file_explorer_find_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store opens on the package named in this URI.
                intent.setData(Uri.parse("market://details?id=com.estrongs.android.pop"));
                activity.startActivity(intent);
                // Dismissing after starting the store means the dialog is already gone when the
                // user returns.
                FindEsFileExplorerDialog.this.dismiss();
            }
        });

        findViewById(R.id.dialog_find_es_file_explorer_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindEsFileExplorerDialog.this.dismiss();
            }
        });
    }
}
