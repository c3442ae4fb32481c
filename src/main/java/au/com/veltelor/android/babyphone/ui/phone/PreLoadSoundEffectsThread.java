/*
 * Runs off the UI thread, passing nine raw animal sound resources one after another to the shared
 * SoundPoolCache's preLoad.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.sounds.SoundPoolCache;

/**
 * Loads the animal sound effects into the cache in the background.
 * 
 */
class PreLoadSoundEffectsThread extends Thread {

	private final Activity activity;

	public PreLoadSoundEffectsThread(final Activity inActivity) {
		this.activity = inActivity;
	}

	@Override
	public void run() {
		// Relies on SoundPoolCache.initialize having run first, which PhoneActivity.onCreate does
		// before starting this thread.
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.moo);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.goat);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.lamb);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.turkey);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.toad);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.rooster);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.horse);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.duck);
		SoundPoolCache.INSTANCE.preLoad(activity, R.raw.bark);
	}

}
