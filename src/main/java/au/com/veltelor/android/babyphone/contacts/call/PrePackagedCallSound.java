/*
 * Wraps a PrePackagedCallSoundType so it can be used as a CallSound. Each interface getter except
 * isDeletable passes straight through to the type. The id is the row id in prepackaged_call_sounds
 * when CallSoundsDao loads one. isDeletable returns a constant false.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public class PrePackagedCallSound implements CallSound {

    private Integer id;
    private PrePackagedCallSoundType prePackagedCallSoundType;

    /**
     * Leaves id null. CallSoundsDao.save writes only the type's id and lets the database pick the
     * row id, so saving does not need this field.
     */
    public PrePackagedCallSound(PrePackagedCallSoundType prePackagedCallSoundType) {
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    public PrePackagedCallSound(Integer id, PrePackagedCallSoundType prePackagedCallSoundType) {
        this.id = id;
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PrePackagedCallSoundType getPrePackagedCallSoundType() {
        return prePackagedCallSoundType;
    }

    public void setPrePackagedCallSoundType(PrePackagedCallSoundType prePackagedCallSoundType) {
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    @Override
    public int getSelectedResource() {
        return prePackagedCallSoundType.getSelectedResource();
    }

    @Override
    public int getUnselectedResource() {
        return prePackagedCallSoundType.getUnselectedResource();
    }

    @Override
    public int getNameResource() {
        return prePackagedCallSoundType.getNameResource();
    }

    @Override
    public boolean isRepeat() {
        return prePackagedCallSoundType.isRepeat();
    }

    @Override
    public String getName() {
        // The name comes from the type's label, not from anything stored per phone number.
        return prePackagedCallSoundType.getLabel();
    }

    @Override
    public InCallSoundSpeed getSpeed() {
        return prePackagedCallSoundType.getInCallSoundSpeed();
    }

    /**
     * These image ids come from the type as well, but they are not part of the CallSound
     * interface, so callers need this concrete class to reach them.
     */
    public int getImageResourceId() {
        return prePackagedCallSoundType.getImageResourceId();
    }

    public int getSmallImageResourceId() {
        return prePackagedCallSoundType.getSmallImageResourceId();
    }

    @Override
    public boolean isDeletable() {
        // Prepackaged call sounds cannot be deleted
        return false;
    }
}
