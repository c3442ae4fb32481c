/*
 * Holds one stored phone number as an immutable value: its row id, the owning person's id, the
 * digits, the call sound type and a label. Two constructors set these fields, one for numbers not
 * yet stored and one for rows read back.
 */
package au.com.veltelor.android.babyphone.contacts.call;

/**
 * A phone_numbers row of the older contacts screens. The id is null until PhoneNumbersDao saves it.
 */
public class PhoneNumber {
    private final Integer id;
    private final Integer personId;
    private final String phoneNumber;
    private final CallSoundType callSoundType;
    private final String label;

    /**
     * Delegates with a null id so that both paths set every field in one place.
     */
    public PhoneNumber(Integer personId, String phoneNumber, CallSoundType callSoundType, String label) {
        this(null, personId, phoneNumber, callSoundType, label);
    }

    public PhoneNumber(Integer id, Integer personId, String phoneNumber, CallSoundType callSoundType, String label) {
        this.id = id;
        this.personId = personId;
        this.phoneNumber = phoneNumber;
        this.callSoundType = callSoundType;
        this.label = label;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPersonId() {
        return personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public CallSoundType getCallSoundType() {
        return callSoundType;
    }

    public String getLabel() {
        return label;
    }
}
