// Stand-in for Unity Ads: UnityAds and its enums. There is no ad network here: no placement is
// ever ready, and initialize reports an error to the listeners added, on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    private static final List<IUnityAdsExtendedListener> listeners = new ArrayList<>();

    public static void initialize(Context context, String gameId, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsExtendedListener listener : listeners) {
                    // Always reports failure and never readiness, unlike the real SDK.
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No ad network");
                }
            }
        });
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsExtendedListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        // Never ready here.
        return false;
    }

    /**
     * Shows nothing and sends no finish callback.
     */
    public static void show(Activity activity, String placementId) {
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }
}
