/*
 * Builds an authorized Google Calendar client for the account whose name was saved in shared
 * preferences, shows a progress dialog and starts ApiAsyncTask with this activity. The public
 * methods can be called from any thread, since each posts its view changes through runOnUiThread.
 * clearResultsText, updateResultsText and updateStatus write only into the status and results text
 * views.
 */
package com.talrilio.mimeetings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.util.Collections;
import java.util.List;

// lists the next 10 events of the signed-in Google account's calendar, through ApiAsyncTask
public class MainActivity extends AppCompatActivity {
    com.google.api.services.calendar.Calendar mService;
    ProgressDialog mProgress;
    private TextView mStatusText, mResultsText;
    /**
     * Both are made per activity instance and handed to the Calendar builder in onCreate.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mStatusText = (TextView) findViewById(R.id.statusText);
        mResultsText = (TextView) findViewById(R.id.resultsText);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Calling Google Calendar API ...");

        // The single scope asks for full read and write access to the user's calendars.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/calendar"));
        // If no email was ever saved, SharedPrefUtils.get gives the literal string "null", and
        // that becomes the account name.
        credential.setSelectedAccountName(new SharedPrefUtils(this).get(Constant.key_emailg));
        mService = new com.google.api.services.calendar.Calendar.Builder(transport, jsonFactory, credential)
                .setApplicationName("MiMeeting")
                .build();

        mProgress.show();
        new ApiAsyncTask(this).execute();
    }

    public void clearResultsText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusText.setText("Retrieving data…");
                mResultsText.setText("");
            }
        });
    }

    public void updateResultsText(final List<String> dataStrings) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list changes only the status line, so the results view keeps whatever
                // it last held, which is empty after clearResultsText.
                if (dataStrings.isEmpty()) {
                    mStatusText.setText("No upcoming events found.");
                } else {
                    mStatusText.setText("Your next events:");
                    // Entries are separated by a blank line, so ["A", "B"] shows as "A\n\nB".
                    mResultsText.setText(TextUtils.join("\n\n", dataStrings));
                }
            }
        });
    }

    public void updateStatus(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusText.setText(message);
            }
        });
    }

    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Play services uses REQUEST_GOOGLE_PLAY_SERVICES as the request code when the
                // dialog starts its resolution screen.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, MainActivity.this, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }
}
