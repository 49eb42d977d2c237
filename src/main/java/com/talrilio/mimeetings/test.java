/*
 * Screen that parses a meetings JSON response and gathers meeting dates. When the response reports
 * success 1, it walks data.meetings, reading each entry's fields and joining its invited users,
 * and appends each billing_date to allEvents. It then walks data.meeting_others_invited with the
 * same field reads. A failed request shows a connectivity message instead.
 */
package com.talrilio.mimeetings;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.applandeo.materialcalendarview.EventDay;
import com.talrilio.mimeetings.api.CommonApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class test extends AppCompatActivity implements CommonApiCall.ResponseHandler {
    String url = "https://app-server.example/appapi/all_meetings";
    /**
     * Accumulates billing dates across responses; nothing here clears it, so a repeated response
     * adds the same dates again.
     */
    private List<String> allEvents = new ArrayList<>();
    List<EventDay> events = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);



    }

    @Override
    public void onResponse(String response, String TAG) throws JSONException {
        Log.d("meetingTAG", response);
        JSONObject jsonObject1 = new JSONObject(response);
        // Any other success value leaves allEvents untouched. getInt, getJSONObject and getString
        // throw JSONException when a key is missing, and that exception propagates out of this
        // method and stops the loop part-way.
        if (jsonObject1.getInt("success") == 1) {
            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
            JSONArray meetings = jsonObject2.getJSONArray("meetings");
            for (int i = 0; i < meetings.length(); i++) {
                JSONObject jsonObject = meetings.getJSONObject(i);
                String id = jsonObject.getString("id");
                String s_time = jsonObject.getString("start_time");
                String e_time = jsonObject.getString("end_time");
                String b_add = jsonObject.getString("billing_address");
                String bCity = jsonObject.getString("billing_city");
                String bDate = jsonObject.getString("billing_date");
                String mN = jsonObject.getString("meeting_name");
                String fowUp = jsonObject.getString("follow_up");
                JSONArray attendes = jsonObject.getJSONArray("invited_users");
                String s = "";
                // Joins invited users with a newline after each, so users A and B give "A",
                // newline, "B", newline.
                for (int j = 0; j < attendes.length(); j++) {
                    s += attendes.get(j) + "\n";
                }
                // Only the billing date is kept, one per meeting, duplicates included.
                allEvents.add(bDate);


            }
            JSONArray meetingsOtherInv = jsonObject2.getJSONArray("meeting_others_invited");
            for (int i = 0; i < meetingsOtherInv.length(); i++) {
                JSONObject jsonObject = meetingsOtherInv.getJSONObject(i);
                String id = jsonObject.getString("id");
                String s_time = jsonObject.getString("start_time");
                String e_time = jsonObject.getString("end_time");
                String b_add = jsonObject.getString("billing_address");
                String bCity = jsonObject.getString("billing_city");
                String bDate = jsonObject.getString("billing_date");
                String mN = jsonObject.getString("meeting_name");
                String fowUp = jsonObject.getString("follow_up");
                JSONArray attendes = jsonObject.getJSONArray("invited_users");
                String s = "";
                for (int j = 0; j < attendes.length(); j++) {
                    s += attendes.get(j) + "\n";
                }

            }
        }
    }

    @Override
    public void onError(VolleyError error, String TAG) {
        // Every Volley error, whatever its cause or TAG, produces the same long toast.
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();

    }


}
