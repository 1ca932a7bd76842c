// Stand-in for Firebase Remote Config: FirebaseRemoteConfig. fetchAndActivate fetches a JSON
// object {key: value} over HTTP, on a background thread, from the URL in system property
// "remoteconfig.url" (default: the replacement server on loopback) and activates it; a failed
// fetch completes the task with its exception.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private volatile JSONObject activated = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored, so no minimum fetch interval applies here, unlike the real
        // client.
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads from this URL instead of the Firebase backend.
                    String url = System.getProperty("remoteconfig.url", "http://localhost:18080/remote-config");
                    Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
                    activated = new JSONObject(scanner.next());
                    source.setResult(true);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    public String getString(String key) {
        return activated.optString(key);
    }
}
