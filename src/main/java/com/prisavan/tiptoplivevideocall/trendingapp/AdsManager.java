/*
 * Static hub that decides whether and which fullscreen or native ad to show, runs it, and then
 * continues the app's navigation. showInterstitialSequence gates each call with a stored every-Nth
 * counter and picks the next network from a rotating config list. It then hands off to a
 * per-network loader, which shows a non-cancelable loading dialog and starts a 30-second timer;
 * whichever of the timer or the ad callbacks acts first calls proceedToIntent to open the next
 * screen or finish the current one. The static fields adHandled, timeoutTimer, loadingDialog, the
 * Unity mode flags, nextIntent and currentActivity hold one request at a time, so each new request
 * cancels the previous timer and resets adHandled. Many methods dereference getConfig() directly,
 * so setConfig must run first. Settings live in one SharedPreferences file, alongside notification
 * time slots, a daily slot reset, a notification job and a repeating alarm.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.prisavan.tiptoplivevideocall.MainActivity;
import com.prisavan.tiptoplivevideocall.TipTop_Live_BaseApplication;
import com.prisavan.tiptoplivevideocall.TipTop_Live_UserName_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.VideoOptions;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;

import io.agora.livevideochat.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class is used without instances, and every caller shares the same
 * request state.
 */
public class AdsManager {

    /**
     * Boolean intent extra read by proceedToIntent; when true, the current activity finishes after
     * the intent is started.
     */
    public static String finishScreenExtra = "FINISH_SCREEN";
    /**
     * Boolean intent extra read by proceedToIntent; when true, the intent is never started and the
     * current activity only finishes, acting like a back step.
     */
    public static String onBackExtra = "ON_BACK";
    /**
     * Preference key read as an int by navigateToStartScreen; only the value 1 sends the user to
     * the main screen.
     */
    public static String skipLoginKey = "isSkip_login";
    /**
     * Preference key read as an int by navigateToStartScreen; a value of 0, which is also the
     * default, routes to the username screen.
     */
    public static String freshAppKey = "isFreshApp";
    public static String adsOnCallKey = "isAdsOnCallStartEnd";
    /**
     * One id both schedules the notification job and lets isJobScheduled find it among the pending
     * jobs, so the two must stay equal.
     */
    public static int JOB_ID = 121;
    /**
     * Null until setConfig runs; read through getConfig by nearly every decision in this class.
     */
    public static AppInfo config;
    /**
     * Kept so the next loadUnityAd call can remove the previous listener before adding its own,
     * which leaves one listener registered at a time.
     */
    public static IUnityAdsExtendedListener unityListener;
    /**
     * Read by the Unity callbacks to tell an interstitial flow from a rewarded one;
     * showInterstitialSequence sets interstitial on and rewarded off before a Unity interstitial.
     */
    public static boolean interstitialMode = false, rewardedMode = false;
    /**
     * Set once a request has already proceeded, through the timeout or a Unity fallback; late load
     * callbacks check it so they neither show the ad nor navigate a second time. Each loader
     * resets it to false.
     */
    public static boolean adHandled = false;
    /**
     * Invoked from onUnityAdsFinish in rewarded mode, so it must be set before a rewarded Unity ad
     * finishes.
     */
    public static RewardCallback rewardCallback;
    /**
     * A single shared dialog: showLoadingDialog replaces it and dismissLoadingDialog hides it, so
     * a loader's callbacks can close it without holding a reference.
     */
    public static Dialog loadingDialog;
    /**
     * One timer shared by all loaders; each loader cancels the existing one before starting its
     * own, so an older request's onFinish cannot navigate for the newer one.
     */
    public static CountDownTimer timeoutTimer;
    /**
     * Set by showInterstitialSequence because the Unity listener callbacks receive no activity of
     * their own.
     */
    public static Activity currentActivity;
    /**
     * True while a Unity interstitial has been asked for before the placement is ready.
     * onUnityAdsReady shows the ad and clears the flag, and the Unity timeout proceeds only while
     * it is still set.
     */
    public static boolean unityShowPending = false;
    /**
     * The screen to open after the ad, stored for the Unity callbacks and their network fallbacks.
     */
    public static Intent nextIntent;

