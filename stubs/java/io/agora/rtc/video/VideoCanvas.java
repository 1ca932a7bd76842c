// Stand-in for Agora RTC: VideoCanvas, the view a stream renders into (nothing renders here).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    /**
     * Keeps nothing; the real class stores them.
     */
    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
