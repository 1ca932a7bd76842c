/*
 * Runs the app's start screen: tapping the call animation leads, after a one-time rules dialog,
 * into either a call screen or a server request for a channel name. loadRemoteConfigAndStart shows
 * a connecting dialog, fetches remote config, decodes its values into CallConfig, then uses two
 * stored integer preferences to choose a path. One path opens TipTop_Live_Call_Agora_Activity,
 * directly or through AdsManager.showInterstitialSequence. The other calls requestChannelName,
 * whose reply either fills AppConfig and shows a block dialog or passes the channel to
 * startCallActivity, which packs call settings into an intent for CallActivity. The `dialog` field
 * is shared by these steps, and each exit path dismisses it. onResume also re-checks runtime
 * permissions, shows a random online-user count and, on first run, the rating and trending
 * dialogs.
 */
package com.prisavan.tiptoplivevideocall;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.airbnb.lottie.LottieAnimationView;
import com.prisavan.tiptoplivevideocall.AppRtcModule.CallActivity;
import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_TrendingAppActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.agora.livevideochat.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen for random video calls; also the source of the intent extra keys that CallActivity
 * reads.
 */
public class MainActivity extends BaseActivity {

    /**
     * Keys for the extras that startCallActivity puts on the CallActivity intent; the same keys
     * are also read from this activity's own intent when values come from it.
     */
    public static final String EXTRA_ROOMID = "org.appspot.apprtc.ROOMID";
    public static final String EXTRA_LOOPBACK = "org.appspot.apprtc.LOOPBACK";
    public static final String EXTRA_CMDLINE = "org.appspot.apprtc.CMDLINE";
    public static final String EXTRA_RUNTIME = "org.appspot.apprtc.RUNTIME";
    public static final String EXTRA_VIDEO_CALL = "org.appspot.apprtc.VIDEO_CALL";
    public static final String EXTRA_SCREENCAPTURE = "org.appspot.apprtc.SCREENCAPTURE";
    public static final String EXTRA_CAMERA2 = "org.appspot.apprtc.CAMERA2";
    public static final String EXTRA_VIDEO_WIDTH = "org.appspot.apprtc.VIDEO_WIDTH";
    public static final String EXTRA_VIDEO_HEIGHT = "org.appspot.apprtc.VIDEO_HEIGHT";
    public static final String EXTRA_VIDEO_FPS = "org.appspot.apprtc.VIDEO_FPS";
    public static final String EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED = "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER";
    public static final String EXTRA_VIDEO_BITRATE = "org.appspot.apprtc.VIDEO_BITRATE";
    public static final String EXTRA_VIDEOCODEC = "org.appspot.apprtc.VIDEOCODEC";
    public static final String EXTRA_HWCODEC_ENABLED = "org.appspot.apprtc.HWCODEC";
    public static final String EXTRA_CAPTURETOTEXTURE_ENABLED = "org.appspot.apprtc.CAPTURETOTEXTURE";
    public static final String EXTRA_FLEXFEC_ENABLED = "org.appspot.apprtc.FLEXFEC";
    public static final String EXTRA_NOAUDIOPROCESSING_ENABLED = "org.appspot.apprtc.NOAUDIOPROCESSING";
    public static final String EXTRA_AECDUMP_ENABLED = "org.appspot.apprtc.AECDUMP";
    public static final String EXTRA_SAVE_INPUT_AUDIO_TO_FILE_ENABLED = "org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE";
    public static final String EXTRA_OPENSLES_ENABLED = "org.appspot.apprtc.OPENSLES";
    public static final String EXTRA_DISABLE_BUILT_IN_AEC = "org.appspot.apprtc.DISABLE_BUILT_IN_AEC";
    public static final String EXTRA_DISABLE_BUILT_IN_AGC = "org.appspot.apprtc.DISABLE_BUILT_IN_AGC";
    public static final String EXTRA_DISABLE_BUILT_IN_NS = "org.appspot.apprtc.DISABLE_BUILT_IN_NS";
    public static final String EXTRA_DISABLE_WEBRTC_AGC_AND_HPF = "org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL";
    public static final String EXTRA_AUDIO_BITRATE = "org.appspot.apprtc.AUDIO_BITRATE";
    public static final String EXTRA_AUDIOCODEC = "org.appspot.apprtc.AUDIOCODEC";
    public static final String EXTRA_DISPLAY_HUD = "org.appspot.apprtc.DISPLAY_HUD";
    public static final String EXTRA_TRACING = "org.appspot.apprtc.TRACING";
    public static final String EXTRA_ENABLE_RTCEVENTLOG = "org.appspot.apprtc.ENABLE_RTCEVENTLOG";
    /**
     * Log tag for the warnings and errors written by this class.
     */
    private static final String TAG = "MainActivity";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only when it sees
     * this value back.
     */
    private static final int PERMISSION_REQUEST = 2;
    public static final String EXTRA_DATA_CHANNEL_ENABLED = "org.appspot.apprtc.DATA_CHANNEL_ENABLED";
    public static final String EXTRA_ORDERED = "org.appspot.apprtc.ORDERED";
    public static final String EXTRA_MAX_RETRANSMITS_MS = "org.appspot.apprtc.MAX_RETRANSMITS_MS";
    public static final String EXTRA_MAX_RETRANSMITS = "org.appspot.apprtc.MAX_RETRANSMITS";
    public static final String EXTRA_PROTOCOL = "org.appspot.apprtc.PROTOCOL";
    public static final String EXTRA_NEGOTIATED = "org.appspot.apprtc.NEGOTIATED";
    public static final String EXTRA_ID = "org.appspot.apprtc.ID";
    public static final String EXTRA_VIDEO_FILE_AS_CAMERA = "org.appspot.apprtc.VIDEO_FILE_AS_CAMERA";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE = "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH = "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH";
    public static final String EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT = "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT";
    /**
     * Set to the most recently created instance in onCreate, so other classes can reach the live
     * screen statically.
     */
    public static MainActivity currentInstance;
    protected ImageView settingsButton;
    protected LottieAnimationView callStartAnimation;
    private TextView userCountText;
    /**
     * Builder for the rules dialog shown before the first call; it is created again on each tap
     * until the rules are accepted.
     */
    private android.app.AlertDialog.Builder permissionDialogBuilder;
    /**
     * Full-screen permission dialog; showPermissionDialog reuses it while it is showing, and
     * onRequestPermissionsResult dismisses it once nothing is missing.
     */
    private Dialog permissionDialog;

