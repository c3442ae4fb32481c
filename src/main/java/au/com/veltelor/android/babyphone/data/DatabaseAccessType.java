/*
 * Selects whether DatabaseCommandExecutor opens the database through the helper's writable or
 * readable accessor.
 */
package au.com.veltelor.android.babyphone.data;

public enum DatabaseAccessType {
    WRITE,
    READ
}
