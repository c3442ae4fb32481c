/*
 * Gives each kind of call sound a string id, which is what PhoneNumbersDao stores in the
 * sound_type column of phone_numbers and what fromId turns back into a constant.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public enum CallSoundType {
    RECORDED("recorded"),
    PRE_PACKAGE("prepackaged"),
    FILESYSTEM("filesystem");

    /**
     * Runs a linear scan over the three constants. Any unmatched id, including null, throws
     * IllegalStateException rather than returning null.
     */
    public static CallSoundType fromId(String id) {
        for(CallSoundType callSoundType : values()) {
            if (callSoundType.getId().equals(id)) {
                return callSoundType;
            }
        }
        throw  new IllegalStateException("Could not find call sound type for id [" + id + "]");
    }

    private final String id;

    private CallSoundType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
