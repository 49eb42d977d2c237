/*
 * Home screen that shows the user's name and email from shared preferences, fetches the meeting
 * list from the server, and shows a count of past or future meetings. On view creation it queues a
 * POST request and registers one click handler that opens other screens or switches the counter
 * between upcoming and previous totals. The response handler walks two meeting arrays, counts
 * meetings whose start lies before or after now, schedules a reminder ten minutes ahead of each
 * future one and flags meetings dated today. It then saves the totals under "down" and "up" in
 * preferences. The toggles and onResume read those saved values rather than the fields, so until a
 * reply arrives the counter shows totals saved on an earlier run.
 */
package com.talrilio.mimeetings.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilio.mimeetings.ActivityMyNotes;
import com.talrilio.mimeetings.ActivityPreviousMeetings;
import com.talrilio.mimeetings.ActivityUpComingMeetings;
import com.talrilio.mimeetings.AppController;
import com.talrilio.mimeetings.MeetingScheduleActivity;
import com.talrilio.mimeetings.R;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all eight registered views, branching on the view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private ConstraintLayout contUpcomingMeet, contPreviousMeet, contMyNotes, contScheduleMeet;
    private TextView txtEve, txtUsrN, txtUsrM, txtNotif, txtEveNum;
    private SharedPrefUtils sharedPrefUtils;
    private ImageView imgUpEve, imgDownEve;
    private LinearLayout layoutNotif, layoutSchdule;
    /**
     * Reset at the start of each successful reply. count and countUpMeet rise in the same
     * branches, so they hold the same value after a reply, and count is passed to the alarm call
     * as a running number.
     */
    int countUpMeet = 0, countDownMeet = 0, count = 0;

    /**
     * Collects the name of each meeting whose date part equals today's date; it is only added to
     * here.
     */
    public ArrayList<String> arrayListCurrentMeetingName = new ArrayList<>();

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPrefUtils = new SharedPrefUtils(getContext());
        // This only queues the request; Volley delivers the reply later on the main thread, after
        // this method has assigned the view fields the handler writes to.
        callAllMeetingAPI();

        contUpcomingMeet = view.findViewById(R.id.upcomingCont);
        contPreviousMeet = view.findViewById(R.id.previousCont);
        contMyNotes = view.findViewById(R.id.myCont);
        contScheduleMeet = view.findViewById(R.id.dummyCont);

        txtEve = view.findViewById(R.id.eventss);
        txtUsrN = view.findViewById(R.id.userName);
        txtUsrM = view.findViewById(R.id.maill);
        txtNotif = view.findViewById(R.id.notifMeet);
        txtEveNum = view.findViewById(R.id.ev_num);

        layoutNotif = view.findViewById(R.id.NotifLayout);
        layoutSchdule = view.findViewById(R.id.layoutSchdule);

        imgUpEve = view.findViewById(R.id.upEve);
        imgDownEve = view.findViewById(R.id.downEve);

        contUpcomingMeet.setOnClickListener(this);
        contPreviousMeet.setOnClickListener(this);
        contMyNotes.setOnClickListener(this);
        contScheduleMeet.setOnClickListener(this);
        imgUpEve.setOnClickListener(this);
        imgDownEve.setOnClickListener(this);
        layoutNotif.setOnClickListener(this);
        layoutSchdule.setOnClickListener(this);

        // onResume runs right after this, so this stored string and the upcoming label are
        // replaced at once by the saved "down" count and the previous-events label.
        txtEveNum.setText(sharedPrefUtils.get("array_up_size"));
        txtEve.setText(R.string.upcomingevents);
        txtUsrN.setText(sharedPrefUtils.get("nameU"));
        txtUsrM.setText(sharedPrefUtils.get("mailU"));
        // Values saved under "first_name" and "email" win over "nameU" and "mailU" whenever they
        // are non-null.
        if (sharedPrefUtils.get("first_name") != null) {
            txtUsrN.setText(sharedPrefUtils.get("first_name"));
        }
        if (sharedPrefUtils.get("email") != null) {
            txtUsrM.setText(sharedPrefUtils.get("email"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upcomingCont:
                startActivity(new Intent(getActivity(), ActivityUpComingMeetings.class));
                break;
            case R.id.previousCont:
                startActivity(new Intent(getActivity(), ActivityPreviousMeetings.class));
                break;
            case R.id.myCont:
                startActivity(new Intent(getActivity(), ActivityMyNotes.class));
                break;
            case R.id.dummyCont:
                startActivity(new Intent(getActivity(), MeetingScheduleActivity.class));
                break;
            // Prepending "" makes setText take a CharSequence; passing the int directly would pick
            // setText(int) and treat the count as a resource id.
            case R.id.upEve:
                txtEveNum.setText("" + sharedPrefUtils.getInt("up"));
                txtEve.setText(R.string.upcomingevents);
                break;
            case R.id.downEve:
                txtEveNum.setText("" + sharedPrefUtils.getInt("down"));
                txtEve.setText(R.string.previousevents);

                break;
            case R.id.NotifLayout:
                startActivity(new Intent(getActivity(), ActivityUpComingMeetings.class));
                break;
            // Unlike dummyCont, this also finishes the host activity, so Back from the schedule
            // screen does not return here; getActivity() must be non-null when clicked.
            case R.id.layoutSchdule:
                Intent intent = new Intent(getActivity(), MeetingScheduleActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Fetches all meetings, recomputes past and future counts, schedules reminders for future
     * meetings and saves the counts. Every step runs inside the response callback, so nothing is
     * updated if the request fails.
     */
    public void callAllMeetingAPI() {
        String Url = "https://app.example/appapi/all_meetings";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            public void onResponse(String response) {
                String start_time, end_time, billing_address, billing_city, billing_date, meeting_name, follow_up, user_id;
                JSONArray invited_users;
                int status;
                String message;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status" or "message" key throws JSONException, caught at the end,
                    // so nothing is counted or saved.
                    status = jsonObject.getInt("status");
                    message = jsonObject.getString("message");
                    // Counts and the saved totals change only when "success" is 1; any other value
                    // leaves them as they were.
                    if (jsonObject.getInt("success") == 1) {
                        // Zeroed so a repeated reply recounts from scratch instead of adding to
                        // the previous totals.
                        countUpMeet = 0;
                        countDownMeet = 0;
                        count = 0;
                        JSONObject json_obj2 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = json_obj2.getJSONArray("meetings");
                        // Any missing key in one entry throws out of both loops to the outer
                        // catch, which also skips the save at the end.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj_type = jsonArray.getJSONObject(i);
                            start_time = obj_type.getString("start_time");
                            end_time = obj_type.getString("end_time");
                            billing_address = obj_type.getString("billing_address");
                            billing_city = obj_type.getString("billing_city");
                            billing_date = obj_type.getString("billing_date");
                            meeting_name = obj_type.getString("meeting_name");
                            follow_up = obj_type.getString("follow_up");
                            user_id = obj_type.getString("user_id");
                            invited_users = obj_type.getJSONArray("invited_users");
                            String Users = "";
                            for (int j = 0; j < invited_users.length(); j++) {
                                Users = Users + invited_users.get(j) + "\n";
                            }
                            // Keeps the first ten characters, the yyyy-MM-dd date part, and drops
                            // any time that follows.
                            String insert_date = billing_date.substring(0, 10);

                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date dates = new Date();
                            String thisDate = sdfs.format(dates);
                            // Today's date is formatted in the same pattern, so the text
                            // comparison matches only on the same calendar day. Every match sets
                            // the same banner text.
                            if (thisDate.equalsIgnoreCase(insert_date)) {
                                arrayListCurrentMeetingName.add(meeting_name);
                                txtNotif.setText("You have upcoming meeting today");
                            }

                            // The date part is rewritten as dd-MM-yyyy and joined with start_time
                            // to match the pattern parsed below.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = null;
                            try {
                                date = sdf.parse(insert_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String formattedDate = sdf2.format(date);
                            formattedDate = formattedDate + " " + start_time;
                            // parse(String) stops after the pattern and ignores trailing text, so
                            // a start_time of "09:30:00" yields 09:30 on that day, with the
                            // seconds dropped.
                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            try {
                                Date date1 = format.parse(formattedDate);
                                Date currentDate = new Date();
                                // A start exactly equal to now matches neither branch and is
                                // counted in neither total.
                                if (date1.before(currentDate)) {
                                    countDownMeet++;
                                }
                                if (date1.after(currentDate)) {
                                    countUpMeet++;
                                    count++;
                                    // The reminder time is ten minutes before the start, so a
                                    // 09:30 start gives 09:20. count keeps rising across both
                                    // loops: the first future meeting passes 1, the next 2, and so
                                    // on.
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date1);
                                    cal.add(Calendar.MINUTE, -10);
                                    Utils.scheduleAlarm(getActivity(), cal, meeting_name, "You have an upcoming meeting in few minutes", count);
                                }
                            } catch (ParseException e) {
                                // An unparseable start time is only logged; that meeting is left
                                // out of both totals and gets no reminder.
                                Log.d("date wrong", e.getMessage());
                            }
                        }

                        // Second array, processed with the same steps. The counters are not reset
                        // between loops, so the totals cover both arrays.
                        JSONArray jsonArray2 = json_obj2.getJSONArray("meeting_others_invited");

                        for (int i = 0; i < jsonArray2.length(); i++) {

                            JSONObject obj_type = jsonArray2.getJSONObject(i);

                            start_time = obj_type.getString("start_time");
                            end_time = obj_type.getString("end_time");
                            billing_address = obj_type.getString("billing_address");
                            billing_city = obj_type.getString("billing_city");
                            billing_date = obj_type.getString("billing_date");
                            meeting_name = obj_type.getString("meeting_name");
                            follow_up = obj_type.getString("follow_up");
                            user_id = obj_type.getString("user_id");
                            invited_users = obj_type.getJSONArray("invited_users");
                            String Users = "";
                            for (int j = 0; j < invited_users.length(); j++) {
                                Users = Users + invited_users.get(j) + "\n";
                            }
                            String insert_date = billing_date.substring(0, 10);

                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date dates = new Date();
                            String thisDate = sdfs.format(dates);
                            if (thisDate.equalsIgnoreCase(insert_date)) {
                                arrayListCurrentMeetingName.add(meeting_name);
                                txtNotif.setText("You have upcoming meeting today");
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = null;
                            try {
                                date = sdf.parse(insert_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String formattedDate = sdf2.format(date);
                            formattedDate = formattedDate + " " + start_time;
                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            try {
                                Date date1 = format.parse(formattedDate);
                                Date currentDate = new Date();
                                if (date1.before(currentDate)) {
                                    countDownMeet++;
                                }
                                if (date1.after(currentDate)) {
                                    countUpMeet++;
                                    count++;
                                    Log.d("title", meeting_name + "...");
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date1);
                                    cal.add(Calendar.MINUTE, -10);
                                    Utils.scheduleAlarm(getActivity(), cal, meeting_name, "You have an upcoming meeting in few minutes", count);
                                }
                            } catch (ParseException e) {
                                Log.d("date wrong", e.getMessage());
                            }
                        }
                        // Saved so the toggle buttons and onResume can show them later. The
                        // display then switches to the previous-meetings count.
                        sharedPrefUtils.saveInt("down", countDownMeet);
                        sharedPrefUtils.saveInt("up", countUpMeet);
                        txtEveNum.setText("" + sharedPrefUtils.getInt("down"));
                        txtEve.setText(R.string.previousevents);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Runs for any Volley failure, including a timeout after all retries, and uses the
                // context of a view from this fragment.
                Toast.makeText(txtEveNum.getContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
            }
        }) {
            // Sends no form parameters; the user is identified only by the headers.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Carries the stored user id and auth token alongside two fixed client values.
                Map<String, String> headers = new HashMap<>();
                headers.put("USER-ID", sharedPrefUtils.get("user_id"));
                headers.put("Client-Service", "YOUR_CLIENT_SERVICE");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Auth", sharedPrefUtils.get("auth_token"));
                return headers;
            }
        };
        // Each attempt waits up to 10 seconds, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        // Added to the app-wide queue held by the AppController singleton.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the saved previous count and label, so returning from another screen
        // undoes an earlier switch to upcoming.
        txtEveNum.setText("" + sharedPrefUtils.getInt("down"));
        txtEve.setText(R.string.previousevents);
    }
}
