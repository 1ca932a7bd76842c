/*
 * Registers itself for activity lifecycle callbacks so it can track the activity currently in
 * front. If the config allows, it then starts a single app-open ad load, and the load's callback
 * shows the ad over that tracked activity. The tracked activity is replaced on every resume and
 * cleared only when that same activity is destroyed. A load that completes while no activity is
 * tracked is dropped. The load happens only once, in the constructor.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Created by AdsManager.initAppOpenAds after a successful config fetch. With app_open "1" it loads
 * one Google app-open ad and shows it over the activity in front.
 */
public class TipTop_AppOpenAdsManage implements Application.ActivityLifecycleCallbacks {
    /**
     * Set on each resume and cleared on destroy, so an activity that is paused or stopped stays
     * tracked.
     */
    public Activity currentActivity;

    public TipTop_AppOpenAdsManage(Application application) {
        // Registered before the load starts, so an activity resumed while the ad is still loading
        // is already recorded.
        application.registerActivityLifecycleCallbacks(this);
        if ("1".equals(AdsManager.getConfig().getAppOpen())) {
            AppOpenAd.load(application, AdsManager.getConfig().getGoogleAppOpenId(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    if (currentActivity != null) {
                        appOpenAd.show(currentActivity);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("AppOpenAdsManage", "onAdFailedToLoad: " + loadAdError);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison keeps a background activity, destroyed after another one resumed, from
        // clearing the activity in front.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
