/*
 * Checks user input and hands call records to CallDao for listing, enabling, disabling, deleting
 * and storing sounds. The Context is kept for two jobs: building the DAO and looking up the
 * localized text of each SaveCallSoundValidationException. fetchRandom picks from enabled calls
 * first and uses every call only when none are enabled.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;

import au.com.veltelor.android.babyphone.R;

import java.io.File;
import java.util.List;
import java.util.Random;

public class CallRegistry {

    private CallDao callDao;
    private final Context context;

    public CallRegistry(Context context) {
        this.context = context;
        this.callDao = new CallDao(context);
    }


    /**
     * Picks uniformly at random among enabled call ids, or among all ids when none are enabled. If
     * the table holds no calls at all, the list size is zero and Random.nextInt throws
     * IllegalArgumentException.
     */
    public Call fetchRandom() {
        List<Long> ids = callDao.getAllEnabledIds();

        if (ids.isEmpty()) {
            ids = callDao.getAllIds();
        }

        // Example: for ids [4, 9, 12], nextInt(3) returns 0, 1 or 2, so a draw of 1 loads call 9.
        int randomIndex = new Random().nextInt(ids.size());
        Long callId = ids.get(randomIndex);
        return callDao.get(callId);
    }

    public List<Call> getAll () {
        return callDao.getAll();
    }

    public void disable(Integer id) {
        callDao.updateStatus(id, CallStatus.DISABLED);
    }

    public void enable(Integer id) {
        callDao.updateStatus(id, CallStatus.ENABLED);
    }

    /**
     * The checks run in order, so the first missing input decides the message. A name of only
     * spaces counts as missing because it is trimmed before the test.
     */
    public void createFileSound(String name, byte[] image, String soundPath) throws SaveCallSoundValidationException {

        if (name == null || "".equals(name.trim())) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_name));
        }

        if (image == null) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_image));
        }

        if (soundPath == null || "".equals(soundPath)) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_selection));
        }

        // An empty path and a path to a file that does not exist both get the no_selection
        // message, so the user sees the same text for either case.
        File soundFile = new File(soundPath);
        if (!soundFile.exists()) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_selection));
        }

        callDao.saveFileSound(name, image, soundPath);
    }

    public void deleteCall(Integer callId) {
        callDao.delete(callId);
    }

    /**
     * Only null is rejected for the recording, so a zero-length byte array still reaches
     * saveRecordedSound.
     */
    public void createRecordedSound(String name, byte[] image, byte[] recording) throws SaveCallSoundValidationException {

        if (name == null || "".equals(name.trim())) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_name));
        }

        if (image == null) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_image));
        }

        if (recording == null) {
            throw new SaveCallSoundValidationException(context.getResources().getString(R.string.call_registry_validation_no_recording));
        }

        callDao.saveRecordedSound(name, image, recording);
    }
}
