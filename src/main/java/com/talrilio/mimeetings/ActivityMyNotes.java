/*
 * Lists the user's saved notes. onCreate binds the adapter to arrayList and sends the
 * "Meeting_list" request, and onResponse fills the list from the "user_notes" array with each date
 * rewritten as dd-MM-yyyy. Tapping a note opens ActivityUpdateUserNotes with its id, title and
 * text and leaves this screen on the back stack, while the add icon opens AddUserNotes and
 * finishes this one.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.talrilio.mimeetings.Models.ModelUserNotes;
import com.talrilio.mimeetings.adapters.Meeting_Notes_Adapter;
import com.talrilio.mimeetings.api.CommonApiCall;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyNotes extends AppCompatActivity implements CommonApiCall.ResponseHandler {
    Meeting_Notes_Adapter adapter;
    private  ListView listNotes;
    String url = "https://backend.example/appapi/all_user_notes";
    /**
     * Backing list shared with adapter; positions from the item click map straight into it.
     */
    ArrayList<ModelUserNotes> arrayList = new ArrayList<>() ;
    private ProgressBar progress_bar ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);

        ImageView imgBack = findViewById(R.id.imgBack);
        TextView txtTitle = findViewById(R.id.headerMenuTitle);
        ImageView imgSave = findViewById(R.id.imgH);
        ImageView imgMess = findViewById(R.id.headerImgLogo);
          progress_bar = findViewById(R.id.progress_bar);
        listNotes = findViewById(R.id.listMeet);
        adapter = new Meeting_Notes_Adapter(arrayList ,ActivityMyNotes.this);
        listNotes.setAdapter(adapter);
        Map<String,String> map=new HashMap<>();
        // No parameters are sent. onResponse does not check the tag, so every reply this screen
        // receives is read as the notes list.
        CommonApiCall commonApiCall = new CommonApiCall(ActivityMyNotes.this,url,map,"Meeting_list");
        commonApiCall.Call();

        listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ActivityMyNotes.this, ActivityUpdateUserNotes.class)
                        .putExtra("notesId",arrayList.get(position).getMeetingNotesid())
                        .putExtra("notes_title",arrayList.get(position).getMeetingNotesTitle())
                        .putExtra("notes_added",arrayList.get(position).getMeetingNotes()));
            }
        });

        imgSave.setVisibility(View.VISIBLE);
        findViewById(R.id.imgHLabel).setVisibility(View.VISIBLE);
        imgMess.setVisibility(View.INVISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("My notes");


        //---------------on image back click listener-------------------//
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the default back behaviour, so this screen simply closes.
                onBackPressed();
            }
        });

        //---------------on image note save listener-------------------//
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMyNotes.this, AddUserNotes.class));
                finish();

            }
        });
    }

    @Override
    public void onResponse(String s, String tag) throws JSONException {
        Log.d("response",""+s);
        JSONObject jsonObject  = new JSONObject(s);
        // Both "status" and "success" must be present, or getInt throws JSONException, which
        // onResponse declares rather than catches.
        int status = jsonObject.getInt("status");
        int success = jsonObject.getInt("success");
        if (success == 1){
            // The progress bar is hidden only when success is 1; otherwise it keeps showing and
            // the list stays empty.
            progress_bar.setVisibility(View.GONE);
            JSONArray jsonArray = jsonObject.getJSONArray("user_notes");
            for (int i = 0;i < jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                String note_id = object.getString("id");
                String user_id = object.getString("user_id");
                String user_notes = object.getString("user_notes");
                String note_title  = object.getString("notes_title");
                // Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp; a
                // shorter value throws StringIndexOutOfBoundsException.
                String date = object.getString("date_added").substring(0,10);
                Log.d("new date",date);
                // Day, month and year are reordered, so a yyyy-MM-dd value comes back as
                // dd-MM-yyyy with the same numbers. Both formats use the default time zone for
                // parsing and formatting alike, so the calendar day is kept.
                DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outpytDt = new SimpleDateFormat("dd-MM-yyyy");
                Date parsedDate = null;
                try {
                    parsedDate = inputDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formatedDate = outpytDt.format(parsedDate);
                arrayList.add(new ModelUserNotes(note_title,user_notes,formatedDate,note_id,user_id));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(VolleyError error, String tag) {
        // Shows the VolleyError's text as a toast; the progress bar is left as it is on this path.
        Toast.makeText(ActivityMyNotes.this,""+error,Toast.LENGTH_LONG).show();
    }
}
