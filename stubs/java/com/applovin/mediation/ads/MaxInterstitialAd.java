// Stand-in for AppLovin MAX: MaxInterstitialAd. There is no ad network here: loadAd answers the
// listener's onAdLoadFailed (no fill) on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    /**
     * The activity is ignored.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public String getMessage() {
                        return "No Fill";
                    }
                });
            }
        });
    }

    /**
     * Shows nothing, unlike the SDK, which displays the loaded ad.
     */
    public void showAd() {
    }
}
