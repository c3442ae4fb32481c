package au.com.veltelor.android.babyphone.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One SoundPool shared by the whole process. Each raw resource is loaded into it once, and its
 * sound id is kept. Every member is synchronized, because sounds are preloaded on a background
 * thread while the UI thread plays them.
 */
public enum SoundPoolCache {
    INSTANCE;

    /**
     * At most this many effects play at once.
     */
    private static final int MAX_STREAMS = 5;

    private SoundPool soundPool;
    private final Map<Integer, Integer> soundIdsByResource = new HashMap<Integer, Integer>();
    private final Set<Integer> loadedSoundIds = new HashSet<Integer>();
    /**
     * Sound ids asked to play before their load completed. Each plays once, when it does.
     */
    private final Set<Integer> soundIdsToPlayWhenLoaded = new HashSet<Integer>();

    /**
     * Creates the pool on the first call only; later calls keep it and its loaded sounds.
     */
    public synchronized void initialize() {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                onLoaded(soundId, status == 0);
            }
        });
    }

    /**
     * Returns the sound id of the resource, starting its load the first time it is asked for.
     */
    public synchronized int preLoad(Context context, int soundResource) {
        Integer soundId = soundIdsByResource.get(soundResource);
        if (soundId == null) {
            soundId = soundPool.load(context, soundResource, 1);
            soundIdsByResource.put(soundResource, soundId);
        }
        return soundId;
    }

    private synchronized boolean isLoaded(int soundId) {
        return loadedSoundIds.contains(soundId);
    }

    /**
     * Plays the sound now if it has loaded, otherwise as soon as its load completes.
     */
    public synchronized void playWhenLoaded(int soundId) {
        if (isLoaded(soundId)) {
            play(soundId);
        } else {
            soundIdsToPlayWhenLoaded.add(soundId);
        }
    }

    private synchronized void play(int soundId) {
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    /**
     * A failed load is not marked loaded, so a sound waiting on it stays silent.
     */
    private synchronized void onLoaded(int soundId, boolean success) {
        if (!success) {
            return;
        }
        loadedSoundIds.add(soundId);
        if (soundIdsToPlayWhenLoaded.remove(soundId)) {
            play(soundId);
        }
    }
}
