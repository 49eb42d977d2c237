/*
 * Base class for background Google Calendar work on behalf of ActivityAllMeetings. Subclasses put
 * the API calls in the no-argument doInBackground, and this class turns the outcome into true or
 * false while handling I/O failures.
 */
package com.talrilio.mimeetings.calendarUtils;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.Calendar;
import com.talrilio.mimeetings.ActivityAllMeetings;

import java.io.IOException;

public abstract class CalenderAsyncTaskAll extends AsyncTask<Void, Void, Boolean>{

    final ActivityAllMeetings activity;
    final Calendar client;

    public CalenderAsyncTaskAll(ActivityAllMeetings activity) {
        this.activity = activity;
        // The client is captured once here, so later changes to the activity's client do not reach
        // this task.
        client = activity.client;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Void... arg0) {
        // Returns true only when the subclass work finishes normally. An authorization problem
        // launches the returned intent under REQUEST_AUTHORIZATION, and other IOExceptions go to
        // CalUtils.logAndShow.
        try {
            doInBackground();
            return true;
        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            // Play Services availability problems are ignored here.
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            activity.startActivityForResult(
                    userRecoverableException.getIntent(), ActivityAllMeetings.REQUEST_AUTHORIZATION);
        } catch (IOException e) {
            CalUtils.logAndShow(activity, ActivityAllMeetings.TAG, e);
        }
        return false;
    }

    /**
     * Declared final, so subclasses cannot react to the result, and the result is not used here.
     */
    @Override
    protected final void onPostExecute(Boolean success) {
        super.onPostExecute(success);

    }

    protected abstract void doInBackground() throws IOException;
}
