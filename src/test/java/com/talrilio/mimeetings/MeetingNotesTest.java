/*
 * Drives the meeting details screen's "Add notes" dialog through each way of adding notes (typing,
 * speech, handwriting and save-and-email) and checks what reaches the server, the screens and the
 * mail intent. Setup signs in a fresh user, creates one meeting, stores notes for it on the server
 * and opens its details, so every test starts with "Budget agreed" loaded. The helpers are used in
 * order: option or notes opens a screen from the dialog, text reaches that screen's notes field,
 * save picks a button in the share dialog, and savedNotes reads the result back from the server.
 */
package com.talrilio.mimeetings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

public class MeetingNotesTest extends AppTest {
    String token;
    Activity_Meeting_Details details;

    @Before
    public void openTheMeetingsDetails() throws Exception {
        token = signedIn(newEmail());
        meeting(token, "Review", day(2), "10:00");
        // The id is looked up through all_meetings. This user has only the one meeting made above,
        // so index 0 is that meeting, and concatenating with "" turns the int into the form's
        // string value.
        post("meeting_notes", token, "meeting_notes", "Budget agreed", "meeting_id", "" + post("all_meetings", token)
                .optJSONObject("data").optJSONArray("meetings").optJSONObject(0).optInt("id"));
        // Storage is granted for the notes PDF and audio for the speech recognizer, so those paths
        // run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        details = Robolectric.buildActivity(Activity_Meeting_Details.class, new Intent().putExtra("title", "Review")).setup().get();
        // Details load asynchronously. A filled date shows the meeting has arrived, so the Add
        // notes tap that follows finds a loaded screen.
        waitFor(() -> ((TextView) details.findViewById(R.id.txtDate)).getText().length() > 0);
    }

    /** Picks an option of the details' "Add notes" dialog and opens the screen it starts. */
    <T extends Activity> T option(int option, Class<T> screen) {
        // Each call opens a new dialog, so getLatestDialog on the next line finds this one rather
        // than an earlier dialog.
        details.findViewById(R.id.txtAddNotes).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return opened(screen);
    }

    AddNotesActivity notes(int option) {
        return option(option, AddNotesActivity.class);
    }

    static EditText text(AddNotesActivity notes) {
        return notes.findViewById(R.id.txtNotes);
    }

