/*
 * Each start builds a home-category main intent, launches it from the stored context, and returns
 * the base class's redeliver-intent result.
 */
package com.jallerio;

import android.content.Context;
import android.content.Intent;

/**
 * Brings up the home screen on each start.
 */
public class HomeService extends BaseService {

	public HomeService(Context context) {
		super(context);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// This flag is required to start an activity from a context that is not an Activity.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
		return super.onStartCommand(intent, flags, startId);
	}
}
