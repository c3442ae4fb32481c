/*
 * Catalogue of built-in nursery-rhyme call sounds. Each constant bundles a string id, a display
 * label, a raw audio resource, three style resources, a repeat flag, an in-call speed and large
 * and small drawables. Every constant uses the same three call_jingles styles and has repeat set
 * to true, so only the id, label, audio, speed and images differ. fromId turns a stored id string
 * back into a constant, and when nothing matches it returns a random constant rather than null, so
 * callers always receive a usable sound.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constant order is the order values() returns, which fromId scans. fromId matches ids, not
 * labels, so labels can change freely, but changing an id stops strings holding the old id from
 * resolving to that constant.
 */
public enum PrePackagedCallSoundType {
    /**
     * Arguments run id, label, audio, selected style, unselected style, name style, repeat, speed,
     * large image, small image, matching the constructor's parameter order.
     */
    JACK_AND_JILL("jack_n_jill", "Jack and Jill", R.raw.jack_and_jill, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_jack_and_jill, R.drawable.in_call_feature_jack_and_jill_small),
    BAA_BAA_BLACK_SHEEP("baa_baa_black_sheet", "Baa Black Sheep", R.raw.baa_baa_black_sheep, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_baa_baa_black_sheep, R.drawable.in_call_feature_baa_baa_black_sheep_small),
    GRAND_OLD_DUKE("grand_old_duke", "Grand Old Duke Of York", R.raw.grand_old_duke, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_grand_old_duke, R.drawable.in_call_feature_grand_old_duke_small),
    HICKORY("hickory", "Hickory Dickory Dock", R.raw.hickory_dickory_dock, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_hickory, R.drawable.in_call_feature_hickory_small),
    IF_YOU_ARE_HAPPY("if_you_are_happy", "I'm Happy!", R.raw.if_you_are_happy, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_if_you_are_happy, R.drawable.in_call_feature_if_you_are_happy_small),
    LITTLE_TEAPOT("little_teapot", "Little Miss Teapot", R.raw.im_a_little_teapot, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_teapot, R.drawable.in_call_feature_teapot_small),
    INCY_WINCY_SPIDER("incy_wincy_spider", "Incy Wincy Spider", R.raw.incy_wincy_spider, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_incy_wincy_spider, R.drawable.in_call_feature_incy_wincy_spider_small),
    LONDON_BRIDGE("london_bridge", "London Bridge", R.raw.london_bridget, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_london_bridge, R.drawable.in_call_feature_london_bridge_small),
    OLD_MCDONALD("old_macdonald", "Old Macdonald and his Farm", R.raw.old_macdonald, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_old_macdonald, R.drawable.in_call_feature_old_macdonald_small),
    RING_A_ROSES("ring_a_roses", "Ring a Ring o Roses", R.raw.ring_a_ring_of_roses, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_ring_o_roses, R.drawable.in_call_feature_ring_o_roses_small),
    ROW_ROW_YOUR_BOAT("row_your_boat", "Row, Row, Row Your Boat", R.raw.row_row_your_boat, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_row_your_boat, R.drawable.in_call_feature_row_your_boat_small),
    WHEELS_ON_BUS("wheels_on_bus", "Wheels on the Bus", R.raw.wheels_on_the_bus, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_wheels_on_the_bus, R.drawable.in_call_feature_wheels_on_the_bus_small),
    CROOKED_MAN("crooked_man", "Crooked Man", R.raw.crooked_man, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_crooked_man, R.drawable.in_call_feature_crooked_man_small),
    PORRIDGE_HOT("porridge", "Pease Porridge Hot", R.raw.porridge_hot, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_peas_porridge_hot, R.drawable.in_call_feature_peas_porridge_hot_small),
    RIDE_A_COCK("ride_a_cock", "Ride a Horse", R.raw.ride_a_cock_horse_to_course, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_ride_a_cock_horse, R.drawable.in_call_feature_ride_a_cock_horse_small),
    ROUND_AND_ROUND("round_and_round", "Round the Garden", R.raw.round_and_round_the_garden, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_round_the_garden, R.drawable.in_call_feature_round_the_garden_small),
    THREE_BLIND_MICE("three_blind_mice", "Three Blind Mice", R.raw.three_blind_mice, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_three_blind_mice, R.drawable.in_call_feature_three_blind_mice_small),
    TOM_THE_PIPERS_SON("tom_the_pipers", "Tom, Pipers Son", R.raw.tom_the_pipers_son, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_tom_the_piper, R.drawable.in_call_feature_tom_the_piper_small),
    WHERE_HAS_MY_DOG_GONE("where_has_my_dog", "Where are my dogs?", R.raw.where_has_my_dog_gone, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW, R.drawable.in_call_feature_my_little_dog, R.drawable.in_call_feature_my_little_dog_small),
    YANKEE_DOODLE("yankee_doodle", "Yankee Doodle", R.raw.yankee_doodle, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_yankee_doodle, R.drawable.in_call_feature_yankee_doodle_small),
    FIVE_LITTLE_DUCKS("five_little_ducks", "Five Little Ducks", R.raw.five_little_ducks, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_five_little_ducks, R.drawable.in_call_feature_five_little_ducks_small),
    YANKEE_DOODLE_2("yankee_doodle_2", "Yankee Doodle 2", R.raw.yankee_doodle_2, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_yankee_doodle_2, R.drawable.in_call_feature_yankee_doodle_2_small),
    THIS_OLD_MAN("this_old_man", "This Old Man", R.raw.this_old_man, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST, R.drawable.in_call_feature_this_old_man, R.drawable.in_call_feature_this_old_man_small);

