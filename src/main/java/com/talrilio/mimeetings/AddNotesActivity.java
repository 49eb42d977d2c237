/*
 * Lets the user edit a meeting's notes, optionally dictating them while holding a mic button, then
 * save them to the server and optionally email them as a PDF attachment. onCreate reads the
 * meeting title, id and attendees from shared preferences and seeds the editor from the launching
 * intent's extras. The share button opens a save dialog: plain save posts the notes and, on a
 * success reply, opens the meeting details screen; save-and-email clears isSaveOnly so the reply
 * does not navigate away, then shows a recipient dialog that builds the PDF and starts a mail
 * intent. Returning from that intent (request code 12) also opens the details screen.
 */
package com.talrilio.mimeetings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.volley.VolleyError;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNotesActivity extends AppCompatActivity  implements View.OnClickListener, CommonApiCall.ResponseHandler {
    private EditText edtNotes;
    private TextView titleMeet;
    private TextView txtSaveNote;
    /**
     * Shared across instances by createPdf: 20pt bold dark-gray Times for the PDF title row.
     */
    private static Font TitlesmallBold = new Font(Font.FontFamily.TIMES_ROMAN, 20,
            Font.BOLD, BaseColor.DARK_GRAY);
    /**
     * 12pt bold Times used for the body text of the PDF notes cell.
     */
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    SharedPrefUtils sharedPrefUtils;
    String mId;
    /**
     * Prefills the recipient field of the email dialog; read from the "attendees_of_meeting"
     * preference in onCreate.
     */
    String attendees = null;
    String bufferNotes = "";
    String recognizedNotes = "";
    /**
     * Last known editor text, restored by onResults when the recognizer returns no match list.
     */
    String saveLast = "";
    String emailTo = null;
    /**
     * Recipient addresses split from the email dialog's field, passed as EXTRA_EMAIL by emailNote.
     */
    String[] elements = null;
    /**
     * Null until createPdf has run to completion; emailDialog checks it before starting the mail
     * intent.
     */
    File myPdfFilePath = null;
    String txtNotes = "";
    /**
     * True for plain save, false for save-and-email; onResponse navigates to the details screen
     * only while it is true.
     */
    boolean isSaveOnly = true;
    SpeechRecognizer mSpeechRecognizer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);

        checkPermission();

        sharedPrefUtils = new SharedPrefUtils(this);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        TextView headerMenuTitle = (TextView) findViewById(R.id.headerMenuTitle);
        ImageView headerImgLogo = (ImageView) findViewById(R.id.headerImgLogo);
        txtSaveNote = (TextView) findViewById(R.id.txtViewHeader);
        txtSaveNote.setVisibility(View.INVISIBLE);
        edtNotes = (EditText) findViewById(R.id.txtNotes);
        titleMeet = (TextView) findViewById(R.id.title);
        txtSaveNote.setOnClickListener(this);
        ImageButton button = (ImageButton) findViewById(R.id.button);
        Button shareBtn = (Button) findViewById(R.id.buttonShareNotes);
        shareBtn.setOnClickListener(this);
        // Created once per activity and released in onDestroy; the mic button's touch listener
        // starts and stops it.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model in the device's default locale, suited to dictated prose rather than
        // short commands.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        Intent intent = getIntent();
        // The mic button and its label are shown only when the stored note type is "Voice",
        // ignoring case; otherwise they keep their layout visibility.
        if (!TextUtils.isEmpty(sharedPrefUtils.get("type_notes"))) {
            if (sharedPrefUtils.get("type_notes").equalsIgnoreCase("Voice")) {
                button.setVisibility(View.VISIBLE);
                findViewById(R.id.buttonLabel).setVisibility(View.VISIBLE);
            }
        }
        titleMeet.setText(sharedPrefUtils.get("Title_of_meeting"));
        final String stringExtra = intent.getStringExtra("Meeting_Note");
        mId = sharedPrefUtils.get("id_of_meeting");

        // Stores the passed-in note text under "notes", replacing any earlier value, even when the
        // extra is null.
        sharedPrefUtils.save("notes", stringExtra);

        attendees = sharedPrefUtils.get("attendees_of_meeting");


        bufferNotes = intent.getStringExtra("bufferNotes");
        // Buffered text takes priority over the Meeting_Note extra. With saved notes "Agenda. "
        // and buffer "Action items", the editor shows "Agenda. Action items" and the mic controls
        // are hidden.
        if (!TextUtils.isEmpty(bufferNotes)) {
            if (!TextUtils.isEmpty(sharedPrefUtils.get("notes_of_meeting"))) {
                button.setVisibility(View.GONE);
                findViewById(R.id.buttonLabel).setVisibility(View.GONE);
                saveLast = sharedPrefUtils.get("notes_of_meeting");
                edtNotes.setText(saveLast + bufferNotes);
                txtNotes = edtNotes.getText().toString();
            } else {
                edtNotes.setText(bufferNotes);
                txtNotes = edtNotes.getText().toString();
            }
        } else {
            if (!TextUtils.isEmpty(stringExtra)) {
                edtNotes.setText(stringExtra);
                txtNotes = edtNotes.getText().toString();
            } else {
                edtNotes.setText("");
                txtNotes = edtNotes.getText().toString();
            }
        }
        // Puts the cursor after the last character so typing or dictation continues at the end.
        edtNotes.setSelection(edtNotes.getText().length());
        headerImgLogo.setVisibility(View.INVISIBLE);
        headerMenuTitle.setVisibility(View.VISIBLE);
        headerMenuTitle.setText("Notes");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Back returns RESULT_CANCELED with an empty intent, so a caller waiting on a
                // result sees the edit as abandoned.
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });


        //MIC listener
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {


            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int i) {

            }

            // Only the first, most likely match is used. With editor text "hello " and match
            // "world", the new text is " hello world ": a space is put before the old text and
            // after the match.
            @Override
            public void onResults(Bundle bundle) {


                //getting all the matches
                ArrayList<String> matches = bundle
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                //appending the first match to the notes
                if (matches != null) {
                    if (!TextUtils.isEmpty(edtNotes.getText().toString())) {
                        recognizedNotes = " " + edtNotes.getText().toString() + matches.get(0) + " ";
                        edtNotes.setText(recognizedNotes);
                    } else {
                        recognizedNotes = matches.get(0) + " ";
                        edtNotes.setText(recognizedNotes);
                    }
                    {
                        saveLast = edtNotes.getText().toString();
                    }


                } else {
                    // No match list: the editor is reset to saveLast, the text after the last
                    // accepted result or the loaded saved notes.
                    edtNotes.setText(saveLast);
                }
                edtNotes.setSelection(edtNotes.getText().length());

            }


            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });

        // Recognizer Button Click Event
        findViewById(R.id.button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mSpeechRecognizer.stopListening();
                        break;

                    case MotionEvent.ACTION_DOWN:

                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

                        Toast.makeText(AddNotesActivity.this, "listening", Toast.LENGTH_LONG).show();

                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the share button routes here; the header save text is registered too but stays
        // invisible and is not matched.
        if (v.getId() == R.id.buttonShareNotes) {
            edtNotes.setSelection(edtNotes.getText().length());
            saveDilaog();

        }
    }


    /**
     * Writes the meeting title and the current editor text to a timestamp-named PDF at the root of
     * external storage and records it in myPdfFilePath. If the logo asset cannot be read, it
     * returns before the table is added and myPdfFilePath keeps its earlier value.
     */
    private void createPdf() throws DocumentException, FileNotFoundException {
        //Create document
        Document document = new Document(PageSize.A4, 30,
                30, 45, 45);
        File f = new File(android.os.Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".pdf");
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));
        writer.setPageEvent(new HeaderFooterEvent());
        document.open();


        Bitmap bitmap = null;
        Image image = null;
        // The logo is decoded to a bitmap and re-encoded as lossless PNG bytes because iText's
        // Image is built from a byte array, then scaled to 30 by 25 points.
        try (InputStream logo = getAssets().open("Images/app_logo.png")) {
            bitmap = BitmapFactory.decodeStream(logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute(30,25);
        } catch (IOException ex) {
            Log.e("TAG","Exception IO => ",ex);
            return;
        }

        // Three columns, but each cell spans all three, so the table is three full-width rows:
        // logo, title, notes.
        PdfPTable table = new PdfPTable(3);
        PdfPCell left = new PdfPCell(image);
        left.setPaddingTop(-30);
        left.setBorder(Rectangle.NO_BORDER);
        left.setColspan(3);
        left.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        PdfPCell right = new PdfPCell(new Phrase(titleMeet.getText().toString()+" Notes", TitlesmallBold));

        PdfPCell notes = new PdfPCell(new Phrase(edtNotes.getText().toString(), smallBold));
        right.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        right.setBorder(Rectangle.NO_BORDER);
        right.setPaddingTop(10);
        right.setColspan(3);
        table.addCell(left);
        table.addCell(right);

        notes.setHorizontalAlignment(Rectangle.ALIGN_JUSTIFIED);
        notes.setBorder(Rectangle.NO_BORDER);
        notes.setColspan(3);
        table.addCell(notes);
        // The first row, the logo, is marked as a header so iText repeats it on every page the
        // notes spill onto.
        table.setHeaderRows(1);

        document.add(table);
        document.close();
        // Set only after the document is closed, so a path recorded here points to a finished
        // file.
        myPdfFilePath = f;


    }

    // Api Response
    @Override
    public void onResponse(String response, String from) throws JSONException {
        Log.d("Notes Response", response);
        JSONObject jObj = new JSONObject(response);
        int status = jObj.getInt("status");
        String messege = jObj.getString("message");

        int success = jObj.getInt("success");
        if (success == 1) {

            if (isSaveOnly) {
                Intent intent1 = new Intent(AddNotesActivity.this, Activity_Meeting_Details.class);
                intent1.putExtra("title", titleMeet.getText().toString()).putExtra("MESSAGE_NOTES", edtNotes.getText().toString());
                // Passes the title and current note text forward, then finishes so Back does not
                // return to the editor.
                startActivity(intent1);
                finish();
            }

        } else {
            // Shows the raw response body, not just its message field.
            Toast.makeText(this, response, Toast.LENGTH_LONG).show();
        }
    }

    // ApI Error while Loading

    @Override
    public void onError(VolleyError error, String from) {
        Toast.makeText(this, "error while saving...", Toast.LENGTH_LONG).show();
    }

    // Alert Dialog for Email Meeting Minute...
    private void emailDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.email_dialog_box, viewGroup, false);
        alertDialog.setView(dialogView);
        final AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        final EditText txt = dialogView.findViewById(R.id.editEmail);
        txt.setText(attendees);
        final Button ok = dialogView.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Attendees edt", attendees + "null");
                emailTo = txt.getText().toString();


                String emailTo1 = emailTo.replace(" ", ",");
                elements = emailTo1.split(",");

                boolean isOnline = isOnline();
                if (isOnline == false) {
                    try {
                        Toast.makeText(getApplicationContext(), "Can't send email.No internet!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        createPdf();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (myPdfFilePath != null) {
                        emailNote(myPdfFilePath);
                    } else {
                        Toast.makeText(getApplicationContext(), "Can't create the notes PDF", Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismissed whether or not the email was started, including when offline.
                alertDialog1.dismiss();

            }
        });


        txt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke to flag an emptied field; the returned boolean is not
                // used.
                validateEmail(s.toString(), txt);


            }

        });


        alertDialog1.show();
    }

    /**
     * Offers two choices: save only, or save and email. Both check connectivity first and show the
     * same offline toast.
     */
    private void saveDilaog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.save_dialog, viewGroup, false);
        alertDialog.setView(dialogView);
        final AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        final Button ok = dialogView.findViewById(R.id.btnSaveNotes);
        final Button btnSaveNEmailNotes = dialogView.findViewById(R.id.btnSaveNEmailNotes);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Attendees edt", attendees + "null");
                boolean isOnline = isOnline();
                if (isOnline == false) {
                    try {
                        Toast.makeText(getApplicationContext(), "Can't send email.No internet!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    callApiFunc();

                }
                // Set after callApiFunc, so the flag stays true for a later save-only reply after
                // an earlier save-and-email.
                isSaveOnly = true;
                alertDialog1.dismiss();

            }
        });
        btnSaveNEmailNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                // Cleared before the request so a success reply does not open the details screen
                // while the email dialog is showing.
                isSaveOnly = false;
                boolean isOnline = isOnline();
                if (isOnline == false) {
                    try {
                        Toast.makeText(getApplicationContext(), "Can't send email.No internet!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        callApiFunc();
                        // Builds a PDF now; emailDialog builds another from the editor text when
                        // its OK is pressed, and that is the file attached.
                        createPdf();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    emailDialog();
                }
            }
        });


        alertDialog1.show();
    }


    // Email Note Function
    private void emailNote(File attachment) {
        String link = "https://play.google.com/store/apps/details?id=" +
                "com.talrilio.mimeetings";
        String message = "\nDownload this application to manage your meetings \n" + link + "\n\n";
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, elements);
        email.putExtra(Intent.EXTRA_SUBJECT, titleMeet.getText().toString() + "  meeting notes ");
        email.putExtra(Intent.EXTRA_TEXT, message);
        email.setPackage("com.google.android.gm");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The wildcard MIME type set after setData clears the mailto data, leaving an ACTION_SEND
        // with a file attachment.
        email.setType("*/*");
        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        startActivityForResult(email, 12);


    }

    /**
     * True only when an active network exists and is both connected and available; a null active
     * network returns false.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Only checks for empty input; any non-empty text passes, and an empty field gets an error and
     * focus.
     */
    private boolean validateEmail(String email, EditText txt) {
        if (email.isEmpty()) {
            txt.setError("Enter Email");
            requestFocus(txt);
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Keeps the soft keyboard showing only when the view actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer's connection to the speech service; it must not be used after
        // this.
        mSpeechRecognizer.destroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Loads the secondary dex files before any class in them is needed, which matters on
        // platforms without native multidex.
        MultiDex.install(this);
    }

    /**
     * Requests storage read and write through Dexter on the calling thread. Only when both are
     * granted on API 23 or later does it check the microphone permission; if that is missing, it
     * opens this app's settings page and finishes the activity.
     */
    private void checkPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6.0 and above require runtime permissions.
                    // check for granted permission
                    int hasRecordAudioPermission = ContextCompat.checkSelfPermission(AddNotesActivity.this,
                            Manifest.permission.RECORD_AUDIO);
                    if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                        // show toast message
                        Toast.makeText(AddNotesActivity.this, "Please give permission to access microphone", Toast.LENGTH_LONG).show();
                        // create an intent to open the settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        // start the activity
                        startActivity(intent);
                        // finish
                        finish();
                    }
                }
                report.isAnyPermissionPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request without showing a rationale, so the system dialog appears
                // directly.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }

    /**
     * Posts the editor text with the stored meeting id under the "Meeting_Notes" tag; empty notes
     * send nothing and show a prompt instead.
     */
    public void callApiFunc() {
        if (!TextUtils.isEmpty(edtNotes.getText().toString())) {
            Map<String, String> params = new HashMap<>();
            params.put("meeting_notes", edtNotes.getText().toString());
            params.put("meeting_id", sharedPrefUtils.get("id_of_meeting"));
            CommonApiCall commonApiCall = new CommonApiCall(this, "https://api.example/appapi/meeting_notes", params, "Meeting_Notes");
            commonApiCall.Call();
        }else{
            Toast.makeText(this, "please add notes", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 matches the mail intent from emailNote; resultCode is not checked, and the toast
        // depends only on connectivity.
        if (requestCode == 12) {
            boolean isOnline = Utils.isOnline(this);
            if (isOnline == false) {
                try {
                    Toast.makeText(getApplicationContext(), "email not sent", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getApplicationContext(), "Notes added succesfully", Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent(AddNotesActivity.this, Activity_Meeting_Details.class);
            intent1.putExtra("title", titleMeet.getText().toString()).putExtra("MESSAGE_NOTES", edtNotes.getText().toString());
           // Clears activities above an existing details screen in the back stack, so returning
           // there does not stack a second copy.
           intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent1);
           finish();
        }
    }
}
