/*
 * Sells credit packs through Google Play Billing and adds the bought credits to the saved user.
 * connectToStore queries details for three fixed SKUs, keeps the list for purchase, and sends each
 * product's index, title digits and price to the game on the UI thread. purchase(id) launches the
 * billing flow for the SKU at that index. The verification callback grants credits only when
 * exactly one entry comes back, and grantCredits logs an analytics event, disconnects billing,
 * saves the new credit total and returns to the home screen.
 */
package store;

import data.GameData;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrora.euseilibrary.util.BaseApplication;
import com.belrora.euseilibrary.util.BillingErrors;
import com.belrora.euseilibrary.util.MyCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.BillingUtils;
import org.cocos2dx.lib.BelroraActivity;

/**
 *
 * Activity responsável por fazer as compras e dar os Créditos para o Usuário.
 *
 */
public abstract class StoreActivity extends BelroraActivity {

    private final BillingUtils billingUtils = BillingUtils.Companion.getInstance(this);

    /**
     * Set only when a SKU query succeeds, so connectToStore must have delivered details before
     * purchase is called.
     */
    private List<SkuDetails> skus;

    private void grantCredits (SkuDetails p) {
        try {
            //Envia um fire event para o Analytics.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("action", "buy");
            bundle.putString("product", p.getSku());
            mFirebaseAnalytics.logEvent("select_content", bundle);

            //Se chegou aqui é por que a compra foi aprovada.
            String sku = p.getSku();
            int credits = 0;
            // For example, "201_60creditos" adds 60; any other SKU takes the default branch and
            // adds 0 but still runs the rest of the flow.
            switch (sku){
                case "101_30creditos":
                    credits = 30;
                    break;
                case "201_60creditos":
                    credits = 60;
                    break;
                case "301_120creditos":
                    credits = 120;
                    break;
                default:
                    break;
            }
            // Billing is disconnected before credits are saved, on every purchase that reaches
            // this point.
            billingUtils.disconnect();

            GameData gameData = (GameData) ((BaseApplication) getApplicationContext()).getGameData();
            var user = gameData.loadUser();
            int creditosAtual = user.getCredits();
            // For example, a user holding 45 credits who buys 301_120creditos ends with 165.
            int creditosNew = creditosAtual + credits;
            Log.v("StoreActivity", "New credits: " + creditosNew + ". it was: " + creditosAtual);
            gameData.updateUserCredits(creditosNew);

            MyCallbacks.showHomeScreen();
        } catch (NullPointerException npe) {
            BillingErrors.showBillingError(this, 2008);
        }
    }

    private Void onPurchaseVerified(SkuDetails p, Set sellPositions) {
        // A null set, or one with zero or several entries, grants nothing; both branches return
        // null to satisfy the Void callback type.
        if (sellPositions != null && sellPositions.size() == 1) {
            grantCredits(p);
            return null;
        } else {
            return null;
        }
    }

    public void purchase (int id) {
        // id indexes skus in the order the query returned them, which is the same index sent to
        // the game by forwardProduct.
        SkuDetails p = skus.get(id);
        billingUtils.launchBillingFlow(p, sellPositions -> onPurchaseVerified(p, sellPositions));
    }

    public void connectToStore () {
        Log.v("StoreActivity", "connectToStore");

        billingUtils.connectToStore(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.v("StoreActivity", "onBillingSetupFinished");

                // On any other response code no query runs, and skus is not set.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add("101_30creditos");
                    skuList.add("201_60creditos");
                    skuList.add("301_120creditos");

                    // The method reference resolves to onSkuDetailsResponse of this anonymous
                    // listener.
                    billingUtils.querySkuDetailsAsync(skuList, this::onSkuDetailsResponse);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.v("StoreActivity", "onBillingServiceDisconnected");
            }

            private void forwardProduct (int id, String key, SkuDetails value) {
                MyCallbacks.inner_callbackGetAllProducts(id, key, value.getPrice());
            }

            private void onSkuDetailsResponse(final BillingResult result, List<SkuDetails> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    setSkus(list);

                    // The index follows list order, which matches how purchase later picks from
                    // skus.
                    int id = 0;
                    // For a title such as "60 credits (Game)", the parenthesized part is removed
                    // first so its digits don't join the key, leaving "60".
                    for (SkuDetails p : list) {
                        // Keeps only the digits of the title, without the text in parentheses
                        String key = p.getTitle().replaceAll("\\((.)+\\)", "").replaceAll("[^0-9]", "");

                        // The loop variable is copied into an effectively final local because the
                        // lambda runs later on the UI thread, after id has advanced.
                        int finalId = id;
                        runOnUiThread(() -> {
                            forwardProduct(finalId, key, p);
                        });

                        id++;
                    }
                }
            }
        });
    }

    void setSkus(List<SkuDetails> l) {
        // Replaces any list stored by an earlier query.
        skus = l;
    }

}
