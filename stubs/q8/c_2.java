// Stand-in for Remote Config's ConfigContainer (Firebase is not served here): the key/value pairs
// of one config.
package q8;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class c_2 {
    public static final Date g = new Date(0L);
    public final JSONObject configsJson;
    public final Date fetchTime;

    public c_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization, long templateVersion) throws JSONException {
        this.configsJson = configs;
        this.fetchTime = fetchTime;
    }
}
