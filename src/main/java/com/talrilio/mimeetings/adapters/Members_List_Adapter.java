/*
 * Binds a list of member records to list rows, each showing a 1-based number, the member's name
 * and email, and a delete icon. A row view is inflated only when no recycled one is offered, and
 * is otherwise rebound in place. Tapping the delete icon passes the row position to the members
 * screen's delete method, but only when the adapter's context is that screen.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilio.mimeetings.ActivityAllMembers;
import com.talrilio.mimeetings.Models.ModelMembersList;
import com.talrilio.mimeetings.R;

import java.util.ArrayList;

public class Members_List_Adapter extends BaseAdapter {

    /**
     * The caller's list itself is stored, not a copy.
     */
    ArrayList<ModelMembersList> membersList;
    Context context;

    public Members_List_Adapter(ArrayList<ModelMembersList> membersList, Context context) {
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
        // Ids are just positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_members_list,parent,false);

            }
            ModelMembersList member;
            member = (ModelMembersList) this.getItem(position);

            TextView num = convertView.findViewById(R.id.meetNum);
            TextView name =  convertView.findViewById(R.id.memberName);
            TextView  email =  convertView.findViewById(R.id.memEmail);
            name.setText(member.getMemberName());
        email.setText(member.getMemberEmail());
        // Position 0 shows as 1.
        num.setText(String.valueOf(position+1));
        ImageView deleteMember = (ImageView)convertView.findViewById(R.id.deleteMem);
        // A new listener is set on every bind, so a recycled row deletes its current position
        // rather than the one it was first built for.
        deleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ActivityAllMembers){
                    ((ActivityAllMembers)context).delete(position);
                }

            }
        });

        return convertView;
    }
}
