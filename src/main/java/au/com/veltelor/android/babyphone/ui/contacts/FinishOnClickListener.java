package au.com.veltelor.android.babyphone.ui.contacts;

import android.view.View;

import au.com.veltelor.android.babyphone.ui.call.RecordSoundActivity;

public class FinishOnClickListener implements View.OnClickListener {

    /**
     * Stays null until setSound is called; a click before that passes null to the activity.
     */
    private byte[] sound;
    private final RecordSoundActivity newActivity;

    /**
     * Creates a new on click listener
     *
     * @param newActivity activity that receives the recorded sound
     */
    public FinishOnClickListener(RecordSoundActivity newActivity) {
        this.newActivity = newActivity;
    }

    public void setSound(byte[] sound) {
        this.sound = sound;
    }

    @Override
    public void onClick(View v) {
        newActivity.setRecordedSound(sound);
    }

}
