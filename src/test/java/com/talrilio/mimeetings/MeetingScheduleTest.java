/*
 * Covers scheduling a meeting from the bottom navigation. The form is filled through its real date
 * and time dialogs and its follow-up popup; the add button then sends the meeting to the server,
 * writes a calendar event or passes it to Google's calendar, and starts an invitation mail.
 * openWithMember prepares everything except the attendees field, which each test sets itself, so a
 * test can change one field before tapping add. Results are read back three ways: the content
 * resolver's insert statements, the started mail intent, and the meeting as the server stores it.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MeetingScheduleTest extends AppTest {

    private MeetingScheduleActivity openWithMember(String token) throws Exception {
        // One member is stored first so the attendee picker has an entry. The waitFor below holds
        // until the screen has loaded it.
        post("user_members", token, "member_name", "Bo", "member_email", "bo@mail.example");
        // Calendar access is granted up front because the add button writes to the calendar
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.nav_view)).getChildAt(2).performClick();
        MeetingScheduleActivity schedule = opened(MeetingScheduleActivity.class);
        waitFor(() -> schedule.arrayListMembers.size() == 1);
        ((EditText) schedule.findViewById(R.id.txtInitiaterName)).setText("Ann");
        ((EditText) schedule.findViewById(R.id.txtMeetStartName)).setText("Budget");
        ((EditText) schedule.findViewById(R.id.txtAddress)).setText("Plan the year");
        ((EditText) schedule.findViewById(R.id.txtCity)).setText("Oslo");
        schedule.findViewById(R.id.chevronDownDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2031, 4, 7) is 7 May 2031, stored as "2031-05-07".
        date.updateDate(2031, 4, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each picker's callback runs through the main looper, so idle lets the screen take the
        // value before the next dialog opens.
        idle();
        schedule.findViewById(R.id.contStrtTime).performClick();
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:30 becomes the time part of billing_date, "09:30:00". The 10:15 set below is stored on
        // its own as end_time.
        start.updateTime(9, 30);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        schedule.findViewById(R.id.contFTime).performClick();
        TimePickerDialog finish = (TimePickerDialog) ShadowDialog.getLatestDialog();
        finish.updateTime(10, 15);
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        schedule.findViewById(R.id.followUpCont).performClick();
        PopupMenu followUp = ShadowPopupMenu.getLatestPopupMenu();
        // Picks Weekly without showing the menu. The server stores it as follow_up.
        followUp.getMenu().performIdentifierAction(R.id.menu_Weekly, 0);
        return schedule;
    }

    @Test
    public void schedulingSendsTheMeetingPutsItInTheCalendarAndInvitesTheAttendees() throws Exception {
        String token = signedIn(newEmail());
        MeetingScheduleActivity schedule = openWithMember(token);
        schedule.findViewById(R.id.chevronAttend).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView members = picker.findViewById(R.id.addAtt);
        // Item 0 is Bo, the only member. Its address comes before the one appended to the field
        // below, which fixes the order of the invited addresses.
        members.performItemClick(null, 0, 0);
        picker.findViewById(R.id.ok).performClick();
        EditText attendees = schedule.findViewById(R.id.txtAttendees);
        attendees.append("cy@mail.example");
        schedule.findViewById(R.id.addEvent).performClick();

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The first insert is the event itself, titled from the start-name field.
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Budget", inserts.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));

        ShadowActivity.IntentForResult invitation = startedForResult(Intent.ACTION_SEND);
        // 12 is the request code the invitation is started with, and the result below is delivered
        // for that same intent.
        assertEquals(12, invitation.requestCode);
        assertArrayEquals(new String[] {"bo@mail.example", "cy@mail.example"}, invitation.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        JSONObject meeting = post("all_meetings", token).getJSONObject("data").getJSONArray("meetings").getJSONObject(0);
        assertEquals("2031-05-07 09:30:00", meeting.getString("billing_date"));
        assertEquals("10:15", meeting.getString("end_time"));
        assertEquals("Weekly", meeting.getString("follow_up"));
        // The server keeps the invitees as a JSON array in the same order as the mail's
        // recipients.
        assertEquals("[\"bo@mail.example\",\"cy@mail.example\"]", meeting.getJSONArray("invited_users").toString());

        // Success is reported only after the mail app returns RESULT_OK, and it leads back to the
        // home screen.
        shadowOf(schedule).receiveResult(invitation.intent, Activity.RESULT_OK, null);
        assertEquals("Meeting scheduled successfully", toast());
        assertEquals(BottonNavActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldShowsItsErrorAndSendsNothing() throws Exception {
        MeetingScheduleActivity schedule = openWithMember(signedIn(newEmail()));
        ((EditText) schedule.findViewById(R.id.txtMeetStartName)).setText("");
        ((EditText) schedule.findViewById(R.id.txtAttendees)).setText("bo@mail.example");
        // Attendees are set so the empty start name is the only missing field. The error goes on
        // that field, and neither the server nor the calendar is touched.
        schedule.findViewById(R.id.addEvent).performClick();
        assertEquals("Enter meeting start name", ((EditText) schedule.findViewById(R.id.txtMeetStartName)).getError().toString());
        assertFalse(sent.contains("insert_meeting_schedule"));
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void googleUsersMeetingGoesToTheirGoogleCalendar() throws Exception {
        signedIn(newEmail());
        // These saved values mark the user as signed in with Google and name the account the
        // calendar path uses, which AccountManager must also hold.
        new SharedPrefUtils(app).save("user_type", "gLogin");
        new SharedPrefUtils(app).save("key_emailg", "gina@gmail.example");
        shadowOf(AccountManager.get(app)).addAccount(new Account("gina@gmail.example", "com.google"));
        MeetingScheduleActivity schedule = openWithMember(new SharedPrefUtils(app).get("auth_token"));
        ((EditText) schedule.findViewById(R.id.txtAttendees)).setText("bo@mail.example");
        schedule.findViewById(R.id.addEvent).performClick();
        // the real Calendar client asks Google's account service for a token, which the phone here doesn't have
        waitForToast("Error: GoogleAuthIOException");
        // The server request still goes out, but no local calendar insert is made for a Google
        // user.
        assertTrue(sent.contains("insert_meeting_schedule"));
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        // without a start time nothing goes out, to the server or to Google
        sent.clear();
        ((TextView) schedule.findViewById(R.id.txtStrTime)).setText("--.--");
        // sent was cleared above, so the emptiness check covers only this tap.
        schedule.findViewById(R.id.addEvent).performClick();
        idle();
        assertEquals("Please select start time", toast());
        assertTrue(sent.isEmpty());
    }
}
