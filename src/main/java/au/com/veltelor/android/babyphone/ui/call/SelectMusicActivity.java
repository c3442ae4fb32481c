/*
 * Lets the user pick an audio file and an image, then saves both under the name shown in the name
 * view through CallRegistry.createFileSound. Tapping the song button first checks
 * READ_EXTERNAL_STORAGE; if it is missing, the permission is requested, and
 * onRequestPermissionsResult goes on to chooseMusicFile when it is granted. The chooser's answer
 * returns through onActivityResult to handleSoundChosen, which turns the returned URI into an
 * absolute path. Images come either from the prepackaged dialog or from the base class's generic
 * picker, and both paths end in receiveImage. Save hands the three collected values to the
 * registry and closes the screen only if no validation exception is thrown.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.SaveCallSoundValidationException;
import au.com.veltelor.android.babyphone.ui.utils.FindEsFileExplorerDialog;
import au.com.veltelor.android.babyphone.utilities.images.BitmapToBytesConverter;

import java.io.File;

public class SelectMusicActivity extends AbstractAddMusicActivity {

    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to the
     * storage request made by the song button.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 143456854;

    /**
     * Request code given to startActivityForResult for the file chooser, and matched in
     * onActivityResult to route the answer to handleSoundChosen.
     */
    public static final int ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM = 102;

    private CallRegistry callRegistry;
    private BitmapToBytesConverter bitmapToBytesConverter;

    private TextView nameTextView;
    private TextView songTextView;
    private ImageView imageView;
    private View selectImageButton;
    private View cancelButton;
    private View saveButton;
    private View prepackageImageButton;
    private View selectSongButton;

    private View songExplainedView;
    private View imageExplainedView;

    /**
     * Stays null until a URI is resolved to a path; a later failed resolution leaves the previous
     * path in place.
     */
    private String selectedFileSystemAbsolutePath;
    /**
     * Stays null until an image is received; it is passed to the registry as is, even when no
     * image was chosen.
     */
    private byte[] selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_new_select_mp3);

        callRegistry = new CallRegistry(this);
        bitmapToBytesConverter = new BitmapToBytesConverter();

        nameTextView = (TextView) findViewById(R.id.call_ne_select_mp3_name);
        songTextView = (TextView) findViewById(R.id.call_ne_select_mp3_song);
        imageView = (ImageView) findViewById(R.id.call_ne_select_mp3_image);
        selectImageButton = findViewById(R.id.call_ne_select_mp3_select_image_button);
        cancelButton = findViewById(R.id.call_ne_select_mp3_cancel_button);
        saveButton = findViewById(R.id.call_ne_select_mp3_save_button);
        prepackageImageButton = findViewById(R.id.call_ne_select_mp3_select_from_prepackage);
        selectSongButton = findViewById(R.id.call_ne_select_mp3_select_song_button);
        imageExplainedView = findViewById(R.id.call_ne_select_mp3_image_explained);
        songExplainedView = findViewById(R.id.call_ne_select_mp3_song_explained);

        initializeSelectSongButton();
        initializeSelectImageButton();
        initializeConfirmationButtons();
    }

    // Need this here to check before we trigger select music intent.
    private void initializeSelectSongButton() {
        selectSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int hasPermission = ContextCompat.checkSelfPermission(SelectMusicActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                // Only when the permission is missing does the chooser wait for the user's answer;
                // otherwise it opens at once.
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(SelectMusicActivity.this,
                            permissions,
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    chooseMusicFile();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request code is handled, and any other code is ignored. An empty
        // grantResults array, as on a cancelled request, counts as a denial and shows the toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseMusicFile();
                } else {
                    Toast.makeText(this, "Babyphone requires access to your storage so that you can choose a music file from your storage.", Toast.LENGTH_LONG).show();
                }
            }

            // other 'case' lines to check for other
            // permissions this app might request.
        }
    }

    /**
     * Show an activity that gets a list of available apps that can choose a music file from your storage.
     */
    private void chooseMusicFile() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.setType("file/*");

            // Wrapping the intent in a chooser lets the user pick which app supplies the file; the
            // result comes back to onActivityResult under request code 102.
            startActivityForResult(Intent.createChooser(intent, "Select music using..."),
                    ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM);

        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can answer the intent, so the user is shown the
            // file-explorer dialog instead.
            new FindEsFileExplorerDialog(this).show();
        }
    }

    @Override
    protected boolean isInitializedBackgroundRequired() {
        return false;
    }

    private void initializeSelectImageButton() {

        prepackageImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SelectPrePackageImageDialog selectPrePackageImageDialog = new SelectPrePackageImageDialog(SelectMusicActivity.this, new OnSelectPrePackagedItemListener() {
                    @Override
                    public void onEvent(Bitmap bitmap) {
                        receiveImage(bitmap);
                    }
                });

                selectPrePackageImageDialog.show();
            }
        });

        initializeGenericSelectImageButton(selectImageButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM: {
                handleSoundChosen(resultCode, data);
                break;
            }
            default:
                // Any other request code goes to the base class, which may have started activities
                // of its own, such as image picking.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleSoundChosen(int resultCode, Intent data) {

        // Needs both RESULT_OK and a non-null URI; any other outcome, including the user backing
        // out of the chooser, shows the file-explorer dialog.
        if (RESULT_OK == resultCode && data.getData() != null) {
            String[] projection = {MediaStore.Audio.Media.DATA};

            Uri contentUri = data.getData();

            // The returned URI may point straight at a file; otherwise resolve it through the content resolver.
            boolean exists = new File(contentUri.getPath()).exists();
            // When the URI path is a real file on disk, that path is used directly, and only its
            // last segment is shown to the user.
            if (exists) {
                selectedFileSystemAbsolutePath = contentUri.getPath();
                File file = new File(contentUri.getPath());
                songTextView.setText(file.getName());
                songExplainedView.setVisibility(View.GONE);
            } else {
                // managedQuery ties the cursor to this activity's lifecycle, so the code does not
                // close it here.
                Cursor cursor = managedQuery(contentUri, projection, null, null, null);
                // No cursor, no DATA column or no row means the URI could not be resolved as audio.
                // The user is told, and the earlier selection stays.
                if (cursor == null || cursor.getColumnIndex(projection[0]) < 0 || !cursor.moveToFirst()) {
                    String msg = getResources().getString(R.string.select_music_activity_validation_not_sound_file);
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                } else {
                    // The index was already checked as present above, so this lookup does not
                    // throw here.
                    int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    // For example, a DATA value of /storage/emulated/0/Music/song.mp3 is stored
                    // whole, and the song view shows song.mp3.
                    selectedFileSystemAbsolutePath = cursor.getString(columnIndex);

                    File file = new File(selectedFileSystemAbsolutePath);
                    songTextView.setText(file.getName());
                    songExplainedView.setVisibility(View.GONE);
                }
            }
        } else {
            new FindEsFileExplorerDialog(this).show();
        }
    }

    /**
     * The user has selected an image, display it to them and store it for persistence
     * when the user hits the save button.
     *
     * @param croppedImage Image file that the user selected.
     */
    @Override
    protected void receiveImage(Bitmap croppedImage) {
        // A null bitmap, such as from a cancelled pick, is ignored and the earlier image and its
        // preview stay.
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
                    // The name is taken from the view's current text at the moment of saving.
                    CharSequence name = nameTextView.getText();
                    callRegistry.createFileSound(name.toString(),
                            selectedImage,
                            selectedFileSystemAbsolutePath);

                    String msg = getResources().getString(R.string.select_music_activity_success);

                    Toast.makeText(SelectMusicActivity.this, msg, Toast.LENGTH_LONG).show();

                    // The screen finishes only after a successful save; on a validation exception
                    // it stays open with its selections intact so the user can correct them.
                    finish();

                } catch (SaveCallSoundValidationException e) {
                    Toast.makeText(SelectMusicActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Does nothing beyond the base class's resume handling.
        super.onResume();
    }
}
