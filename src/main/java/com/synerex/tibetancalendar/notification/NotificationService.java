/*
 * Posts one notification for each start request and then stops itself. On Android O and later,
 * onCreate first creates a channel and calls startForeground, as the foreground start from
 * AlarmReceiver requires. onStart then reads title, notes, code and date, builds a tap intent to
 * MainActivity, posts the notification on a second channel and briefly wakes the screen if it is
 * off. The code extra is both the PendingIntent request code and the notification id, so a repeat
 * of a code replaces the earlier notification and its tap target.
 */
package com.synerex.tibetancalendar.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("my_channel_01", "Channel tibetan calendar", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent == null) return;
        String title = intent.getExtras().getString("title");
        String notes = intent.getExtras().getString("notes");
        // getInt yields 0 when the extra is missing, so all such starts share id 0.
        int notificationId = intent.getExtras().getInt("code");

        mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        // Brings an existing MainActivity forward and clears the activities above it, rather than
        // stacking a second copy.
        tapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String date = intent.getExtras().getString("date");
        // Alarms set by NotificationUtils.pushNotification carry no date, so tapping them only
        // opens MainActivity; with a date the extra holds JSON of the form
        // {"date":<date>,"screen":"detail_day"}.
        if (!TextUtils.isEmpty(date)) {
            JSONObject object = new JSONObject();
            try {
                object.put("date", date);
                object.put("screen", "detail_day");
                tapIntent.putExtra("NOTIFICATION_DATA_PARAMS", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, tapIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = setupNotificationChannel(mManager, getApplicationContext());
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(notes)
                .setContentIntent(pendingIntent);
        mManager.notify(notificationId, builder.build());

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOff;
        // KITKAT_WATCH is the first level with isInteractive. Older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOff = !powerManager.isInteractive();
        } else {
            isScreenOff = !powerManager.isScreenOn();
        }
        if (isScreenOff) {
            // The lock has a 10000 ms timeout, so it releases itself after ten seconds, and
            // ON_AFTER_RELEASE lets the screen stay lit a little longer.
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, NotificationService.class.getSimpleName());
            wl.acquire(10000);
        }
        // The notification is posted: the service and its placeholder notification end, unless a
        // later start is still to be handled.
        stopSelf(startId);
    }

    /**
     * On O and later, returns a builder bound to a high-importance channel and registers that
     * channel on each call; registering an id that already exists does not create a duplicate.
     * Before O, or if channel setup throws, the builder has no channel.
     */
    private NotificationCompat.Builder setupNotificationChannel(NotificationManager mNotificationManager, Context context){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "channel-sydazo-001";
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                        "Channel sample calendar",
                        NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
                return new NotificationCompat.Builder(context, CHANNEL_ID);
            } else {
                return new NotificationCompat.Builder(context);
            }
        } catch (Exception e){
            e.printStackTrace();
            return new NotificationCompat.Builder(context);
        }
    }

    /**
     * Returns the launcher icon on every API level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.mipmap.ic_launcher;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
