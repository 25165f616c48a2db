/*
 * Drives the ad paths through MyCallbacks after launching the game. Rewarded videos are checked
 * through the calls the game records, interstitials are counted from log lines, and the banner is
 * found as the last child of the content view. Credits are read from the user table, which starts
 * at 30.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belrora.euseilibrary.util.MyCallbacks;
import com.belrora.euseilibrary.util.ShadowMyCallbacks;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import quiz.GameTest;

/** Rewarded video, interstitial and banner through the ads stand-in. */
public class AdsTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    /**
     * Idles the main looper first so that queued show work runs, then counts the log lines saying
     * an ad was shown.
     */
    private static long shownInterstitials() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("The ad was shown.")).count();
    }

    private static long loadedInterstitials() {
        return ShadowLog.getLogsForTag("MyInterstitial").stream().filter(l -> l.msg.equals("onAdLoaded")).count();
    }

    @Test
    public void checkForRewardedVideoTellsTheGameOnceAnAdIsLoaded() {
        MyCallbacks.checkForRewardedVideo();
        ShadowMyCallbacks.await("callbackHasRewardedVideo");
    }

    @Test
    public void aWatchedVideoGivesFiveCreditsThenResetsThePlayScene() {
        // A video must be loaded before it can be played, so this waits for the game to hear of
        // one.
        ShadowMyCallbacks.await("callbackHasRewardedVideo");
        MyCallbacks.playRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // The starting 30 credits plus 5 for the watched video give 35.
        assertEquals(35, queryInt("SELECT credits FROM user"));
        // The scene reset is delayed: it arrives only after the main clock moves 500 ms.
        assertTrue(ShadowMyCallbacks.calls("callbackResetPlayScene").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowMyCallbacks.await("callbackResetPlayScene");

        // Skipping afterwards grants nothing, so credits stay at 35.
        MyCallbacks.skipRewardedVideo();
        assertEquals(35, queryInt("SELECT credits FROM user"));
    }

    @Test
    public void aVideoDismissedWithoutItsRewardGrantsNothing() {
        ShadowMyCallbacks.await("callbackHasRewardedVideo");
        // Calls the content callback directly, showing and then dismissing with no reward earned;
        // even a second later, no credits are added and no reset is sent.
        RewardedContentCallback callback = new RewardedContentCallback();
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30, queryInt("SELECT credits FROM user"));
        assertTrue(ShadowMyCallbacks.calls("callbackResetPlayScene").isEmpty());
    }

    @Test
    public void aVideoThatFailsToShowIsDroppedSoANewOneLoads() {
        ShadowMyCallbacks.await("callbackHasRewardedVideo");
        // A show failure drops the loaded video, so a second check loads another one and the game
        // hears of a video a second time.
        new RewardedContentCallback().onAdFailedToShowFullScreenContent(new AdError("not in the foreground"));
        MyCallbacks.checkForRewardedVideo();
        ShadowMyCallbacks.await("callbackHasRewardedVideo", 2);
        assertEquals(30, queryInt("SELECT credits FROM user"));
    }

    @Test
    public void theInterstitialShowsOnEveryThirdTry() {
        // Answers and skips count as tries unless skipAd is true. Tries 1 (answer) and 2 (skip)
        // show nothing, the skipAd answer is not counted, and try 3 shows the first ad. Tries 4
        // and 5 show nothing, and try 6 shows the second.
        MyCallbacks.answer("correct", 131, 0, 30, false);
        assertEquals(0, shownInterstitials());
        MyCallbacks.skipIcon(212, 0, 31);
        assertEquals(0, shownInterstitials());
        MyCallbacks.answer("wrong", 301, 0, 31, true);  // skipAd: not a try
        assertEquals(0, shownInterstitials());
        MyCallbacks.answer("wrong", 301, 0, 31, false);
        assertEquals(1, shownInterstitials());

        for (int i = 0; i < 2; i++) {
            MyCallbacks.answer("wrong", 301, 0, 31, false);
            assertEquals(1, shownInterstitials());
        }
        MyCallbacks.answer("wrong", 301, 0, 31, false);
        assertEquals(2, shownInterstitials());
    }

    @Test
    public void noInterstitialIsLoadedOrShownWithLowMemory() {
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        // Reports low memory to the activity manager; four answers then neither load nor show an
        // interstitial.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        for (int i = 0; i < 4; i++) {
            MyCallbacks.answer("wrong", 131, 0, 30, false);
        }
        assertEquals(0, shownInterstitials());
        assertEquals(0, loadedInterstitials());
    }

    @Test
    public void showAndHideBanner() {
        MyCallbacks.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added to the content view on first show, so it is the content's last
        // child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        MyCallbacks.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
