/*
 * Receives the load result for one loadGoogleInterstitial request. On success it cancels the
 * shared timer, attaches a FullscreenCallback for the navigation after the ad, and shows the ad
 * unless the timeout already proceeded. On failure it closes the dialog and proceeds without an
 * ad.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the request's activity and intent, because the shared static fields may already belong to
 * a newer request.
 */
final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final Activity activity;
    final Intent intent;

    InterstitialLoadCallback(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.e("AdsManageClass", "onAdLoaded: Google InterstitialAd");
        // timeoutTimer is non-null here because loadGoogleInterstitial creates it before starting
        // the load. The loading dialog is left open; FullscreenCallback closes it.
        AdsManager.timeoutTimer.cancel();
        // The callback is attached before show, so the dismiss and show-failure events reach it.
        interstitialAd.setFullScreenContentCallback(new FullscreenCallback(this));
        if (!AdsManager.adHandled) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("AdsManageClass", "onAdFailedToLoad: Google InterstitialAd");
        AdsManager.dismissLoadingDialog();
        AdsManager.timeoutTimer.cancel();
        // Proceeds at once without an ad, unless the timeout already did.
        if (!AdsManager.adHandled) {
            AdsManager.proceedToIntent(activity, intent);
        }
    }

}
