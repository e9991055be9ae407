/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): the ad events the app listens to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
