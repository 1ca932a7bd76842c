// Stand-in for Agora RTC: RtcEngine. The media engine does not run here; engines of one process
// that join the same channel see each other, with their callbacks posted to the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final List<RtcEngine> engines = new ArrayList<>();
    private static int lastUid = 1000;
    private final IRtcEngineEventHandler handler;
    /**
     * Uids are numbered from 1001 upward per engine here, not taken from the account.
     */
    private final int uid = ++lastUid;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    /** Leaves and releases every engine the process created. */
    public static void destroy() {
        for (RtcEngine engine : engines) {
            engine.leaveChannel();
        }
        engines.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * These only return 0; nothing is configured or rendered, unlike the real engine.
     */
    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannelWithUserAccount(String token, final String channelId, String userAccount) {
        List<RtcEngine> members = channels.get(channelId);
        if (members == null) {
            members = new ArrayList<>();
            channels.put(channelId, members);
        }
        channel = channelId;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper, whereas the real SDK calls handlers on its own
                // thread.
                handler.onJoinChannelSuccess(channelId, uid, 0);
            }
        });
        for (final RtcEngine other : members) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Fixed size and zero elapsed time; the real engine reports the decoded
                    // stream.
                    other.handler.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
                    handler.onFirstRemoteVideoDecoded(other.uid, 640, 360, 0);
                }
            });
        }
        members.add(this);
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> members = channels.get(channel);
        if (members != null && members.remove(this)) {
            for (final RtcEngine other : members) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserOffline(uid, 0);
                    }
                });
            }
            if (members.isEmpty()) {
                channels.remove(channel);
            }
        }
        channel = null;
        return 0;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
