/*
 * Static fields only, so every screen in the process reads the same values; successStatus starts
 * as an empty string, while the others start null.
 */
package com.prisavan.tiptoplivevideocall;

/**
 * Channel and block-dialog values from the channel server's last reply. The call screen writes
 * them; MainActivity shows the block dialog from them.
 */
public class AppConfig {
    public static String appId, id, channelName, isConnected, token;
    public static String successStatus = "";
    public static String dialogMessage, dialogTitle, dialogButtonText, dialogButtonUrl;
}
