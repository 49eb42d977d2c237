/*
 * Shows the user's meetings in a ListView backed by the static arrayList, which onResume clears
 * and refills by posting a Meeting_list request through CommonApiCall. onResponse dispatches on
 * the request type: the list reply is parsed into ModelGoogleMeetings entries, a delete reply
 * removes the row at the index saved in SharedPrefUtils, and a Meeting_Att reply fills
 * arrayListInvitors. delete, from interface_delete, saves the row index and sorts the meeting into
 * past or upcoming before posting the deletion. The saved index and meetType are what link each
 * delete request to its later response. Tapping a row opens the meeting details screen.
 */
package com.talrilio.mimeetings;

import android.content.Context;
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
import androidx.multidex.MultiDex;

import com.android.volley.VolleyError;
import com.google.api.services.calendar.Calendar;
import com.talrilio.mimeetings.Models.ModelGoogleMeetings;
import com.talrilio.mimeetings.adapters.All_meetings_adapter;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllMeetings extends AppCompatActivity implements CommonApiCall.ResponseHandler, interface_delete {
    ProgressBar progress_bar;
    SharedPrefUtils sharedPrefUtils;
    /**
     * Static, so the list outlives this activity instance and is shared with any code that reads
     * it. onResume clears it before each reload so entries are not duplicated.
     */
    public static ArrayList<ModelGoogleMeetings> arrayList = new ArrayList<>();
    public static ArrayList<ModelGoogleMeetings> arrayListInvitors = new ArrayList<>();
    private ListView listView;
    String url = "https://api.example/appapi/all_meetings";
    All_meetings_adapter adapter;
    /**
     * Set by delete to Previous or after, and read when the delete reply arrives to choose which
     * counter to decrement.
     */
    String meetType = "";
    private static final String PREF_ACCOUNT_NAME = "accountName";
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    public Calendar client;
    static final int REQUEST_ACCOUNT_PICKER = 2;
    public static final String TAG = "eventTAG";
    public static final int REQUEST_AUTHORIZATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings_list_);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        TextView txtMenuTitle= (TextView) findViewById(R.id.headerMenuTitle);
        ImageView imgLogo= (ImageView) findViewById(R.id.headerImgLogo);
        sharedPrefUtils = new SharedPrefUtils(this);
        listView=(ListView) findViewById(R.id.listViewMeetings);
        // The adapter is bound to the same static list that onResponse changes, so
        // notifyDataSetChanged is enough to refresh the view.
        adapter=new All_meetings_adapter(arrayList, ActivityAllMeetings.this);
        listView.setAdapter(adapter);
        imgLogo.setVisibility(View.INVISIBLE);
        txtMenuTitle.setVisibility(View.VISIBLE);
        progress_bar = findViewById(R.id.progress_bar);
        txtMenuTitle.setText("All Meetings");
        // Only a warning; the screen still loads and onResume still sends its request.
        if(!(Utils.isOnline(ActivityAllMeetings.this))) {
            Toast.makeText(ActivityAllMeetings.this, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly, bypassing any override in this
                // class.
                ActivityAllMeetings.super.onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayList directly, which matches the display order after the
                // reversal in onResponse.
                startActivity(new Intent(ActivityAllMeetings.this, Activity_Meeting_Details.class)
                        .putExtra("title",arrayList.get(position).getS_name())
                        .putExtra("from","myMeetings")
                );
            }
        });
    }

    @Override
    public void onResponse(String response, String type) throws JSONException {

        if (type.equalsIgnoreCase("delete_meeting_schedule")) {
            Log.d("del_response",response);
            JSONObject jsonObject = new JSONObject(response);
            int success = jsonObject.getInt("success");
            if (success==1) {
                // A meeting marked as past lowers the down counter, and anything else lowers up.
                // Each counter stops at zero, so a stored 3 becomes 2 while 0 stays 0.
                if (meetType.equalsIgnoreCase("Previous")) {
                    int count = sharedPrefUtils.getInt("down");
                    if (count != 0) {
                        count = count - 1;
                        sharedPrefUtils.saveInt("down", count);
                    }
                } else {
                    int count = sharedPrefUtils.getInt("up");
                    if (count != 0) {
                        count = count - 1;
                        sharedPrefUtils.saveInt("up", count);
                    }
                }
                // Removes by the int index saved in delete, not by object, so the list must not
                // change between the request and the reply.
                arrayList.remove(sharedPrefUtils.getInt("index"));
                adapter.notifyDataSetChanged();
                Toast.makeText(this, "Meeting deleted", Toast.LENGTH_LONG).show();
            }
            }
        else if(type.equalsIgnoreCase("Meeting_Att")){

            Log.d("meet_attendees_info",response);
            JSONObject mainObj = new JSONObject(response);
            int s = mainObj.getInt("success");
            // Each entry in user_details becomes a model with a blank email field; only this
            // branch adds to arrayListInvitors.
            if (s == 1) {
                JSONArray data= mainObj.getJSONArray("user_details");
                for (int j = 0; j < data.length(); j++)
                {
                    JSONObject object = data.getJSONObject(j);
                    String id = object.getString("id");
                    String start_time = object.getString("start_time");
                    String end_time = object.getString("end_time");
                    String billing_address = object.getString("billing_address");
                    String billing_city = object.getString("billing_city");
                    String billing_date = object.getString("billing_date");
                    String meeting_name = object.getString("meeting_name");
                    String follow_up = object.getString("follow_up");

                    Log.d("name :","=>" + meeting_name);
                    arrayListInvitors.add(new ModelGoogleMeetings(id, meeting_name, billing_date, start_time,
                            end_time, meeting_name, " ", billing_address,billing_city,follow_up));
                    adapter.notifyDataSetChanged();
                }



            }
        }
        else{
            // Any other type, including Meeting_list from onResume, is treated as the full meeting
            // list reply.
            Log.d("meetingTAG",response);
        JSONObject mainObj = new JSONObject(response);
        int s = mainObj.getInt("success");
        if (s == 1) {
            // The progress bar is hidden only when success is 1; on any other value it stays
            // visible.
            progress_bar.setVisibility(View.INVISIBLE);
            JSONObject object = mainObj.getJSONObject("data");

            JSONArray meetings = object.getJSONArray("meetings");
            for (int i = 0; i < meetings.length(); i++)
            {

                JSONObject mainObject = meetings.getJSONObject(i);
                String id = mainObject.getString("id");
                String start_time = mainObject.getString("start_time");
                String end_time = mainObject.getString("end_time");
                String billing_address = mainObject.getString("billing_address");
                String billing_city = mainObject.getString("billing_city");
                String billing_date = mainObject.getString("billing_date");
                String meeting_name = mainObject.getString("meeting_name");
                String follow_up = mainObject.getString("follow_up");

                // Invited users are joined into one string with each followed by a newline, so
                // users u1 and u2 give u1, newline, u2, newline; an empty array gives an empty
                // string.
                JSONArray invited_users = mainObject.getJSONArray("invited_users");
                String e_mail = "";
                for (int j = 0; j < invited_users.length(); j++)
                {
                    e_mail += invited_users.get(j) + "\n";
                }

                arrayList.add(new ModelGoogleMeetings(id, meeting_name, billing_date, start_time,
                        end_time, meeting_name, e_mail, billing_address,billing_city,follow_up));

            }

            // Meetings where the user is among the others invited are appended after the user's
            // own meetings and parsed with the same fields.
            JSONArray others_invited = object.getJSONArray("meeting_others_invited");
            for (int i = 0; i < others_invited.length(); i++)
            {

                JSONObject mainObject = others_invited.getJSONObject(i);
                String id = mainObject.getString("id");
                String start_time = mainObject.getString("start_time");
                String end_time = mainObject.getString("end_time");
                String billing_address = mainObject.getString("billing_address");
                String billing_city = mainObject.getString("billing_city");
                String billing_date = mainObject.getString("billing_date");
                String meeting_name = mainObject.getString("meeting_name");
                String follow_up = mainObject.getString("follow_up");

                JSONArray invited_users = mainObject.getJSONArray("invited_users");
                String e_mail = "";
                for (int j = 0; j < invited_users.length(); j++)
                {
                    e_mail += invited_users.get(j) + "\n";
                }

                arrayList.add(new ModelGoogleMeetings(id, meeting_name, billing_date, start_time,
                        end_time, meeting_name, e_mail, billing_address,billing_city,follow_up));
                adapter.notifyDataSetChanged();

            }
            // Reversing the combined list puts the last parsed entries first: own meetings A and B
            // plus invited C are shown as C, B, A.
            Collections.reverse(arrayList);
            adapter.notifyDataSetChanged();
        }

            }
    }


    @Override
    public void onError(VolleyError error, String type) {
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        MultiDex.install(this);
    }

    @Override
    public void delete(int index) {
        // Saved so onResponse can remove this row once the server confirms, since the reply
        // carries no index.
        sharedPrefUtils.saveInt("index",index);
        Toast.makeText(this, "deleting...", Toast.LENGTH_LONG).show();

            // The stored date in yyyy-MM-dd form is rewritten as dd-MM-yyyy and joined with the
            // start time, giving the dd-MM-yyyy HH:mm string that the formatter below parses.
            String schedule_date = arrayList.get(index).getDate();
            String current_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            Log.d("current date", current_date);

            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = originalFormat.parse(schedule_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedDate = targetFormat.format(date) + " " + arrayList.get(index).getS_time();

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");

            Date currentDate = new Date();
            try {
                Date date1 = formatter.parse(formattedDate);

                // A start before now marks the meeting Previous, and a start after now marks it
                // after. If the times are equal or parsing fails, meetType keeps its earlier
                // value.
                if (date1.before(currentDate))
                    meetType = "Previous";
                if (date1.after(currentDate))
                    meetType = "after";


            } catch (ParseException e) {
                Log.d("date wrong", e.getMessage());

            }
        Map<String, String> userParams = new HashMap<>();
        // Only the meeting id is sent; the reply type delete_meeting_schedule routes the response
        // to the first branch of onResponse.
        userParams.put("id", arrayList.get(index).getId());
        CommonApiCall commonApiCall = new CommonApiCall(ActivityAllMeetings.this,"https://api.example/appapi/delete_meeting_schedule",userParams,"delete_meeting_schedule" );
        commonApiCall.Call();

        }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying first empties the view while the new request is in flight.
        arrayList.clear();
        adapter.notifyDataSetChanged();
        // (re)load the list each time the screen shows, as it is cleared here
        HashMap<String,String> params = new HashMap<>();
        CommonApiCall commonApiCall = new CommonApiCall(ActivityAllMeetings.this,url,params,"Meeting_list");

        commonApiCall.Call();
    }
}
