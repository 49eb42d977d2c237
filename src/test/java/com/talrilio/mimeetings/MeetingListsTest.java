/*
 * Checks the upcoming, previous and all-meetings lists and the meeting details screen. Before each
 * test, another user invites me to Board in three days and Retro three days ago. Then me is signed
 * in with Review in two days and Kickoff two days ago. Upcoming should therefore hold Board and
 * Review, previous should hold Kickoff and Retro, and all should hold all four.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.talrilio.mimeetings.Models.ModelGoogleMeetings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MeetingListsTest extends AppTest {
    String me;
    String token;
    BottonNavActivity home;

    @Before
    public void meetingsOfTheirOwnAndInvited() throws Exception {
        me = newEmail();
        String other = signedIn(newEmail());
        meeting(other, "Board", day(3), "11:00", me);
        meeting(other, "Retro", day(-3), "11:00", me);
        token = signedIn(me);
        meeting(token, "Review", day(2), "10:00");
        meeting(token, "Kickoff", day(-2), "09:00");
        home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
    }

    /**
     * Reads each adapter item as a ModelGoogleMeetings and collects its name in adapter order.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ModelGoogleMeetings) list.getAdapter().getItem(i)).getS_name());
        }
        return names;
    }

    static int position(ListView list, String name) {
        return names(list).indexOf(name);
    }

    /**
     * Builds a new row view for the named meeting straight from the adapter, so the test can click
     * inside a row without the list laying it out.
     */
    static View row(ListView list, String name) {
        return list.getAdapter().getView(position(list, name), null, list);
    }

    @Test
    public void upcomingListsOnlyMeetingsToComeAndATapOpensTheDetails() {
        home.findViewById(R.id.upcomingCont).performClick();
        ActivityUpComingMeetings upcoming = opened(ActivityUpComingMeetings.class);
        ListView list = upcoming.findViewById(R.id.listViewMeetings);
        // The list fills only after the server replies, so the test waits on the adapter count
        // instead of reading it at once.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(names(list).containsAll(List.of("Board", "Review")));
        assertEquals("Review", ((TextView) row(list, "Review").findViewById(R.id.meetingName)).getText().toString());

        list.performItemClick(null, position(list, "Review"), 0);
        // A tap starts the details screen with the meeting's name in the title extra.
        assertEquals("Review", nextStarted().getStringExtra("title"));
    }

    @Test
    public void previousListsOnlyPastMeetingsAndDeletesOne() throws Exception {
        home.findViewById(R.id.previousCont).performClick();
        ActivityPreviousMeetings previous = opened(ActivityPreviousMeetings.class);
        ListView list = previous.findViewById(R.id.listViewMeetings);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(names(list).containsAll(List.of("Kickoff", "Retro")));

        // Clicking delete inside Kickoff's row must remove it both from the adapter and from the
        // server. The test checks the server by calling all_meetings itself.
        row(list, "Kickoff").findViewById(R.id.delete).performClick();
        waitForToast("Meeting deleted");
        assertEquals(List.of("Retro"), names(list));
        assertFalse(post("all_meetings", token).toString().contains("Kickoff"));
    }

    @Test
    public void allMeetingsFromTheDrawerListsOwnAndInvitedAndDeletesOne() throws Exception {
        ((NavigationView) home.findViewById(R.id.side_nav_view)).getMenu()
                .performIdentifierAction(R.id.allMeeting, 0);
        ActivityAllMeetings all = opened(ActivityAllMeetings.class);
        ListView list = all.findViewById(R.id.listViewMeetings);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(names(list).containsAll(List.of("Board", "Retro", "Review", "Kickoff")));

        row(list, "Review").findViewById(R.id.delete).performClick();
        waitForToast("Meeting deleted");
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(names(list).contains("Review"));
        assertFalse(post("all_meetings", token).toString().contains("Review"));
    }

    @Test
    public void ownMeetingsAloneAreShownAndStayShownWhenTheListComesBack() {
        // A fresh user signed in after the setup, with one past and one future meeting, so the
        // lists show this user's two meetings and none of me's.
        String token = signedIn(newEmail());
        meeting(token, "Solo", day(-1), "09:00");
        meeting(token, "Plan", day(1), "09:00");
        // getCount() of a list view is what it shows: it changes only when its adapter tells it
        ListView previous = Robolectric.buildActivity(ActivityPreviousMeetings.class).setup().get().findViewById(R.id.listViewMeetings);
        waitFor(() -> previous.getCount() == 1);

        ActivityController<ActivityAllMeetings> all = Robolectric.buildActivity(ActivityAllMeetings.class).setup();
        ListView list = all.get().findViewById(R.id.listViewMeetings);
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        // After a tap and a full pause-to-resume cycle, the list must still hold both meetings,
        // with Plan before Solo.
        all.pause().stop().restart().start().resume();
        waitFor(() -> list.getCount() == 2);
        assertEquals(List.of("Plan", "Solo"), names(list));
    }

    @Test
    public void detailsTellWhenTheMeetingsCantBeLoaded() {
        // The setup has already run, and the server setting is read as each request goes out, so
        // only the details screen's request fails.
        serverDown();
        Activity_Meeting_Details details = Robolectric.buildActivity(Activity_Meeting_Details.class,
                new Intent().putExtra("title", "Board")).setup().get();
        waitForToast("Check your internet connection");
        // On failure, the details screen leaves its progress bar INVISIBLE as well as showing the
        // toast.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.progressBarD).getVisibility());
    }

    @Test
    public void detailsShowTheMeetingNamedByItsTitle() {
        Activity_Meeting_Details details = Robolectric.buildActivity(Activity_Meeting_Details.class,
                new Intent().putExtra("title", "Board")).setup().get();
        TextView date = details.findViewById(R.id.txtDate);
        waitFor(() -> date.getText().length() > 0);
        assertEquals("Board", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        // Board was set three days ahead with me as its only invited user, so the attendee text is
        // that email plus a newline. With no notes, the notes field shows only its hint.
        assertEquals(day(3), date.getText().toString());
        assertEquals(me + "\n", ((TextView) details.findViewById(R.id.txtAttendees)).getText().toString());
        assertEquals("No notes added", ((TextView) details.findViewById(R.id.txtNotes)).getHint().toString());
    }
}
