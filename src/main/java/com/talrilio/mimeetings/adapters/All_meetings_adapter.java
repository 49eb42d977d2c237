/*
 * Reuses Meeting_List_Adapter's row and adds a click handler on its delete view, which passes the
 * row position to ActivityAllMeetings.delete. The context given must be an ActivityAllMeetings, or
 * a tap throws ClassCastException.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrilio.mimeetings.ActivityAllMeetings;
import com.talrilio.mimeetings.Models.ModelGoogleMeetings;
import com.talrilio.mimeetings.R;

import java.util.ArrayList;

// rows as Meeting_List_Adapter's; the delete icon deletes through ActivityAllMeetings
public class All_meetings_adapter extends Meeting_List_Adapter {

    public All_meetings_adapter(ArrayList<ModelGoogleMeetings> meetingsList, Context context) {
        super(meetingsList, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Set again on every getView because rows are recycled; otherwise a reused row would
        // delete the position it showed earlier.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityAllMeetings) context).delete(position);
            }
        });
        return convertView;
    }
}
