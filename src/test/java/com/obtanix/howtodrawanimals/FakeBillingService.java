/*
 * Answers the in-app billing calls in process for MainActivityTest, which binds it to the Play
 * Store billing intent. getPurchases is the only call with content: for the "inapp" type it
 * reports one owned "noads" product, and for any other type none. Every other call returns 0 or
 * null, so a buy or details request yields nothing.
 */
package com.obtanix.howtodrawanimals;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/** A fake of the billing service, for tests only: it lists "noads" among the owned products. */
class FakeBillingService extends IInAppBillingService.Stub {
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        ArrayList<String> data = new ArrayList<>();
        // Only the in-app type lists the product; a subscription query gets an empty list, and a
        // null type throws NullPointerException.
        if (type.equals("inapp")) {
            // Purchase state 0 marks the item as purchased, not cancelled or refunded.
            data.add("{\"productId\":\"noads\",\"purchaseState\":0}");
        }
        Bundle purchases = new Bundle();
        // 0 is the billing API's OK response code.
        purchases.putInt("RESPONSE_CODE", 0);
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return purchases;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Reports billing as supported for every type and version.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        return null;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        return null;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                            String newSku, String type, String payload) {
        return null;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String payload, Bundle extraParams) {
        return null;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token,
                                     Bundle extraParams) {
        return null;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type,
                                             Bundle extraParams) {
        return 0;
    }
}
