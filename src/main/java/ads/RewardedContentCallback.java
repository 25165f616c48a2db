/*
 * Reports how a rewarded ad ended: dismissal calls onRewardEarned or onRewardMissed depending on
 * rewarded, and a failed show reports missed. Both paths clear rewardedAd so a new load can start.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedContentCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.v("MyRewardedVideo", "onAdDismissedFullScreenContent");
        RewardedAdManager.rewardedAd = null;

        if (RewardedAdManager.rewarded) {
            RewardedAdManager.listener.onRewardEarned();
        } else {
            RewardedAdManager.listener.onRewardMissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.listener.onRewardMissed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.v("MyRewardedVideo", "onAdShowedFullScreenContent");
        // Cleared as the ad starts, so a reward from an earlier ad cannot carry over to this ad's
        // dismissal.
        RewardedAdManager.rewarded = false;
    }
}
