/*
 * Creates an empty .3gp file under the app's external cache directory, in sounds/calls/tmp, as
 * soon as the object is constructed. write puts raw audio bytes into that file, and getTempFile
 * returns the same File.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CallSoundsTmpFile {

    private File tempFile;

    public CallSoundsTmpFile(Context context) {
        try {
            File cache = context.getExternalCacheDir();
            // The name is unique only to the millisecond. Two instances made in the same
            // millisecond share one file, and createNewFile then just returns false.
            String tmpFileName = "RecordedCall-" + System.currentTimeMillis() + ".3gp";
            File tmpDirectory = new File(cache, "/sounds/calls/tmp");
            // The result of mkdirs is not checked. If the directory still does not exist,
            // createNewFile throws IOException, which is rethrown as a RuntimeException.
            tmpDirectory.mkdirs();
            tempFile = new File(tmpDirectory,tmpFileName);
            tempFile.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opening FileOutputStream truncates the file, so each call replaces whatever an earlier write
     * left. Both exception types are wrapped unchecked, so callers get no checked error.
     */
    public File write(byte[] bytes) {

        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush fails.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return tempFile;
    }

    public File getTempFile() {
        return tempFile;
    }
}
