// Stand-in for the AdMob SDK's banner view: a loaded banner is a plain grey strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // every unit gets the same blank banner here
    }

    public void loadAd(AdRequest request) {
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setMinimumWidth((int) (320 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.GRAY);
    }
}
