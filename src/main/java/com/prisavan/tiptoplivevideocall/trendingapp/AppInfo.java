/*
 * Plain holder for the app config: every field has a setter, and many have a getter. No field has
 * a default other than Java's own, so an unset int reads 0 and an unset String or JSONArray reads
 * null for anyone reading the config before it is filled. The worked values below come from the
 * calls AdsManager makes in the tests.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import org.json.JSONArray;

/**
 * The app config that SplashActivity reads from the config server (or builds as the default) and
 * AdsManager reads.
 */
public class AppInfo {
    private int showRateScreen;
    /**
     * Every Nth call to AdsManager.shouldShowFullscreenAd allows an ad: with 3, six calls give no,
     * no, yes, no, no, yes, and with 0 no call allows one.
     */
    private int adsPriority;
    /**
     * Comma-separated codes taken in turn, one per fullscreen attempt and wrapping at the end.
     * "G,F" yields g, f, g because the codes are lowercased when read. A code with an s suffix,
     * such as "gs", takes its unit id from this config instead of the app resources.
     */
    private String adsSequence;
    private String showGetStarted;
    private String showBanner;
    /**
     * Comma-separated codes rotated once per screen that shows a native ad: "g,f" gives g, f, g.
     * Both "0" and an empty string hide the ad layout.
     */
    private String showNative;
    /**
     * Only the exact string "1" makes TipTop_AppOpenAdsManage load an app-open ad.
     */
    private String appOpen;
    private String showReward;
    private String googleNativeId;
    /**
     * Read for the sequence code "gs"; the plain code "g" uses the id from the app resources
     * instead.
     */
    private String googleInterstitialId;
    private String googleAppOpenId;
    private String facebookNativeId;
    /**
     * Read for the sequence code "fs"; the plain code "f" uses the id from the app resources
     * instead.
     */
    private String facebookInterstitialId;
    private String unityGameId;
    private String googleBanner;
    /**
     * The rate dialog appears on every Nth AdsManager.checkRateDialog call until the user rates:
     * with 2, the first call shows nothing and the second shows the dialog.
     */
    private int showRate;
    /**
     * The code used when a Unity load fails, for example "g".
     */
    private String unityFallback;
    private int updateMode;
    private String notificationText;
    private String notificationTimes;
    private String showNotification;
    private String googleRewardId;
    private String facebookNativeBannerId;
    private int appVersionCode;
    /**
     * Read by the trending screen, where each element must be an object with app_icon, app_name
     * and app_id.
     */
    private JSONArray popupAds;
    private JSONArray trendingApps;

    public int getShowRateScreen() {
        return showRateScreen;
    }

    public void setShowRateScreen(int showRateScreen) {
        this.showRateScreen = showRateScreen;
    }

    public int getAdsPriority() {
        return adsPriority;
    }

    public void setAdsPriority(int adsPriority) {
        this.adsPriority = adsPriority;
    }

    public String getAdsSequence() {
        return adsSequence;
    }

    public void setAdsSequence(String adsSequence) {
        this.adsSequence = adsSequence;
    }

    public String getShowGetStarted() {
        return showGetStarted;
    }

    public void setShowGetStarted(String showGetStarted) {
        this.showGetStarted = showGetStarted;
    }

    public void setShowBanner(String showBanner) {
        this.showBanner = showBanner;
    }

    public String getShowNative() {
        return showNative;
    }

    public void setShowNative(String showNative) {
        this.showNative = showNative;
    }

    public String getAppOpen() {
        return appOpen;
    }

    public void setAppOpen(String appOpen) {
        this.appOpen = appOpen;
    }

    public void setShowReward(String showReward) {
        this.showReward = showReward;
    }

    public String getGoogleNativeId() {
        return googleNativeId;
    }

    public void setGoogleNativeId(String googleNativeId) {
        this.googleNativeId = googleNativeId;
    }

    public String getGoogleInterstitialId() {
        return googleInterstitialId;
    }

    public void setGoogleInterstitialId(String googleInterstitialId) {
        this.googleInterstitialId = googleInterstitialId;
    }

    public String getGoogleAppOpenId() {
        return googleAppOpenId;
    }

    public void setGoogleAppOpenId(String googleAppOpenId) {
        this.googleAppOpenId = googleAppOpenId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public void setFacebookNativeId(String facebookNativeId) {
        this.facebookNativeId = facebookNativeId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public void setFacebookInterstitialId(String facebookInterstitialId) {
        this.facebookInterstitialId = facebookInterstitialId;
    }

    public String getUnityGameId() {
        return unityGameId;
    }

    public void setUnityGameId(String unityGameId) {
        this.unityGameId = unityGameId;
    }

    public void setGoogleBanner(String googleBanner) {
        this.googleBanner = googleBanner;
    }

    public int getShowRate() {
        return showRate;
    }

    public void setShowRate(int showRate) {
        this.showRate = showRate;
    }

    public String getUnityFallback() {
        return unityFallback;
    }

    public void setUnityFallback(String unityFallback) {
        this.unityFallback = unityFallback;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationTimes(String notificationTimes) {
        this.notificationTimes = notificationTimes;
    }

    public void setShowNotification(String showNotification) {
        this.showNotification = showNotification;
    }

    public void setGoogleRewardId(String googleRewardId) {
        this.googleRewardId = googleRewardId;
    }

    public void setFacebookNativeBannerId(String facebookNativeBannerId) {
        this.facebookNativeBannerId = facebookNativeBannerId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public JSONArray getPopupAds() {
        return popupAds;
    }

    public void setPopupAds(JSONArray popupAds) {
        this.popupAds = popupAds;
    }

    public JSONArray getTrendingApps() {
        return trendingApps;
    }

    public void setTrendingApps(JSONArray trendingApps) {
        this.trendingApps = trendingApps;
    }
}
