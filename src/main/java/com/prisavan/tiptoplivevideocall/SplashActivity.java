/*
 * Plays a bundled splash video, clears the shared ad config and the stored age and name profile
 * flags, and stores a base URL taken from a native method. If the device is online, a background
 * task runs 5000 ms later and fetches a JSON config from that base URL plus the package name and
 * Android ID. It copies each "Flags" entry into a new AppInfo, into shared preferences or into
 * static PreferenceKeys fields, and publishes the AppInfo through AdsManager.setConfig. On success
 * the four stored ad position counters are reset and proceedWithAds picks the update dialog or the
 * start screen; any network, HTTP status or JSON failure instead installs a fixed default config
 * built from string resources. The base URL must be saved before the task runs, because the
 * request URL is read back from the BASE_URL preference.
 */
package com.prisavan.tiptoplivevideocall;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.VideoView;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.AppInfo;
import com.prisavan.tiptoplivevideocall.trendingapp.PreferenceKeys;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;

import io.agora.livevideochat.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad and remote-config fetch happen here before any other screen opens; every outcome ends in
 * AdsManager.showUpdateDialog or AdsManager.navigateToStartScreen.
 */
public class SplashActivity extends BaseActivity {
    static {
        // Loading native-lib at class load is what lets the native stringFromJNI call in onCreate
        // resolve; both static flags are reset at the same time.
        System.loadLibrary("native-lib");
        isProfileComplete = false;
        isInitialized = false;
    }

    /**
     * Process-wide flags shared with other screens; the age screen overwrites isProfileComplete
     * from the stored age flag each time it opens.
     */
    public static boolean isProfileComplete, isInitialized;

    protected VideoView videoView;

    /**
     * Implemented in native-lib; onCreate passes its result to AdsManager.saveBaseUrlFromEncoded
     * as the encoded base URL.
     */
    public native String stringFromJNI();
    /**
     * Needs setContentView to have run first, since it looks up video_view in the inflated layout;
     * the video is addressed through an android.resource URI built from the package name and the
     * raw resource id.
     */
    private void setupVideoView() {
        videoView = findViewById(R.id.video_view);

        // Set the URI of the video (local resource)
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
        videoView.setVideoPath(videoPath);

        // Start playing the video
        videoView.start();
    }

    /**
     * Fallback used when the config fetch fails: it resets the same four ad position counters as
     * the success path, builds an AppInfo from fixed values and the bundled ad ids, publishes it,
     * and goes straight to the start screen without the version check that proceedWithAds makes.
     */
    public void useDefaultAdConfig() {
        // Reset stored ad positions
        AdsManager.putPrefInt(this, "FullscreenAdPriority", 0);
        AdsManager.putPrefInt(this, "FullscreenAdPosition", 0);
        AdsManager.putPrefInt(this, "NativeAdPosition", 0);
        AdsManager.putPrefInt(this, "BannerAdPosition", 0);



        AppInfo config = new AppInfo();
        config.setShowRateScreen(0);

        // Default ad configuration
        config.setAdsPriority(3);
        // Same comma-separated format as the ads_sequence_new1 value the server sends.
        config.setAdsSequence("g,f,u");
        config.setShowGetStarted("1");
        config.setShowBanner("g,f");
        config.setShowNative("0");
        config.setAppOpen("1");
        config.setShowReward("0");
        config.setGoogleNativeId(getResources().getString(R.string.admob_native_id));
        config.setGoogleInterstitialId(getResources().getString(R.string.admob_interstitial_id));
        config.setGoogleAppOpenId(getResources().getString(R.string.admob_app_open_id));
        config.setFacebookNativeId(getResources().getString(R.string.facebook_native_id));
        config.setFacebookInterstitialId(getResources().getString(R.string.facebook_interstitial_id));
        config.setUnityGameId(getResources().getString(R.string.unity_game_id));
        AdsManager.setConfig(config);
        AdsManager.navigateToStartScreen(this);
    }

