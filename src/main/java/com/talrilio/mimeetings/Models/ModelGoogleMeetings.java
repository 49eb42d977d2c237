/*
 * Holds one meeting's ten fields as plain strings, passed to the constructor in field order and
 * stored without parsing or checks. Only id, s_name, date, s_time and m_attendees have getters;
 * the other five can be read only from code in this package.
 */
package com.talrilio.mimeetings.Models;

public class ModelGoogleMeetings {
    String id, s_name, date, s_time, e_time, m_name, m_attendees, address, city, follow_up;

    public ModelGoogleMeetings(String id, String s_name, String date, String s_time, String e_time, String m_name,
                               String m_attendees, String address, String city, String follow_up) {
        this.id = id;
        this.s_name = s_name;
        this.date = date;
        this.s_time = s_time;
        this.e_time = e_time;
        this.m_name = m_name;
        this.m_attendees = m_attendees;
        this.address = address;
        this.city = city;
        this.follow_up = follow_up;
    }

    public String getId() {
        return id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getDate() {
        return date;
    }

    public String getS_time() {
        return s_time;
    }

    public String getM_attendees() {
        return m_attendees;
    }
}
