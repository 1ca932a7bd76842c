/*
 * Runs the launch end to end: the splash fetches its config from the ReplacementServer, stores the
 * server's address as BASE_URL and ends on the get-started screen. The ad sequence "g,f,u" comes
 * from the server data file.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_GetStartedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashFetchesConfigFromServerAndOpensGetStarted() throws Exception {
        // The server must be running before the splash starts, because the splash fetches at
        // launch.
        AppRunSupport.server("launch-device");
        ActivityHost host = new ActivityHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AppRunSupport.runUntilTop(host, TipTop_GetStartedActivity.class, 20000);
        // BASE_URL is read from preferences only after the get-started screen is on top, so the
        // fetch and the save have both finished.
        assertEquals("http://localhost:18080/", AdsManager.getPrefString(host.top(), "BASE_URL", ""));
        assertEquals("g,f,u", AdsManager.getConfig().getAdsSequence());
    }
}
