/*
 * Fetches the user's meetings from a server endpoint when the screen opens and lists only those
 * whose start date-time is still in the future. onCreate wires the adapter to the shared arrayList
 * and sends one CommonApiCall tagged "Meeting_list". onResponse parses two JSON arrays, the user's
 * own meetings and meetings the user was invited to by others, into ModelGoogleMeetings entries
 * appended to that list. It then reverses the list and saves its size to shared preferences under
 * "array_up_size". Tapping a row opens Activity_Meeting_Details with that meeting's name.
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
import com.talrilio.mimeetings.adapters.Upcoming_meet_Adapter;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpComingMeetings extends AppCompatActivity implements CommonApiCall.ResponseHandler {
private ProgressBar progress_bar;
    String url="https://app.example/appapi/all_meetings";
    String url2="https://app.example/appapi/user_invite_detail";
    private ListView listView;
    SharedPrefUtils sharedPrefUtils;
     /**
      * Backing list shared with the adapter by reference. onResponse adds rows to it and the
      * item-click listener reads it by position, so list order is display order.
      */
     ArrayList<ModelGoogleMeetings> arrayList=new ArrayList<>();
    Upcoming_meet_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_coming_meetings);

        ImageView backButton = findViewById(R.id.imgBack);
        TextView txtHeader = findViewById(R.id.headerMenuTitle);
        ImageView logo = findViewById(R.id.headerImgLogo);
        sharedPrefUtils = new SharedPrefUtils(this);
        listView = findViewById(R.id.listViewMeetings);
        adapter=new Upcoming_meet_Adapter(arrayList, ActivityUpComingMeetings.this);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        listView.setAdapter(adapter);
        logo.setVisibility(View.INVISIBLE);
        txtHeader.setVisibility(View.VISIBLE);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        txtHeader.setText("Upcoming Meetings");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The map is empty, so the request sends no fields of its own. The tag "Meeting_list"
        // routes the reply to the parsing branch of onResponse.
        HashMap<String, String> params = new HashMap<>();
        new CommonApiCall(ActivityUpComingMeetings.this, url,
                params, "Meeting_list").Call();



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes arrayList directly, which matches the row because the
                // adapter was built over that same list.
                startActivity(new Intent(ActivityUpComingMeetings.this, Activity_Meeting_Details.class)
                        .putExtra("title", arrayList.get(position).getS_name()).putExtra("from","myMeetings"));
            }
        });
    }

    @Override
    public void onResponse(String response, String TAG) throws JSONException {

        // Replies tagged "Meeting_Att" are only logged; any other tag, including "Meeting_list",
        // is parsed as the meetings payload.
        if (TAG.equalsIgnoreCase("Meeting_Att")) {
            Log.d("ResponseAtt", response);


        } else {

            Log.d("TAG", response);

            JSONObject jsonObject = new JSONObject(response);
            // These results are discarded, but each call throws JSONException when its key is
            // absent, which ends onResponse before the list is touched.
            jsonObject.getInt("status");
            jsonObject.getString("message");
            int succ = jsonObject.getInt("success");
            // Any success value other than 1 only hides the progress bar and leaves the list
            // empty.
            if (succ == 1) {
                progress_bar.setVisibility(View.GONE);
                JSONObject firstObject = jsonObject.getJSONObject("data");

                JSONArray array = firstObject.getJSONArray("meetings");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject1 = array.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String start_time = jsonObject1.getString("start_time");
                    String end_time = jsonObject1.getString("end_time");
                    String address = jsonObject1.getString("billing_address");
                    String citi = jsonObject1.getString("billing_city");
                    String data = jsonObject1.getString("billing_date");
                    String s_name = jsonObject1.getString("meeting_name");
                    String follow_up = jsonObject1.getString("follow_up");
                    JSONArray arrr=jsonObject1.getJSONArray("invited_users");
                    // Strips only the brackets from the array's JSON text, so ["a","b"] becomes
                    // "a","b" with the quotes kept. The second loop joins entries with newlines
                    // instead, so the two sources format invited users differently.
                    String  invited_users=arrr.toString().replace("[","").replace("]","");


                    // The first ten characters of billing_date are taken as year-month-day and
                    // reformatted to day-month-year. A value shorter than ten characters throws
                    // StringIndexOutOfBoundsException.
                    String holder = data.substring(0, 10);
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = null;
                    try {
                        date = originalFormat.parse(holder);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formattedDate = targetFormat.format(date);
                    // start_time is appended unchanged and must match HH:mm for the parse below.
                    // For example, a start of "09:30" yields the reformatted date followed by "
                    // 09:30".
                    String dateTime = formattedDate + " " + start_time;

                    // Only meetings that start in the future are listed
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    try {
                        Date date2 = sdf.parse(dateTime);
                        // The start is compared with the device clock in the default time zone. A
                        // meeting that starts now or earlier is dropped, including one already in
                        // progress, because end_time is not checked.
                        if (date2.after(new Date())) {
                            arrayList.add(new ModelGoogleMeetings(id, s_name, formattedDate, start_time, end_time, s_name, invited_users, address, citi, follow_up));

                            adapter.notifyDataSetChanged();
                        }
                        } catch(ParseException e){

                        // An unparseable date-time skips only this meeting, and the loop goes on
                        // to the next one.
                        Log.d("date wrong", e.getMessage());
                    }

                }

                // Meetings the user was invited to by others go through the same fields and the
                // same future-start filter.
                JSONArray meet_others=firstObject.getJSONArray("meeting_others_invited");
                for (int i = 0; i < meet_others.length(); i++) {

                    JSONObject object = meet_others.getJSONObject(i);

                    String id = object.getString("id");
                    String start_time = object.getString("start_time");
                    String end_time = object.getString("end_time");
                    String address = object.getString("billing_address");
                    String city = object.getString("billing_city");
                    String data = object.getString("billing_date");
                    String s_name = object.getString("meeting_name");
                    String follow_up = object.getString("follow_up");
                    JSONArray arrr=object.getJSONArray("invited_users");
                    String  invited_users="";
                    // Each invited user is followed by "\n", so the result ends with a newline,
                    // and an empty array gives "".
                    for(int k=0;k<arrr.length();k++)
                    invited_users=invited_users+arrr.get(k)+"\n";

                    String holder = data.substring(0, 10);
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = null;
                    try {
                        date = originalFormat.parse(holder);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formattedDate = targetFormat.format(date);
                    String dateTime = formattedDate + " " + start_time;

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    try {
                        Date date2 = sdf.parse(dateTime);
                        if (date2.after(new Date())) {
                            arrayList.add(new ModelGoogleMeetings(id, s_name, formattedDate, start_time, end_time, s_name, invited_users, address, city, follow_up));

                            adapter.notifyDataSetChanged();
                        }
                    } catch(ParseException e){

                        Log.d("date wrong", e.getMessage());
                    }
                }



                // Reversing after both loops puts the others-invited meetings first, each group in
                // reverse server order.
                Collections.reverse(arrayList);
                // Stored as text; the count covers only the future meetings kept from this
                // response.
                sharedPrefUtils.save("array_up_size", String.valueOf(arrayList.size()));
            } else {
                progress_bar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(VolleyError error, String TAG) {
        progress_bar.setVisibility(View.GONE);
        Toast.makeText(ActivityUpComingMeetings.this,""+error,Toast.LENGTH_LONG).show();
    }

}
