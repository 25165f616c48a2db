package org.cocos2dx.lib;

import ads.InterstitialAdManager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The game's activity on the engine: the interstitial that the game tries after each answer and
 * the banner it shows and hides.
 */
public abstract class BelroraActivity extends Cocos2dxActivity {

    private InterstitialAdManager interstitial;
    private AdView banner;

    public void initInterstitial(int playOnceEvery) {
        interstitial = new InterstitialAdManager(this, playOnceEvery);
    }

    public void tryToShowInterstitial() {
        interstitial.maybeShowAd();
    }

    public void showBanner() {
        runOnUiThread(() -> getBanner().setVisibility(View.VISIBLE));
    }

    public void hideBanner() {
        runOnUiThread(() -> getBanner().setVisibility(View.GONE));
    }

    /** The banner at the bottom of the screen, made and loaded on first use. */
    private AdView getBanner() {
        if (banner == null) {
            banner = new AdView(this);
            banner.setAdUnitId(getString(getResources().getIdentifier("admob_banner_id", "string", getPackageName())));
            addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            banner.loadAd(new AdRequest.Builder().build());
        }
        return banner;
    }
}
