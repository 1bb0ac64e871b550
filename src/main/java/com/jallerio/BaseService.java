package com.jallerio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * A delegate that ShellService runs; every call does nothing until a subclass overrides it.
 */
public abstract class BaseService {
	protected Context context;

	public BaseService(Context context) {
		this.context = context;
	}

	public void onCreate() {
	}

	public void onDestroy() {
	}

	public void onStartIntent(Intent intent) {
	}

	public void onStartIntentId(Intent intent, int startId) {
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_REDELIVER_INTENT;
	}
}
