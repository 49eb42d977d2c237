/*
 * Robolectric tests of the support paths: the contact form opened from the home screen's side
 * drawer, the same form inside the settings screen, and the drawer's invite and rate actions. The
 * send helper fills the subject and message fields and presses send, and assertEmailTo then checks
 * the chooser that the screen started for a result and the email intent wrapped inside it. Each
 * test builds its activities with setup(), so views exist before they are looked up.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SupportTest extends AppTest {

    /**
     * Static and typed as Activity so it serves both ContactSupportActivity and ActivitySettings,
     * which both carry the txtSubject, txtMsg and sendMail views; the click runs the screen's own
     * subject check before anything is sent.
     */
    static void send(Activity screen, String subject, String message) {
        ((EditText) screen.findViewById(R.id.txtSubject)).setText(subject);
        ((EditText) screen.findViewById(R.id.txtMsg)).setText(message);
        screen.findViewById(R.id.sendMail).performClick();
    }

    /**
     * The email intent travels inside the chooser as EXTRA_INTENT, and its EXTRA_EMAIL is a String
     * array, hence the one-element array compare; the outer chooser intent is returned because
     * receiveResult needs the intent that was actually started.
     */
    Intent assertEmailTo(String address, String subject) {
        ShadowActivity.IntentForResult chooser = startedForResult(Intent.ACTION_CHOOSER);
        assertEquals(1, chooser.requestCode);
        Intent email = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {address}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
        return chooser.intent;
    }

    NavigationView drawer() {
        return Robolectric.buildActivity(BottonNavActivity.class).setup().get().findViewById(R.id.side_nav_view);
    }

    @Test
    public void contactUsSendsTheMessageToSupportAndNeedsASubject() {
        // Flag 0 fires the menu item's action as a tap on it would, which here opens
        // ContactSupportActivity.
        drawer().getMenu().performIdentifierAction(R.id.ContactUs, 0);
        ContactSupportActivity contact = opened(ContactSupportActivity.class);
        // An empty subject must be refused with an error on the subject field even though a
        // message is given.
        send(contact, "", "Hello");
        assertEquals("Enter Subject", ((EditText) contact.findViewById(R.id.txtSubject)).getError().toString());
        send(contact, "Login", "It works");
        Intent chooser = assertEmailTo("support@contact.example", "Login");
        // Feeding RESULT_OK back for the chooser is what makes the screen toast its success text
        // and finish itself.
        shadowOf(contact).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Meeting sent successfully", toast());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void settingsShowTheContactFormAndRateAndReview() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        View form = settings.findViewById(R.id.constraintLayout);
        TextView header = settings.findViewById(R.id.headerMenuTitle);
        // The form starts INVISIBLE; the contact row shows it and retitles the header, and back
        // restores the scroll list and the "Settings" title.
        assertEquals(View.INVISIBLE, form.getVisibility());
        settings.findViewById(R.id.contContactSupport).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("Contact Support", header.getText().toString());
        settings.findViewById(R.id.imgBack).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.scrollView).getVisibility());
        assertEquals("Settings", header.getText().toString());

        // The back press closed the form, so it is reopened before sending; this screen mails a
        // different support address than ContactSupportActivity.
        settings.findViewById(R.id.contContactSupport).performClick();
        send(settings, "Billing", "Question");
        assertEmailTo("support@company.example", "Billing");
        settings.findViewById(R.id.contRateNReview).performClick();
        assertEquals("market://details?id=com.talrilio.mimeetings", nextStarted().getDataString());
    }

    @Test
    public void theDrawerInvitesAndRates() {
        NavigationView drawer = drawer();
        drawer.getMenu().performIdentifierAction(R.id.Invite, 0);
        Intent share = nextStarted();
        // The invite action may start other intents first, so started intents are skipped until
        // the ACTION_SEND one.
        while (!Intent.ACTION_SEND.equals(share.getAction())) {
            share = nextStarted();
        }
        assertEquals("text/plain", share.getType());
        // Only the start of the shared text is pinned, not the full store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app at: https://play.google.com/"));
        drawer.getMenu().performIdentifierAction(R.id.rateUs, 0);
        assertEquals("market://details?id=com.talrilio.mimeetings", nextStarted().getDataString());
    }
}
