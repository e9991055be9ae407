/*
 * Process-wide state shared by all activities: starts Flurry analytics with logging on, keeps the
 * in-memory ads-enabled and NPA flags, and builds every AdMob request the activities load.
 */
package com.obtanix.howtodrawanimals;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class MyApplication extends Application {
    /**
     * Resets to true at each process start, so a purchase must be detected again by MainActivity's
     * billing check.
     */
    private boolean showAds = true;
    private boolean NPA = false;

    @Override
    public void onCreate() {
        super.onCreate();

        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.build(this, getString(R.string.flurry_api_key));
    }

    public AdRequest getAdRequest() {
        Bundle extras = new Bundle();
        // Every request caps ad content at the G rating, passed to AdMob as network extras.
        extras.putString("max_ad_content_rating", "G");
        // request non-personalized ads when NPA is set
        if (NPA) {
            Log.d("npa", "1");
            extras.putString("npa", "1");
        }
        else {
            Log.d("npa", "0");
        }

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setNPA(boolean NPA) {
        this.NPA = NPA;
    }
}
