/*
 * Entry screen that sets up in-app billing and ad consent, and lets the user start, buy ad removal
 * or open the privacy policy. Billing goes through the BillingProcessor created in onCreate. Once
 * it reports initialization, owned purchases are loaded, and an owned "noads" product turns ads
 * off in MyApplication and hides the remove-ads button; a fresh "noads" purchase does the same.
 * Purchase results come back through onActivityResult, which must be forwarded to the processor,
 * and onDestroy releases it.
 */
package com.obtanix.howtodrawanimals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.MobileAds;
import com.obtanix.howtodrawanimals.util.ConsentAd;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;

    private void initBP() {
        // This activity is both the context and the IBillingHandler, so the callbacks below
        // receive all billing events.
        bp = new BillingProcessor(this, getString(R.string.license_key), this);
    }


    private void initAds() {
        // Consent handling runs before any ad SDK initialization below.
        ConsentAd consentAd = new ConsentAd();
        consentAd.init(this);

        if (((MyApplication) getApplication()).getShowAds()) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
        }
        else {
            findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initBP();
        initAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor consumes the results of its own purchase flow, and only results it does
        // not handle reach the default implementation.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (productId.equals("noads")) {
            ((MyApplication) getApplication()).setShowAds(false);
            findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        // Ownership is only checked when loading the owned purchases succeeds; otherwise ads stay
        // on for this process.
        boolean loaded = bp.loadOwnedPurchasesFromGoogle();

        if (loaded) {
            boolean isPurchased = bp.isPurchased("noads");

            if (isPurchased) {
                ((MyApplication) getApplication()).setShowAds(false);
                findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onStartClick(View view) {
        Intent intent = new Intent(this, GroupsActivity.class);
        startActivity(intent);
    }

    public void onRemoveAdsClick(View view) {
        bp.purchase(this, "noads");
    }

    public void showPrivacyPolicy(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.privacy_policy_link)));
        startActivity(intent);
    }
}
