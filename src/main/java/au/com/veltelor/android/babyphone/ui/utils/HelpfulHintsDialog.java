/*
 * Shows a title-less dialog built from the helpful hints layout, whose OK button dismisses it.
 */
package au.com.veltelor.android.babyphone.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import au.com.veltelor.android.babyphone.R;

public class HelpfulHintsDialog extends Dialog {

    public HelpfulHintsDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android rejects window feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_helpful_hints);
        initializeButton();
    }

    /**
     * Runs only after setContentView, since findViewById searches the inflated layout.
     */
    private void initializeButton() {
        findViewById(R.id.dialog_helpful_hints_ok_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelpfulHintsDialog.this.dismiss();
            }
        });
    }
}
