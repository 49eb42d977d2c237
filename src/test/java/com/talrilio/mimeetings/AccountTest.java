/*
 * Drives the login and sign-up screens through their views against the AppApiServer that AppTest
 * points the app at. It checks the account flow end to end, that a wrong password is refused, and
 * that an empty email stops the login before any request goes out.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTest {

    @Test
    public void signUpThenLogInOpensHomeWithTheNameInTheDrawer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.SignUp).performClick();
        SignUpActivity signUp = opened(SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.firstName)).setText("Maya");
        ((EditText) signUp.findViewById(R.id.lastName)).setText("Stone");
        ((EditText) signUp.findViewById(R.id.userEmail)).setText("maya@mail.example");
        ((EditText) signUp.findViewById(R.id.userPasscode)).setText("pass1");
        signUp.findViewById(R.id.btnSignUp).performClick();
        // SignUpActivity finishes only on a reply whose success is 1, so once it finishes the
        // account exists on the server.
        waitFor(signUp::isFinishing);

        ((EditText) login.findViewById(R.id.userEmail)).setText("maya@mail.example");
        ((EditText) login.findViewById(R.id.userPasscode)).setText("pass1");
        login.findViewById(R.id.btnLogin).performClick();
        BottonNavActivity home = opened(BottonNavActivity.class);
        TextView name = home.findViewById(R.id.side_nav_view).findViewById(R.id.txtFName);
        TextView email = home.findViewById(R.id.side_nav_view).findViewById(R.id.txtDesignation);
        assertEquals("Maya", name.getText().toString());
        assertEquals("maya@mail.example", email.getText().toString());
        // Checks that the session token LoginActivity stored never appears in a log message. get
        // returns the text null when the key is absent.
        String token = new SharedPrefUtils(app).get(Constant.key_token);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        post("signup", null, "first_name", "Ann", "last_name", "Lee", "email", "ann@mail.example", "password", "right");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userEmail)).setText("ann@mail.example");
        ((EditText) login.findViewById(R.id.userPasscode)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The refusal arrives as a toast carrying the server's text, and the login status must be
        // anything but loggedIn.
        waitForToast("user name or password is incorrect");
        assertNotEquals("loggedIn", new SharedPrefUtils(app).get(Constant.log_status));
    }

    @Test
    public void anEmptyEmailIsRequiredAndNothingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userPasscode)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Email is required", ((EditText) login.findViewById(R.id.userEmail)).getError().toString());
        // sent is filled by AppTest's queue listener, so an empty list means the form check
        // returned before anything reached the Volley queue.
        assertTrue(sent.isEmpty());
    }
}
