/*
 * Base for Google Calendar calls made off the main thread. A subclass puts its work in the
 * no-argument doInBackground. The final override turns the outcome into true, or into false after
 * handling the error. The client is copied from the activity when the task is built, so
 * activity.client must be set before then.
 */
package com.talrilio.mimeetings.calendarUtils;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.Calendar;
import com.talrilio.mimeetings.MeetingScheduleActivity;

import java.io.IOException;

public abstract class CalendarAsyncTask extends AsyncTask<Void, Void, Boolean> {

    final MeetingScheduleActivity activity;
    final Calendar client;

    public CalendarAsyncTask(MeetingScheduleActivity activity) {
        this.activity = activity;
        client = activity.client;
    }

    @Override
    protected final Boolean doInBackground(Void... arg0) {
        try {
            // A Play Services problem opens the activity's availability dialog. A missing user
            // consent starts the consent screen under REQUEST_AUTHORIZATION. Any other IOException
            // is logged and toasted.
            doInBackground();
            return true;
        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            activity.showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            activity.startActivityForResult(
                    userRecoverableException.getIntent(), MeetingScheduleActivity.REQUEST_AUTHORIZATION);
        } catch (IOException e) {
            CalUtils.logAndShow(activity, MeetingScheduleActivity.TAG, e);
        }
        return false;
    }

    protected abstract void doInBackground() throws IOException;
}
