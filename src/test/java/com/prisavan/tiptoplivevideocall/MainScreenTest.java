/*
 * Tests MainActivity. It covers the user count drawn from a "min-max" preference, the rate and
 * trending dialogs shown on first run, and the permission dialog. It also covers back going to the
 * trending screen or the exit dialog, the toast shown when the call's config fetch fails, and
 * extractOddChars. Several dialogs can be open at once, so the helpers search
 * ShadowDialog.getShownDialogs() by a view id instead of taking the latest dialog.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_TrendingAppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.agora.livevideochat.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Shown dialogs holding a view with the id. */
    static int shown(int id) {
        // Counts only dialogs still showing; a dismissed dialog that holds the view is left out.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.isShowing() && d.findViewById(id) != null ? 1 : 0;
        }
        return n;
    }

    static Dialog latest(int id) {
        // Keeps the last match in shown order, which is the most recently shown dialog, whether or
        // not it is still showing; returns null when none holds the view.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    @Test
    public void userCountPermissionRateTrendingAndBack() throws Exception {
        // One list serves as both the popup ads and the trending apps. With showRate 1 and
        // isFirstRun true, the first resume shows the rate and trending dialogs and clears
        // isFirstRun.
        JSONArray apps = new JSONArray().put(new JSONObject().put("app_name", "App One").put("app_id", "com.example.appone"));
        AppInfo config = new AppInfo();
        config.setShowRate(1);
        config.setPopupAds(apps);
        config.setTrendingApps(apps);
        AdsManager.setConfig(config);
        PreferenceKeys.isFirstRun = true;
        AppConfig.successStatus = "";
        // The range "7-7" has equal ends, so the displayed count must be exactly 7.
        AdsManager.putPrefString(app, PreferenceKeys.showUserKey, "7-7");
        ActivityHost host = new ActivityHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));

        assertEquals("7", ((TextView) main.findViewById(R.id.txt_user_cnt)).getText().toString());
        assertEquals(1, shown(R.id.btnRate));
        // The number of trending dialogs is recorded so the resume below can show it does not
        // grow.
        int trending = shown(R.id.txtTitle);
        assertTrue(trending > 0);
        assertFalse(PreferenceKeys.isFirstRun);

        // Missing permissions: the dialog's button asks for them; once granted the result closes it.
        Dialog permission = latest(R.id.imgnext);
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.imgnext).performClick();
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
        // The system grants them (the package's flags, which the screen reads).
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        // Request code 2 with empty arrays: the dialog closes only because the package flags were
        // set to granted just above.
        main.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(permission.isShowing());

        // Resumed again: an empty range falls back to 100-400; rate and trending stay once per process.
        AdsManager.putPrefString(app, PreferenceKeys.showUserKey, "");
        // host.stack.get(0) is the MainActivity controller; pause().resume() reruns its onResume.
        // The new count must fall within 100 to 400 inclusive, and no dialog is shown again.
        host.stack.get(0).pause().resume();
        int count = Integer.parseInt(((TextView) main.findViewById(R.id.txt_user_cnt)).getText().toString());
        assertTrue(count >= 100 && count <= 400);
        assertEquals(1, shown(R.id.btnRate));
        assertEquals(trending, shown(R.id.txtTitle));
        assertEquals(0, shown(R.id.imgnext));

        // With trending apps the back press starts the trending screen; once the list is emptied,
        // back shows the exit dialog instead.
        main.onBackPressed();
        assertEquals(TipTop_TrendingAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        config.setTrendingApps(new JSONArray());
        main.onBackPressed();
        assertTrue(latest(R.id.tv_yes).isShowing());
    }

    @Test
    public void remoteConfigFailureAndOddChars() throws Exception {
        // The server is stopped after the Android ID is set, so the config fetch behind the call
        // button fails. Main's progress dialog is dismissed, the error toast appears and
        // MainActivity stays on top.
        AppRunSupport.server("main-device").stop();
        AdsManager.setConfig(new AppInfo());
        ActivityHost host = new ActivityHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.img_call_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunSupport.until(host, 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(main.dialog.isShowing());
        assertEquals("oops, something went wrong, please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(main, host.top());

        // Keeps the characters at odd indices: "aXbYcZ" gives "XYZ", while "a" has only index 0
        // and gives "".
        assertEquals("XYZ", main.extractOddChars("aXbYcZ"));
        assertEquals("", main.extractOddChars("a"));
        assertEquals("", main.extractOddChars(""));
    }
}
