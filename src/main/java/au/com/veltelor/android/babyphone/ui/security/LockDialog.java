/*
 * Dialog that stores the text the user types as the lock password in BabyPhoneProperties and
 * switches the app to locked; Cancel leaves both unchanged.
 */
package au.com.veltelor.android.babyphone.ui.security;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;

public class LockDialog extends Dialog
{
    private EditText lockPassword;
    private View lock;
    private View cancel;
    private BabyPhoneProperties properties;

    public LockDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_lock);
        properties = new BabyPhoneProperties(context);
        // The views must be looked up after setContentView, or findViewById returns null and
        // initializeButtons fails.
        initializeViews();
        initializeButtons();
    }

    private void initializeButtons()
    {
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LockDialog.this.dismiss();
            }
        });

        lock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The password is saved before locking, so it is in place by the time the locked
                // state is set; an empty field is saved as an empty string.
                properties.setLockPassword(lockPassword.getText().toString());
                properties.lock();
                LockDialog.this.dismiss();
            }
        });

    }

    private void initializeViews()
    {
        lockPassword = (EditText) findViewById(R.id.dialog_lock_lock_password);
        lock = findViewById(R.id.dialog_lock_lock);
        cancel = findViewById(R.id.dialog_lock_cancel);
    }
}
