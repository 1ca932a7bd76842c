/*
 * Initializes the Audience Network, Google Mobile Ads and AppLovin SDKs once when the process
 * starts, and exposes the application through a static instance.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Application;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class TipTop_Live_BaseApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before the application is created.
     */
    public static TipTop_Live_BaseApplication instance;

    public static TipTop_Live_BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("BaseApplication", "onInitializationComplete: ");
            }
        });
        // The mediation provider is set before initializeSdk is called; both completion callbacks
        // only log or do nothing, so nothing here waits for the SDKs to finish.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        });
    }

}
