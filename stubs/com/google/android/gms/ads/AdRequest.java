/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. It is not the
 * real SDK: no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

/**
 * A request for one banner. It carries nothing, since nothing is fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
