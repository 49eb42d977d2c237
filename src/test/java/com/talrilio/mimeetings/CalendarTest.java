/*
 * Checks the calendar tab of the home screen: its month grid marks days with meetings, steps
 * between months and lists a tapped day's meetings. It also checks that the grid still shows in
 * full when the meetings can't be fetched.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarTest extends AppTest {

    @Test
    public void theMonthGridMarksMeetingDaysAndATapListsThatDaysMeetings() throws Exception {
        String token = signedIn(newEmail());
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM-").format(month.getTime());
        meeting(token, "Alpha", thisMonth + "01", "09:00");
        meeting(token, "Beta", thisMonth + "02", "10:00");
        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(1).performClick();
        idle();
        GridView grid = home.findViewById(R.id.calendar_grid);
        waitFor(() -> grid.getAdapter() != null);

        month.set(Calendar.DAY_OF_MONTH, 1);
        // The test expects weeks to start on Sunday, with blank cells before the 1st. If the 1st
        // is a Wednesday, DAY_OF_WEEK is 4 and first is 3, so the 1st sits in cell 3 and the 2nd
        // in cell 4.
        int first = month.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("2", ((TextView) grid.getAdapter().getView(first + 1, null, grid).findViewById(R.id.calendar_date_id)).getText().toString());
        for (int day = 1; day <= 3; day++) {
            View event = grid.getAdapter().getView(first + day - 1, null, grid).findViewById(R.id.calendarEvent);
            // The 1st and 2nd hold Alpha and Beta and show the event marker, while the 3rd has no
            // meeting and must hide the marker entirely.
            assertEquals("day " + day, day < 3 ? View.VISIBLE : View.GONE, event.getVisibility());
        }

        TextView monthName = home.findViewById(R.id.calendarMonth);
        String shown = monthName.getText().toString();
        home.findViewById(R.id.calendarNext).performClick();
        month.add(Calendar.MONTH, 1);
        // The label shows the full month name, so after next it must name the following month, and
        // previous must restore the exact text.
        assertEquals(new SimpleDateFormat("MMMM").format(month.getTime()), monthName.getText().toString());
        home.findViewById(R.id.calendarPre).performClick();
        assertEquals(shown, monthName.getText().toString());

        grid.performItemClick(null, first + 1, 0);
        ListView meetings = home.findViewById(R.id.meetDetails);
        assertEquals(1, meetings.getAdapter().getCount());
        meetings.performItemClick(null, 0, 0);
        assertEquals("Beta", nextStarted().getStringExtra("title"));
        // a day with no meetings empties the list the list view shows
        grid.performItemClick(null, first + 2, 0);
        assertEquals(0, meetings.getCount());
    }

    @Test
    public void theMonthIsShownWhenTheMeetingsCantBeLoaded() {
        signedIn(newEmail());
        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        TextView meetingCount = home.findViewById(R.id.ev_num);
        // Waiting for the home screen's own count to read 0 lets its request finish while the
        // server is still reachable, so only the calendar's fetch fails.
        waitFor(() -> meetingCount.getText().toString().equals("0"));
        serverDown();
        ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(1).performClick();
        idle();
        GridView grid = home.findViewById(R.id.calendar_grid);
        waitFor(() -> grid.getAdapter() != null);
        // With the fetch failing, the grid still has 42 cells, six rows of seven, and a toast asks
        // the user to check the connection.
        assertEquals(42, grid.getAdapter().getCount());
        assertEquals("Check your internet connection", toast());
    }
}
