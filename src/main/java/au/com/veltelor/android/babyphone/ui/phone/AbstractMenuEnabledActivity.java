/*
 * Gives a screen's included menu its click handlers and lock-dependent visibility, and holds
 * shared actions that subclasses call from their own buttons. Menu actions only open dialogs or
 * start activities; the lock state read from getBabyPhoneProperties decides which buttons show and
 * which lock dialog opens.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.ui.call.ManageMusicActivity;
import au.com.veltelor.android.babyphone.ui.people.ListActivity;
import au.com.veltelor.android.babyphone.ui.security.LockDialog;
import au.com.veltelor.android.babyphone.ui.security.UnLockDialog;
import au.com.veltelor.android.babyphone.ui.settings.OpenSettingsGateDialog;
import au.com.veltelor.android.babyphone.ui.utils.HelpfulHintsDialog;

/**
 * Base for screens that reach settings, the sounds list and the add-sound screen, and for the
 * settings screen's lock and link actions.
 */
public abstract class AbstractMenuEnabledActivity extends AbstractApplicationActivity {

    /**
     * Wires the included menu. Locked, only the settings button shows, since it sits behind the
     * colour gate. The hints dialog shows once, on the first run.
     */
    protected void doMenuInitialization() {
        // The layout holding these ids must already be set, since each view is used directly below
        // without a null check.
        View settingsButton = findViewById(R.id.menu_button_settings);
        View soundsButton = findViewById(R.id.menu_button_sounds);
        View addSoundButton = findViewById(R.id.menu_button_add_sound);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens through the gate dialog, not straight away, which is why it can
                // stay visible while locked.
                new OpenSettingsGateDialog(AbstractMenuEnabledActivity.this).show();
            }
        });
        soundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AbstractMenuEnabledActivity.this, ListActivity.class));
            }
        });
        addSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AbstractMenuEnabledActivity.this, ManageMusicActivity.class));
            }
        });

        // Read once here, so a lock change made later shows only after this method runs again.
        int unlockedOnlyVisibility = getBabyPhoneProperties().isLocked() ? View.GONE : View.VISIBLE;
        soundsButton.setVisibility(unlockedOnlyVisibility);
        addSoundButton.setVisibility(unlockedOnlyVisibility);

        if (!getBabyPhoneProperties().hasSeenTutorialDialog()) {
            // Marking before showing means the hints will not reappear even if this screen is
            // rebuilt while the dialog is still open.
            getBabyPhoneProperties().markHasSeenTutorialDialog();
            new HelpfulHintsDialog(this).show();
        }
    }

    /**
     * The current lock state picks the dialog, so the same button toggles between locking and
     * unlocking.
     */
    protected void handleLockButtonClicked() {
        if (getBabyPhoneProperties().isLocked()) {
            new UnLockDialog(this).show();
        } else {
            new LockDialog(this).show();
        }
    }

    protected void handleMoreFromVelteLor() {
        // A market URI, handled by whichever store app is installed on the device.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:VelteLor")));
    }

    protected void facebook() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/veltelor")));
    }
}
