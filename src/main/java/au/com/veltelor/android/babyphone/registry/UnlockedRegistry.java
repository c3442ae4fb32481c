/*
 * Tracks two kinds of ad-free state: a permanent unlock flag in a private SharedPreferences file,
 * and a one-hour offer whose start time lives only in a static field. That field lasts for the
 * process and is shared by all instances. offerClaimed starts the hour unless the persisted claim
 * count has reached four, and it counts the claim either way. isTemporarilyUnlocked compares the
 * clock with that start plus one hour.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;

public class UnlockedRegistry {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.registry.UnlockedRegistry";
    private static final long DURATION_OF_NO_ADS_OFFER = 1 * 60 * 60 * 1000; // 1 hour
    private static final String KEY_UNLOCKED = "UnlockedRegistry.KEY_UNLOCKED";
    private static final String KEY_ONE_HOUR_FREE_OFFER_CLAIM_COUNT = "UnlockedRegistry.KEY_ONE_HOUR_FREE_OFFER_CLAIM_COUNT";
    private static final int MAX_NUMBER_OF_CLAIM_COUNT = 4;
    /**
     * Zero means no active offer. Because it is static and never saved, it is lost when the
     * process ends.
     */
    private static long timeThatNoAdsForOneHourOfferWasClaimed;
    private final Context context;

    public UnlockedRegistry(Context context) {
        this.context = context;
    }

    public boolean isTemporarilyUnlocked() {
        // With the field at 0 the offer would end 3,600,000 ms after the epoch, so this is false.
        final boolean isUnlocked = (System.currentTimeMillis() < (timeThatNoAdsForOneHourOfferWasClaimed + DURATION_OF_NO_ADS_OFFER));
        if (!isUnlocked) {
            // Clears an expired start so that later checks see the no-offer state.
            timeThatNoAdsForOneHourOfferWasClaimed = 0;
        }

        return isUnlocked;
    }

    public void offerClaimed() {
        // Reads the count before this call's increment, so claims one to four start an hour, while
        // the fifth finds count 4 and does not.
        if (isOneHourFreeClaimExceeded()) {
            timeThatNoAdsForOneHourOfferWasClaimed = 0;
        } else {
            timeThatNoAdsForOneHourOfferWasClaimed = System.currentTimeMillis();
        }

        int value = getOfferClaimedCount() + 1;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(KEY_ONE_HOUR_FREE_OFFER_CLAIM_COUNT, value);
        editor.commit();
    }

    public boolean isOneHourFreeClaimExceeded() {
        return getOfferClaimedCount() >= MAX_NUMBER_OF_CLAIM_COUNT;
    }

    public int getOfferClaimedCount() {
        return getPreferences().getInt(KEY_ONE_HOUR_FREE_OFFER_CLAIM_COUNT, 0);
    }

    public boolean isSecretlyUnlocked() {
        return getPreferences().getBoolean(KEY_UNLOCKED, false);
    }

    public void markSecretlyUnlocked() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_UNLOCKED, true);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
