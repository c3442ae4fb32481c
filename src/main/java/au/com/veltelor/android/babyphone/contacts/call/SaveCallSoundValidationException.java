/*
 * Checked exception carrying only a message, raised when saving a call sound fails a validation
 * check.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public class SaveCallSoundValidationException extends Exception {
    public SaveCallSoundValidationException(String message) {
        super(message);
    }
}
