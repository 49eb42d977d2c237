/*
 * Holds three package-visible strings with no accessors; the only constructor leaves them null.
 */
package com.talrilio.mimeetings.Models;

public class ModelGoogleMeetingDetails {
    String name,date,attendees;

    public ModelGoogleMeetingDetails() {
    }
}
