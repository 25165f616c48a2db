// Stand-in for the Play Billing library's BillingClient: a store that answers on the main thread.
// Its catalogue starts empty and only a test's own addProduct fills it; a purchase flow answers
// unpaid (USER_CANCELED) unless a test's own payNextPurchase says the next one is paid. Paid
// purchases are held until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> catalogue = new ConcurrentHashMap<>();
    private static final Map<String, Purchase> held = new ConcurrentHashMap<>();
    private static volatile boolean nextPurchasePaid;

    /** A test's own call: the store sells this product. */
    public static void addProduct(SkuDetails skuDetails) {
        catalogue.put(skuDetails.getSku(), skuDetails);
    }

    /** A test's own call: the next purchase flow is paid. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    /** A test's own call: an empty catalogue, no purchases held, unpaid flows. */
    public static void resetStore() {
        catalogue.clear();
        held.clear();
        nextPurchasePaid = false;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the library's client uses it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds in this stub and never calls onBillingServiceDisconnected, unlike the
     * library, where setup can fail or the service can drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (catalogue.containsKey(sku)) {
                found.add(catalogue.get(sku));
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(connectedCode()), connected ? found : null));
    }

    /**
     * No purchase screen appears: payNextPurchase alone decides the outcome, where the library
     * shows the Play purchase dialog.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        if (paid) {
            Purchase purchase = new Purchase(params.getSkuDetails().getSku(), UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED);
            held.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        int code = !connected ? BillingResponseCode.SERVICE_DISCONNECTED
                : held.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onConsumeResponse(result(code), token));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(held.values());
        main.post(() -> responseListener.onQueryPurchasesResponse(result(connectedCode()), purchases));
    }

    private int connectedCode() {
        return connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This build checks neither the listener nor enablePendingPurchases, unlike the library,
         * which throws when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
