/*
 * Stand-in for Google Mobile Ads' listener: the ad service can't be had here, so no ad is ever
 * shown and nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
