/*
 * The two states CallRegistry passes to CallDao.updateStatus from its enable and disable methods.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public enum CallStatus {
    ENABLED,
    DISABLED
}
