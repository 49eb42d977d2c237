/*
 * Builds a Google Calendar client in doInBackground without fetching events. The account name is
 * read from the activity's private preferences and attached to an OAuth2 credential with the
 * calendar scope. The transport and JSON factory are created once per instance when it is
 * constructed.
 */
package com.talrilio.mimeetings.calendarUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.talrilio.mimeetings.MeetingScheduleActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class AsyncGetEvents extends CalendarAsyncTask{
    /**
     * Declaring client here hides the client field inherited from CalendarAsyncTask, so only code
     * that references this class's field sees the client built below.
     */
    public Calendar client;
    /**
     * Must match the key under which the account name was saved, or the lookup returns null.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    GoogleAccountCredential credential;
    public static List<Event> items;
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    public AsyncGetEvents(MeetingScheduleActivity activity) {
        super(activity);
    }

    @Override
    protected void doInBackground() throws IOException {
        credential = GoogleAccountCredential.usingOAuth2(
                activity,
                Collections.singleton("https://www.googleapis.com/auth/calendar"));
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        // With no saved name the value passed is null, so no account is selected on the
        // credential.
        credential.setSelectedAccountName(settings.getString(PREF_ACCOUNT_NAME, null));
        // Each run replaces the previous client with a new one.
        client = new com.google.api.services.calendar.Calendar
                .Builder(transport, jsonFactory, credential)
                .setApplicationName("Google-CalendarAndroidSample/1.0")
                .build();
    }
}
