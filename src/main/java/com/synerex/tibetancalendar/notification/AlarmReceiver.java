/*
 * Receives alarm broadcasts and hands them to NotificationService. It acts only on intents whose
 * is_new_version extra is true. Their title, notes, code and date extras are copied onto a service
 * intent, which is started as a foreground service from Android O on and as a plain service before
 * that.
 */
package com.synerex.tibetancalendar.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Alarms without the flag, or with no extras at all, end here and start nothing.
        if (extras == null || !extras.containsKey("is_new_version") || !extras.getBoolean("is_new_version")) return;
        String title = extras.getString("title");
        String notes = extras.getString("notes");
        int code = extras.getInt("code");
        String date = extras.getString("date");

        Log.d("AlarmReciever", title + " " + notes);
        Intent myIntent = new Intent(context, NotificationService.class);
        myIntent.putExtra("title", title);
        myIntent.putExtra("notes", notes);
        myIntent.putExtra("code", code);
        myIntent.putExtra("date", date);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(myIntent);
            } else {
                // From O on, startForegroundService obliges the service to call startForeground
                // soon after, which NotificationService does in onCreate; any failure to start is
                // printed and dropped.
                context.startForegroundService(myIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
