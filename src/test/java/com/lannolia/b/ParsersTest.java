/*
 * Checks AdListParser and ConfigParser on JSON strings, including which ads the list parser drops
 * after checking the installed-apps database.
 */
package com.lannolia.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lannolia.c.AdDatabase;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseAdsKeepsAdsWithPackageNotInstalled() throws Exception {
        // Ad 9, with package com.installed, is set to state 1 in zan_push_install.db, which the
        // parser consults.
        AdDatabase installed = AdDatabase.open(context, "zan_push_install.db");
        AdList.AdItem known = new AdList().new AdItem();
        known.id = "9";
        known.packageName = "com.installed";
        installed.insertAd(known);
        HashMap<String, String> state = new HashMap<>();
        state.put("state", "1");
        installed.updateFields("9", state);

        // Of the four ads, ad 2 has no package and ad 3's package is marked installed, so two are
        // kept. count still reports all four, and size comes from the quoted size string.
        AdList list = (AdList) new AdListParser().parseAds(context, "{\"size\":\"7\",\"ads\":["
                + "{\"id\":\"1\",\"name\":\"One\",\"package\":\"com.one\",\"appurl\":\"http://a/1\"},"
                + "{\"id\":\"2\",\"name\":\"No package\"},"
                + "{\"id\":\"3\",\"package\":\"com.installed\"},"
                + "{\"id\":\"4\",\"package\":\"com.four\",\"icon\":\"i.png\",\"bigpic\":\"b.png\"}]}");
        assertEquals(7, list.size);
        assertEquals(4, list.count);
        assertEquals(2, list.items.length);
        assertEquals("One", list.items[0].name);
        assertEquals("http://a/1", list.items[0].appUrl);
        assertEquals("b.png", list.items[1].bigPic);

        // Empty input leaves items null; a size with no ads array gives count 0.
        assertNull(((AdList) new AdListParser().parseAds(context, "")).items);
        assertEquals(0, ((AdList) new AdListParser().parseAds(context, "{\"size\":\"3\"}")).count);
    }

    @Test
    public void parseConfigReadsFieldsBehindByteOrderMark() {
        // The leading byte order mark must be skipped for the fields to parse; tuitype maps to
        // type and time_interval to timeInterval.
        AdConfig config = (AdConfig) new ConfigParser().parseConfig(context,
                "\uFEFF{\"tuitype\":\"2\",\"status\":\"on\",\"time_interval\":\"60\",\"frequency\":\"3\"}");
        assertEquals("2", config.type);
        assertEquals("on", config.status);
        assertEquals("60", config.timeInterval);
        assertEquals("3", config.frequency);

        // Unparseable input still yields an AdConfig, with its fields left null.
        AdConfig empty = (AdConfig) new ConfigParser().parseConfig(context, "not json");
        assertNull(empty.type);
        assertNull(empty.frequency);
    }
}
