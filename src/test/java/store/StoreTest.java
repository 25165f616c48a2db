/*
 * Tests buying credits through MyCallbacks against BillingClient's static test store, which
 * resetStatics empties before each test. A listing finds only products added with addProduct, and
 * a purchase flow is paid only after payNextPurchase. Replies come as posted main-looper tasks, so
 * the tests idle the looper or await the recorded callbacks before checking credits, toasts and
 * logs.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.belrora.euseilibrary.util.BillingErrors;
import com.belrora.euseilibrary.util.MyCallbacks;
import com.belrora.euseilibrary.util.ShadowMyCallbacks;
import com.belrora.euseilibrary.util.ShadowMyCallbacks.Call;

import org.cocos2dx.lib.BillingUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quiz.GameTest;

/** The store through the billing stand-in. */
public class StoreTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    private static List<Call> stockAndList() {
        BillingClient.addProduct(new SkuDetails("101_30creditos", "30 créditos (Quiz)", "R$ 4,99"));
        BillingClient.addProduct(new SkuDetails("201_60creditos", "60 créditos (Quiz)", "R$ 8,99"));
        BillingClient.addProduct(new SkuDetails("301_120creditos", "120 créditos (Quiz 2)", "R$ 14,99"));
        MyCallbacks.getAllProducts();
        // There are three products, so three callbackGetAllProducts calls are awaited before the
        // list is read.
        ShadowMyCallbacks.await("callbackGetAllProducts", 3);
        return ShadowMyCallbacks.calls("callbackGetAllProducts");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void getAllProductsSendsEachProductOnTheUiThread() {
        List<Call> products = stockAndList();
        // Each call carries the product's position, its credit amount as text and its price.
        assertEquals(Arrays.asList(0, "30", "R$ 4,99"), Arrays.asList(products.get(0).args));
        assertEquals(Arrays.asList(1, "60", "R$ 8,99"), Arrays.asList(products.get(1).args));
        assertEquals(Arrays.asList(2, "120", "R$ 14,99"), Arrays.asList(products.get(2).args));
        assertEquals(Looper.getMainLooper().getThread().getName(), products.get(0).thread);
    }

    @Test
    public void anEmptyCatalogueSendsNothing() {
        MyCallbacks.getAllProducts();
        // With nothing added, the lookup finds no product, and no callback follows even after a
        // second of idling.
        idle(1000);
        assertTrue(ShadowMyCallbacks.calls("callbackGetAllProducts").isEmpty());
    }

    @Test
    public void aPaidPurchaseGrantsItsCreditsAndGoesHome() throws Exception {
        stockAndList();
        BillingClient.payNextPurchase();
        MyCallbacks.buyProduct(1);
        ShadowMyCallbacks.await("callbackShowHomeScreen");
        // Index 1 is the 60-credit product, so credits go from 30 to 90. Afterwards BillingUtils
        // has cleared its client field, which is read here by reflection.
        assertEquals(90, queryInt("SELECT credits FROM user"));
        Field client = BillingUtils.class.getDeclaredField("playStoreBillingClient");
        client.setAccessible(true);
        assertNull(client.get(BillingUtils.Companion.getINSTANCE()));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("buy_product")));
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() {
        stockAndList();
        // Without payNextPurchase the flow answers USER_CANCELED, so credits stay at 30 and no
        // home screen comes, yet the buy_product event is still logged.
        MyCallbacks.buyProduct(2);
        idle(1000);
        assertEquals(30, queryInt("SELECT credits FROM user"));
        assertTrue(ShadowMyCallbacks.calls("callbackShowHomeScreen").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("buy_product")));
    }

    @Test
    public void aPurchaseIsGrantedOnlyOnceTheStoreConsumedIt() {
        stockAndList();
        MyCallbacks.buyProduct(0);  // unpaid, but the flow is now waiting for its purchase
        idle(1000);
        List<Purchase> notHeld = new ArrayList<>();
        notHeld.add(new Purchase("101_30creditos", "not-from-the-store", Purchase.PurchaseState.PURCHASED));
        // The listener gets a purchase whose token the store never issued. Consuming that token
        // answers ITEM_NOT_OWNED, so no credits are added.
        BillingUtils.Companion.getINSTANCE().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), notHeld);
        idle(1000);
        assertEquals(30, queryInt("SELECT credits FROM user"));
        assertTrue(ShadowMyCallbacks.calls("callbackShowHomeScreen").isEmpty());
    }

    @Test
    public void billingErrorsShowTheirMessageAndLogTheCode() {
        BillingErrors.showBillingError(activity, 2008);
        // idle(0) runs the tasks already posted for the toast and the log without moving the
        // clock.
        idle(0);
        assertEquals("Fail. Not connected", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("BillingErrors").stream().anyMatch(l -> l.msg.contains("2008")));
        // A code with no known message falls back to "unknown error".
        BillingErrors.showBillingError(activity, 1234);
        idle(0);
        assertEquals("unknown error", ShadowToast.getTextOfLatestToast());
    }
}
