// Stand-in for Remote Config's fetch (Firebase is not served here). The config server is a local
// JSON file of key/value pairs: the file named by the system property "storymaker.remoteconfig",
// else remote_config.json in the app's files dir; "file:<relative path>" in it names a file beside
// it, served by cdn.FileServer. Without one the fetch fails as with no network.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

public class FetchContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    private final ConfigFetchHandler handler;

    public FetchContinuation(ConfigFetchHandler handler, long minimumFetchInterval, Map<String, String> headers) {
        this.handler = handler;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cached) {
        String setting = System.getProperty("storymaker.remoteconfig");
        File file = setting != null ? new File(setting) : new File(handler.context.getFilesDir(), "remote_config.json");
        try {
            // "file:<relative path>" names a file beside the JSON file.
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replaceAll("file:(?!/)", cdn.FileServer.url(file.getAbsoluteFile().getParentFile(), ""));
            JSONObject configs = new JSONObject(text);
            ConfigContainer fetched = new ConfigContainer(configs, new Date(), new JSONArray(), new JSONObject(), 0L);
            return handler.fetchedConfigsCache.put(fetched);
        } catch (Exception e) {
            return Tasks.forException(new IOException("The config server could not be reached", e));
        }
    }
}
