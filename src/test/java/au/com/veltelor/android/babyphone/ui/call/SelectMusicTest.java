/*
 * Covers SelectMusicActivity, where a call is made from a picked sound file. Saving without a name
 * is refused. A song picked through the chooser, together with a bundled picture, is saved as a
 * FILESYSTEM call that ListActivity then lists. A gallery picture replaces the explanatory text.
 * The song button asks for storage before it opens the chooser, and picks that cannot be resolved
 * to a file path are rejected. Picker results are fed back through receiveResult on the activity's
 * shadow. Content URIs are answered by a provider registered under the URI's authority. The
 * pickBundledPicture helper is shared with RecordSoundTest.
 */
package au.com.veltelor.android.babyphone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallType;
import au.com.veltelor.android.babyphone.ui.people.ListActivity;
import au.com.veltelor.android.babyphone.ui.utils.FindEsFileExplorerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Native graphics, so that stored pictures decode with a real size and density, as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectMusicTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void saveWithoutANameShowsTheMessageAndStays() {
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();

        activity.findViewById(R.id.call_ne_select_mp3_save_button).performClick();

        // With no name entered, the save shows the no-name validation message.
        assertEquals(application.getString(R.string.call_registry_validation_no_name), ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can add the name.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savesAFileCallThatTheSoundsListShows() throws Exception {
        File song = new File(application.getFilesDir(), "lullaby.mp3");
        // The file only has to exist and be readable; its bytes are never decoded as audio.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.call_ne_select_mp3_name)).setText("Grandma");
        pickBundledPicture(activity);

        // Granting storage first makes the song button go straight to the chooser, with no
        // permission request.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.call_ne_select_mp3_select_song_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick comes back as a file URI, which already points to a file path.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // The song label shows the picked file's name, not its full path.
        assertEquals("lullaby.mp3", ((TextView) activity.findViewById(R.id.call_ne_select_mp3_song)).getText().toString());
        activity.findViewById(R.id.call_ne_select_mp3_save_button).performClick();

        assertEquals(application.getString(R.string.select_music_activity_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<Call> calls = new CallRegistry(application).getAll();
        Call saved = calls.get(calls.size() - 1);
        // A song picked from storage is saved with the FILESYSTEM type.
        assertEquals(CallType.FILESYSTEM, saved.getCallType());
        assertEquals("Grandma", saved.getName());
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        LinearLayout rows = list.findViewById(R.id.sounds_listings);
        // The list fills in later, so the test idles until it shows one row for each call in the
        // registry before reading any row.
        idleUntil(() -> rows.getChildCount() == calls.size());
        // The new call is expected in the first row of the list.
        assertEquals("Grandma", ((TextView) rows.getChildAt(0).findViewById(R.id.call_list_item_full_name)).getText().toString());
    }

    @Test
    public void aGalleryPictureReachesTheScreen() throws Exception {
        File picture = new File(application.getFilesDir(), "picture.png");
        // A bundled PNG is copied to a real file so the gallery pick goes through a file URI;
        // native graphics then decode it with a real size.
        try (InputStream png = application.getResources().openRawResource(R.drawable.person_dad_300x200)) {
            Files.copy(png, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();

        activity.findViewById(R.id.call_ne_select_mp3_select_image_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picture button asks for any image type.
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Once a picture is picked, the image view is shown and the explanatory text is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_ne_select_mp3_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.call_ne_select_mp3_image_explained).getVisibility());
    }

    @Test
    public void songButtonAsksForStorageThenOpensTheChooserAndAnEmptyPickOffersAnExplorer() {
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();

        activity.findViewById(R.id.call_ne_select_mp3_select_song_button).performClick();
        // Without the permission, the first click only requests storage.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is reported by calling the permission callback directly, which then opens the
        // chooser.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, new Intent());
        // A cancelled chooser result offers the file explorer dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FindEsFileExplorerDialog);
    }

    @Test
    public void aPickWithoutAFilePathShowsTheNotASoundMessage() {
        // Two failing answers are tried: this one has a display name but lacks the file-path
        // column.
        MatrixCursor noPathColumn = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
        noPathColumn.addRow(new Object[]{"song.mp3"});
        // This one has the file-path column but no row to read it from.
        MatrixCursor noRow = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        // The song label is read before any pick, so each rejection can be checked to leave it
        // unchanged.
        CharSequence noSong = ((TextView) activity.findViewById(R.id.call_ne_select_mp3_song)).getText();

        for (MatrixCursor result : new MatrixCursor[]{noPathColumn, noRow}) {
            // The provider is registered under "downloads", the authority of the URI sent back
            // below, and is replaced on each pass so that each pass sees its own cursor.
            ShadowContentResolver.registerProviderInternal("downloads", providerAnswering(result));
            activity.findViewById(R.id.call_ne_select_mp3_select_song_button).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://downloads/song/1")));

            assertEquals(application.getString(R.string.select_music_activity_validation_not_sound_file), ShadowToast.getTextOfLatestToast());
            // A rejected pick leaves the song label as it was.
            assertEquals(noSong, ((TextView) activity.findViewById(R.id.call_ne_select_mp3_song)).getText());
        }
        // Exactly two toasts appear in all, one for each rejected pick.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * A provider, such as a downloads or documents one, that answers every query with the given
     * result, whatever columns were asked for.
     */
    private static ContentProvider providerAnswering(final Cursor result) {
        // Only query is used by these tests; every other operation returns an empty answer.
        return new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return result;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        };
    }

    /**
     * Picks the first bundled person picture through the screen's built-in pictures dialog.
     */
    static void pickBundledPicture(Activity activity) {
        activity.findViewById(R.id.call_ne_select_mp3_select_from_prepackage).performClick();
        // The pictures dialog is expected to be the latest dialog shown after the click.
        SelectPrePackageImageDialog dialog = (SelectPrePackageImageDialog) ShadowDialog.getLatestDialog();
        ListView pictures = dialog.findViewById(R.id.dialog_select_pre_package_image_listings);
        // The adapter fills in after the dialog opens, so the helper idles until all ten pictures
        // are present.
        idleUntil(() -> pictures.getAdapter().getCount() == 10);
        // A row view is made straight from the adapter, and clicking its image chooses the first
        // picture.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.pre_packaged_image_list_item_image).performClick();
        // Choosing a picture closes the dialog.
        assertFalse(dialog.isShowing());
        // The chosen picture is shown on the calling screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_ne_select_mp3_image).getVisibility());
    }
}
