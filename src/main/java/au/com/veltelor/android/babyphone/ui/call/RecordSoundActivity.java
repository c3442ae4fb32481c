package au.com.veltelor.android.babyphone.ui.call;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.SaveCallSoundValidationException;
import au.com.veltelor.android.babyphone.ui.contacts.FinishOnClickListener;
import au.com.veltelor.android.babyphone.utilities.images.BitmapToBytesConverter;

/**
 * Screen that allows the user to record their own sound, and saves it in a
 * similar way to other baby phone settings.
 */
public class RecordSoundActivity extends AbstractAddMusicActivity {

    /**
     * Request code that ties the result in onRequestPermissionsResult back to the new recording
     * button.
     */
    private static final int MY_PERMISSIONS_REQUEST_MICROPHONE_ACCESS = 38827346;

    /**
     * Used to persist the user's configuration.
     */
    private CallRegistry callRegistry;

    /**
     * Converter used to convert the user's chosen image to bytes for persistent storage.
     */
    private BitmapToBytesConverter bitmapToBytesConverter;

    /**
     * Text view showing the default name for the called person.
     */
    private TextView nameTextView;

    /**
     *Text view showing the default song used by this configured call.
     */
    private TextView songTextView;

    /**
     * Text view showing the explanation of what songTextView means (that the button
     * is used to choose the song from your SD Card).
     */
    private TextView songExplainedView;

    /**
     * View showing the explanation of what image view mean (that the
     * button is used to choose a picture from your gallery).
     */
    private View imageExplainedView;

    /**
     * Image view showing an image for the called person to identify which call button
     * to use.
     */
    private ImageView imageView;

    /**
     * Button starting an activity that allows the user to select an image from their
     * gallery.
     */
    private View selectImageButton;

    /**
     * Button to show a visual flow to select an image from the prepackaged images.
     */
    private View prepackageImageButton;

    /**
     * Button that cancels the creation of the instant recording (doesn't save anything
     * and closes the activity).
     */
    private View cancelButton;

    /**
     * Button to save the sound and return to the home screen.
     */
    private View saveButton;

    /**
     * Button that shows a dialog to record a new sound.
     */
    private View newRecordingButton;

    /**
     * Bytes of the record sound, if one has been recorded.
     */
    private byte[] recordedSound;

    /**
     * The image file selected by the user for their phone call configuration.
     */
    private byte[] selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_record_sound);

        callRegistry = new CallRegistry(this);
        bitmapToBytesConverter = new BitmapToBytesConverter();


        nameTextView = (TextView) findViewById(R.id.call_ne_select_mp3_name);
        songTextView = (TextView) findViewById(R.id.call_ne_select_mp3_song);
        imageView = (ImageView) findViewById(R.id.call_ne_select_mp3_image);
        selectImageButton = findViewById(R.id.call_ne_select_mp3_select_image_button);
        prepackageImageButton = findViewById(R.id.call_ne_select_mp3_select_from_prepackage);
        cancelButton = findViewById(R.id.call_ne_select_mp3_cancel_button);
        saveButton = findViewById(R.id.call_ne_select_mp3_save_button);
        newRecordingButton = findViewById(R.id.call_ne_select_mp3_new_recording_button);
        imageExplainedView = findViewById(R.id.call_ne_select_mp3_image_explained);
        songExplainedView = (TextView) findViewById(R.id.call_ne_select_mp3_song_explained);

        // Listeners are attached only after every view field above is assigned, because they read
        // those fields.
        initializeNewRecordingButton();
        initializeSelectImageButton();
        initializeConfirmationButtons();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the microphone request is handled here; any other request code is ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MICROPHONE_ACCESS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the dialog opens straight away, so the user does not need to
                    // press the button again.
                    recordSound();
                } else {
                    // permission denied
                    Toast.makeText(this, "Babyphone requires you to allow access to your Microphone before it can record your voice.", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private void initializeNewRecordingButton() {
        newRecordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int hasPermissionToRecordAudio = ContextCompat.checkSelfPermission(RecordSoundActivity.this,
                        Manifest.permission.RECORD_AUDIO);

                // Without the permission, the request is made and recording continues from
                // onRequestPermissionsResult. With it, the dialog opens directly.
                if (hasPermissionToRecordAudio != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.RECORD_AUDIO};
                    ActivityCompat.requestPermissions(RecordSoundActivity.this,
                            permissions,
                            MY_PERMISSIONS_REQUEST_MICROPHONE_ACCESS);
                } else {
                    recordSound();
                }
            }
        });
    }

    /**
     * Shows a dialog to record the user's voice.
     */
    private void recordSound() {
        // The listener is built around this activity, which is where setRecordedSound lives.
        NewRecordingDialog dialog = new NewRecordingDialog(RecordSoundActivity.this, new FinishOnClickListener(this));
        dialog.show();
    }

    @Override
    protected boolean isInitializedBackgroundRequired() {
        return false;
    }

    private void initializeSelectImageButton() {

        prepackageImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SelectPrePackageImageDialog selectPrePackageImageDialog = new SelectPrePackageImageDialog(RecordSoundActivity.this, new OnSelectPrePackagedItemListener() {
                    @Override
                    public void onEvent(Bitmap bitmap) {
                        receiveImage(bitmap);
                    }
                });

                selectPrePackageImageDialog.show();
            }
        });

        // The prepackaged path above calls receiveImage directly; the gallery button is wired by
        // initializeGenericSelectImageButton.
        initializeGenericSelectImageButton(selectImageButton);
    }

    /**
     * The user has selected an image, display it to them and store it for persistence
     * when the user hits the save button.
     *
     * @param croppedImage Image file that the user selected.
     */
    @Override
    protected void receiveImage(Bitmap croppedImage) {
        // A null bitmap is ignored, leaving any earlier image and the views as they were.
        if (croppedImage != null) {
            // Save the image bytes for later persistence.
            selectedImage = bitmapToBytesConverter.convert(croppedImage);
            imageView.setImageBitmap(croppedImage);
            imageView.setVisibility(View.VISIBLE);
            imageExplainedView.setVisibility(View.GONE);
        }
    }

    private void initializeConfirmationButtons() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CharSequence name = nameTextView.getText();
                    // No check is made here: selectedImage and recordedSound are passed as they
                    // stand, null if never set. A SaveCallSoundValidationException from the
                    // registry is shown as a toast below.
                    callRegistry.createRecordedSound(name.toString(), selectedImage, recordedSound);

                    String msg = getResources().getString(R.string.call_record_sound_activity_success);

                    Toast.makeText(RecordSoundActivity.this, msg, Toast.LENGTH_LONG).show();

                    // The screen closes only after a successful save.
                    finish();

                } catch (SaveCallSoundValidationException e) {
                    // On a validation failure the screen stays open with the name, image and
                    // recording kept, so the user can correct them and save again.
                    Toast.makeText(RecordSoundActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Used by the dialog showing the user speaking their sound to pass
     * bytes of the recording back to us.
     */
    public void setRecordedSound(byte[] sound) {
        // Any earlier recording is replaced, so the last finished recording is the one that gets
        // saved.
        this.recordedSound = sound;

        String msg = getResources().getString(R.string.call_record_sound_activity_sound_recorded);
        songTextView.setText(msg);

        songExplainedView.setVisibility(View.GONE);
    }
}
