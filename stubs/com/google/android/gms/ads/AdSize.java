/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. It is not the
 * real SDK: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

/**
 * Banner size. SMART_BANNER spans the container's width at a 50 dp height.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightInDips;

    private AdSize(int heightInDips) {
        this.heightInDips = heightInDips;
    }

    int getHeightInDips() {
        return heightInDips;
    }
}
