/*
 * Handles what happens after a loaded Google interstitial is shown. When the ad is dismissed, or
 * when it fails to show, the callback closes the shared loading dialog and calls
 * AdsManager.proceedToIntent. It uses the activity and intent held by the InterstitialLoadCallback
 * that created it.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullscreenCallback extends FullScreenContentCallback {
    /**
     * Holds the load callback only to reach its activity and intent for navigation.
     */
    final InterstitialLoadCallback owner;

    FullscreenCallback(InterstitialLoadCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("AdsManageClass", "onAdDismissedFullScreenContent: Google InterstitialAd");
        // The dialog from loadGoogleInterstitial stays open under the ad until the ad is
        // dismissed, and it is closed here.
        AdsManager.dismissLoadingDialog();
        AdsManager.proceedToIntent(owner.activity, owner.intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.e("AdsManageClass", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        AdsManager.dismissLoadingDialog();
        // Proceeds without the ad, as when the load fails.
        AdsManager.proceedToIntent(owner.activity, owner.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AdsManageClass", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
