/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): a banner view that keeps the
 * request it was asked to load and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        loadedRequest = adRequest;
    }

    /** The request last loaded, or null when none was. */
    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }
}
