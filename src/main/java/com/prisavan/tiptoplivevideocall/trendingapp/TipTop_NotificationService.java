/*
 * Each run first has AdsManager reset the day's slots if needed. It then posts a notification only
 * when AdsManager reports a current time slot and the screen is on. Each such post lowers
 * AdsManager's pending count by one, and the count is never taken below zero. The notification
 * opens SplashActivity and always uses the same id, so a new post replaces the previous one rather
 * than adding another.
 */
package com.prisavan.tiptoplivevideocall.trendingapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.prisavan.tiptoplivevideocall.SplashActivity;

import io.agora.livevideochat.R;

/**
 * Job of AdsManager.scheduleNotificationJob: posts one notification when the current hour is in a
 * stored slot and the screen is on; a slot reached with the screen off is kept as pending and
 * posted on a later run with the screen on.
 */
public class TipTop_NotificationService extends JobService {
    public static final String CHANNEL_ID = "tiptop_notification";

    @Override
    public boolean onStartJob(JobParameters params) {
        AdsManager.resetDailySlotsIfNeeded(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (AdsManager.isTimeSlotFound(this) && pm.isScreenOn()) {
            int pending = AdsManager.getPendingCount(this);
            // The count is only lowered from a positive value, so a post made with no pending
            // slots leaves it at 0.
            if (pending > 0) {
                AdsManager.setPendingCount(this, pending - 1);
            }
            showNotification();
        }
        // All the work above is synchronous, so the job is finished here; passing false asks the
        // scheduler not to reschedule this run.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A run stopped by the system is not retried.
        return false;
    }

    public void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel in place, so this can
            // run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_vid_main_call)
                .setContentTitle(AdsManager.getRandomNotificationText(this))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(AdsManager.JOB_ID, builder.build());
    }
}
