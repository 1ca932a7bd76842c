/*
 * Drives the video-call flow under Robolectric against the ReplacementServer. The tests press the
 * main screen's call button, wait for the call screen to start joining its channel, then join a
 * second RtcEngine to the same channel so a partner appears. They then check mute, report, block
 * and end-call behaviour. The helpers mainScreen and call set shared static state (granted
 * permissions, the AdsManager config, AppConfig.successStatus) and wait until the call screen is
 * ready before a test inspects it. Each test sets the static fields it depends on, such as the
 * PreferenceKeys counters, before any activity starts, because the screens read them as they run.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.agora.livevideochat.R;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AgoraCallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** After the call button: remote config, then the call screen joined to its channel. */
    static TipTop_Live_Call_Agora_Activity call(ActivityHost host) throws Exception {
        // Waits up to 10 s of wall-clock time for the call activity to be on top. It then waits
        // again until txt_msg reads "Connecting channel", the point at which the tests treat the
        // channel join as begun.
        TipTop_Live_Call_Agora_Activity call = AppRunSupport.runUntilTop(host, TipTop_Live_Call_Agora_Activity.class, 10000);
        TextView message = call.findViewById(R.id.txt_msg);
        AppRunSupport.until(host, 10000, () -> message.getText().toString().equals("Connecting channel"));
        return call;
    }

    /**
     * Grants camera, audio and phone-state permissions before MainActivity starts, and clears
     * AppConfig.successStatus so a value left by an earlier test does not carry into this one.
     */
    private ActivityHost mainScreen(AppInfo config) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        AdsManager.setConfig(config);
        AppConfig.successStatus = "";
        ActivityHost host = new ActivityHost();
        host.start(new Intent(app, MainActivity.class));
        return host;
    }

    @Test
    public void callShowsPartnerMutesReportsAndEndsOnThanks() throws Exception {
        // The Android ID given here is what the server stores as unique_id, so the later checks
        // compare against "agora-a".
        ReplacementServer server = AppRunSupport.server("agora-a");
        AppInfo config = new AppInfo();
        config.setShowRateScreen(1);
        PreferenceKeys.rateScreenCount = 1;
        ActivityHost host = mainScreen(config);
        // The call button first shows an AlertDialog; its positive button is what moves on to the
        // call screen.
        host.top().findViewById(R.id.img_call_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TipTop_Live_Call_Agora_Activity call = call(host);
        // server.waiting maps a channel name to the device waiting in it, so its only key is the
        // channel this call screen registered.
        String channel = server.waiting.keySet().iterator().next();
        assertEquals("agora-a", server.waiting.get(channel));

        // A second engine joins the same channel with AppConfig.token under the account "other".
        // The call screen sees this as a remote user, shows the control panel and adds exactly one
        // view to the remote container.
        RtcEngine.create(app, "app", new IRtcEngineEventHandler() { })
                .joinChannelWithUserAccount(AppConfig.token, channel, "other");
        View panel = call.findViewById(R.id.control_panel);
        AppRunSupport.until(host, 10000, () -> panel.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.remote_video_view_container)).getChildCount());

        // Each tap toggles the mute icon: the first switches it to ic_unmute_vid and the second
        // switches it back to ic_mic_vid. The shadow reports which drawable resource each icon
        // came from.
        ImageView mute = call.findViewById(R.id.btn_mute);
        mute.performClick();
        assertEquals(R.drawable.ic_unmute_vid, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.drawable.ic_mic_vid, shadowOf(mute.getDrawable()).getCreatedFromResId());

        // Choosing "inappropriate" from the menu sends a report to the server and opens the thanks
        // screen. The recorded report carries the method, this device's ID, the channel and the
        // reason text, and the call screen is left finishing.
        call.findViewById(R.id.img_menu).performClick();
        call.findViewById(R.id.txt_inappropriate).performClick();
        AppRunSupport.runUntilTop(host, TipTop_Live_Thank_Activity.class, 10000);
        Map<String, String> report = server.reports.get(0);
        assertEquals("report", report.get("method"));
        assertEquals("agora-a", report.get("unique_id"));
        assertEquals(channel, report.get("channel"));
        assertEquals("Inappropriate behaviour", report.get("reason"));
        assertTrue(call.isFinishing());
        assertTrue(PreferenceKeys.isFirstRun);
    }

    @Test
    public void blockButtonReachesServerAndBlockedDeviceGetsDialog() throws Exception {
        ReplacementServer server = AppRunSupport.server("agora-b");
        // With this preference set, the call button goes straight to the call screen in this test;
        // no confirmation AlertDialog is clicked, unlike the first test.
        AdsManager.putPrefBoolean(app, "seconddialogShown", true);
        ActivityHost host = mainScreen(new AppInfo());
        host.top().findViewById(R.id.img_call_start).performClick();
        TipTop_Live_Call_Agora_Activity call = call(host);
        // AppConfig.channelName is the static field the call screen fills in with the channel it
        // joined.
        String channel = AppConfig.channelName;
        // Blocking needs a second tap on TV_Yes in the confirmation dialog. After that the flow
        // returns to MainActivity and the server records a block with method, unique_id and
        // channel.
        call.findViewById(R.id.img_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.TV_Yes).performClick();
        AppRunSupport.runUntilTop(host, MainActivity.class, 10000);
        assertEquals("block", server.blocks.get(0).get("method"));
        assertEquals("agora-b", server.blocks.get(0).get("unique_id"));
        assertEquals(channel, server.blocks.get(0).get("channel"));
        // Waits until the server's waiting map is empty, so the next call attempt below starts
        // with no channel left over from this call.
        AppRunSupport.until(host, 10000, () -> server.waiting.isEmpty());

        // Adding this device's ID to the server's "blocked" list makes the next call attempt show
        // a dialog. Its txtMessage equals block_reply's "Message", and successStatus stays empty.
        server.data.getJSONArray("blocked").put("agora-b");
        host.top().findViewById(R.id.img_call_start).performClick();
        AppRunSupport.until(host, 10000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        // TipTop_Live_Call_Agora_Activity.instance points to the newest call screen: a second one
        // was created for the blocked attempt and is already destroyed.
        assertTrue(TipTop_Live_Call_Agora_Activity.instance != call && TipTop_Live_Call_Agora_Activity.instance.isDestroyed());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
        assertEquals(server.data.getJSONObject("block_reply").getString("Message"), message.getText().toString());
        assertEquals("", AppConfig.successStatus);
    }

    /** endCall: {showRateScreen, rotation count and index, ads_oncall, thanks screen expected}. */
    @Test
    public void endCallBranches() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CallConfig.webPath = null;
        // Worked cases: {0,0,0,0,0} opens nothing. {1,2,0,1,0} and {1,2,1,1,1} differ only in the
        // rotation index, and only index 1 opens the thanks screen. {1,1,0,2,1}, with count 1 and
        // ads_oncall 2, also opens it.
        int[][] cases = {{0, 0, 0, 0, 0}, {1, 2, 0, 1, 0}, {1, 2, 1, 1, 1}, {1, 1, 0, 2, 1}};
        for (int[] c : cases) {
            AppInfo config = new AppInfo();
            config.setShowRateScreen(c[0]);
            AdsManager.setConfig(config);
            PreferenceKeys.rateScreenCount = c[1];
            PreferenceKeys.rateScreenIndex = c[2];
            AdsManager.putPrefInt(app, AdsManager.adsOnCallKey, c[3]);
            // The activity is built directly rather than through an ActivityHost, so
            // getNextStartedActivity returns the intent without launching that screen, and returns
            // null when nothing was started.
            Activity call = Robolectric.buildActivity(TipTop_Live_Call_Agora_Activity.class).setup().get();
            call.findViewById(R.id.btn_call).performClick();
            assertTrue(call.isFinishing());
            Intent next = shadowOf(call).getNextStartedActivity();
            if (c[4] == 1) {
                assertEquals(TipTop_Live_Thank_Activity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }
    }

    /** Without READ_PHONE_STATE the screen closes at once; the waiting dots stop at destroy. */
    @Test
    public void closesWithoutPhoneStateAndDotsStopAtDestroy() throws Exception {
        CallConfig.webPath = null;
        AdsManager.setConfig(new AppInfo());
        // READ_PHONE_STATE has not been granted at this point, so setup alone leaves the call
        // screen finishing.
        assertTrue(Robolectric.buildActivity(TipTop_Live_Call_Agora_Activity.class).setup().get().isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<TipTop_Live_Call_Agora_Activity> call = Robolectric.buildActivity(TipTop_Live_Call_Agora_Activity.class).setup();
        TextView dots = call.get().findViewById(R.id.txt_dot);
        // The screen is destroyed first, then 2 s of main-looper time lets any callback already
        // posted run before the text is sampled. After 4 s more the text must be unchanged, which
        // shows the dot updates stopped at destroy.
        call.destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String shown = dots.getText().toString();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(shown, dots.getText().toString());
    }

    @Test
    public void thanksScreenRateHomeAndBack() throws Exception {
        AdsManager.setConfig(new AppInfo());
        ActivityHost host = new ActivityHost();
        // The call screen sits under the thanks screen on the host stack, so the home button can
        // be seen to finish both of them.
        Activity call = host.start(new Intent(app, TipTop_Live_Call_Agora_Activity.class));
        Activity thanks = host.start(new Intent(app, TipTop_Live_Thank_Activity.class));
        // Rate opens an ACTION_VIEW intent aimed at the store package, with the app's own package
        // name in the URL.
        thanks.findViewById(R.id.img_rate_us).performClick();
        Intent store = shadowOf(thanks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        thanks.findViewById(R.id.img_home).performClick();
        assertTrue(thanks.isFinishing());
        assertTrue(call.isFinishing());
        // Steps the host so the finished activities are torn down before a fresh thanks screen is
        // started; back on that screen finishes only itself.
        host.step(10);
        thanks = host.start(new Intent(app, TipTop_Live_Thank_Activity.class));
        thanks.findViewById(R.id.img_back).performClick();
        assertTrue(thanks.isFinishing());
    }
}
