/*
 * Checks how the app's screens use ads: banners load the app's request, interstitials show on some
 * restarts of the groups and selection screens, and with ads off nothing loads. An interstitial
 * closes as soon as it shows, so the listener set by watch records the restart count at each show.
 * Meanwhile, restart drives the lifecycle in which the screens decide whether to show.
 */
package com.obtanix.howtodrawanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTestBase {
    /**
     * One entry per close, holding the value restarts had when that show happened.
     */
    private final List<Integer> shownAtRestart = new ArrayList<>();
    private int restarts;

    private void watch(InterstitialAd ad) {
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shownAtRestart.add(restarts);
            }
        });
    }

    private void restart(ActivityController<?> controller, int times) {
        for (int i = 0; i < times; i++) {
            // Incremented before the cycle, so a show during this cycle's restart or resume
            // records its own number, counting from 1.
            restarts++;
            controller.pause().stop().restart().resume();
        }
    }

    @Test
    public void bannersLoadTheAppsAdRequest() {
        assertEquals("G", rating(Robolectric.setupActivity(GroupsActivity.class).findViewById(R.id.adView)));
        assertEquals("G", rating(selection(0).get().findViewById(R.id.adView)));
    }

    @Test
    public void groupsShowTheInterstitialEveryFourthStartAndRetryWhenNotLoaded() {
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class).setup();
        InterstitialAd ad = groups.get().mInterstitialAd;
        ad.show();
        // A loaded ad after the close means the activity's own listener asked for the next one.
        assertTrue("closing it asks for the next one", ad.isLoaded());

        // This replaces the activity's own listener, so from here a close no longer loads the next
        // ad and the test loads it by hand below.
        watch(ad);
        restart(groups, 5);
        ad.loadAd(app.getAdRequest());
        restart(groups, 1);
        // Trace: the ad shows at restart 1, nothing is loaded through restart 5 so nothing shows,
        // and once loaded it shows at restart 6.
        assertEquals(Arrays.asList(1, 6), shownAtRestart);
    }

    @Test
    public void selectionShowsTheInterstitialEverySecondStart() {
        ActivityController<SelectionActivity> selection = selection(0);
        InterstitialAd ad = selection.get().mInterstitialAd;
        watch(ad);
        restart(selection, 1);
        ad.loadAd(app.getAdRequest());
        restart(selection, 2);
        // Shown at restart 1; the reload makes it ready again, restart 2 passes it by and restart
        // 3 shows it.
        assertEquals(Arrays.asList(1, 3), shownAtRestart);
    }

    @Test
    public void withAdsOffNothingLoadsAndTheRemoveAdsButtonHides() {
        app.setShowAds(false);
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class).setup();
        restart(groups, 4);
        // With ads off the banner never received loadAd, and no interstitial object exists even
        // after four restarts.
        assertNull(((AdView) groups.get().findViewById(R.id.adView)).getLoadedRequest());
        assertNull(groups.get().mInterstitialAd);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.buttonNoads).getVisibility());
    }
}
