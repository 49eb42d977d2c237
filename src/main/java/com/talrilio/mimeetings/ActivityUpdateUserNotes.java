/*
 * Edits an existing note's title and body and sends them to a server endpoint under the note id
 * from the launching intent. onCreate fills the two fields from the extras "notes_title",
 * "notes_added" and "notesId", and turns the header text view into an "Update" action that runs
 * validatefields. validatefields checks both fields and sends a CommonApiCall tagged
 * "update_notes", whose reply arrives in onResponse. A success value of 1 opens BottonNavActivity;
 * anything else shows a failure toast and leaves the screen open.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.talrilio.mimeetings.api.CommonApiCall;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpdateUserNotes extends AppCompatActivity implements CommonApiCall.ResponseHandler {
    private TextView txtSaveNote;
    private EditText editTextNotesUser;
    private EditText editTextTitle;
     /**
      * Sent as "notes_id"; stays null when the intent has no "notesId" extra.
      */
     String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_notes);

        editTextTitle=findViewById(R.id.titleUserNotes);
        editTextNotesUser = findViewById(R.id.txtNotesUser);
        // The header's text view doubles as the save action for this screen.
        txtSaveNote=findViewById(R.id.txtViewHeader);
        txtSaveNote.setText("Update");
        txtSaveNote.setVisibility(View.VISIBLE);

        ImageView backButton = findViewById(R.id.imgBack);
        TextView txtHeader = findViewById(R.id.headerMenuTitle);
        ImageView logo = findViewById(R.id.headerImgLogo);
        txtSaveNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatefields();
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if(b.get("notes_title")!=null){
                editTextTitle.setText(""+b.get("notes_title"));
                Log.d("titlee",""+b.get("notes_title"));
            }
            if (b.get("notes_added") != null) {
                editTextNotesUser.setText("" + b.get("notes_added"));

            }
            if (b.get("notesId") != null) {
                // Prefixing "" turns an extra of any type into text.
                id = "" + b.get("notesId");

            }
        }

        logo.setVisibility(View.INVISIBLE);
        txtHeader.setVisibility(View.VISIBLE);
        txtHeader.setText("Update Notes");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    private void validatefields() {
        // The text is not trimmed, so whitespace-only input passes the emptiness checks. The title
        // is checked before the body, and the first empty field gets the error and the focus.
        String notesTitle = editTextTitle.getText().toString();
        String userNotes = editTextNotesUser.getText().toString();
        if (TextUtils.isEmpty(notesTitle)) {
            editTextTitle.setError("Enter Title");
            editTextTitle.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(userNotes)) {
            editTextNotesUser.setError("Enter Notes");
            editTextNotesUser.requestFocus();
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("notes_title",notesTitle);
        map.put("user_notes",userNotes);
        map.put("notes_id",id);

        new CommonApiCall(ActivityUpdateUserNotes.this, "https://app.example/appapi/update_user_notes",
               map, "update_notes").Call();
    }

    @Override
    public void onResponse(String response, String TAG) throws JSONException {
        Log.d("response",""+response);
        JSONObject object=new JSONObject(response);
        // The result is discarded, but the call throws JSONException when "status" is absent,
        // which ends onResponse with no toast.
        object.getInt("status");
       int succ= object.getInt("success");
        if (succ==1){
            Toast.makeText(ActivityUpdateUserNotes.this,"Notes updated Successfully!",Toast.LENGTH_LONG).show();
            // This activity is not finished here, so it stays on the back stack beneath
            // BottonNavActivity.
            Intent intent = new Intent(ActivityUpdateUserNotes.this, BottonNavActivity.class);
            startActivity(intent);
        }else Toast.makeText(ActivityUpdateUserNotes.this,"Notes can't be updated",Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(VolleyError error, String TAG) {
        Log.d("Error....",""+error);
        // Every error shows the same text, whatever its cause.
        Toast.makeText(ActivityUpdateUserNotes.this,"Check your internet connection",Toast.LENGTH_LONG).show();
    }

}
