/*
 * Maps each digit character from '1' to '9' to a raw sound resource. fromChar returns ONE for any
 * character with no match, including '0'.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.R;

public enum CallNumberTone {
    ONE(R.raw.call_number_1, '1'),
    TWO(R.raw.call_number_2, '2'),
    THREE(R.raw.call_number_3, '3'),
    FOUR(R.raw.call_number_4, '4'),
    FIVE(R.raw.call_number_5, '5'),
    SIX(R.raw.call_number_6, '6'),
    SEVEN(R.raw.call_number_7, '7'),
    EIGHT(R.raw.call_number_8, '8'),
    NINE(R.raw.call_number_9, '9');

    private final int callSoundResource;
    /**
     * The digit character that fromChar compares against.
     */
    private final char value;

    public static CallNumberTone fromChar(char value) {
        for(CallNumberTone callNumberTone : values()) {
            if(callNumberTone.value == value) {
                return callNumberTone;
            }
        }
        return ONE;
    }

    CallNumberTone(int callSoundResource, char value) {
        this.callSoundResource = callSoundResource;
        this.value = value;
    }

    public int getCallSoundResource() {
        return callSoundResource;
    }
}
