/*
 * Keeps the id and summary of a Google calendar, taken either from a Calendar or from a
 * CalendarListEntry. Each constructor goes through the matching update overload, which can also be
 * called later to refresh the fields.
 */
package com.talrilio.mimeetings.calendarUtils;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

// a calendar of the Google account, as CalendarModel keeps it: sorted by its summary
class CalendarInfo implements Comparable<CalendarInfo>, Cloneable {
    String id;
    String summary;

    CalendarInfo(Calendar calendar) {
        update(calendar);
    }

    CalendarInfo(CalendarListEntry entry) {
        update(entry);
    }

    void update(Calendar calendar) {
        id = calendar.getId();
        summary = calendar.getSummary();
    }

    void update(CalendarListEntry entry) {
        id = entry.getId();
        summary = entry.getSummary();
    }

    @Override
    public int compareTo(CalendarInfo other) {
        // String.valueOf turns a null summary into "null", so it sorts as that word instead of
        // throwing. Case is ignored, so "work" and "Work" compare as equal.
        return String.valueOf(summary).compareToIgnoreCase(String.valueOf(other.summary));
    }

    @Override
    public CalendarInfo clone() {
        // super.clone copies both string references. The exception cannot occur because the class
        // is Cloneable, so it is rethrown unchecked.
        try {
            return (CalendarInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
