/*
 * Forwards straight to AppActivity and finishes itself, so the splash never stays in the back
 * stack; asset lookups go through the activity's resources.
 */
package com.belrora.euseilibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

public class SplashActivity extends Activity {
    /*******************
     *     Activity    *
     ******************/

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent main = new Intent(this, AppActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
        // Finishing right after startActivity means Back from AppActivity does not return to this
        // screen.
        finish();

    }

}
