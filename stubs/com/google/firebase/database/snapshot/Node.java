// Stand-in for the Realtime Database's Node (Firebase is not served here): a JSON value.
package com.google.firebase.database.snapshot;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class Node {
    public final JsonElement json;

    public Node(JsonElement json) {
        this.json = json == null ? JsonNull.INSTANCE : json;
    }

    /** The value as plain Java: a String, Number, Boolean, Map or List. */
    public Object getValue() {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return json.getAsString();
        return new com.google.gson.Gson().fromJson(json, Object.class);
    }
}
