/*
 * Static helpers: a connectivity check, a one-shot reminder alarm that AlarmReceiver turns into a
 * notification, and conversion of a date string from one SimpleDateFormat pattern to another.
 */
package com.talrilio.mimeetings.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, read as offline; a network that is still connecting gives
        // false.
        return netInfo != null && netInfo.isConnected();
    }

    // the alarm fires AlarmReceiver, which posts a notification with this title and text
    public static void scheduleAlarm(Context context, Calendar calendar, String title, String text, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("id", requestCode);
        // requestCode is both the PendingIntent's request code and the notification id. Scheduling
        // again with the same code replaces the earlier alarm, and FLAG_UPDATE_CURRENT gives it
        // the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19, set is inexact, so the alarm may fire somewhat after the given time;
        // RTC_WAKEUP wakes the device for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Parses with fromPattern, then formats with toPattern, both in the default locale; from
     * "HH:mm" to "hh:mm a", "14:30" becomes "02:30 PM" in an English locale.
     */
    public static String changeDateFormate(String fromPattern, String toPattern, String date) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            Log.d("date wrong", e.getMessage());
            return "";
        }
    }
}
