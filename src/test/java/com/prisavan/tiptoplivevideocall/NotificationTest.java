/*
 * Tests the daily notification schedule. The splash stores notification times and texts from
 * server flags, builds time slots, and schedules a JobScheduler job plus a repeating alarm whose
 * receiver schedules the job again. Slots are kept as JSON under TIME_SLOT_KEY, each with
 * fromhour, tohour and noti_done. isTimeSlotFound marks a matching slot done, and a pending count
 * holds work found while the screen is off. resetDailySlotsIfNeeded clears the done flags once the
 * stored RESET_DATE no longer matches the current date.
 */
package com.prisavan.tiptoplivevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.prisavan.tiptoplivevideocall.trendingapp.AdsManager;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_GetStartedActivity;
import com.prisavan.tiptoplivevideocall.trendingapp.TipTop_NotificationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashSchedulesTheJobAndTheJobPostsANotificationInTheSlot() throws Exception {
        ReplacementServer server = AppRunSupport.server("notification-device");
        int hour = AdsManager.getCurrentHour();
        JSONObject flags = server.data.getJSONObject("Flags");
        // Times "h|h+1" build two slots, h to h+1 and h+1 wrapping back to h, and the current hour
        // falls inside both. The texts are pipe-separated, and the posted title is one of them.
        flags.put("noti_time", new JSONObject().put("value", hour + "|" + (hour + 1)));
        flags.put("noti_text", new JSONObject().put("value", "Someone is waiting|New people online"));
        ActivityHost host = new ActivityHost();
        host.start(new Intent(app, SplashActivity.class));
        AppRunSupport.runUntilTop(host, TipTop_GetStartedActivity.class, 20000);
        assertEquals(2, slots().length());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertEquals(AdsManager.JOB_ID, jobs.getAllPendingJobs().get(0).getId());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The repeating alarm's interval is 36,000,000 ms, which is ten hours.
        assertEquals(36000000L, alarm.interval);
        // All jobs are cancelled first, so the single pending job after the alarm fires can only
        // come from its receiver. Idling the main looper lets that receiver run.
        jobs.cancelAll();
        alarms.fireAlarm(alarm); // the daily alarm's receiver schedules the job again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jobs.getAllPendingJobs().size());

        // The service is built directly and onStartJob gets null. With the screen off, nothing is
        // posted and the pending count becomes 1. With the screen on, one notification is posted
        // and the count drops to 0. A third run posts nothing. The notification's content intent
        // opens the splash.
        TipTop_NotificationService service = Robolectric.buildService(TipTop_NotificationService.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(app.getSystemService(PowerManager.class)).setIsScreenOn(false);
        service.onStartJob(null); // screen off: kept as pending
        assertEquals(0, manager.getActiveNotifications().length);
        assertEquals(1, AdsManager.getPendingCount(app));
        shadowOf(app.getSystemService(PowerManager.class)).setIsScreenOn(true);
        service.onStartJob(null);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(0, AdsManager.getPendingCount(app));
        manager.cancelAll();
        service.onStartJob(null);
        assertEquals(0, manager.getActiveNotifications().length);
        String title = posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title.equals("Someone is waiting") || title.equals("New people online"));
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void slotsFromTimesFoundOncePerDayAndResetOnANewDate() throws Exception {
        // With no NOTI_TIME_KEY stored, no slots are written.
        AdsManager.scheduleNotificationSlots(app); // no times stored: no slots
        assertEquals(0, slots().length());
        // "6|12|18" gives three slots, the last wrapping from 18 back to 6. A done flag stored on
        // slot 1 survives the next call, so slots already stored are not rebuilt.
        AdsManager.putPrefString(app, "NOTI_TIME_KEY", "6|12|18");
        AdsManager.scheduleNotificationSlots(app);
        JSONArray slots = slots();
        slots.getJSONObject(1).put("noti_done", true);
        AdsManager.putPrefString(app, "TIME_SLOT_KEY", slots.toString());
        AdsManager.scheduleNotificationSlots(app);
        assertEquals("6-12:false 12-18:true 18-6:false", slotText());
        // Both ends of a range count, so 12 lies in 6-12 and in 12-18. A wrapping range such as
        // 18-6 takes in 23 and 5 but not 12.
        assertTrue(AdsManager.isHourInRange(12, 6, 12) && AdsManager.isHourInRange(12, 12, 18));
        assertFalse(AdsManager.isHourInRange(13, 6, 12) || AdsManager.isHourInRange(5, 6, 12));
        assertTrue(AdsManager.isHourInRange(23, 18, 6) && AdsManager.isHourInRange(5, 18, 6));
        assertFalse(AdsManager.isHourInRange(12, 18, 6));

        int hour = AdsManager.getCurrentHour();
        // Two identical slots spanning only the current hour h both match. Each call marks the
        // first slot not yet done and returns true, and a third call returns false. With a pending
        // count of 1 it returns true again, unless the screen is off.
        String slot = "{\"fromhour\":" + hour + ",\"tohour\":" + hour + ",\"noti_done\":false}", h = hour + "-" + hour + ":";
        AdsManager.putPrefString(app, "TIME_SLOT_KEY", "[" + slot + "," + slot + "]");
        assertTrue(AdsManager.isTimeSlotFound(app));
        assertEquals(h + "true " + h + "false", slotText());
        assertTrue(AdsManager.isTimeSlotFound(app));
        assertFalse(AdsManager.isTimeSlotFound(app));
        AdsManager.setPendingCount(app, 1);
        assertTrue(AdsManager.isTimeSlotFound(app));
        shadowOf(app.getSystemService(PowerManager.class)).setIsScreenOn(false);
        assertFalse(AdsManager.isTimeSlotFound(app));

        // The first call only stores the date. Once RESET_DATE is set to an older value, the next
        // call clears both flags. A screen-off find then marks slot one done and raises the
        // pending count from 1 to 2. A further reset call on the same day changes nothing.
        AdsManager.resetDailySlotsIfNeeded(app); // first call stores the date only
        assertEquals(h + "true " + h + "true", slotText());
        AdsManager.putPrefString(app, "RESET_DATE", "01-Jan-2000");
        AdsManager.resetDailySlotsIfNeeded(app);
        assertEquals(h + "false " + h + "false", slotText());
        assertTrue(AdsManager.isTimeSlotFound(app)); // screen off: kept as pending
        assertEquals(2, AdsManager.getPendingCount(app));
        AdsManager.resetDailySlotsIfNeeded(app);
        assertEquals(h + "true " + h + "false", slotText());
    }

    private JSONArray slots() throws Exception {
        // Reads the stored slots, or an empty array when none are stored.
        return new JSONArray(AdsManager.getPrefString(app, "TIME_SLOT_KEY", "[]"));
    }

    /** Each stored slot as from-to:done. */
    private String slotText() throws Exception {
        // Produces text such as "6-12:false 12-18:true 18-6:false"; optBoolean reads a missing
        // noti_done as false.
        String text = "";
        for (int i = 0; i < slots().length(); i++) {
            JSONObject slot = slots().getJSONObject(i);
            text += " " + slot.getInt("fromhour") + "-" + slot.getInt("tohour") + ":" + slot.optBoolean("noti_done");
        }
        return text.trim();
    }
}
