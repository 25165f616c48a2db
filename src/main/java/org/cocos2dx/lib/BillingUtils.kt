/*
 * Wraps the Play Billing client to buy consumable in-app items: connectToStore builds the client
 * and connects, querySkuDetailsAsync fetches item details, launchBillingFlow opens the purchase
 * screen and stores the callback, and onPurchasesUpdated receives the outcome. Incoming purchases
 * are filtered to the PURCHASED state, each is consumed, and the stored callback gets the set once
 * every one succeeds. The client and the callback are shared state across these calls.
 * connectToStore must run first, because every other call goes through the nullable client and is
 * silently skipped while it is null.
 */
package org.cocos2dx.lib

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingUtils(private val activity: Activity) : PurchasesUpdatedListener {

    private var currentSku: String = ""
    private var playStoreBillingClient: BillingClient? = null
    /**
     * Replaced by each launchBillingFlow and invoked on the main dispatcher with the consumed
     * purchases.
     */
    internal var callback: ((Set<Purchase>) -> Void?)? = null

    companion object {
        private const val TAG = "BillingUtils"

        @SuppressLint("StaticFieldLeak")
        @Volatile var INSTANCE: BillingUtils? = null

        /**
         * The second null check inside the lock stops two threads from each creating an instance.
         * Once one exists, the activity passed by later calls is ignored.
         */
        fun getInstance(activity: Activity) = INSTANCE ?: synchronized(this) {
            INSTANCE
                ?: BillingUtils(activity).also {
                    INSTANCE = it
                }
        }
    }

    /**
     * Each call launches on a fresh Job, so the work is tied to no lifecycle and nothing here
     * cancels it.
     */
    private fun processPurchases(purchasesResult: List<Purchase>) =
            CoroutineScope(Job() + Dispatchers.Main).launch {
                Log.d(TAG, "processPurchases called")

                /* We recheck purchase state here; only purchased items are handed on to be
                 * consumed
                 */
                val validPurchases = HashSet<Purchase>(purchasesResult.size)
                Log.d(TAG, "processPurchases newBatch content " + purchasesResult)

                for (purchase in purchasesResult) {
                    // Pending and other states are dropped. For example, from 3 purchases with one
                    // PENDING, only 2 are consumed.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        validPurchases.add(purchase)
                    }
                }
                handleConsumablePurchasesAsync(validPurchases.toList())
            }

    /**
     * The callback fires only when the count of successful consumes equals list.size. If any
     * consume fails, or the list is empty, the callback is never invoked for this batch.
     */
    internal fun handleConsumablePurchasesAsync(list: List<Purchase>) {
        Log.d(TAG, "handleConsumablePurchasesAsync called")

        // The caller is informed once every purchase of the list has been consumed.
        var newPurchaseList = emptySet<Purchase>()
        for (it in list) {
            Log.d(TAG, "handleConsumablePurchasesAsync foreach it is $it")
            val consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(it.purchaseToken)
                            .build()

            playStoreBillingClient?.consumeAsync(consumeParams) { billingResult, _ ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        /* We'll process one by one. Our logic is when all consumables
                         * are consumed, will inform caller about it and expect a
                         * provisioning action
                         */
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            // Adding to the set a consumed product, making a new set; Set to eliminate duplicates
                            newPurchaseList += it

                            // With a list of 2, the first OK brings the size to 1. The second
                            // brings it to 2 and invokes the callback.
                            if (newPurchaseList.size == list.size) {
                                callback?.invoke(newPurchaseList)
                            }
                        }
                    }
                    else -> {
                        Log.w(TAG, billingResult.debugMessage)
                    }
                }
            }
        }
    }

    fun connectToStore(listener: BillingClientStateListener): Boolean {
        Log.v(TAG, "connectToStore")

        // The client is built once and reused for reconnects until disconnect clears it.
        // setListener(this) routes purchase results to onPurchasesUpdated.
        if (playStoreBillingClient == null) {
            Log.v(TAG, "playStoreBillingClient is null, recreating it.")
            playStoreBillingClient = BillingClient.newBuilder(activity.applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        }

        playStoreBillingClient?.startConnection(listener)
        // Returns true regardless; whether the connection succeeded reaches the caller only
        // through the listener.
        return true
    }

    private fun queryPurchasesAsync() {
        Log.d(TAG, "queryPurchasesAsync called")
        // Only in-app purchases are queried here, subscriptions are not.
        playStoreBillingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) {
            _,
            purchaseList ->
            Log.d(TAG, "queryPurchasesAsync INAPP results: ${purchaseList.size}")
            processPurchases(purchaseList)
        }
    }

    fun disconnect() {
        playStoreBillingClient?.endConnection()
        // Clearing the reference makes the next connectToStore build a new client.
        playStoreBillingClient = null
    }

    /**
     * To be called to begin the process
     */
    fun launchBillingFlow(skuDetails: SkuDetails, callback: (Set<Purchase>) -> Void?) {
        Log.v(TAG, "launchBillingFlow for ${skuDetails.sku}")
        currentSku = skuDetails.sku
        this.callback = callback

        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()

        // The response code is discarded; the purchase outcome arrives later through
        // onPurchasesUpdated.
        playStoreBillingClient?.launchBillingFlow(activity, billingFlowParams)?.responseCode
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
            }
            BillingClient.BillingResponseCode.OK -> {
                // ...probably will have a "list of purchases", some with different states
                // We will filter all incoming purchases
                list?.let { processPurchases(it.toList()) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, billingResult.debugMessage) // cancelled
            }
            // Querying existing purchases sends the owned item through processPurchases, so it is
            // consumed and the stored callback can still fire.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, billingResult.debugMessage)

                /* Query the existing purchases so that the owned item gets processed and
                 * consumed
                 */
                queryPurchasesAsync()
            }
            else -> {
                Log.i(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Only INAPP items are requested, and results go straight to the caller's listener without
     * passing through this class.
     */
    fun querySkuDetailsAsync(skuList: ArrayList<String>, callback: SkuDetailsResponseListener) {
        Log.d(TAG, "querySkuDetailsAsync")

        val skuDetailsParams =
            SkuDetailsParams.newBuilder()
            .setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            .build()

        playStoreBillingClient?.querySkuDetailsAsync(skuDetailsParams, callback)
    }
}
