/*
 * Shows a screen with a back button and two buttons: one opens SelectMusicActivity to pick an
 * existing sound file, the other opens RecordSoundActivity to record a new one. A separate view
 * counts taps and, past ten, records a hidden unlock through UnlockedRegistry and shows a toast.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;

/**
 * Screen that allows the user to either select their own sound, or
 * then go to a second screen that allows them to record their own voice.
 */
public class ManageMusicActivity extends AbstractMenuEnabledActivity {

    /**
     * Used to watch for the easter egg being triggered.
     */
    private int unlockTappedCount = 0;

    /**
     * Registry to save unlock status to.
     */
    private UnlockedRegistry unlockedRegistry;

    @Override
    protected boolean isInitializedBackgroundRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manage_music);

        // The registry is created before initializeUnlock registers its listener, so the field is
        // already set by the time a tap reaches markSecretlyUnlocked.
        unlockedRegistry = new UnlockedRegistry(this);

        initializeUnlock();

        View backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View myMusic = findViewById(R.id.add_from_my_music);
        myMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new instance of the target screen while this one stays
                // underneath, so finishing the target comes back here.
                startActivity(new Intent(ManageMusicActivity.this, SelectMusicActivity.class));
            }
        });

        View recording = findViewById(R.id.add_from_new_recording);
        recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ManageMusicActivity.this, RecordSoundActivity.class));
            }
        });
    }

    private void initializeUnlock() {
        View unlockFullView = findViewById(R.id.manage_music_unlock_full);
        unlockFullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only in this activity instance and never resets, so taps 1 to 10
                // do nothing, and the 11th and every later tap call markSecretlyUnlocked and show
                // the toast again; a new instance starts again from zero.
                unlockTappedCount++;
                if (unlockTappedCount > 10) {
                    unlockedRegistry.markSecretlyUnlocked();
                    Toast.makeText(ManageMusicActivity.this, "Welcome Jedi Master", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
