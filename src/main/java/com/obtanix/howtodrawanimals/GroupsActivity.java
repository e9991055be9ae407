/*
 * Shows the group menu, starts the app-rating prompt logic and, while MyApplication reports ads
 * enabled, loads a banner plus an interstitial that is reloaded after every close. onStart counts
 * starts and shows the interstitial on every fourth one when an ad is loaded. Tapping a group
 * opens SelectionActivity with the tapped view's tag as the group number.
 */
package com.obtanix.howtodrawanimals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hotchemi.android.rate.AppRate;

public class GroupsActivity extends AppCompatActivity {
    final static int RATE_ME_DAYS = 3;
    final static int RATE_ME_LAUNCHES = 3;

    final static int SHOW_AD_FREQ = 4;
    InterstitialAd mInterstitialAd;
    /**
     * Starting at 2, the first onStart makes 3 and shows nothing, while the second start, e.g.
     * after coming back from a group, reaches 4 and shows the ad.
     */
    private int showAdCounter = 2;

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = ((MyApplication) getApplication()).getAdRequest();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading on close keeps an ad ready for the next qualifying onStart.
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = ((MyApplication) getApplication()).getAdRequest();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initRateMe() {
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groups);

        // monitor() records this launch before the check, so the 3-day and 3-launch thresholds
        // include it.
        initRateMe();
        showRateMe();

        initAds();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (((MyApplication) getApplication()).getShowAds()) {

            showAdCounter++;
            if (showAdCounter % SHOW_AD_FREQ == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    // Stepping back when no ad is loaded leaves the counter one below the
                    // multiple, so the very next onStart retries instead of waiting four more
                    // starts.
                    showAdCounter--;
                }
            }
        }
    }

    public void onGroupClick(View view) {
        Intent intent = new Intent(this, SelectionActivity.class);

        // The tag must be a decimal integer string, or parseInt throws NumberFormatException.
        int group = Integer.parseInt(view.getTag().toString());

        intent.putExtra("group", group);

        startActivity(intent);
    }
}
