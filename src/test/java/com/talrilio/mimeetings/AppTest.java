package com.talrilio.mimeetings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;


import appapi.AppApiServer;
import com.android.volley.RequestQueue;
import com.facebook.internal.FacebookInitProvider;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the app's tests: the stand-in server the app talks to, and the phone's parts the tests play. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in the run, so earlier tests' accounts stay on it. newEmail keeps
     * addresses apart.
     */
    static AppApiServer server;
    static int users;
    /** The endpoints the app has sent requests to in this test, in order. */
    final List<String> sent = new ArrayList<>();
    Application app;

    @Before
    public void startPhone() {
        if (server == null) {
            server = new AppApiServer(0);
        }
        // Set again before each test because serverDown overwrites it.
        System.setProperty(AppController.SERVER_SETTING, server.url());
        app = RuntimeEnvironment.getApplication();
        // Android starts the providers of the manifest at start, Robolectric doesn't: the Facebook SDK's initialises it
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // a device always has the app's signature; LoginActivity reads it at start
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("0123456789abcdef")};
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                // what the app sends to its server goes over https
                assertTrue(request.getUrl(), request.getUrl().startsWith("https://"));
                // Keeps the last path segment: a URL ending in /appapi/signup is recorded as
                // "signup".
                sent.add(request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1));
            }
        });
    }

    /** Points the app at a server that can't be reached, as when the network is down. */
    static void serverDown() {
        // The rewriter keeps /appapi/ paths and replaces only the host, so every app request goes
        // here. The https check above still sees the app's own URL.
        System.setProperty(AppController.SERVER_SETTING, "http://localhost:1");
    }

    /** Runs the main looper until the condition holds (the app's server answers arrive there). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. Each pass runs the main looper's queued tasks, then sleeps 10
        // ms so network threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Only the most recent toast counts, so a matching toast followed by another one is
        // missed.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity for a result with this action, as it asks the phone for a picker or an email. */
    ShadowActivity.IntentForResult startedForResult(String action) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Results started with other actions are taken off the queue and dropped, so a later
            // call can't find them.
            do {
                started[0] = shadowOf(app).getNextStartedActivityForResult();
            } while (started[0] != null && !action.equals(started[0].intent.getAction()));
            return started[0] != null;
        });
        return started[0];
    }

    /** Checks that the app has started no activity for a result with this action. */
    void assertNoneStartedForResult(String action) {
        // Drains every pending start-for-result intent, whatever its action.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            assertFalse(started.intent.toString(), action.equals(started.intent.getAction()));
        }
    }

    /** Waits for the app to start the activity and opens it as the phone would. */
    <T extends Activity> T opened(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = nextStarted();
            // Non-matching intents, and those with no component, are consumed and dropped.
            while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                intent = nextStarted();
            }
            started[0] = intent;
            return intent != null;
        });
        // The started intent is passed on so its extras reach the activity.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A request of the test's own to the stand-in server, as the app's requests go. */
    static JSONObject post(String endpoint, String token, String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/appapi/" + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (token != null) {
                connection.setRequestProperty("Auth", token);
            }
            StringBuilder form = new StringBuilder();
            // params are name/value pairs, e.g. ("email", "a b") adds "email=a+b". An odd count
            // throws, and the throw ends as an AssertionError.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // "\\A" makes the whole body one token. The body must be one JSON object.
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            // Any failure, including an error status from getInputStream, fails the test.
            throw new AssertionError(e);
        }
    }

    /** The date (yyyy-MM-dd) so many days from today. */
    static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // Calendar rolls over months and years: day(-1) on the 1st gives the last day of the month
        // before. The date uses the default time zone.
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** A meeting of the user with this token, put on the server by the test itself. */
    static void meeting(String token, String name, String day, String time, String... invited) {
        // Only the first invited address is sent; without one a fixed guest is invited. Day and
        // time "10:00" give billing_date "<day> 10:00:00".
        String[] params = {"initiator_name", "Ann", "meeting_name", name, "start_time", time, "end_time", "23:59",
                "billing_address", "Agenda", "billing_city", "Oslo", "billing_date", day + " " + time + ":00", "follow_up", "Weekly",
                "invited_user_id[0]", invited.length > 0 ? invited[0] : "guest@mail.example"};
        post("insert_meeting_schedule", token, params);
    }

    /** A new app account on the server, signed in on the phone as LoginActivity leaves it; returns its token. */
    String signedIn(String email) {
        post("signup", null, "first_name", "Ann", "last_name", "Lee", "email", email, "password", "secret");
        JSONObject login = post("login", null, "email", email, "password", "secret", "social_media_status", "3");
        SharedPrefUtils prefs = new SharedPrefUtils(app);
        // Throws NullPointerException if the login answer has no "data" object. The keys match
        // what LoginActivity leaves.
        prefs.save("user_id", String.valueOf(login.optJSONObject("data").optInt("id")));
        prefs.save("first_name", "Ann");
        prefs.save("email", email);
        // The literal string "null", as stored for an account with no profile picture.
        prefs.save("key_profile", "null");
        prefs.save("auth_token", login.optString("token"));
        prefs.save("user_type", "appLogin");
        return login.optString("token");
    }

    static String newEmail() {
        // The counter is static, so addresses stay unique across tests in one run: user1@…,
        // user2@…
        return "user" + (++users) + "@mail.example";
    }
}
