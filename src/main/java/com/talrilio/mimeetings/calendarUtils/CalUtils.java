package com.talrilio.mimeetings.calendarUtils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

public class CalUtils {

    // logs the error of a Google Calendar call and shows it to the user
    public static void logAndShow(final Activity activity, String tag, IOException e) {
        Log.e(tag, "Error", e);
        final String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Error: " + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
