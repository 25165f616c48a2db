package com.belrora.euseilibrary.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Fires the alarms that MyCallbacks schedules. The intent's action is the preference that getUser
 * reads (hasCreditsToGain, isHeartsFull or isTimeoutExpired): it becomes true and a notification
 * with the string "notification_" + action is shown.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "game";

    /** Sets the preference to false and fires it in that many seconds, in place of an earlier alarm. */
    static void schedule(Context context, String preference, double seconds) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(preference, false).apply();
        Intent intent = new Intent(context, NotificationReceiver.class).setAction(preference);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) (seconds * 1000), pending);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String preference = intent.getAction();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(preference, true).apply();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        String text = context.getString(context.getResources().getIdentifier("notification_" + preference, "string", context.getPackageName()));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        manager.notify(preference.hashCode(), notification);
    }
}
