/*
 * Runs one video call. It asks a server for a channel, joins that channel with the RTC engine once
 * microphone and camera are granted, and shows local and remote video once the first remote frame
 * arrives. onCreate calls initViews and then fetchChannelInfo, whose response fills the shared
 * AppConfig fields that startCall and joinChannel read. The end button, back, the remote user
 * leaving, report and block all meet in onCallClicked, which tears down video, may ask the server
 * to clear the channel, and then calls endCall to pick the exit. The remoteVideoDecoded flag links
 * these paths and also decides what onDestroy releases.
 */
package com.prisavan.tiptoplivevideocall;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.agora.livevideochat.R;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TipTop_Live_Call_Agora_Activity extends BaseActivity {
    private static final String TAG = TipTop_Live_Call_Agora_Activity.class.getSimpleName();
    /**
     * Both permissions are always requested together. Index 0 and index 1 are checked in this
     * order in fetchChannelInfo and in onRequestPermissionsResult, so reordering the array means
     * changing both places.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Non-null only between createEngine and leaveChannel. The mute and camera buttons call into
     * it directly, so they rely on a call being in progress.
     */
    private RtcEngine rtcEngine;

    private RelativeLayout remoteVideoContainer;
    private FrameLayout localVideoContainer;
    private ImageView callButton;
    private ImageView muteButton;

    /**
     * These renderer surfaces are added to the containers by setupLocalVideo and setupRemoteVideo;
     * the remove methods take them out and reset the fields to null.
     */
    private SurfaceView remoteVideoView;
    private SurfaceView localVideoView;
    /**
     * Current local audio mute state, flipped on each mute click. It starts false, so the first
     * click mutes.
     */
    private boolean muted;
    /**
     * Becomes true on the first decoded remote frame and is never set back to false. While it is
     * false, ending the call also asks the server to clear the channel, and onDestroy leaves the
     * channel itself.
     */
    private boolean remoteVideoDecoded;
    TextView messageText, dotText;
    ImageView menuImage, blockImage;
    private RelativeLayout controlPanel;
    TextView inappropriateText, pornographicText, languageText, otherText;
    LinearLayout flagMessageLayout;
    /**
     * Holds the text of the last report option tapped, which is passed to reportUser.
     */
    String reason;
    /**
     * Set to the running screen in onCreate so other code can reach it.
     */
    public static TipTop_Live_Call_Agora_Activity instance;

    /**
     * Engine callbacks can arrive off the main thread, so each callback that touches views posts
     * its work with runOnUiThread.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {


        @Override
        public void onError(int err) {
            super.onError(err);
            Log.d(TAG, "onError: " + err);
        }


        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the remote user leaves, the remote surface is removed first and then
                    // the whole end-call path runs, as if the end button were pressed.
                    onRemoteUserOffline();
                    onCallClicked(callButton);

                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The local preview surface is created only here, once the partner's video is
                    // decoding. Until then only the status text and the dots show progress.
                    localVideoContainer.setVisibility(View.VISIBLE);
                    setupLocalVideo();
                    setupRemoteVideo(uid);
                    menuImage.setVisibility(View.VISIBLE);
                    blockImage.setVisibility(View.VISIBLE);
                    controlPanel.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.GONE);
                    dotText.setVisibility(View.GONE);
                    // From here on, ending the call skips clearChannel, and onDestroy no longer
                    // calls leaveChannel.
                    remoteVideoDecoded = true;
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status text moves from "Getting channel", set in fetchChannelInfo, to
                    // this text. It stays until the first remote frame hides it.
                    messageText.setText("Connecting channel");

                }
            });
        }


    };

    /**
     * Returns true only if this single permission is already granted. Otherwise it requests the
     * whole PERMISSIONS pair with requestCode and returns false, so the caller must resume in
     * onRequestPermissionsResult. Example: camera granted and audio not; the audio check in
     * fetchChannelInfo fails, both permissions are requested with code 22, and the camera check is
     * skipped by short-circuiting.
     */
    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Views are removed before leaveChannel destroys the engine. Afterwards rtcEngine is null, so
     * a second cleanup only clears fields that are already null.
     */
    private void cleanupVideo() {
        removeLocalView();
        removeRemoteView();
        leaveChannel();
    }


    private void startCall() {
        // Without a network, only a toast is shown and the screen stays on its waiting text;
        // nothing retries.
        if (AdsManager.isNetworkAvailable(TipTop_Live_Call_Agora_Activity.this)) {
            // Releases an engine left over from an earlier start so that create builds a fresh
            // one. The field itself is overwritten by createEngine on the next line.
            if (rtcEngine != null) {
                RtcEngine.destroy();
            }
            // Order matters here. setupVideoConfig and joinChannel both use the engine made here,
            // and video is enabled and configured before the join.
            createEngine();
            setupVideoConfig();
            joinChannel();
        } else {
            Toast.makeText(TipTop_Live_Call_Agora_Activity.this, "Please check your internet connection...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the views and wires their listeners, then starts the waiting-dots animation. It must
     * run before fetchChannelInfo, which writes to messageText.
     */
    private void initViews() {
        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        messageText = findViewById(R.id.txt_msg);
        dotText = findViewById(R.id.txt_dot);
        menuImage = findViewById(R.id.img_menu);
        blockImage = findViewById(R.id.img_block);
        controlPanel = findViewById(R.id.control_panel);
        inappropriateText = findViewById(R.id.txt_inappropriate);
        pornographicText = findViewById(R.id.txt_pornographic);
        languageText = findViewById(R.id.txt_language);
        otherText = findViewById(R.id.txt_other);
        flagMessageLayout = findViewById(R.id.lin_flg_msg);


        // The menu shows the panel of report reasons; tapping the remote video hides it again.
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagMessageLayout.setVisibility(View.VISIBLE);
            }
        });


        blockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(TipTop_Live_Call_Agora_Activity.this);
                dialog.setContentView(R.layout.permanent_block_user_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView YesBtn = dialog.findViewById(R.id.TV_Yes);
                TextView NoBtn = dialog.findViewById(R.id.TV_No);

                YesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Block sends an empty reason. The dialog is dismissed straight away while
                        // the request is still running.
                        blockUser("");

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                NoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                });

            }
        });


        remoteVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagMessageLayout.getVisibility() == View.VISIBLE) {
                    flagMessageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each reason option sends its own label text as the report reason, so the wording shown
        // to the user is what the server receives.
        inappropriateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = inappropriateText.getText().toString();
                reportUser(reason);
            }
        });

        pornographicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = pornographicText.getText().toString();
                reportUser(reason);
            }
        });

        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = languageText.getText().toString();
                reportUser(reason);
            }
        });

        otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = otherText.getText().toString();
                reportUser(reason);
            }
        });


        // Animates the waiting dots while the channel is being set up
        final Handler handler = new Handler();
        // Cycles ".", "..", "..." then repeats. First tick after 1 s, then every 2 s. The runnable
        // reposts itself until the screen is destroyed.
        handler.postDelayed(new Runnable() {


            int dotIndex = 0;

            @Override
            public void run() {
                dotIndex = dotIndex + 1;
                if (dotIndex == 1) {
                    dotText.setText(".");
                } else if (dotIndex == 2) {
                    dotText.setText("..");
                } else if (dotIndex == 3) {
                    dotText.setText("...");
                }

                if (dotIndex == 3) {
                    dotIndex = 0;
                }
                if (!isDestroyed()) {
                    handler.postDelayed(this, 2000);
                }

            }
        }, 1000);
    }

    /**
     * Any failure while creating the SDK engine is rethrown as a RuntimeException that carries the
     * stack trace, so the failure propagates instead of leaving rtcEngine null.
     */
    private void createEngine() {
        try {
            rtcEngine = RtcEngine.create(this, AppConfig.appId, eventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
Log.e(TAG, "joinChanneltiptop");
        // Token and channel name come from fetchChannelInfo. CallConfig.deviceId is the user
        // account in the channel.
        rtcEngine.joinChannelWithUserAccount(AppConfig.token, AppConfig.channelName, CallConfig.deviceId);

    }

    /**
     * Leaves the channel, then releases the engine. Does nothing before an engine exists or after
     * it is released.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    private void onRemoteUserOffline() {
        removeRemoteView();
    }

    /**
     * Works when no view is attached; the field is reset to null either way.
     */
    private void removeLocalView() {
        if (localVideoView != null) {
            localVideoContainer.removeView(localVideoView);
        }
        localVideoView = null;
    }

    private void removeRemoteView() {
        if (remoteVideoView != null) {
            remoteVideoContainer.removeView(remoteVideoView);
        }
        remoteVideoView = null;
    }

    /**
     * Creates a new renderer surface, keeps it drawn above the remote surface with
     * setZOrderMediaOverlay, and binds it to the local stream with uid 0.
     */
    private void setupLocalVideo() {
        Log.e(TAG, "setupVideoConfig");

        localVideoView = RtcEngine.CreateRendererView(this.getBaseContext());
        localVideoView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localVideoView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localVideoView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Scans the container's children for one tagged with this uid and returns early if one is
     * found, so a repeated decode event for the same user adds no second surface. Example: the
     * first call with uid 1234 finds no tagged child, so a surface is added and tagged 1234; a
     * later call with 1234 finds that child and returns.
     */
    private void setupRemoteVideo(int uid) {
        int count = remoteVideoContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = remoteVideoContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }

        if (view != null) {
            return;
        }

        remoteVideoView = RtcEngine.CreateRendererView(this.getBaseContext());
        remoteVideoContainer.addView(remoteVideoView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteVideoView.setTag(uid);
    }

    /**
     * Enables video and sets a 640x360 encoder at 15 fps with fixed portrait orientation. It must
     * run after createEngine.
     */
    private void setupVideoConfig() {
        Log.e(TAG, "setupVideoConfig");
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Posts the toast to the main thread, so it can be called from any thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Resets the in-call controls to the waiting look before choosing an exit. Example: config
     * null with adsOnCallKey 0 finishes directly. A config with a show-rate count of 1,
     * nextRotationIndex() returning 0 and adsOnCallKey 2 skips the first branch; because only the
     * value 1 triggers the ad in the second branch, it starts TipTop_Live_Thank_Activity directly.
     */
    public void endCall() {
        // Sets the shared isFirstRun flag back to true on every exit path.
        PreferenceKeys.isFirstRun = true;

        menuImage.setVisibility(View.GONE);
        blockImage.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        dotText.setVisibility(View.VISIBLE);

        AppInfo config = AdsManager.getConfig();
        // Short-circuits, so nextRotationIndex() runs only when config is non-null and its count
        // is at least 1.
        if (config == null
                || config.getShowRateScreen() < 1 || ((nextRotationIndex() != 0))) {
            // Status 0 closes the screen directly. Any other value shows an interstitial whose
            // intent carries onBackExtra.
            if (AdsManager.getPrefInt(getApplicationContext(), AdsManager.adsOnCallKey, 0) == 0) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra(AdsManager.onBackExtra, true);
                AdsManager.showInterstitialSequence(this, intent);
            }

            return;
        }

        // In this branch only the value 1 adds an interstitial before TipTop_Live_Thank_Activity,
        // and that intent carries finishScreenExtra rather than onBackExtra.
        if (AdsManager.getPrefInt(TipTop_Live_Call_Agora_Activity.this, AdsManager.adsOnCallKey, 0) == 1) {

            Intent intent = new Intent(TipTop_Live_Call_Agora_Activity.this, TipTop_Live_Thank_Activity.class);
            intent.putExtra(AdsManager.finishScreenExtra, true);

            AdsManager.showInterstitialSequence(this, intent);

        }
        else {
            Intent intent = new Intent(TipTop_Live_Call_Agora_Activity.this, TipTop_Live_Thank_Activity.class);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Asks the server for a channel for this device, package and app version. If the response
     * parses, either the blocked path closes the screen, or the channel fields are stored and the
     * call starts, possibly after a permission request. A failed request or an unparsable body
     * only logs, which leaves the screen on "Getting channel" with the dots still running.
     */
    public void fetchChannelInfo() {
        // This value is sent as app_version when the package lookup fails.
        String versionName = "2.4";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("unique_id", CallConfig.deviceId);
        params.put("bundle_id", getPackageName());
        params.put("app_version", versionName);


        messageText.setText("Getting channel");

        client.get(CallConfig.webPath + CallConfig.apiPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String str = "";
                try {
                    str = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject serverResponse;
                try {
                    serverResponse = new JSONObject(str);
                    // Success "0" takes the blocked path: fields are copied for display and the
                    // screen closes without joining. Each field has its own try, so a JSONException on one
                    // key does not skip the rest.
                    AppConfig.successStatus = serverResponse.getString("success");
                    if (AppConfig.successStatus.equals("0")) {
                        try {
                            AppConfig.dialogMessage = serverResponse.getString("Message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            AppConfig.dialogButtonUrl = serverResponse.getString("BtnUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            AppConfig.dialogTitle = serverResponse.getString("Title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            AppConfig.dialogButtonText = serverResponse.getString("BtnTitle");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            AppConfig.dialogMessage = serverResponse.getString("Message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("blocked", AppConfig.dialogMessage);
                        finish();
                    } else {
                        // Any other success value means a channel was assigned. A JSONException on any key
                        // jumps to the outer catch, leaving earlier fields set and no call
                        // started.
                        AppConfig.appId = serverResponse.getString("app_id");
                        AppConfig.id = serverResponse.getString("ID");
                        AppConfig.channelName = serverResponse.getString("channel_name");
                        AppConfig.isConnected = serverResponse.getString("is_connected");
                        AppConfig.token = serverResponse.getString("token");

                        // Request code 22 must match the check in onRequestPermissionsResult,
                        // which starts the call once both permissions are granted.
                        if (checkPermission(PERMISSIONS[0], 22) && checkPermission(PERMISSIONS[1], 22)) {

                            startCall();

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable e) {
                Log.e("onFailure", "postgetdataFailurecode" + statusCode);
            }
        });
    }

    /**
     * Asks the server to release the current channel. On success channelName is emptied; on
     * failure only a log line is written. In this screen it runs only when the call ends before
     * any remote video was decoded.
     */
    public void clearChannel() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("channel", AppConfig.channelName);

        client.get(CallConfig.webPath + CallConfig.clearPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AppConfig.channelName = "";
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable e) {
                Log.e("onFailure", "Failurecode" + statusCode);
            }
        });
    }

    /**
     * Posts a report for the current channel with the chosen reason. When the reply has a Message,
     * that text is stored in AppConfig.dialogMessage, shown as a toast, and the call is ended
     * through onCallClicked. A reply without it, or a failed request, leaves the call running.
     */
    public void reportUser(String reason) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("method", "report");
        params.put("unique_id", CallConfig.deviceId);
        params.put("channel", AppConfig.channelName);
        params.put("reason", reason);

        messageText.setText("Getting channel");

        client.post(CallConfig.webPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String str = "";
                try {
                    str = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject serverResponse;
                try {
                    serverResponse = new JSONObject(str);
                    AppConfig.dialogMessage = (serverResponse.getString("Message"));
                    Toast.makeText(TipTop_Live_Call_Agora_Activity.this, "" + AppConfig.dialogMessage, Toast.LENGTH_LONG).show();
                    onCallClicked(callButton);
                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable e) {
                Log.e("onFailure", "postgetdataFailurecode" + statusCode);

            }
        });
    }

    /**
     * Follows the same flow as reportUser, but posts method "block" to webPath plus blockPath. The
     * block dialog passes an empty reason.
     */
    public void blockUser(final String reason) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("method", "block");
        params.put("unique_id", CallConfig.deviceId);
        params.put("channel", AppConfig.channelName);
        params.put("reason", reason);

        messageText.setText("Getting channel");

        client.post(CallConfig.webPath + CallConfig.blockPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String str = "";
                try {
                    str = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject serverResponse;
                try {
                    serverResponse = new JSONObject(str);
                    AppConfig.dialogMessage = (serverResponse.getString("Message"));
                    Toast.makeText(TipTop_Live_Call_Agora_Activity.this, "" + AppConfig.dialogMessage, Toast.LENGTH_LONG).show();
                    onCallClicked(callButton);
                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable e) {
                Log.e("onFailure", "postgetdataFailurecode" + statusCode);
            }
        });

    }

    /**
     * Back never simply closes the screen; it runs the same end-call path as the end button.
     */
    @Override
    public void onBackPressed() {
        onCallClicked(callButton);

    }

    /**
     * cleanupVideo runs first, so the engine is gone before endCall may finish the screen.
     * clearChannel runs only if no remote frame was ever decoded, and it reads
     * AppConfig.channelName at once, before the screen can close.
     */
    public void onCallClicked(View view) {
        cleanupVideo();
        if (!remoteVideoDecoded) {
            clearChannel();
        }
        endCall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for the whole time the screen is open, including the wait for a
        // channel.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.tiptoplive_activity_video_chat_view);
        // Assigned before the permission check, so it is set even when the screen finishes right
        // away.
        instance = this;

        // On API 23+ without READ_PHONE_STATE, the screen closes here without fetching a channel,
        // and the main screen's permission dialog asks again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }

        }

        initViews();

        fetchChannelInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Before any remote frame, this covers the screen being destroyed while still waiting;
        // leaveChannel does nothing if the engine is already gone. After a remote frame, the
        // engine is released only through onCallClicked.
        if (!remoteVideoDecoded) {
            leaveChannel();
        }
    }

    public void onLocalAudioMuteClicked(View view) {
        try {
            // The flag flips before the engine call, so the engine always receives the new state.
            // The icon shows ic_unmute_vid while muted and ic_mic_vid otherwise.
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);
            int res;

            if (muted) {
                res = R.drawable.ic_unmute_vid;
            } else {
                res = R.drawable.ic_mic_vid;
            }

            muteButton.setImageResource(res);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 22 is handled. Both results must be granted; an empty or short result
        // array counts as denied, which shows a toast naming both permissions and closes the
        // screen.
        if (requestCode == 22) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startCall();

            } else {
                showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA);
                finish();
            }
        }
    }

    public void onSwitchCameraClicked(View view) {
        try {
            rtcEngine.switchCamera();
        } catch (Exception e) {
            // A failure is only printed, and the call carries on with the current camera.
            System.out.println("Error " + e.getMessage());
        }
    }

    @Override
    public void setTurnScreenOn(boolean turnScreenOn) {
        super.setTurnScreenOn(turnScreenOn);
    }
}
