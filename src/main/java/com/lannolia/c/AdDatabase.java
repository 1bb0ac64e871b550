/*
 * Keeps one row per ad in the "action" table, holding its install state, download state and
 * counters. Callers use it to filter ads, record new ones and pick one pending download. Every
 * method gets its own database handle, and the query and write paths close it, or the helper,
 * before returning. The click and download counters are raised on separate threads through
 * updateFields.
 */
package com.lannolia.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import com.lannolia.b.AdList;
import com.lannolia.b.AdList.AdItem;

/**
 * SQLite helper for one table, "action", which holds each ad's package, install state, view,
 * click and download counts and download state.
 */
public class AdDatabase extends SQLiteOpenHelper {
    
    /**
     * The version argument is not used; both constructors pass DATABASE_VERSION (1) to
     * SQLiteOpenHelper.
     */
    public static AdDatabase open(Context context, String dbPath){
        return new  AdDatabase(context, dbPath, 2);
    }
    public AdDatabase(Context context, String dbPath, int version) {
        this(context, dbPath, null, DATABASE_VERSION);
    }

    public AdDatabase(Context context, String dbPath, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, dbPath, factory, DATABASE_VERSION);
    }

    private static final int DATABASE_VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        // The column names, including "dowload" and "dowload_state", must match the strings used
        // by the other methods and the count threads.
        sqlitedatabase.execSQL("create table action"
                + "(id int,package varchar(30),state varchar(2),view int,click int,title varchar(20),url varchar(100),dowload_state varchar(2),icon varchar(100),dowload int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
    }

    /**
     * Returns {id, state} of the first row whose package matches packageName, or {"", ""} if none
     * matches. Because LIKE is used, '%' and '_' in packageName act as wildcards.
     */
    public String[] queryIdAndState(String packageName) {
        // Stays {"", ""} when no row matches.
        String result[] = {
                "", ""
        };
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("action", new String[] {
                "id", "package", "state", "view", "click", "icon"
        }, "package like ?", new String[] {
            packageName
        }, null, null, null);
        // Both branches close the cursor, the helper and the handle before returning.
        if (!cursor.moveToNext()) {
            cursor.close();
            close();
            sqlitedatabase.close();
        } else {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            cursor.getString(cursor.getColumnIndex("package"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            result[0] = id;
            result[1] = state;
            cursor.close();
            close();
            sqlitedatabase.close();
        }
        return result;
    }

    public boolean isInstalled(String packageName) {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("action", new String[] {
                "id", "package", "state"
        }, "package like ?", new String[] {
            packageName
        }, null, null, null);
        if (!cursor.moveToNext()) {
            cursor.close();
            close();
            sqlitedatabase.close();
            return false;
        }
        String state = cursor.getString(cursor.getColumnIndex("state"));
        // Only the first matching row is checked; a state of "1" means installed, and a null or
        // any other value gives false.
        boolean flag = state != null && state.equals("1");
        cursor.close();
        close();
        sqlitedatabase.close();
        
        return flag;
    }

    public int insertAd(AdItem adinfo) {
        int i = 0;
        // Returns -1 when an existing row was updated; otherwise returns the new row id, or -1 if
        // the insert fails, so -1 alone does not tell which case happened.
        if (hasAd(adinfo.id)) {
            updateAd(adinfo);
            i = -1;
        } else {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("id", adinfo.id);
            contentvalues.put("package", adinfo.packageName);
            contentvalues.put("title", adinfo.name);
            contentvalues.put("url", adinfo.appUrl);
            // New rows start with download state, install state, view and click all "0", and the
            // "dowload" counter is left unset.
            contentvalues.put("dowload_state", "0");
            contentvalues.put("state", "0");
            contentvalues.put("view", "0");
            contentvalues.put("click", "0");
            contentvalues.put("icon", adinfo.icon);
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            i = (int) sqlitedatabase.insert("action", null, contentvalues);
            close();
            sqlitedatabase.close();
        }
        return i;
    }

    /**
     * Resets dowload_state to "0", which makes the ad eligible for findPendingAd again; state,
     * view and click are left unchanged.
     */
    public void updateAd(AdItem adinfo) {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("dowload_state", "0");
        contentvalues.put("package", adinfo.packageName);
        contentvalues.put("title", adinfo.name);
        contentvalues.put("url", adinfo.appUrl);
        contentvalues.put("icon", adinfo.icon);
        sqlitedatabase.update("action", contentvalues, "id=?", new String[] {
                adinfo.id
        });
        sqlitedatabase.close();
    }

    public boolean hasAd(String id) {
        boolean flag;
        SQLiteDatabase localSQLiteDatabase;
        Cursor localCursor;
        String s1;
        flag = false;
        localSQLiteDatabase = getReadableDatabase();
        localCursor = localSQLiteDatabase.rawQuery("SELECT id FROM action WHERE id=?",
                new String[] {
                        id
                });
        // Returns true only when a row with this id exists and its id value is not null.
        if (localCursor.moveToNext()) {
             s1 = localCursor.getString(localCursor.getColumnIndex("id"));
        	int i = localCursor.getColumnIndex("package");
        	if (i > -1) {
        		localCursor.getString(i);
        	}
            localCursor.close();
            close();
            if (s1 != null) {
            	flag = true;
            }
        } else {
            localCursor.close();
            close();
        }
        return flag;
    }

    /**
     * Keys are trimmed and used as column names; each value is then looked up under its trimmed
     * key.
     */
    public void updateFields(String id, HashMap<String, String> fields) {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        for (String key : fields.keySet()) {
            String column = key.trim();
            contentvalues.put(column, fields.get(column));
        }

        // If no row has this id, nothing is changed.
        sqlitedatabase.update("action", contentvalues, "id=?", new String[] {
                id
        });
        sqlitedatabase.close();
    }

    public void countClick(String adId) {
        // Returns at once; the increment happens later on a new thread.
        new ClickCountThread(this, adId).start();
    }

    public void countDownload(String adId) {
        new DownloadCountThread(this, adId).start();
    }

    /**
     * With s equal to "-1", returns the first row with dowload_state "0" and a non-empty id.
     * Otherwise only the row whose id equals s is taken, and only if flag is set or that ad's
     * "retry" count in the "ad_retry"+id preferences is below 2. Example: a retry count of 2 with
     * flag false skips the row. When nothing qualifies, returns a blank AdItem with no fields
     * read.
     */
    public AdItem findPendingAd(Context context, boolean flag, String s) {
        AdList adlist = new AdList();
        AdItem adinfo = adlist.new AdItem();
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("action", new String[] {
                "id", "package", "dowload_state", "title", "url", "icon"
        }, "dowload_state=?", new String[] {
            "0"
        }, null, null, null);
        String s1;
        while (cursor.moveToNext()) {
            s1 = cursor.getString(cursor.getColumnIndex("id"));
            if (s1 == null || s1.equals("")) {
                continue;
            }
            if (s.equals("-1")) {
                readRow(adinfo, cursor, sqlitedatabase);
                return adinfo;
            }
            if (!s.equals(s1)) {
                continue;
            }
            int i = context.getSharedPreferences("ad_retry" + s1, Context.MODE_PRIVATE)
                    .getInt("retry", 0);
            if (flag || i < 2) {
                readRow(adinfo, cursor, sqlitedatabase);
                return adinfo;
            }
        }

        cursor.close();
        sqlitedatabase.close();
        return adinfo;
    }

    /**
     * Closes the cursor and the handle, so callers must return right after calling it.
     */
    private void readRow(AdItem adinfo, Cursor cursor, SQLiteDatabase sqlitedatabase) {
        adinfo.id = cursor.getString(cursor.getColumnIndex("id"));
        adinfo.packageName = cursor.getString(cursor.getColumnIndex("package"));
        adinfo.name = cursor.getString(cursor.getColumnIndex("title"));
        adinfo.appUrl = cursor.getString(cursor.getColumnIndex("url"));
        adinfo.downloadState = cursor.getString(cursor.getColumnIndex("dowload_state"));
        adinfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
        cursor.close();
        sqlitedatabase.close();
    }
}
