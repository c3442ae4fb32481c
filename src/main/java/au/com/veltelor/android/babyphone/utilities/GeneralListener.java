/*
 * Single no-argument callback with no return value, for notifying implementers.
 */
package au.com.veltelor.android.babyphone.utilities;

public interface GeneralListener {
    public void onEvent();
}
