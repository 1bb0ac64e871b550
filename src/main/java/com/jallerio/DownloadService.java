package com.jallerio;

import android.content.Context;
import android.content.Intent;

import com.lannolia.c.Utils;

/**
 * Downloads the URL that the start intent carries as its data.
 */
public class DownloadService extends BaseService {

	public DownloadService(Context context) {
		super(context);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.download(context, intent.getDataString());
		return super.onStartCommand(intent, flags, startId);
	}
}
