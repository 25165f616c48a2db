/*
 * Shows an interstitial ad once every N calls to maybeShowAd. Each call counts, starts SDK
 * initialization and, when no ad is held, posts a load to the UI thread. The load callback stores
 * the ad in the ad field and attaches contentCallback, which forwards events to userCallback and
 * clears ad after a show, a failure or a dismissal. Because loading and showing are posted to the
 * UI thread, a call can only show an ad that finished loading after an earlier call.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdManager {

    /**
     * Number of counted calls between shows; with 3, the third counted call shows an ad if one is
     * loaded.
     */
    private final int frequency;
    private int counter = 0;

    private final Activity activity;

    /**
     * Package-visible so the load callback can set it; null means nothing is loaded or the last ad
     * was already used.
     */
    InterstitialAd ad;

    private FullScreenContentCallback userCallback = null;

    public InterstitialAdManager(Activity context, int playOnceEvery) {
        activity = context;
        frequency = playOnceEvery;
    }

    private String getAdUnitId() {
        var packageName = activity.getPackageName();
        // The ad unit id comes from a string resource named admob_fullscreen_id in the app's own
        // package.
        int resId = activity.getResources().getIdentifier("admob_fullscreen_id", "string", packageName);
        return activity.getString(resId);
    }

    private void initializeAds() {
        MobileAds.initialize(activity);
    }

    private void loadAd(InterstitialAdManager target) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // This manager is passed as both the callback source and the target that receives the
        // loaded ad.
        InterstitialAd.load(activity, getAdUnitId(), adRequest, new InterstitialLoadCallback(this, target));
    }

    private void showAd () {
        ad.show(activity);
    }

    final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad was dismissed.");
            if (userCallback != null) {
                userCallback.onAdDismissedFullScreenContent();
            }

            ad = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("TAG", "The ad failed to show.");
            if (userCallback != null) {
                userCallback.onAdFailedToShowFullScreenContent(adError);
            }

            ad = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("TAG", "The ad was shown.");
            if (userCallback != null) {
                userCallback.onAdShowedFullScreenContent();
            }

            // Cleared on show as well, so the next maybeShowAd starts a fresh load.
            ad = null;
        }
    };

    public boolean maybeShowAd () {
        if (DeviceUtils.hasEnoughMemory(activity) == false) return false;

        // Counted only after the memory check, so low-memory calls do not move toward a show.
        counter++;

        activity.runOnUiThread(() -> {
            initializeAds();
        });

        if (ad == null) {
            activity.runOnUiThread(() -> {
                loadAd(this);
            });
        }

        // The counter keeps rising while no ad is loaded; with frequency 3, calls 1 to 3 without
        // an ad leave it at 3, and call 4 with a loaded ad shows it and resets to 0.
        if (ad != null && counter >= frequency) {
            counter = 0;
            activity.runOnUiThread(() -> {
                showAd();
            });
            return true;
        }

        return false;
    }

}
