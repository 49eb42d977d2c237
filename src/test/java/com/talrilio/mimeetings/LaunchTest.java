/*
 * Finds the launcher activity from the package manager's launch intent rather than naming it, and
 * starts it with that intent. It asserts that the launcher is LoginActivity and that its login
 * form is on screen.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start (README): opens the launcher activity on the stand-in server and prints what the screen shows. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder shown = new StringBuilder();
        print(screen.getWindow().getDecorView(), shown);
        System.out.println("MiMeetings, talking to " + server.url() + ", shows " + launcher.getSimpleName() + ":\n" + shown);

        assertEquals(LoginActivity.class, launcher);
        // The expected text needs the email, passcode and login lines in that order, with nothing
        // visible between them.
        assertTrue(shown.toString(), shown.toString().contains("EditText userEmail: Email\nAppCompatEditText userPasscode: Passcode\nAppCompatButton btnLogin: Login"));
    }

    /**
     * Walks the view tree depth first, and a view that is not VISIBLE is skipped along with all
     * its children. A TextView adds its text, or its hint when the text is empty, and any other
     * view adds its content description. A view with neither adds no line. Each line is the class
     * name, the id's entry name and the content; for example, an empty email field hinted Email
     * prints EditText userEmail: Email.
     */
    private static void print(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence content = view.getContentDescription();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            content = text.getText().length() > 0 ? text.getText() : text.getHint();
        }
        if (content != null) {
            shown.append(view.getClass().getSimpleName()).append(' ')
                    .append(view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()))
                    .append(": ").append(content).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
