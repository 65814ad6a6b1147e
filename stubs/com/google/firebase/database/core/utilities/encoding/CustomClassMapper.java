// Stand-in for the Realtime Database's object mapper (Firebase is not served here): an object's
// public fields as plain values.
package com.google.firebase.database.core.utilities.encoding;

import com.google.gson.Gson;

public class CustomClassMapper {
    public static Object convertToPlainJavaTypes(Object value) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), Object.class);
    }
}
