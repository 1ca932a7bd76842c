/*
 * main runs the test through JUnitCore and prints any failure traces. It always exits with status
 * 0, so a failure shows only in the printed output. The run lasts 15 seconds of wall time, and the
 * server is stopped in finally even if a step throws.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import replacementserver.ReplacementServer;

/**
 * Starts the app as a device would, under Robolectric: the replacement server of stubs/, the
 * application, then SplashActivity, with the main looper run in real time. Each activity that
 * comes to the front is printed and saved as target/screens/N-Name.png.
 * Run: mvn -q test-compile exec:exec@start (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static void main(String[] args) {
        for (Failure failure : JUnitCore.runClasses(AppStart.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        ReplacementServer server = ReplacementServer.start(18080, new File("stubs/server-data.json"));
        try {
            // A device has an Android ID; Robolectric's settings start without one.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
            ActivityHost host = new ActivityHost();
            host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity front = null;
            int shots = 0;
            // Each pass sleeps at least 100 ms, so the 15000 ms budget allows at most 150 passes,
            // and fewer when steps take time.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                host.step(100);
                Thread.sleep(100);
                // The check is by identity, so each arrival at the front is saved once; going back
                // to a screen already saved stores it again under a new number.
                if (host.top() != front && host.top() != null) {
                    front = host.top();
                    // Example: if the third new front is SplashActivity, the file is named
                    // 3-SplashActivity.png.
                    File png = new File(dir, (++shots) + "-" + front.getClass().getSimpleName() + ".png");
                    View view = front.getWindow().getDecorView();
                    // createBitmap rejects a width or height of 0, so the decor view must already
                    // have been laid out by the setup in start.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(png)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("front: " + front.getClass().getName() + " -> " + png);
                }
            }
        } finally {
            server.stop();
        }
    }
}
