/*
 * Backs a list view with one row per ModelSetMeetDetails, showing its name and date. getCount
 * sizes the list from the ArrayList held by reference, so later changes to it show on the next
 * redraw. getView inflates adapter_detail only when no recycled row is given, then fills both text
 * views from the model at that position.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilio.mimeetings.Models.ModelSetMeetDetails;
import com.talrilio.mimeetings.R;

import java.util.ArrayList;

public class MeetDetailAdapter extends BaseAdapter {
    ArrayList<ModelSetMeetDetails> meetingsList;
    Context context;
    LayoutInflater layoutInflater;

    public MeetDetailAdapter(ArrayList<ModelSetMeetDetails> meetingsList, Context context) {
        this.meetingsList = meetingsList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return meetingsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the model, so callers get a boxed Integer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelSetMeetDetails meet = meetingsList.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not resolved
            // against the list.
            convertView = layoutInflater.inflate(R.layout.adapter_detail, null);
            // The tag is the row itself, and text views are looked up with findViewById on every
            // call, new or reused.
            convertView.setTag(convertView);
        } else {
            convertView.getTag();
        }
        TextView name = convertView.findViewById(R.id.name);
        TextView date = convertView.findViewById(R.id.date);
        name.setText(meet.getMeetNameShow());
        date.setText(meet.getMeetDateShow());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
