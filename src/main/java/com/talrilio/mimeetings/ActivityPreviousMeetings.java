/*
 * Shows meetings whose start time has already passed, built from two arrays in one reply: the
 * user's own "meetings" and "meeting_others_invited". onCreate binds the adapter to arrayList and
 * sends the "Meeting_list" request. onResponse parses each entry and keeps it only if its billing
 * date plus start time is before the current time, then reverses the whole list and stores its
 * size under "array_down_size". delete saves the chosen row index in shared preferences and sends
 * "delete_meeting_schedule"; on success, onResponse removes that row and lowers the "down"
 * counter. Tapping a row opens Activity_Meeting_Details with the title, the attendees and
 * "myMeetings" as the source.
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
import com.talrilio.mimeetings.Models.ModelGoogleMeetings;
import com.talrilio.mimeetings.adapters.Meeting_List_Adapter;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPreviousMeetings extends AppCompatActivity implements CommonApiCall.ResponseHandler , interface_delete{
    String url = "https://backend.example/appapi/all_meetings";
    /**
     * Backing list for adapter, holding own and invited meetings together. Indexes from the item
     * click and from delete point into it as it stands after the reverse.
     */
    ArrayList<ModelGoogleMeetings> arrayList = new ArrayList<>();
    Meeting_List_Adapter adapter ;
    private ListView listView;
    private ProgressBar progress_bar;
   SharedPrefUtils sharedPrefUtils  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_meetings);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView txtTitle = findViewById(R.id.headerMenuTitle);
        ImageView imgMess = findViewById(R.id.headerImgLogo);
         sharedPrefUtils = new SharedPrefUtils(ActivityPreviousMeetings.this);

        listView = findViewById(R.id.listViewMeetings);
        adapter = new Meeting_List_Adapter(arrayList, this);
        listView.setAdapter(adapter);
        progress_bar = findViewById(R.id.progress_bar);
        imgMess.setVisibility(View.INVISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("Previous Meetings");

        //---------------on image back click listener-------------------//
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //---------------api call--------------------//
        Map<String,String> map=new HashMap<>();
        CommonApiCall commonApiCall = new CommonApiCall(ActivityPreviousMeetings.this,url,map,"Meeting_list");
        commonApiCall.Call();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                startActivity(new Intent(ActivityPreviousMeetings.this, Activity_Meeting_Details.class)
                        .putExtra("title", arrayList.get(position).getS_name())
                        .putExtra("from", "myMeetings")
                        .putExtra("attendees", arrayList.get(position).getM_attendees()));
            }
        });

    }

    @Override
    public void onResponse(String s, String tag) throws JSONException {
        // Hidden first so the progress bar disappears for both delete and list replies, whatever
        // their success value.
        progress_bar.setVisibility(View.GONE);
        if (tag.equalsIgnoreCase("delete_meeting_schedule")){
            Log.d("del_response",s);
            JSONObject obj = new JSONObject(s);
            int success = obj.getInt("success");
            if (success == 1){
                // "down" is only read and lowered here. It drops by one per successful delete but
                // never below zero; for example, 2 becomes 1 while 0 stays 0.
                int down = sharedPrefUtils.getInt("down");
                if (down!=0){
                    down--;
                    sharedPrefUtils.saveInt("down",down);
                }
                // Removes by position using the index saved in delete, so the row must still be at
                // that place when the reply arrives.
                arrayList.remove(sharedPrefUtils.getInt("index"));
                adapter.notifyDataSetChanged();
                Toast.makeText(ActivityPreviousMeetings.this,"Meeting deleted",Toast.LENGTH_LONG).show();
            }
        }else {
            Log.d("TAG", s);
            JSONObject response = new JSONObject(s);
            // "status", "message" and "success" are all required; a missing key throws
            // JSONException out of onResponse.
            int status = response.getInt("status");
            String message = response.getString("message");
            int success = response.getInt("success");

            if (success == 1) {
                progress_bar.setVisibility(View.GONE);
                JSONObject object = response.getJSONObject("data");
                JSONArray jsonArray = object.getJSONArray("meetings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObj = jsonArray.getJSONObject(i);
                    String id = dataObj.getString("id");
                    String startTime = dataObj.getString("start_time");
                    String endTime = dataObj.getString("end_time");
                    String billingAt = dataObj.getString("billing_address");
                    String billingCity = dataObj.getString("billing_city");
                    String billingDate = dataObj.getString("billing_date");
                    String meetingName = dataObj.getString("meeting_name");
                    String meetingFollowup = dataObj.getString("follow_up");
                    JSONArray invitedList = dataObj.getJSONArray("invited_users");
                    // JSONArray.toString keeps the quotes around each string, so ["a","b"] becomes
                    // "a","b" once the brackets are stripped; any bracket inside a name is removed
                    // too.
                    String invityedUser = invitedList.toString().replace("[", "").replace("]", "");
                    // The first ten characters are taken as yyyy-MM-dd; a shorter value throws
                    // StringIndexOutOfBoundsException.
                    String date = billingDate.substring(0, 10);
                    DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outpytDt = new SimpleDateFormat("dd-MM-yyyy");
                    Date parsedDate = null;
                    try {
                        parsedDate = inputDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formatedDate = outpytDt.format(parsedDate);
                    // The date and start_time are joined to match the dd-MM-yyyy HH:mm pattern
                    // below. Because parse(String) need not use the whole text, a start_time with
                    // trailing seconds still parses.
                    String formatedTime = formatedDate + " " + startTime;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    try {
                        Date n = simpleDateFormat.parse(formatedTime);
                        // Only meetings whose start is earlier than now are kept, so a meeting
                        // starting later today is skipped. One whose start_time cannot be parsed
                        // is logged and skipped.
                        if (n.before(new Date())) {
                            arrayList.add(new ModelGoogleMeetings(id, meetingName, formatedDate, startTime, endTime, meetingName, invityedUser, billingAt, billingCity, meetingFollowup));
                        }
                    } catch (ParseException e) {
                        Log.d("date wrong", e.getMessage());
                    }
                }
                JSONArray invited_array = object.getJSONArray("meeting_others_invited");
                for (int i = 0; i < invited_array.length(); i++) {
                    JSONObject dataObj = invited_array.getJSONObject(i);
                    String id = dataObj.getString("id");
                    String startTime = dataObj.getString("start_time");
                    String endTime = dataObj.getString("end_time");
                    String billingAt = dataObj.getString("billing_address");
                    String billingCity = dataObj.getString("billing_city");
                    String billingDate = dataObj.getString("billing_date");
                    String meetingName = dataObj.getString("meeting_name");
                    String meetingFollowup = dataObj.getString("follow_up");
                    JSONArray invitedList = dataObj.getJSONArray("invited_users");
                    // Unlike the first array, names here are put one per line, each followed by a
                    // newline; for example, ["a","b"] gives a and b on separate lines without
                    // quotes.
                    String invityedUser = "";
                    for (int j = 0; j < invitedList.length(); j++) {
                        String user = invitedList.get(j) + "\n";
                        invityedUser = invityedUser + user;

                    }
                    String date = billingDate.substring(0, 10);
                    DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outpytDt = new SimpleDateFormat("dd-MM-yyyy");
                    Date parsedDate = null;
                    try {
                        parsedDate = inputDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formatedDate = outpytDt.format(parsedDate);
                    String formatedTime = formatedDate + " " + startTime;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    try {
                        Date n = simpleDateFormat.parse(formatedTime);
                        if (n.before(new Date())) {
                            Log.d("name", "" + meetingName);
                            arrayList.add(new ModelGoogleMeetings(id, meetingName, formatedDate, startTime, endTime, meetingName, invityedUser, billingAt, billingCity, meetingFollowup));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (ParseException e) {
                        Log.d("date wrong", e.getMessage());
                    }
                }
                // Own meetings were added first, so after the reverse the invited ones come first,
                // each group in the reverse of the server's order.
                Collections.reverse(arrayList);
                adapter.notifyDataSetChanged();
                // Saved as a string; it counts only the past meetings kept above.
                sharedPrefUtils.save("array_down_size",String.valueOf(arrayList.size()));
            }
        }

    }

    @Override
    public void onError(VolleyError error, String tag) {
        // Failures of both the list request and the delete request end here; the progress bar is
        // not hidden on this path.
        Log.d("del_response",error.toString()+"hhhh");
        Toast.makeText(ActivityPreviousMeetings.this,"Check your internet connection",Toast.LENGTH_LONG).show();
    }

    @Override
    public void delete(int index) {
        // Saved before the request so the reply handler can find the row; a second delete before
        // the first reply replaces it.
        sharedPrefUtils.saveInt("index",index);
        Toast.makeText(ActivityPreviousMeetings.this,"deleting...",Toast.LENGTH_LONG).show();
        String del_url = "https://backend.example/appapi/delete_meeting_schedule";
        Map<String,String> map = new HashMap<>();
        // The meeting's id is sent as the "id" parameter, and the reply comes back under tag
        // "delete_meeting_schedule".
        map.put("id",arrayList.get(index).getId());
        CommonApiCall commonApiCall = new CommonApiCall(ActivityPreviousMeetings.this,del_url,map,"delete_meeting_schedule");
        commonApiCall.Call();
    }
}
