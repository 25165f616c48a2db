package com.belrora.euseilibrary.activities;

import ads.RewardedAdManager;

import store.StoreActivity;

import android.os.Bundle;

import com.belrora.euseilibrary.util.MyCallbacks;

public class AppActivity extends StoreActivity {

    // Events
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns here and skips every init below, so MyCallbacks keeps the
        // context of the first activity it was given.
        if (!isTaskRoot()) {
            return;
        }

        // remove o efeito multitouch dos botões
        if (getGLSurfaceView() != null) {
            getGLSurfaceView().setMultipleTouchEnabled(false);
        }

        // inicia o destinador de eventos
        MyCallbacks.init(this);

        // anúncios de vídeo premiado
        RewardedAdManager.init(this, MyCallbacks.rewardedVideoCallback);

        // intersticial de anúncio
        initInterstitial(3);

        // inicia com o idioma configurado
        MyCallbacks.inner_callbackSetLanguage();
    }


}
