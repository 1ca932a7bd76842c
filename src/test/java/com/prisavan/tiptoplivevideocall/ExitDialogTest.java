/*
 * Tests back-press handling in three places. It covers MainActivity's exit dialog (no, rate and
 * yes) and the exit dialog on the trending screen when trending apps exist. It also covers the
 * wrap rule of BaseActivity.nextRotationIndex. Each test sets the static state these screens read
 * (the AdsManager config, PreferenceKeys.isFirstRun and the static instance fields) before
 * starting activities.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_TrendingAppActivity;

import io.agora.livevideochat.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Steps the host 100 ms after the back press so the dialog is shown before it is fetched as
     * the latest.
     */
    private static Dialog exitDialog(ActivityHost host) throws Exception {
        host.top().onBackPressed();
        host.step(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainBackWithoutTrendingAppsOpensExitDialog() throws Exception {
        // A null config means there are no trending apps, so back on MainActivity opens the exit
        // dialog directly instead of the trending screen.
        AdsManager.setConfig(null);
        PreferenceKeys.isFirstRun = false;
        TipTop_TrendingAppActivity.instance = null;
        AdsManager.putPrefBoolean(app, "dialogShown", true);
        ActivityHost host = new ActivityHost();
        // The user-name screen is placed under MainActivity so the "yes" case can show that the
        // whole stack closes, not just the top screen.
        TipTop_Live_UserName_Activity name = (TipTop_Live_UserName_Activity) host.start(new Intent(app, TipTop_Live_UserName_Activity.class));
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));

        Dialog dialog = exitDialog(host);
        // "No" only dismisses the dialog; MainActivity keeps running.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog = exitDialog(host);
        // "Rate us" dismisses the dialog and starts the store intent from MainActivity.
        dialog.findViewById(R.id.iv_rateUs).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        dialog = exitDialog(host);
        // "Yes" destroys both activities and leaves the host stack empty.
        dialog.findViewById(R.id.tv_yes).performClick();
        host.step(100);
        assertTrue(name.isDestroyed());
        assertTrue(main.isDestroyed());
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void trendingScreenBackOpensExitDialog() throws Exception {
        AppInfo config = new AppInfo();
        // With one trending app, back on MainActivity opens TipTop_TrendingAppActivity, and back
        // there opens the exit dialog. On this screen "No" destroys the trending screen and
        // returns to MainActivity, where a second round of "yes" closes everything.
        config.setTrendingApps(new JSONArray().put(new JSONObject().put("app_name", "App One").put("app_icon", "a.png")));
        AdsManager.setConfig(config);
        PreferenceKeys.isFirstRun = false;
        TipTop_Live_UserName_Activity.instance = null;
        ActivityHost host = new ActivityHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.onBackPressed();
        host.step(100);
        TipTop_TrendingAppActivity trending = (TipTop_TrendingAppActivity) host.top();

        exitDialog(host).findViewById(R.id.tv_no).performClick();
        host.step(100);
        assertTrue(trending.isDestroyed());
        assertSame(main, host.top());

        main.onBackPressed();
        host.step(100);
        exitDialog(host).findViewById(R.id.tv_yes).performClick();
        host.step(100);
        assertTrue(main.isDestroyed());
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void nextRotationIndexWrapsAtCount() {
        // The anonymous subclass lets nextRotationIndex run without an activity lifecycle. Worked
        // cases: a count of 0 or less gives -1. With count 3 the index goes 0→1→2→0. An index of
        // 5, at or beyond the count, gives 0.
        BaseActivity activity = new BaseActivity() { };
        PreferenceKeys.rateScreenCount = -1;
        assertEquals(-1, activity.nextRotationIndex());
        PreferenceKeys.rateScreenCount = 0;
        assertEquals(-1, activity.nextRotationIndex());
        PreferenceKeys.rateScreenCount = 3;
        PreferenceKeys.rateScreenIndex = 0;
        assertEquals(1, activity.nextRotationIndex());
        assertEquals(2, activity.nextRotationIndex());
        assertEquals(0, activity.nextRotationIndex());
        PreferenceKeys.rateScreenIndex = 5;
        assertEquals(0, activity.nextRotationIndex());
    }
}
