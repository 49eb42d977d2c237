/*
 * Shows ModelGoogleMeetings entries as numbered rows with name, date and a delete icon. getView
 * reuses or inflates adapter_meeting_list and fills the texts from the model at that position,
 * numbering from 1. Tapping the icon shows a toast and, only when the context is an
 * ActivityPreviousMeetings, passes the row position to that activity's delete method.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilio.mimeetings.ActivityPreviousMeetings;
import com.talrilio.mimeetings.Models.ModelGoogleMeetings;
import com.talrilio.mimeetings.R;

import java.util.ArrayList;

public class Meeting_List_Adapter extends BaseAdapter {

    ArrayList<ModelGoogleMeetings> meetingsList;
    Context context;

    public Meeting_List_Adapter(ArrayList<ModelGoogleMeetings> meetingsList, Context context) {
        this.meetingsList = meetingsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return meetingsList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_meeting_list,parent,false);

            }
            ModelGoogleMeetings modelGoogleMeetings;
            // getItem returns the list element itself, so this cast matches what the list holds.
            modelGoogleMeetings = (ModelGoogleMeetings) this.getItem(position);

            TextView num = convertView.findViewById(R.id.meetNum);
            TextView name =  convertView.findViewById(R.id.meetingName);
            TextView  date =  convertView.findViewById(R.id.meetD);
            name.setText(modelGoogleMeetings.getS_name());
        date.setText(modelGoogleMeetings.getDate());
        // Shows position plus one, so the first row reads 1; String.valueOf keeps setText from
        // treating the int as a resource id.
        num.setText(String.valueOf(position+1));
        ImageView deletePrevious = (ImageView)convertView.findViewById(R.id.delete);
        // A fresh listener is set on every bind, so a recycled row deletes by its current
        // position, not the one it first showed.
        deletePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Meeting ", Toast.LENGTH_LONG).show();
                // Any other context gets only the toast, and no delete happens.
                if(context instanceof ActivityPreviousMeetings){
                    ((ActivityPreviousMeetings)context).delete(position);
                }

            }
        });

        return convertView;
    }
}
