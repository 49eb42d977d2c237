/*
 * Supplies one adapter_user_notes row per ModelUserNotes in the given list, filling its title,
 * text and date views. The list is held by reference, so changes made to it elsewhere appear once
 * the adapter is notified.
 */
package com.talrilio.mimeetings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilio.mimeetings.Models.ModelUserNotes;
import com.talrilio.mimeetings.R;

import java.util.ArrayList;

public class Meeting_Notes_Adapter extends BaseAdapter {

    ArrayList<ModelUserNotes> notesList;
    Context context;

    public Meeting_Notes_Adapter(ArrayList<ModelUserNotes> notesList, Context context) {
        this.notesList = notesList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return notesList.size();
    }

    @Override
    public Object getItem(int position) {
        return notesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in. The three views are looked up again on
        // every call, because there is no view holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_notes, parent, false);
        }
        ModelUserNotes modelUserNotes = (ModelUserNotes) this.getItem(position);
        TextView title = convertView.findViewById(R.id.notesTitle);
        TextView notes = convertView.findViewById(R.id.notesText);
        TextView date = convertView.findViewById(R.id.notesDate);
        title.setText(modelUserNotes.getMeetingNotesTitle());
        notes.setText(modelUserNotes.getMeetingNotes());
        date.setText(modelUserNotes.getMeettingNotesDate());
        return convertView;
    }
}
