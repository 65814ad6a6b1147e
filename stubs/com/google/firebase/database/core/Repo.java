// Stand-in for the Firebase Realtime Database client (not served here): the tree is a JSON file,
// the one named by the system property "storymaker.database", else database.json in the app's
// files dir. A string value "file:<relative path>" names a file beside that JSON file, served by
// the download server stand-in (cdn.FileServer). Writes go into the tree in memory, and value
// listeners hear each change, on the main thread.
package com.google.firebase.database.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Repo {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    private JsonObject tree;

    public Repo(Context context) {
        this.context = context;
    }

    /** The tree, read on first use. */
    public JsonObject tree() throws IOException {
        if (tree == null) {
            String setting = System.getProperty("storymaker.database");
            File file = setting != null ? new File(setting) : new File(context.getFilesDir(), "database.json");
            JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            resolveFiles(root, file.getAbsoluteFile().getParentFile());
            tree = root.getAsJsonObject();
        }
        return tree;
    }

    private static void resolveFiles(JsonElement element, File base) throws IOException {
        if (!element.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                    && value.getAsString().startsWith("file:") && !value.getAsString().startsWith("file:/")) {
                entry.setValue(new JsonPrimitive(cdn.FileServer.url(base, value.getAsString().substring(5))));
            } else {
                resolveFiles(value, base);
            }
        }
    }

    /** The value at path, or null. */
    public JsonElement get(Path path) throws IOException {
        JsonElement node = tree();
        for (String key : path.keys) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    public void write(Path path, JsonElement value) throws IOException {
        JsonObject node = tree();
        for (int i = 0; i < path.keys.size() - 1; i++) {
            JsonElement child = node.get(path.keys.get(i));
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(path.keys.get(i), child);
            }
            node = child.getAsJsonObject();
        }
        node.add(path.keys.get(path.keys.size() - 1), value);
        for (Object[] listener : new ArrayList<>(listeners)) {
            Path listened = (Path) listener[0];
            if (listened.contains(path) || path.contains(listened)) ((Runnable) listener[1]).run();
        }
    }

    /** Runs on the main thread. */
    public void scheduleNow(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Calls back now and after each change under path, on the main thread. */
    public void listen(Path path, Runnable callback) {
        listeners.add(new Object[]{path, callback});
        scheduleNow(callback);
    }
}
