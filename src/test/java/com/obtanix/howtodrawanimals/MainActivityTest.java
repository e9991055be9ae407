/*
 * Covers the main screen: its buttons, the ad consent dialog and the remove-ads purchase. The
 * consent choice is stored under consentKey in PrefFile, 1 for agree and 2 for decline, and
 * decides whether the app's ad request carries the npa extra. Owning "noads", whether restored at
 * start or bought, turns ads off in MyApplication and hides the remove-ads button.
 */
package com.obtanix.howtodrawanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainActivityTest extends AppTestBase {
    private final SharedPreferences prefs = app.getSharedPreferences("PrefFile", Context.MODE_PRIVATE);
    /**
     * The key is the package name followed by the consent_pref_key string; a read default of 0
     * means no choice stored.
     */
    private final String consentKey = app.getPackageName() + app.getString(R.string.consent_pref_key);

    private String npa() {
        // Needs the app's request to carry AdMob extras, or this throws NullPointerException; a
        // missing npa reads as null.
        return app.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idles so the consent dialog and other posted work are in place before the test looks.
        idle();
        return activity;
    }

    @Test
    public void startShowsTheMainButtons() {
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNoads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonPrivacy).getVisibility());
    }

    @Test
    public void agreeStoresConsentAndAsksForPersonalisedAds() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.agreeButton).performClick();
        assertEquals(1, prefs.getInt(consentKey, 0));
        // Agreeing leaves npa unset, which asks for personalised ads.
        assertNull(npa());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewAccepted).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewDeclined).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.closeWindow).getVisibility());

        dialog.findViewById(R.id.closeWindow).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void declineStoresItAndAsksForNonPersonalisedAds() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.noAgreeButton).performClick();
        assertEquals(2, prefs.getInt(consentKey, 0));
        // "1" in npa asks for non-personalised ads.
        assertEquals("1", npa());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewDeclined).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewAccepted).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.closeWindow).getVisibility());
    }

    @Test
    public void aStoredChoiceIsAppliedWithoutTheDialog() {
        // Stored before the screen starts, so it finds a choice already made.
        prefs.edit().putInt(consentKey, 2).commit();
        start();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1", npa());
    }

    @Test
    public void unpaidRemoveAdsStartsAPurchaseThatDoesNotComplete() {
        MainActivity activity = start();
        assertFalse(activity.bp.isPurchased("noads"));

        activity.findViewById(R.id.buttonNoads).performClick();
        idle();
        // Nothing is started and ads stay on, as the purchase never completes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(app.getShowAds());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNoads).getVisibility());
    }

    @Test
    public void ownedNoadsTurnsAdsOffAndHidesTheButton() {
        // Binds the billing intent, by action and Play Store package, to FakeBillingService, so
        // the library's bind reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new FakeBillingService());
        // The library restores purchases in an AsyncTask: run it on the spot, so idle() can't pass it by.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = start();

        // The owned "noads" comes from FakeBillingService's purchase list for the in-app type.
        assertTrue(activity.bp.isPurchased("noads"));
        assertFalse(app.getShowAds());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonNoads).getVisibility());
    }

    @Test
    public void purchasingNoadsTurnsAdsOffAndHidesTheButton() {
        MainActivity activity = start();

        // Calls the purchase callback directly; null details are enough to turn ads off.
        activity.onProductPurchased("noads", null);
        assertFalse(app.getShowAds());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonNoads).getVisibility());
    }

    @Test
    public void privacyButtonOpensThePolicy() {
        MainActivity activity = start();

        activity.findViewById(R.id.buttonPrivacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The privacy_policy_link string is opened as a view intent.
        assertEquals(Uri.parse(app.getString(R.string.privacy_policy_link)), intent.getData());
    }
}