    /**
     * Key that fromId compares with equals, so case and spelling must match exactly; every
     * constant has a non-null literal here.
     */
    private final String id;
    private final String label;
    /**
     * Raw audio resource for this sound, taken from R.raw.
     */
    private final int soundResource;
    private final int selectedResource;
    private final int unselectedResource;
    private final int nameResource;
    /**
     * Set to true for every constant in this enum.
     */
    private final boolean repeat;
    /**
     * Each constant is either FAST or SLOW.
     */
    private final InCallSoundSpeed inCallSoundSpeed;
    private final int imageResourceId;
    private final int smallImageResourceId;

    /**
     * Scans all 23 constants in declaration order and returns the first whose id equals the
     * argument. A null or unknown id never matches, because each id is non-null and equals(null)
     * is false, so it falls through to the random choice below.
     */
    public static PrePackagedCallSoundType fromId(String id) {
        for (PrePackagedCallSoundType type: PrePackagedCallSoundType.values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }

        // Unknown id: fall back to a randomly chosen sound
        List<PrePackagedCallSoundType> all = new ArrayList<>(Arrays.asList(PrePackagedCallSoundType.values()));
        // values() is copied into a new ArrayList so it can be shuffled, then the head is taken,
        // giving each of the 23 constants an equal chance. Two calls with the same unknown id can
        // therefore return different sounds.
        Collections.shuffle(all);
        return all.get(0);
    }

    /**
     * Runs once per constant when the enum class loads; each argument is stored as given, with no
     * checks on the resource ids.
     */
    PrePackagedCallSoundType(String id, String label, int soundResource, int selectedResource, int unselectedResource, int nameResource, boolean repeat, InCallSoundSpeed inCallSoundSpeed, int imageResourceId, int smallImageResourceId) {
        this.repeat = repeat;
        this.id = id;
        this.label = label;
        this.soundResource = soundResource;
        this.selectedResource = selectedResource;
        this.unselectedResource = unselectedResource;
        this.nameResource = nameResource;
        this.inCallSoundSpeed = inCallSoundSpeed;
        this.imageResourceId = imageResourceId;
        this.smallImageResourceId = smallImageResourceId;
    }

    /**
     * Smaller of the two drawables each constant supplies.
     */
    public int getSmallImageResourceId() {
        return smallImageResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public InCallSoundSpeed getInCallSoundSpeed() {
        return inCallSoundSpeed;
    }

    public boolean isRepeat() {
        return repeat;
    }

    /**
     * Returns the same call_jingles selected style for every constant.
     */
    public int getSelectedResource() {
        return selectedResource;
    }

    /**
     * Returns the same call_jingles name style for every constant.
     */
    public int getNameResource() {
        return nameResource;
    }

    /**
     * Returns the same call_jingles unselected style for every constant.
     */
    public int getUnselectedResource() {
        return unselectedResource;
    }

    public int getSoundResource() {
        return soundResource;
    }

    /**
     * A literal display string, not a string resource, so it is not looked up per locale.
     */
    public String getLabel() {
        return label;
    }

    /**
     * The value that fromId matches against.
     */
    public String getId() {
        return id;
    }
}