    /**
     * Loads an Audience Network native ad asynchronously. On load it renders into parentLayout
     * through populateFacebookNativeAd; on error it only hides the loading text, so parentLayout
     * keeps whatever visibility it had.
     */
    public static void loadFacebookNative(TextView tvAdsLoading, LinearLayout parentLayout, Activity activity, String Adid) {

        final NativeAd nativeAd = new NativeAd(activity, Adid);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.d("AdsManageClass", "onAdClicked: Facebook Native");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("AdsManageClass", "onError: Facebook Native");
                                tvAdsLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("AdsManageClass", "onAdLoaded: Facebook Native");
                                // Comparing against the ad passed in ensures the callback belongs
                                // to this request before the layout is filled.
                                if (nativeAd != null && nativeAd == ad) {
                                    populateFacebookNativeAd(nativeAd, activity, parentLayout, tvAdsLoading);
                                }
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.d("AdsManageClass", "onLoggingImpression: Facebook Native");
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                Log.d("AdsManageClass", "onMediaDownloaded: Facebook Native");
                            }
                        })
                        .build());

    }

    /**
     * Starts a Google interstitial with a 30-second cutoff. The timer races
     * InterstitialLoadCallback: a load cancels the timer and shows the ad, while a timeout
     * proceeds and sets adHandled so that a later load does not show.
     */
    public static void loadGoogleInterstitial(final Activity activity, final Intent intent, String AdId) {
        showLoadingDialog(activity);
        // Reset before the new timer starts, so a value left over from an earlier request cannot
        // suppress this one.
        adHandled = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Runs for 30,000 ms and ticks every 1,000 ms only for logging; navigation happens in
        // onFinish alone.
        timeoutTimer = new CountDownTimer(1000 * 30, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("AdsManageClass", "loadGoogle onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                dismissLoadingDialog();
                timeoutTimer.cancel();
                // Sets adHandled after proceeding, so the load callbacks that arrive later see it
                // and skip both showing and navigating.
                if (!adHandled) {
                    proceedToIntent(activity, intent);
                    adHandled = true;
                }
            }
        }.start();
        // The activity and intent travel inside InterstitialLoadCallback, which later passes them
        // to FullscreenCallback for the navigation after the ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdId, new AdRequest.Builder().build(), new InterstitialLoadCallback(activity, intent));

    }

    /**
     * Loads one Google native ad into parentLayout. On success it hides the loading text, shows
     * the container and replaces its children with the bound ad view; on failure it only hides the
     * loading text.
     */
    public static void loadGoogleNative(final TextView tvAdsLoading, final LinearLayout parentLayout, final Activity activity, String Adid) {

        AdLoader.Builder builder = new AdLoader.Builder(activity, Adid);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AdsManageClass", "onAdLoaded: Google Native");
            }
        });
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                Log.e("AdsManageClass", "onNativeAdLoaded: Google Native");
                tvAdsLoading.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                // Inflating with a null parent gives a detached view, which addView attaches below
                // after removeAllViews clears any earlier ad.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.google_native_ad_layout, null);
                bindGoogleNativeAd(nativeAd, adView);
                parentLayout.removeAllViews();
                parentLayout.addView(adView);
            }
        });

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("AdsManageClass", "onAdFailedToLoad: Google Native");
                tvAdsLoading.setVisibility(View.GONE);
            }

        }).build();

        // Loading is asynchronous; everything visible happens in the listeners registered above.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * UnityAds Service
     */
    public static void loadUnityAd() {
        // Relies on currentActivity and nextIntent from showInterstitialSequence. It shows the
        // dialog, resets adHandled, starts a 30-second timer, initializes Unity and swaps in a
        // fresh listener. The ad is shown later from onUnityAdsReady, once the ready placement
        // matches the current mode and a show is pending.
        showLoadingDialog(currentActivity);
        adHandled = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new CountDownTimer(1000 * 30, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("AdsManageClass", "loadUnityAd onTick: " + millisUntilFinished / 1000);
            }

            // On timeout, only an interstitial request whose show is still pending proceeds and
            // marks itself handled. In rewarded mode this just closes the dialog, and
            // rewardCallback is not called.
            public void onFinish() {
                dismissLoadingDialog();
                timeoutTimer.cancel();
                if (!rewardedMode) {
                    if (interstitialMode) {
                        if (unityShowPending) {
                            adHandled = true;
                            proceedToIntent(currentActivity, nextIntent);
                        }
                    }
                }
            }
        }.start();
        // The second argument is the Unity game id, taken from the config; false
        // turns test mode off. The config must be set before this runs.
        UnityAds.initialize(currentActivity.getApplicationContext(), AdsManager.getConfig().getUnityGameId(), false);
        //Add Listener, in place of the one an earlier request added
        if (unityListener != null) {
            UnityAds.removeListener(unityListener);
        }
        // Every callback reads the shared static flags rather than captured values, so they act on
        // whichever request is current when they fire.
        unityListener = new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsClick(String placementId) {
                Log.e("AdsManageClass", "onUnityAdsClick: ");
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                Log.e("AdsManageClass", "onUnityAdsError: " + message);
                dismissLoadingDialog();
                // Only an interstitial flow that is not already handled falls back to another
                // network, chosen by the Unity fallback. "g" or "gs" loads Google and "f" or "fs"
                // loads Facebook, with the local or server id. Anything else, or no network,
                // proceeds without an ad.
                if (interstitialMode && !adHandled) {
                    if (!rewardedMode) {
                        // Clearing interstitialMode and setting adHandled stop this Unity request
                        // from proceeding again; a chosen fallback loader then resets adHandled
                        // for its own request.
                        interstitialMode = false;
                        adHandled = true;
                        if (isNetworkAvailable(currentActivity) && AdsManager.getConfig() != null && AdsManager.getConfig().getUnityFallback() != null && AdsManager.getConfig().getUnityFallback().trim().equals("g")) {
                            loadGoogleInterstitial(currentActivity, nextIntent, getGoogleInterstitialId(currentActivity, "g"));
                        } else if (isNetworkAvailable(currentActivity) && AdsManager.getConfig() != null && AdsManager.getConfig().getUnityFallback() != null && AdsManager.getConfig().getUnityFallback().trim().equals("f")) {
                            loadFacebookInterstitial(currentActivity, nextIntent, getFacebookInterstitialId(currentActivity, "f"));
                        } else if (isNetworkAvailable(currentActivity) && AdsManager.getConfig() != null && AdsManager.getConfig().getUnityFallback() != null && AdsManager.getConfig().getUnityFallback().trim().equals("gs")) {
                            loadGoogleInterstitial(currentActivity, nextIntent, getGoogleInterstitialId(currentActivity, "gs"));
                        } else if (isNetworkAvailable(currentActivity) && AdsManager.getConfig() != null && AdsManager.getConfig().getUnityFallback() != null && AdsManager.getConfig().getUnityFallback().trim().equals("fs")) {
                            loadFacebookInterstitial(currentActivity, nextIntent, getFacebookInterstitialId(currentActivity, "fs"));
                        } else {
                            proceedToIntent(currentActivity, nextIntent);
                        }
                    }
                }
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
                Log.e("AdsManageClass", "onUnityAdsFinish: ");
                // An interstitial proceeds when the placement is "video" or the state is SKIPPED
                // or COMPLETED. A rewarded flow reports true only for a COMPLETED "rewardedVideo"
                // placement and false for any other state of it; other placements report nothing.
                if (interstitialMode && !rewardedMode) {
                    if (zoneId.equals("video") || finishState.name().equals("SKIPPED") || finishState.name().equals("COMPLETED")) {
                        proceedToIntent(currentActivity, nextIntent);
                    }
                } else if (rewardedMode && !interstitialMode) {
                    // rewardCallback must be non-null here, since it is called without a check.
                    if (zoneId.equals("rewardedVideo")) {
                        if (finishState.name().equals("COMPLETED")) {
                            rewardCallback.onReward(true);
                        } else if (finishState.name().equals("SKIPPED")) {
                            rewardCallback.onReward(false);
                        } else {
                            rewardCallback.onReward(false);
                        }
                    }
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                Log.e("AdsManageClass", "onUnityAdsPlacementStateChanged: " + placementId);
            }

            @Override
            public void onUnityAdsReady(final String placementId) {
                Log.e("AdsManageClass", "onUnityAdsReady: " + placementId);
                // Runs on the UI thread. "video" is shown only in interstitial mode and the three
                // other named placements only in rewarded mode, each only while a show is pending.
                // Clearing unityShowPending before showing means a repeated ready event for the
                // same request does not show the ad twice.
                Utilities.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (placementId) {
                            case "video":
                                if (!rewardedMode) {
                                    if (interstitialMode) {
                                        if (unityShowPending) {
                                            // timeoutTimer was set by loadUnityAd before this
                                            // listener was registered, so it is non-null on this
                                            // path.
                                            timeoutTimer.cancel();
                                            dismissLoadingDialog();
                                            unityShowPending = false;
                                            // If the timeout already proceeded, adHandled is true
                                            // and the ad is dropped even though the pending flag
                                            // was still set.
                                            if (!adHandled) {
                                                UnityAds.show(currentActivity, placementId);
                                            }
                                        }
                                    }
                                }
                                break;
                            case "defaultZone":
                                if (rewardedMode) {
                                    if (!interstitialMode) {
                                        if (unityShowPending) {
                                            timeoutTimer.cancel();
                                            dismissLoadingDialog();
                                            unityShowPending = false;
                                            if (!adHandled) {
                                                UnityAds.show(currentActivity, placementId);
                                            }
                                        }
                                    }
                                }
                                break;
                            case "defaultVideoAndPictureZone":
                                if (rewardedMode) {
                                    if (!interstitialMode) {
                                        if (unityShowPending) {
                                            timeoutTimer.cancel();
                                            dismissLoadingDialog();
                                            unityShowPending = false;
                                            if (!adHandled) {
                                                UnityAds.show(currentActivity, placementId);
                                            }
                                        }
                                    }
                                }
                                break;
                            case "rewardedVideo":
                                if (rewardedMode) {
                                    if (!interstitialMode) {
                                        if (unityShowPending) {
                                            timeoutTimer.cancel();
                                            dismissLoadingDialog();
                                            unityShowPending = false;
                                            if (!adHandled) {
                                                UnityAds.show(currentActivity, placementId);
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                Log.e("AdsManageClass", "onUnityAdsStart: ");
            }
        };
        // Registered after initialize; readiness events that arrive later reach this listener.
        UnityAds.addListener(unityListener);
    }

    /**
     * Same 30-second race as the Google loader, but the ad unit id comes from a string resource
     * instead of a parameter. A load cancels the timer and shows the ad unless the timeout already
     * proceeded.
     */
    public static void loadAppLovinInterstitial(final Activity activity, final Intent intent) {
        showLoadingDialog(activity);
        adHandled = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new CountDownTimer(1000 * 30, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("AdsManageClass", "loadGoogle onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                dismissLoadingDialog();
                timeoutTimer.cancel();
                if (!adHandled) {
                    proceedToIntent(activity, intent);
                    adHandled = true;
                }
            }
        }.start();

        // The ad object is local; the listener below captures it to call showAd once loading
        // completes.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("AdsManageClass", "onAdLoaded: ");
                // Cancelling first keeps the timeout from navigating while the ad is on screen.
                timeoutTimer.cancel();
                dismissLoadingDialog();
                if (!adHandled) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("AdsManageClass", "onAdLoadFailed: " + error.getMessage());
                dismissLoadingDialog();
                timeoutTimer.cancel();
                // A load or display failure proceeds at once without an ad, unless the timeout
                // already did.
                if (!adHandled) {
                    proceedToIntent(activity, intent);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.d("AdsManageClass", "onAdDisplayFailed: " + error.getMessage());
                dismissLoadingDialog();
                timeoutTimer.cancel();
                // Proceeds at once when the loaded ad cannot be displayed.
                proceedToIntent(activity, intent);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d("AdsManageClass", "onAdDisplayed: ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d("AdsManageClass", "onAdHidden: ");
                // The user closed the ad, so navigation continues to the stored intent.
                proceedToIntent(activity, intent);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("AdsManageClass", "onAdClicked: ");
            }
        });
        interstitialAd.loadAd();

    }

    /**
     * Same 30-second race as the other loaders. This timeout always marks the request handled and
     * proceeds, without first checking adHandled.
     */
    public static void loadFacebookInterstitial(final Activity activity, final Intent intent, String AdId) {
        showLoadingDialog(activity);
        adHandled = false;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new CountDownTimer(1000 * 30, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("AdsManageClass", "loadFacebook onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                dismissLoadingDialog();
                timeoutTimer.cancel();
                adHandled = true;
                proceedToIntent(activity, intent);
            }
        }.start();

        // Final so the anonymous listener can call show on it after loading.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, AdId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("AdsManageClass", "onInterstitialDisplayed: Facebook InterstitialAd");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.d("AdsManageClass", "onInterstitialDismissed: Facebook InterstitialAd");
                // Navigation continues once the user closes the ad.
                proceedToIntent(activity, intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("AdsManageClass", "onError: Facebook InterstitialAd");
                dismissLoadingDialog();
                timeoutTimer.cancel();
                if (!adHandled) {
                    proceedToIntent(activity, intent);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                Log.e("AdsManageClass", "onAdLoaded: Facebook InterstitialAd");
                // Cancelling the timer first keeps the timeout from navigating while the ad is on
                // screen.
                timeoutTimer.cancel();
                dismissLoadingDialog();
                if (!adHandled) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("AdsManageClass", "onAdClicked: Facebook InterstitialAd");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

                Log.d("AdsManageClass", "onLoggingImpression: Facebook InterstitialAd");
            }


        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }

    /**
     * The single exit point of every ad flow. A null intent does nothing. With ON_BACK true it
     * only finishes the activity; otherwise it starts the intent and finishes the activity too
     * when FINISH_SCREEN is true. For example, an intent with FINISH_SCREEN true and ON_BACK false
     * opens the next screen and closes this one.
     */
    public static void proceedToIntent(Activity activity, Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra(onBackExtra, false)) {
                activity.finish();
            } else {
                activity.startActivity(intent);
                if (intent.getBooleanExtra(finishScreenExtra, false)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Opens the store details page for AppId, restricted to the Play Store app through setPackage.
     */
    public static void openPlayStore(Activity activity, String AppId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppId));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    /**
     * The getters read from the "my_pref_av" file and return the given default when the key is
     * absent.
     */
    public static boolean getPrefBoolean(Context context, String name, boolean initVal) {
        return getPrefs(context).getBoolean(name, initVal);
    }

    public static int getPrefInt(Context context, String name, int value) {
        return getPrefs(context).getInt(name, value);
    }

    public static String getPrefString(Context context, String name, String value) {
        return getPrefs(context).getString(name, value);
    }

    /**
     * Sets noti_done to false on every stored slot and writes the array back. An empty array
     * writes nothing, and malformed stored JSON is logged and left unchanged.
     */
    public static void resetAllNotificationSlots(Context context) {
        try {
            JSONArray jsonArraySlot = new JSONArray(getPrefString(context, "TIME_SLOT_KEY", "[]"));
            if (jsonArraySlot.length() > 0) {
                for (int i = 0; i < jsonArraySlot.length(); i++) {
                    JSONObject jsonObjectSlot = jsonArraySlot.optJSONObject(i);
                    //Set False
                    jsonObjectSlot.put("noti_done", false);
                    jsonArraySlot.put(i, jsonObjectSlot);
                    Log.e("AdsManageClass", "resetAllNotificationSlot: " + i + "   " + jsonObjectSlot.optBoolean("noti_done"));
                }
                putPrefString(context, "TIME_SLOT_KEY", jsonArraySlot.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the separate "counters" file, unlike the other preferences; commit writes
     * synchronously.
     */
    public static void setPendingCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        prefs.edit().putInt("pendingCount", count).commit();
    }

    public static void setConfig(AppInfo appInfo) {
        config = appInfo;
    }

    /**
     * NOTI_TIME_KEY holds pipe-separated hours, and each hour starts a slot that ends at the next
     * hour, with the last slot wrapping to the first. For example, "8|14|20" gives 8-14, 14-20 and
     * 20-8. A slot already stored at the same index keeps its noti_done, and a new one starts
     * false. A non-numeric hour throws NumberFormatException out of the method, since only
     * JSONException is caught.
     */
    public static void scheduleNotificationSlots(Context context) {
        try {
            String notificationTimes = getPrefString(context, "NOTI_TIME_KEY", "");
            String[] timeSlots = notificationTimes.split("\\|");
            // No stored times split into one empty string, which is no slot.
            if (timeSlots.length > 0 && !notificationTimes.isEmpty()) {
                JSONArray jsonArraySlot = new JSONArray(getPrefString(context, "TIME_SLOT_KEY", "[]"));
                for (int i = 0; i < timeSlots.length; i++) {
                    // Every entry but the last pairs with the entry after it; the last one falls
                    // to the else branch and pairs with the first.
                    int nextIndex = i + 1;

                    if (nextIndex < timeSlots.length) {
                        float fromHour = Float.parseFloat(timeSlots[i]);
                        float toHour = Float.parseFloat(timeSlots[nextIndex]);

                        JSONObject jsonObjectSlot = jsonArraySlot.optJSONObject(i);
                        if (jsonObjectSlot != null) {
                            jsonObjectSlot.put("fromhour", fromHour);
                            jsonObjectSlot.put("tohour", toHour);
                            //Update Old Status
                            jsonObjectSlot.put("noti_done", jsonObjectSlot.optString("noti_done"));
                            jsonArraySlot.put(i, jsonObjectSlot);
                        } else {
                            jsonObjectSlot = new JSONObject();
                            jsonObjectSlot.put("fromhour", fromHour);
                            jsonObjectSlot.put("tohour", toHour);
                            jsonObjectSlot.put("noti_done", false);
                            jsonArraySlot.put(i, jsonObjectSlot);
                        }
                    } else {
                        float lastHour = Float.parseFloat(timeSlots[i]);
                        float firstHour = Float.parseFloat(timeSlots[0]);

                        JSONObject jsonObjectSlot = jsonArraySlot.optJSONObject(i);
                        if (jsonObjectSlot != null) {
                            jsonObjectSlot.put("fromhour", lastHour);
                            jsonObjectSlot.put("tohour", firstHour);
                            //Update Old Status
                            jsonObjectSlot.put("noti_done", jsonObjectSlot.optString("noti_done"));
                            jsonArraySlot.put(i, jsonObjectSlot);
                        } else {
                            jsonObjectSlot = new JSONObject();
                            jsonObjectSlot.put("fromhour", lastHour);
                            jsonObjectSlot.put("tohour", firstHour);
                            jsonObjectSlot.put("noti_done", false);
                            jsonArraySlot.put(i, jsonObjectSlot);
                        }
                    }

                }
                //Save Back
                putPrefString(context, "TIME_SLOT_KEY", jsonArraySlot.toString());
                Log.e("AdsManageClass", "showNotificationSlotFound: ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The first trigger is set to 06:30 today in local time, and the alarm then repeats every
     * 36,000,000 ms (10 hours). Request code 0 with the same receiver intent yields the same
     * PendingIntent, so a later call replaces the earlier alarm.
     */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, TipTop_Receiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 10, pendingIntent);
    }

    /**
     * Closes any dialog still showing, then builds a new transparent, non-cancelable one on the UI
     * thread and stores it in loadingDialog for dismissLoadingDialog.
     */
    public static void showLoadingDialog(final Activity activity) {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdsManager.loadingDialog = new Dialog(activity);
                AdsManager.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                AdsManager.loadingDialog.setContentView(R.layout.ads_loading_dialog);
                AdsManager.loadingDialog.setCancelable(false);
                AdsManager.loadingDialog.show();
            }
        });
    }

    /**
     * The setters write through commit, which is synchronous; its success result is ignored.
     */
    public static void putPrefBoolean(Context context, String name, boolean value) {
        getPrefsEditor(context).putBoolean(name, value).commit();
    }

    /**
     * Safe to call when no dialog exists or it is already hidden, which lets every callback call
     * it without checking.
     */
    public static void dismissLoadingDialog() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    public static void putPrefInt(Context context, String name, int value) {
        getPrefsEditor(context).putInt(name, value).commit();
    }

    /**
     * Null or empty input stores nothing. The kept characters are Base64-decoded as UTF-8 and
     * saved under BASE_URL, which showTrendingAppDialog later prefixes to image paths.
     */
    public static void saveBaseUrlFromEncoded(Context context, String url_data) {
        if ((url_data != null) && (url_data.length() > 0)) {
            // the encoded value is every second character of the input
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < url_data.length(); i++) {
                // Odd indices are kept, so "xaybzc" reduces to "abc".
                if (i % 2 != 0) {
                    builder.append(url_data.charAt(i));
                }
            }
            if ((builder.toString() != null) && (builder.toString().length() > 0)) {
                byte[] data = Base64.decode(builder.toString(), Base64.DEFAULT);
                String baseUrl;
                try {
                    baseUrl = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    baseUrl = "";
                }
                putPrefString(context, "BASE_URL", baseUrl);
            }
        }
    }

    public static void putPrefString(Context context, String name, String value) {
        getPrefsEditor(context).putString(name, value).commit();
    }

    /**
     * Returns null until setConfig has run.
     */
    public static AppInfo getConfig() {
        return config;
    }

    public static int getPendingCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        return prefs.getInt("pendingCount", 0);
    }

    /**
     * Returns the installed package's version code, or the fixed value 16 when the package lookup
     * fails.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //Not Found
            return 16;
        }
    }

    /**
     * Returns a fixed placeholder text instead of null when the system returns no id.
     */
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = "Device Issue";
        }
        return android_id;
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * "f" or any unknown value reads the local resource id. "fs" reads the server id from the
     * config's Facebook interstitial id, so it must be set. The three sibling methods follow
     * the same rule with their own fields.
     */
    public static String getFacebookInterstitialId(Activity activity, String localOrServer) {
        String id = "";
        if (localOrServer.equals("f")) {
            id = activity.getResources().getString(R.string.facebook_interstitial_id);
            Log.e("AdsManageClass", "Ad ID Type:FacebookFullscreen Local ID");
        } else if (localOrServer.equals("fs")) {
            id = AdsManager.getConfig().getFacebookInterstitialId();
            Log.e("AdsManageClass", "Ad ID Type:FacebookFullscreen Server ID");
        } else {
            id = activity.getResources().getString(R.string.facebook_interstitial_id);
            Log.e("AdsManageClass", "Ad ID Type:FacebookFullscreen Local ID");
        }
        return id;
    }

    public static String getFacebookNativeId(Activity activity, String localOrServer) {

        String id = "";
        if (localOrServer.equals("f")) {
            id = activity.getResources().getString(R.string.facebook_native_id);
            Log.e("AdsManageClass", "Ad ID Type:FacebookNative Local ID");
        } else if (localOrServer.equals("fs")) {
            id = AdsManager.getConfig().getFacebookNativeId();
            Log.e("AdsManageClass", "Ad ID Type:FacebookNative Server ID");
        } else {
            id = activity.getResources().getString(R.string.facebook_native_id);
            Log.e("AdsManageClass", "Ad ID Type:FacebookNative Local ID");
        }
        return id;
    }

    public static String getGoogleInterstitialId(Activity activity, String localOrServer) {


        String id = "";
        if (localOrServer.equals("g")) {
            id = activity.getResources().getString(R.string.admob_interstitial_id);
            Log.e("AdsManageClass", "Ad ID Type:GoogleFullscreen Local ID");
        } else if (localOrServer.equals("gs")) {
            id = AdsManager.getConfig().getGoogleInterstitialId();
            Log.e("AdsManageClass", "Ad ID Type:GoogleFullscreen Server ID");
        } else {
            id = activity.getResources().getString(R.string.admob_interstitial_id);
            Log.e("AdsManageClass", "Ad ID Type:GoogleFullscreen Local ID");
        }
        return id;
    }

    public static String getGoogleNativeId(Activity activity, String localOrServer) {


        String id = "";
        if (localOrServer.equals("g")) {
            id = activity.getResources().getString(R.string.admob_native_id);
            Log.e("AdsManageClass", "Ad ID Type:GoogleNative Local ID");
        } else if (localOrServer.equals("gs")) {
            id = AdsManager.getConfig().getGoogleNativeId();
            Log.e("AdsManageClass", "Ad ID Type:GoogleNative Server ID");
        } else {
            id = activity.getResources().getString(R.string.admob_native_id);
            Log.e("AdsManageClass", "Ad ID Type:GoogleNative Local ID");
        }
        return id;
    }

    /**
     * Round-robin over the comma-separated, lowercased list in the ads sequence. With "g,f,u"
     * and a stored position of 0 it returns "g" and stores 1; at position 3 it returns "g" again
     * and stores 1. A position left past the end after the list shrinks also restarts at the first
     * entry. Entries are not trimmed, so "g, f" yields " f", which matches no network.
     */
    public static String getNextFullscreenAdType(Activity activity) {
        // Lowercasing lets "G,F" match the lowercase network codes that callers compare against.
        String type = AdsManager.getConfig().getAdsSequence().toLowerCase();
        if ((type != null && !type.equals(""))) {
            // split drops trailing empty entries, so "g,f," yields two entries, while an empty
            // middle entry, as in "g,,f", stays and matches no network.
            String[] types = type.split(",");
            if (types != null && types.length > 0) {
                int currentPos = AdsManager.getPrefInt(activity, "FullscreenAdPosition", 0);
                if (currentPos < types.length) {
                    String currentType = types[currentPos];
                    Log.e("AdsManageClass", "getNextFullscreenLoadAd Load: " + currentType);
                    AdsManager.putPrefInt(activity, "FullscreenAdPosition", ++currentPos);
                    return currentType;
                } else {
                    String firstType = types[0];
                    AdsManager.putPrefInt(activity, "FullscreenAdPosition", 1);
                    Log.e("AdsManageClass", "getNextFullscreenLoadAd Load: " + firstType);
                    return firstType;
                }
            }
        }
        return "";
    }

    /**
     * Same rotation as getNextFullscreenAdType, over the show-native list and its own stored
     * position.
     */
    public static String getNextNativeAdType(Activity activity) {
        String type = AdsManager.getConfig().getShowNative().toLowerCase();
        if ((type != null && !type.equals(""))) {
            String[] types = type.split(",");
            if (types != null && types.length > 0) {
                int currentPos = AdsManager.getPrefInt(activity, "NativeAdPosition", 0);
                if (currentPos < types.length) {
                    String currentType = types[currentPos];
                    Log.e("AdsManageClass", "getNextNativeAd Load: " + currentType);
                    AdsManager.putPrefInt(activity, "NativeAdPosition", ++currentPos);
                    return currentType;
                } else {
                    String firstType = types[0];
                    AdsManager.putPrefInt(activity, "NativeAdPosition", 1);
                    Log.e("AdsManageClass", "getNextNativeAd Load: " + firstType);
                    return firstType;
                }
            }
        }
        return "";
    }

    /**
     * Walks the stored slots in order. The first slot that covers the current hour and is not done
     * is marked done and saved, counts one pending notification if the screen is off, and returns
     * true. A done slot covering the hour gives true only while the screen is on and the pending
     * count is above 0. For example, with slots 8-14 and 14-20 at hour 14, slot 0 matches first
     * because the bounds are inclusive.
     */
    public static boolean isTimeSlotFound(Context context) {
        boolean isFound = false;
        try {
            int hour24 = getCurrentHour();
            JSONArray jsonArraySlot = new JSONArray(getPrefString(context, "TIME_SLOT_KEY", "[]"));
            for (int i = 0; i < jsonArraySlot.length(); i++) {
                JSONObject jsonObjectSlot = jsonArraySlot.optJSONObject(i);
                // A missing hour reads as NaN, every comparison with NaN is false, and so such a
                // slot never matches.
                float fromHour = (float) jsonObjectSlot.optDouble("fromhour");
                float toHour = (float) jsonObjectSlot.optDouble("tohour");
                if (isHourInRange(hour24, fromHour, toHour)) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = pm.isScreenOn();

                    if (!jsonObjectSlot.optBoolean("noti_done")) {
                        int pending = getPendingCount(context);
                        if (!isScreenOn) {
                            // screen off -> store and show later
                            pending++;
                            setPendingCount(context, pending);
                            Log.e("AdsManageClass", "add pendingCount: " + pending);
                        }
                        jsonObjectSlot.put("noti_done", true);
                        jsonArraySlot.put(i, jsonObjectSlot);
                        putPrefString(context, "TIME_SLOT_KEY", jsonArraySlot.toString());

                        Log.e("AdsManageClass", "Done Slot: " + i + "   hour: " + hour24 + "  fromhour: " + fromHour + "  tohour: " + toHour);
                        isFound = true;
                        // Stops after marking one slot, so a single call consumes at most one
                        // slot.
                        break;
                    } else {
                        Log.e("AdsManageClass", "Done Slot: " + i + "   hour: " + hour24 + "  fromhour: " + fromHour + "  tohour: " + toHour);
                        // slot already done: still found while notifications are pending and the screen is on
                        int pending = getPendingCount(context);
                        if (isScreenOn && pending > 0) {
                            isFound = true;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        return isFound;
    }

    /**
     * Returns one uniformly random pipe-separated entry from NOTI_TEXT_KEY. The default title from
     * resources is kept only when the split yields no entries.
     */
    public static String getRandomNotificationText(Context context) {
        String title = context.getResources().getString(R.string.notification_default_title);
        String notificationText = getPrefString(context, "NOTI_TEXT_KEY", "");
        String[] notificationTexts = notificationText.split("\\|");
        if (notificationTexts.length > 0) {
            Random rn = new Random();
            int index = rn.nextInt(notificationTexts.length);
            title = notificationTexts[index];
        }
        return title;
    }

    /**
     * Every pref helper here except the pending counter goes through this one private file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
    }

    /**
     * Returns a uniformly random entry, or null for a null or empty array; optJSONObject also
     * gives null when the chosen entry is not an object.
     */
    public static JSONObject pickRandomTrendingApp(JSONArray jsonArray) {
        JSONObject jsonObject = null;
        if ((jsonArray != null) && (jsonArray.length() > 0)) {
            Random rn = new Random();
            int index = rn.nextInt(jsonArray.length());
            jsonObject = jsonArray.optJSONObject(index);
        }
        return jsonObject;
    }

    /**
     * The activity must contain tv_ads_loading and adsLayout. With a network and a show-native
     * list that is neither blank nor "0", the next rotated code picks Google or Facebook with a
     * local or server id. Any other code, or the missing preconditions, hides both views.
     */
    public static void showNativeSequenceAd(Activity activity) {
        TextView tvAdsLoading = activity.findViewById(R.id.tv_ads_loading);
        LinearLayout parentLayout = activity.findViewById(R.id.adsLayout);
        if (isNetworkAvailable(activity) && AdsManager.getConfig() != null && AdsManager.getConfig().getShowNative() != null && AdsManager.getConfig().getShowNative().trim().length() > 0 && !AdsManager.getConfig().getShowNative().equals("0")) {
            String sequnce = getNextNativeAdType(activity);
            if (sequnce.equals("g")) {
                loadGoogleNative(tvAdsLoading, parentLayout, activity, getGoogleNativeId(activity, "g"));
            } else if (sequnce.equals("gs")) {
                loadGoogleNative(tvAdsLoading, parentLayout, activity, getGoogleNativeId(activity, "gs"));
            } else if (sequnce.equals("f")) {
                loadFacebookNative(tvAdsLoading, parentLayout, activity, getFacebookNativeId(activity, "f"));
            } else if (sequnce.equals("fs")) {
                loadFacebookNative(tvAdsLoading, parentLayout, activity, getFacebookNativeId(activity, "fs"));
            } else {
                Log.e("AdsManageClass", "showNativeSequnceAd: No Match Sequnce");
                parentLayout.setVisibility(View.GONE);
                tvAdsLoading.setVisibility(View.GONE);
            }
        } else {
            Log.e("AdsManageClass", "showNativeSequnceAd: Empty Sequnce");
            parentLayout.setVisibility(View.GONE);
            tvAdsLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Cannot be dismissed by back or an outside touch. A config update mode of 1 hides Cancel and
     * leaves only Update; Cancel goes on to the start screen.
     */
    public static void showUpdateDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_update_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView updateBtn = dialog.findViewById(R.id.tv_update);
        TextView cancelBtn = dialog.findViewById(R.id.tv_cancel);
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getUpdateMode() == 1) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(activity, activity.getPackageName());
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                navigateToStartScreen(activity);
            }
        });
        dialog.show();
    }

    /**
     * The manager is created with the application instance and not kept here.
     */
    public static void initAppOpenAds() {
        new TipTop_AppOpenAdsManage(TipTop_Live_BaseApplication.getInstance());
    }

    /**
     * Returns true on every Nth call, where N is the config's ads priority. With N = 3 the stored
     * counter goes 0→1, then 1→2, then reaches 3, resets to 0 and shows. If N drops below the
     * stored counter, the counter resets to 0. N of 0 or less, or no config, never shows.
     */
    public static boolean shouldShowFullscreenAd(Activity activity) {
        boolean isShow = false;
        int pos = 1;
        if (getConfig() != null) {
            if (getConfig().getAdsPriority() > 0) {
                int currentStatus = getPrefInt(activity, "FullscreenAdPriority", 0);
                pos = currentStatus + 1;
                Log.e("AdsManageClass", "getRandomNumber: " + pos);
                if (pos == getConfig().getAdsPriority()) {
                    putPrefInt(activity, "FullscreenAdPriority", 0);
                    isShow = true;
                } else {
                    putPrefInt(activity, "FullscreenAdPriority", (pos > getConfig().getAdsPriority()) ? 0 : pos);
                }
            }
        }
        return isShow;
    }

    /**
     * Both bounds are inclusive and compared as floats, so hour 12 falls in both 6-12 and 12-18. A
     * range whose from is greater than its to wraps past midnight: 18-6 holds 18 to 23 and 0 to 6.
     */
    public static boolean isHourInRange(int hour, float fromHour, float toHour) {
        if (hour >= fromHour && hour <= toHour) {
            return true;
        } else {
            return fromHour > toHour && (hour >= fromHour || hour <= toHour);
        }
    }

    /**
     * The "HH" pattern gives the hour from 00 to 23 in the default time zone, so the parsed result
     * ranges from 0 to 23.
     */
    public static int getCurrentHour() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(dateFormat.format(new Date()));
        Log.e("AdsManageClass", "getcurrentHour24Format: " + hour);
        return hour;
    }

    /**
     * Registers each asset view by id before filling it, and calls setNativeAd last, after all
     * views are registered. Optional assets that are absent are set INVISIBLE, which keeps their
     * space, except the icon, which is set GONE.
     */
    public static void bindGoogleNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Rate stores RATE_APP as 1, which checkRateDialog reads to stop later prompts, and then opens
     * the store. No Thanks only closes the dialog, so the prompt can appear again at the next
     * counter hit.
     */
    public static void showRateDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tiptoplive_rate_di);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView rate = dialog.findViewById(R.id.btnRate);
        TextView noThanks = dialog.findViewById(R.id.btnNoThanks);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.putPrefInt(activity, "RATE_APP", 1);
                openPlayStore(activity, activity.getPackageName());
                dialog.dismiss();
            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Does nothing when the config is missing. Show-get-started "1" always opens the get-started
     * screen. Otherwise, isFresh 0 or isSkipLogin other than 1 goes to the username screen, and
     * only isSkipLogin 1 goes to the main screen. The current activity always finishes.
     */
    public static void navigateToStartScreen(Activity activity) {
        if (getConfig() != null) {
            if (getConfig().getShowGetStarted().equals("1")) {
                activity.startActivity(new Intent(activity, TipTop_GetStartedActivity.class));
                activity.finish();
            } else {
                int isFresh = AdsManager.getPrefInt(activity, AdsManager.freshAppKey, 0);
                int isSkipLogin = AdsManager.getPrefInt(activity, AdsManager.skipLoginKey, 0);
                if (isFresh == 0) {
                    // isFresh is 0. Could be first run.
                    activity.startActivity(new Intent(activity, TipTop_Live_UserName_Activity.class));
                    activity.finish();
                } else if ((isSkipLogin == 1)) {
                    Intent startNewActivity = new Intent(activity, MainActivity.class);
                    activity.startActivity(startNewActivity);
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, TipTop_Live_UserName_Activity.class));
                    activity.finish();
                }
            }
        }
    }

    /**
     * Shows a random entry from the config's popup ads, or nothing when they are missing or empty.
     */
    public static void showTrendingAdsDialog(Activity activity) {
        if ((getConfig() != null) && (getConfig().getPopupAds() != null) && (getConfig().getPopupAds().length() > 0)) {
            JSONArray jsonArray = getConfig().getPopupAds();
            JSONObject jsonObject = pickRandomTrendingApp(jsonArray);
            if (jsonObject != null) {
                showTrendingAppDialog(jsonObject, activity);
            }
        } else {
            Log.e("AdsManageClass", "showAdsDialog: No Any Trending_Apps.");
        }
    }

    /**
     * The ad counter advances on every call, but the network rotation advances only when the
     * counter says to show. A Unity placement that is already ready is shown after a fixed
     * 3-second dialog, and navigation then comes from the Unity listener's finish callback.
     * Otherwise the show is marked pending and loadUnityAd waits for readiness. Unknown codes, a
     * blank sequence or a non-show turn proceed at once.
     */
    public static void showInterstitialSequence(Activity activity, Intent intent) {
        if (shouldShowFullscreenAd(activity)) {
            if (AdsManager.getConfig() != null && AdsManager.getConfig().getAdsSequence() != null && AdsManager.getConfig().getAdsSequence().trim().length() > 0) {
                // Stored before dispatch, because the Unity path and its fallbacks read these
                // fields instead of taking parameters.
                nextIntent = intent;
                currentActivity = activity;
                String sequnce = getNextFullscreenAdType(activity);
                if (sequnce.equals("g")) {
                    loadGoogleInterstitial(activity, intent, getGoogleInterstitialId(activity, "g"));
                } else if (sequnce.equals("u")) {
                    interstitialMode = true;
                    rewardedMode = false;
                    if (UnityAds.isReady("video")) {
                        showLoadingDialog(activity);
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        // Runs for 3,000 ms; onFinish shows the "video" placement without checking
                        // adHandled.
                        timeoutTimer = new CountDownTimer(1000 * 3, 1000) {
                            public void onTick(long millisUntilFinished) {
                                Log.e("AdsManageClass", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                dismissLoadingDialog();
                                timeoutTimer.cancel();
                                UnityAds.show(activity, "video");
                            }
                        }.start();
                    } else {
                        unityShowPending = true;
                        loadUnityAd();
                    }
                } else if (sequnce.equals("f")) {
                    loadFacebookInterstitial(activity, intent, getFacebookInterstitialId(activity, "f"));
                } else if (sequnce.equals("a")) {
                    loadAppLovinInterstitial(activity, intent);
                } else if (sequnce.equals("gs")) {
                    loadGoogleInterstitial(activity, intent, getGoogleInterstitialId(activity, "gs"));
                } else if (sequnce.equals("fs")) {
                    loadFacebookInterstitial(activity, intent, getFacebookInterstitialId(activity, "fs"));
                } else {
                    proceedToIntent(activity, intent);
                }
            } else {
                proceedToIntent(activity, intent);
            }
        } else {
            proceedToIntent(activity, intent);
        }
    }

    /**
     * Same every-Nth-call counter as shouldShowFullscreenAd, driven by the show-rate value and its
     * own stored position.
     */
    public static boolean shouldShowRateDialog(Activity activity) {
        boolean isShow = false;
        int pos = 1;
        if (getConfig() != null) {
            if (getConfig().getShowRate() > 0) {
                int currentStatus = getPrefInt(activity, "RateAlertPosition", 0);
                pos = currentStatus + 1;
                Log.e("AdsManageClass", "showPriorityBaseRateDialog: getShow_rate " + getConfig().getShowRate() + " ->> " + pos + "  RATE CLICK " + getPrefInt(activity, "RATE_APP", 0));
                if (pos == getConfig().getShowRate()) {
                    putPrefInt(activity, "RateAlertPosition", 0);
                    isShow = true;
                } else {
                    putPrefInt(activity, "RateAlertPosition", (pos > getConfig().getShowRate()) ? 0 : pos);
                }
            }
        }
        return isShow;
    }

    public static void checkRateDialog(Activity activity) {
        if (getConfig() != null && getConfig().getShowRate() > 0) {
            // shouldShowRateDialog is evaluated first, so its counter advances on every call even
            // after the user has rated; RATE_APP then only blocks the dialog.
            if (shouldShowRateDialog(activity) && AdsManager.getPrefInt(activity, "RATE_APP", 0) == 0) {
                showRateDialog(activity);
            } else {
                Log.e("AdsManageClass", "showRateDialog: One Time Rate Done");
            }
        } else {
            Log.e("AdsManageClass", "showRateDialog: Show_rate not Match");
        }
    }

    /**
     * Adds a new ad view to parentLayout without removing its existing children. The AdChoices
     * container is looked up in the activity rather than in the ad layout, so the activity must
     * contain ad_choices_container. Only the title and the call-to-action button are registered as
     * clickable.
     */
    public static void populateFacebookNativeAd(NativeAd nativeAd, Activity activity, LinearLayout parentLayout, TextView tvAdsLoading) {
        // Clears any earlier view registration on this ad before it is registered again at the
        // end.
        nativeAd.unregisterView();// Unregister last ad
        tvAdsLoading.setVisibility(View.GONE);
        parentLayout.setVisibility(View.VISIBLE);
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        NativeAdLayout adView = new NativeAdLayout(activity);
        LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, adView, false);
        adView.addView(adLayout);
        parentLayout.addView(adView);
        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Schedules the notification job only when no pending job already has JOB_ID. Minimum latency
     * and deadline are both 5,000 ms, so it runs about 5 seconds later. The daily alarm is set
     * only on this newly scheduled path.
     */
    public static void scheduleNotificationJob(Context context) {
        if (isJobScheduled(context)) {
            Log.e("AdsManageClass", "JobService already running: ");
            return;
        }

        ComponentName name = new ComponentName(context, TipTop_NotificationService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, name);
        builder.setMinimumLatency(5 * 1000);
        builder.setOverrideDeadline(5 * 1000);

        context.getSystemService(JobScheduler.class).schedule(builder.build());
        scheduleDailyAlarm(context);
    }

    /**
     * Scans every pending job for this app and returns true on the first one whose id equals
     * JOB_ID.
     */
    public static boolean isJobScheduled(Context context) {
        boolean hasBeenScheduled = false;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == JOB_ID) {
                hasBeenScheduled = true;
                break;
            }
        }
        return hasBeenScheduled;
    }

    /**
     * The image URL is BASE_URL, then the half_url resource, then app_icon, falling back to
     * ads_image; with neither, Glide gets an empty URL. is_redirect "1" hides No Thanks, which
     * leaves Install as the only way out of this non-cancelable dialog. Install closes the dialog
     * and opens the store page for app_id.
     */
    public static void showTrendingAppDialog(JSONObject extrasJsonObject, Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tiptoplive_ads_dialog_new);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView icon = dialog.findViewById(R.id.imgLogo);
        TextView title = dialog.findViewById(R.id.txtTitle);
        TextView description = dialog.findViewById(R.id.txtDescription);
        ImageView install = dialog.findViewById(R.id.btnInstall);
        TextView noThanks = dialog.findViewById(R.id.btnNoThanks);

        String url = "";
        if ((extrasJsonObject != null) && (extrasJsonObject.optString("app_icon") != null) && !extrasJsonObject.optString("app_icon").equals("")) {
            url = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + extrasJsonObject.optString("app_icon");
        } else if ((extrasJsonObject != null) && (extrasJsonObject.optString("ads_image") != null) && !extrasJsonObject.optString("ads_image").equals("")) {
            url = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + extrasJsonObject.optString("ads_image");
        }
        Glide.with(activity).load(url).into(icon);
        title.setText(extrasJsonObject.optString("app_name"));
        description.setText(extrasJsonObject.optString("app_description"));

        if (extrasJsonObject.optString("is_redirect").equals("1")) {
            noThanks.setVisibility(View.GONE);
        } else {
            noThanks.setVisibility(View.VISIBLE);
        }

        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPlayStore(activity, extrasJsonObject.optString("app_id"));

            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The first call stores today's date in "dd-MMM-yyyy" form. Each later call compares the
     * stored date with today's and, when they differ, stores today and resets every slot. For
     * example, a value stored on the 3rd and checked on the 4th resets the slots once and then
     * matches for the rest of the 4th.
     */
    public static void resetDailySlotsIfNeeded(Context context) {
        boolean isRestAllSlots = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        if (getPrefString(context, "RESET_DATE", "0").equals("0")) {
            AdsManager.putPrefString(context, "RESET_DATE", dateFormat.format(Calendar.getInstance().getTime()));
        }
        String todayString = getPrefString(context, "RESET_DATE", "0");
        if ((todayString != null) && (todayString.length() > 0)) {
            Date today = Calendar.getInstance().getTime();
            String todayDate = dateFormat.format(today);
            if (todayDate.equals(todayString)) {
                isRestAllSlots = false;
            } else {
                AdsManager.putPrefString(context, "RESET_DATE", dateFormat.format(Calendar.getInstance().getTime()));
                isRestAllSlots = true;
            }
            Log.e("AdsManageClass", "isRestAllSlot: " + isRestAllSlots);
            if (isRestAllSlots) {
                resetAllNotificationSlots(context);
            }

        }
    }

    /**
     * Connecting counts as available, so a network still being set up lets the ad loaders start.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Receives true only when the rewarded video placement finishes COMPLETED; any other finish
     * state reports false.
     */
    public interface RewardCallback {
        void onReward(boolean status);
    }

}
