// Stand-in for the AdMob SDK's full-screen ads: a blank ad that, when shown, reports shown and,
// right after, dismissed (the shared part of InterstitialAd and RewardedAd here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports shown, then runs between (the reward, if any), then reports dismissed. */
    protected void present(Runnable between) {
        FullScreenContentCallback cb = callback;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
        }
        between.run();
        if (cb != null) {
            cb.onAdDismissedFullScreenContent();
        }
    }

    /** Answers a load on the main thread, as the ad service does. */
    protected static void answerOnMainThread(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
