/*
 * Carries one meeting note as five strings (title, body, date, the note's id and the owning user's
 * id), each with a getter and setter and no validation.
 */
package com.talrilio.mimeetings.Models;

public class ModelUserNotes {
    String meetingNotesTitle;
    String meetingNotes;
    String meettingNotesDate;

    /**
     * The two ids sit apart from the content fields, and nothing here links or checks them.
     */
    String meetingNotesid;
    String userId;

    /**
     * Order is title, body, date, note id, user id; all five are String, so a misordered call
     * compiles and stores values in the wrong fields.
     */
    public ModelUserNotes(String meetingNotesTitle, String meetingNotes, String meettingNotesDate, String meetingNotesid, String userId) {
        this.meetingNotesTitle = meetingNotesTitle;
        this.meetingNotes = meetingNotes;
        this.meettingNotesDate = meettingNotesDate;

        this.meetingNotesid = meetingNotesid;
        this.userId = userId;
    }

    public String getMeetingNotesTitle() {
        return meetingNotesTitle;
    }

    public void setMeetingNotesTitle(String meetingNotesTitle) {
        this.meetingNotesTitle = meetingNotesTitle;
    }

    public String getMeetingNotes() {
        return meetingNotes;
    }

    public void setMeetingNotes(String meetingNotes) {
        this.meetingNotes = meetingNotes;
    }

    public String getMeettingNotesDate() {
        return meettingNotesDate;
    }

    public void setMeettingNotesDate(String meettingNotesDate) {
        this.meettingNotesDate = meettingNotesDate;
    }

    public String getMeetingNotesid() {
        return meetingNotesid;
    }

    public void setMeetingNotesid(String meetingNotesid) {
        this.meetingNotesid = meetingNotesid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
