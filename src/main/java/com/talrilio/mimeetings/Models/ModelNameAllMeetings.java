/*
 * Plain holder for four strings that the constructor sets and paired getters and setters read or
 * replace, with no checks, so a null passes through unchanged.
 */
package com.talrilio.mimeetings.Models;

public class ModelNameAllMeetings {
    String name_a,b_date_a,Attendees_a,Notes_a;

    /**
     * Arguments map in order onto name_a, b_date_a, Attendees_a and Notes_a; since all four are
     * String, swapped arguments still compile and land in the wrong fields.
     */
    public ModelNameAllMeetings(String name_a, String b_date_a, String attendees_a, String notes_a) {
        this.name_a = name_a;
        this.b_date_a = b_date_a;
        Attendees_a = attendees_a;
        Notes_a = notes_a;
    }

    public String getName_a() {
        return name_a;
    }

    public void setName_a(String name_a) {
        this.name_a = name_a;
    }

    public String getB_date_a() {
        return b_date_a;
    }

    public void setB_date_a(String b_date_a) {
        this.b_date_a = b_date_a;
    }

    public String getAttendees_a() {
        return Attendees_a;
    }

    public void setAttendees_a(String attendees_a) {
        Attendees_a = attendees_a;
    }

    public String getNotes_a() {
        return Notes_a;
    }

    public void setNotes_a(String notes_a) {
        Notes_a = notes_a;
    }
}