    /**
     * Order matters here: the old config is cleared and the base URL stored before the delayed
     * fetch can read either.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiptoplive_activity_splash);
        // Cleared so that onResume and proceedWithAds see no config left from an earlier launch
        // until the fetch or the fallback sets a new one.
        AdsManager.config = null;
        // Resetting ageValueKey makes the age screen treat the profile as incomplete, so it shows
        // the next arrow rather than the save icon.
        AdsManager.putPrefBoolean(this, PreferenceKeys.ageValueKey, false);
        AdsManager.putPrefBoolean(this, PreferenceKeys.nameValueKey, false);

        // Must run before ConfigFetchTask, which builds its URL from the BASE_URL preference
        // written here.
        AdsManager.saveBaseUrlFromEncoded(getApplicationContext(),stringFromJNI());
        setupVideoView();
        // Connectivity is checked once; when offline the dialog is shown and no fetch is
        // scheduled, so neither navigation path runs from here.
        if (AdsManager.isNetworkAvailable(this)) {
            // The Handler is created on the UI thread and bound to its looper, so the task is
            // created and started there 5000 ms after onCreate, while the video plays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigFetchTask configFetchTask = new ConfigFetchTask(SplashActivity.this);
                    // execute runs doInBackground on a worker thread and then onPostExecute back
                    // on the UI thread.
                    configFetchTask.execute();
                }
            }, 5000);
        } else {
            showNoConnectionDialog(this);
        }
    }

    /**
     * The config is null from onCreate until the fetch or the fallback sets it, so a resume before
     * that does nothing; once a config is set, every later resume repeats the check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Same test as proceedWithAds: the flag must be positive and the server version code must
        // be above the installed one. For example, 12 against 10 shows the update dialog, and 10
        // against 10 does not.
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getUpdateMode() > 0 && AdsManager.getConfig().getAppVersionCode() > AdsManager.getAppVersionCode(getApplicationContext())) {
            AdsManager.showUpdateDialog(SplashActivity.this);
        }
    }

    /**
     * getUpdateMode holds is_update_new, getAppVersionCode app_version_code. Only when both checks
     * pass is the update dialog shown instead of the start screen.
     */
    public void proceedWithAds(){
        // Reached only from onPostExecute after a successful fetch; a config with an update mode
        // of 0 or below goes to the start screen whatever its version code.
        if (AdsManager.getConfig() != null && AdsManager.getConfig().getUpdateMode() > 0) {
            if(AdsManager.getConfig().getAppVersionCode() > AdsManager.getAppVersionCode(getApplicationContext()))
            {
                AdsManager.showUpdateDialog(SplashActivity.this);
            }
            else {
                AdsManager.navigateToStartScreen(SplashActivity.this);

            }
        } else {
            AdsManager.navigateToStartScreen(SplashActivity.this);
        }
    }

    /**
     * Inner, non-static task, so it calls the enclosing activity's getPackageName, getResources
     * and proceedWithAds directly; the activity field is used only for the preference writes in
     * onPostExecute.
     */
    public class ConfigFetchTask extends AsyncTask<String, Void, Void> {
        private Activity activity;
        /**
         * Starts false and becomes true only after setConfig has run; onPostExecute reads it to
         * choose the success or the fallback path.
         */
        private boolean succeeded;
        /**
         * Replaced in doInBackground by a client built with the connection and socket timeouts
         * below.
         */
        private HttpClient httpClient = new DefaultHttpClient();

        public ConfigFetchTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                String packageName = getPackageName();
                // The request URL is BASE_URL, then adsManageUrl, then the package name, then
                // "&device_id=" and the Android ID, with no separator added between the first
                // three parts.
                HttpGet httpGet = new HttpGet(AdsManager.getPrefString(getApplicationContext(),"BASE_URL","") + getResources().getString(R.string.adsManageUrl) + packageName+"&device_id="+AdsManager.getAndroidId(getApplicationContext()));

                // Set up HTTP client

                BasicHttpParams httpParameters = new BasicHttpParams();
// Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 60000;
                // Both limits are 60000 ms, so a server that accepts but never answers can keep
                // the splash up for about a minute per phase before the fallback runs.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                httpClient = new DefaultHttpClient(httpParameters);

                // Handle response
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body only for a 2xx status; a status of 300 or
                // above throws HttpResponseException, a ClientProtocolException, which is caught
                // below and leads to the default config.
                String responseBody = httpClient.execute(httpGet, responseHandler);

