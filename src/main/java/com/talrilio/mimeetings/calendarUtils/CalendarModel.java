package com.talrilio.mimeetings.calendarUtils;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CalendarModel {
    /** Calendar ID to calendar info map. */
    private final Map<String, CalendarInfo> calendars = new HashMap<>();

    /** Returns the size of the calendar collection. */
    int size() {
        synchronized (calendars) {
            return calendars.size();
        }
    }

    /**Removes the calendar with the specified ID from the collection. */
    void remove(String id) {
        synchronized (calendars) {
            calendars.remove(id);
        }
    }

    /** Returns the calendar with the specified ID or {@code null} for none. */
    CalendarInfo get(String id) {
        synchronized (calendars) {
            return calendars.get(id);
        }
    }

    /** Adds the specified calendar into the collection or updates it if already exists. */
    void add(Calendar calendar) {
        synchronized (calendars) {
            CalendarInfo calendarInfo = get(calendar.getId());
            if (calendarInfo == null) {
                calendars.put(calendar.getId(), new CalendarInfo(calendar));
            } else {
                calendarInfo.update(calendar);
            }
        }
    }

    /** Adds the specified calendar into the collection or updates it if already exists. */
    void add(CalendarListEntry entry) {
        synchronized (calendars) {
            CalendarInfo calendarInfo = get(entry.getId());
            if (calendarInfo == null) {
                calendars.put(entry.getId(), new CalendarInfo(entry));
            } else {
                calendarInfo.update(entry);
            }
        }
    }

    /** Clears the collection of calendars and adds all the new calendars. */
    void reset(List<CalendarListEntry> newCalendars) {
        synchronized (calendars) {
            calendars.clear();
            for (CalendarListEntry newCalendar : newCalendars) {
                add(newCalendar);
            }
        }
    }

    /** Returns the collection of calendars sorted in calendar display order. */
    public CalendarInfo[] toSortedArray() {
        synchronized (calendars) {
            List<CalendarInfo> calendarsSorted = new ArrayList<CalendarInfo>();
            for (CalendarInfo calendarInfo : calendars.values()) {
                calendarsSorted.add(calendarInfo.clone());
            }
            Collections.sort(calendarsSorted);
            return calendarsSorted.toArray(new CalendarInfo[0]);
        }
    }
}
