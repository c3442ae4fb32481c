package au.com.veltelor.android.babyphone.ui.call;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundsTmpFile;
import au.com.veltelor.android.babyphone.ui.contacts.FinishOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Dialog that asks the user to speak, and performs the recording, saving it to a temporary file.
 *
 * Clicking the finish button will stop the recording, and so will closing the dialog.
 */
public class NewRecordingDialog extends Dialog {

    private MediaRecorder mediaRecorder;

    private CallSoundsTmpFile recordedSoundFile;

    /**
     * Listener called when the done button is clicked, to indicate that the
     * sound is ready to be used.
     */
    private FinishOnClickListener finishOnClickListener;

    private View finishButton;

    /**
     * Set once the recorder has started, so regaining focus does not set it up again.
     */
    private boolean recordingStarted;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !recordingStarted) {
            startRecording();
            // Default to empty, no sound recorded.
            // We don't care if they don't record anything.
            finishOnClickListener.setSound(new byte[0]);
        }
    }

    public NewRecordingDialog(Context context, FinishOnClickListener finishOnClickListener) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.new_recording_dialog);

        // Views are looked up after setContentView and before initializeButtons, which needs
        // finishButton to be assigned.
        loadViews();
        initializeButtons();

        this.finishOnClickListener = finishOnClickListener;

        // The recorder writes to this file and readSound reads back from the same file.
        recordedSoundFile = new CallSoundsTmpFile(context);

        mediaRecorder = new MediaRecorder();

        ImageView microphoneView = (ImageView) findViewById(R.id.microphone);
        // Create a fading in and out animation.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.microphone_fade_in_and_out);
        microphoneView.startAnimation(fadeInAnimation);
    }

    private void startRecording() {
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start. Reordering these calls makes the recorder throw
        // IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(recordedSoundFile.getTempFile().getAbsolutePath());

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare is rethrown unchecked, so the dialog has no recovery path of its
            // own.
            throw new RuntimeException(e);
        }
        mediaRecorder.start();
        recordingStarted = true;
    }

    private void stopRecording() {
        // Stop must come before release, and a released recorder cannot be reused.
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * Closing the dialog any other way than the finish button still releases the recorder, which
     * ends the recording and frees the microphone.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void initializeButtons() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stop the recorder and read the recorded sound.
                stopRecording();
                // The file is read only after the recorder has stopped, so the recording is
                // complete.
                byte[] sound = readSound();

                // The bytes are handed over before onClick runs. They replace the empty default
                // that was set when recording began.
                finishOnClickListener.setSound(sound);
                finishOnClickListener.onClick(view);

                NewRecordingDialog.this.dismiss();
            }
        });
    }


    private byte[] readSound() {
        try {
            byte[] buffer = new byte[2048];
            FileInputStream input = new FileInputStream(recordedSoundFile.getTempFile());
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int read;
            // Only the count actually read is copied, because the last chunk is usually partial.
            // For example, a 5000-byte file arrives as 2048, 2048 and 904 bytes. An empty file
            // yields an empty array.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                buffer = new byte[2048];
            }
            input.close();

            return output.toByteArray();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void loadViews() {
        finishButton = findViewById(R.id.finished_button);
    }
}