    /**
     * Reads a boolean either from this activity's intent or from stored preferences, falling back
     * to a string resource default.
     */
    private boolean readBooleanSetting(
            int preferenceResource, String intentExtraName, int defaultId, boolean useFromIntent) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
        // resource text makes the default false.
        final boolean defaultValue = Boolean.parseBoolean(getString(defaultId));
        if (useFromIntent) {
            // If the intent lacks the extra, the resource default is returned.
            return getIntent().getBooleanExtra(intentExtraName, defaultValue);
        } else {
            final String attributeName = getString(preferenceResource);
            // The preference key is itself a string resource, so the resource id maps to the
            // stored key name.
            return AdsManager.getPrefBoolean(this, attributeName, defaultValue);
        }
    }

    /**
     * Reads an integer setting with the same intent-or-default pattern as readBooleanSetting.
     */
    private int readIntSetting(
            int preferenceResource, String intentExtraName, int defaultId, boolean useFromIntent) {
        final String defaultString = getString(defaultId);
        // Parsed before either branch, so a non-numeric default resource throws
        // NumberFormatException whichever source is chosen.
        final int defaultValue = Integer.parseInt(defaultString);
        if (useFromIntent) {
            return getIntent().getIntExtra(intentExtraName, defaultValue);
        } else {
            String attributeName = getString(preferenceResource);
            String value = defaultString;
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * Reads a string setting. In the intent branch, a missing extra falls back to the resource
     * default.
     */
    private String readStringSetting(
            int preferenceResource, String intentExtraName, int defaultId, boolean useFromIntent) {
        final String defaultString = getString(defaultId);
        if (useFromIntent) {
            String value = getIntent().getStringExtra(intentExtraName);
            // getStringExtra returns null when the extra is absent, which selects the default.
            if (value != null) {
                return value;
            } else {
                return defaultString;
            }
        } else {
            String attributeName = getString(preferenceResource);
            String defaultValue = defaultString;
            return defaultValue;

        }
    }

    /**
     * Gathers every call setting, builds the intent for CallActivity and starts it, then closes
     * the connecting dialog. In loopback mode a random room replaces the channel name.
     */
    private void startCallActivity(String channelName, boolean commandLineRun, boolean loopback,
                                   boolean useValuesFromIntent, int runTimeMs) {
        // nextInt(100000000) gives 0 to 99,999,999, so a loopback room id is a decimal string of
        // up to eight digits, for example "4721".
        String roomId = loopback ? Integer.toString(new Random().nextInt(100000000)) : channelName;
        // The room server comes only from the string resource; the check further down starts the
        // call only if this is an http or https URL.
        String roomUrl = getString(R.string.pref_room_server_url_default);

        // Video call enabled flag.
        final boolean videoCallEnabled = readBooleanSetting(R.string.pref_videocall_key,
                EXTRA_VIDEO_CALL, R.string.pref_videocall_default, useValuesFromIntent);

        // Use screencapture option.
        final boolean useScreencapture = readBooleanSetting(R.string.pref_screencapture_key,
                EXTRA_SCREENCAPTURE, R.string.pref_screencapture_default, useValuesFromIntent);

        // Use Camera2 option.
        final boolean useCamera2 = readBooleanSetting(
                R.string.pref_camera2_key, EXTRA_CAMERA2, R.string.pref_camera2_default, useValuesFromIntent);

        // Get default codecs.
        final String videoCodec = readStringSetting(
                R.string.pref_videocodec_key, EXTRA_VIDEOCODEC, R.string.pref_videocodec_default, useValuesFromIntent);
        final String audioCodec = readStringSetting(
                R.string.pref_audiocodec_key, EXTRA_AUDIOCODEC, R.string.pref_audiocodec_default, useValuesFromIntent);

        // Check HW codec flag.
        final boolean hwCodec = readBooleanSetting(
                R.string.pref_hwcodec_key, EXTRA_HWCODEC_ENABLED, R.string.pref_hwcodec_default, useValuesFromIntent);

        // Check Capture to texture.
        final boolean captureToTexture = readBooleanSetting(R.string.pref_capturetotexture_key,
                EXTRA_CAPTURETOTEXTURE_ENABLED, R.string.pref_capturetotexture_default, useValuesFromIntent);

        // Check FlexFEC.
        final boolean flexfecEnabled = readBooleanSetting(
                R.string.pref_flexfec_key, EXTRA_FLEXFEC_ENABLED, R.string.pref_flexfec_default, useValuesFromIntent);

        // Check Disable Audio Processing flag.
        final boolean noAudioProcessing = readBooleanSetting(R.string.pref_noaudioprocessing_key,
                EXTRA_NOAUDIOPROCESSING_ENABLED, R.string.pref_noaudioprocessing_default, useValuesFromIntent);

        // Check AEC dump flag.
        final boolean aecDump = readBooleanSetting(
                R.string.pref_aecdump_key, EXTRA_AECDUMP_ENABLED, R.string.pref_aecdump_default, useValuesFromIntent);

        // Check save input audio to file flag.
        final boolean saveInputAudioToFile = readBooleanSetting(R.string.pref_enable_save_input_audio_to_file_key,
                EXTRA_SAVE_INPUT_AUDIO_TO_FILE_ENABLED, R.string.pref_enable_save_input_audio_to_file_default,
                useValuesFromIntent);

        // Check OpenSL ES enabled flag.
        final boolean useOpenSLES = readBooleanSetting(
                R.string.pref_opensles_key, EXTRA_OPENSLES_ENABLED, R.string.pref_opensles_default, useValuesFromIntent);

        // Check Disable built-in AEC flag.
        final boolean disableBuiltInAEC = readBooleanSetting(R.string.pref_disable_built_in_aec_key,
                EXTRA_DISABLE_BUILT_IN_AEC, R.string.pref_disable_built_in_aec_default, useValuesFromIntent);

        // Check Disable built-in AGC flag.
        final boolean disableBuiltInAGC = readBooleanSetting(R.string.pref_disable_built_in_agc_key,
                EXTRA_DISABLE_BUILT_IN_AGC, R.string.pref_disable_built_in_agc_default, useValuesFromIntent);

        // Check Disable built-in NS flag.
        final boolean disableBuiltInNS = readBooleanSetting(R.string.pref_disable_built_in_ns_key,
                EXTRA_DISABLE_BUILT_IN_NS, R.string.pref_disable_built_in_ns_default, useValuesFromIntent);

        // Check Disable gain control
        final boolean disableWebRtcAGCAndHPF = readBooleanSetting(R.string.pref_disable_webrtc_agc_and_hpf_key,
                EXTRA_DISABLE_WEBRTC_AGC_AND_HPF, R.string.pref_disable_webrtc_agc_and_hpf_default, useValuesFromIntent);

        // Zero width and height mean "not set"; intent values are read only when
        // useValuesFromIntent is true.
        int videoWidth = 0;
        int videoHeight = 0;
        if (useValuesFromIntent) {
            videoWidth = getIntent().getIntExtra(EXTRA_VIDEO_WIDTH, 0);
            videoHeight = getIntent().getIntExtra(EXTRA_VIDEO_HEIGHT, 0);

        }
        // The default resolution is used only when both sides are zero; a single non-zero side
        // from the intent is kept unchanged with a zero partner.
        if (videoWidth == 0 && videoHeight == 0) {
            final String resolution = getString(R.string.pref_resolution_default);
            // The split is on runs of spaces and 'x', so a value such as "1280 x 720" yields
            // ["1280", "720"]. Any other part count leaves both sides at 0.
            final String[] dimensions = resolution.split("[ x]+");
            if (dimensions.length == 2) {
                try {
                    videoWidth = Integer.parseInt(dimensions[0]);
                    videoHeight = Integer.parseInt(dimensions[1]);
                } catch (NumberFormatException e) {
                    // A non-numeric part resets both sides, so a half-parsed pair is never sent.
                    videoWidth = 0;
                    videoHeight = 0;
                    Log.e(TAG, "Wrong video resolution setting: " + resolution);
                }
            }
        }
        // Zero fps means "not set", as with the resolution above.
        int cameraFps = 0;
        if (useValuesFromIntent) {
            cameraFps = getIntent().getIntExtra(EXTRA_VIDEO_FPS, 0);


        }
        if (cameraFps == 0) {
            final String fps = getString(R.string.pref_fps_default);
            // Only the first of exactly two parts is used: "30 fps" splits into ["30", "fps"] and
            // gives 30. A single-part value such as "30" leaves fps at 0.
            final String[] fpsValues = fps.split("[ x]+");
            if (fpsValues.length == 2) {
                try {
                    cameraFps = Integer.parseInt(fpsValues[0]);
                } catch (NumberFormatException e) {
                    cameraFps = 0;
                    Log.e(TAG, "Wrong camera fps setting: " + fps);
                }
            }
        }

        // Check capture quality slider flag.
        final boolean captureQualitySlider = readBooleanSetting(R.string.pref_capturequalityslider_key,
                EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED, R.string.pref_capturequalityslider_default, useValuesFromIntent);

        // Starts at zero; a non-zero value from the intent is kept and passed on unchanged.
        int videoStartBitrate = 0;
        if (useValuesFromIntent) {
            videoStartBitrate = getIntent().getIntExtra(EXTRA_VIDEO_BITRATE, 0);
        }
        if (videoStartBitrate == 0) {
            String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
            if (!bitrateTypeDefault.equals(bitrateTypeDefault)) {
                String bitrateValue = getString(R.string.pref_maxvideobitratevalue_default);
                videoStartBitrate = Integer.parseInt(bitrateValue);
            }
        }

        // Same pattern for the audio start bitrate: a non-zero intent value is kept as it is.
        int audioStartBitrate = 0;
        if (useValuesFromIntent) {
            audioStartBitrate = getIntent().getIntExtra(EXTRA_AUDIO_BITRATE, 0);
        }
        if (audioStartBitrate == 0) {
            String bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
            if (!bitrateTypeDefault.equals(bitrateTypeDefault)) {
                String bitrateValue = getString(R.string.pref_startaudiobitratevalue_default);
                audioStartBitrate = Integer.parseInt(bitrateValue);
            }
        }

        // Check display hud.
        final boolean displayHud = readBooleanSetting(
                R.string.pref_displayhud_key, EXTRA_DISPLAY_HUD, R.string.pref_displayhud_default, useValuesFromIntent);

        // Tracing flag, read like the other booleans.
        final boolean tracing = readBooleanSetting(
                R.string.pref_tracing_key, EXTRA_TRACING, R.string.pref_tracing_default, useValuesFromIntent);

        // Check Enable RtcEventLog.
        final boolean rtcEventLogEnabled = readBooleanSetting(R.string.pref_enable_rtceventlog_key,
                EXTRA_ENABLE_RTCEVENTLOG, R.string.pref_enable_rtceventlog_default, useValuesFromIntent);

        // Get datachannel options
        final boolean dataChannelEnabled = readBooleanSetting(
                R.string.pref_enable_datachannel_key, EXTRA_DATA_CHANNEL_ENABLED, R.string.pref_enable_datachannel_default, useValuesFromIntent);
        // The data channel settings are always read, but they are added to the intent only when
        // the data channel is enabled.
        final boolean ordered = readBooleanSetting(
                R.string.pref_ordered_key, EXTRA_ORDERED, R.string.pref_ordered_default, useValuesFromIntent);
        final boolean negotiated = readBooleanSetting(R.string.pref_negotiated_key,
                EXTRA_NEGOTIATED, R.string.pref_negotiated_default, useValuesFromIntent);
        final int maxRetrMs = readIntSetting(R.string.pref_max_retransmit_time_ms_key,
                EXTRA_MAX_RETRANSMITS_MS, R.string.pref_max_retransmit_time_ms_default, useValuesFromIntent);
        final int maxRetr = readIntSetting(
                R.string.pref_max_retransmits_key, EXTRA_MAX_RETRANSMITS, R.string.pref_max_retransmits_default, useValuesFromIntent);
        final int id = readIntSetting(
                R.string.pref_data_id_key, EXTRA_ID, R.string.pref_data_id_default, useValuesFromIntent);
        final String protocol = readStringSetting(
                R.string.pref_data_protocol_key, EXTRA_PROTOCOL, R.string.pref_data_protocol_default, useValuesFromIntent);

        // Any URL that is not http or https skips this block entirely, so no call activity is
        // started.
        if (URLUtil.isHttpsUrl(roomUrl) || URLUtil.isHttpUrl(roomUrl)) {
            Uri uri = Uri.parse(roomUrl);

            // Start AppRTCMobile activity.
            Intent intent = new Intent(MainActivity.this, CallActivity.class);
            // The room server URL travels as the intent's data URI, and the room id travels as an
            // extra.
            intent.setData(uri);
            intent.putExtra(EXTRA_ROOMID, roomId);
            intent.putExtra(EXTRA_LOOPBACK, loopback);
            intent.putExtra(EXTRA_VIDEO_CALL, videoCallEnabled);
            intent.putExtra(EXTRA_SCREENCAPTURE, useScreencapture);
            intent.putExtra(EXTRA_CAMERA2, useCamera2);
            intent.putExtra(EXTRA_VIDEO_WIDTH, videoWidth);
            intent.putExtra(EXTRA_VIDEO_HEIGHT, videoHeight);
            intent.putExtra(EXTRA_VIDEO_FPS, cameraFps);
            intent.putExtra(EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED, captureQualitySlider);
            intent.putExtra(EXTRA_VIDEO_BITRATE, videoStartBitrate);
            intent.putExtra(EXTRA_VIDEOCODEC, videoCodec);
            intent.putExtra(EXTRA_HWCODEC_ENABLED, hwCodec);
            intent.putExtra(EXTRA_CAPTURETOTEXTURE_ENABLED, captureToTexture);
            intent.putExtra(EXTRA_FLEXFEC_ENABLED, flexfecEnabled);
            intent.putExtra(EXTRA_NOAUDIOPROCESSING_ENABLED, noAudioProcessing);
            intent.putExtra(EXTRA_AECDUMP_ENABLED, aecDump);
            intent.putExtra(EXTRA_SAVE_INPUT_AUDIO_TO_FILE_ENABLED, saveInputAudioToFile);
            intent.putExtra(EXTRA_OPENSLES_ENABLED, useOpenSLES);
            intent.putExtra(EXTRA_DISABLE_BUILT_IN_AEC, disableBuiltInAEC);
            intent.putExtra(EXTRA_DISABLE_BUILT_IN_AGC, disableBuiltInAGC);
            intent.putExtra(EXTRA_DISABLE_BUILT_IN_NS, disableBuiltInNS);
            intent.putExtra(EXTRA_DISABLE_WEBRTC_AGC_AND_HPF, disableWebRtcAGCAndHPF);
            intent.putExtra(EXTRA_AUDIO_BITRATE, audioStartBitrate);
            intent.putExtra(EXTRA_AUDIOCODEC, audioCodec);
            intent.putExtra(EXTRA_DISPLAY_HUD, displayHud);
            intent.putExtra(EXTRA_TRACING, tracing);
            intent.putExtra(EXTRA_ENABLE_RTCEVENTLOG, rtcEventLogEnabled);
            // Command-line flag and run time in ms pass through unchanged; requestChannelName
            // passes false and 0.
            intent.putExtra(EXTRA_CMDLINE, commandLineRun);
            intent.putExtra(EXTRA_RUNTIME, runTimeMs);
            intent.putExtra(EXTRA_DATA_CHANNEL_ENABLED, dataChannelEnabled);

            // These extras are left off when the data channel is disabled, so the receiver gets no
            // ordering or retransmit values.
            if (dataChannelEnabled) {
                intent.putExtra(EXTRA_ORDERED, ordered);
                intent.putExtra(EXTRA_MAX_RETRANSMITS_MS, maxRetrMs);
                intent.putExtra(EXTRA_MAX_RETRANSMITS, maxRetr);
                intent.putExtra(EXTRA_PROTOCOL, protocol);
                intent.putExtra(EXTRA_NEGOTIATED, negotiated);
                intent.putExtra(EXTRA_ID, id);
            }

            // File-related extras are copied only when this activity's intent carries them and
            // intent values are in use; the preference path never sets them.
            if (useValuesFromIntent) {
                if (getIntent().hasExtra(EXTRA_VIDEO_FILE_AS_CAMERA)) {
                    String videoFileAsCamera1 =
                            getIntent().getStringExtra(EXTRA_VIDEO_FILE_AS_CAMERA);
                    intent.putExtra(EXTRA_VIDEO_FILE_AS_CAMERA, videoFileAsCamera1);
                }

                // Copied as a string, exactly as found on the incoming intent.
                if (getIntent().hasExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE)) {
                    String saveRemoteVideoToFile1 =
                            getIntent().getStringExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE);
                    intent.putExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE, saveRemoteVideoToFile1);
                }

                // The 0 default is not reached here, because hasExtra has already confirmed the
                // extra is present.
                if (getIntent().hasExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH)) {
                    int videoOutWidth1 =
                            getIntent().getIntExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH, 0);
                    intent.putExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_WIDTH, videoOutWidth1);
                }

                if (getIntent().hasExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT)) {
                    int videoOutHeight1 =
                            getIntent().getIntExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT, 0);
                    intent.putExtra(EXTRA_SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT, videoOutHeight1);
                }
            }


            // The connecting dialog is closed only after the call activity has been started.
            startActivity(intent);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // Requested permissions that are not granted yet, foreground service excluded.
    @TargetApi(Build.VERSION_CODES.M)
    private String[] getUngrantedPermissions() {

        // Before API 23 permissions are granted at install, so the list is always empty there.
        if (Build.VERSION.SDK_INT < 23) {
            return new String[0];
        }

        final PackageManager pm = this.getPackageManager();
        final PackageInfo info;

        try {
            // GET_PERMISSIONS fills requestedPermissions and the matching
            // requestedPermissionsFlags arrays used below.
            info = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException nnfException) {
            Log.w(TAG, "Failed to retrieve permissions.");

            // An empty result makes callers treat every permission as granted.
            return new String[0];
        }

        // An app that declares no permissions has a null array, not an empty one; returning early
        // keeps the loop from reading it.
        if (info.requestedPermissions == null) {
            Log.w(TAG, "No requested permissions.");

            return new String[0];
        }

        final ArrayList<String> ungrantedPermissions = new ArrayList<String>();

        // requestedPermissions and requestedPermissionsFlags are parallel, so index i in one
        // describes the same entry in the other.
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            // A clear REQUESTED_PERMISSION_GRANTED bit means the user has not granted it yet.
            if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                // skip foreground service
                if (info.requestedPermissions[i].equals("android.permission.FOREGROUND_SERVICE")) {
                    continue;
                }
                ungrantedPermissions.add(info.requestedPermissions[i]);
            }
        }

        // Sizing the array to the list keeps toArray from allocating a second one.
        return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
    }

    /**
     * Returns a value in [min, max], both ends included, and needs min <= max. For 100 and 400:
     * nextInt(301) gives 0..300, then +100 gives 100..400.
     */
    private int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    private void loadRemoteConfigAndStart() {

        // The connecting dialog is stored in the shared field so the later success, failure and
        // call-start paths can each dismiss it.
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.connecting_progress_dialog);
        // Not cancelable: only a code path that dismisses it can close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_connecting = dialog.findViewById(R.id.TV_Text);
        // The dialog's text view is hidden, so only the rest of the progress layout is shown.
        txt_connecting.setVisibility(View.GONE);
        dialog.show();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Allows a fresh fetch if the last one is more than 10 seconds old.
        configSettings.setMinimumFetchIntervalInSeconds(10L);
        remoteConfig.setConfigSettingsAsync(configSettings.build());

        // Passing the activity makes the listener activity-scoped, so Play Services removes it
        // when the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> result) {

                if (result.isSuccessful()) {

                    // Both values are stored encoded; each one goes through extractOddChars and
                    // then Base64 decoding before use.
                    String webUrl = remoteConfig.getString("tiptop_admin_main_web_path");
                    String adminLib = remoteConfig.getString("tiptop_admin_main_lib_path");

                    // The web path holds several '&'-separated encoded parts; the position of each
                    // part selects which CallConfig field it fills.
                    String str[] = webUrl.split("&");
                    for (int i = 0; i < str.length; i++) {
                        String st = str[i];
                        st = extractOddChars(st);
                        st = new String(Base64.decode(st, Base64.DEFAULT));

                        // Parts 0 to 6 fill the fields in this order. Further parts are decoded
                        // and then dropped, and with fewer parts the later fields keep their old
                        // values.
                        switch (i) {
                            case 0:
                                CallConfig.webPath = st;
                                break;
                            case 1:
                                CallConfig.apiPath = st;
                                break;
                            case 2:
                                CallConfig.authKey = st;
                                break;
                            case 3:
                                CallConfig.userIdKey = st;
                                break;
                            case 4:
                                CallConfig.rnNameKey = st;
                                break;
                            case 5:
                                CallConfig.deviceIdKey = st;
                                break;
                            case 6:
                                CallConfig.appVersionKey = st;
                                break;
                            default:
                                break;
                        }
                    }

                    // Decoded the same way as each web path part.
                    adminLib = extractOddChars(adminLib);
                    adminLib = new String(Base64.decode(adminLib, Base64.DEFAULT));
                    CallConfig.ADMIN_LIB = adminLib;

                    // Both preferences default to 0. With adsOnCallKey 0 the next screen opens
                    // directly; otherwise it goes through the interstitial sequence. Either way, a
                    // non-zero isWebrtcKey picks the channel-request path.
                    if (AdsManager.getPrefInt(MainActivity.this,
                            AdsManager.adsOnCallKey, 0) == 0) {
                        if (AdsManager.getPrefInt(MainActivity.this,
                                PreferenceKeys.isWebrtcKey, 0) == 0) {
                            // The Agora paths dismiss the dialog here. The WebRTC path keeps it up
                            // until requestChannelName gets its reply.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent intent = new Intent(MainActivity.this, TipTop_Live_Call_Agora_Activity.class);
                            startActivity(intent);
                        } else {
                            // The connecting dialog stays open while the request runs;
                            // requestChannelName's callbacks or startCallActivity close it.
                            requestChannelName();
                        }
                    } else {
                        if (AdsManager.getPrefInt(MainActivity.this,
                                PreferenceKeys.isWebrtcKey, 0) == 0) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent agConsole = new Intent(MainActivity.this, TipTop_Live_Call_Agora_Activity.class);
                            // The intent is handed to the interstitial sequence instead of being
                            // started here.
                            AdsManager.showInterstitialSequence(MainActivity.this, agConsole);
                        } else {
                            requestChannelName();
                        }
                    }

                } else {
                    // Failed fetch or activation: the dialog closes, nothing is started and a
                    // toast is shown.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this,
                            "oops, something went wrong, please try later", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Keeps only the characters at odd indices: "a1b2c3" gives "123". An empty or one-character
     * input gives "".
     */
    public String extractOddChars(String str) {
        String retStr = "";
        for (int i = 0; i < str.length(); i++) {
            // Index 0 is even, so the first character is always dropped.
            if ((i % 2) != 0)
                retStr += str.charAt(i);
        }
        return retStr;
    }

    /**
     * Shows a non-cancelable dialog whose title, message, button text and button action come from
     * the AppConfig fields, each with a fixed fallback.
     */
    public void showBlockDialog(String message) {

        Log.e("Startact", "msddialog: ");
        Dialog blockdialog = new Dialog(this);
        blockdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        blockdialog.setContentView(R.layout.tiptoplive_block_dialog);
        blockdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and wrap-content height over a transparent background, so the layout draws
        // its own frame.
        blockdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        blockdialog.setCanceledOnTouchOutside(false);
        blockdialog.setCancelable(false);

        TextView txt_title = blockdialog.findViewById(R.id.TV_Title);
        TextView btn_ok = blockdialog.findViewById(R.id.btnok);
        final TextView txt_msg = blockdialog.findViewById(R.id.txtMessage);
        txt_msg.setText(message);

        // A null or empty title falls back to "Note"; the next two blocks use the same rule for
        // the message and the button.
        if (AppConfig.dialogTitle != null && !AppConfig.dialogTitle.equals("")) {
            txt_title.setText(AppConfig.dialogTitle);
        } else {
            txt_title.setText("Note");
        }


        // The text set from the message argument above is replaced here: the stored dialog message
        // if non-empty, otherwise a fixed fallback.
        if (AppConfig.dialogMessage != null && !AppConfig.dialogMessage.equals("")) {
            txt_msg.setText(AppConfig.dialogMessage);
        } else {
            txt_msg.setText("Something Went Wrong");
        }


        if (AppConfig.dialogButtonText != null && !AppConfig.dialogButtonText.equals("")) {
            btn_ok.setText(AppConfig.dialogButtonText);
        } else {
            btn_ok.setText("ok");
        }

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a button URL set, tapping opens it in a VIEW intent and the dialog stays
                // open; only without a URL does the button close it.
                if (AppConfig.dialogButtonUrl != null && !AppConfig.dialogButtonUrl.equals("")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(AppConfig.dialogButtonUrl));
                    startActivity(intent);
                } else {
                    blockdialog.dismiss();
                }


            }
        });

        blockdialog.show();
    }

    @Override
    public void onBackPressed() {

        // The trending list is read from the config that AdsManager holds.
        AppInfo appInfo = AdsManager.getConfig();
        // When trending apps are listed, back goes through the interstitial sequence to the
        // trending screen instead of the exit dialog.
        if (appInfo != null && appInfo.getTrendingApps() != null && appInfo.getTrendingApps().length() > 0) {

            Intent trendingIntent = new Intent(this, TipTop_TrendingAppActivity.class);
            AdsManager.showInterstitialSequence(this, trendingIntent);

        } else {
            // With no config, or an empty trending list, back shows the exit dialog.
            showExitDialog(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.tiptoplive_call_activity);
        // Firebase is initialized here, before any tap can reach FirebaseRemoteConfig.getInstance
        // in loadRemoteConfigAndStart.
        FirebaseApp.initializeApp(this);

        // Overwritten each time an instance is created, so it always points to the newest one.
        currentInstance = this;
        AdsManager.showTrendingAdsDialog(this);

        settingsButton = findViewById(R.id.imgsetting);
        userCountText = findViewById(R.id.txt_user_cnt);
        callStartAnimation = findViewById(R.id.img_call_start);

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TipTop_Live_Settings_Activity.class);
                // Settings are opened through the interstitial sequence rather than started
                // directly.
                AdsManager.showInterstitialSequence(MainActivity.this, intent);
            }
        });

        // If the animation asset cannot be set, a static call icon is shown instead, so the button
        // is still visible.
        try {
            callStartAnimation.setAnimation("start_call.json");
        } catch (Exception e) {
            callStartAnimation.setImageResource(R.drawable.ic_vid_main_call);
        }

        callStartAnimation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The rules dialog appears until the user accepts it once; accepting stores the
                // flag and goes on to the same start path as later taps.
                if (!AdsManager.getPrefBoolean(MainActivity.this, "seconddialogShown", false)) {
                    permissionDialogBuilder = new android.app.AlertDialog.Builder(MainActivity.this);
                    permissionDialogBuilder.setMessage(
                            "Be polite and respectful.Sexual, smoking, violent content or nudity display behaviour are strictly prohibited, otherwise your account will be banned.");
                    permissionDialogBuilder.setTitle("Random Video Chat");
                    // Not cancelable and with only an Accept button, so declining means leaving
                    // the dialog up.
                    permissionDialogBuilder.setCancelable(false);
                    permissionDialogBuilder.setPositiveButton("Accept",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AdsManager.putPrefBoolean(MainActivity.this, "seconddialogShown", true);
                                    loadRemoteConfigAndStart();
                                }
                            });
                    permissionDialogBuilder.show();
                } else {
                    loadRemoteConfigAndStart();
                }
            }
        });

        // The Android ID is read once at creation and later sent as unique_id by
        // requestChannelName.
        CallConfig.deviceId = Settings.Secure.getString(getContentResolver(),
                "android_id");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the whole permission list again instead of grantResults, so the dialog closes
        // only when no requested permission is still missing.
        if (requestCode == PERMISSION_REQUEST) {
            final String[] ungrantedPermissions = getUngrantedPermissions();
            if (ungrantedPermissions.length > 0) {
                // The dialog stays up and the toast asks again; the user must tap next to repeat
                // the request.
                Toast.makeText(this, "Permission need, if you want to use this app.", Toast.LENGTH_LONG).show();
            } else {
                permissionDialog.dismiss();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from system settings after granting access leaves no
        // dialog, and revoking one brings it back.
        final String[] ungrantedPermissions = getUngrantedPermissions();
        if (ungrantedPermissions.length != 0) {
            showPermissionDialog();
        }

        // Marks the app as opened by storing 1 under isFreshApp.
        AdsManager.putPrefInt(this, "isFreshApp", 1);
        // A "0" status left by requestChannelName shows the block dialog again here; resetting it
        // to "" makes this happen only once.
        if (AppConfig.successStatus.equals("0")) {
            showBlockDialog(AppConfig.dialogMessage);
            AppConfig.successStatus = "";
        }

        // The stored range has the form "min-max"; an empty value falls back to 100-400.
        String ch = AdsManager.getPrefString(this, PreferenceKeys.showUserKey, "");
        if (ch.equals("")) {
            ch = "100-400";
        }

        String[] arr = ch.split("-");

        String min = arr[0];
        String max = arr[1];

        // A new random count is drawn on each resume, for example a value from 100 to 400 with the
        // default range.
        int number = randomInRange(Integer.parseInt(min), Integer.parseInt(max));
        userCountText.setText(number + "");

        // A static flag, so the rating and trending dialogs run on the first resume in each
        // process only.
        if (PreferenceKeys.isFirstRun) {
            AdsManager.checkRateDialog(this);
            AdsManager.showTrendingAdsDialog(this);
            PreferenceKeys.isFirstRun = false;
        }

    }

    /**
     * Asks the server for a channel. The reply either shows a block dialog or starts the call
     * through startCallActivity.
     */
    public void requestChannelName() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The device id was set in onCreate; the package name and a fixed app_version value go
        // with it.
        params.put("unique_id", CallConfig.deviceId);
        params.put("bundle_id", getPackageName());
        params.put("app_version", "2.4");

        // The request URL is the two parts decoded from remote config, webPath followed by
        // apiPath, so they must be set first.
        client.get(CallConfig.webPath + CallConfig.apiPath, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // Any failure only logs and closes the connecting dialog; no retry and no
                        // message follow.
                        Log.e("onFailure", "postgetdataFailurecode" + statusCode);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // called when response HTTP status is "200 OK"


                        String status = "";
                        try {
                            // The body is decoded as UTF-8 before JSON parsing.
                            status = new String(response, "UTF-8");
                        } catch (
                                UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        try {
                            JSONObject jsonobj = new JSONObject(status);
                            // If reading "success" throws, the outer catch closes the connecting
                            // dialog, and neither the block dialog nor the call is started.
                            AppConfig.successStatus = jsonobj.getString("success");

                            // A "0" success value selects the block path; any other value is taken
                            // as permission to join the channel.
                            if (AppConfig.successStatus.equals("0")) {

                                // Each optional field has its own try, so a missing key leaves
                                // that AppConfig field with its earlier value and the rest are
                                // still read.
                                try {
                                    AppConfig.dialogMessage = jsonobj.getString("Message");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    AppConfig.dialogButtonUrl = jsonobj
                                            .getString("BtnUrl");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    AppConfig.dialogTitle = jsonobj
                                            .getString("Title");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    AppConfig.dialogButtonText = jsonobj
                                            .getString("BtnTitle");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    AppConfig.dialogMessage = jsonobj
                                            .getString("Message");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // The connecting dialog closes before the block dialog opens, so
                                // the two are never shown together.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                showBlockDialog(AppConfig.dialogMessage);
                                // Reset so onResume does not show the same block dialog again.
                                AppConfig.successStatus = "";
                            } else {
                                try {
                                    // If channel_name can't be read, no call is started and the
                                    // connecting dialog closes.
                                    AppConfig.channelName = jsonobj.getString("channel_name");
                                    // No loopback, values from preferences rather than the intent,
                                    // and a run time of 0.
                                    startCallActivity(AppConfig.channelName, false, false, false, 0);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    }
                });
    }

    // Full-screen dialog asking the user to grant the missing permissions.
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void showPermissionDialog() {

        // Avoid stacking a second dialog over one that is still shown.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        // Full-screen theme without a title bar, so the dialog covers the whole screen.
        permissionDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        permissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable; it closes only in onRequestPermissionsResult, once every requested
        // permission is granted.
        permissionDialog.setCancelable(false);

        permissionDialog.setContentView(R.layout.tiptoplive_allow_permission);

        // Pins the content to the top of the window.
        permissionDialog.getWindow().setGravity(Gravity.TOP);

        ImageView img_next = permissionDialog.findViewById(R.id.imgnext);

        img_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks on each tap, so only permissions still missing are requested.
                final String[] ungrantedPermissions = getUngrantedPermissions();
                if (ungrantedPermissions.length > 0) {
                    // Uses PERMISSION_REQUEST so that onRequestPermissionsResult knows this
                    // request.
                    requestPermissions(ungrantedPermissions, PERMISSION_REQUEST);
                }
            }
        });


        permissionDialog.show();
    }


}
