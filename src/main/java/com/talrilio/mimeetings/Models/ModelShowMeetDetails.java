/*
 * Holds a meeting name and a date string as two mutable fields; the constructor takes name first,
 * then date, and stores both unchanged with no format check.
 */
package com.talrilio.mimeetings.Models;

public class ModelShowMeetDetails {

    String showNameMeet, showDateMeet;

    public ModelShowMeetDetails(String showNameMeet, String showDateMeet) {
        this.showNameMeet = showNameMeet;
        this.showDateMeet = showDateMeet;
    }

    public String getShowNameMeet() {
        return showNameMeet;
    }

    public void setShowNameMeet(String showNameMeet) {
        this.showNameMeet = showNameMeet;
    }

    public String getShowDateMeet() {
        return showDateMeet;
    }

    public void setShowDateMeet(String showDateMeet) {
        this.showDateMeet = showDateMeet;
    }
}
