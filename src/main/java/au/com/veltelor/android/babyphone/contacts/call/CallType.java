/*
 * Names three kinds of call sound source. Unlike CallSoundType, the constants carry no stored
 * string id.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public enum CallType {
    FILESYSTEM,
    PRE_PACKAGED,
    RECORDED
}
