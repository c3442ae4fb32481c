/*
 * Lists what a call sound must expose for display and playback: image and name resource ids, a
 * display name, whether it repeats, whether the user may delete it, and its InCallSoundSpeed.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public interface CallSound {

    public int getSelectedResource();
    public int getUnselectedResource();
    public int getNameResource();
    public boolean isRepeat();
    public boolean isDeletable();
    public String getName();
    public InCallSoundSpeed getSpeed();

}
