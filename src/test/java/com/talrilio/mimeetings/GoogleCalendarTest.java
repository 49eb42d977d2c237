/*
 * Opens MainActivity with a stored Google email and a matching com.google device account. It
 * expects the event list to report a Calendar error in its status text and then hide its progress
 * dialog.
 */
package com.talrilio.mimeetings;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.TextView;

import com.talrilio.mimeetings.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoogleCalendarTest extends AppTest {

    @Test
    public void theEventListAsksGoogleCalendarAndShowsItsStatus() {
        new SharedPrefUtils(app).save("key_emailg", "gina@gmail.example");
        shadowOf(AccountManager.get(app)).addAccount(new Account("gina@gmail.example", "com.google"));
        MainActivity events = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = events.findViewById(R.id.statusText);
        // ApiAsyncTask's real Calendar client asks Google's account service for a token, which the phone here doesn't have
        waitFor(() -> status.getText().toString().startsWith("The following error occurred"));
        // The dialog has to be dismissed on the error path too, not only after a successful load.
        waitFor(() -> !events.mProgress.isShowing());
    }
}
