/*
 * Inserts one event into the account's "primary" calendar using the client inherited from
 * CalendarAsyncTask. A 404 reply is swallowed so the task ends normally, while other JSON error
 * replies and plain I/O errors propagate out of doInBackground.
 */
package com.talrilio.mimeetings.calendarUtils;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.calendar.model.Event;
import com.talrilio.mimeetings.MeetingScheduleActivity;

import java.io.IOException;

public class AsyncAddEvents extends CalendarAsyncTask{
    /**
     * Holds the single Event passed to the constructor; it is sent unchanged on insert.
     */
    private Event events;
    public AsyncAddEvents(MeetingScheduleActivity activity, Event events) {
        super(activity);
        this.events = events;
    }

    @Override
    public void doInBackground() throws IOException {
        try {
            client.events().insert("primary", events).execute();
        } catch (GoogleJsonResponseException e) {
            // Only status 404 is tolerated; any other code rethrows the same exception.
            if (e.getStatusCode() == 404) {
                // A 404 indicates that the event is not found.
            } else {
                // Otherwise, continue to throw the exception.
                throw e;
            }
        }
    }
}
