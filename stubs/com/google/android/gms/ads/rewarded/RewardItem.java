// Stand-in for the AdMob SDK's RewardItem: the reward of a watched video.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
