/*
 * Static strings shared across the process: clearPath and blockPath are fixed constants, while
 * every other field stays null until something assigns it.
 */
package com.prisavan.tiptoplivevideocall;

/**
 * Channel-server paths and keys. webPath and the other pieces come from remote config; clearPath
 * and blockPath are routes under webPath.
 */
public class CallConfig {
    public static final String clearPath = "clear";
    public static final String blockPath = "block";
    public static String webPath, apiPath, authKey, userIdKey, rnNameKey, deviceIdKey, appVersionKey;
    public static String ADMIN_LIB;
    public static String deviceId;
}
