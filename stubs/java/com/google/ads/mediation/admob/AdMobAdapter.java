/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): the AdMob adapter class, which
 * only keys the network extras of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
