// Stand-in for the Realtime Database's object mapper (Firebase is not served here): an object's
// public fields as plain values.
package q7;

import com.google.gson.Gson;

public class a_2 {
    public static Object f(Object value) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), Object.class);
    }
}
