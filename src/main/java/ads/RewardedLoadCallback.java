/*
 * Stores a loaded rewarded ad in the manager's static field, tells the listener it is ready and
 * attaches the content callback that reports the outcome. No failure handler is overridden, so a
 * failed load leaves rewardedAd unchanged.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final FullScreenContentCallback callback;

    RewardedLoadCallback(FullScreenContentCallback cb) {
        callback = cb;
    }

    @Override
    public void onAdLoaded(RewardedAd loadedAd) {
        Log.v("MyRewardedVideo","onAdLoaded");

        RewardedAdManager.rewardedAd = loadedAd;
        RewardedAdManager.listener.onAdLoaded();
        RewardedAdManager.rewardedAd.setFullScreenContentCallback(callback);
    }
}
