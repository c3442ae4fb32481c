/*
 * Runs a toy phone keypad with nine numbered buttons, two buttons that auto-play press sequences,
 * a call button and a guarded back button. onResume rebuilds all per-visit state. It gets a sound
 * pool, loads one sample per key, looks up the views, attaches the listeners and starts the wiggle
 * thread. onPause stops that thread and releases the pool, so every sample ID is reloaded on the
 * next resume. A static flag lets a call press run only once per visit: it rings, shakes the keys,
 * then opens CallActivity after a pause. Leaving needs five quick taps on the on-screen back
 * button.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.InstalledRegistry;
import au.com.veltelor.android.babyphone.sounds.SoundPoolCache;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;
import au.com.veltelor.android.babyphone.ui.phone.ClickRandomButtonsThread.RandomButtonToClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhoneActivity extends AbstractMenuEnabledActivity {

	/**
	 * Largest allowed gap between two back-button taps for them to count toward the five-tap exit;
	 * a slower tap restarts the count.
	 */
	private static final int ACCEPTABLE_GAP_BETWEEN_ON_SCREEN_BACK_BUTTON_PRESSED_IN_MILLIS = 700;

	/**
	 * Shared by every instance and read and written under a lock on PhoneActivity.class in doWork;
	 * set by the first call press and cleared in onResume, so one call press per visit gets
	 * through.
	 */
	private static boolean clickedCallButton;

	/**
	 * Eight picture choices for the two random buttons; initializeRandomButton shuffles a copy so
	 * this static list keeps its order.
	 */
	private static final List<Integer> RANDOM_IMAGE_RESOURCES = Arrays.asList(R.drawable.random_chicken,
			R.drawable.random_crab, R.drawable.random_dog_1, R.drawable.random_drum, R.drawable.random_duck,
			R.drawable.random_plane, R.drawable.random_toucan, R.drawable.random_train);

	/**
	 * initializeRandomButton reads positions 1 and 2 of a shuffled copy, so this list needs at
	 * least three entries.
	 */
	private static final List<Integer> RANDOM_IMAGE_BACKGROUND_RESOURCES = Arrays.asList(R.drawable.phone_button_random_blue,
			R.drawable.phone_button_random_pink, R.drawable.phone_button_random_green);

	/**
	 * Null between onPause and the next getSoundPool call; each sample ID in this class is valid
	 * only for the pool instance that loaded it.
	 */
	private SoundPool soundPool;

	private ImageButton buttonRandom2;

	private ImageButton buttonRandom3;

	private ImageButton button1;

	private ImageButton button2;

	private ImageButton button3;

	private ImageButton button4;

	private ImageButton button5;

	private ImageButton button6;

	private ImageButton button7;

	private ImageButton button8;

	private ImageButton button9;

	private ImageButton buttonCall;

	private View button1Container;

	private View button2Container;

	private View button3Container;

	private View button4Container;

	private View button5Container;

	private View button6Container;

	private View button7Container;

	private View button8Container;

	private View button9Container;

	/**
	 * Sample IDs returned by SoundPool.load in onResume for keys 1 to 9; they are reloaded each
	 * resume because onPause releases the pool.
	 */
	private int soundButton1;

	private int soundButton2;

	private int soundButton3;

	private int soundButton4;

	private int soundButton5;

	private int soundButton6;

	private int soundButton7;

	private int soundButton8;

	private int soundButton9;

	/**
	 * Count of quick back-button taps in the current run; reaching exactly five finishes the
	 * activity.
	 */
	private int timesOnScreenBackButtonPressed = 0;

	/**
	 * Zero means no earlier tap in this run, which keeps the first tap from being judged too slow.
	 */
	private long timeOfLastOnScreenBackButtonPressed = 0;

	private InstalledRegistry installedRegistry;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone);
		// Must be set before the ad setup, because adMobConfiguratorBeforeConfigure asks it
		// whether the install wall is passed.
		installedRegistry = new InstalledRegistry(this);
		adMobConfiguratorBeforeConfigure();
		adMobConfigurator.configure();
		// Prepares the shared cache before the preload thread starts filling it.
		SoundPoolCache.INSTANCE.initialize();
		new PreLoadSoundEffectsThread(this).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the wiggle thread started in onResume; the pool is released and nulled so that
		// onResume builds a fresh one and reloads every sample.
		WiggleButtonsThread.stopSafely();
		if (soundPool != null) {
			soundPool.release();
			this.soundPool = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initializeBackButton();
		if (getBabyPhoneProperties().isTimeToUnlock()) {
			getBabyPhoneProperties().unlock();
		}
		// Reopens the call gate so the call button works again after returning from CallActivity.
		PhoneActivity.clickedCallButton = false;
		this.soundButton1 = getSoundPool().load(this, R.raw.call_number_1, 1);
		this.soundButton2 = getSoundPool().load(this, R.raw.call_number_2, 1);
		this.soundButton3 = getSoundPool().load(this, R.raw.call_number_3, 1);
		this.soundButton4 = getSoundPool().load(this, R.raw.call_number_4, 1);
		this.soundButton5 = getSoundPool().load(this, R.raw.call_number_5, 1);
		this.soundButton6 = getSoundPool().load(this, R.raw.call_number_6, 1);
		this.soundButton7 = getSoundPool().load(this, R.raw.call_number_7, 1);
		this.soundButton8 = getSoundPool().load(this, R.raw.call_number_8, 1);
		this.soundButton9 = getSoundPool().load(this, R.raw.call_number_9, 1);
		doMenuInitialization();
		// Views must be looked up before the listeners and the wiggle thread receive the button
		// fields; on the first resume those fields are still null before this call.
		loadViews();
		initializeButtons();
		initializeRandomButton();
		WiggleButtonsThread.touchedNow();
		new WiggleButtonsThread(this, AnimationUtils.loadAnimation(this, R.anim.shake), button1, button2, button3, button4, button5,
				button6, button7, button8, button9).start();
		// Re-enables the two random buttons that a previous call press disabled.
		buttonCall.setEnabled(true);
		buttonRandom2.setEnabled(true);
		buttonRandom3.setEnabled(true);

	}

	private void initializeBackButton() {
		timesOnScreenBackButtonPressed = 0;
		timeOfLastOnScreenBackButtonPressed = 0;
		findViewById(R.id.phone_button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				// A tap more than 700 ms after the previous one clears the count and shows the
				// hint; the first tap skips this check. Example: taps at 0, 400, 800, 1200 and
				// 1600 ms reach five and finish. If the fifth tap instead comes at 2400 ms, the
				// count resets and that tap counts as one.
				if ((timeOfLastOnScreenBackButtonPressed != 0)
						&& ((currentTime - timeOfLastOnScreenBackButtonPressed) > ACCEPTABLE_GAP_BETWEEN_ON_SCREEN_BACK_BUTTON_PRESSED_IN_MILLIS)) {
					timesOnScreenBackButtonPressed = 0;
					timeOfLastOnScreenBackButtonPressed = 0;
					Toast.makeText(PhoneActivity.this, "Press this button 5 times FAST to return to the Menu.", Toast.LENGTH_SHORT)
							.show();
				}
				timesOnScreenBackButtonPressed += 1;
				timeOfLastOnScreenBackButtonPressed = currentTime;
				if (timesOnScreenBackButtonPressed == 5) {
					finish();
				}
			}
		});
	}

	/**
	 * Hides both ad slots, then gives the inherited configurator the bottom slot once the install
	 * wall is passed and the top slot before that; onCreate calls configure only after this.
	 */
	protected void adMobConfiguratorBeforeConfigure() {
		final LinearLayout topLayout = (LinearLayout) this.findViewById(R.id.admob_top);
		final LinearLayout bottomLayout = (LinearLayout) this.findViewById(R.id.admob_bottom);
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		adMobConfigurator.configureAsPhoneScreen();
		if (installedRegistry.isPastInstallWall()) {
			// Serve ads at bottom
			adMobConfigurator.setAdMob(bottomLayout);
		} else { // Serve ads above
			adMobConfigurator.setAdMob(topLayout);
		}
	}

	/**
	 * If appropriate, turns off the reappearing navbar.
	 * 
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Hiding is reapplied on every focus gain while locked; the immersive flags are used only
		// from KitKat on.
		if (hasFocus && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
			if(getBabyPhoneProperties().isLocked()) {
				// Ensure that navigation bar doesn't reappear after menu hidden.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
	}

	/**
	 * Initializes the "random" buttons to do their thing.
	 * 
	 */
	private void initializeRandomButton() {
		// Reading positions 1 and 2 of each shuffled copy gives the two buttons different pictures
		// and different backgrounds.
		final List<Integer> randomImages = new ArrayList<Integer>(RANDOM_IMAGE_RESOURCES);
		final List<Integer> randomBackgrounds = new ArrayList<Integer>(RANDOM_IMAGE_BACKGROUND_RESOURCES);
		Collections.shuffle(randomImages);
		Collections.shuffle(randomBackgrounds);

		buttonRandom2.setImageResource(randomImages.get(1));
		buttonRandom2.setBackgroundResource(randomBackgrounds.get(1));

		buttonRandom3.setImageResource(randomImages.get(2));
		buttonRandom3.setBackgroundResource(randomBackgrounds.get(2));

		// One animation object is shared by both random buttons.
		final Animation clickedAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_button_clicked);

		buttonRandom2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Seventeen presses sweep from 1 to 9 and back to 1, so keys 1 to 8 appear
					// twice and key 9 once; they are then shuffled into a random order for the
					// click thread.
					final List<RandomButtonToClick> buttonsToClick = new ArrayList<RandomButtonToClick>(Arrays.asList(
							new RandomButtonToClick(button1, soundButton1), new RandomButtonToClick(button2, soundButton2),
							new RandomButtonToClick(button3, soundButton3), new RandomButtonToClick(button4, soundButton4),
							new RandomButtonToClick(button5, soundButton5), new RandomButtonToClick(button6, soundButton6),
							new RandomButtonToClick(button7, soundButton7), new RandomButtonToClick(button8, soundButton8),
							new RandomButtonToClick(button9, soundButton9), new RandomButtonToClick(button8, soundButton8),
							new RandomButtonToClick(button7, soundButton7), new RandomButtonToClick(button6, soundButton6),
							new RandomButtonToClick(button5, soundButton5), new RandomButtonToClick(button4, soundButton4),
							new RandomButtonToClick(button3, soundButton3), new RandomButtonToClick(button2, soundButton2),
							new RandomButtonToClick(button1, soundButton1)));
					Collections.shuffle(buttonsToClick);
					new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), true, buttonsToClick).start();
				// With no break, a down event also runs this branch, so the wiggle reset and the
				// clicked animation happen on both down and up.
				case MotionEvent.ACTION_UP:
					WiggleButtonsThread.touchedNow();
					v.startAnimation(clickedAnimation);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's normal handling still
				// runs.
				return false;
			}
		});
		buttonRandom3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Unlike buttonRandom2, this sequence is not shuffled. It goes down each
					// column (1,4,7 then 2,5,8 then 3,6,9) and back in reverse, seventeen presses
					// in all.
					new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), true, new RandomButtonToClick(
							button1, soundButton1), new RandomButtonToClick(button4, soundButton4), new RandomButtonToClick(button7,
							soundButton7), new RandomButtonToClick(button2, soundButton2), new RandomButtonToClick(button5,
							soundButton5), new RandomButtonToClick(button8, soundButton8), new RandomButtonToClick(button3,
							soundButton3), new RandomButtonToClick(button6, soundButton6), new RandomButtonToClick(button9,
							soundButton9), new RandomButtonToClick(button6, soundButton6), new RandomButtonToClick(button3,
							soundButton3), new RandomButtonToClick(button8, soundButton8), new RandomButtonToClick(button5,
							soundButton5), new RandomButtonToClick(button2, soundButton2), new RandomButtonToClick(button7,
							soundButton7), new RandomButtonToClick(button4, soundButton4), new RandomButtonToClick(button1,
							soundButton1)).start();
				case MotionEvent.ACTION_UP:
					WiggleButtonsThread.touchedNow();
					v.startAnimation(clickedAnimation);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void initializeButtons() {
		// Each listener receives the pool and sample ID current at this moment, so this must run
		// after the loads in onResume.
		button1.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton1, "1", button1Container));
		button2.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton2, "2", button2Container));
		button3.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton3, "3", button3Container));
		button4.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton4, "4", button4Container));
		button5.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton5, "5", button5Container));
		button6.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton6, "6", button6Container));
		button7.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton7, "7", button7Container));
		button8.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton8, "8", button8Container));
		button9.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton9, "9", button9Container));
		// Two separate CallTouchedListener instances each load the ringtone; the static gate in
		// doWork lets only one of their calls through per visit.
		buttonCall.setOnTouchListener(new CallTouchedListener(this));
		buttonCall.setOnClickListener(new CallTouchedListener(this));
	}

	private void loadViews() {
		button1Container = this.findViewById(R.id.phone_button_1_container);
		button2Container = this.findViewById(R.id.phone_button_2_container);
		button3Container = this.findViewById(R.id.phone_button_3_container);
		button4Container = this.findViewById(R.id.phone_button_4_container);
		button5Container = this.findViewById(R.id.phone_button_5_container);
		button6Container = this.findViewById(R.id.phone_button_6_container);
		button7Container = this.findViewById(R.id.phone_button_7_container);
		button8Container = this.findViewById(R.id.phone_button_8_container);
		button9Container = this.findViewById(R.id.phone_button_9_container);

		button1 = (ImageButton) this.findViewById(R.id.phone_button_1);
		button2 = (ImageButton) this.findViewById(R.id.phone_button_2);
		button3 = (ImageButton) this.findViewById(R.id.phone_button_3);
		button4 = (ImageButton) this.findViewById(R.id.phone_button_4);
		button5 = (ImageButton) this.findViewById(R.id.phone_button_5);
		button6 = (ImageButton) this.findViewById(R.id.phone_button_6);
		button7 = (ImageButton) this.findViewById(R.id.phone_button_7);
		button8 = (ImageButton) this.findViewById(R.id.phone_button_8);
		button9 = (ImageButton) this.findViewById(R.id.phone_button_9);
		buttonRandom2 = (ImageButton) this.findViewById(R.id.phone_button_random2);
		buttonRandom3 = (ImageButton) this.findViewById(R.id.phone_button_random3);
		buttonCall = (ImageButton) this.findViewById(R.id.phone_button_call);
	}

	/**
	 * Auto-clicks the buttons in a random order.
	 * 
	 */
	public void doRandomButtons() {
		// The outer thread only builds and shuffles nine single presses, each key once, before
		// starting the click thread with false rather than true.
		new Thread() {

			@Override
			public void run() {
				final List<RandomButtonToClick> buttonsToClick = new ArrayList<RandomButtonToClick>(Arrays.asList(new RandomButtonToClick(
						button1, soundButton1), new RandomButtonToClick(button2, soundButton2), new RandomButtonToClick(button3,
						soundButton3), new RandomButtonToClick(button4, soundButton4),
						new RandomButtonToClick(button5, soundButton5), new RandomButtonToClick(button6, soundButton6),
						new RandomButtonToClick(button7, soundButton7), new RandomButtonToClick(button8, soundButton8),
						new RandomButtonToClick(button9, soundButton9)));
				Collections.shuffle(buttonsToClick);
				new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), false, buttonsToClick).start();
			}
		}.start();
	}

	@Override
	protected boolean isAllowedToRate() {
		return false;
	}

	/**
	 * Lazily creates a pool of up to five simultaneous streams on the music stream; after onPause
	 * nulls it, the next call builds a new pool that holds none of the earlier samples.
	 */
	private SoundPool getSoundPool() {
		if (this.soundPool == null) {
			this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}
		return this.soundPool;
	}

	/**
	 * Serves the call button for both touch and click events; both paths lead into doWork, whose
	 * gate allows one call per visit.
	 */
	private class CallTouchedListener implements View.OnTouchListener, View.OnClickListener {

		private final PhoneActivity activity;

		private Animation shake;

		private Animation animation;

		private int phoneRingtoneVintage;

		public CallTouchedListener(final PhoneActivity inActivity) {
			this.activity = inActivity;
			// Loaded into whatever pool getSoundPool returns now, so this ID belongs to the
			// current visit's pool.
			phoneRingtoneVintage = getSoundPool().load(inActivity, R.raw.phone_ringtone_vintage, 1);
			shake = AnimationUtils.loadAnimation(inActivity, R.anim.shake);
			animation = AnimationUtils.loadAnimation(inActivity, R.anim.phone_button_clicked);
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doWork();
			case MotionEvent.ACTION_UP:
				v.startAnimation(animation);
				break;
			default:
				break;
			}
			return false;
		}

		private void doWork() {
			final boolean gotIn;
			// The flag is checked and set under the class lock, so a touch and a click from one
			// press, or the two listener instances, cannot both get past it.
			synchronized (PhoneActivity.class) {
				gotIn = (clickedCallButton == false);
				if (gotIn) {

					clickedCallButton = true;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							buttonRandom2.setEnabled(false);
							buttonRandom3.setEnabled(false);
						}
					});
					WiggleButtonsThread.touchedNow();
					// Plays the ringtone once at 20% volume on both channels, with priority 1, no
					// loop and normal rate.
					getSoundPool().play(phoneRingtoneVintage, 0.2f, 0.2f, 1, 0, 1.0f);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							button1.startAnimation(shake);
							button2.startAnimation(shake);
							button3.startAnimation(shake);
							button4.startAnimation(shake);
							button5.startAnimation(shake);
							button6.startAnimation(shake);
							button7.startAnimation(shake);
							button8.startAnimation(shake);
							button9.startAnimation(shake);
						}
					});
					// Waits 1.5 s off the UI thread so the ringtone and shake play before
					// CallActivity opens; an interrupt only prints the trace and still opens it.
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}

							final Intent callIntent = new Intent(activity, CallActivity.class);
							activity.startActivity(callIntent);
						}
					}.start();
				}
			}
		}

		@Override
		public void onClick(final View v) {
			doWork();
		}
	}
}
