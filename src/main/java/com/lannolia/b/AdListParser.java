/*
 * Turns a JSON ad response into an AdList that keeps only ads with a non-empty package name that
 * the local ad database does not mark as installed. Each ad is parsed into the slot matching its
 * index, and skipped ads leave null slots. A second pass then compacts the array so it holds only
 * the kept ads, in their original order. The count field still reports how many ads the response
 * held, not how many were kept.
 */
package com.lannolia.b;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lannolia.b.AdList.AdItem;
import com.lannolia.c.AdDatabase;

public class AdListParser {

    public AdListParser() {
    }

    public Object parseAds(Context context, String json) throws JSONException {
        AdList list = new AdList();
        // Null or empty input returns an empty list without any JSON parsing.
        if (json == null || json.length() < 1) {
            return list;
        }
        JSONObject jsonobject = new JSONObject(json);
        JSONArray jsonarray = jsonobject.optJSONArray("ads");
        // A missing or empty "ads" array returns here, before the database is opened.
        if (jsonarray == null || jsonarray.length() == 0) {
            return list;
        }
        AdDatabase databasehelper = AdDatabase.open(context, "zan_push_install.db");
        int l = 0;
        String size = jsonobject.optString("size");
        // A present but non-numeric "size" throws NumberFormatException out of this method.
        if (size != null && !size.equals("")) {
            list.size = Integer.parseInt(size);
        }
        list.count = jsonarray.length();
        list.initItems(jsonarray.length());
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonobject2 = jsonarray.optJSONObject(i);
            AdItem adinfo = list.new AdItem();
            adinfo.id = jsonobject2.optString("id");
            adinfo.name = jsonobject2.optString("name");
            adinfo.icon = jsonobject2.optString("icon");
            adinfo.intro = jsonobject2.optString("intro");
            adinfo.packageName = jsonobject2.optString("package");
            adinfo.appUrl = jsonobject2.optString("appurl");
            adinfo.bigPic = jsonobject2.optString("bigpic");
            // Each isInstalled call opens and closes its own database handle.
            if (adinfo.packageName != null && !adinfo.packageName.equals("") && !databasehelper.isInstalled(adinfo.packageName)) {
                list.items[i] = adinfo;
                l++;
            }
        }

        // Example: three ads where the middle one is installed gives l = 2, so items becomes [ad0,
        // ad2].
        if (l != list.items.length) {
            AdItem[] aadinfo = new AdItem[l];
            l = 0;
            for (int j = 0; j < list.items.length; j++) {
                if (list.items[j] != null) {
                    aadinfo[l] = list.items[j];
                    l++;
                }
            }

            list.items = aadinfo;
        }
        return list;
    }
}
