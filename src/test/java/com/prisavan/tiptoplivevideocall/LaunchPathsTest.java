/*
 * Tests the launch paths from SplashActivity. It covers a failed config fetch that falls back to
 * default ad IDs, update dialogs driven by server flags, the no-network dialog, the screen chosen
 * by AdsManager.navigateToStartScreen, and decoding of the stored base URL. Server data is edited
 * through server.data before the splash starts, because the splash reads it when it fetches.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_GetStartedActivity;

import io.agora.livevideochat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchPathsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One splash intent is reused, so starting it again on the same host relaunches the splash.
     */
    private final Intent splash = new Intent(app, SplashActivity.class);

    /** Runs the host until a dialog other than the one given is the latest shown. */
    private static Dialog dialogAfter(ActivityHost host, Dialog old) throws Exception {
        // Waits up to 8 s for a dialog newer than old; passing the previous dialog stops it from
        // being returned again.
        AppRunSupport.until(host, 8000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void failedFetchFallsBackToDefaultConfigAndOpensGetStarted() throws Exception {
        // The server is started and then stopped at once, so the Android ID is set but nothing is
        // listening. The fetch fails and the config takes its ad IDs from the app's string
        // resources.
        AppRunSupport.server("fallback-device").stop();
        ActivityHost host = new ActivityHost();
        host.start(splash);
        AppRunSupport.runUntilTop(host, TipTop_GetStartedActivity.class, 20000);
        assertEquals(app.getString(R.string.admob_native_id), AdsManager.getConfig().getGoogleNativeId());
        assertEquals(app.getString(R.string.unity_game_id), AdsManager.getConfig().getUnityGameId());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogWhoseCancelFollowsIsUpdateNew() throws Exception {
        ReplacementServer server = AppRunSupport.server("update-device");
        // The test treats a server app_version_code of 2 as newer. With is_update_new 1 the dialog
        // hides its cancel button and the splash stays on top. The update button starts the store
        // intent, read here from the application's shadow.
        JSONObject flags = server.data.getJSONObject("Flags");
        flags.put("app_version_code", new JSONObject().put("value", 2));
        flags.put("is_update_new", new JSONObject().put("value", 1));
        ActivityHost host = new ActivityHost();
        host.start(splash);
        Dialog forced = dialogAfter(host, null);
        assertTrue(host.top() instanceof SplashActivity);
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel).getVisibility());
        forced.findViewById(R.id.tv_update).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        // With is_update_new 2 the dialog shows cancel; cancelling dismisses it and the launch
        // goes on to the get-started screen within 5 s.
        flags.put("is_update_new", new JSONObject().put("value", 2));
        host.start(splash);
        Dialog optional = dialogAfter(host, forced);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.tv_cancel).getVisibility());
        optional.findViewById(R.id.tv_cancel).performClick();
        assertFalse(optional.isShowing());
        AppRunSupport.runUntilTop(host, TipTop_GetStartedActivity.class, 5000);
    }

    @Test
    public void noNetworkShowsNoConnectionDialogAndFetchesNothing() throws Exception {
        // A null active network makes the splash show its dialog at once. Even after 6 s of host
        // time no config is fetched, and the close button finishes the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityHost host = new ActivityHost();
        Activity activity = host.start(splash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.step(6000);
        assertNull(AdsManager.getConfig());
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the class name of the screen navigateToStartScreen started, or null when it started
     * none.
     */
    private static String startScreen(Activity activity) {
        AdsManager.navigateToStartScreen(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void navigateToStartScreenRule() {
        // Worked cases: a null config starts nothing. freshApp 1 and skipLogin 1 with
        // showGetStarted "1" go to GetStarted, and with "0" go to MainActivity. skipLogin 0 goes
        // to the user-name screen, as does freshApp 0 with skipLogin 1. The calling activity is
        // left finishing.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdsManager.setConfig(null);
        assertNull(startScreen(activity));
        AppInfo config = new AppInfo();
        AdsManager.setConfig(config);
        AdsManager.putPrefInt(activity, AdsManager.freshAppKey, 1);
        AdsManager.putPrefInt(activity, AdsManager.skipLoginKey, 1);
        config.setShowGetStarted("1");
        assertEquals(TipTop_GetStartedActivity.class.getName(), startScreen(activity));
        config.setShowGetStarted("0");
        assertEquals(MainActivity.class.getName(), startScreen(activity));
        AdsManager.putPrefInt(activity, AdsManager.skipLoginKey, 0);
        assertEquals(TipTop_Live_UserName_Activity.class.getName(), startScreen(activity));
        AdsManager.putPrefInt(activity, AdsManager.freshAppKey, 0);
        AdsManager.putPrefInt(activity, AdsManager.skipLoginKey, 1);
        assertEquals(TipTop_Live_UserName_Activity.class.getName(), startScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveBaseUrlFromEncodedReadsBase64AtOddPositions() {
        // Every Base64 character is prefixed with '#', so the real characters sit at the odd
        // indices 1, 3, 5 and so on. Decoding those gives back the URL stored under BASE_URL. The
        // null, empty and "#" inputs below leave the stored value unchanged.
        String base64 = Base64.getEncoder().encodeToString("http://test.example:8000/".getBytes());
        StringBuilder encoded = new StringBuilder();
        for (char c : base64.toCharArray()) {
            encoded.append('#').append(c);
        }
        AdsManager.saveBaseUrlFromEncoded(app, encoded.toString());
        assertEquals("http://test.example:8000/", AdsManager.getPrefString(app, "BASE_URL", ""));
        AdsManager.saveBaseUrlFromEncoded(app, null);
        AdsManager.saveBaseUrlFromEncoded(app, "");
        AdsManager.saveBaseUrlFromEncoded(app, "#");
        assertEquals("http://test.example:8000/", AdsManager.getPrefString(app, "BASE_URL", ""));
    }
}
