/*
 * Exercises CallActivity against the CallRegistry database. The tests cover which call is chosen,
 * how file, recorded and bundled sounds reach the MediaPlayer, what happens when a sound cannot be
 * read, and how the animal and hang-up buttons respond to touch. Tests that need one particular
 * call first disable every stored call and then create just that one, leaving a single enabled
 * call to pick. The private mediaPlayer field is read by reflection so that its Robolectric shadow
 * can report the player's state.
 */
package au.com.veltelor.android.babyphone.ui.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;
import au.com.veltelor.android.babyphone.sounds.SoundPoolCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();
    private final CallRegistry callRegistry = new CallRegistry(application);

    @Test
    public void freshDatabaseCallPlaysABundledRhymeWithItsName() {
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();

        List<String> labels = new ArrayList<String>();
        for (PrePackagedCallSoundType type : PrePackagedCallSoundType.values()) {
            labels.add(type.getLabel());
        }
        // A fresh database may pick any of the bundled rhymes, so the shown name is only checked
        // to be one of their labels.
        assertTrue(labels.contains(((TextView) activity.findViewById(R.id.call_full_name)).getText().toString()));
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        // Bundled rhymes play in a loop.
        assertTrue(mediaPlayer.isLooping());
    }

    @Test
    public void theOnlyEnabledCallIsPickedAndAFileCallFinishesASecondAfterItsSound() throws Exception {
        File song = new File(application.getFilesDir(), "song.mp3");
        // A real file is written so the stored path exists when the call is played.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        disableAllCalls();
        callRegistry.createFileSound("Grandma", new byte[]{9}, song.getAbsolutePath());

        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();

        assertEquals("Grandma", ((TextView) activity.findViewById(R.id.call_full_name)).getText().toString());
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        // A file call plays once, unlike a bundled rhyme.
        assertFalse(mediaPlayer.isLooping());
        shadowOf(mediaPlayer).invokeCompletionListener();
        // After completion the test waits 1300 ms of real time before checking, which leaves a
        // margin over the one-second delay named in the test.
        Thread.sleep(1300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordedCallPlaysItsBytesFromATemporaryFile() throws Exception {
        disableAllCalls();
        byte[] recording = {4, 5, 6, 7};
        callRegistry.createRecordedSound("Dad", new byte[]{9}, recording);

        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();

        assertEquals("Dad", ((TextView) activity.findViewById(R.id.call_full_name)).getText().toString());
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        // The recording is played from exactly one file under sounds/calls/tmp in the external
        // cache, and that file holds exactly the recorded bytes.
        File[] played = new File(application.getExternalCacheDir(), "sounds/calls/tmp").listFiles();
        assertEquals(1, played.length);
        assertArrayEquals(recording, Files.readAllBytes(played[0].toPath()));
    }

    @Test
    public void aSoundThatCannotBeReadEndsTheCallWithAMessageAndNothingPlays() throws Exception {
        // Every player created from here on asserts on calls made in an invalid state, so any
        // attempt to start an unprepared player fails the test instead of being ignored.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        File song = new File(application.getFilesDir(), "gone.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        disableAllCalls();
        callRegistry.createFileSound("Grandma", new byte[]{9}, song.getAbsolutePath());
        // Deleting the file after the call is saved leaves a call whose path no longer exists.
        song.delete();
        assertEndsWithoutPlaying("Grandma");

        disableAllCalls();
        callRegistry.createRecordedSound("Dad", new byte[]{9}, new byte[]{4, 5});
        // A plain file named sounds in the external cache takes the place where the
        // sounds/calls/tmp directory would go, so the recording cannot be written out to play.
        new File(application.getExternalCacheDir(), "sounds").createNewFile();
        assertEndsWithoutPlaying("Dad");
    }

    /**
     * Expects the "Could not play" toast with the call's name, a finishing screen and no player
     * kept. It then drives the screen through pause, stop and destroy with no player set.
     */
    private void assertEndsWithoutPlaying(String name) {
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();

        assertEquals("Could not play " + name, ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        assertNull(ReflectionHelpers.getField(controller.get(), "mediaPlayer"));
        controller.pause().stop().destroy();
    }

    @Test
    public void animalButtonPlaysItsSoundOnceLoadedAndHangUpFinishes() {
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();

        // The buttons are pressed with a touch-down event and not a click, because the call screen
        // reacts through touch listeners.
        PhoneTouch.down(activity.findViewById(R.id.call_sound_effects_1));

        Map<Integer, Integer> loaded = ReflectionHelpers.getField(SoundPoolCache.INSTANCE, "soundIdsByResource");
        // The first press loads exactly one sound into the shared SoundPoolCache.
        assertEquals(1, loaded.size());
        int animalSound = loaded.keySet().iterator().next();
        SoundPool soundPool = ReflectionHelpers.getField(SoundPoolCache.INSTANCE, "soundPool");
        assertFalse(shadowOf(soundPool).wasResourcePlayed(animalSound));
        // Nothing plays until the pool reports the resource loaded; then the sound plays at once.
        shadowOf(soundPool).notifyResourceLoaded(animalSound, true);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(animalSound));

        PhoneTouch.down(activity.findViewById(R.id.call_hang_up_button));
        // A touch-down on the hang-up button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private void disableAllCalls() {
        for (Call call : callRegistry.getAll()) {
            callRegistry.disable(call.getId());
        }
    }
}
