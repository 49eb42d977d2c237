/*
 * Pairs a meeting name with a date string; MeetDetailAdapter reads both getters to fill the name
 * and date views of each list row.
 */
package com.talrilio.mimeetings.Models;

public class ModelSetMeetDetails {

    String meetNameShow, meetDateShow;

    /**
     * Both values are stored as given; the date stays a string and no format is checked here.
     */
    public ModelSetMeetDetails(String meetNameShow, String meetDateShow) {
        this.meetNameShow = meetNameShow;
        this.meetDateShow = meetDateShow;
    }

    public String getMeetNameShow() {
        return meetNameShow;
    }

    public void setMeetNameShow(String meetNameShow) {
        this.meetNameShow = meetNameShow;
    }

    public String getMeetDateShow() {
        return meetDateShow;
    }

    public void setMeetDateShow(String meetDateShow) {
        this.meetDateShow = meetDateShow;
    }
}
