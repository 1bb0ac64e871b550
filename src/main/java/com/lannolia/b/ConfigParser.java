/*
 * Reads the four push settings from a JSON config string into an AdConfig, and never throws.
 */
package com.lannolia.b;

import android.content.Context;

import org.json.JSONObject;

public class ConfigParser {

    public ConfigParser() {
    }

    public Object parseConfig(Context context, String json) {
        AdConfig adconfig = new AdConfig();
        try {
            // Strips a leading byte-order mark, which JSONObject would otherwise reject.
            if (json != null && json.startsWith("\uFEFF")) {
                json = json.substring(1);
            }
            JSONObject jsonobject = new JSONObject(json);
            adconfig.type = jsonobject.optString("tuitype");
            adconfig.status = jsonobject.optString("status");
            adconfig.timeInterval = jsonobject.optString("time_interval");
            adconfig.frequency = jsonobject.optString("frequency");
            return adconfig;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return adconfig;
    }
}
