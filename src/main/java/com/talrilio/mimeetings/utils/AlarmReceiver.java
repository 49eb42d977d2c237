/*
 * Handles the broadcast that Utils.scheduleAlarm schedules and posts a notification built from its
 * title, text and id extras.
 */
package com.talrilio.mimeetings.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talrilio.mimeetings.R;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "meeting_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one that already exists only updates its
        // name, so doing this on each broadcast still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Meeting reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_calendar)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setAutoCancel(true);
        // The id extra is the alarm's request code, so a second alarm with the same code replaces
        // the earlier notification instead of adding one; a missing id gives 0.
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
