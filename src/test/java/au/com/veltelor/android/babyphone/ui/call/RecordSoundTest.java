/*
 * Walks RecordSoundActivity from the permission request to a saved call. The record button first
 * asks for RECORD_AUDIO. Once that is granted, it opens a NewRecordingDialog whose recorder is
 * running after the dialog gains window focus. The test writes its own bytes into the dialog's
 * temporary file before finishing, so the saved RecordedCallSound can be compared byte for byte.
 * Pressing back in the dialog is checked to release the recorder.
 */
package au.com.veltelor.android.babyphone.ui.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaRecorder;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundsTmpFile;
import au.com.veltelor.android.babyphone.contacts.call.RecordedCallSound;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.List;

public class RecordSoundTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void recordButtonAsksForTheMicrophoneFirst() {
        RecordSoundActivity activity = Robolectric.buildActivity(RecordSoundActivity.class).setup().get();

        activity.findViewById(R.id.call_ne_select_mp3_new_recording_button).performClick();

        // Without the permission granted, the click only requests the microphone and opens
        // nothing.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void finishedRecordingIsSavedAsARecordedCall() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordSoundActivity activity = Robolectric.buildActivity(RecordSoundActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.call_ne_select_mp3_name)).setText("Dad");
        // The call gets a bundled picture as well as a name before it is saved.
        SelectMusicTest.pickBundledPicture(activity);

        activity.findViewById(R.id.call_ne_select_mp3_new_recording_button).performClick();
        NewRecordingDialog dialog = (NewRecordingDialog) ShadowDialog.getLatestDialog();
        // The test delivers window focus itself; after that the recorder is in the recording
        // state, as the back-press test checks.
        dialog.onWindowFocusChanged(true);
        byte[] voice = {10, 20, 30, 40};
        CallSoundsTmpFile recording = ReflectionHelpers.getField(dialog, "recordedSoundFile");
        // The dialog's temporary file is overwritten with known bytes, so the saved sound can be
        // compared exactly.
        Files.write(recording.getTempFile().toPath(), voice);
        dialog.findViewById(R.id.finished_button).performClick();
        // Finishing the dialog marks the screen's song label as recorded.
        assertEquals(application.getString(R.string.call_record_sound_activity_sound_recorded),
                ((TextView) activity.findViewById(R.id.call_ne_select_mp3_song)).getText().toString());
        activity.findViewById(R.id.call_ne_select_mp3_save_button).performClick();

        assertEquals(application.getString(R.string.call_record_sound_activity_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<Call> calls = new CallRegistry(application).getAll();
        // The new call is taken to be the last one the registry returns.
        Call saved = calls.get(calls.size() - 1);
        assertEquals("Dad", saved.getName());
        // The stored sound must equal the bytes written into the temporary file.
        assertArrayEquals(voice, ((RecordedCallSound) saved.getCallSound()).getSound());
    }

    @Test
    public void closingTheRecordingDialogWithBackReleasesTheMicrophone() {
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordSoundActivity activity = Robolectric.buildActivity(RecordSoundActivity.class).setup().get();
        activity.findViewById(R.id.call_ne_select_mp3_new_recording_button).performClick();
        NewRecordingDialog dialog = (NewRecordingDialog) ShadowDialog.getLatestDialog();
        dialog.onWindowFocusChanged(true);
        MediaRecorder recorder = ReflectionHelpers.getField(dialog, "mediaRecorder");
        // Focus alone has put the recorder into the recording state.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        dialog.onBackPressed();

        // Back releases the recorder rather than only stopping it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
