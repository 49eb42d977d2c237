/*
 * Shows a month calendar grid with the user's meetings and lists the meetings of whichever day is
 * tapped. When the view is created, a Volley POST fetches every meeting from the server into
 * arrayList, and the response or error handler then builds the 42-cell grid for the month held in
 * the shared BottonNavActivity.cal. The next and previous arrows move that shared Calendar by one
 * month and rebuild the grid. Tapping a cell copies the matching meetings from arrayList into
 * arrayListShow, which backs the list below the grid. Tapping a list row opens the meeting details
 * screen.
 */
package com.talrilio.mimeetings.ui.calender;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilio.mimeetings.Activity_Meeting_Details;
import com.talrilio.mimeetings.AppController;
import com.talrilio.mimeetings.BottonNavActivity;
import com.talrilio.mimeetings.Models.ModelSetMeetDetails;
import com.talrilio.mimeetings.Models.ModelShowMeetDetails;
import com.talrilio.mimeetings.R;
import com.talrilio.mimeetings.adapters.CalenderGridAdapter;
import com.talrilio.mimeetings.adapters.MeetDetailAdapter;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = CalenderFragment.class.getSimpleName();
    /**
     * Six rows of seven days, so any month fits whatever weekday it starts on and however many
     * days it has.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    MeetDetailAdapter adapterCalDetail;
    /**
     * The dates behind the grid cells, in cell order, so a grid position indexes straight into
     * this list.
     */
    List<java.util.Date> calendarDatesList = new ArrayList<Date>();
    private CalenderViewModel calenderViewModel;
    private GridView calendar_grid;
    private TextView calendarMonth;
    private CalenderGridAdapter adapter;
    /**
     * Meeting dates handed to the grid adapter; refilled from arrayList each time the grid is
     * built.
     */
    private List<String> allEvents = new ArrayList();
    private List<String> status = new ArrayList<>();
    private List<String> isCounted = new ArrayList<>();
    int updatedMonth;
    String selectDateSt;
    private View  selected;
    private ListView listView;
    /**
     * Meetings of the tapped day; the same list instance is given to adapterCalDetail, so clearing
     * or adding here followed by notifyDataSetChanged updates the list view.
     */
    ArrayList<ModelSetMeetDetails> arrayListShow = new ArrayList<>();
    /**
     * Every meeting parsed from the server response, as name and billing date pairs; the source
     * that day taps filter from.
     */
    ArrayList<ModelShowMeetDetails> arrayList = new ArrayList<>();
    public ArrayList<String> tempQrName;
    ArrayList<String> dates = new ArrayList<>();
    /**
     * Day-month-year pattern used on both sides of the tapped-day comparison.
     */
    SimpleDateFormat formate = new SimpleDateFormat("dd-MM-yyyy");
    private SharedPrefUtils prefUtils;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat format = new SimpleDateFormat("MMMM");
    Map<String, String> map = new HashMap<String, String>();
    int tempMonth = 0;
    int tempYear = 0;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calender, container, false);
        // Must exist before the request issued in onViewCreated builds its headers, which read the
        // user id and token from it.
        prefUtils = new SharedPrefUtils(getContext());
        return root;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Volley delivers the reply on the main thread only after this method returns, so
        // calendar_grid and the adapters below are assigned by the time the handlers use them.
        callMeetingAPI();
        calendar_grid = view.findViewById(R.id.calendar_grid);
        ImageView calendarNext = (ImageView) view.findViewById(R.id.calendarNext);
        ImageView calendarPre = (ImageView) view.findViewById(R.id.calendarPre);
        calendarMonth = (TextView) view.findViewById(R.id.calendarMonth);
        LinearLayout calendarContainer = (LinearLayout) view.findViewById(R.id.calendarContainer);
        listView = view.findViewById(R.id.meetDetails);
        adapterCalDetail = new MeetDetailAdapter(arrayListShow, getActivity());
        listView.setAdapter(adapterCalDetail);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the meeting name is passed on, under the "title" key.
                startActivity(new Intent(getActivity(), Activity_Meeting_Details.class)
                        .putExtra("title", arrayListShow.get(i).getMeetNameShow()));
            }
        });
        calendarNext.setOnClickListener(this);
        calendarPre.setOnClickListener(this);
        calendarMonth.setOnClickListener(this);
        // The displayed month lives in a static field on BottonNavActivity; it is created once and
        // reused when this view is created again, so the fragment returns to the month last shown.
        if (BottonNavActivity.cal == null) {//checks if cal is null
            BottonNavActivity.cal = Calendar.getInstance(Locale.ENGLISH);
        }
        Date d1 = BottonNavActivity.cal.getTime();
        String reportDate = format.format(d1);
        calendarMonth.setText(reportDate);
        calendar_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, final View v, final int pos, long id) {
                                                     // pos is the cell index, which matches the index in
                                                     // calendarDatesList because the grid adapter is
                                                     // built from that list.
                                                     Date date = calendarDatesList.get(pos);
                                                     selectDateSt = formate.format(date);
                                                     System.out.println(""+selectDateSt);
                                                     // Clears the previous day's meetings first, so an
                                                     // empty day shows an empty list.
                                                     arrayListShow.clear();
                                                     adapterCalDetail.notifyDataSetChanged();
                                                     for (int i=0;i<arrayList.size();i++) {
                                                         Log.d("name", "" + arrayList.get(i).getShowNameMeet());
                                                         Log.d("name", "" + arrayList.get(i).getShowDateMeet());
                                                         // The meeting's date string is converted from the
                                                         // yyyy-MM-dd pattern to dd-MM-yyyy so it can be
                                                         // compared with the tapped cell's formatted date.
                                                         String tempDate =  Utils.changeDateFormate("yyyy-MM-dd", "dd-MM-yyyy", arrayList.get(i).getShowDateMeet());
                                                         if (tempDate.equalsIgnoreCase(selectDateSt)) {
                                                             Log.d("name", "" + arrayList.get(i).getShowNameMeet());
                                                             Log.d("date", "" + arrayList.get(i).getShowDateMeet());
                                                             arrayListShow.add(new ModelSetMeetDetails(arrayList.get(i).getShowNameMeet(), arrayList.get(i).getShowDateMeet()));
                                                             adapterCalDetail.notifyDataSetChanged();
                                                         }
                                                     }
                                                 }
                                             }
        );
    }


    public void setUpCalendarAdapter() {
        // Works on a copy so stepping back to the grid's first Sunday and forward through 42 days
        // leaves the shared month untouched.
        Calendar mCal = (Calendar) BottonNavActivity.cal.clone();
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12.
        updatedMonth = mCal.get(Calendar.MONTH) + 1;
        // grid starts on the Sunday on or before the first day of the month
        mCal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1; if the first of the month is a Wednesday it returns 4,
        // so the date is moved back 3 days to the Sunday before it, and a month starting on Sunday
        // is not moved at all.
        int firstDayOfTheMonth = mCal.get(Calendar.DAY_OF_WEEK) - 1;
        mCal.add(Calendar.DAY_OF_MONTH, -firstDayOfTheMonth);
        for (int i =0;i<arrayList.size();i++) {
            allEvents.add(arrayList.get(i).getShowDateMeet());
        }

        // Cleared first so the loop always yields exactly 42 consecutive days starting from that
        // Sunday.
        calendarDatesList.clear();
        while (calendarDatesList.size() < MAX_CALENDAR_COLUMN) {
            calendarDatesList.add(mCal.getTime());
            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A new adapter is made on every rebuild, taking the month number so it can tell days of
        // this month from the spill-over days of the months around it.
        adapter = new CalenderGridAdapter(getActivity(), calendarDatesList
                , allEvents, status, isCounted, updatedMonth);
        calendar_grid.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Both arrows move the shared Calendar by one month, refresh the header text, then rebuild
        // the grid; Calendar.add rolls the year over, so next from December gives January of the
        // following year.
        switch (view.getId()) {
            case R.id.calendarNext:
                BottonNavActivity.cal.add(Calendar.MONTH, 1);
                updatedMonth = BottonNavActivity.cal.get(Calendar.MONTH)+1;
                Date d1 = BottonNavActivity.cal.getTime();
                String reportDate = format.format(d1);
                calendarMonth.setText(reportDate);
                setUpCalendarAdapter();
                break;
            case R.id.calendarPre:
                BottonNavActivity.cal.add(Calendar.MONTH, -1);
                updatedMonth = BottonNavActivity.cal.get(Calendar.MONTH)+1;
                Date d11 = BottonNavActivity.cal.getTime();
                String reportDate1 = format.format(d11);
                calendarMonth.setText(reportDate1);
                setUpCalendarAdapter();
                break;
        }
    }

    public void callMeetingAPI() {
        // The request has no body; the user is identified only by the headers built below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://meetings.example/appapi/all_meetings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String meetingNames = "", startTime1 = "", endTime2 = "", billingAddress = "", billingCity = "", billingDate = "", followUp = "";
                        String id = "", initiatorName = "", date_added = "", status = "", status_delete = "", meeting_notes = "", userid = "", invitedUsers = "";
                        try {
                            Log.d("TAG", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The value is not used, but a missing or non-numeric "status" throws
                            // here, skipping everything below including the grid rebuild.
                            jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            int success = jsonObject.getInt("success");
                            Log.d("response", response);
                            // Any other success value leaves arrayList as it was and the grid is
                            // built from it.
                            if (success == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray meetings = data.getJSONArray("meetings");
                                for (int i = 0; i < meetings.length(); i++) {
                                    JSONObject jsonItems = meetings.getJSONObject(i);
                                    id = jsonItems.getInt("id") + "";
                                    initiatorName = jsonItems.getString("initiator_name");
                                    startTime1 = jsonItems.getString("start_time");
                                    endTime2 = jsonItems.getString("end_time");
                                    billingAddress = jsonItems.getString("billing_address");
                                    billingCity = jsonItems.getString("billing_city");
                                    billingDate = jsonItems.getString("billing_date");
                                    String date = billingDate;
                                    meetingNames = jsonItems.getString("meeting_name");
                                    date_added = jsonItems.getString("date_added");
                                    status = jsonItems.getString("status");
                                    status_delete = jsonItems.getString("status_delete");
                                    meeting_notes = jsonItems.getString("meeting_notes");
                                    followUp = jsonItems.getString("follow_up");
                                    userid = jsonItems.getString("user_id");
                                    invitedUsers = jsonItems.getJSONArray("invited_users").toString().replace("[", "").replace("]", "");
                                    // Of the fields read for each meeting, only the name and
                                    // billing date are kept; any missing key throws and ends
                                    // parsing for the rest of the response.
                                    arrayList.add(new ModelShowMeetDetails(meetingNames, date));
                                }
                                // Meetings the user was invited to are added to the same list, so
                                // they show on the grid and in the day list just like the user's
                                // own meetings.
                                JSONArray meeting_others_invited = data.getJSONArray("meeting_others_invited");
                                for (int i = 0; i < meeting_others_invited.length(); i++) {
                                    JSONObject jsonItems = meeting_others_invited.getJSONObject(i);
                                    id = jsonItems.getString("id");
                                    startTime1 = jsonItems.getString("start_time");
                                    endTime2 = jsonItems.getString("end_time");
                                    billingAddress = jsonItems.getString("billing_address");
                                    billingCity = jsonItems.getString("billing_city");
                                    billingDate = jsonItems.getString("billing_date");
                                    meetingNames = jsonItems.getString("meeting_name");
                                    followUp = jsonItems.getString("follow_up");
                                    invitedUsers = "";
                                    JSONArray invited = jsonItems.getJSONArray("invited_users");
                                    for (int j = 0; j < invited.length(); j++) {
                                        invitedUsers += invited.get(j) + "\n";
                                    }
                                    arrayList.add(new ModelShowMeetDetails(meetingNames, billingDate));
                                }
                            }
                            // Runs only when the whole response parsed; a JSONException skips it,
                            // leaving the previous grid or none.
                            setUpCalendarAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Builds the grid from whatever arrayList already holds, so the month
                        // still shows when the request fails, then tells the user.
                        setUpCalendarAdapter();
                        Toast.makeText(calendar_grid.getContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty parameter map, so the POST is sent with no form fields.
                Map<String, String> map = new HashMap<>();
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                // User id and auth token come from the values stored under "user_id" and
                // "auth_token" in SharedPrefUtils.
                map.put("USER-ID", prefUtils.get("user_id"));
                map.put("Client-Service", "YOUR_CLIENT_SERVICE");
                map.put("Auth-Key", "YOUR_AUTH_KEY");
                map.put("Auth", prefUtils.get("auth_token"));
                return map;
            }
        };
        // Each attempt times out after 10 seconds; retry count and backoff use Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Asks the server for the meetings of a single date and appends each one's name and billing
     * date to arrayListShow, refreshing the list after each addition.
     */
    public void callDateAPI(final String selectDateSt) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://meetings.example/appapi/all_meetings_date", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String date1 = "";
                Log.d("TAG", response);
                try {
                    Log.d("TAG", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    Log.d("response",response);
                    if(success==1){
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray meetings = data.getJSONArray("meetings");
                    for (int i = 0; i < meetings.length(); i++) {
                        JSONObject jsonItems = meetings.getJSONObject(i);
                        date1 = jsonItems.getString("billing_date");
                        String meeting_name = jsonItems.getString("meeting_name");
                        // Appends without clearing arrayListShow first, so rows already in the
                        // list stay ahead of these.
                        arrayListShow.add(new ModelSetMeetDetails(meeting_name,date1));
                        adapterCalDetail.notifyDataSetChanged();

                    }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list is left as it was.
                Log.d("response", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The date string is sent exactly as the caller passed it, as the billing_date
                // form field.
                map.put("billing_date", selectDateSt);
                return map;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("USER-ID", prefUtils.get("user_id"));
                map.put("Client-Service", "YOUR_CLIENT_SERVICE");
                map.put("Auth-Key", "YOUR_AUTH_KEY");
                map.put("Auth",prefUtils.get("auth_token"));
                return map;
            }
        };
        // Same 10-second timeout and default retry settings as the full meeting fetch.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

}
