/*
 * Ties each InCallSoundSpeed to an animation resource id, so the speed a CallSound reports decides
 * which animation getAnimation returns.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.R;

public enum InCallSoundSpeed {

    FAST(R.anim.in_call_shake_fast),
    SLOW(R.anim.in_call_shake_slow);

    private final int animation;

    private InCallSoundSpeed(int animation) {
        this.animation = animation;
    }

    public int getAnimation() {
        return animation;
    }
}
