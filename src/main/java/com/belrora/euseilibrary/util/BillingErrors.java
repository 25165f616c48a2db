package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Static-only helper, abstract so it is never instantiated. Codes: 2xxx store, 3xxx ranking sync,
 * 4xxx music playback. Any other code shows "unknown error".
 */
abstract public class BillingErrors {
    private static void showToast(Activity context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread. The code is
     * passed to logBillingError before the message is chosen.
     */
    public static void showBillingError(Activity context, int errorId) {
        String errorMsg;

        logBillingError(context, errorId);

        // Every branch assigns errorMsg exactly once, which keeps it effectively final for the
        // lambda below. A new case must do the same.
        switch (errorId) {

            // error on sync user
            case 3001:
                errorMsg = "Error syncing ranking";
                break;

            // Error retrieving all friends for sync
            case 3002:
                errorMsg = "Server Error. Null response for friends";
                break;

            // ########
            // # Shop Store
            // ########
            // connection error level 1
            case 2001:
                errorMsg = "Connection error (1). Try again later";
                break;

            // connection error level 2
            case 2002:
                errorMsg = "Connection error (2). Try again later";
                break;
            // fail fetching the products
            case 2003:
                errorMsg = "Error fetching the products";
                break;
            // fail listing the products
            case 2004:
                errorMsg = "Error listing the products";
                break;

            // wrong response from the store
            case 2005:
                errorMsg = "Wrong response from google server";
                break;
            // error in parsing purchase data
            case 2006:
                errorMsg = "Fail to parse purchased data";
                break;
            // fail to purchase. server error
            case 2007:
                errorMsg = "Fail. Google server error";
                break;
            // fail to purchase. not connected to the store
            case 2008:
                errorMsg = "Fail. Not connected";
                break;

            // RemoteException
            case 2009:
                errorMsg = "Error: RemoteException";
                break;
            // SendIntentException
            case 2010:
                errorMsg = "Error: SendIntentException";
                break;
            // unknown Exception
            case 2011:
                errorMsg = "Error: unknown exception";
                break;
            // not connected
            case 2012:
                errorMsg = "Error: Not connected to the Google Play Store";
                break;

            // connection error level 3
            case 2013:
                errorMsg = "Connection error (3). Try again later";
                break;

            // ########
            // # Media Manager
            // ########
            // error while playing music IOException
            case 4001:
                errorMsg = "Error playing the music. Could not read the file. IOException";
                break;
            // error while playing music java.lang.IllegalStateException
            case 4002:
                errorMsg = "Error playing the music. Could not read the file. IllegalStateException";
                break;
            // error while playing music java.lang.SecurityException
            case 4003:
                errorMsg = "Error playing the music. Could not read the file. SecurityException";
                break;

            // default
            default:
                errorMsg = "unknown error";
                break;
        }

        // roda no ui thread
        context.runOnUiThread(() -> showToast(context, errorMsg));
    }

    public static void logBillingError(Context context, int errorId) {
        Log.e("BillingErrors", "error " + errorId);
    }
}
