/*
 * A call sound held as a name and raw byte data, with an optional id. It reports fixed traits:
 * FAST speed, no repeat, the call_bongos styles, and deletable.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.R;

public class RecordedCallSound implements CallSound {
    private Integer id;
    private String name;
    private byte[] sound;

    public RecordedCallSound(Integer id, String name, byte[] sound) {
        this.id = id;
        this.name = name;
        this.sound = sound;
    }

    /**
     * Leaves id null until setId is called.
     */
    public RecordedCallSound(String name, byte[] sound) {
        this.name = name;
        this.sound = sound;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself, so changes made to it alter this object's sound.
     */
    public byte[] getSound() {
        return sound;
    }

    public void setSound(byte[] sound) {
        this.sound = sound;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InCallSoundSpeed getSpeed() {
        return InCallSoundSpeed.FAST;
    }

    @Override
    public boolean isRepeat() {
        return false;
    }

    @Override
    public int getNameResource() {
        return R.style.call_bongos_name;
    }

    @Override
    public int getSelectedResource() {
        return R.style.call_bongos_selected;
    }

    @Override
    public int getUnselectedResource() {
        return R.style.call_bongos_unselected;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }
}
