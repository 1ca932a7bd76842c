/*
 * Runs one call end to end against a ReplacementServer obtained from AppRunSupport. The call
 * button and its confirm dialog lead to CallActivity, which is registered in a room and shows
 * "Waiting for a partner". Hanging up returns to MainActivity and empties the server's rooms. The
 * server data is then changed to block the same identity. A second press must then show a message
 * dialog with the server's block reply instead of starting a call. Every wait goes through
 * AppRunSupport.until or runUntilTop with a limit of 10000.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.prisavan.tiptoplivevideocall.AppRtcModule.CallActivity;
import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.agora.livevideochat.R;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WebRtcCallTest {
    @Test
    public void callJoinsAndLeavesRoomAndBlockedDeviceGetsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "webrtc-a" is the value the server later records for the room in waiting, and the value
        // added to its blocked list.
        ReplacementServer server = AppRunSupport.server("webrtc-a");
        AdsManager.setConfig(new AppInfo());
        // With isWebrtcKey at 1, the test expects the call button to lead to CallActivity.
        AdsManager.putPrefInt(app, PreferenceKeys.isWebrtcKey, 1);
        AppConfig.successStatus = "";
        ActivityHost host = new ActivityHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.img_call_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // runUntilTop drives the host until CallActivity is on top, within a limit of 10000, and
        // hands back that activity.
        CallActivity call = AppRunSupport.runUntilTop(host, CallActivity.class, 10000);
        // By this point the main screen's own dialog must be closed.
        assertFalse(main.dialog.isShowing());
        // The room id travels in the EXTRA_ROOMID extra. The server must have this client waiting
        // in that room, and the intent data must be the default room server URL.
        String room = call.getIntent().getStringExtra(MainActivity.EXTRA_ROOMID);
        assertEquals("webrtc-a", server.waiting.get(room));
        assertEquals(main.getString(R.string.pref_room_server_url_default), call.getIntent().getDataString());
        TextView status = call.findViewById(R.id.tv_call_status);
        // Waits for the status text, then expects exactly one member in the room.
        AppRunSupport.until(host, 10000, () -> status.getText().toString().equals("Waiting for a partner"));
        assertEquals(1, server.rooms.get(room).size());

        call.findViewById(R.id.btn_hang_up).performClick();
        // Hanging up must return to MainActivity, and the server must end with no rooms at all.
        AppRunSupport.runUntilTop(host, MainActivity.class, 10000);
        AppRunSupport.until(host, 10000, () -> server.rooms.isEmpty());

        // Blocking is done by editing the server data in place, adding the same identity to its
        // blocked array.
        server.data.getJSONArray("blocked").put("webrtc-a");
        main.findViewById(R.id.img_call_start).performClick();
        // Polls until the latest dialog has a txtMessage view, then checks that its text equals
        // the Message of block_reply.
        AppRunSupport.until(host, 10000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
        assertEquals(server.data.getJSONObject("block_reply").getString("Message"), message.getText().toString());
        // No call starts for a blocked device: MainActivity stays on top and its own dialog is not
        // showing.
        assertEquals(main, host.top());
        assertFalse(main.dialog.isShowing());
        // The OK button of the block dialog starts a mailto intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertEquals("mailto:support@example.com", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
