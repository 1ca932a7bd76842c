/*
 * Shows the room id and a status line, and posts a join to the room server as soon as the screen
 * is created. The hang-up button posts a leave and closes the screen. Both requests run on
 * AsyncHttpClient, whose callbacks update the status text. The only state the two calls share is
 * clientId, which is set only by a join reply that has result SUCCESS and a params object, so a
 * leave is sent only after such a reply.
 */
package com.prisavan.tiptoplivevideocall.AppRtcModule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prisavan.tiptoplivevideocall.BaseActivity;
import com.prisavan.tiptoplivevideocall.MainActivity;

import cz.msebera.android.httpclient.Header;

import io.agora.livevideochat.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Call screen of the WebRTC path: joins the room given by MainActivity.startCallActivity (room
 * server URL as the intent data, room id in EXTRA_ROOMID) and leaves it on hang-up. Peer media is
 * not run here.
 */
public class CallActivity extends BaseActivity {
    TextView roomText, statusText;
    Button hangUpButton;
    /**
     * clientId stays null until a successful join reply arrives, and leaveRoom uses that null to
     * skip its request.
     */
    String roomUrl, roomId, clientId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_call_room);
        roomText = findViewById(R.id.tv_room_id);
        statusText = findViewById(R.id.tv_call_status);
        hangUpButton = findViewById(R.id.btn_hang_up);

        // The caller must set the intent data; without it getData() returns null and this line
        // throws before the screen is built.
        roomUrl = getIntent().getData().toString();
        roomId = getIntent().getStringExtra(MainActivity.EXTRA_ROOMID);
        roomText.setText("Room " + roomId);
        statusText.setText("Joining");

        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // leaveRoom only queues an asynchronous request, so finish runs at once and the
                // leave reply arrives after the screen is gone, where its handlers only log.
                leaveRoom();
                finish();
            }
        });
        joinRoom();
    }

    /**
     * POST roomUrl/join/roomId. The first joiner is the initiator and waits for a partner.
     */
    public void joinRoom() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Example: roomUrl "R" and roomId "42" post to "R/join/42".
        client.post(roomUrl + "/join/" + roomId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONObject reply = new JSONObject(new String(response, StandardCharsets.UTF_8));
                    JSONObject params = reply.optJSONObject("params");
                    // Both checks are needed: a SUCCESS reply without a params object falls to the
                    // else branch and shows the result text itself.
                    if (reply.optString("result").equals("SUCCESS") && params != null) {
                        clientId = params.optString("client_id");
                        // Any value other than the exact string "false" counts as initiator and
                        // shows the waiting text, and that includes a missing key, for which
                        // optString gives "".
                        if (params.optString("is_initiator").equals("false")) {
                            statusText.setText("Connected");
                        } else {
                            statusText.setText("Waiting for a partner");
                        }
                    } else {
                        // e.g. FULL when the room already holds two.
                        statusText.setText(reply.optString("result"));
                    }
                } catch (JSONException e) {
                    // If the reply is not valid JSON, the error is only printed and the status
                    // keeps its "Joining" text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("CallActivity", "join onFailure: " + statusCode);
                statusText.setText("Could not join the room");
            }
        });
    }

    /**
     * POST roomUrl/leave/roomId/clientId; nothing to leave before the join has answered.
     */
    public void leaveRoom() {
        // A hang-up before the join answered, or after a join that failed, sends nothing.
        if (clientId == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Example: roomUrl "R", roomId "42" and clientId "c1" post to "R/leave/42/c1".
        client.post(roomUrl + "/leave/" + roomId + "/" + clientId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.e("CallActivity", "left room " + roomId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("CallActivity", "leave onFailure: " + statusCode);
            }
        });
    }
}
