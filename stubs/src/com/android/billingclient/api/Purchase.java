// Stand-in for Google Play Billing's Purchase: one purchase the stand-in BillingClient let through
// (only after a test's BillingClient.payNextPurchase()). It carries an order id, a purchase token,
// its JSON (originalJson, with "productId" and the ids given to the billing flow) and a signature
// that is not a real one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();
    private final String packageName;
    private final String productId;
    private final String originalJson;
    boolean acknowledged;

    Purchase(String packageName, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.packageName = packageName;
        this.productId = productId;
        try {
            this.originalJson = new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", purchaseTime).put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken).put("obfuscatedAccountId", obfuscatedAccountId)
                    .put("obfuscatedProfileId", obfuscatedProfileId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * There is always one product here, while Play Billing's list can hold several.
     */
    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED here, where Play Billing can also report PENDING.
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return "unsigned-stand-in";
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(getProducts());
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
