/*
 * Android service that forwards its lifecycle callbacks to a delegate chosen by the
 * "service_run_type" preference: empty or "down" gives a DownloadService, "home" a HomeService.
 * createServiec picks or keeps curService, caches it by type and calls its onCreate; later
 * callbacks look up the delegate for the cached type. setActivity must set the context first,
 * since preference reads and delegates use it.
 */
package com.jallerio.shell;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.jallerio.util.AppPrefs;
import com.jallerio.BaseService;
import com.jallerio.DownloadService;
import com.jallerio.HomeService;

import java.util.HashMap;

public class ShellService extends Service {
	/**
	 * While true, superclass callbacks are skipped and onStartCommand returns
	 * START_REDELIVER_INTENT when no delegate matches.
	 */
	private boolean isPlug_in = true;
	private Context context;
	private BaseService curService;
	private String type;
	/**
	 * Delegates keyed by run type; a key is filled only once, so a newer delegate never replaces
	 * it.
	 */
	private HashMap<String, BaseService> serviecs = new HashMap<>();

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		if (!isPlug_in)
			super.onCreate();

		createServiec();
	}

	public void onDestroy() {
		if (!isPlug_in)
			super.onDestroy();

		SharedPreferences preferences = AppPrefs.getPreferences(context);
		if (serviecs.get(type) != null)
			serviecs.get(type).onDestroy();

		// The stored type may differ from the cached one; that delegate is destroyed too unless it
		// was just destroyed above.
		String type = preferences.getString("service_run_type", "");
		if (!type.equals(this.type))
			if (serviecs.get(type) != null)
				serviecs.get(type).onDestroy();

		// With the type cleared, the next create picks the download delegate.
		preferences.edit().putString("service_run_type", "").commit();
	}

	protected void onHandleIntent(Intent intent) {
		if (serviecs.get(type) != null)
			serviecs.get(type).onStartIntent(intent);
	}

	public void onStart(Intent intent, int startId) {
		if (!isPlug_in)
			super.onStart(intent, startId);

		if (serviecs.get(type) != null)
			serviecs.get(type).onStartIntentId(intent, startId);

	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A redelivered intent, with or without retry, while running as "float" goes to a "down"
		// delegate, created on demand, before normal dispatch.
		if (flags == START_FLAG_REDELIVERY || flags == (START_FLAG_REDELIVERY | START_FLAG_RETRY)) {
			if (type.equals("float")) {
				if (serviecs.get("down") == null) {
					serviecs.put("down", new DownloadService(context));
				}
				serviecs.get("down").onStartCommand(intent,
						flags, startId);
			}
		}
		// Re-reads the preference on every start command, so a changed type switches delegates and
		// the current delegate's onCreate runs again.
		createServiec();
		if (serviecs.get(type) != null)
			return serviecs.get(type).onStartCommand(intent, flags, startId);
		else if (!isPlug_in)
			return super.onStartCommand(intent, flags, startId);

		return START_REDELIVER_INTENT;
	}

	private void createServiec() {
		type = AppPrefs.getPreferences(context).getString("service_run_type", "");
		if (type == null || type.equals("")) {
			if (curService == null || curService instanceof DownloadService == false)
				curService = new DownloadService(context);

		} else {
			if (type.equals("down")) {
				if (curService == null
						|| curService instanceof DownloadService == false)
					curService = new DownloadService(context);
			} else if (type.equals("home")) {
				if (curService == null
						|| curService instanceof HomeService == false)
					curService = new HomeService(context);
			} else if (type.equals("float")) {
			}

		}

		// "float" or an unknown type on the first create leaves no delegate to run.
		if (curService == null)
			return;
		if (!serviecs.containsKey(type))
			serviecs.put(type, curService);
		curService.onCreate();
	}

	public void setActivity(Context context) {
		lifeCycleMethod("setActivity..." + context);
		this.context = context;
	}

	private void lifeCycleMethod(String msg) {
		Log.d("ShellService", msg);
	}

}
