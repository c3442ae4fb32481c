/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. It is not the
 * real SDK: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

/**
 * Why a banner failed to load.
 */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError [code=" + code + ", message=" + message + "]";
    }
}
