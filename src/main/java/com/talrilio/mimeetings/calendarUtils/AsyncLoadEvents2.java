/*
 * Starts a CalenderAsyncTaskAll for an ActivityAllMeetings through run. Its doInBackground is
 * empty, so the background step performs nothing.
 */
package com.talrilio.mimeetings.calendarUtils;

import com.talrilio.mimeetings.ActivityAllMeetings;

import java.io.IOException;

public class AsyncLoadEvents2 extends CalenderAsyncTaskAll{


    AsyncLoadEvents2(ActivityAllMeetings activity) {
        super(activity);
    }

    /**
     * Creates a new task on each call and executes it at once.
     */
    public static void run(ActivityAllMeetings activity) {
        new AsyncLoadEvents2(activity).execute();
    }

    @Override
    protected void doInBackground() throws IOException {

    }
}
