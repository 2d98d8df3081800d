/*
 * Schedules and cancels one-shot alarms that later reach AlarmReceiver. newInstant binds a
 * Context. pushNotification puts the title, notes, id and is_new_version flag into a broadcast
 * PendingIntent keyed by the id and sets it with AlarmManager. cancelNotification rebuilds a
 * PendingIntent with the same receiver and id and cancels it.
 */
package com.synerex.tibetancalendar.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationUtils {
    private Context context;

    public static NotificationUtils newInstant(Context context) {
        NotificationUtils ins = new NotificationUtils();
        ins.context = context;
        return ins;
    }

    public void pushNotification(int notifId, long thoiGianThongBao, String title, String notes) {
        // Both methods do nothing when the instance was made with a null context.
        if (context == null) return;
        Log.i("Dev notifi","CalDev in function push notifId: "+notifId+" content: "+notes);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("notes", notes);
        intent.putExtra("code", notifId);
        intent.putExtra("is_new_version", true);

        // Intent matching ignores extras. FLAG_UPDATE_CURRENT gives an existing PendingIntent for
        // the same notifId the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC reads thoiGianThongBao as wall-clock milliseconds and does not wake the device; a
        // later call with the same id replaces this alarm.
        manager.set(AlarmManager.RTC, thoiGianThongBao, pendingIntent);
    }

    public void cancelNotification(int notificationId) {
        if (context == null) return;
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, myIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