    static void save(AddNotesActivity notes, int button) {
        // The share button only opens a chooser, and the given button id decides the outcome:
        // btnSaveNotes saves, and btnSaveNEmailNotes also leads to the email dialog.
        notes.findViewById(R.id.buttonShareNotes).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    String savedNotes() {
        // Reads the stored notes from the server rather than from a screen. Index 0 is the only
        // meeting this user has.
        return post("all_meetings", token).optJSONObject("data").optJSONArray("meetings").optJSONObject(0).optString("meeting_notes");
    }

    @Test
    public void typedNotesAreSavedAndShownInTheDetails() throws Exception {
        AddNotesActivity notes = notes(R.id.btnTypeNotes);
        // The notes screen starts with the text saved in setup.
        assertEquals("Budget agreed", text(notes).getText().toString());
        text(notes).setText("Launch moved");
        save(notes, R.id.btnSaveNotes);
        // Saving starts a new details screen, which loads its data again and so is waited on
        // separately from the one opened in setup.
        Activity_Meeting_Details shown = opened(Activity_Meeting_Details.class);
        assertEquals("Launch moved", savedNotes());
        waitFor(() -> ((TextView) shown.findViewById(R.id.txtDate)).getText().length() > 0);
        assertEquals("Launch moved", ((TextView) shown.findViewById(R.id.txtNotes)).getText().toString());
    }

    @Test
    public void emptyNotesAreNotSent() {
        AddNotesActivity notes = notes(R.id.btnTypeNotes);
        text(notes).setText("");
        save(notes, R.id.btnSaveNotes);
        // An empty field ends at this toast, and the check on sent shows that no meeting_notes
        // request went out.
        assertEquals("please add notes", toast());
        assertFalse(sent.contains("meeting_notes"));
    }

    @Test
    public void recognisedSpeechIsAppendedToTheNotes() {
        AddNotesActivity notes = notes(R.id.btnVoiceNotes);
        View mic = notes.findViewById(R.id.button);
        assertEquals(View.VISIBLE, mic.getVisibility());
        // A press on the mic starts listening. The results below are delivered to the most recent
        // recognizer as if speech had been heard.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>(List.of("move the launch"));
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // The expected text is a leading space, the existing notes, the heard phrase and a
        // trailing space: " " + "Budget agreed" + "move the launch" + " ". There is no space
        // between the old text and the new.
        assertEquals(" Budget agreedmove the launch ", text(notes).getText().toString());
    }

    @Test
    public void saveAndEmailSendsThePdfOfTheNotesToTheAttendees() throws Exception {
        AddNotesActivity notes = notes(R.id.btnTypeNotes);
        text(notes).setText("Launch moved");
        save(notes, R.id.btnSaveNEmailNotes);
        AlertDialog emailDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is prefilled with the address followed by a space. The intent below carries
        // the same address without it, as a one-element array.
        assertEquals("guest@mail.example ", ((EditText) emailDialog.findViewById(R.id.editEmail)).getText().toString());
        emailDialog.findViewById(R.id.ok).performClick();

        ShadowActivity.IntentForResult email = startedForResult(Intent.ACTION_SEND);
        assertArrayEquals(new String[] {"guest@mail.example"}, email.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri pdf = email.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's path is read as a file, and its first page must hold the heading
        // "Review Notes" (the meeting title plus "Notes") and the typed text.
        String written = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(written, written.contains("Review Notes") && written.contains("Launch moved"));
        // The server update may land after the mail intent is started, so it is polled rather than
        // asserted at once.
        waitFor(() -> savedNotes().equals("Launch moved"));

        // The screen reports success and moves on to the details screen only after the mail app
        // returns RESULT_OK.
        shadowOf(notes).receiveResult(email.intent, Activity.RESULT_OK, null);
        assertEquals("Notes added succesfully", toast());
        assertEquals(Activity_Meeting_Details.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPdfThatCantBeWrittenIsToldAndNotEmailed() {
        // Points external storage at a directory that nothing here creates, so the PDF can't be
        // written. The notes keep the text loaded in setup, so the empty-notes check doesn't stop
        // the flow before the PDF step.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(app.getCacheDir().getPath(), "removed-card"));
        AddNotesActivity notes = notes(R.id.btnTypeNotes);
        save(notes, R.id.btnSaveNEmailNotes);
        // Confirming the email dialog reaches the PDF step, which fails with the toast below and
        // starts no mail intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Can't create the notes PDF", toast());
        assertNoneStartedForResult(Intent.ACTION_SEND);
    }

    ActivityHandWriteDetect handwriting() {
        ActivityHandWriteDetect pad = option(R.id.btnWritePadNotes, ActivityHandWriteDetect.class);
        View signaturePad = pad.findViewById(R.id.signaturePad);
        // Event times come from the uptime clock, with the move 20 ms and the release 40 ms after
        // the press, so the pad sees one stroke from (10,10) to (60,40).
        long now = SystemClock.uptimeMillis();
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        signaturePad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 60, 40, 0));
        // Save is enabled once a stroke exists, so this assertion shows that the touches reached
        // the pad.
        assertTrue(pad.findViewById(R.id.saveButton).isEnabled());
        return pad;
    }

    @Test
    public void handwritingIsReadAndAddedAfterTheSavedNotes() {
        ActivityHandWriteDetect pad = handwriting();
        // The two handed-over strings become the read blocks. Each gets a trailing space, and all
        // follow the saved notes: "Budget agreed" + "call the bank " + "at noon ".
        FirebaseVisionTextRecognizer.handOver("call the bank", "at noon");
        pad.findViewById(R.id.saveButton).performClick();
        // Recognition completes through queued main-thread work, which idle runs before the
        // checks.
        idle();
        // all the blocks read go to one notes screen, and the pad closes
        assertEquals("Budget agreedcall the bank at noon ", text(opened(AddNotesActivity.class)).getText().toString());
        assertNull(nextStarted());
        assertTrue(pad.isFinishing());
    }

    @Test
    public void handwritingWithNoTextReadStillOpensTheNotes() {
        // Nothing is handed over here, so no text is read.
        handwriting().findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals("text not detected on last page please re-write the last entry", toast());
        opened(AddNotesActivity.class);
    }
}
