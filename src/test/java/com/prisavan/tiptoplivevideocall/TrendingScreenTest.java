/*
 * Checks the trending-apps screen against a config that lists two apps. Both rows must appear, and
 * tapping one starts a Play Store intent for that app. Back must raise an exit dialog whose "No"
 * choice dismisses it and finishes the screen. In the config, app_name drives the row label and
 * app_id the store link.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_TrendingAppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.agora.livevideochat.R;

@RunWith(RobolectricTestRunner.class)
public class TrendingScreenTest {
    @Test
    public void listsTrendingAppsOpensStoreAndBackExitDialogNoClosesIt() throws Exception {
        AppInfo config = new AppInfo();
        // Two entries, so that the second row can be checked and the order is shown to follow the
        // array.
        config.setTrendingApps(new JSONArray()
                .put(new JSONObject().put("app_name", "App One").put("app_icon", "app_one.png").put("app_id", "com.example.appone"))
                .put(new JSONObject().put("app_name", "App Two").put("app_icon", "app_two.png").put("app_id", "com.example.apptwo")));
        AdsManager.setConfig(config);
        ActivityHost host = new ActivityHost();
        Activity trending = host.start(new Intent(RuntimeEnvironment.getApplication(), TipTop_TrendingAppActivity.class));
        // step(100) runs before the RecyclerView children are counted.
        host.step(100);

        RecyclerView list = trending.findViewById(R.id.rv_trending);
        // getChildCount counts attached rows, so this needs both rows laid out.
        assertEquals(2, list.getChildCount());
        assertEquals("App Two", ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent store = shadowOf(trending).getNextStartedActivity();
        // Worked case: app_id com.example.apptwo gives the details link ending in that id, and the
        // intent is pinned to the com.android.vending package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.apptwo", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        trending.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_no).performClick();
        // Pressing No must both close the dialog and leave the activity finishing.
        assertTrue(!exit.isShowing() && trending.isFinishing());
    }
}
