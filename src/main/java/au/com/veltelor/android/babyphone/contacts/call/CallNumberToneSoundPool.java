/*
 * Preloads every CallNumberTone sound into the given SoundPool and remembers the pool id for each
 * tone. initialize must run before fetch, which otherwise throws.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.app.Activity;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class CallNumberToneSoundPool {
    private final Activity activity;
    private final SoundPool soundPool;
    private final Map<CallNumberTone, Integer> callNumberTonePooledSounds;
    private boolean ready;

    public CallNumberToneSoundPool(Activity activity, SoundPool soundPool) {
        this.activity = activity;
        this.soundPool = soundPool;
        ready = false;
        callNumberTonePooledSounds = new HashMap<CallNumberTone, Integer>();
    }

    public void initialize() {
        for(CallNumberTone callNumberTone : CallNumberTone.values()) {
            // Priority 1 is passed to load. SoundPool loads asynchronously, so the returned id may
            // not be playable right away.
            int soundPoolId = soundPool.load(activity, callNumberTone.getCallSoundResource(), 1);
            callNumberTonePooledSounds.put(callNumberTone, soundPoolId);
        }
        // Set only after every tone has been put in the map, so fetch never sees a partly filled
        // map.
        ready = true;
    }

    public int fetch(CallNumberTone callNumberTone) {
        if(!ready) {
            throw new RuntimeException("Have not called initialized yet!");
        }
        return callNumberTonePooledSounds.get(callNumberTone);
    }
}
