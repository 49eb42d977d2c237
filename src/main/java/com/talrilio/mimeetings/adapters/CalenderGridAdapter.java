/*
 * Renders a month grid whose cells show a day number and, when a meeting falls on that day, an
 * event marker. The date list passed in drives getCount, getItem and getPosition, so the grid has
 * exactly one cell per date. getView greys days outside the selected month, then scans the
 * yyyy-MM-dd event strings for one matching the cell's day, month and year to decide the marker's
 * visibility. Only the dates, event strings and selected month from the constructor are kept.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrilio.mimeetings.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalenderGridAdapter extends ArrayAdapter {
    LayoutInflater mInflater;
    Context context;
    List<String> allEvents;
    private View view;


    /**
     * One-based month compared with Calendar.MONTH + 1, so January must be passed as 1, not 0.
     */
    private int updatedMonth;

    /**
     * Captured once at construction, so it reflects when the adapter was built, not each redraw.
     */
    private Calendar currentDate = Calendar.getInstance(Locale.ENGLISH);

    List<Date> calendarDatesList;

    public CalenderGridAdapter(Context context, List<Date> monthlyDays, List<String> allMeetingEvents, List<String> list_details,List<String> list_name, int selectedMonth) {


        // The base adapter gets no item list; the overridden count and lookup methods read
        // calendarDatesList instead.
        super(context, R.layout.calender_items);
        this.context = context;
        this.calendarDatesList = monthlyDays;
        this.allEvents = allMeetingEvents;
        this.updatedMonth = selectedMonth;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return calendarDatesList.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarDatesList.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return calendarDatesList.indexOf(item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Positions past the end of the date list skip all binding.
        if (position < calendarDatesList.size()) {

            Date mDate = calendarDatesList.get(position);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(mDate);
            final int dayValue = dateCalendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so adding 1 turns a March date's 2 into 3, matching
            // updatedMonth's scale.
            int displayMonth = dateCalendar.get(Calendar.MONTH) + 1;
            int displayYear = dateCalendar.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH) + 1;
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);


            // Kept in a field, so the method returns whatever view was last bound when the
            // position check fails.
            view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.calender_items, parent, false);


            }

            TextView num = (TextView) view.findViewById(R.id.calendar_date_id);
            TextView Event = (TextView) view.findViewById(R.id.calendarEvent);



            // Days from the neighbouring months that pad the grid get grey text; days of the
            // selected month get black.
            if (updatedMonth == displayMonth) {
                num.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                num.setTextColor(context.getResources().getColor(R.color.grey));
            }


            num.setText(String.valueOf(dayValue));

            Calendar eventCalendar = Calendar.getInstance();


            // Each non-matching event hides the marker, and a match sets it and breaks. With
            // events on days 5 and 10 and a cell on day 10, the first pass hides it and the second
            // shows it. With an empty list the loop never runs and the marker keeps the visibility
            // the inflated or reused view already had.
            for (int i = 0; i < allEvents.size(); i++) {
                String t = allEvents.get(i);
                Log.d("eventDt","Event Date: "+t);
                // Parses in the default time zone at midnight; an unparsable string throws, is
                // caught below and leaves setEdte null, and the scan moves on.
                SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
                Date setEdte = null;
                try {

                    setEdte = dateF.parse(t);
                    eventCalendar.setTime(setEdte);
                    int eventDate = eventCalendar.get(Calendar.DAY_OF_MONTH);
                    int eventMonth = eventCalendar.get(Calendar.MONTH) + 1;
                    int eventYear = eventCalendar.get(Calendar.YEAR);
                    if (dayValue == eventDate && displayMonth == eventMonth && displayYear == eventYear) {
                        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date setDateCurrent = targetFormat.parse(t);
                        // Hidden only if the event's midnight instant lies after the cell's Date;
                        // a cell at or past that midnight shows the marker.
                        if(setDateCurrent.after(mDate)){
                            Event.setVisibility(View.GONE);
                            Log.d("eventTag","No Event: ");
                            break;
                        }
                        else {
                            String aa = targetFormat.format(mDate);
                            Log.d("eventTag","Event on: "+aa);
                            Event.setVisibility(View.VISIBLE);
                            break;
                        }
                    } else {
                        Event.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Prints the parsed date, or null when parsing failed.
                System.out.println(setEdte);
            }


        }
        // Returns the bound row; for an out-of-range position this is the view from an earlier
        // call, or null if none was drawn yet.
        return view;
    }

    /**
     * A single view type lets any recycled cell be rebound to any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
