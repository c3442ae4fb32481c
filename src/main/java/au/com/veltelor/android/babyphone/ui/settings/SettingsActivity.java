/*
 * Settings screen that toggles vibration, locks or unlocks the app, offers rating, links to other
 * apps and a social page, and closes with Back. The rate option and lock icon are rebuilt from the
 * registries each time the window regains focus, so they reflect changes made in the dialogs. The
 * vibration button refreshes itself from its own click handler.
 */
package au.com.veltelor.android.babyphone.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.GeneralPreferences;
import au.com.veltelor.android.babyphone.registry.InstalledRegistry;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;
import au.com.veltelor.android.babyphone.ui.rating.RateMeGateDialog;

public class SettingsActivity extends AbstractMenuEnabledActivity
{
    private GeneralPreferences generalPreferences;

    @Override
    protected boolean isInitializedBackgroundRequired()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        generalPreferences = new GeneralPreferences(this);
        // Runs after setContentView, so any lookup of views it makes finds the inflated layout.
        adMobConfigurator.configure();

        initializeRate();
        initializeVibrationButton();
        initializeLockButton();

        // The kids apps and Facebook buttons delegate to methods of the base activity.
        findViewById(R.id.settings_button_kids_apps).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SettingsActivity.this.handleMoreFromVelteLor();
            }
        });

        findViewById(R.id.settings_button_facebook).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SettingsActivity.this.facebook();
            }
        });

        findViewById(R.id.settings_button_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Rechecks rating and lock state whenever focus returns, for example after the rating, lock or
     * unlock dialogs close or the store is left. The rate option then hides once hasRated() is
     * true, and the lock icon shows the action the next tap will take.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            initializeRate();
            initializeLockButton();
        }
    }

    private void initializeRate()
    {
        final View rate_container = findViewById(R.id.settings_button_rate_container);
        // Reassigning the listener on each focus return replaces the previous one rather than
        // adding another.
        findViewById(R.id.settings_button_rate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new RateMeGateDialog(SettingsActivity.this).show();
            }
        });

        InstalledRegistry installedRegistry = new InstalledRegistry(this);
        RatingsRegistry ratingsRegistry = new RatingsRegistry(this);


        // Either condition hides the option: a user past the install wall, or one who has already
        // rated or declined.
        if (installedRegistry.isPastInstallWall() || ratingsRegistry.hasRated())
        {
            rate_container.setVisibility(View.GONE);
        }
        else
        {
            rate_container.setVisibility(View.VISIBLE);
        }
    }

    private void initializeVibrationButton()
    {
        final ImageButton button = (ImageButton) findViewById(R.id.settings_button_vibration);
        if (generalPreferences.hasVibrationsOn())
        {
            button.setImageResource(R.drawable.settings_button_vibration_on);
        }
        else
        {
            button.setImageResource(R.drawable.settings_button_vibration_off);
        }

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The new value is the opposite of the stored one: ON stored becomes OFF, with an
                // "OFF" toast and the off image.
                boolean vibrationsOn = !generalPreferences.hasVibrationsOn();
                generalPreferences.setVibrationsOn(vibrationsOn);
                if (vibrationsOn)
                {
                    Toast.makeText(SettingsActivity.this, "Vibrations are turned ON", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(SettingsActivity.this, "Vibrations are turned OFF", Toast.LENGTH_SHORT).show();
                }

                // Rebuilding the button updates its image and reinstalls this listener, since the
                // focus handler does not refresh vibration.
                initializeVibrationButton();
            }
        });
    }

    private void initializeLockButton()
    {
        final ImageButton button = (ImageButton) findViewById(R.id.settings_button_lock_unlock);
        // The icon shows the action the next tap takes: when locked the unlock image is shown,
        // when unlocked the lock image.
        if (getBabyPhoneProperties().isLocked())
        {
            button.setImageResource(R.drawable.settings_button_unlock);
        }
        else
        {
            button.setImageResource(R.drawable.settings_button_lock);
        }

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // The icon is recomputed in onWindowFocusChanged once the shown dialog closes.
                    SettingsActivity.this.handleLockButtonClicked();

            }
        });
    }

}
