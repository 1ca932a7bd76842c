/*
 * Static helpers shared by the tests. They keep one ReplacementServer per process, restarted with
 * freshly read data for each test, and provide polling loops that advance an ActivityHost until a
 * condition holds. Deadlines are measured in wall-clock time, not host time.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import replacementserver.ReplacementServer;

/** Shared by the tests: the replacement server on the port the native library names, and a host run. */
public class AppRunSupport {
    /**
     * Holds the previous test's server so it can be stopped before another one is started on the
     * same port.
     */
    private static ReplacementServer server;

    /** Starts the server once (data from stubs/server-data.json, read anew) and gives the device an Android ID. */
    public static ReplacementServer server(String androidId) throws Exception {
        // Stops the old instance first, so it is no longer serving when the new one starts on port
        // 18080.
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start(18080, new File("stubs/server-data.json"));
        // Sets the device's ANDROID_ID for the test; the server stores this value as unique_id in
        // its records.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return server;
    }

    /** Runs the host until an activity of the class is on top, or fails after the time given. */
    public static <T extends Activity> T runUntilTop(ActivityHost host, Class<T> cls, long millis) throws Exception {
        until(host, millis, () -> cls.isInstance(host.top()));
        return cls.cast(host.top());
    }

    /** Runs the host until the condition holds, or fails after the time given. */
    public static void until(ActivityHost host, long millis, BooleanSupplier condition) throws Exception {
        // The condition is checked before every step, so one that already holds returns at once
        // without advancing the host. Otherwise each round advances the host 100 ms and sleeps 20
        // ms of real time, until millis of wall-clock time, for example 10000, have passed.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                // The message names the top activity, showing where the flow stopped.
                throw new AssertionError("timed out, top is " + host.top());
            }
            host.step(100);
            Thread.sleep(20);
        }
    }
}
