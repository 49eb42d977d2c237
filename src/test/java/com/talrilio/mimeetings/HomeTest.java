/*
 * Tests the home screen's meeting counter, today notice and reminder alarms for one user, and the
 * drawer's log-out for each of the three user types.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class HomeTest extends AppTest {

    @Test
    public void homeCountsMeetingsAndRemindsOfUpcomingOnes() throws Exception {
        String me = newEmail();
        String other = signedIn(newEmail());
        // Board belongs to another user, with me among the invited, so the home screen of me sees
        // it alongside its own Standup and Review.
        meeting(other, "Board", day(3), "11:00", me);
        String token = signedIn(me);
        meeting(token, "Standup", day(0), "00:00");
        meeting(token, "Review", day(2), "10:00");

        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        TextView notice = home.findViewById(R.id.notifMeet);
        // The test waits until the int preference up holds 2 before reading any text the home
        // screen fills in.
        waitFor(() -> new SharedPrefUtils(app).getInt("up") == 2);
        assertEquals("You have upcoming meeting today", notice.getText().toString());
        // The counter starts at 1, and the up and down arrows each move it one step, so up then
        // down brings it back to 1.
        assertEquals("1", ((TextView) home.findViewById(R.id.ev_num)).getText().toString());
        home.findViewById(R.id.upEve).performClick();
        assertEquals("2", ((TextView) home.findViewById(R.id.ev_num)).getText().toString());
        home.findViewById(R.id.downEve).performClick();
        assertEquals("1", ((TextView) home.findViewById(R.id.ev_num)).getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The earliest of the two alarms is set ten minutes before Review's 10:00 start, at 09:50
        // two days from today in the device's time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(2) + " 09:50").getTime(), first.triggerAtTime);
        alarms.fireAlarm(first);
        waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Firing that alarm must post a notification titled with the meeting's name.
        assertEquals("Review", reminder.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void logOutReturnsToLoginForAppGoogleAndFacebookUsers() {
        for (String userType : new String[] {"appLogin", "gLogin", "fLogin"}) {
            new SharedPrefUtils(app).save("user_type", userType);
            new SharedPrefUtils(app).save(Constant.log_status, "loggedIn");
            BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
            NavigationView drawer = home.findViewById(R.id.side_nav_view);
            MenuItem logOut = drawer.getMenu().findItem(R.id.logOut);
            drawer.getMenu().performIdentifierAction(logOut.getItemId(), 0);
            Intent next = nextStarted();
            // Other activities may have been started first, so intents are taken off the queue
            // until the one for LoginActivity turns up.
            while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                next = nextStarted();
            }
            // The user type is the assertion message, so a failure names which kind of login
            // broke.
            assertEquals(userType, LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("loggedOut", new SharedPrefUtils(app).get(Constant.log_status));
            assertTrue(userType, home.isFinishing());
        }
    }
}
