// Stand-in for Remote Config's ConfigContainer (Firebase is not served here): the key/value pairs
// of one config.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class ConfigContainer {
    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);
    public final JSONObject configsJson;
    public final Date fetchTime;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization, long templateVersion) throws JSONException {
        this.configsJson = configs;
        this.fetchTime = fetchTime;
    }
}
