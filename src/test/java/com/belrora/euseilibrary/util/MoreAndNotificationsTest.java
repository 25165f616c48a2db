/*
 * Checks that more starts a view intent for the developer page in a new task and logs a
 * select_content analytics event. It also checks the notification alarms: scheduling sets a flag
 * false and sets an alarm, and firing the alarm sets the flag true and posts a notification. The
 * flags are read back through getUser.
 */
package com.belrora.euseilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import quiz.GameTest;

/** The store's developer page and the scheduled notifications. */
public class MoreAndNotificationsTest extends GameTest {

    @Before
    public void start() {
        launch();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Waits for one more callbackGetUser call than before, so an earlier call's stale flags are
     * never read.
     */
    private List<Object> flags() {
        int before = ShadowMyCallbacks.calls("callbackGetUser").size();
        MyCallbacks.getUser();
        Object[] user = ShadowMyCallbacks.await("callbackGetUser", before + 1).args;
        return Arrays.asList(user[10], user[11], user[12]);  // credits to gain, timeout expired, hearts full
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreOpensTheDevelopersPage() {
        MyCallbacks.more();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("select_content")));
    }

    @Test
    public void aScheduledNotificationSetsItsFlagAndShows() {
        long now = System.currentTimeMillis();
        MyCallbacks.scheduleNotificationCredits(60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The alarm is due about 60 seconds from now, within one second.
        assertEquals(now + 60_000, alarm.getTriggerAtMs(), 1000);
        fire(alarm);

        assertEquals(Arrays.asList(true, false, false), flags());
        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your free credits are waiting", shadowOf(shown.get(0)).getContentText());
    }

    @Test
    public void eachKindSetsOnlyItsOwnFlagAndReplacesItsEarlierAlarm() {
        MyCallbacks.scheduleNotificationCredits(60);
        MyCallbacks.scheduleNotificationTimeoutExpired(120);
        MyCallbacks.scheduleNotificationHeartsFull(30);
        MyCallbacks.scheduleNotificationHeartsFull(90);
        // Four schedules leave three alarms, because the second hearts alarm has the same action
        // and so replaces the first.
        assertEquals(3, alarms().getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if ("isHeartsFull".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                fire(alarm);
            }
        }
        // Firing only the hearts alarm sets only the hearts flag.
        assertEquals(Arrays.asList(false, false, true), flags());

        // Scheduling again sets the flag back to false before the new alarm fires.
        MyCallbacks.scheduleNotificationHeartsFull(30);
        assertEquals(Arrays.asList(false, false, false), flags());
    }
}
