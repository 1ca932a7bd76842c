/*
 * The key strings are the names under which values are saved, so renaming one loses anything
 * already stored under the old name. The other fields are plain statics that start over at their
 * initial values in every new process.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

/**
 * Preference key names, and static values shared by the screens for the life of the process.
 */
public class PreferenceKeys {
    public static String ageKeyPos = "ageKeyPos";
    public static String ageValueKey = "ageValueKey";
    public static String nameValueKey = "nameValueKey";
    public static String nameKey = "nameKey";
    public static String genderKey = "genderKey";
    public static String rateScreenKey = "rateScreenKey";
    public static String showUserKey = "showUserKey";
    public static String isWebrtcKey = "isWebrtcKey";
    public static String turnServerKey = "turnServerKey";
    public static String turnServerPasswordKey = "turnServerPasswordKey";
    // Rate-screen count (show_rate_screen) and current index of BaseActivity.nextRotationIndex.
    public static int rateScreenCount = -1;
    public static int rateScreenIndex = 0;
    // TURN user, password and server stored by the splash.
    public static String userNameKey, passwordKey, turnServerName;
    /**
     * Starts true in each new process; nothing in this class reads or writes it to preferences.
     */
    public static boolean isFirstRun = true;
}
