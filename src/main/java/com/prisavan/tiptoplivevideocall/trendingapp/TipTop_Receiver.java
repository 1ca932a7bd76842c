/*
 * Only schedules the notification job; whether a notification is actually posted is decided later,
 * when TipTop_NotificationService runs.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the daily alarm of AdsManager.scheduleDailyAlarm.
 */
public class TipTop_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdsManager.scheduleNotificationJob(context);
    }
}
