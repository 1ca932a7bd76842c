package com.prisavan.tiptoplivevideocall.trendingapp;

import android.util.Log;

import com.google.android.gms.ads.l;

/**
 * Full-screen events for a shown Google interstitial; navigation uses the owner's activity and
 * intent.
 */
class FullscreenCallback extends l {
    final InterstitialLoadCallback owner;

    FullscreenCallback(InterstitialLoadCallback cb1) {

        this.owner = cb1;
    }

    @Override
    public void a() {
        Log.d("AdsManageClass", "onAdDismissedFullScreenContent: Google InterstitialAd");
        AdsManager.dismissLoadingDialog();
        // Proceeds only after the ad is dismissed.
        AdsManager.proceedToIntent(owner.activity, owner.intent);
    }

    @Override
    public void b(com.google.android.gms.ads.a_2 adError) {
        super.b(adError);
        Log.e("AdsManageClass", "onAdFailedToShowFullScreenContent: Google InterstitialAd");

    }

    @Override
    public void d() {
        Log.d("AdsManageClass", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
