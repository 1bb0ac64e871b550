package com.lannolia.c;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * 增加广告下载数
 */
class DownloadCountThread extends Thread {
	private final String adId;
	final AdDatabase database;

	DownloadCountThread(AdDatabase databasehelper, String s) {
		super();
		database = databasehelper;
		adId = s;
	}

	/**
	 * Adds one to the "dowload" column of row adId. If no row has that id, nothing changes.
	 * Count threads on the same database run one at a time.
	 */
	public void run() {
		// One count at a time on this database, so that two counts at once lose neither and
		// neither closes the database under the other.
		synchronized (database) {
			SQLiteDatabase sqlitedatabase = database.getReadableDatabase();
			int i;
			Cursor cursor = sqlitedatabase.query("action", new String[] {
					"id", "dowload"
			}, "id=?", new String[] {
				adId
			}, null, null, null);
			if (cursor.moveToNext()) {
				i = cursor.getInt(cursor.getColumnIndex("dowload"));
				HashMap<String, String> hashmap = new HashMap<>();
				hashmap.put("dowload", String.valueOf(i + 1));
				database.updateFields(adId, hashmap);
			}
			cursor.close();
		}
	}
}
