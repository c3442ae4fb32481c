/*
 * Pairs each animal button's image with the sound effects it plays, and hands CallActivity every
 * value in shuffled order for its nine sound buttons.
 */
package au.com.veltelor.android.babyphone.ui.call;

import au.com.veltelor.android.babyphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum InCallButtonType {

    COW(R.drawable.call_button_image_cow, R.raw.moo),
    DOG(R.drawable.call_button_image_dog, R.raw.bark),
    DUCK(R.drawable.call_button_image_duck, R.raw.duck),
    GOAT(R.drawable.call_button_image_goat, R.raw.goat),
    HORSE(R.drawable.call_button_image_horse, R.raw.horse),
    ROOSTER(R.drawable.call_button_image_rooster, R.raw.rooster),
    SHEEP(R.drawable.call_button_image_sheep, R.raw.lamb),
    TOAD(R.drawable.call_button_image_frog, R.raw.toad),
    TURKEY(R.drawable.call_button_image_turkey, R.raw.turkey);

    private final int imageResource;
    private final int[] soundEffectResources;

    public static List<InCallButtonType> getRandom() {
        // Shuffles a copy, so the enum's own order is untouched, and each call returns a new list
        // of all nine values.
        List<InCallButtonType> fromValues = new ArrayList<InCallButtonType>(Arrays.asList(values()));
        Collections.shuffle(fromValues);
        return fromValues;
    }

    /**
     * Takes varargs so a type can carry several sounds; each shown type passes exactly one.
     * getSoundEffectResources returns the array as stored.
     */
    InCallButtonType(int imageResource, int...soundEffectResources) {
        this.soundEffectResources = soundEffectResources;
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int[] getSoundEffectResources() {
        return this.soundEffectResources;
    }
}
