/*
 * Starts a CalendarAsyncTask for a MeetingScheduleActivity through run. doInBackground has no
 * body, so the background step does no work.
 */
package com.talrilio.mimeetings.calendarUtils;

import com.talrilio.mimeetings.MeetingScheduleActivity;

import java.io.IOException;

public class AsyncLoadEvents extends CalendarAsyncTask {

    /**
     * Package-private, so outside callers start the task through run.
     */
    AsyncLoadEvents(MeetingScheduleActivity activity) {
        super(activity);
    }
    public static void run(MeetingScheduleActivity activity) {
        new AsyncLoadEvents(activity).execute();
    }

    @Override
    protected void doInBackground() throws IOException {

    }
}
