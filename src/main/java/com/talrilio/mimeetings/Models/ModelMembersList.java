/*
 * Holds one member's name, email, id, date added and user id as plain strings, in that constructor
 * order. Getters exist only for name, email and id.
 */
package com.talrilio.mimeetings.Models;

public class ModelMembersList {
    String memberName, memberEmail, memberId, dateAdded, userId;

    public ModelMembersList(String memberName, String memberEmail, String memberId, String dateAdded, String userId) {
        this.memberName = memberName;
        this.memberEmail = memberEmail;
        this.memberId = memberId;
        this.dateAdded = dateAdded;
        this.userId = userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getMemberId() {
        return memberId;
    }
}
