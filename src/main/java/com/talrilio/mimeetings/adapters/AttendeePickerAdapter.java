/*
 * Serves the given member list to a list view, one row per entry, with each row id equal to its
 * position.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilio.mimeetings.Models.ModelMembersList;

import java.util.List;

// the attendee picker of MeetingScheduleActivity: each member's name and email
public class AttendeePickerAdapter extends BaseAdapter {

    List<ModelMembersList> membersList;
    Context context;

    public AttendeePickerAdapter(List<ModelMembersList> membersList, Context context) {
        this.membersList = membersList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return membersList.size();
    }

    @Override
    public Object getItem(int position) {
        return membersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the two-line layout, so a row is inflated only when the list
        // view hands over no old one. The texts are set every time because a recycled row still
        // shows its previous member.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ModelMembersList member = (ModelMembersList) this.getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(member.getMemberName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(member.getMemberEmail());
        return convertView;
    }
}
