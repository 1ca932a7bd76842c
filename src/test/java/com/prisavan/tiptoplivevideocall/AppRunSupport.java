package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import replacementserver.ReplacementServer;

/** Shared by the tests: the replacement server on the port the native library names, and a host run. */
public class AppRunSupport {
    private static ReplacementServer server;

    /** Starts the server once (data from stubs/server-data.json, read anew) and gives the device an Android ID. */
    public static ReplacementServer server(String androidId) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start(18080, new File("stubs/server-data.json"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return server;
    }

    /** Runs the host until an activity of the class is on top, or fails after the time given. */
    public static <T extends Activity> T runUntilTop(ActivityHost host, Class<T> cls, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            host.step(100);
            if (cls.isInstance(host.top())) {
                return cls.cast(host.top());
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not on top: " + cls.getSimpleName() + ", top is " + host.top());
    }
}
