/*
 * Loads and shows one rewarded ad at a time, using static state shared with the load and content
 * callbacks. init stores the listener and a singleton, then a background task initializes the SDK
 * and requests a load. The load callback fills rewardedAd and notifies the listener, and playVideo
 * shows it on the UI thread. The reward callback sets rewarded, which the content callback reads
 * on dismissal to report earned or missed, then clears rewardedAd so checkForVideo can load again.
 */
package ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdManager {

    public interface RewardedAdListener {
        void onAdLoaded();
        void onRewardEarned();
        void onRewardMissed();
    }

    /**
     * Null means none is loaded, or the last one was shown or failed to show.
     */
    static RewardedAd rewardedAd;
    static RewardedAdListener listener;
    /**
     * Reset when an ad starts showing and set when the user earns the reward.
     */
    static boolean rewarded;

    private RewardedAdManager (RewardedAdListener l) {
        // The listener is static, so a later init replaces the one every callback uses.
        listener = l;
    }

    public static void checkForVideo (Activity activity) {
        Log.v("MyRewardedVideo", "checkForVideo");

        // On low memory no load is requested.
        if (DeviceUtils.hasEnoughMemory(activity) == false) return;

        activity.runOnUiThread(() -> {
            loadRewardedAd(activity);
        });
    }

    private static RewardedAdManager instance;

    public static RewardedAdManager getInstance() {
        return instance;
    }

    public static RewardedAdManager init(Activity activity, RewardedAdListener l) {
        Log.v("MyRewardedVideo", "init");

        instance = new RewardedAdManager(l);

        // doInBackground runs off the UI thread; checkForVideo then posts the load back to the UI
        // thread.
        new RewardedInitTask().execute(activity);

        return instance;
    }

    private static class RewardedInitTask extends AsyncTask<Activity, Void, Void> {
        protected Void doInBackground(Activity... activities) {
            Log.v("MyRewardedVideo", "doInBackground");
            Activity activity = activities[0];

            try {
                MobileAds.initialize(activity);
            } catch (Exception e) {
                Log.e("MyRewardedVideo", "This could be a error to be ignored. The Admob SDK could be already initialized by the MyAdvertisement class");
            }

            checkForVideo(activity);

            return null;
        }
    }

    private static void loadRewardedAd(Activity activity) {

        try {
            // rewardedAd stays null until a load succeeds, so each call made before then starts
            // its own request.
            if (rewardedAd == null) {
                var packageName = activity.getPackageName();
                // The ad unit id comes from a string resource named admob_rewarded_id in the app's
                // package.
                int resId = activity.getResources().getIdentifier("admob_rewarded_id", "string", packageName);
                String adUnitId = activity.getString(resId);
                RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                        new RewardedLoadCallback(new RewardedContentCallback()));
            }
        } catch (Exception e) {
            Log.e("MyRewardedVideo", e.getMessage() != null ? e.getMessage() : "");
        }
    }

    private static void onRewarded(RewardItem reward) {
        Log.v("MyRewardedVideo", "onRewarded");
        rewarded = true;
    }

    private static void showRewardedAd(Activity activity) {
        // With no loaded ad nothing is shown and no listener method is called.
        if (rewardedAd != null) {
            try {
                rewardedAd.show(activity, RewardedAdManager::onRewarded);
            } catch (Exception e) {
                Log.e("MyRewardedVideo", e.getMessage() != null ? e.getMessage() : "");
            }
        }
    }

    public void playVideo (Activity activity) {
        Log.v("MyRewardedVideo", "playVideo");

        activity.runOnUiThread(() -> {
            showRewardedAd(activity);
        });
    }

    public void skipVideo () {
        // Only logs; it changes no state.
        Log.v("MyRewardedVideo", "skipVideo");
    }
}
