/*
 * Dialog that compares the typed text with the stored lock password and unlocks
 * BabyPhoneProperties on a match. The dialog closes after every Unlock tap, whether the password
 * matched or not.
 */
package au.com.veltelor.android.babyphone.ui.security;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;

public class UnLockDialog extends Dialog
{
    private EditText unlockPassword;
    private View unlock;
    private View cancel;
    private BabyPhoneProperties properties;

    public UnLockDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_unlock);
        properties = new BabyPhoneProperties(context);
        initializeViews();
        initializeButtons();
    }

    private void initializeViews()
    {
        unlockPassword = (EditText) findViewById(R.id.dialog_unlock_unlock_password);
        unlock = findViewById(R.id.dialog_unlock_unlock);
        cancel = findViewById(R.id.dialog_unlock_cancel);
    }

    private void initializeButtons()
    {
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UnLockDialog.this.dismiss();
            }
        });

        unlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String enteredPassword = unlockPassword.getText().toString();
                String lockPassword = properties.getLockPassword();

                // A null stored password unlocks for any input; otherwise the match is exact and
                // case-sensitive, so "abc" entered as "ABC" stays locked.
                if (lockPassword == null || lockPassword.equals(enteredPassword))
                {
                    properties.unlock();
                }

                // Closes even on a mismatch, with no message; SettingsActivity then refreshes its
                // lock icon when focus returns.
                UnLockDialog.this.dismiss();
            }
        });

    }


}