                // Check if response is empty
                if (responseBody != null && responseBody.length() > 0) {
                    // Parse the response body as JSON
                    try {
                        // A body that is not a JSON object throws JSONException here, which marks
                        // the fetch as failed.
                        JSONObject jsonObject = new JSONObject(responseBody);
                        AppInfo appInfo = new AppInfo();
                        // Extract flag values
                        JSONObject flags = jsonObject.optJSONObject("Flags");
                        if (flags != null) {

                            if (flags.optJSONObject("ads_priority") != null) {
                                int adsPriority = flags.optJSONObject("ads_priority").optInt("value");
                                appInfo.setAdsPriority(adsPriority);
                            }


                            if (flags.optJSONObject("show_rate_screen") != null) {
                                int rateScreen = flags.optJSONObject("show_rate_screen").optInt("value");
                                appInfo.setShowRateScreen(rateScreen);
                                // Written to preferences and then read back into the static
                                // PreferenceKeys.rateScreenCount, so other screens can use either
                                // copy.
                                AdsManager.putPrefInt(SplashActivity.this, PreferenceKeys.rateScreenKey, rateScreen);
                                PreferenceKeys.rateScreenCount = AdsManager.getPrefInt(SplashActivity.this, PreferenceKeys.rateScreenKey, 0);

                            }
                            if (flags.optJSONObject("live_user_range") != null) {
                                String LiveUserRangeValue = flags.optJSONObject("live_user_range").optString("value");
                                AdsManager.putPrefString(SplashActivity.this, PreferenceKeys.showUserKey, LiveUserRangeValue);
                            }
                            if (flags.optJSONObject("is_webrtc") != null) {
                                int isWebrtcValue = flags.optJSONObject("is_webrtc").optInt("value");
                                AdsManager.putPrefInt(SplashActivity.this, PreferenceKeys.isWebrtcKey, isWebrtcValue);
                            }
                            // Example: a value "u1:p1" is stored whole, then split on ':' into
                            // userNameKey "u1" and passwordKey "p1"; with "u1:p1:x" only "p1"
                            // becomes the password.
                            if (flags.optJSONObject("credential") != null) {
                                String credential = flags.optJSONObject("credential").optString("value");
                                AdsManager.putPrefString(SplashActivity.this, PreferenceKeys.turnServerPasswordKey, credential);

                                // Credential is stored as "user:password"
                                String[] turnServerParams = AdsManager.getPrefString(SplashActivity.this, PreferenceKeys.turnServerPasswordKey, "")
                                        .split(":");
                                PreferenceKeys.userNameKey = turnServerParams[0];
                                PreferenceKeys.passwordKey = turnServerParams[1];
                            }

                            if (flags.optJSONObject("turn_server") != null) {
                                String turnServer = flags.optJSONObject("turn_server").optString("value");
                                AdsManager.putPrefString(SplashActivity.this, PreferenceKeys.turnServerKey, turnServer);
                                // As with the rate screen value, the stored value is read back
                                // into a static field for direct use.
                                PreferenceKeys.turnServerName = AdsManager.getPrefString(SplashActivity.this, PreferenceKeys.turnServerKey, "");
                            }
                            if (flags.optJSONObject("skip_login") != null) {
                                int skipLoginValue = flags.optJSONObject("skip_login").optInt("value");
                                AdsManager.putPrefInt(SplashActivity.this, AdsManager.skipLoginKey, skipLoginValue);
                            }

                            if (flags.optJSONObject("ads_oncall_start_end") != null) {
                                int adsoncallstartend = flags.optJSONObject("ads_oncall_start_end").optInt("value");
                                AdsManager.putPrefInt(SplashActivity.this, AdsManager.adsOnCallKey, adsoncallstartend);
                            }
                            if (flags.optJSONObject("google_banner") != null) {
                                String showBannerValue = flags.optJSONObject("google_banner").optString("value");
                                appInfo.setGoogleBanner(showBannerValue);
                            }
                            if (flags.optJSONObject("show_rate") != null) {
                                int showrate = flags.optJSONObject("show_rate").optInt("value");
                                appInfo.setShowRate(showrate);
                            }
                            if (flags.optJSONObject("ads_sequence_new1") != null) {
                                String showads = flags.optJSONObject("ads_sequence_new1").optString("value");
                                appInfo.setAdsSequence(showads);
                            }
                            if (flags.optJSONObject("get_started") != null) {
                                String getStarted = flags.optJSONObject("get_started").optString("value");
                                appInfo.setShowGetStarted(getStarted);
                            }
                            if (flags.optJSONObject("is_unity_fail") != null) {
                                String is_unity_fail = flags.optJSONObject("is_unity_fail").optString("value");
                                appInfo.setUnityFallback(is_unity_fail);
                            } if (flags.optJSONObject("is_update_new") != null)
                                {
                                // Paired with app_version_code below; proceedWithAds and onResume
                                // show the update dialog only when this is positive and that code
                                // is above the installed version code.
                                int  is_update_new = flags.optJSONObject("is_update_new").optInt("value");
                                appInfo.setUpdateMode(is_update_new);
                            }
                            if (flags.optJSONObject("noti_text") != null) {
                                String notiTextValue = flags.optJSONObject("noti_text").optString("value");
                                if(notiTextValue==null){
                                    notiTextValue="";
                                }
                                appInfo.setNotificationText(notiTextValue);
                                AdsManager.putPrefString(getApplicationContext(),"NOTI_TEXT_KEY",notiTextValue);
                            }
                            if (flags.optJSONObject("noti_time") != null) {
                                String notiTimeValue = flags.optJSONObject("noti_time").optString("value");
                                if(notiTimeValue==null){
                                    notiTimeValue="";
                                }
                                appInfo.setNotificationTimes(notiTimeValue);
                                AdsManager.putPrefString(getApplicationContext(),"NOTI_TIME_KEY",notiTimeValue);
                            }
                            // noti_text and noti_time are parsed above this key, so their
                            // preferences are already written when scheduling runs.
                            if (flags.optJSONObject("is_notification") != null) {
                                String notificationValue = flags.optJSONObject("is_notification").optString("value");
                                if(notificationValue==null){
                                    notificationValue="0";
                                }
                                appInfo.setShowNotification(notificationValue);
                                AdsManager.putPrefString(getApplicationContext(),"IS_NOTIFICATION_SHOW",notificationValue);
                                // "0" turns notifications off by storing "[]" as the time slots;
                                // any other value schedules the slots and the notification job.
                                if(notificationValue.equals("0")){
                                    AdsManager.putPrefString(getApplicationContext(),"TIME_SLOT_KEY","[]");
                                }
                                else{
                                    AdsManager.scheduleNotificationSlots(getApplicationContext());
                                    AdsManager.scheduleNotificationJob(getApplicationContext());
                                }
                            }
                            if (flags.optJSONObject("show_native") != null) {
                                String showNativeValue = flags.optJSONObject("show_native").optString("value");
                                appInfo.setShowNative(showNativeValue);
                            }
                            if (flags.optJSONObject("show_banner") != null) {
                                String showBannerValue = flags.optJSONObject("show_banner").optString("value");
                                appInfo.setShowBanner(showBannerValue);
                            }
                            if (flags.optJSONObject("show_reward") != null) {
                                String showRewardValue = flags.optJSONObject("show_reward").optString("value");
                                appInfo.setShowReward(showRewardValue);
                            }
                            if (flags.optJSONObject("app_open") != null) {
                                String appOpenValue = flags.optJSONObject("app_open").optString("value");
                                appInfo.setAppOpen(appOpenValue);
                            }
                            if (flags.optJSONObject("google_native") != null) {
                                String nativeValue = flags.optJSONObject("google_native").optString("value");
                                appInfo.setGoogleNativeId(nativeValue);
                            }
                            if (flags.optJSONObject("google_interstitial") != null) {
                                String googleInterstitialValue = flags.optJSONObject("google_interstitial").optString("value");
                                appInfo.setGoogleInterstitialId(googleInterstitialValue);
                            }
                            if (flags.optJSONObject("google_reward") != null) {
                                String googleRewardValue = flags.optJSONObject("google_reward").optString("value");
                                appInfo.setGoogleRewardId(googleRewardValue);
                            }
                            if (flags.optJSONObject("google_app_open") != null) {
                                String googleAppOpenValue = flags.optJSONObject("google_app_open").optString("value");
                                appInfo.setGoogleAppOpenId(googleAppOpenValue);
                            }
                            if (flags.optJSONObject("facebook_native_banner") != null) {
                                String facebookBannerValue = flags.optJSONObject("facebook_native_banner").optString("value");
                                appInfo.setFacebookNativeBannerId(facebookBannerValue);
                            }
                            if (flags.optJSONObject("facebook_native") != null) {
                                String facebookNativeValue = flags.optJSONObject("facebook_native").optString("value");
                                appInfo.setFacebookNativeId(facebookNativeValue);
                            }
                            if (flags.optJSONObject("facebook_interstitial") != null) {
                                String facebookInterstitialValue = flags.optJSONObject("facebook_interstitial").optString("value");
                                appInfo.setFacebookInterstitialId(facebookInterstitialValue);
                            }
                            if (flags.optJSONObject("unity_game_id") != null) {
                                String gamenameValue = flags.optJSONObject("unity_game_id").optString("value");
                                appInfo.setUnityGameId(gamenameValue);
                            }
                            // Read after google_app_open, so a value of "0" replaces the server id
                            // with the bundled app open id; any other value keeps whatever
                            // google_app_open set, or nothing if that flag was absent.
                            if (flags.optJSONObject("google_app_open_check") != null) {
                                String appOpenId = flags.optJSONObject("google_app_open_check").optString("value");
                                if(appOpenId.equals("0")){
                                    appInfo.setGoogleAppOpenId(getResources().getString(R.string.admob_app_open_id));
                                }
                                else{
                                    appInfo.setGoogleAppOpenId(appInfo.getGoogleAppOpenId());
                                }
                            }
                            // Same rule for the Unity game id: "0" restores the bundled id over
                            // unity_game_id, and anything else keeps the server value.
                            if (flags.optJSONObject("unity_game_id_check") != null) {
                                String unity_game_id_check = flags.optJSONObject("unity_game_id_check").optString("value");
                                if(unity_game_id_check.equals("0")){
                                    appInfo.setUnityGameId(getResources().getString(R.string.unity_game_id));
                                }
                                else{
                                    appInfo.setUnityGameId(appInfo.getUnityGameId());
                                }
                            }

                            if (flags.optJSONObject("app_version_code") != null) {
                                int appVersionCode = flags.optJSONObject("app_version_code").optInt("value");
                                appInfo.setAppVersionCode(appVersionCode);
                            }
                        }

                        // Attached only when present with a positive length(). Otherwise the AppInfo
                        // field stays unset.
                        if (jsonObject.optJSONArray("Popup_Ads") != null && jsonObject.optJSONArray("Popup_Ads").length() > 0) {
                            appInfo.setPopupAds(jsonObject.optJSONArray("Popup_Ads"));
                        }
                        if (jsonObject.optJSONArray("Trending_Apps") != null && jsonObject.optJSONArray("Trending_Apps").length() > 0) {
                            appInfo.setTrendingApps(jsonObject.optJSONArray("Trending_Apps"));
                        }

                        Log.e("SplashActivity", "Done Responce");
                        // Publishing here makes the new config visible to proceedWithAds and
                        // onResume.
                        AdsManager.setConfig(appInfo);
                        succeeded = true;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        succeeded = false;
                    }
                } else {
                    // Empty response
                    succeeded = false;

                }
            } catch (ClientProtocolException e) {
                // Covers HTTP status errors raised by the response handler as well as protocol
                // failures.
                e.printStackTrace();
                succeeded = false;
            } catch (IOException e) {
                // Connection failures and both timeouts end here, so an unreachable or silent
                // server also leads to the default config.
                e.printStackTrace();
                succeeded = false;
            }
            // The task produces no result value; the outcome reaches onPostExecute only through
            // succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("SplashActivity", "onPostExecute: ");

            if (succeeded) {
                AdsManager.initAppOpenAds();
                AdsManager.putPrefInt(activity, "FullscreenAdPriority", 0);
                AdsManager.putPrefInt(activity, "FullscreenAdPosition", 0);
                AdsManager.putPrefInt(activity, "NativeAdPosition", 0);
                AdsManager.putPrefInt(activity, "BannerAdPosition", 0);
                proceedWithAds();

            } else {
                // Fall back to the default ad configuration
                useDefaultAdConfig();
            }
        }
    }
}
