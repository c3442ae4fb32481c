/*
 * Runs the in-call screen for one randomly fetched call. The person's image shakes, the name is
 * shown, nine shuffled animal buttons play sound effects, and the call's own sound plays through a
 * MediaPlayer. onCreate looks up views, services and preferences once. Each onResume starts an
 * EndCallThread, picks a call, fills the views, configures the buttons and a WiggleButtonsThread,
 * then prepares and plays the sound. onPause stops both threads and releases the player. The
 * screen finishes on a hang-up press, about one second after a non-looping sound completes, when
 * preparing a file or recorded sound fails, or when EndCallThread's time runs out.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundsTmpFile;
import au.com.veltelor.android.babyphone.contacts.call.FileSystemCallSound;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSound;
import au.com.veltelor.android.babyphone.contacts.call.RecordedCallSound;
import au.com.veltelor.android.babyphone.registry.GeneralPreferences;
import au.com.veltelor.android.babyphone.registry.InstalledRegistry;
import au.com.veltelor.android.babyphone.sounds.SoundPoolPlayer;
import au.com.veltelor.android.babyphone.ui.phone.AbstractApplicationActivity;
import au.com.veltelor.android.babyphone.ui.phone.WiggleButtonsThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CallActivity extends AbstractApplicationActivity {

    /**
     * Milliseconds passed to Vibrator.vibrate when the person image is pressed, if vibrations are
     * on. PHONE_BUTTON_CLICKED_VIBE plays the same role for the sound buttons.
     */
    private static final int PERSON_IMAGE_VIBRATION_DURATION = 1250;
    private TextView fullNameTextView;
    private View hangUpButton;
    private CallRegistry callRegistry;
    /**
     * Holds a player only between a successful prepareMedia and onPause. Null means there is
     * nothing to play or release, which both onResume and onPause check.
     */
    private MediaPlayer mediaPlayer;
    private EndCallThread endCallThread;
    private InstalledRegistry installedRegistry;
    private ImageButton inCallButton1;
    private ImageButton inCallButton2;
    private ImageButton inCallButton3;
    private ImageButton inCallButton4;
    private ImageButton inCallButton5;
    private ImageButton inCallButton6;
    private ImageButton inCallButton7;
    private ImageButton inCallButton8;
    private ImageButton inCallButton9;
    private View inCallButton1Container;
    private View inCallButton2Container;
    private View inCallButton3Container;
    private View inCallButton4Container;
    private View inCallButton5Container;
    private View inCallButton6Container;
    private View inCallButton7Container;
    private View inCallButton8Container;
    private View inCallButton9Container;
    private Vibrator vibratorService;
    /**
     * Read once in onCreate, so a changed preference applies only to a newly created activity.
     */
    private boolean hasVibrations;
    private SoundPoolPlayer soundPoolPlayer;
    private ImageView personImageView;
    /**
     * Six background drawables, shuffled once in onCreate and rotated by configureButtonEffect.
     * Any six consecutive buttons therefore get six different colours.
     */
    private LinkedList<Integer> soundEffectBackgrounds;
    private Animation personImageAnimation;
    private static final int PHONE_BUTTON_CLICKED_VIBE = 500;
    /**
     * Filled in initializeSoundEffectsButtons before the person touch listener that indexes it is
     * installed.
     */
    private int[] personImageViewSounds;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call);
        soundEffectBackgrounds =
                new LinkedList<Integer>(Arrays.asList(
                        R.drawable.call_sound_button_green,
                        R.drawable.call_sound_button_purple,
                        R.drawable.call_sound_button_red,
                        R.drawable.call_sound_button_blue,
                        R.drawable.call_sound_button_light_blue,
                        R.drawable.call_sound_button_orange));
        Collections.shuffle(soundEffectBackgrounds);
        installedRegistry = new InstalledRegistry(this);
        // The ad layouts and call-screen mode must be handed to the configurator before configure
        // runs.
        adMobConfiguratorBeforeConfigure();
        adMobConfigurator.configure();
        hasVibrations = new GeneralPreferences(this).hasVibrationsOn();
        callRegistry = new CallRegistry(this);
        vibratorService = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        soundPoolPlayer = new SoundPoolPlayer(this);
        // loadViews must come first, because initializeButtons attaches to hangUpButton, which
        // stays null until the views are looked up.
        loadViews();
        initializeButtons();
        doGlobalInitialization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread is created on every resume, because onPause stops the previous one and a
        // Java Thread cannot be started twice.
        endCallThread = new EndCallThread(this);
        endCallThread.start();
        // The person touch listener reuses this one instance for its bounce on every press.
        personImageAnimation =
                AnimationUtils.loadAnimation(this, R.anim.in_call_bounce);
        // Order matters. The image is set before its animation starts, and the text appearance is
        // set before the name. handleMediaPreparation must run before playCall, which uses the
        // player it creates; when preparing fails there is no player and nothing is played.
        final Call call = callRegistry.fetchRandom();
        if (call.isPrePackagedCallSound()) {
            personImageView.setImageResource(call.getPrePackagedImageResourceId());
        } else {
            personImageView.setImageBitmap(call.getBitmap());
        }
        startPersonImageAnimation(call);
        initializeViewabilityOfFullNameTextView();
        fullNameTextView.setTextAppearance(this, call.getCallSound().getNameResource());
        initializeSoundEffectsButtons(call);
        fullNameTextView.setText(call.getName());
        handleMediaPreparation(call);
        if (mediaPlayer != null) {
            playCall(call);
        }
    }

    /**
     * Hides both ad layouts, puts the configurator in call-screen mode and hands it the top layout
     * as its container.
     */
    protected void adMobConfiguratorBeforeConfigure() {
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.admob_top);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.admob_bottom);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        adMobConfigurator.configureAsCallScreen();
        if (installedRegistry.isPastInstallWall()) {
            adMobConfigurator.setAdMob(topLayout);
        } else {
            adMobConfigurator.setAdMob(topLayout);
        }
    }

    private void initializeViewabilityOfFullNameTextView() {
        fullNameTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the prepareMedia overload by call type; every type other than FILESYSTEM and RECORDED
     * is prepared as a pre-packaged sound resource. Each overload leaves mediaPlayer null when it
     * cannot prepare.
     */
    private void handleMediaPreparation(Call call) {
        switch (call.getCallType()) {
            case FILESYSTEM:
                prepareMedia((FileSystemCallSound) call.getCallSound(), call);
                break;
            case RECORDED:
                prepareMedia((RecordedCallSound) call.getCallSound(), call);
                break;
            default:
                prepareMedia((PrePackagedCallSound) call.getCallSound());
        }
    }

    private void initializePersonView(final Call call) {

        personImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a press acts. Other actions fall through to the false return, so the touch
                // is not consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    synchronized (CallActivity.class) {
                        // Picks a sound from the clock. For example, a reading of 1234 gives 1234
                        // % 9 = 1, which is index 1, R.raw.bark.
                        final int soundIndex = (int) (System.currentTimeMillis() % personImageViewSounds.length);
                        final int soundResource = personImageViewSounds[soundIndex];
                        soundPoolPlayer.playReliably(soundResource);
                        // Clearing first cancels the running shake, so the bounce starts from its
                        // beginning.
                        personImageView.clearAnimation();
                        Animation animation = personImageAnimation;
                        // The listener is replaced on every press, so only one is attached. When
                        // the bounce ends, the call's shake animation resumes.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // do nothing
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                startPersonImageAnimation(call);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                // do nothing
                            }
                        });
                        personImageView.startAnimation(animation);
                        if (hasVibrations) {
                            vibratorService.vibrate(PERSON_IMAGE_VIBRATION_DURATION);
                        }

                    }
                }
                return false;
            }
        });
    }

    /**
     * FAST selects the fast shake, and any other speed falls to the slow one. Each call loads a
     * new Animation instance.
     */
    private void startPersonImageAnimation(Call call) {
        switch (call.getCallSound().getSpeed()) {
            case FAST:
                personImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_call_shake_fast));
                break;
            default:
                personImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_call_shake_slow));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing its flag means a paused screen is not finished by the timer. The next onResume
        // starts a new thread with a full time limit.
        if (endCallThread != null) {
            endCallThread.stopSafely();
        }
        // Stopped through a static method, because the thread started in
        // initializeSoundEffectsButtons is not kept in a field.
        WiggleButtonsThread.stopSafely();
        // Stop, release and null, in that order. The null lets onResume and later pauses tell that
        // no player is held.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    private void initializeSoundEffectsButtons(Call call) {

        // getRandom returns all nine types in a new random order, and indices 0 to 8 below each
        // take one, so every animal appears on exactly one button. The list must hold at least
        // nine entries, or get throws IndexOutOfBoundsException.
        List<InCallButtonType> inCallButtonTypes = InCallButtonType.getRandom();

        inCallButton1 = (ImageButton) findViewById(R.id.call_sound_effects_1);
        inCallButton1Container = findViewById(R.id.call_sound_effects_1_container);
        configureButtonEffect(inCallButtonTypes.get(0), inCallButton1, inCallButton1Container);

        inCallButton2 = (ImageButton) findViewById(R.id.call_sound_effects_2);
        inCallButton2Container = findViewById(R.id.call_sound_effects_2_container);
        configureButtonEffect(inCallButtonTypes.get(1), inCallButton2, inCallButton2Container);

        inCallButton3 = (ImageButton) findViewById(R.id.call_sound_effects_3);
        inCallButton3Container = findViewById(R.id.call_sound_effects_3_container);
        configureButtonEffect(inCallButtonTypes.get(2), inCallButton3, inCallButton3Container);

        inCallButton4 = (ImageButton) findViewById(R.id.call_sound_effects_4);
        inCallButton4Container = findViewById(R.id.call_sound_effects_4_container);
        configureButtonEffect(inCallButtonTypes.get(3), inCallButton4, inCallButton4Container);

        inCallButton5 = (ImageButton) findViewById(R.id.call_sound_effects_5);
        inCallButton5Container = findViewById(R.id.call_sound_effects_5_container);
        configureButtonEffect(inCallButtonTypes.get(4), inCallButton5, inCallButton5Container);

        inCallButton6 = (ImageButton) findViewById(R.id.call_sound_effects_6);
        inCallButton6Container = findViewById(R.id.call_sound_effects_6_container);
        configureButtonEffect(inCallButtonTypes.get(5), inCallButton6, inCallButton6Container);

        inCallButton7 = (ImageButton) findViewById(R.id.call_sound_effects_7);
        inCallButton7Container = findViewById(R.id.call_sound_effects_7_container);
        configureButtonEffect(inCallButtonTypes.get(6), inCallButton7, inCallButton7Container);

        inCallButton8 = (ImageButton) findViewById(R.id.call_sound_effects_8);
        inCallButton8Container = findViewById(R.id.call_sound_effects_8_container);
        configureButtonEffect(inCallButtonTypes.get(7), inCallButton8, inCallButton8Container);

        inCallButton9 = (ImageButton) findViewById(R.id.call_sound_effects_9);
        inCallButton9Container = findViewById(R.id.call_sound_effects_9_container);
        configureButtonEffect(inCallButtonTypes.get(8), inCallButton9, inCallButton9Container);

        // The same nine sounds as the button types, used by the person image touch listener
        // installed at the end of this method.
        personImageViewSounds = new int[] {R.raw.moo, R.raw.bark, R.raw.duck,
                R.raw.goat, R.raw.horse, R.raw.rooster,
                R.raw.lamb, R.raw.toad, R.raw.turkey};

        // Records a touch time before the wiggle thread starts, as the sound button listeners do
        // on each press.
        WiggleButtonsThread.touchedNow();
        WiggleButtonsThread wiggleButtonsThread = new WiggleButtonsThread(this,
                AnimationUtils.loadAnimation(this, R.anim.in_call_shake_sound_effects),
                inCallButton1, inCallButton2, inCallButton3,
                inCallButton4, inCallButton5, inCallButton6,
                inCallButton7, inCallButton8, inCallButton9);
        wiggleButtonsThread.start();
        // Installed last, after personImageViewSounds is assigned, since its handler indexes that
        // array.
        initializePersonView(call);

    }

    private void configureButtonEffect(InCallButtonType inCallButtonType, ImageButton imageButton, View containerView) {
        // Rotates the queue by taking the head and putting it back at the tail. With shuffled
        // colours A to F, buttons 1 to 9 get A B C D E F A B C, and the queue ends as D E F A B C,
        // so the next onResume starts at D.
        Integer background = soundEffectBackgrounds.removeFirst();
        soundEffectBackgrounds.addLast(background);
        // Each button gets its own clicked animation, which is reused on every release.
        Animation buttonClickedAnimation = AnimationUtils.loadAnimation(this, R.anim.phone_button_clicked);
        imageButton.setImageResource(inCallButtonType.getImageResource());
        imageButton.setBackgroundResource(background);
        imageButton.setOnTouchListener(new SoundEffectsClickedListener(this, containerView, buttonClickedAnimation,
                soundPoolPlayer, inCallButtonType.getSoundEffectResources()));
    }

    private void initializeButtons() {
        hangUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                }
                return false;  // allow the button animation to be played automatically
            }
        });
    }

    private void prepareMedia(PrePackagedCallSound callSound) {
        // MediaPlayer.create returns an already prepared player, or null if it cannot create one.
        // A null makes onResume skip playCall.
        this.mediaPlayer =
                MediaPlayer.create(this, callSound.getPrePackagedCallSoundType().getSoundResource());
    }

    /**
     * On IOException, shows a toast naming the call, releases the player and finishes the activity.
     */
    private void prepareMedia(FileSystemCallSound callSound, Call call) {
        try {
            File soundFile = callSound.getSoundFile();

            mediaPlayer = new MediaPlayer();
            // The descriptor only has to stay open during setDataSource, so the stream is closed
            // before prepare.
            try (FileInputStream soundStream = new FileInputStream(soundFile)) {
                mediaPlayer.setDataSource(soundStream.getFD());
            }
            // prepare blocks the UI thread until the file is ready to play.
            mediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not play " + call.getName(), Toast.LENGTH_LONG).show();
            mediaPlayer.release();
            mediaPlayer = null;
            finish();
        }

    }

    /**
     * Recorded sound data is first written to a temporary file, then played from that file's
     * descriptor. CallSoundsTmpFile reports its I/O failures unchecked, so those are caught too.
     */
    private void prepareMedia(RecordedCallSound callSound, Call call) {
        try {
            CallSoundsTmpFile tmpFile = new CallSoundsTmpFile(this);
            File file = tmpFile.write(callSound.getSound());

            mediaPlayer = new MediaPlayer();
            // Same descriptor handling as the file-system overload.
            try (FileInputStream soundStream = new FileInputStream(file)) {
                mediaPlayer.setDataSource(soundStream.getFD());
            }
            mediaPlayer.prepare();

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not play " + call.getName(), Toast.LENGTH_LONG).show();
            // The player may not exist yet if writing the temporary file failed, hence the null
            // check before release.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            finish();
        }

    }

    private void playCall(Call call) {
        boolean repeat = call.getCallSound().isRepeat();
        // The music stream makes the sound follow the media volume.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(10, 10);
        // When looping, MediaPlayer reports no completion, so a repeating sound plays until
        // hang-up, EndCallThread or onPause.
        mediaPlayer.setLooping(repeat);
        mediaPlayer.start();
        // Registered right after start. A one-shot sound finishes the screen about one second
        // after completion, and the wait runs on a separate thread rather than inside the
        // callback.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Thread finishThisThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                finishThisThread.start();
            }
        });
    }

    private void loadViews() {
        fullNameTextView = (TextView) findViewById(R.id.call_full_name);
        hangUpButton = findViewById(R.id.call_hang_up_button);
        personImageView = (ImageView) findViewById(R.id.call_person_image);
    }

    @Override
    protected boolean isAllowedToRate() {
        return false;
    }

    /**
     * Per-button touch handler. A press plays the type's sound, bounces the container and
     * vibrates; a release plays the clicked animation on the button itself. It reads hasVibrations
     * and vibratorService from the enclosing activity.
     */
    private class SoundEffectsClickedListener implements View.OnTouchListener {

        private final View buttonContainer;
        private final Animation buttonClickedAnimation;
        private final SoundPoolPlayer soundPoolPlayer;
        private final int[] soundEffectResources;
        private final Animation animation;


        public SoundEffectsClickedListener(CallActivity callActivity, View buttonContainer, Animation buttonClickedAnimation, SoundPoolPlayer soundPoolPlayer, int...soundEffectResources) {
            this.buttonContainer = buttonContainer;
            this.soundPoolPlayer = soundPoolPlayer;
            this.soundEffectResources = soundEffectResources;
            this.buttonClickedAnimation = buttonClickedAnimation;
            // Loaded once per listener, so each press restarts the same animation instead of
            // loading a new one.
            animation = AnimationUtils.loadAnimation(callActivity, R.anim.phone_button_touched);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    WiggleButtonsThread.touchedNow();
                    // With one sound per type, as InCallButtonType defines them, the index is
                    // always 0. With more resources, the clock value would pick among them.
                    int index = (int)(System.currentTimeMillis() % soundEffectResources.length);
                    int soundEffectResource = soundEffectResources[index];
                    soundPoolPlayer.playReliably(soundEffectResource);
                    // The press animates the container and the release animates the button, so the
                    // two animations run on different views.
                    buttonContainer.clearAnimation();
                    buttonContainer.startAnimation(animation);
                    if (hasVibrations) {
                        vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
                    }
                    break;
                case MotionEvent.ACTION_UP :
                    view.clearAnimation();
                    WiggleButtonsThread.touchedNow();
                    view.startAnimation(buttonClickedAnimation);
            }
            return false;
        }
    }
}
