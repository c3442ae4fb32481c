/*
 * Shows a banner ad inside a LinearLayout of the given activity, unless ads have been turned off.
 * Ads are off if the unlocked registry reports an unlock or the remove-ads content provider
 * returns any row. configure() builds an AdView with the current ad unit id and registers this
 * object as its listener, so the load callbacks come back here. Each load failure swaps in a fresh
 * AdView with the next backfill id until the backfill list runs out, then removes the ad entirely.
 * Call setAdMob and a configureAs method before configure; resume, pause and destroy forward to
 * whichever AdView is current.
 */
package au.com.veltelor.android.babyphone.admob;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.registry.UnlockedRegistry;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;
import java.util.List;

public class AdMobConfigurator extends AdListener  {
    private static final String BACKFILL_AD_MOB_ID_1 = "YOUR_BACKFILL_AD_UNIT_ID_1";
    private static final String BACKFILL_AD_MOB_ID_2 = "YOUR_BACKFILL_AD_UNIT_ID_2";
    private static final String BACKFILL_AD_MOB_ID_3 = "YOUR_BACKFILL_AD_UNIT_ID_3";
    private static final String BACKFILL_AD_MOB_ID_4 = "YOUR_BACKFILL_AD_UNIT_ID_4";
    private static final String BACKFILL_AD_MOB_ID_5 = "YOUR_BACKFILL_AD_UNIT_ID_5";
    private static final String BACKFILL_AD_MOB_ID_FINAL = "YOUR_BACKFILL_AD_UNIT_ID_FINAL";
    private static final String ENGLISH_AD_MOB_ID = "YOUR_ENGLISH_AD_UNIT_ID";
    private static final String PHONE_SCREEN_AD_MOB_ID = "YOUR_PHONE_SCREEN_AD_UNIT_ID";
    private static final String CALL_SCREEN_AD_MOB_ID = "YOUR_CALL_SCREEN_AD_UNIT_ID";
    private static final String TAG = "BABYPHONE";
    /**
     * Backfill ad unit ids, tried in order, one per failed load. With the single entry here,
     * exactly one retry is made before giving up.
     */
    private static final List<String> BACKFILLS = Arrays.asList(
                            BACKFILL_AD_MOB_ID_1
                            );
    private static final Uri REMOVE_ADS_URI = Uri.parse(
            "content://au.com.veltelor.android.babyphone.noads.providers.RemoveAdsContentProvider");
    /**
     * Read only by configure, so configureAsPhoneScreen or configureAsCallScreen must run before
     * configure to have any effect.
     */
    private String adUnitId = ENGLISH_AD_MOB_ID;
    private final Activity activity;
    /**
     * Counts the failures handled so far and indexes BACKFILLS. It is never reset, so retries are
     * budgeted once per instance.
     */
    private int totalRetries;
    private final UnlockedRegistry unlockedRegistry;
    /**
     * Container for the banner: injected through setAdMob, or looked up by R.id.admob in configure
     * when not injected.
     */
    private LinearLayout adMob;
    /**
     * Null until configure creates a view, and replaced on every retry; the lifecycle methods act
     * only on the latest one.
     */
    private AdView adView;

    public AdMobConfigurator(Activity activity) {
        totalRetries = 0;
        this.activity = activity;
        this.unlockedRegistry = new UnlockedRegistry(activity);
    }

    public void configureAsPhoneScreen() {
        adUnitId = PHONE_SCREEN_AD_MOB_ID;
    }

    public void configureAsCallScreen() {
        adUnitId = CALL_SCREEN_AD_MOB_ID;
    }

    public void setAdMob(LinearLayout adMob) {
        this.adMob = adMob;
    }

    public void configure() {
        if(adMob == null) {
            adMob = (LinearLayout) activity.findViewById(R.id.admob);
        }

        // An unlock wins: the container is hidden and no AdView is ever created, so adView stays
        // null and resume, pause and destroy do nothing.
        if(isRemoveAdsProviderAvailable()) {
            hide();
        } else if (adMob != null) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            adMob.setVisibility(View.VISIBLE);
            // The listener is attached before loadAd so the success or failure callback for this
            // request reaches onAdLoaded or onAdFailedToLoad.
            adView.setAdListener(this);
            adMob.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Posts the visibility change to the activity's UI thread, whatever thread the callback
        // arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adMob.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        try {
            Log.w(TAG, "Failed to load banner with retries [" + totalRetries + "] and error: [" + loadAdError + "]. Resorting to backfill now.");
            // Trace with one backfill: the first failure has totalRetries 0, which is below 1, so
            // it retries with BACKFILLS.get(0). The second failure has totalRetries 1, which is
            // not below 1, so it gives up.
            if(totalRetries >= BACKFILLS.size()) {
                Log.e(TAG, "Retries to get an ad exceeded [" + BACKFILLS.size() + "]. Giving up on ADMOB");
                destroy();
                // Detaches the destroyed view so the empty container no longer holds it.
                adMob.removeAllViews();
                return;
            }

            // Retry with the next backfill ad unit
            String backfillAdId = BACKFILLS.get(totalRetries);
            // Logs only the last seven characters of the backfill id.
            Log.w(TAG, "Retry banner ad load with adUnitId [*******/****" + backfillAdId.substring(backfillAdId.length() -7) +"] and retryIndex [" + totalRetries + "]");
            // The old view is destroyed and removed before the replacement is added, so the
            // container holds only one AdView at a time.
            destroy();
            adMob.removeAllViews();

            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(backfillAdId);
            adMob.setVisibility(View.VISIBLE);
            adView.setAdListener(this);
            adMob.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } finally {
            // The increment is in finally, so it happens on the give-up path too and even if
            // building the retry view throws.
            totalRetries++;
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The registry flags are checked first and short-circuit without a query. Otherwise any row
     * from the provider means ads are removed; a null cursor or an empty one means they are shown.
     */
    public boolean isRemoveAdsProviderAvailable() {
        if (unlockedRegistry.isSecretlyUnlocked()) {
            return true;
        }
        if (unlockedRegistry.isTemporarilyUnlocked()) {
            return true;
        }
        Cursor cursor = activity.managedQuery(REMOVE_ADS_URI, null, null, null, null);
        return cursor != null && cursor.getCount() > 0;
    }

    private void hide() {
        if (adMob != null) {
            // GONE rather than INVISIBLE, so the container takes no layout space.
            adMob.setVisibility(View.GONE);
        }
    }
}
