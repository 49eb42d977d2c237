/*
 * Collects a title and body for a personal note, requires both to be non-empty, and posts them to
 * the server under the "add_notes" tag. A success reply shows a toast and opens the
 * bottom-navigation screen; any other reply shows the server's message, and a request error shows
 * a connectivity hint.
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

public class AddUserNotes extends AppCompatActivity implements CommonApiCall.ResponseHandler {
    private EditText editTextTitle;
    private EditText editTextNotesUser;
    private TextView txtSaveNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_notes);
        editTextTitle = findViewById(R.id.titleUserNotes);
        editTextNotesUser = findViewById(R.id.txtNotesUser);
        txtSaveNote = (TextView) findViewById(R.id.txtViewHeader);
        // Unlike AddNotesActivity, the header save text is shown here and is the only way to
        // submit.
        txtSaveNote.setVisibility(View.VISIBLE);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        TextView headerMenuTitle = (TextView) findViewById(R.id.headerMenuTitle);
        ImageView headerImgLogo = (ImageView) findViewById(R.id.headerImgLogo);
        txtSaveNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatefields();
            }
        });

        headerImgLogo.setVisibility(View.INVISIBLE);
        headerMenuTitle.setVisibility(View.VISIBLE);
        headerMenuTitle.setText("Notes");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The title is checked before the body, so only the first empty field gets the error and focus
     * and no request is sent.
     */
    private void validatefields() {
        String titleUserNotes = editTextTitle.getText().toString();
        String notesUser = editTextNotesUser.getText().toString();
        if (TextUtils.isEmpty(titleUserNotes)) {
            editTextTitle.setError("Enter Title");
            editTextTitle.requestFocus();
            return;
        } else if (TextUtils.isEmpty(notesUser)) {
            editTextNotesUser.setError("Enter Notes");
            editTextNotesUser.requestFocus();
            return;
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("notes_title", titleUserNotes);
            map.put("user_notes", ""+notesUser);
            CommonApiCall commonApiCall = new CommonApiCall(this, "https://api.example/appapi/insert_user_notes", map, "add_notes");
            commonApiCall.Call();
        }

    }


    @Override
    public void onResponse(String response, String from) throws JSONException {
        Log.d("TAG", "Signup Response : " + response);
        JSONObject jObj = new JSONObject(response);
        int status = jObj.getInt("status");
        String messege = jObj.getString("message");

        int success = jObj.getInt("success");
        if (success == 1) {
            Toast.makeText(this, "Notes added Successfully!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(AddUserNotes.this, BottonNavActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, messege, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error, String from) {
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
    }
}
