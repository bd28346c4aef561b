/*
 * Stand-in for Google Mobile Ads' ad request: the ad service can't be had here, so a request
 * carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
