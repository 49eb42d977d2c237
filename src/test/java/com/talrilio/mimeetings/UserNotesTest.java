/*
 * Robolectric tests of a user's personal notes: listing them, editing one, adding one, and the
 * offline and missing-title cases. A note is seeded through the API with post for a freshly
 * signed-in user, then the list is reached from the home screen and each change is confirmed first
 * by the screen's toast and then by reading all_user_notes back with the same token.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserNotesTest extends AppTest {

    /**
     * The add and update screens share the titleUserNotes and txtNotesUser ids, and on both the
     * header view acts as the save control that this click triggers.
     */
    static void write(Activity screen, String title, String notes) {
        ((EditText) screen.findViewById(R.id.titleUserNotes)).setText(title);
        ((EditText) screen.findViewById(R.id.txtNotesUser)).setText(notes);
        screen.findViewById(R.id.txtViewHeader).performClick();
    }

    @Test
    public void myNotesAreListedUpdatedAndAdded() {
        // A new account, so the list below holds just the note seeded next and the count of 1 can
        // be waited for.
        String token = signedIn(newEmail());
        post("insert_user_notes", token, "notes_title", "Groceries", "user_notes", "milk");
        BottonNavActivity home = Robolectric.buildActivity(BottonNavActivity.class).setup().get();
        home.findViewById(R.id.myCont).performClick();
        ActivityMyNotes myNotes = opened(ActivityMyNotes.class);
        ListView list = myNotes.findViewById(R.id.listMeet);
        // The list fills asynchronously, so the test polls until the adapter reports the single
        // row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Passing null as convertView makes the adapter inflate a fresh row to read the bound
        // texts from.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Groceries", ((TextView) row.findViewById(R.id.notesTitle)).getText().toString());
        assertEquals("milk", ((TextView) row.findViewById(R.id.notesText)).getText().toString());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.notesDate)).getText().toString());

        // Position 0 with a null view and id 0 is enough to open the update screen for the first
        // note.
        list.performItemClick(null, 0, 0);
        ActivityUpdateUserNotes update = opened(ActivityUpdateUserNotes.class);
        assertEquals("Groceries", ((EditText) update.findViewById(R.id.titleUserNotes)).getText().toString());
        // The title is kept and only the body changes, so the server read-back must show the new
        // body.
        write(update, "Groceries", "milk, bread");
        waitForToast("Notes updated Successfully!");
        assertTrue(post("all_user_notes", token).toString().contains("milk, bread"));

        // imgH on the list screen opens AddUserNotes.
        myNotes.findViewById(R.id.imgH).performClick();
        write(opened(AddUserNotes.class), "Call", "the bank");
        waitForToast("Notes added Successfully!");
        assertTrue(post("all_user_notes", token).toString().contains("the bank"));
    }

    @Test
    public void aNoteThatCantReachTheServerIsTold() {
        signedIn(newEmail());
        // With the server unreachable, saving must end in the connectivity toast rather than a
        // success message.
        serverDown();
        write(Robolectric.buildActivity(AddUserNotes.class).setup().get(), "Call", "the bank");
        waitForToast("Check your internet connection");
    }

    @Test
    public void aNoteWithoutTitleIsNotSent() {
        // No sign-in here: the title check must stop both screens before any request, which the
        // empty sent collection confirms.
        AddUserNotes add = Robolectric.buildActivity(AddUserNotes.class).setup().get();
        write(add, "", "the bank");
        assertEquals("Enter Title", ((EditText) add.findViewById(R.id.titleUserNotes)).getError().toString());
        ActivityUpdateUserNotes update = Robolectric.buildActivity(ActivityUpdateUserNotes.class).setup().get();
        write(update, "", "the bank");
        assertEquals("Enter Title", ((EditText) update.findViewById(R.id.titleUserNotes)).getError().toString());
        assertTrue(sent.isEmpty());
    }
}
