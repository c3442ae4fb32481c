/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. It is not the
 * real SDK: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

/**
 * Receives the outcome of AdView.loadAd.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
