/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. It is not the
 * real SDK: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner view. loadAd fetches nothing: it reports the banner as loaded to its listener, and the
 * view shows a plain grey strip of the ad size's height.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightInDips = adSize == null ? 0 : adSize.getHeightInDips();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) (heightInDips * getResources().getDisplayMetrics().density));
    }
}
