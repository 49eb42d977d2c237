/*
 * Shows one meeting's title, date, attendees and notes, first from the intent extras and then
 * refreshed from a list of meetings requested from the server when the screen opens. The request
 * goes through CommonApiCall with this activity as context; the activity implements its
 * ResponseHandler, and onResponse or onError handle the reply. onResponse scans two arrays,
 * "meetings" and "meeting_others_invited", and fills the screen from each entry whose name matches
 * the title from the extras, ignoring case, recording its id and attendees in fields. The
 * add-notes button saves those fields and the current notes to SharedPrefUtils, then offers typed,
 * voice or handwriting notes. The back image and the system back both open BottonNavActivity and
 * finish this screen.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Meeting_Details extends AppCompatActivity implements View.OnClickListener, CommonApiCall.ResponseHandler {

    ProgressBar progressBar;

    private TextView title;

    private TextView date;

    private TextView attendeess;

    private TextView notes;

    private Button btnAddNotes;

    /**
     * Set only in onResponse when an entry matches titleOfMeeting; until then it is null, and
     * notesOptionDialog saves whatever it holds.
     */
    String meeting_id;


    String url="https://meetings.example/appapi/all_meetings";

    /**
     * Key for choosing the meeting in the response; if the extras carry no String "title" it stays
     * null, equalsIgnoreCase(null) returns false, and no entry is ever applied.
     */
    String titleOfMeeting=null;

    String att=null;

    /**
     * Attendees joined with spaces for the notes screens; each matching entry appends to it, so
     * the text grows with every match.
     */
    String bufferAttendees = "";
    SharedPrefUtils sharedPrefUtils;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__meeting__details);

        progressBar=findViewById(R.id.progressBarD);

        title = findViewById(R.id.txtTitle);
        date = findViewById(R.id.txtDate);
        attendeess = findViewById(R.id.txtAttendees);
        notes = findViewById(R.id.txtNotes);


        btnAddNotes = findViewById(R.id.txtAddNotes);
        btnAddNotes.setOnClickListener(this);

        sharedPrefUtils = new SharedPrefUtils(Activity_Meeting_Details.this);
        ImageView back = (ImageView) findViewById(R.id.imgBack);
        TextView menuTitle = (TextView)findViewById(R.id.headerMenuTitle);
        TextView txtViewHeaderAtMenu = (TextView)findViewById(R.id.txtViewHeader);
        ImageView imgLogo = (ImageView)findViewById(R.id.headerImgLogo);

        //setting for menu page
        imgLogo.setVisibility(View.VISIBLE);
        // On this screen the header shows the logo instead of the menu title.
        menuTitle.setVisibility(View.INVISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Meeting_Details.this, BottonNavActivity.class);
                startActivity(intent);
                finish();
            }
        });


        HashMap<String, String> params = new HashMap<>();
        // Params are empty, so the request always asks for the full meeting list; the single
        // matching entry is picked out client-side by title in onResponse.
        new CommonApiCall(Activity_Meeting_Details.this, url, params, "Meeting_list").Call();




        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Showing Meetingtitle on Meetingtitle TextView
            if (bundle.get("title") != null) {
                // Appending "" turns an extra of any type into text, so a non-String title or date
                // still shows.
                title.setText(bundle.get("title") + "");
            }

            // Showing date on date TextView
            if (bundle.get("Date") != null) {
                date.setText(bundle.get("Date") + "");
            }

            // Showing MESSAGE_NOTES on notes TextView
            if (bundle.get("MESSAGE_NOTES") != null) {
                notes.setText(bundle.get("MESSAGE_NOTES") + "");
            }

            // Keep the title to find this meeting in the meeting list response
            if (bundle.getString("title") != null) {
                // getString returns null when "title" holds a non-String value, so the matching
                // key may stay unset even though the title text above was shown.
                titleOfMeeting = bundle.getString("title");
                Log.d("title",titleOfMeeting+".......");
            }


        }


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txtAddNotes) {
            notesOptionDialog();
        }
    }

    /**
     * Saves the meeting's id, title, attendees and notes under fixed preference keys before
     * showing the dialog, so they are stored whichever option is picked or if the dialog is
     * dismissed. Empty notes are saved as a single space but passed in the intent as "".
     */
    private void notesOptionDialog() {

        Log.d("meeting_id ",String.valueOf(meeting_id));

        sharedPrefUtils.save("id_of_meeting", meeting_id);
        sharedPrefUtils.save("Title_of_meeting", titleOfMeeting);
        sharedPrefUtils.save("attendees_of_meeting", bufferAttendees);
        if (TextUtils.isEmpty(notes.getText().toString())){
            sharedPrefUtils.save("notes_of_meeting", " ");
        }else {
            sharedPrefUtils.save("notes_of_meeting", notes.getText().toString());
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Meeting_Details.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Passing the content view as parent with attachToRoot false gives the dialog layout
        // proper layout params without adding it to the screen.
        View dialogView = LayoutInflater.from(Activity_Meeting_Details.this).inflate(R.layout.options_dialog, viewGroup, false);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets only the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        final Button btnTypeNotes = dialogView.findViewById(R.id.btnTypeNotes);
        final Button btnVoiceNotes = dialogView.findViewById(R.id.btnVoiceNotes);
        final Button btnWritePadNotes = dialogView.findViewById(R.id.btnWritePadNotes);

        if (TextUtils.isEmpty(notes.getText().toString())){
            sharedPrefUtils.save("notes_of_meeting", " ");
        }else {
            sharedPrefUtils.save("notes_of_meeting", notes.getText().toString());
        }

        // One intent serves both typed and voice notes; the two options differ only in the
        // "type_notes" value saved just before the start.
        final Intent MEETING_NOTES_INTENT = new Intent(Activity_Meeting_Details.this, AddNotesActivity.class);

        if (TextUtils.isEmpty(notes.getText().toString())){
            MEETING_NOTES_INTENT.putExtra("Meeting_Note", "");
        }else {
            MEETING_NOTES_INTENT.putExtra("Meeting_Note", notes.getText().toString());
        }


        btnTypeNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefUtils.save("type_notes", "Type");
                startActivity(MEETING_NOTES_INTENT);
                alertDialog.dismiss();
            }
        });
        btnVoiceNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPrefUtils.save("type_notes", "Voice");
                startActivity(MEETING_NOTES_INTENT);
                alertDialog.dismiss();

            }
        });
        // Handwriting opens ActivityHandWriteDetect with no extras and finishes this screen,
        // unlike the other two options, which leave it on the back stack.
        btnWritePadNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Meeting_Details.this, ActivityHandWriteDetect.class);
                startActivity(intent);
                finish();
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }
        // After Success response get data in json format and store in session and show in screen
        @Override
        public void onResponse(String response,String reqist) throws JSONException {
            Log.d("response from details",response);
            JSONObject json = new JSONObject(response);

            int statusCode = json.getInt("status");
            String message = json.getString("message");
            if (json.getInt("success")==1){

                progressBar.setVisibility(View.INVISIBLE);
                JSONObject json_data = json.getJSONObject("data");
                JSONArray meetings = json_data.getJSONArray("meetings");



                // Every entry is read in full, matched or not, so a malformed entry anywhere
                // throws and stops the update.
                for (int j = 0; j < meetings.length(); j++) {


                    JSONObject meeting = meetings.getJSONObject(j);
                    int meeting_id = meeting.getInt("id");
                    String billing_date = meeting.getString("billing_date");

                    String meeting_name = meeting.getString("meeting_name");
                    String meeting_notes = meeting.getString("meeting_notes");
                    int user_id = meeting.getInt("user_id");


                    JSONArray jsonArrayAttendees = meeting.getJSONArray("invited_users");
                    String str_attendees = "";
                    // Names are joined with newlines for display: ["a","b"] gives "a\nb\n".
                    for (int i=0;i<jsonArrayAttendees.length();i++){
                        str_attendees += jsonArrayAttendees.get(i) + "\n";
                    }

                    // Overwritten for every entry in both loops, so the saved user_id comes from
                    // the last entry of the second array, or of the first array when the second is
                    // empty.
                    sharedPrefUtils.save("user_id", String.valueOf(user_id));

                    // If several entries match, later ones overwrite the displayed fields and
                    // meeting_id, and a match in the second array wins over one in the first.
                    if (meeting_name.equalsIgnoreCase(titleOfMeeting)) {
                        title.setText(meeting_name);
                        //store meeting id
                        this.meeting_id = String.valueOf(meeting_id);
                        // Keeps only the first ten characters; a billing_date shorter than ten
                        // throws StringIndexOutOfBoundsException.
                        String str_date = billing_date.substring(0,10);
                        date.setText(str_date);
                        attendeess.setText(str_attendees);

                        Log.d("testTag",meeting_notes);

                        for (int i=0; i<jsonArrayAttendees.length(); i++){
                            // Space-joined copy for the notes screens: ["a","b"] appended to ""
                            // gives "a b ".
                            bufferAttendees = bufferAttendees + jsonArrayAttendees.get(i) + " ";
                        }

                        // getString returns the text "null" for a JSON null, hence the literal
                        // comparison; the hint only shows while the text is empty, so notes set
                        // from the extras stay visible.
                        if (meeting_notes.equalsIgnoreCase("null")){
                            notes.setHint("No notes added");
                        }else {
                            notes.setText(meeting_notes);
                        }

                    }
                }
                // Meetings the user is invited to by others get exactly the same matching and
                // display as the user's own meetings above.
                JSONArray jsonArrayForOthersInvited = json_data.getJSONArray("meeting_others_invited");

                for (int t = 0; t < jsonArrayForOthersInvited.length(); t++) {

                    JSONObject jsonObject = jsonArrayForOthersInvited.getJSONObject(t);

                    int meeting_id = jsonObject.getInt("id");
                    String billing_date = jsonObject.getString("billing_date");

                    String meeting_name = jsonObject.getString("meeting_name");
                    String meeting_notes = jsonObject.getString("meeting_notes");
                    int user_id = jsonObject.getInt("user_id");

                    JSONArray jsonArrayAttendees = jsonObject.getJSONArray("invited_users");
                    String str_attendees = "";
                    for (int m=0;m<jsonArrayAttendees.length();m++){
                        str_attendees += jsonArrayAttendees.get(m) + "\n";
                    }

                    sharedPrefUtils.save("user_id", String.valueOf(user_id));

                    if (meeting_name.equalsIgnoreCase(titleOfMeeting)) {
                        title.setText(meeting_name);
                        //store meeting id
                        this.meeting_id = String.valueOf(meeting_id);
                        String str_date = billing_date.substring(0,10);
                        date.setText(str_date);
                        attendeess.setText(str_attendees);

                        Log.d("testTag",meeting_notes);

                        for (int i=0; i<jsonArrayAttendees.length(); i++){
                            bufferAttendees = bufferAttendees + jsonArrayAttendees.get(i) + " ";
                        }
                        if (meeting_notes.equalsIgnoreCase("null")){
                            notes.setHint("No notes added");
                        }else {
                            notes.setText(meeting_notes);
                        }

                    }
                }


            }
            else {
                // A non-1 success value shows the server's message instead of touching the
                // displayed fields.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(this, message,Toast.LENGTH_LONG).show();
            }
        }

    @Override
    public void onError(VolleyError error, String reqFlag) {
            // Every request error gets the same connectivity message, whatever its actual cause.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
        }




    // back press returns to the menu screen
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the explicit start makes the menu
        // screen the destination rather than whatever lies below on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(Activity_Meeting_Details.this, BottonNavActivity.class);
        startActivity(intent);
        finish();
    }


    }
