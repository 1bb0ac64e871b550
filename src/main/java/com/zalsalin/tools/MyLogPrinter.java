/*
 * Static debug logging helpers that pass messages to Android's Log only while the shared isDebug
 * flag is set.
 */
package com.zalsalin.tools;

import android.util.Log;

public class MyLogPrinter {
	/**
	 * Defaults to false, so nothing is logged until a caller sets it.
	 */
	public static boolean isDebug = false;
	private static final String DEBUG_TAG = " ";

	public static void debugError(String debugLog){
		if(isDebug){
			Log.e(DEBUG_TAG, debugLog); 
		}
	}
	
	public static void debugError(String TAG, String debugLog){
		if(isDebug){
			Log.e(TAG, debugLog); 
		}
	}
	
	public static void debugInfo(String debugLog){
		if(isDebug){Log.i(DEBUG_TAG, debugLog );}
	}
}
