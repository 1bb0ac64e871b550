/*
 * Sends error and info messages to the Android log only while the shared isDebug flag is true;
 * otherwise each call does nothing.
 */
package com.weibo.tools;

import android.util.Log;

public class MyLogPrinter {

    private static final String DEBUG_TAG = " ";
    /**
     * Starts false, so nothing is logged until a caller sets it.
     */
    public static boolean isDebug = false;

    public static void debugError(String err) {
        if (isDebug)
            Log.e(DEBUG_TAG, err);
    }

    public static void debugError(String TAG, String err) {
        if (isDebug)
            Log.e(TAG, err);
    }

    public static void debugInfo(String err) {
        if (isDebug)
            Log.i(DEBUG_TAG, err);
    }
}
