package au.com.veltelor.android.babyphone.sounds;

import android.content.Context;

/**
 * Plays raw sounds through the shared SoundPoolCache. A sound that has not finished loading is
 * played once its load completes, rather than being dropped as SoundPool.play would.
 */
public class SoundPoolPlayer {

    private final Context context;

    public SoundPoolPlayer(Context context) {
        this.context = context;
        SoundPoolCache.INSTANCE.initialize();
    }

    public void playReliably(int soundResource) {
        int soundId = SoundPoolCache.INSTANCE.preLoad(context, soundResource);
        SoundPoolCache.INSTANCE.playWhenLoaded(soundId);
    }
}
