/*
 * Hands the result of an interstitial load to a manager: on success the ad is stored in target and
 * given outer's content callback, and on failure target's ad is cleared.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final InterstitialAdManager outer;
    final InterstitialAdManager target;

    InterstitialLoadCallback(InterstitialAdManager outer, InterstitialAdManager target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.i("MyInterstitial", "onAdLoaded");
        target.ad = interstitialAd;
        // When created by loadAd, outer and target are the same manager; outer supplies the event
        // forwarding.
        target.ad.setFullScreenContentCallback(outer.contentCallback);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("MyInterstitial", loadAdError.getMessage());
        target.ad = null;
    }
}
