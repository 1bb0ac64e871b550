/*
 * Hands out one private SharedPreferences file; ShellServiceTest reads and writes the service run
 * type through it.
 */
package com.jallerio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

	private static final String PREFS_NAME = "jallerio_prefs";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
