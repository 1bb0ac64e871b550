/*
 * Tests AdDatabase: inserting and updating rows by id, looking up by package, choosing the next
 * pending ad, and the click and download counters that background threads increase.
 */
package com.lannolia.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.lannolia.b.AdList;
import com.lannolia.b.AdList.AdItem;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdDatabase database = AdDatabase.open(context, "ads.db");

    private AdItem ad(String id, String packageName) {
        // AdItem is an inner class, so building one needs an AdList instance.
        AdItem item = new AdList().new AdItem();
        item.id = id;
        item.packageName = packageName;
        item.name = "ad " + id;
        return item;
    }

    private void set(String id, String column, String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(column, value);
        database.updateFields(id, fields);
    }

    /**
     * Reads a counter straight from the action table, without going through AdDatabase's own
     * queries.
     */
    private int count(String id, String column) {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM action WHERE id=?", new String[] {id})) {
            cursor.moveToNext();
            return cursor.getInt(0);
        }
    }

    @Test
    public void insertUpdateAndQuery() {
        assertFalse(database.hasAd("1"));
        // insertAd returns 1 for a new id and -1 for an existing one. The repeat still changes the
        // row's package, so a lookup by the old package returns two empty strings.
        assertEquals(1, database.insertAd(ad("1", "com.one")));
        assertTrue(database.hasAd("1"));
        AdItem renamed = ad("1", "com.uno");
        assertEquals(-1, database.insertAd(renamed));
        assertArrayEquals(new String[] {"1", "0"}, database.queryIdAndState("com.uno"));
        assertArrayEquals(new String[] {"", ""}, database.queryIdAndState("com.one"));

        // isInstalled follows the row's state: false at the default 0, true once it is set to 1,
        // and false for a package with no row.
        assertFalse(database.isInstalled("com.uno"));
        set("1", "state", "1");
        assertTrue(database.isInstalled("com.uno"));
        assertFalse(database.isInstalled("com.none"));
    }

    @Test
    public void findPendingAd() {
        database.insertAd(ad("1", "com.one"));
        database.insertAd(ad("2", "com.two"));
        set("1", "dowload_state", "1");
        // With ad 1's dowload_state set to 1, ad 2 is found for -1 and for 2. For 1, the call
        // returns an item whose id is null rather than a null result.
        assertEquals("2", database.findPendingAd(context, false, "-1").id);
        assertEquals("com.two", database.findPendingAd(context, false, "2").packageName);
        assertNull(database.findPendingAd(context, false, "1").id);

        // Once the ad_retry2 preference holds retry 2, only a call with true as the second
        // argument still returns ad 2.
        context.getSharedPreferences("ad_retry2", 0).edit().putInt("retry", 2).commit();
        assertNull(database.findPendingAd(context, false, "2").id);
        assertEquals("2", database.findPendingAd(context, true, "2").id);
    }

    /** The count threads close the shared database when done, so counts are read after they end. */
    private static boolean countThreadsEnded() {
        // Scans every live thread, since AdDatabase starts the count threads itself and does not
        // return them.
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof ClickCountThread || t instanceof DownloadCountThread);
    }

    @Test
    public void eachCountStartAddsOne() throws Exception {
        database.insertAd(ad("5", "com.five"));
        // Waiting after each call lets each counting thread finish before the next one starts, so
        // two clicks and one download leave the counts at 2 and 1.
        database.countClick("5");
        TestServer.await(10, AdDatabaseTest::countThreadsEnded);
        database.countClick("5");
        TestServer.await(10, AdDatabaseTest::countThreadsEnded);
        database.countDownload("5");
        TestServer.await(10, AdDatabaseTest::countThreadsEnded);
        assertEquals(2, count("5", "click"));
        assertEquals(1, count("5", "dowload"));
    }
}
